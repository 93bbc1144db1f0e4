/*
 * Fetches the raw probe JSON for a ProbeDownloadListener. On a 3G-or-better connection it calls
 * the API with the current account manager and passes the response body back asynchronously;
 * otherwise it returns the locally stored JSON at once. Either way, the listener gets one
 * probeDownloaded call with null as its second argument.
 */
package com.dalvirel.modules;

import com.dalvirel.BaseApplication;
import com.dalvirel.DalviRelAPI;
import com.dalvirel.api.accounts.AccountManager;
import com.dalvirel.api.response.BaseWebResponse;
import com.dalvirel.api.service.RunnableService;
import com.dalvirel.managers.CLManager;
import com.dalvirel.models.CProbe;
import com.dalvirel.surveyprobes.ProbeDownloadListener;
import com.dalvirel.utils.Connectivity;

public class CNetwork
{
	public static final long STATUS_CODE_METHOD_NOT_ALLOWED = 405;
	public static final long STATUS_CODE_NOT_AUTHORISED = 401;


	public void getRawProbes(final ProbeDownloadListener listener) {
		if (Connectivity.is3GAndAbove(BaseApplication.sApplicationContext)) {
			AccountManager manager = CLManager.getAccountManager(BaseApplication.sApplicationContext);
			DalviRelAPI clApi = new DalviRelAPI();
			clApi.getProbes(manager, new RunnableService.ResponseListener() {
				@Override
				public void giveResponse(BaseWebResponse response) {
					// A null response yields an empty string, not null.
					String bodyText = "";
					if(response != null) {
						// The cast assumes the body is a String; any other type throws
						// ClassCastException.
						bodyText = (String) response.getBody();
					}
					listener.probeDownloaded(bodyText, null);
				}
			});
		} else {
			// This path calls the listener synchronously, before getRawProbes returns.
			listener.probeDownloaded(CProbe.getStoredJson(), null);
		}
	}
}

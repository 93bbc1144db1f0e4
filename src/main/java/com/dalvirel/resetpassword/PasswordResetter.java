/*
 * Checks password-reset input locally and forwards reset requests to the remote API, using the API
 * object and account manager obtained from CLManager. Neither send method returns a value, so any
 * outcome reaches the caller only through the supplied ResponseListener.
 */
package com.dalvirel.resetpassword;

import android.content.Context;

import com.dalvirel.api.service.RunnableService;
import com.dalvirel.managers.CLManager;
import com.dalvirel.utils.Connectivity;

public class PasswordResetter {



	public void sendResetCode(String email, Context context, RunnableService.ResponseListener resListener)
	{
		// Without a connection of 3G or faster, no request is made and the listener is never
		// called.
		if(Connectivity.is3GAndAbove(context)) {
			CLManager.getDalviRelApi().getPasswordResetAccessCode(
					CLManager.getAccountManager(context),
					resListener,
					email);
		}
	}
	
	public void sendNewPassword(Context context, String email, String password, String code, RunnableService.ResponseListener resListener)
	{
		CLManager.getDalviRelApi().setNewPassword(CLManager.getAccountManager(context),
				resListener,
					password,
					code, 
					email);
	}
	
	public boolean checkEmail(String email, Context context)
	{
		// Accepts any non-empty string containing '@', so "a@" passes, and a null email throws.
		return (!email.equalsIgnoreCase("") && email.contains("@"));
	}
	
	 public boolean validPasswordResetFields(String password, String reEnteredPassword, String passcode) 
	    {
		 	// passwords should be the same and at least 8 characters and the passcode should be filled in
	        return (password.contentEquals(reEnteredPassword) && 
	        		validPassword(password) &&  
	        		passcode != null &&
	        		!passcode.isEmpty());
	    }
	    
	    public boolean validPassword(String password)
	    {
	    	// length has to be 8 minimum	    	
	        return (password != null && password.length() >= 8);
	    }


}

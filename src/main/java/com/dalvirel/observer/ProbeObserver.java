/*
 * Tracks whether stored or freshly downloaded probes exist, keeps an icon code that reflects this,
 * and broadcasts the probe container as a ProbeStateChangedEvent. The default constructor reads
 * the stored JSON at once, as does the injecting constructor when getCached is true, so an icon
 * code and a first event exist before any download. getProbes registers this object for a
 * DownloadedAndProcessedSerialisedEvent and asks UploadHistory to fetch from the server. The
 * handler then updates the icon code, unregisters and reposts the result. The icon code is
 * overwritten by whichever of the two paths ran last.
 */
package com.dalvirel.observer;

import com.dalvirel.BaseApplication;
import com.dalvirel.events.DownloadedAndProcessedSerialisedEvent;
import com.dalvirel.events.ProbeStateChangedEvent;
import com.dalvirel.models.CProbe;
import com.dalvirel.models.CProbeContainer;
import com.dalvirel.modules.CNetwork;
import com.dalvirel.upload.UploadHistory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProbeObserver
{
	/**
	 * Icon codes returned by resIdToUseForIcon; PROBE_ICON_FOR_PENDING is not assigned anywhere in
	 * this class.
	 */
	public static final int PROBE_ICON_NO_PROBES = 10;
	public static final int PROBE_ICON_FOR_PENDING = 20;
	public static final int PROBE_ICON_PROBES = 30;
	int iconResId = PROBE_ICON_NO_PROBES;

	CNetwork networkToUse;
	UploadHistory history;
	EventBus eventBus;

	public ProbeObserver()
	{
		if (networkToUse == null)
		{
			networkToUse = new CNetwork();
		}
		if (eventBus == null)
		{
			eventBus = EventBus.getDefault();
		}
		history = UploadHistory.shared(BaseApplication.sApplicationContext);
		getCachedProbes();
	}


	/**
	 * Lets callers supply the network, bus and history; with getCached false nothing is posted
	 * until getProbes has been called and a download result arrives.
	 */
	public ProbeObserver(CNetwork network, EventBus newEventBus, UploadHistory uploadHistory, boolean getCached)
	{
		networkToUse = network;
		eventBus = newEventBus;
		history = uploadHistory;
		if (getCached == true)
		{
			getCachedProbes();
		}
	}


	public int resIdToUseForIcon()
	{
		return iconResId;
	}


	/**
	 * Parses the stored JSON and posts it on eventBus, so subscribers get the cached state without
	 * waiting for the server.
	 */
	public void getCachedProbes()
	{
		String json = CProbe.getStoredJson();
		CProbeContainer probeContainer = CProbe.parse(json);

		// determine icon id
		if (CProbeContainer.hasProbes(probeContainer))
		{
			iconResId = PROBE_ICON_PROBES;

		}
		else
		{
			iconResId = PROBE_ICON_NO_PROBES;
		}

		ProbeStateChangedEvent event = new ProbeStateChangedEvent(probeContainer);
		eventBus.post(event);
	}


	/**
	 * Checks before registering because greenrobot EventBus throws when the same subscriber is
	 * registered twice.
	 */
	private void checkIfRegistered()
	{
		if (!EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().register(this);
		}
	}


	private void unregisterEvent()
	{
		if (EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().unregister(this);
		}
	}


	/**
	 * Whenever the probes are called for any other class
	 */
	public void getProbes()
	{
		// Registration comes before the request so that a result posted quickly is not missed.
		checkIfRegistered();
		history.getProbesFromServer();
	}


	@Subscribe
	public void downloadedProbes(DownloadedAndProcessedSerialisedEvent probesEvent)
	{
		CProbeContainer probeContainer = (CProbeContainer) probesEvent.getContainer();

		if (CProbeContainer.hasProbes(probeContainer))
		{
			iconResId = PROBE_ICON_PROBES;

		}
		else
		{
			iconResId = PROBE_ICON_NO_PROBES;
		}

		// Unregistering after the first result means each getProbes call handles one download;
		// later downloads are ignored until getProbes is called again.
		unregisterEvent();

		ProbeStateChangedEvent event = new ProbeStateChangedEvent(probeContainer);
		eventBus.post(event);
	}

}

package com.dalvirel.events;

import java.io.Serializable;

/** Carries the probes downloaded and parsed, usually a CProbeContainer. */
public class DownloadedAndProcessedSerialisedEvent {
    private final Serializable mContainer;

    public DownloadedAndProcessedSerialisedEvent(Serializable container) {
        mContainer = container;
    }

    public Serializable getContainer() {
        return mContainer;
    }
}

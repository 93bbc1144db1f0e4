/*
 * Carries one CProbeContainer, fixed at construction, to whoever receives the event.
 */
package com.dalvirel.events;

import com.dalvirel.models.CProbeContainer;

public class ProbeStateChangedEvent {
    private final CProbeContainer mContainer;

    public ProbeStateChangedEvent(CProbeContainer container) {
        mContainer = container;
    }

    public CProbeContainer getContainer() {
        return mContainer;
    }
}

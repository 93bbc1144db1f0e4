package com.dalvirel.events;

/** Lifecycle events that fragments post to the views listening on the EventBus. */
public class Lifecycle {
    public static class OnPauseEvent {
    }

    public static class OnDestroyEvent {
    }
}

package com.dalvirel.handlers.styling.behaviour;

/** One styling step that a ViewStyler applies to a view. */
public interface StyleBehaviour<T> {
    void style(T view);
}

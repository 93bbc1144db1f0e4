package com.dalvirel.navigation;

/**
 * A section of drawer rows, added to the builder in the order the set adds them.
 */
public interface NavDrawOptionSet
{
    void addOptionSet(NavDrawerBuilder builder);
}

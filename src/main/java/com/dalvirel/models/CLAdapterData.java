package com.dalvirel.models;

/**
 * One row of data for a CLViewHolder to bind.
 */
public interface CLAdapterData {
}

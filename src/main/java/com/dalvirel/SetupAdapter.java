package com.dalvirel;

import android.widget.BaseAdapter;

/**
 * Base of the list adapters whose rows are loaded by a controller; the controller calls
 * notifyDataSetChanged once its data is reloaded.
 */
public abstract class SetupAdapter extends BaseAdapter {
}

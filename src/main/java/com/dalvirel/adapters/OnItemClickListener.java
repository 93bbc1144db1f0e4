/*
 * Callback for a tapped row, given its view, position and probe id.
 */
package com.dalvirel.adapters;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View itemView, int position, int probeId);
}

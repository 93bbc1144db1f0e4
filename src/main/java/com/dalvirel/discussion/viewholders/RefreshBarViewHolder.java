/*
 * Holds the refresh button, probe button and forum title of the bar at the top of a forum list.
 * bindView ignores the Forum it receives, so the title and button behaviour are reachable only
 * through the public fields.
 */
package com.dalvirel.discussion.viewholders;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalvirel.discussion.Forum;
import com.dalvirel.discussion.viewcontrollers.RecycleViewCell;
import com.dalvirel.live.R;

/**
 * Refresh Bar View Holder which will be at the top of each Forum View.
 */
public class RefreshBarViewHolder extends RecycleViewCell<Forum>{

    public ImageButton mRefreshButton;
    public ImageButton mProbeButton;
    public TextView mTextView;


    public RefreshBarViewHolder(View itemView) {
        super(itemView);
        mProbeButton = (ImageButton) itemView.findViewById(R.id.button_probe);
        mRefreshButton = (ImageButton) itemView.findViewById(R.id.button_refresh);
        mTextView = (TextView) itemView.findViewById(R.id.text_forum_title);
    }

    /**
     * Intentionally leaves the views untouched; rebinding this cell changes nothing on screen.
     */
    @Override
    public void bindView(Forum object) {

    }

}

/*
 * Hides the post's footer bar on every bind, whatever the post: assignFromView must run first to
 * find the footer view, and bindComponent then sets it to GONE.
 */
package com.dalvirel.discussion.viewholders.postcomponents;

import android.view.View;
import android.view.ViewGroup;

import com.dalvirel.dao.Post;
import com.dalvirel.live.R;

public class HideFooterDecorator extends PostViewDecorator {

    private ViewGroup mFooter;

    @Override
    public void assignFromView(View itemView) {
        mFooter = (ViewGroup) itemView.findViewById(R.id.postFooterBar);
    }

    @Override
    public void bindComponent(Post post) {
        mFooter.setVisibility(View.GONE);
    }

}

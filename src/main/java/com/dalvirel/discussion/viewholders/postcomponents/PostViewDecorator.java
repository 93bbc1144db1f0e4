package com.dalvirel.discussion.viewholders.postcomponents;

import android.view.View;

import com.dalvirel.dao.Post;

/**
 * One part of a post row: it finds its views once and is bound with each post.
 */
public abstract class PostViewDecorator {

    public abstract void assignFromView(View itemView);

    public abstract void bindComponent(Post post);
}

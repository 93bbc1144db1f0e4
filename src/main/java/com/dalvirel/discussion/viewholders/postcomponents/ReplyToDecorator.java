/*
 * Wires a post's reply button so that a tap opens the post creation screen, but only if the post
 * has a server id. The activity passed to the constructor is used for the dialogs and the launch,
 * and assignFromView must run before bindComponent.
 */
package com.dalvirel.discussion.viewholders.postcomponents;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.dalvirel.builder.AlertDialogBuilder;
import com.dalvirel.dao.Post;
import com.dalvirel.discussion.PostRefresher;
import com.dalvirel.discussion.activities.CreatePostActivity;
import com.dalvirel.live.R;
import com.dalvirel.utils.Connectivity;

public class ReplyToDecorator extends PostViewDecorator {
    private Activity mActivity;
    private Button mButton;

    public ReplyToDecorator(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void assignFromView(View itemView) {
        mButton = (Button) itemView.findViewById(R.id.button_reply_to);
    }

    @Override
    public void bindComponent(final Post post) {
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The post is looked up again at tap time, so a server id stored after binding is
                // seen; if the lookup returns null, the bound post is used instead.
                Post reloaded = Post.getPostWithId(post.getId());
                if (reloaded == null)
                    reloaded = post;
                // Without a server id, a connection slower than 3G only shows a go-online message.
                // Otherwise a message is shown and a refresh is started for the post's option id;
                // neither path opens the creation screen on this tap.
                if (reloaded.getServer_id() == null) {
                    if (Connectivity.isLessThan3G(mButton.getContext())) {
                        AlertDialogBuilder.getInstance(mActivity).setMessage(R.string.forum_go_online).setNegativeButton(R.string.T_GLOBAL_OK, null).build().show();
                    } else {
                        AlertDialogBuilder.getInstance(mActivity).setMessage(R.string.forum_post_refreshing).setNegativeButton(R.string.T_GLOBAL_OK, null).build().show();
                        PostRefresher postRefresher = new PostRefresher(post.getOption_id());
                        postRefresher.refresh(mActivity);
                    }

                } else {
                    // The originally bound post is passed here, not the reloaded copy.
                    CreatePostActivity.launchForPost(mActivity, post);
                }
            }
        });
    }
}

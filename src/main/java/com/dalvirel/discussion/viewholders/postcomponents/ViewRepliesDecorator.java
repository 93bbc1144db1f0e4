/*
 * Shows a post's reply count with a button that opens the post's detail screen, or hides all four
 * reply views when there are no replies. The activity passed to the constructor is used for the
 * launch, and assignFromView must run before bindComponent.
 */
package com.dalvirel.discussion.viewholders.postcomponents;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvirel.dao.Post;
import com.dalvirel.discussion.activities.PostDetailActivity;
import com.dalvirel.live.R;

public class ViewRepliesDecorator extends PostViewDecorator {

    public Button mButtonViewReplies;
    public TextView mTextViewReplies;
    public TextView mNumberOfReplies;
    public ImageView mIconViewReplies;

    private Activity mActivity;

    public ViewRepliesDecorator( Activity activity ) {
        mActivity = activity;
    }

    @Override
    public void assignFromView(View itemView) {
        mButtonViewReplies = (Button) itemView.findViewById(R.id.button_view_replies);
        mTextViewReplies = (TextView) itemView.findViewById(R.id.text_view_replies);
        mNumberOfReplies = (TextView) itemView.findViewById(R.id.text_number_of_replies);
        mIconViewReplies = (ImageView) itemView.findViewById(R.id.icon_replies);
    }

    @Override
    public void bindComponent(final Post post) {
        setupOnClickViewReplies(post);
    }

    public void setupOnClickViewReplies(final Post post) {
        final int replies = post.countNumberWithThisTopLevelPost();

        // All four views are switched together, so a rebound view never keeps a count or button
        // from an earlier post; for example, 5 replies shows "5" along with the button, label and
        // icon.
        if (replies == 0) {
            mNumberOfReplies.setVisibility(View.GONE);
            mButtonViewReplies.setVisibility(View.GONE);
            mIconViewReplies.setVisibility(View.GONE);
            mTextViewReplies.setVisibility(View.GONE);
        } else {
            mNumberOfReplies.setVisibility(View.VISIBLE);
            mButtonViewReplies.setVisibility(View.VISIBLE);
            mIconViewReplies.setVisibility(View.VISIBLE);
            mTextViewReplies.setVisibility(View.VISIBLE);
            mNumberOfReplies.setText(String.valueOf(replies));

            // A listener is set only when there are replies; with none the button is hidden, so a
            // listener left from an earlier bind can't be tapped.
            mButtonViewReplies.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    PostDetailActivity.launchWithPost(mActivity, post);
                }
            });
        }

    }
}

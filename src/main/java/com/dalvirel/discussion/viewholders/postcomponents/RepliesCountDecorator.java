/*
 * Shows a post's reply count as a number with an icon, with no button to open the replies. After
 * assignFromView looks up the four views, each bind hides the button and its label, then shows or
 * hides the number and icon depending on the count.
 */
package com.dalvirel.discussion.viewholders.postcomponents;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvirel.dao.Post;
import com.dalvirel.live.R;

public class RepliesCountDecorator extends PostViewDecorator {
    public Button mButtonViewReplies;
    public TextView mTextViewReplies;
    public TextView mNumberOfReplies;
    public ImageView mIconViewReplies;

    @Override
    public void assignFromView(View itemView) {
        mButtonViewReplies = (Button) itemView.findViewById(R.id.button_view_replies);
        mTextViewReplies = (TextView) itemView.findViewById(R.id.text_view_replies);
        mNumberOfReplies = (TextView) itemView.findViewById(R.id.text_number_of_replies);
        mIconViewReplies = (ImageView) itemView.findViewById(R.id.icon_replies);
    }

    @Override
    public void bindComponent(Post post) {
        setupOnClickViewReplies(post);
    }

    public void setupOnClickViewReplies(Post post) {
        // The button and label stay hidden on every bind, although ViewRepliesDecorator uses the
        // same view ids and shows them.
        mTextViewReplies.setVisibility(View.GONE);
        mButtonViewReplies.setVisibility(View.GONE);

        final int replies = post.countNumberWithThisTopLevelPost();

        // A count of zero hides the number and icon; for example, 3 replies shows both with the
        // text "3".
        if (replies == 0) {
            mNumberOfReplies.setVisibility(View.GONE);
            mIconViewReplies.setVisibility(View.GONE);
        } else {
            mNumberOfReplies.setVisibility(View.VISIBLE);
            mIconViewReplies.setVisibility(View.VISIBLE);
            mNumberOfReplies.setText(String.valueOf(replies));
        }
    }
}

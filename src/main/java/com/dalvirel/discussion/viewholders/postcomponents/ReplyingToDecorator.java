/*
 * Fills a label naming the user that the bound post replies to: the nickname of the post's parent
 * is formatted into a translated pattern, or the layout's own text, and rendered as HTML.
 */
package com.dalvirel.discussion.viewholders.postcomponents;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dalvirel.dao.Post;
import com.dalvirel.live.R;
import com.dalvirel.managers.translations.TranslationManager;

public class ReplyingToDecorator extends PostViewDecorator {
    public TextView mReplyToText;
    private String mLayoutText;

    @Override
    public void assignFromView(View itemView) {
        mReplyToText = (TextView) itemView.findViewById(R.id.reply_to_text_field);
        // The layout's text is saved before any bind overwrites it, so it is still available as
        // the fallback pattern when the view is rebound.
        mLayoutText = mReplyToText.getText().toString();
    }

    @Override
    public void bindComponent(Post post) {
        setupReplyToText(post.getParent());
    }

    public void setupReplyToText(Post replyingTo) {
        mReplyToText.setVisibility(View.VISIBLE);
        try {
            String repliedToText = TranslationManager.getString(mReplyToText.getContext(), R.string.T_DISCUSSION_REPLIED_TO);
            // Without a translation, the view's text from the layout is used as the format string.
            if( repliedToText == null ) {
                repliedToText = mLayoutText;
            }
            String repliedTo = String.format(repliedToText, replyingTo.getUser().getNickname());
            mReplyToText.setText( Html.fromHtml(repliedTo) );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Marks posts that have a probe for the current user by showing an indicator image and tinting the
 * item's border and footer bar. assignFromView must run before bindComponent, which reads both the
 * stored item view and the indicator. Colours start as plain resource colours and are replaced by
 * styled ones only for a probed post.
 */
package com.dalvirel.discussion.viewholders.postcomponents;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.dalvirel.dao.Post;
import com.dalvirel.handlers.styling.stylers.BaseStyler;
import com.dalvirel.live.R;
import com.dalvirel.utils.ViewUtils;

public class ProbeIndicatorDecorator extends PostViewDecorator {

    public ImageView mProbeIndicator;
    public View mItemView;

    @Override
    public void assignFromView(View itemView) {
        mItemView = itemView;
        mProbeIndicator = (ImageView) itemView.findViewById(R.id.probe_indicator_image);
    }

    @Override
    public void bindComponent(Post post) {
        setupProbeIndicator(post);
    }

    public void setupProbeIndicator(Post post) {
        Resources resources = mItemView.getContext().getResources();

        // These defaults hold for an unprobed post; the probed branch replaces both with colours
        // obtained from BaseStyler.
        int postBackgroundColor = resources.getColor(R.color.C_POST_BACKGROUND);
        int postFooterColor = resources.getColor(R.color.C_POST_FOOTER);
        if (post.hasProbeForCurrentUser()) {
            mProbeIndicator.setVisibility(View.VISIBLE);
            postBackgroundColor = BaseStyler.getColor(mItemView.getContext(), R.string.STYLE_PROBE_BACKGROUND, R.color.C_PROBED_POST_BACKGROUND);
            postFooterColor = BaseStyler.getColor(mItemView.getContext(), R.string.STYLE_PROBE_FOOTER, R.color.C_POST_FOOTER_PROBED);
        } else {
            mProbeIndicator.setVisibility(View.GONE);
        }

        // Both backgrounds are set and tinted on every bind, not only for probed posts, so a
        // rebound view doesn't keep the probed tint of an earlier post. MULTIPLY scales each
        // colour channel of the drawable by the filter colour.
        Drawable postBorder = resources.getDrawable(R.drawable.post_border);
        Drawable postFooter = resources.getDrawable(R.drawable.post_bar_footer);
        postBorder.setColorFilter(postBackgroundColor, PorterDuff.Mode.MULTIPLY);
        postFooter.setColorFilter(postFooterColor, PorterDuff.Mode.MULTIPLY);
        ViewUtils.setViewBackground(mItemView, postBorder);
        ViewUtils.setViewBackground(mItemView.findViewById(R.id.postFooterBar), postFooter);
    }
}

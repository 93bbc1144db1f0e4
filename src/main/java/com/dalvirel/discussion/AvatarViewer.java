/*
 * Loads an avatar image from a local file path into an ImageView through Picasso, showing the
 * avatar drawable while loading and when loading fails.
 */
package com.dalvirel.discussion;

import android.widget.ImageView;

import com.dalvirel.live.R;
import com.squareup.picasso.Picasso;

public class AvatarViewer {

	private ImageView mImageView;
	private String avatarPath;

	public AvatarViewer(String avatarPath, ImageView avatarView) {
		this.mImageView = avatarView;
		this.avatarPath = formatPathToUri(avatarPath);
	}

	private String formatPathToUri(String avatarPath) {
		// A path like /sdcard/a.png becomes file:/sdcard/a.png, and null is passed through
		// unchanged.
		boolean avatarPathHasUri = avatarPath == null || avatarPath.contains("file:");
		if (avatarPathHasUri) {
			return avatarPath;
		} else {
			return "file:" + avatarPath;
		}
	}

	public void assignAvatarToView() {
		Picasso.with(mImageView.getContext())
				.load(avatarPath)
				.noFade()
				.placeholder(R.drawable.avatar)
				.error(R.drawable.avatar)
				.into(mImageView);
	}
}

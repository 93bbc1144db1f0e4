/*
 * Wires the photo, video and audio buttons inside an attach bar to their capture flows and
 * switches their visibility. The constructor looks up the three buttons and assigns the public
 * listener fields to them. A photo or video click builds a fresh chooser dialog bound to the
 * stored activity, while an audio click starts CaptureAudioActivity for a result on that activity.
 * hideOptions and showOptions act on the same three ids.
 */
package com.dalvirel.discussion.media;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.dalvirel.live.R;

/**
 * The class will contain all the logic to attach media to a forum comment
 */
public class AttachMediaAction {

	private Activity mActivity;
	private ViewGroup mAttachBar;

	/**
	 * attachBar must contain all three button ids, because a missing one makes findViewById return
	 * null and setOnClickListener then throws. The listener fields are already non-null here
	 * because Java runs field initializers before the constructor body.
	 */
	public AttachMediaAction(Activity activity, ViewGroup attachBar){
        mActivity = activity;
        mAttachBar = attachBar;
		ImageButton photoAttach = (ImageButton) attachBar.findViewById(R.id.photo_attach);
		photoAttach.setOnClickListener(mAttachPhotoClick);
		ImageButton videoAttach = (ImageButton) attachBar.findViewById(R.id.video_attach);
		videoAttach.setOnClickListener(mAttachVideoClick);
		ImageButton audioAttach = (ImageButton) attachBar.findViewById(R.id.audio_attach);
		audioAttach.setOnClickListener(mAttachAudioClick);
    }

	public View.OnClickListener mAttachPhotoClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            PhotoAttachmentChooser chooser = new PhotoAttachmentChooser(mActivity);
            chooser.onCreateDialog(mActivity).show();
		}
	};

	public View.OnClickListener mAttachVideoClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            VideoAttachmentChooser chooser = new VideoAttachmentChooser(mActivity);
            chooser.onCreateDialog(mActivity).show();
		}
	};

	public View.OnClickListener mAttachAudioClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CaptureAudioActivity.startForResult(mActivity);
		}
	};

    /**
     * INVISIBLE keeps the buttons' layout space, so the bar does not resize while they are hidden.
     */
    public void hideOptions(){
        mAttachBar.findViewById(R.id.photo_attach).setVisibility(View.INVISIBLE);
        mAttachBar.findViewById(R.id.video_attach).setVisibility(View.INVISIBLE);
        mAttachBar.findViewById(R.id.audio_attach).setVisibility(View.INVISIBLE);
    }

    public void showOptions(){
        mAttachBar.findViewById(R.id.photo_attach).setVisibility(View.VISIBLE);
        mAttachBar.findViewById(R.id.video_attach).setVisibility(View.VISIBLE);
        mAttachBar.findViewById(R.id.audio_attach).setVisibility(View.VISIBLE);
    }

}

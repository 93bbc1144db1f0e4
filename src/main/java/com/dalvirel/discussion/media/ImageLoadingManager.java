/*
 * Shows a preview image for a media url, with a progress view while the file reference is
 * resolved. The Builder fills the private fields and create returns the instance.
 * prepareImageLayout then hides the media layout, shows progress and asks FileReferenceRetriever
 * to resolve the url. Its callback restores the layout and loads either the resolved URI or the
 * error drawable into the preview through Picasso. The play button is optional and is shown only
 * when a URI came back.
 */
package com.dalvirel.discussion.media;

import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalvirel.BaseApplication;
import com.dalvirel.live.R;
import com.dalvirel.media.FileReferenceRetriever;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ImageLoadingManager {
	private Picasso picasso;
	private String url;

	private ImageView previewImageView;
	private FrameLayout loadingProgressView;
	private View mediaLayoutView;

	private ImageView playVideoButton;
	@DrawableRes
	private int placeholderDrawable;
	private int errorTemplate;

	private ImageLoadingManager() {
	}

	/**
	 * The preview, media layout, progress view and url must be set before this call, since each is
	 * dereferenced or passed on. A new Picasso built from the preview's context replaces any
	 * instance given to Builder.setPicasso.
	 */
	public void prepareImageLayout() {
		Picasso.Builder picassoBuilder = new Picasso.Builder(previewImageView.getContext());
		picasso = picassoBuilder.build();
		FileReferenceRetriever fileReferenceRetriever = new FileReferenceRetriever(
				new FileReferenceRetriever.FileReadyListener() {
					@Override
					public void onFileReady(String fileURI) {
						mediaLayoutView.setVisibility(View.VISIBLE);
						mediaLayoutView.setBackgroundResource(R.drawable.content_border);
						previewImageView.setClickable(true);
						loadingProgressView.setVisibility(View.GONE);
						// A null or empty URI counts as a failed resolve. The error drawable is
						// loaded instead, through a string made of "resource:" and its id, and the
						// play button is hidden.
						if (fileURI != null && !fileURI.isEmpty()) {
							if (playVideoButton != null) {
								playVideoButton.setVisibility(View.VISIBLE);
							}
							loadImageFromURI(fileURI);
						} else {
							loadImageFromURI("resource:" + errorTemplate);
							if (playVideoButton != null) {
								playVideoButton.setVisibility(View.GONE);
							}
						}
					}
				}
		);
		// The tag records which url this layout was prepared for, and the preview stays
		// unclickable until the callback runs.
		mediaLayoutView.setTag(url);
		previewImageView.setClickable(false);
		mediaLayoutView.setVisibility(View.GONE);
		loadingProgressView.setVisibility(View.VISIBLE);
		fileReferenceRetriever.retrieveFile(url, BaseApplication.sApplicationContext);
	}

	private void loadImageFromURI(String fileUri) {
		RequestCreator requestCreator = picasso.load(fileUri);
		// Picasso caches under the url rather than the resolved file URI, so the same media keeps
		// one cache entry even if it resolves to a different path.
		requestCreator.stableKey(url);
		requestCreator.error(errorTemplate);
		// The placeholder shows while the file loads.
		requestCreator.placeholder(placeholderDrawable);

		requestCreator.into(previewImageView);
	}

	private void setErrorTemplate(int errorTemplate) {
		this.errorTemplate = errorTemplate;
	}

	public Picasso getPicasso() {
		return picasso;
	}

	private void setPicasso(Picasso picasso) {
		this.picasso = picasso;
	}

	public String getUrl() {
		return url;
	}

	private void setUrl(String url) {
		this.url = url;
	}

	public ImageView getPreviewImageView() {
		return previewImageView;
	}

	private void setPreviewImageView(ImageView previewImageView) {
		this.previewImageView = previewImageView;
	}

	public int getPlaceholderDrawable() {
		return placeholderDrawable;
	}

	private void setPlaceholderDrawable(int placeholderDrawable) {
		this.placeholderDrawable = placeholderDrawable;
	}

	public FrameLayout getLoadingProgressView() {
		return loadingProgressView;
	}

	private void setLoadingProgressView(FrameLayout loadingProgressView) {
		this.loadingProgressView = loadingProgressView;
	}

	public View getMediaLayoutView() {
		return mediaLayoutView;
	}

	private void setMediaLayoutView(View mediaLayoutView) {
		this.mediaLayoutView = mediaLayoutView;
	}

	private void setPlayVideoButton(ImageView playVideoButton) {
		this.playVideoButton = playVideoButton;
	}

	public static class Builder {

		private ImageLoadingManager imageLoadingManager = new ImageLoadingManager();

		public Builder setPicasso(Picasso picasso) {
			imageLoadingManager.setPicasso(picasso);
			return this;
		}

		public Builder setPreviewImageView(ImageView previewImageView) {
			// The preview also becomes the media layout view, so whichever of this and
			// setMediaLayoutView is called last decides the layout view.
			imageLoadingManager.setMediaLayoutView(previewImageView);
			imageLoadingManager.setPreviewImageView(previewImageView);
			return this;
		}

		public Builder setProgressView(FrameLayout loadingProgressView) {
			imageLoadingManager.setLoadingProgressView(loadingProgressView);
			return this;
		}

		public Builder setProductionUrl(String productionUrl) {
			imageLoadingManager.setUrl(productionUrl);
			return this;
		}

		public Builder setPlaceholderDrawable(@DrawableRes int placeholderDrawable) {
			imageLoadingManager.setPlaceholderDrawable(placeholderDrawable);
			return this;
		}

		public Builder setMediaLayoutView(View mediaLayoutView) {
			imageLoadingManager.setMediaLayoutView(mediaLayoutView);
			return this;
		}

		public Builder setPlayButton(ImageView playVideoButton) {
			imageLoadingManager.setPlayVideoButton(playVideoButton);
			return this;
		}

		public Builder setErrorTemplateDrawable(@DrawableRes int errorTemplateDrawable) {
			imageLoadingManager.setErrorTemplate(errorTemplateDrawable);
			return this;
		}

		/**
		 * Each builder holds a single instance, so repeated create calls return the same object.
		 */
		public ImageLoadingManager create() {
			return imageLoadingManager;
		}
	}
}

/*
 * Fills the text and media areas of a single post cell. setupMediaForPost chooses a source: a
 * media state of "ready" sends the post's Media object to a URL-based player or viewer, otherwise
 * a non-empty local filename sends the stored path to a local-file one, and otherwise the media
 * areas are hidden. Within each source the file type string is matched by substring in the order
 * audio, image, video, so the first constant it contains wins. Each setup method shows its own
 * media area and hides the other two.
 */
package com.dalvirel.discussion.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvirel.dao.Media;
import com.dalvirel.dao.Post;
import com.dalvirel.discussion.media.players.AudioLocalFilePlayer;
import com.dalvirel.discussion.media.players.AudioUrlPlayer;
import com.dalvirel.discussion.media.players.GingerBreadAudioPlayer;
import com.dalvirel.discussion.media.players.GingerBreadVideoViewer;
import com.dalvirel.discussion.media.players.ImageLocalFileViewer;
import com.dalvirel.discussion.media.players.ImageUrlViewer;
import com.dalvirel.discussion.media.players.VideoLocalFileViewer;
import com.dalvirel.discussion.media.players.VideoUrlViewer;
import com.dalvirel.live.R;
import com.dalvirel.mediafiletypes.BaseMediaFile;

/**
 * This class sets up the content in the Post view in the Recycler Views.
 * It handles the media content, text content.
 */
public class PostContentViewHolder extends RecyclerView.ViewHolder{

    /**
     * Views are looked up once in the constructor, and the setup methods only toggle their
     * visibility and contents, so a reused cell carries whatever state the previous bind left on
     * them.
     */
    public TextView mPostTextContent;
    public ImageButton mPostImageMediaButton;
    public ImageButton mPostVideoMediaButton;
    public RelativeLayout mPostAudioContent;
    public RelativeLayout mVideoContent;
    /**
     * Shared by the URL image and URL video viewers, which receive it to show while remote content
     * downloads.
     */
    public FrameLayout loadingProgressBar;

    /**
     * Takes the post-content sub-view rather than the whole row; the row holders build this from
     * their R.id.postContent child.
     */
    public PostContentViewHolder(View itemView){
        super(itemView);
        mPostTextContent = (TextView) itemView.findViewById(R.id.text_post_content);
        mVideoContent = (RelativeLayout) itemView.findViewById(R.id.video_post_frame);
        mPostImageMediaButton = (ImageButton) itemView.findViewById(R.id.image_post_content);
        mPostVideoMediaButton = (ImageButton) itemView.findViewById(R.id.video_post_content);
        mPostAudioContent = (RelativeLayout) itemView.findViewById(R.id.audio_post_content);
        loadingProgressBar = (FrameLayout) itemView.findViewById(R.id.loading_media_view);
    }


    /**
     * Sets up either the media offline or online based on the media state
     */
    public void setupMediaForPost(Post post){
        Media mediaFile = post.getMedia();
        String mediaState = post.getMedia_state();
        String mediaFileType = post.getFiletype();
        // Online wins: a post whose state is "ready" in any letter case uses the server Media even
        // if a local filename is also set. Calling equalsIgnoreCase on the literal means a null
        // state simply falls through instead of throwing.
        if ("ready".equalsIgnoreCase(mediaState)){
            retrieveOnlineMedia(mediaFile, mediaFileType);
        } else if (post.getFilename() != null && post.getFilename().length()>0) {
            // Null and empty filenames are ruled out by the condition above, so the local viewers
            // always receive a non-empty path.
            retrieveOfflineMedia(post, mediaFileType);
        } else {
            // Reached when media is not ready and there is no local file, for example a text-only
            // post, so the areas a reused cell showed before are hidden.
            setupForNoMedia();
        }
    }

    /**
     * Builds a local-file player or viewer from the stored path. The file type must be non-null
     * because contains is called on it, and a type containing none of the three constants changes
     * no views.
     */
    private void retrieveOfflineMedia(Post post, String mediaFileType){
        String fileLocation = post.getFilename();
        if (mediaFileType.contains(BaseMediaFile.FILE_TYPE_AUDIO)){
            // The local audio player is the only local one given a Context at construction; the
            // image and video viewers get just the path.
            AudioLocalFilePlayer player = new AudioLocalFilePlayer(fileLocation,itemView.getContext());
            setupAudioLocalContent(player);
        }
        else if (mediaFileType.contains(BaseMediaFile.FILE_TYPE_IMAGE)){
            ImageLocalFileViewer imageViewer = new ImageLocalFileViewer(fileLocation);
            setupImageLocalContent(imageViewer);
        }
        else if (mediaFileType.contains(BaseMediaFile.FILE_TYPE_VIDEO)){
            VideoLocalFileViewer videoLocalFileViewer = new VideoLocalFileViewer(fileLocation);
            setupVideoLocalContent(videoLocalFileViewer);
        }
    }


    /**
     * Network counterpart of the offline branch: the image and video viewers also receive this
     * cell's loading progress bar, while the audio player is built from the Media alone.
     */
    private void retrieveOnlineMedia(Media mediaFile, String mediaFileType){

        if (mediaFileType.contains(BaseMediaFile.FILE_TYPE_AUDIO)){
            AudioUrlPlayer player = new AudioUrlPlayer(mediaFile);
            setupAudioUrlContent(player);
        }
        else if (mediaFileType.contains(BaseMediaFile.FILE_TYPE_IMAGE)){
            ImageUrlViewer imageUrlViewer = new ImageUrlViewer(itemView.getContext(), mediaFile);
            setupImageUrlContent(imageUrlViewer, loadingProgressBar);
        }
        else if (mediaFileType.contains(BaseMediaFile.FILE_TYPE_VIDEO)){
            VideoUrlViewer videoUrlViewer = new VideoUrlViewer(itemView.getContext(), mediaFile);
            setupVideoUrlContent(videoUrlViewer, loadingProgressBar);
        }
    }


    /**
     * Sets up the Text content of a post simply
     * @param content
     */
    public void setupTextContent(String content){
        // Null and empty text both hide the view so a media-only post takes no space. VISIBLE is
        // set explicitly because a reused cell may have left it GONE.
        if (content != null && content.length() != 0){
            mPostTextContent.setVisibility(View.VISIBLE);
            mPostTextContent.setText(content);
        } else {
            mPostTextContent.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the audio player view for audio loaded from a url.
     * @param audioFile
     */
    public void setupAudioUrlContent(AudioUrlPlayer audioFile){
        mPostAudioContent.setVisibility(View.VISIBLE);
        // Clearing before addView keeps exactly one player in the audio container; without it each
        // rebind of a reused cell would stack another player view.
        mPostAudioContent.removeAllViews();
        // The player builds its own view using this cell's context, so the returned view belongs
        // to this row.
        View audioStimuli = audioFile.createPlayerView(itemView.getContext());
        mPostAudioContent.addView(audioStimuli);
        mPostImageMediaButton.setVisibility(View.GONE);
        mVideoContent.setVisibility(View.GONE);
    }

    /**
     * Shows the Gingerbread audio player view for audio loaded from a url.
     * @param audioFile
     */
    public void setupAudioGBUrlContent(GingerBreadAudioPlayer audioFile){
        mPostAudioContent.setVisibility(View.VISIBLE);
        // Same clear-then-add order as the URL audio path, with the Gingerbread player supplying
        // the view.
        mPostAudioContent.removeAllViews();
        View audioStimuli = audioFile.createPlayerView(itemView.getContext());
        mPostAudioContent.addView(audioStimuli);
        mPostImageMediaButton.setVisibility(View.GONE);
        mVideoContent.setVisibility(View.GONE);
    }

    private void setupAudioLocalContent(AudioLocalFilePlayer audioFile){
        mPostAudioContent.setVisibility(View.VISIBLE);
        mPostAudioContent.removeAllViews();
        // Local audio follows the same clear-then-add order, so switching a reused cell between
        // URL and local audio still leaves one player.
        View audioStimuli = audioFile.createPlayerView(itemView.getContext());
        mPostAudioContent.addView(audioStimuli);
        mPostImageMediaButton.setVisibility(View.GONE);
        mVideoContent.setVisibility(View.GONE);
    }

    /**
     * responsible for the image content only of the stimuli.
     */
    private void setupImageLocalContent(ImageLocalFileViewer imageFile){
        mPostImageMediaButton.setVisibility(View.VISIBLE);
        // The button is made visible before the viewer fills it, so the image area shows even
        // while the viewer sets up its content.
        imageFile.setupButtonForImage(mPostImageMediaButton);
        mVideoContent.setVisibility(View.GONE);
        mPostAudioContent.setVisibility(View.GONE);
    }

    /**
     * responsible for the image content only of the stimuli.
     * @param imageFile
     * @param progressBarView - the progress bar view we want to process while we
     *                        are downloading the url content
     */
    private void setupImageUrlContent(ImageUrlViewer imageFile, FrameLayout progressBarView){
        mPostImageMediaButton.setVisibility(View.VISIBLE);
        // The viewer loads the image into the button and drives the progress bar while the URL
        // content is fetched.
        imageFile.setupImageFromUrl(mPostImageMediaButton, progressBarView);
        mVideoContent.setVisibility(View.GONE);
        mPostAudioContent.setVisibility(View.GONE);
    }

    /**
     * Sets up the Video content on the screen
     */
    private void setupVideoUrlContent(VideoUrlViewer videoUrlViewer, FrameLayout progressBarLayout){
        mVideoContent.setVisibility(View.VISIBLE);
        // The viewer gets the video button, the progress bar and the video frame, so thumbnail
        // loading can update all three.
        videoUrlViewer.setupThumbnailForUrlImage(mPostVideoMediaButton, progressBarLayout, mVideoContent);
        mPostImageMediaButton.setVisibility(View.GONE);
        mPostAudioContent.setVisibility(View.GONE);
    }

    private void setupVideoGBUrlContent(GingerBreadVideoViewer videoUrlViewer){
        mVideoContent.setVisibility(View.VISIBLE);
        // The Gingerbread variant sets only the thumbnail button and has no progress bar to
        // manage.
        videoUrlViewer.setupThumbnailForUrlImage(mPostVideoMediaButton);
        mPostImageMediaButton.setVisibility(View.GONE);
        mPostAudioContent.setVisibility(View.GONE);
    }

    private void setupVideoLocalContent(VideoLocalFileViewer videoFileViewer){
        mVideoContent.setVisibility(View.VISIBLE);
        // Local video reuses a setupButtonForImage call on the video button, so the thumbnail is
        // drawn from the stored file path.
        videoFileViewer.setupButtonForImage(mPostVideoMediaButton);
        mPostImageMediaButton.setVisibility(View.GONE);
        mPostAudioContent.setVisibility(View.GONE);
    }

    private void setupForNoMedia(){
        mVideoContent.setVisibility(View.GONE);
        mPostImageMediaButton.setVisibility(View.GONE);
        mPostAudioContent.setVisibility(View.GONE);
    }

}

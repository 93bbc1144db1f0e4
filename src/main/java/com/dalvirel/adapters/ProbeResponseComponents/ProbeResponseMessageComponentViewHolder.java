/*
 * Builds and binds message rows of a probe response list, where the view type (0 text, -1 video,
 * -2 images, -3 audio) chooses both the layout to inflate and the child view used as the media
 * layout. create assembles a MessageViewHolder with its builder from the text, avatar, preview,
 * attachment container and progress bar found in that layout. bindInfo writes the sender's name in
 * bold ahead of the message text, sets the avatar border colour from the user type, loads the
 * avatar asynchronously and, when the message carries media, shows it according to the holder's
 * view type.
 */
package com.dalvirel.adapters.ProbeResponseComponents;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalvirel.BaseApplication;
import com.dalvirel.adapters.ViewHolder.MessageViewHolder;
import com.dalvirel.customviews.CLTextView;
import com.dalvirel.customviews.CLViewHolder;
import com.dalvirel.discussion.AvatarViewer;
import com.dalvirel.discussion.media.players.AudioUrlPlayer;
import com.dalvirel.discussion.media.players.ImageUrlViewer;
import com.dalvirel.discussion.media.players.VideoUrlViewer;
import com.dalvirel.live.R;
import com.dalvirel.media.FileReferenceRetriever;
import com.dalvirel.models.CLAdapterData;
import com.dalvirel.models.CMedia;
import com.dalvirel.models.ProbeResponseData.ProbeResponseMessage;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProbeResponseMessageComponentViewHolder extends CLViewHolder implements ProbeResponseComponentViewHolder{

    /**
     * These numbers drive three switches: the layout in getMessageLayout, the media view in
     * getMediaContentView and the renderer in displayMedia.
     */
    private static final int VIEW_MESSAGE_AUDIO = -3;
    private static final int VIEW_MESSAGE_IMAGES = -2;
    private static final int VIEW_MESSAGE_VIDEO = -1;
    private static final int VIEW_MESSAGE = 0;
    private MessageViewHolder holder;

    private ProbeResponseMessageComponentViewHolder(MessageViewHolder viewHolder, View itemView, int viewType) {
        super(itemView, viewType);
        this.holder = viewHolder;
    }

    public static ProbeResponseMessageComponentViewHolder create(ViewGroup viewGroup, int viewType){
        MessageViewHolder viewHolder = getMessageViewHolder(viewGroup,viewType);
        return new ProbeResponseMessageComponentViewHolder(viewHolder,viewHolder.itemView,viewType);
    }

    private static MessageViewHolder getMessageViewHolder(ViewGroup viewGroup, int viewType) {

        //inflates message layout based on media type of the message
        View view = getMessageLayout(viewGroup, viewType);

        //Adds text, avatar, media preview, media attachment, and progress bar to the message view holder.
        MessageViewHolder.Builder builder = new MessageViewHolder.Builder(view, viewType);
        // Any id the inflated layout does not contain comes back from findViewById as null and is
        // handed to the builder that way.
        View previewImage = view.findViewById(R.id.media_preview_image);
        builder.setMediaPreview(previewImage);
        CLTextView messageText = (CLTextView) view.findViewById(R.id.textview_message);
        builder.setText(messageText);
        ViewGroup messageAttachment = (ViewGroup) view.findViewById(R.id.media_attachment_layout);
        builder.setMediaContainer(messageAttachment);
        CircleImageView circleImageView = (CircleImageView) view.findViewById(R.id.circleimageview_avatar);
        builder.setAvatar(circleImageView);
        FrameLayout progressBarLayout = (FrameLayout) view.findViewById(R.id.loading_media_view);
        builder.setProgressBar(progressBarLayout);

        //build the media layout so it will render the correct type of media
        View mediaLayout = getMediaContentView(view,viewType);
        builder.setMediaLayout(mediaLayout);
        return builder.build();
    }

    private static View getMediaContentView(View view, int viewType) {
        // The attachment container is the fallback for any view type not listed below.
        int layoutID = R.id.media_attachment_layout;
        switch (viewType) {
            case VIEW_MESSAGE_VIDEO:
                layoutID = R.id.media_preview_layout;
                break;
            case VIEW_MESSAGE_IMAGES:
                layoutID = R.id.media_preview_image;
                break;
            case VIEW_MESSAGE_AUDIO:
                layoutID = R.id.media_attachment_layout;
                break;
            case VIEW_MESSAGE:
                layoutID = R.id.media_attachment_layout;
                break;
        }
        return view.findViewById(layoutID);
    }

    private static View getMessageLayout(ViewGroup viewGroup, int viewType) {
        // Audio and plain messages share one layout; audio differs only in that a player view is
        // added to its attachment container at bind time.
        int layoutID = 0;
        switch (viewType) {
            case VIEW_MESSAGE_VIDEO:
                layoutID = R.layout.list_item_probe_response_message_video;
                break;
            case VIEW_MESSAGE_IMAGES:
                layoutID = R.layout.list_item_probe_response_message_image;
                break;
            case VIEW_MESSAGE_AUDIO:
                layoutID = R.layout.list_item_probe_response_message;
                break;
            case VIEW_MESSAGE:
                layoutID = R.layout.list_item_probe_response_message;
                break;
        }
        // Inflated against the parent for layout parameters but not attached, since RecyclerView
        // attaches item views itself.
        return LayoutInflater.from(viewGroup.getContext()).inflate(layoutID, viewGroup, false);
    }

    @Override
    public void bindInfo(CLAdapterData data) {
        final MessageViewHolder messageViewHolder = holder;
        ProbeResponseMessage probeResponseMessage = (ProbeResponseMessage)data;
        String messageBody = probeResponseMessage.getText();
        Context context = messageViewHolder.getMessageTextView().getContext();
        // The sender name goes through a formatted string resource before being bolded.
        String name = context.getString(R.string.probe_response_name_formatted, probeResponseMessage.getName());
        boldNameOfUser(messageViewHolder, messageBody, name);

        setAvatarBorderColour(messageViewHolder, probeResponseMessage);

        setAvatar(messageViewHolder, probeResponseMessage);

        CMedia media = probeResponseMessage.getMedia();
        // A message without media leaves the media views as they are.
        if(media!=null){
            displayMedia(media, context, messageViewHolder);
        }
    }

    private void displayMedia(CMedia media, Context context, MessageViewHolder viewHolder) {
        // The renderer is chosen by the holder's view type, not by the media itself; a type 0
        // holder shows nothing even when media is present.
        switch (viewHolder.getViewType()) {
            case VIEW_MESSAGE_VIDEO: {
                VideoUrlViewer videoUrlViewer = new VideoUrlViewer(context,media);
                // For video, the thumbnail goes into the preview image while the loading view and
                // media layout are handed to the viewer.
                videoUrlViewer.setupThumbnailForUrlImage((ImageView)viewHolder.getMediaPreview(),viewHolder.getContentLoadingView(),viewHolder.getMediaLayout());
                break;
            }
            case VIEW_MESSAGE_IMAGES: {
                ImageUrlViewer imageUrlViewer = new ImageUrlViewer(context,media);
                imageUrlViewer.setupImageFromUrl((ImageView) viewHolder.getMediaPreview(), viewHolder.getContentLoadingView());
                break;
            }
            case VIEW_MESSAGE_AUDIO: {
                // A new player is created from the media on each bind; the holder does not keep
                // it.
                AudioUrlPlayer player = new AudioUrlPlayer(media);
                View audioStimuli = player.createPlayerView(context);
                // A new player view is created on every bind and replaces the one shown before.
                viewHolder.getMediaContainer().removeAllViews();
                viewHolder.getMediaContainer().addView(audioStimuli);
                break;
            }
        }
    }


    private void setAvatar(final MessageViewHolder messageViewHolder, final ProbeResponseMessage probeResponseMessage) {
        // The avatar is assigned only in the callback, once the file reference is ready, and the
        // application context is used for retrieval. A holder bound to another message by then
        // keeps that message's avatar.
        messageViewHolder.getAvatarImageView().setTag(probeResponseMessage);
        FileReferenceRetriever fileReferenceRetriever = new FileReferenceRetriever(new FileReferenceRetriever.FileReadyListener() {
            @Override
            public void onFileReady(String fileURI) {
                // Identity comparison: the avatar is applied only if this exact message object is
                // still the tag set at bind time.
                if (messageViewHolder.getAvatarImageView().getTag() == probeResponseMessage) {
                    AvatarViewer avatarViewer = new AvatarViewer(fileURI, messageViewHolder.getAvatarImageView());
                    avatarViewer.assignAvatarToView();
                }
            }
        });
        // Retrieval uses the application context, so the request does not hold the row's view
        // context.
        fileReferenceRetriever.retrieveFile(probeResponseMessage.getAvatarUrl(), BaseApplication.sApplicationContext);
    }

    private void setAvatarBorderColour(MessageViewHolder messageViewHolder, ProbeResponseMessage probeResponseData) {
        String userType = probeResponseData.getUserType();
        // Any other user type leaves the border colour as it was, including a colour set for an
        // earlier message on a recycled row.
        if(userType.contentEquals("staff")){
            messageViewHolder.getAvatarImageView().setBorderColorResource(R.color.C_RESEARCHER);
        }
        else if(userType.contentEquals("participant")){
            messageViewHolder.getAvatarImageView().setBorderColorResource(R.color.C_PARTICIPANT);
        }
    }

    private void boldNameOfUser(MessageViewHolder messageViewHolder, String messageBody, String name) {
        SpannableStringBuilder styledSpannableText = new SpannableStringBuilder(name);
        // The span covers only the name's characters, and EXCLUSIVE_EXCLUSIVE keeps the text
        // appended afterwards from becoming bold; for example, a four-character name is bold over
        // indices 0 to 4, and the space and message body that follow stay plain.
        styledSpannableText.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledSpannableText.append(" ").append(messageBody);
        messageViewHolder.getMessageTextView().setText(styledSpannableText);
    }
}

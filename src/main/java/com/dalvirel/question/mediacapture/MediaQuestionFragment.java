/*
 * Shows one media question whose answer options are held by option controllers, and lets the user
 * pick an option type through a CombinedMediaSelector, then answer it in a view built for that
 * option. Selecting a type clears every option's answer and thumbnail, swaps the option view
 * inside mContentLayout and records the option id in mSelectedOption. The id and, for valid media,
 * the file name are saved in the instance-state Bundle and restored on recreation. The fragment
 * also receives audio-capture callbacks that toggle the Next button and the attached-media banner.
 * It forwards activity results to whichever option registered through setMediaOptionInterface, and
 * receives mediaFileSet callbacks to show previews.
 */
package com.dalvirel.question.mediacapture;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dalvirel.activities.BaseActivity;
import com.dalvirel.events.Lifecycle.OnDestroyEvent;
import com.dalvirel.interfaces.MediaFragmentInterface;
import com.dalvirel.interfaces.MediaOptionSetListener;
import com.dalvirel.live.R;
import com.dalvirel.managers.translations.TranslationManager;
import com.dalvirel.mediafiletypes.BaseMediaFile;
import com.dalvirel.mediafiletypes.ImageMediaFile;
import com.dalvirel.mediafiletypes.MediaFileFactory;
import com.dalvirel.mediafiletypes.VideoMediaFile;
import com.dalvirel.options.controllers.AudioMediaOptionController;
import com.dalvirel.options.controllers.BaseOptionController;
import com.dalvirel.options.controllers.MediaOptionController;
import com.dalvirel.options.controllers.OpenOptionController;
import com.dalvirel.question.BaseQuestionFragment;
import com.dalvirel.question.controllers.BaseQuestionController;
import com.dalvirel.question.controllers.MediaQuestionController;
import com.dalvirel.question.mediacapture.view.CombinedMediaSelector;
import com.dalvirel.question.view.open.OpenQuestionViewFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MediaQuestionFragment extends BaseQuestionFragment implements MediaFragmentInterface, MediaOptionSetListener {

    /**
     * Id of the selected option controller; getSelectedOptionController looks it up among the
     * question's option controllers.
     */
    private Long mSelectedOption = null;
    // set when an individual option needs the activity result
    private MediaOptionResultInterface mMediaOptionForResult = null;
    private LinearLayout mContentLayout = null;
    private View mCurrentOptionView = null;
    private LinearLayout mMediaMessage = null;
    // a dictionary of the controllers, using the media type as a key
    private HashMap<String, BaseOptionController> mControllerDict = new HashMap<String, BaseOptionController>();

    private CombinedMediaSelector mCombinedMediaView = null;

    private TranslationManager mTranslator;
    /**
     * The media controller behind the current option view; the audio callbacks below use it.
     */
    private MediaOptionController currentMediaOption;

    @Override
    public void onDestroy() {
        // Posts OnDestroyEvent so that subscribers such as AudioCaptureView unregister from the
        // default bus before the fragment is torn down.
        EventBus.getDefault().post(new OnDestroyEvent());
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restore any previously selected option.
        if(savedInstanceState != null && savedInstanceState.containsKey("selectedOption"))
            mSelectedOption = savedInstanceState.getLong("selectedOption");

        mTranslator = new TranslationManager();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if(savedInstanceState != null)
            restoreSelectedMediaFile(savedInstanceState);
    }

    /**
     * The file is restored only when a non-empty name was saved. It is attached to the controller
     * matching mSelectedOption, which onCreate has already restored, and only when that controller
     * is a media option.
     */
    private void restoreSelectedMediaFile(Bundle savedInstanceState){
        if(savedInstanceState.containsKey("selectedFile")){
            String file = savedInstanceState.getString("selectedFile");
            if(file != null && file.length() != 0) {
                BaseMediaFile takenFile = MediaFileFactory.createMediaFile(file);
                BaseOptionController controller = getSelectedOptionController();
                if(controller != null && controller instanceof MediaOptionController){
                    MediaOptionController mediaController = (MediaOptionController) controller;
                    mediaController.setMediaFile(takenFile);
                }
            }
        }
    }

    /**
     * Linear search by id that returns null when nothing matches. A null id never matches, because
     * equals(null) is false.
     */
    private BaseOptionController getOptionWithId(Long id, List<BaseOptionController> options){
        Iterator<BaseOptionController> iterator = options.iterator();
        while(iterator.hasNext()){
            BaseOptionController controller = iterator.next();
            if(controller.getId().equals(id))
                return controller;
        }

        return null;
    }

    /**
     * used to respond to a media fragment interface listener call
     */
    @Override
    public void onRecordStart() {
        // Blocks moving on while audio is being recorded; onRecordStop enables the button again.
        mNextButton.setEnabled(false);
    }

    @Override
    public void onRecordStop() {
        if(mCombinedMediaView != null)
            mCombinedMediaView.mediaAttached(getTranslatedText(currentMediaOption.getKeyForAttachedMessage()));
        ((AudioMediaOptionController) currentMediaOption).setAudioMediaFile();

        mNextButton.setEnabled(true);
    }

    @Override
    public void onRecordRestart() {
        // Called when a too-short clip is discarded or a retake starts, so the banner set by
        // onRecordStop is hidden again.
        if(mCombinedMediaView != null)
            mCombinedMediaView.hideAttachedMediaView();
    }

    /**
     * setter for the selected option
     *
     * @param selectedOption - Id of the selected option
     */
    @Override
    public void setSelectedOption(Long selectedOption) {
        this.mSelectedOption = selectedOption;
    }

    /**
     * Setter for the MediaOption Result Interface
     *
     * @param mediaInterface MediaOptionResultInterface to set
     */
    @Override
    public void setMediaOptionInterface(MediaOptionResultInterface mediaInterface) {
        this.mMediaOptionForResult = mediaInterface;
    }

    /**
     * Called by super when a new view is required
     *
     * @return a view that can be displayed on the screen
     */
    @Override
    public View fillView() {
        // Builds the layout on each call, fills mControllerDict and selects an initial option; the
        // method returns the finished layout.
        List<BaseOptionController> optionControllers = mQuestionsController.getOptionControllers();
        mContentLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.fragment_media_question, null);

        mCombinedMediaView = (CombinedMediaSelector) mContentLayout.findViewById(R.id.combined_media_selector);
        mCombinedMediaView.setClickListenersForMediaButtons(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCombinedMediaView.deselectAllButtons();
                v.setSelected(true);
                // Each media button's tag holds the type string used as the key into
                // mControllerDict.
                selectMediaOption((String) v.getTag());
            }
        });
        mCombinedMediaView.setupWithOptionControllers(optionControllers);

        mCombinedMediaView.setClickListenerForRemoveButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Remove clears all answers and then asks the selected controller to show its
                // capture buttons again, which reverses hideButtonsFromView.
                clearAnswers();

                mCombinedMediaView.hideAttachedMediaView();

                BaseOptionController optionController = getSelectedOptionController();
                optionController.showButtonsFromView(mCurrentOptionView);
            }
        });

        mMediaMessage = (LinearLayout) mContentLayout.findViewById(R.id.media_message);

        // The prompt is shown only when there is a choice to make; selectMediaOption hides it once
        // a type is picked.
        if (optionControllers.size() > 1) {
            mMediaMessage.setVisibility(View.VISIBLE);
        }

        BaseOptionController selectedController = null;
        for (BaseOptionController optionController : optionControllers) {
            mControllerDict.put(optionController.getType(), optionController);
            // A lone option is always selected. Otherwise, the option whose id equals a restored
            // mSelectedOption is selected; for example, a saved id of 7 reselects the controller
            // with id 7 after recreation.
            if (optionControllers.size() == 1 || (mSelectedOption != null && mSelectedOption.equals(optionController.getId()))) {
                selectedController = optionController;
            }
        }

        // select the controller
        if (selectedController != null) {
            selectMediaOption(selectedController.getType());
        }

        return mContentLayout;
    }

    /**
     * Clears the answers of all options and the thumbnail
     */
    private void clearAnswers(){
        for(BaseOptionController controller : mControllerDict.values())
            controller.clearAnswer(getActivity());
        clearThumbnail();
    }

    /**
     * Select and be able to answer the selected media option
     *
     * @param type type of media option to set up
     */
    private void selectMediaOption(String type) {
        // Selecting any option hides the prompt for good.
        if(mMediaMessage.getVisibility() == View.VISIBLE) {
            mMediaMessage.setVisibility(View.GONE);
        }

        // Switching type discards the answers of every option, not just the previous one.
        clearAnswers();

        if (mCurrentOptionView != null) {
            mContentLayout.removeView(mCurrentOptionView);
        }

        // The type must be a key in mControllerDict; an unknown type yields null and fails at
        // getId below.
        BaseOptionController controller = mControllerDict.get(type);

        mSelectedOption = controller.getId();

        // Media controllers build their own view and receive this fragment as their listener.
        // Open-text options are built by the factory, get a text watcher, and drop any earlier
        // result listener so activity results are not sent to a media option.
        if (controller instanceof MediaOptionController) {
            currentMediaOption = (MediaOptionController) controller;
            mCurrentOptionView = currentMediaOption.createViewForOption(this);
        } else {
            mCurrentOptionView = OpenQuestionViewFactory.createViewForOpenQuestionOption(getActivity(), (OpenOptionController) controller);
            setTextListener((OpenOptionController) controller);
            mMediaOptionForResult = null;
        }

        if (mCurrentOptionView != null) {
            mContentLayout.addView(mCurrentOptionView);
            ((BaseActivity) getActivity()).styleAndTranslateViews(mContentLayout);
        }
    }

    private void setTextListener(final OpenOptionController controller) {
        controller.addTextListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text counts as an attached answer; clearing the text hides the
                // banner.
                if (editable.length() != 0) {
                    mCombinedMediaView.mediaAttached(getTranslatedText(controller.getKeyForAttachedMessage()));
                } else {
                    mCombinedMediaView.hideAttachedMediaView();
                }
            }
        });
    }

    /**
     * Activity result function, used when current option has been set to receive an activity result
     *
     * @param requestCode - request ID from mediaOption
     * @param resultCode  - activity result value
     * @param data        - data from activity (Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BaseOptionController controller = getSelectedOptionController();

        //if no result listener is set and the selected option is a media option, make it the result listener
        if (mMediaOptionForResult == null && controller != null && controller instanceof MediaOptionController) {
            MediaOptionController mediaController = (MediaOptionController) controller;
            mediaController.setThisOptionAsResultListener();
        }

        //forward the activity result to the result listener
        if (mMediaOptionForResult != null)
            mMediaOptionForResult.onMediaResult(getActivity(), requestCode, resultCode, data);
    }

    @Override
    public void mediaFileSet(MediaOptionController controller, BaseMediaFile mediaFile) {
        showPreviewForMediaController(controller, mediaFile);
        // The preview is shown first, then the attached banner is shown if the selected controller
        // holds a file.
        reloadToolbarVisibility();
    }

    //if we have an attached media file, indicate attached media
    private void reloadToolbarVisibility() {
        BaseOptionController optionController = getSelectedOptionController();
        if (optionController instanceof MediaOptionController) {
            MediaOptionController mediaController = (MediaOptionController) optionController;
            BaseMediaFile mediaFile = mediaController.getMediaFile();
            if(mediaFile != null)
                mCombinedMediaView.mediaAttached(getTranslatedText(optionController.getKeyForAttachedMessage()));
        }
    }


    private void showPreviewForMediaController(MediaOptionController controller, BaseMediaFile mediaFile) {
        ImageButton imageButton = (ImageButton) mCurrentOptionView.findViewById(R.id.previewImageButton);
        if (controller != null && imageButton != null && mediaFile != null) {
            // File types are matched by substring. A file that is neither image nor video gets no
            // thumbnail, but the capture buttons are still hidden.
            if (mediaFile.getFileType().contains(BaseMediaFile.FILE_TYPE_IMAGE)) {
                ImageMediaFile imageMediaFile = new ImageMediaFile(mediaFile.getFilename());
                imageMediaFile.setupThumbnailListener(imageButton);
            } else if (mediaFile.getFileType().contains(BaseMediaFile.FILE_TYPE_VIDEO)) {
                VideoMediaFile videoMediaFile = new VideoMediaFile(mediaFile.getFilename());
                videoMediaFile.setupThumbnailListener(imageButton);
            }

            // Capture buttons are hidden only while the selector is visible, leaving the remove
            // button as the way back.
            if(mCombinedMediaView.getVisibility() == View.VISIBLE)
                controller.hideButtonsFromView(mCurrentOptionView);
        }
    }

    /**
     * Called by super to get the questions controller
     *
     * @param questionId - Id of the question
     */
    @Override
    public BaseQuestionController generateQuestionController(Long questionId) {
        // Each media controller is given this fragment as its option-set listener, so mediaFileSet
        // runs when it obtains a file.
        MediaQuestionController questionController = new MediaQuestionController(getActivity(), questionId, this);
        List<BaseOptionController> options = questionController.getOptionControllers();
        for (BaseOptionController controller : options) {
            if (controller instanceof MediaOptionController)
                ((MediaOptionController) controller).setOptionSetListener(this);
        }
        return questionController;
    }

    @Override
    public void onSaveInstanceState(Bundle retainedState) {
        super.onSaveInstanceState(retainedState);
        // Nothing is saved until an option is selected. The file name is saved only when the media
        // controller reports valid media, which restoreSelectedMediaFile later reads back.
        if(mSelectedOption != null) {
            retainedState.putLong("selectedOption", mSelectedOption);

            if(mQuestionsController != null){
                BaseOptionController controller = getSelectedOptionController();

                if(controller != null && controller instanceof MediaOptionController){
                    MediaOptionController mediaController = (MediaOptionController) controller;
                    if(mediaController.isMediaValid())
                        retainedState.putString("selectedFile", mediaController.getFileName());
                }
            }
        }
    }

    private BaseOptionController getSelectedOptionController(){
        List<BaseOptionController> optionControllers = mQuestionsController.getOptionControllers();
        return getOptionWithId(mSelectedOption, optionControllers);
    }

    private void clearThumbnail(){
        if(mCurrentOptionView != null) {
            ImageButton imageButton = (ImageButton) mCurrentOptionView.findViewById(R.id.previewImageButton);
            if(imageButton != null)
                imageButton.setImageResource(android.R.color.transparent);
        }
    }

    private String getTranslatedText(String key){
        // The key is resolved as a string resource name in the app's package, and the resulting id
        // is passed to the translator.
        final int textResId = getResources().getIdentifier(key, "string", getActivity().getPackageName());
        return TranslationManager.translateString(getActivity(), textResId);
    }

    //an interface to be implemented in order to be notified of the media option activity result
    public interface MediaOptionResultInterface {
        public void onMediaResult(Context context, int requestCode, int resultCode, Intent data);
    }

}

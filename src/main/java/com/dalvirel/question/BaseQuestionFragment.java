package com.dalvirel.question;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvirel.activities.BaseActivity;
import com.dalvirel.activities.TaskActivity;
import com.dalvirel.builder.AlertDialogBuilder;
import com.dalvirel.customviews.CLButton;
import com.dalvirel.dao.Question;
import com.dalvirel.events.Lifecycle.OnPauseEvent;
import com.dalvirel.fragments.CLBaseFragment;
import com.dalvirel.handlers.CLDataHandler;
import com.dalvirel.live.R;
import com.dalvirel.managers.QuestionContentLoader;
import com.dalvirel.question.controllers.BaseQuestionController;
import com.dalvirel.stimuli.StimuliLoader;
import com.dalvirel.stimuli.StimuliView;

import org.greenrobot.eventbus.EventBus;

/**
 * BaseQuestionFragment.java
 *
 * Class used to enforce logic / specific implementations
 * Controls:
 *  - Loading views associated with question
 *  - Loading question title stimuli if available
 *  - Next / finish question behaviour
 *
 */
public  abstract  class  BaseQuestionFragment extends CLBaseFragment  implements   View.OnClickListener, QuestionContentLoader.ContentListener,
                                                                                   StimuliLoader.TitleListener
{


    protected             ViewGroup             mLayout                      =  null;
    protected             RelativeLayout        mContent                     =  null;
    protected             Question              mQuestion                    =  null;                 /* Current question */
    protected             BaseQuestionController mQuestionsController        =  null;                 /* Question controller associated controller */
    protected             CLButton              mNextButton                  =  null;


    /** Returns the layout ID associated with the current question (May be overridden)  **/
    @LayoutRes
    protected int getLayoutId()
    {
        return R.layout.fragment_question;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        mLayout   =  (ViewGroup)    inflater.inflate(getLayoutId(), null);
        mContent  =  (RelativeLayout) mLayout.findViewById(R.id.content);


        // Setup view instance
        if(savedInstanceState != null )
        {
            // On recreation the question and controller are rebuilt from the IDs written in
            // onSaveInstanceState, so the "QuestionID" and "ResponseID" keys must match there.
            // Otherwise mQuestion is expected to come from restoreQuestion before the view is
            // created.
            mQuestion            =  CLDataHandler.getQuestionForId(savedInstanceState.getLong("QuestionID"));
            mQuestionsController =  generateQuestionController(mQuestion.getId());
            mQuestionsController.setResponseId   (savedInstanceState.getLong("ResponseID"));
        }


        // setupFragment reads mQuestion for the title and button text, so it has to run after the
        // restore block.
        setupFragment();


        return mLayout;
    }

    /** set up the next button, disabled until content has loaded **/
    private void setUpNextButton()
    {
        // Not every layout from getLayoutId has a next button, and nothing is wired when it is
        // absent. The button starts disabled so an answer cannot be submitted before the content
        // arrives; finishedLoadingContent enables it again.
        mNextButton     = (CLButton)   mLayout.findViewById(R.id.next);
        if (mNextButton != null )
        {
            mNextButton.setOnClickListener       ( this );
            mNextButton.setEnabled(false);

            /** Set text to question specific text */
            if(mQuestion != null && mQuestion.getButton_text() != null && mQuestion.getButton_text().length() > 0){
                mNextButton.setText(mQuestion.getButton_text());
            }
        }
    }



    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        /*  Store values to bundle before processing            */
        outState.putLong("QuestionID",  mQuestion.getId());
        // Assumes both mQuestion and the controller are set, either by restoreQuestion or by the
        // restore path in onCreateView.
        outState.putLong("ResponseID",  mQuestionsController.getResponseId());
    }




    /** add filler content to content container while the real content loads **/
    private void setupQuestionContent(final RelativeLayout contentLayout)
    {
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView loading = new TextView(getActivity());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        loading.setLayoutParams(layoutParams);
        loading.setText(getString(R.string.T_GLOBAL_LOADING));
        contentLayout.addView(loading);
    }

    private void loadQuestionContent(RelativeLayout contentLayout)
    {
        // The fragment is both the listener and the task parameter.
        QuestionContentLoader contentLoader       =  new QuestionContentLoader(getActivity(), contentLayout,
                                                                                        this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            // From Honeycomb onward execute() runs tasks one at a time on a single thread; the
            // thread pool lets content loading run alongside other AsyncTasks.
            contentLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);        /** Move task to thread pool     **/
        }
        else
        {
            contentLoader.execute(this);
        }
    }

    private void setupFragment()
    {

        setupQuestionTitle (mLayout);

        /** setup next button **/
        setUpNextButton();


        if (mContent != null)
        {
            // The loading placeholder stays until finishedLoadingContent clears the container with
            // removeAllViews.
            setupQuestionContent(mContent);

            /** load the question content **/

            loadQuestionContent(mContent);
        }

        ((BaseActivity) getActivity()).styleAndTranslateViews(mLayout);/** Style and translate the views in the layout **/
    }


    /** set up the question title, if the layout has one **/
    private void setupQuestionTitle(View fragmentLayout)
    {


        StimuliView    title            = (StimuliView) fragmentLayout.findViewById(R.id.title);
        if (title != null )
        {
            title.setTitleListener( this);
            // Needs mQuestion to be non-null whenever the layout has a title view.
            title.setContent(getActivity(), mQuestion.getId());
        }

    }



    /** Subclasses to specify the controller type and custom implementation **/
    public abstract BaseQuestionController generateQuestionController(Long questionID);

    /** Subclasses to implement functionality for response action view **/
    public abstract View fillView();



    public final     RelativeLayout   getContentArea()
    {
        return mContent;
    }


    /* Validates the current question to see if users input will be stored and advances to the next question */
    @Override
    public void onClick(View v)
    {

        /**         User action on question. If valid store else show an error    */
        if(mQuestionsController.isComplete())
        {

            /**     Save current answer                     */
            mQuestionsController.saveAnswer           ( getActivity() );

            /**     process next question                   */
            TaskActivity activity = (TaskActivity)    getActivity();
            // Only a complete answer is saved and disables the button, so a second tap cannot save
            // it again; an incomplete answer leaves the button enabled for another try.
            activity.onFinishQuestion();

            /** disable button once clicked once **/
            if (v != null ) {v.setEnabled(false); }
        }
        else
        {
            /** user has not provided a valid input for this question, display error message **/
            AlertDialogBuilder.getInstance(getActivity()
            )                            .setTitle   (          R.string.T_QUESTIONNAIRE_INVALIDANSWERTITLE)
                    .setMessage (         R.string.T_QUESTIONNAIRE_INVALIDANSWERMESSAGE)
                    .setPositiveButton( R.string.T_GLOBAL_OK, null)
                    .build      (                                     )
                    .show       (                                     );
        }
    }

    /******************************************
                    FRAGMENT CALLBACKS
     ***************************************/

    public Question getQuestion()
    {
        return mQuestion;
    }




    /**
     * Regenerating the controller drops any response ID set earlier, so setResponse has to be
     * called after this.
     */
    public void restoreQuestion(Question question)
    {
        mQuestion = question;
        mQuestionsController = generateQuestionController(mQuestion.getId());
    }


    /**
     * The controller must already exist from restoreQuestion or from the restore path.
     */
    public void setResponse(Long responseId)
    {
        mQuestionsController.setResponseId(responseId);
    }
/***************************************
                ASYNCTASKS
 **************************************/

    @Override
    public void finishedLoading(View view)
    {
        //Not used in base class
    }


    /**
     * Loading can finish after the fragment's view is gone; the getView() check keeps detached
     * views untouched. Clearing the container also drops the placeholder, and a null view leaves
     * it empty but still enables the button.
     */
    @Override
    public void finishedLoadingContent(View view)
    {
        /** only update if the fragment still has a view */
        if (getView() != null)
        {
            if ( mContent != null )
            {
                mContent.removeAllViews();

                if ( view != null )
                {
                    mContent.addView(view);
                }
            }

            /** content loaded, enable button **/
            if (mNextButton != null) { mNextButton.setEnabled(true); }

            ((BaseActivity) getActivity()).styleAndTranslateViews(mLayout);
        }
    }


    @Override
    public void onPause()
    {
        // The pause event is posted before the superclass handles onPause.
        EventBus.getDefault().post(new OnPauseEvent());
        super.onPause();
    }

}

/*
 * Shows a list of probes taken from a serialized container in the launching intent, and turns a
 * reply into a stored probe response. Events arrive over EventBus only between onResume and
 * onPause. A ReplyButtonClickedEvent writes a pending response to the database and starts the
 * probe upload. The activity then returns to ProbeListActivity with the answered probe removed
 * from the container. A failed network response with the method-not-allowed status shows a dialog
 * that must be confirmed first. The hasText flag, set by ProbeHasReplyTextEvent, decides whether
 * back asks before leaving.
 */
package com.dalvirel.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.dalvirel.CLDatabase;
import com.dalvirel.adapters.ProbeResponseAdapter;
import com.dalvirel.dao.ProbeResponse;
import com.dalvirel.dao.ProjectSummary;
import com.dalvirel.dao.User;
import com.dalvirel.events.NetworkResponseEvent;
import com.dalvirel.events.ProbeHasReplyTextEvent;
import com.dalvirel.events.ReplyButtonClickedEvent;
import com.dalvirel.fragments.RecyclerListViewFragment;
import com.dalvirel.handlers.CLDataHandler;
import com.dalvirel.handlers.styling.ResourceRetriever;
import com.dalvirel.handlers.styling.bundles.ResourceBundle;
import com.dalvirel.live.R;
import com.dalvirel.managers.translations.TranslationManager;
import com.dalvirel.media.FileReferenceToDatabaseQueue;
import com.dalvirel.models.CProbe;
import com.dalvirel.models.CProbeContainer;
import com.dalvirel.modules.CNetwork;
import com.dalvirel.upload.UploadHistory;

import java.io.Serializable;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProbeResponseActivity extends BaseActivity {

    /**
     * The container key is also used for the reduced container passed on to ProbeListActivity.
     */
    public static final String EXTRA_PROBE_CONTAINER = "_list_items";
    public static final String EXTRA_PROBE_ID = "_probe_id";

    /**
     * Only set when the not-sent dialog is shown, so it stays null until a method-not-allowed
     * failure arrives.
     */
    AlertDialog alertDialog;
    /**
     * Stays 0 when the intent has no probe id extra; it is passed to the adapter as an int and
     * stored as the probe_id of a new response.
     */
    long probeId = 0;
    /**
     * Kept as Serializable and cast to CProbeContainer wherever it is used; it stays null without
     * the extra, and then no list fragment is added.
     */
    Serializable container = null;

    /**
     * A true value makes back press show the leave dialog instead of going back at once.
     */
    boolean hasText = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_probe_response);

        setupRootView();

        // The active project's style bundle is pushed into the shared ResourceRetriever before the
        // list fragment is created below.
        pushProjectStyle();

        if (getIntent().hasExtra(EXTRA_PROBE_CONTAINER)) {
            container = getIntent().getSerializableExtra(EXTRA_PROBE_CONTAINER);
        }

        if (getIntent().hasExtra(EXTRA_PROBE_ID)) {
            // The value is read as an int extra with a default of 0, then widened to long.
            probeId = getIntent().getIntExtra(EXTRA_PROBE_ID, 0);
        }

        // Only on first creation, so a fragment restored by the fragment manager after recreation
        // is not replaced with a new one.
        if (savedInstanceState == null) {
            // With a null or empty container no fragment is committed, and the content area keeps
            // whatever the layout holds.
            if (container != null && ((CProbeContainer) container).getProbes().length > 0) {

                ProbeResponseAdapter adapter = new ProbeResponseAdapter(((CProbeContainer) container), (int) probeId);
                RecyclerView.OnScrollListener scrollListener = getScrollListener();

                // The scroll listener goes with the fragment, so queued file references are
                // flushed whenever the list settles.
                RecyclerListViewFragment recyclerListViewFragment = RecyclerListViewFragment.getInstance(adapter, container, scrollListener);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content, recyclerListViewFragment);
                transaction.commit();
            }
        }
    }

    @NonNull
    private RecyclerView.OnScrollListener getScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Queued file references are written to the database only once scrolling stops,
                // not on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) FileReferenceToDatabaseQueue.AddAllToDatabase();
            }
        };
    }


    /**
     * Tracks whether the reply field currently holds text; only onBackPressed reads the flag.
     */
    @Subscribe
    public void hasReplyText(ProbeHasReplyTextEvent event) {
        hasText = event.hasMessageText();
    }


    /**
     * The response is stored before the upload starts, so the new pending row is already in the
     * database when beginUploadingProbes runs.
     */
    @Subscribe
    public void receiveReplyText(ReplyButtonClickedEvent event) {
        String messageText = event.getReplyText();
        insertProbeResponseIntoDatabase(messageText);

        UploadHistory uploadHistory = UploadHistory.shared(this);
        uploadHistory.beginUploadingProbes();

        // While the not-sent dialog is showing, the toast and navigation are skipped; that
        // dialog's OK button does the navigation instead.
        if (alertDialog == null || !alertDialog.isShowing()) {
            String toastMessage = TranslationManager.translateString(ProbeResponseActivity.this,R.string.T_GLOBAL_MESSAGE_SENT);
            Toast.makeText(ProbeResponseActivity.this, toastMessage, Toast.LENGTH_SHORT).show();
            openAndUpdateProbeListScreen();
        }

    }


    /**
     * Builds a container without the answered probe and opens ProbeListActivity with it. With
     * CLEAR_TOP, activities above an existing ProbeListActivity in the task are removed, and this
     * screen does not call finish itself.
     */
    private void openAndUpdateProbeListScreen() {
        CProbeContainer newContainer = CProbe.removeProbe((CProbeContainer) container, (int) probeId);
        Intent probeResponseList = new Intent(ProbeResponseActivity.this, ProbeListActivity.class);
        probeResponseList.putExtra(EXTRA_PROBE_CONTAINER, newContainer);
        probeResponseList.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(probeResponseList);
    }


    private void insertProbeResponseIntoDatabase(String messageText) {

        // A response found with probeId, if there is one, is marked as failed and saved before the
        // new response is written.
        ProbeResponse previousResponse = CLDataHandler.getProbeResponseById(probeId);
        if (previousResponse != null) {
            previousResponse.setStatus(UploadHistory.UPLOADSTATUS_FAILED);
            CLDataHandler.updateProbeResponse(previousResponse);
        }

        ProbeResponse probeResponse = new ProbeResponse();
        probeResponse.setMessage_text(messageText);
        probeResponse.setProbe_id(probeId);

        Date currentDate = new Date();
        // sent_at is stored as epoch milliseconds.
        probeResponse.setSent_at(currentDate.getTime());
        probeResponse.setStatus(UploadHistory.UPLOADSTATUS_PENDING);
        probeResponse.setUser_id(User.getLoggedInUserId());

        // insertOrReplace returns the row id, which is copied back onto the object.
        long id = probeResponse.insertOrReplace(CLDatabase.getProbeResponseDao());
        probeResponse.setId(id);
    }


    /**
     * Only a failed response whose code equals CNetwork.STATUS_CODE_METHOD_NOT_ALLOWED opens the
     * dialog; any other status is ignored here.
     */
    @Subscribe
    public void receivedNetworkStatus(NetworkResponseEvent event) {

        if (!event.isResponseSucceeded() && event.getResponseCode() == CNetwork.STATUS_CODE_METHOD_NOT_ALLOWED) {
            String title = TranslationManager.translateString(ProbeResponseActivity.this,R.string.T_PROBE_NOT_SENT_TITLE);
            String body = TranslationManager.translateString(ProbeResponseActivity.this,R.string.T_PROBE_NOT_SENT_TEXT);
            String ok = TranslationManager.translateString(ProbeResponseActivity.this,R.string.T_GLOBAL_OK);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title);
            builder.setMessage(body);
            // A non-cancelable dialog cannot be dismissed with back or an outside tap, so leaving
            // goes through OK and openAndUpdateProbeListScreen.
            builder.setCancelable(false);
            builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openAndUpdateProbeListScreen();
                }
            });
            alertDialog = builder.show();
        }
    }


    @Override
    protected void onPause() {
        // The isRegistered checks keep register and unregister balanced, because EventBus throws
        // when the same subscriber registers twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    private void pushProjectStyle() {

        ProjectSummary projectSummary = ProjectSummary.activeProjectSummary();

        if (projectSummary != null && projectHasStyle(projectSummary)) {
            setupProjectStyle(projectSummary);
        }
    }

    /**
     * Returns true only for a non-null summary whose style is non-null.
     */
    private boolean projectHasStyle(ProjectSummary activeProjectSummary) {
        if (activeProjectSummary != null) {
            return (activeProjectSummary.getStyle() != null) ? true : false;
        }
        return false;
    }


    @Override
    public void onBackPressed(){

        // With text in the reply field, leaving needs confirmation; otherwise the normal back
        // behaviour runs at once.
        if (hasText) {
            AlertDialog dialog = getLeaveDialog();
            dialog.show();

        } else {
            previousScreen();
        }

    }

    /**
     * OK leaves through previousScreen, and Cancel only dismisses the dialog and stays on the
     * screen.
     */
    private AlertDialog getLeaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(TranslationManager.getString(this, R.string.T_GLOBAL_GO_BACK));
        builder.setMessage(TranslationManager.getString(this, R.string.T_PROBE_RESPONSE_LEAVE_TEXT));

        String positiveText = TranslationManager.getString(this, R.string.T_GLOBAL_OK);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                previousScreen();
            }
        });

        String negativeText = TranslationManager.getString(this, R.string.T_GLOBAL_CANCEL);
        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // cancel alert
                dialog.dismiss();
            }
        });
        return builder.create();
    }



    /**
     * Calls the superclass back handling directly, so the hasText check in the override is not run
     * again after confirmation.
     */
    private void previousScreen(){
        super.onBackPressed();
    }



    /**
     * The bundle is pushed on the ResourceRetriever built from the application context, not the
     * activity.
     */
    private void setupProjectStyle(ProjectSummary activeProjectSummary) {
        ResourceBundle resourceBundle = activeProjectSummary.getStyleBundle();
        ResourceRetriever resourceRetriever = ResourceRetriever.instance(getApplicationContext());
        resourceRetriever.pushStyleBundle(resourceBundle);
    }
}

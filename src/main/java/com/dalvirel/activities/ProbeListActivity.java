/*
 * Shows a list of probes, or an empty view when there are none, styled from the active project.
 * The first creation reads the probe container from the intent, draws it and posts it as an update
 * event. While resumed, the activity is registered on EventBus, starts uploading probes, redraws
 * on update events, refreshes from the server after an upload and warns when a probe was refused.
 * Tapping a probe opens the response screen with a container rebuilt from stored JSON.
 */
package com.dalvirel.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.dalvirel.adapters.OnItemClickListener;
import com.dalvirel.adapters.ProbeListAdapter;
import com.dalvirel.customviews.CLTextView;
import com.dalvirel.dao.ProjectSummary;
import com.dalvirel.events.DownloadedAndProcessedSerialisedEvent;
import com.dalvirel.events.NetworkResponseEvent;
import com.dalvirel.events.ProbeResponsesUploaded;
import com.dalvirel.fragments.RecyclerListViewFragment;
import com.dalvirel.handlers.styling.ResourceRetriever;
import com.dalvirel.handlers.styling.bundles.ResourceBundle;
import com.dalvirel.handlers.styling.stylers.ProbeListHeaderBarBackgroundStyler;
import com.dalvirel.handlers.styling.stylers.ProbeListHeaderBarFontColorStyler;
import com.dalvirel.handlers.styling.stylers.ViewStyler;
import com.dalvirel.live.R;
import com.dalvirel.managers.translations.TranslationManager;
import com.dalvirel.models.CProbe;
import com.dalvirel.models.CProbeContainer;
import com.dalvirel.modules.CNetwork;
import com.dalvirel.upload.UploadHistory;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProbeListActivity extends BaseActivity {

	/**
	 * Intent extra key for the Serializable probe container; ProbeResponseActivity has its own key
	 * constant for the same role.
	 */
	public static final String EXTRA_PROBE_CONTAINER = "_list_items";

	ProbeListAdapter adapter;
	RecyclerListViewFragment recyclerListViewFragment;

	UploadHistory uploadHistory;
	CLTextView headerBarView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_probe_list);
		this.headerBarView = (CLTextView) findViewById(R.id.probe_list_title);
        this.setupRootView();
		this.pushProjectStyle();
		
		// Only on first creation; after a restore the fragment manager keeps the fragment it
		// already holds.
		if (savedInstanceState == null) {
			Serializable container = null;
			if (getIntent().hasExtra(EXTRA_PROBE_CONTAINER)) {
				container = getIntent().getSerializableExtra(EXTRA_PROBE_CONTAINER);
			}

			showProbes(container);
			// Posted before onResume registers this activity, so this instance does not receive
			// its own post; the list has already been drawn directly above.
			EventBus.getDefault().post(new DownloadedAndProcessedSerialisedEvent(container));
		}
	}

	@Subscribe
	public void receiveProbes( ProbeResponsesUploaded upload ){
		// uploadHistory is set in onResume before registering, so it is not null whenever this
		// event can be delivered.
		this.uploadHistory.getProbesFromServer();
	}

	private void setUpProbeList(Serializable container) {

		// One adapter lives for the whole activity; later containers only swap its items.
		if (this.adapter == null){
			this.adapter = new ProbeListAdapter(container);
			this.adapter.setOnItemClickListener(new OnItemClickListener(){
				@Override
				public void onItemClick(View itemView, int position, int probeId) {

					// The container is rebuilt from stored JSON on every tap rather than taken
					// from the adapter, and the tapped item's probeId selects the probe.
					CProbeContainer newContainer = CProbe.parse(CProbe.getStoredJson());
					Intent probeResponseIntent = new Intent(ProbeListActivity.this, ProbeResponseActivity.class);
					probeResponseIntent.putExtra(ProbeResponseActivity.EXTRA_PROBE_CONTAINER, newContainer);
					probeResponseIntent.putExtra(ProbeResponseActivity.EXTRA_PROBE_ID, probeId);
					ProbeListActivity.this.startActivity(probeResponseIntent);
				}

			});
		} else {
			this.adapter.updateItems(container);
		}

		if (this.recyclerListViewFragment == null){
			this.recyclerListViewFragment = RecyclerListViewFragment.getInstance(this.adapter, container, null);
		}

		// A fragment is added only when the manager holds none, which avoids stacking a second
		// list over one restored after a restart.
		if(getSupportFragmentManager().getFragments() == null || getSupportFragmentManager().getFragments().size() < 1) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.container, this.recyclerListViewFragment);
			transaction.commit();
		}
	}


	@Subscribe
	public void receivedNetworkStatus( NetworkResponseEvent event ){

		// Only a failed response with the method-not-allowed status shows this dialog; any other
		// status is ignored here.
		if( !event.isResponseSucceeded() && event.getResponseCode() == CNetwork.STATUS_CODE_METHOD_NOT_ALLOWED ){

			String title = TranslationManager.translateString( this, R.string.T_PROBE_NOT_SENT_TITLE );
			String body = TranslationManager.translateString( this, R.string.T_PROBE_NOT_SENT_TEXT );
			String ok = TranslationManager.translateString( this, R.string.T_GLOBAL_OK );

			AlertDialog.Builder builder = new AlertDialog.Builder( this );
			builder.setTitle( title );
			builder.setMessage( body );
			builder.setPositiveButton( ok, null );
			builder.show();

		}
	}

	@Subscribe
	public void receiveItemToUpdate( DownloadedAndProcessedSerialisedEvent updateEvent ){
		Serializable items = updateEvent.getContainer();
		showProbes( items );
	}


	private void showProbes( Serializable items ){

		View view = findViewById(R.id.empty_probe_list);

		// A non-null container must be a CProbeContainer or the cast throws; a container with zero
		// probes takes the empty branch just like null.
		if( items != null && ((CProbeContainer) items).getProbes().length > 0 ) {

			// The list is shown and set up only when the layout has the empty view; otherwise
			// nothing changes.
			if (view != null) {
				findViewById(R.id.container).setVisibility(View.VISIBLE);
				view.setVisibility(View.INVISIBLE);
				setUpProbeList(items);
			}

		}else{
			if (view != null) {
				findViewById(R.id.container).setVisibility(View.GONE);
				view.setVisibility(View.VISIBLE);
			}
		}
	}

	private void pushProjectStyle(){

		final ProjectSummary projectSummary = ProjectSummary.activeProjectSummary();
		// A project with no style keeps the layout's default header look.
		if ((projectSummary != null)
				&& (this.projectHasStyle(projectSummary))) {

			this.setupProjectStyle(projectSummary);
		}
	}


	private boolean projectHasStyle( final ProjectSummary activeProjectSummary ){

		boolean result = false;

		if( activeProjectSummary != null ){

			if( activeProjectSummary.getStyle() != null ){
				result = true;
			}else{
				result = false;
			}
		}

		return result;
	}


	@Override
	protected void onResume() {
		super.onResume();

		// onPause unregisters, so this block runs on every resume and starts probe uploading again
		// each time.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
			uploadHistory = UploadHistory.shared(this);
			uploadHistory.beginUploadingProbes();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	private void setupProjectStyle( final ProjectSummary activeProjectSummary ){

		ResourceBundle resourceBundle = activeProjectSummary.getStyleBundle();
		ResourceRetriever resourceRetriever = ResourceRetriever.instance( this.getApplicationContext() );
		// Both stylers below get this same retriever, so they read the bundle pushed here.
		resourceRetriever.pushStyleBundle( resourceBundle );

		ViewStyler viewStyler = new ViewStyler( this );
		viewStyler.addBehaviour( new ProbeListHeaderBarBackgroundStyler(this, null, resourceRetriever ));
		viewStyler.addBehaviour( new ProbeListHeaderBarFontColorStyler(this, null, resourceRetriever ));
		viewStyler.applyStyle(this.headerBarView);
	}


}

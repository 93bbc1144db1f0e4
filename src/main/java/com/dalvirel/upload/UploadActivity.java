/*
 * Lists the shared upload controllers in a ListView built in code rather than from a layout. One
 * receiver redraws the list on file-upload and JSON-upload broadcasts, and it is registered only
 * between onResume and onPause.
 */
package com.dalvirel.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalvirel.activities.BaseActivity;

/**
 * The activity monitor: one row per queued response with its upload state. Rows are redrawn on
 * every upload broadcast; tapping a row retries its upload.
 */
public class UploadActivity extends BaseActivity {

    /**
     * Set in onCreate; both the receiver and the click handler rely on it, so neither may run
     * before onCreate.
     */
    private UploadListAdapter mAdapter;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast's extras are not read; the adapter just redraws from the controllers
            // it holds.
            mAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new UploadListAdapter(UploadHistory.shared(this).getUploadControllers());
        ListView list = new ListView(this);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((BaseResponseController) mAdapter.getItem(position)).upload();
                // Redraws at once instead of waiting for the next upload broadcast.
                mAdapter.notifyDataSetChanged();
            }
        });
        setContentView(list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered after UploadHistory, so its progress is already applied when this runs.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        // The same receiver is registered under two filters, so the single unregisterReceiver call
        // in onPause removes both.
        manager.registerReceiver(mReceiver, new IntentFilter(FileIntentService.BROADCAST_FILEUPLOAD));
        manager.registerReceiver(mReceiver, new IntentFilter(UploadHistory.BROADCAST_JSONUPLOADED));
        // Broadcasts sent while the activity was paused were never received, so the rows are
        // redrawn on every resume.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }
}

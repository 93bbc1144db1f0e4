/*
 * getInstance puts the adapter and optional scroll listener into fields, onCreate retains the
 * instance, and each onCreateView builds a fresh list wired to them.
 */
package com.dalvirel.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;

/**
 * A vertical RecyclerView showing the given adapter. The instance is retained, so the adapter and
 * listener survive a configuration change; the items stay with the adapter.
 */
public class RecyclerListViewFragment extends CLBaseFragment {

    private RecyclerView.Adapter mAdapter;
    private RecyclerView.OnScrollListener mScrollListener;

    /**
     * The adapter and listener are kept only in fields, not in the arguments bundle, so they last
     * only as long as this same instance.
     */
    public static RecyclerListViewFragment getInstance(RecyclerView.Adapter adapter, Serializable items, RecyclerView.OnScrollListener scrollListener) {
        RecyclerListViewFragment fragment = new RecyclerListViewFragment();
        fragment.mAdapter = adapter;
        fragment.mScrollListener = scrollListener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this object through activity recreation, so the fields set by getInstance are
        // still there when onCreateView runs again.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view on each call, while the adapter is shared between them.
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(mAdapter);
        // The listener is optional; null means no scroll callbacks.
        if (mScrollListener != null) {
            recyclerView.addOnScrollListener(mScrollListener);
        }
        return recyclerView;
    }
}

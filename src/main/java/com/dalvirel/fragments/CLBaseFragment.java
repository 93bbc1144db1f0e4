package com.dalvirel.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.dalvirel.managers.translations.TranslationManager;

/**
 * Base of the app's fragments: once the view exists, its plain text views get their translation,
 * as BaseActivity does for the activity content.
 */
public abstract class CLBaseFragment extends Fragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view instanceof ViewGroup) {
            TranslationManager.translateViews(getActivity(), (ViewGroup) view);
        }
    }
}

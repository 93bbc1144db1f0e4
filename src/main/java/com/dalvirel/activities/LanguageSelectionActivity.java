/*
 * Lists every known language and, when one is tapped, makes its tag the app's active language and
 * closes the screen. When a user is logged in, the tag is also saved on the user record and sent
 * to the server. The click listener relies on the list built in onCreate, so rows and stored
 * languages share the same order.
 */
package com.dalvirel.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalvirel.adapters.LanguageAdapter;
import com.dalvirel.dao.Language;
import com.dalvirel.dao.User;
import com.dalvirel.handlers.CLDataHandler;
import com.dalvirel.live.R;
import com.dalvirel.managers.CLManager;
import com.dalvirel.managers.translations.TranslationManager;

import java.util.List;

public class LanguageSelectionActivity extends BaseActivity {
	private List<Language> mAllLanguages;

	protected AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes mAllLanguages, the same list given to the adapter, so the
			// tapped row maps to the right language.
			String tag = mAllLanguages.get(position).getTag();
			onTagSelected(tag);
			// The screen finishes right after the tag is handled, even though the server update
			// may still be in progress.
			finish();
		}
	};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_selection);
		createLanguageList();
    }

	private void createLanguageList() {
		mAllLanguages = CLDataHandler.getAllLanguages();
		ListView languages = (ListView) findViewById(R.id.listViewLanguages);
        languages.setAdapter(new LanguageAdapter(this, mAllLanguages));
		languages.setOnItemClickListener(mOnItemClickListener);
	}

    protected void onTagSelected(String tag) {
        TranslationManager.setActiveLanguageId(tag);
        User loggedInUser = User.getLoggedinUser();

        //Update user preferred language
		TranslationManager.setDefaultSystemLanguage(TranslationManager.getAndroidLocaleFromAppLocale());
        // With no logged-in user only the app-wide language changes; nothing is saved or sent.
        if (loggedInUser != null) {
            loggedInUser.setLanguage_key(tag);
            loggedInUser.update();
            CLManager.getDalviRelApi().languageUpdate(this, tag);
        }
    }
}

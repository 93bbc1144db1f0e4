/*
 * Hosts the account photo fragment and tells it whether the screen was opened from the footer.
 */
package com.dalvirel.activities;

import android.os.Bundle;

import com.dalvirel.fragments.AccountPhotoFragment;
import com.dalvirel.live.R;

public class AccountPhotoActivity extends BaseActivity
{
    public static final String FROM_FOOTER = "fromFooter";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_photo);

        // Without extras, the fragment keeps its own fromFooter value.
        if (this.getIntent()==null || this.getIntent().getExtras()==null)
            return;
        // Looked up after setContentView, which inflates the layout that holds this fragment.
        AccountPhotoFragment fragment = (AccountPhotoFragment)getSupportFragmentManager().findFragmentById(R.id.accountPhotoFragment);
        fragment.fromFooter = this.getIntent().getExtras().getBoolean(FROM_FOOTER, false);
    }

}

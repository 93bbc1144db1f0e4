/*
 * Shared base for the app's screens. On resume it translates the text views under the content
 * view, styles the toolbar when a project is active and builds the navigation drawer, but only
 * when the active language differs from the one last applied. Drawer items are dispatched through
 * the NavAction field to activities, dialogs or external intents, and screens opened from the
 * drawer get the FROM_NAV extra. The language item is started for a result, and its return
 * recreates the activity so the views are rebuilt in the new language. Destroying any subclass
 * deletes the SD card resources.
 */
package com.dalvirel.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvirel.LogoutAlert;
import com.dalvirel.dao.Language;
import com.dalvirel.dao.Project;
import com.dalvirel.dao.ProjectSummary;
import com.dalvirel.dialog.JoinProjectAlertDialog;
import com.dalvirel.handlers.styling.ResourceRetriever;
import com.dalvirel.handlers.styling.stylers.ActionBarBackgroundStyler;
import com.dalvirel.handlers.styling.stylers.ActionBarLogoStyler;
import com.dalvirel.handlers.styling.stylers.ViewStyler;
import com.dalvirel.live.R;
import com.dalvirel.managers.resources.ResourceManager;
import com.dalvirel.managers.translations.TranslationManager;
import com.dalvirel.messagetypes.MessageEvent;
import com.dalvirel.navigation.DrawOptions;
import com.dalvirel.navigation.LoggedOutNavOptions;
import com.dalvirel.navigation.NavDrawerBuilder;
import com.dalvirel.upload.UploadActivity;
import com.google.common.eventbus.Subscribe;

public abstract class BaseActivity extends AppCompatActivity
{
    /**
     * Null when the layout has no R.id.drawer_layout; activityImplementsNavDrawer and all the
     * drawer calls depend on this field.
     */
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Language tag the views were last set up for; it is null before the first resume, so the
     * first onResume always runs the setup.
     */
    private String mViewLanguage;

    public static final String FROM_NAV = "from_nav"; // Key whether the activity was started from the nav drawer

    /**
     * Receives the id of the tapped drawer item; the builder is handed the action field below as
     * this callback.
     */
    public interface NavAction {
        public void onClick(int id);
    }

    /**
     * Closes the drawer before acting, which needs mDrawerLayout to be set; it is set at both
     * places in this class that build the items.
     */
    protected NavAction action = new NavAction() {

        @Override
        public void onClick(int id) {
            // -1 means no nav drawer option
            if (id != DrawOptions.NONE) {

                closeNavDrawer();
                switch (id) {
                    case DrawOptions.CONTACT:
                        startEmailIntent();
                        break;
                    case DrawOptions.ABOUT:
                        startNavItemActivity(AboutActivity.class);
                        break;
                    case DrawOptions.SIGN_OUT:
                        showLogoutDialog();
                        break;
                    case DrawOptions.CHANGE_PASSWORD:
                        startNavItemActivity(ChangePasswordActivity.class);
                        break;
                    case DrawOptions.UPDATE_PROFILE:
                        startNavItemActivity(AccountSetupActivity.class);
                        break;
                    case DrawOptions.UPDATE_PHOTO:
                        startNavItemActivity(AccountPhotoActivity.class);
                        break;
                    case DrawOptions.JOIN_PROJECT:
                        showJoinProjectDialog();
                        break;
                    case DrawOptions.ACTIVITY_MONITOR:
                        startNavItemActivity(UploadActivity.class);
                        break;
                    case DrawOptions.LANGUAGE:
                        // The only item started for a result; onActivityResult checks that request
                        // code to recreate in the new language.
                        startNavItemActivityForResult(LanguageSelectionActivity.class);
                        break;
                    case DrawOptions.SETTINGS:
                        startNavItemActivity(SettingsActivity.class);
                        break;
                    case DrawOptions.VIEW_TERMS:
                        startNavItemActivity(TermsActivity.class);
                        break;
                    case DrawOptions.VIEW_PRIVACY:
                        startWebBrowserIntent();
                        break;
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        final String activeLanguageTag = Language.getActiveLanguageTag();
        // Example: the views were set up for "en" and the active tag is now "fr", so contentEquals
        // fails and the whole setup reruns; if the tag is "en" again, nothing is redone.
        if (mViewLanguage == null || !mViewLanguage.contentEquals(activeLanguageTag)) {

            setupRootView();

            // Style  actionbar
            if (Project.activeProject() != null )
            {
                styleActionBar();
            }

            // Setup navigation
            setupNavDrawer();
            if (mDrawerLayout != null ) {
                // When a drawer exists, setupNavDrawer has already built the items once, and this
                // builds them again.
                setupNavItems();
            }

            // Recorded only after setup, so the next resume in the same language skips it.
            mViewLanguage = activeLanguageTag;
        }
    }

    protected void styleActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The stylers get the application context rather than the activity.
        Context context = getApplicationContext();
        ResourceRetriever retriever = ResourceRetriever.instance(context);

        if (toolbar != null)
        {
            ViewStyler<Toolbar> styler =
                    new ViewStyler<>(context);
            // Both behaviours are registered on one styler and applied to the toolbar together.
            styler.addBehaviour(new ActionBarBackgroundStyler(context,null,retriever));
            styler.addBehaviour(new ActionBarLogoStyler(context,null,retriever));
            styler.applyStyle(toolbar);
        }
    }

    /**
     * Guava EventBus calls this for each posted MessageEvent once the activity is registered on a
     * bus, and the message text is shown as a short toast.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent message) {
        Toast.makeText(this, message.message, Toast.LENGTH_SHORT).show();
    }

    protected void setupRootView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            // Custom Toolbar has no app name
            setSupportActionBar(toolbar);
            // getSupportActionBar is non-null here because setSupportActionBar was just given the
            // toolbar.
            toolbar.setLogo(R.drawable.logo);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // Translation starts at R.id.content, so views outside it, such as the toolbar, are not
        // translated here.
        View v = findViewById(R.id.content);
        if (v != null) {
            if (v instanceof ViewGroup) {
                styleAndTranslateViews((ViewGroup) v);
            } else {
                setupView(v);
            }
        }
    }

    public void styleAndTranslateViews(ViewGroup layout)
    {
        if (layout == null)
            return;

        // Depth-first walk: nested groups recurse, and every other child goes to setupView.
        for (int i = 0; i < layout.getChildCount(); i++) {
            View v = layout.getChildAt(i);
            if (v instanceof ViewGroup) {
                styleAndTranslateViews((ViewGroup) v);
            } else if (v instanceof ListView) {
                styleAndTranslateViews((ViewGroup) v);
            } else
            {
                setupView(v);
            }
        }
    }

    public void setupView(View v)
    {
        if (v == null)
            return;
        // Subclasses of TextView, such as Button and EditText, also pass this check and are
        // translated.
        if (v instanceof TextView) {
            TranslationManager.translateView((TextView) v);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (activityImplementsNavDrawer() && mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Runs on every destroy of any subclass, after the superclass has finished its own
        // teardown.
        ResourceManager.deleteSdCardResources();
    }


    protected void setupNavItems() {

        // Only the logged-out option set is added here; subclasses can override this protected
        // method to build other items.
        NavDrawerBuilder builder = new NavDrawerBuilder(this);
        builder.addOptionSet(new LoggedOutNavOptions());
        builder.build(action);
    }

    private void setupNavDrawer() {
        // Re-read on every setup, so a layout without a drawer leaves this null and turns off the
        // drawer code paths.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if ( activityImplementsNavDrawer() ) {

            setupNavItems();

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            if (toolbar != null) {

                // A toggle is only made when a toolbar exists; onOptionsItemSelected and
                // onConfigurationChanged check mDrawerToggle for null.
                mDrawerToggle = new ActionBarDrawerToggle(
                        this,                   /* host Activity */
                        mDrawerLayout,          /* DrawerLayout object */
                        toolbar,                /* ActionBar replacement */
                        R.string.drawer_open,   /* "open drawer" description for accessibility */
                        R.string.drawer_closed  /* "close drawer" description for accessibility */
                ) {
                    /**
                     * Called when a drawer has settled in a completely open state.
                     */
                    public void onDrawerOpened(View view) {
                        super.onDrawerOpened(view);
                        // Hides the keyboard of whichever view has focus when the drawer opens.
                        closeSoftKeyboard(view);
                        supportInvalidateOptionsMenu();
                        syncState();
                    }

                    /**
                     * Called when a drawer has settled in a completely closed state.
                     */
                    public void onDrawerClosed(View view) {
                        super.onDrawerClosed(view);
                        supportInvalidateOptionsMenu();
                        syncState();
                    }
                };

                // Set the drawer toggle as the DrawerListener
                mDrawerLayout.setDrawerListener(mDrawerToggle);
                mDrawerToggle.syncState();
            }
        }
    }

    private void closeSoftKeyboard(View view) {
        // The view argument is only checked for null; the window token comes from the focused
        // view, and nothing happens if no view has focus.
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View focusedView = getCurrentFocus();
            if (inputManager != null && focusedView != null) {
                inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void closeNavDrawer() {
        // Needs a non-null mDrawerLayout.
        mDrawerLayout.closeDrawer(Gravity.START);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (activityImplementsNavDrawer() && mDrawerToggle != null) {
            // Keeps the toggle's icon state in step with the new configuration.
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    private boolean activityImplementsNavDrawer() {
        return mDrawerLayout != null;
    }

    private void startNavItemActivityForResult(Class<?> cls)
    {
        // Must stay equal to the check in onActivityResult and to the language nav item.
        int requestCode = DrawOptions.LANGUAGE;
        // Unlike startNavItemActivity, this adds no FROM_NAV extra.
        Intent intent = new Intent(this,cls);
        startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        //request code to specify language selection
        if (requestCode == DrawOptions.LANGUAGE)
        {
            // The result code is not checked, so any return with this request code, including a
            // cancel, rebuilds the activity. recreate exists from Honeycomb on; older versions
            // restart through the same intent and finish this instance.
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            {
                recreate();
            }
            else
            {
                startActivity(getIntent());
                finish();
            }
        }
    }

    private void startNavItemActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        // FROM_NAV tells the started screen it came from the drawer; AccountSetupActivity then
        // uses a normal back instead of the logout prompt.
        intent.putExtra(FROM_NAV, true);
        startActivity(intent);
    }

    private void showJoinProjectDialog() {
        new JoinProjectAlertDialog(this).show();
    }

    private void showLogoutDialog() {
        new LogoutAlert(this).show();
    }

    private void startEmailIntent()
    {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("plain/text");
        // The address comes through TranslationManager, while the subject is the app name from
        // com.dalvirel.api.R plus a fixed English suffix.
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{TranslationManager.getString(this, R.string.T_SUPPORT_EMAIL)});
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(com.dalvirel.api.R.string.app_name) + " Support, sent from App");
        startActivity(Intent.createChooser(sendIntent, "Send mail..."));
    }

    private void startWebBrowserIntent() {
        ProjectSummary activeProject = ProjectSummary.activeProjectSummary();
        // Does nothing when there is no active project summary or when its privacy URL is null or
        // empty.
        if ( activeProject != null ) {
            String privacyUrl = activeProject.getPrivacy_url();
            if ( privacyUrl != null && privacyUrl.length() > 0) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(privacyUrl));
                startActivity(Intent.createChooser(browserIntent, TranslationManager.getString(this, R.string.T_PROFILE_PRIVACY_POLICY_LAUNCH_TITLE)));
            }
        }
    }
}

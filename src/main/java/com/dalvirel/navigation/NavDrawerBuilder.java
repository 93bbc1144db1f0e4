/*
 * Assembles the navigation drawer list. Callers register option sets, and build then stores the
 * click listener, lets each set append header, action or language rows through the chained add
 * methods, and installs a NavListAdapter over the collected rows. A click maps the list position
 * back to that row's tag and forwards it to the listener. Only sets registered before build are
 * applied, and items is never cleared, so a second build appends the rows again.
 */
package com.dalvirel.navigation;

import android.app.Activity;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalvirel.activities.BaseActivity;
import com.dalvirel.live.R;
import com.dalvirel.managers.translations.TranslationManager;
import com.dalvirel.navigation.navItems.ActionItem;
import com.dalvirel.navigation.navItems.DrawItem;
import com.dalvirel.navigation.navItems.HeaderItem;
import com.dalvirel.navigation.navItems.LanguageDrawItem;

import java.util.ArrayList;
import java.util.List;

public class NavDrawerBuilder
{
    private Activity mActivity;
    private TranslationManager mTranslator;

    ListView mItemList;
    private BaseActivity.NavAction mActionListener;
    private List<NavDrawOptionSet> mOptionSets = new ArrayList<>();
    ArrayList<DrawItem> items = new ArrayList<>();

    public NavDrawerBuilder(Activity activity)
    {
        mActivity = activity;
        mTranslator = new TranslationManager();
        // The activity's layout must contain nav_drawer_content; otherwise findViewById gives null
        // and the next call throws.
        mItemList = mActivity.findViewById(R.id.nav_drawer_content);
        mItemList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Clicks that arrive before build sets the listener are ignored.
                if (mActionListener != null){
                    // The position indexes items directly, which holds because the adapter wraps
                    // this same list; header rows report DrawOptions.NONE.
                    int tag = items.get(position).getTag();
                    mActionListener.onClick(tag);
                }
            }
        });
    }

    public void addOptionSet(NavDrawOptionSet optionSet){
        mOptionSets.add(optionSet);
    }

    public void build(BaseActivity.NavAction actionListener){
        mActionListener = actionListener;
        for (NavDrawOptionSet optionSet : mOptionSets) {
            optionSet.addOptionSet(this);
        }
        NavListAdapter adapter =
                new NavListAdapter(items);
        mItemList.setAdapter(adapter);
    }

    public NavDrawerBuilder addHeaderItem(int titleId)
    {
        // Titles are translated once, when the row is added, with the activity as context.
        String translatedTitle = TranslationManager.translateString(mActivity, titleId);
        HeaderItem item = new HeaderItem(
                translatedTitle);
        items.add(item);
        // Returning this lets option sets chain their calls.
        return this;
    }

    public NavDrawerBuilder addItem(int titleId, @DrawableRes int drawable, int tag)
    {
        String translatedTitle = TranslationManager.translateString(mActivity, titleId);
        ActionItem item = new ActionItem(
                translatedTitle, tag, drawable);
        items.add(item);
        return this;

    }

    public NavDrawerBuilder addLanguageItem(int titleId, int tag)
    {
        String translatedTitle = TranslationManager.translateString(mActivity, titleId);
        LanguageDrawItem item = new LanguageDrawItem(
                translatedTitle, tag);
        items.add(item);
        return this;
    }
}

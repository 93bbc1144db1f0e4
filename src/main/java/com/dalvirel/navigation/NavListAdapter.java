/*
 * Adapts a fixed list of DrawItems to the drawer's list view. The constructor collects each layout
 * resource once, in the order it first appears. The layout's index in that list is the row's view
 * type, so getView can trust the holder kept in a recycled row's tag. Each DrawItem fills its
 * holder itself through bindToHolder.
 */
package com.dalvirel.navigation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalvirel.navigation.navItems.DrawItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawer list adapter. Each distinct item layout is its own view type, so a recycled row always
 * has the layout of the item bound to it.
 */
public class NavListAdapter extends BaseAdapter
{
    private List<DrawItem> mItems;
    /**
     * Distinct layout ids in first-seen order; e.g. item layouts A, B, A give [A, B], so the view
     * types are 0, 1, 0.
     */
    private List<Integer> mLayouts = new ArrayList<>();

    public NavListAdapter(List<DrawItem> items)
    {
        mItems = items;
        for (DrawItem item : items) {
            // contains keeps duplicates out, so every layout gets exactly one type index.
            if (!mLayouts.contains(item.getLayout())) {
                mLayouts.add(item.getLayout());
            }
        }
    }

    @Override
    public int getCount()
    {
        return mItems.size();
    }

    @Override
    public DrawItem getItem(int position)
    {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getViewTypeCount()
    {
        // Never less than 1, because the list view needs a positive type count even when there are
        // no items.
        return Math.max(1, mLayouts.size());
    }

    @Override
    public int getItemViewType(int position)
    {
        // The constructor added the layout of every item it was given, so indexOf finds it for
        // those items.
        return mLayouts.indexOf(getItem(position).getLayout());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        DrawItem item = getItem(position);
        DrawItemViewHolder holder;
        if (convertView == null) {
            // Inflated against the parent without attaching, so the parent supplies layout params
            // and the list view adds the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(item.getLayout(), parent, false);
            holder = new DrawItemViewHolder(view);
            view.setTag(holder);
        } else {
            // A recycled row has the same view type, and therefore the same layout, and carries
            // the holder set when it was inflated.
            holder = (DrawItemViewHolder) convertView.getTag();
        }
        // Binds new and recycled rows alike, overwriting whatever the previous item showed.
        item.bindToHolder(holder);
        return holder.itemView;
    }
}

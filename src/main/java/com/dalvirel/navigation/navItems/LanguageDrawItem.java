/*
 * Drawer row for choosing the language: it uses its own layout and shows the title beside a flag
 * bitmap for the active language.
 */
package com.dalvirel.navigation.navItems;

import android.content.Context;
import android.graphics.Bitmap;

import com.dalvirel.dao.Language;
import com.dalvirel.handlers.CLDataHandler;
import com.dalvirel.live.R;
import com.dalvirel.navigation.DrawItemViewHolder;

public class LanguageDrawItem extends DrawItem
{
    public LanguageDrawItem(String title, int tag)
    {
        super(title, tag, R.layout.nav_drawer_item_language);
    }

    @Override
    public void bindToHolder(DrawItemViewHolder holder)
    {
        holder.mTitleView.setText(mTitle);
        Context context = holder.itemView.getContext();
        // The flag is looked up on every bind, so it shows whichever language is active at that
        // moment.
        Bitmap flag = CLDataHandler.getLanguageFlag(context, Language.getActiveLanguageTag());
        holder.mImageView.setImageBitmap(flag);
    }
}

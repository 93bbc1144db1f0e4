/*
 * Adapts a list of Language objects for list and spinner widgets, showing each one's localized
 * name next to a flag bitmap. getView reuses the recycled row or inflates the row layout, then
 * fills the name text and the flag image for that position. getDropDownView hands off to getView,
 * so drop-down rows look the same as the collapsed row.
 */
package com.dalvirel.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvirel.dao.Language;
import com.dalvirel.handlers.CLDataHandler;
import com.dalvirel.live.R;

import java.util.List;

public class LanguageAdapter extends ArrayAdapter<Language> {

    private Context mContext;
    private int mListItemRes = R.layout.list_item_language;

    /**
     * The given layout replaces the field's default and is used both by ArrayAdapter and by this
     * class's own inflation in getView.
     */
    public LanguageAdapter(Context context, List<Language> languages, int layout){
        super(context, layout, languages);
        mListItemRes = layout;
        mContext = context;
    }

    public LanguageAdapter(Context context, List<Language> languages){
        this(context, languages, R.layout.list_item_language);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            // Inflating with a null parent means the root layout parameters in the row resource
            // are not resolved against the list.
            convertView = LayoutInflater.from(mContext).inflate(mListItemRes, null);
        }
        Language language = getItem(position);
        // The name is resolved with the adapter's context, so it follows that context's locale and
        // resources.
        setLanguageName(convertView, language.getName(mContext));
        setLanguageFlag(convertView, language.getTag());
        return convertView;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    private void setLanguageName(View convertView, String name) {
        TextView languageView = (TextView) convertView.findViewById(R.id.textViewLanguageName);
        languageView.setText(name);
    }


    private void setLanguageFlag(View convertView, String tag) {
        ImageView languageFlag = (ImageView) convertView.findViewById(R.id.imageViewLanguageFlag);
        // The flag bitmap is looked up by the language tag on every bind, including rebinding a
        // recycled row.
        Bitmap bm = CLDataHandler.getLanguageFlag(mContext,tag);
        languageFlag.setImageBitmap(bm);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Reusing getView gives drop-down entries the same layout, name and flag as the selected
        // entry.
        return getView(position, convertView, parent);
    }
}

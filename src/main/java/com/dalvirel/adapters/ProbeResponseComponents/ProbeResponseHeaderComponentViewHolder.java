/*
 * Creates and binds header rows of a probe response list. create inflates the title layout, wraps
 * it in a HeaderViewHolder, and passes that holder's itemView to this holder, so both share one
 * view. bindInfo casts the data to ProbeResponseHeader and writes the formatted title into the
 * shared text view.
 */
package com.dalvirel.adapters.ProbeResponseComponents;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvirel.adapters.ViewHolder.HeaderViewHolder;
import com.dalvirel.customviews.CLTextView;
import com.dalvirel.customviews.CLViewHolder;
import com.dalvirel.live.R;
import com.dalvirel.managers.translations.TranslationManager;
import com.dalvirel.models.CLAdapterData;
import com.dalvirel.models.ProbeResponseData.ProbeResponseHeader;

/**
 * Header row of a probe response list, formatting the response title into the translated title.
 */
public class ProbeResponseHeaderComponentViewHolder extends CLViewHolder implements ProbeResponseComponentViewHolder {

    HeaderViewHolder holder;

    /**
     * Private so that instances come only from create, which supplies a view and inner holder that
     * belong together.
     */
    private ProbeResponseHeaderComponentViewHolder(View itemView, HeaderViewHolder viewHolder, int viewType) {
        super(itemView, viewType);
        this.holder = viewHolder;
    }

    /**
     * The view type is passed through to CLViewHolder unchanged.
     */
    public static ProbeResponseHeaderComponentViewHolder create(ViewGroup viewGroup, int viewType){
        HeaderViewHolder viewHolder = getHeaderViewHolder(viewGroup);
        return new ProbeResponseHeaderComponentViewHolder(viewHolder.itemView, viewHolder, viewType);
    }

    @NonNull
    private static HeaderViewHolder getHeaderViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_probe_response_title, viewGroup, false);
        CLTextView textview = (CLTextView) view.findViewById(R.id.textview_title);
        return new HeaderViewHolder(view, textview);
    }

    @Override
    public void bindInfo(CLAdapterData data) {
        // The translated title pattern takes the title as its argument.
        String translatedText = TranslationManager.translateString(holder.getHeaderTextView().getContext(), R.string.T_PROBE_LIST_ITEM_TITLE);
        // The cast throws ClassCastException if the adapter hands this row data that is not a
        // ProbeResponseHeader.
        translatedText = String.format(translatedText,((ProbeResponseHeader)data).getTitle());
        // The text view's own context supplies the translation, so no context is stored on the
        // holder.
        holder.getHeaderTextView().setText(translatedText);

    }
}

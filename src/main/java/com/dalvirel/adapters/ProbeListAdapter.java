/*
 * Binds a CProbeContainer to a RecyclerView with one row per probe, each showing a translated
 * title built from the author name and the message text. onCreateViewHolder inflates the row,
 * styles its icon and wraps the views in a ProbeViewHolder. onBindViewHolder reads the row's data
 * through ProbeListEnumerator and stores the probe id on the holder, which its click listener
 * passes, with the view and position, to the inherited listener. updateItems swaps the container
 * and redraws every row.
 */
package com.dalvirel.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvirel.customviews.CLImageView;
import com.dalvirel.customviews.CLTextView;
import com.dalvirel.handlers.styling.ResourceRetriever;
import com.dalvirel.handlers.styling.stylers.ProbeListItemIconStyler;
import com.dalvirel.handlers.styling.stylers.ViewStyler;
import com.dalvirel.live.R;
import com.dalvirel.managers.translations.TranslationManager;
import com.dalvirel.models.CProbeContainer;
import com.dalvirel.models.Enumerator.ProbeListEnumerator;
import com.dalvirel.models.Probe;
import com.dalvirel.models.ProbeItemData;

import java.io.Serializable;

public class ProbeListAdapter extends GenericRecyclerAdapter {


    // The items to display in your RecyclerView
    CProbeContainer probeContainer;

    /**
     * Only this view type gets a holder; onCreateViewHolder returns null for any other, so rows
     * must report type 0, the RecyclerView default.
     */
    private static final int VIEW_ITEM = 0;

    public ProbeListAdapter(Serializable items) {
        super(items);
        // The container is kept as a typed field for binding and counting; a Serializable that is
        // not a CProbeContainer makes this cast throw ClassCastException.
        probeContainer = (CProbeContainer) items;
    }

    @Override
    public void updateItems(Serializable items){
        probeContainer = (CProbeContainer) items;
        // With no per-item change information, every visible row is rebound from the new
        // container.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_probe, parent, false);
            CLTextView probeTitle = (CLTextView) v.findViewById(R.id.tv_probe_list_title);
            CLTextView probeDetail = (CLTextView) v.findViewById(R.id.tv_probe_list_subtitle);
            CLImageView probeImage = (CLImageView) v.findViewById(R.id.iv_probe_icon);
            // Icon styling runs once per created holder rather than on each bind, so recycled rows
            // keep it without repeating the work.
            styleProbeIcon(probeImage);
            holder = new ProbeViewHolder(v,probeTitle,probeDetail,probeImage);
        }
        return holder;
    }

    private void styleProbeIcon(CLImageView probeImage) {
        Context context = probeImage.getContext().getApplicationContext();
        ResourceRetriever resourceRetriever = ResourceRetriever.instance(context);
        ViewStyler styler = new ViewStyler(context);
        styler.addBehaviour(new ProbeListItemIconStyler(context,null,resourceRetriever));
        styler.applyStyle(probeImage);
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProbeViewHolder viewHolder = (ProbeViewHolder)holder;
        if(viewHolder!=null) {
            // The raw probe array is checked first so that null entries are skipped; such rows are
            // left with whatever they showed before.
            Probe currentProbe = probeContainer.getProbes()[position];
            if (currentProbe != null) {
                ProbeItemData probeItemData = ProbeListEnumerator.getAtIndex(probeContainer, position);

                viewHolder.probeDetails.setText(probeItemData.getMessageText());
                // The translated title pattern is formatted with the author name as its only
                // argument.
                String title = String.format(TranslationManager.translateString(holder.itemView.getContext(), R.string.T_PROBE_LIST_ITEM_TITLE),probeItemData.getAuthorName());
                viewHolder.probeTitle.setText(title);
                // Keeping the id on the holder lets the click handler report it without reading
                // the container again.
                viewHolder.setProbeId(probeItemData.getProbeId());
            }
        }
    }


    @Override
    public int getItemCount() {
        // The count comes from getProbeCount, not from the array length, so both must agree for
        // the index in onBindViewHolder to stay in range.
        return probeContainer.getProbeCount();
    }


    /**
     * An inner, non-static class so the click handler can reach the adapter's inherited listener.
     */
    public class ProbeViewHolder extends RecyclerView.ViewHolder {
        CLTextView probeTitle;
        CLTextView probeDetails;
        CLImageView probeImage;
        int probeId;

        public ProbeViewHolder(View itemView, CLTextView probeTitle, CLTextView probeDetail, CLImageView probeImage) {
            super(itemView);
            this.probeTitle = probeTitle;
            this.probeDetails = probeDetail;
            this.probeImage = probeImage;
            setupListener();
        }

        private void setupListener() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getPosition gives the row's position at click time, while probeId is the
                    // value from the most recent bind.
                    listener.onItemClick(itemView, getPosition(),probeId);
                }
            });
        }

        public void setProbeId(int probeId){
            this.probeId = probeId;
        }
    }
}

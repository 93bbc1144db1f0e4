/*
 * Builds its row list from a CProbeContainer, filtered by probe id: a header made from the first
 * message's author, then the messages in the order ProbeResponseEnumerator returns them. The reply
 * box is not stored; it is the one extra position after the list, so getItemCount, getItemViewType
 * and onBindViewHolder must agree on that offset. Each message row gets a view type from its media
 * style, so ProbeResponseMessageComponentViewHolder can build a matching layout. Calling
 * updateItems with a new container rebuilds every row.
 */
package com.dalvirel.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dalvirel.adapters.ProbeResponseComponents.ProbeResponseComponentViewHolder;
import com.dalvirel.adapters.ProbeResponseComponents.ProbeResponseHeaderComponentViewHolder;
import com.dalvirel.adapters.ProbeResponseComponents.ProbeResponseMessageComponentViewHolder;
import com.dalvirel.adapters.ProbeResponseComponents.ProbeResponseReplyComponentViewHolder;
import com.dalvirel.models.CLAdapterData;
import com.dalvirel.models.CMedia;
import com.dalvirel.models.CProbeContainer;
import com.dalvirel.models.Enumerator.ProbeResponseEnumerator;
import com.dalvirel.models.ProbeResponseData.ProbeResponseHeader;
import com.dalvirel.models.ProbeResponseData.ProbeResponseMessage;
import com.dalvirel.models.Styles.AudioStyles;
import com.dalvirel.models.Styles.ImageStyles;
import com.dalvirel.models.Styles.VideoStyles;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One probe's conversation: a header row, one row per message and the reply box last.
 */
public class ProbeResponseAdapter extends GenericRecyclerAdapter {

    // Message types as ProbeResponseMessageComponentViewHolder reads them.
    private static final int VIEW_MESSAGE_AUDIO = -3;
    private static final int VIEW_MESSAGE_IMAGES = -2;
    private static final int VIEW_MESSAGE_VIDEO = -1;
    private static final int VIEW_MESSAGE = 0;
    /**
     * Header and reply are positive, so every other value, including 0 and the negative media
     * types, goes to the message holder.
     */
    private static final int VIEW_HEADER = 1;
    private static final int VIEW_REPLY = 2;

    /**
     * Used to pick this probe's messages out of each container given to updateItems.
     */
    private int probeId;
    /**
     * Position 0 is the header, and positions 1 to size-1 are ProbeResponseMessage rows.
     */
    private ArrayList<CLAdapterData> rows = new ArrayList<>();

    public ProbeResponseAdapter(CProbeContainer container, int probeId) {
        // The base constructor keeps nothing; the rows come from updateItems below.
        super(container);
        this.probeId = probeId;
        // probeId must be set before this call, because updateItems filters by it.
        updateItems(container);
    }

    @Override
    public void updateItems(Serializable items) {
        ArrayList<CLAdapterData> messages = ProbeResponseEnumerator.getMessages((CProbeContainer) items, probeId);
        // The header names the author of the probe's first message.
        String title = messages.isEmpty() ? "" : ((ProbeResponseMessage) messages.get(0)).getName();
        rows = new ArrayList<>();
        rows.add(new ProbeResponseHeader(title));
        rows.addAll(messages);
        // Refreshes every row, since positions can shift when messages are added or removed.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_HEADER) {
            return ProbeResponseHeaderComponentViewHolder.create(parent, viewType);
        } else if (viewType == VIEW_REPLY) {
            return ProbeResponseReplyComponentViewHolder.create(parent, viewType);
        }
        return ProbeResponseMessageComponentViewHolder.create(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The reply position lies past the end of rows, so its holder is bound with null.
        CLAdapterData data = position < rows.size() ? rows.get(position) : null;
        ((ProbeResponseComponentViewHolder) holder).bindInfo(data);
    }

    @Override
    public int getItemViewType(int position) {
        // With no messages, rows holds only the header: the item count is 2, position 0 is the
        // header and position 1 is the reply.
        if (position == 0) {
            return VIEW_HEADER;
        } else if (position >= rows.size()) {
            return VIEW_REPLY;
        }
        // Positions 1 to rows.size()-1 are messages, so this cast holds; for example, three
        // messages give four rows and items 0 to 4, and only positions 1 to 3 reach this line.
        CMedia media = ((ProbeResponseMessage) rows.get(position)).getMedia();
        if (media == null) {
            return VIEW_MESSAGE;
        } else if (media.getStyles() instanceof AudioStyles) {
            return VIEW_MESSAGE_AUDIO;
        } else if (media.getStyles() instanceof ImageStyles) {
            return VIEW_MESSAGE_IMAGES;
        } else if (media.getStyles() instanceof VideoStyles) {
            return VIEW_MESSAGE_VIDEO;
        }
        // Media with any other style is shown as a plain text message.
        return VIEW_MESSAGE;
    }

    @Override
    public int getItemCount() {
        // One more than rows, for the reply box that follows the last message.
        return rows.size() + 1;
    }
}

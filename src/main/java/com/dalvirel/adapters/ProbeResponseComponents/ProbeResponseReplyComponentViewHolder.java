/*
 * Creates reply-box rows for a probe response list. create inflates the reply layout, finds its
 * text entry and reply button, and wraps them in a ReplyViewHolder whose itemView also serves as
 * this holder's view. bindInfo binds no data, so the row's content comes only from its layout and
 * any later user input.
 */
package com.dalvirel.adapters.ProbeResponseComponents;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvirel.adapters.ViewHolder.ReplyViewHolder;
import com.dalvirel.customviews.CLButton;
import com.dalvirel.customviews.CLEditText;
import com.dalvirel.customviews.CLViewHolder;
import com.dalvirel.live.R;
import com.dalvirel.models.CLAdapterData;

public class ProbeResponseReplyComponentViewHolder extends CLViewHolder implements ProbeResponseComponentViewHolder{

    ReplyViewHolder holder;

    /**
     * Public, unlike its sibling holders' constructors, and it takes the view type before the
     * inner holder.
     */
    public ProbeResponseReplyComponentViewHolder(View itemView, int viewType, ReplyViewHolder viewHolder) {
        super(itemView, viewType);
        this.holder = viewHolder;
    }

    public static ProbeResponseReplyComponentViewHolder create(ViewGroup viewGroup, int viewType){
        ReplyViewHolder holder = getReplyViewHolder(viewGroup);
        return new ProbeResponseReplyComponentViewHolder(holder.itemView, viewType, holder);
    }

    @NonNull
    private static ReplyViewHolder getReplyViewHolder(ViewGroup viewGroup) {
        // Inflated against the parent for layout parameters but not attached, leaving attachment
        // to RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_probe_response_reply_box, viewGroup, false);
        CLEditText editText = (CLEditText) view.findViewById(R.id.edittext_text_entry);
        CLButton button = (CLButton) view.findViewById(R.id.button_reply);
        return new ReplyViewHolder(view, editText, button);
    }

    @Override
    public void bindInfo(CLAdapterData data) {

    }
}

/*
 * Wires the edit text and the button to the default EventBus once, in the constructor. Subscribers
 * receive ProbeHasReplyTextEvent and ReplyButtonClickedEvent without holding a reference to the
 * holder.
 */
package com.dalvirel.adapters.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dalvirel.customviews.CLButton;
import com.dalvirel.customviews.CLEditText;
import com.dalvirel.events.ProbeHasReplyTextEvent;
import com.dalvirel.events.ReplyButtonClickedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The reply box. Typing reports whether there is text; the button sends the trimmed text, unless
 * it is empty.
 */
public class ReplyViewHolder extends RecyclerView.ViewHolder {

    public ReplyViewHolder(View itemView, final CLEditText editText, CLButton replyButton) {
        super(itemView);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Posted after every edit, even when the has-text state has not changed; text made
                // only of spaces counts as empty.
                EventBus.getDefault().post(new ProbeHasReplyTextEvent(s.toString().trim().length() > 0));
            }
        });

        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so it reflects the box's current content.
                String text = editText.getText().toString().trim();
                if (text.length() > 0) {
                    EventBus.getDefault().post(new ReplyButtonClickedEvent(text));
                }
            }
        });
    }
}

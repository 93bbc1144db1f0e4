package com.dalvirel.discussion.viewcontrollers;

import android.view.View;

import com.dalvirel.discussion.Forum;
import com.dalvirel.stimuli.StimuliView;

/**
 * The forum's stimuli at the top of the list. They are loaded once, when the row is created, so
 * rebinding does not reload them.
 */
public class ForumStimuli extends RecycleViewCell<Forum> {

    public ForumStimuli(Forum forum, View itemView) {
        super(itemView);
        forum.loadStimuli(itemView.getContext(), (StimuliView) itemView);
    }

    @Override
    public void bindView(Forum forum) {
    }
}

package com.dalvirel.discussion;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;

import com.dalvirel.BaseApplication;
import com.dalvirel.CLDatabase;
import com.dalvirel.dao.Option;
import com.dalvirel.dao.Post;
import com.dalvirel.dao.PostDao;
import com.dalvirel.dao.Question;
import com.dalvirel.dao.Task;
import com.dalvirel.dao.User;
import com.dalvirel.handlers.CLDataHandler;
import com.dalvirel.piping.PipingHandler;
import com.dalvirel.stimuli.StimuliView;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * A discussion task. Its first question carries the stimuli and its answer option collects the
 * posts, so every post of the forum has that option's id.
 */
public class Forum {

    /**
     * Question parameter; "false" makes the forum private: each user sees only their own thread.
     * Any other value, or none, makes it public.
     */
    private static final String PARAM_PUBLIC = "public";

    private Task mTask;
    private Question mQuestion;
    private Option mOption;

    public Forum(Task task) {
        mTask = task;
        mQuestion = task.getQuestions().get(0);
        mOption = mQuestion.getForumOption();
    }

    /**
     * Reads the forum's task id from "FORUM_ID".
     */
    public static Forum forumFromBundle(Bundle bundle) {
        return new Forum(CLDataHandler.getTaskOfId(bundle.getLong("FORUM_ID")));
    }

    public long getForumTaskId() {
        return mTask.getId();
    }

    public Option getForumOption() {
        return mOption;
    }

    public long getForumOptionId() {
        return mOption.getId();
    }

    public Spanned getForumTitle(Context context) {
        return Html.fromHtml(PipingHandler.pipeText(context, mTask.getTitle()));
    }

    public void loadStimuli(Context context, StimuliView stimuliView) {
        stimuliView.setContent(context, mQuestion.getId());
    }

    public boolean isPublic() {
        String value = CLDataHandler.getPropertiesForQuestion(BaseApplication.sApplicationContext, mQuestion.getId()).get(PARAM_PUBLIC);
        return !"false".equalsIgnoreCase(value);
    }

    public boolean currentUserHasPosted() {
        QueryBuilder<Post> query = postQuery();
        query.where(PostDao.Properties.User_id.eq(User.getLoggedInUserId()));
        return query.count() > 0;
    }

    /**
     * The threads of the forum, oldest first.
     */
    public List<Post> getRootPosts() {
        QueryBuilder<Post> query = postQuery();
        query.where(PostDao.Properties.Parent_id.isNull());
        query.orderAsc(PostDao.Properties.Selected_at);
        return query.list();
    }

    /**
     * The user's own thread, oldest first: the user's first root post, then every reply in it.
     * Empty until the user has posted.
     */
    public List<Post> getPrivateForumPosts() {
        List<Post> posts = new ArrayList<>();
        QueryBuilder<Post> query = postQuery();
        query.where(PostDao.Properties.Parent_id.isNull());
        query.where(PostDao.Properties.User_id.eq(User.getLoggedInUserId()));
        query.orderAsc(PostDao.Properties.Selected_at);
        List<Post> roots = query.list();
        if (!roots.isEmpty()) {
            Post root = roots.get(0);
            posts.add(root);
            posts.addAll(root.getAllWithThisTopLevelPost());
        }
        return posts;
    }

    /**
     * True when a post of this forum probes the current user.
     */
    public boolean isProbed() {
        return getProbedPost() != null;
    }

    public Post getTopLevelPostOfProbe() {
        Post probedPost = getProbedPost();
        return probedPost != null ? probedPost.getTopLevel() : null;
    }

    private Post getProbedPost() {
        QueryBuilder<Post> query = postQuery();
        query.where(PostDao.Properties.Probe.eq(true));
        for (Post post : query.list()) {
            if (post.hasProbeForCurrentUser()) {
                return post;
            }
        }
        return null;
    }

    private QueryBuilder<Post> postQuery() {
        QueryBuilder<Post> query = CLDatabase.getPostDao().queryBuilder();
        query.where(PostDao.Properties.Option_id.eq(getForumOptionId()));
        return query;
    }
}

/*
 * Tests the project's task list. Tapping a row starts the activity for that row's kind, which is
 * checked through the next started intent's class and a long extra. The first test checks the
 * list's texts and the "new" badge on task 11, which clears once the task is opened. It then
 * switches to the second tab, which lists two forums opening the public and private forum
 * activities. The second test adds a TaskListFragment into the activity's content view and checks
 * it shows the project's tasks.
 */
package com.dalvirel.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.dalvirel.AppHost;
import com.dalvirel.CLDatabase;
import com.dalvirel.activities.TaskActivity;
import com.dalvirel.discussion.activities.ForumActivity;
import com.dalvirel.discussion.activities.PrivateForumActivity;
import com.dalvirel.fragments.TaskListFragment;
import com.dalvirel.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskListTest {

    private static Intent tapRow(Activity tasks, int position) {
        ListView list = tasks.findViewById(R.id.pull_to_refresh_listview);
        // No row view is passed, and the position doubles as the row id.
        list.performItemClick(null, position, position);
        // Reading the next started activity takes it off the shadow's queue, so each tap is
        // checked alone.
        return shadowOf(tasks).getNextStartedActivity();
    }

    private static void assertOpens(Intent intent, Class<?> activity, String key, long taskId) {
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        // The default is 0, so a missing extra fails for any nonzero expected id.
        assertEquals(taskId, intent.getLongExtra(key, 0));
    }

    @Test
    public void listShowsTabsAndRowsAndOpensEachKindOfTask() {
        Activity tasks = AppHost.openProject(AppHost.startToProjectList());
        ListView list = tasks.findViewById(R.id.pull_to_refresh_listview);
        List<String> texts = AppHost.texts(tasks);
        assertTrue(texts.toString(), texts.containsAll(List.of("Everyday Travel", "Tasks", "Discussions",
                "About your travel", "Six quick questions", "Show us your trip", "Quick sort")));
        View row = list.getAdapter().getView(0, null, list);
        // Row 0 shows the "new" badge before it has been opened.
        assertEquals(View.VISIBLE, row.findViewById(R.id.txvNew).getVisibility());

        assertOpens(tapRow(tasks, 0), TaskActivity.class, "task", 11);
        // Opening the task clears is_new in the database. A row rebuilt without a recycled view
        // then hides the badge.
        assertFalse(CLDatabase.getCurrentDaoSession().getTaskDao().load(11L).getIs_new());
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.txvNew).getVisibility());

        // The second tab swaps the list to discussions. settle lets the list reload before its two
        // rows are read.
        tasks.findViewById(R.id.btnTaskList2).performClick();
        AppHost.settle();
        assertTrue(AppHost.texts(tasks).containsAll(List.of("Travel tips", "Travel diary")));
        assertEquals(2, list.getAdapter().getCount());
        assertOpens(tapRow(tasks, 0), ForumActivity.class, "FORUM_ID", 21);
        assertOpens(tapRow(tasks, 1), PrivateForumActivity.class, "FORUM_ID", 22);
    }

    @Test
    public void listFragmentAddedIntoAContainerShowsTheProjectsTasks() {
        AppCompatActivity tasks = (AppCompatActivity) AppHost.openProject(AppHost.startToProjectList());
        TaskListFragment fragment = new TaskListFragment();
        // commitNow attaches the fragment at once, so its view exists on the next line.
        tasks.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        AppHost.settle();
        // The fragment's view must sit inside a FrameLayout.
        assertTrue(fragment.getView().getParent() instanceof FrameLayout);
        List<String> texts = AppHost.texts(fragment.getView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Everyday Travel", "About your travel", "Show us your trip")));
    }
}

/*
 * Shows the active project's task lists on a two-tab screen: the first list goes to the main tab
 * and, when there is a second, it goes to the other tab, each with its own controller and adapter.
 * onCreateView loads the lists, wires both tab buttons to setTaskList and picks the main list;
 * setTaskList swaps the ListView's adapter, and buildList then asks that adapter to reload.
 * Tapping a row clears the task's new flag, stores it and launches the task. While resumed, the
 * fragment is registered on the default EventBus for network responses, and the shown list reloads
 * on each resume and activity result.
 */
package com.dalvirel.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvirel.customviews.touchviews.TabButton;
import com.dalvirel.dao.Project;
import com.dalvirel.dao.Task;
import com.dalvirel.dao.TaskList;
import com.dalvirel.events.NetworkResponseEvent;
import com.dalvirel.handlers.CLDataHandler;
import com.dalvirel.live.R;
import com.dalvirel.managers.translations.TranslationManager;
import com.dalvirel.modules.CNetwork;
import com.dalvirel.task.TaskListAdapter;
import com.dalvirel.task.TaskListController;
import com.dalvirel.task.launcher.TaskLauncher;
import com.dalvirel.task.launcher.TaskLauncherFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TaskListFragment extends CLBaseFragment
        {

        /**
         * These two values are both tab selectors for setTaskList and indexes into mTaskLists:
         * index 0 is the main list and index 1 the anytime list.
         */
        private static final int               MAINLIST     = 0;
        private static final int               ANYTIMELIST  = 1;
        private ListView                       mList;
        /**
         * This is filled in onCreateView from the data handler, and only its first two entries are
         * ever shown.
         */
        private ArrayList<TaskList>            mTaskLists     = new ArrayList<>();
        private TaskListAdapter                mMainAdapter   = null;
        private TaskListAdapter                mAnytimeAdapter = null;
        public static String                   PROJECT_ID_TAG = "PROJECT_ID";


        @Override
        public View onCreateView(LayoutInflater inflater,ViewGroup vg,Bundle savedInstanceState)
                {
                final RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.background_template,vg,false);
                final View content = inflater.inflate(R.layout.fragment_task_list,null);
                final RelativeLayout contentContainer = layout.findViewById(R.id.content);
                contentContainer.addView(content);

                final TabButton mainListButton = layout.findViewById(R.id.btnTaskList1);
                final TabButton anytimeListButton = layout.findViewById(R.id.btnTaskList2);
                
                // Each tab button is told about the other. select is called before any listener is
                // attached, so the starting list is chosen by the setTaskList call at the end of
                // this method.
                mainListButton.setOtherButton(anytimeListButton);
                mainListButton.select();
                mainListButton.setOnSelectListener(new TabButton.SelectListener(){
                    @Override
                    public void onTabButtonSelected(){
                        setTaskList( MAINLIST );
                    }
                });
                
                anytimeListButton.setOtherButton(mainListButton);
                anytimeListButton.deselect();
                anytimeListButton.setOnSelectListener(new TabButton.SelectListener(){
                    @Override
                    public void onTabButtonSelected(){
                        setTaskList( ANYTIMELIST );
                    }
                });
                

                mList = layout.findViewById(R.id.pull_to_refresh_listview);
                mList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                    @Override
                    public void onItemClick(AdapterView<?> adapter, View view, int position, long id)
                            {
                            // The list is disabled and unfocused while the task starts, so a
                            // second tap cannot start another task meanwhile. It is enabled again
                            // after launchTask returns.
                            mList.setEnabled(false);
                            mList.setFocusable(false);
                            final Task selectedTask = ((TaskListAdapter)adapter.getAdapter()).getItem(position);

                            // The new flag is cleared and saved before launching, so the row no
                            // longer counts as new when the list reloads.
                            if (selectedTask.getIs_new())
                                    {
                                    selectedTask.setIs_new(false);
                                    CLDataHandler.updateTask(selectedTask);
                                    }
                            startTask( selectedTask );
                            mList.setEnabled(true);
                            mList.setFocusable(true);
                            }});

                // set project name on title bar
                final Project project = Project.activeProject();
                final String titleString = project.getTitle();
                if( titleString != null ){
                    final TextView title = layout.findViewById(R.id.txvTaskListProject);
                    title.setText( titleString );
                }

                // A null result is treated as no lists.
                List<TaskList> list = CLDataHandler.getTaskListsForProject(getActivity(),project.getId());
                if (list != null)
                        {
                        mTaskLists.addAll(list);
                        }


                // With zero or one list there is nothing to switch to, so the tab bar is hidden.
                // With two or more lists, the tabs take the labels of the first two.
                if( mTaskLists.size() <= 1 )
                        {
                        // hide the top bar
                        final LinearLayout rlayAnytimeActivityBar = layout.findViewById(R.id.rlayAnytimeActivityBar);
                        rlayAnytimeActivityBar.setVisibility( View.GONE );
                        }
                    else {
                        // set labels
                        mainListButton.setText(mTaskLists.get(MAINLIST).getLabel());
                        anytimeListButton.setText(mTaskLists.get(ANYTIMELIST).getLabel());
                    }
                
                // With no lists neither adapter is made, and setTaskList leaves the ListView
                // without an adapter, so the screen stays empty. With exactly one list only
                // mMainAdapter exists.
                if (mTaskLists.size() > 0){
                    TaskListController controller = new TaskListController( mTaskLists.get(MAINLIST) );
                    mMainAdapter = new TaskListAdapter( controller );

                    if( mTaskLists.size() > 1 ){
                        controller = new TaskListController( mTaskLists.get(ANYTIMELIST) );
                        mAnytimeAdapter = new TaskListAdapter( controller );
                    }
                }

                setTaskList( MAINLIST );

                return layout;
            }
        
        
        @Subscribe
        public void receivedNetworkStatus(NetworkResponseEvent response){
            if(!response.isResponseSucceeded() && response.getResponseCode() == CNetwork.STATUS_CODE_METHOD_NOT_ALLOWED){
                final String title = TranslationManager.translateString(getActivity(), R.string.T_PROBE_NOT_SENT_TITLE);
                final String body = TranslationManager.translateString(getActivity(), R.string.T_PROBE_NOT_SENT_TEXT);
                final String ok = TranslationManager.translateString(getActivity(), R.string.T_GLOBAL_OK);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(title);
                builder.setMessage(body);
                builder.setPositiveButton(ok,null);
                builder.show();
            }
        }


        @Override
        public void onResume()
                {
                super.onResume();
                
                // EventBus throws if the same subscriber registers twice, so registration is
                // checked first. Together with onPause, this means the fragment receives events
                // only while it is resumed.
                if (!EventBus.getDefault().isRegistered(TaskListFragment.this)){
                    EventBus.getDefault().register(TaskListFragment.this);
                }
                
                // Reloads the shown list so that changes made while the fragment was paused, such
                // as by a launched task, become visible.
                buildList();

                }
        
        
        @Override
        public void onPause()
                {
                super.onPause();
                if (EventBus.getDefault().isRegistered(TaskListFragment.this)){
                    EventBus.getDefault().unregister(TaskListFragment.this);
                }
                }


        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data)
        {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the shown list whenever an activity delivers a result to this fragment.
        buildList();
    }


        /**
         * Initiates and starts the given task
         *
         * @param task the task to launch
         */
        private void startTask(Task task)
            {
            // Stored responses and answers that are not finished are deleted first. The factory
            // then picks a launcher for this task, which starts it from the hosting activity.
            CLDataHandler.deleteResponsesAndAnswerNotFinished();
            TaskLauncher taskLauncher = TaskLauncherFactory.getInstance().createForTask( task );
            taskLauncher.launchTask( getActivity(), task );
            }
        
        
        private void buildList()
                {

                // Does nothing before the view exists or while no adapter is set. Otherwise the
                // adapter refreshes its data through its controller.
                if (mList != null && mList.getAdapter() != null )
                        {
                        // we need to reload the data when we arrive here
                        // so we just load it in our controller (which does the retrieving of data)
                        ((TaskListAdapter) mList.getAdapter()).refreshList();
                        }


                }


        /***
         * Sets the selected list to the view, if the adapter is set that is ...
         * @param list, which list to set (defined constants at the top of this file)
         */
        private void setTaskList( int list){
            // Clearing the adapter first means a requested list that has no adapter, such as
            // ANYTIMELIST when there is only one task list, leaves the ListView empty instead of
            // showing the previous list. buildList still runs when mList is null, and then does
            // nothing.
            if( mList != null ){
                // set adapter to null to clear the screen
                mList.setAdapter(null);

                // show the correct list
                if( list == MAINLIST && mMainAdapter != null ){
                    mList.setAdapter(mMainAdapter);
                } else if( list == ANYTIMELIST && mAnytimeAdapter != null){
                    mList.setAdapter(mAnytimeAdapter);
                }
            }
            // build list sets the data in the adapter
            buildList();
        }




    }

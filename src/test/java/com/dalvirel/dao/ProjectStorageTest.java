/*
 * Parses the stub server's project JSON for project 1 and stores it inside one database
 * transaction. It then reads the project back through queries and the entities' lazy relations:
 * task lists ordered by position, the first list's tasks, the survey's questions and the first
 * question's options. Next it stores a response to the survey and repeats the whole store. The
 * response must survive the cleanup calls and still pass the project filter. The application
 * context is set before each test, ahead of the first CLDatabase call.
 */
package com.dalvirel.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalvirel.BaseApplication;
import com.dalvirel.CLDatabase;
import com.dalvirel.deserializers.root.ProjectRootDeserializer;
import com.google.gson.stream.JsonReader;

import java.io.FileReader;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Stores the stub server's project the way ProjectDownloader does and reads its structure back
 * through the DAOs and the entities' relations.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectStorageTest {

    @Before
    public void setUp() {
        BaseApplication.sApplicationContext = RuntimeEnvironment.getApplication();
    }

    private Project storeProject() throws Exception {
        SQLiteDatabase database = CLDatabase.getCurrentDaoSession().getDatabase();
        // Removal, insert and the three cleanups commit together. If parsing or storing throws,
        // endTransaction runs without setTransactionSuccessful and the whole step is rolled back.
        database.beginTransaction();
        try (JsonReader reader = new JsonReader(new FileReader("stubs/server/data/projects/1/project.json"))) {
            // Deleting project 1 first lets the same project be stored twice, as the second call
            // in the test does.
            Project.RemoveProjectWithId(RuntimeEnvironment.getApplication(), 1L);
            Project project = new ProjectRootDeserializer().parseProjectRoot(reader);
            project.insertOrReplace(CLDatabase.getProjectDao());
            // The cleanups run after the new project is in place and inside the same transaction;
            // the test checks that a response tied to one of its tasks is left alone.
            Response.cleanup();
            Answer.cleanup();
            Selection.cleanup();
            database.setTransactionSuccessful();
            return project;
        } finally {
            database.endTransaction();
        }
    }

    @Test
    public void storedProjectReadsBackThroughDaosAndRelations() throws Exception {
        storeProject();
        DaoSession session = CLDatabase.getCurrentDaoSession();

        Project project = Project.getProjectWithId(1L);
        assertNotNull(project);

        List<TaskList> taskLists = session.getTaskListDao().queryBuilder()
                .where(TaskListDao.Properties.Project_id.eq(1L))
                .orderAsc(TaskListDao.Properties.Position).list();
        // The stub project holds two task lists; ordering by Position makes index 0 the one
        // labelled Tasks.
        assertEquals(2, taskLists.size());
        assertEquals("Tasks", taskLists.get(0).getLabel());

        List<Task> tasks = taskLists.get(0).getTasks();
        assertEquals(5, tasks.size());
        Task survey = tasks.get(0);
        assertEquals(Long.valueOf(11), survey.getId());
        assertEquals(Long.valueOf(1), survey.getTask_list_id());

        List<Question> questions = survey.getQuestions();
        assertEquals(6, questions.size());
        Question first = questions.get(0);
        assertEquals(Long.valueOf(101), first.getId());
        assertEquals(survey.getId(), first.getTask().getId());

        List<Option> options = first.getOptions();
        assertEquals(4, options.size());
        for (Option option : options) {
            assertEquals("answer_option", option.getBase_type());
            assertEquals(first.getId(), option.getQuestion().getId());
        }

        // A response to a task of the project survives the next download's cleanup and is kept
        // by the project filter.
        Response response = new Response();
        response.setTask(survey);
        response.setFinished(true);
        response.setIteration(1);
        // insertOrReplace returns the row id, which is used below to load the response after the
        // project is stored again.
        long responseId = response.insertOrReplace(session.getResponseDao());
        // A second download of the same project: removal and cleanups run again while the response
        // already exists.
        storeProject();
        assertNotNull(session.getResponseDao().load(responseId));
        assertEquals(1, Response.filterResponsesOfProject(session.getResponseDao().loadAll(), project).size());
    }
}

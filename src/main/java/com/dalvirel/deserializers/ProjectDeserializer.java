/*
 * Builds a Project from a server JSON object and, as a side effect, saves its task lists and
 * conditions. Each child array is decoded through the Gson context and stamped with the project's
 * id. It is then written in one transaction per table. After that, the Project is looked up or
 * created by id and filled in. The project row is not saved here, so its children reach the
 * database first.
 */
package com.dalvirel.deserializers;

import com.dalvirel.dao.Condition;
import com.dalvirel.dao.ConditionDao;
import com.dalvirel.dao.Project;
import com.dalvirel.dao.TaskList;
import com.dalvirel.dao.TaskListDao;
import com.dalvirel.deserializers.factories.ModelCreator;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Arrays;

public class ProjectDeserializer implements JsonDeserializer<Project>  {

    private TaskListDao mTaskListDao;
    private ConditionDao mConditionDao;

    public ProjectDeserializer(TaskListDao taskListDao, ConditionDao conditionDao) {
        mTaskListDao = taskListDao;
        mConditionDao = conditionDao;
    }

    @Override
    public Project deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context)
            throws JsonParseException
    {

        JsonObject jsonObject = json.getAsJsonObject();
        DeserializerHelper helper = new DeserializerHelper(jsonObject);

        Long id = helper.deserializeLong("id");
        String title = helper.deserializeString("title");
        String description = helper.deserializeString("description");
        String code = helper.deserializeString("code");
        String status = helper.deserializeString("status");
        String sort = helper.deserializeString("sort");
        TaskList[] taskLists = context.deserialize(helper.deserializeJsonArray("task_lists"), TaskList[].class);

        // Child rows take the project id from this same JSON, so the link is set whether or not a
        // cached Project already exists.
        for (TaskList taskList : taskLists) {
            taskList.setProject_id(id);
        }

        // save the task lists
        TaskList.insertOrReplaceInTransaction(mTaskListDao, Arrays.asList(taskLists));

        // save conditions
        Condition[] conditions = context.deserialize(helper.deserializeJsonArray("conditions"), Condition[].class);

        for (Condition condition : conditions) {
            condition.setProject_id(id);
        }

        Condition.insertOrReplaceInTransaction(mConditionDao, Arrays.asList(conditions));

        // createOrFindExisting is keyed on the id alone; when a cached Project with that id is
        // returned, its title, description, code, status and sort are overwritten.
        Project project = (Project)ModelCreator.getInstance().createOrFindExisting(Project.class, new Object[]{id});
        project.setId(id);
        project.setTitle(title);
        project.setDescription(description);
        project.setCode(code);
        project.setStatus(status);
        project.setSort(sort);

        return project;
    }
}

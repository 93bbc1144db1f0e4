package com.dalvirel.deserializers.root;

import com.dalvirel.CLDatabase;
import com.dalvirel.dao.DaoSession;
import com.dalvirel.dao.Option;
import com.dalvirel.dao.Project;
import com.dalvirel.dao.Question;
import com.dalvirel.dao.QuestionParam;
import com.dalvirel.dao.Stimuli;
import com.dalvirel.dao.Task;
import com.dalvirel.dao.TaskList;
import com.dalvirel.deserializers.ProjectDeserializer;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

public class ProjectRootDeserializer extends RootDeserializer {

    /**
     * Reads {"project": {..}} or the bare project, storing the whole structure: task_lists, their
     * "tasks", the tasks' "questions", and the questions' "options", "stimuli" and "params". Every
     * level carries its server "id". The project row itself is left to the caller.
     */
    public Project parseProjectRoot(JsonReader reader) {
        DaoSession session = CLDatabase.getCurrentDaoSession();
        return new GsonBuilder()
                .registerTypeAdapter(Project.class, new ProjectDeserializer(session.getTaskListDao(), session.getConditionDao()))
                .registerTypeAdapter(TaskList.class, new StructureDeserializer<>(TaskList.class, "tasks", Task[].class, "task_list_id", null))
                .registerTypeAdapter(Task.class, new StructureDeserializer<>(Task.class, "questions", Question[].class, "task_id", null))
                .registerTypeAdapter(Question.class, new StructureDeserializer<>(Question.class, "options", Option[].class, "question_id",
                        new StructureDeserializer<>(Question.class, "stimuli", Stimuli[].class, "question_id",
                                new StructureDeserializer<>(Question.class, "params", QuestionParam[].class, "question_id", null))))
                .create()
                .fromJson(readRoot(reader, "project"), Project.class);
    }
}

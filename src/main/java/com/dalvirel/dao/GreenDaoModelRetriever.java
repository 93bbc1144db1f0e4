package com.dalvirel.dao;

import android.content.Context;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

public class GreenDaoModelRetriever {

    /**
     * Returns the first row matching the condition. With none, a new empty row of the given class is
     * inserted and returned, so it has an id and can be updated.
     */
    public static <T> T retrieveOrCreateGreenDaoModelType(Context context, Class<T> modelClass, AbstractDao<T, ?> dao,
            WhereCondition condition) {
        List<T> found = dao.queryBuilder().where(condition).list();
        if (!found.isEmpty()) {
            return found.get(0);
        }
        try {
            T model = modelClass.newInstance();
            dao.insert(model);
            return model;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException(modelClass.getName() + " needs a public no-argument constructor", e);
        }
    }
}

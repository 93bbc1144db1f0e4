package com.dalvirel.deserializers.factories;

import com.dalvirel.CLDatabase;
import com.dalvirel.dao.DaoSession;
import com.dalvirel.dao.Post;
import com.dalvirel.dao.PostDao;

import java.util.List;

/**
 * Lets deserializers update stored rows instead of adding copies.
 */
public class ModelCreator {

    private static final ModelCreator sInstance = new ModelCreator();

    public static ModelCreator getInstance() {
        return sInstance;
    }

    /**
     * The stored object for these keys, else a new one. The keys are {id}, or for a Post
     * {user_id, option_id, selected_at}.
     */
    public Object createOrFindExisting(Class<?> type, Object[] keys) {
        DaoSession session = CLDatabase.getCurrentDaoSession();
        Object found = null;
        if (type == Post.class) {
            if (keys[0] != null && keys[1] != null && keys[2] != null) {
                List<Post> posts = session.getPostDao().queryBuilder()
                        .where(PostDao.Properties.User_id.eq(keys[0]))
                        .where(PostDao.Properties.Option_id.eq(keys[1]))
                        .where(PostDao.Properties.Selected_at.eq(keys[2]))
                        .list();
                found = posts.isEmpty() ? null : posts.get(0);
            }
        } else if (keys[0] != null) {
            found = session.load(type, keys[0]);
        }
        try {
            return found != null ? found : type.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

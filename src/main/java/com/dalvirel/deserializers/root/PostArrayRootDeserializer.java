/*
 * Parses a post-list reply after readRoot strips an optional "posts" wrapper, using a Gson whose
 * Post and User adapters share one DaoSession's DAOs.
 */
package com.dalvirel.deserializers.root;

import com.dalvirel.dao.DaoSession;
import com.dalvirel.CLDatabase;
import com.dalvirel.dao.Post;
import com.dalvirel.dao.User;
import com.dalvirel.deserializers.PostDeserializer;
import com.dalvirel.deserializers.UserDeserializer;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

public class PostArrayRootDeserializer extends RootDeserializer {

    /** Reads [..] or {"posts": [..]}; authors and media are stored on the way. */
    public Post[] parsePostRoot(JsonReader reader) {
        // The session is read once per call, so both adapters work against the session that is
        // current when parsing starts.
        DaoSession session = CLDatabase.getCurrentDaoSession();
        return new GsonBuilder()
                .registerTypeAdapter(Post.class, new PostDeserializer(session.getMediaDao(), session.getUserDao(), session.getPostDao()))
                .registerTypeAdapter(User.class, new UserDeserializer(session.getMediaDao()))
                .create()
                .fromJson(readRoot(reader, "posts"), Post[].class);
    }
}

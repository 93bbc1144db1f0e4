package com.dalvirel.deserializers.root;

import com.dalvirel.CLDatabase;
import com.dalvirel.dao.User;
import com.dalvirel.deserializers.UserDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

public class UserRootDeserializer {

    static Gson createGson() {
        return new GsonBuilder()
                .registerTypeAdapter(User.class, new UserDeserializer(CLDatabase.getCurrentDaoSession().getMediaDao()))
                .create();
    }

    /** Reads the user object the reader is at; its media are stored on the way. */
    public User parseUserRoot(JsonReader reader) {
        return createGson().fromJson(reader, User.class);
    }
}

/*
 * Builds a Post from a server JSON object and stores its nested media and author through the
 * injected DAOs along the way. The nested objects are decoded through the Gson context and saved.
 * The author's id then becomes part of the key used to reuse a cached Post. The returned post is
 * filled in but not written to the post table by this method.
 */
package com.dalvirel.deserializers;

import com.dalvirel.dao.Media;
import com.dalvirel.dao.MediaDao;
import com.dalvirel.dao.Post;
import com.dalvirel.dao.PostDao;
import com.dalvirel.dao.User;
import com.dalvirel.dao.UserDao;
import com.dalvirel.deserializers.factories.ModelCreator;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class PostDeserializer implements JsonDeserializer<Post>  {

    private MediaDao mMediaDao;
    private UserDao mUserDao;
    private PostDao mPostDao;

    public PostDeserializer(MediaDao mediaDao, UserDao userDao, PostDao postDao) {
        mMediaDao = mediaDao;
        mUserDao = userDao;
        mPostDao = postDao;
    }

    @Override
    public Post deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context)
            throws JsonParseException
    {
        JsonObject jsonObject = json.getAsJsonObject();
        DeserializerHelper helper = new DeserializerHelper(jsonObject);

        Long id = helper.deserializeLong("id");
        String text = helper.deserializeString("text");
        String filename = helper.deserializeString("file_name");
        Integer filesize = helper.deserializeInt("file_size");
        String filetype = helper.deserializeString("file_type");
        Long parent_id = helper.deserializeLong("parent_id");
        boolean probe = helper.deserializeBoolean("probe");
        Long option_id = helper.deserializeLong("option_id");
        String media_state = helper.deserializeString("media_state");
        Long selected_at = helper.deserializeTimeZoneDateString("selected_at");
        Media media = context.deserialize(helper.deserializeJsonObject("media"), Media.class);
        User user = context.deserialize(helper.deserializeJsonObject("author"), User.class);

        // Both records are saved before the post lookup, and the author's id is read from the user
        // for the key below.
        media.insertOrReplace(mMediaDao);
        user.insertOrReplace(mUserDao);

        // The cached post is matched on author id, option id and selection time, not on the post's
        // own id.
        Post post = (Post)ModelCreator.getInstance().createOrFindExisting(Post.class, new Object[]{user.getId(), option_id, selected_at});

        // in case a post was inserted already, delete it so it can be replaced
        post.delete(mPostDao);

        // The server's id is used both as the local primary key and as server_id.
        post.setId(id);
        post.setServer_id(id);
        post.setText(text);
        post.setFilename(filename);
        post.setFilesize(filesize);
        post.setFiletype(filetype);
        post.setParent_id(parent_id);
        post.setProbe(probe);
        post.setOption_id(option_id);
        post.setSelected_at(selected_at);
        post.setMedia(media);
        post.setMedia_state(media_state);
        post.setUser_id(user.getId());
        post.setUser(user);
        post.setIs_expanded(false);

        return post;
    }
}

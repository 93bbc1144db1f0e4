/*
 * Builds a User from a server JSON object and saves any media it carries through the injected
 * MediaDao before the user is returned. The kind of value in the avatar field decides which of two
 * avatar columns gets set. The photo field is always decoded as media and saved. The User is then
 * reused or created by id, and every field read is copied onto it; the user row itself is not
 * saved here.
 */
package com.dalvirel.deserializers;

import com.dalvirel.dao.Media;
import com.dalvirel.dao.MediaDao;
import com.dalvirel.dao.User;
import com.dalvirel.deserializers.factories.ModelCreator;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class UserDeserializer implements JsonDeserializer<User>  {

    private MediaDao mMediaDao;

    public UserDeserializer(MediaDao mediaDao) {
        mMediaDao = mediaDao;
    }


    @Override
    public User deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context)
            throws JsonParseException
    {
        final JsonObject jsonObject = json.getAsJsonObject();
        DeserializerHelper helper = new DeserializerHelper(jsonObject);

        Long id = helper.deserializeLong("id");
        String email = helper.deserializeString("email");
        String uType = helper.deserializeString("type");
        String name = helper.deserializeString("name");
        String nickname = helper.deserializeString("nickname");
        String gender = helper.deserializeString("gender");
        String mobile_telephone = helper.deserializeString("mobile_telephone");
        String other_telephone = helper.deserializeString("other_telephone");
        String postcode = helper.deserializeString("postcode");
        String address = helper.deserializeString("address");
        String language = helper.deserializeString("language");
        String avatar_image_url = null;
        Long avatar_media_id = null;

        // the avatar is either a media object or a plain image url
        JsonElement avatar = json.getAsJsonObject().get("avatar");
        // The raw element is tested instead of a helper read, so the isJsonObject check sees
        // exactly what the server sent.
        if (avatar.isJsonObject()) {
            Media media = context.deserialize(avatar, Media.class);
            media.insertOrReplace(mMediaDao);
            // Only the media id is kept on the user, so avatar_image_url stays null in this branch
            // and avatar_media_id stays null in the other.
            avatar_media_id = media.getId();
        }
        else {
            avatar_image_url = helper.deserializeString("avatar");
        }

        boolean terms = helper.deserializeBoolean("terms");
        // An empty born_on string gives a null date.
        Long born_on = helper.deserializeDateString("born_on");
        Media media = context.deserialize(helper.deserializeJsonObject("photo"), Media.class);

        media.insertOrReplace(mMediaDao);

        User user = (User)ModelCreator.getInstance().createOrFindExisting(User.class, new Object[]{id});
        user.setId(id);
        user.setEmail(email);
        user.setType(uType);
        user.setName(name);
        user.setNickname(nickname);
        user.setGender(gender);
        user.setBorn_on(born_on);
        user.setMobile_telephone(mobile_telephone);
        user.setOther_telephone(other_telephone);
        user.setPostcode(postcode);
        user.setAddress(address);
        user.setTerms(terms);
        user.setAvatar_image_url(avatar_image_url);
        user.setAvatar_url_id(avatar_media_id);
        user.setPhoto(media);
        user.setLanguage_key(language);

        return user;
    }
}

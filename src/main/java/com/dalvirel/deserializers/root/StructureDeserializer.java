package com.dalvirel.deserializers.root;

import com.dalvirel.CLDatabase;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

/**
 * Reads one level of the project structure field by field (JSON keys are the entity's field
 * names) and stores its child levels, each child given this level's id in its link field.
 */
class StructureDeserializer<T> implements JsonDeserializer<T> {

    private static final Gson sPlainGson = new Gson();

    private final Class<T> mType;
    private final String mChildKey;
    private final Class<?> mChildArrayType;
    private final String mLinkField;
    private final StructureDeserializer<?> mNext;

    /** @param next another child list of the same level, or null */
    StructureDeserializer(Class<T> type, String childKey, Class<?> childArrayType, String linkField, StructureDeserializer<?> next) {
        mType = type;
        mChildKey = childKey;
        mChildArrayType = childArrayType;
        mLinkField = linkField;
        mNext = next;
    }

    @Override
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        storeChildren(json.getAsJsonObject(), context);
        return sPlainGson.fromJson(json, mType);
    }

    private void storeChildren(JsonObject json, JsonDeserializationContext context) {
        JsonElement children = json.get(mChildKey);
        if (children != null && children.isJsonArray()) {
            Long id = json.get("id").getAsLong();
            Object[] items = context.deserialize(children, mChildArrayType);
            try {
                for (Object item : items) {
                    Field link = item.getClass().getDeclaredField(mLinkField);
                    link.setAccessible(true);
                    link.set(item, id);
                    CLDatabase.getCurrentDaoSession().insertOrReplace(item);
                }
            } catch (ReflectiveOperationException e) {
                throw new JsonParseException(e);
            }
        }
        if (mNext != null) {
            mNext.storeChildren(json, context);
        }
    }
}

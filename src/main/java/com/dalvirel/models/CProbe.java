/*
 * Turns probe JSON into a CProbeContainer through one Gson instance, whose MediaStyles adapter
 * picks the concrete style class. The raw JSON is kept in private shared preferences under a key
 * ending in the logged-in user's id, so getStoredJson returns only that user's copy, which can
 * then go to parse. removeProbe returns a filtered copy. The download helpers walk the authors and
 * messages and hand each avatar and media URL to a single FileReferenceRetriever.
 */
package com.dalvirel.models;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvirel.BaseApplication;
import com.dalvirel.dao.User;
import com.dalvirel.media.FileReferenceRetriever;
import com.dalvirel.models.Styles.AudioStyles;
import com.dalvirel.models.Styles.ImageStyles;
import com.dalvirel.models.Styles.MediaStyles;
import com.dalvirel.models.Styles.VideoStyles;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses, stores (per user) and edits the probe JSON of GET /me/probes:
 * {"probes":[{"id":1,"messages":[{"author_id":2,"text":"..","media":{"file_name":"..","styles":{..}}}]}],
 *  "authors":[{"id":2,"name":"..","nickname":"..","type":"staff","avatar":{"styles":{"thumbnail":".."}}}]}
 */
public class CProbe {

    private static final String PREFS_NAME = "probes";
    private static final String KEY_PROBES_JSON = "probes_json_";

    /**
     * Shared by parse and store, so store accepts a body only if parse will later read it.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(MediaStyles.class, new JsonDeserializer<MediaStyles>() {
                @Override
                public MediaStyles deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                    // The kind of media follows from its style keys.
                    JsonObject styles = json.getAsJsonObject();
                    // Image is the fallback: styles with neither an mp3 nor an mp4 key become
                    // ImageStyles.
                    Class<? extends MediaStyles> kind = ImageStyles.class;
                    // mp3 is tested first, so styles holding both keys become AudioStyles.
                    if (styles.has("mp3")) {
                        kind = AudioStyles.class;
                    } else if (styles.has("mp4")) {
                        kind = VideoStyles.class;
                    }
                    // Delegating with the concrete class does not re-enter this adapter, which is
                    // registered for MediaStyles itself only.
                    return context.deserialize(json, kind);
                }
            })
            .create();

    /**
     * Never null: missing or unreadable JSON gives an empty container.
     */
    public static CProbeContainer parse(String json) {
        // Gson returns null for null or empty input, and fromJson turns parse errors into null, so
        // both cases fall back to an empty container.
        CProbeContainer container = fromJson(json);
        return container != null ? container : new CProbeContainer();
    }

    private static CProbeContainer fromJson(String json) {
        try {
            return GSON.fromJson(json, CProbeContainer.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Keeps the JSON for offline use; a body that is not probe JSON leaves the stored one.
     */
    public static void store(String json) {
        // Null, empty or malformed bodies give null here and are not written, so they cannot
        // overwrite a saved copy.
        if (fromJson(json) != null) {
            // The id suffix (for example probes_json_42 for user 42) keeps one copy per user, and
            // apply commits it in the background.
            getPreferences().edit().putString(KEY_PROBES_JSON + User.getLoggedInUserId(), json).apply();
        }
    }

    public static String getStoredJson() {
        // Null when this user has stored nothing; parse(null) then gives an empty container.
        return getPreferences().getString(KEY_PROBES_JSON + User.getLoggedInUserId(), null);
    }

    private static SharedPreferences getPreferences() {
        return BaseApplication.sApplicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Builds a new container and leaves the given one untouched. The authors are passed through
     * unchanged. A null container gives an empty one, and an unknown id keeps every probe.
     */
    public static CProbeContainer removeProbe(CProbeContainer container, int probeId) {
        if (container == null) {
            return new CProbeContainer();
        }
        List<Probe> kept = new ArrayList<>();
        for (Probe probe : container.getProbes()) {
            if (probe.getId() != probeId) {
                kept.add(probe);
            }
        }
        return new CProbeContainer(kept.toArray(new Probe[kept.size()]), container.getAuthors());
    }

    /**
     * Fetches the authors' avatars and every message's media ahead of display.
     */
    public static void extractAndUpdateMediaThumbnailsAndContents(CProbeContainer container) {
        // One retriever is reused for every avatar and media URL.
        FileReferenceRetriever retriever = new FileReferenceRetriever(null);
        Context context = BaseApplication.sApplicationContext;
        // Authors may be missing from the JSON, and avatars without styles are skipped.
        if (container.getAuthors() != null) {
            for (Author author : container.getAuthors()) {
                if (author.getAvatar() != null && author.getAvatar().getStyles() != null) {
                    retriever.retrieveFile(author.getAvatar().getStyles().getThumbnail(), context);
                }
            }
        }
        for (Probe probe : container.getProbes()) {
            for (CMessage message : probe.getMessages()) {
                downloadMediaThumbnailsAndContents(retriever, message.getMedia());
            }
        }
    }

    public static void downloadMediaThumbnailsAndContents(FileReferenceRetriever retriever, CMedia media) {
        // Messages without media, or media without styles, add no downloads; otherwise each URL
        // listed by the styles subclass is fetched.
        if (media != null && media.getStyles() != null) {
            for (String url : media.getStyles().getUrls()) {
                retriever.retrieveFile(url, BaseApplication.sApplicationContext);
            }
        }
    }
}

package com.dalvirel.media;

import com.dalvirel.CLDatabase;
import com.dalvirel.dao.OfflineFileReference;
import com.dalvirel.dao.OfflineFileReferenceDao;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the remote URL to local file pairs found while media loads, so that they are written
 * to the database only when the screen is idle (lists call AddAllToDatabase once scrolling stops).
 */
public class FileReferenceToDatabaseQueue
{
    /** How long a stored reference is kept: one week. */
    private static final long KEEP_MILLIS = 7L * 24 * 60 * 60 * 1000;

    private static final Map<String, String> sQueue = new LinkedHashMap<String, String>();


    public static synchronized void addToQueue(String url, String fileLocation)
    {
        sQueue.put(url, fileLocation);
    }

    /**
     * Stores every queued pair, one reference per URL, each kept for a week from now, and empties
     * the queue.
     */
    public static synchronized void AddAllToDatabase()
    {
        if (sQueue.isEmpty())
        {
            return;
        }

        OfflineFileReferenceDao dao = CLDatabase.getCurrentDaoSession().getOfflineFileReferenceDao();
        long expiresAt = System.currentTimeMillis() + KEEP_MILLIS;

        for (Map.Entry<String, String> entry : sQueue.entrySet())
        {
            List<OfflineFileReference> stored = dao.queryBuilder()
                    .where(OfflineFileReferenceDao.Properties.File_url.eq(entry.getKey())).list();
            OfflineFileReference reference = stored.isEmpty() ? new OfflineFileReference() : stored.get(0);
            reference.setFile_url(entry.getKey());
            reference.setFile_name(entry.getValue());
            reference.setExpires_at(expiresAt);
            dao.insertOrReplace(reference);
        }
        sQueue.clear();
    }
}

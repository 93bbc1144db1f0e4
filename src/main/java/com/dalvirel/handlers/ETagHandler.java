/*
 * Keeps the latest ETag for each API endpoint in the greenDAO session from CLDatabase, and looks
 * it up again. saveEtag delegates to createETagRequestData, which fetches an ETagRequestData
 * matched by endpoint, sets its tag, endpoint and the logged-in user id, and calls update on it.
 * The two getEtagWithApiEndPoint overloads query the same table, one by endpoint alone and one by
 * endpoint and user.
 */
package com.dalvirel.handlers;

import android.content.Context;

import com.dalvirel.CLDatabase;
import com.dalvirel.dao.DaoSession;
import com.dalvirel.dao.ETagRequestData;
import com.dalvirel.dao.ETagRequestDataDao;
import com.dalvirel.dao.GreenDaoModelRetriever;
import com.dalvirel.dao.User;

import de.greenrobot.dao.query.QueryBuilder;

public class ETagHandler
{
    public static void saveEtag( Context context, String eTag, String api_endPoint)
    {
        createETagRequestData(context, eTag, api_endPoint);
    }


    private static void createETagRequestData( final Context context, String latestETag, String api_endPoint)
    {

        DaoSession daoSession = CLDatabase.getCurrentDaoSession();

        // The match is on the endpoint alone, so the user id set below plays no part in finding
        // the record.
        ETagRequestData eTagRequestData = GreenDaoModelRetriever.retrieveOrCreateGreenDaoModelType(context,
                ETagRequestData.class,
                daoSession.getETagRequestDataDao(),
                ETagRequestDataDao.Properties.Api_endpoint.eq(api_endPoint));

        eTagRequestData.setEtag(latestETag);
        eTagRequestData.setApi_endpoint(api_endPoint);
        eTagRequestData.setUser_id(User.getLoggedInUserId());
        daoSession.getETagRequestDataDao().update( eTagRequestData);

    }

    public static ETagRequestData getEtagWithApiEndPoint(Context context, String api_endPoint, Long userId)
    {
        QueryBuilder<ETagRequestData> queryBuilder = CLDatabase.getCurrentDaoSession().getETagRequestDataDao().queryBuilder();
        queryBuilder.where(ETagRequestDataDao.Properties.Api_endpoint.eq(api_endPoint));
        queryBuilder.where(ETagRequestDataDao.Properties.User_id.eq(userId));

        // unique returns null when no row matches and throws when more than one row does.
        return queryBuilder.unique();

    }

    public static ETagRequestData getEtagWithApiEndPoint(Context context, String api_endPoint)
    {
        QueryBuilder<ETagRequestData> queryBuilder = CLDatabase.getCurrentDaoSession().getETagRequestDataDao().queryBuilder();
        queryBuilder.where(ETagRequestDataDao.Properties.Api_endpoint.eq(api_endPoint));

        // Without the user filter, rows saved by different users under the same endpoint would all
        // match here.
        return queryBuilder.unique();

    }


}

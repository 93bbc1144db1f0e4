package com.dalvirel.dao;

import android.content.Context;

/**
 * Entity that stores itself through its own DAO type D.
 */
public abstract class GreenDaoModel<D> {

    public abstract long insertOrReplace(D dao);

    /** Does nothing unless the entity overrides it. */
    public void archive(Context context) {
    }
}

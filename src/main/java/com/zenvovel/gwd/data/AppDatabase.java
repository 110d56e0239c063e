package com.zenvovel.gwd.data;

import app.push.TypedAdapter;

import local.z.androidshared.data.DataBaseShared;
import local.z.androidshared.data.dao.UserDao;

/**
 * AppDatabase_Impl creates each of these accessors' objects lazily on first call.
 */
public abstract class AppDatabase extends DataBaseShared {

    public abstract UserDao userDao();

    public abstract TypedAdapter typedAdapter();

}

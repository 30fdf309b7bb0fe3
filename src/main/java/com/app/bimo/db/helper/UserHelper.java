/*
 * Stores user rows in the local database through one lazily created shared instance, built with
 * the same double-checked locking as the hot search helper. Both write methods clear cached
 * entities afterwards, and both lookups return null when nothing matches.
 */
package com.app.bimo.db.helper;

import com.app.bimo.db.DaoSession;
import com.app.bimo.db.UserData;
import com.app.bimo.db.UserDataDao;

public class UserHelper {
    private static volatile UserHelper sInstance;
    private static DaoSession daoSession;
    private static UserDataDao userBeanDao;

    public static UserHelper getsInstance() {
        if (sInstance == null) {
            synchronized (UserHelper.class) {
                if (sInstance == null) {
                    daoSession = DaoDbHelper.getInstance().getSession();
                    userBeanDao = daoSession.getUserDataDao();
                    sInstance = new UserHelper();
                }
            }
        }
        return sInstance;
    }


    /**
     * Inserts or replaces the user.
     * @param user
     */
    public void saveUser(UserData user) {
        userBeanDao.insertOrReplace(user);
        // Drops the DAO's cached entities, so later queries build fresh objects from the stored
        // rows instead of handing back this instance.
        userBeanDao.detachAll();
    }

    public void updateUser(UserData user) {
        userBeanDao.update(user);
        userBeanDao.detachAll();
    }

    /**
     * Deletes all stored users.
     */
    public void removeUser() {
        userBeanDao.deleteAll();
    }

    public UserData findUserNickname(String name) {
        // Matches the nickname exactly; unique() gives null when no row matches, and the ternary
        // passes that null through.
        return userBeanDao.queryBuilder().where(UserDataDao.Properties.Nickname.eq(name)).unique() != null?userBeanDao.queryBuilder().where(UserDataDao.Properties.Nickname.eq(name)).unique():null;
    }

    public UserData findUser() {
        // Counts the rows first, so an empty table returns null instead of indexing an empty list;
        // otherwise the first row in query order is returned.
        return userBeanDao.queryBuilder().count() != 0 ? userBeanDao.queryBuilder().list().get(0) : null;
    }

}

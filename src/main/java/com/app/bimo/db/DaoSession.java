/*
 * Builds one DAO per entity for a single session from the configs DaoMaster registered, and
 * exposes each through a getter. Each config is cloned before its identity scope is set, so every
 * session keeps its own entity cache while sharing the master's database and table metadata.
 * registerDao links each entity class to its DAO, so the base session's generic insert, load and
 * delete calls can find it.
 */
package com.app.bimo.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per entity, sharing the session's identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One DAO per table, fixed at construction; the getters return these same instances for the
     * whole life of the session.
     */
    private final AppDataDao appDataDao;
    private final BookDataDao bookDataDao;
    private final BookRecordDao bookRecordDao;
    private final ChapterDataDao chapterDataDao;
    private final ChapterRecordDao chapterRecordDao;
    private final FontTypeDataDao fontTypeDataDao;
    private final ReadDayRecordDao readDayRecordDao;
    private final ReadTimeRecordDao readTimeRecordDao;
    private final SearchDataDao searchDataDao;
    private final SearchHistoryDao searchHistoryDao;
    private final UserDataDao userDataDao;

    /**
     * daoConfigMap must hold an entry for every DAO below, as DaoMaster's constructor provides; a
     * missing class makes get return null and the following clone throw a NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the shared config in daoConfigMap untouched, so initIdentityScope gives
        // this session a fresh cache instead of one shared with other sessions built from the same
        // map.
        DaoConfig appDataDaoConfig = daoConfigMap.get(AppDataDao.class).clone();
        // The scope type comes from DaoMaster.newSession: with IdentityScopeType.Session, loaded
        // entities are cached per key, while IdentityScopeType.None keeps no cache.
        appDataDaoConfig.initIdentityScope(type);
        appDataDao = new AppDataDao(appDataDaoConfig, this);
        // Keyed by entity class, this lets the session's generic methods, for example
        // insert(appData), dispatch to the matching DAO.
        registerDao(AppData.class, appDataDao);

        DaoConfig bookDataDaoConfig = daoConfigMap.get(BookDataDao.class).clone();
        bookDataDaoConfig.initIdentityScope(type);
        bookDataDao = new BookDataDao(bookDataDaoConfig, this);
        registerDao(BookData.class, bookDataDao);

        DaoConfig bookRecordDaoConfig = daoConfigMap.get(BookRecordDao.class).clone();
        bookRecordDaoConfig.initIdentityScope(type);
        bookRecordDao = new BookRecordDao(bookRecordDaoConfig, this);
        registerDao(BookRecord.class, bookRecordDao);

        DaoConfig chapterDataDaoConfig = daoConfigMap.get(ChapterDataDao.class).clone();
        chapterDataDaoConfig.initIdentityScope(type);
        chapterDataDao = new ChapterDataDao(chapterDataDaoConfig, this);
        registerDao(ChapterData.class, chapterDataDao);

        DaoConfig chapterRecordDaoConfig = daoConfigMap.get(ChapterRecordDao.class).clone();
        chapterRecordDaoConfig.initIdentityScope(type);
        chapterRecordDao = new ChapterRecordDao(chapterRecordDaoConfig, this);
        registerDao(ChapterRecord.class, chapterRecordDao);

        // The same four steps as above repeat for each remaining entity; a new entity needs all
        // four, plus a field and a getter, or the session's generic calls cannot find its DAO.
        DaoConfig fontTypeDataDaoConfig = daoConfigMap.get(FontTypeDataDao.class).clone();
        fontTypeDataDaoConfig.initIdentityScope(type);
        fontTypeDataDao = new FontTypeDataDao(fontTypeDataDaoConfig, this);
        registerDao(FontTypeData.class, fontTypeDataDao);

        DaoConfig readDayRecordDaoConfig = daoConfigMap.get(ReadDayRecordDao.class).clone();
        readDayRecordDaoConfig.initIdentityScope(type);
        readDayRecordDao = new ReadDayRecordDao(readDayRecordDaoConfig, this);
        registerDao(ReadDayRecord.class, readDayRecordDao);

        DaoConfig readTimeRecordDaoConfig = daoConfigMap.get(ReadTimeRecordDao.class).clone();
        readTimeRecordDaoConfig.initIdentityScope(type);
        readTimeRecordDao = new ReadTimeRecordDao(readTimeRecordDaoConfig, this);
        registerDao(ReadTimeRecord.class, readTimeRecordDao);

        DaoConfig searchDataDaoConfig = daoConfigMap.get(SearchDataDao.class).clone();
        searchDataDaoConfig.initIdentityScope(type);
        searchDataDao = new SearchDataDao(searchDataDaoConfig, this);
        registerDao(SearchData.class, searchDataDao);

        DaoConfig searchHistoryDaoConfig = daoConfigMap.get(SearchHistoryDao.class).clone();
        searchHistoryDaoConfig.initIdentityScope(type);
        searchHistoryDao = new SearchHistoryDao(searchHistoryDaoConfig, this);
        registerDao(SearchHistory.class, searchHistoryDao);

        DaoConfig userDataDaoConfig = daoConfigMap.get(UserDataDao.class).clone();
        userDataDaoConfig.initIdentityScope(type);
        userDataDao = new UserDataDao(userDataDaoConfig, this);
        registerDao(UserData.class, userDataDao);
    }

    /**
     * Each getter returns the DAO created in the constructor and never builds a new one.
     */
    public AppDataDao getAppDataDao() {
        return appDataDao;
    }

    public BookDataDao getBookDataDao() {
        return bookDataDao;
    }

    public BookRecordDao getBookRecordDao() {
        return bookRecordDao;
    }

    public ChapterDataDao getChapterDataDao() {
        return chapterDataDao;
    }

    public ChapterRecordDao getChapterRecordDao() {
        return chapterRecordDao;
    }

    public FontTypeDataDao getFontTypeDataDao() {
        return fontTypeDataDao;
    }

    public ReadDayRecordDao getReadDayRecordDao() {
        return readDayRecordDao;
    }

    public ReadTimeRecordDao getReadTimeRecordDao() {
        return readTimeRecordDao;
    }

    public SearchDataDao getSearchDataDao() {
        return searchDataDao;
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

    public UserDataDao getUserDataDao() {
        return userDataDao;
    }
}

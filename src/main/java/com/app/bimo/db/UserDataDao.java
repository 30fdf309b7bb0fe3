/*
 * Maps UserData objects to and from the eleven-column USER_DATA table for greenDAO's AbstractDao.
 * The uuid string is the key. The four leading text fields and vipTips may be NULL, while every
 * numeric column is NOT NULL and is read without null checks. Field ordinal n is bound at index n
 * + 1 and read from cursor column offset + n. That order runs uuid, nickname, avatar, mobile,
 * channel, isVip, bookCoin, qq, wechat, weibo, vipTips, and the schema, both bindValues overloads
 * and both readEntity methods have to follow it.
 */
package com.app.bimo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps UserData to USER_DATA.
 */
public class UserDataDao extends AbstractDao<UserData, String> {

    public static final String TABLENAME = "USER_DATA";

    /**
     * BookCoin is the only double property; the ordinals here must stay in step with the bind and
     * read indexes below.
     */
    public static class Properties {
        public static final Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public static final Property Nickname = new Property(1, String.class, "nickname", false, "NICKNAME");
        public static final Property Avatar = new Property(2, String.class, "avatar", false, "AVATAR");
        public static final Property Mobile = new Property(3, String.class, "mobile", false, "MOBILE");
        public static final Property Channel = new Property(4, int.class, "channel", false, "CHANNEL");
        public static final Property IsVip = new Property(5, int.class, "isVip", false, "IS_VIP");
        /**
         * Ordinal 6 means bind index 7 and cursor column offset + 6.
         */
        public static final Property BookCoin = new Property(6, double.class, "bookCoin", false, "BOOK_COIN");
        public static final Property Qq = new Property(7, int.class, "qq", false, "QQ");
        public static final Property Wechat = new Property(8, int.class, "wechat", false, "WECHAT");
        public static final Property Weibo = new Property(9, int.class, "weibo", false, "WEIBO");
        public static final Property VipTips = new Property(10, String.class, "vipTips", false, "VIP_TIPS");
    }

    public UserDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The primitive fields get NOT NULL because they always carry a value; only the String
        // fields are left nullable.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_DATA\" (" + //
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"NICKNAME\" TEXT," + // 1: nickname
                "\"AVATAR\" TEXT," + // 2: avatar
                "\"MOBILE\" TEXT," + // 3: mobile
                "\"CHANNEL\" INTEGER NOT NULL ," + // 4: channel
                "\"IS_VIP\" INTEGER NOT NULL ," + // 5: isVip
                "\"BOOK_COIN\" REAL NOT NULL ," + // 6: bookCoin
                "\"QQ\" INTEGER NOT NULL ," + // 7: qq
                "\"WECHAT\" INTEGER NOT NULL ," + // 8: wechat
                "\"WEIBO\" INTEGER NOT NULL ," + // 9: weibo
                "\"VIP_TIPS\" TEXT);"); // 10: vipTips
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserData entity) {
        // Clears earlier values so that a null text field ends up as NULL and does not carry over
        // from the last entity.
        stmt.clearBindings();

        String uuid = entity.getUuid();
        if (uuid != null) {
            // A null uuid leaves the key slot NULL, and the NOT NULL primary key then rejects the
            // insert.
            stmt.bindString(1, uuid);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(2, nickname);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }
        // Ints are widened to long for binding, and each primitive is bound every time.
        stmt.bindLong(5, entity.getChannel());
        stmt.bindLong(6, entity.getIsVip());
        // The REAL column gets a double binding, so fractional coin amounts are kept.
        stmt.bindDouble(7, entity.getBookCoin());
        stmt.bindLong(8, entity.getQq());
        stmt.bindLong(9, entity.getWechat());
        stmt.bindLong(10, entity.getWeibo());

        String vipTips = entity.getVipTips();
        if (vipTips != null) {
            // vipTips is bound last, at index 11, after the primitives, which matches its place in
            // the column list.
            stmt.bindString(11, vipTips);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserData entity) {
        // Mirror of the DatabaseStatement overload for Android's statement type; its indexes have
        // to match.
        stmt.clearBindings();

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(2, nickname);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }
        stmt.bindLong(5, entity.getChannel());
        stmt.bindLong(6, entity.getIsVip());
        stmt.bindDouble(7, entity.getBookCoin());
        stmt.bindLong(8, entity.getQq());
        stmt.bindLong(9, entity.getWechat());
        stmt.bindLong(10, entity.getWeibo());

        String vipTips = entity.getVipTips();
        if (vipTips != null) {
            stmt.bindString(11, vipTips);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The uuid key is read from the first column of this entity's block.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public UserData readEntity(Cursor cursor, int offset) {
        // Text columns are null-checked and numeric ones are read directly, relying on their NOT
        // NULL schema.
        UserData entity = new UserData( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nickname
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // avatar
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mobile
                cursor.getInt(offset + 4), // channel
                cursor.getInt(offset + 5), // isVip
                cursor.getDouble(offset + 6), // bookCoin
                cursor.getInt(offset + 7), // qq
                cursor.getInt(offset + 8), // wechat
                cursor.getInt(offset + 9), // weibo
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // vipTips
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserData entity, int offset) {
        // Refills a reused instance, overwriting every field, including clearing text fields to
        // null.
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNickname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMobile(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChannel(cursor.getInt(offset + 4));
        entity.setIsVip(cursor.getInt(offset + 5));
        entity.setBookCoin(cursor.getDouble(offset + 6));
        entity.setQq(cursor.getInt(offset + 7));
        entity.setWechat(cursor.getInt(offset + 8));
        entity.setWeibo(cursor.getInt(offset + 9));
        entity.setVipTips(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected final String updateKeyAfterInsert(UserData entity, long rowId) {
        // The key is the entity's uuid, and the SQLite rowId is not used.
        return entity.getUuid();
    }

    @Override
    public String getKey(UserData entity) {
        // A null entity gives a null key, with no exception.
        if (entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserData entity) {
        // The entity must not be null here; only a non-null uuid counts as a key.
        return entity.getUuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Permits update() calls, which find the row by uuid.
        return true;
    }

}

/*
 * Keeps ad records in a private SQLite database that is opened once through the SDK application
 * context and held in static fields. getInstance opens the database and runs the constructor,
 * which drops tables from versions below 3 and creates the ads table if it is missing; the other
 * instance methods rely on this having happened. Rows are keyed by app_info_id, which replaces on
 * conflict, so inserting an item with an existing id overwrites that row. Several AdItem fields
 * are stored in columns with other names, and insert and readRecord use the same mapping in both
 * directions. deleteExpired reads the create_time column as a millisecond timestamp and removes
 * rows by package name.
 */
package com.talbenix.sdk.internal.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.talbenix.sdk.TalbenixSdk;
import com.talbenix.sdk.internal.ad.AdItem;
import com.talbenix.sdk.internal.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Static cache of ad rows in the private SQLite database "talbenix_ads", with at most one row per
 * app_info_id.
 */
public class AdDatabase
{

    /**
     * 广告表的最新版本
     */
    private static final int CURRENT_VERSION = 3;
    /**
     * Shared connection, set by getInstance before the constructor runs. Until then it is null,
     * and a call to the static deleteByPackage fails inside its try; the error is printed.
     */
    private static SQLiteDatabase database;

    /**
     * Deletes every row with this package name. Null or empty names are ignored, and SQL errors
     * are only printed.
     */
    public static void deleteByPackage(final String packageName)
    {
        if (!TextUtils.isEmpty(packageName))
            try
            {
                String deleteSql = "delete from ads where package_name=?";
                database.execSQL(deleteSql, new Object[]{packageName});
            } catch (Exception e)
            {
                e.printStackTrace();
            }
    }

    /**
     * 判断表示否存在
     */
    private static boolean tableExists(SQLiteDatabase db, String tableName)
    {
        boolean ishaving = false;
        if (!TextUtils.isEmpty(tableName))
        {
            Cursor cursor = null;
            try
            {
                // count(*) always returns one row; a count above zero means sqlite_master lists a
                // table with the trimmed name.
                String sql = "select count(*) as c from sqlite_master where type ='table' and name ='" + tableName.trim() + "' ";
                cursor = db.rawQuery(sql, null);
                if (cursor.moveToNext())
                {
                    int count = cursor.getInt(0);
                    if (count > 0)
                    {
                        ishaving = true;
                    }
                }

            } catch (Exception e)
            {
                // Any query error reads as "table missing", which makes the constructor try to
                // create the table.
                e.printStackTrace();
            } finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
        }
        return ishaving;
    }

    /**
     * 旧版本的广告表直接删除
     */
    private void migrateOldVersion()
    {
        // getVersion returns SQLite's user_version, which is 0 for a newly created file, so a new
        // database also goes through the drop.
        int oldVersion = database.getVersion();
        if (oldVersion < CURRENT_VERSION)
        {
            if (oldVersion < 3)
            {
                // Older tables are discarded with their rows rather than converted. Setting the
                // version to 3 stops this from running again.
                database.execSQL("DROP TABLE IF EXISTS ads");
                database.setVersion(3);
            }
        }
    }

    private AdDatabase()
    {
        // Migration must run first so that a dropped old table is recreated by the existence check
        // below.
        migrateOldVersion();
        if (!tableExists(database, "ads"))
        {
            // app_info_id is UNIQUE ON CONFLICT REPLACE, so a second row with the same id replaces
            // the first. The not-null text columns have no defaults, so a null value for any of
            // them makes an insert fail.
            String sql = "create table ads (_id integer primary key autoincrement, app_info_id int UNIQUE ON CONFLICT REPLACE, title text not null,  transactionId text,  icon_url text not null,  cover_url text not null,  desc text not null,  rating text not null,  favors text not null,  package_name text not null,  imp_temp text not null,  click_temp text not null,  offers text not null,  category text,  referrer_cache_time int not null,  referrer_value text ,  create_time text ,  referrer_status int not null,  referrer_retry_count int not null,  click_status int not null,  offer_id text,  uuid text, extra_info text );";
            database.execSQL(sql);
            // The version is set only when the table is created here.
            database.setVersion(CURRENT_VERSION);
        }
    }

    private static AdDatabase instance;

    /**
     * Opens the database with the SDK's application context, so TalbenixSdk must be set up first.
     * Failures propagate to the caller.
     */
    public static AdDatabase getInstance()
    {
        // The first call opens or creates the file and builds the instance under the class lock;
        // later calls return the cached instance.
        if (instance == null)
        {
            synchronized (AdDatabase.class)
            {
                try
                {
                    database = TalbenixSdk.getInstance().getAppContext()
                            .openOrCreateDatabase("talbenix_ads", Context.MODE_PRIVATE, null);
                    instance = new AdDatabase();
                } catch (Exception e)
                {
                    // The exception is rethrown before instance is assigned, so a failed open
                    // leaves instance null and the next call tries again.
                    throw e;
                }
            }
        }

        return instance;
    }

    /**
     * Builds an AdItem from the cursor's current row using the same column mapping that insert
     * writes, e.g. create_time is read into reportUrl and click_status into priority.
     */
    private static AdItem readRecord(Cursor cursor)
    {
        AdItem item = new AdItem();
        item.setAppInfoId(cursor.getInt(cursor.getColumnIndex("app_info_id")));
        item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        item.setTransactionId(cursor.getString(cursor.getColumnIndex("transactionId")));
        item.setIconUrl(cursor.getString(cursor.getColumnIndex("icon_url")));
        item.setCoverUrl(cursor.getString(cursor.getColumnIndex("cover_url")));
        item.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
        item.setRating(cursor.getString(cursor.getColumnIndex("rating")));
        item.setFavors(cursor.getString(cursor.getColumnIndex("favors")));
        item.setPackageName(cursor.getString(cursor.getColumnIndex("package_name")));

        item.setCategory(cursor.getString(cursor.getColumnIndex("category")));

        item.setReferrerCacheTime(cursor.getInt(cursor.getColumnIndex("referrer_cache_time")));
        item.setClickUrl(cursor.getString(cursor.getColumnIndex("referrer_value")));
        item.setReportUrl(cursor.getString(cursor.getColumnIndex("create_time")));

        item.setRank(cursor.getInt(cursor.getColumnIndex("referrer_status")));
        item.setWeight(cursor.getInt(cursor.getColumnIndex("referrer_retry_count")));
        item.setImpUrlTemplate(cursor.getString(cursor.getColumnIndex("offer_id")));
        item.setClickUrlTemplate(cursor.getString(cursor.getColumnIndex("uuid")));
        item.setLandingUrl(cursor.getString(cursor.getColumnIndex("extra_info")));
        item.setPriority(cursor.getInt(cursor.getColumnIndex("click_status")));

        item.setClickTemp(cursor.getString(cursor.getColumnIndex("click_temp")));
        item.setImpTemp(cursor.getString(cursor.getColumnIndex("imp_temp")));
        // The offers column holds item.toJsonString() from insert, and parseOffers turns it back
        // into offers.
        item.setOffers(item.parseOffers(cursor.getString(cursor.getColumnIndex("offers"))));
        return item;
    }

    /**
     * Returns every row, or an empty list when the table is empty or the query fails. Errors are
     * printed, not thrown.
     */
    private List<AdItem> queryAll()
    {
        List<AdItem> adItems = new ArrayList<>();
       Cursor cursor = null;
        try
        {
           cursor = database.rawQuery("select * from ads", null);
            // moveToFirst followed by the isAfterLast loop visits each row once.
            if (cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                while (!cursor.isAfterLast())
                {
                    AdItem item = readRecord(cursor);
                    adItems.add(item);
                    cursor.moveToNext();
                }

            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return adItems;
    }

    /**
     * Returns the first row whose column equals the bound value, or null when none matches.
     * columnName is placed in the selection text, so it must be a column of ads. Errors from the
     * query call itself propagate, while errors while reading the row are printed.
     */
    public final AdItem queryBy(String columnName, String columnValue)
    {
        AdItem item = null;
        Cursor cursor = database
                .query("ads", null, columnName + "=?", new String[]{columnValue}, null, null, null, null);
        if (null != cursor)
        {
            try
            {
                if (cursor.moveToNext())
                {
                    item = readRecord(cursor);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return item;
    }

    public final void insert(AdItem item)
    {
        try
        {
            // With app_info_id unique, re-inserting an ad overwrites its earlier row, including
            // create_time.
            String sql = "INSERT OR REPLACE INTO ads(app_info_id,title,transactionId,icon_url,cover_url,desc,rating,favors,package_name,click_temp,imp_temp,offers,category,referrer_cache_time,referrer_value,create_time,referrer_status,referrer_retry_count,click_status,offer_id,uuid,extra_info)VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ) ;";
            Object[] bindArgs = new Object[]{item.getAppInfoId(), item.getTitle(), item.getTransactionId(),
                    item.getIconUrl(), item.getCoverUrl(), item.getDesc(), item.getRating(), item.getFavors(),
                    item.getPackageName(), item.getClickTemp(), item.getImpTemp(), item.toJsonString(),
                    item.getCategory(), item.getReferrerCacheTime(), item.getClickUrl(), item.getReportUrl(),
                    item.getRank(), item.getWeight(), item.getPriority(), item.getImpUrlTemplate(),
                    item.getClickUrlTemplate(), item.getLandingUrl()};
            // Only SQLException is caught and printed; for example, a null title breaks its
            // not-null constraint, and then the row is not written.
            database.execSQL(sql, bindArgs);
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 删除过期的广告数据：创建时间为空或已满24小时的
     */
    public final void deleteExpired()
    {
        // Loads all rows first. Deletion goes by package name, so one expired row removes every
        // row that shares its package.
        List<AdItem> list = new ArrayList<>();
        list.addAll(queryAll());
        for (AdItem item : list)
        {
            boolean isDelete = false;

            if (item != null)
                if (TextUtils.isEmpty(item.getReportUrl()))
                {
                    // A missing create_time counts as expired.
                    isDelete = true;
                } else
                {
                    // reportUrl holds the create_time column, read as epoch milliseconds. A value
                    // of 0 or below is never deleted.
                    long time = Long.parseLong(item.getReportUrl());
                    if (time > 0)
                    {
                        long intervalMilliseconds = System.currentTimeMillis() - time;
                        // 满24小时
                        long hour = intervalMilliseconds / (1000 * 60 * 60);
                        // Hours are whole numbers from integer division, e.g. 86,399,999 ms gives
                        // 23 hours and the row is kept, while 86,400,000 ms gives 24 and the row
                        // is deleted.
                        if (hour >= 24)
                        {
                            isDelete = true;
                        }
                    }
                }

            if (isDelete)
            {
                try
                {
                    // Errors while deleting are printed, and the loop goes on with the next item.
                    getInstance().deleteByPackage(item.getPackageName());
                    Logger.error("---------删除过期数据,--pkg=" + item.getPackageName());
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}

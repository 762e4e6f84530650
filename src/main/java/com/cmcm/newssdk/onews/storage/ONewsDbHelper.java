/*
 * Opens the SQLite database onews.db at schema version 31 and shares one helper through
 * getInstance. Tables are built from the scenarios NewsSdk supports plus a header table, and any
 * upgrade drops them and rebuilds them through onCreate. getWritableDatabase counts opens so that
 * scenario tables are created on the first open in this process.
 */
package com.cmcm.newssdk.onews.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.flags.DebugLog;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.NewsResponseHeader;
import com.cmcm.newssdk.onews.model.ONewsScenario;

import java.util.List;

public class ONewsDbHelper extends SQLiteOpenHelper {
	
    public static final String DB_NAME = "onews.db";
    /**
     * onCreate also increments this, so when a fresh database is created the count goes 1 then 2
     * and createTables does not run twice.
     */
    volatile int openCount = 0;

	private static ONewsDbHelper instance = null;
	
	public ONewsDbHelper(Context context) {
		super(context, DB_NAME, null, 31);
	}

	/**
	 * The context is used only on the first call.
	 */
	public synchronized static ONewsDbHelper getInstance(Context context){
		if(instance == null){
			instance = new ONewsDbHelper(context);
		}
		return instance;
	}
	
	public void createTables(SQLiteDatabase db) {
		if(NewsSdk.INSTAMCE.getDependence() != null){
            List<ONewsScenario> scenarios = NewsSdk.INSTAMCE.getSupportedScenario();

			if(scenarios != null){
				for(ONewsScenario scenario : scenarios){
					NewsItem.createScenarioTable(db, scenario);
				}
			}
		}
	}
	
	@Override
	public SQLiteDatabase getWritableDatabase() {
		SQLiteDatabase db = null;
		try {
			db = super.getWritableDatabase();
			openCount++;
			if (openCount == 1) {
				createTables(db);
			}
			if(DebugLog.DEBUG){
				DebugLog.debug("* OPEN ONEWS DB : " + openCount);
			}
		} catch (Exception e) {
			DebugLog.printStackTrace(e.getStackTrace());
			// A failed open returns null instead of throwing.
			db = null;
		}
		return db;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
        openCount++;

		createTables(db);
		NewsResponseHeader.createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		NewsItem.dropAllTables(db, oldVersion, newVersion);
		NewsResponseHeader.dropTable(db, oldVersion, newVersion);

		onCreate(db);
	}
}

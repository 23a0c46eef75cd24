/*
 * Opens the app's SQLite file through SQLiteOpenHelper and keeps one helper per application
 * context, reused by all callers. Each helper builds its UserDao and NotifyPushDao on itself, so
 * both DAOs share one connection. The two static createTable calls in onCreate set up the tables
 * when the file is first made, and onUpgrade runs them again when VERSION changes.
 */
package com.cyrabex.essential.database.room.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyrabex.essential.database.room.dao.NotifyPushDao;
import com.cyrabex.essential.database.room.dao.UserDao;

/**
 * The app's own database: saved login accounts and shown push messages.
 */
public class UserDatabase extends SQLiteOpenHelper {

    private static final String NAME = "near_user.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open.
     */
    private static final int VERSION = 1;

    /**
     * Volatile, so the unlocked first read in getInstance sees a fully built helper that was
     * published under the lock.
     */
    private static volatile UserDatabase instance;

    private final Context appContext;
    private final UserDao userDao;
    private final NotifyPushDao notifyPushDao;

    private UserDatabase(Context context) {
        super(context, NAME, null, VERSION);
        appContext = context;
        userDao = new UserDao(this);
        notifyPushDao = new NotifyPushDao(this);
    }

    /** The database of the context's application (opened anew for another application). */
    public static UserDatabase getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        UserDatabase current = instance;
        // The fast path takes no lock. The match is by identity with the application context, so a
        // different application context replaces the stored helper.
        if (current == null || current.appContext != appContext) {
            synchronized (UserDatabase.class) {
                current = instance;
                // Checked again under the lock, so two threads that both missed the fast path
                // build only one helper.
                if (current == null || current.appContext != appContext) {
                    current = new UserDatabase(appContext);
                    instance = current;
                }
            }
        }
        return current;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        UserDao.createTable(db);
        NotifyPushDao.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Reruns table creation on the same database without dropping anything first.
        onCreate(db);
    }

    public UserDao userDao() {
        return userDao;
    }

    public NotifyPushDao notifyPushDao() {
        return notifyPushDao;
    }
}

/*
 * Keeps pushed orders in an SQLite table keyed by message id, so a message delivered twice is
 * stored once. Callers check for or insert new orders, later set printed and is_receipt through
 * updateOrder, and fetch pending work with the two queries, oldest first. Every public method is
 * synchronized on the shared manager, so reads and writes from different threads do not
 * interleave.
 */
package com.cyrabex.nearmcht.member.busi.order.push.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyrabex.nearmcht.member.busi.order.database.table.OrderPushDbEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Pushed orders in SQLite, one row per message id, with their printed and receipt state.
 */
public class OrderDbManager {
    private static final String DB_NAME = "order_push.db";
    private static final int DB_VERSION = 1;
    static final String TABLE = "order_push";
    /**
     * Order matters: query reads the cursor by index 0 to 5 in this order.
     */
    private static final String[] COLUMNS = {"msg_id", "body", "order_data", "printed", "time", "is_receipt"};

    private static volatile OrderDbManager sInstance;
    private final SQLiteOpenHelper mHelper;
    private final Context mContext;

    private OrderDbManager(Context context) {
        mContext = context;
        // SQLiteOpenHelper creates or opens the file only on the first getReadableDatabase or
        // getWritableDatabase call.
        mHelper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // printed, time and is_receipt default to 0, which the queries read as not printed
                // and not receipted.
                db.execSQL("CREATE TABLE " + TABLE + " (msg_id TEXT PRIMARY KEY, body TEXT, order_data TEXT,"
                        + " printed INTEGER NOT NULL DEFAULT 0, time INTEGER NOT NULL DEFAULT 0,"
                        + " is_receipt INTEGER NOT NULL DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** One manager per application (a new application, as in a restart, opens the database again). */
    public static OrderDbManager getInstance(Context context) {
        // Compared by identity: a different application context replaces the instance. The double
        // check on the volatile field lets only one thread build a manager.
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            synchronized (OrderDbManager.class) {
                if (sInstance == null || sInstance.mContext != app) {
                    sInstance = new OrderDbManager(app);
                }
            }
        }
        return sInstance;
    }

    public synchronized boolean checkOrderExisted(OrderPushDbEntity order) {
        try (Cursor cursor = mHelper.getReadableDatabase().query(TABLE, new String[]{"msg_id"}, "msg_id = ?",
                new String[]{order.getMsg_id()}, null, null, null)) {
            // True when at least one row has this msg_id.
            return cursor.moveToFirst();
        }
    }

    public synchronized boolean saveNewOrder2Db(OrderPushDbEntity order) {
        ContentValues values = new ContentValues();
        values.put("msg_id", order.getMsg_id());
        values.put("body", order.getOrder());
        values.put("order_data", order.getOrder_data());
        values.put("printed", order.isPrinted() ? 1 : 0);
        values.put("time", order.getTime());
        values.put("is_receipt", order.isIs_receipt() ? 1 : 0);
        // With CONFLICT_IGNORE an existing row with the same msg_id stays untouched and the call
        // returns -1, so false means either a duplicate or a failed insert.
        return mHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values,
                SQLiteDatabase.CONFLICT_IGNORE) != -1;
    }

    public synchronized List<OrderPushDbEntity> queryNotPrintedOrder() {
        // printed is stored as 0 or 1, so the argument is the string "0".
        return query("printed = ?", "0");
    }

    /** Printed orders whose receipt has not reached the server yet. */
    public synchronized List<OrderPushDbEntity> queryNotReceiptOrder() {
        return query("printed = ? AND is_receipt = ?", "1", "0");
    }

    public synchronized boolean updateOrder(OrderPushDbEntity order) {
        ContentValues values = new ContentValues();
        // Only the two flags are written; body, order_data and time keep their stored values. The
        // method returns false when no row has the msg_id.
        values.put("printed", order.isPrinted() ? 1 : 0);
        values.put("is_receipt", order.isIs_receipt() ? 1 : 0);
        return mHelper.getWritableDatabase().update(TABLE, values, "msg_id = ?",
                new String[]{order.getMsg_id()}) > 0;
    }

    private List<OrderPushDbEntity> query(String selection, String... args) {
        List<OrderPushDbEntity> list = new ArrayList<>();
        try (Cursor cursor = mHelper.getReadableDatabase().query(TABLE, COLUMNS, selection, args, null, null,
                "time ASC")) {
            while (cursor.moveToNext()) {
                // Each flag reads back as true only for the stored value 1.
                list.add(new OrderPushDbEntity(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getInt(3) == 1, cursor.getLong(4), cursor.getInt(5) == 1));
            }
        }
        return list;
    }
}

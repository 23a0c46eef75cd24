package com.cyrabex.essential.database.room.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyrabex.essential.database.room.table.NotifyPushDbEntity;

/**
 * Ids of push messages already shown, kept to drop repeats.
 */
public class NotifyPushDao {

    public static final String TABLE = "notify_push";

    private final SQLiteOpenHelper helper;

    public NotifyPushDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (id TEXT PRIMARY KEY NOT NULL, push_time INTEGER)");
    }

    /** @return the row id, or -1 when the id is there already */
    public long insertNotify(NotifyPushDbEntity entity) {
        ContentValues values = new ContentValues();
        values.put("id", entity.getId());
        values.put("push_time", Long.parseLong(entity.getPush_time()));
        return helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** @return the message with this id, or null */
    public NotifyPushDbEntity queryById(String id) {
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"id", "push_time"},
                "id = ?", new String[]{id}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            NotifyPushDbEntity entity = new NotifyPushDbEntity();
            entity.setId(cursor.getString(0));
            entity.setPush_time(String.valueOf(cursor.getLong(1)));
            return entity;
        }
    }

    /** deletes the messages pushed before the time; @return how many */
    public int deleteLessThanTm(long time) {
        return helper.getWritableDatabase().delete(TABLE, "push_time < ?", new String[]{String.valueOf(time)});
    }
}

/*
 * Stores saved login accounts in the "user" table through a shared SQLiteOpenHelper: createTable
 * has to have run on the database before the other methods, insertUser adds a row and writes the
 * new id back, deleteByPhoneAndOpid removes matching rows, and the two query methods split
 * accounts by whether operator_id is empty. Null operator ids become "" on write and on delete, so
 * both match the same rows.
 */
package com.cyrabex.essential.database.room.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyrabex.essential.database.room.table.SimpleAccountInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved login accounts. Operator ids are stored as "" for the merchant himself.
 */
public class UserDao {

    public static final String TABLE = "user";

    private final SQLiteOpenHelper helper;

    public UserDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " user_name TEXT, operator_id TEXT, pass_word TEXT)");
    }

    /** @return the row id of the new account */
    public long insertUser(SimpleAccountInfo info) {
        ContentValues values = new ContentValues();
        values.put("user_name", info.getUserName());
        values.put("operator_id", info.getOperatorId() == null ? "" : info.getOperatorId());
        values.put("pass_word", info.getPassWord());
        // insert returns -1 on failure, and that -1 is also written into the id of info.
        long id = helper.getWritableDatabase().insert(TABLE, null, values);
        info.setId(id);
        return id;
    }

    /** @return how many rows were deleted */
    public int deleteByPhoneAndOpid(String phone, String operatorId) {
        // Several rows can match, since nothing makes user_name and operator_id unique; all of
        // them are deleted.
        return helper.getWritableDatabase().delete(TABLE, "user_name = ? AND operator_id = ?",
                new String[]{phone, operatorId == null ? "" : operatorId});
    }

    /** operator accounts, newest first */
    public List<SimpleAccountInfo> queryByOpidNotEmpty() {
        return query("operator_id <> ?");
    }

    /** merchant accounts, newest first */
    public List<SimpleAccountInfo> queryByOpidEmpty() {
        return query("operator_id = ?");
    }

    private List<SimpleAccountInfo> query(String where) {
        List<SimpleAccountInfo> list = new ArrayList<>();
        // Both callers pass a where clause with one placeholder, bound here to ""; ordering by id
        // DESC puts the latest inserted rows first, because AUTOINCREMENT ids only grow.
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE,
                new String[]{"id", "user_name", "operator_id", "pass_word"}, where, new String[]{""},
                null, null, "id DESC")) {
            while (cursor.moveToNext()) {
                SimpleAccountInfo info = new SimpleAccountInfo();
                info.setId(cursor.getLong(0));
                info.setUserName(cursor.getString(1));
                info.setOperatorId(cursor.getString(2));
                info.setPassWord(cursor.getString(3));
                list.add(info);
            }
        }
        return list;
    }
}

/*
 * Keeps the name and password of each saved account in one SQLite table, reached through a
 * per-application singleton. Callers check for a name, insert a row, and delete rows, all by user
 * name.
 */
package com.valvorio.gamebox.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The accounts that have logged in on this device (name and password), kept in SQLite.
 */
public class UserLoginInfoDao extends SQLiteOpenHelper {

    private static final String TABLE = "userlogininfo";
    private static UserLoginInfoDao instance;
    private final Context appContext;

    private UserLoginInfoDao(Context appContext) {
        super(appContext, "userlogin.db", null, 1);
        this.appContext = appContext;
    }

    /** One store per application (a new Application, as in each test, gets its own). */
    public static synchronized UserLoginInfoDao getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A different application context, as with a fresh Application, replaces the instance, so
        // the store returned always belongs to the current application.
        if (instance == null || instance.appContext != app) {
            instance = new UserLoginInfoDao(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, password TEXT)");
    }

    /**
     * The database version is 1 and no upgrade steps are defined.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean findUserLoginInfoByName(String username) {
        // Try-with-resources closes the cursor; a name matching at least one row gives true.
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, "username = ?", new String[]{username}, null, null, null)) {
            return cursor.moveToFirst();
        }
    }

    public void saveUserLoginInfo(String username, String password) {
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("password", password);
        // There is no uniqueness check. Saving a name twice adds a second row, which
        // findUserLoginInfoByName still reports as a match and deleteUserLoginByName removes along
        // with the first.
        getWritableDatabase().insert(TABLE, null, values);
    }

    public void deleteUserLoginByName(String username) {
        getWritableDatabase().delete(TABLE, "username = ?", new String[]{username});
    }
}

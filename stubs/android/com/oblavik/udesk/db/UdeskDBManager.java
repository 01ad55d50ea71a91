// Stand-in for the Udesk customer-service chat SDK's UdeskDBManager (the local chat history store).
package com.oblavik.udesk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The chat history database of one user, named after the user's id. No chat service exists here,
 * so the database only holds an empty message table.
 */
public class UdeskDBManager {

    private static UdeskDBManager instance;

    private SQLiteDatabase database;

    private UdeskDBManager() {
    }

    public static synchronized UdeskDBManager getInstance() {
        if (instance == null) {
            instance = new UdeskDBManager();
        }
        return instance;
    }

    /** Opens (creating if needed) the history of the given user. */
    public synchronized void init(Context context, String sdkToken) {
        release();
        database = context.getApplicationContext().openOrCreateDatabase("udesk_" + sdkToken + ".db",
                Context.MODE_PRIVATE, null);
        database.execSQL("CREATE TABLE IF NOT EXISTS messages (msgid TEXT PRIMARY KEY, content TEXT, "
                + "direction INTEGER, time INTEGER)");
    }

    /** Closes the open history, if any. */
    public synchronized void release() {
        if (database != null) {
            database.close();
            database = null;
        }
    }
}

/*
 * Serves area lookups from a SQLite file that ships as a raw resource and is copied into the app's
 * private files directory on first use. The constructor copies the file if needed and opens it;
 * getAreas then reads the rows whose pid matches and closes both the cursor and the database.
 */
package com.oblavik.app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oblavik.app.R;
import com.oblavik.app.bean.Area;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class LocalDb {
    public static final String DB_NAME = "areas.db";
    private final int bufferSize = 1024;
    private SQLiteDatabase database;
    private File file = null;
    private Context context;

    public LocalDb(Context context) {
        this.context = context;
        initDatabase();
    }

    private void initDatabase() {
        // getFileStreamPath resolves the name inside the app's private files directory.
        String databaseFilename = this.context.getFileStreamPath(DB_NAME).getPath();
        database = copyAndOpenDatabase(databaseFilename);
    }

    private SQLiteDatabase copyAndOpenDatabase(String dbfile) {
        SQLiteDatabase db = null;
        try {
            file = new File(dbfile);
            if (!file.exists()) {//判断数据库文件是否存在，若不存在则执行导入，否则直接打开数据库
                InputStream is = this.context.getResources().openRawResource(R.raw.areas); //欲导入的数据库
                // Copying into a .tmp file and renaming it afterwards means an interrupted copy
                // never leaves a partial file under the final name, so the exists check triggers a
                // fresh copy next time.
                File tmpFile = new File(dbfile + ".tmp");
                FileOutputStream fos = new FileOutputStream(tmpFile);
                byte[] buffer = new byte[bufferSize];
                int count = 0;
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                    fos.flush();
                }
                fos.close();
                is.close();
                if (!tmpFile.renameTo(file)) {
                    throw new IOException("Could not move copied database into place");
                }
            }
            // Any exception leaves db and the database field null; getAreas then fails inside its
            // own try and returns an empty list.
            database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
            db = database;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return db;
    }

    public void closeDatabase() {
        if (database != null) {
            database.close();
        }
    }

    public ArrayList<Area> getAreas(int pid) {
        ArrayList<Area> areas = new ArrayList<Area>();
        // pid is an int, written into the query as a quoted literal.
        String sql = "select * from areas where pid = '" + pid + "'";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                Area area = new Area();
                area.setName(name);
                area.setId(id);
                areas.add(area);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Closes the whole database, not only the cursor, so each LocalDb instance answers one
            // getAreas call; a new instance reopens the file without copying it again.
            closeDatabase();
        }
        return areas;
    }
}

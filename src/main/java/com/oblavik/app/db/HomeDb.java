/*
 * Holds one DbUtils over the oblavik_db database for the whole process, created lazily by
 * getInstance and replaceable through setManagerNull. Entity arguments mostly serve to name the
 * table through getClass, and results come back as lists or booleans that callers check for null
 * or false.
 */
package com.oblavik.app.db;

import android.content.Context;

import com.oblavik.xutils.DbUtils;
import com.oblavik.xutils.db.sqlite.Selector;
import com.oblavik.xutils.db.sqlite.WhereBuilder;
import com.oblavik.xutils.exception.DbException;

import java.util.ArrayList;

/**
 * Process-wide wrapper over the "oblavik_db" database. Each call catches DbException and prints it,
 * so callers get null or false instead of an exception.
 */
public class HomeDb<T> {
    private DbUtils dbUtils;
    private static HomeDb instance;

    private HomeDb(Context context) {
        dbUtils = DbUtils.create(context, "oblavik_db");
    }

    /**
     * Synchronized so concurrent first calls share one instance; the context is used only on the
     * first call.
     */
    public synchronized static HomeDb getInstance(Context context) {
        if (instance == null) {
            instance = new HomeDb(context);
        }
        return instance;
    }

    /**
     * The next getInstance then builds a new DbUtils; references already held keep the old one.
     */
    public static void setManagerNull() {
        if (instance != null) {
            instance = null;
        }
    }

    public void save(Object entity) {
        try {
            dbUtils.save(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void update(Object objet, String updateColumnName) {
        try {
            dbUtils.update(objet, updateColumnName);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void update(Object objet, WhereBuilder whereBuilder, String... updateColumnNames) {
        try {
            dbUtils.update(objet, whereBuilder, updateColumnNames);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * t only supplies the class, so it must be non-null; a DbException yields null rather than a
     * list.
     */
    public ArrayList<T> queryAll(T t) {
        ArrayList<T> cartArrayList = null;
        try {
            cartArrayList = (ArrayList<T>) dbUtils.findAll(t.getClass());
        } catch (DbException e) {
            e.printStackTrace();
        }
        return cartArrayList;
    }

    /**
     * The selector alone chooses the table and filter; t is not used.
     */
    public ArrayList<T> queryAllOfWhere(T t, Selector selector) {
        ArrayList<T> cartArrayList = null;
        try {
            cartArrayList = (ArrayList<T>) dbUtils.findAll(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return cartArrayList;
    }

    public void delItemData(T t) {
        try {
            dbUtils.delete(t);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true unless a DbException is thrown, so deleting zero rows still counts as success.
     */
    public boolean delDataWhere(T t, WhereBuilder whereBuilder) {
        boolean isDeleteSuccess = true;
        try {
            dbUtils.delete(t.getClass(), whereBuilder);
        } catch (DbException e) {
            e.printStackTrace();
            isDeleteSuccess = false;
        }
        return isDeleteSuccess;
    }

    public boolean delDataAll(T t) {
        boolean isDeleteSuccess = true;
        try {
            dbUtils.deleteAll(t.getClass());
        } catch (DbException e) {
            e.printStackTrace();
            isDeleteSuccess = false;
        }
        return isDeleteSuccess;
    }
}

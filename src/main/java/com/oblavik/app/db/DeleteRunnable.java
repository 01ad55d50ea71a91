/*
 * Deletes rows of the entity's class through HomeDb on whatever thread runs it, then optionally
 * reports the outcome to a Handler. The where clause and handler are set by chained setters before
 * run.
 */
package com.oblavik.app.db;

import android.os.Handler;
import android.os.Message;

import com.oblavik.app.BaseApplication;
import com.oblavik.xutils.db.sqlite.WhereBuilder;

public class DeleteRunnable implements Runnable {
    private WhereBuilder whereBuilder;
    private Handler handler;
    private Object data;

    public DeleteRunnable(Object entity) {
        data = entity;
    }

    public DeleteRunnable setWhereBuilder(WhereBuilder whereBuilder) {
        this.whereBuilder = whereBuilder;
        return this;
    }

    public DeleteRunnable setHandler(Handler handler) {
        this.handler = handler;
        return this;
    }

    @Override
    public void run() {
        // With a where clause only matching rows go; without one every row of that class's table
        // is deleted.
        boolean isDeleteSuccess = whereBuilder != null ? HomeDb.getInstance(BaseApplication.getInstance()).delDataWhere(data, whereBuilder) : HomeDb.getInstance(BaseApplication.getInstance()).delDataAll(data);
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = FLAG.DELETE;
            // what is DELETE and obj is the boxed result code; a DbException yields DELETE_FAIL.
            message.obj = isDeleteSuccess ? FLAG.DELETE_SUCCESS : FLAG.DELETE_FAIL;
            handler.sendMessage(message);
        }
    }
}

/*
 * Runs a HomeDb selector query on whatever thread executes it and, if a Handler is set, posts the
 * result list in a QUERY message. The selector and handler are set through chained setters before
 * run.
 */
package com.oblavik.app.db;

import android.os.Handler;
import android.os.Message;

import com.oblavik.app.BaseApplication;
import com.oblavik.xutils.db.sqlite.Selector;

import java.util.ArrayList;

public class QueryRunnable implements Runnable {
    private Selector selector;
    private Handler handler;
    private Object data;

    public QueryRunnable(Object entity) {
        data = entity;
    }

    public QueryRunnable setSelector(Selector selector) {
        this.selector = selector;
        return this;
    }

    public QueryRunnable setHandler(Handler handler) {
        this.handler = handler;
        return this;
    }

    @Override
    public void run() {
        ArrayList querylist = HomeDb.getInstance(BaseApplication.getInstance()).queryAllOfWhere(data, selector);
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = FLAG.QUERY;
            // obj is null when the query throws a DbException; otherwise it is the list returned
            // by the query.
            message.obj = querylist;
            handler.sendMessage(message);
        }
    }
}

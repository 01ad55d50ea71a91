/*
 * Gson type token for ArrayList of Comment; subclassing TypeToken keeps the element type, so Gson
 * builds Comment objects.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.Comment;

import java.util.ArrayList;

class CommentTypeToken extends TypeToken<ArrayList<Comment>> {
    final CommentResponseListener listener;

    CommentTypeToken(CommentResponseListener paramCommentResponseListener) {
        this.listener = paramCommentResponseListener;
    }
}

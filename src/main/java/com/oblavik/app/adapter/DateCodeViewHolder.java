/*
 * RecyclerView view holder that looks up a row's date TextView, CodeView and line view once, when
 * the row view is created, so that later binds can reuse these references.
 */
package com.oblavik.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.customView.CodeView;

class DateCodeViewHolder extends RecyclerView.ViewHolder{
    TextView dateView;
    CodeView codesView;
    View lineView;
    public DateCodeViewHolder(View itemView) {
        super(itemView);
        dateView = (TextView)itemView.findViewById(R.id.date);
        codesView = (CodeView)itemView.findViewById(R.id.codes);
        lineView = itemView.findViewById(R.id.line);
    }
}

/*
 * Base activity that looks up a title text, a back image wired to onBackPressed and an empty-state
 * view, and exposes setters for the title and the empty view.
 */
package com.oblavik.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblavik.app.R;

public class TitleActivity extends Activity {
    TextView title;
    ImageView back;
    View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = (TextView)findViewById(R.id.title);
        back = (ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        emptyView = findViewById(R.id.empty);

    }

    /**
     * True shows the empty view and false removes it from layout; both setters use the views found
     * in onCreate.
     */
    public void setEmptyView(boolean b){
        emptyView.setVisibility(b?View.VISIBLE:View.GONE);
    }
    public void setTitle(String _title){
        title.setText(_title);
    }
}

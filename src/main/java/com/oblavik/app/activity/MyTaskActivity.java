/*
 * Menu screen with three rows, each opening its own task screen. onCreate wires all three rows to
 * the one click handler, which picks the screen by view id.
 */
package com.oblavik.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.oblavik.app.R;

public class MyTaskActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout layoutNewTaskLine;
    private RelativeLayout layoutDailyTaskLine;
    private RelativeLayout layoutGrowUpTaskLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_task);
        loadTitleBar(true,"我的任务",null);
        initialView();
    }

    private void initialView() {
        layoutNewTaskLine= (RelativeLayout) findViewById(R.id.layout_new_task);
        layoutDailyTaskLine= (RelativeLayout) findViewById(R.id.layout_daily_task);
        layoutGrowUpTaskLine= (RelativeLayout) findViewById(R.id.layout_grow_up_task);
        layoutNewTaskLine.setOnClickListener(this);
        layoutDailyTaskLine.setOnClickListener(this);
        layoutGrowUpTaskLine.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row id maps to one screen. A click from any other view does nothing.
        switch (v.getId()){
            case R.id.layout_new_task:
                startActivity(new Intent(mContext,NewTaskActivity.class));
                break;
            case R.id.layout_daily_task:
                startActivity(new Intent(mContext,DailyTaskActivity.class));
                break;
            case R.id.layout_grow_up_task:
                startActivity(new Intent(mContext,GrowUpTaskActivity.class));
                break;
        }
    }
}

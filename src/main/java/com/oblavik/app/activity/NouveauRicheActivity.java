/*
 * Shows a list screen whose adapter is filled with twenty generated strings once the title bar is
 * set up.
 */
package com.oblavik.app.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.oblavik.app.R;
import com.oblavik.app.adapter.NouveauRicheAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 土豪榜
 */
public class NouveauRicheActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nouveau_riche);
        loadTitleBar(true,"土豪榜", null);
        initialView();
    }

    /**
     * 初始化
     */
    private void initialView() {
        ListView lv_nouveau_riche = (ListView)findViewById(R.id.lv_nouveau_riche);
        NouveauRicheAdapter adapter = new NouveauRicheAdapter(mContext);
        lv_nouveau_riche.setAdapter(adapter);
        List<String> list = new ArrayList<>();
        // The loop runs i from 0 to 19, giving entries 土豪0 through 土豪19; setList is called after
        // setAdapter, so the list is attached before its data arrives.
        for(int i = 0; i<20; i++){
            list.add("土豪"+i);
        }
        adapter.setList(list);

    }


}

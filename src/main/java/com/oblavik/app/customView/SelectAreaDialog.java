/*
 * Shows a titled list of Area items in a dialog and hands the tapped item, together with the title
 * text, to an ISelectArea listener, then dismisses. The constructor builds the list and its
 * adapter, and showDialog sizes the window to fit the list before showing it. The context has to
 * be an Activity, since it is cast both for the adapter and for the screen metrics. A listener has
 * to be set through itemClick before any item is tapped, because onItemClick calls it without a
 * null check.
 */
package com.oblavik.app.customView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.adapter.AreaAdapter;
import com.oblavik.app.bean.Area;
import com.oblavik.app.utils.ResourceUtils;

import java.util.ArrayList;

public class SelectAreaDialog extends Dialog implements AdapterView.OnItemClickListener {
    private Context context;
    public	AreaAdapter adapter;
    ListView listView ;
    TextView titleView ;
    ISelectArea selectListener ;

    public SelectAreaDialog(Context context, int theme,String title,ArrayList<Area> list) {
        super(context, theme);
        this.context = context;
        //准备view文件
        View view = LinearLayout.inflate(context, R.layout.dialog_area, null);
        listView = (ListView) view.findViewById(R.id.dialog_lv);
        titleView = (TextView) view.findViewById(R.id.dialog_title);
        titleView.setText(title);
        adapter = new AreaAdapter((Activity) context);
        listView.setAdapter(adapter);
        adapter.setList(list);

        listView.setOnItemClickListener(this);
        setContentView(view);

    }

    /**
     * 显示dialog
     */
    public void showDialog() {
        // When the dialog is already showing, nothing is resized or shown again.
        if (!isShowing()) {
            //对dialog的高度进行动态设置,经过下面这段代码，dialog一开始的大小就是合适的了
            int listH = 0;
            for (int i = 0, len = adapter.getCount(); i < len; i++) {
                View listItem = adapter.getView(i, null, listView);
                //计算listView的确切高度
                listItem.measure(0, 0);
                listH += listItem.getMeasuredHeight();
                // One divider is counted per row, the last row included.
                listH += listView.getDividerHeight();
            }
            //获取屏幕的高宽
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            //lv加上dialog头部大小距离屏幕底部距离
            listH += ResourceUtils.getXml_Dp(context, R.dimen.dialog_title_bar_size);
            //当lv高度大于屏幕一半时候，dialog高度为屏幕一半
            if (listH > dm.heightPixels / 2) listH = dm.heightPixels / 2;
            //这两行是关键。讲dialog的拉伸高度只能为lv的高度，并显示
            Window window = getWindow();
            // -2 is WRAP_CONTENT for the width. For example, 10 rows of 100 px with 2 px dividers
            // come to 1020 px before the title bar is added, and a 1920 px tall screen caps the
            // total at 960.
            window.setLayout(-2, listH);
            window.setBackgroundDrawableResource(R.drawable.custom_dialog_bg);
            show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
        Area item = (Area) adapter.getItem(i);
        String title = titleView.getText().toString();
        // Passes the current title text along with the item; selectListener must be non-null by
        // this point.
        selectListener.selectItem(item,title);
        dismiss();
    }

    //监听器，覆盖我们想要的方法
    public void itemClick(ISelectArea listener){
        this.selectListener = listener;
    }

    public interface ISelectArea{
        public void selectItem(Area item,String title);
    }

}

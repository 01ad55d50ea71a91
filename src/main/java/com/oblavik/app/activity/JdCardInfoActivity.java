/*
 * Shows the delivery details of a JD E-card for the id passed in the intent. getDataByid builds a
 * GET URL with that id and loads a JDcard object through VolleyUtil; on success, setData fills the
 * views through Holder. The "all" view opens JdcardAllListActivity.
 */
package com.oblavik.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.bean.JDcard;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.utils.VolleyCallback;
import com.oblavik.app.utils.VolleyUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 京东E卡发货信息详情
 */
public class JdCardInfoActivity extends TitleActivity {
    TextView all;
    Holder holder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_jdcard_info);
        super.onCreate(savedInstanceState);
        all= (TextView) findViewById(R.id.all);
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent();
                i.setClass(JdCardInfoActivity.this, JdcardAllListActivity.class);
                startActivity(i);
            }
        });

        // Holder's fields call findViewById when it is created, so it must be built after
        // setContentView.
        holder = new Holder();

        Intent s = getIntent();
        String gid = s.getStringExtra("id");
        getDataByid(gid);



    }

    public void getDataByid(String s){
        final List<JDcard> children = new ArrayList<JDcard>();
        // The id is added as the "id" parameter of this URL.
        String goodsUrl = HomeConfig.HOME_WEBSITE + "/app/delivery-msg-info";
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("id", s);

        String url = VolleyUtil.buildUrl(goodsUrl, param, true);

        VolleyUtil.get(url, JDcard.class, new VolleyCallback<JDcard>() {
            @Override
            public void onSuccess(JDcard jj) {

                // Views are filled only on success.
                setData(jj);
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    public void setData(JDcard jj){
        holder.title.setText(jj.getGoodsName());
        holder.period.setText("期号：" + jj.getPeriodNumber());
        holder.order.setText("发货信息："+jj.getPhone());
        holder.time.setText("发货时间"+jj.getCreate_time());
        holder.cardno.setText("卡号："+jj.getCard());
        // All dashes are removed from the password, so "1234-5678" is shown as "12345678".
        String pwd=jj.getPwd().replace("-","");
        holder.cardpwd.setText("卡密："+pwd);

        String img = HomeConfig.HOME_IMG_WEBSITE + jj.getPicture();
        ImageLoader.getInstance().displayImage(img, holder.img);
        // Only the card number is made selectable; the password is not.
        holder.cardno.setTextIsSelectable(true);
    }



    /**
     * Holder is an inner class, so its initializers use this activity's findViewById and run once,
     * when it is created.
     */
    class Holder{
        TextView title = (TextView) findViewById(R.id.product_title);
        ImageView img = (ImageView) findViewById(R.id.img);
        TextView period = (TextView) findViewById(R.id.period_no);
        TextView cardno = (TextView) findViewById(R.id.card_no);
        TextView cardpwd = (TextView) findViewById(R.id.card_pwd);
        TextView order = (TextView) findViewById(R.id.order_no);
        TextView time = (TextView) findViewById(R.id.deliver_time);

        public Holder() {}
    }
}

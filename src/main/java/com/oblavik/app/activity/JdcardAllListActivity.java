/*
 * Shows a vertical list of delivered card records fetched from the server. onCreate sets up the
 * RecyclerView with a linear layout and a divider decoration, then getData requests the records
 * with type 1. On success the parsed AllJdCard is wrapped in a new JDCardAdpter and attached to
 * the list. The adapter reads that response's list by position for each row, and JDHolder keeps
 * the row's views. No adapter is set until a request succeeds, so the list stays blank before then
 * and after a failed request.
 */
package com.oblavik.app.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.activity.view.MyItemDocoration;
import com.oblavik.app.bean.AllJdCard;
import com.oblavik.app.bean.JDcard;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.utils.VolleyCallback;
import com.oblavik.app.utils.VolleyUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JdcardAllListActivity extends TitleActivity{

    RecyclerView recyclerView;
    JDCardAdpter adatper;
    TextView title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_all_jdcard);
        super.onCreate(savedInstanceState);
        setTitle("所有京东E卡");
        recyclerView= (RecyclerView) findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyItemDocoration(this, LinearLayoutManager.VERTICAL));
        getData();
    }



    public void getData(){
        String url=HomeConfig.HOME_WEBSITE+"/app/delivery-msg-list";
        Map<String,Object> map=new HashMap<>();
        map.put("type",1);
        url= VolleyUtil.buildUrl(url,map,true);
        VolleyUtil.get(url, AllJdCard.class, new VolleyCallback<AllJdCard>() {
            @Override
            public void onSuccess(AllJdCard response) {
                // Each successful response builds a new adapter and replaces the previous one
                // instead of updating it, so no notify call is needed.
                adatper=new JDCardAdpter(response);
                recyclerView.setAdapter(adatper);
            }

            @Override
            public void onFailure(String errorStr) {

            }
        });

    }

    // Fills the list with sample cards instead of loading them from the server.
    public void getData2(){
        AllJdCard all=new AllJdCard();
        List<JDcard> list=new ArrayList<>();
        for(int i=0;i<5;i++){
            JDcard jd=new JDcard();
            jd.setCard("dkljsfl;kdjasd");
            jd.setPwd("skfkladjf'fasd");
            jd.setCreate_time("2016-08-11");
            list.add(jd);
        }
        all.setList(list);
        adatper=new JDCardAdpter(all);
        recyclerView.setAdapter(adatper);
    }

    /**
     * Holds only the response object and reads its list on every count and bind, so the rows
     * always reflect the list inside that one response.
     */
    class JDCardAdpter extends  RecyclerView.Adapter<JDHolder>{

        AllJdCard all;
        public JDCardAdpter(AllJdCard all){
            this.all=all;
        }

        @Override
        public JDHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jdcard,parent,false);
            return new JDHolder(view);
        }

        @Override
        public void onBindViewHolder(JDHolder holder, int position) {
            // The cast means every element of the list must be a JDcard; any other element would
            // throw when its row is bound.
            JDcard jd= (JDcard) all.getList().get(position);
            holder.title.setText(jd.getGoodsName());
            holder.period.setText("期号："+jd.getPeriodNumber());
            holder.order.setText("发货信息："+jd.getPhone());
            holder.time.setText("发货时间"+jd.getCreate_time());
            holder.cardno.setText("卡号："+jd.getCard());
            String pwd=jd.getPwd();
            // Dashes are stripped before display, so a password "1234-5678-90" is shown as
            // "1234567890".
            pwd=pwd.replace("-","");
            holder.cardpwd.setText("卡密："+pwd);
            // The image URL is the image host prefix joined directly to the card's picture path.
            // ImageLoader fetches it asynchronously and shows the default item drawable as defined
            // by the application's list options.
            String img= HomeConfig.HOME_IMG_WEBSITE+jd.getPicture();
            ImageLoader.getInstance().displayImage(img,holder.img, BaseApplication.getInstance().getListOptions(R.drawable.ic_default_item));
        }

        @Override
        public int getItemCount() {
            // The row count follows the current list size; rows are bound by position against this
            // same list.
            return all.getList().size();
        }
    }

    class JDHolder extends RecyclerView.ViewHolder{
        /**
         * Looked up once when a row view is inflated and then reused each time the holder is
         * rebound to another position.
         */
        TextView title,cardno,cardpwd,order,period,time;
        ImageView img;
        public JDHolder(View itemView) {
            super(itemView);
            title= (TextView) itemView.findViewById(R.id.title);
            img= (ImageView) itemView.findViewById(R.id.img);
            period= (TextView) itemView.findViewById(R.id.period_no);
            cardno= (TextView) itemView.findViewById(R.id.card_no);

            cardpwd= (TextView) itemView.findViewById(R.id.card_pwd);
            order= (TextView) itemView.findViewById(R.id.order_no);
            time= (TextView) itemView.findViewById(R.id.deliver_time);
        }
    }
}

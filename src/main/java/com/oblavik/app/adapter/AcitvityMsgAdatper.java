/*
 * Binds activity messages to rows of item_act_msg through DefaultAdapter's holder hooks. getHolder
 * inflates a row and caches its views in ActivityMsgViewHolder, and setData fills time, title and
 * description text, loads the picture through Universal Image Loader and gives the desc area a
 * click listener holding this adapter and the item. view sends a GET to the activity-notice-info
 * endpoint for one id.
 */
package com.oblavik.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.bean.ActivityMsg;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.utils.VolleyUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class AcitvityMsgAdatper extends DefaultAdapter<ActivityMsg.ListBean> {

    public AcitvityMsgAdatper(Context context) {
        super(context);
    }

    @Override
    public ItemHolder getHolder() {
        View view = inflater.inflate(R.layout.item_act_msg, null);
        return new ActivityMsgViewHolder(view);
    }

    class ActivityMsgViewHolder extends ItemHolder {
        TextView titleView;
        TextView timeView;
        TextView infoView;
        ImageView imgView;
        View descView;

        public ActivityMsgViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.title);
            timeView = (TextView) view.findViewById(R.id.time);
            infoView = (TextView) view.findViewById(R.id.info);
            imgView = (ImageView) view.findViewById(R.id.img);
            descView = view.findViewById(R.id.desc);
        }
    }

    @Override
    public void setData(ItemHolder viewHolder, ActivityMsg.ListBean item, int position) {
        // The cast holds because getHolder only ever returns this holder type.
        ActivityMsgViewHolder holder = (ActivityMsgViewHolder) viewHolder;
        holder.timeView.setText(item.getTime());
        holder.titleView.setText(item.getTitle());
        holder.infoView.setText(item.getDesc());
        ImageLoader.getInstance().displayImage(item.getPicture(), holder.imgView);
        // A new listener on each bind, so it carries the item now shown in this row.
        holder.descView.setOnClickListener(new ActivityMsgClickListener(this, item));
    }

    public void view(String id) {
        String url = HomeConfig.HOME_WEBSITE + "/app/activity-notice-info";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        url = VolleyUtil.buildUrl(url, params, true);
        // The second argument is null, so no response handler is supplied and the result is not
        // used here.
        VolleyUtil.get(url, null);
    }
}

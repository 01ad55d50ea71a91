/*
 * Builds message-centre rows. getHolder inflates item_msc into a MscHolder. setData picks an icon
 * by message type, fills in the title, description and time, and shows a dot when the message
 * count is positive.
 */
package com.oblavik.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.bean.Msc;

/**
 * 我的消息
 */
public class MscAdatper extends DefaultAdapter<Msc> {
    /**
     * Indexed by type minus one, so type 1 takes the first icon and type 4 the last; the order of
     * entries sets which icon each type gets.
     */
    int[] iconResIds = {R.drawable.cente_winn,R.drawable.cente_activity,R.drawable.cente_ship,R.drawable.center_system};
    public MscAdatper(Context context) {
        super(context);
    }

    @Override
    public ItemHolder getHolder() {
        return new MscHolder(inflater.inflate(R.layout.item_msc,null));
    }

    @Override
    public void setData(ItemHolder holder, Msc data, int position) {
        MscHolder mscHolder = (MscHolder) holder;
        // The icon is set as the background rather than the image source.
        mscHolder.imageView.setBackgroundResource(iconResIds[data.getType()-1]);
        mscHolder.tagView.setText(data.getTitle());
        mscHolder.msgView.setText(data.getDesc());
        mscHolder.timeView.setText(data.getTime());
        // The count arrives as a string and is parsed on each bind; text that is not an integer
        // throws NumberFormatException.
        int num = Integer.parseInt(data.getNum());
        // Any positive count shows the dot; zero or a negative count hides it.
        if(num>0){
            mscHolder.dotView.setVisibility(View.VISIBLE);
        }else{
            mscHolder.dotView.setVisibility(View.GONE);
        }
    }

    class MscHolder extends  ItemHolder{
        public ImageView imageView;
        public TextView tagView,msgView,timeView;
        public ImageView dotView;
        public MscHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img);
            tagView = (TextView) itemView.findViewById(R.id.tag);
            msgView = (TextView) itemView.findViewById(R.id.msg);
            timeView = (TextView) itemView.findViewById(R.id.time);
            dotView = (ImageView) itemView.findViewById(R.id.dot);
        }
    }
}

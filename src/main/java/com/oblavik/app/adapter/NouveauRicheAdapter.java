/*
 * Shows a plain list of strings, one per row, with each string set as the title text of an
 * inflated row. Inflated rows keep their TextView in a holder tag for reuse.
 */
package com.oblavik.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblavik.app.R;

public class NouveauRicheAdapter extends BaseArrayListAdapter<String> {
    public NouveauRicheAdapter(Activity mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NouveauRicheHolder holder;
        if(convertView==null){
            holder=new NouveauRicheHolder();
            convertView=LayoutInflater.from(mContext).inflate(R.layout.item_nouveau_riche, null);
            holder.title = (TextView)convertView.findViewById(R.id.item_riche_title);
            convertView.setTag(holder);
        }else{
            holder=(NouveauRicheHolder)convertView.getTag();
        }
        String item = mList.get(position);
        holder.title.setText(item);
        return convertView;
    }

    static final class NouveauRicheHolder{
        TextView title;

    }
}

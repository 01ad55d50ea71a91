/*
 * Lists card numbers and passwords. Each row has a reveal control that is enabled only while the
 * displayed password contains an asterisk. A tap on that control carries the row position, stored
 * in the view's tag, to the IClick callback set through adapterClick.
 */
package com.oblavik.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.bean.KaMiBean;

/**
 * 卡密适配器
 */
public class KamiAdapter extends BaseArrayListAdapter<KaMiBean> implements View.OnClickListener {
	IClick clickListener;
	public KamiAdapter(Activity context){
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KamiHolder holder;
		if(null == convertView){
			holder = new KamiHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_kami_adapter, null);
			holder.kahaoView=(TextView) convertView.findViewById(R.id.card_kahao);
			holder.kamiView= (TextView) convertView.findViewById(R.id.card_kami);
			holder.showKamiView=(TextView) convertView.findViewById(R.id.card_show_kami);
			convertView.setTag(holder);
		}else{
			holder = (KamiHolder) convertView.getTag();
		}
		KaMiBean bean = mList.get(position);
		// The password is read straight from the bean's field and shown as it is, whether masked
		// or not.
		String kami = bean.pwd;
		holder.kahaoView.setText("卡号："+bean.card);
		holder.kamiView.setText("卡密："+kami);
		// The listener and the tag are reset on every bind, so a recycled row reports its current
		// position.
		holder.showKamiView.setOnClickListener(this);
		holder.showKamiView.setTag(position);
		// Any asterisk marks the password as masked and enables the reveal control; a value
		// without one, such as "ab12", disables it.
		if(kami.contains("*")){
			holder.showKamiView.setEnabled(true);
		}else{
			holder.showKamiView.setEnabled(false);
		}
		return convertView;
	}
	
	@Override
	public void onClick(View v) {
		// getView always stores an Integer position here.
		int position=(Integer)v.getTag();
		switch (v.getId()) {
		case R.id.card_show_kami:
			if(clickListener!=null){
				clickListener.showCardPwd(position);
			}
			break;
		default:
			break;
		}
	}
	
	public void adapterClick(IClick click){
		this.clickListener=click;
	}
	
	/**
	 * Receives the list position whose password should be revealed.
	 */
	public interface IClick{
		void showCardPwd(int position);
	}

	/**
	 * Row view references cached once per inflated row.
	 */
	static final class KamiHolder{
		TextView kahaoView;
		TextView kamiView;
		TextView showKamiView;
		RelativeLayout kamiLayout;
	}
}

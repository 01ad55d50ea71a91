/*
 * Shows a static layout whose body is swapped for a no-network page when the view is first created
 * offline. The retry button only restores the body once the network is back, and loads no data.
 */
package com.oblavik.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.utils.ViewFindUtils;

public class ZeroBuy3Fragment extends Fragment implements View.OnClickListener{

	private View view;

	private Activity mActivity;

	RelativeLayout layoutNoNetword;
	Button btNoNet;

    LinearLayout layoutBody;

	public static ZeroBuy3Fragment newInstance() {
		ZeroBuy3Fragment fragment = new ZeroBuy3Fragment();
        return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused, and the network check only happens on that first
		// inflation.
		if (view == null) {
			mActivity = getActivity();
			view = inflater.inflate(R.layout.fragment_zerobuy3, container,
					false);
			initialView();
			if (!BaseApplication.getInstance().isNetworkAvailable()) {
				layoutNoNetword.setVisibility(View.VISIBLE);
                layoutBody.setVisibility(View.GONE);
			}
		}
		// The reused view may still have a parent from an earlier view creation, and returning it
		// while attached would break re-adding it.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	private void initialView() {

        layoutBody = (LinearLayout) ViewFindUtils.find(view,R.id.layout_body);

		layoutNoNetword = (RelativeLayout) ViewFindUtils.find(view,
				R.id.no_net_page);
		btNoNet = (Button) ViewFindUtils.find(view, R.id.no_net_btn);

		btNoNet.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// While still offline, the no-network page stays shown.
		if (BaseApplication.getInstance().isNetworkAvailable()) {
                layoutNoNetword.setVisibility(View.GONE);
                layoutBody.setVisibility(View.VISIBLE);
		}
	}

    public ZeroBuy3Fragment() {

    }


}

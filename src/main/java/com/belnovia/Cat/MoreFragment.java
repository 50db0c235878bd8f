/*
 * Shows the More tab's page and sets the PoplarStd font on its title.
 */
package com.belnovia.Cat;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MoreFragment extends Fragment {
	TextView tv_mo_title;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View moreLayout = inflater.inflate(R.layout.fragment_more, container,
				false);
		return moreLayout;
	}
	
	@Override
	public void onStart() {
		// The title is found through the activity's view tree, which by onStart already contains
		// this fragment's inflated layout.
		tv_mo_title = (TextView)getActivity().findViewById(R.id.tv_mo_title);
		Typeface type = Typeface.createFromAsset(MoreFragment.this.getActivity().getAssets(),"font/PoplarStd.otf");
		tv_mo_title.setTypeface(type);
		super.onStart();
	}
}

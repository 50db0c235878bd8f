/*
 * Hosts the app's four tabs (local pictures, online, downloads, more) above a banner ad. Each tab
 * header is a layout whose click calls setTabSelection with its index. That method resets all
 * headers and hides every fragment already created. It then highlights the chosen header and
 * either adds its fragment on first use or shows the kept instance, all in one committed
 * transaction. Fragments are created lazily and reused, so each keeps its state while hidden.
 * Choosing the More tab also opens the app's own store page, and Back asks for confirmation before
 * leaving.
 */
package com.belnovia.Cat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.belnovia.Cat.utils.AdsIdUtils;

/**
 * Tab切换Fragment
 */
public class MainActivity extends Activity implements View.OnClickListener {
	/**
	 * Header layouts for the four tabs; their ids are the ones matched in onClick.
	 */
	private View localLayout, onlineLayout, downLayout, moreLayout;
	private LinearLayout linear_ad;
	private ImageView iv_local, iv_online, iv_down, iv_more;
	private TextView tv_local, tv_online, tv_down, tv_more;
	private LinearLayout linear_local, linear_online, linear_down,
			linear_more;
	AdView adView;
	private FragmentManager fragmentManager;// fragment管理器
	private LocalFragment localFragment;// 本地图库fragment
	private OnlineFragment onlineFragment;// 网络在线fragment
	private DownloadFragment downloadFragment;// 下载记录fragment
	private MoreFragment moreFragment;// 更多信息fragment

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		initView();// 初始化界面控件
		fragmentManager = getFragmentManager();
		// Starts on the local tab, so the first transaction adds LocalFragment.
		setTabSelection(0);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 初始化界面控件
	 */
	private void initView() {
		localLayout = findViewById(R.id.linear_local);
		onlineLayout = findViewById(R.id.linear_online);
		downLayout = findViewById(R.id.linear_download);
		moreLayout = findViewById(R.id.linear_more);
		linear_ad = (LinearLayout)findViewById(R.id.ad);
		iv_local = (ImageView) findViewById(R.id.iv_local);
		iv_online = (ImageView) findViewById(R.id.iv_online);
		iv_down = (ImageView) findViewById(R.id.iv_load);
		iv_more = (ImageView) findViewById(R.id.iv_more);
		tv_local = (TextView) findViewById(R.id.tv_local);
		tv_online = (TextView) findViewById(R.id.tv_online);
		tv_down = (TextView) findViewById(R.id.tv_load);
		tv_more = (TextView) findViewById(R.id.tv_more);
		// One font asset loaded once and shared by all four tab labels.
		Typeface type = Typeface.createFromAsset(MainActivity.this.getAssets(),"font/micross.ttf");
		tv_local.setTypeface(type);
		tv_online.setTypeface(type);
		tv_down.setTypeface(type);
		tv_more.setTypeface(type);
		localLayout.setOnClickListener(this);
		onlineLayout.setOnClickListener(this);
		downLayout.setOnClickListener(this);
		moreLayout.setOnClickListener(this);
		// The banner is built in code and placed inside the ad layout; it is added and requested
		// only when that layout exists in the inflated view.
		adView = new AdView(MainActivity.this);
		adView.setAdUnitId(AdsIdUtils.WallPaper_Ad_home);
		adView.setAdSize(AdSize.BANNER);
		adView.setEnabled(true);
		adView.setVisibility(View.VISIBLE);
		AdRequest adRequest = new AdRequest.Builder().build();
		if(linear_ad!=null){
			linear_ad.addView(adView);
			adView.loadAd(adRequest);
		}
	}
	
	  @Override
	  public void onDestroy() {
	    // Releases the banner together with the activity.
	    if (adView != null) {
	      adView.destroy();
	    }
	    super.onDestroy();
	  }

	@Override
	public void onClick(View v) {
		// Clicks on any other view fall to default and do nothing.
		switch (v.getId()) {
		case R.id.linear_local:
			setTabSelection(0);
			break;
		case R.id.linear_online:
			setTabSelection(1);
			break;
		case R.id.linear_download:
			setTabSelection(2);
			break;
		case R.id.linear_more:
			setTabSelection(3);
			break;
		default:
			break;
		}
	}

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。0表示本地图库，1表示网络在线，2表示下载记录，3表示更多信息。
	 */
	private void setTabSelection(int index) {
		// 重置按钮
		clearSelection();

		// 开启一个Fragment事务
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(fragmentTransaction);

		// Any index outside 0 to 3 leaves every header cleared and every fragment hidden, and the
		// transaction still commits.
		switch (index) {
		case 0:
			// 当点击了本地图库tab时，切换背景并改变其文字颜色
			iv_local.setImageResource(R.drawable.home_local_down);
			tv_local.setTextColor(Color.WHITE);
			localLayout.setBackgroundResource(R.drawable.down);
			// Created and added only once; later selections show the same instance instead of
			// rebuilding it.
			if (localFragment == null) {
				localFragment = new LocalFragment();
				fragmentTransaction.add(R.id.content, localFragment);
			} else {
				// 如果LocalFragment不为空，则直接将它显示出来
				fragmentTransaction.show(localFragment);
			}
			break;
		case 1:
			// 当点击了网络在线tab时，切换背景并改变其文字颜色
			iv_online.setImageResource(R.drawable.home_online_down);
			tv_online.setTextColor(Color.WHITE);
			onlineLayout.setBackgroundResource(R.drawable.down);
			if (onlineFragment == null) {
				onlineFragment = new OnlineFragment();
				fragmentTransaction.add(R.id.content, onlineFragment);
			} else {
				// 如果OnlineFragment不为空，则直接将它显示出来
				fragmentTransaction.show(onlineFragment);
			}
			break;
		case 2:
			// 当点击了下载记录tab时，切换背景并改变其文字颜色
			downLayout.setBackgroundResource(R.drawable.down);
			iv_down.setImageResource(R.drawable.home_download_down);
			tv_down.setTextColor(Color.WHITE);
			if (downloadFragment == null) {
				downloadFragment = new DownloadFragment();
				fragmentTransaction.add(R.id.content, downloadFragment);
			} else {
				// 如果DownloadFragment不为空，则直接将它显示出来
				fragmentTransaction.show(downloadFragment);
			}
			break;
		case 3:
			// 当点击了更多信息tab时，切换背景并改变其文字颜色
			moreLayout.setBackgroundResource(R.drawable.down);
			iv_more.setImageResource(R.drawable.home_more_down);
			tv_more.setTextColor(Color.WHITE);
			if (moreFragment == null) {
				moreFragment = new MoreFragment();
				fragmentTransaction.add(R.id.content, moreFragment);
			} else {
				// 如果MoreFragment不为空，则直接将它显示出来
				fragmentTransaction.show(moreFragment);
			}
			// Opening the More tab also sends a market link for this package, so the store page
			// opens every time this tab is chosen.
			String packagename = getPackageName();
			Intent localIntent = new Intent("android.intent.action.VIEW",
					Uri.parse("market://details?id=" + packagename));
			// When no app handles market links, the exception is caught and only the tab switch
			// takes effect.
			try {
				startActivity(localIntent);
			} catch (ActivityNotFoundException e) {// 没有安装应用商店
				e.printStackTrace();
			}
			break;
		}
		// 提交事务
		fragmentTransaction.commit();
	}

	/**
	 * 清除掉所有的选中状态。
	 */
	private void clearSelection() {
		// Resets each header to its unselected icon, black text and grey background before one is
		// highlighted again.
		iv_local.setImageResource(R.drawable.home_local);
		tv_local.setTextColor(Color.parseColor("#000000"));
		localLayout.setBackgroundColor(Color.parseColor("#e3e3e3"));
		iv_online.setImageResource(R.drawable.home_online);
		tv_online.setTextColor(Color.parseColor("#000000"));
		onlineLayout.setBackgroundColor(Color.parseColor("#e3e3e3"));
		iv_down.setImageResource(R.drawable.home_download);
		tv_down.setTextColor(Color.parseColor("#000000"));
		downLayout.setBackgroundColor(Color.parseColor("#e3e3e3"));
		iv_more.setImageResource(R.drawable.home_more);
		tv_more.setTextColor(Color.parseColor("#000000"));
		moreLayout.setBackgroundColor(Color.parseColor("#e3e3e3"));
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param fragmentTransaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction fragmentTransaction) {
		// Only fragments that were already created are hidden; hiding keeps them attached along
		// with their views.
		if (localFragment != null) {
			fragmentTransaction.hide(localFragment);
		}
		if (onlineFragment != null) {
			fragmentTransaction.hide(onlineFragment);
		}
		if (downloadFragment != null) {
			fragmentTransaction.hide(downloadFragment);
		}
		if (moreFragment != null) {
			fragmentTransaction.hide(moreFragment);
		}
	}

	

	/**
	 * 退出对话提示框
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than Back keep their default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.icon);
		builder.setTitle(R.string.AlertDialog_exit);
		// The negative button leaves the app; the positive button has no listener and only closes
		// the dialog.
		builder.setMessage(R.string.AlertDialogMesssage_exit).setNegativeButton(R.string.AlertDialogleft,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// For a first, non-repeated Back press, this starts ADActivity and then
						// kills the process; finish alone is reached when the press was a repeat.
						if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {
							Intent intent = new Intent(MainActivity.this, ADActivity.class);
							startActivity(intent);
							Log.e("Test", "tiaozhuan");
							android.os.Process.killProcess(android.os.Process.myPid());
						}
						MainActivity.this.finish();
					}
				}).setPositiveButton(R.string.AlertDialogright, null).show();
		// Returning true consumes Back, so the activity stays open until the user picks an option.
		return true;
	}

}

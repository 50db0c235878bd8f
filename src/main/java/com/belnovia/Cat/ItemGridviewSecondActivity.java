/*
 * Shows the second level of an online category. It reads the chosen entry from the intent extras,
 * builds the remote index address and a local cache path from it, and loads the index off the main
 * thread. MyTask downloads the index only when the cache file is missing, then parses it with a
 * regular expression into a Picture list. It then signals the handler, which swaps the progress
 * dialog for the grid adapter. Tapping a cell hands the list and base address to
 * GridViewItemOnlineActivity.
 */
package com.belnovia.Cat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belnovia.Cat.adapter.GridViewOnlineSecondAdapter;
import com.belnovia.Cat.entity.Picture;
import com.belnovia.Cat.httputils.CopyXml;
import com.belnovia.Cat.httputils.LocalReglxMethod;
import com.belnovia.Cat.utils.ProgressDialogss;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ItemGridviewSecondActivity extends Activity implements
		AdapterView.OnItemClickListener {
	GridView gridView_sec;
	ArrayList<Picture> listfirst;
	ArrayList<Picture> listsecond;
	int position_second;
	/**
	 * Keys given to LocalReglxMethod.getReg for the capture groups of regular, in group order;
	 * getList reads entries through index 0 and 1 of this array.
	 */
	final String[] sPArray = { "Name", "Type", "CoverImg", "Category" };
	/**
	 * Matches only records whose CoverImg element is empty; each match yields Name, Type and
	 * Category in that order.
	 */
	String regular = "<Name>(.+?)</Name><Type>(.+?)</Type><CoverImg></CoverImg><Category>(.+?)</Category>";
	ArrayList<HashMap<String, String>> prepareList;
	String url1, url2;
	String url_second;
	GridViewOnlineSecondAdapter adSecondAdapter;
	PackageInfo info;
	ProgressDialog pd;
	String dir1;
	TextView tv_titile_sec;
	ImageButton ib_menu;
	ImageButton img_left;
	ImageButton img_right;
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// progressDialog was set by showProgress in onCreate before the task started, so a
				// dialog exists to dismiss here.
				progressDialog.dismiss();
				adSecondAdapter = new GridViewOnlineSecondAdapter(
						ItemGridviewSecondActivity.this, listsecond,
						gridView_sec);
				gridView_sec.setAdapter(adSecondAdapter);
				break;
			}
		}

	};
	public static int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_item_gridview_second);
		Intent intent = getIntent();
		// Index into listfirst; -1 when the extra is absent.
		position_second = intent.getIntExtra("position", -1);
		listfirst = (ArrayList<Picture>) intent.getSerializableExtra("listfirst");
		url_second = intent.getStringExtra("url");
		// Shown before the task starts so the handler has a dialog to dismiss when loading ends.
		showProgress(R.string.onlinedialogtext, true);
		// Must run before CopyXmlUrl, whose cache path reads info.packageName.
		getPackageInfo();
		intiView();
		CopyXmlUrl();
		Typeface type = Typeface.createFromAsset(ItemGridviewSecondActivity.this.getAssets(), "font/PoplarStd.otf");
		tv_titile_sec.setTypeface(type);
		tv_titile_sec.setText(listfirst.get(position_second).getName());
		new MyTask().execute();
		gridView_sec.setOnItemClickListener(ItemGridviewSecondActivity.this);
	}
	/**
	 * 显示加载对话框
	 */
	public void showProgress(int resID, boolean canBack) {
		// Cancels an earlier dialog so only one is on screen when this is called again.
		if (progressDialog != null)
			progressDialog.cancel();
		progressDialog = new ProgressDialogss(this, getResources().getString(resID));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}
	ProgressDialogss progressDialog;
	private void intiView() {
		gridView_sec = (GridView) findViewById(R.id.photo_wallonline_sec);
		tv_titile_sec = (TextView) findViewById(R.id.tv_sec_title);
	}

	/**
	 * Builds a new listsecond from the parsed maps, one Picture per map; each url is url2 followed
	 * by that entry's Name, so with url2 "B/s/n/" and Name "x" the url is "B/s/n/x".
	 */
	public void getList(ArrayList<HashMap<String, String>> prepareList1,
			String[] sPArray, int i, String url2) {
		listsecond = new ArrayList<Picture>();
		Picture picture = null;
		for (int k = 0; k < prepareList1.size(); k++) {
			picture = new Picture();
			picture.setName(prepareList1.get(k).get(sPArray[0]));
			picture.setType(prepareList1.get(k).get(sPArray[1]));
			picture.setUrl(url2
					+ prepareList1.get(k).get(sPArray[0]));
			listsecond.add(picture);
		}
	}

	@SuppressLint("SdCardPath")
	private void CopyXmlUrl() {
		// With base B, url_second "s" and entry name "n", url1 is B + "s/n/index1.xml", url2 is B
		// + "s/n/", and dir1 is "/sdcard/" + package name + "/index/n.xml".
		url1 = OnlineFragment.url2 + url_second + "/"
				+ listfirst.get(position_second).getName()
				+ "/index1.xml";
		url2 = OnlineFragment.url2 + url_second + "/"
				+ listfirst.get(position_second).getName() + "/";

		dir1 = "/sdcard/" + info.packageName + "/index/"
				+ listfirst.get(position_second).getName() + ".xml";
	}

	public void getPackageInfo() {
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
	}

	class MyTask extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			File file = new File(dir1);
			// A cached index is reused as is, so the remote index is fetched only when no file
			// exists at dir1.
			if (!file.exists()) {
				CopyXml.httpOnline(url1, dir1, info);
			}
			try {
				// Fixed pause of 1.5 seconds before the cached file is read.
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			prepareList = LocalReglxMethod.getReg(dir1, regular, sPArray);
			// Runs on the background thread; listsecond is replaced here and read by the handler
			// only after onPostExecute posts message 1.
			ItemGridviewSecondActivity.this.getList(prepareList, sPArray, 0, url2);
			return true;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(Boolean result) {
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(ItemGridviewSecondActivity.this,
				GridViewItemOnlineActivity.class);
		intent.putExtra("position_online", position);
		// Passes the whole list with the tapped index, so the next screen can page through every
		// picture; Url_big is the shared base directory address.
		intent.putExtra("path_online", listsecond);
		intent.putExtra("Url_big", url2);
		startActivity(intent);
	}
}

/*
 * Lists the pictures of one online category in a grid and opens the next level when one is tapped.
 * onCreate reads the category index and cover list from the intent and derives the remote index
 * URL, local index path and image base URL from the category name. It then runs MyTask while a
 * progress dialog is shown. The task downloads the index only when no local copy exists and parses
 * it into Picture objects; the handler then fills the grid and closes the dialog. getPackageInfo
 * must run before CopyXmlUrl, which puts the package name into the local path.
 */
package com.belnovia.Cat;

import android.app.Activity;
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

import com.belnovia.Cat.adapter.GridViewOnlineFirstAdapter;
import com.belnovia.Cat.entity.Picture;
import com.belnovia.Cat.httputils.CopyXml;
import com.belnovia.Cat.httputils.LocalReglxMethod;
import com.belnovia.Cat.utils.ProgressDialogss;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ItemGridviewFirstActivity extends Activity implements
		AdapterView.OnItemClickListener {
	GridView gridView;
	private ImageButton iv_left;	
	private ImageButton iv_right;
	GridViewOnlineFirstAdapter adapter;
	ProgressDialogss progressDialog;
	PackageInfo info;
	private TextView tv_title;
	String url1,dir1,url2;
	int position,position_second;
	ArrayList<HashMap<String, String>> prepareList;
	final String[] sPArray = { "Name", "Type", "CoverImg", "Category" };
	/**
	 * Matches one record whose four tags appear back to back in exactly this order; the non-greedy
	 * groups stop at the first closing tag, and sPArray lists the fields in the same order.
	 */
	String regular = "<Name>(.+?)</Name><Type>(.+?)</Type><CoverImg>(.+?)</CoverImg><Category>(.+?)</Category>";
	ArrayList<Picture> listfirst,listCoverImg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
		setContentView(R.layout.activity_item_gridview_first);
		initView();
		getPackageInfo();
		Intent intent = getIntent();
		// Defaults to -1 when absent; it indexes listCoverImg both here and in onItemClick.
		position=intent.getIntExtra("position", -1);
		listCoverImg=(ArrayList<Picture>) intent.getSerializableExtra("listCoverImg");
		showProgress(R.string.onlinedialogtext, true);
		CopyXmlUrl();
		new MyTask().execute();
		// 标题使用自定义字体
		Typeface type =Typeface.createFromAsset(getAssets(), "font/PoplarStd.otf");
		tv_title.setTypeface(type);
		tv_title.setText(listCoverImg.get(position).getName());
		gridView.setOnItemClickListener(this);	
	}
	/**
	 * Cancels any earlier dialog and shows the new one at once.
	 */
	public void showProgress(int resID, boolean canBack) {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		progressDialog = new ProgressDialogss(ItemGridviewFirstActivity.this,
				getResources().getString(resID));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}	
	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_fist_title);
		gridView=(GridView) findViewById(R.id.photo_wall_online);
	}
    class MyTask extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected void onPreExecute() {
		}		
		@Override
		protected Boolean doInBackground(String... params) {
			// The download happens only when no local file exists, so an existing local copy is
			// reused.
			File file = new File(dir1);
			if (!file.exists()) {// 本地没有索引文件时从网上下载
				CopyXml.httpOnline(url1,dir1, info);
			}
			try {
				Thread.sleep(1500);				
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Each map holds one record's four fields under the names in sPArray.
			prepareList = LocalReglxMethod.getReg(dir1, regular, sPArray);
			getList(prepareList, sPArray, 0, url2);
			return true;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			Message msg = new Message();
			msg.what = 1;
			// The grid is filled through the handler only after parsing has finished in the
			// background.
			handler.sendMessage(msg);
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
	}
	public void getList(ArrayList<HashMap<String, String>> prepareList,
			String[] sPArray, int position, String url2) {
		listfirst = new ArrayList<Picture>();
		for (int i = 0; i < prepareList.size(); i++) {
			Picture picture = new Picture();
			picture.setName(prepareList.get(i).get(sPArray[0]));
			picture.setType(prepareList.get(i).get(sPArray[1]));
			picture.setCovername(prepareList.get(i).get(sPArray[2]));
			picture.setCategory(prepareList.get(i).get(sPArray[3]));
			// Each picture's URL is the category base plus its cover name, for example url2 +
			// "c1.jpg".
			picture.setUrl(url2
					+ prepareList.get(i).get(sPArray[2]));
			listfirst.add(picture);
		}
	}	
	private void CopyXmlUrl(){	
		// For a category named "Cats", url1 is OnlineFragment.url2 + "Cats/index1.xml" and dir1 is
		// "/sdcard/" + package name + "/index/Cats.xml".
		url1=OnlineFragment.url2+listCoverImg.get(position).getName()+"/index1"+".xml";
		url2=OnlineFragment.url2+listCoverImg.get(position).getName()+"/";
		dir1="/sdcard/"+info.packageName+"/index/"+listCoverImg.get(position).getName()+".xml";
	}
	public void getPackageInfo() {
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				adapter=new GridViewOnlineFirstAdapter(ItemGridviewFirstActivity.this, listfirst,gridView);
				gridView.setAdapter(adapter);
				progressDialog.dismiss();
				break;
			}
		}
	};
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		 position_second = position;
		Intent intent = new Intent(ItemGridviewFirstActivity.this,ItemGridviewSecondActivity.class);
		intent.putExtra("position", position_second );
		intent.putExtra("listfirst", listfirst);
		// this.position is the category index from the intent, not the tapped grid position passed
		// as the parameter.
		intent.putExtra("url", listCoverImg.get(this.position).getName());	
		startActivity(intent);
	}
}

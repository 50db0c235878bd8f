/*
 * Shows the top level of the online catalogue as a grid of covers and opens the tapped entry.
 * onCreateView builds the index URL and the path of its local copy, then starts MyTask. On a
 * background thread, MyTask fetches the index only when no local copy exists and parses it with
 * regular into maps keyed by sPArray; getList turns those maps into listCoverImg. onPostExecute
 * hands that list to the grid adapter, and onItemClick passes the whole list and the tapped
 * position on to ItemGridviewFirstActivity.
 */
package com.belnovia.Cat;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.belnovia.Cat.adapter.GridViewOnlineFirstAdapter;
import com.belnovia.Cat.entity.Picture;
import com.belnovia.Cat.httputils.CopyXml;
import com.belnovia.Cat.httputils.LocalReglxMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class OnlineFragment extends Fragment implements
		AdapterView.OnItemClickListener {
	/** 壁纸服务器地址，默认是本机上的示例壁纸目录 */
	public static String url2 = "http://localhost:8000/";
	GridView gridView;
	TextView tv_title;
	PackageInfo info;
	String url1, dir1;
	ArrayList<Picture> listCoverImg;
	/**
	 * Key names for the four capture groups of regular, in the same order; getList reads them back
	 * by index 0 to 3.
	 */
	final String[] sPArray = { "Name", "Type", "CoverImg", "Category" };
	/**
	 * One entry per match, with the tags in this fixed order. Example:
	 * <Name>Cats</Name><Type>jpg</Type><CoverImg>cats.jpg</CoverImg><Category>Cats</Category>
	 * yields Name Cats and CoverImg cats.jpg.
	 */
	String regular = "<Name>(.+?)</Name><Type>(.+?)</Type><CoverImg>(.+?)</CoverImg><Category>(.+?)</Category>";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View onlineLayout = inflater.inflate(R.layout.fragment_online,
				container, false);
		gridView = (GridView) onlineLayout.findViewById(R.id.photo_wall_on);
		tv_title = (TextView) onlineLayout.findViewById(R.id.tv_on_title);
		Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "font/PoplarStd.otf");
		tv_title.setTypeface(type);
		tv_title.setText(R.string.tab_online);
		gridView.setOnItemClickListener(this);
		// Must run before dir1 is built, because dir1 reads info.packageName.
		getPackageInfo();
		url1 = url2 + "index1.xml";
		dir1 = "/sdcard/" + info.packageName + "/index/index1.xml";
		new MyTask().execute();
		return onlineLayout;
	}

	public void getPackageInfo() {
		try {
			info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	class MyTask extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			File file = new File(dir1);
			if (!file.exists()) {// 本地没有索引文件时从网上下载
				CopyXml.httpOnline(url1, dir1, info);
			}
			try {
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			getList(LocalReglxMethod.getReg(dir1, regular, sPArray));
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (getActivity() == null) {// 加载时已离开页面
				return;
			}
			gridView.setAdapter(new GridViewOnlineFirstAdapter(getActivity(),
					listCoverImg, gridView));
		}
	}

	/**
	 * Replaces listCoverImg rather than appending to it, so the list holds only the entries of the
	 * latest parse.
	 */
	public void getList(ArrayList<HashMap<String, String>> prepareList) {
		listCoverImg = new ArrayList<Picture>();
		for (int i = 0; i < prepareList.size(); i++) {
			Picture picture = new Picture();
			picture.setName(prepareList.get(i).get(sPArray[0]));
			picture.setType(prepareList.get(i).get(sPArray[1]));
			picture.setCovername(prepareList.get(i).get(sPArray[2]));
			picture.setCategory(prepareList.get(i).get(sPArray[3]));
			// Cover paths are relative to url2, so cats.jpg becomes url2 + cats.jpg.
			picture.setUrl(url2 + prepareList.get(i).get(sPArray[2]));
			listCoverImg.add(picture);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), ItemGridviewFirstActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("listCoverImg", listCoverImg);
		startActivity(intent);
	}
}

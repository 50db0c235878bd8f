/*
 * Lists the wallpapers saved on the device and shows their thumbnails in a grid. When the view is
 * created, it fills path with full-size image files and pathsmall with thumbnail files. Each list
 * is read from its own folder under /sdcard/<package name> and sorted by file name. onStart binds
 * the thumbnails to the grid, and a tap opens GridViewItemActivity at the same index in the
 * full-size list, so both folders must hold matching file names.
 */
package com.belnovia.Cat;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnovia.Cat.adapter.GridViewAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class LocalFragment extends Fragment {
	
	GridView photo_wall;//本地壁纸
	File mfile;
	/**
	 * Full-size image paths; index i pairs with index i of pathsmall.
	 */
	ArrayList<String> path=new ArrayList<String>();
	ArrayList<String> pathsmall=new ArrayList<String>();
	TextView tv_title;
	GridViewAdapter mGridViewAdapter;
	PackageInfo info;
	Bitmap bm;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		System.out.println();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		
		
		// Invoked with run() directly, so the folder scan happens synchronously on the calling
		// thread before the layout is inflated.
		Runnable oneRunnable=new  Runnable() {

			@Override
			public void run() {
				// Cleared first because onCreateView runs again whenever the view is recreated,
				// and these field lists would otherwise gain duplicates.
				path.clear();
				pathsmall.clear();
				getFiles();
				getFileSmall();
			}
		};
		oneRunnable.run();
		

		View localLayout = inflater.inflate(R.layout.fragment_local, container,
				false);
		photo_wall = (GridView) localLayout.findViewById(R.id.photo_wall);
		tv_title = (TextView)localLayout.findViewById(R.id.tv_title);
		return localLayout;
	}

	@Override
	public void onStart() {
		super.onStart();
		Typeface type = Typeface.createFromAsset(getActivity().getAssets(),"font/PoplarStd.otf");
		tv_title.setText(R.string.app_name);
		tv_title.setTypeface(type);
		// The adapter gets the thumbnail list, while the click handler passes the full-size list.
		mGridViewAdapter=new GridViewAdapter(getActivity().getApplicationContext(), 0, pathsmall, photo_wall);
		photo_wall.setAdapter(mGridViewAdapter);
		photo_wall.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent=new Intent(getActivity().getApplicationContext(), GridViewItemActivity.class);
				// Kept so onStop can move the grid's selection back to the last tapped cell.
				position=arg2;
				intent.putExtra("position", position);
				intent.putStringArrayListExtra("path", path);
				Animation animation;
				animation = AnimationUtils.loadAnimation(getActivity(), R.anim.item_img);
				ImageView itemImg = (ImageView)arg1.findViewById(R.id.imageView);
				itemImg.startAnimation(animation);
				startActivity(intent);
				getActivity().overridePendingTransition( R.anim.item_in, R.anim.item_out);
			}
			
		});
	}
	int position;
	
	@Override
	public void onPause() {
	
		super.onPause();
	}
	@Override
	public void onStop() {
		System.out.println(position+"*******");
		photo_wall.setSelection(position);
		super.onStop();
	}
	
	public void getPackageInfo() {
		try {
			
			info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void getFiles(){
		// Called by both scans so info is set before either builds its folder path.
		getPackageInfo();
		File files = new File("/sdcard/" + info.packageName + "/localdata_big/");
		//获取可变文件夹中的具体文件
		File[] chlildFiles=files.listFiles();
		// listFiles returns null when the folder is missing or unreadable, which leaves the list
		// empty and the grid blank.
		if(chlildFiles!=null){
			// Sorting both folders the same way keeps each thumbnail at the index of its full-size
			// image, e.g. a.jpg and b.jpg land at 0 and 1 in both lists.
			Arrays.sort(chlildFiles);// 大图与小图按文件名一一对应
			for (int i = 0; i < chlildFiles.length; i++) {
				mfile=chlildFiles[i];
					path.add(mfile.getPath()); 
			}
			
		}
	}
	
	private void getFileSmall(){
		getPackageInfo();
		File files = new File("/sdcard/" + info.packageName + "/localdata_small/");
		File[] chlildFiles=files.listFiles();
		if(chlildFiles!=null){
			Arrays.sort(chlildFiles);// 大图与小图按文件名一一对应
			for (int i = 0; i < chlildFiles.length; i++) {
				File mfile1=chlildFiles[i];

				pathsmall.add(mfile1.getPath());
			}
		}
	}


}

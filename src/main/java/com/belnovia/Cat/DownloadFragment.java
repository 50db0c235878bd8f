/*
 * Lists downloaded wallpapers from two folders on external storage, one holding small images and
 * one holding big ones, and shows the small ones in a grid. Both path lists are filled when the
 * fragment attaches, and refilled in onResume when the static flag is true. getList posts a
 * message to the handler, which either shows the empty-state layout or builds a
 * GridViewDownAdapter over the small list. Tapping a cell opens GridViewItemDownActivity with the
 * tapped index and both lists. Both lists are sorted by file name, so one index refers to the same
 * picture in each.
 */
package com.belnovia.Cat;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnovia.Cat.adapter.GridViewDownAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class DownloadFragment extends Fragment {
	/**
	 * Checked in onResume: when true, both lists are cleared and reread from disk. Nothing in this
	 * class sets it back to false.
	 */
	public static boolean	flag = false;
	private GridView gridView_down;
	private LinearLayout linear_grid;
	private LinearLayout linear_null;
	GridViewDownAdapter adapterDown;
	String dir="/mnt/sdcard/Wallpapersdown_small";
	TextView tv_do_title;
	String	dir_big = "/mnt/sdcard/Wallpapersdown_big";
	ArrayList<String> path_on_small = new ArrayList<String>();
	ArrayList<String> path_on_big = new ArrayList<String>();
	@Override
	public void onAttach(Activity activity) {
		// Both folders are scanned before super.onAttach runs. The handler receives getList's
		// message through the message queue, so it is handled after this callback returns, not
		// inside it.
		Runnable twoRunnable=new Runnable(){  
  
            @Override  
            public void run() {  
            	getList();
   		    	getBigList();
   		    	System.out.println("path---on!!!!!!!"+path_on_small.size());
   		    	System.out.println("path---onbig!!!!!!!"+path_on_big.size());
            }  
        }; 
        twoRunnable.run(); //直接就执行了 runnable 了.    
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View downloadLayout = inflater.inflate(R.layout.fragment_download, container, false);
		return downloadLayout;
	}
	 Handler handler = new Handler(){
		 
			public void handleMessage(Message msg) {
					// what 1 means getList found no small images and switches to the empty-state
					// layout. what 2 shows the grid and builds a new adapter over path_on_small,
					// so each reload replaces the adapter.
					switch(msg.what){
					case 1:
	
			    	  linear_grid.setVisibility(View.GONE);
			    	  linear_null.setVisibility(View.VISIBLE);
						break;
					case 2:
						
						 linear_grid.setVisibility(View.VISIBLE);
				    	  linear_null.setVisibility(View.GONE);
				    adapterDown = new GridViewDownAdapter(getActivity(),0,path_on_small,gridView_down);
				     gridView_down.setAdapter(adapterDown);
					break;
					}
				super.handleMessage(msg);  
			};
			
		};  
	public void onViewCreated(View view, Bundle savedInstanceState) {
		gridView_down = (GridView) getActivity().findViewById(R.id.photo_wallonline_down);
		tv_do_title = (TextView) getActivity().findViewById(R.id.tv_do_title);
		linear_null = (LinearLayout) getActivity().findViewById(R.id.linear_null);
		linear_grid = (LinearLayout) getActivity().findViewById(R.id.linear_grid);
		Typeface type =Typeface.createFromAsset(getActivity().getAssets(),"font/PoplarStd.otf");
		tv_do_title.setTypeface(type);
		 gridView_down.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				private int	position;
	 
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int index,
				long id) {
			Intent intent= new Intent(getActivity().getApplicationContext(),
					GridViewItemDownActivity.class);
		    position = index;
			intent.putExtra("position", position);
			// Only the index is passed, so the receiver must find the picture by position. With
			// a.jpg and b.jpg in both folders, index 1 names b.jpg in path_on_big and in
			// path_on_small.
			intent.putStringArrayListExtra("path", path_on_big);
			intent.putStringArrayListExtra("path_small", path_on_small);
			startActivity(intent);
		}
	});
	
		
		super.onViewCreated(view, savedInstanceState);
	}


	@Override
	public void onStart() {

    
		super.onStart();
	}

	@Override
	public void onResume() {
		if(flag==true){
			// getList and getBigList only append, so without this clear every file would be added
			// a second time on each resume.
			if(path_on_small!=null&&path_on_big!=null){
			    path_on_small.clear();
			    path_on_big.clear();
			}
			new Runnable() {// 在主线程重读列表，网格读的就是这两个列表
			    
				
				@Override
				public void run() {
		    	getList();
		    	getBigList();

				}
			}.run();
			Log.e("Test","adaptetr=--->"+adapterDown);
	    // adapterDown stays null until the handler has handled a what-2 message, so this refresh
	    // only happens once a grid has been built.
	    if(adapterDown!=null){
	    	GridViewDownAdapter.isFirstEnterThisActivitys = true;
    	   adapterDown.notifyDataSetChanged();}
	   
	}
		super.onResume();
	}
	/*
	 * 加载小图
	 * 
	 */
	private void getList(){

        File files=new File(dir);
        // listFiles returns null when the folder is missing or unreadable. The list then stays
        // unchanged, and if it is empty, message 1 follows.
        File[] chlildFiles=files.listFiles();
        if(chlildFiles!=null){
        	Arrays.sort(chlildFiles);// 大图与小图按文件名一一对应
        for(int i=0;i<chlildFiles.length;i++)
        {
            File mfile=chlildFiles[i];
 
            path_on_small.add(mfile.getPath());
        }
        Log.e("Test", "size--getList->"+ path_on_small.size());
        }
       // A message is sent on every call, even when the folder is missing, so the view always
       // switches to either the grid or the empty layout.
       Message msg = new Message();
       if(path_on_small.size()==0){   
		  msg.what=1;
		  handler.sendMessage(msg);
       }else if(path_on_small.size()>0){
    	  msg.what=2;
		  handler.sendMessage(msg);
       }
	}
	/*
	 * 加载大图
	 * 
	 */
	private void getBigList(){
	        // Fills path_on_big only and sends no message. Within this class the big list is used
	        // only in the intent built when a cell is tapped.
	        File files=new File(dir_big);
	        File[] chlildFiles=files.listFiles();
	        if(chlildFiles!=null){
	        	Arrays.sort(chlildFiles);// 大图与小图按文件名一一对应
	        for(int i=0;i<chlildFiles.length;i++)
	        {
	            File mfile=chlildFiles[i];
	 
	            path_on_big.add(mfile.getPath());
	        }
	        
	       }
		}
}

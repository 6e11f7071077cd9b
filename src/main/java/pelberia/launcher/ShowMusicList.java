/*
 * Lists music files under a storage directory and opens a tapped file in an external audio viewer.
 * The root comes from getFileDirectory, which subclasses override to scan other places. onCreate
 * scans synchronously on the main thread. The refresh button rescans on a worker thread, then
 * posts through handler to dismiss the progress dialog and notify the adapter. A tapped row whose
 * name contains "No Music Found!" opens nothing.
 */
package pelberia.launcher;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;
import java.util.List;

public class ShowMusicList extends ActionBarActivity {
	/**
	 * Built at field initialisation with this activity, before onCreate runs.
	 */
	private ListAdapterMusic musicAdapter = new ListAdapterMusic(this);
	ProgressDialog dialog;
	private Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_list_layout);
		
		// Created on the main thread, so runnables posted from the refresh thread run on the UI
		// thread.
		handler = new Handler();

		// Runs before the first scan and kills the background processes of one fixed package name.
		// killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission and leaves
		// foreground processes alone.
		ClearMemory();
		ListView contentView = (ListView) findViewById(R.id.media_list);
		musicAdapter.refreshMediaList("Music", this.getFileDirectory());
		musicAdapter.notifyDataSetChanged();
		contentView.setAdapter(musicAdapter);
		contentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MediaRecord mediaItem = musicAdapter.getItem(position);
				if (!mediaItem.mediaName.contains("No Music Found!")) {
					playMusic(mediaItem.mediaPath);
				}
			}
		});
	}

	protected void ClearMemory(){
		ActivityManager am = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> infoList = am.getRunningAppProcesses();
		// getRunningAppProcesses can return null when nothing is running, so the loop is guarded.
		if(infoList != null){
			for( int i =0 ; i < infoList.size();++i){
				ActivityManager.RunningAppProcessInfo appProcessInfo = infoList.get(i);
				if (appProcessInfo.processName.equals("com.cvte.audio.browser")){
					am.killBackgroundProcesses("com.cvte.audio.browser");
				}
				
				String[] pkgList = appProcessInfo.pkgList;
				for (int j = 0; j< pkgList.length; ++j ){
					if (appProcessInfo.processName.equals("com.cvte.audio.browser")){
						 am.killBackgroundProcesses("com.cvte.audio.browser");
					}
				}
			}
		}
	}
	
	protected File getFileDirectory() {
		return Environment.getExternalStorageDirectory();
	}

	protected void playMusic(String path) {
		Intent mediaIntent = new Intent(Intent.ACTION_VIEW);
		mediaIntent.addCategory(Intent.CATEGORY_DEFAULT);
		mediaIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mediaIntent.putExtra("oneshot", 0);
		mediaIntent.putExtra("configchange", 0);
		Uri uri = Uri.fromFile(new File(path));
		mediaIntent.setDataAndType(uri, "audio/*");
		startActivity(mediaIntent);
	}

	public void onRefreshButtonClicked(View e) {
		// Kept in a field so the posted runnable can dismiss the same dialog after the scan.
		this.dialog = ProgressDialog.show(ShowMusicList.this, "Loading", "Scanning, please wait.");
		Thread th = new Thread() {
			public void run() {
				// The scan runs on this worker thread; notifyDataSetChanged waits for the posted
				// runnable on the main thread.
				musicAdapter.refreshMediaList("Music", getFileDirectory());
				handler.post(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						musicAdapter.notifyDataSetChanged();
					}
				});
			}
		};

		th.start();
	}
}

/*
 * Lists picture files under a storage directory and opens a tapped file in an external image
 * viewer. As with the music list, the root comes from the overridable getFileDirectory. The first
 * scan runs on the main thread in onCreate, and a refresh rescans on a worker thread before
 * handing back to the main thread through handler. A row whose name contains "No Picture Found!"
 * is ignored on tap.
 */
package pelberia.launcher;

import android.app.ProgressDialog;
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

public class ShowPictureList extends ActionBarActivity {
	private ListAdapterPicture pictureAdapter = new ListAdapterPicture(this);
	ProgressDialog dialog;
	private Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_list_layout);

		handler = new Handler();
		
		ListView contentView = (ListView) findViewById(R.id.media_list);
		// Synchronous scan, so onCreate waits until the whole directory has been read.
		pictureAdapter.refreshMediaList("Picture", getFileDirectory());
		pictureAdapter.notifyDataSetChanged();
		
		contentView.setAdapter(pictureAdapter);
		contentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MediaRecord mediaItem = pictureAdapter.getItem(position);
				if (!mediaItem.mediaName.contains("No Picture Found!")) {
					showPicture(mediaItem.mediaPath);
				}
			}
		});
		
	}

	private void showPicture(String path) {
		Intent mediaIntent = new Intent(Intent.ACTION_VIEW);
		mediaIntent.addCategory(Intent.CATEGORY_DEFAULT);
		mediaIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(new File(path));
		mediaIntent.setDataAndType(uri, "image/*");
		startActivity(mediaIntent);
	}

	protected File getFileDirectory() {
		return Environment.getExternalStorageDirectory();
	}

	public void onRefreshButtonClicked(View e) {
		dialog = ProgressDialog.show(ShowPictureList.this, "Loading", "Scanning, please wait.");
		Thread th = new Thread() {
			public void run() {
				// The scan runs on the worker thread; the dialog is dismissed and the list
				// refreshed only on the main thread through handler.
				pictureAdapter.refreshMediaList("Picture", getFileDirectory());
				handler.post(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						pictureAdapter.notifyDataSetChanged();
					}
				});
			}
		};

		th.start();
	}
}

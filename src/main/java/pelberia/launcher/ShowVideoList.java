/*
 * Lists video files found under external storage and opens a chosen one in an outside video
 * player. On creation it kills a fixed video player process, fills the adapter on the main thread,
 * and routes item taps to a view intent. The refresh button rescans on a worker thread and hands
 * the dialog dismissal and adapter update back to the main thread through the handler.
 */
package pelberia.launcher;

import android.app.ActivityManager;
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
import java.util.List;

public class ShowVideoList extends ActionBarActivity {

    private ListAdapterVideo videoAdapter = new ListAdapterVideo(this);
    /**
     * Created in onCreate on the main thread, so runnables posted from the refresh thread run on
     * that thread.
     */
    private Handler handler;
    ProgressDialog dialog;

    /* Override android life cycle function */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_list_layout);
        handler = new Handler();
        ClearMemory();
        final ListView contentView = (ListView) findViewById(R.id.media_list);
        // This first scan runs on the main thread, so a large storage tree delays the first
        // display of the list.
        videoAdapter.refreshMediaList("Video", getFileDirectory());
        videoAdapter.notifyDataSetChanged();
        contentView.setAdapter(videoAdapter);
        contentView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MediaRecord mediaItem  = videoAdapter.getItem(position);
                // Entries whose name contains the no-video text are ignored, so no intent is sent
                // for them.
                if(!mediaItem.mediaName.contains("No Video Found!")) {
                    playVideo(mediaItem.mediaPath);
                }
            }
        });
    }

    /**
     * Root of every scan; being protected, a subclass can override it to point the same list at
     * another directory.
     */
    protected File getFileDirectory(){
        return Environment.getExternalStorageDirectory();
    }

    /**
     * Walks the running processes and, for any whose name equals the fixed video player process
     * name, asks the system to kill that package's background processes; a null process list skips
     * the walk.
     */
    public void ClearMemory(){
        ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
        //get a list of running application process
        List<ActivityManager.RunningAppProcessInfo > appProcessInfos = am.getRunningAppProcesses();
        if (appProcessInfos!=null){
            for (int i = 0; i<appProcessInfos.size(); i++){
                ActivityManager.RunningAppProcessInfo appProcessInfo = appProcessInfos.get(i);
                if(appProcessInfo.processName.equals("com.cvte.cvtvideoplayer")){
                    am.killBackgroundProcesses("com.cvte.cvtvideoplayer");
                }
                    String[] pkgList = appProcessInfo.pkgList;
                    for (int j = 0 ; j<pkgList.length; j++) {
                        //kill the video player process if it is running
                        if(appProcessInfo.processName.equals("com.cvte.cvtvideoplayer")){
                            am.killBackgroundProcesses("com.cvte.cvtvideoplayer");
                        }

                    }
            }
        }
    }

    private void playVideo(String file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The player opens in its own task rather than being stacked on this activity's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(file));
        // The wildcard video type lets the system pick any activity that can view video files.
        intent.setDataAndType(uri, "video/*");
        startActivity(intent);
    }

    public void onRefreshButtonClicked(View v) {
        dialog = ProgressDialog.show(this, "Loading", "Scanning, please wait.");
        Thread th = new Thread(){
            public void run(){
                // The scan runs off the main thread; only the dismissal and change notification
                // are posted back, because views must be touched on the main thread.
                videoAdapter.refreshMediaList("Video", getFileDirectory());
                handler.post(new Runnable(){
                    @Override
                    public void run() {
                        dialog.dismiss();
                        videoAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        th.start();
    }
}

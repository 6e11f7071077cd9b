/*
 * Feeds a list of AppRecord entries to an Android list or grid view and draws each row as the
 * record's icon and name from the list_item_app layout. setAppList supplies the list, and getView,
 * getItem and getCount read it by position.
 */
package pelberia.launcher;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Starts empty, so getCount returns 0 until setAppList is called.
     */
    ArrayList<AppRecord> appList = new ArrayList<>();
    private PackageManager packageManager;


    public AppListAdapter(Context ctx) {
        mContext = ctx;
    }


    public void setAppList(ArrayList<AppRecord> list) {
        // Stores the caller's list reference, not a copy, and sends no change notification from
        // here.
        this.appList = list;
    }


    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {

        // A recycled row is reused as it is; only its name and icon are overwritten.
        if (view == null) {
            LayoutInflater mInflater = LayoutInflater.from(viewGroup.getContext());
            view = mInflater.inflate(R.layout.list_item_app, null);
        }

        AppRecord appItem = appList.get(index);
        ImageView app_image = (ImageView) view.findViewById(R.id.app_icon);
        TextView  app_text  = (TextView)  view.findViewById(R.id.app_name);

        app_text.setText(appItem.appName);
        app_image.setImageDrawable(appItem.appIcon);

        return view;
    }


    @Override
    public int getCount() {
        return appList.size();
    }

    @Override
    public AppRecord getItem(int index) {
        return appList.get(index);
    }

    @Override
    public long getItemId(int index) {
        // Item ids are just positions.
        return index;
    }
}

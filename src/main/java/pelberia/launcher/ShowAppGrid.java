/*
 * Shows launchable activities in a grid and starts the one tapped. loadApps queries the package
 * manager once in onCreate and copies all but a fixed set of packages into mApps. The adapter and
 * the click listener both index that same list, so a grid position maps straight to an mApps
 * entry. Each cell's label and icon are loaded from the package manager every time the cell is
 * bound.
 */
package pelberia.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ShowAppGrid extends Activity {
	GridView appGridView;
	/**
	 * Filtered list that backs the grid; allApps keeps the unfiltered query result.
	 */
	private List<ResolveInfo> mApps = new ArrayList<ResolveInfo>();
	private List<ResolveInfo> allApps;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the adapter is set, so that getCount sees the filled list.
		loadApps();
		setContentView(R.layout.grid_layout);

		appGridView = (GridView) findViewById(R.id.appGrid);
		appGridView.setAdapter(new AppGridAdapter());
		appGridView.setOnItemClickListener(listener);
	}

	private void loadApps() {
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		allApps = getPackageManager().queryIntentActivities(mainIntent, 0);

		int num_Apps = allApps.size();
		for (int i = 0; i < num_Apps; i++) {
			ResolveInfo app = allApps.get(i);
			String packageName = app.activityInfo.packageName;
			// Three names are matched exactly and the rest by substring, so any package whose name
			// contains one of those strings is dropped, including this launcher's own package.
			if (!(packageName.equals("com.android.calculator2") || packageName.equals("com.cvte.dlna.dmr") || packageName.equals("com.cvte.otaupdate") || packageName.contains("tvsetting") || packageName.contains("com.fb.FileBrower") || packageName.contains("pelberia.launcher") || packageName.contains("com.android.settings"))){
				mApps.add(app);
			}
		}
	}
	public class AppGridAdapter extends BaseAdapter {
		
		@Override
		public final int getCount() {
			return mApps.size();
		}

		@Override
		public final Object getItem(int position) {
			return mApps.get(position);
		}

		@Override
		public final long getItemId(int position) {
			// The id is just the position, since entries have no other stable key.
			return position;
		}

		@Override
		public View getView(int index, View view, ViewGroup viewGroup) {
			if (view == null) {
				// Inflates only when there is no view to reuse; reused views are fully rebound
				// below.
				view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_item, null);
			}

			ResolveInfo appItem = mApps.get(index);
			ImageView app_image = (ImageView) view.findViewById(R.id.app_icon);
			TextView app_text = (TextView) view.findViewById(R.id.app_name);

			app_text.setText(appItem.activityInfo.loadLabel(getPackageManager()).toString());
			app_image.setImageDrawable(appItem.activityInfo.loadIcon(getPackageManager()));

			return view;
		}
	}

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			ResolveInfo info = mApps.get(position);
			String pkg = info.activityInfo.packageName;
			String cls = info.activityInfo.name;
			// An explicit component from the package and activity class name launches exactly the
			// listed activity.
			ComponentName component = new ComponentName(pkg, cls);
			Intent intent = new Intent();
			intent.setComponent(component);
			startActivity(intent);
		}
	};
}

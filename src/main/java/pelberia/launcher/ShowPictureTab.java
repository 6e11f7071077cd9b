/*
 * Hosts two tabs, each embedding a picture list activity: ShowPictureList for internal storage and
 * ShowPictureFD for the USB path.
 */
package pelberia.launcher;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

public class ShowPictureTab extends TabActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_layout);
		TabHost tabHost = getTabHost();
		TabHost.TabSpec spec;
		Intent intent;

		intent = new Intent().setClass(this, ShowPictureList.class);
		spec = tabHost.newTabSpec("Internal");
		spec.setIndicator("Internal Memory");
		spec.setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, ShowPictureFD.class);
		spec = tabHost.newTabSpec("External");
		spec.setIndicator("External Memory");
		spec.setContent(intent);
		tabHost.addTab(spec);

		// Tabs are indexed in the order they were added, so index 1 opens on the External tab.
		tabHost.setCurrentTab(1);
	}
}

/*
 * Hosts two tabs, the first showing the internal storage video list and the second showing
 * ShowVideoFD, then opens on the second.
 */
package pelberia.launcher;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

public class ShowVideoTab extends TabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_layout);

        TabHost tabHost = getTabHost();

        Intent intent = new Intent().setClass(this, ShowVideoList.class);
        TabHost.TabSpec tabSpec = tabHost.newTabSpec("Internal");
        tabSpec.setIndicator("Internal Memory");
        tabSpec.setContent(intent);
        tabHost.addTab(tabSpec);

        intent = new Intent().setClass(this, ShowVideoFD.class);
        tabSpec = tabHost.newTabSpec("External");
        tabSpec.setIndicator("External Memory");
        tabSpec.setContent(intent);
        tabHost.addTab(tabSpec);

        // Index 1 is the External tab, because tabs are numbered from zero in the order they were
        // added.
        tabHost.setCurrentTab(1);
    }
}

package pelberia.launcher;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * Hosts two tabs, one listing internal storage and one listing external storage.
 */
public class ShowVideoTab extends TabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_layout);

        TabHost tabHost = getTabHost();

        Intent intent_modes = new Intent().setClass(this, ShowVideoList.class);
        TabHost.TabSpec tabSpec_modes = tabHost.newTabSpec("Internal");
        tabSpec_modes.setIndicator("Internal Memory");
        tabSpec_modes.setContent(intent_modes);
        tabHost.addTab(tabSpec_modes);

        intent_modes = new Intent().setClass(this, ShowVideoFD.class);
        tabSpec_modes = tabHost.newTabSpec("External");
        tabSpec_modes.setIndicator("External Memory");
        tabSpec_modes.setContent(intent_modes);
        tabHost.addTab(tabSpec_modes);

        // Index 1 is the second tab added, so the activity opens on the external memory tab.
        tabHost.setCurrentTab(1);
    }
}

/*
 * Screen where the user picks a fixed portrait or landscape orientation and toggles a boot option,
 * with both values held through static Launcher methods. A button click stores the orientation and
 * a running flag in Launcher, then starts OrientationService. The checkbox mirrors its state into
 * Launcher.setBoot, and onPause persists everything with Launcher.saveState. An observer on the
 * accelerometer-rotation system setting is registered in onCreate and unregistered in onDestroy.
 */
package pelberia.launcher;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class Rotation extends ActionBarActivity implements View.OnClickListener {
	CheckBox checkBoot;
	private Button buttonSetPortrait;
	private Button buttonSetLandscape;
	
	private ContentObserver rotationObserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_rotation);
		
		checkBoot = (CheckBox) findViewById(R.id.checkBoot);
		buttonSetPortrait = (Button) findViewById(R.id.buttonSetPortrait);
		buttonSetLandscape = (Button) findViewById(R.id.buttonSetLandscape);
		
		buttonSetPortrait.setOnClickListener(this);
		buttonSetLandscape.setOnClickListener(this);

		checkBoot.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Reads checkBoot.isChecked() rather than the isChecked argument; both hold the
				// new state here.
				if (checkBoot.isChecked()) {
					Launcher.setBoot(true);
				} else {
					Launcher.setBoot(false);
				}
			}
		});

		// Runs after the listener is attached, so setChecked(true) inside initialize also fires
		// the listener, which calls setBoot(true) a second time.
		initialize();

		// Passing true for notifyForDescendants also reports changes under descendant URIs of the
		// setting.
		getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), true, rotationObserver);
	}

	/**
	 * Syncs the box and the stored flag. A checked box wins and is written to Launcher. Otherwise
	 * a stored true checks the box, and a stored false is written back unchanged.
	 */
	public void initialize() {

		if (checkBoot.isChecked()) {
			Launcher.setBoot(true);
		} else {
			if (Launcher.getBoot()) {
				checkBoot.setChecked(true);
			} else {
				Launcher.setBoot(false);
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.buttonSetPortrait:
			Launcher.setOrientation("Portrait");
			Launcher.setServiceRunning(true);
			// The intent carries no extras, so the chosen orientation reaches the service only
			// through the Launcher state set on the two lines above.
			startService(new Intent(this, OrientationService.class));
			break;
		case R.id.buttonSetLandscape:
			Launcher.setOrientation("Landscape");
			Launcher.setServiceRunning(true);
			startService(new Intent(this, OrientationService.class));
			break;
		default:
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Launcher.saveState();
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy, matching the registration made in onCreate.
		getContentResolver().unregisterContentObserver(rotationObserver);
		super.onDestroy();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
}

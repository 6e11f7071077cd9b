/*
 * Settings menu whose buttons each open either an in-app screen (ManageApps, ManageWiFi,
 * RestoreFactory) or a platform settings page. Only the five buttons looked up in onCreate get
 * this activity as their click listener, and onClick routes by view id.
 */
package pelberia.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

public class ShowSettings extends Activity implements View.OnClickListener {

	Button btn_appmanage;
	Button btn_restore;
	Button btn_datetime;
	Button btn_update;
	Button btn_network;
	Button btn_systeminfo;
	Button btn_storage;
	Button btn_language;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_settings);
		this.btn_appmanage = (Button) this.findViewById(R.id.button_appmanage);
		this.btn_network = (Button) this.findViewById(R.id.button_network);
		this.btn_language = (Button) this.findViewById(R.id.button_language);
		this.btn_restore = (Button) this.findViewById(R.id.button_restore);
		this.btn_systeminfo = (Button) this.findViewById(R.id.button_systeminfo);
	
		this.btn_appmanage.setOnClickListener(this);
		this.btn_network.setOnClickListener(this);
		this.btn_language.setOnClickListener(this);
		this.btn_restore.setOnClickListener(this);
		this.btn_systeminfo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		// Every target is started with request code 0, so any returned results cannot tell the
		// screens apart.
		switch (v.getId()) {
			case R.id.button_appmanage:
				Intent newIntent = new Intent(this, ManageApps.class);
				startActivityForResult(newIntent, 0);
				break;
			case R.id.button_network:
				newIntent = new Intent(this, ManageWiFi.class);
				startActivityForResult(newIntent, 0);
				break;
			case R.id.button_language:
				// A platform action intent, resolved by the system settings app rather than by a
				// class in this package.
				newIntent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
				startActivityForResult(newIntent, 0);
				break;
			case R.id.button_restore:
				newIntent = new Intent(this, RestoreFactory.class);
				startActivityForResult(newIntent, 0);
				break;
			case R.id.button_systeminfo:
				newIntent = new Intent(Settings.ACTION_DEVICE_INFO_SETTINGS);
				startActivityForResult(newIntent, 0);
				break;
		}
	}

}

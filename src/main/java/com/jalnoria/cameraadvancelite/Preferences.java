/*
 * Settings screen built from pref_screen. Clicking its "saveLoc" entry opens FileDialog to choose
 * a folder. The folder sent back gets a trailing slash, is shown as the entry's summary, and is
 * saved to the default shared preferences. onCreate loads the saved path first, so the summary
 * shows it from the start.
 */
package com.jalnoria.cameraadvancelite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.WindowManager;

public class Preferences extends PreferenceActivity {    
	private String mPath;
	
    Preference folderPref;
    /**
     * Request code matched in onActivityResult to spot the folder chooser's reply.
     */
    final int CHOOSE_FOLDER = 1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        addPreferencesFromResource(R.xml.pref_screen);
        folderPref = getPreferenceManager().findPreference("saveLoc");

        // Must run before setSummary and setDefaultValue, which both use mPath.
        readPrefs();
        folderPref.setOnPreferenceClickListener(onPreferenceClick);
        folderPref.setDefaultValue(mPath);  
        folderPref.setPersistent(true);
        folderPref.setSummary(mPath);
    }

    //read the reusable preferences
    public void readPrefs() {
    	SharedPreferences  prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // Used until a folder is chosen; it already ends in "/", like chosen paths.
        mPath = prefs.getString(
        		"saveLoc",
        		Environment.getExternalStorageDirectory().getAbsolutePath() + "/CameraAdvance/");                
    }
    
    //write the reusable preferences
    public void writePrefs() {  	
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		SharedPreferences.Editor editor = settings.edit();

		editor.putString("saveLoc", mPath);   
        editor.commit();
    }
    
    Preference.OnPreferenceClickListener onPreferenceClick 
    = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            if (preference == folderPref){
                // Browsing always starts at the storage root, not at the saved folder.
                Intent intent = new Intent(getApplicationContext(), FileDialog.class);
                intent.putExtra("START_PATH", Environment.getExternalStorageDirectory().getAbsolutePath());
                folderPref.setIntent(intent);
                startActivityForResult(intent, CHOOSE_FOLDER);
            }
            // Returning true marks the click as handled.
            return true;
        }            
    };

    @Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// A cancelled or failed chooser leaves mPath and the saved value unchanged.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == CHOOSE_FOLDER) {
				mPath = data.getStringExtra("RESULT_PATH");
				// Adds the separator so a file name can be appended directly; for example
				// "/sdcard/Pics" becomes "/sdcard/Pics/".
				mPath = mPath + "/";
		        folderPref.setSummary(mPath);
		        writePrefs();
			}
		}
    }
}

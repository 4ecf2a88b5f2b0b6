/*
 * Shows the about screen and fills the version line with the versionName that the package manager
 * reports for this app's own package.
 */
package de.caltarel.bernd.zitadell;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.TextView;

/**
 * Name, Version aus dem Manifest und ein Satz zur App.
 */
public class MActAbout extends ActionBarActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mact_about);

        TextView tvVersion = (TextView)findViewById(R.id.tvVersion);
        // The lookup throws a checked exception that must be handled. If it fails, the version
        // line is left empty.
        try {
            tvVersion.setText(getString(R.string.sVersion,
                    getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            tvVersion.setText("");
        }
    }
}

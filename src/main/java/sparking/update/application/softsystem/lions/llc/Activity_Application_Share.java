/*
 * Fills the shared user-app list with ShareAppsAdapter rows and turns a picked row into a start of
 * Share_activtiy that carries the chosen PackageInfo.
 */
package sparking.update.application.softsystem.lions.llc;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.BaseAdapter;

import java.util.List;

import sparking.update.application.softsystem.lions.llc.adapter.ShareAppsAdapter;

/**
 * Lists the installed user apps; a tap opens Share_activtiy with the chosen PackageInfo under
 * "info".
 */
public class Activity_Application_Share extends UserAppsActivity {

    public Activity_Application_Share() {
        super("Share Application");
    }

    @Override
    protected BaseAdapter createAdapter(List<PackageInfo> packages, PackageManager packageManager) {
        return new ShareAppsAdapter(this, packages, packageManager);
    }

    @Override
    protected void onAppPicked(PackageInfo packageInfo) {
        Intent i = new Intent(this, Share_activtiy.class);
        // The key "info" is the one Share_activtiyTest uses to build the share screen, and
        // AppListsTest checks that the package name arrives under it.
        i.putExtra("info", packageInfo);
        startActivity(i);
    }
}

/*
 * Reuses UserAppsActivity's filtered list with UninstalledAppsAdapter rows, and hands a picked
 * package to the system's uninstall flow rather than to a screen of this app.
 */
package sparking.update.application.softsystem.lions.llc;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.BaseAdapter;

import java.util.List;

import sparking.update.application.softsystem.lions.llc.adapter.UninstalledAppsAdapter;

/**
 * Lists the installed user apps; a tap asks the system to uninstall the chosen one.
 */
public class Activity_Application_Uninstall extends UserAppsActivity {

    public Activity_Application_Uninstall() {
        super("Uninstall Application");
    }

    @Override
    protected BaseAdapter createAdapter(List<PackageInfo> packages, PackageManager packageManager) {
        return new UninstalledAppsAdapter(this, packages, packageManager);
    }

    @Override
    protected void onAppPicked(PackageInfo packageInfo) {
        // The data URI is "package:" plus the name, e.g. package:com.example.user. The list is
        // built only in onCreate, so a removed app stays listed until the screen is created again.
        startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageInfo.packageName)));
    }
}

/*
 * Base for the share and uninstall screens. The subclass constructor supplies the toolbar title,
 * and onCreate collects the installed packages without the system flag. It then asks the subclass
 * for an adapter over that list and routes a row tap to onAppPicked with the row's PackageInfo.
 */
package sparking.update.application.softsystem.lions.llc;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed user apps (as Activity_Application_Update filters them) under the toolbar; the
 * subclass gives the rows and what a tap on one does.
 */
public abstract class UserAppsActivity extends AppCompatActivity {

    /**
     * Fixed at construction, because the framework creates each activity through the subclass's
     * no-argument constructor, which passes its title up.
     */
    private final String title;
    List<PackageInfo> userPackages;
    ListView appListView;

    protected UserAppsActivity(String title) {
        this.title = title;
    }

    protected abstract BaseAdapter createAdapter(List<PackageInfo> packages, PackageManager packageManager);

    protected abstract void onAppPicked(PackageInfo packageInfo);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_update);
        AppToolbar.setup(this, title);
        PackageManager packageManager = getPackageManager();
        userPackages = new ArrayList<PackageInfo>();
        for (PackageInfo pi : packageManager.getInstalledPackages(0)) {
            // FLAG_SYSTEM is one bit of flags, so the mask keeps only packages with that bit
            // clear. AppListsTest installs one package of each kind and checks that the system one
            // is absent.
            if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                userPackages.add(pi);
            }
        }
        appListView = (ListView) findViewById(R.id.applist);
        appListView.setAdapter(createAdapter(userPackages, packageManager));
        appListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns whatever the adapter's getItem gives, so this cast
                // holds only while the adapter returns the PackageInfo for that position.
                onAppPicked((PackageInfo) parent.getItemAtPosition(position));
            }
        });
    }
}

package sparking.update.application.softsystem.lions.llc;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.BindException;
import java.nio.file.Paths;

import appserver.AppServer;

/** Installs packages on the Robolectric device, and starts the stand-in server the app calls. */
public class Apps {

    /** Starts the server on stubs/apps.tsv, unless an earlier test of this run did. */
    public static void startServer() throws IOException {
        try {
            AppServer.start(Paths.get("stubs/apps.tsv"));
        } catch (BindException alreadyStarted) {
        }
    }

    public static PackageInfo install(String packageName, String label, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "2.1";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + "/base.apk";
        info.applicationInfo.targetSdkVersion = 30;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return info;
    }

    /** This app's own package, whose launcher is Splash_Screen. */
    public static PackageInfo ownPackage() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }
}

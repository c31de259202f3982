/*
 * Compares dot-separated numeric version strings part by part and decides whether a reported
 * version is newer than the installed one.
 */
package sparking.update.application.softsystem.lions.llc.updatecheck;

import android.app.Activity;

//This class compare the new version with the current version being used.
public class VersionComparer {
    /**
     * Returns -1, 0 or 1 for olds against news. The loop stops at the first differing part, which
     * is compared as an integer, so "1.2.10" against "1.2.9" gives 1. If one string is a prefix of
     * the other, the longer wins, so "1.2" against "1.2.1" gives -1. A non-numeric differing part
     * yields 0.
     */
    public static Integer compareVersions(String olds, String news) {
        String[] oldVersions = olds.split("\\.");
        String[] newVersions = news.split("\\.");
        int idx = 0;
        for (idx = 0; idx < oldVersions.length && idx < newVersions.length; idx++) {

            if (!oldVersions[idx].equals(newVersions[idx]))
                break;
        }
        try {
            return idx < oldVersions.length && idx < newVersions.length
                    ? Integer.signum(Integer.valueOf(oldVersions[idx]).compareTo(Integer.valueOf(newVersions[idx])))
                    : Integer.signum(oldVersions.length - newVersions.length);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * True only when latestVersion compares greater than appVersion. Equal strings give false
     * without parsing.
     */
    public static boolean isNewerVersion(Activity activity, String latestVersion, String appVersion) {
        boolean flag = false;
        if (!appVersion.equals(latestVersion)) {

            if (compareVersions(latestVersion, appVersion) > 0) {


                flag = true;

            } else {
                flag = false;
            }
        }
        return flag;
    }

}

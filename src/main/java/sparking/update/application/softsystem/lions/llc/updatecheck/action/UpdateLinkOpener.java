package sparking.update.application.softsystem.lions.llc.updatecheck.action;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import sparking.update.application.softsystem.lions.llc.updatecheck.config.UpdateConfig;

public class UpdateLinkOpener {

	/**
	 * Opens this app's store page: the store app through the market scheme, else the config's web
	 * page.
	 */
	public static void open(Activity activity, UpdateConfig config, String latestVersion, int option) {
		String packageName = activity.getPackageName();
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException anfe) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.getDetailsUrl() + packageName)));
		}
	}
}

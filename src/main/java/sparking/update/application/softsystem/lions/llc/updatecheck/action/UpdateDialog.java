/*
 * Shows a two-button alert offering an update, and only the positive button leads anywhere: to the
 * store page through UpdateLinkOpener.
 */
package sparking.update.application.softsystem.lions.llc.updatecheck.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import sparking.update.application.softsystem.lions.llc.updatecheck.config.UpdateConfig;

public class UpdateDialog {

	/**
	 * Tells that an update is available; Update opens the store page through UpdateLinkOpener.
	 */
	public static void show(final Activity activity, final UpdateConfig config, final int option) {
		// Later has a null listener, so pressing it only dismisses the dialog.
		new AlertDialog.Builder(activity)
				.setTitle("Update available")
				.setMessage("A new version of this app is available.")
				.setPositiveButton("Update", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Passes null as the latest version and forwards option unchanged.
						// UpdateLinkOpener.open builds its URIs from the activity's package name
						// and the config.
						UpdateLinkOpener.open(activity, config, null, option);
					}
				})
				.setNegativeButton("Later", null)
				.show();
	}
}

package sparking.update.application.softsystem.lions.llc.updatecheck;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import sparking.update.application.softsystem.lions.llc.updatecheck.config.UpdateConfig;

/**
 * Reads a package's version from its store details page and reports it to the notifier: the
 * store's version first, then the installed one.
 */
public class UpdateTask extends AsyncTask<Void, Void, String> {

	static final String VERSION_MARK = "itemprop=\"softwareVersion\"";

	UpdateConfig config;
	UpdateNotifier notifier;
	Activity activity;
	String appVersion;
	String packageName;

	public UpdateTask(UpdateConfig config, UpdateNotifier notifier, Activity activity, String appVersion, String packageName) {
		this.config = config;
		this.notifier = notifier;
		this.activity = activity;
		this.appVersion = appVersion;
		this.packageName = packageName;
	}

	@Override
	protected void onPreExecute() {
		notifier.onCheckStarted();
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// Without a connected network nothing is fetched, and onCancelled reports it.
		if (networkInfo == null || !networkInfo.isConnected()) {
			cancel(true);
		}
	}

	/**
	 * Returns the text of the element marked softwareVersion, or null when the page can't be read or
	 * has no such mark.
	 */
	@Override
	protected String doInBackground(Void... params) {
		try {
			String page = EntityUtils.toString(new DefaultHttpClient().execute(new HttpGet(config.getDetailsUrl() + packageName)).getEntity());
			int mark = page.indexOf(VERSION_MARK);
			if (mark < 0) {
				return null;
			}
			int start = page.indexOf('>', mark) + 1;
			int end = page.indexOf('<', start);
			return start > 0 && end > start ? page.substring(start, end).trim() : null;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onCancelled() {
		notifier.onCheckCancelled();
	}

	@Override
	protected void onPostExecute(String storeVersion) {
		notifier.onCheckFinished();
		if (storeVersion != null && !storeVersion.isEmpty()) {
			notifier.onVersionChecked(storeVersion, appVersion);
		} else {
			notifier.onCheckFailed();
		}
	}
}

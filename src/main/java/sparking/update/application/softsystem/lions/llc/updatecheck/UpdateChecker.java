/*
 * Decides, once a version check reports back, whether the user should be told about an update, and
 * relays the check's lifecycle to a caller-supplied UpdateResultListener. Its state is static: the
 * constructor fills activity, config, action, option and both listeners, so it must run before
 * runUpdateTask or openUpdateDialog. runUpdateTask hands that state to an UpdateTask, and the
 * UpdateNotifier callbacks it gets back are mapped onto resultListener. Launch counts and the
 * dontShow flag live in the "updateChecker" SharedPreferences, keyed by version.
 */
package sparking.update.application.softsystem.lions.llc.updatecheck;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import sparking.update.application.softsystem.lions.llc.updatecheck.action.UpdateAction;
import sparking.update.application.softsystem.lions.llc.updatecheck.action.UpdateDialog;
import sparking.update.application.softsystem.lions.llc.updatecheck.action.UpdateLinkOpener;
import sparking.update.application.softsystem.lions.llc.updatecheck.config.UpdateConfig;

public class UpdateChecker implements UpdateNotifier,UpdateResultListener {

	/**
	 * Must be non-zero, because checkLaunchInterval takes the launch count modulo it before
	 * testing for zero.
	 */
	static int launchInterval;
	static UpdateAction action = null;
	static int option = 0;
	static UpdateConfig config = null;
	static Activity activity;
 	static UpdateResultListener resultListener;
	static UpdateNotifier listener;

	static UpdateAction defaultAction = UpdateAction.LINK;
	static int defaultOption = 0;
	static UpdateConfig defaultConfig = UpdateConfig.DEFAULT;
	static int defaultLaunchInterval = 5;
	static boolean initialized;

	/**
	 * Constructor for creating the instance of UpdateChecker
	 * 
	 * 
	 * 
	 * @param activity
	 */
	public UpdateChecker(Activity activity,UpdateResultListener updateResultListener) 
	{
		// Each construction overwrites the shared statics, so the most recent instance is the one
		// runUpdateTask reports to.
		UpdateChecker.activity=activity;
		config = defaultConfig;
		launchInterval = defaultLaunchInterval;
		action = defaultAction;
		option = defaultOption;
		listener = this;
		resultListener=updateResultListener;
		initialized = true;
	}

	/**
	 * The constructor resets this to the default of 5, so a custom value holds only if set after
	 * construction.
	 */
	public static void setLaunchInterval(int launchInterval) {
		UpdateChecker.launchInterval = launchInterval;
	}

	/**
	 * Increments the counter which counts the number of times the app was
	 * launched
	 * 
	 * @param version
	 * @param nLaunches
	 */
	private void saveLaunchCount(String version, int nLaunches) 
	{
        // Keys carry the version, so each version's count starts again from 0. commit writes
        // synchronously.
        SharedPreferences.Editor editor = activity.getSharedPreferences("updateChecker", Context.MODE_PRIVATE).edit();
        // Stores the count that checkLaunchInterval read, plus one.
        editor.putInt("nLaunches" + version, nLaunches + 1);
        editor.commit();
    }

	/**
	 * Checks the dontShow key
	 * 
	 * @param version
	 * @return
	 */
	
	private boolean isDontShowAgain(String version) 
	{
        SharedPreferences settings = activity.getSharedPreferences("updateChecker", Context.MODE_PRIVATE);
        boolean dontShowChecked = settings.getBoolean("dontShow" + version, false);
        return dontShowChecked;

    }

	
	/**
	 * Checks if the number of launches is a multiple of the launch interval
	 */
	private boolean checkLaunchInterval(String version) 
	{
      
		SharedPreferences settings = activity.getSharedPreferences("updateChecker", Context.MODE_PRIVATE);
        int nLaunches = settings.getInt("nLaunches" + version, 0);
        // Passes when the stored count is 0 or a multiple of launchInterval; with the default 5,
        // counts 0, 5 and 10 pass while 1 to 4 do not. The count is bumped on both branches.
        if(nLaunches% launchInterval!=0&& nLaunches!=0) 	
        {
            saveLaunchCount(version, nLaunches);
            return false;
        }
        else
        {
		saveLaunchCount(version, nLaunches);
        return true;
		}
	}

	
	public static void openUpdateDialog() 
	{
         UpdateDialog.show(activity, config,option);
    }

	public static void runUpdateTask(String appVersion, String packageName)
	{
	
		// Uses whichever listener, config and activity the last constructor stored.
		new UpdateTask(config,listener,activity,appVersion,packageName).execute();
			
	
	}
	
	
	@Override
	public void onCheckStarted() 
	{
		resultListener.onPreCheck();
		
	}
	@Override
	public void onCheckFinished() 
	{
		resultListener.onPostCheck();
		
	}

	/*
	 * Default action of the UpdateChecker: opens the update link.
	 */
	
	 public void openUpdateUrl(String latestVersion)
	  {	UpdateLinkOpener.open(activity,config,latestVersion,option);
		  
	  }

	@Override
	public void onPreCheck() {
		
	}

	@Override
	public void onNetworkError() {
		
	}

	@Override
	public void onPostCheck() {
		
	}

	@Override
	public void onStoreError() {
		
	}

	@Override
	public void onUpToDate(String latestVersion, String appVersion) {
		
	}

	@Override
	public void onUpdateSkipped(String latestVersion, String appVersion) {
		
	}

	@Override
	public void onShowUpdateDialog(String latestVersion, String appVersion) {
		// Any other action value does nothing.
		if (action == UpdateAction.DIALOG)
            openUpdateDialog();
        else if (action == UpdateAction.LINK)
            this.openUpdateUrl(latestVersion);		
	}

	@Override
	public void onCheckCancelled() {
		// A cancelled check is reported to the caller as a network error.
		resultListener.onNetworkError();		
	}

	@Override
	public void onCheckFailed() {
		// A failed check is reported to the caller as a store error.
		resultListener.onStoreError();		
	}

	@Override
	public void onVersionChecked(String latestVersion, String appVersion) 
	{
        // Not newer covers equal versions and also differing parts that are not numeric, since
        // compareVersions returns 0 for those.
        if (!VersionComparer.isNewerVersion(activity, latestVersion, appVersion)) 
        {
			resultListener.onUpToDate(latestVersion,appVersion);
        }
        else 
        {
		
            // the launch counter is always updated before the dontShow key is read
            if (this.checkLaunchInterval(latestVersion) && !this.isDontShowAgain(latestVersion))
            	resultListener.onShowUpdateDialog(latestVersion, appVersion);
            else
            	resultListener.onUpdateSkipped(latestVersion, appVersion);
        }
	}
}

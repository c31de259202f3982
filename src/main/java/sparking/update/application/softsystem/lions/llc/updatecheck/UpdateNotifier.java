/*
 * Callbacks through which an update check reports its start, end, cancellation, failure and the
 * version it found.
 */
package sparking.update.application.softsystem.lions.llc.updatecheck;

public interface UpdateNotifier {
	//Callbacks for the update task
    public void onCheckStarted();
    public void onCheckFinished();
    public void onCheckCancelled();
    public void onCheckFailed();
    public  void onVersionChecked(String latestVersion, String appVersion);

}

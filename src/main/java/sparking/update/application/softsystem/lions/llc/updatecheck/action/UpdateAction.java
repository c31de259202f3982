package sparking.update.application.softsystem.lions.llc.updatecheck.action;

/**
 * What UpdateChecker does when a newer version should be offered.
 */
public enum UpdateAction {
	LINK, DIALOG
}

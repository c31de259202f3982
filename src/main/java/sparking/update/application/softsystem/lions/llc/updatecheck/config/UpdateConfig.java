package sparking.update.application.softsystem.lions.llc.updatecheck.config;

/**
 * Where the update check looks: the store's details page, to which a package name is appended.
 */
public class UpdateConfig {

	public static final UpdateConfig DEFAULT = new UpdateConfig("http://play.google.com/store/apps/details?id=");

	private final String detailsUrl;

	private UpdateConfig(String detailsUrl) {
		this.detailsUrl = detailsUrl;
	}

	public String getDetailsUrl() {
		return detailsUrl;
	}
}

/*
 * Carries whether a router settings read succeeded; it is posted when a request sets postResult.
 */
package unnamed;

public class SettingResultEvent {
	private boolean success=false;

	public SettingResultEvent(boolean success) {
		this.success = success;
	}
}

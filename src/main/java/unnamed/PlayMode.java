/*
 * Playback orders that PlayOrderNavigator switches on, each with a name and a description string.
 */
package unnamed;

public enum PlayMode
{
	NORMAL("order play", "order play"), REPEAT_ALL("repeat all", "repeat all"), REPEAT_ONE("repeat one", "repeat one"), RANDOM("random play", "random play");

	private String name;

	private String desc;

	private PlayMode(String name, String desc)
	{
		this.name = name;
		this.desc = desc;
	}
}

/*
 * Base type for controller replies; each subclass reports the command it answers and a GOOD or BAD
 * status.
 */
package unnamed;

public abstract class ControlResult
{

	public abstract ControlAction getType();

	public abstract ResultStatus getStatus();

}

/*
 * Outcome flag carried by each ControlResult; EmptyControlResult returns null instead.
 */
package unnamed;

public enum ResultStatus
{
	GOOD, BAD
}

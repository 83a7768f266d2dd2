/*
 * Placeholder result whose type and status are both null, so callers that switch on getType or
 * getStatus must handle null.
 */
package unnamed;

public class EmptyControlResult extends ControlResult
{

	@Override
	public ControlAction getType()
	{
		return null;
	}

	@Override
	public ResultStatus getStatus()
	{
		return null;
	}
	
}

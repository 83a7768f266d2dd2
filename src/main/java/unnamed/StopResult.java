/*
 * Answer to a STOP command, holding only the GOOD or BAD status given to its constructor.
 */
package unnamed;

public class StopResult extends ControlResult
{

	private ResultStatus status;
	
	public StopResult(ResultStatus status)
	{
		this.status = status;
	}
	@Override
	public ControlAction getType()
	{
		return ControlAction.STOP;
	}

	@Override
	public ResultStatus getStatus()
	{
		return this.status;
	}

}

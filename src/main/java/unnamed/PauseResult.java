/*
 * Answer to a PAUSE command, holding only the GOOD or BAD status given to its constructor.
 */
package unnamed;

public class PauseResult extends ControlResult
{

	private ResultStatus status;
	
	public PauseResult(ResultStatus status)
	{
		this.status = status;
	}
	
	@Override
	public ControlAction getType()
	{
		return ControlAction.PAUSE;
	}

	@Override
	public ResultStatus getStatus()
	{
		return status;
	}

}

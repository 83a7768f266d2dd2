/*
 * Answer to a PLAY command, holding only the status given to its constructor.
 */
package unnamed;

public class PlayResult extends ControlResult
{
	private ResultStatus status;
	
	public PlayResult(ResultStatus status)
	{
		this.status =status;
	}
	
	@Override
	public ControlAction getType()
	{
		return ControlAction.PLAY;
	}

	@Override
	public ResultStatus getStatus()
	{
		return status;
	}

	
}

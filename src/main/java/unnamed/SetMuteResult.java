/*
 * Answer to a SET_MUTE command, holding only the GOOD or BAD status given to its constructor.
 */
package unnamed;

public class SetMuteResult extends ControlResult
{
	private ResultStatus status;

	public SetMuteResult(ResultStatus status)
	{
		this.status = status;
	}

	@Override
	public ControlAction getType()
	{
		return ControlAction.SET_MUTE;
	}

	@Override
	public ResultStatus getStatus()
	{
		return status;
	}

}

/*
 * Answer to a SET_VOLUME command, holding only the GOOD or BAD status given to its constructor.
 */
package unnamed;

public class SetVolumeResult extends ControlResult
{
	private ResultStatus status;
	
	public SetVolumeResult(ResultStatus status)
	{
		this.status = status;
	}
	@Override
	public ControlAction getType()
	{
		return ControlAction.SET_VOLUME;
	}

	@Override
	public ResultStatus getStatus()
	{
		return status;
	}

}

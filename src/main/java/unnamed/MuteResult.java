/*
 * Answer to a mute query, typed GET_MUTE. The status is fixed at construction, and the mute flag
 * is false until setMute runs.
 */
package unnamed;

public class MuteResult extends ControlResult
{
	private boolean mute;
	
	private ResultStatus status;
	
	public MuteResult(ResultStatus status)
	{
		super();
		this.status = status;
	}

	@Override
	public ControlAction getType()
	{
		return ControlAction.GET_MUTE;
	}

	@Override
	public ResultStatus getStatus()
	{
		return status;
	}

	public void setMute(boolean mute)
	{
		this.mute = mute;
	}

}

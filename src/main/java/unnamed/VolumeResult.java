/*
 * Answer to GET_VOLUME. It holds the status given at construction and a volume that stays 0 until
 * setVolume is called.
 */
package unnamed;

public class VolumeResult extends ControlResult
{
	private int volume;
	
	private ResultStatus status;
	
	public VolumeResult(ResultStatus status)
	{
		this.status = status;
	}

	@Override
	public ControlAction getType()
	{
		return ControlAction.GET_VOLUME;
	}

	@Override
	public ResultStatus getStatus()
	{
		return status;
	}

	public int getVolume()
	{
		return volume;
	}

	public void setVolume(int volume)
	{
		this.volume = volume;
	}
	
}

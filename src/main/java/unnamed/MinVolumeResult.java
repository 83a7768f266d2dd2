/*
 * Answer to GET_MIN_VOLUME. It holds the GOOD or BAD status given at construction and a volume
 * that stays 0 until setVolume is called.
 */
package unnamed;

public class MinVolumeResult extends ControlResult
{
	private int volume;
	
	private ResultStatus status;
	
	public MinVolumeResult(ResultStatus status)
	{
		this.status = status;
	}

	@Override
	public ControlAction getType()
	{
		return ControlAction.GET_MIN_VOLUME;
	}

	@Override
	public ResultStatus getStatus()
	{
		return status;
	}

	public void setVolume(int volume)
	{
		this.volume = volume;
	}

	public int getVolume()
	{
		return volume;
	}

	

}

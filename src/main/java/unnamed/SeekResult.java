/*
 * Answer to a SEEK command, holding only the status given to its constructor.
 */
package unnamed;

public class SeekResult extends ControlResult
{
	private ResultStatus status;

	public SeekResult(ResultStatus status)
	{
		this.status = status;
	}

	@Override
	public ControlAction getType()
	{
		return ControlAction.SEEK;
	}

	@Override
	public ResultStatus getStatus()
	{
		return status;
	}

}

package unnamed;

/**
 * Result of a transport-state query; the state is null until set.
 */
public class TransportStateResult extends ControlResult
{
	private TransportState2 transportState;

	private ResultStatus status;
	

	public TransportStateResult(ResultStatus resultStatus)
	{
		this.status = resultStatus;
	}
	
	public void setTransportState(TransportState2 transportState)
	{
		this.transportState = transportState;
	}

	@Override
	public ControlAction getType()
	{
		return ControlAction.GET_TRANSPORT_STATE;
	}

	@Override
	public ResultStatus getStatus()
	{
		return status;
	}

	public TransportState2 getTransportState()
	{
		return transportState;
	}

	public enum TransportState2
	{

		STOPPED, PLAYING, TRANSITIONING, PAUSED_PLAYBACK, PAUSED_RECORDING, RECORDING, NO_MEDIA_PRESENT, CUSTOM;

		/**
		 * Holds the constant's own name, fixed at construction.
		 */
		String value = name();

	}

}

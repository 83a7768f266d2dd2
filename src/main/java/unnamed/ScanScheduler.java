/*
 * Shared scheduler that triggers a WifiHelper scan at once and then every interval milliseconds on
 * a java.util.Timer thread. It relays callbacks to one outside listener. Each run sets the
 * scheduler as WifiHelper's listener, so WifiHelper's callbacks reach the outside listener through
 * it.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

public class ScanScheduler implements ScanCallback {

	private static ScanScheduler instance;
	private ScanCallback listener;
	/**
	 * Cleared before each cancel, so a task run that reads it afterwards skips the scan.
	 */
	private boolean timerActive = true;
	private int interval = -1;
	private Timer timer = null;
	private TimerTask task = null;

	public static ScanScheduler getInstance() {

		if (instance == null) {
			instance = new ScanScheduler();
		}

		return instance;
	}

	/**
	 * Only a changed positive value restarts the timer. A zero or negative value is stored, but a
	 * running timer keeps going until stop is called.
	 */
	public void setInterval(int newInterval) {

		if (interval != newInterval && newInterval > 0) {
			interval = newInterval;
			startTimer();
		}

		interval = newInterval;
	}

	private void startTimer() {

		try {

			if (timer != null) {

				timerActive = false;
				timer.cancel();
				timer = null;
			}

			if (interval > 0) {

				timer = new Timer();
				timerActive = true;

				task = new TimerTask() {

					@Override
					public void run() {

						if (timerActive) {

							WifiHelper client = WifiHelper.initWithListener(ScanScheduler
									.this);
							client.scan();
						}
					}
				};

				timer.schedule(task, 0, interval);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void stopTimer() {

		try {

			if (timer != null) {

				timerActive = false;
				timer.cancel();
				timer = null;
			}

			interval = -1;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Setting a different listener stops the timer first. Whatever listener ends up set then
	 * receives onStop, even if it was already the listener.
	 */
	public void setListener(ScanCallback callback) {

		if (callback != listener) {
			onStop();
		}

		listener = callback;

		if (listener != null) {
			listener.onStop();
		}
	}

	@Override
	public void onSignalUpdate(int signal) {

		if (listener != null) {
			listener.onSignalUpdate(signal);
		}
	}

	@Override
	public void onScan() {

		if (listener != null) {
			listener.onScan();
		}
	}

	@Override
	public void onStop() {

		stopTimer();
	}

	public void stop() {

		stopTimer();
	}

	public void notifyStop() {

		if (listener != null) {
			listener.onStop();
		}
	}
}

package unnamed;

import android.content.Context;
import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 倒数计时窗口
 */
public class CountdownHelper {
	
	/**
	 * Shared lazily; getInstance is not synchronized, so it must be called from one thread.
	 */
	private static CountdownHelper instance;
	// 主线程处理器
	private Handler handler;
	// 发起者
	private Context context;
	// 剩余秒数
	private int remaining = 0;
	// 提示文字
	private int messageResId = -1;
	// 结束监听
	private CountdownListener listener;
	
	private Timer timer = null;
	private TimerTask timerTask = null;
	
	private LoadingDialog loadingDialog;
	
	private boolean running = false;
	
	
	public static CountdownHelper getInstance() {
		if (instance == null) {
			instance = new CountdownHelper();
		}
		return instance;
	}
	
	/**
	 * 倒数计时(显示等待窗口)
	 * @param sender 对象
	 * @param handler 主线程处理器
	 * @param seconds 秒数
	 * @param messageResId 倒数提示文字资源ID
	 * @param listener 时间到事件接口
	 */
	public void start(Context sender, Handler handler, int seconds, int messageResId, CountdownListener listener) {
		this.context = sender;
		this.handler = handler;
		this.remaining = seconds;
		this.messageResId = messageResId;
		this.listener = listener;
		
		// Set before the first tick so isRunning() is true during the one-second initial delay.
		running = true;
		
		// 显示等待画面
		String msg = context.getResources().getString(messageResId) + 
				     "(" + seconds + ")...";
		
		// Replaces any loading dialog for this Context only when the Context differs; otherwise
		// the existing text stays until the first tick updates it.
		loadingDialog = LoadingDialog.show(context, msg);
		loadingDialog.setOutsideCancelable(false);
		// Calling start again without stop cancels the old Timer before making a new one.
		scheduleTick();
	}
	/**
	 * 倒数计时(不显示等待窗口)
	 * @param sender 对象
	 * @param handler 主线程处理器
	 * @param seconds 秒数
	 * @param messageResId 倒数提示文字资源ID
	 * @param listener 时间到事件接口
	 */
	public void startWithoutDialog(Context sender, Handler handler, int seconds, int messageResId, CountdownListener listener) {
		this.context = sender;
		this.handler = handler;
		this.remaining = seconds;
		this.messageResId = messageResId;
		this.listener = listener;
		
		running = true;
		
		// 提示文字(未使用)
		@SuppressWarnings("unused")
		String msg = context.getResources().getString(messageResId) + 
					 "(" + seconds + ")...";
				
		scheduleTick();
	}
	/**
	 * 停止
	 */
	public void stop() {
		// Dismisses whatever loading dialog is shared, even one not opened by this countdown.
		LoadingDialog.dismissCurrent();
		cancelTimer();
		loadingDialog = null;
		running = false;
	}
	
	/**
	 * 启动每秒一次的计时任务
	 */
	private void scheduleTick() {
		cancelTimer();
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				// Timer runs on a background thread; the work is posted to the handler so views
				// and state are changed on its thread, which should be the main thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						try {
							// Example: seconds = 3 gives ticks showing 2, 1, 0, then one more
							// second before onFinish, so the finish call comes about (seconds + 1)
							// s after start.
							if (remaining > 0) {
								running = true;
								remaining -= 1;
								String msg = context.getResources().getString(messageResId)
										+ " (" + remaining + "s)...";
								if (loadingDialog != null) {
									loadingDialog.setMessage(msg);
								}
								if (listener != null) {
									listener.onTick(remaining);
								}
							} 
							else {
								// stop() runs before onFinish so a listener can start a new
								// countdown from inside the callback.
								stop();
								if (listener != null) {
									listener.onFinish();
								}
							}
						}
						catch (Exception e) {
							// A failing tick, including one thrown by the listener, stops the
							// countdown without calling onFinish.
							stop();
							e.printStackTrace();
						}
					}
				});
			}
		};
		// The first tick is one second after scheduling, then one every second.
		timer.schedule(timerTask, 1000L, 1000L);
	}
	
	/**
	 * 取消定时器
	 */
	private void cancelTimer() {
		if (timer != null) {
			// The TimerTask reference is kept, but cancelling the Timer is what stops further
			// ticks; tasks already posted to the handler can still run once.
			timer.cancel();
			timer = null;
		}
	}
	
	/**
	 * 是否正在运行
	 * @return
	 */
	public boolean isRunning() {
		return running;
	}


	/**
	 * 时间到事件接口
	 */
	public interface CountdownListener {
		/**
		 * 时间已到事件
		 */
		public void onFinish();
		/**
		 * 刻度事件(1秒)
		 * @param remaining 剩余时间
		 */
		public void onTick(int remaining);
	}
}

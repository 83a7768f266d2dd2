package com.evlavio.widget;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class Turbo_ScanWavesView extends View {

	private float maxRadius = 500;
	private float minRadius = 50;
	private Canvas canvas;
	/**
	 * The timer thread adds rings while onDraw walks the list on the UI thread, so each walk goes
	 * over a snapshot.
	 */
	private List<ScanCircle> list = new CopyOnWriteArrayList<Turbo_ScanWavesView.ScanCircle>();
	private Timer timer;
	private int times = 0;

	public Turbo_ScanWavesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// getHeight() is still 0 before layout, so this leaves minRadius at 0; onDraw sets it
		// again.
		minRadius = getHeight() / 2;
	}

	public Turbo_ScanWavesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		minRadius = getHeight() / 2;
	}

	public Turbo_ScanWavesView(Context context) {
		super(context);
		minRadius = getHeight() / 2;
	}

	@Override
	protected void onDraw(Canvas m_canvas) {
		super.onDraw(m_canvas);
		canvas = m_canvas;
		// Refreshed on every frame so the reset radius follows the current view height.
		minRadius = getHeight() / 2;

		for (ScanCircle sc : list) {
			canvas.save();

			Paint p = new Paint();
			p.setColor(Color.YELLOW);
			p.setAntiAlias(false);
			p.setDither(true);
			p.setStrokeWidth(1);
			p.setStyle(Paint.Style.STROKE);

			p.setMaskFilter(new BlurMaskFilter(5, BlurMaskFilter.Blur.OUTER));
			// Centre sits on the left edge at mid-height, so only the right half of each ring is
			// visible.
			canvas.drawCircle(0, getHeight() / 2, sc.radius, p);
			canvas.restore();

			// grow the wave; wrap back to just outside the inner radius once it gets too large
			sc.radius += 80;
			if (sc.radius > maxRadius) {
				sc.radius = minRadius + 20;
			}
		}

	}

	class ScanCircle {
		public float radius = 80;
	};

	public void stopScan() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		times = 0;
		list.clear();
		handler.sendEmptyMessage(1);
	}

	public void startScan() {
		stopScan();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// At most five rings exist; after that each tick only triggers a redraw.
				if (list.size() < 5) {
					ScanCircle s = new ScanCircle();
					s.radius = minRadius + 20;
					list.add(s);
				}
				handler.sendEmptyMessage(1);
				times++;
				// Ten ticks at 500 ms end the scan after about five seconds, which clears all
				// rings. The stop runs on the handler's thread, as startScan does, so the two never
				// race over the timer field.
				if (times == 10)
					handler.sendEmptyMessage(2);
			}
		}, 0, 500);

	}

	/**
	 * The timer runs on a background thread, so redraw requests (1) and the stop after the tenth
	 * tick (2) are posted here to reach the handler's thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				invalidate();
				break;
			case 2:
				stopScan();
				break;

			default:
				break;
			}

			super.handleMessage(msg);
		};
	};
}

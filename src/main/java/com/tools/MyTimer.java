package com.tools;

/**
 * A one-second-step countdown that reports each step
 * and then its event, and a looper that calls doLooperEvent() while looper stays true. Callbacks
 * run on the timer's own thread.
 */
public class MyTimer {
	private static final long STEP = 1000;		//倒计时一步(毫秒)
	private static final long LOOPER = 5000;	//循环事件的周期(毫秒), 要小于20秒的断线判定

	public volatile byte eventType = 0;		//倒计时结束时交给doEvent_step的事件
	public int time_step = 0;		//倒计时的秒数
	public volatile boolean looper = false;	//为true时循环事件继续
	private OnTimerListener listener;
	private volatile int runId = 0;	//每次开始或停止都加1, 旧的倒计时线程看到不同就退出

	public interface OnTimerListener {
		public void doEvent_step(byte type);

		public void doEvent_around(byte type);

		public void doLooperEvent();

		public void doReduceTimer(byte count);
	}

	public void setOnTimerListener(OnTimerListener l) {
		listener = l;
	}

	/** 重新开始倒计时: 每秒调doReduceTimer(剩余秒数), 到0时调doEvent_step(eventType) */
	public synchronized void startTimer() {
		final int id = ++runId;
		final int steps = time_step;
		Thread t = new Thread() {
			public void run() {
				for (int left = steps - 1; left >= 0; left--) {
					try {
						Thread.sleep(STEP);
					} catch (InterruptedException e) {
						return;
					}
					if (id != runId || listener == null) {
						return;
					}
					listener.doReduceTimer((byte) left);
				}
				if (id == runId && listener != null) {
					listener.doEvent_step(eventType);
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	/** 取消倒计时, 不触发事件; 可在回调里调用 */
	public synchronized void stopTimer() {
		runId++;
	}

	public void startLooperTimer() {
		Thread t = new Thread() {
			public void run() {
				while (looper) {
					try {
						Thread.sleep(LOOPER);
					} catch (InterruptedException e) {
						return;
					}
					if (looper && listener != null) {
						listener.doLooperEvent();
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}
}

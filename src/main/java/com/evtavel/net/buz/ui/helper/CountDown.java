package com.evtavel.net.buz.ui.helper;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 倒计时类，每隔duration计数一次，直到maxCount，回调在主线程执行
 */
public abstract class CountDown {
	private Timer timer;
	private TimerTask task;
	private int maxCount;
	private int duration;
	private int currentCount;
	private Handler handler = new Handler(Looper.getMainLooper());
	
	public CountDown(int maxCount, int duration) {
		this.maxCount = maxCount;
		this.duration = duration;
	}
	
	/**
	 * 开始计数
	 */
	public CountDown start(int delay) {
		if (maxCount < 1) {
			return this;
		}
		// A running count is never restarted; cancel must be called first.
		if (task != null || timer != null) {
			return this;
		}
		currentCount = 0;
		timer = new Timer();
		final Runnable run = new Runnable() {
			
			@Override
			public void run() {
				// Runs on the main thread, so currentCount is only changed there.
				onTick(++currentCount);
				if (currentCount >= maxCount) {
					cancel(false);
				}
			}	
		};
		task = new TimerTask() {
			
			@Override
			public void run() {
				handler.post(run);
			}
		};
		// Delay and duration are in milliseconds. Each tick is posted to the main looper.
		timer.schedule(task, delay, duration);
		
		return this;
	}
	
	/**
	 * 每隔duration执行此方法
	 * @param curr 当前计数值
	 */
	public abstract void onTick(int curr);
	
	/**
	 * 取消计数
	 * @param needCallResult 未计满时是否以最大值回调一次onTick
	 */
	public void cancel(boolean needCallResult) {
		if (task != null) {
			task.cancel();
			task = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// currentCount is not reset, so a later start begins again from 1.
		if (needCallResult && currentCount < maxCount) {
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					onTick(maxCount);
				}
			});
			
		}
	}
	
}

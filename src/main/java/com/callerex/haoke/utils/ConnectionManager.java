/*
 * Runs pushed Runnables on new threads, with at most MAX_CONNECTIONS running at once. Each
 * finished task must call didComplete to free its slot and start the next queued one. Both lists
 * are only touched under the instance lock.
 */
package com.callerex.haoke.utils;

import java.util.ArrayList;
import java.util.List;

/**【请求队列】请求在后台线程执行, 同时执行的请求数有限
 */
public class ConnectionManager {

	/** 同时执行的最大请求数 */
	private static final int MAX_CONNECTIONS = 5;

	private static ConnectionManager instance;
	private List<Runnable> queue = new ArrayList<Runnable>();
	private List<Runnable> active = new ArrayList<Runnable>();

	public static synchronized ConnectionManager getInstance() {
		if (instance == null)
			instance = new ConnectionManager();
		return instance;
	}

	/** 加入队列, 有空位时在新线程执行 */
	public synchronized void push(Runnable runnable) {
		queue.add(runnable);
		startNext();
	}

	/** 请求结束, 让出位置给下一个 */
	public synchronized void didComplete(Runnable runnable) {
		active.remove(runnable);
		startNext();
	}

	private void startNext() {
		// Each call starts at most one task, the oldest queued first.
		if (!queue.isEmpty() && active.size() < MAX_CONNECTIONS) {
			Runnable runnable = queue.remove(0);
			active.add(runnable);
			new Thread(runnable).start();
		}
	}
}

package com.nornetia.gameplus.api.impl.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the platform's requests off the calling thread.
 */
public class GLRequestExecutor {
	private static final ExecutorService POOL = Executors.newCachedThreadPool();

	public static void doAsync(Runnable request) {
		POOL.execute(request);
	}
}

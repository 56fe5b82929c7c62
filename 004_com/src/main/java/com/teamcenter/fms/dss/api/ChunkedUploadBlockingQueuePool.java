/*
 * Keeps one process-wide pool of bounded ChunkedUploadInput queues, so concurrent chunked uploads
 * share a fixed number of buffer queues. A caller takes a queue, fills and drains it, and must
 * hand it back through returnToPool or the pool shrinks for all later callers.
 */
package com.teamcenter.fms.dss.api;

import com.teamcenter.fms.dss.model.ChunkedUploadInput;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ChunkedUploadBlockingQueuePool {

	/**
	 * Created lazily under double-checked locking; volatile publishes the reference to other
	 * threads.
	 */
	private static volatile ArrayBlockingQueue<LinkedBlockingQueue<ChunkedUploadInput>> pool = null; //References of Blocking Queues, not actual data

	public static LinkedBlockingQueue<ChunkedUploadInput> getQueueFromPool(int numOfQueues, int numOfBuffersPerQueue) throws InterruptedException {
		// The sizes passed on the first call fix the pool for the life of the process; arguments
		// on later calls are ignored.
		if (pool == null) {
			synchronized (ChunkedUploadBlockingQueuePool.class) {
				if (pool == null) {
					// The fairness flag makes blocked take calls receive queues in the order the
					// threads began waiting.
					pool = new ArrayBlockingQueue<LinkedBlockingQueue<ChunkedUploadInput>>(numOfQueues, true);
					for (int i = 0; i < numOfQueues; i++) {
						LinkedBlockingQueue<ChunkedUploadInput> queue = new LinkedBlockingQueue<ChunkedUploadInput>(numOfBuffersPerQueue);
						pool.offer(queue);
					}
				}
			}
		}
		return pool.take(); //Blocks until a queue is available
	}

	public static void returnToPool(LinkedBlockingQueue<ChunkedUploadInput> queue) {
		queue.clear(); //queue is cleared and ready for new uploads.
		pool.offer(queue);
	}
}

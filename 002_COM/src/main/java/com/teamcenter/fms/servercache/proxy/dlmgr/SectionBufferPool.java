package com.teamcenter.fms.servercache.proxy.dlmgr;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * A pool of SectionBuffers.
 * 
 */
public final class SectionBufferPool {
	/** The queue used to manage the recycled buffers. */
	private static LinkedBlockingQueue<SectionBuffer> bufferPool = null;
	/**
	 * At most 128 idle buffers are kept, which is up to 512 MiB of section arrays. Extra buffers
	 * are freed.
	 */
	private static final int MAX_BUFFERS_TO_KEEP = 128;

	static {
		bufferPool = new LinkedBlockingQueue<SectionBuffer>();
	}
	
	/**
	 * Allocate a section buffer. If it can be recycled it will be, or a new
	 * buffer will be created.
	 * 
	 * @param tracker that the buffer is allocated to
	 * @return section buffer
	 */
	public synchronized static SectionBuffer allocate(ManagedTransportProgressTracker tracker) {
		SectionBuffer buffer = null;
		// Reused buffers are reset and reassigned to the new tracker; otherwise a new 4 MiB buffer
		// is created.
		if (!bufferPool.isEmpty()) {
			buffer = bufferPool.remove();
			buffer.reset();
			buffer.setTracker(tracker);
		} else {
			buffer = new SectionBuffer(ManagedTransportProgressTracker.DOWNLOAD_MANAGER_SECTION_SIZE, tracker);
		}
		return buffer;
	}
	
	/**
	 * Recycle the given buffer.
	 * 
	 * @param buffer to recycle
	 */
	public synchronized static void recycle(SectionBuffer buffer) {
		// Deallocating detaches the old tracker before the buffer waits in the pool.
		buffer.deallocate();
		if (bufferPool.size() < MAX_BUFFERS_TO_KEEP) {
			bufferPool.add(buffer);
		} else {
			// let it get GC'd
			buffer.free();
		}
	}
}

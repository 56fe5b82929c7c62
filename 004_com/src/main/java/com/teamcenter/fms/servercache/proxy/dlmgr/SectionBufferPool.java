package com.teamcenter.fms.servercache.proxy.dlmgr;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Manages a pool of SectionBuffers that can be reused more easily.
 */
public final class SectionBufferPool {

    /**
     * Holds the free SectionBuffers available for reuse
     */
    private static LinkedBlockingQueue<SectionBuffer> bufferPool = new LinkedBlockingQueue();
    

    /**
     * Places reasonable limits on the number of free SectionBuffers that remain
     * operational at any one time.
     */
    private final static int MAX_BUFFERS_TO_KEEP = 128;

    /**
     * Fetches a SectionBuffer from the pool, or allocates one if this is the
     * first call and no buffers have been deallocated yet.
     * 
     * @param tracker The tracker to use.
     * @return A SectionBuffer that can be used safely for the tracker.
     */
    public static synchronized SectionBuffer allocate(ManagedTransportProgressTracker tracker) {
    	SectionBuffer buffer = null;
    	// A pooled buffer is reset and rebound to the requesting tracker before reuse.
    	if (bufferPool.isEmpty() == false) {
    		buffer = bufferPool.remove();
    		buffer.reset();
    		buffer.setTracker(tracker);
    	}
    	else {
    		buffer = new SectionBuffer(ManagedTransportProgressTracker.DOWNLOAD_MANAGER_SECTION_SIZE, tracker);
    	}
    	return buffer;
    }

    /**
     * Fetches a SectionBuffer from the pool, or allocates one if this is the
     * first call and no buffers have been deallocated yet.
     * 
     * @param tracker The tracker to use.
     * @return A SectionBuffer that can be used safely for the tracker.
     */
    public static synchronized SectionBuffer allocate(ManagedTransportProgressTracker tracker, int wanDownloadManagerSectionSize) {
        SectionBuffer buffer = null;
        // A pooled buffer is returned whatever size was requested. wanDownloadManagerSectionSize
        // only sets the capacity of a newly constructed buffer.
        if (bufferPool.isEmpty() == false) {
            buffer = bufferPool.remove();
            buffer.reset();
            buffer.setTracker(tracker);
        } else {
            buffer = new SectionBuffer(wanDownloadManagerSectionSize, tracker);
        }
        return buffer;
    }

    /**
     * Returns a SectionBuffer to the pool.
     * @param buffer The section buffer to return to the pool
     */
    public static synchronized void recycle(SectionBuffer buffer) {
    	// A buffer is deallocated whether it is kept or not. At most 128 stay pooled, and any
    	// beyond that are freed.
    	buffer.deallocate();
    	if (bufferPool.size() < MAX_BUFFERS_TO_KEEP) {
    		bufferPool.add(buffer);
    	}
    	else {
    		buffer.free();
    	}
    }
}

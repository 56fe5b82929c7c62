package com.teamcenter.fms.servercache.proxy.dlmgr;

import com.teamcenter.fms.util.SimpleRange;

/**
 * Class represents a section buffer in the download conundrum. Each section
 * buffer corresponds directly to a portion of the file being downloaded as 
 * determined by the tracker.
 * 
 * This class is responsible for preserving the download string, download range,
 * tracker information and the byte array being used to transfer the info.
 * 
 * This is purely for internal use and SHOULD NOT BE USED BY CLIENTS. 
 */
public class SectionBuffer {
	/**
	 * Ids come from a class-wide counter, and the class lock keeps them unique across threads.
	 */
	private static int NEXT_ID = 0;
	private SimpleRange range = null;
	private String digestString = null;
	private byte[] baData;
	private int id;
	private long bytesTransferred = 0;
	private ManagedTransportProgressTracker tracker;
	
	/**
	 * Constructs a SectionBuffer with the given size byte array created.
	 * 
	 * @param size size of the array to be created
	 * @param tracker to the whole download being managed
	 */
	public SectionBuffer(int size, ManagedTransportProgressTracker tracker) {
		// If the array cannot be allocated, the error is printed and rethrown to the caller.
		try {
			synchronized(SectionBuffer.class) {
				this.id = NEXT_ID++;
			}
			this.tracker = tracker;
			baData = new byte[size];
		} catch (OutOfMemoryError oome) {
			// can't allocate the buffer, fail
			oome.printStackTrace();
			throw oome;
		}
	}

	/**
	 * Frees any and all internal resources held by the SectionBuffer
	 */
	public void free() {
		// Unlike deallocate, this also drops the byte array, so the buffer can no longer carry
		// data.
		deallocate();
		baData = null;
	}

	/**
	 * Deallocates any ancillary resources no longer required by the SectionBuffer.
	 * The underlying buffer may be recycled and reused.
	 */
	public void deallocate() {
		// Keeps the byte array for reuse but detaches the tracker.
		reset();
		tracker = null;
	}
	
	/**
	 * Clears only per-section state; the byte array and the tracker stay.
	 */
	public void reset() {
		range = null;
		digestString = null;
		bytesTransferred = 0;
	}
	
	/**
	 * Modifies the current progress, updating it to newBytesTransferred. Returns the amount of
	 * oldBytesTransferred that the section has transferred.
	 * @param newBytesTransferred new total of bytes transferred
	 * @return the amount of previous bytes transferred for this section
	 */
	public long updateProgress(long newBytesTransferred) {
		// Returns the old total so the tracker can add just the difference: 1000 then 1500 yields
		// 500.
		long oldBytesTransferred = this.bytesTransferred;
		this.bytesTransferred = newBytesTransferred;
		return oldBytesTransferred;
	}


	/**
	 * Give access to the underlying byte array that forms the buffer.
	 * 
	 * @return bytes
	 */
	public byte[] getBytes() {
		return baData;
	}

	/**
	 * Sets the range this section is responsible for.
	 * 
	 * @param sectionRange
	 */
	public void setRange(SimpleRange sectionRange) {
		this.range = sectionRange;
	}

    /**
     * Gets the range this section is responsible for.
     *
     * @return sectionRange
     */
    public SimpleRange getRange() {
		return range;
	}

    /**
     * Sets information about the section digest, e.g. the algoritm used and the result digest.
     * 
     * @param digestAlgorithm algorithm used to calculate tthe digest, e.g. MD5
     * @param digest result of the calculation
     */
    public void setDigest(String digestAlgorithm, String digest)
    {
        // Stored as "algorithm=digest", for example "MD5=" followed by the digest.
        digestString = digestAlgorithm+"="+digest;
    }

    /**
     * Gets information about the section digest, e.g. the algorithm used and the result digest. 
     * 
     * @return digestInfo
     */
    public String getDigestInfo() {
		return digestString;
	}
	
    /**
     * @return the tracker
     */
    public ManagedTransportProgressTracker getTracker() {
        return tracker;
    }
    
    /**
     * @param tracker
     */
    public void setTracker(ManagedTransportProgressTracker tracker) {
    	this.tracker = tracker;
    }
    
    /**
     * @return section id
     */
    public int getId() {
        return id;
    }
}

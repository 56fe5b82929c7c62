package com.teamcenter.fms.servercache.proxy.common;

/**
 * When a ThreadCallsDownloader returns from ThreadCallsDownloader.call () this is their status
 *
 */
public interface DownloaderStatusInterface extends ConnectionStatusInterface
{
	/**
	 * This value is negative so it cannot be mistaken for a real file length, which is zero or
	 * more.
	 */
	public static final long UNKNOWN_FILELENGTH = -1L;
	
	/**
	 * The length of the file. This only needs to be set if the getStatusCode () return SC_PARTIAL_CONTENT
	 * or if the getStatusCode () return SC_QUEUE_FULL
	 * other wise the UNKNOWN_FILELENGTH (-1L) is returned
	 * @return, the length of the file downloaded and returned or UNKNOWN_FILELENGTH if unknown
	 */
	public long fileLength();
	
}

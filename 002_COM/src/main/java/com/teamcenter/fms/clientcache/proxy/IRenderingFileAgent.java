/*
 * Per-id success and failure callbacks used by the native rendering-file download.
 */
package com.teamcenter.fms.clientcache.proxy;

public interface IRenderingFileAgent
{
	public int fccRenderCallback( int id, String localLoc );
	public int fccRenderFailure( int id, int errorCode, String errorMessage );
}

/*
 * Progress callback that FileCacheProxy hands to its native download and upload calls.
 */
package com.teamcenter.fms.clientcache.proxy;

public interface IFileCacheProxyCB
{
	public boolean ReportProgress( String ticket, Object client, long current, long total );
}

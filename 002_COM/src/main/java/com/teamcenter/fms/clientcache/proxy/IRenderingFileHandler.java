/*
 * Receives each ticket's rendering result by array index; the asynchronous download reports
 * failure for any index left unreported.
 */
package com.teamcenter.fms.clientcache.proxy;

import com.teamcenter.fms.util.FMSException;

public interface IRenderingFileHandler
{
    public int renderFileAvailable(int id, Object clientObject, String localLocation);
    public int renderFileFailure(int id, Object clientObject, FMSException exception);
}

/*
 * Takes a progress tracker, a section buffer and the queue of filled download buffers when it is
 * constructed; it declares no other members.
 */
package com.teamcenter.fms.servercache.proxy.dlmgr.download;

import com.teamcenter.fms.servercache.proxy.dlmgr.ManagedTransportProgressTracker;
import com.teamcenter.fms.servercache.proxy.dlmgr.SectionBuffer;

public class SectionDownloader
{
    public SectionDownloader(ManagedTransportProgressTracker managedTransportProgressTracker, SectionBuffer sectionBuffer, FilledDownloadBufferQueue filledDownloadBufferQueue)
    {
    }
}

/*
 * waitFor takes a range and a long, and it returns null for any of them.
 */
package com.teamcenter.fms.servercache.proxy.dlmgr.download;

import com.teamcenter.fms.servercache.proxy.dlmgr.SectionBuffer;
import com.teamcenter.fms.util.SimpleRange;

public class FilledDownloadBufferQueue
{
    public SectionBuffer waitFor(SimpleRange simpleRange, long long1)
    {
        return null;
    }
}

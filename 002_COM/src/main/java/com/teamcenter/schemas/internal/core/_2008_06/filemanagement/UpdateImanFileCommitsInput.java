/*
 * Holds one raw cleanupInfo list, built empty on the first getCleanupInfo call and then returned
 * live for callers to add to.
 */
package com.teamcenter.schemas.internal.core._2008_06.filemanagement;

import java.util.ArrayList;
import java.util.List;

public class UpdateImanFileCommitsInput
{
    protected List cleanupInfo;

    public List getCleanupInfo()
    {
        if (cleanupInfo == null) {
            cleanupInfo = new ArrayList();
        }
        return cleanupInfo;
    }
}

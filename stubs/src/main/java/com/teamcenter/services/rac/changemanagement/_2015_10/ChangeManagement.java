package com.teamcenter.services.rac.changemanagement._2015_10;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;

/**
 * Stand-in for ChangeManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface ChangeManagement
{
    public class CreateChangeLineageInputData
    {
        public TCComponent[] impactedItems = new TCComponent[0];
        public TCComponent[] solutionItems = new TCComponent[0];
    }

    public class CreateChangeLineageResponse
    {
        public ServiceData serviceData;
    }
}

package com.teamcenter.services.rac.manufacturing._2013_05;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;

/**
 * Stand-in for StructureManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface StructureManagement
{
    public class FindAffectedCCsResponse
    {
        public FindAffectedCCsOutput[] output = new FindAffectedCCsOutput[0];
        public ServiceData serviceData;
    }

    /** The CCs affected through one queried object. */
    public class FindAffectedCCsOutput
    {
        public FindAffectedOutputObject[] affectedObjects = new FindAffectedOutputObject[0];
    }

    public class FindAffectedOutputObject
    {
        public TCComponent affectedCC;
        public TCComponent queryObject;
    }
}

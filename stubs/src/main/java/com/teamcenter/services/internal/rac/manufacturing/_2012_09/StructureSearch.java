package com.teamcenter.services.internal.rac.manufacturing._2012_09;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;

/**
 * Stand-in for StructureSearch of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface StructureSearch
{
    public class MapSrchCriteriaToLinesInputInfo
    {
        public TCComponent[] contexts = new TCComponent[0];
        public TCComponent criteria;
    }

    public class MapSrchCriteriaToLinesResponse
    {
        public SrchCriteriaToLinesMap[] output = new SrchCriteriaToLinesMap[0];
        public ServiceData serviceData;
    }

    public class SaveOGLinesInSrchCriteriaInputInfo
    {
        public boolean scopeAttribute;
        public TCComponent[] selectedNodes = new TCComponent[0];
        public TCComponent[] unselectedNodes = new TCComponent[0];
    }

    public class SaveOGLinesInSrchCriteriaResponse
    {
        public ServiceData serviceData;
        public TCComponent[] srchCriterias = new TCComponent[0];
    }

    public class SrchCriteriaToLinesMap
    {
        public TCComponent[] selectedNodes = new TCComponent[0];
        public TCComponent[] unselectedNodes = new TCComponent[0];
    }
}

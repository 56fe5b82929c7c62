package com.teamcenter.services.rac.businessmodeler._2008_06;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

/**
 * Stand-in for DeepCopyRules of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface DeepCopyRules
{
    public class DeepCopyData
    {
        public int action;
        public boolean copyRelations;
        public boolean isRequired;
        public boolean isTargetPrimary;
        public TCComponent otherSideObjectTag;
        public String relationTypeName = "";
    }

    public class DeepCopyInfoKey
    {
        public TCComponentItemRevision itemRevisionTag;
        public String operation = "";
    }

    public class DeepCopyInfoKeyValue
    {
        public DeepCopyRules.DeepCopyData[] deepCopyInfos = new DeepCopyRules.DeepCopyData[0];
    }

    public class DeepCopyInfoResponse
    {
        public DeepCopyRules.DeepCopyInfoKeyValue[] values = new DeepCopyRules.DeepCopyInfoKeyValue[0];
    }

    public class DeepCopyInfoValue
    {
    }
}

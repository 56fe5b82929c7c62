/*
 * Holds this release's relation-expansion structures as static nested classes. The pref's info
 * array names the 2007_06 filter type in full, because this interface's own simple name,
 * DataManagement, would hide it.
 */
package com.teamcenter.services.rac.core._2007_09;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentTcRelation;

/**
 * Stand-in for DataManagement of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface DataManagement
{
    public class ExpandGRMRelations2Output
    {
    }

    public class ExpandGRMRelationsData2
    {
        public Object relationName;
        public DataManagement.ExpandGRMRelationship[] relationshipObjects = new DataManagement.ExpandGRMRelationship[0];
    }

    public class ExpandGRMRelationsOutput2
    {
        public TCComponent inputObject;
        public int length;
        public DataManagement.ExpandGRMRelationsData2[] relationshipData = new DataManagement.ExpandGRMRelationsData2[0];
    }

    public class ExpandGRMRelationsPref2
    {
        public boolean expItemRev;
        /**
         * The fully qualified type is needed here, since an unqualified DataManagement would
         * resolve to this interface.
         */
        public com.teamcenter.services.rac.core._2007_06.DataManagement.RelationAndTypesFilter[] info = new com.teamcenter.services.rac.core._2007_06.DataManagement.RelationAndTypesFilter[0];
        public boolean returnRelations;
    }

    public class ExpandGRMRelationsResponse2
    {
        public DataManagement.ExpandGRMRelationsOutput2[] output = new DataManagement.ExpandGRMRelationsOutput2[0];
        public ServiceData serviceData;
    }

    public class ExpandGRMRelationship
    {
        public TCComponent otherSideObject;
        public TCComponentTcRelation relation;
    }
}

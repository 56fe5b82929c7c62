/*
 * Nested holders for expanding relations of objects: a preference struct carries relation and type
 * filters plus two flags, and the response holds outputs for expanded objects, each grouping
 * related objects by relation name, with ServiceData alongside.
 */
package com.teamcenter.services.loose.core._2007_09;

import com.teamcenter.rac.kernel.TCComponentChangeItemRevision;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;

public interface DataManagement
{
    public class ExpandGRMRelationsPref2
    {
        public boolean expItemRev;
        /**
         * The filter type comes from another DataManagement interface and is named in full.
         */
        public com.teamcenter.services.loose.core._2007_06.DataManagement.RelationAndTypesFilter[] info = new com.teamcenter.services.loose.core._2007_06.DataManagement.RelationAndTypesFilter[0];
        public boolean returnRelations;
    }

    /**
     * The related objects of one relation type.
     */
    public class ExpandGRMRelationsData2
    {
        public String relationName = "";
        public ExpandGRMRelationship[] relationshipObjects = new ExpandGRMRelationship[0];
    }

    /**
     * The relations of one expanded object, by relation type.
     */
    public class ExpandGRMRelationsOutput2
    {
        public ModelObject inputObject;
        public ExpandGRMRelationsData2[] relationshipData = new ExpandGRMRelationsData2[0];
    }

    public class ExpandGRMRelationsResponse2
    {
        public ExpandGRMRelationsOutput2[] output = new ExpandGRMRelationsOutput2[0];
        public ServiceData serviceData;
    }

    public class ExpandGRMRelationship
    {
        /**
         * Declared as TCComponentChangeItemRevision, so only that type or its subclasses can be
         * stored as the other side.
         */
        public TCComponentChangeItemRevision otherSideObject;
    }
}

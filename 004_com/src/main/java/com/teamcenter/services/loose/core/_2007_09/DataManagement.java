package com.teamcenter.services.loose.core._2007_09;

public interface DataManagement
{
    public class ExpandGRMRelationsPref2
    {
        public boolean expItemRev;
        public com.teamcenter.services.loose.core._2007_06.DataManagement.RelationAndTypesFilter[] info = new com.teamcenter.services.loose.core._2007_06.DataManagement.RelationAndTypesFilter[0];
        public boolean returnRelations;
    }

    public class ExpandGRMRelationsResponse2
    {
        public Object output;
        public Object serviceData;
    }

    public class ExpandGRMRelationship
    {
        public Object otherSideObject;
    }
}

package com.teamcenter.services.internal.rac.structuremanagement._2013_05;

/**
 * Stand-in for StructureExpansionLite of the server's client library, outside code: the structures
 * of this service release, filled by the caller and by the server.
 */
public interface StructureExpansionLite
{
    public class ChildLineInfo
    {
        public boolean indexToAttachedObjInfos;
        public boolean line;
    }

    public class Controls
    {
        public Object expansionPref;
        public StructureExpansionLite.RelationTypesAndCriteria[] relationCriteria = new StructureExpansionLite.RelationTypesAndCriteria[0];
    }

    public class DatasetTypeAndNamedRefs
    {
    }

    public class RelationTypesAndCriteria
    {
    }
}

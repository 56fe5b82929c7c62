package com.teamcenter.services.internal.rac.structuremanagement._2013_05;

import com.teamcenter.rac.kernel.TCComponent;

/**
 * Stand-in for StructureExpansionLite of the server's client library, outside code: the structures
 * of this service release, filled by the caller and by the server.
 */
public interface StructureExpansionLite
{
    public class ChildLineInfo
    {
        public int[] indexToAttachedObjInfos = new int[0];
        public TCComponent line;
    }

    public class Controls
    {
        public java.util.Map<String, java.math.BigInteger> expansionPref = new java.util.HashMap<String, java.math.BigInteger>();
        public StructureExpansionLite.RelationTypesAndCriteria[] relationCriteria = new StructureExpansionLite.RelationTypesAndCriteria[0];
    }

    public class DatasetTypeAndNamedRefs
    {
        public String datasetTypeName = "";
        public String[] namedReferenceNames = new String[0];
    }

    public class RelationTypesAndCriteria
    {
        public StructureExpansionLite.DatasetTypeAndNamedRefs[] datasetTypeAndNamedRefs = new StructureExpansionLite.DatasetTypeAndNamedRefs[0];
        public String namedRefHandler = "";
        public String relationName = "";
    }
}

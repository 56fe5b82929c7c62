package com.teamcenter.services.rac.structuremanagement._2014_06;

import com.teamcenter.rac.kernel.TCComponentBOMLine;

/**
 * Stand-in for StructureFilterWithExpand of the server's client library, outside code: the
 * structures of this service release, filled by the caller and by the server.
 */
public interface StructureFilterWithExpand
{
    public class ExpandAndSearchOutput
    {
        public TCComponentBOMLine resultLine;
    }

    public class ExpandAndSearchResponse
    {
        public StructureFilterWithExpand.ExpandAndSearchOutput[] outputLines = new StructureFilterWithExpand.ExpandAndSearchOutput[0];
    }

    public class SearchCondition
    {
        public String inputValue = "";
        public String logicalOperator = "";
        public String propertyName = "";
        public String relationalOperator = "";
    }
}

package com.teamcenter.services.internal.loose.query._2014_10;

import com.teamcenter.soa.client.model.ServiceData;

public interface SavedQuery
{
    public class DescribeSavedQueryDefnResponse3
    {
        public SavedQueryDefinition3[] definitions = new SavedQueryDefinition3[0];
        public ServiceData serviceData;
    }

    public class SavedQueryDefinition3
    {
        public SavedQueryClause3[] clauses = new SavedQueryClause3[0];
        public SavedQuerySortAttribute3[] sortAttributes = new SavedQuerySortAttribute3[0];
    }

    /**
     * One clause of a saved query: the attribute, its entry name, operators, default value and
     * list of values.
     */
    public class SavedQueryClause3
    {
        public String attributeName = "";
        public String entryL10NKey = "";
        public String entryNameDisplay = "";
        public String logicalOperator = "";
        public String mathOperator = "";
        public String defaultInternalValue = "";
        public String defaultDisplayValue = "";
        public boolean hasLOV;
        public int keyLovId;
        public int attributeType;
    }

    /**
     * One sort attribute of a saved query and its order.
     */
    public class SavedQuerySortAttribute3
    {
        public String attributeName = "";
        public String entryName = "";
        public String entryNameDisplay = "";
        public String orderBy = "";
    }
}

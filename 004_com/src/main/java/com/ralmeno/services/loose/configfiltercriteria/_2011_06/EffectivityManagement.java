package com.ralmeno.services.loose.configfiltercriteria._2011_06;

public interface EffectivityManagement
{
    public class ConfigExpression
    {
        public EffectivityManagement.EffectivityTableRow[] effectivityTable = new EffectivityManagement.EffectivityTableRow[0];
        public Object formula;
        public boolean opCode;
        public Object[] subExpressions = new Object[0];
        public Object value;
    }

    public class ConfigFormula
    {
        public Object formula;
    }

    public class ConfigOption
    {
    }

    public class EffectivityExpressionsResponse
    {
        public Object effectivityExpressions;
        public Object serviceData;
    }

    public class EffectivityTable
    {
        public EffectivityManagement.EffectivityTableRow[] effectivityTableRows = new EffectivityManagement.EffectivityTableRow[0];
    }

    public class EffectivityTableRow
    {
        public boolean dateIn;
        public boolean dateOut;
        public Object rest;
        public boolean unitIn;
        public boolean unitOut;
    }

    public class EffectivityTablesResponse
    {
        public EffectivityManagement.EffectivityTable[] effectivityTables = new EffectivityManagement.EffectivityTable[0];
        public Object serviceData;
    }

    public class RevRuleEffectivityCriteriaResponse
    {
        public Object effectivityCriteria;
        public Object serviceData;
    }
}

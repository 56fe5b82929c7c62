/*
 * Data classes exchanged with the effectivity operations. A ConfigExpression is recursive: it may
 * hold a formula, an option value, a table of effectivity rows and nested subExpressions, with
 * opCode as an int. Each response class pairs a result array with a ServiceData. Array fields
 * start as empty arrays and String fields as empty strings, so a new instance has no null arrays
 * or strings. Object references such as formula, family, primaryEffectivity and serviceData start
 * as null.
 */
package com.ralmeno.services.loose.configfiltercriteria._2011_06;

import java.util.Calendar;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;

public interface EffectivityManagement
{
    public class ConfigExpression
    {
        /**
         * Defaults to an empty array, so callers can iterate over it without a null check.
         */
        public EffectivityManagement.EffectivityTableRow[] effectivityTable = new EffectivityManagement.EffectivityTableRow[0];
        public EffectivityManagement.ConfigFormula formula;
        /**
         * Starts at 0 by the Java default until it is set.
         */
        public int opCode;
        /**
         * Children of the same type, so expressions form trees of any depth; a leaf keeps the
         * empty default array.
         */
        public EffectivityManagement.ConfigExpression[] subExpressions = new EffectivityManagement.ConfigExpression[0];
        public EffectivityManagement.ConfigOption value;
    }

    /**
     * The product effectivity expressions available for a revision rule and item revision.
     */
    public class AvailableProductEffectivityResponse
    {
        public EffectivityManagement.ConfigExpression[] configExpressions = new EffectivityManagement.ConfigExpression[0];
        public ServiceData serviceData;
    }

    public class ConfigFormula
    {
        public String formula = "";
    }

    public class ConfigOption
    {
        public ModelObject family;
        public String name = "";
    }

    public class EffectivityExpressionsResponse
    {
        public EffectivityManagement.ConfigExpression[] effectivityExpressions = new EffectivityManagement.ConfigExpression[0];
        public ServiceData serviceData;
    }

    public class EffectivityTable
    {
        public EffectivityManagement.EffectivityTableRow[] effectivityTableRows = new EffectivityManagement.EffectivityTableRow[0];
    }

    public class EffectivityTableRow
    {
        /**
         * Both dates and the formula in rest start as null; unitIn and unitOut start at 0.
         */
        public Calendar dateIn;
        public Calendar dateOut;
        public EffectivityManagement.ConfigFormula rest;
        public int unitIn;
        public int unitOut;
    }

    public class EffectivityTablesResponse
    {
        public EffectivityManagement.EffectivityTable[] effectivityTables = new EffectivityManagement.EffectivityTable[0];
        public ServiceData serviceData;
    }

    public class RevRuleEffectivityCriteriaResponse
    {
        public EffectivityManagement.RevRuleEffectivityCriteria[] effectivityCriteria = new EffectivityManagement.RevRuleEffectivityCriteria[0];
        public ServiceData serviceData;
    }

    public class RevRuleEffectivityCriteria
    {
        public EffectivityManagement.ConfigFormula primaryEffectivity;
    }

    /**
     * Declares no fields; ConfigExpression holds its children in its own subExpressions array
     * instead of using this class.
     */
    public class SubExpression
    {
    }
}

/*
 * Holds ClosureRuleVariableInfo, an untyped name and value pair passed to
 * setClosureRuleVariablesAndValues.
 */
package com.teamcenter.services.loose.structuremanagement._2011_06;

public interface Structure
{
    public class ClosureRuleVariableInfo
    {
        public Object name;
        public Object value;
    }
}

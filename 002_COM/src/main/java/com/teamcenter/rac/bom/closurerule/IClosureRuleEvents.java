/*
 * Holds shared string constants: one slash-separated event topic and three parameter key names for
 * closure rule change events.
 */
package com.teamcenter.rac.bom.closurerule;

public interface IClosureRuleEvents {
	String CLOSURE_RULE_CHANGED = "com/teamcenter/rac/bom/ClosureRuleChanged";
	String PARAM_CLOSURE_RULE = "closureRule";
	String PARAM_BOM_WINDOW = "bomWindow";
	String PARAM_CLOSURE_RULE_PROPERTIES = "closureRuleProperties";
}

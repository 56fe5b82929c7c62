/*
 * Serves as a base for library membership rules, reading the rule's name, its description and a
 * hierarchy-node reference by property name.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Lbr0MembershipRule extends POM_application_object
{
	public Lbr0MembershipRule(final Type type, final String uid)
	{
		super(type, uid);
	}

	/**
	 * Cast to the library subclass Lbr0HierarchyNode, not to Cls0HierarchyNode, so a plain
	 * classification node stored here raises ClassCastException.
	 */
	public Lbr0HierarchyNode get_lbr0HierarchyNode() throws NotLoadedException
	{ return (Lbr0HierarchyNode)getPropertyObject("lbr0HierarchyNode").getModelObjectValue(); }

	public String get_lbr0RuleName() throws NotLoadedException
	{ return getPropertyObject("lbr0RuleName").getStringValue(); }

	public String get_lbr0RuleDescription() throws NotLoadedException
	{ return getPropertyObject("lbr0RuleDescription").getStringValue(); }

}

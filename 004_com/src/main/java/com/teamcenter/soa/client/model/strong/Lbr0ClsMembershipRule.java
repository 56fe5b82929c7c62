/*
 * Adds classification-based fields to a library membership rule: two string arrays read by
 * property name and a source node cast to Cls0HierarchyNode.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Lbr0ClsMembershipRule extends Lbr0MembershipRule
{
	public Lbr0ClsMembershipRule(final Type type, final String uid)
	{
		super(type, uid);
	}

	/**
	 * Returned independently of get_lbr0ExpressionValues, so any pairing of names and values by
	 * index is left to the caller.
	 */
	public String[] get_lbr0AttributeNames() throws NotLoadedException
	{ return getPropertyObject("lbr0AttributeNames").getStringArrayValue(); }

	public String[] get_lbr0ExpressionValues() throws NotLoadedException
	{ return getPropertyObject("lbr0ExpressionValues").getStringArrayValue(); }

	public Cls0HierarchyNode get_lbr0SourceNode() throws NotLoadedException
	{ return (Cls0HierarchyNode)getPropertyObject("lbr0SourceNode").getModelObjectValue(); }

}

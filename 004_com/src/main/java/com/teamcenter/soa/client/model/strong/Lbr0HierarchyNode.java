/*
 * Extends a classification hierarchy node with library fields. Each field is read through the
 * inherited getPropertyObject by a fixed name and converted to a string, a string array, a
 * hierarchy-node reference or an object array.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Lbr0HierarchyNode extends Cls0HierarchyNode
{
	public Lbr0HierarchyNode(final Type type, final String uid)
	{
		super(type, uid);
	}

	/**
	 * The referenced node is cast to the parent type Cls0HierarchyNode, so it may be any hierarchy
	 * node, including another Lbr0HierarchyNode.
	 */
	public Cls0HierarchyNode get_lbr0ClassificationNode() throws NotLoadedException
	{ return (Cls0HierarchyNode)getPropertyObject("lbr0ClassificationNode").getModelObjectValue(); }

	public String get_lbr0ClassificationId() throws NotLoadedException
	{ return getPropertyObject("lbr0ClassificationId").getStringValue(); }

	public String get_lbr0UniqueReferenceId() throws NotLoadedException
	{ return getPropertyObject("lbr0UniqueReferenceId").getStringValue(); }

	public String[] get_lbr0RepresentationIntents() throws NotLoadedException
	{ return getPropertyObject("lbr0RepresentationIntents").getStringArrayValue(); }

	public ModelObject[] get_lbr0RepresentationObjects() throws NotLoadedException
	{ return getPropertyObject("lbr0RepresentationObjects").getModelObjectArrayValue(); }

}

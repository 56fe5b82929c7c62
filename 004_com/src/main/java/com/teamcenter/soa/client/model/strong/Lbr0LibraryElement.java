/*
 * Reads the properties of a library element by fixed name through the inherited getPropertyObject.
 * References come back either cast to a specific class or as a plain ModelObject.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Lbr0LibraryElement extends Mdl0ConditionalElement
{
	public Lbr0LibraryElement(final Type type, final String uid)
	{
		super(type, uid);
	}

	public String get_lbr0ElementId() throws NotLoadedException
	{ return getPropertyObject("lbr0ElementId").getStringValue(); }

	public POM_object get_lbr0LibraryObject() throws NotLoadedException
	{ return (POM_object)getPropertyObject("lbr0LibraryObject").getModelObjectValue(); }

	/**
	 * Returned as a plain ModelObject with no cast, so an object of any class is accepted here.
	 */
	public ModelObject get_lbr0ClsProperties() throws NotLoadedException
	{ return getPropertyObject("lbr0ClsProperties").getModelObjectValue(); }

	public boolean get_lbr0IsPublishedToLibrary() throws NotLoadedException
	{ return getPropertyObject("lbr0IsPublishedToLibrary").getBoolValue(); }

	/**
	 * Points to another Lbr0LibraryElement; a null reference passes the cast, and following the
	 * chain of replacements is up to the caller.
	 */
	public Lbr0LibraryElement get_lbr0ReplacedBy() throws NotLoadedException
	{ return (Lbr0LibraryElement)getPropertyObject("lbr0ReplacedBy").getModelObjectValue(); }

	public Cls0ClassBase get_lbr0ClsObject() throws NotLoadedException
	{ return (Cls0ClassBase)getPropertyObject("lbr0ClsObject").getModelObjectValue(); }

	/**
	 * Also returned without a cast, unlike get_lbr0ClsObject above.
	 */
	public ModelObject get_lbr0OwningNode() throws NotLoadedException
	{ return getPropertyObject("lbr0OwningNode").getModelObjectValue(); }

}

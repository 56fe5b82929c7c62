package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class represents absolute color rule object in Teamcenter.
 */
public class Clr1AbsColorRule extends WorkspaceObject
{
	public Clr1AbsColorRule(Type typeObject, String uid)
	{
		super(typeObject, uid);
	}

	/**
	 * Gets the value of the clr1ColorZone property.<br>
	 * <br>
	 * Color Zone of the Absolute Color Rule.
	 * 
	 * @return the value of the clr1ColorZone property.
	 *
	 * @exception NotLoadedException
	 *                The clr1ColorZone property was not loaded.
	 */
     public String get_clr1ColorZone() throws NotLoadedException
     {
         return getPropertyObject("clr1ColorZone").getStringValue();
     }

	/**
	 * Gets the value of the clr1ProductContext property.<br>
	 * <br>
	 * The clr1ProductContext is a reference to the product item object.
	 * 
	 * @return the value of the clr1ProductContext property.
	 *
	 * @exception NotLoadedException
	 *                The clr1ProductContext property was not loaded.
	 */
	public Cfg0ProductItem get_clr1ProductContext() throws NotLoadedException
	{
		return (Cfg0ProductItem)getPropertyObject("clr1ProductContext").getModelObjectValue();
	}

	/**
	 * Gets the value of the clr1GroupName property.<br>
	 * <br>
	 * The group name to be used to apply appearance.
	 * 
	 * @return the value of the clr1GroupName property.
	 *
	 * @exception NotLoadedException
	 *                The clr1GroupName property was not loaded.
	 */
     public String get_clr1GroupName() throws NotLoadedException
     {
         return getPropertyObject("clr1GroupName").getStringValue();
     }

    /**
	 * Gets the value of the clr1ObjectId property.<br>
	 * <br>
	 * The id of the model object the appearance data is linked to.
	 * 
	 * @return the value of the clr1ObjectId property.
	 *
	 * @exception NotLoadedException
	 *                The clr1ObjectId property was not loaded.
	 */
     public String get_clr1ObjectId() throws NotLoadedException
     {
         return getPropertyObject("clr1ObjectId").getStringValue();
     }
}

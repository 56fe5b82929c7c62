package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Strong client view of ADSDesign_Revision, built on Design_Revision. It repeats only some of the
 * ADSDesign property names, and it adds the two 'OnRev' category properties.
 */
public class ADSDesign_Revision extends  Design_Revision
{
	
	/**
     * The constructor. Never use this directly, either use <b>ModelObjectFactory.createObject()</b> or
     * let the deserializer generate the ModelObject instances for you.
     */

	public ADSDesign_Revision( Type type, String uid )
	{
		// The factories find constructors by exactly this public (Type, String) signature, so it
		// must not change.
		super( type, uid );
	}

    /**
     * Get the 'ads0source_doc_ref' property value. If the object is an instance
     * of the 'BusinessObject' server type associated with the property then
     * it will use the Type for the associated property to  retrieve the value.  If the object
     * is an instance of a sub-type of 'BusinessObject' and on the server the
     * type of the property has been overridden, then the value will be retrieved from the
     * server.
     * Checked exceptions are throw if the property was not loaded or if the loaded value
     * is stale. Using the exception mechanism makes it easier to perform batch operations.
     * @return  value  the property value in com.teamcenter.soa.client.model.strong.Document.
     * @exception NotLoadedException   this exception is thrown when a
     * property is not loaded, or is stale refreshed.
     */
	public Document get_ads0source_doc_ref() throws NotLoadedException
	{
		// The cast to Document throws ClassCastException for a referenced object of another class.
		// A null value is returned unchanged.
		return (Document)getPropertyObject("ads0source_doc_ref").getModelObjectValue();
	}


    /**
     * Get the 'adssource_doc_category' property value. If the object is an instance
     * of the 'BusinessObject' server type associated with the property then
     * it will use the Type for the associated property to  retrieve the value.  If the object
     * is an instance of a sub-type of 'BusinessObject' and on the server the
     * type of the property has been overridden, then the value will be retrieved from the
     * server.
     * Checked exceptions are throw if the property was not loaded or if the loaded value
     * is stale. Using the exception mechanism makes it easier to perform batch operations.
     * @return  value  the property value in String.
     * @exception NotLoadedException   this exception is thrown when a
     * property is not loaded, or is stale refreshed.
     */
	public String get_adssource_doc_category() throws NotLoadedException
	{
		return getPropertyObject("adssource_doc_category").getStringValue();
	}


    /**
     * Get the 'adssource_tdoc_category' property value. If the object is an instance
     * of the 'BusinessObject' server type associated with the property then
     * it will use the Type for the associated property to  retrieve the value.  If the object
     * is an instance of a sub-type of 'BusinessObject' and on the server the
     * type of the property has been overridden, then the value will be retrieved from the
     * server.
     * Checked exceptions are throw if the property was not loaded or if the loaded value
     * is stale. Using the exception mechanism makes it easier to perform batch operations.
     * @return  value  the property value in String.
     * @exception NotLoadedException   this exception is thrown when a
     * property is not loaded, or is stale refreshed.
     */
	public String get_adssource_tdoc_category() throws NotLoadedException
	{
		return getPropertyObject("adssource_tdoc_category").getStringValue();
	}


    /**
     * Get the 'ads0SrcDocCategoryOnRev' property value. If the object is an instance
     * of the 'BusinessObject' server type associated with the property then
     * it will use the Type for the associated property to  retrieve the value.  If the object
     * is an instance of a sub-type of 'BusinessObject' and on the server the
     * type of the property has been overridden, then the value will be retrieved from the
     * server.
     * Checked exceptions are throw if the property was not loaded or if the loaded value
     * is stale. Using the exception mechanism makes it easier to perform batch operations.
     * @return  value  the property value in String.
     * @exception NotLoadedException   this exception is thrown when a
     * property is not loaded, or is stale refreshed.
     */
	public String get_ads0SrcDocCategoryOnRev() throws NotLoadedException
	{
		// 'ads0SrcDocCategoryOnRev' is a different property from 'ads0SourceDocCategory' on
		// ADSDesign. This getter reads only the revision's own value.
		return getPropertyObject("ads0SrcDocCategoryOnRev").getStringValue();
	}


    /**
     * Get the 'ads0SrcTechDocCategoryOnRev' property value. If the object is an instance
     * of the 'BusinessObject' server type associated with the property then
     * it will use the Type for the associated property to  retrieve the value.  If the object
     * is an instance of a sub-type of 'BusinessObject' and on the server the
     * type of the property has been overridden, then the value will be retrieved from the
     * server.
     * Checked exceptions are throw if the property was not loaded or if the loaded value
     * is stale. Using the exception mechanism makes it easier to perform batch operations.
     * @return  value  the property value in String.
     * @exception NotLoadedException   this exception is thrown when a
     * property is not loaded, or is stale refreshed.
     */
	public String get_ads0SrcTechDocCategoryOnRev() throws NotLoadedException
	{
		// Exact-case name. It differs from the 'OnRev' string above only by 'Tech', and each names
		// its own property.
		return getPropertyObject("ads0SrcTechDocCategoryOnRev").getStringValue();
	}


}

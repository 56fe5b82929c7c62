package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Strong client view of the ADSDesign server type, built on Design. Each getter reads a property
 * by its literal server name. The string, not the method name, decides what is fetched, so
 * renaming a method changes nothing, while editing a string reads a different property.
 */
public class ADSDesign extends  Design
{
	
	/**
     * The constructor. Never use this directly, either use <b>ModelObjectFactory.createObject()</b> or
     * let the deserializer generate the ModelObject instances for you.
     */

	public ADSDesign( Type type, String uid )
	{
		// Keep this public (Type, String) shape. The factory init methods look up constructors by
		// exactly Type.class and String.class, and the compiler would not flag a changed
		// signature.
		super( type, uid );
	}

    /**
     * Get the 'adsdesign_category' property value. If the object is an instance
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
	public String get_adsdesign_category() throws NotLoadedException
	{
		// Each getter loads its value independently. One property can be loaded while the next
		// getter on the same object throws NotLoadedException.
		return getPropertyObject("adsdesign_category").getStringValue();
	}


    /**
     * Get the 'adsdistribution_code' property value. If the object is an instance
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
	public String get_adsdistribution_code() throws NotLoadedException
	{
		return getPropertyObject("adsdistribution_code").getStringValue();
	}


    /**
     * Get the 'adsqualification_req' property value. If the object is an instance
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
	public String get_adsqualification_req() throws NotLoadedException
	{
		// Here 'adsqualification_req' is read as a String, while ADSDrawing and ADSPart read the
		// same property name with getBoolValue. A getter copied between these classes must keep
		// the accessor that fits the owning type.
		return getPropertyObject("adsqualification_req").getStringValue();
	}


    /**
     * Get the 'adsinstallation' property value. If the object is an instance
     * of the 'BusinessObject' server type associated with the property then
     * it will use the Type for the associated property to  retrieve the value.  If the object
     * is an instance of a sub-type of 'BusinessObject' and on the server the
     * type of the property has been overridden, then the value will be retrieved from the
     * server.
     * Checked exceptions are throw if the property was not loaded or if the loaded value
     * is stale. Using the exception mechanism makes it easier to perform batch operations.
     * @return  value  the property value in Boolean.
     * @exception NotLoadedException   this exception is thrown when a
     * property is not loaded, or is stale refreshed.
     */
	public boolean get_adsinstallation() throws NotLoadedException
	{
		// The return type is a primitive boolean even though the doc line says Boolean, so null
		// never comes back. How an unset value maps to true or false is left to getBoolValue.
		return getPropertyObject("adsinstallation").getBoolValue();
	}


    /**
     * Get the 'adsassembly_type' property value. If the object is an instance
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
	public String get_adsassembly_type() throws NotLoadedException
	{
		return getPropertyObject("adsassembly_type").getStringValue();
	}


    /**
     * Get the 'adsspecial_handling' property value. If the object is an instance
     * of the 'BusinessObject' server type associated with the property then
     * it will use the Type for the associated property to  retrieve the value.  If the object
     * is an instance of a sub-type of 'BusinessObject' and on the server the
     * type of the property has been overridden, then the value will be retrieved from the
     * server.
     * Checked exceptions are throw if the property was not loaded or if the loaded value
     * is stale. Using the exception mechanism makes it easier to perform batch operations.
     * @return  value  the property value in Boolean.
     * @exception NotLoadedException   this exception is thrown when a
     * property is not loaded, or is stale refreshed.
     */
	public boolean get_adsspecial_handling() throws NotLoadedException
	{
		// Same primitive-boolean rule as get_adsinstallation.
		return getPropertyObject("adsspecial_handling").getBoolValue();
	}


    /**
     * Get the 'adssource_document' property value. If the object is an instance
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
	public String get_adssource_document() throws NotLoadedException
	{
		return getPropertyObject("adssource_document").getStringValue();
	}


    /**
     * Get the 'adssource_doc_revision' property value. If the object is an instance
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
	public String get_adssource_doc_revision() throws NotLoadedException
	{
		// Read separately from 'adssource_document'. Nothing here ties the revision to that
		// document, and either value may be loaded without the other.
		return getPropertyObject("adssource_doc_revision").getStringValue();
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
		// 'adssource_tdoc_category' differs from 'adssource_doc_category' by a single letter. They
		// are separate properties, so both strings must stay exactly as written.
		return getPropertyObject("adssource_tdoc_category").getStringValue();
	}


    /**
     * Get the 'adssource_doc_org' property value. If the object is an instance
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
	public String get_adssource_doc_org() throws NotLoadedException
	{
		// A plain string, unlike 'ads0source_doc_ref' below, which returns an object reference.
		return getPropertyObject("adssource_doc_org").getStringValue();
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
		// The value is cast to Document. A referenced object of any other class throws
		// ClassCastException, while a null value passes the cast and is returned as null.
		return (Document)getPropertyObject("ads0source_doc_ref").getModelObjectValue();
	}


    /**
     * Get the 'ads0SourceDocCategory' property value. If the object is an instance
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
	public String get_ads0SourceDocCategory() throws NotLoadedException
	{
		// A separate property from 'adssource_doc_category' above. Both getters read distinct
		// server values and must not be merged.
		return getPropertyObject("ads0SourceDocCategory").getStringValue();
	}


    /**
     * Get the 'ads0SourceTechDocCategory' property value. If the object is an instance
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
	public String get_ads0SourceTechDocCategory() throws NotLoadedException
	{
		// Pairs with 'ads0SourceDocCategory' the way 'adssource_tdoc_category' pairs with
		// 'adssource_doc_category'. Each string names its own property.
		return getPropertyObject("ads0SourceTechDocCategory").getStringValue();
	}


}

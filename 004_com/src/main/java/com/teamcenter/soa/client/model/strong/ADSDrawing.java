package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Strong client view of ADSDrawing, built on Drawing. Getters fetch properties by literal server
 * name, so the strings must match the server type exactly, including case. This class has no
 * 'adsdesign_category', 'adsinstallation', 'adsassembly_type' or 'adsspecial_handling' getters.
 */
public class ADSDrawing extends  Drawing
{
	
	/**
     * The constructor. Never use this directly, either use <b>ModelObjectFactory.createObject()</b> or
     * let the deserializer generate the ModelObject instances for you.
     */

	public ADSDrawing( Type type, String uid )
	{
		// Keep this public (Type, String) signature. Constructors are looked up reflectively with
		// exactly these parameter types.
		super( type, uid );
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
		// Each getter loads its value independently. Any one of them may throw NotLoadedException
		// while others on the same object succeed.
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
     * @return  value  the property value in Boolean.
     * @exception NotLoadedException   this exception is thrown when a
     * property is not loaded, or is stale refreshed.
     */
	public boolean get_adsqualification_req() throws NotLoadedException
	{
		// Here 'adsqualification_req' is a boolean read with getBoolValue, whereas ADSDesign reads
		// the same name as a String. The primitive return type means null never comes back.
		return getPropertyObject("adsqualification_req").getBoolValue();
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
		// Read independently of 'adssource_document'. Either value may be loaded without the
		// other.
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
		// Differs from 'adssource_doc_category' by one letter. Both are separate properties and
		// must keep their exact strings.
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
		// The cast throws ClassCastException if the referenced object is not a Document. A null
		// value passes the cast and is returned as null.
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
		// Distinct from 'adssource_doc_category'. The two getters read separate server values.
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
		return getPropertyObject("ads0SourceTechDocCategory").getStringValue();
	}


}

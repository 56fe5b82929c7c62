package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Strong client view of ADSPart, built on Part. Properties are fetched by literal server name, so
 * the strings decide what is read. Unlike ADSDesign, this class has no 'adsdistribution_code'
 * getter.
 */
public class ADSPart extends  Part
{
	
	/**
     * The constructor. Never use this directly, either use <b>ModelObjectFactory.createObject()</b> or
     * let the deserializer generate the ModelObject instances for you.
     */

	public ADSPart( Type type, String uid )
	{
		// Keep this public (Type, String) shape. Reflective lookup uses exactly Type.class and
		// String.class.
		super( type, uid );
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
		// Read as a primitive boolean here, as in ADSDrawing, but as a String in ADSDesign. The
		// accessor must fit the owning type, and null never comes back.
		return getPropertyObject("adsqualification_req").getBoolValue();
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
		// Primitive boolean despite the Boolean wording above. An unset value is mapped by
		// getBoolValue.
		return getPropertyObject("adsinstallation").getBoolValue();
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
		// Each getter loads on its own. This one may throw NotLoadedException while others on the
		// same object succeed.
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
		// One letter apart from 'adssource_doc_category'. They are separate properties, so keep
		// both strings exact.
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
		// Cast to Document. Another referenced class throws ClassCastException, and null is
		// returned unchanged.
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
		// A separate property from 'adssource_doc_category'. Do not merge the two getters.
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

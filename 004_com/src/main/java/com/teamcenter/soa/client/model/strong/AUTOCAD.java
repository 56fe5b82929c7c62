package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Strong client view of the AUTOCAD dataset type, built on Dataset. Its only getter returns a
 * relation as an array of objects.
 */
public class AUTOCAD extends  Dataset
{
	
	/**
     * The constructor. Never use this directly, either use <b>ModelObjectFactory.createObject()</b> or
     * let the deserializer generate the ModelObject instances for you.
     */

	public AUTOCAD( Type type, String uid )
	{
		super( type, uid );
	}

    /**
     * Get the 'dr_ACAD-ATTR' property value. If the object is an instance
     * of the 'BusinessObject' server type associated with the property then
     * it will use the Type for the associated property to  retrieve the value.  If the object
     * is an instance of a sub-type of 'BusinessObject' and on the server the
     * type of the property has been overridden, then the value will be retrieved from the
     * server.
     * Checked exceptions are throw if the property was not loaded or if the loaded value
     * is stale. Using the exception mechanism makes it easier to perform batch operations.
     * @return  value  the property value in com.teamcenter.soa.client.model.ModelObject[].
     * @exception NotLoadedException   this exception is thrown when a
     * property is not loaded, or is stale refreshed.
     */
	public ModelObject[] get_dr_ACAD_ATTR() throws NotLoadedException
	{
		// The server name keeps its hyphen, which a Java method name cannot contain, so only the
		// method uses an underscore. The string must stay 'dr_ACAD-ATTR'.
		return getPropertyObject("dr_ACAD-ATTR").getModelObjectArrayValue();
	}


}

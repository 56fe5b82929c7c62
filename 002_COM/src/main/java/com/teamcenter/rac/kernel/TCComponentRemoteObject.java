package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;

/**	
* <p>The <code>TCComponentRemoteObject</code> class implements a
* component that represents a Remote Multi Site Collaboration object in the Teamcenter
* database.
*/
public class TCComponentRemoteObject	extends TCComponent
{
	/** String constant for the string identifying the tcobject string property */
	public static String PROP_RO_OBJECT_STRING		=	"ro_object_string";

    /** String constant for the string identifying the object type  */
	public static String PROP_RO_OBJECT_TYPE		=	"ro_object_type";	

    /** String constant for the string identifying the object class */
	public static String PROP_RO_OBJECT_CLASS		=	"ro_object_class";	

    /** String constant for the string identifying the object relation */
	public static String PROP_RO_OBJECT_RELATION	=	"ro_object_relation";

    /** String constant for the string identifying the object site */
	public static String PROP_RO_OBJECT_OWNING_SITE =	"ro_owning_site";

    /** Remote Object properties */
    public static String PROP_RO_OBJECT_REPLICA_STATUS	=	"ro_replica_status";
	public static String PROP_RO_OBJECT_MASTER_LMD		=	"ro_master_lmd";
    public static String PROP_RO_OBJECT_REPLICA_LMD		=	"ro_replica_lmd";

	/** String constant for the string identifying the tag of ro which this component represents */
	public static String PROP_RO_OBJECT				=	"ro_object_tag";	

	/** String constant for the string identifying the tag of ro parent  */
	public static String PROP_RO_OBJECT_PARENT		=	"ro_parent_object_tag";

	public static String PROP_RO_OBJECT_REPLICA_CO	=	"ro_replica_is_remote_co";	

	public static String idNameSep;

	public TCComponentRemoteObject()
	{
		super();
	}



    /**
     * The icon key is the remote object's type property, so the icon follows the type of the
     * remote object rather than this class.
     */
    public String getIconKey() throws TCException
    {
        return getProperty(PROP_RO_OBJECT_TYPE);
    }

	/**
	* Get Child Objects relation
	*/

	public AIFComponentContext[] getChildren() throws TCException
	{
		// Children are read through the ro_child_objects relation and are not stored on this
		// component.
		return getRelated( "ro_child_objects" );
	}



	/**
	 * The whole relation is fetched just to count it, so this always equals getChildren().length.
	 */
	public int getChildrenCount() throws TCException
	{
		return getRelated( "ro_child_objects" ).length ;
	}

	/**
	 * Always false: a remote object is never modifiable from this client, whatever its owning site
	 * or replica status.
	 */
	public boolean okToModify() throws TCException
	{
		return	false;
	}


    /**
     * Always false for every property name, matching okToModify.
     */
    public boolean isModifiable( String propertyName) throws TCException
    {
		return false;

    }


}

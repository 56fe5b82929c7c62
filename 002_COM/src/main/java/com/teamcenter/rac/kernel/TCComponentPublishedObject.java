/*
 * Published-object component whose icon key is the type stored in its po_object_type property; the
 * other constants name its id, revision and name properties.
 */
package com.teamcenter.rac.kernel;

public class TCComponentPublishedObject extends TCComponent
{
    public static String PROP_PO_OBJECT_NAME = "po_object_name";
    
    public static String PROP_PO_OBJECT_ID = "po_object_id";

    public static String PROP_PO_OBJECT_REV_ID = "po_object_rev_id";

    public static String PROP_PO_OBJECT_TYPE = "po_object_type";
    
    public static String idNameSep;
    
    public static String idRevSep;
    
    public TCComponentPublishedObject()
    {
    }
    
    public String getIconKey() throws TCException
    {
        return getProperty( PROP_PO_OBJECT_TYPE );
    }
}

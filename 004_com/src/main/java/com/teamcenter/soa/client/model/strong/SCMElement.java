package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class represents Teamcenter business objects of type 'SCMElement' as java objects. 
 * <br>
 * <br>Parent types:
 *     <BR>- WorkspaceObject
 * <br>
 * <br>This class only serves as a wrapper on the <b>Teamcenter</b> business object. Property values are represented
 * as a set of acquired properties that can be queried for by the property name. Each property has a convenience
 * method which begins with get_.
 */
 
public class SCMElement extends WorkspaceObject
{
    /**
     * Constructor.
     * 
     * @param type The Type of business object represented by this modeler object.
     * @param uid The UID of the modeler object.
     */
    public SCMElement(Type type, String uid)
    {
        super(type, uid);
    }

    public  String get_scm_element_path() throws NotLoadedException
    {
        // Returned as the property's string value; this class does not parse or normalize the
        // path.
        return getPropertyObject("scm_element_path").getStringValue();
    }

    public  String get_scm_element_type() throws NotLoadedException
    {
        return getPropertyObject("scm_element_type").getStringValue();
    }

    public  SCMServer get_scm_server() throws NotLoadedException
    {
        // Same scm_server lookup and SCMServer cast as in SCMCompoundElement; a reference of
        // another type raises ClassCastException.
        return (SCMServer)getPropertyObject("scm_server").getModelObjectValue();
    }

}

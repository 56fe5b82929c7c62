package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.List;

/**
 * This class represents Teamcenter business objects of type 'SCMCompoundElement' as java objects. 
 * <br>
 * <br>Parent types:
 *     <BR>- WorkspaceObject
 * <br>
 * <br>This class only serves as a wrapper on the <b>Teamcenter</b> business object. Property values are represented
 * as a set of acquired properties that can be queried for by the property name. Each property has a convenience
 * method which begins with get_.
 */
 
public class SCMCompoundElement extends WorkspaceObject
{
    /**
     * Constructor.
     * 
     * @param type The Type of business object represented by this modeler object.
     * @param uid The UID of the modeler object.
     */
    public SCMCompoundElement(Type type, String uid)
    {
        super(type, uid);
    }

    public  SCMElement[] get_scm_elements() throws NotLoadedException
    {
        List<? extends ModelObject> cppArrayList = getPropertyObject("scm_elements").getModelObjectListValue();
        // Copies into an SCMElement array of the list's exact size. An empty list gives a
        // zero-length array, and an element that is not an SCMElement raises ArrayStoreException.
        return cppArrayList.toArray(new SCMElement[cppArrayList.size()]);
    }

    public  SCMServer get_scm_server() throws NotLoadedException
    {
        // scm_server is declared again in SCMConfigContext, SCMElement and SCMVersionObject rather
        // than shared through a common parent.
        return (SCMServer)getPropertyObject("scm_server").getModelObjectValue();
    }

}

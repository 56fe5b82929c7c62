package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class represents Teamcenter business objects of type 'SCMVersionObject' as java objects. 
 * <br>
 * <br>Parent types:
 *     <BR>- WorkspaceObject
 * <br>
 * <br>This class only serves as a wrapper on the <b>Teamcenter</b> business object. Property values are represented
 * as a set of acquired properties that can be queried for by the property name. Each property has a convenience
 * method which begins with get_.
 */
 
public class SCMVersionObject extends WorkspaceObject
{
    /**
     * Constructor.
     * 
     * @param type The Type of business object represented by this modeler object.
     * @param uid The UID of the modeler object.
     */
    public SCMVersionObject(Type type, String uid)
    {
        super(type, uid);
    }

    public  ModelObject get_scm_element() throws NotLoadedException
    {
        // Returned as a plain ModelObject with no cast, unlike the typed SCMElement array in
        // SCMCompoundElement.
        return getPropertyObject("scm_element").getModelObjectValue();
    }

    public  String get_scm_checkout_view() throws NotLoadedException
    {
        return getPropertyObject("scm_checkout_view").getStringValue();
    }

    public  SCMConfigContext get_scm_config_context() throws NotLoadedException
    {
        // The cast raises ClassCastException if the reference is not an SCMConfigContext; null
        // passes through.
        return (SCMConfigContext)getPropertyObject("scm_config_context").getModelObjectValue();
    }

    public  String[] get_scm_element_paths() throws NotLoadedException
    {
        // Read directly from its own string-array property, not built from scm_element.
        return getPropertyObject("scm_element_paths").getStringArrayValue();
    }

    public  String get_scm_config_rule() throws NotLoadedException
    {
        // These strings are read from this object's own properties, not through
        // scm_config_context.
        return getPropertyObject("scm_config_rule").getStringValue();
    }

    public  String get_scm_config_type() throws NotLoadedException
    {
        return getPropertyObject("scm_config_type").getStringValue();
    }

    public  SCMServer get_scm_server() throws NotLoadedException
    {
        return (SCMServer)getPropertyObject("scm_server").getModelObjectValue();
    }

}

package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class represents Teamcenter business objects of type 'SCMConfigContext' as java objects. 
 * <br>
 * <br>Parent types:
 *     <BR>- POM_object
 * <br>
 * <br>This class only serves as a wrapper on the <b>Teamcenter</b> business object. Property values are represented
 * as a set of acquired properties that can be queried for by the property name. Each property has a convenience
 * method which begins with get_.
 */
 
public class SCMConfigContext extends POM_object
{
    /**
     * Constructor.
     * 
     * @param type The Type of business object represented by this modeler object.
     * @param uid The UID of the modeler object.
     */
    public SCMConfigContext(Type type, String uid)
    {
        super(type, uid);
    }

    public  String get_scm_config_type() throws NotLoadedException
    {
        // scm_config_type and scm_config_rule are plain strings; SCMVersionObject reads properties
        // with the same names from its own object.
        return getPropertyObject("scm_config_type").getStringValue();
    }

    public  String get_scm_config_rule() throws NotLoadedException
    {
        return getPropertyObject("scm_config_rule").getStringValue();
    }

    public  SCMServer get_scm_server() throws NotLoadedException
    {
        // The cast raises ClassCastException if the reference is not an SCMServer; a null value
        // passes it.
        return (SCMServer)getPropertyObject("scm_server").getModelObjectValue();
    }

}

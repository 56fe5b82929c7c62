/*
 * POM_object subtype with no extra properties; the constructor only forwards type and uid.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

public class DeviationDocRevMasterS extends POM_object
{

    public DeviationDocRevMasterS(Type type, String uid)
    {
        super(type, uid);
    }

}

/*
 * Dataset subtype with no extra properties; the constructor only forwards type and uid.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

public class Dpv0XML extends Dataset
{

    public Dpv0XML(Type type, String uid)
    {
        super(type, uid);
    }

}

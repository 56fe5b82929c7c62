/*
 * DocumentRevision subtype with no extra properties; the constructor only forwards type and uid.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

public class DeviationDocRevision extends DocumentRevision
{

    public DeviationDocRevision(Type type, String uid)
    {
        super(type, uid);
    }

}

/*
 * CharacteristicDefinition subtype with no extra properties; the constructor only forwards type
 * and uid.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

public class DateCharDefinition extends CharacteristicDefinition
{

    public DateCharDefinition(Type type, String uid)
    {
        super(type, uid);
    }

}

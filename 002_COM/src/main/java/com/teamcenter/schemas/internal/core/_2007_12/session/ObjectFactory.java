/*
 * Stateless factory returning a new GetPropertiesInput on each call.
 */
package com.teamcenter.schemas.internal.core._2007_12.session;

public class ObjectFactory
{
    public GetPropertiesInput createGetPropertiesInput()
    {
        return new GetPropertiesInput();
    }
}

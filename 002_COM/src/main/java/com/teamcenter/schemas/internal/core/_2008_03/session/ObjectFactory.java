/*
 * Stateless factory returning a new DisableUserSessionStateInput on every call.
 */
package com.teamcenter.schemas.internal.core._2008_03.session;

public class ObjectFactory
{
    public DisableUserSessionStateInput createDisableUserSessionStateInput()
    {
        return new DisableUserSessionStateInput();
    }
}

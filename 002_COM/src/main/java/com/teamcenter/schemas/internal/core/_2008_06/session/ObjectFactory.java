/*
 * Returns a new CancelOperationInput on each call and holds no state.
 */
package com.teamcenter.schemas.internal.core._2008_06.session;

public class ObjectFactory
{
    public CancelOperationInput createCancelOperationInput()
    {
        return new CancelOperationInput();
    }
}

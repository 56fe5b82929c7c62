/*
 * Hands out a binding-specific OperationDescriptorService through a static factory. Only a REST
 * binding produces an instance, a REST binding stub, and the deep-copy query is implemented by
 * that subclass.
 */
package com.teamcenter.services.loose.core;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.core._2012_02.OperationDescriptor;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

public abstract class OperationDescriptorService
{
    public static OperationDescriptorService getService(Connection connection)
    {
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new OperationDescriptorRestBindingStub(connection);
        // Any other binding throws IllegalArgumentException with the binding in the message; a
        // null binding string throws NullPointerException one line earlier.
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    public abstract OperationDescriptor.GetDeepCopyDataResponse getDeepCopyData(OperationDescriptor.DeepCopyDataInput[] deepCopyDataInputs);
}

/*
 * Abstract entry point for the 2008-06 document-control interface. getService builds a REST
 * binding stub when the connection's binding is REST and refuses any other binding; callers then
 * ask that object for IRDCs.
 */
package com.teamcenter.services.internal.strong.documentmanagement;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.strong.documentmanagement._2008_06.DocumentControl;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.client.model.strong.ItemRevision;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public abstract class DocumentControlService implements com.teamcenter.services.internal.strong.documentmanagement._2008_06.DocumentControl
{
    /**
     * Only the REST binding is served.
     */
    public static DocumentControlService getService(Connection connection)
    {
        // The test ignores letter case, so "rest" or "Rest" also select the REST stub. A null
        // binding throws NullPointerException here, before the message below is built.
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new DocumentControlRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    /**
     * Unlike the other service operations in this document, this one declares the checked
     * ServiceException, so callers must catch or rethrow it.
     */
    public abstract DocumentControl.IRDCResponse getIRDCs(ItemRevision[] itemRevs) throws ServiceException;
}

package com.teamcenter.services.strong.globalmultisite;

import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * REST binding of ImportExportService: each operation hands its arguments in order to the connection's sender,
 * which answers with the response or a ServiceException.
 */
public class ImportExportRestBindingStub extends ImportExportService
{
    private Sender restSender;
    private Connection localConnection;

    public ImportExportRestBindingStub(Connection connection)
    {
        localConnection = connection;
        restSender = localConnection.getSender();
    }
}

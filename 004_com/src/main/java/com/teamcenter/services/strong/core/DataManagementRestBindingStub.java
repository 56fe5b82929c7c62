package com.teamcenter.services.strong.core;

import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * REST binding of DataManagementService: each operation hands its arguments in order to the connection's sender,
 * which answers with the response or a ServiceException.
 */
public class DataManagementRestBindingStub extends DataManagementService
{
    private Sender restSender;
    private Connection localConnection;

    public DataManagementRestBindingStub(Connection connection)
    {
        localConnection = connection;
        restSender = localConnection.getSender();
    }
}

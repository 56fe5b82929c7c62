/*
 * Creates a connection item on the server from an id, relation, name and description, and returns
 * its client-side component.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTPSConnection;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentPSConnectionType extends TCComponentItemType
{
    public TCComponentPSConnection create(String id, String relation, String name, String description)
            throws TCException
    {
        // The stub writes the new item's uid and type into these holders for getTCComponent. A
        // failed call is converted by handleException before any create event is fired.
        StringHolder uidHolder = new StringHolder();
        StringHolder typeHolder = new StringHolder();
        try
        {
            ((ICCTPSConnection)getStub()).createPSConnection(id, relation, name, description, uidHolder, typeHolder);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponentPSConnection connection = (TCComponentPSConnection)getTCComponent(uidHolder, typeHolder);
        connection.fireComponentCreateEvent();
        return connection;
    }
}

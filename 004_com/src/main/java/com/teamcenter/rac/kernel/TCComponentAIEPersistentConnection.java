/*
 * Deletes a persistent connection and finds its transaction log file. Both operations look up the
 * connection's type component through the session by its POM class name and pass this connection
 * to destroy or getTransactionLogFile.
 */
package com.teamcenter.rac.kernel;

import java.io.File;

public class TCComponentAIEPersistentConnection extends TCComponentConnection
{
    public static final String POM_CLASS_NAME = "AIEPersistentConnection";

    public void delete()
            throws TCException
    {
        TCComponentAIEPersistentConnectionType typeComponent = (TCComponentAIEPersistentConnectionType)getSession().getTypeComponent("AIEPersistentConnection");
        try
        {
            // The flag is always true here and is passed through to the type's destroyConn call.
            typeComponent.destroy(this, true);
        }
        catch (TCException e)
        {
            throw TCComponent.handleException(e);
        }
    }

    public File getTransactionLogFile(String name)
            throws Exception
    {
        TCComponentAIEPersistentConnectionType typeComponent = (TCComponentAIEPersistentConnectionType)getSession().getTypeComponent("AIEPersistentConnection");
        try
        {
            return typeComponent.getTransactionLogFile(this);
        }
        catch (TCException e)
        {
            throw TCComponent.handleException(e);
        }
    }
}

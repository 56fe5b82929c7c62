/*
 * Creates and destroys AIEPersistentConnection components and finds their transaction log file
 * through an ICCTAIEPersistentConnection stub, reached by casting the inherited stub through
 * Object. Destroying a connection also deletes its transaction log file unless the
 * AIE_save_transaction_log preference is true.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.soaictstubs.ICCTAIEPersistentConnection;
import com.teamcenter.soaictstubs.StringHolder;

import java.io.File;

public class TCComponentAIEPersistentConnectionType extends TCComponentConnectionType
{
    private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentAIEPersistentConnectionType.class);

    /**
     * The three arguments go to createConn unchanged; the first two holders it fills identify the
     * new connection for getTCComponent.
     */
    public TCComponentAIEPersistentConnection create(String arg1, String arg2, String arg3)
            throws TCException
    {
        StringHolder holder1 = new StringHolder();
        StringHolder holder2 = new StringHolder();
        StringHolder holder3 = new StringHolder();
        ICCTAIEPersistentConnection stub = (ICCTAIEPersistentConnection)(Object)getStub();
        try
        {
            stub.createConn(arg1, arg2, arg3, holder1, holder2, holder3);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return (TCComponentAIEPersistentConnection)getTCComponent(holder1, holder2);
    }

    /**
     * When the log is not kept, its path is read from the server before destroyConn runs, and the
     * file is deleted only if both stub calls succeed. A file that cannot be deleted is logged at
     * debug level and does not fail the destroy.
     */
    public void destroy(TCComponentAIEPersistentConnection connection, boolean flag)
            throws TCException
    {
        ICCTAIEPersistentConnection stub = (ICCTAIEPersistentConnection)(Object)getStub();
        TCPreferenceService preferenceService = getSession().getPreferenceService();
        boolean saveLog = preferenceService.getLogicalValue("AIE_save_transaction_log");
        StringHolder holder = new StringHolder();
        try
        {
            if (!saveLog)
                stub.askLogFilePath(connection.getUid(), holder);
            stub.destroyConn(connection.getUid(), flag);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        // remove the transaction log unless it is to be kept
        if (!saveLog)
        {
            File file = new File(holder.value);
            if (!file.delete())
                m_tcLogger.debug("Unable to delete file: " + file.getAbsolutePath());
        }
    }

    /**
     * Only the path is requested from the server; the returned File is not checked for existence.
     */
    public File getTransactionLogFile(TCComponentAIEPersistentConnection connection)
            throws Exception
    {
        StringHolder holder = new StringHolder();
        ICCTAIEPersistentConnection stub = (ICCTAIEPersistentConnection)(Object)getStub();
        try
        {
            stub.askLogFilePath(connection.getUid(), holder);
            return new File(holder.value);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }
}

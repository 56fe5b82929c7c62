/*
 * Creates and destroys AIE persistent connections, and finds their transaction log files, through
 * the ICCTAIEPersistentConnection stub from getStub(). Each method passes StringHolder
 * out-parameters to the stub, wraps any stub failure with TCComponent.handleException, and then
 * turns the returned values into a component or a File. When the AIE_save_transaction_log
 * preference is false, destroy asks for the log path before destroying the connection and deletes
 * that file afterwards.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTAIEPersistentConnection;
import com.teamcenter.soaictstubs.StringHolder;

import java.io.File;

import org.apache.log4j.Logger;

public class TCComponentAIEPersistentConnectionType extends TCComponentConnectionType
{    
    private final static Logger logger = Logger.getLogger(TCComponentAIEPersistentConnectionType.class);

	public TCComponentAIEPersistentConnectionType()
	{
	}

	public TCComponentAIEPersistentConnection create( String primary, String secondary, String relation) throws TCException
	{
		StringHolder uuid = new StringHolder();
		StringHolder stringholder1 = new StringHolder();
		StringHolder logPath = new StringHolder();
		ICCTAIEPersistentConnection stub = (ICCTAIEPersistentConnection)getStub();
		try
		{
			stub.createConn(primary, secondary, relation,uuid, stringholder1, logPath);
		}
		catch(Exception e)
		{
			throw TCComponent.handleException(e);
		}
		// The uid and class name that createConn writes into the holders are resolved into the
		// component, which is then cast to the connection class.
		TCComponentAIEPersistentConnection conn = (TCComponentAIEPersistentConnection)getTCComponent(uuid, stringholder1);
		return conn;
	}

	public void destroy(TCComponentAIEPersistentConnection aieConn, boolean removeLogFile) throws TCException
	{
		ICCTAIEPersistentConnection stub = (ICCTAIEPersistentConnection)getStub();
		boolean saveTransactionLog = getSession().getPreferenceService().getLogicalValue("AIE_save_transaction_log");
		StringHolder logPath = new StringHolder();
		try
		{
		    if(saveTransactionLog == false) {
		        // The path is looked up by the connection's uid, so it has to be fetched before
		        // destroyConn runs.
		        stub.askLogFilePath(aieConn.getUid(), logPath);
		    }
            stub.destroyConn(aieConn.getUid(),removeLogFile);
		}
		catch(Exception e)
		{
			throw TCComponent.handleException(e);
		}		
		
		if(saveTransactionLog == false) {
		    File file = new File(logPath.value);
		    // A failed delete is only logged at debug level and does not make destroy throw.
		    if (!file.delete()) {
		        logger.debug("Unable to delete file: " + file.getAbsolutePath());
		    }
		}
	}
	public File getTransactionLogFile(TCComponentAIEPersistentConnection aieConn) throws Exception {
	    
	    StringHolder logPath = new StringHolder();
	    ICCTAIEPersistentConnection stub = (ICCTAIEPersistentConnection)getStub();		
	    try {
	        stub.askLogFilePath(aieConn.getUid(), logPath);
	        return new File(logPath.value);
	    }
	    catch(Exception e) {
	        throw TCComponent.handleException(e);
	    }
	    
	}
}

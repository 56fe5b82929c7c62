/*
 * Opens an Excel Live session for the current Teamcenter session without blocking the caller. The
 * operation hands its work to a background thread whose RunExport task asks the shared
 * ApplicationManager to open the application. The session event handler is registered only when
 * that open call succeeds.
 */
package com.teamcenter.rac.commands.openexcellive;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.officeliveservices.ClientEventHandler;
import com.teamcenter.rac.officeliveservices.SocketService;
import com.teamcenter.rac.officeliveservices.app.ApplicationManager;

public class OpenExcelLiveOperation extends AbstractAIFOperation
{
    public OpenExcelLiveOperation(InterfaceAIFComponent targetComponent[], String s)
    {
        super(s);
    }
    
    public OpenExcelLiveOperation(InterfaceAIFComponent targetComponent[], String detailNode, TCSession tcSession)
    {
        super(detailNode);
        // Builds a SocketService around the supplied session when the operation is created, before
        // executeOperation runs.
        new SocketService(tcSession);
    }
    
    public void executeOperation() throws TCException
    {
        // Open Excel Live on a separate worker thread.
        Thread worker = new Thread(new RunExport());
        // executeOperation returns as soon as the thread starts, so an exception inside run()
        // stays on the worker thread and does not reach the operation's caller.
        worker.start();
    }
    
    class RunExport implements Runnable
    {
        ApplicationManager              oAppManager = null;

        RunExport()
        {
            // The manager is fetched when executeOperation constructs RunExport, which is on the
            // calling thread before the worker starts.
            oAppManager = ApplicationManager.getInstance();
        }
        
        public void run()
        {
            // The session comes from the enclosing operation, so the operation must have a session
            // that is a TCSession.
            TCSession tcSession = (TCSession) getSession();
            
            // The application key string and the session are passed as given; a false result
            // leaves no event handler registered.
            if( oAppManager.openExcelLive("Microsoft_Office_Excel", tcSession) )
            {
                ClientEventHandler.addTcSessionEventHandler(tcSession);
            }
            
        }
        
    }
    
}

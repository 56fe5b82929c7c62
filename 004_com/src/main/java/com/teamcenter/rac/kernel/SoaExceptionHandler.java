/*
 * Decides how SOA server errors reach the calling code. The server timeout code triggers a stub
 * cleanup once per success cycle and then returns silently. The first error with code 516 stops
 * the operation manager, suspends events and opens a server reassignment dialog asynchronously,
 * after which handling continues as for other errors. Other errors are rethrown as
 * SoaRuntimeException built from the exception's codes, levels and messages, unless the calling
 * thread's flag is true for a connection failure and the user chooses to retry. setup and
 * performSuccessAction bracket requests per thread, and both are synchronized together with
 * handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.schemas.soa._2006_03.exceptions.ConnectionException;
import com.teamcenter.schemas.soa._2006_03.exceptions.InternalServerException;
import com.teamcenter.soa.client.ResponseExceptionHandler;
import com.teamcenter.soa.client.SoaRuntimeException;
import com.teamcenter.soa.exceptions.CanceledOperationException;

import java.util.concurrent.ConcurrentHashMap;

import javax.swing.SwingUtilities;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

class SoaExceptionHandler extends ResponseExceptionHandler
{
    private static final TcLogger m_tcLogger = TcLogger.getLogger(SoaExceptionHandler.class);
    /**
     * Error code that marks a server session timeout.
     */
    private static final int SOA_SERVER_TIMEOUT_CODE = 214016;

    /**
     * Keeps repeated timeouts from cleaning up the stubs more than once. performSuccessAction
     * resets it.
     */
    private boolean m_sessionrestored = false;
    private final TCSession m_session;
    /**
     * Flag per calling thread. setup stores false and performSuccessAction removes the entry.
     */
    private final ConcurrentHashMap<Thread, Boolean> m_displayMap = new ConcurrentHashMap<Thread, Boolean>();
    /**
     * Set once and never cleared in this class, so only the first 516 error stops work and opens
     * the dialog.
     */
    private boolean m_serverCrashReported = false;

    SoaExceptionHandler(TCSession session)
    {
        m_session = session;
    }

    @Override
    public synchronized void handleException(InternalServerException ex)
    {
        
        int errors = ex.getError().code;
    	
    	int[] elements = ex.getErrorCodes();
    	int[] levels = ex.getErrorLevels();
    	String[] messages = ex.getMessages();    	
                        
        if (errors == SOA_SERVER_TIMEOUT_CODE)
        {
            // The server session timed out: clean up the stubs once, without
            // showing an error dialog.
            if (!m_sessionrestored)
            {
                m_session.cleanupStubs(TCSession.isFourTier());
                m_sessionrestored = true;
            }
            return;
        }
        else if (errors == 516 && !m_serverCrashReported)
        {
            // The server is gone: stop further work and offer a server reassignment.
            m_serverCrashReported = true;
            m_session.stopOperationManager();
            m_session.suspendEvent();

            // Posted asynchronously so the dialog opens on the UI thread without blocking here.
            // Execution continues and ends in the throw below.
            Display.getDefault().asyncExec(new Runnable()
            {
                public void run()
                {
                	new ServerReassignmentDialog(PlatformHelper.getCurrentShell(), m_session, false, false).open();
                }
            });
        }

        // Null when setup was not called on this thread. Both null and false lead to the throw.
        Boolean threadFlag = m_displayMap.get(Thread.currentThread());
        if (!( ex instanceof ConnectionException ))
        {
            // Only connection failures may offer a retry
            threadFlag = false;
        }
        if (threadFlag == null || !threadFlag.booleanValue())
        {
        	
        	throw new SoaRuntimeException(elements, levels, messages);
        }
        else
        {
            m_tcLogger.error(ex.getLocalizedMessage(), ex);
            
            boolean handled = false;
            
            if (PlatformUI.isWorkbenchRunning())
            {
                Registry reg = Registry.getRegistry(this);

                StringBuilder msg = new StringBuilder();
                msg.append(reg.getString("SoaExceptionHandler_ERROR1.TEXT")).append("\n\n");
                msg.append(ex.getMessage()).append("\n\n");
                msg.append(reg.getString("SoaExceptionHandler_ERROR2.TEXT"));
                
                // Each blank line is padded with a space. See handleDoubleNewlines.
                msg = handleDoubleNewlines(msg);

                Shell shell = PlatformHelper.getCurrentShell();

                // The dialog depends on the thread: an SWT box directly on the shell's UI thread,
                // a Swing confirmation on the event dispatch thread, and otherwise an SWT box run
                // through syncExec.
                if (shell != null && shell.getDisplay().getThread() == Thread.currentThread())
                {
                    MessageBox mb = new MessageBox(shell, SWT.YES | SWT.NO | SWT.ICON_QUESTION);
                    mb.setText(reg.getString("SoaExceptionHandler.TITLE")); //$NON-NLS-1$
                    mb.setMessage(msg.toString());

                    handled = mb.open() == SWT.YES;
                }
                else if (SwingUtilities.isEventDispatchThread())
                {
                    // Only a result of 2 counts as a retry.
                    handled = ConfirmationDialog.post(reg.getString("SoaExceptionHandler.TITLE"), msg.toString(), false) == 2; //$NON-NLS-1$
                }
                else
                {
                    IC_MessageBox mb = new IC_MessageBox(reg.getString("SoaExceptionHandler.TITLE"), msg.toString()); //$NON-NLS-1$

                    Display.getDefault().syncExec(mb);

                    handled = mb.tryAgain();
                }
            }

            // A retry returns normally. Refusing, or having no workbench, rethrows the error.
            if (!handled)
            {
            	throw new SoaRuntimeException(elements, levels, messages);
            }			
        }
    }

    public synchronized boolean getServerCrashReported()
    {
        return this.m_serverCrashReported;
    }
    
	
    /**
     * Replaces each "\n\n" with "\n \n", so "A\n\nB" becomes "A\n \nB". The loop stops at the
     * first pair that starts exactly at the current position, such as one at index 0, and the rest
     * is appended unchanged.
     */
    private StringBuilder handleDoubleNewlines(StringBuilder orig)
    {	
    	StringBuilder ret = new StringBuilder();
    	int prev = 0;
    	int nextNlInd;
    	
    	while ( (nextNlInd = orig.indexOf("\n\n", prev)) > prev)
    	{
    		ret.append(orig.substring(prev, nextNlInd));
    		ret.append("\n \n");
    		prev = nextNlInd + 2;
    	}
    	
    	ret.append(orig.substring(prev));
    	
    	return ret;
    }
    
    
    @Override
    public void handleException(CanceledOperationException ex)
    {
    	m_tcLogger.error(ex.getLocalizedMessage(), ex);
    	// Cancellation is logged and rethrown as an unchecked exception.
    	throw new RuntimeException(ex);
    }
    
    @Override
    public synchronized void performSuccessAction()
    {
        // Ends this thread's bracket and re-arms the one-time timeout cleanup.
        m_displayMap.remove(Thread.currentThread());
        m_sessionrestored = false;
    }

    @Override
    public synchronized void setup()
    {
        m_displayMap.put(Thread.currentThread(), false);
    }

    /**
     * Run through syncExec from a thread that is neither UI nor Swing. The answer is read
     * afterwards through tryAgain.
     */
    private static class IC_MessageBox implements Runnable
    {
        private final String m_text;
        private final String m_message;
        private MessageBox m_mb;
        /**
         * Stays 0 until run stores the answer, so tryAgain is true only for YES.
         */
        private int m_status = 0;

        private IC_MessageBox(String text, String message)
        {
            m_text = text;
            m_message = message;
        }

        public void run()
        {
            m_mb = new MessageBox(PlatformHelper.getCurrentShell(), SWT.YES | SWT.NO | SWT.ICON_QUESTION);
            m_mb.setText(m_text);
            m_mb.setMessage(m_message);
            m_status = m_mb.open();
        }

        public Boolean tryAgain()
        {
            if (m_status == SWT.YES)
            {
                return true;
            }
            return false;
        }
    }
}

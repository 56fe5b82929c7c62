/*
 * Decides how internal server failures reported on the SOA connection are handled for the RAC
 * session. A session idle timeout cleans up the session stubs once and is then absorbed. Error
 * code 516 shows the exception in a message box the first time it occurs. Any other case is
 * rethrown as SoaRuntimeException unless a per-thread flag allows a retry prompt. setup records
 * that flag as false for the calling thread, and performSuccessAction drops it and re-arms the
 * timeout cleanup. Canceled operations are logged and rethrown unchecked.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.schemas.soa._2006_03.exceptions.ConnectionException;
import com.teamcenter.schemas.soa._2006_03.exceptions.InternalServerException;
import com.teamcenter.soa.client.ResponseExceptionHandler;
import com.teamcenter.soa.client.SoaRuntimeException;
import com.teamcenter.soa.exceptions.CanceledOperationException;

import java.util.concurrent.ConcurrentHashMap;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * An exception handler that can be used to handle exceptions returned by the Teamcenter SOA server.
 *
 */

class SoaExceptionHandler extends ResponseExceptionHandler
{
    // Teamcenter Server error code for idle time exceeded
    private static final int SOA_SERVER_TIMEOUT_CODE = 214016;

    private final static Logger logger = Logger.getLogger(SoaExceptionHandler.class);

    /**
     * Set after the first timeout cleanup so later timeouts skip it; only performSuccessAction
     * resets it.
     */
    private boolean m_sessionrestored = false;

    private final TCSession m_session;

    /**
     * Per-thread flag saying whether a connection failure may prompt the user; an absent entry
     * counts as no prompt.
     */
    private final ConcurrentHashMap<Thread, Boolean> m_displayMap = new ConcurrentHashMap<Thread, Boolean>();
    
    /**
     * Never reset, so the message box for code 516 appears at most once for this handler.
     */
    private boolean m_serverCrashReported = false;

    SoaExceptionHandler(TCSession session)
    {
        m_session = session;
    }

  	/**
	 * Handles the Teamcenter InternalServerException
	 *
	 * @param exception the internal server exception instance
	 */
	@Override
	public synchronized void handleException( InternalServerException exception )
	{
		int errCode = exception.getError().code;

		int[] errorCodes = exception.getErrorCodes();
		int[] errorLevels = exception.getErrorLevels();
		String[] errorMessages = exception.getMessages();


		if (errCode == SOA_SERVER_TIMEOUT_CODE)
        {
			if(!m_sessionrestored)
			{
			    // Returning here without throwing means the timeout is not passed on to the caller
			    // as an exception.
			    m_session.cleanupStubs(TCSession.isFourTier());
				m_sessionrestored = true;
			}
			
			return;
        }

        // After the message box, code 516 still falls through to the normal rethrow logic below.
        if( (errCode == 516) && !m_serverCrashReported )
		{
			m_serverCrashReported = true;

                        // Display the exceptions and stack
			MessageBox.post(exception);
		}

		//Get the previous value for this thread
		Boolean displayMessage = m_displayMap.get(Thread.currentThread());

        // Only a ConnectionException can reach the prompt; every other internal server exception
        // is rethrown.
        if( !( exception instanceof ConnectionException ) )
        {
            displayMessage = false;
        }

        if (displayMessage != null && displayMessage)
		{
			logger.error( exception.getLocalizedMessage(), exception );
			
                        boolean status = false;
			if (PlatformUI.isWorkbenchRunning())
			{
				Registry reg = Registry.getRegistry(this);
				StringBuilder s = new StringBuilder();
				s.append(reg.getString("SoaExceptionHandler_ERROR1.TEXT")).append("\n\n"); //$NON-NLS-1$
				s.append(exception.getMessage()).append("\n\n"); //$NON-NLS-1$
				s.append(reg.getString("SoaExceptionHandler_ERROR2.TEXT")); //$NON-NLS-1$

				StringBuilder message = handleDoubleNewlines(s);

				Shell shell = PlatformHelper.getCurrentShell();
				
				// The SWT box opens directly only on the shell's own UI thread. On the Swing event
				// dispatch thread a ConfirmationDialog is used instead, and from any other thread
				// the SWT box is run synchronously on the default display.
				if(shell != null && shell.getDisplay().getThread() == Thread.currentThread())
				{
					org.eclipse.swt.widgets.MessageBox box =
						new org.eclipse.swt.widgets.MessageBox(shell, SWT.ICON_QUESTION | SWT.YES | SWT.NO);
					box.setText(reg.getString("SoaExceptionHandler.TITLE")); //$NON-NLS-1$
					box.setMessage(message.toString());
					int result = box.open();
					// If the user chose YES, try again
					if (result == SWT.YES)
					{
						status = true;
					}
				}
				else if(SwingUtilities.isEventDispatchThread())
				{
					int result = ConfirmationDialog.post(reg.getString("SoaExceptionHandler.TITLE"), //$NON-NLS-1$
							message.toString(), false);
					// A ConfirmationDialog result of 2 is taken as the retry answer.
					if (result == 2) 
					{
						status =  true;
					}				
				}
				else
				{
					IC_MessageBox runnable =
						new IC_MessageBox(reg.getString("SoaExceptionHandler.TITLE"), //$NON-NLS-1$
								message.toString());
					Display.getDefault().syncExec(runnable);
					status = runnable.tryAgain();
				}
			}
			
			// A retry answer returns normally; any other answer, or a workbench that is not
			// running, throws with the original codes, levels and messages.
			if(!status)
			{
				// pass on the Exception
				throw new SoaRuntimeException(errorCodes, errorLevels, errorMessages); 
			}
		}
		else
		{
			// pass on the Exception
			throw new SoaRuntimeException(errorCodes, errorLevels, errorMessages);  
		}
	}

	/**
	 * Rebuilds the text with each blank line filled by a space. For "A\n\nB" it finds the pair at
	 * 1, appends "A" and "\n \n", and moves the offset to 3. indexOf then returns -1, which is
	 * below the offset, so the loop ends and "B" is appended.
	 */
	private StringBuilder handleDoubleNewlines(StringBuilder input)
	{
        StringBuilder stringBuilder = new StringBuilder();

		int doubleNewlineIndex = -1;
		int searchOffset = 0;

		while( ( doubleNewlineIndex = input.indexOf( "\n\n", searchOffset ) ) >= searchOffset )
        {
			stringBuilder.append( input.substring( searchOffset, doubleNewlineIndex ) ).append( "\n \n" );
			searchOffset = doubleNewlineIndex + 2;
		}

		stringBuilder.append( input.substring( searchOffset ) );
		return stringBuilder;
	}


	/**
	 * Handles the DataApplication CanceledOperationException
	 *
	 * @param exception the canceled operation exception instance
	 */
    @Override
    public void handleException( CanceledOperationException exception )
    {
        logger.error( exception.getLocalizedMessage(), exception );
        throw new RuntimeException(exception);
    }

	/**
	 * Messagebox for Dialog to be issued in non-GUI thread
	 **/
	private static class IC_MessageBox implements Runnable
    {
		private final String m_text;
		private final String m_message;
		private org.eclipse.swt.widgets.MessageBox m_mb;
		/**
		 * Stays 0 if run never executed, which tryAgain reports as false.
		 */
		private int  m_status=0;

        private IC_MessageBox( String text, String message )
        {
			m_text=text;
			m_message=message;
		}

		@Override
		public void run()
        {
			// The shell is looked up when run executes on the UI thread, not when the runnable is
			// built.
			m_mb = new org.eclipse.swt.widgets.MessageBox( PlatformHelper.getCurrentShell(), SWT.ICON_QUESTION | SWT.YES | SWT.NO );
			m_mb.setText( m_text );
			m_mb.setMessage( m_message );
			m_status = m_mb.open();
		}
		public Boolean tryAgain()
        {
			if(m_status == SWT.YES)
				return true;
			return false;
		}
	}

    
    
    
    @Override
    public synchronized void performSuccessAction()
    {
        // Connection to server successfully re-established
        m_displayMap.remove(Thread.currentThread());
        m_sessionrestored = false;
    }

    @Override
    public synchronized void setup()
    {
        //Simply insert the previous value into the map ready for any exception to be thrown.
        m_displayMap.put(Thread.currentThread(), false);
    }
}

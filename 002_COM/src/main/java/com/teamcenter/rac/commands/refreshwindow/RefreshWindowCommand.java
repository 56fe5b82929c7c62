/*
 * Refreshes the whole window after the user confirms. executeCommand posts a confirmation dialog
 * and, on the accepted answer, queues a RefreshWindowOperation on the session. That operation
 * refreshes the session, then the application, then every loaded component. Any exception it
 * throws is shown in a modal message box on the Swing event thread.
 */
package com.teamcenter.rac.commands.refreshwindow;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import javax.swing.SwingUtilities;

public class RefreshWindowCommand extends AbstractAIFCommand
{
    AbstractAIFUIApplication app;
    /**
     * The inner operation's constructor reads this for its name, so it must be set before any
     * operation is built.
     */
    protected Registry r;

    public RefreshWindowCommand(AbstractAIFUIApplication app)
    {
        this.app = app;
        r = Registry.getRegistry(this);
    }

    protected void executeCommand() throws Exception
    {
        AbstractAIFSession session = app.getSession();
        Registry registry = Registry.getRegistry(this);
        int j = ConfirmationDialog.post(app.getDesktop().getFrame(),
                registry.getString("refreshConfirmation.TITLE"),
                registry.getString("refreshConfirmation.TEXT"),
                false, "RefreshWindow");
	    // Only a return value of 2 from the dialog starts the refresh; any other value leaves
	    // everything untouched.
	    if(j == 2) 
        {
            AbstractAIFOperation refreshWindowOperation = new RefreshWindowOperation();

            refreshWindowOperation.addOperationListener(new InterfaceAIFOperationExecutionListener()
            {
    			public void startOperation(String s)
    			{
    			              
    			}

    			public void endOperation()
    			{
                }
                
 	            public void exceptionThrown(final Exception ex)
                {
    			    // invokeLater builds and shows the message box on the Swing event thread,
    			    // whatever thread reports the exception.
    			    SwingUtilities.invokeLater(new Runnable()
    			    {
    			        public void run()
    			        {
                            MessageBox mb = new MessageBox(app.getDesktop(), ex);
                            mb.setModal(true);
                            mb.setVisible(true);
    			        }
    			    });
    			            
                }
            });
            session.queueOperation(refreshWindowOperation);
        }
    }

    private class RefreshWindowOperation extends AbstractAIFOperation
    {
        
        public RefreshWindowOperation()
        {
            super(r.getString("refreshingWindow"));
        }
        

        public void executeOperation() throws Exception
        {
            // The application's session must be a TCSession for this cast to succeed.
            TCSession session = (TCSession) app.getSession();

            session.refresh();
            app.refresh();
            session.getComponentManager().refreshAllComponents();
        }
    }
}

/*
 * Starts the subscription and transfer-notification wizards for a set of selected components. A
 * constructor records the parent frame, shell and session. init converts the selection to
 * TCComponents and rejects a mix of types. launchWizard then defers the work to the SWT display,
 * picks a parent shell, and runs one of two inner runnables. Each runnable builds its wizard,
 * wires this command and its shared state into it, and opens a fixed-style modal WizardDialog
 * stored in m_dialog. The command also relays a "Tc Stop Operation" property change to listeners
 * registered on propertySupport.
 */
package com.teamcenter.rac.commands.subscribe;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.apache.log4j.Logger;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

public class SubscribeCommand extends AbstractAIFCommand implements PropertyChangeListener
{
	/**
	 * Listener list that propertyChange rebroadcasts to; add and remove go through it.
	 */
	public PropertyChangeSupport propertySupport = new PropertyChangeSupport(this);
	/**
	 * When set and no parent shell was given, launchWizard parents the dialog on a temporary shell
	 * instead.
	 */
	public Button m_placeholderObj;
    public TCSession session;
    public Frame parentFrame;
    public Shell m_parentShell;
    /**
     * Written by whichever wizard runnable ran last; the placeholder branch of launchWizard reads
     * it to find the dialog's shell.
     */
    private WizardDialog m_dialog;
    private AbstractAIFApplication m_application;
    private TCComponent m_comps[];
    private String m_actionName;
    /**
     * Action code that makes launchWizard open the transfer-notification wizard; every other code
     * opens the subscription wizard.
     */
    private int TRANSFER_NOTIFICATION = 3;
    private Table table;
    
	/**
	 * A TCException from init, such as a mixed-type selection, is logged instead of thrown, so the
	 * command is still built. m_application stays unset with this constructor.
	 */
	public SubscribeCommand(Shell sh, InterfaceAIFComponent aaifcomponent[], AbstractAIFUIApplication app,
			AbstractAIFSession session)
	{
	    parentFrame = app.getDesktop();
	    m_parentShell = sh;
	    // The session must be a TCSession or the cast throws ClassCastException.
	    this.session = (TCSession)session;
	    try
	    {
	        init(parentFrame, aaifcomponent, app, session);
	    }
	    catch(TCException tcexception)
	    {
	    	Logger.getLogger(SubscribeCommand.class).error(tcexception.getLocalizedMessage(), tcexception);
	    }
	}
	
    /**
     * No shell is recorded here, so launchWizard uses the placeholder button or the frame to find
     * a parent.
     */
    public SubscribeCommand(Frame frame, InterfaceAIFComponent aaifcomponent[], AbstractAIFApplication app,
                            AbstractAIFSession session)
                            throws TCException
    {
        m_application = app;
        init(frame, aaifcomponent, app, session);
    }
    
    public SubscribeCommand(Frame frame, InterfaceAIFComponent aaifcomponent[], AbstractAIFUIApplication app,
                            AbstractAIFSession session, String strActionName)
                            throws TCException
    {
        m_application = app;
        m_actionName = strActionName;
        init(frame, aaifcomponent, app, session);
    }

    /**
     * A null or empty selection leaves m_comps null. Otherwise each element must be a TCComponent,
     * and all must report the same getType() as the first.
     */
    public void init(Frame frame, InterfaceAIFComponent aaifcomponent[], AbstractAIFApplication app,
            AbstractAIFSession session)
    throws TCException
        {
            parentFrame = frame;
            this.session = (TCSession)session;
            if(aaifcomponent == null || aaifcomponent.length == 0)
            {
            	m_comps = null;
            }
            else
            {	
	
            	// The empty start value is overwritten by the first component's type at index 0
            	// before any comparison.
            	String s = "";
		        // m_comps is filled in place, so when the type check throws, it keeps the
		        // components read so far. For types A, A, B the throw happens at index 2 and
		        // leaves all three entries set.
		        m_comps = new TCComponent[aaifcomponent.length];
		        for(int i = 0; i < aaifcomponent.length; i++)
		        {
		        	m_comps[i] = (TCComponent)aaifcomponent[i];
		            if(i == 0)
		            	s = m_comps[i].getType();
		            else
			        	if(!m_comps[i].getType().equals(s))
			            {
			        		Registry reg;
			                reg = Registry.getRegistry(this);
							// The message text comes from this class's registry.
							throw new TCException(reg.getString("notTheSameType.TEXT"));
			            }
			    }
	        }
       }
 
    
    public Button getPlaceHolderObj()
	{
		return m_placeholderObj;
	}


	public void setPlaceHolderObj(Button m_placeholderObj)
	{
		this.m_placeholderObj = m_placeholderObj;
	}


	/**
	 * The table is passed only to the transfer-notification wizard.
	 */
	public void setSubObjectTable(Table tb)
    {
    	table = tb;
    }
    
    public Table getSubObjectTable()
    {
    	return table;
    }
    
    /**
     * The body runs later on the default display thread, so this method returns at once. Parent
     * shell order: the explicit shell, then a temporary shell when a placeholder is set, then the
     * frame's shell.
     */
    public void launchWizard(final int actionCmd)
    {
        Runnable r = new Runnable()
        {                                        
            public void run()
            {
                if (m_parentShell != null )
                {
                    if (actionCmd== TRANSFER_NOTIFICATION)
                    {
                    	// Dialog creation is queued once more on the shell's display, so it runs
                    	// after the current event handling ends.
                    	m_parentShell.getDisplay().asyncExec(new CreateTransferNotificationWizardDialog(m_parentShell, actionCmd, m_comps, m_actionName, getSubObjectTable()));
                    }
                    else
                    {
                        m_parentShell.getDisplay().asyncExec(new CreateSubscriptionWizardDialog(m_parentShell, actionCmd, m_comps, m_actionName));
                    }
                }  
                else if (m_placeholderObj != null)
                {
                	Runnable r = null;
                	// Display.getCurrent() is the UI display here because this runnable runs
                	// through asyncExec. The temporary shell uses the same fixed modal style as
                	// the dialogs.
                	final Shell dummy = new Shell(Display.getCurrent(), SWT.APPLICATION_MODAL | SWT.BORDER | SWT.MAX | SWT.CLOSE | SWT.TITLE | SWT.RESIZE | Window.getDefaultOrientation());
                    if (actionCmd== TRANSFER_NOTIFICATION)
                    {                    	
                        r = new CreateTransferNotificationWizardDialog(dummy, actionCmd, m_comps, m_actionName, getSubObjectTable());
                    }
                    else
                    {
                    	r = new CreateSubscriptionWizardDialog(dummy, actionCmd, m_comps, m_actionName);
                    }
                    // Unlike the other branches, this branch runs the dialog runnable directly, so
                    // m_dialog has been set by the time the next line reads it.
                    r.run();
                    final Shell dialogShell = m_dialog == null ? null : m_dialog.getShell();
                    // If the dialog shell still exists and belongs to the temporary shell, that
                    // shell is disposed once the dialog closes. Otherwise it is disposed at once.
                    if (dialogShell != null && !dialogShell.isDisposed() && dialogShell.getParent() == dummy)
                    {
                        dialogShell.addListener(SWT.Dispose, new Listener()
                        {
                            public void handleEvent(Event e)
                            {
                                // Deferred so that the temporary shell is not disposed from inside
                                // its child's dispose event.
                                dummy.getDisplay().asyncExec(new Runnable()
                                {
                                    public void run()
                                    {
                                        if (!dummy.isDisposed())
                                            dummy.dispose();
                                    }
                                });
                            }
                        });
                    }
                    else
                    {
                        dummy.dispose();
                    }
                }
                else 
                {
                    // The frame must implement IShellProvider or the cast throws
                    // ClassCastException.
                    Shell parentShell = ((IShellProvider)parentFrame).getShell();
                    if (actionCmd== TRANSFER_NOTIFICATION)
                    {
                        parentShell.getDisplay().asyncExec(new CreateTransferNotificationWizardDialog(parentShell, actionCmd, m_comps, m_actionName, getSubObjectTable()));
                    }
                    else
                    {
                        parentShell.getDisplay().asyncExec(new CreateSubscriptionWizardDialog(parentShell, actionCmd, m_comps, m_actionName));
                    }
                }                             
             }
             
        };
            
        Display disp = Display.getDefault();
        disp.asyncExec(r);
        
    }
  
	
    /**
     * Only "Tc Stop Operation" is forwarded. The event still fires with null old and new values,
     * because PropertyChangeSupport skips only values that are equal and non-null.
     */
    public void propertyChange(PropertyChangeEvent arg0)
    {
    	String sPropertyName = arg0.getPropertyName();
    	if ( propertySupport != null )
    	{
    	   if (sPropertyName.equals("Tc Stop Operation")) 
    		  propertySupport.firePropertyChange( "Tc Stop Operation", null, null );
    	}
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
    	if(propertySupport != null)
    	  propertySupport.addPropertyChangeListener(listener);  	 
    }
    
    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
    	if(propertySupport != null)
    	 propertySupport.removePropertyChangeListener(listener);
    }


    
    /**
     * Builds a SubscriptionWizard for the given action and opens it. Any exception is logged and
     * not passed on.
     */
    private class CreateSubscriptionWizardDialog implements Runnable
    {
    	private Shell m_parentShell;
        private int m_actionCmd;
        private TCComponent[] subscriptions;
        private String m_actionName;
        
        private CreateSubscriptionWizardDialog(Shell parentShell, int actionCmd, TCComponent[] subscriptions,
                                               String actionName)
        {
            m_parentShell = parentShell;            
            m_actionCmd = actionCmd;
            this.subscriptions = subscriptions;
            m_actionName = actionName;
        }
        
        public void run()
        {
        	try
	        {
	            SubscriptionWizard wizard =  new SubscriptionWizard(m_actionCmd, subscriptions);
	            wizard.setCommand(SubscribeCommand.this);
	            wizard.setAction(m_actionName);
	            wizard.setSession(session);
	            wizard.setShell(m_parentShell);
	            wizard.setParentFrame(parentFrame);
	            // The target array is the outer m_comps, which launchWizard also passes as
	            // subscriptions.
	            wizard.setTargetArray(m_comps);
	            wizard.setapp(m_application);
	            m_dialog = new WizardDialog(m_parentShell, wizard)
                        {
	            	        // The requested style is replaced by a fixed resizable modal style.
	            	        @Override
	            			public void setShellStyle(int styles) {
            								super.setShellStyle(SWT.APPLICATION_MODAL | SWT.BORDER | SWT.MAX | SWT.CLOSE | SWT.TITLE | SWT.RESIZE | Window.getDefaultOrientation());
            							}
            			   // The wizard's page counter is moved before the page change, so
            			   // SelectTargetPage.setVisible and the other pages read the new number
            			   // in their titles.
            			   protected void nextPressed()
            		        {
            		        	SubscriptionWizard wiz = (SubscriptionWizard)getWizard();
            		        	wiz.setCurrentPageNumber(wiz.getCurrentPageNumber()+1);
            		        	super.nextPressed();
            		        	
            		        }
            		    
            		        protected void backPressed()
            		        {
            		        	SubscriptionWizard wiz = (SubscriptionWizard)getWizard();
            		        	wiz.setCurrentPageNumber(wiz.getCurrentPageNumber()-1);
            		        	super.backPressed();
            		        	
            		        }
                        };
	            
	            // create() builds the shell and pages before open() shows the dialog.
	            m_dialog.create();
	            m_dialog.open();
	            m_dialog.setBlockOnOpen(true);
	        }
	        catch (Exception e)
	        {
	            Logger.getLogger(CreateSubscriptionWizardDialog.class).error(e.getLocalizedMessage(), e);
	        }
        }
    }    
    
    /**
     * Same wiring as the subscription runnable. Here the wizard takes the session and table at
     * construction, no exception handling is done, and next and back leave the page counter
     * unchanged.
     */
    private class CreateTransferNotificationWizardDialog implements Runnable
    {
    	private Shell m_parentShell;
        private int m_actionCmd;
        private TCComponent[] subscriptions;
        private String m_actionName;
        private Table table;
        
        private CreateTransferNotificationWizardDialog(Shell parentShell, int actionCmd, TCComponent[] subscriptions,
                                               String actionName, Table sTable)
        {
            m_parentShell = parentShell;            
            m_actionCmd = actionCmd;
            this.subscriptions = subscriptions;
            m_actionName = actionName;
            this.table = sTable;
        }
        
        public void run()
        {
            TransferNotificationWizard wizard =  new TransferNotificationWizard(m_actionCmd, subscriptions, session, table);
            wizard.setCommand(SubscribeCommand.this);
            wizard.setAction(m_actionName);
            wizard.setSession(session);
            wizard.setShell(m_parentShell);
            wizard.setParentFrame(parentFrame);
            wizard.setTargetArray(m_comps);
            wizard.setapp(m_application);
            m_dialog = new WizardDialog(m_parentShell, wizard)
                        {
            			   public void setShellStyle(int styles) {
            								super.setShellStyle(SWT.APPLICATION_MODAL | SWT.BORDER | SWT.MAX | SWT.CLOSE | SWT.TITLE | SWT.RESIZE | Window.getDefaultOrientation());
            							}
                        };
            
            m_dialog.create();
            m_dialog.open();
            m_dialog.setBlockOnOpen(true);
        }
    }    
}

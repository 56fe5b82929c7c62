/*
 * Shows a Teamcenter component's form in a modeless SWT dialog through an HTML style-sheet viewer,
 * with workflow buttons chosen from the component's check-out state. updateView asks
 * ViewEditHelper for that state, and createButtonsForBottomButtonBar rebuilds the bottom buttons
 * from it; the post-reserve listener runs both once an edit check-out finishes. Check-in, cancel
 * check-out and reserve run on the Swing event thread via invokeLater, and their results return to
 * the SWT thread through Display.asyncExec, mostly to close the dialog. Saving goes through the
 * viewer's saveRendering, which close() also uses to offer saving unsaved edits.
 */
package com.teamcenter.rac.ui.commands.openform;

import com.teamcenter.rac.aif.ICommandListener;
import com.teamcenter.rac.aif.ICommandListenerEvent;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.commands.print.PropertyTablePrintDialog;
import com.teamcenter.rac.common.InterfaceSavable2;
import com.teamcenter.rac.common.implicitco.ImplicitCheckOutOperation;
import com.teamcenter.rac.common.viewedit.ViewEditHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.ui.commands.RACUICommandsActivator;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.viewer.stylesheet.viewer.HTMLStyleSheetViewer;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Implements InterfaceSavable2 by forwarding save and event-handler suspend and resume to the
 * style-sheet viewer created in createDialogArea.
 */
public class OpenFormSWTDialog extends Dialog implements InterfaceSavable2
{
    private TCComponent component;
    protected TCSession session;
	protected HTMLStyleSheetViewer m_srViewer;
	protected Button m_editCheckOutButton;
	protected Button m_saveCheckInButton;
	protected Button m_saveCheckOutButton;
	protected Button m_cancelCheckOutButton;
	protected Button m_okButton;
	protected Button m_applyButton;
	protected Button m_closeButton;
	/**
	 * okOrApply records which button started the last implicit check-out, so the operation's end
	 * listener knows whether to close the dialog (OK) or leave it open (Apply).
	 */
	private static short OK_BUTTON_CLICKED = 0;
	private static short APPLY_BUTTON_CLICKED = 1;
	private short okOrApply = OK_BUTTON_CLICKED;
	/**
	 * Starts as NOT_CHECKOUTABLE, which reaches the default branch of the button switch, so only
	 * Close is built until updateView replaces this value.
	 */
	private ViewEditHelper.CKO objectState = ViewEditHelper.CKO.NOT_CHECKOUTABLE; 
	protected Composite m_bottomButtonBar;

	/**
	 * OpenFormSWTDialog constructor
	 * @param parent
	 * @param component
	 */
	public OpenFormSWTDialog(Shell parent, TCComponent component) 
	{
	   super(parent);
	   init(component);
	}

	/**
	 * OpenFormSWTDialog constructor
	 * @param parent
	 * @param component
	 */
	public OpenFormSWTDialog(IShellProvider parentShell, TCComponent component) 
	{
	   super(parentShell);
	   init(component);
	}
	
	/**
	 * init
	 * @param component
	 */
	private void init(TCComponent component) 
	{
		// The style makes the dialog modeless and resizable, with title, close, minimize and
		// maximize controls.
		setShellStyle(SWT.CLOSE | SWT.MODELESS | SWT.MIN | SWT.MAX | SWT.RESIZE | SWT.TITLE);
		this.component  = component;
		// component must be non-null here, because getSession is called on it directly; a null
		// session falls back to the application's default session.
		session = this.component.getSession();
		
		if(session == null)
		{
			session = (TCSession) AIFUtility.getDefaultSession();
		}
	}
	
	/**
	 * Create the frame for the dialog
	 */
	@Override
	protected Control createDialogArea(Composite parent) 
	{
		// The window title is the component's display string.
		getShell().setText(getComponent().toDisplayString());
		parent.getParent().setBackground(AppThemeHelper.getFormToolkit().getColors().getBackground());
		
		//composite
		Composite cmpParent = (Composite) super.createDialogArea(parent); 
		cmpParent.setLayout(new FillLayout());
		
		//viewer
		m_srViewer = new HTMLStyleSheetViewer(cmpParent, true);
		m_srViewer.setSSType((short) 1);
		m_srViewer.setUseHTMLFlag(true);
		m_srViewer.setInput(getComponent());
				
		// Moves the dialog area to the middle of the parent's bounds; see centerDialog for the
		// arithmetic.
		centerDialog(parent,cmpParent);
		
		return cmpParent; 
	}
	
	/**
	 * No default button bar is created
	 * @param parent
	 */
	protected Control createButtonBar(Composite parent) 
	{
		// Returning null stops JFace from building its default OK/Cancel bar; the buttons this
		// dialog uses come from createButtonsForBottomButtonBar instead.
		return null;
	}
	
	/**
	 * Creates the button bar at the top of the dialog
	 * @param parent
	 */
	protected void createButtonsForTopButtonBar(Composite parent) 
	{
			Registry registry = Registry.getRegistry(this);
			// The print button is added only when the viewer is not in HTML mode; createDialogArea
			// sets that flag to true, so with the shown setup no print button is made.
			if(!m_srViewer.getUseHTMLFlag())
			{
				Button button = new Button(parent, SWT.PUSH);
				GridData gd = new GridData();
				gd.horizontalAlignment = GridData.END;
				button.setLayoutData(gd);
				button.setImage(registry.getImage("print.ICON"));
				button.setFont(JFaceResources.getDialogFont());
				button.setToolTipText(registry.getString("print.TIP"));
				button.addSelectionListener(new SelectionAdapter() 
				{
					public void widgetSelected(SelectionEvent evt) 
					{
						printButtonPressed();
					}
				});
			}
	 }
	
	/**
	 * Creates the button bar at the bottom of the dialog
	 * @param parent
	 */
	protected void createButtonsForBottomButtonBar(final Composite parent) 
	{
		// Earlier Close, OK, Apply and checkout buttons are disposed first, so calling this again
		// after a state change does not leave duplicates behind.
		if(m_okButton != null && !m_okButton.isDisposed())
		{
			m_okButton.dispose();
			m_okButton = null;
		}
		if(m_applyButton != null && !m_applyButton.isDisposed())
		{
			m_applyButton.dispose();
			m_applyButton = null;
		}
		if(m_closeButton != null && !m_closeButton.isDisposed())
		{
			m_closeButton.dispose();
			m_closeButton = null;
		}
		if(m_editCheckOutButton != null && !m_editCheckOutButton.isDisposed())
		{
			m_editCheckOutButton.dispose();
			m_editCheckOutButton = null;
		}
		if(m_saveCheckInButton != null && !m_saveCheckInButton.isDisposed())
		{
			m_saveCheckInButton.dispose();
			m_saveCheckInButton = null;
		}
		if(m_saveCheckOutButton != null && !m_saveCheckOutButton.isDisposed())
		{
			m_saveCheckOutButton.dispose();
			m_saveCheckOutButton = null;
		}
		if(m_cancelCheckOutButton != null && !m_cancelCheckOutButton.isDisposed())
		{
			m_cancelCheckOutButton.dispose();
			m_cancelCheckOutButton = null;
		}
		
		Registry registry = Registry.getRegistry(this);
		
		// IMPLICITLY_CHECKOUTABLE gets OK and Apply, CHECKED_IN gets Edit, and both
		// checked-out-by-same-user states get Save and Check In plus Save, with Cancel Check-Out
		// only in the cancellable one; every state, the default included, then gets Close.
		switch(objectState)
		{
			case IMPLICITLY_CHECKOUTABLE:
			{
				m_okButton = new Button(parent, SWT.PUSH);
				GridData gd = new GridData();
				gd.horizontalAlignment = GridData.END;
				m_okButton.setLayoutData(gd);
				m_okButton.setText(registry.getString("ok"));
				m_okButton.setToolTipText(registry.getString("ok.TIP"));
				m_okButton.setFont(JFaceResources.getDialogFont());
				setButtonLayoutData(m_okButton);
				m_okButton.addSelectionListener(new SelectionAdapter() 
				{
					public void widgetSelected(SelectionEvent evt) 
					{
						// OK and Apply start the same implicit check-out; only the flag read later
						// by the end listener differs.
						okOrApply = OK_BUTTON_CLICKED;
						performImplicitCheckOut(); 
					}
				});
				
				m_applyButton = new Button(parent, SWT.PUSH);
				GridData gd1 = new GridData();
				gd1.horizontalAlignment = GridData.END;
				m_applyButton.setLayoutData(gd1);
				m_applyButton.setText(registry.getString("apply"));
				m_applyButton.setToolTipText(registry.getString("apply.TIP"));
				m_applyButton.setFont(JFaceResources.getDialogFont());
				setButtonLayoutData(m_applyButton);
				m_applyButton.addSelectionListener(new SelectionAdapter() 
				{
					public void widgetSelected(SelectionEvent evt) 
					{
						okOrApply = APPLY_BUTTON_CLICKED;
						performImplicitCheckOut(); 
					}
				});
				
				break;
			}			
			case CHECKED_IN:
			{
				m_editCheckOutButton = new Button(parent, SWT.PUSH);
				GridData  gd = new GridData();
				gd.horizontalAlignment = GridData.END;
				m_editCheckOutButton.setLayoutData(gd);
				m_editCheckOutButton.setText(registry.getString("edit"));
				m_editCheckOutButton.setImage(registry.getImage("edit.ICON"));
				m_editCheckOutButton.setToolTipText(registry.getString("edit.TIP"));
				m_editCheckOutButton.setFont(JFaceResources.getDialogFont());
				m_editCheckOutButton.addSelectionListener(new SelectionAdapter() 
				{
					public void widgetSelected(SelectionEvent evt) 
					{
						// Reserves the component; the bar is rebuilt from the new state when the
						// reserve command is done.
						performEditCheckOut(); 
					}
				});
				break;
			}			
			case CHECKED_OUT_SAME_USER_CANCEL_CHECKOUTABLE:
			{
				m_saveCheckInButton = new Button(parent, SWT.PUSH);
				GridData gd2 = new GridData();
				gd2.horizontalAlignment = GridData.END;
				m_saveCheckInButton.setLayoutData(gd2);
				m_saveCheckInButton.setText(registry.getString("saveCheckIn"));
				m_saveCheckInButton.setImage(registry.getImage("saveCheckIn.ICON"));
				m_saveCheckInButton.setToolTipText(registry.getString("saveCheckIn.TIP"));
				m_saveCheckInButton.setFont(JFaceResources.getDialogFont());
				m_saveCheckInButton.addSelectionListener(new SelectionAdapter() 
				{
					public void widgetSelected(SelectionEvent evt) 
					{
						performSaveCheckIn(); 
					}
				});
				
				m_saveCheckOutButton = new Button(parent, SWT.PUSH);
				GridData gd4 = new GridData();
				gd4.horizontalAlignment = GridData.END;
				m_saveCheckOutButton.setLayoutData(gd4);
				m_saveCheckOutButton.setText(registry.getString("saveCheckOut"));
				m_saveCheckOutButton.setImage(registry.getImage("saveCheckOut.ICON"));
				m_saveCheckOutButton.setToolTipText(registry.getString("saveCheckOut.TIP"));
				m_saveCheckOutButton.setFont(JFaceResources.getDialogFont());
				m_saveCheckOutButton.addSelectionListener(new SelectionAdapter() 
				{
					public void widgetSelected(SelectionEvent evt) 
					{
						performSaveCheckOut(); 
					}
				});
				
				m_cancelCheckOutButton = new Button(parent, SWT.PUSH);
				GridData gd3 = new GridData();
				gd3.horizontalAlignment = GridData.END;
				m_cancelCheckOutButton.setLayoutData(gd3);
				m_cancelCheckOutButton.setText(registry.getString("cancelCheckOut"));
				m_cancelCheckOutButton.setImage(registry.getImage("cancelCheckOut.ICON"));
				m_cancelCheckOutButton.setToolTipText(registry.getString("cancelCheckOut.TIP"));
				m_cancelCheckOutButton.setFont(JFaceResources.getDialogFont());
				m_cancelCheckOutButton.addSelectionListener(new SelectionAdapter()
				{
					public void widgetSelected(SelectionEvent evt) 
					{
						performCancelCheckOut(); 
					}
				});
				break;
			}
			case CHECKED_OUT_SAME_USER_NON_CANCEL_CHECKOUTABLE:
			{
				m_saveCheckInButton = new Button(parent, SWT.PUSH);
				GridData gd5 = new GridData();
				gd5.horizontalAlignment = GridData.END;
				m_saveCheckInButton.setLayoutData(gd5);
				m_saveCheckInButton.setText(registry.getString("saveCheckIn"));
				m_saveCheckInButton.setImage(registry.getImage("saveCheckIn.ICON"));
				m_saveCheckInButton.setToolTipText(registry.getString("saveCheckIn.TIP"));
				m_saveCheckInButton.setFont(JFaceResources.getDialogFont());
				m_saveCheckInButton.addSelectionListener(new SelectionAdapter() 
				{
					public void widgetSelected(SelectionEvent evt) 
					{
						performSaveCheckIn(); 
					}
				});
				
				m_saveCheckOutButton = new Button(parent, SWT.PUSH);
				GridData gd6 = new GridData();
				gd6.horizontalAlignment = GridData.END;
				m_saveCheckOutButton.setLayoutData(gd6);
				m_saveCheckOutButton.setText(registry.getString("saveCheckOut"));
				m_saveCheckOutButton.setImage(registry.getImage("saveCheckOut.ICON"));
				m_saveCheckOutButton.setToolTipText(registry.getString("saveCheckOut.TIP"));
				m_saveCheckOutButton.setFont(JFaceResources.getDialogFont());
				m_saveCheckOutButton.addSelectionListener(new SelectionAdapter() 
				{
					public void widgetSelected(SelectionEvent evt) 
					{
						performSaveCheckOut(); 
					}
				});
				break;
			}
			default:
				break;
		}
		
		// Close is added after the state buttons, so it sits last in the bar; it carries CANCEL_ID
		// and goes through buttonPressed(CANCEL_ID), which the JFace Dialog handles as a cancel
		// that closes the window.
		m_closeButton = new Button(parent, SWT.PUSH);
		GridData gd7 = new GridData();
		gd7.horizontalAlignment = GridData.END;
		m_closeButton.setLayoutData(gd7);
		m_closeButton.setText(registry.getString("close"));
		m_closeButton.setImage(registry.getImage("close.ICON"));
		m_closeButton.setFont(JFaceResources.getDialogFont());
		m_closeButton.setData(IDialogConstants.CANCEL_ID);
		setButtonLayoutData(m_closeButton);
		m_closeButton.addSelectionListener(new SelectionAdapter() 
		{
			public void widgetSelected(SelectionEvent evt) 
			{
				buttonPressed(IDialogConstants.CANCEL_ID);
			}
		});
		
		final Composite buttonBarParent = parent.getParent();		
		// Layout is deferred to a later pass of the SWT event loop so the new buttons are measured
		// after this method has returned; it runs only while the Dialog's buttonBar field is
		// non-null.
		Display.getCurrent().asyncExec(new Runnable()
		{
			
			public void run()
			{
				if(buttonBar != null)
				{
					  parent.layout();
					  buttonBarParent.layout();
				}
			}
		});
	}
	
	/**
	 * Center the dialog
	 * @param composite
	 * @param dialogComposite
	 */
	private void centerDialog(Composite composite,Composite dialogComposite)
	{
		Rectangle compRegion = composite.getBounds();
		Rectangle dialogRegion = dialogComposite.getBounds(); 
		// Offsets are half the size difference: a parent at (0,0) of 800x600 and an area of
		// 400x300 put the area at (200,150); a larger area gives negative offsets.
		dialogComposite.setLocation(compRegion.x + (compRegion.width - dialogRegion.width)/2, 
				 compRegion.y + (compRegion.height - dialogRegion.height)/2);		
	}
	
	/**
	 * Starts the print dialog
	 */
	private void printButtonPressed()
	{
		//start the print dialog
		final Runnable printDialogOpener = new Runnable()
		{
			public void run()
			{
				// Runs on the Swing thread because the print dialog is a Swing dialog owned by the
				// current AWT frame.
				PropertyTablePrintDialog tablePrint = new PropertyTablePrintDialog(Utilities.getCurrentFrame(), 
						component, null, true);
				tablePrint.setVisible(true);
			}
		};
		
		SwingUtilities.invokeLater(printDialogOpener);
	}
	
	/**
	 * Get the component
	 */
	public TCComponent getComponent()
	{
	   return component;
	}
	
	/**
	 * Updates the stored check out state of the component
	 */
	protected void updateView()
	{
		// With no component there is no state to read, so objectState keeps its previous value.
		if(component == null)
		{
			return;
		}
		
		//get the helper and the object state
		ViewEditHelper helper =  new ViewEditHelper(session);
		// This only refreshes objectState; the visible buttons change when
		// createButtonsForBottomButtonBar runs afterwards, as commandDone does.
		objectState = helper.getObjectState(component);
		
	}
	
	/**
	 * Performs a cancel check out operation
	 */
	protected void performCancelCheckOut()
	{
		final TCComponent tcComp = getComponent();
		
		if(tcComp == null)
		{
			return;
		}
		
		 final ViewEditHelper veHelper = new ViewEditHelper(session);
		 
		 // The cancel runs on the Swing thread; whether it succeeds or throws, the finally block
		 // posts a CANCEL press back to the SWT thread, so the dialog closes either way after any
		 // error has been shown.
		 final Runnable cancelCheckout = new Runnable()
		 {
			public void run()
			  {
				  try
				  {           
					  veHelper.cancelCheckOutOperation(tcComp);
				  }
				  catch (TCException e)
				  {
					  MessageBox.post(getShell(), e, true);
				  }
				  
				  finally
				  {
					  Display.getDefault().asyncExec(new Runnable()
					  {
							public void run()
							{
								buttonPressed(IDialogConstants.CANCEL_ID);
							}
					  });					  
				  }
			  }
		  };		    	
		   	
		SwingUtilities.invokeLater(cancelCheckout);
	}
		
	/**
	 * Performs a save check in operation
	 */
	protected void performSaveCheckIn()
	{
		Logger.getLogger(OpenFormSWTDialog.class).debug("begin performsavecheck in");
		
		 // Pending form edits are saved before check-in. If the save throws, the error is shown
		 // and the check-in is not started.
		 if(m_srViewer != null)
		 {
			 try
			 {
				 m_srViewer.saveRendering();
			 }
			 catch(Exception ex)
			 {
				 MessageBox.post(getShell(), ex, true);
				 return;
			 }
		 }
		 
		 final TCComponent tcComp = getComponent();
		 
		 if(tcComp == null)
		 {
			return;
		 }
		   	
		 final ViewEditHelper veHelper =  new ViewEditHelper(session);
			       
		 // As with cancel check-out, the finally block closes the dialog on the SWT thread even
		 // when checkInOperation throws, after the error message has been posted.
		 final Runnable checkin = new Runnable()
		 {
			public void run()
			  {
				  try
				  {
					  veHelper.checkInOperation(tcComp);
				  }
				  catch (TCException e)
				  {
					MessageBox.post(getShell(), e, true);
				  }
				  
				  finally
				  {
					  Display.getDefault().asyncExec(new Runnable()
					  {
							public void run()
							{
								buttonPressed(IDialogConstants.CANCEL_ID);
							}
					  });
				  }
			  }
		  };		    	
		 
		  SwingUtilities.invokeLater(checkin);		  
	}
	
	/**
	 * Performs a edit check out operation
	 */
	protected void performEditCheckOut()
	{
		final TCComponent tcComp = getComponent();
		
		if(tcComp == null)
		{
			return;
		}
		   	
		final ViewEditHelper veHelper = new ViewEditHelper(session);
			    
		final Runnable checkout = new Runnable()
		{
			public void run()
			{
			  try
			  {			  
				  // The listener, not this method, refreshes the viewer and rebuilds the buttons
				  // once the command is done; on TCException the error is shown and the buttons
				  // stay as they were.
				  veHelper.reserveOperation(tcComp, new IC_PostReserveCommandListener());
			  }
			  catch (TCException e)
			  {
				MessageBox.post(getShell(), e, true);
			  }
			}
		};		    	
		   
		SwingUtilities.invokeLater(checkout);
	}
	
	/**
	 * Performs a save check out operation
	 */
	protected void performSaveCheckOut()
	{
		 // Saves the rendering and keeps the component checked out; unlike performSaveCheckIn no
		 // server operation follows and the dialog stays open. A save failure is shown to the user
		 // and nothing else changes.
		 if(m_srViewer != null)
		  {
			 try
			 {
		        m_srViewer.saveRendering();
			 }
			 catch(Exception ex)
			 {
				 MessageBox.post(getShell(), ex, true);			 
			}
		  }
	}	
	
	/**
	 * Performs a check out operation
	 */
	protected void performImplicitCheckOut()
	{
		HTMLStyleSheetViewer m_viewer = null;
		// m_viewer is just the current viewer; with no viewer nothing is queued and the button
		// press has no effect.
		if(m_srViewer != null)
		{
			m_viewer = m_srViewer;
		}
		
		if(m_viewer != null)
		{
			Registry registry = Registry.getRegistry(this);
			String msg = registry.getString("doingImplicitCO");
			// The component is passed as a one-element array of objects to check out implicitly,
			// with the registry message as the progress text.
			TCComponent[] relatives = new TCComponent[1];
			relatives[0] = getComponent();
			ImplicitCheckOutOperation operation = new ImplicitCheckOutOperation(m_viewer, relatives, msg);
			InterfaceAIFOperationExecutionListener listener = new InterfaceAIFOperationExecutionListener()
			{
				public void startOperation(String operationDescription)
				{					
				}

				// This listener is attached to the CHECK_IN sub-operation, so after an OK press
				// the dialog closes once that step ends, while after Apply it stays open for more
				// edits; asyncExec moves the close onto the SWT UI thread.
				public void endOperation()
				{
					if(okOrApply == OK_BUTTON_CLICKED)
					{
						Display.getDefault().asyncExec(new Runnable()
						{
							@Override
							public void run()
							{
								close();
							}
						});
					}					
				}

				public void exceptionThrown(Exception exception)
				{
					
				}				
			};			
			
			operation.addOperationListener(ImplicitCheckOutOperation.SubOperations.CHECK_IN, listener);
			// The operation is queued on the session, so this method returns before the check-out
			// runs.
			session.queueOperation(operation);
		}
	}
	
	/**
	 * Closes the dialog
	 */
	@Override
	public boolean close()
	{
		// close stays false only when the viewer is dirty and the user agrees to save; then the
		// dialog is closed later by the listener instead of at the end of this method.
		boolean close = false;
		
		if(m_srViewer != null && m_srViewer.isDirty())
		{
			InterfaceAIFOperationListener listener = new InterfaceAIFOperationListener()
			{
				public void startOperation(String commandId)
				{	
					
				}
				
				public void endOperation()
				{
					// After the save ends, the viewer is disposed and Dialog.close runs on the SWT
					// thread; super.close is used so this override does not ask about saving
					// again.
					SWTUIUtilities.asyncExec(new Runnable()
					{                                                       
						public void run()
						{
							m_srViewer.dispose();
							OpenFormSWTDialog.super.close();
						}
					});
				}
			};
			
			Registry reg = Registry.getRegistry(this);
			// Yes saves first and closes through the listener; No discards the edits and closes at
			// once.
			if(MessageDialog.openQuestion(getShell(), reg.getString("genSaveChanges.TITLE"), 
					reg.getString("genSaveChanges.TEXT")))
			{
				try
				{
					m_srViewer.saveRendering(listener);
				}
				catch (Exception e)
				{
					// If the save throws, the error is shown and logged and the dialog stays open.
					MessageBox.post(getShell(), e, true);
					Logger.getLogger(OpenFormSWTDialog.class).error(e.getLocalizedMessage(), e);
				}
			}
			else
			{
				close = true;
			}
		}
		else
		{
			close = true;
		}
		
		if(close)
		{
			 // Reached when the viewer is clean or the user declined to save: the viewer is
			 // disposed before the JFace close.
			 m_srViewer.dispose();
			 return super.close();
		 }
		
		// Returns true while a save is in progress even though the dialog has not closed yet.
		return true;
	}
	
	
	/**
	 * Gets the initial size of the dialog
	 */
	@Override
	protected Point getInitialSize()
	{
		Point size = super.getInitialSize();
		
		// Each side below its minimum is raised to a larger default, not to the minimum: 250x500
		// becomes 600x500, and 300x199 becomes 300x400.
		if(size.x < 300)
		{
			size.x = 600;
		}
		
		if(size.y < 200)
		{
			size.y = 400;
		}
		
		return size; 
	}
	
	@Override
	protected IDialogSettings getDialogBoundsSettings()
	{
		TCComponent relComp = getComponent();
		
		String relationType = "";
				
		if(relComp != null)
		{
			relationType = relComp.getType();
		}
		
		// Bounds are stored per component type, so forms of one type reopen at the same size; with
		// no component the type part is empty and such dialogs share one section.
		String key = getClass().getName() + "_" + relationType;
		
		IDialogSettings dialogSettings = RACUICommandsActivator.getDefault().getDialogSettings();
		IDialogSettings settings = dialogSettings.getSection(key);
		
		// First use of a key adds an empty section, in which JFace then records the dialog's
		// bounds.
		if (settings == null)
		{
		    // Create a section for the dialog.
		    settings = dialogSettings.addNewSection(key);
		}
		
		return settings;
	}
	
	
	/**
	 * Save the data set
	 */
	public void save()
	{
		// InterfaceSavable2 entry point with no completion listener.
		save(null);
	}
	
	/**
	 * Save the data set
	 */
	public void save(InterfaceAIFOperationListener listener)
	{
		if(m_srViewer != null)
		{
			try
			{
				// Errors are only logged here, not shown, unlike the dialog's own save paths,
				// which post a message box.
				m_srViewer.saveRendering(listener);
			}
			catch (Exception e)
			{
				Logger.getLogger(OpenFormSWTDialog.class).error(e.getLocalizedMessage(), e);
			}
		}
	}
	
	/**
	 * Suspend event handler
	 */
	public void suspendEventHandler()
	{
		// Requires createDialogArea to have run, since m_srViewer is only set there.
		m_srViewer.suspendEventHandler();
	}
	
	/**
	 * Resume event handler
	 */
	public void resumeEventHandler()
	{
		// Same precondition as suspendEventHandler.
		m_srViewer.resumeEventHandler();
	}
	
	/**
	 * Private inner class to update the view in the post reserve operation
	 */
	private class IC_PostReserveCommandListener implements ICommandListener
	{
		public void commandStarting(ICommandListenerEvent e)
		{
			 
		}

		/**
		 * After the reserve command finishes, work moves to the SWT thread: the viewer reloads,
		 * updateView reads the new check-out state, and the bottom buttons are rebuilt in the
		 * Close button's parent and laid out.
		 */
		public void commandDone(ICommandListenerEvent e)
		{
			Display.getDefault().asyncExec(new Runnable()
			{
				@Override
				public void run()
				{
					if(m_srViewer != null)
					{
						m_srViewer.refresh();
					}
					
					updateView();
					// A disposed Close button means the dialog's widgets are gone, so the rebuild
					// is skipped.
					if(m_closeButton != null && !m_closeButton.isDisposed())
					{
						Composite bar = m_closeButton.getParent();
						// createButtonsForBottomButtonBar disposes the old buttons first, so after
						// a reserve from CHECKED_IN the Edit button gives way to whatever buttons
						// the new state selects, with no duplicates.
						createButtonsForBottomButtonBar(bar);
						bar.layout();
						bar.getParent().layout();
					}
				}
			 }); 
		}
				
	}
}

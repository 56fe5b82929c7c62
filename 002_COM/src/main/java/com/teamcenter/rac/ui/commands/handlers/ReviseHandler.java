package com.teamcenter.rac.ui.commands.handlers;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.genericrevise.IReviseService;
import com.teamcenter.rac.commands.internal.genericrevise.GenericReviseService;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.ui.commands.Messages;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizard;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizardDialog;
import com.teamcenter.rac.util.wizard.extension.WizardExtensionHelper;

import java.text.MessageFormat;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

public class ReviseHandler extends AbstractHandler 
{	
	protected String  wizardId;

	//The selected Component
	private InterfaceAIFComponent m_selectedCmp;
	private StructuredSelection m_currentStrctSelection;
	
	/**
	 * the command has been executed, so extract the needed information from the
	 * application context.
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException 
	{
		//Get Current Selection
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		
		// A selection that is not a StructuredSelection does nothing and shows no message.
		if(selection instanceof StructuredSelection)
		{
			//Structured Selection
			m_currentStrctSelection = (StructuredSelection) selection; 
			//Selected component
			m_selectedCmp = AdapterUtil.getAdapter(selection, InterfaceAIFComponent.class );
			
			if(m_selectedCmp instanceof TCComponent)
			{
				// The display string is taken before the component is replaced, so the message
				// names what the user actually selected.
				Object[] msgArg = new Object[] {((TCComponent)m_selectedCmp).toDisplayString()};
				// This is null when both the selected component and its underlying component are
				// runtime types; that case shows the not-supported message.
				m_selectedCmp = getUnderlyingComponent((TCComponent) m_selectedCmp);
				
				if(m_selectedCmp != null)
				{
					//Active Shell
					Shell safeShell = HandlerUtil.getActiveShell(event);
					//Launch Wizard Dialog
					if(safeShell != null)
					{
						Runnable uiThread = new CreateReviseDialog(safeShell);
						// The dialog runs synchronously on the calling thread, so execute returns
						// only after the wizard closes.
						uiThread.run();
					}
				}
				else
				{
					//Active WorkbenchWindow
					IWorkbenchWindow activeWorkbenchWindow = HandlerUtil.getActiveWorkbenchWindow(event);
					//Shell
					Shell safeShell = activeWorkbenchWindow.getShell();
					
					//Error message
					String text = MessageFormat.format(Messages.getString("reviseNotSupported.MESSAGE"), msgArg);
					//Error title
					String title = Messages.getString("revise.TITLE");
					//Error icon type
					int style = 1;
					
					//Error Message Box
					MessageBox.post(safeShell, text, title, style);
				}//end else
				
			}//end if
			else
			{
				//Active WorkbenchWindow
				IWorkbenchWindow activeWorkbenchWindow = HandlerUtil.getActiveWorkbenchWindow(event);
				//Shell
				Shell safeShell = activeWorkbenchWindow.getShell();
				
				//Error message
				String text = Messages.getString("invalidSelectionForRevise.MESSAGE");
				//Error title
				String title = Messages.getString("revise.TITLE");
				//Error icon type
				int style = 1;
				
				//Error Message Box
				MessageBox.post(safeShell, text, title, style);	
			}//end else
				
			
		}//end if

		return null;
	}//end execute()
	
	/**
	 * 
	 * @param selectedCmp, TCComponent
	 * @return TCComponent the real component which is used for displaying name
	 */
	private TCComponent getUnderlyingComponent(TCComponent selectedCmp)
	{
		// A non-runtime component is returned as is, and a runtime one yields its underlying
		// component only if that is non-runtime. On TCException the selection is returned
		// unchanged.
		try 
		{
			if(!selectedCmp.isRuntimeType())
			{
				return selectedCmp;
			}//end if
			else 
			{
				TCComponent undercomp = selectedCmp.getUnderlyingComponent();
				if(!undercomp.isRuntimeType())
				{
					return undercomp;
				}//end if
			}//end else
		} //end try
		catch (TCException ex) 
		{
			Logger.getLogger(SaveASHandler.class).error(ex.getLocalizedMessage(), ex);
			return selectedCmp;
		}//end catch
		
		return null;
		
	}//end getUnderlyingComponent()
	
	/** 
	 * Read the stored dialog bounds
	 * 
	 * @param wizard  the wizard
	 * @param dialog  the dialog to move
	 *
	 */
	protected static void readDisplayParameters(Wizard wizard, WizardDialog dialog)
	{
		String cookieName = "DialogParameters";
		String wizardId = wizard.getClass().getName();
		if(Cookie.exists(cookieName, true))
		{
			try 
			{
				int x = 0;
				int y = 0;
				int w = 0;
				int h = 0;
				// Bounds are keyed by wizard class name, for example "<class>.x" through
				// "<class>.h". They are applied only when width and height are positive; any
				// exception leaves the default bounds.
				Cookie cookie = Cookie.getCookie(cookieName, true);

				x = cookie.getNumber(wizardId + ".x");
				y = cookie.getNumber(wizardId + ".y");
				w = cookie.getNumber(wizardId + ".w");
				h = cookie.getNumber(wizardId + ".h");
				if(w > 0 && h > 0)
				{
					dialog.getShell().setBounds(x,y,w,h);
				}//end if
			} //end try
			catch (Exception vex){}
		}//end if

	}//end readDisplayParameters()

	/** 
	 * get the wizard title
	 * 
	 * @return String title of the wizard
	 *
	 */
	protected String getWizardTitle()
	{
		String wizardTitle = null;
		
		if(m_selectedCmp instanceof TCComponent)
		{
			// The title is built from the type's display name and is null when the selection is
			// not a TCComponent.
			Object[] msgArg = new Object[] {((TCComponent)m_selectedCmp).getTypeComponent().getDisplayType()};
			wizardTitle = MessageFormat.format(Messages.getString("reviseWizard.TITLE"), msgArg);
			
		}//end if
		return wizardTitle;
		
	}//end getWizardTitle()

	/** 
	 * Get the wizard instance, or null if it was not found.
	 * 
	 * @return BaseExternalWizard the wizard instance
	 *
	 */
	public BaseExternalWizard getWizard()
	{
		if(wizardId == null || wizardId.length() == 0)
			wizardId = "com.teamcenter.rac.ui.commands.revise.ReviseWizard";

		//get the instance of the wizard
		return WizardExtensionHelper.getWizard(wizardId);
	}
	
	/**
	 *	CreateReviseDialog: create the dialog for revise.
	 */
	private class CreateReviseDialog implements Runnable
	{
		private final Shell m_shell;
		
		public CreateReviseDialog(Shell safeShell)
		{
			m_shell = safeShell;
		}
		
		public void run()
		{
			//Wizard
			BaseExternalWizard wizard = getWizard();

			if(wizard != null)
			{
				//Force previous/next buttons and set the selection context
				wizard.setForcePreviousAndNextButtons(true);
				wizard.setContext(m_currentStrctSelection);
				//Get Revise Service
				IReviseService reviseService = OSGIUtil.getService(Activator.getDefault(), IReviseService.class);
				if(reviseService != null){

					// The service gets its input before the title and dialog are built.
					reviseService.setInput((TCComponent)m_selectedCmp);
					if(reviseService instanceof GenericReviseService){
						((GenericReviseService)reviseService).selectFacadeForCurrentOperation();
					}

					//set window title to the wizard
					wizard.setWindowTitle(getWizardTitle());
					// This replaces the full selection context set earlier with only the selected
					// (possibly underlying) component.
					wizard.setContext(new StructuredSelection(m_selectedCmp));
					//Parent shell
					Shell parentShell = UIUtilities.getCurrentModalShell();
					//Get the wizard dialog
					WizardDialog myWizardDialog = new BaseExternalWizardDialog(parentShell, wizard);
					myWizardDialog.create();
					//Read wizard Dialog parameters
					readDisplayParameters(wizard, myWizardDialog);
					//set current modal shell
					UIUtilities.setCurrentModalShell(myWizardDialog.getShell());
					//set open
					myWizardDialog.open();	
					//reset
					UIUtilities.setCurrentModalShell(parentShell);
				}else{
					MessageBox.post(m_shell,Messages.getString("reviseServiceNotAvailble.MEG"),Messages.getString("revise.TITLE"),4);	
				}
			}//end if
		}//end run()
		
	}//end CreateReviseDialog()

}//end ReviseHandler()

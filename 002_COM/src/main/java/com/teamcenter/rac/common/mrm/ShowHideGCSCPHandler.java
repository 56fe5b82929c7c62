package com.teamcenter.rac.common.mrm;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.AbstractPSEApplicationPanel;
import com.teamcenter.rac.pse.Messages;
import com.teamcenter.rac.pse.common.BOMPanel;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.pse.operations.ExpandBelowOperation;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;

import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.menus.UIElement;

 /**
  * Toggles GCS connection points through the logical preference GCSModePref. Each affected BOM
  * window gets its own queued operation, and the static flag takes the new state when an operation
  * ends.
  */
 public class ShowHideGCSCPHandler extends AbstractHandler implements IElementUpdater
{
	/**
	 * This field stores the state of preference GCSModePref and is updated while executing this handler.
	 */
	private static boolean m_showGCSCPsMode = false;

	/**
	 * The state that every operation queued by the current run of this handler applies.
	 */
	private boolean m_targetMode;

	@Override
	public Object execute(final ExecutionEvent event) throws ExecutionException
	{
		try
		{
			final TCPreferenceService prefService = (TCPreferenceService)OSGIUtil.getService(Activator.getDefault(), 
					"com.teamcenter.rac.kernel.TCPreferenceService");
			// The flag is reloaded only when the preference is defined and has a value. Otherwise
			// the value from the previous run is kept.
			if(prefService.isDefinitionExistForPreference("GCSModePref")) 
			{
				final Boolean gcsMode = prefService.getLogicalValue("GCSModePref");
			    if(null != gcsMode) 
			    {
			    	m_showGCSCPsMode = gcsMode.booleanValue();
				}
			}
			m_targetMode = !m_showGCSCPsMode;
			final AbstractBOMLineViewerApplication application= (AbstractBOMLineViewerApplication) AIFDesktop.getActiveDesktop().getCurrentApplication();
	
			if (application instanceof AbstractPSEApplication)
			{
				AbstractPSEApplicationPanel applicationPanel = (AbstractPSEApplicationPanel)application.getApplicationPanel();

		        BOMPanel[] bomPanels = applicationPanel.getAllBOMPanels();
		        int numOfProducts = bomPanels.length;
		        TCComponentBOMWindow[] BOMWindows = new TCComponentBOMWindow[numOfProducts];
		        for (int iter=0; iter < numOfProducts; iter++)
		        {		       	        	
		            final BOMTreeTable treeTable = bomPanels[iter].getTreeTable();
		            TCComponentBOMLine rootLine = treeTable.getRoot();
		            if (rootLine != null)
		            {
		            	BOMWindows[iter] = (TCComponentBOMWindow) rootLine.getRelatedComponent("bl_window");
		            	// Each BOM window gets a separate operation and tree-table refresh. Panels
		            	// with no root line are skipped.
		            	showHideGCSCPs(BOMWindows[iter], treeTable, event);
		            }
		        }
			}
			else if(null != application)
            {
				final TCComponentBOMWindow theBOMWindow = application.getBOMWindow();
				if (theBOMWindow != null)
				{
					showHideGCSCPs(theBOMWindow, application.getViewableTreeTable(), event);
				}
			}
		}
		catch(final TCException e)
		{
			Logger.getLogger(ShowHideGCSCPHandler.class).error(e.getLocalizedMessage(), e );
		}
		return null;
	}

	@Override
	public void updateElement(final UIElement element, final Map aParameters)
	{
		// The element stays unchecked when the preference is undefined or has no value.
		boolean finalChecked = false;
		final TCPreferenceService prefService = (TCPreferenceService)OSGIUtil.getService(Activator.getDefault(), 
				"com.teamcenter.rac.kernel.TCPreferenceService");
		if(prefService.isDefinitionExistForPreference("GCSModePref")) 
		{
			final Boolean gcsMode = prefService.getLogicalValue("GCSModePref");
			if(null != gcsMode) 
			{
				finalChecked = gcsMode.booleanValue();
			}
		}
        final boolean checked = finalChecked;
        // setChecked runs later on the display thread. checked is copied into a final local so the
        // anonymous Runnable can capture it.
        Display.getDefault().asyncExec( new Runnable()
        {
            public void run()
            {
                element.setChecked(checked);
            }
        } );
	}
	
	/**
	 * This method shows/hide the connection points.
	 * This is done by setting the preference GCSModePref.
	 * 
	 * @param theBOMWindow - BOM window to show/hide connection points.
	 * @param theTreeTable - BOMTree Table to be refreshed while executing <code>AbstractHandler</code>
	 * @param theEvent - Execution Event whose command's UI elements are refreshed after the operation.
	 */
	private void showHideGCSCPs(final TCComponentBOMWindow theBOMWindow, final BOMTreeTable theTreeTable, final ExecutionEvent theEvent)
	{
		try
		{
			final TCPreferenceService prefService = (TCPreferenceService)OSGIUtil.getService(Activator.getDefault(), 
					"com.teamcenter.rac.kernel.TCPreferenceService");
			// The operation writes the inverse of the current flag to the preference and applies
			// the same value to the window. For example, with the flag true it stores false and
			// hides the points.
			final boolean newMode = m_targetMode;
			final AbstractAIFOperation operation = new AbstractAIFOperation()
			{				
				@Override
				public void executeOperation() throws Exception 
				{
					if(!newMode)
					{
						prefService.setLogicalValue("GCSModePref", false);
						theBOMWindow.showGCSCPs(false);
					}
					else
					{
						prefService.setLogicalValue("GCSModePref", true);
						theBOMWindow.showGCSCPs(true);
					}
				}
			};
			
			operation.addOperationListener(new InterfaceAIFOperationListener()
			{
				@Override
				public void startOperation(final String commandID)
				{
					theBOMWindow.getSession().setStatus(Messages.getString("showHideGCSCPs"));
				}
				
				@Override
				public void endOperation() 
				{
					// The flag takes the new state only when the operation ends, so while it runs the flag
					// still holds the pre-toggle state.
					m_showGCSCPsMode = newMode;
					
					// The UI work is posted to the display thread. refreshElements makes the
					// command's elements call updateElement, which re-reads the preference just
					// written.
					Display.getDefault().asyncExec(new Runnable()
					{
						
						@Override
						public void run() 
						{
							final ICommandService uiService = (ICommandService) PlatformUI.getWorkbench().getService(ICommandService.class);
					        if (uiService != null)
					        {
					        	uiService.refreshElements(theEvent.getCommand().getId(), null);
					        }
							
					        // When the root node has no children, an expand-below operation is
					        // queued so the tree is filled again.
					        if (!theTreeTable.getRootNode().hasChildren())
					        {
					        	// Operation for the expand below.
								final ExpandBelowOperation expandBelowOperation = new ExpandBelowOperation(theTreeTable);
								theBOMWindow.getSession().queueOperation(expandBelowOperation);
					        }
						}
					});
					// This clears the status set in startOperation. It runs before the posted
					// refresh, because asyncExec does not wait.
					theBOMWindow.getSession().setReadyStatus();
				}
			});
			theBOMWindow.getSession().queueOperation(operation);
		}
		catch (final Exception e) 
		{
			// Exceptions thrown while building or queuing the operation are shown to the user.
			MessageBox.post(e);
		}
	}
}

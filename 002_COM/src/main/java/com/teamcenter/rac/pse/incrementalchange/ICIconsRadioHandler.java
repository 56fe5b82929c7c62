/*
 * Radio-style command that sets how many incremental-change icons the BOM line viewer shows,
 * mapping the parameter None, Current or All to levels 0, 1 and 2. execute applies the level to
 * the effectivity change control at once, then queues IC_SetPreferenceJob to store the choice
 * under the control's level key. When the job ends, the command elements are refreshed on the
 * display thread so updateElement can move the radio check. The control is looked up from the
 * active application on every call, with no caching.
 */
package com.teamcenter.rac.pse.incrementalchange;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.ic.IEffectivityChangeControl;
import com.teamcenter.rac.common.ic.IncrementalChangeUtil;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.tcapps.TcappsPlugin;

import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.menus.UIElement;

public class ICIconsRadioHandler extends AbstractHandler implements IElementUpdater {

	/**
	 * Name of the command parameter that carries the chosen icon level; updateElement matches
	 * against it too.
	 */
	private static final String PARAM_KEY = "com.teamcenter.rac.icIcons";
	/**
	 * This is static, so all instances share it. execute sets it before queueing the job, and the
	 * job copies it when it is created.
	 */
	private static String levelKey = null;
	
	public Object execute(final ExecutionEvent event) throws ExecutionException {
		
		// Matching below ignores case; a value other than None, Current or All leaves the icon
		// level unchanged but is still stored by the job.
		String strValue = event.getParameter(PARAM_KEY);
		
		IEffectivityChangeControl levelControl = getECControl();
		
		// With no viewer application the command does nothing and no preference is written.
		if (levelControl != null)
		{
			// remember the level key for the preference job
			levelKey = levelControl.getLevelKey();
			
			if ("None".equalsIgnoreCase(strValue))
			{
				levelControl.setIconLevel(0);
			}
			else if ("Current".equalsIgnoreCase(strValue))
			{
				levelControl.setIconLevel(1);
			}
			else if ("All".equalsIgnoreCase(strValue))
			{
				levelControl.setIconLevel(2);
			}

			final IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked(event);
			final ICommandService service = window.getService(ICommandService.class);
			final AbstractAIFOperation operation;

			try 
			{
			    AbstractAIFSession session = TcappsPlugin.getSessionService().getActivePerspectiveSession();
				operation = new IC_SetPreferenceJob(strValue);
			    operation.addOperationListener(new InterfaceAIFOperationListener()
				{
		            public void startOperation(String arg0)
		            {
		            }

		            public void endOperation()
		            {
		                if (service != null)
	                    {
	                        // The element refresh is posted to the display thread because it
	                        // updates SWT menu items.
	                        Display.getDefault().asyncExec(new Runnable()
	                        {
	                            public void run()
	                            {
	                                service.refreshElements(event.getCommand().getId(), null);
	                            }
	                        });
	                    }     
		            }
				});
			    session.queueOperation(operation);
			}
			catch (Exception e) 
			{
				// Errors getting the session or queueing the job are only logged; the level
				// already set on the control remains.
				Logger.getLogger(getClass()).error(e.getMessage(),e); 
			}
		}
		return null;
	}

	public void updateElement(UIElement element, Map parameters) {
		final IEffectivityChangeControl effectivityChangeControl = getECControl();
		// Used when no control exists, which leaves the All item checked.
		String currentLevel = "All";
		if (effectivityChangeControl != null)
		{
		    currentLevel = effectivityChangeControl.getIconLevelString();
		}
		// Checks the item whose parameter equals the control's level string, ignoring case; for
		// example, level Current checks only the Current item, and an item with no parameter never
		// matches.
		element.setChecked(currentLevel.equalsIgnoreCase((String) parameters.get(PARAM_KEY)));
	}
	

	private IEffectivityChangeControl getECControl()
	{
        AbstractAIFUIApplication activeApplication = AIFUtility.getCurrentApplication();
        if (activeApplication instanceof AbstractBOMLineViewerApplication)
        {
            AbstractBOMLineViewerApplication pseAppl = (AbstractBOMLineViewerApplication) activeApplication;
            IEffectivityChangeControl changeBtn = pseAppl.getEffectivityChangeControl();
            return changeBtn;
        }
        
        return null;
	}

    
    private class IC_SetPreferenceJob extends AbstractAIFOperation {

        private String preferenceValue = null;

        /**
         * Initialized when the job is constructed, which execute does after setting levelKey, so
         * the job keeps that key even if a later execute changes the static field.
         */
        private final String jobLevelKey = levelKey;

        public IC_SetPreferenceJob(String prefValue)
        {
            super (Messages.ICIconsRadioHandler_settingPreference, false);
            this.preferenceValue = prefValue;
        }

        public void executeOperation() throws Exception
        {
            // Stores the chosen level string under the key copied at construction.
            IncrementalChangeUtil.setIconLevel(preferenceValue, jobLevelKey);
        }
    }

}

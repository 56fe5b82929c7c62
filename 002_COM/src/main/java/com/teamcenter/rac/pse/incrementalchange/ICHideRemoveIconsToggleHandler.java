/*
 * Toggles whether removed-change icons are hidden in the BOM line viewer, then stores the new
 * setting through a queued session operation. execute flips the state on the effectivity change
 * control, reads its hide key and passes the key to IC_SetPreferenceJob. When the job ends, the
 * command's UI elements are refreshed on the display thread, and updateElement sets the menu check
 * mark from the control's current state. The control is held through a soft reference and fetched
 * again from the active application when it is unset or has been cleared.
 */
package com.teamcenter.rac.pse.incrementalchange;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.ic.IEffectivityChangeControl;
import com.teamcenter.rac.common.ic.IncrementalChangeUtil;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.tcapps.TcappsPlugin;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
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

public class ICHideRemoveIconsToggleHandler extends AbstractHandler implements IElementUpdater {
	
	/**
	 * A soft reference does not keep the control alive, so get() may return null, which triggers a
	 * fresh lookup.
	 */
	private Reference<IEffectivityChangeControl> m_effectivityChangeControl;
	private TCSession m_session;

	public ICHideRemoveIconsToggleHandler() {
		super();
	}

	@Override
	public Object execute(final ExecutionEvent event) throws ExecutionException
	{
	    IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked(event);
		final ICommandService service = window.getService(ICommandService.class);
		final AbstractAIFOperation operation;
		
		IEffectivityChangeControl effectivityChangeControl = getEffectivityChangeControl();
		String strValue = null;
		// Without a viewer application nothing is toggled, yet the job is still queued with a null
		// key.
		if(effectivityChangeControl != null)
		{
		    effectivityChangeControl.toggleHideRemoveIcons();
		    strValue = effectivityChangeControl.getHideKey();
		}

		try 
		{
			m_session = (TCSession) TcappsPlugin.getSessionService().getActivePerspectiveSession();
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
                        // refreshElements updates SWT menu items, so it is posted to the display
                        // thread with asyncExec.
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
		    m_session.queueOperation(operation);
		}
		catch (Exception e) 
		{
			// A failure to get the session or to queue the job is only logged; the toggle already
			// applied to the control stays in place.
			Logger.getLogger(getClass()).error(e.getMessage(),e); 
		}
		return null;
	}


	@Override
	public void updateElement(UIElement element, Map parameters) {
		
		boolean hideRemoves = false;
        final IEffectivityChangeControl effectivityChangeControl = getEffectivityChangeControl();
        if (effectivityChangeControl != null)
        {
            hideRemoves = effectivityChangeControl.hideRemoveIcons();
        }
        // The item is left unchecked when no control is found.
        element.setChecked(hideRemoves);
	}
	
    private IEffectivityChangeControl getEffectivityChangeControl()
    {
        // Rebuilds the cache when it was never set or its referent was collected; with no viewer
        // application the old reference stays as it is and null is returned.
        if (m_effectivityChangeControl == null || m_effectivityChangeControl.get() == null)
        {
            AbstractAIFUIApplication activeApplication = AIFUtility.getCurrentApplication();
            if (activeApplication instanceof AbstractBOMLineViewerApplication)
            {
                AbstractBOMLineViewerApplication pseAppl = (AbstractBOMLineViewerApplication) activeApplication;
                IEffectivityChangeControl changeBtn = pseAppl.getEffectivityChangeControl();
                m_effectivityChangeControl = new SoftReference<IEffectivityChangeControl>(changeBtn);
            }
        }
        return m_effectivityChangeControl != null ? m_effectivityChangeControl.get() : null;
    }	    
	

	
	  private class IC_SetPreferenceJob extends AbstractAIFOperation {

	        private String m_hideKey;  

	        public IC_SetPreferenceJob(String strHideKey) {
	            super("Setting preference");
	            m_hideKey = strHideKey;
	        }

	        public void executeOperation() throws Exception {
               
	            // Writes the captured hide key through IncrementalChangeUtil when the session runs
	            // the operation.
	            IncrementalChangeUtil.setHideRemoves(m_hideKey);
	        }
    	}
}

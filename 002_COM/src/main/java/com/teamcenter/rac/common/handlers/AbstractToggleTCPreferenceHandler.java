/*
 * Base for menu toggles bound to one boolean Teamcenter preference named by getPreference. Running
 * the command queues an operation on the session that writes the opposite of the current value. It
 * then asks the UI to refresh the command's elements, which calls updateElement to set the checked
 * state from the preference again. The preference service is looked up through OSGi on each use;
 * when it is missing, the toggle reads as off and no value is written.
 */
package com.teamcenter.rac.common.handlers;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aifrcp.AbstractRACUtilPlugin;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;

import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.menus.UIElement;

public abstract class AbstractToggleTCPreferenceHandler extends AbstractHandler implements IElementUpdater
{
	protected static Logger logger = Logger.getLogger(AbstractToggleTCPreferenceHandler.class);
	
    private String m_commandId;
    
    protected abstract String getPreference();
    
    
	@Override
	public Object execute(ExecutionEvent a_event) throws ExecutionException
	{
        try
        {
        	// Kept so the queued operation can refresh only this command's menu elements.
        	m_commandId = a_event.getCommand().getId();        	
            Activator.getDefault().getSession().queueOperation(new setPreferenceOp());
        }
        catch (Exception e)
        {
            MessageBox.post(e);
        }

		return null;
	}
	
	
	public void updateElement(UIElement a_element, Map a_parameters)
    {
        a_element.setChecked(isShowing());
    }
	
    private class setPreferenceOp extends AbstractAIFOperation
    {
        public setPreferenceOp()
        {
            // The progress text comes from the registry key setPreference.MSG for this class.
            super(Registry.getRegistry(AbstractToggleTCPreferenceHandler.class).getString("setPreference.MSG"));
        }

        public void executeOperation() throws Exception
        {
            // Writes the inverse of the current value: if the preference is true, "0" is stored,
            // otherwise "1".
            String value = isShowing() ? "0" : "1";
            
            try
            {
                TCPreferenceService prefService = AbstractToggleTCPreferenceHandler.getPrefService();
                if (prefService != null)
                    prefService.setString(0, getPreference(), value);
                
                // Refreshing triggers updateElement so the check mark matches the new value;
                // without a command ID every element is refreshed.
                if (m_commandId != null)
                {
                    AbstractRACUtilPlugin.refreshElements(m_commandId);
                }
                else
                {
                	AbstractRACUtilPlugin.refreshElements();                    
                }
            }
            catch (TCException e)
            {
                // A failed write is only logged, and the refresh above is skipped.
                logger.error(e.getLocalizedMessage(), e);
            }
        }
    }
    
    
    public static TCPreferenceService getPrefService()
    {
        TCPreferenceService prefService = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
        return prefService;
    }
    
    /************
     * Determine if the preference is true or false
     * @return true if the preference returned by getPreference() is true.
     */
    private boolean isShowing()
    {
        boolean showing = false;
        TCPreferenceService prefService = getPrefService();
		if (prefService != null)
		{
			showing = prefService.isTrue(0, getPreference());
		}
        return showing;
    }
}

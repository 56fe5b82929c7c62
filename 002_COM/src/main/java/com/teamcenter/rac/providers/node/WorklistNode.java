/*
 * Gives the active perspective session user's inbox as a first-level navigator node, wrapped in an
 * AIFComponentContext whose other two arguments are null. It returns null when the active session
 * is not a TCSession or when the inbox lookup throws.
 */
package com.teamcenter.rac.providers.node;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import org.apache.log4j.Logger;

/**
 * Provides the current session's InBox as a first level node.
 * 
 *
 */
public class WorklistNode implements IFirstLevelNodeDescriptor
{
    public Object getData()
    {
        Object data = null;
        AbstractAIFSession session = Activator.getDefault().getSessionService().getActivePerspectiveSession();
        if (session instanceof TCSession)
        {    
            try
            {
                TCComponent inBox = ((TCSession)session).getUser().getUserInBox();
                data = new AIFComponentContext(null, inBox, null);
            }
            catch (TCException e)
            {
                // The exception is logged under its class name, and null is returned.
                Logger.getLogger(getClass()).error(e.getClass().getName(), e);
            }
        }
        return data;
    }
}

/*
 * Gives the active perspective session's home folder as a first-level navigator node, wrapped in
 * an AIFComponentContext whose other two arguments are null. It returns null when the active
 * session is not a TCSession or when the folder lookup throws.
 */
package com.teamcenter.rac.providers.node;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import org.apache.log4j.Logger;

/**
 * Provides the current session's Home Folder as a first level node.
 * 
 *
 */
public class HomeFolderNode implements IFirstLevelNodeDescriptor
{
    /**
     * @return the Home Folder.
     */
    public Object getData()
    {
        Object data = null;
        AbstractAIFSession session = Activator.getDefault().getSessionService().getActivePerspectiveSession();
        if (session instanceof TCSession)
        {    
            try
            {
               TCComponentFolder home = ((TCSession)session).getUser().getHomeFolder();
               data = new AIFComponentContext(null, home, null);
            }
            catch (TCException e)
            {
                // The exception is logged with its class name, and data stays null, so the caller
                // gets null.
                Logger.getLogger(getClass()).error(e.getClass().getName(), e);
            }
        }
        return data;
    }
}

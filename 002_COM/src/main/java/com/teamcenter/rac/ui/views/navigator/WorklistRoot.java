/*
 * Represents the Worklist first-level navigator node, backed by the current user's inbox. The
 * inbox context is resolved when the node is created and looked up again in getAdapter while it is
 * still null. toString shows the inbox, or the localized Worklist label while no inbox is known.
 */
package com.teamcenter.rac.ui.views.navigator;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.providers.node.IFirstLevelNodeDescriptor;
import com.teamcenter.rac.util.AdapterUtil;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;

public class WorklistRoot implements IAdaptable, IFirstLevelNodeDescriptor {

    private static Logger logger = Logger.getLogger(WorklistRoot.class);
    /**
     * Stays null when the active perspective session is not a TCSession or when the inbox lookup
     * fails.
     */
    private AIFComponentContext userInboxCtxt = getUserInBox();
    
    private static final String WORKLIST_DISPLAY_NAME = Messages.getString("WorklistRoot.WORKLIST_DISPLAY_NAME");
    
    public String toString() {
        if (userInboxCtxt == null)
            return WORKLIST_DISPLAY_NAME;
        else
            return userInboxCtxt.toString();
    }

    /**
     * Wraps the inbox component in a context with no parent and no context value; a TCException is
     * logged, and the method then returns null.
     */
    private AIFComponentContext getUserInBox() {

        AIFComponentContext result = null;

        AbstractAIFSession session = Activator.getDefault().getSessionService().getActivePerspectiveSession();
        if (session instanceof TCSession) {
            TCComponent inbox = null;

            try {
                inbox = ((TCSession) session).getUser().getUserInBox();
                result = new AIFComponentContext(null, inbox, null);
                
            } catch (TCException e) {
                logger.error(e.getClass().getName(), e);
            }
        }
        return result;
    }

    /**
     * Retries the inbox lookup while it has not yet succeeded, then delegates adaptation of the
     * inbox context to AdapterUtil.
     */
    public Object getAdapter(Class adapter) {
        if (userInboxCtxt == null)
            userInboxCtxt = getUserInBox();
        return AdapterUtil.getAdapter(this.userInboxCtxt, adapter);
    }

    public Object getData() {
        return this;
    }

}

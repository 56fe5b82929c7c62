/*
 * Provides the root of a tree view as a single element. The root is either the current user's home
 * folder or a given BOM line, and it can be adapted to other types on request. The no-argument
 * constructor picks a Teamcenter session through the OSGi session service; getElements and
 * getAdapter only read the stored root.
 */
package com.teamcenter.rac.viewer.provider;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.providers.node.IRootNode;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.viewer.Activator;

import org.apache.log4j.Logger;

public class TreeViewRoot implements IRootNode {

    private static final Logger logger = Logger.getLogger(TreeViewRoot.class);

    private InterfaceAIFComponent root;

    private TCSession session;

    public TreeViewRoot() 
    {
        // The root node is the home folder of the user of the chosen session.

        // Get the current perspective and see if its session is a TCSession, if not then return the
        // first TCSession found.
        try
        {
            ISessionService sessionService = (ISessionService)OSGIUtil.getService(
                Activator.getDefault(),
                ISessionService.class.getName());
            AbstractAIFSession activeSession = sessionService.getActivePerspectiveSession();
            if ( activeSession instanceof TCSession )
            {
                this.session = (TCSession)activeSession;
            }
            else
            {
                // Falls back to the TCSession registered under its class name when the active
                // perspective's session is some other kind.
                this.session = (TCSession)sessionService.getSession(TCSession.class.getName());
            }
            this.root = this.session.getUser().getHomeFolder();
        } catch (TCException e) {
            logger.error(e.getClass().getName(), e);
        } catch (Exception e) {
            logger.error(e.getClass().getName(), e);
        }        
    }

    /**
     * Leaves session unset; the other methods use only root.
     */
    public TreeViewRoot( TCComponentBOMLine rootLine ) {
        root = rootLine;
    }

    @Override
    public Object[] getElements() {
        return new Object[] { new AIFComponentContext( null, root, null ) };
    }

    @Override
    public Object getAdapter( Class adapter ) {

        // Array requests adapt root to the array's component type and wrap the result in a
        // one-element Object array. For example, asking for X[] returns {adaptedX}.
        if (adapter.isArray()) {
            Class nestedClass = adapter.getComponentType();
            if (root != null) {
                Object result = AdapterUtil.getAdapter( root, nestedClass );
                if (result != null) {
                    return new Object[] { result };
                }
            }
        }
        else {
            if (root != null) {
                Object result = AdapterUtil.getAdapter( root, adapter );
                if (result != null)
                    return result;
            }
        }
        return null;
    }
}

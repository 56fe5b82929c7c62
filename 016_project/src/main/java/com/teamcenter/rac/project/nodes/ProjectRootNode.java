/*
 * Holds the project components that callers add and returns them as the project tree's top-level
 * elements. Its label is a formatted message built from the project type's display name in the
 * current session.
 */
package com.teamcenter.rac.project.nodes;

import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.project.Messages;
import com.teamcenter.rac.project.plugin.Activator;
import com.teamcenter.rac.providers.node.IRootNode;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Platform;

/**
 * Creates the first level nodes in the project tree.
 *
 */
public class ProjectRootNode implements IRootNode {

	/** Log4j variable */
	private static final Logger logger = Logger.getLogger(ProjectRootNode.class);
    
    /**
     * Grows only through addChildren; callers add projects and nothing here removes them.
     */
    private List<TCComponentProject> m_children = new ArrayList<TCComponentProject>(0);
    
    public Object[] getElements() {
        
        return m_children.toArray();
        
    }
    
    public void addChildren(List<TCComponentProject> children) {
        
        m_children.addAll(children);
        
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        
		// Looks up the session each time the label is built, rather than keeping it.
		return Messages.getFormattedString("projectTree.TITLE", new Object[]{TCComponentProject.getDisplayName(getTCSession())}); //$NON-NLS-1$
    }
    
	/**
	 * @return The active TCSession object
	 */
	private TCSession getTCSession() {
		try {
			// On failure, the error is logged and null is returned, and toString passes that null
			// on.
			return (TCSession) Activator.getDefault().getSessionService().getSession(TCSession.class.getName(), false);
		} catch (Exception exc) {
			logger.error(exc.getLocalizedMessage(), exc);
		}

		return null;
	}

    public Object getAdapter(Class adapter) {
        return Platform.getAdapterManager().getAdapter(this, adapter);
    }

}

/*
 * Supplies the current user's inbox contents as the children of a worklist root. The session is
 * looked up once, at construction. Each getChildren call fetches the inbox children again and
 * preloads the viewer's column properties for them. getElements and hasChildren both go through
 * getChildren, so each of them repeats the fetch.
 */
package com.teamcenter.rac.ui.views.providers;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.providers.PropertiesLoader;
import com.teamcenter.rac.ui.views.navigator.WorklistRoot;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class MyWorklistContentProvider implements ITreeContentProvider {

	private TCSession m_session;
	private Viewer m_viewer;

	private static final Logger logger = Logger.getLogger(MyWorklistContentProvider.class);
	
	public MyWorklistContentProvider() {
		m_session = getTCSession();
	}
	
	public Object[] getChildren(Object parentElement) {
		
		AIFComponentContext[] objects = null;
		// Elements other than the worklist root have no children.
		if (parentElement instanceof WorklistRoot) {
			try {
				objects = m_session.getUser().getUserInBox().getChildren();
				if (objects != null && objects.length > 0) {
					Object columnProperties[] = null;
					// Column properties are passed only when the viewer is a ColumnViewer;
					// otherwise null is passed.
					if (m_viewer instanceof ColumnViewer) {
						columnProperties = ((ColumnViewer) m_viewer).getColumnProperties();
					}
					
					PropertiesLoader.getInstance().loadProperties(objects, 
							columnProperties, false);
				}
				
			}
			catch (Exception e) {
				logger.error(e.getClass().getName(), e);
			}
		}
		
		
		return objects == null ? new Object[0] : objects;
	}

	public Object getParent(Object element) {
		
		return null;
	}

	public boolean hasChildren(Object element) {
	
		// Reruns the full fetch and property load just to test for emptiness.
		if (getChildren(element).length > 0)
			return true;
		return false;
	}

	public Object[] getElements(Object inputElement) {
		
		return getChildren(inputElement);
	}

	public void dispose() {
		
		
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// The viewer is kept only so getChildren can read its column properties.
		m_viewer = viewer;
		
		
	}

    /**
     * Returns null when the lookup throws, after logging the error; a null session then makes
     * later inbox fetches fail into their own catch blocks.
     */
    protected static TCSession getTCSession() {
        TCSession session = null;
        try {
        	session = (TCSession) Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
        }
        catch (Exception e) {
			logger.error(e.getClass().getName(), e);
		}
		return session;
    }
	
}

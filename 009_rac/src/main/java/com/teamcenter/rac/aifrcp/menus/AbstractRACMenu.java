/*
 * Base menu manager that hides itself while the Teamcenter perspective (id
 * com.teamcenter.rac.aifrcp.perspective) is active in its window. The constructor registers a
 * private perspective listener on the window and then calls the subclass hook initialize.
 * isVisible combines the superclass visibility with the listener's flag, which starts false, so
 * the menu shows until the first perspective event. Because initialize runs inside this
 * constructor, it runs before the subclass's own field initializers and constructor body.
 */
package com.teamcenter.rac.aifrcp.menus;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

public abstract class AbstractRACMenu extends MenuManager {

    private IWorkbenchWindow window;
    /**
     * Each menu has its own listener, added to the window passed in. Its flag therefore follows
     * the latest perspective event from that window only.
     */
    private IC_PerspectiveListener perspectiveListener = new IC_PerspectiveListener();
    
    /**
     * @param text
     * @param id
     */
    public AbstractRACMenu(String text, String id, IWorkbenchWindow window) {
        super(text, id);
        this.window=window;
        window.addPerspectiveListener(perspectiveListener);
        initialize();
    }

    protected abstract void initialize();
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.action.ContributionItem#isVisible()
     */
    public boolean isVisible() {
        if (!super.isVisible()) {
            return false;
        }
        // For example, after that perspective is activated the flag is true and the menu hides;
        // activating any other perspective sets it false, so visibility falls back to the
        // superclass.
        return !perspectiveListener.isTeamcenterPerspective();
    }
    
    protected IWorkbenchWindow getWindow() {
        return this.window;
    }
    protected void setWindow(IWorkbenchWindow window) {
        // The listener stays registered on the window given to the constructor; changing the
        // window here does not move it.
        this.window=window;
    }
    
    private static class IC_PerspectiveListener implements IPerspectiveListener {

        private boolean teamcenterPerspective;
        /* (non-Javadoc)
         * @see org.eclipse.ui.IPerspectiveListener#perspectiveActivated(org.eclipse.ui.IWorkbenchPage, org.eclipse.ui.IPerspectiveDescriptor)
         */
        public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
            setTeamcenterPerspective("com.teamcenter.rac.aifrcp.perspective".equals(perspective.getId()));
        }

        /* (non-Javadoc)
         * @see org.eclipse.ui.IPerspectiveListener#perspectiveChanged(org.eclipse.ui.IWorkbenchPage, org.eclipse.ui.IPerspectiveDescriptor, java.lang.String)
         */
        public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective, String changeId) {
            // Activations and changes both recompute the flag from the perspective id alone;
            // changeId does not affect it.
            setTeamcenterPerspective("com.teamcenter.rac.aifrcp.perspective".equals(perspective.getId()));
        }
        
        /**
         * @return the teamcenterPerspective
         */
        public boolean isTeamcenterPerspective() {
            return teamcenterPerspective;
        }
        /**
         * @param teamcenterPerspective the teamcenterPerspective to set
         */
        protected void setTeamcenterPerspective(boolean teamcenterPerspective) {
            this.teamcenterPerspective = teamcenterPerspective;
        }
    }
}

package com.teamcenter.rac.aif;

import com.teamcenter.rac.aif.kernel.AIFKernel;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

/**
 * The AIFDesktopManager creates and manages the AIF desktop.
 * <p>
 * Only a single AIFDesktop is kept; <code>newDesktop()</code> creates it on first use and returns
 * the same instance afterwards.
 * 
 * @see AbstractAIFApplication
 * @see AIFPortal
 * @see AIFDesktop
 * @see AIFKernel
 */
public class AIFDesktopManager {
    private final AIFPortal m_portal;
    private AIFApplicationLinker m_applicationLinker;
    /**
     * The current desktop
     */
    private AIFDesktop m_currentDesktop;

    /**
     * Creates a desktop manager for the given portal.
     *
     * @param aif The AIFPortal
     * @see com.teamcenter.rac.aif.AIFPortal
     */

    public AIFDesktopManager(AIFPortal aif) {
        m_portal = aif;
    }

    /**
     * The desktop is hidden and disposed only when exitDesktop() returns true.
     */
    public void exit(AIFDesktop desktop) {
        if (desktop.exitDesktop())
            removeAIFDesktop(desktop);
    }

    /**
     * Created on first call; later calls return the same instance.
     */
    public AIFDesktop newDesktop() throws Exception {
        if (m_currentDesktop == null) {
            m_currentDesktop = new AIFDesktop(this);
        }
        return m_currentDesktop;
    }

    /**
     * Hidden before being disposed.
     */
    public void removeAIFDesktop(AIFDesktop aif) {
        aif.setVisible(false);
        aif.dispose();
    }

    public AIFPortal getAIF() {
        return m_portal;
    }
    
    /**
     * Determines if an AIFApplication of a particular type has been loaded.
     *
     * @param appName The name of the AIFApplication type to check.
     * @return <code>true</code> If application has been loaded.
     */

    public boolean isApplicationLoaded(String appName) {
        if (askApplication(appName) != null) {
            return true;
        }
        return false;
    }

    /**
     * Looks up a loaded application on the current desktop.
     *
     * @param appName The application name
     * @return The application if it is loaded, otherwise <code>null</code>
     */
    public AbstractAIFApplication askApplication(String appName) {
        // Null until a desktop exists or when the application is not loaded.
        if (m_currentDesktop != null) {
            AbstractAIFUIApplication app = m_currentDesktop.getApplicationManager().askApplication(appName);
            if (app != null) {
                return app;
            }
        }
        return null;
    }

    /**
     * Gets a reference to the AIFKernel of the portal.
     */

    public AIFKernel getKernel() {
        return (m_portal.getKernel());
    }

    /**
     * This is just a convenience method. Access to the Registry is provided by the AIFPortal reference that created
     * this manager.
     *
     * @return Reference to the Portal's registry.
     * @see com.teamcenter.rac.util.Registry
     */
    public Registry getRegistry() {
        return (m_portal.getRegistry());
    }

    /**
     * The active/current Desktop of this desktop manager..
     *
     * @return The active Desktop.
     */
    public AIFDesktop getActiveDesktop() {
        return m_currentDesktop;
    }

    /**
     * Alias of getActiveDesktop()
     * 
     * @return the current desktop.
     */
    public AIFDesktop getCurrentDesktop() {
        return m_currentDesktop;
    }

    /**
     * Created once from the class named by the registry key "applicationLinker". On any failure a
     * message is posted and a plain AIFApplicationLinker is cached, so the message appears only
     * once. m_currentDesktop may still be null as the message parent.
     */
    public AIFApplicationLinker getApplicationLinker() {
        if (m_applicationLinker == null) {
            try {
                m_applicationLinker = (AIFApplicationLinker) Instancer
                        .newInstance(getRegistry().getString("applicationLinker"));
            } catch (Exception e) {
                m_applicationLinker = null;
            }
            if (m_applicationLinker == null) {
                MessageBox.post(m_currentDesktop,
                        getRegistry().getString("unableToLoadLinker.MESSAGE"), getRegistry()
                                .getString("unableToLoadLinker.TITLE"), 2);
                m_applicationLinker = new AIFApplicationLinker();
            }
        }
        return m_applicationLinker;
    }
}

package com.teamcenter.rac.aif;

import com.teamcenter.rac.util.iToolBar;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;

import org.apache.log4j.Logger;

/**
 * @deprecated this is no longer used with SWT
 */
@Deprecated
public abstract class AbstractAIFUIApplicationToolBar extends iToolBar
{
    private static final Logger logger = Logger.getLogger(AbstractAIFUIApplicationToolBar.class);
    /**
     * The application is held weakly so this toolbar does not keep a closed application reachable.
     */
    private final Reference appRef;

    /**
     * @deprecated this is no longer used with SWT
     */
    @Deprecated
    public AbstractAIFUIApplicationToolBar(AbstractAIFUIApplication application)
    {
        appRef = new WeakReference(application);
    }

    /**
     * @deprecated this is no longer used with SWT
     */
    @Deprecated
    public JButton addToolBarButton(final String key)
    {
        // Logs a new Throwable so the log shows who still calls this Swing path; it never creates
        // a button and always returns null.
        logger.error("Toolbar no longer in Swing - " + key, new Throwable("callstack"));
        return null;
    }

    /**
     * @deprecated this is no longer used with SWT
     */
    @Deprecated
    protected JToggleButton addToolBarToggleButton(final String key)
    {
        logger.error("Toolbar no longer in Swing - " + key, new Throwable("callstack"));
        return null;
    }

    /**
     * @deprecated this is no longer used with SWT
     */
    @Deprecated
    public AbstractButton addToolBarButton(final JMenuItem menuItem)
    {
        logger.error("Toolbar no longer in Swing", new Throwable("callstack"));
        return null;
    }

    /**
     * Initialize a button.
     * 
     * @deprecated this is no longer used with SWT
     */
    @Deprecated
    protected void initializeButton(final String key, final AbstractButton button)
    {
        logger.error("Toolbar no longer in Swing - " + key, new Throwable("callstack"));
    }

    /**
     * Finds the button for the given key.
     * 
     * @deprecated this is no longer used with SWT
     */
    @Deprecated
    public AbstractButton findButton(final String key)
    {
        logger.error("Swing toolbar no longer exists! - " + key, new Throwable("callstack"));
        return null;
    }

    /**
     * @return {@link AbstractAIFUIApplication} of which menu is a part
     * @deprecated this is no longer used with SWT
     */
    @Deprecated
    protected AbstractAIFUIApplication getApp()
    {
        // Returns null once the application has been collected or if no reference exists.
        return appRef != null && appRef.get() != null ? (AbstractAIFUIApplication) appRef.get() : null;
    }

    /**
     * @deprecated not used in SWT
     */
    @Deprecated
    public void enableSaveButton()
    {

    }

    /**
     * @deprecated not used in SWT
     */
    @Deprecated
    public void disableSaveButton()
    {

    }

    /**
     * @deprecated not used in SWT
     * @return always <code>false</code>
     */
    @Deprecated
    public boolean isSaveButtonEnabled()
    {
        // Always false, even after enableSaveButton, because both save-button methods are empty.
        return false;
    }

}

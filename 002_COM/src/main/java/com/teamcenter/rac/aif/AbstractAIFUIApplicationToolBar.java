/*
 * Deprecated Swing toolbar base that holds its application only weakly. Every button method logs
 * an error with the caller's stack and returns null, and the save-button methods do nothing or
 * report false.
 */
package com.teamcenter.rac.aif;

import com.teamcenter.rac.util.iToolBar;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;

import org.apache.log4j.Logger;

@Deprecated
public abstract class AbstractAIFUIApplicationToolBar extends iToolBar {
    
    private final static Logger logger = Logger.getLogger(AbstractAIFUIApplicationToolBar.class);
    
    /**
     * A weak reference keeps the toolbar from holding its application in memory.
     */
    private final Reference appRef;

    
    @Deprecated
    public AbstractAIFUIApplicationToolBar(final AbstractAIFUIApplication _app) {
        // Raw types, so getApp must cast the referent back.
        appRef = new WeakReference(_app);
    }

    
    @Deprecated
    public JButton addToolBarButton(final String _id) {
        
        logger.error("Toolbar no longer in Swing - " + _id, new Throwable("callstack"));
        return null;
    }

    
    @Deprecated
    protected JToggleButton addToolBarToggleButton(final String _id) {     
        logger.error("Toolbar no longer in Swing - " + _id, new Throwable("callstack"));
        return null;
    }

    
    @Deprecated
    public AbstractButton addToolBarButton(final JMenuItem item) {
        logger.error("Toolbar no longer in Swing", new Throwable("callstack"));
        return null;
    }

    
    @Deprecated
    protected void initializeButton(final String _id, final AbstractButton _button) {
        logger.error("Toolbar no longer in Swing - " +_id, new Throwable("callstack"));
    }

    
    @Deprecated
    public AbstractButton findButton(final String _id) {
        
        logger.error("Swing toolbar no longer exists! - " + _id, new Throwable("callstack"));
        return null;
    }

    @Deprecated
    protected AbstractAIFUIApplication getApp() {
        AbstractAIFUIApplication app = null;

        // Returns null once the application has been garbage collected.
        if (appRef != null && appRef.get() != null) {
            app = (AbstractAIFUIApplication) appRef.get();
        }

        return app;
    }

    @Deprecated
    public void enableSaveButton() {
    }

    
    @Deprecated
    public void disableSaveButton() {
     
    }

    
    @Deprecated
    public boolean isSaveButtonEnabled() {
        return false;
    }

}

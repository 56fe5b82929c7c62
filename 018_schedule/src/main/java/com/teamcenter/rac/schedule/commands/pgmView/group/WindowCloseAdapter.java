package com.teamcenter.rac.schedule.commands.pgmView.group;

import com.teamcenter.rac.schedule.common.util.GuiUtil;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Custom Window Adapter that closes the window through GuiUtil
 * in the event of a window closing.
 * @see GuiUtil
 *
 */
public class WindowCloseAdapter extends WindowAdapter {

    /**
     * The event source must be a Window. The before hook runs while the window is still open, and
     * the after hook runs once GuiUtil has closed it.
     */
    public void windowClosing(WindowEvent e) {
    	Window w = (Window)e.getSource();
        executeBeforeWindowClose();           
        GuiUtil.closeWindow(w);
        executeAfterWindowClose();
    }

    /**
     * Override this method to implement any custom code that must be
     * completed before the window closes.
     */
    public void executeBeforeWindowClose(){};

    /**
     * Override this method to implement any custom code that must be
     *  executed after the window closes.
     */
    public void executeAfterWindowClose(){};
}

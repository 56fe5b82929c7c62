package com.teamcenter.rac.util;

import java.awt.Component;
import java.awt.Container;

/**
 * This implements a way for components to be notified when their container is closed.
 */
public class SignalOnClose {
    /**
     * Moves through the container, working with any components which implement InterfaceSignalOnClose.
     * @param cntnr
     * @see InterfaceSignalOnClose
     */
    public static void close(Container cntnr) {
        Component[] acmpnt = cntnr.getComponents();
        // A container is signaled before its children. cntnr must not be null.
        if (cntnr instanceof InterfaceSignalOnClose) {
            ((InterfaceSignalOnClose)cntnr).closeSignaled();
        }
        if (acmpnt == null) {
            return;
        }
        for (Component cmpnt : acmpnt) {
            // Child containers are signaled by the recursive call, so each component is signaled
            // once.
            if (cmpnt instanceof Container) {
                close((Container) cmpnt);
            }else if (cmpnt instanceof InterfaceSignalOnClose){
                ((InterfaceSignalOnClose)cmpnt).closeSignaled();
            }
        }
    }
}

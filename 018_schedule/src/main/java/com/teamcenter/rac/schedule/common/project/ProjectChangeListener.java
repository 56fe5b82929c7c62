/*
 * Listener for project changes that also reports a priority. LEVEL1 is 0 and LEVEL2 is 1.
 */
package com.teamcenter.rac.schedule.common.project;

import java.rmi.RemoteException;
import java.util.EventListener;

import javax.swing.event.ChangeEvent;

public interface ProjectChangeListener extends EventListener {

    final static int LEVEL1 = 0;
    final static int LEVEL2 = 1;

    public void projectChanged(ChangeEvent event) throws RemoteException;

    public int getProjectChangedPriority();
}

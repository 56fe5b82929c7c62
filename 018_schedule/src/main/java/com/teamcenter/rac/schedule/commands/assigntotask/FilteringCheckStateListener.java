/*
 * Keeps the elements of a CheckboxTableViewer checked when built with enforcement on, by setting
 * each element back to checked whenever its check state changes; with enforcement off it does
 * nothing.
 */
package com.teamcenter.rac.schedule.commands.assigntotask;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;

public class FilteringCheckStateListener implements ICheckStateListener {

    private boolean enforceOn = false;
    
    public FilteringCheckStateListener(boolean enforce) {
        enforceOn = enforce;
    }
    
    @Override
    public void checkStateChanged(CheckStateChangedEvent event) 
    {
        // The flag is set once in the constructor and never changes afterwards.
        if(enforceOn)
        {
            Object element = event.getElement();  // this is our selection

            Object cbv = event.getSource();

            // Keep the element checked
            if (element != null && cbv != null && cbv instanceof CheckboxTableViewer)
                ((CheckboxTableViewer)cbv).setChecked(element, true);
        }
    }
}

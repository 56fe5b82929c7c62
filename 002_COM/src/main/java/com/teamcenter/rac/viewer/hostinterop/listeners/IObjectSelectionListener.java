package com.teamcenter.rac.viewer.hostinterop.listeners;

import com.teamcenter.rac.kernel.TCComponent;

import java.util.List;

/**
 * IObjectSelectionListener interface UI class as viewer
 */
public interface IObjectSelectionListener
{
    /**
     * The method is called when a new selections are received by viewer
     *
     * @param aSelectedObjs is the selected objects
     */
    void newSelections( List<TCComponent> aSelectedObjs );
}

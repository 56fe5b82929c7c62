package com.teamcenter.rac.services;

import javax.swing.JPanel;

import org.eclipse.ui.part.ViewPart;

/**
 * Interface for Aspect's UI related service
 * 
 *
 */
public interface IAspectUIService {
	/**
	 * To get the UI indented to be shown in the application view, part of either navigator or rich client.
	 * The UI will also include a context tool bar which enables the application specific operations like
	 * open, show properties, etc.
	 * 
	 * @return the main panel
	 */
    JPanel getMainPanel();
    
    /**
     * To get the eclipse view part
     * 
     * @return view part
     */
    ViewPart getApplicationView();
    
    /**
	 * Notifies the ui component to perform an user action, which gets triggered from external
	 * 
	 * @param actionKey
	 *            (like refresh, reset, empty, find, open, printReport, etc.)
	 */
    void performAction(String actionKey);
}

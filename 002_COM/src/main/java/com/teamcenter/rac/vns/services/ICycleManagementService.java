package com.teamcenter.rac.vns.services;

import com.teamcenter.rac.vns.model.CycleColorPatternSet;

import java.util.List;

import org.eclipse.ui.IWorkbenchWindow;

/**
 * Until the preference page has been visited, both the available and the selected lists equal the
 * default list. The preference page pushes the user's choice back through
 * setSelectedCycleColorPatternSets.
 */
public interface ICycleManagementService {

	/**
	 * Get the available cycle color/pattern sets.  If the preference page has not 
	 * been visited, then this will be the default list of cycle colors.
	 * 
	 * @return the available cycle color/pattern sets
	 */
	public List<CycleColorPatternSet> getAvailableCycleColorPatternSets();
	
	/**
	 * Get the default cycle color/pattern map (i.e. if the preference page
	 * has never been visited).
	 * 
	 * @return the default cycle color/pattern set map
	 */
	public List<CycleColorPatternSet> getDefaultCycleColorPatternSets();
	
	/**
	 * Get the selected cycle color/pattern sets.  If the preference page has not been
	 * visited, then this will be the default list of cycle colors.
	 * 
	 * @return the selected cycle color/pattern set list
	 */
	public List<CycleColorPatternSet> getSelectedCycleColorPatternSets();
	
	/**
	 * Update for summary changes to the cycle color/pattern sets (i.e. this
	 * method is called by the preference page when changes to the preferences have
	 * been requested).  If the preference page has never been visited,
	 * then this will be the default list of cycle colors.
	 * 
	 * @param workbenchWindow
	 * @param cycleColorPatternSets the selected cycle color/pattern sets
	 */
	public void setSelectedCycleColorPatternSets(IWorkbenchWindow workbenchWindow, List<CycleColorPatternSet> cycleColorPatternSets);
}

package com.teamcenter.rac.vns.services;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;

/**
 * getPerspective2NextCycleIndexMap returns the model's own map, not a copy. Writes change the
 * model, so a read-only pass should work on a copy. setPerspectiveActive with resetNextCycleIndex
 * true restarts that perspective's next cycle index at 0.
 */
public interface IViewNetworkModelService {

	/**
	 * MAP_ACTIVE and MAP_SAVED are the only mapID values defined here. Every getter and reset
	 * taking a mapID works on the map set it selects, so the two sets are read and changed
	 * separately.
	 */
	public static final int MAP_ACTIVE = 0;
	public static final int MAP_SAVED = 1;
	
	/**
	 * Fire the cycle index changed event.
	 * 
	 * @param activePage the active workbench page
	 * @param oldViewReference the view reference with a cycle index change
	 * @param oldCycleIndex the cycle index
	 */
	public void fireCycleIndexChanged(IWorkbenchPage activePage, IViewReference oldViewReference, int oldCycleIndex);
	
	/**
	 * Get the primary view reference active perspectives.
	 * 
	 * @return the active perspective set
	 */
	public Set<String> getActivePerspectives();
	
	/**
	 * Get the next primary view reference for this window's active
	 * perspective.
	 * 
	 * @return the next cycle index.  
	 */
	public int getNextCycleIndex(String perspectiveID);
	
	/**
	 * Get the map used to collect the next primary view reference index for 
	 * each active perspective.  This is a direct
	 * component of the underlying model.  If you need to do a pass only, then 
	 * creating a copy of the map is a good idea.
	 * 
	 * @return the active perspective to primary view reference index map
	 */
	public Map<String,Integer> getPerspective2NextCycleIndexMap(int mapID);

	/**
	 * Get the map of secondary view pattern branch point identifiers to map of 
	 * secondary IDs themselves mapped to a list of view references.  This is 
	 * used collect when the view network branches and collects several secondary
	 * views, for example the Data cycle.
	 * 
	 * @param mapID the map ID
	 * @return the map
	 */
	public Map<String,Map<String,Integer>> getPerspective2PrimaryIDMap(int mapID);
	
	/**
	 * Get the map of secondary view pattern branch point identifiers to map of 
	 * secondary IDs themselves mapped to a list of view references.  This is 
	 * used collect when the view network branches and collects several secondary
	 * views, for example the Data cycle.
	 * 
	 * @return the map of secondary view references mapped from perspective
	 */
	public Map<String,Map<String,Integer>> getPerspective2SecondaryIDMap(int mapID);

	/**
	 * Get the map of all the view (reference) composite contributions.
	 * 
	 * @return the map of view references mapped to composite contribution (entry)s
	 */	
	public Map<String,List<IContributionEntry>> getViewKey2ContributionEntryListMap(int mapID);
	
	/**
	 * Get the map of primary view references mapped to cycle index
	 * 
	 * @param mapID the map ID
	 * @return the map to be used to map view reference to its cycle index
	 */
	public Map<String,Integer> getViewKey2CycleIndexMap(int mapID);
	
	/**
	 * Get the map used to record the fact that a view is a composite
	 * view instance.
	 * 
	 * @param mapID the map ID
	 * @return the map recording the composite views
	 */
	public Map<String,Boolean> getViewKey2IsCompositeMap(int mapID);

	/**
	 * Get the map used to record the fact that a view is a primary
	 * view instance.
	 * 
	 * @param mapID the map ID
	 * @return the map recording the primary views
	 */
	public Map<String,Boolean> getViewKey2IsPrimaryMap(int mapID);
	
	/**
	 * Get the map used to record the fact that a view is a secondary
	 * view instance.
	 * 
	 * @param mapID the map ID
	 * @return the map recording the secondary views
	 */
	public Map<String,Boolean> getViewKey2IsSecondaryMap(int mapID);
	
	/**
	 * Get the view reference mapped to main local IDs.
	 * 
	 * @param mapID the map ID
	 * @return the map to be used to map view reference to its main local ID
	 */
	public Map<String,String> getViewKey2MainLocalIDMap(int mapID);
	
	/**
	 * Get the view reference mapped to primary IDs.
	 * 
	 * @param mapID the map ID
	 * @return the map to be used to map view reference to its primary ID
	 */
	public Map<String,String> getViewKey2PrimaryIDMap(int mapID);
	
	/**
	 * Get the view reference mapped to primary up IDs.
	 * 
	 * @param mapID the map ID
	 * @return the map to be used to map view reference to its parent primary ID
	 */
	public Map<String,String> getViewKey2PrimaryUpIDMap(int mapID);

	/**
	 * Get the view reference mapped to selection lock enable flag.
	 * 
	 * @param mapID the map ID
	 * @return the selection lock enable flag
	 */
	public Map<String,Boolean> getViewKey2SelectionLockEnabledMap(int mapID);

	/**
	 * Is the perspective active?
	 * 
	 * @param perspectiveID perspective ID the perspective ID
	 * @return is the perspective active?
	 * 
	 */
	public boolean isPerspectiveActive(String perspectiveID);
	
	/**
	 * Reset the next cycle index for this perspective.
	 * 
	 * @param mapID the map ID
	 * @param perspectiveID the perspective ID
	 */
	public void resetPerspectiveNextCycleIndex(int mapID, String perspectiveID);
	
	/**
	 * Reset the primary view to secondary view map for this perspective.
	 * 
	 * @param mapID the map ID
	 * @param perspectiveID the perspective ID
	 */
	public void resetPerspectiveViewPrimaryIDMap(int mapID, String perspectiveID);
	
	/**
	 * Reset the primary view to secondary view map for this perspective.
	 * 
	 * @param mapID the map ID
	 * @param perspectiveID the perspective ID
	 */
	public void resetPerspectiveViewSecondaryIDMap(int mapID, String perspectiveID);
	
	/**
	 * Set the perspective to have primary reference running in it (i.e. it is active).
	 * 
	 * @param perspectiveID perspective ID the perspective ID
	 * @param resetNextCycleIndex reset the perspective's next cycle index to 0
	 */
	public void setPerspectiveActive(String perspectiveID, boolean resetNextCycleIndex);
}

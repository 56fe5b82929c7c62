package com.teamcenter.rac.aifrcp;

/**
 * Supplies quick search object types. The internal names returned by getQuickSearchInternalNames
 * are the keys passed to the display name and tip methods.
 */
public interface QuickSearchContributor {

    /**
     * Get internal names for quick search objects.
     * <p>
     * @return String array that represents internal names of quick search objects
     */
	public String[] getQuickSearchInternalNames();
	
	/**
	 * Get display names for quick search objects.
	 * <p>
	 * @param internalName represents quick search object internal name
	 * @return String that represents quick search object display name
	 */
	public String getQuickSearchDisplayName(String internalName);

	/**
	 * Get default quick search object internal name
	 * <p>
	 * @return String - Internal name of the default object.
	 */
	public String getDefaultSearchInternalName();
	
	/**
	 * Get the tip message for the quick search object with the given internal name.
	 */
	public String getTipMessage(String internalName);
}

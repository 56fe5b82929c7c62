/*
 * Contract for supplying quick searches: their internal names, a default, and a display name and
 * tip per internal name.
 */
package com.teamcenter.rac.aifrcp;

public interface QuickSearchContributor
{
    public String[] getQuickSearchInternalNames();
    
    public String getQuickSearchDisplayName(String searchInternalName);
    
    public String getDefaultSearchInternalName();
    
	public String getTipMessage(String searchInternalName);
}

/*
 * Keeps TCCalRelInfo records by calendar ID. Adding a record whose ID is already present replaces
 * the old one, and getInfo returns null for an unknown ID.
 */
package com.teamcenter.rac.schedule.project.server.dataInterface;

import java.util.HashMap;

public class TCCalRelCache 
{
	HashMap<String,TCCalRelInfo> cache = null;
	public TCCalRelCache()
	{
		cache = new HashMap<String,TCCalRelInfo>();
	}
	
	public TCCalRelInfo getInfo(String calID)
	{
		return cache.get(calID);
	}
	
	public void add(TCCalRelInfo tcri)
	{
		cache.put(tcri.getCalID(), tcri);
	}

}

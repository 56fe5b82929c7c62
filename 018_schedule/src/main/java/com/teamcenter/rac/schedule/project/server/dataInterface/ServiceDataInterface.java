/*
 * Read-only view of a server reply: counts of created, deleted, updated and plain objects and of
 * partial errors, index access to each kind, and the UIDs as lists.
 */
package com.teamcenter.rac.schedule.project.server.dataInterface;

import java.util.List;

public interface ServiceDataInterface 
{
	public final static int INTERFACE_BEHAVIOUR_GETUPDATES=1;
	public final static int INTERFACE_BEHAVIOUR_GETDELETED=2;
	public final static int INTERFACE_BEHAVIOUR_GETCREATED=3;
	public final static int INTERFACE_BEHAVIOUR_GETIDS=4;
	/**
	 * Each sizeOf count bounds the index i of the matching get method, from 0 up to the count
	 * minus one.
	 */
	public int sizeOfCreatedObjects();
	public int sizeOfDeletedObjects();
	public int sizeOfUpdatedObjects();
	public int sizeOfPlainObjects();
	public int sizeOfPartialErrors();
	public Object getCreatedObject(int i);
	public String getCreatedObjectUid(int i);
	public String getDeletedObject(int i);
	public Object getUpdatedObject(int i);
	public Object getPartialError(int i);
	public String getUpdatedObjectUid(int i);
	public List<String> getUpdatedObjectIDs();
	public List<String> getDeletedObjectIDs();
	public List<String> getCreatedObjectIDs();
	public List<String> getAllIDs();
	
}

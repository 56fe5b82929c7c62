/*
 * Adapts a kernel ServiceData to ServiceDataInterface by forwarding every count and indexed lookup
 * to it, turning components into UIDs where a UID is asked for. With fire true, the constructor
 * fires a create event once on each non-null created component when the data is wrapped.
 */
package com.teamcenter.rac.schedule.project.server.dataInterface.rac;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.schedule.project.server.dataInterface.AbstractServiceDataInterface;
import com.teamcenter.rac.schedule.project.server.dataInterface.ServiceDataInterface;
import com.teamcenter.soa.client.model.ErrorStack;

public class RACServiceData extends AbstractServiceDataInterface implements ServiceDataInterface
{
	private ServiceData sData = null;
	
	public RACServiceData(ServiceData sData, boolean fire)
	{
		this.sData = sData;
		if (fire)
		{
		// The count is read once before the loop, and null created entries are skipped.
		int p = this.sData.sizeOfCreatedObjects();
		
			for (int i = 0 ; i < p;i++)
			{
				
				TCComponent next = this.sData.getCreatedObject(i);
				if (next != null)
				{
					next.fireComponentCreateEvent();
				}
				
			}
		}
	}
	
	
	@Override
	public Object getCreatedObject(int i)
	{
		
		return this.sData.getCreatedObject(i);
	}

	
	@Override
	public String getCreatedObjectUid(int i)
	{
		
		return getUid(this.sData.getCreatedObject(i));
	}
	
	
	@Override
	public String getDeletedObject(int i)
	{
	
		// Deleted objects come back as strings straight from the service data, with no component
		// lookup.
		return this.sData.getDeletedObject(i);
	}

	
	@Override
	public Object getUpdatedObject(int i)
	{
		
		return this.sData.getUpdatedObject(i);
	}
	
	@Override
	public String getUpdatedObjectUid(int i)
	{
	
		return getUid(this.sData.getUpdatedObject(i));
	}
	

	
	@Override
	public ErrorStack getPartialError(int i)
	{
		return sData.getPartialError(i);
	}
	
	@Override
	public int sizeOfCreatedObjects()
	{
		return this.sData.sizeOfCreatedObjects();
	}

	@Override
	public int sizeOfDeletedObjects()
	{
		return this.sData.sizeOfDeletedObjects();
	}

	@Override
	public int sizeOfPlainObjects()
	{
		return this.sData.sizeOfPlainObjects();
	}

	
	@Override
	public int sizeOfUpdatedObjects()
	{
		return this.sData.sizeOfUpdatedObjects();
	}
	
	@Override
	public int sizeOfPartialErrors()
	{
		return this.sData.sizeOfPartialErrors();
	}

	
	/**
	 * Gives null for a null component, so the UID getters don't throw on a missing entry.
	 */
	private String getUid(TCComponent tc)
	{
		if (tc != null)
		{
			return tc.getUid();
		}
		return null;
	}
	
}

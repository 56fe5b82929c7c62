/*
 * Creates tool objects and updates their fields through the ICCTTool stub. Each setter sends the
 * tool's UID and new value, then fires a property change event naming the affected property so
 * views of that tool refresh. A stub failure is converted by TCComponent.handleException and
 * thrown before the event, so listeners are told only about changes that succeeded.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTTool;
import com.teamcenter.soaictstubs.StringHolder;

import java.util.Date;

public class TCComponentToolType extends TCComponentType
{

	public TCComponentTool create(String name, String description, String classification, String vendor_name)
		throws TCException
	{
		StringHolder uidHolder = new StringHolder();
		StringHolder typeHolder = new StringHolder();
		ICCTTool stub = (ICCTTool)getStub();
		try
		{
			stub.create(name, description, classification, vendor_name, uidHolder, typeHolder);
		}
		catch(Exception e)
		{
			throw TCComponent.handleException(e);
		}
		TCComponentTool newComponent = (TCComponentTool)getTCComponent(uidHolder, typeHolder);
		// A create event is fired for the newly built tool, so views can show it.
		newComponent.fireComponentCreateEvent();
		return newComponent;
	}

	public void setName(TCComponentTool component, String name)
		throws TCException
	{
		ICCTTool stub = (ICCTTool)getStub();
		try
		{
			stub.setName(component.getUid(), name);
		}
		catch(Exception e)
		{
			throw TCComponent.handleException(e);
		}
		component.firePropertyChangeEvent("object_name");
	}

	public void setDescription(TCComponentTool component, String description)
		throws TCException
	{
		ICCTTool stub = (ICCTTool)getStub();
		try
		{
			stub.setDescription(component.getUid(), description);
		}
		catch(Exception e)
		{
			throw TCComponent.handleException(e);
		}
		component.firePropertyChangeEvent("object_desc");
	}

	public void setClassification(TCComponentTool component, String classification)
		throws TCException
	{
		ICCTTool stub = (ICCTTool)getStub();
		try
		{
			stub.setClassification(component.getUid(), classification);
		}
		catch(Exception e)
		{
			throw TCComponent.handleException(e);
		}
		// The event names "site_classification", the property this setter targets.
		component.firePropertyChangeEvent("site_classification");
	}

	public void setVendorName(TCComponentTool component, String name)
		throws TCException
	{
		ICCTTool stub = (ICCTTool)getStub();
		try
		{
			stub.setVendorName(component.getUid(), name);
		}
		catch(Exception e)
		{
			throw TCComponent.handleException(e);
		}
		component.firePropertyChangeEvent("vendor_name");
	}

	public void addInputFormat(TCComponentTool component, String format)
		throws TCException
	{
		ICCTTool stub = (ICCTTool)getStub();
		try
		{
			stub.addInputFormat(component.getUid(), format);
		}
		catch(Exception e)
		{
			throw TCComponent.handleException(e);
		}
		component.firePropertyChangeEvent("input_formats");
	}

	public void addOutputFormat(TCComponentTool component, String format)
		throws TCException
	{
		ICCTTool stub = (ICCTTool)getStub();
		try
		{
			stub.addOutputFormat(component.getUid(), format);
		}
		catch(Exception e)
		{
			throw TCComponent.handleException(e);
		}
		component.firePropertyChangeEvent("output_formats");
	}

	public void setRevision(TCComponentTool component, String version)
		throws TCException
	{
		ICCTTool stub = (ICCTTool)getStub();
		try
		{
			stub.setRevision(component.getUid(), version);
		}
		catch(Exception e)
		{
			throw TCComponent.handleException(e);
		}
		component.firePropertyChangeEvent("version");
	}

	/**
	 * Before sending, TCDateEncoder.getDateString converts the date to a string. The change event
	 * names "install_date".
	 */
	public void setReleaseDate(TCComponentTool component, Date date)
		throws TCException
	{
		ICCTTool stub = (ICCTTool)getStub();
		try
		{
			stub.setReleaseDate(component.getUid(), TCDateEncoder.getDateString(date));
		}
		catch(Exception e)
		{
			throw TCComponent.handleException(e);
		}
		component.firePropertyChangeEvent("install_date");
	}

	public void setSymbol(TCComponentTool component, String symbol)
		throws TCException
	{
		ICCTTool stub = (ICCTTool)getStub();
		try
		{
			stub.setSymbol(component.getUid(), symbol);
		}
		catch(Exception e)
		{
			throw TCComponent.handleException(e);
		}
		component.firePropertyChangeEvent("symbol_name");
	}
}

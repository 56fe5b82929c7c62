/*
 * Creates and looks up external attribute objects through the ICCTExternalAttribute stub. Stub
 * failures are converted into TCException, and the result is built from the two string holders the
 * stub fills.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTExternalAttribute;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentExternalAttributeType extends TCComponentType {
	
	public TCComponentExternalAttributeType()
	{
	
	}
	
	public TCComponentExternalAttribute create(String string1, String string2, String string3, int i1, int i2) throws TCException
	{
		StringHolder sh1 = new StringHolder();
		StringHolder sh2 = new StringHolder();
		ICCTExternalAttribute tccttexternalattribute = (ICCTExternalAttribute)getStub();
		try
		{
			// The three strings and two ints go to the server unchanged.
			tccttexternalattribute.create(string1, string2, string3, i1, i2, sh1, sh2);
		}
		catch(Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
		TCComponentExternalAttribute attribute = (TCComponentExternalAttribute)getTCComponent(sh1, sh2);
		// Only create fires the component-create event, after the object is built; find returns
		// the component without notifying listeners.
		attribute.fireComponentCreateEvent();
		return attribute;
	}
	
	public TCComponentExternalAttribute find(String s1, String s2, String s3) throws TCException
	{
		StringHolder sh1 = new StringHolder();
		StringHolder sh2 = new StringHolder();
		ICCTExternalAttribute tccttexternalattribute = (ICCTExternalAttribute)getStub();
		try
		{
			tccttexternalattribute.find(s1, s2, s3, sh1, sh2);
		}
		catch(Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
		return (TCComponentExternalAttribute)getTCComponent(sh1, sh2);
	}
}

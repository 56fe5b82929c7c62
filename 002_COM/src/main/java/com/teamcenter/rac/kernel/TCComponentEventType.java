/*
 * Makes the server calls for event objects through the ICCTEvent stub. Each method casts getStub()
 * to ICCTEvent and passes strings or the event's UID together with out-holders. Any exception is
 * converted into a TCException by TCComponent.handleException before the holders are read. create
 * and find turn their two string holders into a component with getTCComponent.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTEvent;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentEventType extends TCComponentType 
{
	public TCComponentEventType()
	{
	}

	public TCComponent create(String s, String s1, String s2)
		throws TCException
	{
		// The stub fills these two holders, and getTCComponent turns them into the returned
		// component.
		StringHolder sh = new StringHolder();
        StringHolder sh2 = new StringHolder();
        ICCTEvent stub = (ICCTEvent)getStub();

        try
        {
			stub.create(s, s1, s2, sh, sh2);
        }
        catch(Exception e)
        {
			throw TCComponent.handleException(e);
        }
		return getTCComponent(sh, sh2);
	}

	public void setId(TCComponentEvent event, String s)
		throws TCException
	{
        ICCTEvent stub = (ICCTEvent)getStub();
        try
        {
			// The event is identified on the server by its UID, and the value is sent unchanged.
			// Callers that go through TCComponentEvent.setId never pass null here.
			stub.setId(event.getUid(), s);
        }
        catch(Exception e)
        {
			throw TCComponent.handleException(e);
        }
	}

    public String askId(TCComponentEvent event)
            throws TCException
    {
        ICCTEvent stub = (ICCTEvent)getStub();
        String s = null;
        try
        {
            StringHolder outarg = new StringHolder();
			stub.askId(event.getUid(), outarg);
            // Reached only when the stub returned normally, since a failure is rethrown below; the
            // result is whatever the stub placed in the holder.
            s = outarg.value;
        }
        catch(Exception e)
        {
			throw TCComponent.handleException(e);
        }

        return s;
    }

	public void setDesc(TCComponentEvent event, String s)
		throws TCException
	{
        ICCTEvent stub = (ICCTEvent)getStub();
        try
        {
			stub.setDesc(event.getUid(), s);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
	}

	public String askDesc(TCComponentEvent event)
		throws TCException
	{
        StringHolder outarg = new StringHolder();
        ICCTEvent stub = (ICCTEvent)getStub();
        try
        {
			stub.askDesc(event.getUid(), outarg);
                
        }
        catch(Exception e)
        {
			throw TCComponent.handleException(e);
        }
		return outarg.value;
	}

	public TCComponent find(String s)
		throws TCException
	{
        StringHolder sh = new StringHolder();
        StringHolder sh2 = new StringHolder();
        ICCTEvent stub = (ICCTEvent)getStub();

        try
        {
			stub.find(s, sh, sh2);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
		return getTCComponent(sh, sh2);
	}
}

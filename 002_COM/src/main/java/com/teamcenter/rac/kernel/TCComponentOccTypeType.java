/*
 * Creates, renames and removes occurrence-type components through the ICCTOccType stub, then fires
 * the matching client event. A create fires a create event, a rename fires a property-change event
 * for "name", and a removal fires a delete event through the component manager. isValidOccurrence
 * checks a name against every existing occurrence type.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.soaictstubs.ICCTOccType;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentOccTypeType extends TCComponentType
{
    public TCComponentOccTypeType()
    {
    }

    public TCComponentOccType create(String s)
        throws TCException
    {
        StringHolder holder = new StringHolder();
        StringHolder holder1 = new StringHolder();
        // The stub is fetched before the try block, so an error in getStub is not passed through
        // handleException.
        ICCTOccType occTypeStub = (ICCTOccType)getStub();
        try
        {
            occTypeStub.create(s, holder, holder1);
        } catch (Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponentOccType tcComponent = (TCComponentOccType)getTCComponent(holder, holder1);
        tcComponent.fireComponentCreateEvent();
        return tcComponent;
    }

    public void remove(TCComponentOccType type)
        throws TCException
    {
        ICCTOccType occTypeStub = (ICCTOccType)getStub();
        try
        {
            occTypeStub.remove(type.getUid());
        } catch (Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // The delete event goes through the component manager, not the removed component, because
        // the object no longer exists on the server.
        getComponentManager().fireAIFComponentEvent(new AIFComponentDeleteEvent(type));
    }

    public void setName(TCComponentOccType type, String s)
        throws TCException
    {
        ICCTOccType occTypeStub = (ICCTOccType)getStub();
        try
        {
            occTypeStub.setName(type.getUid(), s);
        } catch (Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // Only the "name" property is announced, so listeners watching other properties are not
        // told about the change.
        type.firePropertyChangeEvent("name");
    }

    public boolean isValidOccurrence(String s)
    {
        try
        {
            // Matching is exact and case-sensitive on each component's toString; for example,
            // "MEConsumed" does not match "meconsumed". A TCException is printed and gives false.
            TCComponent components[] = getSession().getTypeComponent("PSOccurrenceType").extent();
            for(int i = 0; i < components.length; i++)
            {
                if(components[i].toString().equals(s))
                {
                    return true;
                }
            }

        } catch (TCException tcexception)
        {
            tcexception.printStackTrace();
        }
        return false;
    }
}

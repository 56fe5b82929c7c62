/*
 * Creates, deletes and renames occurrence-type components through the ICCTOccType stub, and checks
 * whether a given string names an existing occurrence type. Each changing method first calls the
 * stub and converts any failure with TCComponent.handleException. Only after the server call
 * succeeds does it fire the matching create, delete or property-change event, so listeners never
 * hear of a change the server rejected.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.soaictstubs.ICCTOccType;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentOccTypeType extends TCComponentType
{
    public TCComponentOccType create(String name)
            throws TCException
    {
        StringHolder uidHolder = new StringHolder();
        StringHolder typeHolder = new StringHolder();
        ICCTOccType stub = (ICCTOccType)getStub();
        try
        {
            // The server fills both holders, and the uid and type name are then passed to
            // getTCComponent to obtain the returned component.
            stub.create(name, uidHolder, typeHolder);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponentOccType occType = (TCComponentOccType)getTCComponent(uidHolder, typeHolder);
        occType.fireComponentCreateEvent();
        return occType;
    }

    public void remove(TCComponentOccType type)
            throws TCException
    {
        ICCTOccType stub = (ICCTOccType)getStub();
        try
        {
            stub.remove(type.getUid());
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        // The delete event goes out through the component manager rather than from the component,
        // and only after the server removal returned normally.
        getComponentManager().fireAIFComponentEvent(new AIFComponentDeleteEvent(type));
    }

    public void setName(TCComponentOccType type, String name)
            throws TCException
    {
        ICCTOccType stub = (ICCTOccType)getStub();
        try
        {
            stub.setName(type.getUid(), name);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        // Only the property name is sent with the event, with no old or new value.
        type.firePropertyChangeEvent("name");
    }

    /**
     * Matches by exact, case-sensitive equality with each instance's toString, so a null argument
     * simply yields false. A TCException is printed and also reported as false, the same answer as
     * no match.
     */
    public boolean isValidOccurrence(String occurrence)
    {
        try
        {
            // extent() returns every PSOccurrenceType instance, which the loop then scans one by
            // one until the first match.
            TCComponentType occurrenceType = getSession().getTypeComponent("PSOccurrenceType");
            TCComponent[] components = occurrenceType.extent();
            int count = components.length;
            for (int j = 0; j < count; j++)
            {
                TCComponent component = components[j];
                if (component.toString().equals(occurrence)) {
                    return true;
                }
            }
            return false;
        }
        catch (TCException e)
        {
            e.printStackTrace();
        }
        return false;
    }
}

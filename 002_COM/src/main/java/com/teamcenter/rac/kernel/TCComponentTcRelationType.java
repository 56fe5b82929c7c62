/*
 * Creates and removes relation types on the server through the ICCTTcRelation stub, then tells
 * client listeners about the change. createType fires a create event on the new type, and
 * removeType fires a delete event through the component manager. In both methods the event fires
 * only after the server call returns without an exception.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.soaictstubs.ICCTTcRelation;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentTcRelationType extends TCComponentType
{
    public TCComponentTcRelationType createType(String lpn) throws TCException
    {
        StringHolder componentuid = new StringHolder();
        StringHolder compclasid = new StringHolder();
        ICCTTcRelation iCCTTcRelation = (ICCTTcRelation)getStub();
        try
        {
            iCCTTcRelation.createType(lpn, componentuid, compclasid);

        }
        catch(Exception ae2)
        {
            throw TCComponent.handleException(ae2);
        }
        TCComponentTcRelationType tccomp = (TCComponentTcRelationType)getTCComponent(componentuid, compclasid);
        tccomp.fireComponentCreateEvent();
        return tccomp;
    }

    public void removeType(TCComponentTcRelationType tcrelationtype) throws TCException
    {
        ICCTTcRelation iCCTTcRelation = (ICCTTcRelation)getStub();
        try
        {
            iCCTTcRelation.removeType(tcrelationtype.getUid());

        }
        catch(Exception ae2)
        {
            throw TCComponent.handleException(ae2);
        }
        // The event is built from the argument passed in, so listeners receive the same object the
        // caller asked to remove.
        AIFComponentDeleteEvent aifcompdeleteevent = new AIFComponentDeleteEvent(tcrelationtype);
        getComponentManager().fireAIFComponentEvent(aifcompdeleteevent);
    }
}

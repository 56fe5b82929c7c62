/*
 * Handles the preference-update event by queueing an operation that writes the event's value
 * through TCPreferenceService, instead of writing during event delivery.
 */
package com.teamcenter.rac.services;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.util.OSGIUtil;

import org.apache.log4j.Logger;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class UpdatePreference
    implements EventHandler
{

    public UpdatePreference()
    {
    }

    @Override
	public void handleEvent(Event event)
    {
        // Events with any other topic are logged as errors and then ignored.
        if (!event.getTopic().equals("com/teamcenter/rac/aifrcp/Preference/UpdatePreference"))
        {
            Logger.getLogger(com.teamcenter.rac.services.UpdatePreference.class).error((new StringBuilder()).append("Unexcepted event: ").append(event).toString());
            return;
        } else
        {
            IOperationService operationService = OSGIUtil.getService(Activator.getDefault(), com.teamcenter.rac.aif.kernel.IOperationService.class);
            operationService.queueOperationLater(new AbstractAIFOperation(false) {

                @Override
				public void executeOperation()
                    throws Exception
                {
                    // The event properties are read when the operation runs. isArray must be a
                    // non-null Boolean, because unboxing fails otherwise. It decides whether
                    // PrefValue is cast to String[] or to String, so a mismatched value throws
                    // ClassCastException.
                    String PrefName = (String)event.getProperty("PrefName");
                    boolean isArray = ((Boolean)event.getProperty("isArray")).booleanValue();
                    try
                    {
                        TCPreferenceService prefServ = OSGIUtil.getService(Activator.getDefault(), com.teamcenter.rac.kernel.TCPreferenceService.class);
                        if(isArray)
                            prefServ.setStringValues(PrefName, (String[])event.getProperty("PrefValue"));
                        else
                            prefServ.setStringValue(PrefName, (String)event.getProperty("PrefValue"));
                    }
                    catch(TCException e)
                    {
                        // Only TCException is logged here; other exceptions leave
                        // executeOperation.
                        Logger.getLogger(com.teamcenter.rac.services.UpdatePreference.class).error(e.getLocalizedMessage(), e);
                    }
                }
            });
            return;
        }
    }
}

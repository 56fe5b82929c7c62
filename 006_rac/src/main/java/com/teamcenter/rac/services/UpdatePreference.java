/*
 * Handles the preference update topic by queuing an operation that writes a preference through
 * TCPreferenceService. The event properties PrefName, isArray and PrefValue are read only when the
 * operation runs, and any other topic is logged as an error instead of being thrown.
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
  public void handleEvent(final Event event)
  {
    if (event.getTopic().equals("com/teamcenter/rac/aifrcp/Preference/UpdatePreference")) {
      IOperationService operationService = (IOperationService)OSGIUtil.getService(Activator.getDefault(), IOperationService.class);
      AbstractAIFOperation op = new AbstractAIFOperation(false) {
        public void executeOperation() throws Exception {
          String prefName = (String)event.getProperty("PrefName");
          // isArray must be present: unboxing a missing Boolean throws NullPointerException.
          boolean isArray = ((Boolean)event.getProperty("isArray")).booleanValue();
          try {
            TCPreferenceService prefService = (TCPreferenceService)OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
            if (isArray) {
              // PrefValue must be a String[] when isArray is true and a String otherwise; a
              // mismatch throws ClassCastException.
              prefService.setStringValues(prefName, (String[])event.getProperty("PrefValue"));
            }
            else
              prefService.setStringValue(prefName, (String)event.getProperty("PrefValue"));
          }
          catch (TCException tce)
          {
            // Only TCException is caught and logged here; other exceptions leave executeOperation.
            Logger.getLogger(UpdatePreference.class).error(tce.getLocalizedMessage(), tce);
          }
        }
      };
      // The handler returns as soon as the operation is queued, without waiting for the preference
      // write.
      operationService.queueOperationLater(op);
    } else {
      Logger.getLogger(UpdatePreference.class).error(new StringBuilder().append("Unexcepted event: ").append(event).toString());
    }
  }
}

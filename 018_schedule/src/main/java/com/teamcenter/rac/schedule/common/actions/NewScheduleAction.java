/*
 * Creates a new schedule, guarded by two checks. First a license check. Then a check that the site
 * preference "SiteTimeZone" is set and names a time zone that TimeZoneCalUtil accepts. If a check
 * fails, the action stops, showing a message box for a time-zone failure. When both pass, the
 * command that the command key names is built with the parent frame and application and run
 * modally.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.common.util.SchMgrLicenseCheck;
import com.teamcenter.rac.schedule.project.sharedUtils.TimeZoneCalUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;
import java.text.MessageFormat;

public class NewScheduleAction extends AbstractAIFAction
{
    Registry r = Registry.getRegistry(this);
    public NewScheduleAction(AbstractAIFApplication app, Frame parent, String name)
    {
        super(app, parent, name);
    }

    public NewScheduleAction(AbstractAIFUIApplication app, String name)
    {
        super(app, name);
    }

    public void run()
    {
        try
        {
	      	// A failed license check ends the action without any message from this class.
	      	if(!SchMgrLicenseCheck.checkLicense((TCSession)getSession()))
	      		return;
	      	
            TCPreferenceService preferenceService = ((TCSession)getSession()).getPreferenceService();
            
            // scope 4 is the site preference scope
            String sSiteTimeZone = preferenceService.getString(4, "SiteTimeZone", "null");
             // "null" is the default passed above, so the string means the preference is absent;
             // an actual null is treated the same way, and either case shows the not-set message
             // and stops.
             if(("null".equals(sSiteTimeZone)||(sSiteTimeZone == null)))
             {
            	MessageBox.post(r.getString("tzNotSet.MSG"),r.getString("tzNotSet.TITLE"), 1);
            	return;
             }
             else  if(!TimeZoneCalUtil.testTimeZoneID(sSiteTimeZone))
             {
            // MessageFormat substitutes the rejected time-zone value into the invalid-zone
            // message, so the user sees which value failed.
            MessageBox.post(MessageFormat.format(r.getString("tzInvalid.MSG"),sSiteTimeZone),
            		r.getString("tzInvalid.TITLE"), 1);
            	return;
             }
            // The command is created only after both checks pass; any exception from the lookup,
            // the construction or the run is caught below.
            String commandKey = getCommandKey();
            AbstractAIFCommand command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                parent, application
            });
            command.executeModal();
        }
        catch(Exception exception)
        {
    		// Only exceptions reach this handler; the earlier validation failures return with
    		// their own messages.
    		MessageBox.post(r.getString("newschedule.MSG"),exception,
    				         r.getString("newschedule.TITLE"), 1);
        }
    }
}

/*
 * Wraps the public schedule management service. setService takes the session from the RAC UI
 * commands activator and looks up smService from it, and smService stays null until then.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.ui.commands.RACUICommandsActivator;
import com.teamcenter.services.rac.projectmanagement.ScheduleManagementService;
import com.teamcenter.soa.client.Connection;

public class SMService
    implements SOAServiceInterface
{

    public ScheduleManagementService smService;
    public SMService()
    {
        smService = null;
    }

    public void setService(Connection connection)
    {
        TCSession session = null;
        try
        {
            session = (TCSession)RACUICommandsActivator.getDefault().getSession();
        }
        catch(Exception ex)
        {
            // A failed lookup is only printed, and session stays null for the getService call.
            ex.printStackTrace();
        }
        smService = ScheduleManagementService.getService(session);
    }
}

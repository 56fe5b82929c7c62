/*
 * Holds the 2015_07 schedule management interface. setService binds it from the session held by
 * the RAC UI commands activator and does not read its connection argument.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.ui.commands.RACUICommandsActivator;
import com.teamcenter.services.rac.projectmanagement.ScheduleManagementService;
import com.teamcenter.services.rac.projectmanagement._2015_07.ScheduleManagement;
import com.teamcenter.soa.client.Connection;

public class SM_2015_07_Service
    implements SOAServiceInterface
{

    public ScheduleManagement service_2015_07;
    public SM_2015_07_Service()
    {
        service_2015_07 = null;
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
            // A failed session lookup is only printed, and getService is still called with a null
            // session.
            ex.printStackTrace();
        }
        service_2015_07 = ScheduleManagementService.getService(session);
    }
}

/*
 * Holds the 2007_06 schedule management interface. setService binds it from the session held by
 * the RAC UI commands activator and does not read its connection argument.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.ui.commands.RACUICommandsActivator;
import com.teamcenter.services.rac.projectmanagement.ScheduleManagementService;
import com.teamcenter.services.rac.projectmanagement._2007_06.ScheduleManagement;
import com.teamcenter.soa.client.Connection;

public class SM_2007_06_Service implements SOAServiceInterface {

    public ScheduleManagement service_2007_06;

    public SM_2007_06_Service()
    {
        service_2007_06 = null;
    }

    public void setService(Connection connection)
    {
        TCSession session = null;
        try
        {
            session = (TCSession)RACUICommandsActivator.getDefault().getSession();
        }
        catch(Exception e)
        {
            // A failed session lookup is logged, and getService is still called with a null
            // session.
            logger.error("Exception::setService", e);
        }
        service_2007_06 = ScheduleManagementService.getService(session);
    }
}

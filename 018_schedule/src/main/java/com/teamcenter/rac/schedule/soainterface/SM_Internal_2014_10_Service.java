/*
 * Holds the internal 2014_10 schedule management interface that PasteTasksRunner uses for
 * pasteTasks. setService binds it from the session held by the RAC UI commands activator and does
 * not read its connection argument.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.ui.commands.RACUICommandsActivator;
import com.teamcenter.services.internal.rac.projectmanagement.ScheduleManagementService;
import com.teamcenter.services.internal.rac.projectmanagement._2014_10.ScheduleManagement;
import com.teamcenter.soa.client.Connection;

public class SM_Internal_2014_10_Service
    implements SOAServiceInterface
{

    public ScheduleManagement internal_service_2014_10;

    public SM_Internal_2014_10_Service()
    {
        internal_service_2014_10 = null;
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
        internal_service_2014_10 = ScheduleManagementService.getService(session);
    }
}

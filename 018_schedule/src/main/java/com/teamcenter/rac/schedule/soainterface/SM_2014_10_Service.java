/*
 * Holds two 2014_10 schedule management interfaces, the public one and the internal one.
 * setService binds both from the same session taken from the RAC UI commands activator and does
 * not read its connection argument. Both stay null until setService runs.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.ui.commands.RACUICommandsActivator;
import com.teamcenter.services.rac.projectmanagement.ScheduleManagementService;
import com.teamcenter.services.rac.projectmanagement._2014_10.ScheduleManagement;
import com.teamcenter.soa.client.Connection;

public class SM_2014_10_Service
    implements SOAServiceInterface
{

    public ScheduleManagement service_2014_10;
    public com.teamcenter.services.internal.rac.projectmanagement._2014_10.ScheduleManagement service_int_2014;

    public SM_2014_10_Service()
    {
        service_2014_10 = null;
        service_int_2014 = null;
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
            // The error is logged, and both lookups below still run with a null session.
            logger.error("Exception::setService", e);
        }
        service_2014_10 = ScheduleManagementService.getService(session);
        service_int_2014 = com.teamcenter.services.internal.rac.projectmanagement.ScheduleManagementService.getService(session);
    }
}

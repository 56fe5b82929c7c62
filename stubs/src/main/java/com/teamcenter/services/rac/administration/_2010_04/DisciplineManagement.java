package com.teamcenter.services.rac.administration._2010_04;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentDiscipline;

/**
 * Stand-in for DisciplineManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface DisciplineManagement
{
    public class GetDisciplineResponse
    {
        public TCComponentDiscipline discipline;
        public ServiceData serviceData;
    }
}

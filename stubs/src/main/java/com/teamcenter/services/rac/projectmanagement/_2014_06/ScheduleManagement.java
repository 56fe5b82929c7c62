package com.teamcenter.services.rac.projectmanagement._2014_06;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentUser;

/**
 * Stand-in for ScheduleManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface ScheduleManagement
{
    public class FilteredUser
    {
        public TCComponent discipline;
        public TCComponent groupRole;
        public TCComponent qualificationRel;
        public TCComponentUser user;
    }
}

package com.teamcenter.services.internal.rac.projectmanagement._2014_10;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

/**
 * Stand-in for ScheduleManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface ScheduleManagement
{
    public ScheduleManagement.DeferredSaveResponse deferredSave(ScheduleManagement.DeferredSaveOption deferredSaveOption) throws ServiceException;

    public ServiceData pasteTasks(ScheduleManagement.PasteTaskContainer[] pasteTaskContainers);

    public class DeferredSaveOption
    {
        public int deferredOption;
        public TCComponentSchedule schedule;
    }

    public class DeferredSaveResponse
    {
        public ServiceData serviceData;
    }

    public class PasteTaskContainer
    {
        public int flag;
        public TCComponent newParent;
        public TCComponentScheduleTask prevSibling;
        public TCComponentScheduleTask sourceTask;
    }
}

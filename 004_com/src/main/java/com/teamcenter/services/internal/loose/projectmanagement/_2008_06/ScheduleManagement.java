package com.teamcenter.services.internal.loose.projectmanagement._2008_06;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;

/**
 * A separate namespace from the 2007-06 release. The structs declared again here, such as
 * GenericAttributesContainer and ScheduleModifyContainer, are distinct types even though their
 * simple names match.
 */
@XMLNamespace("http://teamcenter.com/Schemas/Internal/ProjectManagement/2008-06/ScheduleManagement")
public abstract interface ScheduleManagement {
    //############################################ INNER STRUCTS ################################


    public static class GenericAttributesContainer
    {
        /**
         * Tag of the object. If the object is not yet created, supply a blank tag.
         */
        public ModelObject object;
        /**
         * Object attributes of the object whose value is either String or Date.
         */
        public com.teamcenter.services.internal.loose.projectmanagement._2007_06.ScheduleManagement.KeyValContainer[] keyValContainer;
        /**
         * Object attributes of the object whose value is String.
         */
        public com.teamcenter.services.internal.loose.projectmanagement._2007_06.ScheduleManagement.StringValContainer[] stringValContainer;

        /**
         * Attribute groups tagged with a type name; the 2007-06 container has no such field. The
         * other two lists also differ in name from the 2007-06 fields (keyValContainer, not
         * keyValueContainer), so code written against one release does not compile against the
         * other.
         */
        public TypedAttributesContainer[] typedAttributesContainer;

        /**
         * object starts null, the not-yet-created state, and all three attribute lists start
         * empty.
         */
        public GenericAttributesContainer()
        {
            object = null;
            keyValContainer = new com.teamcenter.services.internal.loose.projectmanagement._2007_06.ScheduleManagement.KeyValContainer[0];
            stringValContainer = new com.teamcenter.services.internal.loose.projectmanagement._2007_06.ScheduleManagement.StringValContainer[0];

            typedAttributesContainer = new TypedAttributesContainer[0];
        }
    }

    /**
     * Same fields as the 2007-06 container. Here every GenericAttributesContainer resolves to this
     * release's nested type, which also carries typedAttributesContainer.
     */
    public static class ScheduleModifyContainer
    {
        /**
         * New attributes for the schedule.
         */
        public ScheduleManagement.GenericAttributesContainer scheduleUpdates;
        /**
         * Whether to delete all tasks in the schedule.
         */
        public boolean deleteAllTasks;
        /**
         * New tasks being inserted.
         */
        public ScheduleManagement.GenericAttributesContainer[] newTasks;
        /**
         * New task dependencies being inserted.
         */
        public ScheduleManagement.GenericAttributesContainer[] newDependencies;
        /**
         * New task resource assignments being inserted.
         */
        public ScheduleManagement.GenericAttributesContainer[] newAssignments;
        /**
         * Updates to the task.
         */
        public ScheduleManagement.GenericAttributesContainer[] taskUpdates;
        /**
         * Updates to the task dependencies.
         */
        public ScheduleManagement.GenericAttributesContainer[] dependencyUpdates;
        /**
         * Updates to the task resource assignments.
         */
        public ScheduleManagement.GenericAttributesContainer[] assignmentUpdates;
        /**
         * Tasks to be deleted.
         */
        public ModelObject[] deletedTasks;
        /**
         * Dependencies to be deleted.
         */
        public ModelObject[] deletedDependencies;
        /**
         * Resource assignments to be deleted.
         */
        public ModelObject[] deletedAssignments;

        public ScheduleModifyContainer()
        {
            // Unqualified, so this builds the 2008-06 container, not the 2007-06 one.
            scheduleUpdates = new GenericAttributesContainer();
            newTasks = new GenericAttributesContainer[0];
            newDependencies = new GenericAttributesContainer[0];
            newAssignments = new GenericAttributesContainer[0];
            taskUpdates = new GenericAttributesContainer[0];
            dependencyUpdates = new GenericAttributesContainer[0];
            assignmentUpdates = new GenericAttributesContainer[0];
            deletedTasks = new ModelObject[0];
            deletedDependencies = new ModelObject[0];
            deletedAssignments = new ModelObject[0];
        }
    }

    /**
     * Only newly created tasks, dependencies and assignments come back. Updates and deletes add
     * nothing here.
     */
    public static class ScheduleModifyResponse
    {
        /**
         * Response containing the new tasks.
         */
        public ModelObject[] newTasks;
        /**
         * Response containing the new task dependencies.
         */
        public ModelObject[] newDependencies;
        /**
         * Response containing the new task resource assignments.
         */
        public ModelObject[] newAssignments;

        public ScheduleModifyResponse()
        {
            newTasks = new ModelObject[0];
            newDependencies = new ModelObject[0];
            newAssignments = new ModelObject[0];
        }
    }

    public static class TypedAttributesContainer
    {

        public String type;
        public com.teamcenter.services.internal.loose.projectmanagement._2007_06.ScheduleManagement.StringValContainer[] attributes;
        /**
         * type starts as an empty string and attributes as an empty list, never null.
         */
        public TypedAttributesContainer()
        {
            type="";
            attributes = new com.teamcenter.services.internal.loose.projectmanagement._2007_06.ScheduleManagement.StringValContainer[0];
        }
    }

    public static class ScheduleLoadResponse
    {
        /**
         * Schedule object.
         */
        public ModelObject schedule;
        /**
         * Tasks belonging to the schedule.
         */
        public ModelObject[] scheduleTask;
        /**
         * Resource assignments belonging to the tasks of the schedule.
         */
        public ModelObject[] resourceAssignment;
        /**
         * Dependencies of the tasks.
         */
        public ModelObject[] taskDependency;
        /**
         * Calendar associated with the schedule.
         */
        public ModelObject[] calendar;
        /**
         * Calendar exceptions.
         */
        public ModelObject[] calendarEvent;
        /**
         *Submaster Data
         */
        public ScheduleManagement.SubMasterMetaData[] submasterdata;

        /**
         * schedule starts null and all lists start empty.
         */
        public ScheduleLoadResponse()
        {
            schedule = null;
            scheduleTask = new ModelObject[0];
            resourceAssignment = new ModelObject[0];
            taskDependency = new ModelObject[0];
            calendar = new ModelObject[0];
            calendarEvent = new ModelObject[0];

            submasterdata = new SubMasterMetaData[0];
        }
    }

    public static class SubMasterMetaData
    {
        public ModelObject subschedule;
        public ScheduleManagement.MasterMetaData[] masterdata;

        /**
         * subschedule stays null until set; masterdata starts empty.
         */
        public SubMasterMetaData()
        {
            subschedule = null;
            masterdata = new MasterMetaData[0];
        }
    }

    public static class MasterMetaData
    {
        public String uid;
        public Calendar start;
        public Calendar finish;

        /**
         * Only uid gets a default. start and finish stay null, so a reader must allow for a
         * missing date.
         */
        public MasterMetaData()
        {
            uid= "";
        }
    }

    public static class MultipleScheduleLoadResponses
    {
        /**
         * Each element corresponds to the information loaded for one schedule.
         */
        public ScheduleManagement.ScheduleLoadResponse[] scheduleData;
        /**
         * Error stack. This element contains the top level errors for the service.
         */
        public ServiceData serviceData;

        /**
         * scheduleData starts empty; serviceData stays null until set.
         */
        public MultipleScheduleLoadResponses()
        {
            scheduleData = new ScheduleLoadResponse[0];
        }
    }

    public static class ScheduleModifyResponses
    {
        /**
         * Each element parallels the input and corresponds to the
         * information returned by the update to the corresponding element in the parent schedule update.
         */
        public ScheduleManagement.ScheduleModifyResponse[] responses;
        /**
         * Error stack. This element contains the top level errors for the service.
         */
        public ServiceData serviceData;

        /**
         * responses follow the order of the input containers, one element each. The list starts
         * empty.
         */
        public ScheduleModifyResponses()
        {
            responses = new ScheduleModifyResponse[0];
        }
    }

    //############################################## SERVICES ###################################

    /**
     * Scheduled tasks and task and resource relations are loaded into structures from the given schedules.
     *
     * @return  MultipleScheduleLoadResponses
     * Loaded tasks for the schedules.
     */
    @InputParam (names = {"schedule"})
    public abstract MultipleScheduleLoadResponses loadSchedules(String[] schedule);

    /**
     * Returns the list of schedules which have atleast one task whose date range contains the date range of the schedule to be modified.
     *
     * @return  ServiceData
     */
    @InputParam (names = {"masterSchedule"})
    public abstract ServiceData getSchedulesToinsert(ModelObject masterSchedule);

    /**
     * Creates, modifies or deletes schedules.
     *
     * @exception ServiceException
     * When the service encounters any server side error
     *
     * @return  ScheduleModifyResponses
     */
    @InputParam (names = {"scheduleModifyContainers"})
    public abstract ScheduleModifyResponses modifySchedule(ScheduleModifyContainer[] scheduleModifyContainers)
            throws ServiceException;

}

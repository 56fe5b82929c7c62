/*
 * Builds the request structures for the newer schedule modification service. It reuses the 2007_06
 * converter for the plain key/value and string/value lists and adds typed attribute groups,
 * scheduling options, proxy tasks, and the insertion and detachment of sub-schedules.
 * createScheduleModifyContainers drives the work: for each change container it converts the
 * schedule updates, gathers logical, integer and string options, then converts every list of new,
 * updated and deleted objects through createGenericAttrContainers or through direct getDataObject
 * casts. The generic attribute containers built here have their key/value entries sorted, and all
 * methods are static with no shared state.
 */
package com.teamcenter.rac.schedule.project.server.dataInterface.rac._2008_06;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFnd0ProxyTask;
import com.teamcenter.rac.kernel.TCComponentResourceAssignment;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentTaskDependency;
import com.teamcenter.rac.schedule.project.common.dataModel.Proxy;
import com.teamcenter.rac.schedule.project.common.dataModel.ProxyTask;
import com.teamcenter.rac.schedule.project.common.dataModel.ResourceAssignment;
import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;
import com.teamcenter.rac.schedule.project.common.dataModel.TaskDependency;
import com.teamcenter.rac.schedule.project.scheduling.IntegerOptionContainer;
import com.teamcenter.rac.schedule.project.scheduling.LogicalOptionContainer;
import com.teamcenter.rac.schedule.project.scheduling.StringOptionContainer;
import com.teamcenter.rac.schedule.project.server.dataInterface.GenericAttributesContainer;
import com.teamcenter.rac.schedule.project.server.dataInterface.ScheduleChangeContainer;
import com.teamcenter.rac.schedule.project.server.dataInterface.ScheduleCopyOptionsContainer;
import com.teamcenter.rac.schedule.project.server.dataInterface.ScheduleModifyContainer;
import com.teamcenter.rac.schedule.project.server.dataInterface.StringValueContainer;
import com.teamcenter.rac.schedule.project.server.dataInterface.TypedStringValueContainer;
import com.teamcenter.rac.schedule.project.server.dataInterface.rac.KeyValueComparator;
import com.teamcenter.services.internal.rac.projectmanagement._2008_06.ScheduleManagement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * Static helpers only, with no fields; several method names match those of the 2007_06 converter,
 * so calls to that class are written with its full package name.
 */
public class RACSOAConverter
{
    /**
     * Create <code>ScheduleManagement.GenericAttributesContainer</code> for object attribute updates or new objects.
     * 
     * @param container
     *            - <code>GenericAttributesContainer</code> with data needed to create the <code>ScheduleManagement.GenericAttributesContainer</code>
     * 
     * @return <code>ScheduleManagement.GenericAttributesContainer</code>
     */
    static public ScheduleManagement.GenericAttributesContainer createGenericAttrContainer( GenericAttributesContainer container )
    {
        // Defaults the flag to true, so every key/value entry is kept, including those of type 9.
        return createGenericAttrContainer( container, true );
    }


    /**
     * Create <code>ScheduleManagement.GenericAttributesContainer</code> for object attribute updates or new objects.
     * 
     * @param container
     *            - <code>GenericAttributesContainer</code> with data needed to create the <code>ScheduleManagement.GenericAttributesContainer</code>
     * @param removeScheduleDatesFlag
     *            if false, key/value attributes of type 9 are left out
     * 
     * @return <code>ScheduleManagement.GenericAttributesContainer</code>
     */
    static public ScheduleManagement.GenericAttributesContainer createGenericAttrContainer( GenericAttributesContainer container, boolean removeScheduleDatesFlag )
    {
        ScheduleManagement.GenericAttributesContainer retVal = new ScheduleManagement.GenericAttributesContainer();
        Proxy object = container.getObject();
        // A missing proxy leaves the object field unset; otherwise its data object is cast to
        // TCComponent.
        if( object != null )
        {
            retVal.object = (TCComponent) object.getDataObject();
        }
        // Filtering by the flag happens inside the 2007_06 converter, which returns a trimmed
        // array with no null slots, so the sort on the next line sees only converted entries.
        retVal.keyValContainer = com.teamcenter.rac.schedule.project.server.dataInterface.rac._2007_06.RACSOAConverter.createKeyValueContainers( container.getKeyValueContainers(), removeScheduleDatesFlag );
        // The sort reorders the array in place by KeyValueComparator, so the order sent to the
        // server follows that comparator rather than the order of the client collection.
        Arrays.sort( retVal.keyValContainer, new KeyValueComparator() );
        // String value entries are neither filtered nor sorted.
        retVal.stringValContainer = com.teamcenter.rac.schedule.project.server.dataInterface.rac._2007_06.RACSOAConverter.createStringValueContainers( container.getStringValueContainers() );
        // Typed attribute groups are converted by this class; getTypedStringValueContainers must
        // not return null, since the converter calls size() on it.
        retVal.typedAttributesContainer = RACSOAConverter.createTypedStringValueContainers( container.getTypedStringValueContainers() );
        return retVal;
    }


    /**
     * Create array of <code>ScheduleManagement.GenericAttributesContainer</code> for object attribute updates or new objects.
     * 
     * @param collection
     *            - <code>Collection</code> of <code>GenericAttributesContainer</code>
     * @param removeScheduleDatesFlag
     *            if false, key/value attributes of type 9 are left out
     * 
     * @return Array of <code>ScheduleManagement.GenericAttributesContainer</code>, empty if the collection is null
     */
    static public ScheduleManagement.GenericAttributesContainer[] createGenericAttrContainers( Collection< GenericAttributesContainer > collection, boolean removeScheduleDatesFlag )
    {
        ScheduleManagement.GenericAttributesContainer[] retVal = null;
        // A null collection is accepted here and yields an empty array, so callers always get a
        // non-null array to assign to a service field.
        if( collection != null )
        {
            retVal = new ScheduleManagement.GenericAttributesContainer[ collection.size() ];
            int i = 0;
            for( GenericAttributesContainer container : collection )
            {
                // Each element keeps its position and is converted with the same flag.
                retVal[ i++ ] = createGenericAttrContainer( container, removeScheduleDatesFlag );
            }
        }
        else
        {
            retVal = new ScheduleManagement.GenericAttributesContainer[ 0 ];
        }
        return retVal;
    }


    /**
     * Create SOA create schedule options container from the client create schedule options container.
     * 
     * @param container
     *            - <code>ScheduleCopyOptionsContainer</code> with data needed to create the SOA create schedule options container
     * 
     * @return SOA create schedule options container.
     */
    static public com.teamcenter.services.rac.projectmanagement._2007_06.ScheduleManagement.ScheduleCopyOptionsContainer createScheduleCopyOptionsContainer( ScheduleCopyOptionsContainer container )
    {
        com.teamcenter.services.rac.projectmanagement._2007_06.ScheduleManagement.ScheduleCopyOptionsContainer retVal = new com.teamcenter.services.rac.projectmanagement._2007_06.ScheduleManagement.ScheduleCopyOptionsContainer();
        retVal.name = container.getName();
        retVal.description = container.getDescription();
        // The schedule to copy must be present and must wrap a TCComponentSchedule; otherwise this
        // line throws NullPointerException or ClassCastException.
        retVal.scheduleToCopy = (TCComponentSchedule) container.getScheduleToCopy().getDataObject();
        retVal.copyBaselines = container.isCopyBaselines();
        retVal.resetWork = container.isResetWork();
        retVal.loadOnResponse = container.isLoadOnResponse();
        return retVal;
    }


    /**
     * Convert array of <code>ScheduleChangeContainer</code> to an array of <code>ScheduleManagement.ScheduleModifyContainer</code> containers
     * 
     * @param changeContainers
     *            Array of <code>ScheduleChangeContainer</code>
     * 
     * @return Array of <code>ScheduleManagement.ScheduleModifyContainer</code>
     */
    static public com.teamcenter.services.internal.rac.projectmanagement._2011_06.ScheduleManagement.ScheduleModifyContainer[] createScheduleModifyContainers(
            ScheduleChangeContainer[] changeContainers )
    {
        // The result uses the 2011_06 container type, which adds options, proxy task and
        // sub-schedule fields to those filled in the 2007_06 form; one entry is built per change
        // container, at the same index.
        com.teamcenter.services.internal.rac.projectmanagement._2011_06.ScheduleManagement.ScheduleModifyContainer[] retVal = new com.teamcenter.services.internal.rac.projectmanagement._2011_06.ScheduleManagement.ScheduleModifyContainer[ changeContainers.length ];
        for( int i = 0; i < changeContainers.length; ++i )
        {
            ScheduleModifyContainer srcModifyContainer = changeContainers[ i ].getScheduleModifyContainer();
            com.teamcenter.services.internal.rac.projectmanagement._2011_06.ScheduleManagement.ScheduleModifyContainer destModifyCont = new com.teamcenter.services.internal.rac.projectmanagement._2011_06.ScheduleManagement.ScheduleModifyContainer();
            // Schedule updates go through the one-argument overload and keep their type 9
            // key/value entries. getScheduleUpdates must not return null, because it is read again
            // below for the RECALC_SERVER scan.
            destModifyCont.scheduleUpdates = RACSOAConverter.createGenericAttrContainer( srcModifyContainer.getScheduleUpdates() );
            // The three option lists start empty and stay empty when the change carries no
            // options, so the service always receives non-null option arrays.
            Collection< com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtLogicalOption > logicalOptions = new ArrayList< com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtLogicalOption >();
            Collection< com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtIntegerOption > integerOptions = new ArrayList< com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtIntegerOption >();
            Collection< com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtStringOption > stringOptions = new ArrayList< com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtStringOption >();
            // Options are copied by name and value only, in the order each getter returns them;
            // once getOptions is non-null, its three getters must not return null.
            if( srcModifyContainer.getOptions() != null )
            {
                for( LogicalOptionContainer logicalOption : srcModifyContainer.getOptions().getLogicalOptions() )
                {
                    com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtLogicalOption schOpt = new com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtLogicalOption();
                    schOpt.name = logicalOption.getName();
                    schOpt.value = logicalOption.getLogicalOption();
                    logicalOptions.add( schOpt );
                }
                for( IntegerOptionContainer integerOption : srcModifyContainer.getOptions().getIntegerOptions() )
                {
                    com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtIntegerOption schOpt = new com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtIntegerOption();
                    schOpt.name = integerOption.getName();
                    schOpt.value = integerOption.getIntegerOption();
                    integerOptions.add( schOpt );
                }
                for( StringOptionContainer stringOption : srcModifyContainer.getOptions().getStringOptions() )
                {
                    com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtStringOption schOpt = new com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtStringOption();
                    schOpt.name = stringOption.getName();
                    schOpt.value = stringOption.getStringOption();
                    stringOptions.add( schOpt );
                }
            }
            for( StringValueContainer valueContainer : srcModifyContainer.getScheduleUpdates().getStringValueContainers() )
            {
                // Any string update keyed RECALC_SERVER adds a logical option of that name set to
                // true, whatever the entry's own value. The entry also stays in the schedule
                // updates converted above, and each match adds one option, so two such entries
                // give two options.
                if( "RECALC_SERVER".equals( valueContainer.getKey() ) )
                {
                    com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtLogicalOption schOpt = new com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtLogicalOption();
                    schOpt.name = "RECALC_SERVER";
                    schOpt.value = true;
                    logicalOptions.add( schOpt );
                }
            }
            // Each list becomes an array sized to its contents, including any RECALC_SERVER
            // options added by the scan.
            destModifyCont.options = new com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtOptions();
            destModifyCont.options.logicalOptions = logicalOptions.toArray( new com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtLogicalOption[ logicalOptions
                    .size() ] );
            destModifyCont.options.integerOptions = integerOptions.toArray( new com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtIntegerOption[ integerOptions
                    .size() ] );
            destModifyCont.options.stringOptions = stringOptions.toArray( new com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtStringOption[ stringOptions.size() ] );
            // New objects pass false, which drops their type 9 key/value entries, while updates
            // pass true and keep them; proxy tasks and inserted sub-schedules follow the same
            // split.
            destModifyCont.newTasks = RACSOAConverter.createGenericAttrContainers( srcModifyContainer.getNewTasks(), false );
            destModifyCont.newDependencies = RACSOAConverter.createGenericAttrContainers( srcModifyContainer.getNewDependencies(), false );
            destModifyCont.newAssignments = RACSOAConverter.createGenericAttrContainers( srcModifyContainer.getNewAssignments(), false );
            destModifyCont.taskUpdates = RACSOAConverter.createGenericAttrContainers( srcModifyContainer.getTaskUpdates(), true );
            destModifyCont.dependencyUpdates = RACSOAConverter.createGenericAttrContainers( srcModifyContainer.getDependencyUpdates(), true );
            destModifyCont.assignmentUpdates = RACSOAConverter.createGenericAttrContainers( srcModifyContainer.getAssignmentUpdates(), true );
            destModifyCont.newProxyTasks = RACSOAConverter.createGenericAttrContainers( srcModifyContainer.getNewProxyTasks(), false );
            destModifyCont.proxyTaskUpdates = RACSOAConverter.createGenericAttrContainers( srcModifyContainer.getProxyTaskUpdates(), true );
            // Inserted sub-schedules carry full attribute containers, whereas detached ones below
            // are sent only as schedule components.
            destModifyCont.insertedSubSchedules = RACSOAConverter.createGenericAttrContainers( srcModifyContainer.getSubScheduleToInsert(), false );
            Collection< GenericAttributesContainer > subScheduleToDetach = srcModifyContainer.getSubScheduleToDetach();
            // Each detached sub-schedule container must hold a proxy whose data object is a
            // TCComponentSchedule; its attribute lists are not sent.
            destModifyCont.detachedSubSchedules = new TCComponentSchedule[ subScheduleToDetach.size() ];
            int j = 0;
            for( GenericAttributesContainer container : subScheduleToDetach )
            {
                destModifyCont.detachedSubSchedules[ j++ ] = (TCComponentSchedule) container.getObject().getDataObject();
            }
            Collection< ProxyTask > deletedProxyTasks = srcModifyContainer.getDeletedProxyTasks();
            // Deleted objects of each kind are unwrapped and cast to the matching kernel type,
            // with the shared index j reset to 0 before each list, and a mismatched component type
            // throws ClassCastException.
            destModifyCont.deletedProxyTasks = new TCComponentFnd0ProxyTask[ deletedProxyTasks.size() ];
            j = 0;
            for( ProxyTask task : deletedProxyTasks )
            {
                destModifyCont.deletedProxyTasks[ j++ ] = (TCComponentFnd0ProxyTask) task.getDataObject();
            }
            Collection< ScheduleTask > deletedTasks = srcModifyContainer.getDeletedTasks();
            destModifyCont.deletedTasks = new TCComponentScheduleTask[ deletedTasks.size() ];
            j = 0;
            for( ScheduleTask task : deletedTasks )
            {
                destModifyCont.deletedTasks[ j++ ] = (TCComponentScheduleTask) task.getDataObject();
            }
            Collection< TaskDependency > deletedDeps = srcModifyContainer.getDeletedDependencies();
            destModifyCont.deletedDependencies = new TCComponentTaskDependency[ deletedDeps.size() ];
            j = 0;
            for( TaskDependency dep : deletedDeps )
            {
                destModifyCont.deletedDependencies[ j++ ] = (TCComponentTaskDependency) dep.getDataObject();
            }
            Collection< ResourceAssignment > deletedAsgns = srcModifyContainer.getDeletedAssignments();
            destModifyCont.deletedAssignments = new TCComponentResourceAssignment[ deletedAsgns.size() ];
            j = 0;
            for( ResourceAssignment asgn : deletedAsgns )
            {
                destModifyCont.deletedAssignments[ j++ ] = (TCComponentResourceAssignment) asgn.getDataObject();
            }
            retVal[ i ] = destModifyCont;
        }
        return retVal;
    }


    // create a container to tack a type name to key/value pairs
    static public ScheduleManagement.TypedAttributesContainer[] createTypedStringValueContainers( Collection< TypedStringValueContainer > collection )
    {
        // The collection must not be null; one typed container is built per element, in iteration
        // order, and an empty collection yields an empty array.
        ScheduleManagement.TypedAttributesContainer[] retVal = new ScheduleManagement.TypedAttributesContainer[ collection.size() ];
        int i = 0;
        for( TypedStringValueContainer container : collection )
        {
            retVal[ i++ ] = createTypedStringValContainer( container );
        }
        return retVal;
    }


    // create a real SOA container from local type
    static public ScheduleManagement.TypedAttributesContainer createTypedStringValContainer( TypedStringValueContainer container )
    {
        // The type name is copied unchanged, and its string values go through the 2007_06
        // converter, so the attributes carry the 2007_06 string container type.
        ScheduleManagement.TypedAttributesContainer retVal = new ScheduleManagement.TypedAttributesContainer();
        retVal.type = container.getType();
        retVal.attributes = com.teamcenter.rac.schedule.project.server.dataInterface.rac._2007_06.RACSOAConverter.createStringValueContainers( container.getStringValueContainers() );
        return retVal;
    }


    /**
     * Create <code>ScheduleManagement.StringValContainer</code>
     * 
     * @param container
     *            - <code>StringValueContainer</code> with data needed to create the <code>ScheduleManagement.StringValContainer</code>
     * 
     * @return <code>ScheduleManagement.StringValContainer</code>
     */
    static public com.teamcenter.services.internal.rac.projectmanagement._2007_06.ScheduleManagement.StringValContainer createStringValContainer( StringValueContainer container )
    {
        com.teamcenter.services.internal.rac.projectmanagement._2007_06.ScheduleManagement.StringValContainer retVal = new com.teamcenter.services.internal.rac.projectmanagement._2007_06.ScheduleManagement.StringValContainer();
        // Copies key, type and value one to one without checking them, matching the 2007_06
        // single-entry conversion.
        retVal.key = container.getKey();
        retVal.type = container.getType();
        retVal.value = container.getValue();
        return retVal;
    }


    /**
     * Convert array of <code>StringValueContainer</code> to an array of <code>ScheduleManagement.StringValContainer</code>.
     * 
     * @param collection
     *            <code>Collection</code> containing <code>StringValueContainer</code> objects
     * 
     * @return Array of <code>ScheduleManagement.StringValContainer</code>
     */
    static public com.teamcenter.services.internal.rac.projectmanagement._2007_06.ScheduleManagement.StringValContainer[] createStringValueContainers( Collection< StringValueContainer > collection )
    {
        // The array is sized to the collection and filled in iteration order, so it has no empty
        // slots; a null collection throws NullPointerException at size().
        com.teamcenter.services.internal.rac.projectmanagement._2007_06.ScheduleManagement.StringValContainer[] retVal = new com.teamcenter.services.internal.rac.projectmanagement._2007_06.ScheduleManagement.StringValContainer[ collection.size() ];
        int i = 0;
        for( StringValueContainer container : collection )
        {
            retVal[ i++ ] = createStringValContainer( container );
        }
        return retVal;
    }
}

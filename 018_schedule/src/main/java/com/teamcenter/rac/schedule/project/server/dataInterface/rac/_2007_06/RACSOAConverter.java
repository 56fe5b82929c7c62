/*
 * Converts the client-side schedule data holders into the request structures of the 2007_06
 * ScheduleManagement service, copying their fields across one to one. The single-entry builders
 * for key/value and string/value pairs feed the collection builders, which feed
 * createGenericAttrContainer, which in turn feeds createScheduleModifyContainers, so a schedule
 * change request is built from the bottom up. Every method is static and keeps no state, and each
 * returns newly allocated arrays sized from its input collections. Wrapped model objects are
 * unwrapped through getDataObject and cast to the kernel component type that the service field
 * expects.
 */
package com.teamcenter.rac.schedule.project.server.dataInterface.rac._2007_06;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentResourceAssignment;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentTaskDependency;
import com.teamcenter.rac.schedule.project.common.dataModel.Proxy;
import com.teamcenter.rac.schedule.project.common.dataModel.ResourceAssignment;
import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;
import com.teamcenter.rac.schedule.project.common.dataModel.TaskDependency;
import com.teamcenter.rac.schedule.project.server.dataInterface.GenericAttributesContainer;
import com.teamcenter.rac.schedule.project.server.dataInterface.KeyValueContainer;
import com.teamcenter.rac.schedule.project.server.dataInterface.ScheduleChangeContainer;
import com.teamcenter.rac.schedule.project.server.dataInterface.ScheduleCopyOptionsContainer;
import com.teamcenter.rac.schedule.project.server.dataInterface.ScheduleModifyContainer;
import com.teamcenter.rac.schedule.project.server.dataInterface.StringValueContainer;
import com.teamcenter.services.internal.rac.projectmanagement._2007_06.ScheduleManagement;

import java.util.Collection;

/**
 * Holds only static conversion methods and no fields, so callers use it without creating an
 * instance.
 */
public class RACSOAConverter
{
    /**
     * Create <code>ScheduleManagement.KeyValContainer</code>
     * 
     * @param container
     *            <code>KeyValueContainer</code> with data needed to create the <code>ScheduleManagement.KeyValContainer</code>
     * 
     * @return <code>ScheduleManagement.KeyValContainer</code>
     */
    static public ScheduleManagement.KeyValContainer createKeyValContainer( KeyValueContainer container )
    {
        // Key, type and value are copied as they are, with nothing checked or translated, so the
        // SOA container carries whatever the client container held.
        ScheduleManagement.KeyValContainer retVal = new ScheduleManagement.KeyValContainer();

        retVal.key  = container.getKey();
        retVal.type = container.getType();
        retVal.value = container.getValue();

        return retVal;
    }


    /**
     * Create <code>ScheduleManagement.StringValContainer</code>
     *  
     * @param container - <code>StringValueContainer</code> with data needed to create the <code>ScheduleManagement.StringValContainer</code>
     * 
     * @return <code>ScheduleManagement.StringValContainer</code>
     */
    static public ScheduleManagement.StringValContainer createStringValContainer( StringValueContainer container )
    {
        // Mirrors createKeyValContainer field for field, but produces the string-valued form that
        // fills the service's stringValueContainer array.
        ScheduleManagement.StringValContainer retVal = new ScheduleManagement.StringValContainer();

        retVal.key  = container.getKey();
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
    static public ScheduleManagement.StringValContainer[] createStringValueContainers( Collection< StringValueContainer > collection )
    {
        // The array length equals the collection size and the index advances once per element, so
        // the result follows the collection's iteration order and has no empty slots. An empty
        // collection yields an empty array, and a null collection throws NullPointerException at
        // size().
        ScheduleManagement.StringValContainer[] retVal = new ScheduleManagement.StringValContainer[collection.size() ];
        
        int i = 0;

        for (StringValueContainer container : collection)
        {
            retVal[ i++ ] = createStringValContainer( container );
        }

        return retVal;
    }


    /**
     * Convert array of <code>KeyValueContainer</code> to an array of <code>KeyValContainer</code>.
     * 
     * @param collection
     *            <code>Collection</code> containing <code>KeyValueContainer</code> objects
     * @param removeScheduleDatesFlag
     *          if <value>true</value> all attributes are returned, if <value>false</value> attributes of type 9 are removed
     *          
     * @return Array of <code>KeyValContainer</code>
     */
    static public ScheduleManagement.KeyValContainer[] createKeyValueContainers( Collection< KeyValueContainer > collection, boolean removeScheduleDatesFlag )
    {
        // The array is first sized for every element, and entries skipped below leave its tail
        // unfilled; the trimming step at the end removes that tail.
        ScheduleManagement.KeyValContainer[] retVal = new ScheduleManagement.KeyValContainer[ collection.size() ];
        // i is the next free slot in retVal and ignoreCounter counts the skipped entries, so i
        // plus ignoreCounter always equals the number of elements visited so far.
        int i = 0, ignoreCounter=0;
                
        for (KeyValueContainer container : collection)
        {
        	// An entry is dropped only when the flag is false and its type is 9; with the flag
        	// true, every entry is converted whatever its type.
        	if(!removeScheduleDatesFlag && container.getType() == 9)
            {
        		++ignoreCounter;
            }	
        	else
        	{
        		retVal[ i++ ] = createKeyValContainer( container );
        	}	
        }

        // Trimming is needed only when entries were skipped, because those left null slots at the
        // end of retVal. Example: five containers, two of type 9, with the flag false, fill slots
        // 0 to 2 and leave ignoreCounter at 2, so a three-element copy of those slots is returned.
        if(!removeScheduleDatesFlag && ignoreCounter>0)
        {
            ScheduleManagement.KeyValContainer[] retVal2 = new ScheduleManagement.KeyValContainer[ retVal.length - ignoreCounter ];
            // Copying the leading slots is enough because the kept entries were packed from index
            // 0 in input order.
            for(int j=0; j<retVal2.length ; ++j)
            {
                retVal2[j] = retVal[j]; 
            }
            
            return retVal2;
        }	
        
        return retVal;
    }

    /**
     * Create <code>ScheduleManagement.GenericAttributesContainer</code> for object attribute updates or new objects.
     *  
     * @param container - <code>GenericAttributesContainer</code> with data needed to create the <code>ScheduleManagement.GenericAttributesContainer</code>
     * 
     * @return <code>ScheduleManagement.GenericAttributesContainer</code>
     */
    static public ScheduleManagement.GenericAttributesContainer createGenericAttrContainer( GenericAttributesContainer container )
    {
    	// Defaults the flag to true, so no key/value entry is dropped in this single-container
    	// form.
    	return createGenericAttrContainer(container, true); 
    }

    /**
     * Create <code>ScheduleManagement.GenericAttributesContainer</code> for object attribute updates or new objects.
     *  
     * @param container - <code>GenericAttributesContainer</code> with data needed to create the <code>ScheduleManagement.GenericAttributesContainer</code>
     * @param removeScheduleDatesFlag  if false, key/value attributes of type 9 are left out
     * 
     * @return <code>ScheduleManagement.GenericAttributesContainer</code>
     */
    static public ScheduleManagement.GenericAttributesContainer createGenericAttrContainer( GenericAttributesContainer container, boolean removeScheduleDatesFlag )
    {
        ScheduleManagement.GenericAttributesContainer retVal = new ScheduleManagement.GenericAttributesContainer();

        Proxy object = container.getObject();
        // A container without a proxy leaves the object field unset; otherwise the proxy's data
        // object is cast to TCComponent.
        if (object != null)
        {
            retVal.object = (TCComponent) object.getDataObject();
        }
        
        // Only the key/value list is filtered by the flag; the string value entries on the next
        // line are always passed through in full.
        retVal.keyValueContainer    = createKeyValueContainers( container.getKeyValueContainers(),    removeScheduleDatesFlag);
        retVal.stringValueContainer = createStringValueContainers( container.getStringValueContainers() );

        return retVal;
    }

    /**
     * Create array of <code>ScheduleManagement.GenericAttributesContainer</code> for object attribute updates or new objects.
     *  
     * @param collection - <code>Collection</code> of <code>GenericAttributesContainer</code>
     * @param removeScheduleDatesFlag  if false, key/value attributes of type 9 are left out
     * 
     * @return Array of <code>ScheduleManagement.GenericAttributesContainer</code>
     */
    static public ScheduleManagement.GenericAttributesContainer[] createGenericAttrContainers( Collection< GenericAttributesContainer > collection, boolean removeScheduleDatesFlag ) 
    {
        // The collection must not be null; each element is converted with the same flag and keeps
        // its position.
        ScheduleManagement.GenericAttributesContainer[] retVal = new ScheduleManagement.GenericAttributesContainer[ collection.size() ];

        int i = 0;

        for (GenericAttributesContainer container : collection)
        {
            retVal[ i++ ] = createGenericAttrContainer( container, removeScheduleDatesFlag );
        }

        return retVal;
    }

    /**
     * Create SOA create schedule options container from the client create schedule options container.
     *  
     * @param container - <code>ScheduleCopyOptionsContainer</code> with data needed to create the SOA create schedule options container
     * 
     * @return SOA create schedule options container.
     */
    static public com.teamcenter.services.rac.projectmanagement._2007_06.ScheduleManagement.ScheduleCopyOptionsContainer createScheduleCopyOptionsContainer( ScheduleCopyOptionsContainer container )
    {
        com.teamcenter.services.rac.projectmanagement._2007_06.ScheduleManagement.ScheduleCopyOptionsContainer retVal = new com.teamcenter.services.rac.projectmanagement._2007_06.ScheduleManagement.ScheduleCopyOptionsContainer();

        retVal.name = container.getName();
        retVal.description = container.getDescription();
        // A schedule to copy is required, because getScheduleToCopy() is dereferenced without a
        // null check, and its data object must be a TCComponentSchedule or the cast throws
        // ClassCastException.
        retVal.scheduleToCopy = (TCComponentSchedule) container.getScheduleToCopy().getDataObject();
        retVal.copyBaselines = container.isCopyBaselines();
        retVal.resetWork = container.isResetWork();
        retVal.loadOnResponse = container.isLoadOnResponse();

        return retVal;
    }


    /**
     * Convert array of <code>ScheduleChangeContainer</code> to an array of <code>ScheduleManagement.ScheduleModifyContainer</code> containers
     * 
     * @param changeContainers Array of <code>ScheduleChangeContainer</code>
     * 
     * @return Array of <code>ScheduleManagement.ScheduleModifyContainer</code>
     */
    static public ScheduleManagement.ScheduleModifyContainer[] createScheduleModifyContainers( ScheduleChangeContainer[] changeContainers )
    {
        // One modify container is built for each change container and stored at the same index.
        ScheduleManagement.ScheduleModifyContainer[] retVal = new ScheduleManagement.ScheduleModifyContainer[ changeContainers.length ];

        for (int i = 0; i < changeContainers.length; ++i)
        {
            ScheduleModifyContainer srcModifyContainer = changeContainers[ i ].getScheduleModifyContainer();

            ScheduleManagement.ScheduleModifyContainer destModifyCont = new ScheduleManagement.ScheduleModifyContainer();

            // The schedule's own updates go through the one-argument overload, so their type 9
            // key/value entries are kept.
            destModifyCont.scheduleUpdates = createGenericAttrContainer( srcModifyContainer.getScheduleUpdates() );

            // New tasks, dependencies and assignments pass false, which drops their type 9
            // key/value entries, while the updates below pass true and keep them.
            destModifyCont.newTasks             = createGenericAttrContainers( srcModifyContainer.getNewTasks(),             false );
            destModifyCont.newDependencies      = createGenericAttrContainers( srcModifyContainer.getNewDependencies(),      false );
            destModifyCont.newAssignments       = createGenericAttrContainers( srcModifyContainer.getNewAssignments(),       false );

            destModifyCont.taskUpdates          = createGenericAttrContainers( srcModifyContainer.getTaskUpdates(),          true );
            destModifyCont.dependencyUpdates    = createGenericAttrContainers( srcModifyContainer.getDependencyUpdates(),    true );
            destModifyCont.assignmentUpdates    = createGenericAttrContainers( srcModifyContainer.getAssignmentUpdates(),    true );

            // deleteAllTasks is always false here, so tasks are removed only through the explicit
            // deletedTasks list built next.
            destModifyCont.deleteAllTasks = false;

            Collection< ScheduleTask > deletedTasks = srcModifyContainer.getDeletedTasks();
            // Each deleted model object is unwrapped through getDataObject and cast to the
            // matching kernel type, and a different component type makes the cast throw
            // ClassCastException. The same pattern repeats for dependencies and assignments, with
            // the index j reset to 0 before each list.
            destModifyCont.deletedTasks = new TCComponentScheduleTask[ deletedTasks.size() ];
            int j = 0;
            for (ScheduleTask task : deletedTasks)
            {
                destModifyCont.deletedTasks[ j++ ] = (TCComponentScheduleTask) task.getDataObject();
            }

            Collection< TaskDependency > deletedDeps = srcModifyContainer.getDeletedDependencies();
            destModifyCont.deletedDependencies = new TCComponentTaskDependency[ deletedDeps.size() ];
            j = 0;
            for (TaskDependency dep : deletedDeps)
            {
                destModifyCont.deletedDependencies[ j++ ] = (TCComponentTaskDependency) dep.getDataObject();
            }

            Collection< ResourceAssignment > deletedAsgns = srcModifyContainer.getDeletedAssignments();
            destModifyCont.deletedAssignments = new TCComponentResourceAssignment[ deletedAsgns.size() ];
            j = 0;
            for (ResourceAssignment asgn : deletedAsgns)
            {
                destModifyCont.deletedAssignments[ j++ ] = (TCComponentResourceAssignment) asgn.getDataObject();
            }

            retVal[ i ] = destModifyCont;
        }

        return retVal;
    }
    
}

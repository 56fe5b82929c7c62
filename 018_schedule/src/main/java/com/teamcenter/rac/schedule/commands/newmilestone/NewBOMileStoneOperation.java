/*
 * Creates a single schedule milestone from the generic business-object create inputs, but only
 * when the current project is a schedule. performCreate folds the type, name and description of
 * the inputs into one ScheduleManagement.TaskCreateContainer. It hands every other property to
 * TaskUtil.populateCreateTaskContainer with a numeric type code, then adds fixed milestone
 * attributes and the start date from the shared TaskPageModel of NewTaskHandler. The container is
 * sent through CreateScheduleTaskRunner, and the page model is reset afterwards whether creation
 * worked or not. The list returned to NewBOOperation is empty in every path that does not throw.
 */
package com.teamcenter.rac.schedule.commands.newmilestone;

import com.teamcenter.rac.common.create.CreateInstanceInput;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.common.create.ICreateInstanceInput;
import com.teamcenter.rac.kernel.BOCreatePropertyDescriptor;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.commands.newtask.NewTaskHandler;
import com.teamcenter.rac.schedule.common.util.TaskUtil;
import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;
import com.teamcenter.rac.schedule.soainterface.CreateScheduleTaskRunner;
import com.teamcenter.rac.schedule.wizardpages.TaskPageModel;
import com.teamcenter.rac.ui.commands.create.bo.NewBOOperation;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class NewBOMileStoneOperation extends NewBOOperation
{
    static Logger logger = Logger.getLogger(NewBOMileStoneOperation.class);
    /**
     * Start date of the milestone last built here, copied from the task page model just before the
     * create request; stays null when no page model exists.
     */
    protected Calendar milestoneDate = null;
    /**
     * Fixed-size list view over ScheduleTask.scheduleTaskDefaultAttributes, passed unchanged to
     * TaskUtil.populateCreateTaskContainer for every property this class does not consume itself.
     */
    private List<String> taskDefaultAttribute = Arrays.asList(ScheduleTask.scheduleTaskDefaultAttributes);

    @Override
    protected List<TCComponent> performCreate(List<ICreateInstanceInput> paramList) throws TCException
    {
        List<TCComponent> originalObjects = null; 
        
        // Nothing is created unless the schedule view's current project is a TCComponentSchedule;
        // any other project, or none, goes straight to returning an empty list.
        TCComponent currentProject = ScheduleViewApplication.getApplication().getCurrentProject();
        
        // Shared across all inputs and properties: TaskUtil appends untyped and typed updates
        // here, and the fixed milestone attributes are appended after the loop.
        List<ScheduleManagement.AttributeUpdateContainer> attributeUpdates = new ArrayList<>();
        List<ScheduleManagement.TypedAttributeUpdateContainer> typedAttributeUpdates  = new ArrayList<>();
        
        // Read once here; the finally block calls NewTaskHandler.resetPageModel whatever the
        // outcome, so a second create needs the page to be filled again.
        TaskPageModel taskPageModel = NewTaskHandler.getTaskPageModel();
        
        if (currentProject instanceof TCComponentSchedule)
        {
            TCComponentSchedule selectedProject = (TCComponentSchedule) currentProject;
                        
            if(selectedProject != null)
            {
                try
                {
                    // Only one container is built, so every input in paramList writes into the
                    // same element; with two inputs, the type, name and description of the second
                    // replace those of the first.
                    ScheduleManagement.TaskCreateContainer[] mileStoneDescContainer = new ScheduleManagement.TaskCreateContainer[1];
                     mileStoneDescContainer[0] = new ScheduleManagement.TaskCreateContainer();
                     
                     if(paramList != null && paramList.size() > 0)
                     {
                         int size = paramList.size();
                         
                         mileStoneDescContainer[0] = new ScheduleManagement.TaskCreateContainer();
                         
                             for(int i=0;i<size;i++)
                             {
                                 ICreateInstanceInput  taskInputs = paramList.get(i);
                                 // Inputs of any other ICreateInstanceInput implementation are
                                 // skipped without notice.
                                 if(taskInputs instanceof  CreateInstanceInput)
                                 {                                 
                                     CreateInstanceInput input = (CreateInstanceInput) taskInputs;
                                     IBOCreateDefinition create_defination = input.getCreateDefinition();
                                     mileStoneDescContainer[0].objectType = create_defination.getTypeName();
                                     
                                     Map<BOCreatePropertyDescriptor,Object> props = input.getCreateInputs();
                                     Set<BOCreatePropertyDescriptor> propKeysSet = props.keySet();
                                     // Copied into a list only for indexed iteration; the order is
                                     // whatever the map's key set yields.
                                     List<BOCreatePropertyDescriptor> lstProps = new ArrayList<>(propKeysSet);
                                     
                                     for(int k=0;k<lstProps.size();k++)
                                     {
                                         // Set when this method consumes the property itself, so
                                         // that the property is not also passed to TaskUtil.
                                         boolean isStringArraySet = false;
                                         BOCreatePropertyDescriptor key = lstProps.get(k);
                                         // The try covers a single property: a failure is logged
                                         // and the loop goes on with the next one, so one bad
                                         // value does not stop the create.
                                         try
                                         {
                                             Object value = props.get(key);
                                             String propName = String.valueOf(key.getPropertyDescriptor().getName());
                                             if(value instanceof  String)
                                             {
                                                 if(propName.equals("object_name"))
                                                 {
                                                     mileStoneDescContainer[0].name =  String.valueOf(value);
                                                     isStringArraySet = true;
                                                 }                
                                                 else if(propName.equals("object_desc"))
                                                 {
                                                     mileStoneDescContainer[0].desc =  String.valueOf(value);
                                                     isStringArraySet = true;
                                                 }
                                                 else if(propName.equals("task_type"))
                                                 {
                                                     // A string task_type from the form is dropped; the
                                                     // task type sent is the fixed value 1 added after
                                                     // the loop.
                                                     isStringArraySet = true;
                                                 }
                                                 
                                             }
                                             
                                             // A Date start_date is dropped because the start sent
                                             // comes from the page model; a start_date of any
                                             // other type falls through to TaskUtil.
                                             if((value instanceof Date) && (propName.equals("start_date")))
                                             {
                                                 isStringArraySet = true;
                                             }
                                             
                                             if(!isStringArraySet)
                                             {
                                                 /*
                                                  * Other attributes are handled by TaskUtil
                                                  */
                                                 int attributeType = -1;
                                                 
                                                 // Type codes: 1 String, 2 Integer, 3 Long, 4 Double,
                                                 // 5 Float, 6 Boolean, 7 Date, 8 Calendar, 9 single
                                                 // TCComponent. Anything else keeps -1, including
                                                 // null, a TCComponent on an array property or
                                                 // another class. Strings reaching here are those
                                                 // other than object_name, object_desc and task_type,
                                                 // so they get code 1.
                                                 if(value instanceof  String)
                                                 {
                                                     attributeType = 1;
                                                 } 
                                                 else if(value instanceof  Integer)
                                                 {
                                                     attributeType = 2;
                                                 }
                                                 else if(value instanceof  Long)
                                                 {
                                                     attributeType = 3;
                                                 }
                                                 else if(value instanceof  Double)
                                                 {
                                                     attributeType = 4;
                                                 }
                                                 else if(value instanceof  Float)
                                                 {
                                                     attributeType = 5;
                                                 }
                                                 else if(value instanceof  Boolean)
                                                 {
                                                     attributeType = 6;
                                                 }
                                                 else if(value instanceof  Date)
                                                 {
                                                     attributeType = 7;
                                                 }
                                                 
                                                 else if(value instanceof  Calendar)
                                                 {
                                                     attributeType = 8;
                                                 }
                                                 else if(value instanceof  TCComponent)
                                                 {
                                                     // A TCComponent value on an array property keeps
                                                     // code -1 and is still passed to TaskUtil.
                                                     boolean isArray = key.getPropertyDescriptor().isArray();
                                                     if(!isArray)
                                                     {
                                                         attributeType = 9;
                                                     }
                                                 }
                                                 
                                                 // Every property not consumed above reaches
                                                 // TaskUtil, whatever its code; the descriptor key
                                                 // goes along with the name and value.
                                                 TaskUtil.populateCreateTaskContainer(attributeType,value,propName,taskDefaultAttribute,key,attributeUpdates,typedAttributeUpdates);
                                                 
                                             }
                                         }
                                         catch (Exception e)
                                         {
                                             logger.error("Exception::performCreate::task",e);
                                         }
                                     }
                                 }
                             }
                     }
                     
                    // Without a page model the properties above are gathered but no create request
                    // is sent, and the method returns the empty list.
                    if(taskPageModel != null)
                    {
                        // The milestone start comes only from the page model and is also kept in
                        // milestoneDate.
                        milestoneDate = taskPageModel.getStartDate();
                        mileStoneDescContainer[0].start = milestoneDate;
                        
                        // Fixed attributes are appended after any that TaskUtil added, all as
                        // strings with a type code. Duration, fixed_type, priority, constraint and
                        // task_type are integers with code 2 (0, 0, 3, 0 and 1). auto_complete is
                        // the checkbox boolean with code 6, sent as "true" when checked. If
                        // TaskUtil already added one of these names, both entries are sent.
                        ScheduleManagement.AttributeUpdateContainer duration = new ScheduleManagement.AttributeUpdateContainer();
                        duration.attrName = "duration";
                        duration.attrValue = String.valueOf(0);
                        duration.attrType = 2;
                        
                        attributeUpdates.add(duration);
                        
                        ScheduleManagement.AttributeUpdateContainer autoComplete = new ScheduleManagement.AttributeUpdateContainer();
                        autoComplete.attrName = "auto_complete";
                        autoComplete.attrValue = String.valueOf(taskPageModel.getAutocompletCheckbox());
                        autoComplete.attrType = 6;
                        
                        attributeUpdates.add(autoComplete);
                        
                        ScheduleManagement.AttributeUpdateContainer  fixedType= new ScheduleManagement.AttributeUpdateContainer();
                        fixedType.attrName = "fixed_type";
                        fixedType.attrValue = String.valueOf(0);
                        fixedType.attrType = 2;
                        
                        attributeUpdates.add(fixedType);
                        
                        
                        ScheduleManagement.AttributeUpdateContainer  priority = new ScheduleManagement.AttributeUpdateContainer();
                        priority.attrName ="priority";
                        priority.attrValue = String.valueOf(3);
                        priority.attrType = 2;
                        
                        attributeUpdates.add(priority);
                        
                        ScheduleManagement.AttributeUpdateContainer  constraint = new ScheduleManagement.AttributeUpdateContainer();
                        constraint.attrName ="constraint";
                        constraint.attrValue = String.valueOf(0);
                        constraint.attrType = 2;
                        
                        attributeUpdates.add(constraint);
                        
                        ScheduleManagement.AttributeUpdateContainer  taskType= new ScheduleManagement.AttributeUpdateContainer();
                        taskType.attrName ="task_type";
                        taskType.attrValue = String.valueOf(1);
                        taskType.attrType = 2;
                        
                        attributeUpdates.add(taskType);
                        
                        
                        // attributeUpdates holds at least the six fixed entries here; typed
                        // updates are attached only when TaskUtil produced some, otherwise
                        // typedOtherAttributes keeps the container's default.
                        if(attributeUpdates != null && attributeUpdates.size() > 0)
                        {
                            ScheduleManagement.AttributeUpdateContainer[] updateContainers = attributeUpdates.toArray(new ScheduleManagement.AttributeUpdateContainer[attributeUpdates.size()]);
                            mileStoneDescContainer[0].otherAttributes = updateContainers;
                        }
                        
                        if(typedAttributeUpdates != null && typedAttributeUpdates.size() > 0)
                        {
                            ScheduleManagement.TypedAttributeUpdateContainer[] updateContainers = typedAttributeUpdates.toArray(new ScheduleManagement.TypedAttributeUpdateContainer[typedAttributeUpdates.size()]);
                            mileStoneDescContainer[0].typedOtherAttributes = updateContainers;
                        }
                       
                        // Sends the one-element container array through CreateScheduleTaskRunner;
                        // an exception from execute is handled by the catch below.
                        CreateScheduleTaskRunner runner = new CreateScheduleTaskRunner(mileStoneDescContainer);
                        runner.execute();
                    }
                    
                }
                catch (Exception e)
                {
                    // Errors are logged and passed on to the caller as a TCException.
                    logger.error("Exception::performCreate::task",e);
                    // A TCException is rethrown unchanged; any other exception is wrapped in a new
                    // TCException carrying only its message, so the original stack trace appears
                    // only in the log.
                    if (e instanceof TCException)
                    {
                        throw (TCException) e;
                    }
                    throw new TCException(e.getMessage());
                }
                finally
                {
                    // Runs after success and failure alike, but only once the schedule check has
                    // passed; when the current project is not a schedule, the page model is not
                    // reset.
                    NewTaskHandler.resetPageModel();
                }
            }
            
        }
        
        // originalObjects is not assigned anywhere above, so the caller receives a new, empty,
        // modifiable list.
        if(originalObjects == null || originalObjects.size() == 0)
        {            
            originalObjects = new ArrayList<>();
        }
        
        return originalObjects;
        
    }
    
    /**
     * The body is empty, so calling it has no effect.
     */
    @Deprecated
    protected void pasteNewComponent() throws Exception
    {
    
    }
}

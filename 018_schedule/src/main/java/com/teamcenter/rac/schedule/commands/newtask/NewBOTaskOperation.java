/*
 * Creates one schedule task in the current schedule from the generic business-object create
 * inputs, and then assigns resources to it. performCreate folds the create inputs into a single
 * TaskCreateContainer, taking name and description directly and sending other values through
 * TaskUtil. It then adds values from the shared TaskPageModel held by NewTaskHandler: privileged
 * user, workflow owner, work figures, workflow template and trigger, dates and the phase gate
 * flag. A CreatePhaseGateStructureRunner or a CreateScheduleTaskRunner creates the task. An
 * AssignResourcesRunner then attaches the assignments held in the model's tree, and the page model
 * is reset at the end whatever the outcome.
 */
package com.teamcenter.rac.schedule.commands.newtask;

import com.teamcenter.rac.common.create.CreateInstanceInput;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.common.create.ICreateInstanceInput;
import com.teamcenter.rac.kernel.BOCreatePropertyDescriptor;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.commands.assigntotask.AssignmentTreeModel;
import com.teamcenter.rac.schedule.commands.assigntotask.ResourceTreeModel;
import com.teamcenter.rac.schedule.commands.assigntotask.UIPrivilegeUserCache;
import com.teamcenter.rac.schedule.common.util.TaskUtil;
import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.soainterface.AssignResourcesRunner;
import com.teamcenter.rac.schedule.soainterface.CreatePhaseGateStructureRunner;
import com.teamcenter.rac.schedule.soainterface.CreateScheduleTaskRunner;
import com.teamcenter.rac.schedule.soainterface.SOARunner;
import com.teamcenter.rac.schedule.wizardpages.TaskPageModel;
import com.teamcenter.rac.ui.commands.create.bo.NewBOOperation;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.CreatedObjectsContainer;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.TaskCreateContainer;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.TypedAttributeUpdateContainer;
import com.teamcenter.services.rac.projectmanagement._2015_07.ScheduleManagement.AssignmentCreateContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class NewBOTaskOperation extends NewBOOperation
{
    private Logger logger      = Logger.getLogger(this.getClass());
    /**
     * The workflow trigger is sent with the task only when the model's value differs from this
     * one.
     */
    private int NO_WORKFLOW_TRIGGER =0;
    /**
     * Handed to TaskUtil with every attribute that has not already been consumed.
     */
    private List<String> taskDefaultAttribute = Arrays.asList(ScheduleTask.scheduleTaskDefaultAttributes);

	@Override
	protected List<TCComponent> performCreate(final List<ICreateInstanceInput> createInstanceInputList) throws TCException
	{
	    TCComponent[] returnComponentArray = null;
	    final TCComponent projectOrTask = ScheduleViewApplication.getApplication().getCurrentProject();
	    final List<AttributeUpdateContainer> otherAttribute = new ArrayList<>();
	    final List<TypedAttributeUpdateContainer> typedOtherAttribute = new ArrayList<>();
	    boolean isTaskHasPhaseGate = false;
	    // Read before the schedule check, but only reset in the finally block that sits inside
	    // that check.
	    final TaskPageModel model =  NewTaskHandler.getTaskPageModel();
	    if(projectOrTask instanceof TCComponentSchedule)
	    {
	        final TCComponentSchedule schedule = (TCComponentSchedule) projectOrTask;
            if(schedule != null)
            {
                try
                {
                    // This early return is inside the try, so the finally block still resets the
                    // page model.
                    if ((createInstanceInputList == null) || createInstanceInputList.size() <= 0)
                    {
                        return new ArrayList<TCComponent>();
                    }
                    final int length = createInstanceInputList.size();
                    // Only one container is built, so with several inputs the later ones overwrite
                    // objectType, name and description set by earlier ones.
                    final TaskCreateContainer[] taskCreateContainerArray = new TaskCreateContainer[1];
                    taskCreateContainerArray[0] = new TaskCreateContainer();
                    for (int i = 0; i < length; i++)
                    {
                        final ICreateInstanceInput instanceInput = createInstanceInputList.get(i);
                        if (!(instanceInput instanceof CreateInstanceInput))
                        {
                            continue;
                        }
                        final CreateInstanceInput createInstanceInput = (CreateInstanceInput) instanceInput;
                        final IBOCreateDefinition ibocreatedefinition = createInstanceInput.getCreateDefinition();
                        taskCreateContainerArray[0].objectType = ibocreatedefinition.getTypeName();
                        final Map<BOCreatePropertyDescriptor, Object> creationInputMap = createInstanceInput.getCreateInputs();
                        final Set<BOCreatePropertyDescriptor> descriptorSet = creationInputMap.keySet();
                        final List<BOCreatePropertyDescriptor> descriptorList = new ArrayList<BOCreatePropertyDescriptor>(descriptorSet);
                        for (int i1 = 0; i1 < descriptorList.size(); i1++)
                        {
                            boolean isAttributeProcessed = false;
                            final BOCreatePropertyDescriptor createPropertyDescriptor = descriptorList.get(i1);
                            try
                            {
                                final Object creationInput = creationInputMap.get(createPropertyDescriptor);
                                final String name = String.valueOf(createPropertyDescriptor.getPropertyDescriptor().getName());
                                // Name and description are copied straight into the container's
                                // fields; work_estimate, workflow_trigger_type and task_type
                                // string inputs are skipped because the page model sets the work
                                // estimate and workflow trigger later.
                                if (creationInput instanceof String)
                                {
                                    if(name.equals("object_name"))
                                    {
                                        taskCreateContainerArray[0].name = String.valueOf(creationInput);
                                        isAttributeProcessed = true;
                                    }else if (name.equals("object_desc"))
                                    {
                                        taskCreateContainerArray[0].desc = String.valueOf(creationInput);
                                        isAttributeProcessed = true;
                                    }else if (name.equals("work_estimate"))
                                    {
                                        isAttributeProcessed = true;
                                        // The continue moves on to the next descriptor, so these
                                        // three names never reach TaskUtil.
                                        continue;
                                    }else if (name.equals("workflow_trigger_type"))
                                    {
                                        isAttributeProcessed = true;
                                        continue;
                                    }else if (name.equals("task_type"))
                                    {
                                        isAttributeProcessed = true;
                                        continue;
                                    }
                                }

                                if(!isAttributeProcessed)
                                {
                                    // find out attribute type
                                    int attributeType = -1;
                                    if (creationInput instanceof String)
                                    {
                                        attributeType = 1;
                                    }else if (creationInput instanceof Integer)
                                    {
                                        attributeType = 2;
                                    }else if (creationInput instanceof Long)
                                    {
                                        attributeType = 3;
                                    }else if (creationInput instanceof Double)
                                    {
                                        attributeType = 4;
                                    }else if (creationInput instanceof Float)
                                    {
                                        attributeType = 5;
                                    }else if (creationInput instanceof Boolean)
                                    {
                                        attributeType = 6;
                                    }else if (creationInput instanceof Date)
                                    {
                                        attributeType = 7;
                                    }else if (creationInput instanceof Calendar)
                                    {
                                        attributeType = 8;
                                    }else if (creationInput instanceof TCComponent && !createPropertyDescriptor.getPropertyDescriptor().isArray())
                                    {
                                        attributeType = 9;
                                    }

                                    //add to other attribute
                                    TaskUtil.populateCreateTaskContainer(attributeType, creationInput, name,taskDefaultAttribute, createPropertyDescriptor, otherAttribute, typedOtherAttribute);

                                }

                            } catch (final Exception exception)
                            {
                                logger.error("Exception::performCreate::task", exception);
                            }
                        }
                    }

                    // process model
                    if(model != null)
                    {
                        TCComponent privUser = null;
                        // A privileged user is looked up only when the cache has entries, and then
                        // by the schedule's summary task as the key.
                        final Map<TCComponentScheduleTask, TCComponent> tempMap = UIPrivilegeUserCache.getTaskPrivlegeUserMap();
                        if(tempMap != null && tempMap.size() > 0)
                        {
                        	// This re-reads the current project, which the check at the top of the
                        	// method has already confirmed is a schedule.
                        	final TCComponent privUsrComponent = ScheduleViewApplication.getApplication().getCurrentProject();
                            if(privUsrComponent != null && privUsrComponent instanceof TCComponentSchedule)
                            {
                                TCComponent sumtask = null;
                                sumtask = TaskHelper.getSummaryTaskForSchedule(schedule);
                                if( sumtask instanceof TCComponentScheduleTask)
                                {
                                    final TCComponentScheduleTask task = (TCComponentScheduleTask) sumtask;
                                    privUser = UIPrivilegeUserCache.getTaskPrivlegeUserMap().get(task);
                                }

                            }
                        }
                        // Each optional value below is added only when the model has it;
                        // work_complete, duration and priority are added on every run.
                        if(privUser != null)
                        {
                            final AttributeUpdateContainer container = new AttributeUpdateContainer();
                            container.attrName = "privileged_user";
                            container.attrValue = privUser.getUid();
                            container.attrType = 1;
                            otherAttribute.add(container);
                        }

                        final TCComponent owner = model.getProcessOwner();
                        if(owner != null)
                        {
                            final AttributeUpdateContainer container = new AttributeUpdateContainer();
                            container.attrName = "fnd0workflow_owner";
                            container.attrValue = owner.getUid();
                            container.attrType = 1;
                            otherAttribute.add(container);
                        }
                        final int workComplete = model.getWorkComplete();
                        final AttributeUpdateContainer workCompleteContainer = new AttributeUpdateContainer();
                        workCompleteContainer.attrName = "work_complete";
                        workCompleteContainer.attrValue = String.valueOf(workComplete);
                        workCompleteContainer.attrType = 2;
                        otherAttribute.add(workCompleteContainer);

                        // work estimate
                        final int workEsimate = model.getWorkEstimate();
                        // The work estimate comes only from the model, because string
                        // work_estimate inputs were skipped above.
                        taskCreateContainerArray[0].workEstimate = workEsimate;

                        // Duration is always sent as -1, whatever the model holds.
                        int duration = -1;

                        final AttributeUpdateContainer durationContainer = new AttributeUpdateContainer();
                        durationContainer.attrName = "duration";
                        durationContainer.attrValue = String.valueOf(duration);
                        durationContainer.attrType = 2;
                        otherAttribute.add(durationContainer);


                        // Priority is always sent as 3, whatever the model holds.
                        int priority = 3;
                        final AttributeUpdateContainer priorityContainer = new AttributeUpdateContainer();
                        priorityContainer.attrName = "priority";
                        priorityContainer.attrValue = String.valueOf(priority);
                        priorityContainer.attrType = 2;
                        otherAttribute.add(priorityContainer);

                        // workflow template
                        final TCComponent workTemp = model.getWorkFlowtemplate();
                        if(workTemp != null)
                        {
                            final AttributeUpdateContainer workTempContainer = new AttributeUpdateContainer();
                            workTempContainer.attrName = "workflow_template";
                            workTempContainer.attrValue = workTemp.getUid();
                            // Unlike the other containers, the attribute type here is computed by
                            // ScheduleHelper from the template's UID.
                            workTempContainer.attrType = ScheduleHelper.getAttrtype(workTemp.getUid());
                            otherAttribute.add(workTempContainer);
                        }
                        final int wktrigger = model.getWorkFlowTrigger();
                        if(wktrigger != NO_WORKFLOW_TRIGGER)
                        {
                            final AttributeUpdateContainer wktriggerContainer = new AttributeUpdateContainer();
                            wktriggerContainer.attrName = "workflow_trigger_type";
                            wktriggerContainer.attrValue = String.valueOf(wktrigger);
                            wktriggerContainer.attrType = 2;
                            otherAttribute.add(wktriggerContainer);
                        }

                        final Calendar startCal =model.getStartDate();

                        final Calendar endCal =model.getFinishDate();

                        // Start and finish are set only when present, so the container keeps its
                        // own defaults when a date is missing.
                        if(startCal != null)
                        {
                            taskCreateContainerArray[0].start = startCal;
                        }
                        if(endCal != null)
                        {
                            taskCreateContainerArray[0].finish = endCal;
                        }


                        // check if phase gate
                        isTaskHasPhaseGate = model.getTaskphasegateCheckbox();

                    }

                    // The arrays are attached only when non-empty, so the container otherwise
                    // keeps its default for these fields.
                    if(otherAttribute != null && otherAttribute.size() > 0)
                    {
                        AttributeUpdateContainer[] containerArray = null;
                        containerArray = otherAttribute.toArray( new AttributeUpdateContainer[otherAttribute.size()]);
                        taskCreateContainerArray[0].otherAttributes = containerArray;
                    }
                    if(typedOtherAttribute != null && typedOtherAttribute.size() > 0)
                    {
                        TypedAttributeUpdateContainer[] typedcontainerArray = null;
                        typedcontainerArray = typedOtherAttribute.toArray( new TypedAttributeUpdateContainer[typedOtherAttribute.size()]);
                        taskCreateContainerArray[0].typedOtherAttributes = typedcontainerArray;
                    }
                    SOARunner runner = null;
                    // in case of adding phase gates to task
                    if(isTaskHasPhaseGate)
                    {
                        runner = new CreatePhaseGateStructureRunner(taskCreateContainerArray[0]);
                    }else
                    {
                        runner = new CreateScheduleTaskRunner(taskCreateContainerArray);
                    }

                    int status1 = runner.execute();
                    // Results are read only when execute returns 0; any other status leaves the
                    // returned list empty.
                    if(status1 == 0 )
                    {
                        final Object obj = runner.getResults();
                        if(obj instanceof CreatedObjectsContainer)
                        {
                            final CreatedObjectsContainer container = (CreatedObjectsContainer) obj;

                            final TCComponent[] createdObjectArray = container.createdObjects;
                            if(createdObjectArray != null && createdObjectArray.length >= 1)
                            {
                                TCComponentScheduleTask pasteschedule = null;
                                // check if in case of phase gate and return task gate task
                                if(isTaskHasPhaseGate)
                                {
                                    for(final TCComponent taskItem:createdObjectArray)
                                    {
                                        if(TaskHelper.isGateTask(taskItem))
                                        {
                                            pasteschedule = (TCComponentScheduleTask) taskItem;
                                            break;
                                        }
                                    }
                                }else
                                {
                                    pasteschedule = (TCComponentScheduleTask) createdObjectArray[0];
                                }

                             // now add resources to task
                                final NewScheduleTaskTreeModel newRoot = (model != null) ? model.getScheduleTaskTreeModel() : null;
                                AssignmentCreateContainer container2[] = null;
                                if(newRoot != null)
                                {
                                    final List<ResourceTreeModel> resourceChild = newRoot.getChilds();
                                    if(resourceChild != null && resourceChild.size() > 0)
                                    {
                                        // The array is sized to the child count and filled in
                                        // order, with count advancing only for AssignmentTreeModel
                                        // children.
                                        container2  = new AssignmentCreateContainer[resourceChild.size()];
                                        int count = 0;
                                        for(int i=0; i<resourceChild.size();i++)
                                        {
                                            final ResourceTreeModel resourceTreeModel2 = resourceChild.get(i);
                                            if(resourceTreeModel2 instanceof AssignmentTreeModel)
                                            {
                                                final AssignmentTreeModel resModel = (AssignmentTreeModel)resourceTreeModel2;
                                                final TCComponent resource = resModel.getResource();
                                                final double assignmentPercentage = resModel.getResourceLoad();
                                                final AssignmentCreateContainer create = new AssignmentCreateContainer();
                                                create.resource = resModel.getResource();
                                                create.task = pasteschedule;
                                                create.assignedPercent = resModel.getResourceLoad();
                                                container2[count] = create;
                                                count++;
                                            }
                                        }
                                        // The assignment runner's status is not checked, so this
                                        // method still returns the created task whatever that call
                                        // returns.
                                        final AssignResourcesRunner resourceRun = new AssignResourcesRunner(schedule, container2);

                                        resourceRun.execute();

                                    }
                                }
                                // The first created object is returned even in the phase gate
                                // case, where assignments may have gone to a gate task further
                                // down the array.
                                returnComponentArray = new TCComponent[] {createdObjectArray[0]};
                            }
                        }
                    }
                }catch (final Exception e)
                {
                    // Any exception in the create path is logged here, and the method then returns
                    // an empty list.
                    logger.error("Exception::performCreate::task", e);
                }finally
                {
                	// Runs on success, failure and the early return, clearing the page model that
                	// NewTaskHandler shares between calls.
                	NewTaskHandler.resetPageModel();
                }
            }
	    }
        List<TCComponent> list = null;
        // The fixed-size list from Arrays.asList is returned when there is a result, and a new
        // ArrayList otherwise.
        if (returnComponentArray != null && returnComponentArray.length > 0)
        {
            list = Arrays.asList(returnComponentArray);
        }
        else
        {
            list = new ArrayList<TCComponent>();
        }
        return list;
	}

	@Deprecated
    protected void pasteNewComponent() throws Exception
    {

    }
}

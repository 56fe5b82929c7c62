/*
 * Creates one milestone task in the current schedule through the scheduling TaskModel. A
 * constructor snapshots the input from either a NewMilestoneCommand or a NewMilestoneDialog; the
 * dialog path also gathers master-form and additional-property values into maps keyed by property
 * name. executeOperation runs createMilestone on the Swing event thread, waits for it, resolves
 * the returned UIDs through the session and then updates the session status. createMilestone
 * places the milestone after the selected task under that task's parent, or else under the
 * schedule summary task, with start equal to end and zero duration.
 */
package com.teamcenter.rac.schedule.commands.newmilestone;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.commands.open.OpenCommand;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.common.create.ICreateInstanceInput;
import com.teamcenter.rac.kernel.BOCreatePropertyDescriptor;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.commands.AbstractSchedulingOperation;
import com.teamcenter.rac.schedule.common.util.SchedulingExceptionHandler;
import com.teamcenter.rac.schedule.project.scheduling.ModelFactory;
import com.teamcenter.rac.schedule.project.scheduling.ReferenceIDContainer;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;
import com.teamcenter.rac.schedule.project.scheduling.StringValuePair;
import com.teamcenter.rac.schedule.project.scheduling.TaskCreateContainer;
import com.teamcenter.rac.schedule.project.scheduling.TaskModel;
import com.teamcenter.rac.schedule.project.scheduling.TypedStringValuePair;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.stylesheet.AbstractRendering;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

public class NewMilestoneOperation extends AbstractSchedulingOperation
{
    protected String milestoneName = null;
    
    protected String id;
    
    protected String revid;
    
    protected String scheduleName = null;
    
    protected String milestoneDescription = null;
    
    protected int milestoneType = 0;
    
    protected GregorianCalendar startDate = null;
    
    protected boolean isAutoComplete = false;
    
    protected boolean openOnCreateFlag = false;
    
    /**
     * Targets handed to the paste command in pasteNewTask, taken from the command or dialog that
     * built the operation.
     */
    protected InterfaceAIFComponent pasteTargets[] = null;
    
    protected TCComponent newmilestone = null;
    
    /**
     * Cleared on any failure inside createMilestone; nothing sets it back to true, so it stays
     * false for the rest of this instance's life.
     */
    protected boolean successFlag = true;
    
    /**
     * Item type chosen in the dialog, sent as item_sub_type and compared with ScheduleTask to
     * decide whether master-form values are sent; null when built from a command.
     */
    protected String scheduleTaskType;
    
    /**
     * Written on the Swing event thread by createMilestone and read afterwards in
     * executeOperation; invokeAndWait ensures the write has finished before the read.
     */
    ReferenceIDContainer refIDCont = null;
    
    /**
     * Modified master-form rendering values; null when built from a command or when the dialog has
     * no master-form style sheet panel.
     */
    private Map tmExtendedAttributes;

    /**
     * Property name mapped to StringValuePair, from the item-level additional properties page;
     * filled only by the dialog constructor.
     */
    private Map smExtendedAttributesObject;

    /**
     * Same kind of map as above, filled from the revision-level additional properties page.
     */
    private Map smExtendedAttributesRevObject;

    /**
     * Copies the command's fields. The extended-attribute maps, id, revid and scheduleTaskType
     * stay null, so createMilestone then sends no typed values and a null item_sub_type.
     */
    public NewMilestoneOperation(NewMilestoneCommand cmd)
    {
        super();
        this.milestoneName = cmd.milestoneName;
        this.milestoneDescription = cmd.milestoneDesc;
        this.scheduleName = cmd.scheduleName;
        this.milestoneType = cmd.milestoneType;
        this.startDate = cmd.startDate;
        this.isAutoComplete = cmd.isAutoComplete;
        this.openOnCreateFlag = false;
        this.pasteTargets = cmd.targetArray;

    }

    /**
     * @param dialog
     */
    public NewMilestoneOperation(NewMilestoneDialog dialog)
    {
        super();
        this.milestoneName = dialog.getMilestoneName();
        this.milestoneDescription = dialog.getMilestoneDescription();
        this.milestoneType = dialog.getMilestoneType();
        Date theDate = dialog.getMilestoneStartDate();
        // A new GregorianCalendar holds the current time. When the dialog gives no date, the
        // milestone is therefore placed at the moment this constructor runs.
        this.startDate = new GregorianCalendar();
        if (theDate != null)
        {
            startDate.setTime(theDate);
        }
        isAutoComplete = dialog.getMilestoneAutoComplete();
        this.pasteTargets = dialog.pasteTargets;
        this.id = dialog.getTaskID();
        this.revid = dialog.getTaskRevID();
        scheduleTaskType = dialog.dialogPanel.getItemType();

        AbstractRendering oStyleSheetPanel = dialog.getItemMasterFormStyleSheetPanel();
        if(oStyleSheetPanel != null)
        {
            tmExtendedAttributes = oStyleSheetPanel.getRenderingModified();
        }
        // Each input's create properties are converted per descriptor into a StringValuePair and
        // stored under the property name; when two inputs carry the same name, the later one
        // replaces the earlier. A null list leaves an empty but non-null map.
        List smAdditionalRenderingsCreateInputs = dialog.milestonePanel.milestoneMasterFormPanel.getAdditionalPropertiesPage().getCreateInputs();
        smExtendedAttributesObject = new HashMap();
        if(smAdditionalRenderingsCreateInputs != null)
        {
            for(int idx =0;idx < smAdditionalRenderingsCreateInputs.size();idx++)
            {
                Map props = null;
                ICreateInstanceInput input = (ICreateInstanceInput) smAdditionalRenderingsCreateInputs.get(idx);
                if(input != null)
                {
                    props = input.getCreateInputs();
                    if(props != null && props.size() > 0)
                    {
                        Set<Map.Entry> entrySet = props.entrySet();
                        for (Map.Entry entry : entrySet)
                        {
                            String propName = ((BOCreatePropertyDescriptor)entry.getKey()).getPropertyDescriptor().getName();
                            Object propSetValue = entry.getValue();
                            
                            StringValuePair  propSetValueStr=  ScheduleHelper.populateStrinValueFromDescriptor(((BOCreatePropertyDescriptor)entry.getKey()).getPropertyDescriptor(),propSetValue);
                            smExtendedAttributesObject.put(propName, propSetValueStr);
                        }
                    }
                }                
            }      
             
        }
        // Same conversion for the revision page, stored in its own map.
        List smRevAdditionalRenderingsCreateInputs = dialog.milestonePanel.milestoneRevMasterFormPanel.getAdditionalPropertiesPage().getCreateInputs();
        smExtendedAttributesRevObject = new HashMap();
        if(smRevAdditionalRenderingsCreateInputs != null)
        {
            for(int idx =0;idx < smRevAdditionalRenderingsCreateInputs.size();idx++)
            {
                Map props = null;
                ICreateInstanceInput input = (ICreateInstanceInput) smRevAdditionalRenderingsCreateInputs.get(idx);
                if(input != null)
                {
                    props = input.getCreateInputs();
                    if(props != null && props.size() > 0)
                    {
                        Set<Map.Entry> entrySet = props.entrySet();
                        for (Map.Entry entry : entrySet)
                        {
                            String propName = ((BOCreatePropertyDescriptor)entry.getKey()).getPropertyDescriptor().getName();
                            Object propSetValue = entry.getValue();
                            
                            StringValuePair  propSetValueStr=  ScheduleHelper.populateStrinValueFromDescriptor(((BOCreatePropertyDescriptor)entry.getKey()).getPropertyDescriptor(),propSetValue);
                            smExtendedAttributesRevObject.put(propName, propSetValueStr);
                        }
                    }
                }                
            }      
             
        }

    }

    public TCComponent getNewMilestone()
    {
        return this.newmilestone;
    }

    
    /**
     * Must be called off the Swing event thread, because SwingUtilities.invokeAndWait throws an
     * Error when called from it.
     */
    public void executeOperation() throws Exception
    {
        try
        {
            ScheduleViewApplication.getApplication().getApplicationPanel().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // createMilestone runs on the Swing event thread, and executeOperation waits for it.
            // Its exceptions are handled, shown and printed there, not rethrown.
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    
                    try
                    {
                        refIDCont = createMilestone();
                    }
                    catch (Exception e)
                    {
                        successFlag = false;
                        if (e instanceof SchedulingException) 
                        {
                            SchedulingException schedule_exception = (SchedulingException)e;
                            SchedulingExceptionHandler.handleScheduleException(schedule_exception);
                        }
                        else
                        {
                            MessageBox.post(e.toString(), Registry.getRegistry(NewMilestoneOperation.this).getString("error.TITLE"), 1);
                        }
                        e.printStackTrace();
                    }                    
                }
            });
            // Each UID returned by createMilestone is turned into a session component; the loop is
            // skipped when createMilestone returned null or threw.
            if(refIDCont != null && !refIDCont.getObjectIDs().isEmpty()) 
            {
                Iterator<String> it = refIDCont.getObjectIDs().iterator();
                while(it.hasNext())
                {
                    String strCompUID = it.next();
                    this.getSession().stringToComponent(strCompUID);
                }
            }
            // successFlag becomes false when createMilestone finds no current schedule or fails.
            if(!successFlag)
            {
                return;
            }
        
            // After a successful create, an abort request only changes the status text; the
            // created milestone is left as it is.
            if(!(this.isAbortRequested()))
            {   
                // Both constructors leave openOnCreateFlag false.
                if(this.openOnCreateFlag)
                {
                    this.openNewMilestone();
                }
                else
                {
                    this.getSession().setReadyStatus();
                }
            }
            else
            {
                this.getSession().setStatus(Registry.getRegistry(this).getString("abort"));
            }
        }
        finally
        {
            // Runs even after the early return on failure, so the cursor is always put back.
            ScheduleViewApplication.getApplication().getApplicationPanel().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Reads the schedule view's selection and current schedule at call time, not at construction.
     * Returns the reference IDs from TaskModel.createTasks, or null when no schedule is current.
     */
    public ReferenceIDContainer createMilestone() throws Exception
    {
        Registry registry = Registry.getRegistry(this);
        AIFDesktop desktop = null;
        TCComponent parentComp = null;
        TCComponent prevCompSameLevel = null;
        ScheduleViewApplicationPanel panel = (ScheduleViewApplicationPanel) (ScheduleViewApplication.getApplication().getApplicationPanel());

        TCComponent mySchedule = panel.getCurrentProject();
        desktop = AIFUtility.getActiveDesktop();
        TCComponent selComp = panel.getSelectedComponent();
        // A selected task serves as the previous sibling only when its parent was found; a
        // selected task without a parent falls through to the summary task with no previous
        // sibling.
        if(selComp instanceof TCComponentScheduleTask)
        {
            parentComp = TaskHelper.getParentForTask(selComp);
            if(parentComp != null)
            {
                prevCompSameLevel = selComp;
            }
        }
        // Without a selected task, the new milestone goes under the schedule summary task
        if (parentComp == null)
        {
            parentComp = ScheduleHelper.getScheduleSummaryTask(mySchedule);
        }

        // With no current schedule, nothing is created; the failure box is posted only when an
        // active desktop exists.
        if (mySchedule == null)
        {
            String failMessage = registry.getString("failToCreate");

            if (desktop != null)
            {
                MessageBox.post(desktop, failMessage, registry.getString("error.TITLE"), 1);
            }

            successFlag = false;
            return null;
        }

        this.getSession().setStatus(registry.getString("creatingNewMilestone") + (" " + "Milestonetask" + "  ..."));

        TaskModel model = ModelFactory.singleton(getSession()).getTaskModel();
        ArrayList<TaskCreateContainer> compCont = new ArrayList<TaskCreateContainer>();
        TaskCreateContainer newCont = new TaskCreateContainer();
        // The auto-complete value set first is replaced by isAutoComplete further down. Start and
        // end receive the same calendar object, so with duration 0 the task has no length.
        newCont.setAutoComplete(false);
        newCont.setDuration(0);
        newCont.setFixedType(0);
        // The parent is null only when no usable parent task was found and getScheduleSummaryTask
        // also returned null.
        if(parentComp != null)
        {
            newCont.setParentTaskId(parentComp.getUid()); 
        }
        else
        {
            newCont.setParentTaskId(null); 
        }
        if(prevCompSameLevel != null)
        {
            newCont.setPrevTaskIDSameLevel(prevCompSameLevel.getUid());
        }
        else
        {
            newCont.setPrevTaskIDSameLevel(null);
        }
        newCont.setTaskConstraint(0);
        newCont.setTaskEnd(startDate);
        newCont.setTaskName(milestoneName);
        newCont.setTaskStart(startDate);
        newCont.setTaskType(1);
        newCont.setAutoComplete(this.isAutoComplete);
        Collection<StringValuePair> stringValPairs = new ArrayList<StringValuePair>();
        // Priority 3 and the item type are always sent as plain string pairs; item_sub_type is
        // null for an operation built from a command.
        StringValuePair parm1 = new StringValuePair("priority", 3);
        StringValuePair parm2 = new StringValuePair("item_sub_type", this.scheduleTaskType);
        stringValPairs.add(parm1);
        stringValPairs.add(parm2);
        newCont.setStringValuePair(stringValPairs);
        Collection<TypedStringValuePair> typedStringValPairs = new ArrayList<TypedStringValuePair>();
        // scheduleTaskType may be null here. Master-form values go under "ScheduleTask" only
        // when the chosen type is not ScheduleTask itself.
        if (!"ScheduleTask".equals(this.scheduleTaskType))
        {
            if(tmExtendedAttributes != null)
            {
                Collection<StringValuePair> tmPropsValues = ScheduleHelper.parseAttributeValue(tmExtendedAttributes);
                TypedStringValuePair typedStringVal = new TypedStringValuePair("ScheduleTask",tmPropsValues);
                typedStringValPairs.add(typedStringVal);
            }
        }
        // From the dialog this map is always non-null, possibly empty, so a ScheduleTaskType entry
        // is added even with no values; from a command it is null and skipped.
        if(smExtendedAttributesObject != null)
        {
            Collection<StringValuePair> smPropsValues = ScheduleHelper.parseAttribute(smExtendedAttributesObject);
            TypedStringValuePair typedStringVal = new TypedStringValuePair("ScheduleTaskType",smPropsValues);
            typedStringValPairs.add(typedStringVal);
        }
        // Typed pairs are attached only when at least one group was added above.
        if(typedStringValPairs.size() > 0)
        {
            newCont.setTypedStringValPair(typedStringValPairs);
        }
        compCont.add(newCont);

        // A single container in the list means one task per call, created in the schedule with
        // this UID.
        return model.createTasks(compCont, mySchedule.getUid());
    }

    /**
     * Pastes newmilestone into pasteTargets with the registry's pasteCommand class and waits
     * modally. Fail-back is switched on, this operation listens for the command's property
     * changes, and a message box is posted once the paste returns.
     */
    public void pasteNewTask() throws Exception
    {
        TCComponent components[] =
        { newmilestone };

        Registry registry = Registry.getRegistry(this);
        AIFDesktop desktop = AIFDesktop.getActiveDesktop();

        PasteCommand pcommand = (PasteCommand) registry.newInstanceForEx("pasteCommand", new Object[]
        { components, pasteTargets, desktop });
        pcommand.setFailBackFlag(true);
        pcommand.addPropertyChangeListener(this);
        pcommand.executeModal();
        MessageBox.post("Pasted Task", "Title", 2);

    }

    /**
     * Opens newmilestone through the registry's openCommand class in modeless mode, so this
     * returns without waiting for the opened view.
     */
    public void openNewMilestone() throws Exception
    {
        AIFDesktop desktop = AIFUtility.getActiveDesktop();
        OpenCommand command1 = (OpenCommand) Registry.getRegistry(this).newInstanceForEx("openCommand", new Object[]
        { desktop, newmilestone });
        command1.executeModeless();
    }

}

package com.teamcenter.rac.schedule.commands.properties;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.common.propertyrenderer.PropertyPanelRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.common.util.SchedulingExceptionHandler;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.MessageBox;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.SwingUtilities;

// saves the schedule properties dialog when our properties are going to be saved
public class SchedulePropertiesOperation extends AbstractAIFOperation
{
    
    /**
     * Stays null with the PropertyPanelRenderer constructor, and then executeOperation does
     * nothing.
     */
    SchedulePropertiesDialog schedulerendering = null;
    
    private boolean reload = false;
    
    /**
     * Preference listing the states in which a schedule's properties may not be changed.
     */
    private String changeLockedRulePref = "SM_PREVENT_UPDATE_STATES";
    
    /**
     * Registry key of the error title used in the locked-schedule exception.
     */
    private String PRESERVATION_ERROR = "PRESERVATION_ERROR_TITLE";
    
    // constructor without a properties dialog; nothing is saved
    public SchedulePropertiesOperation(AbstractAIFSession session, PropertyPanelRenderer rendering, String arg1)
    {
        super(arg1);
        
    }
    
    // takes a Abstract AIF session, the properties dialog, and a string and saves the
    // renderering
    public SchedulePropertiesOperation(AbstractAIFSession session, SchedulePropertiesDialog rendering, String arg1)
    {
        super(arg1);
        this.schedulerendering = rendering;
    }
    
    // constructor that boolean for when we want to reload
    public SchedulePropertiesOperation(AbstractAIFSession session, SchedulePropertiesDialog rendering, String arg1,
            boolean reload)
    {
        super(arg1);
        this.schedulerendering = rendering;
        this.reload = reload;
    }
    
    // run operation
    public void executeOperation()
    {
        // Unmodified renderings are not saved.
        try
        {
            // here just check if renderering is modified
            if ((schedulerendering != null) && (schedulerendering.checkRenderingModified()))
            {
                // apply or ok button
                if (((SchedulePropertiesDialog.getOkOrApply() == SchedulePropertiesDialog.APPLY_BUTTON_CLICKED) || (SchedulePropertiesDialog
                            .getOkOrApply() == SchedulePropertiesDialog.OK_BUTTON_CLICKED)))
                    // check whether the schedule is in a locked state before
                    // the modified properties are saved
                    rerender();
                
                // performs the save in the renderring
                schedulerendering.saveRendering();
                
                // passes true to reload props
                if (reload)
                {
                    // Reloads on the Swing event thread, after the save has finished.
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        
                        public void run()
                        {
                            schedulerendering.reload();
                        }
                    });
                }
            }
            
        }
        catch (final SchedulingException schException)
        {
            // Errors are shown on the event thread. The session is set back to ready only on these
            // failure paths.
            SwingUtilities.invokeLater(new Runnable()
            {
                
                public void run()
                {
                    // custom formatting and display
                    SchedulingExceptionHandler.handleScheduleException(schException);
                }
            });
            // Restores the ready status after a failed operation.
            getSession().setReadyStatus();
        }
        catch (final Exception ex)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    MessageBox.post(ex);
                }
            });
            getSession().setReadyStatus();
        }
    }
    
    /**
     * Throws SchedulingException when properties outside the excluded set changed while the
     * schedule state or the summary task state is a locked one. Before throwing it closes the
     * dialog on OK or reloads it on Apply, and saveRendering is skipped.
     */
    private void rerender() throws Exception
    {
        
        if (schedulerendering.getComponent() != null)
        {
            
            if (schedulerendering.getComponent() instanceof TCComponentSchedule)
            {
                
                String rulePref[] = schedulerendering.getComponent().getSession().getPreferenceService()
                            .getStringValues(changeLockedRulePref);
                Vector lockedStates = new Vector();
                
                // A missing preference leaves the list empty, so no state counts as locked.
                if (rulePref != null)
                {
                    
                    for (String lockedState : rulePref)
                    {
                        
                        lockedStates.add(lockedState);
                    }
                    
                }
                
                // The schedule comes from the application's current selection, not from the
                // dialog's component.
                TCComponent schedule = TaskHelper
                            .getScheduleForTask(ScheduleViewApplication.getApplication().getSelectedComponent());
                String scheduleState = schedule.getStringProperty("fnd0state");
                
                TCComponent scheduleTask = ScheduleHelper.getScheduleSummaryTask(schedule);
                String fnd0State = TaskHelper.getFnd0State(scheduleTask);
                
                // Maps property name to a Boolean. Entries marked false are dropped. Under the Map
                // contract, removing from the key set also removes those entries from the map.
                Map modProps = schedulerendering.getModifiedProperties();
                Set modPropSet = modProps.keySet();
                
                Set unModSet = new HashSet();
                for (String key : (Set<String>) modPropSet)
                {
                    
                    if (!((Boolean) modProps.get(key)).booleanValue())
                    {
                        unModSet.add(key);
                    }
                }
                
                modPropSet.removeAll(unModSet);
                // These properties may be changed even in a locked state.
                Set excluded = new HashSet();
                excluded.add("is_public");
                excluded.add("published");
                excluded.add("fnd0allowExecUpdates");
                excluded.add("fnd0status");
                
                modPropSet.removeAll(excluded);
                
                // Either state being locked is enough to refuse the change.
                if ((modPropSet.size() != 0) && (lockedStates.contains(scheduleState)
                            || lockedStates.contains(fnd0State)))
                {
                    // OK pressed: close the dialog
                    if (SchedulePropertiesDialog.getOkOrApply() == SchedulePropertiesDialog.OK_BUTTON_CLICKED)
                    {
                        schedulerendering.dispose();
                    }
                    // Apply pressed: reload the dialog
                    else if (SchedulePropertiesDialog.getOkOrApply() == SchedulePropertiesDialog.APPLY_BUTTON_CLICKED)
                    {
                        schedulerendering.reload();
                    }
                    // The message names the schedule state when it is locked, otherwise the
                    // summary task state.
                    if (lockedStates.contains(scheduleState))
                    {
                        throw new SchedulingException(PRESERVATION_ERROR,
                                    "VALIDATOR_SCHEDULE_IS_LOCKED_CANT_MODIFY",
                                    new Object[] { ScheduleHelper.getName(schedule), scheduleState });
                    }
                    else
                    {
                        throw new SchedulingException(PRESERVATION_ERROR,
                                    "VALIDATOR_SCHEDULE_IS_LOCKED_CANT_MODIFY",
                                    new Object[] { ScheduleHelper.getName(schedule), fnd0State });
                        
                    }
                }
            }
        }
    }
}

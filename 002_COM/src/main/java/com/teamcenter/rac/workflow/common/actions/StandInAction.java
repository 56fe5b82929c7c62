/*
 * Runs a registry-configured command for exactly one selected workflow task, passing it the task
 * and an owning party derived from the selection. When the task was selected inside a task inbox,
 * the owner is the inbox's owning_user. Otherwise, for a started task, it is the single
 * valid-surrogate signoff's user for perform-signoff tasks, or the task's responsible party.
 * Resource-pool owners are refused with an exception, and two valid surrogates stop the action
 * with a warning. With no owner the method ends without opening anything, and any exception inside
 * run is reported in a modal message box.
 */
package com.teamcenter.rac.workflow.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCAttachmentScope;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentPerformSignoffTaskTemplate;
import com.teamcenter.rac.kernel.TCComponentResourcePool;
import com.teamcenter.rac.kernel.TCComponentSignoff;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentTaskInBox;
import com.teamcenter.rac.kernel.TCComponentTaskTemplate;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCTaskState;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

/**
 * This class initializes and implements the stand-in command
 * for the selected task.
 */
public class StandInAction extends AbstractAIFAction {
    private static final String NO_COMMAND_MSG_REG_KEY = "noCommandMessage";
    private static final String NOT_A_TASK_MSG_REG_KEY = "selectedObjectsIsNotTaskMessage";
    private static final String NOTHING_SELECTED_MSG_REG_KEY = "StandIn_noObjectsSelected";
    /**
     * Used only with ".TITLE" appended, as the title shared by the empty-selection and
     * multiple-selection warnings.
     */
    private static final String PERFORM_INVALID_SELECTION_MSG_REG_KEY = "performNoSelection";
    private static final String MORE_SELECTED_MSG_REG_KEY = "StandIn_moreObjectsSelected";
    /**
     * Serves as the message key and, with ".TITLE" appended, as the title key when more than one
     * signoff is a valid surrogate.
     */
    private static final String SURROGATE_TO_MULTIPLE_REVIEWERS = "StandIn_multipleSurrogateReviewers";

    /**
     * Constructor to create a Stand In command.
     * 
     * @param app
     *            the parent application of this action
     * @param reg
     *            the registry to load properties from
     * @param name
     *            the user interface name of the action
     */
    public StandInAction(AbstractAIFUIApplication app,
                     Registry reg,
                     String name)
    {
        super(app, reg, name);
    }

    /**
     * Constructor to create a new action.
     *
     * @param app the parent application of this action
     * @param name the user interface name of the action
     */
    public StandInAction(AbstractAIFUIApplication app, String name) {
    	super(app, name);
    }

    /**
     * This method calls stand-in command after checking the target components.
     */
    public void run() {
        try {
            InterfaceAIFComponent[] targets = application.getTargetComponents();
            // targets[0] is paired with targetContexts[0] below, so both arrays are read from the
            // same selection.
            AIFComponentContext[] targetContexts = application.getTargetContexts();
            AIFComponentContext targetContext = null;
            // Stays null unless a branch below finds an owner; a null owner at the end means no
            // command is created.
            TCComponent owningParty = null;

            int nTargets = 0;
            // One, and only one target must be selected.
            if (targets == null || (nTargets = targets.length) == 0) {
                MessageBox msg = new MessageBox(registry.getString(NOTHING_SELECTED_MSG_REG_KEY), registry.getString(PERFORM_INVALID_SELECTION_MSG_REG_KEY + ".TITLE"), MessageBox.WARNING);
                msg.setModal(true);
                msg.setVisible(true);
                return;            
            } else if (nTargets > 1) {
                MessageBox msg = new MessageBox(registry.getString(MORE_SELECTED_MSG_REG_KEY), registry.getString(PERFORM_INVALID_SELECTION_MSG_REG_KEY + ".TITLE"), MessageBox.WARNING);
                msg.setModal(true);
                msg.setVisible(true);
                return;                
            } else {
            	// Only the single target is adapted; if it is not a task, a warning names it and
            	// the action stops.
            	TCComponentTask task = AdapterUtil.getAdapter(targets[0], TCComponentTask.class);
                if (task == null) {
                	MessageBox msg = new MessageBox(registry.getString(NOT_A_TASK_MSG_REG_KEY) + ": " + targets[0].toString(), "", MessageBox.WARNING);
                    msg.setModal(true);
                    msg.setVisible(true);
                    return;
                }
                
                targetContext = targetContexts[0];
                
                // Get the owning user if the target task is in a task box.
                InterfaceAIFComponent parentObject = targetContext.getParentComponent();
                // instanceof is false for null, so a context without a parent component skips the
                // inbox lookup.
                if (parentObject instanceof TCComponentTaskInBox)
                {
                	TCComponentTaskInBox taskInBox = (TCComponentTaskInBox)parentObject;
                	owningParty = taskInBox.getReferenceProperty("owning_user");
                }  

                // A resource-pool owner is rejected by throwing, so its message reaches the user
                // through the catch block at the end of run, not through a warning box.
                if (owningParty instanceof TCComponentResourcePool)
                {
                	owningParty = null;
                	String msg = registry.getString("noResourcePoolSupport.MSG");
                	throw new TCException(msg);
                }
                else
                {
                    // Only reached when no inbox owner was found; a task in any state other than
                    // STARTED gets no owner here, so the action then ends silently.
                    if ((task != null) && (owningParty == null) && task.getState() == TCTaskState.STARTED)
                    {
                        boolean isSignoffTask = false;
                        TCComponentTaskTemplate taskTemplate = task.getTaskDefinition();
                        if (taskTemplate != null && taskTemplate instanceof TCComponentPerformSignoffTaskTemplate)
                        	isSignoffTask = true;

                        if (isSignoffTask)
                        {                       	
                            // Each attachment returned here is cast to TCComponentSignoff in the
                            // loop below.
                            TCComponent[] attachments = task.getAttachments(TCAttachmentScope.LOCAL, 4);
                            TCComponentSignoff signoff;
                            TCComponent member; 
                            TCProperty property; 
                            boolean foundSurrogate = false;
                            
                            for (TCComponent attachment : attachments)
                            {
                            	signoff = (TCComponentSignoff)attachment;
                            	// Signoffs without the is_valid_surrogate property, or with it
                            	// false, are skipped.
                            	property = signoff.getTCProperty("is_valid_surrogate");
								if (property != null)
								{
									if (property.getLogicalValue())
									{
										member = signoff.getMember();
										// A second valid surrogate would make the owner ambiguous,
										// so the action warns and stops; e.g. with signoffs A and
										// B both valid, A sets the owner and B triggers the
										// warning.
										if (foundSurrogate)                                			
										{
											MessageBox msg = new MessageBox(registry.getString(SURROGATE_TO_MULTIPLE_REVIEWERS), registry.getString(SURROGATE_TO_MULTIPLE_REVIEWERS + ".TITLE"), MessageBox.WARNING);
											msg.setModal(true);
											msg.setVisible(true);
											return;
										}
										// The signoff's member is cast to a group member, and that
										// member's user becomes the owning party passed to the
										// command.
										owningParty = ((TCComponentGroupMember)member).getUser();
										foundSurrogate = true;
									}
								}
                            }
                        }
                        else
                        {
                            // For other started tasks the owner is the task's responsible party;
                            // if that is null, the check below skips the command.
                            owningParty = task.getResponsibleParty();
                        }
                    }
                }

                if (task != null && owningParty != null)
                {
                    String ID_STR = getCommandKey();
                    // The command is built with the parent frame, the task and the owning party,
                    // in that order.
                    AbstractAIFCommand command = (AbstractAIFCommand) registry.newInstanceFor(ID_STR, new Object[] { parent, task, owningParty });

                    if (command != null)
                    	command.executeModal();
                    else
                    {
                        MessageBox msg = new MessageBox(registry.getString(NO_COMMAND_MSG_REG_KEY), "", MessageBox.WARNING);
                        msg.setModal(true);
                        msg.setVisible(true);
                        return;
                    }
                }            
            } 
        } catch (Exception e) {
            MessageBox msg = new MessageBox(parent, e);
            msg.setModal(true);
            msg.setVisible(true);
        }
    }
    
}

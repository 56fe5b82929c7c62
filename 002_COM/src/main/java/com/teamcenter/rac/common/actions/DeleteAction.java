/*
 * Deletes the selected objects after checks and an optional confirmation. run gets the contexts
 * through getTheTargetContexts and refuses configuration attachment top lines.
 * showSystemObjectDeleteMsg, built on arePOMApplicationObjects, decides whether a confirmation
 * dialog appears. Finally the command named by the action's command key is built from the contexts
 * and the parent frame and run modally.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentMECfgLine;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentTaskTemplate;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

public class DeleteAction extends AbstractAIFAction {
    /** @deprecated Method DeleteAction is deprecated */

    public DeleteAction(AbstractAIFApplication application,
            Frame frame, String sActionName) {
        super(application, frame, sActionName);
    }

    /** @deprecated Method DeleteAction is deprecated */

    public DeleteAction(AbstractAIFUIApplication application,
            String sActionName) {
        super(application, sActionName);
    }

    /** @deprecated Method DeleteAction is deprecated */

    public DeleteAction(AbstractAIFUIApplication application,
            Registry actionRegistry, String sActionName) {
        // Only the registry and the action name reach the superclass; the application argument is
        // not passed on.
        super(actionRegistry, sActionName);
    }

    public DeleteAction(Registry actionRegistry, String sActionName) {
        super(actionRegistry, sActionName);
    }

    public void run() {
        try {
            // A TCException from resolving a task's parent process is caught below and posted as
            // an error, so nothing is deleted.
            AIFComponentContext targetContexts[] = getTheTargetContexts();
            if (targetContexts == null || targetContexts.length == 0) {
                MessageBox.post(parent,
                        registry.getString("noObjectsSelected"),
                        registry.getString("deleteNoSelection.TITLE"), 4);
                return;
            }
            for (int i = 0; i < targetContexts.length; i++) {
                InterfaceAIFComponent component = targetContexts[i]
                        .getComponent();
                // A configuration attachment line with no parent is a top line; one such line
                // anywhere in the selection stops the delete with an error message.
                if ((component instanceof TCComponentCfgAttachmentLine)
                        && ((TCComponentMECfgLine) component)
                                .parent() == null) {
                    MessageBox.post(registry.getString("topLineDeleteError.MSG"), registry.getString("deleteNoSelection.TITLE"), 1);
                    return;
                }
            }
            // The prompt appears only when no selected object is a Fnd0TableRow and at least one
            // checked object is not a POM_application_object.
            boolean systemObjectDeleteMsg = showSystemObjectDeleteMsg(targetContexts);
            if(systemObjectDeleteMsg)
            {
                // Ask for confirmation, with "No" focused by default
                ConfirmationDialog confirmationDialog = new ConfirmationDialog(parent, registry.getString("systemObjectDelete.TITLE"), registry.getString("systemObjectDelete.MESSAGE"), false, null, null, null) {
                    public void setVisible(boolean aFlag)
                    {
                        no.requestFocus();
                        super.setVisible(aFlag);
                    }
                };
                confirmationDialog.setVisible(true);
                // The answer is read right after setVisible returns; an answer of 1 ends the
                // action without deleting anything.
                if(confirmationDialog.getAnswer() == 1)
                    return;
            }
             
            String commandKey = getCommandKey();
            AbstractAIFCommand command = (AbstractAIFCommand) registry
                    .newInstanceFor(commandKey, new Object[] {
                            targetContexts, parent
                    });
            // A null command from the registry is reported as invalid objects instead of being
            // run.
            if (command == null) {
                MessageBox.post(parent,
                        registry.getString("invalidObjects"),
                        registry.getString("wrongObject.TITLE"), 1);
                return;
            } else {
                command.executeModal();
                return;
            }
        } catch (Exception exception) {
            MessageBox.post(parent, exception);
        }
    }

    /**
     * Rewrites the contexts in place. A task becomes its first parent process, and a failure to
     * read that process is thrown to the caller. A BOM line becomes its item revision, with the line's BOM
     * window as parent and "window" as the context.
     */
    protected AIFComponentContext[] getTheTargetContexts() throws TCException {
        // Uses the inherited getTargetContexts, since this class does not override it.
        AIFComponentContext targetContexts[] = getTargetContexts();
        if (targetContexts != null && targetContexts.length > 0) {
            for (int i = 0; i < targetContexts.length; i++) {
                AIFComponentContext processContexts[] = null;
                InterfaceAIFComponent component = targetContexts[i]
                        .getComponent();
                // component still holds the original object, so the BOM-line check below tests the
                // selected object, not the replacement process.
                if (component instanceof TCComponentTask) {
                    processContexts = ((TCComponentTask) component)
                            .getRelated(new String[] {
                                "parent_process"
                            });
                    if (processContexts != null
                            && processContexts.length > 0) {
                        targetContexts[i] = processContexts[0];
                    }
                }
                if ((component instanceof TCComponent)
                        && (component instanceof TCComponentBOMLine)) {
                    // Delete the line's item revision within its BOM window
                    targetContexts[i]
                            .setComponent(((TCComponentBOMLine) component)
                                    .getItemRevision());
                    TCComponentBOMWindow bomWindow = ((TCComponentBOMLine) component)
                            .window();
                    targetContexts[i].setParentComponent(bomWindow);
                    targetContexts[i].setContext("window");
                }
            }

            return targetContexts;
        }
        return targetContexts;
    }

    /**
     * Returns true when every TCComponent in contexts, apart from task templates and configuration
     * attachment lines, is of type POM_application_object. Skipped entries, including null
     * components, count as passing, so an empty array or one holding only skipped entries gives
     * true.
     */
    protected boolean arePOMApplicationObjects(
            AIFComponentContext contexts[]) throws TCException {
        boolean allPOMApplicationObjects = true;
        Object unused = null;
        for (int i = 0; i < contexts.length; i++) {
            InterfaceAIFComponent component = contexts[i]
                    .getComponent();
            if (component != null
                    && (component instanceof TCComponent)
                    && !(component instanceof TCComponentTaskTemplate)
                    && !(component instanceof TCComponentCfgAttachmentLine)) {
                // The result is overwritten for each checked component, and the loop stops at the
                // first false, so one non-POM object makes the answer false.
                allPOMApplicationObjects = ((TCComponent) component)
                        .isTypeOf("POM_application_object");
                if (!allPOMApplicationObjects)
                    break;
            }
        }

        return allPOMApplicationObjects;
    }
    
    /**
     * Returns true, meaning the confirmation should be shown, only when no context's type is a
     * Fnd0TableRow and arePOMApplicationObjects returns false.
     */
    protected boolean showSystemObjectDeleteMsg(AIFComponentContext contexts[]) throws TCException
    {
        Object unused = null;
        boolean hasTableRow = false;
        for(int i = 0; i < contexts.length; i++)
        {
            InterfaceAIFComponent component = contexts[i].getComponent();
            // The session and type service come from the active desktop's current application on
            // each pass, not from this action's own application.
            AbstractAIFUIApplication currentApplication = AIFDesktop.getActiveDesktop().getCurrentApplication();
            TCSession session = (TCSession)currentApplication.getSession();
            TCTypeService typeService = session.getTypeService();
            TCComponentType componentType = null;
            if(component != null)
            {
                // The type is looked up by the component's type name; a null type component is
                // treated as not a table row.
                componentType = typeService.getTypeComponent(component.getType());
                if(componentType != null && componentType.isTypeOf("Fnd0TableRow"))
                {
                    hasTableRow = true;
                    // One table row anywhere is enough to suppress the prompt; for example, a
                    // table row and a non-POM object together give false.
                    break;
                }
            }
        }
        // arePOMApplicationObjects is consulted only when no table row was found.
        if(!hasTableRow && !arePOMApplicationObjects(contexts))
        {
            return true;
        } else
        {
            return false;
        }
     }
}

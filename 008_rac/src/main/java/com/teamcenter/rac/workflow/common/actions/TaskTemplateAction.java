/*
 * Records which task template the user picked and refreshes the template commands in the
 * workbench. run() acts only in a process designer or viewer application. There it stores its
 * action name as the new task-template key on the application panel and, when a matching service
 * is registered, on the workflow designer service. It then queues a refresh of each command listed
 * under taskTemplateActionKeyNames in the actions registry.
 */
package com.teamcenter.rac.workflow.common.actions;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.services.IAspectUIService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.workflow.common.AbstractProcessApplicationPanel;
import com.teamcenter.rac.workflow.processdesigner.IProcessDesignerApplication;
import com.teamcenter.rac.workflow.processdesigner.IWorkflowDesignerService;
import com.teamcenter.rac.workflow.processviewer.IProcessViewerApplication;

import java.text.MessageFormat;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;

public class TaskTemplateAction extends AbstractAIFAction {

    public TaskTemplateAction(AbstractAIFUIApplication application, String sActionName) {
        super(application, sActionName);
    }

    @Override
    public void run() {
        if (application instanceof IProcessDesignerApplication || application instanceof IProcessViewerApplication) {
            final AbstractProcessApplicationPanel appPanel = (AbstractProcessApplicationPanel) ((AbstractAIFUIApplication) application).getApplicationPanel();
            appPanel.setNewTaskTemplateRegistryKeyName(this.actionName);
            
            // An OSGi filter that selects the service registered for the workflow designer view;
            // the service found may be absent or of another type, hence the instanceof check
            // below.
            String serviceFilter = MessageFormat.format("(viewId={0})",
                    "com.teamcenter.rac.workflow.processdesigner.WorkflowDesignerView");
            IAspectUIService designerService = (IAspectUIService) OSGIUtil.getService(Activator.getDefault(), IAspectUIService.class,
                    serviceFilter);
            if (designerService instanceof IWorkflowDesignerService) {
                ((IWorkflowDesignerService) designerService).setNewTaskTemplateRegistryKeyName(this.actionName);
            }


            // The refresh runs later on the SWT UI thread, after both the panel and the service
            // already hold the new key.
            Display.getDefault().asyncExec(new Runnable() {

                @Override
                public void run() {
                    ICommandService cmdService = PlatformUI.getWorkbench().getActiveWorkbenchWindow()
                            .getService(ICommandService.class);
                    Registry reg = Registry.getRegistry("com.teamcenter.rac.workflow.common.actions.actions");

                    // The list is comma-separated; each name is combined with ".COMMANDID" to look
                    // up the command id to refresh.
                    String[] taskTemplateActionKeyNames = reg.getStringArray("taskTemplateActionKeyNames", ",");

                    for (int index = 0; index < taskTemplateActionKeyNames.length; index++) {
                        try {
                            String commandId = reg.getString(taskTemplateActionKeyNames[index] + ".COMMANDID");
                            // Values still ending in COMMANDID, such as the lookup key text
                            // itself, are not treated as command ids.
                            if (!commandId.endsWith("COMMANDID")) {
                                cmdService.refreshElements(commandId, null);
                            }
                        } catch (Exception e) {
                            // A failure for one key is logged and the loop moves on to the next
                            // key.
                            Logger.getLogger(TaskTemplateAction.class).error(e.getLocalizedMessage(), e);
                        }
                    }
                }

            });
        }
    }
}

/*
 * Opens the auto-filter dialog for the active viewer view and links the filter command's toggle
 * state to the dialog's result. execute hands a fresh condition model to the dialog, then binds
 * that model's filterEnablementState property to the command's toggle state. From then on, changes
 * in the model set the toggle. updateCommandState sets the same toggle directly and refreshes the
 * items that show the command, and it needs no execution event.
 */
package com.teamcenter.rac.ui.views.handlers;

import com.teamcenter.rac.viewer.dialog.FilterConditionModel;
import com.teamcenter.rac.viewer.dialog.SWTAutoFilterDialog;
import com.teamcenter.rac.viewer.view.IViewerView;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.beans.PojoObservables;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.HandlerUtil;

public class FilterHandler extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        IWorkbenchPart part = HandlerUtil.getActivePartChecked(event);
        Shell shell = null;
        TableViewer viewer = null;
        if (part instanceof IViewerView) {
            shell = part.getSite().getShell();
            viewer = (TableViewer) ((IViewerView) part).getViewer();
        }

        FilterConditionModel result = new FilterConditionModel();
        new SWTAutoFilterDialog(shell, viewer, result).open();
        Command command = event.getCommand();
        bindCommandState(command, result);
        return null;
    }

    /**
     * Does nothing when there is no active workbench window; otherwise refreshing the elements
     * makes menu and toolbar items show the new checked state.
     */
    public static void updateCommandState(boolean enabled) {
        IWorkbench wb = PlatformUI.getWorkbench();
        IWorkbenchWindow workbenchWindow = wb.getActiveWorkbenchWindow();
        if (workbenchWindow != null) {
            ICommandService commandService = workbenchWindow
                    .getService(ICommandService.class);
            Command command = commandService.getCommand("com.teamcenter.rac.views.filter");
            command.getState("org.eclipse.ui.commands.toggleState").setValue(enabled);
            commandService.refreshElements("com.teamcenter.rac.views.filter", null);
        }
    }

    private void bindCommandState(Command command, FilterConditionModel filterDialogResult) {
        // The toggle state's "value" is observed as a plain Java object and the model property as
        // a bean, so the binding hears of changes only from the model side.
        IObservableValue observableValue = PojoObservables.observeValue(
                command.getState("org.eclipse.ui.commands.toggleState"), "value");
        IObservableValue observableEnabled = BeansObservables.observeValue(filterDialogResult,
                "filterEnablementState");
        DataBindingContext dbc = new DataBindingContext();
        // POLICY_NEVER on the toggle-to-model direction means the toggle never writes into the
        // model, while POLICY_UPDATE copies each model change onto the toggle.
        dbc.bindValue(observableValue, observableEnabled,
                new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER), new UpdateValueStrategy(
                        UpdateValueStrategy.POLICY_UPDATE));
    }

}

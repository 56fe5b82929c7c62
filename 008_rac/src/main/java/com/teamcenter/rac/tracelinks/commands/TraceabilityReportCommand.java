/*
 * Turns the selection into an array of server components and sets a traceability report dialog for
 * them as the command's runnable. With no selection it posts a message instead and sets no
 * runnable.
 */
package com.teamcenter.rac.tracelinks.commands;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.tracelinks.dialogs.TraceabilityReportDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

/**
 * The traceability report command (traceabilityReportAction.COMMAND): shows the report of the
 * selected objects, which must all be server objects.
 */
public class TraceabilityReportCommand extends AbstractAIFCommand
{
    public TraceabilityReportCommand(AIFDesktop desktop, AbstractAIFApplication app, InterfaceAIFComponent targets[])
    {
        // A null or empty selection ends here, before any component is read.
        if (targets == null || targets.length == 0)
        {
            Registry registry = Registry.getRegistry("com.teamcenter.rac.tracelinks.tracelinks");
            MessageBox.post(desktop, registry.getString("invalidSelection"), registry.getString("noObjectSelected.TITLE"), 1);
            return;
        }
        TCComponent components[] = new TCComponent[targets.length];
        for (int i = 0; i < targets.length; i++)
        {
            // Each selected object must be a TCComponent for this cast.
            components[i] = (TCComponent) targets[i];
        }
        // The session of the first object serves the whole report.
        setRunnable(new TraceabilityReportDialog(desktop, components[0].getSession(), components));
    }
}

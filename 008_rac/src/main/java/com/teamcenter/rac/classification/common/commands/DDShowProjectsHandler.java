/*
 * Lists the projects of the classification object last selected in the tree. setTreeSelection
 * stores the selection in a static field, and execute reads it later. When the first selected
 * element is a TCComponent, execute writes each reference of its project_list property on its own
 * line. The result is shown in an information box titled with the component.
 */
package com.teamcenter.rac.classification.common.commands;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Shows the projects the classification object selected in the classification tree is assigned
 * to. The tree publishes its selection here when it changes.
 */
public class DDShowProjectsHandler extends AbstractHandler
{
    /**
     * The field is static, so every handler instance shares it. Until the tree publishes a
     * selection it stays null, and execute then does nothing.
     */
    private static ISelection treeSelection;

    public static void setTreeSelection(ISelection selection)
    {
        treeSelection = selection;
    }

    @Override
    public Object execute(ExecutionEvent event)
    {
        // A null or unstructured selection ends the command quietly, with no message.
        if (!(treeSelection instanceof IStructuredSelection))
            return null;
        Object selected = ((IStructuredSelection) treeSelection).getFirstElement();
        if (!(selected instanceof TCComponent))
            return null;
        Registry reg = Registry.getRegistry(this);
        TCComponent component = (TCComponent) selected;
        try
        {
            TCProperty property = component.getTCProperty("project_list");
            // A missing property gives a null array, which the loop guard handles like an empty
            // list.
            TCComponent[] projects = property == null ? null : property.getReferenceValueArray();
            StringBuilder text = new StringBuilder();
            for (int i = 0; projects != null && i < projects.length; i++)
                text.append(projects[i]).append('\n');
            // Empty text means no project was listed, so the registry text or its default is shown
            // instead.
            if (text.length() == 0)
                text.append(reg.getString("noProjects.MSG", "The object is assigned to no project."));
            MessageBox.post(text.toString(), component.toString(), MessageBox.INFORMATION);
        }
        catch (TCException e)
        {
            // A failure while reading the property is shown as an error box rather than thrown.
            MessageBox.post(e);
        }
        return null;
    }
}

/*
 * Opens the license dialog for a set of components and an action code. The context-based
 * constructor first turns each selected context into a component, replacing configured attachment
 * lines with their underlying objects. The array constructor takes the components as given. Both
 * then build a LicenseDialog and set it as the command's runnable. Any error while building the
 * dialog is posted in a message box instead of being thrown.
 */
package com.teamcenter.rac.commands.license;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class LicenseCommand extends AbstractAIFCommand
{
    private TCComponent[] components;
    private String actionCode;
    private Frame parent;

    public LicenseCommand(Frame parent, AIFComponentContext[] contexts, String actionCode)
    {
        this.actionCode = actionCode;
        this.parent = parent;
        // With null or empty contexts, components stays null, and the dialog is built with a null
        // array.
        if ((contexts != null) && (contexts.length > 0))
        {
            this.components = new TCComponent[contexts.length];
            for (int i = 0; i < contexts.length; i++)
            {
                TCComponent component = (TCComponent)contexts[i].getComponent();
                // Attachment lines are replaced by the object they point to
                if ((component instanceof TCComponentCfgAttachmentLine))
                    try
                    {
                        // If the underlying object can't be fetched, the exception is ignored and
                        // the attachment line itself is kept in the array.
                        component = component.getUnderlyingComponent();
                    }
                    catch (TCException e)
                    {
                    }
                this.components[i] = component;
            }
        }
        try
        {
            // If the dialog constructor throws, setRunnable is never reached and the error is only
            // posted.
            setRunnable(new LicenseDialog(this.parent, this.components, this.actionCode));
        }
        catch (Exception e)
        {
            MessageBox.post(e);
        }
    }

    /**
     * Takes already resolved components, so no attachment-line unwrapping happens here.
     */
    public LicenseCommand(Frame parent, TCComponent[] components, String actionCode)
    {
        this.components = components;
        this.actionCode = actionCode;
        this.parent = parent;
        try
        {
            setRunnable(new LicenseDialog(this.parent, this.components, this.actionCode));
        }
        catch (Exception e)
        {
            MessageBox.post(e);
        }
    }
}

/*
 * Builds and shows the window in which a user performs a signoff on a workflow task. The
 * constructor keeps the frame, and it narrows the selected component to a task and the frame to a
 * desktop when their types match. It then builds the content at once. The content is a task panel
 * that the registry creates from the desktop, this dialog and the task, in that order. The panel
 * is initialised, added, packed and centred. run() only shows the window when that panel was
 * built.
 */
package com.teamcenter.rac.workflow.commands.newperformsignoff;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

public class NewPerformSignoffDialog extends AbstractAIFDialog
{

    public NewPerformSignoffDialog(Frame frame, InterfaceAIFComponent component)
    {
        super(frame, false);
        parentFrame = null;
        registry = null;
        task = null;
        signoffPanel = null;
        desktop = null;
        parentFrame = frame;
        // Any other kind of component leaves task null, and null is still handed to the panel.
        if(component instanceof TCComponentTask)
            task = (TCComponentTask)component;
        // With a plain Frame, desktop stays null and the panel receives null in its place.
        if(frame instanceof AIFDesktop)
            desktop = (AIFDesktop)frame;
        initDialog();
    }

    private void initDialog()
    {
        try
        {
            registry = Registry.getRegistry(this);
            setTitle(registry.getString("performSignoffTitle"));
            // The panel class is looked up through the registry key and built from these three
            // arguments. A failed lookup, constructor or cast lands in the catch below.
            signoffPanel = (NewPerformSignoffTaskPanel)registry.newInstanceFor("NewPerformSignoffTaskPanel", new Object[] {
                desktop, this, task
            });
            signoffPanel.initPanel();
            getContentPane().add(signoffPanel);
        }
        catch(Exception exception)
        {
            // On failure the error is shown, modal over the parent when there is one, and the
            // dialog is neither packed nor centered. signoffPanel stays null, and run() then shows nothing.
            Object unused = null;
            Object messageBox;
            if(parentFrame != null)
            {
                messageBox = new MessageBox(parentFrame, exception);
                ((MessageBox) (messageBox)).setModal(true);
            } else
            {
                messageBox = new MessageBox(exception);
            }
            ((MessageBox) (messageBox)).setVisible(true);
            return;
        }
        pack();
        centerToScreen(1.5D, 1.0D);
    }

    public void run()
    {
        if(signoffPanel == null)
            return;
        // Focus is requested before the window becomes visible, so the panel gets it when shown.
        signoffPanel.requestFocusInWindow();
        setVisible(true);
    }

    protected Frame parentFrame;
    /**
     * Holds the same key that initDialog passes as a literal to getString.
     */
    private static final String COMMAND_TITLE_REG_KEY = "performSignoffTitle";
    private Registry registry;
    private TCComponentTask task;
    private NewPerformSignoffTaskPanel signoffPanel;
    private AIFDesktop desktop;
}

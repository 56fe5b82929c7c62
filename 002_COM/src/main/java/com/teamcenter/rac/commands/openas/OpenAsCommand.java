package com.teamcenter.rac.commands.openas;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

/**
 * Opens an object with an application the user chooses: a dataset with one of its tools, an item
 * or item revision with one of the applications of its attachments. The command's runnable is the
 * dialog that offers the choice (startOpenAsDialog picks it).
 */
public class OpenAsCommand extends AbstractAIFCommand
{
    private final Frame m_parentFrame;

    public OpenAsCommand(InterfaceAIFComponent component, Frame parentFrame)
    {
        this(AdapterUtil.getAdapter(component, TCComponent.class), parentFrame);
    }

    public OpenAsCommand(InterfaceAIFComponent component)
    {
        this(component, null);
    }

    public OpenAsCommand(TCComponent component)
    {
        this(component, null);
    }

    public OpenAsCommand(TCComponent component, Frame parentFrame)
    {
        m_parentFrame = parentFrame;
        startOpenAsDialog(component);
    }

    /** The frame the dialog belongs to, or null. */
    public Frame getParentFrame()
    {
        return m_parentFrame;
    }

    /**
     * Makes the dialog for the component the command's runnable: the open-as dialog of a dataset,
     * an item revision or an item. Other objects, and none, get a message.
     */
    protected void startOpenAsDialog(TCComponent component)
    {
        Runnable dialog = null;
        if (component instanceof TCComponentDataset)
        {
            dialog = m_parentFrame == null ? new OpenDatasetAsDialog((TCComponentDataset) component)
                    : new OpenDatasetAsDialog(m_parentFrame, (TCComponentDataset) component);
        }
        else if (component instanceof TCComponentItemRevision)
        {
            dialog = m_parentFrame == null ? new OpenItemRevisionAsDialog(component) : new OpenItemRevisionAsDialog(m_parentFrame, component);
        }
        else if (component instanceof TCComponentItem)
        {
            dialog = m_parentFrame == null ? new OpenItemAsDialog(component) : new OpenItemAsDialog(m_parentFrame, component);
        }
        if (dialog == null)
        {
            Registry registry = Registry.getRegistry(OpenAsCommand.class);
            MessageBox.post(m_parentFrame, registry.getString("noSupportedForOpenAs.MESSAGE", "Open With is not available for this object."),
                    registry.getString("error.TITLE", "Error"), MessageBox.ERROR);
            return;
        }
        setRunnable(dialog);
    }
}

package com.teamcenter.rac.classification.common.commands;

import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.classification.icadmin.ICAdminContext;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.AbstractICSAdminObject;
import com.teamcenter.rac.kernel.ics.ICSAdminHierarchyObject;
import com.teamcenter.rac.kernel.ics.ICSDatasetFile;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * Adds an image or the icon to the class shown in the classification administration: the file is
 * given (as the file reference) or chosen by the user, and is attached to the active class or group,
 * to be stored with its next save. An icon replaces the class icon; an image is added to the class's
 * reference images under the given name.
 */
public class G4MAddImageCommand extends AbstractG4MCommand
{
    /** Named reference of class reference images. */
    private static final String IMAGE_REFERENCE = "Image";

    private String m_name;
    private String m_fileRef;
    private boolean m_icon;

    public G4MAddImageCommand(AbstractG4MContext context)
    {
        this(context, "g4maddImage");
    }

    public G4MAddImageCommand(AbstractG4MContext context, String name)
    {
        super(context, name);
        m_icon = name != null && name.toLowerCase().endsWith("icon");
    }

    /** The name the image gets (defaults to the file name). */
    public void setName(String name)
    {
        m_name = name;
    }

    /** The path of the image file; when null the user chooses the file. */
    public void setType(String fileRef)
    {
        m_fileRef = fileRef;
    }

    /** True adds the file as the class icon, false as a reference image. */
    public void setIcon(boolean icon)
    {
        m_icon = icon;
    }

    @Override
    public void executeCommand() throws Exception
    {
        ICSAdminHierarchyObject target = getActiveHierarchyObject();
        if (target == null)
            throw new TCException(m_context.getRegistry().getString("g4mNoClassSelected.MSG", "No class is selected."));
        File file = m_fileRef != null ? new File(m_fileRef) : chooseFile();
        if (file == null)
            return;
        if (!file.isFile())
            throw new TCException(file.getPath());
        if (m_icon)
        {
            target.addClassIconFile(file);
        }
        else
        {
            String name = m_name != null && m_name.length() > 0 ? m_name : file.getName();
            target.addClassImageFile(new ICSDatasetFile(file, (TCComponentDataset) null, null, IMAGE_REFERENCE, name));
        }
        m_context.setSaveRequired(true);
    }

    private ICSAdminHierarchyObject getActiveHierarchyObject()
    {
        if (!(m_context instanceof ICAdminContext))
            return null;
        ICAdminContext admin = (ICAdminContext) m_context;
        if (admin.getHierarchyContext() == null)
            return null;
        AbstractICSAdminObject active = admin.getHierarchyContext().getActiveObject();
        return active instanceof ICSAdminHierarchyObject ? (ICSAdminHierarchyObject) active : null;
    }

    private File chooseFile()
    {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        return chooser.showOpenDialog(getFrame()) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
    }
}

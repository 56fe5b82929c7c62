package com.teamcenter.rac.classification.icadmin;

import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.classification.common.InterfaceG4MInstanceListener;
import com.teamcenter.rac.classification.common.InterfaceG4MInstanceModifiedListener;
import com.teamcenter.rac.classification.common.InterfaceG4MModeListener;
import com.teamcenter.rac.classification.common.InterfaceG4MViewListener;
import com.teamcenter.rac.classification.common.tree.InterfaceG4MTreeUser;
import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.ics.ICSHierarchyNodeDescriptor;
import com.teamcenter.rac.util.Registry;

/**
 * The user of the class tree of the reference-attribute dialog: the tree reads the hierarchy,
 * registry and classification service of the administration context, and follows its views and
 * instances. It is a plain chooser, though: it always runs in view mode, so the class can be
 * picked while the attribute is being edited, and it does not register itself as the
 * administration's tree (not an admin tree). The dialog follows the tree's selection itself.
 */
public class ICADictionaryRefAttributeContext implements InterfaceG4MTreeUser
{
    /** The mode the chooser tree runs in: viewing, selection allowed. */
    private static final int VIEW_MODE = 2;

    private final ICADictionaryRefAttributeDialog m_dialog;
    private final ICAdminContext m_adminContext;

    public ICADictionaryRefAttributeContext(ICADictionaryRefAttributeDialog dialog, ICAdminContext adminContext)
    {
        m_dialog = dialog;
        m_adminContext = adminContext;
    }

    public ICADictionaryRefAttributeDialog getDialog()
    {
        return m_dialog;
    }

    public ICAdminContext getAdminContext()
    {
        return m_adminContext;
    }

    @Override
    public void addG4MInstanceListener(InterfaceG4MInstanceListener listener)
    {
        m_adminContext.addG4MInstanceListener(listener);
    }

    @Override
    public void addG4MInstanceModifiedListener(InterfaceG4MInstanceModifiedListener listener)
    {
        m_adminContext.addG4MInstanceModifiedListener(listener);
    }

    @Override
    public void addG4MModeListener(InterfaceG4MModeListener listener)
    {
        m_adminContext.addG4MModeListener(listener);
    }

    @Override
    public void addG4MViewListener(InterfaceG4MViewListener listener)
    {
        m_adminContext.addG4MViewListener(listener);
    }

    @Override
    public ICSHierarchyNodeDescriptor[] getChildren(String classId, int maxCount)
    {
        return m_adminContext.getChildren(classId, maxCount);
    }

    @Override
    public TCClassificationService getClassificationService()
    {
        return m_adminContext.getClassificationService();
    }

    @Override
    public AbstractG4MContext getContext()
    {
        return m_adminContext;
    }

    @Override
    public int getMode()
    {
        return VIEW_MODE;
    }

    @Override
    public String[] getParents(String classId)
    {
        return m_adminContext.getParents(classId);
    }

    @Override
    public Registry getRegistry()
    {
        return m_adminContext.getRegistry();
    }

    @Override
    public boolean isAdminApp()
    {
        return false;
    }
}

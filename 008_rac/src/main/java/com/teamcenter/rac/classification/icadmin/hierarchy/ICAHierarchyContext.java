package com.teamcenter.rac.classification.icadmin.hierarchy;

import com.teamcenter.rac.classification.icadmin.AbstractICAdminSubContext;
import com.teamcenter.rac.classification.icadmin.ICAdminContext;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.AbstractICSAdminObject;
import com.teamcenter.rac.kernel.ics.ICSAdminClass;
import com.teamcenter.rac.kernel.ics.ICSAdminView;
import com.teamcenter.rac.kernel.ics.InterfaceActiveObject;
import com.teamcenter.rac.util.MessageBox;

/**
 * The hierarchy part of the classification administration: groups, classes and views. One
 * administration object for classes (groups are classes with the group flag) and one for views
 * hold what the panels show; the active object is the one of the node selected last.
 */
public class ICAHierarchyContext extends AbstractICAdminSubContext
{
    /**
     * Set while a change of details tab is in progress, so the tab change is not taken for a user
     * edit.
     */
    public static boolean m_inTabChangemode = false;

    private final ICSAdminClass m_adminClass;
    private final ICSAdminView m_adminView;
    private AbstractICSAdminObject m_activeObject;
    private String m_activeObjectType;
    private ICAHierarchyPanel m_hierarchyPanel;
    private ICAClassDetails m_classDetails;
    private ICAGroupDetails m_groupDetails;
    private ICAViewDetails m_viewDetails;

    public ICAHierarchyContext(ICAdminContext adminContext) throws Exception
    {
        super(adminContext, "ICAHierarchy"); //$NON-NLS-1$
        m_adminClass = getClassificationService().newICSAdminClass();
        m_adminView = getClassificationService().newICSAdminView();
    }

    /**
     * Loads the object of the node into the class or view object and makes it the active one;
     * fire tells the view listeners.
     */
    public void setActiveObject(String type, String uid, boolean fire)
    {
        try
        {
            if ("View".equals(type) || "SubClass".equals(type)) //$NON-NLS-1$ //$NON-NLS-2$
            {
                m_adminView.load(uid);
                m_activeObject = m_adminView;
            }
            else
            {
                m_adminClass.load(uid);
                m_activeObject = m_adminClass;
            }
            m_activeObjectType = type;
            if (fire)
                fireViewChanged(uid);
        }
        catch (TCException e)
        {
            MessageBox.post(e);
        }
    }

    public AbstractICSAdminObject getActiveObject()
    {
        return m_activeObject;
    }

    /**
     * The tree node type of the active object, such as "Group", "Class" or "View".
     */
    public String getActiveObjectType()
    {
        return m_activeObjectType;
    }

    public ICSAdminClass getICSAdminClass()
    {
        return m_adminClass;
    }

    /**
     * The group being worked on; groups are held by the class object.
     */
    public ICSAdminClass getICSAdminGroup()
    {
        return m_adminClass;
    }

    public ICSAdminView getICSAdminView()
    {
        return m_adminView;
    }

    /**
     * The details panel of the active object's kind.
     */
    public ICAHierarchyDetails getActiveUI()
    {
        if (m_activeObject == m_adminView)
            return m_viewDetails;
        if (m_activeObject == m_adminClass && m_adminClass.isaGroup())
            return m_groupDetails;
        return m_classDetails;
    }

    @Override
    public InterfaceActiveObject getInterfaceActiveObject()
    {
        return m_activeObject;
    }

    /**
     * A node selected in the hierarchy tree becomes the active object.
     */
    @Override
    public void nodeSelected(String nodeType, String nodeName)
    {
        setActiveObject(nodeType, nodeName, true);
    }

    public ICAHierarchyPanel getHierarchyPanel()
    {
        return m_hierarchyPanel;
    }

    public void setHierarchyPanel(ICAHierarchyPanel hierarchyPanel)
    {
        m_hierarchyPanel = hierarchyPanel;
    }

    public ICAClassDetails getClassDetails()
    {
        return m_classDetails;
    }

    public void setClassDetails(ICAClassDetails classDetails)
    {
        m_classDetails = classDetails;
    }

    public ICAGroupDetails getGroupDetails()
    {
        return m_groupDetails;
    }

    public void setGroupDetails(ICAGroupDetails groupDetails)
    {
        m_groupDetails = groupDetails;
    }

    public ICAViewDetails getViewDetails()
    {
        return m_viewDetails;
    }

    public void setViewDetails(ICAViewDetails viewDetails)
    {
        m_viewDetails = viewDetails;
    }
}

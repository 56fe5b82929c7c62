package com.teamcenter.rac.common.markup;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.services.IDocumentManagementService;
import com.teamcenter.rac.util.OSGIUtil;

import org.eclipse.swt.graphics.Image;

/**
 * A markup the user made in the viewer (the navigator's "My View/Markup"): the markup dataset
 * (UID, type and the name shown, "revision:dataset"), the item it belongs to, and the control
 * object the viewer opened it with. It is opened again in the viewer through the document
 * management service. Two markups are the same when they have the same dataset; they sort by
 * name.
 */
public class MyMarkupComponent implements Comparable<MyMarkupComponent>
{
    private String m_name;

    private String m_datasetUid;

    private String m_datasetType;

    private String m_itemName;

    private String m_itemUid;

    private String m_controlObjectUID;

    private String m_controlObjectName;

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        m_name = name;
    }

    public String getDatasetUid()
    {
        return m_datasetUid;
    }

    public void setDatasetUid(String datasetUid)
    {
        m_datasetUid = datasetUid;
    }

    public String getDatasetType()
    {
        return m_datasetType;
    }

    public void setDatasetType(String datasetType)
    {
        m_datasetType = datasetType;
    }

    public String getItemName()
    {
        return m_itemName;
    }

    public void setItemName(String itemName)
    {
        m_itemName = itemName;
    }

    public String getItemUid()
    {
        return m_itemUid;
    }

    public void setItemUid(String itemUid)
    {
        m_itemUid = itemUid;
    }

    public String getControlObjectUID()
    {
        return m_controlObjectUID;
    }

    public void setControlObjectUID(String controlObjectUID)
    {
        m_controlObjectUID = controlObjectUID;
    }

    public String getControlObjectName()
    {
        return m_controlObjectName;
    }

    public void setControlObjectName(String controlObjectName)
    {
        m_controlObjectName = controlObjectName;
    }

    /**
     * The icon of the dataset type of the markup (the dataset icon when the type is not known).
     */
    public Image getImage()
    {
        try
        {
            return TCTypeRenderer.getTypeImage(m_datasetType != null ? m_datasetType : "Dataset", "Dataset");
        }
        catch (RuntimeException e)
        {
            return null;
        }
    }

    /**
     * Opens the markup in the viewer.
     *
     * @throws Exception when the viewer cannot be started; its message says why
     */
    public void open() throws Exception
    {
        IDocumentManagementService service = OSGIUtil.getService(Activator.getDefault(),
                IDocumentManagementService.class);
        if (service == null)
        {
            throw new IllegalStateException("No document management service to open " + m_name);
        }
        String error = service.viewMarkupWithAppLauncher(new Object[] { this });
        if (error != null && error.length() > 0)
        {
            throw new IllegalStateException(error);
        }
    }

    public int compareTo(MyMarkupComponent other)
    {
        if (equals(other))
        {
            return 0;
        }
        String name = m_name == null ? "" : m_name;
        String otherName = other.m_name == null ? "" : other.m_name;
        int result = name.compareToIgnoreCase(otherName);
        if (result == 0)
        {
            String uid = m_datasetUid == null ? "" : m_datasetUid;
            String otherUid = other.m_datasetUid == null ? "" : other.m_datasetUid;
            result = uid.compareTo(otherUid);
        }
        return result;
    }

    @Override
    public boolean equals(Object object)
    {
        if (this == object)
        {
            return true;
        }
        if (!(object instanceof MyMarkupComponent))
        {
            return false;
        }
        MyMarkupComponent other = (MyMarkupComponent) object;
        return m_datasetUid == null ? other.m_datasetUid == null && m_name != null && m_name.equals(other.m_name)
                : m_datasetUid.equals(other.m_datasetUid);
    }

    @Override
    public int hashCode()
    {
        return m_datasetUid != null ? m_datasetUid.hashCode() : (m_name != null ? m_name.hashCode() : 0);
    }

    @Override
    public String toString()
    {
        return m_name;
    }
}

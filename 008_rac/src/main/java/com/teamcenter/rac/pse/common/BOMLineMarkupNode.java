package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.treetable.TreeTableNode;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

import org.apache.log4j.Logger;

/**
 * A row of the structure that stands for a pending "add" markup under a BOM line: the line will
 * get the markup's item revision when the markup is applied. The row shows the revision and the
 * values the markup proposes (quantity, find number, pack count, line name); those values can be
 * edited on the markup. As a component (selection, views) the node is its markup change.
 */
public class BOMLineMarkupNode extends TreeTableNode implements InterfaceAIFComponent
{
    private static final Logger logger = Logger.getLogger(BOMLineMarkupNode.class);

    /** BOM line properties shown from the revision when the markup change has no value of its own. */
    private static final String[] TITLE_PROPERTIES = { "bl_indented_title", "bl_formatted_title", "bl_rev_object_string",
            "bl_line_name", "object_string" };

    private final TCComponent m_markupChange;
    private final TCComponentItemRevision m_itemRevision;

    /**
     * @param markupChange the add markup change
     * @param itemRevision the revision the markup adds
     */
    public BOMLineMarkupNode(TCComponent markupChange, TCComponentItemRevision itemRevision)
    {
        m_markupChange = markupChange;
        m_itemRevision = itemRevision;
        setUserObject(markupChange);
        setAllowsChildren(false);
    }

    /** The add markup change the node stands for. */
    public TCComponent getMarkupChange()
    {
        return m_markupChange;
    }

    /** The item revision the markup adds. */
    public TCComponentItemRevision getItemRevision()
    {
        return m_itemRevision;
    }

    @Override
    public boolean isLeaf()
    {
        return true;
    }

    @Override
    public Icon getIcon()
    {
        return TCTypeRenderer.getIcon(m_itemRevision != null ? m_itemRevision : m_markupChange);
    }

    /**
     * The markup's own value of the property; for title columns without one, the revision's
     * display name.
     */
    @Override
    public String getProperty(String propName)
    {
        String value = null;
        try
        {
            if (m_markupChange != null && m_markupChange.isValidPropertyName(propName))
                value = m_markupChange.getProperty(propName);
        }
        catch (TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
        if ((value == null || value.length() == 0) && isTitleProperty(propName) && m_itemRevision != null)
            value = m_itemRevision.toString();
        return value == null ? "" : value;
    }

    private static boolean isTitleProperty(String propName)
    {
        for (String p : TITLE_PROPERTIES)
            if (p.equals(propName))
                return true;
        return false;
    }

    @Override
    public Object getPropertyRealValue(String propName)
    {
        return getProperty(propName);
    }

    @Override
    public String getTreeProperty()
    {
        return toString();
    }

    /** Writes an edited value (quantity, pack count, find number) onto the markup change. */
    @Override
    public void setProperty(String propName, Object value)
    {
        if (m_markupChange == null)
            return;
        try
        {
            m_markupChange.setProperty(propName, value == null ? "" : value.toString());
        }
        catch (TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
    }

    @Override
    public String toString()
    {
        return m_itemRevision != null ? m_itemRevision.toString() : String.valueOf(m_markupChange);
    }

    // ------------------------------------------------------------ the node as a component

    @Override
    public String getUid()
    {
        return m_markupChange.getUid();
    }

    @Override
    public String getType()
    {
        return m_markupChange.getType();
    }

    @Override
    public String[] getProperties(String[] names) throws Exception
    {
        String[] values = new String[names.length];
        for (int i = 0; i < names.length; i++)
            values[i] = getProperty(names[i]);
        return values;
    }

    @Override
    public Map getProperties() throws Exception
    {
        Map<String, String> map = new HashMap<>(m_markupChange.getProperties());
        if (m_itemRevision != null)
            map.put("object_string", m_itemRevision.toString());
        return map;
    }

    @Override
    public String getObjectString()
    {
        return toString();
    }

    @Override
    public AbstractAIFSession getSession()
    {
        return m_markupChange.getSession();
    }

    @Override
    public String getWebURL() throws Exception
    {
        return m_markupChange.getWebURL();
    }

    /** A markup node has no children. */
    @Override
    public AIFComponentContext[] getChildren() throws Exception
    {
        return new AIFComponentContext[0];
    }

    @Override
    public int getChildrenCount() throws Exception
    {
        return 0;
    }
}

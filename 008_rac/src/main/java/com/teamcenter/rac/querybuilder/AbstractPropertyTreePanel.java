package com.teamcenter.rac.querybuilder;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Panel holding the property tree of the type being queried. Subclasses build the tree and
 * turn its selection into query clauses; this class keeps the session, the registry, the type
 * on show and the display modes.
 */
public abstract class AbstractPropertyTreePanel extends JPanel
{
    protected AbstractAIFUIApplication m_application;
    /** The query table this panel adds clauses for. */
    protected JTable m_table;
    protected TCSession m_session;
    protected Registry m_appReg;
    protected PropertyTree m_containerTree;
    /** The type whose properties are on show. */
    protected Object m_currentType;
    /** Class attribute mode: all properties of a type rather than its displayable ones. */
    protected boolean m_allPropertiesFlag;
    /** Attribute name mode: internal names rather than display names. */
    protected boolean m_realNameFlag;

    public AbstractPropertyTreePanel(AbstractAIFUIApplication application, JTable table)
    {
        this((TCSession) application.getSession(), table, Registry.getRegistry(application));
        m_application = application;
    }

    public AbstractPropertyTreePanel(TCSession session, JTable table, Registry registry)
    {
        super(new BorderLayout());
        m_session = session;
        m_table = table;
        m_appReg = registry != null ? registry : Registry.getRegistry(this);
        PropertyTree tree = createTree(session);
        m_containerTree = tree;
        add(new JScrollPane(m_containerTree), BorderLayout.CENTER);
        buildTree(null);
    }

    /**
     * Creates the tree with its renderers and listeners.
     */
    public abstract PropertyTree createTree(TCSession session);

    /**
     * The selected node as a clause path, or null (with a message) when nothing fits.
     */
    public abstract String getSelectedNode();

    /**
     * Expands the selected reference node with the type the user chose for it.
     */
    public abstract void setReferencedType(QueryableType type);

    /**
     * Shows the properties of the given type, or an empty tree for null.
     */
    abstract void buildTree(Object type);

    /**
     * Rebuilds the tree of the current type after a display mode changed.
     */
    public void displaySettingsChanged()
    {
        buildTree(m_currentType);
    }

    public boolean getClassAttributeMode()
    {
        return m_allPropertiesFlag;
    }

    /**
     * Sets class attribute mode without rebuilding the tree; the caller rebuilds it.
     */
    public void setClassAttributeModeNoOp(boolean classAttributeMode)
    {
        m_allPropertiesFlag = classAttributeMode;
    }

    public boolean getAttributeNameMode()
    {
        return m_realNameFlag;
    }
}

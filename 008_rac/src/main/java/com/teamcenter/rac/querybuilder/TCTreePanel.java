package com.teamcenter.rac.querybuilder;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.kernel.TCClass;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;

/**
 * Panel holding the class attribute tree of the class being queried. Subclasses build the tree
 * and turn its selection into query clauses; this class keeps the session, the registry, the
 * class on show and the display modes.
 */
public abstract class TCTreePanel extends JPanel
{
    protected AbstractAIFUIApplication application;
    /** The query table this panel adds clauses for. */
    protected JTable table;
    protected TCSession session;
    protected Registry appReg;
    protected JTree containerTree;
    /** The class whose attributes are on show. */
    protected Object currentClass;
    /** Class attribute mode: all attributes of a class rather than its displayable ones. */
    protected boolean allAttrsFlag;
    /** Attribute name mode: internal names rather than display names. */
    protected boolean realNameFlag;

    public TCTreePanel(AbstractAIFUIApplication application, JTable table)
    {
        this((TCSession) application.getSession(), table, Registry.getRegistry(application));
        this.application = application;
    }

    public TCTreePanel(TCSession session, JTable table, Registry registry)
    {
        super(new BorderLayout());
        this.session = session;
        this.table = table;
        appReg = registry != null ? registry : Registry.getRegistry(this);
        containerTree = createTree(session);
        add(new JScrollPane(containerTree), BorderLayout.CENTER);
        buildTree(null);
    }

    /**
     * Creates the tree with its renderers and listeners.
     */
    public abstract JTree createTree(TCSession session);

    /**
     * The selected node as a clause path, or null (with a message) when nothing fits.
     */
    public abstract String getSelectedNode();

    /**
     * Expands the selected reference node with the class the user chose for it.
     */
    public abstract void setReferencedClass(TCClass referencedClass);

    /**
     * Shows the attributes of the given class, or an empty tree for null.
     */
    abstract void buildTree(Object rootClass);

    /**
     * Rebuilds the tree of the current class after a display mode changed.
     */
    public void displaySettingsChanged()
    {
        buildTree(currentClass);
    }

    public boolean getClassAttributeMode()
    {
        return allAttrsFlag;
    }

    /**
     * Sets class attribute mode without rebuilding the tree; the caller rebuilds it.
     */
    public void setClassAttributeModeNoOp(boolean classAttributeMode)
    {
        allAttrsFlag = classAttributeMode;
    }

    public boolean getAttributeNameMode()
    {
        return realNameFlag;
    }
}

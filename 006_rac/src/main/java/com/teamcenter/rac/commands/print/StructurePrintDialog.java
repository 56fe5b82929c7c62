/*
 * Print dialog that renders a structure rooted at a given object as plain text, HTML lines or an
 * HTML property table, all produced by a StructureNode built from that object. Each constructor
 * creates the root node and sets m_level before the title and text are built from them, then
 * initializes the dialog, sets the title and loads the content. Objects given with a JTree are
 * printed as deep as that tree is expanded; other objects are printed to m_level levels, 1 by
 * default. For BOM lines other than GDE lines, the dialog can put the revision rule related to the
 * line's window in front of the output.
 */
package com.teamcenter.rac.commands.print;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.HTMLViewerPanel;

import java.awt.Frame;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

public class StructurePrintDialog extends AbstractPrintDialog
{

    /**
     * Prints node to iLevel levels under a default title that shows the node text and the depth.
     */
    public StructurePrintDialog(Frame owner, Object node, int iLevel)
    {
        super(owner);
        m_level = iLevel;
        // The root has no parent and no tree, so depth alone limits the printout.
        m_node = new StructureNode(null, node);
        initializeDialog();
        setPrintTitle(getDefaultStructureTitle());
        // Loads the content right away, passing whether the HTML or table box is selected.
        loadText(checkHTML.isSelected() || checkTable.isSelected());
    }

    public StructurePrintDialog(Frame owner, Object node)
    {
        this(owner, node, 1);
    }

    public StructurePrintDialog(Object node, int iLevel)
    {
        this(null, node, iLevel);
    }

    public StructurePrintDialog(Object node)
    {
        this(null, node, 1);
    }

    /**
     * Same as the level constructor, but with a title given by the caller.
     */
    public StructurePrintDialog(Frame owner, Object node, int iLevel, String title)
    {
        super(owner);
        m_level = iLevel;
        m_node = new StructureNode(null, node);
        initializeDialog();
        setPrintTitle(title);
        loadText(checkHTML.isSelected() || checkTable.isSelected());
    }

    public StructurePrintDialog(Frame owner, Object node, String title)
    {
        this(owner, node, 1, title);
    }

    public StructurePrintDialog(Object node, int iLevel, String title)
    {
        this(null, node, iLevel, title);
    }

    public StructurePrintDialog(Object node, String title)
    {
        this(null, node, 1, title);
    }

    /**
     * Tree constructors leave m_level at 1, but the node's tree makes the walkers ignore that
     * limit and follow expansion instead.
     */
    public StructurePrintDialog(Frame owner, DefaultMutableTreeNode node, JTree tree, String title)
    {
        super(owner);
        m_node = new StructureNode(null, node, tree);
        initializeDialog();
        setPrintTitle(title);
        loadText(checkHTML.isSelected() || checkTable.isSelected());
    }

    public StructurePrintDialog(Frame owner, DefaultMutableTreeNode node, JTree tree, String title, boolean showTable)
    {
        super(owner);
        m_node = new StructureNode(null, node, tree);
        initializeDialog();
        setPrintTitle(title);
        // Showing checkTable also switches the text and HTML renderers to the property summary,
        // because they read its visibility.
        if(showTable)
            checkTable.setVisible(true);
        loadText(checkHTML.isSelected() || checkTable.isSelected());
    }

    public StructurePrintDialog(Frame owner, DefaultMutableTreeNode node, JTree tree)
    {
        super(owner);
        m_node = new StructureNode(null, node, tree);
        initializeDialog();
        setPrintTitle(getDefaultStructureTitle());
        loadText(checkHTML.isSelected() || checkTable.isSelected());
    }

    public StructurePrintDialog(DefaultMutableTreeNode node, JTree tree)
    {
        this(null, node, tree);
    }

    /**
     * Starts the title with a registry label chosen by whether the node has a tree, then adds the
     * node text. Only tree-less nodes add the depth: with m_level 2 the suffix is "(2 ", the
     * registry's level string and " )".
     */
    private String getDefaultStructureTitle()
    {
        StringBuilder title = new StringBuilder();
        if(m_node.getTree() == null)
            title.append(r.getString("structurePrint.TITLE"));
        else
            title.append(r.getString("currentStructure.TITLE"));
        title.append(' ').append(m_node.toString());
        if(m_node.getTree() == null)
            title.append('(').append(m_level).append(' ').append(r.getString("level")).append(" )");
        return title.toString();
    }

    protected void setTextType()
    {
        // The table box's visibility, not its selection, decides whether each line is a property
        // summary.
        boolean showHierarchy = checkTable.isVisible();
        // The text is built only while textFile is null, so later calls reuse it and the rule line
        // is not added a second time.
        if(textFile == null && m_node != null)
        {
            textFile = m_node.getTextStructure(m_level, "      ", showHierarchy);
            if(textFile == null)
                return;
            if(revisionRuleCheck.isVisible() && revisionRuleCheck.isSelected())
            {
                String ruleString = getRevisionRule(m_node.getObject());
                if(ruleString != null)
                {
                    // The rule line is put in front, on its own line and indented by two tabs.
                    StringBuilder newTextFile = new StringBuilder("\n\t\t");
                    newTextFile.append(r.getString("revisionRule"));
                    newTextFile.append(" ").append(ruleString).append("\n").append(textFile.toString());
                    textFile = newTextFile;
                }
            }
        }
        if(textFile == null)
            return;
        if(titleCheck.isSelected())
            setText(getPrintTitle(), textFile.toString());
        else
            setText(textFile.toString());
    }

    protected void setHTMLType()
    {
        String dummy = null;
        boolean showHierarchy = checkTable.isVisible();
        // Cleared first so the HTML is rebuilt on every call, unlike the cached text.
        HTMLFile = null;
        if(HTMLFile == null && m_node != null)
        {
            HTMLFile = m_node.getHTMLStructure(m_level, showHierarchy);
            if(HTMLFile == null)
                return;
            if(revisionRuleCheck.isVisible() && revisionRuleCheck.isSelected())
            {
                String ruleString = getRevisionRule(m_node.getObject());
                if(ruleString != null)
                {
                	// The rule goes in a right-aligned paragraph above the structure; a missing
                	// rule is only logged.
                	StringBuilder newHTMLFile = new StringBuilder("<P ALIGN = RIGHT>");
                    newHTMLFile.append(r.getString("revisionRule")).append(" ").append(ruleString).append("</P>");
                    newHTMLFile.append(HTMLFile.toString());
                    HTMLFile = newHTMLFile;
                } else
                {
                    Logger.getLogger(com.teamcenter.rac.commands.print.StructurePrintDialog.class).error("Rule is null");
                }
            }
        }
        if(HTMLFile == null)
            return;
        String doc = HTMLFile.toString();
        String doc2;
        // Title line breaks become <br> so that a title of several lines keeps its lines in HTML.
        if(titleCheck.isSelected())
            doc2 = (new StringBuilder(String.valueOf(HTMLViewerPanel.beginHTML(HTMLViewerPanel.replaceString(getPrintTitle(), "\n", "<br>"), null)))).append(doc).append(HTMLViewerPanel.endHTML(null)).toString();
        else
            doc2 = (new StringBuilder(String.valueOf(HTMLViewerPanel.beginHTML(null)))).append(doc).append(HTMLViewerPanel.endHTML(null)).toString();
        setText(doc2);
    }

    /**
     * Follows the same flow as setHTMLType, but the body is the property table from
     * getWuRepHTMLStructure.
     */
    protected void setTableType()
    {
        String dummy = null;
        HTMLFile = null;
        if(HTMLFile == null && m_node != null)
        {
            HTMLFile = m_node.getWuRepHTMLStructure(m_level);
            if(HTMLFile == null)
                return;
            if(revisionRuleCheck.isVisible() && revisionRuleCheck.isSelected())
            {
                String ruleString = getRevisionRule(m_node.getObject());
                if(ruleString != null)
                {
                	StringBuilder newHTMLFile = new StringBuilder("<P ALIGN = RIGHT>");
                    newHTMLFile.append(r.getString("revisionRule")).append(" ").append(ruleString).append("</P>");
                    newHTMLFile.append(HTMLFile.toString());
                    HTMLFile = newHTMLFile;
                } else
                {
                    Logger.getLogger(com.teamcenter.rac.commands.print.StructurePrintDialog.class).error("Rule is null");
                }
            }
        }
        if(HTMLFile == null)
            return;
        String doc = HTMLFile.toString();
        String doc2;
        if(titleCheck.isSelected())
            doc2 = (new StringBuilder(String.valueOf(HTMLViewerPanel.beginHTML(HTMLViewerPanel.replaceString(getPrintTitle(), "\n", "<br>"), null)))).append(doc).append(HTMLViewerPanel.endHTML(null)).toString();
        else
            doc2 = (new StringBuilder(String.valueOf(HTMLViewerPanel.beginHTML(null)))).append(doc).append(HTMLViewerPanel.endHTML(null)).toString();
        setText(doc2);
    }

    /**
     * Returns the text of the revision_rule component related to a BOM line's window. It returns
     * null for any other object, for a missing rule, or when reading the rule throws.
     */
    private String getRevisionRule(Object object)
    {
        String result = null;
        if(object instanceof TCComponentBOMLine)
        {
            TCComponentBOMLine line = (TCComponentBOMLine)object;
            try
            {
                TCComponent ruleComp = line.window().getRelatedComponent("revision_rule");
                if(ruleComp != null)
                    result = ruleComp.toString();
            }
            catch(Exception e)
            {
                return null;
            }
        }
        return result;
    }

    /**
     * The revision rule option is shown only for BOM lines that are not GDE lines; for other
     * objects its visibility is left as it was.
     */
    protected void validateOptions(boolean fromCommand)
    {
        Object obj = m_node.getObject();
        if(obj instanceof TCComponentBOMLine)
            if(!(obj instanceof TCComponentGDELine))
                revisionRuleCheck.setVisible(true);
    }

    /**
     * Delegates to the root node, which returns null when its object has no AIF component.
     */
    protected TCSession getSession()
    {
        return m_node.getSession();
    }

    /**
     * Root of the printed structure; every output form is rendered from it.
     */
    private final StructureNode m_node;
    /**
     * Depth limit for roots without a tree. The root is level 0, so 1 prints the root and its
     * direct children.
     */
    private int m_level = 1;
}

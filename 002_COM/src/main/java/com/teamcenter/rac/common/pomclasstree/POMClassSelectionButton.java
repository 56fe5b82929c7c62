/*
 * Provides a popup button for choosing a POM class, and optionally one of its attributes, from a
 * class tree. Until the popup is first built, the choice lives only in the selections array and
 * the button text. loadPopupWindow then builds a POMTree or POMICSTree, wires mouse, selection,
 * clear and property listeners, and opens the popup with the stored selection applied. From then
 * on the getters read the tree's selected node and write the result back into selections. The
 * button text also acts as state: a "?" placeholder means nothing is chosen, and any other text is
 * used to reselect a node when the popup opens or when tree loading finishes.
 */
package com.teamcenter.rac.common.pomclasstree;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.AIFTree;
import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCAttribute;
import com.teamcenter.rac.kernel.TCClass;
import com.teamcenter.rac.kernel.TCICSClass;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AbstractPopupButton;
import com.teamcenter.rac.util.Registry;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class POMClassSelectionButton extends AbstractPopupButton
    implements PropertyChangeListener
{

    private TCSession session;
    private TCClass rootClass;
    /**
     * Passed to the tree when it is built and applied again on each postUp; it defaults to -1.
     */
    protected int showAttributType;
    private POMTree classTree;
    private AbstractAIFUIApplication application;
    private JLabel msgLabel;
    private Registry r;
    /**
     * Only the value 2, with no root class, selects the ICS tree; it is read when the popup is
     * built, so it has to be set before that.
     */
    private int addICSClass;
    private boolean showAttribute;
    /**
     * Index 0 holds the class and index 1 holds the attribute, when there is one.
     */
    protected Object selections[];

    public POMClassSelectionButton(TCSession session)
    {
        this(session, (TCClass)null);
    }

    public POMClassSelectionButton(TCSession session, boolean showAttribute)
    {
        this(session, null, showAttribute, -1);
    }

    public POMClassSelectionButton(TCSession session, boolean showAttribute, int showAttributType)
    {
        this(session, null, showAttribute, showAttributType);
    }

    public POMClassSelectionButton(TCSession session, TCClass root)
    {
        this(session, root, false, -1);
    }

    public POMClassSelectionButton(TCSession session, TCClass root, boolean showAttribute, int showAttributType)
    {
        classTree = null;
        addICSClass = 0;
        this.showAttribute = false;
        selections = null;
        this.showAttributType = -1;
        this.showAttributType = showAttributType;
        this.showAttribute = showAttribute;
        this.session = session;
        r = Registry.getRegistry(this);
        rootClass = root;
        setIcon(TCTypeRenderer.getDefaultClassIcon());
        setMargin(new Insets(0, 0, 0, 0));
        setSize(200, 150);
        setToolTipText(r.getString("POMClassSelectionButton.TIP"));
        setText("    ?    ");
        // 2 is SwingConstants.LEFT, so the text sits to the left of the class icon.
        setHorizontalTextPosition(2);
    }

    public POMClassSelectionButton(TCSession session, AbstractAIFUIApplication application)
    {
        this(session, (TCClass)null);
        this.application = application;
    }

    public void initPopupWindow()
    {
        loadPopupWindow();
    }

    /**
     * Each call builds a new tree with new listeners, replacing any earlier tree.
     */
    private void loadPopupWindow()
    {
        setPopupTitle(r.getString("POMClassSelectionButton.TITLE"));
        // Choice order: no root with ICS mode 2 gives the ICS tree, no root otherwise gives a
        // POMTree that receives the ICS mode, and a root class gives a POMTree starting at that
        // class.
        if(rootClass == null && addICSClass == 2)
            classTree = new POMICSTree(session, null, addICSClass, showAttribute, showAttributType);
        else
        if(rootClass == null)
            classTree = new POMTree(session, null, addICSClass, showAttribute, showAttributType);
        else
            classTree = new POMTree(session, rootClass, showAttribute, showAttributType);
        classTree.addPropertyChangeListener(this);
        addPOMTreeListeners();
        JPanel findPanel = classTree.getFindInDisplayPanel(true, true);
        classTree.setVisibleRowCount(15);
        msgLabel = null;
        // Keeps the first JLabel of the find panel as the status label for setReadyMessage; it
        // stays null if the panel has none.
        for(int i = 0; msgLabel == null && i < findPanel.getComponentCount(); i++)
            if(findPanel.getComponent(i) instanceof JLabel)
                msgLabel = (JLabel)findPanel.getComponent(i);

        ((AIFTree.FindInDisplayPanel)findPanel).getClearButton().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event)
            {
                classTree.clearSelection();
            }

        }
);
        // Deferred to the event thread: all nodes are loaded, the popup is shown, the find panel
        // is added and stored selections are applied, and only then is super.postUp called, which
        // bypasses the text lookup in this class's postUp.
        SwingUtilities.invokeLater(new Runnable() {

            public void run()
            {
                classTree.loadAllNodes(classTree.getRootNode());
                doClick();
                JPanel panel = getPanel();
                panel.add("Center", findPanel);
                panel.doLayout();
                setSelections(selections);
                POMClassSelectionButton.super.postUp();
                findPanel.requestFocus();
            }

        }
);
    }

    /**
     * Reselects the node whose name matches the button text; every placeholder text trims to "?"
     * and selects nothing. Before the tree exists, only the superclass part runs.
     */
    public void postUp()
    {
        super.postUp();
        String selectText = getText();
        if(classTree == null)
            return;
        if(classTree != null)
            classTree.setShownAttributeType(showAttributType);
        if(selectText == null || selectText.trim().equals("?"))
        {
            return;
        } else
        {
            classTree.setSelectedNode(selectText.trim());
            return;
        }
    }

    /**
     * For a node without its own class, such as an attribute node, the parent's class is returned.
     * Before the tree exists, selections[0] is returned when it is a TCClass.
     */
    public TCClass getSelectedClass()
    {
        if(classTree != null)
        {
            TCTreeNode node = (TCTreeNode)classTree.getSelectedNode();
            TCClass tcclass = node == null ? null : node.getTCClass();
            if(tcclass == null && node != null && node.getParent() != null)
                tcclass = ((TCTreeNode)node.getParent()).getTCClass();
            return tcclass;
        }
        if(selections != null && (selections[0] instanceof TCClass))
            return (TCClass)selections[0];
        else
            return null;
    }

    public TCAttribute getSelectedAttribute()
    {
        if(classTree != null)
        {
            TCTreeNode node = (TCTreeNode)classTree.getSelectedNode();
            return node == null ? null : node.getAttribute();
        }
        // Without a tree, index 1 of the stored selections is used only when the array has at
        // least two entries.
        if(selections != null && selections.length > 1 && (selections[1] instanceof TCAttribute))
            return (TCAttribute)selections[1];
        else
            return null;
    }

    /**
     * Example without a tree: a class and an attribute whose texts are "Part" and "weight" set the
     * text "Part -> weight"; a blank first entry keeps the placeholder.
     */
    public void setSelections(Object selections[])
    {
        this.selections = selections;
        if(classTree != null && selections != null)
        {
            classTree.setSelectedNode(classTree.findNodesByPathObjects(selections));
            return;
        }
        if(selections != null && classTree == null)
        {
            int len = selections.length;
            String selText = "        ?          ";
            if(len > 0 && selections[0] != null && selections[0].toString().trim().length() > 0)
            {
                selText = selections[0].toString();
                if(len >= 2 && selections[1] != null && selections[1].toString().trim().length() > 0)
                    selText = (new StringBuilder()).append(selText).append(" -> ").append(selections[1]).toString();
            }
            setText(selText);
            return;
        }
        // Only null selections reach this point; the tree, if there is one, is cleared as well.
        if(selections == null)
        {
            setText("        ?          ");
            if(classTree != null)
                classTree.clearSelection();
        }
    }

    public Object[] getSelections()
    {
        if(classTree != null)
        {
            // With attributes shown, a fresh two-entry array is made so a stale attribute cannot
            // linger; otherwise the stored array is reused and only index 0 is updated.
            if(showAttribute)
            {
                selections = new Object[2];
                selections[1] = getSelectedAttribute();
            } else
            if(selections == null)
                selections = new Object[2];
            selections[0] = getSelectedClass();
        }
        return selections;
    }

    /**
     * With no tree, a non-null object becomes selections[0]; null only resets the text and leaves
     * selections unchanged.
     */
    public void setSelectedClass(Object object)
    {
        if(classTree != null && object != null)
        {
            classTree.setSelectedNode(object);
            setText(object.toString());
        } else
        if(object == null)
            setText("      ?      ");
        else
        {
            if(selections == null)
                selections = new Object[2];
            selections[0] = object;
            setText(object.toString());
        }
    }

    public AbstractAIFUIApplication getApplication()
    {
        return application;
    }

    public POMTree getPOMTree()
    {
        return classTree;
    }

    /**
     * The tree may finish loading after the popup opens, so the node named by the button text is
     * selected again at that point.
     */
    public void propertyChange(PropertyChangeEvent event)
    {
        if(event.getPropertyName().equals("POMTreeLoadingDone"))
        {
            String selText = getText();
            if(selText == null || selText.trim().equals("?"))
            {
                return;
            } else
            {
                classTree.setSelectedNode(selText.trim());
                return;
            }
        }
    }

    public void addPOMTreeListeners()
    {
        classTree.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent me)
            {
                // A double click closes the popup. Class mode accepts a leaf node, or an ICS class
                // that can be queried even when it is not a leaf, and stores that class first.
                // Attribute mode accepts only a leaf with an attribute, whose text the selection
                // listener has already set.
                if(me.getClickCount() > 1)
                {
                    TCClass tcclass = classTree.getSelectedClass();
                    TCTreeNode node = (TCTreeNode)classTree.getSelectedNode();
                    if(!showAttribute)
                    {
                        if(node != null && node.isLeaf() || (tcclass instanceof TCICSClass) && ((TCICSClass)tcclass).canBeQueried())
                        {
                            setSelectedClass(tcclass);
                            postDown();
                        }
                    } else
                    if(node != null && node.isLeaf() && node.getAttribute() != null)
                        postDown();
                }
            }

        }
);
        classTree.addTreeSelectionListener(new TreeSelectionListener() {

            public void valueChanged(TreeSelectionEvent event)
            {
                TCClass tcclass = classTree.getSelectedClass();
                if(tcclass != null)
                {
                    setText(tcclass.toString());
                } else
                {
                    TCTreeNode node = (TCTreeNode)classTree.getSelectedNode();
                    TCAttribute attr = node == null ? null : node.getAttribute();
                    if(attr != null)
                        setText((new StringBuilder()).append(node.getParent()).append(" -> ").append(node).toString());
                    else
                        setText("     ?      ");
                }
            }

        }
);
    }

    public void setReadyMessage()
    {
        if(msgLabel != null)
            msgLabel.setText(r.getString("ready"));
    }

    public void setShowAttributeType(int showType)
    {
        showAttributType = showType;
    }

    public void setAddICSClassMode(int addICS)
    {
        addICSClass = addICS;
    }

    /**
     * Clears the stored selections and the tree selection but leaves the button text unchanged.
     */
    public void clearSelection()
    {
        selections = null;
        if(classTree != null)
            classTree.clearSelection();
    }

}

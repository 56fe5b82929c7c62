/*
 * Renders the tree column of the attachments tree table. Label text comes from the node's tree
 * property; the icon comes from the node, then the type renderer, then the look-and-feel defaults.
 * Loaded task components are shown bold when not yet viewed, and red when late or green when they
 * have a due date. Up to two extra icons, chosen from property values, are drawn after the text by
 * paint, and getPreferredSize widens the cell to fit them. The cache icons and property names are
 * static and shared by all instances. secondaryIcon and thirdIcon are per-cell results of
 * getTreeCellRendererComponent, which must run before paint or getPreferredSize reads them.
 */
package com.teamcenter.rac.common.attachments;

import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.common.PropertyValueRenderer;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.treetable.JTreeTable;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.Registry;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

public class AttachmentTreeTableRenderer extends JTreeTable.TreeTableTreeCellRenderer
{
    private static final Logger logger = Logger.getLogger(AttachmentTreeTableRenderer.class);

    protected boolean useSecondaryIcon = false;
    protected boolean useThirdIcon = false;

    /**
     * Static, so registering an icon on one renderer changes the property name and cache gate seen
     * by every instance. The use flags, however, are per instance.
     */
    protected static ImageIcon secondaryCacheIcon;
    protected static String secondaryIconPropertyName;
    protected transient ImageIcon secondaryIcon;
    protected static ImageIcon thirdCacheIcon;
    protected static String thirdIconPropertyName;
    protected transient ImageIcon thirdIcon;
    /**
     * Only ever reset to false here.
     */
    protected static boolean cursorIn = false;
    protected static AIFTreeNode cursorInNode;
    /**
     * Both fonts are taken once from the first tree rendered and reused for all later cells and
     * trees.
     */
    protected static Font defaultFont;
    protected static Font boldFont;
    protected boolean passiveSelection = false;
    protected transient Icon closedIcon;
    protected transient Icon leafIcon = UIManager.getIcon("Tree.leafIcon");
    protected transient Icon openIcon;
    protected Color textSelectionColor;
    protected Color textNonSelectionColor;
    protected Color backgroundSelectionColor;
    protected Color backgroundNonSelectionColor;

    public AttachmentTreeTableRenderer(AttachmentsTreeTable attachmentsTreeTable)
    {
        super(attachmentsTreeTable);
        closedIcon = UIManager.getIcon("Tree.closedIcon");
        openIcon = UIManager.getIcon("Tree.openIcon");
        textSelectionColor = UIManager.getColor("Tree.selectionForeground");
        textNonSelectionColor = UIManager.getColor("Tree.textForeground");
        backgroundSelectionColor = UIManager.getColor("Tree.selectionBackground");
        backgroundNonSelectionColor = UIManager.getColor("Tree.textBackground");
    }

    public void setSecondaryIconUsage(boolean use)
    {
        useSecondaryIcon = use;
    }

    public void setThirdIconUsage(boolean use)
    {
        useThirdIcon = use;
    }

    public boolean getSecondaryIconUsage()
    {
        return useSecondaryIcon;
    }

    public boolean getThirdIconUsage()
    {
        return useThirdIcon;
    }

    /**
     * iconKey is the image key in the TCTypeRenderer registry. If propertyName or iconKey is
     * null, nothing changes.
     */
    public void registerSecondaryIcon(String propertyName, String iconKey)
    {
        if (propertyName == null || iconKey == null)
        {
            return;
        }
        else
        {
            setSecondaryIconUsage(true);
            Registry registry = Registry.getRegistry(com.teamcenter.rac.common.TCTypeRenderer.class);
            // The cached icon only gates the feature during rendering. The icon actually painted
            // comes from PropertyValueRenderer for each property value.
            secondaryCacheIcon = registry.getImageIcon(iconKey);
            secondaryIconPropertyName = propertyName;
            return;
        }
    }

    public void registerThirdIcon(String propertyName, String iconKey)
    {
        if (propertyName == null || iconKey == null)
        {
            return;
        }
        else
        {
            // Same rules as registerSecondaryIcon, applied to the third-icon slot.
            setThirdIconUsage(true);
            Registry registry = Registry.getRegistry(com.teamcenter.rac.common.TCTypeRenderer.class);
            thirdCacheIcon = registry.getImageIcon(iconKey);
            thirdIconPropertyName = propertyName;
            return;
        }
    }

    public ImageIcon getSecondaryIcon()
    {
        return secondaryIcon;
    }

    public ImageIcon getThirdIcon()
    {
        return thirdIcon;
    }

    /**
     * Returns null for anything but an AttachmentLineNode. Any exception while reading the tree
     * property falls back to toString.
     */
    protected String getNodeText(TreeTableNode treetablenode)
    {
        String nodeText = null;
        if (treetablenode != null && treetablenode instanceof AttachmentLineNode)
        {
            try
            {
                nodeText = treetablenode.getProperty(treeTable.getTreeTableModel().getTreeProperty());
            }
            catch (Exception exception)
            {
                nodeText = treetablenode.toString();
            }
        }
        return nodeText;
    }

    protected Icon getNodeIcon(TreeTableNode treetablenode, boolean leaf, boolean expanded)
    {
        Icon icon = null;
        if (treetablenode instanceof AttachmentLineNode)
        {
            icon = ((AttachmentLineNode) treetablenode).getIcon();
        }
        return icon;
    }

    public boolean isPassiveSelection()
    {
        return passiveSelection;
    }

    public Component getTreeCellRendererComponent(JTree jTree, Object value, 
                                                  boolean isSelected, boolean expanded, boolean leaf, int row, 
                                                  boolean hasFocus)
    {
        super.getTreeCellRendererComponent(jTree, value, isSelected, expanded, leaf, row, hasFocus);
        // Fonts are set up lazily because the tree is only known on the first render call.
        if (defaultFont == null)
        {
            defaultFont = jTree.getFont();
            boldFont = defaultFont.deriveFont(Font.BOLD);
        }
        setFont(defaultFont);
        String text = null;
        selected = isSelected;
        cursorIn = false;
        // A passive selection is drawn with a light gray background instead of the selection
        // colors. Unselected cells leave the background as the superclass set it.
        if (isSelected && !isPassiveSelection())
        {
            setForeground(UIManager.getColor("Tree.selectionForeground"));
            setBackground(UIManager.getColor("Tree.selectionBackground"));
        }
        else if (isSelected)
        {
            setForeground(UIManager.getColor("Tree.textForeground"));
            setBackground(Color.lightGray);
        }
        else
        {
            setForeground(UIManager.getColor("Tree.textForeground"));
        }
        Object object1 = null;
        try
        {
            if (value instanceof AttachmentLineNode)
            {
                AttachmentLineNode nuc = (AttachmentLineNode) value;
                // If this lookup throws, object1 stays null, so there is no type icon, no task
                // styling and no extra icons.
                object1 = nuc.getAttachmentLine().getUnderlyingComponent();
            }
            else if (value != null)
            {
                object1 = value.toString();
            }
        }
        catch (TCException tcexception)
        {
            logger.error("Exception", tcexception);
        }

        Icon icon = null;

        String nodeText = null;
        if (value instanceof TreeTableNode)
        {
            icon = getNodeIcon((TreeTableNode) value, leaf, expanded);
            nodeText = getNodeText((TreeTableNode) value);
            setText(nodeText);
        }
        else
        {
            nodeText = (value == null ? "" : value.toString()); //$NON-NLS-1$
            setText(nodeText);
        }
        TCComponent Component = (object1 instanceof TCComponent ? (TCComponent) object1 : null);
        // Icon precedence is node icon, then type icon, then the tree's leaf, open or closed icon.
        icon = (icon != null ? icon : TCTypeRenderer.getIcon(object1, expanded));
        icon = (icon != null ? icon : (leaf ? leafIcon : (expanded ? openIcon : closedIcon)));
        // Reset on every call so that extra icons from the previous row do not carry over to this
        // one.
        secondaryIcon = null;
        thirdIcon = null;
        try
        {
            // Only loaded components are queried, so rendering does not read properties from
            // unloaded objects.
            if (Component != null && Component.isLoaded())
            {
                if (Component instanceof TCComponentTask)
                {
                    if (!((TCComponentTask) Component).isViewedByMe())
                    {
                        setFont(boldFont);
                    }
                    int j = 0;
                    // A late task is red even if it also has a due date. With neither, the color
                    // chosen by the selection branch above remains.
                    if (((TCComponentTask) Component).getLateFlag())
                    {
                        setForeground(Color.red);
                    }
                    else if (((TCComponentTask) Component).getDueDate() != null)
                    {
                        setForeground(Color.green);
                    }
                }
                // Both the usage flag and a registered cache icon are required, and an empty or
                // null property value shows no icon.
                if (getSecondaryIconUsage() && secondaryCacheIcon != null)
                {
                    String secondaryValue = Component.getProperty(secondaryIconPropertyName);
                    if (secondaryValue != null && secondaryValue.length() > 0)
                    {
                        secondaryIcon = PropertyValueRenderer.getIcon(secondaryIconPropertyName, secondaryValue);
                    }
                }
                if (getThirdIconUsage() && thirdCacheIcon != null)
                {
                    String thirdValue = Component.getProperty(thirdIconPropertyName);
                    if (thirdValue != null && thirdValue.length() > 0)
                    {
                        thirdIcon = PropertyValueRenderer.getIcon(thirdIconPropertyName, thirdValue);
                    }
                }
            }
        }
        catch (TCException tcexception1)
        {
            logger.error("Exception", tcexception1);
        }
        setIcon(icon);
        // A null tree counts as enabled; otherwise the cell follows the tree's enabled state.
        setEnabled(isNodeEnabled(jTree, value));
        return this;
    }

    protected boolean isNodeEnabled(JTree jtree, Object value)
    {
        if (jtree == null)
        {
            return true;
        }
        else
        {
            return jtree.isEnabled();
        }
    }

    private int getLabelStart()
    {
        // Returns 0 without text or icon. Otherwise it is the icon width plus the gap less one,
        // never less than the icon width. Example: a 16-pixel icon with gap 4 gives 19.
        if (getText() == null || icon == null)
        {
            return 0;
        }
        else
        {
            return icon.getIconWidth() + Math.max(0, getIconTextGap() - 1);
        }
    }

    /**
     * Extra icons start five gaps past the end of the text and are centered vertically in the
     * table row. Example: start 19, text 60, gap 4 puts the first icon at x=99; with row height 20
     * and a 16-pixel icon, y=2. A third icon follows the secondary one after one more gap.
     */
    public void paint(Graphics g)
    {
        ImageIcon imageicon = getSecondaryIcon();
        ImageIcon imageicon1 = getThirdIcon();
        super.paint(g);
        int labelStart = getLabelStart();
        String labelText = getText();
        FontMetrics fontmetrics = getFontMetrics(getFont());
        int textWidth = fontmetrics.stringWidth(labelText);
        int gap = getIconTextGap();
        if (imageicon != null && imageicon1 == null)
        {
            int iconX = labelStart + textWidth + gap * 5;
            int iconY = treeTable.getRowHeight() / 2 - imageicon.getIconHeight() / 2;
            g.drawImage(imageicon.getImage(), iconX, iconY, this);
        }
        else if (imageicon == null && imageicon1 != null)
        {
            int iconX = labelStart + textWidth + gap * 5;
            int iconY = treeTable.getRowHeight() / 2 - imageicon1.getIconHeight() / 2;
            g.drawImage(imageicon1.getImage(), iconX, iconY, this);
        }
        else if (imageicon != null && imageicon1 != null)
        {
            int iconX = labelStart + textWidth + gap * 5;
            int iconY = treeTable.getRowHeight() / 2 - imageicon.getIconHeight() / 2;
            g.drawImage(imageicon.getImage(), iconX, iconY, this);
            int thirdX = iconX + imageicon.getIconWidth() + gap;
            int thirdY = treeTable.getRowHeight() / 2 - imageicon1.getIconHeight() / 2;
            g.drawImage(imageicon1.getImage(), thirdX, thirdY, this);
        }
    }

    /**
     * Only the width changes. Each present extra icon adds five gaps plus its width; for example,
     * one 16-pixel icon with gap 4 adds 36. The else branch still returns a new Dimension rather
     * than the superclass's object.
     */
    public Dimension getPreferredSize()
    {
        Dimension dimension = super.getPreferredSize();
        int gap = getIconTextGap();
        if (dimension != null)
        {
            if (secondaryIcon != null && thirdIcon == null)
            {
                dimension = new Dimension(dimension.width + gap * 5 + secondaryIcon.getIconWidth(), dimension.height);
            }
            else if (secondaryIcon != null && thirdIcon != null)
            {
                dimension = new Dimension(dimension.width + gap * 5 + secondaryIcon.getIconWidth() + gap * 5 + thirdIcon.getIconWidth(),
                                           dimension.height);
            }
            else if (secondaryIcon == null && thirdIcon != null)
            {
                dimension = new Dimension(dimension.width + gap * 5 + thirdIcon.getIconWidth(), dimension.height);
            }
            else
            {
                dimension = new Dimension(dimension.width, dimension.height);
            }
        }
        return dimension;
    }
}

/*
 * Configures a single label to draw each tree row, choosing its text, font, foreground color and a
 * layered icon from the component behind the node. getTreeCellRendererComponent resolves the node
 * to a target object and takes text from getNodeText. It picks a base icon from getNodeIcon, the
 * tree's own icon, registry icons for a few named types or the type renderer, then wraps it in a
 * CompoundIcon with surrogate, trace-link and primary-representation overlays. It also fills
 * secondaryIcon and thirdIcon from registered property values, which getPreferredSize and paint
 * read afterwards, so those two must run after the row has been configured. Fonts, the hovered
 * hyperlink node and the icon property names are static and shared by every instance.
 */
package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.common.AIFTree;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.newdesign.DesignHelper;
import com.teamcenter.rac.commands.newpart.PartHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentTaskInBox;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.CompoundIcon;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;

public class TCTreeCellRenderer extends DefaultTreeCellRenderer {
    protected boolean bInboxTree = false;
    protected boolean useSecondaryIcon = false;
    protected boolean useThirdIcon = false;
    /**
     * Static, so registering a secondary icon on one renderer changes the property name that every
     * renderer instance looks up.
     */
    protected static String secondaryIconPropertyName = null;
    protected transient ImageIcon secondaryIcon = null;
    protected static String thirdIconPropertyName = null;
    protected transient ImageIcon thirdIcon = null;
    /**
     * Set per call to getTreeCellRendererComponent and read by paint to decide whether to
     * underline the row.
     */
    protected static boolean cursorIn = false;
    /**
     * The hyperlinked node currently under the mouse, compared by identity against each rendered
     * node.
     */
    protected static AIFTreeNode cursorInNode = null;
    /**
     * Cached from the first tree rendered, with boldFont derived from it, and reused for all later
     * rows and trees.
     */
    protected static Font defaultFont = null;
    protected static Font boldFont = null;

    /**
     * Overlay added after the base icon for inbox tasks that report a surrogate.
     */
    protected Icon surrogateTaskIcon = null;
    
    // Registry key for the color of tasks whose due date has expired
    private String DUE_DATE_EXPIRED_STRING = "dueDateExpiredColor";

    // Registry key for the color of tasks whose due date has not expired
    private String DUE_DATE_NOT_EXPIRED_STRING = "dueDateNotExpiredColor";

    /**
     * Sets a boolean for the secondary icon's usage.
     * 
     * @param use <code>boolean</code>
     */
    public void setSecondaryIconUsage(boolean use) {
        useSecondaryIcon = use;
    }

    /**
     * Sets a boolean for the third icon's usage.
     * 
     * @param use <code>boolean</code>
     */
    public void setThirdIconUsage(boolean use) {
        useThirdIcon = use;
    }

    /**
     * Gets a boolean value for the secondary icon's usage.
     */
    public boolean getSecondaryIconUsage() {
        return useSecondaryIcon;
    }

    /**
     * Gets a boolean value for the third icon's usage.
     */
    public boolean getThirdIconUsage() {
        return useThirdIcon;
    }

    /**
     * Sets a string for the secondary icon's property name.
     * 
     * @param propName <code>String</code> propName.
     */
    public void registerSecondaryIcon(String propName) {
        // A null name is ignored, leaving both the usage flag and any earlier property name as
        // they were.
        if (propName != null) {
            setSecondaryIconUsage(true);
            setSecondaryIconPropName(propName);
        }
    }

    private static void setSecondaryIconPropName(String propName) {
        secondaryIconPropertyName = propName;
    }

    /**
     * Sets a string for the third icon's property name.
     * 
     * @param propName <code>String</code> propName.
     */
    public void registerThirdIcon(String propName) {
        if (propName != null) {
            setThirdIconUsage(true);
            setThirdIconPropName(propName);
        }
    }

    private static void setThirdIconPropName(String propName) {
        thirdIconPropertyName = propName;
    }

    /**
     * Gets an image icon for the secondary icon.
     */
    public ImageIcon getSecondaryIcon() {
        return secondaryIcon;
    }

    /**
     * Gets an image icon for the third icon.
     */
    public ImageIcon getThirdIcon() {
        return thirdIcon;
    }

    /**
     * Sets a boolean value for the inbox tree.
     * 
     * @param inbox <code>boolean</code>
     */
    public void setInboxTree(boolean inbox) {
        bInboxTree = inbox;
    }

    /**
     * Gets a node's label text.
     * 
     * @param node <code>TreeNode</code>
     */
    protected String getNodeText(TreeNode node) {
        // Returns null for a null node. In an inbox tree a task node uses the task's toString2
        // text; every other node, and a task whose toString2 throws, falls back to
        // node.toString().
        String nodeText = null;
        if (node != null) {
            InterfaceAIFComponent comp = null;
            
            if (node instanceof AIFTreeNode) {
                comp = ((AIFTreeNode) node).getComponent();
            }
            else if (node instanceof DefaultMutableTreeNode
                    && ((DefaultMutableTreeNode) node).getUserObject() instanceof InterfaceAIFComponent) {
                comp = (InterfaceAIFComponent) ((DefaultMutableTreeNode) node)
                        .getUserObject();
            }

            try {
                if (bInboxTree && comp instanceof TCComponentTask) {
                    nodeText = ((TCComponentTask) comp).toString2();
                }
                else {
                    nodeText = node.toString();
                }
            }
            catch (Exception ecxpt) {
                nodeText = node.toString();
            }

        }
        return nodeText;
    }

    /**
     * Gets the node icon associated with the given node.
     * 
     * @param node <code>TreeNode</code>
     * @param leaf <code>boolean</code>
     * @param expanded <code>boolean</code>
     */
    protected Icon getNodeIcon(TreeNode node, boolean leaf, boolean expanded) {
        // Only AIFTreeNode supplies an icon here; any other node yields null so the caller can
        // fall back to the tree icon or the type renderer.
        Icon treeIcon = null;
        if (node instanceof AIFTreeNode) {
            treeIcon = ((AIFTreeNode) node).getNodeIcon();
        }
        return treeIcon;
    }

    /**
     * Sets the inbox tree's icon.
     * 
     * @param icon <code>Icon</code>
     */
    public void setInboxTreeIcon(Icon icon) {
        surrogateTaskIcon = icon;
    }

    /**
     * Checks the node's state is enabled.
     */
    protected boolean isNodeEnabled(JTree tree, Object value) {
        // A null tree counts as enabled; otherwise the row follows the tree's enabled state.
        if (tree == null) {
            return true;
        }
        else {
            return tree.isEnabled();
        }
    }

    /**
     * Gets the tree cell renderer component.
     * 
     * @param tree <code>JTree</code>
     * @param value <code>Object</code>
     * @param selected <code>boolean</code> true if the cell is selected
     * @param expanded <code>boolean</code> true if the node is expanded
     * @param leaf <code>boolean</code>
     * @param row <code>int</code>
     * @param hasFocus <code>boolean</code> true if the cell has the focus
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean selected, boolean expanded, boolean leaf, int row,
            boolean hasFocus) {
        // Needs a non-null tree on the first call, because the shared fonts are taken from it
        // once.
        if (defaultFont == null) {
            defaultFont = tree.getFont();
            boldFont = defaultFont.deriveFont(Font.BOLD);
        }
        setFont(defaultFont);
        Icon icon = null;
        // Stores the flag in the inherited field that the superclass's painting reads to choose
        // the selection background.
        this.selected = selected;
        // Reset on every call so that only the one hyperlinked node identical to cursorInNode is
        // underlined.
        cursorIn = false;

        if (selected) {
            setForeground(getTextSelectionColor());
        }
        else {
            setForeground(getTextNonSelectionColor());
        }

        Object target = null;
        // Resolves the object whose type drives the icon and styling: the node's component, or
        // else its user object; the user object of a plain DefaultMutableTreeNode; or the string
        // form of any other non-null value.
        if (value instanceof AIFTreeNode) {
            AIFTreeNode aifnode = (AIFTreeNode) value;
            target = ((AIFTreeNode) value).getComponent();
            if (target == null) {
                target = ((AIFTreeNode) value).getUserObject();
            }

            if (aifnode.getHyperLinked() != null) {
                cursorIn = aifnode == cursorInNode;
            }
        }
        else if (value instanceof DefaultMutableTreeNode) {
            target = ((DefaultMutableTreeNode) value).getUserObject();
        }
        else if (value != null) {
            target = value.toString();
        }

        Icon treeIcon = null;

        if (value instanceof TreeNode) {
            treeIcon = getNodeIcon((TreeNode) value, leaf, expanded);
            setText(getNodeText((TreeNode) value));
            if (value instanceof AIFTreeNode)
                if (((AIFTreeNode) value).getHyperLinked() != null) {
                    // A hyperlinked node always shows the "more" type icon, replacing whatever
                    // icon the node supplied.
                    treeIcon = TCTypeRenderer.getTypeIcon("more", null);
                }
        }
        else {
            setText(value == null ? "" : value.toString());
        }

        // The tree-wide icon is used only when the node gave none.
        if (treeIcon == null && tree instanceof AIFTree) {
            treeIcon = ((AIFTree) tree).getTreeIcon();
        }

        TCComponent tcComp = target instanceof TCComponent ? (TCComponent) target
                : null;

        // Component types named "ADA_License", "DCt_Language" and "DCt_GraphicPriority" get fixed
        // registry icons whatever treeIcon holds. For example, a TCComponentType whose string is
        // "DCt_Language" always gets language.ICON, while an ordinary item falls to the last
        // branch and uses treeIcon if set, else the type renderer's icon.
        if (tcComp instanceof TCComponentType
                && tcComp.toString().equals("ADA_License")) {
            icon = Registry.getRegistry(this).getImageIcon("license.ICON");
        }
        else if (tcComp instanceof TCComponentType
                && tcComp.toString().equals("POM_imc")) {
            Object userObject = ((DefaultMutableTreeNode) value).getUserObject();
            // When the user object is not an AIFComponentContext, icon stays null here and the
            // default leaf or folder icon is applied below.
            if (userObject instanceof AIFComponentContext) {
                String type = (String) ((AIFComponentContext) userObject)
                        .getContext();
                // The external application icon is chosen when the context string is non-null and
                // differs from "POM_imc"; a null context or "POM_imc" gets the usual node or type
                // icon.
                if (type != null && (type == null || !type.equals("POM_imc"))) {
                    icon = Registry.getRegistry(this).getImageIcon(
                            "external_application.ICON");
                }
                else {
                    icon = treeIcon == null ? TCTypeRenderer.getIcon(target,
                            expanded) : treeIcon;
                }
            }
        }
        else if (tcComp instanceof TCComponentType
                && tcComp.toString().equals("DCt_Language")) {
            icon = Registry.getRegistry(this).getImageIcon("language.ICON");
        }
        else if (tcComp instanceof TCComponentType
                && tcComp.toString().equals("DCt_GraphicPriority")) {
            icon = Registry.getRegistry(this).getImageIcon("graphic.ICON");
        }
        else {
            icon = treeIcon == null ? TCTypeRenderer
                    .getIcon(target, expanded) : treeIcon;
        }

        if (icon == null) {
            // Last resort: the inherited leaf, open or closed icon, depending on the row's leaf
            // and expanded state.
            icon = leaf ? leafIcon : (expanded ? openIcon : closedIcon);
        }

        // Inbox tasks with has_surrogate true get a CompoundIcon of the base icon followed by
        // surrogateTaskIcon; if reading the property throws, the trace is printed and the icon is
        // left as it was.
        if (bInboxTree && tcComp instanceof TCComponentTask) {
            try {
                boolean bSurrogate = tcComp.getTCProperty("has_surrogate")
                        .getLogicalValue();
                if (bSurrogate) {
                    CompoundIcon tempIcon = new CompoundIcon();
                    if (icon != null)
                        tempIcon.add(icon);
                    tempIcon.add(surrogateTaskIcon);
                    icon = tempIcon;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Cleared on every call so a row without property values does not inherit the extra icons
        // of the row configured before it.
        secondaryIcon = null;
        thirdIcon = null;

        try {
            // Styling is skipped for unloaded components and for the TC_Project type. A
            // TCException at any step below silently abandons the remaining font, color and
            // extra-icon steps for this row, keeping whatever was already set.
            if (tcComp != null && tcComp.isLoaded()
                    && !tcComp.getType().equals("TC_Project")) {
                if (tcComp instanceof TCComponentTaskInBox
                        && tcComp.getType().compareTo("TaskInbox") == 0) {
                    // Only a TaskInbox component reaches this block; it fetches its display string
                    // and new-task count together in one call.
                    TCProperty foldersPropsArr[];
                    String foldersPropNamesArr[] = { "object_string",
                            "new_tasks_count", "new_tasks_flag" };
                    foldersPropsArr = ((TCComponentTaskInBox) tcComp)
                            .getTCProperties(foldersPropNamesArr);
                    String folderName = foldersPropsArr[0].getUIFValue();
                    int newTasksCount = foldersPropsArr[1].getIntValue();
                    boolean newTasksFlag = ((TCComponentTaskInBox) tcComp)
                            .isNewTasks();

                    // With new tasks flagged, the folder label replaces the getNodeText result and
                    // is shown bold. For example, "Tasks" with a count of 3 becomes "Tasks (3)",
                    // while a count of 0 leaves just "Tasks" in bold. With the flag off, text and
                    // font are untouched.
                    if (newTasksFlag) {
                        if (newTasksCount > 0)
                            folderName += (" (" + newTasksCount + ")");
                        setText(folderName);
                        setFont(boldFont);
                    }
                }
                if (tcComp.getType().compareTo("ProxyLinkRemoteWkf") == 0) {
                    TCProperty viewTasksCountProp = tcComp
                            .getTCProperty("unviewed_task_count");
                    int newTasksCount = viewTasksCountProp.getIntValue();
                    // A remote workflow link is bold only when its unviewed task count is
                    // positive.
                    if (newTasksCount > 0)
                        setFont(boldFont);
                }
                // Tasks not yet viewed by the current user are bold. A late task is drawn in the
                // expired color and a task that has a due date but is not late in the not-expired
                // color; these replace the selection-based foreground set earlier, even on a
                // selected row.
                if (tcComp instanceof TCComponentTask) {
                    if (!((TCComponentTask) tcComp).isViewedByMe()) {
                        setFont(boldFont);
                    }

                    boolean isLate = ((TCComponentTask) tcComp).getLateFlag();
                    Registry registry = Registry.getRegistry(this);

                    if (isLate) {
                        Color red = Color.red;
                        try {
                            // The registry value is the name passed to Color.getColor. The red
                            // default stays if the lookup finds no color or throws.
                            red = Color
                                    .getColor(registry
                                            .getString(DUE_DATE_EXPIRED_STRING), red);
                        }
                        catch (Exception e) {
                            Debug.println(e.getLocalizedMessage());
                        }

                        setForeground(red);
                    }
                    else if (((TCComponentTask) tcComp).getDueDate() != null) {
                        Color green = Color.green;
                        try {
                            green = Color
                                    .getColor(registry
                                            .getString(DUE_DATE_NOT_EXPIRED_STRING), green);
                        }
                        catch (Exception e) {
                            Debug.println(e.getLocalizedMessage());
                        }

                        setForeground(green);
                    }
                }

                // Looks up the shared property name on the component; a null or empty value leaves
                // secondaryIcon null, so nothing extra is drawn or sized for it.
                if (getSecondaryIconUsage()) {
                    String propValue = tcComp
                            .getProperty(secondaryIconPropertyName);
                    if (propValue != null && propValue.length() > 0) {
                        secondaryIcon = PropertyValueRenderer
                                .getIcon(secondaryIconPropertyName, propValue);
                    }
                }
                if (getThirdIconUsage()) {
                    String propValue = tcComp.getProperty(thirdIconPropertyName);
                    if (propValue != null && propValue.length() > 0) {
                        thirdIcon = PropertyValueRenderer.getIcon(
                                thirdIconPropertyName, propValue);
                    }
                }
            }
        }
        catch (TCException tcexception) {
        }

        // The base icon is always wrapped, even with no overlays, so getIcon returns a
        // CompoundIcon for every row rendered here.
        CompoundIcon iconWrap = new CompoundIcon(icon);

        if (tcComp != null) {
			TCSession session = tcComp.getSession();
            // The trace-link overlay needs both the edit-mode preference and the component's own
            // trace-link flag.
            if (session != null && getTracelinkMode(session)
                    && hasTracelink(tcComp))
                iconWrap.add(Registry.getRegistry(
                        "com.teamcenter.rac.tracelinks.tracelinks").getImageIcon(
                        "tracelink.ICON"));

            try {
                // For a design revision node, the node two levels up is checked as a part
                // revision. If that part's first TC_Primary_Design_Representation reference equals
                // this component, the primary-representation overlay is added. A node without a
                // parent checks itself, and a missing grandparent skips the check.
                if (value instanceof AIFTreeNode
                        && DesignHelper.isValidRevisionType(tcComp)) {
                    AIFTreeNode aifTreeNode = (AIFTreeNode) value;
                    if (aifTreeNode.getParent() != null) {
                        aifTreeNode = (AIFTreeNode) aifTreeNode.getParent()
                                .getParent();
                    }
                    if (aifTreeNode != null) {
                        TCComponent cmptCmp = (TCComponent) aifTreeNode
                                .getComponent();
                        if (PartHelper.isValidRevisionType(cmptCmp)) {
                            TCComponent rep[] = cmptCmp
                                    .getTCProperty(
                                            "TC_Primary_Design_Representation")
                                    .getReferenceValueArray();
                            if (rep.length > 0 && rep[0].equals(tcComp))
                                iconWrap.add(Registry.getRegistry(this)
                                        .getImageIcon(
                                                "PrimaryRepresentation.ICON"));
                        }
                    }
                }
            }
            catch (TCException tcexception) {
                tcexception.printStackTrace();
            }
        }

        setIcon(iconWrap);
        // Applied last so the disabled look follows the tree's state regardless of the styling
        // above.
        setEnabled(isNodeEnabled(tree, value));
        this.hasFocus = hasFocus;

        // The same label instance is returned and reconfigured for every row.
        return this;
    }

    /**
     * Is Tracelink edit mode enabled
     */
    public boolean getTracelinkMode(TCSession session) {
        boolean isTracelinkEnabled = false;
        TCPreferenceService prefServ = session.getPreferenceService();
        // Reads the Tracelink_Edit_enabled preference through isTrue with scope argument 0.
        isTracelinkEnabled = prefServ.isTrue(0, "Tracelink_Edit_enabled");

        return isTracelinkEnabled;
    }

    /**
     * Checks whether the tracelink exists
     */
    public boolean hasTracelink(TCComponent comp) {
        // A missing property or a TCException while reading it yields false, so no trace-link
        // overlay is shown.
        TCProperty tcProp = null;
        boolean hasLinks = false;
        try {
            tcProp = comp.getTCProperty("has_trace_link");
            if (tcProp != null)
                hasLinks = tcProp.getLogicalValue();
        }
        catch (TCException tce) {
            tce.printStackTrace();
        }
        return hasLinks;
    }

    /**
     * Paints the tree cell renderer to the associated graphic component.
     * 
     * @param g <code>Graphics</code> associated graphic component
     */
    public void paint(Graphics g) {
        // Paints in three layers: the background band, then the superclass label with its base
        // icon and text, then the extra icons to the right of the label, and finally the hover
        // underline.
        ImageIcon _secondaryIcon = getSecondaryIcon();
        ImageIcon _thirdIcon = getThirdIcon();
        Dimension dim = super.getPreferredSize();
        Dimension new_dim = this.getSize();
        int x_loc = -1;
        int gap = getIconTextGap();

        // paint the label background separately, leaving out the icons
        Color bcolor;
        // The fill starts at the label start and its width excludes the base and extra icon
        // widths. For example, a 200-pixel cell with a 16-pixel base icon and a 12-pixel secondary
        // icon fills 172 pixels.
        if ((bcolor = getBackground()) != null) {
            Icon currentI = getIcon();

            int offset = getLabelStart();
            g.setColor(bcolor);
            int width = getWidth();
            if (currentI != null) {
                width -= currentI.getIconWidth();
            }

            if (_secondaryIcon != null && _thirdIcon != null) {
                width -= _secondaryIcon.getIconWidth()
                        + _thirdIcon.getIconWidth();
            }
            else if (_secondaryIcon == null && _thirdIcon != null) {
                width -= _thirdIcon.getIconWidth();
            }
            else if (_secondaryIcon != null && _thirdIcon == null) {
                width -= _secondaryIcon.getIconWidth();
            }
            g.fillRect(offset, 0, width, getHeight());
        }
        
        super.paint(g);

        // Draw the extra icons after the label, vertically centered
        if (_secondaryIcon != null && _thirdIcon == null) {
            // The x position comes from the superclass's preferred width, which excludes the extra
            // icons, plus five icon-text gaps. With a width of 100 and a gap of 4, a lone extra
            // icon is drawn at x 120.
            x_loc = dim.width + (gap * 5);
            // Centers the icon vertically: a 20-pixel cell and a 16-pixel icon give y 2.
            int yloc = (new_dim.height - _secondaryIcon.getIconHeight()) / 2;
            g.drawImage(_secondaryIcon.getImage(), x_loc, yloc, this);
        }
        else if (_secondaryIcon == null && _thirdIcon != null) {
            x_loc = dim.width + (gap * 5);
            int yloc = (new_dim.height - _thirdIcon.getIconHeight()) / 2;
            g.drawImage(_thirdIcon.getImage(), x_loc, yloc, this);
        }
        else if (_secondaryIcon != null && _thirdIcon != null) {
            x_loc = dim.width + (gap * 5);
            int yloc = (new_dim.height - _secondaryIcon.getIconHeight()) / 2;
            g.drawImage(_secondaryIcon.getImage(), x_loc, yloc, this);
            // The third icon is placed a further five gaps right of the secondary icon's x; with
            // the numbers above, the secondary icon is at 120 and the third at 140.
            x_loc = x_loc + (gap * 5);
            yloc = (new_dim.height - _thirdIcon.getIconHeight()) / 2;
            g.drawImage(_thirdIcon.getImage(), x_loc, yloc, this);
        }

        // Underline the hyperlinked node under the cursor
        if (cursorIn) {
            // The underline runs along the bottom pixel row, from just right of the base icon to
            // the cell's right edge.
            g.drawLine(getIcon().getIconWidth() + 1, new_dim.height - 1,
                    new_dim.width, new_dim.height - 1);
        }
    }

    /**
     * Sets the cursor in node.
     * 
     * @param node <code>AIFTreeNode</code>
     */
    public static void setCursorInNode(AIFTreeNode node) {
        cursorInNode = node;
    }

    /**
     * Gets the cursor in node.
     */
    public static AIFTreeNode getCursorInNode() {
        return cursorInNode;
    }

    /**
     * Gets the dimensions for the preferred size.
     */
    public Dimension getPreferredSize() {
        // Widens the superclass size so the extra icons fit: five gaps plus the icon width for
        // each. A width of 100 with a gap of 4 and a 16-pixel secondary icon gives 136; adding a
        // 16-pixel third icon gives 172.
        Dimension dim = super.getPreferredSize();
        int gap = getIconTextGap();

        if (dim != null) {
            if (secondaryIcon != null && thirdIcon == null) {

                dim = new Dimension(dim.width + (gap * 5)
                        + secondaryIcon.getIconWidth(), dim.height);
            }
            else if (secondaryIcon != null && thirdIcon != null) {
                dim = new Dimension(dim.width + (gap * 5)
                        + secondaryIcon.getIconWidth() + (gap * 5)
                        + thirdIcon.getIconWidth(), dim.height);
            }
            else if (secondaryIcon == null && thirdIcon != null) {
                dim = new Dimension(dim.width + (gap * 5)
                        + thirdIcon.getIconWidth(), dim.height);
            }
            else {
                dim = new Dimension(dim.width, dim.height);
            }
        }
        return dim;
    }

    protected void setSecondaryIcon(ImageIcon i) {
        secondaryIcon = i;
    }

    protected void setThirdIcon(ImageIcon i) {
        thirdIcon = i;
    }

    /**
     * Where the text begins: the icon width plus the icon-text gap minus one, floored at zero, so
     * a 16-pixel icon with a gap of 4 gives 19. The result is 0 when there is no icon or no text.
     */
    protected int getLabelStart() {
        Icon currentI = getIcon();
        if (currentI != null && getText() != null) {
            return currentI.getIconWidth()
                    + Math.max(0, getIconTextGap() - 1);
        }
        return 0;
    }
}

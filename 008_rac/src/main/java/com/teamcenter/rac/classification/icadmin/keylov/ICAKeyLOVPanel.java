/*
 * Provides a Swing panel for administering key LOVs. On the left is a sorted list of all key LOV
 * headers. On the right is a tree editor for one key LOV's menu of submenus, separators and
 * key/value entries, with key and value fields, command buttons and a shared-site panel below. A
 * background load operation fills the list, and picking an item queues a get operation whose
 * success calls update(). update() rebuilds the tree from the flat entry array of the key LOV held
 * by the context and keeps a snapshot for localization checks. Edits pass through actionPerformed
 * and the text-field verifier into PopupTreeUserObj nodes, and saveTreeToICS flattens the tree
 * back into entries with regenerated submenu end markers. The mode held by the shared context
 * decides which controls are enabled, and the panel also publishes the key LOV's component as an
 * RCP selection.
 */
package com.teamcenter.rac.classification.icadmin.keylov;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aifrcp.SwingRCPSelectionHelper;
import com.teamcenter.rac.classification.common.AbstractG4MPanel;
import com.teamcenter.rac.classification.common.G4MButton;
import com.teamcenter.rac.classification.common.G4MLocalizeButton;
import com.teamcenter.rac.classification.common.G4MLocalizePopupDialog;
import com.teamcenter.rac.classification.common.G4MTabbedPane;
import com.teamcenter.rac.classification.common.HorizontalSplitPane;
import com.teamcenter.rac.classification.common.InterfaceG4MModeListener;
import com.teamcenter.rac.classification.common.InterfaceG4MTabbedChild;
import com.teamcenter.rac.classification.common.InterfaceG4MTextFieldUser;
import com.teamcenter.rac.classification.common.commands.G4MExportTranslationsHandler;
import com.teamcenter.rac.classification.icadmin.AbstractICAdminSubContext;
import com.teamcenter.rac.classification.icadmin.ICAdminContext;
import com.teamcenter.rac.classification.icadmin.ICAdminGSPanel;
import com.teamcenter.rac.classification.icadmin.InterfaceICAdminUI;
import com.teamcenter.rac.classification.icadmin.keylov.operations.ICAKeyLOVGetOperation;
import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.AbstractICSAdminObject;
import com.teamcenter.rac.kernel.ics.ICSAdminKeyLOV;
import com.teamcenter.rac.kernel.ics.ICSKeyLovValue;
import com.teamcenter.rac.services.ITogglePropertiesService;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.rac.core._2010_04.DataManagement;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeSupport;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.Stack;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * One object serves as tabbed child, mode listener, text-field user and selection provider. The
 * same actionPerformed handles the side buttons, the right-click menu items and the deprecate
 * toggle, and tells them apart only by their localized command text, so the registry labels must
 * stay distinct from each other.
 */
public class ICAKeyLOVPanel extends AbstractG4MPanel implements InterfaceG4MTabbedChild, 
    InterfaceG4MModeListener, ActionListener, InterfaceICAdminUI, InterfaceG4MTextFieldUser, DocumentListener, ISelectionProvider {

    /**
     * Registers the panel with the key LOV sub context before any widget exists, so the context
     * can reach the panel. Session, registry and classification service are all taken from that
     * context chain, so a context without a key LOV sub context cannot build this panel.
     */
    public ICAKeyLOVPanel(ICAdminContext parentContext) { // start of constructor
        super(parentContext);
        m_keyLOVContext = parentContext.getKeyLOVContext();
        m_icsService = m_keyLOVContext.getAdminContext().getClassificationService();
        m_keyLOVContext.setICAKeyLOVPanel(this);
        m_session = m_keyLOVContext.getAdminContext().getSession();
        m_registry = parentContext.getRegistry();

        try {
            // The vector is only given an initial capacity from the number of available sites; it
            // starts empty either way and is filled later by update() through askSharedSites.
            m_sharedSites = new Vector(AbstractICSAdminObject.getAvailableSites(m_keyLOVContext.getICSAdminKeyLOV()
                    .getStub()).size());
        }
        catch (Exception e) {
            // if there is an error while reading supported sites, not much can be
            // done to handle it, default to vector of 10 available site
            m_sharedSites = new Vector(10);
        }

        initialiseDisplay();
        // Registering as mode listener comes last, so modeChanged can only run after
        // initialiseDisplay has created every button and field it touches.
        m_context.addG4MModeListener(this);
    } // end constructor.

    /**
     * Builds the whole widget hierarchy once. The seven edit commands appear both as side buttons
     * and as right-click menu items, created from the same array, so index i in m_buttonAry and
     * m_popupMenuItemAry always names the same command.
     */
    private void initialiseDisplay() {
        // Order matters to resetCommands: indices 0, 2 and 4 are the ADD commands, 1, 3 and 5 the
        // INSERT commands, and 6 is delete. For example 2*i+1 for i from 0 to 2 selects 1, 3 and
        // 5, the three insert commands.
        String keys[] = {
                "icaKeyLOVOperation.ADD_ENTRY", "icaKeyLOVOperation.INSERT_ENTRY", "icaKeyLOVOperation.ADD_SUBMENU",
                "icaKeyLOVOperation.INSERT_SUBMENU", "icaKeyLOVOperation.ADD_SEPARATOR",
                "icaKeyLOVOperation.INSERT_SEPARATOR", "icaKeyLOVOperation.DELETE_ENTRY"

        };
        String rowStrings[] = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            rowStrings[i] = m_registry.getString(keys[i]);
        }
        // The root starts with placeholder key and name and type 0. Type 0 marks the root
        // everywhere in this class, because tree items use 1 for submenu, 3 for separator and 4
        // for entry, and 2 exists only as an end marker in flattened vectors.
        m_rootNode = new DefaultMutableTreeNode();
        m_rootNode.setUserObject(new PopupTreeUserObj(m_registry.getString("icaKeyLOVRootNode.DEFAULT_KEY"),
                m_registry.getString("icaKeyLOVRootNode.DEFAULT_NAME"), 0));
        m_rootNode.setAllowsChildren(true);
        // Passing true makes the tree decide leaf status from getAllowsChildren instead of the
        // child count, so an empty submenu is still drawn as a container and entries and
        // separators are always leaves.
        m_tree = new JTree(m_rootNode, true);
        m_tree.addTreeSelectionListener(new PopupTreeSelectionListener());

        // right hand side buttons
        m_hideKey = new JCheckBox(m_registry.getString("icaKeyLOVHideKeyOption.NAME", "!!!Hide Keys"));

        m_previewButton = new JButton(m_registry.getString("icaKeyLOVPreviewButton.NAME"));
        m_previewButton.setToolTipText(m_registry.getString("icaKeyLOVPreviewButton.TIP",
                "!!!View the Key-LOV as it appears on the Classification form."));
        m_previewButton.addActionListener(new ActionListener() {

            // A fresh popup is built from the current tree on every click, so the preview shows
            // unsaved edits and the current state of the hide-keys checkbox.
            public void actionPerformed(ActionEvent e) {
                JPopupMenu popup = new JPopupMenu();
                createPopupMenu(popup);
                popup.show(m_previewButton, m_previewButton.getX(), m_previewButton.getY());
            }
        });

        // The toggle's text switches between the deprecate and undeprecate labels, and
        // actionPerformed dispatches on that text. The label, not the selected state, decides what
        // a click does, which is why actionPerformed resets the selection after each click.
        m_deprecateButton = new JToggleButton();
        m_deprecateButton.setText(m_registry.getString("icaKeyLOVDeprecated.NAME"));
        m_deprecateButton.setToolTipText(m_registry.getString("icaKeyLOVDeprecate.TIP"));
        m_deprecateButton.addActionListener(this);

        // A JButton's action command defaults to its text, which is the registry string
        // actionPerformed compares against.
        m_buttonAry = new JButton[rowStrings.length];
        for (int i = 0; i < rowStrings.length; i++) {
            m_buttonAry[i] = new JButton(rowStrings[i]);
            m_buttonAry[i].addActionListener(this);
            m_buttonAry[i].setToolTipText(m_registry.getString(keys[i] + ".TIP", "!!!" + rowStrings[i]));
        }
        JPanel buttonPanel1 = new JPanel();
        buttonPanel1.setBorder(new EmptyBorder(10, 5, 0, 5));
        buttonPanel1.setLayout(new FlexButtonLayout(2, 1, 5));

        buttonPanel1.add(m_hideKey);
        buttonPanel1.add(Box.createVerticalGlue());
        buttonPanel1.add(Box.createHorizontalGlue());
        buttonPanel1.add(m_previewButton);
        buttonPanel1.add(Box.createVerticalGlue());
        buttonPanel1.add(Box.createHorizontalGlue());
        buttonPanel1.add(m_deprecateButton);
        for (int i = 0; i < m_buttonAry.length; i++) {
            buttonPanel1.add(Box.createVerticalGlue());
            buttonPanel1.add(Box.createHorizontalGlue());
            buttonPanel1.add(m_buttonAry[i]);
        }

        m_buttonPanel = new JPanel();
        m_buttonPanel.setLayout(new BoxLayout(m_buttonPanel, BoxLayout.Y_AXIS));
        m_buttonPanel.setBorder(new EmptyBorder(15, 15, 15, 15));
        m_buttonPanel.add(Box.createVerticalGlue());
        m_buttonPanel.add(buttonPanel1);

        // entryPanel
        m_entryPanel = new JPanel(new PropertyLayout(5, 5, 5, 5, 5, 5));
        m_entryPanel.setBorder(new BevelBorder(BevelBorder.RAISED));

        // The first number of each constraint stays 1 and row_count supplies the second, growing
        // per widget: key label 1, key field 2, strut 3, value label 4, value field 5, and the
        // localize button 6 only when localization display is enabled.
        int row_count = 1;
        StringBuilder entryKeyPosition;
        StringBuilder entryTextPosition;
        StringBuilder m_entryTextLButtonPosition;
        m_keyIDLabel = new JLabel(m_registry.getString("icaKeyLOVPanelKey.ROOT.ID"));
        entryKeyPosition = new StringBuilder("1.").append(row_count++).append(".RIGHT.CENTER.PREFERRED.PREFERRED");
        m_entryPanel.add(entryKeyPosition.toString(), m_keyIDLabel);

        m_entryKey = new iTextField(20, KEYLOV_KEY_SIZE, false);
        m_entryKey.setFont(new Font("DialogInput", Font.PLAIN, 14));
        m_entryKey.setMargin(new Insets(0, 2, 0, 2));
        // One KeyTextListener instance serves both fields as input verifier and action listener;
        // it tells the fields apart by comparing the event source with m_entryKey and m_entryText.
        KeyTextListener textListener = new KeyTextListener();
        m_entryKey.setInputVerifier(textListener);
        m_entryKey.addActionListener(textListener);
        entryKeyPosition = new StringBuilder("1.").append(row_count++).append(".LEFT.CENTER.PREFERRED.PREFERRED");
        m_entryPanel.add(entryKeyPosition.toString(), m_entryKey);

        StringBuilder hozStrutPosition = new StringBuilder("1.").append(row_count++).append(
                ".CENTER.CENTER.PREFERRED.PREFERRED");
        m_entryPanel.add(hozStrutPosition.toString(), Box.createHorizontalStrut(10));

        m_valueNameLabel = new JLabel(m_registry.getString("icaKeyLOVPanelKey.ROOT.NAME"));
        m_valueNameLabel.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 0));
        entryTextPosition = new StringBuilder("1.").append(row_count++).append(".RIGHT.CENTER.PREFERRED.PREFERRED");
        m_entryPanel.add(entryTextPosition.toString(), m_valueNameLabel);

        // The value field is made narrower when localization display is enabled, which is also the
        // only case where the localize button is added beside it.
        if (m_keyLOVContext.getAdminContext().islocalizationDisplayEnabled()) {
            m_entryText = new iTextField(25, KEYLOV_VAL_SIZE, false);
        }
        else {
            m_entryText = new iTextField(30, KEYLOV_VAL_SIZE, false);
        }
        m_entryText.setFont(new Font("DialogInput", Font.PLAIN, 14));
        m_entryText.setMargin(new Insets(0, 2, 0, 2));
        // Starts disabled; resetCommands and actionPerformed enable it once a suitable node is
        // selected.
        m_entryText.setEnabled(false);
        m_entryText.setInputVerifier(textListener);
        m_entryText.addActionListener(textListener);
        // The document listener methods of this panel switch the localize button on or off as the
        // value text changes.
        m_entryText.getDocument().addDocumentListener(this);

        entryTextPosition = new StringBuilder("1.").append(row_count++).append(".LEFT.CENTER.PREFERRED.PREFERRED");
        m_entryPanel.add(entryTextPosition.toString(), m_entryText);

        // The localize button is always created, even when it is not added to the layout, because
        // resetCommands, modeChanged and clearPopupTree call it unconditionally. It is bound to
        // m_entryText, whose text it offers for translation.
        m_entryTextLButton = new G4MLocalizeButton(m_keyLOVContext.getAdminContext(),
                G4MLocalizePopupDialog.KEYLOV, m_entryText);
        m_entryTextLButton.setMaximumLength(KEYLOV_VAL_SIZE);
        if (m_keyLOVContext.getAdminContext().islocalizationDisplayEnabled()) {
            m_entryTextLButtonPosition = new StringBuilder("1.").append(row_count++).append(".LEFT.CENTER.PREFERRED.PREFERRED");
            m_entryPanel.add(m_entryTextLButtonPosition.toString(), m_entryTextLButton);
            m_entryTextLButton.setEnabled(false);
        }

        // The right-click menu reuses the same command labels and the same action listener as the
        // side buttons, so both routes reach identical code in actionPerformed.
        m_popup = new JPopupMenu();
        m_popupMenuItemAry = new JMenuItem[rowStrings.length];
        for (int i = 0; i < rowStrings.length; i++) {
            m_popupMenuItemAry[i] = new JMenuItem(rowStrings[i]);
            m_popupMenuItemAry[i].addActionListener(this);
            m_popup.add(m_popupMenuItemAry[i]);
        }
        m_tree.add(m_popup);
        // Right-clicks on a node select it and open m_popup; KeyLOVPopupListener recomputes
        // command states when the menu closes.
        m_tree.addMouseListener(new PopupTrigger());
        m_popup.addPopupMenuListener(new KeyLOVPopupListener());

        // The list model keeps its items in a sorted set, so list indices follow ListData's
        // natural order rather than insertion order, and adding an item equal to one already
        // present is ignored.
        m_sourceModel = new SortedListModel();
        m_popupList = new JList(m_sourceModel);
        m_popupList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_popupList.addListSelectionListener(new PopupListSelectionListener());

        m_leftPanel = new JPanel();
        m_leftPanel.setLayout(new BorderLayout());
        m_leftPanel.setBorder(new TitledBorder(new EmptyBorder(0, 10, 10, 10), m_registry
                .getString("icaKeyLOVPopupListTitle.NAME"), TitledBorder.CENTER, TitledBorder.TOP));
        m_leftPanel.add(new JScrollPane(m_popupList), BorderLayout.CENTER);

        JPanel refreshPanel = new JPanel(new HorizontalLayout(2, 0, 0, 3, 0));
        // Refresh disables itself, announces LoadAll, clears the list selection before emptying
        // the model so the selection listener sees an empty selection, clears list and tree, and
        // queues a new load. The operation is registered as its own listener so its start and end
        // callbacks update the list.
        ActionListener refreshAction = new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                m_refreshButton.getButton().setEnabled(false);
                m_propSup.firePropertyChange("LoadAll", false, true);

                m_popupList.clearSelection();
                if (m_popupList.hasFocus()) {
                    m_popupList.transferFocus();
                }
                m_sourceModel.clear();
                clearPopupTree();
                KeyLOVLoadOperation loadOp = new KeyLOVLoadOperation();
                loadOp.addOperationListener(loadOp);
                m_session.queueOperation(loadOp);
            }
        };
        // If the refresh button cannot be created the failure is only written to the debug log and
        // the panel is built without it.
        try {
            m_refreshButton = new G4MButton(m_context, m_registry.getString("icaKeyLOVRefreshButton.NAME"), true,
                    refreshAction);
            refreshPanel.add("left.nobind", m_refreshButton.getButton());
        }
        catch (Exception ex) {
            Debug.println("ICA", "create KeyLov search UI throws " + ex);
        }
        m_leftPanel.add(refreshPanel, BorderLayout.SOUTH);

        JScrollPane treePane = new JScrollPane(m_tree);
        treePane.setBorder(new TitledBorder(new EmptyBorder(10, 10, 10, 10), m_registry
                .getString("icaKeyLOVTreePanelTitle.NAME"), TitledBorder.CENTER, TitledBorder.TOP));

        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new BorderLayout());
        centerPanel.add(m_entryPanel, BorderLayout.SOUTH);
        centerPanel.add(m_buttonPanel, BorderLayout.EAST);
        centerPanel.add(treePane, BorderLayout.CENTER);

        // The GS panel is given the same m_sharedSites instance; the rest of this class empties or
        // refills that vector in place instead of replacing it.
        m_gsPanel = new ICAdminGSPanel(m_registry, m_sharedSites, this, false);

        JPanel rightPanel = new JPanel(new BorderLayout());
        rightPanel.add(centerPanel, BorderLayout.CENTER);
        rightPanel.add(m_gsPanel, BorderLayout.SOUTH);

        // The list goes on the left and tree, editor, buttons and shared sites on the right; the
        // one-touch arrows together with zero minimum sizes let either side collapse fully.
        JSplitPane splits = new HorizontalSplitPane();
        splits.setDividerSize(10);
        splits.setLeftComponent(m_leftPanel);
        splits.setRightComponent(rightPanel);
        // let the split pane shrink either side completely
        m_leftPanel.setMinimumSize(new Dimension(0,0));
        rightPanel.setMinimumSize(new Dimension(0, 0));
        splits.setOneTouchExpandable(true);

        setLayout(new BorderLayout());
        add(splits, BorderLayout.CENTER);
    }

    /**
     * Populate the hierachal popup environment tree.
     */
    private void createChildrenTree(DefaultMutableTreeNode currNode) {
        // the popupMenuTable is displayed in the order of addition
        // therefore the children must be added into m_rootNode in the
        // appropriate position and in their entirity (similar to an IN-ORDER
        // traversal) before the next sibling is added

        ICSKeyLovValue[] entries = m_keyLOVContext.getICSAdminKeyLOV().getEntries(true);
        PopupTreeUserObj currObj = null;

        // The stack holds the chain of open submenus and its top is the node new items attach to.
        // Example, entries [submenu A, entry x, end, entry y]: A is added under root and pushed, x
        // goes under A, the end marker pops A, and y goes under root.
        Stack nodeStack = new Stack();
        nodeStack.push(currNode);

        DefaultMutableTreeNode newNode;
        // entry types: 1 submenu start, 2 submenu end, 3 separator, 4 entry
        for (ICSKeyLovValue valueObj : entries) {
            int type = valueObj.getType();
            switch (type) {
            // An end marker closes only the innermost open submenu. An end marker with no submenu
            // open pops the root, and the next add then throws EmptyStackException from peek.
            case 2:
                nodeStack.pop();
                break;
            case 1: // submenu, its children follow until the matching end
                currObj = new PopupTreeUserObj(valueObj.getKey(), valueObj.getValue(), type);
                newNode = new DefaultMutableTreeNode();
                newNode.setUserObject(currObj);
                newNode.setAllowsChildren(true);

                ((DefaultMutableTreeNode) nodeStack.peek()).add(newNode);
                nodeStack.push(newNode);
                break;
            case 3:
                currObj = new PopupTreeUserObj(valueObj.getKey(), valueObj.getValue(), type);
                newNode = new DefaultMutableTreeNode();
                newNode.setAllowsChildren(false);
                newNode.setUserObject(currObj);
                ((DefaultMutableTreeNode) nodeStack.peek()).add(newNode);
                break;
            case 4: // entry-key line

                // Only entries carry the deprecated flag from the stored value; submenus and
                // separators use the three-argument constructor and stay not deprecated.
                currObj = new PopupTreeUserObj(valueObj.getKey(), valueObj.getValue(), type, valueObj.isDeprecated());
                newNode = new DefaultMutableTreeNode();
                newNode.setUserObject(currObj);
                newNode.setAllowsChildren(false);

                ((DefaultMutableTreeNode) nodeStack.peek()).add(newNode);
                break;
            // Any other type from the entry array is skipped and never appears in the tree.
            default:
            }
        }
    } // end createChildrenTree

    /**
     * Turns the tree into real Swing menus for preview with a preorder walk and two parallel
     * stacks, tree nodes and menus, so each item is added to the menu built for its parent. Before
     * each add both stacks are popped until the node on top is the current node's parent, which
     * closes submenus the walk has already left.
     */
    private void createPopupMenu(JPopupMenu popupMenu) {
        PopupTreeUserObj node = null;
        int type;
        Stack nodeStack = new Stack();
        Stack menuStack = new Stack();
        Enumeration enumeration = m_rootNode.preorderEnumeration();
        DefaultMutableTreeNode currentNode = null;
        while (enumeration.hasMoreElements()) {
            currentNode = (DefaultMutableTreeNode) enumeration.nextElement();
            node = (PopupTreeUserObj) currentNode.getUserObject();
            type = node.getType();

            // The root's node and the caller's popup form the base of both stacks and are never
            // popped, because every other node has the root as an ancestor.
            if (currentNode == m_rootNode) {
                nodeStack.push(m_rootNode);
                menuStack.push(popupMenu);
            }
            else {
                switch (type) {
                // Example: after submenu A and its child x, a sibling y of A has the root as
                // parent, so A and its menu are popped and y goes into the top-level popup.
                case 1:
                    // check if currentNode is sibling to topstack
                    while (nodeStack.peek() != currentNode.getParent()) {
                        nodeStack.pop();
                        menuStack.pop();
                    }
                    JMenu menuItem = new JMenu(node.getName());
                    Object top = menuStack.peek();
                    // The class name suffix picks the container type: the top of menuStack is
                    // either the caller's JPopupMenu or a JMenu created in this walk, and both
                    // expose add.
                    if (top.getClass().getName().endsWith(".JPopupMenu")) {
                        JPopupMenu menuTop = (JPopupMenu) menuStack.peek();
                        menuTop.add(menuItem);
                    }
                    else if (top.getClass().getName().endsWith(".JMenu")) {
                        JMenu menuTop = (JMenu) top;
                        menuTop.add(menuItem);
                    }

                    nodeStack.push(currentNode);
                    menuStack.push(menuItem);
                    break;
                case 4:
                    JMenuItem menuItem1;
                    // With keys hidden only the name is shown; otherwise key and name are joined
                    // by a space, so key 10 with name Steel becomes "10 Steel".
                    if (m_hideKey.isSelected()) {
                        menuItem1 = new JMenuItem(node.getName());
                    }
                    else {
                        menuItem1 = new JMenuItem(node.getKey().concat(" ").concat(node.getName()));
                    }
                    // Deprecated entries stay visible but disabled; the icon is set as both normal
                    // and disabled icon so it still shows while the item is greyed out.
                    if (node.isDeprecate()) { // deprecated entry
                        menuItem1.setIcon(m_keyLOVContext.getRegistry().getImageIcon("DeprecatedKeyLOVNode.ICON"));
                        menuItem1.setEnabled(false);
                        menuItem1.setDisabledIcon(m_keyLOVContext.getRegistry().getImageIcon("DeprecatedKeyLOVNode.ICON"));
                    }
                    while (nodeStack.peek() != currentNode.getParent()) {
                        nodeStack.pop();
                        menuStack.pop();
                    }
                    top = menuStack.peek();
                    if (top.getClass().getName().endsWith(".JPopupMenu")) {
                        JPopupMenu menuTop = (JPopupMenu) top;
                        menuTop.add(menuItem1);
                    }
                    else if (top.getClass().getName().endsWith(".JMenu")) {
                        JMenu menuTop = (JMenu) top;
                        menuTop.add(menuItem1);
                    }
                    break;
                // Separators become plain menu separators; their name is not shown in the preview.
                case 3:
                    while (nodeStack.peek() != currentNode.getParent()) {
                        nodeStack.pop();
                        menuStack.pop();
                    }
                    top = menuStack.peek();
                    if (top.getClass().getName().endsWith(".JPopupMenu")) {
                        JPopupMenu menuTop = (JPopupMenu) top;
                        menuTop.addSeparator();
                    }
                    else if (top.getClass().getName().endsWith(".JMenu")) {
                        JMenu menuTop = (JMenu) top;
                        menuTop.addSeparator();
                    }
                    break;
                default:
                }

            }
        }
        return;
    }

    // ***********************************************************
    // Copy the tree's name, hide-keys flag, shared sites and entries into the key LOV.
    // ***********************************************************

    public void saveTreeToICS() {
        // The tree is flattened first, so the entries written back get submenu end markers
        // regenerated from the tree structure.
        Vector data = getCurrentKeyLOVEntries();
        try {
            ICSAdminKeyLOV keyLov = m_keyLOVContext.getICSAdminKeyLOV();

            // The root's name is the key LOV's name; the root's key holds the id and is not
            // written here.
            keyLov.setName(((PopupTreeUserObj) m_rootNode.getUserObject()).getName());
            keyLov.setHideKeys(m_hideKey.isSelected());
            keyLov.setSharedSites(m_sharedSites);
            keyLov.setEntries(data);
        }
        catch (TCException x) {
            // Setters run in order, so a failure in a later setter leaves the earlier ones
            // applied; the message is logged and also shown as the context's error.
            logger.error(x.getLocalizedMessage(), x);
            m_context.setError(x.getLocalizedMessage());
        }
    }

    /**
     * Handles every edit command by comparing the command string with registry labels. The target
     * is the selected tree node, or the node last right-clicked when nothing is selected. ADD
     * commands append inside the target when it can hold children and otherwise at the end of its
     * parent; INSERT commands put the new node just before the target under the same parent.
     */
    public void actionPerformed(ActionEvent e) {
        boolean fromPopupMenu = false;
        DefaultMutableTreeNode newNode = null;
        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) m_tree.getLastSelectedPathComponent();

        String cmd = e.getActionCommand();
        // With no tree selection and no remembered right-click node there is nothing to act on.
        if (selectedNode == null) {
            if (m_popupSelectedNode == null) {
                return;
            }
            else {
                selectedNode = m_popupSelectedNode;
                fromPopupMenu = true;
            }
        }
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) selectedNode.getParent();

        // A new node is created for every command but only inserted by the add and insert
        // branches; it is also what the selection step afterwards selects.
        newNode = new DefaultMutableTreeNode();

        Object nodeInfo = null;
        // New entries get the default key and default text, which inputAreValid later rejects, so
        // the user has to replace both. The leading true marks them newly created, which
        // loadLocalizationValues counts as an addition.
        if (cmd.equals(m_registry.getString("icaKeyLOVOperation.ADD_ENTRY"))) { // append an entry
            nodeInfo = new PopupTreeUserObj(true, m_registry.getString("icaKeyLOVString.DEFAULT_KEY"), m_registry
                    .getString("icaKeyLOVString.DEFAULT_TEXT"), 4);
            newNode.setUserObject(nodeInfo);
            newNode.setAllowsChildren(false);
            // The root always allows children, so the parent branch runs only for leaves, which
            // always have a parent.
            if(selectedNode.getAllowsChildren()) {
                ((DefaultTreeModel) m_tree.getModel()).insertNodeInto(newNode, selectedNode, selectedNode.getChildCount());
            }else {
                ((DefaultTreeModel) m_tree.getModel()).insertNodeInto(newNode, parent, parent.getChildCount());
            }
        } else if (cmd.equals(m_registry.getString("icaKeyLOVOperation.INSERT_ENTRY"))) {
            nodeInfo = new PopupTreeUserObj(true, m_registry.getString("icaKeyLOVString.DEFAULT_KEY"), m_registry
                    .getString("icaKeyLOVString.DEFAULT_TEXT"), 4);
            newNode.setUserObject(nodeInfo);
            newNode.setAllowsChildren(false);
            // insert before the currently selected
            if (null != parent) {
                // The root has no parent, so insert commands do nothing on it. Example: a target
                // at index 2 of its parent makes the new node index 2 and shifts the target to 3.
                int index = parent.getIndex(selectedNode);
                ((DefaultTreeModel) m_tree.getModel()).insertNodeInto(newNode, parent, index);
            }
        } else if (cmd.equals(m_registry.getString("icaKeyLOVOperation.ADD_SUBMENU"))) {
            // Submenu keys start with "#>"; keyIsUnique and the key field strip that prefix, and
            // setKey restores it.
            nodeInfo = new PopupTreeUserObj(true, "#>", m_registry
                    .getString("icaKeyLOVString.DEFAULT_TEXT"), 1);
            newNode.setUserObject(nodeInfo);
            newNode.setAllowsChildren(true);
            if (selectedNode.getAllowsChildren()) {
                ((DefaultTreeModel) m_tree.getModel()).insertNodeInto(newNode, selectedNode, selectedNode
                        .getChildCount());
            } else {
                ((DefaultTreeModel) m_tree.getModel()).insertNodeInto(newNode, parent, parent.getChildCount());
            }
        } else if (cmd.equals(m_registry.getString("icaKeyLOVOperation.INSERT_SUBMENU"))) {
            nodeInfo = new PopupTreeUserObj(true, "#>", m_registry
                    .getString("icaKeyLOVString.DEFAULT_TEXT"), 1);
            newNode.setUserObject(nodeInfo);
            newNode.setAllowsChildren(true);

            // insert before the currently selected
            if (null != parent) {
                int index = parent.getIndex(selectedNode);
                ((DefaultTreeModel) m_tree.getModel()).insertNodeInto(newNode, parent, index);
            }
        } else if (cmd.equals(m_registry.getString("icaKeyLOVOperation.ADD_SEPARATOR"))) {
            // Separator keys are "#-", the same key convertToKeylovValue writes for every
            // separator.
            nodeInfo = new PopupTreeUserObj(true, "#-", m_registry
                    .getString("icaKeyLOVString.DEFAULT_SEPARATOR_TEXT"), 3);
            newNode.setUserObject(nodeInfo);
            newNode.setAllowsChildren(false);
            if (selectedNode.getAllowsChildren()) {
                ((DefaultTreeModel) m_tree.getModel()).insertNodeInto(newNode, selectedNode, selectedNode
                        .getChildCount());
            } else {
                ((DefaultTreeModel) m_tree.getModel()).insertNodeInto(newNode, parent, parent.getChildCount());
            }
        } else if (cmd.equals(m_registry.getString("icaKeyLOVOperation.INSERT_SEPARATOR"))) {
            nodeInfo = new PopupTreeUserObj(true, "#-", m_registry
                    .getString("icaKeyLOVString.DEFAULT_SEPARATOR_TEXT"), 3);
            newNode.setUserObject(nodeInfo);
            newNode.setAllowsChildren(false);
            // insert before the currently selected
            if (null != parent) {
                int index = parent.getIndex(selectedNode);
                ((DefaultTreeModel) m_tree.getModel()).insertNodeInto(newNode, parent, index);
            }
        } else if (cmd.equals(m_registry.getString("icaKeyLOVOperation.DELETE_ENTRY"))) {
            // Removing a submenu removes its whole subtree from the model; the root has no parent
            // and is never removed.
            if (null != parent) {
                ((DefaultTreeModel) m_tree.getModel()).removeNodeFromParent(selectedNode);
            }
            // Flags the matching item in the cached database snapshot, so loadLocalizationValues
            // can detect that something was deleted since the last load.
            this.markAsDeleted(selectedNode);
        } else if (cmd.equals(m_registry.getString("icaKeyLOVDeprecated.NAME"))) {
            ((PopupTreeUserObj) selectedNode.getUserObject()).setDeprecate(true);
            ((DefaultTreeModel) m_tree.getModel()).nodeChanged(selectedNode);
            // After deprecating, the label flips to undeprecate and the toggle is unselected
            // again, so it behaves like a push button whose next click undoes the change; key and
            // value lock because deprecated nodes are not editable.
            m_deprecateButton.setText(m_registry.getString("icaKeyLOVUndeprecated.NAME"));
            m_deprecateButton.setSelected(false);
            m_entryKey.setEnabled(false);
            m_entryText.setEnabled(false);
        } else if (cmd.equals(m_registry.getString("icaKeyLOVUndeprecated.NAME"))) {
            ((PopupTreeUserObj) selectedNode.getUserObject()).setDeprecate(false);
            ((DefaultTreeModel) m_tree.getModel()).nodeChanged(selectedNode);
            m_deprecateButton.setText(m_registry.getString("icaKeyLOVDeprecated.NAME"));
            m_deprecateButton.setSelected(false);
            m_entryKey.setEnabled(true);
            m_entryText.setEnabled(true);
        }

        // After a delete the fields are cleared and locked, since the node they showed is gone.
        if (cmd.equals(m_registry.getString("icaKeyLOVOperation.DELETE_ENTRY"))) {

            m_entryKey.setText("");
            m_entryKey.setEnabled(false);
            m_entryText.setText("");
            m_entryText.setEnabled(false);
            m_entryTextLButton.setEnabled(false);

        }
        else if (!cmd.equals(m_registry.getString("icaKeyLOVUndeprecated.NAME"))
                && !cmd.equals(m_registry.getString("icaKeyLOVDeprecated.NAME"))) {

            // For add and insert the new node is selected and scrolled into view; the selection
            // listener then loads it into the fields through resetCommands. New entries also get
            // focus on the key field with its text selected, so typing replaces the default key.
            TreeNode[] nodes = ((DefaultTreeModel) m_tree.getModel()).getPathToRoot(newNode);
            TreePath path = new TreePath(nodes);

            m_tree.getSelectionModel().setSelectionPath(path);
            m_tree.scrollPathToVisible(path);
            if (cmd.equals(m_registry.getString("icaKeyLOVOperation.ADD_ENTRY"))
                    || cmd.equals(m_registry.getString("icaKeyLOVOperation.INSERT_ENTRY"))) {
                m_entryKey.requestFocusInWindow();
                m_entryKey.selectAll();
            }
        }

        // A command from the right-click menu ends with every command item enabled again when the
        // mode allows editing; closing the popup already recomputed them for the node.
        if (fromPopupMenu) {
            initializeCommands();
        }

    } // end actionPerformed

    /**
     * Returns the 0-based position of the node among the submenus and entries of the tree in preorder.
     * 
     * @node The node to look for
     * @return The position of the node, -1 if the node is a separator or the root.
     */
    public int traverseTree(DefaultMutableTreeNode node) {
        // Starting at -1 gives the first submenu or entry position 0.
        int position = -1;
        int type;
        PopupTreeUserObj currObj;
        DefaultMutableTreeNode currNode = null;
        Stack nodeStack = new Stack();
        Enumeration enumeration = m_rootNode.preorderEnumeration();
        while (enumeration.hasMoreElements()) {
            currNode = (DefaultMutableTreeNode) enumeration.nextElement();
            currObj = (PopupTreeUserObj) currNode.getUserObject();
            type = currObj.getType();
            if (currNode == m_rootNode) {
                nodeStack.push(m_rootNode);
            }
            else {
                switch (type) {
                // Example: root with entry a, then submenu S holding entry b, gives a 0, S 1 and b
                // 2; separators do not advance the count, so a separator between a and S changes
                // nothing.
                case 1:
                    // check if currentNode is sibling to topstack
                    while (nodeStack.peek() != currNode.getParent()) {
                        nodeStack.pop();
                    }
                    nodeStack.push(currNode);
                    position++;
                    break;
                case 4:
                    // check if currentNode is sibling to topstack
                    while (nodeStack.peek() != currNode.getParent()) {
                        nodeStack.pop();
                    }
                    position++;
                    break;
                // A separator that is the searched node yields -1, as it has no localizable
                // position.
                case 3:
                    if (currNode == node) {
                        position = -1;
                        return position;
                    }
                    nodeStack.push(currNode);
                    break;
                default:
                }
            }
            // The root matches at once and returns -1. A node not in the tree lets the walk finish
            // and returns the number of submenus and entries minus one. The positions line up with
            // getlocalizableEntry and getLocalizableKeyLOVEntries, which count the same node types
            // in the same preorder.
            if (currNode == node) {
                break;
            }
        }
        return position;

    } // end traverseTree

    public AbstractICAdminSubContext getSubContext() {
        return m_keyLOVContext;
    }

    public void checkShared() {
    }

    /**
     * Rebuilds the panel from the key LOV now held by the context: refills the shared sites in
     * place, gives the root the LOV's id and name, rebuilds the children from the entry array,
     * reloads the model, then snapshots the tree as the database state. The snapshot has to follow
     * createChildrenTree and precede any edit, since loadLocalizationValues compares edits against
     * it.
     */
    public void update()
    {
        ICSAdminKeyLOV curr = m_keyLOVContext.getICSAdminKeyLOV();
        m_rootNode.removeAllChildren();
        curr.askSharedSites(m_sharedSites);
        m_gsPanel.setCorrectSensitivity(m_context.getMode());
        PopupTreeUserObj rootObj = new PopupTreeUserObj(curr.getId(), curr.getName(), 0);
        m_rootNode.setUserObject(rootObj);
        m_rootNode.setAllowsChildren(true);
        createChildrenTree(m_rootNode);

        ((DefaultTreeModel) m_tree.getModel()).reload();

        cacheSavedTree(); // localization support: store the latest DB values

        m_previewButton.setEnabled(true);

        m_hideKey.setSelected(curr.isHideKeys());

        // Selecting the root fires the tree selection listener, which loads the id and name into
        // the fields and sets the command states.
        TreeNode[] nodes = ((DefaultTreeModel) m_tree.getModel()).getPathToRoot(m_rootNode);
        TreePath path2 = new TreePath(nodes);
        m_tree.getSelectionModel().setSelectionPath(path2);
        m_context.fireInstanceChanged(false);
        // publish the loaded key LOV as the current selection
        if (this.getICSAdminObject() != null) {
            updateSelection();
        }
    } // end update()

    /**
     * Looks up the component for the key LOV's object UID and stores it as a static selection on
     * the export translations handler. A lookup failure is only printed, and the previous static
     * selection stays in place.
     */
    private void updateSelection() {
        TCComponent tcComponent = null;
        try {
            if (m_keyLOVContext != null) {
                tcComponent = m_keyLOVContext.getClassificationService().getTCComponent(
                        getICSAdminObject().getPomUID());
                G4MExportTranslationsHandler.classification_Selection = SwingRCPSelectionHelper
                        .createSelection(tcComponent);
            }
        }
        catch (TCException e) {
            e.printStackTrace();
        }
    }

    public AbstractICSAdminObject getICSAdminObject() {
        return m_keyLOVContext.getICSAdminKeyLOV();
    }

    /**
     * Pushes the panel's shared-site vector, edited through the GS panel, into the admin object.
     */
    public void promoteSharedSitesChange()
    {
        this.getICSAdminObject().setSharedSites(this.m_sharedSites);
    }

    /**
     * Remembers this panel's tab index and listens to tab changes. Leaving the tab deactivates the
     * sub context. Entering it sets the two toggle properties from whether a key LOV is loaded,
     * activates the context and queues the full list load while m_keyLOVLoaded is still false.
     */
    public void setTabbedContainerInfo(G4MTabbedPane tabPane, int indexInContainer) {
        m_tabbedContainer = tabPane;
        m_tabbedContainerIndex = indexInContainer;
        m_tabbedContainer.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent e) {
                if (m_tabbedContainer.getSelectedIndex() != m_tabbedContainerIndex) {
                    m_keyLOVContext.setActive(false);
                }
                else {
                    // The same pair of toggle properties is set to the selected state in
                    // PopupListSelectionListener when a list item is picked.
                    if (!m_keyLOVContext.getICSAdminKeyLOV().isLoaded()) {
                        ITogglePropertiesService toggleProperties = OSGIUtil.getService(
                                TcappsPlugin.getDefault(), ITogglePropertiesService.class);
                        toggleProperties.setToggleProperty("ICAADMIN_SELECTED", "UNSELECTED", new Object());
                        toggleProperties.setToggleProperty("ICAADMIN_EDITMODEENABLED", "DISABLED", new Object());
                    }
                    else {
                        updateSelection(); // publish the selection for the export translations handler
                        ITogglePropertiesService toggleProperties = OSGIUtil.getService(
                                TcappsPlugin.getDefault(), ITogglePropertiesService.class);
                        toggleProperties.setToggleProperty("ICAADMIN_SELECTED", "SELECTED", new Object());
                        toggleProperties.setToggleProperty("ICAADMIN_EDITMODEENABLED", "ENABLED", new Object());
                    }
                    m_keyLOVContext.setActive(true);
                    // m_keyLOVLoaded becomes true only in the load operation's end callback, so
                    // re-entering the tab before that callback runs queues another load.
                    if (!m_keyLOVLoaded) {
                        KeyLOVLoadOperation loadOp = new KeyLOVLoadOperation();
                        loadOp.addOperationListener(loadOp);
                        m_session.queueOperation(loadOp);
                        // keep the m_leftPanel from shrinking while loading
                        m_leftPanel.setPreferredSize(m_leftPanel.getSize());
                        m_refreshButton.getButton().setEnabled(false);
                        m_propSup.firePropertyChange("LoadAll", false, true);
                    }
                }
            }
        });
    }

    /**
     * Sets the sourceModel attribute of the ICAKeyLOVPanel object.
     * 
     * @param data
     *            The new sourceModel list value
     */
    public void setSourceModel(ListData[] data) {
        // A null array leaves the list empty, null elements are skipped, and equal elements
        // collapse into one in the sorted set.
        m_sourceModel.clear();
        if (data != null) {
            for (ListData listData : data) {
                if(listData != null){
                    m_sourceModel.addElement(listData);
                }
            }
        }
    }

    /**
     * Search the list for an ElementId
     * 
     * @param searchId
     *            Integer to be searched in the list
     * @return true if searchId found in List
     */
    public boolean isIdInList(int searchId) {
        boolean foundId = false;
        int curIdx = 0;
        int listSize = m_sourceModel.getSize();
        // Scans in sorted order and stops at the first matching id; an empty list returns false.
        while (!foundId && curIdx < listSize) {
            ListData currObj = (ListData) m_sourceModel.getElementAt(curIdx++);
            if (searchId == currObj.getId()) {
                foundId = true;
            }
        }
        return foundId;
    }

    /**
     * Removes the key LOV shown in the tree from the list, reloads it and adds it back to the list with its
     * current name, then selects it.
     */
    public void updateKeyLOVDetailsAndList() {
        // The root's key holds the id as text and must parse as an int, otherwise
        // NumberFormatException is thrown before anything is queued.
        PopupTreeUserObj rootObj = (PopupTreeUserObj) m_rootNode.getUserObject();
        int kid = Integer.parseInt(rootObj.getKey());
        // A temporary ListData built from the root's current name and id is used to find and
        // remove the listed item before the reload.
        ListData listData = new ListData(rootObj.getName(), kid);
        m_sourceModel.removeElement(listData);

        final int id = kid;
        final ICAKeyLOVGetOperation op = new ICAKeyLOVGetOperation(m_keyLOVContext, kid);
        // The start callback loads the stub by id, and the end callback, only on success, adds the
        // item back under the reloaded name, selects it and calls update, so list and tree both
        // show the stored state.
        op.addOperationListener(new InterfaceAIFOperationExecutionListener() {

            public void endOperation() {
                if (op.isOperationSucess()) {
                    // The list and tree changes are posted to the Swing event thread with
                    // invokeLater.
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            ICSAdminKeyLOV keyLOV = m_keyLOVContext.getICSAdminKeyLOV();
                            ListData newObj = new ListData(keyLOV.getName(), Integer.parseInt(keyLOV.getId()));
                            m_sourceModel.addElement(newObj);
                            m_popupList.setSelectedValue(newObj, true);
                            update();
                        }
                    });
                }
            }

            public void startOperation(String operationKey) {
                try {
                    // Appending an empty string turns the int id into the string form loadStub
                    // takes; a failure here is only logged.
                    m_keyLOVContext.getICSAdminKeyLOV().loadStub(id + "");
                }
                catch (TCException e) {
                    logger.error(e.getLocalizedMessage(), e);
                }
            }

            public void exceptionThrown(Exception e) {
                MessageBox.post(m_registry.getString("icaKeyLOVErrorLoad.MSG"), e, "ICAKeyLOVPanel.addPopupToList()",
                        MessageBox.ERROR);
            }
        });
        m_session.queueOperation(op);
    }

    /**
     * To be called after a key LOV has been successfully deleted remove the newly-deleted key lov from the JList, if it was there
     * 
     * @param kid
     *            The id of the key LOV that was removed
     */
    public void removePopupFromList(int kid) {
        boolean removed = false;
        int curIdx = 0;
        int listSize = m_sourceModel.getSize();
        // Only the first element with that id is removed. The tree is cleared whether or not the
        // id was in the list.
        while (!removed && curIdx < listSize) {
            Object currObj = m_sourceModel.getElementAt(curIdx++);
            if (kid == ((ListData) currObj).getId()) {
                m_sourceModel.removeElement(currObj);
                removed = true;
            }
        }
        clearPopupTree();
    }

    /**
     * Get the dbid of the LOV in the tree panel.
     * 
     * @return dbid of the top node LOV.
     */
    public int getPopupTreeId() {
        // Throws NumberFormatException when the root key is not a number.
        PopupTreeUserObj rootObj = (PopupTreeUserObj) m_rootNode.getUserObject();
        return Integer.parseInt(rootObj.getKey());
    }

    /**
     * Set the correct popupTree from the current selection in the LOVPanel
     * 
     * @param id
     *            The id of the popupList the user has selected
     */
    public void setSelectedPopup(int id) {
        // to replace the entry pane that user is working on now
        // remember the new loaded key lov's name
        String newName = m_keyLOVContext.getICSAdminKeyLOV().getName();
        // The name comes from the key LOV already held by the context while the id comes from the
        // argument, so the context must already hold the LOV with that id before this is called.
        m_rootNode.removeAllChildren();
        PopupTreeUserObj rootObj = new PopupTreeUserObj(String.valueOf(id), newName, 0);
        m_rootNode.setUserObject(rootObj);
        m_rootNode.setAllowsChildren(true);
        createChildrenTree(m_rootNode);
        ((DefaultTreeModel) m_tree.getModel()).reload();
        TreeNode[] nodes = ((DefaultTreeModel) m_tree.getModel()).getPathToRoot(m_rootNode);
        TreePath rootPath = new TreePath(nodes);
        m_tree.getSelectionModel().setSelectionPath(rootPath);
    } // end setSelectedPopup

    /**
     * Check for all keys are non-empty, and unique
     * 
     * @return <code> true </code> if all keys are non-empty and unique, <code> false </code> otherwise
     */
    public boolean inputAreValid() {
        // Each flag records one kind of problem; the messages afterwards report only the first one
        // by fixed priority.
        boolean keyNotUnique = false;
        boolean keyIsEmpty = false;
        boolean valueIsDefault = false;
        boolean keyIsDefault = false;
        boolean valueIsEmpty = false;
        String nonUniqueKey = "";

        int nEmptyValues = 0;
        PopupTreeUserObj compObj;
        DefaultMutableTreeNode node;
        int type;
        // need to verify and store the current displayed entry
        // this may not have lost focus to fire the key text listener
        verifyAndUpdateNode();
        // An empty or blank key LOV name is detected before the walk, and the loop condition then
        // skips the walk entirely.
        compObj = (PopupTreeUserObj) m_rootNode.getUserObject();
        if (compObj.getName() == null || compObj.getName().trim().isEmpty()) {
            valueIsEmpty = true;
        }
        Enumeration enumeration = m_rootNode.preorderEnumeration();
        // The walk stops at the first empty key or duplicate key; default key, default value and
        // empty values are only recorded and do not stop it. The root takes part as well, so its
        // id is also checked against the default key.
        while (!valueIsEmpty && !keyNotUnique && !keyIsEmpty && enumeration.hasMoreElements()) {
            node = (DefaultMutableTreeNode) enumeration.nextElement();
            compObj = (PopupTreeUserObj) node.getUserObject();
            if (compObj.hasValueDefaultValue()) {
                valueIsDefault = true;
            }
            if (compObj.hasKeyDefaultValue()) {
                keyIsDefault = true;
            }
            // Empty values are counted only when localization display is enabled.
            if(m_context.islocalizationDisplayEnabled()&& compObj.isValueEmpty()){
                nEmptyValues++;
            }
            if (compObj.isKeyEmpty()) {
                keyIsEmpty = true;
            }else {
                // Empty key is useless for checking unique key.
                type = compObj.getType();
                // Only entries must have unique keys here, but keyIsUnique compares them with
                // other entries and with submenu keys stripped of "#>".
                if ((node != m_rootNode) && (type == 4)
                        && !keyIsUnique(node, compObj.getKey())) {
                    nonUniqueKey = compObj.getKey();
                    keyNotUnique = true;
                }
            }
        } // end while

        // Problems are reported one at a time: empty name, empty key, default key, partly empty
        // values, duplicate key, and finally default value, which is shown as a warning but still
        // returns false.
        if (valueIsEmpty) {
            MessageBox.post(PlatformHelper.getCurrentShell(), 
                    m_registry.getString("icaKeyLOVErrorOptionDialog.MSG10"),
                    m_registry.getString("icaKeyLOVErrorOptionDialog.TITLE1"), MessageBox.ERROR);
            return false;
        }
        else if (keyIsEmpty) {
            MessageBox.post(PlatformHelper.getCurrentShell(), 
                    m_registry.getString("icaKeyLOVErrorOptionDialog.MSG4"),
                    m_registry.getString("icaKeyLOVErrorOptionDialog.TITLE1"), MessageBox.ERROR);
            return false;
        }
        else if (keyIsDefault) {
            MessageBox.post(PlatformHelper.getCurrentShell(), 
                    m_registry.getString("icaKeyLOVErrorOptionDialog.MSG9"),
                    m_registry.getString("icaKeyLOVErrorOptionDialog.TITLE1"), MessageBox.ERROR);
            return false;
        }
        else if(nEmptyValues>0 && nEmptyValues<m_rootNode.getChildCount()){
            MessageBox.post(PlatformHelper.getCurrentShell(), 
                    m_registry.getString("icaKeyLOVErrorOptionDialog.MSG8"),
                    m_registry.getString("icaKeyLOVErrorOptionDialog.TITLE1"), MessageBox.ERROR);
            return false;
        }
        else if (keyNotUnique) {
            // The duplicate key is filled into the registry message pattern.
            MessageBox.post(PlatformHelper.getCurrentShell(), MessageFormat.format(m_registry
                    .getString("icaKeyLOVErrorOptionDialog.MSG1"), nonUniqueKey), m_registry
                    .getString("icaKeyLOVErrorOptionDialog.TITLE1"), MessageBox.ERROR);
            return false;
        }
        else if (valueIsDefault) {
            MessageBox.post(PlatformHelper.getCurrentShell(), m_registry
                    .getString("icaKeyLOVErrorOptionDialog.MSG3"), m_registry
                    .getString("icaKeyLOVErrorOptionDialog.TITLE1"), MessageBox.WARNING);
            return false;
        }
        return true;
    } // end inputAreValid

    /**
     * Checks that the key LOV name is not the default text.
     * 
     * @return <code> true </code> if the name is not the default text, <code> false </code> otherwise
     */
    public boolean keyLOVNameIsValidForTranslation() {
        // Compares the root's name, which is the key LOV name, with the default text that
        // setNewPopupId gives a new key LOV.
        PopupTreeUserObj compObj = (PopupTreeUserObj) m_rootNode.getUserObject();
        if (compObj != null && compObj.getName().equals(m_registry.getString("icaKeyLOVString.DEFAULT_TEXT"))) {
            MessageBox.post(PlatformHelper.getCurrentShell(), 
                    m_registry.getString("icaKeyLOVErrorOptionDialog.MSG7"),
                    m_registry.getString("icaKeyLOVTranslationErrorOptionDialog.TITLE"), MessageBox.ERROR);
            return false;
        }
        return true;
    } // end keyLOVNameIsValidForTranslation

    /**
     * Description checks if all input is valid for translation: this will check value and keys are not defaults & do not contain empty strings
     * 
     * @return <code> true </code> if all keys are non-empty and unique and no value is default, <code> false </code> otherwise
     */
    public boolean entryInputsAreValidForTranslation() {
        boolean nonUniqueKey = false;
        boolean keyIsEmpty = false;
        boolean valueIsDefault = false;
        String nonUniqueKeyValue = "";
        int type;
        PopupTreeUserObj compObj;
        DefaultMutableTreeNode node;
        Enumeration enumeration = m_rootNode.preorderEnumeration();
        // The walk stops at the first empty or duplicate key, while a default value is only
        // recorded. Unlike inputAreValid, the root's name is exempt from the default-text check
        // here.
        while (!nonUniqueKey && !keyIsEmpty && enumeration.hasMoreElements()) {
            node = (DefaultMutableTreeNode) enumeration.nextElement();
            compObj = (PopupTreeUserObj) node.getUserObject();
            type = compObj.getType();
            // the displayed entry may not have lost focus to fire the key text listener
            verifyAndUpdateNode();
            if (node != m_rootNode && compObj.getName().equals(m_registry.getString("icaKeyLOVString.DEFAULT_TEXT"))) {
                valueIsDefault = true;
            }
            if (compObj.getKey() == null || compObj.getKey().length() == 0) {
                keyIsEmpty = true;
            } else if (node != m_rootNode && (type == 4) && !keyIsUnique(node, compObj.getKey())) {
                nonUniqueKey = true;
                nonUniqueKeyValue = compObj.getKey();
            }
        }

        if (keyIsEmpty) {
            // nonUniqueKeyValue is still empty here, because the walk stops as soon as either flag
            // is set and each node sets at most one, so the message is just the empty-key text.
            nonUniqueKeyValue = m_registry.getString("icaKeyLOVErrorOptionDialog.MSG4") + nonUniqueKeyValue;
            MessageBox.post(PlatformHelper.getCurrentShell(), nonUniqueKeyValue, m_registry
                    .getString("icaKeyLOVTranslationErrorOptionDialog.TITLE"), MessageBox.ERROR);
            return false;
        }
        else if (nonUniqueKey) {
            MessageBox.post(PlatformHelper.getCurrentShell(), MessageFormat.format(m_registry
                    .getString("icaKeyLOVErrorOptionDialog.MSG1"), nonUniqueKeyValue), m_registry
                    .getString("icaKeyLOVTranslationErrorOptionDialog.TITLE"), MessageBox.ERROR);
            return false;
        }
        else if (valueIsDefault) {
            MessageBox.post(PlatformHelper.getCurrentShell(), m_registry
                    .getString("icaKeyLOVErrorOptionDialog.MSG6"), m_registry
                    .getString("icaKeyLOVTranslationErrorOptionDialog.TITLE"), MessageBox.ERROR);
            return false;
        }
        else {
            return true;

        }

    } // end entryInputsAreValidForTranslation

    /**
     * Set the key and value of the currently highlighted entry (if any) in the JTree to the values of the JTextFields.
     */
    private void verifyAndUpdateNode() {
        // Commits whatever is typed in both fields into the selected node, for callers that may
        // run before the fields lost focus.
        boolean correct = true;

        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) m_tree.getLastSelectedPathComponent();
        String keyValue = null;
        // The key is trimmed here before it is checked and stored.
        if (m_entryKey.getText() != null) {
            keyValue = m_entryKey.getText().trim();
        }
        // keys may not start with '#'
        if ((keyValue != null) && !keyValue.equals("") && keyValue.startsWith("#")) {
            m_context.setError(m_registry.getString("icaKeyLOVErrorOptionDialog.MSG5"));
            correct = false;
        } else if (selectedNode != null) {
            // An empty key is stored as is; any other key is stored only when no other entry or
            // submenu uses it, otherwise the duplicate is reported as the context error.
            if ((keyValue != null) && keyValue.equals("") || keyIsUnique(selectedNode, keyValue)) {

                ((PopupTreeUserObj) selectedNode.getUserObject()).setKey(keyValue);
                ((DefaultTreeModel) m_tree.getModel()).nodeChanged(selectedNode);
            }
            else {
                m_context.setError(MessageFormat.format(m_registry
                                .getString("icaKeyLOVErrorOptionDialog.MSG1"), keyValue));
                correct = false;
            }
            // The value is handled apart from the key, so a rejected key still lets a changed
            // value through. A change also raises the node's changed flag, which
            // loadLocalizationValues uses to open the translation dialog.
            if (!((PopupTreeUserObj) selectedNode.getUserObject()).getName().equals(m_entryText.getText())) {

                ((PopupTreeUserObj) selectedNode.getUserObject()).setName(m_entryText.getText());
                ((PopupTreeUserObj) selectedNode.getUserObject()).setEntryValueChanged(true);
                ((DefaultTreeModel) m_tree.getModel()).nodeChanged(selectedNode);
            }
        }
        // The status error is cleared only when neither check failed.
        if (correct) {
            m_context.setIdle(null);
        }
    } // end verifyAndUpdateNode

    /**
     * Returns <code> true </code> if <key> is unique in the JTree, <code> false </code> otherwise.
     */
    private boolean keyIsUnique(DefaultMutableTreeNode node, String key) {
        PopupTreeUserObj currObj;
        DefaultMutableTreeNode currNode;
        // Compares key with every other node in preorder: entries by full key, submenus by key
        // without the "#>" prefix, and the root and separators not at all. Example: a submenu
        // keyed "#>10" blocks an entry key "10".
        Enumeration enumeration = m_rootNode.preorderEnumeration();
        while (enumeration.hasMoreElements()) {

            currNode = (DefaultMutableTreeNode) enumeration.nextElement();
            if (currNode.equals(node)) {
                continue;
            }
            currObj = (PopupTreeUserObj) currNode.getUserObject();
            int type = currObj.getType();
            String currKey = "";
            switch (type) {
            case 4:
                if (currObj.getKey().equals(key)) {
                    return false;
                }
                break;
            case 1:
                // A submenu key without the prefix leaves currKey empty, so such a submenu clashes
                // only with an empty key.
                if (currObj.getKey().startsWith("#>")) {
                    currKey = ((PopupTreeUserObj) currNode.getUserObject()).getKey().substring(
                            2, ((PopupTreeUserObj) currNode.getUserObject()).getKey().length());
                }
                if (currKey.equals(key)) {
                    return false;
                }
                break;
            default:
            }
        }
        return true;

    } // end keyIsUnique

    /**
     * Initialize the display
     */
    public void initializeCommands() {
        // Enables every command item and button when mode bit 0x4 or 0x8 is set. It never disables
        // anything, so resetCommands follows it with the per-node disables.
        int mode = m_context.getMode();
        if ((mode & 0xc) != 0) {
            for (int i = 0; i < m_popupMenuItemAry.length; i++) {
                m_popupMenuItemAry[i].setEnabled(true);
                m_buttonAry[i].setEnabled(true);
            }
        }
    }

    /**
     * select and display the command buttons and text in the JTextFields for the current JTree selection.
     */
    public void resetCommands() {
        // With no selection the controls keep their current state.
        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) m_tree.getLastSelectedPathComponent();
        if (selectedNode != null) {
            resetCommands(selectedNode);
        }
    }

    /**
     * Sets command sensitivity, field enablement, labels and the localize button for one node. The
     * first block runs only when mode bit 0x4 or 0x8 is set; the second runs for any mode, loads
     * the node's key and value into the fields, and can override enablement chosen by the first.
     */
    public void resetCommands(DefaultMutableTreeNode selectedNode) {

        // A new renderer built from the key LOV context is installed on every call.
        KeyLOVCellRenderer renderer = new KeyLOVCellRenderer(m_keyLOVContext);
        m_tree.setCellRenderer(renderer);

        try {
            // Refreshes the component used by the localize button and by getSelection; on failure
            // the previous component stays.
            adminKeyLOVComponent = m_icsService.getTCComponent(this.m_keyLOVContext.getICSAdminKeyLOV().getPomUID());
        }
        catch (TCException e) {
            logger.error(e.getLocalizedMessage(), e);
        }
        int mode = m_context.getMode();
        if (((mode & 0xc) != 0) && (selectedNode != null)) {
            initializeCommands();
            // On the root, the insert commands at 1, 3 and 5 and delete at 6 are disabled, as the
            // root has no parent to insert under or remove from; deprecate is disabled too.
            if (selectedNode.getParent() == null) { // root node
                for (int i = 0; i < 3; i++) {
                    m_popupMenuItemAry[2 * i + 1].setEnabled(false);
                    m_buttonAry[2 * i + 1].setEnabled(false);
                }
                // Delete Entry Button
                m_popupMenuItemAry[6].setEnabled(false);
                m_buttonAry[6].setEnabled(false);
                m_deprecateButton.setEnabled(false);

            } else {

                if (!(selectedNode.getAllowsChildren())) {

                    // An ADD on a leaf appends at the end of its parent, so only a parent's last
                    // leaf keeps the ADD commands at 0, 2 and 4. Example: a leaf at index 1 of
                    // three children loses them, the leaf at index 2 keeps them.
                    DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) selectedNode.getParent();
                    if (parentNode.getChildAt(parentNode.getChildCount() - 1) != selectedNode) {
                        for (int i = 0; i < 3; i++) {
                            m_popupMenuItemAry[2 * i].setEnabled(false);
                            m_buttonAry[2 * i].setEnabled(false);
                        }
                    }
                }
                // Deprecate is enabled for every non-root node here; the separator and submenu
                // branches below turn it off again.
                m_deprecateButton.setEnabled(true);
            }
            
            // An empty or blank name leaves nothing to translate, so the localize button is
            // disabled.
            if ((((PopupTreeUserObj) selectedNode.getUserObject()).getName() == null)||(((PopupTreeUserObj) selectedNode.getUserObject()).getName()!=null&&
                    ((PopupTreeUserObj) selectedNode.getUserObject()).getName().trim().equals(""))) {
                m_entryTextLButton.setEnabled(false);
            }
            
            // Entries unlock both fields and load the localize button with the entry's position
            // from traverseTree.
            if (((PopupTreeUserObj) selectedNode.getUserObject()).getType() == 4) {
                m_entryKey.setEnabled(true);
                m_entryText.setEnabled(true);
                m_entryTextLButton.load(adminKeyLOVComponent, "value",
                        traverseTree(selectedNode));
                m_entryTextLButton.setLButtonEnabled(true);
            } else if (((PopupTreeUserObj) selectedNode.getUserObject()).getType() == 3) {
                m_entryKey.setEnabled(false);
                m_entryText.setEnabled(false);
                m_deprecateButton.setEnabled(false);
                m_entryTextLButton.setEnabled(false);
            } else if (((PopupTreeUserObj) selectedNode.getUserObject()).getType() == 1) {
                m_entryText.setEnabled(true);
                m_entryKey.setEnabled(true);
                m_deprecateButton.setEnabled(false);
                m_entryTextLButton.setEnabled(false);
            } else { // root node
                m_entryText.setEnabled(true);
                m_deprecateButton.setEnabled(false);
                m_entryTextLButton.setEnabled(false);
                m_entryTextLButton.setEnabled(true);
                m_entryTextLButton.load(adminKeyLOVComponent, "name");
                m_entryTextLButton.setPropertyValue(m_keyLOVContext.getICSAdminKeyLOV().getName());

            }
        }

        if (selectedNode != null) {
            PopupTreeUserObj nodeInfo = (PopupTreeUserObj) selectedNode.getUserObject();
            // Deprecated nodes lock both fields in any mode.
            if (nodeInfo.isDeprecate()) {
                m_deprecateButton.setText(m_registry.getString("icaKeyLOVUndeprecated.NAME")); // only for entry key
                m_entryKey.setEnabled(false);
                m_entryText.setEnabled(false);

            }
            else {
                m_deprecateButton.setText(m_registry.getString("icaKeyLOVDeprecated.NAME"));
            }

            // remove the "#>" string for submenu entry, only show its value in key field
            if (nodeInfo.getType() == 1 && nodeInfo.getKey().startsWith("#>")) {
                m_entryKey.setText(nodeInfo.getKey().substring(2, nodeInfo.getKey().length()));
            }
            else {
                m_entryKey.setText(nodeInfo.getKey());
            }
            m_entryText.setText(nodeInfo.getName());
            // keyEnabled stays false whenever mode bit 0x1 or 0x2 is set, even if 0x4 or 0x8 is
            // also set; otherwise it is true only with 0x4 or 0x8.
            boolean keyEnabled = false;
            if ((m_context.getMode() & 3) != 0) {
                keyEnabled = false;

            }
            else if ((m_context.getMode() & 0xc) != 0) {
                keyEnabled = true;

            }
            // For entries and submenus the key field follows keyEnabled, overriding the enablement
            // from the first block.
            if (nodeInfo.getType() == 4) {

                m_keyIDLabel.setText(m_registry.getString("icaKeyLOVPanelKey.ENTRY.KEY"));
                m_entryKey.setEnabled(keyEnabled);
                m_valueNameLabel.setText(m_registry.getString("icaKeyLOVPanelText.ENTRY.Values"));
                m_entryTextLButton.load(adminKeyLOVComponent, "value", traverseTree(selectedNode));
                m_entryTextLButton.setLButtonEnabled(true);
            } else if (((PopupTreeUserObj) selectedNode.getUserObject()).getType() == 3) {

                m_keyIDLabel.setText(m_registry.getString("icaKeyLOVPanelKey.ENTRY.KEY"));
                m_valueNameLabel.setText(m_registry.getString("icaKeyLOVPanelText.ENTRY.Values"));
                m_entryTextLButton.setLButtonEnabled(false);
            }
            else if (((PopupTreeUserObj) selectedNode.getUserObject()).getType() == 1) {

                m_keyIDLabel.setText(m_registry.getString("icaKeyLOVPanelKey.ENTRY.KEY"));
                m_entryKey.setEnabled(keyEnabled);
                m_valueNameLabel.setText(m_registry.getString("icaKeyLOVPanelText.ENTRY.Values"));
                m_entryTextLButton.load(adminKeyLOVComponent, "value", traverseTree(selectedNode));
                m_entryTextLButton.setLButtonEnabled(true);
            } else { // root node
                // The root's key is the key LOV id, so its key field is always locked and the
                // value field holds the key LOV name.
                m_keyIDLabel.setText(m_registry.getString("icaKeyLOVPanelKey.ROOT.ID"));
                m_entryKey.setEnabled(false);
                m_valueNameLabel.setText(m_registry.getString("icaKeyLOVPanelKey.ROOT.NAME"));
                m_entryTextLButton.load(adminKeyLOVComponent, "name");
                m_entryTextLButton.setPropertyValue(m_keyLOVContext.getICSAdminKeyLOV().getName());

                m_entryTextLButton.setLButtonEnabled(true);
            }
        }
    } // end resetCommands

    /**
     * Clear the popup environment tree. This is invoked when a new Key menu is selected.
     */
    public void clearPopupTree() {

        // Resets to the placeholder root and locks the fields. The shared-site vector is emptied
        // in place, the same instance the GS panel received, and the GS panel is disabled.
        m_rootNode.removeAllChildren();
        m_rootNode.setUserObject(new PopupTreeUserObj(m_registry.getString("icaKeyLOVRootNode.DEFAULT_KEY"),
                m_registry.getString("icaKeyLOVRootNode.DEFAULT_NAME"), 0));
        m_rootNode.setAllowsChildren(true);
        DefaultTreeModel treeModel = (DefaultTreeModel) m_tree.getModel();
        treeModel.reload();

        m_entryKey.setText("");
        m_entryKey.setEnabled(false);
        m_entryText.setText("");
        m_entryText.setEnabled(false);
        m_entryTextLButton.setEnabled(false);
        // clear the GS panel if the tree is cleared.
        m_sharedSites.removeAllElements();
        m_gsPanel.setEnabled(false);
    } // end clearPopupTree

    /**
     * Write out a corresponding default Entry tree, for the key lov id that user has been given.
     * 
     * @param id
     *            id of the new key LOV
     */
    public void setNewPopupId(String id) {
        // Sets up an unsaved key LOV: the root gets the given id and the default name, and one
        // default entry flagged newly created is added, so validation insists on replacing both.
        m_rootNode.removeAllChildren();
        m_rootNode.setUserObject(new PopupTreeUserObj(id, m_registry.getString("icaKeyLOVString.DEFAULT_TEXT"),
                0));
        m_rootNode.setAllowsChildren(true);
        ((DefaultTreeModel) m_tree.getModel()).reload();
        // write one default line to the new nodeInfo and set it as root node's child
        PopupTreeUserObj nodeInfo = new PopupTreeUserObj(true, m_registry.getString("icaKeyLOVString.DEFAULT_KEY"),
                m_registry.getString("icaKeyLOVString.DEFAULT_TEXT"), 4);
        DefaultMutableTreeNode newNode = new DefaultMutableTreeNode();
        newNode.setUserObject(nodeInfo);
        newNode.setAllowsChildren(false);
        ((DefaultTreeModel) m_tree.getModel()).insertNodeInto(newNode, m_rootNode, m_rootNode.getChildCount());

        // select the root node
        TreeNode[] nodes = ((DefaultTreeModel) m_tree.getModel()).getPathToRoot(m_rootNode);
        TreePath path = new TreePath(nodes);
        // Selecting the root loads its id and name through the selection listener before focus
        // moves to the name field.
        m_tree.getSelectionModel().setSelectionPath(path);

        // Shared sites start empty for a new key LOV, and the GS panel sensitivity is then
        // recomputed for the current mode.
        m_entryText.requestFocusInWindow();
        // reset shared sites when new lov is created
        m_sharedSites.removeAllElements();

        // need to update sensitivity of GS Shared site fields.
        m_gsPanel.setCorrectSensitivity(m_context.getMode());
        m_context.fireInstanceChanged(false);
    } // end setNewPopupId

    /** ********************************** Localization *************************************** */

    /**
     * Description: checks is values have been changed, if they have localization values are loaded if none exist (and user wants to load values)
     */
    public void loadLocalizationValues() {
        // Uses the flattened tree including end markers; the check runs only with a non-empty tree
        // and mode exactly 4.
        Vector popVector = this.getCurrentKeyLOVEntries2();
        if (popVector.size() > 0 && m_context.getMode() == 4) {
            boolean foundNonEmptyValue = false;
            boolean foundNewValue = false;
            boolean foundDeletedValue = false;
            boolean valueNeedsLoading = false;
            boolean keyNeedsLoading = false;
            if (m_rootNode != null && m_rootNode.getUserObject() instanceof PopupTreeUserObj) {
                keyNeedsLoading = ((PopupTreeUserObj) m_rootNode.getUserObject()).isEntryValueChanged();
            }
            for (Iterator iter = popVector.iterator(); iter.hasNext();) {
                PopupTreeUserObj object = (PopupTreeUserObj) iter.next();
                if (object.getL10Nvalues() != null) {
                    foundNonEmptyValue = true;
                }
                if (object.isNewlyCreated()) {
                    foundNewValue = true;
                }
                if (object.isEntryValueChanged()) {
                    valueNeedsLoading = true;
                }
            }
            // Deletions are found only in the database snapshot, where markAsDeleted flagged them.
            Vector allEntries = getDBEntries();
            if (allEntries != null) {
                for (Iterator iter = allEntries.iterator(); iter.hasNext();) {
                    PopupTreeUserObj object = (PopupTreeUserObj) iter.next();
                    if (object.isDeleted()) {
                        foundDeletedValue = true;
                    }
                }
            }
            // The value dialog opens when any value text changed, or when entries were added,
            // deleted or had keys modified while no item has saved translations yet. Example: one
            // new entry and no translations opens it; the same with translations present does not,
            // unless a value text changed.
            if (valueNeedsLoading || ((foundNewValue || foundDeletedValue || m_anyKeyModified) && !foundNonEmptyValue)) {

                // The dialog is positioned at the selected node; with no selection traverseTree
                // walks the whole tree and returns the last position.
                displayLocalizionDialog("value", (DefaultMutableTreeNode) m_tree
                        .getLastSelectedPathComponent());
            }
            // A changed flag on the root means the key LOV name text changed, which is offered
            // under the name property.
            if (keyNeedsLoading) {
                displayLocalizionDialog("name", m_rootNode);
            }
        }
    } // end loadLocalizationValues

    /**
     * Shows an information message, then opens the localize dialog read-only for the given
     * property, seeded with the current value text, the key LOV component and the node's position.
     * syncExec blocks the calling thread until both have run on the SWT thread.
     */
    private void displayLocalizionDialog(final String thePropertyName, final DefaultMutableTreeNode theTreeNode) {
        // the localize dialog needs an SWT shell, so it is opened on the SWT thread
        Display.getDefault().syncExec(new Runnable() {
            public void run() {
                MessageBox.post(PlatformHelper.getCurrentShell(), m_context.getRegistry().getString(
                        "icaKeyLOVValidateLocalization.MSG"), m_context.getRegistry().getString(
                        "icaKeyLOVValidateLocalization.TITLE"), MessageBox.INFORMATION);

                Shell seletedShell = Display.getCurrent().getActiveShell();
                G4MLocalizePopupDialog localize = null;
                localize = new G4MLocalizePopupDialog(seletedShell, thePropertyName, 
                        m_entryText, adminKeyLOVComponent, 
                        m_keyLOVContext.getAdminContext(),
                        G4MLocalizePopupDialog.KEYLOV, traverseTree(theTreeNode));
                localize.setTCComponent(adminKeyLOVComponent);
                localize.setPropertyValue(m_entryText.getText());
                // The dialog is opened not modifiable and limited to the value length.
                localize.setModifiable(false);
                localize.setMaximumLength(KEYLOV_VAL_SIZE);
                localize.open();
            }
        });
    }

    /** *********************************ENDKeyLOV Localization *************************************** */
    /**
     * Listener for change in Mode
     * 
     * 
     *      check the mode and set the related buttons
     */
    public void modeChanged() {
        // Recomputes control sensitivity whenever the shared mode changes. Command items,
        // hide-keys and the edit fields are enabled only when bit 0x4 or 0x8 is set and bits 0x1
        // and 0x2 are clear; the key LOV list is enabled in exactly the other case, so list
        // selection and edit commands are never enabled together.
        boolean buttonsEnabled = false;

        // Deprecate is always turned off here; resetCommands turns it back on for a suitable node.
        m_deprecateButton.setEnabled(buttonsEnabled);

        if ((m_context.getMode() & 3) != 0) {
            buttonsEnabled = false;
        }
        else if ((m_context.getMode() & 0xc) != 0) {
            buttonsEnabled = true;
        }

        for (int i = 0; i < m_popupMenuItemAry.length; i++) {
            m_popupMenuItemAry[i].setEnabled(buttonsEnabled);
            m_buttonAry[i].setEnabled(buttonsEnabled);
        }

        m_popupList.setEnabled(!buttonsEnabled);

        // Refresh is off whenever bit 0x4 or 0x8 is set, even when bit 0x1 or 0x2 is also set.
        if ((m_context.getMode() & 8) != 0
                || (m_context.getMode() & 4) != 0) {
            m_refreshButton.getButton().setEnabled(false);
        }
        else {
            m_refreshButton.getButton().setEnabled(true);
        }

        // When enabling, resetCommands reapplies the per-node rules; when disabling, both fields
        // are locked directly.
        if (buttonsEnabled) {
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) m_tree.getLastSelectedPathComponent();
            if (selectedNode != null) {
                resetCommands(selectedNode);
            }

        }
        else {
            m_entryKey.setEnabled(buttonsEnabled);
            m_entryText.setEnabled(buttonsEnabled);
        }
        m_entryTextLButton.setMode(m_context.getMode());

        m_hideKey.setEnabled(buttonsEnabled);

        // need to update sensitivity of GS Shared site fields.
        m_gsPanel.setCorrectSensitivity(m_context.getMode());

        // Preview is enabled only when the root key is a non-empty id other than "0".
        m_previewButton.setEnabled(false);
        if (m_rootNode != null) {
            Object rootUserObj = m_rootNode.getUserObject();
            if (rootUserObj instanceof PopupTreeUserObj) {
                String id = ((PopupTreeUserObj) rootUserObj).getKey();
                if (id != null && id.length() > 0 && !id.equals("0")) {
                    m_previewButton.setEnabled(true);
                }
            }
        }
        // Clears the key-modified flag raised by setKey, so loadLocalizationValues only sees key
        // changes made since the last mode change.
        this.m_anyKeyModified = false;
    } // end modeChanged

    /**
     * Any insertion or attribute change leaves text that can be localized, so the button is
     * enabled.
     */
    public void changedUpdate(DocumentEvent e) {
        m_entryTextLButton.setLButtonEnabled(true);
    }

    public void insertUpdate(DocumentEvent e) {
        m_entryTextLButton.setLButtonEnabled(true);
    }

    public void removeUpdate(DocumentEvent e) {
        // nothing to localize once the value text is empty
        if (m_entryText != null && (m_entryText.getText() == null || m_entryText.getText().isEmpty())) {
            m_entryTextLButton.setLButtonEnabled(false);
        }
        else {
            m_entryTextLButton.setLButtonEnabled(true);
        }
    }

    /**
     * maximum lengths of a key LOV value and key
     */
    public static final int KEYLOV_VAL_SIZE = 63;
    public static final int KEYLOV_KEY_SIZE = 31;

    /*************************************** listeners of the input widgets **********************************************************/

    class KeyTextListener extends InputVerifier implements FocusListener, ActionListener {

        /**
         * Enter in either field commits its text through the same checks as the verifier.
         */
        public void actionPerformed(ActionEvent event)
        {
            checkAndSetText(event.getSource());
        }

        public void focusGained(FocusEvent e)
        {
        }

        /**
         * Temporary focus loss is ignored; only a permanent loss commits the text.
         */
        public void focusLost(FocusEvent e)
        {
            if (!e.isTemporary())
                checkAndSetText(e.getSource());
        }

        /**
         * As input verifier, returning false keeps focus in the field until the text is accepted;
         * disabled or read-only fields always pass.
         */
        public boolean verify(JComponent comp)
        {
            if (comp.isEnabled() && (((JTextField) comp).isEditable())) {
                return checkAndSetText(comp);
            } else {
                return true;
            }
        }

        /**
         * Only the key check can reject; value text is always accepted and stored. Success clears
         * the status error.
         */
        public boolean checkAndSetText(Object source)
        {
            boolean textValid = true;
            if (source == m_entryKey) {
                textValid = checkKeyValid(source);
            } else if (source == m_entryText) {
                checkValueValid(source);
            }

            if (textValid){
                m_context.setIdle(null);
            }
            return textValid;
        }

        private void checkValueValid(Object source)
        {
            // was it a value that changed?
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) m_tree.getLastSelectedPathComponent();
            // The text goes to whichever node is selected at that moment. The changed flag is
            // raised only when the text differs and is not cleared here.
            if (!((PopupTreeUserObj) selectedNode.getUserObject()).getName().equals(m_entryText.getText()))
                ((PopupTreeUserObj) selectedNode.getUserObject()).setEntryValueChanged(true);

            ((PopupTreeUserObj) selectedNode.getUserObject()).setName(m_entryText.getText());
            ((DefaultTreeModel) m_tree.getModel()).nodeChanged(selectedNode);

        }

        /**
         * Rejects keys starting with '#', the prefix of the "#>", "#<" and "#-" markers, and the
         * default key; otherwise the key is stored when empty or unique. The text is not trimmed
         * here, so " 10" and "10" count as different keys.
         */
        private boolean checkKeyValid(Object source)
        {
            boolean textValid = true;
            String newKey = m_entryKey.getText();

            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) m_tree.getLastSelectedPathComponent();
            // keys may not start with '#'
            if ((newKey != null) && !newKey.equals("") && newKey.startsWith("#")) {
                m_context.setError(m_registry.getString("icaKeyLOVErrorOptionDialog.MSG5"));
                textValid = false;
            }
            else if(newKey != null && newKey.equals(m_registry.getString("icaKeyLOVString.DEFAULT_KEY"))) {
                // Rejecting the default key keeps the node's previous key, so a new entry keeps
                // failing until a real key is typed.
                textValid = false;
                m_context.setError(m_registry.getString("icaKeyLOVErrorOptionDialog.MSG9"));
            }
            else if ((newKey != null) && newKey.equals("") || keyIsUnique(selectedNode, newKey)) {
                ((PopupTreeUserObj) selectedNode.getUserObject()).setKey(newKey);
                ((DefaultTreeModel) m_tree.getModel()).nodeChanged(selectedNode);
            }
            else {
                m_context.setError(MessageFormat.format(m_registry
                                .getString("icaKeyLOVErrorOptionDialog.MSG1"), newKey));
                textValid = false;
            }
            return textValid;
        }

    } // end KeyTextListener

    /**
     * A class Implementing ListSelection Listener and providing functionality for displaying the correct popup environment.
     */
    class PopupListSelectionListener implements ListSelectionListener {

        /**
         * Ignores intermediate adjusting events and empty selections, such as the one refresh
         * causes by clearing the selection.
         */
        public void valueChanged(ListSelectionEvent e) {

            if (e.getValueIsAdjusting() == false) {
                int curSels[] = m_popupList.getSelectedIndices();
                if (curSels.length == 0) {
                    return;
                }
                // reload only if another key LOV was picked or the shown one was modified
                int nKeyLOVId = ((ListData) m_sourceModel.getElementAt(curSels[0])).getId();

                ITogglePropertiesService toggleProperties = OSGIUtil.getService(
                        TcappsPlugin.getDefault(), ITogglePropertiesService.class);
                toggleProperties.setToggleProperty("ICAADMIN_SELECTED", "SELECTED", new Object());
                toggleProperties.setToggleProperty("ICAADMIN_EDITMODEENABLED", "ENABLED", new Object());
                // Picking the key LOV already shown does nothing unless it has modifications; then
                // it is loaded again.
                if ((Integer.parseInt(((PopupTreeUserObj) m_rootNode.getUserObject()).getKey()) != nKeyLOVId)
                        || m_keyLOVContext.getICSAdminKeyLOV().isModified()) {
                    try {
                        // The stub is loaded on this thread before the get operation is queued; an
                        // exception from either step is shown in an error box.
                        m_keyLOVContext.getICSAdminKeyLOV().loadStub(nKeyLOVId + "");
                        final ICAKeyLOVGetOperation op = new ICAKeyLOVGetOperation(m_keyLOVContext, nKeyLOVId);
                        op.addOperationListener(new InterfaceAIFOperationExecutionListener() {

                            public void endOperation() {
                                // update runs on the event thread and only after a successful get.
                                if (op.isOperationSucess()) {
                                    SwingUtilities.invokeLater(new Runnable() {

                                        public void run() {
                                            update();

                                        }
                                    });
                                }
                            }

                            public void startOperation(String operationKey) {

                            }

                            public void exceptionThrown(Exception e) {
                                MessageBox.post(m_registry.getString("icaKeyLOVErrorLoad.MSG"), e,
                                        "ICAKeyLOVPanel.PopupListSelectionListener::valueChanged", MessageBox.ERROR);

                            }
                        });
                        m_session.queueOperation(op);
                    }
                    catch (Exception ee) {
                        MessageBox.post(m_registry.getString("icaKeyLOVErrorLoad.MSG"), ee,
                                "ICAKeyLOVPanel.PopupListSelectionListener::valueChanged", MessageBox.ERROR);
                    }
                }

            } // .isAdjusting()==false

        } // end valueChanged

    } // end PopupListSelectionListener
    
    class PopupTreeSelectionListener implements TreeSelectionListener {

        /**
         * Every tree selection change, from the user or from code, routes through resetCommands.
         */
        public void valueChanged(TreeSelectionEvent e) {
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) m_tree.getLastSelectedPathComponent();
            if (selectedNode != null) {
                resetCommands(selectedNode);
            }
        } // end valueChanged()

    } // end PopupTreeSelectionListener

    // ******************************************************************
    // This class provides functionality for right-clicks in the popup-menu display tree panel (JTree)
    // ******************************************************************

    class PopupTrigger extends MouseAdapter {

        /**
         * The trigger is checked only on release; where a platform reports the popup trigger on
         * press, this handler does not open the menu.
         */
        public void mouseReleased(MouseEvent e) {
            if (e.isPopupTrigger()) {
                int xx = e.getX();
                int yy = e.getY();

                TreePath selectedPath = m_tree.getPathForLocation(xx, yy);
                if (selectedPath != null) {
                    // select the current node
                    m_popupSelectedNode = (DefaultMutableTreeNode) selectedPath.getLastPathComponent();
                    // Selecting the path fires the selection listener before resetCommands is
                    // called again for the same node; the node is also remembered for
                    // actionPerformed when the tree has no selection.
                    m_tree.getSelectionModel().setSelectionPath(selectedPath);
                    resetCommands(m_popupSelectedNode);
                    m_popup.show(m_tree, xx, yy);
                } // end if (selectedPath !=null)
            } // end if (e.isPopupTrigger())
        }
    } // end PopupTrigger inner class

    /**
     * A class supporting the right click function
     */
    class KeyLOVPopupListener implements PopupMenuListener {
        /**
         * When the menu closes, commands are recomputed for the selected node, or all enabled when
         * nothing is selected.
         */
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) m_tree.getLastSelectedPathComponent();

            if (selectedNode != null) {
                resetCommands(selectedNode);
            }
            else {
                initializeCommands();
            }
        }

        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        }

        public void popupMenuCanceled(PopupMenuEvent e) {
        }

    } // end KeyLOVPopupListener

    /**
     * Class for database load operation
     * 
     * 
     */
    private class KeyLOVLoadOperation extends AbstractAIFOperation implements InterfaceAIFOperationListener {
        /**
         * Written by executeOperation and read by endOperation; stays null when the search fails.
         */
        String[] m_operationResult = null;

        /*
         * Searches all key LOV headers.
         */
        public void executeOperation() throws Exception {
            try {
                // Searches header objects with fixed arguments. A failure is shown in an error box
                // and leaves the result null, which endOperation treats as an empty result.
                m_operationResult = m_icsService.searchHeaderObject("-439", 2);
            }
            catch (Exception e) {
                MessageBox.post(m_context.getApplication().getDesktop(), m_registry.getString("icaKeyLOVErrorSearchAll.MSG"),
                        e + "", "KeyLOVLoadThread::run", MessageBox.ERROR);
            }
        }

        // **************************************

        /*
         * Shows the loading message and disables the list.
         */
        public void startOperation(String arg) {
            // Adds a loading message as a list item with id 0; endOperation clears the list before
            // adding results, which removes that item.
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    m_refreshButton.getButton().setEnabled(false);
                    m_popupList.setEnabled(false);
                    ListData messageData = new ListData(m_registry.getString("icaKeyLOVLoading.MSG",
                            "Loading all Key LOVs..."), 0);
                    m_sourceModel.addElement(messageData);
                    m_session.setStatus(m_registry.getString("icaKeyLOVLoading.MSG", "Loading all Key LOVs..."));
                }
            });

        }

        /*
         * Fills the list with the found key LOVs ("id::name" pairs).
         */
        public void endOperation() {

            // Each result is "id::name"; for example "123::Colors" gives id 123 and name Colors. A
            // missing name becomes an empty string, and an id that does not parse stays 0 and the
            // item is dropped.
            int length = m_operationResult != null ? m_operationResult.length : 0;
            m_sourceModel.ensureCapacity(length);
            String currPair[], currStr;
            final Vector allKeyLOVs = new Vector(length);
            for (int idx = 0; idx < length; idx++) {
                int id = 0;
                String name = "";
                currStr = m_operationResult[idx];
                currPair = currStr.split("::");
                try {
                    id = Integer.parseInt(currPair[0]);
                }
                catch (NumberFormatException nfe) {
                    logger.error("This is not a valid KeyLOV ID" + currPair[0]);
                }
                if (currPair.length >= 2) {
                    name = currPair[1];
                }
                if (id != 0)
                    allKeyLOVs.addElement(new ListData(name, id));
            }

            // Parsing runs in the callback itself and only the finished vector is handed to the
            // event thread.
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    m_session.setStatus(null);
                    m_sourceModel.clear();
                    m_sourceModel.addAll(allKeyLOVs);
                    m_popupList.setEnabled(true);
                    // Marks the full list as loaded, so the tab listener stops queuing loads, and
                    // re-enables refresh.
                    m_keyLOVLoaded = true;
                    m_refreshButton.getButton().setEnabled(true);
                    m_propSup.firePropertyChange("LoadFinished", true, false);

                }
            });
        }
    }

    /**
     * User object of the nodes of the key LOV tree.
     */
    public class PopupTreeUserObj extends Vector {

        protected String m_key;
        protected String m_name;
        /**
         * 0 root, 1 submenu, 2 submenu end marker found only in flattened vectors, 3 separator, 4
         * entry.
         */
        protected int m_type;
        protected boolean m_deprecatedFlag;
        /**
         * One struct per locale; getLocalizePropertyValue reads only index 0 of each struct's
         * arrays for this node.
         */
        private DataManagement.NameValueLocaleStruct[] savedL10Nvalues = null; // key lov localization
        /**
         * Set only through the four-argument constructor, used for nodes added in this session.
         */
        private boolean m_newlyCreated = false; // used by localization
        private boolean m_deleted = false; // used by localization
        /**
         * Raised when the value text is edited; loadLocalizationValues opens the translation
         * dialog when it is set.
         */
        private boolean m_entryValueChanged = false; // used by key lov localization

        public PopupTreeUserObj(String key, String name, int type) {
            m_key = key;
            m_name = name;
            m_type = type;
        }

        public PopupTreeUserObj(boolean newlyCreated, String key, String name, int type) {
            m_key = key;
            m_name = name;
            m_type = type;
            m_newlyCreated = newlyCreated;
        }

        public PopupTreeUserObj(String key, String name, int type, boolean deprecated) {
            m_key = key;
            m_name = name;
            m_type = type;
            m_deprecatedFlag = deprecated;

        }

        public String getKey() {
            return m_key;
        }

        /**
         * Unchanged keys do nothing, so the modified flag is raised only by real changes. Submenu
         * keys get "#>" added, for example "10" becomes "#>10", while a key that already starts
         * with it is kept as is. The current key must not be null.
         */
        public void setKey(String newKey) {
            if (!m_key.equals(newKey)) {
                // submenu keys carry the "#>" prefix
                if (m_type == 1 && !newKey.startsWith("#>")) {
                    newKey = "#>".concat(newKey);
                }
                m_key = newKey;
                // Raises the panel-wide flag read by loadLocalizationValues; modeChanged clears
                // it.
                m_anyKeyModified = true;
            }
        }

        public String getName() {
            return m_name;
        }

        public void setName(String name) {
            m_name = name;
        }

        public int getType() {
            return m_type;
        }

        public void setType(int type) {
            m_type = type;
        }

        public DataManagement.NameValueLocaleStruct[] getL10Nvalues() {
            return savedL10Nvalues;
        }

        /**
         * clone copies the array only; the structs inside it are shared with the caller.
         */
        public void setL10Nvalues(DataManagement.NameValueLocaleStruct[] pvs) {
            savedL10Nvalues = null;
            savedL10Nvalues = pvs.clone();
        }

        public boolean isNewlyCreated() {
            return m_newlyCreated;
        }

        public void setDeleted(boolean deleted) {
            m_deleted = deleted;
        }

        public boolean isDeleted() {
            return m_deleted;
        }

        public void setEntryValueChanged(boolean change) {
            m_entryValueChanged = change;
        }

        public boolean isEntryValueChanged() {
            return m_entryValueChanged;
        }
        

        public void setDeprecate(boolean isDeprecated) {
            m_deprecatedFlag = isDeprecated;
        }

        public boolean isDeprecate() {
            return m_deprecatedFlag;
        }

        /**
         * Labels: separators show their name between two runs of eight dashes, other nodes
         * "key:name", for example "10:Steel".
         */
        public String toString() {
            if (m_type == 3) {
                return "--------" + m_name + "--------";
            }
            else {
                return m_key + ":" + m_name;
            }
        }

        public boolean hasValueDefaultValue() {

            return getName().equals(m_registry.getString("icaKeyLOVString.DEFAULT_TEXT"));
        }

        public boolean hasKeyDefaultValue() {

            return getKey().equals(m_registry.getString("icaKeyLOVString.DEFAULT_KEY"));
        }

        /**
         * Empty means null or zero length; a blank name is not empty here.
         */
        public boolean isValueEmpty() {
            if (getName() == null || getName().isEmpty()) {
                return true;
            }
            return false;
        }

        public boolean isKeyEmpty() {

            if (getKey() == null || getKey().isEmpty()) {
                return true;
            }
            return false;
        }

        /**
         * Two user objects are equal when their keys are equal, whatever their type or name; any
         * other object falls back to Vector equality. A null key throws here.
         */
        public boolean equals(Object object) {
            if (object instanceof PopupTreeUserObj) {
                return this.getKey().equals(((PopupTreeUserObj) object).getKey()); 
            }
            return super.equals(object);
        }

    } // end PopupTreeUserObj inner class

    /**
     * A sorted list model class to store all instance of the KeyLOV.
     */
    private static class SortedListModel extends DefaultListModel {

        /**
         * All items live in this set. The methods below override DefaultListModel's, so the JList
         * sees only the set; methods not overridden here, such as size or get, read
         * DefaultListModel's own storage.
         */
        SortedSet model;

        public SortedListModel() {
            model = new TreeSet();
        }

        public int getSize() {
            return model.size();
        }

        /**
         * Each change fires contentsChanged over the whole range instead of add or remove events,
         * because a sorted insert can shift every later index.
         */
        public boolean addAll(Vector vector) {
            boolean result = model.addAll(vector);
            fireContentsChanged(this, 0, getSize());
            return result;
        }

        /**
         * Index i is the i-th item in sorted order.
         */
        public Object getElementAt(int index) {
            return model.toArray()[index];
        }

        /**
         * An equal item already present is dropped and no event is fired.
         */
        public void addElement(Object element) {
            if (model.add(element)) {
                fireContentsChanged(this, 0, getSize());
            }
        }

        public void clear() {
            model.clear();
            fireContentsChanged(this, 0, getSize());
        }

        public boolean removeElement(Object element) {
            boolean removed = model.remove(element);
            if (removed) {
                fireContentsChanged(this, 0, getSize());
            }
            return removed;
        }

        public Enumeration<?> elements() {
            Vector result = new Vector();
            for (int index = 0; index < model.size(); index++) {
                result.addElement(model.toArray()[index]);
            }
            return result.elements();
        }

    } // end SortedListModel inner class

    /******************************************************************************************************/
    /* private variables */
    private ICAKeyLOVContext m_keyLOVContext;
    private TCClassificationService m_icsService;
    private Registry m_registry;
    private G4MTabbedPane m_tabbedContainer;
    private int m_tabbedContainerIndex;

    private SortedListModel m_sourceModel; // key LOV names
    private JList m_popupList; // list of key LOVs

    private JTree m_tree;
    private DefaultMutableTreeNode m_rootNode;
    /**
     * Set by PopupTrigger on right-click; actionPerformed uses it when the tree has no selection.
     */
    private DefaultMutableTreeNode m_popupSelectedNode;
    private JPopupMenu m_popup;
    private JButton m_previewButton; // preview button
    private JToggleButton m_deprecateButton;

    private JPanel m_buttonPanel;
    private JPanel m_entryPanel;
    private JButton[] m_buttonAry;

    private iTextField m_entryKey;
    private iTextField m_entryText;
    /**
     * Null until resetCommands first resolves the key LOV's component; getSelection and the
     * localize controls use it.
     */
    private TCComponent adminKeyLOVComponent = null;
    private G4MLocalizeButton m_entryTextLButton; // key lov localization

    private JCheckBox m_hideKey;

    /**
     * Shared with the GS panel and the admin object; emptied or refilled in place.
     */
    private Vector m_sharedSites; // shared site info
    private ICAdminGSPanel m_gsPanel; // displays the shared sites
    private JMenuItem[] m_popupMenuItemAry;
    /**
     * Fires LoadAll when a list load starts and LoadFinished when it ends.
     */
    private PropertyChangeSupport m_propSup = new PropertyChangeSupport(this);

    private boolean m_keyLOVLoaded = false; // indicates if load All has completed

    private JPanel m_leftPanel;
    private G4MButton m_refreshButton;
    private boolean m_anyKeyModified = false; // key lov localization:
                                              // indicates that a key has been modified

    private String[] m_supportedLanguages = null;
    private String[] m_supportedLanguageCodes = null;
    private String[] m_translationStatusNames = null;
    /**
     * Snapshot taken by cacheSavedTree after each update. It holds the tree's own user objects,
     * not copies, so later edits to those nodes also show in it; only the end markers are separate
     * objects.
     */
    private Vector<com.teamcenter.rac.classification.icadmin.keylov.ICAKeyLOVPanel.PopupTreeUserObj> m_dbValues = null;

    /**
     * Collects the RCP selection listeners registered with this provider.
     */
    private SwingRCPSelectionHelper m_selectionHelper = new SwingRCPSelectionHelper(this);

    private TCSession m_session = null;
    private static final Logger logger;
    private JLabel m_keyIDLabel;
    private JLabel m_valueNameLabel;

    static {
        // Sets debug level when the ICAKeyLOVPanel debug flag is on and debug is not already
        // enabled.
        logger = Logger.getLogger(com.teamcenter.rac.classification.icadmin.keylov.ICAKeyLOVPanel.class);
        if (Debug.isOn("ICAKeyLOVPanel") && !logger.isDebugEnabled())
            logger.setLevel(Level.DEBUG);
    }

    /******************************************************************************************************/
    /* Localization methods */
    /******************************************************************************************************/

    /**
     * set the supported languages and their language codes
     * 
     * @param languages
     * @param languageCodes
     */
    public void setSupportedLanguages(String[] languages, String[] languageCodes) {
        // Both arrays are index-aligned with the per-locale structs built in
        // getLocalizePropertyValue.
        m_supportedLanguages = languages;
        m_supportedLanguageCodes = languageCodes;
    }

    /**
     * set the possible translation statuses
     * 
     * @param statuses
     */
    public void setTranslationStatuses(String[] statuses) {
        // Index 0 is the status given to master-locale values that have no saved translation.
        m_translationStatusNames = statuses;
    }

    public Vector<PopupTreeUserObj> getDBEntries() {
        return m_dbValues;
    }

    /**
     * Removes the key LOV shown in the tree from the list and clears the tree.
     */
    public void removeDeletedObject() {
        this.removePopupFromList(this.getPopupTreeId());
    }

    /**
     * Example: a message "Used in %1$ classes" with usage count 4 becomes "Used in 4 classes";
     * only the three characters of the first "%1$" are replaced.
     */
    public String getRemoveImpossibleMessage() {
        StringBuffer text = new StringBuffer(m_registry.getString("icaKeyLOVRemoveImpossible.MESSAGE",
                "!!!icaKeyLOVRemoveImpossible.MESSAGE"));
        int idx = text.indexOf("%1$");
        if (-1 != idx) {
            text.replace(idx, idx + 3, Integer.toString(m_keyLOVContext.getICSAdminKeyLOV().getUsageCount()));
        }
        return text.toString();
    }

    /**
     * Accepts any text without storing it.
     */
    public boolean setTextFieldProperty(String property, String inputText) {
        return true;
    }

    public void addSelectionChangedListener(ISelectionChangedListener listener) {
        m_selectionHelper.addSelectionChangedListener(listener);
    }

    /**
     * Wraps adminKeyLOVComponent, so the selection follows the last resetCommands.
     */
    public ISelection getSelection() {
        return SwingRCPSelectionHelper.createSelection(adminKeyLOVComponent);
    }

    public void removeSelectionChangedListener(ISelectionChangedListener listener) {
        // keep the listener while the key LOV sub context is active
        if (this.m_keyLOVContext != null
                && !(this.m_keyLOVContext.getAdminContext().getActiveSubContext() instanceof ICAKeyLOVContext)) {
            m_selectionHelper.removeSelectionChangedListener(listener);
        }
    }

    public void setSelection(ISelection selection) {

    }

    public JTree getTree() {
        return m_tree;
    }

    /**
     * Builds the localization payload for one property. For "name" it returns the root's saved
     * translations as they are; for "value" it builds one struct per supported language with one
     * slot per flattened item, end markers included. It returns null when no item has saved
     * translations or the needed data is absent.
     */
    public DataManagement.LocalizedPropertyValuesInfo getLocalizePropertyValue(String propertyName) {
        DataManagement.LocalizedPropertyValuesInfo localizedPropertyValue = null;
        if (m_keyLOVContext.getICSAdminKeyLOV() != null) {
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) m_tree.getModel().getRoot();
            if (propertyName.equals("name")
                    && ((PopupTreeUserObj) root.getUserObject()).getL10Nvalues() != null) {
                localizedPropertyValue = new DataManagement.LocalizedPropertyValuesInfo();
                localizedPropertyValue.object = this.adminKeyLOVComponent;
                localizedPropertyValue.propertyValues = ((PopupTreeUserObj) root.getUserObject()).getL10Nvalues();
            }
            else if (propertyName.equals("value") && m_supportedLanguages != null) {
                boolean hasNonEmpty = false;
                Vector treeObjects = this.getCurrentKeyLOVEntries2();
                // Counting end markers too keeps slot positions aligned with the flat entry list
                // that saveTreeToICS writes, since both flattenings walk the tree the same way.
                int valCount = treeObjects.size();
                // see if there is a non-empty translation
                PopupTreeUserObj userObj;
                for (int nObjIdx = 0; nObjIdx < treeObjects.size(); nObjIdx++) {
                    userObj = (PopupTreeUserObj) treeObjects.get(nObjIdx);
                    if (userObj.getL10Nvalues() != null) {
                        hasNonEmpty = true;
                        break;
                    }
                }
                if (hasNonEmpty) {
                    // Each language's status, statusDesc and values arrays get one slot per item;
                    // the other struct fields are filled while the items are walked.
                    int localeCount = m_supportedLanguages.length;
                    DataManagement.NameValueLocaleStruct[] validStruct = new DataManagement.NameValueLocaleStruct[localeCount];
                    for (int index = 0; index < localeCount; index++) {
                        validStruct[index] = new DataManagement.NameValueLocaleStruct();
                        validStruct[index].status = new String[valCount];
                        validStruct[index].statusDesc = new String[valCount];
                        validStruct[index].values = new String[valCount];
                    }

                    // first populate:
                    DataManagement.NameValueLocaleStruct alternative[] = null;
                    DataManagement.NameValueLocaleStruct vals[];
                    // alternative keeps the translations of the last submenu with saved values,
                    // which end markers copy.
                    for (int nObjIdx = 0; nObjIdx < treeObjects.size(); nObjIdx++) {
                        userObj = (PopupTreeUserObj) treeObjects.get(nObjIdx);
                        vals = userObj.getL10Nvalues();
                        // remember the translations of the last submenu for its end marker
                        if (vals != null && userObj.getType() == 1) {
                            alternative = vals.clone();
                        }
                        for (int lIdx = 0; lIdx < localeCount; lIdx++) {
                            // Items with their own translations copy slot 0 of their per-locale
                            // arrays; locale, master and sequence number are overwritten by each
                            // such item, so the last one wins.
                            if (vals != null && vals.length > lIdx) {
                                validStruct[lIdx].locale = vals[lIdx].locale;
                                validStruct[lIdx].master = vals[lIdx].master;
                                validStruct[lIdx].seqNum = vals[lIdx].seqNum;
                                validStruct[lIdx].name = propertyName;

                                // copy the values to the array
                                validStruct[lIdx].status[nObjIdx] = vals[lIdx].status[0];
                                validStruct[lIdx].statusDesc[nObjIdx] = vals[lIdx].statusDesc[0];
                                validStruct[lIdx].values[nObjIdx] = vals[lIdx].values[0];
                            }
                            else {
                                // submenu end markers take the values of their submenu
                                if (alternative != null && alternative.length > lIdx
                                        && userObj.getType() == 2) {
                                    validStruct[lIdx].locale = alternative[lIdx].locale;
                                    validStruct[lIdx].master = alternative[lIdx].master;
                                    validStruct[lIdx].seqNum = alternative[lIdx].seqNum;
                                    validStruct[lIdx].name = propertyName;
                                    // copy the values to the array
                                    validStruct[lIdx].status[nObjIdx] = alternative[lIdx].status[0];
                                    validStruct[lIdx].statusDesc[nObjIdx] = "";
                                    validStruct[lIdx].values[nObjIdx] = alternative[lIdx].values[0];
                                }
                                else { // fill with default values for this language
                                    // Without a translation, the locale is filled from the
                                    // supported codes only if nothing set it earlier, and master
                                    // is decided by comparing with the context's master locale.
                                    // Example with two languages, master first: an untranslated
                                    // entry gets its own name and status 0 in locale 0, and empty
                                    // strings in locale 1.
                                    if (validStruct[lIdx].locale.isEmpty()) {
                                        validStruct[lIdx].locale = m_supportedLanguageCodes[lIdx];
                                        if (validStruct[lIdx].locale.equals(m_context.getMasterLocale())) {
                                            validStruct[lIdx].master = true;
                                        }
                                        else {
                                            validStruct[lIdx].master = false;
                                        }
                                    }
                                    if (validStruct[lIdx].master) {
                                        validStruct[lIdx].status[nObjIdx] = m_translationStatusNames[0];
                                        validStruct[lIdx].values[nObjIdx] = ((PopupTreeUserObj) treeObjects
                                                .get(nObjIdx)).getName();
                                    }
                                    else {
                                        validStruct[lIdx].status[nObjIdx] = "";
                                        validStruct[lIdx].values[nObjIdx] = "";
                                    }
                                    validStruct[lIdx].seqNum = 1;
                                    validStruct[lIdx].name = propertyName;
                                    validStruct[lIdx].statusDesc[nObjIdx] = "";
                                }
                            }
                        } // for langIdx
                    } // objIdx
                    localizedPropertyValue = new DataManagement.LocalizedPropertyValuesInfo();
                    localizedPropertyValue.object = this.adminKeyLOVComponent;
                    localizedPropertyValue.propertyValues = validStruct;
                }
            }
        }
        return localizedPropertyValue;
    }

    /**
     * get the values that should be localized: note only the entrykeys and key
     * 
     * @return
     */
    public Vector<String> getLocalizableKeyLOVEntries() {
        // Collects names of submenus and entries in preorder, skipping root and separators; the
        // result order matches the positions from traverseTree. The break after case 4 keeps
        // entries from running into case 1.
        Vector<String> KeyLovValuesMasterLanguage = new Vector<String>();
        Enumeration enumeration = m_rootNode.preorderEnumeration();
        DefaultMutableTreeNode currentNode = null;
        while (enumeration.hasMoreElements()) {
            currentNode = (DefaultMutableTreeNode) enumeration.nextElement();
            PopupTreeUserObj userObj = (PopupTreeUserObj) currentNode.getUserObject();
            switch (userObj.getType()) {
            case 4:
                KeyLovValuesMasterLanguage.add(userObj.getName());
                break;
                // default do nothing
            case 1:
                KeyLovValuesMasterLanguage.add(userObj.getName());
            }
        }
        return KeyLovValuesMasterLanguage;
    }

    /**
     * get the master language values of the submenus and entries of the tree, in preorder.
     * 
     * @return vector of the values in the g4m table for this value
     */
    public Vector<String> getKeyLOVEntriesInMasterLocale() {

        // The selected node uses the live text of the value field, which may not be committed yet;
        // other submenus and entries use their saved master-locale translation. Items with no
        // saved translations or no master locale are skipped, so positions can shift relative to
        // traverseTree.
        Vector allValues = getCurrentKeyLOVEntries2();
        Vector<String> KeyLovValuesMasterLanguage = new Vector<String>(allValues.size());
        for (Iterator iter = allValues.iterator(); iter.hasNext();) {
            PopupTreeUserObj object = (PopupTreeUserObj) iter.next();
            boolean isLocalizableType = (object.getType() == 1 || object.getType() == 4);
            Object selected = m_tree.getLastSelectedPathComponent();
            if (isLocalizableType && selected != null
                    && object == ((DefaultMutableTreeNode) selected).getUserObject()) {
                KeyLovValuesMasterLanguage.add(m_entryText.getText());
            }
            else if (isLocalizableType) {
                DataManagement.NameValueLocaleStruct[] vals;
                vals = object.getL10Nvalues();
                if (vals != null) {
                    for (int inner = 0; inner < vals.length; inner++) {
                        // Only the first master locale with a value is taken for each item.
                        if (vals[inner].master && vals[inner].values != null && vals[inner].values.length > 0) {
                            KeyLovValuesMasterLanguage.add(vals[inner].values[0]);
                            break;
                        }
                    }
                }
            }
        }
        KeyLovValuesMasterLanguage.trimToSize();
        return KeyLovValuesMasterLanguage;
    }

    /**
     * 
     * @return a vector of the tree UserObjects objects of the g4M's jtree obtained by traversing the list from preorder and adding a seperator where needed
     *         (on non-leaf nodes at the end of their backbone tree
     */
    public Vector<ICSKeyLovValue> getCurrentKeyLOVEntries() {
        // Produces the flat sequence stored for the key LOV: each node followed by its
        // descendants, with every submenu closed by a "#<" marker carrying its name. Example: root
        // children S holding a, then b, give [S, a, #<, b].
        PopupTreeUserObj userObj;
        DefaultMutableTreeNode currentNode;
        // The capacity is only an initial size.
        Vector<ICSKeyLovValue> popEntries = new Vector<ICSKeyLovValue>(20); // it is only an estimate
        for (int i = 0; i < m_rootNode.getChildCount(); i++) {
            currentNode = (DefaultMutableTreeNode) m_rootNode.getChildAt(i);
            userObj = (PopupTreeUserObj) currentNode.getUserObject();
            popEntries.add(convertToKeylovValue(userObj));
            popEntries = addChildrenToVector(currentNode, popEntries);
        }// for i
        popEntries.trimToSize();
        return popEntries;
    }

    /**
     * 
     * @return the index-th localizable entry (submenu or entry) of the tree in preorder, or null if there is none.
     */
    public PopupTreeUserObj getlocalizableEntry(int index) {

        // Counts only submenus and entries, so an index matches the traverseTree position of the
        // same node; a negative or too large index returns null.
        PopupTreeUserObj popup = null;
        PopupTreeUserObj userObj;
        boolean isLocalizableType;
        Vector curVals = this.getCurrentKeyLOVEntries2();
        int indexCount = 0;
        for (Iterator iter = curVals.iterator(); iter.hasNext();) {
            userObj = (PopupTreeUserObj) iter.next();
            isLocalizableType = (userObj.getType() == 1 || userObj.getType() == 4);
            if (isLocalizableType){
                if (indexCount == index) {
                    popup = userObj;
                    break;
                }
                indexCount++;
            }
        }
        return popup;
    }

    /**
     * 
     * @return a vector of the User objects objects of the g4M's jtree obtained by traversing the list from preorder this is used for localised keylov values.
     */
    public Vector<PopupTreeUserObj> getCurrentKeyLOVEntries2() {
        // Same walk as getCurrentKeyLOVEntries, but it keeps the tree's own user objects and adds
        // new type-2 objects with key "#<" as end markers.
        Vector<PopupTreeUserObj> popEntries = new Vector<PopupTreeUserObj>(20); // it is only an estimate
        PopupTreeUserObj userObj;
        DefaultMutableTreeNode currentNode;
        for (int i = 0; i < m_rootNode.getChildCount(); i++) {
            currentNode = (DefaultMutableTreeNode) m_rootNode.getChildAt(i);
            userObj = (PopupTreeUserObj) currentNode.getUserObject();
            popEntries.add(userObj);
            popEntries = addChildrenToVector2(currentNode, popEntries);
        }
        popEntries.trimToSize();
        return popEntries;
    }

    /**
     * 
     * @param parentNode
     * @param fillVector
     * @return fillVector with the entries below parentNode and the submenu end markers
     */
    private Vector<ICSKeyLovValue> addChildrenToVector(DefaultMutableTreeNode parentNode, Vector<ICSKeyLovValue> fillVector) {
        // Appends parentNode's subtree in preorder. Children that have children are handled by
        // recursion, which adds their end marker; a childless submenu is not recursed into, so its
        // marker is added inline. The marker after the loop closes parentNode when it is a
        // submenu.
        PopupTreeUserObj userObj;
        DefaultMutableTreeNode currentNode;

        for (int i = 0; i < parentNode.getChildCount(); i++) {
            currentNode = (DefaultMutableTreeNode) parentNode.getChildAt(i);
            userObj = (PopupTreeUserObj) currentNode.getUserObject();
            fillVector.add(convertToKeylovValue(userObj));
            if (currentNode.getChildCount() > 0)
                addChildrenToVector(currentNode, fillVector);
            else if (((PopupTreeUserObj) currentNode.getUserObject()).getType() == 1) {
                // add the endswith character
                fillVector.add(new ICSKeyLovValue("#<", ((PopupTreeUserObj) currentNode
                        .getUserObject()).getName()));
            }
        }
        if (((PopupTreeUserObj) parentNode.getUserObject()).getType() == 1) {
            // add the endswith character
            fillVector.add(new ICSKeyLovValue("#<", ((PopupTreeUserObj) parentNode
                    .getUserObject()).getName()));

        }
        return fillVector;
    }

    /**
     * 
     * @param parentNode
     * @param fillVector
     * @return fillVector with the user objects below parentNode and the submenu end markers
     */
    private Vector<PopupTreeUserObj> addChildrenToVector2(DefaultMutableTreeNode parentNode, Vector<PopupTreeUserObj> fillVector) {
        // Mirrors addChildrenToVector step for step, so both flattenings have the same length and
        // order.
        PopupTreeUserObj userObj;
        DefaultMutableTreeNode currentNode;

        for (int i = 0; i < parentNode.getChildCount(); i++) {

            currentNode = (DefaultMutableTreeNode) parentNode.getChildAt(i);
            userObj = (PopupTreeUserObj) currentNode.getUserObject();
            fillVector.add(userObj);
            if (currentNode.getChildCount() > 0)
                addChildrenToVector2(currentNode, fillVector);
            else if (((PopupTreeUserObj) currentNode.getUserObject()).getType() == 1) {
                // add the endswith character
                fillVector.add(new PopupTreeUserObj("#<", ((PopupTreeUserObj) currentNode
                        .getUserObject()).getName(), 2));

            }
        }
        if (((PopupTreeUserObj) parentNode.getUserObject()).getType() == 1) {
            // add the endswith character
            fillVector.add(new PopupTreeUserObj("#<", ((PopupTreeUserObj) parentNode
                    .getUserObject()).getName(), 2));
        }
        return fillVector;
    }

    /**
     * cache the latest DB values
     */
    public void cacheSavedTree() {
        // Must run right after the tree is rebuilt from the database, as update does, so the
        // snapshot reflects the stored state.
        m_dbValues = getCurrentKeyLOVEntries2();
    }

    /**
     * Marks the cached DB value of the deleted node as deleted: entries are matched by key, other nodes by name.
     */
    private void markAsDeleted(DefaultMutableTreeNode node) {
        // Marks only the first snapshot match and stops: entries match by key, any other node type
        // by name, so with two submenus of the same name the first is marked. Without a snapshot
        // nothing is marked.
        if (m_dbValues != null && node.getUserObject() instanceof PopupTreeUserObj) {
            for (PopupTreeUserObj dbObj : m_dbValues) {
                if (((PopupTreeUserObj) node.getUserObject()).getType() == 4) {
                    if (dbObj.getKey().equals(((PopupTreeUserObj) node.getUserObject()).getKey())) {
                        dbObj.setDeleted(true);
                        return;
                    }
                }
                else if (dbObj.getName().equals(((PopupTreeUserObj) node.getUserObject()).getName())) {
                    dbObj.setDeleted(true);
                    return;
                }
            }
        }
    }

    /**
     * Separators are always written with key "#-" and their name, and only entries carry the
     * deprecated flag. Root type 0 would give null, but the callers pass only the root's
     * descendants and end markers.
     */
    private ICSKeyLovValue convertToKeylovValue(PopupTreeUserObj userObj) {
        ICSKeyLovValue value = null;
        switch (userObj.getType()) {
        case 1:
            value = new ICSKeyLovValue(userObj.getKey(), userObj.getName());
            break;
        case 2:
            value = new ICSKeyLovValue(userObj.getKey(), userObj.getName());
            break;
        case 3:
            value = new ICSKeyLovValue("#-", userObj.getName());
            break;
        case 4:
            value = new ICSKeyLovValue(userObj.getKey(), userObj.getName(), userObj.isDeprecate());
            break;
        default:
        }
        return value;
    }

    public JList getList() {
        return m_popupList;
    }
}

/*
 * Builds and edits the list of commands hidden for one application, group and role in a Swing
 * tree, stored as a comma-separated preference. setRoot shows a status placeholder, turns on the
 * panel buttons and the right-click menu, then queues SetRootOperation. That operation rebuilds
 * the tree from the workbench command service and marks nodes hidden from the stored preference.
 * The popup's show and hide items flip the hidden flag on the selected subtrees. save writes the
 * hidden nodes' action commands back, and the static isActionSuppressed reads the same preference,
 * with group and role fallbacks, for callers outside the tree.
 */
package com.teamcenter.rac.commandsuppression.commandstree;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.AbstractAIFUIApplicationPanel;
import com.teamcenter.rac.commandsuppression.CommandSuppressionSuppressor;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FontHelper;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Tokenizer;
import com.teamcenter.rac.util.iPopupMenu;

import java.awt.Component;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.SwingUtilities;

import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.eclipse.core.commands.Category;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;

/**
 * The application, group and role fields set by setRoot or rebuildTree decide which preference
 * save writes and hidePrefEntries reads, so they must be set before either runs.
 */
public class CSCommandsTree extends JTree {

    /**
     * Used both to queue the rebuild operation and to reach the preference service.
     */
    private TCSession session;
    private Registry appReg;
    private iPopupMenu popupMenu;
    /**
     * Read-only panel flag gates the panel buttons and the popup; setRoot must assign it before
     * enableButtons and enablePopupmenu run.
     */
    private AbstractAIFUIApplicationPanel panel;
    /**
     * getCommands holds the last value read by the instance getPrefEntries and keeps its previous
     * value if a read fails.
     */
    private String apName, rlName, grName, getCommands;
    /**
     * As a Java literal this is two backslash characters, so names look like
     * App\\Group\\Role\\HIDDEN_COMMANDS with a double backslash between parts.
     */
    public static final String PREF_DELIMITER = "\\\\";
    public static final String HIDDEN_COMMANDS_TEXT = "HIDDEN_COMMANDS";

    /**
     * Until setRoot is called the tree holds only a root showing the registry's info text; a row
     * height of -1 lets the cell renderer size each row.
     */
    public CSCommandsTree(TCSession session) {
        this.session = session;
        appReg = Registry.getRegistry(this);
        String infoText = appReg.getString("CommandSuppression.INFO");
        setCellRenderer(new CSCommandsTreeCellRenderer());
        setRootVisible(true);
        setRowHeight(-1);
        DefaultMutableTreeNode mutableTreeNode = new DefaultMutableTreeNode(infoText);
        DefaultTreeModel defaultTreeModel = new DefaultTreeModel(mutableTreeNode);
        setModel(defaultTreeModel);
    }

    /**
     * Returns at once with a status placeholder as the model; the real tree arrives when the
     * queued operation runs on the session's operation queue.
     */
    public void setRoot(AbstractAIFUIApplication application, String applicationClassName, String groupName, String roleName) {
        this.apName = applicationClassName;
        this.rlName = roleName;
        this.grName = groupName;
        panel = (AbstractAIFUIApplicationPanel) application.getApplicationPanel();

        DefaultMutableTreeNode mutableTreeNode = new DefaultMutableTreeNode(appReg.getString("CommandSuppression.STATUS"));
        DefaultTreeModel defaultTreeModel = new DefaultTreeModel(mutableTreeNode);
        this.setModel(defaultTreeModel);
        enableButtons();
        enablePopupmenu();
        SetRootOperation setRootOperation = new SetRootOperation(application, applicationClassName, groupName, roleName);
        session.queueOperation(setRootOperation);
    }

    /**
     * Un-hides each selected node, its whole subtree and every ancestor below the root, so showing
     * one command also shows its category. The root itself is never changed, and a direct child of
     * the root stops the ancestor walk at once.
     */
    public void showCommands() {
        int selectedCount = this.getSelectionCount();
        if (selectedCount > 0) {
            TreePath[] selectedPaths = this.getSelectionPaths();
            for (int i = 0; i < selectedCount; i++) {
                if (selectedPaths[i].getLastPathComponent() instanceof CSCommandsTreeNode) {
                    CSCommandsTreeNode node = (CSCommandsTreeNode) selectedPaths[i].getLastPathComponent();
                    if (!node.isRoot()) {
                        node.setHidden(false);
                        showChildren(node);
                        CSCommandsTreeNode parentNode = null;
                        while (true) {
                            parentNode = (CSCommandsTreeNode) node.getParent();
                            if (parentNode.isRoot()) {
                                break;
                            } else {
                                parentNode.setHidden(false);
                                node = parentNode;
                            }
                        }
                    }
                }
            }
        }
        // Redraws the tree so the renderer picks up the changed hidden flags.
        this.validate();
        this.repaint();
    }

    /**
     * Hides each selected node and all its descendants but leaves ancestors alone, so a category
     * stays shown even when every command in it is hidden.
     */
    public void hideCommands() {
        int selCount = this.getSelectionCount();
        if (selCount > 0) {
            TreePath[] selectedPaths = this.getSelectionPaths();
            for (int i = 0; i < selCount; i++) {
                if (selectedPaths[i].getLastPathComponent() instanceof CSCommandsTreeNode) {
                    CSCommandsTreeNode node = (CSCommandsTreeNode) selectedPaths[i].getLastPathComponent();
                    if (!node.isRoot()) {
                        node.setHidden(true);
                        hideChildren(node);
                    }
                }
            }
        }
        this.validate();
        this.repaint();
    }

    /**
     * Gathers every node below the root in depth-first order and joins the action commands of the
     * hidden ones with commas. For hidden commands a and b the builder holds "a,b," and the
     * trailing comma is cut to give "a,b".
     */
    public void save() {
        ArrayList<CSCommandsTreeNode> changedNodes = new ArrayList<CSCommandsTreeNode>();
        getAllTreeNodes((DefaultMutableTreeNode) ((DefaultTreeModel) this.getModel()).getRoot(), changedNodes);
        StringBuilder commands = new StringBuilder();
        for (CSCommandsTreeNode node : changedNodes) {
            if (node.isHidden()) {
                commands.append(node.getActionCommand());
                commands.append(",");
            }
        }

        StringBuilder buffer = new StringBuilder();
        String prefName = buffer.append(apName).append(PREF_DELIMITER).append(grName).append(PREF_DELIMITER).append(rlName)
                .append(PREF_DELIMITER).append(HIDDEN_COMMANDS_TEXT).toString();
        String prefValue = commands.toString();
        if (prefValue.length() != 0) {
            prefValue = prefValue.substring(0, prefValue.length() - 1);
        }

        try {
            TCPreferenceService prefService = session.getPreferenceService();
            // With nothing hidden, an empty value would let lookups fall through to the
            // wildcard-role and parent-group entries. Three spaces are not empty, so the lookup
            // stops at this exact entry, overriding any inherited list. The spaces are written
            // only when some entry was found; otherwise an empty value is written.
            if (prefValue.isEmpty()) {
                String prefEntries = getPrefEntries();
                if (prefEntries != null && prefEntries.length() != 0)
                    prefValue = "   ";
            }

            // Written at the overlay location under the name built above from the current
            // application, group and role.
            prefService.setStringValueAtLocation(prefName, prefValue, TCPreferenceService.TCPreferenceLocation.OVERLAY_LOCATION);
        } catch (Exception e) {
            // Any failure, including from the preference lookup, is shown in a message box and the
            // save is abandoned.
            MessageBox.post(e);
        }
    }

    public void rebuildTree(AbstractAIFUIApplication application, String applicationClassName, String groupName, String roleName) {
        // Delegates with the first flag false.
        rebuildTree(application, applicationClassName, groupName, roleName, false);
    }

    public void rebuildTree(AbstractAIFUIApplication application, String applicationClassName, String groupName, String roleName, boolean useUnlimitedRoleLevel) {
        // Passes its flag on as applyGroup and always includes the application's own commands.
        rebuildTree(application, applicationClassName, groupName, roleName, useUnlimitedRoleLevel, true);
    }

    /**
     * Builds the tree of the commands the administrator can hide for the application, group and
     * role: under a root named after the application, one node per command category and, under
     * it, one node per Teamcenter command ("com.teamcenter.rac." ids) of that category, whose
     * action command is the legacy action name of the command where there is one, else its id.
     * The application, group and role are kept for the save. With includeAppPhases false the
     * application's own commands (whose ids hold the application's name) are left out when they
     * sit in categories of other applications; applyGroup is kept for the caller's next rebuild
     * and does not change the tree.
     */
    public void rebuildTree(AbstractAIFUIApplication application, String applicationClassName, String groupName, String roleName,
            boolean applyGroup, boolean includeAppPhases) {
        this.apName = applicationClassName;
        this.grName = groupName;
        this.rlName = roleName;

        // The root is titled from the registry key "<class name>.TITLE", falling back to the class
        // name itself.
        String rootName = appReg.getString(applicationClassName + ".TITLE", applicationClassName);
        final CSCommandsTreeNode rootNode = new CSCommandsTreeNode(rootName, applicationClassName);

        ICommandService commandService = null;
        // Without a running workbench there is no command service and the new model holds only the
        // root.
        if (PlatformUI.isWorkbenchRunning()) {
            commandService = PlatformUI.getWorkbench().getService(ICommandService.class);
        }
        if (commandService != null) {
            // Keys are "category name, tab, category id", so categories sort by display name and
            // two categories with the same name but different ids stay separate.
            Map<String, CSCommandsTreeNode> categoryNodes = new TreeMap<String, CSCommandsTreeNode>();
            Map<String, List<CSCommandsTreeNode>> commandNodes = new HashMap<String, List<CSCommandsTreeNode>>();
            // Takes the lower-cased last dotted segment of the class name, e.g. "com.x.MyApp"
            // gives "myapp"; a null class name gives "", which turns the filter below off.
            String appKey = applicationClassName == null ? "" : applicationClassName.toLowerCase();
            int dot = appKey.lastIndexOf('.');
            if (dot >= 0) {
                appKey = appKey.substring(dot + 1);
            }
            for (Command command : commandService.getDefinedCommands()) {
                String commandId = command.getId();
                if (commandId == null || !commandId.startsWith("com.teamcenter.rac.")) {
                    continue;
                }
                String commandName;
                String categoryId;
                String categoryName;
                try {
                    commandName = command.getName();
                    Category category = command.getCategory();
                    categoryId = category != null ? category.getId() : "";
                    // A command with no category gets an empty id and the registry's "Other" name;
                    // with an empty id the filter below never drops it.
                    categoryName = category != null ? category.getName() : appReg.getString("CommandSuppression.OTHER", "Other");
                } catch (NotDefinedException e) {
                    // Commands whose name or category is not defined are skipped, not shown.
                    continue;
                }
                // Example with appKey "myapp": id "com.teamcenter.rac.myapp.open" in category
                // "com.other.cat" is dropped. The same id in category "myapp.tools" is kept.
                if (!includeAppPhases && appKey.length() > 0 && commandId.toLowerCase().contains(appKey)
                        && categoryId.length() > 0 && !categoryId.toLowerCase().contains(appKey)) {
                    continue;
                }
                String action = CommandSuppressionSuppressor.getActionForCommand(commandId);
                // The node's action command is the mapped action name when one exists, else the
                // command id, matching the entries save writes.
                CSCommandsTreeNode commandNode = new CSCommandsTreeNode(commandName, action != null ? action : commandId);
                String categoryKey = categoryName + "\t" + categoryId;
                if (!categoryNodes.containsKey(categoryKey)) {
                    categoryNodes.put(categoryKey, new CSCommandsTreeNode(categoryName, categoryId));
                    commandNodes.put(categoryKey, new ArrayList<CSCommandsTreeNode>());
                }
                commandNodes.get(categoryKey).add(commandNode);
            }
            // Commands within a category are sorted by display name with the locale's collator,
            // while categories keep the TreeMap's plain string order.
            final Collator collator = Collator.getInstance();
            for (Map.Entry<String, CSCommandsTreeNode> entry : categoryNodes.entrySet()) {
                List<CSCommandsTreeNode> children = commandNodes.get(entry.getKey());
                Collections.sort(children, new Comparator<CSCommandsTreeNode>() {
                    public int compare(CSCommandsTreeNode first, CSCommandsTreeNode second) {
                        return collator.compare(first.getDisplayName(), second.getDisplayName());
                    }
                });
                for (CSCommandsTreeNode child : children) {
                    entry.getValue().add(child);
                }
                rootNode.add(entry.getValue());
            }
        }

        Runnable setModel = new Runnable() {
            public void run() {
                setModel(new DefaultTreeModel(rootNode));
                expandRow(0);
            }
        };
        // The model is swapped on the event thread. invokeAndWait blocks the operation thread
        // until that is done, so the hidePrefEntries call that follows sees the new tree.
        if (SwingUtilities.isEventDispatchThread()) {
            setModel.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(setModel);
            } catch (Exception e) {
                // If the hand-off fails or is interrupted, the model is set on the current thread
                // instead so the tree is still replaced.
                setModel.run();
            }
        }
    }

    /**
     * Recursively marks every descendant hidden; a leaf ends the recursion.
     */
    private void hideChildren(CSCommandsTreeNode explodedNode) {
        for (int i = 0; i < explodedNode.getChildCount(); i++) {
            CSCommandsTreeNode childNode = (CSCommandsTreeNode) explodedNode.getChildAt(i);
            childNode.setHidden(true);
            hideChildren(childNode);
        }
    }

    /**
     * Recursively clears the hidden flag on every descendant.
     */
    private void showChildren(CSCommandsTreeNode explodedNode) {
        for (int i = 0; i < explodedNode.getChildCount(); i++) {
            CSCommandsTreeNode childNode = (CSCommandsTreeNode) explodedNode.getChildAt(i);
            childNode.setHidden(false);
            showChildren(childNode);
        }
    }

    /**
     * Appends all descendants of parentNode in depth-first order, leaving parentNode itself out.
     * Every node below the root must be a CSCommandsTreeNode because of the cast.
     */
    private void getAllTreeNodes(TreeNode parentNode, List<CSCommandsTreeNode> nodes) {
        if (parentNode == null)
            return;

        int childNodesCount = parentNode.getChildCount();
        for (int i = 0; i < childNodesCount; i++) {
            CSCommandsTreeNode childNode = (CSCommandsTreeNode) parentNode.getChildAt(i);
            nodes.add(childNode);
            if (childNode.getChildCount() > 0) {
                getAllTreeNodes(childNode, nodes);
            }
        }
    }

    /**
     * Lookup order for group "a.b.c" and role r is a.b.c\\r, then a.b.c\\*, then b.c\\r, b.c\\*,
     * c\\r, c\\*. The first non-empty value wins, and "" is returned when none is found.
     */
    private static String getPrefEntries(TCSession session, String applicationClassName, String groupName, String roleName) {

        StringBuilder buffer = new StringBuilder();
        String prefName = buffer.append(applicationClassName).append(PREF_DELIMITER).append(groupName).append(PREF_DELIMITER).append(roleName)
                .append(PREF_DELIMITER).append(HIDDEN_COMMANDS_TEXT).toString();

        TCPreferenceService prefService = session.getPreferenceService();
        String prefValue = prefService.getStringValue(prefName);
        if (prefValue == null ||  prefValue.isEmpty()) {
            // Reuses the builder after clearing it, then tries the same group with "*" as the
            // role.
            prefName = buffer.delete(0, buffer.length()).append(applicationClassName).append(PREF_DELIMITER).append(groupName).append(PREF_DELIMITER)
                    .append("*").append(PREF_DELIMITER).append(HIDDEN_COMMANDS_TEXT).toString();
            prefValue = prefService.getStringValue(prefName);
        }
        if (prefValue == null || prefValue.isEmpty()) {
            // try the trailing parts of the dotted group name, for the role and then for any role
            int dotPosition = groupName.indexOf('.', 0);
            int groupNameLength = groupName.length();
            while (dotPosition != -1) {
                dotPosition++;
                String parentGroupName = groupName.substring(dotPosition, groupNameLength);
                prefName = buffer.delete(0, buffer.length()).append(applicationClassName).append(PREF_DELIMITER).append(parentGroupName).append(PREF_DELIMITER)
                        .append(roleName).append(PREF_DELIMITER).append(HIDDEN_COMMANDS_TEXT).toString();
                prefValue = prefService.getStringValue(prefName);
                if (prefValue != null && !prefValue.isEmpty()) {
                    break;
                }

                prefName = buffer.delete(0, buffer.length()).append(applicationClassName).append(PREF_DELIMITER).append(parentGroupName).append(PREF_DELIMITER)
                        .append("*").append(PREF_DELIMITER).append(HIDDEN_COMMANDS_TEXT).toString();
                prefValue = prefService.getStringValue(prefName);
                if (prefValue != null && !prefValue.isEmpty()) {
                    break;
                }
                // Finds the next dot after the current one; -1 ends the walk after the last
                // segment has been tried.
                dotPosition = groupName.indexOf('.', dotPosition);
            }
        }
        return prefValue == null ? "" : prefValue;
    }

    /**
     * Reads the preference with the same fallbacks as the tree and tests for an exact,
     * case-sensitive match between actionCommand and a comma-separated token.
     */
    public static boolean isActionSuppressed(TCSession session, String applicationClassName, String groupName, String roleName, String actionCommand) {
        boolean suppressed = false;

        String suppressedCommands = getPrefEntries(session, applicationClassName, groupName, roleName);
        Tokenizer commandTokens = new Tokenizer(suppressedCommands, ',', false);
        String suppressedCommand = commandTokens.nextToken();
        while (suppressedCommand != null) {
            if (suppressedCommand.equals(actionCommand)) {
                return true;
            }
            suppressedCommand = commandTokens.nextToken();
        }
        return suppressed;
    }

    /**
     * Stores the result in getCommands. On an exception it posts a message box and returns
     * whatever getCommands held before, which may be null.
     */
    private String getPrefEntries() {
        try {
            getCommands = getPrefEntries(session, apName, grName, rlName);
        } catch (Exception e) {
            MessageBox.post(e);
        }
        return getCommands;
    }

    /**
     * Sets every node's hidden flag to whether its action command appears in the stored list, so
     * flags left from earlier edits are cleared as well as set.
     */
    private void hidePrefEntries() {
        getPrefEntries();
        ArrayList<String> commands = new ArrayList<String>();
        Tokenizer commandTokens = new Tokenizer(getCommands, ',', false);
        String suppressed = commandTokens.nextToken();
        while (suppressed != null) {
            commands.add(suppressed);
            suppressed = commandTokens.nextToken();
        }

        ArrayList<CSCommandsTreeNode> actionCommands = new ArrayList<CSCommandsTreeNode>();
        getAllTreeNodes((DefaultMutableTreeNode) ((DefaultTreeModel) this.getModel()).getRoot(), actionCommands);
        for (CSCommandsTreeNode suppressedNode : actionCommands) {
            suppressedNode.setHidden(commands.contains(suppressedNode.getActionCommand()));
        }
        this.validate();
        this.repaint();
    }

    /**
     * Builds a menu with an italic title item taken from the application's registry title, then
     * show and hide items that act on the current selection.
     */
    private void enablePopupmenu() {
        popupMenu = new iPopupMenu();
        JMenuItem titleMenu = new JMenuItem(appReg.getString(apName + ".TITLE"));
        titleMenu.setFont(FontHelper.getItalicFont(titleMenu.getFont(), -1));
        titleMenu.setBackground(SystemColor.controlShadow);
        JMenuItem showMenu = new JMenuItem(appReg.getString("show"), appReg.getImageIcon("show.ICON"));
        JMenuItem hideMenu = new JMenuItem(appReg.getString("hide"), appReg.getImageIcon("hide.ICON"));

        showMenu.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showCommands();
            }
        });

        hideMenu.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                hideCommands();
            }
        });

        popupMenu.add(titleMenu);
        popupMenu.addSeparator();
        popupMenu.addSeparator();
        popupMenu.add(showMenu);
        popupMenu.addSeparator();
        popupMenu.add(hideMenu);

        this.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Equality with BUTTON3_MASK means only a plain right press matches; a right press
                // with a modifier key such as Shift does not open the menu.
                if (e.getModifiers() == InputEvent.BUTTON3_MASK) {
                    popupMenu.show((Component) e.getSource(), e.getX(), e.getY());
                    // On a read-only panel the menu is hidden right after being shown, so show and
                    // hide cannot be used.
                    if (panel.getReadOnlyFlag()) {
                        popupMenu.setVisible(false);
                    }
                }
            }
        });
    }

    private void enableButtons() {
        // Panel buttons, including the one that triggers saving, are only enabled when the panel
        // is editable.
        if (!panel.getReadOnlyFlag()) {
            panel.enablePanelButtons();
        }
    }

	/**
	 * Runs the slow rebuild off the event thread on the session's operation queue, showing a
	 * status message while it works.
	 */
	private class SetRootOperation extends AbstractAIFOperation {

		private AbstractAIFUIApplication application;
		private String applicationClassName;
		private String roleName;
		private String groupName;

		public SetRootOperation(AbstractAIFUIApplication application, String applicationClassName, String groupName, String roleName) {
			this.application = application;
			this.applicationClassName = applicationClassName;
			this.groupName = groupName;
			this.roleName = roleName;
		}

		@Override
		public void executeOperation() throws TCException {
			session.setStatus(Registry.getRegistry(this).getString("CommandSuppression.STATUS"));
			// Must finish before hidePrefEntries, which marks the nodes of the freshly built
			// model.
			rebuildTree(application, applicationClassName, groupName, roleName);
			hidePrefEntries();
			session.setReadyStatus();
		}
	}
}

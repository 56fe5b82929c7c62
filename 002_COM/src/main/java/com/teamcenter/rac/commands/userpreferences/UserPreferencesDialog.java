/*
 * Shows a modal preferences dialog with four pages: a category tree whose editor panels are built
 * on demand and cached by key, plus index, search and tree pages of advanced preference panels.
 * The no-argument constructor shows a waiting panel and queues an operation on the session that
 * works out whether the user is a system or group administrator. When that operation ends, the
 * dialog content is rebuilt on the Swing thread. The tree stores the last chosen category in the
 * TC_Edit_Option_Startup_Panel preference and selects it again once the tree is expanded. OK and
 * Apply pass the cached panels and a button code to a queued save operation.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.commands.userpreferences.advanced.PreferenceIndexPanel;
import com.teamcenter.rac.commands.userpreferences.advanced.PreferenceSearchPanel;
import com.teamcenter.rac.commands.userpreferences.advanced.PreferenceTreePanel;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.Header;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PageBar;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.SplitPane;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.core.SessionService;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

/**
 * Also listens to its own save operations so the Close button stays enabled while they start and
 * end.
 */
public class UserPreferencesDialog extends AbstractAIFDialog
        implements
            InterfaceAIFOperationListener
{
    protected JTree preferencesTree;
    protected PreferenceTreeNode root;
    protected Frame parent;
    protected TCSession session;
    protected JPanel preferencePanel;
    protected JButton okButton;
    protected JButton applyButton;
    protected JButton closeButton;
    protected DefaultPanel defaultPanel;
    /**
     * Cache of editor panels keyed by tree node key. It is filled only when LoadPanelOperation
     * creates a panel, and it is passed whole to the save operation, so only panels opened in this
     * dialog take part in a save.
     */
    protected Hashtable preferencePanels;
    /**
     * Set by the fetch operation before the advanced panels are built. The deprecated constructors
     * skip that fetch, so in that case both flags keep their default false.
     */
    protected boolean isUserDBA;
    protected boolean isGroupAdmin;
    protected JScrollPane preferenceScrollPane;
    private final Registry m_reg = Registry.getRegistry(this);
    /**
     * Button codes handed to UserPreferencesOperation so it can tell which button started the
     * save.
     */
    public static final int OK_PRESSED = 1;
    public static final int APPLY_PRESSED = 2;
    public static final int CLOSE_PRESSED = 3;
    /**
     * The three advanced pages. They are created in getPageManagerPanel and told to drop their
     * listeners in dispose.
     */
    private PreferenceIndexPanel indexPanel;
    private PreferenceSearchPanel searchPanel;
    private PreferenceTreePanel preferenceTreePanel;
    private Header headerPanel;

    private static final Logger logger = Logger.getLogger(UserPreferencesDialog.class);

    /**
     * Shows the loading panel at once, then queues the fetch so the administrator flags are known
     * before initializeDialog builds the advanced panels that take them.
     */
    public UserPreferencesDialog()
    {
        super(AIFDesktop.getActiveDesktop(), true);
        parent = AIFDesktop.getActiveDesktop();

        createWaitPanel();

        try
        {
            // A failure here is only logged, and session keeps the value it already had.
            session = (TCSession)Activator.getDefault().getSessionService()
                    .getSession(TCSession.class.getName(), false);
        }
        catch (Exception ex)
        {
            logger.error(ex.getLocalizedMessage(), ex);
        }
        // The listener's endOperation schedules initializeDialog on the Swing thread once the
        // fetch has run.
        AbstractAIFOperation workOrder = new IC_FetchDataOperation();
        workOrder.addOperationListener(new IC_InitializeDialogListener());
        session.queueOperation(workOrder);
    }
    /**
     * This method initializes a new user preferences dialog.
     * @param parent the desktop
     * @param application this must be the TCSession application
     * @deprecated <em>use {@link #UserPreferencesDialog()} instead.</em>
     */
    @Deprecated
    public UserPreferencesDialog(Frame parent, AbstractAIFUIApplication application)
    {
        // Builds the dialog straight away, with no wait panel and no fetch, so the advanced panels
        // receive false for both administrator flags.
        super(parent, true);
        this.parent = parent;
        this.session = (TCSession) application.getSession();
        initializeDialog();
    }
    /**
     * This method initializes a new user preferences dialog without a parent frame.
     * @param application this must be the TCSession application
     */
    @Deprecated
    public UserPreferencesDialog(AbstractAIFUIApplication application)
    {
        this(null, application);
    }
    /**
     * Placeholder shown until initializeDialog clears the content pane. It has the same 870 by 470
     * preferred size as the options split pane.
     */
    private void createWaitPanel()
    {
        JPanel pWaitPanel = new JPanel(true);
        pWaitPanel.setLayout(new BorderLayout());

        String waitText = m_reg.getString("loadingData");
        ImageIcon theImage = new ImageIcon(this.getClass().getClassLoader().getResource("com/teamcenter/rac/common/views/images/progress.gif"));
        pWaitPanel.setPreferredSize(new Dimension(870, 470));
        JLabel waitingLabel = new JLabel(waitText, theImage, SwingConstants.CENTER);
        waitingLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
        waitingLabel.setHorizontalTextPosition(SwingConstants.CENTER);

        pWaitPanel.add(waitingLabel, BorderLayout.CENTER);
        getContentPane().add(pWaitPanel);
    }
    @Override
    protected void centerToScreen()
    {
        centerToScreen(1.6, 1.0);
    }
    private void initializeDialog()
    {
        // Removes the wait panel added by the no-argument constructor.
        getContentPane().removeAll();
        if (session != null)
        {
            session.setStatus(m_reg.getString("loadingPreferences.MESSAGE"));
        }
        setTitle(m_reg.getString("command.TITLE"));

        // The header must exist before getPageManagerPanel runs, because the page bar's
        // pageActivated writes its title.
        headerPanel = new Header(m_reg.getImageIcon("userpreferences.ICON"), m_reg.getString("rootPreference.TITLE"));
        headerPanel.setOpaque(false);

        // Builds the category tree and the advanced panels, which read isUserDBA and isGroupAdmin
        // as they stand at this point.
        JPanel pageManagerPanel = getPageManagerPanel();

        JPanel pButtonPanel = new JPanel(new ButtonLayout());
        pButtonPanel.setOpaque(false);

        okButton = new JButton(m_reg.getString("ok"));
        okButton.setMnemonic(m_reg.getString("ok.MNEMONIC").charAt(0));
        okButton.setEnabled(true);
        // OK and Apply both queue a save; only the button code passed to savePreferences differs.
        okButton.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent aEvent)
            {
                savePreferences(OK_PRESSED);
            }
        });

        applyButton = new JButton(m_reg.getString("apply"));
        applyButton.setMnemonic(m_reg.getString("apply.MNEMONIC").charAt(0));
        applyButton.setEnabled(true);
        applyButton.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent aEvent)
            {
                savePreferences(APPLY_PRESSED);
            }
        });

        closeButton = new JButton(m_reg.getString("close"));
        closeButton.setMnemonic(m_reg.getString("close.MNEMONIC").charAt(0));
        closeButton.setEnabled(true);
        closeButton.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent aEvent)
            {
                // Close disposes the dialog directly and saves nothing.
                dispose();
            }
        });

        pButtonPanel.add(okButton);
        pButtonPanel.add(applyButton);
        pButtonPanel.add(closeButton);

        JPanel mainPanel = new JPanel(new VerticalLayout(2, 2, 2, 2, 2));
        mainPanel.setBackground(Color.white);
        mainPanel.add("top.bind", headerPanel);
        mainPanel.add("unbound.bind", pageManagerPanel);
        mainPanel.add("bottom.nobind.right.top", pButtonPanel);
        mainPanel.add("bottom", new Separator());
        getContentPane().add(mainPanel);

        // This is a second expansion pass, because loadTree already queued one ExpandPath per
        // node. As a result, each node is expanded and checked for the startup selection twice.
        pack();
        // Expand the whole tree and reselect the startup panel.
        expandPreferenceTree(root);

        if (session != null)
        {
            session.setReadyStatus();
        }
    }
    private JPanel getPageManagerPanel()
    {
        JPanel mainPanel = new JPanel(new VerticalLayout(0, 0, 0, 0, 0));
        mainPanel.setOpaque(false);

        PageBar pageManager = new PageBar()
        {
            @Override
            public void pageActivated(int aPageNumber)
            {
                super.pageActivated(aPageNumber);
                okButton.setEnabled(true);
                applyButton.setEnabled(true);
                closeButton.setEnabled(true);
                if (0 == aPageNumber)
                {
                    okButton.setVisible(true);
                    applyButton.setVisible(true);
                    headerPanel.setText(m_reg.getString("userPreferences.TITLE"));
                }
                else if (1 == aPageNumber)
                {
                    okButton.setVisible(false);
                    applyButton.setVisible(false);
                    headerPanel.setText(m_reg.getString("indexPreferences.TITLE"));
                    // Loads on every activation, so returning to the page reads the preferences
                    // again.
                    indexPanel.loadPreferences();
                }
                else if (2 == aPageNumber)
                {
                    okButton.setVisible(false);
                    applyButton.setVisible(false);
                    headerPanel.setText(m_reg.getString("searchPreferences.TITLE"));
                    searchPanel.loadPreferences();
                }
                else if (3 == aPageNumber)
                {
                    okButton.setVisible(false);
                    applyButton.setVisible(false);
                    headerPanel.setText(m_reg.getString("preferencesTree.TITLE"));
                    try
                    {
                        // A failure while making the default selection is shown in a message box
                        // instead of breaking the page switch.
                        preferenceTreePanel.makeDefaultSelection();
                    }
                    catch (TCException aEx)
                    {
                        MessageBox.post(aEx);
                    }
                }
            }
        };

        // Each page panel is added both to mainPanel and to the page bar, which switches between
        // them by page number.
        JPanel optionTreePanel = getOptionsPanel();
        mainPanel.add("unbound", optionTreePanel);
        pageManager.addPage(m_reg.getString("userPreferences.NAME"), optionTreePanel);
        // This check always returns true, so all four pages exist and the fields used by
        // pageActivated and dispose are set.
        if (advancedPreferencesFeatureEnabled())
        {
            JPanel indexPanel = getPreferenceIndexPanel();
            mainPanel.add("unbound", indexPanel);
            pageManager.addPage(m_reg.getString("indexPreferences.NAME"), indexPanel);

            JPanel searchPanel = getPreferenceSearchPanel();
            mainPanel.add("unbound", searchPanel);
            pageManager.addPage(m_reg.getString("searchPreferences.NAME"), searchPanel);

            JPanel preferenceTreePanel = getPreferenceTreePanel();
            mainPanel.add("unbound", preferenceTreePanel);
            pageManager.addPage(m_reg.getString("preferencesTree.NAME"), preferenceTreePanel);
        }
        JPanel pageManagerPanel = new JPanel(new BorderLayout());
        pageManagerPanel.setOpaque(false);
        pageManagerPanel.add(BorderLayout.CENTER, mainPanel);
        pageManagerPanel.add(BorderLayout.SOUTH, pageManager);
        return pageManagerPanel;
    }
    /**
     * Runnable for the Swing thread that expands one node's path and selects that node if its key
     * equals the stored startup panel key.
     */
    private class ExpandPath
            implements
                Runnable
    {
        final TreePath path;
        protected String nodeKeyName;
        public ExpandPath(PreferenceTreeNode aNode)
        {
            path = new TreePath(aNode.getPath());
            nodeKeyName = aNode.getKey();
            // A null key becomes empty. Because the stored key must be non-empty to match, such a
            // node is never selected.
            if (null == nodeKeyName)
            {
                nodeKeyName = "";
            }
        }
        @Override
        public void run()
        {
            preferencesTree.expandPath(path);
            // Read fresh in each run, so a key stored by the selection listener in the meantime is
            // what later runs compare against.
            String itemKey = session.getPreferenceService().getStringValue("TC_Edit_Option_Startup_Panel");
            if (null != itemKey && !itemKey.isEmpty() && itemKey.equals(nodeKeyName))
            {
                preferencesTree.setSelectionPath(path);
            }
        }
    }
    private JPanel getOptionsPanel()
    {
        // A new, empty cache is created each time the options panel is built.
        preferencePanels = new Hashtable();
        SplitPane mainPanel = new SplitPane(0);
        mainPanel.setOpaque(false);
        mainPanel.setDividerSize(2);
        mainPanel.setDividerLocation(0.3);
        mainPanel.setPreferredSize(new Dimension(870, 470));
        // rootPreference is the first key in the registry lookups done by loadTreeLimb and
        // PreferenceTreeNode.
        root = new PreferenceTreeNode("rootPreference");
        preferencesTree = new JTree(root);
        DefaultTreeCellRenderer r = (DefaultTreeCellRenderer) (preferencesTree.getCellRenderer());
        r.setLeafIcon(m_reg.getImageIcon("leaf.ICON"));
        preferencesTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        preferencesTree.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener()
        {
            @Override
            public void valueChanged(javax.swing.event.TreeSelectionEvent aEvent)
            {
                AbstractPreferencesPanel thePanel = null;
                // Single selection mode is set above, so the last selected component is the one
                // selected node.
                PreferenceTreeNode node = (PreferenceTreeNode) preferencesTree.getLastSelectedPathComponent();
                if (node != null)
                {
                    try
                    {
                        // Stores the chosen key so the next dialog selects it again. A failure to
                        // store it does not stop the panel from being shown.
                        session.getPreferenceService().setStringValue("TC_Edit_Option_Startup_Panel", node.getKey());
                    }
                    catch (Exception e)
                    {
                        // All exception are ignored here
                    }
                    // A cached panel is shown at once; otherwise a LoadPanelOperation creates it
                    // on the session queue. Without a session, nothing is loaded.
                    thePanel = (AbstractPreferencesPanel) preferencePanels.get(node.getKey());
                    if (thePanel == null)
                    {
                        if (session != null)
                        {
                            session.queueOperation(new LoadPanelOperation(node));
                        }
                    }
                    else
                    {
                        setDisplayedPanel(thePanel);
                    }
                }
            }
        });
        JScrollPane treeScrollPane = new JScrollPane(preferencesTree);
        treeScrollPane.setOpaque(false);
        treeScrollPane.getViewport().setOpaque(false);
        mainPanel.setLeftComponent(treeScrollPane);
        preferencePanel = new JPanel(new BorderLayout());
        preferencePanel.setOpaque(false);
        preferenceScrollPane = new JScrollPane(preferencePanel);
        preferenceScrollPane.setOpaque(false);
        preferenceScrollPane.getViewport().setOpaque(false);
        mainPanel.setRightComponent(preferenceScrollPane);
        // The tree is loaded only after the selection listener and preferencePanel exist, because
        // a queued ExpandPath may select a node, and that fires the listener, which displays into
        // preferencePanel.
        loadTree(root);
        JPanel pMainPanel = new JPanel(new VerticalLayout(2, 2, 2, 2, 2));
        pMainPanel.setOpaque(false);
        pMainPanel.add("unbound", mainPanel);
        return pMainPanel;
    }
    @Override
    public void dispose()
    {
        // Detaches the listeners of the three advanced panels before hiding. These fields are set
        // only by getPageManagerPanel, so dispose expects initializeDialog to have run.
        indexPanel.removeAllListeners();
        searchPanel.removeAllListeners();
        preferenceTreePanel.removeAllListeners();
        setVisible(false);
        super.dispose();
    }
    @Override
    protected void processWindowEvent(WindowEvent event)
    {
        super.processWindowEvent(event);
    }

    private JPanel getPreferenceIndexPanel()
    {
        // Each advanced panel receives the session and both administrator flags at construction.
        indexPanel = new PreferenceIndexPanel(session, isUserDBA, isGroupAdmin);
        return indexPanel;
    }
    private JPanel getPreferenceSearchPanel()
    {
        searchPanel = new PreferenceSearchPanel(session, isUserDBA, isGroupAdmin);
        return searchPanel;
    }
    private JPanel getPreferenceTreePanel()
    {
        preferenceTreePanel = new PreferenceTreePanel(session, isUserDBA, isGroupAdmin);
        return preferenceTreePanel;
    }
    /**
     * This method creates the table of contents for the list of editors.
     * @param node the rootPreference node.
     */
    private void loadTree(PreferenceTreeNode node)
    {
        // Recursively load the preference tree
        loadTreeLimb(node);
        // Expand the full tree.
        expandPreferenceTree(node);
    }
    /**
     * Reads the registry entry key.CHILDREN as a list of child keys and builds each child's whole
     * subtree before sorting, so compareTo sees final child counts. For example, a leaf Zeta and a
     * branch Alpha are added in the order Zeta, Alpha. A key without a CHILDREN entry stays a
     * leaf.
     */
    private void loadTreeLimb(PreferenceTreeNode node)
    {
        PreferenceTreeNode childNode;
        String[] theChildren = null;
        if (m_reg.getString(node.getKey() + ".CHILDREN", null) != null)
        {
            theChildren = m_reg.getStringArray(node.getKey() + ".CHILDREN");
        }
        if (theChildren != null)
        {
            ArrayList list = new ArrayList();
            for (String treeNodeKey : theChildren)
            {
                childNode = new PreferenceTreeNode(treeNodeKey);
                list.add(childNode);
                loadTreeLimb(childNode);
            }
            Collections.sort(list);
            for (PreferenceTreeNode theNode : (ArrayList<PreferenceTreeNode>)list)
            {
                node.add(theNode);
            }
        }
    }
    /**
     * This method provides the main entry point for displaying child panels in the preferences area.
     * @param panel the panel to display.
     */
    private void setDisplayedPanel(JPanel panel)
    {
        // A null panel is reported in a message box and the panel already shown stays in place.
        if (panel == null)
        {
            MessageBox.post(m_reg.getString("unableToDisplayPanel.MESSAGE"), m_reg.getString("unableToDisplayPanel.TITLE"), 4);
            return;
        }
        // Replaces the single centre panel, then validates and repaints both the holder and its
        // scroll pane so the new content is laid out and drawn.
        preferencePanel.removeAll();
        preferencePanel.add("Center", panel);
        preferencePanel.validate();
        preferencePanel.repaint();
        preferenceScrollPane.validate();
        preferenceScrollPane.repaint();
    }
    /**
     * Queues an ExpandPath for this node and then recurses, so the queued runs follow pre-order:
     * root, first child, that child's subtree, then the next child.
     */
    private void expandPreferenceTree(PreferenceTreeNode node)
    {
        try
        {
            SwingUtilities.invokeLater(new ExpandPath(node));
        }
        catch (Exception e)
        {
            // All exceptions will be ignored
        }
        // The child count is read on the calling thread while the runs themselves wait on the
        // Swing queue.
        int length = node.getChildCount();
        for (int counter = 0; counter < length; counter++)
        {
            expandPreferenceTree((PreferenceTreeNode)node.getChildAt(counter));
        }
    }
    @Override
    public void startOperation(String aCommandName)
    {
        // Close is enabled again both when a save starts and when it ends.
        closeButton.setEnabled(true);
    }
    @Override
    public void endOperation()
    {
        closeButton.setEnabled(true);
    }
    private void savePreferences(int pressedButton)
    {
        // Hands over the whole panel cache and the button code. The operation is queued on the
        // session and this dialog listens for its start and end.
        UserPreferencesOperation operation = new UserPreferencesOperation(session, preferencePanels, this,
                pressedButton);
        operation.addOperationListener(this);
        session.queueOperation(operation);
    }
    /**
     * Tree node holding a registry key and the display title read from key.TITLE. The tree shows
     * that title through toString, and the title also drives sorting.
     */
    private class PreferenceTreeNode extends DefaultMutableTreeNode
            implements
                Comparable
    {
        private String key;
        private String value;
        public PreferenceTreeNode(String keyPrefix)
        {
            key = keyPrefix;
            // For the Project key, the title entry is a MessageFormat pattern whose argument {0}
            // is filled with the project display name taken from the session.
            if (key.equalsIgnoreCase("Project"))
            {
                Object[] objs = { TCComponentProject.getDisplayName(session) };
                value = MessageFormat.format(m_reg.getString(key + ".TITLE"), objs);
            }
            else
            {
                value = m_reg.getString(key + ".TITLE");
            }
        }
        @Override
        public String toString()
        {
            return value;
        }
        public String getKey()
        {
            return key;
        }
        @Override
        public int compareTo(Object obj)
        {
            if (obj instanceof PreferenceTreeNode)
            {
                PreferenceTreeNode tree = (PreferenceTreeNode) obj;
                if (getChildCount() == 0)
                {
                    if (tree.getChildCount() > 0)
                    {
                        return -1;
                    }
                }
                else
                {
                    if (tree.getChildCount() == 0)
                    {
                        return 1;
                    }
                }
            }
            return toString().compareTo(obj.toString());
        }
    }
    /**
     * Fixed to true, so the index, search and tree pages are always built.
     */
    private boolean advancedPreferencesFeatureEnabled()
    {
        return true;
    }
    private final class IC_FetchDataOperation extends AbstractAIFOperation
    {
        @Override
        public void executeOperation() throws Exception
        {
            isUserDBA = session.isUserSystemAdmin();

            try
            {
                TCComponentGroupMember[] memberArray = SessionService.getService(session).getGroupMembership().groupMembers;
                //if getGroupMembership() has failed for some reason,
                //there may not be any members.  ask only if there are members.
                if ((memberArray != null) && (memberArray.length > 0))
                {
                    for (TCComponentGroupMember member : memberArray)
                    {
                        // if member is admin of any group break out of the loop
                        if (member.getPriv())
                        {
                            isGroupAdmin = true;
                            break;
                        }
                    }
                }
            }
            catch (ServiceException se)
            {
                // ignored; group admin stays unset
            }
            catch (TCException e)
            {
                // A TCException from the membership lookup or from a privilege check sets the flag
                // to false.
                isGroupAdmin = false;
            }
        }
    }
    private final class IC_InitializeDialogListener implements InterfaceAIFOperationListener
    {
        /**
         * Nothing needs to happen when the fetch starts.
         */
        @Override
        public void startOperation(String s)
        {
        }

        @Override
        public void endOperation()
        {
            // Now initialize the dialog on the AWT thread.
            Runnable runner = new Runnable()
            {
                @Override
                public void run()
                {
                    initializeDialog();
                }
            };
            SwingUtilities.invokeLater(runner);
        }
    }

    /**
     * Creates the panel for one node from the registry entry key.PANEL, passing the session to it,
     * then caches the panel and shows it on the Swing thread.
     */
    private class LoadPanelOperation extends AbstractAIFOperation
    {
        private PreferenceTreeNode selectedNode;

        public LoadPanelOperation(PreferenceTreeNode aNode)
        {
            super(m_reg.getString("loadingPanel.MESSAGE"));
            this.selectedNode = aNode;
        }

        @Override
        public void executeOperation()
        {
            AbstractPreferencesPanel panelToDisplay = null;
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    // The wait cursor is set through invokeLater so the tree is changed only on
                    // the Swing thread.
                    preferencesTree.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                }
            });
            try
            {
                panelToDisplay = (AbstractPreferencesPanel) m_reg.newInstanceForEx(selectedNode.getKey() + ".PANEL", session);
                // Only a successfully created panel is cached, so after a failure the node is
                // tried again the next time it is selected.
                preferencePanels.put(selectedNode.getKey(), panelToDisplay);
            }
            catch (Exception e)
            {
                // If creation fails, defaultPanel is used instead and is not cached.
                panelToDisplay = defaultPanel;
            }
            final AbstractPreferencesPanel loadedPanel = panelToDisplay;
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    // A branch node without a panel leaves the current panel in place. A leaf
                    // always goes to setDisplayedPanel, which reports a null panel in a message
                    // box.
                    if ((loadedPanel != null) || (selectedNode.getChildCount() == 0))
                    {
                        setDisplayedPanel(loadedPanel);
                    }
                    // The default cursor is restored whether or not a panel was shown.
                    preferencesTree.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            });
        }
    }
}

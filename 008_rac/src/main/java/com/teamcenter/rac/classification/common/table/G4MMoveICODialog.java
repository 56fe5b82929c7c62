/*
 * Shows a modal dialog that lists ICOs grouped by source class, warns per group which attribute
 * values would be lost in the target class, moves the ICOs through the classification service and
 * marks each ICO's outcome. setDialogValues must run before OK is pressed: it sorts the parallel
 * input arrays by source class id, asks the service for problem attributes once per distinct class
 * and registers one hidden status button per ICO UID. OK then runs movingICOs, which calls
 * moveICOs, sets each button from the returned error descriptor and, if any ICO moved, updates
 * tree counts, search results, the properties form and the table. The UID-to-button table, the
 * index-to-panel table and the distinct source class id array tie these steps together; that
 * array's order matches the rows of the problem attribute array.
 */
package com.teamcenter.rac.classification.common.table;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.classification.common.UIOperation;
import com.teamcenter.rac.classification.common.tree.G4MTree;
import com.teamcenter.rac.classification.common.tree.G4MTreeModel;
import com.teamcenter.rac.classification.common.tree.G4MTreeNode;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.ICSHierarchyNodeDescriptor;
import com.teamcenter.rac.kernel.ics.ICSMoveICOsErrorDescriptor;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSSearchResult;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.HyperLink;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VectorHelper;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

@SuppressWarnings({"unchecked", "rawtypes"})
public class G4MMoveICODialog extends AbstractAIFDialog implements ActionListener
{
    private JPanel m_mainPanel;
    private JPanel m_okCancelClosePanel;
    private JPanel m_sourceClassTargetClassPanel;
    private JLabel m_moveCommentLabel1;
    private JLabel m_moveCommentLabel2;
    private JPanel m_moveCommentPanel;
    // Maps a source class group index, as a decimal string, to that group's hidden problem
    // attribute panel; the same string is the name of the group's hyperlink, so actionPerformed
    // can find the panel to toggle.
    private Hashtable<String, JPanel> m_textAreaHashtable;
    private ImageIcon m_hyperLinkIcon;
    private ImageIcon m_storageClassIcon;
    private AbstractG4MContext m_context;
    private Registry m_registry;
    private TCClassificationService m_iccsService;
    // One row per distinct source class, in the same order as m_sourceClassIds after
    // loadProblemAttributes, each row holding the attributes whose values would be lost; null when
    // the service call failed, which suppresses all warning panels.
    private ICSProperty [][] m_icsPropertyArrayWithProblemAttr;
    private ImageIcon m_errorIcon;
    private ImageIcon m_successIcon;
    private ImageIcon m_inprogressIcon;
    // Maps each ICO UID to its status button; both updateDialogAfterMoving and setMovingICOsStatus
    // iterate over these keys, so its size is the number of ICOs tracked.
    private Hashtable<String,JButton> m_moveICOsErrorHashtable;
    // UIDs in the sorted order produced by setDialogValues; this is the list handed to moveICOs.
    private String [] m_icoUIDs;
    // Filled only by the moveICOs call in movingICOs and read right after by
    // updateDialogAfterMoving.
    private ICSMoveICOsErrorDescriptor m_icoErrors;
    // Status codes for setMovingICOsStatus; SUCCESS also serves as the per-ICO default in
    // updateDialogAfterMoving.
    public final static int INPROGRESS = 1;
    public final static int SUCCESS = 2;
    public final static int FAILURE = 3;
    // Holds the full sorted id list briefly in setDialogValues, then loadProblemAttributes
    // replaces it with the distinct ids that are later passed to updateTreeAndTable.
    private String [] m_sourceClassIds;
    private JButton m_okButton;
    private JButton m_cancelButton;
    private JButton m_closeButton;
    private JLabel m_statusLabel;
    private ImageIcon m_statusIdleIcon;
    private ImageIcon m_statusBusyIcon;
    // The glass pane in place before lockUI, kept so unlockUI can put it back.
    private Component m_oldGlassPane;
    private G4MTree m_g4mTree;
    private G4MTreeNode m_targetG4MTreeNode;

    public G4MMoveICODialog(AbstractG4MContext context, G4MTreeNode targetG4MTreeNode)
    {
        // The dialog is modal and owned by the application desktop.
        super(context.getApplication().getDesktop(), true);
        m_context = context;
        m_registry = m_context.getRegistry();
        m_iccsService = context.getClassificationService();
        m_sourceClassTargetClassPanel = null;
        m_targetG4MTreeNode = targetG4MTreeNode;
        m_textAreaHashtable = new Hashtable<String, JPanel>();
        m_moveICOsErrorHashtable = new Hashtable<String, JButton>();
        m_hyperLinkIcon = m_registry.getImageIcon("g4mInstanceViewer.Warning.ICON"); //$NON-NLS-1$
        m_storageClassIcon = m_registry.getImageIcon("g4mTree.StorageClassNode.ICON"); //$NON-NLS-1$
        m_statusIdleIcon = m_registry.getImageIcon("serverState.IDLE"); //$NON-NLS-1$
        m_statusBusyIcon = m_registry.getImageIcon("serverState.BUSY"); //$NON-NLS-1$
        Registry icaRegistry = Registry.getRegistry("com.teamcenter.rac.classification.icadmin.icadmin"); //$NON-NLS-1$
        m_errorIcon = icaRegistry.getImageIcon("ica.progressDialog.defaultError.ICON"); //$NON-NLS-1$
        m_successIcon = icaRegistry.getImageIcon("ica.progressDialog.defaultSuccess.ICON"); //$NON-NLS-1$
        m_inprogressIcon = icaRegistry.getImageIcon("ica.progressDialog.defaultInprogress.ICON"); //$NON-NLS-1$
        initializeDialog();
        // Called after the content pane exists so the Swing dialog also takes part in SWT
        // modality.
        UIUtilities.enableSwingDialogForSWTModality(this);
    }

    private void initializeDialog()
    {
        // Layout: comment labels on top, a scrolling list of ICO groups in the centre and the
        // buttons below, wrapped in an outer panel that adds a separator and the status label at
        // the very bottom.
        m_mainPanel = new JPanel(new BorderLayout());
        m_moveCommentLabel1 = new JLabel(""); //$NON-NLS-1$
        m_moveCommentLabel2 = new JLabel(""); //$NON-NLS-1$
        JPanel classNamePanel = new JPanel(new HorizontalLayout(0, 0, 0, 0, 0));
        classNamePanel.add("left.bind.left.bottom", m_moveCommentLabel1); //$NON-NLS-1$
        classNamePanel.add("left.bind.left.bottom", m_moveCommentLabel2); //$NON-NLS-1$
        m_moveCommentPanel = new JPanel(new VerticalLayout(10, 15, 15, 15, 15));
        m_moveCommentPanel.add("top.bind.left.top", classNamePanel); //$NON-NLS-1$
        m_sourceClassTargetClassPanel = new JPanel(new VerticalLayout(10, 15, 15, 15, 15));
        m_okCancelClosePanel = initializeOkCancelClosePanel();
        m_statusLabel = new JLabel();
        m_statusLabel.setText("Ready"); //$NON-NLS-1$
        m_statusLabel.setIcon(m_statusIdleIcon);
        m_statusLabel.setHorizontalAlignment(JLabel.LEFT);
        m_statusLabel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
        JPanel southPanel = new JPanel(new BorderLayout());
        southPanel.add(new Separator(), "North"); //$NON-NLS-1$
        southPanel.add(m_statusLabel, "South"); //$NON-NLS-1$
        m_mainPanel.add(m_moveCommentPanel, "North"); //$NON-NLS-1$
        m_mainPanel.add(new JScrollPane(m_sourceClassTargetClassPanel), "Center"); //$NON-NLS-1$
        m_mainPanel.add(m_okCancelClosePanel, "South"); //$NON-NLS-1$
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(m_mainPanel, "Center"); //$NON-NLS-1$
        mainPanel.add(southPanel, "South"); //$NON-NLS-1$
        this.setContentPane(mainPanel);
        centerToScreen();
    }

    // Each button reports to this dialog's actionPerformed through its action command; Close
    // starts disabled and is only enabled once a move has finished or failed.
    private JPanel initializeOkCancelClosePanel()
    {
        JPanel okCancelClosePanel = new JPanel(new FlowLayout());
        m_okButton = new JButton(m_registry.getString("g4mMoveICODialog.OkButton.NAME", "!!!OK")); //$NON-NLS-1$ //$NON-NLS-2$
        m_okButton.addActionListener(this);
        m_okButton.setActionCommand("Ok"); //$NON-NLS-1$
        m_cancelButton = new JButton(m_registry.getString("g4mMoveICODialog.CancelButton.NAME", "!!!Cancel")); //$NON-NLS-1$ //$NON-NLS-2$
        m_cancelButton.addActionListener(this);
        m_cancelButton.setActionCommand("Cancel"); //$NON-NLS-1$
        m_closeButton = new JButton(m_registry.getString("g4mMoveICODialog.CloseButton.NAME", "!!!Close")); //$NON-NLS-1$ //$NON-NLS-2$
        m_closeButton.addActionListener(this);
        m_closeButton.setActionCommand("Close"); //$NON-NLS-1$
        m_closeButton.setEnabled(false);
        okCancelClosePanel.add(m_okButton);
        okCancelClosePanel.add(m_cancelButton);
        okCancelClosePanel.add(m_closeButton);
        return okCancelClosePanel;
    }

    // All five arrays are parallel, one entry per ICO, and must have equal length. They are
    // reordered in place, so the caller's arrays end up sorted by source class id.
    public void setDialogValues(String [] sourceClassNames, String [] sourceClassIds, String [] icoIds, String [] icoUIDs, String [] icoTypes, String targetClassName)
    {
        String titleText = m_registry.getString("g4mMoveICODialog.TITLE", "!!!Move ICO(s) to"); //$NON-NLS-1$ //$NON-NLS-2$
        this.setTitle(titleText + " " + targetClassName); //$NON-NLS-1$
        m_moveCommentLabel1.setText("<html>" + m_registry.getString("g4mMoveICODialog.MoveToTargetClassComment.TEXT", "!!!Move the following ICO(s) to ") + "</html>"); //$NON-NLS-1$ //$NON-NLS-2$
        m_moveCommentLabel2.setIcon(m_storageClassIcon);
        m_moveCommentLabel2.setText("<html><b>" + targetClassName + "</b></html>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // Clearing the panel and both tables lets the dialog be filled again without stale rows or
        // buttons from an earlier call.
        m_sourceClassTargetClassPanel.removeAll();
        m_textAreaHashtable.clear();
        m_moveICOsErrorHashtable.clear();
        // Each companion array is reordered by the order of sourceClassIds, so sourceClassIds
        // itself is sorted last; sorting it first would leave the later calls with an already
        // sorted key and break the pairing of ids, UIDs, names and types.
        ArraySorter.sortByIndex(icoIds, sourceClassIds, true);
        ArraySorter.sortByIndex(icoUIDs, sourceClassIds, true);
        m_icoUIDs = icoUIDs;
        ArraySorter.sortByIndex(sourceClassNames, sourceClassIds , true);
        ArraySorter.sortByIndex(icoTypes, sourceClassIds , true);
        ArraySorter.sort(sourceClassIds, true);
        m_sourceClassIds = sourceClassIds;
        // Also replaces m_sourceClassIds with the distinct ids. targetClassName is passed as the
        // target class argument of askProblemAttributes.
        loadProblemAttributes(sourceClassIds, targetClassName);
        JPanel icosPanel = new JPanel(new VerticalLayout(5, 0, 0, 0, 0));
        // Counts distinct source classes seen so far; it starts at -1 so the first group gets
        // index 0, matching row 0 of the problem attribute array.
        int sourceClassIdIndex = -1;
        String lastSourceClassId = ""; //$NON-NLS-1$
        String currentSourceClassId;
        for(int i = 0; i < sourceClassIds.length; i++)
        {
            currentSourceClassId = sourceClassIds[i];
            // Because the ids are sorted, equal ids are adjacent, so a change of id starts a new
            // group. Example: ids A, A, B give a header for A at i = 0, a second A row at i = 1,
            // and at i = 2 the problem panel for group 0, a separator and a header for B as group
            // 1.
            if(!lastSourceClassId.equals(currentSourceClassId))
            {
                // The warning panel for a group goes after all of its ICO rows, so it is added
                // only when the next group begins, or after the loop for the last group.
                if(i > 0)
                {
                    JPanel problemAttrPanel = getProblemAttributesForSourceClass(sourceClassIdIndex);
                    if(problemAttrPanel != null)
                        icosPanel.add("top.bind.left.top", problemAttrPanel); //$NON-NLS-1$
                    icosPanel.add("top.bind.left.top", new Separator()); //$NON-NLS-1$
                }
                JLabel icoIdLabel = new JLabel("<html>" + m_registry.getString("g4mMoveICODialog.MoveFromSourceClassComment.TEXT", "!!!ICOs from") + " <b>" + sourceClassNames[i] + "</b>:</html>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                icosPanel.add("left.bind.left.bottom", icoIdLabel); //$NON-NLS-1$
                lastSourceClassId = currentSourceClassId;
                sourceClassIdIndex++;
            }
            JPanel icoIdStatusPanel = getICOIdStatusPanel(icoIds[i], icoUIDs[i], icoTypes[i]);
            icosPanel.add("top.bind.left.top", icoIdStatusPanel); //$NON-NLS-1$
        }
        // Adds the warning panel for the last group, which the loop never closes.
        JPanel problemAttrPanel = getProblemAttributesForSourceClass(sourceClassIdIndex);
        if(problemAttrPanel != null)
            icosPanel.add("top.bind.left.top", problemAttrPanel); //$NON-NLS-1$
        m_sourceClassTargetClassPanel.add("top.bind.left.top", icosPanel); //$NON-NLS-1$
        // Restores the button states of a fresh dialog, whatever a previous move left behind.
        m_okButton.setEnabled(true);
        m_cancelButton.setEnabled(true);
        m_closeButton.setEnabled(false);
    }

    // Relies on sourceClassIds already being sorted: only consecutive duplicates are dropped, so
    // A, A, B becomes A, B. The resulting order defines which problem attribute row belongs to
    // which group index.
    private void loadProblemAttributes(String [] sourceClassIds, String targetClassId)
    {
        try
        {
            Vector<String> sourceClassIdVector = new Vector<String>();
            String currentSourceClassId;
            String lastSourceClassId = ""; //$NON-NLS-1$
            for(int i = 0; i < sourceClassIds.length; i++)
            {
                currentSourceClassId = sourceClassIds[i];
                if(!lastSourceClassId.equals(currentSourceClassId))
                {
                    sourceClassIdVector.add(sourceClassIds[i]);
                    lastSourceClassId = currentSourceClassId;
                }
            }
            m_sourceClassIds = VectorHelper.toStringArray(sourceClassIdVector);
            m_icsPropertyArrayWithProblemAttr = m_iccsService.askProblemAttributes(m_sourceClassIds, targetClassId);
        }
        catch (Exception exp)
        {
            // With a null array getProblemAttributesForSourceClass returns null for every group,
            // so the ICO list is still built, just without warnings.
            m_icsPropertyArrayWithProblemAttr = null;
            Logger.getLogger(G4MMoveICODialog.class).error(exp.getLocalizedMessage(), exp);
            MessageBox.post(exp.getLocalizedMessage(), m_registry.getString("error"), MessageBox.ERROR); //$NON-NLS-1$
        }
    }

    // Returns null when there is no problem attribute data, when idx lies past the last row, or
    // when the row is empty; callers then add no panel.
    private JPanel getProblemAttributesForSourceClass(int idx)
    {
        JPanel problemAttrPanel = null;
        if(m_icsPropertyArrayWithProblemAttr != null)
        {
            if(idx < m_icsPropertyArrayWithProblemAttr.length)
            {
                int numberOfRows = m_icsPropertyArrayWithProblemAttr[idx].length;
                if(numberOfRows > 0)
                {
                    JTextArea textArea = new JTextArea();
                    textArea.setEditable(false);
                    textArea.setLineWrap(false);
                    int idText;
                    String valText;
                    for(int i = 0; i < numberOfRows; i++)
                    {
                        idText = m_icsPropertyArrayWithProblemAttr[idx][i].getId();
                        valText = m_icsPropertyArrayWithProblemAttr[idx][i].getValue();
                        // Inserting at offset 0 puts each new line above the earlier ones, so the
                        // text area lists the attributes in reverse array order, one "id value"
                        // pair per line.
                        textArea.insert(idText + " " + valText + "\n", 0); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                    HyperLink getTextAreaStateLink = new HyperLink(m_registry.getString("g4mMoveICODialog.Hyperlink.NAME", "!!!The following ICO attribute values will be lost"), m_hyperLinkIcon); //$NON-NLS-1$ //$NON-NLS-2$
                    // The group index is stored as the link name so actionPerformed can find the
                    // matching panel in m_textAreaHashtable.
                    getTextAreaStateLink.setName(idx + ""); //$NON-NLS-1$
                    getTextAreaStateLink.addActionListener(this);
                    JPanel getTextAreaStateLinkPanel = new JPanel(new HorizontalLayout(5, 0, 0, 0, 0));
                    getTextAreaStateLinkPanel.add("left.bind.left.bottom", getTextAreaStateLink); //$NON-NLS-1$
                    JPanel textAreaPanel = new JPanel(new VerticalLayout(5, 0, 0, 0, 0));
                    textAreaPanel.add("top.bind.left.top", new JScrollPane(textArea)); //$NON-NLS-1$
                    // The attribute list starts hidden; clicking the link shows it.
                    textAreaPanel.setVisible(false);
                    m_textAreaHashtable.put(idx + "", textAreaPanel); //$NON-NLS-1$
                    problemAttrPanel = new JPanel(new VerticalLayout(5, 0, 0, 0, 0));
                    problemAttrPanel.add("top.bind.left.top", getTextAreaStateLinkPanel); //$NON-NLS-1$
                    problemAttrPanel.add("top.bind.left.top", textAreaPanel); //$NON-NLS-1$
                }
            }
        }
        return problemAttrPanel;
    }

    // The status button is hidden until setMovingICOsStatus shows it. Because it is stored under
    // the ICO UID, a repeated UID replaces the earlier entry and only the last button for it
    // receives status changes.
    public JPanel getICOIdStatusPanel(String icoId, String icoUid, String icoType)
    {
        JPanel icoIdStatusPanel = new JPanel(new HorizontalLayout(5));
        JLabel icoIdLabel = new JLabel("<html><b>" + icoId + "</b></html>", TCTypeRenderer.getIcon(icoType), JLabel.LEFT); //$NON-NLS-1$ //$NON-NLS-2$
        JButton icoStatusButton = new JButton();
        icoStatusButton.setBorderPainted(false);
        icoStatusButton.setFocusPainted(false);
        icoStatusButton.setMargin(new Insets(0, 0, 0, 0));
        icoStatusButton.setVisible(false);
        icoIdStatusPanel.add("left.bind.left", icoIdLabel); //$NON-NLS-1$
        icoIdStatusPanel.add("right.bind.center.center", icoStatusButton); //$NON-NLS-1$
        m_moveICOsErrorHashtable.put(icoUid, icoStatusButton);
        return icoIdStatusPanel;
    }

    // Starts by counting every tracked ICO as moved and subtracts one for each UID that has an
    // error. Example: three ICOs with one error entry leave successfulMoved at 2, and two UIDs go
    // to updateTreeAndTable.
    public void updateDialogAfterMoving()
    {
        JButton ecoStatusButton;
        String icoUid;
        int status = SUCCESS;
        Vector<String> successfullMovedICOUidsVector = new Vector<String>();
        int successfulMoved = m_moveICOsErrorHashtable.size();
        for(Enumeration<String> iter = m_moveICOsErrorHashtable.keys(); iter.hasMoreElements();)
        {
            status = SUCCESS;
            icoUid = iter.nextElement();
            ecoStatusButton = m_moveICOsErrorHashtable.get(icoUid);
            // Only the first error entry for a UID is applied, because of the break; a UID without
            // any entry keeps SUCCESS.
            for(int i = 0; i < m_icoErrors.getErrorCount(); i++)
            {
                if(!m_icoErrors.getErrorICOUid(i).equals(icoUid))
                    continue;
                status = FAILURE;
                successfulMoved--;
                ecoStatusButton.setIcon(m_errorIcon);
                ecoStatusButton.setToolTipText(m_icoErrors.getErrorMessage(i));
                // The error code is stored as the action command; the listener below shows the
                // tooltip text, which is the error message, in an error box when the button is
                // clicked.
                ecoStatusButton.setActionCommand(m_icoErrors.getErrorCode(i) + ""); //$NON-NLS-1$
                ecoStatusButton.addActionListener(new ActionListener()
                        {
                            public void actionPerformed(ActionEvent ae)
                            {
                                MessageBox.post(((JButton)ae.getSource()).getToolTipText(), m_registry.getString("error"), MessageBox.ERROR); //$NON-NLS-1$
                            }
                        });
                break;
            }
            if(SUCCESS == status)
            {
                ecoStatusButton.setIcon(m_successIcon);
                successfullMovedICOUidsVector.add(icoUid);
            }
        }
        // When nothing moved, the tree, search results and table stay as they were; Close is
        // enabled in either case.
        if(successfulMoved > 0)
        {
            String [] successfullMovedICOUids = VectorHelper.toStringArray(successfullMovedICOUidsVector);
            updateTreeAndTable(m_sourceClassIds, successfulMoved, successfullMovedICOUids);
        }
        m_closeButton.setEnabled(true);
    }

    // sourceClassIds here is the distinct list from loadProblemAttributes. The work is queued to
    // run later, so the dialog finishes its own update before the tree and table change.
    private void updateTreeAndTable(final String [] sourceClassIds, final int successfulMoved, final String [] successfullMovedICOUids)
    {
        m_g4mTree = m_context.getContext().getTree();
        try
        {
            Utilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            // The selected class id is read before the tree is changed, so the
                            // tree can be expanded back to that class afterwards.
                            String g4mSelectedNodeId = m_g4mTree.getSelectedNode().getICSDescriptor().getId();
                            updateInstanceCountOfTargetClassTreePath(m_targetG4MTreeNode, successfulMoved);
                            updateTreePathsForSourceClasses(sourceClassIds);
                            m_g4mTree.expandToClass(m_targetG4MTreeNode.getICSDescriptor().getId());
                            m_g4mTree.expandToClass(g4mSelectedNodeId);
                            // Search results are pruned before the properties form and table are
                            // updated, so the table refresh sees the reduced result set.
                            updateSearchResults(successfullMovedICOUids);
                            updatePropertiesForm(successfullMovedICOUids);
                            m_context.fireCursorChanged();
                            m_context.getTablePane().updateTable();
                        }
                    });
        }
        catch (Exception exp)
        {
            Logger.getLogger(G4MMoveICODialog.class).error(exp.getLocalizedMessage(), exp);
        }
    }

    // Adds the moved count to every node from the target up to, but not including, the Root-type
    // node, stopping early at a null node or one without a descriptor, and relabels each. Example:
    // target C under B under A under Root with 2 moved gives C, B and A each +2, and the model
    // reloads from A.
    private void updateInstanceCountOfTargetClassTreePath(G4MTreeNode treeNode, int successfulMoved)
    {
        ICSHierarchyNodeDescriptor icsHierarchyNodeDescriptor;
        G4MTreeNode node = treeNode;
        G4MTreeNode lastNode = treeNode;
        while((node != null) && ((icsHierarchyNodeDescriptor = node.getICSDescriptor()) != null) && (!node.getNodeType().equals("Root"))) //$NON-NLS-1$
        {
            icsHierarchyNodeDescriptor.setInstanceCount(icsHierarchyNodeDescriptor.getInstanceCount() + successfulMoved);
            node.setNodeLabel();
            lastNode = node;
            node = (G4MTreeNode)node.getParent();
        }
        ((G4MTreeModel)m_g4mTree.getTree().getModel()).reload(lastNode);
    }

    // For each source class, climbs to its Root-type ancestor and refreshes it there, rather than
    // adjusting counts as is done for the target path. A class id not found in the tree, or one
    // with no Root-type ancestor, is skipped; classes that share a root refresh that root once
    // each.
    private void updateTreePathsForSourceClasses(String [] sourceClassIds)
    {
        G4MTreeNode sourceClassTreeeNode;
        for(int i = 0; i < sourceClassIds.length; i++)
        {
            sourceClassTreeeNode = m_g4mTree.findNode(sourceClassIds[i]);
            G4MTreeNode node = sourceClassTreeeNode;
            while(node != null && !node.getNodeType().equals("Root")) //$NON-NLS-1$
                node = (G4MTreeNode)node.getParent();
            if(node != null)
                node.refresh(true);
        }
    }

    // If the ICO currently shown in the properties form was moved, its base object and the context
    // are cleared; the loop stops after the first match because only one instance is shown.
    private void updatePropertiesForm(String [] successfullMovedICOUids)
    {
        for(int i = 0; i < successfullMovedICOUids.length; i++)
        {
            if(!m_context.getICSApplicationObject().getInstanceUid().equals(successfullMovedICOUids[i]))
                continue;
            try
            {
                m_context.getICSApplicationObject().getICSBaseObject().clear();
                m_context.clear(false);
            }
            catch (TCException exp)
            {
                Logger.getLogger(G4MMoveICODialog.class).error(exp.getLocalizedMessage(), exp);
            }
            break;
        }
    }

    // Builds a new result array without the moved ICOs. Its length is the old length minus the
    // moved count, which expects each moved UID to occur exactly once in the old results. Example:
    // 5 results with 2 moved UIDs give 3, kept in their original order.
    private void updateSearchResults(String [] successfullMovedICOUids)
    {
        ICSSearchResult [] oldSearchResultArray = m_context.getICSApplicationObject().getSearchResult();
        int oldArrayLength = oldSearchResultArray.length;
        ICSSearchResult [] newSearchResultArray = new ICSSearchResult[oldArrayLength - successfullMovedICOUids.length];
        int newArrayIndex = 0;
        String searchResultUid;
        for(int i = 0; i < oldArrayLength; i++)
        {
            boolean isNew = true;
            searchResultUid = oldSearchResultArray[i].getIcoUid();
            for(int j = 0; j < successfullMovedICOUids.length; j++)
            {
                if(!searchResultUid.equals(successfullMovedICOUids[j]))
                    continue;
                isNew = false;
                break;
            }
            if(isNew)
            {
                System.arraycopy(oldSearchResultArray, i, newSearchResultArray, newArrayIndex, 1);
                newArrayIndex++;
            }
        }
        m_context.getICSApplicationObject().setSearchResult(newSearchResultArray);
    }

    // The status icons, disabled buttons and busy text are set first, and the service call is
    // queued with invokeLater so those changes can be painted before the call runs on the event
    // thread.
    public void movingICOs()
    {
        setMovingICOsStatus(INPROGRESS);
        m_okButton.setEnabled(false);
        m_cancelButton.setEnabled(false);
        setStatusBar(m_registry.getString("g4mMoveICODialog.StatusBarStartProcess.TEXT", "!!!Moving ICO(s)... please wait")); //$NON-NLS-1$ //$NON-NLS-2$
        SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        try
                        {
                            // The locking glass pane blocks input to the dialog while the service
                            // call and the dialog update run.
                            lockUI();
                            m_icoErrors = m_iccsService.moveICOs(m_icoUIDs, m_targetG4MTreeNode.getICSDescriptor().getId());
                            updateDialogAfterMoving();
                            // Unlocking and resetting the status bar are queued again, so they
                            // follow the work updateDialogAfterMoving has already queued.
                            SwingUtilities.invokeLater(new Runnable()
                                    {
                                        public void run()
                                        {
                                            unlockUI();
                                            setStatusBar(m_registry.getString("g4mMoveICODialog.StatusBarEndProcess.TEXT", "!!!Ready")); //$NON-NLS-1$ //$NON-NLS-2$
                                        }
                                    });
                        }
                        catch (TCException tce)
                        {
                            Logger.getLogger(G4MMoveICODialog.class).error(tce.getLocalizedMessage(), tce);
                            // If the call itself fails, every ICO is marked failed, because no
                            // per-ICO error descriptor is available.
                            setMovingICOsStatus(FAILURE);
                            unlockUI();
                            setStatusBar(m_registry.getString("g4mMoveICODialog.StatusBarEndProcess.TEXT", "!!!Ready")); //$NON-NLS-1$ //$NON-NLS-2$
                            m_closeButton.setEnabled(true);
                            MessageBox.post(tce.getLocalizedMessage(), m_registry.getString("error"), MessageBox.ERROR); //$NON-NLS-1$
                        }
                    }
                });
    }

    // Applies one icon to every status button and makes them all visible; any value other than
    // INPROGRESS or FAILURE gives the success icon.
    public void setMovingICOsStatus(int status)
    {
        JButton ecoIdStatusButton;
        String icoUid;
        for(Enumeration<String> iter = m_moveICOsErrorHashtable.keys(); iter.hasMoreElements();)
        {
            icoUid = iter.nextElement();
            ecoIdStatusButton = m_moveICOsErrorHashtable.get(icoUid);
            if(INPROGRESS == status)
                ecoIdStatusButton.setIcon(m_inprogressIcon);
            else if(FAILURE == status)
                ecoIdStatusButton.setIcon(m_errorIcon);
            else
                ecoIdStatusButton.setIcon(m_successIcon);
            ecoIdStatusButton.setVisible(true);
        }
    }

    // Hyperlinks toggle their group's attribute list and repack the dialog so its size follows the
    // shown or hidden text area; all other events are handled by their action command.
    public void actionPerformed(ActionEvent ae)
    {
        if(ae.getSource() instanceof HyperLink)
        {
            HyperLink hyperLink = (HyperLink)ae.getSource();
            String idx = hyperLink.getName();
            JPanel textAreaPanel = m_textAreaHashtable.get(idx);
            if(textAreaPanel.isVisible())
                textAreaPanel.setVisible(false);
            else
                textAreaPanel.setVisible(true);
            pack();
        }
        else if(ae.getActionCommand().equals("Ok")) //$NON-NLS-1$
            movingICOs();
        else if(ae.getActionCommand().equals("Cancel")) //$NON-NLS-1$
            dispose();
        else if(ae.getActionCommand().equals("Close")) //$NON-NLS-1$
            dispose();
    }

    // Only the exact text "Ready" gets the idle icon; any other message, including a registry text
    // that differs from "Ready", is shown with the busy icon.
    private void setStatusBar(String message)
    {
        if(message.equals("Ready")) //$NON-NLS-1$
        {
            m_statusLabel.setText("Ready"); //$NON-NLS-1$
            m_statusLabel.setIcon(m_statusIdleIcon);
        }
        else
        {
            m_statusLabel.setText(message);
            m_statusLabel.setIcon(m_statusBusyIcon);
        }
    }

    private void lockUI()
    {
        // The current glass pane is saved before it is replaced, so unlockUI can restore it.
        m_oldGlassPane = getGlassPane();
        JPanel lockingGlassPane = UIOperation.createLockingGlassPane();
        setGlassPane(lockingGlassPane);
        lockingGlassPane.setVisible(true);
    }

    private void unlockUI()
    {
        // The locking pane is not hidden but replaced by the saved one; if no pane was saved, the
        // locking pane stays in place.
        if(m_oldGlassPane != null)
            setGlassPane(m_oldGlassPane);
    }

}

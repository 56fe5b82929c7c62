/*
 * Builds the modal dialog in which a user picks one assigned member to take off the selected
 * schedule tasks and one schedule member to put in its place, then runs ReplaceAssignmentOperation
 * on that pair. initgui first stores the schedule view's selection in the static selectedComps
 * list, which the operation reads later, and resets static flags on AssignToTaskDialog. When the
 * selection holds only complete tasks, or the left tree finds no assignments, it clears showDialog
 * so a caller can skip showing the dialog. Done checks both tree selections before running the
 * operation, and both Done and Cancel close and dispose the dialog.
 */
package com.teamcenter.rac.schedule.commands.replaceassignment;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDiscipline;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.commands.assigntotask.AssignToTaskDialog;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

import org.apache.log4j.Logger;

public class ReplaceAssignmentDialog extends AbstractAIFDialog {

    /**
     * Supplies the localized texts for the title, panel borders, buttons and messages.
     */
    Registry r = Registry.getRegistry(this);
    private JButton                      doneButton;
    private JButton                      cancelButton;
    private JTextArea                    descTA;
    private JScrollPane                  selectMemberScrollPane;
    private JScrollPane                  replaceWithScrollPane;
    private JPanel                       mainPanel;
    private JPanel                       selectMemberPanel;
    private JPanel                       replaceWithPanel;
    private JPanel                       descPanel;
    private JPanel                       buttonPanel;
    private ScheduleViewApplicationPanel schedulePanel;
    private AssignmentMemberTreePanel    amPanel;
    private ReplaceWithMemberTreePanel   rwmPanel;
    private GridBagLayout                gridBag;
    private static final Logger          logger = Logger.getLogger(ReplaceAssignmentDialog.class);
    private TCSession                    session;
    /**
     * Starts true. initgui sets it false when there is nothing to replace, and isShowDialog
     * reports it.
     */
    private boolean                      showDialog = true;
    /**
     * Passed to AssignToTaskDialog.updateSelectedComp when the selection is examined.
     */
    private static Registry reg = Registry.getRegistry("com.teamcenter.rac.schedule.commands.replaceassignment.replaceassignment");    
    /**
     * Public and static so ReplaceAssignmentOperation can read the tasks captured when the dialog
     * was built. Each initgui call overwrites it with the current selection, and it may be null.
     */
    public static ArrayList<TCComponent> selectedComps = null;

    public ReplaceAssignmentDialog(final TCSession session, Frame frame, AbstractAIFCommand cmd)
            throws TCException {
        super(frame, true);
        setModal(true);
        this.session = session;
        setTitle(r.getString("dialog.TITLE"));
        setResizable(false);
        initgui();
        centerToScreen();
        pack();
        // initgui can return before any component is created, which leaves cancelButton null; in
        // that case the focus request is skipped.
        if (cancelButton != null) {
            cancelButton.requestFocusInWindow();
        }
    }

    public void initgui() throws TCException {
        schedulePanel = (ScheduleViewApplicationPanel) ScheduleViewApplication.getApplication().getApplicationPanel();
        selectedComps = schedulePanel.getSelectedComponents();
        // These flags are static on AssignToTaskDialog, so they are reset here to stop values left
        // by an earlier dialog from affecting this one. ContainsOnlyCompTask starts true, so the
        // selection counts as all complete unless updateSelectedComp clears it.
        AssignToTaskDialog.setUpdateNonCompTask(false);
        AssignToTaskDialog.setToViewAssingment(false);
        AssignToTaskDialog.setContainCompleteTask(false);
        AssignToTaskDialog.setContainsOnlyCompTask(true);
        
        // With no selection, these checks are skipped and the full dialog is built.
        if (selectedComps!=null && selectedComps.size()>0) {
            AssignToTaskDialog.updateSelectedComp(selectedComps, reg);
            if (!AssignToTaskDialog.getContainCompleteTask() && !AssignToTaskDialog.getContainsOnlyCompTask())  { // mix of complete and non complete
                AssignToTaskDialog.setUpdateNonCompTask(true);
            } 
            // A selection of only complete tasks leaves nothing to replace, so the dialog is
            // marked hidden and no panels are built.
            if (AssignToTaskDialog.getContainsOnlyCompTask()) {
                setShowDialog(false);
                return;
            }
        }
        
        gridBag = new GridBagLayout();
        mainPanel = new JPanel(gridBag);
        mainPanel.setBorder(BorderFactory.createEtchedBorder());

        // select member panel
        selectMemberPanel = new JPanel();
        selectMemberPanel.setBorder(BorderFactory.createTitledBorder(r.getString("selectMemberPanel")));
        selectMemberScrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        selectMemberScrollPane.setPreferredSize(new Dimension(200, 250));
        amPanel = new AssignmentMemberTreePanel(session, schedulePanel);
        Collection<?> assignments = amPanel.getAssignments();
        // With no assignments to replace, the dialog is marked hidden, but the panels are still
        // built below.
        if(assignments==null || assignments.isEmpty()){
        	setShowDialog(false);
        }        
        amPanel.createAssignmentMemberTree();
        selectMemberScrollPane.setViewportView(amPanel);
        selectMemberPanel.add(selectMemberScrollPane);
        // Column 0, rows 0 to 1, with zero weights, so the left tree gets no extra space beyond
        // its 200 by 250 preferred size.
        gridBag.setConstraints(selectMemberPanel, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
        mainPanel.add(selectMemberPanel);

        // replace with panel
        replaceWithPanel = new JPanel();
        replaceWithPanel.setBorder(BorderFactory.createTitledBorder(r.getString("replaceWithPanel")));
        replaceWithScrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        replaceWithScrollPane.setPreferredSize(new Dimension(200, 250));
        rwmPanel = new ReplaceWithMemberTreePanel(session, schedulePanel);
        replaceWithScrollPane.setViewportView(rwmPanel);
        replaceWithPanel.add(replaceWithScrollPane);
        // Column 1, rows 0 to 1, with weights of 1.0, so any extra width or height goes to the
        // replacement tree.
        gridBag.setConstraints(replaceWithPanel, new GridBagConstraints(1, 0, 1, 2, 1.0, 1.0,
                GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
        mainPanel.add(replaceWithPanel);

        // description panel
        descPanel = new JPanel();
        descPanel.setBorder(BorderFactory.createTitledBorder(r.getString("descPanel")));
        // The text is not editable, wraps at word boundaries and has a transparent background, so
        // it shows as a fixed description.
        descTA = new JTextArea(r.getString("descPanel.MSG"));
        descTA.setPreferredSize(new Dimension(450, 100));
        descTA.setLineWrap(true);
        descTA.setWrapStyleWord(true);
        descTA.setOpaque(false);
        descTA.setEditable(false);
        descPanel.add(descTA);
        // Row 2 spans both columns below the two trees. The buttons take row 3.
        gridBag.setConstraints(descPanel, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
        mainPanel.add(descPanel);

        // done and cancel buttons
        doneButton = new JButton(r.getString("done"));
        // When the static view-assignment flag is set, Done is disabled and only Cancel can close
        // the dialog.
        if (AssignToTaskDialog.getToViewAssingment())
            doneButton.setEnabled(false);
        
        doneButton.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent e) {
                // Both trees allow only one selection. A null from either tree means that side has
                // not been picked yet.
                TCComponent amSelection = (TCComponent) amPanel.getAmTree().getSelectedComponent(); 
                TCComponent rwmSelection = (TCComponent) rwmPanel.getRwmTree().getSelectedComponent();
                // Null unless the chosen replacement sits directly under a discipline node.
                TCComponent rwmDiscipline = getDiscipline();            
                // Both sides must be chosen and they must differ. UIDs are compared ignoring case,
                // so picking the same member on both sides shows the duplicate message and the
                // dialog stays open.
                if(amSelection==null || rwmSelection==null){
                    MessageBox.post(r.getString("tree.SELECT"), r.getString(" info "), 1);
                }else if(amSelection.getUid().equalsIgnoreCase(rwmSelection.getUid())){
                    MessageBox.post(r.getString("tree.DUPLICATEREPLACE"), r.getString(" info "), 1);
                }else{
                    // The operation takes its task list from the static selectedComps, so it acts
                    // on the tasks captured when this dialog was built.
                    ReplaceAssignmentOperation op = new ReplaceAssignmentOperation(session, schedulePanel, amSelection, rwmSelection, rwmDiscipline);
                    try {
                        // Exceptions are logged and shown to the user. The finally block closes the
                        // dialog whether or not the operation succeeded.
                        op.executeOperation();
                    } catch (Exception ex) {
                        logger.error("Exception",ex);
                        MessageBox.post(ex);
                    } finally {
                        setVisible(false);
                        dispose();
                    }
                }                
            }            
        });
        cancelButton = new JButton(r.getString("cancel"));
        cancelButton.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent e) {
                setVisible(false);
                dispose();
            }
        });

        // add button panel
        buttonPanel = new JPanel(new ButtonLayout());
        buttonPanel.add(doneButton);
        buttonPanel.add(cancelButton);
        gridBag.setConstraints(buttonPanel, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
        mainPanel.add(buttonPanel);

        // add main panel
        getContentPane().add(mainPanel);
    }
    
    /**
     * Lets a caller check after construction whether there is anything to replace.
     */
    public boolean isShowDialog() {
        return showDialog;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }


    /**
     * Returns the discipline that is the parent of the selected replacement member, if any.
     */
    private TCComponent getDiscipline(){
        // Looks only one level up from the selected replacement node. For a user listed under a
        // discipline row it returns that discipline. A user under a role, or a top-level member
        // row whose parent is the hidden root, gives null unless that parent holds a discipline.
        AIFTreeNode selectedNode = rwmPanel.getRwmTree().getSelectedNode();
        if(selectedNode==null){
            return null;
        }
        AIFTreeNode parentNode = (AIFTreeNode)selectedNode.getParent();
        if(parentNode==null){
            return null;
        }
        TCComponent parentComp = (TCComponent) parentNode.getComponent();
        if(parentComp==null){
            return null;
        }
        if(parentComp instanceof TCComponentDiscipline){
            return parentComp;
        }
        return null;
    }
    
	@Override
    public void setVisible(boolean flag) {
        super.setVisible(flag);
        // When the dialog is shown, the left panel is repainted so the assignment tree is redrawn
        // once the window is on screen.
        if (flag) {
            selectMemberPanel.repaint();
        }
    }
}

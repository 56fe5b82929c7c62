/*
 * Builds a Swing panel that shows the properties of a perform-signoff task and its parent review
 * task, with a signoff decision panel below them. initPanel runs getProperties to fetch and cache
 * values and create every label, then getValidSignoffs to load fresh signoff objects, then
 * displayProperties to lay the labels out, so the three must run in that order. The panel
 * registers itself as a session component-event listener, and task and signoff change events are
 * queued onto the session to refresh labels, the state icon and decision rows. It works either
 * inside a NewPerformSignoffDialog, which adds a Close button, or embedded in an outside
 * application panel, and that choice also decides how the attachments and comments dialogs find
 * their application.
 */
package com.teamcenter.rac.workflow.commands.newperformsignoff;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentProcess;
import com.teamcenter.rac.kernel.TCComponentSignoff;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTaskState;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HyperLink;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iTextArea;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.workflow.commands.allcomments.AllCommentsPanel;
import com.teamcenter.rac.workflow.commands.assign.AssignDialog;
import com.teamcenter.rac.workflow.common.taskproperties.TaskAttachmentsPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

/**
 * Besides showing data, the panel implements the operation-listener callbacks, which lock the
 * Close button while an operation runs, and the close signal, which unregisters the session
 * listener.
 */
public class NewPerformSignoffTaskPanel extends JPanel implements InterfaceAIFOperationListener, InterfaceAIFComponentEventListener, InterfaceSignalOnClose
{
  protected JButton  btnCancel;
  protected TCComponentProcess process;
  /**
   * The task this panel shows; every event-driven refresh compares incoming components against it
   * by object identity.
   */
  protected TCComponentTask    performSignoffTask;
  /**
   * Parent of the signoff task, read in getProperties; its task type picks the task label and its
   * subtasks supply the wait-for-reviewers flag.
   */
  protected TCComponentTask    reviewTask;
  protected TCComponentUser    currUser;
  /**
   * Last state read by setState; AttachmentsDialog allows attachment editing only when it equals
   * STARTED.
   */
  protected TCTaskState        state;
  /**
   * Tracks session registration so attachListeners and detachListeners each add or remove the
   * listener at most once.
   */
  protected boolean            listenerAttached;
  protected JPanel             buttonPanel;
  protected JLabel             lbProcess;
  protected JLabel             processName;
  protected JLabel             processDescLabel;
  protected iTextArea          processDesc;
  /**
   * Last process description read or written; the focus-lost handler compares against it to skip
   * writes when the text has not changed.
   */
  protected String             oldDesc;
  protected JLabel             lbParentTask;
  protected JLabel             lbState;
  protected JLabel             lbRespParty;
  protected JLabel             taskName;
  protected JLabel             stateName;
  protected MyHyperLink        respPartyLink;
  protected JLabel             lbAttachment;
  protected JLabel             lbQuorum;
  protected JLabel             lbWaitForUndecidedReviewers;
  protected JLabel             waitForUndecidedReviewers;
  protected JLabel             quorumNum;
  protected MyHyperLink        allCommentsLink;
  protected JLabel             lbTaskInst;
  protected iTextArea          taskInst;
  protected String             procName             = " ";
  protected String             pTaskName            = " ";
  /**
   * Task instructions read once in getProperties; displayProperties adds the instructions row only
   * when this is non-empty, and updatePanelData refreshes the text only when it is non-null.
   */
  protected String             instString;
  protected String             stateString;
  protected String             respPartyString      = " ";
  protected MyHyperLink        attachmentLink;
  protected Registry           registry;
  protected TCSession          session;
  /**
   * Null when the panel is built through the embedding constructor; many branches test it to tell
   * dialog mode from embedded mode.
   */
  protected NewPerformSignoffDialog  parentDialog;
  protected JPanel             appPanel;
  protected JPanel             propertiesPanel;
  /**
   * Set when Close is pressed, so that endOperation disposes the dialog instead of re-enabling the
   * button once a running operation finishes.
   */
  protected boolean            disposeDialog        = false;
  protected NewSignoffDecisionPanel  decisionPanel;
  /**
   * Signoffs re-fetched by getValidSignoffs; the decision panel is created only when this is
   * non-null.
   */
  protected TCComponentSignoff validSignoffs[];
  protected AIFDesktop         desktop;
  /**
   * Cleared when the process refuses modification or its description cannot be read;
   * displayProperties then greys the description label.
   */
  protected boolean            isDescOkToModify     = true;

  static final Border          border2              = BorderFactory.createBevelBorder(0);
  public static final String   PROCESS_DESC_LABEL_REG_KEY = "processDescLabel";
  public static final String   TASK_INST_LABEL_REG_KEY = "taskInstLabel";
  private static final String RESPONSIBLE_PARTY_UNASSIGNED_MSG_REG_KEY = "Unassigned";
  private static final String  CLOSE_REG_KEY             = "close";
  private static final String CLOSEMNEMONIC_REG_KEY  = "close.MNEMONIC";
  private static final String PROCLABEL_REG_KEY  = "processLabel"; //$NON-NLS-1$
  private static final String ACKLABEL_REG_KEY  = "AcknowledgeTaskLabel"; //$NON-NLS-1$
  private static final String TASKLABEL_REG_KEY  = "TaskLabel"; //$NON-NLS-1$
  private static final String ALLCOMMENTSTEXT_REG_KEY  = "AllCommentsText"; //$NON-NLS-1$
  private static final String ATTACHLABEL_REG_KEY  = "AttachmentLabel"; //$NON-NLS-1$
  private static final String STATELABEL_REG_KEY  = "StateLabel"; //$NON-NLS-1$
  private static final String ATTACHTEXT_REG_KEY  = "AttachmentText"; //$NON-NLS-1$
  private static final String TASKSTATE_REG_KEY  = "TaskState"; //$NON-NLS-1$
  private static final String RESPPARTYLABEL_REG_KEY  = "RespPartyLabel"; //$NON-NLS-1$
  private static final String QUORUMLABEL_REG_KEY  = "quorumLabel"; //$NON-NLS-1$
  private static final String UPDATEDECISIONPAPEL_REG_KEY  = "updateDecisionPanel"; //$NON-NLS-1$
  private static final String ATTACHDLGTITLE_REG_KEY  = "attachmentsDialog.TITLE"; //$NON-NLS-1$
  private static final String ALLCMTSDLGTITLE_REG_KEY  = "allCommentsDialog.TITLE"; //$NON-NLS-1$
  /**
   * Embedded mode: builds the whole panel at once and only then starts listening for session
   * component events. The VerticalLayout passed to super is replaced by a GridBagLayout inside
   * initPanel.
   */
  public NewPerformSignoffTaskPanel(AIFDesktop desktop, JPanel ext_panel, TCComponentTask task)
  {
    super(new VerticalLayout(5, 2, 2, 2, 2));
    appPanel = ext_panel;
    session = task.getSession();
    registry = Registry.getRegistry(this);
    performSignoffTask = task;
    this.desktop = desktop;

    initPanel();

    session.addAIFComponentEventListener(this);
    listenerAttached = true;
  }

  /**
   * Dialog mode: stores the context and registers the listener but builds no content, so the panel
   * stays empty until initPanel is called.
   */
  public NewPerformSignoffTaskPanel(AIFDesktop desktop, NewPerformSignoffDialog parent, TCComponentTask task)
  {
    super(new VerticalLayout(5, 2, 2, 2, 2));
    parentDialog = parent;
    session = task.getSession();
    registry = Registry.getRegistry(this);
    performSignoffTask = task;
    this.desktop = desktop;
    session.addAIFComponentEventListener(this);
    listenerAttached = true;
  }

  /**
   * Needs session, registry, task and desktop set by a constructor. getProperties must come first
   * because displayProperties places the components it creates, and getValidSignoffs must come
   * before the decision panel is made because that panel receives validSignoffs.
   */
  public  void initPanel()
  {
    getProperties();
    getValidSignoffs();
    displayProperties();

    // With no signoff array no decision panel is created, and the layout below simply leaves its
    // rows out.
    if (validSignoffs != null)
    {
      // The decision panel's owner window is the signoff dialog in dialog mode and the desktop
      // otherwise.
      Window fram = null;
      if (parentDialog != null) {
        fram = parentDialog;
      } else {
        fram = desktop;
      }
      // The decision panel is created through the registry by key, with the owner window, the
      // task, the signoffs and this panel as constructor arguments, and is initialised before
      // being placed.
      decisionPanel = (NewSignoffDecisionPanel)registry.newInstanceFor("NewSignoffDecisionPanel", new Object[] { fram, performSignoffTask, validSignoffs, this });
      decisionPanel.initPanel();
    }

    buttonPanel = new JPanel(new ButtonLayout(1, 1, 10));

    // Only dialog mode gets a Close button; in embedded mode buttonPanel stays empty and btnCancel
    // stays null.
    if (parentDialog != null) {
      btnCancel = new JButton(registry.getString(CLOSE_REG_KEY));
      btnCancel.setMnemonic(registry.getString(CLOSEMNEMONIC_REG_KEY).charAt(0));
      btnCancel.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ev) {
          // The flag also makes a later endOperation dispose the dialog instead of re-enabling
          // this button.
          disposeDialog = true;
          parentDialog.disposeDialog();
        }
      });
      btnCancel.setEnabled(true);
      btnCancel.setVisible(true);
      buttonPanel.add(btnCancel);
    }

    // Rows 0 to 6 hold the properties, rows 7 to 15 the decision panel, which alone gets weight
    // 1.0 in both directions and so takes all extra space, and row 26 the centred button bar;
    // GridBagLayout gives the empty rows between them no height.
    setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 4;
    gbc.gridheight = 7;
    gbc.insets = new Insets(5, 0, 5, 0);
    add(propertiesPanel, gbc);
    gbc.gridx = 0;
    gbc.gridy = 7;
    gbc.gridwidth = 6;
    gbc.gridheight = 9;
    gbc.weighty = 1.0;
    gbc.weightx = 1.0;
    gbc.insets = new Insets(0, 0, 0, 0);
    if (decisionPanel != null)
      add(decisionPanel, gbc);
    gbc.gridx = 0;
    gbc.gridy = 26;
    gbc.gridwidth = 6;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.CENTER ;
    gbc.weighty = 0.0;
    gbc.weightx = 0.0;
    add(buttonPanel, gbc);
    gbc.gridx = 0;
    gbc.gridy = 27;
    gbc.gridwidth = 6;
    gbc.gridheight = 1;
  }

  /**
   * Fetches every shown value and creates all labels, links and text areas that displayProperties
   * later places. A TCException that reaches the outer catch is shown to the user, and components
   * not yet created by then stay null.
   */
  public void getProperties()
  {
    try
    {
      currUser = session.getUser();
      reviewTask = performSignoffTask.getParent();
      String[] propNames = { "object_name", "job_name", "iconKey", "late_flag", "viewed_by_me", "task_type", "object_desc", "due_date", "state", "signoff_quorum", "responsible_party", "parent_process", "parent_task", "valid_signoffs", "user_all_signoffs", "child_tasks" };

      List vecTasks = new ArrayList();
      vecTasks.add(performSignoffTask);
      vecTasks.add(reviewTask);
      // Caches the listed properties of both tasks in one call before the individual getters below
      // read them.
      TCComponentType.cacheTCPropertiesSet(vecTasks.toArray(), propNames, false);

      process = performSignoffTask.getProcess();
      pTaskName = reviewTask.getName();
      procName = process.getName();
      lbProcess = new JLabel(registry.getString(PROCLABEL_REG_KEY));
      processName = new JLabel(procName);

      processDescLabel = new JLabel(registry.getString(PROCESS_DESC_LABEL_REG_KEY));
      try
      {
        oldDesc = process.getInstructions();
        processDesc = new iTextArea(oldDesc, 2, 30);
        processDesc.setLengthLimit(240);
        processDesc.setLineWrap(true);
        processDesc.setWrapStyleWord(true);

        // Editability follows the process's okToModify; a read-only description also clears
        // isDescOkToModify so its label is greyed.
        if (process.okToModify())
          processDesc.setEditable(true);
        else {
          processDesc.setEditable(false);
          isDescOkToModify = false;
        }

        // The write goes through the session queue, not the event thread. object_desc is written
        // only when the text differs from the value last read or written; a null original counts
        // as changed whenever there is text.
        processDesc.addFocusListener(new FocusAdapter()
        {
          public void focusLost(FocusEvent ev) {
            session.queueOperation(new AbstractAIFOperation()
            {
              public void executeOperation() throws Exception
              {
                try {
                  String newDesc = processDesc.getText();

                  if (oldDesc == null)
                  {
                    if ((newDesc != null) && (newDesc.length() > 0))
                      process.setStringProperty("object_desc", newDesc);
                  }
                  else if (!oldDesc.equals(newDesc))
                    process.setStringProperty("object_desc", newDesc);
                  // Reached only when the write succeeded or was skipped; after a failed write
                  // oldDesc keeps its earlier value, so the next focus loss tries again.
                  oldDesc = newDesc;
                }
                catch (Exception exception)
                {
                  MessageBox.post(exception);
                }
              }
            });
          }
        });
      } catch (TCException e) {
        Debug.printStackTrace("PERFORMSIGNOFFUI", e);
        new MessageBox(e).setVisible(true);
        // processDesc may already exist when the exception came from okToModify or a later call;
        // either way the field ends up read-only with whatever text was read.
        if (processDesc == null)
          processDesc = new iTextArea(oldDesc, 2, 30);
        processDesc.setEditable(false);
        isDescOkToModify = false;
      }
      // An acknowledge parent task gets its own label text; every other parent type uses the
      // generic task label.
      if (performSignoffTask.getParent().getTaskType().compareTo("EPMAcknowledgeTask") == 0)
        lbParentTask = new JLabel(registry.getString(ACKLABEL_REG_KEY));
      else {
        lbParentTask = new JLabel(registry.getString(TASKLABEL_REG_KEY));
      }
      taskName = new JLabel(pTaskName);
      allCommentsLink = new MyHyperLink(registry.getString(ALLCOMMENTSTEXT_REG_KEY));
      allCommentsLink.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent arg0)
        {
          // The comments, attachments and assign dialogs are all owned by the desktop frame, even
          // in dialog mode.
          showAllCommentsDialog(desktop.getFrame());
        }

      });
      lbAttachment = new JLabel(registry.getString(ATTACHLABEL_REG_KEY));
      lbState = new JLabel(registry.getString(STATELABEL_REG_KEY));
      attachmentLink = new MyHyperLink(registry.getString(ATTACHTEXT_REG_KEY));
      attachmentLink.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent arg0) 
        {
          showAttachmentDialog(desktop.getFrame());
        }
      });
      stateName = new JLabel("");
      // Called only after stateName exists, so setState can fill in its text and icon.
      setState();

      lbRespParty = new JLabel(registry.getString(RESPPARTYLABEL_REG_KEY));
      TCComponent party = performSignoffTask.getResponsibleParty();
      // With no responsible party the link shows the registry's unassigned text; clicking it still
      // opens the assign dialog.
      if (party != null)
        respPartyString = party.toString();
      else {
        respPartyString = registry.getString(RESPONSIBLE_PARTY_UNASSIGNED_MSG_REG_KEY);
      }
      respPartyLink = new MyHyperLink(respPartyString);
      respPartyLink.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent arg0) {
          showAssignDialog(desktop.getFrame());
        }
      });
      lbQuorum = new JLabel(registry.getString(QUORUMLABEL_REG_KEY));
      // A negative quorum means a percentage: -60 becomes "60" followed by the quorumPercent text,
      // while 0 or 3 is shown as the plain count "0" or "3".
      int quorum = performSignoffTask.getQuorum();
      if(quorum < 0) {
        String quo = new String(quorum+"").replaceAll("-", "");
        quorumNum = new JLabel(quo + registry.getString("quorumPercent"));
      }
      else {
        quorumNum = new JLabel(quorum+"");
      }
      lbWaitForUndecidedReviewers = new JLabel(registry.getString("waitForUndecidedReviewers"));
      if (reviewTask == null)
      {
        reviewTask = performSignoffTask.getParent();
      }
      // The flag comes from the first subtask of the review task whose type is
      // EPMPerformSignoffTask; with no such subtask it stays "0". Only "1" picks the true text,
      // any other value gives the false text.
      String strWaitForUndecidedReviewers = "0";
      TCComponentTask[] childTasks = reviewTask.getSubtasks();
      if( (childTasks != null) && (childTasks.length > 0) ) {
        for(int i=0; i<childTasks.length; i++) {
          if(childTasks[i].getTaskType().equals("EPMPerformSignoffTask")) {
            strWaitForUndecidedReviewers = childTasks[i].getProperty("wait_for_all_reviewers");
            break;
          }
        }
      }
      if(strWaitForUndecidedReviewers.equals("1")) {
        waitForUndecidedReviewers = new JLabel(registry.getString("waitForUndecidedReviewersTrue"));
      }
      else {    
        waitForUndecidedReviewers = new JLabel(registry.getString("waitForUndecidedReviewersFalse"));
      }
      instString = this.performSignoffTask.getInstructions();
      lbTaskInst = new JLabel(registry.getString(TASK_INST_LABEL_REG_KEY));
      taskInst = new iTextArea(instString, 2, 30);
      taskInst.setLineWrap(true);
      taskInst.setWrapStyleWord(true);
      taskInst.setEditable(false);
      // Every label and value uses a font one point smaller than lbProcess's default font; both
      // derived fonts are built the same way.
      Font label_font = lbProcess.getFont();
      Font new_label_font = new Font(label_font.getName(), label_font.getStyle(), label_font.getSize() - 1);
      lbProcess.setFont(new_label_font);
      lbParentTask.setFont(new_label_font);
      lbQuorum.setFont(new_label_font);
      lbWaitForUndecidedReviewers.setFont(new_label_font);
      waitForUndecidedReviewers.setFont(new_label_font);
      lbRespParty.setFont(new_label_font);
      lbAttachment.setFont(new_label_font);
      lbState.setFont(new_label_font);
      processDescLabel.setFont(new_label_font);
      lbTaskInst.setFont(new_label_font);
      Font new_text_font = new Font(label_font.getName(), label_font.getStyle(), label_font.getSize() - 1);
      processName.setFont(new_text_font);
      taskName.setFont(new_text_font);
      quorumNum.setFont(new_text_font);
      respPartyLink.setFont(new_text_font);
      attachmentLink.setFont(new_text_font);
      allCommentsLink.setFont(new_text_font);
      stateName.setFont(new_text_font);
      processDesc.setFont(new_text_font);
      taskInst.setFont(new_text_font);
    }
    catch (TCException e)
    {
      Debug.printStackTrace("PERFORMSIGNOFFUI", e);
      new MessageBox(e).setVisible(true);
    }
  }

  /**
   * Maps the task state to a lowercase key used for both text and icon: COMPLETED gives registry
   * text "completedTaskState" and icon "completedState.ICON", and any state not listed maps to
   * "unknown". If getState returns null, stateString keeps its earlier value while the icon key
   * stays empty.
   */
  public void setState() throws TCException
  {
    state = performSignoffTask.getState();

    String stateIcon = "";
    if (state != null)
    {
      stateString = state.toString();

      if (state == TCTaskState.ABORTED)
      {
        stateString = "aborted";
        stateIcon = "abortedState.ICON";
      }
      else if (state == TCTaskState.COMPLETED)
      {
        stateString = "completed";
        stateIcon = "completedState.ICON";
      }
      else if (state == TCTaskState.PENDING)
      {
        stateString = "pending";
        stateIcon = "pendingState.ICON";
      }
      else if (state == TCTaskState.SKIPPED)
      {
        stateString = "skipped";
        stateIcon = "skippedState.ICON";
      }
      else if (state == TCTaskState.STARTED)
      {
        stateString = "started";
        stateIcon = "startedState.ICON";
      }
      else if (state == TCTaskState.SUSPENDED)
      {
        stateString = "suspended";
        stateIcon = "suspendedState.ICON";
      }
      else if (state == TCTaskState.UNASSIGNED)
      {
        stateString = "unassigned";
        stateIcon = "unassignedState.ICON";
      }
      else if (state == TCTaskState.FAILED)
      {
        stateString = "failed";
        stateIcon = "failedState.ICON";
      }
      else
      {
        stateString = "unknown";
        stateIcon = "unknownState.ICON";
      }
    }

    // stateString is null only when no state has ever been read, and then the label is left as it
    // is.
    if (stateString != null)
    {
      String stateNameString = registry.getString(stateString + "TaskState");

      ImageIcon stateIconImageIcon = registry.getImageIcon(stateIcon);

      // Guards a call made before stateName is created.
      if (stateName != null)
      {
        stateName.setText(stateNameString);
        stateName.setIcon(stateIconImageIcon);
      }
    }
  }

  /**
   * Lays out propertiesPanel from components that getProperties created and uses them without null
   * checks, so it must run after getProperties.
   */
  public void displayProperties()
  { 
    propertiesPanel = new JPanel(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(2, 16, 2, 16);
    respPartyLink.setForeground(Color.blue);
    attachmentLink.setForeground(Color.blue);
    allCommentsLink.setForeground(Color.blue);
    lbProcess.setForeground(Color.darkGray);
    lbParentTask.setForeground(Color.darkGray);
    lbQuorum.setForeground(Color.darkGray);
    lbWaitForUndecidedReviewers.setForeground(Color.darkGray);
    waitForUndecidedReviewers.setForeground(Color.darkGray);
    lbRespParty.setForeground(Color.darkGray);
    lbAttachment.setForeground(Color.darkGray);
    lbState.setForeground(Color.darkGray);
    lbTaskInst.setForeground(Color.darkGray);

    if (!isDescOkToModify) {
      processDescLabel.setForeground(Color.darkGray);
    }
    // Row 0 holds the process name, then the state label with its icon in column 2.
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    propertiesPanel.add(lbProcess, gbc);
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    propertiesPanel.add(processName, gbc);

    JPanel statePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    statePanel.add(lbState);
    statePanel.add(stateName);
    gbc.gridx = 2;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    propertiesPanel.add(statePanel, gbc);

    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    // Because gbc is reused, this fill carries over to later adds until it is reset at row 3; the
    // description area spans three columns and rows 1 to 2.
    gbc.fill = GridBagConstraints.BOTH;
    propertiesPanel.add(processDescLabel, gbc);
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.gridwidth = 3;
    gbc.gridheight = 2;
    propertiesPanel.add(new JScrollPane(processDesc), gbc);
    gbc.gridx = 0;
    gbc.gridy = 3;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    // From row 3 on, components keep their natural size.
    gbc.fill = GridBagConstraints.NONE;
    propertiesPanel.add(lbParentTask, gbc);
    gbc.gridx = 1;
    gbc.gridy = 3;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    propertiesPanel.add(taskName, gbc);
    gbc.gridx = 0;
    gbc.gridy = 4;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    propertiesPanel.add(lbQuorum, gbc);

    gbc.gridx = 1;
    gbc.gridy = 4;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    propertiesPanel.add(quorumNum, gbc);

    // Row 4 pairs the quorum value with the wait-for-reviewers text, which spans two columns.
    JPanel waitForReviewers = new JPanel(new FlowLayout(FlowLayout.LEFT));
    waitForReviewers.add(lbWaitForUndecidedReviewers);
    waitForReviewers.add(waitForUndecidedReviewers);
    gbc.gridx = 2;
    gbc.gridy = 4;
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    propertiesPanel.add(waitForReviewers, gbc);

    // Rows 5 and 6 hold the responsible-party link, then the attachments link with the
    // all-comments link beside it.
    gbc.gridx = 0;
    gbc.gridy = 5;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    propertiesPanel.add(lbRespParty, gbc);
    gbc.gridx = 1;
    gbc.gridy = 5;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    propertiesPanel.add(respPartyLink, gbc);
    gbc.gridx = 0;
    gbc.gridy = 6;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    propertiesPanel.add(lbAttachment, gbc);
    gbc.gridx = 1;
    gbc.gridy = 6;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    propertiesPanel.add(attachmentLink, gbc);

    JPanel allCmtsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    allCommentsLink.setVisible(true);
    allCmtsPanel.add(allCommentsLink);
    gbc.gridx = 2;
    gbc.gridy = 6;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    propertiesPanel.add(allCmtsPanel, gbc);
    // Instructions take rows 7 and 8 only when the task has non-empty instructions.
    if (instString.compareTo("") != 0) {
      gbc.gridx = 0;
      gbc.gridy = 7;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.fill = GridBagConstraints.BOTH;
      propertiesPanel.add(lbTaskInst, gbc);
      gbc.gridx = 1;
      gbc.gridy = 7;
      gbc.gridwidth = 3;
      gbc.gridheight = 2;
      propertiesPanel.add(new JScrollPane(taskInst), gbc);
    }
    requestFocusInWindow();

    revalidate();
    repaint();
  }

  /**
   * Focus moves to Close only in dialog mode, where the button exists.
   */
  public void setFocus()
  {
    if ((btnCancel != null) && (btnCancel.isVisible()))
      btnCancel.requestFocus();
  }

  /**
   * Close is disabled while an operation runs, and endOperation re-enables it; embedded mode has
   * no button to touch.
   */
  public void startOperation(String commandId)
  {
    if (parentDialog != null)
      btnCancel.setEnabled(false);
    revalidate();
    repaint();
  }

  /**
   * If Close was pressed during the operation, finishing it disposes the dialog; otherwise Close
   * is re-enabled and takes focus again.
   */
  public void endOperation()
  {
    if ((parentDialog != null) && (disposeDialog))
      parentDialog.disposeDialog();
    else
    {
      if (parentDialog != null)
        btnCancel.setEnabled(true);
      setFocus();
      revalidate();
      repaint();
    }
  }

  /**
   * Clears the cached values of the task and of each current signoff, then fetches the signoff
   * list again so validSignoffs holds freshly read objects. Five signoff properties are then
   * cached in one call for the decision panel, which is skipped when there are no signoffs. On
   * error the message is shown and validSignoffs keeps its earlier value.
   */
  public void getValidSignoffs()
  {
    try
    {
      performSignoffTask.clearCache();
      TCComponentSignoff vSignoffs[] = performSignoffTask.getValidSignoffs();
      for (TCComponentSignoff validSignoff : vSignoffs) {
        validSignoff.clearCache();
      }
      validSignoffs = performSignoffTask.getValidSignoffs();

      List tmpVec = null;

      String[] propNames = { "comments", "decision", "decision_date", "signoff_member", "user_access" };


      tmpVec = new ArrayList();
      // Copies the signoffs into a list so they can be handed to the batch caching call as an
      // array.
      TCComponentSignoff[] signoffs = validSignoffs; int k = validSignoffs.length; for (int j = 0; j < k; j++) { TCComponentSignoff signoff = signoffs[j];
        tmpVec.add(signoff);
      }

      if ((tmpVec != null) && (!tmpVec.isEmpty()))
      {
        TCComponentType.cacheTCPropertiesSet(tmpVec.toArray(), propNames, false);
      }
    }
    catch (TCException e) {
      Debug.printStackTrace("PERFORMSIGNOFFUI", e);
      new MessageBox(e).setVisible(true);
    }
  }

  /**
   * Opens the assign dialog beside the link. The link text is not changed here; updateUI refreshes
   * it from the task.
   */
  public void showAssignDialog(final Frame parentWin)
  {
    try
    {
      if ((performSignoffTask != null) && (respPartyLink != null)) {
        AssignDialog d = new AssignDialog(parentWin, performSignoffTask);
        d.setLocationRelativeTo(respPartyLink);
        d.setVisible(true);
      }
    }
    catch (Exception e)
    {
      MessageBox.post(e);
    }
  }
  /**
   * Overloads Swing's no-argument updateUI. Clears two cached task properties, caches three again,
   * reloads the valid signoffs, and changes the link only when the party text differs from what it
   * shows; only then are privileged-user status and underlines recomputed.
   */
  public void updateUI(TCComponentTask task) {
    try {
      String[] propNames = { "responsible_party", "valid_signoffs", "user_all_signoffs" };
      if ((respPartyLink != null) && (task != null)) {
        task.clearCache("responsible_party");
        task.clearCache("valid_signoffs");

        TCComponentType.cacheTCPropertiesSet(new TCComponent[] { task }, propNames, false);
        TCComponent party = task.getResponsibleParty();
        getValidSignoffs();
       
        String partyStr = (party != null) ? party.toString() : registry.getString(RESPONSIBLE_PARTY_UNASSIGNED_MSG_REG_KEY);
        
        if (partyStr.compareTo(respPartyLink.getText()) != 0) {
          respPartyLink.setText(partyStr);
          respPartyLink.validate();
          respPartyLink.repaint();
          if (decisionPanel != null) {
            decisionPanel.setIsPrivilegedUser(task.isPrivilegedUser(currUser));
            decisionPanel.validateUnderLines();
          }
        }
        if (decisionPanel != null) {
          // Rows are updated only for signoffs found both in the fresh list and in the decision
          // panel, matched by object identity; a signoff present only in the new list gets no row
          // here.
          TCComponentSignoff[] currentSignoffs = validSignoffs; int i = validSignoffs.length; for (int j = 0; j < i; j++) { TCComponentSignoff signoff1 = currentSignoffs[j];

            TCComponentSignoff[] panelSignoffs = decisionPanel.signoffs; int m = decisionPanel.signoffs.length; for (int k = 0; k < m; k++) { TCComponentSignoff signoff2 = panelSignoffs[k];
              if (signoff1 == signoff2) {
                int row = decisionPanel.findSignoffRow(signoff1);
                if (row >= 0) {
                  decisionPanel.updateRow(row, signoff1);
                }
              }
            }
          }
        }
      }
      if ((allCommentsLink != null) && (task != null))
        allCommentsLink.setVisible(true);
    }
    catch (Exception e) {
      MessageBox.post(e);
    }
  }

  /**
   * The application for the attachments panel comes from the dialog's parent frame, read as an
   * AIFDesktop, in dialog mode, or from appPanel when embedded; with neither it stays null.
   */
  private void showAttachmentDialog(Frame parentWin) {
    try {
      if (performSignoffTask != null) {
        AbstractAIFUIApplication currApp = null;
        if (parentDialog != null) {
          AIFDesktop theDesktop = (AIFDesktop)parentDialog.parentFrame;   
          currApp = theDesktop.getCurrentApplication();
        } 
        else if (appPanel != null) {
          currApp = AbstractAIFUIApplication.getCurrentApplication(appPanel);
        }

        AttachmentsDialog d = new AttachmentsDialog(parentWin, currApp);
        d.setLocationRelativeTo(attachmentLink);
        d.setVisible(true);
      }
    } catch (Exception e) {
      MessageBox.post(e);
    }
  }

  private void showAllCommentsDialog(Frame parentWin) {
    try {
      if (performSignoffTask != null) {
        AbstractAIFUIApplication currApp = null;
        if (parentDialog != null) {
          AIFDesktop theDesktop = (AIFDesktop)parentDialog.parentFrame;   
          currApp = theDesktop.getCurrentApplication();
        } 
        else if (appPanel != null) {
          currApp = AbstractAIFUIApplication.getCurrentApplication(appPanel);
        }

        AllCommentsDialog d = new AllCommentsDialog(parentWin, currApp);
        d.setLocationRelativeTo(allCommentsLink);
        d.setVisible(true);
      }
    } catch (Exception e) {
      MessageBox.post(e);
    }
  }
  /**
   * Registers with the session only if not already registered, so repeated calls add one listener.
   */
  protected void attachListeners() {
    if (!listenerAttached) {
      session.addAIFComponentEventListener(this);
      listenerAttached = true;
    }
  }

  /**
   * Unregisters only while registered, so repeated calls are harmless.
   */
  protected void detachListeners() {
    if (listenerAttached) {
      session.removeAIFComponentEventListener(this);
      listenerAttached = false;
    }
  }

  /**
   * Receives batches of session component events. Nothing happens while the task is not loaded;
   * otherwise the session is set ready and the handling is queued as a named operation, so the
   * refresh runs on the session queue in order with other queued work.
   */
  public void processComponentEvents(final AIFComponentEvent[] events) {
    if (!performSignoffTask.isLoaded()) {
      Debug.println("NewPerformSignoffTaskPanel:psTask isn't loaded.");
      return;
    }

    String opName = registry.getString(UPDATEDECISIONPAPEL_REG_KEY);
    session.setReadyStatus();
    session.queueOperation(new AbstractAIFOperation(opName)
    {
      public void executeOperation() throws Exception
      {
        processComponentEventsRequest(events);
      }
    });
  }
  /**
   * Works in two passes: any signoff event at all makes the decision panel re-cache every signoff
   * once, then each event is handled on its own. Only change events lead to label or row updates.
   */
  private void processComponentEventsRequest(AIFComponentEvent[] events) {
    try {
      if (performSignoffTask != null) {
        boolean updateUI = false;
        for (AIFComponentEvent event : events) {
          if ((event.getComponent() instanceof TCComponentSignoff)) {
            if (decisionPanel != null) {
              decisionPanel.cacheAllSignoffInfos();
            }
            break;
          }
        }
        for (AIFComponentEvent event : events) {
          InterfaceAIFComponent comp = event.getComponent();
          // Only change events for this exact task object refresh the labels; events for other
          // tasks are ignored.
          if ((comp instanceof TCComponentTask)) {
            if ((event instanceof AIFComponentChangeEvent)) {
              TCComponentTask task = (TCComponentTask)comp;
              if (task == performSignoffTask) {
                updatePanelData(task);
                updateUI(task);
                updateUI = true;
              }
            }
          }
          else if (((comp instanceof TCComponentSignoff)) && 
            (decisionPanel != null)) {
            TCComponentSignoff signoff1 = (TCComponentSignoff)comp;
            if ((event instanceof AIFComponentChangeEvent)) {
              // The changed signoff is looked up by identity among the decision panel's signoffs,
              // and its row is updated when found.
              TCComponentSignoff[] panelSignoffs = decisionPanel.signoffs; int j = decisionPanel.signoffs.length; for (int i = 0; i < j; i++) { TCComponentSignoff signoff2 = panelSignoffs[i];
                if (signoff1 == signoff2) {
                  int row = decisionPanel.findSignoffRow(signoff1);
                  if (row >= 0) {
                    decisionPanel.updateRow(row, signoff1);
                  }
                }
              }
            }

          }

        }

        // The state label is re-read only when this panel's own task changed.
        if (updateUI) {
          setState();
          revalidate();
          repaint();
        }
      }
    }
    catch (Exception e)
    {
      Debug.printStackTrace("PERFORMSIGNOFFUI", e);
      MessageBox.post(e);
    }
  }

  /**
   * Refreshes instructions, the wait flag and the quorum after a task change. The wait flag reads
   * "0" as false and "1" as true and leaves the label alone for any other value, and a failed read
   * keeps "0" and so shows false.
   */
  private void updatePanelData(TCComponentTask task) throws TCException {
    if ((performSignoffTask != null) && 
      (instString != null)) {
      taskInst.setText(task.getInstructions());
    }

    String waitForReviewers = "0";
    try {
      waitForReviewers = task.getProperty("wait_for_all_reviewers");
    }
    catch (TCException e) {
      Debug.println(e.getClass().getName(), e);
    }
    if (waitForUndecidedReviewers != null) {
      if (waitForReviewers.equals("0")) {
        waitForUndecidedReviewers.setText(registry.getString("waitForUndecidedReviewersFalse"));
      }
      else if (waitForReviewers.equals("1")) {
        waitForUndecidedReviewers.setText(registry.getString("waitForUndecidedReviewersTrue"));
      }
    }

    // Read from performSignoffTask, which is the same object as task because the caller matched
    // them by identity.
    int quorum = performSignoffTask.getQuorum();
    if (quorumNum != null) {
      if (quorum < 0){
        String quo = new String(quorum+"").replaceAll("-", "");
        quorumNum.setText(quo + registry.getString("quorumPercent"));
      }
      else
        quorumNum.setText(quorum+"");
    }
  }

  /**
   * Runs when the enclosing window closes: stops listening for session events and lets the
   * decision panel save its column widths.
   */
  public void closeSignaled() {
    detachListeners();
    if (decisionPanel != null)
      decisionPanel.saveColumnsWidth();
  }

  /**
   * Small dialog showing every comment on the task inside a 450 by 300 panel with a Close button.
   */
  private class AllCommentsDialog extends AbstractAIFDialog
  {
    private int PREFERED_WIDTH = 450;
    private int PREFERED_HIGHT = 300;

    private AllCommentsDialog(Frame parentWin, AbstractAIFUIApplication application)
    {
      super(parentWin, false);
      constructDlg(parentWin);
    }

    private void constructDlg(Frame parentWin) {
      // The title comes from this dialog's own registry, while the button texts come from the
      // outer panel's registry.
      Registry registry = Registry.getRegistry(this);
      setTitle(registry.getString(ALLCMTSDLGTITLE_REG_KEY));

      JPanel thePanel = new JPanel(new VerticalLayout());
      thePanel.setPreferredSize(new Dimension(PREFERED_WIDTH, PREFERED_HIGHT));
      thePanel.setBorder(BorderFactory.createEtchedBorder());
      getContentPane().add(thePanel);

      AllCommentsPanel allCommentsPanel = new AllCommentsPanel(performSignoffTask);

      JPanel buttonPanel = new JPanel(new ButtonLayout(1, 1, 10));

      JButton btnCancel = new JButton(NewPerformSignoffTaskPanel.this.registry.getString(CLOSE_REG_KEY));
      btnCancel.setMnemonic(NewPerformSignoffTaskPanel.this.registry.getString(CLOSEMNEMONIC_REG_KEY).charAt(0));
      btnCancel.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener(this));
      btnCancel.setEnabled(true);
      btnCancel.setVisible(true);
      buttonPanel.add(btnCancel);

      // The comments panel fills the space and the button bar sits at the bottom centre.
      thePanel.add("unbound.bind", allCommentsPanel);
      thePanel.add("bottom.bind.center.top", buttonPanel);

      pack();
      centerToScreen(1.7D, 1.0D);
    }
  }

  /**
   * Dialog listing the task's attachments with a Close button.
   */
  private class AttachmentsDialog extends AbstractAIFDialog
  {
    private AbstractAIFUIApplication app = null;

    private AttachmentsDialog(Frame parentWin, AbstractAIFUIApplication application) {
      super(parentWin, false);
      app = application;
      constructDlg(parentWin);
    }

    private void constructDlg(Frame parentWin) {
      Registry registry = Registry.getRegistry(this);
      setTitle(registry.getString(ATTACHDLGTITLE_REG_KEY));

      JPanel thePanel = new JPanel(new BorderLayout());
      thePanel.setBorder(BorderFactory.createEtchedBorder());
      getContentPane().add(thePanel);

      TaskAttachmentsPanel attachmentPanel = null;
      // All four flags are the same except the fourth, which is true only when the state last read
      // by setState is STARTED.
      if (state == TCTaskState.STARTED)
        attachmentPanel = new TaskAttachmentsPanel(performSignoffTask, true, true, true, app);
      else {
        attachmentPanel = new TaskAttachmentsPanel(performSignoffTask, true, true, false, app);
      }
      JPanel buttonPanel = new JPanel(new ButtonLayout(1, 1, 10));
      JButton btnCancel = new JButton(NewPerformSignoffTaskPanel.this.registry.getString(CLOSE_REG_KEY));
      btnCancel.setMnemonic(NewPerformSignoffTaskPanel.this.registry.getString(CLOSEMNEMONIC_REG_KEY).charAt(0));
      btnCancel.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener(this));
      btnCancel.setEnabled(true);
      btnCancel.setVisible(true);
      buttonPanel.add(btnCancel);

      thePanel.add(attachmentPanel, "Center");
      thePanel.add(buttonPanel, "South");

      pack();
      centerToScreen(1.7D, 1.0D);
    }
  }

  /**
   * Hyperlink label sized from its own text and a font one point smaller than its first font,
   * turning red with a hand cursor while the mouse is over it.
   */
  public class MyHyperLink extends HyperLink {
    private String linkText;
    private Font   linkFont;

    public MyHyperLink(String string) { this(string, null, 2); }

    public MyHyperLink(String string, Icon icon, int align) {
      super(string, icon, align);
      linkText = string;
      super.setText(linkText);
      Font label_font = getFont();
      linkFont = new Font(label_font.getName(), label_font.getStyle(), label_font.getSize() - 1);
      addMouseListener(new MouseAdapter()
      {
        public void mousePressed(MouseEvent e)
        {
        }

        public void mouseEntered(MouseEvent e) {
          if (isEnabled()) {
            // Cursor 12 is Cursor.HAND_CURSOR; cursorIn is inherited from HyperLink and tells
            // paint which underline colour to use.
            setCursor(Cursor.getPredefinedCursor(12));
            cursorIn = true;
            setForeground(Color.red);
            repaint();
          }
        }

        public void mouseExited(MouseEvent e) {
          if (isEnabled()) {
            setCursor(Cursor.getDefaultCursor());
            cursorIn = false;
            // Leaving restores the blue that displayProperties gives the links.
            setForeground(Color.blue);
            repaint();
          }
        }
      });
    }

    /**
     * Keeps linkText in step with the shown text so getPreferredSize measures the new string.
     */
    public void setText(String string) {
      linkText = string;
      super.setText(linkText);
    }

    /**
     * Minimum equals preferred so layouts never shrink the link below its text width.
     */
    public Dimension getMinimumSize() {
      return getPreferredSize();
    }

    /**
     * Width is the text width and height the line height of linkFont; icon and insets are not
     * counted. The text is drawn in the font set by setFont while the size is measured with
     * linkFont, which both come out one point below the default.
     */
    public Dimension getPreferredSize() {
      Dimension dim = new Dimension(0, 0);

      FontMetrics metrics = getFontMetrics(linkFont);
      dim.width = metrics.stringWidth(linkText);
      dim.height = metrics.getHeight();

      return dim;
    }

    public void paint(Graphics g) {
      super.paint(g);
      Color oldColor = g.getColor();

      Dimension d = getSize();

      // First erases any old underline across the full width in the background colour, then draws
      // the new one only as wide as the text: red while hovered, blue when underLine is set, then
      // restores the caller's colour.
      if ((super.isEnabled()) && (
        (cursorIn) || (underLine))) {
        g.setColor(getBackground());
        g.drawLine(0, d.height - 1, d.width, d.height - 1);

        if (cursorIn)
          g.setColor(Color.red);
        else {
          g.setColor(Color.blue);
        }
        d = getPreferredSize();

        g.drawLine(0, d.height - 1, d.width, d.height - 1);

        g.setColor(oldColor);
      }
    }
  }
}

/*
 * Builds the screen where a user acts on a single workflow task: it shows the task name, the
 * instructions, an editable process description, comments and a choice between complete and unable
 * to complete, next to a change tree and one tab per attached form. The constructor reads whether
 * the task has failure paths, and initPanel then builds every widget. If the task has an
 * "EngChange Revision" attachment, it roots the tree there, adds the form tabs and calls setState
 * so that the controls match the task state. Pressing OK saves the process description, then the
 * comments, and queues a CompleteOperation or FailureOperation. As that operation's listener, the
 * panel locks its buttons in startOperation, and endOperation either closes the owning dialog or
 * refreshes the panel in place.
 */
package com.teamcenter.rac.workflow.commands.checklist;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.open.OpenFormPanel;
import com.teamcenter.rac.common.ExpansionRule;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.common.tcviewer.TCViewerPanel;
import com.teamcenter.rac.ecmanagement.ECMAffectedItems;
import com.teamcenter.rac.kernel.TCAttachmentScope;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentEngineeringChangeType;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTaskState;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.SplitPane;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iTextArea;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.workflow.commands.complete.CompleteOperation;
import com.teamcenter.rac.workflow.commands.failure.FailureOperation;
import com.teamcenter.rac.workflow.common.CommentsPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Acts as an operation listener so that the workflow operations it queues call back startOperation
 * and endOperation. Behaviour differs by whether parent is null: with a dialog it shows OK and
 * Cancel and closes itself when done; without one it shows Apply and refreshes itself.
 */
public class CheckListPanel extends JPanel implements InterfaceAIFOperationListener

{

    private JTextField taskName;

    private iTextArea taskInstructions;

    private iTextArea processDesc;

    /**
     * Last process description known to match the server. updateProcessDescription compares the
     * text area against it to decide whether to write anything.
     */
    private String oldDesc;

    private JRadioButton completeRadioButton;

    private JRadioButton unableToCompleteRadioButton;

    private ButtonGroup completeRadioGroup = new ButtonGroup();

    private JPanel completeRadioPanel = new JPanel();

    /**
     * Stays false if reading "has_failure_paths" fails. It drives only the visibility of the
     * unable-to-complete choice, so without failure paths the user can only complete the task.
     */
    private boolean failurePathPresent = false;

    /**
     * Labelled OK in dialog mode and Apply when embedded. It starts hidden and disabled, and only
     * setState reveals it, and only for a valid performer of a started or failed task.
     */
    private JButton okButton;

    private JButton cancelButton;

    private JButton cutButton = null;

    private JButton copyButton = null;

    private JButton pasteButton = null;

    private JTabbedPane tabbedPane = null;

    private CommentsPanel commentPan = null;

    /**
     * Created only when the task carries an "EngChange Revision" attachment and null otherwise.
     * The cut, copy and paste handlers test it for null before reading a selection.
     */
    private TCTree ECMTree;

    private EventHandler eventHandler;

    /**
     * Like the tree, this exists only when an EngChange Revision was found. setRoot and the tree
     * selection handler both call it, so neither may run before it is created.
     */
    private ECMAffectedItems affectedPanel;

    /**
     * Viewer for whichever component is selected in the tree. It is also given the EngChange
     * Revision at the end of initPanel, which may be null.
     */
    private TCViewerPanel viewComp = null;

    /**
     * Held so that endOperation can detach this listener from it and clear it once the completion
     * finishes.
     */
    private CompleteOperation operation;

    private FailureOperation failureOperation;

    private TCComponentTask task;

    private TCSession session;

    private Registry registry;

    private AIFDesktop desktop = null;

    /**
     * Null when the panel is embedded rather than hosted in a dialog. Every use of cancelButton
     * and disposeDialog is guarded by this check.
     */
    protected AbstractAIFDialog parent;

    /**
     * Registry keys used to look up the header icon and the label texts for the task fields.
     */
    public static final String PERFORM_DO_TASK_ICON_REG_KEY = "performCheckList.ICON";

    public static final String TASK_NAME_LABEL_REG_KEY = "taskNameLabel";

    public static final String TASK_INSTRUCTIONS_LABEL_REG_KEY = "taskInstructionsLabel";

    public static final String DONE_BOX_LABEL_REG_KEY = "doneLabel";

    private static final String CUT_ICON_REG_KEY = "cut.ICON";

    private static final String COPY_ICON_REG_KEY = "copy.ICON";

    private static final String PASTE_ICON_REG_KEY = "paste.ICON";

    private static final String CUT_TIP_REG_KEY = "cut.TIP";

    private static final String COPY_TIP_REG_KEY = "copy.TIP";

    private static final String PASTE_TIP_REG_KEY = "paste.TIP";

    public static final String PROCESS_DESC_LABEL_REG_KEY = "processDescLabel";

    /**
     * Base spacing, used in pixels wherever it feeds Insets or empty borders. The other spacing
     * constants are integer multiples of it, so halfPAD is 2, not 2.5.
     */
    static final int PAD = 5;

    static final int halfPAD = 2;

    static final int doublePAD = PAD * 2;

    static final int triplePAD = PAD * 3;

    static final int quadPAD = PAD * 4;

    static final int quinPAD = PAD * 5;

    static final int noPAD = 0;

    /**
     * The JPanel argument is discarded and null is passed on, so a panel built this way always
     * runs in embedded mode: Apply button, no Cancel, and it refreshes instead of closing.
     */
    public CheckListPanel(AIFDesktop desktop, JPanel parent, TCComponentTask task)

    {

        this(desktop, (AbstractAIFDialog) null, task);

    }

    /**
     * The session and registry must be set before initPanel, which reads both, and the
     * failure-path flag must be read before it because initPanel uses it to set the radio button's
     * visibility.
     */
    public CheckListPanel(AIFDesktop desktop, AbstractAIFDialog parent, TCComponentTask task)

    {

        super(new VerticalLayout(PAD, halfPAD, halfPAD, halfPAD, halfPAD));

        this.parent = parent;

        session = task.getSession();

        registry = Registry.getRegistry(this);

        this.task = task;

        this.desktop = desktop;

        try

        {

            // If this lookup throws, the error is only logged and the panel still builds, with the
            // unable-to-complete option hidden.
            failurePathPresent = this.task.getLogicalProperty("has_failure_paths");

        }

        catch (TCException tce)

        {

            Debug.println(tce.getClass().getName(), tce);

        }

        initPanel();

    }

    /**
     * Returns the first global attachment of the task whose type is exactly "EngChange Revision",
     * or null if there is none or the attachment lookup throws. Only the first match is used, even
     * if several exist.
     */
    private TCComponentItemRevision getEChange(TCComponentTask ptask)

    {

        TCComponentItemRevision eChangeRevision = null;

        TCComponent[] atts;

        try

        {

            // The loop stops at the first match, so attachment order decides which revision roots
            // the tree.
            atts = ptask.getAttachments(TCAttachmentScope.GLOBAL, 1);

            for (int i = 0; i < atts.length; i++)

            {

                if (atts[i].getType().equals("EngChange Revision"))

                {

                    eChangeRevision = (TCComponentItemRevision) atts[i];

                    break;

                }

            }

        }

        catch (TCException tce)

        {

        }

        if (eChangeRevision == null)

        {

            return null;

        }

        return eChangeRevision;

    }

    /**
     * Builds the whole widget tree in one pass. Any exception partway through is shown in a
     * message box, and the panel is left as far as it got.
     */
    private void initPanel()

    {

        try

        {

            // Created before the tree is rooted, because setRoot selects the root node and the
            // selection handler immediately passes that node to this viewer.
            viewComp = new TCViewerPanel();

            JPanel mainPanel;

            JPanel innerPanel = new JPanel(new PropertyLayout());

            JPanel ecmPanel = new JPanel(new BorderLayout());

            TCComponentItemRevision eChangeRevision = getEChange(task);

            JScrollPane ecmSplit;

            if (eChangeRevision != null)

            {

                // Must exist before setRoot below, which calls affectedPanel.resetPanels and
                // triggers the selection handler that calls affectedPanel.setTree.
                affectedPanel = new ECMAffectedItems(null, session);

                ECMTree = new TCTree();

                eventHandler = new EventHandler();

                if (session != null)

                {

                    session.addAIFComponentEventListener(ECMTree);

                }

                // Registered before setRoot so that the automatic selection of the root node
                // already updates the viewer and the affected-items panel.
                ECMTree.addTreeSelectionListener(eventHandler);

                ECMTree.addMouseListener(eventHandler);

                setRoot(eChangeRevision);

                ecmSplit = new JScrollPane(ECMTree);

                ecmSplit.setMinimumSize(new Dimension(0, 0));

            }

            else

            {

                // An empty scroll pane keeps the left column of the split layout in place when
                // there is no change revision to show.
                ecmSplit = new JScrollPane();

            }

            JPanel buttonPanel = new JPanel(new FlowLayout());

            JLabel iconLabel = new JLabel(registry.getImageIcon(PERFORM_DO_TASK_ICON_REG_KEY), JLabel.CENTER);

            JLabel taskNameLabel = new JLabel(registry.getString(TASK_NAME_LABEL_REG_KEY));

            String taskNameValue = task.getName();

            taskName = new JTextField(taskNameValue, 20);

            taskName.setEditable(false);

            JLabel taskInstructionsLabel = new JLabel(registry.getString(TASK_INSTRUCTIONS_LABEL_REG_KEY));

            taskInstructions = new iTextArea(3, 20, 240, false);

            taskInstructions.setLineWrap(true);

            taskInstructions.setWrapStyleWord(true);

            taskInstructions.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, halfPAD));

            taskInstructions.setText(task.getInstructions());

            taskInstructions.setRows(8);

            taskInstructions.setColumns(35);

            taskInstructions.setEditable(false);

            JScrollPane inScroll = new JScrollPane(taskInstructions);

            JPanel scrollingPanel = new JPanel(new GridLayout());

            scrollingPanel.add(inScroll);

            JLabel processDescLabel = new JLabel(registry.getString(PROCESS_DESC_LABEL_REG_KEY));

            // The description shown and compared later comes from the process's instructions,
            // while updateProcessDescription writes edits to its "object_desc" property.
            oldDesc = task.getProcess().getInstructions();

            processDesc = new iTextArea(2, 20, 240, false);

            processDesc.setText(oldDesc);

            processDesc.setLineWrap(true);

            processDesc.setWrapStyleWord(true);

            // Always editable, whatever the task state. The edit is saved only when OK or Apply is
            // pressed, and it is saved before the task operation is queued.
            processDesc.setEditable(true);

            processDesc.setRows(2);

            processDesc.setColumns(35);

            processDesc.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, halfPAD));

            JLabel doneLabel = new JLabel(registry.getString(DONE_BOX_LABEL_REG_KEY));

            // Clicking either choice enables OK, so after the user picks a path the button is
            // usable even if it had been disabled.
            completeRadioButton = new JRadioButton(registry.getString("completeLabel"));

            completeRadioButton.addActionListener(new ActionListener()

            {

                public void actionPerformed(ActionEvent ae)

                {

                    okButton.setEnabled(true);

                }

            });

            // Disabled until setState decides, from the task state and the performer check,
            // whether the user may choose.
            completeRadioButton.setEnabled(false);

            unableToCompleteRadioButton = new JRadioButton(registry.getString("unableToCompleteLabel"));

            // Visibility is fixed here, once. setState only changes whether it is enabled, so a
            // hidden button stays hidden.
            unableToCompleteRadioButton.setVisible(failurePathPresent);

            unableToCompleteRadioButton.addActionListener(new ActionListener()

            {

                public void actionPerformed(ActionEvent ae)

                {

                    okButton.setEnabled(true);

                }

            });

            completeRadioGroup.add(completeRadioButton);

            completeRadioGroup.add(unableToCompleteRadioButton);

            completeRadioPanel.add(completeRadioButton);

            completeRadioPanel.add(unableToCompleteRadioButton);

            JLabel commentLabel = new JLabel(registry.getString("commentLabel"));

            commentPan = new CommentsPanel();

            // Read-only at first. setState makes the comments editable only when a visible,
            // enabled choice exists.
            commentPan.getTextArea().setEditable(false);

            commentPan.getTextArea().setText(task.getStringProperty("comments"));

            // Dialog mode labels the button OK; embedded mode labels it Apply. The mnemonic comes
            // from the first character of the matching registry string.
            if (parent != null)

            {

                okButton = new JButton(registry.getString("ok"));

                okButton.setMnemonic(registry.getString("ok.MNEMONIC").charAt(0));

            }

            else

            {

                okButton = new JButton(registry.getString("apply"));

                okButton.setMnemonic(registry.getString("apply.MNEMONIC").charAt(0));

            }

            // The order matters: if saving the description fails, the handler returns before the
            // comments are saved or any task operation is queued.
            okButton.addActionListener(new ActionListener()

            {

                public void actionPerformed(ActionEvent ae)

                {

                    if (!updateProcessDescription())

                    {

                        return;

                    }

                    startCheckListOperation();

                }

            });

            // Starts disabled and hidden. setState, called at the end of initPanel, is what
            // reveals it for a valid performer.
            okButton.setEnabled(false);

            okButton.setVisible(false);

            buttonPanel.add(okButton);

            // Cancel exists only in dialog mode. Elsewhere cancelButton stays null, which is why
            // every later use checks parent first.
            if (parent != null)

            {

                cancelButton = new JButton(registry.getString("cancel"));

                cancelButton.setMnemonic(registry.getString("cancel.MNEMONIC").charAt(0));

                cancelButton.addActionListener(new ActionListener()

                {

                    public void actionPerformed(ActionEvent ae)

                    {

                        parent.disposeDialog();

                    }

                });

                cancelButton.setEnabled(true);

                cancelButton.setVisible(true);

                buttonPanel.add(cancelButton);

            }

            add("top.nobind.left", iconLabel);

            add("top.bind", new Separator());

            // In each constraint string the leading two numbers pair a label (x.1) with its field
            // (x.2), giving five rows: name, instructions, process description, comments and the
            // completion choice.
            innerPanel.add("1.1.right.top.preferred.preferred", taskNameLabel);

            innerPanel.add("1.2.center.center.preferred.preferred", taskName);

            innerPanel.add("2.1.right.top.preferred.preferred", taskInstructionsLabel);

            innerPanel.add("2.2.center.center.preferred.preferred", scrollingPanel);

            innerPanel.add("3.1.right.top.preferred.preferred", processDescLabel);

            innerPanel.add("3.2.center.center.preferred.preferred", new JScrollPane(processDesc));

            innerPanel.add("4.1.right.top.preferred.preferred", commentLabel);

            innerPanel.add("4.2.center.center.preferred.preferred", commentPan);

            innerPanel.add("5.1.right.top.preferred.preferred", doneLabel);

            innerPanel.add("5.2.center.center.preferred.preferred", completeRadioPanel);

            BorderLayout borderLayout1 = new BorderLayout();

            borderLayout1.setVgap(12);

            mainPanel = new JPanel(borderLayout1);

            buttonPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));

            mainPanel.add("Center", innerPanel);

            mainPanel.add("South", buttonPanel);

            // The left split stacks the cut, copy and paste buttons above the change tree. The
            // main split puts that column to the left of the task form, with its divider at 0.3.
            SplitPane leftSplit = new SplitPane(1);

            leftSplit.setMinimumSize(new Dimension(0, 0));

            leftSplit.setDividerLocation(30);

            leftSplit.setTopComponent(iconButtons());

            leftSplit.setBottomComponent(ecmSplit);

            SplitPane mainSplit = new SplitPane(0);

            mainSplit.setMinimumSize(new Dimension(0, 0));

            mainSplit.setDividerLocation(0.3);

            mainSplit.setLeftComponent(leftSplit);

            mainSplit.setRightComponent(mainPanel);

            tabbedPane = new JTabbedPane(JTabbedPane.TOP);

            tabbedPane.setMinimumSize(new Dimension(0, 0));

            // The task info tab is added first, so it stays the first tab. loadECForms then
            // appends one tab per attached form after it.
            tabbedPane.addTab(registry.getString("taskinfo.LABEL"), null, mainSplit);

            loadECForms();

            tabbedPane.updateUI();

            ecmPanel.add(tabbedPane, BorderLayout.CENTER);

            add("unbound", ecmPanel);

            // Runs only after every control exists, because it touches the radio buttons, OK,
            // Cancel and the comments area.
            setState();

            // Given the revision again here. When there is no revision, the viewer receives null.
            viewComp.setInput(eChangeRevision);

        }

        catch (Exception e)

        {

            Object o = null;

            MessageBox mb = new MessageBox(e);

            mb.setVisible(true);

        }

    }

    /**
     * Builds the row of cut, copy and paste buttons. Each one acts on the change tree's current
     * selection and does nothing while the tree is absent.
     */
    private JPanel iconButtons()

    {

        cutButton = new JButton(registry.getImageIcon(CUT_ICON_REG_KEY));

        cutButton.setToolTipText(registry.getString(CUT_TIP_REG_KEY));

        cutButton.setMargin(new Insets(noPAD, noPAD, noPAD, noPAD));

        cutButton.addActionListener(new ActionListener()

        {

            public void actionPerformed(ActionEvent event)

            {

                AbstractAIFCommand cutcommand;

                // A null selection, including when there is no tree, leaves the button without
                // effect.
                AIFComponentContext[] selectedContexts = ECMTree != null ? ECMTree.getSelectedContexts() : null;

                if (selectedContexts != null)

                {

                    try

                    {

                        // The command class is looked up in the registry under "cutCommand" and
                        // built with the selected contexts and two Boolean flags, then run
                        // modally. Any failure is reported in a message box.
                        cutcommand = (AbstractAIFCommand) registry.newInstanceFor("cutCommand", new Object[]

                        { selectedContexts, Boolean.TRUE, Boolean.FALSE });

                        cutcommand.executeModal();

                    }

                    catch (Exception exception)

                    {

                        new MessageBox(exception).setVisible(true);

                        return;

                    }

                }

            }

        });

        copyButton = new JButton(registry.getImageIcon(COPY_ICON_REG_KEY));

        copyButton.setToolTipText(registry.getString(COPY_TIP_REG_KEY));

        copyButton.setMargin(new Insets(noPAD, noPAD, noPAD, noPAD));

        copyButton.addActionListener(new ActionListener()

        {

            public void actionPerformed(ActionEvent event)

            {

                AbstractAIFCommand copycommand;

                AIFComponentContext[] selectedContexts = ECMTree != null ? ECMTree.getSelectedContexts() : null;

                if (selectedContexts != null)

                {

                    try

                    {

                        copycommand = (AbstractAIFCommand) registry.newInstanceFor("copyCommand", new Object[]

                        { selectedContexts });

                        copycommand.executeModal();

                    }

                    catch (Exception exception)

                    {

                        new MessageBox(exception).setVisible(true);

                        return;

                    }

                }

            }

        });

        pasteButton = new JButton(registry.getImageIcon(PASTE_ICON_REG_KEY));

        pasteButton.setToolTipText(registry.getString(PASTE_TIP_REG_KEY));

        pasteButton.setMargin(new Insets(noPAD, noPAD, noPAD, noPAD));

        pasteButton.addActionListener(new ActionListener()

        {

            public void actionPerformed(ActionEvent event)

            {

                Transferable transferable;

                Object components[];

                InterfaceAIFComponent targets[];

                // Reads the application clipboard rather than the system one. An empty clipboard
                // ends the paste silently.
                transferable = AIFPortal.getClipboard().getContents(this);

                if (transferable == null)

                {

                    return;

                }

                AIFComponentContext[] selectedContexts = ECMTree != null ? ECMTree.getSelectedContexts() : null;

                if (selectedContexts == null || selectedContexts.length == 0)

                {

                    return;

                }

                // Pasting is only allowed into a single selected target

                if (selectedContexts.length > 1)

                {

                    // With two or more nodes selected, the user gets a modal warning and nothing
                    // is pasted.
                    MessageBox mb = new MessageBox(registry.getString("ExtraPseudoFolderPaste.MESSAGE"), registry.getString("ExtraPseudoFolderPaste.TITLE"), 2);

                    mb.setModal(true);

                    mb.setVisible(true);

                    return;

                }

                AbstractAIFCommand pastecommand;

                new Vector();

                java.util.Vector vTransferData;

                try

                {

                    // The clipboard must hold data in the "AIF Vector" flavor, which is a Vector
                    // of components. Any other content throws, and a modal error is shown.
                    vTransferData = (java.util.Vector) transferable.getTransferData(new DataFlavor(Vector.class, "AIF Vector"));

                }

                catch (Exception exception)

                {

                    MessageBox mb = new MessageBox(exception);

                    mb.setModal(true);

                    mb.setVisible(true);

                    return;

                }

                int i = 0;

                // Each clipboard element is cast to TCComponent, so a non-component element would
                // throw a ClassCastException here.
                components = new TCComponent[vTransferData.size()];

                Enumeration e = vTransferData.elements();

                while (e.hasMoreElements())

                {

                    components[i++] = (TCComponent) e.nextElement();

                }

                targets = new InterfaceAIFComponent[1];

                // The single selected node's component becomes the paste target.
                targets[0] = selectedContexts[0].getComponent();

                if (components != null)

                {

                    try

                    {

                        // Uses newInstanceForEx with the target array and two Boolean flags, and
                        // runs it modally. Failures show a message box.
                        pastecommand = (AbstractAIFCommand) registry.newInstanceForEx("pasteCommand", new Object[]

                        {

                        targets, Boolean.TRUE, Boolean.FALSE });

                        pastecommand.executeModal();

                    }

                    catch (Exception exception)

                    {

                        new MessageBox(exception).setVisible(true);

                        return;

                    }

                }

            }

        });

        JPanel iconButtonPanel = new JPanel();

        iconButtonPanel.setLayout(new BoxLayout(iconButtonPanel, BoxLayout.X_AXIS));

        iconButtonPanel.add(cutButton);

        iconButtonPanel.add(Box.createHorizontalStrut(15));

        iconButtonPanel.add(copyButton);

        iconButtonPanel.add(Box.createHorizontalStrut(15));

        iconButtonPanel.add(pasteButton);

        JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));

        panel1.add(iconButtonPanel);

        panel1.setBorder(BorderFactory.createEmptyBorder(0, PAD, PAD, PAD));

        return panel1;

    }

    /**
     * Adds a tab for each form among the task's local attachments, fetched with the argument 3.
     * Any other attachment is skipped. Lookup errors are swallowed, so some or all form tabs may
     * simply not appear.
     */
    public void loadECForms()

    {

        try

        {

            TCComponent attachList[] = task.getAttachments(TCAttachmentScope.LOCAL, 3);

            for (int i = 0; i < attachList.length; i++)

            {

                if (!(attachList[i] instanceof TCComponentForm))

                {

                    continue;

                }

                final TCComponentForm comp = (TCComponentForm) attachList[i];

                final OpenFormPanel _form = new OpenFormPanel(comp)

                {

                    // Overrides the editability of the form. When okToModify is set and a task
                    // exists, the form is editable only if the task is STARTED and
                    // isValidPerformer is true; otherwise the incoming state passes through. If an
                    // exception occurs, it goes to handleException and the incoming state is kept.
                    protected void setRenderingPanelEditable(boolean state)

                    {

                        if (okToModify)

                        {

                            if (task != null)

                            {

                                try

                                {

                                    if (task.getState() == TCTaskState.STARTED)

                                    {

                                        state = task.isValidPerformer();

                                    }

                                    else

                                    {

                                        state = false;

                                    }

                                }

                                catch (Exception e)

                                {

                                    handleException(e);

                                }

                            }

                        }

                        super.setRenderingPanelEditable(state);

                    }

                };

                JPanel dataSet = new JPanel(new BorderLayout());

                dataSet.add("Center", _form);

                // The tab title is the form's string form, so two forms with the same text get
                // tabs with identical titles.
                tabbedPane.add(comp.toString(), dataSet);

            }

        }

        catch (TCException e)

        {

        }

        catch (Exception e)

        {

        }

    }

    /**
     * Roots the change tree at the given component, set up so that it expands into the change
     * folders. It needs ECMTree and affectedPanel to exist, which holds only when initPanel found
     * an EngChange Revision.
     */
    public void setRoot(TCComponent item)

    {

        // The folder names come from the "EngineeringChange" type. If that lookup fails, only the
        // fixed rules added below apply.
        ExpansionRule rule = new ExpansionRule();

        try

        {

            TCComponentEngineeringChangeType ectype = (TCComponentEngineeringChangeType) session.getTypeComponent("EngineeringChange");

            final String ecFolders[] = ectype.getECFolderNames();

            for (int i = 0; i < ecFolders.length; i++)

            {

                rule.addRule("EngChange Revision", ecFolders[i]);

            }

        }

        catch (Exception e)

        {

        }

        // These rules are always added, so a revision's tasks to perform, its structure revisions
        // and its master form expand even when the folder lookup failed.
        rule.addRule("EngChange Revision", "tasks_to_perform");

        rule.addRule("ItemRevision", "structure_revisions");

        rule.addRule("ItemRevision", "IMAN_master_form_rev");

        ECMTree.setExpansionRule(rule);

        // A task argument is replaced by its first global EngChange Revision attachment. If there
        // is none, the task itself becomes the root.
        if (item instanceof TCComponentTask)

        {

            try

            {

                TCComponent atts[] = ((TCComponentTask) item).getAttachments(TCAttachmentScope.GLOBAL, 1);

                for (int i = 0; i < atts.length; i++)

                {

                    if ((atts[i] instanceof TCComponentItemRevision) && (atts[i].getType().equals("EngChange Revision")))

                    {

                        item = atts[i];

                        break;

                    }

                }

            }

            catch (Exception tcexception)

            {

                MessageBox mb = new MessageBox(tcexception);

                mb.setVisible(true);

            }

        }

        // An item is replaced by its latest revision, so the tree shows a revision rather than the
        // item. If that lookup fails, the item itself stays as the root.
        if (item instanceof TCComponentItem)

        {

            try

            {

                item = ((TCComponentItem) item).getLatestItemRevision();

            }

            catch (Exception e)

            {

                MessageBox mb = new MessageBox(e);

                mb.setVisible(true);

            }

        }

        TCTreeNode rootNode = new TCTreeNode(item);

        ECMTree.setRoot(rootNode);

        TreePath[] paths = new TreePath[1];

        paths[0] = rootNode.getTreePath();

        ECMTree.expand(paths[0]);

        // Selecting row 0 selects the root, which fires the selection handler to load the root
        // into the viewer and affected-items panel.
        ECMTree.setSelectionInterval(0, 0);

        affectedPanel.resetPanels();

    }

    /**
     * Focus goes to the complete choice when it is usable, otherwise to Cancel in dialog mode.
     * When embedded with the choice disabled, focus is left unchanged.
     */
    public void setFocus()

    {

        if (completeRadioButton.isEnabled())

        {

            completeRadioButton.requestFocus();

        }

        else if (parent != null)

        {

            cancelButton.requestFocus();

        }

    }

    /**
     * Maps the task state to the controls. Only a STARTED or FAILED task whose isValidPerformer is
     * true gets enabled choices and a visible, enabled OK. Every other case disables the choices
     * and hides OK.
     */
    public void setState()

    {

        try

        {

            TCTaskState taskState = task.getState();

            // For example, a started task with a valid performer clears any earlier complete
            // selection, enables both choices and shows OK, leaving the user to pick a path.
            if (taskState == TCTaskState.STARTED)

            {

                completeRadioButton.setSelected(false);

                if (task.isValidPerformer())

                {

                    completeRadioButton.setEnabled(true);

                    unableToCompleteRadioButton.setEnabled(true);

                    okButton.setEnabled(true);

                    okButton.setVisible(true);

                }

                else

                {

                    completeRadioButton.setEnabled(false);

                    unableToCompleteRadioButton.setEnabled(false);

                    okButton.setVisible(false);

                }

            }

            else if (taskState == TCTaskState.FAILED)

            {

                // A failed task starts with unable to complete preselected. A valid performer can
                // still switch to complete and resubmit.
                completeRadioButton.setSelected(false);

                unableToCompleteRadioButton.setSelected(true);

                if (task.isValidPerformer())

                {

                    completeRadioButton.setEnabled(true);

                    unableToCompleteRadioButton.setEnabled(true);

                    okButton.setEnabled(true);

                    okButton.setVisible(true);

                }

                else

                {

                    completeRadioButton.setEnabled(false);

                    unableToCompleteRadioButton.setEnabled(false);

                    okButton.setVisible(false);

                }

            }

            else

            {

                // Any state other than STARTED or FAILED is shown read-only. A completed task
                // keeps complete selected as a record of its outcome.
                completeRadioButton.setEnabled(false);

                unableToCompleteRadioButton.setEnabled(false);

                okButton.setVisible(false);

                if (taskState == TCTaskState.COMPLETED)

                {

                    completeRadioButton.setSelected(true);

                }

                else if (taskState == TCTaskState.FAILED)

                {

                    unableToCompleteRadioButton.setSelected(true);

                }

                else

                {

                    completeRadioButton.setSelected(false);

                    unableToCompleteRadioButton.setSelected(false);

                }

            }

            // The comments are editable only if some choice is both visible and enabled. For
            // example, for a valid performer on a started task without failure paths, the complete
            // choice alone qualifies.
            commentPan.getTextArea().setEditable((completeRadioButton.isVisible() && completeRadioButton.isEnabled()) || (unableToCompleteRadioButton.isVisible() && unableToCompleteRadioButton.isEnabled()) ? true : false);

            if (parent != null)

            {

                cancelButton.setEnabled(true);

            }

        }

        catch (Exception e)

        {

            Object o = null;

            MessageBox mb = new MessageBox(e);

            mb.setVisible(true);

        }

    }

    /**
     * Called when a queued operation starts. It locks OK, and Cancel in dialog mode, so that no
     * second submission can start while one is running.
     */
    public void startOperation(String s)

    {

        if (parent != null)

        {

            cancelButton.setEnabled(false);

        }

        okButton.setEnabled(false);

        revalidate();

        repaint();

    }

    /**
     * Releases the completion operation's listener and reference. It then either closes the
     * dialog, or in embedded mode recomputes the controls from the task's new state and restores
     * focus.
     */
    public void endOperation()

    {

        if (operation != null)

        {

            operation.removeOperationListener(this);

            operation = null;

        }

        if (parent != null)

        {

            parent.disposeDialog();

        }

        else

        {

            setState();

            setFocus();

            revalidate();

            repaint();

        }

    }

    /**
     * Saves the comments to the task, then queues the operation for the chosen path. If no choice
     * is selected, nothing is queued. Each failure shows a message box and stops the method.
     */
    private void startCheckListOperation()

    {

        try

        {

            // The comments are written before the operation is queued, and the same text is also
            // passed to the operation. If this write fails, no operation is started.
            task.setStringProperty("comments", commentPan.getComments());

        }

        catch (Exception e)

        {

            Object o = null;

            MessageBox mb = new MessageBox(e);

            mb.setVisible(true);

            return;

        }

        if (completeRadioButton.isSelected())

        {

            try

            {

                operation = new CompleteOperation(desktop, new TCComponentTask[]

                { task }, commentPan.getComments());

                // Registering first means the session's handling of the queued operation can reach
                // startOperation and endOperation on this panel.
                operation.addOperationListener(this);

                session.queueOperation(operation);

            }

            catch (Exception e)

            {

                Object o = null;

                MessageBox mb = new MessageBox(e);

                mb.setVisible(true);

                return;

            }

        }

        else if (unableToCompleteRadioButton.isSelected())

        {

            try

            {

                // Same pattern for the failure path: the FailureOperation gets the same comments
                // and this panel as its listener.
                failureOperation = new FailureOperation(desktop, new TCComponentTask[]

                { task }, commentPan.getComments());

                failureOperation.addOperationListener(this);

                session.queueOperation(failureOperation);

            }

            catch (Exception e)

            {

                Object o = null;

                MessageBox mb = new MessageBox(e);

                mb.setVisible(true);

                return;

            }

        }

    }

    /**
     * Writes the process description only when it differs from the last known value, and returns
     * false only if the write throws. The OK handler relies on that to abort.
     */
    private boolean updateProcessDescription()

    {

        try

        {

            String currentDesc = processDesc.getText();

            // With no earlier description, any non-null text is written. For example, old null and
            // text "Draft" writes "Draft", but oldDesc is not updated on this path.
            if (oldDesc == null)

            {

                if (currentDesc == null)

                {

                    return true;

                }

                else

                {

                    task.getProcess().setStringProperty("object_desc", currentDesc);

                }

            }

            else if (!oldDesc.equals(currentDesc))

            {

                // For example, old "Review" and text "Review 2" writes "Review 2" and records it,
                // so a second press with no change writes nothing.
                task.getProcess().setStringProperty("object_desc", currentDesc);

                oldDesc = currentDesc;

            }

            return true;

        }

        catch (Exception e)

        {

            // The error is posted against the owning dialog, which is null when embedded.
            // Returning false keeps the task operation from being queued.
            MessageBox.post(parent, e);

            return false;

        }

    }

    /**
     * Connects the tree to the detail views: a tree selection drives the affected-items panel and
     * the viewer. It is registered on the tree as both a selection listener and a mouse listener.
     */
    private class EventHandler extends MouseAdapter implements TreeSelectionListener, ListSelectionListener

    {

        /**
         * Mouse presses on the tree are accepted but have no effect.
         */
        public synchronized void mousePressed(MouseEvent event)

        {

        }

        /**
         * Only the first selected node is used, so with several nodes selected, the viewer and the
         * affected-items panel both show the first one.
         */
        public void valueChanged(TreeSelectionEvent event)

        {

            AIFTreeNode selectNodes[] = ECMTree.getSelectedNodes();

            if (selectNodes != null && selectNodes.length > 0)

            {

                TCComponent comp = (TCComponent) selectNodes[0].getComponent();

                affectedPanel.setTree(null, comp);

                viewComp.setInput(comp);

            }

        }

        /**
         * List selection changes are accepted and ignored.
         */
        public void valueChanged(ListSelectionEvent event)

        {

        }

    }

}

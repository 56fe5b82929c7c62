/*
 * Shows a dialog that lists component contexts as rows, optionally waits for a Yes confirmation,
 * then runs operations on the rows in a background job and marks each row with an in-progress,
 * success or error icon. setTCComponents builds the rows: the shared objects list holds one entry
 * per row, infoPanel holds the matching panels, and a stored panel index links them. Showing the
 * dialog, or pressing Yes, schedules a job that calls startProcess, which runs rows one by one or
 * grouped by parent in chunks through execute. execute gathers operations from the getOperations
 * hooks, and runOperations runs them through the operation service and maps component uids to
 * exceptions.
 */
package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCExceptionPartial;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.HyperLink;
import com.teamcenter.rac.util.MLabel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Subclasses supply the registry through getReg and the work through the getOperations hooks.
 * setTCComponents must run before the dialog is shown, because setVisible starts the operation
 * only once the rows exist.
 */
public abstract class AbstractProgressDialog extends AbstractAIFDialog {
    
    /**
     * In startProcess, a chunk size below this value is replaced by 1, so batching only happens
     * for sizes of at least 20. If getChunkNumber returns 10, rows run one at a time; if it
     * returns 25, children of one parent are sent in groups of 25.
     */
    protected static final int MINIMUM_CHUNK_NUMBER = 20;
    
    /**
     * One Object[4] per row, addressed by COMPCONTEXT, STATUSBUTTON, EXCEPTION and PANELINDEX. Row
     * order is the order returned by sortAIFComponentArray, and askIndex, getButton and the other
     * row accessors all index into this list.
     */
    protected List<Object[]> objects;
    /**
     * The getSucessComponents methods compare a row's button icon to this field by reference, so
     * replacing it after rows have been marked changes which rows count as successes.
     */
    protected ImageIcon successIcon;
    protected ImageIcon errorIcon;
    /**
     * Shown while a row is being processed; set by setRowStatus with INPROGRESS.
     */
    private ImageIcon m_inprogressIcon;

    protected JLabel commandIconLabel;

    /**
     * The placeholder text set here is meant to be replaced through setConfirmationText or
     * setConfirmationTextBold.
     */
    private MLabel m_confirmationLabel;

    /**
     * Shown or hidden by setShowDetails; resizeDialog sizes its viewport to the full height of
     * infoPanel.
     */
    private JScrollPane m_scroller;

    /**
     * Holds one panel per row, plus a header panel for each parent when parent rows are shown.
     * Panel positions can therefore run ahead of row positions, which is why each row stores its
     * own panel index.
     */
    protected JPanel infoPanel;
    protected JPanel parentPanel;


    /**
     * Yes and No appear only while confirmation is required; Stop appears while processing runs,
     * and OK once it has finished.
     */
    protected JButton yesButton;
    protected JButton noButton;
    protected JButton exploreButton;
    protected JPanel confirmationMessageExploreButtonPanel;
    // To be used for the Recursive Delete feature
    private JButton m_recursiveDeleteButton;
    /**
     * Set by the recursive delete button. While it is true, sortAIFComponentArray keeps the input
     * order and startProcess runs each row on its own.
     */
    private boolean m_recursiveDeleteFlag = false;

    /**
     * When true, the components are processed one by one in their given
     * order instead of being grouped by parent.
     */
    private boolean m_disallowParentBasedReorder = false;
    protected JButton m_cancelButton;
    protected JButton stopButton;
    protected JButton okButton;

    /**
     * While true, setVisible does not start the operation; the Yes button starts it instead.
     */
    private boolean m_confirmationRequired;
    /**
     * Set by Stop and read only by the grouped loop in startProcess, before each chunk. It also
     * makes successfulCompletion report false.
     */
    private boolean m_abortOperation;
    /**
     * Set at the start of every chunk iteration, before the abort check, so it is already true on
     * the iteration that first sees the abort.
     */
    private boolean m_someObjectsProcessedBeforeAbort;
    /**
     * When false, a chunk that finishes without any error has its row panel hidden instead of
     * being marked with the success icon.
     */
    private boolean m_displaySuccessComponents;

    /**
     * When true, rows that have a parent get a header row for that parent; it must be set before
     * setTCComponents to affect the layout.
     */
    protected boolean showParentFlag = true;
    protected Frame theParent;
    protected JPanel additionalInfoPanel;
    
    /**
     * Set once the components have been laid out; the operation is started
     * on show only after that.
     */
    protected boolean dialogConstructionCompleteFlag = false;

    /**
     * An empty, hidden placeholder until setDetailPanel replaces the field.
     */
    private JPanel m_detailPanel;


    /**
     * Its maximum is the number of panels in infoPanel and its value is a row index, so the bar
     * reaches its end only through the final step of startProcess.
     */
    protected JProgressBar progressBar;
    private HyperLink m_moreButton;
    private HyperLink m_lessButton;
    /**
     * Read by run to decide whether to show the dialog at all.
     */
    private boolean m_showDialog = true;
    /**
     * Recorded on setVisible(true); runOperations asks the operation service whether this is an
     * operation thread to choose between running an operation directly or queueing it and waiting.
     */
    private Thread m_dialogThread;
    /**
     * Created afresh by each execute call and set to null when runOperations ends or fails, so
     * addOperation works only while a getOperations hook is running.
     */
    private List<AbstractAIFOperation> m_operations;
    /**
     * Initial icon on every status button before the row is processed.
     */
    private ImageIcon m_blankIcon;

    /**
     * Constant for the successful message.
     */
    private static final String SUCCESSMSG = "Success";

    /**
     * Status codes passed to setRowStatus; any value other than INPROGRESS or SUCCESS shows the
     * error icon.
     */
    protected static final int INPROGRESS = 1;
    protected static final int SUCCESS = 2;
    protected static final int FAILURE = 3;

    // Indexes into each row's Object[] entry
    protected static final int COMPCONTEXT = 0;
    protected static final int STATUSBUTTON = 1;
    protected static final int EXCEPTION = 2;
    /**
     * Holds an Integer that getPanelIndex reads back by parsing its string form.
     */
    protected static final int PANELINDEX = 3;

    /**
     * -1 means not chosen yet; startProcess fills it from getChunkNumber on its first grouped run
     * and keeps it for later runs. processException and processExceptionPartial also use it to
     * bound the rows of the current chunk.
     */
    protected int chunk = -1;
    
    
    /**
     * The originally set contexts; later calls may append to them.
     */
    protected AIFComponentContext[] originalCompContext;

    /**
     * Rows are built from this array; it is either originalCompContext itself or
     * originalCompContext followed by the contexts passed in the latest non-original call.
     */
    protected AIFComponentContext[] compContextArray;

    /**
     * The cookie key is combined with the concrete class name, so each subclass remembers its own
     * More/Less choice.
     */
    private static final String PROGRESSDLG_COOKIE = "ProgressDialog";
    private static final String SHOW_INFO_PANEL_COOKIE_KEY = "ShowDetails";

	private static final Logger logger = Logger.getLogger(AbstractProgressDialog.class);

    /**
     * The rule conflicts only with itself. Because the field is static, jobs scheduled by
     * startOperation from any instance of the dialog run one after another and never at the same
     * time.
     */
    private static final ISchedulingRule progressJobRule = new ISchedulingRule() {
        public boolean contains(ISchedulingRule rule) {
            if (rule == this) {
                return true;
            }
            return false;
        }

        public boolean isConflicting(ISchedulingRule rule) {
            if (rule == this) {
                return true;
            }
            return false;
        }
    };
    /**
     * Non-null only while the job runs; runOperations reports one unit of work per operation to
     * it.
     */
    private IProgressMonitor m_monitor;
    /**
     * Ensures setVisible starts the operation at most once per dialog.
     */
    private boolean m_operationStarted = false;

    public AbstractProgressDialog() {
        super(true);
        initialize();
    }

    public AbstractProgressDialog(Frame theParent) {
        super(theParent, true);
        this.theParent = theParent;
        initialize();
    }

    /**
     * The owner frame is taken from the parent dialog's container when that is a Frame, otherwise
     * from the active desktop.
     */
    public AbstractProgressDialog(Dialog theDialog) {
        super(theDialog, true);
        Container container = theDialog.getParent();
        if (container instanceof Frame) {
            theParent = (Frame) container;
        } else {
            theParent = AIFDesktop.getActiveDesktop().getFrame();
        }
        initialize();
    }

    /**
     * Called from initialize, and so from the constructor, before any subclass field initializers
     * have run; an override must not depend on subclass instance fields.
     */
    protected abstract Registry getReg();


    /**
     * Initializes the dialog. Called from the constructor
     */
    protected void initialize() {
        m_recursiveDeleteFlag = false;

        // Every status button starts with this icon, and setRowStatus later replaces it.
        m_blankIcon = getReg().getImageIcon("blank.ICON");
        setTitle(getReg().getString("command.TITLE"));

        // A fresh list; setTCComponents clears and refills it.
        objects = new ArrayList<Object[]>();

        m_abortOperation = false;
        m_someObjectsProcessedBeforeAbort = false;

        parentPanel = new JPanel(new VerticalLayout(4, 2, 2, 2, 2));

        // button panel
        JPanel buttonPanel = new JPanel(new ButtonLayout());

        // detail panel
        infoPanel = new JPanel(new VerticalLayout(2, 2, 2, 2, 2));

        m_moreButton = new HyperLink(getReg().getString("more"));
        m_moreButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                // Any nonzero argument makes resizeDialog run; -1 asks for one pixel less than the
                // info panel height before the minimum-height and screen-height limits are
                // applied.
                resizeDialog(-1);
                setShowDetails(true);
            }
        });

        m_lessButton = new HyperLink(getReg().getString("less"));
        m_lessButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                setShowDetails(false);
            }
        });

        m_detailPanel = new JPanel();
        m_detailPanel.setVisible(false);

        commandIconLabel = new JLabel(getReg().getImageIcon("defaultCommand.ICON"));

        parentPanel.add("top.nobind.left", commandIconLabel);
        parentPanel.add("top.bind", new Separator());

        additionalInfoPanel = new JPanel();
        parentPanel.add("top.bind", additionalInfoPanel);
        additionalInfoPanel.setVisible(false);

        // Replaced by setConfirmationText before the dialog is used.
        m_confirmationLabel = new MLabel("Deleting Objects ...");
        m_confirmationLabel.setTextAlignment(0);
        exploreButton = new JButton(getReg().getImageIcon("explore.ICON"));
        exploreButton.setMargin(new Insets(0, 0, 0, 0));
        exploreButton.setFocusPainted(false);
        exploreButton.setToolTipText(getReg().getString("explore.TIP"));

        // To be used for the Recursive Delete feature
        m_recursiveDeleteButton = new JButton(getReg().getImageIcon("recursiveDelete.ICON"));
        m_recursiveDeleteButton.setMargin(new Insets(0, 0, 0, 0));
        m_recursiveDeleteButton.setFocusPainted(false);
        m_recursiveDeleteButton.setToolTipText(getReg().getString("delete.TIP"));

        confirmationMessageExploreButtonPanel = new JPanel(new HorizontalLayout());
        confirmationMessageExploreButtonPanel.add("left.bind", m_confirmationLabel);
        confirmationMessageExploreButtonPanel.add("right.bind", m_recursiveDeleteButton);
        confirmationMessageExploreButtonPanel.add("right.bind", exploreButton);
        parentPanel.add("top.bind.left.top", confirmationMessageExploreButtonPanel);

        progressBar = new JProgressBar();
        parentPanel.add("top", progressBar);
        parentPanel.add("top.nobind.right", m_moreButton);
        parentPanel.add("top.nobind.right", m_lessButton);

        m_scroller = new JScrollPane();
        m_scroller.getViewport().add(infoPanel);

        parentPanel.add("unbound.bind.center.top", m_scroller);

        // The saved detail state is read per concrete class and defaults to showing details.
        // setShowDetails stores the value only while the dialog is showing, so this call does not
        // write the cookie back.
        setShowDetails(Boolean.valueOf(Utilities.getCookie(PROGRESSDLG_COOKIE,
                getClass().getName() + "." + SHOW_INFO_PANEL_COOKIE_KEY, true)));

        yesButton = new JButton(getReg().getString("yes"));
        yesButton.setVisible(false);
        // The registry value must not be empty, since its first character becomes the mnemonic.
        yesButton.setMnemonic(getReg().getString("yes.MNEMONIC").charAt(0));
        yesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                setConfirmationText("");
                // Result 0 records Yes for callers that read dialogResultId after the dialog
                // closes; the job is then scheduled without waiting for it.
                dialogResultId = 0;
                // Start the process
                startOperation();
            }
        });

        exploreButton.setVisible(false);
        exploreButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                explore();
            }
        });
        m_recursiveDeleteButton.setVisible(false);

        m_recursiveDeleteButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // The flag is set before the hook runs, so any rows rebuilt or processed from the
                // hook keep their input order and run one at a time.
                m_recursiveDeleteFlag = true;
                recursiveDelete();
            }

        });
        noButton = new JButton(getReg().getString("no"));

        noButton.setVisible(false);
        noButton.setMnemonic(getReg().getString("no.MNEMONIC").charAt(0));
        // Two listeners: one disposes the dialog and the other records result 1 for No.
        noButton.addActionListener(new IC_DisposeActionListener());
        noButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                dialogResultId = 1;
            }
        });

        stopButton = new JButton(getReg().getString("stop"));
        stopButton.setVisible(false);
        stopButton.setMnemonic(getReg().getString("stop.MNEMONIC").charAt(0));
        // Stop does not interrupt the running operation. The grouped loop sees the flag before its
        // next chunk, the label tells the user an abort is pending, and property listeners are
        // notified.
        stopButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                stopButton.setText(getReg().getString("aborting"));
                m_abortOperation = true;
                startPropertyChange();
            }
        });

        m_cancelButton = new JButton(getReg().getString("cancel"));
        m_cancelButton.setVisible(false);
        m_cancelButton.setMnemonic(getReg().getString("cancel.MNEMONIC").charAt(0));
        m_cancelButton.addActionListener(new IC_DisposeActionListener());

        okButton = new JButton(getReg().getString("ok"));
        okButton.setVisible(false);
        okButton.setMnemonic(getReg().getString("ok.MNEMONIC").charAt(0));
        okButton.addActionListener(new IC_DisposeActionListener());

        // Handling case when window gets closed using the window menu.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // With the default close action turned off, closing the window presses Stop while
        // processing runs and Cancel otherwise, and Cancel disposes the dialog.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent windowevent) {
                if (stopButton.isVisible()) {
                    stopButton.doClick();
                } else {
                    m_cancelButton.doClick();
                }
            }
        });

        // put all of the buttons into the button panel
        buttonPanel.add(yesButton);
        buttonPanel.add(noButton);
        buttonPanel.add(m_cancelButton);
        buttonPanel.add(stopButton);
        buttonPanel.add(okButton);

        parentPanel.add("bottom.bind.center.top", buttonPanel);
        parentPanel.add("bottom.bind", new Separator());
        // The detail panel sits below the separator and stays hidden unless setDetailPanel is
        // used.
        parentPanel.add("bottom.bind.center.top", m_detailPanel);

        // These icons are compared by reference elsewhere, so the same instances must be used when
        // rows are marked and when results are read.
        errorIcon = getReg().getImageIcon("defaultError.ICON");
        successIcon = getReg().getImageIcon("defaultSuccess.ICON");
        m_inprogressIcon = getReg().getImageIcon("defaultInprogress.ICON");

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add("Center", parentPanel);
    }

    public void enableYesButton(boolean flag) {
        yesButton.setEnabled(flag);
    }

    /**
     * Shows or hides the row list and swaps which of the More and Less links is visible. The
     * choice is stored in the cookie only when the dialog is already on screen.
     */
    public void setShowDetails(boolean flag) {
        m_scroller.setVisible(flag);
        m_moreButton.setVisible(!flag);
        m_lessButton.setVisible(flag);

        validate();
        repaint();
        String s = getClass().getName();
        if (isShowing()) {
            Utilities.setCookie(PROGRESSDLG_COOKIE, true, s + "." + SHOW_INFO_PANEL_COOKIE_KEY, String.valueOf(flag));
        }
    }


    public void startPropertyChange() {
        // Both values are null, and Component only suppresses the event when both values are
        // non-null and equal, so listeners always receive it.
        firePropertyChange("Tc Stop Operation", null, null);
    }

    /**
     * true sets up the confirm state (Yes and No only, with focus on Yes) and stops setVisible
     * from starting the job; false shows only Stop and lets setVisible start the job.
     */
    public void setConfirmationFlag(boolean flag) {
        if (flag) {
            m_confirmationRequired = true;
            yesButton.setVisible(true);
            yesButton.requestFocusInWindow();
            noButton.setVisible(true);
            exploreButton.setVisible(false);
            stopButton.setVisible(false);
            m_cancelButton.setVisible(false);
            okButton.setVisible(false);
        } else {
            m_confirmationRequired = false;
            yesButton.setVisible(false);
            noButton.setVisible(false);
            exploreButton.setVisible(false);
            stopButton.setVisible(true);
            stopButton.requestFocusInWindow();
            m_cancelButton.setVisible(false);
            okButton.setVisible(false);
        }
    }

    /**
     * Must be set before processing, since startProcess reads it after each chunk.
     */
    public void setDisplaySuccessComponents(boolean flag) {
        m_displaySuccessComponents = flag;
    }


    public void setCommandIcon(ImageIcon icon) {
        commandIconLabel.setIcon(icon);
    }

    public void setConfirmationText(String message) {
        m_confirmationLabel.setText(message);
    }
    
    public void setConfirmationTextBold(String s)
    {
        // Keeps the current font family and size and changes only the style to bold.
        Font font = new Font(m_confirmationLabel.getFont().getFontName(), Font.BOLD, m_confirmationLabel.getFont().getSize());
        m_confirmationLabel.setFont(font);
        m_confirmationLabel.setText(s);
    }

    public void setSuccessIcon(ImageIcon icon) {
        // Set this before any row is marked; rows marked with the previous icon will not count as
        // successes.
        successIcon = icon;
    }

    public void setShowParentFlag(boolean flag) {
        showParentFlag = flag;
    }

    public boolean getAbortOperationFlag() {
        return m_abortOperation;
    }

    public boolean getSomeObjectsProcessedBeforeAbortFlag() {
        return m_someObjectsProcessedBeforeAbort;
    }

    /*
     * Return the addtional panel
     */
    public JPanel getAdditionalInfoPanel() {
        // Returns whichever panel the field holds now, so after setAdditionalInfoPanel this is the
        // caller's panel.
        return additionalInfoPanel;
    }
    
    /*
     * Return the detail panel
     */
    public JPanel getDetailPanel() {
        return m_detailPanel;
    }

    public void setAdditionalInfoPanel(JPanel panel) {
        // Only the field is replaced and made visible; this method adds the panel to no container.
        // resizeDialog uses its height as extra space.
        additionalInfoPanel = panel;
        additionalInfoPanel.setVisible(true);
    }

    public void setDetailPanel(JPanel panel) {
        // Like setAdditionalInfoPanel, this only replaces the field and makes the panel visible;
        // the panel is not added to the layout here.
        m_detailPanel = panel;
        m_detailPanel.setVisible(true);
    }

  /**
   * Returns the successful AIFComponentContext.
   *
   * @return Components that were successfully processed.
   */
  public AIFComponentContext[] getSucessComponentContexts() {
    // A row counts only if its button currently shows successIcon, compared by reference.
    // setRowStatus applies icons later through a queued task, so a call made before those tasks
    // run can miss rows.
    List  list  = new ArrayList(objects.size());
    for (Object[] objArr : objects)
    {
      if (((JButton)objArr[STATUSBUTTON]).getIcon() == successIcon) {
        list.add(((AIFComponentContext)(objArr[COMPCONTEXT])));
      }
    }

    AIFComponentContext[] compArray = new AIFComponentContext[list.size()];
    compArray = (AIFComponentContext[])  list.toArray(compArray);

    return compArray;
  }
  
  /**
   * Returns the successful TCComponents.
   *
   * @return Components that were successfully processed.
   */
  public TCComponent[] getSucessComponents() {
    // Same icon test as getSucessComponentContexts, but returns each row's component cast to
    // TCComponent.
    List list = new ArrayList(objects.size());
    for (Object[] objArr : objects) {
      if (((JButton)objArr[STATUSBUTTON]).getIcon() == successIcon) {
        list.add((TCComponent) ((AIFComponentContext)(objArr[COMPCONTEXT])).getComponent());
      }
    }

    TCComponent[] compArray = new TCComponent[list.size()];
    compArray = (TCComponent[]) list.toArray(compArray);

    return compArray;
  }

    public List<TCComponent> getErrorComponents() {
        // Uses the EXCEPTION slot, not the icons, so it includes rows flagged at build time by an
        // "ERROR: " context and rows whose failure icon is not yet painted.
        List<TCComponent> list = new ArrayList<TCComponent>(objects.size());
        for (Object[] objArr : objects) {
            if (objArr[EXCEPTION] != null) {
                list.add(((TCComponent) ((AIFComponentContext) (objArr[COMPCONTEXT])).getComponent()));
            }
        }
        return list;
    }

    /**
     * Sets the components that are to be displayed in the table.
     * 
     * @param context
     */
    public void setTCComponents(AIFComponentContext[] context) {
        // Treats the contexts as the original set, replacing any earlier original and appended
        // ones.
        setTCComponents(context, true);
    }

    public void setTCComponents(AIFComponentContext[] context, boolean isOriginalCompContext) {

        // Clear part
        if (objects == null) {
            objects = new ArrayList<Object[]>();
        } else {
            objects.clear();
        }
        // An appended set is always added to the original set and not to the previous result. With
        // original [A, B], appending [C] gives [A, B, C]; a later append of [D] gives [A, B, D].
        if (isOriginalCompContext) {
            originalCompContext = context;
            compContextArray = originalCompContext;
        } else {
            List list = new ArrayList();
            if (originalCompContext != null) {
                list.addAll(Arrays.asList(originalCompContext));
            }
            if (context != null) {
                list.addAll(Arrays.asList(context));
            }
            compContextArray = (AIFComponentContext[]) list.toArray(new AIFComponentContext[list.size()]);
        }

        infoPanel.removeAll();
        List list = sortAIFComponentArray(compContextArray);
        // Measured before the new panels are laid out; resizeDialog skips resizing when this is 0.
        // A 400-pixel dialog with a 150-pixel info panel gives 250.
        int heightIncrement = getHeight() - infoPanel.getHeight();
        // Parents that already have a header row; a parent is added again for each child, but the
        // contains test makes repeats harmless.
        List<TCComponent> list1 = new ArrayList<TCComponent>();
        int panelIndx = 0;
        for (int compIndex = 0; compIndex < list.size(); compIndex++) {
            AIFComponentContext compContext = (AIFComponentContext) list.get(compIndex);
            TCComponent parentTc = (TCComponent) compContext.getParentComponent();
            TCComponent theTarget = (TCComponent) compContext.getComponent();

            // The row entry is added before its panel is built, so compIndex is also this row's
            // position in objects.
            Object[] objectArr = new Object[4];
            objectArr[COMPCONTEXT] = compContext;
            objectArr[EXCEPTION] = null;
            objects.add(objectArr);

            if (showParentFlag && parentTc != null) {
                // The first child under a parent adds a header panel and a child panel. The
                // header's button is stored first and then replaced by the child's, so the row
                // keeps the child's button and panel index. Example: the first child of P gets
                // panels 0 (header) and 1, so row 0 maps to panel 1; the next child of P maps to
                // panel 2.
                if (!list1.contains(parentTc)) {
                    JPanel parentPanel = new JPanel();
                    parentPanel.setLayout(new HorizontalLayout(5));
                    String targetText = parentTc.toString();
                    parentPanel.add("left.bind.left", new JLabel(targetText, TCTypeRenderer.getIcon(parentTc, false), 0));
                    JButton jbutton = new JButton(m_blankIcon);
                    jbutton.setBorderPainted(false);
                    jbutton.setFocusPainted(false);
                    jbutton.setMargin(new Insets(0, 0, 0, 0));

                    parentPanel.add("right.bind.center.center", jbutton);
                    objectArr[STATUSBUTTON] = jbutton;
                    objectArr[PANELINDEX] = panelIndx++;
                    infoPanel.add("top", parentPanel);

                    // Row for the child object
                    JPanel childPanel = new JPanel();

                    childPanel.setLayout(new HorizontalLayout(5, 20, 2, 2, 2));

                    targetText = theTarget.toString();
                    JComponent childObject = new JLabel(targetText, TCTypeRenderer.getIcon(theTarget, false), 0);

                    childPanel.add("left.bind.left", childObject);
                    JButton childButton = new JButton(m_blankIcon);
                    childButton.setBorderPainted(false);
                    childButton.setFocusPainted(false);
                    childButton.setMargin(new Insets(0, 0, 0, 0));

                    childPanel.add("right.bind.center.center", childButton);
                    // Add this button to Total objectArr [] on AIFComponentContext
                    objectArr[STATUSBUTTON] = childButton;
                    objectArr[PANELINDEX] = panelIndx++;
                    infoPanel.add("top", childPanel);
                } else {
                    // Later children of a parent already shown get only their own indented row.
                    JPanel childPanel = new JPanel();
                    childPanel.setLayout(new HorizontalLayout(5, 20, 2, 2, 2));
                    String targetText = theTarget.toString();
                    JComponent childObject = new JLabel(targetText, TCTypeRenderer.getIcon(theTarget, false), 0);
                    childPanel.add("left.bind.left", childObject);
                    JButton childButton = new JButton(m_blankIcon);
                    childButton.setBorderPainted(false);
                    childButton.setFocusPainted(false);
                    childButton.setMargin(new Insets(0, 0, 0, 0));
                    childPanel.add("right.bind.center.center", childButton);
                    // Add this button to Total objectArr [] on AIFComponentContext
                    objectArr[STATUSBUTTON] = childButton;
                    objectArr[PANELINDEX] = panelIndx++;
                    infoPanel.add("top", childPanel);
                }
                list1.add(parentTc);

            } else {
                // Rows without a parent, or all rows when showParentFlag is false, get a single
                // unindented panel.
                JPanel parentPanel = new JPanel();
                parentPanel.setLayout(new HorizontalLayout(5, 0, 0, 0, 0));
                String targetText = theTarget.toString();
                JComponent parentObject = new JLabel(targetText, TCTypeRenderer.getIcon(theTarget, false), 0);
                // With the "delete" debug switch on, the label actually added shows the runtime
                // class before the object text.
                if (Debug.isOn("delete")) {
                    String type = theTarget.getClass().toString();
                    targetText = type + ":" + theTarget.toString();
                }
                parentPanel.add("left.bind.left", new JLabel(targetText, TCTypeRenderer.getIcon(theTarget, false), 0));

                JButton errorButton = new JButton(m_blankIcon);
                // A context string starting with "ERROR: " marks the row as failed before anything
                // runs. It gets the error icon and a tooltip, clicking shows the message, and the
                // stored exception makes successfulCompletion report false.
                boolean check = canProgress(compContext);
                if (!check) {
                    String str = (String) compContext.getContext();
                    final String errorText = str.substring(6);
                    errorButton.setIcon(errorIcon);
                    errorButton.setToolTipText(errorText);
                    errorButton.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            MessageBox.post(errorText, getReg().getString("error"), 1);
                        }
                    });
                    setNodeException(compIndex, new Exception("Cannot Delete"));
                }
                errorButton.setBorderPainted(false);
                errorButton.setFocusPainted(false);
                errorButton.setMargin(new Insets(0, 0, 0, 0));
                parentPanel.add("right.bind.center.center", errorButton);
                // Add this button to Total objectArr [] on AIFComponentContext
                objectArr[STATUSBUTTON] = errorButton;
                // This path adds one panel per row and takes the next panel position as its panel
                // index.
                objectArr[PANELINDEX] = panelIndx++;
                infoPanel.add("top", parentPanel);
            }

        }

        // Call to resize panel
        resizeDialog(heightIncrement);

        // Lets setVisible start the operation automatically from now on.
        dialogConstructionCompleteFlag = true;

    }


    private boolean canProgress(AIFComponentContext compContext) {
        boolean check = true;
        // Returns false only for a String context starting with "ERROR: "; a null context or any
        // other context type lets the row run.
        if (compContext != null && compContext.getContext() instanceof String) {
            String str = (String) compContext.getContext();
            if (str.startsWith("ERROR: ")) {
                check = false;
            }
        }
        return check;
    }

    private void resizeDialog(int heightIncr) {
        // 0 means no resize. A negative value, such as -1 from the More link, still resizes.
        if (heightIncr != 0) {
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

            infoPanel.revalidate();

            Rectangle rect = m_scroller.getViewport().getBounds();
            Rectangle rect2 = getBounds();

            Rectangle origRect2 = null;
            // A viewport height of 0 or less means the scroll pane has never been laid out, which
            // switches to the first-resize rule below.
            if (rect.height <= 0) {
                // The scroll pane has not been laid out yet
                origRect2 = rect2;
            }

            // The viewport is sized to the whole info panel, so the dialog, not the scroll pane,
            // takes up the extra height until the screen limit is reached.
            rect.height = infoPanel.getHeight();
            m_scroller.getViewport().setBounds(rect);
            m_scroller.setBounds(rect);
            Dimension newSize = new Dimension(rect.width, rect.height);
            m_scroller.setPreferredSize(newSize);

            rect.height += heightIncr;

            // special case for first resize:
            // grow the dialog by the whole viewport height
            if (origRect2 != null) {
                // Example: dialog height 200, info panel 120, increment 250, first layout.
                // rect.height becomes 370, the dialog grows by 370 to 570, the 420 minimum (370 +
                // 0 + 50) does not apply, and on a 1080-pixel screen the 810 limit does not apply
                // either.
                heightIncr = rect.height;
            }

            // the dialog size should be enough to contain:
            // the viewport (scrollers)'s height setting,
            // preceded by components above it
            // followed by components below it
            rect2.height += heightIncr;

            // The dialog must be at least as tall as the viewport plus the additional info panel
            // plus 50 pixels.
            int extra = 0;
            if (additionalInfoPanel != null) {
                Dimension additionalDimension = additionalInfoPanel.getSize();
                extra = additionalDimension.height;
            }
            if (rect2.height < rect.height + extra + 50) {
                rect2.height = rect.height + extra + 50;
            }
            // Height is capped at three quarters of the screen; beyond that, the scroll pane
            // scrolls.
            int maxDlgHeight = (int) (0.75 * screenSize.getHeight());
            if (rect2.height > maxDlgHeight) {
                rect2.height = maxDlgHeight;
            }

            // Widens the dialog so the progress text, plus a 50-pixel margin, fits.
            if (progressBar.getString() != null && !progressBar.getString().isEmpty()) {
                int iLabelWidth = getFontMetrics(getFont()).stringWidth(progressBar.getString());
                if ((iLabelWidth + 50) > rect2.width) {
                    rect2.width = iLabelWidth + 50;
                }
            }
            setBounds(rect2);
            validate();
            repaint();
        }
    }


    /**
     * Groups contexts by parent identity, keeping the order in which each parent first appears.
     * Example: [A(p1), B(p2), C(p1)] becomes [A, C, B]. Contexts without a parent compare as null
     * == null and so form one group. With either flag set, the input order is kept and only equal
     * duplicates are dropped.
     */
    protected List<AIFComponentContext> sortAIFComponentArray(AIFComponentContext[] components) {
        int length = components.length;
        List<AIFComponentContext> list1 = new ArrayList<AIFComponentContext>(length);
        for (int compIndex1 = 0; compIndex1 < length; compIndex1++) {
            TCComponent parent1 = (TCComponent) components[compIndex1].getParentComponent();
            if (list1.contains(components[compIndex1])) {
                continue;
            }
            list1.add(components[compIndex1]);
            if (m_recursiveDeleteFlag || m_disallowParentBasedReorder) {
                continue;
            }
            for (int compIndex2 = compIndex1 + 1; compIndex2 < length; compIndex2++) {
                TCComponent parent2 = (TCComponent) components[compIndex2].getParentComponent();
                if (parent1 == parent2) {
                    list1.add(components[compIndex2]);
                }
            }

        }

        return list1;
    }

    /**
     * Hook run on the job thread after the buttons switch to Stop and before any row is processed.
     */
    public void startExecute() {
    }

    /**
     * Hook run on the job thread as the last step of startProcess; it is not reached when
     * preAction returns false.
     */
    public void endExecute() {
    }
    
    private Map<String, Exception> runOperations() throws Exception {

        if (m_monitor != null) {
            // Total work is the number of operations; each finished operation adds one unit.
            m_monitor.beginTask("", m_operations.size());
        }
        Map<String, Exception> map = null;
        IOperationService opService = OSGIUtil.getService(Activator.getDefault(), IOperationService.class);
        for (int it = 0; it < m_operations.size(); it++) {
            AbstractAIFOperation operation = m_operations.get(it);
            if (m_monitor != null) {
                m_monitor.subTask(operation.getName());
            }
            // If the thread that showed the dialog is an operation thread, the operation runs
            // inline. Otherwise it is queued, and the job thread blocks until the listener sees
            // endOperation. An exception recorded by the listener is rethrown, which skips the
            // remaining operations.
            if (opService.isOperationThread(m_dialogThread)) {
                opService.performOperation(operation);
            } else {
                OperationWaiter operationListener = new OperationWaiter();
                operation.addOperationListener(operationListener);
                opService.queueOperation(operation);
                doWaitUntilRun(operationListener);
                java.lang.Exception e = operationListener.getException();
                if (e != null) {
                    m_operations = null;
                    throw e; //throw the exception caught by the operation.
                }
            }
            // A Map result is merged, with later operations overwriting earlier entries for the
            // same uid. An array result is turned into uid-to-exception entries. A null result
            // adds nothing, and the map stays null when no operation returned a result.
            Object operationResult = operation.getOperationResult();
            if (operationResult instanceof Map) {
                if (map == null) {
                    map = new HashMap<String, java.lang.Exception>();
                }
                map.putAll((Map<String, java.lang.Exception>) operationResult);
            }else if (operationResult != null) {
                AIFComponentContext[] compContexts = (AIFComponentContext[])operationResult;
                if (compContexts.length > 0) {
                    if (map == null) {
                        map = new HashMap<String, java.lang.Exception>(compContexts.length);
                    }
                    for (int i=0;i<compContexts.length;i++) {
                        TCComponent revision = (TCComponent)compContexts[i].getComponent();
                        // Contexts that carry no Exception are given a TCException whose message
                        // is "Success", which startProcess later treats as success rather than
                        // failure.
                        if (compContexts[i].getContext() == null || !(compContexts[i].getContext() instanceof Exception)) {
                            compContexts[i].setContext(new TCException("Success"));
                        }
                        map.put(revision.getUid(), (Exception)compContexts[i].getContext());
                    }
                }
            }

            if (m_monitor != null) {
                m_monitor.worked(1);
            }
        }
        m_operations = null;
        return map;
    }
    
    /**
     * Call only from a getOperations hook; outside execute, the list is null.
     */
    protected void addOperation(AbstractAIFOperation op) {
        m_operations.add(op);
    }
    
    /**
     * Runs the operations for a single row. The result map is discarded, so only a thrown
     * exception marks this row as failed.
     */
    public void execute(AIFComponentContext component) throws java.lang.Exception {
        m_operations = new ArrayList<AbstractAIFOperation>();
        getOperations(component);
        runOperations();
    }
    
    
    /**
     * Default adds no operations, so execute runs nothing and the row is reported as successful.
     */
    protected void getOperations(AIFComponentContext component) {
        ;
    }
   
    /**
     * Runs the operations for a chunk of children under one parent and returns the
     * uid-to-exception map, or null if no operation returned a result.
     */
    public Map<String,java.lang.Exception> execute(TCComponent parent, AIFComponentContext[] components) throws java.lang.Exception {
        m_operations = new ArrayList<AbstractAIFOperation>();
        getOperations(parent, components);
        return runOperations();
    }

    
    /**
     * Default adds no operations, so runOperations returns null.
     */
    protected void getOperations(TCComponent parent, AIFComponentContext[] components) {
        ;
    }

    public void startOperation() {
        try {
            // The job stores its monitor for runOperations, runs startProcess, and always reports
            // OK; per-row failures are shown in the dialog, not in the job status.
            Job job = new Job(getTitle() + "...") {
                @Override
                protected IStatus run(final IProgressMonitor monitor) {
                    m_monitor = monitor;
                    startProcess();
                    m_monitor= null;
                    return Status.OK_STATUS;
                }
            };
            job.setRule(progressJobRule);
            job.schedule();
        } catch (Exception exception) {
            MessageBox messagebox = new MessageBox(exception);
            messagebox.setModal(true);
            messagebox.setVisible(true);
        }
    }

    // Hook for the delete explore UI
    public void explore() {
    }

    // Hook for the recursive delete UI
    public void recursiveDelete() {
    }

    protected void processException(final java.lang.Exception exp, int i, TCComponent parent, List<TCComponent> children) {
        // A partial exception is handled per object first; if that fails, or for any other
        // exception, every row of the chunk starting at i gets the same exception. Example: chunk
        // 20, i = 40, 45 children marks rows 40 to 44.
        boolean flag = false;
        if (exp instanceof TCExceptionPartial) {
            flag = processExceptionPartial((TCExceptionPartial) exp, i, parent, children);
        }

        if (!flag) {
            int k = children.size();
            // Bounded by both the chunk size and the end of the children list, matching the rows
            // that were sent.
            for (int j = 0; j < chunk && i + j < k; j++) {
                TCComponent child = children.get(i + j);
                int t = askIndex(parent, child);
                setNodeException(t, exp);
    
                setRowStatus(t, FAILURE);
    
                final JButton button = getButton(t);
                // Tooltip and click listener are added through a queued task; a row that fails
                // more than once collects one listener per failure.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        button.setToolTipText(exp.toString());
                        IC_ErrorActionListener icErrorActionListener = new IC_ErrorActionListener(exp);
                        button.addActionListener(icErrorActionListener);
                    }
    
                });
            }
        }

    }

    protected boolean processExceptionPartial(final TCExceptionPartial exp, int i, TCComponent parent, List<TCComponent> children) {
        // Without associated objects, the method returns false and the caller marks the whole
        // chunk failed.
        TCComponent[] revs = exp.getAssociatedObjs();
        if (revs != null) {
            // The whole chunk is marked successful first, then each associated object's row is
            // marked failed. The status updates are queued in call order, so the later failure
            // icon wins.
            for (int j = 0; j < chunk && i + j < children.size(); j++) {
                setRowStatus(askIndex(parent, children.get(i + j)), SUCCESS);
            }

            int[] severities = exp.getErrorSeverities();
            int[] codes = exp.getErrorCodes();
            String[] stacks = exp.getErrorStack();
            for (int k = 0; k < revs.length; k++) {
                // Returning false here sends the caller to mark the whole chunk failed with the
                // original exception, overwriting rows already set by this loop.
                if (revs[k] == null) {
                    return false;
                }
                int index = askIndex(parent, revs[k]);
                if (index < 0 || index > severities.length) {
                    return false;
                }

                // Each failing row gets its own single-entry exception, built from the k-th
                // severity, code and stack of the original.
                final TCExceptionPartial partialException = new TCExceptionPartial(new int[] { severities[k] },
                        new int[] { codes[k] }, new String[] { stacks[k] });
                setNodeException(index, partialException);
                setRowStatus(index, FAILURE);
                final JButton button = getButton(index);
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        button.setToolTipText(partialException.toString());
                        button.addActionListener(new IC_ErrorActionListener(partialException));
                    }
                });
            }

            return true;
        }

        return false;
    }

    public void startProcess() {
        // When the hook refuses, the method returns before any button changes, so the dialog stays
        // with Stop showing and endExecute is not called.
        if (!preAction()) {
            return;
        }

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                yesButton.setVisible(false);
                noButton.setVisible(false);
                exploreButton.setVisible(false);
                stopButton.setVisible(true);
                validate();
                repaint();
            }
        });

        startExecute();

        // Counts all panels, parent headers included, as the maximum.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                progressBar.setValue(1);
                progressBar.setMaximum(infoPanel.getComponentCount());
                progressBar.setStringPainted(true);
            }
        });

        // Each row runs on its own in stored order through the single-context execute, and an
        // exception marks only that row. m_abortOperation is read only by the grouped branch
        // below.
        if (m_recursiveDeleteFlag || m_disallowParentBasedReorder) {
            AIFComponentContext fnd = null;
            for (int i = 0; i < objects.size(); i++) {
                try
                {
                    Object[] object = objects.get(i);
                    final int t = i;
    
                    infoPanel.getComponent(t);
                    if (canProgress(getComponentContext(t))) {
                        setRowStatus(t, INPROGRESS);
                    }
    
                    fnd = (AIFComponentContext) object[COMPCONTEXT];
    
                    final String str = fnd.toString();
    
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setValue(t);
                            progressBar.setString(str);
                        }
                    });
                    // Success is set only after execute returns without throwing.
                    execute(fnd);
                    setRowStatus(t, SUCCESS);
                }catch (Exception ex) {
                    final java.lang.Exception e = ex;
                    int index = i;
                    setNodeException(index, ex);
                    setRowStatus(index, FAILURE);

                    // Set tool tip text for failure node
                    final JButton button = getButton(index);
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            button.setToolTipText(e.toString());

                            // A click listener that shows the error is added only when reordering
                            // is disallowed; in recursive delete mode the failure shows as a
                            // tooltip only.
                            if (m_disallowParentBasedReorder) {
                                IC_ErrorActionListener icErrorActionListener = new IC_ErrorActionListener(e);
                                button.addActionListener(icErrorActionListener);
                            }
                        }
                    });
                }
            }
        } else {
            // Parents come in row order, and each parent's children in row order, so chunks never
            // mix rows from different parents.
            List<TCComponent> parents = getParents();

            // The chunk size is chosen once and kept for later runs. getChunkNumber returning 25
            // gives chunks of 25; returning 5 is raised to nothing and collapses to 1.
            if (chunk <= 0) {
                chunk = getChunkNumber();
            }
            if (chunk < MINIMUM_CHUNK_NUMBER) {
                chunk = 1;
            }

            if (m_recursiveDeleteFlag) {
                chunk = 1;
            }

            out: for (int i1 = 0; i1 < parents.size(); i1++) {
                final TCComponent parent = parents.get(i1);
                List<TCComponent> children = getChildren(parent);

                int size = children.size();
                // Example: 45 children with chunk 20 run as chunks starting at 0, 20 and 40, the
                // last one holding 5 rows.
                for (int i = 0; i < size; i += chunk) {
                    m_someObjectsProcessedBeforeAbort = true;
                    boolean someExceptionOccured = false;

                    Component theComponent = null;

                    if (!m_abortOperation) {
                        Map<String, java.lang.Exception> exceptions = null;
                        
                        List<AIFComponentContext> selectObjects = new ArrayList<AIFComponentContext>();

                        // Rows flagged at build time are left out of the selection but still
                        // update the progress bar; theComponent ends as the panel of the last row
                        // looked at.
                        for (int j = 0; j < chunk; j++) {
                            if (i + j < size) {
                                final TCComponent targetComponent = children.get(i + j);
                                int value = askIndex(parent, children.get(i + j));

                                int panelIndex = getPanelIndex(value);
                                theComponent = infoPanel.getComponent(panelIndex);

                                if (canProgress(getComponentContext(value))) {
                                    setRowStatus(value, INPROGRESS);
                                    selectObjects.add(getComponentContext(value));
                                }

                                SwingUtilities.invokeLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar.setValue(value);
                                        progressBar.setString(targetComponent.toString());
                                    }
                                });
                            } else {
                                break;
                            }
                        }

                        // A final copy of the panel is needed because the queued tasks below refer
                        // to it.
                        final Component panelComponent = theComponent;

                        // Need to readjust scroller size
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                panelComponent.doLayout();
                                panelComponent.validate();
                                panelComponent.repaint();
                            }
                        });

                        // With chunk 1 only thrown exceptions count, since the single-row execute
                        // returns no map. If every row in the chunk was flagged, nothing runs and
                        // no exception is raised.
                        try {
                            // do chunk == 1 dispatch
                            if (chunk == 1 && !selectObjects.isEmpty()) {
                                execute(selectObjects.get(0));
                            }else if (!selectObjects.isEmpty())
                            {
                                exceptions = execute(parent, selectObjects.toArray(new AIFComponentContext[selectObjects.size()]));
                            }
                        } catch (final java.lang.Exception e) {
                            someExceptionOccured = true;

                            processException(e, i, parent, children);
                        }
                        
                        boolean hasException = false;
                        // An error counts if execute threw or if the returned map has any entry,
                        // including "Success" entries, which are sorted out below.
                        if (someExceptionOccured || (exceptions != null && !exceptions.isEmpty())) {
                            hasException = true;
                        }

                        if (m_displaySuccessComponents || hasException) {
                            // Only rows that were allowed to run are marked successful; rows
                            // flagged at build time keep their error icon.
                            if (!hasException) {
                                for (int j = 0; j < chunk; j++) {
                                    if (i + j < size) {
                                        int value = askIndex(parent, children.get(i + j));
                                        if (canProgress(getComponentContext(value))) {
                                            setRowStatus(value, SUCCESS);
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            } else if (hasException && exceptions != null && !exceptions.isEmpty()) {
                                for (int j = 0; j < chunk; j++) {
                                    if (i + j < size) {

                                        TCComponent child = children.get(i + j);
                                        int index = askIndex(parent, child);
                                        java.lang.Exception e = exceptions.get(child.getUid());
                                        if (e == null) {
                                            try {
                                                TCComponent underLyingObj = child.getUnderlyingComponent();
                                                if (underLyingObj != null) {
                                                    e = exceptions.get(underLyingObj.getUid());
                                                }
                                            } catch (TCException ex) {
                                                
                                                // If the underlying component cannot be read, the
                                                // error is logged and the row, having no exception,
                                                // is marked successful.
                                                Logger.getLogger(AbstractProgressDialog.class).error(ex.getLocalizedMessage(), ex);
                                            }
                                            
                                        }
                                        
                                        if (e != null && !SUCCESSMSG.equals(e.getMessage()))
                                        {
                                            setNodeException(index, e);
                                            setRowStatus(index, FAILURE);
                                            
                                            JButton button = getButton(index);
                                            final java.lang.Exception errorForUi = e;
                                            SwingUtilities.invokeLater(new Runnable() {
                                                @Override
                                                public void run() {
                                                    button.setToolTipText(errorForUi.getLocalizedMessage());
                                                    IC_ErrorActionListener icErrorActionListener = new IC_ErrorActionListener(errorForUi);
                                                    button.addActionListener(icErrorActionListener);
                                                }
                                            });
                                        }else {
                                            setRowStatus(index, SUCCESS);
                                        }
                                        
                                    } else {
                                        break;
                                    }
                                }
                            }
                        } else {
                            // Hide the component
                            SwingUtilities.invokeLater(new Runnable() {
                                // Only the panel of the last row gathered in the chunk is hidden;
                                // with chunk 1 that is the row just processed.
                                @Override
                                public void run() {
                                    panelComponent.setVisible(false);
                                    infoPanel.validate();
                                }
                            });
                        }
                    } else {
                        // The Stop flag ends both loops. The counters are pushed past their bounds
                        // and the labelled break leaves the outer loop directly.
                        i = size;
                        i1 = parents.size();
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                stopButton.setVisible(false);
                            }
                        });
                        break out;
                    }
                }
            }
            // Fills the bar in the grouped branch only; the sequential branch leaves it at the
            // last row index.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    progressBar.setValue(progressBar.getMaximum());
                }
            });
        }

        // Whatever the outcome, Stop gives way to OK, which disposes the dialog.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                stopButton.setVisible(false);
                okButton.setVisible(true);
                validate();
            }
        });

        // On full success, the success text is queued, the job thread pauses briefly, and then
        // disposal is queued after it, so the message is set before the dialog closes.
        if (successfulCompletion()) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    progressBar.setString(getReg().getString("successfulCompletion"));
                }
            });

            //sleep a bit for UI to refresh
            doSleep();
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    disposeDialog();
                }
            });
        } else {
            final String progressString;
            // Chooses the final message: one of two stop messages after Stop, depending on whether
            // any chunk was reached, or the general failure message.
            if (getAbortOperationFlag()) {
                if (getSomeObjectsProcessedBeforeAbortFlag()) {
                    progressString = getReg().getString("SomeObjectsProcessedBeforeAbort");
                } else {
                    progressString = getReg().getString("stoppedByTheUser");
                }
            } else {
                progressString = getReg().getString("oneOrMoreFailed");
            }

            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    progressBar.setString(progressString);
                    // Clicking More expands the list so the failed rows are visible.
                    m_moreButton.doClick();
                }
            });
        }
        endExecute();
    }

    protected void setRowStatus(final int i, final int status) {

        // The change is handed to Utilities.invokeLater rather than applied at once, so the icon
        // getters can lag behind the row exceptions, which are written directly.
        Utilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                int panelIndex = getPanelIndex(i);
                Component component = infoPanel.getComponent(panelIndex);
                Rectangle currentRect = component.getBounds();

                // Move to it
                infoPanel.scrollRectToVisible(currentRect);

                JButton button = getButton(i);
                if (status == INPROGRESS) { 
                    button.setIcon(m_inprogressIcon);
                } else if (status == SUCCESS) {
                    button.setIcon(successIcon);
                } else {
                    button.setIcon(errorIcon);
                }

                validate();
            }
        });
    }

    protected boolean successfulCompletion() {
        boolean result;
        // Stop always counts as failure. Otherwise any stored exception, including one set at
        // build time for an "ERROR: " context, makes the result false.
        if (m_abortOperation) {
            result = false;
        } else {
            for (int k = 0; k < objects.size(); k++) {
                if (objects.get(k)[EXCEPTION] != null) {
                    return false;
                }
            }

            result = true;
        }

        return result;
    }

    /**
     * Hook run on the job thread before any UI change; returning false ends startProcess without
     * processing.
     */
    protected boolean preAction() {
        return true;
    }

    protected List<TCComponent> getParents() {
        // Parents are distinct by List.contains and in row order. Rows without a parent contribute
        // one null entry, and getChildren(null) then gathers all of them as one group.
        List<TCComponent> list = new ArrayList<TCComponent>(objects.size());
        for (int k = 0; k < objects.size(); k++) {
            TCComponent parent = getParent(k);
            if (!list.contains(parent)) {
                list.add(parent);
            }
        }

        return list;
    }

    protected List<TCComponent> getChildren(TCComponent parent) {
        List<TCComponent> list = new ArrayList<TCComponent>(objects.size());
        for (int k = 0; k < objects.size(); k++) {
            // Parents are compared by identity here, while getParents removed duplicates with
            // equals.
            if (getParent(k) == parent) {
                list.add(getChild(k));
            }
        }

        return list;
    }

    protected int askIndex(TCComponent parent, TCComponent child) {
        // Matches parent and child by identity. When several rows match, the last one wins; when
        // none matches, 0 is returned, which is row 0.
        int result = 0;
        for (int index = 0; index < objects.size(); index++) {

            if (parent == getParent(index) && child == getChild(index)) {
                result = index;
            }
        }

        return result;
    }

    protected TCComponent getParent(int i) {
        Object[] obj = objects.get(i);
        return (TCComponent) ((AIFComponentContext) obj[COMPCONTEXT]).getParentComponent();
    }

    protected TCComponent getChild(int k) {
        return (TCComponent) ((AIFComponentContext) objects.get(k)[COMPCONTEXT]).getComponent();
    }

    protected AIFComponentContext getComponentContext(int k) {
        return (AIFComponentContext) objects.get(k)[COMPCONTEXT];
    }

    protected JButton getButton(int k) {
        return (JButton) objects.get(k)[STATUSBUTTON];
    }

    protected int getPanelIndex(int k) {
        // The stored Integer is converted to text and parsed back; a row whose slot was never
        // filled would fail here.
        return Integer.valueOf((objects.get(k)[PANELINDEX]).toString());
    }

    protected void setNodeException(int i, java.lang.Exception exception) {
        // Written directly on the calling thread, unlike the queued icon updates, so
        // successfulCompletion and getErrorComponents see it at once.
        objects.get(i)[EXCEPTION] = exception;
    }

    /*
     * Shows the explore button of the delete explore UI.
     */

    public void enableExploreButton() {
        // Usually paired with a hidden confirmation state; setConfirmationFlag and startProcess
        // hide the button again.
        exploreButton.setVisible(true);
    }

    /*
     * Shows the Recursive Delete button.
     */

    public void enableRecursiveDeleteButton() {
        m_recursiveDeleteButton.setVisible(true);
    }

    // Override method to increase or decrease number of components during a
    // delete process
    protected int getChunkNumber() {
        // Values below MINIMUM_CHUNK_NUMBER are treated as 1 by startProcess, so an override must
        // return at least 20 to batch.
        return 1;
    }

    /**
     * Attached to a failed row's status button; each click opens a message box for the stored
     * exception.
     */
    private class IC_ErrorActionListener implements ActionListener {

        private final java.lang.Exception m_ex;

        private IC_ErrorActionListener(java.lang.Exception e) {
            m_ex = e;
        }

        public void actionPerformed(ActionEvent actionevent) {
            MessageBox.post(m_ex);
        }

    }

    /**
     * Shows or hides the dialog. On the first call after the components are
     * set, the operation is started unless confirmation is required. Does not
     * dispose or destroy the dialog.
     * 
     * @param flag
     *            - true to show false to hide.
     */
    public void setVisible(final boolean flag) {
        // The thread is recorded only when showing, because runOperations later uses it to decide
        // how operations run.
        if (flag) {
            // Remember the thread that shows the dialog.
            m_dialogThread = Thread.currentThread();
        }
        // The job is scheduled before the superclass call, which for a modal dialog does not
        // return until the dialog is hidden. The check also passes on setVisible(false), so hiding
        // a ready dialog that has not started yet starts it.
        if (!m_operationStarted && !m_confirmationRequired && dialogConstructionCompleteFlag) {
            m_operationStarted = true;
            startOperation();
        }
        super.setVisible(flag);
    }

    /**
     * Packs and centres the dialog, then shows it according to the show
     * dialog flag.
     */

    public void run() {
        // Packs to the preferred size, centres, and then shows or skips showing according to the
        // show dialog flag; the job starts only if the dialog is actually shown.
        pack();
        centerToScreen(1.5D, 1.0D, .75D);
        validate();
        yesButton.requestFocusInWindow();
        setVisible(m_showDialog);
    }

    /**
     * sets the Show dialog Flag. This flag is used before the dialog is set
     * visible.
     * 
     * @param flag - when this flag is true it launches the dialog. If false, it
     *            does not launch.
     */
    public void setShowDialogFlag(boolean flag) {
        // Must be set before run is called; it has no effect on a dialog that is already visible.
        m_showDialog = flag;
    }

    /**
     * Gets Show Dialog flag.
     * 
     * @return - flag value. (true, false)
     */
    public boolean getShowDialogFlag() {
        return m_showDialog;
    }

    protected void setDisallowParentReorderFlag(boolean flag) {
        // Affects both row order and processing mode, so set it before setTCComponents builds the
        // rows.
        m_disallowParentBasedReorder = flag;
    }

    /**
     * This method tells the current thread to sleep for .1 seconds.
     */
    protected void doSleep() {
        try {
            // Gives queued UI updates, such as the success message, a moment to appear before
            // disposal is queued.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            logger.error(e.getLocalizedMessage(), e);
        }
    }

    protected void doWaitUntilRun(OperationWaiter operationListener) {
        // Overridable point where the job thread blocks for a queued operation.
        operationListener.waitUntilRun();
    }

    /**
     * Blocks the job thread until the queued operation reports its end, and keeps any exception
     * the operation reports so runOperations can rethrow it.
     */
    public static class OperationWaiter implements InterfaceAIFOperationExecutionListener {

        /**
         * Volatile and changed only inside the synchronized endOperation, so the waiting loop sees
         * the update.
         */
        private volatile boolean m_hasRun = false;
        private java.lang.Exception m_exception;

        protected OperationWaiter() {
        }

        public synchronized void waitUntilRun() {
            // An interrupt is swallowed and the wait resumes, so the job thread waits until
            // endOperation has been called.
            while (true) {
                try {
                    while (!m_hasRun) {
                        wait();
                    }
                    break;
                } catch (InterruptedException e) {
                }
            }
        }

        @Override
        public void startOperation(final String s) {
            // noop
        }

        @Override
        public synchronized void endOperation() {
            // The flag is set before notify, so a waiter that wakes or starts late still sees that
            // the operation has finished.
            m_hasRun = true;
            notify();
        }

        @Override
        public void exceptionThrown(java.lang.Exception e) {
            // Only stored here; it is read after waitUntilRun returns.
            m_exception = e;
        }

        java.lang.Exception getException() {
            return m_exception;
        }

    }
}

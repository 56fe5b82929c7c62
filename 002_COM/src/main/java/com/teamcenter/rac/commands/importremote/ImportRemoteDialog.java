/*
 * Imports a selection of remote, published or item-revision objects through a progress dialog that
 * has a reason field and an options button. Construction picks an import type from the first
 * component, fills in the session, classifies the selection and builds the row list through
 * setTCComponents. At run time preAction builds or reuses the shared IEOptionsPanel and asks for
 * confirmation. getChunkNumber and getOperations then create ImportRemoteOperation objects, and
 * each attached OperationListener shows preview, completion or error reports when its operation
 * ends. Background runs report back through completeBackgroundOperation instead, and endExecute
 * finally opens a copy command on the successful components.
 */
package com.teamcenter.rac.commands.importremote;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.copy.CopyCommand;
import com.teamcenter.rac.commands.userpreferences.IEOptionsPanel;
import com.teamcenter.rac.common.AbstractProgressDialog;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentPublishedObject;
import com.teamcenter.rac.kernel.TCComponentRemoteBOMLine;
import com.teamcenter.rac.kernel.TCComponentRemoteObject;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCReportService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.BlankIcon;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.StringViewerDialog;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Relies on its AbstractProgressDialog base for the info panel, the objects row list, the success
 * components and operation execution; the hooks it overrides are confirmation (preAction),
 * chunking, operation creation and the start and end of execution.
 */
public class ImportRemoteDialog extends AbstractProgressDialog
{
    /**
     * Selected contexts. Element 0 decides the session when none is given. This stays null when
     * the array constructor receives null, and every loop over it first checks for null and
     * length.
     */
    private AIFComponentContext aifComponentContext[];

    private TCSession           session;

    /**
     * May be null when the single-argument constructor is used, so every cursor change on it is
     * guarded.
     */
    private Frame               parent;

    /**
     * Its text is read by getReason each time an operation is built. startExecute makes it
     * read-only during a run and endExecute makes it editable again.
     */
    private JTextArea           reasonArea;

    private JButton             prefButton;

    /**
     * Shared options panel. It is created lazily by preAction or the preferences dialog, or
     * supplied through setOptionsPanel. getOperations, endExecute and the preferences buttons call
     * it without a null check, so it must exist before they run.
     */
    private IEOptionsPanel      prefPanel;

    /**
     * Reset and then set by each endOperation; endExecute reads it to skip the copy command after
     * a preview run.
     */
    private boolean             isPreviewMode          = false;

    /**
     * Refreshed from prefPanel in preAction and on the preferences OK button, then passed into
     * every ImportRemoteOperation.
     */
    private boolean             useSessionPrefs        = false;

    /**
     * Computed once in initializeDialog; when true, the preferences dialog calls enableAllRevsMode
     * on the panel.
     */
    private boolean             isAllCompsItemRevs     = false;

    /**
     * Outcome of the last confirmation in preAction, exposed through preActionResult.
     */
    private boolean             preAct                 = false;

    /**
     * Number of numbered report names still unused. getReportFile decrements it before building a
     * name, so after setReportString("r", 2) the calls ask for "r_1", then "r_0", then fall back
     * to the unnamed report.
     */
    private int                 report_count           = 0;

    /**
     * Written inside the queued error operation in endOperation and read by the Swing runnable
     * that operation posts.
     */
    private File                errFile;

    /**
     * Holds report files waiting to be shown. endOperation appends one and then posts a runnable
     * that removes the oldest. The list is synchronized because that runnable runs on the Swing
     * event thread, which need not be the thread calling endOperation.
     */
    private final List<File>    reports                = Collections.synchronizedList(new ArrayList<File>());

    /**
     * Static, so it is shared by every instance and overwritten by each getOperations call with
     * the display name of the first component in the current batch.
     */
    private static String       currentImportingName;

    /**
     * Display names of the current batch in context order. getCurrentImportingName(int) indexes it
     * directly, so it throws before the first getOperations call or for an index past the batch
     * size.
     */
    private static String[]     currentImportingNameArray;

    private String              reportString;

    /**
     * 7 for a remote BOM line, 8 for a remote object and 3 otherwise, judged by the first
     * component. It is passed to every IEOptionsPanel built here and picks the on-demand sync
     * option in the preferences dialog.
     */
    private int                 remoteImportType;

    /**
     * Left as the last object type that changeObjectsSelected inspected.
     */
    private String              changeType;

    /**
     * When true, both getOperations overloads post an error message instead of building an
     * operation.
     */
    private boolean             diffContexts           = false;

    /**
     * Set by completeBackgroundOperation(boolean). When true, it suppresses the completion report
     * and lets endOperation fetch an error report.
     */
    private boolean             bgOperFailed           = false;

    /**
     * Used only when an options panel is built, to enable or disable its TCXML options.
     */
    private boolean             useTcxmlMode           = false;

    /**
     * Used only when an options panel is built, as the panel's transfer mode.
     */
    private boolean             useTcxmlTransferMode   = false;

    private static final Logger logger                 = Logger.getLogger(ImportRemoteDialog.class);


    /**
     * Loaded on first use by getReg.
     */
    private Registry            m_reg;

    /**
     * The import type comes from element 0, so the array must hold at least one context. The
     * session stays unset here and initializeDialog takes it from the first context.
     */
    public ImportRemoteDialog(Frame parent, AIFComponentContext[] aifComponentContext)
    {
        super(parent);
        this.parent = parent;
        this.aifComponentContext = aifComponentContext;
        // Example: a remote BOM line first gives type 7 even if later entries are plain item
        // revisions.
        InterfaceAIFComponent icomponent = aifComponentContext[0].getComponent();
        if (icomponent instanceof TCComponentRemoteBOMLine)
            remoteImportType = 7;
        else if (icomponent instanceof TCComponentRemoteObject)
            remoteImportType = 8;
        else
            remoteImportType = 3;
        initializeDialog();
    }

    /**
     * Wraps each component in a context whose parent is the first component, so all rows share one
     * parent. A null array gives type 3, no contexts and no session; a non-null array must not be
     * empty, because element 0 is read before the length check.
     */
    public ImportRemoteDialog(Frame parent, InterfaceAIFComponent aifcomponent[])
    {
        super(parent);
        this.parent = parent;
        if (aifcomponent != null && aifcomponent[0] instanceof TCComponentRemoteBOMLine)
            remoteImportType = 7;
        else if (aifcomponent != null && aifcomponent[0] instanceof TCComponentRemoteObject)
            remoteImportType = 8;
        else
            remoteImportType = 3;
        if (aifcomponent != null && aifcomponent.length > 0)
        {
            session = (TCSession) aifcomponent[0].getSession();
            aifComponentContext = new AIFComponentContext[aifcomponent.length];
            for (int i = 0; i < aifcomponent.length; i++)
                aifComponentContext[i] = new AIFComponentContext(aifcomponent[0], aifcomponent[i], "context");
        }
        initializeDialog();
    }

    /**
     * With no parent frame, the cursor updates on the frame are skipped.
     */
    public ImportRemoteDialog(InterfaceAIFComponent[] aifcomponent)
    {
        this(null, aifcomponent);
    }

    @Override
    protected Registry getReg()
    {
        // The registry is looked up only on the first call and cached after that.
        if (m_reg == null)
        {
            m_reg = Registry.getRegistry(ImportRemoteDialog.class);
        }
        return m_reg;
    }

    /**
     * Shows a wait cursor on the frame while it fills the session, builds the reason area and
     * options button, classifies the selection, aligns parents and lays out the rows. The frame
     * cursor is reset at the end because exceptions from the later steps are caught here rather
     * than thrown.
     */
    private void initializeDialog()
    {
        if (parent != null)
        {
            parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }

        // Only the first context supplies the session, so a mixed selection uses the session of
        // element 0.
        if (session == null)
        {
            if (aifComponentContext != null && aifComponentContext.length > 0)
            {
                session = (TCSession) aifComponentContext[0].getComponent().getSession();
            }
        }
        setCommandIcon(getReg().getImageIcon("importRemote.ICON"));
        setSuccessIcon(getReg().getImageIcon("importRemote.ICON"));
        setConfirmationText(getReg().getString("confirmationText"));
        setDisplaySuccessComponents(true);
        setShowParentFlag(false);
        JLabel reasonLabel = new JLabel(getReg().getString("reason"));
        // The reason document is built with a 240 limit and the server encoding name, so what can
        // be typed follows the server's encoding.
        FilterDocument filterdocument = new FilterDocument(240, TCSession.getServerEncodingName(session));
        reasonArea = new JTextArea(filterdocument, "", 3, 30);
        reasonArea.setLineWrap(true);
        reasonArea.setWrapStyleWord(true);
        JScrollPane reasonAreaScroll = new JScrollPane();
        reasonAreaScroll.getViewport().add(reasonArea);
        JPanel additionalInfoPanel = getAdditionalInfoPanel();
        additionalInfoPanel.setLayout(new PropertyLayout());
        additionalInfoPanel.add("1.1.right.top.preferred.preferred", reasonLabel);
        additionalInfoPanel.add("1.2.right.top.preferred.preferred", reasonAreaScroll);
        setAdditionalInfoPanel(additionalInfoPanel);
        setConfirmationFlag(true);
        JPanel detailPanel = getDetailPanel();
        detailPanel.setLayout(new HorizontalLayout());
        prefButton = new JButton(getReg().getImageIcon("importRemote.ICON"));
        prefButton.setToolTipText(getReg().getString("prefIconToolTip"));
        prefButton.setMnemonic(KeyEvent.VK_O);
        prefButton.setMargin(new Insets(0, 0, 0, 0));
        // The preferences dialog is opened later on the event thread. Because that dialog is
        // modal, setVisible blocks until it closes, and only then is the wait cursor on this
        // dialog removed.
        prefButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionevent)
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ImportRemoteDialog.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        (new ImportRemotePreferenceDialog(parent, session)).setVisible(true);
                        ImportRemoteDialog.this.setCursor(Cursor.getDefaultCursor());
                    }
                });
            }
        });
        detailPanel.add("right", prefButton);
        detailPanel.setVisible(true);
        if (aifComponentContext != null && aifComponentContext.length > 0)
        {
            // Starts true and can only be cleared. An exception while checking one component
            // leaves the flag as it is and moves on to the next component.
            isAllCompsItemRevs = true;
            // Stops at the first component that is not an item revision
            for (int i = 0; i < aifComponentContext.length; i++)
            {
                InterfaceAIFComponent icomponent = aifComponentContext[i].getComponent();
                // A published object counts when its stored type is "ItemRevision" or a type whose
                // class name is "ItemRevision". Example: a custom revision type whose class is
                // ItemRevision keeps the flag true.
                if (icomponent instanceof TCComponentPublishedObject)
                {
                    try
                    {
                        String objType = icomponent.getProperty(TCComponentPublishedObject.PROP_PO_OBJECT_TYPE);
                        if (!objType.equals("ItemRevision") && !session.getTypeComponent(objType).getTCClass().getClassName().equals("ItemRevision"))
                        {
                            isAllCompsItemRevs = false;
                            break;
                        }
                    }
                    catch (Exception exception)
                    {
                        Debug.printStackTrace("gs", exception);
                        if (parent != null)
                            parent.setCursor(Cursor.getDefaultCursor());
                        MessageBox.post(parent, exception);
                    }
                    // The continue keeps published objects from reaching the later instanceof
                    // tests, so only their stored type decides.
                    continue;
                }
                // A remote object counts only when its object-class property equals exactly
                // "ItemRevision"; subtypes are not looked up.
                if (icomponent instanceof TCComponentRemoteObject)
                {
                    try
                    {
                        String sClass = icomponent.getProperty(TCComponentRemoteObject.PROP_RO_OBJECT_CLASS);
                        if (!sClass.equals("ItemRevision"))
                        {
                            isAllCompsItemRevs = false;
                            break;
                        }
                    }
                    catch (Exception exception)
                    {
                        Debug.printStackTrace("gtc", exception);
                        MessageBox.post(parent, exception);
                    }
                    continue;
                }
                // Remote BOM lines are skipped and never clear the flag.
                if (icomponent instanceof TCComponentRemoteBOMLine)
                    continue;
                // Any other component must be a TCComponentItemRevision. Example: [revision,
                // folder] clears the flag at index 1 and stops the loop.
                if (!(icomponent instanceof TCComponentItemRevision))
                {
                    isAllCompsItemRevs = false;
                    break;
                }
            }
            try
            {
                // With several contexts, any context whose parent differs from the first context's
                // parent by toString is re-parented to that first parent. Example: parents "A",
                // "B", "A" become "A", "A", "A". A null parent on either side leaves that context
                // as it was.
                if (aifComponentContext.length > 1)
                {
                    InterfaceAIFComponent parent1 = aifComponentContext[0].getParentComponent();
                    for (int j = 0; j < aifComponentContext.length; j++)
                    {
                        if (j == 0)
                            continue;
                        InterfaceAIFComponent parent2 = aifComponentContext[j].getParentComponent();
                        if (parent1 != null && parent2 != null && !parent2.toString().equals(parent1.toString()))
                            aifComponentContext[j].setParentComponent(parent1);
                    }

                }
                // Runs after the re-parenting so that the rows are built with the aligned parents.
                setTCComponents(aifComponentContext);
            }
            catch (Exception exception1)
            {
                Debug.printStackTrace("gs", exception1);
                if (parent != null)
                    parent.setCursor(Cursor.getDefaultCursor());
                MessageBox.post(parent, exception1);
            }
        }
        if (parent != null)
            parent.setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Read when each operation is created, so the text at the start of execution goes to every
     * operation of that run.
     */
    public String getReason()
    {
        return reasonArea.getText();
    }

    public String getChangeType()
    {
        return changeType;
    }

    public void setChangeType(String type)
    {
        changeType = type;
    }

    public static String getCurrentImportingName()
    {
        return currentImportingName;
    }

    /**
     * Returns the name at the given position in the current batch; see currentImportingNameArray
     * for its range.
     */
    public static String getCurrentImportingName(int index)
    {
        return currentImportingNameArray[index];
    }

    /**
     * Builds one operation for a single context. In background mode the listener is not attached,
     * and results arrive later through completeBackgroundOperation, which builds its own listener.
     */
    @Override
    protected void getOperations(AIFComponentContext aifcomponentcontext)
    {
        ImportRemoteOperation importremoteoperation = null;
        currentImportingName = aifcomponentcontext.getComponent().toString();
        // Replaced with a one-element array so the static getters describe only this
        // single-component batch.
        currentImportingNameArray = new String[1];
        if (!diffContexts)
        {
            currentImportingNameArray[0] = aifcomponentcontext.getComponent().toString();
            importremoteoperation = new ImportRemoteOperation(aifcomponentcontext.getComponent(), getReason(), useSessionPrefs, this);
        }
        else
        {
            MessageBox.post(getReg().getString("multibackgroundError"), getReg().getString("multibackgroundErrorTitle"), 1);
        }
        OperationListener operationlistener = new OperationListener();
        // prefPanel must already exist here; preAction normally creates it before any operations
        // are requested.
        if (prefPanel.isBackgroundSet())
            operationlistener.setFlag(false);
        else
            importremoteoperation.addOperationListener(operationlistener);
        addOperation(importremoteoperation);
    }

    /**
     * Builds one operation for the whole batch of contexts, using the single-component constructor
     * when the batch has exactly one entry. The static names are refreshed so that index i matches
     * context i.
     */
    @Override
    protected void getOperations(TCComponent tccomponent, AIFComponentContext aaifcomponentcontext[])
    {
        ImportRemoteOperation importremoteoperation = null;
        if (aaifcomponentcontext != null)
        {
            currentImportingNameArray = new String[aaifcomponentcontext.length];

            if (!diffContexts)
            {
                // Collects the batch's components in context order for the multi-component
                // operation constructor.
                InterfaceAIFComponent local_objs[] = new InterfaceAIFComponent[aaifcomponentcontext.length];
                for (int i = 0; i < aaifcomponentcontext.length; i++)
                {
                    local_objs[i] = aaifcomponentcontext[i].getComponent();
                    if (i == 0)
                        currentImportingName = local_objs[0].toString();
                    currentImportingNameArray[i] = local_objs[i].toString();
                }

                if (aaifcomponentcontext.length == 1)
                    importremoteoperation = new ImportRemoteOperation(aaifcomponentcontext[0].getComponent(), getReason(),
                            useSessionPrefs, this);
                else
                    importremoteoperation = new ImportRemoteOperation(local_objs, getReason(), useSessionPrefs, this);
            }
            else
            {
                MessageBox.post(getReg().getString("multibackgroundError"), getReg().getString("multibackgroundErrorTitle"), 1);
            }
        }
        OperationListener operationlistener = new OperationListener();
        if (prefPanel.isBackgroundSet())
            operationlistener.setFlag(false);
        else
            importremoteoperation.addOperationListener(operationlistener);
        addOperation(importremoteoperation);
    }

    /**
     * Returns 1 unless background import is on. In background mode it returns the number of
     * contexts, raised to at least 20 unless that number is 1. Example: 5 contexts gives 20, 30
     * gives 30 and 1 stays 1.
     */
    @Override
    protected int getChunkNumber()
    {
        int chunkNum = 1;
        // With a panel, its background setting decides. Without one, the session preference
        // decides and must equal exactly "TRUE".
        if (prefPanel != null)
        {
            if (prefPanel.isBackgroundSet())
                chunkNum = aifComponentContext.length;
        }
        else
        {
            // If the preference lookup fails for any reason, the exception is logged and chunkNum
            // stays 1.
            try
            {
                TCPreferenceService pservice = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
                String vals = pservice.getString(0, "TC_run_ie_in_background");
                if (vals.equals("TRUE"))
                {
                    chunkNum = aifComponentContext.length;
                }
            }
            catch (Exception ex)
            {
                Debug.printStackTrace("gtc", ex);
            }
        }
        if (chunkNum != 1)
            chunkNum = chunkNum < 20 ? 20 : chunkNum;
        return chunkNum;
    }

    /**
     * Asks the report service for the next numbered report while report_count is positive,
     * otherwise for the default report. It returns null on failure, and endOperation then queues
     * that null, which shows the generation-error message.
     */
    public File getReportFile()
    {
        File temp_file = null;
        try
        {
            TCReportService rservice = session.getReportService();

            // The decrement comes before the name is built, so a count of 3 produces names ending
            // in _2, _1 and _0.
            if (report_count > 0)
                temp_file = rservice.importExportReport(reportString + "_" + (--report_count));
            else
                temp_file = rservice.importExportReport();
        }
        catch (Exception ex)
        {
            Debug.printStackTrace("gs", ex);
        }

        return temp_file;
    }

    /**
     * Fetches the report named reportString plus "_err", stores it in errFile and returns it. On
     * failure it returns null, and the caller writes that null back into errFile.
     */
    public File getErrorReportFile()
    {
        try
        {
            TCReportService rservice = session.getReportService();

            errFile = rservice.importExportReport(reportString + "_err");
        }
        catch (Exception ex)
        {
            Debug.printStackTrace("gs", ex);
            return null;
        }

        return errFile;
    }

    /**
     * Locks the reason text and options button while operations run so that settings cannot change
     * mid-run.
     */
    @Override
    public void startExecute()
    {
        reasonArea.setEditable(false);
        prefButton.setEnabled(false);
    }

    /**
     * After the base class finishes, the event thread opens a modal copy command on the successful
     * components. It is skipped for preview runs, background runs or an empty result. The controls
     * are re-enabled in the same runnable, also when the copy command fails, since its exception
     * is caught.
     */
    @Override
    public void endExecute()
    {
        super.endExecute();
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                TCComponent comps[] = getSucessComponents();
                if ((comps != null) && (comps.length > 0) && !isPreviewMode && !prefPanel.isBackgroundSet())
                {
                    try
                    {
                        new CopyCommand(comps).executeModal();
                    }
                    catch (Exception ex)
                    {
                        Debug.printStackTrace("gs", ex);
                        MessageBox.post(parent, ex);
                    }
                }

                prefButton.setEnabled(true);
                reasonArea.setEditable(true);
            }
        });
    }

    /**
     * Creates and configures the options panel only on the first call, so later calls reuse
     * settings made in the preferences dialog. A failure while applying the TCXML settings shows a
     * modal message and returns false, which stops the run. Otherwise it returns true only when
     * the confirmation dialog returns 2.
     */
    @Override
    protected boolean preAction()
    {
        if (prefPanel == null)
        {
            prefPanel = new IEOptionsPanel(session, remoteImportType);
            if (changeObjectsSelected())
                prefPanel.setEngChangeOptions(true, getChangeType());
            else
                prefPanel.setEngChangeOptions(false, getChangeType());

            try
            {
                prefPanel.setTransferMode(getTcxmlTransferMode());
                prefPanel.getTCXMLOptionsManager().enableTcxmlOptions(getTcxmlMode(), IEOptionsPanel.m_isMixedCase);
            }
            catch (Exception ex)
            {
                Logger logger = Logger.getLogger(ImportRemoteDialog.class);
                logger.error(ex.getLocalizedMessage(), ex);

                MessageBox mbox = new MessageBox(ex);
                mbox.setModal(true);
                mbox.setVisible(true);
                return false;
            }
        }
        // Read on every call because the preferences dialog may have changed the panel since it
        // was created.
        useSessionPrefs = prefPanel.useSessionPrefValues();
        preAct = (ConfirmationDialog.post(parent, getReg().getString("confirmation.TITLE"), getReg().getString("confirmationMsg"),
                prefPanel.getConfirmationPanel()) == 2);
        return preAct;
    }

    public boolean preActionResult()
    {
        return preAct;
    }

    /**
     * Returns true at the first component whose type is one of the listed change types. changeType
     * is set for each component inspected, so it ends as that change type, or as the last type
     * seen when none match. Example: [ItemRevision, ChangeNotice, Folder] returns true with
     * changeType "ChangeNotice".
     */
    public boolean changeObjectsSelected()
    {
        boolean hasChangeObjs = false;
        if (aifComponentContext != null && aifComponentContext.length > 0)
        {
            for (int i = 0; i < aifComponentContext.length; i++)
            {
                InterfaceAIFComponent icomponent = aifComponentContext[i].getComponent();
                try
                {
                    String objType = null;
                    // Published objects are judged by their stored object type, and all other
                    // components by getType.
                    if (icomponent instanceof TCComponentPublishedObject)
                    {
                        objType = icomponent.getProperty(TCComponentPublishedObject.PROP_PO_OBJECT_TYPE);
                    }
                    else
                    {
                        objType = icomponent.getType();
                    }

                    setChangeType(objType);

                    // Types are compared exactly as written, including the space in "EngChange
                    // Revision".
                    if (objType.equals("EngChange") || objType.equals("EngChange Revision")
                            || objType.equals("ChangeRequest") || objType.equals("ChangeRequestRevision")
                            || objType.equals("ChangeNotice") || objType.equals("ChangeNoticeRevision")
                            || objType.equals("ProblemReport") || objType.equals("ProblemReportRevision"))
                    {
                        return true;
                    }
                }
                catch (Exception e)
                {
                    // A failure on one component is reported and the loop goes on with the next.
                    Debug.printStackTrace("gs", e);
                    MessageBox.post(parent, e);
                }
            }
        }
        return hasChangeObjs;
    }

    /**
     * With replace false, the new contexts are appended after originalCompContext. With replace true,
     * they replace it. Each entry in objects is an Object[4] holding the context, its row button,
     * null and the row index, in sorted order.
     */
    @Override
    public void setTCComponents(AIFComponentContext aifcomponentcontext[], boolean replace)
    {
        // Parents that already have a header row, so each parent's header is drawn once and later
        // children get only an indented row.
        List<TCComponent> objectList = new ArrayList<TCComponent>();
        TCComponent parentComp = null;
        TCComponent childComp = null;
        // The base-class row list is rebuilt from scratch on every call.
        if (objects == null)
            objects = new ArrayList<>();
        else
            objects.clear();
        AIFComponentContext transferComponentContext[] = null;
        // Appending does not update originalCompContext. Example: with original [A, B], appending
        // [C] shows A, B, C, and a later append of [D] shows A, B, D.
        if (!replace)
        {
            ArrayList<AIFComponentContext> arraylist = new ArrayList<AIFComponentContext>();
            if (originalCompContext != null && originalCompContext.length > 0)
            {
                for (int i = 0; i < originalCompContext.length; i++)
                    arraylist.add(originalCompContext[i]);

            }
            if (aifcomponentcontext != null && aifcomponentcontext.length > 0)
            {
                for (int i = 0; i < aifcomponentcontext.length; i++)
                    arraylist.add(aifcomponentcontext[i]);

            }
            int j = arraylist.size();
            transferComponentContext = new AIFComponentContext[j];
            for (int j1 = 0; j1 < j; j1++)
                transferComponentContext[j1] = arraylist.get(j1);

        }
        else
        {
            originalCompContext = aifcomponentcontext;
            transferComponentContext = originalCompContext;
        }
        // All rows are removed and rebuilt, so repeated calls do not duplicate them.
        infoPanel.removeAll();
        List<AIFComponentContext> vecCompContext = sortAIFComponentArray(transferComponentContext);
        Icon imageIcon = BlankIcon.icon16x16;
        // Running maximum of label sizes seen so far. Each name label gets it as its preferred
        // size, so a label is at least as large as every earlier one.
        Dimension dimension = new Dimension(0, 0);
        // Row counter used only when parent rows are shown; the flat layout uses the list position
        // i instead.
        int index = 0;
        for (int i = 0; i < vecCompContext.size(); i++)
        {
            AIFComponentContext context = vecCompContext.get(i);
            parentComp = (TCComponent) context.getParentComponent();
            childComp = (TCComponent) context.getComponent();
            // Each row entry holds the context, the row's button, null and the row index, as the
            // method comment describes.
            Object aobj[] = new Object[4];
            aobj[0] = context;
            aobj[2] = null;
            objects.add(aobj);

            // The first child of a parent adds a header row with the parent's name and owning
            // site, followed by an indented child row. Later children of the same parent add only
            // the child row.
            if (showParentFlag && parentComp != null)
            {
                if (!objectList.contains(parentComp))
                {
                    JPanel jpanel = new JPanel();
                    jpanel.setLayout(new HorizontalLayout(5));

                    String s1 = parentComp.toString();
                    JLabel jlabel = new JLabel(s1, TCTypeRenderer.getIcon(parentComp, false), 0);
                    jpanel.add("left.bind.left", jlabel);
                    Dimension dimension2 = jlabel.getPreferredSize();
                    if (dimension.width < dimension2.width)
                        dimension.width = dimension2.width;
                    if (dimension.height < dimension2.height)
                        dimension.height = dimension2.height;
                    jlabel.setPreferredSize(dimension);

                    // The site label defaults to the parent's name. It is read from the child's
                    // po_owning_site for published objects and owning_site otherwise, and a failed
                    // read keeps the default after posting the error.
                    String siteName = s1;
                    try
                    {
                        if (childComp.getType().equals("PublishedObject"))
                            siteName = childComp.getProperty("po_owning_site");
                        else
                            siteName = childComp.getProperty("owning_site");
                    }
                    catch (Exception exception)
                    {
                        Debug.printStackTrace("gs", exception);
                        MessageBox.post(parent, exception);
                    }
                    jlabel = new JLabel(siteName, TCTypeRenderer.getTypeIcon("POM_imc", null), 0);
                    jpanel.add("left.bind.left", jlabel);
                    JButton jbutton = new JButton(imageIcon);
                    jbutton.setBorderPainted(false);
                    jbutton.setFocusPainted(false);
                    jbutton.setMargin(new Insets(0, 0, 0, 0));
                    jpanel.add("right.bind.center.center", jbutton);
                    aobj[1] = jbutton;
                    // This index and button are overwritten by the child row below, so the entry
                    // ends up with the child's button and index. Example: header 0 and child 1
                    // leave aobj[3] equal to 1.
                    aobj[3] = new Integer(index++);
                    infoPanel.add("top", jpanel);
                    jpanel = new JPanel();
                    jpanel.setLayout(new HorizontalLayout(5, 20, 2, 2, 2));
                    String s2 = childComp.toString();
                    jpanel.add("left.bind.left", new JLabel(s2, TCTypeRenderer.getIcon(childComp, false), 0));
                    jbutton = new JButton(imageIcon);
                    jbutton.setBorderPainted(false);
                    jbutton.setFocusPainted(false);
                    jbutton.setMargin(new Insets(0, 0, 0, 0));
                    jpanel.add("right.bind.center.center", jbutton);
                    aobj[1] = jbutton;
                    aobj[3] = new Integer(index++);
                    infoPanel.add("top", jpanel);
                }
                else
                {
                    JPanel jpanel = new JPanel();
                    jpanel.setLayout(new HorizontalLayout(15, 20, 2, 2, 2));
                    String s2 = childComp.toString();
                    jpanel.add("left.bind.left", new JLabel(s2, TCTypeRenderer.getIcon(childComp, false), 0));
                    JButton jbutton = new JButton(imageIcon);
                    jbutton.setBorderPainted(false);
                    jbutton.setFocusPainted(false);
                    jbutton.setMargin(new Insets(0, 0, 0, 0));
                    jpanel.add("right.bind.center.center", jbutton);
                    aobj[1] = jbutton;
                    aobj[3] = new Integer(index++);
                    infoPanel.add("top", jpanel);
                }
                // Added on every pass through this branch, so contains stays true for every later
                // child of the same parent.
                objectList.add(parentComp);
            }
            else
            {
                // Flat layout used when parents are hidden or missing: one row per context holding
                // its name, owning site and button.
                JPanel jpanel = new JPanel(new HorizontalLayout(15, 2, 2, 2, 2));
                String s1 = childComp.toString();
                JLabel jlabel = new JLabel(s1, TCTypeRenderer.getIcon(childComp, false), 2);
                jpanel.add("left.bind.left", jlabel);
                Dimension dimension2 = jlabel.getPreferredSize();
                if (dimension.width < dimension2.width)
                    dimension.width = dimension2.width;
                if (dimension.height < dimension2.height)
                    dimension.height = dimension2.height;
                jlabel.setPreferredSize(dimension);
                // Same site lookup as the header row, but the fallback is the child's own name.
                String siteName = s1;
                try
                {
                    if (childComp.getType().equals("PublishedObject"))
                        siteName = childComp.getProperty("po_owning_site");
                    else
                        siteName = childComp.getProperty("owning_site");
                }
                catch (Exception exception)
                {
                    Debug.printStackTrace("gs", exception);
                    MessageBox.post(parent, exception);
                }
                jlabel = new JLabel(siteName, TCTypeRenderer.getTypeIcon("POM_imc", null), 0);
                jpanel.add("left.bind.left", jlabel);
                JButton jbutton = new JButton(imageIcon);
                jbutton.setBorderPainted(false);
                jbutton.setFocusPainted(false);
                jbutton.setMargin(new Insets(0, 0, 0, 0));
                jpanel.add("right.bind.center.center", jbutton);
                aobj[1] = jbutton;
                // In this layout the stored index is the context's position in the sorted list.
                aobj[3] = new Integer(i);
                infoPanel.add("top.bind", jpanel);
            }
        }
        // Tells the base class that the row list is ready.
        dialogConstructionCompleteFlag = true;
        centerToScreen(1.5D, 1.0D, 0.40000000000000002D);
    }

    /**
     * A panel supplied here stops preAction from creating and configuring its own.
     */
    public void setOptionsPanel(IEOptionsPanel optionsPanel)
    {
        prefPanel = optionsPanel;
    }

    public void setSession(TCSession tcSession)
    {
        session = tcSession;
    }

    /**
     * Records whether the background run failed, then runs the end-of-operation handling that
     * foreground operations get from their listener.
     */
    public void completeBackgroundOperation(boolean failed)
    {
        bgOperFailed = failed;
        completeBackgroundOperation();
    }

    public void completeBackgroundOperation()
    {
        // A new listener starts with flag true and no exception, so preview, report and error
        // settings apply in full.
        new OperationListener().endOperation();
    }

    /**
     * Sets the base name and how many numbered reports getReportFile will ask for before falling
     * back to the default report.
     */
    public void setReportString(String rs, int count)
    {
        reportString = rs;
        report_count = count;
    }

    public void setTcxmlMode(boolean mode)
    {
        useTcxmlMode = mode;
    }

    public boolean getTcxmlMode()
    {
        return useTcxmlMode;
    }

    public void setTcxmlTransferMode(boolean xmlMode)
    {
        useTcxmlTransferMode = xmlMode;
    }

    public boolean getTcxmlTransferMode()
    {
        return useTcxmlTransferMode;
    }

    /**
     * Modal options dialog that edits the same prefPanel field used by preAction and the
     * operations, so choices made here carry over into the run. The panel is configured again each
     * time the dialog opens. A TCXML setup failure is reported, but the dialog still opens.
     */
    private class ImportRemotePreferenceDialog extends AbstractAIFDialog
    {
        public ImportRemotePreferenceDialog(Frame frame, TCSession session)
        {
            super(frame, true);
            setTitle(ImportRemoteDialog.this.getReg().getString("preference.TITLE"));
            // Creates the panel if the dialog opens before preAction; preAction then reuses it.
            if (prefPanel == null)
                prefPanel = new IEOptionsPanel(session, remoteImportType);
            if (isAllCompsItemRevs)
                prefPanel.enableAllRevsMode();
            if (changeObjectsSelected())
                prefPanel.setEngChangeOptions(true, getChangeType());
            else
                prefPanel.setEngChangeOptions(false, getChangeType());

            try
            {
                prefPanel.setTransferMode(getTcxmlTransferMode());
                prefPanel.getTCXMLOptionsManager().enableTcxmlOptions(getTcxmlMode(), IEOptionsPanel.m_isMixedCase);
            }
            catch (Exception ex)
            {
                Logger logger = Logger.getLogger(ImportRemotePreferenceDialog.class);
                logger.error(ex.getLocalizedMessage(), ex);

                MessageBox mbox = new MessageBox(ex);
                mbox.setModal(true);
                mbox.setVisible(true);
            }

            // Enable the on-demand sync changes option for remote assemblies and remote components
            if (remoteImportType == 7)
                prefPanel.setOnDemandAssySyncChanges();
            else if (remoteImportType == 8)
                prefPanel.setOnDemandCompSyncChanges();

            // OK closes only when the panel reports its revision selector as selected and
            // errorInOption returns false. Only then are preferences saved and useSessionPrefs
            // refreshed; otherwise the dialog stays open.
            JButton button = new JButton(ImportRemoteDialog.this.getReg().getString("ok"));
            button.setMnemonic(ImportRemoteDialog.this.getReg().getString("ok.MNEMONIC").charAt(0));
            button.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent actionevent)
                {
                    ImportRemoteDialog.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    if (prefPanel.isRevSelectorSelected() && !prefPanel.errorInOption(parent))
                    {
                        prefPanel.savePreferences();
                        useSessionPrefs = prefPanel.useSessionPrefValues();
                        ImportRemoteDialog.this.setCursor(Cursor.getDefaultCursor());
                        disposeDialog();
                    }
                }
            });
            // Cancel reloads the panel's values through readPreferences, which drops unsaved
            // edits, and then closes.
            JButton button1 = new JButton(ImportRemoteDialog.this.getReg().getString("cancel"));
            button1.setMnemonic(ImportRemoteDialog.this.getReg().getString("cancel.MNEMONIC").charAt(0));
            button1.setToolTipText("Restore all options to default");
            button1.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent actionevent)
                {
                    prefPanel.readPreferences();
                    disposeDialog();
                }
            });
            JPanel jpanel = new JPanel(new ButtonLayout());
            jpanel.add(button);
            jpanel.add(button1);
            JPanel jpanel1 = new JPanel(new VerticalLayout());
            jpanel1.add("top.bind", new Separator());
            jpanel1.add("top.bind.left", prefPanel);
            jpanel1.add("top.bind", new Separator());
            jpanel1.add("bottom.bind", jpanel);
            JScrollPane jscrollpane = new JScrollPane(jpanel1);
            getContentPane().add("Center", jscrollpane);
            pack();
            centerToScreen();
        }
    }

    /**
     * Runs the end-of-operation reporting for a single operation, or for one background
     * completion. Each instance keeps its own exception and enable flags.
     */
    class OperationListener implements InterfaceAIFOperationExecutionListener
    {

        public void startOperation(String arg0)
        {

        }

        /**
         * Does nothing if this listener already saw an exception. Otherwise it takes the preview
         * and report settings from the panel, or from session preferences equal to "TRUE" when
         * there is no panel. It then queues a report viewer, and after a failed background run it
         * queues the error-report fetch.
         */
        public void endOperation()
        {
            if (caughtException)
                return;
            try
            {
                boolean reportMode = false;
                boolean errorMode = false;
                // Reset first so that a run without preview clears a value left from an earlier
                // operation.
                isPreviewMode = false;

                if (prefPanel == null)
                {
                    TCPreferenceService ps = session.getPreferenceService();
                    String val = ps.getString(0, "TC_ie_preview");
                    String rep = ps.getString(0, "TC_ie_completion_report");
                    String err = ps.getString(0, "TC_ie_error_report");

                    if (val.equals("TRUE"))
                    {
                        isPreviewMode = true;
                    }
                    if (rep.equals("TRUE"))
                    {
                        reportMode = true;
                    }
                    if (err.equals("TRUE"))
                    {
                        errorMode = true;
                    }
                }
                else
                {
                    if (prefPanel.isPreviewSet())
                    {
                        isPreviewMode = true;
                    }
                    if (prefPanel.isReportSet())
                    {
                        reportMode = true;
                    }
                    if (prefPanel.isErrorReportSet())
                    {
                        errorMode = true;
                    }
                }
                // A false flag turns off preview and both report modes for this listener.
                isPreviewMode = isPreviewMode & flag;
                reportMode = reportMode & flag;
                errorMode = errorMode & flag;

                // A preview is shown whether or not the run failed; a completion report only when
                // the background run did not fail.
                if (isPreviewMode || (reportMode && (!bgOperFailed)))
                {
                    // The report is fetched on the calling thread, and a null result is still
                    // queued so the runnable can show the error message.
                    reports.add(getReportFile());

                    SwingUtilities.invokeLater(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            File file = null;
                            if (reports.size() > 0)
                            {
                                // Takes the oldest queued report, so several finished operations
                                // show their reports in the order they were added.
                                file = reports.remove(0);
                            }

                            if (file != null)
                            {
                                StringViewerDialog reportdialog = new StringViewerDialog(file);
                                reportdialog.setTitle(getReg().getString("fileGenReportTitle"));
                                logger.debug("ImportRemoteDialog:Create complete/preview report=" + file);
                                reportdialog.setModal(false);
                                reportdialog.setVisible(true);
                                reportdialog.setAlwaysOnTop(true);
                            }
                            else
                            {
                                MessageBox.post(getReg().getString("errFileGenError"), getReg().getString("errFileGenTitle"),
                                        1);
                                if (isPreviewMode)
                                    logger.debug("ImportremoteDialog:Cannot get preview file " + file);
                                else
                                    logger.debug("ImportremoteDialog:Cannot get report file " + file);
                            }
                        }
                    });
                }

                // An error report is fetched only after a failed background run, or when there is
                // no panel to consult.
                if (bgOperFailed && (prefPanel == null || prefPanel.isBackgroundSet()))
                {
                    // The fetch runs as a queued session operation, and the viewer is then created
                    // on the Swing event thread.
                    AbstractAIFOperation errop = new AbstractAIFOperation()
                    {
                        @Override
                        public void executeOperation()
                        {
                            errFile = getErrorReportFile();
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if (errFile != null)
                                    {
                                        StringViewerDialog errdialog = new StringViewerDialog(errFile);
                                        errdialog.setTitle(ImportRemoteDialog.this.getReg().getString("fileErrReportTitle"));
                                        logger.debug("ImportRemoteDialog:Create error report=" + errFile);
                                        // The error viewer is moved 50 pixels right and down from
                                        // its default location.
                                        Point pt = errdialog.getLocation();
                                        pt.setLocation(pt.getX() + 50, pt.getY() + 50);
                                        errdialog.setLocation(pt);
                                        errdialog.setVisible(true);
                                    }
                                    else
                                    {
                                        MessageBox.post(ImportRemoteDialog.this.getReg().getString("errFileGenError"),
                                                ImportRemoteDialog.this.getReg().getString("errFileGenTitle"), 1);
                                        logger.debug("ImportremoteDialog:Cannot get error file " + errFile);
                                    }
                                }
                            });
                        }
                    };
                    session.queueOperation(errop);
                }
            }
            catch (Exception e)
            {
                Debug.printStackTrace("gs", e);
                MessageBox.post(ImportRemoteDialog.this, e);
            }
        }

        /**
         * Marks this listener so that a later endOperation call on it returns at once, and shows
         * the exception.
         */
        public void exceptionThrown(Exception arg0)
        {
            caughtException = true;
            MessageBox.post(ImportRemoteDialog.this, arg0);
        }

        boolean caughtException;

        /**
         * Only false is passed in the shown code, and only in background mode, where the listener
         * is not attached.
         */
        public void setFlag(boolean flag1)
        {
            flag = flag1;
        }

        private boolean flag;

        /**
         * Starts enabled and with no exception, which is the state completeBackgroundOperation
         * relies on.
         */
        OperationListener()
        {
            flag = true;
            caughtException = false;
        }
    }
}

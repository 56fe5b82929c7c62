/*
 * Shows a modal dialog that creates variant items (VIs) for a generic BOM line and, level by
 * level, for the module lines below it. With the dry-run box ticked, it only walks the structure
 * and logs what it would do. Start launches a CreateVIStructuresOp worker thread, which reads
 * preferences and localized text, creates the top VI, opens a temporary BOM window on it, and
 * walks the generic structure beside the new one, validating each line and batching VI creation
 * per level. Progress reaches the bar through SetStepCount and SetStepNum runnables queued on the
 * event thread, and results go to the log area. Stop clears the volatile continueProcess flag,
 * which the walk tests between levels.
 */
package com.teamcenter.rac.pse.variants.sosvi;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.newitem.NewItemDialog;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.common.DialogForBOMLine;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMLineType;
import com.teamcenter.rac.kernel.TCComponentBOMView;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.tcservices.TcVariantService;
import com.teamcenter.rac.pse.operations.UnpackOperation;
import com.teamcenter.rac.pse.revisionrules.InterfaceConfigurable;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * Fields of this dialog are shared between the Swing event thread, which runs the button handlers,
 * and the CreateVIStructuresOp worker thread, which reads the flags and updates the log, bar and
 * buttons while a run is in progress.
 */
@SuppressWarnings("serial")
class AutoCreateVIsDialog extends AbstractAIFDialog
{ 
    /**
     * Resolved for this class; every label, icon and message pattern used here is looked up in it
     * by key.
     */
    private final Registry       reg                     = Registry .getRegistry(this);
    private TCSession            session;
    /**
     * Progress counters for a real run: totalStepCount is set to twice the child count plus two
     * only once a temporary window is open, and stepNum is set to 1 and not advanced anywhere
     * else, so the bar goes from 1 straight to the total when the walk returns.
     */
    private int                  stepNum, totalStepCount;
    /**
     * Root of every run: the VI is created for this line, and its children are paired with the
     * children of the new VI's top line during the walk.
     */
    private TCComponentBOMLine   genericBOMLine;
    private DialogForBOMLine     sosDialog;
    private JProgressBar         progressBar;
    private JButton              startButton;
    private JButton              stopButton;
    private JButton              okButt, cancelButt;
    /**
     * Volatile because stopPressed writes it on the event thread while the worker reads it in the
     * loop condition of processStructureForVIProcess; clearing it only ends the walk after the
     * current level finishes.
     */
    private volatile boolean     continueProcess         = false;
    private CreateVIStructuresOp op;
    private JTextArea            log;
    private String               stopString, startString, noStartString, autoViStartedString, dryRunStartedString;
    /**
     * Preference-backed switches; the initial values here are overwritten by
     * loadPreferenceAndLocaleInfo at the start of every run, so preference changes between runs
     * take effect.
     */
    private boolean isNewItemPopup                       = false;
    private String  autoViNamePrefix;
    private boolean isCreateEmptyVI                      = true;
    private boolean isStopVICreationForUnconfiguredModule= true;
    private boolean createWithSameRevisionID             = false;
    private String  autoViIDPrefix;
    private boolean isDryRunSelected                     = false;
    
    private static final String DOTS                     = "..."; //$NON-NLS-1$
    private static final String SPACE                    = " "; //$NON-NLS-1$
    private static final String NEWLINE                  = "\n"; //$NON-NLS-1$

    /**
     * Return codes of validateBOMLineAndCreateVi: CONTINUE lets a line get a VI, TRAVERSE_ONLY
     * descends into its children without creating one, and STOP leaves the line out entirely.
     */
    private static final int    CONTINUE                 = 0;
    private static final int    TRAVERSE_ONLY            = 1;
    private static final int    STOP                     = 2;

    private JCheckBox           dryRunCheckBox;
    /**
     * Message prefixes and texts that are filled from the registry by loadPreferenceAndLocaleInfo
     * when a run starts, not in the constructor.
     */
    private String              msgINFO, msgWARNING, msgERROR, stoppedUserINFO, levelINFO, replace1INFO, replace2INFO, stoppedDuetoWARNING,
                                    stoppedByUserWARNING, unexpectedERROR;

    /**
     * Static, so it is shared by every instance of the dialog; it is fetched from the text service
     * on the first run and then compared against each child's bl_variant_state to decide which
     * lines take part in the walk.
     */
    private static String       variantStateYesValue    = null;

    /**
     * Constructor
     * 
     * @param dialog
     *            Dialog whose BOM line is the generic top line
     */
    AutoCreateVIsDialog(DialogForBOMLine dialog)
    {
        // Modal and owned by the BOM line dialog, so the owner cannot be used until this dialog is
        // hidden.
        super(dialog, true);
        sosDialog = dialog;
        // Both the session and the generic top line come from the owner's current BOM line, so the
        // dialog always works on the line that was current when it was opened.
        session = sosDialog.getBOMLine().getSession();
        genericBOMLine = sosDialog.getBOMLine();
        String titleLeader = reg.getString("autoCreateVIDialog.titleLeader"); //$NON-NLS-1$
        // The registry pattern receives the generic line's display text as its single argument.
        setTitle(MessageFormat.format(titleLeader, genericBOMLine.toString()));
        startString = reg.getString("start.TEXT"); //$NON-NLS-1$
        stopString = reg.getString("stop.TEXT"); //$NON-NLS-1$
        noStartString = reg.getString("notYetStarted.TEXT"); //$NON-NLS-1$
        autoViStartedString = reg.getString("autoViStarted.TEXT"); //$NON-NLS-1$
        // Texts for the bar are read once here, while the log messages are reloaded on each run.
        dryRunStartedString = reg.getString("doDryRunStarted.TEXT"); //$NON-NLS-1$

        // modal dialog with -
        // Progress bar.
        JPanel panel = new JPanel(new VerticalLayout(4, 4, 4, 4, 4));
        panel.add("top.nobind.left", new JLabel(reg.getImageIcon("sos.ICON"))); //$NON-NLS-1$ //$NON-NLS-2$
        panel.add("top", new Separator()); //$NON-NLS-1$

        // DryRun check flag

        dryRunCheckBox = new JCheckBox(reg.getString("dryRun.TEXT")); //$NON-NLS-1$
        panel.add("top", dryRunCheckBox); //$NON-NLS-1$
        // Unticking the box re-enables Start; a finished dry run leaves Start disabled, and a
        // declined dry-run confirmation also leaves it disabled, so this is the way back to a run.
        // Ticking the box does nothing here.
        dryRunCheckBox.addActionListener(new ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                if (!((JCheckBox) e.getSource()).isSelected())
                    startButton.setEnabled(true);
            }
        });

        // Panel for progress bar and buttons
        JPanel progPanel = new JPanel(new VerticalLayout(4, 4, 4, 4, 4));
        progPanel.setBorder(new TitledBorder(reg.getString("progressInfo.TEXT"))); //$NON-NLS-1$

        progressBar = new JProgressBar();
        progressBar.setStringPainted(true);
        // The bar shows the not-yet-started text until startPressed replaces it.
        progressBar.setString(noStartString);
        progPanel.add("top", progressBar); //$NON-NLS-1$

        JPanel butPanel = new JPanel(new ButtonLayout());
        startButton = new JButton(startString);
        butPanel.add("top", startButton); //$NON-NLS-1$
        // Button handlers run on the event thread; the actual work runs on the worker thread
        // started by startPressed.
        startButton.addActionListener(new ActionListener() 
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                startPressed();
            }
        });
        stopButton = new JButton(stopString);
        butPanel.add("top", stopButton); //$NON-NLS-1$
        stopButton.addActionListener(new ActionListener() 
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                stopPressed();
            }
        });
        progPanel.add("top", butPanel); //$NON-NLS-1$

        panel.add("top", progPanel); //$NON-NLS-1$

        // Results log

        panel.add("top", new JLabel(reg.getString("results.Title"))); //$NON-NLS-1$ //$NON-NLS-2$
        log = new JTextArea(10, 75);
        log.setEditable(false);
        panel.add("unbound", new JScrollPane(log)); //$NON-NLS-1$

        // OK and Cancel Buttons

        JPanel okPanel = new JPanel(new ButtonLayout());
        okButt = new JButton(reg.getString("okButton")); //$NON-NLS-1$
        // OK stays disabled until a run finishes or is stopped, at which point the worker or
        // stopPressed enables it.
        okButt.setEnabled(false);
        okButt.setDefaultCapable(true);
        okButt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                okPressed();
            }
        });
        cancelButt = new JButton(reg.getString("cancelButton")); //$NON-NLS-1$
        cancelButt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                cancelPressed();
            }
        });

        okPanel.add("horizontal.left", okButt); //$NON-NLS-1$
        okPanel.add("horizontal.right", cancelButt); //$NON-NLS-1$

        panel.add("bottom", okPanel); //$NON-NLS-1$
        panel.add("bottom", new Separator()); //$NON-NLS-1$

        getContentPane().add(panel);

        // Sizes the dialog to the preferred sizes of its parts, including the 10-row by 75-column
        // log.
        pack();
        validate();
    }

    /**
     * Starts one run: it captures the dry-run choice once for the whole run, asks for confirmation
     * of a dry run, switches the buttons to the running state and starts a new worker.
     */
    private void startPressed()
    {
        isDryRunSelected = dryRunCheckBox.isSelected();
        // Start is disabled before the confirmation, so answering No leaves Start disabled with
        // the box still ticked; unticking the box brings it back.
        startButton.setEnabled(false);

        if (isDryRunSelected)
        {
            int result = ConfirmationDialog.post(reg.getString("dryRunConfirmDialog.Title"), reg.getString("doDryRunConfirm.MSG"), false); //$NON-NLS-1$ //$NON-NLS-2$
            if (result == ConfirmationDialog.NO) return;
        }

        // A fresh thread object is needed for each run, because a Java Thread can be started only
        // once.
        op = new CreateVIStructuresOp();
        if (isDryRunSelected)
            progressBar.setString(dryRunStartedString);
        else
        {
            // A real run locks the dry-run box for the rest of the dialog's life; a dry run leaves
            // it enabled so the user can untick it and run for real.
            dryRunCheckBox.setEnabled(false);
            progressBar.setString(autoViStartedString);
        }
        // The bar stays indeterminate until a SetStepCount posted by the worker gives it a
        // maximum.
        progressBar.setIndeterminate(true);
        stopButton.setEnabled(true);
        okButt.setEnabled(false);
        cancelButt.setEnabled(false);
        // Set before op.start() so the worker's level loop sees true from its first test.
        continueProcess = true;
        op.start();
    }

    /**
     * Called by the Stop button and also by the worker on its failure paths; it only clears the
     * flag and resets the controls, and the worker notices the flag at its next level boundary.
     */
    private void stopPressed()
    {
        progressBar.setIndeterminate(false);
        stopButton.setEnabled(false);

        progressBar.setString(reg.getString("autoViCompleted.TEXT")); //$NON-NLS-1$
        okButt.setEnabled(true);
        cancelButt.setEnabled(true);
        continueProcess = false;
    }

    /**
     * Same as Cancel, because whatever the worker created has already been saved by the time OK is
     * enabled.
     */
    private void okPressed()
    {
        cancelPressed();
    }

    /**
     * Hides and disposes the dialog; a VariantItemSearchDialog owner also has its auto-VI switch
     * turned off first.
     */
    private void cancelPressed()
    {
        setVisible(false);

        if (sosDialog instanceof VariantItemSearchDialog)
        {// When create VI dialog cancelled, reset variable of VariantItemSearchDialog
            ((VariantItemSearchDialog)sosDialog).setAutoVIOn(false);
        }// close SOS dialog
        
        dispose();
    }

    /**
     * Worker thread for one run. Every Teamcenter call of a run is made here, and it reads and
     * writes the dialog's fields directly.
     */
    private class CreateVIStructuresOp extends Thread
    {
        /**
         * Chooses the path from isDryRunSelected, which startPressed captured before starting the
         * thread. Any failure is shown in a message box rather than ending the thread silently.
         */
        public void run()
        {
            try
            {
                if (!isDryRunSelected)
                {
                    try
                    {
                        autoCreateViStructures();
                    }
                    catch (Exception e)
                    {
                        MessageBox.post(e);
                    }
                }
                else
                    doDryRun();
            }
            catch (InterruptedException ex)
            {
                MessageBox.post(ex);
            }
            catch (InvocationTargetException ex)
            {
                MessageBox.post(ex);
            }
        }

        /**
         * Walks the structure without creating anything. The generic top line is passed as both
         * sides of the pair, so each level compares the structure with itself and only logs which
         * lines are valid modules.
         */
        private void doDryRun() throws InterruptedException, InvocationTargetException
        {
            loadPreferenceAndLocaleInfo();
            log.setText(""); //$NON-NLS-1$
            log.repaint();
            try
            {
                progressBar.setMinimum(0);
                int numChild = genericBOMLine.getChildrenCount();
                // The child count serves as both the maximum and the final value: with 5 children
                // the bar runs 0..5 and is set to 5 at the end. invokeLater keeps queue order, so
                // SetStepCount runs before SetStepNum.
                SwingUtilities.invokeLater(new SetStepCount(numChild, reg.getString("doDryRunStarted.TEXT")));//$NON-NLS-1$
                sosDialog.refreshForGivenBOMLine(genericBOMLine);
                // A STOP on the top line skips the walk, but the completed text and the final
                // button state are still set.
                int valRet = validateBOMLineAndCreateVi(genericBOMLine, genericBOMLine);
                if (valRet != STOP) processStructureForVIProcess(genericBOMLine, genericBOMLine);
                SwingUtilities.invokeLater(new SetStepNum(numChild));
                
                progressBar.setString(reg.getString("doDryRunCompleted.TEXT")); //$NON-NLS-1$
                // The owner is refreshed for the top line again, because validation refreshes it
                // for each line it checks.
                sosDialog.refreshForGivenBOMLine(genericBOMLine);
                                
            }
            catch (TCException tce)
            {
                MessageBox.post(tce);
            }
            // After a dry run, Start and Stop are both disabled and OK and Cancel are enabled;
            // unticking the box re-enables Start.
            startButton.setEnabled(false);
            startButton.repaint();
            stopButton.setEnabled(false);
            stopButton.repaint();
            okButt.setEnabled(true);
            cancelButt.setEnabled(true);
        }

        /**
         * Returns the children of a line whose bl_variant_state equals variantStateYesValue
         * ignoring case, in getChildren order. It returns an empty list for a null parent, or when
         * a TCException is posted.
         */
        private List getConfiguredChildren(TCComponentBOMLine parentBL)
        {
            List validBOMLineList = new ArrayList();
            if (parentBL != null)
            {
                try
                {
                    // Captured before getChildren, because that call loads the children, after
                    // which the line would report them as loaded.
                    boolean hasNotBeenLoaded = !parentBL.hasChildrenLoaded();
                    AIFComponentContext[] compChildren = parentBL.getChildren();
                    // Only on the first load of a line that has children, the owner's
                    // configuration is pushed down. A creatable VI requirement applies its
                    // single-value requirements, and otherwise a creatable selected option set is
                    // applied.
                    if (hasNotBeenLoaded && compChildren.length > 0)// Apply the current configuration when the children are loaded for the first time
                    {
                        if (sosDialog instanceof VariantItemSearchDialog && ((VariantItemSearchDialog)sosDialog)
                                .getVIRequirement().canBeUsedToCreateNewVariantItem())
                        {
                            // User is creating a new var item; force application of single value requirements in SOS
                            ((VariantItemSearchDialog)sosDialog).getVIRequirement().setSingleValueRequirementsInOve();
                        }// close if dialog is VI requirement 
                        else
                        {
                            if (sosDialog instanceof SelectedOptionSetDialog
                                    && ((SelectedOptionSetDialog) sosDialog).getSOS().canBeUsedToCreateNewVariantItem())
                            {
                                ((SelectedOptionSetDialog) sosDialog).getSOS().apply(true);
                            }// close if
                        }// close else
                    }// if not loaded and have children
                    // Order is preserved because gatherModuleBomlines pairs two of these lists by
                    // index.
                    for (AIFComponentContext x : compChildren)
                    {
                        TCComponentBOMLine childBL = (TCComponentBOMLine) x.getComponent();
                        if (variantStateYesValue.equalsIgnoreCase(childBL.getProperty("bl_variant_state"))) validBOMLineList.add(childBL);//$NON-NLS-1$
                    }
                }
                catch (TCException e)
                {
                    MessageBox.post(e);
                }// close try-catch
            }// close param check

            return validBOMLineList;
        }

        /**
         * Runs a real creation. It creates the top VI through a NewItemDialog or createVi, logs
         * it, finds the VI's BOM view revision that matches the view type of the application's
         * window, and then walks the generic structure against a temporary window on that VI. At
         * the end it saves the window and closes it, then refreshes the owner.
         */
        private void autoCreateViStructures() throws Exception
        {
            TCComponentItemRevision viItemRev = null;
            AbstractBOMLineViewerApplication sosApp = null;
            TCComponentBOMViewRevision bvr = null;

            try
            {
                Object[] message = null;
                // The single top-level request uses client id "1".
                int createVaiantItemID = 1;
                loadPreferenceAndLocaleInfo();
                log.setText(""); //$NON-NLS-1$
                log.repaint();
                // The popup path lets the user fill in the item; closing the dialog without an
                // operation leaves viItemRev null, which is handled as a failure below.
                if (isNewItemPopup) // Create the VI for the top level through the new item dialog.
                {
                    sosDialog.refreshForGivenBOMLine(genericBOMLine);
                    NewItemDialog ciDlg = new NewItemDialog(sosDialog);
                    ciDlg.setVisible(true);
                    if (ciDlg.getOperation() != null)
                    {
                        TCComponentItem newVariantItem = (TCComponentItem) ciDlg.getOperation().getNewComponent();
                        viItemRev = newVariantItem.getLatestItemRevision();
                    }// New item created
                }// close if- if new item popup
                else
                {
                    TCComponentBOMLineType.BOMLineCreateVIHelperObject createVIobj = new TCComponentBOMLineType.BOMLineCreateVIHelperObject();

                    // Item id, name, description, type and revision id are derived from the
                    // generic line by populateItemInfo, using the prefixes loaded above.
                    populateItemInfo(genericBOMLine, createVIobj);
                    createVIobj.isLinkedToGenericComponent = true;
                    createVIobj.genericBomLine = genericBOMLine;
                    createVIobj.clientId = Integer.toString(createVaiantItemID);
                    createVIobj.uomComponent = null;
                    createVIobj.extAttribs = new ArrayList();
                    viItemRev = genericBOMLine.createVi(createVIobj);
                }// close else
                // Without a revision nothing can be walked: the error and the stopped text are
                // logged, and stopPressed re-enables OK and Cancel.
                if (viItemRev == null)
                {
                    message = new Object[] { msgERROR + SPACE + unexpectedERROR};
                    log.append(String.valueOf(message[0]));
                    message = (new Object[] { (Object)(NEWLINE + msgINFO + SPACE + stoppedByUserWARNING)});//$NON-NLS-1$
                    log.append(String.valueOf(message[0]));
                    log.repaint();
                    stopPressed();
                    return;
                }// close if, viitem null check
                else 
                {   // report the created item revision in the log
                    message = new Object[] { msgINFO + SPACE + MessageFormat.format(reg.getString("newViCreate.INFO"), viItemRev.toString())};//$NON-NLS-1$                
                    log.append(String.valueOf(message[0]));
                    log.repaint();
                }// close else
                
                // Only items created through createVi are pasted into the user's folder; items
                // from the popup dialog are left where that dialog put them.
                if (!isNewItemPopup)
                    pasteInHomeFolder(viItemRev);

                TCComponentItem newVI = viItemRev.getItem();
                if (newVI == null)
                {
                    message = (new Object[] { msgERROR + SPACE + unexpectedERROR });//$NON-NLS-1$ 
                    log.append(String.valueOf(message[0]));
                    log.repaint();
                    return;
                }// close if
                else
                {
                    // The owner's application must be an AbstractBOMLineViewerApplication, because
                    // its BOM window supplies both the view type and the configurable.
                    sosApp = (AbstractBOMLineViewerApplication) sosDialog.getApplication();
                    bvr = sosApp.getBOMWindow().askBvr();    
                    // The view type of the user's current window is used to pick the VI's BOM view
                    // revision of the same type among its structure_revisions.
                    String viewType = bvr.getReferenceProperty("bom_view").getReferenceProperty("view_type").getType();//$NON-NLS-1$ //$NON-NLS-2$ 
                    TCComponentRevisionRule cRule = null;
                    InterfaceConfigurable configurable = sosApp.getCurrentConfigurable();
                    // With no configurable, the revision rule stays null and is passed as null to
                    // the window creation.
                    if (configurable != null) cRule = configurable.getRevisionRule();

                    TCComponent[] viRevs = viItemRev.getTCProperty("structure_revisions").getReferenceValueArray();//$NON-NLS-1$
                    TCComponentBOMView pkViewType = null;
                    TCComponentBOMViewRevision pkBVR = null;

                    // The first revision whose view type text matches wins; if none match, both
                    // the view and the revision are still null when the top line is set.
                    for (TCComponent bvrRev : viRevs)
                    {
                        TCComponent viView = bvrRev.getReferenceProperty("bom_view");//$NON-NLS-1$
                        Object vt = viView.getReferenceProperty("view_type");//$NON-NLS-1$
                        if (vt.toString().equals(viewType))
                        {
                            pkViewType = (TCComponentBOMView)viView;
                            pkBVR = (TCComponentBOMViewRevision)bvrRev;
                            break;
                        }// close if
                    }// close for

                    int numChild = genericBOMLine.getChildrenCount();
                    // A generic line without children has nothing to walk, so the run finishes
                    // here. The bar maximum is whatever totalStepCount an earlier run left, which
                    // is 0 on the first run.
                    if (numChild == 0)
                    {
                        SwingUtilities.invokeLater(new SetStepCount(totalStepCount, reg.getString("autoViCompleted.TEXT")));//$NON-NLS-1$
                        startButton.setEnabled(false);
                        startButton.repaint();
                        okButt.setEnabled(true);
                        cancelButt.setEnabled(true);
                        sosDialog.refreshForGivenBOMLine(genericBOMLine);
                        // A VariantItemSearchDialog owner gets its search enabled and run again.
                        if (sosDialog instanceof VariantItemSearchDialog)
                        {
                            ((VariantItemSearchDialog)sosDialog).enableSearch();
                            ((VariantItemSearchDialog)sosDialog).clickSearch();
                        }// close if
                        return;
                    }// close if
                    TCComponentBOMWindowType bomWindowType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow"); //$NON-NLS-1$
                    // A temporary window built with the user's revision rule, so the new VI's
                    // structure is configured the same way as the generic one.
                    TCComponentBOMWindow bomWindow = bomWindowType.create(cRule);
                    try
                    {
                    // The VI's top line in the temporary window; the walk pairs each generic line
                    // with the line at the same position under it.
                    TCComponentBOMLine tempTopLine = bomWindow.setWindowTopLine(newVI, viItemRev, pkViewType, pkBVR);
                                        
                    stepNum = 1;
                    // Example: 3 children give 2 * 3 + 2 = 8 steps. The bar is set to 1 now and
                    // raised to 8 when the walk returns.
                    totalStepCount = 2 * numChild + 2;
                    SwingUtilities.invokeLater(new SetStepCount(totalStepCount, reg.getString("autoViInProgress.TEXT")));//$NON-NLS-1$
                    // The auto-VI context flag is set only while the walk runs; it is cleared
                    // after the walk and also in the failure handler below.
                    TcVariantService.setAutoVIContextFlag(session, bomWindow, true);
                    
                    SwingUtilities.invokeLater(new SetStepNum(stepNum));
                    
                    processStructureForVIProcess(genericBOMLine, tempTopLine);
                    
                    if (stepNum < totalStepCount)
                    {
                        SwingUtilities.invokeLater(new SetStepNum(totalStepCount));
                    }
                    
                    // A stop during the walk only adds a warning: the partly built structure is
                    // still saved below.
                    if (!continueProcess)
                    {
                        message = new Object[] { (Object)(NEWLINE + msgWARNING + stoppedUserINFO)};//$NON-NLS-1$ 
                        log.append(String.valueOf(message[0]));
                        log.repaint();
                    }// close if, process stop check
          
                    TcVariantService.setAutoVIContextFlag(session, bomWindow, false);
                    progressBar.setString(reg.getString("autoViCompleted.TEXT")); //$NON-NLS-1$
                    // Saves the top line, then the window without an event, then closes it, in
                    // that order.
                    tempTopLine.save();
                    bomWindow.saveWithoutEvent();
                    bomWindow.close();
                    }// close try, temporary window
                    catch (Exception walkEx)
                    {
                        try
                        {
                            TcVariantService.setAutoVIContextFlag(session, bomWindow, false);
                            bomWindow.close();
                        }
                        catch (Exception closeEx)
                        {
                            Logger.getLogger(CreateVIStructuresOp.class).error(closeEx.getLocalizedMessage(), closeEx);
                        }
                        throw walkEx;
                    }// close catch, temporary window
                    
                    startButton.setEnabled(false);
                    startButton.repaint();
                    stopButton.setEnabled(false);
                    stopButton.repaint();
                    okButt.setEnabled(true);
                    cancelButt.setEnabled(true);
                    
                    sosDialog.refreshForGivenBOMLine(genericBOMLine);
                    if (sosDialog instanceof VariantItemSearchDialog)
                    {
                        ((VariantItemSearchDialog)sosDialog).enableSearch();
                        ((VariantItemSearchDialog)sosDialog).clickSearch();
                    }// close if
                    
                }// close else
                return;
            }// close try
            catch (TCException tc)
            {
                // bvr is still null when the failure came before the application's BVR was read,
                // for example during VI creation, paste or item lookup. The UI is then reset
                // quietly; otherwise the error is written to the log.
                if (bvr == null)
                {
                    SwingUtilities.invokeLater(new SetStepCount(totalStepCount, reg.getString("autoViCompleted.TEXT")));//$NON-NLS-1$
                    startButton.setEnabled(false);
                    startButton.repaint();
                    okButt.setEnabled(true);
                    cancelButt.setEnabled(true);
                    sosDialog.refreshForGivenBOMLine(genericBOMLine);
                    if (sosDialog instanceof VariantItemSearchDialog)
                    {
                        ((VariantItemSearchDialog)sosDialog).enableSearch();
                        ((VariantItemSearchDialog)sosDialog).clickSearch();
                    }// close if
                }// close if
                else
                {
                    // Only the first error code and string of the exception are reported.
                    String message = NEWLINE + msgERROR + SPACE + tc.errorCodes[0] + SPACE + SPACE + tc.errorStrings[0];
                    log.append(message);
                    log.repaint();
                }// close else
            }// close catch
        }// close method, autocreatevi

        /*
         * Returns true when the same item revision occurs more than once with the same sequence number
         * among the variant children of the given line.
         */
        private boolean isUnpackRequired(TCComponentBOMLine topLevelBOMLine)
        {
            if (topLevelBOMLine != null)
            {
                try
                {
                    AIFComponentContext[] compCtxts = topLevelBOMLine.getChildren();
                    if (compCtxts.length > 0)
                    {
                        // Maps each revision to the sequence numbers seen with it so far; a repeat
                        // of the same pair ends the scan at once.
                        Map <TCComponentItemRevision ,ArrayList<String>> viModuleComps = new HashMap <TCComponentItemRevision ,ArrayList<String>> ();
                        for (int ii = 0; ii < compCtxts.length; ii++)
                        {
                            TCComponentBOMLine bomRow = (TCComponentBOMLine) compCtxts[ii].getComponent();
                            // Unlike getConfiguredChildren, this check is case-sensitive.
                            if (variantStateYesValue.equals(bomRow.getProperty("bl_variant_state")))
                            {
                                TCComponentItemRevision revision = bomRow.getItemRevision();
                                String sequenceNo = bomRow.getProperty("bl_sequence_no");
                                if (viModuleComps.containsKey(revision))
                                {
                                    ArrayList<String> comps = viModuleComps.get(revision);
                                    if (comps != null)
                                    {
                                        if (comps.contains(sequenceNo))
                                            return true;
                                    }
                                    else
                                        comps = new ArrayList<String>();
                                    comps.add(sequenceNo);
                                    viModuleComps.put(revision, comps);
                                }
                                else
                                {
                                    ArrayList<String> comps = new ArrayList<String>();
                                    comps.add(sequenceNo);
                                    viModuleComps.put(revision, comps);
                                }
                            }
                        }
                    }
                }
                catch (TCException e)
                {
                    // A TCException is turned into an unchecked exception carrying only its text,
                    // so gatherModuleBomlines does not catch it and it propagates out of the walk.
                    throw new RuntimeException(e.toString());
                }
            }
            return false;

        }

        /**
         * Runs at the start of every run, so preference and text changes between runs are picked
         * up.
         */
        private void loadPreferenceAndLocaleInfo()
        {
            TCPreferenceService ps = session.getPreferenceService();

            // Both prefixes default to empty, so with no preference set the VI keeps the generated
            // id and the generic object name unchanged.
            autoViNamePrefix = ps.getString(0, "PSEAutoViNamePrefix", ""); //$NON-NLS-1$ //$NON-NLS-2$
            autoViIDPrefix = ps.getString(0, "PSEAutoViIDPrefix", "");//$NON-NLS-1$ //$NON-NLS-2$
            String value = ps.getString(0, "PSEAutoViNewItemPopup", "false");//$NON-NLS-1$ //$NON-NLS-2$
            // Boolean.valueOf yields true only for "true" in any case; a value such as "yes" or
            // "1" reads as false.
            isNewItemPopup = Boolean.valueOf(value );
            value = ps.getString(0, "PSEAutoViCreateEmptyVI", "true");//$NON-NLS-1$ //$NON-NLS-2$
            isCreateEmptyVI = Boolean.valueOf(value);
            value = ps.getString(0, "PSEAutoViStopVICreationForUnconfiguredModule", "true");//$NON-NLS-1$ //$NON-NLS-2$
            isStopVICreationForUnconfiguredModule = Boolean.valueOf(value);
            value = ps.getString(0, "PSEAutoVICreateWithSameRevisionID", "false");//$NON-NLS-1$ //$NON-NLS-2$
            createWithSameRevisionID = Boolean.valueOf(value);
                
            
            //RESOURSE BUNDLE BASED STRINGS
            msgINFO = reg.getString("msg.INFO"); //$NON-NLS-1$
            msgWARNING = reg.getString("msg.WARNING"); //$NON-NLS-1$
            msgERROR = reg.getString("msg.ERROR"); //$NON-NLS-1$
            levelINFO = reg.getString("level.INFO"); //$NON-NLS-1$
            stoppedDuetoWARNING = reg.getString("stoppedDueto.WARNING"); //$NON-NLS-1$
            stoppedByUserWARNING = reg.getString("stopped.WARNING"); //$NON-NLS-1$
            unexpectedERROR = reg.getString("unexpected.ERROR"); //$NON-NLS-1$

            // Fetched once for all dialogs. If the lookup throws, the error is logged, the value
            // stays null and the lookup is tried again on the next run.
            if (variantStateYesValue == null)
            {
                try
                {
                    variantStateYesValue = session.getTextService().getTextValue("k_variant_state_not_variant"); //$NON-NLS-1$
                }
                catch (TCException e)
                {
                    Logger.getLogger(CreateVIStructuresOp.class).error(e.getLocalizedMessage(), e);
                }// close catch
            }// close if
        }// close method, loadPrefrences

        /*
         * Checks a generic line against the current configuration and logs the result.
         * Returns CONTINUE, TRAVERSE_ONLY or STOP.
         */
        private int validateBOMLineAndCreateVi(TCComponentBOMLine reportGenericBOMLine, TCComponentBOMLine tempTopLine) throws TCException,
                InterruptedException, InvocationTargetException
        {
            try
            {
                boolean hasModule = reportGenericBOMLine.hasModule();
                boolean hasNoModule = !hasModule;
                boolean isInViProcess = reportGenericBOMLine.getItem().isVi();
                Object[] message = null;
                boolean skipAddingModule = false;

                // Already a VI: no message is logged; callers see isVi and do not queue it for
                // creation.
                if (isInViProcess)
                    return CONTINUE;
                else if (hasNoModule)
                {
                    // A non-module line with empty VIs disabled is only traversed, so its children
                    // can still get VIs.
                    if (!isCreateEmptyVI)
                    {
                        message = new Object[] { (Object)(NEWLINE + msgWARNING + SPACE+ MessageFormat.format(reg.getString("notaModule.WARNING"),//$NON-NLS-1$
                                (Object)(reportGenericBOMLine.getItemRevision().toString())))} ;
                        log.append(String.valueOf(message[0]));
                        log.repaint();
                        return TRAVERSE_ONLY;
                    }// close if
                    else if( checkForModule( reportGenericBOMLine ))
                    {
                        message = new Object[] { (Object)(NEWLINE + msgINFO + SPACE + MessageFormat.format(reg.getString("emptyVICreate.WARNING"),//$NON-NLS-1$
                                new Object[] { reportGenericBOMLine.getItemRevision().toString(),
                                    reportGenericBOMLine.getItemRevision().toString() }))};
                        log.append(String.valueOf(message[0]));
                        log.repaint();
                    }// close else
                    else
                    {
                        message = new Object[] { (Object)(NEWLINE + msgWARNING + SPACE + MessageFormat.format(reg.getString("nonModule.WARNING"),//$NON-NLS-1$
                                reportGenericBOMLine.getItemRevision().toString()))};
                        log.append(String.valueOf(message[0]));
                        log.repaint();
                        return TRAVERSE_ONLY;
                    }    
                }
                // The owner is refreshed for this line so that the option set or VI requirement
                // checked next reflects this line's configuration.
                sosDialog.refreshForGivenBOMLine(reportGenericBOMLine);
                if (hasModule && sosDialog instanceof SelectedOptionSetDialog)
                {
                    // A module line is unconfigured when the owner already shows a VI, the option
                    // set has no options, or it cannot create a new variant item. That is an error
                    // which either stops this line or, with the stop preference off, lets it be
                    // traversed only.
                    if (sosDialog.isVi()
                            || ((SelectedOptionSetDialog) sosDialog).getSOS().hasNoOptions()
                            || !((SelectedOptionSetDialog) sosDialog).getSOS()
                                    .canBeUsedToCreateNewVariantItem())
                    {
                        message = new Object[] { (Object)(NEWLINE + msgERROR + SPACE+ MessageFormat.format(reg.getString("unconfig.ERROR"),//$NON-NLS-1$
                                (Object)(reportGenericBOMLine.getItem().toString())))};
                        log.append(String.valueOf(message[0]));
                        log.repaint();
                        if (isStopVICreationForUnconfiguredModule)
                        {
                            message = new Object[] { NEWLINE + msgINFO + SPACE + stoppedDuetoWARNING };
                            log.append(String.valueOf(message[0]));
                            log.repaint();
                            return STOP;
                        }// close if, isStopCreationForUnconfigured
                        skipAddingModule = true;
                    }// close if, variant item req in sos dialog check
                } // close if
                else if (hasModule && sosDialog instanceof VariantItemSearchDialog
                    && !(((VariantItemSearchDialog)sosDialog).getVIRequirement().canBeUsedToCreateNewVariantItem()))
                {
                    message =  new Object [] {(Object)(NEWLINE + msgERROR + SPACE + MessageFormat.format
                            (reg.getString("unconfig.ERROR"),(Object)(reportGenericBOMLine.getItem().toString())))};//$NON-NLS-1$                 
                    log.append(String.valueOf(message[0]));
                    log.repaint();
                    if (isStopVICreationForUnconfiguredModule)
                    {
                        message = new Object[] { NEWLINE + msgINFO + SPACE + stoppedDuetoWARNING };
                        log.append(String.valueOf(message[0]));
                        log.repaint();
                        return STOP;
                    }// close if
                    skipAddingModule = true;   
                }// close else if, check module for variant item requirement
                if (isDryRunSelected && !skipAddingModule)
                {
                    message = new Object[] { (Object)(NEWLINE + msgINFO + SPACE + MessageFormat.format(reg.getString("validModule.INFO"),//$NON-NLS-1$
                            (Object)(reportGenericBOMLine.getItemRevision().toString())))};
                    log.append(String.valueOf(message[0]));
                    log.repaint();
                }// close if, dry run and does not skip adding a module
                // Example: a real run on a child whose parent and paired parent have the same
                // revision falls through and returns TRAVERSE_ONLY with validModuleNoVI logged. A
                // top line has no parent, so it returns CONTINUE. A dry run always returns from
                // here.
                if (isDryRunSelected || skipAddingModule || tempTopLine.parent() == null || reportGenericBOMLine.parent() == null
                        || !tempTopLine.parent().getItemRevision().equals(reportGenericBOMLine.parent().getItemRevision()))
                {
                    return skipAddingModule ? TRAVERSE_ONLY : CONTINUE;
                }// close if
                message = new Object[] { (Object)(NEWLINE + msgINFO + SPACE + MessageFormat.format(reg.getString("validModuleNoVI.INFO"),//$NON-NLS-1$
                        (Object)(reportGenericBOMLine.getItemRevision().toString())))};
                log.append(String.valueOf(message[0]));
                log.repaint();
                return TRAVERSE_ONLY;
            }// close try
            catch (TCException iee)
            {
                throw iee;
            }// close catch

        }// close method, validate and process

        /*
         * Collects the module lines below the given pair of lines into the lists to create VIs for
         * and the lists to traverse only. Returns false when the children do not match.
         */
        private boolean gatherModuleBomlines(TCComponentBOMLine genericComp, TCComponentBOMLine vewComp, ArrayList modVIs, ArrayList modGenerics,
                ArrayList travViComp, ArrayList travGenericComp)
        {
            try
            {
                // Unpacking is skipped in a dry run. Otherwise, repeated revision and sequence
                // pairs on the generic side cause both sides to be unpacked, each waiting for its
                // operation.
                boolean isUnpackRequired = isDryRunSelected ? false : isUnpackRequired(genericComp);
                if (isUnpackRequired)
                {
                    vewComp.getChildren();
                    UnpackOperation unpackViOp = new UnpackOperation(vewComp);
                    vewComp.getSession().queueOperationAndWait(unpackViOp);
                    genericComp.getChildren();
                    UnpackOperation unpackModuleOP = new UnpackOperation(genericComp);
                    genericComp.getSession().queueOperationAndWait(unpackModuleOP);

                    // Clearing the cached child lines makes the next child read on the generic
                    // side see the unpacked lines.
                    genericComp.clearCache("bl_all_child_lines");                    
                }// close if, unpack required
                
                List vewCompChildren = getConfiguredChildren(vewComp);
                List genCompChildren = getConfiguredChildren(genericComp);
                // A real run needs the same number of configured children on both sides, because
                // they are paired by index; any mismatch drops this pair's results. A dry run
                // compares a line with itself.
                if (!isDryRunSelected)
                {
                    if (genCompChildren.size() != vewCompChildren.size())
                        return false;
                }


                // Inside the loop, genericBOMLine shadows the field and holds the vewComp-side
                // child, while genericVEWBOMLine holds the genericComp-side child at the same
                // index. Leaves without a module are skipped.
                for (int i = 0; i < vewCompChildren.size(); i++)
                {
                    TCComponentBOMLine genericBOMLine = (TCComponentBOMLine) vewCompChildren.get(i);
                    if (genericBOMLine.hasChildren() || genericBOMLine.hasModule())
                    {
                        if (!isDryRunSelected)
                        {
                            TCComponentBOMLine genericVEWBOMLine = (TCComponentBOMLine) genCompChildren.get(i);
                            if (genericBOMLine.getItemRevision() != genericVEWBOMLine.getItemRevision())
                                throw new TCException("Error Condition since underlaying Item Revision is not matching");
                            // The genericComp-side child is the line validated; the vewComp-side
                            // child is the partner whose parent is compared.
                            int valRet = validateBOMLineAndCreateVi(genericVEWBOMLine, genericBOMLine);
                            if (valRet != STOP)
                            {
                                // CONTINUE queues the pair for VI creation unless the line is
                                // already a VI, and TRAVERSE_ONLY queues it for traversal. STOP
                                // drops only this child and the loop goes on with the next one.
                                if (valRet == CONTINUE)
                                {
                                    if (!genericVEWBOMLine.getItem().isVi())
                                    {
                                        modVIs.add(genericVEWBOMLine);
                                        modGenerics.add(genericBOMLine);
                                    }// close inner if, creating a vi
                                }// close if, continue?
                                else if (valRet == TRAVERSE_ONLY)
                                {
                                    travViComp.add(genericVEWBOMLine);
                                    travGenericComp.add(genericBOMLine);
                                }// close else if,travOnly
                            }// close if, not stopped

                        }// close if, process not dry run
                        else
                        {                                
                            // In a dry run, a line that is not STOP is queued for creation even
                            // when validation said TRAVERSE_ONLY, unless it is already a VI.
                            // Nothing is queued for traversal only.
                            if (variantStateYesValue.equals(genericBOMLine.getProperty("bl_variant_state"))
                                    && STOP != validateBOMLineAndCreateVi(genericBOMLine, genericBOMLine))
                            {
                                if (!genericBOMLine.getItem().isVi())
                                {
                                    modVIs.add(genericBOMLine);
                                    modGenerics.add(genericBOMLine);
                                }// close if, creating a vi
                            }// close if, configured check
                        }// close else, condition for create/traverse
                    }// close if, children check
                }// close for
                return true;
            }// close try
            catch (TCException iee)
            {
                Logger.getLogger(CreateVIStructuresOp.class).error(iee.getLocalizedMessage(), iee);
            }
            catch (InvocationTargetException invoke)
            {
                Logger.getLogger(CreateVIStructuresOp.class).error(invoke.getLocalizedMessage(), invoke);
            }
            catch (InterruptedException interrupt)
            {
                Logger.getLogger(CreateVIStructuresOp.class).error(interrupt.getLocalizedMessage(), interrupt);
            }
            return false;
        }// close method, getmodulebomlines

        /*
         * Walks the structure level by level and creates or substitutes the VIs of each level.
         */
        private boolean processStructureForVIProcess(TCComponentBOMLine topOfTreeGenericComp, TCComponentBOMLine topOfTreePackedVEWComp4openStructure)
                throws TCException
        {
            Object[] message = null;
            if ((topOfTreeGenericComp == null) || (topOfTreePackedVEWComp4openStructure == null)) return false;

            ArrayList topLevelComps = new ArrayList();
            ArrayList topVewComps = new ArrayList();
            topLevelComps.add(topOfTreeGenericComp);
            topVewComps.add(topOfTreePackedVEWComp4openStructure);
            // Level number used only in the level heading of the log.
            int level = 1;

            do
            {
                ArrayList moduleVIBOMLines = new ArrayList();
                ArrayList moduleGenericBOMLines = new ArrayList();
                ArrayList travVIBOMLines = new ArrayList();
                ArrayList travGenericBOMLines = new ArrayList();
                for (int i = 0; i < topLevelComps.size(); i++)
                {
                    ArrayList moduleVIs = new ArrayList();
                    ArrayList moduleGenerics = new ArrayList();
                    ArrayList travVIBOMs = new ArrayList();
                    ArrayList travGenericBOMs = new ArrayList();
                    TCComponentBOMLine genericComp = (TCComponentBOMLine) topLevelComps.get(i);
                    TCComponentBOMLine vewComp = (TCComponentBOMLine) topVewComps.get(i);
                    // Pairs at the same index of the two level lists are processed together; a
                    // false result drops everything gathered under that pair.
                    boolean canContinue = gatherModuleBomlines(genericComp, vewComp, moduleVIs, moduleGenerics, travVIBOMs, travGenericBOMs);
                    if (canContinue)
                    {
                        moduleVIBOMLines.addAll(moduleVIs);
                        moduleGenericBOMLines.addAll(moduleGenerics);
                        travVIBOMLines.addAll(travVIBOMs);
                        travGenericBOMLines.addAll(travGenericBOMs);
                    }
                }// close for

                if (moduleVIBOMLines.size() > 0)
                {
                    // A dry run creates nothing, but its gathered pairs still form the next level,
                    // so the whole structure gets validated and logged.
                    if (!isDryRunSelected)
                    {    
                        // In the popup path each module is handled on its own: it reuses a VI
                        // found by findVIRev or asks the user through a NewItemDialog, then
                        // replaces the module line's item with the VI.
                        if (isNewItemPopup)
                        {   
                            for (int moduleIndex = 0; moduleIndex < moduleVIBOMLines.size(); moduleIndex++)
                            {
                                try
                                {
                                    // The module line taken here comes from the VI-structure side;
                                    // that is the line that gets refreshed and replaced.
                                    TCComponentBOMLine moduleBOMLine = (TCComponentBOMLine) moduleGenericBOMLines.get(moduleIndex);
                                    sosDialog.refreshForGivenBOMLine(moduleBOMLine);
                                    TCComponentItemRevision vi = findVIRev(moduleBOMLine);
                                    if (vi == null)
                                    {
                                        Thread.sleep(250);
                                        NewItemDialog niDlg = new NewItemDialog(sosDialog);
                                        niDlg.setVisible(true);
                                        if (niDlg.getOperation() != null)
                                        {
                                            vi = ((TCComponentItem) niDlg.getOperation().getNewComponent()).getLatestItemRevision();
                                        }// close if
                                        // After the dialog, the owner is refreshed for the
                                        // generic-side line of the same pair.
                                        sosDialog.refreshForGivenBOMLine((TCComponentBOMLine) moduleVIBOMLines.get(moduleIndex));
                                    }// close if, create new item returns null check
                                    if (vi != null)
                                    {   
                                        String message3 = reg.getString("module.INFO");
                                        message = new Object[] { (Object)(NEWLINE + msgINFO + SPACE + MessageFormat.format(message3,
                                                moduleBOMLine, vi))};//$NON-NLS-1$
                                        moduleBOMLine.replace(vi.getItem(), null, null);
                                        moduleBOMLine.refresh();
                                        log.append(String.valueOf(message[0]));
                                    }// close if
                                }// close try
                                catch (TCException tc)
                                {
                                    Logger.getLogger(CreateVIStructuresOp.class).error(tc.getLocalizedMessage(), tc);
                                }// close catch
                                catch (InterruptedException ex)
                                {
                                    Logger.getLogger(CreateVIStructuresOp.class).error(ex.getLocalizedMessage(), ex);
                                }// close catch, interrupted exception

                            }// close for, VI grouping
                        }// close if, new item popup
                        else
                        {
                            message = new Object[] { (Object)(NEWLINE +
                                     NEWLINE + msgINFO + SPACE + levelINFO + SPACE + level + SPACE +
                                    DOTS)};
                            log.append(String.valueOf(message[0]));
                            // The log text is saved after the level heading, so the "processing"
                            // lines appended next can be replaced by the per-result lines once the
                            // batch succeeds. After a failure, those lines stay in the log.
                            String preLog = log.getText();
                            TCComponentBOMLineType.BOMLineCreateVIHelperObject[] createViHelper 
                                = new TCComponentBOMLineType.BOMLineCreateVIHelperObject[moduleVIBOMLines.size()];
                            String progLine = "";//$NON-NLS-1$
                            for (int mv = 0; mv < moduleVIBOMLines.size(); mv++)
                            {
                                TCComponentBOMLine moduleComp = (TCComponentBOMLine) moduleVIBOMLines.get(mv);
                                TCComponentBOMLine moduleGenericComp = (TCComponentBOMLine)moduleGenericBOMLines.get(mv);
                                moduleComp.getItem();
                                TCComponentBOMLineType.BOMLineCreateVIHelperObject vi = 
                                    new TCComponentBOMLineType.BOMLineCreateVIHelperObject();
                                // Ids and names come from the generic-side line, while viBomLine
                                // points at the line in the new VI's structure.
                                populateItemInfo(moduleComp, vi);

                                // Every request in the batch uses the same client id "1".
                                vi.clientId = Integer.toString(1);
                                vi.uomComponent = null;
                                vi.extAttribs = new ArrayList();
                                vi.isLinkedToGenericComponent = true;
                                vi.viBomLine = moduleGenericComp;
                                vi.genericBomLine = moduleComp;
                                // Asks the service to reuse a matching existing VI when one
                                // exists; that case comes back through ifFoundExistingVI.
                                vi.findExistingVIBeforeCreate = true;
                                createViHelper[mv] = vi;
                                progLine += NEWLINE + msgINFO + SPACE + MessageFormat.format(reg.getString("process.INFO"), moduleGenericComp) + DOTS;//$NON-NLS-1$
                            }// for , boml creation objects
                            
                            log.append(progLine);
                            // One server call creates and substitutes the VIs for the whole level.
                            // A false result ends the walk.
                            if (!((TCComponentBOMLineType) topOfTreeGenericComp.getTypeComponent()).createAndSubstitueVi(createViHelper))
                            {
                                message = new Object[] { msgERROR + SPACE + unexpectedERROR };//$NON-NLS-1$
                                log.append(String.valueOf(message[0]));
                                return false;
                            }// close inner if
                            log.setText(preLog);
                            for (TCComponentBOMLineType.BOMLineCreateVIHelperObject vih : createViHelper)
                            {
                                
                                if( vih.newVariantItemRevision != null ){
                                    // A reused VI is logged and its pair is removed from the
                                    // module lists, so its children are not walked at the next
                                    // level. A newly created VI keeps its pair and is pasted into
                                    // the user's folder.
                                    if (vih.ifFoundExistingVI)
                                    {    
                                        message = new Object[] { NEWLINE + msgINFO + SPACE
                                                + MessageFormat.format(reg.getString("foundVi.INFO"),//$NON-NLS-1$
                                                        vih.newVariantItemRevision)};
                                        log.append(String.valueOf(message[0]));
                                        moduleVIBOMLines.remove(vih.genericBomLine);
                                        moduleGenericBOMLines.remove(vih.viBomLine);
                                    }// if vi was found existing
                                    else
                                    {    
                                        pasteInHomeFolder(vih.newVariantItemRevision);
                                        message = new Object[] {NEWLINE + msgINFO + SPACE + 
                                                MessageFormat.format(reg.getString("module.INFO"), vih.genericBomLine, vih.newVariantItemRevision)};//$NON-NLS-1$
                                        log.append(String.valueOf(message[0]));
                                    }// new vi was created   
                                }// close if, null check
                                else
                                { // The vi could not be created
                                    // No revision came back: with the stop preference on, the walk
                                    // ends and stopPressed resets the buttons; otherwise only this
                                    // pair is dropped and the level goes on.
                                    message = new Object[] {NEWLINE + msgERROR + SPACE + unexpectedERROR + SPACE + vih.viBomLine };
                                    log.append(String.valueOf(message[0]));
                                    if( isStopVICreationForUnconfiguredModule ){
                                        message = new Object[] {NEWLINE + msgINFO + SPACE + stoppedByUserWARNING };
                                        log.append(String.valueOf(message[0]));
                                        log.repaint();
                                        stopPressed();
                                        return false;
                                    }// close if- isStop on unconfiguration
                                    else{
                                        moduleVIBOMLines.remove(vih.genericBomLine);
                                        moduleGenericBOMLines.remove(vih.viBomLine);                                         
                                    }// close else, isStop on unconfiguration is false
                                }// close else, null check
                            }// close for each, process after creation attempt
                            log.repaint();
                        }// end else
                    }// if not a dry run
                }// if process anything
                // Next level: module pairs first, then traversal-only pairs, appended in the same
                // order on both sides so index i still pairs across the lists. The loop ends when
                // a level yields no pairs or Stop is pressed.
                topLevelComps.clear();
                topVewComps.clear();
                topLevelComps.addAll(moduleVIBOMLines);
                topLevelComps.addAll(travVIBOMLines);
                topVewComps.addAll(moduleGenericBOMLines);
                topVewComps.addAll(travGenericBOMLines);
                // Counts levels for the log heading of the next pass.
                level++;
            }
            while (topLevelComps.size() > 0 && continueProcess);
            // Reached when a level yields no pairs or Stop has been pressed.
            return false;
        }// close method, bvr relation
        
        
        /**
         * Fills a creation request from a generic line: the id is the id prefix plus a new id from
         * the item's type, so a prefix "VI-" and an id "000123" give "VI-000123". The name is the
         * name prefix plus object_name, and the description and type are copied. The revision id
         * stays empty unless the same revision id is wanted. A TCException is only logged, which
         * leaves the request partly filled.
         */
        private void populateItemInfo(TCComponentBOMLine genericBOMLine,
                TCComponentBOMLineType.BOMLineCreateVIHelperObject vi)
        {
            try
            {
                String type = genericBOMLine.getItem().getType();
                TCComponentItemType itt = (TCComponentItemType) session.getTypeComponent(type);
                vi.itemId = autoViIDPrefix + itt.getNewID();
                vi.itemName = autoViNamePrefix + genericBOMLine.getItem().getProperty("object_name");
                vi.itemDesc = genericBOMLine.getItem().getProperty("object_desc");
                vi.itemType = type;
                vi.revisionId = "";
                if (createWithSameRevisionID){
                   vi.revisionId = genericBOMLine.getItemRevision().getProperty("item_revision_id");
                }
            }
            catch (TCException e)
            {
                Logger.getLogger(CreateVIStructuresOp.class).error(e.getLocalizedMessage(), e);
            }
        }// close method, populate item info
        
        
        /**
         * Pastes the item of the given revision, not the revision itself, into the user's
         * new-stuff folder through a modeless PasteCommand; any failure is posted in a message
         * box.
         */
        void pasteInHomeFolder(TCComponentItemRevision revision)
        {
            try
            {
                TCComponentUser user = session.getUser();
                TCComponentFolder folder = user.getNewStuffFolder();
                TCComponent itemComp[] = new TCComponent[] { revision.getItem() };
                InterfaceAIFComponent targetComps[] = new InterfaceAIFComponent[] { folder };
                PasteCommand pasteComm = new PasteCommand(itemComp, targetComps, Boolean.FALSE);
                pasteComm.executeModeless();
            }// close try
            catch (Exception e1)
            {
                MessageBox.post(e1);
            }
        }// close method paste in home  folder

        /**
         * Returns true when the line has a module or is a VI. Otherwise it searches the children
         * depth first and stops at the first child with a module, recursing only into children
         * that have children of their own. Example: no module on the line, a leaf child without a
         * module, then a child with a module returns true at the second child.
         */
        private boolean checkForModule(TCComponentBOMLine genericPart) throws TCException
        {
            try
            {
                if( !genericPart.hasModule() && !genericPart.getItem().isVi())
                {
                    AIFComponentContext[] children = genericPart.getChildren();
                    for (AIFComponentContext aifc :children)
                    {
                        TCComponentBOMLine part = (TCComponentBOMLine) aifc.getComponent();
                        if( part.hasModule())
                            return true;
                        else if ( part.hasChildren() && checkForModule( part ) )
                            return true;
                    }// close for, each child
                }// close if,module check
                else
                    return true;
            }// close try
            catch (TCException e)
            {
                throw e;
            }// close catch
            return false;
        }// close method checkForModule

        /**
         * Returns the line's own revision when its item is already a VI. A module line gets the
         * latest revision of the first suitable VI found for the owner's current requirement, and
         * any other line gets null.
         */
        private TCComponentItemRevision findVIRev(TCComponentBOMLine moduleBOMLine) throws TCException
        {
            TCComponentItemRevision vi = null;
            try
            {
                if (!moduleBOMLine.getItem().isVi())
                {
                    if (moduleBOMLine.hasModule())
                    {
                        // The requirement is built from the owner dialog, which the caller has
                        // just refreshed for this module line.
                        TCComponentItem[] items = new VariantItemRequirement(sosDialog).findSuitableVariantItems();
                        if (items != null)
                            vi = items[0].getLatestItemRevision();
                    }// close if, module check
                }// close if, not a vi
                else
                    vi = moduleBOMLine.getItemRevision();
                return vi;
            }// close try
            catch (TCException e)
            {
                throw e;
            }// close catch
        }// close method findVIRev

    }// close inner class, process
    
    /**
     * This class sets the number of steps in the progress bar.
     */
    private class SetStepCount implements Runnable
    {
        private int    numSteps;
        private String newString;

        private SetStepCount(int stepCount, String progressText)
        {
            numSteps = stepCount;
            newString = progressText;
        }

        /**
         * Runs on the event thread: it sets a new maximum, resets the value to 0 and replaces the
         * text, ending the indeterminate display.
         */
        public void run()
        {
            progressBar.setMinimum(0);
            progressBar.setMaximum(numSteps);
            progressBar.setValue(0);
            progressBar.setString(newString);
            progressBar.setIndeterminate(false);
        }
    }// close inner class

    /**
     * Sets only the value; it relies on an earlier SetStepCount in the event queue for the
     * maximum.
     */
    private class SetStepNum implements Runnable
    {
        private int num;

        private SetStepNum(int n)
        {
            num = n;
        }

        public void run()
        {
            progressBar.setValue(num);

        }
    }// close inner class
}// close class

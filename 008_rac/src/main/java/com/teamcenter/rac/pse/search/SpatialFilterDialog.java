/*
 * Presents a reusable, modeless dialog for a spatial search in a BOM table. The search is either a
 * bounding box or a proximity search, and its criteria are entered through a SpatialCriteria group
 * and, when a preference asks for it, a TargetOptions table of target parts. On OK the input is
 * validated, the validated values are cached in fields, and the query string is handed to the
 * criteria listener on a later UI turn; getSearchParameter later turns the cached values into a
 * BBoxSearchParameter or ProximitySearchParameter. OK and Cancel only hide the shell, so one
 * instance is opened many times, and dispose() is the real teardown. Settings move in two modes:
 * mode 0 reads or writes a file in the plugin state location and runs at construction, dispose and
 * bounds lookup; mode 1 only delegates to the child groups and runs on OK and on every open.
 */
package com.teamcenter.rac.pse.search;

import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.designcontext.util.BBoxSearchParameter;
import com.teamcenter.rac.designcontext.util.ISearchParameter;
import com.teamcenter.rac.designcontext.util.ProximitySearchParameter;
import com.teamcenter.rac.designcontext.util.RDVUtilities;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.vecmath.Vector3d;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;

public class SpatialFilterDialog extends StatusDialog implements InterfaceMessageInfo
{
    
    /**
     * Taken from the dialog area's parent in createDialogArea, so it is null until create() has
     * run; every hide, show and dispose goes through it.
     */
    private Shell m_shell;
    
    private org.eclipse.swt.widgets.Composite m_container;
    
    private SpatialCriteria m_spatialSearchGroup;
    
    protected BOMTreeTable m_bomTreeTable;
    
    private IDialogSettings m_settings;
    
    private ISearchCriteriaListener m_theCriteriaListener;
    
    /**
     * Cached results of the last successful verifyUserInputAndSetSpatialCriteria; the getters
     * below return these and not live UI values.
     */
    private double m_boundingBox[];
    
    private String m_boundingBoxOperator;
    
    private double m_distance;
    
    private boolean isTrueShape = false;
    
    private boolean isBoundingBox = false;
    
    private boolean isValidOverlaysOnlySelected;
    
    private org.eclipse.swt.layout.GridData m_data;
    
    private org.eclipse.swt.widgets.Button m_btnOK;
    
    private org.eclipse.swt.widgets.Button btnReset;
    
    private static int CONST_HEIGHT = 500;
    
    private static int CONST_WIDTH = 520;
    
    /**
     * Selection of the BOM table in pack order, refreshed by isProximityInputValid and by
     * getTargetBOMLines when no target table is in use.
     */
    private TCComponentBOMLine m_targetBOMLines[];
    
    private final Registry m_registry = Registry.getRegistry(com.teamcenter.rac.pse.search.SpatialFilterDialog.class);
    
    private static final Logger logger = Logger.getLogger(com.teamcenter.rac.pse.search.SpatialFilterDialog.class);
    
    protected Group m_targetOptionsGroup;
    
    /**
     * Scale last computed by getDistance: the preference-based unit, else the assembly units, else
     * 1 when both are zero or negative.
     */
    protected double m_unitsScale;
    
    /**
     * Passed through to SpatialCriteria at construction; the dialog itself does not read it again.
     */
    private boolean m_isQSearchEnabled;
    
    /**
     * Target bom lines taken from the target bom table
     */
    private TCComponentBOMLine[] m_targetTableBOMLines;
    
    private RDVUtilities m_rdvUtil;
    
    /**
     * Minimal IStatus that carries only a message and a severity; it has no plugin id, no children
     * and no exception.
     */
    private static class StatInfo implements IStatus
    {
        public StatInfo(String simpleMsg, int sev)
        {
            m_message = simpleMsg;
            m_severity = sev;
        }
        
        public IStatus[] getChildren()
        {
            return null;
        }
        
        /**
         * Returns the severity as the code, so callers cannot tell the code and severity apart.
         */
        public int getCode()
        {
            return m_severity;
        }
        
        public Throwable getException()
        {
            return null;
        }
        
        public String getMessage()
        {
            return m_message;
        }
        
        public String getPlugin()
        {
            return null;
        }
        
        public int getSeverity()
        {
            return m_severity;
        }
        
        public boolean isMultiStatus()
        {
            return false;
        }
        
        /**
         * True only for IStatus.OK, so an INFO or WARNING status counts as not OK in okPressed.
         */
        public boolean isOK()
        {
            if (m_severity == IStatus.OK)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        
        /**
         * Compares the mask with the severity for exact equality: ERROR matches ERROR, but a
         * combined mask such as ERROR|WARNING never matches.
         */
        public boolean matches(int severityMask)
        {
            if (severityMask == m_severity)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        
        private String m_message;
        
        private int m_severity;
    }
    
    public SpatialFilterDialog(Shell shell, BOMTreeTable bomTreeTable, ISearchCriteriaListener criteriaListener)
    {
        // Defaults the quick-search flag to true.
        this(shell, bomTreeTable, criteriaListener, true);
    }
    
    /**
     * @param shell
     * @param m_bomTreeTable2
     * @param criteriaListener
     * @param isQSearchEnabled
     */
    public SpatialFilterDialog(Shell shell, BOMTreeTable m_bomTreeTable2, ISearchCriteriaListener criteriaListener, boolean isQSearchEnabled)
    {
        super(shell);
        
        setTitle(m_registry.getString("spatialFilterDialog.TITLE"));
        
        this.m_theCriteriaListener = criteriaListener;
        this.m_bomTreeTable = m_bomTreeTable2;
        this.m_isQSearchEnabled = isQSearchEnabled;
        this.m_rdvUtil = RDVUtilities.getInstance();
        
        // create() builds the shell and its contents at once, so m_shell and m_spatialSearchGroup
        // exist before the first settings save on the next line.
        setShellStyle(2161);
        this.create();
        
        // Mode 0 writes the settings file. This depends on m_settings having been assigned in
        // getDialogBoundsSettings; otherwise the save fails inside the try.
        saveDialogSettings(0);
        
    }
    
    /**
     * Shows the dialog without blocking. It clears any stale status first, then queues a restore
     * of the in-memory settings, a reset of the criteria and a disabled Reset button.
     */
    public int openDialog()
    {
        setStatusMessage("", IStatus.OK);
        setBlockOnOpen(false);
        int buttonPressed = open();
        
        // asyncExec defers the restore until the UI thread has finished the current open, so the
        // widgets it touches are already showing.
        m_shell.getDisplay().asyncExec(new Runnable()
        {
            @Override
            public void run()
            {
                applyDialogSettings(1);
                resetDialog(1);
                updateResetStatus(false);
            }
        });
        
        return buttonPressed;
    }
    
    @Override
    protected Control createDialogArea(Composite parent)
    {
        // Kept for later use, because OK and Cancel toggle this shell's visibility instead of
        // closing the dialog.
        m_shell = parent.getShell();
        
        // Composite container created inside the dialog area
        
        m_container = new org.eclipse.swt.widgets.Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        
        m_container.setLayout(layout);
        // Margins and spacing are changed after setLayout; the layout object is shared, so the
        // changes still apply at the next layout pass.
        layout.marginHeight = 0;
        layout.verticalSpacing = 0;
        
        m_data = new org.eclipse.swt.layout.GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        m_data.verticalSpan = 5;
        m_container.setLayoutData(m_data);
        
        // Initialize all widgets inside the dialog area
        initialize();
        
        return m_container;
    }
    
    /**
     * Delegates to the criteria group, so the string reflects the current UI state and not the
     * cached validated values.
     */
    public String getSpatialSearchQueryString()
    {
        return m_spatialSearchGroup.getSpatialQueryString();
    }
    
    /**
     * Order matters here. The header hook runs first, and the optional target group is created
     * before SpatialCriteria so that it sits above it and can be passed to it. When the preference
     * is off, m_targetOptionsGroup stays null and null is passed.
     */
    protected void initialize()
    {
        createHeader(m_container);
        
        // Starts each build with an empty OK status, so no earlier message carries over.
        setStatus("", IStatus.OK);
        if (isTargetTableNeeded())
        {
            createTargetPartsTableGroup();
        }
        
        m_spatialSearchGroup = new SpatialCriteria(m_container, (TargetOptions)m_targetOptionsGroup, m_bomTreeTable,
                m_isQSearchEnabled, SWT.NONE, m_theCriteriaListener, isValidOverlaysSupported(),
                isProximityDistanceRemembered(), this);
        
        m_data = new org.eclipse.swt.layout.GridData(SWT.FILL, SWT.TOP, true, false, 1, 1);
        
        m_spatialSearchGroup.setLayoutData(m_data);
        m_spatialSearchGroup.pack();
        
    }
    
    @Override
    protected void setShellStyle(int newShellStyle)
    {
        super.setShellStyle(newShellStyle);
    }
    
    /**
     * Builds Reset, OK and Cancel in that order. Reset uses NO_ID, and OK takes its label and
     * tooltip from overridable hooks.
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent)
    {
        org.eclipse.swt.layout.GridData data = new org.eclipse.swt.layout.GridData(
                org.eclipse.swt.layout.GridData.HORIZONTAL_ALIGN_END | org.eclipse.swt.layout.GridData.FILL_HORIZONTAL);
        
        // Lets the button bar take spare vertical space in the dialog's layout.
        data.grabExcessVerticalSpace = true;
        parent.setLayoutData(data);
        
        btnReset = createButton(parent, IDialogConstants.NO_ID, m_registry.getString("resetButton.TEXT"), false);
        m_btnOK = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        
        m_btnOK.setText(getOkButtonLabel());
        m_btnOK.setToolTipText(getOkButtonToolTip());
        
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
        
        // Dialog.buttonPressed does nothing for NO_ID, so this selection listener is the only
        // route to a reset.
        btnReset.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                resetButtonPressed();
            }
        });
        parent.getShell().setFocus();
    }
    
    /**
     * Returns the label for the OK button. Clients that wish to override default text
     * should override this method, do not call it directly
     */
    protected String getOkButtonLabel()
    {
        return IDialogConstants.OK_LABEL;
    }
    
    /**
     * Returns the ToolTip for the OK button. Clients that wish to override default text
     * should override this method, do not call it directly
     */
    protected String getOkButtonToolTip()
    {
        return "";
    }
    
    /**
     * Creates the target parts group with vertical scrolling. It fills both directions, unlike the
     * criteria group, which is top-aligned and fixed in height.
     */
    protected void createTargetPartsTableGroup()
    {
        m_targetOptionsGroup = new TargetOptions(m_container, m_bomTreeTable, SWT.V_SCROLL, this);
        m_data = new org.eclipse.swt.layout.GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        m_targetOptionsGroup.setLayoutData(m_data);
        m_targetOptionsGroup.pack();
    }
    
    protected Group getTargetPartsTableGroup()
    {
        return m_targetOptionsGroup;
    }
    
    /**
     * Routes Cancel to the overridden close(), which hides the dialog instead of disposing it.
     */
    @Override
    protected void cancelPressed()
    {
        close();
    }
    
    /**
     * Reads a logical preference on each call, and getInitialSize calls it again. It depends on
     * getTCSession returning a session.
     */
    protected boolean isTargetTableNeeded()
    {
        return (getTCSession().getPreferenceService()
                .getLogicalValue("RDV_show_targets_on_spatial_dialog"));
    }
    
    /**
     * Does not call super.okPressed. Valid input saves the in-memory settings and queues a
     * notification of the query string. Visibility then follows the current status: any status
     * other than OK, including an INFO note from bounding box validation, keeps the shell visible.
     */
    @Override
    protected void okPressed()
    {
        // Clears the previous status so that only messages from this validation pass decide the
        // visibility below.
        setStatus("", IStatus.OK);
        
        if (verifyUserInputAndSetSpatialCriteria())
        {
            saveDialogSettings(1);
            
            if (m_theCriteriaListener != null)
            {
                // invokeLater runs the listener after this handler returns, so it sees the hidden
                // shell and the saved settings.
                Utilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        m_theCriteriaListener.setSearchCriteria(m_spatialSearchGroup.getSpatialQueryString(),
                                2);
                    }
                });
                
            }
        }
        
        if (!getStatus().isOK())
        {
            m_shell.setVisible(true);
        }
        else
        {
            m_shell.setVisible(false);
            m_spatialSearchGroup.setResetState(false);
        }
        
    }
    
    /**
     * Fills the cached fields from the UI for the mode in use. isBoundingBox is cleared first, so
     * a failed or proximity pass always reports "not bounding box". The true-shape flag is
     * refreshed whether or not the input was valid.
     */
    protected boolean verifyUserInputAndSetSpatialCriteria()
    {
        boolean retValue = false;
        isBoundingBox = false;
        if (m_spatialSearchGroup.isBoundingBoxCriteria())
        {
            if (isBBoxInputValid() && m_spatialSearchGroup.isBoundingBoxCriteria())
            {
                isBoundingBox = true;
                m_boundingBoxOperator = m_spatialSearchGroup.getBoundingBoxOperator();
                m_boundingBox = m_spatialSearchGroup.getBoundingBoxSearchCritera();
                retValue = true;
            }
        }
        else
        {
            if (isProximityInputValid())
            {
                m_distance = getDistance();
                isValidOverlaysOnlySelected = m_spatialSearchGroup.isVOOSelected();
                retValue = true;
            }
        }
        isTrueShape = m_spatialSearchGroup.isTrushapeFilterSelected();
        
        return retValue;
    }
    
    /**
     * Reads the two corners from the UI and checks only the last three values, the box lengths. A
     * length under 1e-5 is rejected unless the box-dimension index is 2, which getSearchParameter
     * maps to "3D_Box_Min". For example, a length of 0.000001 fails at index 3 with any other
     * choice. The first failure stops the loop.
     */
    protected boolean isBBoxInputValid()
    {
        boolean valid = true;
        Vector3d minCorner = new Vector3d();
        Vector3d maxCorner = new Vector3d();
        // A false result only sets an INFO status; validation goes on with whatever the vectors
        // hold, which is zero for components the UI did not set.
        if (!m_spatialSearchGroup.getParametersFromUI(minCorner, maxCorner))
        {
            // Dimensions could not be taken from the UI; inform the user
            setStatus(m_registry.getString("Reset_Length.INFO"), IStatus.INFO);
        }
        
        // First three values are coordinates, the last three are lengths
        double[] coords = { minCorner.x, minCorner.y, minCorner.z, maxCorner.x, maxCorner.y, maxCorner.z };
        for (int index = 0; index < coords.length; index++)
        {
            try
            {
                double val = coords[index];
                if (index >= 3)
                {
                    if (val < 1.0E-5F && m_spatialSearchGroup.getBoxDimensionsIndex() != 2)
                    {
                        valid = false;
                    }
                }
            }
            catch (NumberFormatException ex)
            {
                valid = false;
                logger.error(ex.getLocalizedMessage(), ex);
            }
            if (!valid)
            {
                if (index >= 3)
                {
                    setStatus(m_registry.getString("Bounding_box_length_validate_msg"), IStatus.ERROR);
                }
                else
                {
                    setStatus(m_registry.getString("Bounding_box_coordinate_validate_msg"), IStatus.ERROR);
                }
                break;
            }
        }
        return valid;
    }
    
    /**
     * Hides the shell and tells the criteria group that the dialog was cancelled. It always
     * returns true and disposes nothing; dispose() does that.
     */
    @Override
    public boolean close()
    {
        m_shell.setVisible(false);
        m_spatialSearchGroup.cancelButtonPressed();
        
        return true;
        
    }
    
    /**
     * Writes the settings file before the shell is gone, and detaches the target table's
     * listeners.
     */
    public void dispose()
    {
        saveDialogSettings(0);
        if (m_targetOptionsGroup != null)
            ((TargetOptions)m_targetOptionsGroup).removeListeners();
        m_shell.dispose();
    }
    
    /**
     * Rejects a negative distance; zero is allowed. On valid input it requires a non-empty BOM
     * table selection. When the target table is enabled, it also requires a non-empty target list
     * and stores it in pack order for getTargetBOMLines.
     */
    protected boolean isProximityInputValid()
    {
        
        boolean valid = true;
        try
        {
            if (m_spatialSearchGroup.getProximityDistance() < 0)
            {
                valid = false;
            }
        }
        catch (NumberFormatException ex)
        {
            valid = false;
            logger.error(ex.getLocalizedMessage(), ex);
        }
        
        if (!valid)
        {
            setStatus(m_registry.getString("Proximity_Invalid_number.ERROR"), IStatus.ERROR);
        }
        else
        {
            // Passing false to getSelectedBOMLines and then extractPackedLines gives the selection
            // in pack order, which replaces the raw array.
            m_targetBOMLines = m_bomTreeTable.getSelectedBOMLines(false);
            List<TCComponentBOMLine> packOrderedBOMLines = m_rdvUtil.extractPackedLines(m_bomTreeTable,
                    m_targetBOMLines);
            m_targetBOMLines = packOrderedBOMLines
                    .toArray(new TCComponentBOMLine[packOrderedBOMLines.size()]);
            if (m_targetOptionsGroup != null
                    && ((TargetOptions)m_targetOptionsGroup).isTargetTableEnabled())
            {
                /*
                 * Selection is in target table
                 */
                TCComponentBOMLine bomlines[] = ((TargetOptions)m_targetOptionsGroup).getTargetBOMLines()
                        .toArray(new TCComponentBOMLine[0]);
                
                // This returns at once; unlike the other failure paths, it skips the check of the
                // BOM table selection below.
                if (bomlines == null || bomlines.length < 1)
                {
                    setStatus(m_registry.getString("No_Bomlines_Selected_For_Proximity.WARN"), IStatus.ERROR);
                    return false;
                }
                
                // Call extractPackedLines for target bomlines
                packOrderedBOMLines = m_rdvUtil.extractPackedLines(m_bomTreeTable, bomlines);
                m_targetTableBOMLines = packOrderedBOMLines
                        .toArray(new TCComponentBOMLine[packOrderedBOMLines.size()]);
            }
            
            // This still applies when the target table supplied the targets, so a selection in the
            // BOM table is needed in both cases.
            if (m_targetBOMLines == null || m_targetBOMLines.length < 1)
            {
                setStatus(m_registry.getString("No_Bomlines_Selected_For_Proximity.WARN"), IStatus.ERROR);
                
                valid = false;
            }
        }
        return valid;
        
    }
    
    /**
     * With the target table enabled, this returns the list cached by the last proximity
     * validation, which is null if none has run. Otherwise it reads the current selection again,
     * not the one seen at validation.
     */
    public TCComponentBOMLine[] getTargetBOMLines()
    {
        
        if (m_targetOptionsGroup != null && ((TargetOptions)m_targetOptionsGroup).isTargetTableEnabled())
        {
            return m_targetTableBOMLines;
        }
        
        m_targetBOMLines = m_bomTreeTable.getSelectedBOMLines(false);
        List<TCComponentBOMLine> packOrderedBOMLines = m_rdvUtil.extractPackedLines(m_bomTreeTable,
                m_targetBOMLines);
        return packOrderedBOMLines.toArray(new TCComponentBOMLine[packOrderedBOMLines.size()]);
    }
    
    /**
     * Converts the UI distance to model units. For example, a UI distance of 5 with a preference
     * unit of 0.001 gives 0.005; when both the preference unit and the assembly units are 0, the
     * scale becomes 1 and the result is 5. A NumberFormatException gives 1.0 and an error status.
     */
    public double getDistance()
    {
        double distance = 1.0;
        
        try
        {
            m_unitsScale = RDVUtilities.getInstance().getPreferenceBasedUOM();
            if (m_unitsScale == 0.0)
            {
                m_unitsScale = m_bomTreeTable.getAssemblyUnits();
            }
            if (m_unitsScale <= 0.0)
            {
                m_unitsScale = 1;
            }
            // Has the criteria group record its proximity criteria before the distance is read
            // from it.
            m_spatialSearchGroup.setProximitySearchCritera();
            distance = m_spatialSearchGroup.getProximityDistance() * m_unitsScale;
        }
        catch (NumberFormatException ex)
        {
            distance = 1.0;
            setStatus(m_registry.getString("Proximity_Illegal_Number.ERROR"), IStatus.ERROR);
            logger.error(ex.getLocalizedMessage(), ex);
        }
        
        return distance;
    }
    
    protected void resetButtonPressed()
    {
        m_spatialSearchGroup.resetButtonHandler();
    }
    
    /**
     * Wraps the message in StatInfo so that StatusDialog shows it; getStatus then returns this
     * object.
     */
    protected void setStatus(final String message, final int severity)
    {
        final IStatus status = new StatInfo(message, severity);
        updateStatus(status);
    }
    
    /**
     * The minimum sizes derive from the constants: 500x495, or 500x620 when the target table is
     * shown. The returned initial size is the shell's computed preferred size.
     */
    @Override
    protected Point getInitialSize()
    {
        int width = getPreferredWidth();
        int height = getPreferredHeight();
        
        m_shell.setMinimumSize(width - 20, height - 5);
        if (isTargetTableNeeded())
        {
            m_shell.setMinimumSize(width - 20, height + 120);
        }
        
        return m_shell.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
    }
    
    protected int getPreferredWidth()
    {
        return CONST_WIDTH;
    }
    
    protected int getPreferredHeight()
    {
        return CONST_HEIGHT;
    }
    
    /**
     * Returns null after logging if the session service cannot supply a session.
     */
    protected static TCSession getTCSession()
    {
        try
        {
            TCSession session = (TCSession) com.teamcenter.rac.common.Activator.getDefault().getSessionService()
                    .getSession(TCSession.class.getName());
            return session;
        }
        catch (Exception e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
        return null;
    }
    
    /**
     * Assigns m_settings, which saveDialogSettings and applyDialogSettings rely on. Each call also
     * reloads the settings file (mode 0). It returns null and leaves m_settings untouched when
     * AifrcpPlugin has no default instance.
     */
    protected IDialogSettings getDialogBoundsSettings()
    {
        if (AifrcpPlugin.getDefault() != null)
        {
            m_settings = Activator.getDefault().getDialogSettings();
            String sectionName = getClass().getName();
            // One section per runtime class name, so a subclass keeps bounds separate from this
            // class.
            IDialogSettings section = m_settings.getSection(sectionName);
            if (section == null)
            {
                section = m_settings.addNewSection(sectionName);
            }
            applyDialogSettings(0);
            return section;
        }
        return null;
    }
    
    /**
     * Passes the stage through unchanged; openDialog uses stage 1 after each open.
     */
    public void resetDialog(int stage)
    {
        
        m_spatialSearchGroup.resetDialog(stage);
    }
    
    public boolean isSpatialSearch()
    {
        return m_spatialSearchGroup.isSpatialSearch();
    }
    
    public boolean isSpatialQuery()
    {
        return m_spatialSearchGroup.isSpatialQuery();
    }
    
    /**
     * These getters return the values cached by the last verification, not the current UI state.
     */
    public boolean isBoundingBoxCriteria()
    {
        return isBoundingBox;
    }
    
    public double[] getBoundingBox()
    {
        return m_boundingBox;
    }
    
    public String getBoundingBoxOperator()
    {
        return m_boundingBoxOperator;
    }
    
    public double getProximityDistance()
    {
        return m_distance;
    }
    
    public boolean isVOOEnabled()
    {
        return isValidOverlaysOnlySelected;
    }
    
    public boolean isTrushapeFilterEnabled()
    {
        return isTrueShape;
    }
    
    /**
     * Mode 0 replaces the file named after the runtime class in the plugin state location. If the
     * old file cannot be deleted, the IOException is logged and nothing is written. Any other mode
     * only asks the child groups to save in memory.
     */
    public void saveDialogSettings(int type)
    {
        
        if (type == 0)
        {
            String filePath = Activator.getDefault().getStateLocation().append(getClass().getName()).toOSString();
            try
            {
                File f = new File(filePath);
                if (f.exists() && !f.delete())
                {
                    throw new IOException();
                }
                // A fresh section named after the criteria class is added before the groups store
                // their values, and then the whole settings object is written.
                m_settings.addNewSection(m_spatialSearchGroup.getClass().getName());
                m_spatialSearchGroup.saveDialogSettings(0);
                if (m_targetOptionsGroup != null)
                    ((TargetOptions)m_targetOptionsGroup).saveDialogSettings(0);
                
                m_settings.save(filePath);
            }
            catch (IOException ex)
            {
                logger.error(ex.getLocalizedMessage(), ex);
            }
        }
        else
        {
            m_spatialSearchGroup.saveDialogSettings(1);
            if (m_targetOptionsGroup != null)
                ((TargetOptions)m_targetOptionsGroup).saveDialogSettings(1);
        }
    }
    
    /**
     * Mode 0 loads the file into m_settings only if it exists, then lets the groups read from it;
     * every failure is only logged. Any other mode makes the groups restore their in-memory
     * values.
     */
    public void applyDialogSettings(int type)
    {
        
        if (type == 0)
        {
            try
            {
                String filePath = Activator.getDefault().getStateLocation().append(getClass().getName()).toOSString();
                
                File f = new File(filePath);
                if (f.exists())
                {
                    try
                    {
                        m_settings.load(filePath);
                        m_spatialSearchGroup.applyDialogSettings(0);
                        if (m_targetOptionsGroup != null)
                            ((TargetOptions)m_targetOptionsGroup).applyDialogSettings(0);
                    }
                    catch (IOException ex)
                    {
                        logger.error(ex.getLocalizedMessage(), ex);
                    }
                }
            }
            catch (Exception ex)
            {
                logger.error(ex.getLocalizedMessage(), ex);
            }
        }
        else
        {
            m_spatialSearchGroup.applyDialogSettings(1);
            if (m_targetOptionsGroup != null)
                ((TargetOptions)m_targetOptionsGroup).applyDialogSettings(1);
        }
    }
    
    protected Composite getContainer()
    {
        return m_container;
    }
    
    protected void setVisible(boolean value)
    {
        m_shell.setVisible(value);
    }
    
    protected void activateSearchCriteriaPanel(boolean flag)
    {
        m_spatialSearchGroup.activateSearchCriteriaPanel(flag);
    }
    
    /**
     * Resets to OK with the OK button enabled, then applies a non-empty message. Only ERROR
     * disables OK, so null or an empty message leaves the dialog clear and OK enabled.
     */
    @Override
    public void setStatusMessage(String status, int severity)
    {
        setStatus("", IStatus.OK);
        enableOKButton(true);
        if (status != null && status.length() > 0)
        {
            setStatus(status, severity);
            if (severity == IStatus.ERROR)
                enableOKButton(false);
            
        }
    }
    
    /**
     * Builds the search parameter from the cached verification results. The unit falls back from
     * the preference to the assembly units only when the preference is 0; a negative unit passes
     * through unchanged here, unlike in getDistance.
     */
    public ISearchParameter getSearchParameter()
    {
        double topNUnits = RDVUtilities.getInstance().getPreferenceBasedUOM();
        if (topNUnits == 0.0)
        {
            topNUnits = m_bomTreeTable.getAssemblyUnits();
        }
        if (this.isBoundingBoxCriteria())
        {
            BBoxSearchParameter params = new BBoxSearchParameter();
            
            double bbox[] = getBoundingBox();
            
            params.setBoundingBox(bbox, topNUnits);
            params.setOperator(m_spatialSearchGroup.getBoundingBoxOperator());
            params.setTrueshape(isTrushapeFilterEnabled());
            // The box-dimension index maps 0 to center, 1 to origin, and every other value to min
            // coordinates.
            int uiChoice = m_spatialSearchGroup.getBoxDimensionsIndex();
            String theMeaning = null;
            switch (uiChoice)
            {
                case 0:
                {
                    theMeaning = "3D_Box_Center";
                    break;
                }
                case 1:
                {
                    theMeaning = "3D_Box_Origin";
                    break;
                }
                default:
                {
                    theMeaning = "3D_Box_Min";
                    break;
                }
            }
            params.setCoordinateType(theMeaning);
            return params;
        }
        else
        {
            ProximitySearchParameter param = new ProximitySearchParameter();
            TCComponentBOMLine[] target;
            // Target lines come from getTargetBOMLines: the cached target-table lines when that
            // table is enabled, otherwise a fresh read of the BOM selection.
            target = getTargetBOMLines();
            param.setSelectedTargetBOMLines(target);
            // Uses m_distance, which getDistance already multiplied by m_unitsScale during the
            // last successful validation.
            param.setDistance(getProximityDistance(), topNUnits);
            param.setTruShape(isTrushapeFilterEnabled());
            param.setValidOverlaysSelected(isVOOEnabled());
            return param;
        }
    }
    
    /**
     * It will load the spatial search criteria as per saved type of search. In dialog window it
     * will be shown based upon the parameter values.
     * 
     * @param param
     * @throws Exception
     */
    public void setSearchParameter(ISearchParameter param) throws Exception
    {
        // Loads the parameter into the UI, then reruns verification so that the cached fields
        // match it. For proximity, the overlay flag is set from the parameter first but is
        // overwritten from the UI when validation passes. Any other type throws.
        if (param instanceof BBoxSearchParameter)
        {
            BBoxSearchParameter bbParam = ((BBoxSearchParameter)param);
            m_spatialSearchGroup.setBoundingBoxData(bbParam);
            verifyUserInputAndSetSpatialCriteria();
        }
        else if (param instanceof ProximitySearchParameter)
        {
            ProximitySearchParameter proxParam = ((ProximitySearchParameter)param);
            m_spatialSearchGroup.setProximityData(proxParam);
            isValidOverlaysOnlySelected = proxParam.isValidOverlaysSelected();
            verifyUserInputAndSetSpatialCriteria();
        }
        else
            throw new Exception("Invalid type of parameter passed to set");
    }
    
    /**
     * Accepts exactly the two types that setSearchParameter can load.
     */
    public static boolean understandsSearchParameter(ISearchParameter param)
    {
        if (param instanceof BBoxSearchParameter || param instanceof ProximitySearchParameter)
            return true;
        else
            return false;
    }
    
    /**
     * Called with false after each open, so Reset starts disabled until something enables it
     * again.
     */
    @Override
    public void updateResetStatus(boolean status)
    {
        btnReset.setEnabled(status);
    }
    
    /**
     * Empty hook, called before any other widget is added to the container.
     */
    protected void createHeader(Composite container)
    {
        // Do nothing
    }
    
    /**
     * The null check covers calls made before the button bar exists, such as status updates while
     * the dialog is still being built.
     */
    protected void enableOKButton(boolean status)
    {
        if (m_btnOK != null)
        {
            m_btnOK.setEnabled(status);
        }
    }
    
    protected boolean isValidOverlaysSupported()
    {
        return true;
    }
    
    protected boolean isProximityDistanceRemembered()
    {
        return true;
    }
    
    public void removeListeners()
    {
        m_spatialSearchGroup.removeListeners();
    }
    
    /**
     * Visibility is forwarded only in bounding box mode; in proximity mode the call does nothing.
     */
    public void setBoundingBoxVisibilityIfNeeded(boolean vsible)
    {
        if (m_spatialSearchGroup.isBoundingBoxCriteria())
        {
            m_spatialSearchGroup.setBoundingBoxVisibility(vsible);
        }
        
    }
}

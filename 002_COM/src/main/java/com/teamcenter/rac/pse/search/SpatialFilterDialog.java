/*
 * Shows a spatial search dialog that gathers either a bounding-box query or a proximity query over
 * BOM lines, and optionally a table of target parts. On OK the input is validated, and the box
 * values or the scaled distance are cached in fields. The query string is then posted to the
 * criteria listener, and the dialog is hidden rather than disposed so the same instance can be
 * reopened with openDialog. getSearchParameter turns the cached fields into a BBoxSearchParameter
 * or a ProximitySearchParameter, and setSearchParameter loads one back into the panel. Panel state
 * is kept in two ways: flag 0 reads or writes a file in the plugin state location, and flag 1 only
 * forwards to the panels.
 */
package com.teamcenter.rac.pse.search;

import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.designcontext.util.BBoxSearchParameter;
import com.teamcenter.rac.designcontext.util.ISearchParameter;
import com.teamcenter.rac.designcontext.util.ProximitySearchParameter;
import com.teamcenter.rac.designcontext.util.RDVUtilities;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCPreferenceService;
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
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;

public class SpatialFilterDialog extends StatusDialog implements InterfaceMessageInfo
{
    private Shell m_shell;
    private Composite m_container;
    /**
     * Criteria panel that owns the box and proximity widgets; almost every query and settings call
     * is delegated to it, so it must exist once create() has run.
     */
    private SpatialCriteria m_spatialSearchGroup;
    protected BOMTreeTable m_bomTreeTable;
    private IDialogSettings m_settings;
    private ISearchCriteriaListener m_theCriteriaListener;
    /**
     * Cached by the last successful box validation; it keeps its old value when a later validation
     * fails.
     */
    private double[] m_boundingBox;
    private String m_boundingBoxOperator;
    private double m_distance;
    /**
     * Cached in verifyUserInputAndSetSpatialCriteria whether or not the rest of the input was
     * valid.
     */
    private boolean isTrueShape;
    /**
     * Reset to false at the start of every validation, so getSearchParameter uses the proximity
     * branch unless the latest pass accepted a box.
     */
    private boolean isBoundingBox;
    private boolean isValidOverlaysOnlySelected;    
    /**
     * Scratch layout data, replaced for each control it is attached to.
     */
    private GridData m_data;
    private Button m_btnOK, btnReset;
    private static int CONST_HEIGHT = 500;
    private static int CONST_WIDTH = 520;
    /**
     * Packed lines of the main table's selection, filled by isProximityInputValid and overwritten
     * with the unpacked selection by getTargetBOMLines.
     */
    private TCComponentBOMLine[] m_targetBOMLines;
    private final Registry m_registry = Registry.getRegistry(SpatialFilterDialog.class);
    private static final Logger logger = Logger.getLogger(SpatialFilterDialog.class);
    protected Group m_targetOptionsGroup;
    /**
     * Scale applied to the entered proximity distance, worked out in getDistance.
     */
    protected double m_unitsScale;
    private boolean m_isQSearchEnabled;
    /**
     * Packed lines of the target table, cached by isProximityInputValid and returned as-is by
     * getTargetBOMLines when the table is enabled.
     */
    private TCComponentBOMLine[] m_targetTableBOMLines;
    private RDVUtilities m_rdvUtil;
       
    /** 
     * Constructor - quick search enabled
     * 
     * @param parent Parent shell 
     */
    public SpatialFilterDialog(Shell parent, BOMTreeTable bomTreeTable, final ISearchCriteriaListener theCriteriaListener)
    {
        // Delegates with quick search turned on.
        this(parent, bomTreeTable, theCriteriaListener, true);
    }
    
    /**
     * Constructor - creates the dialog and saves its initial settings
     * 
     * @param parent Parent shell
     * @param bomTreeTable the BOM table the search works on
     * @param isQSearchEnabled whether quick search is enabled
     * @param theCriteriaListener listener notified with the search criteria
     */
    public SpatialFilterDialog(Shell parent, BOMTreeTable bomTreeTable, final ISearchCriteriaListener theCriteriaListener, boolean isQSearchEnabled) 
    {
        super(parent);
        setTitle(m_registry.getString("spatialFilterDialog.TITLE"));
        m_theCriteriaListener = theCriteriaListener;
        m_bomTreeTable = bomTreeTable;
        m_isQSearchEnabled = isQSearchEnabled;
        m_rdvUtil = RDVUtilities.getInstance(); 
        // create() builds the dialog area and buttons at once, which runs initialize and the
        // overridable hooks before any subclass constructor body.
        setShellStyle(2161);
        create();
        // Runs after create() because it saves through the criteria panel, which create() builds.
        saveDialogSettings(0);
    }
    
    /** 
     * Opens my dialog
     */
    public int openDialog()
    {
        int returnValue = -1;
        
        setStatusMessage("", IStatus.OK);
        // Non-blocking, so open() returns straight away and the work below runs later on the UI
        // thread.
        setBlockOnOpen(false);
        returnValue = this.open();
        // Deferred so it runs once the shell is showing: it reapplies the panel state in memory,
        // resets the panel and greys out Reset until something changes.
        m_shell.getDisplay().asyncExec(new Runnable()
        {
            public void run()
            {
                applyDialogSettings(1);
                resetDialog(1);
                updateResetStatus(false);
            }
        });
        return returnValue; 
    }
    
    /* 
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Control createDialogArea(Composite parent) 
    {
        // Stored for close, okPressed, getInitialSize and dispose, which all use this shell.
        m_shell= parent.getShell();

        m_container= new Composite(parent, SWT.NONE);
        GridLayout gridLayout= new GridLayout(1, false);
        m_container.setLayout(gridLayout);
        
        // Eliminate the top/bottom vertical padding 
        gridLayout.marginHeight = 0;
        gridLayout.verticalSpacing = 0;

        m_data = new GridData( GridData.FILL, GridData.FILL, true, true, 1, 1 );
        m_data.verticalSpan = 5;
        m_container.setLayoutData(m_data);

        // Fills the container; the target table must be built before the criteria panel, which
        // takes it as an argument.
        initialize();
        
        return m_container;
    }   
    
    public String getSpatialSearchQueryString()
    {
        return m_spatialSearchGroup.getSpatialQueryString();
    }

    /**
     * Initialize the spatial search dialog 
     */
    protected void initialize()
    {
        // Header hook runs first, so any header sits above the target table and the criteria
        // panel.
        createHeader(m_container);
        setStatus("", IStatus.OK);
        // Build the target group item
        if(isTargetTableNeeded())
        {
            // Any override must still put a TargetOptions in m_targetOptionsGroup, because the
            // cast below and other methods rely on it.
            createTargetPartsTableGroup();
        }

        // m_targetOptionsGroup is null when the preference hides the table; the hooks passed here
        // are read only once, during construction.
        m_spatialSearchGroup = new SpatialCriteria(m_container, (TargetOptions)m_targetOptionsGroup, 
                m_bomTreeTable, m_isQSearchEnabled, SWT.NONE, m_theCriteriaListener, 
                isValidOverlaysSupported(), isProximityDistanceRemembered(), this);
        
        m_data = new GridData( GridData.FILL, SWT.TOP, true, false, 1, 1 );
        m_spatialSearchGroup.setLayoutData(m_data);
        m_spatialSearchGroup.pack();
    }
        
    protected void setShellStyle(int style)
    {
        super.setShellStyle(style);
    }
    
    /* 
     * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent) 
    {
        GridData gridData = new GridData( 896 );  
        gridData.grabExcessVerticalSpace = true;
        parent.setLayoutData( gridData );
        
        // Created first, so Reset sits before OK and Cancel in the button bar.
        btnReset = createButton(parent, 3, m_registry.getString("resetButton.TEXT"), false);          
		// OK and Cancel reach okPressed and cancelPressed through their button ids; Reset is
		// driven by the selection listener below.
		m_btnOK = createButton(parent, 0, IDialogConstants.OK_LABEL, true);
		// Subclasses can relabel OK through getOkButtonLabel and getOkButtonToolTip.
		m_btnOK.setText(getOkButtonLabel());
		m_btnOK.setToolTipText(getOkButtonToolTip());
		createButton(parent, 1, IDialogConstants.CANCEL_LABEL , false);
				
       	btnReset.addSelectionListener(new SelectionAdapter()
       	{
       		@Override
       		public void widgetSelected(SelectionEvent e)
       		{
       			resetButtonPressed();
       		}
       	});

        // Give the dialog shell the focus
        parent.getShell().setFocus();
    }
    
    /** 
     * @return - the tool tip text for the OK button
     */
    protected String getOkButtonToolTip()
    {
    	return "";
    }		
        
    /**
     * @return - the label for the OK button
     */
    protected String getOkButtonLabel()
    {
    	return IDialogConstants.OK_LABEL;
    }		
    
    /**
     * This method is responsible for creating the 
     * Target table group with list of items 
     * on which spatial search can be performed
     */
    protected void createTargetPartsTableGroup()
	{
        // Uses this dialog as its message sink for status updates.
        m_targetOptionsGroup = new TargetOptions(m_container, m_bomTreeTable, SWT.V_SCROLL, this);
        m_data = new GridData( GridData.FILL, GridData.FILL, true, true, 1, 1 );
        m_targetOptionsGroup.setLayoutData(m_data);
        m_targetOptionsGroup.pack();
	}
	
	protected Group getTargetPartsTableGroup()
	{
		return m_targetOptionsGroup;
	}
		
	/* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#cancelPressed()
     */
    @Override
    protected void cancelPressed() 
    {
        // Goes through the overridden close, so Cancel hides the dialog instead of disposing it.
        close();
    }
    

	protected boolean isTargetTableNeeded()
	{
		// getTCSession returns null if the session lookup fails.
		TCPreferenceService prefService = getTCSession().getPreferenceService();
	    boolean showTargetPartsTable = prefService.getLogicalValue("RDV_show_targets_on_spatial_dialog");
		return showTargetPartsTable;
	}
	
    /* 
     * @see org.eclipse.jface.dialogs.Dialog#okPressed()
     */
    @Override
    protected void okPressed() 
    {
        // Clears any old status first, so the visibility check below reflects only this
        // validation.
        setStatus("", IStatus.OK);
        if (verifyUserInputAndSetSpatialCriteria())
        {
        	// Flag 1 pushes the panel state through the panels, without the file, so a later
        	// openDialog can reapply it.
        	saveDialogSettings(1);
        	if (m_theCriteriaListener != null)
            {
        		// Posted for later, so the listener builds its query after this handler has
        		// returned.
        		Utilities.invokeLater(new Runnable()
    			{
        			public void run()
        			{                        
        				m_theCriteriaListener.setSearchCriteria(m_spatialSearchGroup.getSpatialQueryString(), 2);
        			}
    			});            
            }
        }
        // Any non-OK status keeps the shell visible, including the INFO message that
        // isBBoxInputValid may set while still accepting the input.
        if (!getStatus().isOK())
        {            
			m_shell.setVisible(true);
        }
        else
        {
        	m_shell.setVisible(false);
        	// Only a clean status hides the dialog and clears the panel's reset state.
        	m_spatialSearchGroup.setResetState(false);
        }
    }
    
    /**
     * Verify user input and set the spatial criteria if valid
     * 
     * @return The user select result valid or not
     */
    protected boolean verifyUserInputAndSetSpatialCriteria()
    {
        boolean isValidInput = false;
        isBoundingBox = false;
        // Box mode validates coordinates and lengths; any other mode validates the proximity
        // distance and the target lines.
        if (m_spatialSearchGroup.isBoundingBoxCriteria()) 
        {
            if (isBBoxInputValid() && m_spatialSearchGroup.isBoundingBoxCriteria()) 
            {
                isBoundingBox = true;
                m_boundingBoxOperator = m_spatialSearchGroup.getBoundingBoxOperator();
                m_boundingBox = m_spatialSearchGroup.getBoundingBoxSearchCritera();
                isValidInput = true;
            }
        }
        else
        {
            if (isProximityInputValid()) 
            {
                // getDistance converts the entered value with the unit scale, so m_distance is
                // already scaled.
                m_distance = getDistance();
                isValidOverlaysOnlySelected = m_spatialSearchGroup.isVOOSelected();
                isValidInput = true;
            }
        }   
        isTrueShape = m_spatialSearchGroup.isTrushapeFilterSelected();
        return isValidInput;
    }

    /**
     * Check if the user input bounding box dimension valid or not
     * 
     * @return valid or not
     */
    protected boolean isBBoxInputValid()
    {
        // Filled in by getParametersFromUI: min supplies the first three values and max the last
        // three.
        Vector3d max = new Vector3d(); // This is controlled by my spatial search group object
        Vector3d min = new Vector3d(); // This is controlled by my spatial search group object
        boolean isValid = true;
        if(m_spatialSearchGroup.getParametersFromUI(min, max) == false)
        {
        	// Set before the loop; any later error status replaces it, because setStatus swaps the
        	// whole status.
        	setStatus(m_registry.getString("Reset_Length.INFO"), IStatus.INFO);
        }
        // Positions 0 to 2 are checked as coordinates and positions 3 to 5 as lengths, as the loop
        // below shows.
        double[] boundingBoxSearchCriteria = new double[] {min.x, min.y, min.z, max.x, max.y, max.z};
        for (int i=0; i<boundingBoxSearchCriteria.length; i++)
        {
            double d = Double.NaN; 
            try
            {
                d = boundingBoxSearchCriteria[i];
                // Box lengths below the minimum are invalid except in box dimension mode 2
                if(i >= 3 && d < 1.0e-5f)
                {
                    if(m_spatialSearchGroup.getBoxDimensionsIndex() != 2)
                    {
                        isValid = false;
                    }
                }
            }
            catch (NumberFormatException nfe)
            {
                isValid = false;
                logger.error(nfe.getLocalizedMessage(), nfe);
            }
            if(!isValid)
            {
                if(i >= 3)
                {
                    setStatus(m_registry.getString("Bounding_box_length_validate_msg"), IStatus.ERROR);
                }
                else
                {
                    setStatus(m_registry.getString("Bounding_box_coordinate_validate_msg"), IStatus.ERROR);
                }
                // Stops at the first bad value, so only one message is shown.
                break;
            }
        }
        return isValid;
    }
        
    /* 
     * @see org.eclipse.jface.dialogs.Dialog#close()
     */
    @Override
    public boolean close()
    {
        // Hides instead of disposing and returns true, so widgets and cached values stay for the
        // next openDialog; dispose() is the real teardown.
        m_shell.setVisible(false);
        m_spatialSearchGroup.cancelButtonPressed();
        return true;
    }
    
    public void dispose() 
    {       
        // Saves to the file while the panels still exist, before the shell is disposed.
        saveDialogSettings(0);
        // Remove listeners
        if(m_targetOptionsGroup != null)
        {
            ((TargetOptions)m_targetOptionsGroup).removeListeners();
        }
        m_shell.dispose();
    }    
    
    /**
     * Check if the user input proximity distance is valid or not
     * 
     * @return valid or not
     */
    protected boolean isProximityInputValid()
    {
        boolean isValid = true;
        try
        {
            // Zero is accepted; only a negative value or a failed parse is rejected.
            float proximityDistance = m_spatialSearchGroup.getProximityDistance();
            if(proximityDistance < 0.0f)
            {
                isValid = false;
            }
        }
        catch(NumberFormatException nfe)
        {
            isValid = false;
            logger.error(nfe.getLocalizedMessage(), nfe);
        }
        if(!isValid)
        {            
            setStatus(m_registry.getString("Proximity_Invalid_number.ERROR"), IStatus.ERROR);
            return isValid;
        }
        
        List<TCComponentBOMLine> bomLines;
        // Selection of the main table, reduced to packed lines through the utility; this check
        // runs in both modes.
        bomLines = m_rdvUtil.extractPackedLines(m_bomTreeTable, m_bomTreeTable.getSelectedBOMLines(false));        
        m_targetBOMLines = bomLines.toArray(new TCComponentBOMLine[bomLines.size()]);        

        // In target-table mode the table must also be non-empty, so both the table and the main
        // selection are required.
        if(m_targetOptionsGroup != null && ((TargetOptions)m_targetOptionsGroup).isTargetTableEnabled())
        {
           TCComponentBOMLine[] targets = ((TargetOptions)m_targetOptionsGroup).getTargetBOMLines().toArray(new TCComponentBOMLine[0]);
           if(targets == null || targets.length < 1)
           {
              setStatus(m_registry.getString("No_Bomlines_Selected_For_Proximity.WARN"), IStatus.ERROR);
              return false;
           }
           List<TCComponentBOMLine> packedLines = m_rdvUtil.extractPackedLines(m_bomTreeTable, targets);
           m_targetTableBOMLines = packedLines.toArray(new TCComponentBOMLine[packedLines.size()]);           
        }        
        
        // Reached only when the distance is valid and, in table mode, the target table has lines.
        if(m_targetBOMLines == null || m_targetBOMLines.length < 1)
        {              
            setStatus(m_registry.getString("No_Bomlines_Selected_For_Proximity.WARN"), IStatus.ERROR);
            isValid = false;
        }
        return isValid;
    }
    
    /**
     * This method will return all the BOM lines that are selected on
     * which the spatial search has to be performed
     * @return Target BOMLines
     */
    public TCComponentBOMLine[] getTargetBOMLines()
    {
        List<TCComponentBOMLine> packedLines;

        // Table mode returns the array cached by the last isProximityInputValid; it does not read
        // the table again here.
        if (m_targetOptionsGroup != null && ((TargetOptions)m_targetOptionsGroup).isTargetTableEnabled())
        {
            return m_targetTableBOMLines; // packed lines of the target table
        }
        else // Use whatever BOM lines the user has selected in the main viewer  
        {
             // Reads the selection again on each call and overwrites the unpacked field as a side
             // effect.
             m_targetBOMLines = m_bomTreeTable.getSelectedBOMLines(false);
             packedLines = m_rdvUtil.extractPackedLines(m_bomTreeTable, m_targetBOMLines);
             return packedLines.toArray(new TCComponentBOMLine[packedLines.size()]); 
        }
    }
    
    /**
     * This returns the search distance for the proximity search
     * @return distance
     */
    public double getDistance()
    {  
        double distance = 1.0; // Init the distance to a reasonable value
        double defaultDist = 1.0;
        try
        {
        	// Scale is resolved in order: preference, then assembly units if the preference is
        	// 0.0, then 1.0 if still not positive. For example, preference 0, assembly units 0.001
        	// and an entered 250 give 0.25.
        	m_unitsScale = RDVUtilities.getInstance().getPreferenceBasedUOM();

        	if(m_unitsScale == 0.0)
        	{
        		m_unitsScale = m_bomTreeTable.getAssemblyUnits();
        	}
            if(m_unitsScale <= 0.0)
            {
                m_unitsScale = defaultDist;
            }
            // Commits the panel's proximity input before the distance is read back.
            m_spatialSearchGroup.setProximitySearchCritera();
            distance = (m_spatialSearchGroup.getProximityDistance() * m_unitsScale);
        }
        catch(NumberFormatException nfe)
        {
            // A bad number falls back to 1.0 and sets an error status, which keeps the dialog open
            // in okPressed.
            distance = defaultDist;
            setStatus(m_registry.getString("Proximity_Illegal_Number.ERROR"), IStatus.ERROR);
            logger.error(nfe.getLocalizedMessage(), nfe);
        }
        return distance;
    }
    
    protected void resetButtonPressed()
    {
    	m_spatialSearchGroup.resetButtonHandler();
    }

    protected void setStatus(String message, int severity)
    {
        // Each call replaces the whole status; the last caller wins.
        updateStatus(new StatInfo(message, severity));
    }
    
    @Override
    protected Point getInitialSize()
    {
        int width = getPreferredWidth();
        int height = getPreferredHeight();
        // With the 520 by 500 defaults the minimum is 500 by 495, or 500 by 620 when the target
        // table is shown; the second call replaces the first.
        m_shell.setMinimumSize(width-20, height-5);
        if(isTargetTableNeeded())
        {
           m_shell.setMinimumSize(width-20, height + 120);
        }   
        // The size comes from the content's natural size; the constants only set the minimum.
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
    
    protected static TCSession getTCSession()
    {
    	Activator plugin = null;
    	TCSession session = null;
    	try 
    	{
    		plugin = Activator.getDefault();
    		// Returns null if the plugin or session lookup throws; the error is only logged.
    		session = (TCSession)plugin.getSessionService().getSession(TCSession.class.getName());
    	} 
    	catch(Exception exception) 
    	{
    		logger.error(exception.getLocalizedMessage(), exception);
    	} 
    	return session;
    }
    
    /**
     * Besides returning the bounds section for this concrete class, it is the only place
     * m_settings is assigned, and it applies the saved state file.
     */
    protected IDialogSettings getDialogBoundsSettings() 
    {
        if(AifrcpPlugin.getDefault() != null)
        {
            m_settings = Activator.getDefault().getDialogSettings();
            String name = this.getClass().getName();
            IDialogSettings val = m_settings.getSection(name);
            if (val == null)
            {
                val = m_settings.addNewSection(name);
            }
            applyDialogSettings(0);
            return val;
        }
        // Null when the plugin is not running; JFace then keeps no bounds for the dialog.
        return null;
    }
    
    /*
     * Resets the dialog to its initial state
     */
    public void resetDialog(int flag)
    {
    	// Flag is passed through unchanged; openDialog uses 1.
    	m_spatialSearchGroup.resetDialog(flag);        
    }
    
    public boolean isSpatialSearch()
    {
        // Live query of the panel, unlike the accessors below, which return the values cached at
        // the last validation.
        return m_spatialSearchGroup.isSpatialSearch();
    }
    
    public boolean isSpatialQuery()
    {
        return m_spatialSearchGroup.isSpatialQuery();
    }
    
    public boolean isBoundingBoxCriteria()
    {
        // Cached at the last validation, not the panel's current mode.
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
        // Already multiplied by the unit scale in getDistance.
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
    
    /*
     * Save/Restore the Spatial Filter Dialog state
     */
    public void saveDialogSettings(int object)
    {
        // Flag 0 writes the file; any other value only forwards flag 1 to the panels.
        if (object == 0) 
        {
            // One file per concrete dialog class in the plugin state location.
            String stateFileName =  Activator.getDefault().getStateLocation().append(this.getClass().getName()).toOSString();
            try 
            {
                File testFile = new File(stateFileName);
                if (testFile.exists()) 
                {
                    // A stale file that cannot be deleted aborts the save through the IOException
                    // below, which is logged.
                    if (!testFile.delete()) 
                    {
                        throw new IOException();
                    }
                }
                // A fresh section for the panel is added before the panels write into m_settings.
                m_settings.addNewSection(m_spatialSearchGroup.getClass().getName());
                m_spatialSearchGroup.saveDialogSettings(0);
                if(m_targetOptionsGroup != null)
                {
                    ((TargetOptions)m_targetOptionsGroup).saveDialogSettings(0);
                }
                m_settings.save(stateFileName);
            } 
            catch(IOException e) 
            {
                logger.error(e.getLocalizedMessage(), e);
            }            
        }
        else 
        {
            m_spatialSearchGroup.saveDialogSettings(1);
            if(m_targetOptionsGroup != null)
            {
                ((TargetOptions)m_targetOptionsGroup).saveDialogSettings(1);
            }
        }        
    }
    
    public void applyDialogSettings(int object) 
    {
        if (object == 0) 
        {
            try 
            {
                // A missing file is skipped quietly, so the first run keeps the defaults.
                String stateFileName = Activator.getDefault().getStateLocation().append(this.getClass().getName()).toOSString();
                File testFile = new File(stateFileName);
                if (testFile.exists()) 
                {
                    try 
                    {
                        m_settings.load(stateFileName);
                        m_spatialSearchGroup.applyDialogSettings(0);
                        if(m_targetOptionsGroup != null)
                        {
                            ((TargetOptions)m_targetOptionsGroup).applyDialogSettings(0);
                        }                        
                    }
                    catch(IOException e) 
                    {
                        logger.error(e.getLocalizedMessage(), e);
                    }                    
                }
            } 
            catch (Exception e) 
            {
                // The outer catch also logs failures thrown from the panels' apply calls, so
                // loading never throws out of this method.
                logger.error(e.getLocalizedMessage(), e);
            }
        }
        else
        {
            m_spatialSearchGroup.applyDialogSettings(1);
            if(m_targetOptionsGroup != null)
            {
                ((TargetOptions)m_targetOptionsGroup).applyDialogSettings(1);
            }
        }
    }
       
    protected Composite getContainer()
    {
        return m_container;
    }
    
    protected void setVisible(boolean visible)
    {
        m_shell.setVisible(visible);
    }
    
    protected void activateSearchCriteriaPanel(boolean active)
    {
        m_spatialSearchGroup.activateSearchCriteriaPanel(active);
    }

    /**
     * Minimal IStatus for StatusDialog: the code equals the severity, and it has no plugin,
     * children or exception.
     */
    private static class StatInfo implements IStatus
    {
        private String m_message;
        private int m_severity;
        
        public StatInfo(String message, int severity)
        {
            m_message = message;
            m_severity = severity;
        }

        public IStatus[] getChildren()
        {
            return null;
        }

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

        public boolean isOK()
        {
            // OK only when the severity is 0.
            if(m_severity == 0)
            {
                return true;
            }
            else
                return false;
        }

        public boolean matches(int severityMask)
        {
            if(severityMask == m_severity)
            {
                return true;
            }
            return false;
        }
        
    }
    
    /**
     * This method sets the status message of the dialog
     * @param message the message to show
     * @param type the status severity
     */
    public void setStatusMessage(String message, int type)
    {
        // Always starts from a clean status with OK enabled, so an older error does not persist.
        setStatus("", IStatus.OK);
        if(m_btnOK != null)
        {
        	enableOKButton(true);
        }
        // A null or empty message leaves the status cleared; only a non-empty ERROR message
        // disables OK.
        if (message != null && message.length() > 0)
        {
            setStatus(message, type);
            if(type == IStatus.ERROR && m_btnOK != null)
            {
            	enableOKButton(false);
            }            
        }
    }    
    
    //Returns the spatial criteria set in the dialog
    public ISearchParameter getSearchParameter() 
    {    
		//Use the unit scale from the preferences, falling back to the assembly units
		double unitsScale = RDVUtilities.getInstance().getPreferenceBasedUOM();
		// The scale comes from the preference, or from the assembly units when the preference is
		// 0.0.
		if(unitsScale == 0.0)
		{
			unitsScale = m_bomTreeTable.getAssemblyUnits();
		}

		ISearchParameter param = null;
		// Uses the flag and values cached by the last validation, so it should follow okPressed or
		// setSearchParameter.
		if(isBoundingBoxCriteria())
        {
            BBoxSearchParameter bbParam = new BBoxSearchParameter();
            bbParam.setBoundingBox(getBoundingBox(), unitsScale);            
            bbParam.setOperator(m_spatialSearchGroup.getBoundingBoxOperator());
            bbParam.setTrueshape(isTrushapeFilterEnabled());	
			
			String boundingBoxType = null;      	
        	// Maps the panel's dimension index to a coordinate type; 2 and any unknown index both
        	// give the minimum-corner type.
        	switch (m_spatialSearchGroup.getBoxDimensionsIndex()) 
        	{
        		case 0:
        			boundingBoxType = "3D_Box_Center";
        			break;
        		case 1:
        			boundingBoxType = "3D_Box_Origin";
        			break;
        		case 2:
        		default:
        			boundingBoxType = "3D_Box_Min";
        			break;
        	}        	
        	bbParam.setCoordinateType(boundingBoxType);
            
            param = bbParam;
        }
        else
        {
            ProximitySearchParameter proxParam = new ProximitySearchParameter();
            // Target lines come from the cached table array or from the live selection, depending
            // on whether the target table is enabled.
            proxParam.setSelectedTargetBOMLines(this.getTargetBOMLines());
            proxParam.setDistance(getProximityDistance(), unitsScale);
            proxParam.setTruShape(this.isTrushapeFilterEnabled());
            proxParam.setValidOverlaysSelected(this.isVOOEnabled());
            param = proxParam;
        }		
		return param;		
    }
	
    //Sets the spatial search criteria back into the dialog    
    public void setSearchParameter(ISearchParameter searchParam) throws Exception
    {
        if (searchParam instanceof BBoxSearchParameter) 
        {
        	BBoxSearchParameter param = (BBoxSearchParameter)searchParam;
        	// The value validation returns is ignored, so bad data only leaves an error status and
        	// stale cached fields.
        	m_spatialSearchGroup.setBoundingBoxData(param);
        	verifyUserInputAndSetSpatialCriteria();
        }
        else if(searchParam instanceof ProximitySearchParameter)
        {
        	ProximitySearchParameter param = (ProximitySearchParameter)searchParam;
        	m_spatialSearchGroup.setProximityData(param);
        	// Set here, but the validation below overwrites it from the panel when the proximity
        	// input is valid.
        	isValidOverlaysOnlySelected = param.isValidOverlaysSelected();
        	verifyUserInputAndSetSpatialCriteria();
        }
        else
        {
        	// Also reached for null; callers can check understandsSearchParameter first.
        	throw new Exception("Invalid type of parameter passed to set");
        }
    }
    
    public static boolean understandsSearchParameter(ISearchParameter searchParam)
    {
    	if(searchParam instanceof BBoxSearchParameter || searchParam instanceof ProximitySearchParameter)
    	{	
    		return true;
    	}
    	return false;
    }
    
    // Responsible for the "Reset" button feedback by graying it out
   public void updateResetStatus(boolean enable)
   {
	   // Requires the button bar to exist, which create() ensures in the constructor.
	   btnReset.setEnabled(enable);
   }
   
   protected void createHeader(Composite container)
   {	
       // Default implementation - no header
   }
   
    /**
     * @param enabled whether the OK button is enabled
     */
    protected void enableOKButton(boolean enabled)
    {
        // Guards against calls made before the button bar exists.
        if(m_btnOK != null)
        {
        	m_btnOK.setEnabled(enabled);
        }
    }
   
    protected boolean isValidOverlaysSupported()
    {
        // Read once in initialize during construction, so an override cannot rely on subclass
        // fields.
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
    
    public void setBoundingBoxVisibilityIfNeeded(boolean visible)
    {
        // Does nothing unless the panel is currently in bounding-box mode.
        if(m_spatialSearchGroup.isBoundingBoxCriteria())
        {
            m_spatialSearchGroup.setBoundingBoxVisibility(visible);
        }
    }
}

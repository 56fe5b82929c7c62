/*
 * Builds the spatial search criteria panel, where the user picks either a proximity search or a 3D
 * box search. For a box, the user edits six values, each through a spinner and a recentering
 * scale, in one of three coordinate modes: centroid and size, origin and size, or minimum and
 * maximum. On request the panel turns these values into a query string, a six-element min/max
 * bounding box and a box operator. The constructor must run in a fixed order: create the controls,
 * set up the spinners, attach listeners, load preference defaults, then apply the slider
 * increment. The spinner step and precision live in static fields shared by every instance. The
 * mode the spinner values are currently expressed in is held in m_prevCoordTypeIndex, and viewer,
 * manipulator and search flags are shared with SpatialCriteriaHelper.
 */
package com.teamcenter.rac.pse.search;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.designcontext.util.BBoxSearchParameter;
import com.teamcenter.rac.designcontext.util.ProximitySearchParameter;
import com.teamcenter.rac.designcontext.util.RDVUtilities;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.vecmath.Vector3d;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

/**
 * Criteria panel for SpatialFilterDialog.
 */
public  class SpatialCriteria extends Group 
{
	private Group m_proximityGroup;
	private  Group m_threeDBoxGroup;
	private  Group m_threeDBoxSubGroup;
	private  Group m_threeDBoxMinGroup;
	private  Group m_threeDBoxMaxGroup;
	private  Text m_proximityDistanceTextField;
	private  Label m_proximityDistanceLabel;
	private  Text m_sliderIncrementTextField;
	private  Button m_proximityRadio;
	private  Button m_threeDBoxRadio;
	private  Label m_lblMinimum;
	private  Label m_lblMaximum;
	private  TargetOptions m_targetOptions;
	private  BOMTreeTable m_bomTreeTable;
	private  ISearchCriteriaListener m_theCriteriaListener;
	/**
	 * Empty until setProximitySearchCritera or getBoundingBoxSearchCritera builds it;
	 * isSpatialQuery reports whether it has been filled.
	 */
	private  String m_spatialQueryString = "";
	/**
	 * Last box returned by getBoundingBoxSearchCritera, as [xmin, xmax, ymin, ymax, zmin, zmax].
	 * It stays null until a box search is first requested.
	 */
	private  double[] m_boundingBox = null;
	private  InterfaceMessageInfo m_statusInfo;
	private  Label m_unitsLabel;
	/**
	 * Unit name wrapped in parentheses, appended to the minimum, maximum, coordinates and length
	 * labels.
	 */
	private  String m_unitsString;
	private  Button m_buildButton;
	private  Button m_threeDMchkButton;
	private  Button m_validOverlaysCheck;
	private  Combo m_extentsComboBox;
	private  Label m_extentsLabel;
	private  Button m_trueShapeFilteringCheckButton;
	private  Label m_findPartsLabel;
	private  Combo m_findPartsCombo;
	private  Button m_includeIntersectchkButton;
	private  Label m_includeIntersectLabel;
	/**
	 * Controls enabled only while the 3D box radio is selected; resetSensitivity disables them
	 * otherwise. The constructors of BoundingBoxExtentGroup add their label, scale and spinner to
	 * this set.
	 */
	protected Set<Control> m_boundingBoxControls = new HashSet<Control>();
	/**
	 * Controls enabled only while the proximity radio is selected; the valid-overlays check joins
	 * this set only when that option is offered.
	 */
	protected Set<Control> m_proximityControls = new HashSet<Control>();
	/**
	 * Snapshot of the control values, used by cancel, reset and the persisted dialog settings.
	 */
	protected CurrentDialogState m_state = new CurrentDialogState();	
	/**
	 * Mirrors the true-shape check box, but is set only by its listener, by
	 * loadDefaultPreferenceSettings and by CurrentDialogState.applyDialogSettings.
	 * getBoundingBoxOperator reads this flag, not the button.
	 */
	protected boolean isTrueShape;
	private TCPreferenceService m_prefService;
	/**
	 * Extents combo index (0 centroid, 1 origin, 2 min/max) that the spinner values are currently
	 * expressed in. updateCoordinateTypeUI converts from it to a new mode and then updates it.
	 */
	private int m_prevCoordTypeIndex = 0;
	private final Registry m_registry = Registry.getRegistry(SpatialCriteria.class);
	private static final Logger logger = Logger.getLogger(SpatialCriteria.class);
	private Label m_sliderIncrementLabel;
	private SpatialCriteriaHelper m_spatialHelper;
	/**
	 * Six spinner/scale rows. Indices 0 to 2 are X, Y, Z of the minimum or coordinates group;
	 * indices 3 to 5 are X, Y, Z of the maximum or length group.
	 */
	private BoundingBoxExtentGroup[] m_controlsList = new BoundingBoxExtentGroup[6];
	/**
	 * Smallest length accepted in the two size modes; getParametersFromUI raises any smaller
	 * length to this value and reports false.
	 */
	protected final float lengthThreshold = 0.00001f;
	/**
	 * Decimal places shown by each spinner. A spinner's integer selection is the displayed value
	 * times 10^SPINNERDIGITS, so with 3 digits a selection of 1500 reads 1.500.
	 */
	protected static int SPINNERDIGITS = 3;
    /**
     * Spinner and scale step in spinner integer units, shared by all instances.
     * resetSpinnerIncrements sets it from the slider increment text, so "0.25" with 3 digits gives
     * 250.
     */
    protected static int increment = 1;
    /**
     * Smallest slider increment accepted, one spinner unit in display terms: 0.001 when
     * SPINNERDIGITS is 3.
     */
    protected static double SLIDERINCTHRESHOLD = 1/Math.pow(10,SPINNERDIGITS);
	private boolean m_isCachelessSearch;
	private boolean m_isValidOverlaysSupported;
	private boolean m_isProximityDistanceRemembered;
	/**
	 * Remembered state of the manipulator check box. setManipulatorChkStatus uses it to restore
	 * the box after the origin mode has forced it off.
	 */
	private boolean m_threeDMchkButtonState;
	
	/**
	 * 
	 * @param parent Parent container
	 * @param options TargetOptions class of the dialog
	 * @param bomTreeTable
	 * @param isCachelessSearch Whether the search is cacheless. Otherwise some options are not offered
	 * @param style Style Code
	 * @param iscl Listener for the parent dialog 
	 * @param isVOOSupported If Valid Overlays Only Search is supported
	 * @param isPDRemembered Is Proximity Distance Remebered
	 * @param statusInfo The status Information panel
	 */
	public SpatialCriteria(Composite parent,TargetOptions options,BOMTreeTable bomTreeTable,boolean isCachelessSearch,int style, ISearchCriteriaListener iscl,boolean isVOOSupported,boolean isPDRemembered,InterfaceMessageInfo statusInfo) 
	{
		// The display is kept so extractBoundingBoxOperation can post its UI work back to the UI
		// thread.
		super(parent, style);
		m_display = parent.getDisplay();
		m_targetOptions = options;
		m_bomTreeTable = bomTreeTable;
		m_isCachelessSearch = isCachelessSearch;
		m_theCriteriaListener = iscl;	
		m_isValidOverlaysSupported = isVOOSupported;
		m_isProximityDistanceRemembered = isPDRemembered;
		m_statusInfo = statusInfo;
		GridLayout thisLayout = new GridLayout(1, false);
		thisLayout.verticalSpacing = 0;
		thisLayout.marginHeight = 0;
		GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, true, 6, 1);
		gridData.verticalIndent = 0;
		gridData.verticalSpan = 0;
		setLayoutData(gridData);
		setLayout(thisLayout);
		// The helper must exist before createUIControls, because the unit labels built there call
		// m_spatialHelper.getUnits().
		if(m_spatialHelper == null)
			m_spatialHelper = new SpatialCriteriaHelper(m_bomTreeTable,this,m_theCriteriaListener,m_statusInfo);
		m_spatialHelper.initBOMViewer();
		m_unitsString = "(" + m_spatialHelper.getUnits() +  ")";
		m_prefService = SpatialFilterDialog.getTCSession().getPreferenceService();
		m_threeDMchkButtonState = m_prefService.getLogicalValue("RDV_set_default_3D_Manipulator_ON");
		// Order matters here. Spinners can be set up only after the six rows exist, listeners need
		// every control, and the defaults must fill the slider increment text before it is parsed
		// below.
		createUIControls();
		initializeSpinners();
	    addHandlers();
	    loadDefaultPreferenceSettings();
	    // Parses the increment text written by loadDefaultPreferenceSettings (0.001 or a positive
	    // preference value) and pushes it to every spinner and scale.
	    resetSpinnerIncrements(Double.parseDouble( m_sliderIncrementTextField.getText() ) );
		m_spatialHelper.resetBoundingBoxEditControls();    		
		m_spatialHelper.resetProximityEditControls();
		m_spatialHelper.setViewerBoundingBoxVariables();
	}

	/**
	 * Create the UI controls
	 */
	protected void createUIControls()
	{
		createProximityLayoutAndControls();
		create3DGroupsLayoutAndControls();
		// Called only after create3DGroupsLayoutAndControls, which creates the minimum and maximum
		// labels and the extents combo that this method reads.
		setBoxDimensionLabels();
		m_findPartsLabel = new Label(m_threeDBoxGroup, SWT.NONE);
		GridData findPartsLabelGrid = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1 ,1);
		findPartsLabelGrid.verticalIndent = 5;
		findPartsLabelGrid.horizontalIndent = 10;
        m_findPartsLabel.setLayoutData(findPartsLabelGrid);
        m_findPartsLabel.setText(m_registry.getString("findPartsLabel.Text")  +":" );
        m_boundingBoxControls.add(m_findPartsLabel);
        
		m_findPartsCombo = new Combo(m_threeDBoxGroup, SWT.READ_ONLY);
		GridData findPartsComboGrid = new GridData(SWT.LEFT, SWT.BOTTOM, false, false, 1 ,1);
		findPartsComboGrid.verticalIndent = 5;
		findPartsComboGrid.horizontalIndent = 5;
        m_findPartsCombo.setLayoutData(findPartsComboGrid);
       	// The combo is still empty here; its entries are added further down, depending on whether
       	// the search is cacheless.
       	m_findPartsCombo.select(0);
       	m_boundingBoxControls.add(m_findPartsCombo);
		
		m_includeIntersectchkButton = new Button(m_threeDBoxGroup, SWT.CHECK);
		GridData triangles = new GridData(SWT.RIGHT, SWT.CENTER, true, false, 1 ,1);
		m_includeIntersectchkButton.setLayoutData(triangles);	
		triangles.horizontalIndent = 10;
		m_includeIntersectLabel = new Label(m_threeDBoxGroup, SWT.NONE);
		GridData includeIntersectLabelGrid = new GridData(SWT.CENTER, SWT.CENTER, true, false, 1 ,1);
		includeIntersectLabelGrid.horizontalAlignment = SWT.NONE;
	
		m_includeIntersectLabel.setLayoutData(includeIntersectLabelGrid);
		m_includeIntersectLabel.setText(m_registry.getString("includeIntersectingPartsLabel.TEXT"));
		m_boundingBoxControls.add(m_includeIntersectLabel);
		// A plain label fires no selection event, so clicking the caption toggles the check box by
		// hand. It does so only while the box is enabled, and marks the dialog as changed.
		m_includeIntersectLabel.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseDown(MouseEvent e) 
			{
				boolean state =  m_includeIntersectchkButton.getSelection();
				if(m_includeIntersectchkButton.isEnabled())
				{
					m_includeIntersectchkButton.setSelection(!state);
					m_statusInfo.updateResetStatus(true);
				}
			}
		});
		m_trueShapeFilteringCheckButton = new Button(this,SWT.CHECK);
		GridData trueShapeFilteringData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1 ,1);
		trueShapeFilteringData.verticalIndent = 5;
		trueShapeFilteringData.horizontalIndent = 5;
		m_trueShapeFilteringCheckButton.setLayoutData(trueShapeFilteringData);
		m_trueShapeFilteringCheckButton.setText(m_registry.getString("trueShapeFilteringLabel.TEXT"));
		m_trueShapeFilteringCheckButton.setToolTipText(m_registry.getString("trueShapeFiltering.TOOLTIP"));
		// With true shape off in box mode, the intersect box is forced on and disabled, so the
		// operator always includes intersecting parts. Turning true shape on re-enables it.
		m_trueShapeFilteringCheckButton.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e) 
			{
				isTrueShape = m_trueShapeFilteringCheckButton.getSelection();
				m_statusInfo.updateResetStatus(true);
				if(isBoundingBoxCriteria())
				{
					m_includeIntersectchkButton.setEnabled(true);
					if(!isTrueShape)
					{
						m_includeIntersectchkButton.setSelection(true);
						m_includeIntersectchkButton.setEnabled(false);
					}
				}
			}
		});
		// Without a cacheless search only the inside option is offered, true-shape filtering is
		// unavailable and intersecting parts are always included.
		if(!m_isCachelessSearch)
		{
			m_findPartsCombo.add(m_registry.getString("insideStr"));
			m_trueShapeFilteringCheckButton.setEnabled(false);
			m_includeIntersectchkButton.setSelection(true);
			m_includeIntersectchkButton.setEnabled(false);
		}
		else
		{
			m_findPartsCombo.add(m_registry.getString("insideStr"));
			m_findPartsCombo.add(m_registry.getString("outsideStr"));	
		}
		// The two radios sit in different groups, and SWT keeps radio buttons exclusive only
		// within one parent. This shared handler therefore clears the other radio itself before
		// updating visibility, validation, enablement and the manipulator.
		SelectionAdapter adapter = 
			new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e) 
			{
				m_statusInfo.updateResetStatus(true);
				if(e.widget.equals(m_threeDBoxRadio))
				{
					m_proximityRadio.setSelection(false);
					if(m_spatialHelper.m_bomViewer !=null)
					{
						// A manipulator box ID of 0 means no box has been created in the viewer
						// yet, so one is built from the current spinner values before it is shown.
						if(m_spatialHelper.m_bomViewer.getManipulatorBoxID()==0)
						{
							createManipulatorBoxWireframe();
						}
					}
					setManipulatorBoxVisibility(true); 
					m_spatialHelper.setManipulatorWireframeVisible(m_spatialHelper.m_manipulatorId, getManipulatorChkStatus());
				}
				else
				{
					m_threeDBoxRadio.setSelection(false);
					setManipulatorBoxVisibility(false);
				}
				// The validation used depends on the radio just chosen: the slider increment in
				// box mode, the distance in proximity mode.
				validateTextFields();
				resetSensitivity();
				resetVolumeManipulator();
			}
		};
		m_threeDBoxRadio.addSelectionListener(adapter);
		m_proximityRadio.addSelectionListener(adapter);
		
	}
	
	/**
	 * Layout and controls creation for Proximity search group
	 */
	protected void createProximityLayoutAndControls()
	{
		// Six-column grid holding the proximity radio, the distance label and field, the units
		// label and the valid-overlays check box.
		m_proximityGroup = new Group(this, SWT.NONE);
		GridLayout groupLayout = new GridLayout(6, false);
		m_proximityGroup.setLayout(groupLayout);		
		
		GridData radioProximityGrid = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1);		
		m_proximityGroup.setLayoutData(radioProximityGrid);
		
		m_proximityRadio = new Button(m_proximityGroup, SWT.RADIO);	
		GridData proximityRadioGrid = new GridData(SWT.LEFT, SWT.CENTER,false , true, 1, 1);
		m_proximityRadio.setLayoutData(proximityRadioGrid);
		m_proximityRadio.setText(m_registry.getString("proximityLabel.TEXT"));
		
		m_proximityDistanceLabel = new  Label(m_proximityGroup, SWT.NONE);		
		m_proximityControls.add(m_proximityDistanceLabel);
		GridData proximityDistanceGrid = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
		proximityDistanceGrid.horizontalIndent = 25;
		m_proximityDistanceLabel.setLayoutData(proximityDistanceGrid);
		m_proximityDistanceLabel.setText(m_registry.getString("proximityDistanceLabel.TEXT")+":");
		
		m_proximityDistanceTextField = new Text(m_proximityGroup, SWT.BORDER);
		m_proximityDistanceTextField.setToolTipText(m_registry.getString("proximityDistance.TOOLTIP"));
		this.m_proximityControls.add(m_proximityDistanceTextField);
		GridData proximityDistanceTextFieldGrid = new GridData(SWT.FILL, SWT.CENTER, false, false,1, 1);
		m_proximityDistanceTextField.setLayoutData(proximityDistanceTextFieldGrid);
		// Default distance; the user can change it and dialog settings may overwrite it.
		m_proximityDistanceTextField.setText("0.001");
		proximityDistanceTextFieldGrid.widthHint = 50;
		proximityDistanceTextFieldGrid.horizontalIndent = 5;
		
		m_unitsLabel = new Label(m_proximityGroup, SWT.NONE);
		m_proximityControls.add(m_unitsLabel);
		m_unitsLabel.setText("(" + m_spatialHelper.getUnits() + ")");
		m_validOverlaysCheck = new Button(m_proximityGroup, SWT.CHECK);
		GridData validOverlaysData = new GridData(SWT.CENTER, SWT.CENTER, true, false, 2, 1);
		m_validOverlaysCheck.setLayoutData(validOverlaysData);
		m_validOverlaysCheck.setText(m_registry.getString("validOverlaysOnlyLabel.TEXT"));	
		m_validOverlaysCheck.setToolTipText(m_registry.getString("validOverlaysOnly.TOOLTIP"));
		// The valid-overlays option is shown and takes part in enablement only when the search is
		// cacheless and the option is supported. Otherwise it stays hidden and unselected, so
		// isVOOSelected returns false.
		if(m_isCachelessSearch && m_isValidOverlaysSupported)
		{
			m_proximityControls.add(m_validOverlaysCheck);
		}
		else
		{
			m_validOverlaysCheck.setSelection(false);
			m_validOverlaysCheck.setVisible(false);
		}
		m_proximityGroup.pack();
	}
	
	/**
	 * Layout and controls creation for 3D group
	 */
	protected void create3DGroupsLayoutAndControls()
	{
		m_threeDBoxGroup = new Group(this, SWT.NONE);
		m_threeDBoxGroup.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Five columns: the box radio, the build button and the manipulator check box (spanning
		// two) on the first row; the sub-group spans all five below them, and the find-parts
		// controls are added after it.
		GridLayout threeDBoxLayout = new GridLayout(5, false);
		threeDBoxLayout.verticalSpacing = 0;
		threeDBoxLayout.marginHeight = 0;
		m_threeDBoxGroup.setLayout(threeDBoxLayout);
		m_threeDBoxGroup.pack();
		m_threeDBoxRadio = new Button(m_threeDBoxGroup, SWT.RADIO);
		m_threeDBoxRadio.setText(m_registry.getString("3DBoxLabel.TEXT"));
		m_buildButton = new Button( m_threeDBoxGroup, SWT.NONE );
		m_buildButton.setText(m_registry.getString("buildFromSelectionsLabel.TEXT"));
		m_buildButton.setToolTipText(m_registry.getString("buildFromSelections.TOOLTIP"));
		GridData buildButtonGrid = new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1);
		
		m_buildButton.setLayoutData( buildButtonGrid);	
		buildButtonGrid.horizontalIndent = 30;
		m_boundingBoxControls.add(m_buildButton);
		
		m_threeDMchkButton = new Button(m_threeDBoxGroup, SWT.CHECK);
		GridData triangles2 = new GridData(SWT.CENTER, SWT.CENTER, true, false, 2, 1);
		
		triangles2.horizontalIndent = 67;
		m_threeDMchkButton.setLayoutData(triangles2);
		m_threeDMchkButton.setText(m_registry.getString("enableManipulatorsLabel.TEXT"));
		m_threeDMchkButton.setToolTipText(m_registry.getString("enableManipulators.TOOLTIP"));
		m_threeDBoxSubGroup = new Group(m_threeDBoxGroup, SWT.NONE);
		
		// Six columns: increment label, increment field, units label, extents label, extents
		// combo; the minimum and maximum groups each span three.
		GridLayout threeDBoxLayout2 = new GridLayout(6, false);	   
		m_threeDBoxSubGroup.setLayout(threeDBoxLayout2); 
		GridData weightData = new GridData(SWT.FILL, SWT.CENTER, true, false, 5, 1);
		m_threeDBoxSubGroup.setLayoutData(weightData);
		weightData.verticalIndent = 5;
		m_sliderIncrementLabel = new Label(m_threeDBoxSubGroup, SWT.NONE);
		GridData BOXLABGrid = new GridData(SWT.FILL, SWT.CENTER, false, false, 1 ,1);
		BOXLABGrid.horizontalIndent = 10;
		m_sliderIncrementLabel.setLayoutData(BOXLABGrid);
		m_sliderIncrementLabel.setText(m_registry.getString("sliderIncrementLabel.TEXT") + ":" );
		m_boundingBoxControls.add(m_sliderIncrementLabel);

		m_sliderIncrementTextField = new Text(m_threeDBoxSubGroup, SWT.BORDER);
		m_sliderIncrementTextField.setToolTipText(m_registry.getString("sliderIncrement.TOOLTIP"));
		GridData sliderIncrimentTextFieldGrid = new GridData(SWT.LEFT, SWT.CENTER, false, false,1, 1);
		m_sliderIncrementTextField.setLayoutData(sliderIncrimentTextFieldGrid);
		sliderIncrimentTextFieldGrid.horizontalIndent = 5;

		sliderIncrimentTextFieldGrid.widthHint = 60;
		m_boundingBoxControls.add(m_sliderIncrementTextField);
		// This replaces the proximity units label held in the field; both labels were already
		// added to their control sets, so enablement still reaches both.
		m_unitsLabel = new Label(m_threeDBoxSubGroup, SWT.NONE);
		m_unitsLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		m_unitsLabel.setText("(" + m_spatialHelper.getUnits() + ")");
		m_boundingBoxControls.add(m_unitsLabel);
		m_extentsLabel = new Label(m_threeDBoxSubGroup, SWT.NONE);


		GridData priorityBoxLabGrid = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		priorityBoxLabGrid.horizontalIndent = 20;	
		m_extentsLabel.setLayoutData(priorityBoxLabGrid);

		m_extentsLabel.setText(m_registry.getString("extentsLabel.TEXT") + ":" );
		m_boundingBoxControls.add(m_extentsLabel);
		m_extentsComboBox = new Combo(m_threeDBoxSubGroup, SWT.READ_ONLY);

		GridData priorityBoxGrid = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1 ,1);
		priorityBoxGrid.horizontalIndent = 5;
		m_extentsComboBox.setLayoutData(priorityBoxGrid);
		// Item order sets the mode indices used throughout the class: 0 centroid and size, 1
		// origin and size, 2 minimum and maximum.
		m_extentsComboBox.add(m_registry.getString("centroidAndSize.TEXT"));
		m_extentsComboBox.add(m_registry.getString("originAndSize.TEXT"));
		m_extentsComboBox.add(m_registry.getString("minimumAndMaximum.TEXT"));
		m_extentsComboBox.setToolTipText(m_registry.getString("extents.TOOLTIP"));
		// No item is selected yet, so this value is provisional; loadDefaultPreferenceSettings
		// sets the real starting index.
		m_prevCoordTypeIndex =  m_extentsComboBox.getSelectionIndex();
		m_boundingBoxControls.add(m_extentsComboBox);
		// Creates the six BoundingBoxExtentGroup rows in m_controlsList, which setLabels needs to
		// exist.
		createMinGroupAndControls();
		createMaxGroupAndControls();
		setLabels();
		m_threeDBoxSubGroup.pack();
		m_threeDBoxMaxGroup.pack();
	}
	
	/**
	 * Labels for the X, Y and Z groups
	 */
	protected void setLabels()
	{
		// Index i and i+3 share an axis: 0 and 3 are X, 1 and 4 are Y, 2 and 5 are Z.
		for(int i=0;i<6;i++)
		{
			if(i == 0 || i == 3)
			{
				m_controlsList[i].setLabel(m_registry.getString("XLabel.TEXT") + ":" );
			}
			else if(i == 1 ||i == 4)
			{
				m_controlsList[i].setLabel(m_registry.getString("YLabel.TEXT") + ":" );
			}
			else
			{
				m_controlsList[i].setLabel(m_registry.getString("ZLabel.TEXT") + ":" );
			}
		}
	}
	
	/**
	 * Set labels for the Minimum, Maximum, Coordinates, Length according to the coordinates type
	 */
	protected void setBoxDimensionLabels()
	{	
		// Only the min/max mode (index 2) labels the groups Minimum and Maximum; both size modes
		// use Coordinates and Length.
		if(m_extentsComboBox.getSelectionIndex() == 2)
		{
			m_lblMinimum.setText(m_registry.getString("minimumLabel.TEXT") + ":" + m_unitsString);   
			m_lblMaximum.setText(m_registry.getString("maximumLabel.TEXT") + ":" + m_unitsString);
		}
		else
		{
			m_lblMinimum.setText(m_registry.getString("coordinatesLabel.TEXT") + ":" + m_unitsString);   
			m_lblMaximum.setText(m_registry.getString("lengthLabel.TEXT") + ":" + m_unitsString);
		}
	}

	/**
	 * Load default preferences settings
	 */
	protected void loadDefaultPreferenceSettings()
	{
		  // Picks the starting radio from a preference: box search when it is true, proximity
		  // otherwise.
		  if(m_prefService.getLogicalValue("RDV_set_default_3DBox_search") == false)
		  {
			  m_proximityRadio.setSelection(true);
		  }
		  else
		  {
			  m_threeDBoxRadio.setSelection(true);
		  }
		  int indx = m_prefService.getIntegerValue("RDV_set_default_3DBox_dimensions");
		  // Falls back to min/max (index 2) unless the preference holds a valid index from 0 to 2;
		  // for example a value of 5 leaves index 2 selected.
		  m_extentsComboBox.select(2);
		  if(indx >= 0 && indx <= 2)
		  {
			  m_extentsComboBox.select(indx);
		  }
		  // Spinner values start in the chosen mode, so later conversions begin from this index.
		  m_prevCoordTypeIndex = m_extentsComboBox.getSelectionIndex();
		 if(m_prefService.getLogicalValue("RDV_default_find_intersecting_parts"))
		 {
			 m_includeIntersectchkButton.setSelection(true);
		 }
		 m_trueShapeFilteringCheckButton.setSelection(false);
		  if(	m_prefService.getLogicalValue("RDV_set_default_true_shape_filtering_ON") == true)
		  {
			  m_trueShapeFilteringCheckButton.setSelection(true);
			  isTrueShape = true;
		  }
		  m_findPartsCombo.select(0);
		  // Outside (index 1) becomes the default unless the preference asks for inside. In a
		  // non-cacheless search the combo has only one entry; SWT ignores an out-of-range select,
		  // so index 0 stays selected.
		  m_findPartsCombo.select(1);
		  if( m_prefService.getLogicalValue("RDV_default_find_inside_parts") == true)
		  {
			  m_findPartsCombo.select(0);
		  }
		  // Default increment of 0.001, replaced only by a positive preference value; zero or a
		  // negative preference keeps the default.
		  m_sliderIncrementTextField.setText(String.valueOf(0.001f));
		  
		  float forValue =  m_prefService.getDoubleValue("RDV_set_default_slider_increment").floatValue();
		  if(forValue > 0)
		  {
			  m_sliderIncrementTextField.setText(String.valueOf(forValue));
		  }
		  if(m_prefService.getLogicalValue("RDV_set_default_3D_Manipulator_ON"))
		  {
			  m_threeDMchkButton.setSelection(true);
		  }
	}
	
	/**
	 * Event Handlers
	 */
	private void addHandlers()
	{
		// Rejects the whole inserted text if any character is not a digit or '.', so minus signs,
		// exponents and commas cannot be typed. Deletions carry empty text and always pass.
		VerifyListener verifyListener = new VerifyListener()
		{
			public void verifyText(VerifyEvent e) 
			{				
				char[] chars = new char[e.text.length()];
				e.text.getChars(0, chars.length, chars, 0);
				for (int i = 0; i < chars.length; i++) 
				{
					if (!('0' <= chars[i] && chars[i] <= '9') && !('.' == chars[i]))
					{
						e.doit = false;
						return;
					}
				}
			}
		};
		
		// Clears the status line and revalidates on every key release, so error messages track the
		// text as it is typed.
		KeyAdapter ka = new KeyAdapter()
		{
			public void keyReleased(KeyEvent e)
			{
				m_statusInfo.setStatusMessage("", 0);
				validateTextFields();
			}
		};
		m_proximityDistanceTextField.addVerifyListener(verifyListener);
		m_proximityDistanceTextField.addKeyListener(ka);

		m_sliderIncrementTextField.addKeyListener(ka);
		m_sliderIncrementTextField.addVerifyListener(verifyListener);
		m_sliderIncrementTextField.addFocusListener( new FocusAdapter()
		{
			@Override
			public void focusLost(FocusEvent e) 
			{
				// An emptied field is refilled from the current step, for example 250 units with 3
				// digits gives 0.25.
				if(m_sliderIncrementTextField.getText().isEmpty())
				{
					double inc = (double)increment/(Math.pow(10, SPINNERDIGITS));
					m_sliderIncrementTextField.setText(String.valueOf(inc));
				}
				// If the text is still invalid (for example below 0.001), it is reset to the
				// minimum increment and an info message says so.
				if(!validateTextFields())
				{
					m_statusInfo.setStatusMessage(m_registry.getString("Invalid_Increment_Reset.INFO"), 1);
					String text = SpatialMathHelper.formatDoubleToString(SLIDERINCTHRESHOLD, SPINNERDIGITS);
					m_sliderIncrementTextField.setText(text);
				}
			}		
		});
		m_buildButton.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e) 
			{
				m_statusInfo.setStatusMessage("", 0);
				// The build runs as a queued operation, which then posts the UI update back to the
				// display thread.
				extractBoundingBoxOperation thread = new extractBoundingBoxOperation();
				 IOperationService service = OSGIUtil.getService( Activator.getDefault(), IOperationService.class);
			     service.queueOperation( thread );
			}
		});
		
		m_extentsComboBox.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e) 
			{
				int comboBoxIndex = m_extentsComboBox.getSelectionIndex();
				// Reselecting the current mode does nothing, so the spinner values are not
				// converted twice.
				if(m_prevCoordTypeIndex == comboBoxIndex)
				{
					return;
				}
				// Leaving the origin mode restores the remembered manipulator state, which
				// resetSensitivity cleared while that mode was active.
				setManipulatorChkStatus();
				m_threeDMchkButtonState = getManipulatorChkStatus();
				if(m_spatialHelper.m_bomViewer!=null  && m_spatialHelper.m_manipulatorId>0)
				{
					m_spatialHelper.setManipulatorWireframeVisible(m_spatialHelper.m_manipulatorId, getManipulatorChkStatus());
				}
				setBoxDimensionLabels();
				// Labels change before the values are converted so that both reflect the new mode;
				// updateCoordinateTypeUI then stores the new index.
				updateCoordinateTypeUI(m_prevCoordTypeIndex,comboBoxIndex);
				m_statusInfo.updateResetStatus(true);
				resetSensitivity();
			}
		});
		// Each row wires its scale and spinner to validation and to the viewer manipulator.
		for (int i = 0; i < 6; i++)
		{
			m_controlsList[i].addControlListeners();
		}
		// These controls only mark the dialog as changed; their values are read when the search
		// runs.
		SelectionAdapter adr = new SelectionAdapter()
		{
						
			@Override
			public void widgetSelected(SelectionEvent e) 
			{				
				m_statusInfo.updateResetStatus(true);
			}
		};
		m_validOverlaysCheck.addSelectionListener(adr);
		m_findPartsCombo.addSelectionListener(adr);
		m_includeIntersectchkButton.addSelectionListener(adr);
		
		m_threeDMchkButton.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e) 
			{
				// The wireframe can be toggled only once the viewer and a manipulator (ID above 0)
				// exist; the check state is still remembered for later.
				if(m_spatialHelper.m_bomViewer!=null  && m_spatialHelper.m_manipulatorId>0)
				{
					m_spatialHelper.setManipulatorWireframeVisible(m_spatialHelper.m_manipulatorId, m_threeDMchkButton.getSelection());
				}
				m_threeDMchkButtonState = getManipulatorChkStatus();
				m_statusInfo.updateResetStatus(true);
				resetSensitivity();
			}
		});
	}
	
	/**
	 * Validate spinner input values
	 * @param index
	 * @param isScale
	 * @return
	 */
	protected boolean validateSpinnerInputValues(int index,boolean isScale)
	{
		// Returns false when the edited row breaks the rules of the current mode. When isScale is
		// true, the offending value is also clamped back into range.
		boolean ret = true;
		m_statusInfo.updateResetStatus(true);
		m_statusInfo.setStatusMessage("", 0);
		// Uses m_prevCoordTypeIndex, the mode the spinner values are in, rather than reading the
		// combo.
		if(m_prevCoordTypeIndex == 2)
		{
			// Shows an error if any axis has a minimum at or above its maximum, but only the
			// edited axis below decides the return value.
			if(m_controlsList[0].getSpinner().getSelection()>=m_controlsList[3].getSpinner().getSelection() ||
				m_controlsList[1].getSpinner().getSelection()>=m_controlsList[4].getSpinner().getSelection() ||
				m_controlsList[2].getSpinner().getSelection()>=m_controlsList[5].getSpinner().getSelection())
		   {		
				m_statusInfo.setStatusMessage(m_registry.getString("Max_Less_Than_Min.ERROR"), 4);
		   }
		
			int minValue = 0;
			int maxValue = 0;
			// Finds the min/max pair for the edited row. Row 1 (Y minimum) pairs with row 4, and
			// row 5 (Z maximum) pairs with row 2.
			if(index<3)
			{
				minValue = m_controlsList[index].getSpinner().getSelection();
				maxValue = m_controlsList[index+3].getSpinner().getSelection();
			}
			else
			{
				maxValue = m_controlsList[index].getSpinner().getSelection();
				minValue = m_controlsList[index-3].getSpinner().getSelection();
			}
			if(minValue >= maxValue)
			{
				m_statusInfo.setStatusMessage(m_registry.getString("Max_Less_Than_Min.ERROR"), 4);
				// A scale drag is clamped one step inside the other bound. With a maximum of 4000
				// and a step of 250, a minimum dragged to 5000 becomes 3750, and the base value is
				// stored to match.
				if(isScale)
				{
					if(index<3)
					{
						m_controlsList[index].getSpinner().setSelection(maxValue-increment);
						m_controlsList[index].setCurrentPerspectiveValue(maxValue-increment);
					}
					else
					{
						m_controlsList[index].getSpinner().setSelection(minValue+increment);
						m_controlsList[index].setCurrentPerspectiveValue(minValue+increment);
					}
				}
				ret = false; 
			}
		}
		else
		{
			// In both size modes a length row (index 3 to 5) must be at least one spinner unit
			// (0.001 at 3 digits). A scale drag below that snaps to one step; a direct spinner
			// edit only gets the error message and still returns true.
			if(index>= 3 && m_controlsList[index].getSpinner().getSelection()<1)
			{
				m_statusInfo.setStatusMessage(m_registry.getString("Length_Invalid_Number.ERROR"), 4);
				if(isScale)
				{
					m_controlsList[index].getSpinner().setSelection(increment);
					m_controlsList[index].setCurrentPerspectiveValue(increment);
					ret = false;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Update Spinners and Scale values
	 * @param values
	 * @param comboBoxIndex
	 */
	protected void updateUIValues( double[] values,int comboBoxIndex) 
	{		
		// Takes values as center x, y, z followed by size x, y, z (as setBoundingBoxData passes
		// them) and writes them to the six rows in spinner units for the given mode.
		int val1 = 0;
		int val2 = 0;
		int val3 = 0;
		int val4 = 0;
		int val5 = 0;
		int val6 = 0;
		
		// Centroid mode stores centers and sizes directly. Each value is formatted to
		// SPINNERDIGITS places, parsed and scaled, so 1.5 becomes 1500.
		if( comboBoxIndex == 0 ) 
		{	
			val1 = (int)Math.round(Double.valueOf(SpatialMathHelper.formatDoubleToString(values[0],SPINNERDIGITS))*Math.pow(10,SPINNERDIGITS));
			val2 = (int)Math.round(Double.valueOf(SpatialMathHelper.formatDoubleToString(values[1],SPINNERDIGITS))*Math.pow(10,SPINNERDIGITS));
			val3 = (int)Math.round(Double.valueOf(SpatialMathHelper.formatDoubleToString(values[2],SPINNERDIGITS))*Math.pow(10,SPINNERDIGITS));
			val4 = (int)Math.round(Double.valueOf(SpatialMathHelper.formatDoubleToString(values[3],SPINNERDIGITS))*Math.pow(10,SPINNERDIGITS));
			val5 = (int)Math.round(Double.valueOf(SpatialMathHelper.formatDoubleToString(values[4],SPINNERDIGITS))*Math.pow(10,SPINNERDIGITS));
			val6 = (int)Math.round(Double.valueOf(SpatialMathHelper.formatDoubleToString(values[5],SPINNERDIGITS))*Math.pow(10,SPINNERDIGITS));
		}
		// Origin mode stores center minus half size as the origin, keeping the sizes. Center 2 and
		// size 4 give origin 0 and length 4000.
		if(comboBoxIndex == 1 || comboBoxIndex == 2)
		{
			val1 = (int)Math.round(Double.valueOf(SpatialMathHelper.formatDoubleToString(values[0]-(0.5*values[3]),SPINNERDIGITS))*Math.pow(10,SPINNERDIGITS));
			val2 = (int)Math.round(Double.valueOf(SpatialMathHelper.formatDoubleToString(values[1]-(0.5*values[4]),SPINNERDIGITS))*(float)Math.pow(10,SPINNERDIGITS));
			val3 = (int)Math.round(Double.valueOf(SpatialMathHelper.formatDoubleToString(values[2]-(0.5*values[5]),SPINNERDIGITS))*(float)Math.pow(10,SPINNERDIGITS));
			val4 = (int)Math.round(Double.valueOf(SpatialMathHelper.formatDoubleToString(values[3],SPINNERDIGITS))*(float)Math.pow(10,SPINNERDIGITS));
			val5 = (int)Math.round(Double.valueOf(SpatialMathHelper.formatDoubleToString(values[4],SPINNERDIGITS))*(float)Math.pow(10,SPINNERDIGITS));
			val6 = (int)Math.round(Double.valueOf(SpatialMathHelper.formatDoubleToString(values[5],SPINNERDIGITS))*(float)Math.pow(10,SPINNERDIGITS));
			// Min/max mode keeps the same origins as minima and overwrites rows 3 to 5 with center
			// plus half size. Center 2 and size 4 give 0 and 4000.
			if(comboBoxIndex == 2)
			{
				val4 = (int)Math.round(Double.valueOf(SpatialMathHelper.formatDoubleToString(values[0]+(0.5*values[3]),SPINNERDIGITS))*(float)Math.pow(10,SPINNERDIGITS));
				val5 = (int)Math.round(Double.valueOf(SpatialMathHelper.formatDoubleToString(values[1]+(0.5*values[4]),SPINNERDIGITS))*(float)Math.pow(10,SPINNERDIGITS));
				val6 = (int)Math.round(Double.valueOf(SpatialMathHelper.formatDoubleToString(values[2]+(0.5*values[5]),SPINNERDIGITS))*(float)Math.pow(10,SPINNERDIGITS));
			}
		
		}
		// The base value used by scale jogs is set together with the spinner, so a later drag
		// starts from the new value.
		m_controlsList[0].setCurrentPerspectiveValue(val1);
		m_controlsList[1].setCurrentPerspectiveValue(val2);
		m_controlsList[2].setCurrentPerspectiveValue(val3);
		m_controlsList[3].setCurrentPerspectiveValue(val4);
		m_controlsList[4].setCurrentPerspectiveValue(val5);
		m_controlsList[5].setCurrentPerspectiveValue(val6);
		m_controlsList[0].getSpinner().setSelection(val1);
		m_controlsList[1].getSpinner().setSelection(val2);
		m_controlsList[2].getSpinner().setSelection(val3);
		m_controlsList[3].getSpinner().setSelection(val4);
		m_controlsList[4].getSpinner().setSelection(val5);
		m_controlsList[5].getSpinner().setSelection(val6);
	}
	/**
	 * Convert a 12 element tuple into a 6 element min/max tuple. Any other input is returned unchanged.
	 * @param params
	 * @param type not used
	 * @return new 6 element tuple
	 */
	public double[] convertTo6Params(double[] params,int type)
	{
		// Any input other than exactly 12 elements, including null, is returned as the same
		// reference.
		double newArr[] = params;
		
		if(params == null || params.length != 12)
		{
			return newArr;
		}
		
		// Output layout is [xmin, xmax, ymin, ymax, zmin, zmax]: params 0 to 2 are taken as the
		// minimum corner, and elements 3, 7 and 11 are added to x, y and z. With 1, 2, 3 at 0 to 2
		// and 10, 20, 30 at 3, 7, 11 the result is [1, 11, 2, 22, 3, 33].
		newArr = new double[]{params[0],params[3]+params[0],params[1],params[7]+params[1],params[2],params[11]+params[2]}; 
		
		return newArr;
	}
	
	/**
	 * Determines the decimal separator in the string
	 * @param decStr
	 * @return the decimal separator
	 */
	public char getDecimalSeprator(String decStr)
	{
		char separator ='.';
		
		// Returns the last character that is neither an ASCII digit (48 to 57) nor '-' (45).
		// "1,250" yields ',', while "-3" has no such character and yields the default '.'.
		for (int i = 0; i < decStr.length(); i++) 
		{
		    char c = decStr.charAt(i);
	    	if(!(c < 58 && c > 47) && !(c == 45))
		    {
		       separator = c;
		    }
		}
		
		return separator;
	}
	
	/**
	 * Update Spinner and Scale Values
	 * @param prev
	 * @param current
	 */
	private void updateCoordinateTypeUI(int prev,int current)
	{
		
		// Converts the six rows from the prev mode to the current one, working on the displayed
		// spinner text rather than the integer selections.
		m_statusInfo.setStatusMessage("", 0);
		if(prev == current)
		{
			return;
		}
		try
		{
			
			// The spinner text is shown in the locale format, so the parser's decimal separator is
			// taken from the first spinner's text before all six values are parsed.
			NumberFormat f = NumberFormat.getNumberInstance();         
			DecimalFormat df = (DecimalFormat)f;  
			DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
			String str = m_controlsList[0].getSpinner().getText();
			char dec = getDecimalSeprator(str);
			decimalFormatSymbols.setDecimalSeparator(dec);
			df.setDecimalFormatSymbols(decimalFormatSymbols);
			double val1 = f.parse(str).doubleValue();
			double val2 = f.parse(m_controlsList[1].getSpinner().getText()).doubleValue();
			double val3 = f.parse(m_controlsList[2].getSpinner().getText()).doubleValue();
			double val4 = f.parse(m_controlsList[3].getSpinner().getText()).doubleValue();
			double val5 = f.parse(m_controlsList[4].getSpinner().getText()).doubleValue();
			double val6 = f.parse(m_controlsList[5].getSpinner().getText()).doubleValue();
			int[] newVals = new int[6];
			
			// Origin to centroid: each center is origin plus half length. Origin 1 and length 2
			// give center 2, stored as 2000; lengths are unchanged.
			if(current == 0 && prev == 1)
			{
				newVals[0] = (int)Math.round(Double.valueOf(SpatialMathHelper.formatDoubleToString(val1+(0.5*val4),SPINNERDIGITS))*(float)Math.pow(10,SPINNERDIGITS));
				newVals[1] = (int)Math.round(Double.valueOf(SpatialMathHelper.formatDoubleToString(val2+(0.5*val5),SPINNERDIGITS))*(float)Math.pow(10,SPINNERDIGITS));
				newVals[2] = (int)Math.round(Double.valueOf(SpatialMathHelper.formatDoubleToString(val3+(0.5*val6),SPINNERDIGITS))*(float)Math.pow(10,SPINNERDIGITS));
				for (int i = 0; i < 3; i++) 
				{
					m_controlsList[i].setCurrentPerspectiveValue(newVals[i]);
					m_controlsList[i].getSpinner().setSelection(newVals[i]);
				}
			}
			// Min/max to centroid: center is the midpoint and size the absolute span. Min 0 and
			// max 4 give center 2000 and size 4000.
			if(current == 0 && prev == 2)
			{
				newVals[0] = (int)Math.round(Double.valueOf(SpatialMathHelper.formatDoubleToString(val1+(0.5*(val4-val1)),SPINNERDIGITS))*(float)Math.pow(10,SPINNERDIGITS));
				newVals[1] = (int)Math.round(Double.valueOf(SpatialMathHelper.formatDoubleToString(val2+(0.5*(val5-val2)),SPINNERDIGITS))*(float)Math.pow(10,SPINNERDIGITS));
				newVals[2] = (int)Math.round(Double.valueOf(SpatialMathHelper.formatDoubleToString(val3+(0.5*(val6-val3)),SPINNERDIGITS))*(float)Math.pow(10,SPINNERDIGITS));
				newVals[3] = Math.abs((int)Math.round(Double.valueOf(SpatialMathHelper.formatDoubleToString(val1-(val4),SPINNERDIGITS))*(float)Math.pow(10,SPINNERDIGITS)));
				newVals[4] = Math.abs((int)Math.round(Double.valueOf(SpatialMathHelper.formatDoubleToString(val2-(val5),SPINNERDIGITS))*(float)Math.pow(10,SPINNERDIGITS)));
				newVals[5] = Math.abs((int)Math.round(Double.valueOf(SpatialMathHelper.formatDoubleToString(val3-(val6),SPINNERDIGITS))*(float)Math.pow(10,SPINNERDIGITS)));
				for (int i = 0; i < 6; i++) 
				{
					m_controlsList[i].setCurrentPerspectiveValue(newVals[i]);
					m_controlsList[i].getSpinner().setSelection(newVals[i]);
				}
			}
			// Centroid to origin: origin is center minus half size. Center 2 and size 4 give
			// origin 0; the sizes stay in rows 3 to 5.
			if(current == 1 && prev == 0)
			{
				newVals[0] = (int)Math.round(Double.valueOf(SpatialMathHelper.formatDoubleToString(val1-(0.5*val4),SPINNERDIGITS))*(float)Math.pow(10,SPINNERDIGITS));
				newVals[1] = (int)Math.round(Double.valueOf(SpatialMathHelper.formatDoubleToString(val2-(0.5*val5),SPINNERDIGITS))*(float)Math.pow(10,SPINNERDIGITS));
				newVals[2] = (int)Math.round(Double.valueOf(SpatialMathHelper.formatDoubleToString(val3-(0.5*val6),SPINNERDIGITS))*(float)Math.pow(10,SPINNERDIGITS));
				for (int i = 0; i < 3; i++) 
				{
					m_controlsList[i].setCurrentPerspectiveValue(newVals[i]);
					m_controlsList[i].getSpinner().setSelection(newVals[i]);
				}
			}
			// Min/max to origin: the minima stay as origins and rows 3 to 5 become the absolute
			// spans, so min 1 and max 5 give length 4000.
			if(current == 1 && prev == 2)
			{
				newVals[3] = Math.abs((int)Math.round(Double.valueOf(SpatialMathHelper.formatDoubleToString(val4-val1,SPINNERDIGITS))*(float)Math.pow(10,SPINNERDIGITS)));
				newVals[4] = Math.abs((int)Math.round(Double.valueOf(SpatialMathHelper.formatDoubleToString(val5-val2,SPINNERDIGITS))*(float)Math.pow(10,SPINNERDIGITS)));
				newVals[5] = Math.abs((int)Math.round(Double.valueOf(SpatialMathHelper.formatDoubleToString(val6-val3,SPINNERDIGITS))*(float)Math.pow(10,SPINNERDIGITS)));
				for (int i = 3; i < 6; i++) 
				{
					m_controlsList[i].setCurrentPerspectiveValue(newVals[i]);
					m_controlsList[i].getSpinner().setSelection(newVals[i]);
				}
			}
			// Centroid to min/max: minimum is center minus half size and maximum is center plus
			// half size. Center 2 and size 4 give 0 and 4000.
			if(current == 2 && prev == 0)
			{
				newVals[0] = (int)Math.round(Double.valueOf(SpatialMathHelper.formatDoubleToString(val1-(0.5*val4),SPINNERDIGITS))*(float)Math.pow(10,SPINNERDIGITS));
				newVals[1] = (int)Math.round(Double.valueOf(SpatialMathHelper.formatDoubleToString(val2-(0.5*val5),SPINNERDIGITS))*(float)Math.pow(10,SPINNERDIGITS));
				newVals[2] = (int)Math.round(Double.valueOf(SpatialMathHelper.formatDoubleToString(val3-(0.5*val6),SPINNERDIGITS))*(float)Math.pow(10,SPINNERDIGITS));
				newVals[3] = (int)Math.round(Double.valueOf(SpatialMathHelper.formatDoubleToString(val1+(0.5*val4),SPINNERDIGITS))*(float)Math.pow(10,SPINNERDIGITS));
				newVals[4] = (int)Math.round(Double.valueOf(SpatialMathHelper.formatDoubleToString(val2+(0.5*val5),SPINNERDIGITS))*(float)Math.pow(10,SPINNERDIGITS));
				newVals[5] = (int)Math.round(Double.valueOf(SpatialMathHelper.formatDoubleToString(val3+(0.5*val6),SPINNERDIGITS))*(float)Math.pow(10,SPINNERDIGITS));
				for (int i = 0; i < 6; i++) 
				{
					m_controlsList[i].setCurrentPerspectiveValue(newVals[i]);
					m_controlsList[i].getSpinner().setSelection(newVals[i]);
				}
			}
			// Origin to min/max: origins stay as minima, and each maximum is origin plus length.
			// Origin 1 and length 3 give maximum 4000.
			if(current == 2 && prev == 1)
			{
				newVals[3] = (int)Math.round(Double.valueOf(SpatialMathHelper.formatDoubleToString(val4+(val1),SPINNERDIGITS))*(float)Math.pow(10,SPINNERDIGITS));
				newVals[4] = (int)Math.round(Double.valueOf(SpatialMathHelper.formatDoubleToString(val5+(val2),SPINNERDIGITS))*(float)Math.pow(10,SPINNERDIGITS));
				newVals[5] = (int)Math.round(Double.valueOf(SpatialMathHelper.formatDoubleToString(val6+(val3),SPINNERDIGITS))*(float)Math.pow(10,SPINNERDIGITS));
				for (int i = 3; i < 6; i++) 
				{
					m_controlsList[i].setCurrentPerspectiveValue(newVals[i]);
					m_controlsList[i].getSpinner().setSelection(newVals[i]);
				}
			}
			// The stored mode changes only after all six values parsed; a ParseException leaves
			// the values and the old index in place.
			m_prevCoordTypeIndex = current;
		} 
		catch (ParseException e) 
		{
			e.printStackTrace();
		}
	}
	/**
	 * Get UI values. Returns true and false depending on the values lie within the threshold or not.
	 * @param origin
	 * @param size
	 * @return boolean
	 */
	protected boolean getParametersFromUI(Vector3d origin, Vector3d size) 
	{
		// Defaults used on parse failure: origin at zero and unit sizes.
		float cx = 0;
		float cy = 0;
		float cz = 0;
		float wx = 1;
		float wy = 1;
		float wz = 1;
		boolean ret = true;
		try
		{
			NumberFormat f = NumberFormat.getNumberInstance();         
			DecimalFormat df = (DecimalFormat)f;  
			DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
			// Parsed from the displayed spinner text, so values are in display units, not spinner
			// integer units.
			String str = m_controlsList[0].getSpinner().getText();
			char dec = getDecimalSeprator(str);
			decimalFormatSymbols.setDecimalSeparator(dec);
			df.setDecimalFormatSymbols(decimalFormatSymbols);
			cx = f.parse(str).floatValue();
			cy = f.parse(m_controlsList[1].getSpinner().getText()).floatValue();
			cz = f.parse(m_controlsList[2].getSpinner().getText()).floatValue();
			wx = f.parse(m_controlsList[3].getSpinner().getText()).floatValue();
			wy = f.parse(m_controlsList[4].getSpinner().getText()).floatValue();
			wz = f.parse(m_controlsList[5].getSpinner().getText()).floatValue();
			// Outside min/max mode, rows 3 to 5 are lengths. Any length below 0.00001 is raised to
			// it and the method reports false, so a zero-size box cannot be produced.
			if(getBoxDimensionsIndex()!= 2){
				if(wx < lengthThreshold){
					wx = lengthThreshold;
					ret = false;
				}
				if(wy < lengthThreshold){
					wy = lengthThreshold;
					ret = false;
				}
				if(wz < lengthThreshold){
					wz = lengthThreshold;
					ret = false;
				}
			}
		}
		catch (NumberFormatException e) 
		{
			cx = cy = cz = 0;
			wx = wy = wz = 1;
			logger.error(e.getLocalizedMessage(),e);
		}             
		catch (ParseException e)
		{
			cx = cy = cz = 0;
			wx = wy = wz = 1;
			logger.error(e.getLocalizedMessage(),e);
		}         
		// The output vectors are always filled, with the parsed values or with the defaults after
		// an error.
		origin.set(cx, cy, cz);
		size.set(wx, wy, wz);
		return ret;
	}
	/**
	 * Validate the input in the text fields
	 * @return Return true if input is valid. False otherwise.
	 */
	protected boolean validateTextFields()
	{   
		// Validates the field of the active criterion and clears the status line first, so only
		// current errors are shown.
		boolean ret = true;
		m_statusInfo.updateResetStatus(true);
		m_statusInfo.setStatusMessage("", 0);
		if(isBoundingBoxCriteria())
		{
			double thresholdVal = 0;
			// An empty increment fails at once, before any spinner increment changes.
			if(m_sliderIncrementTextField.getText().isEmpty())
			{
				m_statusInfo.setStatusMessage(m_registry.getString("Slider_Invalid_Number.ERROR"), 4);
				return false;
			}
			else
			{
				try
				{
					thresholdVal = Double.valueOf(m_sliderIncrementTextField.getText()).doubleValue();
					// The increment must be at least one spinner unit: 0.0005 fails when
					// SPINNERDIGITS is 3.
					if(thresholdVal < SLIDERINCTHRESHOLD)
					{
						m_statusInfo.setStatusMessage(m_registry.getString("Slider_Invalid_Number.ERROR"), 4);
						ret = false;
					}
				} 
				catch(NumberFormatException e) 
				{
					m_statusInfo.setStatusMessage(m_registry.getString("Slider_Illegal_Number.ERROR"), 4);
					ret = false;
					logger.error(e.getLocalizedMessage(),e);
				}
				// Spinner steps change only for a usable increment; after an error thresholdVal
				// stays 0 or below the minimum, and the steps are left as they were.
				if(thresholdVal>= SLIDERINCTHRESHOLD)
				{
					resetSpinnerIncrements(thresholdVal);
				}
			}
		}
		else
		{
			if(m_proximityDistanceTextField.getText().isEmpty())
			{
			  m_statusInfo.setStatusMessage(m_registry.getString("Proximity_Invalid_number.ERROR"), 4);
			  ret =  false;
			}
			else
			{
				// The starting value only matters if parsing fails. The verify listener blocks
				// '-', so the negative check mainly covers text set by code.
				double val = 0.001; 
				try
				{
					val = Double.valueOf(m_proximityDistanceTextField.getText()).doubleValue();
					if(val<0.0000)
					{
						m_statusInfo.setStatusMessage(m_registry.getString("Proximity_Invalid_number.ERROR"), 4);
						ret = false;
					} 
				} 
				catch(NumberFormatException e) 
				{
					m_statusInfo.setStatusMessage(m_registry.getString("Proximity_Illegal_Number.ERROR"), 4);
					ret = false;
					logger.error(e.getLocalizedMessage(),e);
				}
			}
		}
		return ret;
	}
	protected void  initializeSpinners()
	{
		for (int i = 0; i < 6; i++)
		{
			m_controlsList[i].initializeSpinner();
		}
	}
	/**
	 * Reset spinner increments according to the string input in the textfield
	 * @param from
	 */
	protected void resetSpinnerIncrements(double from)
	{
		// Truncates to whole spinner units, so 0.0015 at 3 digits becomes a step of 1, not 2.
		increment = (int)(from*Math.pow(10, SPINNERDIGITS));
		for (int i = 0; i < 6; i++)
		{
			m_controlsList[i].resetSpinnerScaleIncrement();
		
		}
	}
	/**
	 * Layout and controls for the Maximum/length group
	 */
	protected void createMaxGroupAndControls()
	{
		m_threeDBoxMaxGroup = new Group(m_threeDBoxSubGroup, SWT.NONE);
		GridLayout maxLayout =  new GridLayout(3, false);
		maxLayout.marginWidth = 0;
		maxLayout.marginHeight = 0;
		maxLayout.verticalSpacing = 0;
		maxLayout.horizontalSpacing = 0;
		m_threeDBoxMaxGroup.setLayout(maxLayout);
		GridData maxGrpData = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
		maxGrpData.horizontalIndent = 5;
		m_threeDBoxMaxGroup.setLayoutData(maxGrpData);
		
		m_lblMaximum = new Label(m_threeDBoxMaxGroup, SWT.NONE);
		m_lblMaximum.setText(m_registry.getString("maximumLabel.TEXT") + ":" + m_unitsString);
		GridData maxLabData = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
		m_lblMaximum.setLayoutData(maxLabData);
		maxLabData.horizontalIndent = 10;
		m_boundingBoxControls.add(m_lblMaximum);

		// Rows 3 to 5 (maximum or length X, Y, Z) are created in this group.
		for (int i = 3; i < 6; i++)
		{	
			m_controlsList[i] = new BoundingBoxExtentGroup(m_threeDBoxMaxGroup,i);
		}

	}
	/**
	 * Layout and controls for the Minimum/Coordinates Group
	 */
	protected void createMinGroupAndControls()
	{
		m_threeDBoxMinGroup = new Group(m_threeDBoxSubGroup, SWT.NONE);
		GridLayout threeDBoxMinLayout =  new GridLayout(3, false);  
		threeDBoxMinLayout.horizontalSpacing = 0;
		threeDBoxMinLayout.marginWidth = 0;
		threeDBoxMinLayout.marginHeight = 0;
		threeDBoxMinLayout.verticalSpacing = 0;
		m_threeDBoxMinGroup.setLayout(threeDBoxMinLayout);
		m_threeDBoxMinGroup.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
		m_lblMinimum = new Label( m_threeDBoxMinGroup, SWT.NONE );
		m_lblMinimum.setText(m_registry.getString("minimumLabel.TEXT") + ":" + m_unitsString);   
		GridData minLabData = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
		m_lblMinimum.setLayoutData(minLabData);
		minLabData.horizontalIndent = 10;

		m_boundingBoxControls.add(m_lblMinimum);

		// Rows 0 to 2 (minimum or coordinates X, Y, Z) are created in this group.
		for (int i = 0; i < 3; i++) 
		{
			m_controlsList[i] = new BoundingBoxExtentGroup(m_threeDBoxMinGroup, i);
		}
		m_threeDBoxMinGroup.pack();
	}
	
	/**
	 * Create BOM view manipulator box wireframe
	 */
	protected void createManipulatorBoxWireframe()
	{
		// The box is taken from the current spinner values in the current mode, as [xmin, xmax,
		// ymin, ymax, zmin, zmax]; the two corners are built from the even and odd entries.
		double[] apprSetbox = this.getBoundingBox();
		float[] point1 = new float[]{(float)apprSetbox[0],(float)apprSetbox[2],(float)apprSetbox[4]};
		float[] point2 = new float[]{(float)apprSetbox[1],(float)apprSetbox[3],(float)apprSetbox[5]};
		// Checked again here because the caller may reach this method without its own ID check; a
		// manipulator is created only when the viewer has none.
		if(m_spatialHelper.m_bomViewer.getManipulatorBoxID()==0)
		{
			m_spatialHelper.m_manipulatorId = m_spatialHelper.createVolumeManipulators(point1,point2);
			m_spatialHelper.m_bomViewer.setManipulatorBoxID(m_spatialHelper.m_manipulatorId);
		}
	}
	
	/**
	 * Overridden with an empty body so this Group subclass can be instantiated.
	 */
	protected  void checkSubclass()
	{
		//Disable the check that prevents subclassing of SWT components
	}
	

	public boolean isBoundingBoxCriteria()
	{
		return m_threeDBoxRadio.getSelection();
	}
	/**
	 * Gets the current coordinates type
	 * @return
	 */
	public int getBoxDimensionsIndex()
	{
		return m_extentsComboBox.getSelectionIndex();
	}
	
	/**
	 * Close the search dialog.
	 */
	public void cancelButtonPressed()
	{
		// A query that was already built marks the helper as having a spatial search before the
		// cancel action runs.
		if(isSpatialQuery())
		{
			m_spatialHelper.m_isSpatialSearch = true;
		}
		m_spatialHelper.cancelButtonAction();
		// Restores the in-memory snapshot of the panel and of the target options, undoing edits
		// made since the last save.
		m_state.applyDialogSettings(1);
		if (m_targetOptions != null) 
		{
			m_targetOptions.applyDialogSettings(1);
		}
		resetSensitivity();
	}
	
	/**
	 * Apply the previous settings to the dialog
	 * <br>Type 0 -> From the stored dialog settings
	 * <br>Type 1 -> From the state kept in memory
	 * @param type
	 */
	public void applyDialogSettings(int type)
	{
		m_state.applyDialogSettings( type);
		resetSensitivity();
	}

	/**
	 * Save current state of the dialog
	 * <br>Type 0 -> Also to the stored dialog settings
	 * <br>Type 1 -> Only to the state kept in memory
	 * @param type
	 */
	public void saveDialogSettings( int type )
	{
		m_state.saveDialogSettings( type );
	}

	/**
	 * Reset the dialog through the spatial helper.
	 */
	public void resetDialog(int mode)
	{
		m_spatialHelper.resetDialog( mode );
	}
	
	/**
	 * Toggle visibility of volume manipulator box
	 * @param visible
	 */
	protected void setManipulatorBoxVisibility(boolean visible)
	{
		m_spatialHelper.setManipulatorBoxVisibility(visible);
	}
	
	/**
	 * Proximity search criteria.
	 */
	protected  void setProximitySearchCritera()
	{
		m_spatialHelper.m_isBoxMod = true;
		// The helper receives true for proximity here, since proximity is active when the box
		// radio is not selected.
		m_spatialHelper.activateSearchCriteriaPanel( !isBoundingBoxCriteria() );
		m_spatialQueryString = "";
		// Produces text such as "Proximity_distance = 0.001 (mm)", using the raw field text and
		// the units in parentheses.
		m_spatialQueryString += "Proximity_distance = " + m_proximityDistanceTextField.getText() + " " + m_unitsString;
		m_spatialHelper.m_is3DBoxField = false;
		if(m_spatialHelper.m_bomViewer!=null)
		{
			m_spatialHelper.m_bomViewer.setBoundingBoxVisible(false);
			m_spatialHelper.m_committedBBoxVisibility = false;
		}
		m_spatialHelper.m_isSpatialSearch = true;
	}
	
	/**
	 * Bounding Box search criteria.
	 * @return
	 */
	protected double[] getBoundingBoxSearchCritera()
	{
		m_spatialHelper.m_isBoxMod = true;
		m_spatialHelper.activateSearchCriteriaPanel( !isBoundingBoxCriteria() );
		m_spatialQueryString = "";
		if(isBoundingBoxCriteria())
		{
			// The helper's box and viewer variables are refreshed before the query string is built
			// from the spinners.
			m_spatialHelper.updateApprSetBox();
			m_spatialHelper.setViewerBoundingBoxVariables();
			m_spatialHelper.m_is3DBoxField = m_spatialHelper.m_isBoxVisible;
			int index = getBoxDimensionsIndex();		
			// The center text is used for all three modes: the label chosen below decides whether
			// it means center, origin or minimum.
			String center = "" + " = ( " + m_controlsList[0].getSpinner().getText() + ", " + m_controlsList[1].getSpinner().getText() + ", " + m_controlsList[2].getSpinner().getText() + "); ";
			String size   = "" + " = ( " + m_controlsList[3].getSpinner().getText() + ", " + m_controlsList[4].getSpinner().getText() + ", " + m_controlsList[5].getSpinner().getText() + ")";
			switch(index)
			{
			case 0:
				m_spatialQueryString += "3D_Box_Center"+center+"Size"+size;
				break;
			case 1:
				m_spatialQueryString += "3D_Box_Origin"+center+"Size"+size;
				break;
			default:
				m_spatialQueryString += "3D_Box_Min"+center+"MAX"+size;
				break;
			}
			// Recomputed only in box mode; in proximity mode the previous box (null at first) is
			// returned.
			m_boundingBox = this.getBoundingBox();
			m_spatialHelper.m_isSpatialSearch = true;
		}
		return m_boundingBox;
	}
	
	/**
	 * Grey out controls depending upon which search criteria is selected.
	 */
	protected  void resetSensitivity()
	{
		Set<Control> enabledSet;
		Set<Control> disabledSet;
		// Enables the controls of the active criterion and disables those of the other, then
		// adjusts the check boxes whose state depends on other controls.
		if(isBoundingBoxCriteria())
		{
			enabledSet = m_boundingBoxControls;
			disabledSet = m_proximityControls;
			// The true-shape box is enabled only in a cacheless search. In that case, with true
			// shape off the intersect box is forced on and locked. Otherwise both boxes are forced
			// on.
			if( m_trueShapeFilteringCheckButton.isEnabled() )
			{
				m_includeIntersectchkButton.setEnabled( true );
				if(!m_trueShapeFilteringCheckButton.getSelection())
				{
					m_includeIntersectchkButton.setSelection(true);
					m_includeIntersectchkButton.setEnabled(false);
				}
			}
			else
			{
				m_trueShapeFilteringCheckButton.setSelection(true);
				m_includeIntersectchkButton.setSelection(true);
			}
			m_threeDMchkButton.setEnabled(true);
			// Origin mode (index 1) turns the manipulator option off and hides any existing
			// wireframe; the remembered state is kept for when the mode changes back.
			if(m_extentsComboBox.getSelectionIndex() == 1)
			{
				m_threeDMchkButton.setEnabled(false);
				m_threeDMchkButton.setSelection(false);
				if(m_spatialHelper.m_bomViewer!=null && m_spatialHelper.m_manipulatorId > 0)
				{
					m_spatialHelper.setManipulatorWireframeVisible(m_spatialHelper.m_manipulatorId, false);
				}		
			}
		}
		else
		{
			// These three controls are also members of the box set, so the loop below disables
			// them again; they are listed here as well for clarity.
			m_threeDMchkButton.setEnabled(false);
			m_extentsComboBox.setEnabled(false);
			m_includeIntersectchkButton.setEnabled(false);
			enabledSet = this.m_proximityControls;
			disabledSet = m_boundingBoxControls;
		}
		
		Iterator<Control> iter = enabledSet.iterator();
		while( iter.hasNext() )
		{
			Control control = iter.next();
			control.setEnabled( true );
		}
		 iter = disabledSet.iterator();
		 while( iter.hasNext() )
		 {
		    Control control = iter.next();
		    control.setEnabled( false );
		 }
	
	}
			
	/**
	 * Gets the 6 element bounding box
	 * returns double array. 
	 */
	public double[] getBoundingBox()
	{
		// Builds [xmin, xmax, ymin, ymax, zmin, zmax] from the spinners in the current mode, then
		// lets the helper rescale it.
		double[] boxKeys = null;
		Vector3d vector1 = new Vector3d();
		Vector3d vector2 = new Vector3d();
		int selectedIndex = getBoxDimensionsIndex();
		getParametersFromUI(vector1, vector2);
		switch(selectedIndex){
		case 0:
			boxKeys = new double[6];
			// Centroid mode: center 2 and size 4 on X give 0 and 4.
			boxKeys[0] = vector1.x - 0.5*vector2.x;
			boxKeys[1] = vector1.x + 0.5*vector2.x;
			boxKeys[2] = vector1.y - 0.5*vector2.y;
			boxKeys[3] = vector1.y + 0.5*vector2.y;
			boxKeys[4] = vector1.z - 0.5*vector2.z;
			boxKeys[5] = vector1.z + 0.5*vector2.z;
			break;
		case 1:
			// Origin mode: origin 1 and length 3 give 1 and 4.
			boxKeys = new double[6];
			boxKeys[0] = vector1.x;
			boxKeys[1] = vector1.x+vector2.x;
			boxKeys[2] = vector1.y;
			boxKeys[3] = vector1.y+vector2.y;
			boxKeys[4] = vector1.z;
			boxKeys[5] = vector1.z+vector2.z;
			break;
		default:
			// Min/max mode: the two vectors already hold the corners.
			boxKeys = new double[6];
			boxKeys[0] = vector1.x;
			boxKeys[1] = vector2.x;
			boxKeys[2] = vector1.y;
			boxKeys[3] = vector2.y;
			boxKeys[4] = vector1.z;
			boxKeys[5] = vector2.z;
		}
		return m_spatialHelper.rescaleBoundingBox( boxKeys, false );
	}
	public boolean isSpatialQuery()
	{
		if( m_spatialQueryString != null && m_spatialQueryString != "" )
			return true;
		return false;
	}
	/**
	 * @return the spatialQueryString
	 */
	public String getSpatialQueryString() {
		return m_spatialQueryString;
	}
	
	public boolean isSpatialSearch()
	{
		return m_spatialHelper.isSpatialSearch();
	}
	/**
	 * Returns the proximity distance indicated in the text field.
	 * @return
	 */
	public float getProximityDistance()
	{
		// Parses the field text directly; empty or malformed text throws NumberFormatException to
		// the caller.
		return Float.valueOf( m_proximityDistanceTextField.getText() );
	}
	public String getBoundingBoxOperator()
	{
		// Combo index 0 is inside and 1 outside; any other index, such as -1 with nothing
		// selected, returns null.
		String operator = null;
		switch(m_findPartsCombo.getSelectionIndex())
		{
		case 0:
			operator = "InsideOrIntersects";
			// The intersecting variant is narrowed only when true shape is on and intersect is
			// off. With true shape off the operator always includes intersecting parts.
			if(isTrushapeFilterSelected() && !isIntersectSelected())
			{
				operator = "Inside";
			}
			break;
		case 1:
			operator = "OutsideOrIntersects";
			if(isTrushapeFilterSelected() && !isIntersectSelected())
			{
				operator = "Outside";
			}
			break;
		default:	
		}
		return operator;
	}
	protected boolean isTrushapeFilterSelected()
	{
		return isTrueShape;
	}
	protected void applyIndex(int indx)
	{
		m_extentsComboBox.select(	indx );
	}
	protected boolean isIntersectSelected()
	{
		boolean val = false;
		val = m_includeIntersectchkButton.getSelection();
		return val;
	}
	protected  boolean isVOOSelected()
	{
		boolean val = false;
		val = m_validOverlaysCheck.getSelection();
		return val;
	}
	/**
	 * Update BOM view manipulator box transform on each spinner or slider update
	 */
	private void updateBoundingBox()
	{
		// Marks the box as modified by the user before moving the manipulator to match the
		// spinners.
		if(!m_spatialHelper.m_isBoxMod)
		{
			m_spatialHelper.m_isBoxMod = true;
		}
		resetVolumeManipulator();
	}
	
	/**
	 * Method called on update to bounding box
	 */
	public void resetVolumeManipulator()
	{
		// The box is recomputed from the spinners each time, so the manipulator follows the latest
		// edit.
		double[] apprSetbox = getBoundingBox();
		final float[] minBox = new float[]{(float)apprSetbox[0],(float)apprSetbox[2],(float)apprSetbox[4]};
		final float[] maxBox = new float[]{(float)apprSetbox[1],(float)apprSetbox[3],(float)apprSetbox[5]};
		// A nonzero viewer scale factor divides every coordinate: with factor 10, a maximum of 40
		// becomes 4 in viewer space.
		if(m_spatialHelper.m_viewerScaleFactor != 0)
		{
			m_spatialHelper.m_rescaled = true;
			for (int  i= 0; i < 3; i++) 
			{
				minBox[i] = minBox[i] / (float) m_spatialHelper.m_viewerScaleFactor;
				maxBox[i] = maxBox[i] / (float) m_spatialHelper.m_viewerScaleFactor;	
			} 
		}
		
		// An ID above 0 means a manipulator exists; the transform runs as a queued operation with
		// the final arrays captured.
		if(m_spatialHelper.m_manipulatorId > 0)
		{
			AbstractAIFOperation transformManipulator = new AbstractAIFOperation("",false)
			{
				@Override
				public void executeOperation() 
				{					
					m_spatialHelper.setVolumeManipulatorTransform(m_spatialHelper.m_manipulatorId,minBox,maxBox);
				}
			};
			IOperationService operationService =OSGIUtil.getService(Activator.getDefault(), IOperationService.class);
			 operationService.queueOperation(transformManipulator);
		}
	}
	
	/**
	 * Remove Event handlers
	 */
	public void removeListeners()
	{
		// Resets the helper with mode 0 and then removes its volume manipulator handler.
		resetDialog(0);
		m_spatialHelper.removeVolumeManipulatorHandler();
	}
	
	/**
	 * Apply the given search criteria
	 * @param isProximity
	 */
	public void activateSearchCriteriaPanel(boolean isProximity)
	{
		m_spatialHelper.activateSearchCriteriaPanel(isProximity);
	}	
	
	/**
	 * Apply the given proximity search parameters to the controls.
	 */
	public void setProximityData(ProximitySearchParameter proximitySearchData)
	{
		m_proximityRadio.setSelection(true);
		m_threeDBoxRadio.setSelection(false);
		// The stored distance is converted back into display units by setProximityDistance before
		// it is shown.
		setProximityDistance(proximitySearchData.getDistance());
		m_trueShapeFilteringCheckButton.setSelection(proximitySearchData.isTruShape());
		if (m_targetOptions!=null) 
		{
			m_targetOptions.setTargetBOMLinesToTable(proximitySearchData);
		}
		resetSensitivity();
	}
	/**
	 * Apply the given bounding box search parameters to the controls.
	 */
	public void setBoundingBoxData(BBoxSearchParameter boundingBoxSearchData)
	{
		m_threeDBoxRadio.setSelection(true);
		m_proximityRadio.setSelection(false);

		// The incoming box is rescaled with true, the reverse direction of getBoundingBox, and
		// reduced to min/max form when it has 12 elements.
		double[] targetBox = boundingBoxSearchData.getBoundingBox();
		double[] rescaledBox = m_spatialHelper.rescaleBoundingBox(targetBox, true);
		double[] newArr = convertTo6Params(rescaledBox,m_prevCoordTypeIndex);
		// The viewer's appearance box is set only when a viewer exists; the panel values are
		// updated either way.
		if(m_spatialHelper.m_bomViewer !=null)
		{
			m_spatialHelper.m_bomViewer.setAppearanceSetBox(newArr);
			m_spatialHelper.m_bomViewer.setBoundingBoxMoified(true);
			m_spatialHelper.m_apprSetBox = newArr;
		}
		// Converts min/max into center and size, the input form updateUIValues expects. X from 0
		// to 4 gives center 2 and size 4, which is then written in the current mode.
		updateUIValues(new double[]{(newArr[0]+newArr[1])/2,(newArr[2]+newArr[3])/2,(newArr[4]+newArr[5])/2,newArr[1]-newArr[0],newArr[3]-newArr[2],newArr[5]-newArr[4]}, m_prevCoordTypeIndex);
		m_extentsComboBox.select(m_prevCoordTypeIndex);
		setBoxDimensionLabels();
		String operator = boundingBoxSearchData.getOperator();	
		// With true shape on, the operator sets the find-parts index and the intersect box.
		// Without it, intersect is forced on and locked and only inside or outside is taken from
		// the operator.
		if( boundingBoxSearchData.isTrueshape() )
		{
			m_trueShapeFilteringCheckButton.setSelection(true);
			// Any operator other than these two, including unknown text, selects outside.
			if(operator.equals("Inside") || operator.equals("InsideOrIntersects"))
			{
				m_findPartsCombo.select(0);
			}
			else
			{
				m_findPartsCombo.select(1);
			}
			if(operator.equals("InsideOrIntersects") || operator.equals("OutsideOrIntersects"))
			{
				m_includeIntersectchkButton.setSelection(true);
				m_includeIntersectchkButton.setEnabled(true);
			}
			else
			{
				m_includeIntersectchkButton.setSelection(false);
				m_includeIntersectchkButton.setEnabled(true);
			}
		}
		else
		{
			m_includeIntersectchkButton.setSelection(true);
			m_includeIntersectchkButton.setEnabled(false);
			if(operator.equals("Inside") || operator.equals("InsideOrIntersects"))
			{
				m_findPartsCombo.select(0);
			}
			else
			{
				m_findPartsCombo.select(1);
			}
		}
		m_trueShapeFilteringCheckButton.setSelection(boundingBoxSearchData.isTrueshape());
		// Resets the helper with mode 1 after the controls have been filled.
		resetDialog(1);
		resetSensitivity();
	}
	protected boolean isReset()
	{	
		return m_spatialHelper.m_resetState;
	}
	protected void setProximityDistance( double val){
		// fall back to the assembly units when no preference based unit is set
		double dbUnits = RDVUtilities.getInstance().getPreferenceBasedUOM();
		if( dbUnits == 0.0 )
		{
			dbUnits = m_bomTreeTable.getAssemblyUnits();
		}
		if( dbUnits <= 0.0 )
		{
			dbUnits = 1.0;
		}
		val /= dbUnits;
		m_proximityDistanceTextField.setText( String.valueOf( val ) );
	}
	
	/**
	 * Set the BOM bounding box state
	 * @param reset
	 */
	protected void setResetState(boolean reset){
		m_spatialHelper.m_resetState  = reset;
	}	

	/**
	 * Reset every control row of the dialog
	 */
	public void resetButtonHandler()
	{
		m_spatialHelper.resetBoundingBoxEditControls();
		m_spatialHelper.resetProximityEditControls();
		m_spatialHelper.m_isBoxMod = false;
		m_spatialHelper.m_rescaled = false;
		applyDialogSettings( 1 );
		resetVolumeManipulator();
		m_spatialHelper.setManipulatorBoxVisibility( isBoundingBoxCriteria() );
		if(m_spatialHelper.m_bomViewer!=null&& m_spatialHelper.m_manipulatorId > 0)
		{
			m_spatialHelper.setManipulatorWireframeVisible(m_spatialHelper.m_manipulatorId, (m_threeDMchkButton.getSelection() && isBoundingBoxCriteria() ));
		}
		m_statusInfo.updateResetStatus(false);
		m_statusInfo.setStatusMessage("", 0);
		resetSensitivity();
	}
	
	protected static void updateSpinnerDigits(int value)
	{
		// Static, so the change affects every instance. Spinners that were already initialized
		// keep their old digit count until initializeSpinner runs again.
		SPINNERDIGITS = value;
	    SLIDERINCTHRESHOLD = 1/Math.pow(10,SPINNERDIGITS);
	}
	/**
	 * Gets the volume manipulator wire-frame check box
	 * @return
	 */
	public boolean getManipulatorChkStatus()
	{
		return m_threeDMchkButton.getSelection();
	}
	/**
	 * Restores the volume manipulator wire-frame check box selection
	 */
	private void setManipulatorChkStatus()
	{
		// Origin mode keeps the box cleared, so the remembered state is restored only in the other
		// two modes.
		if(m_extentsComboBox.getSelectionIndex()!=1)
		{
			m_threeDMchkButton.setSelection(m_threeDMchkButtonState);
		}
	}
	
	public void setBoundingBoxVisibility(boolean visibility)
	{
		setManipulatorBoxVisibility(visibility);
		// The wireframe is hidden whatever the visibility, so showing the box this way leaves the
		// manipulator wireframe off.
		m_spatialHelper.setManipulatorWireframeVisible(m_spatialHelper.m_manipulatorId, false);
	}
	
	/** Gets the units of the application
	 * @return
	 */
	public String getUnits()
	{
		if(m_spatialHelper!=null)
		{
			return m_spatialHelper.getUnits();
		}
		return "";
	}
	
	/**
	 * One axis row: a label, a scale used as a relative jog, and a spinner holding the value in
	 * integer units of 10^-SPINNERDIGITS.
	 */
	private class BoundingBoxExtentGroup
	{
		private int index;
		private Spinner spinner;
		private Scale scale ;
		private Label label;
		/**
		 * Base value in spinner units that scale offsets are added to. It is refreshed when the
		 * jog ends or the spinner is edited.
		 */
		private int currentValue;

		/**
		 * Nested Class on the dialog for Minimum,Maximum groups
		 * @param parent parent group
		 * @param indx index
		 */
		public BoundingBoxExtentGroup(Group parent,int indx)
		{
			index =indx;
			label = new Label(parent, SWT.NONE);
			GridData gd =new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
			gd.horizontalIndent = 5;
			label.setLayoutData(gd);
			// Each part of the row joins the box control set, so it is disabled in proximity mode.
			m_boundingBoxControls.add( label );

			scale = new Scale(parent, SWT.NONE);
			scale.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			// The scale rests at its midpoint, so moving it either way gives a signed offset from
			// the base value.
			scale.setSelection(scale.getMaximum()/2);
			m_boundingBoxControls.add( scale );
			scale.pack();
			
			spinner = new Spinner(parent, SWT.BORDER | SWT.LEFT);
			GridData spinnerData = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
			spinner.setLayoutData(spinnerData);
			spinner.pack();
			m_boundingBoxControls.add(spinner);
		}


		public void setLabel(String text)
		{
			label.setText(text);
		}
		
		public void setCurrentPerspectiveValue(int val)
		{
			currentValue = val;
		}

		public int getCurrentPerspectiveValue()
		{
			return currentValue;
		}
		
		public void initializeSpinner()
		{
			// The range is -999999999 to 999999999 units, which is about ±999999.999 when
			// SPINNERDIGITS is 3.
			spinner.setMinimum(-999999999);
			spinner.setMaximum(999999999);
			spinner.setDigits(SPINNERDIGITS);
			spinner.setSelection(0);
		}

		public void addControlListeners()
		{
			scale.addMouseListener(new MouseAdapter() 
			{
				@Override
				public void mouseUp(MouseEvent e) 
				{
					// Ending a drag recenters the scale and adopts the spinner value as the new
					// base. The manipulator is updated only if validation (which may clamp)
					// succeeds.
					scale.setSelection(scale.getMaximum()/2);
					int returnedValue = spinner.getSelection();
					setCurrentPerspectiveValue(returnedValue);
					if(!validateSpinnerInputValues(index,true))
					{
						return;
					}
					updateBoundingBox();
				}
			});
			
			scale.addListener(SWT.Selection,new Listener() 
			{	
		        public void handleEvent(Event e) 
		        {               
		        	// The spinner becomes base plus offset from the midpoint times the step. With
		        	// SWT's default maximum of 100 the midpoint is 50, so a scale at 53 with a
		        	// step of 250 and a base of 1000 gives 1750.
		        	int updatedScaleSelection = getCurrentPerspectiveValue()+ (scale.getSelection() - scale.getMaximum()/2)*increment;
					spinner.setSelection(updatedScaleSelection);
					if(!validateSpinnerInputValues(index,true))
					{
						return;
					}
		            updateBoundingBox();
		        }
		    });
			
			scale.addKeyListener(new KeyAdapter() 
			{
				@Override
				public void keyReleased(KeyEvent e) 
				{
					// Keyboard jogs recenter on release and take the spinner value as the base,
					// without moving the manipulator.
					scale.setSelection(scale.getMaximum()/2);
					int returnedValue = spinner.getSelection();
					setCurrentPerspectiveValue(returnedValue);
				}
			});
			spinner.addSelectionListener(new SelectionAdapter() 
			{
				@Override
				public void widgetSelected(SelectionEvent e)
				{				
					// The base follows the spinner whether or not validation passes; the
					// manipulator moves only for a valid value.
					if(!validateSpinnerInputValues(index,false))
					{
						setCurrentPerspectiveValue(spinner.getSelection());
						return;
					}
					setCurrentPerspectiveValue(spinner.getSelection());
					updateBoundingBox();
				}
			});

			spinner.addKeyListener(new KeyAdapter() 
			{
				public void keyReleased(KeyEvent e) 
				{
					scale.setSelection(scale.getMaximum()/2);
					if(!validateSpinnerInputValues(index,false))
					{
						return;
					}
				}	
			});
			
			spinner.addMouseListener(new MouseAdapter() 
			{		
				public void mouseUp(MouseEvent e) 
				{
					if(!validateSpinnerInputValues(index,false))
					{
						return;
					}
					scale.setSelection(scale.getMaximum()/2);
					int returnedValue = spinner.getSelection();
					setCurrentPerspectiveValue(returnedValue);
				}	
			});
			
			spinner.addFocusListener(new FocusAdapter() 
			{
				public void focusLost(FocusEvent e) 
				{
					// On focus loss the spinner is set back to the stored base, and the
					// manipulator is updated if that value is valid.
					spinner.setSelection(getCurrentPerspectiveValue());
					if(validateSpinnerInputValues(index,false))
					{
						updateBoundingBox();
					}
				}	
			});
		}

		public Spinner getSpinner() 
		{
			return spinner;
		}

		protected void resetSpinnerScaleIncrement() 
		{
			// Spinner arrows and scale steps share the static increment, so both move by the same
			// amount.
			spinner.setIncrement(increment);
			scale.setIncrement(increment);
		}
	}
	public class CurrentDialogState
	{
		/**
		 * 1 for box search, 0 for proximity.
		 */
		private int criteria;
		private int coordTypeIndex;
		private int findPartsIndex;
		/**
		 * The six base values in spinner units, in the mode held in coordTypeIndex.
		 */
		private int[] coords;
		private String distance;
		private  String incrementTextValue;
		boolean trushapeEnabled;
		boolean threeDManipulatorSelected;
		boolean validOverlaysSelected;
		boolean includeIntersectchkSelection;
		
		/**
		 * Save the current state of each dialog attribute
		 * @param type 0 --> Also save to the stored dialog settings
		 * 1 --> Keep in memory only
		 */
		public void saveDialogSettings(int type)
		{
			// Always fills the in-memory fields; type 0 also writes them to the plugin's JFace
			// dialog settings.
			if( isBoundingBoxCriteria() ) 
			{
				criteria =  1;
			} 
			else 
			{
				criteria = 0;
			}
			coordTypeIndex = m_extentsComboBox.getSelectionIndex();
			findPartsIndex = m_findPartsCombo.getSelectionIndex();
			incrementTextValue = m_sliderIncrementTextField.getText();
			threeDManipulatorSelected = m_threeDMchkButton.getSelection();
			// Saving also updates the remembered manipulator state used when the extents mode
			// changes.
			m_threeDMchkButtonState = threeDManipulatorSelected;
			validOverlaysSelected = m_validOverlaysCheck.getSelection();
			includeIntersectchkSelection = m_includeIntersectchkButton.getSelection();
			coords = new int[6];
			for (int i = 0; i < 6; i++)
			{
				coords[i] = m_controlsList[i].getCurrentPerspectiveValue();
			}
			distance = m_proximityDistanceTextField.getText();
			trushapeEnabled = m_trueShapeFilteringCheckButton.getSelection();
			if( type == 0 ){
				IDialogSettings settings = Activator.getDefault().getDialogSettings();
				// Each value group goes into its own section; the spinner coordinates are kept in
				// memory only.
				IDialogSettings searchCriteria = settings.addNewSection( "searchCriteria" );
				searchCriteria.put("searchCriteria",criteria);
				IDialogSettings combosSelections = settings.addNewSection( "combosSelections" );
				String[] combosSelectionsVal = new String[]{String.valueOf(coordTypeIndex),String.valueOf(findPartsIndex)};
				combosSelections.put("combosSelections", combosSelectionsVal);			
				IDialogSettings textFieldSelections = settings.addNewSection( "textFieldValues" );
				String[] textFieldSelectionVal = null;
				// The array layout depends on whether the distance is remembered: [distance,
				// increment] or just [increment]. applyDialogSettings reads it with the same flag,
				// so both must agree.
				if( m_isProximityDistanceRemembered )
				{
					textFieldSelectionVal = new String[]{distance, incrementTextValue};
				}
				else
				{
					textFieldSelectionVal = new String[]{incrementTextValue};
				}
				textFieldSelections.put("textFieldValues", textFieldSelectionVal);
				IDialogSettings checkBoxesSelection = settings.addNewSection( "checkBoxSelections" );
				// Order is true shape, manipulator, valid overlays, intersect; applyDialogSettings
				// reads these indices back.
				String[] checkBoxesSelectionVal = new String[] {String.valueOf( trushapeEnabled ), String.valueOf( threeDManipulatorSelected ),String.valueOf( validOverlaysSelected ),String.valueOf( includeIntersectchkSelection )};
				checkBoxesSelection.put("checkBoxSelections", checkBoxesSelectionVal);
			}
		}
		
		/**
		 * Apply previous settings to the dialog.
		 * @param type 0 --> Applied from the stored dialog settings
		 * 1 --> Applied from the state kept in memory
		 */
		public void applyDialogSettings(int type)
		{
			// Type 0 first reloads the fields from the sections written by saveDialogSettings(0);
			// after that both types apply the fields in the same way.
			if( type == 0 )
			{
				IDialogSettings settings = Activator.getDefault().getDialogSettings();
				
				int tempCriteria = settings.getSection( "searchCriteria" ).getInt("searchCriteria");
				criteria = tempCriteria;
				if(criteria == 1)
				{
					m_threeDBoxRadio.setSelection(true);
				}
				else
				{
					m_proximityRadio.setSelection(true);
				}
				String[] combosSelectionsValues = settings.getSection( "combosSelections" ).getArray("combosSelections");
				try
				{
					coordTypeIndex = Integer.parseInt(combosSelectionsValues[0]);
					findPartsIndex = Integer.parseInt(combosSelectionsValues[1]);
				}
				catch (NumberFormatException e)
				{
					// A non-numeric stored index falls back to min/max mode and the inside option.
					coordTypeIndex = 2;
					findPartsIndex = 0;
					logger.error(e.getClass().getName(),e);
				}
				String[] textFieldSelectionVal = settings.getSection( "textFieldValues" ).getArray("textFieldValues");
				if( m_isProximityDistanceRemembered )
				{
					distance = textFieldSelectionVal[0];
					incrementTextValue = textFieldSelectionVal[1];

				}
				else
				{
					incrementTextValue = textFieldSelectionVal[0];
				}
				String[] checkBoxesSelectionVal = settings.getSection( "checkBoxSelections" ).getArray("checkBoxSelections");
				trushapeEnabled = Boolean.valueOf(checkBoxesSelectionVal[0]);
				threeDManipulatorSelected = Boolean.valueOf(checkBoxesSelectionVal[1]);
				m_threeDMchkButtonState = threeDManipulatorSelected;
				validOverlaysSelected = Boolean.valueOf(checkBoxesSelectionVal[2]);
				includeIntersectchkSelection = Boolean.valueOf(checkBoxesSelectionVal[3]);
			}

			// Both radios are cleared first, because they live in different groups and SWT does
			// not make them exclusive.
			m_threeDBoxRadio.setSelection(false);
			m_proximityRadio.setSelection(false);
			if(criteria == 1)
			{
				m_threeDBoxRadio.setSelection(true);
			}
			else
			{
				m_proximityRadio.setSelection(true);
			}
			m_extentsComboBox.select( coordTypeIndex );
			m_findPartsCombo.select( findPartsIndex );
			m_sliderIncrementTextField.setText(incrementTextValue );
			// The stored increment text is parsed directly, so it must be numeric for the step to
			// be restored.
			double sliderThres = Double.valueOf(incrementTextValue);
			resetSpinnerIncrements(sliderThres);
			m_threeDMchkButton.setSelection(threeDManipulatorSelected);
			m_validOverlaysCheck.setSelection(validOverlaysSelected);
			m_includeIntersectchkButton.setSelection(includeIntersectchkSelection);
			m_findPartsCombo.select( findPartsIndex );
			m_trueShapeFilteringCheckButton.setSelection(trushapeEnabled);
			// The flag is only ever set to true here; if the stored state has true shape off,
			// isTrueShape keeps its current value.
			if(trushapeEnabled) isTrueShape = true; 
			setBoxDimensionLabels();
			// Only type 1 restores the spinners, and it sets the previous mode to the stored mode
			// so that the conversion below changes nothing.
			if(type == 1)
			{
				for (int i = 0; i < 6; i++) 
				{
					m_controlsList[i].getSpinner().setSelection(coords[i]);
					m_controlsList[i].setCurrentPerspectiveValue(coords[i]);
					m_prevCoordTypeIndex = coordTypeIndex;
				}
			}
			// For type 0 the current spinner values are converted from the mode they were in to
			// the restored mode.
			updateCoordinateTypeUI(m_prevCoordTypeIndex,coordTypeIndex);
			m_prevCoordTypeIndex = coordTypeIndex;
			// The distance is restored only when it is part of the remembered state.
			if( m_isProximityDistanceRemembered )
			{
				m_proximityDistanceTextField.setText( distance );
			}
		}	
	}
	
	private class extractBoundingBoxOperation extends AbstractAIFOperation 
	{
		@Override
		public void executeOperation()
		{
			// The work is posted to the display thread because it reads widgets and updates
			// spinners.
			m_display.asyncExec(new Runnable() 
			{
				public void run() 
				{
					List selectedBOMlines = null;
					if( m_targetOptions != null )
					{
						// The target options take precedence; the tree table's current selection
						// is used only when they supply no list.
						selectedBOMlines = m_targetOptions.getTargetBOMLines();
					}
					if( selectedBOMlines == null )
					{
						selectedBOMlines = Arrays.asList( m_bomTreeTable.getSelectedBOMLines( false ) );
	                }
					if(selectedBOMlines.size() >0)
					{
						double[] indexDoubleValues = null;
						// The helper's box values for the selected lines are passed to
						// updateUIValues in the current mode, so they are read as centers followed
						// by sizes.
						indexDoubleValues = m_spatialHelper.extractIndexes(selectedBOMlines);
						updateUIValues(indexDoubleValues,m_prevCoordTypeIndex);	
						m_spatialHelper.m_isBoxMod = true;
					}
					else
					{
						// An empty selection only shows a warning and leaves the box unchanged.
						m_statusInfo.setStatusMessage(m_registry.getString("No_Bomlines_Selected_For_BBox.WARN"),2);
					}
					m_statusInfo.updateResetStatus(true);
				}
			});
		}
	}
	/**
	 * Set in the constructor from the parent and used by extractBoundingBoxOperation to reach the
	 * UI thread.
	 */
	protected Display m_display;
}

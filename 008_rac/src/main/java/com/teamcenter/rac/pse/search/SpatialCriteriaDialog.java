/*
 * Lets the user define a spatial search for a BOM structure: either a proximity distance around
 * selected BOM lines, or a 3D box given as a centre and size or as one vertex and size. The box
 * fields are seeded from the viewer's visible or loaded parts, or from the BOM window's extents,
 * and each edit redraws a scaled unit cube in the JT viewer. The box id, modified flag, min/max
 * box and visibility are copied to and from the BOMLineViewer, so they outlive the dialog. OK
 * validates, stores, publishes a text summary and snapshots the fields, while Cancel restores that
 * snapshot.
 */
package com.teamcenter.rac.pse.search;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.tcviewer.JTViewer;
import com.teamcenter.rac.common.tcviewer.ViewSelectionEvent;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.common.tcviewer.ViewerSelectionListener;
import com.teamcenter.rac.designcontext.util.BBoxSearchParameter;
import com.teamcenter.rac.designcontext.util.ISearchParameter;
import com.teamcenter.rac.designcontext.util.ProximitySearchParameter;
import com.teamcenter.rac.designcontext.util.RDVUtilities;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.services.IPropertyPolicyService;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.JSpinBox;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.vecmath.Point3d;
import com.teamcenter.rac.util.vecmath.Vector3f;
import com.teamcenter.services.rac.structuremanagement.StructureService;
import com.teamcenter.soa.common.ObjectPropertyPolicy;
import com.teamcenter.soa.common.PolicyType;
import com.ugs.plmvis.components.ObjectsSelectedEvent;
import com.ugs.plmvis.components.ObjectsSelectedListener;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

public class SpatialCriteriaDialog extends AbstractAIFDialog {

	/**
	 * Resource bundle for this class. Labels, messages, the display digit count, and the box
	 * colour and transparency are read from it, using the given fallbacks where a default is
	 * passed.
	 */
	private static final Registry registry = Registry.getRegistry(SpatialCriteriaDialog.class);

	private static final Logger logger = Logger.getLogger(SpatialCriteriaDialog.class);

	// This is used to remember scaling which needs to be done when updating
	// 3DBox based on preference
	protected double scalingfactor;
	// Flag whether 3DBox scaling based on preference is done
	protected boolean rescaled = false;
	// Flag whether preference is being used for 3DBox
	protected boolean unitsFromPref = true;

	/**
	 * Shared RDVUtilities instance. Its getPreferenceBasedUOM is the first source of the units
	 * scale throughout, and the BOM tree's assembly units are used when it returns 0.
	 */
	private RDVUtilities rdvUtil;

	/**
	 * Label text for the current units, chosen by setUnitsString from unitsScale. It is shown in
	 * the box heading and next to the proximity field.
	 */
	protected String unitsString;
	// Does the actual scaling for 3D Box
	protected double unitsScale;

	// The BOM Viewer
	protected BOMLineViewer bomViewer;
	// The Dialog state flag
	protected boolean is3DBoxField = false;
	// The BOM Tree
	protected BOMTreeTable bomTreeTable;
	// Flag to indicate if Query Search is enabled
	protected boolean qSearchEnabled;

	/**
	 * Name passed to the JT viewer's drawBox for every box shape this dialog creates.
	 */
	protected final String boxName = "SpatialSearch";

	// False until the user has applied search criteria
	protected boolean isSpatialSearch = false;

	// Spatial Search criteria listener - to update main Search panel with
	// currently entered criteria.
	protected ISearchCriteriaListener criteriaListener;

	// Number of digits in spatial search subpanel is displaying
	protected final int DISPLAY_DIG = registry.getInt("PSESearchResultPanel.display_digit", 1);
	// Controls - color, transparency, default size
	protected final Color jtBoxColor = registry.getColor("PSESearchResultPanel.color", Color.lightGray);
	/**
	 * The registry value is a percentage and is scaled to a fraction, so the default 50 gives 0.5.
	 */
	protected final float jtBoxTran = 0.01f * registry.getInt("PSESearchResultPanel.transparent", 50);
	/**
	 * Fallback box parameters in (X,Y,Z,DX,DY,DZ) form: origin 0,0,0 with every side 10 units.
	 * They are used when no extents are available or when seeding throws.
	 */
	protected final float defaultBox[] = { 0, 0, 0, 10, 10, 10 };

	// Components ===========================================
	protected final String crdNames[] = new String[2];
	/**
	 * Last coordinate type handled: 0 is centroid and size, 1 is two vertices, matching the order
	 * of crdNames. performCoordTypeIndexChange compares against it so the field values are
	 * converted only on a real change.
	 */
	protected int prevCoordTypeIndex;
	/**
	 * Viewer shape id of the drawn box. 0 means no box has been drawn yet, which forceBoxRedrawing
	 * tests before drawing a new one.
	 */
	protected long jtBoxId = 0;
	/**
	 * Current box in (Xmin,Xmax,Ymin,Ymax,Zmin,Zmax) order. Null means
	 * resetBoundingBoxEditControls must recompute it from the viewer or BOM window extents.
	 */
	protected double[] apprSetBox = null;

	/**
	 * isBoxMod is set once the user edits or relocates the box; an unedited seeded box is shown
	 * cubic and is re-seeded when the search type changes. isBoxVisible tracks whether the box
	 * shape is currently shown.
	 */
	protected boolean isBoxMod = false, isBoxVisible = false;

	/**
	 * Value of a text field at the moment it gained focus. It is shared by every field that has
	 * pendingDeleteFocusListener, so a focus loss compares against whichever field last gained
	 * focus.
	 */
	protected float preValue = 0.0f;

	/**
	 * Created once in initBOMViewer. A non-null value also marks that the viewer listeners have
	 * been registered, so they are not added again.
	 */
	protected ViewerSelListener viewerSelListener = null;

	protected javax.swing.JLabel threeDBoxLabel;

	protected javax.swing.JLabel xCoordLabel;
	protected JSpinBox xCoordTextField;

	protected javax.swing.JLabel xLenLabel;
	protected JSpinBox xLenTextField;

	protected javax.swing.JLabel yCoordLabel;
	protected JSpinBox yCoordTextField;

	protected javax.swing.JLabel yLenLabel;
	protected JSpinBox yLenTextField;

	protected javax.swing.JLabel zCoordLabel;
	protected JSpinBox zCoordTextField;

	protected javax.swing.JLabel zLenLabel;
	protected JSpinBox zLenTextField;

	protected javax.swing.JLabel proximityLabel;
	protected javax.swing.JTextField proximityTextField;

	protected javax.swing.JPanel searchTypePanel;
	protected javax.swing.JRadioButton proximityButton;
	protected javax.swing.JRadioButton boundingBoxButton;
	protected javax.swing.JCheckBox trueShapeFilterToggle = null;
	protected javax.swing.JLabel proximityUnitLabel;
	protected javax.swing.JComboBox coordTypes;
	protected javax.swing.JButton relocateButton;
	protected javax.swing.BoxLayout boxLayout;

	protected javax.swing.JPanel buttonPanel;
	protected javax.swing.JButton cancelButton;
	protected javax.swing.JButton resetButton;
	protected javax.swing.JButton okButton;
	protected javax.swing.JSeparator criteriaSeparator;
	protected javax.swing.border.TitledBorder titledBorder;

	/**
	 * The two control groups toggled by resetSensitivity: whenever the search type changes, one
	 * group is enabled and the other disabled. relocateButton belongs to neither group and is
	 * handled separately.
	 */
	protected Set<JComponent> boundingBoxControls;
	protected Set<JComponent> proximityControls;

	/**
	 * Snapshot of the field texts, taken at OK and restored on Cancel, so abandoned edits do not
	 * carry over to the next use.
	 */
	protected CurrentSpatialSearchDialogState state = new CurrentSpatialSearchDialogState();
	// Lengths smaller than the threshold are changed to threshold
	protected final float lengthThreshold = 0.001f;

	/**
	 * Set after the first successful draw or show of the box in forceBoxRedrawing. Later redraws
	 * only act when the needed and shown visibility differ.
	 */
	protected boolean isGeometryLoaded = false;
	/**
	 * Set when drawing the box throws. From then on resetBoundingBoxGeometry returns at once, so
	 * this dialog instance never redraws the box.
	 */
	protected boolean failedToLoad = false;
	/**
	 * True after construction and after resetDialog, until OK or Cancel runs. While it is true,
	 * getBoundingBox and getTargetLines return null.
	 */
	protected boolean resetState = true;
	/**
	 * Readable summary of the last accepted criteria, built in okButtonPressed. Once it has been
	 * built, isSpatialQuery returns true.
	 */
	private String spatialQueryString = "";

	/************************* Utility objects ****************************************/
	protected PendingDeleteFocusListener pendingDeleteFocusListener = new PendingDeleteFocusListener();
	/**
	 * JT viewer selection handler, created on first registration and kept so
	 * removeViewerSelectionHandler can remove the same instance.
	 */
	private ObjectsSelectedListener objectsSelectedHandler;

	/**
	 * Builds the dialog for the given BOM tree. The tree may be null, in which case there is no
	 * viewer and the box fields fall back to defaultBox.
	 */
	public SpatialCriteriaDialog(final BOMTreeTable bomTreeTable, boolean qSearchEnabled, Frame frame,
			ISearchCriteriaListener criteriaListener) throws Exception {
		super(frame, registry.getString("Spatial_Criteria"), false);
		this.bomTreeTable = bomTreeTable;
		this.criteriaListener = criteriaListener;
		this.rdvUtil = RDVUtilities.getInstance();
		if (bomTreeTable != null) {
			// Read from the session preference QS_QSEARCH_ENABLED; the field stays false when
			// there is no tree table.
			this.qSearchEnabled = bomTreeTable.getSession().getPreferenceService().isTrue(4, "QS_QSEARCH_ENABLED");
		}

		// Must run before initializeUIComponents, which puts unitsString into the box heading and
		// the proximity units label.
		setUnitsString();

		// Filled before initializeUIComponents builds the combo box from this array. Index 0 is
		// centroid and size, index 1 is two vertices.
		crdNames[0] = registry.getString("Centroid_and_size");
		crdNames[1] = registry.getString("Two_vertices");

		// Closing hides the dialog rather than disposing it, so the same instance and its box
		// state can be shown again. The window listener also routes the close through Cancel.
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

		// Escape runs the same Cancel path as the button.
		registerForEscape();

		/********************** General dialog components *****************************/
		initializeUIComponents(qSearchEnabled);
		/*************************
		 * End General dialog components *******************************
		 */
		placeUIComponentsOnScreen();

		// pack sizes the dialog to the components. This only works because initializeUIComponents
		// created every component before placeUIComponentsOnScreen added them.
		pack();
		centerToScreen(1.1, 1);
	}

	/************************* Utility Methods ********************************************/
	protected void initBOMViewer() {
		// The viewer is looked up on every call, so a viewer that has changed since the last use
		// is picked up. A null tree clears it.
		if (bomTreeTable != null) {
			this.bomViewer = (BOMLineViewer) bomTreeTable.getViewer();

			if (bomViewer != null) {
				// Listeners are registered only on the first call that finds a viewer; later calls
				// reuse them.
				if (viewerSelListener == null) {
					viewerSelListener = new ViewerSelListener();
					// this.bomViewer is already assigned at this point, so setViewerSelectionModel
					// only adds the listener to the current viewer's selection model.
					setViewerSelectionModel(bomViewer);
					registerViewerSelectionHandler();

					// Update the store bounding variables if it changes
					if (apprSetBox != null) {
						// When this dialog already holds a box, its id, modified flag, min/max
						// values and visibility are pushed into the viewer.
						setViewerBoundingBoxVariables(bomViewer);
					}
				}

				// update scaling factor
				bomViewer.setAssemblyUnits(unitsScale);
			}

		} else {
			bomViewer = null;
		}
	}

	/**
	 * Binds Escape at window level, so it works whichever field has focus.
	 */
	private void registerForEscape() {

		KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		AbstractAction escapeAction = new AbstractAction() {

			@Override
			public void actionPerformed(ActionEvent e) {
				closeSpatialDialog();
			}
		};
		this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escape, "ESCAPE");
		this.getRootPane().getActionMap().put("ESCAPE", escapeAction);
	}

	/**
	 * Lays the fields out on a grid. Row 0 holds the box heading and coordinate type, and rows 1
	 * to 3 pair each axis's coordinate with its length. Row 5 holds the proximity field, its units
	 * and Relocate, and column 4 holds the search type panel spanning rows 1 to 5.
	 */
	protected void placeUIComponentsOnScreen() {
		javax.swing.JPanel queryPane;
		GridBagConstraints gridBagConstraint;

		queryPane = new javax.swing.JPanel();
		queryPane.setLayout(new GridBagLayout());

		gridBagConstraint = new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0);
		queryPane.add(threeDBoxLabel, gridBagConstraint);
		gridBagConstraint = new GridBagConstraints(3, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0);
		queryPane.add(coordTypes, gridBagConstraint);

		gridBagConstraint = new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0);
		queryPane.add(xCoordLabel, gridBagConstraint);
		gridBagConstraint = new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0);
		queryPane.add(xCoordTextField, gridBagConstraint);
		gridBagConstraint = new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0);
		queryPane.add(xLenLabel, gridBagConstraint);
		gridBagConstraint = new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0);
		queryPane.add(xLenTextField, gridBagConstraint);

		gridBagConstraint = new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0);
		queryPane.add(yCoordLabel, gridBagConstraint);
		gridBagConstraint = new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0);
		queryPane.add(yCoordTextField, gridBagConstraint);
		gridBagConstraint = new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0);
		queryPane.add(yLenLabel, gridBagConstraint);
		gridBagConstraint = new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0);
		queryPane.add(yLenTextField, gridBagConstraint);

		gridBagConstraint = new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0);
		queryPane.add(zCoordLabel, gridBagConstraint);
		gridBagConstraint = new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0);
		queryPane.add(zCoordTextField, gridBagConstraint);
		gridBagConstraint = new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0);
		queryPane.add(zLenLabel, gridBagConstraint);

		gridBagConstraint = new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0);
		queryPane.add(zLenTextField, gridBagConstraint);

		gridBagConstraint = new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0);
		queryPane.add(proximityLabel, gridBagConstraint);
		gridBagConstraint = new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0);
		queryPane.add(proximityTextField, gridBagConstraint);
		proximityTextField.setColumns(10);

		gridBagConstraint = new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0);
		queryPane.add(proximityUnitLabel, gridBagConstraint);

		gridBagConstraint = new GridBagConstraints(3, 5, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0);
		queryPane.add(relocateButton, gridBagConstraint);

		searchTypePanel.add(boundingBoxButton, null);
		searchTypePanel.add(proximityButton, null);

		gridBagConstraint = new GridBagConstraints(4, 1, 1, 5, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0);
		queryPane.add(searchTypePanel, gridBagConstraint);

		buttonPanel.add(okButton, null);
		buttonPanel.add(resetButton, null);
		buttonPanel.add(cancelButton, null);

		// The true-shape checkbox exists only when initializeUIComponents was called with Quick
		// Search enabled. It is placed in column 4 from row 3.
		if (trueShapeFilterToggle != null) {
			gridBagConstraint = new GridBagConstraints(4, 3, 1, 5, 0.0, 0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, new Insets(10, 20, 0, 0), 0, 0);
			queryPane.add(trueShapeFilterToggle, gridBagConstraint);
		}

		getContentPane().setLayout(new VerticalLayout(5, 5, 5, 5, 5));
		getContentPane().add("bottom.bind", buttonPanel);
		getContentPane().add("bottom.bind", criteriaSeparator);
		// The query pane is wrapped in a scroll pane, so its grid stays reachable when the dialog
		// is smaller than the pane.
		getContentPane().add("unbound.bind", new javax.swing.JScrollPane(queryPane));
	}

	/**
	 * Creates every control, groups them for enabling, installs input documents and listeners, and
	 * seeds the field values from the viewer. qSearchEnabled decides whether the true-shape
	 * checkbox is created.
	 */
	protected void initializeUIComponents(boolean qSearchEnabled) {
		threeDBoxLabel = new javax.swing.JLabel();
		coordTypes = new javax.swing.JComboBox(crdNames);
		coordTypes.setSelectedIndex(0);
		// Kept equal to the initial selection, so the first real change converts from centroid
		// values.
		prevCoordTypeIndex = 0;
		relocateButton = new javax.swing.JButton();

		xCoordLabel = new javax.swing.JLabel();
		xCoordTextField = new JSpinBox(JSpinBox.FLOAT_TYPE);
		xLenLabel = new javax.swing.JLabel();
		xLenTextField = new JSpinBox(1);

		yCoordLabel = new javax.swing.JLabel();
		yCoordTextField = new JSpinBox(JSpinBox.FLOAT_TYPE);
		yLenLabel = new javax.swing.JLabel();
		yLenTextField = new JSpinBox(1);

		zCoordLabel = new javax.swing.JLabel();
		zCoordTextField = new JSpinBox(JSpinBox.FLOAT_TYPE);
		zLenLabel = new javax.swing.JLabel();
		zLenTextField = new JSpinBox(1);

		proximityLabel = new javax.swing.JLabel();
		proximityTextField = new javax.swing.JTextField();

		searchTypePanel = new javax.swing.JPanel();
		proximityButton = new javax.swing.JRadioButton();
		boundingBoxButton = new javax.swing.JRadioButton();
		boxLayout = new javax.swing.BoxLayout(searchTypePanel, BoxLayout.Y_AXIS);
		buttonPanel = new javax.swing.JPanel();
		cancelButton = new javax.swing.JButton();
		resetButton = new javax.swing.JButton();
		okButton = new javax.swing.JButton();
		criteriaSeparator = new javax.swing.JSeparator();

		titledBorder = new javax.swing.border.TitledBorder(BorderFactory.createEtchedBorder());
		// Uses unitsString, so setUnitsString must already have run.
		proximityUnitLabel = new JLabel(this.unitsString);
		/**************************** Group Components **************************************/
		boundingBoxControls = new HashSet<JComponent>();
		// Every box control, labels included, is enabled or disabled together by resetSensitivity.
		boundingBoxControls.add(xCoordTextField);
		boundingBoxControls.add(yCoordTextField);
		boundingBoxControls.add(zCoordTextField);
		boundingBoxControls.add(xLenTextField);
		boundingBoxControls.add(yLenTextField);
		boundingBoxControls.add(zLenTextField);

		boundingBoxControls.add(threeDBoxLabel);
		boundingBoxControls.add(coordTypes);
		boundingBoxControls.add(xCoordLabel);
		boundingBoxControls.add(yCoordLabel);
		boundingBoxControls.add(zCoordLabel);
		boundingBoxControls.add(xLenLabel);
		boundingBoxControls.add(yLenLabel);
		boundingBoxControls.add(zLenLabel);

		proximityControls = new HashSet<JComponent>();
		proximityControls.add(proximityLabel);
		proximityControls.add(proximityTextField);
		proximityControls.add(proximityUnitLabel);

		threeDBoxLabel
				.setText(registry.getString("3D_Box_Coordinates") + " (" + this.unitsString + ")");
		xCoordLabel.setText(registry.getString("X_Coord"));
		xLenLabel.setText(registry.getString("X_Len"));
		yCoordLabel.setText(registry.getString("Y_Coord"));
		yLenLabel.setText(registry.getString("Y_Len"));
		zCoordLabel.setText(registry.getString("Z_Coord"));
		zLenLabel.setText(registry.getString("Z_Len"));

		xCoordLabel.setFocusable(false);
		xLenLabel.setFocusable(false);
		yCoordLabel.setFocusable(false);
		yLenLabel.setFocusable(false);
		zCoordLabel.setFocusable(false);
		zLenLabel.setFocusable(false);

		proximityLabel.setFocusable(false);
		proximityUnitLabel.setFocusable(false);
		proximityButton.setFocusable(false);
		boundingBoxButton.setFocusable(false);

		proximityLabel.setText(registry.getString("Proximity_Distance"));
		proximityButton.setText(registry.getString("Proximity"));
		boundingBoxButton.setText(registry.getString("3D_Box"));

		titledBorder.setTitle(registry.getString("Search_Type"));

		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(boundingBoxButton);
		buttonGroup.add(proximityButton);
		// Proximity is the initial search type. isBoundingBoxCriteria reads this radio group
		// everywhere, so the box is not drawn until the user switches to the 3D box.
		proximityButton.setSelected(true);

		relocateButton.setText(registry.getString("Relocate"));
		// Relocate starts disabled. The viewer listeners and resetSensitivity enable it only in 3D
		// box mode when something is selected.
		relocateButton.setEnabled(false);
		cancelButton.setText(registry.getString("cancel"));
		resetButton.setText(registry.getString("Reset"));
		okButton.setText(registry.getString("ok"));

		searchTypePanel.setLayout(boxLayout);
		searchTypePanel.setBorder(titledBorder);
		xCoordTextField.setDocument(new PSESearchCriteriaPanel.NegativeNumberDocumentHelper());
		yCoordTextField.setDocument(new PSESearchCriteriaPanel.NegativeNumberDocumentHelper());
		zCoordTextField.setDocument(new PSESearchCriteriaPanel.NegativeNumberDocumentHelper());

		// Lengths and the proximity distance get a FilterDocument built from digits, '.', 'e' and
		// 'E'. The parse checks in isBBoxInputOK and isProximityInputOK still reject text that is
		// not a number.
		xLenTextField.setDocument(new FilterDocument("0123456789.eE"));
		yLenTextField.setDocument(new FilterDocument("0123456789.eE"));
		zLenTextField.setDocument(new FilterDocument("0123456789.eE"));
		proximityTextField.setDocument(new FilterDocument("0123456789.eE"));

		// Each field selects its text on gaining focus. On losing focus with a changed value, it
		// validates and redraws the box.
		xCoordTextField.addFocusListener(pendingDeleteFocusListener);
		yCoordTextField.addFocusListener(pendingDeleteFocusListener);
		zCoordTextField.addFocusListener(pendingDeleteFocusListener);
		xLenTextField.addFocusListener(pendingDeleteFocusListener);
		yLenTextField.addFocusListener(pendingDeleteFocusListener);
		zLenTextField.addFocusListener(pendingDeleteFocusListener);
		proximityTextField.addFocusListener(pendingDeleteFocusListener);

		// Initialize Viewer.- reuse as much as possible
		initBOMViewer();

		// Reset Values - Update Geometry
		getViewerBoundingBoxVariables(bomViewer);

		// Set Text Field values
		resetBoundingBoxEditControls();
		// The order is viewer lookup, then box state from the viewer, then field seeding. Seeding
		// reads apprSetBox and isBoxMod, so it must come last; the proximity distance starts at 1.
		resetProximityEditControls();

		// Converts the displayed coordinates when the coordinate type changes, so the fields keep
		// describing the same box.
		coordTypes.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SpatialCriteriaDialog.this.performCoordTypeIndexChange(e);
			}
		});

		// Moves the box centre to the centre of the parts selected in the viewer and keeps the
		// lengths.
		relocateButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				/********************** Relocate 3DBox to center of part/assembly **********************/
				locate3DBoxToSelectedPartsCenter();
			}
		});

		// Runs when either search-type radio is clicked. It updates which controls are enabled,
		// re-seeds an unedited box from the current extents, and redraws. The redraw shows the box
		// in 3D box mode and hides it otherwise.
		ActionListener proximityOrBoxListener = new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				resetSensitivity();
				if (!isBoxMod) {
					// Unmodified box: recompute it from the current extents
					apprSetBox = null;
					resetBoundingBoxEditControls();
				}
				resetBoundingBoxGeometry();
			}
		};

		// A spin box VALUE change marks the box edited and redraws it at once, without the input
		// checks that the action listener performs.
		PropertyChangeListener propertyListener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				if (e.getPropertyName().equals("VALUE")) {
					if (!isBoxMod) {
						isBoxMod = true;
					}
					resetBoundingBoxGeometry();
				}
			}
		};

		proximityButton.addActionListener(proximityOrBoxListener);
		boundingBoxButton.addActionListener(proximityOrBoxListener);

		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SpatialCriteriaDialog.this.okButtonPressed();
			}
		});

		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SpatialCriteriaDialog.this.cancelButtonAction();
			}
		});

		// Closing the window goes through the Cancel button, so the saved fields and the viewer
		// box are restored exactly as for Cancel.
		this.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				cancelButton.doClick();
			}
		});

		// Reset affects only the active search type. In box mode the box is re-seeded from the
		// extents and marked unedited; in proximity mode the distance returns to 1.
		resetButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				/********************** Discard 3DBox changes *******************************/
				if (isBoundingBoxCriteria()) {
					apprSetBox = null;
					isBoxMod = false;
					resetBoundingBoxEditControls();
					resetBoundingBoxGeometry();
				} else {
					resetProximityEditControls();
				}
			}
		});

		// Enter in any box field, or in the proximity field, validates according to the active
		// search type. Only valid input marks the box edited and redraws it.
		ActionListener boxTextFieldsActionListener = new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				/************ Checking user input for errors *********************/
				boolean isCheckOK = verifyUserInput();
				if (isCheckOK) {
					if (!isBoxMod) {
						isBoxMod = true;
					}

					resetBoundingBoxGeometry();
				}
			}
		};

		xCoordTextField.addActionListener(boxTextFieldsActionListener);
		yCoordTextField.addActionListener(boxTextFieldsActionListener);
		zCoordTextField.addActionListener(boxTextFieldsActionListener);
		xLenTextField.addActionListener(boxTextFieldsActionListener);
		yLenTextField.addActionListener(boxTextFieldsActionListener);
		zLenTextField.addActionListener(boxTextFieldsActionListener);

		proximityTextField.addActionListener(boxTextFieldsActionListener);

		xCoordTextField.addTextFieldPropertyChangeListener(propertyListener);
		yCoordTextField.addTextFieldPropertyChangeListener(propertyListener);
		zCoordTextField.addTextFieldPropertyChangeListener(propertyListener);
		xLenTextField.addTextFieldPropertyChangeListener(propertyListener);
		yLenTextField.addTextFieldPropertyChangeListener(propertyListener);
		zLenTextField.addTextFieldPropertyChangeListener(propertyListener);

		// Created last, before placeUIComponentsOnScreen runs; that method adds the checkbox only
		// when it is non-null.
		if (qSearchEnabled) {
			trueShapeFilterToggle = new JCheckBox();
			trueShapeFilterToggle.setText(registry.getString("True_Shape_Filter", "True Shape Filtering"));
			trueShapeFilterToggle.setSelected(true);
		}
	}

	/**
	 * Ignores events that leave the index unchanged. Otherwise it converts the field values from
	 * the previous type to the new one, then records the new index.
	 */
	private void performCoordTypeIndexChange(ActionEvent ev) {
		JComboBox coordTypes = (JComboBox) ev.getSource();
		int selectedIndex = coordTypes.getSelectedIndex();
		if (prevCoordTypeIndex == selectedIndex) {
			return;
		}
		updateCoordinateTypeUI(prevCoordTypeIndex, selectedIndex);
		prevCoordTypeIndex = selectedIndex;
	}

	/**
	 * Updates the text in coordinate text fields, to represent new selected
	 * coordinate type, based on old coordinate type. This method assumes that
	 * possible coordinate types are only Centroid and Two Vertices, and change
	 * in one coordinate type automatically means change to other coordinate
	 * type.
	 * 
	 * @param previousCoordinateType
	 * @param selectedCoordinateType
	 */
	private void updateCoordinateTypeUI(int previousCoordinateType, int selectedCoordinateType) {

		if (previousCoordinateType == selectedCoordinateType) {
			return;
		}

		// Text that is not a float makes Float.parseFloat throw NumberFormatException, which
		// leaves this method before any field is changed.
		float xText = Float.parseFloat(xCoordTextField.getText());
		float yText = Float.parseFloat(yCoordTextField.getText());
		float zText = Float.parseFloat(zCoordTextField.getText());
		float xLen = Float.parseFloat(xLenTextField.getText());
		float yLen = Float.parseFloat(yLenTextField.getText());
		float zLen = Float.parseFloat(zLenTextField.getText());

		// To centroid, centre = vertex + half the length, so x 2 with length 4 becomes 4. To two
		// vertices, vertex = centre - half the length, so 4 goes back to 2. The lengths are left
		// as they are.
		if (selectedCoordinateType == 0) {
			xCoordTextField.setText(formatFloatToString(xText + (0.5f * xLen), DISPLAY_DIG));
			yCoordTextField.setText(formatFloatToString(yText + (0.5f * yLen), DISPLAY_DIG));
			zCoordTextField.setText(formatFloatToString(zText + (0.5f * zLen), DISPLAY_DIG));
		} else if (selectedCoordinateType == 1) {
			xCoordTextField.setText(formatFloatToString(xText - (0.5f * xLen), DISPLAY_DIG));
			yCoordTextField.setText(formatFloatToString(yText - (0.5f * yLen), DISPLAY_DIG));
			zCoordTextField.setText(formatFloatToString(zText - (0.5f * zLen), DISPLAY_DIG));
		}

	}

	private float getTextFieldValue(JTextField textField) {
		String textField_str = textField.getText();

		float returnValue = 0.0f;
		// Empty text counts as 0, so a cleared field still compares. Any other text that does not
		// parse throws NumberFormatException.
		if (textField_str.length() < 1) {
			return 0.0f;
		}

		returnValue = Float.parseFloat(textField_str);
		return returnValue;
	}

	/**
	 * Selecting all the text lets typing replace the value. The value is remembered in the shared
	 * preValue for the matching focus-lost check.
	 */
	private void performTxtFieldFocusGainAction(FocusEvent focusEvent) {

		JTextField textField = (JTextField) focusEvent.getSource();
		textField.selectAll();
		preValue = getTextFieldValue(textField);
	}

	/**
	 * Does nothing when the value is numerically unchanged, for example '10' edited to '10.0'.
	 * Just tabbing through a field therefore brings no message and no redraw.
	 */
	private void performTxtFieldFocusLostAction(FocusEvent focusEvent, float prevValue) {

		float textFieldValue = getTextFieldValue((JTextField) focusEvent.getSource());
		if (textFieldValue == prevValue) {
			return;
		}

		// A changed value is validated for the active search type. Only valid input marks the box
		// edited and redraws it.
		boolean isCheckOK = verifyUserInput();
		if (isCheckOK) {
			if (!isBoxMod) {
				isBoxMod = true;
			}

			resetBoundingBoxGeometry();
		}
	}

	/**
	 * Checks only the fields of the active search type and shows a message for the first problem
	 * found.
	 */
	protected boolean verifyUserInput() {
		boolean isCheckOK = false;
		if (isBoundingBoxCriteria()) {
			isCheckOK = isBBoxInputOK();
		} else {
			isCheckOK = isProximityInputOK();
		}
		return isCheckOK;
	}

	/**
	 * Accepts any number that parses and is not negative, 0 included. A negative or unparsable
	 * value posts the error message and returns focus to the field.
	 */
	protected boolean isProximityInputOK() {
		boolean isCheckOK = true;
		float value;

		try {
			value = Float.parseFloat(proximityTextField.getText());
			if (value < 0.0f) {
				isCheckOK = false;
			}
		} catch (NumberFormatException err) {
			isCheckOK = false;
		}

		if (!isCheckOK) {
			MessageBox.post(registry.getString("Bounding_box_proximity_distance_validate_msg"),
					registry.getString("Input_Error"), 1);
			proximityTextField.requestFocusInWindow();
		}

		return isCheckOK;
	}

	/**
	 * Checks the six fields in order, coordinates first. Coordinates only need to parse; lengths
	 * must also be at least lengthThreshold, so '0.0005' fails and '0.001' passes. The first
	 * failure shows the coordinate or length message, focuses that field and ends the loop, so
	 * only one message appears.
	 */
	protected boolean isBBoxInputOK() {
		boolean isCheckOK = true;
		float value;
		float lenThresh = lengthThreshold;
		JSpinBox fields[] = new JSpinBox[] { xCoordTextField, yCoordTextField, zCoordTextField, xLenTextField,
				yLenTextField, zLenTextField };
		for (int nu = 0; nu < fields.length; ++nu) {
			String field = fields[nu].getText();
			try {
				value = Float.parseFloat(field);
				if ((nu >= 3) && (value < lenThresh)) {
					isCheckOK = false;
				}
			} catch (NumberFormatException err) {
				isCheckOK = false;
			}
			if (isCheckOK == false) {
				if (nu >= 3) {
					MessageBox.post(registry.getString("Bounding_box_proximity_distance_validate_msg"),
							registry.getString("Input_Error"), 1);
				} else {
					MessageBox.post(registry.getString("Bounding_box_coordinate_validate_msg"),
							registry.getString("Input_Error"), 1);
				}
				fields[nu].requestFocusInWindow();
				break;
			}
		}
		return isCheckOK;
	}

	/**
	 * Tells the criteria listener the dialog closed and, when asked, hides the box in the viewer.
	 * OK passes true for proximity searches; Cancel passes true when the viewer box is not
	 * visible.
	 */
	protected void deactivateDialog(boolean doNotShowBox) {
		// Don't paint the box, if its existing
		if (criteriaListener != null) {
			criteriaListener.criteriaDialogClosed(2);
		}

		if (doNotShowBox) {
			showBoundingBoxGeometry(false);
		}
	}

	/**
	 * The 3D box radio decides the search type everywhere; false means proximity.
	 */
	public boolean isBoundingBoxCriteria() {
		return boundingBoxButton.isSelected();
	}

	/**
	 * 0 means centroid and size and 1 means two vertices, as ordered in crdNames.
	 */
	public int getCoordinateType() {
		return coordTypes.getSelectedIndex();
	}

	/**
	 * Re-syncs with the viewer and marks the dialog reset. State 0 hides the viewer box and clears
	 * the viewer's stored box and modified flag. Any other state re-reads the box from the viewer,
	 * refills the fields when a viewer exists, and redraws. Exceptions are logged, and the flags
	 * below are cleared either way.
	 */
	public void resetDialog(int state) {

		try {
			resetState = true;
			initBOMViewer();
			if (state == 0) { // DialogClosed
				if (bomViewer != null) {
					if (bomViewer.isBoundingBoxVisible()) {
						showBoundingBoxGeometry(false);
					}

					bomViewer.setBoundingBoxMoified(false);
					bomViewer.setAppearanceSetBox(null);
				}
			} else {

				resetSensitivity();

				if (bomViewer != null) {
					getViewerBoundingBoxVariables(bomViewer);
					resetBoundingBoxEditControls();
				}

				resetBoundingBoxGeometry();
			}
		} catch (Exception err) {

			logger.error(err.getLocalizedMessage(), err);
		}
		is3DBoxField = false;
		isSpatialSearch = false;
	}

	/**
	 * Switches to another BOM tree before resetting, so the viewer and extents come from that
	 * tree.
	 */
	public void resetDialog(int state, BOMTreeTable bomTreeTable) {
		this.bomTreeTable = bomTreeTable;
		resetDialog(state);
	}

	public void saveCurrentState() {
		state.saveCurrentState();
	}

	/**
	 * Restores the snapshot, then re-applies control enabling for the restored search type.
	 */
	public void applyCurrentState() {
		state.applyCurrentState();
		resetSensitivity();
	}

	/**
	 * Takes the same path as pressing Cancel, for callers outside the dialog.
	 */
	public void closeSpatialDialog() {
		cancelButton.doClick();
	}

	/**
	 * Copies this dialog's box id, modified flag, min/max box and visibility into the viewer,
	 * where they outlive the dialog. getViewerBoundingBoxVariables does the reverse.
	 */
	protected void setViewerBoundingBoxVariables(BOMLineViewer bomViewer) {
		if (bomViewer == null) {
			return;
		}

		bomViewer.setBoundingBoxID(jtBoxId);
		bomViewer.setBoundingBoxMoified(isBoxMod);
		bomViewer.setAppearanceSetBox(apprSetBox);
		bomViewer.setBoundingBoxVisible(isBoxVisible);

	}

	/**
	 * Loads the box state the viewer keeps, so a box from an earlier use of the dialog is reused.
	 * With no viewer, it clears the state to no box.
	 */
	private void getViewerBoundingBoxVariables(BOMLineViewer bomViewer) {
		if (bomViewer != null) {
			jtBoxId = bomViewer.getBoundingBoxID();
			isBoxMod = bomViewer.isBoundingBoxModified();
			apprSetBox = bomViewer.getAppearanceSetBox();
			isBoxVisible = bomViewer.isBoundingBoxVisible();
		} else {
			jtBoxId = 0;
			isBoxMod = false;
			apprSetBox = null;
			isBoxVisible = false;
		}
	}

	/**
	 * Returns the entered box as (Xmin,Xmax,Ymin,Ymax,Zmin,Zmax). In centroid mode, 5 with length
	 * 2 gives 4 and 6; in two-vertices mode it gives 5 and 7. If seeding scaled the fields, they
	 * are first divided by scalingfactor, then multiplied by unitsScale. For example, 4 and 6 with
	 * unitsScale 0.001 become 0.004 and 0.006.
	 */
	public double[] getBoundingBox() {
		if (resetState) {
			return null;
		}

		Vector3f displacement = new Vector3f();
		Vector3f scale = new Vector3f();
		double[] dBBox = null;
		int selectedCoordinates = coordTypes.getSelectedIndex();

		getParametersFromUI(displacement, scale);
		if (selectedCoordinates == 0) {
			dBBox = new double[] { displacement.x - 0.5f * scale.x, displacement.x + 0.5f * scale.x,

			displacement.y - 0.5f * scale.y, displacement.y + 0.5f * scale.y,
					displacement.z - 0.5f * scale.z, displacement.z + 0.5f * scale.z };

		} else if (selectedCoordinates == 1) {

			dBBox = new double[] { displacement.x, displacement.x + scale.x,
					displacement.y, displacement.y + scale.y,
					displacement.z, displacement.z + scale.z };
		}
		if (rescaled) {
			// dBBox is a new array here, so the in-place scaling touches nothing else.
			dBBox = rescaleBoundingBoxBasedonPref(dBBox, 1 / scalingfactor);
		}
		dBBox = rescaleBoundingBox(dBBox, false);

		return dBBox;
	}

	public boolean isTrushapeFilterEnabled() {
		if (trueShapeFilterToggle != null) {
			return trueShapeFilterToggle.isSelected();
		}
		return false;
	}

	/**
	 * Multiplies each value by unitsScale, or divides by it when isConvert2ModelUnit is true, and
	 * returns a new array. If the scale is still 0 or negative after the lookup, the input is
	 * returned unchanged. With 0.001, 4.0 becomes 0.004, and with the flag, 0.5 becomes 500.
	 */
	protected double[] rescaleBoundingBox(double[] aBoundingBox, boolean isConvert2ModelUnit) {
		// unitsScale is resolved lazily: preference units first, then the tree's assembly units.
		if (unitsScale == 0.0) {
			unitsScale = rdvUtil.getPreferenceBasedUOM();
			if (unitsScale == 0.0) {
				unitsScale = bomTreeTable.getAssemblyUnits();
			}
		}

		double scale = unitsScale;
		double[] rBBox = new double[aBoundingBox.length];

		if (scale <= 0.0d) {
			return aBoundingBox;
		}

		if (isConvert2ModelUnit) {
			scale = 1 / scale;
		}

		for (int ai = 0; ai < aBoundingBox.length; ++ai) {
			rBBox[ai] = aBoundingBox[ai] * scale;
		}
		return rBBox;

	}

	/**
	 * Convert BB into new BB scaled according to preference
	 * 
	 * @param aBoundingBox
	 * @param aScalingfactor
	 * @return
	 */
	protected double[] rescaleBoundingBoxBasedonPref(double[] aBoundingBox, double aScalingfactor) {
		// A factor of 0 or less leaves the box untouched.
		if (aScalingfactor <= 0.0) {
			return aBoundingBox;
		}
		double[] rBBox = aBoundingBox;
		for (int ai = 0; ai < aBoundingBox.length; ++ai) {
			// This scales the caller's array in place and returns that same array.
			aBoundingBox[ai] = aBoundingBox[ai] * aScalingfactor;
		}
		return rBBox;
	}

	/**
	 * Collects the BOM lines a proximity search runs around, taken from the tree's selected nodes.
	 * Returns null after a reset until OK or Cancel has run.
	 */
	public TCComponentBOMLine[] getTargetLines() {
		if (resetState) {
			return null;
		}

		BOMLineNode[] nodes = bomTreeTable.getSelectedBOMLineNodes();

		Vector bomLineVector = new Vector();

		for (int qa = 0; qa < nodes.length; ++qa) {
			// For a packed node with a viewer, the node and each of its packed appearances are
			// counted separately. A line loaded in the viewer is taken only if it is selected
			// there, and a line that is not loaded is always taken. Otherwise each node
			// contributes just its own line.
			if ((bomViewer != null) && nodes[qa].isPacked()) {
				try {
					TCComponentBOMLine line = null;
					line = nodes[qa].getBOMLine();
					if (bomViewer.isLoaded(nodes[qa])) {
						if (bomViewer.isSelected(nodes[qa])) {
							bomLineVector.add(line);
						}
					} else {
						bomLineVector.add(line);
					}

					Iterator it = nodes[qa].packedAppearances();
					while (it.hasNext()) {
						BOMLineNode bomNode = (BOMLineNode) it.next();

						if (bomViewer.isLoaded(bomNode)) {
							if (bomViewer.isSelected(bomNode)) {
								bomLineVector.add(bomNode.getBOMLine());
							}
						} else {
							bomLineVector.add(bomNode.getBOMLine());
						}
					}

				} catch (Exception except) {
					logger.error(except.getLocalizedMessage(), except);
				}
			} else {
				bomLineVector.add(nodes[qa].getBOMLine());
			}
		}

		TCComponentBOMLine outputs[] = new TCComponentBOMLine[bomLineVector.size()];
		bomLineVector.copyInto(outputs);
		return outputs;
	}

	/**
	 * Converts the typed distance with the same preference-then-assembly unit lookup, falling back
	 * to 1 when neither value is positive. For example, '5' with millimetre scale 0.001 gives
	 * about 0.005. Text that does not parse returns 1.0, unscaled. unitsScale is left set to the
	 * value looked up.
	 */
	public double getProximityDistance() {
		double value = 1.0d;

		try {
			unitsScale = rdvUtil.getPreferenceBasedUOM();
			if (unitsScale == 0.0d) {
				unitsScale = bomTreeTable.getAssemblyUnits();
			}
			if (unitsScale <= 0.0d) {
				unitsScale = 1.0d;
			}

			value = Double.parseDouble(proximityTextField.getText()) * unitsScale;

		} catch (NumberFormatException err) {
		}
		return value;
	}

	/**
	 * Shows or hides the 3D box in the viewer, if one has been drawn.
	 */
	public void showBoundingBoxGeometry(boolean showGeom) {
		// Uses the id stored on the viewer rather than jtBoxId, and does nothing while that id is
		// 0. The viewer's visibility flag is kept in step with the shape.
		if (bomViewer == null) {
			return;
		}

		long selId = bomViewer.getBoundingBoxID();
		if (selId != 0) {
			bomViewer.getJtViewer().setJtShapeVisible(selId, showGeom);
			bomViewer.setBoundingBoxVisible(showGeom);
		}
	}

	/**
	 * Enables the controls of the selected search type and disables the
	 * others.
	 */
	protected void resetSensitivity() {
		Set<JComponent> enableControls, disableControls;
		if (isBoundingBoxCriteria()) {
			disableControls = proximityControls;
			enableControls = boundingBoxControls;
			// Without a viewer, the Relocate button keeps its current state in 3D box mode.
			if (bomViewer != null) {
				relocateButton.setEnabled(bomViewer.getSelected().length > 0);
			}
		} else {
			enableControls = proximityControls;
			relocateButton.setEnabled(false);
			disableControls = boundingBoxControls;
		}

		for (JComponent comp : enableControls) {
			comp.setEnabled(true);
		}

		for (JComponent comp : disableControls) {
			comp.setEnabled(false);
		}
	}

	/**
	 * Sets the distance to 1, formatted by the default locale's NumberFormat.
	 */
	private void resetProximityEditControls() {
		NumberFormat formatter = NumberFormat.getInstance();
		String formattedNumber = formatter.format(1);
		proximityTextField.setText(formattedNumber);
	}

	/**
	 * Returns bounding box translation and scaling parameters, for given
	 * boundingBoxGeometry and coordinate type
	 * 
	 * @param boundingBoxGeometry
	 *            is a double array of length 6, containing X,Y,Z min and max
	 *            bounding box coordinates as (Xmin,Xmax,Ymin,Ymax,Zmin,Zmax)
	 * @param coordType
	 *            0 for centroid and size, 1 for two vertices.
	 * @return float array of length 6 containing bounding box translation and
	 *         scaling parameters as (X,Y,Z,DX,DY,DZ)
	 * @throws TCException
	 *             if boundingBoxGeometry does not have 6 elements
	 */
	private float[] convertBoundingBoxGeometry(double[] boundingBoxGeometry, int coordType) throws TCException {
		// Rejects anything other than the six min/max values.
		if (boundingBoxGeometry.length != 6) {
			throw new TCException(registry.getString("Bounding_Box_is_Corrupted"));
		}

		float[] boxManipulatorParams = new float[6];

		// Centroid mode: centre = (min + max) / 2 and length = max - min, with lengths below 0.1
		// raised to 0.1. For (0,10,-2,2,5,5) this gives centre (5,0,5) and lengths (10,4,0.1).
		if (coordType == 0) {
			for (int coordIndex = 0; coordIndex < 3; coordIndex++) {
				boxManipulatorParams[coordIndex] = 0.5f
						* (float) (boundingBoxGeometry[2 * coordIndex] + boundingBoxGeometry[2 * coordIndex + 1]);
				float tempLen = (float) (boundingBoxGeometry[2 * coordIndex + 1] - boundingBoxGeometry[2 * coordIndex]);
				boxManipulatorParams[coordIndex + 3] = (tempLen > 0.1f) ? tempLen : 0.1f;
			}

			return boxManipulatorParams;
		} else if (coordType == 1) {
			// Two-vertices mode: the min corner with the same clamped lengths, so (0,10,-2,2,5,5)
			// gives (0,-2,5) and (10,4,0.1).
			for (int coordIndex = 0; coordIndex < 3; coordIndex++) {
				boxManipulatorParams[coordIndex] = (float) boundingBoxGeometry[2 * coordIndex];
				float tempLen = (float) (boundingBoxGeometry[2 * coordIndex + 1] - boundingBoxGeometry[2 * coordIndex]);
				boxManipulatorParams[coordIndex + 3] = (tempLen > 0.1f) ? tempLen : 0.1f;
			}

			return boxManipulatorParams;
		}

		return boxManipulatorParams;
	}

	/**
	 * Fills the 3D box text fields from the stored box or, if there is none,
	 * from the extents of the viewer or the BOM window.
	 */
	private void resetBoundingBoxEditControls() {

		TCComponentBOMWindow bomWin = null;
		// Starts from defaultBox, which is kept if no extents are found or if any step throws.
		float[] boxManipulatorParams = defaultBox;
		double[] boundingBoxGeometry = null;
		double assemblyUnits = 0;

		int selectedCoordinates = coordTypes.getSelectedIndex();

		try {

			if ((bomTreeTable != null) && (bomViewer != null)) {
				// An existing apprSetBox, whether from the viewer or an earlier edit, is kept as
				// it is; only a null box is recomputed.
				if (apprSetBox == null) {

					JTViewer jtViewer = bomViewer.getJtViewer();

					// Here unitsScale takes the viewer's own conversion factor, while
					// assemblyUnits comes from the preference or the tree, so the two can be
					// compared below.
					unitsScale = getViewerUnitsConversionFactor();
					assemblyUnits = rdvUtil.getPreferenceBasedUOM();
					if (assemblyUnits == 0.0d) {
						assemblyUnits = bomTreeTable.getAssemblyUnits();
					}

					// The box source, in order: all visible parts, else all loaded parts, else the
					// BOM window's assembly extents. Only the last of these is divided by
					// unitsScale.
					if (jtViewer.isAnyPartVisible()) {

						apprSetBox = jtViewer.getViewerPercentBoundingBox(100.0f);

					} else if (jtViewer.isAnyPartLoaded()) {
						apprSetBox = jtViewer.getLoadedPartsBoundingBox();

					} else {
						bomWin = bomTreeTable.getBOMWindow();
						apprSetBox = bomWin.getAssemblySpatialExtents();

						apprSetBox = rescaleBoundingBox(apprSetBox, true);

					}

					// When the preferred units differ from the viewer units, the box is scaled
					// into the preferred units and rescaled is set, so later conversions undo the
					// scaling. A viewer factor of 1 with a preference of 0.001 gives a
					// scalingfactor of 1000, so 0.2 becomes 200.
					if (!((assemblyUnits == 0.0d) || (unitsScale == assemblyUnits))) {
						scalingfactor = unitsScale / assemblyUnits;
						apprSetBox = rescaleBoundingBoxBasedonPref(apprSetBox, scalingfactor);
						rescaled = true;
					}

					// Keeps each centre and sets each length to 10 percent of the extents, so 0 to
					// 100 becomes 45 to 55.
					apprSetBox = resizeBBOXPercentage(apprSetBox, 10);
				}

			} else {
				// Without a viewer, the BOM window extents are used directly. If there is no
				// window either, apprSetBox keeps its previous value.
				if (bomTreeTable != null) {
					bomWin = bomTreeTable.getBOMWindow();
				}

				if (bomWin != null) {
					apprSetBox = bomWin.getAssemblySpatialExtents();
					apprSetBox = rescaleBoundingBox(apprSetBox, true);
					apprSetBox = resizeBBOXPercentage(apprSetBox, 10);

				}
			}

			if (apprSetBox == null) {
				boxManipulatorParams = defaultBox;
			} else {

				boundingBoxGeometry = apprSetBox;

				// An edited box is shown with its real lengths. An unedited seeded box is made
				// cubic from its longest side.
				if (isBoxMod) {
					boxManipulatorParams = convertBoundingBoxGeometry(boundingBoxGeometry, selectedCoordinates);
				} else {
					boxManipulatorParams = convertBoundingBoxGeometry(boundingBoxGeometry, selectedCoordinates);
					boxManipulatorParams = convertBoundingBoxToCubic(boxManipulatorParams);
				}
			}

		} catch (Exception err) {
			logger.error(err.getLocalizedMessage(), err);
			boxManipulatorParams = defaultBox;
		}

		// Values are written with at most DISPLAY_DIG fraction digits, so a field can hold a
		// rounded form of the box value.
		xCoordTextField.setText(formatFloatToString(boxManipulatorParams[0], DISPLAY_DIG));
		yCoordTextField.setText(formatFloatToString(boxManipulatorParams[1], DISPLAY_DIG));
		zCoordTextField.setText(formatFloatToString(boxManipulatorParams[2], DISPLAY_DIG));
		xLenTextField.setText(formatFloatToString(boxManipulatorParams[3], DISPLAY_DIG));
		yLenTextField.setText(formatFloatToString(boxManipulatorParams[4], DISPLAY_DIG));
		zLenTextField.setText(formatFloatToString(boxManipulatorParams[5], DISPLAY_DIG));
	}

	/**
	 * Returns 0 when there is no viewer or JT viewer.
	 */
	private double getViewerUnitsConversionFactor() {
		double viewerUnitsConversionFactor = 0.0d;
		BOMLineViewer viewer = this.bomViewer;
		if (viewer != null) {
			JTViewer jtViewer = viewer.getJtViewer();
			if (jtViewer != null) {
				viewerUnitsConversionFactor = jtViewer.getViewerUnitsConversionFactor();
			}
		}
		return viewerUnitsConversionFactor;
	}

	/**
	 * Makes the box cubic, using its largest length for all three sides.
	 * 
	 * @param boundingBoxGeometry
	 *            float array of length 6 containing bounding box translation
	 *            and scaling parameters as (X,Y,Z,DX,DY,DZ)
	 * @return float array of length 6 with the same translation and the
	 *         largest length as (X,Y,Z,D,D,D)
	 * @throws TCException
	 *             if boundingBoxGeometry does not have 6 elements
	 */
	private float[] convertBoundingBoxToCubic(float[] boundingBoxGeometry) throws TCException {

		if (boundingBoxGeometry.length != 6) {
			throw new TCException(registry.getString("Bounding_Box_is_Corrupted"));
		}
		float[] boxGeom = new float[6];
		// The longest of DX, DY and DZ becomes every side, and the centre or vertex is kept.
		// Lengths (10,4,0.1) become (10,10,10).
		float maxLen = boundingBoxGeometry[3];

		for (int lenIndex = 4; lenIndex < 6; lenIndex++) {
			if (maxLen < boundingBoxGeometry[lenIndex]) {
				maxLen = boundingBoxGeometry[lenIndex];
			}
		}

		for (int v3Index = 0; v3Index < 3; v3Index++) {
			boxGeom[v3Index] = boundingBoxGeometry[v3Index];
			boxGeom[v3Index + 3] = maxLen;
		}

		return boxGeom;

	}

	/**
	 * Reads the six fields into translation and scale vectors. Lengths under lengthThreshold are
	 * raised to it. If any field does not parse, all six fall back to origin 0 and length 1, so
	 * callers never see a parse error.
	 */
	private void getParametersFromUI(Vector3f vectorTrans, Vector3f vectorScale) {

		float xTrans = 0, yTrans = 0, zTrans = 0, xScale = 1, yScale = 1, zScale = 1;
		try {
			xTrans = Float.parseFloat(xCoordTextField.getText());
			yTrans = Float.parseFloat(yCoordTextField.getText());
			zTrans = Float.parseFloat(zCoordTextField.getText());

			xScale = Float.parseFloat(xLenTextField.getText());
			yScale = Float.parseFloat(yLenTextField.getText());
			zScale = Float.parseFloat(zLenTextField.getText());

			if (xScale < lengthThreshold) {
				xScale = lengthThreshold;
			}
			if (yScale < lengthThreshold) {
				yScale = lengthThreshold;
			}
			if (zScale < lengthThreshold) {
				zScale = lengthThreshold;
			}

		} catch (NumberFormatException err) {
			xTrans = 0.0f;
			yTrans = 0.0f;
			zTrans = 0.0f;
			xScale = 1.0f;
			yScale = 1.0f;
			zScale = 1.0f;
		}

		vectorTrans.set(xTrans, yTrans, zTrans);
		vectorScale.set(xScale, yScale, zScale);
	}

	private float[] constructUnitBoxPoints() {

		// The eight corners of a unit cube centred on the origin, three floats each: the first
		// four at z = -0.5, the last four at z = +0.5. The box matrix later scales this cube by
		// the lengths and moves it to the centre.
		float unitBoxPoints[] = { -0.5f, -0.5f, -0.5f, 0.5f, -0.5f, -0.5f, 0.5f, 0.5f, -0.5f, -0.5f, 0.5f, -0.5f, -0.5f,
				-0.5f, 0.5f, 0.5f, -0.5f, 0.5f, 0.5f, 0.5f, 0.5f, -0.5f, 0.5f, 0.5f };

		return unitBoxPoints;
	}

	/**
	 * Adds the selection listener to the given viewer's selection model at the viewer's table
	 * index. When this.bomViewer differs from the given viewer, the listener is first removed from
	 * this.bomViewer's model. Returns false for a null viewer or if any call throws.
	 */
	private boolean setViewerSelectionModel(BOMLineViewer bomViewer) {
		try {
			if (bomViewer == null) {
				return false;
			}

			if ((this.bomViewer != null) && (!bomViewer.equals(this.bomViewer))) {
				int tableNo = this.bomViewer.getTableIndex();
				this.bomViewer.getViewerSelectionModel()[tableNo].removeViewerSelectionListener(viewerSelListener);
			}

			int tableNo = this.bomViewer.getTableIndex();
			bomViewer.getViewerSelectionModel()[tableNo].addViewerSelectionListener(viewerSelListener);
		} catch (Exception err) {
			return false;
		}

		return true;
	}

	/**
	 * Moves the 3D box to the center of the parts selected in the viewer.
	 */
	private void locate3DBoxToSelectedPartsCenter() {
		// The fields are updated before the redraw, so the box moves to the new centre. The box is
		// then marked edited, so switching search type does not re-seed it.
		try {
			JTViewer jtViewer = bomViewer.getJtViewer();
			Point3d partsCenter = jtViewer.getSelectedPartsCenterPoint();
			repositeBoundingBox(partsCenter);
			resetBoundingBoxGeometry();

			isBoxMod = true;
		} catch (Exception err) {
		}
	}

	/**
	 * Stores the box entered in the text fields into apprSetBox.
	 */
	protected void updateApprSetBox() {

		// Reuses the existing array or creates one, and overwrites it with the field values in
		// min/max order. Fields that do not parse throw NumberFormatException, which is why
		// okButtonPressed validates first.
		if (apprSetBox == null) {
			apprSetBox = new double[6];
		}
		int selectedCoordinateType = coordTypes.getSelectedIndex();

		double[] translation = new double[3];
		double[] scale = new double[3];

		translation[0] = Double.parseDouble(xCoordTextField.getText());
		translation[1] = Double.parseDouble(yCoordTextField.getText());
		translation[2] = Double.parseDouble(zCoordTextField.getText());

		scale[0] = Double.parseDouble(xLenTextField.getText());
		scale[1] = Double.parseDouble(yLenTextField.getText());
		scale[2] = Double.parseDouble(zLenTextField.getText());

		if (selectedCoordinateType == 0) {
			// Apprset Box is in (Xmin, Xmax, Ymin, Ymax, Zmin, Zmax) format.
			for (int vecpntIndex = 0; vecpntIndex < 3; vecpntIndex++) {

				// A centre of 5 with length 2 stores 4 and 6.
				apprSetBox[2 * vecpntIndex] = translation[vecpntIndex] - (0.5 * scale[vecpntIndex]);
				apprSetBox[2 * vecpntIndex + 1] = translation[vecpntIndex] + (0.5 * scale[vecpntIndex]);

			}
		} else if (selectedCoordinateType == 1) {
			// For two vertices the length is added to the start to get the
			// end point.

			for (int vecpntIndex = 0; vecpntIndex < 3; vecpntIndex++) {
				apprSetBox[2 * vecpntIndex] = translation[vecpntIndex];
				apprSetBox[2 * vecpntIndex + 1] = translation[vecpntIndex] + scale[vecpntIndex];

			}
		}

	}

	/**
	 * Writes the given point into the coordinate fields and keeps the lengths. When rescaled is
	 * set, the point is first scaled into display units, which modifies the caller's Point3d. In
	 * two-vertices mode the vertex is the centre minus half the length, so centre 100 with length
	 * 20 gives 90.
	 */
	private void repositeBoundingBox(Point3d position) {
		int selectedCoordinateType = coordTypes.getSelectedIndex();

		if (rescaled) {
			position.x = (float) (position.x * scalingfactor);
			position.y = (float) (position.y * scalingfactor);
			position.z = (float) (position.z * scalingfactor);
		}

		float xtemp = Float.parseFloat(xLenTextField.getText());
		float ytemp = Float.parseFloat(yLenTextField.getText());
		float ztemp = Float.parseFloat(zLenTextField.getText());

		if (selectedCoordinateType == 0) {
			xCoordTextField.setText(formatFloatToString((float) position.x, DISPLAY_DIG));
			yCoordTextField.setText(formatFloatToString((float) position.y, DISPLAY_DIG));
			zCoordTextField.setText(formatFloatToString((float) position.z, DISPLAY_DIG));

		} else if (selectedCoordinateType == 1) {
			xCoordTextField.setText(formatFloatToString((float) position.x - (0.5f * xtemp), DISPLAY_DIG));
			yCoordTextField.setText(formatFloatToString((float) position.y - (0.5f * ytemp), DISPLAY_DIG));
			zCoordTextField.setText(formatFloatToString((float) position.z - (0.5f * ztemp), DISPLAY_DIG));
		}
	}

	/**
	 * Redraws the 3D box in the viewer if the viewer is showing and the box
	 * geometry could be loaded.
	 */
	protected void resetBoundingBoxGeometry() {
		// Nothing is drawn after a failed draw or without a tree. A hidden viewer also skips the
		// redraw, and the next call after it is shown catches up.
		if (failedToLoad || (bomTreeTable == null)) {
			return;
		}

		if ((bomViewer != null) && bomViewer.isShowing()) {

			forceBoxRedrawing();

		} else {
			return;
		}

	}

	/**
	 * Keeps the viewer's box shape in step with the dialog. The shape is always the unit cube; its
	 * size and position come only from the matrix set at the end.
	 */
	protected void forceBoxRedrawing() {
		Vector3f vectorTrans = new Vector3f();
		Vector3f vectorScale = new Vector3f();
		boolean isBoundingBoxRequired = false;
		int coordType = getCoordinateType();

		// Outside 3D box mode the vectors stay zero. The matrix step is then skipped, because the
		// box is hidden by the time it is reached.
		if (isBoundingBoxCriteria()) {

			getParametersFromUI(vectorTrans, vectorScale);
		}

		isBoundingBoxRequired = isBoundingBoxCriteria();

		// The first use in 3D box mode draws the cube, or shows an existing shape, and records
		// success. A failure sets failedToLoad, which stops every later redraw.
		if (isBoundingBoxRequired && (!isGeometryLoaded)) {

			float[] geomPoints;

			try {
				geomPoints = constructUnitBoxPoints();

				if (jtBoxId == 0) {
					this.jtBoxId = this.bomViewer.getJtViewer().drawBox(geomPoints, jtBoxColor, jtBoxTran, boxName);
					bomViewer.setBoundingBoxID(jtBoxId);

				} else {
					bomViewer.getJtViewer().setJtShapeVisible(jtBoxId, true);
				}

				isGeometryLoaded = true;
				isBoxVisible = true;

			} catch (Exception err) {
				failedToLoad = true;
				isGeometryLoaded = false;
				isBoxVisible = false;
			}
		} else if (isBoundingBoxRequired != isBoxVisible) {
			isBoxVisible = isBoundingBoxRequired;

			if (jtBoxId == 0) {
				float[] geomPoints = constructUnitBoxPoints();
				this.jtBoxId = this.bomViewer.getJtViewer().drawBox(geomPoints, jtBoxColor, jtBoxTran, boxName);
				bomViewer.setBoundingBoxID(jtBoxId);

			} else {
				bomViewer.getJtViewer().setJtShapeVisible(jtBoxId, isBoxVisible);
			}
		}

		if (isBoxVisible) {
			float x = 0, y = 0, z = 0;
			// The fields are in display units, and dividing by scalingfactor returns to viewer
			// units, so 200 with factor 1000 becomes 0.2.
			if (rescaled) {
				vectorScale.x = (float) (vectorScale.x / scalingfactor);
				vectorScale.y = (float) (vectorScale.y / scalingfactor);
				vectorScale.z = (float) (vectorScale.z / scalingfactor);

				vectorTrans.x = (float) (vectorTrans.x / scalingfactor);
				vectorTrans.y = (float) (vectorTrans.y / scalingfactor);
				vectorTrans.z = (float) (vectorTrans.z / scalingfactor);
			}
			// The cube is centred on the origin, so the matrix needs the box centre. That is the
			// typed centroid, or in two-vertices mode the vertex plus half the length.
			if (coordType == 0) {

				x = vectorTrans.x;
				y = vectorTrans.y;
				z = vectorTrans.z;

			} else if (coordType == 1) {

				x = vectorTrans.x + (0.5f * vectorScale.x);
				y = vectorTrans.y + (0.5f * vectorScale.y);
				z = vectorTrans.z + (0.5f * vectorScale.z);

			}

			// Sixteen floats with the three lengths on the diagonal and the centre in elements 12
			// to 14. This scales the unit cube to the box size and moves it to the centre.
			float[] boxMatrix = { vectorScale.x, 0.0f, 0.0f, 0.0f, 0.0f, vectorScale.y, 0.0f, 0.0f, 0.0f, 0.0f,
					vectorScale.z, 0.0f, x, y, z, 1.0f };
			try {

				bomViewer.getJtViewer().setJtShapeMatrix(jtBoxId, boxMatrix);

			} catch (Exception err) {
			}
		}
	}

	/**
	 * Redraws the viewer box from apprSetBox rather than from the fields; Cancel uses it to bring
	 * back the box stored on the viewer.
	 */
	private void reDrawApprBoxSet() {

		if ((bomViewer == null) || (apprSetBox == null)) {
			return;
		}

		long selId = bomViewer.getBoundingBoxID();

		// With no shape yet, a unit cube is drawn and its id is stored on the viewer.
		if (selId == 0) {
			float[] geomPoints = constructUnitBoxPoints();
			long jtBoxId = bomViewer.getJtViewer().drawBox(geomPoints, jtBoxColor, jtBoxTran, boxName);
			bomViewer.setBoundingBoxID(jtBoxId);

		} else {
			try {
				// Each length is max - min and each centre is (min + max) / 2, so an X range of 0
				// to 10 gives scale 10 and centre 5.
				float[] boxMatrix = {
						(float) (apprSetBox[1] - apprSetBox[0]),
						0.0f,
						0.0f,
						0.0f,
						0.0f,
						(float) (apprSetBox[3] - apprSetBox[2]),
						0.0f,
						0.0f,
						0.0f,
						0.0f,
						(float) (apprSetBox[5] - apprSetBox[4]),
						0.0f,
						(0.5f * (float) (apprSetBox[1] + apprSetBox[0])),
						(0.5f * (float) (apprSetBox[3] + apprSetBox[2])),
						(0.5f * (float) (apprSetBox[5] + apprSetBox[4])),
						1.0f };

				bomViewer.getJtViewer().setJtShapeMatrix(selId, boxMatrix);
				bomViewer.getJtViewer().setJtShapeVisible(selId, true);
			} catch (Exception e) {
			}
		}

	}

	/**
	 * @description Formats the value with '.' as decimal separator, no
	 *              grouping and at most the given number of fraction digits.
	 * @param value
	 *            :current input value;digit:needed form digit
	 * @return String
	 */
	private String formatFloatToString(float value, int digit) {
		// A '.' separator is forced whatever the locale, because the fields are read back with
		// Float.parseFloat. With 1 digit, 12345.678 gives '12345.7' and 3.0 gives '3'.
		DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
		DecimalFormatSymbols dfSymbols = new DecimalFormatSymbols();
		dfSymbols.setDecimalSeparator('.');
		df.setDecimalFormatSymbols(dfSymbols);
		df.setGroupingUsed(false);
		df.setMaximumFractionDigits(digit);
		return df.format(value);
	}

	/**
	 * Sets the units label from the preference or BOM window units: "inch",
	 * "millimeter", "meter" or empty.
	 */
	private void setUnitsString() {

		// unitsScale is looked up only while it is still 0: preference first, then the tree's
		// assembly units.
		if (unitsScale == 0.0d) {
			unitsScale = rdvUtil.getPreferenceBasedUOM();
			if ((unitsScale == 0.0d) && (bomTreeTable != null)) {
				unitsScale = bomTreeTable.getAssemblyUnits();
			}
		}

		if (unitsScale == 0.0254) {
			unitsString = registry.getString("inch");
		} else if (unitsScale == 0.001) {
			unitsString = registry.getString("millimeter");
		} else if (unitsScale == 1.0) {
			unitsString = registry.getString("meter");
		} else {
			unitsString = "";
		}
	}

	/**
	 * @description According to 3D boxes percentage to resize representation of
	 *              3D box via BBox.
	 * @param curJtBox
	 *            BBox, oversize the percentage of the original length of the 3D
	 *            box.
	 * @return double[]
	 */
	private double[] resizeBBOXPercentage(double[] curJtBox, float oversize) {

		// Oversize is capped at 100 and turned into a fraction t. Each new min is ((1 - t) * max +
		// (1 + t) * min) / 2 and each new max is the mirror, which keeps the centre and makes each
		// length t times the original. With 10, min 0 and max 100 become 45 and 55; with 100 the
		// box is unchanged.
		double[] jtBox = new double[curJtBox.length];
		float tempOversize = (oversize > 100) ? 100 : oversize;
		tempOversize = tempOversize * 0.01f;

		try {
			for (int i = 0; i < 3; i++) {
				jtBox[2 * i] = 0.5 * ((1 - tempOversize) * curJtBox[2 * i + 1] + (1 + tempOversize) * curJtBox[2 * i]);

				jtBox[2 * i + 1] = 0.5 * ((1 + tempOversize) * curJtBox[2 * i + 1] + (1 - tempOversize) * curJtBox[2 * i]);
			}

		} catch (Exception err) {
			// An input with fewer than six values makes the loop throw, and the input is then
			// returned as it is.
			return curJtBox;
		}

		return jtBox;
	}

	/**
	 * True once okButtonPressed has built a summary; false before the first OK.
	 */
	public boolean isSpatialQuery() {
		if ((spatialQueryString != null) && (spatialQueryString != "")) {
			return true;
		}
		return false;
	}

	/**
	 * Set by OK, kept by Cancel when an earlier summary exists, and cleared by resetDialog.
	 */
	public boolean isSpatialSearch() {
		return isSpatialSearch;
	}

	/**
	 * Lets callers show or hide the viewer box from outside the dialog. Hiding always applies.
	 * Showing brings the box back only when the last OK applied a 3D box search, recorded in
	 * is3DBoxField. Nothing happens when no box shape exists or when the visibility already
	 * matches.
	 */
	public void setBoundingBoxVisibilityIfNeeded(boolean isVisible) {
		if (bomViewer != null) {
			boolean isVisibleOnViewer = bomViewer.isBoundingBoxVisible();
			long selId = bomViewer.getBoundingBoxID();
			if (selId == 0) {
				return;
			}

			// ==========Visibility Changed==========
			if (isVisibleOnViewer != isVisible) {
				if (isVisible) {
					if (is3DBoxField != isVisibleOnViewer) {
						bomViewer.getJtViewer().setJtShapeVisible(selId, is3DBoxField);
						bomViewer.setBoundingBoxVisible(is3DBoxField);
					}
				} else {
					bomViewer.getJtViewer().setJtShapeVisible(selId, isVisible);
					bomViewer.setBoundingBoxVisible(isVisible);
				}
			}
		}

	}

	/**
	 * Accepts the criteria only if the active search type's fields are valid. Invalid input leaves
	 * the dialog open with an error shown.
	 */
	protected void okButtonPressed() {
		/************ Checking user input for errors *********************/
		if (verifyUserInput()) {
			// ask for dialog type, if NotShowBox, don't show it
			deactivateDialog(!isBoundingBoxCriteria());

			// By this point the listener has been told the dialog closed, and for proximity
			// searches the box has been hidden, before the summary is published.
			setVisible(false);

			spatialQueryString = "";
			if (isBoundingBoxCriteria() == true) {
				// The fields are copied to apprSetBox before the box state is pushed to the
				// viewer. The viewer then keeps the box just accepted, for Cancel and for the next
				// use of the dialog.
				updateApprSetBox();
				setViewerBoundingBoxVariables(SpatialCriteriaDialog.this.bomViewer);
				// Records whether the box was shown; setBoundingBoxVisibilityIfNeeded uses this to
				// decide whether the box may be shown again.
				is3DBoxField = isBoxVisible;

				resetBoundingBoxGeometry();

				int coordinateType = getCoordinateType();

				// The summary labels the typed point as the origin in two-vertices mode and as the
				// centre in centroid mode, then lists the three lengths as typed.
				if (coordinateType == 1) {
					spatialQueryString = spatialQueryString + registry.getString("3D_Box_Origin") + " = ( "
							+ xCoordTextField.getText() + ", " + yCoordTextField.getText() + ", "
							+ zCoordTextField.getText() + "); " +

							registry.getString("Size") + " = ( " + xLenTextField.getText() + ", "
							+ yLenTextField.getText() + ", " + zLenTextField.getText() + ")";
				} else if (coordinateType == 0) {
					spatialQueryString = spatialQueryString + registry.getString("3D_Box_Center") + " = ( "
							+ xCoordTextField.getText() + ", " + yCoordTextField.getText() + ", "
							+ zCoordTextField.getText() + "); " +

							registry.getString("Size") + " = ( " + xLenTextField.getText() + ", "
							+ yLenTextField.getText() + ", " + zLenTextField.getText() + ")";
				}
			} else {
				// The proximity summary is the distance as typed plus the units label, without
				// conversion.
				spatialQueryString = spatialQueryString + registry.getString("Proximity_distance") + " = "
						+ proximityTextField.getText() + " " + unitsString;
				is3DBoxField = false;
			}

			// The summary goes to the criteria listener, so the main search panel can show the
			// entered criteria.
			if (criteriaListener != null) {
				criteriaListener.setSearchCriteria(spatialQueryString, 2);
			}

			// The Cancel snapshot is taken only here. Clearing resetState lets getBoundingBox and
			// getTargetLines return values.
			isSpatialSearch = true;
			state.saveCurrentState();
			resetState = false;

		}
	}

	/**
	 * Empty hook that cancelButtonAction runs first; subclasses can override it.
	 */
	protected void cancelButtonPressed() {

	}

	/**
	 * Discards edits. If the viewer still shows a box, the box is taken back from the viewer and
	 * redrawn; otherwise it is hidden. The dialog is then hidden and the fields are restored from
	 * the last OK snapshot.
	 */
	protected void cancelButtonAction() {

		cancelButtonPressed();

		// The viewer's stored box, flag and visibility are the values last pushed to it, for
		// example at OK, so redrawing from them undoes later typing or relocating.
		if (bomViewer != null) {
			isBoxVisible = bomViewer.isBoundingBoxVisible();
			if (isBoxVisible) {
				apprSetBox = bomViewer.getAppearanceSetBox();
				isBoxMod = bomViewer.isBoundingBoxModified();
				reDrawApprBoxSet();
			}

			deactivateDialog(!isBoxVisible);
		} else {
			deactivateDialog(false);
		}

		setVisible(false);
		applyCurrentState();

		// A search accepted earlier stays active after Cancel.
		if (isSpatialQuery()) {
			isSpatialSearch = true;
		}

		// resetState is cleared even if OK was never pressed, so the getters then work from the
		// restored fields.
		resetState = false;
	}

	/**
	 * The handler is built once but added on every call. initBOMViewer calls this only when it
	 * first finds a viewer.
	 */
	private void registerViewerSelectionHandler() {
		if (objectsSelectedHandler == null) {
			objectsSelectedHandler = new ObjectsSelectedListener() {
				public void objectsSelected(ObjectsSelectedEvent selectedEvent, String[] selectionPaths) {
					boolean isSelected = false;
					if ((selectionPaths != null) && (selectionPaths.length != 0)) {
						isSelected = true;
					}

					// Relocate needs 3D box mode and at least one selection path from the viewer.
					relocateButton.setEnabled(isBoundingBoxCriteria() && isSelected);
				}
			};
		}

		bomViewer.getJtViewer().addListener(JTViewer.ListenerType.ObjectsSelectedListener, objectsSelectedHandler);
	}

	/**
	 * Detaches the JT viewer handler. Failures are only logged.
	 */
	public void removeViewerSelectionHandler() {
		try {
			if ((objectsSelectedHandler != null) && (bomViewer != null) && (bomViewer.getJtViewer() != null)) {
				bomViewer.getJtViewer().removeListener(JTViewer.ListenerType.ObjectsSelectedListener,
						objectsSelectedHandler);
			}
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Builds a parameter only for proximity searches; 3D box mode returns null. The distance is
	 * passed together with the preference or assembly units. The targets come from getTargetLines,
	 * which is null after a reset until OK or Cancel.
	 */
	public ISearchParameter getSearchParameter() {
		ISearchParameter searchParam = null;

		double uom = RDVUtilities.getInstance().getPreferenceBasedUOM();
		if (uom == 0.0) {
			uom = bomTreeTable.getAssemblyUnits();
		}

		if (isBoundingBoxCriteria()) {
			// Bounding box searches provide no search parameter
		} else {
			searchParam = new ProximitySearchParameter();

			((ProximitySearchParameter) searchParam).setSelectedTargetBOMLines(getTargetLines());
			((ProximitySearchParameter) searchParam).setDistance(getProximityDistance(), uom);
			((ProximitySearchParameter) searchParam).setTruShape(isTrushapeFilterEnabled());
		}

		return searchParam;
	}

	/**
	 * Replays a proximity parameter. It selects proximity, converts the distance back for display,
	 * queues the showing of the target lines, restores the true-shape choice, and applies
	 * everything as if OK were pressed. Box parameters are accepted without effect, and any other
	 * type throws.
	 */
	public void setSearchParameter(ISearchParameter param) throws Exception {
		if (param instanceof BBoxSearchParameter) {
			// Bounding box parameters are accepted but not applied
		} else if (param instanceof ProximitySearchParameter) {
			ProximitySearchParameter pSParam = (ProximitySearchParameter) param;
			proximityButton.setSelected(true);
			setProximityDistance(pSParam.getDistance());
			TCComponentBOMLine[] targets = ((ProximitySearchParameter) param).getSelectedTargetBOMLines();
			updateSelectedBOMLines(targets);
			if (trueShapeFilterToggle != null) {
				trueShapeFilterToggle.setSelected(pSParam.isTruShape());
			}
			// okButtonPressed validates the converted distance and, if it is valid, hides the
			// dialog and publishes the summary.
			okButtonPressed();
		} else {
			throw new Exception("Invalid type of parameter passed to set");
		}
	}

	/**
	 * Matches exactly the two types that setSearchParameter accepts without throwing.
	 */
	public static boolean understandsSearchParameter(ISearchParameter param) {
		if ((param instanceof BBoxSearchParameter) || (param instanceof ProximitySearchParameter)) {
			return true;
		}

		return false;
	}

	/**
	 * Inverse of getProximityDistance, with the same unit lookup and the same fallback to 1. A
	 * distance of 5 with millimetre scale 0.001 shows as '5000.0'.
	 */
	private void setProximityDistance(double distance) {
		unitsScale = rdvUtil.getPreferenceBasedUOM();
		if (unitsScale == 0.0d) {
			unitsScale = bomTreeTable.getAssemblyUnits();
		}
		if (unitsScale <= 0.0d) {
			unitsScale = 1.0d;
		}

		proximityTextField.setText(String.valueOf(distance / unitsScale));
	}

	/**
	 * Queues showBOMLines as a session operation instead of running it directly. Its errors are
	 * only logged.
	 */
	private void updateSelectedBOMLines(TCComponentBOMLine[] selection) {

		final TCComponentBOMLine[] selectedTargetBOMLines = selection;
		final Set<BOMLineNode> loadedNodes = new HashSet<BOMLineNode>();

		AbstractAIFOperation op = new AbstractAIFOperation(
				PSESearchResultPanel.registry.getString("Visualizing_PSE_Search_Results_msg")) {
			@Override
			public void executeOperation() {

				try {
					showBOMLines(selectedTargetBOMLines, loadedNodes);
				} catch (Exception e) {
					logger.error(e.getLocalizedMessage(), e);
				}
			}
		};
		bomTreeTable.getSession().queueOperationLater(op);

	}

	/**
	 * Makes the given target lines visible in this tree and viewer. It preloads the configured
	 * BOMLine columns under a temporary property policy and finds the matching lines in this
	 * tree's BOM window. It passes the pack masters on their paths to packOrUnpack, expands the
	 * tree to the lines, then later scrolls to each node and shows it in the viewer.
	 */
	private void showBOMLines(InterfaceAIFComponent[] selectedTargetBOMLines, Set<BOMLineNode> loadedNodes)
			throws Exception {

		InterfaceAIFComponent[] selectedComponents = selectedTargetBOMLines;
		// An empty selection returns before any policy is set or restored.
		if (selectedComponents.length == 0) {
			return;
		}

		try {

			List top = new ArrayList(selectedComponents.length);
			List root = new ArrayList(selectedComponents.length);
			ArrayList packed = new ArrayList();
			for (InterfaceAIFComponent component : selectedComponents) {
				top.add((TCComponent) component);
			}
			String[] columnsToPreLoad = RDVUtilities.getInstance().getPreferenceStringArray(
					"PortalPSEColumnsShownPref");
			String MODEL_TYPE_BOMLine = "BOMLine.";
			int props = columnsToPreLoad.length;
			// Preference entries may carry a 'BOMLine.' prefix, which is stripped; entries without
			// it are used as they are.
			for (int i = 0; i < props; i++) {
				if (!columnsToPreLoad[i].startsWith(MODEL_TYPE_BOMLine)) {
					continue;
				}
				columnsToPreLoad[i] = columnsToPreLoad[i].substring(MODEL_TYPE_BOMLine.length());
			}

			// The property policy is replaced for this call only and is restored in the finally
			// block, even on failure.
			IPropertyPolicyService propertypolcy = (IPropertyPolicyService) OSGIUtil.getService(
					TcappsPlugin.getDefault(), IPropertyPolicyService.class);
			ObjectPropertyPolicy objectpropertypolicy = new ObjectPropertyPolicy();
			objectpropertypolicy.addType(new PolicyType("BOMLine", columnsToPreLoad));
			objectpropertypolicy.setModifier("withProperties", true);
			propertypolcy.setPropertyPolicy(propertypolcy.createPropertyPolicy(objectpropertypolicy));

			RDVUtilities.getInstance().getParentAndRefreshTheirProperties(top, columnsToPreLoad);

			// Only the first target's window is checked. If it is this tree's window the targets
			// are used directly; otherwise they are matched into this window by their invariant
			// keys.
			if (((TCComponentBOMLine) selectedTargetBOMLines[0]).window() == this.bomTreeTable.getBOMWindow()) {
				for (Iterator localIterator1 = top.iterator(); localIterator1.hasNext();) {
					Object tcComp = localIterator1.next();
					TCComponentBOMLine comp = (TCComponentBOMLine) tcComp;
					root.add(comp);
					// While walking up to the root, each pack master met, or each packed line that
					// has none, is recorded once. Every packed level on the path then reaches
					// packOrUnpack without duplicates.
					while (comp != null) {
						TCComponentBOMLine pack = comp.getPackMaster();
						if ((pack != null) && (!packed.contains(pack))) {
							packed.add(pack);
						} else if ((comp.isPacked()) && (!packed.contains(comp))) {
							packed.add(comp);
						}
						comp = (TCComponentBOMLine) comp.parent();
					}
				}
			} else {
				TCComponentBOMLine[] mLines = new TCComponentBOMLine[selectedTargetBOMLines.length];
				for (int ix = 0; ix < selectedTargetBOMLines.length; ix++) {
					mLines[ix] = ((TCComponentBOMLine) selectedTargetBOMLines[ix]);
				}
				// Lines from another window are matched by key into this window under its revision
				// rule, and only the matched lines become roots.
				String[] occThreadIds = RDVUtilities.getInstance().getInvariantKeys(mLines, false);
				Vector mLinesVector = new Vector();
				Vector fnNodesVector = new Vector();
				Vector mInLinesVector = new Vector();

				RDVUtilities.getInstance().mapSearchResultsToBOMLines(occThreadIds, "Mapping Occ threads to Bomlines",
						this.bomTreeTable.getBOMWindow(), this.bomTreeTable.getBOMWindow().getRevisionRule(),
						mLinesVector, fnNodesVector, mInLinesVector);

				TCComponentBOMLine[] mLines1 = (TCComponentBOMLine[]) mLinesVector
						.toArray(new TCComponentBOMLine[mLinesVector.size()]);
				Collections.addAll(root, mLines1);

				for (Iterator localIterator2 = root.iterator(); localIterator2.hasNext();) {
					Object tcComp = localIterator2.next();
					TCComponentBOMLine comp = (TCComponentBOMLine) tcComp;
					while (comp != null) {
						TCComponentBOMLine pack = comp.getPackMaster();
						if ((pack != null) && (!packed.contains(pack))) {
							packed.add(pack);
						} else if ((comp.isPacked()) && (!packed.contains(comp))) {
							packed.add(comp);
						}
						comp = (TCComponentBOMLine) comp.parent();
					}
				}
			}

			TCComponentBOMLine[] lines = new TCComponentBOMLine[root.size()];
			root.toArray(lines);
			TCComponentBOMLine[] packmasters = (TCComponentBOMLine[]) packed
					.toArray(new TCComponentBOMLine[packed.size()]);

			// All packed lines go to the structure service in one call. Partial errors are
			// reported, and a change event is fired on the first pack master's window.
			if (!packed.isEmpty()) {
				StructureService ss = StructureService.getService(this.bomTreeTable.getSession());
				SoaUtil.handlePartialErrors(ss.packOrUnpack(packmasters, 1), this);
				packmasters[0].window().fireChangeEvent();
			}
			ArrayList otherLines = new ArrayList();
			// Expands the tree to the lines and records the returned nodes in loadedNodes.
			List nodes = this.bomTreeTable.showNodesForLines(lines, otherLines, true, false);
			for (Iterator localIterator3 = nodes.iterator(); localIterator3.hasNext();) {
				Object obj = localIterator3.next();
				loadedNodes.add((BOMLineNode) obj);
			}

			final List nodesCopy = nodes;
			// Later, each node is scrolled into view and shown in the viewer. Null nodes are
			// skipped, and so is the viewer step when the viewer is not showing.
			Utilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					for (Iterator localIterator1 = nodesCopy.iterator(); localIterator1.hasNext();) {
						Object obj = localIterator1.next();
						TreeTableNode node = (TreeTableNode) obj;
						if (node == null) {
							continue;
						}
						SpatialCriteriaDialog.this.bomTreeTable.ensureNodeIsVisible(node);
						BOMLineViewer viewer = (BOMLineViewer) SpatialCriteriaDialog.this.bomTreeTable
								.getViewer();
						if ((viewer == null) || (!viewer.isShowing())) {
							continue;
						}
						viewer.setVisible((BOMLineNode) node, true);
					}

					SpatialCriteriaDialog.this.bomTreeTable.requestFocus();
				}
			});
		} catch (Exception e) {
			// Failures are posted to the user; the policy is still restored below.
			MessageBox.post(e);
		} finally {
			IPropertyPolicyService propertypolcy = (IPropertyPolicyService) OSGIUtil
					.getService(TcappsPlugin.getDefault(), IPropertyPolicyService.class);
			propertypolcy.restorePropertyPolicy();
		}
		// Focus returns to the tree afterwards on every path past the empty check.
		Utilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				SpatialCriteriaDialog.this.bomTreeTable.requestFocus();
			}
		});
	}

	/**************************** Helper Classes***********************************/
	public class CurrentSpatialSearchDialogState {
		/**
		 * Which radio to restore. It is 0 before the first save, in which case applyCurrentState
		 * leaves the radios alone.
		 */
		private int criteria;
		private final static int BoundingBoxCriteria = 1;
		private final static int ProximityCriteria = 2;

		private int coordType;
		/**
		 * x1, y1 and z1 hold the coordinate texts, and x2, y2 and z2 hold the length texts,
		 * exactly as typed.
		 */
		private String x1 = null;
		private String y1 = null;
		private String z1 = null;
		private String x2 = null;
		private String y2 = null;
		private String z2 = null;
		private String distance = null;

		boolean trushapeEnabled = false;

		/**
		 * Copies the raw field texts rather than parsed values, so applyCurrentState puts back
		 * exactly what the user saw.
		 */
		public void saveCurrentState() {

			if (isBoundingBoxCriteria()) {
				criteria = BoundingBoxCriteria;
			} else {
				criteria = ProximityCriteria;
			}

			coordType = getCoordinateType();
			x1 = xCoordTextField.getText();
			y1 = yCoordTextField.getText();
			z1 = zCoordTextField.getText();
			x2 = xLenTextField.getText();
			y2 = yLenTextField.getText();
			z2 = zLenTextField.getText();
			distance = proximityTextField.getText();

			trushapeEnabled = isTrushapeFilterEnabled();
		}

		/**
		 * Setting the combo index fires its listener, which converts the current field values if
		 * the type differs. The fields are then overwritten with the saved texts.
		 */
		public void applyCurrentState() {
			if (criteria == BoundingBoxCriteria) {
				boundingBoxButton.setSelected(true);
			} else if (criteria == ProximityCriteria) {
				proximityButton.setSelected(true);
			}

			coordTypes.setSelectedIndex(coordType);
			xCoordTextField.setText(x1);
			yCoordTextField.setText(y1);
			zCoordTextField.setText(z1);
			xLenTextField.setText(x2);
			yLenTextField.setText(y2);
			zLenTextField.setText(z2);
			proximityTextField.setText(distance);

			if (trueShapeFilterToggle != null) {
				trueShapeFilterToggle.setSelected(trushapeEnabled);
			}

		}
	}

	/**
	 * Enables Relocate when the dialog is in 3D box mode and at least one BOM line selected in the
	 * tree is visible in the viewer. The loop stops at the first visible one.
	 */
	class ViewerSelListener implements ViewerSelectionListener {
		@Override
		public void selectionChanged(ViewSelectionEvent e) {
			logger.debug("selectionChange caught in Spatial Criteria dialog");

			boolean isSelected = false;

			if (bomViewer != null) {
				BOMLineNode[] nodes = (BOMLineNode[]) bomTreeTable.getSelectedBOMLineNodes();

				for (Viewable view : nodes) {
					isSelected = bomViewer.isVisible(view);
					if (isSelected) {
						break;
					}
				}
			}

			relocateButton.setEnabled(isBoundingBoxCriteria() && isSelected);

		}

		@Override
		public void groupSelectionStart() {
		}

		@Override
		public void groupSelectionEnd() {
		}
	}

	/**
	 * Selects the field text when it gains focus and applies a changed value
	 * when it loses focus.
	 */
	private class PendingDeleteFocusListener implements FocusListener {

		@Override
		public void focusGained(FocusEvent focusEvent) {
			// Temporary focus changes, such as another window briefly taking focus, are ignored,
			// so the stored value is not replaced and no validation runs.
			if (focusEvent.isTemporary()) {
				return;
			}
			performTxtFieldFocusGainAction(focusEvent);
		}

		@Override
		public void focusLost(FocusEvent focusEvent) {
			if (focusEvent.isTemporary()) {
				return;
			}
			performTxtFieldFocusLostAction(focusEvent, preValue);
		}

	}

}

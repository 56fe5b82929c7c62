package com.teamcenter.rac.pse.dialogs;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.common.tcviewer.ViewSelectionEvent;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.common.tcviewer.ViewerSelectionListener;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.psebase.common.ViewerSelectionModel;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.vecmath.Matrix3d;
import com.teamcenter.rac.util.vecmath.Matrix4d;
import com.teamcenter.rac.util.vecmath.Vector3d;
import com.ugs.plmvis.components.FaceNormalEvent;
import com.ugs.plmvis.components.FaceNormalListener;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.util.ConfirmationDialog;
import java.awt.event.ActionEvent;
import javax.swing.SwingUtilities;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.psebase.common.AbstractViewableNode;
import com.teamcenter.rac.util.Utilities;
import java.awt.event.FocusEvent;
import com.teamcenter.rac.util.vecmath.AxisAngle4d;
import com.teamcenter.rac.util.vecmath.Vector3f;
import com.teamcenter.rac.util.viewer.CameraPosition;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.text.NumberFormat;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.border.TitledBorder;
import com.teamcenter.rac.util.FilterDocument;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Besides being the dialog, the class implements the operation start/end pair and run to show and
 * hide itself, and closeSignaled to detach from the viewer's selection model. The nested listener
 * classes are inner classes that call straight back into dialog methods, so they all read and
 * write this instance's fields.
 */
public class BOMxformMatrixDialog extends AbstractAIFDialog implements InterfaceAIFOperationListener,
        InterfaceSignalOnClose {
    /**
     * Forwards face-normal picks from the viewer to processFaceNormalPickEvent; any exception is
     * caught and logged here, so a failure inside the dialog does not propagate back into the
     * viewer's pick callback.
     */
    class PickFaceNormalListener implements FaceNormalListener {

        public void facePicked(FaceNormalEvent event) {
            try {
                BOMxformMatrixDialog.this.processFaceNormalPickEvent(event);
            }
            catch (Exception ep) {
                BOMxformMatrixDialog.logger.error(ep.getClass().getName(), ep);
            }
        }

        PickFaceNormalListener()
        {
        }
    }

    /**
     * Reloads the dialog's parts on every selection change of the viewer model it is registered
     * on; the group selection start and end notifications do nothing here.
     */
    class ViewerSelListener implements ViewerSelectionListener {

        @Override
        public void selectionChanged(ViewSelectionEvent evt) {
            BOMxformMatrixDialog.this.checkAndReloadParts();
        }

        @Override
        public void groupSelectionStart() {
        }

        @Override
        public void groupSelectionEnd() {
        }

        ViewerSelListener()
        {
        }
    }

    /**
     * Slider that raises SliderChanging before every change notification, so shouldItRedraw can
     * tell drag updates apart; after construction the flag is cleared again only by
     * slideMouseAdaptor on mouse release.
     */
    private class mySlider extends JSlider {

        public mySlider(int i) {
            super(i);
        }

        @Override
        protected void fireStateChanged() {
            BOMxformMatrixDialog.this.SliderChanging = true;
            super.fireStateChanged();
        }
    }

    /**
     * Runs a tab switch in a fixed order: the old tab's viewer graphics are torn down before the
     * new tab's are set up, so the face-normal line, pick mode or manipulator mode of the tab
     * being left is dropped before the new tab asks for its own; then the new tab's fields are
     * reset and the slider bookkeeping flags cleared.
     */
    class tabChangeListener implements ChangeListener {

        @Override
        public synchronized void stateChanged(ChangeEvent event) {
            // prevTapIndex has to be captured before tapIndex is overwritten, because the exit
            // step needs the tab that is being left.
            BOMxformMatrixDialog.this.prevTapIndex = BOMxformMatrixDialog.this.tapIndex;
            BOMxformMatrixDialog.this.tapIndex = BOMxformMatrixDialog.this.inputTP.getSelectedIndex();
            BOMxformMatrixDialog.this.setupExitViewerExternalGraphicsMode(BOMxformMatrixDialog.this.prevTapIndex);
            BOMxformMatrixDialog.this.setupEnterViewerExternalGraphicsMode();
            BOMxformMatrixDialog.this.updateTapPanelState(BOMxformMatrixDialog.this.isPartSelected,
                    BOMxformMatrixDialog.this.tapIndex);
            BOMxformMatrixDialog.this.resetDialogGVariables();
        }

        tabChangeListener()
        {
        }
    }

    /**
     * Closing the window with its frame control goes through the OK path, so moves made in the
     * dialog are kept rather than reverted as Cancel would do.
     */
    class windowListener extends WindowAdapter {

        @Override
        public void windowClosing(WindowEvent e) {
            BOMxformMatrixDialog.this.performOkButtonAction();
        }

        windowListener()
        {
        }
    }

    private static final Logger logger;
    static {
        logger = Logger.getLogger(BOMxformMatrixDialog.class);
        // The class logger is raised to DEBUG only when debug output is already enabled for it and
        // the Debug switch named after this class is also on.
        if (BOMxformMatrixDialog.logger.isDebugEnabled()
                && Debug.isOn("BOMxformMatrixDialog")) {
            BOMxformMatrixDialog.logger.setLevel(Level.DEBUG);
        }
    }

    /** Constant specifying the explode Dialog type. */
    public static final int EXPLODE_TYPE = 0;
    /** Constant specifying the BOM Editor Dialog type. */
    public static final int BOMEDIT_TYPE = 1;

    /**
     * Text field to store the X-Displacement for the translation.
     */
    protected JTextField dx;

    /**
     * Text field to store the Y-Displacement for the translation.
     */
    protected JTextField dy;

    /**
     * Text field to store the Z-Displacement for the translation.
     */
    protected JTextField dz;

    /**
     * Text field to enter the translation range.
     */
    protected JTextField rangeT;

    /**
     * Combo-box to select whether the translations are done with respect to
     * the absolute axes, the viewer or the part.
     */
    protected JComboBox viewT;

    /**
     * Slider to shift the selected parts along the X-direction.
     */
    protected mySlider slideTx;

    /**
     * Slider to shift the selected parts along the Y-direction.
     */
    protected mySlider slideTy;

    /**
     * Slider to shift the selected parts along the Z-direction.
     */
    protected mySlider slideTz;

    /**
     * Button to shift the selected parts by the displacements given in the
     * X-Displacement, Y-Displacement and Z-Displacement fields.
     */
    protected JButton moveTPBtn;

    /**
     * Text field to store the X-Angle for the rotation.
     */
    protected JTextField angx;

    /**
     * Text field to store the Y-Angle for the rotation.
     */
    protected JTextField angy;

    /**
     * Text field to store the Z-Angle for the rotation.
     */
    protected JTextField angz;

    /**
     * Text field to enter the rotation range.
     */
    protected JTextField rangeR;

    /**
     * Combo-box to select whether the rotations are done with respect to
     * the absolute axes, the viewer or the part.
     */
    protected JComboBox viewR;

    /**
     * Slider to rotate the selected parts about the X-Axis.
     */
    protected mySlider slideRx;

    /**
     * Slider to rotate the selected parts about the Y-Axis.
     */
    protected mySlider slideRy;

    /**
     * Slider to rotate the selected parts about the Z-Axis.
     */
    protected mySlider slideRz;

    /**
     * Text field to store the XYZ Scale factor.
     */
    protected JTextField scalex;

    /**
     * Text field to enter the scale factor range.
     */
    protected JTextField rangeS;

    /**
     * Slider to control the Scale factor of the selected parts.
     */
    protected mySlider slideSx;

    /**
     * Radio button to apply the changes only to the selected parts.
     */
    protected JRadioButton selBtn;

    /**
     * Radio button to apply the changes to all parts.
     */
    protected JRadioButton allBtn;

    /**
     * Button to reset the parts to their original position.
     */
    protected JButton resetBtn;

    /**
     * Combo-box to display the available Source coordinate systems.
     */
    protected JComboBox srcCB;

    /**
     * Combo-box to display the available Target coordinate systems.
     */
    protected JComboBox trgtCB;

    /**
     * Button to edit the existing coordinate system list.
     */
    protected JButton srcEditBtn;

    /**
     * Target-list counterpart of srcEditBtn; performEditButtonAction tells the two apart only by
     * comparing the event source with each button.
     */
    protected JButton trgtEditBtn;

    /**
     * Button to add a new coordinate system to the coordinate system list.
     */
    protected JButton srcAddBtn;

    /**
     * Target-list counterpart of srcAddBtn; it adds a coordinate system named after each selected
     * part to the target lists.
     */
    protected JButton trgtAddBtn;

    /**
     * Button to delete coordinate systems from the coordinate system list.
     */
    protected JButton srcDelBtn;

    /**
     * Removes the selected target entry from trgtCB, trgtCSNames and trgtCSs together, which keeps
     * the three index-aligned.
     */
    protected JButton trgtDelBtn;

    /**
     * Button to save the existing coordinate system list.
     */
    protected JButton srcSaveBtn;

    /**
     * Writes the whole target list to the user preference scope after a confirmation prompt.
     */
    protected JButton trgtSaveBtn;

    /**
     * Combo-box to select the transform matrix.
     */
    protected JComboBox xfrmCB;

    /**
     * Button to edit the existing transform matrix list.
     */
    protected JButton xfrmEditBtn;

    /**
     * Button to add a new transform matrix to the transform matrix list.
     */
    protected JButton xfrmAddBtn;

    /**
     * Button to delete a selected transform matrix from the transform matrix
     * list.
     */
    protected JButton xfrmDelBtn;

    /**
     * Button to apply the selected transform matrix to all the selected parts.
     */
    protected JButton xfrmBtn;

    /**
     * Axis combo-box for the radial motion.
     */
    protected JComboBox axisCB;

    /**
     * Text box to display the distance of the selected part from the axis for
     * the radial motion.
     */
    protected JTextField rDisField;

    /**
     * The range for the radial displacement.
     */
    protected JTextField rangeRM;

    /**
     * The displacement from the axis for the radial motion.
     */
    protected mySlider slideRM;

    /**
     * The centering criteria used for the radial motion: the origin or the
     * group center.
     */
    protected JComboBox cntrCB;

    /**
     * Text box to display the distance along the face normal.
     */
    protected JTextField fDisField;

    /**
     * Text box to store the range value of the face normal distance.
     */
    protected JTextField rangeFN;

    /**
     * The displacement along the picked face-normal requested by the user.
     */
    protected mySlider slideFN;

    /**
     * Toggle button to enable or disable the Face Normal pick mode.
     */
    protected JToggleButton pickBtn;

    /**
     * Toggle that switches the viewer's manipulator mode and enables or disables remmanBtn,
     * rstmanBtn and rstrotBtn according to its own selected state.
     */
    protected JToggleButton enmanBtn;

    /**
     * Adds a manipulator; setManipulatorPaneToDefault enables it only while manipulator mode is on
     * and parts are selected.
     */
    protected JButton addmanBtn;

    /**
     * Removes the viewer's manipulator; enabled together with the enable toggle.
     */
    protected JButton remmanBtn;

    /**
     * Asks the viewer to reset the manipulator position; enabled together with the enable toggle.
     */
    protected JButton rstmanBtn;

    /**
     * Asks the viewer to reset the manipulator's rotation center; enabled together with the enable
     * toggle.
     */
    protected JButton rstrotBtn;

    /**
     * Ok button to apply the changes and close the dialog box.
     */
    protected JButton okBtn;

    /**
     * Cancel button.
     */
    protected JButton cancelBtn;

    /**
     * Undo button.
     */
    protected JButton undoBtn;

    /**
     * Apply button.
     */
    protected JButton applyBtn;

    /**
     * Title used for the multiple text field pop-up dialogs.
     */
    protected String mtpPopupTitle;

    /**
     * Unit labels beside the X, Y and Z translation fields, filled by setUnitStringLabels from the
     * assembly units.
     */
    private JLabel unitTPx, unitTPy, unitTPz;

    /**
     * Unit label beside the radial-move distance field.
     */
    private JLabel unitRMd;

    /**
     * Unit label beside the face-normal distance field.
     */
    private JLabel unitFNd;

    /**
     * Kept as a field, like the scale and manipulator panels, so createDialog can find the tab by
     * component and disable it for the BOM edit type.
     */
    private JPanel inPanelReset;

    /**
     * Scale tab; disabled for the BOM edit dialog type.
     */
    private JPanel inPanelScale;

    /**
     * Manipulator tab; disabled for the BOM edit dialog type.
     */
    private JPanel inPanelMAN;

    /** Main tabbed panel holding all the tabs for the dialog. */
    private JTabbedPane inputTP;

    /**
     * 0 (EXPLODE_TYPE) moves parts only in the viewer; 1 (BOMEDIT_TYPE) also writes transforms to
     * BOM line properties. Much of the class tests this against the literals 0 and 1 rather than
     * the constants, so those values must stay as they are.
     */
    private int dlgType = EXPLODE_TYPE;

    /**
     * Tab left by the last tab change; setupExitViewerExternalGraphicsMode uses it to remove that
     * tab's viewer graphics.
     */
    private int prevTapIndex;

    /**
     * Currently selected tab; most actions branch on it by comparing with the static *_INDEX
     * values.
     */
    private int tapIndex;

    /**
     * Full span of the translation sliders, split evenly around zero: the default 10 gives a
     * slider from -5 to +5.
     */
    private double rngT;

    /**
     * Full span of the rotation sliders in degrees; the default 360 gives -180 to +180.
     */
    private double rngR;

    /**
     * Upper end of the scale slider, whose lower end is MIN_SCALE; updateScalePaneUIValues raises
     * it to the current scale when that is larger.
     */
    private double rngS;

    /**
     * Full span of the radial-move slider, split evenly around zero.
     */
    private double rngRM;

    /**
     * Full span of the face-normal distance slider, split evenly around zero.
     */
    private double rngFN;

    /**
     * Tab positions, looked up by title in createDialog. Being static they are shared by all
     * instances and rewritten by whichever dialog is built last; each registry title must differ,
     * since indexOfTab returns the first matching tab.
     */
    private static int TRAN_INDEX;

    private static int ROTATE_INDEX;

    private static int SCALE_INDEX;

    private static int RESET_INDEX;

    private static int CS_INDEX;

    private static int XFRM_INDEX;

    private static int RM_INDEX;

    private static int MAN_INDEX;

    private static int FN_INDEX;

    /**
     * Viewer whose selection and matrices the dialog works on; replaced by resetBOMLineViewer and
     * getSelectedViewableAndXformMatrices. Many methods return early when it is null.
     */
    private BOMLineViewer bomViewer;

    /**
     * Supplies the preference service used for the coordinate-system and transform lists.
     */
    private TCSession session;

    /**
     * Application that records whether the dialog is showing; checkAndReloadParts does nothing
     * while that state is false.
     */
    private AbstractBOMLineViewerApplication bomApp;

    /**
     * Source of every user-visible string, including the tab titles used to find the tab indexes.
     */
    private Registry reg;

    /**
     * Owner frame for the move-to-point and rename pop-ups.
     */
    private Frame frame;

    /**
     * Current transform of each entry of viewables, same index; this is what
     * setTheBOMXformMatrices sends to the viewer. arrayToMatrix4d and matrix4fToArray convert
     * between this 16-value layout and Matrix4d.
     */
    private double xformMatrices[][];

    /**
     * Snapshot taken by updatePrevxFormMatrices before each step; slider drags and most moves are
     * computed from it, and Undo restores it.
     */
    private double prevMatrices[][];

    /**
     * Matrices as loaded by getCurrentXformMatrices; Cancel in the explode dialog puts these back.
     */
    private double orgMatrices[][];

    /**
     * Parts the dialog acts on: the viewer selection for the explode type, or actualSelectedNodes
     * for the BOM edit type. It starts as an empty array so length checks work before anything is
     * loaded.
     */
    private Viewable viewables[] = new Viewable[0];

    /**
     * Centroid of each viewable, same index, used as the pivot for scaling and part-frame
     * rotation; updatePartCenters refreshes it after moves.
     */
    private Vector3d partCnts[] = new Vector3d[0];

    /**
     * Shared pivot when several parts rotate in the part frame; it is set to the first part's
     * centroid.
     */
    private Vector3d assemCnt;

    /**
     * Created once and registered with each viewer the dialog attaches to; removeExternalGraphics
     * and resetBOMLineViewer detach it again.
     */
    protected PickFaceNormalListener pickFaceNormalListener;

    /**
     * Last picked face normal, mirrored to and from the viewer so it survives a reopen of the
     * dialog; the face-normal move goes along it.
     */
    private Vector3d Normal;

    /**
     * Point on the picked face where the direction line starts.
     */
    private Vector3d Point;

    /**
     * Viewer id of the drawn direction line; 0 means no line is drawn.
     */
    private long dirLine;

    /**
     * Whether the direction line is shown; the face-normal inputs are enabled only while it is
     * true.
     */
    private boolean isNormalVisible;

    /**
     * True until the first slider change of a drag, which then takes the undo snapshot and clears
     * it; mouse release and tab changes set it again.
     */
    private boolean updatePrevMFlag = true;

    /**
     * Whether any viewable is loaded; almost every action returns early when it is false.
     */
    private boolean isPartSelected;

    /**
     * Re-entry guard for SliderListener while one slider change is being applied.
     */
    private boolean isPartMoving = false;

    /**
     * Last reference-frame index of the translation combo, used to ignore action events that do
     * not change it.
     */
    private int prevViewTIndex;

    /**
     * Number of moves made in the explode dialog since the last reset; above zero the view counts
     * as exploded. Each snapshot increments it and Undo decrements it.
     */
    private int explodedCnt;

    /**
     * Scratch matrix shared by the transform loops; each method assigns it from an array before
     * reading it, so it carries nothing between actions.
     */
    private Matrix4d xfmM4f;

    /**
     * Combo labels for the reference frame: VIEW_ABS absolute, 1 viewer, VIEW_PART part.
     */
    private final String viewType[] = new String[3];

    /**
     * Labels for the radial-move base axis, indexed by X_AXIS, Y_AXIS and Z_AXIS.
     */
    private final String axisType[] = new String[3];

    /**
     * Radial-move center labels: index 0 origin, index 1 group center.
     */
    private final String cntrType[] = new String[2];

    /**
     * Static so the explode state outlives a single dialog; the explode constructor clears it, and
     * OK, Cancel and reset push it to the viewer.
     */
    private static boolean isViewExploded;

    /**
     * Static flag set when parts were changed by a manipulator add or before a selection change;
     * Cancel keeps the view exploded when it is set.
     */
    private static boolean isPartsChanged;

    /**
     * One listener shared by all sliders; updateSliderState removes and re-adds it around
     * programmatic slider updates so those updates move no parts.
     */
    private SliderListener sliderListener;

    /**
     * Selection model the viewer selection listener is currently registered on.
     */
    private ViewerSelectionModel vSelModel;

    /**
     * True after Apply saved properties and nothing has been pushed since; setTheBOMXformMatrices
     * clears it. OK then skips saving, and Cancel has to save to roll the properties back.
     */
    private boolean prevApplyFlag = false;

    /**
     * True right after Apply in the BOM edit dialog until the next slider or typed move; it makes
     * Undo restore the pre-apply matrices and write them to the properties.
     */
    private boolean interimApplyFlag = false;

    /**
     * Set whenever matrices are pushed to the viewer; OK and Apply save properties only when it is
     * true.
     */
    private boolean hasPartMoved = false;

    /**
     * Lines the user selected for BOM edit; their properties are written and they are reselected
     * when the dialog closes.
     */
    private Viewable selectedBOMEditLines[];

    /**
     * Nodes whose transforms are edited in BOM edit; userVsActualTbl maps each selected line to
     * one of these.
     */
    private Viewable actualSelectedNodes[];

    /**
     * Matrices before the latest step, used by Undo after an interim Apply.
     */
    private double prevBOMEditMatrices[][];

    /**
     * Matrices that Cancel returns to in the BOM edit dialog; Apply moves this baseline forward to
     * the applied state.
     */
    private double origBOMEditMatrices[][];

    /**
     * Maps each selected BOM line to the node whose transform it uses.
     */
    private Map<BOMLineNode, Object> userVsActualTbl;

    /**
     * Source coordinate-system names, index-aligned with srcCSs and with the srcCB items. Static,
     * and rebuilt from preferences by every constructor.
     */
    private static List srcCSNames;

    /**
     * Target counterpart of srcCSNames, with the same alignment rule against trgtCSs and trgtCB.
     */
    private static List trgtCSNames;

    private static List srcCSs;

    private static List trgtCSs;

    /**
     * Display names of all transform matrices, site and group entries first and user entries from
     * uXfrmIndex on; aligned with xfrmLSs and the xfrmCB items. Loaded only while still null, so
     * once per runtime.
     */
    private static List xfrmNames;

    private static List xfrmLSs;

    /**
     * User-scope transform names without a suffix; entry k matches xfrmNames entry uXfrmIndex + k.
     * This is the list written back to preferences.
     */
    private static List uXfrmNames;

    /**
     * Matrices for uXfrmNames; setTransformList puts the same Matrix4d object into this list and
     * into xfrmLSs.
     */
    private static List uXfrmLSs;

    /**
     * Number of site and group transforms at the head of xfrmNames; entries below this index
     * cannot be renamed or deleted.
     */
    private static int uXfrmIndex = 0;

    /**
     * Name given to a loaded matrix whose rotation part is not orthogonal, after it has been
     * replaced by identity.
     */
    private String STANDARD_CS_NAME;

    /**
     * Slider ticks per unit for translate, rotate, scale, radial and face-normal, indexed by
     * findScaleIndexFromTapIndex; 100 gives a resolution of 0.01, so the value 2.5 becomes tick
     * 250.
     */
    protected static double CONV_F[] = { 100.0, 100.0, 100.0, 100.0, 100.0 };

    /**
     * Starting slider spans: index 0 for translation, radial and face-normal moves, index 1 for
     * rotation in degrees, index 2 for the upper scale limit.
     */
    protected static double DEFAULT_RANGE[] = { 10.0, 360.0, 5.0, 10.0 };

    /**
     * Maximum number of fraction digits shown in the numeric fields.
     */
    protected static int DISPLAY_DIG = 3;

    /**
     * Lower end of the scale slider, so the slider itself cannot choose a scale of zero.
     */
    protected static double MIN_SCALE = 0.01;

    /**
     * Property written with the absolute transform when isXformFixNeeded is false;
     * saveCurrentXformMatrixToTCProperties writes the same name as a literal.
     */
    private final static String PRO_XFORM_NAME = "bl_plmxml_abs_xform";

    /**
     * Property written instead when the viewer's isXformFixNeeded is true.
     */
    private final static String PRO_LEGACY_XFORM_NAME = "bl_abs_xform_matrix";

    private final static String ZERO = "0.0";

    /**
     * The same 5e-10 tolerance that the direction, radial and clipping checks write out as
     * literals.
     */
    static final double EPS = 5E-10;

    /**
     * Preference key for the list of user transform names; each name in that list is itself the
     * key for the matrix's 16 values.
     */
    private static final String XFRM_LIST_NAMES = "xfrmListNames";

    /**
     * Preference key for the source coordinate-system name list, stored the same way.
     */
    private static final String SRC_LIST_NAMES = "srcListNames";

    /**
     * Preference key for the target coordinate-system name list, stored the same way.
     */
    private static final String TRGT_LIST_NAMES = "trgtListNames";

    private String unitString = "";

    private final static int X_AXIS = 0;

    private final static int Y_AXIS = 1;

    private final static int Z_AXIS = 2;

    private final static int VIEW_ABS = 0;

    private final static int VIEW_PART = 2;

    /**
     * Set by mySlider on every slider change and cleared on mouse release; while set,
     * shouldItRedraw lets only every fourth slider rotation update redraw.
     */
    private boolean SliderChanging;

    /**
     * Counter for that redraw throttle, reset to 0 each time a redraw is let through.
     */
    private int SliderFilterCnt;

    private final static int SLIDER_MAX_CNT = 2;

    /**
     * Value the active field held before the current edit or drag; typed values and slider
     * positions are applied relative to it.
     */
    private double preValue = 0.;

    /**
     * Field text to put back on Undo.
     */
    private double undoTxtVal = 0.;

    /**
     * Field that undoTxtVal belongs to; when it is null, Undo writes into curField.
     */
    private JTextField undoField;

    /**
     * Field most recently focused or written; fallback target for Undo.
     */
    private JTextField curField;

    /**
     * Cached manipulator state; it is re-read from the viewer after each change rather than
     * assumed.
     */
    private boolean manipulatorMode = false;

    /**
     * True when a viewer has been set that does not yet have pickFaceNormalListener registered;
     * initializeDialog registers it and clears the flag.
     */
    private boolean isViewerChanged;

    /**
     * Registered on the viewer's first selection model so selection changes reload the dialog.
     */
    protected ViewerSelListener viewerSelListener;

    /**
     * Creates a non-modal "BOM Transformation Dialog".
     * @param bomApp
     *            the current BOM Application
     * @param frame
     *            the parent frame
     * @param bomViewer
     *            the current BOMLine Viewer
     * @param session
     *            the current TC Session
     * @param dlgType
     *            Dialog type.
     */
    public BOMxformMatrixDialog(AbstractBOMLineViewerApplication bomApp, Frame frame, BOMLineViewer bomViewer,
            TCSession session, int dlgType) {
        // The order below matters: reg must exist before the preference lists load, the lists must
        // be loaded before createDialog fills the combo boxes, and createDialog must build the
        // unit labels before initializeDialog writes their text.
        super(frame);

        this.dlgType = dlgType;
        this.bomApp = bomApp;
        this.frame = frame;
        this.session = session;
        this.bomViewer = bomViewer;

        // Marks the viewer as still needing the face-normal listener; initializeDialog clears this
        // once it registers it.
        this.isViewerChanged = true;

        Normal = new Vector3d();
        Point = new Vector3d();
        setModal(false);

        xfmM4f = new Matrix4d();
        // A new explode dialog starts from an unexploded state, clearing the static flags an
        // earlier instance may have left set.
        if (this.dlgType == BOMxformMatrixDialog.EXPLODE_TYPE) {
            BOMxformMatrixDialog.isViewExploded = false;
            BOMxformMatrixDialog.isPartsChanged = false;
            this.explodedCnt = 0;
        }

        reg = Registry.getRegistry(this);
        // Coordinate systems are rebuilt on every construction, whereas the transform lists below
        // are loaded only while their static list is still null.
        getInitialCoordinateSystems();
        if (BOMxformMatrixDialog.xfrmNames == null)
            getInitialTranformList();

        createDialog();
        initializeDialog(bomViewer);
        addWindowListener(new windowListener());
        pack();

        // Created only after createDialog has built the sliders. createSlider passed the
        // still-null field, which Swing's listener list ignores, so each slider receives this
        // listener when updateSliderState later re-adds it.
        this.sliderListener = new SliderListener();
        this.viewerSelListener = new ViewerSelListener();
        // Registers viewerSelListener, which must exist by now; bomViewer already equals the
        // argument, so no old model is detached.
        this.setViewerSelectionModel(bomViewer);
    }

    public boolean isDisplayedViewExploded() {
        return BOMxformMatrixDialog.isViewExploded;
    }

    /**
     * Removes everything the dialog added to the viewer. The line removal and manipulator clearing
     * may throw; the finally block still turns off manipulator and pick modes, pushes the
     * face-normal state to the viewer and detaches the pick listener, even when the catch returns
     * early.
     */
    public void removeExternalGraphics() {

        try {
            dirLine = removeDirectionLines(dirLine);
            // Tells the viewer the line id is now 0 so it does not keep a stale id.
            setViewerFaceNormalVariables(bomViewer, 2);
            manipulatorMode = bomViewer.getManipulatorMode();
            // Manipulators are cleared here only for the explode dialog; the BOM edit type has the
            // manipulator tab disabled.
            if (manipulatorMode && (dlgType == BOMxformMatrixDialog.EXPLODE_TYPE)) {
                clearAllManipulators();
            }

        } catch (Exception localException) {
            BOMxformMatrixDialog.logger.error(localException.getClass().getName(), localException);
            return;
        } finally {
            turnOffManipulatorMode();
            turnOffPickFaceMode();
            // Item 0 pushes normal, point, line id and visibility together, which initializeDialog
            // reads back when the dialog is reopened.
            setViewerFaceNormalVariables(bomViewer, 0);

            if (this.pickFaceNormalListener != null) {
                this.bomViewer.removeFaceNormalListener(pickFaceNormalListener);
            }
        }
    }

    public void setDisplayedViewExplodedState(boolean isViewExploded) {
        BOMxformMatrixDialog.isViewExploded = isViewExploded;
    }

    public void setViewerPartsChangedState(boolean isPartsChanged) {
        BOMxformMatrixDialog.isPartsChanged = isPartsChanged;
    }

    /**
     * Initializes the dialog for the given BOM edit selection and keeps the
     * original matrices of the selected nodes.
     * @param bomViewer
     *            the current BOMLine Viewer
     */
    public void initializeDialog(BOMLineViewer bomViewer, Viewable[] selectedBOMEditLines,
            Viewable[] actualSelectedNodes, Map<BOMLineNode, Object> userVsActualTbl) {
        // These fields must be set before the one-argument initializeDialog, because
        // getSelectedViewableAndXformMatrices takes actualSelectedNodes as the viewables whenever
        // they are non-null and the type is not explode.
        this.selectedBOMEditLines = selectedBOMEditLines;
        this.actualSelectedNodes = actualSelectedNodes;
        this.userVsActualTbl = userVsActualTbl;

        initializeDialog(bomViewer);

        // actualSelectedNodes must be non-null here, as its length is read directly; with no nodes
        // there is no Cancel baseline to keep.
        if (this.actualSelectedNodes.length == 0) {
            return;
        }

        // Sized from viewables, which for the BOM edit type are these same nodes, so the lengths
        // agree. The baseline shares arrays with xformMatrices, which holds because transform
        // steps replace those arrays rather than writing into them.
        origBOMEditMatrices = new double[viewables.length][];
        for (int ii = 0; ii < actualSelectedNodes.length; ii++) {
            origBOMEditMatrices[ii] = xformMatrices[ii];
        }
    }

    /**
     * Generates a "BOM Transformation Dialog".
     */
    protected void createDialog() {
        // Labels are filled through the index constants so the combo indexes match what the rest
        // of the class reads back from getSelectedIndex.
        viewType[VIEW_ABS] = reg.getString("bomxformMatrix.abs");
        viewType[1] = reg.getString("bomxformMatrix.view");
        viewType[VIEW_PART] = reg.getString("bomxformMatrix.part");
        axisType[X_AXIS] = reg.getString("bomxformMatrix.x");
        axisType[Y_AXIS] = reg.getString("bomxformMatrix.y");
        axisType[Z_AXIS] = reg.getString("bomxformMatrix.z");
        cntrType[0] = reg.getString("bomxformMatrix.origin");
        cntrType[1] = reg.getString("bomxformMatrix.group_cntr");
        mtpPopupTitle = reg.getString("bomxformMatrix.MTP_popup_title");
        if (dlgType == BOMxformMatrixDialog.BOMEDIT_TYPE) {
            setTitle(reg.getString("bomxformMatrix.title_bomedit"));
        } else if (dlgType == BOMxformMatrixDialog.EXPLODE_TYPE) {
            setTitle(reg.getString("bomxformMatrix.title_explode"));
        } else {
            setTitle(reg.getString("bomxformMatrix.title"));
        }

        getContentPane().setLayout(new BorderLayout());

        inputTP = new JTabbedPane();
        getContentPane().add(inputTP, "North");

        // Tabs are added in this order, but the class looks their positions up by title below
        // instead of assuming them.
        JPanel inPanelT = createTranslatePanel();
        inputTP.add(inPanelT, reg.getString("bomxformMatrix.translation"));
        JPanel inPanelR = createRotationPanel();
        inputTP.add(inPanelR, reg.getString("bomxformMatrix.rotation"));
        JPanel inPanelX = createTransformPanel();
        inputTP.add(inPanelX, reg.getString("bomxformMatrix.xform"));
        JPanel inPanelCS = createCSMapperPanel();
        inputTP.add(inPanelCS, reg.getString("bomxformMatrix.cs_mapper"));
        JPanel inPanelRM = createRadialMovePanel();
        inputTP.add(inPanelRM, reg.getString("bomxformMatrix.radial_move"));
        JPanel inPanelFN = createFaceNormalPanel();
        inputTP.add(inPanelFN, reg.getString("bomxformMatrix.relative"));
        inPanelMAN = createManipulatorPanel();
        inputTP.add(inPanelMAN, reg.getString("bomxformMatrix.manipulator"));
        inPanelScale = createScalePanel();
        inputTP.add(inPanelScale, reg.getString("bomxformMatrix.scale"));
        inPanelReset = createResetPanel();
        inputTP.add(inPanelReset, reg.getString("bomxformMatrix.reset"));

        JPanel mainPanel = new JPanel(new BorderLayout());
        Separator jSeparator = new Separator();
        mainPanel.add(jSeparator, "Center");
        getContentPane().add(mainPanel, "Center");

        JPanel buttonPanel = createButtonPanel();
        getContentPane().add(buttonPanel, "South");

        // These static indexes are rewritten by every dialog that is built; they use the same
        // registry keys as the tab titles added above.
        TRAN_INDEX = inputTP.indexOfTab(reg.getString("bomxformMatrix.translation"));
        ROTATE_INDEX = inputTP.indexOfTab(reg.getString("bomxformMatrix.rotation"));
        SCALE_INDEX = inputTP.indexOfTab(reg.getString("bomxformMatrix.scale"));
        RESET_INDEX = inputTP.indexOfTab(reg.getString("bomxformMatrix.reset"));
        CS_INDEX = inputTP.indexOfTab(reg.getString("bomxformMatrix.cs_mapper"));
        XFRM_INDEX = inputTP.indexOfTab(reg.getString("bomxformMatrix.xform"));
        RM_INDEX = inputTP.indexOfTab(reg.getString("bomxformMatrix.radial_move"));
        FN_INDEX = inputTP.indexOfTab(reg.getString("bomxformMatrix.relative"));
        MAN_INDEX = inputTP.indexOfTab(reg.getString("bomxformMatrix.manipulator"));
        // Starts on the translation tab; prevTapIndex equals it so the first tab change has a
        // valid tab to leave.
        tapIndex = TRAN_INDEX;
        prevTapIndex = tapIndex;
        inputTP.setSelectedIndex(tapIndex);
        // Added after the initial selection, so setting it does not run the tab-change handling
        // during construction.
        inputTP.addChangeListener(new tabChangeListener());
        // The BOM edit dialog cannot scale, reset or use manipulators; those tabs stay visible but
        // disabled.
        if (dlgType == BOMxformMatrixDialog.BOMEDIT_TYPE) {
            inputTP.setEnabledAt(inputTP.indexOfComponent(inPanelScale), false);
            inputTP.setEnabledAt(inputTP.indexOfComponent(inPanelReset), false);
            inputTP.setEnabledAt(inputTP.indexOfComponent(inPanelMAN), false);
        }
        SliderChanging = false;
        SliderFilterCnt = 0;

    }

    /** Defines the unit string labels */
    private void setUnitStringLabels() {
        // assembly units are given in metres per unit
        double bu = bomViewer.getAssemblyUnits();
        // Exact comparison of metres per unit: 0.0254 shows the inch label, 0.001 the millimetre
        // label, and any other value, such as 1.0, leaves the labels blank.
        if (bu == 0.0254) {
            unitString = reg.getString("bomxformMatrix.inch");
        } else if (bu == 0.001) {
            unitString = reg.getString("bomxformMatrix.millimetre");
        } else {
            unitString = "";
        }
        unitTPx.setText(unitString);
        unitTPy.setText(unitString);
        unitTPz.setText(unitString);
        unitRMd.setText(unitString);
        unitFNd.setText(unitString);
    }

    /**
     * Transforms all selected parts by the selected transform matrix.
     */
    private void performTransformMatrixAction() {
        // The combo index goes straight into xfrmLSs, so xfrmCB must keep its items in the same
        // order as xfrmNames and xfrmLSs.
        int index = xfrmCB.getSelectedIndex();

        /* Create a warning message if we have no transforms */
        if (index < 0) {
            MessageBox.post(reg.getString("bomxformMatrix.no_Transform"), reg.getString("bomxformMatrix.WARNING"),
                    MessageBox.WARNING);
            return;
        }
        // Snapshot for Undo before any matrix changes.
        updatePrevxFormMatrices();
        Matrix4d xfrm = (Matrix4d) xfrmLSs.get(index);
        // Each part's matrix is replaced outright by the chosen one, so every selected part ends
        // up with that placement; it is then rescaled with p2v false, the inverse of the p2v true
        // scaling setTransformList applied when storing the entry.
        for (int i = 0; i < viewables.length; i++) {
            xfmM4f = arrayToMatrix4d(xformMatrices[i]);
            transformPartToTargetSystem(xfrm, xfmM4f);
            reScaleMatrix4d(viewables[i], xfmM4f, false);
            xformMatrices[i] = matrix4fToArray(xfmM4f);
        }
        setTheBOMXformMatrices();
        // The centroids moved with the parts and are refreshed for later pivots.
        updatePartCenters();
    }

    /**
     * Transfers all selected parts from the Source coordinate system to the
     * Target coordinate system.
     */
    private void performCoordinateSystemTransfer() {
        // Both a source and a target must be chosen; a missing one posts its own warning and
        // nothing moves.
        int src = srcCB.getSelectedIndex();

        if (src < 0) {
            MessageBox.post(reg.getString("bomxformMatrix.no_src_cs"), reg.getString("bomxformMatrix.WARNING"),
                    MessageBox.WARNING);
            return;
        }
        int trgt = trgtCB.getSelectedIndex();
        if (trgt < 0) {
            MessageBox.post(reg.getString("bomxformMatrix.no_trgt_cs"), reg.getString("bomxformMatrix.WARNING"),
                    MessageBox.WARNING);
            return;
        }
        updatePrevxFormMatrices();

        Matrix4d srcM4f = (Matrix4d) srcCSs.get(src);
        Matrix4d trgtM4f = (Matrix4d) trgtCSs.get(trgt);

        // The same source and target pair is applied to every selected part.
        for (int i = 0; i < viewables.length; i++) {

            xfmM4f = arrayToMatrix4d(xformMatrices[i]);
            transferCoordinateSystem(srcM4f, trgtM4f, xfmM4f);

            xformMatrices[i] = matrix4fToArray(xfmM4f);
        }

        setTheBOMXformMatrices();
        updatePartCenters();
    }

    /**
     * Copies xform into matrix, discarding the part's previous placement and scale.
     */
    private void transformPartToTargetSystem(Matrix4d xform, Matrix4d matrix) {
        matrix.set(xform);
    }

    // moves the matrix from the "from" coordinate system into the "to" coordinate system
    private void transferCoordinateSystem(Matrix4d from, Matrix4d to, Matrix4d matrix) {
        // Rotation becomes R times inverse(R1) times R2; translation becomes t minus (t2 minus
        // t1), an offset independent of the rotations. With identity rotations, from at (10,0,0),
        // to at (0,5,0) and the part at (1,1,1), the result is (1,1,1) minus (-10,5,0), that is
        // (11,-4,1).
        Matrix3d rot1 = new Matrix3d();
        from.get(rot1);
        Vector3d trans1 = new Vector3d();
        from.get(trans1);
        rot1.invert();
        Matrix3d rot2 = new Matrix3d();
        to.get(rot2);
        Vector3d trans2 = new Vector3d();
        to.get(trans2);

        Matrix3d temp1 = new Matrix3d();
        matrix.get(temp1);
        temp1.mul(temp1, rot1);
        temp1.mul(temp1, rot2);

        Vector3d temp2 = new Vector3d();
        matrix.get(temp2);
        Vector3d temp3 = new Vector3d();
        temp3.sub(trans2, trans1);
        Vector3d temp4 = new Vector3d();
        temp4.sub(temp2, temp3);

        // Starting from identity gives a clean bottom row before the rotation and translation are
        // written back.
        matrix.setIdentity();
        matrix.setRotationScale(temp1);
        matrix.setTranslation(temp4);
    }

    /**
     * Fresh static lists are created, so unsaved source or target entries from an earlier dialog
     * are dropped when a new dialog is built.
     */
    private void getInitialCoordinateSystems() {
        srcCSs = new ArrayList(0);
        trgtCSs = new ArrayList(0);

        srcCSNames = new ArrayList(0);
        trgtCSNames = new ArrayList(0);

        // Must be set before loading, because addMatrix4dAndNameToList uses it for rejected
        // matrices.
        STANDARD_CS_NAME = reg.getString("bomxformMatrix.std_cs_name");

        getListFromPreference(SRC_LIST_NAMES, srcCSNames, srcCSs);
        getListFromPreference(TRGT_LIST_NAMES, trgtCSNames, trgtCSs);
    }

    /**
     * Loads all scopes into xfrmNames, whose returned count of site and group entries becomes
     * uXfrmIndex, then loads the user scope alone into the unsuffixed user lists; user entry k
     * therefore sits at xfrmNames index uXfrmIndex + k.
     */
    private void getInitialTranformList() {
        xfrmLSs = new ArrayList(0);
        xfrmNames = new ArrayList(0);
        uXfrmLSs = new ArrayList(0);
        uXfrmNames = new ArrayList(0);

        uXfrmIndex = getListFromPreference(XFRM_LIST_NAMES, xfrmNames, xfrmLSs);
        getUserPreferenceList(XFRM_LIST_NAMES, uXfrmNames, uXfrmLSs);
    }

    /**
     * A matrix whose upper 3x3 is not orthogonal is still added, but reset to identity and listed
     * under STANDARD_CS_NAME, so each stored key still yields one entry and the indexes stay
     * aligned.
     */
    private void addMatrix4dAndNameToList(Matrix4d matrix, String name, List names, List values) {
        if (matrix.isUpperMatrixOrthogonal()) {
            names.add(name);
            values.add(matrix);
        } else {
            matrix.setIdentity();
            names.add(STANDARD_CS_NAME);
            values.add(matrix);
        }

    }

    /*
     * **************************************************** UI Actions Methods (UI CALLBACK Methods and Operations)
     * *************************************************
     */

    private void performSaveListButtonAction(ActionEvent paramActionEvent) {
        // An answer of 1 is treated as declining, the same convention performResetButtonAction
        // uses.
        reg = Registry.getRegistry(this);
        if (ConfirmationDialog.post(reg.getString("bomxformMatrix.Confirm_Title"),
                reg.getString("bomxformMatrix.Confirm_SAVE_MSG"), false) != 1) {
            JButton str = (JButton) paramActionEvent.getSource();
            // Dispatches on the source button. The source and target lists are written with their
            // display names, scope suffixes included, since those are the strings the lists hold.
            if (str == xfrmBtn) {
                setListToPreference("xfrmListNames", xfrmNames, xfrmLSs);
            } else if (str == srcSaveBtn) {
                setListToPreference("srcListNames", srcCSNames, srcCSs);
            } else if (str == trgtSaveBtn) {
                setListToPreference("trgtListNames", trgtCSNames, trgtCSs);
            }
        } else {
            return;
        }
    }

    /**
     * Removes one entry; the combo box, name list and matrix list are shrunk together so their
     * indexes stay aligned.
     */
    private void performDeleteSelectedButtonAction(ActionEvent paramActionEvent) {
        int selIndex;
        reg = Registry.getRegistry(this);
        JButton srcObject = (JButton) paramActionEvent.getSource();
        if (srcObject == xfrmDelBtn) {
            int uXfrmSelIndex;
            selIndex = xfrmCB.getSelectedIndex();
            if (selIndex < 0)
                return;
            // Site and group transforms sit below uXfrmIndex and are refused. For a user entry the
            // index is shifted, e.g. uXfrmIndex 3 and selection 5 give user index 2.
            if (selIndex < uXfrmIndex) {
                MessageBox.post(reg.getString("bomxformMatrix.not_delete"),
                        reg.getString("bomxformMatrix.WARNING"), MessageBox.WARNING);
                return;
            } else {
                uXfrmSelIndex = selIndex - uXfrmIndex;
            }
            // Transform deletions are written to preferences at once, whereas source and target
            // deletions stay in memory until Save.
            uXfrmNames.remove(uXfrmSelIndex);
            uXfrmLSs.remove(uXfrmSelIndex);
            // remove/replace the map
            setListToPreference("xfrmListNames", uXfrmNames, uXfrmLSs);
            xfrmNames.remove(selIndex);
            xfrmLSs.remove(selIndex);
            xfrmCB.removeItemAt(selIndex);
            xfrmCB.repaint();
            // Edit and Delete stay enabled only while user transforms remain.
            xfrmDelBtn.setEnabled(uXfrmNames.size() > 0);
            xfrmEditBtn.setEnabled(uXfrmNames.size() > 0);
        } else if (srcObject == srcDelBtn) {
            selIndex = srcCB.getSelectedIndex();
            if (selIndex < 0)
                return;
            srcCB.removeItemAt(selIndex);
            srcCSNames.remove(selIndex);
            srcCSs.remove(selIndex);
            srcCB.repaint();
            srcDelBtn.setEnabled(srcCSs.size() > 0);
            srcSaveBtn.setEnabled(srcCSs.size() > 0);
            srcEditBtn.setEnabled(srcCSs.size() > 0);
        } else if (srcObject == trgtDelBtn) {
            selIndex = trgtCB.getSelectedIndex();
            if (selIndex < 0)
                return;
            trgtCB.removeItemAt(selIndex);
            trgtCSNames.remove(selIndex);
            trgtCSs.remove(selIndex);
            trgtCB.repaint();
            trgtDelBtn.setEnabled(trgtCSs.size() > 0);
            trgtSaveBtn.setEnabled(trgtCSs.size() > 0);
            trgtEditBtn.setEnabled(trgtCSs.size() > 0);
        }
    }

    /**
     * Clears the user-scope list stored under pName: first each named matrix entry, then the list
     * key itself. A preference error posts one warning, and entries removed before it stay
     * removed.
     */
    private void removeAllCSXfrmPreference(String pName) {
        String subNames[] = null;
        String tName = pName;
        try {
            TCPreferenceService prefService = session.getPreferenceService();
            subNames = prefService.getStringArray(1, tName);
            for (String element : subNames) {
                prefService.removeEntry(1, element);
            }
            prefService.removeEntry(1, tName);
        } catch (TCException e) {
            MessageBox.post(reg.getString("bomxformMatrix.preference_error"),
                    reg.getString("bomxformMatrix.WARNING"), MessageBox.WARNING);
        }
    }

    /**
     * Replaces the user preference list of names and stores each matrix under its name.
     */
    private void setListToPreference(String paprefName, List names, List ls) {
        // Old entries are removed first, so names dropped from the list lose their matrix entries
        // too; an empty list therefore just clears the preference.
        String prefName = paprefName;

        String values[] = null;

        Matrix4d m = null;
        String nms[] = null;

        try {
            TCPreferenceService prefService = session.getPreferenceService();

            removeAllCSXfrmPreference(prefName);

            // if it is empty, return
            if (names.size() == 0) {
                return;
            }

            // Names double as the keys of their matrices, so two entries with the same name share
            // one key and the later matrix is the one kept.
            nms = new String[names.size()];
            nms = (String[]) names.toArray(nms);
            prefService.setStringArray(1, prefName, nms);

            for (int i = 0; i < nms.length; i++) {
                // A copy is converted, so the matrix held in the list is not touched.
                m = new Matrix4d();
                m.set((Matrix4d) ls.get(i));
                values = convertMatrix4dToStringArray(m);
                prefService.setStringArray(1, nms[i], values);
            }
        } catch (TCException e) {
            MessageBox.post(reg.getString("bomxformMatrix.preference_error"),
                    reg.getString("bomxformMatrix.WARNING"), MessageBox.WARNING);
        }
    }

    /**
     * Reads only the user scope and keeps names without a scope suffix, matching the keys
     * setListToPreference writes. Returns how many names the stored list held.
     */
    private int getUserPreferenceList(String paprefName, List names, List ls) {
        String prefName = paprefName;

        String values[];

        String[] keys;

        Matrix4d m;

        TCPreferenceService prefService = session.getPreferenceService();

        keys = prefService.getStringArray(1, prefName);
        for (String map : keys) {
            values = prefService.getStringArray(1, map);
            m = new Matrix4d();
            convertStringArrayToMatrix4d(values, m);
            addMatrix4dAndNameToList(m, map, names, ls);
        }
        return keys.length;
    }

    /**
     * Reads prefName from scopes 4, 3 and 1, labelled site, group and user, and appends each entry
     * with its scope label in brackets. A missing or wrongly sized matrix entry becomes identity
     * through convertStringArrayToMatrix4d.
     */
    private int getListFromPreference(String paprefName, List names, List ls) {
        String prefName = paprefName;

        String values[];

        String[] keys;

        Matrix4d m;

        TCPreferenceService prefService = session.getPreferenceService();

        // Each scope stores the name list under prefName and each matrix under its own name.
        keys = prefService.getStringArray(4, prefName);
        for (String map : keys) {
            values = prefService.getStringArray(4, map);
            m = new Matrix4d();
            convertStringArrayToMatrix4d(values, m);
            addMatrix4dAndNameToList(m, map + "[" + reg.getString("bomxformMatrix.site") + "]", names, ls);
        }
        // site and group entries are counted, user entries are not
        int count = keys.length;

        keys = prefService.getStringArray(3, prefName);
        for (String map : keys) {
            values = prefService.getStringArray(3, map);
            m = new Matrix4d();
            convertStringArrayToMatrix4d(values, m);
            addMatrix4dAndNameToList(m, map + "[" + reg.getString("bomxformMatrix.group") + "]", names, ls);
        }
        count += keys.length;

        keys = prefService.getStringArray(1, prefName);
        for (String map : keys) {
            values = prefService.getStringArray(1, map);
            m = new Matrix4d();
            convertStringArrayToMatrix4d(values, m);
            addMatrix4dAndNameToList(m, map + "[" + reg.getString("bomxformMatrix.user") + "]", names, ls);
        }
        // For example, 2 site, 1 group and 4 user entries return 3, so the user entries start at
        // index 3.
        return count;
    }

    /**
     * The copy is transposed here and transposed back inside matrix4fToArray, so the 16 strings
     * are the fields of m read row by row from m00 to m33, and m itself is not modified.
     */
    private String[] convertMatrix4dToStringArray(Matrix4d m) {
        String values[] = new String[16];
        Matrix4d m_local = new Matrix4d();
        m_local.set(m);
        m_local.transpose();
        double d[] = null;

        d = matrix4fToArray(m_local);
        for (int i = 0; i < d.length; i++) {
            values[i] = Double.toString(d[i]);
        }
        return values;
    }

    /**
     * Anything other than exactly 16 values gives identity and false; a value that is not a number
     * throws NumberFormatException out of this method.
     */
    private boolean convertStringArrayToMatrix4d(String[] value, Matrix4d m) {
        if (value == null || value.length != 16) {
            m.setIdentity();
            return false;
        } else {
            double d[] = new double[16];
            for (int i = 0; i < value.length; i++) {
                d[i] = Double.parseDouble(value[i]);
            }
            m.set(new Matrix4d(d));
        }
        return true;
    }

    /*
     * ************************************************ General Helper Methods ~ Common Methods: **
     * ****************************************************
     */

    /*
     * updateTapPanelState(boolean): void to update panel status of enable/disable
     */
    private void updateTapPanelState(final boolean isEnable, final int tabIndex) {

        // Enable/Disable panel controls
        enableUIInputs(isEnable, tabIndex);

        // Each tab's fields return to their defaults on entry. Move to point is enabled only with
        // parts selected and the absolute frame chosen, since it works directly on the matrix
        // translation.
        if (tabIndex == TRAN_INDEX) {
            setMoveUIValuesToDefault();
            moveTPBtn.setEnabled(isEnable && viewT.getSelectedIndex() == 0);
        } else if (tabIndex == ROTATE_INDEX) {
            setRotateUIValuesToDefault();
        } else if (tabIndex == RM_INDEX) {
            setRadialMoveUIValuesToDefault();
        } else if (tabIndex == FN_INDEX) {
            setFaceNormalUIValuesToDefault();
        } else if (tabIndex == MAN_INDEX) {
            setManipulatorPaneToDefault();
            undoBtn.setEnabled(false);
        } else if (tabIndex == SCALE_INDEX) {
            updateScalePaneUIValues();
        } else if (tabIndex == RESET_INDEX) {
            // The reset option follows the selection: reset selected when parts are selected,
            // otherwise reset all.
            if (isEnable) {
                selBtn.setSelected(true);
            } else {
                allBtn.setSelected(true);
            }
        }
        // Slider ranges are rebuilt for the new tab with that tab's conversion factor, which also
        // re-attaches the slider listener.
        updateAllSliderRanges(tabIndex);
        // For the BOM edit type, Apply is turned off on the reset tab, overriding what
        // enableUIInputs set above.
        if (dlgType == 1) {
            applyBtn.setEnabled((tabIndex != RESET_INDEX) && isEnable);
        }
    }

    // If Viewer is set launch for tabs..
    public void setupEnterViewerExternalGraphicsMode() {
        // Face-normal tab: if the viewer still shows a normal from an earlier pick, its point and
        // direction are read back and the line redrawn; otherwise pick mode is switched on so a
        // face can be picked.
        if (tapIndex == FN_INDEX) {
            getViewerFaceNormalVariables(bomViewer, 3);
            if (isNormalVisible) {
                getViewerFaceNormalVariables(bomViewer, 1);
                isNormalVisible = checkAndDrawDirectionLine(Point, Normal);
                setViewerFaceNormalVariables(bomViewer, 3);
            } else {
                // Add face normal listener
                enablePickFaceNormal(true);
            }
        }else if (tapIndex == MAN_INDEX) {
            // enableManipulator is called only when the mode is off, and the mode is then re-read
            // rather than assumed.
            manipulatorMode = bomViewer.getManipulatorMode();
            if(!manipulatorMode)
            	bomViewer.enableManipulator();
            manipulatorMode = bomViewer.getManipulatorMode();
        } else if (tapIndex == XFRM_INDEX) {
            // Rebuilt from the static xfrmNames on each visit, since that shared list may have
            // been changed by another dialog instance.
            xfrmCB.removeAllItems();
            if (xfrmNames.size() > 0) {
                for (int i = 0; i < xfrmNames.size(); i++) {
                    xfrmCB.addItem(xfrmNames.get(i));
                }
                xfrmCB.setSelectedIndex(0);
            }
        }
    }

    // If Viewer is exit from tabs panel..
    void setupExitViewerExternalGraphicsMode(int tabNum) {

        // Leaving the manipulator tab: the manipulator may have moved parts outside the dialog's
        // bookkeeping, so matrices and centroids are reloaded from the viewer, and Undo is
        // disabled because prevMatrices no longer describe the previous step.
        if (tabNum == MAN_INDEX) {
            // Exit manipmode and clear manips
            clearAllManipulators();
            turnOffManipulatorMode();

            getTheBOMxformMatrices();
            getCurrentPartCenters();
            undoBtn.setEnabled(false);
        } else if (tabNum == FN_INDEX) {
            // remove face normal event !!!
            if (dirLine != 0) {
                // Leaving the face-normal tab removes the line and pick mode; Normal, Point and
                // the visibility flag are kept.
                dirLine = removeDirectionLines(dirLine);
                setViewerFaceNormalVariables(bomViewer, 2);
            }
            enablePickFaceNormal(false);
        }
    }

    /**
     * Moves the dialog to another viewer. setViewerSelectionModel must run while bomViewer still
     * refers to the old viewer, because it detaches the listener from bomViewer's model before
     * attaching to the new one.
     */
    public void resetBOMLineViewer(BOMLineViewer viewer) {
        try {
        	if(!viewer.equals(bomViewer)){
        		// A different viewer has its own parts, so the static changed flag is cleared and
        		// the pick listener is detached from the old viewer.
        		isPartsChanged = false;
        		if (pickFaceNormalListener != null && bomViewer != null)
        			bomViewer.removeFaceNormalListener(pickFaceNormalListener);
        		logger.debug("BOMxformMatrixDialog: reset BOMLineViewer");
        	}
            setViewerSelectionModel(viewer);
            bomViewer = viewer;
            // initializeDialog will then register the pick listener with the new viewer.
            isViewerChanged = true;
        } catch (NullPointerException npe) {
            // dialog has not initilized
        }
    }

    // If you reopen the dialog and several times
    public void initializeDialog(BOMLineViewer viewer) {
        // Get selected viewable and the transform matrices of this dialog
        getSelectedViewableAndXformMatrices(viewer);

        // Update the explored state of the viewables
        updateAllExploredViewables(viewables);

        // Get part centroids
        getCurrentPartCenters();

        // A reload starts a fresh slider cycle, so the next slider change takes a new undo
        // snapshot.
        resetDialogGVariables();

        // Update unit string labels
        setUnitStringLabels();

        // The explode dialog takes its exploded flag from the viewer and restarts its move count,
        // so moves made before this load are not counted.
        if (dlgType == 0) {
            isViewExploded = viewer.getBOMLineViewerExplodeState();
            explodedCnt = 0;
        }

        // Adjust GIU tab place after UI done
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Runs later on the event queue, after the caller has finished; in the constructor
                // case that is after sliderListener exists, which updateSliderState re-adds to the
                // sliders.
                updateTapPanelState(isPartSelected, tapIndex);
                undoBtn.setEnabled(false);
            }
        });

        manipulatorMode = viewer.getManipulatorMode();

        // Register the facenormal picker component
        getViewerFaceNormalVariables(viewer, 0);
        // Registered only on first use or after a viewer change, so repeated reloads from
        // selection changes do not add the listener twice.
        if (pickFaceNormalListener == null) {
            pickFaceNormalListener = new PickFaceNormalListener();
            viewer.addFaceNormalListener(pickFaceNormalListener);
            isViewerChanged = false;
        } else if (isViewerChanged) {
            viewer.addFaceNormalListener(pickFaceNormalListener);
            isViewerChanged = false;
        }
    }

    /**
     * Adds one source entry per selected part, named from the part name plus the registry's _cs
     * suffix and built from the matching xformMatrices entry; a name already listed is skipped.
     * Entries live only in memory until Save.
     */
    private void setSourceCoordinateSystem(Viewable[] vs) {
        // Note Important that viewables vs and the xformMatrices matrix
        // in this dialog a 1-to-1 relation ship..
        if (vs.length == 0) {
            return;
        }
        for (int ii = 0; ii < vs.length; ii++) {
            String vName = vs[ii].getName() + reg.getString("bomxformMatrix._cs");
            if (!srcCSNames.contains(vName)) {
                Matrix4d m = arrayToMatrix4d(xformMatrices[ii]);
                normalizeCoordinateSystem(vs[ii], m);
                srcCSNames.add(vName);
                srcCSs.add(m);
                int index = srcCSs.size() - 1;
                // Appended at the end and selected, so the combo index still matches srcCSNames
                // and srcCSs.
                srcCB.insertItemAt(vName, index);
                srcCB.setSelectedIndex(index);
                srcDelBtn.setEnabled(srcCSs.size() > 0);
                srcSaveBtn.setEnabled(srcCSs.size() > 0);
                srcEditBtn.setEnabled(srcCSs.size() > 0);
            }
        }
    }

    /**
     * Stores each selected part's current matrix as a user transform. The duplicate check uses the
     * bare name in uXfrmNames while xfrmNames gets the user-suffixed form; the same Matrix4d goes
     * into both matrix lists and the user list is written to preferences at once.
     */
    private void setTransformList(Viewable[] vs) {
        // Note Important that viewables vs and the xformMatrices matrix
        // List in this dialog a 1-to-1 relation ship..
        if (vs.length == 0) {
            return;
        }
        for (int ii = 0; ii < vs.length; ii++) {
            String vName = vs[ii].getName();
            String xfrmName = vName + "[" + reg.getString("bomxformMatrix.user") + "]";
            if (!uXfrmNames.contains(vName)) {
                Matrix4d m = arrayToMatrix4d(xformMatrices[ii]);
                // Stored in viewer units (p2v true); performTransformMatrixAction applies the
                // inverse scaling when the entry is used.
                reScaleMatrix4d(vs[ii], m, true);
                xfrmNames.add(xfrmName);
                xfrmLSs.add(m);
                uXfrmNames.add(vName);
                uXfrmLSs.add(m);
                setListToPreference("xfrmListNames", uXfrmNames, uXfrmLSs);
                // Appended after the user block, so xfrmNames index uXfrmIndex + k still matches
                // uXfrmNames index k.
                int index = xfrmNames.size() - 1;
                xfrmCB.insertItemAt(xfrmName, index);
                xfrmCB.repaint();
                xfrmCB.setSelectedIndex(index);
                xfrmDelBtn.setEnabled(uXfrmNames.size() > 0);
                xfrmBtn.setEnabled((xfrmNames.size() > 0) && vs.length > 0);
                xfrmEditBtn.setEnabled(uXfrmNames.size() > 0);
            }
        }
    }

    /**
     * Strips scale from the rotation part unless the part's scale, converted between part and
     * assembly units, equals 1 within 5e-10. With assembly units 0.001 and part units 0.0254, a
     * raw scale of 25.4 converts to 1 and is kept, while a raw scale of 1 converts to about 0.039
     * and is normalized away.
     */
    private void normalizeCoordinateSystem(Viewable viewable, Matrix4d m) {
        if (m == null) {
            return;
        }
        Matrix3d rot = new Matrix3d();
        m.get(rot);
        double scale = rot.getScale();
        double s = getRescaleFactor(scale, viewable, true);
        if (Math.abs(s - 1.0) > 5e-10) {
            rot.normalize();
            m.setRotationScale(rot);
        }
    }

    /**
     * Target counterpart of setSourceCoordinateSystem, with the same naming, duplicate and
     * alignment rules.
     */
    private void setTargetCoordinateSystem(Viewable[] vs) {
        // Note Important that viewables vs and the xformMatrices matrix
        // in this dialog a 1-to-1 relation ship..
        if (vs.length == 0) {
            return;
        }
        for (int ii = 0; ii < vs.length; ii++) {
            String vName = vs[ii].getName() + reg.getString("bomxformMatrix._cs");
            if (!trgtCSNames.contains(vName)) {
                Matrix4d m = arrayToMatrix4d(xformMatrices[ii]);
                normalizeCoordinateSystem(vs[ii], m);
                trgtCSNames.add(vName);
                trgtCSs.add(m);
                int index = trgtCSs.size() - 1;
                trgtCB.insertItemAt(vName, index);
                trgtCB.setSelectedIndex(index);
                trgtDelBtn.setEnabled(trgtCSs.size() > 0);
                trgtSaveBtn.setEnabled(trgtCSs.size() > 0);
                trgtEditBtn.setEnabled(trgtCSs.size() > 0);
            }
        }
    }

    /**
     * Sets bomViewer as a side effect. An error while reading matrices is shown and treated as no
     * selection, returning false; an empty selection still returns true.
     */
    private boolean getSelectedViewableAndXformMatrices(BOMLineViewer viewer) {
        bomViewer = viewer;
        if (bomViewer == null) {
            return false;
        }

        // A non-explode type uses actualSelectedNodes once set; otherwise the viewer's current
        // selection is used.
        if ((dlgType != 0) && (actualSelectedNodes != null)) {
            viewables = actualSelectedNodes; // use the actually selected nodes
        } else {
            viewables = bomViewer.getSelected();
        }

        if (viewables.length > 0) {
            isPartSelected = true;
            try {
                getCurrentXformMatrices();
            } catch (Exception exception) {
                MessageBox.post(exception);
                isPartSelected = false;
                return false;
            }
        } else {
            isPartSelected = false;
        }

        return true;
    }

    /**
     * Only the explode dialog marks the loaded parts as explored, which is what the reset tab
     * later looks for when it restores parts.
     */
    private void updateAllExploredViewables(Viewable[] vs) {
        try {
            if (dlgType == 0) {
                bomViewer.setViewablesExploredState(vs);
            }
        } catch (NullPointerException npe) {
            // dialog has not initilized
        }
    }

    /**
     * Allocates a new centroid array sized to viewables. It must run whenever viewables change,
     * because updatePartCenters writes into the existing array by index; with no viewables the old
     * array is left as it was.
     */
    private boolean getCurrentPartCenters() {

        if (viewables.length == 0 || bomViewer == null) {
            return false;
        }
        partCnts = new Vector3d[viewables.length];
        for (int i = 0; i < viewables.length; ++i) {
            partCnts[i] = new Vector3d(floatToDoubleArray(bomViewer.getPartCentroidPoint(viewables[i])));
        }

        return true;
    }

    /**
     * Arithmetic mean of the centroids; an empty array gives NaN components, as 0.0 / 0.0.
     */
    private Vector3d getCurrentMutiplePartsCenter(Vector3d[] vs) {
        Vector3d center = new Vector3d();
        double num = vs.length;
        for (Vector3d vec : vs) {
            center.x += vec.x;
            center.y += vec.y;
            center.z += vec.z;
        }
        center.x /= num;
        center.y /= num;
        center.z /= num;

        return center;
    }

    /**
     * Updates centroids in place and relies on partCnts having as many entries as viewables.
     */
    private boolean updatePartCenters() {

        if ((viewables.length == 0) || (bomViewer == null)) {
            return false;
        }
        for (int i = 0; i < viewables.length; ++i) {
            partCnts[i].set(floatToDoubleArray(bomViewer.getPartCentroidPoint(viewables[i])));
        }

        return true;
    }

	/**
	 * Loads the current matrices and starts prevMatrices, orgMatrices and prevBOMEditMatrices from
	 * the same arrays, so Undo and Cancel initially return to the loaded state.
	 */
	private boolean getCurrentXformMatrices() throws Exception
	{
        if(viewables.length == 0) return false;

        prevMatrices = new double[viewables.length][];
        orgMatrices = new double[viewables.length][];
        prevBOMEditMatrices = new double[viewables.length][];
        xformMatrices = new double[viewables.length][];

		for (int i = 0; i < viewables.length; i++)
		{
			xformMatrices[i] = new double[16];
			if (dlgType == 1)
			{
				/*
				 * For BOM Edit, always get the xform of the actual AVN (never
				 * the user matrix) and convert it from the standard matrix.
				 */
				xformMatrices[i] = ((AbstractViewableNode) viewables[i]).getTransform();
				bomViewer.fixXformMatrixIfNeeded(xformMatrices[i]);
				bomViewer.convertFromStandardMatrix(viewables[i], xformMatrices[i]);
			}
			else
				xformMatrices[i] = bomViewer.getMatrix(viewables[i]); // getting the actual matrix for EBV
			prevMatrices[i] = new double[16];
			orgMatrices[i] = new double[16];
			prevMatrices[i] = xformMatrices[i];
			orgMatrices[i] = xformMatrices[i];
			prevBOMEditMatrices[i] = xformMatrices[i];
		}

		return true;
	}

	/**
	 * While an operation runs, OK and Cancel are hidden; endOperation shows them again.
	 */
	public void startOperation(String s)
	{
        okBtn.setVisible(false);
        cancelBtn.setVisible(false);
		cancelBtn.requestFocusInWindow();
        validate();
	}

	/**
	 * Shows the dialog centered and records in bomApp that it is visible, which
	 * checkAndReloadParts requires before reloading.
	 */
	synchronized public void run()
	{
        pack();
        validate();
        centerToScreen();
        setVisible(true);
		setDialogVisibleState(true);
	}

	private void setDialogVisibleState(boolean visible)
	{
        bomApp.setBOMXformDlgState(visible);
	}

	/**
	 * Hides and disposes the dialog and clears the visible state in bomApp, which stops
	 * selection-driven reloads.
	 */
	synchronized public void endOperation()
	{
		setVisible(false);
        okBtn.setVisible(true);
        cancelBtn.setVisible(true);

        disposeDialog();
		setDialogVisibleState(false);
	}

    /***************************************************************************
     * Function: setViewerSelectionModel(BOMLineViewer)
     *
     * Description: Set the model with parameter passed
     *
     * Input Parameters: Newly assigned BOMLineViewer
     *
     * Output: boolean (true if successful else false)
     **************************************************************************/
	private boolean setViewerSelectionModel(BOMLineViewer curBomlineviewer)
	{
		try
		{
			if(curBomlineviewer==null)
			{
				return false;
			}
			
			// depending on where this is getting initialized, selectedmodel(vsm) may or may not be null in the beginning
		    // if vsm is not null, this may not be the first time the dialog is being opened for a given Edit
		    // or the dialog is reopening after a cancel or close 
		    // in any case, we have to remove the listener from the old model and add it to the new
			
			// check if we need to remove the listener from the current model
			// if first time or current model is same as previous model, then no op
			
			if(bomViewer != null && curBomlineviewer.equals(bomViewer)==false)
			{
				// Only the first selection model of each viewer is used, both here and when
				// attaching.
				ViewerSelectionModel[] tempSelModels = bomViewer.getViewerSelectionModel();
				ViewerSelectionModel currentModel = tempSelModels[0];
				currentModel.removeViewerSelectionListener(viewerSelListener);
			}
			
			// register the new model - wield control to the listener
	        
			vSelModel =curBomlineviewer.getViewerSelectionModel()[0];
	        vSelModel.addViewerSelectionListener(viewerSelListener);
			
	        return true;
	        
		}
		catch(Exception e)
		{
			// Any failure, such as a viewer with no selection model, is reported only through the
			// false result.
			return false;
		}
	}

	/**
	 * Builds a Matrix4d from the 16 values in array order and transposes it; matrix4fToArray does
	 * the reverse, so a round trip gives back the same 16 values. An array of another length gives
	 * null.
	 */
	private Matrix4d arrayToMatrix4d(double[] values)
	{
		if (values.length != 16 || values == null)
			return null;
		Matrix4d stdMat = new Matrix4d(values);
		stdMat.transpose();
		return stdMat;
	}
        
	/**
	 * Transposes stdMat in place and then reads its fields row by row, so the caller's matrix is
	 * left transposed afterwards; callers here treat it as used up.
	 */
	private static double[] matrix4fToArray(Matrix4d stdMat)
	{
		double[] values = new double[16];
		stdMat.transpose();
		values[0] = stdMat.m00;
		values[1] = stdMat.m01;
		values[2] = stdMat.m02;
		values[3] = stdMat.m03;
		values[4] = stdMat.m10;
		values[5] = stdMat.m11;
		values[6] = stdMat.m12;
		values[7] = stdMat.m13;
		values[8] = stdMat.m20;
		values[9] = stdMat.m21;
		values[10] = stdMat.m22;
		values[11] = stdMat.m23;
		values[12] = stdMat.m30;
		values[13] = stdMat.m31;
		values[14] = stdMat.m32;
		values[15] = stdMat.m33;
		return values;
	}

    /***************************************************************************
     * Function: setupTCComponents().
     *
     * Description: This method is adding TCComponents into an array
     *
     * Input Parameter: session and TCComponent
     *
     * outPut:  new TCComponent[]
     **************************************************************************/
	protected TCComponent[] setupTCComponents(TCSession session, String[] selTcComps)
	{
		// Resolves each string through the session; any failure shows the error and returns null
		// instead of a partly filled array. Null input also gives null.
		if (selTcComps == null || session == null)
			return null;
		TCComponent[] comp = new TCComponent[selTcComps.length];
		for (int i = 0; i < selTcComps.length; i++)
		{
			try
			{
				comp[i] = session.stringToComponent(selTcComps[i]);
			}
			catch (TCException e)
			{
				MessageBox.post(e);
				return null;
			}
		}
		return comp;
	}

    /**
     * This method is used to retrieve the BOM transformation Matrices.
     * @return <CODE>true</CODE>, if transform matrices is retrieved, <CODE>false</CODE> otherwise.
     */
    private boolean getTheBOMxformMatrices()
    {
        // Refreshes xformMatrices from the viewer without touching prevMatrices or orgMatrices, so
        // Undo and Cancel still refer to earlier states.
        if(bomViewer == null || viewables.length == 0) return false;

        for(int i = 0; i < viewables.length; i++)
        {
            // BOM edit reads and converts the node transform as getCurrentXformMatrices does,
            // keeping both loads consistent.
            if(dlgType == 1)
            {
                xformMatrices[i] = ((AbstractViewableNode)viewables[i]).getTransform();
                bomViewer.fixXformMatrixIfNeeded((xformMatrices[i]));
                bomViewer.convertFromStandardMatrix(viewables[i], (xformMatrices[i]));
            }
            else
            {
                xformMatrices[i] = bomViewer.getMatrix(viewables[i]);
            }
        }

        return true;
    }

    /**
     * This method is used to apply the BOM transformation Matrices to the viewer.
     */
    private void setTheBOMXformMatrices()
    {
        if(bomViewer == null) return;

        // Every push counts as an unsaved move: it allows saving on OK and invalidates an earlier
        // Apply.
        hasPartMoved = true;
        prevApplyFlag = false;

        // Debug-only check that each rotation part is orthonormal; it only logs and does not stop
        // the push.
        if(logger.isDebugEnabled())
        {
            for(int i = 0; i < viewables.length; i++)
            {
                Matrix4d matrix = arrayToMatrix4d(xformMatrices[i]);
                Matrix3d rot = new Matrix3d();
                matrix.getRotationScale(rot);
                if((rot.isMatrixOrthonormal()) == false)
                {
                    logger.debug("FAIL FOR Check rigid rotation--- 1e-14");
                }
            }
        }

        // All viewables go to the viewer in one call, paired by index with xformMatrices.
        bomViewer.setMatrices(viewables, xformMatrices);
    }

    /***************************************************************************
     * Function: setTheBOMXformMatricesWithRedraw().
     *
     * Description: This method is redrawing matrices values
     *
     * Input Parameter: boolean.
     *
     * outPut: void
     **************************************************************************/
	private void setTheBOMXformMatricesWithRedraw(boolean paramBoolean)
	{
		// With true the push draws normally; with false automatic drawing is suspended for the
		// push and then restored to its previous setting, so the viewer skips a redraw for that
		// update.
		if(paramBoolean)
		{
			setTheBOMXformMatrices();
			return;
		}
		
		if(bomViewer == null) return;
		
		boolean originalAutoDraw = bomViewer.getJtViewer().getAutoDraw();
		bomViewer.getJtViewer().setAutoDraw(false);
		setTheBOMXformMatrices();
		bomViewer.getJtViewer().setAutoDraw(originalAutoDraw);
	}

    /***************************************************************************
     * Function: shouldItRedraw().
     *
     * Description: This method will check if the slider is changing or not
     *
     * Input Parameter: void
     *
     * outPut: boolean
     **************************************************************************/
    private boolean shouldItRedraw()
    {
        // Outside a slider drag every update redraws. During a drag the counter goes 0, 1, 2
        // returning false and returns true on the fourth call, when it is 3, resetting to 0, so
        // one update in four redraws.
        if(SliderChanging == false)
        {
            return true;
        }
        if(SliderFilterCnt > 2)
        {
            SliderFilterCnt = 0;
            return true;
        }
        SliderFilterCnt = SliderFilterCnt + 1;
        return false;
    }

    /***************************************************************************
     * Function: convertMatrixToString(double[])
     *
     * Description: This method is used to convert the Matrix point values to String
     *
     * Input Parameter: double[].
     *
     * outPut: String
     **************************************************************************/
	protected String convertMatrixToString(double[] curXformMatrices)
	{
		// Each value is followed by a semicolon and a space, including the last: {1.0, 2.0} gives
		// "1.0; 2.0; ".
		String sGlobalXformMatrix = "";
		for (double dNextMatrix : curXformMatrices)
		{
			Double db = new Double(dNextMatrix);
			sGlobalXformMatrix += db.toString() + "; ";
		}
		
		return sGlobalXformMatrix;
	}


    /***************************************************************************
     * Function: transposeMatrix(double[],double[])
     *
     * Description: This method is transposing the matrix
     *
     * Input Parameter: double[].
     *
     * outPut: void
     **************************************************************************/
	protected void transposeMatrix(double[] original, double[] transpose)
	{
		// Index map for a 4x4 held in 16 entries: entry r*4+c goes to c*4+r, e.g. original[1] to
		// transpose[4] and original[6] to transpose[9]; entry 0 maps to 0 by default. The two
		// arrays should be distinct, since writing in place would overwrite values not yet read.
		int[] iArray = new int[16];
		iArray[1] = 4;
		iArray[2] = 8;
		iArray[3] = 12;
		iArray[4] = 1;
		iArray[5] = 5;
		iArray[6] = 9;
		iArray[7] = 13;
		iArray[8] = 2;
		iArray[9] = 6;
		iArray[10] = 10;
		iArray[11] = 14;
		iArray[12] = 3;
		iArray[13] = 7;
		iArray[14] = 11;
		iArray[15] = 15;

		for (int i = 0; i < 16; i++)
		{
			transpose[iArray[i]] = original[i];
		}
	}


    /***************************************************************************
     * Function: saveCurrentXformMatrixToTCProperties().
     *
     * Description: This method is saving the Current Xform Matrix To TC Properties
     *
     * Input Parameter: void
     *
     * outPut: void
     **************************************************************************/
	private void saveCurrentXformMatrixToTCProperties()
	{
		// Writes one property per selected BOM line. Each line's node comes from userVsActualTbl,
		// and its matrix is copied out of xformMatrices by finding that node in viewables by
		// identity.
		try
		{
			Viewable[] selectedLines = viewables;
			
			double[] actualMatrix = new double[16];
			
			// A null line or node anywhere below ends in the NullPointerException handler, which
			// posts the no-part warning.
			if(selectedLines == null)
				return;
			
			AbstractViewableNode curAvn = null;
			String sGlobalXformMatrix = "";

			for (Viewable element : selectedBOMEditLines)
			{
				AbstractViewableNode curSel = (AbstractViewableNode) element;

				curAvn = (AbstractViewableNode) userVsActualTbl.get(curSel);

				if (logger.isDebugEnabled())
				{
					logger.debug("BOM Edit::Setting transform for:: " + curSel.getName() + "\nUsing:: " + curAvn.getName());
				}

				for (int j = 0; j < selectedLines.length; j++)
				{
					if (selectedLines[j] == curAvn)
					{
						for (int i = 0; i < 16; i++)
							actualMatrix[i] = xformMatrices[j][i];
					}
				}

				if (logger.isDebugEnabled())
				{
					StringBuilder sb = new StringBuilder();
					sb.append("BOM Edit::Absolute transform from JTViewer for :: ");
					sb.append(curAvn.getName() + "\n");
					for (int i = 0; i < 16; i++)
						sb.append(actualMatrix[i] + " ");
					sb.append("\n");
					logger.debug(sb);

				}

				// Lines that are leaves or for which hasJTDataset is true get the absolute matrix:
				// its transpose when isXformFixNeeded is true, otherwise the matrix converted to
				// standard form.
				if (curSel.isLeaf() || curSel.hasJTDataset())
				{
					if (bomViewer.isXformFixNeeded())
						sGlobalXformMatrix = convertXformMatrixToString(matrix4fToArray(new Matrix4d(actualMatrix)));
					else
					{
						bomViewer.convertToStandardMatrix(curAvn, actualMatrix);
						sGlobalXformMatrix = convertXformMatrixToString(actualMatrix);
					}
				}
				else
				{
					// Other lines store a relative matrix: with U the node's transform and V the
					// line's own transform, the code forms A = U times inverse(V) and writes
					// inverse(A) times G, where G is the new absolute matrix in standard form.
					double[] curUserMatrix = null;
					Matrix4d CurGUserMat = null;
					double[] CurVUMat = null;

					curUserMatrix = curAvn.getTransform();
					bomViewer.fixXformMatrixIfNeeded(curUserMatrix);
					CurVUMat = curSel.getTransform();
					bomViewer.fixXformMatrixIfNeeded(CurVUMat);

					CurGUserMat = new Matrix4d(curUserMatrix);
					Matrix4d CurVUMatObj = new Matrix4d(CurVUMat);
					CurVUMatObj.invert();

					Matrix4d AbsXForm = new Matrix4d();
					AbsXForm.mul(CurGUserMat, CurVUMatObj);

					bomViewer.convertToStandardMatrix(curAvn, actualMatrix);
					Matrix4d CurGlobalMat = new Matrix4d(actualMatrix);
					Matrix4d relXForm = new Matrix4d();

					Matrix4d AXFormObj = AbsXForm;
					// AXFormObj is the same object as AbsXForm, so this inverts AbsXForm itself.
					AXFormObj.invert();

					relXForm.mul(AXFormObj, CurGlobalMat);
					if (bomViewer.isXformFixNeeded())
					{
						double[] tempDArray = new double[16];
						relXForm.get(tempDArray);
						bomViewer.convertFromStandardMatrix(curAvn, tempDArray);

						relXForm = new Matrix4d(tempDArray);
					}
					else
						relXForm.transpose();

					sGlobalXformMatrix = convertXformMatrixToString(matrix4fToArray(relXForm));
				}

				try
				{
					// Only BOMLineNode lines are written; the property name depends on
					// isXformFixNeeded.
					if (curSel instanceof BOMLineNode)
					{
						BOMLineNode curBomLineNode = (BOMLineNode) curSel;
						if (bomViewer.isXformFixNeeded())
							curBomLineNode.getBOMLine().setProperty("bl_abs_xform_matrix", sGlobalXformMatrix);
						else
							curBomLineNode.getBOMLine().setProperty("bl_plmxml_abs_xform", sGlobalXformMatrix);

					}
				}
				catch (TCException e)
				{
					MessageBox.post(Utilities.getCurrentFrame(), e);
					// After a save error the viewer is asked to transform every selected part
					// again, and the loop goes on with the next line.
					for (Viewable viewableX : selectedLines)
					{
						bomViewer.transform(viewableX);
					}				
				}
				if (logger.isDebugEnabled())
				{
					StringBuilder sb = new StringBuilder();
					sb.append("OriginalXForm:: ");
					double[] tempMat = curSel.getTransform();
					for (int i = 0; i < 16; i++)
						sb.append(tempMat[i] + " ");
					sb.append("\nSetting XForm:: ");
					sb.append(sGlobalXformMatrix + "\n");
					logger.debug(sb);
				}

			}
		}
		catch (NullPointerException localNullPointerException)
		{
			displayMessageAndSetButtons(false);
		}
		catch (Exception localException1)
		{
			MessageBox.post(localException1);
		}
	}


    /***************************************************************************
     * Function: checkTCComponentAvailability(TCComponent)
     *
     * Description: This method is used for Checking the AvailabilityOfTcComponent
     *
     * Input Parameter: TCComponent.
     *
     * outPut: boolean
     **************************************************************************/
	protected boolean checkTCComponentAvailability(TCComponent curTcComponent)
	{
		// True only when the component may be modified and its absolute-transform property is
		// modifiable; an error while checking counts as not available.
		try
		{
			if (curTcComponent.okToModify() == true && curTcComponent.isModifiable("bl_plmxml_abs_xform"))
			{
				return true;
			}
			return false;
		}
		catch (TCException e)
		{
		}
		return false;
	}

	/**
	 * Space separated without a trailing space, e.g. {1.0, 0.0, 2.5} gives "1.0 0.0 2.5"; null or
	 * empty input gives an empty string.
	 */
	private String convertXformMatrixToString(double[] xformMatrices)
	{
		String sGlobalXformMatrix = "";
		if (xformMatrices == null || xformMatrices.length < 1)
			return sGlobalXformMatrix;
		for (int i = 0; i < xformMatrices.length; i++)
		{
			Double db = new Double(xformMatrices[i]);

			if (i < xformMatrices.length - 1)
				sGlobalXformMatrix += db.toString() + " ";
			else
				sGlobalXformMatrix += db.toString();
		}
		return sGlobalXformMatrix;
	}

	/**
	 * Shares the snapshot arrays instead of copying them, which holds because transform steps put
	 * new arrays into xformMatrices.
	 */
	private void resetCurrentXformMatricesToPrevxFormMatrices()
	{
		for (int i = 0; i < viewables.length; i++)
		{
			xformMatrices[i] = prevMatrices[i];
		}
	}

    /***************************************************************************
     * Function: updatePrevxFormMatrices()
     *
     * Description: This method stores the current matrices as the previous
     *              ones, so that the last step can be undone
     *
     * Input Parameter: void.
     *
     * outPut: void
     **************************************************************************/
	private void updatePrevxFormMatrices()
	{
		if(bomViewer==null)
			return;
		
		// References are copied, not values; this holds because each transform step assigns a
		// fresh array from matrix4fToArray instead of writing into the old one.
		for (int i = 0; i < viewables.length; i++)
		{
			prevMatrices[i] = xformMatrices[i];
			prevBOMEditMatrices[i] = xformMatrices[i];
		}

		// On the manipulator tab Undo stays off, since manipulator moves bypass these snapshots.
		if (tapIndex != MAN_INDEX)
		{
			undoBtn.setEnabled(true);
		}
		// Each snapshot in the explode dialog counts as one move toward the exploded state.
		if (dlgType == 0)
		{
			explodedCnt++;
		}
	}

	/**
	 * Cancel's baseline for the explode dialog.
	 */
	private void resetCurrentXformMatricesToOriginalxFormMatrices()
	{
		for (int i = 0; i < viewables.length; ++i)
		{
			xformMatrices[i] = orgMatrices[i];
		}
	}

	/**
	 * display the message based upon the enable flag
	 * 
	 * @param enable
	 */
	private void displayMessageAndSetButtons(boolean enable)
	{
		// Posts the no-part warning only for false; true does nothing.
		if (enable == false)
		{
			MessageBox.post(reg.getString("bomxformMatrix.noPart"),
					reg.getString("bomxformMatrix.WARNING"), MessageBox.WARNING);
		}
	}

	/**
	 * reset the dialog member values
	 */
	private void resetDialogGVariables()
	{
		// Clears the re-entry guard and re-arms the undo snapshot for the next slider change.
		isPartMoving = false;

		updatePrevMFlag = true;
	}

	/**
	 * reload the parts, if needed
	 */
	@SuppressWarnings("deprecation")
	synchronized private void checkAndReloadParts()
	{
		// Called on each viewer selection change. Reloading replaces prevMatrices and orgMatrices
		// with the new parts' current state, so Undo and Cancel afterwards refer only to the new
		// selection.
		if (logger.isDebugEnabled())
		{
			Debug.println("BOMxformMatrixDialog: checkAndReloadParts: " + this);
		}
		// Nothing is reloaded while the dialog is not showing.
		if (!bomApp.getBOMXformDlgState())
		{
			return;
		}

		if (bomViewer == null)
		{
			return;
		}

		Viewable[] newlySelectedObjects = null;
		if (dlgType == 0)
		{
			newlySelectedObjects = bomViewer.getSelected();
		}
		else
		{
			newlySelectedObjects = actualSelectedNodes;
		}

		// Parts already moved in EBV: mark the view as exploded
		if (isPartSelected && dlgType == 0 && explodedCnt > 0)
		{
			// Moves made on the old selection stay in the viewer, so before reloading the explode
			// dialog marks the view exploded and the parts changed.
			isViewExploded = true;
			bomViewer.setBOMLineViewerExplodeState(isViewExploded);
			isPartsChanged = true;
		}
		// Taken from the new selection before the reload; initializeDialog sets it again from what
		// it actually loads.
		isPartSelected = newlySelectedObjects != null && newlySelectedObjects.length != 0;

		initializeDialog(bomViewer);
	}

    /**
     * Reacts to the translation frame combo only when the index really changes; the fields are
     * then reset to 0 and Move to point follows the absolute frame.
     */
    private void performViewIndexChange(ActionEvent anEvent)
    {
        JComboBox tpCB = (JComboBox) anEvent.getSource();
        int curIndex = tpCB.getSelectedIndex();
        if(prevViewTIndex == curIndex) return;
        else
        {
            prevViewTIndex = curIndex;
            // During the Translate operation the TP Btn is enabled only for view index 0
            if(tapIndex == TRAN_INDEX)
            {
                moveTPBtn.setEnabled((curIndex == 0));
            }
            setMoveUIValuesToDefault();
        }
    }

    /**
     * This is the Focus LOST action listener for all TFs on the UI.
     */
    private void performTxtFieldFocusLostAction(FocusEvent fe, double tmpVal)
    {
        // Leaving a field applies its value. Text that is not a number is replaced by the previous
        // value formatted with DISPLAY_DIG digits; an unchanged value does nothing; an empty field
        // counts as 0.
        JTextField curTextField = (JTextField) fe.getSource();
        double curTFVal;
        try {
            curTFVal = Double.parseDouble(handleTextFieldInput(curTextField));
        } catch (NumberFormatException nfe) {
            curTextField.setText(formatDoubleToString(tmpVal, DISPLAY_DIG));
            return;
        }
        if (curTFVal == tmpVal) return;

        performTextFieldReturnAction(curTextField, tmpVal);
    }

    /**
     * Records the field's value on entry as preValue; typed values are later applied as the
     * difference from it.
     */
    private void performTxtFieldFocusGainAction(JTextField curJTFld)
    {
        curJTFld.selectAll();
        preValue = this.getTextFieldValue(curJTFld);
        curField = curJTFld;
    }

    /**
     * After a typed value is applied, the old value becomes the Undo text and the new one the base
     * for the next edit. Typing 5 and then 8 into dx moves by 5 and then by 3, and Undo puts back
     * 5.
     */
    private void updateCurrentTextFieldValue(JTextField jTF)
    {
        undoTxtVal = preValue;
        undoField = jTF;
        String curStr = handleTextFieldInput(jTF);
        preValue = Double.parseDouble(curStr);
    }

    /**
     * This is the enter key listening function for all TFs on the UI.
     */
	private void performTextFieldReturnAction(JTextField curTextField, double tmpVal)
	{
		// A new typed move ends any interim Apply state, so a later Undo only restores the viewer.
		interimApplyFlag = false;
		
		if (!isPartSelected)
			return;
		
		Vector3d vec3d = new Vector3d();
		// Snapshot first: the translation, scale, radial and face-normal moves below are computed
		// from prevMatrices.
		updatePrevxFormMatrices();
		if (tapIndex == TRAN_INDEX)
		{
			// Moves by the difference between new and previous value in the chosen frame, e.g. dx
			// from 2 to 5 moves 3 along X.
			if (getUIDeltaXYZVector3d(vec3d, curTextField, tmpVal) == false)
			{
				if (logger.isDebugEnabled())
				{
					logger.debug(reg.getString("bomxformMatrix.error_input"));
				}
				return;
			}
			transferPartsDeltaXYZ(vec3d);
			updatePartCenters();
		}
		else if (tapIndex == ROTATE_INDEX)
		{
			// Rotates by the typed difference; the first argument is passed on as the frame (0
			// absolute, 1 viewer, 2 part) and the second as the axis. Centroids are refreshed
			// except in the part frame.
			int vIndex = viewR.getSelectedIndex();
			int rotateAxis = findRotateAxis(curTextField);
			double angle = getRotateUITextFieldAngle(rotateAxis, tmpVal);

			rotatePartsToViewMultiAngleAxis(vIndex, rotateAxis, angle);
			if (vIndex != 2)
				updatePartCenters();
		}
		else if (tapIndex == SCALE_INDEX)
		{
			// Scale is absolute: the typed value replaces the part's current scale rather than
			// multiplying it.
			if (isTextFieldInputValid(scalex) == false)
			{
				if (logger.isDebugEnabled())
				{
					logger.debug(reg.getString("bomxformMatrix.error_input"));
				}
				return;
			}
			double scale = getUIScaleValue();
			allScaleParts(scale);

			updateAccordingTextField(2, 0, scale);
			updateScalePaneUIValues();
		}
		else if (tapIndex == RM_INDEX)
		{
			// Radial and face-normal distances are also differences from the previous field value.
			double dist = getUIDistanceValue(curTextField, tmpVal);
			int axis = axisCB.getSelectedIndex();

			transferPartsAlongLine(dist, axis);
			updatePartCenters();
		}
		else if (tapIndex == FN_INDEX)
		{
			double dist = getUIDistanceValue(curTextField, tmpVal);
			transferPartsAlongVector(dist, Normal);
			updatePartCenters();
		}
		updateCurrentTextFieldValue(curTextField);
	}

	/**
	 * Dispatches on the tab: the mapper tab runs the coordinate-system transfer, the transform tab
	 * applies the chosen matrix.
	 */
	private void performTransformButtonAction(ActionEvent anEvent)
	{
		if (!isPartSelected)
			return;
		if (tapIndex == CS_INDEX)
		{
			performCoordinateSystemTransfer();
		}
		else if (tapIndex == XFRM_INDEX)
		{
			performTransformMatrixAction();
		}
	}

	private void performApplyButtonAction(ActionEvent anEvent)
	{
		if (!isPartSelected)
			return;

		// Only the BOM edit dialog saves, and only once a move has been pushed.
		boolean doSelOp = hasPartMoved && (dlgType == 1);

		if (doSelOp)
		{
			// BOM Edit: save the moved transforms to the BOM line properties
			saveCurrentXformMatrixToTCProperties();
			// The applied matrices become Cancel's baseline, while prevBOMEditMatrices keep the
			// step before for Undo.
			for (int i = 0; i < actualSelectedNodes.length; i++)
				origBOMEditMatrices[i] = xformMatrices[i];
			
			prevApplyFlag = true;
			interimApplyFlag = true;

			undoBtn.setEnabled(true);
		}

		// The edited nodes are added back to the viewer's first selection model.
		for (Viewable element : actualSelectedNodes)
		{
			bomViewer.getViewerSelectionModel()[0].add(element);
		}
	}


    /***************************************************************************
     * Function: performResetButtonAction(ActionEvent)
     *
     * Description: repositions the selected or all displayed parts after
     *              confirmation
     *
     * Input parameter:ActionEvent
     *
     * outPut: void
     **************************************************************************/

	@SuppressWarnings("deprecation")
	private void performResetButtonAction(ActionEvent anEvent)
	{
		// Resets after confirmation, where an answer of 1 cancels. Both branches end in
		// checkAndReloadParts, so the dialog's matrices and snapshots match the restored parts.
		if (bomViewer == null)
			return;
		
		reg = Registry.getRegistry(this);
		
		if (selBtn.isSelected())
		{
			int answer = ConfirmationDialog.post(reg.getString("bomxformMatrix.Confirm_Title"),
					reg.getString("bomxformMatrix.Confirm_SEL_MSG"), false);
			
			if(answer == 1) return;
			
			repositionSelectedParts(bomViewer);
			// If the parts were not changed elsewhere, resetting the selection also clears the
			// move count; otherwise the view stays counted as exploded.
			if (dlgType == 0 && isPartsChanged == false)
			{
				explodedCnt = 0;
			}

		}
		else if (allBtn.isSelected())
		{
			int answer = ConfirmationDialog.post(reg.getString("bomxformMatrix.Confirm_Title"),
					reg.getString("bomxformMatrix.Confirm_ALL_MSG"), false);
			
			if(answer == 1) return;
			
			// Resetting all parts clears every explode flag and tells the viewer the view is no
			// longer exploded.
			repositionAllDisplayedParts(bomViewer);
			if (dlgType == 0)
			{
				explodedCnt = 0;
				isPartsChanged = false;
				isViewExploded = false;
				bomViewer.setBOMLineViewerExplodeState(false);
			}
		}

		checkAndReloadParts();
	}

	/**
	 * Restores only selected parts that the viewer marks as explored, through bomViewer.transform,
	 * and clears their mark. Automatic drawing is off during the loop and put back to its prior
	 * setting afterwards.
	 */
	public static void repositionSelectedParts(BOMLineViewer bomViewer)
	{
		if(bomViewer == null)
			return;
		
		Viewable selectedViewable[] = bomViewer.getSelected();
		if(selectedViewable.length == 0)
			return;		

        boolean flag = bomViewer.getJtViewer().getAutoDraw();
        bomViewer.getJtViewer().setAutoDraw(false);
                
		for(Viewable viewable : selectedViewable)
		{
			if(bomViewer.isViewableExplored(viewable))
			{
				bomViewer.transform(viewable);
		
				//reset explored state
				bomViewer.setViewableExploredState(viewable, false);
			}
		}						
        
        bomViewer.getJtViewer().setAutoDraw(flag);

	}
	
	/**
	 * Same restore for every entry of the viewer's explored list. bomViewer must be non-null, as
	 * it is used before the try; automatic drawing is restored on the early return and after the
	 * loop, also when a NullPointerException is swallowed.
	 */
	public static void repositionAllDisplayedParts(BOMLineViewer bomViewer)
	{
		Viewable viewable = null;
        boolean flag = bomViewer.getJtViewer().getAutoDraw();
        bomViewer.getJtViewer().setAutoDraw(false);
		
		try
		{
	        int nListSize=bomViewer.getAllExploredViewablesListSize();
	        
	      if(nListSize == 0)
	      {
	    	  bomViewer.getJtViewer().setAutoDraw(flag);
	    	  return;
	      }
	        
	        for(int i=0; i<nListSize; i++)
	        {	        	
	        	viewable = bomViewer.getViewableFromAllExploredList(i); 	        	
	    		
	    		if(bomViewer.isViewableExplored(viewable))
	    		{
	    			bomViewer.transform(viewable);
	
	        		//reset explored state
	        		bomViewer.setViewableExploredState(viewable, false);
	    		}
	        }        
		}
		catch(NullPointerException e)
		{			
		}
        
        bomViewer.getJtViewer().setAutoDraw(flag);
	}
	
	/**
	 * One-level Undo: it always disables itself at the end, so only the last step can be taken
	 * back.
	 */
	private void performUndoButtonAction(ActionEvent e)
	{	
		if(tapIndex == MAN_INDEX)
			return;
		
		if(isPartSelected)
		{	
			// Right after Apply the saved properties have to be rolled back as well, so the
			// pre-apply matrices are written to the properties.
			if(interimApplyFlag && dlgType == 1)
			{			
				for(int i=0; i<viewables.length; i++)
					xformMatrices[i] = prevBOMEditMatrices[i];
				
				saveCurrentXformMatrixToTCProperties();
			}
			else
			{
				resetCurrentXformMatricesToPrevxFormMatrices();
				
				setTheBOMXformMatrices();
				
				updatePartCenters();
				
				if(tapIndex == SCALE_INDEX)
				{
					updateScalePaneUIValues();
				}
				else if(tapIndex == TRAN_INDEX || tapIndex == ROTATE_INDEX || tapIndex == RM_INDEX || tapIndex == FN_INDEX) 
				{		
					// The field gets back the value it showed before the step; if no field was
					// recorded, curField takes it.
					if (undoField != null)
						undoField.setText(formatDoubleToString(undoTxtVal, DISPLAY_DIG));
					else
						curField.setText(formatDoubleToString(undoTxtVal, DISPLAY_DIG));
				}
			}

		}
		else
		{
			// Pressing Undo with nothing selected posts the no-part warning.
			if(((JButton)e.getSource() == undoBtn ))
				displayMessageAndSetButtons(false);
		}
		
		undoBtn.setEnabled(false);	
		
		// Undo takes back one counted move, stopping at zero.
		if(dlgType == 0 && explodedCnt > 0)
			explodedCnt--;
	}
	
	/**
	 * The pop-up starts at the first part's translation. The difference to the entered point is
	 * applied to every part, so their layout is kept: first part at (1,2,3) and target (4,2,3)
	 * move all parts by +3 in X.
	 */
	private void performMoveToPointButtonAction(ActionEvent e)
	{
		if(!isPartSelected)
			return;		
		
		xfmM4f  = arrayToMatrix4d(xformMatrices[0]);
		
		Vector3d point = new Vector3d();
		xfmM4f.get(point);
		
        if (0 == MoveToPointInputDialog.post(frame, mtpPopupTitle, point))	            		
			return;
        
        // The snapshot is taken only after the user confirms, so a cancelled pop-up leaves Undo as
        // it was.
        updatePrevxFormMatrices();
        
        transferPartsToPointXYZ(point);
        
        updatePartCenters();
	}
	
	/**
	 * Dispatches the three Add buttons to the target, source or transform list builder, each fed
	 * with the current viewables.
	 */
	private void performAddToSelectedCSButtonAction(ActionEvent e)
	{		
		JButton jb = (JButton) e.getSource();
		if(jb == trgtAddBtn)
			setTargetCoordinateSystem(viewables);
		else if(jb == srcAddBtn)
			setSourceCoordinateSystem(viewables);
		else if(jb == xfrmAddBtn)
			setTransformList(viewables);		
	}
	
	/**
	 * Renames an entry through CSMapperEditDialog. Site and group transforms below uXfrmIndex
	 * cannot be renamed; a NullPointerException from an empty combo ends the action silently.
	 */
	private void performEditButtonAction(ActionEvent e)
	{ 
		JButton jb = (JButton) e.getSource();        
		int editedIndex = 0;
		int uIndex = 0;
		String curPrefference = "";
		
		try 
		{
			if(jb == srcEditBtn)
			{    			
				editedIndex = srcCB.getSelectedIndex();
				
				if(editedIndex < 0)
					return;
				
				curPrefference = srcCB.getItemAt(editedIndex).toString();
			}
			else if(jb == trgtEditBtn)
			{    	
				editedIndex = trgtCB.getSelectedIndex();
				
				if(editedIndex < 0)
					return;
				
				curPrefference = trgtCB.getItemAt(editedIndex).toString();
			}
			else if(jb == xfrmEditBtn)
			{    		
				editedIndex = xfrmCB.getSelectedIndex();			
				
				if(editedIndex < uXfrmIndex)
				{
					MessageBox.post(reg.getString("bomxformMatrix.not_rename"), reg.getString("bomxformMatrix.WARNING"),
									MessageBox.WARNING);					
					return;
				}
				
				uIndex = editedIndex - uXfrmIndex;
				curPrefference = (String)uXfrmNames.get(uIndex);
			}
		} 
		catch (NullPointerException e1) 
		{
			return;
		}
		
		// The pop-up replaces the builder's text on OK; a cancelled or empty edit changes nothing.
		StringBuilder sb = new StringBuilder(curPrefference);
        
		if (0 == CSMapperEditDialog.post(frame, sb)) 		
			return;	
		
		String substitute = sb.toString();
		
		// Transform names carry the user suffix in the display list, while uXfrmNames and the
		// preference keep the bare name.
		String uSubstitute = substitute + "[" + reg.getString("bomxformMatrix.user") + "]";
		
		if(jb == srcEditBtn)
		{
			srcCSNames.set(editedIndex, substitute);
			
			if(!substitute.equals(srcCB.getSelectedItem()))
			{
				// Inserting the new text after the old item and then removing the old one leaves
				// the new item at the same index, keeping the combo box aligned with the lists.
				srcCB.insertItemAt(substitute, editedIndex + 1);			
				srcCB.removeItemAt(editedIndex);
				srcCB.repaint();
			}
		}
		else if(jb == trgtEditBtn)
		{
			trgtCSNames.set(editedIndex, substitute);
			
			if(!substitute.equals(trgtCB.getSelectedItem()))
			{
				trgtCB.insertItemAt(substitute, editedIndex + 1);
				trgtCB.removeItemAt(editedIndex);
				trgtCB.repaint();
			}
		}
		else if(jb == xfrmEditBtn)
		{
			xfrmNames.set(editedIndex, uSubstitute);
			uXfrmNames.set(uIndex, substitute);
			
			if(!uSubstitute.equals(xfrmCB.getSelectedItem()))
			{
				xfrmCB.insertItemAt(uSubstitute, editedIndex + 1);
				xfrmCB.removeItemAt(editedIndex);
				xfrmCB.setSelectedIndex(editedIndex);
				xfrmCB.repaint();
			}
			
			// Only transform renames are saved at once; source and target renames wait for Save.
			setListToPreference("xfrmListNames", uXfrmNames, uXfrmLSs);
		}
	}	

	/**
	 * Reverts and closes. Explode: the starting matrices are pushed and the parts lose their
	 * explored mark. BOM edit: the baseline is written to the properties when an Apply already
	 * saved changes, otherwise only pushed to the viewer.
	 */
	private synchronized void performCancelButtonAction(ActionEvent e)
	{
		try 
		{
			if(isPartSelected)
			{
				if(dlgType == 0)
				{								
					resetCurrentXformMatricesToOriginalxFormMatrices();
					
					setTheBOMXformMatrices();
					
					for(Viewable viewable : viewables)
					{		
						bomViewer.setViewableExploredState(viewable, false);				
					}
				}
				else if(dlgType == 1)
				{							 
					for(int i=0; i<viewables.length; i++)
						xformMatrices[i] = origBOMEditMatrices[i];					
					
					if(prevApplyFlag)
						saveCurrentXformMatrixToTCProperties();
					else
						setTheBOMXformMatrices();
				}			
			}
			
			prevApplyFlag = false;
			hasPartMoved = false;
			disposeDialog();
			setDialogVisibleState(false);
			bomApp.setSelectionState(true);
			
			// The user's own BOM lines are reselected in the viewer.
			if(selectedBOMEditLines != null)
			{
	        	bomViewer.getViewerSelectionModel()[0].clearSelection();
	        	for (Viewable selectedLine : selectedBOMEditLines)
	        	{
	        		bomViewer.getViewerSelectionModel()[0].add(selectedLine);
	        	}
			}
			
			if(dlgType == 0)
			{
				// The view stays exploded if it already was or parts were changed by earlier
				// steps.
				isViewExploded = isViewExploded || isPartsChanged;				 
				bomViewer.setBOMLineViewerExplodeState(isViewExploded);
			}
		}
		catch(Exception e1)
		{
			logger.error(e1.getClass().getName(), e1);
		}
		finally
		{	
			// Viewer graphics are removed even when reverting failed.
			removeExternalGraphics();
		}
	}
	
	/**
	 * True while the view is flagged exploded or moves have been counted since the last reset.
	 */
	public boolean getCurrentExplodedState()
	{					
		if(isViewExploded || explodedCnt > 0)
			return true;
		else
			return false;	
	}

	/**
	 * Keeps the moves and closes. In the BOM edit dialog, pushed moves are written to the
	 * properties here unless the last Apply saved them and nothing was pushed since.
	 */
	private synchronized void performOkButtonAction()
	{
		try 
		{
			if(dlgType == 0)
			{
				isViewExploded = getCurrentExplodedState();				 		
				bomViewer.setBOMLineViewerExplodeState(isViewExploded);							
			}
			
			disposeDialog();						
			setDialogVisibleState(false);
			
			if(!prevApplyFlag && hasPartMoved)
			{
				if(dlgType == 1)
					saveCurrentXformMatrixToTCProperties();
			}
			
			hasPartMoved = false;
			prevApplyFlag = false;
			bomApp.setSelectionState(true);
			
	        if(selectedBOMEditLines != null)
	        {
	        	bomViewer.getViewerSelectionModel()[0].clearSelection();
	        	for (Viewable selectedLine : selectedBOMEditLines)
	        	{
	        		bomViewer.getViewerSelectionModel()[0].add(selectedLine);
	        	}
			}
		
			// On the manipulator tab parts may have moved outside the dialog, so matrices and
			// centroids are read back from the viewer.
			if(tapIndex == MAN_INDEX)
			{			
				getTheBOMxformMatrices();
				getCurrentPartCenters();
			}
		}
		catch(Exception e1)
		{
			logger.error(e1.getClass().getName(), e1);
		}
		finally {	
			
			removeExternalGraphics();			
		}
	}
	
	/**
	 * The delta comes from the first part's snapshot translation, and every part's snapshot is
	 * moved by that same delta.
	 */
	private void transferPartsToPointXYZ(Vector3d vec3d)
	{
		xfmM4f  = arrayToMatrix4d(prevMatrices[0]);

		Vector3d delta = new Vector3d();
		obtainMoveToPointDeltaXYZ(xfmM4f, vec3d, delta);

		transferXformMatrixDeltaXYZ(xfmM4f, delta);
		
		xformMatrices[0] = matrix4fToArray(xfmM4f);
		
		if(viewables.length > 1) 
		{					
			for(int i=1; i<viewables.length; i++) 
			{			
				xfmM4f  = arrayToMatrix4d(prevMatrices[i]);
	
				transferXformMatrixDeltaXYZ(xfmM4f, delta);
				
				xformMatrices[i] = matrix4fToArray(xfmM4f);
			}
		}
		
		setTheBOMXformMatrices();
	}
	
	/**
	 * delta is given in the chosen frame and converted once, using the first part's snapshot for
	 * the part frame; that absolute delta then moves every part from its snapshot, so each call is
	 * relative to the last snapshot, not to the previous call.
	 */
	private void transferPartsDeltaXYZ(Vector3d delta)
	{	
		int viewIndex = viewT.getSelectedIndex();
		
		xfmM4f  = arrayToMatrix4d(prevMatrices[0]);

		convertVector3dToABSAccordingtoViewIndex(viewIndex, delta, xfmM4f);			
		
		transferXformMatrixDeltaXYZ(xfmM4f, delta);
		
		xformMatrices[0] = matrix4fToArray(xfmM4f);
		
		//if selected more than one part then, apply same transformation to all other parts.
		if(viewables.length > 1) 
		{					
			for(int i=1; i<viewables.length; i++) 
			{			
				xfmM4f  = arrayToMatrix4d(prevMatrices[i]);
	
				transferXformMatrixDeltaXYZ(xfmM4f, delta);
				
				xformMatrices[i] = matrix4fToArray(xfmM4f);
			}
		}
		
		setTheBOMXformMatrices();		
	}
	
	/**
	 * Radial move: each part is pushed away from the chosen axis along the line through its
	 * current centroid, by delta from its snapshot. With the group-center option the centroids are
	 * first made relative to the mean of all parts, so parts spread from the group rather than
	 * from the origin.
	 */
	private synchronized void transferPartsAlongLine(double delta, int lineTp)
    {
		Vector3d distanceVector = new Vector3d();
		Vector3d multiplePartsCenter = new Vector3d();
		
		int cntrIndex = cntrCB.getSelectedIndex();

		if(cntrIndex == 1)
		{
			getCurrentPartCenters();
			multiplePartsCenter.set(getCurrentMutiplePartsCenter(partCnts));			
		}
				
		for(int i=0; i<viewables.length; i++)
        {        	
    		xfmM4f  = arrayToMatrix4d(prevMatrices[i]);
    		
    		Vector3d partCenter = new Vector3d(floatToDoubleArray(bomViewer.getPartCentroidPoint(viewables[i])));
    		
    		if(cntrIndex == 1)
    			modifyPartCenters(multiplePartsCenter, partCenter);
    		
			getRadialMoveDistance(delta, lineTp, partCenter, distanceVector);			
			
			transferXformMatrixDeltaXYZAloneLine(xfmM4f, partCenter, distanceVector);
			
			xformMatrices[i] = matrix4fToArray(xfmM4f);
        }
		
		setTheBOMXformMatrices();
    }
	
	private void modifyPartCenters(Vector3d refPt, Vector3d vec3d)
	{		
		vec3d.sub(vec3d, refPt);
	}
	
	/**
	 * An outward move always applies; an inward move on a coordinate already within 5e-10 of zero
	 * does not.
	 */
	private boolean isCoordinateAbleToMove(double delta, double cord)
	{
		if(delta > 0 || Math.abs(cord) > 0.0000000005)
			return true;
		else
			return false;
	}
	
	private void checkForRadialMove(double delta, Vector3d distanceVector, Vector3d vec3d)
	{
		if(!isCoordinateAbleToMove(delta, vec3d.x))
			distanceVector.x = 0;
		
		if(!isCoordinateAbleToMove(delta, vec3d.y))
			distanceVector.y = 0;
		
		if(!isCoordinateAbleToMove(delta, vec3d.z))
			distanceVector.z = 0;
	}
	
	/**
	 * Computes a displacement of length delta perpendicular to axis lineTp: 0 X, 1 Y, 2 Z, 3
	 * radially in all three. Axis X, point (5,3,4), delta 10: the distance from the axis is 5, so
	 * the vector is (0, 6, 8).
	 */
	private void getRadialMoveDistance(double delta, int lineTp, Vector3d vec3d, Vector3d distanceVector)
	{		
		double x = vec3d.x;
		double y = vec3d.y;
		double z = vec3d.z;
		
        try
        {
        	double dis = 0;
    		switch (lineTp) 
    		{
    			case 0:
    				dis = Math.sqrt(y * y + z * z);
    				
    				if (dis > 0.0000000005)
    				{
    					distanceVector.set(0, (delta * y) / dis, (delta * z) / dis);
    				}
    				else 
    				{
    					// A point on the axis has no direction, so an outward move goes along the
    					// diagonal of the other two axes, delta times sqrt(2)/2 on each to keep
    					// length delta; an inward move gives zero.
    					if(delta > 0.00)
    					{
    						double tmpDelta = (delta * Math.sqrt(2)) / 2;
    						distanceVector.set(0, tmpDelta, tmpDelta);
    					}
    					else
    					{						
    						distanceVector.set(0, 0.00, 0.00);
    					}
    				}
   	
    				break;
       			case 1:
       				dis = Math.sqrt(z * z + x * x);
       				
    				if (dis > 0.0000000005)
    					distanceVector.set((delta * x) / dis, 0, (delta * z) / dis);
    				else 
    				{
    					if(delta > 0.00)
    					{
    						double tmpDelta = (delta * Math.sqrt(2)) / 2;
    						distanceVector.set(tmpDelta, 0.00, tmpDelta);
    					}
    					else
    					{						
    						distanceVector.set(0.00, 0.00, 0.00);
    					}
    				}
    				
    				break;
       			case 2:
       				dis = Math.sqrt(x * x + y * y);
       				
    				if (dis > 0.0000000005)
    					distanceVector.set((delta * x) / dis, (delta * y) / dis, 0);
    				else 
    				{
    					if(delta > 0.00)
    					{
    						double tmpDelta = (delta * Math.sqrt(2)) / 2;
    						distanceVector.set(tmpDelta, tmpDelta, 0.00);
    					}
    					else
    					{						
    						distanceVector.set(0.00, 0.00, 0.00);
    					}
    				}
    				
    				break;
    			case 3:
    				dis = Math.sqrt(x * x + y * y + z * z);
    				
    				if (dis > 0.0000000005) 
    					distanceVector.set((delta * x) / dis, (delta * y) / dis, (delta * z) / dis);
    				else 
    				{
    					if(delta > 0.00)
    					{
    						double tmpDelta = (delta * Math.sqrt(3)) / 3;
    						distanceVector.set(tmpDelta, tmpDelta, tmpDelta);
    					}
    					else
    					{						
    						distanceVector.set(0.00, 0.00, 0.00);
    					}
        				
    				}
    				break;
    		}
    		
    		
    		// Components that already sit on zero are not moved inward.
    		checkForRadialMove(delta, distanceVector, vec3d);
        }
        catch(Exception e)
        {

        }
	}
	
    /**
     * Scales each part from its snapshot about its own centroid. The matrix is rescaled into
     * viewer units, given the absolute scale inflate and rescaled back, so the slider or field
     * value is the final scale, not a multiplier.
     */
    private void allScaleParts(double inflate)
    {       
		for(int i=0; i<viewables.length; i++)
        {    			
			xfmM4f  = arrayToMatrix4d(prevMatrices[i]);
			
			reScaleMatrix4d(viewables[i], xfmM4f, true);
			scaleXformMatrixAllAxis(xfmM4f, inflate, partCnts[i]);
			reScaleMatrix4d(viewables[i], xfmM4f, false);
			
			xformMatrices[i] = matrix4fToArray(xfmM4f);			
        }
		
		setTheBOMXformMatrices();
    }
    
    /**
     * Slider rotation: each call rotates from the snapshot by the slider's whole angle, so
     * dragging back to 0 returns the parts. The first argument is passed on as the frame, the
     * second as the axis; several parts in the part frame turn about the first part's centroid,
     * and redraws are throttled by shouldItRedraw.
     */
    private void rotatePartsToViewAngleAxis(int axisIndex, int viewIndex, double angle)
    {
		Matrix4d prevXfmM4f  = arrayToMatrix4d(prevMatrices[0]);
		
		boolean isMutipleParts = false;
    	if(viewables.length > 1)
        {
    		isMutipleParts = true;
    		assemCnt = partCnts[0];
        }
		
        for(int i=0; i< viewables.length; i++)
        {        	
    		xfmM4f  = arrayToMatrix4d(prevMatrices[i]);				
            
    		rotationAroundAxisWithView(xfmM4f, axisIndex, viewIndex, angle, i, prevXfmM4f, isMutipleParts);				
        	
    		xformMatrices[i] = matrix4fToArray(xfmM4f);
        }		
            	
        setTheBOMXformMatricesWithRedraw(shouldItRedraw());		 
    }
    
    /**
     * Typed rotation: matrices are first re-read from the viewer and rotated by the given
     * increment from there, so successive entries add up. The part-frame axis comes from the first
     * part's current matrix.
     */
    private void rotatePartsToViewMultiAngleAxis(int axisIndex, int viewIndex, double angle)
    {
    	if(!getTheBOMxformMatrices())
    		return;
    	
		Matrix4d prevXfmM4f  = arrayToMatrix4d(xformMatrices[0]);
    	
		boolean isMutipleParts = false;
    	if(viewables.length > 1)
        {
    		isMutipleParts = true;
    		assemCnt = partCnts[0];
        }
		
        for(int i=0; i< viewables.length; i++)
        {        	
    		xfmM4f  = arrayToMatrix4d(xformMatrices[i]);				
            
    		rotationAroundAxisWithView(xfmM4f, axisIndex, viewIndex, angle, i, prevXfmM4f, isMutipleParts);				
        	
    		xformMatrices[i] = matrix4fToArray(xfmM4f);
        }		
            	
        setTheBOMXformMatrices();
    }
    
    /**
     * Reads only the field passed in; its difference from prevValue goes into the matching
     * component with the others 0. Returns false for another field or invalid text, leaving vec3d
     * unchanged.
     */
    private boolean getUIDeltaXYZVector3d(Vector3d vec3d, JTextField jtf, double prevValue)
    {
        boolean status = false;
		if(jtf == dx && isTextFieldInputValid(dx))
		{
			String dxText = handleTextFieldInput(dx);
			vec3d.set(Double.parseDouble(dxText) - prevValue, 0, 0);
			status = true;
			curField = dx;
		}
		else if(jtf == dy && isTextFieldInputValid(dy))
		{
			String dyText = handleTextFieldInput(dy);
			vec3d.set(0, Double.parseDouble(dyText) - prevValue, 0);
			status = true;
			curField = dy;
		}		
		else if(jtf == dz && isTextFieldInputValid(dz))
		{
			String dzText = handleTextFieldInput(dz);
			vec3d.set(0, 0, Double.parseDouble(dzText) - prevValue);
			status = true;
			curField = dz;
		}
		return status;
    }
    
    private boolean isTextFieldInputValid(JTextField jtf)
    {
    	String txt = jtf.getText();
    	
    	// Empty text is rejected before parsing.
    	if(txt.length() < 1)
    		return false;
        
        // Empty text, "NaN" and text that is not a number are rejected.
        try {
            if(!Double.valueOf(jtf.getText()).isNaN())
            	return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
        
        return false;
    }
    
    /**
     * Maps an empty field to "0.0" so callers can parse it; other text is returned unchanged and
     * may still fail to parse.
     */
    private String handleTextFieldInput(JTextField jtf)
    {
    	String txt = jtf.getText();
    	
    	if(txt.length() < 1)
    		return "0.0";
    	
    	return txt;
    }
    
    /**
     * An empty scale field gives 0.
     */
    private double getUIScaleValue()
    {
    	String txt = scalex.getText();
    	
    	if(txt.length() < 1)
    		return 0;
    	
    	return Double.parseDouble(txt);
    }
  
    /**
     * Returns the typed difference for the radial or face-normal distance field and marks it
     * current; any other field gives 0.
     */
    private double getUIDistanceValue(JTextField jtf, double prevValue)
    {        
		if(jtf == rDisField)
		{
			//delta against the previous value
			curField = rDisField;
			return Double.parseDouble(handleTextFieldInput(rDisField)) - prevValue;
		}
		else if(jtf == fDisField)
		{
			//delta against the previous value
			curField = fDisField;
			return Double.parseDouble(handleTextFieldInput(fDisField)) - prevValue;
		}		
		else
		{
			return 0;
		}
    }
	
	/**
	 * ret is the target point minus the matrix translation.
	 */
	private void obtainMoveToPointDeltaXYZ(Matrix4d xformM4f, Vector3d vec3d, Vector3d ret)
	{
		Vector3d ass = new Vector3d();
		xformM4f.get(ass);		
		ret.sub(vec3d, ass);
	}
	
	/**
	 * Adds vdelta to the translation only; rotation and scale stay as they are.
	 */
	private void transferXformMatrixDeltaXYZ(Matrix4d xformMatrix4f, Vector3d vdelta)
	{				
		Vector3d assemCor = new Vector3d();		
		xformMatrix4f.get(assemCor);
		
		assemCor.add(vdelta);
		xformMatrix4f.setTranslation(assemCor);	
	}
	
	/**
	 * vdelta is clipped per component against the centroid coordinates in vec3d, then added to the
	 * translation.
	 */
	private void transferXformMatrixDeltaXYZAloneLine(Matrix4d xformMatrix4f, Vector3d vec3d, Vector3d vdelta)
	{	
		Vector3d assemCor = new Vector3d();		
		xformMatrix4f.get(assemCor);

		vdelta.set(clipDistance(vdelta.x, vec3d.x), clipDistance(vdelta.y, vec3d.y), clipDistance(vdelta.z, vec3d.z));
		
		assemCor.add(vdelta);
		
		xformMatrix4f.setTranslation(assemCor);
	}

	// Adjusts the delta so that value + delta keeps at least 5.0E-10 away from zero on the delta's side
	private double clipDistance(double value, double deltaValue) {
		// Here value is the delta and deltaValue the coordinate being moved. Coordinate 2 with
		// delta -3 would end at -1, crossing zero, so the delta becomes 5e-10 minus 2 and the
		// coordinate stops at 5e-10; coordinate 2 with delta -1 is left as -1.
		double result = value;
		double testValue = value + deltaValue;
		if ((testValue < 5.0E-10D) && (deltaValue > 0.0D))
			result = 5.0E-10D - deltaValue;
		else if ((deltaValue < 0.0D) && (testValue > -5.0E-10D)) {
			result = -(deltaValue + 5.0E-10D);
		}
		return result;
	}

	/**
	 * Premultiplies by T(p) times S times T(-p), a uniform scale about point3D that keeps point3D
	 * fixed; scale 2 about (1,0,0) maps (2,0,0) to (3,0,0).
	 */
	private void scaleMatrixToAPoint(Matrix4d targetM4f, double scaleValue,
			Vector3d point3D) {
		Matrix4d movM4f = new Matrix4d();
		Matrix4d SC_pointM4f = new Matrix4d();
		Matrix4d SC_timesM4f = new Matrix4d();
		SC_timesM4f.setIdentity();
		movM4f.setIdentity();
		SC_pointM4f.setIdentity();

		SC_pointM4f.set(point3D);

		Vector3d negPoint3D = new Vector3d(point3D);
		negPoint3D.negate();
		movM4f.set(negPoint3D);

		SC_timesM4f.setScale(scaleValue);
		SC_timesM4f.mul(SC_pointM4f, SC_timesM4f);
		SC_timesM4f.mul(SC_timesM4f, movM4f);

		targetM4f.mul(SC_timesM4f, targetM4f);
	}

	/**
	 * Premultiplies by the inverse of that same matrix, undoing a scale by scaleValue about
	 * point3D.
	 */
	private void reversScaleMatrixToAPoint(Matrix4d targetM4f,
			double scaleValue, Vector3d point3D) {
		Matrix4d movM4f = new Matrix4d();
		Matrix4d SC_pointM4f = new Matrix4d();
		Matrix4d SC_timesM4f = new Matrix4d();
		SC_timesM4f.setIdentity();
		movM4f.setIdentity();
		SC_pointM4f.setIdentity();

		SC_pointM4f.set(point3D);

		Vector3d negPoint3D = new Vector3d(point3D);
		negPoint3D.negate();
		movM4f.set(negPoint3D);

		SC_timesM4f.setScale(scaleValue);
		SC_timesM4f.mul(SC_pointM4f, SC_timesM4f);
		SC_timesM4f.mul(SC_timesM4f, movM4f);
		SC_timesM4f.invert();

		targetM4f.mul(SC_timesM4f, targetM4f);
	}

	// Undoes the current scale (if any) before applying the new one about the center point
	private void scaleXformMatrixAllAxis(Matrix4d targetMatrix, double axisX,
			Vector3d centerPoint) {
		// With a current scale of 2 and a request of 3 the scale 2 is undone first and 3 applied,
		// giving 3. A scale within 1e-4 of 1 is treated as 1 and not undone.
		double xformScale = targetMatrix.getScale();

		if (Math.abs(xformScale - 1.0D) > 1.0E-4F) {
			reversScaleMatrixToAPoint(targetMatrix, xformScale, centerPoint);
		}

		scaleMatrixToAPoint(targetMatrix, axisX, centerPoint);
	}

	/**
	 * Builds a matrix whose columns are the camera's right, up and backward directions in absolute
	 * coordinates and applies it, so (1,0,0) in viewer terms becomes the screen-right direction.
	 */
	private void convertDeltaVectorFromUSRtoABS(Vector3d delAInUSR) {
		Vector3d originalAInUSR = new Vector3d(delAInUSR);

		Vector3d unitXInABS = new Vector3d();
		Vector3d unitYInABS = new Vector3d();
		Vector3d unitZInABS = new Vector3d();

		getUserViewCoordVectors(unitXInABS, unitYInABS, unitZInABS);

		Matrix3d matrixABS_USR = new Matrix3d();
		matrixABS_USR.setColumn(0, unitXInABS);
		matrixABS_USR.setColumn(1, unitYInABS);
		matrixABS_USR.setColumn(2, unitZInABS);

		matrixABS_USR.transform(originalAInUSR, delAInUSR);
	}

	/**
	 * Uses the part's rotation with its scale normalized away, so the delta keeps its length and
	 * only turns into absolute axes.
	 */
	private void convertDeltaVectorFromPARTtoABS(Matrix4d M4f_aInP,
			Vector3d delAInP) {
		Matrix3d M3f_ABS_P = new Matrix3d();
		Vector3d originalAInUSR = new Vector3d(delAInP);

		M4f_aInP.getRotationScale(M3f_ABS_P);
		M3f_ABS_P.normalizeCP();

		M3f_ABS_P.transform(originalAInUSR, delAInP);
	}

	/**
	 * rotateViewIndex picks the frame: 2 part axes from prevM4f's rotation columns about a
	 * centroid, 1 camera axes about the camera position, 0 absolute axes about the origin. The
	 * angle arrives in degrees.
	 */
	private void rotationAroundAxisWithView(Matrix4d M4f_aInP,
			int rotateViewIndex, int rotateAxisIndex, double rotateAngleDeg,
			int selectedPartInt, Matrix4d prevM4f, boolean isMoveInRadial) {
		Vector3d userViewOriAxis = new Vector3d();

		double delAngleDouble = degreeToRadian(rotateAngleDeg);
		if (rotateViewIndex == 2) {
			Matrix3d prevM3f = new Matrix3d();

			prevM4f.get(prevM3f);

			switch (rotateAxisIndex) {
			case 0:
				prevM3f.getColumn(0, userViewOriAxis);
				break;
			case 1:
				prevM3f.getColumn(1, userViewOriAxis);
				break;
			case 2:
				prevM3f.getColumn(2, userViewOriAxis);
				break;
			}

			userViewOriAxis.normalize();
			// With several parts all turn about the shared pivot assemCnt, keeping their layout; a
			// single part turns about its own centroid.
			if (isMoveInRadial)
				rotationAroundPointAndAxis(M4f_aInP, assemCnt, userViewOriAxis,
						delAngleDouble);
			else
				rotationAroundPointAndAxis(M4f_aInP, partCnts[selectedPartInt],
						userViewOriAxis, delAngleDouble);
		} else if (rotateViewIndex == 1) {
			Vector3d viewPoint = new Vector3d();
			// The viewer frame pivots on the camera position.
			getUserViewCenterVector3d(viewPoint);

			switch (rotateAxisIndex) {
			case 0:
				getUserViewCoordXAxis(userViewOriAxis);
				break;
			case 1:
				getUserViewCoordYAxis(userViewOriAxis);
				break;
			case 2:
				getUserViewCoordZAxis(userViewOriAxis);
			}

			rotationAroundPointAndAxis(M4f_aInP, viewPoint, userViewOriAxis,
					delAngleDouble);
		} else if (rotateViewIndex == 0) {
			Matrix4d rotateM4f = new Matrix4d();

			rotateM4f.setIdentity();
			switch (rotateAxisIndex) {
			case 0:
				userViewOriAxis.set(1.0D, 0.0D, 0.0D);
				break;
			case 1:
				userViewOriAxis.set(0.0D, 1.0D, 0.0D);
				break;
			case 2:
				userViewOriAxis.set(0.0D, 0.0D, 1.0D);
			}

			rotateM4f.setRotation(new AxisAngle4d(userViewOriAxis,
					delAngleDouble));
			// No pivot is applied in the absolute frame, so parts away from the origin also swing
			// around it.
			M4f_aInP.mul(rotateM4f, M4f_aInP);
		}
	}

	private void rotationAroundPointAndAxis(Matrix4d targetM4f,
			Vector3d point3D, Vector3d originalAxis, double angleValue) {
		Matrix4d rotateM4f = new Matrix4d();
		Matrix4d movM4f = new Matrix4d();
		Matrix4d PmovM4f = new Matrix4d();
		rotateM4f.setIdentity();
		movM4f.setIdentity();
		PmovM4f.setIdentity();

		PmovM4f.set(point3D);

		Vector3d negPoint3D = new Vector3d(point3D);
		negPoint3D.negate();
		movM4f.set(negPoint3D);

		rotateM4f.setRotation(new AxisAngle4d(originalAxis, angleValue));
		rotateM4f.mul(PmovM4f, rotateM4f);
		rotateM4f.mul(rotateM4f, movM4f);
		targetM4f.mul(rotateM4f, targetM4f);
	}

	private double degreeToRadian(double unitDegree) {
		double radian = unitDegree * 3.141592653589793D / 180.0D;
		return radian;
	}

	protected double radianToDegree(double unitRadian) {
		double degree = unitRadian * 180.0D / 3.141592653589793D;
		return degree;
	}

	/**
	 * Fills up, look and position from the viewer's camera; returns false, leaving them unchanged,
	 * when there is no viewer.
	 */
	private boolean getViewerCameraPosition(Vector3d upV3f, Vector3d lookV3f,
			Vector3d posV3f) {
		if (bomViewer == null)
			return false;

		else {
			CameraPosition cPosition = bomViewer.getCameraPosition();

			upV3f.set(new Vector3f(cPosition.getUp()));
			lookV3f.set(new Vector3f(cPosition.getLook()));
			posV3f.set(new Vector3f(cPosition.getPos()));
		}

		return true;
	}

	/**
	 * Screen X is up crossed with the negated look direction, normalized, which gives a
	 * right-handed frame with Y up and Z toward the viewer.
	 */
	private boolean getUserViewCoordXAxis(Vector3d unitXInABS) {
		Vector3d unitYInABS = new Vector3d();
		Vector3d unitZInABS = new Vector3d();
		Vector3d posInABS = new Vector3d();

		if (!getViewerCameraPosition(unitYInABS, unitZInABS, posInABS))
			return false;

		unitZInABS.negate();

		unitXInABS.cross(unitYInABS, unitZInABS);
		unitXInABS.normalize();

		return true;
	}

	private boolean getUserViewCoordYAxis(Vector3d unitYInABS) {
		Vector3d unitZInABS = new Vector3d();
		Vector3d posInABS = new Vector3d();

		if (!getViewerCameraPosition(unitYInABS, unitZInABS, posInABS))
			return false;

		unitYInABS.normalize();

		return true;
	}

	/**
	 * Fills viewCenter with the camera position, which the viewer frame uses as its pivot.
	 */
	private boolean getUserViewCenterVector3d(Vector3d viewCenter) {
		Vector3d unitYInABS = new Vector3d();
		Vector3d unitZInABS = new Vector3d();
		Vector3d posInABS = new Vector3d();

		if (!getViewerCameraPosition(unitYInABS, unitZInABS, posInABS))
			return false;

		viewCenter.set(posInABS);
		return true;
	}

	/**
	 * Screen Z points back toward the viewer, the negated and normalized look direction.
	 */
	private boolean getUserViewCoordZAxis(Vector3d unitZInABS) {
		Vector3d unitYInABS = new Vector3d();
		Vector3d posInABS = new Vector3d();

		if (!getViewerCameraPosition(unitYInABS, unitZInABS, posInABS))
			return false;

		unitZInABS.negate();
		unitZInABS.normalize();

		return true;
	}

	/**
	 * Same frame as the single-axis getters; X is the cross product of the normalized Y and Z and
	 * is not normalized again.
	 */
	private boolean getUserViewCoordVectors(Vector3d unitXInABS,
			Vector3d unitYInABS, Vector3d unitZInABS) {
		Vector3d posInABS = new Vector3d();

		if (!getViewerCameraPosition(unitYInABS, unitZInABS, posInABS))
			return false;

		unitYInABS.normalize();
		unitZInABS.negate();
		unitZInABS.normalize();

		unitXInABS.cross(unitYInABS, unitZInABS);
		return true;
	}

	/**
	 * Maps the current tab to its CONV_F index; tabs without sliders fall back to 0.
	 */
	private int findScaleIndexFromTapIndex() {
		if (tapIndex == TRAN_INDEX)
			return 0;
		if (tapIndex == ROTATE_INDEX)
			return 1;
		if (tapIndex == SCALE_INDEX)
			return 2;

		if (tapIndex == RM_INDEX)
			return 3;
		if (tapIndex == FN_INDEX)
			return 4;
		return 0;
	}

	/**
	 * An unknown slider gives axis 0.
	 */
	private int findTranslateAxis(JSlider slider) {
		int axisX = 0;
		if (slider == slideTx)
			axisX = 0;
		else if (slider == slideTy)
			axisX = 1;
		else if (slider == slideTz)
			axisX = 2;
		return axisX;
	}

	protected int findTranslateAxis(JTextField TF) {
		int xyzSelect = 0;
		if (TF == dx)
			xyzSelect = 0;
		else if (TF == dy)
			xyzSelect = 1;
		else if (TF == dz)
			xyzSelect = 2;
		return xyzSelect;
	}

	private int findRotateAxis(JSlider slider) {
		int axisX = 0;
		if (slider == slideRx)
			axisX = 0;
		else if (slider == slideRy)
			axisX = 1;
		else if (slider == slideRz)
			axisX = 2;
		return axisX;
	}

	private int findRotateAxis(JTextField TF) {
		int xyzSelect = 0;
		if (TF == angx)
			xyzSelect = 0;
		else if (TF == angy)
			xyzSelect = 1;
		else if (TF == angz)
			xyzSelect = 2;
		return xyzSelect;
	}

	/**
	 * Frame 0 needs no conversion; 1 converts from camera axes, 2 from the part's axes.
	 */
	private void convertVector3dToABSAccordingtoViewIndex(int viewIndex,
			Vector3d translateV3fInABS, Matrix4d selectedPartM4f) {
		switch (viewIndex) {
		case 1:
			convertDeltaVectorFromUSRtoABS(translateV3fInABS);
			break;
		case 2:
			convertDeltaVectorFromPARTtoABS(selectedPartM4f,
					translateV3fInABS);
		case 0:
		}
	}

	/**
	 * Shows the part's scale converted from part to viewer units with getRescaleFactor.
	 */
	private void setScaleUIValuesFromMatrix4d(Viewable viewable,
			Matrix4d scaleM4f, Matrix4d prevM4f) {
		Matrix3d scaleM3f = new Matrix3d();

		scaleM4f.getRotationScale(scaleM3f);
		double scalex = scaleM3f.getScale();
		scalex = getRescaleFactor(scalex, viewable, true);
		this.scalex.setText(formatDoubleToString(scalex, DISPLAY_DIG));
	}

	private void setRotateUIValuesToDefault() {
		angx.setText(formatDoubleToString(0.0D, DISPLAY_DIG));
		angy.setText(formatDoubleToString(0.0D, DISPLAY_DIG));
		angz.setText(formatDoubleToString(0.0D, DISPLAY_DIG));
		rangeR.setText(formatDoubleToString(rngR, DISPLAY_DIG));
	}

	private void setRadialMoveUIValuesToDefault() {
		rDisField.setText(formatDoubleToString(0.0D, DISPLAY_DIG));
		rangeRM.setText(formatDoubleToString(rngRM, DISPLAY_DIG));
	}

	private void setMoveUIValuesToDefault() {
		dx.setText(formatDoubleToString(0.0D, DISPLAY_DIG));
		dy.setText(formatDoubleToString(0.0D, DISPLAY_DIG));
		dz.setText(formatDoubleToString(0.0D, DISPLAY_DIG));

		rangeT.setText(formatDoubleToString(rngT, DISPLAY_DIG));
	}

	/**
	 * With parts selected the field shows the first part's scale and the range is widened to
	 * include it, e.g. scale 7 with span 5 raises rngS to 7; without parts it shows 1.
	 */
	private void updateScalePaneUIValues() {
		if (isPartSelected) {
			xfmM4f = arrayToMatrix4d(xformMatrices[0]);
			Matrix4d prevXfM4f = arrayToMatrix4d(prevMatrices[0]);
			setScaleUIValuesFromMatrix4d(viewables[0], xfmM4f, prevXfM4f);
			double scaleX = getUIScaleValue();
			if (scaleX > rngS) {
				rngS = scaleX;
				rangeS.setText(formatDoubleToString(rngS, DISPLAY_DIG));
			}
			updateSliderState(slideSx, rngS, MIN_SCALE, scaleX);
		} else {
			scalex.setText(formatDoubleToString(1.0D, DISPLAY_DIG));
			updateSliderState(slideSx, rngS, MIN_SCALE, 1.0D);
			rangeS.setText(formatDoubleToString(rngS, DISPLAY_DIG));
		}
	}

	/**
	 * Enables or disables the inputs of one tab; the BOM edit Apply button follows the same flag.
	 */
	private void enableUIInputs(boolean isActive, int tapIndex) {
		if (tapIndex == TRAN_INDEX) {
			dx.setEnabled(isActive);
			dy.setEnabled(isActive);
			dz.setEnabled(isActive);
			rangeT.setEnabled(isActive);
			viewT.setEnabled(isActive);
			slideTx.setEnabled(isActive);
			slideTy.setEnabled(isActive);
			slideTz.setEnabled(isActive);
		} else if (tapIndex == ROTATE_INDEX) {
			angx.setEnabled(isActive);
			angy.setEnabled(isActive);
			angz.setEnabled(isActive);
			rangeR.setEnabled(isActive);
			viewR.setEnabled(isActive);
			slideRx.setEnabled(isActive);
			slideRy.setEnabled(isActive);
			slideRz.setEnabled(isActive);
		} else if (tapIndex == SCALE_INDEX) {
			scalex.setEnabled(isActive);
			rangeS.setEnabled(isActive);
			slideSx.setEnabled(isActive);
		} else if (tapIndex == RM_INDEX) {
			rDisField.setEnabled(isActive);
			axisCB.setEnabled(isActive);
			rangeRM.setEnabled(isActive);
			slideRM.setEnabled(isActive);
			cntrCB.setEnabled(isActive);
		} else if (tapIndex == FN_INDEX) {
			// Face-normal inputs also need a visible normal, so they unlock only after a face has
			// been picked.
			fDisField.setEnabled(isActive && isNormalVisible);
			rangeFN.setEnabled(isActive && isNormalVisible);
			slideFN.setEnabled(isActive && isNormalVisible);
		} else if (tapIndex == XFRM_INDEX) {
			this.srcAddBtn.setEnabled(isActive);
			this.trgtAddBtn.setEnabled(isActive);
			this.xfrmAddBtn.setEnabled(isActive);
			// Transform is enabled only when a matrix exists to apply.
			this.xfrmBtn.setEnabled(isActive && xfrmNames.size() > 0);
		}

		if (dlgType == 1)
			applyBtn.setEnabled(isActive);
	}

	// Slider spans a symmetric range of total width maxRange around zero
	private void updateSliderState(JSlider sl, double maxRange, double value) {
		// On the translation tab a span of 10 gives plus and minus 5, ticks -500 to 500. The
		// listener is detached while the model changes, so this adjustment moves no parts.
		int scaleI = findScaleIndexFromTapIndex();
		maxRange /= 2.0D;
		int maxInt = doubleValueToSliderIndex(scaleI, maxRange);
		int minInt = doubleValueToSliderIndex(scaleI, -maxRange);
		int valueInt = doubleValueToSliderIndex(scaleI, value);
		sl.removeChangeListener(this.sliderListener);
		sl.getModel().setMaximum(maxInt);
		sl.getModel().setMinimum(minInt);
		sl.getModel().setValue(valueInt);
		sl.addChangeListener(this.sliderListener);
	}

	/**
	 * Absolute-range form used by the scale slider; MIN_SCALE 0.01 up to 5 gives ticks 1 to 500.
	 */
	private void updateSliderState(JSlider slider, double maxRange,
			double minRange, double valueRange) {
		int scaleI = findScaleIndexFromTapIndex();
		int maxInt = doubleValueToSliderIndex(scaleI, maxRange);
		int minInt = doubleValueToSliderIndex(scaleI, minRange);
		int valueInt = doubleValueToSliderIndex(scaleI, valueRange);
		slider.removeChangeListener(this.sliderListener);
		slider.getModel().setMaximum(maxInt);
		slider.getModel().setMinimum(minInt);
		slider.getModel().setValue(valueInt);
		slider.addChangeListener(this.sliderListener);
	}

	/**
	 * Returns the stored span of the current tab, or the translation default for tabs without
	 * sliders.
	 */
	private double getSliderRange() {
		if (tapIndex == TRAN_INDEX)
			return rngT;
		if (tapIndex == ROTATE_INDEX)
			return rngR;
		if (tapIndex == SCALE_INDEX)
			return rngS;
		if (tapIndex == RM_INDEX)
			return rngRM;
		if (tapIndex == FN_INDEX) {
			return rngFN;
		}
		return DEFAULT_RANGE[0];
	}

	/**
	 * Tick value divided by the tab's CONV_F factor, placed on the slider's axis: tick 250 on the
	 * Y slider gives (0, 2.5, 0). The scalar is returned.
	 */
	private double getTranslateSliderUIVector3d(Vector3d delA, JSlider slider,
			int axisNumber) {
		int index = findScaleIndexFromTapIndex();
		int sliderValue = slider.getValue();

		double sliderDouble = sliderIndexToDoubleValue(index, sliderValue);

		switch (axisNumber) {
		case 0:
			delA.set(sliderDouble, 0.0D, 0.0D);
			break;
		case 1:
			delA.set(0.0D, sliderDouble, 0.0D);
			break;
		case 2:
			delA.set(0.0D, 0.0D, sliderDouble);
		}

		return sliderDouble;
	}

	/**
	 * tabNumber uses the CONV_F indexes: 0 translate, 1 rotate, 2 scale, 3 radial, 4 face-normal.
	 * Writing a field also makes it curField, except for the scale field.
	 */
	private void updateAccordingTextField(int tabNumber, int axisNumber,
			double delValue) {
		if (tabNumber == 0) {
			switch (axisNumber) {
			case 0:
				dx.setText(formatDoubleToString(delValue, DISPLAY_DIG));
				curField = dx;
				break;
			case 1:
				dy.setText(formatDoubleToString(delValue, DISPLAY_DIG));
				curField = dy;
				break;
			case 2:
				dz.setText(formatDoubleToString(delValue, DISPLAY_DIG));
				curField = dz;
			}

		} else if (tabNumber == 1) {
			switch (axisNumber) {
			case 0:
				angx.setText(formatDoubleToString(delValue, DISPLAY_DIG));
				curField = angx;

				break;
			case 1:
				angy.setText(formatDoubleToString(delValue, DISPLAY_DIG));
				curField = angy;
				break;
			case 2:
				angz.setText(formatDoubleToString(delValue, DISPLAY_DIG));
				curField = angz;
			}

		} else if (tabNumber == 2) {
			scalex.setText(formatDoubleToString(delValue, DISPLAY_DIG));
		} else if (tabNumber == 3) {
			rDisField.setText(formatDoubleToString(delValue, DISPLAY_DIG));
			curField = rDisField;
		} else if (tabNumber == 4) {
			fDisField.setText(formatDoubleToString(delValue, DISPLAY_DIG));
			curField = fDisField;
		}
	}

	/**
	 * Reads the field paired with the slider and marks it current; the scale slider has no pair
	 * here and gives 0.
	 */
	private double getAccordingTextfieldValue(JSlider slider) {
		String textValue = "";
		if (slider == slideTx) {
			textValue = dx.getText();
			curField = dx;
		} else if (slider == slideTy) {
			textValue = dy.getText();
			curField = dy;
		} else if (slider == slideTz) {
			textValue = dz.getText();
			curField = dz;
		} else if (slider == slideRx) {
			textValue = angx.getText();
			curField = angx;
		} else if (slider == slideRy) {
			textValue = angy.getText();
			curField = angy;
		} else if (slider == slideRz) {
			textValue = angz.getText();
			curField = angz;
		} else if (slider == slideRM) {
			textValue = rDisField.getText();
			curField = rDisField;
		} else if (slider == slideFN) {
			textValue = fDisField.getText();
			curField = fDisField;
		}

		if (textValue.length() < 1)
			return 0.0D;
		return Double.parseDouble(textValue);
	}

	private double getTextFieldValue(JTextField TF) {
		String textValue = TF.getText();

		if (textValue.length() < 1)
			return 0.0D;
		return Double.parseDouble(textValue);
	}

    /**
     * The first argument picks the angle field by axis; returns its value minus compst, or 0 for
     * an empty field.
     */
    private double getRotateUITextFieldAngle(int whichView, double compst) {
        String ang_str = "";
        switch (whichView) {
            case 0:
                ang_str = angx.getText();
                curField = angx;
                break;
            case 1:
                ang_str = angy.getText();
                curField = angy;
                break;
            case 2:
                ang_str = angz.getText();
                curField = angz;
                break;
        }

        if (ang_str.length() < 1)
            return 0.0;

        return Double.parseDouble(ang_str) - compst;
    }

    // calculate the value from slider index
    private double getSliderScaledValue(JSlider slider) {
        return sliderIndexToDoubleValue(findScaleIndexFromTapIndex(), slider.getValue());
    }

    // process the event after calling the sliderStateChanged. This will be different slide change
    private void processSliderStateChangedEvent(JSlider slider, double compens) {
        // just return if no parts are selected
        if (!isPartSelected)
            return;

        // The slider gives the change since the drag began, and the paired field shows that plus
        // compens, its value at drag start, so it reads the running total: dx was 2, the slider
        // reaches 1.5, dx shows 3.5 and parts sit 1.5 from the snapshot.
        if (tapIndex == TRAN_INDEX) {
            Vector3d newXYZ = new Vector3d();
            int whichAxis = findTranslateAxis(slider);

            updateAccordingTextField(0, whichAxis, getTranslateSliderUIVector3d(newXYZ, slider, whichAxis) + compens);
            transferPartsDeltaXYZ(newXYZ);
        } else if (tapIndex == ROTATE_INDEX) {
            double cuAngle = getSliderScaledValue(slider);
            int whichAxis = findRotateAxis(slider);
            int whichView = viewR.getSelectedIndex();

            updateAccordingTextField(1, whichAxis, cuAngle + compens);
            rotatePartsToViewAngleAxis(whichView, whichAxis, cuAngle);
        } else if (tapIndex == SCALE_INDEX) // scale panel
        {
            // The scale slider is absolute, so no offset is added.
            double cuValue = getSliderScaledValue(slider);
            allScaleParts(cuValue);
            updateAccordingTextField(2, 0, cuValue);
        } else if (tapIndex == RM_INDEX) {
            double thrlen = getSliderScaledValue(slider);
            int axix = axisCB.getSelectedIndex();

            updateAccordingTextField(3, axix, thrlen + compens);
            transferPartsAlongLine(thrlen, axix);
        } else if (tapIndex == FN_INDEX) {
            double nlen = getSliderScaledValue(slider);

            updateAccordingTextField(4, 0, nlen + compens);
            transferPartsAlongVector(nlen, Normal);
        }
    }

    // updates the slider range
    private void updateSliderRanges(JTextField field, double rg) {
        // Stores the new span for the field's tab and rebuilds the matching sliders around 0; for
        // scale it refreshes the scale pane, which may raise the span again to the current scale.
        if (field == rangeT) {
            updateSliderState(slideTx, rg, 0.0);
            updateSliderState(slideTy, rg, 0.0);
            updateSliderState(slideTz, rg, 0.0);

            rngT = rg;
        } else if (field == rangeR) {
            updateSliderState(slideRx, rg, 0.0);
            updateSliderState(slideRy, rg, 0.0);
            updateSliderState(slideRz, rg, 0.0);

            rngR = rg;
        } else if (field == rangeS) {
            rngS = rg;
            updateScalePaneUIValues();
        } else if (field == rangeRM) {
            updateSliderState(slideRM, rg, 0.0);

            rngRM = rg;
        } else if (field == rangeFN) {
            updateSliderState(slideFN, rg, 0.0);

            rngFN = rg;
        }
    }

    // updates all the slider ranges
    private void updateAllSliderRanges(int range_index) {
        // Writes the stored span back into the tab's range field and re-applies it; used on tab
        // entry and to restore the span after invalid input.
        if (range_index == TRAN_INDEX) {
            rangeT.setText(Double.toString(rngT));

            updateSliderRanges(rangeT, rngT);
        } else if (range_index == ROTATE_INDEX) {
            rangeR.setText(Double.toString(rngR));

            updateSliderRanges(rangeR, rngR);
        } else if (range_index == SCALE_INDEX) {
            rangeS.setText(Double.toString(rngS));

            updateSliderRanges(rangeS, rngS);
        } else if (range_index == RM_INDEX) {
            rangeRM.setText(Double.toString(rngRM));

            updateSliderRanges(rangeRM, rngRM);
        } else if (range_index == FN_INDEX) {
            rangeFN.setText(Double.toString(rngFN));

            updateSliderRanges(rangeFN, rngFN);
        }
    }

    // convert slider index to double value
    private double sliderIndexToDoubleValue(int iTap, int index) {
        // Tick 250 with factor 100 gives 2.5.
        return ((double) index / CONV_F[iTap]);
    }

    // convert double value to slider index
    private int doubleValueToSliderIndex(int iTap, double value) {
        // The cast truncates toward zero, so 0.019 with factor 100 gives tick 1.
        return ((int) (value * CONV_F[iTap]));
    }

    /**
     * Uses the default locale's number format without grouping and with at most digits fraction
     * digits; in an English locale 1234.5678 with 3 digits gives "1234.568" and 2.0 gives "2".
     */
    public static String formatDoubleToString(double value, int digits) {
        NumberFormat f = NumberFormat.getNumberInstance();

        f.setGroupingUsed(false);
        f.setMaximumFractionDigits(digits);
        return f.format(value);
    }

    // check whether the TAP index is in Scale Panel
    private boolean isInScalePane() {
        return tapIndex == SCALE_INDEX ? true : false;
    }

    /**
     * Acts only when no listener exists: it then creates one and attaches it to all nine sliders.
     */
    public void resetSliderListeners() {
        if (sliderListener == null) {
            sliderListener = new SliderListener();
            slideTx.addChangeListener(sliderListener);
            slideTy.addChangeListener(sliderListener);
            slideTz.addChangeListener(sliderListener);
            slideRx.addChangeListener(sliderListener);
            slideRy.addChangeListener(sliderListener);
            slideRz.addChangeListener(sliderListener);
            slideSx.addChangeListener(sliderListener);
            slideRM.addChangeListener(sliderListener);
            slideFN.addChangeListener(sliderListener);
        }
    }

    // creates Translate panel
    // creates components using the components specified for designing the Translate Panel
    protected JPanel createTranslatePanel() {
        JPanel tp = new JPanel();
        tp.setLayout(new BoxLayout(tp, BoxLayout.Y_AXIS));

        // rwp stays empty and only adds a blank
        // row above the axis rows.
        JPanel rwp = new JPanel(new FlowLayout(FlowLayout.CENTER, 8, 8));
        JPanel xp = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 8));
        JPanel yp = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 8));
        JPanel zp = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 8));
        JPanel rp = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 8));
        JPanel p = new JPanel(new FlowLayout(FlowLayout.CENTER, 8, 8));

        xp.add(new JLabel(reg.getString("bomxformMatrix.x")));
        dx = createDoubleJTextField("0.000", false);
        // Each value field records its value on focus gain and applies any change on focus loss;
        // Enter moves focus to Undo, which causes that focus loss.
        dx.addFocusListener(new FocusListener() {

            @Override
            public void focusGained(FocusEvent theEvent) {
                performTxtFieldFocusGainAction(dx);
            }

            @Override
            public void focusLost(FocusEvent theEvent) {
                // preValue is read when focus leaves, so it is the value recorded on focus gain or
                // updated by the last applied step.
                performTxtFieldFocusLostAction(theEvent, preValue);
            }
        });
        xp.add(dx);
        curField = dx;
        unitTPx = new JLabel(unitString);
        xp.add(unitTPx);
        slideTx = createSlider("sliderTx");
        xp.add(slideTx);

        yp.add(new JLabel(reg.getString("bomxformMatrix.y")));
        dy = createDoubleJTextField("0.000", false);
        dy.addFocusListener(new FocusListener() {

            @Override
            public void focusGained(FocusEvent theEvent) {
                performTxtFieldFocusGainAction(dy);
            }

            @Override
            public void focusLost(FocusEvent theEvent) {
                performTxtFieldFocusLostAction(theEvent, preValue);
            }
        });

        yp.add(dy);
        unitTPy = new JLabel(unitString);
        yp.add(unitTPy);
        slideTy = createSlider("sliderTy");
        yp.add(slideTy);

        zp.add(new JLabel(reg.getString("bomxformMatrix.z")));
        dz = createDoubleJTextField("0.000", false);
        dz.addFocusListener(new FocusListener() {

            @Override
            public void focusGained(FocusEvent theEvent) {
                performTxtFieldFocusGainAction(dz);
            }

            @Override
            public void focusLost(FocusEvent theEvent) {
                performTxtFieldFocusLostAction(theEvent, preValue);
            }
        });
        zp.add(dz);
        unitTPz = new JLabel(unitString);
        zp.add(unitTPz);

        slideTz = createSlider("sliderTz");
        zp.add(slideTz);

        rp.add(new JLabel(reg.getString("bomxformMatrix.relate_to"))); // Related to
        viewT = createJComboBox(viewType);
        // Matches the combo's initial selection so the first real change is detected.
        prevViewTIndex = 0;
        viewT.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent theEvent) {
                performViewIndexChange(theEvent);
            }
        });

        rp.add(viewT);
        rp.add(new JLabel(reg.getString("bomxformMatrix.slider_span")));// slider span
        // The range field starts from the default span; updateAllSliderRanges rewrites its text
        // when the tab is shown.
        rngT = DEFAULT_RANGE[0];
        rangeT = createRangeJTextField(Double.toString(rngT));
        rangeT.addFocusListener(new FocusListener() {

            @Override
            public void focusGained(FocusEvent theEvent) {
                rangeT.selectAll();
            }

            @Override
            public void focusLost(FocusEvent theEvent) {
                performRangeFieldLostFocusAction(theEvent);

            }
        });
        rp.add(rangeT);

        moveTPBtn = new JButton(reg.getString("bomxformMatrix.move_to_point"));
        moveTPBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent theEvent) {
                performMoveToPointButtonAction(theEvent);
            }
        });
        p.add(moveTPBtn);

        tp.add(Box.createVerticalGlue());

        tp.add(rwp);
        tp.add(xp);
        tp.add(yp);
        tp.add(zp);
        tp.add(rp);
        tp.add(p);

        return tp;
    }

    // creates Rotation panel
    // creates components using the components specified for designing the Rotation Panel
    protected JPanel createRotationPanel() {
        JPanel rtp = new JPanel();
        rtp.setLayout(new BoxLayout(rtp, BoxLayout.Y_AXIS));

        JPanel nlp = new JPanel(new FlowLayout(FlowLayout.CENTER, 8, 8));

        JPanel xp = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 8));
        JPanel yp = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 8));
        JPanel zp = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 8));
        JPanel rp = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 8));

        xp.add(new JLabel(reg.getString("bomxformMatrix.x")));
        angx = createDoubleJTextField("0.000", false);
        angx.addFocusListener(new FocusListener() {

            @Override
            public void focusGained(FocusEvent theEvent) {
                performTxtFieldFocusGainAction(angx);
            }

            @Override
            public void focusLost(FocusEvent theEvent) {
                performTxtFieldFocusLostAction(theEvent, preValue);
            }
        });
        xp.add(angx);
        slideRx = createSlider("slideRx");
        xp.add(slideRx);

        yp.add(new JLabel(reg.getString("bomxformMatrix.y")));
        angy = createDoubleJTextField("0.000", false);
        angy.addFocusListener(new FocusListener() {

            @Override
            public void focusGained(FocusEvent theEvent) {
                performTxtFieldFocusGainAction(angy);
            }

            @Override
            public void focusLost(FocusEvent theEvent) {
                performTxtFieldFocusLostAction(theEvent, preValue);
            }
        });
        yp.add(angy);
        slideRy = createSlider("slideRy");
        yp.add(slideRy);

        zp.add(new JLabel(reg.getString("bomxformMatrix.z")));
        angz = createDoubleJTextField("0.000", false);
        angz.addFocusListener(new FocusListener() {

            @Override
            public void focusGained(FocusEvent theEvent) {
                performTxtFieldFocusGainAction(angz);
            }

            @Override
            public void focusLost(FocusEvent theEvent) {
                performTxtFieldFocusLostAction(theEvent, preValue);
            }
        });
        zp.add(angz);
        slideRz = createSlider("slideRz");
        zp.add(slideRz);

        rp.add(new JLabel(reg.getString("bomxformMatrix.relate_to")));
        viewR = createJComboBox(viewType);
        rp.add(viewR);
        rp.add(new JLabel(reg.getString("bomxformMatrix.slider_span")));
        rngR = DEFAULT_RANGE[1];
        rangeR = createRangeJTextField(Double.toString(rngR));
        rangeR.addFocusListener(new FocusListener() {

            @Override
            public void focusGained(FocusEvent theEvent) {
                rangeR.selectAll();
            }

            @Override
            public void focusLost(FocusEvent theEvent) {
                performRangeFieldLostFocusAction(theEvent);
            }
        });
        rp.add(rangeR);

        rtp.add(Box.createVerticalGlue());

        rtp.add(nlp);
        rtp.add(xp);
        rtp.add(yp);
        rtp.add(zp);
        rtp.add(rp);

        return rtp;
    }

    // creates Scale panel
    // creates components using the components specified for designing the Scale Panel
    protected JPanel createScalePanel() {
        JPanel stp = new JPanel();
        stp.setLayout(new BoxLayout(stp, BoxLayout.Y_AXIS));

        JPanel snp = new JPanel(new FlowLayout(FlowLayout.CENTER, 8, 8));

        JPanel xp = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 8));
        xp.setBorder(new TitledBorder(BorderFactory.createEtchedBorder()));

        JPanel rp = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 8));
        rp.setBorder(new TitledBorder(BorderFactory.createEtchedBorder()));

        xp.add(new JLabel(reg.getString("bomxformMatrix.scale")));
        // The scale field refuses a minus sign, unlike the other value fields.
        scalex = createDoubleJTextField("1.0", true);
        scalex.setSize(12, 8);
        scalex.addFocusListener(new FocusListener() {

            @Override
            public void focusGained(FocusEvent theEvent) {
                performTxtFieldFocusGainAction(scalex);
            }

            @Override
            public void focusLost(FocusEvent theEvent) {
                performTxtFieldFocusLostAction(theEvent, preValue);
            }
        });
        xp.add(scalex);
        slideSx = createSlider("sliderSx");
        xp.add(slideSx);

        rp.add(new JLabel(reg.getString("bomxformMatrix.slider_span")));
        rngS = DEFAULT_RANGE[2];
        rangeS = createRangeJTextField(Double.toString(rngS));
        rangeS.setSize(12, 8);
        rangeS.addFocusListener(new FocusListener() {

            @Override
            public void focusGained(FocusEvent theEvent) {
                rangeS.selectAll();
            }

            @Override
            public void focusLost(FocusEvent theEvent) {
                performRangeFieldLostFocusAction(theEvent);
            }
        });
        rp.add(rangeS);

        stp.add(Box.createVerticalGlue());
        stp.add(Box.createRigidArea(new Dimension(0, 20)));

        stp.add(snp);

        stp.add(Box.createRigidArea(new Dimension(0, 20)));

        stp.add(xp);

        stp.add(Box.createRigidArea(new Dimension(0, 20)));

        stp.add(rp);

        return stp;
    }

    // creates reset panel
    // creates components using the components specified for designing the reset panel
    protected JPanel createResetPanel() {
        JPanel rtp = new JPanel();
        rtp.setLayout(new BoxLayout(rtp, BoxLayout.Y_AXIS));

        JPanel rwp = new JPanel(new FlowLayout(FlowLayout.CENTER, 8, 8));

        JPanel ap = new JPanel();
        ap.setLayout(new BoxLayout(ap, BoxLayout.Y_AXIS));

        Box vbox = Box.createVerticalBox();
        ap.add(vbox);

        // reset the selected part
        selBtn = new JRadioButton(reg.getString("bomxformMatrix.reset_selected"), false);
        // Both reset options start unselected; updateTapPanelState selects one on entering the
        // tab.
        ap.add(selBtn);
        ap.add(Box.createRigidArea(new Dimension(0, 20)));

        // reset all parts
        allBtn = new JRadioButton(reg.getString("bomxformMatrix.reset_all"), false);
        ap.add(allBtn);
        ap.add(Box.createRigidArea(new Dimension(0, 20)));

        // bind the reset group together
        ButtonGroup resGrp = new ButtonGroup();
        resGrp.add(selBtn);
        resGrp.add(allBtn);

        resetBtn = new JButton(reg.getString("reset"));
        resetBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent theEvent) {
                performResetButtonAction(theEvent);
            }

        });

        ap.add(resetBtn);
        ap.add(Box.createRigidArea(new Dimension(0, 20)));

        rtp.add(Box.createVerticalGlue());
        rtp.add(rwp);
        rtp.add(ap);

        return rtp;
    }

    // creates transform panel
    // creates components using the components specified for designing the transform panel
    protected JPanel createTransformPanel() {
        JPanel ttp = new JPanel();
        ttp.setLayout(new BoxLayout(ttp, BoxLayout.Y_AXIS));

        JPanel ap = new JPanel();
        ap.setLayout(new BoxLayout(ap, BoxLayout.Y_AXIS));

        // the list of the transforms
        ap.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), reg.getString("bomxformMatrix.xfrm_list")));
        Box vbox = Box.createVerticalBox();
        ap.add(vbox);
        // Filled from the static list as loaded; setupEnterViewerExternalGraphicsMode rebuilds it
        // on each visit to this tab.
        if (xfrmNames.size() > 0) {
            xfrmCB = new JComboBox(xfrmNames.toArray(new String[xfrmNames.size()]));
            xfrmCB.setSelectedIndex(0);
        } else {
            xfrmCB = new JComboBox();
        }

        JPanel xcp = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 8));
        xcp.add(xfrmCB);
        ap.add(xcp);

        JPanel bp = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 8));
        xfrmEditBtn = new JButton(reg.getString("bomxformMatrix.edit"));
        xfrmEditBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent theEvent) {
                performEditButtonAction(theEvent);
            }
        });
        // Edit and Delete work only on user entries, so they start enabled only if some exist.
        xfrmEditBtn.setEnabled(uXfrmNames.size() > 0);
        bp.add(xfrmEditBtn);

        xfrmAddBtn = new JButton(reg.getString("bomxformMatrix.add"));
        xfrmAddBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent theEvent) {
                performAddToSelectedCSButtonAction(theEvent);
            }
        });
        bp.add(xfrmAddBtn);

        xfrmDelBtn = new JButton(reg.getString("bomxformMatrix.Delete"));
        xfrmDelBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent theEvent) {
                performDeleteSelectedButtonAction(theEvent);
            }
        });
        xfrmDelBtn.setEnabled(uXfrmNames.size() > 0);
        bp.add(xfrmDelBtn);

        xfrmBtn = new JButton(reg.getString("bomxformMatrix.xfrm"));
        xfrmBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent theEvent) {
                performTransformButtonAction(theEvent);
            }
        });
        xfrmBtn.setEnabled(xfrmNames.size() > 0);
        bp.add(xfrmBtn);

        ap.add(bp);

        ttp.add(Box.createVerticalGlue());

        ttp.add(ap);

        return ttp;
    }

    /**
     * Document filter that accepts digits, '.', 'e' and 'E' and refuses a minus sign; used for the
     * scale and range fields.
     */
    private static class NegtiveNumberDoubleFilter extends FilterDocument {
        public NegtiveNumberDoubleFilter() {
            super("0123456789.eE");
            setNegativeAccepted(false);
        }
    }

    /**
     * Same character set with a minus sign allowed, for values that may be negative.
     */
    private static class NumberDoubleFilter extends FilterDocument {
        public NumberDoubleFilter() {
            super("0123456789.eE");
            setNegativeAccepted(true);
        }
    }

    /**
     * The base-axis combo has three entries, which select cases 0 to 2 of getRadialMoveDistance.
     */
    protected JPanel createRadialMovePanel() {
        JPanel btnPanel = null;
        JPanel rotationButtonPanel = null;
        JPanel rangPanel = null;
        JPanel centerPanel = null;

        btnPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 8, 8));

        rotationButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 8));
        rotationButtonPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder()));

        rangPanel = new JPanel();
        rangPanel.setLayout(new BoxLayout(rangPanel, BoxLayout.Y_AXIS));
        rangPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder()));

        rotationButtonPanel.add(new JLabel(reg.getString("bomxformMatrix.distance")));
        rDisField = createDoubleJTextField("0.000", false);
        rDisField.setSize(12, 8);
        rDisField.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
                performTxtFieldFocusGainAction(rDisField);
            }

            public void focusLost(FocusEvent e) {

                performTxtFieldFocusLostAction(e, preValue);

            }
        });
        rotationButtonPanel.add(rDisField);

        unitRMd = new JLabel(unitString);
        rotationButtonPanel.add(unitRMd);

        slideRM = createSlider("slideRM");
        rotationButtonPanel.add(slideRM);

        rangPanel.add(Box.createVerticalBox());

        JPanel l_rangeRMPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 8));
        JPanel l_rangeRMPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 8));

        l_rangeRMPanel.add(new JLabel(reg.getString("bomxformMatrix.base_axis")));
        axisCB = createJComboBox(axisType);

        l_rangeRMPanel.add(axisCB);

        l_rangeRMPanel.add(new JLabel(reg.getString("bomxformMatrix.slider_span")));

        // The radial move shares the translation default span.
        rngRM = DEFAULT_RANGE[0];
        rangeRM = createRangeJTextField(Double.toString(rngRM));
        rangeRM.setSize(12, 8);
        rangeRM.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
                rangeRM.selectAll();
            }

            public void focusLost(FocusEvent e) {
                performRangeFieldLostFocusAction(e);
            }
        });

        l_rangeRMPanel.add(rangeRM);
        rangPanel.add(l_rangeRMPanel);

        l_rangeRMPanel2.add(new JLabel(reg.getString("bomxformMatrix.center_ptr")));
        // Index 0 measures from the origin, index 1 from the mean of the selected parts'
        // centroids.
        cntrCB = createJComboBox(cntrType);
        l_rangeRMPanel2.add(cntrCB);
        rangPanel.add(l_rangeRMPanel2);

        JPanel transPanel = new JPanel();
        transPanel.setLayout(new BoxLayout(transPanel, BoxLayout.Y_AXIS));
        transPanel.add(Box.createVerticalGlue());
        transPanel.add(Box.createRigidArea(new Dimension(0, 20)));
        transPanel.add(btnPanel);
        transPanel.add(Box.createRigidArea(new Dimension(0, 20)));
        transPanel.add(rotationButtonPanel);
        transPanel.add(Box.createRigidArea(new Dimension(0, 20)));
        transPanel.add(rangPanel);

        return (transPanel);
    }

    protected JPanel createCSMapperPanel() {
        JPanel csPanel = new JPanel();
        csPanel.setLayout(new BoxLayout(csPanel, BoxLayout.Y_AXIS));

        JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 8, 8));

        JPanel srcPanel = new JPanel();
        srcPanel.setLayout(new BoxLayout(srcPanel, BoxLayout.Y_AXIS));

        JPanel trgtPanel = new JPanel();
        trgtPanel.setLayout(new BoxLayout(trgtPanel, BoxLayout.Y_AXIS));

        // source coordinate systems
        srcPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
                reg.getString("bomxformMatrix.src_cs")));
        srcPanel.add(Box.createVerticalBox());

        if (srcCSNames.size() > 0) {
            srcCB = new JComboBox(srcCSNames.toArray(new String[srcCSNames.size()]));
            srcCB.setSelectedIndex(0);
        } else {
            srcCB = new JComboBox();
        }

        JPanel srcComboPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 8));
        srcComboPanel.add(srcCB);
        srcPanel.add(srcComboPanel);

        JPanel srcButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 8));

        srcEditBtn = new JButton(reg.getString("bomxformMatrix.edit"));
        srcEditBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                performEditButtonAction(evt);
            }
        });
        // Each list's Edit, Delete and Save start enabled only when it has entries, while Add is
        // always enabled here.
        srcEditBtn.setEnabled(srcCSs.size() > 0);
        srcButtonPanel.add(srcEditBtn);

        srcAddBtn = new JButton(reg.getString("bomxformMatrix.add"));
        srcAddBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                performAddToSelectedCSButtonAction(evt);
            }
        });
        srcButtonPanel.add(srcAddBtn);

        srcDelBtn = new JButton(reg.getString("bomxformMatrix.Delete"));
        srcDelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                performDeleteSelectedButtonAction(evt);
            }
        });
        srcDelBtn.setEnabled(srcCSs.size() > 0);
        srcButtonPanel.add(srcDelBtn);

        srcSaveBtn = new JButton(reg.getString("bomxformMatrix.Save"));
        srcSaveBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                performSaveListButtonAction(evt);
            }
        });
        srcSaveBtn.setEnabled(srcCSs.size() > 0);
        srcButtonPanel.add(srcSaveBtn);

        srcPanel.add(srcButtonPanel);

        // target coordinate systems
        trgtPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
                reg.getString("bomxformMatrix.trgt_cs")));
        trgtPanel.add(Box.createVerticalBox());

        if (trgtCSNames.size() > 0) {
            trgtCB = new JComboBox(trgtCSNames.toArray(new String[trgtCSNames.size()]));
            trgtCB.setSelectedIndex(0);
        } else {
            trgtCB = new JComboBox();
        }

        JPanel trgtComboPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 8));
        trgtComboPanel.add(trgtCB);
        trgtPanel.add(trgtComboPanel);

        JPanel trgtButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 8));

        trgtEditBtn = new JButton(reg.getString("bomxformMatrix.edit"));
        trgtEditBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                performEditButtonAction(evt);
            }
        });
        trgtEditBtn.setEnabled(trgtCSs.size() > 0);
        trgtButtonPanel.add(trgtEditBtn);

        trgtAddBtn = new JButton(reg.getString("bomxformMatrix.add"));
        trgtAddBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                performAddToSelectedCSButtonAction(evt);
            }
        });
        trgtButtonPanel.add(trgtAddBtn);

        trgtDelBtn = new JButton(reg.getString("bomxformMatrix.Delete"));
        trgtDelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                performDeleteSelectedButtonAction(evt);
            }
        });
        trgtDelBtn.setEnabled(trgtCSs.size() > 0);
        trgtButtonPanel.add(trgtDelBtn);

        trgtSaveBtn = new JButton(reg.getString("bomxformMatrix.Save"));
        trgtSaveBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                performSaveListButtonAction(evt);
            }
        });
        trgtSaveBtn.setEnabled(trgtCSs.size() > 0);
        trgtButtonPanel.add(trgtSaveBtn);

        trgtPanel.add(trgtButtonPanel);

        csPanel.add(Box.createVerticalGlue());
        csPanel.add(topPanel);
        csPanel.add(srcPanel);
        csPanel.add(trgtPanel);

        return (csPanel);
    }

    protected JPanel createButtonPanel() {
        JPanel buttonPanel = new JPanel(new FlowLayout());

        okBtn = new JButton(reg.getString("ok"));
        okBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                performOkButtonAction();
            }
        });
        buttonPanel.add(okBtn);

        undoBtn = new JButton(reg.getString("bomxformMatrix.undo"));
        undoBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                performUndoButtonAction(evt);
            }
        });
        // Undo starts disabled until the first step takes a snapshot.
        undoBtn.setEnabled(false);
        buttonPanel.add(undoBtn);

        cancelBtn = new JButton(reg.getString("cancel"));
        cancelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                performCancelButtonAction(evt);
            }
        });
        buttonPanel.add(cancelBtn);

        applyBtn = new JButton(reg.getString("apply"));
        applyBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                performApplyButtonAction(evt);
            }
        });
        buttonPanel.add(applyBtn);

        // apply is only available for dialog type 1
        if (dlgType == 1) {
            applyBtn.setEnabled(true);
        } else if (dlgType == 0) {
            applyBtn.setEnabled(false);
        }

        return (buttonPanel);
    }

    private static double[] floatToDoubleArray(float[] nums) {
        double genDoubleArray[] = new double[nums.length];
        for (int i = 0; i < nums.length; i++) {
            genDoubleArray[i] = nums[i];
        }
        return genDoubleArray;
    }

    protected static float[] doubleToFloatArray(double[] nums) {
        float genFloatArray[] = new float[nums.length];
        for (int i = 0; i < nums.length; i++) {
            genFloatArray[i] = (float) nums[i];
        }
        return genFloatArray;
    }

    /**
     * Each field gets an Enter handler that moves focus to Undo; the resulting focus loss applies
     * the value.
     */
    private JTextField createDoubleJTextField(String default_val, boolean nonNegative) {
        JTextField dblTextField = new JTextField(8);
        dblTextField.setText(default_val);

        if (nonNegative) {
            dblTextField.setDocument(new NegtiveNumberDoubleFilter());
        } else {
            dblTextField.setDocument(new NumberDoubleFilter());
        }
        dblTextField.addActionListener(new TextFieldActionListener());
        return dblTextField;
    }

    class TextFieldActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            undoBtn.requestFocusInWindow();
        }

        TextFieldActionListener()
        {
        }
    }

    /**
     * Range fields refuse a minus sign and apply both on Enter, through TextFieldListener, and on
     * focus loss.
     */
    private JTextField createRangeJTextField(String default_val) {
        JTextField dblTextField = new JTextField(8);
        dblTextField.setText(default_val);
        dblTextField.setDocument(new NegtiveNumberDoubleFilter());
        dblTextField.addActionListener(new TextFieldListener());
        return dblTextField;
    }

    /**
     * An invalid range restores the tab's stored span in the field and sliders; a valid one
     * becomes the new span.
     */
    class TextFieldListener implements ActionListener {
        public void actionPerformed(ActionEvent evt) {
            JTextField txtField = (JTextField) evt.getSource();
            if (!isTextFieldInputValid(txtField)) {
                updateAllSliderRanges(tapIndex);
                return;
            }

            String strValue = handleTextFieldInput(txtField);
            double inputValue = Double.parseDouble(strValue);
            updateSliderRanges(txtField, inputValue);
        }

        TextFieldListener()
        {
        }
    }

    /**
     * Each slider gets the shared change listener and a mouse adaptor that ends the drag on
     * release.
     */
    private mySlider createSlider(String theName) {
        mySlider aSlider = new mySlider(JSlider.HORIZONTAL);
        aSlider.setName(theName);
        aSlider.addChangeListener(sliderListener);
        aSlider.addMouseListener(new slideMouseAdaptor());
        return aSlider;
    }

    private JComboBox createJComboBox(String[] items) {
        JComboBox comboBox = new JComboBox(items);
        comboBox.setSelectedIndex(0);
        return comboBox;
    }

    /**
     * Re-reads matrices with getMatrix for every viewable, without the BOM edit conversion
     * getCurrentXformMatrices uses, and leaves the snapshots alone. An error is shown and false
     * returned.
     */
    protected boolean updateCurrentXformMatrices() {
        if (bomViewer == null) {
            return false;
        }

        if (viewables.length > 0) {
            try {
                xformMatrices = new double[viewables.length][];
                for (int i = 0; i < viewables.length; i++) {
                    xformMatrices[i] = new double[16];
                    xformMatrices[i] = bomViewer.getMatrix(viewables[i]);
                }

            }

            catch (Exception e) {
                MessageBox.post(e);
                return (false);
            }
        }

        return true;
    }

    private void performResetRotationCenterButtonAction(ActionEvent evt) {
        bomViewer.resetManipulatorCenter();
    }

    private void performResetPositionButtonAction(ActionEvent evt) {
        bomViewer.resetManipulatorPosition();
    }

    private void performRemoveManipulatorButtonAction(ActionEvent evt) {
        bomViewer.removeManipulator();
    }

    /**
     * Calls enableManipulator twice and then re-reads the mode from the viewer, so manipulatorMode
     * reflects whatever state the two calls leave.
     */
    private synchronized void clearAllManipulators() {
        bomViewer.enableManipulator();
        bomViewer.enableManipulator();

        manipulatorMode = bomViewer.getManipulatorMode();
    }

    /**
     * Calls enableManipulator once, only if the mode is on, then re-reads it.
     */
    private synchronized void turnOffManipulatorMode() {
        manipulatorMode = bomViewer.getManipulatorMode();
        if (manipulatorMode) {
            bomViewer.enableManipulator();

            manipulatorMode = bomViewer.getManipulatorMode();
        }
    }

    private void turnOffPickFaceMode() {
        if (bomViewer.getFaceNormalMode()) {
            bomViewer.setFaceNormalMode(false);
        }
    }

    /**
     * Existing manipulators are cleared first; with parts selected, adding one counts as an
     * explode move and marks the parts changed.
     */
    private void performAddManipulatorButtonAction(ActionEvent evt) {
        clearAllManipulators();
        // add a manipulator
        bomViewer.addManipulator();
        if (viewables.length > 0) {
            explodedCnt++;
            isPartsChanged = true;
        }
    }

    private void performEnableManipulatorButtonAction(ActionEvent evt) {
        JToggleButton btn = (JToggleButton) evt.getSource();

        // toggle the manipulator and the buttons that depend on it
        bomViewer.enableManipulator();
        // The toggle's selected state drives the dependent buttons, while the viewer call is made
        // in both directions.
        enableManipulator3dButtons(btn.isSelected());
    }

    private void enableManipulator3dButtons(boolean i_selected) {
        remmanBtn.setEnabled(i_selected);
        rstmanBtn.setEnabled(i_selected);
        rstrotBtn.setEnabled(i_selected);
    }

    private void setManipulatorPaneToDefault() {
        manipulatorMode = bomViewer.getManipulatorMode();
        // Add is offered only while manipulator mode is on and parts are selected.
        addmanBtn.setEnabled(manipulatorMode && (viewables.length > 0));
    }

    protected JPanel createManipulatorPanel() {
        JPanel manipulatorPanel = null;
        JPanel enableButtonPanel = null;
        JPanel addButtonPanel = null;
        JPanel buttonPanel = null;

        manipulatorPanel = new JPanel();
        manipulatorPanel.setLayout(new BoxLayout(manipulatorPanel, BoxLayout.Y_AXIS));

        JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 8, 8));

        buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
        buttonPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
                reg.getString("bomxformMatrix.manipulator_cmd")));

        buttonPanel.add(Box.createVerticalBox());

        enableButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 8));
        addButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 8));
        JPanel resetButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 8));

        enmanBtn = new JToggleButton(reg.getString("bomxformMatrix.enable"));
        enmanBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                performEnableManipulatorButtonAction(evt);
            }
        });
        enmanBtn.setEnabled(true);
        enmanBtn.setSelected(false);
        enableButtonPanel.add(enmanBtn);

        // add 3d manipulator button group
        addmanBtn = new JButton(reg.getString("bomxformMatrix.add_MAN"));
        addmanBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                performAddManipulatorButtonAction(evt);
            }
        });
        // Only the enable toggle starts enabled; the rest wait for the toggle or for
        // setManipulatorPaneToDefault.
        addmanBtn.setEnabled(false);
        addButtonPanel.add(addmanBtn);

        remmanBtn = new JButton(reg.getString("bomxformMatrix.remove"));
        remmanBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                performRemoveManipulatorButtonAction(evt);
            }
        });
        remmanBtn.setEnabled(false);
        addButtonPanel.add(remmanBtn);

        rstmanBtn = new JButton(reg.getString("bomxformMatrix.reset_pos"));
        rstmanBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                performResetPositionButtonAction(evt);
            }
        });
        rstmanBtn.setEnabled(false);
        resetButtonPanel.add(rstmanBtn);

        rstrotBtn = new JButton(reg.getString("bomxformMatrix.reset_cnt"));
        rstrotBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                performResetRotationCenterButtonAction(evt);
            }
        });
        rstrotBtn.setEnabled(false);
        resetButtonPanel.add(rstrotBtn);

        buttonPanel.add(enableButtonPanel);

        // add 3d manipulator button group
        buttonPanel.add(addButtonPanel);

        buttonPanel.add(resetButtonPanel);

        manipulatorPanel.add(Box.createVerticalGlue());
        manipulatorPanel.add(topPanel);
        manipulatorPanel.add(buttonPanel);

        return (manipulatorPanel);
    }

    protected JPanel createFaceNormalPanel()
    {
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

        JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 8, 8));

        JPanel distancePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 8));
        distancePanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder()));
        JPanel rangePanel = new JPanel();
        rangePanel.setLayout(new BoxLayout(rangePanel, BoxLayout.Y_AXIS));
        rangePanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder()));

        distancePanel.add(new JLabel(reg.getString("bomxformMatrix.distance")));
        this.fDisField = createDoubleJTextField("0.000", false);
        this.fDisField.setSize(12, 8);
        this.fDisField.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
                BOMxformMatrixDialog.this.performTxtFieldFocusGainAction(BOMxformMatrixDialog.this.fDisField);
            }

            public void focusLost(FocusEvent e) {
                BOMxformMatrixDialog.this.performTxtFieldFocusLostAction(e, BOMxformMatrixDialog.this.preValue);
            }
        });
        distancePanel.add(this.fDisField);
        this.unitFNd = new JLabel(this.unitString);
        distancePanel.add(this.unitFNd);
        this.slideFN = createSlider("slideFN");
        distancePanel.add(this.slideFN);

        rangePanel.add(Box.createVerticalBox());

        JPanel spanRowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 8));
        spanRowPanel.add(new JLabel(this.reg.getString("bomxformMatrix.slider_span")));
        this.rngFN = DEFAULT_RANGE[0];
        this.rangeFN = createRangeJTextField(Double.toString(this.rngFN));
        this.rangeFN.setSize(12, 8);
        this.rangeFN.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
                BOMxformMatrixDialog.this.rangeFN.selectAll();
            }

            public void focusLost(FocusEvent e) {
                BOMxformMatrixDialog.this.performRangeFieldLostFocusAction(e);
            }
        });
        spanRowPanel.add(this.rangeFN);
        rangePanel.add(spanRowPanel);

        // The pick toggle sits in the same row as the range field.
        this.pickBtn = new JToggleButton(this.reg.getString("bomxformMatrix.pick"));
        this.pickBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                BOMxformMatrixDialog.this.performPickButtonAction(e);
            }
        });
        spanRowPanel.add(this.pickBtn);

        rangePanel.add(spanRowPanel);

        mainPanel.add(Box.createVerticalGlue());
        mainPanel.add(topPanel);
        mainPanel.add(Box.createRigidArea(new Dimension(0, 20)));
        mainPanel.add(distancePanel);
        mainPanel.add(Box.createRigidArea(new Dimension(0, 20)));
        mainPanel.add(rangePanel);

        return mainPanel;
    }

    /**
     * Toggles from the viewer's actual pick mode, not the button's state, and then sets the button
     * to match what the viewer reports.
     */
    private void performPickButtonAction(ActionEvent e)
    {
        if (this.bomViewer.getFaceNormalMode()) {
            this.pickBtn.setSelected(false);
            enablePickFaceNormal(false);
        } else {
            enablePickFaceNormal(true);
            boolean bMode = this.bomViewer.getFaceNormalMode();
            this.pickBtn.setSelected(bMode);
        }
    }

    /**
     * Silently does nothing when there is no viewer.
     */
    private void enablePickFaceNormal(boolean enable) {
        try {
            this.bomViewer.setFaceNormalMode(enable);
        } catch (NullPointerException localNullPointerException) {
        }
    }

    /**
     * Compares components within 5e-10 each, so (0,0,1) and (0,0,1.0000000001) count as the same
     * while opposite normals do not.
     */
    boolean isSameDirection(Vector3d n1, Vector3d n2)
    {
        if (Math.abs(n1.x - n2.x) > 5.0E-10D) return false;
        if (Math.abs(n1.y - n2.y) > 5.0E-10D) return false;
        if (Math.abs(n1.z - n2.z) > 5.0E-10D) return false;
        else return true;
    }

    /**
     * A different normal resets the distance field to 0, because distances are measured along one
     * normal. The new point and normal are stored here and in the viewer, the line is redrawn, the
     * pick button released, and enableUIInputs unlocks the distance inputs if the line was drawn.
     */
    void processFaceNormalPickEvent(FaceNormalEvent evt) {
        Vector3d newNormal = new Vector3d();
        newNormal.set(evt.getNormal());
        if (!isSameDirection(newNormal, this.Normal)) {
            this.fDisField.setText(formatDoubleToString(0.0D, DISPLAY_DIG));
        }

        this.Normal.set(evt.getNormal());
        this.Point.set(evt.getPoint());

        setViewerFaceNormalVariables(this.bomViewer, 1);
        this.isNormalVisible = checkAndDrawDirectionLine(this.Point, this.Normal);
        setViewerFaceNormalVariables(this.bomViewer, 3);

        this.pickBtn.setSelected(false);
        enableUIInputs(this.isPartSelected, this.tapIndex);

        if (logger.isDebugEnabled())
            logger.debug("picked Face Normal\npoint = " + this.Point.toString() + "\nNormal=" + this.Normal.toString());
    }

    /**
     * Nine floats: start, midpoint, end. For (0,0,0) and (2,4,6) the middle three are (1,2,3).
     */
    private float[] convertEndPointsToArray(Vector3d pnt1, Vector3d pnt2)
    {
        float[] ret = new float[9];

        ret[0] = (float)pnt1.x;
        ret[1] = (float)pnt1.y;
        ret[2] = (float)pnt1.z;

        ret[6] = (float)pnt2.x;
        ret[7] = (float)pnt2.y;
        ret[8] = (float)pnt2.z;

        ret[3] = (0.5F * (ret[0] + ret[6]));
        ret[4] = (0.5F * (ret[1] + ret[7]));
        ret[5] = (0.5F * (ret[2] + ret[8]));

        return ret;
    }

    /**
     * Always returns 0, so callers write dirLine = removeDirectionLines(dirLine) to remove the
     * line and clear the id in one step.
     */
    private long removeDirectionLines(long lineID) {
        if (lineID != 0L) {
            this.bomViewer.getJtViewer().removePolyLine(lineID);
        }
        return 0L;
    }

    /**
     * The line runs from pnt along dir for a quarter of the viewer's bounding-box diagonal: a box
     * from (0,0,0) to (4,0,3) has diagonal 5, so a unit normal gives 1.25. A previous line is
     * removed first; a zero id from drawing means failure, leaving dirLine 0 and returning false.
     */
    private boolean checkAndDrawDirectionLine(Vector3d pnt, Vector3d dir) {
        float[] viewerBounds = new float[3];
        float[] viewerBoxMax = new float[3];
        Color lineColor = Color.red;

        this.bomViewer.getJtViewer().getViewerBBox(viewerBounds, viewerBoxMax);

        Vector3d ptA = new Vector3d(new Vector3f(viewerBounds));
        Vector3d ptB = new Vector3d(new Vector3f(viewerBoxMax));

        Vector3d tmpv = new Vector3d(ptB);
        tmpv.sub(tmpv, ptA);
        double scale = 0.25D * tmpv.length();

        Vector3d pnt2 = new Vector3d(dir);
        pnt2.scale(scale);
        pnt2.add(pnt);

        float[] pnts = convertEndPointsToArray(pnt, pnt2);

        this.dirLine = removeDirectionLines(this.dirLine);

        setViewerFaceNormalVariables(this.bomViewer, 2);
        long id = this.bomViewer.getJtViewer().drawPolyLine(pnts, lineColor, 1.0F, 5.0F);
        if (id == 0L) return false;

        this.dirLine = id;
        setViewerFaceNormalVariables(this.bomViewer, 2);
        this.bomViewer.getJtViewer().setJtShapeVisible(this.dirLine, true);

        return true;
    }

    /**
     * Moves every part from its snapshot by pas times dir; with a unit normal and pas 3 each part
     * moves 3 units along it.
     */
    private synchronized void transferPartsAlongVector(double pas, Vector3d dir) {
        Vector3d vd = new Vector3d(dir);
        vd.scale(pas);
        for (int i = 0; i < this.viewables.length; i++) {
            double[] M = this.prevMatrices[i];
            this.xfmM4f = arrayToMatrix4d(M);

            transferXformMatrixDeltaXYZ(this.xfmM4f, vd);

            this.xformMatrices[i] = matrix4fToArray(this.xfmM4f);
        }

        setTheBOMXformMatrices();
    }

    private void setFaceNormalUIValuesToDefault() {
        this.fDisField.setText(formatDoubleToString(0.0D, DISPLAY_DIG));
        this.pickBtn.setSelected(this.bomViewer.getFaceNormalMode());
        this.rangeFN.setText(formatDoubleToString(this.rngFN, DISPLAY_DIG));
    }

    /**
     * The parsed value goes to updateSliderRanges, which stores it for the field's tab; invalid
     * text restores the stored span.
     */
    private void performRangeFieldLostFocusAction(FocusEvent e)
    {
        JTextField field = (JTextField)e.getSource();
        if (!isTextFieldInputValid(field)) {
            updateAllSliderRanges(this.tapIndex);
            return;
        }
        String txt = handleTextFieldInput(field);

        double rngT = Double.parseDouble(txt);
        updateSliderRanges(field, rngT);
    }

    /**
     * Detaches the selection listener from the viewer's first model so a closed dialog no longer
     * reloads on selection changes.
     */
    public void closeSignaled()
    {
        if (this.bomViewer != null) {
            ViewerSelectionModel selModel = this.bomViewer.getViewerSelectionModel()[0];
            if (selModel != null)
                selModel.removeViewerSelectionListener(this.viewerSelListener);
        }
    }

    /**
     * Converts a scale between part and assembly units when they differ and the viewer has no
     * import unit set; otherwise factor is returned unchanged. With assembly 0.001 and part
     * 0.0254, part2Viewer true turns 25.4 into 1 and false turns 1 into 25.4.
     */
    private double getRescaleFactor(double factor, Viewable part, boolean part2Viewer) {
        double assmUnits = this.bomViewer.getAssemblyUnits();
        double partUnits = this.bomViewer.getPartUnits(part);
        if (assmUnits != partUnits) {
            if (!this.bomViewer.getJtViewer().isImportUnitSet()) {
                if (part2Viewer)
                    factor = factor * assmUnits / partUnits;
                else
                    factor = factor * partUnits / assmUnits;
            }
        }
        return factor;
    }

    /**
     * Same conversion applied to the matrix's own scale through getScale and setScale.
     */
    private void reScaleMatrix4d(Viewable part, Matrix4d M, boolean p2v)
    {
        double assmUnits = this.bomViewer.getAssemblyUnits();
        double partUnits = this.bomViewer.getPartUnits(part);
        if (assmUnits != partUnits) {
            if (!this.bomViewer.getJtViewer().isImportUnitSet())
                if (p2v)
                    M.setScale(M.getScale() * assmUnits / partUnits);
                else
                    M.setScale(M.getScale() * partUnits / assmUnits);
        }
    }

    /**
     * itemIndex selects what to read from the viewer: 0 everything, 1 normal and point, 2 line id,
     * 3 visibility; other values read nothing.
     */
    private void getViewerFaceNormalVariables(BOMLineViewer v, int itemIndex)
    {
        switch (itemIndex) {
            case 0:
                this.Normal.set(v.getFaceNormal());
                this.Point.set(v.getFacePoint());
                this.dirLine = v.getDirLineID();
                this.isNormalVisible = v.isNormalVisible();
                break;
            case 1:
                this.Normal.set(v.getFaceNormal());
                this.Point.set(v.getFacePoint());
                break;
            case 2:
                this.dirLine = v.getDirLineID();
                break;
            case 3:
                this.isNormalVisible = v.isNormalVisible();
        }
    }

    /**
     * Mirror of the getter with the same item codes, writing the dialog's values into the viewer.
     */
    private void setViewerFaceNormalVariables(BOMLineViewer v, int itemIndex)
    {
        switch (itemIndex) {
            case 0:
                v.setFaceNormal(this.Normal);
                v.setFacePoint(this.Point);
                v.setDirLineID(this.dirLine);
                v.setNormalVisibleState(this.isNormalVisible);
                break;
            case 1:
                v.setFaceNormal(this.Normal);
                v.setFacePoint(this.Point);
                break;
            case 2:
                v.setDirLineID(this.dirLine);
                break;
            case 3:
                v.setNormalVisibleState(this.isNormalVisible);
        }
    }

    class slideMouseAdaptor extends MouseAdapter
    {
        slideMouseAdaptor()
        {
        }

        /**
         * Ends a drag. Centroids are refreshed for moves that shift them (not part-frame
         * rotation), and the slider is recentred on 0 with its listener detached, so the next drag
         * starts a new increment; the scale slider keeps its position since its value is absolute.
         */
        public void mouseReleased(MouseEvent e)
        {
            JSlider slider = (JSlider)e.getSource();
            double rng = BOMxformMatrixDialog.this.getSliderRange();
            if (!BOMxformMatrixDialog.this.isInScalePane())
            {
                if (BOMxformMatrixDialog.this.tapIndex == BOMxformMatrixDialog.TRAN_INDEX) {
                    BOMxformMatrixDialog.this.updatePartCenters();
                } else if (BOMxformMatrixDialog.this.tapIndex == BOMxformMatrixDialog.ROTATE_INDEX) {
                    if (BOMxformMatrixDialog.this.viewR.getSelectedIndex() != 2)
                        BOMxformMatrixDialog.this.updatePartCenters();
                }
                else if (BOMxformMatrixDialog.this.tapIndex == BOMxformMatrixDialog.RM_INDEX) {
                    BOMxformMatrixDialog.this.updatePartCenters();
                }
                else if (BOMxformMatrixDialog.this.tapIndex == BOMxformMatrixDialog.FN_INDEX) {
                    BOMxformMatrixDialog.this.updatePartCenters();
                }

                BOMxformMatrixDialog.this.updateSliderState(slider, rng, 0.0D);
            }
            // Re-arms the snapshot for the next drag and forces a redraw, since throttled updates
            // may have skipped drawing the final position.
            BOMxformMatrixDialog.this.updatePrevMFlag = true;
            BOMxformMatrixDialog.this.isPartMoving = false;

            BOMxformMatrixDialog.this.setTheBOMXformMatricesWithRedraw(true);
            BOMxformMatrixDialog.this.SliderChanging = false;
            BOMxformMatrixDialog.this.SliderFilterCnt = 0;
        }
    }

    class SliderListener
            implements ChangeListener
    {
        SliderListener()
        {
        }

        public synchronized void stateChanged(ChangeEvent e)
        {
            // Ignores changes raised while a change is being applied.
            if (BOMxformMatrixDialog.this.isPartMoving) return;
            JSlider slide = (JSlider)e.getSource();
            // The first change of a drag records the paired field's value for Undo and as the
            // offset, and snapshots the matrices the whole drag is measured from.
            if (BOMxformMatrixDialog.this.updatePrevMFlag) {
                BOMxformMatrixDialog.this.preValue = BOMxformMatrixDialog.this.getAccordingTextfieldValue(slide);
                BOMxformMatrixDialog.this.undoTxtVal = BOMxformMatrixDialog.this.preValue;
                BOMxformMatrixDialog.this.undoField = BOMxformMatrixDialog.this.curField;
                BOMxformMatrixDialog.this.updatePrevxFormMatrices();
                BOMxformMatrixDialog.this.updatePrevMFlag = false;
            }

            BOMxformMatrixDialog.this.isPartMoving = true;

            BOMxformMatrixDialog.this.processSliderStateChangedEvent(slide, BOMxformMatrixDialog.this.preValue);
            BOMxformMatrixDialog.this.isPartMoving = false;
            // A slider move ends any interim Apply state.
            BOMxformMatrixDialog.this.interimApplyFlag = false;
        }
    }

    /**
     * Modal input of a target point. The fields start at the given point; on OK the point is set
     * to the entered values and 1 is returned. Cancel, or a value that is not a number, returns 0
     * and leaves the point unchanged.
     */
    static final class MoveToPointInputDialog
    {
        private MoveToPointInputDialog()
        {
        }

        static int post(Frame owner, String title, Vector3d point)
        {
            // The fields show up to 10 fraction digits in the default locale, without grouping.
            NumberFormat nf = NumberFormat.getNumberInstance();
            nf.setGroupingUsed(false);
            nf.setMaximumFractionDigits(10);
            JTextField xField = new JTextField(nf.format(point.x), 12);
            JTextField yField = new JTextField(nf.format(point.y), 12);
            JTextField zField = new JTextField(nf.format(point.z), 12);
            JPanel panel = new JPanel(new java.awt.GridLayout(3, 2, 5, 5));
            panel.add(new JLabel("X:"));
            panel.add(xField);
            panel.add(new JLabel("Y:"));
            panel.add(yField);
            panel.add(new JLabel("Z:"));
            panel.add(zField);
            // The same panel is shown again after a parse error, so the entered values are kept.
            while (true)
            {
                int answer = javax.swing.JOptionPane.showConfirmDialog(owner, panel, title,
                        javax.swing.JOptionPane.OK_CANCEL_OPTION, javax.swing.JOptionPane.PLAIN_MESSAGE);
                if (answer != javax.swing.JOptionPane.OK_OPTION)
                    return 0;
                try
                {
                    // NumberFormat.parse reads a leading number and ignores trailing text, so
                    // "3.5abc" gives 3.5; text with no leading number throws ParseException.
                    double x = nf.parse(xField.getText().trim()).doubleValue();
                    double y = nf.parse(yField.getText().trim()).doubleValue();
                    double z = nf.parse(zField.getText().trim()).doubleValue();
                    point.x = x;
                    point.y = y;
                    point.z = z;
                    return 1;
                }
                catch (java.text.ParseException ex)
                {
                    // Ask again until the values are numbers or the user cancels.
                    javax.swing.JOptionPane.showMessageDialog(owner, ex.getLocalizedMessage(), title,
                            javax.swing.JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }

    /**
     * Modal edit of a coordinate system mapping name. The field starts with the builder's text; on
     * OK with a non-empty name the builder is replaced by it and 1 is returned, otherwise 0.
     */
    static final class CSMapperEditDialog
    {
        private CSMapperEditDialog()
        {
        }

        static int post(Frame owner, StringBuilder name)
        {
            // The current name serves as both the field text and the pop-up title.
            JTextField field = new JTextField(name.toString(), 25);
            int answer = javax.swing.JOptionPane.showConfirmDialog(owner, field, name.toString(),
                    javax.swing.JOptionPane.OK_CANCEL_OPTION, javax.swing.JOptionPane.PLAIN_MESSAGE);
            // Leading and trailing blanks are dropped before the empty check.
            String text = field.getText() == null ? "" : field.getText().trim();
            if (answer != javax.swing.JOptionPane.OK_OPTION || text.length() == 0)
                return 0;
            name.setLength(0);
            name.append(text);
            return 1;
        }
    }
}

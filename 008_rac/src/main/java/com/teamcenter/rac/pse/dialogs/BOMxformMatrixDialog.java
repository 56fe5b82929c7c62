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

/**
 * Dialog that moves, rotates, scales and re-places BOM lines in the viewer. It works in explode
 * mode or BOM edit mode, and the mode is fixed by dlgType at construction.
 */
public class BOMxformMatrixDialog extends AbstractAIFDialog implements InterfaceAIFOperationListener,
        InterfaceSignalOnClose {
    /**
     * Exceptions from a face pick are logged and not passed back to the viewer that fired the
     * event.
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
    }

    /**
     * Every selection change reloads the parts. Group start and end are ignored, so a group
     * selection still reloads once per selectionChanged call.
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
    }

    private class mySlider extends JSlider {

        public mySlider(int i) {
            super(i);
        }

        /**
         * The flag is set before super notifies the change listeners, so they always see it as
         * true.
         */
        @Override
        protected void fireStateChanged() {
            BOMxformMatrixDialog.this.SliderChanging = true;
            super.fireStateChanged();
        }
    }

    class tabChangeListener implements ChangeListener {

        @Override
        public synchronized void stateChanged(ChangeEvent event) {
            // The previous index must be saved before tapIndex is overwritten. The old tab's
            // viewer graphics mode is exited before the new tab's mode is entered.
            BOMxformMatrixDialog.this.prevTapIndex = BOMxformMatrixDialog.this.tapIndex;
            BOMxformMatrixDialog.this.tapIndex = BOMxformMatrixDialog.this.inputTP.getSelectedIndex();
            BOMxformMatrixDialog.this.setupExitViewerExternalGraphicsMode(BOMxformMatrixDialog.this.prevTapIndex);
            BOMxformMatrixDialog.this.setupEnterViewerExternalGraphicsMode();
            BOMxformMatrixDialog.this.updateTapPanelState(BOMxformMatrixDialog.this.isPartSelected,
                    BOMxformMatrixDialog.this.tapIndex);
            // Per-tab working variables are cleared only after the new tab's panel state has been
            // set.
            BOMxformMatrixDialog.this.resetDialogGVariables();
        }
    }

    class windowListener extends WindowAdapter {

        @Override
        public void windowClosing(WindowEvent e) {
            // Closing the window runs the same action as the OK button rather than discarding
            // changes.
            BOMxformMatrixDialog.this.performOkButtonAction();
        }
    }

    private static final Logger logger;
    static {
        logger = Logger.getLogger(BOMxformMatrixDialog.class);
        // DEBUG is forced only when debug logging is already enabled and the named Debug switch is
        // on.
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

    protected JButton trgtEditBtn;

    /**
     * Button to add a new coordinate system to the coordinate system list.
     */
    protected JButton srcAddBtn;

    protected JButton trgtAddBtn;

    /**
     * Button to delete coordinate systems from the coordinate system list.
     */
    protected JButton srcDelBtn;

    protected JButton trgtDelBtn;

    /**
     * Button to save the existing coordinate system list.
     */
    protected JButton srcSaveBtn;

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

    protected JToggleButton enmanBtn;

    protected JButton addmanBtn;

    protected JButton remmanBtn;

    protected JButton rstmanBtn;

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

    private JLabel unitTPx, unitTPy, unitTPz;

    private JLabel unitRMd;

    private JLabel unitFNd;

    private JPanel inPanelReset;

    private JPanel inPanelScale;

    private JPanel inPanelMAN;

    /** Main tabbed panel holding all the tabs for the dialog. */
    private JTabbedPane inputTP;

    private int dlgType = EXPLODE_TYPE;

    private int prevTapIndex;

    private int tapIndex;

    private double rngT;

    private double rngR;

    private double rngS;

    private double rngRM;

    private double rngFN;

    /**
     * Tab indices are static, so every instance shares them, and the last dialog built sets them.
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

    private BOMLineViewer bomViewer;

    private TCSession session;

    private AbstractBOMLineViewerApplication bomApp;

    private Registry reg;

    private Frame frame;

    private double xformMatrices[][];

    private double prevMatrices[][];

    private double orgMatrices[][];

    private Viewable viewables[] = new Viewable[0];

    private Vector3d partCnts[] = new Vector3d[0];

    private Vector3d assemCnt;

    protected PickFaceNormalListener pickFaceNormalListener;

    private Vector3d Normal;

    private Vector3d Point;

    private long dirLine;

    private boolean isNormalVisible;

    private boolean updatePrevMFlag = true;

    private boolean isPartSelected;

    private boolean isPartMoving = false;

    private int prevViewTIndex;

    private int explodedCnt;

    private Matrix4d xfmM4f;

    private final String viewType[] = new String[3];

    private final String axisType[] = new String[3];

    private final String cntrType[] = new String[2];

    /**
     * Static, so the exploded and parts-changed states are shared by all dialog instances. Only an
     * explode-type constructor resets them.
     */
    private static boolean isViewExploded;

    private static boolean isPartsChanged;

    private SliderListener sliderListener;

    private ViewerSelectionModel vSelModel;

    private boolean prevApplyFlag = false;

    private boolean interimApplyFlag = false;

    private boolean hasPartMoved = false;

    private Viewable selectedBOMEditLines[];

    private Viewable actualSelectedNodes[];

    private double prevBOMEditMatrices[][];

    private double origBOMEditMatrices[][];

    private Map<BOMLineNode, Object> userVsActualTbl;

    /**
     * The coordinate system and transform lists are static. The coordinate system lists are
     * rebuilt by every new dialog. The transform lists are loaded only while xfrmNames is still
     * null. Each name list stays index-aligned with its value list.
     */
    private static List srcCSNames;

    private static List trgtCSNames;

    private static List srcCSs;

    private static List trgtCSs;

    private static List xfrmNames;

    private static List xfrmLSs;

    private static List uXfrmNames;

    private static List uXfrmLSs;

    private static int uXfrmIndex = 0;

    private String STANDARD_CS_NAME;

    protected static double CONV_F[] = { 100.0, 100.0, 100.0, 100.0, 100.0 };

    protected static double DEFAULT_RANGE[] = { 10.0, 360.0, 5.0, 10.0 };

    protected static int DISPLAY_DIG = 3;

    protected static double MIN_SCALE = 0.01;

    private final static String PRO_XFORM_NAME = "bl_plmxml_abs_xform";

    private final static String PRO_LEGACY_XFORM_NAME = "bl_abs_xform_matrix";

    private final static String ZERO = "0.0";

    static final double EPS = 5E-10;

    private static final String XFRM_LIST_NAMES = "xfrmListNames";

    private static final String SRC_LIST_NAMES = "srcListNames";

    private static final String TRGT_LIST_NAMES = "trgtListNames";

    private String unitString = "";

    private final static int X_AXIS = 0;

    private final static int Y_AXIS = 1;

    private final static int Z_AXIS = 2;

    private final static int VIEW_ABS = 0;

    private final static int VIEW_PART = 2;

    private boolean SliderChanging;

    private int SliderFilterCnt;

    private final static int SLIDER_MAX_CNT = 2;

    private double preValue = 0.;

    private double undoTxtVal = 0.;

    private JTextField undoField;

    private JTextField curField;

    private boolean manipulatorMode = false;

    private boolean isViewerChanged;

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
        super(frame);

        this.dlgType = dlgType;
        this.bomApp = bomApp;
        this.frame = frame;
        this.session = session;
        this.bomViewer = bomViewer;

        this.isViewerChanged = true;

        Normal = new Vector3d();
        Point = new Vector3d();
        setModal(false);

        xfmM4f = new Matrix4d();
        // A BOM edit dialog leaves the shared explode state of an earlier explode dialog
        // untouched.
        if (this.dlgType == BOMxformMatrixDialog.EXPLODE_TYPE) {
            BOMxformMatrixDialog.isViewExploded = false;
            BOMxformMatrixDialog.isPartsChanged = false;
            this.explodedCnt = 0;
        }

        // The registry must be set first, because the coordinate system loading and createDialog
        // both read strings from it.
        reg = Registry.getRegistry(this);
        getInitialCoordinateSystems();
        // The transform list is loaded once for the class and reused by later dialogs.
        if (BOMxformMatrixDialog.xfrmNames == null)
            getInitialTranformList();

        createDialog();
        initializeDialog(bomViewer);
        addWindowListener(new windowListener());
        pack();

        // These listeners are created only after the dialog is built and packed. The selection
        // model is attached last, once viewerSelListener exists.
        this.sliderListener = new SliderListener();
        this.viewerSelListener = new ViewerSelListener();
        this.setViewerSelectionModel(bomViewer);
    }

    public boolean isDisplayedViewExploded() {
        return BOMxformMatrixDialog.isViewExploded;
    }

    public void removeExternalGraphics() {

        try {
            dirLine = removeDirectionLines(dirLine);
            setViewerFaceNormalVariables(bomViewer, 2);
            manipulatorMode = bomViewer.getManipulatorMode();
            if (manipulatorMode && (dlgType == BOMxformMatrixDialog.EXPLODE_TYPE)) {
                clearAllManipulators();
            }

        } catch (Exception localException) {
            BOMxformMatrixDialog.logger.error(localException.getClass().getName(), localException);
            return;
        } finally {
            // The finally block runs even after a caught exception and its early return.
            // Manipulator and pick modes are therefore always turned off and the face-normal
            // listener is removed.
            turnOffManipulatorMode();
            turnOffPickFaceMode();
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
        this.selectedBOMEditLines = selectedBOMEditLines;
        this.actualSelectedNodes = actualSelectedNodes;
        this.userVsActualTbl = userVsActualTbl;

        initializeDialog(bomViewer);

        // With no selected nodes, origBOMEditMatrices keeps its previous value.
        if (this.actualSelectedNodes.length == 0) {
            return;
        }

        // The array is sized by viewables but filled only for the actual nodes, so
        // actualSelectedNodes must not be longer than viewables. Each entry refers to the same row
        // array as xformMatrices[ii]; it is not a copy.
        origBOMEditMatrices = new double[viewables.length][];
        for (int ii = 0; ii < actualSelectedNodes.length; ii++) {
            origBOMEditMatrices[ii] = xformMatrices[ii];
        }
    }

    /**
     * Generates a "BOM Transformation Dialog".
     */
    protected void createDialog() {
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

        JPanel inPanelT = createTranslatePanel();
        inputTP.add(inPanelT, reg.getString("bomxformMatrix.translation"));
        JPanel inPanelR = createRotationPanel();
        inputTP.add(inPanelR, reg.getString("bomxformMatrix.rotation"));
        JPanel inPanelX = createTransformPanel();
        inputTP.add(inPanelX, reg.getString("bomxformMatrix.xform"));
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

        // Indices are looked up by tab title only after every tab has been added, so they match
        // the final tab order.
        TRAN_INDEX = inputTP.indexOfTab(reg.getString("bomxformMatrix.translation"));
        ROTATE_INDEX = inputTP.indexOfTab(reg.getString("bomxformMatrix.rotation"));
        SCALE_INDEX = inputTP.indexOfTab(reg.getString("bomxformMatrix.scale"));
        RESET_INDEX = inputTP.indexOfTab(reg.getString("bomxformMatrix.reset"));
        CS_INDEX = inputTP.indexOfTab(reg.getString("bomxformMatrix.cs_mapper"));
        XFRM_INDEX = inputTP.indexOfTab(reg.getString("bomxformMatrix.xform"));
        RM_INDEX = inputTP.indexOfTab(reg.getString("bomxformMatrix.radial_move"));
        FN_INDEX = inputTP.indexOfTab(reg.getString("bomxformMatrix.relative"));
        MAN_INDEX = inputTP.indexOfTab(reg.getString("bomxformMatrix.manipulator"));
        tapIndex = TRAN_INDEX;
        prevTapIndex = tapIndex;
        inputTP.setSelectedIndex(tapIndex);
        inputTP.addChangeListener(new tabChangeListener());
        if (dlgType == BOMxformMatrixDialog.BOMEDIT_TYPE) {
            // Tabs are found by component rather than by the stored indices. In BOM edit mode the
            // scale, reset and manipulator tabs stay visible but cannot be selected.
            inputTP.setEnabledAt(inputTP.indexOfComponent(inPanelScale), false);
            inputTP.setEnabledAt(inputTP.indexOfComponent(inPanelReset), false);
            inputTP.setEnabledAt(inputTP.indexOfComponent(inPanelMAN), false);
        }
        // The slider-change flag starts cleared and the filter count starts at zero.
        SliderChanging = false;
        SliderFilterCnt = 0;

    }

    /** Defines the unit string labels */
    private void setUnitStringLabels() {
        // assembly units are given in metres per unit
        double bu = bomViewer.getAssemblyUnits();
        // Exact double comparison is used, so only exactly 0.0254 (inch) or 0.001 (millimetre)
        // metres per unit gets a label. Any other value, such as 0.0254000001, leaves the unit
        // labels empty.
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
        int index = xfrmCB.getSelectedIndex();

        /* Create a warning message if we have no transforms */
        if (index < 0) {
            MessageBox.post(reg.getString("bomxformMatrix.no_Transform"), reg.getString("bomxformMatrix.WARNING"),
                    4);
            return;
        }
        // The current matrices are snapshotted before any change so the step can be undone.
        updatePrevxFormMatrices();
        Matrix4d xfrm = (Matrix4d) xfrmLSs.get(index);
        for (int i = 0; i < viewables.length; i++) {
            xfmM4f = arrayToMatrix4d(xformMatrices[i]);
            // The part's matrix is replaced outright by the chosen transform, so every part starts
            // from the same matrix before rescaling.
            transformPartToTargetSystem(xfrm, xfmM4f);
            reScaleMatrix4d(viewables[i], xfmM4f, false);
            xformMatrices[i] = matrix4fToArray(xfmM4f);
        }
        // Matrices are pushed to the BOM only after all parts are updated. The centres are
        // recomputed from the new matrices afterwards.
        setTheBOMXformMatrices();
        updatePartCenters();
    }

    /**
     * Transfers all selected parts from the Source coordinate system to the
     * Target coordinate system.
     */
    private void performCoordinateSystemTransfer() {
        int src = srcCB.getSelectedIndex();

        // Both combos are checked before the snapshot, so a rejected transfer leaves the undo
        // state untouched.
        if (src < 0) {
            MessageBox.post(reg.getString("bomxformMatrix.no_src_cs"), reg.getString("bomxformMatrix.WARNING"),
                    4);
            return;
        }
        int trgt = trgtCB.getSelectedIndex();
        if (trgt < 0) {
            MessageBox.post(reg.getString("bomxformMatrix.no_trgt_cs"), reg.getString("bomxformMatrix.WARNING"),
                    4);
            return;
        }
        updatePrevxFormMatrices();

        Matrix4d srcM4f = (Matrix4d) srcCSs.get(src);
        Matrix4d trgtM4f = (Matrix4d) trgtCSs.get(trgt);

        for (int i = 0; i < viewables.length; i++) {

            xfmM4f = arrayToMatrix4d(xformMatrices[i]);
            // Unlike the transform action, no rescale follows the coordinate system transfer.
            transferCoordinateSystem(srcM4f, trgtM4f, xfmM4f);

            xformMatrices[i] = matrix4fToArray(xfmM4f);
        }

        setTheBOMXformMatrices();
        updatePartCenters();
    }

    private void transformPartToTargetSystem(Matrix4d xform, Matrix4d matrix) {
        matrix.set(xform);
    }

    // moves the matrix from the "from" coordinate system into the "to" coordinate system
    private void transferCoordinateSystem(Matrix4d from, Matrix4d to, Matrix4d matrix) {
        Matrix3d rot1 = new Matrix3d();
        from.get(rot1);
        Vector3d trans1 = new Vector3d();
        from.get(trans1);
        // Inverting requires the upper 3x3 of "from" to be invertible.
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

        // Only the 3x3 rotation/scale and the translation of the input are kept. The rest of the
        // matrix is reset to identity.
        matrix.setIdentity();
        matrix.setRotationScale(temp1);
        matrix.setTranslation(temp4);
    }

    private void getInitialCoordinateSystems() {
        srcCSs = new ArrayList(0);
        trgtCSs = new ArrayList(0);

        srcCSNames = new ArrayList(0);
        trgtCSNames = new ArrayList(0);

        // The standard name must be read before the lists are loaded, because non-orthogonal
        // entries fall back to it.
        STANDARD_CS_NAME = reg.getString("bomxformMatrix.std_cs_name");

        getListFromPreference(SRC_LIST_NAMES, srcCSNames, srcCSs);
        getListFromPreference(TRGT_LIST_NAMES, trgtCSNames, trgtCSs);
    }

    private void getInitialTranformList() {
        xfrmLSs = new ArrayList(0);
        xfrmNames = new ArrayList(0);
        uXfrmLSs = new ArrayList(0);
        uXfrmNames = new ArrayList(0);

        // The value returned for the preference-loaded list is kept in uXfrmIndex.
        uXfrmIndex = getListFromPreference(XFRM_LIST_NAMES, xfrmNames, xfrmLSs);
        getUserPreferenceList(XFRM_LIST_NAMES, uXfrmNames, uXfrmLSs);
    }

    /**
     * The name and the matrix are always appended together, so combo indices map directly onto the
     * value list. Duplicate names are not checked and appear twice.
     */
    private void addMatrix4dAndNameToList(Matrix4d matrix, String name, List names, List values) {
        if (matrix.isUpperMatrixOrthogonal()) {
            names.add(name);
            values.add(matrix);
        } else {
            // A matrix whose upper 3x3 is not orthogonal is reset to identity in place, which also
            // changes the caller's object. It is stored under the standard name and the given name
            // is dropped.
            matrix.setIdentity();
            names.add(STANDARD_CS_NAME);
            values.add(matrix);
        }

    }
}

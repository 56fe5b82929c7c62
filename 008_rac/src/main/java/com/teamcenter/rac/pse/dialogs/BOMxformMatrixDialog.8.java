package com.teamcenter.rac.pse.dialogs;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.common.tcviewer.ViewSelectionEvent;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.common.tcviewer.ViewerSelectionListener;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.psebase.common.ViewerSelectionModel;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.vecmath.Matrix4d;
import com.teamcenter.rac.util.vecmath.Vector3d;
import com.teamcenter.rac.util.vecmath.Vector3f;
import com.ugs.plmvis.components.FaceNormalEvent;
import com.ugs.plmvis.components.FaceNormalListener;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import org.apache.log4j.Logger;

public class BOMxformMatrixDialog extends AbstractAIFDialog implements InterfaceAIFOperationListener, InterfaceSignalOnClose {
    private static final Logger logger = Logger.getLogger(BOMxformMatrixDialog.class);
    protected JComboBox viewR;
    protected JTextField fDisField;
    protected JTextField rangeFN;
    protected mySlider slideFN;
    protected JToggleButton pickBtn;
    protected JButton undoBtn;
    private JTabbedPane inputTP;
    private int prevTapIndex;
    private int tapIndex;
    private double rngFN;
    private static int TRAN_INDEX;
    private static int ROTATE_INDEX;
    private static int RM_INDEX;
    private static int FN_INDEX;
    private BOMLineViewer bomViewer;
    private Registry reg;
    private double[][] xformMatrices;
    private double[][] prevMatrices;
    /**
     * Starts empty so loops over parts do nothing before any are loaded.
     */
    private Viewable[] viewables = new Viewable[0];
    private Vector3d Normal;
    private Vector3d Point;
    private long dirLine;
    private boolean isNormalVisible;
    private boolean updatePrevMFlag = true;
    private boolean isPartSelected;
    private boolean isPartMoving = false;
    private Matrix4d xfmM4f;
    private boolean interimApplyFlag = false;
    protected static double[] DEFAULT_RANGE;
    protected static int DISPLAY_DIG;
    private String unitString = "";
    private JLabel unitFNd;
    private boolean SliderChanging;
    private int SliderFilterCnt;
    private double preValue = 0.0;
    private double undoTxtVal = 0.0;
    private JTextField undoField;
    private JTextField curField;
    protected ViewerSelListener viewerSelListener;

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
                // Passes preValue as read when focus is lost, which is the value captured at the
                // start of the last slider drag.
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
        // The span starts at the first default range value.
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

    private void performPickButtonAction(ActionEvent e)
    {
        // Turns the mode off when it is on. When turning it on, the button shows the mode read
        // back from the viewer, because enablePickFaceNormal ignores a NullPointerException and
        // the mode may not have changed.
        if (this.bomViewer.getFaceNormalMode()) {
            this.pickBtn.setSelected(false);
            enablePickFaceNormal(false);
        } else {
            enablePickFaceNormal(true);
            boolean bMode = this.bomViewer.getFaceNormalMode();
            this.pickBtn.setSelected(bMode);
        }
    }

    private void enablePickFaceNormal(boolean enable) {
        try {
            this.bomViewer.setFaceNormalMode(enable);
        } catch (NullPointerException localNullPointerException) {
        }
    }

    /**
     * Compares components within 5e-10 each, not the angle between them, so opposite normals count
     * as different.
     */
    boolean isSameDirection(Vector3d n1, Vector3d n2)
    {
        if (Math.abs(n1.x - n2.x) > 5.0E-10D) return false;
        if (Math.abs(n1.y - n2.y) > 5.0E-10D) return false;
        if (Math.abs(n1.z - n2.z) > 5.0E-10D) return false;
        else return true;
    }

    void processFaceNormalPickEvent(FaceNormalEvent evt) {
        Vector3d newNormal = new Vector3d();
        newNormal.set(evt.getNormal());
        // A different face normal makes the old distance meaningless, so it is reset to zero.
        // Picking the same face keeps it.
        if (!isSameDirection(newNormal, this.Normal)) {
            this.fDisField.setText(formatDoubleToString(0.0D, DISPLAY_DIG));
        }

        this.Normal.set(evt.getNormal());
        this.Point.set(evt.getPoint());

        // Pushes the new normal and point to the viewer before drawing, then the visibility result
        // after it, so the viewer's copy matches this dialog.
        setViewerFaceNormalVariables(this.bomViewer, 1);
        this.isNormalVisible = checkAndDrawDirectionLine(this.Point, this.Normal);
        setViewerFaceNormalVariables(this.bomViewer, 3);

        this.pickBtn.setSelected(false);
        enableUIInputs(this.isPartSelected, this.tapIndex);

        if (logger.isDebugEnabled())
            logger.debug("picked Face Normal\npoint = " + this.Point.toString() + "\nNormal=" + this.Normal.toString());
    }

    /**
     * Packs start, midpoint and end as nine floats. For (0,0,0) and (2,4,6) the result is 0,0,0,
     * 1,2,3, 2,4,6.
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
     * Always returns 0 so the caller can clear its stored id in the same statement.
     */
    private long removeDirectionLines(long lineID) {
        if (lineID != 0L) {
            this.bomViewer.getJtViewer().removePolyLine(lineID);
        }
        return 0L;
    }

    private boolean checkAndDrawDirectionLine(Vector3d pnt, Vector3d dir) {
        float[] viewerBounds = new float[3];
        float[] viewerBoxMax = new float[3];
        Color lineColor = Color.red;

        this.bomViewer.getJtViewer().getViewerBBox(viewerBounds, viewerBoxMax);

        Vector3d ptA = new Vector3d(new Vector3f(viewerBounds));
        Vector3d ptB = new Vector3d(new Vector3f(viewerBoxMax));

        Vector3d tmpv = new Vector3d(ptB);
        tmpv.sub(tmpv, ptA);
        // The line is a quarter of the viewer box diagonal, e.g. a box from (0,0,0) to (4,0,3) has
        // diagonal 5, giving 1.25. It is further multiplied by the length of dir.
        double scale = 0.25D * tmpv.length();

        Vector3d pnt2 = new Vector3d(dir);
        pnt2.scale(scale);
        pnt2.add(pnt);

        float[] pnts = convertEndPointsToArray(pnt, pnt2);

        // Removes the previous line first so at most one direction line is shown; a zero id means
        // no line.
        this.dirLine = removeDirectionLines(this.dirLine);

        // Pushes dirLine (now 0) to the viewer before drawing, so if drawing fails the viewer is
        // not left holding the removed line's id.
        setViewerFaceNormalVariables(this.bomViewer, 2);
        long id = this.bomViewer.getJtViewer().drawPolyLine(pnts, lineColor, 1.0F, 5.0F);
        // On failure dirLine stays 0 and the caller records the normal as not visible.
        if (id == 0L) return false;

        this.dirLine = id;
        setViewerFaceNormalVariables(this.bomViewer, 2);
        this.bomViewer.getJtViewer().setJtShapeVisible(this.dirLine, true);

        return true;
    }

    /**
     * Always starts from the snapshot in prevMatrices, not from the current matrices, so pas is
     * the total offset since the drag began and repeated slider events do not add up. prevMatrices
     * and xformMatrices must hold at least viewables.length rows.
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
        // The button mirrors the viewer's actual pick mode rather than a fixed state.
        this.pickBtn.setSelected(this.bomViewer.getFaceNormalMode());
        this.rangeFN.setText(formatDoubleToString(this.rngFN, DISPLAY_DIG));
    }

    private void performRangeFieldLostFocusAction(FocusEvent e)
    {
        // Invalid text restores the slider ranges of the current tab. Valid text has passed
        // handleTextFieldInput and must parse as a double here.
        JTextField field = (JTextField)e.getSource();
        if (!isTextFieldInputValid(field)) {
            updateAllSliderRanges(this.tapIndex);
            return;
        }
        String txt = handleTextFieldInput(field);

        double rngT = Double.parseDouble(txt);
        updateSliderRanges(field, rngT);
    }

    public void closeSignaled()
    {
        // Only the first selection model had this listener removed, and only when both viewer and
        // model are present.
        if (this.bomViewer != null) {
            ViewerSelectionModel selModel = this.bomViewer.getViewerSelectionModel()[0];
            if (selModel != null)
                selModel.removeViewerSelectionListener(this.viewerSelListener);
        }
    }

    /**
     * Converts only when assembly and part units differ and the viewer has no import unit set.
     * With factor 2, assembly units 10 and part units 1, part-to-viewer gives 20 and the reverse
     * gives 0.2.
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
     * Same unit rule as getRescaleFactor, applied to the matrix scale.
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
     * itemIndex selects what to read: 0 everything, 1 normal and point, 2 line id, 3 visibility.
     * Any other value does nothing. setViewerFaceNormalVariables uses the same codes.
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

    class windowListener extends WindowAdapter
    {
        windowListener()
        {
        }

        /**
         * Closing the window takes the same path as the OK button.
         */
        public void windowClosing(WindowEvent e) {
            BOMxformMatrixDialog.this.performOkButtonAction();
        }
    }

    class TextFieldActionListener
            implements ActionListener
    {
        TextFieldActionListener()
        {
        }

        /**
         * Enter moves focus to the undo button, so the field's focus-lost handling runs.
         */
        public void actionPerformed(ActionEvent e)
        {
            BOMxformMatrixDialog.this.undoBtn.requestFocusInWindow();
        }
    }

    class TextFieldListener
            implements ActionListener
    {
        TextFieldListener()
        {
        }

        /**
         * Same rule as the range field losing focus: invalid input restores the current tab's
         * slider ranges.
         */
        public void actionPerformed(ActionEvent e) {
            JTextField field = (JTextField)e.getSource();
            if (!BOMxformMatrixDialog.this.isTextFieldInputValid(field)) {
                BOMxformMatrixDialog.this.updateAllSliderRanges(BOMxformMatrixDialog.this.tapIndex);
                return;
            }
            String txt = BOMxformMatrixDialog.this.handleTextFieldInput(field);

            double rngT = Double.parseDouble(txt);
            BOMxformMatrixDialog.this.updateSliderRanges(field, rngT);
        }
    }

    /**
     * Accepts digits, a decimal point and an exponent letter; a minus sign is refused.
     */
    private static class NegtiveNumberDoubleFilter extends FilterDocument
    {
        public NegtiveNumberDoubleFilter()
        {
            super("0123456789.eE");
            setNegativeAccepted(false);
        }
    }

    /**
     * Same characters as NegtiveNumberDoubleFilter, but a minus sign is accepted.
     */
    private static class NumberDoubleFilter extends FilterDocument
    {
        public NumberDoubleFilter()
        {
            super("0123456789.eE");
            setNegativeAccepted(true);
        }
    }

    class slideMouseAdaptor extends MouseAdapter
    {
        slideMouseAdaptor()
        {
        }

        /**
         * On release the part centers are refreshed, except on the rotate tab when viewR index 2
         * is selected. The slider is then reset around zero so the next drag starts from the new
         * position.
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
            // Re-arms the snapshot for the next drag before the final redraw.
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
            // Guards against re-entry: processing may change a slider value and fire this listener
            // again while parts are still being moved.
            if (BOMxformMatrixDialog.this.isPartMoving) return;
            JSlider slide = (JSlider)e.getSource();
            // Only the first event of a drag takes the snapshot of the text value, the undo value
            // and field, and the matrices. mouseReleased sets the flag again for the next drag.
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
            BOMxformMatrixDialog.this.interimApplyFlag = false;
        }
    }

    class tabChangeListener
            implements ChangeListener
    {
        tabChangeListener()
        {
        }

        public synchronized void stateChanged(ChangeEvent e) {
            // Records the old tab before reading the new one, so the old tab's viewer graphics
            // mode is exited before the new tab's mode is entered.
            BOMxformMatrixDialog.this.prevTapIndex = BOMxformMatrixDialog.this.tapIndex;
            BOMxformMatrixDialog.this.tapIndex = BOMxformMatrixDialog.this.inputTP.getSelectedIndex();
            BOMxformMatrixDialog.this.setupExitViewerExternalGraphicsMode(BOMxformMatrixDialog.this.prevTapIndex);
            BOMxformMatrixDialog.this.setupEnterViewerExternalGraphicsMode();
            BOMxformMatrixDialog.this.updateTapPanelState(BOMxformMatrixDialog.this.isPartSelected, BOMxformMatrixDialog.this.tapIndex);
            BOMxformMatrixDialog.this.resetDialogGVariables();
        }
    }

    private class mySlider extends JSlider
    {
        public mySlider(int orientation)
        {
            super(orientation);
        }

        /**
         * Marks the slider as changing before any listener sees the event.
         */
        protected void fireStateChanged() {
            BOMxformMatrixDialog.this.SliderChanging = true;
            super.fireStateChanged();
        }
    }

    class PickFaceNormalListener
            implements FaceNormalListener
    {
        PickFaceNormalListener()
        {
        }

        /**
         * Exceptions are logged here rather than passed back into the viewer's callback.
         */
        public void facePicked(FaceNormalEvent evt)
        {
            try {
                BOMxformMatrixDialog.this.processFaceNormalPickEvent(evt);
            }
            catch (Exception ex)
            {
                BOMxformMatrixDialog.logger.error(ex.getClass().getName(), ex);
            }
        }
    }

    class ViewerSelListener
            implements ViewerSelectionListener
    {
        ViewerSelListener()
        {
        }

        /**
         * Any selection change reloads the parts. Group start and end need no handling.
         */
        public void selectionChanged(ViewSelectionEvent event)
        {
            BOMxformMatrixDialog.this.checkAndReloadParts();
        }

        public void groupSelectionEnd()
        {
        }

        public void groupSelectionStart()
        {
        }
    }
}

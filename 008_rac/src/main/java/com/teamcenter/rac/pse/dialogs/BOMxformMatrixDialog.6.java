package com.teamcenter.rac.pse.dialogs;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.vecmath.Vector3d;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.NumberFormat;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * This dialog moves, rotates and scales the selected parts through sliders and text fields. There
 * is one tab each for translate, rotate and scale, one for moving along a chosen axis and one for
 * moving along Normal, plus panels for reset and for named transforms. Slider positions are ints;
 * CONV_F, indexed by tab, converts them to values.
 */
@SuppressWarnings("serial")
public class BOMxformMatrixDialog extends AbstractAIFDialog implements InterfaceAIFOperationListener,
        InterfaceSignalOnClose {

    protected JTextField dx;
    protected JTextField dy;
    protected JTextField dz;
    protected JTextField rangeT;
    protected JComboBox viewT;
    protected mySlider slideTx;
    protected mySlider slideTy;
    protected mySlider slideTz;
    protected JButton moveTPBtn;

    protected JTextField angx;
    protected JTextField angy;
    protected JTextField angz;
    protected JTextField rangeR;
    protected JComboBox viewR;
    protected mySlider slideRx;
    protected mySlider slideRy;
    protected mySlider slideRz;

    protected JTextField scalex;
    protected JTextField rangeS;
    protected mySlider slideSx;

    protected JRadioButton selBtn;
    protected JRadioButton allBtn;
    protected JButton resetBtn;

    protected JComboBox xfrmCB;
    protected JButton xfrmEditBtn;
    protected JButton xfrmAddBtn;
    protected JButton xfrmDelBtn;
    protected JButton xfrmBtn;

    protected JComboBox axisCB;
    protected JTextField rangeRM;
    protected mySlider slideRM;
    protected JTextField rangeFN;
    protected mySlider slideFN;

    private int tapIndex;

    private double rngT;
    private double rngR;
    private double rngS;

    private double rngRM;
    private double rngFN;

    private static int TRAN_INDEX;
    private static int ROTATE_INDEX;
    private static int SCALE_INDEX;
    private static int RM_INDEX;
    private static int FN_INDEX;

    private Registry reg;
    private Vector3d Normal;
    private boolean isPartSelected;
    private int prevViewTIndex;
    private final String[] viewType = new String[3];

    private SliderListener sliderListener;

    private static List xfrmNames;
    private static List uXfrmNames;

    protected static double[] CONV_F;
    protected static double[] DEFAULT_RANGE;

    private String unitString = "";
    private JLabel unitTPx;
    private JLabel unitTPy;
    private JLabel unitTPz;
    private double preValue = 0.0;

    private JTextField curField;

    private double getRotateUITextFieldAngle(int whichView, double compst) {
        String ang_str = "";
        switch (whichView) {
            case 0:
                ang_str = angx.getText();
                // Records which field was read last, as a side effect of reading the angle.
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

        // An empty field, or a whichView outside 0..2, returns 0.0 without subtracting compst. In
        // the second case curField also keeps its previous value.
        if (ang_str.length() < 1)
            return 0.0;

        // Non-numeric text throws NumberFormatException.
        return Double.parseDouble(ang_str) - compst;
    }

    // calculate the value from slider index
    private double getSliderScaledValue(JSlider slider) {
        // The factor comes from the current tab, not from the slider passed in, so the result is
        // right only for sliders on the visible tab.
        return sliderIndexToDoubleValue(findScaleIndexFromTapIndex(), slider.getValue());
    }

    // process the event after calling the sliderStateChanged. This will be different slide change
    private void processSliderStateChangedEvent(JSlider slider, double compens) {
        // just return if no parts are selected
        if (!isPartSelected)
            return;

        // A tapIndex that matches none of the index constants moves nothing.
        if (tapIndex == TRAN_INDEX) {
            Vector3d newXYZ = new Vector3d();
            int whichAxis = findTranslateAxis(slider);

            // The helper fills newXYZ and returns the scalar for the text field. compens only
            // shifts the displayed value; the parts move by the uncompensated newXYZ.
            updateAccordingTextField(0, whichAxis, getTranslateSliderUIVector3d(newXYZ, slider, whichAxis) + compens);
            transferPartsDeltaXYZ(newXYZ);
        } else if (tapIndex == ROTATE_INDEX) {
            double cuAngle = getSliderScaledValue(slider);
            int whichAxis = findRotateAxis(slider);
            int whichView = viewR.getSelectedIndex();

            updateAccordingTextField(1, whichAxis, cuAngle + compens);
            // The parts rotate by cuAngle without compens; only the text field shows the
            // compensated angle.
            rotatePartsToViewAngleAxis(whichView, whichAxis, cuAngle);
        } else if (tapIndex == SCALE_INDEX) // scale panel
        {
            double cuValue = getSliderScaledValue(slider);
            allScaleParts(cuValue);
            // Scaling ignores compens, both for the parts and for the text field.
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
        // Fields are matched by reference, so only the five range fields of this dialog take
        // effect and any other field is ignored.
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
            // The scale pane is refreshed through updateScalePaneUIValues instead of
            // updateSliderState.
            updateScalePaneUIValues();
            rngS = rg;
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
        if (range_index == TRAN_INDEX) {
            // The field is rewritten from the stored range first, so text typed into it but not
            // yet applied is discarded.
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
        // This turns a slider index into a value. With a factor of 100, index 250 gives 2.5. The
        // factor is picked by tab index, so CONV_F needs an entry for every tab index in use, and
        // a zero factor gives infinity or NaN.
        return ((double) index / CONV_F[iTap]);
    }

    // convert double value to slider index
    private int doubleValueToSliderIndex(int iTap, double value) {
        // The cast truncates toward zero. With a factor of 100, both 2.349 and 2.341 map to 234,
        // and -2.349 maps to -234. A product beyond the int range clamps to Integer.MAX_VALUE or
        // MIN_VALUE, and NaN becomes 0.
        return ((int) (value * CONV_F[iTap]));
    }

    public static String formatDoubleToString(double value, int digits) {
        // The default locale decides the decimal separator. With 3 digits, 1234.56789 prints as
        // "1234.568" in an English locale, and 2.0 prints as "2" because no minimum fraction
        // digits are set.
        NumberFormat f = NumberFormat.getNumberInstance();

        // With grouping off, large values carry no thousands separators, so 12345.6 stays
        // "12345.6".
        f.setGroupingUsed(false);
        f.setMaximumFractionDigits(digits);
        return f.format(value);
    }

    // check whether the TAP index is in Scale Panel
    private boolean isInScalePane() {
        return tapIndex == SCALE_INDEX ? true : false;
    }

    public void resetSliderListeners() {
        // The null check means a second call attaches nothing, so each slider keeps exactly one
        // shared listener. All nine sliders must already exist, so the panels must be built before
        // this is called.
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

        // FlowLayout alignment 1 is CENTER and 0 is LEFT. rwp stays empty and only adds a blank
        // row above the axis rows.
        JPanel rwp = new JPanel(new FlowLayout(1, 8, 8));
        JPanel xp = new JPanel(new FlowLayout(0, 8, 8));
        JPanel yp = new JPanel(new FlowLayout(0, 8, 8));
        JPanel zp = new JPanel(new FlowLayout(0, 8, 8));
        JPanel rp = new JPanel(new FlowLayout(0, 8, 8));
        JPanel p = new JPanel(new FlowLayout(1, 8, 8));

        xp.add(new JLabel(reg.getString("bomxformMatrix.x")));
        dx = createDoubleJTextField("0.000", false);
        dx.addFocusListener(new FocusListener() {

            @Override
            public void focusGained(FocusEvent theEvent) {
                performTxtFieldFocusGainAction(dx);
            }

            @Override
            public void focusLost(FocusEvent theEvent) {
                // preValue is read when focus is lost, not when the listener is created, so it
                // reflects whatever it holds at that moment.
                performTxtFieldFocusLostAction(theEvent, preValue);
            }
        });
        xp.add(dx);
        // dx counts as the current field until another field is read.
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
        // This is set before the listener is attached, so the first change event already sees a
        // defined previous index.
        prevViewTIndex = 0;
        viewT.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent theEvent) {
                performViewIndexChange(theEvent);
            }
        });

        rp.add(viewT);
        rp.add(new JLabel(reg.getString("bomxformMatrix.slider_span")));// slider span
        // The range is stored before the field is built because the field text is made from it.
        // DEFAULT_RANGE must be filled before this panel is created.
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

        JPanel nlp = new JPanel(new FlowLayout(1, 8, 8));

        JPanel xp = new JPanel(new FlowLayout(0, 8, 8));
        JPanel yp = new JPanel(new FlowLayout(0, 8, 8));
        JPanel zp = new JPanel(new FlowLayout(0, 8, 8));
        JPanel rp = new JPanel(new FlowLayout(0, 8, 8));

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
        // Unlike viewT, viewR gets no listener here. Its selection is read each time a rotation
        // slider moves.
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

        JPanel snp = new JPanel(new FlowLayout(1, 8, 8));

        JPanel xp = new JPanel(new FlowLayout(0, 8, 8));
        xp.setBorder(new TitledBorder(BorderFactory.createEtchedBorder()));

        JPanel rp = new JPanel(new FlowLayout(0, 8, 8));
        rp.setBorder(new TitledBorder(BorderFactory.createEtchedBorder()));

        xp.add(new JLabel(reg.getString("bomxformMatrix.scale")));
        // The scale field starts at 1.0 rather than 0.000 like the translate and rotation fields,
        // because scaling by 1.0 leaves size unchanged.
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
        // Fixed 20-pixel gaps separate the rows, and the vertical glue above lets extra height
        // collect at the top.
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

        JPanel rwp = new JPanel(new FlowLayout(1, 8, 8));

        JPanel ap = new JPanel();
        ap.setLayout(new BoxLayout(ap, BoxLayout.Y_AXIS));

        Box vbox = Box.createVerticalBox();
        ap.add(vbox);

        // reset the selected part
        selBtn = new JRadioButton(reg.getString("bomxformMatrix.reset_selected"), false);
        ap.add(selBtn);
        ap.add(Box.createRigidArea(new Dimension(0, 20)));

        // reset all parts
        allBtn = new JRadioButton(reg.getString("bomxformMatrix.reset_all"), false);
        ap.add(allBtn);
        ap.add(Box.createRigidArea(new Dimension(0, 20)));

        // bind the reset group together
        ButtonGroup resGrp = new ButtonGroup();
        // The group makes the two choices exclusive. Both start unselected, so the reset action
        // can run with neither chosen.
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
        // xfrmNames must already be set. toArray into a String array throws ArrayStoreException if
        // any entry is not a String. With an empty list the combo box starts empty and the
        // transform button is disabled.
        if (xfrmNames.size() > 0) {
            xfrmCB = new JComboBox(xfrmNames.toArray(new String[xfrmNames.size()]));
            xfrmCB.setSelectedIndex(0);
        } else {
            xfrmCB = new JComboBox();
        }

        JPanel xcp = new JPanel(new FlowLayout(0, 8, 8));
        xcp.add(xfrmCB);
        ap.add(xcp);

        JPanel bp = new JPanel(new FlowLayout(0, 8, 8));
        xfrmEditBtn = new JButton(reg.getString("bomxformMatrix.edit"));
        xfrmEditBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent theEvent) {
                performEditButtonAction(theEvent);
            }
        });
        // Edit and Delete depend on uXfrmNames, Transform depends on xfrmNames, and Add is always
        // enabled. These states are set only here, when the panel is built.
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

} // end BOMxformMatrixDialog

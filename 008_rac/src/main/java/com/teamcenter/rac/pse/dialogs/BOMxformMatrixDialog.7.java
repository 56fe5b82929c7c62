package com.teamcenter.rac.pse.dialogs;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.TitledBorder;

/**
 * Dialog for moving the parts shown in a BOM viewer: source/target coordinate system lists, a
 * radial-move slider and 3D manipulator controls. The coordinate system lists and the
 * parts-changed flag are static, so every open instance shares them.
 */
public class BOMxformMatrixDialog extends AbstractAIFDialog implements InterfaceAIFOperationListener,
        InterfaceSignalOnClose {

    protected JComboBox trgtCB;
    protected JComboBox srcCB;

    protected JButton srcEditBtn;
    protected JButton trgtEditBtn;
    protected JButton srcAddBtn;
    protected JButton trgtAddBtn;
    protected JButton srcDelBtn;
    protected JButton trgtDelBtn;
    protected JButton srcSaveBtn;
    protected JButton trgtSaveBtn;
    protected JComboBox axisCB;
    protected JTextField rDisField;

    protected JTextField rangeRM;
    protected mySlider slideRM;
    protected JComboBox cntrCB;
    protected JToggleButton enmanBtn;

    protected JButton addmanBtn;
    protected JButton remmanBtn;
    protected JButton rstmanBtn;
    protected JButton rstrotBtn;

    protected JButton okBtn;
    protected JButton cancelBtn;
    protected JButton undoBtn;
    protected JButton applyBtn;

    /**
     * 0 disables Apply and 1 enables it; any other value leaves Apply in its default enabled
     * state.
     */
    private int dlgType = 0;
    private double rngRM;
    private BOMLineViewer bomViewer;
    private Registry reg;
    /**
     * One entry per viewable, in the same order as viewables.
     */
    private double[][] xformMatrices;
    /**
     * Starts empty rather than null, so the length checks below never need a null guard.
     */
    private Viewable[] viewables = new Viewable[0];

    private int explodedCnt;
    private final String[] axisType = new String[3];
    private final String[] cntrType = new String[2];
    /**
     * Static, so a manipulator added in one dialog instance is seen as a change by every instance.
     */
    private static boolean isPartsChanged = false;

    private SliderListener sliderListener;
    private JLabel unitRMd;

    /**
     * These four lists must be set before createCSMapperPanel runs, because it calls size() on
     * each.
     */
    private static List srcCSNames;
    private static List trgtCSNames;
    private static List srcCSs;
    private static List trgtCSs;
    /**
     * Must hold at least one value before createRadialMovePanel runs; element 0 seeds the slider
     * span.
     */
    protected static double DEFAULT_RANGE[];

    private String unitString = "";
    private double preValue = 0.0;
    private boolean manipulatorMode = false;

    /**
     * Accepts digits, '.', 'e' and 'E' but no minus sign, so the value can never be negative.
     */
    private static class NegtiveNumberDoubleFilter extends FilterDocument {
        public NegtiveNumberDoubleFilter() {
            super("0123456789.eE");
            setNegativeAccepted(false);
        }
    }

    /**
     * Same characters as the filter above, plus a minus sign.
     */
    private static class NumberDoubleFilter extends FilterDocument {
        public NumberDoubleFilter() {
            super("0123456789.eE");
            setNegativeAccepted(true);
        }
    }

    private class mySlider extends JSlider {

        public mySlider(int orientation) {
            super(orientation);
        }

        /**
         * The flag is raised before the listeners run, so any listener can tell that this change
         * came from the slider.
         */
        protected void fireStateChanged() {
            SliderChanging = true;
            super.fireStateChanged();
        }
    }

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
        // false selects the filter that accepts a minus sign, so the distance may be negative
        // while the span below may not.
        rDisField = createDoubleJTextField("0.000", false);
        rDisField.setSize(12, 8);
        rDisField.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
                performTxtFieldFocusGainAction(rDisField);
            }

            public void focusLost(FocusEvent e) {

                // Passes the current preValue, which is read when focus leaves, not when this
                // listener was built.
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

        // The span starts at the first default range value, e.g. 100.0 shows as "100.0" in the
        // field.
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

        // Preselects the first name when there is one; with no names the combo stays empty and
        // unselected.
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
        // Edit, Delete and Save follow the size of srcCSs, not srcCSNames. Add stays enabled even
        // when the list is empty.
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
        // Same rule as the source side: these buttons are enabled only when trgtCSs is non-empty.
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

    /**
     * Widening each float is exact, so no value changes.
     */
    private static double[] floatToDoubleArray(float[] nums) {
        double genDoubleArray[] = new double[nums.length];
        for (int i = 0; i < nums.length; i++) {
            genDoubleArray[i] = nums[i];
        }
        return genDoubleArray;
    }

    /**
     * Narrowing can lose precision and range. 0.1 becomes about 0.100000001, and 1e40 is beyond
     * float range, so it becomes Infinity.
     */
    protected static float[] doubleToFloatArray(double[] nums) {
        float genFloatArray[] = new float[nums.length];
        for (int i = 0; i < nums.length; i++) {
            genFloatArray[i] = (float) nums[i];
        }
        return genFloatArray;
    }

    /**
     * nonNegative picks the filter. Pressing Enter moves focus away instead of committing the
     * value directly.
     */
    private JTextField createDoubleJTextField(String default_val, boolean nonNegative) {
        JTextField dblTextField = new JTextField((int) 8);
        dblTextField.setText(default_val);

        if (nonNegative) {
            dblTextField.setDocument(new NegtiveNumberDoubleFilter());
        } else {
            dblTextField.setDocument(new NumberDoubleFilter());
        }
        dblTextField.addActionListener(new TextFieldActionListener());
        return dblTextField;
    }

    /**
     * Moving focus to the Undo button makes the text field lose focus, so its focus-lost handler
     * does the actual commit.
     */
    class TextFieldActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            undoBtn.requestFocusInWindow();
        }
    }

    /**
     * Range fields never accept negatives. Enter is handled by TextFieldListener, not by a focus
     * change.
     */
    private JTextField createRangeJTextField(String default_val) {
        JTextField dblTextField = new JTextField((int) 8);
        dblTextField.setText(default_val);
        dblTextField.setDocument(new NegtiveNumberDoubleFilter());
        dblTextField.addActionListener(new TextFieldListener());
        return dblTextField;
    }

    /**
     * Invalid text restores every slider range and skips parsing. Only text that passed
     * isTextFieldInputValid and handleTextFieldInput reaches parseDouble.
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
    }

    /**
     * sliderListener must already be assigned, because the listener is attached here at creation
     * time.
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
     * Returns false when there is no viewer or when reading any matrix fails. With no viewables,
     * the current matrices are kept and true is returned.
     */
    protected boolean updateCurrentXformMatrices() {
        if (bomViewer == null) {
            return false;
        }

        if (viewables.length > 0) {
            try {
                // The old array is replaced before the loop. If a read fails partway, entries from
                // the failing index on are left null.
                xformMatrices = new double[viewables.length][];
                for (int i = 0; i < viewables.length; i++) {
                    xformMatrices[i] = new double[16];
                    xformMatrices[i] = bomViewer.getMatrix(viewables[i]);
                }

            }

            catch (Exception e) {
                // The error is shown to the user and reported through the false return, not
                // rethrown.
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
     * enableManipulator is called twice in a row. The mode is then read back from the viewer
     * rather than assumed.
     */
    private synchronized void clearAllManipulators() {
        bomViewer.enableManipulator();
        bomViewer.enableManipulator();

        manipulatorMode = bomViewer.getManipulatorMode();
    }

    /**
     * The mode is re-read first, because the viewer may have changed it since the last call.
     * enableManipulator is called only when the mode is on, and the result is read back
     * afterwards.
     */
    private synchronized void turnOffManipulatorMode() {
        manipulatorMode = bomViewer.getManipulatorMode();
        if (manipulatorMode) {
            bomViewer.enableManipulator();

            manipulatorMode = bomViewer.getManipulatorMode();
        }
    }

    /**
     * Face-normal picking is turned off only when it is on; otherwise the viewer is left alone.
     */
    private void turnOffPickFaceMode() {
        if (bomViewer.getFaceNormalMode()) {
            bomViewer.setFaceNormalMode(false);
        }
    }

    /**
     * Existing manipulators are handled first so the new one starts from a known state. The count
     * and the shared flag change only when there are parts to move.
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

    /**
     * Remove and reset follow the toggle's own selected state, not a mode read back from the
     * viewer.
     */
    private void performEnableManipulatorButtonAction(ActionEvent evt) {
        JToggleButton btn = (JToggleButton) evt.getSource();

        // toggle the manipulator and the buttons that depend on it
        bomViewer.enableManipulator();
        enableManipulator3dButtons(btn.isSelected());
    }

    /**
     * Add is not part of this group; its state comes from setManipulatorPaneToDefault.
     */
    private void enableManipulator3dButtons(boolean i_selected) {
        remmanBtn.setEnabled(i_selected);
        rstmanBtn.setEnabled(i_selected);
        rstrotBtn.setEnabled(i_selected);
    }

    /**
     * Add is enabled only when manipulator mode is on and at least one viewable exists.
     */
    private void setManipulatorPaneToDefault() {
        manipulatorMode = bomViewer.getManipulatorMode();
        addmanBtn.setEnabled(manipulatorMode && (viewables.length > 0));
    }

    /**
     * Every manipulator button except enable starts disabled. They are turned on later through the
     * enable toggle and setManipulatorPaneToDefault.
     */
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

        // add 3d manipulator button group
        addmanBtn = new JButton(reg.getString("bomxformMatrix.add_MAN"));
        addmanBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                performAddManipulatorButtonAction(evt);
            }
        });
        addmanBtn.setEnabled(false);
        addButtonPanel.add(addmanBtn);

        remmanBtn = new JButton(reg.getString("bomxformMatrix.remove"));
        remmanBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                performRemoveManipulatorButtonAction(evt);
            }
        });
        remmanBtn.setEnabled(false);

        rstmanBtn = new JButton(reg.getString("bomxformMatrix.reset_pos"));
        rstmanBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                performResetPositionButtonAction(evt);
            }
        });
        rstmanBtn.setEnabled(false);

        rstrotBtn = new JButton(reg.getString("bomxformMatrix.reset_cnt"));
        rstrotBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                performResetRotationCenterButtonAction(evt);
            }
        });
        rstrotBtn.setEnabled(false);

        buttonPanel.add(enableButtonPanel);

        // add 3d manipulator button group
        buttonPanel.add(addButtonPanel);

        buttonPanel.add(resetButtonPanel);

        manipulatorPanel.add(Box.createVerticalGlue());
        manipulatorPanel.add(topPanel);
        manipulatorPanel.add(buttonPanel);

        return (manipulatorPanel);
    }

}

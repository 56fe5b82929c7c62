package com.teamcenter.rac.classification.icadmin.hierarchy;
import com.teamcenter.rac.classification.common.G4MLocalizePopupDialog;
import com.teamcenter.rac.classification.common.G4MLocalizeTextElement;
import com.teamcenter.rac.classification.common.G4MTextField;
import com.teamcenter.rac.classification.common.InterfaceG4MTextFieldUser;
import com.teamcenter.rac.classification.icadmin.ICAdminGSPanel;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.VerticalLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;

/**
 * Details view for a class node in the classification hierarchy admin. The system-of-measurement
 * buttons keep m_currentUnit, m_system and the class's stored value in step.
 */
public class ICAClassDetails extends ICAHierarchyDetails implements ListSelectionListener, InterfaceG4MTextFieldUser,
        ActionListener, ItemListener, DocumentListener {

    private JList m_localAttrList;
    private JCheckBox m_isAbstractCheckBox;
    private JCheckBox m_multiInstCheckBox;
    private JCheckBox m_assemblyCheckBox;
    private JCheckBox m_remoteICOCheckBox;
    private Font m_inputFieldsFont;
    private ICAGenericObjectsPanel m_genericObjectsPanel = null;

    private ButtonGroup m_unitButtonGroup;
    private JRadioButton m_metricRadioButton;
    private JRadioButton m_nonmetricRadioButton;
    private JRadioButton m_bothRadioButton;
    /**
     * These action commands are compared case-insensitively with m_currentUnit.
     * setSystemOfMeasurement is given 0 for metric, 1 for non-metric and 2 for both.
     */
    private String m_metric_cmd = "metric";
    private String m_nonmetric_cmd = "non-metric";
    private String m_both_cmd = "both";
    private int m_system;
    private String m_currentUnit;

    private G4MLocalizeTextElement m_user1;
    private G4MLocalizeTextElement m_user2;
    private G4MTextField m_dependsOnConfig;
    private G4MLocalizeTextElement m_annotation;

    /**
     * Builds the class details panel with these sections: system of measurement, options, aliases,
     * library, user data, depends-on-configuration, multisite and, if the preference is set,
     * generic objects. m_context and m_registry are dereferenced throughout and must be set before
     * this is called.
     */
    private JPanel createClassDetailsPanel() {

        this.m_user1 = new G4MLocalizeTextElement("user1", this.m_inputFieldsFont, 80, 25, false,
                false, this, this.m_context.getAdminContext(), G4MLocalizePopupDialog.ADMIN_CLASS);
        this.m_user2 = new G4MLocalizeTextElement("user2", this.m_inputFieldsFont, 80, 25, false,
                false, this, this.m_context.getAdminContext(), G4MLocalizePopupDialog.ADMIN_CLASS);
        this.m_dependsOnConfig = new G4MTextField("dependsOnConfig", this.m_inputFieldsFont, 238, 60,
                false, false, this, true, false);
        this.m_annotation = new G4MLocalizeTextElement("annotation", this.m_inputFieldsFont, 11, 11,
                false, false, this, this.m_context.getAdminContext(), G4MLocalizePopupDialog.ADMIN_CLASS);
        // All four check boxes and the three radio buttons start unselected and disabled. Each
        // check box also reports item changes to this object.
        this.m_isAbstractCheckBox = new JCheckBox(this.m_registry.getString("icaClassDetailsAbstract.LABEL"), false);
        this.m_isAbstractCheckBox.setEnabled(false);
        this.m_isAbstractCheckBox.setToolTipText(this.m_registry.getString("icaClassDetailsAbstract.TIP",
                "!!!<html> Specifies that the class is abstract and cannot be <br> used to store Classification instances.</html>"));
        this.m_isAbstractCheckBox.addItemListener(this);
        this.m_isAbstractCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The flag is written to the class first. Then the hierarchy panel re-activates
                // the same class by its uid, so getActiveObject() must be non-null whenever the
                // box is clicked.
                ICAClassDetails.this.m_context.getICSAdminClass().setAbstract(
                        ICAClassDetails.this.m_isAbstractCheckBox.isSelected());
                ICAClassDetails.this.m_context.getHierarchyPanel().setActiveObject("Class",
                        ICAClassDetails.this.m_context.getActiveObject().getUid());
            }
        });
        this.m_multiInstCheckBox = new JCheckBox(this.m_registry.getString("icaClassDetailsMultiInst.LABEL"), false);
        this.m_multiInstCheckBox.setEnabled(false);
        this.m_multiInstCheckBox.setToolTipText(this.m_registry.getString("icaClassDetailsMultiInst.TIP",
                "!!!<html> Allows you to create multiple instances of a single <br> workspace object within this class.</html>"));
        this.m_multiInstCheckBox.addItemListener(this);
        this.m_assemblyCheckBox = new JCheckBox(this.m_registry.getString("icaClassDetailsAssembly.LABEL", "!!!Assembly"),
                false);
        this.m_assemblyCheckBox.setEnabled(false);
        this.m_assemblyCheckBox.setToolTipText(this.m_registry.getString("icaClassDetailsAssembly.TIP",
                "!!!Defines the class as an assembly class."));
        this.m_assemblyCheckBox.addItemListener(this);
        // This box has a label but, unlike the other three, no tooltip.
        this.m_remoteICOCheckBox = new JCheckBox(this.m_registry.getString("icaClassDetailsRemoteICO.LABEL",
                "!!!RemoteICO"), false);
        this.m_remoteICOCheckBox.setEnabled(false);
        this.m_remoteICOCheckBox.addItemListener(this);
        this.m_metricRadioButton = new JRadioButton(this.m_registry.getString("icaClassDetailMetric.NAME", "!!!metric"),
                false);
        this.m_metricRadioButton.setActionCommand(this.m_metric_cmd);
        this.m_metricRadioButton.setMargin(new Insets(0, 2, 0, 2));
        this.m_metricRadioButton.setEnabled(false);
        this.m_metricRadioButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Mode 8 writes the choice straight to the class with no shared or findICOs check.
                // m_system is read back from the class rather than assigned directly.
                if (ICAClassDetails.this.m_context.getMode() == 8) {
                    ICAClassDetails.this.m_context.getICSAdminClass().setSystemOfMeasurement(0);
                    ICAClassDetails.this.m_system = ICAClassDetails.this.m_context.getICSAdminClass()
                            .getSystemOfMeasurement();
                    // Every accepted change clears the selection in m_localAttrList, so that list
                    // must exist before any unit button can fire.
                    ICAClassDetails.this.m_localAttrList.clearSelection();
                } else if (ICAClassDetails.this.m_context.getMode() == 4 && ((JRadioButton) evt.getSource()).isSelected()) {
                    if (ICAClassDetails.this.m_context.getICSAdminClass().isShared()) {
                        MessageBox.post(
                                ICAClassDetails.this.m_registry.getString("icaClassDetailisSharedinformation.MSG",
                                        "!!!It is not allowed to change the system of measurement of shared class"),
                                ICAClassDetails.this.m_registry.getString("icaClassDetailisSharedinformation.TITLE",
                                        "!!!Shared Class"), 2);

                        if (ICAClassDetails.this.m_currentUnit.equalsIgnoreCase(ICAClassDetails.this.m_nonmetricRadioButton.getActionCommand())) {
                            // setSelected on another button in m_unitButtonGroup deselects the
                            // clicked one. It fires no action event, so reverting the choice does
                            // not re-enter these handlers.
                            ICAClassDetails.this.m_nonmetricRadioButton.setSelected(true);
                        } else if (ICAClassDetails.this.m_currentUnit.equalsIgnoreCase(ICAClassDetails.this.m_bothRadioButton.getActionCommand())) {
                            ICAClassDetails.this.m_bothRadioButton.setSelected(true);
                        }
                    } else if (ICAClassDetails.this.m_currentUnit.equalsIgnoreCase(ICAClassDetails.this.m_nonmetric_cmd)) {
                        // Leaving non-metric passes 1, the code the non-metric handler writes. A
                        // true result keeps the class non-metric and restores the non-metric
                        // selection.
                        if (ICAClassDetails.this.findICOs(1)) {
                            JOptionPane
                                    .showMessageDialog(
                                            null,
                                            ICAClassDetails.this.m_registry
                                                    .getString(
                                                            "icaClassDetailisNonmetrictoMetricinformation.MSG",
                                                            "!!!It is not allowed to change the system of measurement from non-metric class to metric class"),
                                            ICAClassDetails.this.m_registry
                                                    .getString(
                                                            "icaClassDetailsMultiUnitOptionsWarning.TITLE",
                                                            "!!!Setting system of measurement"),
                                            1);
                            ICAClassDetails.this.m_nonmetricRadioButton.setSelected(true);
                        } else {
                            // The new value is only written on success. It is then read back into
                            // m_system and recorded in m_currentUnit, which the next click
                            // compares against.
                            ICAClassDetails.this.m_context.getICSAdminClass().setSystemOfMeasurement(0);
                            ICAClassDetails.this.m_system = ICAClassDetails.this.m_context.getICSAdminClass()
                                    .getSystemOfMeasurement();
                            ICAClassDetails.this.m_currentUnit = ICAClassDetails.this.m_metricRadioButton
                                    .getActionCommand();
                            ICAClassDetails.this.m_localAttrList.clearSelection();
                        }
                    } else if (ICAClassDetails.this.m_currentUnit.equalsIgnoreCase(ICAClassDetails.this.m_both_cmd)) {
                        // m_system is set before the check so findICOs receives 1. If the change
                        // is refused, m_system keeps 1 and is not re-read from the class.
                        ICAClassDetails.this.m_system = 1;
                        if (ICAClassDetails.this.findICOs(ICAClassDetails.this.m_system)) {
                            MessageBox.post(
                                    ICAClassDetails.this.m_registry.getString(
                                            "icaClassDetailsMultiUnitOptionsWarning.NonMetric.MSG",
                                            "!!!This class contains nonmetric ICOs.\nUse the Classification application to convert the nonmetric attribute values to metric attribute values."),
                                    ICAClassDetails.this.m_registry
                                            .getString("icaClassDetailsMultiUnitOptionsWarning.TITLE"), 4);

                            ICAClassDetails.this.m_bothRadioButton.setSelected(true);
                        } else {
                            ICAClassDetails.this.m_context.getICSAdminClass().setSystemOfMeasurement(0);
                            ICAClassDetails.this.m_system = ICAClassDetails.this.m_context.getICSAdminClass()
                                    .getSystemOfMeasurement();
                            ICAClassDetails.this.m_currentUnit = ICAClassDetails.this.m_metricRadioButton
                                    .getActionCommand();
                            ICAClassDetails.this.m_localAttrList.clearSelection();
                        }
                    }
                }
            }
        });

        this.m_nonmetricRadioButton = new JRadioButton(this.m_registry.getString("icaClassDetailNonMetric.NAME",
                "!!!non-metric"), false);
        this.m_nonmetricRadioButton.setActionCommand(this.m_nonmetric_cmd);
        this.m_nonmetricRadioButton.setMargin(new Insets(0, 2, 0, 2));
        this.m_nonmetricRadioButton.setEnabled(false);
        this.m_nonmetricRadioButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                if (ICAClassDetails.this.m_context.getMode() == 8) {
                    ICAClassDetails.this.m_context.getICSAdminClass().setSystemOfMeasurement(1);
                    ICAClassDetails.this.m_system = ICAClassDetails.this.m_context.getICSAdminClass()
                            .getSystemOfMeasurement();
                    ICAClassDetails.this.m_localAttrList.clearSelection();
                } else if (ICAClassDetails.this.m_context.getMode() == 4 && ((JRadioButton) evt.getSource()).isSelected()) {
                    if (ICAClassDetails.this.m_context.getICSAdminClass().isShared()) {
                        MessageBox.post(
                                ICAClassDetails.this.m_registry.getString("icaClassDetailisSharedinformation.MSG",
                                        "!!!It is not allowed to change the system of measurement of shared class"),
                                ICAClassDetails.this.m_registry.getString("icaClassDetailisSharedinformation.TITLE",
                                        "!!!Shared Class"), 2);

                        // If m_currentUnit is non-metric, no branch matches, because the clicked
                        // button is already the right one.
                        if (ICAClassDetails.this.m_currentUnit.equalsIgnoreCase(ICAClassDetails.this.m_metricRadioButton.getActionCommand())) {
                            ICAClassDetails.this.m_metricRadioButton.setSelected(true);
                        } else if (ICAClassDetails.this.m_currentUnit.equalsIgnoreCase(ICAClassDetails.this.m_bothRadioButton.getActionCommand())) {
                            ICAClassDetails.this.m_bothRadioButton.setSelected(true);
                        }
                    } else if (ICAClassDetails.this.m_currentUnit.equalsIgnoreCase(ICAClassDetails.this.m_metricRadioButton.getActionCommand())) {
                        // Leaving metric passes 0, the mirror of the non-metric case in the metric
                        // handler. A true result restores the metric selection.
                        if (ICAClassDetails.this.findICOs(0)) {
                            JOptionPane
                                    .showMessageDialog(
                                            null,
                                            ICAClassDetails.this.m_registry
                                                    .getString(
                                                            "icaClassDetailisMetrictoNonmetricinformation.MSG",
                                                            "!!!It is not allowed to change the system of measurement from metric class to non-metric class"),
                                            ICAClassDetails.this.m_registry
                                                    .getString(
                                                            "icaClassDetailsMultiUnitOptionsWarning.TITLE",
                                                            "!!!Setting system of measurement"),
                                            1);
                            ICAClassDetails.this.m_metricRadioButton.setSelected(true);
                        } else {
                            ICAClassDetails.this.m_context.getICSAdminClass().setSystemOfMeasurement(1);
                            ICAClassDetails.this.m_system = ICAClassDetails.this.m_context.getICSAdminClass()
                                    .getSystemOfMeasurement();
                            ICAClassDetails.this.m_currentUnit = ICAClassDetails.this.m_nonmetricRadioButton
                                    .getActionCommand();
                            ICAClassDetails.this.m_localAttrList.clearSelection();
                        }
                    } else if (ICAClassDetails.this.m_currentUnit.equalsIgnoreCase(ICAClassDetails.this.m_both_cmd)) {
                        // As in the metric handler, m_system is set to 0 before the check and
                        // keeps that value if the change is refused.
                        ICAClassDetails.this.m_system = 0;
                        if (ICAClassDetails.this.findICOs(ICAClassDetails.this.m_system)) {
                            MessageBox.post(
                                    ICAClassDetails.this.m_registry.getString(
                                            "icaClassDetailsMultiUnitOptionsWarning.Metric.MSG",
                                            "!!!This class contains metric ICOs.\nUse the Classification application to convert the metric attribute values to nonmetric attribute values."),
                                    ICAClassDetails.this.m_registry
                                            .getString("icaClassDetailsMultiUnitOptionsWarning.TITLE"), 4);

                            ICAClassDetails.this.m_bothRadioButton.setSelected(true);
                        } else {
                            ICAClassDetails.this.m_context.getICSAdminClass().setSystemOfMeasurement(1);
                            ICAClassDetails.this.m_system = ICAClassDetails.this.m_context.getICSAdminClass()
                                    .getSystemOfMeasurement();
                            ICAClassDetails.this.m_currentUnit = ICAClassDetails.this.m_nonmetricRadioButton
                                    .getActionCommand();
                            ICAClassDetails.this.m_localAttrList.clearSelection();
                        }
                    }
                }
            }
        });

        this.m_bothRadioButton = new JRadioButton(this.m_registry.getString("icaClassDetailBoth.NAME",
                "!!!both(metric and non-metric)"), false);
        this.m_bothRadioButton.setActionCommand(this.m_both_cmd);
        this.m_bothRadioButton.setMargin(new Insets(0, 2, 0, 2));
        this.m_bothRadioButton.setEnabled(false);
        this.m_bothRadioButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                if (ICAClassDetails.this.m_context.getMode() == 8) {
                    ICAClassDetails.this.m_context.getICSAdminClass().setSystemOfMeasurement(2);
                    ICAClassDetails.this.m_system = ICAClassDetails.this.m_context.getICSAdminClass()
                            .getSystemOfMeasurement();
                    ICAClassDetails.this.m_localAttrList.clearSelection();
                } else if (ICAClassDetails.this.m_context.getMode() == 4 && ((JRadioButton) evt.getSource()).isSelected()) {
                    if (ICAClassDetails.this.m_context.getICSAdminClass().isShared()) {
                        MessageBox.post(
                                ICAClassDetails.this.m_registry.getString("icaClassDetailisSharedinformation.MSG",
                                        "!!!It is not allowed to change the system of measurement of shared class"),
                                ICAClassDetails.this.m_registry.getString("icaClassDetailisSharedinformation.TITLE",
                                        "!!!Shared Class"), 2);

                        // If m_currentUnit is already both, no branch matches and the both button
                        // stays selected.
                        if (ICAClassDetails.this.m_currentUnit.equalsIgnoreCase(ICAClassDetails.this.m_metricRadioButton.getActionCommand())) {
                            ICAClassDetails.this.m_metricRadioButton.setSelected(true);
                        } else if (ICAClassDetails.this.m_currentUnit.equalsIgnoreCase(ICAClassDetails.this.m_nonmetricRadioButton.getActionCommand())) {
                            ICAClassDetails.this.m_nonmetricRadioButton.setSelected(true);
                        }
                    } else {
                        // m_system is set from the unit being left, but the check below always
                        // passes 2. On success the value is overwritten by the read-back.
                        if (ICAClassDetails.this.m_currentUnit.equalsIgnoreCase(ICAClassDetails.this.m_nonmetricRadioButton.getActionCommand())) {
                            ICAClassDetails.this.m_system = 1;
                        } else if (ICAClassDetails.this.m_currentUnit.equalsIgnoreCase(ICAClassDetails.this.m_metricRadioButton.getActionCommand())) {
                            ICAClassDetails.this.m_system = 0;
                        }
                        // A true result refuses the move to both and reselects whichever of metric
                        // or non-metric m_currentUnit names. If m_currentUnit is already both,
                        // nothing is reselected.
                        if (ICAClassDetails.this.findICOs(2)) {
                            JOptionPane
                                    .showMessageDialog(
                                            null,
                                            ICAClassDetails.this.m_registry
                                                    .getString(
                                                            "icaClassDetailsMultiUnitOptionsWarning.MSG",
                                                            "!!!Legacy ICOs still exist in this class.\nPlease ensure that no legacy ICOs exist. You can update this by using the following command.\nsmlutility -migrate -cid=<this_class_id>."),
                                            ICAClassDetails.this.m_registry
                                                    .getString(
                                                            "icaClassDetailsMultiUnitOptionsWarning.TITLE",
                                                            "!!!Setting system of measurement"),
                                            1);
                            if (ICAClassDetails.this.m_currentUnit.equalsIgnoreCase(ICAClassDetails.this.m_metricRadioButton.getActionCommand())) {
                                ICAClassDetails.this.m_metricRadioButton.setSelected(true);
                            } else if (ICAClassDetails.this.m_currentUnit.equalsIgnoreCase(ICAClassDetails.this.m_nonmetricRadioButton.getActionCommand())) {
                                ICAClassDetails.this.m_nonmetricRadioButton.setSelected(true);
                            }
                        } else {
                            ICAClassDetails.this.m_context.getICSAdminClass().setSystemOfMeasurement(2);
                            ICAClassDetails.this.m_system = ICAClassDetails.this.m_context.getICSAdminClass()
                                    .getSystemOfMeasurement();
                            ICAClassDetails.this.m_currentUnit = ICAClassDetails.this.m_bothRadioButton
                                    .getActionCommand();
                            ICAClassDetails.this.m_localAttrList.clearSelection();
                        }
                    }
                }
            }
        });

        // Grouping makes the three radio buttons mutually exclusive. The revert paths in the
        // handlers rely on this to drop the clicked button when they select the previous one.
        this.m_unitButtonGroup = new ButtonGroup();
        this.m_unitButtonGroup.add(this.m_metricRadioButton);
        this.m_unitButtonGroup.add(this.m_nonmetricRadioButton);
        this.m_unitButtonGroup.add(this.m_bothRadioButton);
        // Check Box Group...
        JPanel checkBoxPanel = new JPanel(new VerticalLayout(0));
        checkBoxPanel.setBorder(BorderFactory.createTitledBorder(
                this.m_registry.getString("icaClassDetailsOptions.LABEL", "!!!Options")));

        JPanel metricUnitOptionsPanel = new JPanel(new HorizontalLayout(0));
        metricUnitOptionsPanel.setBorder(BorderFactory.createTitledBorder(
                this.m_registry.getString("icaClassDetailsMultiUnitOptions.LABEL", "!!!System of measurement")));
        metricUnitOptionsPanel.add("left.bind.top.center", this.m_metricRadioButton);
        metricUnitOptionsPanel.add("left.bind.top.center", this.m_nonmetricRadioButton);
        metricUnitOptionsPanel.add("left.bind.top.center", this.m_bothRadioButton);

        checkBoxPanel.add("top.bind.left.center", this.m_isAbstractCheckBox);
        checkBoxPanel.add("top.bind.left.center", this.m_multiInstCheckBox);
        checkBoxPanel.add("top.bind.left.center", this.m_assemblyCheckBox);
        checkBoxPanel.add("top.bind.left.center", this.m_remoteICOCheckBox);
        // User Data Text Fields...
        JPanel dataPanel = new JPanel(new PropertyLayout(5, 2, 0, 0, 0, 0));
        dataPanel.setBorder(BorderFactory.createTitledBorder(
                this.m_registry.getString("icaClassDetailsUserData.LABEL", "!!!User Data")));
        dataPanel.add("1.1.RIGHT.CENTER.PREFERRED.PREFERRED", new JLabel("1:"));
        dataPanel.add("1.2.RIGHT.CENTER.PREFERRED.PREFERRED", this.m_user1);
        dataPanel.add("2.1.RIGHT.CENTER.PREFERRED.PREFERRED", new JLabel("2:"));
        dataPanel.add("2.2.RIGHT.CENTER.PREFERRED.PREFERRED", this.m_user2);

        JPanel configurationPanel = new JPanel(new PropertyLayout(5, 2, 0, 0, 0, 0));
        configurationPanel.setBorder(BorderFactory.createTitledBorder(
                this.m_registry.getString("icaClassDetailsDependsOnConfig.Label", "!!!Depends on configuration")));
        configurationPanel.add("1.1.RIGHT.CENTER.PREFERRED.PREFERRED", new JLabel("   "));
        configurationPanel.add("1.2.RIGHT.CENTER.PREFERRED.PREFERRED", this.m_dependsOnConfig);

        // The multisite panel receives m_sharedSites as it stands when this method runs.
        this.m_multisitePanel = new ICAdminGSPanel(this.m_registry, this.m_sharedSites, this, true, true);
        // The generic objects panel is built only when the preference ICS_support_generic_and_need
        // is true, with false passed as the fallback. Row 8 is added only when that panel exists.
        boolean isSupportingGenericObjects = this.m_context.getContext().getSession().getPreferenceService()
                .getLogicalValueAtLocation("ICS_support_generic_and_need", null, false);
        if (isSupportingGenericObjects)
            this.m_genericObjectsPanel = new ICAGenericObjectsPanel(this.m_context);

        // Aggregate all the panels into the main class details panel...
        JPanel classDetailsPanel = new JPanel(new PropertyLayout(8, 20, 2, 2, 2, 2));
        // Each row puts an empty label in column 1 and a section panel in column 2. Rows 1 to 7
        // are always present.
        classDetailsPanel.add("1.1.RIGHT.TOP.PREFERRED.PREFERRED", new JLabel(""));
        classDetailsPanel.add("1.2.RIGHT.CENTER.PREFERRED.PREFERRED", metricUnitOptionsPanel);
        classDetailsPanel.add("2.1.RIGHT.TOP.PREFERRED.PREFERRED", new JLabel(""));
        classDetailsPanel.add("2.2.RIGHT.CENTER.PREFERRED.PREFERRED", checkBoxPanel);
        classDetailsPanel.add("3.1.RIGHT.TOP.PREFERRED.PREFERRED", new JLabel(""));
        classDetailsPanel.add("3.2.RIGHT.CENTER.PREFERRED.PREFERRED", createAliasNamesPanel());
        classDetailsPanel.add("4.1.RIGHT.TOP.PREFERRED.PREFERRED", new JLabel(""));
        classDetailsPanel.add("4.2.RIGHT.CENTER.PREFERRED.PREFERRED", createLibraryPanel());
        classDetailsPanel.add("5.1.RIGHT.TOP.PREFERRED.PREFERRED", new JLabel(""));
        classDetailsPanel.add("5.2.RIGHT.CENTER.PREFERRED.PREFERRED", dataPanel);
        classDetailsPanel.add("6.1.RIGHT.TOP.PREFERRED.PREFERRED", new JLabel(""));
        classDetailsPanel.add("6.2.RIGHT.CENTER.PREFERRED.PREFERRED", configurationPanel);
        classDetailsPanel.add("7.1.RIGHT.TOP.PREFERRED.PREFERRED", new JLabel(""));
        classDetailsPanel.add("7.2.RIGHT.CENTER.PREFERRED.PREFERRED", this.m_multisitePanel);
        if (null != this.m_genericObjectsPanel) {
            classDetailsPanel.add("8.1.RIGHT.TOP.PREFERRED.PREFERRED", new JLabel(""));
            classDetailsPanel.add("8.2.RIGHT.CENTER.PREFERRED.PREFERRED", this.m_genericObjectsPanel);
        }
        return classDetailsPanel;
    }

}

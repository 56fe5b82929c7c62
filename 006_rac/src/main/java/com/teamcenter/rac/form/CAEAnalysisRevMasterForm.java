/*
 * Builds and drives a CAE analysis revision master form. initializeUI creates the widgets and the
 * combo listeners. loadForm reads every property of the backing TCComponentForm, fills the
 * matching widget and records the pair in propertyAndUIComp. saveForm walks that map and writes
 * the widget values back in one setTCProperties call. The constructor calls initializeUI before
 * loadForm, because loadForm fills widgets that initializeUI creates. The four combos form a chain
 * (solver, analysis type, solution type, solution step), and each of the last three starts
 * disabled until the one before it gets a non-empty selection; setFormAttributes refreshes mapped
 * widgets from another property array.
 */
package com.teamcenter.rac.form;

import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCFormProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

@Deprecated
public class CAEAnalysisRevMasterForm extends AbstractCAERevMasterForm {

    // 求解器类型
    public JComboBox solverType;

    // 分析类型
    private JComboBox analysisType;

    // 解的类型
    private JComboBox solutionType;

    // 解步
    private JComboBox solutionStep;

    // 求解器版本ID
    private JTextField versionName;

    // 型号
    private JTextField pIdField;

    // 阶段
    private JTextField pvIdField;

    // 订单号
    private JTextField sNoField;

    // 备注
    private JTextArea commArea;

    // 载荷工况
    private JTextField ud1Field;

    // 约束状态
    private JTextField ud2Field;

    // 接触状态
    private JTextField ud3Field;

    /**
     * Wraps commArea so the three-row comment area can scroll; the scroll pane, not the area
     * itself, is added to the grid.
     */
    private JScrollPane commScrollPane;

    /**
     * Holds every label and input in a two-column grid and is added to the form at the end of
     * initializeUI.
     */
    public JPanel irmfPanel;

    public Vector listValues;

    /**
     * Taken from the form in the constructor; loadForm uses it to read the solver version
     * preference.
     */
    private TCSession session;

    /**
     * All properties of the backing form as read by the last loadForm call; only the ones matched
     * by name end up in propertyAndUIComp.
     */
    public TCFormProperty[] formProperties;

    /**
     * Maps each loaded TCFormProperty to the widget that shows it. saveForm and setFormAttributes
     * act only on entries in this map, so a property that is never put here is neither saved nor
     * refreshed.
     */
    public Hashtable propertyAndUIComp;

    /**
     * Preference name whose value loadForm shows in the version field in place of the stored
     * version_name value.
     */
    public static final String SOLVER_VERSIONNAME = "NX_CAE_solver_version";

    public CAEAnalysisRevMasterForm(TCComponentForm form)
            throws Exception {
        super(form);

        // Must be set before loadForm runs, because loadForm reads the version preference through
        // this session.
        this.session = form.getSession();

        this.propertyAndUIComp = new Hashtable();

        // The widgets must exist before loadForm fills them, and before its setSelectedItem calls
        // fire the combo listeners registered here.
        initializeUI();

        loadForm();
    }

    @Override
    public void initializeUI() {
        super.initializeUI();

        setLayout(new VerticalLayout(5, 2, 2, 2, 2));

        this.irmfPanel = new JPanel(new PropertyLayout(5, 8));

        this.solverType = new JComboBox();
        this.analysisType = new JComboBox();

        this.solutionType = new JComboBox();
        this.solutionStep = new JComboBox();

        this.versionName = new JTextField(10);

        this.pIdField = new JTextField(20);

        this.pvIdField = new JTextField(20);
        this.sNoField = new JTextField(20);

        this.commArea = new JTextArea(3, 30);
        this.commArea.setLineWrap(true);
        this.commArea.setWrapStyleWord(true);
        this.commScrollPane = new JScrollPane(this.commArea);

        this.ud1Field = new JTextField(20);
        this.ud2Field = new JTextField(20);
        this.ud3Field = new JTextField(20);

        this.listValues = new Vector();

        // 默认设置不能选择
        this.analysisType.setEnabled(false);
        this.solutionType.setEnabled(false);
        this.solutionStep.setEnabled(false);

        // 添加监听--求解器下拉菜单
        this.solverType.addItemListener(new ItemListener() {

            // Reads the combo's current selection rather than the event's item, so the deselect
            // and select events of one change end in the same state. An empty solver disables and
            // resets all three later combos, while any other value enables only analysisType.
            public void itemStateChanged(ItemEvent event) {

                if (((String) CAEAnalysisRevMasterForm.this.solverType
                        .getSelectedItem()).equalsIgnoreCase("")) {
                    // 如果求解器下的内容是空的将后面的下拉列表置空，不可选择
                    try {
                        // The combos are disabled before they are reset. If a setSelectedIndex(0)
                        // below throws, for example the IllegalArgumentException on a combo whose
                        // model has no entries yet, the empty catch still leaves all three
                        // disabled, though the resets after the failing one are skipped.
                        CAEAnalysisRevMasterForm.this.analysisType
                                .setEnabled(false);
                        CAEAnalysisRevMasterForm.this.solutionType
                                .setEnabled(false);
                        CAEAnalysisRevMasterForm.this.solutionStep
                                .setEnabled(false);

                        // Resetting analysisType fires its own listener when the selection
                        // changes, which then applies the same cascade to the combos below it.
                        CAEAnalysisRevMasterForm.this.analysisType
                                .setSelectedIndex(0);
                        CAEAnalysisRevMasterForm.this.solutionType
                                .setSelectedIndex(0);
                        CAEAnalysisRevMasterForm.this.solutionStep
                                .setSelectedIndex(0);
                    } catch (Exception e) {
                    }
                } else {

                    // Only the next combo is enabled here; solutionType waits until analysisType
                    // itself gets a non-empty value.
                    CAEAnalysisRevMasterForm.this.analysisType.setEnabled(true);
                }
            }
        });

        // 添加监听--分析类型下拉菜单
        this.analysisType.addItemListener(new ItemListener() {

            // Same cascade one level down: an empty analysis type disables and resets the solution
            // type and step, and any value enables solutionType only.
            public void itemStateChanged(ItemEvent event) {

                if (((String) CAEAnalysisRevMasterForm.this.analysisType
                        .getSelectedItem()).equalsIgnoreCase("")) {
                    // 如果分析类型下的内容是空的将后面的下拉列表置空，不可选择
                    try {

                        CAEAnalysisRevMasterForm.this.solutionType
                                .setEnabled(false);
                        CAEAnalysisRevMasterForm.this.solutionStep
                                .setEnabled(false);

                        CAEAnalysisRevMasterForm.this.solutionType
                                .setSelectedIndex(0);
                        CAEAnalysisRevMasterForm.this.solutionStep
                                .setSelectedIndex(0);
                    } catch (Exception e) {
                    }
                } else {

                    CAEAnalysisRevMasterForm.this.solutionType.setEnabled(true);
                }
            }
        });

        // 添加监听--解的类型下拉菜单
        this.solutionType.addItemListener(new ItemListener() {

            // Last link of the chain: solutionStep is disabled and reset when solutionType is
            // empty, and enabled otherwise.
            public void itemStateChanged(ItemEvent event) {

                if (((String) CAEAnalysisRevMasterForm.this.solutionType
                        .getSelectedItem()).equalsIgnoreCase("")) {
                    // 如果解的类型下的内容是空的将后面的下拉列表置空，不可选择
                    try {

                        CAEAnalysisRevMasterForm.this.solutionStep
                                .setEnabled(false);
                        CAEAnalysisRevMasterForm.this.solutionStep
                                .setSelectedIndex(0);
                    } catch (Exception e) {
                    }
                } else {

                    CAEAnalysisRevMasterForm.this.solutionStep.setEnabled(true);
                }
            }
        });

        // The leading numbers put each label in column 1 and its widget in column 2 of the same
        // row, so rows 1 to 12 each read label then input; inserting a row means renumbering every
        // row below it.
        this.irmfPanel.add("1.1.center.right.resizable.resizable",
                this.solverLabel);
        this.irmfPanel.add("1.2.center.left.resizable.resizable",
                this.solverType);

        this.irmfPanel.add("2.1.center.right.resizable.resizable",
                this.analTypeLabel);
        this.irmfPanel.add("2.2.center.left.resizable.resizable",
                this.analysisType);

        this.irmfPanel.add("3.1.center.right.resizable.resizable",
                this.solutionTypeLabel);
        this.irmfPanel.add("3.2.center.left.resizable.resizable",
                this.solutionType);
        this.irmfPanel.add("4.1.center.right.resizable.resizable",
                this.solutionStepLabel);
        this.irmfPanel.add("4.2.center.left.resizable.resizable",
                this.solutionStep);
        this.irmfPanel.add("5.1.center.right.resizable.resizable",
                this.versionNameLabel);
        this.irmfPanel.add("5.2.center.left.resizable.resizable",
                this.versionName);
        this.irmfPanel.add("6.1.center.right.resizable.resizable",
                this.pIdLabel);
        this.irmfPanel.add("6.2.center.left.resizable.resizable", this.pIdField);
        this.irmfPanel.add("7.1.center.right.resizable.resizable",
                this.pvIdLabel);
        this.irmfPanel.add("7.2.center.left.resizable.resizable",
                this.pvIdField);
        this.irmfPanel.add("8.1.center.right.resizable.resizable",
                this.sNoLabel);
        this.irmfPanel.add("8.2.center.left.resizable.resizable", this.sNoField);
        this.irmfPanel.add("9.1.center.right.resizable.resizable",
                this.commLabel);
        this.irmfPanel
                .add("9.2.center.left.resizable.resizable", this.commScrollPane);
        this.irmfPanel
                .add("10.1.center.right.resizable.resizable", this.ud1Label);
        this.irmfPanel.add("10.2.center.left.resizable.resizable",
                this.ud1Field);
        this.irmfPanel
                .add("11.1.center.right.resizable.resizable", this.ud2Label);
        this.irmfPanel.add("11.2.center.left.resizable.resizable",
                this.ud2Field);
        this.irmfPanel
                .add("12.1.center.right.resizable.resizable", this.ud3Label);
        this.irmfPanel.add("12.2.center.left.resizable.resizable",
                this.ud3Field);
        add("top.bind.center.center", this.irmfPanel);

    }

    @Override
    public void loadForm() throws TCException {

        try {
            // Each property is routed by name. Properties with an LOV fill one of the four combos,
            // the rest fill text widgets, and names that match neither are read but left unmapped.
            this.formProperties = getFormComponent().getAllFormProperties();

            for (int i = 0; i < this.formProperties.length; i++) {

                String propName = this.formProperties[i].getPropertyName();
                String propValue = this.formProperties[i].getUIFValue();

                TCComponentListOfValues el = this.formProperties[i].getLOV();
                String[] lovValues;
                if (el != null) {// 加载四个下拉列表框
                    // The LOV's string values become the combo's whole model, replacing the empty
                    // model created in initializeUI.
                    lovValues = el.getListOfValues()
                            .getStringListOfValues();
                    if (propName.equals("solver_name")) {
                        this.solverType.setModel(new AbstractCAERevMasterForm.LOV(
                                lovValues));
                        // A combo is mapped only when the stored value is non-null, so an LOV
                        // property with a null value gets its list but is never written back by
                        // saveForm. setSelectedItem fires the item listeners when the selection
                        // changes, which is how a loaded non-empty value enables the next combo.
                        if (propValue != null) {
                            this.solverType.setSelectedItem(propValue);
                            this.propertyAndUIComp.put(this.formProperties[i],
                                    this.solverType);
                        }
                    } else if (propName.equals("analysis_type")) {
                        this.analysisType
                                .setModel(new AbstractCAERevMasterForm.LOV(
                                        lovValues));
                        if (propValue != null) {
                            this.analysisType.setSelectedItem(propValue);
                            this.propertyAndUIComp.put(this.formProperties[i],
                                    this.analysisType);
                        }
                    } else if (propName.equals("solution_type")) {
                        this.solutionType.setModel(new AbstractCAERevMasterForm.LOV(
                                lovValues));
                        if (propValue != null) {
                            this.solutionType.setSelectedItem(propValue);
                            this.propertyAndUIComp.put(this.formProperties[i],
                                    this.solutionType);
                        }
                    } else if (propName.equals("solution_step")) {
                        this.solutionStep
                                .setModel(new AbstractCAERevMasterForm.LOV(
                                        lovValues));
                        if (propValue != null) {
                            this.solutionStep.setSelectedItem(propValue);
                            this.propertyAndUIComp.put(this.formProperties[i],
                                    this.solutionStep);
                        }
                    }

                    // 填入文本框中的值
                } else {

                    // 求解器版本从偏好中读取
                    if (propName.equals("version_name")) {
                        // The version text comes from the preference rather than from propValue,
                        // so unless the user edits the field, saveForm writes the preference value
                        // into version_name.
                        String solverName = this.session.getPreferenceService()
                                .getString(0, SOLVER_VERSIONNAME);

                        this.versionName.setText(solverName);
                        this.propertyAndUIComp.put(this.formProperties[i],
                                this.versionName);

                    }

                    // Starts a separate if-chain from the version_name check above; the names
                    // differ, so at most one branch runs for each property.
                    if (propName.equals("item_comment")) {
                        this.commArea.setText(propValue);
                        this.propertyAndUIComp.put(this.formProperties[i],
                                this.commArea);
                    } else if (propName.equals("previous_version_id")) {

                        this.pvIdField.setText(propValue);
                        this.propertyAndUIComp.put(this.formProperties[i],
                                this.pvIdField);
                    }

                    else if (propName.equals("project_id")) {
                        this.pIdField.setText(propValue);
                        this.propertyAndUIComp.put(this.formProperties[i],
                                this.pIdField);}
                    else if (propName.equals("serial_number")) {
                        this.sNoField.setText(propValue);
                        this.propertyAndUIComp.put(this.formProperties[i],
                                this.sNoField);
                    } else if (propName.equals("user_data_1")) {
                        this.ud1Field.setText(propValue);
                        this.propertyAndUIComp.put(this.formProperties[i],
                                this.ud1Field);
                    } else if (propName.equals("user_data_2")) {
                        this.ud2Field.setText(propValue);
                        this.propertyAndUIComp.put(this.formProperties[i],
                                this.ud2Field);
                    } else if (propName.equals("user_data_3")) {
                        this.ud3Field.setText(propValue);
                        this.propertyAndUIComp.put(this.formProperties[i],
                                this.ud3Field);
                    }
                }

            }

        } catch (TCException e) {
            // The error is logged and rethrown, so a failing load makes the constructor throw.
            Logger.getLogger(CAEAnalysisRevMasterForm.class)
                    .error(e.getLocalizedMessage(), e);
            throw e;
        }
    }

    @Override
    public void saveForm() {
        // The loop relies on keys() and elements() of an unchanged Hashtable walking the entries
        // in the same order, so the nth key pairs with the nth widget.
        Enumeration propKey = this.propertyAndUIComp.keys();
        Enumeration propValue = this.propertyAndUIComp.elements();
        // The array is sized to the map and each pass fills one slot. With four mapped combos and
        // seven mapped text widgets, for example, count runs from 0 to 10 and all 11 properties go
        // out in one setTCProperties call.
        TCFormProperty[] propertys = new TCFormProperty[this.propertyAndUIComp
                .size()];
        int count = 0;
        while (propKey.hasMoreElements()) {
            TCFormProperty tcprop = (TCFormProperty) propKey.nextElement();
            JComponent component = (JComponent) propValue.nextElement();
            if (component instanceof JComboBox) {
                // The selection is cast to String, which matches the string-built LOV model from
                // loadForm.
                String value = (String) ((JComboBox) component)
                        .getSelectedItem();
                setStringToPropertyValue(tcprop, value);
            } else if (component instanceof JTextArea) {
                String value2 = ((JTextArea) component).getText();
                setStringToPropertyValue(tcprop, value2);
            } else if (component instanceof JTextField) {
                String value1 = ((JTextField) component).getText();
                setStringToPropertyValue(tcprop, value1);
            }
            // Every mapped property joins the batch whatever its widget type.
            propertys[count] = tcprop;
            count++;
        }
        try {
            // A failure is logged and shown in a message box, and saveForm then returns normally.
            this.getFormComponent().setTCProperties(propertys);
        } catch (Exception e) {
            Logger.getLogger(CAEAnalysisRevMasterForm.class)
                    .error(e.getLocalizedMessage(), e);
            MessageBox.post(e);
        }
    }

    /**
     * Refreshes mapped widgets from the given array by matching property names, not objects, so
     * the array need not hold the same instances used as map keys. Each mapped entry scans the
     * whole array, and a widget with no matching name keeps its content.
     */
    public void setFormAttributes(TCFormProperty[] properties) {

        Enumeration propKey = this.propertyAndUIComp.keys();
        Enumeration propValue = this.propertyAndUIComp.elements();

        while (propKey.hasMoreElements()) {

            TCFormProperty tcFormProperty = (TCFormProperty) propKey
                    .nextElement();
            JComponent jcom = (JComponent) propValue.nextElement();
            // 重新设置值对象中的值
            for (int i = 0; i < properties.length; i++) {
                if (tcFormProperty.getPropertyName().equals(
                        properties[i].getPropertyName())) {
                    Logger.getLogger(CAEAnalysisRevMasterForm.class)
                            .debug("propName="
                                    + properties[i]
                                            .getPropertyName()
                                    + " value="
                                    + properties[i].getUIFValue());
                    // This check stands apart from the chain below. JComboBox, JTextField and
                    // JTextArea are distinct Swing types, so each widget still gets exactly one
                    // update.
                    if (jcom instanceof JTextField) {
                        ((JTextField) jcom).setText(properties[i]
                                .getUIFValue());
                    }
                    if (jcom instanceof JComboBox) {
                        ((JComboBox) jcom).setSelectedItem(properties[i]
                                .getUIFValue());
                    } else if (jcom instanceof JTextArea) {
                        ((JTextArea) jcom).setText(properties[i]
                                .getUIFValue());
                    }
                }
            }
        }

    }

    /**
     * Returns the selected solver's text, or null when nothing is selected; the three getters
     * below follow the same pattern for their combos.
     */
    public String getSolver() {

        String solver = null;
        if (this.solverType.getSelectedItem() != null) {

            solver = this.solverType.getSelectedItem().toString();
            return solver;
        } else {
            return null;
        }

    }

    public String getAnalysisType() {

        String astype = null;
        if (this.analysisType.getSelectedItem() != null) {
            astype = this.analysisType.getSelectedItem().toString();
            return astype;
        } else {

            return null;
        }
    }

    public String getSolutionType() {

        String stype = null;
        if (this.solutionType.getSelectedItem() != null) {
            stype = this.solutionType.getSelectedItem().toString();
            return stype;
        } else {

            return null;
        }
    }

    /**
     * A disabled combo still reports its selection, so this can return a value while solutionStep
     * is disabled.
     */
    public String getSolutionStep() {

        String stepstr = null;

        if (this.solutionStep.getSelectedItem() != null) {

            stepstr = this.solutionStep.getSelectedItem().toString();
            return stepstr;

        } else {

            return null;
        }

    }

}

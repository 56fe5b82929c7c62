/*
 * Wizard step where the user picks a vendor role from the VendorRoles list of values and, when a
 * preference names an info form type for that role, fills in that form before the vendor is
 * created. Choosing a role in the combo box builds an unsaved form through the data management
 * service, shows it with a stylesheet rendering or a form panel, and lays out the step again. The
 * operation later reads the chosen internal role type, the displayed name and the form through the
 * getters, and calls saveForm to push the panel's edits into the form.
 */
package com.teamcenter.rac.vendormanagement.commands.newvendor;

import com.teamcenter.rac.form.AbstractTCForm;
import com.teamcenter.rac.form.AutomaticTCForm;
import com.teamcenter.rac.form.FormLoader;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.PropertyRulesHelper;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentListOfValuesType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.stylesheet.AbstractRendering;
import com.teamcenter.rac.stylesheet.AutomaticRendering;
import com.teamcenter.rac.stylesheet.RenderingLoader;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.wizard.AbstractControlWizardStepPanel;
import com.teamcenter.rac.vendormanagement.common.vmsutils.VMSUtils;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2007_01.DataManagement;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class VMSVendorRoleInfoPanel extends AbstractControlWizardStepPanel
{

    /**
     * Fields are reset, the session and owning wizard panel kept, and initPanel builds the UI at
     * once; the session must be set first since both the rules helper and initPanel use it.
     */
    public VMSVendorRoleInfoPanel(Frame parent, TCSession session, VMSNewVendorPanel dialog)
    {
        super(dialog);
        vendorRoleForm = null;
        formPanel = null;
        stylesheetPanel = null;
        propNames = null;
        propPanel = null;
        prefValueSet = Boolean.valueOf(false);
        vendorRoleComboBox = null;
        this.session = session;
        vendorPanel = dialog;
        propRule = new PropertyRulesHelper(this.session);
        prefValueSet = Boolean.valueOf(false);
        initPanel();
    }

    /**
     * Null until a role with a configured form type is chosen and the service returns the form
     * without partial errors.
     */
    public TCComponentForm getVendorRoleInfoForm()
    {
        return vendorRoleForm;
    }

    /**
     * Index 0 is the placeholder entry, so any index above it maps the shown text to its internal
     * value through roleNames; otherwise null.
     */
    public String getVendorRoleType()
    {
        String vendorRole = null;
        if(vendorRoleComboBox.getSelectedIndex() > 0)
            vendorRole = (String)roleNames.get(vendorRoleComboBox.getSelectedItem().toString());
        return vendorRole;
    }

    /**
     * Same selection rule, but returns the text shown in the combo box; the operation matches role
     * names against this value.
     */
    public String getVendorRoleDisplayType()
    {
        String vendorRole = null;
        if(vendorRoleComboBox.getSelectedIndex() > 0)
            vendorRole = vendorRoleComboBox.getSelectedItem().toString();
        return vendorRole;
    }

    /**
     * Rebuilds the step from scratch: info label, separator, role box, and propPanel only while
     * prefValueSet is true, then packs the dialog so it resizes to the new content.
     */
    private void updateParentPanel()
    {
        appReg = Registry.getRegistry(this);
        removeAll();
        add("top.bind.left.top", infoLabel);
        add("top.bin", new Separator());
        add("top.bind.left.top", roleBoxPanel);
        if(prefValueSet.booleanValue())
        {
            propPanel.setBackground(Color.WHITE);
            String propDisplayName = VMSUtils.getDisplayedPropertyName("VendorRole", "vendor_role_info");
            propPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), propDisplayName));
            add("top.unbound.left.top", propPanel);
            vendorPanel.dialog.pack();
        }
        vendorPanel.dialog.pack();
    }

    /**
     * Builds the role chooser and the first layout. If the LOV cannot be read, the combo box holds
     * only the placeholder.
     */
    public void initPanel()
    {
        appReg = Registry.getRegistry(this);
        String msg = VMSUtils.getStringWithType(appReg, "vendorRoleInfoForm.infoMessage", "VendorRole");
        infoLabel = new JLabel(msg, appReg.getImageIcon("info.ICON"), JLabel.LEFT);
        infoLabel.setForeground(Color.BLUE);
        ArrayList lovDisplayList = new ArrayList();
        roleNames = new HashMap();
        String title = VMSUtils.getStringWithType(appReg, "vendorRoleInfoForm.selectRole", "VendorRole");
        // The first entry is the placeholder "--" + title + "--", which the selection getters
        // treat as no role.
        lovDisplayList.add((new StringBuilder("--")).append(title).append("--").toString());
        try
        {
            // Display and internal values are read as parallel arrays, so the i-th display value
            // maps to the i-th internal value in roleNames; a display value that repeats keeps the
            // later internal value.
            ListOfValuesInfo valuesInfo = TCComponentListOfValuesType.findLOVByName(session, "VendorRoles").getListOfValues();
            String displayValues[] = valuesInfo.getLOVDisplayValues();
            Object intenalValues[] = valuesInfo.getListOfValues();
            for(int i = 0; i < displayValues.length; i++)
            {
                lovDisplayList.add(displayValues[i]);
                roleNames.put(displayValues[i], intenalValues[i].toString());
            }

        }
        catch(TCException e)
        {
            // On failure the combo box holds just the placeholder, so no role can be picked.
            e.printStackTrace();
        }
        vendorRoleComboBox = new JComboBox(lovDisplayList.toArray());
        vendorRoleComboBox.setSize(20, 10);
        JLabel label = new JLabel(VMSUtils.getDisplayedPropertyName("VendorRole", "vendor_role_name"));
        JPanel roleNamePanel = new JPanel(new PropertyLayout(5, 5, 10, 10, 15, 15));
        roleNamePanel.add("1.1", label);
        roleNamePanel.add("1.2.nobind", vendorRoleComboBox);
        roleBoxPanel = new JPanel(new VerticalLayout(2, 20, 2, 2, 2));
        roleBoxPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), title));
        roleBoxPanel.add("top.bind.left.top", roleNamePanel);
        setLayout(new VerticalLayout(5, 10, 10, 10, 10));
        // The first layout is built before the listener is added and with prefValueSet false, so
        // it shows no form area.
        updateParentPanel();
        vendorRoleComboBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent ae)
            {
                // Selecting the placeholder hides the form area.
                if(vendorRoleComboBox.getSelectedIndex() == 0)
                {
                    prefValueSet = Boolean.valueOf(false);
                    updateParentPanel();
                    return;
                }
                else
                {
                    String formType = getVendorRoleFormType();
                    // A role with no form-type preference, or an empty one, gets no form area.
                    if(formType == null || formType.equals(""))
                    {
                        prefValueSet = Boolean.valueOf(false);
                        updateParentPanel();
                        return;
                    } else
                    {
                        // The flag is set before loading so that updateParentPanel adds the newly
                        // built propPanel.
                        prefValueSet = Boolean.valueOf(true);
                        loadFormPanel();
                        updateParentPanel();
                        return;
                    }
                }
            }

        }
        );
    }

    /**
     * Creates an unsaved form of the role's preferred type, picks a panel to show it, and collects
     * its property names and values for a stylesheet rendering.
     */
    public void loadFormPanel()
    {
        Registry appReg = Registry.getRegistry(this);
        boolean useGroupPanels[] = null;
        TCProperty propColl[] = null;
        // A fresh propPanel is made on each call, so the previous role's form display is dropped.
        propPanel = new JPanel(new VerticalLayout(2, 20, 40, 20, 10));
        try
        {
            // The form and its panels are cleared first, so they stay null when the service
            // reports a partial error.
            vendorRoleForm = null;
            formPanel = null;
            stylesheetPanel = null;
            DataManagementService dms = DataManagementService.getService(session);
            DataManagement.FormInfo formInfo[] = null;
            formInfo = new DataManagement.FormInfo[1];
            formInfo[0] = new DataManagement.FormInfo();
            formInfo[0].clientId = (new Integer(1)).toString();
            formInfo[0].description = "";
            // The form is named after the internal role type and typed by the preference value.
            formInfo[0].name = getVendorRoleType();
            formInfo[0].formType = getVendorRoleFormType();
            // saveDB false keeps this form out of the database; it only holds the values entered
            // here, which the operation copies into the role's own info form.
            formInfo[0].saveDB = false;
            DataManagement.CreateOrUpdateFormsResponse roleForm = dms.createOrUpdateForms(formInfo);
            if(roleForm != null && roleForm.serviceData.sizeOfPartialErrors() == 0)
                vendorRoleForm = (TCComponentForm)roleForm.outputs[0].form;
            if(vendorRoleForm != null)
                propColl = vendorRoleForm.getFormTCProperties();
            // Every property is flagged true in useGroupPanels, which is handed to the form panel
            // constructors below.
            useGroupPanels = new boolean[propColl.length];
            for(int i = 0; i < propColl.length; i++)
                useGroupPanels[i] = true;

            // Without the custom-attribute flag a stylesheet rendering is tried first; if it is
            // the automatic one, a dedicated form panel is preferred unless that too is the
            // automatic form, so in this branch one of the two panels is dropped.
            if(!propRule.getReqCustomAttrFlag())
            {
                stylesheetPanel = RenderingLoader.load(vendorRoleForm, Boolean.TRUE, null);
                stylesheetPanel.setRefreshAfterSaveFlag(false);
                if(stylesheetPanel instanceof AutomaticRendering)
                {
                    formPanel = FormLoader.load(vendorRoleForm);
                    if(formPanel instanceof AutomaticTCForm)
                        formPanel = null;
                    else
                        stylesheetPanel = null;
                }
            }
            else
            {
                // With the flag, the form panel class name comes from the registry key "<form
                // type>.FORMDEFINITION", falling back to the AutomaticTCForm.FORMDEFINITION entry,
                // and is built by reflection from the form, a null and the group flags.
                String strCor = appReg.getString((new StringBuilder(String.valueOf(vendorRoleForm.getType()))).append(".FORMDEFINITION").toString(), appReg.getString("AutomaticTCForm.FORMDEFINITION"));
                Object args[] = new Object[3];
                args[0] = vendorRoleForm;
                args[2] = useGroupPanels;
                formPanel = (AbstractTCForm)Instancer.newInstanceEx(strCor, args);
            }
        }
        catch(Exception exception)
        {
            // Only reflection failures fall back to a plain AutomaticTCForm, and a failure in that
            // fallback is ignored; other exceptions leave the panels as set so far.
            if(exception instanceof NoSuchMethodException || exception instanceof ClassNotFoundException || exception instanceof InvocationTargetException)
                try
                {
                    formPanel = new AutomaticTCForm(vendorRoleForm, null, useGroupPanels);
                }
                catch(Exception exception1) { }
        }
        // Values are read one per property into propValues at the same index as propColl; each
        // starts as an empty string, so a property whose type code is unmatched or whose read
        // fails keeps it.
        Object propValues[] = null;
        if(propColl != null)
        {
            propValues = new Object[propColl.length];
            for(int i = 0; i < propColl.length; i++)
                try
                {
                    propValues[i] = "";
                    // The descriptor type code picks the getter: single values are boxed, arrays
                    // are kept as returned; e.g. code 5 on a single-valued property stores an
                    // Integer.
                    switch(propColl[i].getDescriptor().getType())
                    {
                    case 1:
                        if(propColl[i].isNotArray())
                            propValues[i] = propColl[i].getCharValue();
                        else
                            propValues[i] = propColl[i].getCharValueArray();
                        break;

                    case 2:
                        if(propColl[i].isNotArray())
                            propValues[i] = propColl[i].getDateValue();
                        else
                            propValues[i] = propColl[i].getDateValueArray();
                        break;

                    case 3:
                        if(propColl[i].isNotArray())
                            propValues[i] = new Double(propColl[i].getDoubleValue());
                        else
                            propValues[i] = propColl[i].getDoubleValueArray();
                        break;

                    case 4:
                        if(propColl[i].isNotArray())
                            propValues[i] = new Double(propColl[i].getFloatValueAsDouble());
                        else
                            propValues[i] = propColl[i].getFloatArrayValueAsDoubles();
                        break;

                    case 5:
                        if(propColl[i].isNotArray())
                            propValues[i] = new Integer(propColl[i].getIntValue());
                        else
                            propValues[i] = propColl[i].getIntValueArray();
                        break;

                    case 6:
                        if(propColl[i].isNotArray())
                            propValues[i] = Boolean.valueOf(propColl[i].getLogicalValue());
                        else
                            propValues[i] = propColl[i].getLogicalValueArray();
                        break;

                    case 7:
                        if(propColl[i].isNotArray())
                            propValues[i] = new Short(propColl[i].getShortValue());
                        else
                            propValues[i] = propColl[i].getShortValueArray();
                        break;

                    case 8:
                        if(propColl[i].isNotArray())
                            propValues[i] = propColl[i].getStringValue();
                        else
                            propValues[i] = propColl[i].getStringValueArray();
                        break;

                    // Codes 9, 10, 11, 13 and 14 are all read as references.
                    case 9:
                    case 10:
                    case 11:
                    case 13:
                    case 14:
                        if(propColl[i].isNotArray())
                            propValues[i] = propColl[i].getReferenceValue();
                        else
                            propValues[i] = propColl[i].getReferenceValueArray();
                        break;

                    case 12:
                        if(propColl[i].isNotArray())
                            propValues[i] = propColl[i].getNoteValue();
                        else
                            propValues[i] = propColl[i].getNoteValueArray();
                        break;
                    }
                }
                catch(TCException e) { }
        }
        // The names are taken from the form loaded now.
        if(propColl != null)
        {
            propNames = new String[propColl.length];
            for(int i = 0; i < propColl.length; i++)
                propNames[i] = propColl[i].getPropertyName();

        }
        // The stylesheet rendering, or else the form panel, is placed into propPanel here.
        if(stylesheetPanel != null)
        {
            // Names and values go in as parallel arrays, and the preferred size is set to 100 by
            // 100 before the rendering is added.
            stylesheetPanel.setValues(propNames, propValues);
            stylesheetPanel.postLoadRendering(null);
            stylesheetPanel.setPreferredSize(new Dimension(100, 100));
            propPanel.add("top.left.nobind.top", stylesheetPanel);
        }
        else if(formPanel != null)
            propPanel.add("top.left.nobind.top", formPanel);
    }

    /**
     * Builds the preference name TC_<role type>_info_form from the internal role type, e.g. role
     * type X gives TC_X_info_form, and returns its value, or null after posting an error box when
     * it cannot be read.
     */
    private String getVendorRoleFormType()
    {
        String roleName = getVendorRoleType();
        String formPrefName = null;
        String formName = (new StringBuilder("TC_")).append(roleName).toString();
        formName = (new StringBuilder(String.valueOf(formName))).append("_info_form").toString();
        try
        {
            formPrefName = session.getPreferenceService().getString(4, formName);
        }
        catch(Exception e)
        {
            MessageBox.post("Error in Reading Preference", "Error in Reading Preference", 1);
        }
        return formPrefName;
    }

    /**
     * Whenever the step is added to a container, Back and Home are enabled.
     */
    public void addNotify()
    {
        super.addNotify();
        setButtons();
    }

    public void setButtons()
    {
        controlWizardPanel.getBackButton().setEnabled(true);
        controlWizardPanel.getHomeButton().setEnabled(true);
    }

    public boolean isRequired()
    {
        return true;
    }

    /**
     * When the wizard is on the role step, Next is enabled; lastStep stays -1 when the wizard is
     * not a VMSNewVendorPanel, and the step always reports itself performable.
     */
    public boolean isPerformable()
    {
        int lastStep = -1;
        if(controlWizardPanel instanceof VMSNewVendorPanel)
            lastStep = ((VMSNewVendorPanel)controlWizardPanel).getVendorRoleInfoStep();
        if(controlWizardPanel.step == lastStep)
            controlWizardPanel.getNextButton().setEnabled(true);
        return true;
    }

    /**
     * Empty, so display requests change nothing on this step.
     */
    public void setPanelDisplay(boolean b)
    {
    }

    /**
     * appReg is set by initPanel, which the constructor calls, so it is ready here.
     */
    public String getControlName()
    {
        return VMSUtils.getStringWithType(appReg, "vendorRoleInfoFormStep.NAME", "VendorRole");
    }

    public String getToolTip()
    {
        return VMSUtils.getStringWithType(appReg, "vendorRoleInfoFormStep.TOOLTIP", "Vendor");
    }

    /**
     * Writes the panel's edits into vendorRoleForm through whichever panel loadFormPanel kept, the
     * form panel taking precedence; with neither it does nothing.
     */
    public void saveForm() throws Exception
    {
        if(formPanel != null)
            formPanel.saveForm();
        else
        if(stylesheetPanel != null)
            stylesheetPanel.saveRendering();
    }

    private TCSession session;
    private JPanel roleBoxPanel;
    private VMSNewVendorPanel vendorPanel;
    private Registry appReg;
    /**
     * Unsaved form built for the chosen role; read by the operation through getVendorRoleInfoForm.
     */
    private TCComponentForm vendorRoleForm;
    private AbstractTCForm formPanel;
    private AbstractRendering stylesheetPanel;
    private PropertyRulesHelper propRule;
    private String propNames[];
    private JPanel propPanel;
    /**
     * True only while the chosen role has a form-type preference; decides whether
     * updateParentPanel shows propPanel.
     */
    private Boolean prefValueSet;
    private JLabel infoLabel;
    private JComboBox vendorRoleComboBox;
    /**
     * Maps each displayed role name to its internal value, filled from the VendorRoles list of
     * values.
     */
    private HashMap roleNames;
}

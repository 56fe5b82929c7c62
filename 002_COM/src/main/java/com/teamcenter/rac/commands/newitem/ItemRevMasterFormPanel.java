/*
 * Builds the wizard step that shows and edits the master form of the item revision being created,
 * revised or saved as, with an optional page of extra revision create properties above it.
 * loadFormPanel gets a form by copying the master form of a pasted revision of the same item type,
 * by taking the form of an already created component, or by asking the DataManagement service for
 * a new one. It then reads the form's properties, required flags and defaults and shows them in
 * either a stylesheet rendering or a form panel. resetItemRevMasterFormPanel drops that state and,
 * when auto-exposure for create is on, rebuilds the revision and master form create definitions
 * and the additional properties page. isRequired and isPerformable decide whether the step must be
 * filled and whether Next is enabled, and getCreateInputs gathers the changed values of both
 * parts. loadFormPanel does nothing while a form is set, so a reload needs
 * setItemRevMasterForm(null) first.
 */
package com.teamcenter.rac.commands.newitem;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.commands.revise.RevisePanel;
import com.teamcenter.rac.commands.saveas.SaveAsItemRevPanel;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.create.AbstractCreatePage;
import com.teamcenter.rac.common.create.CreateInstanceInput;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.common.create.ICreateInputProvider;
import com.teamcenter.rac.common.create.ICreateInstanceInput;
import com.teamcenter.rac.form.AbstractTCForm;
import com.teamcenter.rac.form.AutomaticTCForm;
import com.teamcenter.rac.form.FormLoader;
import com.teamcenter.rac.kernel.BOCreatePropertyDescriptor;
import com.teamcenter.rac.kernel.PropertyRulesHelper;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentFormType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemRevisionType;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ICoreConstantService;
import com.teamcenter.rac.stylesheet.AbstractRendering;
import com.teamcenter.rac.stylesheet.AutomaticRendering;
import com.teamcenter.rac.stylesheet.InterfacePropertyComponent;
import com.teamcenter.rac.stylesheet.PropertyBeanContainer;
import com.teamcenter.rac.stylesheet.PropertyNameLabel;
import com.teamcenter.rac.stylesheet.RenderingLoader;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.SignalOnClose;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.wizard.AbstractControlWizardStepPanel;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2007_01.DataManagement;

import java.awt.Color;
import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;

/**
 * ItemRevMasterFormPanel handles both the form for the item revision (master
 * form) and the "additional properties" section; the additional properties are
 * treated as properties on the master form. See isRequired(String),
 * createAdditionalPropsPanel() and getCreateInputs().
 */
public class ItemRevMasterFormPanel extends AbstractControlWizardStepPanel implements ICreateInputProvider
{
    private static final Logger logger = Logger.getLogger(ItemRevMasterFormPanel.class);
    private static final int ITEMREV_MASTER_FORM_POS = 1;
    // components
    private TCSession session;
    /**
     * Owner frame for the error and configuration message boxes this step posts.
     */
    protected Frame parentFrame;
    public JLabel infoLabel;

    /**
     * Wraps propPanel. It is hidden when no form or no property exists, and it is moved into
     * m_splitPane while the additional properties pane is also visible.
     */
    private JScrollPane scrollPane;
    /**
     * Used only when both the additional properties pane and the form pane are visible, with the
     * additional properties on top and the form below.
     */
    private JSplitPane m_splitPane;
    protected JPanel propPanel;
    /**
     * Form whose properties this step edits. While it is non-null, loadFormPanel returns at once
     * and keeps the current view.
     */
    protected TCComponentForm itemRevMasterForm;
    /**
     * Rendering view of the form. loadFormPanel shows formPanel when that is set and falls back to
     * this rendering otherwise.
     */
    protected AbstractRendering stylesheetPanel;
    /**
     * Form view of the form. It is built when FormLoader finds a class that is not an
     * AutomaticTCForm, when custom attribute rules apply, or as the fallback after a reflection
     * failure.
     */
    public AbstractTCForm formPanel;

    /**
     * Result cached by isRequired(String). Once it is true, isRequired() answers true without
     * looking at requiredArray.
     */
    private boolean isRequiredFlag = false;

    /**
     * Required flags with one entry per loaded property, in the same order. It grows when
     * stylesheet-only properties are appended in loadFormPanel.
     */
    protected boolean[] requiredArray;

    /**
     * Supplies required flags, default values and the custom attribute flag. It can be swapped
     * through setPropRule.
     */
    protected PropertyRulesHelper propRule;
    /**
     * Starts true and is set false once a form panel, rather than a rendering, displays the
     * values.
     */
    public boolean soaSupported = true;

    protected Registry packageReg = null;

    /**
     * Create descriptors of the master form definition, excluding object_name and object_desc. It
     * is null when there is no definition or the definition has no descriptors.
     */
    private List<BOCreatePropertyDescriptor> revMasterFormProps = null;

    /**
     * Kept by setStoredCreateInputs and returned unchanged by getStoredCreateInputs. Nothing else
     * in this class reads it.
     */
    private List<ICreateInstanceInput> m_inputs = null;

    /**
     * Page for the revision's own create properties. createAdditionalPropsPanel builds it once and
     * resets the same instance on later calls.
     */
    protected AbstractCreatePage additionalPropsPage = null;
    private JScrollPane additionalPropsScrollPane = null;

    /**
     * First "revision" secondary definition of the dialog's create definition. It is cleared and
     * rebuilt by resetItemRevMasterFormPanel when auto-exposure is on.
     */
    private IBOCreateDefinition revDef;
    /**
     * First IMAN_master_form_rev secondary definition under revDef. It feeds the property cache,
     * evaluateRequiredProperties and the master form create input.
     */
    private IBOCreateDefinition revMasterDef;
    /**
     * Read by isPerformable to choose between a check against definitions and a check against the
     * loaded widgets.
     */
    private boolean m_formPanelLoaded = false;
    /**
     * Property kept off the additional properties page, together with item_revision_id and
     * object_type.
     */
    public static final String PROPERTY_CHECKOUT_ON_CREATE = "fnd0CheckoutOnCreate";
    /**
     * Master form of a pasted revision of the same item type, recorded by isRequired(String).
     * evaluateRequiredProperties checks it for unfilled required attributes.
     */
    private TCComponentForm m_sourceForm;
   
    /**
     * Lays out the title label, a separator, a hidden scroll pane for additional properties and a
     * scroll pane for the form. The split pane is configured here but only added by loadFormPanel
     * when both panes are visible.
     */
    public ItemRevMasterFormPanel(Frame parentFrame, TCSession session, AbstractNewItemPanel controlWizardPanel)
    {
        super(controlWizardPanel);
        setOpaque(false);
        this.parentFrame = parentFrame;
        this.session = session;

        // The registry must be set before getPageTitle and getPageIcon run on the next lines,
        // because both read it.
        packageReg = controlWizardPanel.getRegistry();
        setLayout(new VerticalLayout(5, 10, 10, 10, 10));
        infoLabel = new JLabel(getPageTitle(), getPageIcon(), SwingConstants.LEFT);
        infoLabel.setForeground(Color.BLUE);
        add("top.nobind.left.top", infoLabel);
        add("top.bind", new Separator());

        additionalPropsScrollPane = new JScrollPane();
        additionalPropsScrollPane.setOpaque(false);
        additionalPropsScrollPane.getViewport().setOpaque(false);
        // Stays hidden until createAdditionalPropsPanel finds at least one property to show.
        additionalPropsScrollPane.setVisible(false);
        add("unbound.bind", additionalPropsScrollPane);

        propPanel = new JPanel(new VerticalLayout(2, 10, 10, 10, 10));
        propPanel.setOpaque(false);
        scrollPane = new JScrollPane(propPanel);
        scrollPane.setOpaque(false);
        scrollPane.getViewport().setOpaque(false);
        scrollPane.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
        add("unbound.bind.left.top", scrollPane);

        // Orientation 0 is JSplitPane.VERTICAL_SPLIT, so the two panes stack top and bottom.
        m_splitPane = new JSplitPane(0);
        // A weight of 0.5 gives each pane half of any extra height when the split pane is resized.
        m_splitPane.setResizeWeight(0.5D);
        m_splitPane.setOneTouchExpandable(true);
        m_splitPane.setContinuousLayout(true);
        m_splitPane.setOpaque(false);

        propRule = new PropertyRulesHelper(this.session);
    }

    /**
     * Passing null also resets the panel, which is the way to make the next loadFormPanel build a
     * fresh form.
     */
    public void setItemRevMasterForm(TCComponentForm itemRevMasterForm)
    {
        this.itemRevMasterForm = itemRevMasterForm;
        if (itemRevMasterForm == null)
        {
            resetItemRevMasterFormPanel();
        }
    }

    /**
     * Finds or creates the master form, collects its property names, values, required and enabled
     * flags, and hands them to a form panel or a stylesheet rendering. When there is no form or no
     * property list, it marks the step loaded and hides the form pane. At the end it places the
     * two panes either side by side in the split pane or directly on this panel.
     */
    public void loadFormPanel()
    {
        // An existing form means the panel is already built. Callers clear the form with
        // setItemRevMasterForm(null) to force a rebuild.
        if (itemRevMasterForm != null)
        {
            return;
        }
        if (Debug.isOn("NewItem"))
        {
            System.out.println("ItemRevMasterFormPanel::loadFormPanel()");
        }

        if ((scrollPane != null) && (!scrollPane.isVisible()))
        {
            scrollPane.setVisible(true);
        }
        // Clears earlier content so that repeated loads do not stack views in propPanel.
        propPanel.removeAll();
        AbstractNewItemPanel controlWizardPanel = (AbstractNewItemPanel) this.controlWizardPanel;

        String itemId = controlWizardPanel.getItemId();
        String itemType = controlWizardPanel.getItemType();
        String itemRev = controlWizardPanel.getItemRev();
        // Name of any new form. For example, item id 000123 and revision A give 000123/A.
        String formName = itemId + "/" + itemRev;
        Object defaultValues[] = null;
        boolean enabledArray[] = null;
        TCProperty properties[] = (TCProperty[]) null;
        String propNames[] = null;
        // Any non-zero value makes the rendering or the form read-only further down.
        int isReadOnly = 0;
        try
        {
            // Cleared so that each later null check tells whether a source for the form has been
            // found yet.
            itemRevMasterForm = null;
            Object object = null;
            InterfaceAIFComponent pastetargets[] = controlWizardPanel.dialog.pasteTargets;

            if ((pastetargets != null) && (pastetargets.length > 0) && (pastetargets[0] instanceof TCComponentItemRevision)) 
            {
                // Only a pasted revision whose item has the dialog's item type supplies a
                // template. Its master form is copied under the new name with the source's
                // description and type, and the source's properties become the initial values.
                if (((TCComponentItemRevision) pastetargets[0]).getItem().getType()
                        .equals(controlWizardPanel.dialog.getItemType()))
                {
                    TCComponentForm sourceForm = (TCComponentForm) (((TCComponentItemRevision) pastetargets[0])
                            .getRelatedComponent("IMAN_master_form_rev"));

                    if (sourceForm != null)
                    {
                        String description = "";
                        TCProperty tcporp = sourceForm.getTCProperty("object_desc");
                        if (tcporp != null && tcporp.getStringValue() != null)
                        {
                            description = tcporp.getStringValue();
                        }
                        itemRevMasterForm = ((TCComponentFormType) sourceForm.getTypeComponent()).create(formName,
                                description, sourceForm.getType(), false);
                        properties = sourceForm.getFormTCProperties();
                    }
                }

                // In a revise that is not a save-as, a pasted revision with a non-empty
                // owning_site makes the form read-only.
                if ((this.controlWizardPanel instanceof RevisePanel) && !(this.controlWizardPanel instanceof SaveAsItemRevPanel)) 
                {
                    String siteID = ((TCComponentItemRevision) pastetargets[0]).getProperty("owning_site");
                    if ((siteID != null) && (!siteID.equals("")))
                    {
                        isReadOnly = 1;
                    }
                }
            }
            // No template was found, so the form comes from the created component if there is one,
            // and otherwise from the DataManagement service.
            if (itemRevMasterForm == null)
            {
                if (controlWizardPanel.newComponent != null)
                {
                    Object object1 = null;
                    if(controlWizardPanel.newComponent instanceof TCComponentItem) {
                        	// For an item, the master form of its latest revision is used. For a
                        	// revision, its own master form is used.
                        	itemRevMasterForm = (TCComponentForm) ((TCComponentItem) controlWizardPanel.newComponent).getLatestItemRevision().getRelatedComponent("IMAN_master_form_rev");
                    }
                    else if(controlWizardPanel.newComponent instanceof TCComponentItemRevision) {
                    		itemRevMasterForm = (TCComponentForm) ((TCComponentItemRevision) controlWizardPanel.newComponent).getRelatedComponent("IMAN_master_form_rev");
                    }
                    
                    if (itemRevMasterForm != null)
                    {
                        properties = itemRevMasterForm.getFormTCProperties();
                    }
                }
                else
                {
                    String masterFormTypeName = null;
                    Object object2 = null;
                    // Index 1 of formTypes holds the master form type name when the dialog
                    // supplies more than one. Otherwise the name is derived from the item type
                    // through the ItemRevision Master form type.
                    if (controlWizardPanel.formTypes != null && controlWizardPanel.formTypes.length > 1)
                    {
                        masterFormTypeName = controlWizardPanel.formTypes[1];
                    }
                    else
                    {
                        TCComponentFormType formType = (TCComponentFormType) session.getTypeService().getTypeComponent(
                                "ItemRevision Master");
                        masterFormTypeName = formType.getFormItemRevMasterType(itemType);
                    }

                    if (masterFormTypeName != null && masterFormTypeName.length() > 0)
                    {
                    	
                    	DataManagement.CreateOrUpdateFormsResponse createFormResponse = null;
                    	DataManagementService dmService = DataManagementService.getService(session);

                    	// A single FormInfo with saveDB set false is sent. Its clientId "1" only
                    	// tags this one request entry.
                    	DataManagement.FormInfo[] formInfo = new DataManagement.FormInfo[1];
                    	formInfo[0] = new DataManagement.FormInfo();
                    	formInfo[0].clientId = "1";
                    	formInfo[0].description = "";
                    	formInfo[0].name = formName;
                    	formInfo[0].formType = masterFormTypeName;
                    	formInfo[0].saveDB = false;

                    	createFormResponse = dmService.createOrUpdateForms(formInfo);

                    	// Any partial error leaves itemRevMasterForm null, which hides the form
                    	// pane in the next step.
                    	if (createFormResponse != null && createFormResponse.serviceData.sizeOfPartialErrors() == 0) {
                    		itemRevMasterForm = (TCComponentForm) createFormResponse.outputs[0].form;
                    		// A new form that has no client object is tagged with Create_Context.
                    		if (itemRevMasterForm != null  && itemRevMasterForm.getClientObject() == null ) {
                    			itemRevMasterForm.setClientObject("Create_Context");
                    		}
                    		
                    	}
                    }
                }
            }

            // With no form from any source, the step is marked loaded and its pane hidden, so
            // nothing is shown for the master form.
            if (itemRevMasterForm == null)
            {
                setFormPanelLoaded(true);
                if (scrollPane != null)
                {
                    scrollPane.setVisible(false);
                    revalidate();
                    repaint();
                }
                return;
            }
            // Properties are still unset when the form came from the service. In that case only
            // the displayable descriptors of the form type at index 1 are read, which keeps
            // propNames and properties in the same order.
            if (properties == null)
            {
                TCComponentFormType formType = controlWizardPanel.getFormTypeAtIndx(1);
                if (formType != null)
                {
                    List list = formType.getFormPropertyDescriptors();
                    if (list != null)
                    {
                        Vector vector = new Vector();
                        for (TCPropertyDescriptor tcpropertydescriptor : (List<TCPropertyDescriptor>) list)
                        {
                            String propertyName = tcpropertydescriptor.getName();
                            if (tcpropertydescriptor.isDisplayable())
                            {
                                vector.add(propertyName);
                            }
                        }
                        propNames = (String[]) vector.toArray(new String[vector.size()]);
                        properties = itemRevMasterForm.getTCProperties(propNames);
                    }
                }
                else
                {
                    // Without a form type at index 1, every form property is read.
                    properties = itemRevMasterForm.getFormTCProperties();
                }
            }

          Assert.isNotNull(properties);
            // Names are taken from the properties themselves when no name list has been built yet,
            // index for index.
            if (propNames == null)
            {
                propNames = new String[properties.length];
                for (int j = 0; j < properties.length; j++)
                    propNames[j] = properties[j].getPropertyName();

            }
            // Both arrays are asked for the same properties array, so each holds one entry per
            // property in the same order.
            requiredArray = propRule.getRequired(itemRevMasterForm, properties);
            defaultValues = propRule.getDefaultValues(itemRevMasterForm, properties);

            // Every loaded property starts enabled. Only appended stylesheet properties bring
            // their own enabled flags.
            enabledArray = new boolean[properties.length];
            for (int k = 0; k < properties.length; k++)
                enabledArray[k] = true;

            // Without the custom attribute flag a stylesheet rendering is used. Otherwise a form
            // class named in the registry is built from the form and the required and enabled
            // arrays.
            if (!propRule.getReqCustomAttrFlag())
            {
                stylesheetPanel = RenderingLoader.load(itemRevMasterForm, Boolean.TRUE, controlWizardPanel.dialog, 0);
                stylesheetPanel.setRefreshAfterSaveFlag(false);
                if (isReadOnly != 0)
                {
                    stylesheetPanel.setModifiable(false);
                    stylesheetPanel.setRenderingReadOnly();
                }
                // An automatic rendering gives way to a non-automatic form class when FormLoader
                // finds one. If FormLoader returns an AutomaticTCForm, it is dropped and the
                // rendering stays.
                if (stylesheetPanel instanceof AutomaticRendering)
                {
                    formPanel = FormLoader.load(itemRevMasterForm);
                    if ((formPanel instanceof AutomaticTCForm))
                    {
                        formPanel = null;
                    }
                    else
                    {
                        stylesheetPanel = null;
                    }
                }
                // The stylesheet can show properties beyond propNames. These are appended so that
                // every parallel array keeps one entry per property. For example, 5 form
                // properties plus 2 extra give arrays of 7, where the extra entries at index 5 and
                // 6 have null defaults and their own required and enabled flags.
                TCProperty[] additionalProps = getAdditionalProps(propNames);
                if (additionalProps != null)
                {
                    properties = (TCProperty[]) Utilities.combineArray(properties, additionalProps);

                    String[] additionalPropNames = new String[additionalProps.length];
                    String[] additionalPropValues = new String[additionalProps.length];
                    boolean[] additionalPropRequired = new boolean[additionalProps.length];
                    boolean[] additionalPropEnabled = new boolean[additionalProps.length];

                    int moveIdx = 0;
                    TCProperty[] propArray = additionalProps;
                    int propCount = propArray.length;
                    for (int idx = 0; idx < propCount; idx++)
                    {
                        TCProperty property = propArray[idx];
                        String propertyName = property.getPropertyName();
                        additionalPropNames[moveIdx] = propertyName;
                        additionalPropValues[moveIdx] = null;
                        additionalPropRequired[moveIdx] = property.isRequired();
                        additionalPropEnabled[moveIdx] = property.isEnabled();
                        moveIdx++;
                    }

                    propNames = (String[]) Utilities.combineArray(propNames, additionalPropNames);
                    defaultValues = Utilities.combineArray(defaultValues, additionalPropValues);
                    requiredArray = combineArray(requiredArray, additionalPropRequired);
                    enabledArray = combineArray(enabledArray, additionalPropEnabled);
                }
            }
            else
            {
                // The form type name plus .FORMDEFINITION is the registry key. For example, a type
                // named XMaster looks up XMaster.FORMDEFINITION and falls back to the class under
                // AutomaticTCForm.FORMDEFINITION.
                String formDefinitionKey = itemRevMasterForm.getType() + ".FORMDEFINITION";
                String DEFAULT = packageReg.getString("AutomaticTCForm.FORMDEFINITION");
                String formDefinition = packageReg.getString(formDefinitionKey, DEFAULT);
                // The class is built by reflection with the form and the required and enabled
                // arrays. A missing class or constructor, or an exception thrown by the
                // constructor, is caught below.
                formPanel = (AbstractTCForm) Instancer.newInstanceEx(formDefinition, new Object[] { itemRevMasterForm,
                        requiredArray, enabledArray });
                if (isReadOnly != 0)
                {
                    formPanel.setFormReadOnly();
                }
            }

        }
        catch (Exception exception)
        {
            // Reflection failures fall back to an AutomaticTCForm built with the same arrays. Any
            // other error, or a failing fallback, is shown in a message box, and the method then
            // continues below.
            if ((exception instanceof NoSuchMethodException) || (exception instanceof ClassNotFoundException)
                    || (exception instanceof InvocationTargetException))
            {
                try
                {
                    formPanel = new AutomaticTCForm(itemRevMasterForm, requiredArray, enabledArray);
                }
                catch (Exception e)
                {
                    MessageBox.post(parentFrame, e);
                }
            }
            else
            {
                MessageBox.post(parentFrame, exception);
            }
        }
        // A form panel makes both this panel and propPanel opaque, while a rendering leaves them
        // transparent.
        if (formPanel != null)
        {
            propPanel.setOpaque(true);
            setOpaque(true);
        }
        // Without properties (the load above failed and was reported), the step is marked loaded
        // and hidden, as when no master form exists.
        if (properties == null)
        {
            setFormPanelLoaded(true);
            if (scrollPane != null)
            {
                scrollPane.setVisible(false);
                revalidate();
                repaint();
            }
            return;
        }
        // Starts from the defaults returned by the rules helper, at the same index as each
        // property.
        Object values[] = new Object[properties.length];

        for (int i = 0; i < properties.length; i++)
            values[i] = defaultValues[i];
        for (int i = 0; i < properties.length; i++)
        {
            // Only an empty or null default is replaced, and only when the property's null verdict
            // is not set. Each case calls the getter that matches the descriptor's type code.
            if (values[i] == null || values[i].equals(""))
            {
                try
                {
                    // The type code comes from the descriptor, and a code without a case leaves
                    // the slot as it was.
                    int type = properties[i].getDescriptor().getType();
                    if (!properties[i].getNullVerdict())
                    {
                        switch (type)
                        {
                            case 8:
                                if (properties[i].isNotArray())
                                {
                                    values[i] = properties[i].getStringValue();
                                }
                                else
                                {
                                    values[i] = properties[i].getStringValueArray();
                                }
                                break;

                            case 1:
                                if (properties[i].isNotArray())
                                {
                                    values[i] = properties[i].getCharValue();
                                }
                                else
                                {
                                    // A char array becomes an Object array of Character. A null or
                                    // empty array leaves values[i] as it was.
                                    char temp[] = properties[i].getCharValueArray();
                                    if (temp != null && temp.length > 0)
                                    {
                                        Object valObjArray[] = new Object[temp.length];
                                        int pos = 0;
                                        char source[] = temp;
                                        int count = temp.length;
                                        for (int n = 0; n < count; n++)
                                        {
                                            char val = source[n];
                                            valObjArray[pos++] = Character.valueOf(val);
                                        }

                                        values[i] = valObjArray;
                                    }
                                }
                                break;

                            case 5:
                                if (properties[i].isNotArray())
                                {
                                    // Single numeric and logical values are boxed, because the
                                    // view receives them in an Object array.
                                    values[i] = Integer.valueOf(properties[i].getIntValue());
                                }
                                else
                                {
                                    // Each int of the array is boxed in order into a new Object
                                    // array of the same length.
                                    int temp[] = properties[i].getIntValueArray();
                                    if (temp != null && temp.length > 0)
                                    {
                                        Object valObjArray[] = new Object[temp.length];
                                        int pos = 0;
                                        int source[] = temp;
                                        int count = temp.length;
                                        for (int n = 0; n < count; n++)
                                        {
                                            int intVal = source[n];
                                            Integer boxed = Integer.valueOf(intVal);
                                            valObjArray[pos++] = boxed;
                                        }

                                        values[i] = valObjArray;
                                    }
                                }
                                break;

                            case 3:
                                if (properties[i].isNotArray())
                                {
                                    values[i] = Double.valueOf(properties[i].getDoubleValue());
                                }
                                else
                                {
                                    double temp[] = properties[i].getDoubleValueArray();
                                    if (temp != null && temp.length > 0)
                                    {
                                        Object valObjArray[] = new Object[temp.length];
                                        int pos = 0;
                                        double source[] = temp;
                                        int count = temp.length;
                                        for (int n = 0; n < count; n++)
                                        {
                                            double d = source[n];
                                            Double boxed = Double.valueOf(d);
                                            valObjArray[pos++] = boxed;
                                        }

                                        values[i] = valObjArray;
                                    }
                                }
                                break;

                            case 7:
                                if (properties[i].isNotArray())
                                {
                                    values[i] = Short.valueOf(properties[i].getShortValue());
                                }
                                else
                                {
                                    short temp[] = properties[i].getShortValueArray();
                                    if (temp != null && temp.length > 0)
                                    {
                                        Object valObjArray[] = new Object[temp.length];
                                        int pos = 0;
                                        short source[] = temp;
                                        int count = temp.length;
                                        for (int n = 0; n < count; n++)
                                        {
                                            short shortVal = source[n];
                                            // Each short of the array is widened to int and boxed
                                            // as Integer, while a single short is boxed as Short.
                                            int widened = shortVal;
                                            Integer boxed = Integer.valueOf(widened);
                                            valObjArray[pos++] = boxed;
                                        }

                                        values[i] = valObjArray;
                                    }
                                }
                                break;

                            case 2:
                                if (properties[i].isNotArray())
                                {
                                    values[i] = properties[i].getDateValue();
                                }
                                else
                                {
                                    values[i] = properties[i].getDateValueArray();
                                }
                                break;

                            case 4:
                                if (properties[i].isNotArray())
                                {
                                    // Float values are read as doubles, both singly and in arrays.
                                    values[i] = Double.valueOf(properties[i].getFloatValueAsDouble());
                                }
                                else
                                {
                                    double temp[] = properties[i].getFloatArrayValueAsDoubles();
                                    if (temp != null && temp.length > 0)
                                    {
                                        Object valObjArray[] = new Object[temp.length];
                                        int pos = 0;
                                        double source[] = temp;
                                        int count = temp.length;
                                        for (int n = 0; n < count; n++)
                                        {
                                            double floatVal = source[n];
                                            Double boxed = Double.valueOf(floatVal);
                                            valObjArray[pos++] = boxed;
                                        }

                                        values[i] = valObjArray;
                                    }
                                }
                                break;

                            case 12:
                                if (properties[i].isNotArray())
                                {
                                    values[i] = properties[i].getNoteValue();
                                }
                                else
                                {
                                    values[i] = properties[i].getNoteValueArray();
                                }
                                break;

                            // These five type codes all use the reference getters.
                            case 9:
                            case 10:
                            case 11:
                            case 13:
                            case 14:
                                if (properties[i].isNotArray())
                                {
                                    values[i] = properties[i].getReferenceValue();
                                }
                                else
                                {
                                    values[i] = properties[i].getReferenceValueArray();
                                }
                                break;

                            case 6:
                                if (properties[i].isNotArray())
                                {
                                    values[i] = Boolean.valueOf(properties[i].getLogicalValue());
                                }
                                else
                                {
                                    boolean temp[] = properties[i].getLogicalValueArray();
                                    if (temp != null && temp.length > 0)
                                    {
                                        Object valObjArray[] = new Object[temp.length];
                                        int pos = 0;
                                        boolean source[] = temp;
                                        int count = temp.length;
                                        for (int n = 0; n < count; n++)
                                        {
                                            boolean flag = source[n];
                                            Boolean boxed = Boolean.valueOf(flag);
                                            valObjArray[pos++] = boxed;
                                        }

                                        values[i] = valObjArray;
                                    }
                                }
                                break;
                        }
                    }
                }
                catch (TCException tcexception)
                {
                    // A failing property is logged, its slot keeps the default, and the loop moves
                    // on to the next property.
                    logger.error(tcexception.getLocalizedMessage(), tcexception);
                }
            }
        }

        if (propNames == null)
        {
            propNames = new String[properties.length];
            for (int j = 0; j < properties.length; j++)
                propNames[j] = properties[j].getPropertyName();

        }

        // The form panel wins when it is set. Values go in before postLoad is called with the
        // wizard panel, and only then is the view added.
        if (formPanel != null)
        {
            soaSupported = false;
            formPanel.setValues(propNames, values);
            formPanel.postLoadForm(controlWizardPanel);
            propPanel.add("unbound.bind", formPanel);
        }
        else if (stylesheetPanel != null)
        {
            stylesheetPanel.setValues(propNames, values);
            stylesheetPanel.postLoadRendering(controlWizardPanel);
            propPanel.add("unbound.bind", stylesheetPanel);
        }

        if (scrollPane != null)
        {
            boolean showRevMasterFormPanel = true;
            // When the dialog has several form type components but none at index 1, the form pane
            // stays hidden. Otherwise it is shown only if there is at least one property name.
            if ((controlWizardPanel.formTypeComponents != null) && (controlWizardPanel.formTypeComponents.length > 1)
                    && (controlWizardPanel.getFormTypeAtIndx(1) == null))
            {
                showRevMasterFormPanel = false;
            }

            if (!showRevMasterFormPanel)
            {
                scrollPane.setVisible(false);
            }
            else
            {
                scrollPane.setVisible(propNames != null && propNames.length > 0);
            }
            revalidate();
            repaint();
        }
        // Marks the step loaded whether or not anything is visible. isPerformable then checks the
        // widgets rather than the definitions.
        setFormPanelLoaded(true);
        Assert.isNotNull(scrollPane);
        // With both panes visible, they move into the split pane, which is added only once because
        // a z-order of -1 means it is not yet a child. Otherwise the split pane is removed and
        // both panes are added back directly if they are missing.
        if (scrollPane.isVisible() && additionalPropsScrollPane.isVisible())
        {
            remove(additionalPropsScrollPane);
            remove(scrollPane);
            if (getComponentZOrder(m_splitPane) == -1)
            {
                m_splitPane.setTopComponent(additionalPropsScrollPane);
                m_splitPane.setBottomComponent(scrollPane);
                add("unbound.bind.left.top", m_splitPane);
            }
        }
        else
        {
            remove(m_splitPane);
            if (getComponentZOrder(additionalPropsScrollPane) == -1)
            {
                add("unbound.bind", additionalPropsScrollPane);
                add("unbound.bind.left.top", scrollPane);
            }
        }
    }

    /**
     * Saves through whichever view loadFormPanel kept, checking the form panel first. Before any
     * load it does nothing, and exceptions pass to the caller.
     */
    public void saveForm() throws Exception
    {
        if (formPanel != null)
        {
            formPanel.saveForm();
        }
        else if (stylesheetPanel != null)
        {
            stylesheetPanel.saveRendering();
        }
    }

    /**
     * Each time the step is placed on screen, rendering listeners are taken off the session and
     * the wizard buttons are enabled again.
     */
    public void addNotify()
    {
        super.addNotify();
        removeListeners();
        setButtons();
    }

    /**
     * Back, Home and Next are all enabled. isPerformable may later turn Next off again.
     */
    public void setButtons()
    {
        controlWizardPanel.getBackButton().setEnabled(true);
        controlWizardPanel.getHomeButton().setEnabled(true);
        if (!controlWizardPanel.getNextButton().isEnabled())
        {
            controlWizardPanel.getNextButton().setEnabled(true);
        }
    }

    /**
     * Decides whether Next may be pressed. A rendering decides on its own. With nothing required
     * the result is true. Before loading, or without required flags, the definitions decide.
     * Otherwise a loaded form panel decides. A true result must also pass the additional
     * properties page. Next is updated only while the wizard is on this panel's step, and the
     * result is returned either way.
     */
    public boolean isPerformable()
    {        
        boolean flagPerformable = true;
        if (stylesheetPanel != null)
        {
            flagPerformable = stylesheetPanel.isObjectPerformable();
        }
        else if (!isRequired())
        {
            // nothing required, so the step is performable
            flagPerformable = true;
        }
        else if (!isFormPanelLoaded() && (formPanel == null || requiredArray == null || requiredArray.length == 0))
        {
            // When the form is not yet loaded, or there are no required flags to check, the
            // widgets cannot be asked, so evaluateRequiredProperties answers from the definitions.
            flagPerformable = evaluateRequiredProperties();
        }
        else if (formPanel != null)
        {
            // Passes false to isFormSavable, and the form panel's own rules decide.
            flagPerformable = formPanel.isFormSavable(false);
        }

        if (flagPerformable && additionalPropsPage != null)
        {
            flagPerformable = additionalPropsPage.isPerformable();
        }
        int stepNum = -1;
        if (controlWizardPanel instanceof AbstractNewItemPanel)
        {
            // The step number comes from AbstractNewItemPanel. For any other wizard panel it stays
            // -1.
            stepNum = ((AbstractNewItemPanel) controlWizardPanel).getItemRevMasterFormStep();
        }

        if (controlWizardPanel.step == stepNum)
        {
            controlWizardPanel.getNextButton().setEnabled(flagPerformable);
        }
        return flagPerformable;
    }

    /**
     * With a source form, returns true when that form has no unfilled required attributes. Without
     * a source form, returns true when each required descriptor of the master form type has a
     * non-empty initial value, so a required descriptor with a null initial value gives false.
     * With a source form that has unfilled attributes, or with neither a source form nor a
     * definition type, it returns false.
     */
    private boolean evaluateRequiredProperties()
    {
        boolean retValue = false;
        if ((m_sourceForm != null) && (!propRule.hasUnfilledRequiredAttributes(m_sourceForm)))
        {
            retValue = true;
        }
        else if (m_sourceForm == null && revMasterDef != null && revMasterDef.getTypeComponent() != null)
        {
            retValue = true;

            for (TCPropertyDescriptor viewDes : revMasterDef.getTypeComponent().getPropertyDescriptors())
            {
                if (viewDes.isRequired() && (viewDes.getInitialValue() == null || viewDes.getInitialValue().isEmpty()))
                {
                    retValue = false;
                    break;
                }
            }
        }

        return retValue;
    }
    /**
     * Returns true at once when the additional page exists with no properties and the master form
     * cache is empty. Otherwise it asks the item type's revision type. A page that has properties
     * turns a true answer into false, so the step is still treated as having a form.
     */
    public boolean hasNoRevMasterForm()
    {
        boolean noRevMasterForm = false;
        String itemType = null;
        AbstractNewItemPanel controlWizardPanel = null;
        if (this.controlWizardPanel instanceof AbstractNewItemPanel)
        {
            controlWizardPanel = (AbstractNewItemPanel) this.controlWizardPanel;
            itemType = controlWizardPanel.getItemType();
            // Neither additional properties nor master form properties to display
            if ((additionalPropsPage != null) && (!additionalPropsPage.hasProperties())
                    && (revMasterFormProps == null || revMasterFormProps.size() <= 0))
            {
                return true;
            }
        }
        if (itemType != null)
        {
            try
            {
                // The revision type is found through the item type's revision type name. A lookup
                // failure is logged and leaves the answer false.
                TCComponentItemType type = (TCComponentItemType) session.getTypeComponent(itemType);
                String revType = type.getRevisionTypeName(itemType);
                TCComponentItemRevisionType itemRevType = (TCComponentItemRevisionType) session
                        .getTypeComponent(revType);
                noRevMasterForm = itemRevType.hasNoRevMasterForm();
            }
            catch (TCException e)
            {
              logger.error("Exception", e);
            }
        }

        // Do a second check for additionalPropsPage.
        // If there is anything to display on ItemRevisionMasterForm, then consider the
        // ItemRevision master form as a valid form irrespective of if
        // ItemRevisionMaster form type has attributes or not.
        boolean performableAdditionalPage = (additionalPropsPage != null && additionalPropsPage.hasProperties());
        if ((noRevMasterForm) && performableAdditionalPage)
        {
            noRevMasterForm = false;
        }
        return noRevMasterForm;
    }

    /**
     * True if the flag cached by isRequired(String) is set or any entry of requiredArray is true.
     * A null or empty array with the flag clear gives false.
     */
    public boolean isRequired()
    {
        if (isRequiredFlag)
        {
            return true;
        }
        else if (requiredArray == null || requiredArray.length == 0)
        {
            return false;
        }
        else
        {
            for (int i = 0; i < requiredArray.length; i++)
            {
                if (requiredArray[i])
                {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Sets the flag from the additional page, then, if the flag is still false, from the rules
     * helper for the master form type. When additionalPropsPage is null, a flag left true by an
     * earlier call is returned unchanged. If the form is required but the configuration has no
     * master form, a modal error is posted.
     */
    public boolean isRequired(String itemType)
    {
        AbstractNewItemPanel controlWizardPanel = (AbstractNewItemPanel) this.controlWizardPanel;
        if (additionalPropsPage != null)
        {
            isRequiredFlag = additionalPropsPage.isRequired();
        }
        if (!isRequiredFlag)
        {
            Object object = null;
            // The type at index 1 of the dialog's form types comes first. Without it, the name
            // comes from the MasterForm constant of the item type's revision type.
            TCComponentFormType formType = controlWizardPanel.getFormTypeAtIndx(1);
            if (formType == null)
            {
                String formName = getRevMasterFormTypeForSelectedItemType(itemType);
                if (formName != null && formName.length() > 0)
                {
                    try
                    {
                        TCComponentType temptype = session.getTypeService().getTypeComponent(formName);
                        if (temptype instanceof TCComponentFormType)
                        {
                            formType = (TCComponentFormType) temptype;
                        }
                        else
                        {
                            // A name that resolves to a non-form type is logged and formType stays
                            // null.
                            logger.error(formName + " not of type TCComponentFormType!");
                        }
                    }
                    catch (TCException tcException)
                    {
                        formType = null;
                    }
                }
            }

            InterfaceAIFComponent pastetargets[] = controlWizardPanel.dialog.pasteTargets;

            // A pasted revision of the same item type replaces the form type with its master
            // form's type and records that form as m_sourceForm.
            if ((pastetargets != null) && (pastetargets.length > 0) && (pastetargets[0] instanceof TCComponentItemRevision)) 
            {
                String pastedItemType = null;
                try
                {
                    pastedItemType = ((TCComponentItemRevision) pastetargets[0]).getItem().getType();
                }
                catch (TCException e)
                {
                    Logger.getLogger(ItemRevMasterFormPanel.class).error(e.getLocalizedMessage(), e);
                }
                // If the item type lookup failed, pastedItemType is null and equals gives false,
                // so the pasted revision is ignored.
                if (controlWizardPanel.dialog.getItemType().equals(pastedItemType))
                {
                	try {
                	m_sourceForm = (TCComponentForm) (((TCComponentItemRevision) pastetargets[0]).getRelatedComponent("IMAN_master_form_rev"));
                	if(m_sourceForm != null)
                	formType = (TCComponentFormType) m_sourceForm.getTypeComponent();
                	} catch(TCException tcexception){                		
                		Logger.getLogger(ItemRevMasterFormPanel.class).error(tcexception.getLocalizedMessage(), tcexception);
                	}

                }
            }           
            // The rules helper decides using the item type, the IRM key and the resolved form
            // type, which may be null.
            isRequiredFlag = propRule.isRequired(itemType, "IRM", formType);
            if (isRequiredFlag && hasNoRevMasterForm())
            {
                postIncorrectConfigurationMessage(itemType);
            }
        }
        return isRequiredFlag;
    }

    /**
     * Accepts the flag and does nothing with it.
     */
    public void setPanelDisplay(boolean flag)
    {
    }

    /**
     * The key uses the runtime class name, so a subclass looks up its own text first. For example,
     * this class tries com.teamcenter.rac.commands.newitem.ItemRevMasterFormPanel.NAME and then
     * itemRevMasterFormStep.NAME.
     */
    public String getControlName()
    {
        String key = getClass().getName() + "." + "NAME";
        String defaultValue = null;
        String label = packageReg.getString(key, defaultValue);
        if (label == null || label.length() <= 0)
        {
            label = packageReg.getString("itemRevMasterFormStep.NAME");
        }
        return label;
    }

    /**
     * Follows the same lookup order as getControlName, with the TIP suffix and
     * itemRevMasterFormStep.TOOLTIP as the fallback.
     */
    public String getToolTip()
    {
        String key = getClass().getName() + "." + "TIP";
        String defaultValue = null;
        String label = packageReg.getString(key, defaultValue);
        if (label == null || label.length() <= 0)
        {
            label = packageReg.getString("itemRevMasterFormStep.TOOLTIP");
        }
        return label;
    }

    /**
     * Class-specific TITLE key first, then itemRevMasterForm.LABEL. The constructor calls this
     * method for the title label.
     */
    public String getPageTitle()
    {
        String key = getClass().getName() + "." + "TITLE";
        String defaultValue = null;
        String label = packageReg.getString(key, defaultValue);
        if (label == null || label.length() <= 0)
        {
            label = packageReg.getString("itemRevMasterForm.LABEL");
        }
        return label;
    }

    /**
     * Class-specific ICON key first, then the shared info.ICON.
     */
    public Icon getPageIcon()
    {
        String key = getClass().getName() + "." + "ICON";
        ImageIcon label = packageReg.getImageIcon(key, null);
        if (label == null)
        {
            label = packageReg.getImageIcon("info.ICON");
        }
        return label;
    }

    /**
     * Clears the form, the required flags and both views, closing the rendering, or its bean
     * container, and the form panel through SignalOnClose, and marks the step unloaded. With
     * auto-exposure for create, it then reads the first revision definition and the first master
     * form definition beneath it, and rebuilds the property cache and the additional page.
     */
    public void resetItemRevMasterFormPanel()
    {
        requiredArray = null;
        itemRevMasterForm = null;

        // A rendering that is an event listener is closed itself. An AutomaticRendering that is
        // not one has its bean container closed instead.
        if ((stylesheetPanel instanceof InterfaceAIFComponentEventListener))
        {
            SignalOnClose.close(stylesheetPanel);
        }
        else if ((stylesheetPanel instanceof AutomaticRendering))
        {
            AutomaticRendering automaticRendering = (AutomaticRendering) stylesheetPanel;
            PropertyBeanContainer container = automaticRendering.getBeanContainer();
            if (container != null)
            {
                SignalOnClose.close(container);
            }
        }

        stylesheetPanel = null;
        if (formPanel != null)
        {
            SignalOnClose.close(formPanel);
        }
        formPanel = null;
        setFormPanelLoaded(false);
        if (((AbstractNewItemPanel) controlWizardPanel).getDialog().isAutoExposureForCreateEnabled())
        {
            // Both definitions are cleared first, so a missing create definition leaves them null
            // instead of holding earlier values.
            revDef = null;
            revMasterDef = null;
            IBOCreateDefinition createDef = ((AbstractNewItemPanel) controlWizardPanel).getCreateDefinition();
            if (createDef != null)
            {
                List temp = createDef.getSecondaryCreateDefinition("revision");
                if (temp != null && temp.size() > 0)
                {
                    revDef = (IBOCreateDefinition) temp.get(0);
                    if (revDef != null)
                    {
                        temp = revDef
                                .getSecondaryCreateDefinition("IMAN_master_form_rev");
                        if (temp != null && temp.size() > 0)
                        {
                            revMasterDef = (IBOCreateDefinition) temp.get(0);
                        }
                    }
                }
            }
            // The cache needs revMasterDef and the page needs revDef, so both calls must follow
            // the lookups above.
            populateRevMasterFormPropsCache();
            createAdditionalPropsPanel();
        }
    }

    /**
     * Formats the registry message with the item type as argument {0} and the text
     * ItemCreation.NoRevMasterForm as argument {1}. The title falls back to Incorrect
     * Configuration, and the box is shown modal as an error.
     */
    protected void postIncorrectConfigurationMessage(String itemType)
    {
        MessageBox messageBox;
        Registry registry = Registry.getRegistry("com.teamcenter.rac.commands.newitem.newitem");
        Object messageArgs[] = { itemType, "ItemCreation.NoRevMasterForm" };
        String title = registry.getString("datamodelAndUIInconsistency.TITLE", "Incorrect Configuration");
        String message = registry.getString("datamodelAndUIInconsistency.MESSAGE", "");
        message = MessageFormat.format(message, messageArgs);
        messageBox = new MessageBox(parentFrame, message, title, MessageBox.ERROR);
        messageBox.setModal(true);
        messageBox.setVisible(true);
    }

    /**
     * Rebuilt from revMasterDef on each call. A definition with descriptors for object_name,
     * object_desc and c_weight caches only c_weight.
     */
    protected void populateRevMasterFormPropsCache()
    {
        revMasterFormProps = null;
        if (revMasterDef != null)
        {
            List<BOCreatePropertyDescriptor> descriptors = revMasterDef.getCreatePropertyDescriptors();
            if (descriptors != null && descriptors.size() > 0)
            {
                revMasterFormProps = new ArrayList<BOCreatePropertyDescriptor>();
                for (BOCreatePropertyDescriptor descriptor : descriptors)
                {
                    String name = descriptor.getPropertyDescriptor().getName();
                    // object_name and object_desc are not cached
                    if (!name.equals("object_name") && !name.equals("object_desc"))
                    {
                        revMasterFormProps.add(descriptor);
                    }
                }
            }
        }
    }

    /**
     * Without revDef it does nothing, and the page and pane keep their earlier state. Otherwise it
     * takes the revision's create descriptors minus the excluded names and either builds the page
     * or resets the existing one.
     */
    protected void createAdditionalPropsPanel()
    {
        List<BOCreatePropertyDescriptor> propDescs = null;
        if (revDef != null)
        {
            // properties not shown on the additional properties page
            List<String> propsToExclude = new ArrayList<String>(0);
            propsToExclude.add("item_revision_id");
            propsToExclude.add("object_type");
            propsToExclude.add(ItemRevMasterFormPanel.PROPERTY_CHECKOUT_ON_CREATE);
            propDescs = revDef.getCreatePropertyDescriptors(propsToExclude);
            // Create the additional properties page, if it doesn't already exist
            if (additionalPropsPage == null)
            {
                // The page class comes from the registry key for the runtime class, with
                // AutomaticCreatePage as the default. It is built from revDef, this panel and the
                // descriptors.
                String key = getClass().getName() + "." + "ADDITIONAL_PROPERTIES_PAGE";
                String defaultDefinition = "com.teamcenter.rac.common.create.AutomaticCreatePage";
                additionalPropsPage = (AbstractCreatePage) Instancer.newInstance(packageReg.getString(key,
                        defaultDefinition), new Object[] { revDef, this, propDescs });
                // A null instance is not added, and the checks below skip it, so the additional
                // pane stays as it was.
                if (additionalPropsPage != null)
                {
                    additionalPropsScrollPane.getViewport().add(additionalPropsPage);
                }
            }
            else
            {
                // the existing page is reused with the new descriptors
                additionalPropsPage.reset(revDef, propDescs);
            }

            if (additionalPropsPage != null)
            {
                boolean hasPanel = additionalPropsPage.hasProperties();
                // The pane is visible only when the page has properties, and loadFormPanel reads
                // that visibility to decide whether to use the split pane.
                additionalPropsScrollPane.setVisible(hasPanel);
                additionalPropsPage.validate();
                additionalPropsPage.repaint();
                this.validate();
                this.repaint();
            }
        }
    }

    /**
     * Returns the additional page's inputs plus at most one input for the master form definition
     * that holds changed values. It returns null when neither part has anything to add.
     */
    public List<ICreateInstanceInput> getCreateInputs()
    {
        List<ICreateInstanceInput> allInputs = null;
        // add in any values that are backed by list of create property descriptors
        if (additionalPropsPage != null)
        {
            allInputs = additionalPropsPage.getCreateInputs();
        }

        if (revMasterDef != null)
        {
            // add a create input if the master form has modified values
            ICreateInstanceInput revMasterPropsInput = null;
            // take the modified values from the stylesheet or the form panel
            if (stylesheetPanel != null)
            {
                // Each name and value in the rendering's map of changed values goes into the input
                // unchanged.
                Map<String, Object> valueMap = stylesheetPanel.getRenderingModifiedNoSave();
                if (valueMap != null && valueMap.size() > 0)
                {
                    revMasterPropsInput = new CreateInstanceInput(revMasterDef);
                    for (Map.Entry<String, Object> entry : valueMap.entrySet())
                    {
                        revMasterPropsInput.add(entry.getKey(), entry.getValue());
                    }
                }
            }
            else if (formPanel != null)
            {
                // Each non-null changed property adds its name and property data. An empty or null
                // result adds no input.
                TCProperty[] changedProps = formPanel.getModifiedProperties();
                if (changedProps != null && changedProps.length > 0)
                {
                    revMasterPropsInput = new CreateInstanceInput(revMasterDef);
                    TCProperty[] propArray = changedProps;
                    int propCount = changedProps.length;
                    for (int idx = 0; idx < propCount; idx++)
                    {
                        TCProperty property = propArray[idx];
                        if (property != null)
                        {
                            Object propValue = property.getPropertyData();
                            revMasterPropsInput.add(property.getPropertyName(), propValue);
                        }
                    }
                }
            }
            if (revMasterPropsInput != null)
            {
                // A new list is made only when the page gave none. Otherwise the master form input
                // is appended to the list object the page returned.
                if (allInputs == null)
                {
                    allInputs = new ArrayList<ICreateInstanceInput>(0);
                }
                allInputs.add(revMasterPropsInput);
            }
        }
        return allInputs;
    }

    /**
     * Stores the list as given, including null.
     */
    @Override
    public void setStoredCreateInputs(List<ICreateInstanceInput> createInputs)
    {
        m_inputs = createInputs;
    }

    @Override
    public List<ICreateInstanceInput> getStoredCreateInputs()
    {
        return m_inputs;
    }

    /**
     * Makes the same choice as resetItemRevMasterFormPanel. Either the rendering itself or the
     * bean container of an AutomaticRendering is removed from the session's event listeners.
     */
    protected void removeListeners()
    {
        if ((stylesheetPanel instanceof InterfaceAIFComponentEventListener))
        {
            session.removeAIFComponentEventListener((InterfaceAIFComponentEventListener) stylesheetPanel);
        }
        else
        {
            if ((stylesheetPanel instanceof AutomaticRendering))
            {
                session.removeAIFComponentEventListener(((AutomaticRendering) stylesheetPanel).getBeanContainer());
            }
        }
    }

    protected boolean isFormPanelLoaded()
    {
        return m_formPanelLoaded;
    }

    protected void setFormPanelLoaded(boolean val)
    {
        m_formPanelLoaded = val;
    }

    /**
     * Goes from the item type to its revision type name and then to that name's MasterForm
     * constant. It returns null when the type is not an item type, the lookup throws, or the
     * revision type name is empty.
     */
    private String getRevMasterFormTypeForSelectedItemType(String selectedItemType)
    {
        String masterFormType = null;
        ICoreConstantService svc = OSGIUtil.getService(Activator.getDefault(),
                ICoreConstantService.class);
        String baseMasterFormType = null;
        try
        {
            TCComponentType itemTypeComp = session.getTypeComponent(selectedItemType);
            if (itemTypeComp instanceof TCComponentItemType)
            {
                baseMasterFormType = ((TCComponentItemType) itemTypeComp).getRevisionTypeName(selectedItemType);
            }
        }
        catch (TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
        // resolve the "MasterForm" constant on the revision type of the item type
        if (baseMasterFormType != null && !baseMasterFormType.isEmpty())
        {
            masterFormType = svc.getTypeConstant(baseMasterFormType, "MasterForm");
        }

        return masterFormType;
    }

    /**
     * Collects the properties shown by the stylesheet widgets that are missing from formProps,
     * skipping PropertyNameLabel widgets and empty names. For example, formProps {object_desc, a}
     * with widgets for object_desc and b yields the property b. It returns null when there is no
     * bean container, no widget, no extra name, or the lookup fails.
     */
    private TCProperty[] getAdditionalProps(String[] formProps)
    {
        // Properties shown by the stylesheet that are not in formProps
        if (!(stylesheetPanel instanceof PropertyBeanContainer) || itemRevMasterForm == null)
        {
            return null;
        }

        PropertyBeanContainer container = (PropertyBeanContainer) stylesheetPanel;
        List<InterfacePropertyComponent> widgets = container.getPropertyWidgets();
        if (widgets == null || widgets.size() == 0)
        {
            return null;
        }
        List<String> propNames = new ArrayList<String>();
        for (InterfacePropertyComponent component : widgets)
        {
            if (component instanceof PropertyNameLabel)
            {
                continue;
            }
            String propertyName = component.getProperty();
            if (propertyName != null && !propertyName.isEmpty() && !Utilities.contains(propertyName, formProps))
            {
                propNames.add(propertyName);
            }
        }
        TCProperty[] props = null;
        if (!propNames.isEmpty())
        {
            try
            {
                props = itemRevMasterForm.getTCProperties(propNames.toArray(new String[propNames.size()]));
            }
            catch (TCException e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
        }
        return props;
    }

    /**
     * If either array is null, the other is returned as it is, so two nulls give null. Otherwise a
     * new array holds superSet followed by subSet, for example {true, false} and {true} give
     * {true, false, true}.
     */
    private boolean[] combineArray(boolean[] superSet, boolean[] subSet)
    {
        if (superSet == null || subSet == null)
        {
            return superSet == null ? subSet : superSet;
        }
        final boolean[] ret = new boolean[superSet.length + subSet.length];
        System.arraycopy(superSet, 0, ret, 0, superSet.length);
        System.arraycopy(subSet, 0, ret, superSet.length, subSet.length);
        return ret;
    }

    public AbstractCreatePage getAdditionalPropsPage()
    {
        return additionalPropsPage;
    }

    /**
     * Get the cached list of properties on the ItemRevMasterForm
     *
     * @return the cached property descriptors, or null
     */
    protected List<BOCreatePropertyDescriptor> getRevMasterFormProps()
    {
        return revMasterFormProps;
    }

  /**
   * Replaces the helper used for required flags, defaults and the custom attribute flag. Later
   * calls to loadFormPanel, isRequired(String) and evaluateRequiredProperties use the new helper.
   */
  public void setPropRule(PropertyRulesHelper propRule)
  {
    this.propRule = propRule;
  }

  
}

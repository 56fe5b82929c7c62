/*
 * Builds a property editor that pairs a text field with an optional naming-pattern combo box and
 * an assign button, all placed in one local composite. The constructor creates the three widgets
 * in a three-column grid. Loading a descriptor then keeps, or disposes, the combo box and the
 * button, depending on whether the property has a naming rule and whether that rule has counter
 * patterns. Clicking the button queues a background operation that asks the DataManagement service
 * for the property's next value, then writes it into the text field on the UI thread. Most value,
 * save and state calls are forwarded to the wrapped text-field bean held in m_propBean.
 */
package com.teamcenter.rac.viewer.stylesheet.beans;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.binding.AIFPropertyDataBean;
import com.teamcenter.rac.commands.newitem.NamingRulesHelper;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.controls.SWTComboBox;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2008_06.DataManagement;
import com.teamcenter.soa.client.model.NamingRule;

import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class AbstractAutoAssignBean extends AbstractPropertyBean
{

    /**
     * Listener for the assign button; it captures the descriptor and the combo box (null when no
     * naming rule is attached) at the moment the listener is attached in load or setupWidgets.
     */
    private class IC_GenerateIDButtonSelectionAdapter extends SelectionAdapter
    {

        private TCPropertyDescriptor m_propDesc;
        private SWTComboBox m_comboBox;
        /**
         * Taken from the click event so that the UI runnable queued later can disable the very
         * button that was pressed.
         */
        private Button m_sourceObject;

        public void widgetSelected(SelectionEvent event)
        {
            if (event.getSource() instanceof Button)
                m_sourceObject = (Button) event.getSource();
            // Clearing this flag marks the field's value as generated instead of typed; it is set
            // back to true only when a descriptor with a naming rule is loaded.
            m_validationNeeded = false;
            final TCSession session = getSession();
            // The pattern is read here on the UI thread, before the job is queued, because the job
            // body runs later through the session's operation queue.
            final String namingPattern = m_comboBox != null ? (String) m_comboBox.getSelectedItem() : null;
            AbstractAIFOperation job = new AbstractAIFOperation() {

                public void executeOperation()
                    throws Exception
                {
                    String clientIdKey = "sourceObject";
                    String strVal = "AutoAssignRAC";
                    String clientId = "CONTEXT";
                    String propName = m_propDesc.getName();
                    TCComponentType compType = m_propDesc.getTypeComponent();
                    // The owning type is preferred; if it is empty, the component's own type name
                    // is used instead, the same fallback that getOwningTypeName applies.
                    String compTypeName = compType.getOwningType();
                    if (compTypeName.isEmpty() == true)
                    {
                        compTypeName = compType.getTypeName();
                    }
                    int operationType = m_propDesc.getTypeComponent().getOperationType().getOperationCode();
                    DataManagementService dmService = DataManagementService.getService(session);
                    com.teamcenter.services.rac.core._2013_05.DataManagement.GenerateNextValuesIn generateNextValuesInput = new com.teamcenter.services.rac.core._2013_05.DataManagement.GenerateNextValuesIn();
                    generateNextValuesInput.clientId = strVal;
                    // values are generated as for a create, also while editing
                    if (operationType == TCComponentType.OPERATION.EDIT_OPERATION.getOperationCode())
                        operationType = TCComponentType.OPERATION.CREATE_OPERATION.getOperationCode();
                    generateNextValuesInput.operationType = operationType;
                    generateNextValuesInput.businessObjectName = compTypeName;
                    // If the viewer's "CONTEXT" data is a TCComponent, its UID is sent as the
                    // "sourceObject" input parameter; otherwise no source object is passed.
                    Object field = getViewer().getData(clientId);
                    if (field != null && (field instanceof TCComponent))
                    {
                        String clientID = ((TCComponent) field).getUid().toString();
                        generateNextValuesInput.additionalInputParams.put(clientIdKey, clientID);
                    }
                    // With no combo box, the property is still listed, with an empty pattern, so
                    // the service generates a value for it.
                    if (namingPattern != null)
                    {
                        generateNextValuesInput.propertyNameWithSelectedPattern.put(propName, namingPattern);
                    } else
                    {
                        generateNextValuesInput.propertyNameWithSelectedPattern.put(propName, "");
                    }
                    com.teamcenter.services.rac.core._2013_05.DataManagement.GenerateNextValuesResponse responce = dmService.generateNextValues(new com.teamcenter.services.rac.core._2013_05.DataManagement.GenerateNextValuesIn[] { generateNextValuesInput });
                    // Only one input is sent, so index 0 of generatedValues is the result for this
                    // property; partial errors in the response are first handed to
                    // SoaUtil.handlePartialErrors.
                    SoaUtil.handlePartialErrors(responce.data, null, null, false);
                    com.teamcenter.services.rac.core._2013_05.DataManagement.GeneratedValue generatedValue = responce.generatedValues[0].generatedValues.get(propName);
                    if (generatedValue != null)
                    {
                        updatePrimaryControlValue(generatedValue.nextValue);

                        // When the service reports the value as not modifiable, the button, the
                        // combo box and the text field are all locked; this must run on the
                        // display thread, so it is posted with asyncExec.
                        if (generatedValue.isModifiable != true)
                        {
                            Display.getDefault().asyncExec(new Runnable() {

                                public void run()
                                {
                                    if (m_sourceObject != null)
                                    {
                                        m_sourceObject.setEnabled(false);
                                    }
                                    if (m_comboBox != null)
                                    {
                                        m_comboBox.setEnabled(false);
                                    }
                                    ((Text) m_propBean.getControl()).setEditable(false);
                                }

                            });
                        }
                    }
                }
            };
            getSession().queueOperation(job);
        }

        public IC_GenerateIDButtonSelectionAdapter(TCPropertyDescriptor propDesc, SWTComboBox comboBox)
        {
            m_propDesc = propDesc;
            m_comboBox = comboBox;
        }
    }

    /**
     * Resource registry for this class; it supplies the assign button's label.
     */
    protected static final Registry appReg = Registry.getRegistry(AbstractAutoAssignBean.class);
    protected AIFPropertyDataBean<String> m_assignButtonBean;
    private IObservableValue m_beanObservable;
    /**
     * True after a descriptor with a naming rule is loaded, false after the assign button has been
     * used.
     */
    protected boolean m_validationNeeded;
    protected SWTComboBox m_namingPatternComboBox;
    protected Button m_assignButton;
    /**
     * The wrapped TextfieldPropertyBean that holds the actual value; most bean calls are delegated
     * to it.
     */
    protected AbstractPropertyBean m_propBean;
    /**
     * Parent of the text field, combo box and button; its grid column count is changed as widgets
     * are disposed.
     */
    private Composite m_localComposite;

    /**
     * The composite must exist before either helper runs, because both create their widgets inside
     * it and setLayout does nothing while it is null.
     */
    public AbstractAutoAssignBean(FormToolkit toolkit, Composite parent, boolean editable, Map pInfo)
    {
        m_localComposite = new Composite(parent, SWT.NONE);
        addDefaultBeanControl(toolkit, m_localComposite, editable, pInfo);
        addAdditionalControls();
    }

    /**
     * Sizes the text field from pInfo, exposes the inner text control as this bean's control, and
     * registers this bean as a change listener on the inner bean and on its text control, after
     * calling removePropertyChangeListner on the inner bean.
     */
    protected void addDefaultBeanControl(FormToolkit toolkit, Composite parent, boolean editable, Map pInfo)
    {
        m_propBean = new TextfieldPropertyBean(toolkit, parent, editable, pInfo);
        setPageAttrib(pInfo);
        setControl(m_propBean.getControl());
        m_propBean.addPropertyChangeListener(this);
        ((TextfieldPropertyBean) m_propBean).removePropertyChangeListner();
        ((TextfieldPropertyBean) m_propBean).getTextControl().addPropertyChangeListener(this);
    }

    /**
     * Starts with three columns (text, combo, button); load later drops to two or one column when
     * widgets are disposed.
     */
    protected void addAdditionalControls()
    {
        setLayout(3);
        m_namingPatternComboBox = new SWTComboBox(m_localComposite, SWT.BORDER | SWT.READ_ONLY);
        GridData nameComboData = new GridData(SWT.FILL, SWT.CENTER, true, true);
        m_namingPatternComboBox.setLayoutData(nameComboData);
        m_namingPatternComboBox.setAutoCompleteSuggestive(false);
        m_assignButton = getButtonWidget();
    }

    /**
     * Must run before the inner bean is loaded, since it passes on the property name and label and
     * sets up the widgets; load(TCProperty) keeps that order by calling this first.
     */
    public void load(TCPropertyDescriptor propDesc)
        throws Exception
    {
        m_propBean.setProperty(getProperty());
        m_propBean.beanLabel = beanLabel;
        this.descriptor = propDesc;
        NamingRule namingRule = this.descriptor.getNamingRule();
        // The button is disabled before any dispose below, so this is reached while the button
        // still exists.
        if (propDesc.isEnabled() == false)
        {
            m_assignButton.setEnabled(false);
        }
        if (namingRule != null)
        {
            createControlForPropertyWhichHaveNamingRuleAttached(propDesc);
        } else
        {
            createControlWhenNoNamingRuleIsAttached(propDesc, m_namingPatternComboBox, m_assignButton);
            m_assignButton.addSelectionListener(new IC_GenerateIDButtonSelectionAdapter(propDesc, null));
        }
        m_propBean.load(propDesc);
    }

    /**
     * Without a naming rule there are no patterns to pick, so the combo box is disposed and the
     * grid shrinks to text plus button; the button is tagged with the property name under
     * "RCAF_ID".
     */
    protected void createControlWhenNoNamingRuleIsAttached(TCPropertyDescriptor propDesc, SWTComboBox m_namingPatternComboBox, Button m_assignButton)
    {
        setLayout(2);
        m_namingPatternComboBox.dispose();
        m_assignButton.setData("RCAF_ID", propDesc.getName());
    }

    /**
     * A naming rule with no counter patterns leaves nothing to generate, so both the combo box and
     * the button are disposed and only the text field remains in a one-column grid.
     */
    private void createControlForPropertyWhichHaveNamingRuleAttached(TCPropertyDescriptor propDesc)
    {
        String namingPtrnsWithCounter[] = getNamingRulePatternsWithCounters(propDesc);
        String preferredNameRule = getPreferredNamingRulePattern(propDesc);
        if (namingPtrnsWithCounter != null && namingPtrnsWithCounter.length > 0)
        {
            m_validationNeeded = true;
            setupWidgets(propDesc, namingPtrnsWithCounter, preferredNameRule);
        } else
        {
            setLayout(1);
            m_validationNeeded = true;
            m_namingPatternComboBox.dispose();
            m_assignButton.dispose();
        }
    }

    public boolean isPropertyModified(TCProperty prop)
        throws Exception
    {
        return m_propBean.isPropertyModified(prop);
    }

    public void setModifiable(boolean modifiable)
    {
        m_propBean.setModifiable(modifiable);
    }

    public Object getEditableValue()
    {
        return m_propBean.getEditableValue();
    }

    /**
     * Sets up the widgets from the descriptor, loads the value into the inner bean, and then
     * clears the dirty flag so the initial load does not count as an edit.
     */
    public void load(TCProperty source)
        throws Exception
    {
        load(source.getPropertyDescriptor());
        m_propBean.load(source);
        setDirty(false);
    }

    public TCProperty getPropertyToSave(TCProperty target)
        throws Exception
    {
        // The savable flag is copied from the inner bean because the inner bean is the one that
        // decides whether there is anything to save.
        TCProperty prop = m_propBean.getPropertyToSave(target);
        savable = m_propBean.savable;
        return prop;
    }

    public void setUIFValue(Object value)
    {
        m_propBean.setUIFValue(value);
    }

    /**
     * Returns null, after logging, if the session service lookup throws; callers such as the
     * button job use the result without checking it.
     */
    public TCSession getSession()
    {
        TCSession session = null;
        try
        {
            session = ((TCSession) Activator.getDefault().getSessionService().getSession(TCSession.class.getName()));
        } catch (Exception e)
        {
            Logger.getLogger(AbstractAutoAssignBean.class).error(e);
        }
        return session;
    }

    public boolean isMandatory()
    {
        return m_propBean.isMandatory();
    }

    /**
     * Null or empty values are ignored, so a failed generation never blanks the field. The text is
     * set through asyncExec because this is called from the background job; it has an effect only
     * when the wrapped bean is a TextfieldPropertyBean.
     */
    protected void updatePrimaryControlValue(final String newValue)
    {
        if (newValue == null || newValue.isEmpty() == true)
            return;
        Display.getDefault().asyncExec(new Runnable() {

            public void run()
            {
                if (m_propBean instanceof TextfieldPropertyBean)
                {
                    ((TextfieldPropertyBean) m_propBean).setText(newValue);
                }
            }
        });
    }

    protected void setLayout(int numOfColumns)
    {
        if (m_localComposite != null)
        {
            GridLayout layout = new GridLayout(numOfColumns, false);
            layout.marginHeight = 0;
            layout.marginWidth = 0;
            m_localComposite.setLayout(layout);
            // The composite fills its cell horizontally and grabs extra space in both directions.
            GridData layoutData = new GridData(SWT.FILL, SWT.CENTER, true, true);
            m_localComposite.setLayoutData(layoutData);
        }
    }

    /**
     * Adds every counter pattern to the combo box, selects the preferred pattern when one is given
     * and otherwise the first pattern (index 0 exists, because the caller only gets here with at
     * least one pattern), then attaches the generate listener, which reads the chosen pattern.
     */
    private void setupWidgets(TCPropertyDescriptor propDesc, String namingPtrnsWithCounter[], String nameRule)
    {
        String patterns[];
        int patternCount = (patterns = namingPtrnsWithCounter).length;
        for (int i = 0; i < patternCount; i++)
        {
            String namingPattern = patterns[i];
            m_namingPatternComboBox.addItem(namingPattern);
        }

        m_namingPatternComboBox.setAutoCompleteSuggestive(false);
        if (nameRule != null && nameRule.length() > 0)
            m_namingPatternComboBox.setSelectedItem(nameRule);
        else
            m_namingPatternComboBox.setSelectedIndex(0);
        m_assignButton.setData("RCAF_ID", propDesc.getName());
        m_assignButton.addSelectionListener(new IC_GenerateIDButtonSelectionAdapter(propDesc, m_namingPatternComboBox));
    }

    /**
     * Sends one NRAttachInfo built from this bean's property name and the owning type name, and
     * returns the pattern strings of the single result.
     */
    private String[] getNamingRulePatternsWithCounters(TCPropertyDescriptor propDesrc)
    {
        DataManagementService dmService = DataManagementService.getService(getSession());
        DataManagement.NRAttachInfo attachInfo[] = new DataManagement.NRAttachInfo[1];
        attachInfo[0] = new DataManagement.NRAttachInfo();
        attachInfo[0].propName = getProperty();
        attachInfo[0].typeName = getOwningTypeName(propDesrc);
        return dmService.getNRPatternsWithCounters(attachInfo).patterns[0].patternStrings;
    }

    /**
     * Asks NamingRulesHelper for the rule of this one type and property pair and returns the
     * preferred pattern of the first result; when the owning type is empty, the type component's
     * toString is used instead.
     */
    private String getPreferredNamingRulePattern(TCPropertyDescriptor propertyDescriptor)
    {
        String owningTypeName = propertyDescriptor.getTypeComponent().getOwningType().toString();
        if (owningTypeName == null || owningTypeName.isEmpty())
        {
            owningTypeName = propertyDescriptor.getTypeComponent().toString();
        }
        String[] propertyNames = new String[1];
        String[] typeNames = new String[1];
        propertyNames[0] = propertyDescriptor.getName();
        typeNames[0] = owningTypeName;
        return NamingRulesHelper.getInstance().getNamingRules(getSession(), typeNames, propertyNames)[0].getPreferredPattern();
    }

    protected String getOwningTypeName(TCPropertyDescriptor propertyDescriptor)
    {
        String owningTypeName = propertyDescriptor.getTypeComponent().getOwningType();
        if (owningTypeName == null || owningTypeName.isEmpty())
        {
            owningTypeName = propertyDescriptor.getTypeComponent().getTypeName();
        }
        return owningTypeName;
    }

    /**
     * The "column" entry of the page info sets the field width; a missing, empty or non-numeric
     * value keeps the default of 32, and a parse failure is logged.
     */
    private void setPageAttrib(Map pageInfo)
    {
        String column = pageInfo == null ? null : (String) pageInfo.get("column");
        int sizeInt = 32;
        if (column != null && column.length() > 0)
        {
            try
            {
                sizeInt = Integer.parseInt(column);
            } catch (NumberFormatException e)
            {
                Logger.getLogger(AbstractAutoAssignBean.class).error(e.getClass().getName(), e);
            }
        }
        setSize(sizeInt);
    }

    /**
     * Width hint is the column count times 5 pixels, so "40" gives 200, and 0 falls back to 32
     * columns, which gives 160; it applies only to a TextfieldPropertyBean.
     */
    private void setSize(int columns)
    {
        if (m_propBean instanceof TextfieldPropertyBean)
        {

            int columnCount = columns;
            if (columnCount == 0)
                columnCount = 32;
            int widthHint = columnCount * 5;
            GridData viewerGD = new GridData(4, 0x1000000, true, true);
            viewerGD.widthHint = widthHint;
            ((TextfieldPropertyBean) m_propBean).setLayoutData(viewerGD);
        }
    }

    private Button getButtonWidget()
    {
        Button button = new Button(m_localComposite, SWT.NONE);
        button.setText(appReg.getString("assignButton.TEXT"));
        return button;
    }

    protected abstract boolean canUserEditAfterAssignment();

    /**
     * Null until bindValues has run, because only the binding method creates the observable.
     */
    public IObservableValue getObservableOfDataBinindingModelObjectOfCustomPanel()
    {
        return m_beanObservable;
    }

    /**
     * Binds the data bean's "enablement" property to the enabled state of both the assign button
     * and the text field, so one value switches them together. Disposed widgets are skipped,
     * because the button is gone when the naming rule has no counter patterns. Each call makes a
     * new data bean and binding context.
     */
    private void bindDataBeanWithAssignButtonAndTextfield()
    {
        m_assignButtonBean = new AIFPropertyDataBean<String>();
        Text myControl = null;
        if (m_propBean instanceof TextfieldPropertyBean)
            myControl = ((TextfieldPropertyBean) m_propBean).getTextField();
        DataBindingContext dbCtx = new DataBindingContext();
        m_beanObservable = BeanProperties.value(m_assignButtonBean.getClass(), "enablement").observe(m_assignButtonBean);
        if (m_assignButton != null && false == m_assignButton.isDisposed())
        {
            dbCtx.bindValue(WidgetProperties.enabled().observe(m_assignButton), m_beanObservable);
        }
        if (myControl != null && false == myControl.isDisposed())
        {
            dbCtx.bindValue(WidgetProperties.enabled().observe(myControl), m_beanObservable);
        }
    }

    public void bindValues(TCProperty source)
    {
        if (m_dataBeanViewModel != null)
        {
            ISWTObservableValue observeSWT = null;
            // For a combo box, the embedded text field is observed instead of the combo itself.
            if (getControl() instanceof SWTComboBox)
            {
                observeSWT = WidgetProperties.text(24 | SWT.FocusOut).observe(
                        ((SWTComboBox) getControl()).getTextField());
            } else
            {
                observeSWT = SWTObservables.observeText(getControl());
            }

            IObservableValue obsModelValue = BeansObservables.observeValue(this.m_dataBeanViewModel, "value");
            m_ctx.bindValue(observeSWT, obsModelValue, m_targetToModelStrategy, m_modelToTargetStrategy);
            if (null != source)
            {
                // A property with a null verdict is shown as the literal string "null" instead of
                // its value.
                if (source.getNullVerdict())
                {
                    m_dataBeanViewModel.setValue("null");
                } else
                {
                    m_dataBeanViewModel.setValue(source.getPropertyValue());
                }
            }

        }
        // Runs even when there is no view model, so the enablement binding always exists after
        // this call.
        bindDataBeanWithAssignButtonAndTextfield();
    }

}

package com.teamcenter.rac.viewer.stylesheet.beans;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.log.Debug;

import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * SliderPropertyBean class is a Scale wrapper. A Scale allows users to select a
 * number within a range from a sliding widget.
 *
 * This bean is valid for an int or short property.
 *
 */
public class SliderPropertyBean extends AbstractPropertyBean
{
    protected FormToolkit m_toolkit;
    protected Composite   composite;
    protected Scale       m_control;
    protected int         originalValue;
    private static final Logger logger = Logger.getLogger(SliderPropertyBean.class);

    /**
     * Constructs a SliderPropertyBean wrapping the given control.
     *
     * @param control
     *            the control to wrap; used as the scale if it is a Scale
     */
    public SliderPropertyBean(Control control) {
        super(control);
        // For any other control, m_control stays null. setUIFValue() checks for that case.
        if (control instanceof Scale) {
            m_control = (Scale) control;
        }
    }

    /**
     * Constructs a SliderPropertyBean component given a Form toolkit,
     * parent composite, flag that indicates if the displayed values are
     * localized or not, and a Map containing extra parameters that may
     * configure the bean.
     *
     * @param toolkit
     *            Form toolkit parent
     *
     * @param parent
     *            Composite parent
     *
     * @param recogLocale
     *            not used
     *
     * @param otherParameters
     *            not used
     */
    public SliderPropertyBean(FormToolkit toolkit, Composite parent, boolean recogLocale, Map otherParameters) {
        m_toolkit = toolkit;

        composite = new Composite(parent, SWT.NONE);

        GridLayout layout = new GridLayout();
        // A zero margin keeps the scale aligned with neighbouring rows.
        layout.marginHeight = 0;

        composite.setLayout(layout);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true,
                true);
        composite.setLayoutData(gridData);

        // create a scale widget
        m_control = new Scale(composite, SWT.HORIZONTAL);

        m_control.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                m_control.setToolTipText(Integer.toString(m_control.getSelection()));
                // This only ever sets dirty. Moving back to originalValue does not clear it; only
                // load() does.
                if (originalValue != m_control.getSelection()) {
                    setDirty(true);
                }
            }
        });
        // The Scale is registered as the control, but getControl() returns the wrapping composite.
        setControl(m_control);
    }

    @Override
    public Object getEditableValue() {
        return m_control.getSelection();
    }

    @Override
    public TCProperty getPropertyToSave(TCProperty prop) throws Exception {
        // Reset on every call. It becomes true only when prop is actually written.
        savable = false;
        if (prop != null) {
            int intValue = m_control.getSelection();
            boolean isModifiable = prop.isEnabled() && modifiable;
            if (!isModifiable) {
                if (Debug.isOn("stylesheet,form,property,properties")) //$NON-NLS-1$
                    Debug.println("SliderPropertyBean: save propName=" + property + " not modifiable, skip."); //$NON-NLS-1$ //$NON-NLS-2$
                // Null signals "not modifiable", whereas an unchanged prop is returned as is.
                return null;
            }
            Integer tmpInt = Integer.valueOf(intValue);
            // Other property types fall through. prop is returned untouched with savable false.
            switch (prop.getPropertyType()) {
                case TCProperty.PROP_int:
                    // check if the value really has changed
                    if (prop.getNullVerdict() || intValue != prop.getIntValue()) {
                        prop.setIntValueData(intValue);
                        savable = true;
                        if (Debug.isOn("stylesheet,form,property,properties")) //$NON-NLS-1$
                            Debug.println("PropertySlider: propName=" + property + ",set int = " + intValue); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                    break;
                case TCProperty.PROP_short:
                    // check if the value really has changed
                    if (prop.getNullVerdict() || intValue != prop.getShortValue()) {
                        // Narrowing to short wraps values above 32767, for example 40000 becomes
                        // 40000 - 65536 = -25536.
                        prop.setShortValueData(tmpInt.shortValue());
                        savable = true;
                        if (Debug.isOn("stylesheet,form,property,properties")) //$NON-NLS-1$
                            Debug.println("SliderPropertyBean: propName=" + property + ",set short = " + tmpInt.shortValue()); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                    break;
            }
        }
        return prop;
    }

    @Override
    public boolean isPropertyModified(TCProperty prop) throws Exception {
        savable = false;
        boolean isModifiable = prop != null && prop.isEnabled() && modifiable;
        if (!isModifiable) {
            savable = false;
            return savable;
        }
        int intValue = m_control.getSelection();

        // if the property does not have any value we always mark it as
        // modified.
        if (prop.getNullVerdict()) {
            return true;
        }

        // For types other than int and short, this stays originalValue, which load() leaves at 0.
        int origValue = originalValue;
        switch (prop.getPropertyType()) {
            case TCProperty.PROP_int:
                origValue = prop.getIntValue();
                break;
            case TCProperty.PROP_short:
                origValue = prop.getShortValue();
                break;
        }

        // The comparison is against the value currently stored in prop, not against the one
        // captured at load.
        savable = intValue != origValue;

        return savable;
    }

    @Override
    public void load(TCProperty tcProperty) throws Exception {
        // comp is used only when no descriptor is set yet, and must be non-null in that case.
        TCComponent comp = tcProperty.getTCComponent();
        property = tcProperty.getPropertyName();

        if (property != null) {
            // Reset first so that unsupported types end at 0.
            originalValue = 0;

            // if no descriptor has been applied yet, load the one of the
            // component type to capture the min and max range values
            if (descriptor == null)
                load(comp.getTypeComponent().getPropertyDescriptor(property));

            int propType = tcProperty.getPropertyType();

            // Disables only. setModifiable() is what enables the scale again.
            if (m_control.isEnabled() && !tcProperty.isEnabled()) {
                m_control.setEnabled(false);
            }

            if (Debug.isOn("stylesheet,form,property,properties")) //$NON-NLS-1$
                Debug.println("SliderPropertyBean:load propName=" + property + " propValue=" + tcProperty.toString() + " type=" + propType); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

            // we only support int or short properties - any other type is not
            // supported.
            switch (propType) {
                case TCProperty.PROP_int:
                    originalValue = tcProperty.getIntValue();
                    break;
                case TCProperty.PROP_short:
                    originalValue = tcProperty.getShortValue();
                    break;
                default:
                    logger.info(
                            "Slider only supports integer or short type properties. Please use a different widget for property " //$NON-NLS-1$
                                    + property);

            }

            // Negative original values are not supported, so by default we
            // set a zero value.
            if (originalValue < 0) {
                logger.info(
                        "Slider only supports integer values greater than or equal to 0. Please use a different widget for property " //$NON-NLS-1$
                                + property);
                originalValue = 0;
            }
            m_control.setSelection(originalValue);
            // show the tooltip as soon as item is loaded
            m_control.setToolTipText(Integer.toString(m_control.getSelection()));
        }

        // Clears dirty even when the property name is null.
        setDirty(false);
    }

    @Override
    public void load(TCPropertyDescriptor desc) throws Exception {
        this.descriptor = desc;
        String minValString = descriptor.getMinValue();
        String maxValString = descriptor.getMaxValue();
        int maxValue = -1;
        int minValue = -1;
        // Each bound is parsed on its own. A non-numeric value is logged and stays -1.
        // For example, min "5" with max "abc" gives minValue 5 and maxValue -1.
        if (minValString != null && !minValString.isEmpty()) {
            try {
                minValue = Integer.valueOf(minValString);
            } catch (NumberFormatException e) {
                logger.warn(e.getLocalizedMessage());
            }
        }
        if (maxValString != null && !maxValString.isEmpty()) {
            try {
                maxValue = Integer.valueOf(maxValString);
            } catch (NumberFormatException e) {
                logger.warn(e.getLocalizedMessage());
            }
        }
        // SWT Scale ignores a negative minimum, a minimum not below the current maximum, and a
        // maximum not above the minimum, so -1 keeps the current bound. Order matters: when the
        // new minimum is not below the current maximum, the maximum is set first.
        if (minValue >= m_control.getMaximum()) {
            m_control.setMaximum(maxValue);
            m_control.setMinimum(minValue);
        } else {
            m_control.setMinimum(minValue);
            m_control.setMaximum(maxValue);
        }

        if (descriptor.isRequired())
            this.setMandatory(true);

        if (!descriptor.isDisplayable())
            this.setVisible(false);
    }

    @Override
    public void setModifiable(boolean iModify) {
        modifiable = iModify;
        // Unlike load(), this both enables and disables the scale immediately.
        m_control.setEnabled(modifiable);
    }

    @Override
    public void setUIFValue(Object value) {
        if (value != null && m_control != null) {
            Integer iValue = null;
            if (value instanceof Integer) {
                iValue = (Integer) value;
            } else {
                try {
                    // Only decimal strings parse. Anything else leaves the selection unchanged.
                    iValue = Integer.valueOf(value.toString());
                } catch (NumberFormatException e) {
                    // if value is a string like 0x000A instead of 10
                    // instead of popping error dialogs, silently skip it.
                }
            }

            if (iValue != null) {
                // Does not mark the bean dirty.
                m_control.setSelection(iValue);
                // show the tooltip as soon as item is loaded
                m_control.setToolTipText(Integer.toString(m_control.getSelection()));
            }
        }
    }

    @Override
    public Control getControl() {
        return composite;
    }

    @Override
    public void bindValues(TCProperty property) {
        // Set the value in the model based upon the user data in the property
        // object
        if (property != null) {
            // A property with no value puts the string "null" into the model.
            if (property.getNullVerdict())
                m_dataBeanViewModel.setValue("null"); //$NON-NLS-1$
            else
                m_dataBeanViewModel.setValue(property.getPropertyValue());
        }

        ISWTObservableValue combViewer = WidgetProperties.selection().observe(m_control);
        IObservableValue bean = BeansObservables.observeValue(m_dataBeanViewModel, "value"); //$NON-NLS-1$
        // Each call adds another binding to m_ctx between the scale selection and the model's
        // "value".
        m_ctx.bindValue(combViewer, bean);

    }

}

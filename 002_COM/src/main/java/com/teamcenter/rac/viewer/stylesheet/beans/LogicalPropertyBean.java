/*
 * A tri-state logical-property editor in which true, false and unset are shown by two buttons plus
 * a hidden text widget that mirrors the state as "TRUE", "FALSE" or "NULL". The buttons either
 * already exist in a given composite, where they are found by their data keys, or are built by the
 * toolkit constructor. The load methods fill the buttons from a TCProperty and its descriptor.
 * Clicks update m_currentValue and the dirty flag. bindValues ties the hidden text to the view
 * model's "value". getPropertyToSave and isPropertyModified compare the button state with the
 * stored value.
 */
package com.teamcenter.rac.viewer.stylesheet.beans;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.viewer.stylesheet.viewer.Messages;

import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class LogicalPropertyBean extends AbstractPropertyBean
{
    private Composite m_composite;
    private Button trueButton;
    private Button falseButton;
    /**
     * Last value read from the buttons or from load; the click handler compares it with the value
     * read after a click to decide dirtiness and which button toggles off.
     */
    private Object m_currentValue;
    /**
     * Never shown; its text ("TRUE", "FALSE" or "NULL") is the observable that data binding
     * watches, since two buttons cannot be bound as one value.
     */
    private Text m_dummyText;
    private static final Logger logger = Logger.getLogger(LogicalPropertyBean.class);

    public LogicalPropertyBean(Composite composite)
    {
        super(composite);
        m_composite = composite;
        // Adopts buttons already in the composite by matching the data keys that the toolkit
        // constructor sets on its own buttons; buttons with other keys are ignored, and either
        // field stays null if no match is found.
        for(org.eclipse.swt.widgets.Control control : m_composite.getChildren())
            if(control instanceof Button)
            {
                Button button = (Button)control;
                if(button.getData().equals("StylesheetRenderingFormProvider.true"))
                    trueButton = button;
                else
                if(button.getData().equals("StylesheetRenderingFormProvider.false"))
                    falseButton = button;
            }
        m_dummyText = new Text(m_composite, 0);
        m_dummyText.setVisible(false);

        // Only the true button marks the bean dirty here; no listener is added to the false button
        // in this constructor.
        if(trueButton != null)
            trueButton.addSelectionListener(new SelectionAdapter() {

                public void widgetSelected(SelectionEvent selectionEvent)
                {
                    setDirty(true);
                }

            });
    }

    public LogicalPropertyBean(FormToolkit formToolkit, Composite composite, boolean flag, Map map)
    {
        m_composite = formToolkit.createComposite(composite, 0);
        // Three columns hold the true button's composite, the false button's composite and the
        // hidden text, in creation order.
        GridLayout gridlayout = new GridLayout();
        gridlayout.numColumns = 3;
        m_composite.setLayout(gridlayout);
        GridData gridData = new GridData(GridData.VERTICAL_ALIGN_END);
        gridData.horizontalSpan = 1;
        m_composite.setLayoutData(gridData);
        GridLayout tightGridLayout = SWTUIUtilities.tightGridLayout(1);
        Composite trueComposite = formToolkit.createComposite(m_composite);
        trueComposite.setLayout(tightGridLayout);
        trueButton = formToolkit.createButton(trueComposite, Messages.getString("StylesheetRenderingFormProvider.true"), 16);
        trueButton.setData("StylesheetRenderingFormProvider.true");
        Composite falseComposite = formToolkit.createComposite(m_composite);
        falseComposite.setLayout(tightGridLayout);
        falseButton = formToolkit.createButton(falseComposite, Messages.getString("StylesheetRenderingFormProvider.false"), 16);
        falseButton.setData("StylesheetRenderingFormProvider.false");
        m_dummyText = formToolkit.createText(m_composite, "");
        m_dummyText.setVisible(false);
        setControl(m_composite);
        // Clicking the already selected button clears the value unless the property is mandatory
        final class selectionAdapter extends SelectionAdapter
        {

            public void widgetSelected(SelectionEvent event)
            {
                // Kept so dirtiness is raised only when the value read after the click differs
                // from the one before it.
                Object previousValue = m_currentValue;
                Object source = event.getSource();
                if(source == trueButton)
                {
                    if(m_currentValue == null)
                    {
                        trueButton.setSelection(true);
                        falseButton.setSelection(false);
                    } else
                    if(m_currentValue.equals(Boolean.TRUE))
                    {
                        // Clicking an already selected button deselects it, leaving neither
                        // selected so getEditableValue yields null; mandatory properties skip
                        // this, so they cannot be cleared once set.
                        if(!isMandatory())
                        {
                            trueButton.setSelection(false);
                            m_composite.getParent().setFocus();
                        }
                    } else
                    {
                        trueButton.setSelection(true);
                        falseButton.setSelection(false);
                    }
                } else
                if(source == falseButton)
                    if(m_currentValue == null)
                    {
                        falseButton.setSelection(true);
                        trueButton.setSelection(false);
                    } else
                    if(m_currentValue.equals(Boolean.FALSE))
                    {
                        if(!isMandatory())
                        {
                            falseButton.setSelection(false);
                            m_composite.getParent().setFocus();
                        }
                    } else
                    {
                        falseButton.setSelection(true);
                        trueButton.setSelection(false);
                    }
                // getEditableValue returns the shared Boolean.TRUE/FALSE constants or null, so the
                // reference check below sees a change, e.g. TRUE to null after deselecting.
                m_currentValue = getEditableValue();
                if(m_currentValue != previousValue)
                    setDirty(true);
                propertyChange(new PropertyChangeEvent(this, getProperty(), "", m_currentValue));
                // Writing the hidden text fires the widget observable, which pushes the new state
                // into the bound model through the target-to-model converter.
                if(m_currentValue == null)
                    m_dummyText.setText("NULL");
                else
                if(m_currentValue.equals(Boolean.TRUE))
                    m_dummyText.setText("TRUE");
                else
                    m_dummyText.setText("FALSE");
            }

        };
        final selectionAdapter listener = new selectionAdapter();
        trueButton.addSelectionListener(listener);
        falseButton.addSelectionListener(listener);
    }

    /**
     * Reads the state only from the buttons: true wins if both were selected, and neither selected
     * means unset.
     */
    public Object getEditableValue()
    {
        if(trueButton.getSelection())
            return Boolean.TRUE;
        if(falseButton.getSelection())
            return Boolean.FALSE;
        else
            return null;
    }

    public TCProperty getPropertyToSave(TCProperty tcProperty)
        throws Exception
    {
        // Reset on every call, so savable reflects only this comparison; it stays false on the
        // early returns and for type codes other than 6.
        savable = false;
        if(tcProperty == null)
            return tcProperty;
        if(!tcProperty.isEnabled() || !modifiable)
            return null;
        Object newValue = getValue2();
        switch(tcProperty.getPropertyType())
        {
        case 6:
            Object originalValue = tcProperty.getLogicalValue2();
            // For type code 6, clearing a stored value sets the null verdict instead of writing
            // data, and an unchanged value leaves tcProperty untouched; tcProperty is still
            // returned either way.
            if(newValue == null)
            {
                if(originalValue == null)
                {
                    logger.debug((new StringBuilder("LogicalPropertyBean:save propName=")).append(property).append(", newValue is null, originalValue is also null (no changes), no save needed.").toString());
                } else
                {
                    tcProperty.setNullVerdict(true);
                    savable = true;
                    logger.debug((new StringBuilder("LogicalPropertyBean:save propName=")).append(property).append(", newValue is null, originalValue is not null (changed), save needed.").toString());
                }
            } else
            if(!newValue.equals(originalValue))
            {
                tcProperty.setLogicalValueData((Boolean)newValue);
                savable = true;
                logger.debug((new StringBuilder("LogicalPropertyBean:save propName=")).append(property).append(", set logical = ").append(newValue).toString());
            }
            break;
        }
        return tcProperty;
    }

    public boolean isPropertyModified(TCProperty property)
        throws Exception
    {
        // Like getPropertyToSave, resets savable and then reports true only for type code 6 when
        // the stored logical value differs from the button state.
        savable = false;
        if(property == null)
            return savable;
        if(!property.isEnabled() || !modifiable)
            return false;
        Object newValue = getValue2();
        switch(property.getPropertyType())
        {
        case 6:
            if(property.getLogicalValue2() != newValue)
            {
                savable = true;
            }
            break;
        }
        return savable;
    }

    public void load(final TCProperty tcProperty)
        throws Exception
    {
        TCComponent component = tcProperty.getTCComponent();
        property = tcProperty.getPropertyName();
        if(property != null)
        {
            // The descriptor is loaded once, on the first property load, which sets enablement,
            // mandatory and visibility before the value is applied.
            if(descriptor == null)
                load(component.getTypeComponent().getPropertyDescriptor(property));
            // Only disables; a disabled property never re-enables buttons here.
            if(trueButton.isEnabled() && !tcProperty.isEnabled())
            {
                trueButton.setEnabled(false);
                falseButton.setEnabled(false);
            }
            int propertyType = tcProperty.getPropertyType();
            Object logicalValue = tcProperty.getLogicalValue2();
            // The logical value is read for every type code, so a null result clears both buttons
            // and returns before the string and note branches run.
            if(logicalValue == null)
            {
                m_currentValue = null;
                setValue(null);
                setDirty(false);
                return;
            }
            switch(propertyType)
            {
            case 6:
                m_currentValue = logicalValue;
                setValue(m_currentValue);
                break;

            case 8:
                // Type codes 8 and 12 hold text that is matched against the localized yes-words,
                // so any other text, including "false", loads as false.
                m_currentValue = isStringTrue(tcProperty.getStringValue());
                setValue(m_currentValue);
                break;

            case 12:
                m_currentValue = isStringTrue(tcProperty.getNoteValue());
                setValue(m_currentValue);
                break;
            }
        }
        // Loading is not a user edit, so the bean is left clean after the buttons are set.
        setDirty(false);
    }

    public org.eclipse.swt.widgets.Control getControl()
    {
        return m_composite;
    }

    public boolean setFocus()
    {
        // Focus goes to whichever button is selected; with none selected nothing receives focus
        // and false is returned.
        boolean focused = true;
        if(trueButton.getSelection())
            trueButton.setFocus();
        else
        if(falseButton.getSelection())
            falseButton.setFocus();
        else
            focused = false;
        return focused;
    }

    public void bindValues(TCProperty tcProperty)
    {
        // Without a view model there is nothing to bind, so the hidden text stays unbound.
        if(m_dataBeanViewModel == null)
            return;
        ISWTObservableValue targetObservable = WidgetProperties.text(24).observe(m_dummyText);
        IObservableValue modelObservable = BeansObservables.observeValue(m_dataBeanViewModel, "value");
        // Ignores its argument and re-reads the hidden text, mapping "NULL" to null, "TRUE" to
        // Boolean.TRUE and any other text to Boolean.FALSE, all case-insensitively.
        m_targetToModelStrategy.setConverter(new Converter(java.lang.String.class, java.lang.Object.class) {
            public Object convert(Object value)
            {
                String text = m_dummyText.getText();
                if(text.equalsIgnoreCase("NULL"))
                    return null;
                return text.equalsIgnoreCase("TRUE") ? Boolean.TRUE : Boolean.FALSE;
            }

        }
);
        // Any non-Boolean model value, including null or the string "null" set below, becomes
        // "NULL" in the hidden text; the buttons themselves are not updated by this path.
        m_modelToTargetStrategy.setConverter(new Converter(java.lang.Object.class, java.lang.String.class) {
            public Object convert(Object value)
            {
                if(value instanceof Boolean)
                {
                    if(((Boolean)value).equals(Boolean.TRUE))
                        return "TRUE";
                    return "FALSE";
                } else
                {
                    return "NULL";
                }
            }

        }
);
        m_ctx.bindValue(targetObservable, modelObservable, m_targetToModelStrategy, m_modelToTargetStrategy);
        // A null verdict is pushed as the string "null", which the model-to-target converter turns
        // into "NULL".
        if(tcProperty != null)
            if(tcProperty.getNullVerdict())
                m_dataBeanViewModel.setValue("null");
            else
                m_dataBeanViewModel.setValue(tcProperty.getPropertyValue());
    }

    public void load(TCPropertyDescriptor descriptor)
        throws Exception
    {
        this.descriptor = descriptor;
        // Buttons are enabled only when the descriptor allows edits and the bean is modifiable.
        boolean enabled = this.descriptor.isEnabled() && modifiable;
        trueButton.setEnabled(enabled);
        falseButton.setEnabled(enabled);
        // Mandatory turns off the click-to-deselect behaviour in the toolkit constructor's
        // listener.
        if(this.descriptor.isRequired())
            setMandatory(true);
        if(!this.descriptor.isDisplayable())
            setVisible(false);
    }

    public void setModifiable(boolean isModifiable)
    {
        // Enables the buttons from this flag alone, even when an earlier descriptor load disabled
        // them.
        modifiable = isModifiable;
        trueButton.setEnabled(modifiable);
        falseButton.setEnabled(modifiable);
    }

    public void setUIFValue(Object value)
    {
        // Unlike setValue(Object), a null value only writes "NULL" to the hidden text and leaves
        // the buttons as they were.
        if(value != null)
        {
            Boolean trueValue;
            if(value instanceof Boolean)
                trueValue = (Boolean)value;
            else
                trueValue = isStringTrue(value.toString());
            if(trueValue)
            {
                m_dummyText.setText("TRUE");
                trueButton.setSelection(true);
                falseButton.setSelection(false);
            } else
            {
                m_dummyText.setText("FALSE");
                falseButton.setSelection(true);
                trueButton.setSelection(false);
            }
        } else
        {
            m_dummyText.setText("NULL");
        }
    }

    /**
     * Always selects exactly one button and leaves the hidden text unchanged, so bound observers
     * are not notified.
     */
    public void setValue(boolean trueValue)
    {
        trueButton.setSelection(trueValue);
        falseButton.setSelection(!trueValue);
    }

    public void setValue(Object value)
    {
        // Null clears both buttons, so getValue2 then returns null.
        if(value == null)
        {
            m_dummyText.setText("NULL");
            trueButton.setSelection(false);
            falseButton.setSelection(false);
        } else
        {
            boolean trueValue;
            if(value instanceof Boolean)
                trueValue = ((Boolean)value).booleanValue();
            else
                trueValue = isStringTrue(value.toString());
            trueButton.setSelection(trueValue);
            falseButton.setSelection(!trueValue);
            if(trueValue)
                m_dummyText.setText("TRUE");
            else
                m_dummyText.setText("FALSE");
        }
    }

    /**
     * Cannot tell false from unset; both give false.
     */
    public boolean getValue()
    {
        return trueButton.getSelection();
    }

    /**
     * Same result as getEditableValue; getPropertyToSave and isPropertyModified use this one.
     */
    public Object getValue2()
    {
        if(trueButton.getSelection())
            return Boolean.valueOf(true);
        if(falseButton.getSelection())
            return Boolean.valueOf(false);
        else
            return null;
    }

    /**
     * Case-insensitive match against the localized yes-word array: if the array held "Yes", then
     * "YES" returns true. A missing or empty array makes every input false, and the first match
     * ends the loop.
     */
    protected boolean isStringTrue(String text)
    {
        boolean isTrue = false;
        String yesValues[] = Messages.getStringArray("booleanCharacter.YES");
        if(yesValues != null && yesValues.length > 0)
        {
            String candidates[] = yesValues;
            int count = candidates.length;
            for(int index = 0; index < count; index++)
            {
                String candidate = candidates[index];
                if(text.equalsIgnoreCase(candidate))
                {
                    isTrue = true;
                    break;
                }
            }

        }
        return isTrue;
    }

}

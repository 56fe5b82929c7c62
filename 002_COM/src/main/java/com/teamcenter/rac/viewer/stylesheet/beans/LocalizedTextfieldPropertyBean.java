/*
 * Shows one server property as a single-line text field, with a localization button beside it in a
 * two-column composite. The constructor sizes the field from the "column" page attribute, then
 * builds the button and the wrapped TextfieldPropertyBean. The first load(TCProperty) also loads
 * the property descriptor. That call sets editability, mandatory and visible state, and either a
 * text limit or a numeric keystroke filter. getPropertyToSave and isPropertyModified both reset
 * and then set the inherited savable flag. bindValues can tie the widget text to a data-bean view
 * model.
 */
package com.teamcenter.rac.viewer.stylesheet.beans;

import com.teamcenter.rac.common.TCConstants;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.stylesheet.LocalizePopupDialog;
import com.teamcenter.rac.util.controls.TextControl;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.viewer.stylesheet.viewer.Messages;

import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

import org.apache.log4j.Logger;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class LocalizedTextfieldPropertyBean extends AbstractLocalizedPropertyBean
{
    /**
     * Holds the candidate text built by the most recent verify event; every numeric listener
     * writes it.
     */
    private String input = "";
    private static final Logger logger = Logger.getLogger(LocalizedTextfieldPropertyBean.class);
    /**
     * Created lazily by getPropertyBean; setProperty forwards property names to it.
     */
    protected TextfieldPropertyBean textfieldProperty;
    protected TextControl m_textControl;
    /**
     * Returned by getControl, so callers lay out the text field and the localization button as one
     * unit.
     */
    private Composite m_localComposite;

    public LocalizedTextfieldPropertyBean(FormToolkit toolkit, Composite container, boolean editable, Map pageAttributes)
    {
        m_localComposite = new Composite(container, SWT.NONE);
        GridLayout gl = new GridLayout();
        gl.numColumns = 2;
        gl.marginHeight = 1;
        gl.marginWidth = 0;
        m_localComposite.setLayout(gl);
        
        TextControl textControl = new TextControl(m_localComposite, (SWT.SINGLE | SWT.BORDER | SWT.FLAT));
        m_textControl = textControl;

        // Must follow the assignment of m_textControl, because setSize applies its layout data to
        // that control's text widget.
        setPageAttrib(pageAttributes);

        m_textControl.addPropertyChangeListener(this);

        // The button fills the second column of the two-column grid.
        lButton = AbstractLocalizedPropertyBean.createLButton(m_localComposite);

        toolkit.adapt(textControl.getTextWidget(), true, true);

        // Called for its side effect of creating the inner bean around the same text control; the
        // return value is discarded.
        getPropertyBean();
    }

    @Override
    public Object getEditableValue()
    {
        // Returns the raw widget text, with no conversion to the property type.
        return m_textControl.getTextWidget().getText();
    }

    @Override
    public TCProperty getPropertyToSave(TCProperty prop)
    {
        savable = false;
        String newPropValue = "";
        if(prop != null)
        {
            // Only string and note properties can become savable here; for any other type savable
            // stays false and null is returned.
            int propType = prop.getPropertyType();            
            // Wrapped in a one-element array because isMasterValueChanged takes an array of UI
            // values.
            String[] uiValues = {m_textControl.getTextWidget().getText()};
            newPropValue = uiValues[0];
            if(propType == TCProperty.PROP_string ||
                    propType == TCProperty.PROP_note)
            {
                savable = LocalizePopupDialog.isMasterValueChanged(prop, uiValues);                
            }
            if(savable)
            {                
                // Writes the UI text into the given property and returns that same object; null
                // means there is nothing to save.
                prop.setStringValueData(newPropValue);
                return prop;
            }
        }
        return null;
    }

    @Override
    public boolean isPropertyModified(TCProperty prop) throws Exception
    {
        savable = false;
        // A null, disabled or non-modifiable property counts as unmodified.
        if(prop == null || !prop.isEnabled() || !modifiable)
            return false;        
        Object newPropValue;
        // A null verdict is compared as null, so an empty field can match an unset property.
        if(prop.getNullVerdict())
        {
            newPropValue = null;
        }
        else
        {
            newPropValue = prop.getPropertyData();
        }
        String uiValue = m_textControl.getTextWidget().getText();
        // Also passes the localized string array under the key booleanCharacter.YES to the
        // comparison.
        savable = TCUtilities.comparePropertyValue(uiValue, newPropValue, prop, Messages.getStringArray("booleanCharacter.YES"));
        return savable;
    }

    @Override
    public void load(TCProperty prop) throws Exception
    {
        TCComponent comp = prop.getTCComponent();
        property = prop.getPropertyName();
        if(property != null)
        {
            // The descriptor is loaded only once, so text limits and keystroke filters are
            // attached on the first load only.
            if(descriptor == null)
                load(comp.getTypeComponent().getPropertyDescriptor(property));
            AbstractLocalizedPropertyBean.setLButton(lButton, comp);
            AbstractLocalizedPropertyBean.addLButtonAction(lButton, prop, comp);
            // A property that is disabled on the server leaves the widget enabled but read-only.
            if(m_textControl.getTextWidget().isEnabled() && !prop.isEnabled())
            {
                m_textControl.getTextWidget().setEnabled(true);
                m_textControl.getTextWidget().setEditable(false);
            }
            if(Debug.isOn("stylesheet,form,property,properties"))
                Debug.println((new StringBuilder("LocalizedTextfieldPropertyBean:load propName=")).append(property).append(" propValue=").append(prop.toString()).toString());

            // A null verdict shows an empty field instead of the property's string form.
            if (prop.getNullVerdict())
            {
                m_textControl.getTextWidget().setText("");
            }
            else
            {
                m_textControl.getTextWidget().setText(prop.toString());
            }
        }
        // Cleared after the text is set, so a freshly loaded value counts as unmodified.
        setDirty(false);

    }

    @Override
    public void setProperty(String propName)
    {
        // Keeps the inner bean's property name in step with this one.
        super.setProperty(propName);
        if(textfieldProperty != null)
            textfieldProperty.setProperty(propName);
    }

    @Override
    public void load(TCPropertyDescriptor descriptor) throws Exception
    {
        this.descriptor = descriptor;
        // Editable only when both the descriptor is enabled and this bean is modifiable.
        m_textControl.getTextWidget().setEditable(descriptor.isEnabled() && modifiable);
        if(descriptor.isRequired())
            setMandatory(true);
        if(!descriptor.isDisplayable())
            setVisible(false);
        int iType = descriptor.getType();
        int maxLen = this.descriptor.getMaxStringLength();
        // A non-positive maximum falls back to the session's default name size, so a descriptor
        // with 0 still gets a limit.
        if(maxLen <= 0)
            maxLen = TCConstants.getDefaultMaxNameSize(descriptor.getTypeComponent().getSession());
        String serverCharSet = TCSession.getServerEncodingName(descriptor.getTypeComponent().getSession());
        if(Debug.isOn("stylesheet,form,property,properties"))
            Debug.println((new StringBuilder("LocalizedTextfieldPropertyBean:load propName=")).append(property).append(" type=").append(iType).append(" maxLen=").append(maxLen).toString());
        // Codes 8 and 12 get a character limit and a length check against the server encoding.
        // Code 1 is limited to one character. Codes 3, 4, 5 and 7 get numeric filters, and the
        // rest get no constraint.
        switch(iType)
        {
        case 8:
        case 12:
            m_textControl.getTextWidget().setTextLimit(maxLen);
            m_textControl.verifyStringLength(serverCharSet, maxLen);
            break;

        case 1:
            m_textControl.getTextWidget().setTextLimit(1);
            break;

        case 4:
            verifyDataType(4);
            break;

        case 5:
            verifyDataType(5);
            break;

        case 3:
            verifyDataType(3);
            break;
        case 2:
        case 6:
        case 9:
        case 10:
        case 11:
        default:
            break;

        case 7:
            verifyDataType(7);
            break;
        }
    }

    // Rejects keystrokes that would leave text not parseable as the numeric property type
    private void verifyDataType(int dataType)
    {
        // Filters are attached only if the widget is enabled when the descriptor loads; a disabled
        // field receives none.
        if(!m_textControl.getTextWidget().isEnabled())
            return;
        if(dataType == 7)
        {
            // Event type 25 is SWT.Verify; clearing e.doit drops the pending edit. Code 7 requires
            // a value that fits in a short.
            m_textControl.getTextWidget().addListener(25, new Listener() {

                @Override
                public void handleEvent(Event e)
                {
                    int key = e.keyCode;
                    // The whole candidate value, whitespace included, must be a number.
                    // Key code 8 is backspace.
                    input = (new StringBuffer(m_textControl.getTextWidget().getText())).replace(e.start, e.end, e.text).toString();
                    if(key == 8)
                        input = (new StringBuffer(m_textControl.getTextWidget().getText())).replace(e.start, e.end, "").toString();
                    Scanner scanner = null;
                    try
                    {
                        scanner = new Scanner(input);
                        // The delimiter \z makes the whole input one token, so "12x" fails.
                        // "40000" also fails here because it exceeds the short range.
                        scanner.useDelimiter("\\z");
                        // An empty result is allowed, so the user can clear the field.
                        if(scanner.hasNextShort() || input.isEmpty())
                            return;
                        e.doit = false;
                    }
                    finally
                    {
                        // Closed in finally, so the scanner is released whether the edit is
                        // accepted or rejected.
                        if(scanner != null)
                            scanner.close();
                    }
                }
            });
        } else
        if(dataType == 5)
        {
            // Code 5 requires a value that fits in an int; for example "2147483648" is rejected.
            m_textControl.getTextWidget().addListener(25, new Listener() {

                @Override
                public void handleEvent(Event e)
                {
                    int key = e.keyCode;
                    input = (new StringBuffer(m_textControl.getTextWidget().getText())).replace(e.start, e.end, e.text).toString();
                    if(key == 8)
                        input = (new StringBuffer(m_textControl.getTextWidget().getText())).replace(e.start, e.end, "").toString();
                    Scanner scanner = null;
                    try
                    {
                        scanner = new Scanner(input);
                        scanner.useDelimiter("\\z");
                        if(scanner.hasNextInt() || input.isEmpty())
                            return;
                        e.doit = false;
                    }
                    finally
                    {
                        if(scanner != null)
                            scanner.close();
                    }
                }
            });
        } else
        if(dataType == 3)
        {
            // Code 3 requires text that parses as a double.
            m_textControl.getTextWidget().addListener(25, new Listener() {

                @Override
                public void handleEvent(Event e)
                {
                    int key = e.keyCode;
                    input = (new StringBuffer(m_textControl.getTextWidget().getText())).replace(e.start, e.end, e.text).toString();
                    if(key == 8)
                        input = (new StringBuffer(m_textControl.getTextWidget().getText())).replace(e.start, e.end, "").toString();
                    Scanner scanner = null;
                    try
                    {
                        scanner = new Scanner(input);
                        scanner.useDelimiter("\\z");
                        // English locale fixes '.' as the decimal separator, so "3.5" parses
                        // whatever the default locale is.
                        scanner.useLocale(Locale.ENGLISH);
                        if(scanner.hasNextDouble() || input.isEmpty())
                            return;
                        e.doit = false;
                    }
                    finally
                    {
                        if(scanner != null)
                            scanner.close();
                    }
                }
            });
        } else
        if(dataType == 4)
        {
            // Code 4 requires text that parses as a float, using the same English-locale parsing
            // as code 3.
            m_textControl.getTextWidget().addListener(25, new Listener() {

                @Override
                public void handleEvent(Event e)
                {
                    int key = e.keyCode;
                    input = (new StringBuffer(m_textControl.getTextWidget().getText())).replace(e.start, e.end, e.text).toString();
                    if(key == 8)
                        input = (new StringBuffer(m_textControl.getTextWidget().getText())).replace(e.start, e.end, "").toString();
                    Scanner scanner = null;
                    try
                    {
                        scanner = new Scanner(input);
                        scanner.useDelimiter("\\z");
                        scanner.useLocale(Locale.ENGLISH);
                        if(scanner.hasNextFloat() || input.isEmpty())
                            return;
                        e.doit = false;
                    }
                    finally
                    {
                        if(scanner != null)
                            scanner.close();
                    }
                }
            });
        }
    }

    @Override
    public void setModifiable(boolean modifiable)
    {
        // Sets editability from this flag alone, without consulting the descriptor.
        super.modifiable = modifiable;
        m_textControl.getTextWidget().setEditable(super.modifiable);
    }

    @Override
    public void setUIFValue(Object text)
    {
        // Null clears the field rather than showing "null".
        if(text != null)
            m_textControl.getTextWidget().setText(text.toString());
        else
            m_textControl.getTextWidget().setText("");
    }

    public void setSize(int horizontalChars, int verticalChars)
    {
        // Uses 7 pixels per character and 10 per line; for example, 20 by 1 gives a 140 by 10
        // hint.
        int widthHint = horizontalChars * 7;
        int heightHint = verticalChars * 10;
        GridData glData = new GridData();
        // 4 is SWT.FILL and 0x1000000 is SWT.CENTER.
        glData.horizontalAlignment = 4;
        glData.verticalAlignment = 0x1000000;
        glData.widthHint = widthHint;
        glData.heightHint = heightHint;
        setLayoutData(glData);
    }

    public void setText(String value)
    {
        m_textControl.getTextWidget().setText(value);
    }

    public void setLayoutData(GridData gd)
    {
        m_textControl.getTextWidget().setLayoutData(gd);
    }

    public void setSize(int width)
    {
        // Zero means the default of 32 columns, and each column is 5 pixels; for example, 32
        // becomes a widthHint of 160.
        if(width == 0)
            width = 32;
        width *= 5;
        // The field fills horizontally, is centred vertically and grabs extra space in both
        // directions.
        GridData gdCli = new GridData(4, 0x1000000, true, true);
        gdCli.horizontalAlignment = 4;
        gdCli.verticalAlignment = 0x1000000;
        gdCli.widthHint = width;
        setLayoutData(gdCli);
    }

    @Override
    protected AbstractPropertyBean getPropertyBean()
    {
        // The override skips super.load when the property has no name.
        if(textfieldProperty == null)
            textfieldProperty = new TextfieldPropertyBean(m_textControl) {

                @Override
                public void load(TCProperty prop) throws Exception
                {
                    property = prop.getPropertyName();
                    if(property == null)
                        return;
                    super.load(prop);
                }
            };
        return textfieldProperty;
    }

    private void setPageAttrib(Map pageAttributes)
    {
        // A missing map or key leaves the default of 32 columns.
        String colsStr = pageAttributes == null ? null : (String)pageAttributes.get("column");
        int iCols = 32;
        if(colsStr != null && colsStr.length() > 0)
            try
            {
                iCols = Integer.parseInt(colsStr);
            }
            catch(NumberFormatException e)
            {
                // An unparseable value is logged and the default of 32 is kept; for example "40"
                // gives 200 pixels, while "abc" gives 160.
                logger.error(e.getLocalizedMessage(), e);
            }
        setSize(iCols);
    }
    
    @Override
    public Control getControl()
    {
        // Returns the composite, not the text widget, so layout covers the button too.
        return m_localComposite;
    }
    
    @Override
    public void bindValues(TCProperty prop)
    {
        // Without a view model nothing is bound.
        if (m_dataBeanViewModel == null)
        {
            return;
        }
        
        ISWTObservableValue observeTextObserveWidget = WidgetProperties.text(SWT.Modify).observe(m_textControl.getTextWidget());
        
        IObservableValue dataBeanViewModelObserveValue = BeansObservables.observeValue(m_dataBeanViewModel, "value");

        // Binds the widget text, updated on each Modify event, to the model's "value" property
        // using the inherited update strategies.
        m_ctx.bindValue(observeTextObserveWidget, dataBeanViewModelObserveValue, m_targetToModelStrategy, m_modelToTargetStrategy);
        
        if(prop != null)
        {
            if(prop.getNullVerdict())
            {
                // A null verdict stores the literal string "null" in the model, not an empty
                // value.
                m_dataBeanViewModel.setValue("null");
            }
            else
            {
                m_dataBeanViewModel.setValue(prop.getPropertyValue());
            }
        }        
    }    
}

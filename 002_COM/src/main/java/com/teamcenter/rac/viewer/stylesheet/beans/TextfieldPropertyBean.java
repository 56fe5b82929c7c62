/*
 * Shows one property of a server-side component in an SWT text field and converts the typed text
 * back into that property's typed value. Loading runs in two steps: load(TCProperty) loads the
 * property descriptor once, which sets editability, text limits and numeric input checks, and then
 * it fills in the text and may widen the field. isPropertyModified and getPropertyToSave both
 * compare the widget text with the stored value and leave their answer in the inherited savable
 * flag. The bean registers itself as a property change listener on its TextControl and can also
 * bind the text to a view model through Eclipse data binding.
 */
package com.teamcenter.rac.viewer.stylesheet.beans;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.TCConstants;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.controls.TextControl;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.viewer.Activator;
import com.teamcenter.rac.viewer.stylesheet.StylesheetRenderingService;
import com.teamcenter.rac.viewer.stylesheet.viewer.Messages;
import com.teamcenter.rac.viewer.utils.ControlDecorators;

import java.text.ParseException;
import java.util.Date;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class TextfieldPropertyBean extends AbstractPropertyBean {
    /**
     * Every read and write of the text goes through this control's text widget, so the
     * constructors must assign it before anything touches the widget.
     */
    private TextControl m_textControl;
    private static final Logger logger = Logger.getLogger(TextfieldPropertyBean.class);

    /**
     * Wraps an existing control: the superclass gets its text widget as the managed control, and
     * the bean listens to the control; no sizing or toolkit styling is applied on this path.
     */
    public TextfieldPropertyBean(TextControl textControl) {
        super(textControl.getTextWidget());
        m_textControl = textControl;
        m_textControl.addPropertyChangeListener(TextfieldPropertyBean.this);
    }

    /**
     * Creates a single-line, bordered, flat text control inside parent, sizes it from the page
     * attributes and lets the form toolkit style it with focus tracking on and keyboard tracking
     * off.
     */
    public TextfieldPropertyBean(FormToolkit toolkit, Composite parent, boolean autocompletFlag,
            Map pageAttributes) {
        TextControl textControl = new TextControl(parent, SWT.SINGLE | SWT.BORDER | SWT.FLAT);
        setControl(textControl.getTextWidget());
        // This must be assigned before setPageAttrib runs, because setSize reaches the widget
        // through m_textControl.
        this.m_textControl = textControl;
        setPageAttrib(pageAttributes);
        m_textControl.addPropertyChangeListener(TextfieldPropertyBean.this);
        toolkit.adapt(textControl.getTextWidget(), true, false);
    }

    /**
     * Returns the raw widget text, with no conversion to the property's type.
     */
    @Override
    public Object getEditableValue() {
        return m_textControl.getTextWidget().getText();
    }

    /**
     * Writes the widget text into tcprop as typed data and returns it. It returns null when the
     * property is disabled or the bean is not modifiable. It returns tcprop with savable true once
     * a value or a null marking has been written. It returns tcprop with savable false when the
     * text is unchanged or the type has no case below. Text that cannot be parsed for the
     * property's type throws the user-facing exception built below.
     */
    @Override
    public TCProperty getPropertyToSave(TCProperty tcprop) throws Exception {
        savable = false;
        if (tcprop == null) {
            return tcprop;
        }
        String curValue = m_textControl.getTextWidget().getText();
        // This exception is built before the try so that both catch blocks rethrow the same
        // message, which names the property; the parse error itself is only printed when debugging
        // is on.
        Exception ex = new Exception(getProperty() + " " + Messages.getString("cannotSaveUserInput"));
        try {
            if (tcprop.isEnabled() && modifiable) {
                // The comparison is textual against tcprop.toString(), so text equal to the stored
                // value's string form counts as unchanged and nothing is written.
                if (!curValue.equals(tcprop.toString())) {
                    switch (tcprop.getPropertyType()) {
                        case 3: // double
                            savable = true;
                            // Empty text does not parse to zero; it marks the property null
                            // instead, and the preference check below chooses between the two null
                            // markers.
                            if (curValue.length() > 0) {
                                Double value = Double.valueOf(curValue);
                                tcprop.setDoubleValueData(value.doubleValue());
                                if (Debug.isOn("stylesheet,form,property,properties")) {
                                    Debug.println("TextfieldPropertyBean:save propName=" + property + ",set double = "
                                            + curValue);
                                }
                            } else {
                                // When the preference FORM_text_field_shown_NULL is true,
                                // setPropValueNull is used. Otherwise, or when the preference
                                // lookup fails, setNullVerdict is used. The int, float and short
                                // cases repeat the same choice.
                                if (isSetPropValueNULL(tcprop.getTCComponent().getSession()))
                                    tcprop.setPropValueNull(true);
                                else
                                    tcprop.setNullVerdict(true);
                                if (Debug.isOn("stylesheet,form,property,properties")) {
                                    Debug.println("TextfieldPropertyBean:save propName=" + property + ",set double to null");
                                }
                            }

                            return tcprop;
                        case 5: // int
                            savable = true;
                            if (curValue.length() > 0) {
                                // Text such as "12a" or "3.5" makes Integer.valueOf throw
                                // NumberFormatException, which is caught below and rethrown as the
                                // user-facing exception.
                                Integer value = Integer.valueOf(curValue);
                                tcprop.setIntValueData(value.intValue());
                                if (Debug.isOn("stylesheet,form,property,properties")) {
                                    Debug.println("TextfieldPropertyBean:save propName=" + property + ",set int = "
                                            + curValue);
                                }
                            } else {
                                if (isSetPropValueNULL(tcprop.getTCComponent().getSession()))
                                    tcprop.setPropValueNull(true);
                                else
                                    tcprop.setNullVerdict(true);
                                if (Debug.isOn("stylesheet,form,property,properties")) {
                                    Debug.println("TextfieldPropertyBean:save propName=" + property + ",set int to null");
                                }
                            }
                            return tcprop;
                        case 4: // float
                            savable = true;
                            if (curValue.length() > 0) {
                                // The text is parsed as a double before it is stored through the
                                // float setter, so input like "1e3" is accepted and stored as
                                // 1000.0.
                                double value = Double.valueOf(curValue).doubleValue();
                                tcprop.setFloatValueData(value);
                                if (Debug.isOn("stylesheet,form,property,properties")) {
                                    Debug.println("TextfieldPropertyBean:save propName=" + property + ",set float = "
                                            + curValue);
                                }
                            } else {
                                if (isSetPropValueNULL(tcprop.getTCComponent().getSession()))
                                    tcprop.setPropValueNull(true);
                                else
                                    tcprop.setNullVerdict(true);
                                if (Debug.isOn("stylesheet,form,property,properties")) {
                                    Debug.println("TextfieldPropertyBean:save propName=" + property + ",set float to null");
                                }
                            }
                            return tcprop;
                        case 2: // date
                            savable = true;
                            if (curValue.length() > 0) {
                                // Parsing uses the session's default date format; text that does
                                // not match it raises ParseException, which becomes the
                                // user-facing exception.
                                Date value = tcprop.getTCComponent().getSession().askTCDateFormat().askDefaultDateFormat()
                                        .parse(curValue);
                                tcprop.setDateValueData(value);
                                if (Debug.isOn("stylesheet,form,property,properties")) {
                                    Debug.println("TextfieldPropertyBean:save propName=" + property + ",set date = "
                                            + curValue);
                                }
                            } else {
                                // For dates, and for characters below, empty text always uses
                                // setNullVerdict without consulting the preference.
                                tcprop.setNullVerdict(true);
                                if (Debug.isOn("stylesheet,form,property,properties")) {
                                    Debug.println("TextfieldPropertyBean:save propName=" + property + ",set date to null");
                                }
                            }
                            return tcprop;
                        case 1: // char
                            savable = true;
                            if (curValue.length() > 0) {
                                // Only the first character is kept, so "xyz" would store 'x';
                                // load(TCPropertyDescriptor) limits char fields to one character.
                                char value = curValue.charAt(0);
                                tcprop.setCharValueData(value);
                                if (Debug.isOn("stylesheet,form,property,properties")) {
                                    Debug.println("TextfieldPropertyBean:save propName=" + property + ",set char = "
                                            + value);
                                }
                            } else {
                                tcprop.setNullVerdict(true);
                                if (Debug.isOn("stylesheet,form,property,properties")) {
                                    Debug.println("TextfieldPropertyBean:save propName=" + property + ",set char to null");
                                }
                            }
                            return tcprop;
                        case 12: // note
                            // Note and string values are stored exactly as typed, and that
                            // includes empty text: these two cases never mark the property null.
                            tcprop.setNoteValueData(curValue);
                            savable = true;
                            if (Debug.isOn("stylesheet,form,property,properties")) {
                                Debug.println("TextfieldPropertyBean:save propName=" + property + ",set note = "
                                        + curValue);
                            }
                            return tcprop;
                        case 8: // string
                            tcprop.setStringValueData(curValue);
                            savable = true;
                            if (Debug.isOn("stylesheet,form,property,properties")) {
                                Debug.println("TextfieldPropertyBean:save propName=" + property + ",set string = "
                                        + curValue);
                            }
                            return tcprop;
                        case 7: // short
                            savable = true;
                            if (curValue.length() > 0) {
                                Short value = Short.valueOf(curValue);
                                tcprop.setShortValueData(value);
                                if (Debug.isOn("stylesheet,form,property,properties")) {
                                    Debug.println("TextfieldPropertyBean:save propName=" + property + ",set short = "
                                            + curValue);
                                }
                            } else {
                                if (isSetPropValueNULL(tcprop.getTCComponent().getSession()))
                                    tcprop.setPropValueNull(true);
                                else
                                    tcprop.setNullVerdict(true);
                                if (Debug.isOn("stylesheet,form,property,properties")) {
                                    Debug.println("TextfieldPropertyBean:save propName=" + property + ",set short to null");
                                }
                            }
                            return tcprop;
                        case 6: // logical
                            boolean yesValue = false;
                            // Any text that matches one of the localized yes strings, ignoring
                            // case, is stored as true. Everything else, including empty text, is
                            // stored as false. If the array is missing or empty, the value is
                            // always false.
                            String[] yes = Messages.getStringArray("booleanCharacter.YES");
                            if (yes != null && yes.length > 0) {
                                for (String strVal : yes) {
                                    if (curValue.equalsIgnoreCase(strVal)) {
                                        yesValue = true;
                                        break;
                                    }
                                }
                            }
                            tcprop.setLogicalValueData(yesValue);
                            if (Debug.isOn("stylesheet,form,property,properties")) {
                                Debug.println("TextfieldPropertyBean:save propName=" + property + ",set logical = "
                                        + yesValue);
                            }
                            savable = true;
                            return tcprop;
                        // Types with no case here fall through to the final return with savable
                        // still false.
                        default:
                            break;
                    }
                } else {
                    if (Debug.isOn("stylesheet,form,property,properties")) {
                        Debug.println("TextfieldPropertyBean: save propName=" + property
                                + " value not changed, skip.");
                    }
                }
            } else {
                if (Debug.isOn("stylesheet,form,property,properties")) {
                    Debug.println("TextfieldPropertyBean: save propName=" + property
                            + " not modifiable, skip.");
                }
                return null;
            }
        } catch (NumberFormatException re1) {
            if (Debug.isOn("stylesheet,form,property,properties")) {
                Debug.printStackTrace(re1);
            }
            throw ex;
        } catch (ParseException pe) {
            if (Debug.isOn("stylesheet,form,property,properties")) {
                Debug.printStackTrace(pe);
            }
            throw ex;
        }

        return tcprop;
    }

    /**
     * Reads a logical preference from the session's preference service. Any exception while
     * reading it counts as false.
     */
    private boolean isSetPropValueNULL(TCSession session) {
        try {
            return session.getPreferenceService().getLogicalValue("FORM_text_field_shown_NULL");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Answers whether the widget text differs from the stored value, and stores the answer in
     * savable. The answer is false without comparing when the property is null or disabled, when
     * the bean is not modifiable, or when the widget is already disposed.
     */
    @Override
    public boolean isPropertyModified(TCProperty prop) throws Exception {
        savable = false;
        if (prop == null || !prop.isEnabled() || !modifiable) {
            return savable;
        }

        // After the widget is disposed, getText would fail, so a disposed field reports no change.
        if (m_textControl.getTextWidget().isDisposed()) {
            return savable;
        }
        String current_value = m_textControl.getTextWidget().getText();
        Object prop_original_value;
        // A property marked null is compared as a null original, so empty text can match it even
        // when getPropertyData would return something else.
        if (prop.getNullVerdict()) {
            prop_original_value = null;
        } else {
            prop_original_value = prop.getPropertyData();
        }
        // TCUtilities.comparePropertyValue receives the localized yes strings, so logical
        // properties are compared the same way getPropertyToSave converts them.
        savable = TCUtilities.comparePropertyValue
                (current_value,prop_original_value,prop, Messages.getStringArray("booleanCharacter.YES"));
        if (Debug.isOn("stylesheet,form,property,properties")) {
            if (savable) {
                Debug.println("TextfieldPropertyBean:isPropertyModified propName=" + property
                        + " prop_original_value=" + prop.getPropertyData() + " current_value=" + current_value
                        + "");
            }
        }
        return savable;
    }

    /**
     * Fills the widget from prop and marks the bean clean. A null property name skips everything
     * except the dirty reset. The descriptor is loaded on the first call only, so later calls keep
     * the editability and limits it set.
     */
    @Override
    public void load(TCProperty prop) throws Exception {
        TCComponent tccomp = prop.getTCComponent();
        property = prop.getPropertyName();
        if (property != null) {
            if (descriptor == null) {
                load(tccomp.getTypeComponent().getPropertyDescriptor(property));
            }

            // A disabled property leaves the widget enabled but read-only.
            if (m_textControl.getTextWidget().isEnabled() && !prop.isEnabled()) {
                m_textControl.getTextWidget().setEnabled(true);
                m_textControl.getTextWidget().setEditable(false);
            }
            if (Debug.isOn("stylesheet,form,property,properties")) {
                Debug.println("TextfieldPropertyBean:load propName=" + property + " propValue="
                        + prop.toString());
            }
            // A property marked null is shown as empty text and keeps whatever tooltip it had.
            if (prop.getNullVerdict()) {
                    m_textControl.getTextWidget().setText("");
            } else {
                StylesheetRenderingService ssrService = OSGIUtil.getService(
                        Activator.getDefault(), StylesheetRenderingService.class);
                // Doubles are formatted with Double.toString, and the tooltip wraps the same
                // string. Other types use the property's own string form for both text and
                // tooltip.
                if (descriptor.getType() == 3) { // double
                    String s = Double.toString(prop.getDoubleValue());
                    m_textControl.getTextWidget().setText(s);
                    m_textControl.getTextWidget().setToolTipText(ssrService.getWrappedToolTip(s));
                } else {
                    m_textControl.getTextWidget().setText(prop.toString());
                    m_textControl.getTextWidget().setToolTipText(ssrService.getWrappedToolTip(prop.toString()));
                }
            }

            // Widen a default-sized field to fit its text, up to a maximum column count
            GC gc = new GC(m_textControl.getTextWidget());
            FontMetrics fm = gc.getFontMetrics();
            int charWidth = fm.getAverageCharWidth();
            int nCharsInWidth = m_textControl.getTextWidget().getSize().x / charWidth;
            // Only a field whose pixel width divides to exactly ten average characters is widened.
            // For example, with an average character width of 6 px and a width of 60 px, text of
            // 20 characters gives 120 px, and text of 40 characters is capped at 32 columns,
            // giving 192 px.
            if (nCharsInWidth == 10) {
                int maxCols = 32; // Max number of columns.
                int strLen = m_textControl.getTextWidget().getText().length();
                if (nCharsInWidth < strLen) {
                    int width = strLen < maxCols ? strLen * charWidth : maxCols * charWidth;
                    Point newSize = m_textControl.getTextWidget().getSize();
                    newSize.x = width;
                    m_textControl.getTextWidget().setSize(newSize);
                }
            }
            // The GC holds a native graphics resource, so it is released here once the measurement
            // is done.
            gc.dispose();

        }
        // The text set above would otherwise count as a user edit.
        setDirty(false);
    }

    /**
     * Adds numeric input restriction to the widget for numeric property types. Read-only fields
     * are skipped, which is why load(TCPropertyDescriptor) sets editability before it calls this
     * method.
     */
    private void verifyDataType() {
        if (!m_textControl.getTextWidget().getEditable()) {
            return;
        }
        // verify for int, float, double, short
        if (isForNumericPropertyType()) {
            ControlDecorators.restrictValuesToInteger(m_textControl.getTextWidget(),
                    descriptor.getType(), descriptor.getDisplayName());
        }
    }

  
    /**
     * Applies the descriptor to the widget. It tags the widget with the descriptor name under
     * "RCAF_ID", sets editability, the mandatory and visible flags, and a per-type input limit.
     */
    @Override
    public void load(TCPropertyDescriptor desc) throws Exception {

        descriptor = desc;
        Text textWidget = m_textControl.getTextWidget();
        textWidget.setData("RCAF_ID", desc.getName());

        // Editability must be set before the switch below, because verifyDataType checks it and
        // adds no numeric restriction to read-only fields.
        textWidget.setEditable(desc.isEnabled() && modifiable);

        if (desc.isMandatory()) {
            setMandatory(true);
        }

        if (!desc.isDisplayable()) {
            setVisible(false);
        }

        TCSession session;
        int tcType = desc.getType();
        int maxLen = descriptor.getMaxStringLength();

        if (desc.getTypeComponent() != null) {
            session = desc.getTypeComponent().getSession();
        } else {
            session = (TCSession) AIFUtility.getDefaultSession();
        }

        // A non-positive descriptor length becomes -1 for strings and the session's default name
        // size for other types. In the switch, only the string case uses this value.
        if (maxLen <= 0) {
            maxLen = (tcType == 8 ? -1 : TCConstants.getDefaultMaxNameSize(session));
        }
        if (Debug.isOn("stylesheet,form,property,properties")) {
            Debug.println("TextfieldPropertyBean:load propName=" + property + " type=" + tcType + " maxLen="
                    + maxLen);
        }
        // The server encoding is passed to verifyStringLength, so the string limit is checked
        // against that encoding as well as through setTextLimit.
        String session_encoding = TCSession.getServerEncodingName(session);
        switch (tcType) {
            case 3: // double
            case 5: // int
            case 4: // float
            case 7: // short
                verifyDataType();
                break;
            case 1: // char
                // Characters accept a single typed character, matching getPropertyToSave, which
                // keeps only the first one.
                m_textControl.getTextWidget().setTextLimit(1);
                break;
            case 8: // string
                m_textControl.getTextWidget().setTextLimit(maxLen);
                m_textControl.verifyStringLength(session_encoding, maxLen);
                break;
            default:
                break;
        }
    }

    /**
     * Updates the flag that the save and comparison paths read, and makes the widget editable or
     * read-only to match.
     */
    @Override
    public void setModifiable(boolean flag) {
        modifiable = flag;
        m_textControl.getTextWidget().setEditable(modifiable);
    }

    public TextControl getTextControl() {
        return m_textControl;
    }

    public Text getTextField() {
        return m_textControl.getTextWidget();
    }

    public void setTextField(TextControl textControl) {
        this.m_textControl = textControl;
    }

    public void setLayoutData(GridData layoutdata) {
        m_textControl.getTextWidget().setLayoutData(layoutdata);
    }

    public void setText(String text) {
        m_textControl.getTextWidget().setText(text);
    }

    // Set this textfield's column width from page attributes
    private void setPageAttrib(Map pageAttributes) {
        String columnNumber = "";
        if (pageAttributes != null) {
            columnNumber = (String) pageAttributes.get("column");
        }
        int column = 32;

        if (columnNumber != null && columnNumber.length() > 0) {
            try {
                column = Integer.parseInt(columnNumber);
            } catch (NumberFormatException nfe) {
                logger.error(nfe.getClass().getName(), nfe);
            }
        }
        setSize(column);
    }

    /**
     * Sets the width hint to five pixels per column, with zero replaced by 32. For example, 20
     * columns give a hint of 100 px and the default gives 160 px. The field fills horizontally and
     * is centered vertically.
     */
    public void setSize(int numberOfColumns) {
        int width = numberOfColumns;
        if (width == 0) {
            width = 32; // Width in columns
        }
        int size = width * 5; // char width in pixels
        // Set text column width
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = GridData.CENTER;
        gridData.widthHint = size;
        setLayoutData(gridData);
    }

    /**
     * The listener hears key releases and mouse entry on the text widget only.
     */
    @Override
    public void addListener(Listener listener) {
        Text textWidget = this.getTextField();
        textWidget.addListener(SWT.KeyUp, listener);
        textWidget.addListener(SWT.MouseEnter, listener);
    }

    public void removePropertyChangeListner() {
        m_textControl.removePropertyChangeListener(this);
    }

    /**
     * For numeric types, a value that is exactly "+" or "-" replaces the inherited description
     * with the registry's warning message, for example when only a sign has been typed so far.
     */
    @Override
    public String getDescription() {
        String theDescription = super.getDescription();
        if (isForNumericPropertyType()) {
            String value = getEditableValue().toString();
            if (value.length() == 1 && (value.contains("+") || value.contains("-"))) {
                Registry myreg = Registry.getRegistry(this);
                theDescription = new String(myreg.getString("warning.MSG"));
            }
        }
        return theDescription != null ? theDescription : null;
    }

    @Override
    public Control getControl() {
        return m_textControl.getTextWidget();
    }

    /**
     * A null value clears the field instead of showing the text "null".
     */
    @Override
    public void setUIFValue(Object value) {
        if (value != null) {
            m_textControl.getTextWidget().setText(value.toString());
        } else {
            m_textControl.getTextWidget().setText("");
        }
    }

    /**
     * Binds the widget text, updated on every Modify event, to the view model's "value" property
     * using the inherited strategies. Without a view model nothing is bound. The model is seeded
     * after bindValue, so the value reaches the widget through the binding.
     */
    @Override
    public void bindValues(TCProperty prop) {
        if (m_dataBeanViewModel == null) {
            return;
        }
        ISWTObservableValue targetValue = WidgetProperties.text(SWT.Modify).observe(m_textControl.getTextWidget());
        IObservableValue modelValue = BeansObservables.observeValue(m_dataBeanViewModel, "value");
        m_ctx.bindValue(targetValue, modelValue, m_targetToModelStrategy, m_modelToTargetStrategy);
        if (prop != null) {
            if (prop.getNullVerdict()) {
                // A property marked null seeds the model with the literal string "null", not with
                // a null reference.
                m_dataBeanViewModel.setValue("null");
            } else {
                m_dataBeanViewModel.setValue(prop.getPropertyValue());
            }
        }
    }
}

/*
 * Connects one server property to a styled text widget on a stylesheet form. Loading reads the
 * property and, on the first load only, its descriptor: the descriptor sets editability, length
 * limits and numeric verify listeners, then the value is shown with rendered links, a tooltip and
 * a possibly wider field. isPropertyModified compares the widget text with the stored value, and
 * getPropertyToSave converts the text back into a typed value by the property's type code. Both
 * methods share the base class fields savable, modifiable, property and descriptor. Mouse-up on a
 * link-underlined range fires a browser launch request event.
 */
package com.teamcenter.rac.viewer.stylesheet.beans;

import com.teamcenter.rac.common.TCConstants;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.controls.StyledTextControl;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.viewer.Activator;
import com.teamcenter.rac.viewer.stylesheet.StylesheetRenderingService;
import com.teamcenter.rac.viewer.stylesheet.viewer.Messages;

import java.text.ParseException;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

import org.apache.log4j.Logger;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * savable is reset to false at the start of both isPropertyModified and getPropertyToSave, and
 * stays true only when a value is, or would be, written.
 */
public class StyledTextfieldPropertyBean extends AbstractPropertyBean
{
    /**
     * Wrapper that owns the text widget; most methods fetch the widget through it on every call
     * rather than through a cached field.
     */
    private StyledTextControl m_textControl;
    /**
     * Candidate text of the latest verify event, written by whichever numeric verify listener is
     * active and read only inside that same listener.
     */
    private String m_input;
    /**
     * Widget taken from the wrapper at construction; bindValues observes this reference instead of
     * asking m_textControl.
     */
    private StyledText m_textWidget;

	/**
	 * Used only to log an unparsable column value in setPageAttrib.
	 */
	private static final Logger logger = Logger.getLogger(StyledTextfieldPropertyBean.class);
    
    /**
     * Wraps an existing control: the base class receives its widget, this bean listens for the
     * control's property changes, and a mouse-up listener turns clicks on link ranges into browser
     * launch requests. No page attributes are applied, so the width is left to the caller.
     */
    public StyledTextfieldPropertyBean(StyledTextControl textControl)
    {
        super(textControl.getTextWidget());
        m_input = "";
        m_textControl = textControl;
        m_textWidget = m_textControl.getTextWidget();
        m_textControl.addPropertyChangeListener(this);
        
        m_textControl.getTextWidget().addMouseListener(new MouseAdapter()
        {
            public void mouseUp(MouseEvent e)
            {
                StyleRange style = null;
                try
                {
                    // getOffsetAtLocation throws when the point is not over a character, for
                    // example a click past the end of a line; the catch turns that into no style,
                    // so the click is ignored.
                    int offset = m_textControl.getTextWidget().getOffsetAtLocation(new Point(e.x, e.y));
                    style = m_textControl.getTextWidget().getStyleRangeAtOffset(offset);
                }
                catch(Exception ex)
                {
                    style = null;
                }
                
                if (style != null)
                {
                    // Only ranges drawn with the link underline are acted on, and style.data is
                    // passed as the URL to open, so whatever styles a range as a link must also
                    // put the target in its data.
                    if(style.underlineStyle == SWT.UNDERLINE_LINK)
                    {
                        ClientEventDispatcher.fireEventNow(
                                StyledTextfieldPropertyBean.this,
                                "com/teamcenter/rac/aifrcp/browser/launchRequest",
                                        "com/teamcenter/rac/aifrcp/browser/urlToOpen", style.data);
                    }
                }
            }
        });
    }

    /**
     * Builds its own control inside parent, sizes it from the "column" entry of paramMap,
     * registers for property changes, and lets the form toolkit adapt the widget with focus and
     * keyboard tracking before the link mouse listener is added.
     */
    public StyledTextfieldPropertyBean(FormToolkit toolkit, Composite parent,
            boolean applyHint, Map paramMap)
    {
        m_input = "";
        StyledTextControl text = new StyledTextControl(parent, 8390660);
        this.setControl(text.getTextWidget());
        m_textControl = text;
        m_textWidget = m_textControl.getTextWidget();
        // Must come after m_textControl is assigned, because setSize applies its layout data
        // through that field.
        setPageAttrib(paramMap);
        m_textControl.addPropertyChangeListener(this);

        toolkit.adapt(text.getTextWidget(), true, true);
        addMouseListeners();
    }

    /**
     * Returns the raw widget text; getDescription reads it to detect a lone sign character.
     */
    public Object getEditableValue()
    {
        return m_textControl.getTextWidget().getText();
    }

    /**
     * Writes the widget text into tcprop by its type code and returns it. A null tcprop is
     * returned as null. A disabled property or an unmodifiable bean gives null. Text equal to
     * tcprop.toString() returns tcprop untouched. A type code outside the listed cases leaves
     * savable false but still returns tcprop.
     */
    public TCProperty getPropertyToSave(TCProperty tcprop) throws Exception
    {
        savable = false;
        if (tcprop != null)
        {
            String strProperty = m_textControl.getTextWidget().getText();
            // The wrapped exception is built before the try so both parse-failure handlers rethrow
            // the same message: the property name followed by the localized cannot-save text.
            // Other exceptions, such as one raised by a setter, propagate unchanged.
            String fullMessage = getProperty() + " " + Messages.getString("cannotSaveUserInput");
            Exception ex = new Exception(fullMessage);
            try
            {
                if (tcprop.isEnabled() && modifiable)
                {
                    String propValue = tcprop.toString();
                    // The comparison is on text, so the same value spelled differently, for
                    // instance with a trailing zero, still counts as a change and goes through the
                    // typed setter.
                    if (strProperty.equals(propValue))
                    {
                        if (Debug.isOn("stylesheet,form,property,properties"))
                            Debug.println("StyledTextfieldPropertyBean: save propName=" + this.property + " value not changed, skip.");
                        return tcprop;
                    }
    
                    switch (tcprop.getPropertyType())
                    {
	                    case 1: // char
	                        savable = true;
	                        // Only the first character is stored; the text limit of one set in
	                        // load(descriptor) normally keeps longer input out. Empty text clears
	                        // the value through the null verdict.
	                        if (strProperty.length() > 0)
	                        {
	                            char myChar = strProperty.charAt(0);
	                            tcprop.setCharValueData(myChar);
	                            if (Debug.isOn("stylesheet,form,property,properties")) Debug.println("StyledTextfieldPropertyBean:save propName=" + this.property + ",set char = " + myChar);
	                        }
	                        else
	                        {
	                            tcprop.setNullVerdict(true);
	                            if (Debug.isOn("stylesheet,form,property,properties")) Debug.println("StyledTextfieldPropertyBean:save propName=" + this.property + ",set char to null");
	                        }
	                        break;
	                    case 2: // date
	                        savable = true;
	                        if (strProperty.length() > 0)
	                        {
	                            // Parsed with the session's default date format; text that does
	                            // not match throws ParseException, which is rethrown as the
	                            // cannot-save exception.
	                            tcprop.setDateValueData(tcprop.getTCComponent().getSession().askTCDateFormat().askDefaultDateFormat().parse(strProperty));
	                            if (Debug.isOn("stylesheet,form,property,properties")) Debug.println("StyledTextfieldPropertyBean:save propName=" + this.property + ",set date = " + strProperty);
	                        }
	                        else
	                        {
	                            tcprop.setNullVerdict(true);
	                            if (Debug.isOn("stylesheet,form,property,properties")) Debug.println("StyledTextfieldPropertyBean:save propName=" + this.property + ",set date to null");
	                        }
	                        break;
	                    case 3: // double
	                        savable = true;
	                        if (strProperty.length() > 0)
	                        {
	                            // Double.valueOf also accepts forms such as "1e3"; text it rejects
	                            // raises NumberFormatException and is wrapped.
	                            tcprop.setDoubleValueData(Double.valueOf(strProperty));
	                            if (Debug.isOn("stylesheet,form,property,properties")) Debug.println("StyledTextfieldPropertyBean:save propName=" + this.property + ",set double = " + strProperty);
	                        }
	                        else
	                        {
	                        	// Empty numeric text is cleared in one of two ways, chosen by the
	                        	// FORM_text_field_shown_NULL preference: setPropValueNull when it
	                        	// is true, otherwise the null verdict.
	                        	if (isSetPropValueNULL(tcprop.getTCComponent().getSession()))
	                        	{
	                        		tcprop.setPropValueNull(true);
	                        	}
	                        	else
	                        	{
	                        		tcprop.setNullVerdict(true);
	                        	}
                                if (Debug.isOn("stylesheet,form,property,properties")) Debug.println("StyledTextfieldPropertyBean:save propName=" + this.property + ",set double to null");
	                        }
	                        break;
	                    case 4: // float
	                        savable = true;
	                        if (strProperty.length() > 0)
	                        {
	                            // The float property receives the value parsed as a double.
	                            double dFValue = Double.valueOf(strProperty).doubleValue();
	                            tcprop.setFloatValueData(dFValue);
	                            if (Debug.isOn("stylesheet,form,property,properties")) Debug.println("StyledTextfieldPropertyBean:save propName=" + this.property + ",set float = " + strProperty);
	                        }
	                        else
	                        {
	                        	if (isSetPropValueNULL(tcprop.getTCComponent().getSession()))
	                        	{
	                        		tcprop.setPropValueNull(true);
	                        	}
	                        	else
	                        	{
	                        		tcprop.setNullVerdict(true);
	                        	}
                                if (Debug.isOn("stylesheet,form,property,properties")) Debug.println("StyledTextfieldPropertyBean:save propName=" + this.property + ",set float to null");
	                        }
	                        break;
	                    case 5: // integer
	                        savable = true;
	                        if (strProperty.length() > 0)
	                        {
	                            // Integer.valueOf rejects decimals and out-of-range values, for
	                            // example "3.5" or "3000000000", with NumberFormatException, which
	                            // is then wrapped.
	                            int iValue = Integer.valueOf(strProperty);
	                            tcprop.setIntValueData(iValue);
	                            if (Debug.isOn("stylesheet,form,property,properties")) Debug.println("StyledTextfieldPropertyBean:save propName=" + this.property + ",set int = " + strProperty);
	                        }
	                        else
	                        {
	                        	if (isSetPropValueNULL(tcprop.getTCComponent().getSession()))
	                        	{
	                        		tcprop.setPropValueNull(true);
	                        	}
	                        	else
	                        	{
	                        		tcprop.setNullVerdict(true);
	                        	}
                                if (Debug.isOn("stylesheet,form,property,properties")) Debug.println("StyledTextfieldPropertyBean:save propName=" + this.property + ",set int to null");
	                        }
	                        break;
	                    case 6: // logical
	                        // The value is true only when the text matches one of the localized
	                        // yes strings, ignoring case. Any other text, empty text included,
	                        // saves false, so a logical property is never cleared here.
	                        String strYes[] = Messages.getStringArray("booleanCharacter.YES");
	                        boolean bLogicalValue = false;
	                        if (strYes != null && strYes.length > 0)
	                        {
	                            for (String str : strYes)
	                            {
	                                if (strProperty.equalsIgnoreCase(str))
	                                {
	                                    bLogicalValue = true;
	                                    break;
	                                }
	                            }
	                        }
	                        tcprop.setLogicalValueData(bLogicalValue);
	                        if (Debug.isOn("stylesheet,form,property,properties")) Debug.println("StyledTextfieldPropertyBean:save propName=" + this.property + ",set logical = " + bLogicalValue);
	                        savable = true;
	                        break;
	                    case 7: // short
	                        savable = true;
	                        if (strProperty.length() > 0)
	                        {
	                            // Short.valueOf rejects anything outside -32768 to 32767, so
	                            // "40000" fails here and is wrapped.
	                            short sValue = Short.valueOf(strProperty);
	                            tcprop.setShortValueData(sValue);
	                            if (Debug.isOn("stylesheet,form,property,properties")) Debug.println("StyledTextfieldPropertyBean:save propName=" + this.property + ",set short = " + strProperty);
	                        }
	                        else
	                        {
	                        	if (isSetPropValueNULL(tcprop.getTCComponent().getSession()))
	                        	{
	                        		tcprop.setPropValueNull(true);
	                        	}
	                        	else
	                        	{
	                        		tcprop.setNullVerdict(true);
	                        	}
                                if (Debug.isOn("stylesheet,form,property,properties")) Debug.println("StyledTextfieldPropertyBean:save propName=" + this.property + ",set short to null");
	                        }
	                        break;
	                    case 8: // string
	                        // String and note values are stored exactly as typed, empty text
	                        // included, with no null handling.
	                        tcprop.setStringValueData(strProperty);
	                        savable = true;
	                        if (Debug.isOn("stylesheet,form,property,properties")) Debug.println("StyledTextfieldPropertyBean:save propName=" + this.property + ",set string = " + strProperty);
	                        break;
	                    case 12: // note
	                        tcprop.setNoteValueData(strProperty);
	                        savable = true;
	                        if (Debug.isOn("stylesheet,form,property,properties")) Debug.println("StyledTextfieldPropertyBean:save propName=" + this.property + ",set note = " + strProperty);
	                        break;
                    }
                }
                else
                {
                    if (Debug.isOn("stylesheet,form,property,properties"))
                        Debug.println("StyledTextfieldPropertyBean: save propName=" + this.property + " not modifiable, skip.");
                    // A disabled property or an unmodifiable bean gives null rather than tcprop.
                    return null;
                }
            }
            catch (NumberFormatException nfe)
            {
                if (Debug.isOn("stylesheet,form,property,properties")) Debug.printStackTrace(nfe);
                throw ex;
            }
            catch (ParseException nfe)
            {
                if (Debug.isOn("stylesheet,form,property,properties")) Debug.printStackTrace(nfe);
                throw ex;
            }
        }
        return tcprop;
    }
    
    /**
     * True only when the preference is present and true; a missing preference counts as false.
     */
    private boolean isSetPropValueNULL(TCSession session)
    {
        boolean isSetNULL = false;
        Boolean isShowNULL = session.getPreferenceService().getLogicalValue("FORM_text_field_shown_NULL");
        if (isShowNULL != null && isShowNULL == true)
        {
        	isSetNULL = true;
        }
        
        return isSetNULL;
    }

    /**
     * Sets savable from TCUtilities.comparePropertyValue applied to the widget text and the stored
     * value, using the localized yes strings for logical properties; a null-verdict property is
     * compared as null. A disabled property, an unmodifiable bean or a disposed widget returns
     * false without comparing.
     */
    public boolean isPropertyModified(TCProperty tcprop) throws Exception
    {
        savable = false;
        if (!tcprop.isEnabled() || !modifiable)
        {
            return savable;
        }
        if (m_textControl.getTextWidget().isDisposed())
        {
            return savable;
        }
        String strProperty = m_textControl.getTextWidget().getText();
        Object oValue = null;
        if (tcprop.getNullVerdict())
        {
            oValue = null;
        }
        else
        {
            oValue = tcprop.getPropertyData();
        }
        savable = TCUtilities.comparePropertyValue(strProperty, oValue, tcprop, Messages.getStringArray("booleanCharacter.YES"));
        return savable;
    }

    /**
     * The descriptor is loaded only while this.descriptor is still null, so limits and verify
     * listeners are installed once however often a property is loaded. setDirty(false) runs in
     * every case, even when the property name is null, so loading never marks the bean as edited.
     */
    public void load(TCProperty property) throws Exception
    {
        TCComponent component = property.getTCComponent();
        TCPropertyDescriptor descriptor = null;

        this.property = property.getPropertyName();
        if (this.property != null)
        {
            if (this.descriptor == null)
            {
                descriptor = component.getTypeComponent().getPropertyDescriptor(this.property);
                this.load(descriptor);
            }
            // A disabled property in an enabled widget stays enabled but read-only, so its text
            // remains selectable and its link clicks still reach the mouse listener.
            if (m_textControl.getTextWidget().isEnabled() && !property.isEnabled())
            {
                m_textControl.getTextWidget().setEnabled(true);
                m_textControl.getTextWidget().setEditable(false);
            }
            if (Debug.isOn("stylesheet,form,property,properties")) Debug.println("StyledTextfieldPropertyBean:load propName=" + this.property + " propValue=" + property.toString());
            // A null verdict shows empty text, with no links and no tooltip.
            if (property.getNullVerdict())
            {
                m_textControl.getTextWidget().setText("");
            }
            else
            {
                String proStr = property.toString();
                StyledText text = m_textControl.getTextWidget();
                text.setText(proStr);
                
                Utilities.renderLinksInTextWidget(proStr, null, m_textControl);
                
                StylesheetRenderingService renderingService = OSGIUtil.getService(
                        Activator.getDefault(), StylesheetRenderingService.class);
                
                String tipText = renderingService.getWrappedToolTip(property.toString());
                text.setToolTipText(tipText);
            }
            // let the text field expand to give more room for longer text.
            GC gc = new GC(m_textControl.getTextWidget());
            // The GC is created only to read font metrics, and it is disposed after the width
            // check.
            FontMetrics metrics = gc.getFontMetrics();

            int iAvgCharWidth = metrics.getAverageCharWidth();
            // Width in average characters. For example, with a 7 px average and a 70 px field,
            // iValue is 10, and only this exact value lets the field grow.
            int iValue = m_textControl.getTextWidget().getSize().x / iAvgCharWidth;
            // 10 initSize
            if (iValue == 10)
            {
                int iNewLen = m_textControl.getTextWidget().getText().length();
                // 32 initSize maxSize
                int iSetlen = 32;
                // Growth happens only for text longer than the current 10 characters, and it is
                // capped at 32. With a 7 px average, 20 characters give 140 px and 50 characters
                // give 32 * 7 = 224 px.
                if (iValue < iNewLen)
                {
                    if (iNewLen < iSetlen)
                    {
                        iSetlen = iNewLen;
                    }
                    int iNewWidth = iSetlen * iAvgCharWidth;
                    Point point = m_textControl.getTextWidget().getSize();
                    point.x = iNewWidth;
                    m_textControl.getTextWidget().setSize(point);
                }
            }
            gc.dispose();
        }
        // after load, should set dirty to false.
        setDirty(false);
    }

    /**
     * For numeric property types, a field holding only "+" or "-" replaces the base description
     * with the registry's warning.MSG text, because such text cannot be parsed on save. Any other
     * content keeps the base description.
     */
    @Override
    public String getDescription()
    {
        String dirtyMgr = super.getDescription();
        if (isForNumericPropertyType())
        {
            Object value = getEditableValue();
            String sign = value.toString();
            if (sign.length() == 1 && (sign.contains("+") || sign.contains("-")))
            {
                Registry registry = Registry.getRegistry(this);
                dirtyMgr = new String(registry.getString("warning.MSG"));
            }
        }
        return dirtyMgr == null ? null : dirtyMgr;
    }

    @Override
    public Control getControl()
    {
        return m_textControl.getTextWidget();
    }

    /**
     * Does nothing without a view model. Otherwise it binds the widget text, updated on each
     * Modify event, to the model's "value" bean property using the base class's strategies. It
     * then pushes the property value into the model, using the string "null" for a null-verdict
     * property.
     */
    @Override
    public void bindValues(TCProperty property)
    {
        if (m_dataBeanViewModel != null)
        {
            ISWTObservableValue targetValue = WidgetProperties.text(SWT.Modify).observe(m_textWidget);
            IObservableValue modelValue = BeansObservables.observeValue(m_dataBeanViewModel, "value");
            m_ctx.bindValue(targetValue, modelValue, m_targetToModelStrategy, m_modelToTargetStrategy);
            if (property != null)
            {
                if (property.getNullVerdict())
                {
                    m_dataBeanViewModel.setValue("null");
                }
                else
                {
                    m_dataBeanViewModel.setValue(property.getPropertyValue());
                }
            }
        }
    }

    /**
     * Editability is set first because verifyDataType installs numeric verify listeners only on an
     * editable widget; a field that is read-only at this point never gets one. Required
     * descriptors mark the bean mandatory and non-displayable ones hide it; the opposite cases are
     * not reset.
     */
    public void load(TCPropertyDescriptor paramTCPropertyDescriptor) throws Exception
    {
        this.descriptor = paramTCPropertyDescriptor;
        m_textControl.getTextWidget().setEditable(descriptor.isEnabled() && modifiable);
        if (descriptor.isRequired())
        {
            setMandatory(true);
        }
        if (!descriptor.isDisplayable())
        {
            setVisible(false);
        }
        int type = descriptor.getType();
        // A non-positive maximum falls back to the session's default name size; only string
        // properties use this length.
        int length = this.descriptor.getMaxStringLength();
        if (length <= 0)
        {
        	length = TCConstants.getDefaultMaxNameSize(descriptor.getTypeComponent().getSession());
        }
        
        String serverEncodingName = TCSession.getServerEncodingName(descriptor.getTypeComponent().getSession());
        
        if (Debug.isOn("stylesheet,form,property,properties")) Debug.println("StyledTextfieldPropertyBean:load propName=" + property + " type=" + type + " maxLen=" + length);
        // Date, logical, note and any other type code reach default and get no input restriction.
        switch (type)
        {
	        case 1: // char
	            m_textControl.getTextWidget().setTextLimit(1);
	            break;
	        case 3: // double
	            verifyDataType(3);
	            break;
	        case 4: // float
	            verifyDataType(4);
	            break;
	        case 5: // integer
	            verifyDataType(5);
	            break;
	        case 7: // short
	            verifyDataType(7);
	            break;
	        case 8: // string
	            m_textControl.getTextWidget().setTextLimit(length);
	            // Besides the character limit, the server encoding name and the limit are passed
	            // to the control's own string-length check.
	            m_textControl.verifyStringLength(serverEncodingName, length);
	            break;
	        default:
	            break;
        }
    }

    /**
     * Changes only the editable flag; limits and verify listeners installed by load(descriptor)
     * are neither added nor removed.
     */
    public void setModifiable(boolean modifiable)
    {
        this.modifiable = modifiable;
        m_textControl.getTextWidget().setEditable(this.modifiable);
    }

    /**
     * A null value shows as empty text; any other value is shown by its toString.
     */
    public void setUIFValue(Object value)
    {
        if (value != null)
        {
            m_textControl.getTextWidget().setText(value.toString());
        }
        else
        {
            m_textControl.getTextWidget().setText("");
        }
    }

    public StyledText getTextField()
    {
        return m_textControl.getTextWidget();
    }

    /**
     * Only the m_textControl reference changes; listeners already registered on the earlier widget
     * are not moved.
     */
    public void setTextField(StyledTextControl paramStyledText)
    {
        m_textControl = paramStyledText;
    }

    public void setLayoutData(GridData paramGridData)
    {
        m_textControl.getTextWidget().setLayoutData(paramGridData);
    }

    public void setText(String paramString)
    {
        m_textControl.getTextWidget().setText(paramString);
    }
    
    /**
     * Installs the same link handling as the wrapping constructor: a mouse-up on a link-underlined
     * range fires a browser launch request with the range's data as the URL. Clicks off the text
     * or on plain ranges do nothing.
     */
    private void addMouseListeners()
    {
        m_textControl.getTextWidget().addMouseListener(new MouseAdapter()
        {
            public void mouseUp(MouseEvent e)
            {
                StyleRange style = null;
                try
                {
                    int offset = m_textControl.getTextWidget().getOffsetAtLocation(new Point(e.x, e.y));
                    style = m_textControl.getTextWidget().getStyleRangeAtOffset(offset);
                }
                catch(Exception ex)
                {
                    style = null;
                }
                
                if (style != null)
                {
                    if(style.underlineStyle == SWT.UNDERLINE_LINK)
                    {
                        ClientEventDispatcher.fireEventNow(
                                StyledTextfieldPropertyBean.this,
                                "com/teamcenter/rac/aifrcp/browser/launchRequest",
                                        "com/teamcenter/rac/aifrcp/browser/urlToOpen", style.data);
                    }
                }
            }
        });        
    }

    /**
     * For short, integer, double or float type codes, adds a Verify listener that vetoes any edit
     * whose resulting text is neither empty nor a single number of that type. Other codes add
     * nothing, and nothing is added while the widget is read-only.
     */
    private void verifyDataType(final int type)
    {
        if (m_textControl.getTextWidget().getEditable())
        {
            Listener verifyListener = null;
            if (type == 7) // short
            {
                verifyListener = new Listener()
                {
                    public void handleEvent(Event evt)
                    {
                        int keyCode = evt.keyCode;

                        // The candidate text is the current text with the typed or pasted text
                        // replacing the affected range. It is built before SWT applies the change, so the
                        // check runs against the text as it would be after the edit.
                        m_input = new StringBuffer(m_textControl.getTextWidget().getText()).replace(
                                evt.start, evt.end, evt.text).toString();

                        // For a backspace the event text is empty, so deleting start to end gives
                        // the same result as the replace above.
                        if (keyCode == SWT.BS)
                        {
                            m_input = new StringBuffer(m_textControl.getTextWidget().getText()).delete(evt.start, evt.end).toString();
                        }

                        Scanner scan = null;
                        try
                        {
                            scan = new Scanner(m_input);
                            // The end-of-input delimiter makes the whole candidate one token, so
                            // "12 34" or "12a" fails instead of matching only its first number.
                            scan.useDelimiter("\\z");

                            // Empty text is allowed so the field can be cleared. hasNextShort also
                            // refuses out-of-range values such as "40000", and a lone "-".
                            if (!(scan.hasNextShort() || m_input.isEmpty()))
                            {
                                evt.doit = false;
                            }
                        }
                        finally
                        {
                            if (scan != null)
                                scan.close();
                        }
                    }
                };

            }
            else if (type == 5) // integer
            {
                verifyListener = new Listener()
                {
                    public void handleEvent(Event evt)
                    {
                        int keyCode = evt.keyCode;

                        // Same candidate-text check as the short listener, but judged against the
                        // int range.
                        m_input = new StringBuffer(m_textControl.getTextWidget().getText()).replace(
                                evt.start, evt.end, evt.text).toString();

                        if (keyCode == SWT.BS)
                        {
                            m_input = new StringBuffer(m_textControl.getTextWidget().getText()).delete(evt.start, evt.end).toString();
                        }

                        Scanner scan = null;
                        try
                        {
                            scan = new Scanner(m_input);
                            scan.useDelimiter("\\z");

                            // "-" alone or "2147483648" is refused, while "" and "-5" pass.
                            if (!(scan.hasNextInt() || m_input.isEmpty()))
                            {
                                evt.doit = false;
                            }
                        }
                        finally
                        {
                            if (scan != null)
                                scan.close();
                        }
                    }
                };
            }
            else if (type == 3) // double
            {
                verifyListener = new Listener()
                {
                    public void handleEvent(Event evt)
                    {
                        int keyCode = evt.keyCode;

                        // Same candidate-text construction as the integer listener; only the
                        // number test below differs.
                        m_input = new StringBuffer(m_textControl.getTextWidget().getText()).replace(
                                evt.start, evt.end, evt.text).toString();

                        if (keyCode == SWT.BS)
                        {
                            m_input = new StringBuffer(m_textControl.getTextWidget().getText()).delete(evt.start, evt.end).toString();
                        }

                        Scanner scan = null;
                        try
                        {
                            scan = new Scanner(m_input);
                            scan.useDelimiter("\\z");

                            // The English locale fixes the decimal separator to a point whatever
                            // the default locale, matching Double.valueOf on save; "2.5" passes
                            // and "2,5" is refused.
                            scan.useLocale(Locale.ENGLISH);

                            if (!(scan.hasNextDouble() || m_input.isEmpty()))
                            {
                                evt.doit = false;
                            }
                        }
                        finally
                        {
                            if (scan != null)
                                scan.close();
                        }
                    }
                };
            }
            else if (type == 4) // float
            {
                verifyListener = new Listener()
                {
                    public void handleEvent(Event evt)
                    {
                        int keyCode = evt.keyCode;

                        // Same candidate-text construction as the double listener.
                        m_input = new StringBuffer(m_textControl.getTextWidget().getText()).replace(
                                evt.start, evt.end, evt.text).toString();

                        if (keyCode == SWT.BS)
                        {
                            m_input = new StringBuffer(m_textControl.getTextWidget().getText()).delete(evt.start, evt.end).toString();
                        }

                        Scanner scan = null;
                        try
                        {
                            scan = new Scanner(m_input);
                            scan.useDelimiter("\\z");

                            scan.useLocale(Locale.ENGLISH);

                            // Same as the double check, with hasNextFloat deciding.
                            if (!(scan.hasNextFloat() || m_input.isEmpty()))
                            {
                                evt.doit = false;
                            }
                        }
                        finally
                        {
                            if (scan != null)
                                scan.close();
                        }
                    }
                };
            }

            if (verifyListener != null)
            {
                // Verify fires before the text changes, so setting doit to false discards the edit
                // entirely.
                m_textControl.getTextWidget().addListener(SWT.Verify, verifyListener);
            }
        }
    }

	/**
	 * Reads the "column" entry as a column count for the width. A missing map, or a missing or
	 * empty entry, keeps 32. An unparsable entry is logged and also keeps 32.
	 */
	private void setPageAttrib(Map paramsMap)
	{
		String columnStr = paramsMap == null ? null : (String)paramsMap.get("column");
		int columnNum = 32;
		if (columnStr != null && columnStr.length() > 0)
		{
			try
			{
				columnNum = Integer.parseInt(columnStr);
			}
			catch (NumberFormatException e)
			{
				logger.error(e.getClass().getName(), e);
			}
		}

		setSize(columnNum);
	}
	
    /**
     * Sets a grid width hint of five pixels per column, with 0 meaning 32 columns. For example, 20
     * columns give a 100 px hint and 0 gives 160 px. Negative input is passed on unchanged.
     */
    public void setSize(int i)
    {
        if (i == 0)
        {
            i = 32;
        }

        int width = i * 5;
        GridData gd = new GridData();
        gd.horizontalAlignment = 4; // GridData.FILL;
        gd.verticalAlignment = 16777216;// SWT.CENTER;
        gd.widthHint = width;

        setLayoutData(gd);
        
    }

	/**
	 * Forwards the listener to the text widget for key-up and mouse-enter events only.
	 */
	@Override
	public void addListener(Listener listener)
	{
		StyledText styledText = getTextField();
		styledText.addListener(SWT.KeyUp, listener);
		styledText.addListener(SWT.MouseEnter, listener);
	}

}

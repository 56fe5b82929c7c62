/*
 * Builds an SWT composite that holds a multi-line, wrapping, scrollable text control and an "L"
 * button, and uses it to edit a localized property value. The constructor lays out the composite
 * and sizes the text from the page attributes "column" and "row". It then registers the bean as a
 * property-change listener and creates a nested TextAreaPropertyBean that wraps the same
 * TextControl. load(TCProperty) loads the descriptor once, which limits or validates input by
 * property type, then wires the L button and fills the text. getPropertyToSave writes the text
 * back only when the master value changed, and it shares the inherited savable, modifiable,
 * descriptor and property fields with isPropertyModified and the load methods.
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
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class LocalizedTextAreaPropertyBean extends AbstractLocalizedPropertyBean 
{
    /**
     * Candidate text computed by whichever verify listener ran last; every listener added by
     * verifyDataType writes this one field.
     */
    private String input = ""; //$NON-NLS-1$
	private static final Logger logger = Logger.getLogger(LocalizedTextAreaPropertyBean.class);
	/**
	 * Created by getPropertyBean around the same TextControl, so reads through it see the same
	 * widget text as this bean.
	 */
	protected TextAreaPropertyBean textAreaProperty;
	protected TextControl m_textControl;
    private Composite m_localComposite;
    
	public LocalizedTextAreaPropertyBean(FormToolkit toolkit, Composite parent, boolean fMandatory, Map pageAttrHashMap)
	{
	    
	    // Two-column grid: the text control goes in the first column and the L button in the
	    // second, because they are created in that order below.
	    m_localComposite = new Composite(parent, SWT.NONE);
        GridLayout localLayout = new GridLayout();
	
        localLayout.numColumns = 2;
        localLayout.marginHeight = 1;
        localLayout.marginWidth = 0;
        m_localComposite.setLayout(localLayout);
        GridData localGridData = new GridData(GridData.FILL,
                GridData.CENTER, true, false);
        m_localComposite.setLayoutData(localGridData);
		
		int i = SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER;
		m_textControl = new TextControl(m_localComposite, i);
		
        // Must run after the text control exists, since setSize sets layout data on its widget.
        setPageAttrib(pageAttrHashMap);
        m_textControl.addPropertyChangeListener(this);

        lButton = createLButton(m_localComposite);
        toolkit.adapt(m_textControl.getTextWidget(), true, true);
        // Creates the nested bean now; getPropertyToSave calls textAreaProperty directly and would
        // fail if it were still null.
        getPropertyBean();
       
	}
	
	public Object getEditableValue()
	{
		return m_textControl.getTextWidget().getText();
	}

	public TCProperty getPropertyToSave(TCProperty tcproperty) throws Exception
	{
		// Reset on every call, so each early or false outcome leaves savable false.
		savable = false;
		if (tcproperty == null)
			return null;
		int propertyType = tcproperty.getPropertyType();
		// Read through the nested bean, which wraps the same TextControl as m_textControl.
		String text = (String)textAreaProperty.getEditableValue();
		String[] values = new String[1];
		values[0] = text;
		// Only string and note properties are compared; any other type leaves savable false and
		// the method returns null.
		if (propertyType == TCProperty.PROP_string || propertyType == TCProperty.PROP_note)
		{
			savable = LocalizePopupDialog.isMasterValueChanged(tcproperty, values);
		}

		if (savable)
		{
			// Writes the edited text into the passed property and returns that same object for
			// saving.
			tcproperty.setStringValueData(text);
			return tcproperty;
		} else
		{
			return null;
		}
	}

	public boolean isPropertyModified(TCProperty tcproperty) throws Exception
	{
		savable = false;
		// Disabled or non-modifiable properties, or a null argument, report unmodified without any
		// comparison.
		if (tcproperty != null && tcproperty.isEnabled() && modifiable)
		{
			Object propertyData = tcproperty.getPropertyData();
			// A null verdict makes the comparison run against null instead of the stored data.
			if (tcproperty.getNullVerdict())
			{
				propertyData = null;
			} else
			{
				propertyData = tcproperty.getPropertyData();
			}

			// The result is both stored in savable and returned; the localized strings under
			// "booleanCharacter.YES" are passed through to the comparison.
			savable = TCUtilities.comparePropertyValue(m_textControl
					.getTextWidget().getText(), propertyData, tcproperty,
					Messages.getStringArray("booleanCharacter.YES")); //$NON-NLS-1$
			return savable;
		}
		return false;
	}

	public void load(TCProperty tcp) throws Exception
	{
	    // tcp must be non-null, since it is dereferenced before any check.
	    TCComponent tc = tcp.getTCComponent();
	    property = tcp.getPropertyName();
        if (property != null) 
        {
            // The descriptor is loaded only once; every run of load(TCPropertyDescriptor) can add
            // another verify listener, so repeated loads reuse the first one.
            if (descriptor == null) {
                load(tc.getTypeComponent().getPropertyDescriptor(property));
            }
	        setLButton(lButton, tc);
	        addLButtonAction(lButton, tcp, tc);
	    
		    Text control = m_textControl.getTextWidget();
		    // An enabled widget showing a disabled property stays enabled but becomes read-only.
		    if (control.isEnabled() && !tcp.isEnabled())
		    {
			    control.setEnabled(true);
			    control.setEditable(false);
		    }
		    if (Debug.isOn("stylesheet,form,property,properties")) //$NON-NLS-1$
			    Debug.println("TextAreaPropertyBean:load propName=" + property +  //$NON-NLS-1$
				    " propValue=" + tcp.toString() ); //$NON-NLS-1$
		    // A null verdict shows empty text instead of tcp.toString().
		    if (tcp.getNullVerdict())
			    control.setText("");
		    else
			    control.setText(tcp.toString());
        }
		// Runs even when the property name is null, so every load leaves the bean clean.
		setDirty(false);
	}
	
	public void setModifiable(boolean isModifiable)
	{
		// Overrides the editable state set by load(TCPropertyDescriptor), which also required the
		// descriptor to be enabled, so calling this after a load can make a disabled property
		// editable.
		modifiable = isModifiable;
		m_textControl.getTextWidget().setEditable(modifiable);
	}

    /* (non-Javadoc)
     * @see com.teamcenter.rac.viewer.stylesheet.beans.AbstractPropertyBean#setUIFValue(java.lang.Object)
     */
    public void setUIFValue(Object object)
    {
        // Null clears the text rather than showing "null".
        if (object != null)
            m_textControl.getTextWidget().setText(object.toString());
        else
            m_textControl.getTextWidget().setText(""); //$NON-NLS-1$
    }
    
	/**
	 * Get the text field that is contained within this property bean.
	 */
	public Text getTextField() {
		return m_textControl.getTextWidget();
	}
	
	/**
	 * Set the text field that is contained within this property bean.
	 */
	public void setTextField(TextControl textControl) {
		// Only the field is replaced; the composite, the registered listeners and the nested bean
		// still refer to the control created in the constructor.
		m_textControl = textControl;
	}

	public void setSize(int characters, int rows)  {
		int c = characters;
		int r = rows;
		
		// Zero means the default of 5 rows and 32 characters; negative values pass through
		// unchanged.
		if (r == 0) {
			r = 5;
		}
		if (c == 0) {
			c = 32;
		}
		
        // Roughly 7 pixels per character and 10 per row; for example setSize(0, 3) gives c=32 and
        // r=3, so widthHint 224 and heightHint 30.
        int widthHint =c * 7;
        int heightHint = r * 10;
        GridData gd = new GridData();
        gd.horizontalAlignment = SWT.FILL;
        gd.verticalAlignment = GridData.CENTER;
        gd.widthHint = widthHint;
        gd.heightHint = heightHint;
        // The hints go on the text widget, not the surrounding composite.
        setLayoutData(gd);
    }

	/**
	 * Set the text of this property.
	 */
	public void setText(String aValue) {
		m_textControl.getTextWidget().setText(aValue);
	}

    public void setLayoutData(GridData gd) {
        m_textControl.getTextWidget().setLayoutData(gd);
    }
    
	public void setProperty(String propertyName)
	{

		super.setProperty(propertyName);
		// Keeps the nested bean's property name in step with this bean's.
		if (textAreaProperty != null) {
			textAreaProperty.setProperty(propertyName);
		}
	}
	
	public void load(TCPropertyDescriptor propDesc)
	throws Exception {
		
		descriptor = propDesc;
		Text text = m_textControl.getTextWidget();
		// Editable only when the descriptor is enabled and the bean is modifiable.
		text.setEditable(propDesc.isEnabled() && modifiable);
		if (propDesc.isRequired()){
			setMandatory(true);
		}
		
		if (!propDesc.isDisplayable()){
			setVisible(false);
		}
		
		int type = descriptor.getType();
		int maxLen = descriptor.getMaxStringLength();
		// A non-positive maximum falls back to the session's default name size.
		if (maxLen <= 0) {
			maxLen = TCConstants.getDefaultMaxNameSize(propDesc.getTypeComponent().getSession());
		}
		// The server encoding is needed for the byte-length check applied to string properties.
		String encoding = TCSession.getServerEncodingName(propDesc.getTypeComponent().getSession());
		if (Debug.isOn("stylesheet,form,property,properties")) //$NON-NLS-1$
			Debug.println("TextAreaPropertyBean:load propName=" + property +  //$NON-NLS-1$
					" type=" + type + " maxLen=" + maxLen); //$NON-NLS-1$
		
		// Type 1 is limited to one character, types 7, 5, 4 and 3 get a parse check on every edit,
		// and types 8 and 12 are limited both in characters and in encoded length; other types get
		// no restriction.
		switch(type) {
			case 1: // TCPropertyType.CHAR:
				text.setTextLimit(1);
				break;
			case 7:  // TCPropertyType.SHORT:
                verifyDataType(7);
				break;
			case  5: // TCPropertyType.INT:
				verifyDataType(5);
				break;
			case  4: // TCPropertyType.FLOAT:
                verifyDataType(4);
                break;
			case  3: // TCPropertyType.DOUBLE:
				verifyDataType(3);
				break;
			case 12:
			case  8: // TCPropertyType.STRING:
				text.setTextLimit(maxLen);
				m_textControl.verifyStringLength(encoding, maxLen);
				break;
			default:
				break;
		}
	}

    /**
     * Adds an SWT.Verify listener that cancels any edit whose resulting text does not parse as the
     * given type (7 short, 5 int, 3 double, 4 float); other codes add nothing.
     */
    private void verifyDataType(final int programatical) {
        
        Text localText = m_textControl.getTextWidget();
        // A disabled widget gets no listener at all.
        if(localText.isEnabled())
        {
            if(programatical == 7)
            {
                localText.addListener(SWT.Verify, new Listener()
                {
                   public void handleEvent(Event e)
                   {                   
                       final int KeyCode = e.keyCode;
                       final Text text = (Text) e.widget;
                       // The verify check runs on the text as it would be after the edit: the
                       // typed text replaces the affected range. Example: "12" with the
                       // caret at the end plus a typed "a" gives "12a". hasNextShort fails, so
                       // doit is set false and the keystroke is rejected.
                       input = new StringBuffer(text.getText()).replace(e.start, e.end, e.text).toString();
                       // For backspace the range is only deleted and e.text is not inserted.
                       if(KeyCode == 8)
                           input = new StringBuffer(text.getText()).delete(e.start, e.end).toString(); 
                       Scanner sp = null;
                       try
                       {
                           sp = new Scanner(input);
                           // The end-of-input delimiter makes the whole text a single token, so
                           // trailing spaces or inner blanks fail the parse; "12 " is rejected.
                           sp.useDelimiter("\\z");
                           // Empty text is allowed so the field can be cleared; "40000" is out of
                           // short range and is rejected.
                           if(sp.hasNextShort() || input.isEmpty())
                               return;
                           else
                               e.doit = false;
                       }
                       finally
                       {
                           if(sp != null)
                               sp.close();
                       }
                   }
                 });
            } else
            if(programatical == 5)
            {
                localText.addListener(SWT.Verify, new Listener()
                {
                   public void handleEvent(Event e)
                   {   
                       final int KeyCode = e.keyCode;
                       final Text text = (Text) e.widget;
                       // Same check as the short case but for the int range; "2147483648" is
                       // rejected.
                       input = new StringBuffer(text.getText()).replace(e.start, e.end, e.text).toString();
                       if(KeyCode == 8)
                           input = new StringBuffer(text.getText()).delete(e.start, e.end).toString(); 
                       Scanner sp = null;
                       try
                       {
                           sp = new Scanner(input);
                           sp.useDelimiter("\\z");
                           if(sp.hasNextInt() || input.isEmpty())
                               return;
                           else
                               e.doit = false;
                       }
                       finally
                       {
                           if(sp != null)
                               sp.close();
                       }
                   }
                 });
            } else
            if(programatical == 3)
            {
                localText.addListener(SWT.Verify, new Listener()
                {
                   public void handleEvent(Event e)
                   {
                       final int KeyCode = e.keyCode;
                       final Text text = (Text) e.widget;
                       input = new StringBuffer(text.getText()).replace(e.start, e.end, e.text).toString();
                       if(KeyCode == SWT.BS)
                           input = new StringBuffer(text.getText()).delete(e.start, e.end).toString();
                       Scanner sp = null;
                       try
                       {                          
                           sp = new Scanner(input);
                           sp.useDelimiter("\\z");
                           // English locale fixes '.' as the decimal point, so "3.5" is accepted
                           // whatever the default locale is.
                           sp.useLocale(Locale.ENGLISH);
                           // Partial input such as "-" fails hasNextDouble, so it cannot be typed
                           // as a first character.
                           if(sp.hasNextDouble() || input.isEmpty())
                               return;
                           else
                               e.doit = false;
                       }
                       finally
                       {
                           if(sp != null)
                               sp.close();
                       }
                   }
                 });
            } else
            if(programatical == 4)
            {
                localText.addListener(SWT.Verify, new Listener()
                {
                   public void handleEvent(Event e)
                   {
                       final int KeyCode = e.keyCode;
                       final Text text = (Text) e.widget;
                       input = new StringBuffer(text.getText()).replace(e.start, e.end, e.text).toString();
                       if(KeyCode == SWT.BS)
                           input = new StringBuffer(text.getText()).delete(e.start, e.end).toString(); 
                       Scanner sp = null;
                       try
                       {                          
                           sp = new Scanner(input);
                           sp.useDelimiter("\\z");
                           // Same locale rule as the double case, checked against the float range.
                           sp.useLocale(Locale.ENGLISH);
                           if(sp.hasNextFloat() || input.isEmpty())
                               return;
                           else
                               e.doit = false;
                       }
                       finally
                       {
                           if( sp != null)
                               sp.close();
                       }
                   }
                 });
            } 
        }
    }
   
   /**
    * Registers the same listener for event types 2 and 6 on the inner text widget, not on the
    * composite.
    */
   public void addListener(Listener listener)
    {
        Text text = getTextField();
        text.addListener(2, listener);
        text.addListener(6, listener);        
    }
	
    
	/**
	 * Lazy creation; the overridden load records the property name and skips delegation when it is
	 * null.
	 */
	protected AbstractPropertyBean getPropertyBean()
	{
		if(textAreaProperty == null)
			textAreaProperty = new TextAreaPropertyBean(m_textControl)
			{
			
				public void load(TCProperty tcp) throws Exception
				{
					
					property = tcp.getPropertyName();
		            if (property == null) 
		                return;
		            super.load(tcp);
				}
			
			};
		return textAreaProperty;
	}
	
	private void setPageAttrib(Map pageAttrHashMap)
	{
		
		// A null map leaves both values unset, giving the defaults of 32 columns and 5 rows.
		String sCol = pageAttrHashMap != null ? (String)pageAttrHashMap.get("column") : null; //$NON-NLS-1$
		String sRow = pageAttrHashMap != null ? (String)pageAttrHashMap.get("row") : null; //$NON-NLS-1$

		int numColumns = 32;
		int numRows = 5;
		
		if(sCol != null && sCol.length() > 0)
			try
			{
				numColumns = Integer.parseInt(sCol);
			}
			catch(NumberFormatException nfe)
			{
				// A non-numeric value is logged and the default kept; "abc" leaves 32 columns.
				logger.error(nfe.getLocalizedMessage(), nfe);
			}
		
		if(sRow != null && sRow.length() > 0)
			try
			{
				numRows = Integer.parseInt(sRow);
			}
			catch(NumberFormatException nfe)
			{
				logger.error(nfe.getLocalizedMessage(), nfe);
			}	
		
		// Because setSize treats zero as the default, a "column" value of "0" also gives 32.
		this.setSize(numColumns,numRows);
	}
	
	/* (non-Javadoc)
	 * @see com.teamcenter.rac.viewer.stylesheet.beans.AbstractPropertyBean#getControl()
	 */
	public Control getControl() {
	    // Returns the composite so callers lay out the text and the L button together.
	    return m_localComposite;
	}
	
    /* (non-Javadoc)
     * @see com.teamcenter.rac.viewer.stylesheet.beans.AbstractPropertyBean#bindValues()
     */
    public void bindValues(TCProperty tcp) 
    {
        // Binding happens only when a view model is present; otherwise the call does nothing.
        if (m_dataBeanViewModel != null) 
        {
            ISWTObservableValue propertyTextObservable = WidgetProperties.text(SWT.Modify).observe(m_textControl.getTextWidget());
            IObservableValue propertyBeanObservable = BeansObservables.observeValue(m_dataBeanViewModel, "value"); //$NON-NLS-1$
            // Binds the widget text, updated on Modify, to the model's "value" property using the
            // inherited update strategies.
            m_ctx.bindValue(propertyTextObservable, propertyBeanObservable, m_targetToModelStrategy, m_modelToTargetStrategy);
            
            if (tcp != null)
            {
                boolean bNull = tcp.getNullVerdict();
                // A null verdict puts the literal string "null" into the model rather than an
                // empty value.
                if (bNull)
                    m_dataBeanViewModel.setValue("null"); //$NON-NLS-1$
                else
                    m_dataBeanViewModel.setValue(tcp.getPropertyValue());
            }
            
        }
        
    }
}

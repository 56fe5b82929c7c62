package com.teamcenter.rac.viewer.stylesheet.beans;

import com.teamcenter.rac.common.TCConstants;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.controls.StyledTextControl;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.log.Debug;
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
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.forms.widgets.FormToolkit;

//Class to represent the property textarea
public class StyledTextAreaPropertyBean extends AbstractPropertyBean {

	
	private StyledTextControl m_textControl;
	private StyledText m_textWidget;
	
	private String input = ""; //$NON-NLS-1$

	/**
	 * TC logger
	 */
	private static final Logger logger = Logger.getLogger(StyledTextAreaPropertyBean.class);

	
	/**
	 * Used in non PLM XML cases
	 * 
	 * @param textArea
	 * 			The underlying property textarea
	 */
    public StyledTextAreaPropertyBean(StyledTextControl textArea)
    {
        // This constructor uses the fixed default size; the toolkit constructor takes its size
        // from the page attributes.
        super(textArea.getTextWidget());
        m_textControl = textArea; 

        setSize(32, 5);
        m_textControl.addPropertyChangeListener(this);
        
        m_textWidget = m_textControl.getTextWidget();
        addMouseListeners();
    }
    
	/**
	 * Constructor
	 * 
	 * @param theToolkit
	 *            Form Toolkit for drawing borders and setting background color
	 * @param theParent
	 *            The composite over which the text area will be drawn.
	 */
    public StyledTextAreaPropertyBean(FormToolkit theToolkit, Composite theParent, boolean isPropertyEnabled, Map map)
    {
        StyledTextControl textArea = new StyledTextControl(theParent, SWT.MULTI | SWT.WRAP | SWT.BORDER | SWT.V_SCROLL);
        // The control is set before setPageAttrib, because setSize applies layout data to the text
        // widget.
        setControl(textArea.getTextWidget());
        m_textControl = textArea;
        
        m_textWidget = m_textControl.getTextWidget();
        setPageAttrib(map);
        m_textControl.addPropertyChangeListener(this);
        // Adapting with the toolkit gives the widget form borders and background, and also lets it
        // track focus and keyboard.
        theToolkit.adapt(textArea.getTextWidget(), true, true);
        addMouseListeners();
    }
    
	/**
	 * Returns the raw widget text; an empty field gives "", never null.
	 */
	public Object getEditableValue()
	{
		return m_textControl.getTextWidget().getText();
	}


	/**
	 * @param property
	 *            TCProperty object where the value of this field
	 *            is to be persisted
	 * @return Fills in the new property information and returns the property
	 * @throws Exception
	 *            Exception that may be thrown during the operation
	 */
	public TCProperty getPropertyToSave(TCProperty property) throws Exception
	{
		// savable starts false and is set true only in branches that write a value. The null,
		// not-modifiable, unchanged and unknown-type paths leave it false.
		savable = false;
		if (property == null)
			return property;
		
		String value = m_textControl.getTextWidget().getText();
		String message = getProperty() + " " + Messages.getString("cannotSaveUserInput"); //$NON-NLS-1$ //$NON-NLS-2$
		// Built up front so that a NumberFormatException or ParseException from the parsing below
		// is rethrown as this message, not the parser's own.
		Exception ex = new Exception(message);

		//Only save property which is enabled and modifiable
		if (!property.isEnabled() || !modifiable)
		{
			if (Debug.isOn("stylesheet,form,property,properties")) //$NON-NLS-1$
				Debug.println("StyledTextAreaPropertyBean: save propName=" + this.property + " not modifiable, skip."); //$NON-NLS-1$ //$NON-NLS-2$
			// Returns null here, unlike the other early exits, which return the property.
			return null;			
		}
		try
		{
			// Save only when the value differs from the one stored in the property
		    if (value.equals(property.toString()))
		    {
				if (Debug.isOn("stylesheet,form,property,properties")) //$NON-NLS-1$
					Debug.println("StyledTextAreaPropertyBean: save propName=" + this.property + " value not changed, skip."); //$NON-NLS-1$ //$NON-NLS-2$
				return property;
		    }
		    
			switch (property.getPropertyType())
			{
				// Logical values are true only on a case-insensitive match with one of the
				// localized YES strings. Any other text, including empty, saves false.
				case 6:
					String[] Yes = Messages.getStringArray("booleanCharacter.YES"); //$NON-NLS-1$
					boolean boolval = false;
					if(Yes != null && Yes.length > 0)
						for(String yes : Yes)
							if(value.equalsIgnoreCase(yes))
							{
								boolval = true;
								break;
							}
					property.setLogicalValueData(boolval);
 					if (Debug.isOn("stylesheet,form,property,properties")) //$NON-NLS-1$
						Debug.println("StyledTextAreaPropertyBean:save propName=" + this.property + ",set logical = "+boolval); //$NON-NLS-1$ //$NON-NLS-2$
					savable = true;
					return property;
				case 8:
					property.setStringValueData(value);
					savable = true;
					if (Debug.isOn("stylesheet,form,property,properties")) //$NON-NLS-1$
						Debug.println("StyledTextAreaPropertyBean:save propName=" + this.property + ",set string = " + value); //$NON-NLS-1$ //$NON-NLS-2$
					return property;
				case 12:
					property.setNoteValueData(value);
					savable = true;
					if (Debug.isOn("stylesheet,form,property,properties")) //$NON-NLS-1$
						Debug.println("StyledTextAreaPropertyBean:save propName=" + this.property + ",set note = " + value); //$NON-NLS-1$ //$NON-NLS-2$
					return property;
				// Empty text sets the null verdict instead of parsing. Non-numeric text makes
				// Integer.valueOf throw, which ends up as ex.
				case 5:
					savable = true;
				    if (value.length() > 0)
				    {
				        property.setIntValueData(Integer.valueOf(value));
						if (Debug.isOn("stylesheet,form,property,properties")) //$NON-NLS-1$
							Debug.println("StyledTextAreaPropertyBean:save propName=" + this.property + ",set int = " + value); //$NON-NLS-1$ //$NON-NLS-2$
					    return property;
				    }
				    else
					{
						property.setNullVerdict(true);
							if (Debug.isOn("stylesheet,form,property,properties")) //$NON-NLS-1$
							Debug.println("StyledTextAreaPropertyBean:save propName=" + this.property + ",set int to null"); //$NON-NLS-1$ //$NON-NLS-2$
						return property;
				    }
				case 7:
					savable = true;
				    if (value.length() > 0)
				    {
				        property.setShortValueData(Short.valueOf(value));
						if (Debug.isOn("stylesheet,form,property,properties")) //$NON-NLS-1$
							Debug.println("StyledTextAreaPropertyBean:save propName=" + this.property + ",set short = " + value); //$NON-NLS-1$ //$NON-NLS-2$
					    return property;
				    }
				    else
					{
						property.setNullVerdict(true);
							if (Debug.isOn("stylesheet,form,property,properties")) //$NON-NLS-1$
							Debug.println("StyledTextAreaPropertyBean:save propName=" + this.property + ",set short to null"); //$NON-NLS-1$ //$NON-NLS-2$
						return property;
				    }
				case 1:
					savable = true;
				    if (value.length() > 0)
				    {
				        // Only the first character is kept, so "ab" saves 'a'. load(desc) limits
				        // this type to one character.
				        char valueCh = value.charAt(0);
				        property.setCharValueData(valueCh);
						if (Debug.isOn("stylesheet,form,property,properties")) //$NON-NLS-1$
							Debug.println("StyledTextAreaPropertyBean propName=" + this.property + ",set char = " + valueCh); //$NON-NLS-1$ //$NON-NLS-2$
					    return property;
				    }
				    else
					{
						property.setNullVerdict(true);
							if (Debug.isOn("stylesheet,form,property,properties")) //$NON-NLS-1$
							Debug.println("StyledTextAreaPropertyBean:save propName=" + this.property + ",set char to null"); //$NON-NLS-1$ //$NON-NLS-2$
						return property;
				    }
				case 4:
					savable = true;
				    if (value.length() > 0)
				    {
				        // Float properties are parsed with Double and passed on as a double.
				        property.setFloatValueData(Double.valueOf(value).doubleValue());
						if (Debug.isOn("stylesheet,form,property,properties")) //$NON-NLS-1$
							Debug.println("StyledTextAreaPropertyBean:save propName=" + this.property + ",set float = " + value); //$NON-NLS-1$ //$NON-NLS-2$
					    return property;   
				    }
				    else
					{
						property.setNullVerdict(true);
							if (Debug.isOn("stylesheet,form,property,properties")) //$NON-NLS-1$
							Debug.println("StyledTextAreaPropertyBean:save propName=" + this.property + ",set float to null"); //$NON-NLS-1$ //$NON-NLS-2$
						return property;
				    }
				case 3:
					savable = true;
				    if (value.length() > 0)
				    {
				        property.setDoubleValueData(Double.valueOf(value));  
						if (Debug.isOn("stylesheet,form,property,properties")) //$NON-NLS-1$
							Debug.println("StyledTextAreaPropertyBean:save propName=" + this.property + ",set double = " + value); //$NON-NLS-1$ //$NON-NLS-2$
					    return property;
				    }
				    else
					{
						property.setNullVerdict(true);
							if (Debug.isOn("stylesheet,form,property,properties")) //$NON-NLS-1$
							Debug.println("StyledTextAreaPropertyBean:save propName=" + this.property + ",set double to null"); //$NON-NLS-1$ //$NON-NLS-2$
						return property;
				    }
				case 2:
					savable = true;
				    if (value.length() > 0)
				    {
				        TCSession tcs = property.getTCComponent().getSession();
				        
				        // The text must match the session's default date format; otherwise parse
				        // throws ParseException, rethrown as ex.
				        property.setDateValueData(tcs.askTCDateFormat().askDefaultDateFormat().parse(value));
				        
						if (Debug.isOn("stylesheet,form,property,properties")) //$NON-NLS-1$
							Debug.println("StyledTextAreaPropertyBean:save propName=" + this.property + ",set date = " + value); //$NON-NLS-1$ //$NON-NLS-2$
				        return property;   
				    }
				    else
				    {
				        property.setNullVerdict(true); 
						if (Debug.isOn("stylesheet,form,property,properties")) //$NON-NLS-1$
				            Debug.println("StyledTextAreaPropertyBean:save propName=" + this.property + ",set date to null"); //$NON-NLS-1$ //$NON-NLS-2$
				        return property;
				    }
				// Other property types are returned untouched with savable left false.
				default:
					return property;
			}
		}
		catch (NumberFormatException nfe)
		{
		    if (Debug.isOn("stylesheet,form,property,properties")) //$NON-NLS-1$
		        Debug.printStackTrace(nfe);
		        throw ex;
		}
		catch (ParseException pe)
		{
		    if (Debug.isOn("stylesheet,form,property,properties")) //$NON-NLS-1$
		        Debug.printStackTrace(pe);
		        throw ex;
		}
	}
	
	/**
	 * @param property
	 *            TCProperty object which represents this field
	 * @return value of the flag
	 * @throws Exception
	 *             Exception that may be thrown during the operation
	 */
    public boolean isPropertyModified(TCProperty property) throws Exception
    {
    	// Reset first so that every early return reports not modified.
    	savable = false;
        // Only save property which is enabled,
        // and triggers modified event.
	if(property == null || !property.isEnabled() || !modifiable)
	     return savable;
        
        // A disposed widget has no text to read, so it reports not modified.
        if (m_textControl.getTextWidget().isDisposed())
            return savable;
        
        String currentVal = m_textControl.getTextWidget().getText();
        // A property marked null is compared as null, not as its stored data.
        Object oldVal = ( property.getNullVerdict() ? null : property.getPropertyData() );
        
        // Passes the same YES strings that getPropertyToSave uses to read logical values.
        savable = TCUtilities.comparePropertyValue(currentVal, oldVal, property, Messages.getStringArray("booleanCharacter.YES")); //$NON-NLS-1$
        
	return savable;    
    }

	   
	/**
     * Load the value of the given property into this bean.
     * 
     * @param property the property whose value is displayed in this field
     * @exception Exception is thrown if the property cannot be read
     */
	public void load(TCProperty property) throws Exception
	{
	    TCComponent owner = property.getTCComponent();
	  
		// The String field property holds the name, while the parameter of the same name is the
		// TCProperty.
		this.property = property.getPropertyName();
		

		if(this.property != null)
		{
  		    // Set the descriptor and limits
            if (descriptor == null)
                load(owner.getTypeComponent().getPropertyDescriptor(this.property));
            // A disabled property is shown enabled but read-only, so the text can still be
            // selected and mouse clicks still reach the link listener.
            if(m_textControl.getTextWidget().isEnabled() && !property.isEnabled())
            {
                m_textControl.getTextWidget().setEnabled(true);
                m_textControl.getTextWidget().setEditable(false);
            }
            
            // Set the value of the property
            if (Debug.isOn("stylesheet,form,property,properties")) //$NON-NLS-1$
                Debug.println("StyledTextAreaPropertyBean:load propName=" + this.property + " propValue=" + property.toString()); //$NON-NLS-1$ //$NON-NLS-2$
            if (property.getNullVerdict())
                m_textControl.getTextWidget().setText(""); //$NON-NLS-1$
            else
            {
            	String propertyText = property.toString();
            	m_textControl.getTextWidget().setText(propertyText);
            	// Links are rendered after setText because StyledText.setText clears existing
            	// style ranges.
            	Utilities.renderLinksInTextWidget(propertyText, null, m_textControl);
            }

		}

		// A freshly loaded field never counts as dirty.
		setDirty(false);
	}
	
	@Override
	public String getDescription()
	{
		String description = super.getDescription();
		String value = null;
		if (this.isForNumericPropertyType())
		{
			value = getEditableValue().toString();

			// A lone "+" or "-" in a numeric field swaps the description for a warning, since that
			// text is not a number yet.
			if (value.length() == 1)
			{
				if (value.contains("+") || value.contains("-")) //$NON-NLS-1$ //$NON-NLS-2$
				{
					Registry registry = Registry.getRegistry(this);
					description = new String(registry.getString("warning.MSG")); //$NON-NLS-1$
				}
			}
		}

		// Returns the description as is, which may be null.
		return (description != null) ? description : null;
	}

    public Control getControl()
    {
        return m_textControl.getTextWidget();
    }
	
	/**
	 * Binds the text field to the view model value and sets the initial
	 * value of the bean.
	 * 
	 * @param property
	 *            The property whose value will be displayed in the bean
	 */
	public void bindValues(TCProperty property) 
	{
		if(m_dataBeanViewModel != null)
		{
			ISWTObservableValue targetObservable = WidgetProperties.text(SWT.Modify).observe(m_textWidget);
			IObservableValue modelObservable = BeansObservables.observeValue(m_dataBeanViewModel, "value"); //$NON-NLS-1$

			m_ctx.bindValue(targetObservable, modelObservable, m_targetToModelStrategy, m_modelToTargetStrategy);

			// Set the initial value of the bean
			if(property != null)
			{
				// A null property puts the literal text "null" into the view model, not an empty
				// string.
				if(property.getNullVerdict())
					m_dataBeanViewModel.setValue("null"); //$NON-NLS-1$
				else 
					m_dataBeanViewModel.setValue(property.getPropertyValue());
			}
		}
	}
	
	/**
	 * Listeners are added only if the widget is enabled at the moment this runs; types 7, 5, 3 and
	 * 4 map to short, int, double and float checks.
	 */
	private void verifyDataType(final int type)
	{
		if(m_textControl.getTextWidget().isEnabled())
		{
			if(type == 7)
			{
				// Each verify listener rebuilds the text the edit would produce by replacing the
				// affected range with e.text, then rejects the edit unless the whole text is a
				// number of the property's type or the result is empty. For example, short
				// text "3276" plus "8" gives "32768", which is above 32767, so the keystroke is
				// refused.
				m_textControl.getTextWidget().addListener(SWT.Verify, new Listener() {
					
					public void handleEvent(Event e)
					{
						int keyCode = e.keyCode;
						
						StringBuffer mybuff = new StringBuffer(m_textControl.getTextWidget().getText());
						// input is one field shared by all verify listeners and holds the last
						// candidate text.
						input = mybuff.replace(e.start, e.end, e.text).toString();

						// On backspace e.text is empty, so the candidate is the current text with
						// the deleted range removed.
						if(keyCode == SWT.BS)
						{
							input = new StringBuffer(m_textControl.getTextWidget().getText()).delete(e.start, e.end).toString();
						}
						
						Scanner scanner = null;
						
						try
						{
							scanner = new Scanner(input);
							scanner.useDelimiter("\\z");
							if (scanner.hasNextShort() || input.isEmpty())
								return;
							else
								e.doit = false;
						}
						finally
						{
							if(scanner!=null)
								scanner.close();							
						}
					}
				});
			}
			else if(type == 5)
			{
				m_textControl.getTextWidget().addListener(SWT.Verify, new Listener() {
					
					public void handleEvent(Event e)
					{
						int keyCode = e.keyCode;
						
						StringBuffer mybuff = new StringBuffer(m_textControl.getTextWidget().getText());
						input = mybuff.replace(e.start, e.end, e.text).toString();

						if(keyCode == SWT.BS)
						{
							input = new StringBuffer(m_textControl.getTextWidget().getText()).delete(e.start, e.end).toString();
						}
						
						Scanner scanner = null;
						
						try
						{
							scanner = new Scanner(input);
							scanner.useDelimiter("\\z");
							if (scanner.hasNextInt() || input.isEmpty())
								return;
							else
								e.doit = false;
						}
						finally
						{
							if(scanner!=null)
								scanner.close();							
						}
					}
				});
			}
			else if(type == 3)
			{
				m_textControl.getTextWidget().addListener(SWT.Verify, new Listener() {
					
					public void handleEvent(Event e)
					{
						int keyCode = e.keyCode;
						
						StringBuffer mybuff = new StringBuffer(m_textControl.getTextWidget().getText());
						input = mybuff.replace(e.start, e.end, e.text).toString();

						if(keyCode == SWT.BS)
						{
							input = new StringBuffer(m_textControl.getTextWidget().getText()).delete(e.start, e.end).toString();
						}
						
						Scanner scanner = null;
						
						try
						{
							scanner = new Scanner(input);
							scanner.useDelimiter("\\z");
							// The English locale makes '.' the decimal point for this check
							// whatever the default locale is.
							scanner.useLocale(Locale.ENGLISH);
							if (scanner.hasNextDouble() || input.isEmpty())
								return;
							else
								e.doit = false;
						}
						finally
						{
							if(scanner!=null)
								scanner.close();							
						}
					}
				});
			}
			else if(type == 4)
			{
				m_textControl.getTextWidget().addListener(SWT.Verify, new Listener() {
					
					public void handleEvent(Event e)
					{
						int keyCode = e.keyCode;
						
						StringBuffer mybuff = new StringBuffer(m_textControl.getTextWidget().getText());
						input = mybuff.replace(e.start, e.end, e.text).toString();

						if(keyCode == SWT.BS)
						{
							input = new StringBuffer(m_textControl.getTextWidget().getText()).delete(e.start, e.end).toString();
						}
						
						Scanner scanner = null;
						
						try
						{
							scanner = new Scanner(input);
							scanner.useDelimiter("\\z");
							scanner.useLocale(Locale.ENGLISH);
							if (scanner.hasNextFloat() || input.isEmpty())
								return;
							else
								e.doit = false;
						}
						finally
						{
							if(scanner!=null)
								scanner.close();							
						}
					}
				});
			}
		}
	}
	
	/**
	 * Internal implementation of load method.
	 * 
	 * @param desc
	 *            Property descriptor.
	 * @throws Exception
	 *             e
	 */
	public void load(TCPropertyDescriptor desc) throws Exception
	{
	    descriptor = desc;
        
		// Set proper settings from the descriptor into the Field.
	    m_textControl.getTextWidget().setEditable(descriptor.isEnabled() && modifiable);
	
		if (descriptor.isRequired())
			this.setMandatory(true);
		if (descriptor.isDisplayable() == false)
			this.setVisible(false); // Invisible fields don't occupy any real estate
	
		int prType = descriptor.getType();
		int size = this.descriptor.getMaxStringLength();
		// A non-positive maximum length falls back to the session's default name size.
		if (size <= 0)
			size = TCConstants.getDefaultMaxNameSize(desc.getTypeComponent().getSession());
		
		String encoding = TCSession.getServerEncodingName(desc.getTypeComponent().getSession());
	
		if (Debug.isOn("stylesheet,form,property,properties")) //$NON-NLS-1$
			Debug.println("StyledTextAreaPropertyBean:load propName=" + property + " type=" + prType + " maxLen=" + size); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		
		switch (prType)
		{
			case 1:
				m_textControl.getTextWidget().setTextLimit(1);
					break;
				case 12:
				case 8:
					m_textControl.getTextWidget().setTextLimit(size);
					// Besides the character limit, the length is also checked against the server
					// encoding.
					m_textControl.verifyStringLength(encoding, size);
					break;
				case 7:
					verifyDataType(7);
					break;
				case 5:
					verifyDataType(5);
					break;
				case 3:
					verifyDataType(3);
					break;
				case 4:
					verifyDataType(4);
					break;
				default:
					break;
			}
		}

    /**
     * Determines if this is an editable field. Used for parts that are
     * created without being associated with property.
     * 
     * @param editable true or false
     */
	public void setModifiable(boolean editable)
	{
	    // Also governs getPropertyToSave, which skips saving when modifiable is false.
	    modifiable = editable; 
	    m_textControl.getTextWidget().setEditable (modifiable);
	}
	
	   
    public void setUIFValue(Object value)
    {
    	if (value != null)
    		m_textControl.getTextWidget().setText(value.toString());
    	else
    		m_textControl.getTextWidget().setText(""); //$NON-NLS-1$
    } 
    
	/**
	 * Returns the text field that is used for this property field.
	 * 
	 * @return text field widget
	 */
    public StyledText getTextField()
    {
        return m_textControl.getTextWidget();
    }

    /**
     * Only m_textControl is replaced. m_textWidget and the listeners added by the constructor
     * still refer to the earlier widget.
     */
    public void setTextField(StyledTextControl textControl)
    {
        m_textControl = textControl;
    }
    
	/**
	 * Sets the size of the field.
	 * 
	 * @param width
	 *            in characters.
	 * @param height
	 *            in lines.
	 */
    public void setSize(int width, int height)
    {
		// Zero means the default of 32 columns by 5 lines.
		int finalHeight = height;
		int finalWidth = width;
		
		if (finalHeight == 0)
			finalHeight = 5;
		if (finalWidth == 0)
			finalWidth = 32;
		// Approximate pixels: 7 per character and 10 per line, so 32 by 5 gives hints of 224 by
		// 50.
		finalWidth *= 7;
		finalHeight *= 10;

		GridData theLayoutData = new GridData();
		// 4 is SWT.FILL and 16777216 is SWT.CENTER.
		theLayoutData.horizontalAlignment = 4;
		theLayoutData.verticalAlignment = 16777216;
		theLayoutData.widthHint = finalWidth;
		theLayoutData.heightHint = finalHeight;
        
        setLayoutData(theLayoutData);
    }
    
    public void setText(String text)
    {
        m_textControl.getTextWidget().setText(text);
    }
    
    public void setLayoutData(GridData theLayoutData)
    {
        m_textControl.getTextWidget().setLayoutData(theLayoutData);
    }
    
    private void addMouseListeners()
    {
        m_textControl.getTextWidget().addMouseListener(new MouseAdapter(){

			public void mouseUp(MouseEvent event)
			{
				StyleRange style = null;
				
				try
				{
					// handle exceptions that arise when mouse is not over any valid character within text field
					int offset = m_textControl.getTextWidget().getOffsetAtLocation(new Point(event.x, event.y));  
					style = m_textControl.getTextWidget().getStyleRangeAtOffset(offset);
				}
				catch (Exception e) { }
				
				// valid URL encountered
   				if (style != null && style.underlineStyle == SWT.UNDERLINE_LINK) 
   				{
   					// The style range's data carries the URL handed to the browser launch event.
   					ClientEventDispatcher.fireEventNow(StyledTextAreaPropertyBean.this, "com/teamcenter/rac/aifrcp/browser/launchRequest", "com/teamcenter/rac/aifrcp/browser/urlToOpen", style.data); //$NON-NLS-1$ //$NON-NLS-2$
   				}
			}
        });
    }

	/**
	 * {@inheritDoc}
	 */
    public void addListener(Listener listener)
    {
    	// Only KeyUp and MouseEnter events are forwarded to the listener.
    	StyledText textComponent = getTextField();
    	textComponent.addListener(SWT.KeyUp, listener);
    	textComponent.addListener(SWT.MouseEnter, listener);
    }
    
    /**
     * This method sets the attributes for this Pane.
     * 
     * @param pageAttrib
     *            Mapping of attributes and it's values.
     */
	private void setPageAttrib(Map pageAttrib)
	{
		// A missing map or a missing or empty entry keeps the defaults of 32 columns and 5 rows. A
		// non-numeric entry is logged and also keeps the default, so "abc" gives 32.
		String colStr = (pageAttrib == null) ? null : (String) pageAttrib.get("column"); //$NON-NLS-1$
		String rowStr = (pageAttrib == null) ? null : (String) pageAttrib.get("row"); //$NON-NLS-1$

		int col = 32;
		int row = 5;
		if(colStr != null && colStr.length() > 0)
		{
			try
			{
				col = Integer.parseInt(colStr);
			}
			catch (NumberFormatException e)
			{
				logger.error(e.getLocalizedMessage(), e);
			}
		}

		if(rowStr != null && rowStr.length() > 0)
		{
			try
			{
				row = Integer.parseInt(rowStr);
			}
			catch (NumberFormatException e)
			{
				logger.error(e.getLocalizedMessage(), e);
			}
		}
		setSize(col, row);
	}
}

/*
 * Binds a wrapping Swing text area to one named property of a component: the load methods read the
 * property's descriptor and value, then set editability, the required marker, visibility and a
 * per-type input filter on the document, and remember the loaded typed data in originalValue. On
 * the way back, getPropertyToSave parses the text by property type, compares it with originalValue
 * and writes typed data into the property only when it differs, recording the outcome in the
 * shared savable flag. save, saveProperty and isPropertyModified all decide from that flag, so
 * load(TCProperty) must run first, or every non-empty entry looks like a change.
 */
package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.common.TCConstants;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.iTextArea;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.text.ParseException;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.text.Document;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class PropertyTextArea extends iTextArea
        implements InterfacePropertyComponent, InterfaceBufferedPropertyComponent
{
    /**
     * Class-wide log4j logger; the static block below can raise it to DEBUG, and every debug trace
     * in load and save goes through it.
     */
    private static final Logger logger = Logger.getLogger(PropertyTextArea.class);

    /**
     * Name of the bound property; set through setProperty, but load(TCProperty) overwrites it with
     * the loaded property's own name, and a null name makes the component-based load, save and
     * modified checks do nothing.
     */
    protected String property;
    /**
     * Drives the required marker drawn in paint; load only ever turns it on, so clearing it needs
     * setMandatory(false).
     */
    protected boolean mandatory;
    /**
     * Caller's read-only switch; load combines it with the descriptor's enabled flag, and while it
     * is false getPropertyToSave and isPropertyModified report no change at all.
     */
    protected boolean modifiable;
    /**
     * Cached by the first load; load(TCProperty) fetches a descriptor only while this is null, so
     * later loads of other properties keep the first one.
     */
    protected TCPropertyDescriptor descriptor;
    /**
     * Result of the last change check: getPropertyToSave(TCProperty) and
     * isPropertyModified(TCProperty) reset it to false on entry, and save and saveProperty read it
     * right after calling them.
     */
    private boolean savable;
    /**
     * Typed data as loaded, or null when the property held no value; null means any non-empty
     * entry counts as a change and empty text counts as unchanged.
     */
    private Object originalValue;
    /**
     * Static, so all instances share these read-only colours; each constructor reassigns both from
     * its own registry.
     */
    private static Color bkgrdColor;
    private static Color foregrdColor;

	static
	{
		// Raises this logger to DEBUG only when it is not already enabled and one of the listed
		// debug topics is switched on.
		if (!logger.isDebugEnabled() && Debug.isOn("stylesheet,form,property,properties"))
        {
            logger.setLevel(Level.DEBUG);
        }
    }

    public PropertyTextArea()
    {
        // Three rows by thirty columns; words wrap at the width instead of scrolling sideways.
        super(3, 30);
        mandatory = false;
        modifiable = true;
        setBorder(BorderFactory.createLineBorder(Color.gray));
        // Transparent until paint finds the field read-only and paints the registry background.
        setOpaque(false);
        property = "";
        // A FilterDocument is installed up front so load can configure it in place instead of
        // swapping documents.
        setDocument(new FilterDocument());
        setLineWrap(true);
        setWrapStyleWord(true);
        
        // Read-only colours come from the registry found for this component; either may be null,
        // which paint handles.
        Registry registry = Registry.getRegistry(this);
        bkgrdColor = AbstractRendering.getReadOnlyBackgroundColor(registry);
        foregrdColor = AbstractRendering.getReadOnlyForegroundColor(registry);
    }

    /**
     * Paints the text first, then the required marker on top; read-only styling is applied here,
     * so it tracks editable changes made later by load or setModifiable and takes effect from the
     * next repaint.
     */
    public void paint(Graphics g)
    {
        super.paint(g);

        if(mandatory)
        {
            Painter.paintIsRequired(this, g);
        }
        
        if(!this.isEditable() && isEnabled())
        {
        	
            if(bkgrdColor != null)
            {
            	// Must become opaque, or the background colour set next would never be filled in.
            	setOpaque(true);
            	setBackground(bkgrdColor);
            }
            if(foregrdColor != null)
            {            
            	setForeground(foregrdColor);
            }
            else
            {
            	// With no registry foreground, the system inactive-text colour marks read-only
            	// text.
            	setForeground(SystemColor.textInactiveText);
            }
        }
        else if(getForeground() == SystemColor.textInactiveText)
        {
        	setForeground(SystemColor.textText);
        }

    }

    public boolean isMandatory()
    {
        return mandatory;
    }

    /**
     * Same flag as isMandatory, under a getter-style name.
     */
    public boolean getMandatory()
    {
        return mandatory;
    }

    public void setMandatory(boolean mandatory)
    {
        this.mandatory = mandatory;
    }

    /**
     * Raw text with no parsing; typed conversion happens only in getPropertyToSave.
     */
    public String getValue()
    {
        return getText();
    }

    public void setProperty(String property)
    {
        this.property = property;
    }

    public String getProperty()
    {
        return property;
    }

    /**
     * Takes effect on editability at once; a later load(TCPropertyDescriptor) ANDs this flag with
     * the descriptor's enabled state.
     */
    public void setModifiable(boolean mod)
    {
        modifiable = mod;
        this.setEditable(modifiable);
    }

    public boolean getModifiable()
    {
        return modifiable;
    }

    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
    }

    public Object getEditableValue()
    {
        return getText();
    }

    /**
     * Shows a value without touching originalValue, so a later save treats what is shown as user
     * input; null shows empty text.
     */
    public void setUIFValue(Object object)
    {
        if(object != null)
        {
            setText(object.toString());
        } else
        {
            setText("");
        }
    }

    /**
     * Needs the property name set beforehand, because the descriptor is looked up by it; a null
     * type is ignored.
     */
    public void load(TCComponentType type)
        throws Exception
    {
        if(type != null)
        {
            load(type.getPropertyDescriptor(property));
        }
    }

    /**
     * The descriptor must be non-null because it is dereferenced at once; editable only when both
     * the descriptor and modifiable allow it, and a hidden descriptor hides the whole area.
     */
    public void load(TCPropertyDescriptor tcPropertydescriptor)
        throws Exception
    {
        descriptor = tcPropertydescriptor;
        setEditable(descriptor.isEnabled() && modifiable);
        if(descriptor.isRequired())
        {
            setMandatory(true);
        }
        if(!descriptor.isDisplayable())
        {
            setVisible(false);
        }
    }

    /**
     * The local variable shadows the field; a name the component cannot resolve is only logged and
     * leaves the area as it was.
     */
    public void load(TCComponent tccomponent)
        throws Exception
    {
        if(property != null)
        {
            TCProperty property = tccomponent.getTCProperty(this.property);
            if(property != null)
            {
                load(property);
            } else
            {
                logger.debug("Unable to get property! comp=" + tccomponent
                	+ " property=" + this.property);
            }
        }
    }

    public void load(TCProperty tcProperty)
        throws Exception
    {
        // The field is replaced by the property's own name, so later save calls address this
        // property.
        property = tcProperty.getPropertyName();
        if(property == null)
            return;
        TCComponent tccomponent = tcProperty.getTCComponent();
        if(descriptor == null)
        {
            load(tccomponent.getTypeComponent().getPropertyDescriptor(property));
        }
        // Returns before any text or originalValue is set, so a hidden property keeps whatever the
        // area held before.
        if(!descriptor.isDisplayable())
        {
            return;
        }
        // Can only switch editing off, never back on; an area that is already disabled is left
        // alone.
        if(isEnabled() && !tcProperty.isEnabled())
        {
            this.setEditable(false);
        }

        int type = tcProperty.getPropertyType();
        int maxLength = descriptor.getMaxStringLength();
        // These three names always use the session's default name size, whatever limit the
        // descriptor gives.
        if(descriptor.getName().equals("object_name") ||
           descriptor.getName().equals("item_id") ||
           descriptor.getName().equals("item_revision_id"))
            maxLength = TCConstants.getDefaultMaxNameSize(tccomponent.getSession());
        // string properties without a limit stay unlimited
        if(maxLength <= 0)
            maxLength = type != 8 ? TCConstants.getDefaultMaxNameSize(tccomponent.getSession()) : -1;
        if(logger.isDebugEnabled())
            logger.debug(new StringBuilder("PropertyTextArea:load propName=")
                            .append(property).append(" propValue=")
                            .append(tcProperty.toString()).append(" type=")
                            .append(type).append(" maxLen=")
                            .append(maxLength).toString());
        FilterDocument document;
        // Reuses the installed document so its filters change in place; only a non-FilterDocument
        // is replaced after configuring, further down.
        Document doc = getDocument();
        if(doc instanceof FilterDocument)
        {
            document = (FilterDocument) doc;
        }
        else
        {
        	document = new FilterDocument();
        }
        document.setEncodeName(TCSession.getServerEncodingName(tccomponent.getSession()));

        switch(type)
        {
        case 1: // char
            {
                // A char property accepts a single character.
                document.setLength(1);
                break;
            }
            
        case 3: // double
        case 4: // float
            {
                // Digits, the point and exponent letters plus a sign are accepted, which does not
                // force a well-formed number; bad text surfaces later as a NumberFormatException
                // in getPropertyToSave.
                document.setAcceptedChars("0123456789.eE");
                document.setNegativeAccepted(true);
                break;
            }
            
        case 5: // int
        case 7: // short
            {
                // Whole numbers only: digits plus an optional sign, with no decimal point.
                document.setAcceptedChars("0123456789");
                document.setNegativeAccepted(true);
                break;
            }
            
        case 12: // note
            {
                // Limited to maxLength as derived above, the session default when the descriptor
                // gave none.
                document.setLength(maxLength);
                break;
            }
            
        case 8: // string
            {
                // maxLength may be -1 here, the value used when a string property has no limit.
                document.setLength(maxLength);
                break;
            }
        }
        if(!(doc instanceof FilterDocument))
        {
            setDocument(document);
        }
        
        // Get the value of the property and set back its original value, if any to the text field
        if (tcProperty.getNullVerdict())
        {
			setText("");
            originalValue = null;
        }
        else
        {
        	String txtFld = getText();
        	if( txtFld == null ) txtFld = "";

        	String strPropValue = tcProperty.toString();
        	
        	// Text is replaced only when it differs from the stored value, so an unchanged field
        	// keeps its content.
        	if( !txtFld.equals(strPropValue) ) 
        	{
        		TCSession session = descriptor.getTypeComponent().getSession();
        		String encodeName = TCSession.getServerEncodingName(session);
        		// When the server encoding is UTF-8, the area switches to a 12-point plain DejaVu
        		// Sans font before showing the value.
        		if (encodeName.equals("UTF-8"))
        		{
        				Font myFont = new Font ("DejaVu Sans", Font.PLAIN, 12);
        				setFont (myFont);
        		}
				setText( strPropValue );
        	
        	}

            // Stores the typed data rather than the text; the change checks compare parsed input
            // against this object with equals.
            originalValue = tcProperty.getPropertyData();
        }

    }

    public void save(TCComponent tccomponent)
        throws Exception
    {
    	// Fills the property's data as a side effect and sets savable; the component is written
    	// only when that flag is true.
    	TCProperty property = getPropertyToSave(tccomponent);
    	if (savable)
		{
    		tccomponent.setTCProperty(property);
		}
    }

    public void save(TCProperty tcProperty)
        throws Exception
    {
    	// getPropertyToSave returns its argument, so property and tcProperty are the same object,
    	// written back through its owning component.
    	TCProperty property = getPropertyToSave(tcProperty);
		if (savable)
        {
			if( property != null)
			{
				TCComponent tccomponent = property.getTCComponent();
				tccomponent.setTCProperty(tcProperty);
			}
        }
    }

    /**
     * Same check as save, but hands the filled property back for the caller to write; null means
     * there is nothing to save.
     */
    @Override
	public TCProperty saveProperty( TCComponent tccomponent ) throws Exception 
	{
    	TCProperty property = getPropertyToSave(tccomponent);
    	if (savable)
		{
    		return property;
		}
    	
    	return null;
	}
    
    @Override
    public TCProperty saveProperty(TCProperty tcProperty) throws Exception
    {
    	TCProperty property = getPropertyToSave(tcProperty);

		if (savable)
        {
    		return property;
        }
    	
    	return null;
    }

    /**
     * Resolves the property by the bound name; a null name leaves savable false and returns null.
     */
    public TCProperty getPropertyToSave(TCComponent tccomponent) throws Exception
    {
        if(property != null)
        {
            TCProperty tcProperty = tccomponent.getTCProperty(property);
            return getPropertyToSave(tcProperty);
        }
        savable = false;
        return null;
    }

    public TCProperty getPropertyToSave(TCProperty tcProperty) throws Exception
    {
    	// Reset first, so every early return and every thrown error leave savable false.
    	savable = false;
    	
        if (tcProperty == null)
        {
        	return null;
        }

        String valueStr = getText();
        boolean isNull = originalValue == null? true: false;
        Registry registry = Registry.getRegistry(this);
        // Error prepared up front, named after the property with registry text and severity 2; any
        // number or date parse failure below is rethrown as this exception.
        String msg = getProperty() + " "+ registry.getString("cannotSaveUserInput");
        TCException tce = new TCException(msg);
        tce.errorSeverities = new int[] { 2 };

        try
        {
            if ( ! (tcProperty.isEnabled() && modifiable)) // a property cannot be saved if: either it is not enabled (IsEditable) or it is not modifiable (ReadOnly)
            {
                if (logger.isDebugEnabled())
                    logger.debug(new StringBuilder("PropertyTextArea: save propName=").append(property).append(" not modifiable, skip.")
                            .toString());
                return null;
            }

            switch (tcProperty.getPropertyType())
            {
            case 1: // char
            {
            	if (valueStr.length() > 0)
            	{
            		char charValue = valueStr.charAt(0);
                    // Only the first character is compared and stored; "xyz" against a stored 'x'
                    // counts as unchanged.
                    if (!isNull && (charValue == originalValue.toString().charAt(0)) )
                    {
                        break;
                    }
                    tcProperty.setCharValueData(charValue);
                    savable = true;
                    if (logger.isDebugEnabled())
                        logger.debug((new StringBuilder(
                                "PropertyTextArea: save propName=")).append(
                                property).append(",set char = ").append(
                                charValue).toString());
            	}
            	else
            	{
                    // Empty text clears a property that had a value; empty text over an absent
                    // value does nothing.
                    if (!isNull)
                    {
                        tcProperty.setNullVerdict(true);
                        savable = true;
                        if (logger.isDebugEnabled())
                        {
                            logger
                                    .debug((new StringBuilder(
                                            "PropertyTextArea:save propName="))
                                            .append(property).append(
                                                    ",set char to null").toString());
                        }
                    }
            	}
                break;
            }
            case 2: // date
            {
            	if (valueStr.length() > 0)
            	{
                    Date date;

                    // Parsed with the session's default date format; text it cannot read raises
                    // ParseException, rethrown as the prepared error.
                    date = 
                    tcProperty.getTCComponent().getSession().askTCDateFormat().askDefaultDateFormat().parse(
                            valueStr);
                    if (!isNull)
                    {
                    	// An unchanged date is skipped only when originalValue is an equal Date.
                    	if (date == null || date.equals(originalValue) )
                    	{
                    		break;
                    	}
                    }
                    tcProperty.setDateValueData(date);
                    savable = true;

                    if (logger.isDebugEnabled())
                        logger.debug((new StringBuilder(
                                "PropertyTextArea:save propName=")).append(
                                property).append(",set date = ").append(valueStr).toString());
            	}
            	else
            	{
                    if (!isNull)
                    {
                        tcProperty.setNullVerdict(true);
                        savable = true;
                        if (logger.isDebugEnabled())
                            logger.debug((new StringBuilder(
                                    "PropertyTextArea:save propName="))
                                    .append(property).append(",set date to null").toString());
                    }            		
            	}
                break;
            }
            case 3: // double
            {
            	if (valueStr.length() > 0)
            	{
                    // Example: "2.50" parses to 2.5, which equals a stored Double 2.5, so nothing
                    // is written.
                    Double doublevalue = Double.valueOf(valueStr);
                    if (!isNull)
                    {
                        if (doublevalue == null ||
                        	doublevalue.equals(originalValue) )
                        {
                            break;
                        }
                    }
                    tcProperty.setDoubleValueData( doublevalue );
                    savable = true;
                    if (logger.isDebugEnabled())
                        logger.debug((new StringBuilder(
                                "PropertyTextArea:save propName=")).append(
                                property).append(",set double = ").append(
                                valueStr).toString());
            	}
            	else
            	{
                    if (!isNull)
                    {
                        tcProperty.setNullVerdict(true);
                        savable = true;
                        if (logger.isDebugEnabled())
                            logger.debug((new StringBuilder(
                                    "PropertyTextArea:save propName="))
                                    .append(property).append(",set double to null").toString());
                    }
            	}
                break;
            }
            case 4: // float
            {
            	if (valueStr.length() > 0)
            	{
                    // The change test uses a Float, but the value is stored through
                    // setFloatValueData as a double parsed from the same text.
                    Float floatvalue = Float.valueOf(valueStr);
                    if (!isNull)
                    {
                        if (floatvalue == null ||
                            floatvalue.equals(originalValue) )
                        {
                            break;
                        }
                    }
                    double d = Double.valueOf(valueStr).doubleValue();
                    tcProperty.setFloatValueData( d );
                    savable = true;
                    if (logger.isDebugEnabled())
                    {
                        logger.debug((new StringBuilder(
                                "PropertyTextArea:save propName=")).append(
                                property).append(",set float = ").append(valueStr).toString());
                    }
            	}
            	else
            	{
                    if (!isNull)
                    {
                        tcProperty.setNullVerdict(true);
                        savable = true;
                        if (logger.isDebugEnabled())
                        {
                            logger.debug((new StringBuilder(
                                    "PropertyTextArea:save propName="))
                                    .append(property).append(",set float to null").toString());
                        }
                    }
            	}
                break;
            }
            case 5: // int
            {
            	if (valueStr.length() > 0)
            	{
            		// "007" parses to 7 and equals a stored 7; text outside the int range, such as
            		// "3000000000", throws NumberFormatException, rethrown as the prepared error.
            		Integer integerValue = Integer.valueOf(valueStr);
            		if (!isNull)
                    {
                        if (integerValue == null ||
                        	integerValue.equals(originalValue) )
                        {
                            break;
                        }
                    }
                    tcProperty.setIntValueData(integerValue);
                    savable = true;
                    if (logger.isDebugEnabled())
                        logger.debug((new StringBuilder(
                                "PropertyTextArea:save propName=")).append(
                                property).append(",set int = ").append(valueStr).toString());
            	}
            	else
            	{
                    if (!isNull)
                    {
                        tcProperty.setNullVerdict(true);
                        savable = true;
                        if (logger.isDebugEnabled())
                            logger.debug((new StringBuilder(
                                    "PropertyTextArea:save propName="))
                                    .append(property).append(",set int to null").toString());
                    }            		
            	}
                break;
            }
            case 6: // logical
            {
                // True only when the text matches, ignoring case, one of the registry's YES
                // strings; any other text, empty included, means false, so this case never sets a
                // null verdict.
                String strArray[] = registry.getStringArray("booleanCharacter.YES");
                boolean setValue = false;
                if (strArray != null && strArray.length > 0)
                {
                    for (int i = 0; i < strArray.length; i++)
                    {
                        if (valueStr.equalsIgnoreCase(strArray[i]))
                        {
                            setValue = true;
                            break;
                        }
                    }
                }
                // Assumes a loaded logical value is a Boolean when present.
                if (!isNull && setValue == ((Boolean) originalValue).booleanValue())
                {
                    break;
                }
                tcProperty.setLogicalValueData(setValue);
                if (logger.isDebugEnabled())
                {
                    logger.debug((new StringBuilder(
                            "PropertyTextArea:save propName=")).append(property)
                            .append(",set logical = ").append(setValue).toString());
                }
                savable = true;
                break;
            }

            case 7: // short
            {
            	if (valueStr.length() > 0)
            	{
            		// Text outside the short range, such as "40000", throws NumberFormatException,
            		// rethrown as the prepared error.
            		Short shortValue = Short.valueOf(valueStr);
            		if (!isNull)
            		{
            			if (shortValue == null ||
            					shortValue.equals(originalValue) )
            			{
            				break;
            			}
            		}
            		tcProperty.setShortValueData(shortValue);
            		savable = true;
            		if (logger.isDebugEnabled())
            			logger.debug((new StringBuilder(
            					"PropertyTextArea:save propName=")).append(
            							property).append(",set short = ").append(valueStr).toString());
            	}
            	else
            	{
            		if (!isNull)
            		{
            			tcProperty.setNullVerdict(true);
            			savable = true;
            			if (logger.isDebugEnabled())
            				logger.debug((new StringBuilder(
            						"PropertyTextArea:save propName="))
            						.append(property).append(",set short to null").toString());
            		}
            	}
            	break;
            }

            case 8: // string
            {
            	String propertyName = this.getProperty();
            	// For these two names, line breaks become spaces and the ends are trimmed: "ab\ncd
            	// " is saved as "ab cd".
            	if( propertyName.equals("object_name") || propertyName.equals("item_id") ) 
            	{
            		if( valueStr.contains("\n")) 
            			valueStr = valueStr.replaceAll("[\n]", " ").trim();
            		else if ( valueStr.contains("\r\n")) 
            			valueStr = valueStr.replaceAll("[\r\n]", " ").trim();
            	}
            	
            	savable = false;
            	
            	// An absent stored value with empty text is not a change; the property is returned
            	// with savable still false.
            	if ( (originalValue == null) && (valueStr.equals("")) ) 
            	{
            		if (logger.isDebugEnabled())
            		{
            			logger.debug((new StringBuilder("PropertyTextArea:save propName="))
            					.append(property).append(", value not changed, skip")
            					.toString());            			
            		}
            		return tcProperty;
            	}

            	// String equality against originalValue; a stored value of another type never
            	// compares equal, so it is always rewritten.
            	if ( !valueStr.equals(originalValue) ) 
            	{
            		tcProperty.setStringValueData( valueStr );
            		savable = true;
            		if (logger.isDebugEnabled())
            		{
            			logger.debug((new StringBuilder("PropertyTextArea:save propName="))
            					.append(property).append(",set string = ").append(valueStr)
            					.toString());            			
            		}
            	}
            	else
            	{
            		if (logger.isDebugEnabled())
            		{
            			logger.debug((new StringBuilder("PropertyTextArea:save propName="))
            					.append(property).append(", value not changed, skip")
            					.toString());
            		}
            	}
            	break;
            }

            // Same change rules as string, with no line-break cleanup.
            case 12: // note
            {
            	savable = false;
            	
            	if ( (originalValue == null) && (valueStr.equals("")) ) 
            	{
            		if (logger.isDebugEnabled())
            		{
            			logger.debug((new StringBuilder("PropertyTextArea:save propName="))
            					.append(property).append(", value not changed, skip")
            					.toString());            			
            		}
            		return tcProperty;
            	}
            	
                if (!valueStr.equals(originalValue) )
                {
                    tcProperty.setNoteValueData(valueStr);
                    savable = true;
                    if (logger.isDebugEnabled())
                    {
                        logger.debug((new StringBuilder(
                                "PropertyTextArea:save propName=")).append(
                                property).append(",set note = ").append(valueStr)
                                .toString());
                    }
                }
                break;
            }
            // Other property types are never saved from this area; savable stays false.
            default:
            	break;
            }
            // The same object that came in; callers must check savable to know whether its data
            // was changed.
            return tcProperty;
        }
        catch(NumberFormatException e)
        {
        	logger.debug(e.getLocalizedMessage(), e);
        	throw tce;
        }
        catch(ParseException parseexception)
        {
        	logger.debug(parseexception.getLocalizedMessage(), parseexception);
            throw tce;
        }
    }

    /**
     * Looks the property up by the bound name; a null name reports no modification.
     */
    @Override
	public boolean isPropertyModified( TCComponent tccomponent )
			throws Exception 
	{
    	if (property != null)
    	{
    		TCProperty tcProperty = tccomponent.getTCProperty(property);
    		return isPropertyModified(tcProperty);
    	}
    	
    	return false;
	}
    /**
     * Applies the same change rules as getPropertyToSave without writing data; here parse errors
     * propagate as raw NumberFormatException or ParseException, and the result is also left in
     * savable.
     */
    @Override
	public boolean isPropertyModified( TCProperty tcProperty )
			throws Exception 
	{
    	// Reset before the null checks, so a null property or a read-only field leaves the flag
    	// false.
    	savable = false;
    	
    	String valueStr = getText();
    	
        if (tcProperty == null)
        {
            return false;
        }

        // Matches the save path: a disabled property or a read-only area never counts as modified.
        if (!(tcProperty.isEnabled() && modifiable))
        {
            return false;
        }

        boolean isNull = originalValue == null? true: false;
        switch (tcProperty.getPropertyType())
        {
            case 1: // char
            { 
            	if (valueStr.length() > 0)
            	{

        		char charValue = valueStr.charAt(0);
                    if (!isNull &&
                        (charValue == originalValue.toString().charAt(0)) )
                    {
                        break;
                    }
                    savable = true;
            	}
            	else
            	{
                    if (!isNull)
                    {
                        savable = true;
                    }
            	}
                break;
            }
            
            case 2: // date
            {
            	if (valueStr.length() > 0)
            	{
                    // Same session date format as saving, so both paths agree on which text
                    // parses.
                    Date date = tcProperty.getTCComponent().getSession().askTCDateFormat().askDefaultDateFormat().parse(valueStr);
                    if (!isNull)
                    {
                    	if (date == null || date.equals(originalValue) )
                    	{
                    		break;
                    	}
                    }
                    savable = true;
            	}
            	else
            	{
                    if (!isNull)
                    {
                        savable = true;
                    }        		
            	}
            	
                break;
            }
            
            // Float and double are both parsed with Double.valueOf here and compared against
            // originalValue with equals.
            case 4: // float
            case 3: // double
            {
            	if (valueStr.length() > 0)
            	{           	
                    Double doublevalue = Double.valueOf(valueStr);
                    if (!isNull)
                    {
                        if (doublevalue == null ||
                        	doublevalue.equals(originalValue) )
                        {
                            break;
                        }
                    }
                    savable = true;
            	}
            	else
            	{
                    if (!isNull)
                    {
                        savable = true;
                    }            		
            	}
            	
                break;
            }

            case 5: // int
            {
            	if (valueStr.length() > 0)
            	{
                // Integer text is compared with the stored value; an entry outside the int range
                // throws.
                Integer integerValue = Integer.valueOf(valueStr);
                if (!isNull)
                {
                    if (integerValue == null ||
                    		integerValue.equals(originalValue) )
                    {
                        break;
                    }
                }
                savable = true;
            	}
            	else
            	{
                    if (!isNull)
                    {
                        savable = true;
                    }            		
            	}
                break;
            }
            
            case 6: // logical
            {
                // The YES list is read from the registry again; matching follows the save path,
                // where unmatched or empty text means false.
                Registry reg = Registry.getRegistry(this);
                String strArray[] = reg.getStringArray("booleanCharacter.YES");
                boolean setValue = false;
                if (strArray != null && strArray.length > 0)
                {
                    for (int i = 0; i < strArray.length; i++)
                    {
                        if (valueStr.equalsIgnoreCase(strArray[i]))
                        {
                            setValue = true;
                            break;
                        }
                    }
                }
                if (!isNull && setValue == ((Boolean) originalValue).booleanValue())
                {
                    break;
                }
                savable = true;
                break;
            }
            
            case 7: // short
            {
            	if (valueStr.length() > 0)
            	{
                Short shortValue = Short.valueOf(valueStr);
                if (!isNull)
                {
                    if (shortValue == null ||
                        shortValue.equals(originalValue) )
                    {
                        break;
                    }
                }
                savable = true;
            	}
            	else
            	{
                    if (!isNull)
                    {
                        savable = true;
                    }
            	}
                break;
            }
            
            case 8: // string
            {
            	String propertyName = this.getProperty();
            	// Applies the same line-break cleanup as saving, so "ab\ncd " compares as "ab cd".
            	if( propertyName.equals("object_name") || propertyName.equals("item_id") ) 
            	{
            		if( valueStr.contains("\n")) 
            			valueStr = valueStr.replaceAll("[\n]", " ").trim();
            		else if ( valueStr.contains("\r\n")) 
            			valueStr = valueStr.replaceAll("[\r\n]", " ").trim();
            	}
            	savable = false;
            	
            	// An absent stored value with empty text counts as unchanged.
            	if ( (originalValue == null) && (valueStr.equals("")) ) 
            	{
            		break;
            	}

            	if ( !valueStr.equals(originalValue) ) 
            	{
            		savable = true;
            	}
               break;
            }

            case 12: // note
            {
            	savable = false;
            	
            	if ( (originalValue == null) && (valueStr.equals("")) ) 
            	{
            		break;
            	}
            	
                if (!valueStr.equals(originalValue) )
                {
                    savable = true;
                }
                break;
            }
            
            
        }
        // True when the next save would write a value or clear one.
        return savable;
	}


}

package com.teamcenter.rac.form.lovbutton;

import com.teamcenter.rac.common.lov.LOVPopupButton;
import com.teamcenter.rac.form.InterfaceBufferedTCFormComponent;
import com.teamcenter.rac.form.InterfaceTCFormComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.util.Date;

/**
 * <p> <b>Function description:</b>
 * <br>This class is a package of LOVPopButton,you can set a lov list.
 * <br> this relation between property type and lov type :
 * <br> CHAR (1) --> lov type 1
 * <br> DATE (2) --> lov type 2
 * <br> DOUBLE, FLOAT (3, 4) --> lov type 3
 * <br> INTEGER, SHORT (5, 7) --> lov type 5
 * <br> STRING, NOTE (8, 12) --> lov type 8
 * <br> REFERENCE types (0, 9, 10, 11, 13, 14) --> lov type 10
 */
@Deprecated
public class FormLOVButton extends LOVPopupButton implements InterfaceTCFormComponent, InterfaceBufferedTCFormComponent
{
    private String m_formProperty = "";
    private String m_lovName = "";
    private static final String DEBUG_FORMLOVBUTTON = "FormLOVButton";
    private boolean m_savable; // true when getFormPropertyToSave() changed the property
    /**
     * set formpeoperty
     * @param m_formProperty the property name
     */
    public void setFormProperty(String m_formProperty)
    {
        this.m_formProperty = m_formProperty;
    }
    /**
     * get the formPeoperty
     * @return formProperty 
     */
    public String getFormProperty()
    {
        return m_formProperty;
    }
    /**
     * set the lovname
     * @param m_lovName the name of the lov
     */
    public void setLovName(String m_lovName)
    {
        this.m_lovName = m_lovName;
    }
    /**
     * get the lovname
     * @return lovname
     */
    public String getLovName()
    {
        return m_lovName;
    }

    /**
     * this function will load the property from the argument (TCComponentForm form)
     * and displays it. The lov of the property is used; if it has none, the lov is looked up by lov name.
     * @param   form the Father of this component.
     */
    public void load(TCComponentForm form) throws Exception
    {
        // Only an explicit null property name skips loading. The default empty string does not.
        if (m_formProperty != null)
        {
            // Get the property from this form
            TCProperty prop = form.getFormTCProperty(m_formProperty);

            // Get current session 
            TCSession session = form.getSession();

            if (Debug.isOn(DEBUG_FORMLOVBUTTON))
                Debug.println("load ... form = " + form.toString()+ "  lov name = " + m_lovName + "  prop="+prop );

            // If the specified lov is empty and lov name is not null,
            // try to load the lov getting it by its name.
            if( prop.getLOV() == null && session != null && m_lovName != null)
            {
                // The named LOV is used only when the property has none. With a null session or a
                // null name, the previously set LOV stays.
                setLOVComponentByName( session, m_lovName );
            }
            
            // Else if the specified lov is not empty, load the lov component with it.
            else if( prop.getLOV() != null )
            {
                // The property's own LOV takes precedence over m_lovName.
                setLovComponent( prop.getLOV() );
            }
            
            // The text is refreshed from the property whichever LOV branch ran.
            setText(prop.toString());
        }
    }
    
    /**
     * this function will try to save the TCProperty object led from parameter prop to Tc.
     * the TCProperty to save is 'm_formProperty' of the class.
     * @param   form the Father of this component.
     */
    public void save( TCComponentForm form ) throws Exception
    {
        // getFormPropertyToSave() clears and sets m_savable, so it must run before the flag is
        // read.
        TCProperty prop = getFormPropertyToSave( form );

        // If TCProperty is savable, save it to Tc through 'form'.
        if( m_savable )
        {
            // Only a changed value is written back. An unchanged value or a type mismatch causes
            // no write.
            form.setTCProperty(prop);
        }
    }
    /**
     * get the changed formproperty 
     * @param form the father of this comp
     * @return the TCproperty, or null if nothing changed
     */
    public TCProperty saveProperty( TCComponentForm form ) throws Exception
    {
        // Returns the property only when getFormPropertyToSave() changed it, otherwise null.
        TCProperty prop = getFormPropertyToSave( form );

        // If TCProperty is savable, return it.
        if( m_savable )
        {
            return prop;
        }
        
        // Otherwise, return null.
        else return null;
    }
    
    /**
     * According to the com.teamcenter.rac.kernel.TCProperty-getPropertyType()
     * Get the formPropery and set the value of this component to it by its proptype
     * 
     * CHAR 		--> 1
     * DATE 		--> 2
     * DOUBLE 	--> 3and4
     * INTEGER 	--> 5and7
     * LOGICAL	--> 6
     * STRING	--> 8
     * NOTE		--> 12	
     * REFRENCE --> 0, 9, 10, 11, 13, 14
     */
    public TCProperty getFormPropertyToSave( TCComponentForm form ) throws Exception
    {
        TCProperty prop =null;
        
        // Cleared first so a result from an earlier call cannot carry over. Every early return
        // leaves it false.
        m_savable = false;

        if (m_formProperty != null)
        {
            prop = form.getFormTCProperty(m_formProperty);

            TCComponentListOfValues lov = getLovComponent();

            // Without an LOV nothing is written and null is returned, even though the property was
            // already fetched.
            if( lov == null )
                return null; //lov not found so nothing to save

            // Get the list of values type of this field
            short lovType = lov.getListOfValuesType();
            
            if (Debug.isOn(DEBUG_FORMLOVBUTTON))
                Debug.println("save ... lovType = " + lovType + "  propType = "+ prop.getPropertyType() );
            
            // Get the error message of the exception
            Registry reg = Registry.getRegistry("com.teamcenter.rac.form.form");
            // The exception is built on every call but thrown only when the text fails to parse as
            // a number.
            String errMess =  getFormProperty() + " " + reg.getString( "cannotSaveUserInput");
            
            TCException ex = new TCException( errMess );
            ex.errorSeverities = new int[] { 2 };

            // Here the values in the text area of this compontent will be set to the property
            try
            {
                // Each branch writes only when the LOV type matches the property type (see class
                // comment). A mismatch leaves the property untouched and m_savable false.
                switch ( prop.getPropertyType() )
                {
                    case 1: // CHAR
                        if ( lovType == 1 )
                        {
                            String charText = getText();
                            // Empty text is ignored. Only the first character is kept, so "xy"
                            // stores 'x'.
                            if ( charText.length() >0 )
                            {
                                char	newChar=charText.charAt(0); 
                                if ( newChar !=prop.getCharValue() )
                                {
                                    prop.setCharValueData(newChar);
                                    m_savable =true;
                                    if (Debug.isOn(DEBUG_FORMLOVBUTTON))
                                        Debug.println("save ... set char = " + newChar );
                                }
                            }
                        }
                        break;
                        
                    case 2: // DATE
                        if ( lovType == 2 )
                        {
                            // The date comes from getValue(), not the text. A null or non-Date
                            // value leaves the property unchanged.
                            Object value = getValue();
                            if ( value != null && value instanceof Date )
                                if ( !((Date)value).equals( prop.getDateValue() ) )
                                {
                                    prop.setDateValueData((Date)value);
                                    m_savable =true;
                                    if (Debug.isOn(DEBUG_FORMLOVBUTTON))
                                        Debug.println("save ... set date = " + getText() );
                                }
                        }
                        break;
                        
                    case 3: // DOUBLE
                        if ( lovType == 3 )
                        {
                            // Empty text or "abc" throws NumberFormatException, which is reported
                            // as ex below.
                            Double value = new Double(getText()); // It may throw an number format exception.
                            if ( value.doubleValue() != prop.getDoubleValue()  )
                            {
                                prop.setDoubleValueData(value);
                                m_savable =true;
                                if (Debug.isOn(DEBUG_FORMLOVBUTTON))
                                    Debug.println("save ... set double = " + value );
                            }
                        }
                        break;
                        
                    case 4: // FLOAT
                        if ( lovType == 3 )
                        {
                            Double value = new Double(getText()); // It may throw an number format exception.
                            if ( value.doubleValue() != prop.getFloatValueAsDouble() )
                            {
                                // Float properties are compared and written as double values.
                                prop.setDoubleValueData(value);
                                m_savable =true;
                                if (Debug.isOn(DEBUG_FORMLOVBUTTON))
                                    Debug.println("save ... set float = " + value );
                            }
                        }
                        break;
                        
                    case 5: // INTEGER
                        if ( lovType == 5 )
                        {
                            // "3.0", or a number beyond the int range, throws
                            // NumberFormatException.
                            Integer value = new Integer(getText()); // It may throw an number format exception.
                            if ( value.intValue() != prop.getIntValue() )
                            {
                                prop.setIntValueData(value);
                                m_savable =true;
                                if (Debug.isOn(DEBUG_FORMLOVBUTTON))
                                    Debug.println("save ... set int = " + value );
                            }
                        }
                        break;
                    case 6: // LOGICAL
                    	// Doesn't apply
                    	if (Debug.isOn(DEBUG_FORMLOVBUTTON))
                    		Debug.println("save ... doesn't apply to logical type" );
                    	break;
                    	
                    case 7: // SHORT
                        if ( lovType == 5 ) // short type using the integer lov type. 
                        {
                            // Short covers -32768..32767, so "40000" throws NumberFormatException.
                            Short value = new Short(getText()); // It may throw an number format exception.
                            if ( value.shortValue() != prop.getShortValue() )
                            {
                                prop.setShortValueData(value);
                                m_savable =true;
                                if (Debug.isOn(DEBUG_FORMLOVBUTTON))
                                    Debug.println("save ... set short = " + value );
                            }
                        }
                        break;
                        
                    case 8: // STRING
                        if ( lovType == 8 )
                        {
                            // Exact comparison, so a change only in case or whitespace still
                            // counts as a change.
                            if ( !getText().equals( prop.getStringValue() ) )
                            {
                                prop.setStringValueData(getText());
                                m_savable =true;
                                if (Debug.isOn(DEBUG_FORMLOVBUTTON))
                                    Debug.println("save ... set string = "+ getText());
                            }
                        }
                        break;

                    // Type 0 is handled the same way as the reference types.
                    case 0:
                    case 9: // RELATED
                    case 10: // REFERENCE
                    case 11: // TYPEDREFERENCE
                    case 13: // IMANTYPE
                    case 14: // PUIDATTRIBUTE
                        if ( lovType == 10 )
                        {
                            Object value = getValue(); 
                            if ( value != null && value instanceof TCComponent )
                            {
                                // No comparison with the current value: any selected TCComponent
                                // sets m_savable, even if it is the same reference.
                                prop.setReferenceValueData((TCComponent)value);
                                m_savable =true;
                                if (Debug.isOn(DEBUG_FORMLOVBUTTON))
                                    Debug.println("save ... set ref = "+ getText()  );
                            }
                        }
                        break;
                        
                    case 12: // NOTE
                        if ( lovType == 8 )
                        {
                            if ( !getText().equals( prop.getNoteValue() ) )
                            {
                                prop.setNoteValueData(getText());
                                m_savable =true;
                                if (Debug.isOn(DEBUG_FORMLOVBUTTON))
                                    Debug.println("save ... set note = "+ getText());
                            }
                        }
                        break;
                    default:
                        break; // NOP
                }
            }
            catch(NumberFormatException ne)
            {
                // Only number parsing errors are replaced by the registry message. Other
                // exceptions propagate unchanged.
                throw ex;
            }
        }
        // Null only for a null property name or a missing LOV. Otherwise the property is returned
        // whether or not it changed; m_savable tells which.
        return prop;
    }
}

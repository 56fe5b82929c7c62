package com.teamcenter.rac.form.lovbutton;

import com.teamcenter.rac.common.lov.MultiColumnLOVPopupButton;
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
 * FormMultiColumnLOVButton is a MultiColumnLOVPopupButton bound to a form property. Its lovComponent
 * is the LOV of that property on the component given to the constructor.
 * 
 * <p> <b>Usage description:</b>
 * 	<p> <b>this relation of property type with lov type : </b>
 *	<p>CHAR (1) --> lov type 1
 * 	<p>DATE (2) --> lov type 2
 *	<p>DOUBLE, FLOAT (3, 4) --> lov type 3
 *	<p>INTEGER, SHORT (5, 7) --> lov type 5
 *	<p>STRING, NOTE (8, 12) --> lov type 8
 */
@Deprecated
public class FormMultiColumnLOVButton extends MultiColumnLOVPopupButton implements InterfaceTCFormComponent, InterfaceBufferedTCFormComponent
{
    private String		formProperty	= null;
    private String		lovName			= null;
    private TCComponent	formComponent;
    private static final String DEBUG_FORMLOVBUTTON = "FormMultiColumnLOVButton.java";
    private boolean m_savable; // true when getFormPropertyToSave() changed the property

    /**
     * The LOV is resolved here from formComponent and formProperty. A null component or a failed
     * lookup leaves it null, and then nothing is saved.
     */
    public FormMultiColumnLOVButton(TCComponent formComponent, String formProperty) 
    {
    	this.formProperty = formProperty;
    	this.formComponent = formComponent;

    	setLovComponent( ( findLovByProperty( this.formComponent, this.formProperty ) ) );
        // An empty lovName passes the non-null check in load(). The name gates that lookup but is
        // never used to find the LOV.
        lovName			= new String();
    }
    /**
     * Set the field property
     * @param formProperty the property name
     */
    public void setFormProperty(String formProperty)
    {
    	this.formProperty = formProperty;
    }
    
    /**
     * Get the field property
     * @return formProperty
     */
    public String getFormProperty()
    {
        return formProperty;
    }

    /**
     * Set the lov name
     * @param lovName the name of the lov
     */
    public void setLovName(String lovName)
    {
    	this.lovName = lovName;
    }

    /**
     * Get the lov name
     * @return lovname
     */
    public String getLovName()
    {
        return lovName;
    }

    /**
     * this function will load the property from the argument (TCComponentForm form)
     * and displays it. The lov is taken from the property of the component given to the constructor.
     * @param   form the Father of this component.
     */
    public void load(TCComponentForm form) throws Exception
    {
        if (formProperty != null)
        {
        	// Get the property from this form
        	TCProperty prop = form.getFormTCProperty(formProperty);

            // Get current session 
            TCSession session = form.getSession();

            if (Debug.isOn(DEBUG_FORMLOVBUTTON))
                Debug.println("load ... form = " + form.toString()+ "  lov name = " + lovName + "  prop="+prop );
            
            // As long as the session is not null , and the lov name is not null, we can get it
            if ( session != null && lovName != null  )
            {
            	// The LOV always comes from formComponent and formProperty, not from lovName. A
            	// null lovName keeps the LOV chosen earlier.
            	TCComponentListOfValues lov = findLovByProperty( formComponent, formProperty );
            	setLovComponent( lov );
            }
            
            // The text is refreshed from the form property even when the LOV lookup was skipped.
            setText(prop.toString());
        }
    }
    
    /**
     * this function will try to save the TCProperty object led from parameter prop to Tc.
     * the TCProperty to save is 'formProperty' of the class.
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
     * get the changed formPropery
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
     * REFRENCE not support
     */
    public TCProperty getFormPropertyToSave( TCComponentForm form ) throws Exception
    {
        TCProperty prop =null;
        // Cleared first so a result from an earlier call cannot carry over. Every early return
        // leaves it false.
        m_savable = false;

        if (formProperty != null)
        {
        	prop = form.getFormTCProperty(formProperty);

            TCComponentListOfValues lov = getLovComponent();

            // The LOV is null when formComponent was null or its property lookup threw.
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
                // There are no reference cases here, so reference properties fall to default and
                // are never saved.
                switch ( prop.getPropertyType() )
                {
                    case 1: 		// CHAR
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
                        
                    case 2: 		// DATE
                        if ( lovType == 2 )
                        {
                            // The date comes from getSelectedObject(), not the text. A null or
                            // non-Date value leaves the property unchanged.
                            Object value = getSelectedObject();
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
                        
                    case 3: 		// DOUBLE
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
                        
                    case 4: 		// FLOAT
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
                        
                    case 5: 		// INTEGER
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
                    case 6: 		// LOGICAL
                    	// Doesn't apply
                    	if (Debug.isOn(DEBUG_FORMLOVBUTTON))
                    		Debug.println("save ... doesn't apply to logical type" );
                    	break;
                    	
                    case 7: 			// SHORT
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
                        
                    case 8: 	 		// STRING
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
                        
                    case 12: 			// NOTE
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
    
	/*
	 * This method is invoked to determine the lovComponent related to the specified property.
	 */
    private TCComponentListOfValues findLovByProperty(TCComponent component,String propname)
    {
    	TCComponentListOfValues lov = null;
    	
    	// A null component gives no LOV instead of an exception.
    	if( component == null )
    	{
    		return null;
    	}
    	
		try 
		{
			// The lookup is on the given component with getTCProperty, not on the form with
			// getFormTCProperty as in load() and save().
			TCProperty prop = component.getTCProperty(propname);
			lov = prop.getLOV();
		}
		catch (TCException e)
		{
			// A failed lookup is swallowed and reported as no LOV.
			lov = null;
		}
		
		return lov;
	}
}

/*
 * Binds an LOVComboBox to one TCProperty of a component shown in a stylesheet form.
 * load(TCPropertyDescriptor) sets enablement, mandatory state, visibility and the LOV from the
 * descriptor. load(TCProperty) then picks the LOV, records the property's raw data in
 * originalValue, selects the converted value in the combo box and clears the dirty flag. While the
 * user edits, propertyChange can mark the bean dirty. isPropertyModified compares the selection
 * with the stored value for each property type without writing anything, and getPropertyToSave
 * applies the same rules but also writes the converted selection into the property and sets
 * savable. Both methods share their conversion rules, so a change to one case usually needs the
 * same change in the other.
 */
package com.teamcenter.rac.viewer.stylesheet.beans;

import com.teamcenter.rac.common.controls.LOVComboBox;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.viewer.stylesheet.viewer.Messages;

import java.util.Date;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Holds the combo box, an LOV name and the value seen at the last load. The inherited property,
 * descriptor, modifiable and savable fields are read and written by the methods below.
 */
@Deprecated
public class LOVComboBoxPropertyBean extends AbstractPropertyBean
{
    /**
     * Both constructors set this to an empty string. load(TCProperty) applies it to the combo when
     * the property has no LOV of its own. No method in this class assigns it afterwards, because
     * processPropertyInfo writes to a local variable of the same name.
     */
    protected String lovName = null;   //the LOV to get values from
    protected LOVComboBox lovComboBox; 
    /**
     * Raw property data captured by load(TCProperty), or null after a null property is loaded.
     * Only the string case of the save and compare methods reads it, to tell a real change from an
     * untouched combo.
     */
    private Object originalValue;
    
    /**
     * These keys have the same text as the literals that processPropertyInfo looks up in its map.
     */
    protected static final String LOVNAME = "LOVNAME";
    protected static final String TCPROPERTY = "TCPROPERTY";
    
    /**
     * Constructor for LOVComboBoxPropertyBean.
     * 
     */
    public LOVComboBoxPropertyBean(LOVComboBox box)
    {
        // super receives null, and the supplied box becomes the control through setControl below.
        // The listener is registered first, so the combo's change events reach propertyChange.
        super(null);
        lovComboBox = box;
        // The property and LOV names start empty rather than null. load(TCProperty) later replaces
        // property with the real name.
        property = "";
        lovName = "";
        lovComboBox.addPropertyChangeListener(this);
        setControl(lovComboBox);
    }

    /**
     * formToolkit, forJFCMode and propertyBeanMap are not read here. The combo box is always
     * created under parent with SWT.BORDER.
     */
    public LOVComboBoxPropertyBean(FormToolkit formToolkit, Composite parent, boolean forJFCMode, Map propertyBeanMap)
    { 
        property = "";
        lovName = "";
        // Registry key for a combo class to build in place of the plain one. newInstanceFor is
        // given parent and SWT.BORDER as constructor arguments.
        String beanClass = "lovcombobox.CLASS";
        lovComboBox = null;
        
        try
        {
            lovComboBox = (LOVComboBox) Registry.getRegistry("com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.xmlstylesheet").newInstanceFor(beanClass, new Object[] {
                parent, Integer.valueOf(SWT.BORDER)
            });
        }catch(Exception ex){
            // Any failure while looking up or building the registry class falls back to the plain
            // LOVComboBox below, so the constructor does not fail.
            lovComboBox = null;
        }
        // This also covers a registry lookup that returns null instead of throwing.
        if(lovComboBox == null) {
            lovComboBox = new LOVComboBox(parent, SWT.BORDER);
        }
        lovComboBox.addPropertyChangeListener(this);
        setControl(lovComboBox);
    }
    
    /**
     * @see com.teamcenter.rac.viewer.stylesheet.beans.AbstractPropertyBean#getEditableValue()
     */    
    public Object getEditableValue()
    {
        // Prefers the selected LOV object. When nothing is selected, it falls back to
        // getSelectedString, so a caller gets a string rather than null in that case.
        Object value = lovComboBox.getSelectedObject();
        if (value == null)
            value = lovComboBox.getSelectedString();
        return value;        
    }

    /**
     * @override
     * @see com.teamcenter.rac.viewer.stylesheet.beans.AbstractPropertyBean#getPropertyToSave(com.teamcenter.rac.kernel.TCProperty)
     */    
    public TCProperty getPropertyToSave(TCProperty property) throws Exception
    {   
        // savable is reset on every call. It ends true only if a branch below writes a value or
        // marks the property null.
        savable = false;
        if (property != null)
        {
            // Returns null without touching the property when the property is disabled or this
            // bean is not modifiable.
            if (!property.isEnabled() || !this.modifiable)
            {
            	if (Debug.isOn("stylesheet,form,property,properties"))
 	            Debug.println("LOVComboBoxPropertyBean: save propName=" + this.property + " not modifiable, skip.");
                return null;
            }
            
            Object selectedObj = lovComboBox.getSelectedObject();
            
            // Every case compares against this string form. An empty selection gives "", which
            // several cases treat as a request to null the property.
            String newValue = (selectedObj == null) ? "" : selectedObj.toString();            
            String uifValue = property.getUIFValue();

            // This is true when the property currently holds no value. An empty selection nulls
            // only properties that are not already null, so saving an empty field twice does not
            // set savable the second time.
            boolean isNullProperty = property.getNullVerdict();
            
            String errMsg =  getProperty() + " " + Messages.getString("cannotSaveUserInput");
            // The error is built up front with a message naming the property, and a severity array
            // holding the single value 2. It is thrown only when a numeric conversion below fails.
            TCException reason = new TCException(errMsg);
            reason.errorSeverities = new int[] {2};
            
            try {
        
    	    // Dispatches on the numeric property type. Each case converts the selection to the
    	    // type of the getter and setter it uses, then writes only when the value differs.
    	    switch (property.getPropertyType())
            {                    
                // Logical case: a Boolean selection is used directly, and anything else goes
                // through Boolean.valueOf. An empty or unrecognised text becomes false; for
                // example, "yes" is false and "TRUE" is true.
                case 6:         
                    
                    Boolean bValue;
                    if(selectedObj instanceof Boolean)
                    	bValue = (Boolean)selectedObj;
                    else
                    	bValue = Boolean.valueOf(newValue);
                    
                    if (bValue.booleanValue() != property.getLogicalValue())
                    {
                        property.setLogicalValue(bValue);
                        savable = true;
            			if (Debug.isOn("stylesheet,form,property,properties"))
             	            Debug.println("LOVComboBoxPropertyBean:save propName=" + this.property + ",set logical = " + bValue);
                    }
                    else
                    {
                    	 if (Debug.isOn("stylesheet,form,property,properties"))
    		            Debug.println("LOVComboBoxPropertyBean:save propName=" + this.property + ", value not changed, skip");
                    }
                    break;
                // Integer case: an Integer selection is used as it is, and other text is parsed.
                // For example, "42" gives 42, while "4.2" throws NumberFormatException and ends in
                // the TCException above. Empty text on a non-null property marks it null.
                case 5:                                 
                    Integer iValue = null;
                    if(selectedObj instanceof Integer)
                    	iValue = (Integer)selectedObj;
                    else if (newValue != null && newValue.length() > 0)
                        iValue = Integer.valueOf(newValue);
                    else if (!isNullProperty)
                    {
            			if (Debug.isOn("stylesheet,form,property,properties"))
            	            Debug.println("LOVComboBoxPropertyBean: save propName=" + this.property + ", set to null.");
                        property.setNullVerdict(true);      //savable = true!!
                        savable = true;
                    }
                            
                    // After the property is nulled, iValue is still null, so control reaches the
                    // else branch, which only logs.
                    if (iValue != null && iValue.intValue() != property.getIntValue())
                    {
                        property.setIntValue(iValue);
                        savable = true;
            			if (Debug.isOn("stylesheet,form,property,properties"))
            	            Debug.println("LOVComboBoxPropertyBean:save propName=" + this.property + ",set int = " + iValue);
                    }
                    else
                    {
            			if (Debug.isOn("stylesheet,form,property,properties"))
            	            Debug.println("LOVComboBoxPropertyBean:save propName=" + this.property + ", value not changed, skip");
                    }
        
                    break;
                // Short case, with the same rules as the integer case. Short.valueOf rejects text
                // outside -32768 to 32767, so "40000" ends in the TCException.
                case 7:
                    
                    Short shValue = null;
                    if(selectedObj instanceof Short)
                    	shValue = (Short)selectedObj;
                    else if (newValue != null && newValue.length() > 0)
                        shValue = Short.valueOf(newValue);
                    else if (!isNullProperty)
                    {
            			if (Debug.isOn("stylesheet,form,property,properties"))
            	            Debug.println("LOVComboBoxPropertyBean: save propName=" + this.property + ", set to null.");
                        property.setNullVerdict(true);      //savable = true!!
                        savable = true;
                    }                    
                            
                    if (shValue != null && shValue.shortValue() != property.getShortValue())
                    {
                        property.setShortValue(shValue);
                        savable = true;
            			if (Debug.isOn("stylesheet,form,property,properties"))
            	            Debug.println("LOVComboBoxPropertyBean:save propName=" + this.property + ",set short = " + shValue);
                    }
                    else
                    {
            			if (Debug.isOn("stylesheet,form,property,properties"))
            	            Debug.println("LOVComboBoxPropertyBean:save propName=" + this.property + ", value not changed, skip");
                    }
                    
                    break;
                // Character case: only the first character of the text is kept, so "abc" stores
                // 'a'. No parsing happens, so this case cannot raise the conversion error.
                case 1:                    
                                                            
                    if (newValue.length() > 0)
                    {
                        char cValue = newValue.charAt(0);
                        if (cValue != property.getCharValue())
                        {
                            property.setCharValueData(cValue);
                            savable = true;
                			if (Debug.isOn("stylesheet,form,property,properties"))
                 	            Debug.println("LOVComboBoxPropertyBean:save propName=" + this.property + ",set char = " + cValue);
                        }
                        else
                        {
                			if (Debug.isOn("stylesheet,form,property,properties"))
                	            Debug.println("LOVComboBoxPropertyBean:save propName=" + this.property + ", value not changed, skip");
                        }
                    }
                    else if (!isNullProperty)
                    {
            			if (Debug.isOn("stylesheet,form,property,properties"))
            	            Debug.println("LOVComboBoxPropertyBean: save propName=" + this.property + ", set to null.");
                        property.setNullVerdict(true);      //savable = true!!
                        savable = true;
                    }                    
                    break;
                // Double case: a Double selection is used directly, and other text goes through
                // Double.valueOf, so "1e3" gives 1000.0. The comparison with the stored value uses
                // exact inequality.
                case 3:
                                        
                    Double dValue = null;
                    if(selectedObj instanceof Double)
                    	dValue = (Double)selectedObj;
                    else if (newValue != null && newValue.length() > 0)
                        dValue = Double.valueOf(newValue);
                    else if (!isNullProperty)
                    {
            			if (Debug.isOn("stylesheet,form,property,properties"))
            	            Debug.println("LOVComboBoxPropertyBean: save propName=" + this.property + ", set to null.");
                        property.setNullVerdict(true);      //savable = true!!
                        savable = true;
                    }

                    if (dValue != null && dValue.doubleValue() != property.getDoubleValue())
                    {
                        property.setDoubleValueData(dValue);
                        savable = true;
            			if (Debug.isOn("stylesheet,form,property,properties"))
            	            Debug.println("LOVComboBoxPropertyBean:save propName=" + this.property + ",set double = " + dValue);
                    }
                    else
                    {
            			if (Debug.isOn("stylesheet,form,property,properties"))
            	            Debug.println("LOVComboBoxPropertyBean:save propName=" + this.property + ", value not changed, skip");
                    }
                    
                    break;
                // Float case: the value is held as a Double throughout. A Float selection is
                // widened through its string form, so 1.1f becomes exactly 1.1. The result is
                // compared with getFloatValueAsDouble and written with setDoubleValue.
                case 4:
                                        
                    Double fValue = null;
                    if(selectedObj instanceof Float)
                    	fValue = Double.parseDouble(selectedObj.toString());
                    else if (newValue != null && newValue.length() > 0)
                        fValue = Double.valueOf(newValue);
                    else if (!isNullProperty)
                    {
            			if (Debug.isOn("stylesheet,form,property,properties"))
            	            Debug.println("LOVComboBoxPropertyBean: save propName=" + this.property + ", set to null.");
                        property.setNullVerdict(true);      //savable = true!!
                        savable = true;
                    }

                    if (fValue != null && fValue.doubleValue() != property.getFloatValueAsDouble())
                    {
                        property.setDoubleValue(fValue);
                        savable = true;
            			if (Debug.isOn("stylesheet,form,property,properties"))
            	            Debug.println("LOVComboBoxPropertyBean:save propName=" + this.property + ",set float = " + fValue);
                    }
                    else
                    {
            			if (Debug.isOn("stylesheet,form,property,properties"))
            	            Debug.println("LOVComboBoxPropertyBean:save propName=" + this.property + ", value not changed, skip");
                    }
                    
                    break;
                // String case, tested in order. Nothing loaded and nothing selected is no change,
                // and neither is a non-empty selection whose text equals the current UIF value.
                // Otherwise, a non-null selection that differs from originalValue is written as
                // its string. A cleared selection over a loaded value passes none of these tests,
                // so the property is left as it is.
                case 8:    

            		if (originalValue == null && (newValue.isEmpty()))
            		{
            			if (Debug.isOn("stylesheet,form,property,properties"))
                	        Debug.println("LOVComboBoxPropertyBean:save propName=" + this.property + ", value not changed, skip");
            		}
            		else if ((!newValue.isEmpty() && uifValue != null && uifValue.equals(newValue)))
            		{
            			if (Debug.isOn("stylesheet,form,property,properties"))
               	            Debug.println("LOVComboBoxPropertyBean:save propName=" + this.property + ", value not changed, skip");
            		}
            		else if (selectedObj != null && !selectedObj.equals(originalValue))
            		{
                        property.setStringValueData(selectedObj.toString());
                        savable = true;
            			if (Debug.isOn("stylesheet,form,property,properties"))
            	            Debug.println("LOVComboBoxPropertyBean:save propName=" + this.property + ",set str = " + selectedObj.toString());
            		}                    
                    break;
                    
                // Reference cases: a TCComponent selection replaces a different reference. Any
                // other selection is compared as text with the current reference, and differing
                // text on a non-null property nulls it; no component is looked up from the text.
                case 0:
                case 9:
                case 10:
                case 11:
                case 13:

                    TCComponent compRef = property.getReferenceValue();
                    // A missing reference compares as "", so an empty selection over an empty
                    // reference counts as unchanged.
                    String refText = (compRef == null) ? "" : compRef.toString();
                    
		    if (selectedObj != null && selectedObj instanceof TCComponent)
		    {
			if (!selectedObj.equals(compRef))
			{
                            property.setReferenceValueData((TCComponent)selectedObj);
                            savable = true;
		            if (Debug.isOn("stylesheet,form,property,properties"))
		 	        Debug.println("LOVComboBoxPropertyBean:save propName=" + this.property + ",set ref = " + selectedObj);
			}
                        else
                        {
		            if (Debug.isOn("stylesheet,form,property,properties"))
    		                Debug.println("LOVComboBoxPropertyBean:save propName=" + this.property + ", value not changed, skip");
                        }
		    }
		    else
		    {
                        if (newValue.equals(refText))
                        {
    		            if (Debug.isOn("stylesheet,form,property,properties"))
    		 	            Debug.println("LOVComboBoxPropertyBean:save propName=" + this.property + ", value not changed, skip");
                        }
                        else if (!isNullProperty)
                        {
        		    if (Debug.isOn("stylesheet,form,property,properties"))
        	                Debug.println("LOVComboBoxPropertyBean: save propName=" + this.property + ", set to null.");
                            property.setNullVerdict(true);      //savable = true!!
                            savable = true;
                        }
                    }
                    
		    break;
                    
                // Date case: text is parsed with the session's default date format, the same
                // format load uses to turn the stored Date into text. A Date selection is used
                // directly, and the write happens only when it differs from the stored date.
                case 2:
                    
                    Date dtValue = null;
                    if(selectedObj instanceof Date)
                    	dtValue = (Date)selectedObj;
                    else if (newValue != null && newValue.length() > 0)
                    {
                        dtValue = property.getTCComponent().getSession().askTCDateFormat().askDefaultDateFormat().parse(newValue);
                    }
                    else if (!isNullProperty)
                    {
            			if (Debug.isOn("stylesheet,form,property,properties"))
            	            Debug.println("LOVComboBoxPropertyBean: save propName=" + this.property + ", set to null.");
                        property.setNullVerdict(true);      //savable = true!!
                        savable = true;
                    }
                    
                    if (dtValue != null && !dtValue.equals(property.getDateValue()))
                    {
                        property.setDateValueData(dtValue);
                        savable = true;
            			if (Debug.isOn("stylesheet,form,property,properties"))
            	            Debug.println("LOVComboBoxPropertyBean:save propName=" + this.property + ",set date = " + dtValue);
                    }
                    else
                    {
            			if (Debug.isOn("stylesheet,form,property,properties"))
            	            Debug.println("LOVComboBoxPropertyBean:save propName=" + this.property + ", value not changed, skip");
                    }
                    
                    break;
                    
                // Note case: the text is compared and written as it is, so an empty selection
                // stores an empty note rather than nulling the property.
                case 12:
                    
                    if (!newValue.equals(property.getNoteValue()))
                    {
                        property.setNoteValueData(newValue);
                        savable = true;
                        if(Debug.isOn("stylesheet,form,property,properties"))
                            Debug.println((new StringBuilder("LOVComboBoxPropertyBean:save propName=")).append(this.property).append(",set note = ").append(newValue).toString());
                    } 
                    else
                    if(Debug.isOn("stylesheet,form,property,properties"))
                        Debug.println((new StringBuilder("LOVComboBoxPropertyBean:save propName=")).append(this.property).append(", value not changed, skip").toString()); 
            					
                    break;
                    
                // Other type codes change nothing and leave savable false.
                default:  
                break;
            }     
            }catch (NumberFormatException nfe){
            	if (Debug.isOn("stylesheet,form,property,properties"))
	    	            Debug.printStackTrace(nfe);
            	// NumberFormatException from the numeric parses is logged under the debug switch
            	// and replaced by the prebuilt TCException. Other exceptions, such as a date parse
            	// failure, leave the method as thrown.
            	throw reason;
            }
        }      
        // Returns the same property instance whether or not it was changed; savable tells whether
        // anything was set.
        return property;
    }
    
    /**
     * @see com.teamcenter.rac.viewer.stylesheet.beans.AbstractPropertyBean#isPropertyModified(com.teamcenter.rac.kernel.TCProperty)
     */
    public boolean isPropertyModified(TCProperty property) throws Exception
    {
        // Follows getPropertyToSave case by case but only sets savable and never writes the
        // property. Because it overwrites savable, calling it after getPropertyToSave replaces
        // that method's result.
        savable = false;
        
	    if (property != null)
	    {
	        // Returns false for a disabled property or a non-modifiable bean, the cases where
	        // getPropertyToSave returns null.
	        if (!property.isEnabled() || !this.modifiable)
	           return false;
	        
	        Object selectedObj = lovComboBox.getSelectedObject();
	        String newValue = (selectedObj == null) ? "" : selectedObj.toString(); 
	        String uifValue = property.getUIFValue();
	        boolean isNullProperty = property.getNullVerdict();
	                
		    // The conversions here are not wrapped, so bad numeric text makes Integer.valueOf and
		    // the similar calls throw NumberFormatException out of this method.
		    switch (property.getPropertyType())
	        {         
                case 6:                
                    
                    Boolean bValue;
                    if(selectedObj instanceof Boolean)
                    	bValue = (Boolean)selectedObj;
                    else
                    	bValue = Boolean.valueOf(newValue);
                    
                    if (bValue.booleanValue() != property.getLogicalValue())
                    {
                        savable = true;
                    }
                    
                    break;
                case 5:                                 
                    
                    Integer iValue = null;
                    if(selectedObj instanceof Integer)
                    	iValue = (Integer)selectedObj;
                    else if (newValue != null && newValue.length() > 0)
                        iValue = Integer.valueOf(newValue);
                    else if (!isNullProperty)
                    {
                        savable = true;
                    }
                            
                    if (iValue != null && iValue.intValue() != property.getIntValue())
                    {
                        savable = true;
                    }
        
                    break;
                case 7:
                    
                    Short shValue = null;
                    if(selectedObj instanceof Short)
                    	shValue = (Short)selectedObj;
                    else if (newValue != null && newValue.length() > 0)
                        shValue = Short.valueOf(newValue);
                    else if (!isNullProperty)
                    {
                        savable = true;
                    }                    
                            
                    if (shValue != null && shValue.shortValue() != property.getShortValue())
                    {
                        savable = true;
                    }                    
                    break;
                    
                case 1:                                        
                                                    
                    if (newValue.length() > 0)
                    {
                        char cValue = newValue.charAt(0);
                        
                        if (cValue != property.getCharValue())
                        {
                            savable = true;
                        }
                    }
                    else if (!isNullProperty)
                    {
                        savable = true;
                    }                    
                    break;
                    
                case 3:       
                    
                    Double dValue = null;
                    if(selectedObj instanceof Double)
                    	dValue = (Double)selectedObj;
                    else if (newValue != null && newValue.length() > 0)
                        dValue = Double.valueOf(newValue);
                    else if (!isNullProperty)
                    {
                        savable = true;
                    }
                            
                    if (dValue != null && dValue.doubleValue() != property.getDoubleValue())
                    {
                        savable = true;
                    }
                    
                    break;
                    
                case 4:      
                    
                    Double fValue = null;
                    if(selectedObj instanceof Float)
                    	fValue = Double.parseDouble(selectedObj.toString());
                    else if (newValue != null && newValue.length() > 0)
                        fValue = Double.valueOf(newValue);
                    else if (!isNullProperty)
                    {
                        savable = true;
                    }
                    
                    if (fValue != null && fValue.doubleValue() != property.getFloatValueAsDouble())
                    {
                        savable =  true;
                    }
                    
                    break;
                case 8:    
                	
                	// Resets savable explicitly, then runs the three tests of the string case in
                	// getPropertyToSave. For example, originalValue "A", selection "B" and UIF
                	// value "A" give true.
                	savable = false;
                    if (originalValue == null && (newValue.isEmpty()))
            		{
            			savable = false;
            		}
            		else if ((!newValue.isEmpty() && uifValue != null && uifValue.equals(newValue)))
            		{
            			savable = false;
            		}
            		else if (selectedObj != null && !selectedObj.equals(originalValue))
            		{
                        savable = true;
            		}                    
                    break;
                    
		case 0:
		case 9:
		case 10:
		case 11:
		case 13:
                    
                    TCComponent compRef = property.getReferenceValue();
                    String refText = (compRef == null) ? "" : compRef.toString();
                    if (selectedObj != null && selectedObj instanceof TCComponent)
                    {
                        if (!selectedObj.equals(compRef))
                        {
                            savable = true;
                        }
                    }
                    else if (!newValue.equals(refText) && !isNullProperty)
                    {
                            savable = true;
                    }
                                    	
		    break;
		
                case 2:
                    
                    Date dtValue = null;
                    if(selectedObj instanceof Date)
                    	dtValue = (Date)selectedObj;
                    else if (newValue != null && newValue.length() > 0)
                    {
                        dtValue = property.getTCComponent().getSession().askTCDateFormat().askDefaultDateFormat().parse(newValue);
                    }
                    else if (!isNullProperty)
                    {
                        savable = true;
                    }
                            
                    if (dtValue != null && !dtValue.equals(property.getDateValue()))
                    {
                        savable = true;
                    }
                    
                    break;
                    
                case 12:
                    
                    // The note text is compared as it is, so an empty selection over a non-empty
                    // note counts as modified.
                    if (!newValue.equals(property.getNoteValue()))
                    {
                        savable = true;
                    }       
                    break;
                    
              
              default:  
              	break; 
               
	        }
	    }
	    // Stays false when property is null.
	    return savable;
    }
    
    /**
     * The property must not be null. It fetches the descriptor if none is set yet, chooses the
     * LOV, shows the stored value and clears the dirty flag.
     */
    public void load(TCProperty property) throws Exception
    {
	    TCComponent core = property.getTCComponent();
        // The bean's property name comes from the argument on every load, overwriting the
        // constructors' empty string.
        this.property = property.getPropertyName();
		
		if (this.property != null)
		{      
		    // Only the first load fetches the descriptor, from the component's type. Later loads
		    // reuse it, and the LOV comparison below relies on it being set.
		    if (descriptor == null)
		        load(core.getTypeComponent().getPropertyDescriptor(this.property));
		    
		    TCComponentListOfValues lovComp = property.getLOV();
		    
            // This only disables the combo. Re-enabling is left to load(TCPropertyDescriptor) and
            // setModifiable.
            if (lovComboBox.isEnabled() && !property.isEnabled())
                lovComboBox.setEnabled(false);
		    
    		if (Debug.isOn("stylesheet,form,property,properties"))
                Debug.println("PropertyLOVComboBox:load propName=" + this.property + " propValue=" + property.toString()
                    + " lovName = " + lovName + " getLOV()=" + lovComp + " isNull=" + property.getNullVerdict());             
            // Without a property-level LOV, the lovName field is applied. A property LOV that
            // differs from the descriptor's replaces the one set by load(TCPropertyDescriptor),
            // and an equal one keeps it.
            if      (lovComp == null && lovName != null)
                lovComboBox.setLOVComponent(lovName);
            else if (lovComp != null && !lovComp.equals(descriptor.getLOV()))
                lovComboBox.setLOVComponent(lovComp);
            
            // Reads back whichever LOV the combo now holds, wherever it came from. The length
            // limit is set only for string properties with a positive maximum length and an LOV
            // whose usage code is 2.
            TCComponentListOfValues lov = lovComboBox.getLovComponent();
            if (lov != null && lov.getListOfValuesUsage() == 2)
            {
                int maxLength = descriptor.getMaxStringLength();
                if (property.getPropertyType() == 8 && maxLength > 0)
                {
                    lovComboBox.setSuggMaxLength(maxLength);
                }
            }
            
    		// A null property clears both the selection and originalValue. The early return resets
    		// the dirty flag itself before leaving.
    		if (property.getNullVerdict())
    		{
                originalValue = null;
                
    		    lovComboBox.setSelectedItem(null);
    		    setDirty(false);
    		    return;
    		}
    		else
    		{
    		    Object selectedObj = null;
    		    
    		    // Converts the stored value into what the combo selects. Integer and short values
    		    // both end as Integer, float becomes its Double value, and dates become text.
    		    switch(property.getPropertyType())
    		    {
    			    case 0:
    			    case 9:
    			    case 10:
    			    case 11:
    			    case 13:
                                selectedObj = property.getReferenceValue();
                                break;
    			    case 5:
                    	selectedObj = (Integer)property.getIntValue();
                    	break;
    			    case 8:
                    	// String properties prefer the UIF value and fall back to the raw string
                    	// value when it is null.
                    	selectedObj = property.getUIFValue();
                    	if(selectedObj == null)
                    		selectedObj = property.getStringValue();
                    	break;
    			    case 12:
                        selectedObj = property.getNoteValue();
                        break;
    			    case 1:
                        selectedObj = property.getCharValue();
                        break;
    			    case 3:
                        selectedObj = property.getDoubleValue();
                        break;
    			    case 4:
                        selectedObj = property.getFloatValueAsDouble();
                        break;
    			    case 2:
                        Date dateValue = property.getDateValue();
                        // A null date leaves selectedObj null, which clears the selection.
                        if (dateValue != null) 
                        {
                            selectedObj = property.getTCComponent().getSession().askTCDateFormat().askDefaultDateFormat().format(dateValue);
                        } 
                        break;
    			    case 6:
                        selectedObj = property.getLogicalValue();
                        break;
    			    case 7:
                        selectedObj = (int)property.getShortValue();
                        break;
	                    // Unlisted types select null.
	                    default:
	                    break;
    		    }
    		    
    		    // originalValue holds the raw property data rather than the converted selection;
    		    // only the string case compares against it.
    		    originalValue =  property.getPropertyData();
    		    
                lovComboBox.setSelectedItem(selectedObj);
    		}
		}
        // Reached after a normal load, or when the property name is null, in which case nothing
        // else was changed.
        setDirty(false);
    }

    /**
     * The combo is enabled only when both the descriptor and the bean allow editing. These steps
     * only ever turn mandatory on or visibility off; they never reverse either.
     */
    public void load(TCPropertyDescriptor descriptor) throws Exception
    {
        this.descriptor = descriptor;

        lovComboBox.setEnabled(this.descriptor.isEnabled() && this.modifiable);        
        if (this.descriptor.isRequired())
            setMandatory(true);
        if (this.descriptor.getLOV() != null)
            lovComboBox.setLOVComponent(this.descriptor.getLOV());
        if (!this.descriptor.isDisplayable())
            setVisible(false);
        
        // Sets the same suggestion limit as load(TCProperty), here based on the descriptor's LOV
        // and type.
        if (this.descriptor.getLOV() != null && this.descriptor.getLOV().getListOfValuesUsage() == 2)
        {
            int maxLength = this.descriptor.getMaxStringLength();
            if (this.descriptor.getType() == 8 && maxLength > 0)
            {
                lovComboBox.setSuggMaxLength(maxLength);
            }
        }
    }
     
    /**
     * @see com.teamcenter.rac.viewer.stylesheet.beans.AbstractPropertyBean#setModifiable(boolean)
     */
    public void setModifiable(boolean canModify)
    {
	    // Enables the combo from the flag alone, without checking the descriptor, so this
	    // overrides the descriptor-based enablement until the descriptor is loaded again.
	    this.modifiable = canModify;
        lovComboBox.setEnabled(this.modifiable);      
    }
    
    /**
     * @see com.teamcenter.rac.viewer.stylesheet.beans.AbstractPropertyBean#setUIFValue(java.lang.Object)
     */
    public void setUIFValue(Object value)
    {
        // A null value sets the text to an empty string.
        if( value != null) lovComboBox.setText(value.toString());
        else lovComboBox.setText("");
    }
        
    /**
     * Marks the bean dirty when the event names the property of the descriptor's LOV.
     */
	public void propertyChange(PropertyChangeEvent event)
	{
	    // Once the bean is dirty, later events are ignored until load resets the flag.
	    if (isDirty())
	        return;
	    
	    String listenToProperty = null;
	    try {
	        // descriptor must be set by a load before events arrive. The watched name is the
	        // descriptor LOV's lov_name property, so when the descriptor has no LOV, no event
	        // matches.
	        TCComponentListOfValues lov = descriptor.getLOV();
	        if (lov != null)
	            listenToProperty = lov.getProperty("lov_name");
	        
	        if (event != null && event.getProperty() != null)
	        {
		        if (event.getProperty().equals(listenToProperty))
		            setDirty(true);
	        }
	        
	    } catch (TCException ex) {
	        // A failed lov_name lookup is logged, and the event is dropped without marking the
	        // bean dirty.
	        Logger.getLogger(LOVComboBoxPropertyBean.class).warn(ex.getLocalizedMessage(), ex);
	    }
	}
    
    /**
     * The local lovName shadows the field, so the field is left untouched. An explicit LOVNAME
     * entry wins. Otherwise, a TCPROPERTY entry that has an LOV sets that LOV's "lov_name" value. A
     * null or empty map passes null.
     */
    public void processPropertyInfo(Map map){
        String lovName = null;
        if(map != null && map.size() > 0) 
        {
            lovName = (String)map.get("LOVNAME");
            if(lovName == null)
            {
                TCProperty lovProperty = (TCProperty)map.get("TCPROPERTY");
                // A missing TCPROPERTY entry, or one whose property has no LOV, leaves the name
                // null.
                TCComponentListOfValues lov = lovProperty == null ? null : lovProperty.getLOV();
                try {
                    lovName = lov == null ? null : lov.getProperty("lov_name");
                } catch (TCException ex) {
                    // A lookup failure is logged and the name stays null.
                    Logger.getLogger(LOVComboBoxPropertyBean.class).warn(ex.getLocalizedMessage(), ex);
                }
            }
        }
        // Called even when the name resolved to null.
        lovComboBox.setRealLOVName(lovName);
    }
}

/*
 * Adapts a combo box to one typed property on a form. load copies the property's value into the
 * selection, isPropertyModified compares the selection with the stored value, and
 * getPropertyToSave converts the selection back to the property's type and writes it. Each of
 * these switches on the numeric property type; a selected item of the matching Java type is used
 * directly, otherwise its text is parsed. The shared savable flag, reset at the start of both
 * checks, records whether a change was found, and the modifiable flag and the property's enabled
 * state gate both checks. The bean listens to the combo until the widget is disposed, and
 * bindValues can tie the combo's text to a view model.
 */
package com.teamcenter.rac.viewer.stylesheet.beans;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.controls.SWTComboBox;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.viewer.stylesheet.viewer.Messages;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class SWTComboBoxPropertyBean extends AbstractPropertyBean 
{
    /**
     * The single widget this bean drives; both constructors set it up, and every read of the
     * user's choice goes through getSelectedItem or getTextField on it.
     */
    private final SWTComboBox swtComboBox;

    public SWTComboBoxPropertyBean(SWTComboBox swtComboBox) 
    {
        super(swtComboBox);
        
        this.swtComboBox = swtComboBox;
        setControl(this.swtComboBox);
        // Registers this bean for the combo's property change events; the dispose listener added
        // on the next line removes that registration, so the two calls belong together.
        this.swtComboBox.addPropertyChangeListener(this);
        this.swtComboBox.addDisposeListener(new SWTComboBoxDisposeListener());
    }// end of SWTComboBoxPropertyBean(SWTComboBox)

   /**
        * Creates the bean with a new bordered combo box.
        * 
        * @param toolkit
        *            org.eclipse.ui.forms.widgets.FormToolkit
        * @param parent
        *            org.eclipse.swt.widgets.Composite
        * @param expandVert
        *            boolean
        * @param hintMap
        *            Map
        */
    public SWTComboBoxPropertyBean(FormToolkit toolkit, Composite parent, boolean expandVert, final Map hintMap)
    {
        super();
        // Unlike the other constructor, the combo is built here and the no-argument super
        // constructor is used, so setControl below is what attaches the widget to the bean.
        swtComboBox = new SWTComboBox(parent, SWT.BORDER);
        swtComboBox.addPropertyChangeListener(this);
        setControl(swtComboBox);
        // Same dispose handling as the other constructor, undoing the listener registration two
        // lines up.
        swtComboBox.addDisposeListener(new SWTComboBoxDisposeListener());
    }// end of SWTComboBoxPropertyBean(FormToolkit,Composite,boolean,Map)

    @Override
    public Object getEditableValue()
    {
        // Returns the selected item object as held by the combo, which may be plain text or a
        // typed value such as an Integer or TCComponent, or null when nothing is selected.
        return swtComboBox.getSelectedItem();
        
    }// end of getEditableValue()

    @Override
    public TCProperty getPropertyToSave(TCProperty aProperty) throws Exception
    {
    	// Reset first so an early return, or a call that finds no change, leaves savable false;
    	// callers must read savable to know whether the returned property was actually written to.
    	savable = false;
    	// A null property skips everything and comes back as null from the final return.
    	if( aProperty != null  ){
            // Disabled properties and non-modifiable beans are never written: the method returns
            // null even though the property itself was not null.
            if( !aProperty.isEnabled() || !modifiable ) 
            {
            	if (Debug.isOn("stylesheet,form,property,properties"))
                {
            		Debug.println("SWTComboBoxPropertyBean: save propName=" + property + " not modifiable, skip.");
                }
                return null;
            }
            
    		Object value = swtComboBox.getSelectedItem();
            // A missing selection becomes the empty string, which the numeric, date and char cases
            // treat as a request to set the property to null.
            String selectedValue = (value == null) ? "" : value.toString();
            // Read once before the switch; branches call setNullVerdict(true) only when the
            // property is not already null, so an empty selection on an already null property
            // counts as no change.
            boolean isNull = aProperty.getNullVerdict();
            
            // The exception is built up front, carrying the property name, a localized message and
            // severity 2, and is thrown only from the NumberFormatException handler at the end.
            String message = getProperty() + " " + Messages.getString("cannotSaveUserInput");
            TCException ae = new TCException(message);
            ae.errorSeverities = new int[] { 2 };
            try
            {
            	// Each case handles one numeric type code, named in its comment; codes not listed
            	// fall to default and change nothing.
            	switch(aProperty.getPropertyType())
            	{
                    case 5: // integer
		       Integer intValue = null;
        	       // An Integer item is used as is; anything else is parsed from its text, so "42"
        	       // becomes 42 while "4x" raises NumberFormatException and ends in the prepared
        	       // exception.
        	       if( value instanceof Integer )
        	       {
        	    	   intValue = (Integer)value;
        	       }
        	       else
                   {
                        if(selectedValue != null && selectedValue.length() > 0)
                        {
                            intValue = Integer.valueOf(selectedValue);
                        }
                        else if( !isNull )
			{
                            
			    if (Debug.isOn("stylesheet,form,property,properties"))
			      {
			    	Debug.println("SWTComboBoxPropertyBean: save propName=" + property + ", set to null.");
			      }
                            aProperty.setNullVerdict(true);
			    savable = true;
			}
        	       }
		       // Writes only when the number differs: selecting "42" over a stored 7 sets 42 and
		       // marks savable, while selecting "7" only logs. After a clear above, intValue is
		       // null, so the else branch logs "not changed" although savable is already true.
		       if( intValue != null && intValue.intValue() != aProperty.getIntValue() ) 
		       {
                            aProperty.setIntValue(intValue); 
			    savable = true;
			    if (Debug.isOn("stylesheet,form,property,properties"))
                            {
                            	Debug.println("SWTComboBoxPropertyBean:save propName=" + property + ",set int = " + intValue);
			    }
		       }
		       else
		       {
			   if (Debug.isOn("stylesheet,form,property,properties"))
                           {
                               Debug.println("SWTComboBoxPropertyBean:save propName=" + property + ", value not changed, skip");
                           }
		       }
		       break;
			
                    case 2: // date
                        Date dateValue = null;
        	            if( value instanceof Date )
        	            {
        	                dateValue = (Date) value;
        	            }
		            else if(selectedValue != null && selectedValue.length() > 0)
		            {
                                // Text is parsed with the session's default date format, the same
                                // chain load uses to format the date into the combo; only
                                // NumberFormatException is mapped to the prepared exception, so
                                // any other failure from this parse leaves the method as thrown.
                                dateValue = aProperty.getTCComponent().getSession().askTCDateFormat()
                                        .askDefaultDateFormat().parse(selectedValue);
                            }
                           
                            else if( !isNull )
    			    {
                                if (Debug.isOn("stylesheet,form,property,properties"))
                                {
                                    Debug.println("SWTComboBoxPropertyBean: save propName=" + property + ", set to null.");
                                }
                                aProperty.setNullVerdict(true);
    			        savable = true;
    			    }
		            // set the TCProperty object value.
                            if( dateValue != null && !dateValue.equals(aProperty.getDateValue()) ) 
                            {
                                aProperty.setDateValueData(dateValue);
                                savable = true;
                                if (Debug.isOn("stylesheet,form,property,properties"))
                                {
                                    Debug.println("SWTComboBoxPropertyBean:save propName=" + property + ",set date = " + dateValue);
                                }
                            }
        		    else
        		    {
        			    if (Debug.isOn("stylesheet,form,property,properties"))
                                    {
                                        Debug.println("SWTComboBoxPropertyBean:save propName=" + property + ", value not changed, skip");
                                    }
        		    }
        		break;

        	       case 6: // logical
        	           Boolean booleanValue = null;
        	           if( value instanceof Boolean) 
        	           {
        	               booleanValue = (Boolean)value;
        	           }
        	           else                     
        	           {
        	               // Boolean.valueOf gives true only for the text "true" in any letter
        	               // case; any other text, including an empty selection, gives false, so
        	               // this type is never set to null here.
        	               booleanValue = Boolean.valueOf(selectedValue);              
        	           }
			   if( booleanValue.booleanValue() != aProperty.getLogicalValue() ) 
			   {
			       aProperty.setLogicalValue(booleanValue);
			       savable = true;
			       if (Debug.isOn("stylesheet,form,property,properties"))
                               {
                                   Debug.println("SWTComboBoxPropertyBean:save propName=" + property + ",set logical = " + booleanValue);
			       }
			   }
			   else
			   {
			       if (Debug.isOn("stylesheet,form,property,properties"))
                               {
                                   Debug.println("SWTComboBoxPropertyBean:save propName=" + property + ", value not changed, skip");
                               }
			   }
			   break;

        	       case 4: // float, handled as double
        	    	   
        	    	   Double floatValue = null;
        	    	   // A Float item is converted through its text, so 1.1f becomes the double
        	    	   // 1.1 rather than the widened 1.100000023841858; any other item is parsed
        	    	   // from its text.
        	    	   if( value instanceof Float )
        	    	   {
        	    		   floatValue = Double.parseDouble(value.toString());
        	    	   }
        	    	   else if(selectedValue != null && selectedValue.length() > 0)
                            {
                                  floatValue = Double.valueOf(selectedValue);
                              }
                            else if( !isNull )
        			{
                                
        			    if (Debug.isOn("stylesheet,form,property,properties"))
        			      {
        			    	Debug.println("SWTComboBoxPropertyBean: save propName=" + property + ", set to null.");
        			      }
                                aProperty.setNullVerdict(true);
        			    savable = true;
        			}
        	    	   
        		       // Compared with the stored float read as a double, and written back as a
        		       // double value.
        		       if( floatValue != null && floatValue.doubleValue() != aProperty.getFloatValueAsDouble() ) 
        		       {
                                aProperty.setDoubleValue(floatValue);
        			    savable = true;
        			    if (Debug.isOn("stylesheet,form,property,properties"))
                                {
                                	Debug.println("SWTComboBoxPropertyBean:save propName=" + property + ",set float = " + floatValue);
        			    }
        		       }
        		       else
        		       {
        			   if (Debug.isOn("stylesheet,form,property,properties"))
                               {
                                   Debug.println("SWTComboBoxPropertyBean:save propName=" + property + ", value not changed, skip");
                               }
        		       }
        			     break;
        	       
        	       case 3: // double
        	            
                            Double doubleValue = null;
        	    	   // Only a Double item skips parsing; any other item, a Float included, is
        	    	   // parsed from its text with Double.valueOf.
        	    	   if( value instanceof Double )
        	    	   {
        	    		   doubleValue = (Double)value;
        	    	   }
        	    	   else
                       {
                            if(selectedValue != null && selectedValue.length() > 0)
                            {
                                doubleValue = Double.valueOf(selectedValue);
                            }
                            else if( !isNull )
        			{
                                
        			    if (Debug.isOn("stylesheet,form,property,properties"))
        			      {
        			    	Debug.println("SWTComboBoxPropertyBean: save propName=" + property + ", set to null.");
        			      }
                                aProperty.setNullVerdict(true);
        			    savable = true;
        			}
        	    	   }
        	    	   
        		       // Exact numeric comparison: "2.50" against a stored 2.5 parses to the same
        		       // double and is treated as unchanged.
        		       if( doubleValue != null && doubleValue.doubleValue() != aProperty.getDoubleValue() ) 
        		       {
                            aProperty.setDoubleValueData(doubleValue); 
        			    savable = true;
        			    if (Debug.isOn("stylesheet,form,property,properties"))
                                {
                                	Debug.println("SWTComboBoxPropertyBean:save propName=" + property + ",set double = " + doubleValue);
        			    }
        		       }
        		       else
        		       {
        			   if (Debug.isOn("stylesheet,form,property,properties"))
                               {
                                   Debug.println("SWTComboBoxPropertyBean:save propName=" + property + ", value not changed, skip");
                               }
        		       }
        			     break;
        	       
        	    case 8: // string
        		    // set the TCProperty object value.
				if( !selectedValue.equals(aProperty.getStringValue()) )
				{
					aProperty.setStringValueData(selectedValue);
					savable = true;
					if (Debug.isOn("stylesheet,form,property,properties"))
	                {
	                    Debug.println("SWTComboBoxPropertyBean:save propName=" + property + ",set str = " + selectedValue);
					}
				}
				else
				{
					if (Debug.isOn("stylesheet,form,property,properties"))
	                {
	                    Debug.println("SWTComboBoxPropertyBean:save propName=" + property + ", value not changed, skip");
	                }
				}
            			break;

        	    case 12: // note
	        		    // set the TCProperty object value.
				if( !selectedValue.equals(aProperty.getNoteValue()) )
				{
					aProperty.setNoteValueData(selectedValue);
					savable = true;
					if (Debug.isOn("stylesheet,form,property,properties"))
	                {
	                    Debug.println("SWTComboBoxPropertyBean:save propName=" + property + ",set note = " + selectedValue);
					}
				}
				else
				{
					if (Debug.isOn("stylesheet,form,property,properties"))
	                {
	                    Debug.println("SWTComboBoxPropertyBean:save propName=" + property + ", value not changed, skip");
	                }
				}
            			break;
        		case 7: // short

            			Short shortValue = null;
            			// A Short item is used directly; load selects shorts as an Integer, so
            			// such items take the text parse instead. Text outside the short range,
            			// such as "40000", throws NumberFormatException and ends in the prepared
            			// exception.
            			if( value instanceof Short )
            			{
            				shortValue = (Short)value;
            			}
            			else
                        	{
                            		if(selectedValue != null && selectedValue.length() > 0)
                            		{
                               			shortValue = Short.valueOf(selectedValue); 
                            		}
		                else
				{
					if( !isNull )
					{
						if (Debug.isOn("stylesheet,form,property,properties"))
					        {
							Debug.println("SWTComboBoxPropertyBean: save propName=" + property + ", set to null.");
					        }
						aProperty.setNullVerdict(true); 
					    	savable = true;
					}
				}
            			}
            			
				// Written only if the parsed short differs from the stored one.
				if( shortValue != null && (shortValue.shortValue() != aProperty.getShortValue()) )
                		{
                    			aProperty.setShortValue(shortValue);
					savable = true;
                    			if (Debug.isOn("stylesheet,form,property,properties"))
                    			{
                        			Debug.println("SWTComboBoxPropertyBean:save propName=" + property + ",set short = " + shortValue);
                    			}
                		}
				else
				{
					if (Debug.isOn("stylesheet,form,property,properties"))
	                {
	                    Debug.println("SWTComboBoxPropertyBean:save propName=" + property + ", value not changed, skip");
	                }
				}
            			break;
        	    case 0:
        	    case 9:
        	    case 10:
        	    case 11:
        	    case 13: // reference types
                // The current reference's display text is used below to decide whether a plain
                // text selection means "unchanged".
                TCComponent value1 = aProperty.getReferenceValue();
                String currentValue = (value1 == null) ? "" : value1.toString();
				// A TCComponent item replaces the reference when it is not equal to the current
				// one; this is the only path here that can set a new reference.
				if( value != null && value instanceof TCComponent )
				{
					if( !value.equals(value1) )
                    {
						aProperty.setReferenceValueData((TCComponent)value);
                           savable = true;
                    	if (Debug.isOn("stylesheet,form,property,properties"))
                            {
                            	Debug.println("SWTComboBoxPropertyBean:save propName=" + property + ",set ref = " + value);
                            }
                    }
                   else
                    {
                        if (Debug.isOn("stylesheet,form,property,properties"))
                        {
                        	Debug.println("SWTComboBoxPropertyBean:save propName=" + property + ", value not changed, skip");
                    	}
                    }
				}
				else
				{
					// Text that is not a component can only keep or clear the reference. If the
					// current reference shows as "A" and the selected text is "B", the property is
					// set to null; an empty selection with no current reference matches "" and is
					// left unchanged.
					if (selectedValue.equals(currentValue))
					{
		 				if (Debug.isOn("stylesheet,form,property,properties"))
                                		{
			                                Debug.println("SWTComboBoxPropertyBean:save propName=" + property + ", value not changed, skip");
                                		}
					}
					else
					{
				                if( !isNull )
						{
				                        if (Debug.isOn("stylesheet,form,property,properties"))
                        			        {
			                                        Debug.println("SWTComboBoxPropertyBean: save propName=" + property + ", set to null.");
                        			        }
			                                aProperty.setNullVerdict(true); 
        					        savable = true;
						}   
					}
				} 
            			break;

        	    case 1: // char
    		            char c = 0;
    		            // Only the first character of the selection is kept, so "xyz" stores 'x';
    		            // an empty selection clears the property instead.
    		            if (selectedValue.length() > 0)
				{
    	                	c = selectedValue.charAt(0);
    		                if( c != aProperty.getCharValue() ) 
	    	                {
    		                    aProperty.setCharValueData(c);
				    savable = true;
    				    if (Debug.isOn("stylesheet,form,property,properties"))
	                            {
	                                Debug.println("SWTComboBoxPropertyBean:save propName=" + property + ",set char = " + c);
    				    }
        		        }
		             	else
        		        {
					if (Debug.isOn("stylesheet,form,property,properties"))
		                        {
        		                	Debug.println("SWTComboBoxPropertyBean:save propName=" + property + ", value not changed, skip");
		                        }
        		        }
				}
				else
				{
					if( !isNull )
					{
						if (Debug.isOn("stylesheet,form,property,properties"))
						{
	        			        Debug.println("SWTComboBoxPropertyBean: save propName=" + property + ", set to null.");
						}
        			        aProperty.setNullVerdict(true); 
					    savable = true;
					}
				}
		            	break;
                        default:
                            break;
            }
	    }//end of try block
	    catch(NumberFormatException e)
	    {
		// In every case the parse comes before any setter, so when this handler runs the property
		// has not been written in the failing case.
		if (Debug.isOn("stylesheet,form,property,properties"))
	        {
			Debug.printStackTrace(e);
		}

		throw ae;
	    }
	}// end of if(aProperty != null)
            
	// Returns the same property object whether or not it was written to; savable tells which.
	return aProperty;
    }// end of getPropertyToSave(TCProperty)

    /**
     * Returns true if the combo box value differs from the given property.
     * 
     * @return boolean
     */
    @Override
    public boolean isPropertyModified(TCProperty aProperty) throws Exception
    {
    	// Reset on every call, so the result reflects this check only; it is the same field
    	// getPropertyToSave sets.
    	savable = false;
    	// A null, disabled or non-modifiable property always reports false, matching the cases in
    	// which getPropertyToSave writes nothing.
    	if( aProperty != null && aProperty.isEnabled() 
            && modifiable )
        {
    		// The cases below mirror getPropertyToSave but only set savable; nothing is written to
    		// the property.
    		Object value = swtComboBox.getSelectedItem();
            String selectedValue = (value == null) ? "" : value.toString();
            String currentValue = null;
            boolean isNull = aProperty.getNullVerdict();
            switch(aProperty.getPropertyType())
            {
                case 5: // integer
            	    
                	Integer intValue = null;
	 	            if( value instanceof Integer )
    	            {
                        intValue = (Integer)value;
    	            }
        	        else
            		{
                       if(selectedValue != null && selectedValue.length() > 0)
        		       {
                            // Unlike getPropertyToSave, a NumberFormatException here is not
                            // caught, so text such as "4x" reaches the caller as that exception
                            // rather than as the prepared TCException.
                            intValue = Integer.valueOf(selectedValue);
                       }
        		       else if( !isNull ) savable = true;
        	        }
            		
                	if( intValue != null && intValue.intValue() != aProperty.getIntValue() ) savable = true;
                    break;
            
                case 2: // date
                	
                	 Date dateValue = null;
     	            if( value instanceof Date )
     	            {
     	                dateValue = (Date) value;
     	            }
            		else if( selectedValue != null && selectedValue.length() > 0)
            		{
                            // Parsed with the same session date format that load and
                            // getPropertyToSave use.
                            dateValue = aProperty.getTCComponent().getSession().askTCDateFormat()
                                    .askDefaultDateFormat().parse(selectedValue);
                        }
                       
                        else if( !isNull ) savable = true;
		            if( dateValue != null && !dateValue.equals(aProperty.getDateValue()) ) savable = true;
                    break;
            
                case 6: // logical
                    
                    Boolean booleanValue = null;
                   if( value instanceof Boolean) 
                   {
                       booleanValue = (Boolean)value;
                   }
                   else                     
                   {
                       // As in saving, any text other than a case-insensitive "true" compares as
                       // false.
                       booleanValue = Boolean.valueOf(selectedValue);              
                   }
     			   if( booleanValue.booleanValue() != aProperty.getLogicalValue() ) savable = true;
                    break;                     
                    
        	       case 4: // float, handled as double
        	      Double floatValue = null;
        	    	   if( value instanceof Float )
        	    	   {
        	    		   // Same Float-through-text conversion as in getPropertyToSave, so both
        	    		   // methods agree on what counts as a change.
        	    		   floatValue = Double.parseDouble(value.toString());
        	    	   }
        	    	   else if(selectedValue != null && selectedValue.length() > 0)
                       {
        	    		   floatValue = Double.valueOf(selectedValue);
                      }
                     else if( !isNull ) savable = true;
        		       if( floatValue != null && floatValue.doubleValue() != aProperty.getFloatValueAsDouble() ) savable = true;
        		       break;
        	       
        	       case 3: // double
                            Double doubleValue = null;
        	    	   if( value instanceof Double )
        	    	   {
        	    		   doubleValue = (Double)value;
        	    	   }
        	    	   else if(selectedValue != null && selectedValue.length() > 0)
                       {
                            doubleValue = Double.valueOf(selectedValue);
                       }
                       else if( !isNull ) savable = true;
        		       if( doubleValue != null && doubleValue.doubleValue() != aProperty.getDoubleValue() ) savable = true;
        			     break;
        	       
            	case 8: // string
            		 // An empty selection counts as a change whenever the stored string is not
            		 // empty.
            		 if( !selectedValue.equals(aProperty.getStringValue()) ) savable = true;
            		 break;
                case 12: // note
            		 if( !selectedValue.equals(aProperty.getNoteValue()) )savable = true;
            		 break;
                case 7: // short
			        Short shortValue = null;
            			if( value instanceof Short )
            			{
            				shortValue = (Short)value;
            			}
            			else
                        	{
                           		// Text outside the short range throws here without being caught.
                           		if(selectedValue != null && selectedValue.length() > 0)  shortValue = Short.valueOf(selectedValue); 
		                	else if( !isNull ) savable = true;
            			}
            			
				if( shortValue != null && (shortValue.shortValue() != aProperty.getShortValue()) ) savable = true;
            			break;
                case 0:
                case 9:
                case 10:
                case 11:
                case 13: // reference types
                currentValue = null;
				TCComponent reference = aProperty.getReferenceValue();
                currentValue = (reference == null) ? "" : reference.toString();
				// A component item is modified when not equal to the current reference; plain text
				// counts only when it differs from the reference's text and the property is not
				// already null.
				if( value != null && value instanceof TCComponent )
				{
					if( !value.equals(reference) ) savable = true;
				}
				else                    
                {
					if (!selectedValue.equals(currentValue))
					{
			                if( !isNull ) savable = true;
					}
                } 
            	break;

                case 1: // char
		    // Only the first character is compared, so "xyz" over a stored 'x' is unchanged.
		    if (selectedValue.length() > 0)
		    {
                	char c = selectedValue.charAt(0);
			if( c != aProperty.getCharValue() ) savable = true;
		    }
		    else
		    {
		    	if( !isNull ) savable = true;
		    }
                    break;

                default:
                    break;
            }
    	}
        // True only when a case found a difference or a clear to perform; unknown type codes give
        // false.
        return savable;
    }      

    @Override
    public void load(TCProperty aProperty) throws Exception
    {
        TCComponent component = null;
    
        // aProperty must not be null: its component and name are read before any check.
        component = aProperty.getTCComponent();
        // The name is kept in the inherited property field, which the save path's debug messages
        // print.
        property = aProperty.getPropertyName();
        
        if(property != null)
        {
            // The descriptor is fetched from the component's type only when none is held yet, so
            // its enabled, mandatory and visibility settings are applied on that first load.
            if(descriptor == null)
            {
                load(component.getTypeComponent().getPropertyDescriptor(property));
            }
            
            // disable the field if the property cannot be modified
            if( swtComboBox.isEnabled() && aProperty.isEnabled() == false ) 
            {
                swtComboBox.setEnabled(false);
            }
            
            
            
            if (Debug.isOn("stylesheet,form,property,properties"))
            {
            	Debug.println("PropertyLOVComboBox:load propName=" + property + " propValue=" + aProperty.toString() + " getLOV()=" + aProperty.getLOV() +
                              " isNull=" + aProperty.getNullVerdict());
            }
            
            if( aProperty.getLOV() == null )
            {
            	component.getSession();
            }
            
            // A null property shows no selection and returns at once, so the setDirty(false) at
            // the end is not reached on this path.
            if(aProperty.getNullVerdict())
            {
                swtComboBox.setSelectedItem(null);
                return;
            } 
            Object value = null;
            switch(aProperty.getPropertyType())
            {
                case 5: // integer
                    value = aProperty.getIntValue();
                    break;
    
                case 2: // date
               	    // Dates go into the combo as text in the session's default format, which the
               	    // save path parses back; a missing date leaves value null.
               	    Date dateValue = aProperty.getDateValue();
                    if (dateValue != null)
                    {
                        value = aProperty.getTCComponent().getSession().askTCDateFormat()
                                .askDefaultDateFormat().format(dateValue);
                    }
                    break;
                
                case 6: // logical
                    value = aProperty.getLogicalValue();
                    break;
                    
               case 4: // float
                    // Floats are loaded as a double, matching the double comparison made when
                    // saving.
                    value = aProperty.getFloatValueAsDouble();
                    break;
                
               case 3: // double
                   value = aProperty.getDoubleValue();
                   break;
               case 8: // string
                    value = aProperty.getStringValue();
                    break;
               case 12: // note
                   value = aProperty.getNoteValue();    
                    break;
                case 7: // short
                    // The short is widened to an int, so the combo is given an Integer rather than
                    // a Short.
                    value = (int)aProperty.getShortValue();
                    break;
                case 1: // char
                    value = aProperty.getCharValue();
                    break;
                case 0:
                case 9:
                case 10:
                case 11:
                case 13: // reference types
                    // Reference types select the component object itself, which lets the save path
                    // compare it with equals.
                    value = aProperty.getReferenceValue();
                    break;
                default:
                    break;
            }
                
            // Type codes not listed leave value null, which clears the selection.
            swtComboBox.setSelectedItem(value);
        }
        
        // Marks the freshly loaded bean as unchanged.
        setDirty(false);
    }// end of load(TCProperty)
    
    @Override
    public void load(TCPropertyDescriptor aDescriptor) throws Exception
    {
        descriptor = aDescriptor;
        // Enabled only when the descriptor allows editing and the bean is modifiable.
        swtComboBox.setEnabled(descriptor.isEnabled() && modifiable);
        // Only ever turns mandatory on; a non-mandatory descriptor does not reset an earlier true.
        if(descriptor.isMandatory()) setMandatory(true);

        descriptor.getLOV();

        // Properties that are not displayable hide the bean.
        if(!descriptor.isDisplayable())
        {
            setVisible(false);
        }
        
    }// end of load(TCPropertyDescriptor)
    
    @Override
    public void setModifiable(boolean modifiable)
    {
        // The flag also gates getPropertyToSave and isPropertyModified; a later descriptor load
        // combines it with the descriptor and may disable the combo again.
        this.modifiable = modifiable;
        swtComboBox.setEnabled(this.modifiable);
    }// end of setModifiable(boolean)
            

    @Override
    public void setUIFValue(Object aValue)
    {
        // Sets the visible text rather than selecting an item; null becomes empty text.
        if (aValue != null)
        	swtComboBox.setText(aValue.toString());
        else
        	swtComboBox.setText("");
    }// end of setUIFValue(Object)


        public void addComboBoxItem(Object aValue) 
        {
            // Items may be any object; getPropertyToSave uses items of the matching type directly
            // and parses the text of all others.
            this.swtComboBox.addItem(aValue);
        }

        public void initializeComboBoxItems(List<Object> c) {
            // Adds items in list order; items already in the combo are not removed here.
            for (Object item : c) {
                this.swtComboBox.addItem(item);
        }
    }

    @Override
    public Control getControl() 
    {
        return swtComboBox;
    }//end of getControl()
    
    @Override
    public void bindValues(TCProperty tcProperty)
    {
    	// Binding happens only when a view model is present; otherwise the call does nothing.
    	if(m_dataBeanViewModel!=null)
    	{
    		// Observes the combo's text field on each modify event and ties it to the model's
    		// value property through the shared binding context and the two strategies.
    		ISWTObservableValue target = WidgetProperties.text(SWT.Modify).observe( swtComboBox.getTextField() );
    		IObservableValue  model     = BeansObservables.observeValue( m_dataBeanViewModel, "value" );

    		m_ctx.bindValue( target, model,m_targetToModelStrategy,m_modelToTargetStrategy );
    		if(tcProperty!=null)
    		{
    			// The model is seeded after the binding exists; a null property is given the
    			// literal text "null", otherwise the property's value.
    			if(tcProperty.getNullVerdict())
    				m_dataBeanViewModel.setValue("null");
    			else
    				m_dataBeanViewModel.setValue(tcProperty.getPropertyValue());
    		}
    	}
    }
    
        /**
         *The dispose listener for SWTComboBox.  
         */

        class SWTComboBoxDisposeListener implements DisposeListener
        {           
        	@Override
        	public void widgetDisposed(DisposeEvent event) 
            {                               
                // Removes the registration made in the constructor, so the disposed widget holds
                // this bean as a listener no longer.
                swtComboBox.removePropertyChangeListener(SWTComboBoxPropertyBean.this);
                
            }

        }

}// end of class SWTComboBoxPropertyBean

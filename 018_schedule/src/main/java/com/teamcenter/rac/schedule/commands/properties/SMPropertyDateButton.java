/*
 * Edits one date-valued property of a schedule, schedule task or proxy task in a property table.
 * The load methods read the property from a component and choose the date. Date properties go
 * through ComponentHelper; other property types are parsed from their string form. The load
 * methods then put that date into the date view model and record the property data in
 * originalValue. getPropertyToSave compares the edited date with originalValue, writes any change
 * into the TCProperty and sets the shared savable flag. The save and saveProperty methods call it
 * and then act on that flag. isPropertyModified recomputes the same flag against the property's
 * current value, comparing to the minute. saveProperty also asks the user to confirm date changes
 * on schedules and on constrained tasks.
 */
package com.teamcenter.rac.schedule.commands.properties;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFnd0ProxyTask;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.commands.deferred.ScheduleDeferredContext;
import com.teamcenter.rac.schedule.scheduler.componentutils.ComponentHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TypeHelper;
import com.teamcenter.rac.schedule.soainterface.UpdateSchedulesTaskRunner;
import com.teamcenter.rac.stylesheet.AbstractRendering;
import com.teamcenter.rac.stylesheet.PropertyDateComponent;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement;

import java.awt.Color;
import java.awt.Graphics;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * This component contains a date button.
 * It is primarily intended to be used as 
 * an editor for date values in property tables.
 *
 */
public class SMPropertyDateButton extends PropertyDateComponent
{
    /**
     * The property configured by this object.
     */
    protected String property = null;
    /**
     * True if the property configured by this object is mandatory.
     */
    protected boolean mandatory = false;
    /**
     * True if the property configured by this object is modifiable.
     */
    protected boolean modifiable = true;

    /**
     * Indicates if the property should be saved.
     */
    private boolean savable;

    /**
     * Property data recorded by the last load, or null when the property had a null verdict;
     * getPropertyToSave compares the edited value against it with equals to decide whether
     * anything changed.
     */
    private Object originalValue;
    /**
     * Read-only colours fetched once in the constructor; paint applies them only while the widget
     * is disabled, and skips either one that is null.
     */
    private Color bkgrdColor=null;
    private Color foregrdColor=null;
    /**
     * Registry supplying the confirmation titles and messages shown by saveProperty.
     */
    private Registry r = Registry.getRegistry(this);

    /**
     * The default constructor.
     */
    public SMPropertyDateButton()
    {
        super();
        
        // The widget stays transparent until paint finds it disabled with a read-only background
        // colour.
        setOpaque(false);
        // An empty name rather than null, so load(TCComponent) and getPropertyToSave(TCComponent)
        // still pass it to getTCProperty until setProperty is called.
        property = new String();
        mandatory = false;
        Registry r = Registry.getRegistry(this);
        bkgrdColor = AbstractRendering.getReadOnlyBackgroundColor( r );
        foregrdColor = AbstractRendering.getReadOnlyForegroundColor( r );
        getDateViewModel().setShowCurrentTime(true);
    }

    /**
     * Sets the property name.
     *
     * @param  property  the name of the new property.
     */
    public void setProperty(String property)
    {
        this.property = property;
    }

    /**
     * Returns the property name.
     *
     * @return  the property name.
     */
    public String getProperty()
    {
        return this.property;
    }

    /**
     * Returns the mandatory state.
     *
     * @return  the mandatory state.
     */
    public boolean getMandatory()
    {
        return this.mandatory;
    }

    /**
     * Sets the mandatory state.
     *
     * @param  mandatory   the mandatory state.
     */
    public void setMandatory(boolean mandatory)
    {
        this.mandatory = mandatory;
    }

    /**
     * Determines if the property value is mandatory.
     *
     * @return true if mandatory, false otherwise.
     */
    public boolean isMandatory()
    {
        return this.mandatory;
    }

    /**
     * Sets the 'modifiable' state of the
     * property wrapped by this stylesheet widget.
     * @param modifiable	the value to assign to 'modifiable'
     */
    public void setModifiable(boolean modifiable)
    {
		this.modifiable = modifiable;
		
        // The enabled state follows modifiable, and load can disable it further; getPropertyToSave
        // and isPropertyModified also require modifiable before reporting any change.
        this.setEnabled(this.modifiable);
    }

    /**
     * Tells whether the property wrapped by this stylesheet widget
     * is 'modifiable' or not.
     */
    public boolean getModifiable()
    {
        return modifiable;
    }

    /**
     * Gets UI edit value of the stylesheet component.
     * @return The editable value. Date.
     */
    public Object getEditableValue()
    {
        return getDateViewModel().getDate();
    }

    /**
     * Sets the date value of the stylesheet component.
     * @param value The assigned date value. may be a Date object or a String object.  
     */
    public void setUIFValue(Object value)
    {
        // A Date is set directly, any other non-null value is handed to the model as its toString
        // form, and null clears the date.
        if (value != null)
        {
            if ( value instanceof Date )
            {
                getDateViewModel().setDate((java.util.Date) value);
            }
            else
            {
                getDateViewModel().setDate(value.toString());
            }
        }
        else
        {
            getDateViewModel().setDate((java.util.Date) null);
        }
    }

    /**
     * Sets the visibility state of this stylesheet component.
     */
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
    }

    /**
     * Loads the stylesheet widget from the specificed <code>TCProperty</code>
     * descriptor object.
     *
     * @param descriptor	<code>TCProperty</code> descriptor
     */
    public void load(TCPropertyDescriptor descriptor) throws Exception
    {
        super.load(descriptor);
    }

    /**
     * Loads the descriptor of the configured property name from the given type; a null type is
     * ignored.
     */
    public void load(TCComponentType type) throws Exception
    {
        if( type != null )
        {
        	load( type.getPropertyDescriptor(property) );
        }
    }

    /**
     * Loads the stylesheet widget from the specificed <code>TCComponent</code>
     * object. This loads only the property specified by the <code>property
     * </code> data member.
     *
     * @param component  <code>TCComponent</code> object
     */
    public void load(TCComponent component) throws Exception
    {
        if( property != null )
        {
            // The TCProperty overload called below replaces property with that TCProperty's own
            // name.
            String propName = property;
            TCProperty prop = component.getTCProperty(propName);
            load( prop );
		}
	}

	public void load( TCProperty tcprop ) throws Exception
    {
        TCComponent component = tcprop.getTCComponent();
        // The property name is taken from the loaded TCProperty, so later save calls that take a
        // component look up whichever property was loaded last.
        property = tcprop.getPropertyName();
        if( property != null )
        {
            // The descriptor is loaded from the component's type only on the first load, while
            // none has been set yet.
            if(descriptor == null){
				load(	component.getTypeComponent().
						getPropertyDescriptor(property) );
			}
			// The component's cached value for this property is cleared before the date is read
			// from it.
			component.clearCache(property);

			// This step can disable the widget but never re-enables it, so once a disabled
			// property is loaded the widget stays disabled for later loads.
			if( isEnabled() && ( ! tcprop.isEnabled()) ) {
                this.setEnabled( false );
		    }
		    
 		    int propType = tcprop.getPropertyType();
		    if( Debug.isOn("stylesheet,form,property,properties"))
			    Debug.println( "SMPropertyDateButton:load propName="+property+" propValue="+tcprop.toString() +" type=" + propType);

            // The session's default date format is used only by the non-date branch below.
            SimpleDateFormat format = component.getSession().askTCDateFormat().askDefaultDateFormat();
            Date d = null;
		    // For PROP_date, only the listed type and property pairs fetch a value. Any other pair
		    // leaves d null, for example "actual_start_date" on a schedule, and the widget then
		    // shows an empty date.
		    switch ( propType )
		    {
		    case TCProperty.PROP_date:
		    {
		        if (component instanceof TCComponentSchedule)
		        {
		            if (this.property.equals("start_date"))
		            {
		                d = ComponentHelper.getDateProperty
		                (
		                    component, 
		                    "Schedule",
		                    "start_date"
		                );
		            }
		            else if (this.property.equals("finish_date"))
		            {
		                d = ComponentHelper.getDateProperty
		                (
		                    component,
		                    "Schedule",
		                    "finish_date"
		                );
		            }
		        } // INSTANCEOF found schedule
		        else
		            if (component instanceof TCComponentScheduleTask)
		            {
		                if (this.property.equals("start_date"))
		                {
		                	d = ComponentHelper.getDateProperty
		                	(
		                        component,
		                        "ScheduleTask", 
		                        "start_date" 
		                    );
		                }
		                else if (this.property.equals("actual_start_date"))
		                {
		                	d = ComponentHelper.getDateProperty
		                	(
		                        component,
		                        "ScheduleTask", 
		                        "actual_start_date" 
		                    );
		                    
		        			// Actual start and actual finish dates of a task are made read-only
		        			// while a deferred session is active.
		        			if (ScheduleDeferredContext.inDeferredSession())
		        			{
		        				setEnabled (false);
		        			}						        		
		        				                    
		                }
		                else if (this.property.equals("finish_date"))
		                {
		                	d = ComponentHelper.getDateProperty
		                	(
		                        component,
		                        "ScheduleTask", 
		                        "finish_date" 
		                    );
		                }
		                else if (this.property.equals("actual_finish_date"))
		                {
		                	d = ComponentHelper.getDateProperty
		                	(
		                        component,
		                        "ScheduleTask", 
		                        "actual_finish_date" 
		                    );
		                    
		        			if (ScheduleDeferredContext.inDeferredSession())
		        			{
		        				setEnabled (false);
		        			}						        		
		                }
		            } // INSTANCEOF found task
		            else
		                if (component instanceof TCComponentFnd0ProxyTask)
		                {
		                    if (this.property.equals("fnd0start_date"))
		                    {
		                    	d = ComponentHelper.getDateProperty
		                    	(
		                            component,
		                            "Fnd0ProxyTask", 
		                            "fnd0start_date" 
		                        );
		                    }
		                    else if (this.property.equals("fnd0finish_date"))
		                    {
		                    	d = ComponentHelper.getDateProperty
		                    	(
		                            component,
		                            "Fnd0ProxyTask", 
		                            "fnd0finish_date"
		                        );
		                    }
		                }// INSTANCEOF found proxy task
		    } // end CASE date
		    break;
		    // For non-date property types, the property's string form is parsed with the session
		    // default format, and a parse failure yields a null date instead of an exception.
		    default:
		    {
		        try
		        {		            
		            d = format.parse(tcprop.toString());
		        }
		        catch (ParseException e)
		        {
		            if( Debug.isOn("stylesheet,form,property,properties"))
		            {
		                Debug.println( "SMPropertyDateButton: parse to date failed, set date=null.");
		            }
		            d = null;
		        }
		    } // end CASE default
		    } // end switch statement

			// Set the UI date value as we wish
			if ( tcprop.getNullVerdict() )
            {
		        // A null verdict overrides whatever d was found, so originalValue is null and
		        // getPropertyToSave sees no change unless the user picks a date.
		        getDateViewModel().setDate((java.util.Date) null);
                originalValue = null;
		    }
		    else
		    {		        
		        getDateViewModel().setDate(d);
                // originalValue holds the raw property data, not d, and is what later change
                // checks compare against.
                originalValue = tcprop.getPropertyData();
		    }
        }
    }

    /**
     * Saves the stylesheet widget to the specificed <code>TCComponent</code>
     * object. This saves only the property specified by the
     * <code>property</code> data member.
     *
     * @param component		<code>TCComponent</code> object
     */
    public void save(TCComponent component) throws Exception
    {
        // getPropertyToSave sets savable as a side effect, so it must run before the check; an
        // unchanged value writes nothing.
        TCProperty propertyToSave = getPropertyToSave(component);
        if ( this.savable )
            component.setTCProperty(propertyToSave);
    }

	public void save( TCProperty p ) throws Exception
	{
		// getPropertyToSave fills p in place and returns it, or null when p is null, disabled or
		// not modifiable, so writing p stores the edited value on its component.
		TCProperty tcprop = getPropertyToSave(p);
		if(savable && tcprop!=null)
		{
			tcprop.getTCComponent().setTCProperty(p);
		}
	}

	public TCProperty saveProperty( TCComponent c ) throws Exception
	{
		// Returns the prepared property only when a change was found, and null otherwise.
		TCProperty tcprop = getPropertyToSave(c);
		if( savable )
		{
			return tcprop;
		}
		return null;
	}

	public TCProperty saveProperty( TCProperty prop ) throws Exception
	{
		// After the change check, schedules need a confirmation. Schedule tasks may need a
		// constraint decision. Changed properties of any other component type still end in a null
		// result.
		TCProperty tcprop = getPropertyToSave( prop );
		if( savable)
		{
            
			if ( TypeHelper.isSchedule( tcprop.getTCComponent() ) )
			{
			    String confirmTitle = r.getString("datechangeConfirm.TITLE");
			    String msg = r.getString("datechangeMessage");
			    // The message shows the new value on a second line after the registry text.
			    String msgFull = msg + "\r\n" + tcprop.getPropertyValue();
				if ( ConfirmationDialog.post(
                        UIUtilities.getParentFrame(this),                         
                        confirmTitle,
						msgFull
                    )	== 2 )
				{
					return tcprop;
				}
                return null;
			}
			if ( TypeHelper.isScheduleTask( tcprop.getTCComponent() ) )
			{
                // Don't allow constraint updates to imported tasks
                if(!(tcprop.getTCComponent().
                        getLogicalProperty("fnd0IsExternal")) &&
                   TaskHelper.canDateChangeImpactConstraint(
                        tcprop.getTCComponent(),
                        tcprop.getDescriptor().getName().equals(
                                                    "start_date"))) {
                    // The three-way dialog appears only for tasks that are not external and whose
                    // date change TaskHelper says can affect the constraint; the boolean argument
                    // tells it whether the edited property is start_date.
                    int result;
                    result = ConfirmationDialog.post(
                                UIUtilities.getParentFrame(this), 
                                r.getString("deleteConfirm.TITLE"),
                                r.getString("constraintRemove.MSG"), true );
                    // 2 removes the constraint and keeps the change; 1 and 3 discard the change
                    switch (result) {
                        case 1 :
                        {
                            // Refreshing reloads the task so the edited date is dropped, and the
                            // Gantt chart is refreshed only when the application and its chart
                            // both exist.
                            tcprop.getTCComponent().refresh();
                            if(ScheduleViewApplication.getApplication() != null &&
                               ScheduleViewApplication.getApplication().getGanttChart() != null)
                                  ScheduleViewApplication.getApplication().getGanttChart().refresh();
                            return null;
                        }
                        case 2 :
                        {
                            // Builds a single-object, single-attribute update that sets
                            // "constraint" to "0" with attrType 2, to be run against the task's
                            // schedule.
                            ScheduleManagement.ObjectUpdateContainer
                                updateObjArray[] =
                                    new ScheduleManagement.ObjectUpdateContainer[1];
                            ScheduleManagement.ObjectUpdateContainer
                                updateObj =
                                    new ScheduleManagement.ObjectUpdateContainer();
                            updateObj.object = tcprop.getTCComponent();
                            updateObj.updates =
                                new ScheduleManagement.AttributeUpdateContainer[1];
                            ScheduleManagement.AttributeUpdateContainer
                                updates =
                                    new ScheduleManagement.AttributeUpdateContainer();
                            updates.attrName = "constraint";
                            updates.attrType = 2;
                            updates.attrValue = String.valueOf(0);
                            updateObj.updates[0] = updates;
                            updateObjArray[0] = updateObj;
                                   
                            TCComponent sch =
                                TaskHelper.getScheduleForTask(tcprop.getTCComponent());
                        
                            // If the task's schedule is not found or is not a TCComponentSchedule,
                            // the constraint update and refresh are skipped but the date change is
                            // still returned.
                            if(sch != null && sch instanceof TCComponentSchedule)
                            {
                             TCComponentSchedule schedule = (TCComponentSchedule)sch;
                                   UpdateSchedulesTaskRunner ust =
                                       new UpdateSchedulesTaskRunner( schedule, updateObjArray );
                                   ust.execute();
                                   tcprop.getTCComponent().refresh();
                                   if(ScheduleViewApplication.getApplication() != null &&
                                      ScheduleViewApplication.getApplication().getGanttChart() != null)
                                         ScheduleViewApplication.getApplication().getGanttChart().refresh();
                            }
                            return tcprop;
                        }
                        case 3 :
                        {
                            tcprop.getTCComponent().refresh();
                            if(ScheduleViewApplication.getApplication() != null &&
                               ScheduleViewApplication.getApplication().getGanttChart() != null)
                                  ScheduleViewApplication.getApplication().getGanttChart().refresh();
                            return null;
                        }
                        // Any other dialog result falls through and returns the changed property,
                        // so the date is saved.
                        default:
                    }
                }
                return tcprop;
			}
		}
		return null;
	}

	public TCProperty getPropertyToSave( TCComponent component ) throws Exception
	{
		// Without a property name, savable is cleared and nothing is returned.
		if ( property != null )
		{
			return getPropertyToSave( component.getTCProperty(property) );
		}
		this.savable = false;
		return null;
		
	}

   	public TCProperty getPropertyToSave( TCProperty tcprop ) throws Exception
	{
		// savable is cleared first so each call reports only its own result. The incoming property
		// is returned even when unchanged, and null is returned when it is disabled or the widget
		// is not modifiable.
		this.savable = false;
		if ( tcprop != null )
		{
			if(	tcprop.isEnabled() &&
				modifiable )
			{
				int type = tcprop.getPropertyType();
				switch ( type )
				{
				case TCProperty.PROP_date:
				{
					Date d = getDateViewModel().getDate();
					// Both empty means no change; savable stays false.
					if (d == null && originalValue == null)
			        {
			            break;
			        }
			        else if (d != null)
                    {    
                       // Only a date that differs from originalValue is written with
                       // setDateValueData; an equal date leaves the property untouched.
                       if(!d.equals(originalValue))
                       {
				            this.savable = true;
				            tcprop.setDateValueData(d);
				            if( Debug.isOn("stylesheet,form,property,properties"))
                                Debug.println( "SMPropertyDateButton:save propName="+property+
                                                ",set date = "+d );
                       }
                    } 
                    else //d == null
                    {
			            // A cleared date where the property had a value is saved as a null verdict
			            // instead of a date.
			            this.savable = true;
			            tcprop.setNullVerdict(true);
			            if( Debug.isOn("stylesheet,form,property,properties"))
                            Debug.println( "SMPropertyDateButton:save propName="+property+
                                                ",set date to null ");
			            break;
			        }
				} break;
				case TCProperty.PROP_string:
			    {
					// String and note properties store the model's date string, compared against
					// originalValue as text.
					String val = getDateViewModel().getDateString();
					if(!val.equals(originalValue))
					{
					    tcprop.setStringValueData(val);
						savable = true;
						if( Debug.isOn("stylesheet,form,property,properties"))
                            Debug.println( "SMPropertyDateButton:save propName="+property+
                                                ",set str = "+val );
					}
				} break;
				case TCProperty.PROP_note:
				{
					String val = getDateViewModel().getDateString();
			        
					if(!val.equals(originalValue))
					{
					    tcprop.setNoteValueData(val);
						savable = true;
						if( Debug.isOn("stylesheet,form,property,properties"))
                            Debug.println( "SMPropertyDateButton:save propName="+property+
                                                ",set note = "+val );
					}
				} break;
				// Other property types leave savable false and return the property unchanged.
				default:
				{
				}
				}
			}
			else
			{
				if( Debug.isOn("stylesheet,form,property,properties"))
                    Debug.println( "SMPropertyDateButton: save propName="+property+
                                                " not modifiable, skip.");
                // Returning null makes the save methods skip this property.
                tcprop = null;
			}
		}
		
		return tcprop;
    }

	public boolean isPropertyModified( TCComponent component ) throws Exception
	{
		// Without a property name nothing counts as modified.
		if ( property != null )
		{
			return isPropertyModified( component.getTCProperty(property) );
		}
		return false;
	}

    /**
     * Tells whether the properties of the stylesheet widgets' internal
     * objects has been modified. This determines the state of an internal
     * boolean flag and returns its value.
     *
     * @param tcprop <code>TCProperty</code> object
     * @return true if the property has been modified, false otherwise
     */
    public boolean isPropertyModified(TCProperty tcprop) throws Exception
    {
        // Unlike getPropertyToSave, this compares against the property's current value rather than
        // originalValue, and it overwrites the same savable flag.
        this.savable = false;
        
        if(tcprop.isEnabled() && modifiable)
        {    
            Date d = null;        
            int type = tcprop.getPropertyType();
            switch(type)
            {
            
                case TCProperty.PROP_date:
                   
                    d = getDateViewModel().getDate();
				    Date newd = tcprop.getDateValue();
                    
                    String attrName = tcprop.getPropertyName();
                    // An empty edited date counts as a change only when the property still has a
                    // value and is actual_start_date or actual_finish_date; clearing any other
                    // date is not reported.
                    if (d == null)
                    {
                        savable = false;
                        
                        if (newd != null &&
                            ((attrName != null &&  
                              attrName.equals("actual_start_date")) ||                              
                             attrName.equals("actual_finish_date"))) 
                        { 
                          savable = true;
                        } 
                    }   
                    else 
                   	{
                   	    // Both dates drop seconds and milliseconds, so they are compared to the
                   	    // minute: 10:15:42 against 10:15:03 is unchanged, while 10:15 against
                   	    // 10:16 is a change.
                   	    Calendar cal = Calendar.getInstance();
                   	    cal.setTime(d);
                   	    cal.set(Calendar.SECOND, 0);
                   	    cal.set(Calendar.MILLISECOND, 0);
                  	    if (newd != null) 
                  	    {                          	            		     
                            Calendar calnew = Calendar.getInstance();
                            calnew.setTime(newd);
                            calnew.set(Calendar.MILLISECOND, 0);
                            calnew.set(Calendar.SECOND, 0);                            
                   	        if (cal.equals( calnew )) 
                            {
                                savable = false;
                   	        }
                            else 
                            {
                                savable = true; 
                            }                             
                        }
                        else 
                        {
                            // A date entered where the property has none counts as a change.
                            savable = true;
                        }                         
                   	 }
                        
        		break;
                
                case TCProperty.PROP_note:
                   // Note and string properties compare the model's date string with the stored
                   // text.
                   String strv = getDateViewModel().getDateString();
                   if(!strv.equals(tcprop.getNoteValue()))
                   {
                       savable = true;
                   }
                   break;
                case TCProperty.PROP_string:
                   strv = getDateViewModel().getDateString();
                   if(!strv.equals(tcprop.getStringValue()))
                   {
                       savable = true;
                   }
                   break;
            }
            
        }
        else
        {
            savable = false;
        
        }
        return savable;    
    }

    
    

    /* (non-Javadoc)
     * @see javax.swing.JComponent#paint(java.awt.Graphics)
     */
    public void paint(Graphics g)
    {
        // A required marker is drawn over mandatory fields; while disabled, the widget becomes
        // opaque and takes the read-only colours, which it keeps afterwards since nothing here
        // resets them.
        super.paint(g);
        
        if( mandatory )
        {
            Painter.paintIsRequired( this, g );
        }
        
        if( ! isEnabled() )
        {
            if( bkgrdColor != null )
            {
                setOpaque(true);
                setBackground( bkgrdColor );
            }
            if( foregrdColor != null )
            {
                setForeground( foregrdColor );
            }
        }
    }
}

/*
 * Logical-property bean whose value and editability can be driven by schedule preferences. For
 * end_date_scheduling, load sets the value to whether SM_SCHEDULING_ENGINE_DATE equals FINISH,
 * ignoring case. For dates_linked, setModifiable asks PreferenceHelper whether dates are linked
 * on, off or neither; on or off fixes the value and locks the field, while neither keeps the
 * caller's editability. The preference result is cached in valueFromPref, which setUIFValue then
 * substitutes for incoming values of these two properties.
 */
package com.teamcenter.rac.schedule;

import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.scheduler.componentutils.PreferenceHelper;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.viewer.Activator;
import com.teamcenter.rac.viewer.stylesheet.beans.LogicalPropertyBean;

import java.util.Map;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Logical property whose value may be driven by schedule preferences.
 * 
 */
public class SchLogicalProperty extends LogicalPropertyBean 
{

	/**
	 * Cached preference result shared by both properties; null means not yet read or no session
	 * found, and once set it is not read again.
	 */
	Boolean valueFromPref;
	
	public static final String FINISH = "FINISH";

    /**
     * Constructor.
     * 
     * @param s the kit
     * @param w the widget
     * @param flag the flag
     * @param as as
     */
    public SchLogicalProperty( final FormToolkit s,
            final Composite w, final boolean flag, final Map as )
    {
        super( s, w, flag, as );
    }


    @Override
    public void load( final TCPropertyDescriptor tcpropertydescriptor ) throws Exception
    {
        super.load( tcpropertydescriptor );
        // setUIFValue and setModifiable read the property name from this descriptor, so both need
        // load to have run first.
        descriptor = tcpropertydescriptor;
        if( ( descriptor.getName().equalsIgnoreCase( "end_date_scheduling" ) ) )
        {
            final Boolean Result = getValueFromPreference();
            // Null when no session was available; the loaded value is then left as the superclass
            // set it.
            if( Result != null )
            {
                setValue( Result );
            }        
        }
    }

    /**
     * get boolean value from PreferenceService
     * 
     * @return the value
     * @throws Exception
     */
    private Boolean getValueFromPreference() throws Exception
    {
        if( valueFromPref == null )
        {
            TCSession session = null;
    
            session = (TCSession) OSGIUtil.getService( Activator.getDefault(), ISessionService.class )
                    .getSession( TCSession.class.getName() );
           if( session != null )
           {
        	 // Example: "finish" or "FINISH" gives true, while "START" or a null preference gives
        	 // false.
        	 valueFromPref = (FINISH).equalsIgnoreCase( session.getPreferenceService().getStringValue( "SM_SCHEDULING_ENGINE_DATE" ) );
           }
        }
        return valueFromPref;
    }
    
    private boolean getValueFromPreferenceForDateLink(boolean modifiable) throws Exception
    {  
    
        // Returns false when the cache is already filled, when there is no session, or when the
        // property is not dates_linked; only the case that is neither on nor off passes the
        // caller's flag through.
        boolean isModifiable = false;    
    	if( valueFromPref == null )
        {
            TCSession session = null;
    
            session = (TCSession) OSGIUtil.getService( Activator.getDefault(), ISessionService.class )
                    .getSession( TCSession.class.getName() );
            if( session != null && property.equals( "dates_linked" ) )
            {
            	String retVal = PreferenceHelper.areDatesLinked( session ); 
            	if( retVal.equals( PreferenceHelper.DATES_LINKED_ON ) )
            	{
            		isModifiable = false;
            		valueFromPref = true;
            	}
            	else if( retVal.equals( PreferenceHelper.DATES_LINKED_OFF ) )
            	{
            		isModifiable = false;
            		valueFromPref = false;
            	}
            	else
            	{
            		isModifiable = modifiable;
            	}
        	}
        }
        return isModifiable;
    }

    @Override
    public void setUIFValue( final Object obj )
    {
        final String property = descriptor.getName();
        Object objValue = obj;
        // Only the two preference-driven properties are replaced, and only once valueFromPref is
        // set.
        if( property.equalsIgnoreCase( "end_date_scheduling" ) )
        {
            if( valueFromPref != null )
            {
                objValue = valueFromPref;
            }         
        }
        else if( property.equalsIgnoreCase( "dates_linked" ) )
        {
        	if( valueFromPref != null )
        	{
        		objValue = valueFromPref;
        	}
        }
        // A null value, incoming or cached, is not passed to the superclass.
        if( objValue != null )
        {
            super.setUIFValue( objValue );
        }
    }
    
    /**
     * set whether field is modifiable
     * 
     * @param modifiable value true if field is modifiable
     */
    @Override
	public void setModifiable( final boolean modifiable )
    {
        boolean modVal = modifiable;
        final String property = descriptor.getName();
        try
		{
	        // If the preference lookup throws, the trace is printed and the caller's flag is used
	        // unchanged.
	        if( property.equalsIgnoreCase( "dates_linked" ) )
	        {
	            modVal = getValueFromPreferenceForDateLink( modVal );
	        }  
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
        super.setModifiable( modVal );
    }

}

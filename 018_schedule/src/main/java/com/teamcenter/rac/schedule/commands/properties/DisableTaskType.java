/*
 * Shows schedule-task and proxy-task properties as read-only text: the numeric task type becomes a
 * registry label and the stored state becomes its display name. load fills the field.
 * isPropertyModified maps the label back to a number and compares it with the stored value.
 * getPropertyToSave hands off to the superclass only when that comparison finds a change.
 */
package com.teamcenter.rac.schedule.commands.properties;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFnd0ProxyTask;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.schedule.commands.status.StatusPreferneceUtil;
import com.teamcenter.rac.schedule.scheduler.componentutils.ComponentHelper;
import com.teamcenter.rac.stylesheet.PropertyTextField;
import com.teamcenter.rac.util.Registry;

import java.util.Map;

public class DisableTaskType extends PropertyTextField
{

	/**
	 * Holds the result of the last isPropertyModified call and is reset to false at the start of
	 * each call.
	 */
	private boolean savable;
	/**
	 * Supplies the task type labels; both mapping methods read the same keys, so a label shown by
	 * load maps back to its own code.
	 */
	Registry reg = Registry.getRegistry("com.teamcenter.rac.schedule.schedule");
	public void load( final TCProperty prop ) throws Exception
	{
		final TCComponent tccomp = prop.getTCComponent();
		property = prop.getPropertyName();
		
		if ( tccomp instanceof TCComponentScheduleTask && property != null )
		{
			// The descriptor is loaded only while none is set yet, before the field is made
			// read-only.
			if ( descriptor == null )
			{
				load( tccomp.getTypeComponent().getPropertyDescriptor( property ) );
			}
			setEditable( false );
			
			if ( property.equals( "task_type" ) )
				setText( mapTaskTypeToString( ComponentHelper.getIntProperty( tccomp, "ScheduleTask" , "task_type"  ) ) );
			
			if ( property.equals( "fnd0state" ) ) {
				String dbValue = tccomp.getStringProperty( "fnd0state" );
				// Display names are keyed by the stored state value; if the first lookup gives
				// null, the map is requested once more for the same session.
				Map stateMap = StatusPreferneceUtil.getDisStateByDbStateMap(tccomp.getSession());
				if ( stateMap == null )
                {
					stateMap = StatusPreferneceUtil.getDisStateByDbStateMap(tccomp.getSession());
                }            
				// A stored state with no entry in the map gives null as the text.
				setText( (String)stateMap.get(dbValue) );
			}
		}
		else if( tccomp instanceof TCComponentFnd0ProxyTask && property != null )
		{
			if ( descriptor == null )
			{
				
				load( tccomp.getTypeComponent().getPropertyDescriptor( property ) );
			}
			setEditable( false );
			
			if ( property.equals( "fnd0type" ) )
				setText( mapTaskTypeToString( ComponentHelper.getIntProperty( tccomp , "Fnd0ProxyTask" , "fnd0type" ) ) );
			
			
			 // This check runs after the type mapping, so a null value clears any label set above.
			 if (prop.getNullVerdict()) {
				 	setText("")
                    ;
			 }
		}
	}

	
	public boolean isPropertyModified( final TCProperty prop ) throws Exception
	{
		savable = false;
		// A shown task type label is turned back into its numeric code before it is compared with
		// the stored value. The read-only state is compared as stored.
		String text = "fnd0state".equals( prop.getPropertyName() ) ? prop.toString() : mapTaskTypeToStringNum(getText());
		// For fnd0state both sides are the stored value, so it never reports a change. For
		// example, a shown milestone label becomes "1" and counts as modified unless the stored
		// value prints as "1".
		if ( !text.equals( prop.toString() ) )
		{
			savable = true;
		}
		return savable;
	}

	
	private String mapTaskTypeToString( final int taskType )
	{
		String retval = reg.getString( "taskTypeStandard" );
		
		// Code 0 and any code outside 1 to 7 keep the standard label.
		switch ( taskType )
		{
			case 0:
				break;	
			case 1:
				retval = reg.getString( "taskTypeMilestone" );
				break;
			case 2:
				retval = reg.getString( "taskTypeSummaryTask" );
				break;
			case 3:
				retval = reg.getString( "taskTypePhaseTask" );
				break;	
			case 4:
				retval = reg.getString( "taskTypeGateTask" );
				break;
			case 5:
				retval = reg.getString( "taskTypeLinkTask" );
				break;
			case 6:
				retval = reg.getString( "taskTypeScheduleSummaryTask" );
				break;	
			case 7:
				retval = reg.getString( "taskTypeOrphanedTask" );
				break;	
		}
		return retval;
	}

	/**
	 * Matching ignores case. Text that matches no label, including the standard label,
	 * maps to "0".
	 */
	private String mapTaskTypeToStringNum( final String taskType )
	{
		String retval = "0";
		
		if ( taskType.equalsIgnoreCase( reg.getString( "taskTypeMilestone" )) )
			retval = "1";
		else if ( taskType.equalsIgnoreCase( reg.getString( "taskTypeSummaryTask" ) ) )
			retval = "2";
		else if (taskType.equalsIgnoreCase( reg.getString( "taskTypePhaseTask" ) ) )
			retval = "3";
		else if (taskType.equalsIgnoreCase( reg.getString( "taskTypeGateTask" ) ) ) 
			retval = "4"; 
		else if (taskType.equalsIgnoreCase( reg.getString( "taskTypeLinkTask" ) ) )
			retval = "5";
		else if (taskType.equalsIgnoreCase( reg.getString( "taskTypeScheduleSummaryTask" ) ))
			retval = "6";
		else if (taskType.equalsIgnoreCase( reg.getString( "taskTypeOrphanedTask" ) ))
			retval = "7";
		
		return retval;
	}
	
	
	@Override
	public TCProperty getPropertyToSave( final TCProperty prop ) throws Exception
	{
		// An unchanged field returns the given property itself instead of the one built by the
		// superclass.
		if ( isPropertyModified( prop ) )
		{
			return super.getPropertyToSave( prop );
		}
		else
		{
			return prop;
		}
	}
}

/*
 * Yes/no panel whose editability for a schedule is decided by the execution-update preference
 * rather than by the stored value.
 */
package com.teamcenter.rac.schedule.commands.properties;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.schedule.scheduler.componentutils.PreferenceHelper;
import com.teamcenter.rac.stylesheet.PropertyLogicalPanel;
import com.teamcenter.rac.util.Registry;

public class EnableScheduleExecutionOverride extends PropertyLogicalPanel
{
	private Registry r = Registry.getRegistry( "com.teamcenter.rac.schedule.commands.properties.properties" );

	
	public void load( final TCProperty prop ) throws Exception
	{
		super.load( prop );
		
		final TCComponent comp = prop.getTCComponent();
		
		if ( comp instanceof TCComponentSchedule )
		{
			trueButton.setText( r.getString( "true.LABEL" ) );
			falseButton.setText( r.getString( "false.LABEL" ) );

			// The preference is read for the schedule's session each time load runs.
			final String pref = PreferenceHelper.enableExecutionUpdates( comp.getSession() );

			// A forced ON or OFF preference selects the matching button and locks it, overriding
			// what super.load showed; any other preference value leaves the stored choice
			// editable.
			if ( pref.equals( PreferenceHelper.EXEC_UPDATE_OVERRIDE_ON ) )
			{
				trueButton.setSelected( true );
				setModifiable( false );
			}
			else if ( pref.equals( PreferenceHelper.EXEC_UPDATE_OVERRIDE_OFF ) )
			{
				falseButton.setSelected( true );
				setModifiable( false );
			}
			else
			{
				setModifiable( true );
			}
		}
	}
}

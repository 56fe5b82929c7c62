/*
 * Yes/no panel that, for a schedule, relabels its buttons from the registry and is always
 * read-only; for other components it keeps whatever state the superclass gives it.
 */
package com.teamcenter.rac.schedule.commands.properties;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.stylesheet.PropertyLogicalPanel;
import com.teamcenter.rac.util.Registry;

public class EnableBaseline extends PropertyLogicalPanel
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
			// The value is shown but cannot be changed here.
			setModifiable( false );
		}
	}
}

/*
 * Yes/no panel for a schedule task flag that relabels its buttons from the registry and stays
 * editable only for milestone tasks.
 */
package com.teamcenter.rac.schedule.commands.properties;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.stylesheet.PropertyLogicalPanel;
import com.teamcenter.rac.util.Registry;

public class EnableAutoComplete extends PropertyLogicalPanel
{
	private Registry r = Registry.getRegistry( "com.teamcenter.rac.schedule.commands.properties.properties" );
	
	/**
	 * Set by load; until then setModifiable passes the request through unchanged.
	 */
	private TCComponent m_comp;
	
	public EnableAutoComplete()
	{
		
	}

	
	public void load( final TCProperty prop ) throws Exception
	{
		super.load( prop );

		m_comp = prop.getTCComponent();
		
		if ( m_comp instanceof TCComponentScheduleTask )
		{
			trueButton.setText( r.getString( "true.LABEL" ) );
			falseButton.setText( r.getString( "false.LABEL" ) );

			if ( !TaskHelper.isMilestone( m_comp ) )
			{
				setModifiable( false );
			}
		}
	}

	
	@Override
	public void setModifiable( final boolean canModify )
	{
		boolean modify = canModify;
		
		if ( m_comp != null )
		{
			// Once a component is loaded, a request to allow editing is overridden whenever that
			// component is not a milestone.
			if ( !TaskHelper.isMilestone( m_comp ) )
			{
				modify = false;
			}
		}
		super.setModifiable( modify );
	}
}

/*
 * Translates session component events on registered BOM windows into processor callbacks: a
 * configuration change for changed visibility settings or for revision and variant rule changes,
 * and window closure for delete or close events.
 */
package com.teamcenter.rac.bom.services;

import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.BOMEvent;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCSession;

import java.util.Arrays;
import java.util.List;

public class BOMWindowEventsTranslator extends WindowEventsTranslator<TCComponentBOMWindow, TCComponentBOMWindowType, IBOMWindowEventsProcessor>
{

	public BOMWindowEventsTranslator( IBOMWindowEventsProcessor eventsProcessor, TCSession session )
	{
		super( eventsProcessor, session  );
	}

	@Override
	public void processComponentEvents( AIFComponentEvent[] events )
	{
		// Skips the whole batch while no window is registered.
		if( windows.isEmpty() )
		{
			return;
		}

		for( AIFComponentEvent event : events )
		{
			InterfaceAIFComponent component = event.getComponent();
			// Membership is tested on the event's own component, so events on lines inside a
			// window are not handled here.
			if( windows.contains( component ) )
			{
				if( event instanceof AIFComponentChangeEvent )
				{
					String[] eventStrings = event.getEventStrings();
					// A change event with no event strings, or with none of the four names below,
					// triggers no callback.
					if( eventStrings.length > 0 )
					{
						List<String> eventStringsList = Arrays.asList( eventStrings );

						// RULE_TYPE_VISIBILITY
						if( eventStringsList.contains( "show_unconfigured_changes" ) || eventStringsList.contains( "show_unconfigured_variants" ) || eventStringsList.contains( "fnd0show_uncnf_occ_eff" ) || eventStringsList.contains( "show_unconfigured_assignment" ) )
						{
							processor.configurationChanged( (TCComponentBOMWindow)component, event );
						}
					}
				} // RULE_TYPE_CONFIGURATION
				else if( event instanceof BOMEvent.BOMRevisionRuleChangeEvent || event instanceof BOMEvent.BOMVariantRuleChangeEvent )
				{
					processor.configurationChanged( (TCComponentBOMWindow)component, event );
				}
				else if( event instanceof AIFComponentDeleteEvent || event instanceof BOMEvent.BOMWindowClosedEvent )
				{
					// Only the processor is told; the window stays in the set until removeWindow
					// is called.
					processor.windowClosed( (TCComponentBOMWindow)component );
				}
			}
		}
	}

	@Override
	protected String getWindowTypeString()
	{
		return "BOMWindow";
	}


}

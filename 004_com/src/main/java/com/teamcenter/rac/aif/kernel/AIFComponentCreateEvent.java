/*
 * Create event with priority 3, so compareTo places it below events at the default priority of
 * 100. Its combine override reports every other event as combined, without merging event strings.
 */
package com.teamcenter.rac.aif.kernel;

public class AIFComponentCreateEvent extends AIFComponentEvent {

    public AIFComponentCreateEvent( InterfaceAIFComponent component ){
        super( component, (String[])null, 3 );
    }

    public AIFComponentCreateEvent( InterfaceAIFComponent component, String eventString ){
        super( component, eventString );
    }

    public AIFComponentCreateEvent( InterfaceAIFComponent component, String[] eventStrings ){
        super( component, eventStrings );
    }

    @Override
    public boolean combine( AIFComponentEvent event ){
        return true;
    }

}

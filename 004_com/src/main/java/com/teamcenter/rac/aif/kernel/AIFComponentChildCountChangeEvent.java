package com.teamcenter.rac.aif.kernel;

public class AIFComponentChildCountChangeEvent extends AIFComponentChangeEvent {

    public AIFComponentChildCountChangeEvent( InterfaceAIFComponent component ){
        // Priority 4. The other constructors keep the default of 100.
        super( component, (String[])null, 4 );
    }

    public AIFComponentChildCountChangeEvent( InterfaceAIFComponent component, String eventString ){
        super( component, eventString );
    }

    /**
     * A child count change of the given relation properties, raised in the given session (for
     * example by the model manager when the server reports changed relations).
     */
    public AIFComponentChildCountChangeEvent( AbstractAIFSession session, InterfaceAIFComponent component, String[] eventStrings ){
        this( component, eventStrings );
        setSession( session );
    }

    public AIFComponentChildCountChangeEvent( InterfaceAIFComponent component, String[] eventStrings ){
        super( component, eventStrings );
    }

    /**
     * The same dropping rule as a change event applies: this event has no component, or the kept
     * event's component is equal to it.
     */
    @Override
    public boolean canBeCompressed( AIFComponentEvent event ){
        boolean result = getComponent() == null;
        if( result == false ){
            if( event != null && event.getComponent() != null && event.getComponent().equals( getComponent() ) ){
                result = true;
            }
        }
        return result;

    }
}

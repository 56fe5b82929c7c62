package com.teamcenter.rac.aif.kernel;

public class AIFComponentDeleteEvent extends AIFComponentEvent {

    public AIFComponentDeleteEvent( InterfaceAIFComponent component ){
        // Priority 0 is the lowest value, so compareTo sorts this event ahead of events with
        // higher values such as the default of 100.
        super( component, (String[])null, 0 );
    }

    /**
     * A delete event raised in the given session (for example by the model manager when the
     * server reports deleted objects).
     */
    public AIFComponentDeleteEvent( AbstractAIFSession session, InterfaceAIFComponent component ){
        this( component );
        setSession( session );
    }

    public AIFComponentDeleteEvent( InterfaceAIFComponent component, String eventString ){
        super( component, eventString );
    }

    public AIFComponentDeleteEvent( InterfaceAIFComponent component, String[] eventStrings ){
        super( component, eventStrings );
    }

    /**
     * This event is dropped when it has no component, or when the kept event is a delete event
     * for an equal component.
     */
    @Override
    public boolean canBeCompressed( AIFComponentEvent event ){
        boolean result = getComponent() == null;
        if( result == false ){
            if( event instanceof AIFComponentDeleteEvent && event.getComponent() != null && event.getComponent().equals( getComponent() ) ){
                result = true;
            }
        }
        return result;
    }

}

package com.teamcenter.rac.aif.kernel;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class AIFComponentEvent extends EventObject implements Comparable {
    public static final String UPDATE_ALL = "_update_all_";

    /**
     * Lower values sort first in compareTo. 100 is the default and is left out of toString.
     */
    private final int m_priority;
    private Collection<String> m_eventStrings;
    /**
     * Stays true unless setUpdateFlag(false) is called.
     */
    private boolean m_update = true;

    public AIFComponentEvent( InterfaceAIFComponent component ){
        this( component, (String[])null );
    }

    public AIFComponentEvent( InterfaceAIFComponent component, String eventString ){
        // A null eventString still yields a one-element set holding null, so the event does not
        // count as having no strings.
        this( component, new String[] { eventString } );
    }

    public AIFComponentEvent( InterfaceAIFComponent component, String[] eventStrings ){
        this( component, eventStrings, 100 );
    }

    protected AIFComponentEvent(InterfaceAIFComponent component, String[] eventStrings, int priority ){
        super( component );
        // LinkedHashSet drops repeated names and keeps them in first-seen order.
        m_eventStrings = (eventStrings==null) ? new LinkedHashSet<String>() : new LinkedHashSet<String>( Arrays.asList( eventStrings ) );
        m_priority = priority;
    }

    @Override
    public InterfaceAIFComponent getSource(){
        return (InterfaceAIFComponent)super.getSource();
    }

    public InterfaceAIFComponent getComponent(){
        return getSource();
    }

    public String[] getEventStrings(){
        return m_eventStrings.toArray( new String[m_eventStrings.size()] );
    }

    /**
     * Highly recommended to use this method to prevent excessive copying of event strings.
     *
     * @return unmodifiable collection of all event property names
     */
    public Collection<String> getEventStrings2(){
        // This is a live read-only view, so later merges through combine show up in it.
        return Collections.unmodifiableCollection( m_eventStrings );
    }

    public boolean isUpdateAll(){
        return m_eventStrings.contains( UPDATE_ALL );
    }

    public boolean combine( AIFComponentEvent event ){
        boolean result = false;

        // Both components must be non-null with uids, and the classes must match exactly. When
        // this event has no strings it takes the other event's set itself instead of copying it,
        // so later merges into either event reach both.
        if( getComponent().getUid().equals( event.getComponent().getUid() ) && getClass().equals( event.getClass() ) ){
            if( !event.m_eventStrings.isEmpty() ){
                if( m_eventStrings.isEmpty() ){
                    m_eventStrings = event.m_eventStrings;
                }
                else{
                    m_eventStrings.addAll( event.getEventStrings2() );
                }
            }
            result = true;
        }

        return result;
    }

    /**
     * @see java.util.EventObject#toString()
     */
    @Override
    public String toString(){
        StringBuilder builder = new StringBuilder();
        builder.append( "[" ).append( getClass().getSimpleName() ).append( "]" );
        // the component
        builder.append( " component=" );
        toStringComponent( getSource(), builder );
        // the priority
        if( m_priority != 100 ){
            builder.append( "\n\t+ priority=" ).append( m_priority );
        }
        // the property names
        if( this instanceof AIFComponentPropertyChangeEvent == false ){
            for( String propName: m_eventStrings ){
                builder.append( "\n\t+ property=" ).append( propName );
            }
        }
        return builder.toString();
    }

    /**
     * Helper method only.<br/>
     * Used to stringify some EO in some event of this type.
     *
     * @param component non-null object to stringify
     * @param builder the builder the text is appended to
     */
    protected void toStringComponent( InterfaceAIFComponent component, StringBuilder builder ){
        // component must be non-null.
        builder.append( component.getType() );
        builder.append( " ~ " ).append( component.getUid() );
        builder.append( " ~ " ).append( component );
    }

    /**
     * Orders events by their priority.<br/>
     * Objects that are not events always compare as greater.
     *
     */
    @Override
    public int compareTo( Object obj ){
        // Sorts ascending by priority; for example, a delete event (0) against a default one (100)
        // gives -100. Any non-event argument gives -1.
        return (obj instanceof AIFComponentEvent) ? (m_priority - ((AIFComponentEvent)obj).m_priority) : -1;
    }

    /**
     * Two events must be of the same class + contain the same event property names in order to be declared as equal.<br/>
     * The component which is notified about some event (see {@link #getComponent()}) is not involved in this decision here,
     * means no instance identity test is performed.<br/>
     * Find more customizations to the logic of this method in the overridden implementations provided by the subclasses.
     *
     */
    @Override
    public boolean equals( Object obj ){
        boolean result = false;

        // Neither the component nor the priority takes part, and set equality ignores the order of
        // the strings.
        if( obj instanceof AIFComponentEvent ){
            AIFComponentEvent event = (AIFComponentEvent)obj;
            if( getClass().equals( event.getClass() ) ){
                result = m_eventStrings.equals( event.m_eventStrings );
            }
        }
        return result;
    }

    /**
     * @see java.util.EventObject#hashCode()
     */
    @Override
    public int hashCode(){
        return 31 * getClass().hashCode() + m_eventStrings.hashCode();
    }

    /**
     * Removes duplicate entries from the array.<br/>
     * The order of the returned events is not defined.
     *
     * @param events array of event objects fed at once, may be <code>null</code> or empty
     * @return same event objects but without duplicates, may be <code>null</code> if submitted events array already was
     */
    public static AIFComponentEvent[] combineEvents( AIFComponentEvent[] events ){
        // Deduplication goes through a HashSet, so it depends on equals and hashCode. The result
        // array keeps the runtime element type of the input.
        if( (events != null) && (events.length > 0) ){
            Set<AIFComponentEvent> set = new HashSet<AIFComponentEvent>();
            Collections.addAll( set, events );
            if( !set.isEmpty() ){
                Class evtType = events.getClass().getComponentType();
                events = (AIFComponentEvent[])set.toArray( (Object[])Array.newInstance( evtType, set.size() ) );
            }
        }
        return events;
    }

    /**
     * Tells whether this event can be dropped in favour of the given event.
     * By default only events without a component can be compressed.
     *
     * @param evt the event already kept
     * @return true if this event can be dropped
     */
    protected boolean canBeCompressed( AIFComponentEvent evt ){
        return getComponent() == null;
    }

    /**
     * Finds and removes duplicate (or equivalent) events from the provided Array of events.
     *
     * @param evts
     * @return The array of events where duplicate entries have been removed
     */
    public static AIFComponentEvent[] compressEvent( AIFComponentEvent[] evts ){

        // An event is kept unless its canBeCompressed accepts an already kept event, so the first
        // of a group survives and input order is kept. Elements must be non-null, and a null input
        // gives an empty array.
        List<AIFComponentEvent> leastCompressed = new ArrayList<AIFComponentEvent>();

        if( evts != null ){
            int evtSize = evts.length;
            for( int i = 0; i < evtSize; i++ ){
                // test for duplicates
                int tSize = leastCompressed.size();
                boolean duplicateFound = false;
                for( int j = 0; ((duplicateFound == false) &&  j < tSize); j++ ){
                    duplicateFound = evts[i].canBeCompressed( leastCompressed.get( j ) );
                }
                if( duplicateFound == false ){
                    leastCompressed.add( evts[i] );
                }
            }
        }
        return leastCompressed.toArray( new AIFComponentEvent[leastCompressed.size()] );

    }

    /**
     * Sets whether this event should trigger an update.
     *
     * @param update
     */
    public void setUpdateFlag( boolean update ){
        m_update = update;
    }

    /**
     * Package-private, so only code in this package can read the flag.
     */
    boolean getUpdateFlag(){
        return m_update;
    }
}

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

/**
 * An event on aif component.
 */
public abstract class AIFComponentEvent extends EventObject implements Comparable
{
    /**
     * Event string marking a change to every aspect; once present, the other strings no longer
     * matter.
     */
    public static final String UPDATE_ALL = "_update_all_";

    /**
     * Used only for ordering in compareTo, with smaller values first; 100 is the default and is
     * left out of toString.
     */
    private final int m_priority;
    private Collection<String> m_eventStrings;
    private boolean m_update = true;

    /**
     * Name of the application that caused the event (for example "UGMGR_CLASSIFY_NEW" for an
     * object that NX created for classification); null when the source is not known.
     */
    private String m_applicationSource;

    /**
     * The session the event was raised in, when the raiser gave it; else the component's session
     * is used.
     */
    private AbstractAIFSession m_session;

    /*-----------------------------------------------------------------------------
    *                        C O N S T R U C T O R S                             *
    *----------------------------------------------------------------------------*/

    /**
    * Creates a AIFComponentEvent object with the <code>changedComponent</code> object and no event strings.
    *
    * @param changedComponent	    The object on which the Event initially occurred.
    * @exception  IllegalArgumentException if changedComponent is <code>null</code>.
    */
    public AIFComponentEvent(InterfaceAIFComponent changedComponent)
    {
        // The cast picks the String[] constructor; a null array becomes an empty set of strings.
        this(changedComponent, (String[])null);
    }

    
    public AIFComponentEvent(InterfaceAIFComponent changedComponent, String eventString)
    {
        // A null eventString is kept as a null entry in the set.
        this(changedComponent, new String[]{ eventString });
    }

    
    /**
    * Creates a AIFComponentEvent object with the <code>changedComponent</code> object and specified <code>eventStrings</code>.
    *
    * @param changedComponent	    The object on which the Event initially occurred.
    * @exception  IllegalArgumentException if changedComponent is <code>null</code>.
    */
    public AIFComponentEvent(InterfaceAIFComponent changedComponent, String[] eventStrings)
    {
        this(changedComponent, eventStrings, 100);
    }


    /**
    * Construct an AIFComponentEvent with the specified source object
    * and the specified <code>eventStrings</code> as ids that represent different aspects of the change.
    *
    * @param changedComponent The object that has changed
    * @param eventStrings     The corresponding ids which represent aspects of the change. For property change AIFComponentEvent, it is the property name
    * @param priority         The priority of the event. Smaller priority compares first
    */
    protected AIFComponentEvent(InterfaceAIFComponent changedComponent, String[] eventStrings, int priority)
    {
        super(changedComponent);

        //create the set of the elementID Strings in the correct order.
        m_eventStrings = eventStrings == null ? new LinkedHashSet<String>() : new LinkedHashSet<String>(Arrays.asList(eventStrings));

        m_priority = priority;
    }


    /*-----------------------------------------------------------------------------
    *                    S P E C I A L    A C C E S S O R S                      *
    *----------------------------------------------------------------------------*/

    /**
    * Gets the component reference that this event was perform on.
    */
    public InterfaceAIFComponent getSource()
    {
        return (InterfaceAIFComponent)super.getSource();
    }


    /**
    * @return the component reference that this event was perform on
    */
    public InterfaceAIFComponent getComponent()
    {
        return getSource();
    }


    /**
    * Returns the partial id string of the change to be updated to a grid table.
    *
    * @return String[]	  The partial id string of the change to be updated to a grid table.
    */
    public String[] getEventStrings()
    {
        return m_eventStrings.toArray(new String[m_eventStrings.size()]);
    }


    /**
     * Returns the partial id strings of the change to be updated to a grid table.
     * 
     * @return Collection    Unmodifiable view of the partial id strings of the change.
     */
    public Collection<String> getEventStrings2()
    {
        return Collections.unmodifiableCollection(m_eventStrings);
    }

    
    /**
    * Returns true if this is a Update all event.
    * <p>
    * Event strings in this type of event is no longer significant.
    * 
    * @return true if the event is for update all
    */
    public boolean isUpdateAll()
    {
        return m_eventStrings.contains(UPDATE_ALL);
    }


    /**
    * Combine the <code>eventStrings</code> correspond with this event and the other event.
    *
    * @param other  The other AIFComponentEvent instance
    * @return       true if the other event is combined with this instance. false if they can not be combined.
    */
    public boolean combine(AIFComponentEvent other)
    {
        boolean combined = false;

        //Only combine involved in the same component instance and the same event class
        if (this.getComponent().getUid().equals(other.getComponent().getUid())
            && this.getClass().equals(other.getClass()))
        {
            if (!other.m_eventStrings.isEmpty())
            {
                if (this.m_eventStrings.isEmpty())
                {
                    // This event takes its own copy of the other event's strings, so the two
                    // events do not share one set.
                    this.m_eventStrings = new LinkedHashSet<String>(other.m_eventStrings);
                }
                else
                {
                    // Order is kept and repeats are dropped: [a, b] plus [b, c] gives [a, b, c].
                    this.m_eventStrings.addAll(other.getEventStrings2());  //make it is a unique list
                }
            }

            // Reports success even when the other event had no strings to add.
            combined = true;
        }

        return combined;
    }


    /*-----------------------------------------------------------------------------
    *                  S P E C I A L    M E T H O D S                    *
    *----------------------------------------------------------------------------*/

    public String toString()
    {
        StringBuilder sb = new StringBuilder();

        sb.append("[").append(this.getClass().getSimpleName()).append("]");

        //append source information
        sb.append(" component=");
        toStringComponent(this.getSource(), sb);

        if (m_priority != 100)
        {
            sb.append("\n\t+ priority=").append(m_priority);
        }

        // Exlude propertychangeevents since these will be output below as
        // individual property entries
        if (!(this instanceof AIFComponentPropertyChangeEvent))
        {
           //expand all property change info on new lines.
           for (String eventString : m_eventStrings)
           {
               sb.append("\n\t+ property=").append(eventString);
           }
        }

        return sb.toString();
    }
    
    /**
     * Append to the string builder details about component
     * 
     * @param component Component to write
     * @param sb Output stream
     */
    protected void toStringComponent( InterfaceAIFComponent component, StringBuilder sb)
    {
        sb.append(component.getType());
        sb.append(" ~ ").append(component.getUid());
        sb.append(" ~ ").append(component);
    }

    public int compareTo(Object obj)
    {
        if (obj instanceof AIFComponentEvent)
        {
            // Priority 50 against 100 gives -50, so the 50 event sorts first. Priorities must stay
            // in a range whose differences fit in an int.
            return m_priority - ((AIFComponentEvent)obj).m_priority;
        }

        // Any other kind of object sorts after an event.
        return -1;
     }


    public boolean equals(Object obj)
    {
        boolean ret = false;

        //Equal only for the same event class with the same event strings
        if (obj instanceof AIFComponentEvent)
        {
            AIFComponentEvent other = (AIFComponentEvent)obj;
            if (this.getClass().equals(other.getClass()))
            {
                // The source component is not compared: events of the same class with the same
                // strings on different components are equal.
                ret = this.m_eventStrings.equals(other.m_eventStrings);
            }
        }

        return ret;
     }

    public int hashCode()
    {
        return 31 * getClass().hashCode() + m_eventStrings.hashCode();
    }




    /*-----------------------------------------------------------------------------
    *                    S T A T I C    U T I L I T I E S                      *
    *----------------------------------------------------------------------------*/

    /**
    * Combine a list of AIFComponentEvent in to a list that does not contain duplicates.
    *
    * @param componentEvents  An array of component events
    * @return                 Compressed list.
    */
    public static AIFComponentEvent[] combineEvents(AIFComponentEvent[] componentEvents)
    {
        int length = componentEvents != null ? componentEvents.length : 0;
        if (length > 0)
        {
            // Events that equals calls equal collapse here. The output order follows the hash
            // set, not the input.
            Set<AIFComponentEvent> eventSet = new HashSet<AIFComponentEvent>();
            Collections.addAll(eventSet, componentEvents);

            if (!eventSet.isEmpty())
            {
                // The array keeps the runtime component type of the input, so an array of a
                // subclass comes back with that same type.
                componentEvents = eventSet.toArray((AIFComponentEvent[])Array.newInstance( componentEvents.getClass().getComponentType(), eventSet.size()));
            }
        }

        // Null or empty input is returned unchanged.
        return componentEvents;
    }

    
    /**
     * Check to see if this event and the given event can merge to a single event.
     * 
     * @param event Other event to compare with
     * @return true if the two events can merge.
     */
    protected boolean canBeCompressed(AIFComponentEvent event)
    {
        boolean compressed;

        // This version ignores the argument and is true only for events with no component.
        if (getComponent() == null)
        {
            compressed = true;
        }
        else
        {
            compressed = false;
        }

        return compressed;
    }


    /**
     * Keeps each event unless canBeCompressed matches it against one already kept. The first event
     * is always kept, and null input gives an empty array.
     */
    public static AIFComponentEvent[] compressEvent(AIFComponentEvent[] componentEvents)
    {
        List<AIFComponentEvent> list = new ArrayList<AIFComponentEvent>();

        if (componentEvents != null)
        {
            int length = componentEvents.length;
            for (int i = 0; i < length; i++)
            {
                int size = list.size();
                boolean compressed = false;
                for (int c = 0; !compressed && c < size; c++)
                {
                    compressed = componentEvents[i].canBeCompressed(list.get(c));
                }
                if (!compressed)
                    list.add(componentEvents[i]);
            }
        }
        return list.toArray(new AIFComponentEvent[list.size()]);
    }

    
    /**
     * Sets whether this event should be processed.
     * 
     * @param update Whether this event should be processed.
     */
    public void setUpdateFlag(boolean update)
    {
        m_update = update;
    }

    /**
     * @return the session the event belongs to: the one given when the event was made, else the
     *         changed component's session
     */
    public AbstractAIFSession getSession()
    {
        if(m_session != null)
            return m_session;
        InterfaceAIFComponent component = getComponent();
        return component == null ? null : component.getSession();
    }

    /**
     * Records the session the event was raised in (constructors that take a session call it).
     *
     * @param session the session
     */
    protected void setSession(AbstractAIFSession session)
    {
        m_session = session;
    }

    /**
     * @return the name of the application that caused the event, or null when not known
     */
    public String getApplicationSource()
    {
        return m_applicationSource;
    }

    /**
     * Records the application that caused the event, for listeners that treat events of one
     * application differently.
     *
     * @param applicationSource the application name, or null
     */
    public void setApplicationSource(String applicationSource)
    {
        m_applicationSource = applicationSource;
    }
    
    
    /**
     * Package-private: only code in this package reads whether the event is to be processed.
     */
    boolean getUpdateFlag()
    {
        return m_update;
    }
    

}

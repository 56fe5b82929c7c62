package com.teamcenter.rac.aif.kernel;

import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.log.Debug;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * AifComponentContext provides structure class which maintains an association between
 * component and parent component. Provides interface capability to access component,
 * parent component, and context object. On a pure runtime basis, a value is also
 * available for use for a client to use as a means of association. A context display
 * value may be used for information purpose but is not intended to be used as the
 * only reference to a component instance.  This provides a runtime-based reference to
 * a component.
 */
public class AIFComponentContext implements IAdaptable, IWorkbenchAdapter
{
	/**
	 * Cached value of the real-names preference, shared by every context; null means it has not
	 * been read yet.
	 */
	private static Boolean displayPref = null;

	private InterfaceAIFComponent m_parentComponent;
	private InterfaceAIFComponent m_component;
	private String m_key;
	private Object m_context;
	private String m_contextDisplayName;
	private Object m_clientData;

	/**
	 * Reads the preference once, then relies on the change listener to keep the cache current
	 * instead of asking the service on every call.
	 */
	private static boolean displayRealNames()
	{
		if (displayPref == null)
		{
			// The listener is added only on this first read, so it is registered once per cached
			// value.
			displayPref =
					OSGIUtil.getService(AifrcpPlugin.getDefault(), IPreferenceService.class)
					.getLogicalValue("TC_display_real_prop_names");

			// Listen for a change to the property and if changes update
			// the local property value so that we don't have to go across to the
			// server each time.
			ClientEventDispatcher.addEventHandler(new EventHandler() {
				@Override
				public void handleEvent(Event event) {
					// The event carries the preference service as "event.source"; the new value is
					// re-read from that service.
					displayPref = ((IPreferenceService) event.getProperty("event.source")).getLogicalValue("TC_display_real_prop_names");
				}
			},
            "com/teamcenter/rac/kernel/TCPreferenceService/TC_display_real_prop_names");
		}

		return displayPref;
	}

	/*-----------------------------------------------------------------------------
	 *                         CONSTRUCTORS                                       *
	 *----------------------------------------------------------------------------*/

	/**
	 * Instantiate a component context
	 * @param component reference to the component object which is associate to this context
	 * @param parentComponent reference to the listed parent component which is associate to this context
	 * @param contextObject reference to the contextObject to associate with this context
	 */
	public AIFComponentContext(InterfaceAIFComponent parentComponent, InterfaceAIFComponent component, Object contextObject)
	{
		// No display name and no client data.
		this(parentComponent, component, contextObject, null);		
	}
	

	public AIFComponentContext(InterfaceAIFComponent parentComponent, InterfaceAIFComponent component, Object contextObject, 
			                   String displayContext)
	{
		this(parentComponent, component, contextObject, displayContext, null);		
	}
	

	/**
	 * Instantiate a component context
	 * @param component reference to the component object which is associate to this context
	 * @param parentComponent reference to the listed parent component which is associate to this context
	 * @param contextObject reference to the contextObject to associate with this context
	 * @param displayContext description of the context that may be shown to a user interface. May be null
	 * @param clientData available for a client to use as a means of association. Applies to
	 * purposes on an internal client basis. May be null.
	 */
	public AIFComponentContext(InterfaceAIFComponent parentComponent, InterfaceAIFComponent component, Object contextObject, 
            String displayContext, Object clientData)
	{
		// m_key stays null here and is built on first use by getKey.
		m_parentComponent	= parentComponent;
		m_component			= component;
		m_context			= contextObject;
		m_contextDisplayName= displayContext;
		m_clientData        = clientData;
	}
	

	
	/**
	 * Get the parent component assoicated with this context
	 * If there is no parent component, this shall be a top component and have no parent, or it could be that the parent is not known/available.
	 * There is no parent component for contexts which are attached to the top component.
	 * Must verify existence of the parent component via null reference.
	 * @return the parent component reference if parent exists, otherwise null is returned
	 */
	public InterfaceAIFComponent getParentComponent()
	{
		return m_parentComponent;
	}
	

	/**
	 * Get the component associated with this context
	 * @return the component reference
	 */
	public InterfaceAIFComponent getComponent()
	{
		return m_component;
	}
	

	/**
	 * Get the data context associated with this context
	 * @return the context data reference
	 */
	public Object getContext()
	{
		return m_context;
	}
	
	
	public void setContext(Object context)
	{
		m_context = context;
		// Clearing the key makes getKey, and so hashCode, rebuild from the new value. Changing
		// this while the context is held in a hash-based collection leaves it filed under the old
		// hash.
		m_key = null;
	}
	
	public void setComponent(InterfaceAIFComponent component)
	{
		m_component = component;
		// Resets the cached key for the same reason as setContext.
		m_key = null;
	}
	
	public void setParentComponent(InterfaceAIFComponent parentComponent)
	{
		m_parentComponent = parentComponent;
		// Resets the cached key for the same reason as setContext.
		m_key = null;
	}
	/*-----------------------------------------------------------------------------
	 *                         S P E C I A L    M E T H O D S
	 *----------------------------------------------------------------------------*/

	/**
	 * Dump performs a runtime debug output of the calling context.
	 * This is useful for development testing and inspection of components and context
	 * in a runtime environment according to field values
	 */
	public void dump()
	{

		// don't do unless debug is enabled
		if (Debug.isOn("AIFComponentContext"))
		{
			// The text is built only when debug output for this class is on, so the component
			// calls below cost nothing otherwise.
			String dumpText = "";

   		// verify context is set
			if (getContext() == null)
			{
				dumpText += "-> NULL Context object" + "\n";
			}
			else
   		{
				dumpText += "-> context object [" + getContext().toString() + "], class name [" + getContext().getClass().getName() + "]" + "\n";
			}

   		// verify component set
			if (getComponent() == null)
			{
				dumpText += "-> NULL component object" + "\n";
			}
			else
   		{
				dumpText += "-> component [" + getComponent().getObjectString() + "] of type [" + getComponent().getType() + "]" + "\n";
       	}

   		// verify parent component set
			if (getParentComponent() == null)
			{
				dumpText += "-> NULL parent component object\n";
			}
			else
   		{
				dumpText += "-> parent component [" + getParentComponent().getObjectString() + "] of type [" + getParentComponent().getType() + "]";
			}

			// output data
       	Debug.println("AIFComponentContext object [" + toString() + "] consists of" + "\n" + "    " + dumpText);
		}
	}


	/*-----------------------------------------------------------------------------
	 *                         U T I L I T Y    M E T H O D S                      *
	 *----------------------------------------------------------------------------*/

	/**
	 * Compare the incoming context with this current and returns true if equal.
	 * 2 contexts are equal only if they have the same component and parent component.
	 * If their is no context object, then they must be same data context.  This 
	 * supports the case of a single context attached to a component
	 * It is expected that this method only be called by the equals method and 
	 * not by the calling client.
	 * @param  compareTo - AifComponentContext to compare with
	 * @return <b>true</b> if the provided AIFComponentContext is equal to this context
	 *         <b>false</b> if the provided AIFComponentContext is not equal to this context
	 */
	public boolean isEqual(AIFComponentContext compareTo)
	{
		// Parents and components must be the same instances (==); the data contexts need only be
		// equal, and two null contexts count as equal. compareTo must not be null.
		boolean  equal = false;

		// get data from this instance
		InterfaceAIFComponent parent1	= this.getParentComponent();
		InterfaceAIFComponent parent2	= compareTo.getParentComponent();
		InterfaceAIFComponent comp1	= this.getComponent();
		InterfaceAIFComponent comp2	= compareTo.getComponent();
		Object                context1	= this.getContext();
		Object                context2	= compareTo.getContext();

		// compare 
		if ( (parent1  == parent2) && (comp1 == comp2) &&
		     ((context1 == context2) || ( (context1 != null) && (context2 != null) && (context1.equals(context2)) ) ))
		{
			equal = true;
		}
 
		return(equal);
	}
	
	
	/*-----------------------------------------------------------------------------
	 *          O V E R R I D E N     C L A S S    M E T H O D S    B E L O W      *
	 *----------------------------------------------------------------------------*/

	/**
	 * Returns the string of the component, or of the context object if there is no
	 * component, or an empty string if neither is set.
	 */	
	public String toString()
	{
		// local references
		String    retVal;
		InterfaceAIFComponent  component = getComponent();
		Object    context   = getContext();
			
		if (component != null) retVal = component.toString();
		else if (context !=null) retVal = context.toString();
		else retVal = "";
		
		return(retVal);
	}


	/**
	 * OVERRIDES:  Method provided for a calling client to compare objects via an equality condition.
	 *             If an AifComponentContext object is passed in, equality is evaluated with
	 *             the isEqual method: same component, parent component and data context.
	 *             Any other object is never equal.
	 *             @return true if the provided object is an AIFComponentContext equal to this context,
	 *                     false otherwise
	 */
	public boolean equals(Object compareTo)
	{
		boolean equal 	 = false;
		
		// verify proper object is being compared with.  If due, verify component context equality.
		if (compareTo instanceof AIFComponentContext)
		{
			equal = isEqual((AIFComponentContext) compareTo);
		}
		
		return (equal);
	}


	/**
	 * Returns a hash code for this context based on its key.
	 * @return hashCode value for this context.
	 */	
	public int hashCode()
	{
		// The key holds the component uid, the parent uid and the context text. A component with
		// uid "A1", no parent and context "contents" hashes as "A1::contents".
		return(getKey().hashCode());
	}

	
	/**
	 * Get the display context to be used for application user interface
	 * @return display name is exists, otherwise the context is returned.
	 */
	public Object getContextDisplayName()
	{
		Object returnVal;

		// The display name wins only when one was given and the real-names preference is off;
		// otherwise the raw context object is shown. The first call may read the preference from
		// the service.
		if (m_contextDisplayName != null && !displayRealNames())
		{
			returnVal = m_contextDisplayName;
		}
		else
		{
			returnVal = m_context;
		}

		return returnVal;
	}
	

	/**
	 * Return multiple contexts which have the components along with the context
	 * @param parent component
	 * @param children components
	 * @param context of the children to the parents
	 * @return AIFComponentContext array made of multiple children components along with context
	 */
	public static AIFComponentContext[] getContexts(InterfaceAIFComponent parentComponent, InterfaceAIFComponent[] components, String context)
	{
		// Null or empty input gives null, not an empty array.
		AIFComponentContext[] contexts = null;
		if (components != null && components.length > 0)
		{
			contexts = new AIFComponentContext[components.length];
			for (int i = 0; i < contexts.length; ++i)
			{
				contexts[i] = new AIFComponentContext(parentComponent, components[i], context);
			}
		}
		return contexts;
	}
	
	
	/**
	 * Return multiple contexts which arrays to match the component - parent component - context
	 * in absence of a true length and content, arrays are placed as null in their contexts
	 * @param parent components
	 * @param components
	 * @param contexts
	 * @return AIFComponentContext array made of multiple children components along with context
	 */
	public static AIFComponentContext[] getContext (InterfaceAIFComponent[]  parentComponents, 
			                                        InterfaceAIFComponent[] components, 
			                                        Object[]                 contexts)
	{
		AIFComponentContext[] composedContext = null;
		
		// The result length follows components only. Missing or shorter parent and context arrays
		// give null in the missing slots: 3 components and 1 parent leave entries 1 and 2 with a
		// null parent.
		if (components != null && components.length > 0)
		{
			composedContext	= new AIFComponentContext[components.length];
			for (int ii = 0; ii < composedContext.length; ++ii)
			{
				InterfaceAIFComponent  currentParent      = null;
				Object   currentContext     = null;
				
				// Null tolerant to partially/non-set parents and contexts
				if ( (parentComponents != null) && (parentComponents.length > ii) ) { currentParent = parentComponents[ii]; }
				if ( (contexts         != null) && (contexts.length         > ii) ) { currentContext = contexts[ii]; }
				
				composedContext[ii] = new AIFComponentContext(currentParent, components[ii], currentContext);
			}
		}
		
		return(composedContext);
	}

	
	/**
	 * Return multiple contexts which arrays to match the component - parent component - context
	 * in absence of a true length and content, arrays are placed as null in their contexts
	 * @param parent component
	 * @param children components
	 * @param context of the children to the parents
	 * @return AifComponentContext array made of multiple children components along with context
	 */
	public static AIFComponentContext[] getContexts (InterfaceAIFComponent[]  parentComponents, 
			                                         InterfaceAIFComponent   component, 
			                                         Object                  context)
	{
		AIFComponentContext[] composedContext = null;
		
		// components exist?
		if (parentComponents != null && parentComponents.length > 0 && component != null)
		{
			// size to parents
			composedContext	= new AIFComponentContext[parentComponents.length];
			
			// associate context / child component to parent
			for (int ii = 0; ii < parentComponents.length; ++ii)
			{
				composedContext[ii] = new AIFComponentContext(parentComponents[ii], component, context);
			}
		}
		
		return(composedContext);
	}
	
	
	/**
	 * Get the client data that is available for the application to access/use
	 * as it sees fit. The client data is available during a runtime lifetime.
	 */
	public Object getClientData()
	{
		return m_clientData;
	}

	
	/**
	 * Set the client data that is available for the application to access/use
	 * as it sees fit. The client data is available during a runtime lifetime.
	 */
	public void setClientData(Object clientData)
	{
		m_clientData = clientData;
	}

    
	/**
	 * Built lazily and cached until a setter clears it. Client data is not part of the key, so
	 * setClientData leaves it alone.
	 */
	public String getKey()
    {
        if (m_key == null)
        {
            StringBuilder sb = new StringBuilder();
            if (m_component != null)
            {
                sb.append(m_component.getUid());
            }
            // The separators are written even for null parts so the fields keep their positions: a
            // component alone with uid "A1" gives "A1::".
            sb.append(':');
            if (m_parentComponent != null)
            {
                sb.append(m_parentComponent.getUid());
            }
            sb.append(':');
            if (m_context != null)
            {
                // The context goes in through its toString text, so contexts with equal text give
                // equal keys.
                sb.append(m_context);
            }
            m_key = sb.toString();
        }

        return m_key;
  }

	
	// @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
    public Object getAdapter( Class c )
    {
        Object adapter = null;
        
        // isInstance is false for null, so a context without a component adapts to nothing. Only
        // the component itself is ever returned.
        if( c.isInstance( m_component ) )
        {
            adapter = m_component;
        }
        return adapter;
    }


    /* (non-Javadoc)
     * @see org.eclipse.ui.model.IWorkbenchAdapter#getChildren(java.lang.Object)
     */
    @Override
    public Object[] getChildren(Object o)
    {
        return null;
    }


    /* (non-Javadoc)
     * @see org.eclipse.ui.model.IWorkbenchAdapter#getImageDescriptor(java.lang.Object)
     */
    @Override
    public ImageDescriptor getImageDescriptor(Object object)
    {
        return null;
    }


    /* (non-Javadoc)
     * @see org.eclipse.ui.model.IWorkbenchAdapter#getLabel(java.lang.Object)
     */
    @Override
    public String getLabel(Object o)
    {
        // The label comes from the object passed in, not from this context.
        return o == null ? "" : o.toString();
    }


    /* (non-Javadoc)
     * @see org.eclipse.ui.model.IWorkbenchAdapter#getParent(java.lang.Object)
     */
    @Override
    public Object getParent(Object o)
    {
        return null;
    }
    
    
}

package com.teamcenter.rac.aif.common;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.SelectionHelper;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.viewers.ISelection;

/**
 * AIFDataBean stores session, selection and other properties in a map.  Setting and getting of session and
 * selection can be made using helpful methods.
 * 
 * 
 */

public class AIFDataBean
{

    /**
     * Key for a property containing the session.
     */
    static public final String SESSION = "SESSION";

    /**
     * Key for a property containing the selection.
     */
    static public final String SELECTION = "SELECTION";

    
    /**
     * Created on first use by getPropertyMap(), so reach it only through that method.
     */
    private Map<String, Object> m_propertyMap;
    
    /**
     * Events fired here carry this bean as their source.
     */
    private PropertyChangeSupport m_propertyChangeSupport = new PropertyChangeSupport(this);
   
    /** Constructor */
    public AIFDataBean()
    {
    }
    
    public AIFDataBean( final AbstractAIFSession session, final ISelection selection ) 
    {
    	// No listener can be registered yet, so these two change events reach nobody.
    	setSession( session );
    	setSelection( selection );
    }
  
    /**
     * Add a property change listerner to this bean. 
     * @param listener
     */
    public void addPropertyChangeListener(final PropertyChangeListener listener)
    {
        // A null listener is ignored without an exception.
        m_propertyChangeSupport.addPropertyChangeListener(listener);
    }

    /** 
     * Remove a property change listerner from this bean. 
     * @param listener
     */
    public void removePropertyChangeListener(final PropertyChangeListener listener)
    {
        m_propertyChangeSupport.removePropertyChangeListener(listener);
    }
    
    /**  Fire a property change. */
    public void firePropertyChange(final String propertyName, final Object oldValue, final Object newValue) 
    {
        // No event is fired when the old and new values are equal and non-null.
        m_propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    public Object getProperty(final String key)
    {
        return getPropertyMap().get( key );
    }

   /** 
    * Set a property.  This will call firePropertyChange(..) and will also invoke all registered property
    * listeners.
    * @param key The property key
    * @param value The new value
    * @return The old value, may be null.
    */
    public Object setProperty(final String key, final Object value)
    {
        // A null result means either that the key was absent or that it held null.
        Object oldValue =  getPropertyMap().put( key, value );
        // The map is updated before firing, so listeners calling getProperty() see the new value.
        // Setting an equal value fires nothing.
        firePropertyChange( key, oldValue, value);
        return oldValue;
    }
    
    /**  
     * Returns true if a property exists in this application data bean.
     * @param key The property key to check
     * @return True if the property exists.
     */
    public boolean containsProperty(final String key)
    {
        // Unlike a null check on getProperty(), this is true for a key stored with a null value.
        return getPropertyMap().containsKey(key);
    }
    
    protected Map<String, Object> getPropertyMap()
    {
    	if ( m_propertyMap == null )
    	{
    		m_propertyMap = new HashMap<String, Object>();
    	}
    	
        return m_propertyMap;
    }
    
    /**
     * Returns a set of all keys in the property map.
     * @return A set of property keys
     */
    public Set<String> keySet()
    {
        // This is a live view of the map, so removing keys through it fires no change events.
        return getPropertyMap().keySet();
    }
    
    public InterfaceAIFComponent[] getTargetComponents()
    {
       ISelection selection = getSelection();
       // Returns null, not an empty array, when no selection is set.
       return selection == null ? null : SelectionHelper.getTargetComponents( selection );
    }
    
    public AIFComponentContext[] getTargetContexts()
    {
        ISelection selection = getSelection();
        return selection == null ? null : SelectionHelper.getTargetContexts( selection );
    }
    
    /**
     * Sets the Selection property.
     * @param selection
     */
    public void setSelection( final ISelection selection )
    {
    	 setProperty( SELECTION, selection );
    }
    
    /**
     * Returns the Selection property.
     * @return The selection
     */
    public ISelection getSelection()
    {
    	// Throws ClassCastException if SELECTION was stored through setProperty() with a value
    	// that is not an ISelection.
    	return (ISelection) getProperty( SELECTION );
    }    
 
    /**
     * Sets the Session property.
     * @param session
     */
    public void setSession( final AbstractAIFSession session )
    {
    	 setProperty( SESSION, session );
    }
    
    /**
     * Returns the Session property.
     * @return The session
     */
    public AbstractAIFSession getSession()
    {
    	return (AbstractAIFSession) getProperty( SESSION );
    }    
}

package com.teamcenter.rac.services;

import java.beans.PropertyChangeListener;

/**
 * Service for toggle properties. Changes are broadcast as
 * PropertyChangeEvents to the registered listeners.
 */
public interface ITogglePropertiesService {

	/**
     * Adds a listener that will be notified when any toggle property is changed. 
     * 
     * @param listener property change listener
     */
    public void addTogglePropertyChangeListener(PropertyChangeListener listener);
    
    /**
     * Removes a listener.
     * 
     * @param listener property change listener
     */
    public void removeTogglePropertyChangeListener(PropertyChangeListener listener);
    
    /**
     * Set a toggle property.
     * 
     * @param propertyName property name
     * @param oldValue old property value
     * @param newValue new property value
     */
    public void setToggleProperty(String propertyName, Object oldValue, Object newValue);

    /**
     * Gets a toggle property.
     * 
     * @param propertyName property name
     * @return property value
     */
    public Object getToggleProperty(String propertyName);
    
    /**
     * Register Preference as Toggle Property.
     * 
     * @param propertyName property name
     */
    public void registerPreferenceAsToggleProperty(String propertyName);
    
    /**
     * Adds a listener that will be notified when the source (objects that provide toggle properties) is changed.
     * 
     * @param listener property change listener
     */
    public void addSourceTogglePropertyChangeListener(PropertyChangeListener listener);
    
    /**
     * Removes a source property change listener.
     * 
     * @param listener property change listener
     */
    public void removeSourceTogglePropertyChangeListener(PropertyChangeListener listener);
}

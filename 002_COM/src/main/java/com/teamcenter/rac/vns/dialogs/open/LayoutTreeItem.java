/*
 * Holds one node of the layout tree, with its name, type, date text, icon and preview image all
 * stored in one string-keyed map alongside any extra properties. Children are recorded only by
 * name. The typed getters and the generic getProperty read the same map entries, so
 * setProperty("type", ...) changes what getType and isPopulated return. Turning child names into
 * items is left to whoever holds all the items.
 */
package com.teamcenter.rac.vns.dialogs.open;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.graphics.Image;

public class LayoutTreeItem {
    
    /**
     * Keys "name", "type", "dateTime", "image" and "iconImage" back the typed accessors, which
     * cast on read. A value of another type stored under one of these keys through setProperty
     * makes that getter throw ClassCastException.
     */
    private Map<String, Object> m_map;
    /**
     * Child names are kept in insertion order, and duplicates are kept.
     */
    private List<String> m_children;

    public LayoutTreeItem (String name, String type, String dateTime, Image iconImage, Image image) {
        m_children = new ArrayList<String> ();
        m_map = new HashMap<String, Object> ();
        
        setName (name);
        setType (type);
        setDateTime (dateTime);
        setImage (image);
        setIconImage (iconImage);
        
    }
    
    public void addChildName (String name) {
        m_children.add (name);
    }
    
    public String[] getChildNames () {
        // Returns a new array each call, so changing it leaves the stored list as it was.
        return m_children.toArray (new String[0]);
    }
    
    public String getDateTime () {
        return (String)m_map.get ("dateTime");
    }
    
    public Image getIconImage () {
        return (Image)m_map.get ("iconImage");
    }
    
    public Image getImage () {
        return (Image)m_map.get ("image");
    }
    
    public String getName () {
        return (String)m_map.get ("name");
    }
    
    public Object getProperty (String propName) {
        return m_map.get (propName);
    }
    
    public String getType () {
        return (String)m_map.get ("type");
    }
    
    public boolean isPopulated () {
        // True only when the type entry equals "Populated" exactly; a null or differently cased
        // type gives false. Data binding reads this as the boolean property "populated".
        return "Populated".equals (m_map.get ("type"));
    }
    
    public void setDateTime (String dateTime) {
        m_map.put ("dateTime", dateTime);
    }
    
    public void setIconImage (Image iconImage) {
        m_map.put ("iconImage", iconImage);
    }
    
    public void setImage (Image image) {
        m_map.put ("image", image);
    }
    
    public void setName (String name) {
        m_map.put ("name", name);
    }
    
    public void setProperty (String propName, Object value) {
        m_map.put (propName, value);
    }
    
    public void setType (String type) {
        m_map.put ("type", type);
    }
}

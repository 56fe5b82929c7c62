/*
 * Caches attribute display names per class type. The constructor makes one inner map for each
 * ClassType up front, so lookups and stores never meet a missing class entry.
 */
package com.teamcenter.rac.schedule.project.common.l10n;

import java.util.HashMap;

public class DisplayNameCache {
    private HashMap<ClassType, HashMap<String, String>> nameCache;
    
    public DisplayNameCache() {
        nameCache = new HashMap<ClassType, HashMap<String, String>>();
        
        for (ClassType type : ClassType.values()) {
            nameCache.put(type, new HashMap<String, String>());
        }
    }
    
    public String getAttrDisplayName(ClassType type, String attr) {
        // An attribute with no stored name, or stored with a null display, falls back to the
        // attribute name itself.
        String displayName = nameCache.get(type).get(attr);
        
        if (null == displayName) {
            displayName = attr;
        }
        
        return displayName;
    }
    
    public void setAttrDisplayName(ClassType type, 
        String attr, String display) {
        
        // Interning makes repeated names share one String instance; null attributes and displays
        // are still stored.
        if (null != attr) {
            attr = attr.intern();
        }
        
        if (null != display) {
            display = display.intern();
        }
        
        nameCache.get(type).put(attr, display);
    }
}

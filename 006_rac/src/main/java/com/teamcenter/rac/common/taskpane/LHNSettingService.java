/*
 * Keeps the ordered list of left-hand navigation sections and their expanded flags in step with
 * the LHN_Nav_Items_List preference. Configured sections are read once from the task-pane
 * extension points and indexed by ID. The preference holds "sectionID:expanded" entries that
 * select and order the active sections, and it is parsed again whenever the preference service
 * reports a change to it. Entries whose ID is not configured are kept with their position, so
 * saving writes them back where they were. Each setter changes the in-memory lists and then writes
 * the whole list back to the preference.
 */
package com.teamcenter.rac.common.taskpane;

import com.teamcenter.rac.aif.navigationpane.ILHNSettingService;
import com.teamcenter.rac.aifrcp.RCPPortal;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Pair;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IConfigurationElement;

public class LHNSettingService implements ILHNSettingService, PropertyChangeListener {    

    private static final String LHN_NAV_ITEMS_LIST = "LHN_Nav_Items_List";
    
    /**
     * Every configured section, keyed by ID. Filled once in the constructor and never replaced, it
     * also keeps each section's last known expanded flag.
     */
    private final Map<String, IC_SectionSetting> m_allSections = new HashMap<String, IC_SectionSetting>();
    /**
     * Active sections in display order. With an empty preference they are the very objects held in
     * m_allSections. After a parse they are new objects with names and flags copied across.
     */
    private final List<IC_SectionSetting> m_activeSections = new ArrayList<IC_SectionSetting>();
    /**
     * Preference entries with no configured section, each paired with its index among the parsed
     * entries. They are held only so they can be written back.
     */
    private final List<Pair<Integer, IC_SectionSetting>> m_unknownSections = new ArrayList<Pair<Integer, IC_SectionSetting>>();
    
    public LHNSettingService() {
        List<IC_SectionSetting> allSections = getAllConfiguredSections();
        for (IC_SectionSetting iC_SectionSetting : allSections) {
            m_allSections.put(iC_SectionSetting.m_sectionID, iC_SectionSetting);
        }
        
        TCPreferenceService preferenceService = (TCPreferenceService) OSGIUtil.getService(
                Activator.getDefault(), TCPreferenceService.class);
        preferenceService.addPropertyChangeListener(this);
        String[] prefValues = preferenceService.getStringValues(LHN_NAV_ITEMS_LIST);
        
        // With no stored preference, every configured section is active, in extension order, and
        // expanded. Nothing is saved until a setter runs.
        if (prefValues == null || prefValues.length == 0) {
            m_activeSections.addAll(allSections);
            for (IC_SectionSetting section : m_activeSections) {
                section.m_expanded = true;
            }
        } else {
            updateActiveSectionNames(prefValues);
        }
    }

    /**
     * Rebuilds the active and unknown lists. Entries without a colon are skipped and do not
     * advance position. The flag is true only when the text after the first colon is "true" in any
     * case: "A:TRUE" gives A expanded, while "A:yes" or "A:" gives A collapsed.
     */
    private void updateActiveSectionNames(String[] prefValues) {
        m_activeSections.clear();
        m_unknownSections.clear();
        
        int position = 0;
        if (prefValues != null && prefValues.length > 0) {
            for (String string : prefValues) {
                int sepIndex = string.indexOf(":");
                if (sepIndex == -1) {
                    continue;
                }
                
                String sectionID = string.substring(0, sepIndex);
                boolean expanded = string.substring(sepIndex+1, string.length()).equalsIgnoreCase("true");
                
                IC_SectionSetting section = new IC_SectionSetting(sectionID, expanded);
                boolean found = false;
                // Scans the configured values by ID, which matches a key lookup in m_allSections.
                for (IC_SectionSetting iC_SectionSetting : m_allSections.values()) {
                    if (iC_SectionSetting.m_sectionID.equals(sectionID)) {
                        m_activeSections.add(section);
                        found = true;
                        break;
                    }
                }
                
                // An unknown ID seen twice keeps one entry, moved to the later position.
                if (!found) {
                    boolean foundUnknownSection = false;
                    for (Pair<Integer, IC_SectionSetting> p : m_unknownSections) {
                        if (p.getRight().m_sectionID.equals(section.m_sectionID)) {
                            p.left(position);
                            foundUnknownSection = true;
                            break;
                        }
                    }
                    if (!foundUnknownSection) {
                        m_unknownSections.add(new Pair<Integer, IC_SectionSetting>(position, section));
                    }
                }
                ++position;
            }    
        }
        
        // Copies each active flag onto the configured section so the configured copy reflects the
        // preference.
        for (IC_SectionSetting activeSection : m_activeSections) {
            IC_SectionSetting configuredSection = m_allSections.get(activeSection.m_sectionID);
            if (configuredSection != null) {
                configuredSection.m_expanded = activeSection.m_expanded;
            }
        }
        
        // Copy the configured section names onto the active sections
        for (IC_SectionSetting activeSection : m_activeSections) {
            // Sections built from the preference have no name until this copy, and toString,
            // compareTo and equals all read the name.
            IC_SectionSetting configuredSection = m_allSections.get(activeSection.m_sectionID);
            if (configuredSection != null) {
                activeSection.m_sectionName = configuredSection.m_sectionName;
            }
        }
    }
    
    /**
     * Merges the known sections with the unknown entries back into preference strings of length
     * active plus unknown. Example: active [A,B] and unknown [(1,X)] give i=0 -> A (X waits for
     * index 1), i=1 -> X, i=2 -> B. The result is A, X, B, each followed by ":" and its flag.
     */
    private String[] createPreferenceStringList(List<IC_SectionSetting> activeSections) {
        String[] result = new String[activeSections.size() + m_unknownSections.size()];
        Iterator<Pair<Integer, IC_SectionSetting>> unknownSectionsIt = m_unknownSections.iterator();
        
        Pair<Integer, IC_SectionSetting> unknownSection = null;
        if (unknownSectionsIt.hasNext()) {
            unknownSection = unknownSectionsIt.next();
        }
        
        Iterator<IC_SectionSetting> knownSectionsIt = activeSections.iterator();
        IC_SectionSetting currentSection = null;
        for (int i = 0; i < result.length; i++) {
            StringBuilder sb = new StringBuilder();
            // The pending unknown entry is taken when its saved index is reached, or when no known
            // sections remain.
            if (unknownSection != null && (unknownSection.getLeft() == i || !knownSectionsIt.hasNext())) {
                currentSection = unknownSection.getRight();
                if (unknownSectionsIt.hasNext()) {
                    unknownSection = unknownSectionsIt.next();
                } else {
                    unknownSection = null;
                }
            } else {
                currentSection = knownSectionsIt.next();
            }
            
            sb.append(currentSection.m_sectionID);
            sb.append(":");
            sb.append(Boolean.toString(currentSection.m_expanded));
            result[i] = sb.toString();
        }
        
        return result;
    }

    @Override
    public List<Object> getActiveSectionNames() {
        // Returns the internal list itself, not a copy. Its elements are IC_SectionSetting, whose
        // toString gives the section title.
        return (List<Object>)(List<?>)m_activeSections;
    }
    
    /**
     * The DefaultTaskPane entry of the ApplicationTaskPane extension lists section IDs in order,
     * and each title comes from the ApplicationTaskPaneSection extension. A missing
     * DefaultTaskPane, or an ID with no section definition, makes a lookup return null and throws
     * NullPointerException. Sections start collapsed.
     */
    private List<IC_SectionSetting> getAllConfiguredSections() {
        List<IC_SectionSetting> sections = new ArrayList<IC_SectionSetting>();
        
        IConfigurationElement rootElement;
        Map<String, IConfigurationElement> rootMap = RCPPortal.getExtensionPoint(
                "com.teamcenter.rac.aifrcp.ApplicationTaskPane", "ID");
        rootElement = rootMap.get("DefaultTaskPane");

        List<String> sectionIDs = new ArrayList<String>();
        IConfigurationElement[] children = rootElement.getChildren("ApplicationTaskPaneSectionID");
        if (children != null && children.length > 0) {
            for (IConfigurationElement element : children) {
                sectionIDs.add(element.getAttribute("ID"));
            }
        }
        
        Map<String, IConfigurationElement> extensionPoint = RCPPortal.getExtensionPoint(
                "com.teamcenter.rac.aifrcp.ApplicationTaskPaneSection", "ID");
        
        for (String sectionID : sectionIDs) {
            IConfigurationElement sectionConf = extensionPoint.get(sectionID);
            String sectionName = sectionConf.getAttribute("title");
            sections.add(new IC_SectionSetting(sectionName, sectionID));
        }
        
        return sections;
    }

    @Override
    public List<Object> getInactiveSectionNames() {
        // Configured sections whose ID is not active. They come in HashMap iteration order, so
        // that order is not fixed.
        List<Object> result = new ArrayList<Object>();
        
        for (IC_SectionSetting iC_SectionSetting : m_allSections.values()) {
            boolean found = false;
            for (IC_SectionSetting activeSection : m_activeSections) {
                if (activeSection.m_sectionID.equals(iC_SectionSetting.m_sectionID)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                result.add(iC_SectionSetting);
            }
        }
        
        return result;
    }

    @Override
    public void setActiveSectionOrder(List<Object> sectionNamesOrder) {
        m_activeSections.clear();
        // The list is expected to hold IC_SectionSetting objects; the unchecked cast is checked
        // only when elements are used. Unknown entries are untouched here and are merged back in
        // when saving.
        m_activeSections.addAll((Collection<? extends IC_SectionSetting>) (Collection<?>) sectionNamesOrder);
        
        saveSettings();
    }

    @Override
    public void setActiveSectionOrderIDs(List<String> sectionIDs) {
        // Each ID maps to its configured object, and an unconfigured ID puts null into the list.
        List<Object> sections = new ArrayList<Object>();
        for (String sectionID : sectionIDs) {
            sections.add(m_allSections.get(sectionID));
        }
        setActiveSectionOrder(sections);
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        final String name = event.getPropertyName();
        // Parses again only for this preference, and only when the new value is a String[]. Any
        // other value leaves the lists unchanged.
        if (name.equals(LHN_NAV_ITEMS_LIST)) {
            Object value = event.getNewValue();
            if (value instanceof String[]) {
                String[] prefValues = (String[]) value;
                updateActiveSectionNames(prefValues);
            }
        }
    }

    @Override
    public List<String> getActiveSectionIDs() {
        List<String> result = new ArrayList<String>();
        for (IC_SectionSetting activeSection : m_activeSections) {
            result.add(activeSection.m_sectionID);
        }
        
        return result;
    }

    @Override
    public void setExpandedState(String sectionID, boolean expanded) {
        // Updates the matching active entries and the configured entry, then saves. sectionID must
        // be configured, because m_allSections.get returns null for any other ID.
        for (IC_SectionSetting activeSection : m_activeSections) {
            if (activeSection.m_sectionID.equals(sectionID)) {
                activeSection.m_expanded = expanded;
            }
        }
        
        m_allSections.get(sectionID).m_expanded = expanded;
        saveSettings();
    }

    /**
     * Writes the active and unknown entries together. A TCException is only logged, so the
     * in-memory change stays even if the write fails.
     */
    private void saveSettings() {
        String[] preferenceStringList = createPreferenceStringList(m_activeSections);
        TCPreferenceService preferenceService = (TCPreferenceService) OSGIUtil.getService(
                Activator.getDefault(), TCPreferenceService.class);
        try {
            preferenceService.setStringValues(LHN_NAV_ITEMS_LIST, preferenceStringList);
        } catch (TCException e) {
            Logger logger = Logger.getLogger(LHNSettingService.class);
            logger.error(e.getLocalizedMessage(), e);
        }
    }

    @Override
    public boolean getExpandedState(String sectionID) {
        // The first matching active entry decides the result; a section that is not active reports
        // false.
        for (IC_SectionSetting activeSection : m_activeSections) {
            if (activeSection.m_sectionID.equals(sectionID)) {
                return activeSection.m_expanded;
            }
        }
        return false;
    }
    
    @Override
    public boolean hasChanged(List<Object> sectionNamesOrder) {
        List<IC_SectionSetting> sectionNamesOrderLocal = (List<IC_SectionSetting>)(List<?>)sectionNamesOrder;
        if (sectionNamesOrderLocal.size() != m_activeSections.size()) {
            return true;
        }
        
        for (int i = 0; i < sectionNamesOrderLocal.size(); i++) {
            if (!sectionNamesOrderLocal.get(i).equals(m_activeSections.get(i))) {
                return true;
            }
        }
        
        return false;
    }

    /**
     * Record for one section. Entries parsed from the preference have a null name until a
     * configured title is copied in, and unknown IDs keep it null.
     */
    private static class IC_SectionSetting implements Comparable {
        public String m_sectionName;
        public String m_sectionID;
        public boolean m_expanded;
        
        public IC_SectionSetting(String sectionID, boolean expanded) {
            m_sectionID = sectionID;
            m_expanded = expanded;
        }
        
        public IC_SectionSetting(String sectionName, String sectionID) {
            m_sectionName = sectionName;
            m_sectionID = sectionID;
            m_expanded = false;
        }
        
        @Override
        public String toString() {
            return m_sectionName;
        }

        @Override
        public int compareTo(Object o) {
            if (o instanceof IC_SectionSetting) {
                return m_sectionName.compareTo(((IC_SectionSetting) o).m_sectionName);
            } else if (o instanceof String) {
                return m_sectionName.compareTo((String) o);
            }
            
            return -1;
        }
        
        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof IC_SectionSetting)) {
                return false;
            }
            IC_SectionSetting other = (IC_SectionSetting) obj;
            if (!m_sectionID.equals(other.m_sectionID)) {
                return false;
            }
            if (!m_sectionName.equals(other.m_sectionName)) {
                return false;
            }
            if (m_expanded != other.m_expanded) {
                return false;
            }
            return true;
        }
        
        @Override
        public int hashCode() {
            // Hashes the ID alone, which agrees with equals because equal objects always share an
            // ID.
            return m_sectionID.hashCode();
        }
        
    }

}

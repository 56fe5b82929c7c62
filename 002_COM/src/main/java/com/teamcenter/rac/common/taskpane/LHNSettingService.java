/*
 * Keeps the list of sections shown in the left-hand navigation (LHN) pane and stores it in the
 * LHN_Nav_Items_List preference. The set of all sections comes from the children of
 * DefaultTaskPane in the extension registry. The preference holds entries of the form
 * "sectionID:true/false" in display order. Reading the preference fills three collections: every
 * configured section keyed by ID, the active sections in order, and unknown IDs together with the
 * index where each was found. Setters change the active list and call saveSettings, which writes
 * known and unknown entries back with each unknown one at its old index. Registering as a
 * preference listener lets outside changes to the preference rebuild the lists.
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

/**
 * Implementation for a service that manages LHN settings.
 * 
 * 
 */
public class LHNSettingService implements ILHNSettingService, PropertyChangeListener
{

    /**
     * All sections configured in the default task pane, keyed by section ID.
     */
    private final Map<String, IC_SectionSetting> m_allSections;
    /**
     * This contains all the section active section settings in the order in which they are to be rendered. This list
     * does not contain the un-recognized sections.
     */
    private final List<IC_SectionSetting>        m_activeSections;
    

    /**
     * All the un-recognized sections are written back to the preference in the same order as found in 
     * LHN_Nav_Items_List. Hence maintaining the Integer position of where the item was found helps with
     * writing out the Preference
     */
    private final List<Pair<Integer, IC_SectionSetting>> m_unknownSections;
            
    

    

    /**
     * Name of the preference that stores which details are displayed in LHN.
     */
    private final static String  LHN_NAV_ITEMS_LIST = "LHN_Nav_Items_List";

    /**
     * Constructs a new service.
     */
    public LHNSettingService()
    {
        // All three collections must exist before getAllConfiguredSections and
        // updateActiveSectionNames fill them.
        m_allSections = new HashMap<String, IC_SectionSetting>();
        m_activeSections = new ArrayList<IC_SectionSetting>();
        m_unknownSections = new ArrayList<Pair<Integer, IC_SectionSetting>>();

        // Populate the complete list of settings.
        List<IC_SectionSetting> allSections = this.getAllConfiguredSections();
        for (IC_SectionSetting section : allSections)
        {
            // Sections are keyed by ID; if the task pane lists an ID twice, the later entry
            // replaces the earlier one.
            m_allSections.put(section.m_sectionID, section);
        }

        // Restore active section settings.
        TCPreferenceService preferenceService = OSGIUtil.getService(Activator.getDefault(),
                TCPreferenceService.class);

        // The listener is registered before the first read, so a later change to the preference
        // from any source rebuilds the lists through propertyChange.
        preferenceService.addPropertyChangeListener(this);
        String[] sectionSettings = preferenceService
                .getStringValues(LHN_NAV_ITEMS_LIST);

        // With no stored value, the active list holds the same objects as m_allSections, in
        // configuration order, so expanded state is shared between them. With a stored value, the
        // active entries are new objects.
        if (sectionSettings == null || sectionSettings.length == 0)
        {
            // If not found, use the default set.
            m_activeSections.addAll(allSections);
            // Also make sure we enable all the preferences.
            for (IC_SectionSetting eachSetting : m_activeSections)
            {
                eachSetting.m_expanded = true;
            }
        }
        else
        {
            // Filter the strings found in the preference to only those that are active.
            this.updateActiveSectionNames(sectionSettings);
        }
    }

    /**
     * Take a string of properties ( preference string for LHN_Nav_Items_List) and convert the contents to section
     * details.
     * 
     * @see #createPreferenceStringList(List)
     * 
     * @param preferenceString String array containing the properties of the Actuall section that have to be displayed.
     */
    private void updateActiveSectionNames(String[] preferenceString)
    {
        // position counts only entries that contain a colon. For ["a:true", "junk", "x:false"],
        // where x is unknown, x is stored with position 1, which is the index it will take again
        // in the list that createPreferenceStringList writes.
        int position = 0;

        // Both lists are reset, so they hold only what this preference value lists. An unknown ID
        // listed twice is updated in place.
        m_activeSections.clear();
        m_unknownSections.clear();
        
        
        if (preferenceString != null && preferenceString.length > 0)
        {
            for (String sectionSetting : preferenceString)
            {
                // Splits at the first colon. The rest counts as expanded only if it equals "true"
                // ignoring case, so "TRUE" is expanded and "yes" is not. Entries without a colon
                // are skipped and do not advance position.
                int delim = sectionSetting.indexOf(":");
                if (delim != -1)
                {
                    String sectionID = sectionSetting.substring(0, delim);
                    boolean expandedState = sectionSetting.substring(delim + 1, sectionSetting.length())
                            .equalsIgnoreCase("true");
                    IC_SectionSetting newSetting = new IC_SectionSetting(sectionID, expandedState);
                    boolean matched = false;
                    // The scan over the map values matches on ID; if a known ID is listed twice,
                    // it appears twice in the active list.
                    for (IC_SectionSetting allSetting : m_allSections.values())
                    {
                        if (allSetting.m_sectionID.equals(sectionID))
                        {
                            m_activeSections.add(newSetting);
                            matched = true;
                            break;
                        }
                    }

                    if (!matched)
                    {
                        boolean added = false;
                        // A repeated unknown ID keeps a single entry: its position moves to the
                        // later occurrence, and the later expanded state replaces the earlier one
                        // when the two differ. Only the first occurrence is logged.
                        for (Pair<Integer, IC_SectionSetting> unknownEntry : m_unknownSections)
                        {
                            if (unknownEntry.getRight().m_sectionID.equals(newSetting.m_sectionID))
                            {
                                if (unknownEntry.getLeft() != position)
                                {
                                    unknownEntry.left(position);
                                }
                                added = true;
                                if (newSetting.m_expanded != unknownEntry.getRight().m_expanded)
                                {
                                    unknownEntry.right(newSetting);
                                }
                                break;
                            }
                            
                        }
                        if(!added)
                        {
                            m_unknownSections.add(new Pair<Integer, LHNSettingService.IC_SectionSetting>(position, newSetting));

                            Logger.getLogger(LHNSettingService.class).error(
                                    "Un-recognized LHN TaskpaneSection found: " + newSetting.m_sectionID);
                        }
                    }
                    position++;
                }
            }

        }
        // Update all section expanded states.
        for (IC_SectionSetting section : m_activeSections)
        {
            IC_SectionSetting setting = m_allSections.get(section.m_sectionID);
            if (setting != null)
            {
                setting.m_expanded = section.m_expanded;
            }
        }

        // Entries built from the preference have only an ID, so the configured title is copied in.
        // toString and equals read this name.
        for (IC_SectionSetting section : m_activeSections)
        {
            IC_SectionSetting setting = m_allSections.get(section.m_sectionID);
            if (setting != null)
            {
                section.m_sectionName = setting.m_sectionName;
            }
        }
    }

    
    /**
     * Write the active sections to a string array that can be persisted in the preference.
     * 
     * @see #updateActiveSectionNames(String[])
     * 
     * @param sections List of active sections to be persisted
     * @return String[] a string representation of the active sections. The elements are strings with the format of 
     * "<TaskpaneSectionID:Expanded State(true/false)"
     */
    private String[] createPreferenceStringList(List<IC_SectionSetting> sections)
    {
        
        // Each iteration writes one entry, taken from either the known list or the unknown list,
        // until both are used up.
        int totalSize = sections.size()+m_unknownSections.size();

        List<String> formattedSettings = new ArrayList<String>();

        Iterator<Pair<Integer, IC_SectionSetting>> unknownSectionIter = m_unknownSections.iterator();
        Iterator<IC_SectionSetting> sectionIter = sections.iterator();

        Pair<Integer, IC_SectionSetting> notRecognized = null;

        if (unknownSectionIter.hasNext())
        {
            notRecognized = unknownSectionIter.next();
        }

        for (int i = 0; i < totalSize; i++)
        {
            IC_SectionSetting section = null;
            StringBuilder builder = new StringBuilder();
            // An unknown entry is written when its stored position equals the current index, or
            // when no known sections are left. For example, active [A, B] and unknown [(1, X)]
            // give A at 0, X at 1 and B at 2, which restores the order read from the preference.
            if (notRecognized != null && (notRecognized.getLeft() == i || !sectionIter.hasNext()))
            {
                section = notRecognized.getRight();
                if (unknownSectionIter.hasNext())
                {
                    notRecognized = unknownSectionIter.next();
                }
                else
                {
                    notRecognized = null;
                }
            }
            else
            {
                if (sectionIter.hasNext())
                {
                    section = sectionIter.next();
                }
            }
            // A null section, for example a null element in the list passed in, writes nothing for
            // this index.
            if (section != null)
            {
                builder.append(section.m_sectionID);
                builder.append(":");
                builder.append(Boolean.toString(section.m_expanded));
                formattedSettings.add(builder.toString());
            }

        }


        return formattedSettings.toArray(new String[0]);

    }

    @Override
    public List<Object> getActiveSectionNames()
    {
        // Returns the internal list itself, not a copy, viewed as List<Object>.
        return ((List<Object>) (List<?>) m_activeSections);
    }

    private List<IC_SectionSetting> getAllConfiguredSections()
    {
        List<IC_SectionSetting> allSections = new ArrayList<IC_SectionSetting>();

        // Both extension maps are keyed by their "ID" attribute. Sections follow the order of the
        // ApplicationTaskPaneSectionID children of DefaultTaskPane.
        Map<String, IConfigurationElement> taskPanes = RCPPortal
                .getExtensionPoint("com.teamcenter.rac.aifrcp.ApplicationTaskPane", "ID");
        IConfigurationElement taskElem = taskPanes.get("DefaultTaskPane");
        List<String> panesIDs = new ArrayList<String>();
        IConfigurationElement[] sectionComponents = taskElem.getChildren("ApplicationTaskPaneSectionID");
        if (sectionComponents != null && sectionComponents.length > 0)
        {
            for (IConfigurationElement sectionComponent : sectionComponents)
            {
                panesIDs.add(sectionComponent.getAttribute("ID")); // $NON-NLS-1$
            }
        }

        Map<String, IConfigurationElement> sectionExtensions = RCPPortal.getExtensionPoint(
                "com.teamcenter.rac.aifrcp.ApplicationTaskPaneSection", "ID");
        for (String ID : panesIDs)
        {
            IConfigurationElement elem = sectionExtensions.get(ID);

            String name = elem.getAttribute("title"); // $NON-NLS-1$

            // Configured sections take their title as the name and start collapsed.
            allSections.add(new IC_SectionSetting(name, ID));
        }

        return allSections;
    }

    @Override
    public List<Object> getInactiveSectionNames()
    {
        // A configured section is inactive when no active entry has its ID. The result follows
        // HashMap iteration order, so it has no fixed order.
        List<Object> inactiveSections = new ArrayList<Object>();

        for (IC_SectionSetting setting : m_allSections.values())
        {
            boolean active = false;

            for (IC_SectionSetting activeSetting : m_activeSections)
            {
                if (activeSetting.m_sectionID.equals(setting.m_sectionID))
                {
                    active = true;
                    break;
                }
            }

            if (!active)
            {
                inactiveSections.add(setting);
            }
        }

        return inactiveSections;
    }

    @Override
    public void setActiveSectionOrder(List<Object> order)
    {
        // The elements must be IC_SectionSetting objects; the list is replaced as given and then
        // written to the preference at once.
        m_activeSections.clear();
        m_activeSections.addAll((Collection<? extends IC_SectionSetting>) (Collection<?>) order);
        this.saveSettings();
    }

    @Override
    public void setActiveSectionOrderIDs(List<String> sectionIDs)
    {
        List<Object> orderedSections = new ArrayList<Object>();

        for (String id : sectionIDs)
        {
            // IDs are resolved through m_allSections, so the active list then holds the configured
            // objects themselves, shared with the map.
            IC_SectionSetting setting = m_allSections.get(id);
            orderedSections.add(setting);
        }

        this.setActiveSectionOrder(orderedSections);
    }

    @Override
    public void propertyChange(PropertyChangeEvent arg0)
    {
        // Changes to other preferences are ignored, as are values for this one that are not a
        // String array.
        if (arg0.getPropertyName().equals(LHN_NAV_ITEMS_LIST))
        {
            Object newValue = arg0.getNewValue();

            if (newValue instanceof String[]) // Should be of string array type.
            {               
                // Handle setting values.
                updateActiveSectionNames((String[]) newValue);
            }
        }
    }

    @Override
    public List<String> getActiveSectionIDs()
    {
        List<String> activeSectionIds = new ArrayList<String>();

        for (IC_SectionSetting setting : m_activeSections)
        {
            activeSectionIds.add(setting.m_sectionID);
        }

        return activeSectionIds;
    }

    @Override
    public void setExpandedState(String sectionID, boolean expanded)
    {
        // Every active entry with this ID is updated, as is the configured entry, before the new
        // state is written.
        for (IC_SectionSetting setting : m_activeSections)
        {
            if (setting.m_sectionID.equals(sectionID))
            {
                setting.m_expanded = expanded;
            }
        }

        IC_SectionSetting setting = m_allSections.get(sectionID);
        setting.m_expanded = expanded;
        this.saveSettings();
    }

    /**
     * Save the current values to the LHN_Nav_Items_List preference.
     */
    private void saveSettings()
    {
        // The unknown sections are merged back in by createPreferenceStringList. If the write
        // fails, the error is only logged and the in-memory lists keep the new values.
        String[] settings = createPreferenceStringList(m_activeSections);

        TCPreferenceService preferenceService = OSGIUtil.getService(Activator.getDefault(),
                TCPreferenceService.class);

        try
        {
            preferenceService.setStringValues(LHN_NAV_ITEMS_LIST, settings);
        }
        catch (TCException e)
        {
            Logger.getLogger(LHNSettingService.class).error(e.getLocalizedMessage(), e);
        }

    }

    @Override
    public boolean getExpandedState(String sectionID)
    {
        for (IC_SectionSetting section : m_activeSections)
        {
            if (section.m_sectionID.equals(sectionID))
            {
                return section.m_expanded;
            }
        }

        // Sections that are not active report collapsed.
        return false;
    }

    @Override
    public boolean hasChanged(List<Object> newSettings)
    {
        // Settings are ordered. So you should only check to see if is ordered the same.
        if (newSettings.size() == m_activeSections.size())
        {
            for (int i = 0; i < newSettings.size(); i++)
            {
                // equals compares ID, name and expanded state, so toggling only the expanded state
                // of a section counts as a change; a different size always counts as a change.
                if (!((IC_SectionSetting) newSettings.get(i)).equals(m_activeSections.get(i)))
                {
                    return true;
                }
            }

            return false;
        }

        return true;
    }

    /**
     * Holds one section's ID, display name and expanded flag. The (String, boolean) constructor
     * serves preference entries, whose name is filled in later; the (String, String) constructor
     * takes the name first and then the ID, and starts collapsed.
     */
    private static class IC_SectionSetting implements Comparable
    {
        public IC_SectionSetting(String id, boolean expandedState)
        {
            m_sectionID = id;
            m_expanded = expandedState;
        }

        public IC_SectionSetting(String name, String id)
        {
            m_sectionName = name;
            m_sectionID = id;
            m_expanded = false;
        }

        public String  m_sectionName;
        public String  m_sectionID;
        public boolean m_expanded;

        @Override
        public String toString()
        {
            return m_sectionName;
        }

        @Override
        public int compareTo(Object o)
        {
            // Sorts by display name and can also compare directly against a String; any other type
            // compares as smaller.
            if (o instanceof IC_SectionSetting)
            {
                return m_sectionName.compareTo(((IC_SectionSetting) o).m_sectionName);
            }
            else if (o instanceof String)
            {
                return m_sectionName.compareTo((String) o);
            }

            return -1;
        }

        @Override
        public boolean equals(Object other)
        {
            if (!(other instanceof IC_SectionSetting))
            {
                return false;
            }

            IC_SectionSetting obj = (IC_SectionSetting) other;

            if (!m_sectionID.equals(obj.m_sectionID))
            {
                return false;
            }

            if (!m_sectionName.equals(obj.m_sectionName))
            {
                return false;
            }
            else if (m_expanded != obj.m_expanded)
                {
                    return false;
                }
            return true;
        }

        @Override
        public int hashCode()
        {
            // Hashes only the ID, which keeps it consistent with equals, since objects that are
            // equal share an ID.
            return m_sectionID.hashCode();
        }
    }
}

package com.teamcenter.rac.commands.userpreferences.advanced;

import com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation;
import com.teamcenter.rac.kernel.TCSession;

/**
 * The index of the preferences dialog: every preference the user may see, in one list, narrowed
 * by category, search text and location; the operation pages show the selected one.
 */
public class PreferenceIndexPanel extends AbstractPreferenceListPanel
{
    private static final long serialVersionUID = 1L;

    public PreferenceIndexPanel(TCSession session, Boolean isSysAdmin, Boolean isGroupAdmin)
    {
        super(session, isSysAdmin, isGroupAdmin);
    }

    /** Once loaded, the categories fill the filter and all preferences the list. */
    @Override
    protected void afterLoadPreferences()
    {
        loadAllCategories();
        loadAllPreferences();
    }

    @Override
    protected void loadAllPreferences()
    {
        setData(getPreferenceObjects());
    }

    /** Lists the preferences that have values at the location of the displayed label. */
    @Override
    protected void loadPreferencesForLocation(String location)
    {
        TCPreferenceLocation[] locations = TCPreferenceLocation.convertToLocationFromDisplayLabel(getTCSession(), location);
        loadPreferencesForLocation(locations);
    }
}

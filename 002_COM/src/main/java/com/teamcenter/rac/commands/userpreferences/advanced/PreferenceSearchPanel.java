package com.teamcenter.rac.commands.userpreferences.advanced;

import com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation;
import com.teamcenter.rac.kernel.TCSession;

/**
 * The search page of the preferences dialog: the list stays empty until the user searches by
 * text (with the search options), category or location.
 */
public class PreferenceSearchPanel extends AbstractPreferenceListPanel
{
    private static final long serialVersionUID = 1L;

    public PreferenceSearchPanel(TCSession session, Boolean isSysAdmin, Boolean isGroupAdmin)
    {
        super(session, isSysAdmin, isGroupAdmin);
    }

    /** Once loaded, the categories fill the filter; the list waits for a search. */
    @Override
    protected void afterLoadPreferences()
    {
        loadAllCategories();
    }

    /** Lists the preferences that have values at the location of the displayed label. */
    @Override
    protected void loadPreferencesForLocation(String location)
    {
        TCPreferenceLocation[] locations = TCPreferenceLocation.convertToLocationFromDisplayLabel(getTCSession(), location);
        loadPreferencesForLocation(locations);
    }
}

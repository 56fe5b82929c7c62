/*
 * Binds the inherited preference toggle behaviour to the PSEShowUnconfigdVarPref preference
 * through getPreference.
 */
package com.teamcenter.rac.pse.handlers;

import com.teamcenter.rac.common.handlers.AbstractToggleTCPreferenceHandler;

public class ToggleShowUnconfiguredItemsHandler extends AbstractToggleTCPreferenceHandler
{

    @Override
    protected String getPreference()
    {
        return "PSEShowUnconfigdVarPref";
    }

}

/*
 * Binds the inherited preference toggle behaviour to the PSEShowSuppressedOccsPref preference
 * through getPreference.
 */
package com.teamcenter.rac.pse.handlers;

import com.teamcenter.rac.common.handlers.AbstractToggleTCPreferenceHandler;

public class ToggleShowSuppressedOccurencesHandler extends AbstractToggleTCPreferenceHandler
{

    @Override
    protected String getPreference()
    {
        return "PSEShowSuppressedOccsPref";
    }

}

/*
 * Offers a static resetMultiEndItemDialog call whose body performs no action.
 */
package com.teamcenter.rac.pse.handlers;

public class EffectivityGroupHandler
{
    public static void resetMultiEndItemDialog()
    {
    }
}

/*
 * Declares one operation, vpCompare, which returns a list of strings.
 */
package com.teamcenter.rac.pse.dialogs;

import java.util.List;

public interface VPCompare
{
    List<String> vpCompare();
}

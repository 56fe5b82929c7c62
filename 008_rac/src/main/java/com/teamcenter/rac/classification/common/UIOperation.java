/*
 * As shown, createLockingGlassPane returns null and builds no panel.
 */
package com.teamcenter.rac.classification.common;

import javax.swing.JPanel;

public class UIOperation
{
    public static JPanel createLockingGlassPane()
    {
        return null;
    }
}

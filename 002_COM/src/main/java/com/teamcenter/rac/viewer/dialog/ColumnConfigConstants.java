/*
 * Names the built-in configuration that restores the table's columns from defaults, with no saved
 * preferences.
 */
package com.teamcenter.rac.viewer.dialog;

public interface ColumnConfigConstants {
    /**
     * Compared case-sensitively with list entries; a saved configuration with this name stops the
     * built-in entry from being added.
     */
    public static final String DEFAULT_CONFIG_NAME = "Default";
}

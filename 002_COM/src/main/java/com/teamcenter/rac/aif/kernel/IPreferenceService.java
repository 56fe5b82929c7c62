/*
 * Typed, read-only lookup of named preference values, one at a time or as arrays, plus constants
 * for preference events. These cover the change topic, the topic for preferences loaded from the
 * server, the category-change topic, and the event keys carrying a preference's name and its old
 * and new values.
 */
package com.teamcenter.rac.aif.kernel;

public abstract interface IPreferenceService
{
  public static final String EVENT_TOPIC = "com/teamcenter/rac/kernel/TCPreferenceService";
  public static final String EVENT_TOPIC_LOADED = "com/teamcenter/rac/kernel/TCPreferenceService/PREFERENCES_LOADED_FROM_SERVER";
  public static final String EVENT_PROPERTY_NAME = "prefName";
  public static final String EVENT_PROPERTY_OLD_VALUE = "old";
  public static final String EVENT_PROPERTY_NEW_VALUE = "new";
  public static final String EVENT_TOPIC_CATEGORY = "com/teamcenter/rac/common/PREFERENCES_CATEGORY_CHANGED";

  public abstract String getStringValue(String name);

  public abstract String[] getStringValues(String name);

  public abstract Integer getIntegerValue(String name);

  public abstract Integer[] getIntegerValues(String name);

  public abstract Boolean getLogicalValue(String name);

  public abstract boolean[] getLogicalValues(String name);

  public abstract Double getDoubleValue(String name)
    throws NumberFormatException;

  public abstract Double[] getDoubleValues(String name);
}

/*
 * A standalone key/value entry that the prefix of its key classifies as a submenu start, submenu
 * end, separator, leaf or unknown entry. Unlike ICSKeyLov.KeyLov, it treats any key starting with
 * '#' as not a real value.
 */
package com.teamcenter.rac.kernel.ics;

public class ICSKeyLovValue
{
  private boolean m_isRealValue;
  private String m_key;
  private String m_value;
  private boolean m_deprecated;
  public static final int SUBMENU_START = 1;
  public static final int SUBMENU_END = 2;
  public static final int SEPARATOR = 3;
  public static final int LEAF_NODE = 4;
  public static final int UNKNOWN = 5;

  public static final String SUBMENU_START_STRING = "#>";

  public static final String SUBMENU_END_STRING = "#<";

  public static final String SEPARATOR_STRING = "#-";

  public ICSKeyLovValue(String key, String value)
  {
    // key must be non-empty, because its first character decides m_isRealValue.
    this.m_key = key;
    this.m_value = value;
    this.m_isRealValue = (this.m_key.charAt(0) != '#');
  }

  public ICSKeyLovValue(ICSKeyLovValue keyLov)
  {
    // Copies the key, value and deprecated flag, and recomputes the real-value flag from the key.
    this.m_key = keyLov.m_key;
    this.m_value = keyLov.m_value;
    this.m_isRealValue = (this.m_key.charAt(0) != '#');
    this.m_deprecated = keyLov.m_deprecated;
  }

  public ICSKeyLovValue(String key, String value, boolean deprecated)
  {
    this.m_key = key;
    this.m_value = value;
    this.m_isRealValue = (this.m_key.charAt(0) != '#');
    this.m_deprecated = deprecated;
  }

  public boolean isRealValue() {
    return this.m_isRealValue;
  }

  public String getKey()
  {
    return this.m_key;
  }

  public String getValue()
  {
    return this.m_value;
  }

  @Override
  public String toString()
  {
    return new StringBuilder().append(this.m_key).append("  ").append(this.m_value).toString();
  }

  public int getType() {
    // Prefixes are tested in order, so a key such as "#x" that matches no marker returns UNKNOWN
    // (5).
    if (this.m_key.startsWith("#>")) {
      return 1;
    }
    if (this.m_key.startsWith("#<")) {
      return 2;
    }
    if (this.m_key.startsWith("#-")) {
      return 3;
    }
    if (this.m_key.charAt(0) != '#') {
      return 4;
    }
    return 5;
  }

  public boolean isDeprecated()
  {
    return this.m_deprecated;
  }
}

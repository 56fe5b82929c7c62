/*
 * Holds a classification key list of values: an ordered array of KeyLov entries where keys
 * starting with "#>" open a submenu, "#<" close it and "#-" mark a separator, while the other
 * entries are selectable real values. Lists are loaded by id through the static
 * TCClassificationService, which setService must supply before the first load. Loaded lists are
 * kept in a static cache keyed by id until removeCacheEntry drops them. getICSKeyLov can also
 * return an uncached copy reduced to one submenu depth. The lookup methods scan the entry array,
 * and most of them skip marker entries and size their results by m_realValueCount.
 */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.log.Debug;

import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class ICSKeyLov
{
  /**
   * Shared by all callers and keyed by the Integer id; level-filtered copies are kept out of it,
   * while setEntries with addToCache puts the instance in.
   */
  private static final Hashtable m_cache = new Hashtable();
  protected int m_id;
  protected String m_name;
  protected boolean m_hideKeys;
  protected boolean m_hasSubMenus;
  /**
   * Number of real-value entries in m_lov; getKeys, getEntries and getDisplayValues size their
   * arrays by it, so it must match the array contents.
   */
  protected int m_realValueCount = 0;

  protected ICSKeyLov.KeyLov[] m_lov;
  protected static TCClassificationService m_icService;

  public static ICSKeyLov getICSKeyLov(int id)
  {
    return getICSKeyLov(id, "");
  }

  /**
   * Returns the cached list for id, loading it on first use; a load failure is only logged and
   * yields null. A non-empty rangeString instead gives a new, uncached list for one level: "(1)"
   * over A, #>S, B, #<, D yields A, S, D, and the submenu S becomes a plain entry.
   */
  public static ICSKeyLov getICSKeyLov(int id, String rangeString) {
    Integer key = Integer.valueOf(id);
    ICSKeyLov lov = (ICSKeyLov)m_cache.get(key);
    if (lov == null) {
      try {
        lov = new ICSKeyLov(id);
        m_cache.put(key, lov);
      } catch (TCException exception) {
        Debug.println("ICS", new StringBuilder().append("Exception while creating ICSKeyLov( ").append(id).append(" )").toString());
        lov = null;
      }
    }
    ICSKeyLov result = lov;

    int level = -1;
    // With no parenthesised number, level stays -1, so balanced markers match nothing and an empty
    // list with id 0 is returned.
    if ((rangeString != null) && (!rangeString.isEmpty()))
    {
      // the level number is given in parentheses, e.g. "(2)"
      Matcher m = Pattern.compile("\\((.*?)\\)").matcher(rangeString);
      try {
        if (m.find()) {
          String levelString = m.group(1);
          level = Integer.parseInt(levelString);
        }
      } catch (NumberFormatException e) {
        // A non-numeric level such as "(x)" returns the unfiltered cached list, or null if loading
        // failed.
        Logger.getLogger(ICSKeyLov.class).error(e.getLocalizedMessage(), e);
        return result;
      }

      // The copy takes over the source's hideKeys, so entries built for it below get matching
      // display text.
      if (result != null)
        result = new ICSKeyLov(result.isHideKeys());
      else {
        result = new ICSKeyLov();
      }
      Vector tempLOV = new Vector();
      // Markers are included because the loop needs them to track depth.
      KeyLov[] temp = (lov != null) ? lov.getEntries(true) : new KeyLov[0];
      int currentLevel = 0;
      // For "(2)", entries at depth 1 and the markers of submenus nested at depth 2 are kept: #>S,
      // B, #>T, C, #<, #< yields #>S, B, #>T, #<, #<, and T is then collapsed into a plain entry.
      for (int i = 0; i < temp.length; i++) {
        if (temp[i].getKey().startsWith("#>")) {
          currentLevel++;
        }
        // "#>" raises the depth before this test and "#<" lowers it after, so both markers of a
        // submenu are tested at their own depth.
        if ((currentLevel == level - 1) || ((currentLevel == level) && ((temp[i].getKey().startsWith("#>")) || (temp[i].getKey().startsWith("#<"))))) {
          tempLOV.add(temp[i]);
        }
        if (temp[i].getKey().startsWith("#<")) {
          currentLevel--;
        }
      }
      if (tempLOV.size() > 0) {
        int lovSize = tempLOV.size();
        // an empty submenu (start directly followed by end) becomes a plain entry
        for (int i = 0; i < lovSize - 1; i++) {
          if ((((KeyLov)tempLOV.get(i)).getKey().startsWith("#>")) && (((KeyLov)tempLOV.get(i + 1)).getKey().startsWith("#<")))
          {
            // Built with result as the outer object, so the copy's hideKeys drives the display
            // text; dropping the "#>" prefix makes the entry a real value.
            KeyLov keyLov = result.new KeyLov(((KeyLov)tempLOV.get(i)).getKey().substring(2, ((KeyLov)tempLOV.get(i)).getKey().length()), ((KeyLov)tempLOV.get(i)).getValue(), ((KeyLov)tempLOV.get(i)).isDeprecated(), ((KeyLov)tempLOV.get(i)).isUndefined());
            tempLOV.remove(i);
            tempLOV.add(i, keyLov);
            // The bound shrinks before the end marker that follows is removed, so it stays equal
            // to the list size.
            lovSize--;
            tempLOV.remove(i + 1);
          }
        }

        // lov cannot be null here, because a null lov yields no entries; passing false keeps the
        // filtered copy from replacing the full list in the cache.
        result.setEntries((KeyLov[])tempLOV.toArray(new KeyLov[tempLOV.size()]), Integer.valueOf(lov.getId()), false);
      }
    }
    else {
      // An absent or empty rangeString returns the cached instance itself, which every such caller
      // shares.
      result = lov;
    }
    return result;
  }

  /**
   * Tracks the nesting of "#>" and "#<" markers and adds one for the top level: A, #>S, #>T, #<,
   * #< gives 3, and a flat list gives 1.
   */
  public int getMaxLevelDepth()
  {
    int maxLevelDepth = 0;
    ICSKeyLov.KeyLov[] temp = getEntries(true);
    int currentLevel = 0;
    for (int i = 0; i < temp.length; i++) {
      if (temp[i].getKey().startsWith("#>")) {
        currentLevel++;
        if (maxLevelDepth < currentLevel)
          maxLevelDepth = currentLevel;
      }
      else if (temp[i].getKey().startsWith("#<")) {
        currentLevel--;
      }
    }
    return maxLevelDepth + 1;
  }

  /**
   * An empty list with id 0 and the name "Empty"; getICSKeyLov uses it as the base for filtered
   * copies.
   */
  public ICSKeyLov()
  {
    this.m_id = 0;
    this.m_name = "Empty";
    this.m_hasSubMenus = false;
    this.m_hideKeys = false;
    this.m_lov = new KeyLov[0];
    this.m_realValueCount = 0;
  }

  /**
   * Same empty list, but KeyLov entries created with this instance as their outer object show
   * value-only text when hideKeys is true.
   */
  public ICSKeyLov(boolean hideKeys)
  {
    this.m_id = 0;
    this.m_name = "Empty";
    this.m_hasSubMenus = false;
    this.m_hideKeys = hideKeys;
    this.m_lov = new KeyLov[0];
    this.m_realValueCount = 0;
  }

  /**
   * setService must have been called before this runs.
   */
  private ICSKeyLov(int id) throws TCException
  {
    this.m_id = id;
    load();
  }

  private void load()
    throws TCException
  {
    // An optional leading "$HIDEKEYS" entry (in any case) is a directive, not an entry: it is
    // dropped, and only the value "true" turns on hideKeys.
    KeyLov[] rawLov = m_icService.getKeyLov(this.m_id);

    int count = rawLov.length;
    int start = 0;
    this.m_hideKeys = false;
    if ((count > 0) && ("$HIDEKEYS".equalsIgnoreCase(rawLov[0].getKey())))
    {
      if ("true".equals(rawLov[0].getValue())) {
        this.m_hideKeys = true;
      }
      start++;
    }

    this.m_lov = new KeyLov[count - start];
    for (int i = start; i < count; i++)
    {
      this.m_lov[(i - start)] = rawLov[i];
      Debug.println("ICS", new StringBuilder().append("-->KeyLov( ").append(this.m_lov[(i - start)].getKey()).append(", ").append(this.m_lov[(i - start)].getValue()).append(") ").append(this.m_lov[(i - start)].isRealValue()).toString());
      if (this.m_lov[(i - start)].isRealValue())
        this.m_realValueCount += 1;
      if (this.m_lov[(i - start)].getKey().startsWith("#>")) {
        this.m_hasSubMenus = true;
      }
      // The service created these entries, so their display text is recomputed only when keys are
      // hidden; otherwise the text they already have is kept.
      if (this.m_hideKeys) {
        this.m_lov[(i - start)].setDisplayValue(this.m_hideKeys);
      }

    }

    if (Debug.isOn("ICS"))
      dump("ICSKeyLov.load");
  }

  public boolean isDeprecated(String key)
  {
    // Blank keys, unknown keys and marker keys all count as not deprecated, because getEntry only
    // matches real entries.
    if ((key != null) && (!key.trim().equals("")))
    {
      KeyLov lov = getKeyLovOfKey(key);
      if (lov == null)
        return false;
      return lov.isDeprecated();
    }

    return false;
  }

  /**
   * Reverse lookup by exact display text over all entries, markers included. It returns a single
   * space when nothing matches, and value must not be null.
   */
  public String getKeyofLOV(String value)
  {
    String key = " ";
    for (KeyLov lov : this.m_lov) {
      if (value.equals(lov.getDisplayValue())) {
        key = lov.getKey();
        return key;
      }
    }
    return key;
  }

  public void dump(String from) {
    Debug.println(new StringBuilder().append("------------ICSKeyLOV(").append(from).append(")------------").toString());
    Debug.println(new StringBuilder().append("ID       = ").append(this.m_id).toString());
    Debug.println(new StringBuilder().append("Name     = ").append(this.m_name).toString());
    Debug.println(new StringBuilder().append("hide Key = ").append(this.m_hideKeys).toString());
    Debug.println(new StringBuilder().append("count    = ").append(this.m_lov.length).append(" / ").append(this.m_realValueCount).toString());
    for (int i = 0; i < this.m_lov.length; i++) {
      this.m_lov[i].dump(new StringBuilder().append("  [").append(i).append("]").toString());
    }
    Debug.println("------------ICSKeyLOV------------");
  }

  public int getId() {
    return this.m_id;
  }
  public String getName() {
    // Lists loaded by id never set a name, so for id 42 this returns "42".
    if (this.m_name == null)
    {
      return new StringBuilder().append(this.m_id).toString();
    }
    return this.m_name;
  }

  public int getValueCount()
  {
    return this.m_realValueCount;
  }
  public boolean isHideKeys() {
    return this.m_hideKeys;
  }

  public boolean hasSubMenus() {
    return this.m_hasSubMenus;
  }

  public String[] getKeys()
  {
    return getKeys(false);
  }

  /**
   * Without special keys, only the keys of real values are returned, in list order.
   */
  public String[] getKeys(boolean withSpecialKeys)
  {
    String[] keys;
    if (withSpecialKeys)
      keys = new String[this.m_lov.length];
    else
      keys = new String[this.m_realValueCount];
    int i = 0;
    for (KeyLov lov : this.m_lov) {
      if (withSpecialKeys) {
        keys[i] = lov.getKey();
        i++;
      } else if (lov.isRealValue()) {
        keys[i] = lov.getKey();
        i++;
      }
    }
    return keys;
  }

  public String[] getValues()
  {
    return getValues(false);
  }

  public String[] getValues(boolean withSpecialKeys)
  {
    String[] values = null;

    KeyLov[] lov = getEntries(withSpecialKeys);
    values = new String[lov.length];
    for (int i = 0; i < lov.length; i++) {
      values[i] = lov[i].getValue();
    }
    return values;
  }

  public String[] getKeyValues()
  {
    return getKeyValues(false);
  }

  /**
   * Each element is the key, two spaces, then the value.
   */
  public String[] getKeyValues(boolean withSpecialKeys)
  {
    String[] keyValues = null;

    KeyLov[] lov = getEntries(withSpecialKeys);
    keyValues = new String[lov.length];
    for (int i = 0; i < lov.length; i++) {
      keyValues[i] = lov[i].getKeyValue();
    }
    return keyValues;
  }

  public String getValueOfKey(String key)
  {
    String value = null;

    KeyLov lov = getEntry(key);
    if (lov != null) {
      value = lov.getValue();
    }
    return value;
  }

  public KeyLov getKeyLovOfKey(String key)
  {
    return getEntry(key);
  }

  public String getKeyValueOfKey(String key)
  {
    String keyValue = null;

    // An empty key yields a single space without a lookup; a key with no real entry yields null.
    if (key.length() == 0) {
      keyValue = " ";
    } else {
      KeyLov lov = getEntry(key);
      if (lov != null) {
        keyValue = lov.getKeyValue();
      }
    }
    return keyValue;
  }

  public String getDisplayValue(String key)
  {
    // Falls back to the key itself when no real entry has it.
    String value = key;

    KeyLov lov = getEntry(key);
    if (lov != null) {
      value = lov.getDisplayValue();
    }
    return value;
  }

  public String[] getDisplayValues()
  {
    String[] values = null;

    values = new String[this.m_realValueCount];

    int i = 0;
    for (KeyLov lov : this.m_lov) {
      if (lov.isRealValue()) {
        values[i] = lov.getDisplayValue();
        i++;
      }
    }

    return values;
  }

  /**
   * Linear search that returns the first real entry whose key equals key exactly; marker entries
   * and a null key never match.
   */
  private KeyLov getEntry(String key)
  {
    for (KeyLov lov : this.m_lov) {
      if ((!lov.isRealValue()) || 
        (!lov.getKey().equals(key))) {
        continue;
      }
      return lov;
    }

    return null;
  }

  /**
   * Null slots in m_lov are skipped; with special keys the array is sized to the full entry count.
   */
  public KeyLov[] getEntries(boolean withSpecialKeys)
  {
    KeyLov[] entries;
    if (withSpecialKeys)
      entries = new KeyLov[this.m_lov.length];
    else {
      entries = new KeyLov[this.m_realValueCount];
    }
    int i = 0;
    for (KeyLov lov : this.m_lov) {
      if (lov == null)
        continue;
      if (withSpecialKeys) {
        entries[i] = lov;
        i++;
      } else if (lov.isRealValue()) {
        entries[i] = lov;
        i++;
      }
    }
    return entries;
  }

  /**
   * The next getICSKeyLov call for this id reloads the list from the service.
   */
  public static void removeCacheEntry(int icsLovId)
  {
    m_cache.remove(Integer.valueOf(icsLovId));
  }

  /**
   * Static and shared by all instances; it must be set before the first load by id.
   */
  public static void setService(TCClassificationService m_icService)
  {
    ICSKeyLov.m_icService = m_icService;
  }

  public void setEntries(KeyLov[] keylov, Integer icsLovId)
  {
    setEntries(keylov, icsLovId, true);
  }

  /**
   * Resets hideKeys to false and sets m_realValueCount to the number of real entries. Submenus
   * are flagged by any "#>" key.
   */
  public void setEntries(KeyLov[] keylov, Integer icsLovId, boolean addToCache)
  {
    int count = keylov.length;
    int start = 0;
    this.m_realValueCount = 0;
    this.m_hideKeys = false;

    this.m_lov = new KeyLov[count - start];
    for (int i = start; i < count; i++)
    {
      this.m_lov[(i - start)] = keylov[i];
      if (this.m_lov[(i - start)].isRealValue())
        this.m_realValueCount += 1;
      if (this.m_lov[(i - start)].getKey().startsWith("#>")) {
        this.m_hasSubMenus = true;
      }
    }

    // The instance is stored under icsLovId and replaces any list already cached there.
    if (addToCache) {
      m_cache.put(icsLovId, this);
    }
    if (Debug.isOn("ICS"))
      dump("ICSKeyLov.load");
  }

  /**
   * An entry bound to its enclosing ICSKeyLov: each constructor reads that list's m_hideKeys to
   * build the display text, so text set at construction does not follow later changes to hideKeys.
   */
  public class KeyLov
  {
    protected boolean m_isRealValue;
    protected boolean m_isUndefined = false;
    protected String m_key;
    protected String m_value;
    protected String m_displayValue;

    protected boolean m_deprecated;

    public KeyLov()
    {
    }

    public KeyLov(String key, String value)
    {
      setIsRealValue(key);
      this.m_key = key;
      this.m_value = value;

      setDisplayValue(ICSKeyLov.this.m_hideKeys);
    }

    public KeyLov(String key, String value, boolean deprecated)
    {
      setIsRealValue(key);
      this.m_key = key;
      this.m_value = value;
      this.m_deprecated = deprecated;

      setDisplayValue(ICSKeyLov.this.m_hideKeys);
    }

    public KeyLov(String key, String value, boolean deprecated, boolean isUndefined)
    {
      setIsRealValue(key);
      this.m_key = key;
      this.m_value = value;
      this.m_deprecated = deprecated;
      this.m_isUndefined = isUndefined;

      setDisplayValue(ICSKeyLov.this.m_hideKeys);
    }

    protected void setIsRealValue(String key)
    {
      // Only "#>", "#-" and "#<" prefixes mark non-real entries; any other key counts as real,
      // even one starting with "#".
      this.m_isRealValue = ((!key.startsWith("#>")) && (!key.startsWith("#-")) && (!key.startsWith("#<")));
    }

    public boolean isRealValue() {
      return this.m_isRealValue;
    }
    public String getKey() {
      return this.m_key;
    }
    public String getValue() {
      return this.m_value;
    }

    public String getKeyValue()
    {
      return new StringBuilder().append(this.m_key).append("  ").append(this.m_value).toString();
    }

    public boolean isDeprecated() {
      return this.m_deprecated;
    }

    public boolean isUndefined() {
      return this.m_isUndefined;
    }

    public String getDisplayValue() {
      return this.m_displayValue;
    }

    protected void setDisplayValue(boolean isKeyValueHidden)
    {
      // With hidden keys the text is the value, or the key when the value is null or blank.
      // Otherwise a real, defined entry shows "key value" (key "M8", value "Metric" gives "M8
      // Metric"), and markers or undefined entries show the value alone.
      if (isKeyValueHidden) {
        this.m_displayValue = this.m_value;
        if ((this.m_displayValue == null) || (this.m_displayValue.trim().length() == 0))
        {
          this.m_displayValue = this.m_key;
        }
      }
      else if ((isRealValue()) && (!isUndefined()))
      {
        this.m_displayValue = new StringBuilder().append(this.m_key).append(" ").append(this.m_value).toString();
      }
      else {
        this.m_displayValue = this.m_value;
      }
    }

    public void dump(String from)
    {
      Debug.println(new StringBuilder().append(from).append(" \"").append(this.m_key).append("\", \"").append(this.m_value).append("\", \"").append(this.m_displayValue).append("\" ").append(this.m_isRealValue).toString());
    }
  }
}

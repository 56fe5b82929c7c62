/*
 * Answers whether a type name is in the disableCacheRelatedList. The list is read once from the
 * kernel registry when the class loads, and a lookup is an exact, case-sensitive set test.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.Registry;

import java.util.HashSet;
import java.util.Set;

class TCComponentDisableRelatedCacheService
{
  private static final Set<String> m_disableRelatedCacheList = new HashSet();
  
  static
  {
    String[] typeNames = Registry.getRegistry("com.teamcenter.rac.kernel.kernel").getStringArray("disableCacheRelatedList");
    int count = typeNames.length;
    for (int i = 0; i < count; i++)
    {
      String typeName = typeNames[i];
      m_disableRelatedCacheList.add(typeName);
    }
  }
  
  public static boolean IsRelatedCacheDisabled(String typeName)
  {
    return m_disableRelatedCacheList.contains(typeName);
  }
}

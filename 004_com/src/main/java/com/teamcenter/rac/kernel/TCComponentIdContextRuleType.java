/*
 * Creates ID context rules on the server and answers which ID contexts and identifier types apply
 * to a component type, both for alternate IDs and for aliases. The rule tables are fetched once
 * through the ICCTIdContextRule stub and filtered by getAccessibleComponents. They are kept in
 * static arrays shared by every instance. Each query method fills its table on first use and then
 * scans it linearly. resetIdContextRules clears the three ready flags so that the next query
 * fetches the tables again. The deep-copy variants also check the IDENTIFIER_deepcopy_types
 * preference, which is read along with the alternate-ID rules.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTIdContextRule;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidValueSeq_tHolder;

import java.util.ArrayList;
import java.util.Collections;

public class TCComponentIdContextRuleType extends TCComponentType
{
  /**
   * Set only at the end of getUIAltidRules, so a failed fetch leaves it false and the next query
   * retries. The three displayable alternate-ID arrays below are read together by index, bounded
   * by the identifiable-type array's length.
   */
  private static boolean displaybleAltidInitialized = false;
  private static TCComponentIdContext[] displayableAltidIdcontext;
  private static TCComponentType[] displaybleAltidIdentifiableType;
  private static TCComponentIdentifierType[] displayableAltidIdentifierType;
  /**
   * Ready flag for the two alias arrays, set at the end of getUIAliasidRules. Those arrays are
   * read together by index, bounded by the context array's length.
   */
  private static boolean displaybleAliasInitialized = false;
  private static TCComponentIdContext[] displayableAliasIdcontext;
  private static TCComponentIdentifierType[] uiAliasIdentifierType;
  private static TCComponentIdContext[] allAltidIdcontext;
  /**
   * Ready flag for allAltidIdcontext, which getAllAltidContexts fills from the stub's
   * getAltidContexts call.
   */
  private static boolean allAltidInitialized = false;
  /**
   * Values of the IDENTIFIER_deepcopy_types preference, refreshed each time getUIAltidRules runs.
   * A null value is treated by the deep-copy filters as an empty list.
   */
  private static String[] identifierPrefValues;
  private static final String IDENTIFIER_DEEP_COPY_PREFERENCE = "IDENTIFIER_deepcopy_types";

  public TCComponentIdContextRule ruleCreate(String name)
    throws TCException
  {
    StringHolder outUid = new StringHolder();
    StringHolder outClassName = new StringHolder();
    try
    {
      ICCTIdContextRule idcService = (ICCTIdContextRule)getStub();
      idcService.ruleCreate(name, outUid, outClassName);
    }
    catch (Exception e) {
      throw TCComponent.handleException(e);
    }
    // The component is built, and its create event fired, only after the stub call succeeds.
    TCComponentIdContextRule outComp = (TCComponentIdContextRule)getTCComponent(outUid, outClassName);
    outComp.fireComponentCreateEvent();
    return outComp;
  }

  public TCComponentIdContext[] getAlternateContexts(TCComponentType type) throws TCException
  {
    // Loads the static alternate-ID tables on first use, and again after resetIdContextRules.
    if (!displaybleAltidInitialized)
    {
      getUIAltidRules();
    }
    int count = displaybleAltidIdentifiableType.length;
    ArrayList allArray = new ArrayList();
    for (int i = 0; i < count; i++)
    {
      // The type must be the same object as the row's type, while duplicate contexts are dropped
      // with contains, which uses equals. For rows (A,c1), (A,c1), (B,c2) and type A, the result
      // is [c1].
      if ((type == displaybleAltidIdentifiableType[i]) && (!allArray.contains(displayableAltidIdcontext[i])))
      {
        allArray.add(displayableAltidIdcontext[i]);
      }
    }
    return (TCComponentIdContext[])allArray.toArray(new TCComponentIdContext[allArray.size()]);
  }

  public TCComponentIdContext[] getDeepCopyAlternateContexts(TCComponentType type) throws TCException
  {
    if (!displaybleAltidInitialized)
    {
      getUIAltidRules();
    }
    int count = displaybleAltidIdentifiableType.length;
    ArrayList allArray = new ArrayList();
    for (int i = 0; i < count; i++)
    {
      if (type == displaybleAltidIdentifiableType[i])
      {
        boolean canDeepCopy = false;
        if (identifierPrefValues != null)
        {
          for (String iDeepCopy : identifierPrefValues) {
            // A row is excluded when its identifier type name plus Rev equals a preference value,
            // ignoring case. For a type named Abc, a value of abcrev excludes that row.
            if (iDeepCopy.equalsIgnoreCase(new StringBuilder(String.valueOf(displayableAltidIdentifierType[i].getTypeName())).append("Rev").toString())) {
              canDeepCopy = true;
              break;
            }
          }
        }
        // A context from an excluded row still appears if another row for the same type and
        // context is not excluded.
        if ((!allArray.contains(displayableAltidIdcontext[i])) && (!canDeepCopy)) {
          allArray.add(displayableAltidIdcontext[i]);
        }
      }
    }
    return (TCComponentIdContext[])allArray.toArray(new TCComponentIdContext[allArray.size()]);
  }

  public TCComponentIdentifierType[] getAlternateTypes(TCComponentType type, TCComponentIdContext context)
    throws TCException
  {
    if (!displaybleAltidInitialized)
    {
      getUIAltidRules();
    }
    int count = displaybleAltidIdentifiableType.length;
    ArrayList allArray = new ArrayList();
    for (int i = 0; i < count; i++)
    {
      // Both the component type and the context must be the very objects stored in the row.
      if ((type == displaybleAltidIdentifiableType[i]) && (context == displayableAltidIdcontext[i]) && (!allArray.contains(displayableAltidIdentifierType[i])))
      {
        allArray.add(displayableAltidIdentifierType[i]);
      }
    }
    return (TCComponentIdentifierType[])allArray.toArray(new TCComponentIdentifierType[allArray.size()]);
  }

  public TCComponentIdentifierType[] getDeepCopyAlternateTypes(TCComponentType type, TCComponentIdContext context)
    throws TCException
  {
    if (!displaybleAltidInitialized)
    {
      getUIAltidRules();
    }
    int count = displaybleAltidIdentifiableType.length;
    ArrayList allArray = new ArrayList();
    for (int i = 0; i < count; i++)
    {
      if ((type == displaybleAltidIdentifiableType[i]) && (context == displayableAltidIdcontext[i]))
      {
        boolean canDeepCopy = false;
        if (identifierPrefValues != null)
        {
          for (String iDeepCopy : identifierPrefValues) {
            if (iDeepCopy.equalsIgnoreCase(new StringBuilder(String.valueOf(displayableAltidIdentifierType[i].getTypeName())).append("Rev").toString())) {
              canDeepCopy = true;
              break;
            }
          }
        }
        // Same preference filter as getDeepCopyAlternateContexts, applied here to the identifier
        // types of one type and context pair.
        if ((!allArray.contains(displayableAltidIdentifierType[i])) && (!canDeepCopy))
        {
          allArray.add(displayableAltidIdentifierType[i]);
        }
      }
    }
    return (TCComponentIdentifierType[])allArray.toArray(new TCComponentIdentifierType[allArray.size()]);
  }

  public TCComponentIdContext[] getAliasContexts() throws TCException
  {
    if (!displaybleAliasInitialized)
    {
      getUIAliasidRules();
    }
    int count = displayableAliasIdcontext.length;
    ArrayList allArray = new ArrayList();
    for (int i = 0; i < count; i++)
    {
      if (!allArray.contains(displayableAliasIdcontext[i])) {
        allArray.add(displayableAliasIdcontext[i]);
      }
    }
    return (TCComponentIdContext[])allArray.toArray(new TCComponentIdContext[allArray.size()]);
  }

  public TCComponentIdentifierType[] getAliasTypes(TCComponentIdContext context) throws TCException
  {
    if (!displaybleAliasInitialized)
    {
      getUIAliasidRules();
    }
    int count = displayableAliasIdcontext.length;
    ArrayList allArray = new ArrayList();
    for (int i = 0; i < count; i++)
    {
      // Unlike the other lookups, duplicates are kept here, so an identifier type appears once for
      // each matching row.
      if (context == displayableAliasIdcontext[i])
      {
        allArray.add(uiAliasIdentifierType[i]);
      }
    }
    return (TCComponentIdentifierType[])allArray.toArray(new TCComponentIdentifierType[allArray.size()]);
  }

  private void getUIAltidRules()
    throws TCException
  {
    // The preference is read again each time the alternate-ID tables reload, so a reset also
    // refreshes it.
    identifierPrefValues = getSession().getPreferenceService().getStringValues("IDENTIFIER_deepcopy_types");
    uidValueSeq_tHolder uiAltidIdcontext = new uidValueSeq_tHolder();
    uidValueSeq_tHolder uiAltidIdcontextUids = new uidValueSeq_tHolder();
    uidValueSeq_tHolder uiAltidIdentifiableTypes = new uidValueSeq_tHolder();
    uidValueSeq_tHolder uiAltidIdentifiableTypesUids = new uidValueSeq_tHolder();
    uidValueSeq_tHolder uiAltidIdentifierTypes = new uidValueSeq_tHolder();
    uidValueSeq_tHolder uiAltidIdentifierTypesUids = new uidValueSeq_tHolder();
    try
    {
      ICCTIdContextRule idcService = (ICCTIdContextRule)getStub();
      // The stub fills three pairs of output holders, one pair for each table.
      idcService.getUIAltidRules(uiAltidIdcontext, uiAltidIdcontextUids, uiAltidIdentifiableTypes, uiAltidIdentifiableTypesUids, uiAltidIdentifierTypes, uiAltidIdentifierTypesUids);
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }

    ArrayList allUids = new ArrayList();
    Collections.addAll(allUids, uiAltidIdcontextUids.value);
    Collections.addAll(allUids, uiAltidIdentifiableTypes.value);
    Collections.addAll(allUids, uiAltidIdentifierTypes.value);

    // Each holder pair is filtered by getAccessibleComponents and copied into a typed static
    // array. System.arraycopy throws ArrayStoreException if an element is not of the array's
    // element type.
    TCComponent[] accessibleComponentsFilter = getAccessibleComponents(uiAltidIdcontext, uiAltidIdcontextUids);
    displayableAltidIdcontext = new TCComponentIdContext[accessibleComponentsFilter.length];
    System.arraycopy(accessibleComponentsFilter, 0, displayableAltidIdcontext, 0, accessibleComponentsFilter.length);

    accessibleComponentsFilter = getAccessibleComponents(uiAltidIdentifiableTypes, uiAltidIdentifiableTypesUids);
    displaybleAltidIdentifiableType = new TCComponentType[accessibleComponentsFilter.length];
    System.arraycopy(accessibleComponentsFilter, 0, displaybleAltidIdentifiableType, 0, accessibleComponentsFilter.length);

    accessibleComponentsFilter = getAccessibleComponents(uiAltidIdentifierTypes, uiAltidIdentifierTypesUids);
    displayableAltidIdentifierType = new TCComponentIdentifierType[accessibleComponentsFilter.length];
    System.arraycopy(accessibleComponentsFilter, 0, displayableAltidIdentifierType, 0, accessibleComponentsFilter.length);

    displaybleAltidInitialized = true;
  }

  private void getUIAliasidRules()
    throws TCException
  {
    uidValueSeq_tHolder uiAliasIdcontext = new uidValueSeq_tHolder();
    uidValueSeq_tHolder uiAliasIdcontextUids = new uidValueSeq_tHolder();
    uidValueSeq_tHolder uiAliasIdentifiableTypes = new uidValueSeq_tHolder();
    uidValueSeq_tHolder uiAliasIdentifiableTypesUids = new uidValueSeq_tHolder();
    try
    {
      ICCTIdContextRule idcService = (ICCTIdContextRule)getStub();
      idcService.getUIAliasidRules(uiAliasIdcontext, uiAliasIdcontextUids, uiAliasIdentifiableTypes, uiAliasIdentifiableTypesUids);
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }

    // The alias tables are built the same way from two holder pairs; no preference is read for
    // them.
    TCComponent[] accessibleComponentsFilter = getAccessibleComponents(uiAliasIdcontext, uiAliasIdcontextUids);

    displayableAliasIdcontext = new TCComponentIdContext[accessibleComponentsFilter.length];
    System.arraycopy(accessibleComponentsFilter, 0, displayableAliasIdcontext, 0, accessibleComponentsFilter.length);

    accessibleComponentsFilter = getAccessibleComponents(uiAliasIdentifiableTypes, uiAliasIdentifiableTypesUids);
    uiAliasIdentifierType = new TCComponentIdentifierType[accessibleComponentsFilter.length];
    System.arraycopy(accessibleComponentsFilter, 0, uiAliasIdentifierType, 0, accessibleComponentsFilter.length);

    displaybleAliasInitialized = true;
  }

  public static void resetIdContextRules()
  {
    // Only the flags are cleared. The old arrays stay in place until the next query reloads them,
    // and because the fields are static, this affects every instance.
    displaybleAltidInitialized = false;
    displaybleAliasInitialized = false;
    allAltidInitialized = false;
  }

  public TCComponentIdContext[] getAllAlternateContexts() throws TCException
  {
    if (!allAltidInitialized)
    {
      getAllAltidContexts();
    }
    // Duplicate contexts are removed with contains, keeping the order in which they were first
    // seen.
    int count = allAltidIdcontext.length;
    ArrayList allArray = new ArrayList();
    for (int i = 0; i < count; i++)
    {
      if (!allArray.contains(allAltidIdcontext[i])) {
        allArray.add(allAltidIdcontext[i]);
      }
    }
    return (TCComponentIdContext[])allArray.toArray(new TCComponentIdContext[allArray.size()]);
  }

  private void getAllAltidContexts()
    throws TCException
  {
    uidValueSeq_tHolder altidIdcontext = new uidValueSeq_tHolder();
    uidValueSeq_tHolder altidIdcontextUids = new uidValueSeq_tHolder();
    try
    {
      ICCTIdContextRule idcService = (ICCTIdContextRule)getStub();
      idcService.getAltidContexts(altidIdcontext, altidIdcontextUids);
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }

    TCComponent[] accessibleComponentsFilter = getAccessibleComponents(altidIdcontext, altidIdcontextUids);

    allAltidIdcontext = new TCComponentIdContext[accessibleComponentsFilter.length];
    System.arraycopy(accessibleComponentsFilter, 0, allAltidIdcontext, 0, accessibleComponentsFilter.length);

    allAltidInitialized = true;
  }

  public boolean isAltIDRuleValid(TCComponentIdContext context, TCComponentType allowedType, TCComponentIdentifierType selIdType)
    throws TCException
  {
    boolean bRuleFound = false;
    // A rule is valid when selIdType is one of the identifier types for this type and context,
    // compared by identity. A first call therefore loads the alternate-ID tables.
    TCComponentIdentifierType[] allAlternateTypes = getAlternateTypes(allowedType, context);
    for (TCComponentIdentifierType altIDType : allAlternateTypes)
    {
      if (altIDType == selIdType)
      {
        bRuleFound = true;
        break;
      }
    }
    return bRuleFound;
  }
}

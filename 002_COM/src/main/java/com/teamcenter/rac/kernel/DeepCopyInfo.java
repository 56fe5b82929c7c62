package com.teamcenter.rac.kernel;

import com.teamcenter.rac.kernel.tcservices.TcVariantService;

/**
 * One deep-copy decision for a related component, handed to TcVariantService through populate.
 */
public class DeepCopyInfo
{
  public static final String COPY_object = "copy_as_object";
  public static final String COPY_reference = "copy_as_reference";
  public static final String COPY_referenceOrReferenceNewCopy = "copy_as_NoCopyOrReferenceNewCopy";
  public static final String COPY_not = "no_copy";
  public static final String Relate_To_Latest = "relate_to_latest";
  public static final String Revise_And_Relate_To_Latest = "revise_and_relate_to_latest";
  public static final int COPY_AS_OBJECT_ACTION = 0;
  public static final int COPY_AS_REFERENCE_ACTION = 1;
  public static final int COPY_NOT_ACTION = 2;
  public static final int RELATE_TO_LATEST_ACTION = 3;
  public static final int REVISE_AND_RELATE_TO_LATEST_ACTION = 4;
  /**
   * Not contiguous with 0 to 4. getCopyName pads its table so that this value still resolves.
   */
  public static final int COPY_AS_REFERENCE_OR_REFERENCE_NEW_COPY_ACTION = 10;
  private TCComponent otherSideComponent;
  private int action;
  private String compName;
  private Object relation;
  private boolean targetPrimary;
  private boolean required;
  private boolean copyRelations;

  public DeepCopyInfo(TCComponent tccomponent, int i, String s, Object obj, boolean flag, boolean flag1, boolean flag2)
  {
    otherSideComponent = tccomponent;
    action = i;
    compName = s;
    relation = obj;
    targetPrimary = flag;
    required = flag1;
    copyRelations = flag2;
  }

  public TCComponent getOtherSideComponent()
  {
    return otherSideComponent;
  }

  public void setOtherSideComponent(TCComponent tccomponent)
  {
    otherSideComponent = tccomponent;
  }

  public int getAction()
  {
    return action;
  }

  public void setAction(int i)
  {
    action = i;
  }

  public void setName(String s)
  {
    compName = s;
  }

  public void setRelation(Object obj)
  {
    relation = obj;
  }

  public String getName()
  {
    return compName;
  }

  public Object getRelation()
  {
    return relation;
  }

  public boolean isTargetPrimary()
  {
    return targetPrimary;
  }

  public void setTargetPrimary(boolean flag)
  {
    targetPrimary = flag;
  }

  public boolean isRequired()
  {
    return required;
  }

  public boolean isCopyRelations()
  {
    return copyRelations;
  }

  /**
   * Overwrites every field of the target. relation must be non-null, or toString throws
   * NullPointerException.
   */
  public void populate(TcVariantService.DeepCopyInfo_S deepcopyinfo_s)
  {
    deepcopyinfo_s.objectComp = otherSideComponent;
    deepcopyinfo_s.action = action;
    deepcopyinfo_s.is_target_primary = targetPrimary;
    deepcopyinfo_s.is_required = required;
    deepcopyinfo_s.objName = compName;
    deepcopyinfo_s.relation = relation.toString();
    deepcopyinfo_s.copy_relations = copyRelations;
  }

  /**
   * Matching ignores case. An unknown name gives -1 and a null name throws NullPointerException.
   */
  public static int getCopyAction(String s)
  {
    int i = -1;
    if(s.equalsIgnoreCase("copy_as_object"))
      i = 0;
    else
    if(s.equalsIgnoreCase("copy_as_reference"))
      i = 1;
    else
    if(s.equalsIgnoreCase("copy_as_NoCopyOrReferenceNewCopy"))
      i = 10;
    else
    if(s.equalsIgnoreCase("no_copy"))
      i = 2;
    else
    if(s.equalsIgnoreCase("relate_to_latest"))
      i = 3;
    else
    if(s.equalsIgnoreCase("revise_and_relate_to_latest"))
      i = 4;
    return i;
  }

  public static String getCopyName(int i)
  {
    // Slots 5 to 9 repeat the last name only so that index 10 lands on it. For example, 10 and 7
    // both give that name, while 11 and -1 give null.
    String as[] = {
      "copy_as_object", "copy_as_reference", "no_copy", "relate_to_latest", "revise_and_relate_to_latest", "copy_as_NoCopyOrReferenceNewCopy", "copy_as_NoCopyOrReferenceNewCopy", "copy_as_NoCopyOrReferenceNewCopy", "copy_as_NoCopyOrReferenceNewCopy", "copy_as_NoCopyOrReferenceNewCopy", 
      "copy_as_NoCopyOrReferenceNewCopy"
    };
    return i < 0 || i >= as.length ? null : as[i];
  }
}

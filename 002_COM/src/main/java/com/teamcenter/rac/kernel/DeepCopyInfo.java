/*
 * Describes one deep-copy decision: the component on the other side of a relation, a numeric copy
 * action, a name, the relation, and flags for target primacy, required status and relation
 * copying. populate copies these values into a TcVariantService.DeepCopyInfo_S structure. Two
 * static methods convert between the action name strings and their integer codes, with -1 or null
 * for unknown input.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.kernel.tcservices.TcVariantService;

public class DeepCopyInfo
{
  public static final String COPY_object = "copy_as_object";
  public static final String COPY_reference = "copy_as_reference";
  public static final String COPY_referenceOrReferenceNewCopy = "copy_as_NoCopyOrReferenceNewCopy";
  public static final String COPY_not = "no_copy";
  public static final String Relate_To_Latest = "relate_to_latest";
  public static final String Revise_And_Relate_To_Latest = "revise_and_relate_to_latest";
  /**
   * Action codes run 0 to 4, plus 10 for the reference-or-reference-new-copy action; getCopyName
   * indexes its array directly by these values.
   */
  public static final int COPY_AS_OBJECT_ACTION = 0;
  public static final int COPY_AS_REFERENCE_ACTION = 1;
  public static final int COPY_NOT_ACTION = 2;
  public static final int RELATE_TO_LATEST_ACTION = 3;
  public static final int REVISE_AND_RELATE_TO_LATEST_ACTION = 4;
  public static final int COPY_AS_REFERENCE_OR_REFERENCE_NEW_COPY_ACTION = 10;
  private TCComponent otherSideComponent;
  private int action;
  private String compName;
  private Object relation;
  private boolean targetPrimary;
  private boolean required;
  private boolean copyRelations;

  public DeepCopyInfo(TCComponent tccomponent, int copyAction, String name, Object relationObject, boolean targetIsPrimary, boolean isRequired, boolean copiesRelations)
  {
    otherSideComponent = tccomponent;
    action = copyAction;
    compName = name;
    relation = relationObject;
    targetPrimary = targetIsPrimary;
    required = isRequired;
    copyRelations = copiesRelations;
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

  public void setAction(int copyAction)
  {
    action = copyAction;
  }

  public void setName(String name)
  {
    compName = name;
  }

  public void setRelation(Object relationObject)
  {
    relation = relationObject;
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

  public void setTargetPrimary(boolean targetIsPrimary)
  {
    targetPrimary = targetIsPrimary;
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
   * Copies each field into the structure one-to-one, except that the relation is stored as its
   * toString text. The relation must be non-null, or a NullPointerException is raised after the
   * earlier fields are already written.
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
   * Matches the name without regard to case, so "No_Copy" gives COPY_NOT_ACTION (2). An unmatched
   * name gives -1, and a null name throws a NullPointerException.
   */
  public static int getCopyAction(String copyName)
  {
    int copyAction = -1;
    if(copyName.equalsIgnoreCase("copy_as_object"))
      copyAction = COPY_AS_OBJECT_ACTION;
    else
    if(copyName.equalsIgnoreCase("copy_as_reference"))
      copyAction = COPY_AS_REFERENCE_ACTION;
    else
    if(copyName.equalsIgnoreCase("copy_as_NoCopyOrReferenceNewCopy"))
      copyAction = COPY_AS_REFERENCE_OR_REFERENCE_NEW_COPY_ACTION;
    else
    if(copyName.equalsIgnoreCase("no_copy"))
      copyAction = COPY_NOT_ACTION;
    else
    if(copyName.equalsIgnoreCase("relate_to_latest"))
      copyAction = RELATE_TO_LATEST_ACTION;
    else
    if(copyName.equalsIgnoreCase("revise_and_relate_to_latest"))
      copyAction = REVISE_AND_RELATE_TO_LATEST_ACTION;
    return copyAction;
  }

  /**
   * Entries 5 through 10 all hold the reference-or-reference-new-copy name, so code 10 maps back
   * to its own name. Codes 5 to 9 get that name too, and a code below 0 or above 10 gives null.
   * Example: 4 gives "revise_and_relate_to_latest", the name getCopyAction turns back into 4.
   */
  public static String getCopyName(int copyAction)
  {
    String copyNames[] = {
      "copy_as_object", "copy_as_reference", "no_copy", "relate_to_latest", "revise_and_relate_to_latest", "copy_as_NoCopyOrReferenceNewCopy", "copy_as_NoCopyOrReferenceNewCopy", "copy_as_NoCopyOrReferenceNewCopy", "copy_as_NoCopyOrReferenceNewCopy", "copy_as_NoCopyOrReferenceNewCopy", 
      "copy_as_NoCopyOrReferenceNewCopy"
    };
    return copyAction < 0 || copyAction >= copyNames.length ? null : copyNames[copyAction];
  }
}

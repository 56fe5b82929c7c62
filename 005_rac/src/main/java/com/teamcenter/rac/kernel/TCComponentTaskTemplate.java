/*
 * Wraps a workflow task template as a component. Its name, instructions, icon key, durations and
 * node locations are read and written as named properties. Related templates (subtasks, parent,
 * root, process, the several kinds of predecessor, successors) come back as related-component
 * arrays cast to this class. Handler, rule, copy, modify and removal calls are forwarded to the
 * template's type component, cast to TCComponentTaskTemplateType. Node positions travel as "x, y"
 * strings between the location setters and stringToPoint, while a per-instance map of flow-line
 * flags keyed by component id is kept only in memory.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Point;
import java.util.HashMap;
import java.util.Map;

//
// class to represent the properties and operations of a TaskDefinition.
//

public class TCComponentTaskTemplate extends TCComponent {

  /**
   * Codes that tell action handlers (1) from rule handlers (2); no method in this class reads them
   * itself.
   */
  public static final int ACTION_HANDLER_TYPE    = 1;
  public static final int RULE_HANDLER_TYPE = 2;

  /**
   * Action codes of the kind passed as the int action argument to the handler and rule methods;
   * dump walks actions 1 through 9 but skips START_ACTION, so COMPLETE_ACTION (4) is reported
   * there and action 2 never is.
   */
  public static final int START_ACTION = 2;
  public static final int COMPLETE_ACTION = 4;


  /**
   * This value lies outside the 1..9 range that dump walks, so dump never lists rules or action
   * handlers registered under it.
   */
  public static final int PERFORM_ACTION = 100;

  /**
   * Template kind codes; the two name strings below are the matching labels for the process and
   * task kinds.
   */
  public static final int   PROCESS_TEMPLATE_TYPE = 0;
  public static final int   TASK_TEMPLATE_TYPE = 1;
  public static final int   PROCESS_AND_TASK_TEMPLATE_TYPE = 2;

  public static final String PROCESS_TEMPLATE_NAME = "Process";
  public static final String  TASK_TEMPLATE_NAME = "Task";

  /**
   * Type names for plain task templates and do-task templates.
   */
  public static final String TYPE_NAME = "EPMTaskTemplate";
  public static final String DO_TASK_TYPE_NAME = "EPMDoTaskTemplate";

  /**
   * Stage values in their string form; UC_STAGE and AV_STAGE carry the same under-construction (1)
   * and available (2) stages as ints.
   */
  public static final String OBSOLETE_STAGE = "0";
  public static final String UNDER_CONSTRUCTION_STAGE = "1";
  public static final String AVAILABLE_STAGE = "2";
  public static final int    UC_STAGE = 1;
  public static final int    AV_STAGE = 2;
  // Registry constants for constructing new task name prefix
  private static final String NEW_TASK_PREFIX_REG_KEY = "newTaskNamePrefix";
  //
  // Property names.
  //
  public static final String PROP_OBJECT_NAME               = "object_name";
  /**
   * Property and relation names used by the accessors below; each getter or setter touches exactly
   * the one name it passes, so renaming a value here redirects that accessor to a different
   * property.
   */
  public static final String PROP_ROOTTASK_DEFINITION   = "root_task_template";
  public static final String PROP_SUBTASK_DEFINITION    = "subtask_template";
  public static final String PROP_PROCESS_DEFINITION    = "process_template";
  public static final String PROP_OBJECT_DESCRIPTION    = "object_desc";
  public static final String PROP_PARENTTASK_DEFINITION = "parent_task_template1";
  public static final String PROP_SUCCESSORS            = "successors";
  public static final String PROP_PREDECESSORS          = "predecessors";
  public static final String PROP_COMPLETE_PREDECESSORS = "complete_predecessors";
  public static final String PROP_PARENT_PREDECESSOR    = "parent_predecessor";
  /**
   * The three location properties hold "x, y" strings written by the location setters and parsed
   * back by stringToPoint.
   */
  public static final String PROP_NODE_LOCATION         = "location1";
  public static final String PROP_NODE_LOCATION_START    = "start_node_location";
  public static final String PROP_NODE_LOCATION_COMPLETE = "complete_node_location";
  public static final String PROP_START_SUCCESSORS      = "start_successors";
  public static final String PROP_ACTIONS               = "actions";
  public static final String PROP_ICON_KEY              = "icon_key";
  public static final String PROP_TASK_TYPE              = "task_type";
  /**
   * Read and written by the setDuration overloads and getDuration; the task_duration name below is
   * not read by any method in this class.
   */
  public static final String PROP_OBJECT_DURATION       = "the_task_duration";
  public static final String PROP_OBJECT_task_DURATION    = "task_duration";
  public static final String PROP_OBJECT_RECIPIENTS     = "recipients";

  public static final String PROP_NAMED_ACL             = "named_acl";
  public static final String PROP_TEMPLATE_CLASSIFICATION = "template_classification";
  public static final String PROP_STAGE                   = "template_stage";
  public static final String PROP_BASED_ON                = "based_on";
  public static final String  PROP_HAS_SUBTASK_TEMPLATE  = "has_subtask_template";
  public static final String PROP_SHOW_IN_PROCESS_STAGE = "show_in_process_stage_list";

  /**
   * Message handed to handleException when isToShowInProcessStageList gets no property object
   * back.
   */
  public static final String INVALID_PROPERTY_FOR_TEMPLATE = "Invalid property for task template";

  /**
   * Flow path codes as strings, declared next to the path_type property and the fail, restart and
   * refail predecessor relations that the add and remove methods below use.
   */
  public static final String FAILURE_PATH = "1";
  public static final String SUCCESS_PATH = "0";
  public static final String RESTART_PATH = "2";
  public static final String REFAIL_PATH = "3";

  public static final String PROP_PATH_TYPE           = "path_type";
  public static final String PROP_FAIL_PREDECESSORS   = "fail_predecessors";
  public static final String PROP_RESTART_PREDECESSORS = "restart_predecessors";
  public static final String PROP_REFAIL_PREDECESSORS = "refail_predecessors";

  public static final String PATH_TYPE_DELIMITER = ",";

  /**
   * Flow-line flags keyed by component id, held only in this instance's memory;
   * putFlowlineRelationship writes entries and getFlowLineRelationship reads them, treating a
   * missing key as false.
   */
  private Map<String, Boolean> failureFlowLines = new HashMap<String, Boolean>();

  /**
   * Starts at 0 and is only read back through getStage in this class.
   */
  protected int stage = 0;
  /**
   * Looked up once per instance when it is built; generateNewSubtaskName does its own lookup
   * instead of reading this field.
   */
  public Registry registry = Registry.getRegistry(this);

  public int getStage()
  {
    return stage;
  }


  /**
   * toString
   *
   * @return actual text name of the task definition, or an empty string if it is not loaded
   *         or the name cannot be read.
   */
  public String toString() {
    // Skipping the property read for an unloaded object means an unloaded subtask compares as an
    // empty name in generateNewSubtaskName.
    if (!isLoaded()) {
      return "";
    }
    try {
      return getProperty(PROP_OBJECT_NAME);
    } catch (TCException e) {
      Debug.println("EPM", "Error geting Task Definition name");
      Debug.printStackTrace(e);
      return "";
    }
  }

  /**
   * Returns the live map itself, so changes made through the returned reference change this
   * template's flags.
   */
  public Map<String, Boolean> getFailureFlowLines() {
		return failureFlowLines;
	}

	/**
	 * Stores the given map by reference; later putFlowlineRelationship calls write into that same
	 * map object.
	 */
	public void setFailureFlowLines(Map<String, Boolean> failureFlowLines) {
		this.failureFlowLines = failureFlowLines;
	}

  public String getName()
    throws TCException
  {
    return getProperty(PROP_OBJECT_NAME);
  }

  public void setName(String name)
    throws TCException
  {
    // A null name is stored as an empty string rather than passed on to setProperty.
    if (name == null) {
      name = "";
    }
    setProperty(PROP_OBJECT_NAME, name);
  }

  public String getClassification()
    throws TCException
  {
    return getProperty(PROP_TEMPLATE_CLASSIFICATION);
  }


  /**
   * Builds "<prefix> <partialName> <n>" with the smallest n from 1 upward whose result differs,
   * ignoring case, from the name of every current subtask template. Example: with prefix "P" and
   * partialName "Review" the base is "P Review ", so the first candidate is "P Review 1"; if a
   * subtask is named "p review 1", the loop tries "P Review 2" next.
   */
  public String generateNewSubtaskName(String partialName)
    throws TCException
  {
    Registry rg = Registry.getRegistry(this);
    // The prefix comes from the registry key newTaskNamePrefix, with null as the default when the
    // key is absent.
    String pre = rg.getString(NEW_TASK_PREFIX_REG_KEY, null);
    String tname = pre + " " + partialName;
    // The base name is capped at 29 characters before the trailing space and counter are added.
    // For example, a 35-character "prefix partialName" keeps its first 29 characters, becoming
    // "<29 chars> 1" on the first try; shorter bases just gain the space.
    boolean tooLong = tname.length() > 29;
    if (tooLong) {
      final String part = tname.substring(0, 29);
      tname = part + " ";
    }
    else {
      tname += " ";
    }

    // Subtasks are fetched once, so the uniqueness check runs against this snapshot rather than
    // re-reading the relation on every candidate.
    final TCComponentTaskTemplate[] kids = getSubtaskDefinitions();
    String ret;
    int indx = 1;
    boolean isMatch = false;

    // append an increasing number until the name is not used by any subtask
    do {
      // Post-increment makes the first candidate use 1 and each retry use the next integer.
      ret = tname + indx++;
      isMatch = false;
      for (TCComponentTaskTemplate kid : kids) {
        // Uses toString, which yields "" for unloaded subtasks, so those never block a candidate
        // name.
        if (kid.toString().equalsIgnoreCase(ret)) {
          isMatch = true;
          break;
        }
      }
    } while (isMatch);

    return ret;
  }

  public String getInstructions()
    throws TCException
  {
    return getProperty(PROP_OBJECT_DESCRIPTION);
  }

  public void setInstructions(String instr)
    throws TCException
  {
    if (instr == null) {
      instr = "";
    }
    setProperty(PROP_OBJECT_DESCRIPTION, instr);
  }

  /**
   * Returns the first related process template, or null when the relation is empty; any further
   * entries are ignored.
   */
  public TCComponentTaskTemplate getProcessDefinition()
    throws TCException
  {
    TCComponentTaskTemplate proc = null;
    TCComponent[] comps = getRelatedComponents(PROP_PROCESS_DEFINITION);
    if (comps.length > 0) {
      proc = (TCComponentTaskTemplate) comps[0];
    }
    return proc;
  }

  public void removeTaskTemplate()
    throws TCException
  {
    // Removal is performed by the type component, which is handed this template.
    final TCComponentTaskTemplateType tdt = (TCComponentTaskTemplateType) getTypeComponent();
    tdt.removeTaskTemplate(this);
  }

  /**
   * Copies the templates into a new TCComponent array in the same order and adds them under the
   * subtask relation; the caller's array itself is not handed to add.
   */
  public void addChildren(TCComponentTaskTemplate []children)
    throws TCException
  {
    final TCComponent [] components = new TCComponent [children.length];
    for (int i = 0; i < children.length; i++) {
      components [i] = children[i];
    }
    this.add(PROP_SUBTASK_DEFINITION, components);
  }

  /**
   * Same copy-then-delegate shape as addChildren, but removes the given templates from the subtask
   * relation.
   */
  public void removeSubtaskTemplates(TCComponentTaskTemplate []templates)
    throws TCException
  {
    final TCComponent [] components = new TCComponent [templates.length];
    for (int i = 0; i < templates.length; i++) {
      components [i] = templates[i];
    }
    this.remove(PROP_SUBTASK_DEFINITION, components);
  }

  /**
   * Unlike getRoot and getProcessDefinition, the result is not cast, so callers get a plain
   * TCComponent or null; dump casts it to a template.
   */
  public TCComponent getParent()
    throws TCException
  {
    final TCComponent[] kids = getRelatedComponents(PROP_PARENTTASK_DEFINITION);
    return (kids.length > 0 ? kids[0] : null);
  }

  /**
   * Returns the first component the template is based on, or null when there is none.
   */
  public TCComponent getBasedOn()
      throws TCException
  {
    final TCComponent[] kids = getRelatedComponents(PROP_BASED_ON);
    return (kids.length > 0 ? kids[0] : null);
  }

  /**
   * First related root template, or null if the relation is empty.
   */
  public TCComponentTaskTemplate getRoot()
    throws TCException
  {
    TCComponentTaskTemplate root = null;
    final TCComponent[] kids = getRelatedComponents(PROP_ROOTTASK_DEFINITION);
    if (kids.length > 0) {
      root = ((TCComponentTaskTemplate) kids[0]);
    }
    return root;
  }

  /**
   * Each related component is cast to a template, so an element of another type raises
   * ClassCastException; an empty relation yields an empty array, never null.
   */
  public TCComponentTaskTemplate[] getPredecessors()
    throws TCException
  {
    final TCComponent []ret = getRelatedComponents(PROP_PREDECESSORS);
    final TCComponentTaskTemplate [] retTD = new TCComponentTaskTemplate[ret.length];
    for (int i = 0; i < retTD.length; i++) {
      retTD[i] = (TCComponentTaskTemplate) ret[i];
    }
    return retTD;
  }

  /**
   * Same cast-and-copy pattern as getPredecessors, over the fail predecessor relation.
   */
  public TCComponentTaskTemplate[] getFailPredecessors()
    throws TCException
  {
    final TCComponent []ret = getRelatedComponents(PROP_FAIL_PREDECESSORS);
    final TCComponentTaskTemplate [] retTD = new TCComponentTaskTemplate[ret.length];
    for (int i = 0; i < retTD.length; i++) {
      retTD[i] = (TCComponentTaskTemplate) ret[i];
    }
    return retTD;
  }

  /**
   * All the add and remove predecessor methods share one shape: copy the templates into a new
   * TCComponent array in order, then call add or remove with a single relation name. Only that
   * relation name differs between them.
   */
  public void addPredecessors(TCComponentTaskTemplate[] preds)
    throws TCException
  {
    final TCComponent [] components = new TCComponent [preds.length];
    for (int i = 0; i < preds.length; i++) {
      components [i] = preds[i];
    }
    this.add(PROP_PREDECESSORS, components);
  }


  /**
   * Adds under the restart predecessor relation.
   */
  public void addRestartPredecessors(TCComponentTaskTemplate[] preds)
      throws TCException
  {
    final TCComponent [] components = new TCComponent [preds.length];
    for (int i = 0; i < preds.length; i++) {
      components [i] = preds[i];
    }
    this.add(PROP_RESTART_PREDECESSORS, components);
  }

  
  /**
   * Adds under the refail predecessor relation.
   */
  public void addRefailPredecessors(TCComponentTaskTemplate[] preds)
	      throws TCException
  {
	  final TCComponent [] components = new TCComponent [preds.length];
	  for (int i = 0; i < preds.length; i++) {
	      components [i] = preds[i];
	  }
	  this.add(PROP_REFAIL_PREDECESSORS, components);
  }


  /**
   * Adds under the fail predecessor relation.
   */
  public void addFailPredecessors(TCComponentTaskTemplate[] preds)
    throws TCException
  {
    final TCComponent [] components = new TCComponent [preds.length];
    for (int i = 0; i < preds.length; i++) {
      components [i] = preds[i];
    }
    this.add(PROP_FAIL_PREDECESSORS, components);
  }

  /**
   * Removes from the plain predecessor relation only; fail, restart, refail and complete
   * predecessors are handled by their own methods.
   */
  public void removePredecessors(TCComponentTaskTemplate[] preds)
    throws TCException
  {
    final TCComponent [] components = new TCComponent [preds.length];
    for (int i = 0; i < preds.length; i++) {
      components [i] = preds[i];
    }
    this.remove(PROP_PREDECESSORS, components);
  }


  /**
   * Removes from the fail predecessor relation.
   */
  public void removeFailPredecessors(TCComponentTaskTemplate[] preds)
    throws TCException
  {
    final TCComponent [] components = new TCComponent [preds.length];
    for (int i = 0; i < preds.length; i++) {
      components [i] = preds[i];
    }
    this.remove(PROP_FAIL_PREDECESSORS, components);
  }
  /**
   * Removes from the restart predecessor relation.
   */
  public void removeRestartPredecessors(TCComponentTaskTemplate[] preds)
      throws TCException
  {
    final TCComponent [] components = new TCComponent [preds.length];
    for (int i = 0; i < preds.length; i++) {
      components [i] = preds[i];
    }
    this.remove(PROP_RESTART_PREDECESSORS, components);
  }
  
  
  /**
   * Removes from the refail predecessor relation.
   */
  public void removeRefailPredecessors(TCComponentTaskTemplate[] preds)
	      throws TCException
 {
	      final TCComponent [] components = new TCComponent [preds.length];
	      for (int i = 0; i < preds.length; i++) {
	      components [i] = preds[i];
 }
  this.remove(PROP_REFAIL_PREDECESSORS, components);
}

  /**
   *
   * @return an array containing the complete predecessors of this tasktemplate
   */
 public TCComponentTaskTemplate[] getCompletePredecessors()
    throws TCException
  {
    // Empty relation gives an empty array; each element is cast to a template.
    final TCComponent []ret = getRelatedComponents(PROP_COMPLETE_PREDECESSORS);
    final TCComponentTaskTemplate [] retTD = new TCComponentTaskTemplate[ret.length];
    for (int i = 0; i < retTD.length; i++) {
      retTD[i] = (TCComponentTaskTemplate) ret[i];
    }
    return retTD;
  }

 /**
  * Add the given array of TCComponentTaskTemplates as
  * complete predecessors to this TCComponentTaskTemplate
  *
  * @param preds
  * @throws TCException
  */
 public void addCompletePredecessors(TCComponentTaskTemplate[] preds)
   throws TCException
 {
   final TCComponent [] components = new TCComponent [preds.length];
   for (int i = 0; i < preds.length; i++) {
     components [i] = preds[i];
   }
   this.add(PROP_COMPLETE_PREDECESSORS, components);
 }

 /**
  * Removes from the complete predecessor relation, mirroring addCompletePredecessors.
  */
 public void removeCompletePredecessors(TCComponentTaskTemplate[] preds)
   throws TCException
 {
   final TCComponent [] components = new TCComponent [preds.length];
   for (int i = 0; i < preds.length; i++) {
     components [i] = preds[i];
   }
   this.remove(PROP_COMPLETE_PREDECESSORS, components);
 }

 /**
  * Gets the parent predecessor of this TCComponentTaskTemplate,
  * if any, as an array.
  * @throws TCException
  */
 public TCComponentTaskTemplate[] getParentPredecessor()
   throws TCException
 {
   // Reads parent_predecessor as related components, returning an empty array when there are none.
   final TCComponent []ret = getRelatedComponents(PROP_PARENT_PREDECESSOR);
   final TCComponentTaskTemplate [] retTD = new TCComponentTaskTemplate[ret.length];
   for (int i = 0; i < retTD.length; i++) {
     retTD[i] = (TCComponentTaskTemplate) ret[i];
   }
   return retTD;
 }

 /**
  * Writes the same parent_predecessor name as a logical value instead of a component list.
  */
 public void setParentPredecessor(boolean isSet)
   throws TCException
 {
   this.setLogicalProperty(PROP_PARENT_PREDECESSOR, isSet);
 }

  /**
   * Cast-and-copy over the successor relation; empty relation gives an empty array.
   */
  public TCComponentTaskTemplate[] getSuccessors()
    throws TCException
  {

    final TCComponent []ret = getRelatedComponents(PROP_SUCCESSORS);
    final TCComponentTaskTemplate [] retTD = new TCComponentTaskTemplate[ret.length];
    for (int i = 0; i < retTD.length; i++) {
      retTD[i] = (TCComponentTaskTemplate) ret[i];
    }
    return retTD;

  }

  /**
   * Copies the successors into a TCComponent array and adds them under the successor relation; no
   * matching remove method exists in this class.
   */
  public void addSuccessors(TCComponentTaskTemplate[] suxs)
    throws TCException
  {
    final TCComponent [] components = new TCComponent [suxs.length];
    for (int i = 0; i < suxs.length; i++) {
      components [i] = suxs[i];
    }
    this.add(PROP_SUCCESSORS, components);
  }

  /**
   * Handler lookup for one action code is done by the type component, which receives this template
   * and the code.
   */
  public TCComponentActionHandler[] getActionHandlers(int action)
    throws TCException
  {
    final TCComponentTaskTemplateType type =
                (TCComponentTaskTemplateType) getTypeComponent();
    return type.getActionHandlers(this, action);
  }

  /**
   * Attaches the handler to the given action through the type component.
   */
  public void addActionHandler(int action, TCComponentActionHandler handler)
    throws TCException
  {
   final TCComponentTaskTemplateType type =
                (TCComponentTaskTemplateType) getTypeComponent();
    type.addActionHandler(this, action, handler);
  }
  /**
   * Rules for an action code come from the type component, as with action handlers.
   */
  public TCComponentRule[] getRules(int action)
    throws TCException
  {
    final TCComponentTaskTemplateType type =
                (TCComponentTaskTemplateType) getTypeComponent();
    return type.getRules(this, action);
  }

  /**
   * Adds the rule under the given action through the type component.
   */
  public void addRule(int action, TCComponentRule handler)
    throws TCException
  {
   final TCComponentTaskTemplateType type =
                (TCComponentTaskTemplateType) getTypeComponent();
    type.addRule(this, action, handler);
  }

  /**
   * Forwards the action code, the target handler and the removeAll flag unchanged to the type
   * component.
   */
  public void removeActionHandler(int actionType,
                                  TCComponentActionHandler target,
                                  boolean removeAll)
    throws TCException
  {
     final TCComponentTaskTemplateType type =
                (TCComponentTaskTemplateType) getTypeComponent();
    type.removeActionHandler(this, actionType, target, removeAll);
  }

  /**
   * Forwards the rule, its handler and the removeAll flag unchanged to the type component.
   */
  public void removeRuleHandler(TCComponentRule targetRule,
                                TCComponentRuleHandler targetHandler,
                                boolean removeAll)
    throws TCException
  {
    final TCComponentTaskTemplateType type =
                (TCComponentTaskTemplateType) getTypeComponent();
    type.removeRuleHandler(this, targetRule, targetHandler, removeAll);
  }

  /**
   *           remove the given TCComponentRule from this TCComponentTaskTemplate.
   */
  public void removeRule(TCComponentRule rule)
    throws TCException
  {
    // Rule removal is done by the type component, which is handed this template.
    final TCComponentTaskTemplateType type =
                (TCComponentTaskTemplateType) getTypeComponent();
    type.removeRule(this, rule);
  }


  public int[] getActions()
    throws TCException
  {
    // Returns the int values of the actions property as an array.
    return getTCProperty(PROP_ACTIONS).getIntValueArray();
  }

  /**
   * Cast-and-copy over the subtask relation; generateNewSubtaskName and dump both rely on this for
   * the child list.
   */
  public TCComponentTaskTemplate[] getSubtaskDefinitions()
      throws TCException
  {
    final TCComponent [] comps = getRelatedComponents(PROP_SUBTASK_DEFINITION);
    TCComponentTaskTemplate [] taskdefs = new TCComponentTaskTemplate[comps.length];
    for (int i = 0; i < comps.length; i++) {
      taskdefs[i] = (TCComponentTaskTemplate)comps[i];
    }
    return taskdefs;
  }

  /**
   * The stored string must have the "x, y" form that stringToPoint expects, or parsing throws.
   */
  public Point getLocation()
    throws TCException
  {
    return stringToPoint(getProperty(PROP_NODE_LOCATION));
  }

  /**
   * @return point for the begin end of the task node
   * @throws TCException
   */
  public Point getStartNodeLocation()
    throws TCException
  {
    return stringToPoint(getProperty(PROP_NODE_LOCATION_START));
  }

  /**
   * @return point for the complete end of the task node
   * @throws TCException
   */
  public Point getCompleteNodeLocation()
    throws TCException
  {
    return stringToPoint(getProperty(PROP_NODE_LOCATION_COMPLETE));
  }

 /**
  * Stores the point as "x, y"; for example, (120, 45) is written as "120, 45".
  */
 public void setLocation(Point p)
    throws TCException
  {
    String location = null;

    // A null point is stored as "-1, -1", which stringToPoint reads back as (-1, -1).
    if (p == null) {
      location = "-1, -1";
    }
    else {
      location = Integer.toString(p.x).concat(", ").concat(Integer.toString(p.y));
    }

    setProperty(PROP_NODE_LOCATION, location);
  }

  /**
   * Sets the start node location for the task node.
   *
   * @param p the node-begin end location in the process definition.
   * @throws TCException
   */
  public void setStartNodeLocation(Point p)
    throws TCException
  {
    // Same encoding as setLocation, including "-1, -1" for null, but writes the start node
    // property.
    String location = null;

    if (p == null) {
      location = "-1, -1";
    }
    else {
      location = Integer.toString(p.x).concat(", ").concat(Integer.toString(p.y));
    }

    setProperty(PROP_NODE_LOCATION_START, location);
  }

  /**
   * Sets the complete node location for the task node.
   *
   * @param p the node-complete end location in the process definition.
   * @throws TCException
   */
  public void setCompleteNodeLocation(Point p)
    throws TCException
  {
    // Same encoding as setLocation, including "-1, -1" for null, but writes the complete node
    // property.
    String location = null;

    if (p == null) {
      location = "-1, -1";
    }
    else {
      location = Integer.toString(p.x).concat(", ").concat(Integer.toString(p.y));
    }

    setProperty(PROP_NODE_LOCATION_COMPLETE, location);
  }

  public TCComponent getHandler(TCHandlerType type, int action, String handler)
    throws TCException
  {
    // Looks up a handler by handler type, action code and handler string through the type
    // component.
    return ((TCComponentTaskTemplateType) getTypeComponent()).getHandler(this, type, action, handler);
  }

  /**
   * Copies the given component through this template's type.
   *
   * @param relationName the component to copy.
   * @return The newly created object, or null.
   * @throws TCException
   */
  public TCComponent copy(TCComponent relationName)
    throws TCException
  {
    // The type component does the copy; the parameter is the component to copy despite its name.
    final TCComponentTaskTemplateType tt = (TCComponentTaskTemplateType) getTypeComponent();
    final TCComponent ret = tt.copy(relationName);
    // The log line is built only when the copy succeeded and epm debugging is on, so nothing is
    // formatted otherwise.
    if (ret != null && Debug.isOn("epm")) {
      Debug.println("Created a new taskdefinition ["
                    + ret.toString()
                    + "] from taskdefinition ["
                    + relationName.toString() + "]");
    }
    return ret;
  }

  /**
   * Modifies this object through its type.
   *
   * @param isNew
   * @return The resulting object, or null.
   * @throws TCException
   */

  public TCComponent modify(boolean isNew)
    throws TCException
  {
    // The type component performs the modify on this template with the isNew flag.
    final TCComponentTaskTemplateType tt = (TCComponentTaskTemplateType) getTypeComponent();
    final TCComponent ret = tt.modify(this, isNew);
    // Logs only for a non-null result with epm debugging on; the message prints the new object and
    // then this one.
    if (ret != null && Debug.isOn("epm")) {
      Debug.println("Modified to create a new tasktemplate ["
                    + ret.toString()
                    + "] from taskdefinition ["
                    + this.toString() + "]");
    }
    return ret;
  }

  /**
   *
   * @return the icon key string for this item from the object property
   * @throws TCException
   */
  public String getIconKey()
    throws TCException
  {
    return getProperty(PROP_ICON_KEY);
  }

  /**
   * Sets this item's icon key; null is stored as an empty string.
   *
   * @param aKey a string key for finding an icon that corresponds to the business object item.
   * @throws TCException
   */
  public void setIconKey(String aKey)
      throws TCException
  {
    // Stores null as an empty string, matching setName and setInstructions.
    if (aKey == null) {
      aKey = "";
    }
    this.setProperty(PROP_ICON_KEY, aKey);
  }

  /**
   *
   * @return the start successors of this task template
   */
  public TCComponentTaskTemplate[] getStartSuccessors()
    throws TCException
  {
    // Cast-and-copy over the start successor relation; empty relation gives an empty array.
    final TCComponent []ret = getRelatedComponents(PROP_START_SUCCESSORS);
    final TCComponentTaskTemplate [] retTD = new TCComponentTaskTemplate[ret.length];
    for (int i = 0; i < retTD.length; i++) {
      retTD[i] = (TCComponentTaskTemplate) ret[i];
    }
    return retTD;
  }

  /**
   * Sets the duration property of the TaskDefinition
   * from an array of strings.
   *
   * @param dura array of strings to insert.
   */
  public void setDuration(String[] dura) throws TCException
  {
    // Debug output lists every element in brackets on one line, or notes a null array, before the
    // value is written.
    if (Debug.isOn("epm")) {
      Debug.println("Setting prop"
                    + " [" + PROP_OBJECT_DURATION + "]"
                    +  " for TCComponentTaskTemplate "
                    + this.getUid() + " [" + toString() + "]");

      if (dura != null) {
        Debug.println(" duration string array length: " + dura.length);
        for (String s : dura) {
          Debug.print("[" + s + "] ");
        }
        Debug.println("");
      }
      else {
        Debug.println(" duration string array is NULL");
      }
    }
    // The array, null included, is passed straight to the property's string-array setter.
    getTCProperty(PROP_OBJECT_DURATION).setStringValueArray(dura);
  }

  /**
   * Single-string form of setDuration; it writes the same property through the scalar string
   * setter.
   */
  public void setDuration(String dura) throws TCException
  {
    if (Debug.isOn("epm")) {
      Debug.println("Setting prop"
                    + " [" + PROP_OBJECT_DURATION + "]"
                    +  " for TCComponentTaskTemplate "
                    + this.getUid() + " [" + toString() + "]");

      if (dura == null) {
        Debug.println(" duration string is NULL");
      }
    }
    getTCProperty(PROP_OBJECT_DURATION).setStringValue(dura);
  }


  /**
   * Gets this business object item's duration as an array of strings.
   */
  public String[] getDuration() throws TCException
  {
    // The value is read before any logging, so the debug output shows exactly what is returned,
    // including null.
    String [] dura = null;
    dura = getTCProperty(PROP_OBJECT_DURATION).getStringValueArray();
     if (Debug.isOn("epm")) {
      Debug.println("Getting prop"
                    + " [" + PROP_OBJECT_DURATION + "]"
                    +  " for TCComponentTaskTemplate "
                    + this.getUid() + " [" + toString() + "]");

      if (dura != null) {
        Debug.println(" duration string array length: " + dura.length);
        for (String s : dura) {
          Debug.print("[" + s + "] ");
        }
        Debug.println("");
      }
      else {
        Debug.println(" duration string array is NULL");
      }
    }
    return dura;
  }

 /**
   * Sets the recipients of the TaskDefinition; null clears them.
   *
   * @param recip input array of recipient components
   * @throws TCException
   */
  public void setRecipients(TCComponent[] recip) throws TCException
  {

    // A null argument becomes an empty array so setRelated always receives an array.
    TCComponent[] recips = recip;
    if (recip == null) {
      recips = new TCComponent[0];
    }
    this.setRelated(PROP_OBJECT_RECIPIENTS, recips);
  }


  
  /**
   * Gets the recipients of the TaskDefinition.
   *
   * @throws TCException
   */

  public TCComponent[] getRecipients() throws TCException
  {
    // Returns whatever the recipients relation holds, with no cast to templates.
    return getRelatedComponents(PROP_OBJECT_RECIPIENTS);
  }


  /**
   * Writes this template's details to the debug log, then dumps its subtask templates.
   */
  public void dump()
    throws TCException
  {

    // With EPMDUMP off the method returns here, before the recursive descent, so no subtask is
    // dumped either.
    if (!Debug.isOn("EPMDUMP")) {
      return;
    }
    // One try spans the whole report, so a TCException partway through skips the remaining
    // sections of this template but still lets the subtasks below be dumped.
    try {
      Debug.println("Begin--"
                    + "Task Definition "
                    + "Name: [" + getName() + "]"
                    +  ", uid "
                    + getUid() + " ----------------");
      Debug.println("    Description: " + getInstructions());
      Debug.println("    toString(): [" + toString() + "]");
      Debug.println("    getType():  [" + getType() + "]");
      Debug.println("    getProperty(task_type) = [" + getProperty(PROP_TASK_TYPE) + "]");

      //
      // Parents
      //
      final TCComponentTaskTemplate aParent = (TCComponentTaskTemplate) getParent();
      // A null parent is reported as a root task definition.
      if (aParent == null) {
        Debug.println("    This is a root "
                      + "task definition");
      }
      else {
        Debug.println("    "
                      + "Parent" + ": ["
                      + aParent.getName() + "]");
      }
      //
      // Children (AIFComponent children)
      //
      AIFComponentContext[] cntx = getChildren();
      // Lists every generic child with its context; each context is cast to String and each
      // component to TCComponent.
      TCComponent theChild = null;
      String theCtxtName = null;
      Debug.println("    getChildren(): "
                    + " " +  cntx.length
                    + " children");
      for (int i = 0; i < cntx.length; i++) {
        // Relies on each context object being a String; any other type throws ClassCastException.
        theCtxtName = (String) cntx[i].getContext();
        theChild = (TCComponent) cntx[i].getComponent();
        Debug.println("          "
                      + "Child uid "
                      + theChild.getUid()
                      + ", ["  + theChild.toString()
                      + "]"
                      + ", TC type ["  + theChild.getType()
                      + "]"
                      + ", AIFcontext ["  + theCtxtName  + "]");
      }

      final TCComponentTaskTemplate[] kidTD = getSubtaskDefinitions();
      // The null guard treats a null subtask array as zero children.
      final int numKids = ((kidTD != null) ? kidTD.length : 0);
      Debug.println("    "
                    + "getSubtaskDefinitions():"
                    + " " + numKids
                    + " child task definitions");
      for (int ii = 0; ii < numKids; ii++) {
        TCComponentTaskTemplate kk = kidTD[ii];
        Debug.println("       ->  [" + kk.getName()
                      + "], task type is '" + kk.getType()
                      + "'");
      }

      //
      //   PREDECESSORS
      //
      TCComponentTaskTemplate[] preds = getPredecessors();
      // The count falls back to zero for a null array; each predecessor kind below reuses this
      // count variable.
      int numCurrentComp = ((preds != null) ? preds.length : 0);
      Debug.println("    "
                    + "getPredecessors():"
                    + " " + numCurrentComp
                    + " predecessors");
      for (int ii = 0; ii < numCurrentComp; ii++) {
        TCComponentTaskTemplate kk = preds[ii];
        Debug.println("       ->  [" + kk.getName() + "]");
      }
      //
      //   COMPLETE PREDECESSORS
      //
      preds = getCompletePredecessors();
      numCurrentComp = ((preds != null) ? preds.length : 0);
      Debug.println("    "
                    + "getCompletePredecessors():"
                    + " " + numCurrentComp
                    + " predecessors");
      for (int ii = 0; ii < numCurrentComp; ii++) {
        TCComponentTaskTemplate kk = preds[ii];
        Debug.println("       ->  [" + kk.getName() + "]");
      }
      //
      //   SUCCESSORS
      //
      TCComponentTaskTemplate[] succ = getSuccessors();
      numCurrentComp = ((succ != null) ? succ.length : 0);
      Debug.println("    "
                    + "getSuccessors():"
                    + " " + numCurrentComp
                    + " successors");
      for (int ii = 0; ii < numCurrentComp; ii++) {
        TCComponentTaskTemplate kk = succ[ii];
        Debug.println("       ->  [" + kk.getName() + "]");
      }


      //
      //   START SUCCESSORS
      //
      TCComponentTaskTemplate[] startSucc = getStartSuccessors();
      numCurrentComp = ((startSucc != null) ? startSucc.length : 0);
      Debug.println("    "
                    + "getStartSuccessors():"
                    + " " + numCurrentComp
                    + " successors");
      for (int ii = 0; ii < numCurrentComp; ii++)
      {
        TCComponentTaskTemplate kk = startSucc[ii];
        Debug.println("       ->  [" + kk.getName() + "]");
      }

        // Rules and action handlers are dumped per action code, listing names first and then
        // calling each one's own dump.
        TCComponentRule[] rules = null;
          TCComponentActionHandler[] actHandlers = null;
         // rules and action handlers of actions 1..9, except the start action
         for (int ii = 1; ii < 10; ii++)
         {
            // Separate try blocks let a failure reading rules for one action still report its
            // action handlers and all later actions.
            try
            {
                // Action 2 is skipped entirely, so neither its rules nor its action handlers are
                // printed.
                if(ii== START_ACTION) continue;
                rules = getRules(ii);
                final int numRules = ((rules != null) ? rules.length : 0);
                if (numRules > 0)
                {
                    Debug.println("    ==> "
                            + numRules + " rules for action " + ii);
                    for (int jj = 0; jj < numRules; jj++)
                    {
                        TCComponentRule kk = rules[jj];
                        Debug.println("       ->  '" + kk.getName() + "'");
                    }
                    for (int jj = 0; jj < numRules; jj++)
                    {
                        rules[jj].dump();
                    }
                }
            }
            catch(TCException tcEx)
            {
                Debug.println("*** Caught exception '" + tcEx.toString() + "' from TCComponentTaskTemplate.dump()");
                Debug.printStackTrace(tcEx);
            }

            // Action handlers get their own try so a rule failure above does not hide them.
            try
            {

                actHandlers = getActionHandlers(ii);
                final int numActHands = ((actHandlers != null) ? actHandlers.length : 0);
                if (numActHands > 0)
                {
                    Debug.println("    ==> "
                            + numActHands + " action handlers for action " + ii);
                    for (int jj = 0; jj < numActHands; jj++)
                    {
                        TCComponentActionHandler kk = actHandlers[jj];
                        Debug.println("       ->  '" + kk.getName() + "'");
                    }
                    for (int jj = 0; jj < numActHands; jj++)
                    {
                        actHandlers[jj].dump();
                    }
                }
            }
            catch(TCException tcEx)
            {
                Debug.println("*** Caught exception '" + tcEx.toString() + "' from TCComponentTaskTemplate.dump()");
                Debug.printStackTrace(tcEx);
            }

        } // end for all actions
      //
      //   LOCATION COORDINATES
      //
      Point p = getLocation();
      // The three points are printed on one line: print keeps the line open after the first two
      // and println closes it after the complete node point.
      Debug.println("    "
                    + "getLocation(): ");
      Debug.print("        (x, Y)"
                  + " = "
                  + "(" + p.x + ", " + p.y + ")");
      p = getStartNodeLocation();
      Debug.print("  "
                  + "(xs, ys)"
                  + " = "
                  + "(" + p.x + ", " + p.y + ")");
      p = getCompleteNodeLocation();
      Debug.println("  "
                    + "(xc, yc)"
                    + " = "
                    + "(" + p.x + ", " + p.y + ")");
      Debug.println("End--"
                    + " TaskTemplate "
                    + "[" + toString() +"]"
                    + ", uid "
                    + getUid() + "  -----------------\n");
    }
    catch (TCException tce) {
      // A failure anywhere in the report is logged here together with its stack trace.
      Debug.println("*** "
                    + "caught exception"
                    + " [" + tce.toString()
                    + "] int task definition "
                    + "dump();");
      Debug.printStackTrace(tce);
    }
    // recursive descent
    final TCComponentTaskTemplate[] children = getSubtaskDefinitions();
    // This recursion sits outside the try, so an exception from getSubtaskDefinitions here reaches
    // the caller. Each child's dump re-checks EPMDUMP, and the walk is depth-first in subtask
    // order.
    final int nkids = (children == null ? 0 : children.length);
    for (int i = 0; i < nkids; i++ ) {
       TCComponentTaskTemplate test = children[i];
       test.dump();
    }
 }

  //
  // private utility method: parses an "x, y" string
  private Point stringToPoint(String locPt)
  {
    // Expects "x, y" with one comma-space; for "120, 45", indexOf gives 3, x parses from "120" and
    // y from index 5, "45". Text without ", " makes index -1 and substring throws; non-integer
    // parts make Integer.valueOf throw.
    int length = locPt.length();
    int index = locPt.indexOf(", ");
    Integer x = Integer.valueOf(locPt.substring(0, index));
    Integer y = Integer.valueOf(locPt.substring(index+2, length));
    return (new Point(x.intValue(), y.intValue()));
  }


  /**
   * Delegates to the static check on the type class, passing this template.
   */
  public boolean isLockedByMe() {
      return TCComponentTaskTemplateType.isLockedByMe(this);
  }
    /*
     * Returns whether this task template is to be show up in process stage list data inserting
     */
      public boolean isToShowInProcessStageList() throws TCException
      {
          // The value comes from the property's logical value; if no property object is returned,
          // the exception built by handleException is thrown instead of returning false.
          TCProperty prop = null;
          prop = getTCProperty(PROP_SHOW_IN_PROCESS_STAGE);
          if (prop != null)
              return prop.getLogicalValue();
          else
              throw handleException(INVALID_PROPERTY_FOR_TEMPLATE);
      }

      /**
       * Returns the optional Named Access Control List defined for this task template
       */
      public String getNamedACL()  throws TCException
      {
          // Returns the named ACL property as a string.
          return getProperty(PROP_NAMED_ACL);
      }

      /**
       * Returns whether this task template has subTask template defined for it or not
       */
      public boolean hasSubtaskTemplate() throws TCException
      {
          // Compares the has_subtask_template property's string form with the session's text for
          // gk_logical_true_label and returns true only on an exact, case-sensitive match.
          String result = null;
          boolean hasTemplate = false;
          try
          {
              // Any exception during the label lookup is swallowed, leaving result null.
              result =getSession().getTextService().getTextValue("gk_logical_true_label");
          }
          catch(Exception cex)
          {
              result = null;
          }

          // Without a label to compare, the property is never read and the method returns false.
          if(result != null)
          {
              String retValue = "";
              retValue  = getProperty(PROP_HAS_SUBTASK_TEMPLATE);
              hasTemplate = retValue.equals(result);
          }

          return hasTemplate;
      }

    public void putFlowlineRelationship(String compID, boolean isSuccess) {
        // Overwrites any earlier flag for the same id.
        failureFlowLines.put(compID, isSuccess);
    }

    public boolean getFlowLineRelationship(String compID) {

        Boolean result = failureFlowLines.get(compID);

        // An id that was never put, or one whose stored value is null, reads as false.
        if (result == null) {
            return false;
        }

        return result;
    }

};

/*
 * Static helpers for the delete command. checkInput validates a selection, posting an error and
 * returning null for the first invalid entry. For processes it asks
 * dependentComponentProcessTargets whether a parent process has a subtask depending on the
 * process, and then asks for confirmation. getPublishedTargets filters targets by a non-empty
 * publication_sites property, and containsPublishedContext reduces that to a boolean.
 * getComponentMap groups target components by their context's string form.
 */
package com.teamcenter.rac.commands.delete;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMView;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentProcess;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

final class DeleteUtils
{
  /**
   * Returns null, after a message, for a null or empty array, a null component, any task or pseudo
   * folder, or a BOM view under an Item reached through bom_view_tags. It also returns null when
   * dependent subtasks are found and the confirmation answers 1. Otherwise it returns the same
   * array unchanged.
   */
  public static AIFComponentContext[] checkInput(AIFComponentContext[] targetComponents)
  {
    Registry registry = Registry.getRegistry(DeleteUtils.class);

    if ((targetComponents == null) || (targetComponents.length == 0))
    {
      MessageBox.post(registry.getString("noSelection"), 
        registry.getString("error.TITLE"), 4);

      return null;
    }

    boolean dependentSubtasksSelected = false;

    for (int i = 0; i < targetComponents.length; i++)
    {
      InterfaceAIFComponent selectedObject = targetComponents[i].getComponent();
      InterfaceAIFComponent parentComponent = targetComponents[i].getParentComponent();

      if (selectedObject == null)
      {
        MessageBox.post(registry.getString("invalidSelection") + ".", 
          registry.getString("error.TITLE"), 1);

        return null;
      }

      if ((!(selectedObject instanceof TCComponentTask)) && (!(selectedObject instanceof TCComponentPseudoFolder)))
      {
        if ((selectedObject instanceof TCComponentBOMView) && (parentComponent != null) && ((parentComponent instanceof TCComponentItem)))
        {
          // Only BOM views attached through the bom_view_tags relation are rejected. The same view
          // under any other context passes.
          if ((targetComponents[i].getContext() != null) && 
            (targetComponents[i].getContext().toString().equals("bom_view_tags")))
          {
            MessageBox.post(registry.getString("invalidSelectionBOMView"), 
              registry.getString("error.TITLE"), 4);

            return null;
          }

        }

        if ((selectedObject instanceof TCComponentProcess))
        {
          // The OR keeps the flag true once any process reports a dependency, while the loop still
          // checks the remaining targets for invalid entries.
          dependentSubtasksSelected |= dependentComponentProcessTargets(selectedObject);
        }

      }
      else
      {
        MessageBox.post(Utilities.trimString(registry.getString("invalidSelection"), ".") + " -- " + selectedObject + ".", registry.getString("command.TITLE"), 4);

        return null;
      }

    }

    // The confirmation is only shown if some process had a dependency. It is keyed by
    // ProcessDeleteCondition, and a result of 1 aborts the whole check.
    if ((dependentSubtasksSelected) && 
      (ConfirmationDialog.post(registry.getString("error.TITLE"), 
      registry.getString("dependentSubtaskSelection"), 
      "ProcessDeleteCondition") == 1))
    {
      return null;
    }

    return targetComponents;
  }

  public static boolean containsPublishedContext(AIFComponentContext[] targets)
  {
    AIFComponentContext[] publishedTargets = getPublishedTargets(targets);

    if (publishedTargets.length > 0)
    {
      return true;
    }

    return false;
  }

  /**
   * Reads the parent processes from the root task's parent_processes and gathers the subtasks of
   * each parent's root task, caching two properties for them in one call. For each subtask with
   * non-empty process_paths, it splits every sub_processes_states entry at commas and compares the
   * first field, ignoring case, with this process's UID. For example, "ABC,x" against UID "abc"
   * matches and returns true at once. A TCException is logged and false is returned.
   */
  public static boolean dependentComponentProcessTargets(InterfaceAIFComponent object)
  {
    // The cast requires a process. checkInput only calls this for TCComponentProcess targets.
    TCComponentProcess process = (TCComponentProcess)object;
    boolean dependentSubtaskSelected = false;
    List subTaskList = null;
    try
    {
      TCComponentTask rootTask = process.getRootTask();
      TCProperty parrentRefValueArr = rootTask.getTCProperty("parent_processes");
      TCComponent[] parentComponent = parrentRefValueArr.getReferenceValueArray();
      if ((parentComponent != null) && (parentComponent.length > 0))
      {
        subTaskList = new ArrayList();
        for (int j = 0; j < parentComponent.length; j++)
        {
          TCComponentProcess parentProcess = (TCComponentProcess)parentComponent[j];
          TCComponentTask[] subTasks = parentProcess.getRootTask().getSubtasks();
          Collections.addAll(subTaskList, subTasks);
        }
        // Loads process_paths and sub_processes_states for all collected subtasks together before
        // the second loop reads them one subtask at a time.
        if (!subTaskList.isEmpty())
          TCComponentType.cacheTCPropertiesSet((TCComponent[])subTaskList.toArray(new TCComponent[0]), 
            new String[] { "process_paths", "sub_processes_states" }, true);
        for (int j = 0; j < parentComponent.length; j++)
        {
          TCComponentProcess parentProcess = (TCComponentProcess)parentComponent[j];
          TCComponentTask[] subTasks = parentProcess.getRootTask().getSubtasks();
          for (int k = 0; k < subTasks.length; k++)
          {
            String[] multiLevelSimpleProcess = subTasks[k].getTCProperty("process_paths").getStringArrayValue();
            if (multiLevelSimpleProcess.length > 0)
            {
              String[] subProcessState = subTasks[k].getTCProperty("sub_processes_states").getStringArrayValue();
              for (int i = 0; i < subProcessState.length; i++)
              {
                String[] realProcess = subProcessState[i].split(",");
                if (realProcess[0].equalsIgnoreCase(process.getUid()))
                {
                  dependentSubtaskSelected = true;
                  return dependentSubtaskSelected;
                }
              }
            }

          }

        }

      }

    }
    catch (TCException e)
    {
      Logger.getLogger(DeleteUtils.class).error(e.getLocalizedMessage(), e);
    }
    return dependentSubtaskSelected;
  }

  /**
   * Loads publication_sites for all targets in one call, ignoring any failure, then reads it per
   * component. Targets whose value is non-null and non-empty are kept in input order. A
   * per-component read error is printed, and that target is treated as unpublished. Every
   * component is cast to TCComponent, and an empty input gives an empty array.
   */
  public static AIFComponentContext[] getPublishedTargets(AIFComponentContext[] targets)
  {
    List publishContext = new ArrayList();

    int length = targets.length;
    if (length > 0)
    {
      List toLoad = new ArrayList(length);
      for (int i = 0; i < length; i++)
      {
        TCComponent target = (TCComponent)targets[i].getComponent();
        toLoad.add(target);
      }

      try
      {
        TCComponentType.getPropertiesSet(toLoad, new String[] { "publication_sites" });
      }
      catch (TCException e)
      {
      }
    }

    for (int i = 0; i < length; i++)
    {
      TCComponent component = (TCComponent)targets[i].getComponent();

      String publishSites = "";
      try
      {
        publishSites = component.getProperty("publication_sites");
      }
      catch (TCException ex)
      {
        Debug.printStackTrace("gtc", ex);
      }
      if ((publishSites != null) && (!publishSites.isEmpty()))
      {
        publishContext.add(targets[i]);
      }
    }

    return (AIFComponentContext[])publishContext.toArray(new AIFComponentContext[publishContext.size()]);
  }

  /**
   * Groups target components by the toString of each context, using an empty-string key when the
   * context is null. Within a group, components keep input order. For example, contexts
   * "contents", "contents" and null give two groups: a list of two under "contents" and a list of
   * one under the empty key.
   */
  public static Map<String, List<TCComponent>> getComponentMap(AIFComponentContext[] targets)
  {
    Map componentMap = new HashMap();
    int length = targets.length;

    for (int i = 0; i < length; i++)
    {
      AIFComponentContext context = targets[i];
      Object targetContext = context.getContext();

      String node = new String("");

      if (targetContext != null)
      {
        node = targetContext.toString();
      }

      if (!componentMap.containsKey(node))
      {
        List components = new ArrayList();
        components.add((TCComponent)context.getComponent());
        componentMap.put(node, components);
      }
      else
      {
        List components = (List)componentMap.get(node);
        components.add((TCComponent)context.getComponent());
      }

    }

    return componentMap;
  }
}

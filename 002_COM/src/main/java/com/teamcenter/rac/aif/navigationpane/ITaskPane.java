/*
 * Declares a task pane of the left-hand navigation pane. A pane has an id and a title, holds its
 * sections both as an id list and as ITaskPaneSection objects, builds its controls into a
 * LeftHandNavigationPane and can be activated.
 */
package com.teamcenter.rac.aif.navigationpane;

import com.teamcenter.rac.aif.LeftHandNavigationPane;

import java.util.List;

public abstract interface ITaskPane
{
  /**
   * Id used for the default task pane.
   */
  public static final String DEFAULT_TASKPANE_ID = "DefaultTaskPane";

  public abstract void setID(String paramString);

  public abstract String getID();

  public abstract void setTitle(String paramString);

  public abstract String getTitle();

  /**
   * Section ids and section objects are set through separate methods, so nothing in the interface
   * itself keeps the two in step.
   */
  public abstract List<String> getTaskPaneSectionIds();

  public abstract void setTaskPaneSectionIds(List<String> paramList);

  public abstract List<ITaskPaneSection> getTaskPaneSections();

  public abstract ITaskPaneSection getTaskPaneSection(String paramString);

  public abstract void removeTaskPaneSections(List<String> paramList);

  public abstract void clearTaskPaneSections();

  public abstract void setTaskPaneSections(List<ITaskPaneSection> paramList);

  public abstract void createPartControl(LeftHandNavigationPane paramLeftHandNavigationPane);

  public abstract void setLeftHandNavigationPane(LeftHandNavigationPane paramLeftHandNavigationPane);

  public abstract LeftHandNavigationPane getLeftHandNavigationPane();

  public abstract void activate();
}

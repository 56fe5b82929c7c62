/*
 * Declares a task-pane section that holds ISectionComponent entries, reachable by id or as a whole
 * list. createPartControl receives the owning ITaskPane, while buildSection creates an Eclipse
 * Forms Section from a FormToolkit and a Form. A section also tracks an expansion state and a
 * header-enabled flag, accepts dropped objects and can save a given component list as its
 * configuration.
 */
package com.teamcenter.rac.aif.navigationpane;

import java.util.List;

import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public abstract interface ITaskPaneSection
{
  public abstract void close();

  public abstract void createPartControl(ITaskPane paramITaskPane);

  public abstract boolean getExpansionState();

  public abstract boolean getHeaderEnabled();

  public abstract String getID();

  public abstract ISectionComponent getSectionComponent(String paramString);

  public abstract List<ISectionComponent> getSectionComponents();

  public abstract void handleDrop(Object paramObject);

  public abstract void setExpansionState(boolean paramBoolean);

  public abstract void setID(String paramString);

  public abstract void setSecondaryActionClass(String paramString);

  public abstract void setSecondaryTitle(String paramString);

  public abstract void setSectionComponentIds(List<String> paramList);

  public abstract void setSectionComponents(List<ISectionComponent> paramList);

  public abstract void saveSectionComponentsConfiguration(List<ISectionComponent> paramList);

  public abstract void setTitle(String paramString);

  /**
   * Returns the built Eclipse Forms Section. buildSectionInternal, updateSection and
   * internalUpdate take no arguments, so they work only on state the section already holds.
   */
  public abstract Section buildSection(FormToolkit paramFormToolkit, Form paramForm);

  public abstract void buildSectionInternal();

  public abstract void updateSection();

  public abstract void internalUpdate();
}

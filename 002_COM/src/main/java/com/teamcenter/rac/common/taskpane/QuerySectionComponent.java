/*
 * A task-pane entry that holds a saved query's name, attribute names and values and, when opened,
 * hands them to the search results view. The factory builds an entry from a component and gives it
 * an ID made of the component's UID plus the query name. handleEvent rebuilds that same ID and
 * compares it and the title, so an entry takes name or value updates only when both match. The
 * constructor subscribes the instance to two change topics, and dispose must be called to drop
 * that subscription. open defers its work to the UI thread, so it reads the fields as they are
 * when the task runs.
 */
package com.teamcenter.rac.common.taskpane;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.navigationpane.ISectionComponent;
import com.teamcenter.rac.aif.navigationpane.ITaskPaneSection;
import com.teamcenter.rac.aif.navigationpane.impl.SectionComponent;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.explorer.common.TCComponentSearch;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.services.IAspectService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import java.text.MessageFormat;

import org.apache.log4j.Logger;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class QuerySectionComponent extends SectionComponent implements EventHandler
{
  private String m_queryName;
  private String[] m_attrNames;
  private String[] m_attrValues;
  /**
   * Set only through its setter and passed to the search view as the last slot of the search data
   * array.
   */
  private String[] m_internalAttrValues;
  private TCComponentSearch m_searchComp;
  private boolean m_multiLevelSearch = false;
  /**
   * Handle from the event subscription made in the constructor; null once dispose has run.
   */
  private ServiceRegistration m_reg;

  /**
   * Returns null when component is null. All fields are set before createPartControl is called,
   * and a query component gets this entry back through setData.
   */
  public static ISectionComponent createQuerySectionComponent(InterfaceAIFComponent component, ITaskPaneSection section, String queryName, String[] attrNames, String[] attrValues)
  {
    QuerySectionComponent sectionComponent = null;
    if (component != null)
    {
      sectionComponent = new QuerySectionComponent();
      String id = "";
      try
      {
        // For UID "Q1" and query "General" the ID is "Q1General". If getUid throws, the error is
        // logged and the ID is left as the empty string.
        id = component.getUid() + queryName;
      }
      catch (Exception e)
      {
        Logger.getLogger(QuerySectionComponent.class).error("failed to convert uid to component", e);
      }
      sectionComponent.setID(id);
      sectionComponent.setTitle(component.toString());
      sectionComponent.setUseDefaultOpenCommand(false);
      sectionComponent.setTCComponent(component);
      sectionComponent.setQueryName(queryName);
      sectionComponent.setAttrNames(attrNames);
      sectionComponent.setAttrValues(attrValues);
      sectionComponent.createPartControl(section);
      if ((component instanceof TCComponentQuery)) {
        ((TCComponentQuery)component).setData(sectionComponent);
      }
    }
    return sectionComponent;
  }

  public QuerySectionComponent()
  {
    // Every instance subscribes here, clones included, so each one needs its own dispose call.
    this.m_reg = ClientEventDispatcher.addEventHandler(this, new String[] { "com/teamcenter/rac/aifrcp/lhn/QueryNamesChange", "com/teamcenter/rac/aifrcp/lhn/QueryValuesChange" });
  }

  public void dispose()
  {
    // Clearing the handle afterwards makes a second dispose call do nothing.
    if (this.m_reg != null)
    {
      ClientEventDispatcher.removeEventHandler(this.m_reg);
      this.m_reg = null;
    }
  }

  public String getQueryName()
  {
    return this.m_queryName;
  }

  public void setQueryName(String queryName)
  {
    this.m_queryName = queryName;
  }

  public String[] getAttrNames()
  {
    return this.m_attrNames;
  }

  public void setAttrNames(String[] attrNames)
  {
    this.m_attrNames = attrNames;
  }

  public String[] getAttrValues()
  {
    return this.m_attrValues;
  }

  public void setAttrValues(String[] attrValues)
  {
    this.m_attrValues = attrValues;
  }

  public String[] getInternalAttrValues()
  {
    return this.m_internalAttrValues;
  }

  public void setInternalAttrValues(String[] internalAttrValues)
  {
    this.m_internalAttrValues = internalAttrValues;
  }

  @Override
  public String getTitle()
  {
    // A non-empty query name takes priority over the base title, and handleEvent compares event
    // titles against this result.
    if ((this.m_queryName != null) && (this.m_queryName.length() > 0)) {
      return this.m_queryName;
    }
    return super.getTitle();
  }

  public void setMultiLevelSearch(boolean multiLevelSearch)
  {
    this.m_multiLevelSearch = multiLevelSearch;
  }

  public boolean isMultiLevelSearch()
  {
    return this.m_multiLevelSearch;
  }

  public void setSearchComp(TCComponentSearch searchComp)
  {
    this.m_searchComp = searchComp;
  }

  public TCComponentSearch getSearchComp()
  {
    return this.m_searchComp;
  }

  @Override
  public void open()
  {
    // Runs later on the UI thread, so any setter calls made after open but before the task runs
    // are included.
    SWTUIUtilities.asyncExec(new Runnable()
    {
      @Override
      public void run()
      {
        // The slot order is what the aspect service receives: query name, attribute names,
        // attribute values, component, multi-level flag, internal values.
        Object[] searchData = { QuerySectionComponent.this.m_queryName, QuerySectionComponent.this.m_attrNames, QuerySectionComponent.this.m_attrValues, QuerySectionComponent.this.getTCComponent(), Boolean.valueOf(QuerySectionComponent.this.m_multiLevelSearch), QuerySectionComponent.this.m_internalAttrValues };
        String viewId = "com.teamcenter.rac.search.views.SearchResultsView";
        try
        {
          IWorkbenchPage page = PlatformHelper.getCurrentPage();
          IViewPart view = page.findView(viewId);
          // Opens the results view if it is not already on the page, before its aspect service is
          // looked up.
          if (view == null) {
            page.showView(viewId);
          }
          // Gives "(viewId=com.teamcenter.rac.search.views.SearchResultsView)", an OSGi filter
          // that picks the service registered for that view.
          String filter = MessageFormat.format("(viewId={0})", new Object[] { viewId });
          IAspectService aspectService = (IAspectService)OSGIUtil.getService(Activator.getDefault(), IAspectService.class, filter);
          // If no matching service is found, nothing is opened and nothing is logged.
          if (aspectService != null) {
            aspectService.open(QuerySectionComponent.this.getTCComponent(), searchData);
          }
        }
        catch (Exception e)
        {
          Logger.getLogger(QuerySectionComponent.class).error(e.getLocalizedMessage(), e);
        }
      }
    });
  }

  @Override
  public ISectionComponent cloneSectionComponent(ITaskPaneSection section)
  {
    // The clone gets the same array references, not copies, so later changes to an array's
    // contents show up in both entries.
    QuerySectionComponent clone = new QuerySectionComponent();
    clone.setQueryName(getQueryName());
    clone.setAttrNames(getAttrNames());
    clone.setAttrValues(getAttrValues());
    clone.setSearchComp(getSearchComp());
    clone.setMultiLevelSearch(this.m_multiLevelSearch);
    clone.setInternalAttrValues(getInternalAttrValues());
    cloneSectionComponent(section, clone);
    return clone;
  }

  public void handleEvent(Event event)
  {
    String topic = event.getTopic();
    // An event is rejected unless its topic is a prefix of one of the two subscribed topics.
    if ((!"com/teamcenter/rac/aifrcp/lhn/QueryNamesChange".startsWith(topic)) && (!"com/teamcenter/rac/aifrcp/lhn/QueryValuesChange".startsWith(topic))) {
      throw new IllegalArgumentException("Unexcepted event: " + event);
    }
    InterfaceAIFComponent component = (InterfaceAIFComponent)event.getProperty(InterfaceAIFComponent.class.getName());
    String title = (String)event.getProperty("title");
    try
    {
      // A missing component property causes a NullPointerException here, which the catch below
      // logs.
      String uid = component.getUid();
      if ((getID().equals(uid + this.m_queryName)) && (getTitle().equals(title))) {
        if ("com/teamcenter/rac/aifrcp/lhn/QueryNamesChange".startsWith(topic))
        {
          Object newSet = event.getProperty("newSet");
          if ((newSet instanceof Object[]))
          {
            Object[] namesAndValues = (Object[])newSet;
            // Expects a two-element array of names and values and ignores any other length. An
            // element that is not a String[] fails the cast and is logged below.
            if (namesAndValues.length == 2)
            {
              String[] names = (String[])namesAndValues[0];
              String[] values = (String[])namesAndValues[1];
              setAttrNames(names);
              setAttrValues(values);
            }
          }
        }
        else if ("com/teamcenter/rac/aifrcp/lhn/QueryValuesChange".startsWith(topic))
        {
          Object newSet = event.getProperty("newSet");
          // A values-only update replaces the values and keeps the current attribute names.
          if ((newSet instanceof String[])) {
            setAttrValues((String[])newSet);
          }
        }
      }
    }
    catch (Exception e)
    {
      Logger.getLogger(QuerySectionComponent.class).error("failed to convert uid to component", e);
    }
  }

  @Override
  public boolean equals(Object obj)
  {
    if (!(obj instanceof QuerySectionComponent)) {
      return false;
    }
    if (!super.equals(obj)) {
      return false;
    }
    QuerySectionComponent other = (QuerySectionComponent)obj;
    // Assumes m_queryName is non-null; a null name throws here.
    if (!this.m_queryName.equals(other.m_queryName)) {
      return false;
    }
    if (this.m_searchComp != null)
    {
      if (!this.m_searchComp.equals(other.getSearchComp())) {
        return false;
      }
    }
    else if (other.getSearchComp() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode()
  {
    // A null search component counts as 1. Entries that are equal share a query name and search
    // component, so they always get the same hash.
    return this.m_queryName.hashCode() * (this.m_searchComp != null ? this.m_searchComp.hashCode() : 1);
  }
}

/*
 * Service contract through which callers check whether AW host interop is enabled and ask it to
 * open views, open the search view, or build an inbox-view UIJob.
 */
package com.teamcenter.rac.services;

import java.util.List;
import java.util.Map;

import org.eclipse.ui.progress.UIJob;

public abstract interface IAWHostInteropService
{
  public abstract boolean isEnabled();

  public abstract void openNewAWView(String viewId, List<Object> objects, Map<String, String> parameters);

  public abstract UIJob createOpenAWInboxViewJob(String viewId, Object data);

  public abstract boolean isUseAWInboxEnabled(String viewId);
  
  public void openSearchView(String secondaryId);
}

/*
 * Fills the given map with a property source for each related object that has revise info, by
 * asking the revise service for that info and adapting it to IPropertySource. Objects without
 * revise info get no entry, and any entries for them already in the map are left as they are.
 */
package com.teamcenter.rac.ui.commands.revise;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.commands.genericrevise.IReviseService;
import com.teamcenter.rac.commands.genericsaveasrevise.IPropertySourcePopulator;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;

import java.util.List;
import java.util.Map;

import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Will assign property sources for 
 * the relavant related objects by adapting their revise info
 * 
 *
 */
public class RevisePropertySourcePopulator implements IPropertySourcePopulator
{

  /**
   * Provide property sources for all the related objects
   */
  @Override
  public void populatePropertySource(Map<AIFComponentContext, IPropertySource> propertySourceMap,
          List<AIFComponentContext> relevantRelatedObjects)
  {
    Activator activatorInstance = Activator.getDefault();
    IReviseService reviseService = null;
    // The service is looked up once per call and used for every entry, while the revise info is
    // fetched twice per entry: once to test it and once to adapt it.
    reviseService = OSGIUtil.getService(activatorInstance, IReviseService.class); 

    for (AIFComponentContext entry : relevantRelatedObjects)
    {
      if(reviseService.getReviseInfoForRelatedObject(entry)!=null){
      propertySourceMap.put(entry,
              AdapterUtil.getAdapter(reviseService.getReviseInfoForRelatedObject(entry), IPropertySource.class));
      }
    }
  }
}

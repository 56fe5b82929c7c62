package com.teamcenter.rac.ui.commands.saveas;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.commands.genericsaveas.ISaveAsService;
import com.teamcenter.rac.commands.genericsaveasrevise.IPropertySourcePopulator;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;

import java.util.List;
import java.util.Map;

import org.eclipse.ui.views.properties.IPropertySource;

/**
 * This class populates property source for SaveAs objects
 */
public class SaveAsPropertySourcePopulator implements IPropertySourcePopulator {

	/**
	 * @param map of aif component context and property source
	 * @param components aif component context list for related objects
	 */
	@Override
	public void populatePropertySource(Map<AIFComponentContext, IPropertySource> map, List<AIFComponentContext> components) {
		// Looks the service up once per call and uses it for every context in the list.
		ISaveAsService saService = OSGIUtil.getService(Activator.getDefault(), ISaveAsService.class);
		for(AIFComponentContext context : components) {
			// Only contexts with non-null save info get an entry, so the map may hold fewer
			// entries than the list.
			if(saService.getSaveInfoForRelatedObject(context)!=null)
				map.put(context, AdapterUtil.getAdapter(saService.getSaveInfoForRelatedObject(context), IPropertySource.class));	
		}
	}

}

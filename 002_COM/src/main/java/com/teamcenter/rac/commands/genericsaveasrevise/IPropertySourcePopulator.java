package com.teamcenter.rac.commands.genericsaveasrevise;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;

import java.util.List;
import java.util.Map;

import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Fills the property sources of the objects that a save-as or revise page edits.
 */
public interface IPropertySourcePopulator
{
    /**
     * Puts a property source for each of the components into the map.
     */
    public void populatePropertySource(Map<AIFComponentContext, IPropertySource> propertySourceMap,
            List<AIFComponentContext> components);
}

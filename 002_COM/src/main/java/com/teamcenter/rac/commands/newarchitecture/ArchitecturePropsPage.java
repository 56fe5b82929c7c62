/*
 * Limits the automatic create page for architecture types by removing a fixed set of architecture
 * properties from the descriptors it lays out. After layout, the page hides itself when no
 * property fields remain.
 */
package com.teamcenter.rac.commands.newarchitecture;

import com.teamcenter.rac.common.create.AutomaticCreatePage;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.kernel.BOCreatePropertyDescriptor;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

/**
 * Create page for Architecture types; overrides the filtering of properties
 * to exclude some architecture properties from the automatic create page
 * 
 */

public class ArchitecturePropsPage extends AutomaticCreatePage {
	/**
	 * Filled lazily on first use and shared by all instances.
	 */
	private static List propsToExclude = null;

	public ArchitecturePropsPage(IBOCreateDefinition definition,
			Container container,
			List<BOCreatePropertyDescriptor> createDescriptors) {
		super(definition, container, createDescriptors);
	}

	@Override
	protected List<BOCreatePropertyDescriptor> filterCreatePropertyDescriptors(
			List<BOCreatePropertyDescriptor> createDescsToFilter) {
		// A null or empty input is returned as it is; otherwise a new list keeps, in order, only
		// descriptors whose property name is not excluded.
		List<BOCreatePropertyDescriptor> filteredDescs = createDescsToFilter;

		if (createDescsToFilter != null && !createDescsToFilter.isEmpty()) {
			filteredDescs = new ArrayList<BOCreatePropertyDescriptor>(0);
			for (BOCreatePropertyDescriptor boCreatePropertyDescriptor : createDescsToFilter) {
				String name = boCreatePropertyDescriptor.getPropertyDescriptor()
						.getName();
				if (!excludeProperty(name)) {
					filteredDescs.add(boCreatePropertyDescriptor);
				}
			}
		}

		return filteredDescs;
	}

	/*
	 * 在面板上面有 属性字段 则设为可见，否则，不可见
	 */
	@Override
	protected void postLayoutPanel() {
		List theFields = getPropertyFields();
		setVisible(theFields != null && !theFields.isEmpty());
	}

	private boolean excludeProperty(String property) {
		// A null or empty property name counts as excluded, so its descriptor is dropped.
		boolean exclude = true;

		if (property != null && property.length() > 0) {
			if (propsToExclude == null) {
				initializePropertiesToExclude();
			}

			exclude = propsToExclude.contains(property);
		}

		return exclude;
	}

	private void initializePropertiesToExclude() {
		// Guarded so the fixed list is built once; exact name matches against it are removed.
		if (propsToExclude == null) {
			propsToExclude = new ArrayList(0);
			propsToExclude.add("generic_component_id");
			propsToExclude.add("has_shared_nves");
			propsToExclude.add("has_consistent_nves");
			propsToExclude.add("is_partial_breakdown");
			propsToExclude.add("has_hierarchical_variabilty");
			propsToExclude.add("has_basedon_preexist_elemnt");
			propsToExclude.add("instantiating_arch");
			propsToExclude.add("is_generic");
		}
	}
}

/*
 * Property tester that adapts the receiver to IExpandable and answers one of four named properties
 * by asking the matching query. A missing adapter or an unknown property name yields false. args
 * and expectedValue are ignored.
 */
package com.teamcenter.rac.multistructures.expand;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.runtime.Platform;

public class ExpandableTester extends PropertyTester {

	public ExpandableTester() {
	}

	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		boolean canDoExpand = false;

		IExpandable expandable = Platform.getAdapterManager().getAdapter(receiver, IExpandable.class);
		if (expandable != null) {
			if ("isExpandable".equals(property)) //$NON-NLS-1$
			{
				if (expandable.isExpandable()) {
					canDoExpand = true;
				}
			} else if ("isExpandBelowable".equals(property)) //$NON-NLS-1$
			{
				if (expandable.isExpandBelowable()) {
					canDoExpand = true;
				}
			} else if ("isExpandToLevelable".equals(property)) //$NON-NLS-1$
			{
				if (expandable.isExpandToLevelable()) {
					canDoExpand = true;
				}
			} else if ("isExpandToTypeable".equals(property)) //$NON-NLS-1$
			{
				if (expandable.isExpandToTypeable()) {
					canDoExpand = true;
				}
			}
		}

		return canDoExpand;
	}
}

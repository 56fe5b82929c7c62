/*
 * Hides tree nodes that an expansion rule would not produce under their parent. An IContentNode is
 * kept only if its TCComponent is, by identity, one of the components the rule returns as children
 * of the parent's TCComponent. Elements of other types and nodes whose parent does not adapt to
 * TCComponent stay visible.
 */
package com.teamcenter.rac.viewer.filter;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.ExpansionRule;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.viewer.provider.node.IContentNode;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class ExpansionRuleFilter extends ViewerFilter {
	private final ExpansionRule m_rule;
	static private final Logger logger = Logger.getLogger(ExpansionRuleFilter.class);

	public ExpansionRuleFilter(ExpansionRule rule) {
		if (rule == null) {
			throw new IllegalArgumentException("Expansion rule is null!");
		}
		m_rule = rule;
	}

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if (element instanceof IContentNode) {
			IContentNode content = (IContentNode) element;
			TCComponent parent = content.getParent().getAdapter(TCComponent.class);
			if (parent != null) {
				TCComponent node = content.getAdapter(TCComponent.class);
				try {
					for (AIFComponentContext context : m_rule.getChildren(parent)) {
						if (context.getComponent() == node) {
							return true;
						}
					}
				} catch (TCException e) {
					logger.error(e.getClass().getName(),e);
					// A TCException from the rule is logged and the node stays visible.
					return true;
				}
				return false;
			}

		}

		return true;
	}

}

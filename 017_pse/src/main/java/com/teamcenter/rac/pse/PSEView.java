/*
 * Hosts the structure application as an Eclipse workbench view and connects it to callers at the
 * workbench level. When its controls are created, it registers a BOM line property policy and
 * starts listening to page part events, passing its own activation and deactivation on to the
 * application panel's viewer; dispose undoes both. Most queries reach the current BOM panel
 * through the plugin's UI service and act only when that service is a PSEApplicationService. For
 * variant expression editing, it reports condition edit mode, the selected BOM line nodes as
 * containers, the line properties needed, and the configuration perspective of the root's
 * configured item.
 */
package com.teamcenter.rac.pse;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.kernel.AbstractRACPlugin;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.services.IPropertyPolicyService;
import com.teamcenter.rac.kernel.variants.ExpressionEditModeEnum;
import com.teamcenter.rac.kernel.variants.IEditVariantExpression;
import com.teamcenter.rac.kernel.variants.IVariantExpressionContainer;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.plugin.Activator;
import com.teamcenter.rac.pse.services.PSEApplicationService;
import com.teamcenter.rac.services.IAspectUIService;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.viewer.IPartActivationListener;
import com.teamcenter.rac.views.AbstractRACView;

import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;

public class PSEView extends AbstractRACView implements IPartListener2, IEditVariantExpression {
	/**
	 * Fully qualified class name, so the value is com.teamcenter.rac.pse.PSEView.
	 */
	public final static String ID = PSEView.class.getName();
	/**
	 * Set by createPartControl and released and cleared by dispose.
	 */
	private IPropertyPolicyService.IPropertyPolicyRegistration m_propertyPolicyRegistration;

	public void createPartControl(Composite composite) {
		super.createPartControl(composite);
		// The current registration is passed back in and replaced by the returned one, keyed on
		// the named preference.
		m_propertyPolicyRegistration = TCComponentBOMLine.setupPropertyPolicy(m_propertyPolicyRegistration,
				"PortalPSEColumnsShownPref");
		// Registering on the page delivers events for every part, so the activation handlers below
		// compare the part against this view.
		getViewSite().getPage().addPartListener(this);
	}

	public void dispose() {
		// The null check lets dispose run when createPartControl never did, and clearing the field
		// stops a second release.
		if (m_propertyPolicyRegistration != null) {
			m_propertyPolicyRegistration.dispose();
			m_propertyPolicyRegistration = null;
		}
		getViewSite().getPage().removePartListener(this);
		super.dispose();
	}

	protected String getPluginName() {
		return this.getPlugin().getBundle().getSymbolicName();
	}

	protected AbstractRACPlugin getPlugin() {
		return Activator.getDefault();
	}

	/**
	 * Clears the service's application panel unless there is no panel, or it is a
	 * PSEApplicationPanel whose isThisUsedByPD is true, in which case it is kept. A non-null
	 * service must be an AbstractAIFUIApplication, or the cast throws ClassCastException.
	 */
	protected void resetApplicationPanel(IAspectUIService service) {
		if (service == null || ((AbstractAIFUIApplication) service).getApplicationPanel() == null) {
			return;
		} else if (((AbstractAIFUIApplication) service).getApplicationPanel() instanceof PSEApplicationPanel
				&& ((PSEApplicationPanel) ((AbstractAIFUIApplication) service).getApplicationPanel())
						.isThisUsedByPD()) {
			return;
		} else {
			((AbstractAIFUIApplication) service).setApplicationPanel(null);
			return;
		}
	}

	@Override
	public Object getAdapter(Class adapterClass) {
		IAspectUIService uiService = getPlugin().getUIService();

		// isAssignableFrom also matches supertypes, so a request for Object.class returns the
		// current BOM window here.
		if (adapterClass.isAssignableFrom(TCComponentBOMWindow.class) && uiService instanceof PSEApplicationService) {
			return ((PSEApplicationService) uiService).getApplicationPanel().getCurrentBOMPanel().getBOMWindow();
		} else if (adapterClass.isAssignableFrom(TCComponentBOMWindow[].class) && uiService instanceof PSEApplicationService) {
			// The array form wraps the current panel's single window in a one-element array.
			TCComponentBOMWindow[] windows = { ((PSEApplicationService) uiService).getApplicationPanel().getCurrentBOMPanel().getBOMWindow() };
			return windows;
		}

		// Reached for any other adapter type, or when the UI service is not a
		// PSEApplicationService.
		return super.getAdapter(adapterClass);
	}

	public PSEApplicationService getService() {
		// The cast throws ClassCastException if the plugin's UI service is of another type.
		return (PSEApplicationService) getPlugin().getUIService();
	}

	public TCComponentBOMLine[] getAllLoadedBOMLines() {
		IAspectUIService uiService = getPlugin().getUIService();

		// Gives one line per BOMLineNode in getAllNodes order, or null when the service is not a
		// PSEApplicationService.
		if (uiService instanceof PSEApplicationService) {
			TreeTableNode[] allNodes = ((PSEApplicationService) uiService).getApplicationPanel().getCurrentBOMPanel().getTreeTable()
					.getAllNodes(BOMLineNode.class);
			TCComponentBOMLine[] lines = new TCComponentBOMLine[allNodes.length];
			int i = 0;
			TreeTableNode[] nodes = allNodes;
			int length = allNodes.length;

			// i and k advance together, so every array slot is filled; three nodes fill lines[0]
			// to lines[2].
			for (int k = 0; k < length; ++k) {
				TreeTableNode node = nodes[k];
				lines[i++] = ((BOMLineNode) node).getBOMLine();
			}

			return lines;
		} else {
			return null;
		}
	}


	/**
	 * Passes both flags through unchanged to the current tree table.
	 */
	public void showNodesForLines(TCComponentBOMLine[] lines, List<TCComponent> components, boolean firstFlag, boolean secondFlag) {
		((PSEApplicationService) getPlugin().getUIService()).getApplicationPanel().getCurrentBOMPanel().getTreeTable().showNodesForLines(lines,
				components, firstFlag, secondFlag);
	}

	@Override
	public void partActivated(IWorkbenchPartReference reference) {
		// getPart(false) does not restore the part, so an unrestored part yields null and fails
		// the identity check.
		IWorkbenchPart wbPart = reference.getPart(false);
		if (wbPart == this) {
			IAspectUIService uiService = getPlugin().getUIService();
			if (uiService instanceof PSEApplicationService) {
				PSEApplicationPanel applicationPanel = ((PSEApplicationService) uiService).getApplicationPanel();
				// Only a viewer that implements IPartActivationListener is notified, and a null
				// panel is skipped.
				if (applicationPanel != null && applicationPanel.getAbstractViewer() instanceof IPartActivationListener) {
					((IPartActivationListener) applicationPanel.getAbstractViewer()).parentActivated();
				}
			}
		}
	}

	/**
	 * This and the other empty callbacks do nothing.
	 */
	@Override
	public void partBroughtToTop(IWorkbenchPartReference partRef) {
	}

	@Override
	public void partClosed(IWorkbenchPartReference partRef) {
	}

	@Override
	public void partDeactivated(IWorkbenchPartReference reference) {
		IWorkbenchPart wbPart = reference.getPart(false);
		if (wbPart == this) {
			IAspectUIService uiService = getPlugin().getUIService();
			if (uiService instanceof PSEApplicationService) {
				PSEApplicationPanel applicationPanel = ((PSEApplicationService) uiService).getApplicationPanel();
				if (applicationPanel != null && applicationPanel.getAbstractViewer() instanceof IPartActivationListener) {
					((IPartActivationListener) applicationPanel.getAbstractViewer()).parentDeactivated();
				}
			}
		}
	}

	@Override
	public void partOpened(IWorkbenchPartReference partRef) {
	}

	@Override
	public void partHidden(IWorkbenchPartReference partRef) {
	}

	@Override
	public void partVisible(IWorkbenchPartReference partRef) {
	}

	@Override
	public void partInputChanged(IWorkbenchPartReference partRef) {
	}

	@Override
	public ExpressionEditModeEnum getEditMode() {
		// Always reports condition editing.
		return ExpressionEditModeEnum.EditCondition;
	}

	@Override
	public List<IVariantExpressionContainer> getLoadedExpressionContainers() {
		final IAspectUIService uiService = getPlugin().getUIService();
		if (uiService instanceof PSEApplicationService) {
			PSEApplicationPanel applicationPanel = ((PSEApplicationService) uiService).getApplicationPanel();
			// The selected BOM line nodes serve as the containers; Arrays.asList returns a
			// fixed-size list backed by that array.
			return Arrays.asList(applicationPanel.getCurrentBOMPanel().getTreeTable().getSelectedBOMLineNodes());
		}
		return null;
	}

	/** The line properties a condition edit reads and validates: the condition and its tag. */
	@Override
	public java.util.Map<String, java.util.Collection<String>> getEditVEPropertyPolicy() {
		java.util.Map<String, java.util.Collection<String>> policy = new java.util.HashMap<String, java.util.Collection<String>>();
		// Keyed by the type name BOMLine, with the two properties listed.
		policy.put("BOMLine", Arrays.asList("bl_variant_condition", "bl_condition_tag"));
		return policy;
	}

	@Override
	public TCComponent getConfigPerspective() {
		// Stays null unless a root node exists, its configured context is an item, and the lookup
		// succeeds.
		TCComponent result = null;
		final IAspectUIService uiService = getPlugin().getUIService();
		if (uiService instanceof PSEApplicationService) {
			PSEApplicationPanel applicationPanel = ((PSEApplicationService) uiService).getApplicationPanel();
			BOMLineNode rootNode = applicationPanel.getCurrentBOMPanel().getTreeTable().getRootBOMLineNode();
			if (rootNode != null) {
				try {
					result = rootNode.getConfiguredContext();

					// Any context that is not a TCComponentItem, including null, yields null.
					if (result != null && result instanceof TCComponentItem) {
						result = ((TCComponentItem) result).getReferenceProperty("cfg0ConfigPerspective");
					} else {
						result = null;
					}
				} catch (TCException e) {
					// Logs the failure with the exception's class name as the message and returns
					// null instead of propagating it.
					Logger.getLogger(getClass()).error(e.getClass().getName(), e);
					result = null;
				}
			}
		}
		return result;
	}

}

/*
 * Shows, inside an Eclipse view, a Swing graph of the objects that use or reference the selected
 * Teamcenter component, together with the header controls and toolbar that steer that search. All
 * option widgets are bound through JFace data binding to one shared ImpactAnalysisUserData model.
 * When a watched option changes, GraphNodeRefresher recomputes which controls are enabled and,
 * unless a preference asks for double-click only, re-runs the search by calling doubleClick on the
 * root node. doubleClick turns the model's current values into a ReferencerSearchRule and hands it
 * to the graph panel. Graph changes are queued to the Swing thread and widget changes to the SWT
 * display thread. The view registers itself as an OSGi service when its content is created and
 * unregisters in dispose.
 */
package com.teamcenter.rac.ui.views;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.common.openbyname.OpenByNameDialog;
import com.teamcenter.rac.common.referencers.IReferencersUIControl;
import com.teamcenter.rac.common.referencers.ReferencerSearchRule;
import com.teamcenter.rac.common.referencers.ReferencerUINode;
import com.teamcenter.rac.common.referencers.ReferencersGraphPanel;
import com.teamcenter.rac.common.referencers.ReferencersPanel;
import com.teamcenter.rac.kernel.AvailableRelationInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.services.InterfacePrintAs;
import com.teamcenter.rac.ui.Messages;
import com.teamcenter.rac.ui.RACUIPlugin;
import com.teamcenter.rac.ui.common.RACUIUtil;
import com.teamcenter.rac.ui.common.actions.ImpactAnalysisFindContribution;
import com.teamcenter.rac.ui.views.impactanalysis.ImpactAnalysisUserData;
import com.teamcenter.rac.ui.views.impactanalysis.ImpactAnalysisUserData.IA_IMPACT_DEPTH_LEVEL;
import com.teamcenter.rac.ui.views.impactanalysis.ImpactAnalysisUserData.IA_IMPACT_TYPE;
import com.teamcenter.rac.ui.views.impactanalysis.ImpactAnalysisUserData.RevisionRuleModel;
import com.teamcenter.rac.util.AbstractUINode;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.controls.SWTComboBox;
import com.teamcenter.rac.util.controls.SWTComboBoxRenderer;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.selection.DefaultLegacySelectionProvider;
import com.teamcenter.rac.util.selection.RecursiveSwingListener;
import com.teamcenter.rac.util.swt.ComboUtil;
import com.teamcenter.rac.vns.model.IContentView;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;

import org.apache.log4j.Logger;
import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.beans.PojoObservables;
import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.IObservableCollection;
import org.eclipse.core.databinding.observable.list.IListChangeListener;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.ListChangeEvent;
import org.eclipse.core.databinding.observable.set.IObservableSet;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ControlContribution;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.Form;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.EventHandler;

/**
 * The view passes itself to the ReferencersGraphPanel constructor and implements
 * IReferencersUIControl, whose click, root, revision-rule and setup callbacks below act on the
 * panel and the model; print comes from InterfacePrintAs.
 */
public class ImpactAnalysisView extends AbstractContentViewPart implements
		IReferencersUIControl, InterfacePrintAs, IContentView {

	private IAction m_TreeLayoutAction;
	private IAction m_ReverseHorizontalLayoutAction;
	private IAction m_VerticalLayoutAction;
	private IAction m_ReportAction;
	private IAction m_OpenByNameAction;
	private ReferencersGraphPanel m_GraphPanel;
	private Composite m_BottomComposite;
	/**
	 * Single state object behind every header control, toolbar combo and search rule in this
	 * class. BeansObservables looks up its properties by the string names used below, so each of
	 * those strings must match a getter and setter pair on ImpactAnalysisUserData.
	 */
	private ImpactAnalysisUserData m_Model = new ImpactAnalysisUserData();
	/**
	 * Logical preference read in GraphNodeRefresher; when it is true, option changes update
	 * enablement but do not re-run the search.
	 */
	private static String PREF_DOUBLE_CLICK = "WHERE_USED_START_ONLY_ON_DOUBLE_CLICK";

	/**
	 * Shared by the usage-title binding made in createContent and the impact-type combo binding
	 * made in IC_ImpactTypeContribution.
	 */
	private DataBindingContext m_GraphPanelBindingContext;
	/**
	 * Observes the model's impactTypeSelected property; created in the constructor and replaced
	 * with a fresh observable when the toolbar impact-type combo is built.
	 */
	private IObservableValue m_ImpactTypeSelectedObservable = null;
	private Label autoSelectNodeValue = null;
	private Button m_configuredParent = null;
	/**
	 * Seeded from the IsWhereUsedConfiguredModeEnabled preference when the header is built, then
	 * overwritten from the checkbox by GraphNodeRefresher; doubleClick reads it to pick the
	 * configured search rule.
	 */
	public boolean m_whereConfiguredParentValue;
	private static String PREF_WHERE_USED_CONFIGURED = "IsWhereUsedConfiguredModeEnabled";
	/**
	 * Recomputed by doubleClick before each where-used search and passed into the configured
	 * search rule.
	 */
	public boolean m_enableSlectedNodeValidationValue;
	private static String PREF_DEFAULT_REVISION_RULE = "TC_config_rule_name";
	private Composite configuredControls;
	/**
	 * Listens on the graph panel for auto configured node updates; created once and reused.
	 */
	private ImpactAnalysisView.AutoUpdateNodeListner autoUpdateNodeListner = null;
	private Composite autoSelectedConfiguredControls;
	private Button m_autoSelectedChildNode;
	private Link configuredParentAndChildLink = null;
	/**
	 * RowData objects whose exclude flags the show/hide link flips, so that the vertical RowLayout
	 * drops the hidden composites instead of leaving empty space.
	 */
	private RowData configuredControlsRowData = null;
	private RowData autoSelectedRowData = null;
	/**
	 * Kept so that dispose can unregister the service registered by registerUIControlService.
	 */
	private ServiceRegistration m_UIControlRegistration = null;

	/**
	 * Seeds the model with the session, where-used impact type and depth one before any widget
	 * exists, so the first bindings read these defaults.
	 */
	public ImpactAnalysisView() {
		setShowHeader(true);
		setMultiSelectionSupported(false);
		setUISupportsAssociate(true);
		setUISupportsSetScope(true);
		setUISupportsViewLocking(true);
		setProcessNullSelectionsEnabled(true);
		setUseInitialInputJobEnabled(false);
		m_Model.setSession(getTCSession());
		m_Model.setImpactTypeSelected(IA_IMPACT_TYPE.IMPACT_TYPE_WHERE_USED);
		m_Model.setDepthSelected(IA_IMPACT_DEPTH_LEVEL.IMPACT_DEPTH_ONE);
		m_GraphPanelBindingContext = new DataBindingContext();
		m_ImpactTypeSelectedObservable = BeansObservables.observeValue(m_Model,
				"impactTypeSelected");
	}

	/**
	 * This is a callback that will allow us to create the viewer and initialize
	 * it.
	 */
	@Override
	protected void createContent(Composite parent) {
		// Zero margins let the embedded graph fill the whole content area.
		GridLayout layout = new GridLayout(1, true);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		parent.setLayout(layout);
		// SWT.EMBEDDED is what lets SWTUIUtilities.embed place the Swing graph panel inside this
		// composite.
		m_BottomComposite = new Composite(parent, SWT.EMBEDDED);
		m_BottomComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true));
		GridLayout gllayout1 = new GridLayout(1, true);
		gllayout1.marginHeight = 0;
		gllayout1.marginWidth = 0;
		m_BottomComposite.setLayout(gllayout1);
		// Creates the actions that fillLocalPullDown and fillLocalToolBar add; they must exist
		// before those methods run.
		makeActions();
		final DefaultLegacySelectionProvider provider = new DefaultLegacySelectionProvider(
				this);
		// The graph panel is built on the Swing side and then embedded on the SWT thread.
		// m_GraphPanel stays null until this runnable runs, which is why other methods check it
		// for null first.
		Utilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				m_GraphPanel = new ReferencersGraphPanel(ImpactAnalysisView.this);
				m_GraphPanel.setUsageTitle(IA_IMPACT_TYPE.IMPACT_TYPE_WHERE_USED
						.toString());
				SWTUIUtilities.asyncExec(new Runnable() {
					@Override
					public void run() {
						SWTUIUtilities.embed(m_BottomComposite, m_GraphPanel,
								false);
						if (m_GraphPanelBindingContext != null
								&& m_ImpactTypeSelectedObservable != null) {
							// One-way binding: a change to the model's impactTypeSelected is
							// pushed into the panel's usageTitle, while POLICY_NEVER keeps title
							// changes from flowing back into the model.
							m_GraphPanelBindingContext
									.bindValue(
											m_ImpactTypeSelectedObservable,
											PojoObservables
													.observeValue(
															m_GraphPanel,
															"usageTitle"),
											new UpdateValueStrategy(
													UpdateValueStrategy.POLICY_UPDATE),
											new UpdateValueStrategy(
													UpdateValueStrategy.POLICY_NEVER));
						}
					}
				});
				// The listener forwards AUTO_CONFIGURED_NODE_UPDATE events from the panel to
				// updateAutoSelectedNode.
				if (autoUpdateNodeListner == null) {
					autoUpdateNodeListner = new AutoUpdateNodeListner();
				}
				m_GraphPanel.addPropertyChangeListener(autoUpdateNodeListner);
				// Connects the panel's Swing components to the selection provider that is set on
				// the site below.
				@SuppressWarnings("unused")
				RecursiveSwingListener rcKeyAndMouseListener = new RecursiveSwingListener(
						m_GraphPanel, provider, getClass().getName());
			}
		});
		// Makes the legacy provider the site's selection provider, so other workbench parts see
		// this view's selection.
		getSite().setSelectionProvider(provider);
		// Registers the view as an IReferencersUIControl service keyed by perspective and view id.
		registerUIControlService();
	}

	/**
	 * Creates the header with the where used and where referenced controls.
	 */
	@Override
	protected Control createHeadControl(Composite headComposite) {
		// override the default header
		return loadHeader(headComposite, 3);
	}

	@Override
	public void setupWhereReferencedUser() {
		// Switching to user where-referenced mode also clears the panel's display property; every
		// setup method changes the model, which in turn updates the usage title through the
		// binding.
		m_Model.setImpactTypeSelected(IA_IMPACT_TYPE.IMPACT_TYPE_WHERE_REFERENCED);
		m_GraphPanel.setDisplayProperty(null);
	}

	@Override
	public void setupWhereUsed() {
		m_Model.setImpactTypeSelected(IA_IMPACT_TYPE.IMPACT_TYPE_WHERE_USED);
	}

	@Override
	public void setupWhereReferencedPOM() {
		m_Model.setImpactTypeSelected(IA_IMPACT_TYPE.IMPACT_TYPE_WHERE_REFERENCED_POM);
	}

	@Override
	public void singleClick(ReferencerUINode nodeRUI) {
	}

	@Override
	public void setRootUI(TCComponent newRootCom) {
		// Makes sure the graph's current root node is selected, leaving it alone if it already is.
		ReferencerUINode root = m_GraphPanel.getRootNode();
		if (root != null && !root.isSelected()) {
			m_GraphPanel.setNodeSelected(root, true);
		}
	}

	@Override
	public void setCurrentRevisionRule(TCComponent ruleCom, short type) {
		// Wraps the rule component and its type flag; the revision-rule combo shows this selection
		// through its binding, and GraphNodeRefresher reacts to the change.
		m_Model.setWhereUsedRevisionRuleSelected(new RevisionRuleModel(
				ruleCom, type));
	}

	/**
	 * A double click on an expanded node collapses it; on any other node it builds a search rule
	 * from the model and expands it through the panel. GraphNodeRefresher reuses this method to
	 * re-run searches.
	 */
	@Override
	public void doubleClick(ReferencerUINode nodeRUI) {
		int type = m_Model.getImpactTypeSelected().toInt();
		// The configured-by-parent checkbox is disabled for any double click and enabled again
		// only when the root itself is collapsed.
		m_Model.setWhereUsedConfiguredCheckboxEnablement(false);
		// isParent marks a node that has already been expanded, so a second double click collapses
		// it.
		if (nodeRUI.isParent()) {
			m_GraphPanel.collapseNode(nodeRUI);
			if (m_GraphPanel.getRootNode() == nodeRUI) {
				m_Model.setWhereUsedConfiguredCheckboxEnablement(true);
			}
		} else {

			ReferencerSearchRule searchRule = null;
			int depth = m_Model.getDepthSelected().toInt();
			// Searching all levels first asks for confirmation; a reply of 1 abandons the
			// expansion without changing the graph.
			if (depth == ReferencersPanel.ALL_LEVELS) {
				int reply = ConfirmationDialog
						.post(Utilities.getCurrentFrame(),
								Messages.getString("allLevelWarn.TITLE"),
								Messages.getString("allLevelWarn.MESSAGE"),
								"ReferencersAllLevelWarning");
				if (reply == 1) {
					return;
				}
			}
			// 3 is the where used impact type
			if (type == 3) {
				// Selected-node validation is off once the root has been expanded; on a fresh root
				// it follows the auto-selected-node checkbox.
				if (m_GraphPanel.getRootNode().isParent()) {
					m_enableSlectedNodeValidationValue = false;
				} else {
					m_enableSlectedNodeValidationValue = m_Model
							.getWhereUsedAutoSelectedNode();
				}

				RevisionRuleModel rRuleModel = m_Model
						.getWhereUsedRevisionRuleSelected();
				boolean filterByType = m_Model.getWhereUsedFilterByType();
				boolean filterIncludeSubType = m_Model
						.getWhereUsedFilterIncludeSubType();
				// Passes one less than the chosen level's toInt value; for example, a level whose
				// toInt is 2 becomes 1 in the rule.
				int filterLevels = m_Model.getWhereUsedFilterLevelSelected()
						.toInt()
						- 1;
				// Without a selected type the rule gets an empty target type string.
				String targetType = "";
				if (m_Model.getWhereUsedTypeSelected() != null) {
					targetType = m_Model.getWhereUsedTypeSelected()
							.getTypeName();
				}

				// Configured-by-parent mode needs a revision rule with a component behind it.
				if (m_whereConfiguredParentValue) {
					boolean proceed = true;
					// A rule model without a component needs confirmation. Any reply but 2 cancels
					// the search; a reply of 2 swaps in the rule named by the TC_config_rule_name
					// preference.
					if (rRuleModel.getComponent() == null) {
						int reply = ConfirmationDialog
								.post(Utilities.getCurrentFrame(),
										Messages.getString("problem.TITLE"),
										Messages.getString("allRevisionRuleNotSupported.MESSAGE"),
										"AllRevisionRuleWarning");
						if (reply != 2) {
							proceed = false;
						} else {
							TCPreferenceService prefService = OSGIUtil
									.getService(Activator.getDefault(),
											TCPreferenceService.class);
							RevisionRuleModel[] revisionRules = m_Model.getWhereUsedRevisionRules();
							String temp = prefService.getStringValue(PREF_DEFAULT_REVISION_RULE);
							RevisionRuleModel defaultRule = null;
							// Matches each rule's component toString against the preference value
							// and takes the first match, also selecting it in the model. With no
							// match, rRuleModel keeps its null component.
							for (RevisionRuleModel model : revisionRules) {
								if (model.getComponent() != null) {
									if (model.getComponent().toString().equals(temp)) {
										defaultRule = model;
										m_Model.setWhereUsedRevisionRuleSelected(defaultRule);
										rRuleModel = model;
										break;
									}
								}
							}
						}
					}
					// The ten-argument rule carries the configured flag and the validation flag on
					// top of the plain where-used options.
					if (proceed) {
						searchRule = new ReferencerSearchRule(type,
								depth,
								filterByType,
								filterIncludeSubType,
								filterLevels,
								targetType, rRuleModel.getRuleFlag(),
								rRuleModel.getComponent(),
								m_whereConfiguredParentValue,
								m_enableSlectedNodeValidationValue);
					}
				} else {
					// Plain where-used rule: type, depth, type filter, subtype flag, filter level,
					// target type and revision rule.
					searchRule = new ReferencerSearchRule(type, depth,
							filterByType, filterIncludeSubType, filterLevels,
							targetType, rRuleModel.getRuleFlag(),
							rRuleModel.getComponent());
				}

			} else {
				// Where-referenced modes pass the selected item type names and original relation
				// names; either array stays null when the model has no selection for it.
				String[] preferredItemTypes = null;
				String[] prefferedRelationTypes = null;
				DisplayTypeInfo[] tmpTypeInfo = m_Model
						.getWhereReferencedTypesSelected();
				if (tmpTypeInfo != null) {
					preferredItemTypes = new String[tmpTypeInfo.length];
					for (int i = 0; i < tmpTypeInfo.length; i++) {
						preferredItemTypes[i] = tmpTypeInfo[i].getTypeName();
					}
				}
				AvailableRelationInfo[] relationInfo = m_Model
						.getWhereReferencedRelationsSelected();
				if (relationInfo != null) {
					prefferedRelationTypes = new String[relationInfo.length];
					for (int i = 0; i < relationInfo.length; i++) {
						prefferedRelationTypes[i] = relationInfo[i]
								.getOrigRelNames();
					}
				}
				searchRule = new ReferencerSearchRule(type, depth,
						prefferedRelationTypes, preferredItemTypes);
			}
			// The panel runs the search from the double-clicked node, using the rule built above.
			m_GraphPanel.startReferencersSourceOperation(nodeRUI, searchRule);
		}
	}

	@Override
	protected  void makeViewBlank(IWorkbenchPart part,
			List<Object> selectionArray, boolean deregisterLocks) {
		// After the base class blanks the view, the graph is cleared too, unless the panel has not
		// been created yet.
		super.makeViewBlank(part, selectionArray, deregisterLocks);
		if (m_GraphPanel != null) {
			m_GraphPanel.setComponent(null);
		}
	}
	
	@Override
	protected void processSetInput(IWorkbenchPart part, List<Object> selectionArray) {

		// Only the first selected object is used, matching the single-selection setting made in
		// the constructor.
		Object tmpSelectObj = selectionArray.isEmpty() ? null : selectionArray
				.get(0);
		// The identity check skips all work when the same object is selected again.
		if (getInputObject() == tmpSelectObj) {
			return;
		}
		setInputObject(part, tmpSelectObj);
		// The selected object is resolved to a TCComponent; a null result takes the reset branch
		// at the end.
		final TCComponent component = RACUIUtil.getComponent(tmpSelectObj);
		if (component != null) {
			if (m_GraphPanel != null) {

				final ReferencerUINode root = m_GraphPanel.getRootNode();
				if (root != null) {
					AbstractUINode tmpNode = root;
					AbstractUINode newSelectedNode = null;
					// Walks the whole displayed tree with traverse INWARD from the root until it
					// returns null, comparing components by identity.
					while (tmpNode != null) {
						if (((ReferencerUINode) tmpNode).getTCComponent() == component) {
							newSelectedNode = tmpNode;
							break;
						}
						tmpNode = root.traverse(tmpNode,
								AbstractUINode.INWARD);
					}
					if (newSelectedNode != null) {
						// A component already in the graph is scrolled to and then selected on the
						// Swing thread, without rebuilding the graph.
						m_GraphPanel.scrollToNode(newSelectedNode);
						if (!newSelectedNode.isSelected()) {
							final AbstractUINode newSelectedNode1 = newSelectedNode;
							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run() {
									m_GraphPanel.setNodeSelected(
											newSelectedNode1, true);
								}
							});

						}
					} else {
						// A component not yet in the graph becomes the new root; in
						// configured-by-parent mode the auto-selected label shows it first.
						if (m_Model.getWhereUsedConfiguredByParent()) {
							updateAutoSelectedNode(component);
						}
						m_GraphPanel.setComponent(component);
						setInputObject(part, component);
					}
				} else {
					// Without a root the graph is simply given the component.
					m_GraphPanel.setComponent(component);
				}
			}
		} else {
			// need to reset the header when we set input to null
			Form form = this.getScrolledForm().getForm();
			loadHeader(form.getHead(), 3);
			makeViewBlank(part, selectionArray, false);
		}
	}

	public void valueChanged(ListSelectionEvent arg0) {

		if (arg0.getValueIsAdjusting()) {
			return;
		}
	}

	/**
	 * Relies on m_GraphPanel having been created by createContent's Swing runnable.
	 */
	public AIFComponentContext[] getAllContexts() {

		return m_GraphPanel.getAllContexts();
	}

	/**
	 * Builds both option groups in a zero-margin column; each group's visibility then follows its
	 * own model property.
	 */
	protected Composite loadHeader(Composite parent, int numCols) {
		GridLayout layout = new GridLayout(1, true);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		parent.setLayout(layout);
		Composite content = new Composite(parent, SWT.NONE);
		content.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout gridLayout = new GridLayout(1, true);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		content.setLayout(gridLayout);
		// create the where used controls and add it to the contributed header
		createWhereUsedControls(content);
		// create the where referenced controls and add it to the contributed
		// header
		createWhereReferencedControls(content);
		return content;
	}

	protected void makeActions() {

		// Each layout action passes the same number to setLayoutManager and setLayoutInCookie, so
		// getLayoutFromCookie can restore it next time: tree uses 2, vertical 1 and reverse
		// horizontal 0.
		m_TreeLayoutAction = new Action(
				Messages.getString("TREELAYOUT_ACTION"), IAction.AS_RADIO_BUTTON) {
			@Override
			public void run() {
				m_GraphPanel
						.setLayoutManager(2);
				m_GraphPanel
						.setLayoutInCookie(2);
			}
		};

		m_TreeLayoutAction.setImageDescriptor(RACUIPlugin.getDefault()
				.getImageDescriptor("icons_16/treelook_16.png")); //$NON-NLS-1$
		m_TreeLayoutAction.setToolTipText(Messages.getString("TREELAYOUT_TOOLTIP"));

		m_ReverseHorizontalLayoutAction = new Action(
				Messages.getString("REVERSEHORIZONTALLAYOUT_ACTION"),
				IAction.AS_RADIO_BUTTON) {
			@Override
			public void run() {
				m_GraphPanel.setLayoutManager(0);
				m_GraphPanel.setLayoutInCookie(0);
			}
		};

		m_ReverseHorizontalLayoutAction.setImageDescriptor(RACUIPlugin
				.getDefault().getImageDescriptor(
						"icons_16/reversehorizontal_16.png")); //$NON-NLS-1$
		m_ReverseHorizontalLayoutAction
				.setToolTipText(Messages.getString("REVERSEHORIZONTALLAYOUT_TOOLTIP"));

		m_VerticalLayoutAction = new Action(
				Messages.getString("VERTICALLAYOUT_ACTION"),
				IAction.AS_RADIO_BUTTON) {
			@Override
			public void run() {
				m_GraphPanel.setLayoutManager(1);
				m_GraphPanel.setLayoutInCookie(1);
			}
		};
		m_VerticalLayoutAction.setImageDescriptor(RACUIPlugin.getDefault()
				.getImageDescriptor("icons_16/vertical_16.png")); //$NON-NLS-1$
		m_VerticalLayoutAction.setToolTipText(Messages.getString("VERTICALLAYOUT_TOOLTIP"));

		// Restores the radio state from the last used layout; a missing cookie value gives 0, and
		// a value outside 0 to 2 leaves no layout checked.
		switch (getLayoutFromCookie()) {
		case 2:
			m_TreeLayoutAction.setChecked(true);
			break;
		case 1:
			m_VerticalLayoutAction.setChecked(true);
			break;
		case 0:
			m_ReverseHorizontalLayoutAction.setChecked(true);
			break;

		}

		// Check-box action: checking opens the open-by-name dialog, unchecking closes it.
		m_OpenByNameAction = new Action(
				Messages.getString("OPENBYNAME_ACTION"), IAction.AS_CHECK_BOX) {
			// Kept in the action so the unchecked branch can reach the open dialog.
			OpenByNameDialog m_Dialog;

			@Override
			public void run() {

				if (m_OpenByNameAction.isChecked()) {
					m_Dialog = new OpenByNameDialog(getViewSite().getShell(),
							getTCSession());
					// The result is used only when open returns 0 and the action is still checked.
					if ((m_Dialog.open() == 0)
							&& (m_OpenByNameAction.isChecked())) {
						Object[] tmp = m_Dialog.getResult();
						if (tmp != null && tmp.length > 0) {
							final Object firstObject = tmp[0];

							if (firstObject instanceof TCComponent) {

								// Only a TCComponent result is shown, and the panel change runs on
								// the Swing thread.
								SwingUtilities.invokeLater(new Runnable() {
									@Override
									public void run() {

										m_GraphPanel
												.setComponent((TCComponent) firstObject);
									}
								});
							}
						}
					}
					// Unchecked after the dialog ends so that the next click opens it again.
					m_OpenByNameAction.setChecked(false);
				} else {

					m_Dialog.close();
				}

			}
		};

		m_OpenByNameAction.setImageDescriptor(RACUIPlugin.getDefault()
				.getImageDescriptor("icons_16/openbyname_16.png")); //$NON-NLS-1$
		m_OpenByNameAction.setToolTipText(Messages.getString("OPENBYNAME_TOOLTIP"));

		// Gathers the current options and opens the print wizard dialog for the graph's root
		// component.
		m_ReportAction = new Action(Messages.getString("WUWRREPORT_ACTION")) {

			@Override
			public void run() {
				int depth = m_Model.getDepthSelected().toInt();
				int type = m_Model.getImpactTypeSelected().toInt();
				String pref = m_GraphPanel.getWhereReferencePOMPreference(getTCSession());
				boolean filterByType = m_Model.getWhereUsedFilterByType();
				boolean filterIncludeSubType = m_Model
						.getWhereUsedFilterIncludeSubType();
				IA_IMPACT_DEPTH_LEVEL tmpImpact = m_Model
						.getWhereUsedFilterLevelSelected();
				// Without a selected filter level no report is opened.
				if (tmpImpact == null)
					return;
				int filterLevels = tmpImpact.toInt();
				String targetType = "";
				// The target type is read only when filtering by type; otherwise it stays empty.
				if (filterByType)
					targetType = m_Model.getWhereUsedTypeSelected()
							.getTypeName();
				TCPropertyDescriptor descriptor = m_Model
						.getDisplayPropertySelected();
				// Copied into finals so the Swing runnable sees the values as they were when the
				// action ran.
				final int mode = type;
				final int levels = depth;
				final String prefRule = pref;
				final boolean wuTypeFilterEnabled = filterByType;
				final int wuFilterLevels = filterLevels;
				final boolean wuFilterIncludeSubtypes = filterIncludeSubType;
				final String wuFilterType = targetType;
				final String property = descriptor != null ? descriptor
						.getName() : null;
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {

						ReferencerUINode root = m_GraphPanel.getRootNode();
						if (root != null) {
							// Creates the wizard by class name through Instancer with twelve
							// constructor arguments: the all-levels filter flag is derived by
							// comparing the filter level with WU_FILTER_ALL_LEVELS, and the type
							// filter is empty when filtering is off.
							AbstractAIFDialog dialog = (AbstractAIFDialog) Instancer
									.newInstance("com.teamcenter.rac.common.referencers.printwizard.RefsPrintWizardDialog",
											new Object[] {
											AIFUtility.getActiveDesktop(),
											root.getTCComponent(), mode, levels,
											prefRule, 0, null,
											property,
											wuTypeFilterEnabled ? wuFilterType
													: "",
											wuFilterLevels == ReferencersGraphPanel.WU_FILTER_ALL_LEVELS,
											wuFilterIncludeSubtypes, false });
							dialog.setVisible(true);
						} else {
							// With nothing displayed, a message box is shown instead of the
							// wizard.
							MessageBox.post(
									Messages.getString("NOOBJECTSELECT_MESSAGE"),
									Messages.getString("NOOBJECTSELECT_TITLE"),
									4);
						}
					}
				});
			}
		};
		m_ReportAction.setImageDescriptor(RACUIPlugin.getDefault()
				.getImageDescriptor("icons_16/report_16.png")); //$NON-NLS-1$
		m_ReportAction.setToolTipText(Messages.getString("WUWRREPORT_TOOPTIP"));

	}

	@Override
	protected void fillLocalPullDown(IMenuManager manager) {

		// Pull-down order: open by name, the three layouts, then the report, each group separated,
		// followed by the base class entries.
		manager.add(m_OpenByNameAction);
		manager.add(new Separator());
		manager.add(m_ReverseHorizontalLayoutAction);
		manager.add(m_VerticalLayoutAction);
		manager.add(m_TreeLayoutAction);
		manager.add(new Separator());
		manager.add(m_ReportAction);
		manager.add(new Separator());
		super.fillLocalPullDown(manager);
	}

	@Override
	protected void fillLocalToolBar(IToolBarManager manager) {
		// The toolbar adds the find and open-by-name tools, then the impact type and depth combos,
		// then the layouts; the named group markers give other contributions fixed anchor points.
		manager.add(new ImpactAnalysisFindContribution(getClass().getName(),
				m_GraphPanel));
		manager.add(m_OpenByNameAction);
		manager.add(new GroupMarker("search"));
		manager.add(new Separator());

		manager.add(new IC_ImpactTypeContribution());
		manager.add(new Separator());
		manager.add(new IC_DepthContribution());
		manager.add(new GroupMarker("depth"));
		manager.add(new Separator());

		manager.add(m_ReverseHorizontalLayoutAction);
		manager.add(m_VerticalLayoutAction);
		manager.add(m_TreeLayoutAction);
		manager.add(new GroupMarker("layout"));

		// A depth change re-runs the search through GraphNodeRefresher.
		IObservableValue depthSelectedValue = BeansObservables.observeValue(
				m_Model, "depthSelected");
		depthSelectedValue.addValueChangeListener(new GraphNodeRefresher());
		super.fillLocalToolBar(manager);
	}

	/**
	 * Passing the focus request to the viewer's control.
	 */
	@Override
	public void setFocus() {

		// The Swing panel gets focus on the Swing thread, and only while this part is visible.
		super.setFocus();
		if (m_GraphPanel != null && isPartVisible(this)) {
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {

					m_GraphPanel.requestFocusInWindow();
				}

			});
		}
		if (m_BottomComposite != null) {
			m_BottomComposite.setFocus();
		}
	}

	/**
	 * Creates the controls for where used type of user contributed UI header
	 * action
	 */
	private void createWhereUsedControls(Composite parent) {
		// Builds the where-used group: rule and display row, type-filter row, a show/hide link,
		// then the configured-by-parent and auto-selected rows, which start hidden.
		final Group whereUsedControls = new Group(parent, SWT.SHADOW_ETCHED_OUT);
		// this layout data is bound to the visibility of the group
		final GridData whereUsed_layoutData = new GridData(SWT.FILL, SWT.BOTTOM,
				true, true);
		whereUsedControls.setLayoutData(whereUsed_layoutData);
		RowLayout headerRowLayout = new RowLayout(SWT.VERTICAL);
		headerRowLayout.spacing = 5;
		headerRowLayout.marginLeft = 0;
		headerRowLayout.marginRight = 0;
		whereUsedControls.setLayout(headerRowLayout);
		Composite revisionRuleAndDisplayComposite = new Composite(
				whereUsedControls, SWT.SHADOW_ETCHED_OUT);
		revisionRuleAndDisplayComposite.setLayoutData(new RowData());
		GridLayout comp1Layout = new GridLayout(4, false);
		comp1Layout.horizontalSpacing = 5;
		revisionRuleAndDisplayComposite.setLayout(comp1Layout);
		DataBindingContext binding = new DataBindingContext();

		// Visibility flows only from the model to the group, since target-to-model uses
		// POLICY_NEVER.
		IObservableValue obsWhereUsedVisiblitiy = BeansObservables.observeValue
				(m_Model, "whereUsedVisibility");
		binding.bindValue(SWTObservables.observeVisible(whereUsedControls),
				obsWhereUsedVisiblitiy,
				new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER),
				new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE));

		// This forces the header to re-layout when the group is shown or
		// hidden.
		Listener controlListener = new Listener() {
			@Override
			public void handleEvent(Event e) {
				whereUsed_layoutData
						.exclude = (e.type == SWT.Hide) ? true : false;
				getForm().layout();
			}
		};
		whereUsedControls.addListener(SWT.Hide, controlListener);
		whereUsedControls.addListener(SWT.Show, controlListener);

		//Revision Rule Label
		Label label1 = new Label(revisionRuleAndDisplayComposite, SWT.LEFT);
		label1.setText(Messages.getString("WURULE_LABEL"));
		label1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false,
				true));
		// Revision Rule Combo box
		ComboViewer wURevisionRuleComboViewer = new ComboViewer(
				revisionRuleAndDisplayComposite, SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN);
		wURevisionRuleComboViewer
				.setContentProvider(new ObservableListContentProvider());
		wURevisionRuleComboViewer.getCombo().setLayoutData(
				new GridData(SWT.FILL, SWT.CENTER, true, true));
		IObservableList wURevisionRules = BeansObservables.observeList(m_Model,
				"whereUsedRevisionRules");
		wURevisionRuleComboViewer.setInput(wURevisionRules);
		// The group is laid out again on text changes, because a longer rule name may need more
		// width.
		wURevisionRuleComboViewer.getCombo().addModifyListener(
				new ModifyListener() {

					@Override
					public void modifyText(ModifyEvent arg0) {
						whereUsedControls.layout();
					}

				});
		IObservableValue selectedRevisionRule = BeansObservables.observeValue(
				m_Model, "whereUsedRevisionRuleSelected");
		// Two-way binding: picking a rule updates the model, and setCurrentRevisionRule updates
		// the combo.
		binding.bindValue(
				ViewersObservables
						.observeSingleSelection(wURevisionRuleComboViewer),
				selectedRevisionRule);

		IObservableValue wuRevRulesEnablement = BeansObservables.observeValue
				(m_Model, "whereUsedRevRulesEnablement");
		// The model turns this combo off in configured-by-parent mode; see GraphNodeRefresher.
		binding.bindValue(
				SWTObservables.observeEnabled(wURevisionRuleComboViewer
						.getCombo()), wuRevRulesEnablement);
		// A rule change re-runs the search.
		selectedRevisionRule.addValueChangeListener(new GraphNodeRefresher());
		// DISPLAY Label
		Label label1b = new Label(revisionRuleAndDisplayComposite, SWT.LEFT);
		label1b.setText(Messages.getString("DISPLAY_LABEL"));
		label1b.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false,
				true));
		// Display Properties Combo Box
		ComboViewer displayPropertyComboViewer = new ComboViewer(
				revisionRuleAndDisplayComposite, SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN);
		displayPropertyComboViewer.getCombo().setLayoutData(
				new GridData(SWT.FILL, SWT.CENTER, true, true));
		displayPropertyComboViewer
				.setContentProvider(new ObservableListContentProvider());
		IObservableList displayProperties = BeansObservables.observeList(m_Model,
				"whereUsedDIsplayProperties");
		displayPropertyComboViewer.setInput(displayProperties);

		IObservableValue displayPropertySelectedValue  = BeansObservables
				.observeValue(m_Model, "displayPropertySelected");
		binding.bindValue(
				ViewersObservables
						.observeSingleSelection(displayPropertyComboViewer),
				displayPropertySelectedValue);

		IObservableValue displayPropEnablement = BeansObservables.observeValue
				(m_Model, "objectDisplayPropertyEnablement");
		binding.bindValue(
				SWTObservables.observeEnabled(displayPropertyComboViewer
						.getCombo()), displayPropEnablement);
		// A new display property is set on the panel and, when the panel has a current node, on
		// all of its nodes.
		displayPropertySelectedValue
				.addValueChangeListener(new IValueChangeListener() {

					@Override
					public void handleValueChange(ValueChangeEvent event) {
						Object newValue = event.getObservableValue().getValue();
						if (newValue instanceof TCPropertyDescriptor) {
							m_GraphPanel
									.setDisplayProperty(((TCPropertyDescriptor) newValue)
											.getName());
							if (m_GraphPanel.getReferencerUINode() != null) {
								m_GraphPanel
										.getReferencerUINode()
										.setDisplayPropertyOnAllNodes(
												((TCPropertyDescriptor) newValue)
														.getName());
							}
						}
					}

				});

		Composite typeAndFilterComposite = new Composite(whereUsedControls,
				SWT.SHADOW_ETCHED_OUT);
		typeAndFilterComposite.setLayoutData(new RowData());
		GridLayout comp2Layout = new GridLayout(5, false);
		comp2Layout.horizontalSpacing = 5;
		typeAndFilterComposite.setLayout(comp2Layout);

		// Filter Check Box
		Button filterButton = new Button(typeAndFilterComposite, SWT.CHECK);
		filterButton.setText(Messages.getString("FILTER_LABEL"));
		filterButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,
				false, true));

		IObservableValue filterValue = BeansObservables.observeValue(m_Model,
				"whereUsedFilterByType");
		binding.bindValue(SWTObservables.observeSelection(filterButton),filterValue);
		IObservableValue filterEnabled = BeansObservables.observeValue(
				m_Model, "whereUsedFilterByTypeEnablement");
		binding.bindValue(SWTObservables.observeEnabled(filterButton),
				filterEnabled);
		
		// Toggling the filter re-runs the search.
		filterValue.addValueChangeListener(new GraphNodeRefresher());

		// Type Combo field
		final Combo typeCombo = new Combo(typeAndFilterComposite, SWT.BORDER);
		typeCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				true));
		// Builds the text the edit would produce and allows it only when some item starts with it.
		// For example, with text "Ite" and the caret at 3, typing "m" gives "Item" and passes if
		// an item begins with "Item". An empty result is also allowed.
		typeCombo.addVerifyListener(new VerifyListener() {
			@Override
			public void verifyText(VerifyEvent event) {

				String oldS = ((Combo) event.widget).getText();
				String newS = oldS.substring(0, event.start) + event.text
						+ oldS.substring(event.end);
				if (newS.isEmpty()) {
					event.doit = true; // empty string
					return;
				}
				for (String type : ((Combo) event.widget).getItems()) {
					if (type.startsWith(newS)) {
						event.doit = true;
						return;
					}
				}
				event.doit = false;
			}
		});
		// When focus leaves, any partial or unmatched text is put back to the display name of the
		// model's selected type.
		typeCombo.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				// test if the current text is one out of the combo box list
				// if not reset the combo text.
				String currentType = typeCombo.getText();
				if (currentType.equals(m_Model.getWhereUsedTypeSelected()
						.getDisplayTypeName())) {
					return;
				}
				typeCombo.setText(m_Model.getWhereUsedTypeSelected()
						.getDisplayTypeName());
			}
		});
		// Adds auto-complete on top of the prefix check.
		ComboUtil.addAutoCompleteValueToCombo(typeCombo);
		IObservableList typesList = BeansObservables.observeList(m_Model,
				"whereUsedFilterTypes");
		IObservableList widgetsList = SWTObservables.observeItems(typeCombo);
		if (widgetsList != null) {
			// The combo items follow the model's whereUsedFilterTypes list.
			binding.bindList(widgetsList, typesList);
		}

		//Adding listener on the selected type value to refresh  
		IObservableValue segmentSelectedValue = BeansObservables.observeValue(
				m_Model, "whereUsedTypeSelected");
		// The type combo is usable only while filtering by type is on.
		binding.bindValue(SWTObservables.observeEnabled(typeCombo),filterValue);
		segmentSelectedValue.addValueChangeListener(new GraphNodeRefresher());
		
		// Binds the combo text to the selected type, converting the display name to its type info
		ISWTObservableValue itemTypeComboSelection = SWTObservables.observeSelection(typeCombo);
		UpdateValueStrategy strategyModelToTarget = new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE);
		
		UpdateValueStrategy strategyTargetToModel = new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE);
		// Turns the combo text into the DisplayTypeInfo whose display name equals it. Null, empty
		// and unmatched text are passed through unchanged, so the validator below decides.
		strategyTargetToModel.setConverter(new Converter(Object.class, DisplayTypeInfo.class) {
					
					@Override
					public Object convert(Object fromObject) {
						if(fromObject == null) return fromObject;
						String s = fromObject.toString();
						
						if(s == null|| s.isEmpty()) return s;
						
						DisplayTypeInfo[] whereUsedFilterTypes = m_Model.getwhereUsedFilterTypes();
						
						for(DisplayTypeInfo info : whereUsedFilterTypes) {
							if(info.getDisplayTypeName().equals(s)) return info;
						}					
						return s;
					}
				});
		
				// Rejects anything that is not a DisplayTypeInfo, so text that matches no type
				// leaves the model's selected type as it was.
				strategyTargetToModel.setAfterConvertValidator(new IValidator() {
					
					@Override
					public IStatus validate(Object value) {
						
						if(value == null) return ValidationStatus.error("Invalid type");
						
						if(value instanceof DisplayTypeInfo) return Status.OK_STATUS;					
						else return ValidationStatus.error("Invalid type");
					}				
								
				});
				
				if (itemTypeComboSelection != null) {
					// Text goes into the model through the converter and validator; a model change
					// updates the combo text without conversion.
					binding.bindValue(itemTypeComboSelection,
										 segmentSelectedValue, strategyTargetToModel, strategyModelToTarget);
				}		
		

		// At Label
		Label label3 = new Label(typeAndFilterComposite, SWT.LEFT);
		label3.setText(Messages.getString("AT_LABEL"));
		label3.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false,
				true));
		// level Combo Box
		final ComboViewer levelComboViewer = new ComboViewer(
				typeAndFilterComposite, SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN);
		levelComboViewer.getCombo().setLayoutData(
				new GridData(SWT.FILL, SWT.CENTER, true, true));
		levelComboViewer.setContentProvider(new ObservableListContentProvider());
		IObservableList filterLevels = BeansObservables.observeList(m_Model,
				"whereUsedFilterLevels");
		levelComboViewer.setInput(filterLevels);
		IObservableValue filterLevelSelected = BeansObservables.observeValue(
				m_Model, "whereUsedFilterLevelSelected");
		binding.bindValue(
				ViewersObservables.observeSingleSelection(levelComboViewer),
				filterLevelSelected);
		// Enabled only while filtering by type.
		binding.bindValue(SWTObservables.observeEnabled(levelComboViewer.getCombo()),
				filterValue);
		filterLevelSelected.addValueChangeListener(new GraphNodeRefresher());

		// Include Sub type checkbox
		Button includeSubTypes = new Button(typeAndFilterComposite, SWT.CHECK);
		includeSubTypes.setText(Messages.getString("INCLUDESUBTYPES_LABEL"));
		includeSubTypes.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,
				false, true));
		IObservableValue includeSubTypeSelected = BeansObservables.observeValue(
				m_Model, "whereUsedFilterIncludeSubType");
		binding.bindValue(SWTObservables.observeSelection(includeSubTypes),
				includeSubTypeSelected);
		binding.bindValue(SWTObservables.observeEnabled(includeSubTypes),
				filterValue);
		includeSubTypeSelected.addValueChangeListener(new GraphNodeRefresher());

		// where used configured by parent and auto selected child controls
		TCPreferenceService prefService = OSGIUtil
				.getService(Activator.getDefault(), TCPreferenceService.class);
		Composite configuredParentAndChildComposite = new Composite(
				whereUsedControls, SWT.SHADOW_ETCHED_OUT);
		configuredParentAndChildComposite.setLayoutData(new RowData());
		GridLayout configuredParentAndChildCompositeLayout = new GridLayout(3, false);
		configuredParentAndChildCompositeLayout.horizontalSpacing = 5;
		configuredParentAndChildComposite
				.setLayout(configuredParentAndChildCompositeLayout);
		// Clicking the link shows or hides the configured-by-parent and auto-selected rows
		// together, swaps the link text and tooltip to match, and lays out the whole shell again.
		configuredParentAndChildLink = new Link(
				configuredParentAndChildComposite, SWT.SINGLE);
		configuredParentAndChildLink.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent event) {
				if (configuredControls.getVisible()) {
					configuredControlsRowData.exclude = true;
					autoSelectedRowData.exclude = true;
					configuredControls.setVisible(false);
					autoSelectedConfiguredControls.setVisible(false);
					configuredParentAndChildLink
							.setText(Messages
									.getString("whereUsedConfiguredLinkShow_Label"));
					configuredParentAndChildLink
							.setToolTipText(Messages
									.getString("whereUsedConfiguredLinkShow_TOOLTIP"));
				} else {
					configuredControlsRowData.exclude = false;
					autoSelectedRowData.exclude = false;
					configuredControls.setVisible(true);
					autoSelectedConfiguredControls.setVisible(true);
					configuredParentAndChildLink
							.setText(Messages
									.getString("whereUsedConfiguredLinkHide_Label"));
					configuredParentAndChildLink
							.setToolTipText(Messages
									.getString("whereUsedConfiguredLinkHide_TOOLTIP"));
				}
				autoSelectedConfiguredControls.getShell().layout(true,true);
			}
		});

		configuredControls = new Composite(whereUsedControls, SWT.SHADOW_ETCHED_OUT);

		// Boolean.parseBoolean gives true only for "true" in any letter case; a null or other
		// preference value leaves configured mode off.
		m_whereConfiguredParentValue = Boolean.parseBoolean(prefService
				.getStringValue(PREF_WHERE_USED_CONFIGURED));
		configuredControlsRowData = new RowData();
		configuredControls.setLayoutData(configuredControlsRowData);
		GridLayout comp2LayoutforwURuleAndDisplay = new GridLayout(1, false);
		comp2LayoutforwURuleAndDisplay.horizontalSpacing = 5;
		configuredControls.setLayout(comp2LayoutforwURuleAndDisplay);

		m_configuredParent = new Button(configuredControls, SWT.CHECK);
		m_configuredParent.setText(Messages
				.getString("whereUsedConfiguredCheckBox_Label"));
		m_configuredParent.setToolTipText(Messages
				.getString("whereUsedConfiguredCheckBox_TOOLTIP"));
		// The checkbox starts from the preference value, before its binding to the model is made.
		m_configuredParent.setSelection(Boolean
				.valueOf(m_whereConfiguredParentValue));
		IObservableValue whereConfiguredParent = BeansObservables.observeValue(
				m_Model, "whereUsedConfiguredByParent");
		// Two-way binding to whereUsedConfiguredByParent; a change re-runs the search, and
		// GraphNodeRefresher writes the new state back to the preference.
		binding.bindValue(
				SWTObservables.observeSelection(m_configuredParent),
				whereConfiguredParent);
		whereConfiguredParent.addValueChangeListener(new GraphNodeRefresher());

		// doubleClick and setWhereUsedConfiguredParentCheckbox change this enablement through the
		// model.
		IObservableValue configuredParentEnablement = BeansObservables.observeValue
				(m_Model, "whereUsedConfiguredCheckboxEnablement");
		binding.bindValue(
				SWTObservables.observeEnabled(m_configuredParent),
				configuredParentEnablement);
		// Checking enables the auto-select checkbox and shows the current input's display string.
		// Unchecking clears the label and turns auto-select off and disabled.
		m_configuredParent.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				boolean value = ((Button) e.getSource()).getSelection();
				if (value) {
					m_Model.setWhereUsedAutoSelectedCheckboxEnablement(true);
					TCComponent inputObject = RACUIUtil.getComponent(getViewInput());
					autoSelectNodeValue.setText(inputObject != null ? inputObject.toDisplayString() : "");
				} else {
					autoSelectNodeValue.setText("");
					m_Model.setWhereUsedAutoSelectedNode(false);
					m_Model.setWhereUsedAutoSelectedCheckboxEnablement(false);
				}
			}
		});
		// This composite is for auto select child checkbox and configured child
		// no.
		autoSelectedConfiguredControls = new Composite(whereUsedControls,
				SWT.SHADOW_ETCHED_OUT);
		autoSelectedRowData = new RowData();
		autoSelectedConfiguredControls.setLayoutData(autoSelectedRowData);
		GridLayout comp2LayoutAutoSelectedConfiguredControls = new GridLayout(
				2, false);
		comp2LayoutAutoSelectedConfiguredControls.horizontalSpacing = 5;
		autoSelectedConfiguredControls
				.setLayout(comp2LayoutAutoSelectedConfiguredControls);

		m_autoSelectedChildNode = new Button(autoSelectedConfiguredControls,
				SWT.CHECK);
		m_autoSelectedChildNode.setText(Messages
				.getString("AUTO_SELECTED_LABEL"));
		m_autoSelectedChildNode.setToolTipText(Messages
				.getString("AUTO_SELECTED_TOOLTIP"));

		// On mouse down with the checkbox selected, the label shows the current input's display
		// string.
		m_autoSelectedChildNode.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				boolean selection = ((Button) e.getSource()).getSelection();
				if (selection) {
					TCComponent inputObject = RACUIUtil.getComponent(getViewInput());
					autoSelectNodeValue.setText(inputObject.toDisplayString());
				}
			}
		});
		// Auto-select state is bound two ways to the model, and a change re-runs the search.
		IObservableValue autoSelectedNode = BeansObservables.observeValue(
				m_Model, "whereUsedAutoSelectedNode");
		binding.bindValue(
				SWTObservables.observeSelection(m_autoSelectedChildNode),
				autoSelectedNode);
		autoSelectedNode.addValueChangeListener(new GraphNodeRefresher());

		IObservableValue autoSelectedNodeEnablement = BeansObservables
				.observeValue(
						m_Model,
						"whereUsedAutoSelectedCheckboxEnablement");
		binding.bindValue(
				SWTObservables.observeEnabled(m_autoSelectedChildNode),
				autoSelectedNodeEnablement);
		// The label shares the auto-select checkbox's enablement binding.
		autoSelectNodeValue = new Label(autoSelectedConfiguredControls, SWT.SINGLE);
		autoSelectNodeValue.setText("");

		binding.bindValue(SWTObservables.observeEnabled(autoSelectNodeValue),
				autoSelectedNodeEnablement);
		// by default hide the configured control and the auto selected
		// configured child controls
		configuredParentAndChildLink
				.setText(Messages.getString("whereUsedConfiguredLinkShow_Label"));
		configuredParentAndChildLink
				.setToolTipText(Messages
						.getString("whereUsedConfiguredLinkShow_TOOLTIP"));

		// Both configured rows start excluded and hidden, matching the show text set on the link
		// above.
		configuredControlsRowData.exclude = true;
		configuredControls.setVisible(false);
		autoSelectedRowData.exclude = true;
		autoSelectedConfiguredControls.setVisible(false);
	}

	/**
	 * Creates the controls for where referenced type of user contributed UI
	 * header action
	 */
	private void createWhereReferencedControls(Composite parent) {
		// Builds the where-referenced group with type and relation multi-select combos, all
		// enabled by one model flag.
		final Group typeRelationGroup = new Group(parent, SWT.SHADOW_ETCHED_OUT);
		typeRelationGroup.setText(Messages
				.getString("whereReferencedOptions.TITLE"));
		// this layout data is bound to the visibility of the group
		final GridData typeRelation_layoutData = new GridData(SWT.FILL,
				SWT.BOTTOM, true, true);
		typeRelationGroup.setLayoutData(typeRelation_layoutData);
		RowLayout headerRowLayout = new RowLayout(SWT.VERTICAL);
		headerRowLayout.spacing = 5;
		headerRowLayout.marginLeft = 0;
		headerRowLayout.marginRight = 0;
		typeRelationGroup.setLayout(headerRowLayout);
		// This forces the header to re-layout when the group is shown or
		// hidden.
		Listener controlListener = new Listener() {
			@Override
			public void handleEvent(Event e) {
				typeRelation_layoutData
						.exclude = (e.type == SWT.Hide) ? true : false;
				getForm().layout();
			}
		};
		typeRelationGroup.addListener(SWT.Hide, controlListener);
		typeRelationGroup.addListener(SWT.Show, controlListener);
		DataBindingContext binding = new DataBindingContext();
		IObservableValue obsTypeRelationVisiblity = BeansObservables
				.observeValue(m_Model,
						"typeAndRelationOptionsVisibility");
		// Visibility flows only from the model to the group, as for the where-used group.
		binding.bindValue(SWTObservables.observeVisible(typeRelationGroup),
				obsTypeRelationVisiblity,
				new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER),
				new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE));

		// Composite for the where referenced to match the spacing of other
		// header items
		Composite comp1 = new Composite(typeRelationGroup, SWT.SHADOW_ETCHED_OUT);
		comp1.setLayoutData(new RowData());
		GridLayout comp1Layout = new GridLayout(4, false);
		comp1Layout.horizontalSpacing = 5;
		comp1.setLayout(comp1Layout);

		IObservableValue obsTypeRelationEnablement = BeansObservables
				.observeValue(
						m_Model,
						"typeAndRelationOptionsEnablement");
		// Type Label
		Label label1 = new Label(comp1, SWT.LEFT);
		label1.setText(Messages.getString("TYPE_LABEL"));
		label1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false,
				true));
		binding.bindValue(SWTObservables.observeEnabled(label1),
				obsTypeRelationEnablement);
		// Type Selection Combo box
		final SWTComboBox selectTypeComboBox_LL2 = new SWTComboBox(comp1,
				SWT.BORDER | SWT.MULTI);
		selectTypeComboBox_LL2.setLayoutData(new GridData(SWT.FILL,
				SWT.CENTER, true, false));
		IObservableList selectTypeComboList = BeansObservables.observeList(
				m_Model, "whereReferencedTypes");
		// Every change to the model's type list hands the whole current list to the combo as
		// items.
		selectTypeComboList
				.addListChangeListener(new IListChangeListener() {

					@Override
					public void handleListChange(ListChangeEvent event) {
						Object[] currentList = event.getObservableList()
								.toArray();
						selectTypeComboBox_LL2.addItems(currentList,
								currentList);
					}
				});

		IObservableSet selectTypeComboboxSelected = BeansObservables
				.observeSet(m_Model,
						"whereReferencedTypesSelected");
		// The selection listener keeps the model's selected-types set equal to the combo's
		// selected items.
		selectTypeComboBox_LL2
				.addActionListener(SWT.Selection,
						new SWTComboBoxSelectionListener(
								selectTypeComboboxSelected));
		binding.bindValue(SWTObservables.observeEnabled(selectTypeComboBox_LL2),
				obsTypeRelationEnablement);

		// Relation Label
		Label label2 = new Label(comp1, SWT.LEFT);
		label2.setText(Messages.getString("RELATION_LABEL"));
		label2.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false,
				false));
		binding.bindValue(SWTObservables.observeEnabled(label2),
				obsTypeRelationEnablement);
		// Relation Combo Box
		final SWTComboBox relationsCombo = new SWTComboBox(comp1, SWT.BORDER | SWT.MULTI);
		relationsCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,
				true, true));
		binding.bindValue(SWTObservables.observeEnabled(relationsCombo),
				obsTypeRelationEnablement);
		// For creating comboBox items based on the list of supported
		// where referenced relations
		IObservableList whereReferencedRelations = BeansObservables
				.observeList(m_Model,
						"whereReferencedRelations");
		whereReferencedRelations
				.addListChangeListener(new IListChangeListener() {

					@Override
					public void handleListChange(ListChangeEvent event) {
						Object[] currentList = event.getObservableList()
								.toArray();
						// Relation items are filled from the whole list each time the model's
						// relation list changes.
						relationsCombo.addItems(currentList, currentList);
					}
				});
		// For selected items in the Where Referenced combo boxes
		IObservableSet whereReferencedRelationsSelected = BeansObservables
				.observeSet(
						m_Model,
						"whereReferencedRelationsSelected");
		// The selection listener keeps the model's selected-relations set equal to the combo's
		// selection.
		relationsCombo
				.addActionListener(SWT.Selection,
						new SWTComboBoxSelectionListener(
								whereReferencedRelationsSelected));
	}

	/**
	 * DISPOSE THE VIEW
	 */
	@Override
	public void dispose() {

		// Unregistering first means the service lookup no longer finds this view once disposal
		// starts.
		if (m_UIControlRegistration != null) {
			m_UIControlRegistration.unregister();
			m_UIControlRegistration = null;
		}
		super.dispose();
		// The panel is closed later on the Swing thread, after the SWT side has been disposed.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {

				m_GraphPanel.close();
			}
		});
	}

	@Override
	public void print(Object obj, final boolean bHTMLFormat) {
		// Printing runs on the Swing side and does nothing while the panel does not exist yet.
		Utilities.invokeLater(new Runnable() {
			@Override
			public void run() {

				if (m_GraphPanel != null) {
					m_GraphPanel.print(bHTMLFormat,
							AIFUtility.getActiveDesktop());
				}
			}
		});
	}

	// Registers this view as IReferencersUIControl OSGi service, keyed by
	// the active perspective and the view id.
	private void registerUIControlService() {
		// The service property viewId is "perspectiveId:class name". With no active window or
		// page, the id part is empty, for example
		// ":com.teamcenter.rac.ui.views.ImpactAnalysisView".
		Dictionary properties = new Hashtable();
		IWorkbenchWindow window = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow();
		String win = "";
		if (window != null) {
			IWorkbenchPage page = window.getActivePage();
			if (page != null) {
				win = page.getPerspective().getId();
			}
		}
		StringBuilder builder = new StringBuilder(win);
		builder.append(":");
		builder.append(ImpactAnalysisView.class.getName());
		properties.put("viewId", builder.toString());
		BundleContext context = Activator.getDefault().getBundle()
				.getBundleContext();
		m_UIControlRegistration = context.registerService(IReferencersUIControl.class.getName(), this,
				properties);
	}

	@Override
	public String toString() {

		return getTitle();
	}

	@Override
	protected void hookContextMenu() {
		// The "additions" separator gives extensions a place to add entries. The menu is set on
		// the embedding composite's parent and registered with the graph panel as selection
		// provider.
		MenuManager menuMgr = new MenuManager("#PopupMenu");
		menuMgr.add(new Separator("additions"));
		Menu menu = menuMgr.createContextMenu(m_BottomComposite);
		m_BottomComposite.getParent().setMenu(menu);
		getSite().registerContextMenu(menuMgr, m_GraphPanel);
		UIUtilities.sortSendToMenu(menuMgr);
	}

	@Override
	public Object getAdapter(Class adapter) {
		// A Menu request returns the context menu set in hookContextMenu; the graph panel is
		// returned for any type it is an instance of.
		if (Menu.class.equals(adapter)) {
			return m_BottomComposite.getParent().getMenu();
		} else if (m_GraphPanel != null && adapter.isInstance(m_GraphPanel)) {
			return m_GraphPanel;
		}
		return super.getAdapter(adapter);
	}

	/**
	 * Reads the layout saved by the layout actions; a missing or non-numeric value is swallowed
	 * and gives 0.
	 */
	private int getLayoutFromCookie() {
		int layout = 0;
		Cookie cookie = Cookie.getCookie("ReferencerDefaults", true);
		String temp = cookie.getString("REFERENCERS_LAST_USED_LAYOUT");
		try {
			layout = Integer.parseInt(temp);
		} catch (Exception e) {
		}
		return layout;
	}

	/**
	 * Return the value of where used configured parent checkbox.
	 */
	public boolean getSlectionOfWhereconfiguredCheckBox() {
		// Reads the checkbox widget directly, so it needs the header to have been built.
		return m_configuredParent.getSelection();
	}

	/**
	 * Returns the current input object of the view.
	 */
	private Object getViewInput() {
		return getInputObject();
	}

	/*
	 * Binds the selection of a multi-select SWTComboBox to an observable
	 * collection, or to an observable value with the first selected item.
	 */
	private static class SWTComboBoxSelectionListener implements Listener {
		/**
		 * Kept as IObservable so handleEvent can serve either collections or single values.
		 */
		private IObservable m_Target;

		SWTComboBoxSelectionListener(IObservableCollection target) {
			m_Target = target;
		}

		@Override
		public void handleEvent(Event event) {
			assert (event.widget instanceof SWTComboBox) : "Listener meant for SWTCOmboBox is being used for a different widget";
			SWTComboBoxRenderer[] selectedItems = ((SWTComboBox) event.widget)
					.getSelectedRenderers();
			// Makes the collection equal to the selection: with {A, B} in the set and {B, C}
			// selected, retainAll leaves {B} and addAll gives {B, C}. An empty selection empties
			// the set.
			if (m_Target instanceof IObservableCollection) {
				Collection<Object> items = new ArrayList<Object>();
				if (selectedItems != null) {
					for (SWTComboBoxRenderer renderer : selectedItems) {
						items.add(renderer.getDataObject());
					}
				}
				((IObservableCollection) m_Target).retainAll(items);
				((IObservableCollection) m_Target).addAll(items);
			} else if (m_Target instanceof IObservableValue) {
				// A value target receives only the first selected item, and an empty selection
				// leaves it unchanged.
				if (selectedItems != null) {
					if (selectedItems.length > 0) {
						((IObservableValue) m_Target)
								.setValue(selectedItems[0].getDataObject());
					}
				}
			}
		}
	}

	/**
	 * Toolbar contribution with the impact type dropdown.
	 */
	private class IC_ImpactTypeContribution extends ControlContribution
			implements EventHandler {
		/**
		 * Subscribes to the where-reference POM preference topic and the session change topic,
		 * handled in handleEvent.
		 */
		private IC_ImpactTypeContribution() {
			super(Messages.getString("WUWR_ACTION"));
			ClientEventDispatcher.addEventHandler(this, new String[] {
					"com/teamcenter/rac/kernel/TCPreferenceService/WhereReferencePOMPref",
					"com/teamcenter/rac/aifrcp/event/Session/Changed" });
		}

		private Combo constructCombo(Composite parent) {
			ComboViewer impactTypeComboViewer = new ComboViewer(parent,
					SWT.READ_ONLY | SWT.DROP_DOWN);
			impactTypeComboViewer
					.setContentProvider(new ObservableListContentProvider());
			// Combo items follow the model's impactType list.
			IObservableList impactListValue = BeansObservables.observeList(
					m_Model, "impactType");
			impactTypeComboViewer.setInput(impactListValue);
			Combo impactTypeCombo = impactTypeComboViewer.getCombo();
			impactTypeCombo.setForeground(AppThemeHelper
					.getFolderTabToolbarForeground());
			impactTypeCombo.setBackground(AppThemeHelper
					.getFolderTabToolbarBackground());
			impactTypeCombo.setLayoutData(new GridData(SWT.BEGINNING,
					SWT.CENTER, false, false));
			// Replaces the observable created in the constructor with a new one on the same model
			// property.
			m_ImpactTypeSelectedObservable = BeansObservables.observeValue(
					m_Model, "impactTypeSelected");
			IObservableValue typeObserver = ViewersObservables
					.observeSingleSelection(impactTypeComboViewer);
			// Model changes show in the combo at once; combo changes reach the model only through
			// updateTargetToModel in the listener below.
			final Binding binding = m_GraphPanelBindingContext
					.bindValue(
							typeObserver,
							m_ImpactTypeSelectedObservable,
							new UpdateValueStrategy(
									UpdateValueStrategy.POLICY_ON_REQUEST),
							new UpdateValueStrategy(
									UpdateValueStrategy.POLICY_UPDATE));
			typeObserver.addValueChangeListener(new IValueChangeListener() {

				@Override
				public void handleValueChange(ValueChangeEvent event) {
					// Pushes the combo choice into the model and re-runs the search, but only when
					// it differs from the model's current type, so a model-driven update of the
					// combo does not trigger a second search.
					if (!m_ImpactTypeSelectedObservable.getValue().equals(
							event.diff.getNewValue())) {
						binding.updateTargetToModel();
						new GraphNodeRefresher().handleValueChange(event);
					}
				}
			});
			return impactTypeCombo;

		}

		@Override
		protected Control createControl(Composite parent) {
			// Precreate control
			Composite container = new Composite(parent, SWT.NONE);
			container.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER,
					false, false));
			GridLayout layout = new GridLayout(2, false);
			layout.marginHeight = 1;
			layout.marginWidth = 1;
			container.setLayout(layout);

			Label textLabel = new Label(container, SWT.LEFT);
			textLabel.setForeground(AppThemeHelper
					.getFolderTabToolbarForeground());
			textLabel.setText(Messages.getString("WHERE_LABEL"));
			textLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER,
					false, false));
			constructCombo(container);
			return container;
		}

		@Override
		public void handleEvent(org.osgi.service.event.Event event) {
			// On either subscribed topic the model's impact type getter is called and its return
			// value is dropped.
			String topic = event.getTopic();
			if ("com/teamcenter/rac/aifrcp/event/Session/Changed".equals(topic)
					|| topic.equals("com/teamcenter/rac/kernel/TCPreferenceService/WhereReferencePOMPref")) {
				m_Model.getImpactType();
			}
		}
	}

	private class IC_DepthContribution extends ControlContribution {
		private IC_DepthContribution() {
			super(Messages.getString("WUWR_ACTION"));
		}

		/**
		 * Depth combo over the fixed array from getDepthLevels, bound two ways to depthSelected;
		 * the refresh on depth change is added in fillLocalToolBar.
		 */
		private Combo constructCombo(Composite parent) {
			ComboViewer levelComboViewer = new ComboViewer(parent,
					SWT.READ_ONLY | SWT.DROP_DOWN);
			levelComboViewer.setContentProvider(ArrayContentProvider
					.getInstance());
			levelComboViewer.setInput(ImpactAnalysisUserData.getDepthLevels());
			Combo levelCombo = levelComboViewer.getCombo();
			levelCombo.setForeground(AppThemeHelper
					.getFolderTabToolbarForeground());
			levelCombo.setBackground(AppThemeHelper
					.getFolderTabToolbarBackground());
			levelCombo.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER,
					false, false));
			IObservableValue selectedLevelValue = BeansObservables.observeValue(
					m_Model, "depthSelected");
			DataBindingContext binding = new DataBindingContext();

			binding.bindValue(
					ViewersObservables
							.observeSingleSelection(levelComboViewer),
					selectedLevelValue);
			return levelCombo;

		}

		@Override
		protected Control createControl(Composite parent) {
			// Precreate control
			Composite container = new Composite(parent, SWT.NONE);
			container.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER,
					false, false));
			GridLayout layout = new GridLayout(2, false);
			layout.marginHeight = 1;
			layout.marginWidth = 1;
			container.setLayout(layout);

			Label textLabel = new Label(container, SWT.LEFT);
			textLabel.setForeground(AppThemeHelper
					.getFolderTabToolbarForeground());
			textLabel.setText(Messages.getString("DEPTH_LABEL"));
			textLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER,
					false, false));
			constructCombo(container);
			return container;
		}
	}

	/**
	 * Refreshes the graph when one of the impact analysis options changes.
	 */
	private class GraphNodeRefresher implements IValueChangeListener {
		/**
		 * Saves the configured-by-parent state, sets control enablement for that mode, then
		 * re-runs the search unless the double-click-only preference is true.
		 */
		@Override
		public void handleValueChange(ValueChangeEvent event) {
			TCPreferenceService prefService = OSGIUtil
					.getService(Activator.getDefault(),
							TCPreferenceService.class);
			// A null preference value counts as false, so the search is re-run.
			Boolean autoRefresh = prefService.getLogicalValue(PREF_DOUBLE_CLICK);
			try {
				// Copies the checkbox into the field that doubleClick reads and saves it as the
				// configured-mode preference; a failed save is logged and the refresh goes on.
				m_whereConfiguredParentValue = m_configuredParent.getSelection();
				prefService.setLogicalValue(PREF_WHERE_USED_CONFIGURED,
						m_configuredParent.getSelection());
			} catch (TCException e2) {
				Logger.getLogger(GraphNodeRefresher.class).error(e2.getLocalizedMessage(), e2);
			}

			// Configured mode turns off the type filter and disables the filter, revision rule and
			// display property controls; leaving it enables them again without restoring the
			// filter.
			if (m_whereConfiguredParentValue) {
				m_Model.setWhereUsedFilterByType(false);
				m_Model.setWhereUsedFilterByTypeEnablement(false);
				m_Model.setWhereUsedRevRulesEnablement(false);
				m_Model.setObjectDisplayPropertyEnablement(false);
			} else {
				m_Model.setWhereUsedFilterByTypeEnablement(true);
				m_Model.setWhereUsedRevRulesEnablement(true);
				m_Model.setObjectDisplayPropertyEnablement(true);

			}
			// Taken on the calling thread, then used inside the Swing runnable.
			final TCComponent component = RACUIUtil.getComponent(getViewInput());
			if(autoRefresh == null || !autoRefresh.booleanValue()) {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							ReferencerUINode root = m_GraphPanel
									.getReferencerUINode();
							ReferencerUINode rootNode = m_GraphPanel.getRootNode();
							// When the view input differs from the graph's root, a new root node
							// is built for it, selected and expanded through doubleClick.
							if (rootNode != null && component != null
									&& rootNode.getTCComponent() != component) {
								ReferencerUINode rootUINode = new ReferencerUINode(
										component);
								m_GraphPanel.setRootNode(rootUINode);
								m_GraphPanel.getRootNode().addMouseListener(
										m_GraphPanel);
								m_GraphPanel.setNodeSelected(rootUINode,
										true);
								m_GraphPanel.updateDisplay();
								m_GraphPanel.setComponent(component);
								doubleClick(rootUINode);
							} else if (root != null) {
								if (root.isParent()) {
									m_GraphPanel.collapseNode(root);
								}
								doubleClick(root);
							}
						}
					});
			}
		}
	}

	/**
	 * Shows the given component as the auto selected node.
	 * 
	 * @param newValue
	 */
	private void updateAutoSelectedNode(final TCComponent newValue) {
		// Runs on the SWT display thread because callers include the Swing-side panel listener;
		// packing the parent fits the label to the new text.
		Display display = getSite().getShell().getDisplay();
		display.asyncExec(new Runnable() {
			@Override
			public void run() {
				autoSelectNodeValue.setText(newValue.toDisplayString());
				autoSelectNodeValue.getParent().pack(true);
			}
		});

	}

	/**
	 * Reacts only to AUTO_CONFIGURED_NODE_UPDATE, whose new value must be a TCComponent.
	 */
	private class AutoUpdateNodeListner implements PropertyChangeListener {

		@Override
		public void propertyChange(PropertyChangeEvent event) {
			if (event.getPropertyName().equals(
					"AUTO_CONFIGURED_NODE_UPDATE")) {
				Object newValue = event.getNewValue();
				updateAutoSelectedNode((TCComponent) newValue);
			}
		}
	}

	/**
	 * Enables or disables the where used configured by parent checkbox.
	 * 
	 * @param value
	 */
	public void setWhereUsedConfiguredParentCheckbox(boolean value) {
		// Goes through the model, whose enablement property is bound to the configured-by-parent
		// checkbox.
		m_Model.setWhereUsedConfiguredCheckboxEnablement(value);
	}
}

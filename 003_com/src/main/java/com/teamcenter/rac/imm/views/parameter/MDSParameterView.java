/*
 * Shows the parameters and substances of one material revision in a table, with category tabs that
 * only change the table's filter text. A workbench selection, or the view gaining focus, picks a
 * revision and hands it to selectMaterialRevision. That method enables or disables the edit
 * actions and schedules a job whose UI-thread step rebuilds the tabs, fetches the revision's
 * children and sets them as viewer input. The viewer, widgets, actions, active revision and input
 * flags are static fields, so the static loader and the inner actions all read one shared state.
 * That state only exists once createPartControl has run. Each edit action changes active_rev,
 * reloads it through selectMaterialRevision and then asks the other material views to refresh.
 */
package com.teamcenter.rac.imm.views.parameter;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.imm.activator.Activator;
import com.teamcenter.rac.imm.handler.FormatComboToolbarContribution;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.helper.MDSDragListener;
import com.teamcenter.rac.imm.kernel.MDSTCComponentComperator;
import com.teamcenter.rac.imm.kernel.TCComponentMAT1Substance;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MaterialRevision;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_Parameter;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_ParameterDouble;
import com.teamcenter.rac.imm.kernel.TCComponentMat1InheritedParameter;
import com.teamcenter.rac.imm.kernel.TCComponentMat1InheritedParameterDouble;
import com.teamcenter.rac.imm.kernel.TCComponentMat1InheritedParameterSmartTable;
import com.teamcenter.rac.imm.kernel.TCComponentMat1InheritedParameterString;
import com.teamcenter.rac.imm.kernel.TCComponentMat1Material;
import com.teamcenter.rac.imm.kernel.TCComponentMat1MetaSmartTable;
import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.imm.unitManagement.logic.MDSUnitsCalculator;
import com.teamcenter.rac.imm.views.main.MDSHomeView;
import com.teamcenter.rac.imm.views.main.MDSLabelProvider;
import com.teamcenter.rac.imm.views.main.MDSNewstuffFolder;
import com.teamcenter.rac.imm.views.main.MDSSearchResultsView;
import com.teamcenter.rac.imm.views.parameter.actions.ChangeUnitAction;
import com.teamcenter.rac.imm.views.parameter.actions.OpenSmartTableAction;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.search.RACSearchPlugin;
import com.teamcenter.rac.viewer.provider.node.ComponentContextNode;
import com.teamcenter.rac.viewer.provider.node.ComponentNode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeListenerProxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.dialogs.ListSelectionDialog;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.part.ViewPart;

/**
 * Listens to workbench selections to choose the revision to show, and to number-format and
 * base-unit property changes to redraw the table with the new formatting.
 */
public class MDSParameterView extends ViewPart implements ISelectionListener, PropertyChangeListener {

  /**
   * Guards the second number-format listener that selectionChanged registers on its first call;
   * dispose reads it to know whether that registration must also be removed.
   */
  boolean proChangeListenerAlreadySet = false;
  public static final String ID = "com.teamcenter.rac.imm.views.parameter.MDSParameterView";
  /**
   * The lock and unlock icons are swapped by LockUnlockViewAction, and the initial one is chosen
   * in makeActions from inputLockedFlag.
   */
  ImageDescriptor lockImageDescriptor = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm",
      "icons/lock_view_16.png");
  ImageDescriptor unlockImageDescriptor = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm",
      "icons/unlock_view_16.png");
  ImageDescriptor setViewScopeImageDescriptor = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm",
      "icons/refresh.gif");
  /**
   * Static so that the static selectMaterialRevision and the inner actions reach the one viewer
   * built in createViewer; it is null until createPartControl runs.
   */
  public static TableViewer viewer;
  /**
   * Row filter whose search text is the text of the selected category tab; it is reset on tab
   * clicks and after every load.
   */
  static MDSParameterCategoryFilter cat_filter;
  public int values = 1;
  private FormToolkit toolkit;
  static ScrolledForm m_form;
  private Composite header_client;
  /**
   * Revision currently shown; every edit action works on it and the load job assigns it, both on
   * the job thread and inside the UI runnable.
   */
  public static TCComponentMDS4_MaterialRevision active_rev = null;
  /**
   * Last revision taken from a workbench selection; SetViewScope reloads it even while the view is
   * locked.
   */
  public static TCComponentMDS4_MaterialRevision scopeRevision = null;
  private static Action m_addReferenceParameterAction;
  private static Action m_addSubstancesAction;
  private static Action m_addParameterAction;
  private static Action m_minusParameterAction;
  private static Action m_minusReferenceParameterAction;
  private static Action m_overrideInheritedParameterAction;
  private static Action m_openSmartTableView;
  private static Action lockUnlockViewAction;
  private static Action setViewScopeAction;
  /**
   * When true, selection- and focus-driven loads are skipped; because it is static, the state
   * outlives one view instance and makeActions picks its icon from it.
   */
  private static boolean inputLockedFlag = false;
  /**
   * Holds the child count from the most recent load that returned children, and serves as the
   * input progress bar's maximum.
   */
  public static int numberOfElement = 0;
  /**
   * Reset to false at the start of every load that gets past the early returns in
   * selectMaterialRevision.
   */
  public static boolean ifElemsFiltered = false;
  static CTabFolder tabFolder;
  static Table table;
  /**
   * Session used by CreateMaterialReport to look up the Dataset type component.
   */
  private TCSession m_session = HDSMdsUtility.getSession();
  private Action m_createMaterialReport;
  MDSParameterContentProvider mdsParamterViewContentProvider = null;
  /**
   * Thin bar in the form header, also handed to the category filter and the label provider, shown
   * only while a new input is being installed.
   */
  static ProgressBar inputProgressBar;
  /**
   * Set to false while the load job installs new input, so selectionChanged ignores selections
   * raised during setInput; it is set back to true at the end of the same runnable.
   */
  static boolean setInputPermission = true;

  /**
   * This is a callback that will allow us to create the viewer and initialize it.
   */
  @Override
  public void createPartControl(Composite parent) {
    // Get the Selection Service
    getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(this);

    // The toolkit creates the scrolled form, header and table with form styling and owns their
    // resources; dispose releases it, and it was preceded by registering this view with the
    // workbench selection service.
    toolkit = new FormToolkit(parent.getDisplay());
    toolkit.setBorderStyle(SWT.NULL);
    m_form = toolkit.createScrolledForm(parent);

    m_form.getForm().setSeparatorVisible(true);
    m_form.setText(LocalizationMessages.Parameter_ParamForm);

    // decorate the header
    toolkit.decorateFormHeading(m_form.getForm());
    // Composite form head composite
    header_client = toolkit.createComposite(m_form.getForm().getHead(), SWT.NONE);
    // The head client is a three-column grid that holds only the progress bar, whose layout data
    // spans all three columns.
    m_form.setHeadClient(header_client);
    GridLayout gridLayout = new GridLayout();

    gridLayout.horizontalSpacing = 10;
    gridLayout.numColumns = 3;
    gridLayout.makeColumnsEqualWidth = false;
    header_client.setLayout(gridLayout);

    // Gives the header composite the same color as the end of the decorated heading gradient, so
    // it blends into the heading.
    header_client.setBackground(m_form.getForm().getHeadColor("MDS4_GRADIENT_END"));

    header_client.layout();

    // The body's FillLayout lets the tab folder fill the whole body, leaving a 4 pixel margin on
    // each side.
    FillLayout fl = new FillLayout();
    fl.marginHeight = 4;
    fl.marginWidth = 4;
    m_form.getBody().setLayout(fl);

    // progress bar
    inputProgressBar = new ProgressBar(header_client, SWT.NONE);
    // The bar spans the header's three columns and is 5 pixels high, so it shows as a thin strip
    // under the title.
    GridData gridDataProgressBar = new GridData(GridData.FILL_HORIZONTAL);
    gridDataProgressBar.horizontalSpan = 3;
    gridDataProgressBar.heightHint = 5;
    inputProgressBar.setLayoutData(gridDataProgressBar);

    // The order matters: createViewer needs the form body and inputProgressBar, makeActions hands
    // the viewer created there to OpenSmartTableAction, and contributeToActionBars adds the
    // actions that makeActions has stored.
    createHeader();
    createViewer();

    makeActions();

    contributeToActionBars();

  }

  /**
   * Named separators create the three groups that fillLocalToolBar appends into by id;
   * appendToGroup needs each group to exist first.
   */
  private void createToolBarGroups(IToolBarManager toolBarManager) {
    toolBarManager.add(new Separator("group.show"));
    toolBarManager.add(new Separator("group.edit"));
    toolBarManager.add(new Separator("group.input")); // Other
  }

  private void contributeToActionBars() {
    IActionBars actionBars = getViewSite().getActionBars();
    fillLocalToolBar(actionBars.getToolBarManager());
  }

  /**
   * The report action is added only when the testlab plugin is loaded, matching makeActions, which
   * leaves it null otherwise.
   */
  protected void fillLocalToolBar(IToolBarManager toolBarManager) {
    createToolBarGroups(toolBarManager);
    toolBarManager.appendToGroup("group.show", m_openSmartTableView);
    toolBarManager.appendToGroup("group.edit", m_addReferenceParameterAction);
    toolBarManager.appendToGroup("group.edit", m_minusReferenceParameterAction);
    toolBarManager.appendToGroup("group.edit", m_addSubstancesAction);
    toolBarManager.appendToGroup("group.edit", m_addParameterAction);
    toolBarManager.appendToGroup("group.edit", m_minusParameterAction);
    toolBarManager.appendToGroup("group.edit", m_overrideInheritedParameterAction);
    if (Activator.testlabPluginLoaded) {
      toolBarManager.appendToGroup("group.edit", m_createMaterialReport);
    }
    toolBarManager.appendToGroup("group.input", lockUnlockViewAction);
    toolBarManager.appendToGroup("group.input", setViewScopeAction);
  }

  /**
   * Builds every action into local variables, then publishes them to the fields, most of them
   * static, that selectMaterialRevision toggles and the toolbar and context menu add.
   */
  private void makeActions() {

    Action setViewScope = new SetViewScope();
    setViewScope.setImageDescriptor(setViewScopeImageDescriptor);
    setViewScope.setToolTipText(LocalizationMessages.Parameter_setViewScope);

    Action lockUnlockView = new LockUnlockViewAction();

    // The tooltip names what the next click will do: while locked it offers to unlock, and while
    // unlocked it offers to lock.
    if (inputLockedFlag) {
      lockUnlockView.setImageDescriptor(lockImageDescriptor);
      lockUnlockView.setToolTipText(LocalizationMessages.Parameter_unlockView);
    } else {
      lockUnlockView.setImageDescriptor(unlockImageDescriptor);
      lockUnlockView.setToolTipText(LocalizationMessages.Parameter_lockView);
    }

    // OpenSmartTableAction receives the value active_rev has at this moment, which is null before
    // the first load, together with the static viewer.
    Action openSmartTableView = new OpenSmartTableAction(active_rev, viewer);
    openSmartTableView.setText(LocalizationMessages.Parameter_OpenTableView);

    // Both reference-parameter actions are given this view instance, unlike the other edit
    // actions, which are inner classes reading the shared static state.
    Action addReferenceParameter = new CreateReferenceParameterAction(this);
    addReferenceParameter.setText(LocalizationMessages.Parameter_AddReferenceProp);
    Action minusReferenceParameter = new MinusReferenceParameterAction(this);
    minusReferenceParameter.setText(LocalizationMessages.Parameter_MinusReferenceProp);
    Action addParameter = new CreateParameterAction();
    addParameter.setText(LocalizationMessages.Parameter_AddProp);
    Action addSubstances = new CreateMat1SubstanceAction();
    addSubstances.setText(LocalizationMessages.Parameter_AddSubstance);
    Action minusParameter = new DeleteParaAction();
    minusParameter.setText(LocalizationMessages.Parameter_DeleteProp);
    Action overrideInheritedParameter = new OverwriteParameterAction();
    overrideInheritedParameter.setText(LocalizationMessages.Parameter_OverWritePorp);
    overrideInheritedParameter.setToolTipText(LocalizationMessages.Parameter_OverWritePorpTooltip);
    ImageDescriptor referencePropertiesImage = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm",
        "icons/reference_plus.png");
    addReferenceParameter.setHoverImageDescriptor(referencePropertiesImage);
    addReferenceParameter.setImageDescriptor(referencePropertiesImage);
    addReferenceParameter.setToolTipText(LocalizationMessages.Parameter_AddMoreReferencePropToolTip);

    ImageDescriptor referencePropertiesDeleteImage = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm",
        "icons/reference_minus.png");
    minusReferenceParameter.setHoverImageDescriptor(referencePropertiesDeleteImage);
    minusReferenceParameter.setImageDescriptor(referencePropertiesDeleteImage);
    minusReferenceParameter.setToolTipText(LocalizationMessages.Parameter_MinusReferenceProp);

    ImageDescriptor openTableImage = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm",
        "icons/curve_open.png");
    openSmartTableView.setHoverImageDescriptor(openTableImage);
    openSmartTableView.setImageDescriptor(openTableImage);
    openSmartTableView.setToolTipText(LocalizationMessages.Parameter_OpenTableViewToolTip);

    ImageDescriptor addParameterImage = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm",
        "icons/tag_plus.png");
    addParameter.setHoverImageDescriptor(addParameterImage);
    addParameter.setImageDescriptor(addParameterImage);
    addParameter.setToolTipText(LocalizationMessages.Parameter_AddMorePropToolTip);

    ImageDescriptor addSubstancesImage = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm",
        "icons/beaker_plus.png");
    addSubstances.setHoverImageDescriptor(addSubstancesImage);
    addSubstances.setImageDescriptor(addSubstancesImage);
    addSubstances.setToolTipText(LocalizationMessages.Parameter_AddMoreSubsTooltip);

    ImageDescriptor minusParameterImage = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm",
        "icons/tag_minus.png");
    minusParameter.setHoverImageDescriptor(minusParameterImage);
    minusParameter.setImageDescriptor(minusParameterImage);
    minusParameter.setToolTipText(LocalizationMessages.Parameter_RemovePropTooltip);

    ImageDescriptor overwriteImage = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm",
        "icons/tag_arrow.png");
    overrideInheritedParameter.setHoverImageDescriptor(overwriteImage);
    overrideInheritedParameter.setImageDescriptor(overwriteImage);
    overrideInheritedParameter.setToolTipText(LocalizationMessages.Parameter_OverWritePorpTooltip);

    // Stays null unless the testlab plugin is loaded; in that case m_createMaterialReport is also
    // left unset and fillLocalToolBar never adds it.
    Action createMaterialReport = null;
    if (Activator.testlabPluginLoaded) {
      createMaterialReport = new CreateMaterialReport() {
      };
      createMaterialReport.setText(LocalizationMessages.Parameter_CreateMatReport);
      ImageDescriptor pdfImage = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm", "icons/PDF16x16.png");
      createMaterialReport.setHoverImageDescriptor(pdfImage);
      createMaterialReport.setImageDescriptor(pdfImage);
      createMaterialReport.setToolTipText(LocalizationMessages.Parameter_CreateMatReport);
    }

    // Stored in static fields so that the static selectMaterialRevision can enable and disable
    // them for each revision it loads.
    m_openSmartTableView = openSmartTableView;
    m_addParameterAction = addParameter;
    m_addSubstancesAction = addSubstances;
    m_minusParameterAction = minusParameter;
    m_overrideInheritedParameterAction = overrideInheritedParameter;

    m_addReferenceParameterAction = addReferenceParameter;
    m_minusReferenceParameterAction = minusReferenceParameter;

    lockUnlockViewAction = lockUnlockView;

    setViewScopeAction = setViewScope;

    if (Activator.testlabPluginLoaded) {
      m_createMaterialReport = createMaterialReport;
    }
  }

  private void createHeader() {
  }

  private void createViewer() {

    // All tab items share one table as their control, so switching tabs changes only the filter
    // text, not the widget that is shown.
    tabFolder = createTabFolder(m_form.getBody(), SWT.BORDER);
    this.toolkit.adapt(tabFolder);
    tabFolder.setSimple(false);
    tabFolder.setUnselectedImageVisible(false);
    tabFolder.setUnselectedCloseVisible(false);

    table = toolkit.createTable(tabFolder, SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI);
    // Built through the constructor that takes a parent composite and a style, with the table as
    // parent; the FillLayout on the table lets the viewer's control fill it.
    viewer = new TableViewer(table, SWT.V_SCROLL | SWT.FULL_SELECTION);
    table.setLayout(new FillLayout());

    // The category filter gets the progress bar so that it can report on it while it filters.
    cat_filter = new MDSParameterCategoryFilter(inputProgressBar);
    viewer.addFilter(cat_filter);

    // Making the viewer the site's selection provider means this view's own row selections reach
    // selectionChanged, which drops them through its sourcepart == this check.
    getSite().setSelectionProvider(viewer);
    // Rows can be dragged out as text, as a copy or a move, through a drag listener tagged
    // "parameter".
    int ops = DND.DROP_COPY | DND.DROP_MOVE;
    Transfer[] transferTypes = new Transfer[] { TextTransfer.getInstance() };
    viewer.addDragSupport(ops, transferTypes, new MDSDragListener(viewer, "parameter"));

    // Tabs come from the IMM_PARAMETER_CATEGORIES preference; a single "All" tab is created only
    // when the preference is null or empty. For example, the preference {"Thermal","ALL"} gives
    // those two tabs and selects "ALL".
    String[] loCats = HDSMdsUtility.getStringArrayPreference(0, "IMM_PARAMETER_CATEGORIES");
    if (loCats == null || loCats.length == 0) {
      createTabItem(tabFolder, SWT.FLAT, "All", null, table);
    }
    if (loCats != null) {
      for (String loCat : loCats) {
        createTabItem(tabFolder, SWT.FLAT, loCat, null, table);
      }
    }


    // Selects the first tab whose text equals "All" ignoring case, otherwise the first tab; at
    // least one tab always exists here, so index 0 is valid.
    boolean defaultTabFound = false;
    for (CTabItem tabItem : tabFolder.getItems()) {
      if (tabItem.getText().equalsIgnoreCase("All")) {
        tabFolder.setSelection(tabItem);
        defaultTabFound = true;
        break;
      }
    }
    if (!defaultTabFound) {
      tabFolder.setSelection(0);
    }
    // Both callbacks do the same thing: reset the content provider's row index, set the filter to
    // the tab's text, then refresh with label updates so the rows shown match the new category.
    tabFolder.addSelectionListener(new SelectionListener() {

      @Override
      public void widgetSelected(SelectionEvent e) {
        String text = tabFolder.getSelection().getText();
        ((MDSParameterContentProvider) viewer.getContentProvider()).setRowIndex(0);
        // For filtering the objects
        cat_filter.setSearchText(text);

        // Listener callbacks already run on the UI thread, so syncExec runs the refresh at once.
        Display.getDefault().syncExec(new Runnable() {
          @Override
          public void run() {
            viewer.refresh(true, true);
          }
        });
      }

      @Override
      public void widgetDefaultSelected(SelectionEvent arg0) {
        String text = tabFolder.getSelection().getText();
        ((MDSParameterContentProvider) viewer.getContentProvider()).setRowIndex(0);
        // For filtering the objects
        cat_filter.setSearchText(text);

        Display.getDefault().syncExec(new Runnable() {
          @Override
          public void run() {
            viewer.refresh(true, true);
          }
        });
      }

    });

    // The border key makes paintBordersFor draw a tree-style border around the viewer control in
    // the form body.
    viewer.setData("FormWidgetFactory.drawBorder", "treeBorder");
    toolkit.paintBordersFor(m_form.getBody());

    // With one extra column this gives six columns, the last one being the description column.
    createColumns(viewer, 1);

    // Listen to number format and base unit changes

    FormatComboToolbarContribution.getInstance().addPropertyChangeListener("sessionNumberformat", this);

    // Both property listeners end in propertyChange; dispose removes each one by its property name
    // through a PropertyChangeListenerProxy.
    MDSUnitsCalculator.getInstance().addPropertyChangeListener("baseUnits", this);

    // The menu is emptied before each showing and rebuilt from the current selection, so an empty
    // or multi-row selection shows an empty menu.
    final MenuManager popUpMenuOfParameterView = new MenuManager();
    popUpMenuOfParameterView.setRemoveAllWhenShown(true);

    popUpMenuOfParameterView.addMenuListener(new IMenuListener() {

      @Override
      public void menuAboutToShow(IMenuManager manager) {

        IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
        if (!selection.isEmpty()) {
          if (selection.toArray().length == 1) {

            popUpMenuOfParameterView.add(m_openSmartTableView);
            popUpMenuOfParameterView.add(m_addParameterAction);
            popUpMenuOfParameterView.add(m_minusParameterAction);
            popUpMenuOfParameterView.add(m_overrideInheritedParameterAction);

            // unitStr starts as "" rather than null, so the unit submenu is added for every single
            // selection unless getUnit returns null. A string parameter therefore looks up
            // alternates for "", which usually gives the disabled placeholder entry.
            String unitStr = "";
            if (selection.toArray()[0] instanceof TCComponentMDS4_ParameterDouble) {
              TCComponentMDS4_ParameterDouble para = (TCComponentMDS4_ParameterDouble) selection.toArray()[0];
              unitStr = para.getUnit();
            } else if (selection.toArray()[0] instanceof TCComponentMat1InheritedParameterDouble) {
              TCComponentMat1InheritedParameterDouble para = (TCComponentMat1InheritedParameterDouble) selection.toArray()[0];
              unitStr = para.getUnit();
            }
            if (unitStr != null) {
              MenuManager subMenu = new MenuManager(LocalizationMessages.Parameter_ChangeDisplayUnit, null);

              ArrayList<String> units = MDSUnitsCalculator.getInstance().getUnitAlternates(unitStr);

              // When there are no alternates, one disabled entry showing the empty-list message is
              // added, so the submenu is never empty.
              if (units == null || units.isEmpty()) {
                ChangeUnitAction ac = new ChangeUnitAction(LocalizationMessages.Parameter_ChangeDisplayUnitEmptyList,
                    active_rev, viewer, m_form);
                ac.setText(LocalizationMessages.Parameter_ChangeDisplayUnitEmptyList);
                ac.setEnabled(false);
                subMenu.add(ac);
              } else {
                // Each alternate unit becomes its own ChangeUnitAction, carrying that unit, the
                // current active_rev, the viewer and the form.
                for (String unit : units) {
                  ChangeUnitAction action = new ChangeUnitAction(unit, active_rev, viewer, m_form);
                  action.setText(unit);
                  subMenu.add(action);
                }
              }
              popUpMenuOfParameterView.add(subMenu);
            }

            // The additions separator gives other contributions a place in the popup menu.
            popUpMenuOfParameterView.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
          }
        }
      }
    });

    viewer.getControl().setMenu(popUpMenuOfParameterView.createContextMenu(viewer.getControl()));

    // The label provider gets the same content provider instance along with the tab folder, table
    // and progress bar, so that both work from one row state.
    MDSParameterContentProvider mdsParamterViewContentProvider = new MDSParameterContentProvider();
    viewer.setContentProvider(mdsParamterViewContentProvider);
    viewer.setLabelProvider(new MDSParameterLabelProvider(viewer, tabFolder, table,
        mdsParamterViewContentProvider, inputProgressBar));

    // Hash lookup speeds up the mapping from elements to table items and depends on the elements'
    // equals and hashCode.
    viewer.setUseHashlookup(true);

  }


  protected CTabFolder createTabFolder(Composite parent, int style) {
    return new CTabFolder(parent, style);
  }

  /**
   * Static so that the load job's UI runnable can rebuild tabs without a view instance; a null
   * text, icon or control is simply not set.
   */
  protected static CTabItem createTabItem(final CTabFolder parent, final int style, final String text, final Image icon, final Control ctl) {
    CTabItem ti = new CTabItem(parent, style);

    if (text != null)
      ti.setText(text);
    if (icon != null)
      ti.setImage(icon);
    if (ctl != null)
      ti.setControl(ctl);

    return ti;
  }

  /**
   * Builds a fixed five columns plus `values` extra ones; index 5 is always the description
   * column. With values = 1 it builds six: Name 200, Value 150 editable, Unit 60, Category 100,
   * Reference Values 200 and Description 200 editable. Any column past index 5 keeps a null title
   * and width 0.
   */
  private void createColumns(TableViewer viewerTemp, int values) {
    int columnsCount = 5;
    int indexOfReferenceValuesColumn = 4;
    int indexOfDescriptionColumn = columnsCount;
    String[] titles = new String[columnsCount + values];
    int[] w = new int[columnsCount + values];
    boolean[] editable = new boolean[columnsCount + values];
    for (int i = 0; i < titles.length; i++) {
      editable[i] = false;
      if (i == 0) {
        titles[i] = LocalizationMessages.Parameter_Name;
        w[i] = 200;
      }
      if (i == 1) {
        titles[i] = LocalizationMessages.Parameter_Value;
        editable[i] = true;
        w[i] = 150;
      }
      if (i == 2) {
        titles[i] = LocalizationMessages.Parameter_Unit;
        w[i] = 60;
      }
      if (i == 3) {
        titles[i] = LocalizationMessages.Parameter_Category;
        w[i] = 100;
      }
      if (i == indexOfReferenceValuesColumn) {
        titles[i] = LocalizationMessages.Parameter_ReferenceValues;
        w[i] = 200;
      }

      if (i == indexOfDescriptionColumn) {
        titles[i] = LocalizationMessages.Parameter_Description;
        editable[i] = true;
        w[i] = 200;
      }

    }

    // Takes the table from the static viewer and disposes its existing columns first, so a
    // repeated call replaces the columns instead of adding to them.
    Table table = viewer.getTable();

    // Remove the columns from the existing container
    int count = table.getColumnCount();
    TableColumn[] cols = table.getColumns();
    for (int i = 0; i < count; i++)
      cols[i].dispose();

    // properties columns
    for (int i = 0; i < titles.length; i++) {
      // Columns can be resized but not moved, so the column index handed to MDSParameterCellEditor
      // keeps matching the visible position.
      final TableViewerColumn column = new TableViewerColumn(viewer, SWT.NONE);
      column.getColumn().setText(titles[i]);
      column.getColumn().setWidth(w[i]);
      column.getColumn().setResizable(true);
      column.getColumn().setMoveable(false);

      if (editable[i]) {
        column.setEditingSupport(new MDSParameterCellEditor(viewer, i));
      }
    }
    table.setHeaderVisible(true);
    table.setLinesVisible(true);

  }


  /**
   * Gaining focus loads the first selection-mediator target that is a material revision, or a
   * material's latest revision, unless the view is locked. Because materialSelectionChanged is
   * true, refocusing on the revision already shown does not reload it.
   */
  @Override
  public void setFocus() {
    // Set the focus
    viewer.getControl().setFocus();

    try {
      if (inputLockedFlag == false) {
        AIFComponentContext[] contexts = RACSearchPlugin.getDefault().getSelectionMediatorService().getTargetContexts();
        for (AIFComponentContext aifComponentContext : contexts) {
          InterfaceAIFComponent aifcomp = aifComponentContext.getComponent();
          if (aifcomp instanceof TCComponentMDS4_MaterialRevision) {
            selectMaterialRevision((TCComponentMDS4_MaterialRevision) aifcomp, true, false);
            return;
          } else if (aifcomp instanceof TCComponentMat1Material) {
            // A latest revision that is not an MDS4 material revision fails this cast, and the
            // exception is printed by the catch below.
            TCComponentMDS4_MaterialRevision rev = (TCComponentMDS4_MaterialRevision) ((TCComponentMat1Material) aifcomp).getLatestItemRevision();
            selectMaterialRevision(rev, true, false);
            return;
          }
        }

      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Takes the first material revision found in a structured workbench selection, records it as
   * scopeRevision and loads it.
   */
  @Override
  public void selectionChanged(IWorkbenchPart sourcepart, ISelection selection) {
    if (proChangeListenerAlreadySet == false) {
      FormatComboToolbarContribution.getInstance().addPropertyChangeListener("sessionNumberformat", this);
      proChangeListenerAlreadySet = true;
    }
    // Drops selections while the load job is installing input and selections that come from this
    // view's own viewer.
    if (setInputPermission == false || sourcepart == this) {
      return;
    }


    if (!(selection instanceof IStructuredSelection))
      return;
    List<?> list = ((IStructuredSelection) selection).toList();
    Vector<TCComponentMDS4_MaterialRevision> paraRevisions = new Vector<TCComponentMDS4_MaterialRevision>();
    // Each element is resolved to a TCComponent through the three node types, the later checks
    // taking precedence; elements matching none of them are skipped.
    for (Object object : list) {

      TCComponent tcComponent = null;

      if (object instanceof ComponentContextNode)
        tcComponent = (TCComponent) ((ComponentContextNode) object).getAdapter(TCComponent.class);

      if (object instanceof ComponentNode)
        tcComponent = (TCComponent) ((ComponentNode) object).getAdapter(TCComponent.class);

      if (object instanceof AIFComponentContext) {
        tcComponent = (TCComponent) ((AIFComponentContext) object).getComponent();
      }

      if (tcComponent == null)
        continue;

      // A material contributes its latest revision; if that lookup fails, the element is skipped
      // after the stack trace is printed.
      if (tcComponent instanceof TCComponentMDS4_MaterialRevision) {
        paraRevisions.add((TCComponentMDS4_MaterialRevision) tcComponent);
      }

      if (tcComponent instanceof TCComponentMat1Material) {
        TCComponentMat1Material material = (TCComponentMat1Material) tcComponent;
        try {
          paraRevisions.add((TCComponentMDS4_MaterialRevision) material.getLatestItemRevision());
        } catch (TCException e) {
          e.printStackTrace();
        }
      }
    }

    // Only the first collected revision is used. For example, selecting [material M, revision R]
    // loads M's latest revision and ignores R.
    if (paraRevisions.size() > 0) {
      final TCComponentMDS4_MaterialRevision selectedRev = paraRevisions.get(0);
      scopeRevision = selectedRev;
      selectMaterialRevision(selectedRev, true, false);
    }

  }

  /**
   * Returns the selected row only when exactly one row is selected and it is a parameter; a
   * substance, a multi-row selection or an empty selection gives null.
   */
  public TCComponentMDS4_Parameter getSelectedElement() {

    IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
    if (!selection.isEmpty()) {
      Object[] selectedObjects = selection.toArray();
      if (selectedObjects.length == 1 && selectedObjects[0] instanceof TCComponentMDS4_Parameter) {
        return (TCComponentMDS4_Parameter) selectedObjects[0];
      }
    }

    return null;
  }

  /**
   * Loads a revision into the view. A null revision always returns at once; an invalid revision,
   * or any revision while locked, returns unless setViewScopeOrRefresh is true. So SetViewScope,
   * which passes true, loads even while locked, and a locked selection change does not.
   */
  public static void selectMaterialRevision(final TCComponentMDS4_MaterialRevision paraRevision, final boolean materialSelectionChanged, final boolean setViewScopeOrRefresh) {
    try {
      // a scope change or refresh ignores the lock
      if (paraRevision == null || ((!(paraRevision.isValid()) || inputLockedFlag) && !setViewScopeOrRefresh)) {
        return;
      }

      // The editable flag is stored on the revision for the label provider and drives the six edit
      // actions; if this runs before makeActions, the null action fields throw and the empty catch
      // lets the load go on.
      boolean canModify = paraRevision.isMaterialRevisionEditable();
      paraRevision.setModifiable_FlagUsed4LabelProvider(canModify);
      try {
        m_addParameterAction.setEnabled(canModify);
        m_addSubstancesAction.setEnabled(canModify);
        m_minusParameterAction.setEnabled(canModify);
        m_overrideInheritedParameterAction.setEnabled(canModify);
        m_addReferenceParameterAction.setEnabled(canModify);
        m_minusReferenceParameterAction.setEnabled(canModify);
      } catch (Exception e) {
      }

      // Skips reloading when a selection event points at the revision already shown; edit actions
      // pass false for materialSelectionChanged so that their changes always reload.
      if (active_rev == paraRevision && materialSelectionChanged == true && setViewScopeOrRefresh == false) {
        return;
      }

      // The title is the revision's object_string, followed by "[Inherits from: …]" when
      // mat1ExtendsMaterial is set; a TCException is printed and the title keeps whatever text had
      // already been read.
      String activeRevNameTemp = "";

      try {
        activeRevNameTemp = paraRevision.getProperty("object_string");
        TCComponent inheritedMat = paraRevision.getReferenceProperty("mat1ExtendsMaterial");
        if (inheritedMat != null) {
          activeRevNameTemp = activeRevNameTemp + "   [Inherits from: " + inheritedMat.getProperty("object_string") + "]  ";
        }
      } catch (TCException e1) {
        e1.printStackTrace();
      }

      final String activeRevName = activeRevNameTemp;
      ifElemsFiltered = false;

      // The job runs off the UI thread, but all widget work is done inside syncExec, so the job
      // thread waits until the UI runnable has finished.
      Job job = new Job("Update Material parameter view...") {
        @Override
        protected IStatus run(IProgressMonitor monitor) {
          try {
            monitor.beginTask("Resetting the parameter viewer...", 100);
            // active_rev is assigned on the job thread before the UI runnable runs, and again in
            // the runnable for the revision it shows. It is set even when tabFolder is null and no
            // widget gets updated.
            active_rev = paraRevision;
            Display.getDefault().syncExec(new Runnable() {
              @Override
              public void run() {
                active_rev = paraRevision;
                // tabFolder is null when no view has created its controls, and then no widget is
                // touched.
                if (tabFolder != null) {
                  CTabItem[] tab_lst = tabFolder.getItems();

                  m_form.setText(activeRevName);
                  // The input is emptied before the tabs are disposed, then the tabs are rebuilt
                  // from the preference by the same rule createViewer uses.
                  viewer.setInput(new TCComponent[] {});
                  m_form.getBody().layout();
                  for (CTabItem control : tab_lst) {
                    if (control != null) {
                      control.dispose();
                    }
                  }

                  tabFolder.update();
                  viewer.refresh();
                  monitor.worked(2);

                  monitor.setTaskName("Retrieve the category names...");
                  String[] loCats = HDSMdsUtility.getStringArrayPreference(0, "IMM_PARAMETER_CATEGORIES");
                  ArrayList<String> allCategorys = new ArrayList<String>();
                  if (loCats == null || loCats.length == 0) {
                    allCategorys.add("All");
                  }
                  if (loCats != null) {
                    allCategorys.addAll(Arrays.asList(loCats));
                  }

                  monitor.worked(2);

                  monitor.setTaskName("Creating category TabFolders...");
                  for (String loCat : allCategorys) {
                    MDSParameterView.createTabItem(tabFolder, SWT.FLAT, loCat, null, table);
                    tabFolder.update();
                  }
                  monitor.worked(4);

                  // Stores the loaded revision on the viewer under the key "MaterialRev" before
                  // its children are fetched.
                  viewer.setData("MaterialRev", paraRevision);

                  monitor.setTaskName("Retrieve MaterialRev Properties & Substances...");
                  TCComponent[] childsAsArray = null;

                  // retry once on a NullPointerException
                  try {
                    childsAsArray = paraRevision.getAllChildsAsArray(true);
                  } catch (NullPointerException e) {
                    childsAsArray = paraRevision.getAllChildsAsArray(true);
                  }

                  // The worked units reported by this runnable add up to the 100 given to
                  // beginTask: 2 + 2 + 4 + 42 + 10 + 15 + 25.
                  monitor.worked(42);
                  monitor.setTaskName("setting new input...");
                  setInputPermission = false;
                  TCComponent[] resultChildren = childsAsArray;

                  // The bar is shown with its maximum set to the child count only when children
                  // were returned, and hidden when that count is 0.
                  inputProgressBar.setVisible(false);
                  int totalNumberOfElements = 0;
                  if (resultChildren != null) {
                    totalNumberOfElements = resultChildren.length;
                    numberOfElement = totalNumberOfElements;
                    inputProgressBar.setVisible(true);
                    inputProgressBar.setMaximum(numberOfElement);

                  }
                  if (numberOfElement == 0) {
                    inputProgressBar.setVisible(false);
                  }

                  monitor.worked(10);
                  // setInput is skipped if the viewer's control has been disposed meanwhile, but
                  // the tab and title updates after it still run.
                  if (!viewer.getControl().isDisposed())
                    viewer.setInput(resultChildren);

                  monitor.worked(15);
                  m_form.getBody().layout();

                  // After the rebuild, "All" (ignoring case) is selected again, or the first tab,
                  // and its text becomes the filter text, so every load starts on the default
                  // category.
                  boolean defaultTabFound = false;
                  for (CTabItem tabItem : tabFolder.getItems()) {
                    if (tabItem.getText().equalsIgnoreCase("All")) {
                      tabFolder.setSelection(tabItem);
                      defaultTabFound = true;
                      break;
                    }
                  }
                  if (!defaultTabFound) {
                    tabFolder.setSelection(0);
                  }

                  monitor.worked(25);
                  cat_filter.setSearchText(tabFolder.getSelection().getText());
                  // The count in the title covers all children before category filtering; with 12
                  // children the title reads "<name> (12)".
                  m_form.setText(activeRevName + " (" + (totalNumberOfElements) + ")");

                  inputProgressBar.setVisible(false);
                  viewer.refresh();
                  setInputPermission = true;
                }
              }
            });

            return Status.OK_STATUS;
          } catch (Exception e) {
            e.printStackTrace();
            return Status.CANCEL_STATUS;
          } finally {
            monitor.done();
          }
        }
      };
      // DECORATE is the lowest job priority, so the load waits behind more urgent jobs.
      job.setPriority(Job.DECORATE);
      job.schedule();



    } catch (TCException e) {
      e.printStackTrace();
    }
  }

  /**
   * Reloads the revision from the last workbench selection, ignoring the lock and the
   * same-revision skip; it does nothing while scopeRevision is still null.
   */
  class SetViewScope extends Action {
    @Override
    public void run() {
      selectMaterialRevision(scopeRevision, true, true);
    }
  }

  /**
   * Toggles the static lock flag and swaps the icon and tooltip, so the tooltip always describes
   * the next click.
   */
  class LockUnlockViewAction extends Action {
    @Override
    public void run() {
      if (inputLockedFlag == true) {
        inputLockedFlag = false;
        setImageDescriptor(MDSParameterView.this.unlockImageDescriptor);
        setToolTipText(LocalizationMessages.Parameter_lockView);
      } else {
        inputLockedFlag = true;
        setImageDescriptor(MDSParameterView.this.lockImageDescriptor);
        setToolTipText(LocalizationMessages.Parameter_unlockView);
      }
    }
  }

  /**
   * Lets the user pick meta parameters from the catalog revision's item and creates one parameter
   * on active_rev for each pick, then reloads the view and refreshes folders and the other views.
   */
  class CreateParameterAction extends Action {
    @Override
    public void run() {
      if (active_rev != null) {
        // A revision that cannot be modified gets a warning and nothing else happens.
        if (!active_rev.isModifiable()) {
          String message = LocalizationMessages.ACTION_IS_BLOCKED_BECAUSE_MATERIAL_REVISION_NOT_MODIFIABLE;
          MessageDialog.openWarning(Display.getDefault().getActiveShell(), LocalizationMessages.INFORMATION, message);
          return;
        }

        TCComponent[] metas = null;
        try {
          // The meta parameters come from the mat1MetaParameters of the item that owns the
          // revision's mat1MatCatalogRev; when there is no catalog revision, metas stays null.
          TCComponentItemRevision rev = (TCComponentItemRevision) active_rev.getReferenceProperty("mat1MatCatalogRev");
          if (rev != null) {
            metas = rev.getItem().getTCProperty("mat1MetaParameters").getReferenceValueArray();
          }
        } catch (TCException e) {
          e.printStackTrace();
        }

        Vector<TCComponent> select = new Vector<TCComponent>();

        if (metas != null)
          for (TCComponent met1 : metas)
            select.add(met1);

        if (metas != null) {
          // Sorting by object_name fixes the order in which the choices are listed in the dialog.
          Arrays.sort(metas, new MDSTCComponentComperator("object_name"));
        }

        final ListSelectionDialog dialog = new ListSelectionDialog(MDSParameterView.this.getSite().getShell(), metas, new ArrayContentProvider(), new MDSLabelProvider(), LocalizationMessages.Parameter_SelectProp);

        dialog.setTitle(LocalizationMessages.Parameter_SelectProp);
        dialog.setMessage(LocalizationMessages.Parameter_SelectMoreProp);
        // getResult is null when the dialog is cancelled, and then nothing is created or
        // refreshed.
        dialog.open();
        Object[] parameters = dialog.getResult();

        if (parameters != null && parameters.length > 0) {
          try {
            // Smart-table metas become smart-table parameters; other metas become string
            // parameters with an empty value when mat1DataType is exactly "String", and double
            // parameters with value "0" otherwise. An exception stops the loop for the remaining
            // picks, but the reload below still runs.
            for (int i = 0; i < parameters.length; i++) {
              TCComponent metaParam = (TCComponent) parameters[i];
              String name = metaParam.getProperty("object_name");
              String desc = metaParam.getProperty("object_desc"); // description
              String value = "0";
              if (!(metaParam instanceof TCComponentMat1MetaSmartTable)) {
                String type = metaParam.getStringProperty("mat1DataType");
                if ("String".equals(type)) {
                  HDSMdsUtility.addStringParameter(null, metaParam, name, desc, "", active_rev);
                } else {
                  HDSMdsUtility.addDoubleParameter(null, metaParam, name, desc, value, active_rev);
                }
              } else {
                HDSMdsUtility.addSmartTableParameter(null, metaParam, name, desc, active_rev);
              }

            }
          } catch (Exception ex) {
            ex.printStackTrace();
          }
          try {
            // The revision is refreshed before reloading so that getAllChildsAsArray sees the new
            // parameters; passing false makes the reload happen even though the revision is
            // already shown.
            active_rev.refresh();
          } catch (TCException e1) {
            e1.printStackTrace();
          }
          selectMaterialRevision(active_rev, false, false);
          try {
            // Pseudo folders among the revision's children are refreshed so that folder views list
            // the new objects.
            for (AIFComponentContext child : active_rev.getChildren()) {
              Object object = child.getComponent();
              if (object != null && object instanceof TCComponentPseudoFolder) {
                ((TCComponentPseudoFolder) (object)).refresh();
              }
            }
          } catch (final TCException e) {
            e.printStackTrace();
          }
          // The other views are refreshed asynchronously after this event finishes, and each one
          // is skipped when it is not open.
          Display.getDefault().asyncExec(new Runnable() {
            @Override
            public void run() {

              if (MDSNewstuffFolder.getInstance() != null) {
                MDSNewstuffFolder.getInstance().refresh();
              }

              if (MDSHomeView.home_view != null) {
                MDSHomeView.home_view.startRefreshFoldersJob();
              }
              if (MDSSearchResultsView.mdsSearchResultView != null) {
                MDSSearchResultsView.mdsSearchResultView.startRefreshMDSSearchResultViewJob();
              }
            }
          });
        }

      }
    }



  }

  /**
   * Only inherited parameters that are not checked out are handled; each one gets a warning
   * otherwise. Non-inherited rows are ignored.
   */
  class OverwriteParameterAction extends Action {
    @Override
    public void run() {
      // Action for overwriting the parameter.
      // Get all the selected parameters; each inherited one is re-created on the current material
      // and the inherited parameter is deleted.

      if (active_rev != null) {
        if (!active_rev.isModifiable()) {
          String message = LocalizationMessages.ACTION_IS_BLOCKED_BECAUSE_MATERIAL_REVISION_NOT_MODIFIABLE;
          MessageDialog.openWarning(Display.getDefault().getActiveShell(), LocalizationMessages.INFORMATION, message);
          return;
        }

        // The whole selection is walked, so several inherited parameters can be overwritten in one
        // click, with the revision refreshed after each one.
        Object[] selection = ((StructuredSelection) viewer.getSelection()).toArray();
        if (selection.length > 0) {
          boolean inhParamSelected = false;
          boolean refresh = false;
          for (int i = 0; i < selection.length; i++) {
            if (selection[i] instanceof TCComponentMat1InheritedParameter) {
              TCComponentMat1InheritedParameter inheritedPara = (TCComponentMat1InheritedParameter) selection[i];
              if (!inheritedPara.isCheckedOut()) {
                refresh = true;
                try {
                  // The inherited parameter is passed as the source, with empty name, description
                  // and value, and is deleted only after its replacement is created; if creation
                  // throws, the delete is skipped.
                  if (inheritedPara instanceof TCComponentMat1InheritedParameterString) {
                    HDSMdsUtility.addStringParameter(inheritedPara, null, "", "", "", active_rev);
                  } else if (inheritedPara instanceof TCComponentMat1InheritedParameterDouble) {
                    HDSMdsUtility.addDoubleParameter(inheritedPara, null, "", "", "", active_rev);
                  } else if (inheritedPara instanceof TCComponentMat1InheritedParameterSmartTable) {
                    HDSMdsUtility.addSmartTableParameter(inheritedPara, null, "", "", active_rev);
                  }
                  inheritedPara.delete();
                  active_rev.refresh();
                } catch (Exception ee) {
                  ee.printStackTrace();
                }
              } else {
                MessageDialog.openWarning(Display.getDefault().getActiveShell(), LocalizationMessages.WARNING, "Selected Parameter is checked-out. It cannot be delete and overwritten");
              }
              inhParamSelected = true;
            }
          }

          // The warning appears only when no inherited parameter at all was selected.
          if (!inhParamSelected) {
            MessageDialog.openWarning(Display.getDefault().getActiveShell(), LocalizationMessages.WARNING, "Only inherited parameters could be overwritten, select an inherited parameter.");
          }
          // The reload and refreshes run only if at least one inherited parameter was not checked
          // out, even if its creation then failed.
          if (refresh) {
            selectMaterialRevision(active_rev, false, false);
            try {
              for (AIFComponentContext child : active_rev.getChildren()) {
                Object object = child.getComponent();
                if (object != null && object instanceof TCComponentPseudoFolder) {
                  ((TCComponentPseudoFolder) (object)).refresh();
                }
              }
            } catch (final TCException e) {
              e.printStackTrace();
            }
            Display.getDefault().asyncExec(new Runnable() {
              @Override
              public void run() {

                if (MDSNewstuffFolder.getInstance() != null) {
                  MDSNewstuffFolder.getInstance().refresh();
                }

                if (MDSHomeView.home_view != null) {
                  MDSHomeView.home_view.startRefreshFoldersJob();
                }
                if (MDSSearchResultsView.mdsSearchResultView != null) {
                  MDSSearchResultsView.mdsSearchResultView.startRefreshMDSSearchResultViewJob();
                }
              }
            });
          }
        }
      }
    }
  }

  /**
   * Creates a PDF dataset named "Material Report" and attaches it to active_rev under
   * IMAN_specification; any failure is printed and nothing is shown to the user.
   */
  class CreateMaterialReport extends Action {
    @Override
    public void run() {
      try {
        TCComponentDatasetType datasetTypeComp = (TCComponentDatasetType) m_session.getTypeComponent("Dataset");
        TCComponentDataset dataset = datasetTypeComp.create("Material Report", "Material Report", "PDF");
        // The dataset is attached only when there is an active revision and creation returned a
        // dataset.
        if (active_rev != null && dataset != null) {
          active_rev.add("IMAN_specification", dataset);
        }

      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Lets the user choose substances in a dialog and pastes them onto active_rev under the
   * Mat1UsesSubstance relation.
   */
  class CreateMat1SubstanceAction extends Action {
    @Override
    public void run() {

      if (active_rev != null) {
        if (!active_rev.isModifiable()) {
          String message = LocalizationMessages.ACTION_IS_BLOCKED_BECAUSE_MATERIAL_REVISION_NOT_MODIFIABLE;
          MessageDialog.openWarning(Display.getDefault().getActiveShell(), LocalizationMessages.INFORMATION, message);
          return;
        }

        Display disp = Display.getCurrent();
        // A temporary borderless shell parents the dialog and is disposed as soon as the dialog
        // closes.
        Shell parentShell = new Shell(disp, SWT.NONE);
        IMMMat1SubstanceListDialog mat1SubstanceDialog = new IMMMat1SubstanceListDialog(parentShell);
        int returnState = mat1SubstanceDialog.open();
        parentShell.dispose();

        if (returnState == Window.OK) {
          List<TCComponentMAT1Substance> selectedMat1SubstanceList = mat1SubstanceDialog.getSelectedMat1SubstanceList();
          if (selectedMat1SubstanceList != null) {
            try {
              try {
                TCComponentMAT1Substance[] pastedComps = selectedMat1SubstanceList.toArray(new TCComponentMAT1Substance[] {});
                InterfaceAIFComponent[] pasteTargetComp = new InterfaceAIFComponent[1];

                // The view reloads only when at least one substance was pasted; the folder and
                // view refreshes below run whenever the dialog returned a list, even an empty one.
                if (pastedComps != null && pastedComps.length > 0) {
                  pasteTargetComp[0] = active_rev;
                  String contextName = "Mat1UsesSubstance";
                  PasteCommand paste = new PasteCommand(pastedComps, pasteTargetComp, contextName, AIFDesktop.getActiveDesktop());
                  // The paste runs modally, so the reload after it sees the new relation.
                  paste.setFailBackFlag(false);
                  paste.executeModal();
                  selectMaterialRevision(active_rev, false, false);
                }
              } catch (Exception e1) {
                e1.printStackTrace();
              }
              try {
                for (AIFComponentContext child : active_rev.getChildren()) {
                  Object object = child.getComponent();
                  if (object != null && object instanceof TCComponentPseudoFolder) {
                    ((TCComponentPseudoFolder) (object)).refresh();
                  }
                }
              } catch (final TCException e) {
                e.printStackTrace();
              }
              Display.getDefault().asyncExec(new Runnable() {
                @Override
                public void run() {

                  if (MDSNewstuffFolder.getInstance() != null) {
                    MDSNewstuffFolder.getInstance().refresh();
                  }

                  if (MDSHomeView.home_view != null) {
                    MDSHomeView.home_view.startRefreshFoldersJob();
                  }
                  if (MDSSearchResultsView.mdsSearchResultView != null) {
                    MDSSearchResultsView.mdsSearchResultView.startRefreshMDSSearchResultViewJob();
                  }
                }
              });
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
      }


    }
  }

  /**
   * Removes selected substances from the Mat1UsesSubstance relation, which leaves the substance
   * objects themselves in place, and deletes selected parameters. Other row types are ignored.
   */
  class DeleteParaAction extends Action {



    @Override
    public void run() {
      if (active_rev != null) {
        if (!active_rev.isModifiable()) {
          String message = LocalizationMessages.ACTION_IS_BLOCKED_BECAUSE_MATERIAL_REVISION_NOT_MODIFIABLE;
          MessageDialog.openWarning(Display.getDefault().getActiveShell(), LocalizationMessages.INFORMATION, message);
          return;
        }

        Object[] selection = ((StructuredSelection) viewer.getSelection()).toArray();
        if (selection.length > 0) {
          boolean refresh = false;
          // A failure on one row is printed and the loop goes on, and the view reloads if any
          // single removal or deletion succeeded.
          for (int i = 0; i < selection.length; i++) {
            if (selection[i] instanceof TCComponentMAT1Substance) {
              TCComponentMAT1Substance subs = (TCComponentMAT1Substance) selection[i];
              try {
                active_rev.remove("Mat1UsesSubstance", subs);
                refresh = true;
              } catch (TCException e) {
                e.printStackTrace();
              }
            } else if (selection[i] instanceof TCComponentMDS4_Parameter) {
              TCComponentMDS4_Parameter para = (TCComponentMDS4_Parameter) selection[i];
              try {
                para.delete();
                refresh = true;
              } catch (TCException e) {
                e.printStackTrace();
              }
            }
          }

          if (refresh) {
            // The body is laid out before the reload is scheduled, and the reload itself runs
            // later as a job.
            m_form.getBody().layout();
            selectMaterialRevision(active_rev, false, false);
            try {
              for (AIFComponentContext child : active_rev.getChildren()) {
                Object object = child.getComponent();
                if (object != null && object instanceof TCComponentPseudoFolder) {
                  ((TCComponentPseudoFolder) (object)).refresh();
                }
              }
            } catch (final TCException e) {
              e.printStackTrace();
            }
            Display.getDefault().asyncExec(new Runnable() {
              @Override
              public void run() {

                if (MDSNewstuffFolder.getInstance() != null) {
                  MDSNewstuffFolder.getInstance().refresh();
                }

                if (MDSHomeView.home_view != null) {
                  MDSHomeView.home_view.startRefreshFoldersJob();
                }
                if (MDSSearchResultsView.mdsSearchResultView != null) {
                  MDSSearchResultsView.mdsSearchResultView.startRefreshMDSSearchResultViewJob();
                }
              }
            });
          }


        }
      }

    }


  }


  /**
   * Undoes the registrations made in createViewer and selectionChanged and releases the toolkit;
   * the static fields keep their values.
   */
  @Override
  public void dispose() {
    getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(this);
    // The number-format listener is registered in createViewer and again on the first
    // selectionChanged, so it is removed once for each.
    FormatComboToolbarContribution.getInstance().removePropertyChangeListener(new PropertyChangeListenerProxy("sessionNumberformat", this));
    if (proChangeListenerAlreadySet) {
      FormatComboToolbarContribution.getInstance().removePropertyChangeListener(new PropertyChangeListenerProxy("sessionNumberformat", this));
    }
    // The base-units listener was registered once, in createViewer, so it is removed once.
    MDSUnitsCalculator.getInstance().removePropertyChangeListener(new PropertyChangeListenerProxy("baseUnits", this));
    // toolkit is null if createPartControl never ran.
    if (toolkit != null)
      toolkit.dispose();
    super.dispose();
  }

  /**
   * Redraws the table with the new number format or base units; syncExec blocks the thread that
   * fired the change until the refresh is done.
   */
  @Override
  public void propertyChange(final PropertyChangeEvent arg0) {
    // Raised when the number format or base units change; the viewer may not exist yet or may
    // already be disposed.
    Display.getDefault().syncExec(new Runnable() {
      @Override
      public void run() {
        if (viewer == null) {
          return;
        }
        if (viewer.getControl().isDisposed()) {
          return;
        }
        ((MDSParameterContentProvider) viewer.getContentProvider()).setRowIndex(0);

        // The row index is reset to 0 before a full refresh, the same reset that a tab change
        // does.
        viewer.refresh();
      }
    });
  }
}

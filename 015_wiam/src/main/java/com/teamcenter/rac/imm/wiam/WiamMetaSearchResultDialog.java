/*
 * Shows the materials of a MaterialCatalog returned by a WIAM meta search and lets the user
 * publish a chosen subset into a Teamcenter catalog. createDialogArea builds a checkbox table of
 * materials, a second table with the properties and substances of the selected row, and a catalog
 * picker. Each material row gets a button that fetches that material's properties on demand, and a
 * row can be checked for import only after its properties are loaded. Two role preferences decide
 * whether the OK button and the catalog picker are enabled. On OK, a background Job writes the
 * catalog name and ID into the catalog and calls Create.
 */
package com.teamcenter.rac.imm.wiam;

import com.teamcenter.rac.imm.activator.Activator;
import com.teamcenter.rac.imm.constants.IMMTCPreferences;
import com.teamcenter.rac.imm.extensionpoints.IWiamSearch;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.io.core.datamodel.Mat1Substance;
import com.teamcenter.rac.imm.io.core.datamodel.Material;
import com.teamcenter.rac.imm.io.core.datamodel.MaterialCatalog;
import com.teamcenter.rac.imm.io.core.datamodel.SinglePropertyDescriptor;
import com.teamcenter.rac.imm.io.core.datamodel.matproperties.BaseProperty;
import com.teamcenter.rac.imm.io.core.datamodel.matproperties.DoubleProperty;
import com.teamcenter.rac.imm.io.core.datamodel.matproperties.Mat1SubstanceRelation;
import com.teamcenter.rac.imm.io.core.datamodel.matproperties.SmartTableProperty;
import com.teamcenter.rac.imm.io.core.datamodel.matproperties.StringProperty;
import com.teamcenter.rac.imm.kernel.MDSTCComponentComperator;
import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.imm.views.main.SearchMaterialRunnable;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class WiamMetaSearchResultDialog extends Dialog
{
  /**
   * Public identifier string for this dialog.
   */
  public static final String NAME = "WiamMetaSearchResultDialog";
  /**
   * Set to true by getAuthorisationToCreateMaterialsFromWiam only when IMM_WIAM_ALLOWED_ROLES has
   * values; createButtonsForButtonBar uses it to choose which information message to show.
   */
  boolean multiSringRoleTCPrefExist = false;
  /**
   * Result of the IMM_WIAM_ALLOWED_ROLES check, computed once in createDialogArea; both this flag
   * and roleAllowedflag must be true to enable OK and the catalog picker.
   */
  boolean roleAllowedWiamflag = false;
  /**
   * Result of the material-creator role check, computed once in createDialogArea alongside
   * roleAllowedWiamflag.
   */
  boolean roleAllowedflag = false;
  /**
   * Search back end handed to SearchMaterialRunnable whenever a row's load button fetches
   * properties.
   */
  public IWiamSearch wiamSearchInstance;
  private Composite container;
  /**
   * The five icons are static, so they are created once when the class loads and shared by every
   * instance of the dialog; the ok/nok pair marks the Properties column, and the reload variants
   * mark the load button's state.
   */
  public static final Image has_prop_image = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm", "icons/ok.png").createImage();
  public static final Image has_no_prop_image = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm", "icons/nok.png").createImage();
  public static final Image reload_prop_image = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm", "icons/reload_props_16.png").createImage();
  public static final Image reload_prop_failed_image = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm", "icons/reload_props_rot_16.png").createImage();
  public static final Image reload_disabled_prop_image = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm", "icons/reload_props_disabled_16.png").createImage();
  /**
   * Catalog shown in the table; loaded property and substance descriptors are merged into it, and
   * okPressed publishes it.
   */
  private MaterialCatalog materialCatalog;
  private CheckboxTableViewer tableViewer;
  private TableViewer propDesc_viewer;
  private Button cancelButton;
  private Button okButton;
  private Text catalogNameText;
  private Combo catalogNameCombo;
  private Text catalogIDText;
  /**
   * Row index to the load button placed in column 1 of that row; filled by the label provider the
   * first time a row is labelled.
   */
  private Map<Integer, Button> importPropertyButtonsMap;
  /**
   * Material to its row index, filled alongside importPropertyButtonsMap; listeners use the pair
   * to go from a material to its row's TableItem and button.
   */
  private Map<Material, Integer> materialIndexMap;
  Table table;
  /**
   * Separator for the preferred-catalog preference; filterCatalogNames splits on the same ";"
   * character.
   */
  public static final String MDS_WIAM_PREFERED_IMPORT_CATALOGS_PREFERENCE_VALUE_SPLIT_REGEX = ";";

  /**
   * The shell is made resizable and maximizable. The search instance and catalog are kept for
   * later use by the load buttons and by okPressed.
   */
  protected WiamMetaSearchResultDialog(IWiamSearch wiamSearchInstance, Shell parentShell, MaterialCatalog catalog)
  {
    super(parentShell);

    setShellStyle(getShellStyle() | SWT.RESIZE | SWT.MAX);
    this.wiamSearchInstance = wiamSearchInstance;
    this.materialCatalog = catalog;
  }

  /**
   * Returns true when IMM_WIAM_ALLOWED_ROLES contains either the current role's role_name (exact,
   * case-sensitive match) or the word "all" in any letter case. For example, with values
   * "Designer;all" every role passes. A missing or empty preference, or a TCException while
   * reading the role, yields false.
   */
  boolean getAuthorisationToCreateMaterialsFromWiam()
  {
    TCSession tcsession = HDSMdsUtility.getSession();

    String[] rolePrefValues = HDSMdsUtility.getStringArrayPreference(4, "IMM_WIAM_ALLOWED_ROLES");

    TCComponentRole loginRole = tcsession.getCurrentRole();
    try
    {
      String loginRoleName = loginRole.getProperty("role_name");
      if ((rolePrefValues != null) && (rolePrefValues.length > 0)) {
        this.multiSringRoleTCPrefExist = true;
        for (String val : rolePrefValues)
        {
          if ((val.equals(loginRoleName)) || (val.equalsIgnoreCase("all"))) {
            return true;
          }
        }
      }
      return false;
    } catch (TCException e) {
      e.printStackTrace();
    }return false;
  }

  /**
   * Returns true only when the current role's object_name exactly matches an entry of the
   * material-creator roles preference. Any exception is caught and yields false, including the one
   * thrown when iterating a null array.
   */
  boolean getAuthorisationToCreateMaterials()
  {
    try
    {
      String[] materialCreatorRolesList = HDSMdsUtility.getStringArrayPreference(4, IMMTCPreferences.TCPREF_MATERIALMGMT_MATERIAL_CREATOR_ROLES);
      TCComponentRole currentRole = HDSMdsUtility.getSession().getCurrentRole();
      String currentRoleName = currentRole.getProperty("object_name");
      for (String role : materialCreatorRolesList)
        if (role.equals(currentRoleName)) {
          return true;
        }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Builds the material table, the property table, the select buttons and the catalog picker. Both
   * role flags are computed here, so they are set before JFace calls createButtonsForButtonBar.
   */
  protected Control createDialogArea(Composite parent)
  {
    getShell().setText("Wiam Meta Search result");

    this.container = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout();
    layout.numColumns = 2;
    this.container.setLayout(layout);

    GridData data = new GridData(GridData.FILL_BOTH);
    data.horizontalSpan = 2;
    this.container.setLayoutData(data);

    // These calls also set multiSringRoleTCPrefExist, which the button bar reads later.
    this.roleAllowedWiamflag = getAuthorisationToCreateMaterialsFromWiam();
    this.roleAllowedflag = getAuthorisationToCreateMaterials();

    this.tableViewer = CheckboxTableViewer.newCheckList(this.container, SWT.FULL_SELECTION);

    this.table = this.tableViewer.getTable();
    this.tableViewer.setLabelProvider(new MDSWiamViewerLabelProvider());
    this.tableViewer.setContentProvider(new ArrayContentProvider());

    this.tableViewer.setUseHashlookup(true);

    // createColumns adds columns to this.table directly, so it must run after the table field is
    // assigned above.
    createColumns(parent);

    this.table.setHeaderVisible(true);
    this.table.setLinesVisible(true);

    Group propGroup = new Group(this.container, SWT.SHADOW_ETCHED_IN);
    propGroup.setText("Material Properties:");
    propGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
    GridLayout propCompoLayout = new GridLayout();
    propGroup.setLayout(propCompoLayout);

    this.propDesc_viewer = new TableViewer(propGroup);
    this.propDesc_viewer.setContentProvider(new ArrayContentProvider());
    createColumnsForProperties(parent, this.propDesc_viewer);
    this.propDesc_viewer.getTable().setHeaderVisible(true);
    this.propDesc_viewer.getTable().setLinesVisible(true);

    GridData gridDataProp = new GridData(GridData.FILL_BOTH);
    gridDataProp.heightHint = 80;
    this.propDesc_viewer.getTable().setLayoutData(gridDataProp);
    this.propDesc_viewer.getTable().pack();
    propGroup.pack();

    // On row selection, the property table is cleared and refilled with the selected material's
    // properties followed by its substances. Since both lists go into one BaseProperty array, each
    // substance entry must be a BaseProperty.
    this.table.addListener(SWT.Selection, new Listener()
    {
      public void handleEvent(Event e)
      {
        WiamMetaSearchResultDialog.this.propDesc_viewer.getTable().clearAll();
        WiamMetaSearchResultDialog.this.propDesc_viewer.refresh();

        TableItem[] selection = WiamMetaSearchResultDialog.this.table.getSelection();
        // The table has no SWT.MULTI style, so at most one row is normally selected; if there were
        // several, the last material's list would remain as the input.
        for (int i = 0; i < selection.length; i++)
          if ((selection[i].getData() instanceof Material))
          {
            Material m = (Material)selection[i].getData();
            List listProps = m.getProperties();
            List listSubstances = m.getSubstances();

            List allProps = new ArrayList();
            allProps.addAll(listProps);
            allProps.addAll(listSubstances);

            WiamMetaSearchResultDialog.this.propDesc_viewer.setInput((BaseProperty[])allProps.toArray(new BaseProperty[0]));
          }
      }
    });
    // A material whose load button is still enabled has no loaded properties, so checking it is
    // undone: the row is unchecked and grayed. After loading, the check state is copied onto the
    // material with setSelectedForImport, which is where the import choice is stored.
    this.tableViewer.addCheckStateListener(new ICheckStateListener()
    {
      public void checkStateChanged(CheckStateChangedEvent event)
      {
        Object elem = event.getElement();
        if ((elem instanceof Material))
        {
          Material m = (Material)elem;
          // materialIndexMap has an entry only after the label provider labelled this material's
          // column 1, which happens when the input is set.
          int index = WiamMetaSearchResultDialog.this.materialIndexMap.get(m).intValue();

          Button currentBtn = WiamMetaSearchResultDialog.this.importPropertyButtonsMap.get(Integer.valueOf(index));
          TableItem item = WiamMetaSearchResultDialog.this.table.getItem(index);

          if (currentBtn.isEnabled()) {
            item.setChecked(false);
            item.setGrayed(true);
          } else {
            item.setGrayed(false);
            m.setSelectedForImport(event.getChecked());
          }
        }
      }
    });
    // Both maps must exist before setInput below, because setting the input triggers the label
    // provider, which fills them.
    this.importPropertyButtonsMap = new HashMap();
    this.materialIndexMap = new HashMap();

    GridData gridData = new GridData(GridData.FILL_BOTH);
    gridData.horizontalSpan = 3;
    gridData.heightHint = 130;
    this.table.setLayoutData(gridData);

    // Setting the input labels every row, which creates the per-row load buttons and the index
    // maps.
    List input = this.materialCatalog.getMaterials();

    this.tableViewer.setInput(input);

    Composite rightBottomCompo = new Composite(this.container, SWT.NONE);
    rightBottomCompo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    rightBottomCompo.setLayout(new FillLayout(SWT.HORIZONTAL));

    GridLayout layoutRightBottom = new GridLayout();
    layoutRightBottom.numColumns = 1;
    rightBottomCompo.setLayout(layoutRightBottom);

    Composite selectButtonsCompo = new Composite(rightBottomCompo, SWT.NONE);
    selectButtonsCompo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    selectButtonsCompo.setLayout(new FillLayout(SWT.HORIZONTAL));

    Button selectAll = new Button(selectButtonsCompo, SWT.NONE);
    selectAll.setText("Select All");
    // Select All checks only the materials whose properties are loaded (load button disabled), and
    // clears the import flag on the others. For example, with three rows where only row 1 is
    // loaded, only row 1 ends up checked and flagged for import.
    selectAll.addListener(SWT.Selection, new Listener()
    {
      public void handleEvent(Event event)
      {
        try
        {
          Collection<Material> all_materials = WiamMetaSearchResultDialog.this.materialIndexMap.keySet();

          for (Material mat : all_materials) {
            int index = WiamMetaSearchResultDialog.this.materialIndexMap.get(mat).intValue();
            Button currentBtn = WiamMetaSearchResultDialog.this.importPropertyButtonsMap.get(Integer.valueOf(index));
            TableItem item = WiamMetaSearchResultDialog.this.table.getItem(index);

            if (currentBtn.isEnabled()) {
              item.setChecked(false);
              mat.setSelectedForImport(false);
            }
            else
            {
              item.setChecked(true);
              mat.setSelectedForImport(true);
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    Button deselectAll = new Button(selectButtonsCompo, SWT.NONE);
    deselectAll.setText("Deselect All");
    // Deselect All unchecks each row through its TableItem, clears each material's import flag,
    // and then unchecks the viewer as a whole as well.
    deselectAll.addListener(SWT.Selection, new Listener()
    {
      public void handleEvent(Event event)
      {
        try
        {
          Collection<Material> all_materials = WiamMetaSearchResultDialog.this.materialIndexMap.keySet();

          for (Material mat : all_materials) {
            int index = WiamMetaSearchResultDialog.this.materialIndexMap.get(mat).intValue();

            TableItem item = WiamMetaSearchResultDialog.this.table.getItem(index);
            item.setChecked(false);
            mat.setSelectedForImport(false);
          }

          WiamMetaSearchResultDialog.this.tableViewer.setAllChecked(false);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    });
    Group catalogGroup = new Group(rightBottomCompo, SWT.SHADOW_IN);
    catalogGroup.setText("Catalog:");
    catalogGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
    GridLayout catalogCompoLayout = new GridLayout();
    catalogCompoLayout.numColumns = 2;
    catalogGroup.setLayout(catalogCompoLayout);
    Label catalogNameListLabel = new Label(catalogGroup, SWT.NONE);
    catalogNameListLabel.setText(LocalizationMessages.UI_CatalogNameListLabel);

    catalogNameListLabel.pack();
    this.catalogNameCombo = new Combo(catalogGroup, SWT.BORDER);

    // The same GridData, 160 pixels wide, is used by the combo, the name text and the ID text.
    gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);

    gridData.widthHint = 160;
    this.catalogNameCombo.setLayoutData(gridData);

    this.catalogNameCombo.pack();

    Label catalogNameLabel = new Label(catalogGroup, SWT.NONE);
    catalogNameLabel.pack();

    catalogNameLabel.setText(LocalizationMessages.UI_CatalogNameLabel);
    this.catalogNameText = new Text(catalogGroup, SWT.BORDER);

    this.catalogNameText.setLayoutData(gridData);
    this.catalogNameText.pack();

    Label catalogIDLabel = new Label(catalogGroup, SWT.NONE);
    catalogIDLabel.setText(LocalizationMessages.UI_CatalogIDLabel);
    this.catalogIDText = new Text(catalogGroup, SWT.BORDER);

    this.catalogIDText.setLayoutData(gridData);
    this.catalogIDText.pack();

    // The combo is filled only after the name and ID text fields exist, because a single remaining
    // catalog is written into them.
    fillCatalogCombo();

    // The catalog picker is editable only when both role checks passed; the group and each child
    // are disabled separately.
    boolean catalogEditable = (this.roleAllowedWiamflag) && (this.roleAllowedflag);
    catalogGroup.setEnabled(catalogEditable);

    for (Control ctrl : catalogGroup.getChildren()) {
      ctrl.setEnabled(catalogEditable);
    }
    catalogGroup.pack();

    // Each combo entry reads "name/id". Choosing one splits it at the first "/" into the name and
    // ID fields; for example, "Name2/ID2222" fills "Name2" and "ID2222". Entries without "/" leave
    // both fields unchanged.
    this.catalogNameCombo.addSelectionListener(new SelectionListener()
    {
      public void widgetSelected(SelectionEvent event)
      {
        if ((WiamMetaSearchResultDialog.this.catalogNameText != null) && (WiamMetaSearchResultDialog.this.catalogIDText != null)) {
          String nameId = WiamMetaSearchResultDialog.this.catalogNameCombo.getText();
          if (WiamMetaSearchResultDialog.this.catalogNameCombo.getText().contains("/")) {
            int index = nameId.indexOf("/");
            WiamMetaSearchResultDialog.this.catalogNameText.setText(nameId.substring(0, index));

            WiamMetaSearchResultDialog.this.catalogIDText.setText(nameId.substring(index + 1));
          }
        }
        else {
          WiamMetaSearchResultDialog.this.catalogNameText.setText("");
          WiamMetaSearchResultDialog.this.catalogIDText.setText("");
        }
      }

      // Default selection, such as pressing Enter in the combo, clears the combo and both fields.
      public void widgetDefaultSelected(SelectionEvent event)
      {
        WiamMetaSearchResultDialog.this.catalogNameCombo.setText("");
        WiamMetaSearchResultDialog.this.catalogNameText.setText("");
        WiamMetaSearchResultDialog.this.catalogIDText.setText("");
      }
    });
    // Each row starts unchecked and grayed. A row is ungrayed when its properties finish loading
    // or when it is checked after loading.
    this.tableViewer.setAllChecked(false);
    this.tableViewer.setAllGrayed(true);

    return this.container;
  }

  /**
   * Queries every Mat1MatCatalog object with object_name "*", sorts them by object_name, narrows
   * them to the preferred IDs, and adds each one to the combo as "name/id". If the query or a
   * property read throws a TCException, any entries built so far are still filtered and shown.
   */
  private void fillCatalogCombo()
  {
    List<CatalogNameEntry> catalogNameEntryArray = new ArrayList<CatalogNameEntry>();
    try
    {
      TCComponent[] m_CatalogTCComps = HDSMdsUtility.queryTCObjects(
        "object_name", "==", "*", 
        "Mat1MatCatalog", -1);

      Arrays.sort(m_CatalogTCComps, new MDSTCComponentComperator(
        "object_name"));

      for (TCComponent comp : m_CatalogTCComps) {
        CatalogNameEntry catalogNameEntry = new CatalogNameEntry(comp.getStringProperty("object_name"), comp.getStringProperty("item_id"));
        catalogNameEntryArray.add(catalogNameEntry);
      }
    }
    catch (TCException e) {
      e.printStackTrace();
    }
    // Filtering comes after sorting, and filterCatalogNames keeps the input order, so the combo
    // stays sorted by name.
    catalogNameEntryArray = filterCatalogNames(catalogNameEntryArray);

    for (CatalogNameEntry catalogNameEntry : catalogNameEntryArray) {
      this.catalogNameCombo.add(new StringBuilder(String.valueOf(catalogNameEntry.name)).append("/").append(catalogNameEntry.id).toString());

      // a single catalog is preselected
      if (catalogNameEntryArray.size() == 1) {
        this.catalogNameText.setText(catalogNameEntry.name);

        this.catalogIDText.setText(catalogNameEntry.id);
      }
    }
  }

  /**
   * Keeps only the entries whose id equals one of the ";"-separated, trimmed IDs in
   * IMM_WIAM_PREFERED_IMPORT_CATALOGS, in their original order. For example, the value "ID2222;
   * ID4444" keeps Name2/ID2222 and Name4/ID4444. A null or empty preference returns the input list
   * itself. An ID listed twice still adds its entry only once, because the inner loop only sets a
   * flag. The steps and the result are printed to standard output.
   */
  public static List<CatalogNameEntry> filterCatalogNames(List<CatalogNameEntry> allCatalogNames)
  {
    StringBuffer log = new StringBuffer();
    log.append("\nfilterCatalogNames() Start");

    log.append(new StringBuilder("\nallCatalogNames: ").append(catalogListToString(allCatalogNames)).toString());

    String[] preferedCatalogsIdArray = null;
    String mdsWiamPreferedImportCatalogsPreferenceValue = HDSMdsUtility.getStringPreference(0, "IMM_WIAM_PREFERED_IMPORT_CATALOGS");

    log.append(new StringBuilder("\nPreference IMM_WIAM_PREFERED_IMPORT_CATALOGS=").append(mdsWiamPreferedImportCatalogsPreferenceValue).toString());

    if ((mdsWiamPreferedImportCatalogsPreferenceValue == null) || (mdsWiamPreferedImportCatalogsPreferenceValue.length() == 0))
    {
      log.append("\nPreference is not defined. Returning allCatalogNames");
      System.out.println(log);

      return allCatalogNames;
    }
    String[] tempPreferedCatalogs = mdsWiamPreferedImportCatalogsPreferenceValue.split(";");
    preferedCatalogsIdArray = new String[tempPreferedCatalogs.length];
    for (int i = 0; i < tempPreferedCatalogs.length; i++) {
      preferedCatalogsIdArray[i] = tempPreferedCatalogs[i].trim();
    }
    List<CatalogNameEntry> result = new ArrayList<CatalogNameEntry>();
    boolean addCatalog = false;
    // keep only catalogs whose ID is listed in the preference
    for (CatalogNameEntry catalogNameEntry : allCatalogNames) {
      addCatalog = false;
      // Comparison is exact and case-sensitive after trimming, so "id2222" does not match
      // "ID2222".
      for (String preferedCatalog : preferedCatalogsIdArray) {
        if (preferedCatalog.equals(catalogNameEntry.id)) {
          addCatalog = true;
        }
      }
      if (addCatalog) {
        result.add(catalogNameEntry);
      }
    }
    log.append(new StringBuilder("\nResult: ").append(catalogListToString(result)).toString());
    System.out.println(log);
    return result;
  }

  /**
   * Runs filterCatalogNames on six fixed entries; the kept entries depend on the live preference
   * value and can be seen in the printed log.
   */
  public static void testFilteringCatalogs()
  {
    List allCatalogNames = new ArrayList();
    allCatalogNames.add(new CatalogNameEntry("Name1", "ID1111"));
    allCatalogNames.add(new CatalogNameEntry("Name2", "ID2222"));
    allCatalogNames.add(new CatalogNameEntry("Name3", "ID3333"));
    allCatalogNames.add(new CatalogNameEntry("Name4", "ID4444"));
    allCatalogNames.add(new CatalogNameEntry("Name5", "ID5555"));
    allCatalogNames.add(new CatalogNameEntry("Name6", "ID6666"));
    allCatalogNames = filterCatalogNames(allCatalogNames);
  }

  /**
   * Formats one line per entry as "\n[index] name/id", for example "\n[0] Name1/ID1111".
   */
  private static String catalogListToString(List<CatalogNameEntry> allCatalogNames)
  {
    StringBuffer result = new StringBuffer();
    for (int i = 0; i < allCatalogNames.size(); i++) {
      CatalogNameEntry catalogNameEntry = allCatalogNames.get(i);
      result.append(new StringBuilder("\n[").append(i).append("] ").append(catalogNameEntry.name).append("/").append(catalogNameEntry.id).toString());
    }
    return result.toString();
  }

  /**
   * Name and ID pair read from a catalog's object_name and item_id, shown in the combo as
   * "name/id".
   */
  private static class CatalogNameEntry
  {
    private String name;
    private String id;

    private CatalogNameEntry(String name, String id)
    {
      this.name = name;
      this.id = id;
    }
  }

  /**
   * Adds nothing to ViewerSorter's default behaviour.
   */
  class NameSorter extends ViewerSorter
  {
    NameSorter()
    {
    }
  }

  /**
   * Adds the seven material columns in order. Their positions 0 to 6 must match the switch cases
   * in MDSWiamViewerLabelProvider.getColumnText, and column 1 is where the load button is placed.
   */
  private void createColumns(Composite parent)
  {
    String[] titles = { "Select materials to be created", "LP", "Properties", "Type", "Description", "Item found?", "Target" };

    int[] bounds = { 200, 30, 70, 90, 100, 100, 80 };

    int columnIndex = 0;
    createTableColumn(this.tableViewer, titles[columnIndex], bounds[columnIndex], columnIndex);

    columnIndex++;
    createTableColumn(this.tableViewer, titles[columnIndex], bounds[columnIndex], columnIndex);

    columnIndex++;
    createTableColumn(this.tableViewer, titles[columnIndex], bounds[columnIndex], columnIndex);

    columnIndex++;
    createTableColumn(this.tableViewer, titles[columnIndex], bounds[columnIndex], columnIndex);

    columnIndex++;
    createTableColumn(this.tableViewer, titles[columnIndex], bounds[columnIndex], columnIndex);

    columnIndex++;
    createTableColumn(this.tableViewer, titles[columnIndex], bounds[columnIndex], columnIndex);

    columnIndex++;
    createTableColumn(this.tableViewer, titles[columnIndex], bounds[columnIndex], columnIndex);
  }

  /**
   * Builds the four property-table columns, each with its own label provider, for BaseProperty
   * rows and Mat1SubstanceRelation rows.
   */
  private void createColumnsForProperties(Composite parent, TableViewer viewer)
  {
    String[] titles = { "Name", "Value", "Unit", "Reference values" };
    int[] bounds = { 120, 100, 30, 100 };

    TableViewerColumn col = createTableViewerColumn(viewer, titles[0], bounds[0], 0);

    col.setLabelProvider(new ColumnLabelProvider()
    {
      public String getText(Object element)
      {
        // Substance rows take their name from the linked Mat1Substance, or show blank when none is
        // linked.
        if ((element instanceof Mat1SubstanceRelation)) {
          Mat1SubstanceRelation sr = (Mat1SubstanceRelation)element;
          Mat1Substance s = sr.getMat1Substance();
          if (s != null) {
            return s.getName();
          }
          return "";
        }

        BaseProperty p = (BaseProperty)element;
        return p.getName();
      }
    });
    col = createTableViewerColumn(viewer, titles[1], bounds[1], 1);

    col.setLabelProvider(new ColumnLabelProvider()
    {
      public String getText(Object element)
      {
        if ((element instanceof DoubleProperty)) {
          DoubleProperty p = (DoubleProperty)element;

          Double v1 = p.getValue();
          Double v2 = p.getValue2();

          // A single value is shown when the second bound is absent or equal to the first;
          // otherwise a range is shown. For example, 2.5 and 3.0 give "2.5 to 3.0", while 2.5 with
          // no second value gives "2.5".
          if (v1 == null ? v2 == null : (v2 == null || v1.equals(v2))) {
            return Double.toString(((DoubleProperty)element).getValue().doubleValue());
          }
          return new StringBuilder(String.valueOf(Double.toString(p.getValue().doubleValue()))).append(" to ").append(Double.toString(p.getValue2().doubleValue())).toString();
        }

        if ((element instanceof StringProperty)) {
          StringProperty p = (StringProperty)element;
          return p.getValue();
        }if ((element instanceof SmartTableProperty)) {
          return "Smart Table";
        }

        if ((element instanceof Mat1SubstanceRelation)) {
          Mat1SubstanceRelation subsrel = (Mat1SubstanceRelation)element;

          Double v1 = subsrel.getMat1composition();
          Double v2 = subsrel.getMat1max_composition();

          // Composition uses the same single-or-range rule, with the minimum and maximum
          // composition as the two bounds.
          if (v1 == null ? v2 == null : (v2 == null || v1.equals(v2))) {
            return Double.toString(subsrel.getMat1composition().doubleValue());
          }
          return new StringBuilder(String.valueOf(Double.toString(subsrel.getMat1composition().doubleValue()))).append(" to ").append(Double.toString(subsrel.getMat1max_composition().doubleValue())).toString();
        }

        return "";
      }
    });
    col = createTableViewerColumn(viewer, titles[2], bounds[2], 2);

    col.setLabelProvider(new ColumnLabelProvider()
    {
      public String getText(Object element)
      {
        // Double properties take their unit from the property descriptor's unit alias, substance
        // relations always show "%", and other rows show blank.
        if ((element instanceof DoubleProperty)) {
          DoubleProperty p = (DoubleProperty)element;

          if (p.getPropertyDescriptor() != null) {
            return ((SinglePropertyDescriptor)(Object)p.getPropertyDescriptor()).getUnitAliasName();
          }
        }
        else if ((element instanceof Mat1SubstanceRelation)) {
          return "%";
        }

        return "";
      }
    });
    col = createTableViewerColumn(viewer, titles[3], bounds[3], 3);
    col.setLabelProvider(new WiamMetaSearchResultDialogColumnReferenceValueLabelProvider());
  }

  /**
   * Appends a column to the given viewer with the given title and width. colNumber is not used, so
   * the order of the calls decides each column's position.
   */
  private TableViewerColumn createTableViewerColumn(TableViewer tableViewer, String title, int bound, int colNumber)
  {
    TableViewerColumn viewerColumn = new TableViewerColumn(tableViewer, 0);

    TableColumn column = viewerColumn.getColumn();
    column.setText(title);
    column.setWidth(bound);
    column.setResizable(true);
    column.setMoveable(false);
    return viewerColumn;
  }

  /**
   * Adds the column to this.table rather than to the viewer argument; colNumber is not used, so
   * position follows the order of the calls.
   */
  private TableColumn createTableColumn(TableViewer tableViewer, String title, int bound, int colNumber)
  {
    TableColumn column = new TableColumn(this.table, SWT.NONE);
    column.setText(title);
    column.setWidth(bound);
    column.setResizable(true);
    column.setMoveable(false);
    return column;
  }

  /**
   * Returns the same catalog object that okPressed fills in and publishes.
   */
  public MaterialCatalog getCatalog()
  {
    return this.materialCatalog;
  }

  /**
   * OK is enabled only when both role checks passed. Otherwise it is disabled, and exactly one
   * information box explains the first failing condition, in this order: the allowed-roles
   * preference is missing or empty, then the role is not in that preference, then the role lacks
   * material-creator rights.
   */
  protected void createButtonsForButtonBar(Composite parent)
  {
    this.okButton = createButton(parent, 32, IDialogConstants.OK_LABEL, true);
    if ((this.roleAllowedWiamflag) && (this.roleAllowedflag)) {
      this.okButton.setEnabled(true);
    }
    else if (!this.multiSringRoleTCPrefExist) {
      this.okButton.setEnabled(false);
      MessageDialog.openInformation(Display.getDefault().getActiveShell(), LocalizationMessages.Wiam_stringArrayPref_ALLOWED_ROLES_Exist_infoTitle, LocalizationMessages.Wiam_stringArrayPref_ALLOWED_ROLES_Exist_infoMsg);
    }
    else if (!this.roleAllowedWiamflag) {
      this.okButton.setEnabled(false);
      MessageDialog.openInformation(Display.getDefault().getActiveShell(), LocalizationMessages.Wiam_AccessRight_infoTitle, LocalizationMessages.Wiam_roleNotAllowed_infoMsg);
    }
    else if (!this.roleAllowedflag) {
      this.okButton.setEnabled(false);
      MessageDialog.openInformation(Display.getDefault().getActiveShell(), LocalizationMessages.NoWriteAccessMaterialTitle, LocalizationMessages.NoWriteAccessMaterialMsg);
    }

    this.cancelButton = createButton(parent, 256, IDialogConstants.CANCEL_LABEL, false);
    this.cancelButton.setEnabled(true);
  }

  /**
   * The two ids created in createButtonsForButtonBar (32 and 256) are routed here to okPressed and
   * cancelPressed after the base class handling.
   */
  protected void buttonPressed(int buttonId)
  {
    super.buttonPressed(buttonId);

    if (buttonId == 32) {
      okPressed();
    }
    if (buttonId == 256)
      cancelPressed();
  }

  /**
   * Requires a non-empty catalog name; the ID may be empty. The checked rows are only counted, to
   * ask for confirmation when none is checked, because each material's import choice is already
   * stored through setSelectedForImport.
   */
  protected void okPressed()
  {
    final String catalogName = this.catalogNameText.getText();
    final String catalogID = this.catalogIDText.getText();

    Object[] elems = this.tableViewer.getCheckedElements();

    if (!catalogName.isEmpty())
    {
      if ((elems.length == 0) && (!MessageDialog.openConfirm(Display.getDefault().getActiveShell(), "No materials selected", "No materials selected, would you like to continue?")))
      {
        return;
      }

      // Publishing runs in a background Job, and super.okPressed closes the dialog at once without
      // waiting for it. A failure is reported only through the Job's returned ERROR status, which
      // carries the caught exception.
      Job job = new Job("reading catalog")
      {
        protected IStatus run(IProgressMonitor monitor)
        {
          Exception failure = null;
          try
          {
            // The total work is the sum of the catalog's materials, classes, property descriptors
            // and substance descriptors; for example, 3, 1, 10 and 4 give 14 units for Create to
            // report against.
            int count = WiamMetaSearchResultDialog.this.materialCatalog.getMaterials().size() + WiamMetaSearchResultDialog.this.materialCatalog.getMaterialClasses().size() + WiamMetaSearchResultDialog.this.materialCatalog.getPropertyDescriptors().size() + WiamMetaSearchResultDialog.this.materialCatalog.getSubstanceDescriptors().size();

            monitor.beginTask(LocalizationMessages.UI_CatalogImport, count);

            monitor.subTask("Publish to Teamcenter");
            // The name and ID are set before Create so the catalog is published under the values
            // the user entered.
            WiamMetaSearchResultDialog.this.materialCatalog.setName(catalogName);
            WiamMetaSearchResultDialog.this.materialCatalog.setItemID(catalogID);
            WiamMetaSearchResultDialog.this.materialCatalog.Create(monitor);
            return Status.OK_STATUS;
          }
          catch (Exception e)
          {
            e.printStackTrace();
            failure = e;
          }
          finally {
            // done is called on success and on failure alike, so the progress report always ends.
            monitor.done();
          }
          return new Status(IStatus.ERROR, "com.teamcenter.rac.imm", LocalizationMessages.UI_CatalogImport, failure);
        }
      };
      job.schedule();
      super.okPressed();
    }
    else {
      MessageDialog.openInformation(Display.getDefault().getActiveShell(), "Catalog name empty", "Please enter a Catalog name");
    }
  }

  /**
   * Provides the text of each material column and creates the per-row load buttons. rowindex
   * assumes that columns 0 to 6 of each row are labelled in order and rows top to bottom, because
   * it advances only after column 6.
   */
  class MDSWiamViewerLabelProvider extends LabelProvider
    implements ITableLabelProvider, ITableColorProvider
  {
    // row currently being labelled; advanced after the last column of each row
    int rowindex = 0;

    public MDSWiamViewerLabelProvider() {
    }

    /**
     * Each case returns one column's text; any exception is printed and the cell gets null text.
     */
    public String getColumnText(Object element, int columnIndex) { Material m = (Material)element;
      try
      {
        switch (columnIndex) {
        case 0:
          return m.getName();
        case 1:
          // The TableItem for rowindex is fetched here so the button can be placed in this row's
          // column 1.
          TableItem item = WiamMetaSearchResultDialog.this.table.getItem(this.rowindex);
          System.out.println(this.rowindex);

          Button transientButton = null;
          // The button for a row is created once and reused on later labelling passes, so a
          // refresh does not add a second button to the same cell.
          if (!WiamMetaSearchResultDialog.this.importPropertyButtonsMap.containsKey(Integer.valueOf(this.rowindex))) {
            transientButton = new Button(WiamMetaSearchResultDialog.this.table, SWT.NONE);
            transientButton.setImage(WiamMetaSearchResultDialog.reload_prop_image);
            transientButton.setToolTipText("Load Corresponding Properties");
            WiamMetaSearchResultDialog.this.importPropertyButtonsMap.put(Integer.valueOf(this.rowindex), transientButton);
          }
          else
          {
            transientButton = WiamMetaSearchResultDialog.this.importPropertyButtonsMap.get(Integer.valueOf(this.rowindex));
          }

          // The first row index seen for a material is kept, so relabelling does not move a
          // material to a different row.
          if (!WiamMetaSearchResultDialog.this.materialIndexMap.containsKey(m)) {
            WiamMetaSearchResultDialog.this.materialIndexMap.put(m, Integer.valueOf(this.rowindex));
          }
          final Button button = transientButton;

          // This branch runs again on every refresh; a handler is attached only while
          // getListeners(13) on the button is empty.
          if (m.getProperties().isEmpty()) {
            Listener[] oldSelListener = button.getListeners(13);

            if ((oldSelListener == null) || (oldSelListener.length == 0))
            {
              button.addSelectionListener(new SelectionListener()
              {
                public void widgetDefaultSelected(SelectionEvent event)
                {
                }

                public void widgetSelected(SelectionEvent event)
                {
                  // A temporary shell is the parent of the progress dialog; it is disposed on both
                  // paths.
                  Shell shell = new Shell(Display.getDefault(), 32768);

                  if (m.getProperties().isEmpty()) {
                    // The search looks up this one material by its data identity and data source,
                    // using a file name made of WiamHelper's default name, the identity and the
                    // XML extension.
                    SearchMaterialRunnable searchIRunnableWithProgress = new SearchMaterialRunnable(WiamMetaSearchResultDialog.this.wiamSearchInstance, "wiam", WiamHelper.wiamSearchByIdType, new StringBuilder(String.valueOf(WiamHelper.defaultVdaFileName)).append(m.getData_identity()).append(WiamHelper.wiamXmlFileExtention).toString(), m.getData_source(), m.getData_identity(), "", 0);
                    try
                    {
                      // The search is forked and can be cancelled; any exception is printed and
                      // handling continues in finally.
                      new ProgressMonitorDialog(shell).run(true, true, searchIRunnableWithProgress);
                    } catch (InvocationTargetException e) {
                      e.printStackTrace();
                    } catch (InterruptedException e) {
                      e.printStackTrace();
                    }
                    catch (Exception e)
                    {
                      e.printStackTrace();
                    } finally {
                      shell.dispose();
                      // The result is checked in finally, so a failed or cancelled search also
                      // gets here. A null or non-catalog result shows the failed icon and leaves
                      // the button enabled so the user can try again.
                      Object matCatObj = searchIRunnableWithProgress.getWiamMatCatalog();
                      if ((matCatObj == null) || (!(matCatObj instanceof MaterialCatalog)))
                      {
                        button.setImage(WiamMetaSearchResultDialog.reload_prop_failed_image);
                        button.setToolTipText("Last loading properties attemp failed!");
                      }
                      else {
                        MaterialCatalog matCat = (MaterialCatalog)matCatObj;
                        List matList = matCat.getMaterials();

                        // Only the first material of the returned catalog is used; its properties
                        // and substances replace this material's lists.
                        if ((!matList.isEmpty()) && (matList.get(0) != null))
                        {
                          m.setProperties(matCat.getMaterials().get(0).getProperties());
                          m.setSubstances((LinkedList)matCat.getMaterials().get(0).getSubstances());

                          // The returned descriptors are merged into the dialog's catalog so the
                          // published catalog can resolve the new properties and substances.
                          WiamMetaSearchResultDialog.this.materialCatalog.addPropertyDescriptors(matCat.getPropertyDescriptors());

                          WiamMetaSearchResultDialog.this.materialCatalog.addSubstances(matCat.getSubstanceDescriptors());

                          button.setImage(WiamMetaSearchResultDialog.reload_disabled_prop_image);
                          button.setToolTipText("");
                          button.setEnabled(false);
                          // Once loading succeeds, the button is disabled, which the check
                          // listener and getColumnImage read as properties loaded, and the row is
                          // ungrayed so it can be checked.
                          WiamMetaSearchResultDialog.this.tableViewer.setGrayed(m, false);
                          int index = WiamMetaSearchResultDialog.this.materialIndexMap.get(m).intValue();
                          WiamMetaSearchResultDialog.this.table.select(index);

                          WiamMetaSearchResultDialog.this.propDesc_viewer.getTable().clearAll();
                          WiamMetaSearchResultDialog.this.propDesc_viewer.refresh();

                          List listProps = m.getProperties();
                          List listSubstances = m.getSubstances();

                          List allProps = new ArrayList();
                          allProps.addAll(listProps);
                          System.out.println("number of Properties:" + listProps.size());
                          allProps.addAll(listSubstances);
                          System.out.println("number of Substances:" + listSubstances.size());
                          WiamMetaSearchResultDialog.this.propDesc_viewer.setInput((BaseProperty[])allProps.toArray(new BaseProperty[0]));
                          if (allProps.isEmpty()) {
                            MessageBox.post("No Properties found for this material!", "No Properties", 0);
                          }
                        }
                      }

                      // rowindex is reset before refresh so the new labelling pass starts again at
                      // row 0 and finds each row's existing button; for example, after a three-row
                      // pass it is 3, and without the reset the next pass would look for rows 3 to
                      // 5.
                      WiamMetaSearchResultDialog.MDSWiamViewerLabelProvider.this.rowindex = 0;
                      WiamMetaSearchResultDialog.this.tableViewer.refresh();
                    }
                  }
                  else {
                    // Properties were loaded by another path since this handler was attached, so
                    // the button is only disabled.
                    shell.dispose();
                    button.setImage(WiamMetaSearchResultDialog.reload_disabled_prop_image);
                    button.setToolTipText("");
                    button.setEnabled(false);
                  }
                }
              });
            }
          }
          else
          {
            // A material that already has properties gets a disabled button, so its row can be
            // checked straight away.
            button.setImage(WiamMetaSearchResultDialog.reload_disabled_prop_image);
            button.setToolTipText("");
            button.setEnabled(false);
          }

          // The TableEditor is stored in the button's data and reused, so each button has exactly
          // one editor placing it in its cell.
          TableEditor editor = (button.getData() instanceof TableEditor) ? (TableEditor)button.getData() : new TableEditor(WiamMetaSearchResultDialog.this.table);
          editor.grabHorizontal = true;
          editor.grabVertical = true;

          editor.setEditor(button, item, 1);
          editor.layout();
          button.setData(editor);

          return "";
        case 2:
          // "Loaded" or "Empty" depends only on whether the material's property list is empty;
          // getColumnImage adds the matching icon.
          if (!m.getProperties().isEmpty()) {
            return "Loaded";
          }
          return "Empty";
        case 3:
          return m.getMaterialType();
        case 4:
          return m.getDescription();
        case 5:
          String foundStr = "";
          if (m.getFoundComponents() != null) {
            // Lists the found items by item_id; two items "A1" and "B2" give "[2 Items]-A1.-B2.".
            // An item whose ID cannot be read is skipped. Without found components the cell text
            // is null.
            foundStr = new StringBuilder("[").append(m.getFoundComponents().length).append(" Items]").toString();
            for (TCComponent comp : m.getFoundComponents()) {
              try {
                foundStr = String.valueOf(foundStr) + "-" + comp.getProperty("item_id") + ".";
              }
              catch (TCException e) {
                e.printStackTrace();
              }
            }
            return foundStr;
          }

          return null;
        case 6:
          // Target components are joined by ";" using their display strings.
          TCComponent[] ids = m.getTargets().toArray(new TCComponent[0]);

          if (ids == null) {
            return null;
          }
          StringBuilder sb = new StringBuilder();
          for (TCComponent id : ids) {
            if (sb.length() > 0) {
              sb.append(";");
            }
            sb.append(id.toDisplayString());
          }
          // Column 6 is the last column, so this is where labelling moves to the next row.
          this.rowindex += 1;
          return sb.toString();
        }
        throw new RuntimeException("should not happen");
      } catch (Exception e) {
        e.printStackTrace();

        return null;
      }
    }

    /**
     * Returning null leaves the table's default colours in place.
     */
    public Color getBackground(Object element, int columnIndex)
    {
      return null;
    }

    public Color getForeground(Object element, int columnIndex)
    {
      return null;
    }

    /**
     * Only column 2 gets an image: the nok icon while properties are empty and the button is still
     * enabled, otherwise the ok icon. It reads materialIndexMap, so column 1 of the material must
     * have been labelled first.
     */
    public Image getColumnImage(Object element, int columnIndex)
    {
      if (columnIndex == 2) {
        Material m = (Material)element;
        int index = WiamMetaSearchResultDialog.this.materialIndexMap.get(m).intValue();
        Button currentBtn = WiamMetaSearchResultDialog.this.importPropertyButtonsMap.get(Integer.valueOf(index));
        if ((m.getProperties().isEmpty()) && (currentBtn.isEnabled()))
          return WiamMetaSearchResultDialog.has_no_prop_image;
        return WiamMetaSearchResultDialog.has_prop_image;
      }

      return null;
    }

    public void addListener(ILabelProviderListener listener) {
    }

    public void dispose() {
    }

    /**
     * Returning false means property changes never trigger relabelling here; updates come from
     * refresh.
     */
    public boolean isLabelProperty(Object element, String property) {
      return false;
    }

    public void removeListener(ILabelProviderListener listener)
    {
    }
  }

  /**
   * Returns ColumnLabelProvider's default text unchanged.
   */
  class PropDescriptorLabelProvider extends ColumnLabelProvider
  {
    PropDescriptorLabelProvider()
    {
    }

    public String getText(Object element)
    {
      String text = super.getText(element);

      return text;
    }
  }
}

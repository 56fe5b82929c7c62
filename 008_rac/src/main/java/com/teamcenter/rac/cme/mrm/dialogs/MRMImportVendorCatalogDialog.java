/*
 * Shows vendor catalog (GTC package) entries in a modal table, newest creation date first, and
 * runs an Eclipse Job to import the hierarchy and/or product data of the selected row. Constructor
 * flags choose the title, label, note, columns and which import buttons exist. The table must be
 * filled before the buttons are built, because only the product-count column's rendering sets the
 * flag that enables the product button. buttonPressed records the selection, checks GTC version
 * compatibility for hierarchy imports and schedules the job. On an OK result it closes the dialog
 * on the UI thread, optionally chaining a product job and a package summary step.
 */
package com.teamcenter.rac.cme.mrm.dialogs;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.classification.common.AbstractG4MApplication;
import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.classification.common.tree.G4MTree;
import com.teamcenter.rac.classification.icadmin.ICAdminContext;
import com.teamcenter.rac.cme.mrm.helper.MRMHelper;
import com.teamcenter.rac.cme.mrm.jobs.MRMImport3DToICOsJob;
import com.teamcenter.rac.cme.mrm.jobs.MRMImportVendorCatalogJob;
import com.teamcenter.rac.cme.mrm.jobs.MRMImportVendorProductDataJob;
import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSAdminAttribute;
import com.teamcenter.rac.kernel.ics.ICSSearchResult;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.services.internal.rac.manufacturing._2015_03.ResourceManagement;

import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.window.DefaultToolTip;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Subclasses the JFace Dialog, so createDialogArea runs before createButtonsForButtonBar when the
 * dialog opens; buttonPressed replaces the default OK/cancel handling for the custom button IDs
 * below.
 */
public class MRMImportVendorCatalogDialog extends Dialog {
    
    /**
     * Viewer over the containers of m_sortedImportVendorCatalogData; it is created only when there
     * is at least one entry, so it and m_table stay null otherwise.
     */
    private TableViewer m_tableViewer;
    private Table m_table;
    /**
     * Reassigned by every icon-cell update, so it only holds the editor of the most recently
     * rendered icon.
     */
    private TableEditor m_tableEditor = null;
    /**
     * Filled from the line.separator system property in the constructor and used to put each
     * tooltip field on its own line.
     */
    private String m_lineSeparator = "";
    
    /**
     * Same entries as the caller's map, ordered by VendorDateCreationComparator; its values are
     * the table rows in display order.
     */
    private TreeMap<String, MRMImportVendorCatalogDataContainer> m_sortedImportVendorCatalogData;
    /**
     * The caller's map as given; buttonPressed looks the selection up here by its GTC package ID,
     * and the comparator reads creation dates from it.
     */
    Map<String, MRMImportVendorCatalogDataContainer> m_mapImportVendorCatalogData = null;
    
    /**
     * Container of the row chosen when an import or Select button was pressed; null before that.
     * Read by the compatibility check, the summary step and getSelVendorCatalogData.
     */
    private MRMImportVendorCatalogDataContainer m_selVendorCatalogData = null;
    private Label m_importVendorCatalogDataLabel;
    /**
     * GTC package ID of the selected row, used as the lookup key into
     * m_mapImportVendorCatalogData.
     */
    private String m_selGTCPackageId = null; 
    
    /**
     * Column positions. The first six index both header arrays alike, because the two arrays share
     * their first six entries.
     */
    private static final int VENDOR_CATALOG_ICON_COLUMN_INDEX = 0;
    private static final int VENDOR_CATALOG_NAME_COLUMN_INDEX = 1;
    private static final int VENDOR_CATALOG_VERSION_COLUMN_INDEX = 2;
    private static final int VENDOR_CATALOG_LANGUAGE_COLUMN_INDEX = 3;
    private static final int VENDOR_CATALOG_SHORT_DESCRIPTION_COLUMN_INDEX = 4;
    private static final int VENDOR_CATALOG_CREATION_DATE_COLUMN_INDEX = 5;
    /**
     * Only valid for IMPORT_PRODUCT_TABLE_HEADERS; the hierarchy table has its disclaimer at this
     * index instead.
     */
    private static final int VENDOR_CATALOG_PRODUCT_COUNT_COLUMN_INDEX = 6;
    /**
     * Classification admin attribute ID loaded by isOldGtcV1PackageInDb; its format string decides
     * which GTC generation the database is treated as holding.
     */
    private static final int CHECKED_ATTRIBUTE_FORMAT_FOR_DATABASE_GTC_VERSION = -150216;
  
    /**
     * Shown while an import job runs; its visibility is also what canHandleShellCloseEvent checks
     * to block closing.
     */
    private ProgressBar m_importVendorCatalogHierarchyProgressBar; 
    
    /**
     * Pattern of creation dates as delivered in the containers; parsed both for sorting and for
     * display.
     */
    private static final String m_serverVendorCreationDateStr = "yyyyMMdd_HHmmss";
    /**
     * Display pattern: the server pattern's year-first digits are shown day first, with dots
     * between the time fields.
     */
    private static final String m_uiVendorCreationDateStr = "dd.MM.yyyy HH.mm.ss";
    
    /**
     * True for product import dialogs: adds the product-count column and the product buttons.
     */
    private boolean m_isProductImport = false;
    private String m_selClassID = null;
    private String m_selClassName = null;
    /**
     * Set to true by the product-count label provider when any row has a nonzero count; nothing
     * resets it to false.
     */
    private boolean m_hasOneVendorProducts = false;
    /**
     * Used only in the summary step, to decide whether imported ICOs are mapped to MRL classes and
     * whether 3D files are imported for them.
     */
    private boolean m_isMapProductsToMRLClasses = false;
    private boolean m_isImport3DToProductsInGTCClasses = false;
    private ICSSearchResult m_searchResult[]; //The array of object that represents ICOs
    /**
     * Set only through the ten-argument constructor. When true, a successful import ends with
     * updateGTCPackageSummaryData instead of refreshing the GTC_Root tree.
     */
    private boolean m_isImportGTCPackage = false;
    /**
     * Combined with m_isProductImport to choose the title, the note text and which import buttons
     * are created.
     */
    private boolean m_importHierarchy = false;
    /**
     * Server-upload mode: only a Select button (ID 0) and Cancel are offered, and choosing a row
     * just closes the dialog with OK.
     */
    private boolean m_importPackagesUploadedOnServer = false;
    
    /**
     * Filled by updateGTCPackageSummaryData. It stays null with the six-argument constructor,
     * which also leaves m_isImportGTCPackage false, so the summary step is not reached then.
     */
    private MRMImportGTCPackageSummaryData m_importGTCPackageSummaryData = null; 
    /**
     * Stored through setImportStepP21Files3Response and passed unchanged into the summary data.
     */
    private ResourceManagement.ImportStepP21Files3Response  m_importStepP21Files3Response = null;
    
    /**
     * Custom button IDs. They are all distinct from each other and from 0, the ID used for the
     * Select button in server-upload mode (the value of IDialogConstants.OK_ID).
     */
    private int m_hierarchyImportID = 5119;
    private int m_hierarchyProductImportID = 52119;
    private int m_productImportID = 2119;
    private int m_cancelImportID = 6119;
 
    /**
     * Seven headers for hierarchy import. Label providers find their column by comparing header
     * text, so every entry must be distinct.
     */
    private static final String[] IMPORT_HIERARCHY_TABLE_HEADERS = {
        Messages.MRMImportVendorCatalogDialog_Column_Icon,
        Messages.MRMImportVendorCatalogDialog_Column_Name,
        Messages.MRMImportVendorCatalogDialog_Column_Version,
        Messages.MRMImportVendorCatalogDialog_Column_Language,
        Messages.MRMImportVendorCatalogDialog_Column_Desc,
        Messages.MRMImportVendorCatalogDialog_Column_Creation_Date,
        Messages.MRMImportVendorCatalogDialog_Column_Disclaimer  
    };
    
    /**
     * Eight headers for product import: the hierarchy headers with the product count inserted
     * before the disclaimer, which therefore moves from index 6 to 7.
     */
    private static final String[] IMPORT_PRODUCT_TABLE_HEADERS = {
        Messages.MRMImportVendorCatalogDialog_Column_Icon,
        Messages.MRMImportVendorCatalogDialog_Column_Name,
        Messages.MRMImportVendorCatalogDialog_Column_Version,
        Messages.MRMImportVendorCatalogDialog_Column_Language,
        Messages.MRMImportVendorCatalogDialog_Column_Desc,
        Messages.MRMImportVendorCatalogDialog_Column_Creation_Date,
        Messages.MRMImportVendorCatalogDialog_Column_Product_Count,
        Messages.MRMImportVendorCatalogDialog_Column_Disclaimer
    };
    
    /**
     * Stores the flags and copies the caller's map into a TreeMap sorted by package creation date,
     * newest first. The comparator reads dates from the caller's map by key, so every key being
     * sorted must exist there; putAll copies from that same map, so this holds.
     */
    public MRMImportVendorCatalogDialog(Shell theShell, Map theMapVendorCatalogData, boolean theIsProductImport, String theClassID, String theClassName, boolean theImportHierarchy) {
        
        super(theShell);
        setShellStyle(SWT.CLOSE | SWT.RESIZE | SWT.PRIMARY_MODAL);
        //Flag that indicates the selection is for product import or hierarchy import
        m_isProductImport = theIsProductImport;
        m_selClassID = theClassID;
        m_selClassName = theClassName;
        //Flag that indicates if the hierarchy import is required
        m_importHierarchy = theImportHierarchy;
        m_mapImportVendorCatalogData = theMapVendorCatalogData;
        // Built over the unsorted map because the TreeMap keys carry no dates themselves.
        Comparator<String> vendorCreationDateComparator = new VendorDateCreationComparator(theMapVendorCatalogData);
        //Sort descending the Vendor by GTC Package creation date
        m_sortedImportVendorCatalogData = new TreeMap<String, MRMImportVendorCatalogDataContainer>(vendorCreationDateComparator); 
        m_sortedImportVendorCatalogData.putAll(theMapVendorCatalogData);
        m_lineSeparator = System.getProperty("line.separator");
    }
    
    /**
     * Variant for the GTC package import flow. It delegates with a null class name, so
     * createLabelBar never shows the class-specific text, then sets the flags that steer the
     * summary step after a successful import.
     */
    public MRMImportVendorCatalogDialog(Shell theShell, Map theMapVendorCatalogData, boolean theIsProductImport, String theClassID, boolean theIsImport3DToProductsInGTCClasses, boolean theIsMapProductsToMRLClasses, boolean theIsImportGTCPackage, MRMImportGTCPackageSummaryData theImportGTCPackageSummaryData, boolean theImportHierarchy, boolean theImportPackagesUploadedOnServer) {
        
        this(theShell, theMapVendorCatalogData, theIsProductImport, theClassID, null, theImportHierarchy);
        m_isMapProductsToMRLClasses = theIsMapProductsToMRLClasses;
        m_isImport3DToProductsInGTCClasses = theIsImport3DToProductsInGTCClasses;
        m_isImportGTCPackage = theIsImportGTCPackage;
        m_importGTCPackageSummaryData = theImportGTCPackageSummaryData;
        m_importPackagesUploadedOnServer = theImportPackagesUploadedOnServer; 
    }
    
    /**
     * Title priority: server-upload mode wins over everything. Otherwise the order is product mode
     * with hierarchy, then product mode alone, and any non-product dialog gets the hierarchy
     * title.
     */
    @Override
    protected void configureShell(Shell newShell)
    {
        super.configureShell(newShell);
        if (m_importPackagesUploadedOnServer) {
            newShell.setText(Messages.MRMImportVendorCatalogDialog_Import_Server_GTC_Package_TITLE);    
        }
        else {
            if (m_isProductImport) {
                if (m_importHierarchy) {
                    newShell.setText(Messages.MRMImportVendorCatalogDialog_Import_Hierarchy_And_Product_TITLE);
                }
                else {
                    newShell.setText(Messages.MRMImportVendorCatalogDialog_Import_Product_TITLE);
                }
            }
            else {
                newShell.setText(Messages.MRMImportVendorCatalogDialog_Import_Hierarchy_TITLE);
            }
        }
    }

    /**
     * Builds the content in the order label, table, note, progress bar. When the sorted map is
     * empty only the label is created, so m_table and the progress bar remain null.
     */
    @Override
    protected Control createDialogArea(Composite parent) {
        
        Composite parentContainer = (Composite)super.createDialogArea(parent);
        
        createLabelBar(parentContainer);
        
        // this check is in case all vendor catalogs already exists in MRM
        if (m_sortedImportVendorCatalogData != null && m_sortedImportVendorCatalogData.size() != 0){

            // The table has to be filled before createNoteLabel, because the note text depends on
            // m_hasOneVendorProducts, which the product-count column sets while rows are rendered.
            createTableViewer(parentContainer);
            createNoteLabel(parentContainer);
            createProgressBar(parentContainer);
            
            parentContainer.pack();
        }

        return parentContainer;
    }

    /**
     * Runs after createDialogArea, so m_hasOneVendorProducts already reflects the rows. Product
     * with hierarchy offers hierarchy-and-products plus hierarchy-only. Product alone offers
     * products, disabled if no row has products. Hierarchy alone offers hierarchy-only. With
     * neither flag, a disabled hierarchy-and-products button is the only import button.
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent){

        if (!m_importPackagesUploadedOnServer) {
        
            if (m_isProductImport && m_importHierarchy) {
                createButton(parent, m_hierarchyProductImportID, Messages.MRMImportVendorCatalogDialog_OKButton_Label_Import_Hierarchy_And_Products, true);
                createButton(parent, m_hierarchyImportID, Messages.MRMImportVendorCatalogDialog_OKButton_Label_Import_Hierarchy, true);
            }
            if (m_isProductImport && !m_importHierarchy) {
                createButton(parent, m_productImportID, Messages.MRMImportVendorCatalogDialog_OKButton_Label_Import_Products, true);
                if (!m_hasOneVendorProducts) {
                    //disable Ok button when none of the selected hierarchies has products to be imported
                    getButton(m_productImportID).setEnabled(false);
                }
            }
            if (!m_isProductImport && m_importHierarchy) {
                createButton(parent, m_hierarchyImportID, Messages.MRMImportVendorCatalogDialog_OKButton_Label_Import_Hierarchy, true);
            }
            if (!m_isProductImport && !m_importHierarchy) {
                createButton(parent, m_hierarchyProductImportID, Messages.MRMImportVendorCatalogDialog_OKButton_Label_Import_Hierarchy_And_Products, true);
                getButton(m_hierarchyProductImportID).setEnabled(false);
            }
        } else {
             // ID 0 lets buttonPressed tell the Select button apart and close the dialog with OK.
             createButton(parent, 0, Messages.MRMImportVendorCatalogDialog_OKButton_Label_Select, true);
        }

        // Cancel uses a custom ID, so buttonPressed itself routes it to cancelPressed.
        createButton(parent, m_cancelImportID, IDialogConstants.CANCEL_LABEL, false);
    }

    /**
     * Label text is generic in server-upload mode. In product mode, when both class ID and name
     * are known, they are filled into the message as arguments 0 and 1; otherwise the text is
     * generic.
     */
    private void createLabelBar(Composite theParent){
       
        Composite labelBarContainer = new Composite(theParent,SWT.NONE);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns=1;
        gridLayout.makeColumnsEqualWidth = true;
        labelBarContainer.setLayout(gridLayout);
        labelBarContainer.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
        
        m_importVendorCatalogDataLabel = new Label(labelBarContainer,SWT.READ_ONLY);     
        if (m_importPackagesUploadedOnServer) {
            m_importVendorCatalogDataLabel.setText(Messages.MRMImportVendorCatalogDialog_TEXT);    
        } else {
            if (m_isProductImport && m_selClassID != null && m_selClassName != null) {
                m_importVendorCatalogDataLabel.setText(MessageFormat.format(Messages.MRMImportVendorCatalogDialog_ImportProduct_TEXT, m_selClassID, m_selClassName));    
            } else {
                m_importVendorCatalogDataLabel.setText(Messages.MRMImportVendorCatalogDialog_TEXT);    
            }
        }
    }
    
    /**
     * Columns and label providers are created before setInput, so every cell is rendered through
     * them. The content provider ignores the input array and returns the sorted map's values,
     * which yields the same rows.
     */
    private void createTableViewer(Composite theParent) {
        
        // create the table viewer
        m_tableViewer = new TableViewer(theParent, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
        m_table = m_tableViewer.getTable();
        
        m_tableViewer.setContentProvider(new MRMImportVendorCatalogTableContentProvider());
        ColumnViewerToolTipSupport.enableFor(m_tableViewer,ToolTip.NO_RECREATE);
        createColumns(m_tableViewer);
        
        m_table = m_tableViewer.getTable();
        m_table.setHeaderVisible(true);
        m_table.setLinesVisible(true);
        
        m_tableViewer.setInput(m_sortedImportVendorCatalogData.values().toArray());
                
        GridData tableData = new GridData(SWT.FILL, SWT.FILL, true, true);
        tableData.heightHint = 150;
        m_table.setLayoutData(tableData);
        
        // Icons are scaled to at most 36 pixels high, so rows below 36 are raised to 37 to leave
        // room; a row already measured at 36 or more is left as is. For example, 20 becomes 37 and
        // 40 stays 40.
        m_table.addListener(SWT.MeasureItem, new Listener() {
            public void handleEvent(Event event) {
                if (event.height < 36)
                    event.height = 37;
            }
        });
        
        //Set the first table item as selected
        m_table.select(0);
    }
    
    /**
     * The note sits below the table. In server-upload mode the label is created but left empty. In
     * product mode the text depends on m_hasOneVendorProducts and then on m_importHierarchy;
     * otherwise the hierarchy note is shown.
     */
    private void createNoteLabel(Composite theParent){
        
        Composite labelNoteContainer = new Composite(theParent,SWT.NONE);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns=1;
        gridLayout.makeColumnsEqualWidth = true;
        labelNoteContainer.setLayout(gridLayout);
        labelNoteContainer.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));

        Label labelNote = new Label(labelNoteContainer,SWT.READ_ONLY);   
        //Visible only on normal import packages
        if (!m_importPackagesUploadedOnServer) { 
            if (m_isProductImport) {
                if (m_hasOneVendorProducts) {
                    if (m_importHierarchy) {
                        labelNote.setText(Messages.MRMImportVendorCatalogDialog_Need_To_Import_Hierarchy);   
                    }
                    else {
                        labelNote.setText(Messages.MRMImportVendorProductDataDialog_Note_Message);     
                    }

                } else {
                    labelNote.setText(Messages.MRMImportVendorProductDataDialog_Note_Message_NoProducts);  
                }
            } else {
                labelNote.setText(Messages.MRMImportVendorCatalogDialog_Note_Message);            
            }
        }
    }
    
    /**
     * Indeterminate, so it only signals that work is running and never needs progress updates;
     * buttonPressed shows it and hideProgressBar hides it.
     */
    private void createProgressBar(Composite theParent){
        
        m_importVendorCatalogHierarchyProgressBar = new ProgressBar(theParent, SWT.SMOOTH | SWT.INDETERMINATE);
        GridData data = new GridData(SWT.FILL,SWT.FILL,true,false);
        m_importVendorCatalogHierarchyProgressBar.setLayoutData(data);
        //Hide progress bar by default
        m_importVendorCatalogHierarchyProgressBar.setVisible(false);    
    }
    
    /**
     * Widths and titles are parallel arrays indexed by the same loop counter, so a header added to
     * either array needs a width at the same position.
     */
    private void createColumns(TableViewer theTableViewer) {
        
        String[] tableTitles;
        int [] tableBounds;
        
        TableViewerColumn tableViewerColumn;
        // define bounds and choose headers for on-screen-table according to dialog type 
        if (m_isProductImport) {
            tableBounds = new int []{150, 150, 150, 150, 250, 120, 90, 120};
            tableTitles = IMPORT_PRODUCT_TABLE_HEADERS;
        } else {
            tableBounds = new int []{150, 150, 150, 150, 250, 120, 120};
            tableTitles = IMPORT_HIERARCHY_TABLE_HEADERS;
        }

        // create table content
        tableViewerColumn = null;
        
        for (int i = 0; i < tableTitles.length; i++){
           
            tableViewerColumn = createTableViewerColumn(theTableViewer, tableTitles[i], tableBounds[i]);
            setLabelProviderForColumn(tableViewerColumn);
        }        
    }
    
    /**
     * The icon column is recognised by its header text and kept fixed in size and place; every
     * other column can be resized and reordered by the user.
     */
    private TableViewerColumn createTableViewerColumn(TableViewer theTableViewer, String theTitle, int theBound) {
        
        final TableViewerColumn viewerColumn = new TableViewerColumn(theTableViewer,SWT.LEFT);
        final TableColumn column = viewerColumn.getColumn();
        column.setText(theTitle);
        column.setWidth(theBound);
        
        if (column.getText().equals(IMPORT_HIERARCHY_TABLE_HEADERS[VENDOR_CATALOG_ICON_COLUMN_INDEX])) {
            column.setResizable(false);
            column.setMoveable(false);
        } else {
            column.setResizable(true);
            column.setMoveable(true);
        }

        return viewerColumn;
    }
    
    /**
     * Picks a label provider by comparing the column header with known texts. The hierarchy header
     * array serves the first six columns of both layouts because the two arrays agree there. The
     * disclaimer is matched by its message directly, since its index differs. The product-count
     * provider is only attached in product mode.
     */
    private void setLabelProviderForColumn(TableViewerColumn theViewerColumn) {
          
        String columnHeaderText = theViewerColumn.getColumn().getText();
        //Set the label provider for the Vendor Icon column 
        if (columnHeaderText.equals(IMPORT_HIERARCHY_TABLE_HEADERS[VENDOR_CATALOG_ICON_COLUMN_INDEX])) {
            // The icon is not drawn as cell content. Instead, a Label holding a scaled copy is
            // placed over the cell with a TableEditor, which also allows a tooltip carrying the
            // full-size image.
            theViewerColumn.setLabelProvider(new CellLabelProvider() {
                 @Override
                 public void update(ViewerCell theCell) {
                     MRMImportVendorCatalogDataContainer vendorCatalogDataContainer = (MRMImportVendorCatalogDataContainer) theCell.getElement();
                     // Null when no table item carries this container yet; then nothing is placed.
                     TableItem currentTableItem = getCurrentTableItem(vendorCatalogDataContainer);
                     if (currentTableItem != null) {
                         //create the Vendor Icon and a tooltip window on it
                         resizeVendorIconAndShowInTable(vendorCatalogDataContainer, currentTableItem);
                     }
                 }
                 
                 // Keeps the aspect ratio while capping the height at 36. Example: an icon 72 wide
                 // and 48 high gives a factor of 48/72 = 0.667, so the new height is 36 and the
                 // new width is 36 / 0.667 = 54. Icons 36 high or less keep their size.
                 private void resizeVendorIconAndShowInTable(MRMImportVendorCatalogDataContainer theVendorCatalogDataContainer, TableItem currentTableItem) {
                    
                    Label ceIcon = new Label(m_table, SWT.NONE);
                    ceIcon.setBackground(currentTableItem.getBackground());
                    Image vendorIcon = theVendorCatalogDataContainer.getVendorCatalogIcon();
                    double iconHeight = vendorIcon.getImageData().height;
                    double iconWidth = vendorIcon.getImageData().width;
                    double reductionHeightFactor = iconHeight / iconWidth;
                    double newIconHeight = iconHeight;
                    double newIconWidth = iconWidth;
                    if (iconHeight > 36) {
                        newIconHeight = 36;
                        newIconWidth = 36 / reductionHeightFactor;
                    }
                    //reduce the image size to reasonable size for tooltip usage
                    final Image resizedVendorIcon = new Image(Display.getDefault(),vendorIcon.getImageData().scaledTo((int)newIconWidth, (int)newIconHeight));
                    //adjust the column width to fit the content of resized Vendor icon - column 
                    if (theViewerColumn.getColumn().getWidth() < newIconWidth) {
                        // The column is only widened, never narrowed, so the whole scaled icon
                        // fits.
                        theViewerColumn.getColumn().setWidth( (int) newIconWidth);    
                    }
                    ceIcon.setImage(resizedVendorIcon);
                    // The scaled image is created here, so it is disposed together with its label;
                    // the original icon from the container is not disposed here.
                    ceIcon.addListener(SWT.Dispose, new Listener() {
                        public void handleEvent(Event event) {
                            resizedVendorIcon.dispose();
                        }
                    });
                    // The label is sized to the scaled image, matching the editor's minimum width
                    // set below.
                    ceIcon.setSize(new Point((int)newIconWidth, (int)newIconHeight));
                    
                    // Shows the unscaled vendor icon when the pointer hovers over the scaled one.
                    VendorIconToolTip ceIconTooltip = new VendorIconToolTip(ceIcon, vendorIcon);
                    
                    m_tableEditor = new TableEditor(m_table);
                    m_tableEditor.minimumWidth = (int)newIconWidth;
                    m_tableEditor.horizontalAlignment = SWT.LEFT;
                    // Anchors the label to the icon column of this row.
                    m_tableEditor.setEditor(ceIcon, currentTableItem, VENDOR_CATALOG_ICON_COLUMN_INDEX);
                }                      
             }); 
        }
        //Set the label provider for the Vendor name column 
        if (columnHeaderText.equals(IMPORT_HIERARCHY_TABLE_HEADERS[VENDOR_CATALOG_NAME_COLUMN_INDEX])) {
            // The name, version, language, description and creation date columns each show one
            // text field plus the same multi-line vendor tooltip, which ColumnViewerToolTipSupport
            // displays.
            theViewerColumn.setLabelProvider(new CellLabelProvider() {
                
                 @Override
                 public void update(ViewerCell theCell) {
                     MRMImportVendorCatalogDataContainer vendorCatalogDataContainer = (MRMImportVendorCatalogDataContainer) theCell.getElement();
                     theCell.setText(vendorCatalogDataContainer.getVendorName());
                 }
                 
                 @Override
                 public String getToolTipText(Object theElement) {
                     
                     MRMImportVendorCatalogDataContainer vendorCatalogDataContainer = (MRMImportVendorCatalogDataContainer) theElement;
                     
                     return getToolTipTextForVendorInfo(vendorCatalogDataContainer);
                 }
             }); 
        }
        //Set the label provider for the Vendor catalog version column
        if (columnHeaderText.equals(IMPORT_HIERARCHY_TABLE_HEADERS[VENDOR_CATALOG_VERSION_COLUMN_INDEX])) {
            // Plain text of the catalog version, with the shared vendor tooltip.
            theViewerColumn.setLabelProvider(new CellLabelProvider() {
                
                 @Override
                 public void update(ViewerCell theCell) {
                     MRMImportVendorCatalogDataContainer vendorCatalogDataContainer = (MRMImportVendorCatalogDataContainer) theCell.getElement();
                     theCell.setText(vendorCatalogDataContainer.getVendorCatalogVersion());
                 }
                 
                 @Override
                 public String getToolTipText(Object theElement) {
                     
                     MRMImportVendorCatalogDataContainer vendorCatalogDataContainer = (MRMImportVendorCatalogDataContainer) theElement;
                     
                     return getToolTipTextForVendorInfo(vendorCatalogDataContainer);
                 }
             }); 
        }
        //Set the label provider for the Vendor catalog language column
        if (columnHeaderText.equals(IMPORT_HIERARCHY_TABLE_HEADERS[VENDOR_CATALOG_LANGUAGE_COLUMN_INDEX])) {
            // Plain text of the catalog language, with the shared vendor tooltip.
            theViewerColumn.setLabelProvider(new CellLabelProvider() {
                
                 @Override
                 public void update(ViewerCell theCell) {
                     MRMImportVendorCatalogDataContainer vendorCatalogDataContainer = (MRMImportVendorCatalogDataContainer) theCell.getElement();
                     theCell.setText(vendorCatalogDataContainer.getVendorCatalogLanguage());
                 }
                 
                 @Override
                 public String getToolTipText(Object theElement) {
                     
                     MRMImportVendorCatalogDataContainer vendorCatalogDataContainer = (MRMImportVendorCatalogDataContainer) theElement;
                     
                     return getToolTipTextForVendorInfo(vendorCatalogDataContainer);
                 }
             }); 
        }
        //Set the label provider for the Vendor catalog short description column
        if (columnHeaderText.equals(IMPORT_HIERARCHY_TABLE_HEADERS[VENDOR_CATALOG_SHORT_DESCRIPTION_COLUMN_INDEX])) {
            // Short description text, with the shared vendor tooltip.
            theViewerColumn.setLabelProvider(new CellLabelProvider() {
                
                 @Override
                 public void update(ViewerCell theCell) {
                     MRMImportVendorCatalogDataContainer vendorCatalogDataContainer = (MRMImportVendorCatalogDataContainer) theCell.getElement();
                     theCell.setText(vendorCatalogDataContainer.getVendorCatalogShortDescription());
                 }
                 
                 @Override
                 public String getToolTipText(Object theElement) {
                     
                     MRMImportVendorCatalogDataContainer vendorCatalogDataContainer = (MRMImportVendorCatalogDataContainer) theElement;
                     
                     return getToolTipTextForVendorInfo(vendorCatalogDataContainer);
                 }
             }); 
        }
        //Set the label provider for the Vendor creation date column
        if (columnHeaderText.equals(IMPORT_HIERARCHY_TABLE_HEADERS[VENDOR_CATALOG_CREATION_DATE_COLUMN_INDEX])) {
            // Shows the creation date reformatted for display; an empty or unparsable date is
            // shown as delivered.
            theViewerColumn.setLabelProvider(new CellLabelProvider() {
                
                 @Override
                 public void update(ViewerCell theCell) {
                     MRMImportVendorCatalogDataContainer vendorCatalogDataContainer = (MRMImportVendorCatalogDataContainer) theCell.getElement();
                     String creationDateString = vendorCatalogDataContainer.getGTCPackageCreationDate();
                     theCell.setText(getUIVendorCreationDateStr(creationDateString));
                 }
                 
                 @Override
                 public String getToolTipText(Object theElement) {
                     
                     MRMImportVendorCatalogDataContainer vendorCatalogDataContainer = (MRMImportVendorCatalogDataContainer) theElement;
                     
                     return getToolTipTextForVendorInfo(vendorCatalogDataContainer);
                 }
             }); 
        }
        //Set the label provider for the Vendor catalog disclaimer information
        if (columnHeaderText.equals(Messages.MRMImportVendorCatalogDialog_Column_Disclaimer)) {
            // Like the icon, the disclaimer is a widget placed over the cell with a TableEditor
            // rather than text, so rows with other GTC versions leave the cell blank.
            theViewerColumn.setLabelProvider(new CellLabelProvider() {     
                @Override
                public void update(ViewerCell theCell) {
                    
                    MRMImportVendorCatalogDataContainer vendorCatalogDataContainer = (MRMImportVendorCatalogDataContainer) theCell.getElement();
                    TableItem currentTableItem = getCurrentTableItem(vendorCatalogDataContainer);   
                    if (currentTableItem != null) {  
                        //Create the Show disclaimer button on the table row
                        createDisclaimerBtn(vendorCatalogDataContainer, currentTableItem);
                    }
                }
                 
                private void createDisclaimerBtn(MRMImportVendorCatalogDataContainer theVendorCatalogDataContainer, TableItem currentTableItem) {

                    String vendorGTCVersion = theVendorCatalogDataContainer.getVendorCatalogGtcVersion();
                    //Create the button and listener when the GTC version is 2.0 (number 2)
                    if (vendorGTCVersion != null && vendorGTCVersion.equals("2")) {
                        Button disclaimerBtn = new Button(m_table, SWT.PUSH);
                        disclaimerBtn.setText(Messages.MRMImportVendorCatalogDialog_Disclaimer_Button_Label);

                        TableEditor tableEditorBtn = new TableEditor(m_table);
                        tableEditorBtn.grabHorizontal = true;
                        tableEditorBtn.grabVertical = true;                    
                        // The last column is the disclaimer column in both layouts, so this index
                        // works for the hierarchy table (6) and the product table (7) alike.
                        tableEditorBtn.setEditor(disclaimerBtn, currentTableItem, m_table.getColumnCount() - 1);  

                        // The listener keeps the disclaimer text read when the button is created.
                        disclaimerBtn.addSelectionListener(new ShowDisclaimerListener(theVendorCatalogDataContainer.getVendorCatalogDisclaimer()));  
                    }
                }
            }); 
        }
      //Set the label provider for the Vendor catalog product count information
        if (m_isProductImport) { //this call is only for ImportProduct dialog
            if (columnHeaderText.equals(IMPORT_PRODUCT_TABLE_HEADERS[VENDOR_CATALOG_PRODUCT_COUNT_COLUMN_INDEX])) {  
                // Rows with a count of 0 get a grey background. Any nonzero count sets
                // m_hasOneVendorProducts, which the note label and the product button read
                // afterwards.
                theViewerColumn.setLabelProvider(new CellLabelProvider() {
                     @Override
                     public void update(ViewerCell theCell) {
                         MRMImportVendorCatalogDataContainer vendorCatalogDataContainer = (MRMImportVendorCatalogDataContainer) theCell.getElement();
                         TableItem currentTableItem = getCurrentTableItem(vendorCatalogDataContainer); 
                         int vendorCatalogProductCount = ((MRMImportVendorCatalogDataContainer) theCell.getElement()).getVendorCatalogProductCount();
                         if (vendorCatalogProductCount == 0) {
                             if (currentTableItem != null) {
                                 currentTableItem.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_GRAY));
                             }
                         }
                         else {
                             m_hasOneVendorProducts = true;
                         }
                         theCell.setText(Integer.toString(vendorCatalogProductCount));
                     }
    
                     @Override
                     public String getToolTipText(Object theElement) {
                         MRMImportVendorCatalogDataContainer vendorCatalogDataContainer = (MRMImportVendorCatalogDataContainer) theElement;
    
                         return getToolTipTextForVendorInfo(vendorCatalogDataContainer);
                     }
                }); 
            }
        }
    }
    
    /**
     * Linear scan that matches by GTC package ID rather than by identity. The loop has no break,
     * so the last matching item wins, and null is returned when none matches.
     */
    private TableItem getCurrentTableItem (MRMImportVendorCatalogDataContainer theVendorCatalogDataContainer) {
        MRMImportVendorCatalogDataContainer tiData = null;
        TableItem currentTableItem = null;
        TableItem[] tableItems = m_table.getItems();
        
        for (int i = 0; i < tableItems.length; i++) {
            tiData = (MRMImportVendorCatalogDataContainer) tableItems[i].getData();
            if (tiData != null  && tiData.getGTCPackageId().equals(theVendorCatalogDataContainer.getGTCPackageId())) {
                currentTableItem = tableItems[i];
            }
        }    
        return currentTableItem;
    }
    
    /**
     * Nine "label : value" lines joined by the platform line separator; a null field appears as
     * the text null through string concatenation.
     */
    private String getToolTipTextForVendorInfo(MRMImportVendorCatalogDataContainer theVendorCatalogDataContainer) {

        return  Messages.MRMImportVendorCatalogDialog_Vendor_Acronym +" : "+ theVendorCatalogDataContainer.getVendorAcronym()+ m_lineSeparator+
                Messages.MRMImportVendorCatalogDialog_Vendor_ID+" : "+ theVendorCatalogDataContainer.getVendorCatalogID()+ m_lineSeparator+
                Messages.MRMImportVendorCatalogDialog_Vendor_Root_Class_ID+" : "+theVendorCatalogDataContainer.getVendorCatalogRootClassID()+ m_lineSeparator+
                Messages.MRMImportVendorCatalogDialog_Vendor_Root_Directory+" : "+theVendorCatalogDataContainer.getVendorCatalogRootDir()+ m_lineSeparator+
                Messages.MRMImportVendorCatalogDialog_Vendor_Catalog_Version+" : "+theVendorCatalogDataContainer.getVendorCatalogCatalogVersion()+ m_lineSeparator+
                Messages.MRMImportVendorCatalogDialog_Vendor_GTC_Hierarchy_Version+" : "+theVendorCatalogDataContainer.getGTCHierarchyVersion()+ m_lineSeparator+
                Messages.MRMImportVendorCatalogDialog_Vendor_GTC_Package_ID+" : "+theVendorCatalogDataContainer.getGTCPackageId()+ m_lineSeparator+
                Messages.MRMImportVendorCatalogDialog_GTC_Package_Description+" : "+theVendorCatalogDataContainer.getVendorCatalogDescription()+ m_lineSeparator+
                Messages.MRMImportVendorCatalogDialog_GTC_Version+" : "+theVendorCatalogDataContainer.getVendorCatalogGtcVersion(); 
    }
    
    /**
     * Aligns the whole button bar to the right edge.
     */
    @Override
    protected Control createButtonBar(Composite parent) {
        
        Control buttonBar = super.createButtonBar(parent);
        GridData containerGridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
        buttonBar.setLayoutData(containerGridData);
        return buttonBar;
    }
    
    /**
     * Cancel closes at once. Any other button disables all buttons and the table, then works on
     * the first selected row, which is looked up again in the caller's map by GTC package ID.
     * Product import schedules the product job. Hierarchy and hierarchy-and-products must first
     * pass areExistingPackagesCompatibleWith, then schedule the catalog job. Only an OK job result
     * leads to closing.
     */
    @Override
    protected void buttonPressed(int buttonId) {
        
        Job job = null;
        
        if (buttonId == m_cancelImportID) {
            super.cancelPressed();
            return;
        }
        
        //Disable UI elements
        setEnabledStateOfUIElements(false);
        
        //Get the selected element from the table viewer
        TableItem[] tableSelectins = m_table.getSelection();
        if (tableSelectins != null && tableSelectins.length > 0)
        {
            // Making the bar visible also makes canHandleShellCloseEvent refuse the window close
            // button until hideProgressBar is called.
            m_importVendorCatalogHierarchyProgressBar.setVisible(true);
            MRMImportVendorCatalogDataContainer vendorCatalogDataContainer = (MRMImportVendorCatalogDataContainer)tableSelectins[0].getData();
            //Get the selected Vendor
            m_selGTCPackageId = vendorCatalogDataContainer.getGTCPackageId(); 
            m_selVendorCatalogData = m_mapImportVendorCatalogData.get(m_selGTCPackageId);
            
            //For packages already uploaded on the server the dialog only serves as a selection preview
            if (m_importPackagesUploadedOnServer && buttonId == 0) {
                super.okPressed();
                return;
            }
            //Import product data process
            final MRMImportVendorCatalogDialog mrmImportVendorCatalogDialog = this;
            if (buttonId == m_productImportID) {
                 job = new MRMImportVendorProductDataJob(this);
            }
            //Import hierarchy data process 
            if (buttonId == m_hierarchyImportID || buttonId == m_hierarchyProductImportID){
                //If the selected Vendor(package) is not the same version type with GTC package in DB, the process must be stopped.
                if (!areExistingPackagesCompatibleWith(vendorCatalogDataContainer)) {
                    // On a rejection the check has already closed the dialog with cancel. After an
                    // exception it only returns false, and the dialog stays open with its controls
                    // disabled.
                    return;
                }
                 job = new MRMImportVendorCatalogJob(this);
            }
            
            // done may be called on a job worker thread, so everything touching the dialog is
            // posted to the UI thread with asyncExec.
            job.addJobChangeListener(new JobChangeAdapter() {
                @Override
                public void done(IJobChangeEvent event) {
                    if (event.getResult().equals(Status.OK_STATUS)) {
                        Display.getDefault().asyncExec(new Runnable() {
                            @Override
                            public void run() {
                                //In case that import GTC package is required the user selcetion must be verified before dialog closing
                                if (m_isImportGTCPackage) {
                                    if (buttonId == m_hierarchyProductImportID) {
                                        // In the package flow, hierarchy-and-products runs the
                                        // product job after the hierarchy job succeeded; the
                                        // summary and closing wait for the product job's OK
                                        // result.
                                        Job job1 = new MRMImportVendorProductDataJob(mrmImportVendorCatalogDialog);
                                        job1.addJobChangeListener(new JobChangeAdapter() {
                                            @Override
                                            public void done(IJobChangeEvent event) {
                                                if (event.getResult().equals(Status.OK_STATUS)) {
                                                    Display.getDefault().asyncExec(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            //After the product import process has been finished and if the selections from import GTC package dialers are kept 
                                                            //the whole structure of GTC package is shown in the dedicated MRM tables
                                                            updateGTCPackageSummaryData();
                                                            // The qualified super call is needed inside the
                                                            // anonymous class; Dialog.okPressed sets the OK
                                                            // return code and closes the dialog.
                                                            MRMImportVendorCatalogDialog.super.okPressed();
                                                        }
                                                    });        
                                                }
                                            }
                                        });
                                        job1.schedule();
                                    }
                                    else {
                                        //After the product import process has been finished and if the selections from import GTC package dialers are kept 
                                        //the whole structure of GTC package is shown in the dedicated MRM tables
                                        updateGTCPackageSummaryData();
                                        MRMImportVendorCatalogDialog.super.okPressed();
                                    }
                                 }
                                 else { 
                                     MRMImportVendorCatalogDialog.super.okPressed();
                                 }
                            }
                        });        
                        //If import GTC package is required the GTC Root class must not be refreshed.
                        if (!m_isImportGTCPackage) {
                            // Runs directly in done, not inside the posted runnable. It reloads
                            // the GTC_Root node so the imported hierarchy appears in the
                            // classification admin tree.
                            refreshGTCRootClass();
                        }
                    }
                }
            });
            job.schedule();
        }
    }
    
    /**
     * Reads the first format of the admin attribute loaded above. A display string equal to
     * Real(3.4), ignoring case, keeps the result true; any other string makes it false. If loading
     * throws TCException, the error is logged and true is returned.
     */
    private boolean isOldGtcV1PackageInDb ()
    {
        boolean oldGtcVersion1 = true;
        TCSession session = (TCSession) AIFUtility.getDefaultSession();    
        TCClassificationService classSrv = session.getClassificationService();
        String format;

        try {
            ICSAdminAttribute alog_fmtAttr = classSrv.newICSAdminAttribute();
            alog_fmtAttr.load(CHECKED_ATTRIBUTE_FORMAT_FOR_DATABASE_GTC_VERSION);
            format = alog_fmtAttr.getFormat1().getDisplayString();
            classSrv.freeICSAdminAttribute(alog_fmtAttr);

            //if the format is different to Real(3.4) we can safely assume that the found GTC version is V2
            if (!format.equalsIgnoreCase("Real(3.4)")) {
                oldGtcVersion1 = false;
            }
        } catch (TCException tce) {
            Logger.getLogger(MRMImportVendorCatalogDialog.class).error(tce.getLocalizedMessage(), tce);
        }
        return oldGtcVersion1;
    }
    
    /**
     * A null child list under GTC_Root is taken to mean that no GTC package has been imported yet.
     */
    private boolean isAnyGtcPackageInDb ()
    {
        TCSession session = (TCSession) AIFUtility.getDefaultSession();
        TCClassificationService classSrv = session.getClassificationService();
        if (classSrv.getChildren("GTC_Root", false, false, 0, 0) == null) {
            return false;
        }
        return true;
    }
    
    /**
     * Uses the selected package's GTC version, held in dbGtcVersion despite its name. With
     * packages present, a version-1 database rejects versions 1.1 and 2, and any other database
     * rejects 1.0. After that, a package whose root class ID already exists is rejected. Each
     * rejection posts an error, closes the dialog and returns false. Example: in an empty database
     * both version rules are skipped and only the class check decides.
     */
    private boolean areExistingPackagesCompatibleWith(MRMImportVendorCatalogDataContainer c) {
        boolean oldGtcVersion = true;
        boolean hasGtcPackages = true;

        String selectedPackageGtcVersion = "1.0";
        String dbGtcVersion = "1.0";
                
        // Overwrites the 1.0 defaults at once. A null version would make equalsIgnoreCase throw,
        // which the generic catch turns into false.
        selectedPackageGtcVersion = m_selVendorCatalogData.getVendorCatalogGtcVersion();
        dbGtcVersion = selectedPackageGtcVersion;
        try {
            // Both probes run even when no package exists; oldGtcVersion only matters together
            // with hasGtcPackages.
            oldGtcVersion = isOldGtcV1PackageInDb();
            hasGtcPackages = isAnyGtcPackageInDb();
            
            if (hasGtcPackages && 
               oldGtcVersion && (dbGtcVersion.equalsIgnoreCase("1.1") || dbGtcVersion.equalsIgnoreCase("2"))) {
                MessageBox.post(Messages.MRMImportVendorCatalogDialog_Incompatible_GtcVersion_1_MESSAGE, "Error", 1);
                super.cancelPressed();
                return false;
            }
            else if (hasGtcPackages && 
                    !oldGtcVersion && dbGtcVersion.equalsIgnoreCase("1.0")) { 
                MessageBox.post(Messages.MRMImportVendorCatalogDialog_Incompatible_GtcVersion_2_MESSAGE, "Error", 1);
                super.cancelPressed();
                return false;
            }
            
            String selectedPackageGtcId = c.getVendorCatalogRootClassID();
            TCSession session = (TCSession) AIFUtility.getDefaultSession();
            TCClassificationService classSrv = session.getClassificationService();
            
            // An existing class with the package's root class ID stops the import; the message
            // gets the vendor name and that ID as arguments 0 and 1.
            if (classSrv.classExists(selectedPackageGtcId)) {
                String vendorName = m_selVendorCatalogData.getVendorName();
                MessageBox.post(MessageFormat.format(Messages.MRMImportVendorCatalogDialog_Incompatible_GtcVersion_3_MESSAGE, vendorName, selectedPackageGtcId), "Error", 1);
                super.cancelPressed();
                return false;
            }
        } catch (TCException tce) {
            Logger.getLogger(MRMImportVendorCatalogDialog.class).error(tce.getLocalizedMessage(), tce);
            // A TCException is shown to the user and returns false without closing the dialog;
            // other exceptions are only logged.
            MessageBox.post(tce); 
            return false;
        }
        catch (Exception e) {
            Logger.getLogger(MRMImportVendorCatalogDialog.class).error(e.getLocalizedMessage(), e);
            return false;
        }
        return true;
    }
    
    /**
     * Read by updateGTCPackageSummaryData and import3DToICOs; a null or empty array makes the
     * summary step show the summary dialog directly.
     */
    public void setSearchResult(ICSSearchResult[] theSearchResult) {
        
        //Stores the array of imported ICOs
        m_searchResult = theSearchResult;
    }
    
    /**
     * The response is not inspected here; it is handed to the summary data in
     * updateGTCPackageSummaryData.
     */
    public void setImportStepP21Files3Response(ResourceManagement.ImportStepP21Files3Response theImportStepP21Files3Response) {
        
        //Stores the response of the STEP P21 files import for the package summary
        m_importStepP21Files3Response = theImportStepP21Files3Response;    
    }
    
    /**
     * Exposes whether the dialog runs in the GTC package import flow.
     */
    public boolean isImportGTCPackage() {
        return m_isImportGTCPackage;
    }
    
    /**
     * Needs m_importGTCPackageSummaryData and m_selVendorCatalogData, so it runs only in the
     * package flow after a successful job. It copies the package details, then branches on the
     * imported ICOs. With results, it does either the 3D import, the class mapping, or showing
     * them in the MRM table plus the summary. Without results, it shows the summary directly.
     */
    private void updateGTCPackageSummaryData(){

        m_importGTCPackageSummaryData.setVendorName(m_selVendorCatalogData.getVendorName());
        m_importGTCPackageSummaryData.setGTCPackageID(m_selVendorCatalogData.getGTCPackageId());
        m_importGTCPackageSummaryData.setGTCPackageShortDescription(m_selVendorCatalogData.getVendorCatalogShortDescription());
        m_importGTCPackageSummaryData.setGTCPackageLongDescription(m_selVendorCatalogData.getVendorCatalogDescription());
        m_importGTCPackageSummaryData.setNumberOfProducts(m_selVendorCatalogData.getVendorCatalogProductCount());
        m_importGTCPackageSummaryData.setTheImportStepP21Files3Response(m_importStepP21Files3Response);    
        if (m_searchResult != null && m_searchResult.length > 0) {
            
            // The imported count is the number of ICOs, so 12 search results record 12 imported
            // products, while the number of products comes from the package data.
            m_importGTCPackageSummaryData.setNumberOfImportedProducts(m_searchResult.length);   
            
            if (m_isImport3DToProductsInGTCClasses) {  
                //Import the 3D JT files and assign it to the corresponding ICOs
                import3DToICOs();
            } else {
                //In case that 3D JT file shouldn't been assigned to the corresponding ICOs it should be just checked if the ICOs should be mapped to MRO classes or just show summary data
                if (m_isMapProductsToMRLClasses) { 
                    //After the product import process has been finished and if the select from import GTC package dialogs is kept the products of GTC package are automatically mapped to MRO classes 
                    MRMHelper.mapICOs(m_searchResult, m_importGTCPackageSummaryData, m_isImport3DToProductsInGTCClasses);   
                } else {
                    //After the product import process has been finished and if the select from import GTC package dialogs is kept the products of GTC package are shown
                    //in the products table of MRM dialog
                    MRMHelper.showGTCPackageProductsInMRMTable(m_searchResult);
                    //Shows the summary for the complete GTC process execution
                    MRMHelper.showImportGTCPackageSummaryDialog(m_importGTCPackageSummaryData);   
                }
            }
        } else {
            //In case that the import GTC package process is without JT file import summary of the process is immediately shown
            MRMHelper.showImportGTCPackageSummaryDialog(m_importGTCPackageSummaryData);
        }
    }
    
    /**
     * Builds one progress container per ICO, in search-result order, and schedules a single job
     * for all of them; it returns without a job when there are no results. The job keeps running
     * after the dialog closes, because okPressed follows right after this call.
     */
    private void import3DToICOs() { 

        Vector<MRMImport3DToICOsProgressDataInfoContainer> importICOProgressDataInfoContainers = new Vector<MRMImport3DToICOsProgressDataInfoContainer>();
        if (m_searchResult != null) {
            for (int i = 0; i < m_searchResult.length; i++) {
                MRMImport3DToICOsProgressDataInfoContainer icoProgressInfoContainer = new MRMImport3DToICOsProgressDataInfoContainer(m_searchResult[i].getIcoId());
                importICOProgressDataInfoContainers.add(icoProgressInfoContainer);
            }
        } else 
            return;
        MRMImport3DToICOsJob importJob = new MRMImport3DToICOsJob(importICOProgressDataInfoContainers, m_searchResult, m_isMapProductsToMRLClasses, m_isImportGTCPackage, m_importGTCPackageSummaryData);
        importJob.schedule();
    }
    
    /**
     * A visible progress bar means a job is running, so the window close button is refused; when
     * no table was built the bar is null and closing is allowed.
     */
    @Override
    protected boolean canHandleShellCloseEvent() {
        
        //Disable the 'close' button while GTC Package hierarchy import job is running
        if (m_importVendorCatalogHierarchyProgressBar != null && m_importVendorCatalogHierarchyProgressBar.isVisible()) {
            return false;
        }
        else {
            return true;
        }
    }
    
    /**
     * Every existing import button, Cancel and the table are disabled whatever the argument is;
     * getButton returns null for IDs not created in the current mode, hence the checks.
     */
    private void setEnabledStateOfUIElements(boolean theEnabledStateValue) {
        
        Button currentButton = getButton(m_hierarchyImportID);
        if (currentButton != null) {
            currentButton.setEnabled(false);
            currentButton = null;
        }
        
        currentButton = getButton(m_hierarchyProductImportID);
        if (currentButton != null) {
            currentButton.setEnabled(false);
            currentButton = null;
        }
        
        currentButton = getButton(m_productImportID);
        if (currentButton != null) {
            currentButton.setEnabled(false);
            currentButton = null;
        }
        
        currentButton = getButton(m_cancelImportID);
        if (getButton(m_cancelImportID) != null) {
            getButton(m_cancelImportID).setEnabled(false);
            currentButton = null;
        }
        
        //Disable table selection
        m_table.setEnabled(false);
    }
    
    /**
     * Only acts when the current application is a G4M application whose context is the
     * classification admin context with a tree; in any other application nothing happens.
     */
    private void refreshGTCRootClass() {
        
        AbstractAIFUIApplication applicationFramework = AIFUtility.getCurrentApplication();    
        if (applicationFramework != null && applicationFramework instanceof AbstractG4MApplication ){
            AbstractG4MApplication application = (AbstractG4MApplication) applicationFramework;
            AbstractG4MContext context = application.getG4MContext();
            if (context instanceof ICAdminContext ){
                ICAdminContext icAdminContext = (ICAdminContext) context;
                G4MTree g4MTree = icAdminContext.getHierarchyContext().getHierarchyPanel().getG4MTree();
                
                if (g4MTree != null){
                    g4MTree.refresh("GTC_Root", true, false);
                }
            }
        } 
    }
    
    /**
     * Null until an import or Select button was pressed with a row selected.
     */
    public MRMImportVendorCatalogDataContainer getSelVendorCatalogData() {
        return m_selVendorCatalogData;
    }
    
    /**
     * Also lifts the close block in canHandleShellCloseEvent, while buttons and table stay
     * disabled. As an SWT widget call, it must run on the UI thread.
     */
    public void hideProgressBar() {
        m_importVendorCatalogHierarchyProgressBar.setVisible(false);
    }
    
    /**
     * Creates new formatter instances per call, since SimpleDateFormat keeps parse state and is
     * not thread-safe. An empty string is returned unchanged; a parse failure is logged and the
     * server string is returned as is.
     */
    private String getUIVendorCreationDateStr(String theServerDateString) {

        SimpleDateFormat formatServerDate = new SimpleDateFormat(m_serverVendorCreationDateStr);
        SimpleDateFormat formatUIDate = new SimpleDateFormat(m_uiVendorCreationDateStr);
        String uiDateCreationString = theServerDateString;
        try {
            if(!theServerDateString.isEmpty()) {
                Date svrCreationDate = formatServerDate.parse(theServerDateString);
                uiDateCreationString = formatUIDate.format(svrCreationDate);
            }
        } catch (ParseException pe) {
            Logger.getLogger(MRMImportVendorCatalogDialog.class).error(pe.getLocalizedMessage(), pe);
        }
        return  uiDateCreationString;
    }
    
    public String getSelClassID() {
        return m_selClassID;
    }
    
    /**
     * Ignores the viewer input and always serves the sorted map's values, so the rows follow the
     * creation-date order. Nothing is held, so dispose and inputChanged do nothing.
     */
    private class MRMImportVendorCatalogTableContentProvider implements IStructuredContentProvider {
        
        @Override
        public void dispose() {
            
        }

        @Override
        public void inputChanged(Viewer theViewer, Object theOldInput, Object theNewInput) {
            
        }
        
        @Override
        public Object[] getElements(Object input) {

            return m_sortedImportVendorCatalogData.values().toArray();
        }
    }
    
    /**
     * Listener of a disclaimer button; default selection, such as pressing Enter, does nothing.
     */
    private class ShowDisclaimerListener implements SelectionListener {
        
        private final String m_disclaimerText;
        
        private ShowDisclaimerListener( String theDisclaimerText){
            this.m_disclaimerText = theDisclaimerText;
        }
        
        @Override
        public void widgetSelected(SelectionEvent se) {
            
            // Posts the stored disclaimer text in a message box with the disclaimer title.
            MessageBox.post(m_disclaimerText, Messages.MRMImportVendorCatalogDialog_Disclaimer_Message_TITLE, 2);     
        }

        @Override
        public void widgetDefaultSelected(SelectionEvent se) {
        }
    }
    
    /**
     * Tooltip whose content is the full-size vendor icon; the icon belongs to the catalog
     * container and is not disposed here.
     */
    private class VendorIconToolTip extends DefaultToolTip {

        private Image m_vendorIcon = null;
        
        public VendorIconToolTip(Control control, Image vendorIcon) {
            super(control);
            m_vendorIcon = vendorIcon;
        }
        
        @Override
        protected Composite createToolTipContentArea(Event event, Composite parent) {
            
            Composite tooltipContainer = new Composite(parent, SWT.NONE);
            tooltipContainer.setLayout(new RowLayout(SWT.VERTICAL));
            
            Label vienwerLabel = new Label(tooltipContainer, SWT.NONE);
            vienwerLabel.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
            vienwerLabel.setImage(m_vendorIcon);
            int tooltipIconHeight =  m_vendorIcon.getImageData().height;
            int tooltipIconWidth =  m_vendorIcon.getImageData().width;
            // Sized to the image's own dimensions, so the tooltip shows it unscaled.
            vienwerLabel.setSize(tooltipIconWidth, tooltipIconHeight);
            
            return tooltipContainer;
        }
    }
    
    /**
     * Orders map keys by the creation dates of their containers, newest first.
     */
    private class VendorDateCreationComparator implements Comparator<String> {

        Map<String, MRMImportVendorCatalogDataContainer> mapVendorCatalogDataContainer;
        
        public VendorDateCreationComparator(Map<String, MRMImportVendorCatalogDataContainer> theMapVendorCatalogDataContainer) {
            mapVendorCatalogDataContainer = theMapVendorCatalogDataContainer;
        }
     
        /**
         * An empty or unparsable date on either side returns 1, placing the first key after the
         * second. Example: if the second key's package is newer, v2 is later than v1, the result
         * is positive, and the newer package comes first.
         */
        public int compare(String theVendor1, String theVendor2) {
            SimpleDateFormat formatServerDate = new SimpleDateFormat(m_serverVendorCreationDateStr);
            Date v1CreationDate = null;
            Date v2CreationDate = null;
            
            try {
                String vendorCreationDate = mapVendorCatalogDataContainer.get(theVendor1).getGTCPackageCreationDate();
                String vendorCreationDat2 = mapVendorCatalogDataContainer.get(theVendor2).getGTCPackageCreationDate();
                if (vendorCreationDate.isEmpty() || vendorCreationDat2.isEmpty()) {
                    return 1;
                }
                v1CreationDate = formatServerDate.parse(vendorCreationDate);
                v2CreationDate = formatServerDate.parse(vendorCreationDat2);
                if (v1CreationDate == null || v2CreationDate == null) {
                    return 1;
                } 
                
            } catch (ParseException pe)  {
                Logger.getLogger(MRMImportVendorCatalogDialog.class).error(pe.getLocalizedMessage(), pe);
                return 1;
            }
            //Compare the GTC package creation dates in descending order
            int result = v2CreationDate.compareTo(v1CreationDate);
            // Equal dates fall back to key order. Without this, two packages with the same
            // creation date would compare as 0 and the TreeMap would keep only one of them.
            return result != 0 ? result : theVendor1.compareTo(theVendor2);
        }
    }
}

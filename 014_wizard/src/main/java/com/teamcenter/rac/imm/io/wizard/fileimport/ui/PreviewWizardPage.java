/*
 * Reads the file chosen on earlier wizard pages into a MaterialCatalog and shows its materials in
 * a checkbox table, where the user picks which to import. Each time the page becomes visible,
 * updateView picks a reader from the import type, reads the file, replaces the catalog and resets
 * the table; a failed read shows an error box and leaves the page incomplete. Checkbox state and
 * each Material's selected-for-import flag are kept in step both ways. For the IEC customer
 * project, a second checkbox tree lists the targets of the clicked material and records the
 * checked ones per material in morsSelected, which getMorsSelected exposes.
 */
package com.teamcenter.rac.imm.io.wizard.fileimport.ui;

import com.teamcenter.rac.imm.activator.Activator;
import com.teamcenter.rac.imm.io.core.commonReaders.AbstractCatalogReader;
import com.teamcenter.rac.imm.io.core.commonReaders.MDSBOMReader;
import com.teamcenter.rac.imm.io.core.commonReaders.MDSCSVReader;
import com.teamcenter.rac.imm.io.core.commonReaders.MDSVdaReader;
import com.teamcenter.rac.imm.io.core.commonReaders.MatMLReader;
import com.teamcenter.rac.imm.io.core.datamodel.Mat1Substance;
import com.teamcenter.rac.imm.io.core.datamodel.Material;
import com.teamcenter.rac.imm.io.core.datamodel.MaterialCatalog;
import com.teamcenter.rac.imm.io.core.datamodel.SinglePropertyDescriptor;
import com.teamcenter.rac.imm.io.core.datamodel.matproperties.BaseProperty;
import com.teamcenter.rac.imm.io.core.datamodel.matproperties.DoubleProperty;
import com.teamcenter.rac.imm.io.core.datamodel.matproperties.Mat1SubstanceRelation;
import com.teamcenter.rac.imm.io.core.datamodel.matproperties.SmartTableProperty;
import com.teamcenter.rac.imm.io.core.datamodel.matproperties.StringProperty;
import com.teamcenter.rac.imm.io.core.exceptions.MDSException;
import com.teamcenter.rac.imm.io.core.exceptions.WrongWorkbookFormatException;
import com.teamcenter.rac.imm.io.core.localization.LocalizationMessages;
import com.teamcenter.rac.imm.wiam.WiamMetaSearchResultDialogColumnReferenceValueLabelProvider;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ICheckStateProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.menus.IMenuService;

public class PreviewWizardPage extends WizardPage
{
	/**
	 * Page name handed to WizardPage; it comes from localized text, so a lookup of this page by
	 * name uses the active locale's string.
	 */
	public static final String NAME = LocalizationMessages.preview;
	private Composite        container;
	private CheckboxTableViewer tableViewer; 
	/**
	 * Null until the page is first shown; after that it holds the catalog from the most recent
	 * successful read.
	 */
	private MaterialCatalog materialCatalog;
	private CheckboxTreeViewer mor_viewer; // Master Order Records
	private TableViewer propDesc_viewer; // Property Descriptions
	private Text morsdetails;
	private Label vendorInfo;
	private Button assignTargets;
	/**
	 * Checked targets per material, filled lazily by the tree's check listener; as a HashMap it
	 * relies on Material's equals and hashCode to find an entry again.
	 */
	private HashMap<Material, Set<TCComponent>> morsSelected = new HashMap<>();
	/**
	 * Last material row the user clicked; it is the key into morsSelected, and tree checks made
	 * while it is null are not recorded.
	 */
	private Material selectedMaterial;
	private IWorkbench workbench;
	Table table;

	/**
	 * Adds no overrides, so it uses ViewerSorter's default ordering by the label text of each
	 * element.
	 */
	class NameSorter extends ViewerSorter {
	}
	
	protected PreviewWizardPage(IWorkbench workbench)
	{
		super( NAME );
		this.workbench = workbench;
	}
	
	
	
	/**
	 * Builds the seven material columns in a fixed order; titles and bounds are parallel arrays
	 * indexed by column number, so adding a column means extending both arrays.
	 */
	private void createColumns( Composite parent, final TableViewer viewer )
	{
		String[] titles = { "Import", "IdPrefix", "Name", "Type", "Description", "Item found?", "Target" };
		int[] bounds = { 50, 50, 170, 100, 150, 200, 100 };
		TableViewerColumn col = createTableViewerColumn( viewer, titles[0], bounds[0], 0 );
		col.setLabelProvider( new ColumnLabelProvider()
		{
			@Override
			public String getText( Object element )
			{
				// CheckboxTableViewer draws the checkbox in the first column, so this column's
				// text stays empty.
				return "";
			}
		} );
		col = createTableViewerColumn( viewer, titles[1], bounds[1], 1 );
		col.setLabelProvider( new ColumnLabelProvider()
		{
			@Override
			public String getText( Object element )
			{
				Material m = (Material) element;
				return m.getIdPrefix();
			}
		} );
		
		col = createTableViewerColumn( viewer, titles[2], bounds[2], 2 );
		col.setLabelProvider( new ColumnLabelProvider()
		{
			@Override
			public String getText( Object element )
			{
				Material m = (Material) element;
				return m.getName();
			}
		} );

		col = createTableViewerColumn( viewer, titles[3], bounds[3], 3 );
		col.setLabelProvider( new ColumnLabelProvider()
		{
			@Override
			public String getText( Object element )
			{
				Material m = (Material) element;
				return m.getMaterialType();
			}
		} );

		col = createTableViewerColumn( viewer, titles[4], bounds[4], 4 );
		col.setLabelProvider( new ColumnLabelProvider()
		{
			@Override
			public String getText( Object element )
			{
				Material m = (Material) element;
				return m.getDescription();
			}
		} );

		col = createTableViewerColumn( viewer, titles[5], bounds[5], 5 );
		col.setLabelProvider( new ColumnLabelProvider()
		{
			@Override
			public String getText( Object element )
			{
				Material m = (Material) element;
				String foundStr = "";
				// A null array leaves the cell blank; otherwise the count comes first and then
				// each item id, so two items with ids A1 and B2 give "[2 Items]-A1.-B2.". An id
				// that cannot be read is printed to the log and left out.
				if( m.getFoundComponents() == null )
				{
					return null;
				}
				else
				{
					foundStr = "[" + m.getFoundComponents().length + " Items]";
					for( TCComponent comp : m.getFoundComponents() )
					{
						try
						{
							foundStr += ( "-" + comp.getProperty( "item_id" ) + "." );
						}
						catch( TCException e )
						{
							e.printStackTrace();
						}
					}
					return foundStr;
				}
			}
		} );

		col = createTableViewerColumn( viewer, titles[6], bounds[6], 6 );
		col.setLabelProvider( new ColumnLabelProvider()
		{
			@Override
			public String getText( Object element )
			{
				Material m = (Material) element;
				// Targets are joined with ";", so two targets shown as X and Y give "X;Y", and an
				// empty set gives an empty cell.
				TCComponent[] ids = m.getTargets().toArray( new TCComponent[0] );
				if( ids == null )
				{
					return null;
				}
				else
				{
					StringBuilder sb = new StringBuilder();
					for( TCComponent id : ids )
					{
						if( sb.length() > 0 )
							sb.append( ";" );
						sb.append( id.toDisplayString() );
					}
					return sb.toString();
				}
			}
		} );

	}
	

	/**
	 * Lays out a two-column grid: the vendor label row, the Find Vendor and Find Targets buttons,
	 * the material table, the select buttons and, for IEC only, the target tree and details
	 * groups.
	 */
	@Override
	public void createControl(Composite parent)
	{
		container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);
		
		Composite compoVendorList = new Composite(container, SWT.NONE);
		// Reuses the container's two-column GridLayout, so the caption and the vendor name sit
		// side by side.
		compoVendorList.setLayout(layout);
		compoVendorList.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Label vendorLabel = new Label(compoVendorList, SWT.NONE);
		vendorLabel.setText(LocalizationMessages.VendorLabel);
		vendorInfo = new Label(compoVendorList, SWT.NONE);
		vendorInfo.setText("not assigned");
		
		Composite compoVendorDetails = new Composite(container, SWT.NONE);
		compoVendorDetails.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		compoVendorDetails.setLayout(new FillLayout(SWT.HORIZONTAL));
		Button assignVendor = new Button(compoVendorDetails, SWT.NONE);
		assignVendor.setText("Find Vendor");
		
		Listener assignVendorListener = new Listener()
		{

			@Override
			public void handleEvent(Event event)
			{
				// Vendor lookup is delegated to the supplier; the label changes only when an item
				// was found, but Find Targets is enabled after any press.
				materialCatalog.getSupplier().asssignVendor();
				if (materialCatalog.getSupplier().getActualItem() != null) {
					vendorInfo.setText(materialCatalog.getSupplier().getActualItem().toDisplayString());
				}
				assignTargets.setEnabled(true);
			}
		};
		
		assignVendor.addListener(SWT.Selection, assignVendorListener);
		assignTargets = new Button(compoVendorDetails, SWT.NONE);
		assignTargets.setText("Find Targets");
		assignTargets.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				try {
					// Resetting the input re-renders the Item found and Target columns with the
					// results of the search; any exception is printed and the table keeps its old
					// content.
					materialCatalog.findPasteTargets();
					tableViewer.setInput(getCatalog().getMaterials());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		assignTargets.setEnabled(false);

		tableViewer = CheckboxTableViewer.newCheckList(container, SWT.FULL_SELECTION );
		tableViewer.setContentProvider(new ArrayContentProvider());
		// The parent argument is not used for the columns; they are attached to the viewer's own
		// table.
		createColumns( parent, tableViewer );
		

		table = tableViewer.getTable();
		table.setHeaderVisible( true );
		table.setLinesVisible( true );
		
		// dummy to fill the second column of the first rows
		Composite dummyCompo = new Composite(container, SWT.NONE);
		dummyCompo.setLayout(layout);
		dummyCompo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Composite selectButtonsCompo = new Composite(container, SWT.NONE);
		selectButtonsCompo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		selectButtonsCompo.setLayout(new FillLayout(SWT.HORIZONTAL));
		Button selectAll = new Button(selectButtonsCompo, SWT.NONE);
		selectAll.setText("Select All");
		selectAll.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				try {
					// setAllChecked changes the boxes without firing the check-state listener, so
					// each Material's flag is set here from the checked elements.
					tableViewer.setAllChecked(true);
					Object[] elems = tableViewer.getCheckedElements();
					System.out.println(elems.length);
					for (Object elem : elems) {
						if (elem instanceof Material) {
							Material m = (Material) elem;
							m.setSelectedForImport(true);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		Button deselectAll = new Button(selectButtonsCompo, SWT.NONE);
		deselectAll.setText("Deselect All");
		deselectAll.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				try {
					// The checked elements are read before unchecking, because after
					// setAllChecked(false) the list would be empty and no flag would be cleared.
					Object[] elems = tableViewer.getCheckedElements();
					System.out.println(elems.length);
					for (Object elem : elems) {
						if (elem instanceof Material) {
							Material m = (Material) elem;
							m.setSelectedForImport(false);
						}
					}
					tableViewer.setAllChecked(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Check marks come from the model flag, so any refresh or new input restores them from
		// each Material.
		tableViewer.setCheckStateProvider(new ICheckStateProvider()
		{

			@Override
			public boolean isGrayed(Object obj)
			{
				return false;
			}

			@Override
			public boolean isChecked(Object obj)
			{
				if (obj instanceof Material)
				{
					Material m = (Material) obj;
					return m.isSelectedForImport();
				}
				return false;
			}
		});

		tableViewer.getTable().addListener(SWT.Selection, new Listener()
		{

			@Override
			public void handleEvent( Event e )
			{
				// The table allows a single selection, so the loop leaves at most one material
				// selected; the tree is filled with that material's targets.
				TableItem[] selection = tableViewer.getTable().getSelection();
				for( int i = 0; i < selection.length; i++ )
				{
					if( selection[i].getData() instanceof Material )
					{
						Material m = (Material) selection[i].getData();
						selectedMaterial = m;
						// The tree exists only for the IEC project, so it is null in every other
						// case.
						if (mor_viewer != null) {
							mor_viewer.setInput(m.getTargets().toArray(new TCComponent[0]));
						}
					}
				}
			}
		});
		
		tableViewer.addCheckStateListener( new ICheckStateListener()
		{

			@Override
			public void checkStateChanged( CheckStateChangedEvent checkstatechangedevent )
			{
				// A box toggled by the user updates the Material flag directly.
				Object elem = checkstatechangedevent.getElement();
				if( elem instanceof Material )
				{
					Material m = (Material) elem;
					m.setSelectedForImport( checkstatechangedevent.getChecked() );
				}
			}
		} );

		// The table fills both directions, with a preferred height of 150 pixels.
		GridData gridData = new GridData( GridData.FILL_BOTH );
		gridData.horizontalSpan = 3;
		gridData.heightHint = 150;
		tableViewer.getTable().setLayoutData(gridData);



		// The target tree, its context menu and the details field are built only for this project;
		// otherwise those fields stay null.
		if (Activator.CUSTOMER_PROJECT_NAME.equalsIgnoreCase("IEC")) {
			
			Group MasterOrderRecordsGroup = new Group(container, SWT.NONE);
			MasterOrderRecordsGroup.setText(LocalizationMessages.MasterOrderRecords);
			MasterOrderRecordsGroup.setLayout(new GridLayout(1, false));
			MasterOrderRecordsGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
			MasterOrderRecordsGroup.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));  
			
			/**
			 * SELECT Master Order Record
			 */
			
			mor_viewer=new CheckboxTreeViewer(MasterOrderRecordsGroup, SWT.H_SCROLL | SWT.V_SCROLL | SWT.SINGLE | SWT.MULTI);
			mor_viewer.setColumnProperties(new String[]{"object_string"});
			mor_viewer.getTree().setHeaderVisible(false);
			// hasChildren returns false, so every target is shown as a flat, unexpandable entry.
			mor_viewer.setContentProvider( new  MDSTCComponentContentProvider()
			{
				@Override
				public boolean hasChildren(Object paramObject)
				{
					// no children
					return false;
				}
			});
			
			mor_viewer.setLabelProvider(new HDSMORTreeLabelProvider());
			// Targets are listed in label order.
			mor_viewer.setSorter(new NameSorter());
			mor_viewer.getTree().setLayoutData(new GridData(GridData.FILL_BOTH));
			mor_viewer.setCheckStateProvider(new ICheckStateProvider()
			{
	
				@Override
				public boolean isGrayed(Object obj)
				{
					// Tree items are never shown grayed.
					return false;
				}
	
				@Override
				public boolean isChecked(Object obj)
				{
					if (obj instanceof TCComponent)
					{
						// The check state depends on the selected material's own set, so when the
						// input changes for another material the boxes show that material's
						// choices.
						Set<TCComponent> current = morsSelected.get(selectedMaterial);
						if (current == null)
						{
							return false;
						}
						return current.contains(obj);
					}
					return false;
				}
			});
		
			mor_viewer.addCheckStateListener( new ICheckStateListener()
			{
	
				@Override
				public void checkStateChanged( CheckStateChangedEvent checkstatechangedevent )
				{
					// Checks made before any material row was clicked are ignored.
					if (selectedMaterial == null)
					{
						return;
					}
					
					Set<TCComponent> current = morsSelected.get(selectedMaterial);
					if (current == null)
					{
						// The set is created on the first check for a material; checking T1 for M1
						// gives {M1=[T1]}, and unchecking it leaves {M1=[]} rather than removing
						// the entry.
						current = new HashSet<>();
						morsSelected.put(selectedMaterial, current);
					}
					Object elem = checkstatechangedevent.getElement();
					if( elem instanceof TCComponent )
					{
						TCComponent tcComponent = (TCComponent) elem;
						if (checkstatechangedevent.getChecked())
						{
							current.add(tcComponent);
						}
						else
						{
							current.remove(tcComponent);
						}
					}
				}
			} );
			
			/**
			 * Context menu filled from the registered popup menu contributions
			 */
			
			MenuManager menuManager= new MenuManager();      
			// The "additions" group gives menu contributions a place to insert their items.
			menuManager.add(new Separator("additions"));
			Menu menu= menuManager.createContextMenu(mor_viewer.getTree());
			IMenuService menuService = workbench.getService(IMenuService.class); 
			// Adds every contribution registered for the "menu:#PopupMenu" location to this tree's
			// context menu.
			menuService.populateContributionManager(menuManager, "menu:#PopupMenu");
			mor_viewer.getTree().setMenu(menu);
			
			
			/**
			 * Master Order Record Details
			 */		
			
			Group morsdetailsGroup = new Group(container,  SWT.NONE);
			morsdetailsGroup.setText(LocalizationMessages.MasterOrderRecordDetails);
			morsdetailsGroup.setLayout(new GridLayout(1, false));
			morsdetailsGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
			
			// A Text Label without border
			morsdetails = new Text(morsdetailsGroup, SWT.SINGLE | SWT.MULTI );
			
			
		}

		
		setControl( container );
	}

	/**
	 * Creates a resizable, movable column with the given title and pixel width; colNumber does not
	 * affect the column.
	 */
	private TableViewerColumn createTableViewerColumn( TableViewer tableViewer, String title, int bound, final int colNumber )
	{
		final TableViewerColumn viewerColumn = new TableViewerColumn( tableViewer, SWT.NONE );
		final TableColumn column = viewerColumn.getColumn();
		column.setText( title );
		column.setWidth( bound );
		column.setResizable( true );
		column.setMoveable( true );
		return viewerColumn;
	}

	public MaterialCatalog getCatalog()
	{
		return materialCatalog;
	}

	/**
	 * Returns the live map itself, so callers see every later change made through the tree.
	 */
	public HashMap<Material, Set<TCComponent>> getMorsSelected()
	{
		return morsSelected;
	}
	
	/**
	 * The file is reread each time the page is shown, including after going Back and Next again,
	 * so changes on earlier pages take effect.
	 */
	@Override
	public void setVisible( boolean visible )
	{
		super.setVisible( visible );
		if( visible )
		{
			updateView();
		}
	}

	protected void updateView()
	{
		// The page stays incomplete, which blocks Next and Finish, until a read succeeds.
		setPageComplete( false );
		final FilenameWizardPage filenameWizardPage = (FilenameWizardPage) getWizard().getPage( FilenameWizardPage.NAME );
		// The material settings page is looked up by the literal name "Material".
		final MaterialWizardPage materialWizardPage = (MaterialWizardPage) getWizard().getPage( "Material" );
		if( materialCatalog == null )
		{
			// An empty catalog is created on the first call because each reader is constructed
			// with the current catalog.
			materialCatalog = new MaterialCatalog();
		}
		AbstractCatalogReader reader = null;
		if( filenameWizardPage.getImportType().equalsIgnoreCase( "CSV" ) )
		{
			// The case-sensitive check means a name ending in ".CSV" leaves no reader, so the
			// method returns with the page incomplete and no message.
			if( filenameWizardPage.getFilename().endsWith( "csv" ) )
			{
				reader = new MDSCSVReader( materialCatalog, materialWizardPage.getMaterialType(), materialWizardPage.getSubstanceType(),
				        materialWizardPage.getMaterialPrefix(), 0, 0, materialWizardPage.getCsvSeparator() );
				// This is a static field, so the value applies to every MDSCSVReader, not only
				// this instance.
				MDSCSVReader.selectAllForImport = false;
			}
		}
		else if( filenameWizardPage.getImportType().equalsIgnoreCase( "BOM" ) )
		{
			reader = new MDSBOMReader( materialCatalog, materialWizardPage.getMaterialType(), materialWizardPage.getMaterialPrefix() );
		}
		else if( filenameWizardPage.getImportType().equalsIgnoreCase( "MatML" ) )
		{
			reader = new MatMLReader( materialCatalog, materialWizardPage.getMaterialType(), materialWizardPage.getSubstanceType(), materialWizardPage.getMaterialPrefix() );
		}
		else if( filenameWizardPage.getImportType().equalsIgnoreCase( "VDA" ) )
		{
			reader = new MDSVdaReader( materialCatalog, materialWizardPage.getMaterialType(), materialWizardPage.getSubstanceType(), materialWizardPage.getMaterialPrefix() );
		}
		// An unknown import type also ends here, keeping the old table content and an incomplete
		// page.
		if( reader == null )
		{
			return;
		}
		try
		{
			File fileToImport = new File( filenameWizardPage.getFilename() );
			// The reader's result replaces the field, so the previous catalog and its check flags
			// are dropped.
			MaterialCatalog importedCatalog = reader.read( fileToImport );
			importedCatalog.setDescription( "" );
			materialCatalog = importedCatalog;
			// The table gets the new materials before the page is marked complete.
			tableViewer.setInput( materialCatalog.getMaterials() );
			setPageComplete( true );
		}
		catch( final WrongWorkbookFormatException e )
		{
			System.out.println( "" );
			// The dialog opens later on the UI thread, after setVisible has returned; the message
			// is formatted with the sheet, row and column of the error and its message.
			Display.getDefault().asyncExec( new Runnable()
			{
				@Override
				public void run()
				{
					MessageBox errorDialog = new MessageBox( getShell(), SWT.OK | SWT.ICON_ERROR );
					errorDialog.setText( LocalizationMessages.Handlers_ErrorReadingCatalog );
					errorDialog.setMessage( String.format( LocalizationMessages.Handlers_WrongDataException, e.getSheet(), e.getRow(), e.getColumn(), e.getMessage() ) );
					errorDialog.open();
				}
			} );
		}
		catch( IOException e )
		{
			e.printStackTrace();
			Display.getDefault().asyncExec( new Runnable()
			{
				@Override
				public void run()
				{
					MessageBox errorDialog = new MessageBox( getShell(), SWT.OK | SWT.ICON_ERROR );
					errorDialog.setText( LocalizationMessages.Handlers_ErrorReadingCatalog );
					errorDialog.setMessage( Objects.toString( e.getMessage(), "" ) );
					errorDialog.open();
				}
			} );
		}
		catch( final MDSException e )
		{
			e.printStackTrace();
			Display.getDefault().asyncExec( new Runnable()
			{
				@Override
				public void run()
				{
					MessageBox errorDialog = new MessageBox( getShell(), SWT.OK | SWT.ICON_ERROR );
					errorDialog.setText( LocalizationMessages.Handlers_ErrorReadingCatalog );
					errorDialog.setMessage( Objects.toString( e.getMessage(), "" ) );
					errorDialog.open();
				}
			} );
		}
	}



	
	/**
	 * Passes both methods straight to ColumnLabelProvider, so the text is the element's toString
	 * and there is no image.
	 */
	class HDSMORTreeLabelProvider extends ColumnLabelProvider {
		@Override
		public Image getImage(Object paramObject) {
			return super.getImage(paramObject);
		}
		@Override
		public String getText(Object paramObject) {
			String str;
			str = super.getText(paramObject);

			return str;
		}
	}

	/**
	 * Builds four columns for rows that are either properties or substance relations: name, value,
	 * unit and reference values.
	 */
	private void createColumnsForProperties( Composite parent, TableViewer viewer )
	{
		String[] titles = { "Name", "Value", "Unit", "Reference values" };
		int[] bounds = { 120, 100, 30, 100 };
		TableViewerColumn col = createTableViewerColumn( viewer, titles[0], bounds[0], 0 );
		col.setLabelProvider( new ColumnLabelProvider()
		{

			@Override
			public String getText( Object element )
			{
				// A relation shows its substance's name, or an empty cell when it has none; any
				// other element must be a BaseProperty, or the cast fails.
				if( element instanceof Mat1SubstanceRelation )
				{
					Mat1SubstanceRelation sr = (Mat1SubstanceRelation) element;
					Mat1Substance s = sr.getMat1Substance();
					if( s != null )
					{
						return s.getName();
					}
					else
					{
						return "";
					}
				}
				else
					// get only property name (without value)
				{
					BaseProperty p = (BaseProperty) element;
					return p.getName();
				}
			}
		} );
		col = createTableViewerColumn( viewer, titles[1], bounds[1], 1 );
		col.setLabelProvider( new ColumnLabelProvider()
		{

			@Override
			public String getText( Object element )
			{
				if( element instanceof DoubleProperty )
				{
					DoubleProperty p = (DoubleProperty) element;
					Double v1 = p.getValue();
					Double v2 = p.getValue2();
					// Objects.equals also handles null values; with value 1.5 and value2 1.5 the
					// cell shows "1.5", and with 1.5 and 2.0 it shows "1.5 to 2.0".
					if( Objects.equals( v1, v2 ) )
					{
						return Double.toString( p.getValue() );
					}
					else
					{
						return Double.toString( p.getValue() ) + " to " + Double.toString( p.getValue2() );
					}
				}
				else if( element instanceof StringProperty )
				{
					StringProperty p = (StringProperty) element;
					return p.getValue();
				}
				else if( element instanceof SmartTableProperty )
				{
					return "Smart Table";
				}
				else if( element instanceof Mat1SubstanceRelation )
				{
					Mat1SubstanceRelation subsrel = (Mat1SubstanceRelation) element;
					// Composition ranges follow the same rule: equal minimum and maximum show one
					// number, and different ones show "min to max".
					Double v1 = subsrel.getMat1composition();
					Double v2 = subsrel.getMat1max_composition();
					if( Objects.equals( v1, v2 ) )
					{
						return Double.toString( subsrel.getMat1composition() );
					}
					else
					{
						return Double.toString( subsrel.getMat1composition() ) + " to " + Double.toString( subsrel.getMat1max_composition() );
					}
				}
				else
				{
					return "";
				}
			}
		} );
		col = createTableViewerColumn( viewer, titles[2], bounds[2], 2 );
		col.setLabelProvider( new ColumnLabelProvider()
		{
			@Override
			public String getText( Object element )
			{
				if( element instanceof DoubleProperty )
				{
					DoubleProperty p = (DoubleProperty) element;
					// The unit comes from the descriptor, which must be a
					// SinglePropertyDescriptor; a property with no descriptor gets an empty cell.
					if( p.getPropertyDescriptor() != null )
					{
						return ( (SinglePropertyDescriptor) p.getPropertyDescriptor() ).getUnitAliasName();
					}
				}
				else if( element instanceof Mat1SubstanceRelation )
				{
					return "%"; // Material concentration is always given in percent.
				}
				return "";
			}
		} );
		col = createTableViewerColumn( viewer, titles[3], bounds[3], 3 );
		// Reference values are rendered by a shared label provider, not by code on this page.
		col.setLabelProvider( new WiamMetaSearchResultDialogColumnReferenceValueLabelProvider() );
	}
	
}

/*
 * Lets the user view and edit the list of effectivities (end item plus unit range) that belong to
 * an effectivity group revision, then sends all pending changes to the structure-management
 * service in one call. The table is loaded from the revision's Fnd0EffectivityList; each row's
 * data list records its end item, the effectivity it maps to, and a decision code set by the Add,
 * Modify and Remove actions. A per-action snapshot map drives Undo, and a separate list keeps
 * removed rows that already had an effectivity so they can be sent as deletions. On OK the changed
 * rows and pending removals are turned into service inputs. Partial errors are shown in an error
 * dialog, and the failing rows are marked red instead of closing the dialog.
 */
package com.teamcenter.rac.pse.revisionrules;

import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.common.openbyname.OpenByNameButton;
import com.teamcenter.rac.common.openbyname.OpenByNameDialog;
import com.teamcenter.rac.effectivity.Effectivity;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentEffectivity;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.handlers.EffectivityGroupHandler;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.services.internal.rac.structuremanagement.EffectivitiesManagementService;
import com.teamcenter.services.internal.rac.structuremanagement._2009_10.EffectivitiesManagement;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.SelectionDialog;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Extends the selection dialog but replaces its button bar, so the OK button runs
 * createOrUpdateEffectivities and only closes when that call reports no error.
 */
public class SetMultiEndItemDialog extends SelectionDialog  {
	protected Registry registry;
	private Text endItemArea, effectiveRange;
	TCSession session;
	private Button SObutton, UPbutton;
	/**
	 * Holds the service response from the last OK press; it is written only in
	 * createOrUpdateEffectivities.
	 */
	ServiceData response = null;
	private TCComponentItemRevision effGrpRevisionComp;
	protected OpenByNameButton openByNameBtn;
	protected JButton clearBtn,pasteBtn;
	private static final Logger logger = Logger.getLogger(SetMultiEndItemDialog.class);
	/**
	 * Set in createButtonBarEndItem from the open-by-name registry and used for most message
	 * texts, so any method posting a message needs that bar built first.
	 */
	protected Registry reg;
	private Table mulEndTable;
	private TableViewer mulEndTableViewer;
	private Composite tableComposite;
	/**
	 * Record which kind of action ran last, so Undo knows whether to remove, re-add or swap rows;
	 * they are static, so all instances share them, which is why the constructor resets them.
	 */
	private static boolean addAction = false,modifyAction = false,removeAction = false;
	/**
	 * Undo snapshot of the last action, keyed by end item id; each value is a five-entry list: end
	 * item component, range text, effectivity component, decision code, row index. Every action
	 * clears it before recording its own rows.
	 */
	private Map<String, List<Object>> cachedInfoOfTableItems;
	/**
	 * Rows removed from the table whose data already pointed at an effectivity, each kept as a
	 * five-entry list in the snapshot layout with decision 2; they are appended to the service
	 * input on OK.
	 */
	private List<Object> toBeRemovedItems;
	/**
	 * Last end item chosen by open-by-name, paste or lookup; returnComponent also overwrites it,
	 * so it serves as a one-entry cache.
	 */
	private TCComponent endItemComponent;
	/**
	 * Filled from the error dialog after a failed service call and used to colour rows red.
	 */
	private List<InterfaceAIFComponent> endItemsWithErrors;

	private Button undoButton,modifyButton, removeButton,  addButton;
	private boolean isOpenByNameReqd=false;
	private FormToolkit toolkit;
	/**
	 * Created without a device and released in close, because SWT colours hold native resources
	 * until disposed.
	 */
	private Color colorRed = new Color(null, 255,130,130);
	/**
	 * Non-null only while the open-by-name dialog is showing, which stops a second click from
	 * opening another one.
	 */
	private OpenByNameDialog searchItemdialog = null;
	private SetMiscFieldsDialog setMiscDialog;


	/**
	 * Stores the group revision and the optional caller dialog, gets the session from the
	 * revision, and picks a modal or modeless shell style; no widgets exist until open runs
	 * createDialogArea.
	 */
	public SetMultiEndItemDialog(Shell parentShell,TCComponent effGrpRevisionComp,boolean isOpenByNameReqd,SetMiscFieldsDialog setMiscDialog){
		super(parentShell);
		this.effGrpRevisionComp=(TCComponentItemRevision)effGrpRevisionComp;
		session=getTCSession();
		registry = Registry.getRegistry(this);
		this.setMiscDialog=setMiscDialog;
		cachedInfoOfTableItems = new HashMap<String, List<Object>>(0);
		// The static action flags persist from any earlier dialog, so they are cleared here to
		// keep Undo disabled at start.
		addAction = false;
		modifyAction = false;
		removeAction = false;
		this.isOpenByNameReqd = isOpenByNameReqd;
		// When open-by-name is offered the shell omits APPLICATION_MODAL, so the user can work in
		// other windows to find an end item.
		if(isOpenByNameReqd== true){
			setShellStyle(SWT.CLOSE|SWT.TITLE|SWT.RESIZE);
		}
		else{
			setShellStyle(SWT.APPLICATION_MODAL|SWT.CLOSE|SWT.TITLE|SWT.RESIZE);
		}
	}

	/**
	 * Opens the dialog directly when called on the display's UI thread, otherwise queues the open
	 * on that thread with asyncExec, because SWT widgets may only be created on the display
	 * thread.
	 */
	public void post(final Shell shell){
		if(Thread.currentThread() == shell.getDisplay().getThread()) {
			open();
		}
		else{
			shell.getDisplay().asyncExec(new Runnable() {
				@Override
				public void run() {
					open(); 
				}
			});
		}
	}

	/**
	 * Builds the header with the group revision's icon and name, then the end-item field and its
	 * buttons, the unit-range field with its SO/UP buttons, the effectivity table, and the
	 * Add/Modify/Remove/Undo column, in that order, so the grid places them row by row.
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		parent.getShell().setText(registry.getString("View/Edit_Multi_Unit_Config"));
		toolkit = AppThemeHelper.getFormToolkit();
		Label spaceLabel = toolkit.createLabel(parent, "",SWT.SEPARATOR | SWT.HORIZONTAL);
		GridData gridData1 = new GridData();
		gridData1.horizontalSpan = 5;
		gridData1.horizontalAlignment = GridData.FILL;
		gridData1.grabExcessHorizontalSpace = true;
		spaceLabel.setLayoutData(gridData1);
		Composite EffGrpComp = toolkit.createComposite(parent,SWT.NONE); 
		EffGrpComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		EffGrpComp.setLayout(new GridLayout(5, false));
		Label CompImageLabel = toolkit.createLabel(EffGrpComp, "", SWT.LEFT | SWT.WRAP);
		CompImageLabel.setImage(registry.getImage("Fnd0EffectvtyGrpRevision.ICON"));
		GridData imageGridData = SWTUIUtilities.defaultGridData
				(1,false,false);
		imageGridData.verticalAlignment = SWT.LEFT;
		CompImageLabel.setLayoutData(imageGridData);
		Label CompTextLabel = toolkit.createLabel(EffGrpComp, effGrpRevisionComp.toString(), SWT.LEFT | SWT.WRAP);
		GridData gridData = SWTUIUtilities.defaultGridData
				(1,true,true);
		gridData.verticalAlignment = SWT.LEFT;
		CompTextLabel.setLayoutData(gridData);
		// The extra icon is shown only in modeless mode, as a visual hint that the dialog does not
		// block other windows.
		if (isOpenByNameReqd){
			Label imageLabel = toolkit.createLabel(EffGrpComp, "", SWT.LEFT | SWT.WRAP);
			imageLabel.setImage(registry.getImage("modeless.ICON"));
			imageLabel.setToolTipText(registry.getString("modeless.TOOLTIP"));
			GridData imageGridData2 = SWTUIUtilities.defaultGridData
					(1,false,false);
			imageGridData2.verticalAlignment = SWT.LEFT;
			imageLabel.setLayoutData(imageGridData2);
		}

		Label spaceLabel1 = toolkit.createLabel(parent, "",SWT.SEPARATOR | SWT.HORIZONTAL);
		GridData gridData2 = new GridData();
		gridData2.horizontalSpan = 5;
		gridData2.horizontalAlignment = GridData.FILL;
		gridData2.grabExcessHorizontalSpace = true;
		spaceLabel1.setLayoutData(gridData2);
		Composite composite = toolkit.createComposite(parent,SWT.NONE); 
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		composite.setLayout(new FillLayout());
		Label endItemLabel = toolkit.createLabel(composite, registry.getString("multiEndItem.End_Item"), SWT.LEFT);
		GridData endItemLabel_gridData = SWTUIUtilities.defaultGridData(1,false,false);
		endItemLabel_gridData.verticalAlignment = SWT.CENTER; 
		endItemLabel.setLayoutData(endItemLabel_gridData);
		endItemArea = toolkit.createText(composite,"", SWT.SINGLE | SWT.BORDER | SWT.FLAT);
		GridData endItemGd = SWTUIUtilities.defaultGridData(1,false,false);
		endItemGd.widthHint = 200;
		endItemGd.heightHint = 15;
		endItemGd.minimumWidth = 80;
		endItemGd.horizontalAlignment = GridData.FILL;
		endItemGd.grabExcessHorizontalSpace = true;
		endItemArea.setEditable(true);
		endItemArea.setLayoutData(endItemGd);
		// The listener refers to addButton and modifyButton, which are created later in
		// createButtonBarNew; it works because the field is created empty and does not change
		// before those buttons exist.
		endItemArea.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				endItemArea.setToolTipText(endItemArea.getText());
				if (endItemArea.getText().equals("")) {
					addButton.setEnabled(false);
				} else {
					addButton.setEnabled(true);
					modifyButton.setEnabled(true);
				}
				updateButtons();
			}
		});
		// Must run before any message or range check because it sets reg, which isValidUnitRange
		// and the Add handler read.
		createButtonBarEndItem(composite);
		Label effectiveRangeLable = toolkit.createLabel(composite, registry.getString("multiEndItem.Effective_Unit_Range"), SWT.LEFT);
		GridData effRange_gridData = SWTUIUtilities.defaultGridData(1,false,false);
		effRange_gridData.verticalAlignment = SWT.LEFT;
		effectiveRangeLable.setLayoutData(effRange_gridData);
		effectiveRange = toolkit.createText(composite, "", SWT.SINGLE | SWT.BORDER | SWT.FLAT);
		GridData effRangeArea_gridData = SWTUIUtilities.defaultGridData(1,false,false);
		effRangeArea_gridData.widthHint = 200;
		effRangeArea_gridData.heightHint = 15;
		effRangeArea_gridData.horizontalAlignment = GridData.FILL;
		effRangeArea_gridData.grabExcessHorizontalSpace = true;	
		effectiveRange.setEditable(true);
		effectiveRange.setLayoutData(effRangeArea_gridData);
		effectiveRange.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				// Spaces are stripped before testing suffixes, so the test sees the same text the
				// table will store. A range already containing the full SO or UP keyword disables
				// both buttons; a text ending in the first letter of one keyword enables only that
				// button so it can be completed; otherwise both stay usable.
				String str = effectiveRange.getText().trim().replaceAll(" ", "");
				effectiveRange.setToolTipText(str);
				if(str.contains(registry.getString("multiEndItem.toSO")) || str.contains(registry.getString("multiEndItem.toUP"))){
					UPbutton.setEnabled(false);
					SObutton.setEnabled(false);
					effectiveRange.setFocus();
				}else if(str.endsWith(registry.getString("multiEndItem.toS"))){
					SObutton.setEnabled(true);
					UPbutton.setEnabled(false);
					effectiveRange.setFocus();
				}else if(str.endsWith(registry.getString("multiEndItem.toU"))){
					SObutton.setEnabled(false);
					UPbutton.setEnabled(true);
					effectiveRange.setFocus();
				}else{
					UPbutton.setEnabled(true);
					SObutton.setEnabled(true);
					effectiveRange.setFocus();
				}
			}
		});
		createButtonBarUPSO(composite);
		createEffectivityTable(composite);
		createButtonBarNew(composite);
		return composite;
	}

	/**
	 * Creates a two-column table filling four grid cells, keeps each column at least ten border
	 * widths wide, and shares the width evenly whenever the holder resizes, before loading the
	 * rows.
	 */
	private void createEffectivityTable(Composite composite) {
		tableComposite = toolkit.createComposite(composite, SWT.NONE);
		mulEndTableViewer = new TableViewer (tableComposite, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER);
		mulEndTable = mulEndTableViewer.getTable();
		mulEndTable.setLinesVisible(true);
		mulEndTable.setHeaderVisible(true);
		GridData table_gridData = SWTUIUtilities.defaultGridData (4,true,true);

		TableColumn column1 = new TableColumn (mulEndTable, SWT.LEFT);
		column1.setText (registry.getString ("multiEndItem.End_Item_ID"));
		TableColumnLayout columnLayout1 = new TableColumnLayout();
		columnLayout1.setColumnData (column1, new ColumnWeightData (200));
		tableComposite.setLayout (columnLayout1);
		column1.addControlListener (new ControlAdapter() {
			@Override
			public void controlResized(ControlEvent e) {
				// Example: with a border width of 1 a column cannot be dragged narrower than 10
				// pixels; it snaps back to 10.
				int minWidth = (mulEndTable.getBorderWidth() *10);
				if (column1.getWidth() < minWidth) {
					column1.setWidth(minWidth);
				}
			}
		});
		TableColumn column2 = new TableColumn (mulEndTable, SWT.LEFT);
		column2.setText (registry.getString ("multiEndItem.Unit_Range"));
		TableColumnLayout columnLayout2 = new TableColumnLayout();
		columnLayout2.setColumnData (column2, new ColumnWeightData (200));
		tableComposite.setLayout (columnLayout2);
		tableComposite.setLayoutData (table_gridData);
		column2.addControlListener (new ControlAdapter() {
			@Override
			public void controlResized(ControlEvent e) {
				int minWidth = (mulEndTable.getBorderWidth() *10);
				if (column2.getWidth() < minWidth) {
					column2.setWidth(minWidth);
				}
			}
		});
		tableComposite.addControlListener(new ControlAdapter() {
			@Override
			public void controlResized(ControlEvent ce) {
				// The usable width is the client width minus both borders, less the vertical
				// scrollbar when the preferred table height exceeds the visible height plus the
				// header.
				Rectangle area = mulEndTable.getClientArea ();
				Point vSize = mulEndTable.computeSize (SWT.DEFAULT, SWT.DEFAULT);
				int width = area.width - 2 * mulEndTable.getBorderWidth ();
				if (vSize.y > area.height + mulEndTable.getHeaderHeight ()) {
					Point vBarSize = mulEndTable.getVerticalBar (). getSize ();
					width -= vBarSize.x;
				}
				Point tableSize = mulEndTable. getSize ();
				if (tableSize.x > area.width) {
					column1. setWidth (width/2);
					// Example: client width 400 and border 1 give 398; with a 17-pixel scrollbar
					// that is 381, so column one gets 190 and column two 381 - 190 + 10 = 201.
					column2. setWidth (width - column1.getWidth ()+10);
					mulEndTable. setSize (width , area.height);
				}else{
					mulEndTable. setSize (width, area.height );
					column1. setWidth (width/2);
					column2. setWidth (width - column1.getWidth ()+10);
				}
			}
		});

		// The five-column grid lets the end-item row (label, text, up to three buttons) line up
		// over the range row and the table.
		composite.setLayout(SWTUIUtilities.defaultGridLayout(5));
		populateEffectivityTable();
	}

	/**
	 * Reads the group revision's effectivities and writes one row per effectivity with the end
	 * item id and the range text without spaces; row data is [end item, effectivity, null], where
	 * null means unchanged, so getToBeProcessedItems skips these rows. Errors are logged and leave
	 * the table as it is.
	 */
	private void populateEffectivityTable() {
		TCComponent[] effrp;
		TCComponent endItem;
		try {
			effrp = effGrpRevisionComp.getTCProperty("Fnd0EffectivityList").getReferenceValueArray();

			TableItem[] newTableItems = mulEndTable.getItems();
			List<Object> listEntries = new ArrayList<Object>(3);
			if (effrp.length > 0) {
				// Effectivity i goes to row i: a new row is appended when the table is shorter, a
				// blank existing row is filled, and a row that already has text is left untouched.
				for (int i=0; i!= effrp.length; i++) {
					endItem = effrp[i].getReferenceProperty("end_item");
					String endItemId = endItem.getStringProperty("item_id");
					String unitRange = effrp[i].getStringProperty("range_text");
					unitRange = unitRange.trim().replaceAll(" ","");
					// A fresh copy of the entry list is stored because listEntries is cleared and
					// reused for the next row.
					if(i>=newTableItems.length){
						TableItem item = new TableItem(mulEndTable, SWT.NULL);
						item.setText(new String[] { endItemId, unitRange });
						listEntries.add(endItem);
						listEntries.add(effrp[i]);
						listEntries.add(null);
						item.setData(new ArrayList<Object>(listEntries));
						listEntries.clear();
					}else if(newTableItems[i].getText().equals("")){
						listEntries.add(endItem);
						listEntries.add(effrp[i]);
						listEntries.add(null);
						List<Object> copiedList = new ArrayList<Object>(listEntries);
						newTableItems[i].setText(0,endItemId);
						newTableItems[i].setText(1,unitRange);
						newTableItems[i].setData(copiedList);
						listEntries.clear();
					}
				}
			}
			// Pending removals start empty each time the table is loaded; the capacity only
			// pre-sizes the list.
			toBeRemovedItems = new ArrayList<Object>(effrp.length);
		} catch (Exception e) {
			logger.error(e.getClass().getName(), e);
		}
	}

	/**
	 * Creates the Add, Modify, Remove and Undo buttons, all disabled at first, and the table
	 * selection listener that enables them; the end-item field listener, updateButtons and the
	 * actions switch them later.
	 */
	protected void createButtonsForButtonBarNew(Composite parent) {
		addButton = toolkit.createButton(parent, registry.getString("multiEndItem.Add"),
				SWT.PUSH);
		addButton.setEnabled(false);
		addButton.setFont(JFaceResources.getDialogFont());
		addButton.addSelectionListener(new SelectionAdapter() {    
			public void widgetSelected(SelectionEvent e) {
				// Add needs a non-empty end item id not already in column 0 and a range accepted
				// by the server check; a duplicate id is reported instead of added, whatever its
				// range.
				if (!endItemArea.getText().equals("")) {
					if (!isDuplicate(endItemArea.getText())){
						String str = effectiveRange.getText().trim();
						if (isValidUnitRange(str)) {
							addAction(false);
							endItemArea.setFocus();
						}
					} else {
						MessageBox.post(reg.getString("multiEndItem.End_Item_ID")+" "+endItemArea.getText()+" "+reg.getString("multiEndItem.endItemExistsMsg"),
								reg.getString("multiEndItem.duplicateEndItemTitle"), 1);
					}
				} else if (endItemArea.getText().equals("")) {
					MessageBox.post(reg.getString("multiEndItem.Enter_End_Item"),
							reg.getString("multiEndItem.enterEndItemTitle"), 2);
				}
				mulEndTable.setFocus();
			}
		});
		setButtonLayoutData(addButton);
		modifyButton = toolkit.createButton(parent, registry.getString("multiEndItem.Modify"),
				SWT.PUSH);
		modifyButton.setEnabled(false);
		modifyButton.setFont(JFaceResources.getDialogFont());
		// Modify only checks the range here; modifyAction itself checks the selection, that the
		// end item exists, and that the id is not already used by another row.
		modifyButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				String str = effectiveRange.getText().trim();
				if(isValidUnitRange(str)){
					modifyAction();
				}
			}
		});
		setButtonLayoutData(modifyButton);
		removeButton = toolkit.createButton(parent, registry.getString("multiEndItem.Remove"),
				SWT.PUSH);
		removeButton.setEnabled(false);
		removeButton.setFont(JFaceResources.getDialogFont());
		removeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				removeAction();
			}
		});
		setButtonLayoutData(removeButton);
		undoButton = toolkit.createButton(parent, registry.getString("multiEndItem.Undo"),
				SWT.PUSH);
		undoButton.setEnabled(false);
		undoButton.setFont(JFaceResources.getDialogFont());
		// Undo replays the last snapshot in reverse: after Add it selects the added rows and
		// removes them, after Remove it re-inserts the saved rows, and after Modify it swaps the
		// row with the saved values. Each branch records a new snapshot, so pressing Undo again
		// redoes the action.
		undoButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if(cachedInfoOfTableItems.isEmpty()){
					undoButton.setEnabled(false);
					return;
				}
				// Only the first snapshot is used for Modify, which records one row; the index
				// array collects the position of every snapshot for the Add case, where several
				// rows may be involved.
				Object[] listOfRestoredItems = cachedInfoOfTableItems.values().toArray();
				List<Object> savedData = (ArrayList<Object>)listOfRestoredItems[0];
				int[] restoredPositionOfRemovedItems = new int[listOfRestoredItems.length];
				for(int index = 0; index<listOfRestoredItems.length; index++){
					restoredPositionOfRemovedItems[index] = ((Integer) ((ArrayList<Object>) listOfRestoredItems[index]).get(4));
				}
				// Removing the added rows sets the remove flag, so the next Undo re-adds them.
				if(addAction){
					mulEndTable.setSelection(restoredPositionOfRemovedItems);
					removeAction();
				}else if(removeAction){
					addAction(true);
				}else if(modifyAction){
					String restoredEndItemId = new String(mulEndTable.getItem(((Integer)savedData.get(4)).intValue()).getText(0));
					String restoredUnitRange = new String(mulEndTable.getItem(((Integer)savedData.get(4)).intValue()).getText(1));
					List<Object> compareData = new ArrayList<Object>((ArrayList<Object>)mulEndTable.getItem(((Integer)savedData.get(4)).intValue()).getData());

					try {
						mulEndTable.getItem((Integer) savedData.get(4)).setText(0,((TCComponentItem) savedData.get(0)).getProperty("item_id"));
					} catch (Exception e1) {
						logger.error(e1.getClass().getName(), e1);
					}
					mulEndTable.getItem((Integer) savedData.get(4)).setText(1,(String) savedData.get(1));
					List<Object> data = (ArrayList<Object>)mulEndTable.getItem((Integer) savedData.get(4)).getData();
					if(data != null){
						data.remove(0);
						data.add(0,savedData.get(0));
						data.remove(2);
						data.add(2,savedData.get(3));
					}
					mulEndTable.getItem((Integer) savedData.get(4)).setData(data);
					// The snapshot is rebuilt from the row's values before the swap: the id read
					// from the table is resolved back to a component, and the effectivity and
					// decision come from a copy of the old row data.
					savedData.remove(0);
					savedData.add(0, returnComponent(restoredEndItemId));
					savedData.remove(1);
					savedData.add(1,restoredUnitRange);
					if(compareData.get(1) != null){
						savedData.remove(2);
						savedData.add(2, compareData.get(1));
					}else{
						savedData.remove(2);
						savedData.add(2, null);
					}
					if(compareData.get(2) != null){
						savedData.remove(3);
						savedData.add(3, compareData.get(2));
					}else{
						savedData.remove(3);
						savedData.add(3, null);
					}
					// The map is re-keyed by the id now in the snapshot, since the old key no
					// longer matches its content.
					cachedInfoOfTableItems.clear();
					try {
						cachedInfoOfTableItems.put(((TCComponentItem) savedData.get(0)).getProperty("item_id"),savedData);
					} catch (Exception e1) {
						logger.error(e1.getClass().getName(), e1);
					}
				}
			}

		});

		// A single selected row is copied into the two fields for editing and enables Modify and
		// Remove; several rows allow only Remove; none disables both. Undo is enabled when any
		// action flag is set.
		mulEndTable.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				TableItem[] foundItems = mulEndTable.getSelection();
				if (foundItems!=null && foundItems.length==1) {
					TableItem selectedItem = foundItems[0];
					endItemArea.setText(selectedItem.getText(0));
					endItemArea.setToolTipText(selectedItem.getText(0));
					effectiveRange.setText(selectedItem.getText(1));
					effectiveRange.setToolTipText(selectedItem.getText(1));
					modifyButton.setEnabled(true);
					removeButton.setEnabled(true);
					if(addAction == false && modifyAction == false && removeAction == false){
						undoButton.setEnabled(false);
					}else{
						undoButton.setEnabled(true);
					}
					mulEndTable.setFocus();
				}
				if (foundItems!=null && foundItems.length>1) {
					removeButton.setEnabled(true);
					modifyButton.setEnabled(false);
				}
				if (foundItems!=null && foundItems.length==0) {
					modifyButton.setEnabled(false);
					removeButton.setEnabled(false);
				}
			}
		});
		setButtonLayoutData(undoButton);
	}

	/**
	 * Delegates the syntax check to the session-aware effectivity helper; on failure it shows a
	 * message and puts focus back on the range field so the user can correct it.
	 */
	protected boolean isValidUnitRange(String rangeText){
		boolean isValidRangeText;
		isValidRangeText = Effectivity.isValidEffectivityUnitRange(rangeText, session);
		if(!isValidRangeText){
			MessageBox.post(reg.getString("InvalidUnitRange"), reg.getString("multiEndItem.invalidUnitRangeTitle"), 1);
			effectiveRange.setFocus();
		}
		return isValidRangeText;
	}

	/**
	 * Builds the end-item helper buttons: open-by-name only in modeless mode, then paste and
	 * clear. In modal mode an invisible button takes the open-by-name cell, so both modes fill the
	 * same number of grid cells.
	 */
	protected void createButtonBarEndItem(Composite parent) {
		reg = Registry.getRegistry("com.teamcenter.rac.common.openbyname.openbyname");
		Button open;
		Button paste;
		if (isOpenByNameReqd){
			open = toolkit.createButton(parent, "",SWT.PUSH);
			open.setImage(reg.getImage("openByName.ICON"));
			open.setToolTipText(reg.getString("openByName.TIP"));
			open.setFont(JFaceResources.getDialogFont());
			open.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e)
				{
					// The search dialog is modal here, so open returns after the user picks; only
					// the first result is used and it is expected to be an item.
					if(searchItemdialog==null){
						searchItemdialog = new OpenByNameDialog(getShell(), session, "Item", new String[]
								{ "object_name", "item_id" });
						searchItemdialog.open();  
						Object objArray[] = searchItemdialog.getResult();
						searchItemdialog = null;                               
						if (objArray != null) {	
							endItemComponent = (TCComponentItem) objArray[0];
							try {
								endItemArea.setText(endItemComponent.getProperty("item_id"));
								endItemArea.setToolTipText(endItemComponent.getProperty("item_id"));
							} catch (Exception e1) {
								logger.error(e1.getClass().getName(), e1);
							}

						}
					}
				}
			});
			GridData openGridData = new GridData(GridData.VERTICAL_ALIGN_CENTER);
			open.setLayoutData(openGridData);
		}
		paste = toolkit.createButton(parent, "", SWT.PUSH);
		paste.setImage(reg.getImage("endItemSelectComp.pasteBtn.ICON"));
		paste.setToolTipText(reg.getString("pasteEndItem"));
		paste.setFont(JFaceResources.getDialogFont());
		paste.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				try
				{
					// The clipboard is read as the application's Vector flavour; the first entry
					// that is an item, a GDE line, a BOM line or an item revision is turned into
					// an item (or the line's related object) and its id is put in the field.
					Transferable transferableClip = AIFPortal.getClipboard().getContents(this);
					if(transferableClip == null)
					{
						MessageBox.post(reg.getString("clipboardEmpty"), reg.getString("error.TITLE"), 1);
						return;
					}
					DataFlavor localDataFlavor = new DataFlavor(Vector.class, "AIF Vector");
					List<Object> clipboardContens = (List<Object>)transferableClip.getTransferData(localDataFlavor);
					int clipboardSize = clipboardContens.size();
					int index;
					for (index = 0; index < clipboardSize; index++){
						Object clipObj = clipboardContens.get(index);	

						if(clipObj instanceof TCComponentItem) {
							endItemComponent = (TCComponentItem)clipObj;
						} else if(clipObj instanceof TCComponentGDELine) {
							endItemComponent = ((TCComponentGDELine) clipObj).getRelatedComponent("bl_line_object");								
						} else if(clipObj instanceof TCComponentBOMLine) {
							endItemComponent = ((TCComponentBOMLine) clipObj).getItem();								
						}else if(clipObj instanceof TCComponentItemRevision) {
							endItemComponent = ((TCComponentItemRevision) clipObj).getItem();	
						}else{
							continue;
						}
						String itemIdStr = endItemComponent.getStringProperty("item_id");
						endItemArea.setText(itemIdStr);
						endItemArea.setToolTipText(itemIdStr);
						break;
					}
					// The loop leaves index equal to the clipboard size only when no entry
					// matched, since a match breaks early.
					if (index == clipboardSize) {
						MessageBox.post(reg.getString("noValidCompInClipboard"), reg.getString("error.TITLE"), 1);
					}
				}
				catch (Exception ex)
				{
					MessageBox.post(ex);
				}
			}
		});
		GridData pasteGridData = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		paste.setLayoutData(pasteGridData);
		Button clear;
		clear = toolkit.createButton(parent, "", SWT.PUSH);
		clear.setImage(reg.getImage("endItemSelectComp.clearBtn.ICON"));
		clear.setToolTipText(reg.getString("clrBtnTipText"));
		clear.setFont(JFaceResources.getDialogFont());
		clear.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evt) {
				// Clearing the cached component matters because returnComponent would otherwise
				// keep returning it for a matching name.
				endItemComponent = null;
				endItemArea.setText("");
				endItemArea.setToolTipText("");
				effectiveRange.setToolTipText("");
				endItemArea.setFocus();
			}												
		});
		GridData clearGridData = new GridData(GridData.BEGINNING);
		clear.setLayoutData(clearGridData);
		if (!isOpenByNameReqd){
			Button openButton = toolkit.createButton(parent, "", SWT.PUSH);
			openButton.setVisible(false);
		}
	}

	/**
	 * Adds the SO and UP buttons that append the open-ended range keyword to the range field; each
	 * press disables both buttons, and the range listener re-enables them as the text changes.
	 */
	protected void createButtonBarUPSO(Composite parent){
		SObutton = toolkit.createButton(parent, registry.getString("multiEndItem.SO"),
				SWT.PUSH);
		SObutton.setFont(JFaceResources.getDialogFont());
		SObutton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				String str = effectiveRange.getText();
				str = str.trim();
				str = str.replaceAll(" ","");
				// An empty range never gets a keyword appended.
				boolean canAppend = (!str.equals("") && ((!str.contains(registry.getString("multiEndItem.SO")))
						|| (!str.contains(registry.getString("multiEndItem.UP")))));
				// Three cases: after a dash the bare keyword is appended, after its first letter
				// only the rest is appended, otherwise the registry's "to" form is appended, so
				// the result always ends in one complete keyword.
				if(canAppend && str.endsWith("-")){
					effectiveRange.append(registry.getString("multiEndItem.SO"));
					SObutton.setEnabled(false);
					UPbutton.setEnabled(false);
				}else if(canAppend && !str.endsWith("-") && str.endsWith(registry.getString("multiEndItem.S"))){
					effectiveRange.append("O");
					SObutton.setEnabled(false);
					UPbutton.setEnabled(false);
				}else if(canAppend && !str.endsWith("-")){
					effectiveRange.append(registry.getString("multiEndItem.toSO"));
					SObutton.setEnabled(false);
					UPbutton.setEnabled(false);
				}
				effectiveRange.setFocus();
			}

		});    	
		GridData SOButton_girdData = new GridData(GridData.HORIZONTAL_ALIGN_END);
		SObutton.setLayoutData(SOButton_girdData);
		SObutton.setEnabled(true);	

		UPbutton = toolkit.createButton(parent, registry.getString("multiEndItem.UP"),
				SWT.PUSH);
		UPbutton.setFont(JFaceResources.getDialogFont());
		// Same rules as the SO button with the UP keyword and suffix; unlike SO it does not move
		// focus back to the range field.
		UPbutton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				String str = effectiveRange.getText();
				str = str.trim();
				str = str.replaceAll(" ","");

				boolean canAppend = (!str.equals("") && ((!str.contains(registry.getString("multiEndItem.SO")))
						|| (!str.contains(registry.getString("multiEndItem.UP")))));
				if(canAppend && str.endsWith("-")){
					effectiveRange.append(registry.getString("multiEndItem.UP"));
					SObutton.setEnabled(false);
					UPbutton.setEnabled(false);
				}else if(canAppend && !str.endsWith("-") && str.endsWith(registry.getString("multiEndItem.U"))){
					effectiveRange.append("P");
					SObutton.setEnabled(false);
					UPbutton.setEnabled(false);
				}else if(canAppend && !str.endsWith("-")){
					effectiveRange.append(registry.getString("multiEndItem.toUP"));
					SObutton.setEnabled(false);
					UPbutton.setEnabled(false);
				}
			}


		});
		GridData UPbutton_girdData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		UPbutton.setLayoutData(UPbutton_girdData);
		UPbutton.setEnabled(true);	

	}

	/**
	 * Compares only column 0 text, so any row with the same end item id counts, whatever its
	 * range.
	 */
	public boolean isDuplicate(String endItemText){
		TableItem[] tItems = mulEndTable.getItems();
		for(int i=0; i<tItems.length; i++){
			TableItem tItem = tItems[i];
			if (tItem.getText(0).equals(endItemText)){
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true only when the entered id differs from the given row's id and another row
	 * already shows that id; keeping the same id on the edited row is never a conflict. The range
	 * argument is not compared.
	 */
	public boolean sameEndItemPresent(String endItem, String effRange, TableItem ti) {
		if (!endItem.equals(ti.getText(0))) {
			TableItem tItems[] = mulEndTable.getItems();
			for (int i=0; i<tItems.length; i++) {
				TableItem tItem = tItems[i];
				if(tItem.getText(0).equals(endItem)) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * Performs Add, or with restoreData re-inserts the rows saved by the last Remove. New rows get
	 * data [end item, effectivity or null, 0], where 0 marks a creation for the service, and a
	 * snapshot with the row's index so Undo can remove them again.
	 */
	private void addAction(boolean restoreData){
		addAction = true;
		modifyAction = false;                                                       
		removeAction  = false;

		TableItem[] availableItems =  mulEndTable.getItems();
		int anyEmptyRowExists = 0;
		int emptyRow = 0;
		// Snapshot values are copied before the map is cleared, because the restore branch still
		// needs them.
		Object[] listOfRestoredItems = cachedInfoOfTableItems.values().toArray();
		TCComponent effComp;
		cachedInfoOfTableItems.clear();

		// The first row whose column 0 is empty is reused, so a blank row is filled before the
		// table grows.
		for(int i = 0; i < availableItems.length; i++){
			TableItem ti = availableItems[i];
			if(i<availableItems.length && ti.getText().equals("")){
				anyEmptyRowExists = 1;
				emptyRow = i;
				break;
			}
		}
		if(restoreData){
			// without an empty row the items are restored in order of their original position
			if(anyEmptyRowExists == 0 && listOfRestoredItems.length > 1){
				// Ascending order matters: after removing rows 1 and 3 from A,B,C,D,E the table is
				// A,C,E; inserting B at 1 and then D at 3 gives A,B,C,D,E again.
				listOfRestoredItems = sort(listOfRestoredItems);
			}
			// Each saved row goes back to its recorded index with its saved effectivity and
			// decision, and is cached again so Undo can remove it once more.
			for(int itemListSize = 0; itemListSize < listOfRestoredItems.length;itemListSize++){
				List<Object> savedData = (ArrayList<Object>)listOfRestoredItems[itemListSize];
				TableItem item = new TableItem(mulEndTable, SWT.NULL, ((Integer)savedData.get(4)).intValue());
				try {
					item.setText(0,((TCComponentItem) savedData.get(0)).getProperty("item_id"));
				} catch (Exception e) {
					logger.error(e.getClass().getName(), e);
				}
				item.setText(1,(String) savedData.get(1));
				List<Object> listData = new ArrayList<Object>(3);
				listData.add(savedData.get(0));
				listData.add(savedData.get(2));
				listData.add(savedData.get(3));
				item.setData(listData);
				try {
					cachedInfoOfTableItems.put(((TCComponentItem) savedData.get(0)).getProperty("item_id"),savedData);
				} catch (Exception e) {
					logger.error(e.getClass().getName(), e);
				}
				// A restored row that matches a pending removal by id and range is no longer sent
				// as a deletion.
				processRemovedItems(item);
				mulEndTable.showItem(item);
				undoButton.setEnabled(true);	
			}
		}
		else{
			// Both branches resolve the typed id first; an unknown id only produces the
			// does-not-exist message and changes no row.
			if(anyEmptyRowExists == 1){
				effComp = returnComponent(endItemArea.getText());
				if(effComp != null){
					String str = effectiveRange.getText().trim().replaceAll(" ", "");
					availableItems[emptyRow].setText(new String[] { endItemArea.getText(), str });
					List<Object> listData = new ArrayList<Object>(3);
					listData.add(effComp);
					listData.add(null);
					// If the same end item has a pending removal, its effectivity is reused in the
					// new row, so the service receives it with the new range instead of a bare
					// creation.
					for(int i = 0; i < toBeRemovedItems.size(); i++){
						List<Object> savedData = (ArrayList<Object>)toBeRemovedItems.get(i);
						if(effComp.equals((TCComponentItem)savedData.get(0)))
						{
							listData.remove(1);
							listData.add(1, savedData.get(1));
						}
					}
					// Decision 0 marks the row as added, which makes getToBeProcessedItems include
					// it.
					listData.add(0);
					availableItems[emptyRow].setData(listData);
					// Snapshot layout for an added row: component, range, no effectivity, decision
					// 0, and the row index used by Undo to select the row.
					List<Object> compareData = new ArrayList<Object>();
					compareData.add(effComp);
					compareData.add(str);
					compareData.add(null);
					compareData.add(0);
					compareData.add(emptyRow);
					cachedInfoOfTableItems.put(endItemArea.getText(),compareData);
					mulEndTable.showItem(availableItems[emptyRow]);
					processRemovedItems(availableItems[emptyRow]);
					undoButton.setEnabled(true);
				}else{
					MessageBox.post(MessageFormat.format(reg.getString("multiEndItem.Does_Not_Exist"), endItemArea.getText()), 
							reg.getString("multiEndItem.endItemNotExistTitle"), 1);                                                                   
				}
			}else{
				effComp = returnComponent(endItemArea.getText());
				if(effComp != null){
					String str = effectiveRange.getText().trim().replaceAll(" ", "");
					TableItem ti = new TableItem(mulEndTable, SWT.NULL);
					ti.setText(new String[] { endItemArea.getText(), str });
					List<Object> listData = new ArrayList<Object>(3);
					listData.add(effComp);
					listData.add(null);
					for(int i = 0; i < toBeRemovedItems.size(); i++){
						List<Object> savedData = (ArrayList<Object>)toBeRemovedItems.get(i);
						if(effComp.equals((TCComponentItem)savedData.get(0))){
							listData.remove(1);
							listData.add(1, savedData.get(1));
						}
					}
					listData.add(0);
					ti.setData(listData);

					List<Object> compareData = new ArrayList<Object>();
					compareData.add(effComp);
					compareData.add(str);
					compareData.add(null);
					compareData.add(0);
					// The new row is appended, so its index equals the row count taken before it
					// was created.
					compareData.add(availableItems.length);
					cachedInfoOfTableItems.put(endItemArea.getText(),compareData);
					mulEndTable.showItem(ti);
					processRemovedItems(ti);
					undoButton.setEnabled(true);
				}else{
					MessageBox.post(MessageFormat.format(reg.getString("multiEndItem.Does_Not_Exist"), endItemArea.getText()),
							reg.getString("multiEndItem.endItemNotExistTitle"), 1);
				}
			}
		}		
		updateButtons();
	}

	/**
	 * Applies the fields to the single selected row when the checks pass and records its old
	 * values for Undo; otherwise it explains why: no selection, unknown end item, or an id used by
	 * another row.
	 */
	private void modifyAction() {
		addAction = false;
		removeAction = false;
		TableItem[] modifedItem =  mulEndTable.getSelection();
		TCComponent effComp;
		// Clearing here means a rejected modify also leaves nothing to undo.
		cachedInfoOfTableItems.clear();
		if(modifedItem.length > 0 && returnComponent(endItemArea.getText()) != null 
				&& !endItemArea.getText().equals("") && !effectiveRange.getText().equals("")
				&& !sameEndItemPresent(endItemArea.getText(), effectiveRange.getText(), modifedItem[0])){
			modifyAction = true;
			undoButton.setEnabled(true);

			// Snapshot of the row before the change: old end item component, old range, its
			// effectivity and decision; when the row has no decision yet, 1 is stored.
			List<Object> compareData = new ArrayList<Object>();
			compareData.add(returnComponent(modifedItem[0].getText(0)));
			compareData.add(modifedItem[0].getText(1));
			List<Object> removedData = (ArrayList<Object>)modifedItem[0].getData();
			if(removedData != null && removedData.get(1) != null){
				compareData.add(removedData.get(1));
			}
			else{
				compareData.add(null);
			}
			if(removedData != null && removedData.get(2) != null){
				compareData.add(removedData.get(2));
			}else{
				compareData.add(1);
			}

			// Uses the selection index, which is the first selected row, the same row as
			// modifedItem[0].
			compareData.add(mulEndTable.getSelectionIndex());
			// Only rows tied to an existing effectivity get decision 1 and the new end item in
			// their data; rows added in this session keep decision 0 and are sent as creations.
			if(removedData != null && removedData.get(1) != null){
				removedData.remove(0);
				removedData.add(0,returnComponent(endItemArea.getText()));
				removedData.remove(2);
				removedData.add(2,1);
				modifedItem[0].setData(removedData);
			}
			cachedInfoOfTableItems.put(endItemArea.getText(),compareData);
			String str = effectiveRange.getText().trim().replaceAll(" ", "");
			modifedItem[0].setText(new String[] { endItemArea.getText(), str });
			mulEndTable.showItem(modifedItem[0]);
		}
		// This second block only posts messages; the change itself happened above when every check
		// passed.
		if (modifedItem.length == 0) {
			MessageBox.post(reg.getString("multiEndItem.Please_select_Effectivity"),
					reg.getString("Error"), 1);
		}else{
			if((effComp = returnComponent(endItemArea.getText())) == null){
				MessageBox.post(MessageFormat.format(reg.getString("multiEndItem.Does_Not_Exist"), endItemArea.getText()), 
						reg.getString("multiEndItem.endItemNotExistTitle"), 1);
			}else{
				String enteredEndItem = endItemArea.getText();
				String effRange = effectiveRange.getText().trim().replaceAll(" ","");
				boolean effectivityFound = sameEndItemPresent(enteredEndItem, effRange, modifedItem[0]);
				if(effectivityFound){
					MessageBox.post(reg.getString("multiEndItem.End_Item_ID")+" "+endItemArea.getText()+" "+reg.getString("multiEndItem.endItemExistsMsg"),
							reg.getString("multiEndItem.duplicateEndItemTitle"), 1);
				}
			}
		}
		mulEndTable.setFocus();
		updateButtons();
	}

	/**
	 * Removes all selected rows, stores each in the Undo snapshot, and for rows tied to an
	 * effectivity queues a deletion in toBeRemovedItems. Selection then moves to the row that
	 * followed the last removed one, if there is one.
	 */
	private void removeAction() {
		addAction = false; 
		modifyAction = false;
		TableItem[] removedItem =  mulEndTable.getSelection();
		int[] indices = mulEndTable.getSelectionIndices();
		if(removedItem.length > 0) {
			TableItem itm = null;
			// The follower row is fetched before removal because indices shift as rows go.
			if((indices[indices.length-1]+1) < mulEndTable.getItemCount()){
				itm = mulEndTable.getItem(indices[indices.length-1]+1);
			}
			cachedInfoOfTableItems.clear();
			undoButton.setEnabled(true);
			removeAction  = true;
			// Each pass removes the first still-selected row, so one selected row disappears per
			// iteration while removedItem and indices keep the original rows and positions.
			for (int tableItemIndex=0; tableItemIndex<removedItem.length; tableItemIndex++) {
				List<Object> compareData = new ArrayList<Object>();
				compareData.add(0,returnComponent(removedItem[tableItemIndex].getText(0)));
				compareData.add(1,removedItem[tableItemIndex].getText(1));
				List<Object> removedData = (ArrayList<Object>)removedItem[tableItemIndex].getData();
				// A missing decision is saved as 0 in the snapshot so Undo re-adds the row as a
				// creation.
				if(removedData != null && removedData.get(1) != null){
					compareData.add(2,removedData.get(1));
				}else{
					compareData.add(2,null);
				}
				if(removedData != null && removedData.get(2) != null){
					compareData.add(3,removedData.get(2));
				}else{
					compareData.add(3,0);
				}
				// Decision 2 marks a deletion; the queued entry repeats the snapshot layout with
				// the row's original index so restoreRemovedItems can put it back.
				if(removedData != null && removedData.get(1) != null){
					removedData.remove(2);
					removedData.add(2,2);
					removedItem[tableItemIndex].setData(removedData);
					if(toBeRemovedItems != null){
						List<Object> listData = new ArrayList<Object>(4);
						listData.add(removedData.get(0));
						listData.add(removedItem[tableItemIndex].getText(1));
						listData.add(removedData.get(1));
						listData.add(removedData.get(2));
						listData.add(indices[tableItemIndex]);
						// List equality compares entries, so removing the same row twice does not
						// queue a second deletion.
						if(!toBeRemovedItems.contains(listData))
							toBeRemovedItems.add(listData);
					}
				}
				compareData.add(4,indices[tableItemIndex]);
				int[] selectedItems = mulEndTable.getSelectionIndices();
				mulEndTable.remove(selectedItems[0]);
				endItemArea.setFocus();
				List<Object> compareData1 = new ArrayList<Object>(compareData);
				try {
					cachedInfoOfTableItems.put(((TCComponentItem) compareData1.get(0)).getProperty("item_id"),compareData1);
				} catch (Exception e) {
					logger.error(e.getClass().getName(), e);
				}
			}
			if(itm != null){
				mulEndTable.setSelection(itm);
				mulEndTable.setFocus();
			}
		} else {
			MessageBox.post(reg.getString("multiEndItem.Please_select_Effectivity"),
					reg.getString("multiEndItem.Error"), 1);
		}
		updateButtons();
	}	

	/**
	 * In-place exchange sort of snapshot lists by the row index in entry 4, ascending; quadratic,
	 * which suits the few rows one action touches.
	 */
	public Object[] sort(Object[] listOfObjectsToBeSorted) {
		for(int outerCount = 0; outerCount < listOfObjectsToBeSorted.length; outerCount++){
			for(int innerCount = outerCount; innerCount < listOfObjectsToBeSorted.length; innerCount++){
				if(((Integer)((ArrayList)listOfObjectsToBeSorted[outerCount]).get(4)).intValue() > ((Integer)((ArrayList)listOfObjectsToBeSorted[innerCount]).get(4)).intValue()){
					Object temp;
					temp = listOfObjectsToBeSorted[outerCount];
					listOfObjectsToBeSorted[outerCount] = listOfObjectsToBeSorted[innerCount];
					listOfObjectsToBeSorted[innerCount] = temp;
				}
			}
		}
		return listOfObjectsToBeSorted;
	}

	/**
	 * Drops the first pending removal whose end item id and range text both match the row, so a
	 * row put back unchanged is not deleted on OK.
	 */
	protected void processRemovedItems(TableItem tableItem){
		for(int removedPosition = 0; removedPosition < toBeRemovedItems.size(); removedPosition++){
			List<Object> savedData = (ArrayList<Object>)toBeRemovedItems.get(removedPosition);
			TCComponentItem savedIaiftComp = (TCComponentItem)savedData.get(0);
			String savedStr = (String)savedData.get(1);
			try {
				if(tableItem.getText(0).equals(savedIaiftComp.getProperty("item_id")) && tableItem.getText(1).equals(savedStr)){
					toBeRemovedItems.remove(removedPosition);
					break;
				}
			} catch (Exception ex) {
				logger.error(ex.getClass().getName(), ex);
			}
		}
	}
	/**
	 * Looks the id up through the Item type and caches the result in endItemComponent; if the
	 * cached component's string form equals the name, the cached one is returned instead. A null
	 * result means no such item.
	 */
	protected TCComponent returnComponent(String endItemName){
		try{
			TCComponentItem endItemComp;
			TCComponentItemType typeComp = (TCComponentItemType)session.getTypeComponent("Item");
			endItemComp = typeComp.find(endItemName);
			if(endItemComponent != null && endItemName.equals(endItemComponent.toString()))
				return endItemComponent;
			endItemComponent = endItemComp;

		}catch(Exception e){
			logger.error(e.getClass().getName(), e);
		}
		return endItemComponent;
	}

	/**
	 * Puts the action buttons in a one-column composite aligned to the end of the grid, so they
	 * stack vertically beside the table.
	 */
	protected Control createButtonBarNew(Composite parent) {
		Composite composite = toolkit.createComposite(parent,SWT.NONE);
		GridData composite_gridData =  new GridData(GridData.HORIZONTAL_ALIGN_END);
		composite_gridData.verticalAlignment = GridData.FILL;
		composite.setLayoutData(composite_gridData);
		GridLayout composite_gridLayout = new GridLayout();
		composite_gridLayout.numColumns = 1;
		composite.setLayout(composite_gridLayout);
		createButtonsForButtonBarNew(composite);
		return composite;
	}

	/**
	 * The session comes from the group revision; if that fails the error is logged and null is
	 * returned.
	 */
	protected TCSession getTCSession(){
		TCSession tcSession = null;
		try {
			tcSession = effGrpRevisionComp.getSession();
		} catch (Exception e) {
			logger.error(e.getClass().getName(), e);
		}
		return tcSession;
	}

	/**
	 * Replaces the standard buttons with a custom OK and a Cancel; OK does not call okPressed, so
	 * the selection-dialog result is never set.
	 */
	protected void createButtonsForButtonBar(Composite parent){
		GridData layout = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		parent.setLayout(gridLayout);
		parent.setLayoutData(layout);
		Button okBtn = new Button(parent, SWT.PUSH);
		okBtn.setText(reg.getString("OK"));
		okBtn.setFont(JFaceResources.getDialogFont());
		okBtn.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent evt) {
				// createOrUpdateEffectivities returns true when errors remain, so the dialog stays
				// open for corrections.
				if (!createOrUpdateEffectivities()){
					close();
				}
			}
		});
		setButtonLayoutData(okBtn);
		createButton(parent,IDialogConstants.CANCEL_ID,IDialogConstants.CANCEL_LABEL,false);
	}

	/**
	 * Turns each pending change into a service input, calls createOrUpdateEffectivites on the
	 * group revision, and returns true when the user must stay in the dialog. When the error
	 * dialog reports failing end items, it links new server effectivities to rows, marks failures
	 * red, and adjusts Undo and pending removals.
	 */
	public boolean createOrUpdateEffectivities(){
		ArrayList tableItms = getToBeProcessedItems();
		if(tableItms != null && tableItms.size() > 0 ) {
			ArrayList listOfObjectsToBeProcessed = null;
			EffectivitiesManagement.EffectivitiesInputInfo[] effInfo = new EffectivitiesManagement.EffectivitiesInputInfo[tableItms.size()];
			for(int itemIndex = 0; itemIndex < tableItms.size(); itemIndex++) {
				// Changed rows supply their data as [end item, effectivity, decision] with the
				// range from column 1; client ids are the input positions, for example "0" and
				// "1".
				if(tableItms.get(itemIndex) instanceof TableItem){
					TableItem item = (TableItem) tableItms.get(itemIndex);
					listOfObjectsToBeProcessed = (ArrayList) item.getData();
					effInfo[itemIndex] = new EffectivitiesManagement.EffectivitiesInputInfo();
					effInfo[itemIndex].clientId = new Integer(itemIndex).toString();
					effInfo[itemIndex].endItemComponent = (TCComponentItem) listOfObjectsToBeProcessed.get(0);
					effInfo[itemIndex].effectivityComponent = (TCComponentEffectivity) listOfObjectsToBeProcessed.get(1);
					effInfo[itemIndex].decision = ((Integer) listOfObjectsToBeProcessed.get(2)).intValue();
					effInfo[itemIndex].unitRangeText = item.getText(1);
				}
				else if(tableItms.get(itemIndex) instanceof ArrayList){
					ArrayList list = (ArrayList)tableItms.get(itemIndex);
					effInfo[itemIndex] = new EffectivitiesManagement.EffectivitiesInputInfo();
					effInfo[itemIndex].clientId = new Integer(itemIndex).toString();
					effInfo[itemIndex].endItemComponent = (TCComponentItem) list.get(0);
					effInfo[itemIndex].effectivityComponent = (TCComponentEffectivity) list.get(2);
					effInfo[itemIndex].decision = ((Integer) list.get(3)).intValue();
					effInfo[itemIndex].unitRangeText = (String) list.get(1);
				}
			}
			EffectivitiesManagementService effMgr = EffectivitiesManagementService.getService(session);
			// The cached list is dropped before the call so later reads of Fnd0EffectivityList
			// fetch what the service created or deleted.
			effGrpRevisionComp.clearCache("Fnd0EffectivityList");
			response = effMgr.createOrUpdateEffectivites(effInfo,effGrpRevisionComp);
			Boolean errorExists = false;
			ArrayList localListToBeProcessed = new ArrayList(tableItms);
			// A copy is passed so the error dialog sees the inputs in the same order as effInfo.
			errorExists = handleErrors(response,localListToBeProcessed);
			if(errorExists 
					&& endItemsWithErrors != null 
					&& endItemsWithErrors.size() > 0){
				// If any end item in the last snapshot failed, Undo is disabled; i stays below the
				// snapshot count only in that case, which the removal checks below rely on.
				Object listOfInformationFromTable[] = cachedInfoOfTableItems.values().toArray();
				int i;
				for(i = 0; i < listOfInformationFromTable.length;i++){
					ArrayList compareData = (ArrayList<Object>)listOfInformationFromTable[i];
					if(endItemsWithErrors.contains(compareData.get(0))){
						undoButton.setEnabled(false);
						break;
					}
				}
				// Effectivities created by the partly successful call are written into rows that
				// still have none, matched by end item, so a retry updates them instead of
				// creating duplicates.
				TCComponent[] effectivities = null;
				try {
					TCComponent tc;
					effectivities = effGrpRevisionComp.getTCProperty("Fnd0EffectivityList").getReferenceValueArray();
					String[] fields=new String[1];
					fields[0]="end_item";
					// Loads end_item for all effectivities in one batch before the per-effectivity
					// reads.
					TCComponentType.getTCPropertiesSet(Arrays.asList(effectivities), fields);

					for(int effIndex = 0; effIndex < effectivities.length; effIndex++){
						tc=(effectivities[effIndex]).getReferenceProperty("end_item");
						for(int tabItemIndex = 0; tabItemIndex < mulEndTable.getItemCount(); tabItemIndex++){
							TableItem tableItem = mulEndTable.getItem(tabItemIndex);
							List<Object> savedData = (ArrayList<Object>)tableItem.getData();
							if(tc.toString().equals(savedData.get(0).toString()) && savedData.get(1) == null){
								savedData.remove(1);
								savedData.add(1, effectivities[effIndex]);
								tableItem.setData(savedData);
							}
						}
					}
				} catch (Exception e) {
					logger.error(e.getClass().getName(),e);
				}
				colorErrorItems();
				// When a removal's rows failed, the queued deletions are shown again in red at
				// their old positions.
				if(i < listOfInformationFromTable.length 
						&& removeAction){
					restoreRemovedItems();
				}
				else if(i == listOfInformationFromTable.length
							&& removeAction){
					// When a removal succeeded, the snapshots keep the rows for Undo but lose
					// their effectivity, since it no longer exists on the server.
					cachedInfoOfTableItems.clear();
					for(int tabItemIndex = 0; tabItemIndex<listOfInformationFromTable.length; tabItemIndex++){
						List<Object> compareData = (ArrayList<Object>)listOfInformationFromTable[tabItemIndex];
						compareData.remove(2);
						compareData.add(2,null); 
						try {
							cachedInfoOfTableItems.put(((TCComponentItem) compareData.get(0)).getProperty("item_id"),compareData);
						} catch (Exception e) {
							logger.error(e.getClass().getName(), e);
						}
					}
				}
				// Pending deletions are dropped after any error, whether they succeeded or were
				// restored.
				toBeRemovedItems.clear();
				updateButtons();
			}
			// False also when the call had no partial errors, so the dialog closes after a clean
			// save.
			return errorExists;
		} else {
			return false;
		}		
	}

	/**
	 * Resets every row to the theme background, then paints red each row whose end item id matches
	 * an item reported with errors; the selection is cleared first so the colour is visible.
	 */
	public void colorErrorItems() {
		mulEndTable.deselectAll();
		TableItem [] tableItems = mulEndTable.getItems();
		for (int i=0; i<tableItems.length; i++) {
			tableItems[i].setBackground(toolkit.getColors().getBackground());
		}		        
		try{
			for (int i=0; i< tableItems.length; i++) {
				for (int j=0; j<endItemsWithErrors.size(); j++) {
					if (tableItems[i].getText(0).equals(((TCComponentItem) endItemsWithErrors.get(j)).getProperty("item_id"))) { 
						tableItems[i].setBackground(colorRed);
						break;
					}
				}
			}
		}catch(Exception e){
			logger.error(e.getClass().getName(),e);
		}
	}

	/**
	 * Re-inserts every queued deletion at its recorded index with a red background and data [end
	 * item, effectivity, decision]; the list itself is left intact.
	 */
	public void restoreRemovedItems(){
		for(int tbItemSize = 0; tbItemSize < toBeRemovedItems.size();tbItemSize++){
			List<Object> savedData = (ArrayList<Object>)toBeRemovedItems.get(tbItemSize);
			TableItem item = new TableItem(mulEndTable, SWT.NULL, ((Integer)savedData.get(4)).intValue());
			item.setBackground(colorRed);
			try {
				item.setText(0,((TCComponentItem) savedData.get(0)).getProperty("item_id"));
			} catch (Exception e) {
				logger.error(e.getClass().getName(), e);
			}
			item.setText(1,(String) savedData.get(1));
			List<Object> listData = new ArrayList<Object>(3);
			listData.add(savedData.get(0));
			listData.add(savedData.get(2));
			listData.add(savedData.get(3));
			item.setData(listData);
		}	
	}

	/**
	 * Collects the rows that carry a decision, stopping at the first blank row, filters them
	 * through checkWhetherTheObjectAlreadyCreated, then appends the pending removals. Example:
	 * rows with decisions null, 0, 1 and one pending removal give two rows followed by one list.
	 */
	public ArrayList getToBeProcessedItems(){
		TableItem items[] =  mulEndTable.getItems();
		ArrayList toBeProcessedItems = null;
		boolean nonNullValuePresent = false;
		int listSize = 0;
		int i;
		// listSize counts changed rows and then pending removals, and only sizes the list;
		// nonNullValuePresent skips the second scan when no row changed.
		for(i = 0; i<items.length;i++) {
			if(i<items.length && items[i].getText().equals(""))
				break;		
			List<Object> data = (ArrayList<Object>)items[i].getData();
			if(data!=null && data.get(2) != null)
				listSize++;
		}
		if(listSize>0) nonNullValuePresent = true;
		for(int sr = 0;sr<toBeRemovedItems.size();sr++){
			listSize++;
		}
		ArrayList listOfnewAndModifiedObjects = new ArrayList(listSize);
		if(nonNullValuePresent){
			for(i = 0; i <items.length; i++) {
				if(i<items.length && items[i].getText().equals(""))
					break;
				List<Object> data = (ArrayList<Object>)items[i].getData();
				if(data!=null && data.get(2) != null)
					listOfnewAndModifiedObjects.add(items[i]);
			}
		}
		toBeProcessedItems = checkWhetherTheObjectAlreadyCreated(listOfnewAndModifiedObjects);
		for(i = 0;i<toBeRemovedItems.size();i++){
			toBeProcessedItems.add(toBeRemovedItems.get(i));
		}
		return toBeProcessedItems;
	}

	/**
	 * Compares changed rows with the server's current effectivities. A row that holds an
	 * effectivity for the same end item but now has a different range is switched to that
	 * effectivity with decision 1; a row whose end item and range already exist on the server,
	 * with an effectivity other than the row's own, is dropped as already created.
	 */
	private ArrayList checkWhetherTheObjectAlreadyCreated(ArrayList listOfEffectivitiesTobeProcessed){
		ArrayList listToBeProcessed = new ArrayList(listOfEffectivitiesTobeProcessed);
		TCComponent[] effectivities = null;
		try {
			effectivities = effGrpRevisionComp.getTCProperty("Fnd0EffectivityList").getReferenceValueArray();
			for(int effTableItem = 0; effTableItem < effectivities.length; effTableItem++){
				boolean addedFlag = true;
				TCComponent endItemComp = effectivities[effTableItem].getReferenceProperty("end_item");
				String effInfo = effectivities[effTableItem].getStringProperty("range_text");
				effInfo = effInfo.trim().replaceAll(" ","");
				for(int tableItem = 0; tableItem < listOfEffectivitiesTobeProcessed.size();tableItem++){
					TableItem item = (TableItem) listOfEffectivitiesTobeProcessed.get(tableItem);
					List<Object> tableItemInfo = (ArrayList<Object>)item.getData();
					String tableItemString = item.getText(1).trim();
					// dataList is the same list as tableItemInfo, so the row's data is changed in
					// place; the inner loop also stores it on the matching row of the copy.
					if(endItemComp.getProperty("item_id").equals(item.getText(0)) && !effInfo.equals(tableItemString) && tableItemInfo.get(1)!= null){
						ArrayList dataList = (ArrayList<Object>)((TableItem)listOfEffectivitiesTobeProcessed.get(tableItem)).getData();
						dataList.remove(1);
						dataList.add(1,effectivities[effTableItem]);
						dataList.remove(2);
						dataList.add(2,1);
						for(int replaceItreamInNewList = 0;replaceItreamInNewList < listToBeProcessed.size();replaceItreamInNewList++){
							if(item.getText(0).equals(((TableItem)listToBeProcessed.get(replaceItreamInNewList)).getText(0))){
								((TableItem)listToBeProcessed.get(replaceItreamInNewList)).setData(dataList);
							}
						}
					}
					// addedFlag is reset per server effectivity; once it matches one row's
					// effectivity, later rows with the same id and range are kept for that
					// effectivity.
					if((effectivities[effTableItem]).equals(tableItemInfo.get(1))){
						addedFlag = false;
					}
					if(endItemComp.getProperty("item_id").equals(item.getText(0)) && effInfo.equals(tableItemString) && addedFlag) {
						listToBeProcessed.remove(item);
					}
				}
			}
		} catch (Exception e) {
			logger.error(e.getClass().getName(),e);
		}
		return listToBeProcessed;
	}
	/**
	 * Hands control back to the calling dialog and clears the handler's reference so a new dialog
	 * can be opened later, then releases the red colour before closing.
	 */
	@Override
	public boolean close()
	{
		if(setMiscDialog!= null){
			SetMiscFieldsDialog.setSetMultiEndItemDialog(null);
			setMiscDialog.setEnabled(true);
		}
		EffectivityGroupHandler.resetMultiEndItemDialog();
		colorRed.dispose();
		return super.close();
	}

	/**
	 * Builds an end-item array parallel to the inputs, taking entry 0 from a row's data or from a
	 * queued list. With partial errors it opens the multi-end-item error dialog, keeps its failing
	 * items, and returns its first result; otherwise it returns false.
	 */
	private boolean handleErrors(ServiceData resp, ArrayList listOfItems){
		Shell shell = getShell();
		InterfaceAIFComponent[] comps = new InterfaceAIFComponent[listOfItems.size()];
		for(int j=0; j<listOfItems.size(); j++) {
			if(listOfItems.get(j) instanceof TableItem)
				comps[j] = (InterfaceAIFComponent)((ArrayList)(((TableItem)listOfItems.get(j)).getData())).get(0);
			else if(listOfItems.get(j) instanceof ArrayList)
				comps[j] = (InterfaceAIFComponent)(((ArrayList)listOfItems.get(j))).get(0);
		}
		if(resp.sizeOfPartialErrors() > 0) {
			Object[] result = null;
			MultiEndItemErrorDialog errorDialog  = new MultiEndItemErrorDialog(shell,comps,resp);
			errorDialog.open();
			result = errorDialog.getResult();
			endItemsWithErrors = errorDialog.getEndItemsWithErrors();
			if(result.length > 0)
				return ((Boolean) result[0]).booleanValue();
		}
		return false;     	    
	}

	/**
	 * Only disables: Modify with an empty end-item field, no selection or several rows selected,
	 * and Remove with no selection; enabling is left to the listeners and actions.
	 */
	public void updateButtons() {
		TableItem[] tableItems =  mulEndTable.getSelection();
		if(endItemArea.getText().equals("") ) {
			modifyButton.setEnabled(false);
		} if(tableItems.length == 0 ) {
			modifyButton.setEnabled(false);
			removeButton.setEnabled(false);
		}if(tableItems.length > 1) {
			modifyButton.setEnabled(false);
		}
	}
}

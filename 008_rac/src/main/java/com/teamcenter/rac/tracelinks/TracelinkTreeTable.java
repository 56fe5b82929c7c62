/*
 * Shows one side of a traceability report as a tree table whose columns come from user preferences
 * and can be inserted, removed or replaced while the report is open. The constructor picks the
 * defining or complying preference keys, loads the stored column ids and widths, and wires an item
 * popup menu and a Delete key handler; both reach the enclosing TraceabilityReportPanel by walking
 * up the Swing parent chain. A right click on the header snapshots the panel's selection, resolves
 * its object type in a background Eclipse Job, and then opens a column customization menu on the
 * Swing thread with this table registered as its listener. Column changes keep rptColNames and
 * rptColWid in step with the table, and insertColumnAction writes them back to preferences.
 * setNewColumns adds the defining and complying context columns next to the object type or object
 * string column.
 */
package com.teamcenter.rac.tracelinks;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.common.AIFTreeLine;
import com.teamcenter.rac.aif.common.AIFTreeTableModel;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.common.TCTreeTable;
import com.teamcenter.rac.common.cme.IMFGApplication;
import com.teamcenter.rac.common.cme.InterfaceCMEActivePanelNoActivation;
import com.teamcenter.rac.common.table.TableColumnCustomizationListener;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentTcRelation;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.popupmenu.AbstractTCComponentPopupMenu;
import com.teamcenter.rac.services.ILocalSelectionService;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.tracelinks.dialogs.TraceabilityReportDialog;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PopupTriggerAdapter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.handlers.IHandlerService;

public class TracelinkTreeTable extends
		com.teamcenter.rac.common.TCTreeTable implements EventListener,
		TableColumnCustomizationListener,
		InterfaceCMEActivePanelNoActivation 
{
	/**
	 * Flag read and written only through getPanelActiveStatus and setPanelActiveStatus; nothing
	 * else in this class acts on it.
	 */
	boolean isActive = false;
	private TCSession m_session;

	private JScrollPane scrollPane;
	private AIFTreeTableModel treeTableModel;
	public static final int HIT_HIDDEN_PARENT_ICON = 6;
	private Logger logger = Logger.getLogger(getClass());
	/**
	 * Snapshot of the panel's selected components, taken in the header mousePressed handler before
	 * the background job starts; executeServerOperation then reads it off the UI thread.
	 */
	private TCComponent[] selComps = null;
	/**
	 * Written by executeServerOperation on the job thread and read by executeUIOperation once the
	 * job is done, so it holds the type of the most recent header right click.
	 */
	private String objectTypeName = null;
	private TracelinkTableColumnCustomizationPopupMenu menu = null;
	/**
	 * Parameter map shared by every new-note invocation; the "selection" entry is overwritten on
	 * each run.
	 */
	protected Map<String, Object> parameters = new HashMap<String, Object>();

	private Registry r = Registry.getRegistry(TracelinkTreeTable.class);
	private GoToHelper helper = null; // For gotoperspectives
	/**
	 * Static, so a single activation is shared by every instance of this table; it stays non-null
	 * only while the context is active.
	 */
	private static IContextActivation m_swingTreeTableContext = null;
	/**
	 * Header rows last passed to super.setNewColumns, kept as a field so the arrays built there
	 * outlive the call.
	 */
	private String[][] updatedHeaders;

	/**
	 * Activates or deactivates the workbench context on the SWT display thread. The null checks
	 * are repeated inside each runnable because several calls can be queued before the first one
	 * runs, and a second activation would otherwise overwrite the stored handle.
	 */
	public void setSwingTextContextChecked(boolean isChecked) {
		if (isChecked && m_swingTreeTableContext == null) {
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {

					if (m_swingTreeTableContext == null) {
						IContextService contextService = PlatformUI
								.getWorkbench().getAdapter(
										IContextService.class);
						if (contextService != null) {
							m_swingTreeTableContext = contextService
									.activateContext("com.teamcenter.rac.aifrcp.swingtext");
						}
					}
				}
			});
		} else if (!isChecked && m_swingTreeTableContext != null) {
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					try {
						if (m_swingTreeTableContext != null) {
							IContextService contextService = PlatformUI
									.getWorkbench().getAdapter(
											IContextService.class);
							if (contextService != null) {
								contextService
										.deactivateContext(m_swingTreeTableContext);
							}
						}
					} finally {
						// Cleared in finally so a later call can activate again even if
						// deactivation threw.
						m_swingTreeTableContext = null;
					}

				}
			});
		}

	}

	/**
	 * Both postPopupMenu overloads are empty, so the inherited popup is replaced entirely by the
	 * TraceReportPopupMenu built in the constructor's mouse listener.
	 */
	protected void postPopupMenu(Component component, Point point,
			AIFComponentContext aifcomponentcontext[]) {
	}

	protected void postPopupMenu(Component component, Point point,
			AIFComponentContext aifcomponentcontext) {
	}

	/**
	 * Item context menu, rebuilt on every popup trigger so that each item's enabled state reflects
	 * the selection at that moment.
	 */
	private class TraceReportPopupMenu extends AbstractTCComponentPopupMenu {
		public TraceReportPopupMenu() {
			addMenus();
		}

		private void addMenus() {

			// Copy hands the table's current selection to the registry's "copyCommand" and runs it
			// modeless.
			JMenuItem copybtn = addMenuItem(this, "copyAction");
			copybtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					AbstractAIFCommand copyCmd = (AbstractAIFCommand) registry
							.newInstanceFor("copyCommand",
									new Object[] { TracelinkTreeTable.this.getSelectedComponents() });
					copyCmd.executeModeless();
				}
			});
			copybtn.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,
					InputEvent.CTRL_MASK));

			// Copy is turned off as soon as any selected object is a TcRelation.
			InterfaceAIFComponent[] selection = TracelinkTreeTable.this.getSelectedComponents();
			if (selection != null && selection.length > 0) {
				for (int i = 0; i < selection.length; i++) {
					if (selection[i] instanceof TCComponentTcRelation) {
						copybtn.setEnabled(false);
						break;
					}
				}
			}

			JMenuItem propwtbtn = addPropertiesMenu(registry);

			super.addSeparator();

			JMenuItem addNotetbtn = addMenuItem(this, "newCustomNoteAction");
			addNotetbtn.addActionListener(new ActionListener() {

				// The selection is published to the local selection service first, and the command
				// runs in a second runnable queued on the same display thread, so the note command
				// can read that selection.
				public void actionPerformed(ActionEvent event) {
					// conditionally set the selection
					setTracelinkSelection(TracelinkTreeTable.this.getSelection());

					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							ICommandService commandService = PlatformUI
									.getWorkbench().getService(
											ICommandService.class);
							Command newNoteCommand = commandService
									.getCommand("com.teamcenter.rac.newCustomNote");
							ISelection is = TracelinkTreeTable.this.getSelection();
							if (is != null && !is.isEmpty()) {
								StructuredSelection selection = (StructuredSelection) is;
								int i = 0;
								// Sized to the whole selection; only entries that adapt to
								// InterfaceAIFComponent are filled, in order.
								InterfaceAIFComponent[] targetObjs = new InterfaceAIFComponent[selection
										.size()];
								for (Object obj : selection) {
									InterfaceAIFComponent aif = AdapterUtil
											.getAdapter(obj,
													InterfaceAIFComponent.class);
									if (aif != null) {
										targetObjs[i++] = aif;

									}
								}
								// pass the target objects as the "selection"
								// parameter of the command to be executed
								parameters.put("selection", targetObjs);
								IHandlerService handlerService = PlatformUI
										.getWorkbench().getService(
												IHandlerService.class);
								ExecutionEvent executionEvent = new ExecutionEvent(
										newNoteCommand, parameters, null,
										handlerService.getCurrentState());

								try {
									newNoteCommand
											.executeWithChecks(executionEvent);
								} catch (Exception e) {
									MessageBox.post(e, e.getMessage());
								}
								// clear the selection again

								ILocalSelectionService selectionService = OSGIUtil
										.getService(AifrcpPlugin.getDefault(),
												ILocalSelectionService.class);
								// Clears the published selection after the command so it cannot
								// leak into the next note.
								selectionService
										.clearSelection("com.teamcenter.rac.newCustomNote.selection");

							}else
							{
								MessageBox.post( 
										Registry.getRegistry(this).getString(
												"noObjectSelected"),
										Registry.getRegistry(this).getString(
												"noObjectSelected.TITLE"),
										MessageBox.WARNING);
							}
						}
	
					});

				}
			});

			// Both branches disable the note item on the first selected object that is not a
			// TcRelation, so the item stays enabled only when every selected object is a relation.
			if (selection != null && selection.length > 0) {
				for (int i = 0; i < selection.length; i++) {
					Window window = Utilities.getCurrentWindow();
					if (window == null) {
						window = Utilities.getCurrentFrame();
					}
					if ((window instanceof TraceabilityReportDialog)
							&& !(selection[i] instanceof TCComponentTcRelation)) {
						addNotetbtn.setEnabled(false);
						break;
					} else if (!(selection[i] instanceof TCComponentTcRelation)) {
						addNotetbtn.setEnabled(false);
						break;
					}
				}
			}

			JMenuItem gotobtn = addMenuItem(this, "gotoAction");
			gotobtn.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					// Goto acts only on the first selected line.
					AIFTreeLine treeLine = (AIFTreeLine) ((IStructuredSelection) ((TracelinkTreeTable) TracelinkTreeTable.this
							.getTreeTable()).getSelection()).getFirstElement();
					if (treeLine != null) {
						// A TracelinkTreeLine opens in context: the perspective of the current
						// application is looked up by its legacy id, falling back to the navigator
						// perspective, and the controller is given the supported applications from
						// the helper before executeGoto runs with the current revision rule.
						if (treeLine instanceof TracelinkTreeLine) {
							TracelinkTreeLine selectedTreeLine = ((TracelinkTreeLine) treeLine);
							// Do context perspective
							IPerspectiveDefService defService = OSGIUtil
									.getService(
											com.teamcenter.rac.tcapps.TcappsPlugin
													.getDefault(),
											IPerspectiveDefService.class);
							IPerspectiveDef currentPerspective = defService
									.findByLegacyAppId(AIFUtility
											.getCurrentApplication()
											.getApplicationId());
							if (currentPerspective == null) {
								currentPerspective = defService
										.findByLegacyAppId("com.teamcenter.rac.ui.perspectives.navigatorPerspective");
							}
							String definingCntxtPerspId = currentPerspective.getId();

							// The GoToHelper is created on first use and then reused for later
							// goto actions on this table.
							if (helper == null) {
								helper = new GoToHelper();
							}
							LinkedHashMap<String, String> applicationMap = helper
									.getApplicationMap();
							TracelinkController tui = TracelinkController
									.getTracelinkObject(m_session);
							if (applicationMap != null) {
								tui.setSupportedApplications(applicationMap
										.values());
							}

							tui.executeGoto(selectedTreeLine,
									definingCntxtPerspId, helper,
									tui.getRevisionRule());

						} else {
							// Do gotowhere referenced
							IPerspectiveDefService defService = OSGIUtil
									.getService(
											com.teamcenter.rac.tcapps.TcappsPlugin
													.getDefault(),
											IPerspectiveDefService.class);
							// Any other tree line opens its component in the navigator
							// perspective, and does nothing when that perspective is not found.
							IPerspectiveDef currentPerspective = defService
									.findByLegacyAppId("com.teamcenter.rac.ui.perspectives.navigatorPerspective");
							if (currentPerspective != null) {
								currentPerspective
										.openPerspective(new InterfaceAIFComponent[] { treeLine
												.getComponent() });
							}
						}
					} else {
						MessageBox.post(Registry.getRegistry(this).getString(
								"noObjectSelected"), Registry.getRegistry(this)
								.getString("noObjectSelected.TITLE"),
								MessageBox.ERROR);
					}

				}
			});
			// With nothing selected, all four items are disabled.
			if (selection == null || selection.length < 1) {
				addNotetbtn.setEnabled(false);
				gotobtn.setEnabled(false);
				copybtn.setEnabled(false);
				propwtbtn.setEnabled(false);
			}
		}

		/**
		 * When shown over this table, the menu's component becomes the TCComponent under the
		 * mouse, replacing the first selected context that the popup listener set earlier.
		 */
		public void show(Component component, int x, int y) {
			if (component == TracelinkTreeTable.this) {
				Point mousePoint = new Point(x, y);
				com.teamcenter.rac.kernel.TCComponent compAtPoint = TracelinkTreeTable.this.getComponentForLocation(mousePoint);
				setComponent(compAtPoint);
			}
			super.show(component, x, y);
		}

	}

	/**
	 * traceReportType picks which preference keys back the columns; any value other than
	 * DEFINING_TRACE_REPORT uses the complying keys.
	 */
	public TracelinkTreeTable(AIFTreeTableModel treeTableModel,
			TCSession tcsession, int traceReportType) {

		super(treeTableModel);
		m_session = tcsession;

		setSession(m_session);

		/**
		 * Pick the column preference keys for this type of traceability
		 * report
		 */
		if (traceReportType == TracelinkController.DEFINING_TRACE_REPORT) {
			// Definig trace report
			prefNameKey = "DefiningTraceReportTable_ColumnPreferences";
			prefWidthKey = "DefiningTraceReportTable_ColumnWidthPreferences";
		} else {
			// Complying trace report
			prefNameKey = "ComplyingTraceReportTable_ColumnPreferences";
			prefWidthKey = "ComplyingTraceReportTable_ColumnWidthPreferences";
		}
		// The keys are handed to the superclass and also read here, so rptColNames and rptColWid
		// start as the stored preference arrays (scope 0).
		super.setColumnPreferenceKeys(prefNameKey, prefWidthKey);
		TCPreferenceService preferenceService = m_session
				.getPreferenceService();
		rptColNames = preferenceService.getStringArray(
				0, prefNameKey);

		rptColWid = preferenceService.getStringArray(
				0, prefWidthKey);

		this.treeTableModel = treeTableModel;

		// The popup listener targets the first selected context and marks this table as the menu's
		// selection source before showing it at the click point.
		addMouseListener(new PopupTriggerAdapter() {
			protected void processPopupEvent(MouseEvent e) {
				AIFComponentContext[] targets = ((TracelinkTreeTable) e
						.getSource()).getSelected();
				TraceReportPopupMenu m = new TraceReportPopupMenu();
				if (targets != null && targets.length > 0) {
					m.setComponent(targets[0]);
				}
				m.setSelected(TracelinkTreeTable.this);
				m.show(TracelinkTreeTable.this, e.getX(), e.getY());
			}
		});

		getTreeTable().addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent ke) {
				super.keyPressed(ke);
				// The key source's parent is expected to be the viewport and its parent the scroll
				// pane; the panel sits four levels above that for a complete report and two levels
				// above it otherwise.
				scrollPane = (JScrollPane) ke.getComponent().getParent()
						.getParent();
				if ((ke.getKeyCode() == KeyEvent.VK_DELETE)
						&& (scrollPane != null)) {
					if (TracelinkController.getTracelinkObject(m_session)
							.getTraceReportType() == TracelinkController.COMPLETE_TRACE_REPORT) {
						panel = (TraceabilityReportPanel) scrollPane
								.getParent().getParent().getParent()
								.getParent();
					} else {
						panel = (TraceabilityReportPanel) scrollPane
								.getParent().getParent();
					}
					if (panel != null) {
						panel.deleteTracelink();
					}
				}
				// The scroll pane is repainted after every key press, not only after Delete.
				if (scrollPane != null) {
					scrollPane.repaint();
				}
			}
		});
		// Under a manufacturing application, the table registers itself as an active panel so that
		// application can query it through the InterfaceCMEActivePanelNoActivation methods below.
		if (AIFUtility.getCurrentApplication() instanceof IMFGApplication) {
			((IMFGApplication) AIFUtility.getCurrentApplication())
					.registerActivePanel(this);
		}
	}

	public AIFTreeTableModel getTreeTableModel() {
		return treeTableModel;
	}

	private TraceabilityReportPanel panel;
	private String[] rptColNames;
	private String[] rptColWid;

	protected String prefNameKey;
	protected String prefWidthKey;

	/**
	 * Returns presentColNames with the new names inserted at colIndex, after dropping any name
	 * already present and warning once if one was dropped. Example: present [A,B,C], add [X,B],
	 * colIndex 1 drops B, warns, and returns [A,X,B,C]. If every name is a duplicate, the original
	 * array is returned unchanged.
	 */
	public String[] insertNewColNames(String[] addColNames,
			String[] presentColNames, int colIndex) {
		ArrayList<String> addColNameList = new ArrayList<String>();
		int i = 0;
		boolean apndArr = false;

		// Checking for duplicate columns and removing them from list

		for (i = 0; i < addColNames.length; i++) {
			boolean exists = false;
			for (int j = 0; j < presentColNames.length; j++) {
				if (presentColNames[j].equals(addColNames[i])) {
					exists = true;
					apndArr = true;
				}
			}

			if (!exists) {
				addColNameList.add(addColNames[i]);
			}
		}

		if (apndArr) {

			MessageBox.post(r.getString("duplicateColumn.ERROR"),
					r.getString("duplicateColumn.TITLE"), MessageBox.WARNING);
		}

		if (addColNameList == null || addColNameList.size() <= 0) {
			return presentColNames;
		}

		int len = addColNameList.size();
		String[] uniqueCols = new String[len];
		addColNameList.toArray(uniqueCols);

		// New Col Size will hold the old columns size + additional columns
		// size

		String[] newColNames = new String[presentColNames.length
				+ uniqueCols.length];

		int index = 0;
		// Inserting all the newly added columns names to an array at the
		// specified index
		for (i = 0; i < presentColNames.length + uniqueCols.length; i++) {
			// To insert
			if (i < colIndex) {
				newColNames[i] = presentColNames[i];
			} else if (i >= colIndex && i < colIndex + uniqueCols.length) {
				newColNames[i] = uniqueCols[index++];
			} else {
				newColNames[i] = presentColNames[i - uniqueCols.length];
			}
		}

		return newColNames;
	}

	/**
	 * Only the length of presentColWid is used; the kept widths are read from the live table with
	 * getColumnWidth. Example: three columns, noOfCols 2, colIndex 1 gives [w0,"15","15",w1,w2],
	 * where each new column gets width "15".
	 */
	public String[] insertNewColWidths(int noOfCols, String[] presentColWid,
			int colIndex) {
		// New Col Size will hold the old columns size + additional columns size
		String[] newColWidths = new String[presentColWid.length + noOfCols];
		int i = 0;

		// Inserting all the newly added columns width to an array at the
		// specified index
		for (i = 0; i < presentColWid.length + noOfCols; i++) {
			if (i < colIndex) {
				newColWidths[i] = getColumnWidth(i);
			} else if (i >= colIndex && i < colIndex + noOfCols) {
				newColWidths[i] = "15";
			} else {
				newColWidths[i] = getColumnWidth(i - noOfCols);
			}
		}
		return newColWidths;
	}

	public String[] getReportColumnWidths() {
		return rptColWid;
	}

	public String[] getReportColumnNames() {
		return rptColNames;
	}

	public void setReportColumnNames(String[] rptColNames) {
		this.rptColNames = rptColNames;
	}

	public void setReportColumnWidths(String[] rptColWid) {
		this.rptColWid = rptColWid;
	}

	/**
	 * Inserts columns at columnIndex into the model of the pane that holds this table and saves
	 * the result. Ids of the form "Type.attr" are cut after the first dot, so
	 * "ItemRevision.object_name" becomes "object_name". Nothing happens until a header or key
	 * event has set panel and scrollPane.
	 */
	public void insertColumnAction(int columnIndex, String columnStrings[]) {
		// Reset so setNewColumns goes back to adding context columns after any earlier removal.
		removeColumnAction = false;
		String attrNames[] = columnStrings.clone();

		for (int i = 0; i < columnStrings.length; i++) {
			int ind = columnStrings[i].indexOf(".");
			if (ind != -1) {
				String tempStr;
				tempStr = columnStrings[i].substring(ind + 1);

				attrNames[i] = tempStr;
			}
		}

		if (panel != null) {
			String name = scrollPane.getName();
			scrollPane.validate();
			scrollPane.updateUI();

			AIFTreeTableModel treeTableModel = null;

			String colStrings[] = null;
			String temp_columnOtherIds[] = getReportColumnNames();
			String temp_columnWidths[] = getReportColumnWidths();
			// If the stored name and width arrays differ in length, every width is reset to "15"
			// so the two stay index-aligned.
			if (temp_columnOtherIds.length != temp_columnWidths.length) {
				String N_t_columnWidths[] = new String[temp_columnOtherIds.length];

				for (int i = 0; i < N_t_columnWidths.length; i++) {
					N_t_columnWidths[i] = "15";
				}
				temp_columnWidths = N_t_columnWidths;
			}

			String rootObjLabel;

			// The pane name decides which model is rebuilt and which label replaces the first
			// header.
			if (name.equals("ComplyingScrollPane")) {
				treeTableModel = panel.getComplyingTTModel();
				rootObjLabel = r.getString("complyingObject");

			} else {
				treeTableModel = panel.getDefiningTTModel();
				rootObjLabel = r.getString("definingObject");

			}

			temp_columnOtherIds = insertNewColNames(attrNames,
					temp_columnOtherIds, columnIndex);
			temp_columnWidths = insertNewColWidths(attrNames.length,
					temp_columnWidths, columnIndex);
			colStrings = panel.getColumnHeaders(temp_columnOtherIds);

			// The first column header always shows the defining or complying object label instead
			// of its translated property name.
			colStrings[0] = rootObjLabel;

			treeTableModel.setColumnIdentifiers(colStrings, temp_columnOtherIds,
					temp_columnOtherIds);

			// After the identifiers change, the table structure, renderers, editors, stored arrays
			// and widths are refreshed in this order, and the preferences are saved last so they
			// reflect the rebuilt table.
			modelAdapter.processTableStructureChange();
			setColumnRenderers();
			setColumnEditors();
			setReportColumnNames(temp_columnOtherIds);
			setReportColumnWidths(temp_columnWidths);
			setColumnWidths(temp_columnWidths);
			refresh();
			panel.validate();
			saveNewColumns(columnIndex, columnStrings, temp_columnWidths);

		}
	}

	/**
	 * Saves the table's current column ids under prefNameKey and the given widths under
	 * prefWidthKey; columnIndex and columnStrings are not read. Errors are printed and otherwise
	 * ignored.
	 */
	private void saveNewColumns(int columnIndex, String columnStrings[],
			String colWidths[]) {

		if (m_session == null || prefNameKey == null) {
			return;
		}

		try {
			if (prefNameKey != null || prefWidthKey != null) {
				TCPreferenceService prefferenceService = m_session
						.getPreferenceService();
				if (prefNameKey != null) { // Store the column names
					String[] columnOtherIds = getColumnOtherIds();
					Registry r = Registry.getRegistry(this);
					// Localized context column ids are stored back as the fixed names "Defining
					// Context" and "Complying Context", the same names setNewColumns and the index
					// lookups search for.
					if (columnOtherIds != null && columnOtherIds.length > 0) {
						for (int k = 0; k < columnOtherIds.length; k++) {
							if (columnOtherIds[k].equals(r
									.getString("definingContext"))) {
								columnOtherIds[k] = "Defining Context";
							} else if (columnOtherIds[k]
									.equals(r
											.getString("complyingContext"))) {
								columnOtherIds[k] = "Complying Context";
							}
						}

					}
					prefferenceService
							.setStringArray(0,
									prefNameKey, columnOtherIds);
					// Also overwrites the generic TraceReportTable_ColumnPreferences key whenever
					// the names are saved.
					prefferenceService
							.setStringArray(0,
									"TraceReportTable_ColumnPreferences",
									new String[] { "" });

				}

				if (prefWidthKey != null) { // Store the column widths
					prefferenceService
							.setStringArray(0,
									prefWidthKey, colWidths);
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public int getAverageCharWidth() {
		FontMetrics fm = getFontMetrics(getFont());
		// Integer average of a wide and a narrow glyph; for example, widths 11 and 7 give 9.
		return (fm.charWidth('W') + fm.charWidth('a')) / 2;
	}

	/**
	 * Returns the column headers - TC translated text to be displayed for the
	 * columns
	 * 
	 * @param colNames
	 *            Column names
	 * @return TC translated text to be displayed for the columns, or null if
	 *         the text could not be retrieved
	 */
	protected String[] getColumnHeaders(String[] colNames) {
		try {
			// Translates each column name through the session text service, returning null instead
			// of throwing on a TCException.
			return m_session.getTextService().getTextValues(colNames);
		} catch (TCException tce)
		{
			return null;
		}
	}

	/**
	 * Sets the removal flag before the superclass runs so setNewColumns leaves the headers
	 * unchanged. The flag stays set until insertColumnAction or replaceColumnAction clears it. The
	 * column at index is then removed from the header's column model, and its entry is dropped
	 * from both report arrays.
	 */
	public void removeColumnAction(int index) {
		removeColumnAction = true;
		super.removeColumnAction(index);

		TableColumnModel columnModel = getTableHeader().getColumnModel();
		TableColumn col = columnModel.getColumn(index);
		columnModel.removeColumn(col);
		removeColumnNameAtIndex(index);

	}

	private void removeColumnNameAtIndex(int index) {

		rptColNames = removeColumnName(index, rptColNames);
		rptColWid = removeColumnWidth(index, rptColWid);

	}

	/**
	 * Copies every entry except the one at index; the array must be non-empty. Example: index 1 of
	 * [A,B,C] gives [A,C]. Because m is bounded by the new length, an out-of-range index such as 5
	 * drops the last entry, giving [A,B].
	 */
	private String[] removeColumnName(int index, String[] rptColNames) {

		String[] rptColNamesNew = new String[rptColNames.length - 1];
		int m = 0;
		for (int j = 0; j < rptColNames.length; j++) {
			if (j != index && m < rptColNamesNew.length) {
				rptColNamesNew[m++] = rptColNames[j];
			}
		}
		return rptColNamesNew;
	}

	/**
	 * Same removal as removeColumnName, applied to the width array so both stay index-aligned.
	 */
	private String[] removeColumnWidth(int index, String[] rptColWid) {

		String[] rptColWidNew = new String[rptColWid.length - 1];
		int m = 0;
		for (int j = 0; j < rptColWid.length; j++) {
			if (j != index && m < rptColWidNew.length) {
				rptColWidNew[m++] = rptColWid[j];
			}
		}
		return rptColWidNew;
	}

	public boolean hasChildrens(AIFTreeLine aifrctreeline) {

		// Asks the model, not the tree, so lines whose children are not yet known report false.
		if (treeTableModel.getChildCount(aifrctreeline) > 0) {
			return true;
		}

		return false;
	}

	/**
	 * Adds lazy expansion to the tree and the header mouse handling that drives column
	 * customization.
	 */
	protected void addEventListeners() {
		tree.addTreeWillExpandListener(new TreeWillExpandListener() {
			public void treeWillExpand(TreeExpansionEvent event) {
				TreePath path = event.getPath();
				if (path == null) {
					return;
				}
				Object expandedNode = path.getLastPathComponent();
				// Only AIFTreeLine nodes that the model reports as having children are expanded
				// here; the selection is saved first and restored afterwards so expanding does not
				// change it.
				if (expandedNode == null || !(expandedNode instanceof AIFTreeLine)
						|| !hasChildrens((AIFTreeLine) expandedNode)) {
					return;
				}
				AIFTreeLine selected[] = getSelectedLines();
				processExpand((AIFTreeLine) expandedNode);
				setSelected(selected);
			}

			public void treeWillCollapse(TreeExpansionEvent treeexpansionevent) {
			}
		});

		final MouseAdapter headerListener = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// getModifiers must equal the bare mask, so a click with Shift or Ctrl held down
				// does not match; this handler has no effect beyond that check.
				if (e.getModifiers() == InputEvent.BUTTON1_MASK) {
					if (getRowCount() <= 0) {
						return;
					}

				}
			}

			public void mouseReleased(MouseEvent e) {
				if (e.getModifiers() == InputEvent.BUTTON1_MASK) {
					// A plain left-button release, such as after a column drag or resize, writes
					// the current layout to preferences.
					saveChangesToPrefs();
				}
			}

			public void mousePressed(final MouseEvent e) {

				// Resolves scrollPane and panel with the same parent walk as the Delete key
				// handler, then snapshots the panel's selection before the job starts so the
				// background step sees a fixed array.
				scrollPane = (JScrollPane) e.getComponent().getParent()
						.getParent();

				if (TracelinkController.getTracelinkObject(m_session)
						.getTraceReportType() == TracelinkController.COMPLETE_TRACE_REPORT) {
					panel = (TraceabilityReportPanel) scrollPane.getParent()
							.getParent().getParent().getParent();
				} else {
					panel = (TraceabilityReportPanel) scrollPane.getParent()
							.getParent();
				}
				if (panel != null) {
					selComps = panel.getSelectedComponents();
				}
				executeSvrOpAndUpdateUI(e);

			}

		};
		getTableHeader().addMouseListener(headerListener);
	}

	/**
	 * Runs the type lookup as an Eclipse Job, and when it finishes without cancel, hops to the SWT
	 * display thread and then to the Swing event thread to show the menu. The event is kept so the
	 * menu opens at the original click point.
	 */
	private void executeSvrOpAndUpdateUI(final MouseEvent e) {

		Job getInput = new Job("") {
			@Override
			protected IStatus run(IProgressMonitor progress) {
				return executeServerOperation(progress);
			}
		};
		getInput.addJobChangeListener(new JobChangeAdapter() {
			@Override
			public void done(IJobChangeEvent event) {
				if (event.getResult() == Status.CANCEL_STATUS) {
					return;
				}

				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						try {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									executeUIOperation(e);

								}
							});
						} catch (Exception invokeException) {
							logger.error(invokeException.getClass().getName(),
									invokeException);
						}
					}
				});
			}
		});
		getInput.schedule();
	}


	
	/**
	 * Resets the type to "ItemRevision" on every run and switches to "SpecElementRevision" only
	 * when the first selected component resolves to that type. A TCException is logged and leaves
	 * the default, and the job always returns OK.
	 */
	private IStatus executeServerOperation(IProgressMonitor progress) {
		objectTypeName = "ItemRevision";
		if ((selComps != null ) && selComps.length > 0) 
		{
			TCComponent tc = null;
			try {
				tc = getValidComponent(selComps[0]);

				if (tc.isTypeOf("SpecElementRevision"))

				{
					objectTypeName = "SpecElementRevision";
				}

			}

			catch (TCException e) {
				logger.error("Error in getting valid component and type :"
						+ e.getClass().getName(), e);
			}

		}
		return Status.OK_STATUS;
	}

	private void executeUIOperation(MouseEvent e) {
		// Only a bare right-button press opens the customization menu, positioned over the header
		// column under the pointer.
		if (e.getModifiers() == InputEvent.BUTTON3_MASK) {
			final int columnIndex = getColumnModel().getColumnIndexAtX(
					e.getX());
			menu = new TracelinkTableColumnCustomizationPopupMenu(
					m_session, objectTypeName, true, true);
			menu.setTablePreference(prefNameKey);
			menu.addTableColumnCustomizationListener(this);
			// The menu receives the current context column indices, each -1 when absent.
			menu
					.setDefiningComplyingColumnIndex(
							getDefiningContextColumnIndex(),
							getComplyingContextColumnIndex());

			menu.show((Component) e.getSource(), columnIndex,
					getColumnCount(), e.getX(), e.getY());

		}

	}

	/**
	 * Reduces a selection entry to an object whose type can be checked: a non-GDE BOM line or a
	 * GDE line yields its underlying component, an item yields its latest revision, and anything
	 * else is returned as is, including null.
	 */
	private TCComponent getValidComponent(TCComponent tcComponent)
			throws TCException {

		TCComponent vc = null;
		if (tcComponent != null && tcComponent instanceof TCComponentBOMLine
				&& !(tcComponent instanceof TCComponentGDELine)) {
			TCComponentBOMLine bl = (TCComponentBOMLine) tcComponent;
			vc = bl.getUnderlyingComponent();
		} else if (tcComponent instanceof TCComponentItem) {
			TCComponentItem item = (TCComponentItem) tcComponent;
			vc = item.getLatestItemRevision();
		} else if (tcComponent instanceof TCComponentItemRevision) {
			vc = tcComponent;
		} else if (tcComponent instanceof TCComponentGDELine) {
			vc = tcComponent.getUnderlyingComponent();
		} else {
			vc = tcComponent;
		}
		return vc;
	}

	private boolean removeColumnAction = false;

	/**
	 * Makes sure object_string is always the first column before delegating. Example: ids
	 * [object_type, owning_user] with widths [10,20] become [object_string, object_type,
	 * owning_user] and [15,10,20]; a null or empty array becomes [object_string] with width [15].
	 * Only the first id is checked, with a substring match.
	 */
	@Override
	public void replaceColumnAction(String[] columnOtherIds,
			String[] columnWidths) {
		removeColumnAction = false;
		if (columnOtherIds != null
				&& columnOtherIds.length > 0
				&& !columnOtherIds[0]
						.contains("object_string")) {
			String[] N_t_columnOtherIds = new String[columnOtherIds.length + 1];

			String[] N_t_columnWidths = new String[columnWidths.length + 1];

			N_t_columnOtherIds[0] = "object_string";
			N_t_columnWidths[0] = "15";

			for (int i = 0; i < columnOtherIds.length; i++) {

				N_t_columnOtherIds[i + 1] = columnOtherIds[i];
				N_t_columnWidths[i + 1] = columnWidths[i];

			}
			columnOtherIds = N_t_columnOtherIds;
			columnWidths = N_t_columnWidths;
		} else if (columnOtherIds == null || columnOtherIds.length < 1) {
			columnOtherIds = new String[1];
			columnWidths = new String[1];
			columnOtherIds[0] = "object_string";
			columnWidths[0] = "15";

		}

		super.replaceColumnAction(columnOtherIds, columnWidths);

	}

	// Inserts the defining and complying context columns after the object
	// type column (or else after the object string column) unless a context
	// column is already present or a column is being removed.
	@Override
	protected void setNewColumns(String newHeaders[][], String columnOtherIds[]) {

		boolean isDefContext = searchHeader(newHeaders, "Defining Context");
		boolean isCompContext = searchHeader(newHeaders, "Complying Context");
		if (removeColumnAction || isDefContext || isCompContext) {
			updatedHeaders = newHeaders;

		} else {

			// Two slots larger than the input, because one anchor row is followed by the two
			// context rows.
			updatedHeaders = new String[newHeaders.length + 2][3];

			if (newHeaders != null && newHeaders.length > 0) {
				int col = 0;
				boolean isObjType = false;
				String[] compHeader = null;
				String[] defHeader = null;
				for (int i = 0; i < newHeaders.length; i++) {
					String[] header = newHeaders[i];

					// Besides choosing the context rows, this relabels the object_string header
					// with the pane's root object label and switches treeTableModel to that pane's
					// model.
					if (header[1].contains("object_string")
							&& panel != null) {
						String name = scrollPane.getName();
						scrollPane.validate();
						scrollPane.updateUI();
						String rootObjLabel;

						if (name
								.equals("ComplyingScrollPane")) {
							treeTableModel = panel.getComplyingTTModel();
							rootObjLabel = r.getString("complyingObject");
							compHeader = new String[] {
									r.getString("definingContext"),
									"Defining Context",
									"Defining Context" };
							defHeader = new String[] {
									r.getString("complyingContext"),
									"Complying Context",
									"Complying Context" };

						} else {
							treeTableModel = panel.getDefiningTTModel();
							rootObjLabel = r.getString("definingObject");
							compHeader = new String[] {
									r.getString("complyingContext"),
									"Complying Context",
									"Complying Context" };
							defHeader = new String[] {
									r.getString("definingContext"),
									"Defining Context",
									"Defining Context" };
						}

						header[0] = rootObjLabel;

					}

					// Example: [object_string, object_type, owning_user] becomes [object_string,
					// object_type, first context, second context, owning_user].
					if (header[1].contains("object_type")) {
						updatedHeaders[col++] = header;
						updatedHeaders[col++] = compHeader;
						updatedHeaders[col++] = defHeader;
						isObjType = true;
					} else {
						updatedHeaders[col++] = newHeaders[i];
					}
				}

				// With no object_type column, the first pass is thrown away and the rows are
				// rebuilt from position 0 with the context rows placed right after object_string.
				if (!isObjType) {
					col = 0;
					for (int i = 0; i < newHeaders.length; i++) {
						String[] header = newHeaders[i];
						if (header[1].contains("object_string")) {

							if (panel != null) {
								String name = scrollPane.getName();
								scrollPane.validate();
								scrollPane.updateUI();
								String rootObjLabel;

								if (name
										.equals("ComplyingScrollPane")) {
									treeTableModel = panel
											.getComplyingTTModel();
									rootObjLabel = r
											.getString("complyingObject");
									compHeader = new String[] {
											r
													.getString("definingContext"),
											"Defining Context",
											"Defining Context" };
									defHeader = new String[] {
											r
													.getString("complyingContext"),
											"Complying Context",
											"Complying Context" };

								} else {
									treeTableModel = panel
											.getDefiningTTModel();
									rootObjLabel = r
											.getString("definingObject");
									compHeader = new String[] {
											r
													.getString("complyingContext"),
											"Complying Context",
											"Complying Context" };
									defHeader = new String[] {
											r
													.getString("definingContext"),
											"Defining Context",
											"Defining Context" };
								}

								header[0] = rootObjLabel;

							}

							updatedHeaders[col++] = header;
							updatedHeaders[col++] = compHeader;
							updatedHeaders[col++] = defHeader;

						} else {
							updatedHeaders[col++] = newHeaders[i];
						}
					}
				}

			}

		}
		super.setNewColumns(updatedHeaders, columnOtherIds);

	}

	
	/* this method searches for a particular column header within the provided header list
	 */
	private boolean searchHeader(String[][] newHeaders, String headerName) {
		// Substring match on the id column, so any id that contains headerName counts as found.
		for (int i = 0; i < newHeaders.length; i++) {
			if (newHeaders[i][1].contains(headerName)) {
				return true;
			}
		}

		return false;
	}

	@Override
	public void enablePanel(boolean flag) {

	}

	@Override
	public void expandBelow() {
		// Expands everything below the currently selected lines.
		expandBelow(getSelectedLines());
	}

	@Override
	public JComponent getComponentToListenTo() {
		return this;
	}

	@Override
	public boolean getPanelActiveStatus() {
		return isActive;
	}

	@Override
	public AIFComponentContext[] getTargetContexts() {
		// Returns the selected context objects as the panel's targets.
		AIFComponentContext[] tc = getSelectedContextObjects();
		return tc;
	}

	@Override
	public TCTreeTable getTreeTable() {
		return this;
	}

	@Override
	public void setPanelActiveStatus(boolean isActive) {
		this.isActive = isActive;

	}

	// Only the first column may be edited.

	@Override
	public boolean isCellEditable(int row, int column) {

		// Only column 0 defers to the superclass; every other column is read-only.
		if (column == 0) {
			return super.isCellEditable(row, column);
		}
		return false;
	}

	/**
	 * Returns the index of the "Defining Context" column.
	 * 
	 * @return Index of the "Defining Context" column.
	 */
	private int getDefiningContextColumnIndex() {
		// Returns the position of "Defining Context" in the stored report names, or -1 when it is
		// absent or the names are null or empty.
		int definingCntxtColumnIdx = -1;

		String[] columnNames = getReportColumnNames();

		if (columnNames != null && columnNames.length > 0) {
			for (int colIndex = 0; colIndex < columnNames.length; colIndex++) {
				if (columnNames[colIndex]
						.equals("Defining Context")) {
					definingCntxtColumnIdx = colIndex;
					break;
				}
			}
		}

		return definingCntxtColumnIdx;
	}

	/**
	 * Returns the index of the "Complying Context" column.
	 * 
	 * @return Index of the "Complying Context" column.
	 */
	private int getComplyingContextColumnIndex() {
		// Returns the position of "Complying Context" in the stored report names, or -1 when it is
		// absent or the names are null or empty.
		int compyCntxtColumnIdx = -1;

		String[] columnNames = getReportColumnNames();

		if (columnNames != null && columnNames.length > 0) {
			for (int colIndex = 0; colIndex < columnNames.length; colIndex++) {
				if (columnNames[colIndex]
						.equals("Complying Context")) {
					compyCntxtColumnIdx = colIndex;
					break;
				}
			}
		}

		return compyCntxtColumnIdx;
	}

	/**
	 * Returns the index of the column which is currently active.
	 * 
	 * @return Index of the column which is currently active.
	 */
	private int getCurrentColumnIndex() {
		// Returns -1 until a header right click has created the menu.
		if (menu != null) {
			return menu.getClickedColumnIndex();
		}
		return -1;
	}

	/**
	 * setTracelinkSelection method publishes the given selection to the
	 * local selection service used by the new custom note command.
	 */
	private void setTracelinkSelection(final ISelection selection) {
		// A null selection is ignored and leaves any published selection in place.
		if (selection == null) {
			return;
		}
		// A structured selection is published or cleared later on the display thread, while any
		// other selection type is cleared at once on the caller's thread.
		if (selection instanceof StructuredSelection) {
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					ILocalSelectionService selectionService = OSGIUtil
							.getService(AifrcpPlugin.getDefault(),
									ILocalSelectionService.class);
					if (!selection.isEmpty()) {
						selectionService
								.setSelection(
										"com.teamcenter.rac.newCustomNote.selection",
										selection);
					} else {

						// If the selection here is empty then clear the
						// selection from selection
						// service, so that there will not exist previous
						// selection while adding additional
						// note.
						selectionService
								.clearSelection("com.teamcenter.rac.newCustomNote.selection");

					}
				}
			});

		} else {
			// If the selection is not a structured selection then clear the
			// selection from selection service, so that there will not exist
			// previous selection while adding additional note.
			ILocalSelectionService selectionService = OSGIUtil
					.getService(AifrcpPlugin.getDefault(),
							ILocalSelectionService.class);
			selectionService
					.clearSelection("com.teamcenter.rac.newCustomNote.selection");
		}
	}

}

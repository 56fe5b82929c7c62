/*
 * Shows a dialog holding a FindNVEPanel for one BOM window, with a single button that closes it.
 * The inner TableCreating listener runs each time the panel reports a created table. It strips the
 * XO chart table's mouse listeners and installs its own: a hover tracker, a single click that
 * selects the hovered row, and a double click that maps that row to a named variant expression.
 * The double click opens EditNamedVariantDialog on that expression, with this dialog as parent.
 * The constructor repeats the architecture-root check and builds no content when that check fails.
 */
package com.teamcenter.rac.architecturemodeler.variants;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.common.architecturemodeler.FindNVEPanel;
import com.teamcenter.rac.common.architecturemodeler.TableCreationEvent;
import com.teamcenter.rac.common.architecturemodeler.TableCreationListener;
import com.teamcenter.rac.common.architecturemodeler.VariantXOChartDataPanel;
import com.teamcenter.rac.kernel.TCComponentArchitecture;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentNamedVariantExpression;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.AbstractBOMPanelApplication;
import com.teamcenter.rac.pse.common.BOMPanel;
import com.teamcenter.rac.pse.variants.VariantsMode;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class BrowseNamedVariantDialog extends AbstractAIFDialog {
    private static final Logger logger = Logger.getLogger(BrowseNamedVariantDialog.class);
    protected AbstractBOMPanelApplication app;
    private Registry reg;
    private TCSession session;
 	private BOMPanel bomPanel;
 	private TCComponentBOMWindow bomWindow;
	private FindNVEPanel pan;
	private VariantXOChartDataPanel xoPan;
	public boolean xoChartRefreshNeeded = false;
	
	
	public BrowseNamedVariantDialog(AbstractBOMPanelApplication app,BOMPanel bomPanel,TCComponentBOMWindow bomWindow) {
		super(app.getDesktop());
		this.reg = Registry.getRegistry("com.teamcenter.rac.architecturemodeler.architecturemodeler");
		this.app = app;
		this.session = this.app.getSession();
		this.bomPanel = bomPanel;
		this.bomWindow = bomWindow;
		TCComponentItem rootItem=null;
		try
		{
			 rootItem = this.bomWindow.getTopBOMLine().getItem();
		}
		catch (Exception e)
		{
			logger.error(e.getClass().getName(), e);
		}
		// When this check fails the message is posted and createDialog is skipped, so the dialog
		// has no content and pan stays null.
		if (rootItem == null || !(rootItem instanceof TCComponentArchitecture))
		{
			String message = this.reg.getString("noTopArchitectureItemFound","No Top Level Architecture Item Found");
			MessageBox.post(this.app.getDesktop(), message,this.reg.getString("com.teamcenter.rac.architecturemodeler.ArchitectureModelerApplication.TITLE", "ArchitectureModeler Application")+ ":" + this.reg.getString("editNamedVariantExpressionDialogLabel.TITLE", "Create Named Variant Condition Template Dialog"),1);
			return;
		}

		this.session = this.app.getSession();
		createDialog();
	}

	private void createDialog() {
		Dimension labelD = null;
			// The layout constraints used below keep the finder panel in the main area ("unbound")
			// and pin the separator and button row to the bottom.
			VerticalLayout layout = new VerticalLayout(3, 3, 3, 3, 3);
			getContentPane().setLayout(layout);
		
			setTitle(this.reg.getString("browseNamedVariantExprs"));
		
			pan= new FindNVEPanel(this.session,bomWindow);
			
		
			labelD = new Dimension(400, 500);
			pan.setPreferredSize(labelD);
			
			TableCreating tc = new TableCreating();
			// The XO chart table is wired up only when the panel fires createdTable, not here.
			pan.addTableCreationListener(tc);
			JPanel p2 = new JPanel(new ButtonLayout(1));
			

			
			JButton closeButton = new JButton(this.reg.getString("okButton.NAME"));
			p2.add(closeButton);
			// The button's label comes from okButton.NAME, but its only action is
			// IC_DisposeActionListener; no result is read back from the dialog.
			closeButton.addActionListener(new IC_DisposeActionListener());

			getContentPane().add("unbound", pan);
			
			getContentPane().add("bottom", new Separator());
			getContentPane().add("bottom.bind", p2);

		}
	
	/**
	 * Returns null if the constructor stopped at the architecture check.
	 */
	public FindNVEPanel getFindNVEPanel()
	{
		return this.pan;
	}
	/**
	 * rowNum holds the row under the pointer, or -1 before any hover. motionListener is kept so
	 * that the next createdTable call can remove it before adding a fresh one.
	 */
	class TableCreating implements TableCreationListener
	{
		private int rowNum=-1;
		private TCComponentNamedVariantExpression selectedNVE=null;
		private MouseMotionListener motionListener=null;
		public void createdTable(TableCreationEvent e) {

			xoPan = pan.getXOChartTablePanel();
			// With no table there is nothing to wire; the earlier listeners, if any, are left as
			// they were.
			if (xoPan.getxoChartTable() == null)
				return;
			 // Removes every mouse listener on the table, including any installed by its UI.
			 // Repeated table creations therefore do not stack handlers, and clicks select rows
			 // only through selectRowsInXOChartTable.
			 MouseListener[] l = xoPan.getxoChartTable().getMouseListeners();
			 if((l != null) && (l.length > 0)) {
				 
				        for(MouseListener listener : l  ){
				        	xoPan.getxoChartTable().removeMouseListener(listener);
				        }
			   }
			// The motion listener needs its own removal because the loop above cleared only mouse
			// listeners.
			if (motionListener != null)
				xoPan.getxoChartTable().removeMouseMotionListener(motionListener);
			motionListener = new MouseMotionListener() {

				public void mouseDragged(MouseEvent arg0) {

				}

				// Keeps rowNum current. Clicks act on the row last hovered.
				public void mouseMoved(MouseEvent e) {
					// rowAtPoint gives -1 when the pointer is below the last row.
					rowNum = xoPan.getxoChartTable().rowAtPoint(e.getPoint());

				}
			};
			xoPan.getxoChartTable().addMouseMotionListener(motionListener);
			xoPan.getxoChartTable().addMouseListener(new MouseAdapter() {

				public void mouseClicked(MouseEvent e) {
					if (e.getClickCount() == 1) 
		            {
					
						if ((pan != null) && (xoPan != null)) { 
							selectRowsInXOChartTable();
						}
					}
					// A double click also delivers a click with count 1 first, so the hovered row
					// is already selected when this branch runs.
					if (e.getClickCount() == 2) // double click for edit
					{
						if ((pan != null) && (xoPan != null) && (bomPanel != null) && (bomWindow != null)) {
							if ((pan != null) && (xoPan != null))
								selectRowsInXOChartTable();
							selectedNVE = null;
							if (rowNum != -1) // valid row selected
							{
								// rows with an empty first column belong to the expression above them
								int offset = 0;
								int temp = rowNum;
								// Counts empty first-column cells from rowNum down to row 1. For
								// rows "A", "", "B", "", hovering row 3 finds empty cells at rows
								// 3 and 1, so offset is 2 and expression index 3-2=1, which is B.
								while (rowNum > 0)
								{
									if (( (String)xoPan.getxoChartTable().getValueAt(rowNum, 0)).
										    equals(""))
										offset++;
									rowNum--;
								}
								// rowNum was consumed by the loop, so it is restored to keep the
								// hover state for later clicks.
								rowNum = temp;
							
								selectedNVE = xoPan.getNVE(temp - offset);

							}
							if((selectedNVE != null) && (selectedNVE != null)) {
								// The chosen expression opens in legacy variants mode with
								// disBrowseButton true and this dialog as parent.
								VariantsMode vmode = VariantsMode.LEGACY;
								new EditNamedVariantDialog(app, session, selectedNVE, bomPanel, bomWindow, vmode, true,BrowseNamedVariantDialog.this).run(); 
							}
						}
					}
				}
		           
			});
		   
			
		}
			private void selectRowsInXOChartTable() {
			
				// If the hovered row is already selected nothing happens. Otherwise all rows from
				// 0 to rowCount-1 are deselected, only the hovered row is selected, and the chart
				// panel is told to act on the new selection.
				if(!xoPan.getxoChartTable().isRowSelected(rowNum) ) {
					int rc = xoPan.getxoChartTable().getRowCount();
					xoPan.getxoChartTable().getSelectionModel().removeSelectionInterval(0, rc-1);
					xoPan.getxoChartTable().getSelectionModel().addSelectionInterval(rowNum, rowNum);
					
					xoPan.selectRows();
				}
			}
		}
		
	  	
	
	
	
}

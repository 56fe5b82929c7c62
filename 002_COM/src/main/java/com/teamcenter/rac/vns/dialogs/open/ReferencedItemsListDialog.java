/*
 * Shows a resizable, modal dialog with a title area that lists the items a layout references in a
 * nine-column table. The title, message and rows are fixed values set while the dialog area is
 * built; the only thing passed in is the parent shell. The table holds three rows, each added as a
 * TableItem whose text array fills the columns by position.
 */
package com.teamcenter.rac.vns.dialogs.open;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.wb.swt.ResourceManager;
import org.eclipse.wb.swt.SWTResourceManager;

public class ReferencedItemsListDialog extends TitleAreaDialog {
    
    private Table table;
    
    public ReferencedItemsListDialog (Shell parent) {
        super (parent);
        // PRIMARY_MODAL blocks input to the parent window while this dialog is open; close,
        // minimize, maximize and resize are added to its trim.
        setShellStyle (SWT.PRIMARY_MODAL | SWT.CLOSE | SWT.MIN | SWT.MAX | SWT.RESIZE);
    }

    protected Control createDialogArea (Composite parent) {
        // TitleAreaDialog builds its title area before it calls createDialogArea, so the image,
        // title and message set here show as soon as the dialog opens.
        setTitleImage (ResourceManager.getPluginImage("com.teamcenter.rac.grb", "icons/GraphShowSuccessors_16.png"));
        setTitle ("Currently referenced Items");
        setMessage ("Layout: \"Layout_01.01\"");
        
        Composite container = (Composite)super.createDialogArea (parent);
        
        Composite composite = new Composite(container, SWT.NONE);
        composite.setLayout(new GridLayout(1, false));
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));
        
        // The viewer is used only to create the table and its columns. Rows are added directly as
        // widgets, with no content provider or input.
        TableViewer tableViewer = new TableViewer(composite, SWT.BORDER | SWT.FULL_SELECTION);
        table = tableViewer.getTable ();
        table.setLinesVisible(true);
        table.setHeaderVisible(true);
        table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        
        TableViewerColumn tableViewerColumn = new TableViewerColumn(tableViewer, SWT.NONE);
        TableColumn trclmnNewColumn_6 = tableViewerColumn.getColumn();
        // The column widths add up to 728 pixels, more than the 685-pixel initial dialog width, so
        // the table can be wider than its area at first.
        trclmnNewColumn_6.setWidth(30);
        trclmnNewColumn_6.setText("#");
        
        TableViewerColumn tableViewerColumn_1 = new TableViewerColumn(tableViewer, SWT.NONE);
        TableColumn trclmnFound = tableViewerColumn_1.getColumn();
        trclmnFound.setAlignment(SWT.CENTER);
        trclmnFound.setWidth(60);
        trclmnFound.setText ("Found?");
        
        TableViewerColumn tableViewerColumn_2 = new TableViewerColumn(tableViewer, SWT.NONE);
        TableColumn trclmnTargetViewType = tableViewerColumn_2.getColumn();
        trclmnTargetViewType.setWidth(100);
        trclmnTargetViewType.setText ("Target View Type");
        
        TableViewerColumn tableViewerColumn_3 = new TableViewerColumn(tableViewer, SWT.NONE);
        TableColumn trclmnNewColumn = tableViewerColumn_3.getColumn();
        trclmnNewColumn.setWidth(114);
        trclmnNewColumn.setText ("ID");
        
        TableViewerColumn tableViewerColumn_4 = new TableViewerColumn(tableViewer, SWT.NONE);
        TableColumn trclmnR = tableViewerColumn_4.getColumn();
        trclmnR.setWidth(50);
        trclmnR.setText ("Rev");
        
        TableViewerColumn tableViewerColumn_5 = new TableViewerColumn(tableViewer, SWT.NONE);
        TableColumn trclmnName = tableViewerColumn_5.getColumn();
        trclmnName.setWidth(119);
        trclmnName.setText ("Name");
        
        TableViewerColumn tableViewerColumn_6 = new TableViewerColumn(tableViewer, SWT.NONE);
        TableColumn trclmnNewColumn_1 = tableViewerColumn_6.getColumn();
        trclmnNewColumn_1.setWidth(81);
        trclmnNewColumn_1.setText("Type");
        
        TableViewerColumn tableViewerColumn_7 = new TableViewerColumn(tableViewer, SWT.NONE);
        TableColumn trclmnOwner = tableViewerColumn_7.getColumn();
        trclmnOwner.setWidth(74);
        trclmnOwner.setText ("Owner");
        
        TableViewerColumn tableViewerColumn_8 = new TableViewerColumn(tableViewer, SWT.NONE);
        TableColumn trclmnLastModifiedDate = tableViewerColumn_8.getColumn();
        trclmnLastModifiedDate.setWidth(100);
        trclmnLastModifiedDate.setText ("Last Modified Date");
        
        // sample data row 1
        TableItem item1 = new TableItem (table, SWT.NONE);
        item1.setBackground (SWTResourceManager.getColor (255, 255, 255));
        item1.setImage (ResourceManager.getPluginImage("com.teamcenter.rac.bom.ui", "icons/bomline_16.png"));
        // Nine strings fill the nine columns in order: index 0 goes to "#", index 1 to "Found?",
        // and so on through index 8 for "Last Modified Date".
        item1.setText (new String [] {"1", "Y", "Component View", "MP-1S71-010101-B1", "A1", "UNDERBODY-SEDAN", "Assembly", "Alex Sample", "2010-03-15"});
        
        // sample data row 2
        TableItem item2 = new TableItem (table, SWT.NONE);
        // This row gets a cyan background (RGB 0, 255, 255), while rows 1 and 3 stay white.
        item2.setBackground (SWTResourceManager.getColor (0, 255, 255));
        item2.setImage (ResourceManager.getPluginImage("com.teamcenter.rac.bom.ui", "icons/bomline_16.png"));
        item2.setText (new String [] {"2", "Y", "Component View", "IG384-456-XY", "B9", "Flange Pin", "Misc Part", "Alex Sample", "2009-11-09"});
        
        // sample data row 3
        TableItem item3 = new TableItem (table, SWT.NONE);
        // This row is drawn in dark gray text, and its "Found?" column holds "N", unlike the "Y"
        // in the other two rows.
        item3.setForeground (SWTResourceManager.getColor (SWT.COLOR_DARK_GRAY));
        item3.setBackground (SWTResourceManager.getColor (255, 255, 255));
        item3.setImage (ResourceManager.getPluginImage("com.teamcenter.rac.bom.ui", "icons/bomline_16.png"));
        item3.setText (new String [] {"3", "N", "Component View", "IG384-MISS-ME", "B4", "Hard to find", "Misc Part", "Alex Sample", "2009-04-01"});
        
        return container;
    }

    protected void createButtonsForButtonBar (Composite parent) {
        // OK is created first and is the default button, which is the reverse of the order in
        // OpenLayoutDialog.
        createButton (parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton (parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
    }

    protected Point getInitialSize () {
        // The initial size is 685 by 300 pixels, width then height.
        return new Point (685, 300);
    }


}

/*
 * Builds the button bar and the ApprSetTable, then wires each button either to a table call or to
 * a helper here; the table is handed this panel so it can reach the public buttons. The read-only
 * flag is fixed at construction and only decides which buttons start enabled. Labels and messages
 * come from the registry, each lookup given an inline default text.
 */
package com.teamcenter.rac.appearanceconfiguration;

import com.teamcenter.rac.aif.AIFClipboard;
import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMView;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The appearance set editor: the {@link ApprSetTable} of tracked end items (rows) by
 * configuration context (revision rule columns), with buttons to add items (the items or
 * revisions on the clipboard, one row per BOM view), remove the selected item, add a revision rule
 * column, remove the selected rule column, save and reload. In read-only mode nothing can be
 * changed; the delete buttons are enabled by the table as cells are selected.
 */
public class ApprSetPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Only sets the starting state of the add and save buttons; the table can read it back through
     * getReadOnlyFlag.
     */
    private final boolean readOnly;
    private final Frame frame;
    private final Registry registry = Registry.getRegistry( this );

    /**
     * Public so the table, which holds a reference to this panel, can switch them.
     */
    public JButton addItemButton;
    public JButton deleteItemButton;
    public JButton addRevButton;
    public JButton deleteRevButton;
    public JButton saveButton;
    public JButton refreshButton;
    public JScrollPane scrollTable;
    protected ApprSetTable table;

    public ApprSetPanel( TCSession session, Frame frame, boolean readOnly )
    {
        super( new BorderLayout() );
        this.frame = frame;
        this.readOnly = readOnly;

        // The table enables the delete buttons while painting, so they exist before it.
        addItemButton = new JButton( registry.getString( "ApprAddItem.LABEL", "Add Items" ) );
        deleteItemButton = new JButton( registry.getString( "ApprDeleteItem.LABEL", "Remove Item" ) );
        addRevButton = new JButton( registry.getString( "ApprAddRule.LABEL", "Add Revision Rule" ) );
        deleteRevButton = new JButton( registry.getString( "ApprDeleteRule.LABEL", "Remove Revision Rule" ) );
        saveButton = new JButton( registry.getString( "ApprSave.LABEL", "Save" ) );
        refreshButton = new JButton( registry.getString( "ApprRefresh.LABEL", "Refresh" ) );
        // The delete buttons start disabled even when editing is allowed, since nothing is
        // selected yet.
        deleteItemButton.setEnabled( false );
        deleteRevButton.setEnabled( false );
        addItemButton.setEnabled( !readOnly );
        addRevButton.setEnabled( !readOnly );
        saveButton.setEnabled( !readOnly );

        // The two headers name the fixed model columns 0 (item) and 1 (view); every revision rule
        // column comes after them.
        table = new ApprSetTable( session, frame, this, new String[] {
            registry.getString( "ApprItemColumn.LABEL", "Item" ), registry.getString( "ApprViewColumn.LABEL", "View" ) } );
        scrollTable = new JScrollPane( table );

        addItemButton.addActionListener( e -> addClipboardItems() );
        deleteItemButton.addActionListener( e -> {
            // getSelectedRow gives -1 with no selection, so the click then does nothing.
            int row = table.getSelectedRow();
            if( row > -1 )
            {
                table.removeRow( row );
                // The removed row was the selection, so the button is disabled until a new cell is
                // picked.
                deleteItemButton.setEnabled( false );
            }
        } );
        addRevButton.addActionListener( e -> addRevisionRule() );
        deleteRevButton.addActionListener( e -> {
            int column = table.getSelectedColumn();
            // Converts the view index to the model index because columns can be reordered; model
            // columns 0 and 1 are the fixed item and view columns, so only index 2 and up is
            // removable. Example: if model column 3 was dragged to view position 0, selecting it
            // gives 0, converted to 3, which is removed.
            if( column > -1 && table.convertColumnIndexToModel( column ) > 1 )
            {
                table.removeColumn( table.convertColumnIndexToModel( column ) );
                deleteRevButton.setEnabled( false );
            }
        } );
        // Saving and reloading are left entirely to the table.
        saveButton.addActionListener( e -> table.save() );
        refreshButton.addActionListener( e -> table.refresh() );

        JPanel buttons = new JPanel( new ButtonLayout() );
        buttons.add( addItemButton );
        buttons.add( deleteItemButton );
        buttons.add( addRevButton );
        buttons.add( deleteRevButton );
        buttons.add( saveButton );
        buttons.add( refreshButton );
        add( scrollTable, BorderLayout.CENTER );
        add( buttons, BorderLayout.SOUTH );
    }

    public boolean getReadOnlyFlag()
    {
        return readOnly;
    }

    public ApprSetTable getTable()
    {
        return table;
    }

    /** Adds a column for a revision rule chosen in the context dialog. */
    protected void addRevisionRule()
    {
        // The dialog gets a copy of the table's current context columns, so edits in it don't
        // change the model's list directly.
        ContextDialog dialog = new ContextDialog( frame, new Vector<ContextData>( table.dataModel.columns ) );
        dialog.setVisible( true );
        // A column is added only when the dialog was confirmed and a rule was picked; cancel or no
        // choice leaves the table as it was.
        if( dialog.OK && dialog.selectedRule != null )
        {
            table.addColumn( dialog.selectedRule );
        }
    }

    /**
     * Adds a row per BOM view of every item (or item of a revision) on the clipboard. Items
     * without a BOM view are reported.
     */
    protected void addClipboardItems()
    {
        AIFClipboard clipboard = AIFPortal.getClipboard();
        // A missing clipboard is handled like an empty one.
        Vector<?> contents = clipboard == null ? null : clipboard.toVector();
        if( contents == null || contents.isEmpty() )
        {
            MessageBox.post( frame, registry.getString( "ApprClipboardEmpty.MSG", "Copy the items to add to the clipboard first." ),
                             registry.getString( "ApprAddItem.LABEL", "Add Items" ), MessageBox.INFORMATION );
            return;
        }
        StringBuilder withoutViews = new StringBuilder();
        for( Object content : contents )
        {
            try
            {
                // A revision is resolved to its item, so rows are always keyed by item; any other
                // clipboard object is skipped without a message.
                TCComponentItem item = content instanceof TCComponentItemRevision ? ( (TCComponentItemRevision) content ).getItem()
                    : content instanceof TCComponentItem ? (TCComponentItem) content : null;
                if( item == null )
                {
                    continue;
                }
                // A null result is treated as no views, and related objects that are not BOM views
                // are ignored; an item with two BOM views yields two rows.
                TCComponent[] views = item.getRelatedComponents( "bom_view_tags" );
                boolean added = false;
                for( TCComponent view : views == null ? new TCComponent[0] : views )
                {
                    if( view instanceof TCComponentBOMView )
                    {
                        table.addRow( item, (TCComponentBOMView) view );
                        added = true;
                    }
                }
                if( !added )
                {
                    // Items without a view are gathered so that one warning lists them all after
                    // the loop.
                    withoutViews.append( item.toString() ).append( '\n' );
                }
            }
            catch( TCException e )
            {
                // A failure on one clipboard entry is shown and the loop goes on with the next.
                MessageBox.post( frame, e );
            }
        }
        // The warning appears only if at least one item had no BOM view.
        if( withoutViews.length() > 0 )
        {
            MessageBox.post( frame, registry.getString( "ApprNoBOMView.MSG", "These items have no BOM view:" ) + "\n" + withoutViews,
                             registry.getString( "ApprAddItem.LABEL", "Add Items" ), MessageBox.WARNING );
        }
    }
}

/*
 * Shows a modal dialog that attaches one or more components to a dataset as named references of a
 * chosen type. With exactly one component it shows a single combo box of the dataset's reference
 * types, and otherwise a two-column table where each row pairs a component with a type picked
 * through the same combo box used as a cell editor. Both layouts fill the combo from the dataset
 * definition and then pre-fill choices from each component's client object when it is a String. OK
 * runs the paste and closes the dialog, and whether refTable was built decides which paste path
 * runs.
 */
package com.teamcenter.rac.commands.namedreferences;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Class for paste Named Reference dialog..
 */
public class PasteNamedReferencesDialog extends AbstractAIFDialog {

    /**
     * Filled by loadReferences; in the table layout it also serves as the cell editor for the
     * reference-type column.
     */
    protected JComboBox   reference;
    /**
     * Stays null in the single-component layout, which startPasteOperation uses to pick its path.
     */
    protected JTable   refTable;
    /**
     * Only created in the table layout, and enabled only while rows are selected.
     */
    protected JButton removeRefButton;
    protected TCComponentDataset dsCmp;    
    /**
     * Components to attach; objectComps[0] is the target in the single-component layout.
     */
    protected TCComponent[] objectComps;
    protected JButton okButton;

	protected Frame     parent = null;
	protected TCSession session = null;
    
    protected Registry r;
    
        
    /**
     * Default constructor. 
     * @param dsCmp Dataset object
     * @param comp Object reference
     */
    public PasteNamedReferencesDialog(TCComponentDataset dsCmp, TCComponent comp, Frame parent) {
        // Modal dialog over the given frame; the single-component layout is always used here.
        super(parent, true);
        this.dsCmp = dsCmp;
        this.objectComps = new TCComponent[] { comp }; 
		this.parent = parent;
        initializeDialog();
    }

    /**
     * Dialog for accepting object reference to add
     * @param dsCmp Dataset object
     * @param comps  Object references
     */
    public PasteNamedReferencesDialog(TCComponentDataset dsCmp, TCComponent[] comps, Frame parent) {
        super(parent, true);
        this.dsCmp = dsCmp;
        this.objectComps = comps;
		this.parent = parent;
		// A null or multi-element array falls to the table layout; with null no rows are added.
		if(comps != null && comps.length == 1){
			initializeDialog();
        }else{
			initializeDialogForMultiple();
		}        
    }
    
    private void initializeDialog() {
		// The session is taken from the dataset and used later for status messages.
		session = dsCmp.getSession();
        r = Registry.getRegistry (this);
        setTitle(r.getString("pasteDlg.TITLE"));
        getContentPane().setBackground(Color.WHITE);    
        JPanel mp = new JPanel( new VerticalLayout( 5, 2, 2, 2, 2));
        mp.setOpaque( false );
        getContentPane().add(mp);
        
        JPanel dp = new JPanel( new HorizontalLayout( 2, 2, 2, 2, 2));
        dp.setOpaque( false );
        JPanel bp = new JPanel( new ButtonLayout());
        bp.setOpaque( false );
        
        JLabel typeLabel = new JLabel(r.getString("reference"));
        reference        = new JComboBox();

        dp.add("left.nobind.right.center", typeLabel );
        dp.add("unbound.bind.left.center", reference  );
        
        okButton = new JButton(r.getString("ok"));
        JButton cancelButton = new JButton(r.getString("cancel"));

        bp.add( okButton );
        bp.add( cancelButton );

        // The combo box sits in dp between the gradient header and the button row.
        mp.add("top.bind.left", UIUtilities.createGradientHeader( r.getString("pasteHeader.MSG")));
        mp.add("top.bind.center.top", dp);
        mp.add("bottom.nobind.right.top", bp);
        mp.add("bottom.bind", new Separator());
        
        // The paste runs on the event thread before the dialog is disposed, so any error box
        // appears while the dialog is still open.
        okButton.addActionListener ( new ActionListener () {
            public void actionPerformed (ActionEvent e) {    
                startPasteOperation();
                disposeDialog();
            }
        } );
        cancelButton.addActionListener ( new IC_DisposeActionListener() );
        pack();
        validate();
        centerToScreen(1.5,1.0);
        // References must be loaded before the preselection below, because a non-editable
        // JComboBox ignores setSelectedItem for a value that is not in its list.
        loadReferences();
        // A String client object is taken as the reference type to preselect; any other value
        // leaves the combo's default selection.
        Object cliObj = objectComps[0].getClientObject(); 
		if ( cliObj != null && cliObj instanceof String )
        {
            reference.setSelectedItem( objectComps[0].getClientObject()  );
        }
    }
    
    private void initializeDialogForMultiple() {
		session = dsCmp.getSession();
        r = Registry.getRegistry (this);
        setTitle(r.getString("pasteDlg.TITLE"));      
        
        
        JPanel mp = new JPanel( new VerticalLayout( 5, 2, 2, 2, 2));
        mp.setOpaque( false );
        getContentPane().add(mp);
        getContentPane().setBackground(Color.WHITE);
        JPanel headerPanel=UIUtilities.createGradientHeader( r.getString("pasteHeaderForMultiple.MSG"));
        
        JPanel completePanel = new JPanel( new HorizontalLayout( 2, 2, 2, 2, 2));
        completePanel.setOpaque( false );
        
        JPanel bp = new JPanel( new ButtonLayout());
        bp.setOpaque( false );

        String[] colNames={r.getString("columnObject.NAME"),r.getString("columnRef.NAME")};
        DefaultTableModel model= new DefaultTableModel(colNames,0);
        refTable= new JTable(model)
        {
        	// Column 0 holds the component and stays read-only, so only the reference type can be
        	// edited.
        	public boolean isCellEditable(int row, int column) {
        					if(column==0)
        						return false;
        				            else
        					return true;
        			};
        }; 
        
        refTable.getTableHeader().setReorderingAllowed(false);
        // Column 1 shares the single reference combo as its editor, so every row chooses from the
        // same type list.
        TableColumn tc=refTable.getColumnModel().getColumn(1);
        reference        = new JComboBox();        
        reference.setMaximumRowCount(5);
        DefaultCellEditor editor= new DefaultCellEditor(reference);
        
        // A double click is needed to open the combo, so a single click only selects rows for
        // removal.
        editor.setClickCountToStart(2);

        tc.setCellEditor(editor);
        // Keeps the remove button in step with the selection: disabled when no row is selected,
        // enabled otherwise.
        refTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
        	public void valueChanged(ListSelectionEvent e)
        	{
        		int[] selected=refTable.getSelectedRows();
        		if(selected==null || selected.length==0)
        		{
        			removeRefButton.setEnabled(false);
        		}
        		else
        			removeRefButton.setEnabled(true);        			
        	}
        });
        JScrollPane jsp= new JScrollPane(refTable);
        jsp.setPreferredSize(new Dimension(300,120));
        jsp.setOpaque(false);
        jsp.getViewport().setOpaque(false);
        
        JPanel removebuttonPanel= new JPanel( new VerticalLayout());
        removebuttonPanel.setOpaque( false );
        removeRefButton  = new JButton(r.getImageIcon("removeButton.ICON"));
        removeRefButton.setEnabled(false);
        removeRefButton.setFocusPainted(false);
        removeRefButton.setMargin(new Insets(0,0,0,0));
        removeRefButton.addActionListener ( new ActionListener () {
            public void actionPerformed (ActionEvent e) {                    	
            	int[] selectedRows=refTable.getSelectedRows();
            			if(selectedRows==null || selectedRows.length==0)
            	{
            		return;
            	}
        		
        		// Rows are removed from the highest index down so earlier removals do not shift
        		// the rest; for selected rows {1, 3}, row 3 goes first and then row 1, whereas
        		// going upward would move old row 3 to index 2.
        		Arrays.sort(selectedRows);
        		DefaultTableModel model=(DefaultTableModel) refTable.getModel();
        		for(int i=selectedRows.length-1;i>=0;i--)
        		{
        			model.removeRow(selectedRows[i]);
        		}
        		refTable.clearSelection();
        		removeRefButton.setEnabled(false);
        		// An empty table leaves nothing to paste, so OK is disabled.
        		if(model.getRowCount()==0)
        		{
        			okButton.setEnabled(false);
        		}
        			
                
            }
        });
        removebuttonPanel.add("top.nobind.center.center", removeRefButton);
        JPanel filePanel= new JPanel(new HorizontalLayout());
        filePanel.setOpaque(false);
        filePanel.add("unbound.bind.left.top", jsp);
        filePanel.add("right.nobind.left.top", removebuttonPanel);

        completePanel.add("unbound.bind.left.center", filePanel  );
        
        okButton = new JButton(r.getString("ok"));
        JButton cancelButton = new JButton(r.getString("cancel"));

        bp.add( okButton );
        bp.add( cancelButton );

        mp.add("top.bind", headerPanel);
        mp.add("top.bind.center.top", completePanel);
        mp.add("bottom.nobind.right.top", bp);
        mp.add("bottom.bind", new Separator());
        
        okButton.addActionListener ( new ActionListener () {
            public void actionPerformed (ActionEvent e) {                	                
                startPasteOperation();
                disposeDialog();
            }
        } );
        cancelButton.addActionListener ( new IC_DisposeActionListener() );
        pack();
        validate();
        centerToScreen(1.5,1.0);
        // The type list is loaded before the rows so the editor offers every type from the start.
        loadReferences();
        if(objectComps!=null && objectComps.length>0)
    	{
    		for(int count=0;count<objectComps.length;count++)
    		{
    			// Each component becomes a row; a String client object becomes its starting
    			// reference type, otherwise the cell starts as an empty string.
    			Object cliObj = objectComps[count].getClientObject(); 
				Object[] fileRow=null;
					if ( cliObj != null && cliObj instanceof String )
					{
						fileRow=new Object[]
  	                    		            {
  	                    		            		objectComps[count],
  	                    		            			objectComps[count].getClientObject()
  	                    		            };
						
		            }else
		            {
		            	fileRow=new Object[]
  	                    		            {
  	                    		            		objectComps[count],
  	                    		            			""
  	                    		            };
		            }
					model.addRow(fileRow);
    		}
    	}
    }
    
    
    
    
    /**
     * Adds each named-reference type of the dataset's definition to the combo in the order
     * returned; a TCException is posted in a message box, and the ready status is restored either
     * way.
     */
    private void loadReferences() {
		session.setStatus(r.getString("loadingReferenceType"));
	try
	{
	    String[] tmp_ref_type_list = dsCmp.getDatasetDefinitionComponent().getNamedReferences();
	    if ( tmp_ref_type_list != null && tmp_ref_type_list.length > 0 )
	    {
		for ( int ii = 0; ii < tmp_ref_type_list.length; ii++ )
		    reference.addItem( tmp_ref_type_list[ii] );
	    }
	}
	catch ( TCException e )
	{
		MessageBox.post( parent, e );
	}
	session.setReadyStatus();
    }

    
    /**
     * Adds the named references to the dataset and then fires one ref_list child-count change so
     * views refresh.
     */
    private void startPasteOperation() {
		session.setStatus(r.getString("pastingNamedRef"));
	try {
		if(refTable!=null)
		{
			DefaultTableModel model=(DefaultTableModel) refTable.getModel();
			// Each row pairs column 0, the component, with column 1, the reference-type string,
			// and they are added in row order; a TCException stops the loop, so later rows are not
			// added.
			for(int count=0;count<model.getRowCount();count++)
			{
				TCComponent comp=(TCComponent) refTable.getValueAt(count, 0);
				String ref=(String) refTable.getValueAt(count, 1);
				dsCmp.addNamedReference(comp,ref);
			}
			dsCmp.fireChildCountChange("ref_list");
		}else
		{
	    // Single-component path: uses the combo's current selection as the type.
	    dsCmp.addNamedReference( objectComps[0] , ( String ) reference.getSelectedItem() );
	    dsCmp.fireChildCountChange( "ref_list" );
		}
	}
	catch ( TCException e )
	{
        // The error box is modal, so the caller's disposeDialog waits until the user closes it.
        MessageBox box = new MessageBox(parent, e);
        box.setModal(true);
        box.setVisible(true);
	}
	session.setReadyStatus();
    }

    /**
     * Return the reference type selected
     * @return the ref type selected
     */
    public String getReferenceType() {
        // Reads the combo's current selection; in the table layout this is whatever value the cell
        // editor last held.
        return ( String ) reference.getSelectedItem();
    }
    
    
}

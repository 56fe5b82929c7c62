/*
 * Builds and runs a save-as dialog that copies an item revision, either into a new revision of the
 * same item or, when the typed item ID differs, into a new item. buildSavePanel creates the ID,
 * revision, name and description fields and a read-only based-on panel. When the item type is
 * listed in a text file fetched from a dataset into a temporary directory, it also adds a tab of
 * extra attribute fields. validateEntries runs on key releases and LOV changes to enable or
 * disable the OK, Apply and Assign buttons. saveComponentAs checks the ID with the server,
 * performs the copy, updates an optional BOM line, then writes the extra attribute values into the
 * item and revision master forms.
 */
package com.teamcenter.rac.commands.saveas;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.lov.view.components.LOVDisplayer;
import com.teamcenter.rac.kernel.ItemValidationInfo;
import com.teamcenter.rac.kernel.TCAttribute;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentFormType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCFormProperty;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Date;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * The class provides a dialog for saving an ItemRevision as another revision.
 */
@Deprecated
public class SaveItemRevAsDialog extends AbstractSaveAsDialog {
	private JTextField          id;
	private JTextField          rev;
	private JTextField          nameField;
	private JTextField          basedOnItemId;
	private JTextArea           descArea;
	private JTextField          basedOnRevID;
	private TCComponentItemRevision currentComponent;
	/**
	 * Editors of the extra attribute tab, one per attribute line: a JTextField, an LOVDisplayer,
	 * or null when the named list of values was not found. Index i matches fieldNames, fieldValues
	 * and targetClasses.
	 */
	protected Object            field[];
	protected String            fieldNames[];
	protected String            fieldValues[];
	/**
	 * Holds "IM" for rows stored on the item master form and "IRM" for rows stored on the revision
	 * master form.
	 */
	protected String            targetClasses[];
	/**
	 * Mandatory text fields and LOV displayers. validateEntries requires each of them to be
	 * non-empty before OK can be enabled.
	 */
	private Vector              mandatoryFields;
	/**
	 * Holds one entry per text row, in the same order as maxSizeVector, so the index where a field
	 * is found here also gives its byte limit there.
	 */
	private Vector              textFieldVector;
	private Vector              maxSizeVector;
	File                        attrFile;
	/**
	 * Temporary directory created by getWorkingDir for the exported attribute file; it is deleted
	 * after the file is read or when no file was exported.
	 */
	private String              readFileDir = "";
	protected String            currentItemType;
	protected TCComponentItem   itemTarget;
	private JCheckBox           openOnCreate;
	protected String            openOnCreatePref = "";
	protected TCPreferenceService prefService;
	protected static final String OPENAFTERCREATEPREFERENCE = "OpenAfterCreatePref";
	protected static final String OPENONCREATE_ON = "1";
	protected static final String OPENONCREATE_OFF = "0";
	/**
	 * Raw lines of the attribute file. It stays null when no file was found, and getAttrs then
	 * returns an empty vector.
	 */
	protected Vector stringArray;
	private JTabbedPane customTab;
	private JPanel baseTcPanel;
	protected JPanel addAttrPanel;
	private JButton assignButton;
	/**
	 * Scratch values for the row being built in updateAddAttrTab: the matching form property and
	 * its display string.
	 */
	protected TCFormProperty formProp;
	protected String propValue;
	/**
	 * May be null. It is used only when the save keeps the same item ID.
	 */
	private TCComponentBOMLine bomLine;
	

	/**
	 * Keeps the BOM line for saveComponentAs; the other arguments go to the base dialog with the
	 * registry key prefix "saveAsItemRevision".
	 */
	public SaveItemRevAsDialog(Frame frame, TCComponentBOMLine aBomLine, InterfaceAIFComponent aTarget, boolean aLandingTarget) {
		super(frame, aTarget, "saveAsItemRevision");
		this.bomLine = aBomLine;
	}

	/**
	 * Creates either a new item or a new revision from the typed values, then copies the extra tab
	 * values into the new master forms. Every Exception is caught and shown in a message box, so
	 * the cursor reset at the end also runs after a failure; a copy made before the failure
	 * remains.
	 */
	public void saveComponentAs() {
		TCComponentItem newItem = null;
        TCComponentItemRevision newRevision = null;

        // Shows the wait cursor (predefined cursor 3) for the duration of the save.
        setCursor( Cursor.getPredefinedCursor(3) );

        Registry r = Registry.getRegistry( this );
        try
        {
            String desiredID = id.getText();
            String revID = rev.getText();

            String objectType = currentComponent.getItem().getType();
            TCComponentItemType itemType = (TCComponentItemType) session.getTypeComponent( "Item" );
            // Asks the server to check the typed ID and revision against the current item's type;
            // the returned status decides below whether the values are kept, replaced or rejected.
            ItemValidationInfo validationInfo = itemType.validateId( desiredID, revID, objectType );
            
            // Status 4 replaces the typed pair with the server's modified pair without asking.
            // Status 2 aborts with the invalid-ID message. Status 3 asks the user: a result of 2
            // takes the modified pair, 1 keeps the typed pair, and anything else aborts.
            if ( validationInfo.getModificationStatus() == 4 )
            {
                desiredID = validationInfo.getModifiedItemId();
                revID = validationInfo.getModifiedItemRevId();
            }
            else if ( validationInfo.getModificationStatus() == 2 )
            {
                throw new TCException( r.getString( "invalidID.MESSAGE" ) );
            }
            else if ( validationInfo.getModificationStatus() == 3 )
            {
                int result = ConfirmationDialog.post( desktop, r.getString( "modifiedID.TITLE" ), desiredID + "/" + revID + " " + r.getString( "modifiedID.MESSAGE" ) + " " + validationInfo.getModifiedItemId() + "/" + validationInfo.getModifiedItemRevId() + "?", true );

                if ( result == 2 )
                {
                    desiredID = validationInfo.getModifiedItemId();
                    revID = validationInfo.getModifiedItemRevId();
                }
                else if ( result != 1 )
                {
                    throw new TCException( r.getString( "cancelModifiedID.MESSAGE" ) );
                }

            }

            // Chooses between the two kinds of copy. For example, if the current item ID is
            // "A100", typing "A100" makes a new revision of it, while typing "A101" creates a new
            // item with its first revision.
            if ( !currentComponent.getItem().getProperty( "item_id" ).equals( desiredID ) )
            {
                newItem = currentComponent.saveAsItem( desiredID, revID, nameField.getText(), descArea.getText(), false, null );
                updateNewComponent( newItem );
            }
            else
            {
                newRevision = currentComponent.saveAs( revID, nameField.getText(), descArea.getText(), false, null );
                updateNewComponent( newRevision );
                
                //update the bomLine
				if( bomLine != null ){
					// A precise BOM line points at a specific revision, so it is repointed to the
					// new revision, keeping its bl_bomview reference. In either case the window is
					// then configured to show the new revision and listeners are notified.
					if( bomLine.getTCProperty("bl_is_precise").getLogicalValue() ){
						bomLine.replace(bomLine.getItem(), newRevision, bomLine.getReferenceProperty("bl_bomview"));
					}
					TCComponentBOMWindow window = bomLine.window();
					window.newIrfWhereConfigured(newRevision);
					window.fireChangeEvent();			
				}          
            }

            //newItem and newRevision are where the classification is stored.. If we created new item, then
            // we save the classification info on the item...else on the new revision..
            componentToClassify = newItem != null ? newItem : newRevision;

            // Recomputes the attribute lines from stringArray and currentItemType, giving the same
            // rows, in the same order, that updateAddAttrTab used to size field, fieldNames,
            // fieldValues and targetClasses.
            Vector vector              = getAttrs();
            if (  vector != null && vector.size() > 0 )
            {
                for ( int i = 0; i < vector.size(); ++i )
                {
                    // A row whose LOV was not found has a null editor, and any null value ends up
                    // as "", which the form loops below treat as "leave unchanged".
                    if ( field[i] instanceof JTextField )
                        fieldValues[i] = getTextFieldData( (JTextField) field[i] );
                    else if ( field[i] != null )
                        fieldValues[i] = getTextFieldData( (LOVDisplayer) field[i] );

                    if ( fieldValues[i] == null )
                        fieldValues[i] = "";

                }

                // For a new item, its latest revision carries the revision master form; for a
                // same-item copy, the new revision is used directly.
                TCComponentItemRevision irev  = null;
                if( newItem != null ){
                	irev  = newItem.getLatestItemRevision();
                }else{
                	irev = newRevision;
                }
                TCComponentForm idataForm	  = (TCComponentForm)irev.getItem().getRelatedComponent("IMAN_master_form");
                TCComponentForm rdataForm 	  = (TCComponentForm)irev.getRelatedComponent("IMAN_master_form_rev");
                TCFormProperty revProperties[] = null;
                TCFormProperty itemProperties[] = null;

                Vector revPropsV  = new Vector();
                Vector itemPropsV = new Vector();

                revProperties 	= rdataForm.getAllFormProperties();
                itemProperties 	= idataForm.getAllFormProperties();
                int revLength	= revProperties.length;
                int itemLength	= itemProperties.length;

                // For each property of the revision master form, finds the first non-"IM" row with
                // the same name and a non-empty value, sets the value, and collects the property
                // into itemPropsV, which is written to rdataForm below. Rows with empty values are
                // skipped, so those properties keep what the copy gave them.
                for ( int i = 0; i < revLength; i++ )
                {
                    String propertyName = revProperties[i].getPropertyName();
                    for ( int j = 0; j < vector.size(); ++j )
                    {
                        if ( targetClasses[j].equals( "IM" ) )
                            continue;

                        if ( propertyName.equals( fieldNames[j] ) )
                        {
                            if ( fieldValues[j] != null && fieldValues[j].length() > 0 )
                            {
                                setStringToPropertyValue( revProperties[i], fieldValues[j] );
                                itemPropsV.addElement( revProperties[i] );
                                break;
                            }
                        }
                    }
                }

                // Mirrors the loop above for the item master form: "IRM" rows are skipped, and the
                // matched properties go into revPropsV, which is written to idataForm.
                for ( int i = 0; i < itemLength; i++ )
                {
                    String propertyName = itemProperties[i].getPropertyName();

                    for ( int j = 0; j < (vector.size()); ++j )
                    {
                        if ( targetClasses[j].equals( "IRM" ) )
                            continue;

                        if ( propertyName.equals( fieldNames[j] ) )
                        {
                            if ( fieldValues[j] != null && fieldValues[j].length() > 0 )
                            {
                                setStringToPropertyValue( itemProperties[i], fieldValues[j] );
                                revPropsV.addElement( itemProperties[i] );
                                break;
                            }
                        }
                    }
                }

                // setTCProperties takes arrays, so each collected vector is copied into a typed
                // array of the same size.
                int size = itemPropsV.size();
                int size1 = revPropsV.size();
                TCFormProperty props[] = new TCFormProperty[size];
                TCFormProperty props1[] = new TCFormProperty[size1];

                for ( int i = 0; i < size; ++i )
                    props[i] = (TCFormProperty) itemPropsV.elementAt( i );
                for ( int i = 0; i < size1; ++i )
                    props1[i] = (TCFormProperty) revPropsV.elementAt( i );

				idataForm.setTCProperties( props1 );
				rdataForm.setTCProperties( props );
            }

        }
        catch ( Exception e )
        {
            // Reached for validation aborts, server failures and form errors alike. The message is
            // shown relative to the parent frame.
            MessageBox.post( parent, e );
        }

        setCursor( Cursor.getPredefinedCursor( 0 ) );
	}

    /**
     * Sets the object name and description from the dialog fields on the new item or revision,
     * then hands it to pasteAndCreate. A null target only produces an error box and returns, so
     * neither property is set.
     */
    private void updateNewComponent( TCComponent target ) throws TCException
    {
        if ( target == null )
        {
            MessageBox.post( parent, "INTERNAL ERROR: SaveItemRevAsDialog: no new component", r.getString( "error.TITLE" ), 1 );
            return;
        }

        String objectName   = nameField.getText();

        if ( objectName != null )
            target.setProperty( "object_name", objectName );

        String objectDescription = descArea.getText();

        if ( objectDescription != null )
            target.setProperty( "object_desc", objectDescription );


        // Runs after both properties are set, so whatever pasteAndCreate does sees the typed name
        // and description.
        pasteAndCreate( target );
    }


	/**
	 * This method actually builds the panel that has UI componenets in it
	 */
	protected JPanel buildSavePanel() {
		// All three vectors are recreated on every build, so no mandatory field or size limit from
		// an earlier panel survives a rebuild.
		maxSizeVector 	 = new Vector(); // stores the max string size value
		textFieldVector  = new Vector(); // stores the TextFields from Attr tab
		mandatoryFields  = new Vector(); // stores mandatory fields
		// The dialog's target must be an item revision; this cast fails for any other component.
		currentComponent = (TCComponentItemRevision) target;
        String basedOnItemID  = "";
        String basedOnItemRev = "";
		setCursor( Cursor.getPredefinedCursor( 3 ) );

		// Get user additional attributes from the dataset file
		attrFile = getAttrDataFile();
		if ( attrFile != null )
			stringArray = readAttrFile( attrFile );

        // When a property read fails, a message is shown and the based-on fields fall back to
        // empty ID and revision strings.
        try
        {
            itemTarget = currentComponent.getItem();
            basedOnItemID  = itemTarget.getProperty( "item_id" );
            basedOnItemRev = currentComponent.getProperty( "item_revision_id" );
            oldName = currentComponent.getProperty( "object_name" );
            oldDesc = currentComponent.getProperty( "object_desc" );
        }
        catch ( Exception e )
        {
            MessageBox.post( e );
        }

        JPanel toplevelComp = new JPanel( new VerticalLayout( 5, 2, 2, 2, 2 ) );

		JPanel targetPanel = new JPanel( new HorizontalLayout() );
		targetPanel.add( "left", new JLabel(r.getString( "itemId" ) + " / " +  r.getString( "revId" ) + " - " +  r.getString( "name" )  ) );
        // The ID starts as the current item's ID, so by default the save makes a new revision; the
        // revision field starts empty and must be typed or filled by Assign.
        id = new JTextField(basedOnItemID, 15);    
        rev = createTextField("", 6, 32, true);
        rev.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
		        validateEntries();
			}
        });
		nameField = createTextField(oldName, 10, 128, true);
        nameField.addKeyListener(new KeyAdapter() {
            public void keyReleased( KeyEvent e ) {
                validateEntries();
                try
                {
                    // When the name property is localizable, editing it sets masterVModified and
                    // records "object_name" in warningProps. Both are inherited state read
                    // elsewhere in the dialog.
                    if ( currentComponent.getTypeComponent().getPropertyDescriptor( "object_name" ).isLocalizable() )
                    {
                        masterVModified = true;
                        warningProps.add( "object_name" );
                    }
                }
                catch ( TCException e1 )
                {
                    Logger.getLogger(SaveItemRevAsDialog.class).error(e1.getLocalizedMessage(), e1);
                }
            }
        } );
        assignButton = new JButton( r.getString( "assign" ) );
        assignButton.setEnabled( true );
        assignButton.setMargin( new Insets( 0, 0, 0, 0 ) );
        // Assign fills in an ID and/or revision, re-checks the buttons, and moves focus to the
        // name field.
        assignButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				assignID();
				validateEntries();
				nameField.requestFocusInWindow();
			}
        });
		JLabel descLabel = new JLabel(r.getString( "description" ) );
        // The description document is built with a limit of 240 and the server encoding name, and
        // pre-filled with the current description.
        FilterDocument doc = new FilterDocument( 240, TCSession.getServerEncodingName( session ) );
        descArea = new JTextArea( doc, oldDesc, 3, 30 );
        descArea.setLineWrap(true);
        descArea.setWrapStyleWord(true);
        descArea.addKeyListener(new KeyAdapter() {
            public void keyReleased( KeyEvent e ){
		        validateEntries();
		        try
                {
		            if ( currentComponent.getTypeComponent().getPropertyDescriptor( "object_desc" ).isLocalizable() )
                    {
		                masterVModified = true;
		                warningProps.add( "object_desc" );
                    }
                }
                catch ( TCException e1 )
                {
                    Logger.getLogger(SaveItemRevAsDialog.class).error(e1.getLocalizedMessage(), e1);
                }
		    }
        });
		JScrollPane descPanel = new JScrollPane();
		descPanel.getViewport().add( descArea );

		JPanel outPanel2 = new JPanel( new HorizontalLayout() );
		outPanel2.add("left.nobind", id);	      
		outPanel2.add("left", new JLabel("/"));        
		outPanel2.add("left.nobind", rev);
		outPanel2.add("left", new JLabel("-"));
		outPanel2.add("left.nobind", nameField);
		outPanel2.add("left.nobind", assignButton);

        JPanel targetIdAndRev = new JPanel( new VerticalLayout() );
        targetIdAndRev.setBorder( new TitledBorder( BorderFactory.createEtchedBorder(), r.getString( "itemRevInformation" ) ) );
        targetIdAndRev.add( "top", targetPanel );
        targetIdAndRev.add( "top.bind", outPanel2 );

		JPanel namePanel = getPropertyPanel();
        namePanel.add( "1.1.right.top", descLabel );
        namePanel.add( "1.2.center.center.preferred.preferred", descPanel );

		JPanel inPanel2 = new JPanel( new HorizontalLayout() );
		JPanel inPanel = new JPanel( new HorizontalLayout() );

		JPanel basedOnPanel = new JPanel( new VerticalLayout() );
		inPanel2.add("left", new JLabel(r.getString( "itemId" ) + " / " +  
										r.getString( "revId" ) + " - " +  
										r.getString( "name" )  ) );
		JTextField basedOnIdField = new JTextField(basedOnItemID, 15);
		basedOnIdField.setEnabled( false );
		JTextField basedOnRevField;
		// A based-on revision longer than 4 characters gets a field sized to its text; otherwise
		// the field is 4 columns wide.
		if ( basedOnItemRev != null && basedOnItemRev.length() > 4 )
			basedOnRevField  = new JTextField( basedOnItemRev );
		else
			basedOnRevField  = new JTextField(basedOnItemRev, 4);
		basedOnRevField.setEnabled( false );
		JTextField basedOnName = new JTextField(oldName, 10);
		basedOnName.setEnabled( false );
		inPanel.add("left.nobind", basedOnIdField);
		inPanel.add("left", new JLabel("/"));
		inPanel.add("left.nobind", basedOnRevField);
		inPanel.add("left", new JLabel("-"));
		inPanel.add("left.nobind", basedOnName);

		basedOnPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), r.getString( "basedOn" ) ) );
		basedOnPanel.add("top", inPanel2);
		basedOnPanel.add("top.bind", inPanel);
	
		customTab = new JTabbedPane();
		baseTcPanel = new JPanel( new VerticalLayout( 5, 2, 2, 2, 2 ) );
		baseTcPanel.add( "top.bind.resizable.resizable", targetIdAndRev );
		baseTcPanel.add( "unbound.bind", namePanel );
		baseTcPanel.add( "bottom.bind", basedOnPanel );
		customTab.addTab( r.getString( "base.TITLE" ), baseTcPanel );
		
		// currentItemType must be set before updateAddAttrTab, because getAttrs uses it to pick
		// the block of the attribute file.
		currentItemType = itemTarget.getType();
		updateAddAttrTab();
        

		toplevelComp.add( "unbound.bind.center.top", customTab );
		// Runs once so the buttons match the pre-filled values before the user types anything.
		validateEntries();
		setCursor( Cursor.getPredefinedCursor( 0 ) );
		return toplevelComp;
	}

	/**
	 * Enables OK (and Apply, unless classify-on-create is set) only when the ID and revision are
	 * valid, every mandatory extra field is non-empty and the name is valid; Assign is enabled
	 * only while the ID, revision or mandatory check fails.
	 */
	private void validateEntries() {
		boolean isValid = false;
		int size = mandatoryFields.size();
		
		// With no mandatory fields the check passes at once. Otherwise the loop below sets isValid
		// to false for each field and breaks at the first empty one. For example, with fields "x"
		// and "", the first sets true, then the second resets it to false and breaks.
		if ( size == 0 )
		{
			isValid = true;
		}
		
		for ( int i = 0; i < size; ++i )
		{
			isValid = false;
			if ( mandatoryFields.elementAt(i) instanceof JTextField )
			{
				if ( ((JTextField)mandatoryFields.elementAt( i )).getText().length() <= 0 )
					break;
				else
					isValid = true;
			}
			else if ( mandatoryFields.elementAt(i) instanceof LOVDisplayer )
			{
				if (getTextFieldData((LOVDisplayer) mandatoryFields.elementAt(i)).length() <= 0)
					break;
				else
					isValid = true;
			}
		}
		if ( isValidString( id.getText() ) && isValidString( rev.getText() ) &&  isValid )
		{
			if ( isValidString( nameField.getText() ) )
			{
				okButton.setEnabled( true );
				if( !bClassifyOnCreate )
					applyButton.setEnabled( true );					
			}
			else
			{
				okButton.setEnabled( false );
				applyButton.setEnabled( false );
			}
			assignButton.setEnabled( false );
		}
		else
		{
			okButton.setEnabled( false );
			applyButton.setEnabled( false );
			assignButton.setEnabled( true );
		}	   
	}

	/**
	 * If the ID field is empty, asks the item type for a new ID. The new revision is then taken
	 * from getNewRev with no existing item. Otherwise it uses the item found for the typed ID,
	 * which is null when not found, or the current item when the IDs match.
	 */
	private void assignID() {
		try {
			TCComponentItem curItem = currentComponent.getItem();
			currentItemType = curItem.getType();
			TCComponentItemType itemType = (TCComponentItemType)session.getTypeComponent(
					curItem.getType() );
			boolean bGotIDGenerated = false;
			if ( id.getText().length() == 0 ){
				String newID = itemType.getNewID();			
				if ( newID != null ) {
					id.setText( newID );
					bGotIDGenerated = true;
				}
			}
			TCComponentItem item = null;
			if ( !bGotIDGenerated )	{
				String idText = id.getText();		        
				if ( !curItem.getProperty("item_id").equals(idText) ) {
					try {
						item = itemType.find( idText );
					} catch ( TCException tce ) {
						item = null;
					}
				} else	
					item = curItem;
				
			}
			// Only a non-null result overwrites the revision field; a failed lookup above already
			// reduced item to null.
			String newRev = itemType.getNewRev( item );
			if (newRev != null)
				rev.setText( newRev );
		} catch (TCException tce) {
			MessageBox.post( tce );
		}
	} 
	
	/**
	 * Builds the extra attribute tab from the file lines for currentItemType. Each row gets a
	 * right-aligned label in column 1 and an editor in column 2. If the type has no lines, any
	 * existing second tab is removed.
	 */
	private void updateAddAttrTab() {
		int size = customTab.getTabCount();
		
		Vector vector = getAttrs();

		addAttrPanel = new JPanel( new VerticalLayout( 5, 2, 2, 2, 2 ) );
		 JPanel basePanel = new JPanel( new PropertyLayout() );
		 if ( vector.size() != 0 )
		 {
		     JLabel properties[] = new JLabel[vector.size()];
		     fieldNames   = new String[vector.size()];
		     fieldValues  = new String[vector.size()];
		     targetClasses = new String[vector.size()];
		     field  	  = new Object[vector.size()];

		     // When a second tab already exists it is removed here and the rebuilt one is inserted
		     // back at index 1 below, so rebuilding keeps the tab order.
		     if ( size == 2 ){
			     customTab.setEnabledAt( 1, true );
			     customTab.removeTabAt( 1 );
		     }

		     for ( int i = 0; i < vector.size(); ++i )
		     {
		    	 // After parsing, element 0 is the property name, 1 the target form prefix, 2 the
		    	 // "Mandatory" marker, 3 either "text" or an LOV name, and 4 a default LOV value.
		    	 Vector vector1 = parse_string_array( (String)vector.elementAt( i ) );
		    	 String fieldName = (String)vector1.elementAt( 0 );
		        
		    	 // Any value not starting with "IRM" is treated as "IM".
		    	 if ( ((String)vector1.elementAt( 1 )).startsWith( "IRM" ) )
		    		 targetClasses[i] = "IRM";
		    	 else
		    		 targetClasses[i] = "IM";

		    	 fieldNames[i] = fieldName;
		    	 
		    	 // The label uses the registry text for the property name when present, and the
		    	 // raw name otherwise.
		    	 properties[i] = new JLabel( r.getString( fieldName, fieldName ) );
	        	 TCComponentForm propForm = null; 
		         boolean foundFlag = false;

		         try
                 { 
		        	 // Reads the current value from the master form the row targets, so text
		        	 // fields start with what the source object holds. A property missing from the
		        	 // form starts as a single space.
		        	 if (targetClasses[i].equals( "IM" ))
		        		 propForm = (TCComponentForm) currentComponent.getItem().getRelatedComponent( "IMAN_master_form" );
				     else
				    	 propForm = (TCComponentForm) currentComponent.getRelatedComponent( "IMAN_master_form_rev" );

				     if ( propForm != null )
                     {
				    	 TCFormProperty formProps[] = propForm.getAllFormProperties();
				    	 if ( formProps != null )
                         {
				    		 for ( TCFormProperty curProp : formProps )
                             {
				    			 if ( curProp.getPropertyName().equals( fieldName ) )
                                 {
				    				 formProp = curProp;
				    				 foundFlag = true;
				    				 break;
				    			 }
				    		 }
				    	 }
				     }

				     if ( foundFlag )
				    	 propValue = getStringToPropertyValue(formProp);
				     else {
			        	 //if not found, set it to a single space
				    	 propValue = " ";
			        }			    			                
                }
                catch ( Exception e ) {
                    e.printStackTrace();
                }
			     	   	
		    	 if ( vector1.elementAt( 3 ).equals( "text" ) )
		    	 {
		    		 // The byte limit comes from the form's class attribute; it is 0 when unknown,
		    		 // and validateTextFields treats 0 as no limit.
		    		 int fieldMaxLength = getMaxSizeOfString( targetClasses[i], fieldName );
		    	     
		    		 try {
		    			 maxSizeVector.addElement(fieldMaxLength);  
		    		 }
    				 catch (Exception e) {	
    					 MessageBox.post(e);
    				 }
			         
		    		 if ( vector1.elementAt(2).equals( "Mandatory") )
			         {
		    			 // Mandatory text fields are painted with the required marker and
		    			 // registered in mandatoryFields.
		    			 field[i]= new JTextField(15) {
		    				public void paint( Graphics gr ) {
		    				    super.paint( gr );
		    				    Painter.paintIsRequired( this, gr );
		    				}
		    			 };
		    			 mandatoryFields.addElement(field[i]);
		    		 }
			         else
			         {
			        	 field[i] = new JTextField(15);
			         }
		    		 
		    		 ((JTextField)field[i]).setText(propValue);
		    		 textFieldVector.addElement(field[i]);
		    		 ((JTextField)field[i]).addKeyListener( new KeyAdapter() {		       
		    			 public void keyReleased(KeyEvent e) {
		    				 validateEntries();			  
		    			 }  
				     
		    			 public void keyTyped(KeyEvent e) {
		    				 validateTextFields(e);
		    			 }
		    		 });
		    	 }
		    	 else 
		    	 {   
		    		 try 
		    		 {
		    			 // Looks the LOV up by its lov_name and uses the first match. With no
		    			 // match, field[i] stays null and the row shows only its label.
		    			 TCComponent comps[] = session.getClassService().findByClass("ListOfValues", "lov_name", 
		    					 									(String)vector1.elementAt(3));
		    			 if (comps != null && comps.length > 0)
		    			 {
		    				 field[i] = new LOVDisplayer((TCComponentListOfValues)comps[0]);
		    				 if (vector1.elementAt(2).equals("Mandatory") )
		    				 {
		    					 ((LOVDisplayer)field[i]).setMandatory(true);
		    					 ((LOVDisplayer)field[i]).addPropertyChangeListener(new PropertyChangeListener() {
		    						 public void propertyChange(PropertyChangeEvent evt) {
		    							 validateEntries();
		    						 }
		    					 });					        
		    					 mandatoryFields.addElement(field[i]);
		    				 }
		    				 if (vector1.elementAt(4).toString().length() > 0) 
		    				 {
		    					 ((LOVDisplayer)field[i]).setSelectedValue(vector1.elementAt(4).toString());
		    				 }
		    		     		     	
		    			 }
		    		 }  
		    		 catch (TCException tce) {	
		    			 MessageBox.post(tce);	 
		    		 }  
		    	 }    
		    	 // Row i goes in layout row i+1: for example, the third row (i=2) uses
		    	 // "3.1.right.top" for the label and "3.2" for the editor.
		    	 String count = new String((i + 1) + ".1.right.top" );
		    	 String count1 = new String( (i + 1) + ".2");		    	 
		    	 basePanel.add(count, properties[i]);
		    	 if ( vector1.elementAt( 3 ).equals( "text" ) )
		    	 {
		    		 basePanel.add(count1, (JTextField) field[i]);
		    	 }
		    	 else if (field[i] != null)
		    	 {
		    		 basePanel.add(count1, (LOVDisplayer) field[i]);
		    	 }
		    	 vector1.removeAllElements();
		     }
		
		     addAttrPanel.add("top.bind.center", basePanel);

		     JScrollPane customJScrollPane = new JScrollPane();
		     customJScrollPane.getViewport().add(addAttrPanel);

		     if ( size == 2 )
		         customTab.insertTab( r.getString( "addAttr.TITLE" ), null, customJScrollPane, null, 1 );
		     else
		         customTab.addTab( r.getString( "addAttr.TITLE" ), customJScrollPane );

		 }
		 else{
			if ( size == 2 ){
			    customTab.removeTabAt( 1 );
			}
		 }     
	}
	
	
	/**
	 * Runs on each typed key of an extra text field. It strips wildcards and then trims the text
	 * to the field's byte limit from maxSizeVector.
	 */
	void validateTextFields(KeyEvent evt) {
		JTextField present = (JTextField) evt.getSource();
        String Str = ((JTextField) evt.getSource()).getText();
        // A typed '*' or '?' is blocked, and each one anywhere in the text is removed, with a beep.
        if ( (evt.getKeyChar() == '*') || (evt.getKeyChar() == '?') )
        {
            evt.consume();
            Toolkit.getDefaultToolkit().beep();
        }
        for (int j = 0; j < Str.length(); j++)
		{
            if ((Str.charAt(j) == '*') || (Str.charAt(j) == '?'))
            {
				present.setText("");
                Str = Str.substring(0, j) + Str.substring(j + 1);
                present.setText( Str );
                j--;
                Toolkit.getDefaultToolkit().beep();
			}
		}
		
		// Finds the field's position in textFieldVector, which is the same position as its limit
		// in maxSizeVector.
		int s = textFieldVector.size();
		int ii = 0;
		boolean found = false;
		for (int i = 0; i < s; i++)
		{
			if (present.equals(textFieldVector.elementAt(i)))
			{
				found = true;
				ii = i;
				break;
			}
				
		}

		if ( found)
		{
			int maxSize = ((Integer)maxSizeVector.elementAt(ii)).intValue();
	 		// Length is counted in bytes of the platform default charset. The text is cut one code
	 		// point at a time from the end until it fits. For example, with a limit of 5,
	 		// "abcdefg" (7 bytes) becomes "abcde".
	 		byte[] ba =  Str.getBytes();
		    if ( ba.length > maxSize && maxSize > 0 ) 
		    {
		    	String truncStr = Str;
		    	while (truncStr.length() > 0 && truncStr.getBytes().length > maxSize)
		    		truncStr = truncStr.substring(0, truncStr.offsetByCodePoints(truncStr.length(), -1));
		    	present.setText(truncStr);
                Toolkit.getDefaultToolkit().beep();
			}
	 	}
	}
	
    /**
     * Splits a line on '#' and keeps, for each piece, the text after its first '='. A piece with
     * no value yields "". For example, "n=color#c=IRM#m=Mandatory#t=text" gives [color, IRM,
     * Mandatory, text], and "a=b=c" gives "b".
     */
    Vector parse_string_array(String string)
    {
        Vector v = new Vector();
        try
        {
            StringTokenizer st = new StringTokenizer(string, "#");
            String string1="";
            while ( st.hasMoreTokens())
            {
                String t = st.nextToken();
                try
                {
                    StringTokenizer st1 = new StringTokenizer(t, "=");
                    st1.nextToken();
                    String x = st1.nextToken();
                    v.addElement(x);
                }
                catch ( NoSuchElementException nse )
                {
                    v.addElement("");
                }
            }
            return v;
        }
        catch ( NoSuchElementException nse )
        {
        	v.addElement("");
        	}
        return v;
    }
	
	/**
	 * Returns "" instead of null, so callers can use the text directly.
	 */
	public String getDescription() {
		if (descArea.getText() == null)
			return ""; 
		else
	 		return descArea.getText(); 
	}

	public String getItemID() {
		return id.getText();
	}
	
	public String getRevID() {
		return rev.getText();
	}
	
	/**
	 * Same null-to-empty rule as getDescription.
	 */
	public String getItemName() {
		if (nameField.getText() == null)
			return ""; 
		else
		    return nameField.getText();
	}
	
	public String getBasedOnItemId() {
		return basedOnItemId.getText();
	}
	
	public String getBasedOnItemRevId() {
		return basedOnRevID.getText();
	}
	
	public String getBasedOnItemRevTag() {
		return basedOnRevID.getText();
	}
	
	/**
	 * The overloads let callers read either editor kind as a string; the LOV variant returns the
	 * selected display value.
	 */
	public String getTextFieldData ( JTextField textField )
    {
        return textField.getText();
    }
	
	public String getTextFieldData ( LOVDisplayer textField )
    {
        return textField.getSelectedDisplayValue();
    }
	
	/**
	 * Reads every line of the file into a vector, then deletes the working directory. Open and
	 * read errors are shown in a message box. Whatever lines were read before a failure are still
	 * returned.
	 */
	public Vector readAttrFile( File file ) 
	{		
		FileReader     freader  = null;
		BufferedReader breader  = null;		
		String         curstring = "";
		Vector         attrVect  = new Vector();
		
		try
		{
			freader = new FileReader( file.getAbsolutePath() );
			breader = new BufferedReader( freader );			
			while ( ( curstring = breader.readLine() ) != null )
			{		    
				attrVect.addElement( curstring );
			}
			breader.close();
			
			// The working directory is removed after a full read, and in finally when reading
			// fails.
			removeWorkingDir( readFileDir );
		}
		catch ( FileNotFoundException fnf )
		{
		    MessageBox.post( fnf );
		}
		catch ( IOException ioex )
		{
		    MessageBox.post( ioex );
	    }
		catch ( TCException tce )
		{
			MessageBox.post( tce );
		}
		finally
		{
			// The finally block closes the reader again and deletes the directory only if it still
			// exists, which covers both a read failure and a normal pass.
			try
			{
				if (breader != null)
					breader.close();
			}
			catch ( IOException ioe )
			{
				Logger.getLogger(SaveItemRevAsDialog.class).error(ioe.getLocalizedMessage(), ioe);
			}
			if ( new File( readFileDir ).isDirectory() )
			{
				try
				{
					removeWorkingDir( readFileDir );
				}
				catch ( TCException tce )
				{
					Logger.getLogger(SaveItemRevAsDialog.class).error(tce.getLocalizedMessage(), tce);
				}
			}
		}
		return attrVect;
	}
	
    /**
     * Returns the lines strictly between an exact "<Type>" line and the next exact "</Type>" line
     * for currentItemType. For example, for type Part, the lines "<Part>", "n=a#...", "</Part>"
     * yield one entry. Lines before the opening tag are ignored, and with no closing tag,
     * collection runs to the end of the file.
     */
    public Vector getAttrs() 
    {
    	boolean bFound = false;
    	String  strToken1 = "<".concat(currentItemType).concat(">");
    	String  strToken2 = "</".concat(currentItemType).concat(">");
        Vector  vectorData = new Vector();
        
        if ( stringArray == null )
        	return vectorData;
        
        for ( int i = 0; i < stringArray.size(); ++i )
        {
            String token = stringArray.elementAt( i ).toString();

            if ( token.compareTo( strToken1 ) == 0)
            {
            	bFound = true;
            }
            else if (token.compareTo(strToken2) == 0)
            {
            	break;
            }
            else if ( bFound )
        		vectorData.addElement( token );
        }
        return vectorData;
    }

    /**
     * Builds the master form type name from four text-server values. An empty master suffix
     * defaults to " Master" and an empty item suffix to " Revision". Returns null if the text
     * values cannot be read.
     */
    TCComponentFormType getFormType( String targetClass ) 
	{
	    TCComponentFormType formType = null;

	    TCTypeService typeService = session.getTypeService();
	    TCTextService tts = session.getTextService();

	    String masterFormPrefixVal = null;
	    String masterFormSuffixVal = null;
	    String itemPrefixVal = null;
	    String itemSuffixVal = null;
	    String currentTypeName = null;
		try {
			masterFormPrefixVal  = tts.getTextValue("gk_master_prefix");
			masterFormSuffixVal  = tts.getTextValue("gk_master_suffix");
			itemPrefixVal  = tts.getTextValue("gk_item_rev_type_name_prefix");
			itemSuffixVal  = tts.getTextValue("gk_item_rev_type_name_suffix");
		} catch (TCException tce) {
			return formType;
		}
			
		if ((masterFormSuffixVal).compareTo("") == 0)
			masterFormSuffixVal = " Master";
			
		if ((itemSuffixVal).compareTo("") == 0)
			itemSuffixVal = " Revision";
		
		// "IM" uses master prefix + type + master suffix. Anything else uses master prefix + item
		// prefix + type + item suffix + master suffix.
		if ( (targetClass).compareTo("IM") == 0 )
			currentTypeName = masterFormPrefixVal.concat(currentItemType).concat(masterFormSuffixVal);
	    else
	    	currentTypeName = masterFormPrefixVal.concat(itemPrefixVal).concat(currentItemType).
	    						concat(itemSuffixVal).concat(masterFormSuffixVal);

	    try
		{
	    	formType = (TCComponentFormType) typeService.getTypeComponent(currentTypeName);
	    }
	    catch ( TCException tce )
		{
	    	// For "IRM", failed lookups retry first with the literal "Revision" in place of the
	    	// item suffix, then with the fixed name "ItemRevision Master". If all fail, the result
	    	// is null.
	    	if ( (targetClass).compareTo("IRM") == 0 )
	    	{
        		currentTypeName = masterFormPrefixVal.concat(itemPrefixVal).concat(currentItemType).
        						  concat("Revision").concat(masterFormSuffixVal);
        		try
        		{
        			formType = (TCComponentFormType) typeService.getTypeComponent(currentTypeName);
		        }
        		catch ( TCException tce1 )
				{
        	    	if ( (targetClass).compareTo("IRM") == 0 )
        	    	{
        	    		currentTypeName = "ItemRevision Master";
        				try
        				{
        	    			formType = (TCComponentFormType) typeService.getTypeComponent(currentTypeName);
        	            }
        				catch ( TCException tce2 )
        				{
        	    			formType = null;
        	    		 }
        	    	 }		               
	    		}		               
	    	}  		               
	    }
					      
	    return formType;
    }
    
	/**
	 * Returns the maximum string length of the property's attribute on the form's definition
	 * class. It returns this only when the attribute type is 2008, and 0 otherwise or on any
	 * server error.
	 */
	int getMaxSizeOfString(String targetClass, String propertyName)
	{
		TCComponentFormType formType = null;
		String formClassName         = null;
		int maxSize                  = 0;
		try
		{		
			formType = getFormType(targetClass);    	
			
			if ( formType != null )
			{
			    formClassName = formType.getFormDefinitionInfo(formType).getDefinitionClassName();
	            TCAttribute tcAttr = session.getClassService().find( formClassName ).getTCAttribute( propertyName );
        	  
				if ( tcAttr.getAttributeType() == 2008 )
				{
					maxSize = tcAttr.getAttributeMaxStringLength();
				}
			}
			
		}
		catch ( TCException tce )
		{
			maxSize = 0 ;
		}
		return maxSize;
	}
	
	/**
	 * Creates a fresh working directory, looks up the "Text" dataset named "Item Type Custom
	 * Data", and exports its named reference "ItemAdditionalAttributes.txt" into that directory.
	 * Returns null, after deleting the directory, when no file is obtained.
	 */
	File getAttrDataFile() 
	{
	    TCComponentDataset  dataset = null;
    	String itemDataSetName = "Item Type Custom Data";
    	String datasetType = "Text";
    	String namedRef    = "ItemAdditionalAttributes.txt";
    	boolean isDefined    = false;
    	File attrFile = null;
    	readFileDir = getWorkingDir();
    	
    	File tempDir = new File( readFileDir );
    	// If the directory could not be created, this only prints a warning. The export is still
    	// attempted, and the directory is not removed at the end.
    	if ( !tempDir.isDirectory() )
    	{
    		String alloc = session.getRegistry().getString( "createDirFailed" );
    	    System.err.println( alloc + " " + readFileDir );
    	}
        try
        {
            TCComponentDatasetType cmptype = (TCComponentDatasetType) session.getTypeComponent( datasetType );
            dataset = cmptype.find( itemDataSetName );
          
            if ( dataset != null )
                isDefined = true;
        }
        catch ( TCException tce ) {}
        
        if ( isDefined )
        {
        	try 
        	{
        		attrFile = dataset.getFile( datasetType, namedRef, readFileDir );
            }
        	catch ( TCException tce )
            {
        		attrFile = null;
        	}    
        }
        if ( attrFile == null && tempDir.isDirectory() )
        {
        	try
        	{
        		removeWorkingDir( readFileDir );
        	}
        	catch ( TCException tce ) {}
        }
        return attrFile;   
    }
    
	/**
	 * Makes a unique path under the export directory from the user name, the shell manager count
	 * and the current time in milliseconds, for example ".../tc_jdoe_0_1234567890". The directory
	 * is created if absent; the caller checks whether creation worked.
	 */
	String getWorkingDir()
	{
    	Date   d = new Date();
    	long curTime = d.getTime();
  	    String modal = FileUtility.getExportDir();
  	    String username = session.getUserName();
  	    int aeSize = session.getAEShellManager().size();
  	    String sep = System.getProperty("file.separator");

  	    modal = modal + sep + "tc_" + username + "_" + aeSize + "_" + curTime;  	   

  	    File tempDir = new File(modal);
    	if ( !tempDir.exists() )
    	{
    		tempDir.mkdir();
    	}
 	    return modal;
    }
    
	/**
	 * Deletes each entry directly inside the directory, then the directory itself. A
	 * SecurityException is rethrown as TCException; other failed deletes are not reported.
	 */
	void removeWorkingDir(String tempDirName) throws TCException
    {
    	File fichiers = new File(tempDirName);  
    	String[] listeRep = fichiers.list();  
    	for(int i = 0, n = listeRep.length; i < n; i++)
    	{  
    		File file2Delete = new File(fichiers, listeRep[i]);
    		try 
			{
    			file2Delete.delete();  			
    		}
    		catch ( SecurityException e )
    		{ 
        		throw new TCException(e);   			
    		}                
        }
    	fichiers.delete();
    	
    }

    	
	/**
	 * Set the value for a property.
	 * 
	 * @param prop  the scalar form property for which we are setting the value
	 * @param value  the value string
	 */

	public void setStringToPropertyValue(TCFormProperty prop, String value) {
        // Parses the string into the property. On failure, the property type code picks a registry
        // message key shown in a modal box. An unlisted type code shows nothing, and either way
        // the property keeps its old value.
        String message = null;
        try
        {
	        prop.setValueFromStringWithException(value);
        }
        catch ( Exception ignoredException )
        {
            switch ( prop.getPropertyType() )
            {
                case 1:
                    message = "notValidChar";
                    break;
                case 2:
                    message = "notValidDate";
                    break;
                case 3:
                    message = "notValidDouble";
                    break;
                case 4:
                    message = "notValidFloat";
                    break;
                case 5:
                    message = "notValidInt";
                    break;
                case 6:
                    message = "notValidLogical";
                    break;
                case 7:
                    message = "notValidShort";
                    break;
                case 8:
                    message = "notValidString";
                    break;
            }
            if ( message != null )
            {
                Registry r = Registry.getRegistry( this );
                MessageBox messagebox = new MessageBox( r.getString( message ), r.getString( "notValidType.TITLE" ), 4 );
                messagebox.setModal( true );
                messagebox.setVisible( true );
            }
        }
	}
	
	/**
	 * Get the value of a property.
	 * 
	 * @param prop	  the scalar form property to read
	 * 
	 * @return the string value of the property
	 */
	public String getStringToPropertyValue(TCFormProperty prop) {
		// Returns the property's display (UIF) value, which updateAddAttrTab uses to pre-fill text
		// fields.
		String result = prop.getUIFValue();
		return result;
		
	}
	
	/**
	 * Keeps open-on-create and classify-on-create mutually exclusive. Turning classify on clears
	 * open and disables Apply. Turning classify off, or open on, re-runs validateEntries so Apply
	 * can come back.
	 */
	public void actionPerformed( ActionEvent ae )
	{
        if ( ae.getSource() == openOnCreate )
        {
            bOpenOnCreate = openOnCreate.isSelected();
            if( bOpenOnCreate ){          
	            bClassifyOnCreate = false;
	            classifyOnCreate.setSelected( false );
	            validateEntries();
            }
        }
    
        else if( ae.getSource() == classifyOnCreate ){            	
            bClassifyOnCreate = classifyOnCreate.isSelected();	
            if(bClassifyOnCreate){
	            bOpenOnCreate = false;
	            openOnCreate.setSelected( false );
	            applyButton.setEnabled(false);
            }
            else{
            	validateEntries();
            }
        }
	}
}

/*
 * Holds a registry .properties file as one string, registryData, with lines joined by '\n', and
 * shows it two ways: a key/value table on tab 0 and a plain text editor on tab 1. Switching tabs
 * syncs the views: choosing the table copies the text into registryData and rebuilds the rows, and
 * choosing the editor commits any open cell edit before reloading the text. Table edits, new keys
 * and deletions rewrite registryData line by line, matching the Nth row to the Nth line that has
 * an '=' after position 0 and no '#' before it. The modified flag comes from comparing the text
 * area with originalText, the text at the last open or save, and it drives the window and header
 * title through setDesktopTitle.
 */
package com.teamcenter.rac.aif.registryeditor;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.RACPerspectiveHeader;
import com.teamcenter.rac.aif.registryeditor.services.IRegistryEditorService;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Tokenizer;
import com.teamcenter.rac.util.WildcardStringMatcher;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/*******************************************************************************************
 * This is the Main Panel of the Registry Editor. Contains the Text
 * and Graphical Editors Along with functionality For Menu Items
 *
 */
public class RegistryEditorApplicationPanel extends javax.swing.JPanel implements TableModelListener
{
	private static final Logger logger = Logger.getLogger( RegistryEditorApplicationPanel.class );
	////////////////////////////////// Members /////////////////////////////////////////////
	/** Main tabbed panel */
	private javax.swing.JPanel
		mainPanel;
	/**
	 * Key/value grid whose rows are rebuilt from registryData by loadTableData; row n stands for
	 * the nth key line of the text.
	 */
	private RegistryEditorTable
		table;
	private javax.swing.JScrollPane
		scrollPane;
	private javax.swing.JTextArea
		textArea;
	private JTextField
		findTextField;
	/**
	 * Tab 0 is the properties table and tab 1 the text editor; other code tests getSelectedIndex()
	 * == 0 to know which view holds the latest edits.
	 */
	private JTabbedPane
		tb;
	/**
	 * registryData is the working copy of the whole file, with lines joined by '\n' and no
	 * trailing newline; originalText is the text area content at the last open or save and is the
	 * baseline used by checkForChange.
	 */
	private String
		registryData,
		originalText;
	/**
	 * Keys as they were when the table was last loaded, indexed by row, so modifyKey can still
	 * find a row's line after its key cell has been edited.
	 */
	private List
		tableKeys;
	/**
	 * File last opened or saved; while it is null, save writes nothing.
	 */
	private File
		file;
	/**
	 * Cached lazily by getHeader, because the active desktop's header may not exist yet when the
	 * panel is built.
	 */
	private RACPerspectiveHeader
		header;
	private boolean
		modified;
    /**
     * Single observer, told about every setModified call whether or not the value changed.
     */
    private ChangeListener
		modifyListener;
    /**
     * Its label is the prefix of the window title built in setDesktopTitle.
     */
    private IPerspectiveDef
    	m_perspDef;
	/////////////////////////////// Main Methods //////////////////////////////////////////
	public RegistryEditorApplicationPanel()
	{
		initialize();
	}

	/////////////////////////////// End Main Methods //////////////////////////////////////
	/** creates a RegistryEditorApplicationPanel for the given application
	 * @param app
	 * @throws Exception
	 */
	public RegistryEditorApplicationPanel(AbstractAIFUIApplication app) throws Exception
	{
		super(new java.awt.BorderLayout());
		initialize();
		app.getDesktop().setIdle(null);
		// initialize has already set m_perspDef from the registry title; the application's own
		// definition now replaces it.
		m_perspDef = app.getPerspectiveDef();
	}


	/**
	 * returns an ImageIcon as required by header title
	 * @param url
	 * @return
	 */
	public javax.swing.ImageIcon getHeaderIcon(java.net.URL url)
	{
		javax.swing.ImageIcon
			icon = null;
        // A null URL gives a null icon; otherwise the image is scaled to 16x16 for the header.
        if (url != null)
		{
			javax.swing.ImageIcon sIcon = new javax.swing.ImageIcon(url);
            icon = com.teamcenter.rac.util.ImageUtilities.resize(sIcon, 16,16);
		}
		return icon;
	}

	/**
	 * gets the perspective header from the app
	 *
	 */
	private RACPerspectiveHeader getHeader()
	{
		// Stays null if the desktop has no current header yet, so later calls try again.
		if( header == null )
		{
			header = AIFUtility.getActiveDesktop().getCurrentHeader();
		}
		return header;
	}

	/** sets up the initial componets
	 *
	 */
	private void initialize()
	{
		// Fetches the header later on the SWT UI thread, since the desktop header may not exist
		// while the panel is built; open and setDesktopTitle call getHeader again in case this has
		// not run yet.
		Display.getDefault().asyncExec( new Runnable() {
			@Override
			public void run()
			{
				getHeader();
			}
		});
		setLayout( new java.awt.BorderLayout() );
		registryData = "";
		file = null;
		final Registry
			reg = Registry.getRegistry( this );
		m_perspDef = OSGIUtil.getService( Activator.getDefault(), IPerspectiveDefService.class ).createPerspectiveDefFromRegistry( reg,
				"com.teamcenter.rac.aif.registryeditor.RegistryEditorApplication.TITLE" );
		mainPanel = new JPanel( new BorderLayout() );
		tb = new javax.swing.JTabbedPane();
		tb.addChangeListener( new ChangeListener() {
			@Override
			public void stateChanged( ChangeEvent e )
			{
				if( textArea.getText() != null )
				{
					// Choosing tab 0 takes the text edits into registryData and rebuilds the rows;
					// choosing the editor first commits an in-progress cell edit into
					// registryData, then shows it as text.
					if( ( (JTabbedPane)e.getSource() ).getSelectedIndex() == 0 ) //KeyValue Pairs.
					{
						getEditorText();
						loadTableData();
					}
					else
					{
						closeCellEditors();
						loadEditorData();
					}
				}
			}
		});
		JPanel tableTextEditor = new JPanel( new BorderLayout() );
		table = new RegistryEditorTable();
		table.setPreferredScrollableViewportSize( new java.awt.Dimension( 300, 180 ) );
		scrollPane = new javax.swing.JScrollPane( table );
		tableTextEditor.add( scrollPane, BorderLayout.CENTER );
		//////////////// Search Panel Area
		JPanel searchPanel = new JPanel( new HorizontalLayout( 2, 2, 2, 2, 2 ) );
			findTextField = new JTextField( 20 );
			// Pressing Enter in the field runs the same search as the find button.
			findTextField.addActionListener( new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed( java.awt.event.ActionEvent e)
				{
					findInDisplay(findTextField.getText());
				}
			});
		JButton
			finder = new javax.swing.JButton( reg.getImageIcon( "findInDisplay.ICON" ) ),
			newkey = new javax.swing.JButton( reg.getImageIcon( "newKey.ICON" ) ),
			remover = new javax.swing.JButton( reg.getImageIcon( "removeKey.ICON" ) );
		finder.setMargin(new Insets(0,0,0,0));
		finder.setToolTipText( reg.getString( "findInDisplay.TIP" ) );
		finder.setFocusPainted( false );
		finder.addActionListener( new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed( java.awt.event.ActionEvent e )
			{
				findInDisplay( findTextField.getText() );
			}
		});
		newkey.setMargin( new Insets(0,0,0,0) );
		newkey.setToolTipText( reg.getString( "newKey.TIP" ) );
		newkey.setFocusPainted( false );
		newkey.addActionListener( new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed( java.awt.event.ActionEvent e )
			{
				newKey();
			}
		});
		remover.setMargin( new Insets(0,0,0,0) );
		remover.setToolTipText( reg.getString( "removeKey.TIP" ) );
		remover.setFocusPainted( false );
		remover.addActionListener( new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed( java.awt.event.ActionEvent e)
			{
				deleteTableKey();
			}
		});
		searchPanel.add( "left", findTextField );
		searchPanel.add( "left", finder );
		searchPanel.add( "left", newkey );
		searchPanel.add( "left", remover );
		tableTextEditor.add( "South", searchPanel );
		//////////////// End Search Panel
		JPanel textEditor = new JPanel( new BorderLayout() );
		textArea = new javax.swing.JTextArea();
		// Each insertion or removal re-evaluates the modified flag; changedUpdate reports
		// attribute changes only and is ignored.
		textArea.getDocument().addDocumentListener( new DocumentListener() {
			@Override
			public void changedUpdate( DocumentEvent e )
			{

			}
			@Override
			public void insertUpdate( DocumentEvent e )
			{
				checkForChange();
			}
			@Override
			public void removeUpdate( DocumentEvent e )
			{
				checkForChange();
			}
		});
		javax.swing.JScrollPane
			textScrollPane = new javax.swing.JScrollPane( textArea );
		textEditor.add( BorderLayout.CENTER, textScrollPane );

		// Tab order fixes the indices, 0 for the table and 1 for the editor, that the change
		// listener and save rely on.
		tb.addTab( reg.getString( "PropertiesTab", "Properties" ), null, tableTextEditor );
		tb.addTab( reg.getString( "EditorTab", "Editor" ), null, textEditor );
		mainPanel.add( tb, BorderLayout.CENTER );
		add( mainPanel, BorderLayout.CENTER );
		// The panel listens to its own table model so cell updates are written back into
		// registryData by tableChanged and modifyKey.
		table.getModel().addTableModelListener( this );
	}

	/** gets the currently opened file
	 * @return
	 */
	public File getCurrentFile()
	{
		return file;
	}

	/** closes the current file
	 * @return
	 */
	public boolean closeFile()
	{
		// Asks only when the logic service reports unsaved changes. Yes (0) saves and returns true
		// only if that save cleared the modified state; No (1) discards the changes; Cancel (2) or
		// any other return code keeps the file open.
		if( Activator.getDefault().getLogicService().isModified() )
		{
			Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			MessageDialog m = new MessageDialog( shell, Messages.RegistryEditor_SaveResource, null,
					Messages.RegistryEditor_SaveChangesQuestion,
					MessageDialog.QUESTION, new String[]{
					IDialogConstants.YES_LABEL,
					IDialogConstants.NO_LABEL,
					IDialogConstants.CANCEL_LABEL
			}, 0);
			switch( m.open() )
			{
				case 0:
					save();
					return !Activator.getDefault().getLogicService().isModified();
				case 1:
					return true;
				case 2:
				default:
					return false;
			}
		}
		return true;
	}

	/** opens a file for display into the application
	 *
	 */
	public void openFile()
	{
		IRegistryEditorService
			is = Activator.getDefault().getLogicService();
		// The chooser is shown only when the service's closeFile allows it, so unsaved changes can
		// be saved or the open cancelled first; a cancelled chooser returns null and opens
		// nothing.
		if( is.closeFile() )
		{
			Registry
				res = Registry.getRegistry( this);
			Shell
				sh = PlatformUI.getWorkbench().getDisplay().getActiveShell();
			FileDialog
				fd = new FileDialog( sh, SWT.OPEN );
			fd.setFilterNames(new String[] { res.getString( "RegistryFiles" ) });
			fd.setFilterExtensions(new String[] { "*.properties" });
			fd.setText( Registry.getRegistry(this).getString("open.TITLE"));
			String file = fd.open();
			if( file != null )
			{
				is.open( new File(file));
			}
		}
	}

	/** opens a file for display into the application
	 *
	 */
	public void open(File dataFile)
	{
		// Reads line by line and rejoins with '\n', so any line terminator becomes '\n' and a
		// trailing newline is dropped; for example "a\nb\n" is stored as "a\nb", and an empty file
		// gives "".
		StringBuilder
			data = null;
		int
			lines = 0;
		try
		{
			header = getHeader();//might not have been ready on initialize.
			file = dataFile;
			java.io.FileReader
				fReader = new java.io.FileReader( file );
			java.io.BufferedReader
				buffReader = new java.io.BufferedReader( fReader );
			String
				line = null;
			while( (line=buffReader.readLine()) != null )
			{
				if( data == null)
                {
                    data = new StringBuilder( line );
                }
                else
                {
                    data.append("\n");
                    data.append( line );
                }
                lines++;
            }
            buffReader.close();
            registryData = data == null ? "" : data.toString();
            loadEditorData();
			loadTableData();//Only valid lines will be loaded.( Containing = ).
			//////////////// Set header title
			Registry
				res = Registry.getRegistry(this);
			String
				title = res.getString( "com.teamcenter.rac.aif.registryeditor.RegistryEditorApplication.TITLE" );
			// The header gets a read-only suffix when the file cannot be written.
			if( file.canWrite() )
			{
				header.setHeaderName(title);
			}
			else
			{
				header.setHeaderName( title + " - " + res.getString("readOnly"));
			}
		}
		catch( Exception e )
		{
			logger.error( "Exception", e );
		}
		//////////////// Set application cycle to a non modified state
		setModified( false );
		// Runs even when reading failed. The setText in loadEditorData may have set the flag
		// through checkForChange against the old baseline, so the flag is cleared, the current
		// text becomes the new baseline, and the check runs again to confirm the unmodified state.
		originalText = textArea.getText();
		checkForChange();
		setDesktopTitle();
	}

	/**
	 * Saves the current file.
	 */
	public void save()
	{
		// On the table tab an open cell edit must be committed first, or its value would be
		// missing from registryData.
		if ( tb.getSelectedIndex() == 0 )
		{
			closeCellEditors();
		}
		// The text area is the source written to disk; table edits have already been copied into
		// it by modifyKey.
		getEditorText();
		try
		{
			// With no file nothing is written and no message is shown.
			if ( file != null )
			{
				if( file.canWrite() )
				{
					FileWriter
						fw = new FileWriter( file );
					BufferedWriter
						bw = new BufferedWriter( fw );
					// Written exactly as held, so the saved file has '\n' line ends and no
					// trailing newline.
					bw.write(registryData, 0, registryData.length());
					bw.flush();
					bw.close();
					// The saved text becomes the new baseline, so checkForChange treats it as
					// unmodified.
					originalText = textArea.getText();
					setModified( false );
					setDesktopTitle();
				}
				else
				{
					Registry
						res = Registry.getRegistry(this);
					String
						m = res.getString("UnableToSave.MESSAGE"),
						r = res.getString("UnableToSave.TITLE");
					(new MessageBox(AIFDesktop.getActiveDesktop(), m, r, 2 )).setVisible( true );
				}
			}
		}
		catch( Exception ex )
		{
			(new MessageBox( AIFDesktop.getActiveDesktop(), ex)).setVisible( true );
		}
	}

	/**
	 * Saves the data to the given file and opens it.
	 */
	public void saveAs( File file )
	{
		// Commits a cell edit on either tab, then reads the text area, since the table may hold
		// the latest change.
		closeCellEditors();
		getEditorText();
		try
		{
			header = getHeader();
			// A new file is written directly; an existing one only after confirmation and only if
			// it is writable. After writing, open reloads it, so file, baseline, rows and header
			// all reflect the new file.
			if( !file.exists() )
			{
				FileWriter
					fw = new FileWriter( file );
				BufferedWriter
					bw = new BufferedWriter( fw );
				bw.write( registryData, 0, registryData.length() );
				bw.close();
				open( file );
				setDesktopTitle();
			}

			else
			{
				Registry
					res = Registry.getRegistry( this );
				String
					title = res.getString( "Overwrite.TITLE" ),
					message = res.getString( "Overwrite.MESSAGE" );
				if( MessageDialog.openConfirm( PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), title, message ) )
				{
					if( file.canWrite() )
					{
						FileWriter
							fw = new FileWriter( file );
						BufferedWriter bw = new BufferedWriter( fw );
						bw.write( registryData, 0, registryData.length() );
						bw.close();
						open( file );
						setDesktopTitle();
					}
					else
					{
						(new MessageBox(AIFDesktop.getActiveDesktop(),
								res.getString("NoFileOpen.MESSAGE"),res.getString("NoFileOpen.TITLE"), 2 )).setVisible(true);
					}
				}
			}
		}
		catch( Exception ex )
		{
			(new MessageBox( AIFDesktop.getActiveDesktop(), ex)).setVisible( true );
		}
	}

	/** removes a key/value pair
	 *
	 */
	public void remove()
	{
		((RegistryEditorTableModel)table.getModel()).remove();
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
	 */
	@Override
	public void tableChanged( javax.swing.event.TableModelEvent event )
	{
		// Only UPDATE events, meaning cell edits, are written back; other event types are ignored.
		if( event.getType() == javax.swing.event.TableModelEvent.UPDATE)
		{
			modifyKey();
		}
	}

	/**
	 * @return Returns the isModified.
	 */
	public boolean isModified()
	{
		return modified;
	}

	private void loadEditorData()
	{
		// setText fires document events, so checkForChange runs against the current originalText.
		textArea.setText( registryData );
		textArea.setCaretPosition( 0 );
	}

	/**
	 * A line becomes a row only if '=' is after position 0 and any '#' comes after that '='. Key
	 * and value are not trimmed, and everything after the first '=' is the value. For example
	 * "a=b#c" gives key a and value b#c, while "#a=b" and "=b" are skipped. tableKeys is rebuilt
	 * in the same row order.
	 */
	private void loadTableData()
	{
		Tokenizer
			tok = new Tokenizer( registryData, '\n', false );
		List
			tableKeys = new ArrayList();
		String
			line = null;
		table.removeAllRows();
		while( (line=tok.nextToken()) != null )
		{
			int
				loc = line.indexOf("="),
				comment = line.indexOf("#");
			if( loc <= 0 || (comment != -1 && comment <= loc ))
            {
                continue;
            }

			String
				key = line.substring(0,loc),
				value = line.substring(loc+1,line.length());
			table.addRow( key, value );
			tableKeys.add( key );
		}
		this.tableKeys = tableKeys;
		table.validate();
		table.repaint();
	}

	private void getEditorText()
	{
		// Callers do this before rebuilding rows or writing the file, so the text area's edits are
		// not lost.
		registryData = textArea.getText();
	}

	private void deleteTableKey()
	{
		int row = table.getSelectedRow();
		// With no selected row nothing is deleted.
		if( row >= 0 )
		{
			deleteKeyData( row );
		}
	}

	/**
	 * Counts key lines by the same rule as loadTableData and drops the one at position index;
	 * comments and other lines are kept. For example, with lines "#c", "a=1", "b=2" and index 1,
	 * "a=1" brings index to 0 and "b=2" is dropped. Both views are then rebuilt from the result.
	 */
	private void deleteKeyData( int index )
	{
		StringBuilder
			builder = null;
		Tokenizer
			tok = new Tokenizer( registryData, '\n', false );
			String line = null;
		while( (line=tok.nextToken()) != null  )
		{
			int
				equal = line.indexOf("="),
				pound = line.indexOf("#");
			if( equal > 0 && ( pound == - 1 || pound > equal ))
			{
				if( index == 0 )
				{
					line = null;
				}
				index--;
			}
			if( line != null )
			{
				if( builder == null)
                {
                    builder = new StringBuilder( line );
                }
                else
                {
                    builder.append( '\n' );
                    builder.append( line );
                }
            }
		}
		registryData = builder == null ? "" : builder.toString();
		loadTableData();
		loadEditorData();
	}

	/**
	 * Finds the selected row's line by counting key lines. If that line's key still equals the
	 * row's snapshot in tableKeys, the whole line is replaced with the row's current key=value and
	 * the snapshot is updated. Only the selected row is matched, so the edit must be in the
	 * selected row.
	 */
	private void modifyKey()
	{
		int
			index = 0;
		Tokenizer
			toke = new Tokenizer( registryData, '\n', false );
		String
			oldKey = null,
			line = null;
		StringBuilder
			newData = null;
		int
			row = table.getSelectedRow();
		// Any UPDATE event counts as a change, before the text is compared.
		if( !isModified() )
		{
			setModified( true );
			setDesktopTitle();
		}
		// With no selected row only the flag changes and registryData is left as it is.
		if( row >= 0 )
		{
			oldKey = (String)tableKeys.get( row ); //Get the original before modification.
			while( (line=toke.nextToken()) != null  )
			{
				String
					key = null;
				int
					loc = line.indexOf("="),
					pound = line.indexOf("#");
				if( loc > 0 && ( pound == - 1 || pound > loc ))
				{
					if( index == row )
                    {
                        key = line.substring(0,loc);
                    }
                    index++;
				}
				// key is set only on the line at the row's position, so this check also confirms
				// the text still holds the key the table had loaded.
				if( key != null && key.equals( oldKey ) )
				{
					line = table.getKey( row ) + "=" + table.getValue( row );
					tableKeys.set( row, table.getKey( row ) );
					if( newData == null)
                    {
                        newData = new StringBuilder( line );
                    }
                    else
                    {
                        newData.append( '\n' );
                        newData.append( line );
                    }
                }
				else
				{
					if( newData == null)
                    {
                        newData = new StringBuilder( line );
                    }
                    else
                    {
                        newData.append( '\n' );
                        newData.append( line );
                    }
                }
			}
			// Only the text and the edited row's key snapshot are refreshed; the rows stay as they were.
			registryData = newData.toString();
			loadEditorData();
		}
	}

	/**
	 * Commits any edit, then reloads the rows from registryData so row indices match the text
	 * before the insert. With a selected row the new line goes before that row's line; otherwise
	 * it is appended. Either way editing then starts on the new key cell.
	 */
	private void newKey()
	{
		closeCellEditors();
		int row = table.getSelectedRow();
		loadTableData();
		if( row >= 0)
		{
			addNewKey( row );
			table.editCellAt( row, 0 );
		}
		else
		{
			table.insertNewRow();
			addNewKey();
			table.editCellAt( table.getRowCount()-1, 0 );
		}
	}

	/**
	 * appends a new key/value line at the end of the data
	 */
	private void addNewKey()
	{
		// Always puts '\n' before the new line, so empty registryData becomes "\nNewKey=NewValue",
		// which starts with a blank line.
		StringBuilder
			data = new StringBuilder( registryData );
		data.append( '\n' );
		data.append( "NewKey=NewValue" );
		registryData = data.toString();
		loadTableData();
	}

	/**
	 * inserts a new key/value line before the key at the given row
	 * @param index
	 */
	private void addNewKey( int index )
	{
		// Inserts "NewKey=NewValue" just before the key line at position index and copies all
		// other lines. For example, with "a=1", "b=2" and index 1 the result is "a=1",
		// "NewKey=NewValue", "b=2". If index is not less than the number of key lines, nothing is
		// inserted.
		Tokenizer
			tok = new Tokenizer( registryData, '\n', false );
		String
			line = null;
		StringBuilder
			data = null;
		while(( line = tok.nextToken() ) != null )
		{
			int
				equal = line.indexOf( "=" ),
				pound = line.indexOf( "#" );
			if( equal > 0 && ( pound == -1 || pound > equal ))
			{
				if( index == 0 )
				{
					if( data == null )
					{
						data = new StringBuilder( "NewKey=NewValue" );
					}
					else
					{
						data.append( '\n' );
						data.append( "NewKey=NewValue" );
					}
				}
				index--;
			}
			if( data == null )
			{
				data = new StringBuilder( line );
			}
			else
			{
				data.append( '\n' );
				data.append( line );
			}
		}
		registryData = data.toString();
		loadTableData();
	}

	private void setDesktopTitle()
	{
		IWorkbenchWindow
			window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if( window == null )
		{
			window = AIFUtility.getActiveDesktop().getDesktopWindow();
		}
		if( window == null )
		{
			return;
		}
		final Shell
			shell = window.getShell();
		if( shell == null )
		{
			return;
		}
		String
			title = null;
		if( file != null )
		{
			title = file.getName();
		}
		else
		{
			title = Registry.getRegistry(this).getString( "untitled.FILE" );
		}
		if( isModified() )
        {
            title += "*";
        }
        if( file != null && !file.canWrite() )
        {
            title += " - " + Registry.getRegistry(this).getString( "readOnly" );
        }
        final String appTitle = m_perspDef.getLabel() + " ( "+title+" )";
		// Header and shell text are set on the shell's UI thread, since SWT widgets must be
		// changed there and this method also runs from Swing event handlers.
		shell.getDisplay().asyncExec( new Runnable() {
			@Override
			public void run()
			{
				header = getHeader();
				if( header != null )
                {
                    header.setHeaderName( appTitle );
                }
                shell.setText( appTitle );
			}
		});
	}

	/** checks for a change in the text editor text and sets the modified state accordingly
	 *
	 */
	private void checkForChange()
	{
		// A difference from originalText sets the flag and refreshes the title; going back to
		// exactly the original text clears the flag without refreshing the title. While
		// originalText is null, any edit marks the file modified.
		if( !isModified())
		{
			if( originalText != null )
			{
				if( !originalText.equals( textArea.getText() ) )
				{
					setModified( true );
					setDesktopTitle();
				}
			}
			else
			{
				setModified( true );
			}
		}
		else
		{
			if( originalText != null )
			{
				if( originalText.equals( textArea.getText() ))
				{
					setModified( false );
				}
			}
		}
	}

	/**
	 * finds the text supplied in the find display (ONLY IN PROPERTIES TABLE) and marks the rows( keys) ACCORDINGLY
	 *
	 */
	private void findInDisplay(String toFind)
	{
		// Empty search text is ignored.
		if( toFind.equals( "" ))
        {
            return;
        }
        if( table == null)
        {
            return;
        }
        // Only keys are matched against the wildcard pattern. The first match replaces the
        // selection and is scrolled into view, and later matches are added to it; with no match
        // the old selection is kept.
        WildcardStringMatcher fMatcher = new WildcardStringMatcher( toFind );
		boolean
			first = true;
		int
			rowCount = table.getRowCount();
		for( int i = 0; i < rowCount; i++ )
		{
			if( fMatcher.match( table.getKey( i )) )
			{
				if( first )
				{
					table.getSelectionModel().setSelectionInterval( i, i );
					Rectangle
						rect = table.getCellRect( i, 0, true );
					table.scrollRectToVisible( rect );
					first = false;
				}
				else
				{
					table.getSelectionModel().addSelectionInterval( i, i );
				}
			}
		}
	}

	/**
	 * stops the cell editors before saving
	 */
	private void closeCellEditors()
	{
		// Acts only when a cell is selected and editing is in progress: stopping the editor pushes
		// its value into the model, and modifyKey then writes it into registryData.
		int row = table.getSelectedRow(),
			col = table.getSelectedColumn();
		if( row >= 0 && col >= 0)
		{
			TableCellEditor
				cellEditor = table.getCellEditor( row, col );
			if( cellEditor != null )
			{
				if( table.isEditing() )
				{
					cellEditor.stopCellEditing();
					modifyKey();
				}
			}
		}
	}

	/**
	 * Notifies the listener on every call, even when the value is unchanged.
	 */
	public void setModified( boolean modified )
	{
		this.modified = modified;
		if( modifyListener != null )
		{
			modifyListener.stateChanged( new ChangeEvent( this ) );
		}
	}

	public void setModifyListener( ChangeListener modifyListener )
	{
		this.modifyListener = modifyListener;
	}
}

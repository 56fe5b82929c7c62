/*
 * Edits a key=value properties file through two synchronized views in a tabbed pane: a key/value
 * table and a raw text area. The string registryData is the single source of truth. open reads the
 * file into it, and each table action (edit, insert, delete) rewrites the matching line in that
 * string and then rebuilds the text area, while switching to the table tab reparses the text. A
 * line counts as a key line only when it has '=' after its first character and no '#' before that
 * '=', so the nth key line corresponds to table row n. Modified state is tracked against the text
 * captured at the last open or successful save, and is shown as a trailing '*' in the window
 * title.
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
import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Tokenizer;
import com.teamcenter.rac.util.WildcardStringMatcher;
import com.teamcenter.rac.util.log.TcLogger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class RegistryEditorApplicationPanel extends JPanel implements TableModelListener {

	private static final TcLogger logger = TcLogger.getLogger(RegistryEditorApplicationPanel.class);

	private JPanel mainPanel;
	private RegistryEditorTable table;
	private JScrollPane scrollPane;
	private JTextArea textArea;
	private JTextField findTextField;
	private JTabbedPane tb;

	/**
	 * registryData is the text that both views are built from. originalText is the editor text
	 * right after the last open or successful save, and checkForChange compares against it.
	 */
	private String registryData, originalText;
	/**
	 * Key name per table row, in key-line order, as of the last table load or key edit. modifyKey
	 * uses it to confirm that a row still maps to the same text line.
	 */
	private List tableKeys;
	private File file;
	private RACPerspectiveHeader header;
	/**
	 * Dirty flag; changes go through setModified so that modifyListener is told.
	 */
	private boolean modified;
	private ChangeListener modifyListener;
	
	/**
	 * Supplies the label at the start of the window title. It is set in initialize from the
	 * registry and replaced by the application's definition in the one-argument constructor.
	 */
	private IPerspectiveDef m_perspDef;

	/**
	 * Constructor
	 */
	public RegistryEditorApplicationPanel() {
		initialize();
	}

	/**
	 * Constructor
	 * 
	 * @param app
	 * @throws Exception
	 */
	public RegistryEditorApplicationPanel(AbstractAIFUIApplication app) throws Exception {
		super(new BorderLayout());
		// initialize calls setLayout with a new BorderLayout, so the layout passed to super is
		// replaced.
		initialize();
		app.getDesktop().setIdle(null);
		// The application's perspective definition replaces the one initialize created from the
		// registry.
		m_perspDef = app.getPerspectiveDef();
	}

	/**
	 * Scales the image at url to 16x16 pixels; a null url gives null.
	 */
	public ImageIcon getHeaderIcon(URL url) {
		ImageIcon icon = null;
		if(url != null) {
			icon = ImageUtilities.resize(new ImageIcon(url), 16, 16);
		}

		return icon;
	}

	/**
	 * Looks up the active desktop's current header on first use and caches it; if the lookup gives
	 * null, the next call tries again.
	 */
	private RACPerspectiveHeader getHeader() {
		if (header == null) {
			header = AIFUtility.getActiveDesktop().getCurrentHeader();
		}
		return header;
	}

    private void initialize() {

    	// Queues the header lookup on the SWT display thread instead of running it in the Swing
    	// constructor.
    	Display.getDefault().asyncExec(new Runnable(){
    		@Override
			public void run() {
		        getHeader();
    		}
    	});
       
        setLayout(new BorderLayout());
        registryData = "";
        file = null;
        
        Registry reg = Registry.getRegistry(this);
        m_perspDef = ((IPerspectiveDefService)OSGIUtil.getService(Activator.getDefault(), IPerspectiveDefService.class)).createPerspectiveDefFromRegistry(reg, "com.teamcenter.rac.aif.registryeditor.RegistryEditorApplication.TITLE");
        
        mainPanel = new JPanel(new BorderLayout());

        tb = new JTabbedPane();
        tb.addChangeListener(new ChangeListener() {
        	public void stateChanged(final ChangeEvent changeEvent) {

        		if (textArea.getText() == null) {
        			return;
        		}

        		// Tab 0 is Properties: the text typed in the editor goes into registryData and the
        		// table is reparsed. On leaving it, any open cell edit is committed first so it
        		// reaches registryData, then that data is shown in the editor.
        		if (((JTabbedPane) changeEvent.getSource()).getSelectedIndex() == 0) {
        			getEditorText();
        			loadTableData();
        		} else {
        			closeCellEditors();
        			loadEditorData();
        		}
        	}
        });

        /* --- Properties Tab --- */
        JPanel p = new JPanel(new BorderLayout());

        table = new RegistryEditorTable();
        table.setPreferredScrollableViewportSize(new Dimension(300, 180));
        scrollPane = new JScrollPane(table);
        p.add(scrollPane, BorderLayout.CENTER);

        /* --- Table Buttons --- */
        JPanel p1 = new JPanel(new HorizontalLayout(2, 2, 2, 2, 2));

        /* --- Find text field --- */
        findTextField = new JTextField(20);
        // Pressing Enter in the field runs the same search as the find button.
        findTextField.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent event) {
            	findInDisplay(findTextField.getText());
            }
        });

        /* --- Buttons --- */
        JButton button = new JButton(reg.getImageIcon("findInDisplay.ICON"));
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setToolTipText(reg.getString("findInDisplay.TIP"));
        button.setFocusPainted(false);
        button.addActionListener(new ActionListener() {
        	public void actionPerformed(final ActionEvent event) {
                findInDisplay(findTextField.getText());
            }
        });

        JButton newKeyButton = new JButton(reg.getImageIcon("newKey.ICON"));
        newKeyButton.setMargin(new Insets(0, 0, 0, 0));
        newKeyButton.setToolTipText(reg.getString("newKey.TIP"));
        newKeyButton.setFocusPainted(false);
        newKeyButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent event) {
                newKey();
            }
        });

        JButton removeKeyButton = new JButton(reg.getImageIcon("removeKey.ICON"));
        removeKeyButton.setMargin(new Insets(0, 0, 0, 0));
        removeKeyButton.setToolTipText(reg.getString("removeKey.TIP"));
        removeKeyButton.setFocusPainted(false);
        removeKeyButton.addActionListener(new ActionListener() {
        	public void actionPerformed(final ActionEvent event) {
                deleteTableKey();
            }
        });
        p1.add("left", findTextField);
        p1.add("left", button);
        p1.add("left", newKeyButton);
        p1.add("left", removeKeyButton);
        p.add("South", p1);

        /* --- Editor Tab --- */
        JPanel p2 = new JPanel(new BorderLayout());

        textArea = new JTextArea();

        // Each insert or removal re-compares the text with originalText; attribute-only changes
        // are ignored.
        textArea.getDocument().addDocumentListener(new DocumentListener() {
            @Override
			public void insertUpdate(DocumentEvent e) {
                checkForChange();
            }

            @Override
			public void removeUpdate(DocumentEvent e) {
                checkForChange();
            }

            @Override
			public void changedUpdate(DocumentEvent e) {
            }
        });
        JScrollPane textScrollPane = new JScrollPane(textArea);
        p2.add("Center", textScrollPane);

        /* --- Add to Tabbed Pane --- */
        tb.addTab(reg.getString("PropertiesTab", "Properties"), null, p);
        tb.addTab(reg.getString("EditorTab", "Editor"), null, p2);

        mainPanel.add(tb, "Center");

        add(mainPanel, "Center");

        // Only UPDATE events from the model are acted on; see tableChanged.
        table.getModel().addTableModelListener(this);
    }

    public File getCurrentFile(){
    	return file;
    }

    /**
     * Asks the logic service whether there are unsaved changes and offers Yes, No or Cancel.
     * Returns true when the caller may go on: when nothing is modified, after No, or after Yes
     * only if the service no longer reports changes once save has run. Cancel or a closed dialog
     * returns false.
     */
    public boolean closeFile() {
        if (Activator.getDefault().getLogicService().isModified()) {
			Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			String message = Messages.RegistryEditor_SaveChangesQuestion;
			String caption = Messages.RegistryEditor_SaveResource;
			String[] buttons = {IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL, IDialogConstants.CANCEL_LABEL};
			MessageDialog dialog = new MessageDialog(shell, caption, null, message, MessageDialog.QUESTION, buttons, 0);
			switch (dialog.open()) {
			case 0: // Save
				save();
				return !Activator.getDefault().getLogicService().isModified();
			case 1: // Don't Save
				return true;
			default: // Cancel
				return false;
			}
		}
        return true;
    }

    public void openFile() {
		IRegistryEditorService logic = Activator.getDefault().getLogicService();
		// Unsaved changes are settled first; if that returns false, no file dialog appears.
		if (logic.closeFile()) {
			Registry reg = Registry.getRegistry(this);
			Shell shell = PlatformUI.getWorkbench().getDisplay().getActiveShell();
			// The dialog lists only *.properties files; a null path means the user dismissed it
			// and nothing is opened.
			FileDialog dialog = new FileDialog(shell, SWT.OPEN);
			dialog.setFilterNames(new String[] {reg.getString("RegistryFiles")});
			dialog.setFilterExtensions(new String[] {"*.properties"});
			dialog.setText(Registry.getRegistry(this).getString("open.TITLE"));
			String path = dialog.open();
			if (path != null) {
				logic.open(new File(path));
			}
		}
	}

	/**
	 * Reads the file and joins its lines with '\n', so the last line ends without a newline and
	 * CRLF endings become LF; an empty file gives empty data. Both views are rebuilt, and the
	 * header name gets a read-only suffix when the file cannot be written. A read error is only
	 * logged, yet the modified flag is still cleared and originalText is reset to whatever the
	 * editor shows.
	 */
	public void open(File open) {

		StringBuilder sb = null;
		BufferedReader reader = null;
		FileReader f2j = null;
		String line;
		try {
			header = getHeader();
			file = open;

			/* --- Read in registry data --- */
			f2j = new FileReader(file);
			reader = new BufferedReader(f2j);
			while ((line = reader.readLine()) != null) {
				if (sb == null) {
					sb = new StringBuilder(line);
				} else {
					sb.append("\n");
					sb.append(line);
				}
			}

			registryData = sb == null ? "" : sb.toString();

			loadEditorData();
			loadTableData();
			
			Registry reg = Registry.getRegistry(this);

			String version = reg.getString("com.teamcenter.rac.aif.registryeditor.RegistryEditorApplication.TITLE");
			if (file.canWrite()) {
				header.setHeaderName(version);
			} else {
				header.setHeaderName(version + " - " + reg.getString("readOnly"));
			}

		} catch (Exception e) {
			logger.error("Exception", e);
		} finally{
			try {
				if (reader != null) {
					reader.close();
				}
				if (f2j != null) {
					f2j.close();
				}
			} catch (IOException e) {
				TcLogger.getLogger(RegistryEditorApplicationPanel.class).error(e.getLocalizedMessage(), e);
			}
		}
		setModified(false);

		originalText = textArea.getText();

		checkForChange();
		
		/* --- Set the title --- */
		setDesktopTitle();

	}

	/**
	 * Writes registryData to the current file. With no file set nothing happens; a read-only file
	 * shows a message and leaves the modified state as it was.
	 */
	public void save() {

		// On the Properties tab an open cell edit is committed first, and modifyKey copies it into
		// the editor text so that the next step picks it up.
		if (tb.getSelectedIndex() == 0) {
			closeCellEditors();
		}
		// The editor text becomes the data to write, so text typed in the Editor tab since the
		// last tab switch is saved too.
		getEditorText();
		
		FileWriter fw = null;
		BufferedWriter bw = null;
		try {
			if (file != null) {
				if (file.canWrite()) {
				
					bw = new BufferedWriter((fw = new FileWriter(file)));

					bw.write(registryData, 0, registryData.length());
					bw.flush();

					// The written text becomes the new baseline for checkForChange.
					originalText = textArea.getText();
					setModified(false);
					setDesktopTitle();
				} else {
					Registry reg = Registry.getRegistry(this);
					MessageBox mb = new MessageBox(AIFDesktop.getActiveDesktop(), reg.getString("UnableToSave.MESSAGE"), reg.getString("UnableToSave.TITLE"), 2);
					mb.setVisible(true);
				}
			}
		} catch (Exception e) {

			new MessageBox(AIFDesktop.getActiveDesktop(), e).setVisible(true);

		} finally{
			try {
				if (bw != null) {
					bw.close();
				}
				if (fw != null) {
					fw.close();
				}
			} catch (IOException e) {
				TcLogger.getLogger(RegistryEditorApplicationPanel.class).error(e.getLocalizedMessage(), e);
			}
		}
	}

	/**
	 * Writes the current data to a new path. An existing file is overwritten only after the user
	 * confirms and only if it is writable. After writing, the file is reopened through open, which
	 * makes it the current file, resets the modified state and rebuilds both views.
	 */
	public void saveAs(File save) {

		// Unlike save, this commits any open cell edit whichever tab is selected.
		closeCellEditors();
		getEditorText();
		FileWriter fw = null;
		BufferedWriter bw = null;
		try {

			header = getHeader();
			if (!save.exists()) {
				bw = new BufferedWriter((fw = new FileWriter(save)));

				bw.write(registryData, 0, registryData.length());
				bw.flush();

				open(save);
				setDesktopTitle();

			} else {
				Registry reg = Registry.getRegistry(this);

				if (MessageDialog.openConfirm(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), reg.getString("Overwrite.TITLE"), reg.getString("Overwrite.MESSAGE"))) {
					if (save.canWrite()) {

						// File output stream.
						bw = new BufferedWriter((fw = new FileWriter(save)));

						bw.write(registryData, 0, registryData.length());
						bw.flush();

						open(save);
						setDesktopTitle();
					} else {
						new MessageBox(AIFDesktop.getActiveDesktop(), reg.getString("NoFileOpen.MESSAGE"), reg.getString("NoFileOpen.TITLE"), 2).setVisible(true);
					}
				}
			}
		} catch (Exception e) {
			new MessageBox(AIFDesktop.getActiveDesktop(), e).setVisible(true);
		} finally{
			try {
				if (bw != null) {
					bw.close();
				}
				if (fw != null) {
					fw.close();
				}
			} catch (IOException e) {
				TcLogger.getLogger(RegistryEditorApplicationPanel.class).error(e.getLocalizedMessage(), e);
			}
		}

	}

	/**
	 * Delegates to the table model's remove; registryData is not touched here.
	 */
	public void remove() {
		RegistryEditorTableModel dtm = (RegistryEditorTableModel) table.getModel();
		dtm.remove();
	}

	/**
	 * Cell edits arrive as UPDATE events and are folded into registryData by modifyKey; other
	 * event types are ignored.
	 */
	@Override
	public void tableChanged(final TableModelEvent tableModelEvent) {
		if (tableModelEvent.getType() == TableModelEvent.UPDATE) {
			modifyKey();
		}
	}

	public boolean isModified() {
		return modified;
	}

	/**
	 * Shows registryData in the editor with the caret at the start; the document listener then
	 * compares the text with originalText.
	 */
	private void loadEditorData() {
		textArea.setText(registryData);
		textArea.setCaretPosition(0);
	}

	/**
	 * Rebuilds all rows from registryData, one row per key line, and resets tableKeys to the new
	 * key names. Example: '#a=b' and '=x' are skipped, 'a=b#c' gives key 'a' and value 'b#c', and
	 * 'k = v' gives key 'k ' and value ' v' because nothing is trimmed.
	 */
	private void loadTableData() {
		
		String s, key, value;
		int keyIdx, commentIdx;

		Tokenizer tokens = new Tokenizer(registryData, '\n', false);

		List keyNamesLst = new ArrayList();
		table.removeAllRows();
		while ((s = tokens.nextToken()) != null) {

			keyIdx = s.indexOf("=");
			commentIdx = s.indexOf("#");

			// The key must be non-empty and any '#' must come after the '='. Everything after the
			// first '=' is the value, even if it holds more '=' signs.
			if (keyIdx > 0 && (commentIdx == -1 || commentIdx > keyIdx)) {
				key = s.substring(0, keyIdx);
				value = s.substring(keyIdx + 1, s.length());

				/* --- Add key data to the table --- */
				table.addRow(key, value);
				keyNamesLst.add(key);
			}
		}

		/* --- Set keys list --- */
		tableKeys = keyNamesLst;

		table.validate();
		table.repaint();
	}

	private void getEditorText() {

		registryData = textArea.getText();

	}

	/**
	 * Removes the selected row's line; nothing happens when no row is selected.
	 */
	private void deleteTableKey() {

		int selectedRow = table.getSelectedRow();

		if (selectedRow >= 0) {

			deleteKeyData(selectedRow);

		}

	}

	/**
	 * Rebuilds registryData without the key line whose position among key lines equals
	 * selectedRow, keeping comments and other lines. Example: with lines '#c', 'a=1', 'b=2' and
	 * selectedRow 1, 'b=2' is dropped. If no line is left, the data becomes empty. Both views are
	 * rebuilt afterwards.
	 */
	private void deleteKeyData(final int selectedRow) {

		String s, line = null;
		int keyIdx, commentIdx;
		StringBuilder sb = null;
		Tokenizer tokens = new Tokenizer(registryData, '\n', false);
		int idx = 0;
		while ((line = tokens.nextToken()) != null) {
			s = line;
			keyIdx = s.indexOf("=");
			commentIdx = s.indexOf("#");
			// This is the same key-line test as in loadTableData, so idx counts rows exactly as
			// the table numbered them.
			if (keyIdx > 0 && (commentIdx == -1 || commentIdx > keyIdx)) {
				if (idx == selectedRow) {
					line = null;
				}
				idx++;
			}
			if (line != null) {
				if (sb == null) {
					sb = new StringBuilder(line);
				} else {
					sb.append('\n');
					sb.append(line);
				}
			}
		}

		registryData = sb == null ? "" : sb.toString();
		loadTableData();
		loadEditorData();
	}

	// -----------------------------------------------
	// Modify the current selected key.
	// -----------------------------------------------

	private void modifyKey() {
		// Replaces the selected row's text line with the row's current key and value, marks the
		// document modified, records a renamed key in tableKeys and refreshes the editor. Example:
		// row 1 is recorded as 'b' with line 'b=2', and its value cell is changed to 5, so the
		// line becomes 'b=5'. If that line's key no longer equals the recorded name, every line is
		// copied back unchanged.
		String s = null, currentKey = null;
		Tokenizer tokens = new Tokenizer(registryData, '\n', false);
		StringBuilder sb = null;
		int keyIdx, commentIdx, idx = 0;

		int selectedRow = table.getSelectedRow();

		// The title gets its '*' on the first table edit.
		if (!isModified()) {
			setModified(true);
			setDesktopTitle();
		}

		// With no row selected, only the modified flag changes.
		if (selectedRow >= 0) {

			// tableKeys holds the names from the last table load or key edit. A text line is
			// replaced only when the key at this row position still equals that recorded name.
			String currentSelKey = (String) tableKeys.get(selectedRow);

			while ((s = tokens.nextToken()) != null) {

				currentKey = null;

				keyIdx = s.indexOf("=");
				commentIdx = s.indexOf("#");

				if (keyIdx > 0 && (commentIdx == -1 || commentIdx > keyIdx)) {

					if (idx == selectedRow) {
						// Only the key line at the selected row position records its key; every
						// other line is copied as it is.
						currentKey = s.substring(0, keyIdx);
					}
					idx++;
				}

				/* --- Check if key is current key --- */

				if (currentKey != null && currentKey.equals(currentSelKey)) {

					String entry = table.getKey(selectedRow) + "=" + table.getValue(selectedRow);
					tableKeys.set(selectedRow, table.getKey(selectedRow));

					if (sb == null) {
						sb = new StringBuilder(entry);
					} else {
						sb.append('\n');
						sb.append(entry);
					}

				} else {
					if (sb == null) {
						sb = new StringBuilder(s);
					} else {
						sb.append('\n');
						sb.append(s);
					}
				}
			}

			registryData = sb.toString();
			loadEditorData();

		}
	}

	// -----------------------------------------------
	// Create a new key
	// -----------------------------------------------

	private void newKey() {

		// Commits any open edit, then reparses the table from registryData so that row numbers
		// match the text before inserting. With a row selected, the new entry goes just above that
		// row's line and its key cell opens for editing. Otherwise the entry is appended at the
		// end and the last row's key cell opens.
		closeCellEditors();

		int selectedRow = table.getSelectedRow();
		loadTableData();

		if (selectedRow >= 0) {
			addNewKey(selectedRow);
			table.editCellAt(selectedRow, 0);
		} else {
			table.insertNewRow();
			addNewKey();
			table.editCellAt(table.getRowCount() - 1, 0);
		}

	}

	/**
	 * Appends 'NewKey=NewValue' on a new line and reparses the table; the editor is not refreshed
	 * here. On empty data the result starts with an empty line.
	 */
	private void addNewKey() {

		StringBuilder sb = new StringBuilder(registryData);

		sb.append('\n');
		sb.append("NewKey=NewValue");

		registryData = sb.toString();

		loadTableData();
	}

	/**
	 * Inserts 'NewKey=NewValue' just before the key line at position selectedRow and reparses the
	 * table. Example: lines '#c', 'a=1', 'b=2' with selectedRow 1 become '#c', 'a=1',
	 * 'NewKey=NewValue', 'b=2'. If selectedRow is past the last key line, nothing is inserted.
	 */
	private void addNewKey(final int selectedRow) {

		String s, line = null;
		String key = "NewKey";
		String value = "NewValue";
		Tokenizer tokens = new Tokenizer(registryData, '\n', false);
		StringBuilder sb = null;
		int idx = 0, keyIdx, commentIdx;

		while ((line = tokens.nextToken()) != null) {
			s = line;
			keyIdx = s.indexOf("=");
			commentIdx = s.indexOf("#");

			if (keyIdx > 0 && (commentIdx == -1 || commentIdx > keyIdx)) {

				if (idx == selectedRow) {

					if (sb == null) {
						sb = new StringBuilder(key).append("=").append(value);
					} else {
						sb.append('\n');
						sb.append(key).append("=").append(value);
					}
				}
				idx++;
			}

			// Every original line is kept, including the key line the new entry was placed before.
			if (sb == null) {
				sb = new StringBuilder(line);
			} else {
				sb.append('\n');
				sb.append(line);
			}
		}
		registryData = sb.toString();
		loadTableData();
	}

	/**
	 * Builds the title from the perspective label, the file name (or the registry's untitled name)
	 * and a '*' when modified, for example 'Label ( app.properties* )'. It falls back to the
	 * desktop window when no workbench window is active and returns without change if no window or
	 * shell is found.
	 */
	private void setDesktopTitle() {

		IWorkbenchWindow ww = PlatformUI.getWorkbench().getActiveWorkbenchWindow();

		if (ww == null) {
			ww = AIFUtility.getActiveDesktop().getDesktopWindow();
		}

		if (ww == null) return;
		final Shell shell = ww.getShell();

		if (shell == null) return;


		/* --- Set the title --- */
		String fileName = null;
		if (file != null) {
			fileName = file.getName();
		} else {

			/* --- Use untitled as the fileName --- */
			Registry reg = Registry.getRegistry(this);
			fileName = reg.getString("untitled.FILE");

		}

		if (isModified()) {
			fileName = fileName + "*";
		}

		final String appTitle = m_perspDef.getLabel() + " ( " + fileName + " )";

		// The shell and header are updated on the SWT display thread, since this method is also
		// reached from Swing listeners through checkForChange and modifyKey.
		shell.getDisplay().asyncExec(new Runnable() {
			@Override
			public void run() {
				header = getHeader();
				if (header != null) {
					header.setHeaderName(appTitle);
				}
				shell.setText(appTitle);
			}
		});
	}

	/**
	 * Sets or clears the modified flag by comparing the editor text with originalText. Before any
	 * file is opened originalText is null, so any edit marks the document modified. Clearing the
	 * flag when the text returns to the baseline does not refresh the title.
	 */
	private void checkForChange() {
		if (!isModified()) {
			if (originalText != null) {
				if (!originalText.equals(textArea.getText())) {
					setModified(true);
					setDesktopTitle();
				}
			} else {
				setModified(true);
			}
		} else {
			if (originalText != null) {
				if (originalText.equals(textArea.getText())) {
					setModified(false);
				}
			}
		}
	}

  	/**
  	 * Selects every row whose key matches the wildcard pattern and scrolls to the first match; an
  	 * empty pattern does nothing. The first match replaces the earlier selection and later matches
  	 * are added to it; with no match the selection is kept.
  	 */
  	private void findInDisplay(final String pattern) {

  		if (pattern.equals("")) {
  			return;
  		}

  		if (table == null) {
  			return; // Make sure table isnt null
  		}

  		boolean rowFound = true;

		/* --- Build parser --- */
		WildcardStringMatcher matcher = new WildcardStringMatcher(pattern);

		/* --- Go through the table data --- */
		int rowCount = table.getRowCount();
		for (int idx = 0; idx < rowCount; idx++) {

			String text = table.getKey(idx);
			if (matcher.match(text)) {

				if (rowFound) {

					table.getSelectionModel().setSelectionInterval(idx, idx);
					rowFound = false;

					/* --- Scroll to found cell --- */
					Rectangle view = table.getCellRect(idx, 0, true);
					table.scrollRectToVisible(view);

				} else {
					table.getSelectionModel().addSelectionInterval(idx, idx);
				}
			}
		}

	}

	/**
	 * Stops an editor that is open on the selected cell and writes the result into registryData
	 * via modifyKey. A selected cell that is not being edited is left alone.
	 */
	private void closeCellEditors() {

		int selectedRow = table.getSelectedRow();

		int selectedCol = table.getSelectedColumn();

		if (selectedRow >= 0 && selectedCol >= 0) {
			TableCellEditor tce = table.getCellEditor(selectedRow, selectedCol);
			if (tce != null) {// cell selected but not clicked into to edit.
				if (table.isEditing()) {
					tce.stopCellEditing();
					modifyKey();
				}
			}
		}
	}

	/**
	 * Stores the flag and notifies modifyListener on every call, even when the value does not
	 * change.
	 */
	public void setModified(boolean modified) {
		this.modified = modified;
		if(modifyListener != null) {
			modifyListener.stateChanged(new ChangeEvent(this));
		}
	}
	
	/**
	 * Only one listener is kept; a new call replaces the previous one.
	 */
	public void setModifyListener(ChangeListener listener) {
		this.modifyListener = listener;
	}
}

package com.teamcenter.rac.util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

/**
 * Use the MessageBox class for consolidated info within its tabs, and
 * this one for larger window based viewing.
 */
public class StringViewerPanel extends JPanel {
    private JTextArea textArea;
    private JFileChooser fileChooser;

    /** 
     * Creates a new instance of StringViewerPanel
     * @param data String Array to show in the Text Area
     */
    public StringViewerPanel(String[] data) {
        // initializePanel must run first, because it creates the text area the loaders fill.
        initializePanel();
        loadTextArea(data);
    }
    /** 
     * Creates a new instance of StringViewerPanel
     * @param file File to show in the Text Area
     */
	public StringViewerPanel(File file){
        initializePanel();
        loadTextArea(file);
    }
	/**
	 * Clear the content of the TextArea
	 */
	public void clear(){
		textArea.setText("");
	}
	
	/**
	 * Load the content of a different File
	 */
		public void load(File file){
		loadTextArea(file);
	}
	
	/**
	 * Load another String Array
	 */
	
	public void load(String[] data){
		loadTextArea(data);
	}
	
	/**
	 * Return a String representation of the TextArea content
	 */
	
	public String getTextString(){
		return textArea.getText();
	}
	
	
	/**
	 * Initialise the various panels (text area, save/print buttons etc) 
	 */
	private void initializePanel() {
		// The panel keeps one chooser, so later saves open in the last used directory.
		fileChooser = new JFileChooser();
		setLayout(new BorderLayout(5, 5));

		textArea = new JTextArea();
		textArea.setMargin(new Insets(3, 3, 3, 3));
		
		JScrollPane scrollPane = new JScrollPane(textArea);
		// Both get a 150 by 200 minimum size.
		textArea.setMinimumSize(new Dimension(150, 200));
		scrollPane.setMinimumSize(new Dimension(150, 200));

		JPanel buttonPanel = new JPanel(new HorizontalLayout());
		JButton button = null;

		Registry r = Registry.getRegistry(this);

		button = new JButton(r.getImageIcon("viewer.SAVEICON"));
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setToolTipText(r.getString("viewer.SAVETIP"));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				save();
			}
		});
		
		
		JButton printButton = new JButton(r.getImageIcon("viewer.PRINTICON"));
		printButton.setMargin(new Insets(0, 0, 0, 0));
		printButton.setToolTipText(r.getString("viewer.PRINTTIP"));
		printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                TextPrinter.print(getTextString());
            }
        });


		buttonPanel.add("right.bind.center.center", button);
		buttonPanel.add("right.bind.center.center", printButton);
		add(BorderLayout.SOUTH, buttonPanel);
		add(BorderLayout.CENTER, scrollPane);
	}	
    
    private void loadTextArea(String[] data) {
        StringBuilder sbWork = new StringBuilder();
        // Every element ends with '\n', so the text ends with a newline. A null array throws
        // NullPointerException, and a null element shows as "null".
        for (String str : data) {
            sbWork.append(str).append('\n');
        }
        textArea.setText(sbWork.toString());
        // Puts the caret at the start so the scroll pane shows the top of the text.
        textArea.select(0,0);
    }	

    private void loadTextArea(File file) {
        // The file is read in the platform default charset. try-with-resources closes the reader
        // even on failure.
        try (FileReader fileReader = new FileReader(file)) {
            textArea.read(fileReader, null);
            textArea.select(0,0);
        } catch (Exception ex) {
            // The dialog is modal, so callers, constructors included, block until it is dismissed.
            MessageBox mb = new MessageBox(ex);
            mb.setModal(true);
            mb.setVisible(true);                
        }
    }
    protected JTextArea getTextArea(){
        return textArea;
    }

    // Save the text in the text area to disk.
    private void save() {
        // With a null parent, the dialog is not tied to this panel's window.
        if (fileChooser.showSaveDialog(null) == javax.swing.JFileChooser.APPROVE_OPTION) {
            File fl = fileChooser.getSelectedFile().getAbsoluteFile();
            FileWriter fileWriter = null;
            try {
                // An existing file is overwritten without asking, in the platform default charset.
                fileWriter = new FileWriter(fl);
                textArea.write(fileWriter);
                fileWriter.flush();
            } catch (Exception ex) {
                MessageBox.post(ex);
            }finally{
                // The writer is closed even when writing failed. A close failure is only logged.
                if(fileWriter!=null){
                    try {
                        fileWriter.close();
                    } catch (IOException ex) {
                        Logger.getLogger(StringViewerPanel.class).error(ex.getLocalizedMessage(), ex);
                    }
                }
            }
        }
    }
}

/*
 * Shows a text file as plain text in a scrolling text area that fills the panel. Each call to
 * setInput clears the panel first, then reads the file line by line with the platform's default
 * charset.
 */
package com.teamcenter.rac.util.viewer;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class TextViewer extends AbstractViewPanel {
    
    public TextViewer(ViewerPanel viewPanel) {
        super();
        setLayout(new BorderLayout());
    }

    /* (non-Javadoc)
     * @see com.teamcenter.rac.util.viewer.ISubViewer#setInput(java.lang.Object)
     */
    @Override
    public void setInput(Object component) {
        StringBuffer buffer = null;
        int lineCount = 0;
        try {
            File file = (File) component;
            // Old content is cleared before the read, so if the cast or the read fails the panel
            // stays empty and the error is only printed.
            removeAll();
            FileReader fileReader = new FileReader(file);
            BufferedReader reader = new BufferedReader(fileReader);
            String s;
            try {
            while ((s = reader.readLine()) != null) {
                // Lines are joined with newline characters and no newline is added at the end. An
                // empty file leaves the buffer null and shows an empty text area.
                if (buffer == null) {
                    buffer = new StringBuffer(s);
                } else {
                    buffer.append('\n');
                    buffer.append(s);
                }
                lineCount++;
            }
            } finally {
                // The reader is closed even when a read throws.
                reader.close();
            }
            JScrollPane scrollPane;
            scrollPane = new JScrollPane(new JTextArea(buffer == null ? "" : buffer.toString())); 
            add("Center", scrollPane);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}

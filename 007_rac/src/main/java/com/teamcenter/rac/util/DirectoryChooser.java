package com.teamcenter.rac.util;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.UIManager;

/**
 * A <code>DirectoryChooser</code> is basically a <code>JFileChooser</code> that displays
 * the following:<BR><BR>
 * <BL>
 * <LI>Directory to traverse.
 * <LI>Current directory selected.
 * <LI>New folder button.
 * <LI>Dropdown list.
 * <LI>Open, Save, Cancel depending upon client call.
 * <LI>Title, depending upon client call.
 * </BL>
 * It should be noted that this utility involving look and feels that modify the 
 * <code>UIManager</code>. <P>
 */


public class DirectoryChooser { 

    /**
     * UIManager values as they were when this chooser was built, put back once the chooser is
     * built and after each dialog.
     */
    private String fileNameLabelText;
    private String acceptAllFileFilterText;

    private JFileChooser fc;


    public DirectoryChooser() 
    {
        // Must run before setLabels, or the replaced labels would be saved as the originals.
        saveOriginalSetting();
        setLabels();

        // Created after setLabels so the chooser's UI picks up the directory labels when it is
        // built.
        fc = new JFileChooser();
        UIManager.put("FileChooser.fileNameLabelText", fileNameLabelText );
        UIManager.put("FileChooser.acceptAllFileFilterText", acceptAllFileFilterText );
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fc.setMultiSelectionEnabled(false);
    } 

    public DirectoryChooser(File home) 
    { 
        saveOriginalSetting();
        setLabels();

        fc = new JFileChooser(home);
        UIManager.put("FileChooser.fileNameLabelText", fileNameLabelText );
        UIManager.put("FileChooser.acceptAllFileFilterText", acceptAllFileFilterText );
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fc.setMultiSelectionEnabled(false);
    }

    public DirectoryChooser(String home)
    { 
        saveOriginalSetting();
        setLabels();

        fc = new JFileChooser(home);
        UIManager.put("FileChooser.fileNameLabelText", fileNameLabelText );
        UIManager.put("FileChooser.acceptAllFileFilterText", acceptAllFileFilterText );
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fc.setMultiSelectionEnabled(false);
    }

    public void setDialogTitle(String dialogTitle)
    {
        fc.setDialogTitle(dialogTitle);
    }    

    public void setDialogType(int this_type)
    {
        fc.setDialogType(this_type);
    }

    public void setCurrentDirectory(File currentDirectory)
    {
        fc.setCurrentDirectory(currentDirectory);
    }    

    public void setSelectedFile(File selectedFile)
    {
        fc.setSelectedFile(selectedFile);
    }    

    public void setApproveButtonText(String approveButtonText)
    {
        fc.setApproveButtonText(approveButtonText);
    }    

    public void setApproveButtonToolTipText(String tooltipText)
    {
        fc.setApproveButtonToolTipText(tooltipText);
    }    

    public void setApproveButtonMnemonic(char mnemonic)
    {
        fc.setApproveButtonMnemonic(mnemonic);    
    }

    public File showDialog(Component parent, String approveButtonText)
    {
        // Set again on every call, because the constructor and the previous call put the saved
        // labels back into the shared UIManager.
        setLabels();

        int returnVal = fc.showDialog( parent, approveButtonText );

        // UIManager is global, so the labels are restored at once for every other file chooser.
        UIManager.put("FileChooser.fileNameLabelText", fileNameLabelText );
        UIManager.put("FileChooser.acceptAllFileFilterText", acceptAllFileFilterText );

        // Only the approve option returns a file; cancel and error both return null.
        if ( (returnVal == JFileChooser.CANCEL_OPTION) || (returnVal == JFileChooser.ERROR_OPTION) )
        {
            return null;
        }
        else
        {
            return fc.getSelectedFile();
        }
    }

    public File showOpenDialog(Component parent)
    {
        this.setDialogType(JFileChooser.OPEN_DIALOG);
        // Passing null keeps OPEN_DIALOG, which JFileChooser would otherwise replace with a custom
        // dialog type when given approve text.
        return this.showDialog( parent, null );
    }

    public File showSaveDialog(Component parent)
    {
        this.setDialogType(JFileChooser.SAVE_DIALOG);
        return this.showDialog( parent, null );
    }

    private void saveOriginalSetting()
    {
        fileNameLabelText = (String)UIManager.get("FileChooser.fileNameLabelText");
        acceptAllFileFilterText = (String)UIManager.get("FileChooser.acceptAllFileFilterText");
    }    

    private void setLabels()
    {    
        Registry registry = Registry.getRegistry(this);
        UIManager.put("FileChooser.fileNameLabelText", registry.getString("directoryName",
"Directory name:") );

        UIManager.put("FileChooser.acceptAllFileFilterText", registry.getString("notApplicable",
"Not Applicable (N/A)") );
    }
}

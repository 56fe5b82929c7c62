package com.teamcenter.rac.pse.dialogs;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

/**
 * This class extends AbstractAIFDialog and provides a GUI for the user to
 * enter the export file name. The file name should be in a supported format.
 * The user also specifies the format of the 3D file.
 */
public class Export3DFileDialog extends  AbstractAIFDialog
{
    private AbstractBOMLineViewerApplication application;
    private Registry                         reg;
    private JButton                          okButton;
    private JButton                          cancelButton;
    private JButton                          browseButton;
    private JTextField                       directory;
    private JRadioButton                     vrmlFormat;
    private JRadioButton                     stlFormat;
    private JRadioButton                     stepFormat;
    private JRadioButton                     robfaceFormat;
   
    private Frame                            frame;
    protected final static short OK_BUTTON_CLICKED = 0;
    protected short               okaySelect   = OK_BUTTON_CLICKED;   

    /**
     * Index for the VRML format.
     */
    final public static int VRML_FORMAT          = 0;

    /**
     * Index for the STL format.
     */
    final public static int STL_FORMAT           = 1;

    /**
     * Index for the STEP format.
     */
    final public static int STEP_FORMAT          = 2;
    final public static int ROBFACE_FORMAT       = 3;
	
    /**
     * Constructor
     * @param frame   The frame to be used as a parent frame.
     * @param application The application whose viewer performs the export.
     */
    public Export3DFileDialog(Frame frame, AbstractBOMLineViewerApplication application)
    {
        // Non-modal, so the parent frame stays usable while this dialog is open; run() shows it
        // later on the event thread.
        super(frame, false);
        this.frame = frame;
        this.application = application;
        createDialog();
    }

    /**
     * Method to create the dialog.
     */
    private void createDialog()
    {
        reg = Registry.getRegistry(this);
        setTitle(reg.getString("export3DFile.title")); //$NON-NLS-1$

        JPanel mainPanel = new JPanel(new VerticalLayout( 5, 2, 2, 2, 2));
        getContentPane().add(mainPanel);

        //Panels in dialog.
        JPanel locationPanel = new JPanel(new HorizontalLayout());
        JPanel optionPanel = new JPanel(new VerticalLayout());
        JPanel buttonPanel = new JPanel(new ButtonLayout());

        JLabel dirLabel = new JLabel(reg.getString("exportDir")); //$NON-NLS-1$
               
        FilterDocument document = new FilterDocument(241);

        directory = new JTextField(document, "", 20); //$NON-NLS-1$

        vrmlFormat = new JRadioButton(reg.getString("export3DFile.vrmlFormat"), true); //$NON-NLS-1$
        stlFormat = new JRadioButton(reg.getString("export3DFile.stlFormat"), false); //$NON-NLS-1$
        stepFormat = new JRadioButton(reg.getString("export3DFile.stepFormat"), false); //$NON-NLS-1$
        robfaceFormat = new JRadioButton(reg.getString("export3DFile.robfaceFormat"), false); //$NON-NLS-1$

        final JFileChooser fileDlg = new JFileChooser(System.getProperty("user.dir")); //$NON-NLS-1$         

        fileDlg.setApproveButtonText(reg.getString("fileChooserConfirmButton")); //$NON-NLS-1$
        fileDlg.setDialogTitle(reg.getString("fileChooser.TITLE")); //$NON-NLS-1$
        fileDlg.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileDlg.setFileFilter(new export3DFileFileFilter());

        // The trailing separator makes the initial text an existing directory, for example
        // "/home/u/". validateFileName rejects it until a file name is chosen.
        String directoryPath = fileDlg.getCurrentDirectory().toString() + File.separator;
        directory.setText(directoryPath);
        directory.setEditable(false);
        
       	browseButton = new JButton(reg.getImageIcon("saveBookmark.browse.ICON")); //$NON-NLS-1$
        
        browseButton.setToolTipText(reg.getString("browse.TIP")); //$NON-NLS-1$
        browseButton.setMargin(new Insets(0, 0, 0, 0));
        browseButton.setMnemonic(reg.getString("browse.MNEMONIC").charAt(0)); //$NON-NLS-1$
        
        browseButton.addActionListener(new ActionListener()
        		{
			        public void actionPerformed(ActionEvent evt)
			        {
			           	/**
			             * Start the file chooser from the location currently
			             * in the text field.
			             */
			            File fileName = null;
			            String text = directory.getText();
	
			            // If the text names a file, JFileChooser starts in that file's parent
			            // directory. Reopening the chooser therefore returns to the folder of the
			            // last pick.
			            fileDlg.setCurrentDirectory(new File(text));
	
			            int browseReturnVal = fileDlg.showOpenDialog(frame);
	
			            /**
			             * Check if the user approved or cancelled the action.
			             * If cancelled don't change anything.
			             */
			            if (browseReturnVal == JFileChooser.CANCEL_OPTION)
			                return;
	
			            /**
			             * If approved, set the file name to the text field.
			             */
			            File selectedFile = fileDlg.getSelectedFile();
			
			            if(selectedFile != null)
			            {
			                fileName = selectedFile;
			                String path = fileName.getAbsolutePath();      
			                // The chosen path may lack an extension; validateFileName appends the
			                // one for the selected format.
			                directory.setText(path);
			            }
			        }
        		});
        
        /**
         * Pressing Enter in the directory field opens the file chooser.
         */
        directory.addActionListener(
        		new ActionListener()
        		{
        			public void actionPerformed(ActionEvent evt)
        			{
        				// Enter goes through the browse button, so both routes share one chooser
        				// listener.
        				browseButton.doClick();
        			}
        		});
        
        browseButton.addFocusListener(
        		new FocusListener()
             	{
					public void focusGained(FocusEvent e) 
					{
					}

					public void focusLost(FocusEvent e)
					{
						boolean isTemporary = e.isTemporary();    
					}
            	}
				);

        
        /*
        * Add the components to the locationPanel.
        */
        
        locationPanel.add("left.bind", dirLabel); //$NON-NLS-1$
        locationPanel.add("right.nobind", browseButton); //$NON-NLS-1$
        locationPanel.add("unbound.bind", directory); //$NON-NLS-1$

        /*
         * Add the radio buttons to the button group vrmlFormat as once a
         * button is selected all others get unselected.
         */
        
        ButtonGroup format = new ButtonGroup();
        format.add(vrmlFormat);     
        format.add(stlFormat);
        format.add(stepFormat);
        format.add(robfaceFormat);
        optionPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
                             reg.getString("export3DFile.format"))); //$NON-NLS-1$
        /*
         * Add the format buttons to the optionPanel.
         */
        optionPanel.add("top.bind", vrmlFormat); //$NON-NLS-1$
        optionPanel.add("top.bind", stlFormat); //$NON-NLS-1$
        optionPanel.add("top.bind", stepFormat); //$NON-NLS-1$
        optionPanel.add("top.bind", robfaceFormat); //$NON-NLS-1$

        // Creating the OK button

        okButton = new JButton(reg.getString("ok"));
        
        okButton.setEnabled(true);

        /**
         * Set the function to be called when OK button is pressed.
         */
        okButton.addActionListener( 
                new ActionListener()
                {
                    public void actionPerformed (ActionEvent evt)
                    {
                    	okaySelect = OK_BUTTON_CLICKED;
                              
                    	// Export runs only if validation passes. On failure the message box is
                    	// shown and this dialog stays open for correction.
                    	startExport3DFileOperation();
                    }
                });

        // Creating the Cancel button.
        cancelButton = new JButton(reg.getString("cancel"));
 
        /**
         * Set the function to be called when the cancel button is pressed.
         */
        cancelButton.addActionListener( new IC_DisposeActionListener(this) );

        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        

        // Adding compoenents to the mainPanel.
        
        mainPanel.add("top.bind", locationPanel); //$NON-NLS-1$
        mainPanel.add("1.1.center.center.preferred.preferred", optionPanel); //$NON-NLS-1$
        mainPanel.add("bottom.bind.center.top", buttonPanel); //$NON-NLS-1$
    }

    /**
    * Tests whether this file's extension matches that of the index desired.
    * @return true if it matches, false otherwise
    */
    protected boolean isValidExtension(String ext, int index)
    {
        boolean match = false;
        switch (index)
        {
            case VRML_FORMAT:
                match = ext.equalsIgnoreCase(reg.getString("export3DFile.ext_vrml")); //$NON-NLS-1$
            	break;
            case STL_FORMAT:
                match = ext.equalsIgnoreCase(reg.getString("export3DFile.ext_stl")); //$NON-NLS-1$
            	break;
            case STEP_FORMAT:
                match = ext.equalsIgnoreCase(reg.getString("export3DFile.ext_step")); //$NON-NLS-1$
            	break;
            case ROBFACE_FORMAT:
                match = ext.equalsIgnoreCase(reg.getString("export3DFile.ext_robface")); //$NON-NLS-1$
            	break;
       }
       return match;
    }

    /**
     * Returns the String representing the extension of the 3D file format
     * based on the index of the given format.
     * @return String
     */
    protected String getValidExtension(int index)
    {
        String ext = ""; //$NON-NLS-1$
        switch(index)
        {    
            case VRML_FORMAT:
                ext = '.' +  reg.getString("export3DFile.ext_vrml"); //$NON-NLS-1$
                break;
            case STL_FORMAT:
                ext = '.' +  reg.getString("export3DFile.ext_stl"); //$NON-NLS-1$
                break;
            case STEP_FORMAT:
                ext = '.' +  reg.getString("export3DFile.ext_step"); //$NON-NLS-1$
                break;
            case ROBFACE_FORMAT:
                ext = '.' +  reg.getString("export3DFile.ext_robface"); //$NON-NLS-1$
                break;
        }
        return ext;
    }

    /**
     * Returns the index for the selected type of 3D file format.
     * @return int
     */
    protected int get3DFileFormatIndex()
    {
        // The first selected button wins. With none selected the result falls back to VRML, so
        // callers always get one of the four constants.
        if(vrmlFormat.isSelected())
            return VRML_FORMAT;
        if(stlFormat.isSelected())
            return STL_FORMAT;
        if(stepFormat.isSelected())
            return STEP_FORMAT;
        if ((robfaceFormat.isSelected()))
        	return ROBFACE_FORMAT;
      
        //Default to VRML format.
        else
            return VRML_FORMAT;
    }

    /**
     * Gives a description for the format of the 3D File.
     * @return String
     */
    protected String getFormatDescription(int index)
    {
        String desc = ""; //$NON-NLS-1$
        
        switch(index)
        {
            case VRML_FORMAT:
               desc = reg.getString("export3DFile.vrmlFileDescription");  //$NON-NLS-1$
                break;                

            case STL_FORMAT:
                 desc = reg.getString("export3DFile.stlFileDescription");  //$NON-NLS-1$
                 break;                
            case STEP_FORMAT:
                 desc = reg.getString("export3DFile.stepFileDescription");  //$NON-NLS-1$
                 break;              
            case ROBFACE_FORMAT:
                desc = reg.getString("export3DFile.robfaceFileDescription");  //$NON-NLS-1$
                break;              
        }
        return desc;
    }

    /**
     * This method validates the entries in the file name. It ensures that a
     * valid file name is entered.
     */
    private boolean validateFileName()
    {
        File file = null;
        String fileName = directory.getText();        
        // Tokenizing on '.' keeps the text after the last dot as the extension.
        // "/tmp/a.b/part.stl" gives "stl", but "/tmp/a.b/part" gives "b/part", and a path with no
        // dot gives the whole path. Either of the last two fails the extension check.
        StringTokenizer tokens = new StringTokenizer(fileName, "."); //$NON-NLS-1$
        String lastToken = ""; //$NON-NLS-1$

        while (tokens.hasMoreTokens())
            lastToken = tokens.nextToken();
        
        int formatIndex = get3DFileFormatIndex();

        // On a mismatch, a path naming an existing directory is refused, and anything else gets
        // the format's extension appended. So "part.txt" with STL chosen becomes "part.txt"
        // followed by ".", then the STL extension.
        if(!isValidExtension(lastToken, formatIndex))
        {
       		if(!(fileName.equals("")))
       			file = new File(fileName); //$NON-NLS-1$
            
        	if(file.isDirectory())
            {
                MessageBox.post(reg.getString("export3DFile.errorNoFileName"), //$NON-NLS-1$
                reg.getString("export3DFile.title"), 4); //$NON-NLS-1$
                return false;
            }
        	else
        	{
        		fileName = fileName.concat(getValidExtension(formatIndex));
        	}
        }

        if(!(fileName.equals("")))
             file = new File(fileName); //$NON-NLS-1$

        /**
         * Check if the file already exists in the current location.
         */
        if(file.isFile() && file.exists())
        {
            MessageBox.post(reg.getString("export3DFile.errorFileExists") + " " + fileName,  //$NON-NLS-1$ //$NON-NLS-2$
            reg.getString("export3DFile.title"), 4); //$NON-NLS-1$
            return false;
        }

        /**
         * Check if the file can be written to the specified location
         */
        if(!(file.getParentFile().canWrite()))
        {
             MessageBox.post(reg.getString("export3DFile.errorCannotWrite") + " " + fileName,  //$NON-NLS-1$ //$NON-NLS-2$
            reg.getString("export3DFile.title"), 4); //$NON-NLS-1$
            return false;
        }
        return true;
    }


    /**
     * Validates the name, closes the dialog, then asks the application's viewer to export.
     */
    private void startExport3DFileOperation()
    {
        if(!validateFileName())
            return;

        String fileName = directory.getText();
        int formatIndex = get3DFileFormatIndex();
        // The path and format are read before the dialog is disposed; everything after this runs
        // with the dialog gone.
        disposeDialog();

        StringTokenizer tokens = new StringTokenizer(fileName, "."); //$NON-NLS-1$
        String lastToken = ""; //$NON-NLS-1$

        while (tokens.hasMoreTokens())
            lastToken = tokens.nextToken();

        /**
         * Check if the last extension in the filename is the same as the
         * corresponding extension for the file format.
         */
        if(!isValidExtension(lastToken,formatIndex))
        {
            String ext = getValidExtension(formatIndex);
            fileName = fileName.concat(ext);
        }
        
        // The application's viewer must be a BOMLineViewer, or this cast throws
        // ClassCastException.
        BOMLineViewer viewer = (BOMLineViewer) (application.getAbstractViewer()) ;
        viewer.export3DFile();
    }

   
    /**
     * Used to show the dialog.
     */
    public void run()         
    {
        // pack, validate and show are deferred to the event thread, so run() may be called from
        // any thread. The dialog appears after run() returns.
        Runnable runnable = new Runnable()
        {
            public void run()
            {
                pack();
                validate();
                centerToScreen();
                setVisible(true);
            }
        };
        SwingUtilities.invokeLater(runnable);
    }

    
    /**
     * Chooser filter that follows the format currently selected in the dialog, not the one
     * selected when the chooser was built.
     */
    private class export3DFileFileFilter extends FileFilter
    {
        public boolean accept (File file)
        {
            if (file ==  null)
            {
                return false;
            }
            // Directories are always accepted so the user can navigate into them.
            if (file.isDirectory())
            {
                return true;
            }

            String extension = getExtension (file);
            int formatIndex = get3DFileFormatIndex();
            if (extension != null && isValidExtension(extension, formatIndex))
            {
                return true;
            }
            
            return false;
        }

        public String getExtension (File file)
        {
            if (file == null)
            {
                return null;
            }
            String name = file.getName();
            int i = name.lastIndexOf('.');

            // The name needs at least one character before the dot and one after it. "part.STL"
            // gives "stl", while ".stl" and "part." give null and are filtered out.
            if (i > 0 &&  i < name.length() - 1)
            {
                return name.substring (i + 1).toLowerCase();
            }
            return null;
        }

        public String getDescription ()
        {
            // Read on every call, so the filter description changes with the format selection.
            int formatIndex = get3DFileFormatIndex();
            return getFormatDescription(formatIndex);
        }
    }
}

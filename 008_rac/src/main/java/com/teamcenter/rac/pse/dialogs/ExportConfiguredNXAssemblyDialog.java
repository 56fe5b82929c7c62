/*
 * Builds a dialog that shows the first selected BOM line's item revision, a read-only export
 * directory picked through a directory-only chooser, and a naming-format choice between a user
 * prefix and auto-translate. When okApplyAction runs, it turns the chosen option into a naming
 * format string and calls startExportConfiguredStructureOperation. That method records the
 * directory, runs an ExportConfiguredNXAssemblyOperation through the application's session and
 * then disposes the dialog. The export directory lives in a static field, so later instances of
 * the dialog open in the last directory used.
 */
package com.teamcenter.rac.pse.dialogs;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.pse.common.PSETextField;
import com.teamcenter.rac.pse.operations.ExportConfiguredNXAssemblyOperation;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.FontHelper;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
    This class shows the export configured NX assembly dialog
    it takes the user choice of naming format import prefix string if specified
    and shows the directory chooser for taking the export directory
**/

 public class ExportConfiguredNXAssemblyDialog extends AbstractAIFDialog
{
	private JButton  browseButton;
	private PSETextField directory;
	/**
	 * Stays null until okApplyAction sets it to either "PREFIX:<text>" or "AUTO_TRANSLATE", and it
	 * is passed as-is to the export operation.
	 */
	private String namingFormat    = null;
	/**
	 * Static, so it is shared by every instance of this dialog. It is filled from FileUtility only
	 * while still null and is overwritten with the chosen directory each time an export starts.
	 */
	private static String exportDir = null;

	private Frame frame;
	
	protected final static short OK_BUTTON_CLICKED = 0;
	protected short okaySelect = OK_BUTTON_CLICKED; 
	private Registry reg;

	private AbstractBOMLineViewerApplication app;

	/**
	 * Used both as the radio button's label and as the naming format value, so changing this text
	 * also changes what the operation receives.
	 */
	private  String autotranslateStr = "AUTO_TRANSLATE";
	private  String prefixStr = "PREFIX";
	private JRadioButton   prefixButton ;
	private JTextField      prefixString ;
	private JRadioButton   autoTranslateButton ;


	/**
	*Constructor for ExportConfiguredNXAssemblyDialog
	*@param frame  parent frame of the dialog
	*@param app  the application for which the dialog is to be created
	*/
	public ExportConfiguredNXAssemblyDialog(Frame frame, AbstractBOMLineViewerApplication app)
	{
		super(frame, true);
		this.frame = frame;
		this.app = app;
		createDialog();
	}

	/*
	*Creates the UI components
	*/
	private void createDialog()
	{

		reg = Registry.getRegistry(this);

		setTitle(reg.getString("exportConfNXAssembly.Title"));

		JPanel mainPanel = new JPanel(new VerticalLayout( 5, 2, 2, 2, 2));
		getContentPane().add(mainPanel);

		JLabel label =  new JLabel(reg.getString("exportConfNXAssembly.Title"));
		label.setFont(FontHelper.getItalicFont(this.getFont(), true, 2));

		JPanel locationPanel = new JPanel(new PropertyLayout());
        JPanel exportPanel = new JPanel(new HorizontalLayout());
		JPanel namingFormatPanel = new JPanel(new VerticalLayout());
		JPanel buttonPanel = this.getButtonPanel(false, false);

		JLabel itemLabel = new JLabel(reg.getString("exportConfNXAssembly.ItemLabel"));
		PSETextField item = new PSETextField(288);

        try
        {
		     // Only the first selected line is shown. A TCException from the lookup is reported
		     // and leaves the field empty.
		     TCComponentBOMLine[] bomLine = app.getSelectedBOMLines();
			 item.setText(bomLine[0].getItemRevision() + "");
        }
        catch (TCException e)
        {
              MessageBox.post(e);
        }
 
		item.setEditable(false);
		locationPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
		reg.getString("exportConfNXAssembly.SelectedAssemblyLabel"))); //$NON-NLS-1$
		locationPanel.add("1.1.right.top.preferred.preferred", itemLabel);
        locationPanel.add("1.2.left.top.preferred.preferred", item);

		JLabel dirLabel =  new JLabel(reg.getString("exportConfNXAssembly.ExportDirLabel"));
	
		directory = new PSETextField(132);
		directory.setEditable(false);

        // The lookup runs only for the first dialog; later dialogs reuse the directory remembered
        // from the previous export.
        if (exportDir == null)
		{
		   exportDir = FileUtility.getExportDir();
        }


		final JFileChooser fileDlg = new JFileChooser(exportDir); 
		
		fileDlg.setApproveButtonText(reg.getString("fileChooserConfirmButton"));
		fileDlg.setDialogTitle(reg.getString("fileChooserDir.TITLE"));
		fileDlg.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		// The field starts from the chooser's resolved current directory rather than from
		// exportDir directly.
		String initialDir = fileDlg.getCurrentDirectory().toString();
		directory.setText(initialDir);

		browseButton = new JButton(reg.getString("browse")); //$NON-NLS-1$

		browseButton.setToolTipText(reg.getString("browse.TIP")); //$NON-NLS-1$
		browseButton.setMargin(new Insets(0, 0, 0, 0));
		browseButton.setMnemonic(reg.getString("browse.MNEMONIC").charAt(0)); //$NON-NLS-1$
		browseButton.addActionListener(
						new ActionListener()
						{
						public void actionPerformed(ActionEvent evt) 
						{ 
							// The chooser reopens at whatever directory the field currently shows.
							// Cancelling leaves the field unchanged.
							String dirName = directory.getText();
							fileDlg.setCurrentDirectory(new File(dirName)); 
							int browseReturnVal = fileDlg.showOpenDialog(frame); 
							if (browseReturnVal == JFileChooser.CANCEL_OPTION) return; 
							File selectedFile = fileDlg.getSelectedFile(); 
							if(selectedFile != null)
							{ 
								String path = selectedFile.getAbsolutePath();
								directory.setText(path);
							}
						}
            });
		// Pressing Enter in the field goes through the browse button, so both paths share one
		// chooser handler.
		directory.addActionListener(
                new ActionListener()  
                {
                public void actionPerformed(ActionEvent evt)
                   {
                   	   browseButton.doClick();
                   }
            });

		exportPanel.add("left.bind", dirLabel); 
		exportPanel.add("right.nobind", browseButton); 
		exportPanel.add("unbound.bind", directory);

		prefixButton =  new JRadioButton(reg.getString("exportConfNXAssembly.PrefixLabel"));
		prefixString = new JTextField(8);
		autoTranslateButton =  new JRadioButton(autotranslateStr);
		// Prefix is the default choice. One button of the group is therefore always selected, and
		// OK requires prefix text unless the user switches to auto-translate.
		prefixButton.setSelected(true);
		ButtonGroup namingformatButtonGroup = new ButtonGroup();
		namingformatButtonGroup.add(prefixButton);
        namingformatButtonGroup.add(autoTranslateButton);

		JPanel pr = new JPanel(new HorizontalLayout());
		pr.add("1.1.right.top.preferred.preferred", prefixButton);
		pr.add("1.2.left.top.preferred.preferred", prefixString);

		namingFormatPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
				reg.getString("exportConfNXAssembly.NamingFormatLabel"))); //$NON-NLS-1$

        namingFormatPanel.add("top.bind", pr );
		namingFormatPanel.add("top.bind", autoTranslateButton );  
			


		JLabel format = new JLabel(reg.getImageIcon("exportConfiguredNXAssembly.ICON"),JLabel.CENTER);

		mainPanel.add("top.nobind.left", format);
		mainPanel.add("top.bind", new Separator());
		mainPanel.add("top.bind", locationPanel);
		mainPanel.add("top.bind", new Separator());
		mainPanel.add("top.bind", exportPanel);
		mainPanel.add("top.bind", new Separator());
		mainPanel.add("top.bind", namingFormatPanel);
		mainPanel.add("top.bind", new Separator());
		mainPanel.add("bottom.bind", buttonPanel);
		// Packing and centering happen while the dialog is built, so run only needs to make it
		// visible.
		pack(); 
		centerToScreen(1.4, 1.0);
		
	}

	/*
	* Runs the export operation with the chosen directory and naming format.
	*/
	private void startExportConfiguredStructureOperation()
	{


        // Saved into the static field before the operation runs, so the directory is remembered
        // even if the export fails.
        exportDir = directory.getText();
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
        ExportConfiguredNXAssemblyOperation  expOp = new ExportConfiguredNXAssemblyOperation(app, exportDir, namingFormat);
        try
		{
		   app.getSession().performOperation(expOp);
		}
        catch (Exception e )
		{
		     // The error box is shown before returning. The finally block still runs on this path,
		     // so the cursor is reset and the dialog disposed whether the export succeeds or
		     // throws.
		     MessageBox box = MessageBox.post(frame, e,reg.getString("exportConfNXAssembly.Title"));
			 box.setModal(true);
        	 box.setVisible (true);
			 return;

        }
		finally
		{
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			disposeDialog();
		}
	}
	

	/* 
	* Builds the naming format from the chosen option and starts the export.
	*/
	protected void okApplyAction()
	{
      
		 okaySelect = OK_BUTTON_CLICKED;
       
		 if(prefixButton.isSelected())
		 {
              // A null or empty prefix posts a message and returns without exporting, leaving the
              // dialog open. Whitespace-only text passes, because only the length is checked.
              String prfStr = prefixString .getText();
			  if((prfStr == null) || (prfStr.length() < 1 ))
			  {
			      MessageBox.post(frame,reg.getString("exportConfNXAssembly.EnterPrefixString"),
				  reg.getString("exportConfNXAssembly.Title"), 1);
                  return;	
			  }

		      // For example, the prefix text "ABC" gives the naming format "PREFIX:ABC".
		      namingFormat = prefixStr + ":" + prfStr;		
		 
		 }

		 else if (autoTranslateButton.isSelected())
		 {
              
		      // The label text itself becomes the naming format, with no prefix or separator
		      // added.
		      namingFormat = autotranslateStr; 
		 
		 }
		
		 startExportConfiguredStructureOperation();
	}
	
	/*
	* Shows the dialog.
	*/
	public void run()         
	{      
		   // No layout work is needed here, since createDialog already packed and centered the
		   // dialog.
		   setVisible(true);
	}

}

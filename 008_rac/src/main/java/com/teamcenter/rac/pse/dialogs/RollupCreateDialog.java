/*
 * Builds a modal dialog that collects a name, a rollup template, a description and an optional
 * folder for a new BOM rollup report on one BOM line, then asks BOMRollupService to generate that
 * report. Both constructors set the session, BOM line and any preset values before calling
 * initialize, because building the panels reads them through loadName, loadTemplates,
 * loadDescription and loadFolder. The templates array is kept in the same order as the template
 * combo items, so a combo index picks the matching template. OK validates the fields and sends one
 * create request, closing the dialog only when that returns true; Cancel closes it at once.
 */
package com.teamcenter.rac.pse.dialogs;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentRollupTemplate;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.services.internal.rac.reports.BOMRollupService;
import com.teamcenter.services.internal.rac.reports._2007_06.BOMRollup;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * The Class RollupCreateDialog.
 */
public class RollupCreateDialog extends AbstractAIFDialog

{
	
	/** The report name max length. */
	public static int REPORT_NAME_MAX_LENGTH = 32;
	/**
	 * Sent as both the client id and the mode of the single template query in loadTemplates.
	 */
	private static String TEMPLATE_LOAD_MODE_PREFERENCE = "Mode=USER_PREFERENCE";
	
	private TCSession session; 
	private Registry reg;
	/**
	 * Preset values come only from the second constructor; when they are null, the name, template
	 * list and description fall back to the BOM line, the service query and the selected template.
	 */
	private String gName;
	private String gDescription;
	private TCComponentRollupTemplate gTemplate;
	private TCComponentBOMLine bomline;
	/**
	 * Parallel to the template combo items: entry i is the template shown at combo index i. It
	 * stays null when no template could be loaded.
	 */
	private TCComponentRollupTemplate[] templates;

	private JTextField nameText;
	private JComboBox tempText;
	private JTextArea descText;
	private JComboBox foldText;

	/**
	 * Instantiates a new rollup create dialog.
	 *
	 * @param par the par
	 * @param session the session
	 * @param bomline the bomline
	 */
	public RollupCreateDialog(Frame par,TCSession session,TCComponentBOMLine bomline)
	{
		super(par);
		this.session = session;
		this.bomline = bomline;
		initialize();
	}
	
	/**
	 * Instantiates a new rollup create dialog.
	 *
	 * @param par the par
	 * @param session the session
	 * @param bomline the bomline
	 * @param name the name
	 * @param desc the desc
	 * @param template the template
	 * @param ip the ip
	 */
	public RollupCreateDialog(Frame par,TCSession session,TCComponentBOMLine bomline,String name, String desc, TCComponentRollupTemplate template, RollupViewEditDialog ip)
	{
		super(par);
		this.session = session;
		this.bomline = bomline;
		gName  = name;
		gDescription  = desc;
		gTemplate  = template;
		initialize();
		setModal(true);
	}
	
	private void initialize()
	{
		// The registry must be loaded first, since every label, title and message below is looked
		// up in it.
		reg = Registry.getRegistry(this);
		setTitle(reg.getString("rollupCreateDialog.TITLE"));
		this.setLayout(new VerticalLayout(5,5,5,5,5));
		this.add(addCreatePanel(),"top");
		this.add(addDialogButtonPanel(), "top");
		centerToScreen();
		setModal(true);
	}


	
	
	private JPanel addCreatePanel()
	{		
		JPanel outerPanel  = new JPanel(new VerticalLayout(5,5,5,5,5));
		outerPanel.setBorder(BorderFactory.createLineBorder(Color.black));
		//create input of the name of the report
		JPanel nameStrPanel = new JPanel(new VerticalLayout(5,5,5,5,5));
		JLabel namelabel = new JLabel(reg.getString("rollupCreateDialog.name.LABEL"));
		// The field starts with loadName's text, which is at most REPORT_NAME_MAX_LENGTH
		// characters, so the default name always passes validation.
		nameText = new JTextField(loadName(),REPORT_NAME_MAX_LENGTH);
		nameStrPanel.add(namelabel, "top");
		nameStrPanel.add(nameText, "top");
		//create list and input for the template
		JPanel templatePanel = new JPanel(new VerticalLayout(5,5,5,5,5));
		JLabel templateLabel = new JLabel(reg.getString("rollupCreateDialog.template.LABEL"));
		// loadTemplates fills the templates array as a side effect, so it must run before
		// loadDescription and before any call to getSelectedTemplate.
		tempText = new JComboBox(loadTemplates());
		templatePanel.add(templateLabel, "top");
		templatePanel.add(tempText, "top");
		TemplateSelectionListener listener = new TemplateSelectionListener();
		// The listener is attached after the combo is built, so the initial first-item selection
		// does not trigger it; the starting description comes from loadDescription below.
		tempText.addActionListener(listener);
		//create inputs for description
		JPanel descPanel = new JPanel(new VerticalLayout(5,5,5,5,5));
		JLabel descLabel = new JLabel(reg.getString("rollupCreateDialog.description.LABEL"));
		// This call comes after tempText exists because loadDescription reads the current combo
		// selection. The area shows 7 rows of 32 columns.
		descText = new JTextArea(loadDescription(),7,32);
		descText.setLineWrap(true);
		descText.setWrapStyleWord(true);
		JScrollPane descPane = new JScrollPane(descText,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		descPanel.add(descLabel, "top");
		descPanel.add(descPane, "top");
		//create select Home Folder for the report
		JPanel folderPanel = new JPanel(new VerticalLayout(5,5,5,5,5));
		JLabel foldLabel = new JLabel(reg.getString("rollupCreateDialog.folder.LABEL"));
		foldText = new JComboBox(loadFolder());
		descPanel.add(foldLabel, "top");
		descPanel.add(foldText, "top");
		outerPanel.add(nameStrPanel,"top");
		outerPanel.add(templatePanel,"top");
		outerPanel.add(descPanel,"top");
		outerPanel.add(folderPanel, "top");
		return outerPanel;
	}
	
	private JPanel addDialogButtonPanel()
	{
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new ButtonLayout());
		JButton okButton = new JButton(reg.getString("ok"));
		okButton.setEnabled(true);
		buttonPanel.add(okButton);
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The dialog stays open when validation or creation fails, so the user can correct
				// the fields and try again.
				if ( createNewRollupReport() )
				{
					disposeDialog();
				}
			}
		});
		JButton cancelButton = new JButton(reg.getString("cancel"));		
		cancelButton.setEnabled(true);
		buttonPanel.add(cancelButton);
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				disposeDialog();
			}
		});
		return buttonPanel;
	}
	
	private boolean createNewRollupReport()
	{
		// Validation shows its own message box, so a false result here needs no further reporting.
		if( ! validateDialogInput() ) return false;
		BOMRollupService rollupService = BOMRollupService.getService(session);
		// If no service is returned, nothing is sent and the method still returns true, so the
		// dialog closes.
		if (rollupService != null)
		{
	        BOMRollup.CreateRollupReportInput ci[] = new BOMRollup.CreateRollupReportInput[1];
	        ci[0] = new BOMRollup.CreateRollupReportInput();	        	        
	        ci[0].clientId         =  "createNewRollupReport";
	        ci[0].name             =  getNameFieldText();
	        ci[0].description      =  getDescriptionFieldText();
	        ci[0].bomline          =  bomline;
	        ci[0].folder		   =  getSelectedFolder();
	        // This is safe from null here only because validateDialogInput has already rejected a
	        // null template.
	        ci[0].rollupTemplate   =  getSelectedTemplate().getComponent();	        
	        BOMRollup.RollupReportResponse result = rollupService.generateRollupReports(ci);
            // Exactly one input was sent, so anything other than one output is treated as failure,
            // and the messages of partial error 0 are reported.
            if ( result.output.length != 1 )
            {
            	// create error
            	String[] errMsgs = result.serviceData.getPartialError(0).getMessages();
                // The first message becomes the box title, and all messages are joined with
                // newlines as its text; for example, messages "A" and "B" give the title "A" and
                // the text "A\nB".
                String title = errMsgs[0];            	            	
            	StringBuilder sb = new StringBuilder();
            	for ( int i=0; i<errMsgs.length; i++ )
            	{
            		if ( i > 0 ) sb.append('\n');
            		sb.append(errMsgs[i]);
            	}
            	String msgString = sb.toString();
            	new MessageBox(this, title, msgString,reg.getString("rollupError.TITLE"), 1, true).setVisible(true);
	            return false;
            }
            else
            {
    	    	try
    	    	{
    	    		// The item revision is refreshed so that it shows the new report. A failed
    	    		// refresh is ignored, so the dialog still closes after the report was created.
    	    		bomline.getItemRevision().refresh();
    	    	}
    	    	catch ( Exception e )
    	    	{
    	    		
    	    	}
            }
        }
    	return true;
	}

	private boolean validateDialogInput()
	{
		// Checks run in field order (name, template, description), and only the first failure is
		// reported.
		if ( ! validateNameText(getNameFieldText()) )
		{
			MessageBox.post(this,reg.getString("rollup.nameLengthExceeded.MESSAGE")+REPORT_NAME_MAX_LENGTH,reg.getString("rollupError.TITLE"), 1);
			return false;
		}
		if ( ! validateTemplateSelection(getSelectedTemplate()) )
		{
			MessageBox.post(this,reg.getString("rollup.noSelection.MESSAGE"),reg.getString("rollupError.TITLE"), 1);
			return false;
		}
		if ( ! validateDescriptionText(getDescriptionFieldText()) )
		{
			MessageBox.post(this,reg.getString("rollup.nameLengthExceeded.MESSAGE")+TCComponentRollupTemplate.TEMPLATE_DESC_LENGTH,reg.getString("rollupError.TITLE"), 1);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Load name.
	 *
	 * @return the string
	 */

	private String loadName()
	{
		String name = null;
		// The preset name wins; otherwise the BOM line's display string is used. For example, a
		// 40-character string is cut to its first 32 characters.
		if ( gName != null ) name = gName;
		else name = bomline.toString();
		if ( name.length() > REPORT_NAME_MAX_LENGTH )
		{
			name = name.substring(0, REPORT_NAME_MAX_LENGTH);
		}
		return name;
	}
	
	/**
	 * Sets the name field text.
	 *
	 * @param name the new name field text
	 */
	public void setNameFieldText(String name)
	{
		// A name that is null, empty or too long is silently ignored, and the field keeps its
		// current text.
		if (validateNameText(name))
		{
			nameText.setText(name);
		}
	}
	
	/**
	 * Gets the name field text.
	 *
	 * @return the name field text
	 */
	public String getNameFieldText()
	{
		return nameText.getText();
	}

	/**
	 * Validate name text.
	 *
	 * @return true, if successful
	 */
	private boolean validateNameText(String name)
	{
		// A name is valid only if it is non-null and 1 to REPORT_NAME_MAX_LENGTH characters long,
		// counted as Java string length.
		if ( name == null ) return false;
		if ( name.length() == 0 ) return false;
		if ( name.length() > REPORT_NAME_MAX_LENGTH ) return false;
		else return true;
	}	
	
	/**
	 * Load templates.
	 *
	 * @return the template names
	 */
	private String[] loadTemplates()
	{
		int i;
		// A preset template locks the list to that single entry, and the service is not queried.
		if (gTemplate != null )
		{
			templates = new TCComponentRollupTemplate[1];
			templates[0] = gTemplate;
			String[] ts = new String[1];
			ts[0] = gTemplate.toString();
			return ts;
		}
		else
		{
			BOMRollupService rollupService = BOMRollupService.getService(session);
	        if (rollupService != null)
	        {
	            BOMRollup.GetRollupTemplateInput input[] =  new BOMRollup.GetRollupTemplateInput[1];

	            input[0] = new BOMRollup.GetRollupTemplateInput();
	            input[0].clientId = TEMPLATE_LOAD_MODE_PREFERENCE;
	            input[0].mode = TEMPLATE_LOAD_MODE_PREFERENCE;
	            BOMRollup.RollupTemplateResponse result = rollupService.getRollupTemplates(input);
	            // Templates are taken only when there is exactly one output holding at least one
	            // template; otherwise the templates array stays null.
	            if ( result.output.length == 1 )
	            {
	    			if ( result.output[0].rollupTemplates.length > 0 )
	    			{
	    				templates = new TCComponentRollupTemplate[result.output[0].rollupTemplates.length];
	    				for ( i=0; i<result.output[0].rollupTemplates.length; i++ )
	    				{
	    					templates[i] = new TCComponentRollupTemplate(result.output[0].rollupTemplates[i]);
	    				}
	    			}
	            }
	        }           
			if ( templates == null )
			{
				// With no templates, the combo gets one null item, and getSelectedTemplate returns
				// null because templates is null. Validation then reports that there is no
				// selection.
				return new String[1];
			}
			String[] ts = new String[templates.length];
			for ( i=0; i<templates.length; i++ )
			{
				ts[i] = templates[i].toString();
			}
			return ts;
		}
	}
	
	/**
	 * Sets the selected template.
	 *
	 * @param template the new selected template
	 */
	public void setSelectedTemplate(TCComponentRollupTemplate template)
	{
		// This applies only while the combo is enabled. The match is by reference, not by
		// equality, and if no entry matches the selection is left unchanged.
		if ( isTemplateSelectable() && (template != null) && (templates != null))
		{
			int i;
			for ( i=0; i<templates.length; i++ )
			{
				if ( template == templates[i] )
				{
					tempText.setSelectedIndex(i);
					return;
				}
			}
		}
	}

	/**
	 * Gets the selected template.
	 *
	 * @return the selected template
	 */
	public TCComponentRollupTemplate getSelectedTemplate()
	{
		if ( templates != null )
			return templates[tempText.getSelectedIndex()];
		else
			return null;
		
	}
	
	/**
	 * Validate template selection.
	 *
	 * @return true, if successful
	 */
	public boolean validateTemplateSelection(TCComponentRollupTemplate template)
	{
		if ( template == null ) return false;
		return true;
	}	
	
	/**
	 * Lock template selection.
	 *
	 * @param setting the setting
	 */
	public void lockTemplateSelection(boolean setting)
	{
		tempText.setEnabled(setting);
	}
	
	/**
	 * Checks if is template selectable.
	 *
	 * @return true, if is template selectable
	 */
	public boolean isTemplateSelectable()
	{
		return tempText.isEnabled();
	}
	
	/**
	 * Load description.
	 *
	 * @return the string
	 */
	private String loadDescription()
	{
		// A preset description always wins, so changing the template does not replace it.
		if ( gDescription != null )
			return gDescription;
		
		TCComponentRollupTemplate template = getSelectedTemplate();
		if ( (templates != null) && (template != null) )
			return template.getDescription();		
		else
			return "";
	}
	
	/**
	 * Sets the description field text.
	 *
	 * @param desc the new description field text
	 */
	public void setDescriptionFieldText(String desc)
	{
		// Text longer than TCComponentRollupTemplate.TEMPLATE_DESC_LENGTH is ignored, and the area
		// keeps its previous text; null passes the check.
		if (validateDescriptionText(desc))
		{
			descText.setText(desc);
		}
	}
	
	/**
	 * Gets the description field text.
	 *
	 * @return the description field text
	 */
	public String getDescriptionFieldText()
	{
		return descText.getText();
	}
	
	/**
	 * Validate description text.
	 *
	 * @return true, if successful
	 */
	private boolean validateDescriptionText(String desc)
	{
		// Null counts as valid; otherwise the only limit is the maximum length
		// TCComponentRollupTemplate.TEMPLATE_DESC_LENGTH.
		if ( desc ==  null ) return true;
		if ( desc.length() > TCComponentRollupTemplate.TEMPLATE_DESC_LENGTH) return false;	
		else return true;
	}
	
	/**
	 * Load folder.
	 *
	 * @return the object[]
	 */
	private Object[] loadFolder( )
	{
        try
        {
            TCComponentUser currentUser = session.getUser();
            TCComponentFolder userHomeFolder = currentUser.getHomeFolder();
            AIFComponentContext children[] = userHomeFolder.getRelated( reg.getString("Folder.CHILDREN_FILTER_PROPERTY"));
            Vector<Object> listFolders = new Vector<Object>();
            // The leading empty-string entry lets the user pick no folder; getSelectedFolder maps
            // it to null.
            listFolders.add(new String(""));
            listFolders.add(userHomeFolder);
            String homeFolderName = reg.getString("rollupCreateDialog.Folder.MAILBOX_FILTER_PROPERTY");
            // After the home folder itself, each related child that is a folder is listed, except
            // ones whose display name matches the registry's mailbox name, ignoring case.
            for (AIFComponentContext context : children)
            {
            	if (((TCComponent)context.getComponent() instanceof TCComponentFolder))
                {
                    if (!((TCComponent)context.getComponent()).toString().equalsIgnoreCase(homeFolderName))
                    {
                    	listFolders.add(context.getComponent());
                    }
                }
            }
            return listFolders.toArray();
        }
        catch (Exception ex)
        {
            MessageBox.post(this, ex);
        }
        // This is reached only after an error has been shown, and it leaves the empty-string entry
        // as the only choice.
        return new String[] {""};
	}
	
	
	/**
	 * Gets the selected folder.
	 *
	 * @return the selected folder
	 */
	public TCComponentFolder getSelectedFolder()
	{
		Object item = foldText.getSelectedItem();
		// Any entry that is not a folder, such as the leading empty string, yields null, so the
		// request carries no folder.
		if (item instanceof TCComponentFolder)
		{
			return (TCComponentFolder)item;
		}
		return null;
	}
	
	class TemplateSelectionListener implements ActionListener
	{
		/**
		 * Holds the last item seen. It starts as null, so the first change of selection always
		 * reloads the description.
		 */
		Object oldItem;
		
		public void actionPerformed(ActionEvent ae)
		{
			JComboBox fields = (JComboBox) ae.getSource();
			Object selectedItem = fields.getSelectedItem();

			if (ae.getActionCommand().equals("comboBoxChanged"))
			{
				// Items are compared by reference, so reselecting the same item does not overwrite
				// a description the user has edited.
				if(oldItem != selectedItem)
				{
					oldItem = selectedItem;
					// The description is reloaded from the newly selected template, subject to the
					// length check in setDescriptionFieldText.
					setDescriptionFieldText(loadDescription());
				}
			}
		}
	}

}

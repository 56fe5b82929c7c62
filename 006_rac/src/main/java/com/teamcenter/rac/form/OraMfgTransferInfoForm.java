/*
 * Shows three properties of a transfer record read-only: a log file name as a clickable link, a
 * transaction id and an overall transfer status. The form constructor builds the widgets, then
 * loadForm copies the matching property values into them; saveForm writes nothing back. Clicking
 * the link opens the named file as an external process through the platform runner command.
 */
package com.teamcenter.rac.form;

import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCFormProperty;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.HyperLink;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * @deprecated Class OraMfgTransferInfoForm is deprecated
 */
@Deprecated
public class OraMfgTransferInfoForm extends AbstractTCForm
{

	public OraMfgTransferInfoForm() throws Exception 
	{
		formProperties = null;
		initializeUI();
	}
	
	public OraMfgTransferInfoForm(TCComponentForm tccomponentform) throws Exception 
	{
		super(tccomponentform);
		formProperties = null;
		initializeUI();
		
		loadForm();
	}		
	
	/**
	 *  (non-Javadoc)
	 * @see com.teamcenter.rac.form.AbstractTCForm#loadForm()
	 */
	public void loadForm() throws TCException
	{
		try
		{
			// A null result stops loading with a TCException whose message comes from the registry
			// key failedLoadingFormProperties.
			formProperties = getFormComponent().getAllFormProperties();
			
			if(formProperties == null)
			{
			    Registry registry = Registry.getRegistry(this);
				throw new TCException(registry.getString("failedLoadingFormProperties"));
			}
			
			int propertyCount = formProperties.length;
			for (int j = 0; j < propertyCount; j++)
			{
				String propertyName = formProperties[j].getPropertyName();
				// Names are matched exactly and case-sensitively; properties with other names are
				// ignored.
				if (propertyName.equals("GlobalServicesLog"))
				{
					globalServicesLog.setText(formProperties[j].getStringValue());
				}
				else if (propertyName.equals("TransactionId"))
				{
					transactionIdTxtFd.setText(formProperties[j].getStringValue());
				}
				else if (propertyName.equals("OverallTransferStatus"))
				{
					overallTransferStatusTxtFd.setText(formProperties[j].getStringValue());
				}				
			}
		}
		catch(TCException ex)
		{
			throw ex;
		}
	}

	/**
	 *  (non-Javadoc)
	 * @see com.teamcenter.rac.form.AbstractTCForm#saveForm()
	 */
	public void saveForm()
	{
		// Read-only form data
    }

	/**
	 * Initialize the UI
	 */
	private void initializeUI()
	{
        Registry registry = Registry.getRegistry(this);
		setLayout(new PropertyLayout());
		
		JLabel globalServicesLogLabel = new JLabel(registry.getString("GlobalServicesLogLabel"));
		JLabel transactionIdLabel = new JLabel(registry.getString("TransactionIdLabel"));
		JLabel overallTransferStatusLabel = new JLabel(registry.getString("OverallTransferStatusLabel"));
		
		globalServicesLog = new HyperLink("");
		globalServicesLog.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent actionevent)
					{							
						String fileName = globalServicesLog.getText();
						// A null or empty link text does nothing.
						if(fileName != null && fileName.length() > 0)
						{
							String extension = "text/html";
							String runnerCmd = FileUtility.getRunnerCommand();
							try
							{							
								// The runner command is split on whitespace, then the MIME option
								// and the file name are appended. For example, runner "open -w"
								// and file log.html give the array open, -w, -mime=text/html,
								// log.html. A null command becomes the text null through
								// String.valueOf.
								String[] runnerArgs = String.valueOf(runnerCmd).trim().split("\\s+");
								String[] browserCmd = new String[runnerArgs.length + 2];
								System.arraycopy(runnerArgs, 0, browserCmd, 0, runnerArgs.length);
								browserCmd[runnerArgs.length] = "-mime=" + extension;
								browserCmd[runnerArgs.length + 1] = fileName;
								// The process is started without waiting for it; a launch failure
								// is only printed.
								Runtime.getRuntime().exec(browserCmd);
							}
							catch(Exception exception)
							{
								exception.printStackTrace();
							}
						}
					}
			});
        transactionIdTxtFd = new JTextField(20);
		overallTransferStatusTxtFd = new JTextField(32);
		        
		// Both fields are display-only, matching a saveForm that writes nothing.
		transactionIdTxtFd.setEditable(false);
		overallTransferStatusTxtFd.setEditable(false);

        // Each label sits in the first cell of its row and its value in the second, all aligned
        // left and centered.
        add("1.1.left.center", globalServicesLogLabel);
		add("1.2.left.center", globalServicesLog);
		add("2.1.left.center", transactionIdLabel);
		add("2.2.left.center", transactionIdTxtFd);
		add("3.1.left.center", overallTransferStatusLabel);
		add("3.2.left.center", overallTransferStatusTxtFd);
	}
		
	private HyperLink globalServicesLog; 
	private JTextField transactionIdTxtFd;
	private JTextField overallTransferStatusTxtFd;
	private TCFormProperty formProperties[];
}

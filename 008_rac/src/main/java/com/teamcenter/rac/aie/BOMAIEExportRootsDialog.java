package com.teamcenter.rac.aie;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponentConnection;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentEncapsulation;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCComponentTool;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Export dialog for assembly roots (datasets and item revisions) sent over one connection. The
 * user picks the export rule, a change id, comments, archiving and optionally a batch run. On OK
 * each dataset's tool (its "tool_used" reference) and primary file are looked up; the results
 * are read through the getters once isOK() is true.
 */
public class BOMAIEExportRootsDialog extends AbstractAIFDialog
{
	/** The tool action of an export, as AIEExportRootsDialog.getAction returns it. */
	private final static int EXPORT_ACTION = 3;

	private Frame parent;
	private TCComponentDataset[] datasets;
	private TCComponentItemRevision[] itemRevs;
	private boolean[] assyRootFromFolderFlags;
	private TCComponentConnection connection;

	private TCComponentTool[] tools;
	private TCComponentTcFile[][] tcFiles;
	private int[] requestedActions;
	private int exportRule = TCComponentConnection.AIE_ADD;
	private String changeID = "";
	private String comments = "";
	private boolean achiveRequested = false;

	private boolean batchExport = false;
	private boolean emailNotify = false;
	private String batchDate = "";
	private String batchTime = "";
	private String batchServer = "";
	private String batchUser = "";
	private String batchPassword = "";

	private boolean okPushed = false;
	private boolean operationCancelled = false;

	private JComboBox exportRuleComboBox;
	private JTextField changeIDField;
	private JTextField commentsField;
	private JCheckBox archiveCheckBox;
	private JLabel batchLabel;
	private String interactiveText;

	/**
	 * BOMAIEExportRootsDialog constructor. Builds and shows the modal dialog.
	 *
	 * @param parent Frame - The parent of the dialog.
	 * @param datasets TCComponentDataset[] - The datasets to export.
	 * @param itemRevs TCComponentItemRevision[] - The item revisions to export.
	 * @param assyRootFromFolderFlags boolean[] - Whether each root was taken from a folder.
	 * @param connection TCComponentConnection - The connection exported to.
	 */
	public BOMAIEExportRootsDialog(Frame parent, TCComponentDataset[] datasets, TCComponentItemRevision[] itemRevs,
								   boolean[] assyRootFromFolderFlags, TCComponentConnection connection)
	{
		super(parent, true);
		this.parent = parent;
		this.datasets = datasets;
		this.itemRevs = itemRevs;
		this.assyRootFromFolderFlags = assyRootFromFolderFlags;
		this.connection = connection;
		initializeDialog();
	}

	/**
	 * Builds the dialog and shows it.
	 */
	private void initializeDialog()
	{
		Registry registry = Registry.getRegistry(this);
		setTitle(registry.getString("exportRoots.TITLE"));
		interactiveText = registry.getString("exportRootsInteractive.TEXT", "Interactive");

		JPanel panel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
		getContentPane().add(panel);

		JPanel optionsPanel = new JPanel(new PropertyLayout());
		String[] exportData = new String[3];
		exportData[TCComponentConnection.AIE_ADD] = registry.getString("exportRootsAdd.TEXT");
		exportData[TCComponentConnection.AIE_RESEND] = registry.getString("exportRootsResend.TEXT");
		exportData[TCComponentConnection.AIE_REFRESH] = registry.getString("exportRootsRefresh.TEXT");
		exportRuleComboBox = new JComboBox(exportData);
		changeIDField = new JTextField(20);
		commentsField = new JTextField(30);
		archiveCheckBox = new JCheckBox(registry.getString("exportRootsArchive.TEXT", "Archive"));
		optionsPanel.add("1.1.right.center", new JLabel(registry.getString("exportRootsExportRule.TEXT")));
		optionsPanel.add("1.2.left.center", exportRuleComboBox);
		optionsPanel.add("2.1.right.center", new JLabel(registry.getString("exportRootsChangeID.TEXT", "Change ID")));
		optionsPanel.add("2.2.left.center", changeIDField);
		optionsPanel.add("3.1.right.center", new JLabel(registry.getString("exportRootsComments.TEXT", "Comments")));
		optionsPanel.add("3.2.left.center", commentsField);
		optionsPanel.add("4.2.left.center", archiveCheckBox);

		JPanel batchPanel = new JPanel(new ButtonLayout());
		JButton batchButton = new JButton(registry.getString("exportRootsBatch.TEXT", "Batch..."));
		batchLabel = new JLabel(interactiveText);
		batchButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				// Each press resets batch mode; it is set again only when the batch dialog succeeds.
				batchExport = false;
				BOMAIEBatchProcessDialog batchDialog = new BOMAIEBatchProcessDialog(parent, connection.getSession());
				if (batchDialog.succeeded())
				{
					batchExport = true;
					batchDate = batchDialog.getDate();
					batchTime = batchDialog.getTime();
					emailNotify = batchDialog.emailNotificationRequested();
					batchServer = batchDialog.getServer();
					batchUser = batchDialog.getUser();
					batchPassword = batchDialog.getPassword();
					batchLabel.setText(batchDate + " " + batchTime);
				}
				else
				{
					batchLabel.setText(interactiveText);
				}
			}
		});
		batchPanel.add(batchButton);
		batchPanel.add(batchLabel);

		JPanel buttonPanel = new JPanel(new ButtonLayout());
		JButton okButton = new JButton(registry.getString("ok.TEXT"));
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				okPushed = true;
				exportRule = exportRuleComboBox.getSelectedIndex();
				changeID = changeIDField.getText();
				comments = commentsField.getText();
				achiveRequested = archiveCheckBox.isSelected();
				loadToolsAndFiles();
				disposeDialog();
			}
		});
		JButton cancelButton = new JButton(registry.getString("cancel.TEXT"));
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				operationCancelled = true;
				disposeDialog();
			}
		});
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		panel.add("top.bind.left", new JLabel(connection.toString()));
		panel.add("top.bind", new Separator());
		panel.add("top.bind.center", optionsPanel);
		panel.add("top.bind", new Separator());
		panel.add("top.bind.center", batchPanel);
		panel.add("top.bind", new Separator());
		panel.add("bottom.bind.center.top", buttonPanel);
		pack();
		centerToScreen();
		okButton.requestFocusInWindow();
		setVisible(true);
	}

	/**
	 * Looks up, per dataset, the tool it was made with and its primary file for the chosen rule.
	 * Every dataset is requested with the chosen export rule. An error cancels the operation.
	 */
	private void loadToolsAndFiles()
	{
		int count = datasets == null ? 0 : datasets.length;
		tools = new TCComponentTool[count];
		tcFiles = new TCComponentTcFile[count][];
		requestedActions = new int[count];
		try
		{
			for (int i = 0; i < count; i++)
			{
				requestedActions[i] = exportRule;
				tools[i] = (TCComponentTool) datasets[i].getReferenceProperty("tool_used");
				tcFiles[i] = new TCComponentTcFile[1];
				tcFiles[i][0] = TCComponentEncapsulation.getAIEPrimaryFile(datasets[i], tools[i], EXPORT_ACTION, null);
			}
		}
		catch (Exception e)
		{
			MessageBox.post(parent, e);
			operationCancelled = true;
		}
	}

	public TCComponentConnection getSelectedConnection()
	{
		return connection;
	}

	public TCComponentDataset[] getDatasets()
	{
		return datasets;
	}

	public TCComponentItemRevision[] getItemRevs()
	{
		return itemRevs;
	}

	public boolean[] getAssyRootFromFolderFlags()
	{
		return assyRootFromFolderFlags;
	}

	public int getExportRule()
	{
		return exportRule;
	}

	public TCComponentTool[] getTools()
	{
		return tools;
	}

	public TCComponentTcFile[][] getTcFiles()
	{
		return tcFiles;
	}

	public int[] getRequestedAction()
	{
		return requestedActions;
	}

	public String getchangeID()
	{
		return changeID;
	}

	public String getComments()
	{
		return comments;
	}

	public boolean isAchiveRequested()
	{
		return achiveRequested;
	}

	public boolean okToBatchExport()
	{
		return batchExport;
	}

	public boolean okToemailNotify()
	{
		return emailNotify;
	}

	public String getbatchDate()
	{
		return batchDate;
	}

	public String getbatchTime()
	{
		return batchTime;
	}

	public String getbatchServer()
	{
		return batchServer;
	}

	public String getbatchUser()
	{
		return batchUser;
	}

	public String getbatchPassword()
	{
		return batchPassword;
	}

	/**
	 * Returns whether OK was pressed and nothing cancelled the operation afterwards.
	 */
	public boolean isOK()
	{
		return okPushed && !operationCancelled;
	}
}

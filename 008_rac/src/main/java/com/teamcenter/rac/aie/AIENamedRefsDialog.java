package com.teamcenter.rac.aie;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponentConnection;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Lets the user pick which named references (files) of a dataset are exported over a
 * connection. All files are selected when the dialog opens; getNamedRefsToExport returns
 * the selection once isOK() is true.
 */
public class AIENamedRefsDialog extends AbstractAIFDialog
{
	private Frame parent;
	private TCComponentConnection connection;
	private TCComponentDataset dataset;
	private TCComponentTcFile[] namedRefs = new TCComponentTcFile[0];
	private TCComponentTcFile[] namedRefsToExport;
	private JList fileList;
	private boolean okPushed = false;

	/**
	 * AIENamedRefsDialog constructor.
	 *
	 * @param parent Frame - The parent of the dialog.
	 * @param connection TCComponentConnection - The connection the files are exported to.
	 * @param dataset TCComponentDataset - The dataset whose named references are offered.
	 */
	public AIENamedRefsDialog(Frame parent, TCComponentConnection connection, TCComponentDataset dataset)
	{
		super(parent, true);
		this.parent = parent;
		this.connection = connection;
		this.dataset = dataset;
		initializeDialog();
	}

	/**
	 * Builds and shows the dialog.
	 */
	private void initializeDialog()
	{
		Registry registry = Registry.getRegistry(this);
		setTitle(registry.getString("namedRefs.TITLE", "Named References"));

		try
		{
			TCComponentTcFile[] files = dataset.getTcFiles();
			if (files != null)
			{
				namedRefs = files;
			}
		}
		catch (Exception e)
		{
			MessageBox.post(parent, e);
		}

		JPanel panel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
		getContentPane().add(panel);

		fileList = new JList(namedRefs);
		fileList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		if (namedRefs.length > 0)
		{
			fileList.setSelectionInterval(0, namedRefs.length - 1);
		}

		JPanel buttonPanel = new JPanel(new ButtonLayout());
		JButton okButton = new JButton(registry.getString("ok.TEXT", "OK"));
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				List selected = fileList.getSelectedValuesList();
				namedRefsToExport = new TCComponentTcFile[selected.size()];
				selected.toArray(namedRefsToExport);
				okPushed = true;
				disposeDialog();
			}
		});
		JButton cancelButton = new JButton(registry.getString("cancel.TEXT", "Cancel"));
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				okPushed = false;
				disposeDialog();
			}
		});
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		panel.add("top.bind.left", new JLabel(dataset.toString() + " -> " + connection.toString()));
		panel.add("top.bind", new Separator());
		panel.add("unbound.bind", new JScrollPane(fileList));
		panel.add("top.bind", new Separator());
		panel.add("bottom.bind.center.top", buttonPanel);
		pack();
		centerToScreen();
		okButton.requestFocusInWindow();
		setVisible(true);
	}

	/**
	 * Returns the named references the user selected.
	 *
	 * @return TCComponentTcFile[] - The selected files, or null if the dialog was cancelled.
	 */
	public TCComponentTcFile[] getNamedRefsToExport()
	{
		return namedRefsToExport;
	}

	/**
	 * Returns whether the user confirmed the dialog.
	 *
	 * @return boolean - true if OK was pressed.
	 */
	public boolean isOK()
	{
		return okPushed;
	}
}

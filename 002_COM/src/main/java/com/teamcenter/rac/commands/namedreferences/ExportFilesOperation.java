/*
 * Downloads each given file of a dataset into an export directory, one after another, showing the
 * file and directory in the session status. The first failure stops the loop and is shown in a
 * modal dialog but not rethrown, so callers see normal completion. The ready status is restored
 * either way.
 */
package com.teamcenter.rac.commands.namedreferences;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

/*
 * Export Files Operation
 */
public class ExportFilesOperation extends AbstractAIFOperation
{

	protected TCComponentDataset component = null;

	protected String exportDir = null;

	protected TCComponentTcFile[] fileComps = null;

	private java.awt.Frame parent = null;

	public ExportFilesOperation(TCComponentDataset component, TCComponentTcFile[] fileComps, String exportDir,
				java.awt.Frame parent)
	{
		this.component = component;
		this.fileComps = fileComps;
		this.exportDir = exportDir;
		this.parent = parent;
	}

	public void executeOperation() throws TCException
	{
		// The status is set on the dataset's session, so the dataset must be set.
		AbstractAIFSession session = this.component.getSession();
		Registry registry = Registry.getRegistry(this);
		try
		{

			for (int i = 0; i < fileComps.length; i++)
			{
				session.setStatus(registry.getString("exportingFiles") + fileComps[i] + "   "
							+ registry.getString("exportDirectory") + " = " + exportDir);
				// Files after a failing one are not fetched.
				fileComps[i].getFile(exportDir);

			}
		} catch (Exception e)
		{
			MessageBox messagebox = new MessageBox(parent, e);
			messagebox.setModal(true);
			messagebox.setVisible(true);
		}

		// This runs after success and after a caught failure alike, so the status never stays on
		// the last export message.
		session.setReadyStatus();
	}

}

package com.teamcenter.rac.commands.printas;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentTool;
import com.teamcenter.rac.kernel.ToolOperationInfo;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

/**
 * Prints a TCComponent, or the files of a dataset with a chosen tool.
 */

public class PrintAsOperation extends AbstractAIFOperation {

	protected TCComponent component;
	protected String outputName;
	protected short outputType;
	protected String revisionRule;
	/**
	 * Set only by the dataset constructor; the dataset branch casts it to TCComponentTool.
	 */
	protected TCComponent toolUsed;
	protected short optionLevel;
	protected AbstractAIFUIApplication app;
	protected Frame parent;

	/**
	 * 
	 * @param imancomponent
	 *            TCComponent to print
	 * @param rulename
	 *            String name of revision rule
	 * @param outputName
	 *            Name of the printer or file to print to
	 * @param outputType
	 *            Identifier of whether to print or create a file (0 printer,
	 *            1 file)
	 * @param frame
	 *            Frame to use as parent
	 */
	public PrintAsOperation(TCComponent imancomponent, String rulename,
			String outputName, short outputType, Frame frame) {
		this.component = imancomponent;
		this.revisionRule = rulename;
		this.outputName = outputName;
		this.outputType = outputType;
		this.parent = frame;
	}

	/**
	 * Constructor used for print-as of TCComponentDataset
	 * 
	 * @param imancomponent
	 *            TCComponent to print
	 * @param toolUsed
	 *            the tool (application) used to print this dataset
	 * @param frame
	 *            Frame to use as parent
	 */
	public PrintAsOperation(TCComponent imancomponent, TCComponent toolUsed,
			Frame frame) {
		this.component = imancomponent;
		this.toolUsed = toolUsed;
		this.parent = frame;
	}

	/**
	 * 
	 * @param imancomponent
	 *            TCComponent to print
	 * @param outputName
	 *            Name of the printer or file to print to
	 * @param outputType
	 *            Identifier of whether to print or create a file (0 printer,
	 *            1 file)
	 * @param level
	 *            the expand level of the expanded BOMLine
	 * @param frame
	 *            Frame to use as parent
	 */
	public PrintAsOperation(TCComponent imancomponent, String outputName,
			short outputType, short level, Frame frame) {
		this.component = imancomponent;
		this.outputName = outputName;
		this.outputType = outputType;
		this.optionLevel = level;
		this.parent = frame;
	}

	/**
	 * 
	 * @param imancomponent
	 *            TCComponent to print
	 * @param outputName
	 *            Name of the printer or file to print to
	 * @param outputType
	 *            Identifier of whether to print or create a file (0 printer,
	 *            1 file)
	 * @param frame
	 *            Frame to use as parent
	 */
	public PrintAsOperation(TCComponent imancomponent, String outputName,
			short outputType, Frame frame) {
		this.component = imancomponent;
		this.outputName = outputName;
		this.outputType = outputType;
		this.parent = frame;
	}

	/**
	 * Constructor taking the application whose desktop is used as parent.
	 * 
	 * @param aifApplication
	 *            AbstractAIFUIApplication
	 * @param outputName
	 *            Name of the printer or file to print to
	 * @param outputType
	 *            Identifier of whether to print or create a file (0 printer,
	 *            1 file)
	 */
	public PrintAsOperation(AbstractAIFUIApplication aifApplication,
			String outputName, short outputType) {
		this.app = aifApplication;
		this.parent = this.app.getDesktop();
		this.outputName = outputName;
		this.outputType = outputType;
	}

	/**
	 * Execute the actual print operation.
	 */
	public void executeOperation() {
		// The status line is set and later reset only when a component exists. Exceptions are
		// caught below, so the reset still runs after a failure.
		Registry registry = Registry.getRegistry(this);
		AbstractAIFSession session = null;
		if (component != null) {
			session = component.getSession();
			session.setStatus(registry.getString("printAsStatus") + " "
					+ component.getType() + ": " + component.toString());
		}
		try {
			// Matches only when "PSEApplication" occurs after the first character of the id. In
			// that case nothing is printed and only a line is logged.
			if (app != null && app.getApplicationId().indexOf("PSEApplication") > 0) {
				System.out.println("Printing ... from PSE");
			} else if (component instanceof TCComponentDataset) {
				TCComponentDataset dataset = (TCComponentDataset) component;
				String dir = dataset.getWorkingDir();
				// 2 selects the print operation references of the tool
				ToolOperationInfo[] aToolInfo = dataset
						.getDatasetDefinitionComponent().getToolOperationRefs(
								(TCComponentTool) toolUsed, 2);
				// Each reference of the tool's print operations prints only its first file.
				// References with no files are skipped.
				if (aToolInfo != null) {
					for (ToolOperationInfo info : aToolInfo) {
						String refName = info.getReference();
						String[] filenames = dataset.getFileNames(refName);
						if (filenames != null && filenames.length > 0)
							dataset.print(toolUsed, dir, refName, filenames[0]);
					}
				}
			} else if (outputName != null && outputName.length() > 0
					&& !outputName.equals(registry.getString("default"))) {
				if (outputType == PrintDatasetAsDialog.OUTPUT_TO_PRINTER)
					component.print(outputName);
				else if (outputType == PrintDatasetAsDialog.OUTPUT_TO_FILE)
					component.printToFile(outputName);
			} else {
				component.print();
			}
		} catch (Exception ex) {
			MessageBox mb = new MessageBox(parent, ex);
			mb.setModal(true);
			mb.setVisible(true);
		}
		if (session != null) {
			session.setReadyStatus();
		}
	}
}

/*
 * Shows a modal print-as dialog for a dataset with four grouped options: its object properties in
 * a PropertyTablePrintDialog, its data printed by a PrintAsOperation queued on the session with a
 * tool from the dataset definition, or application HTML or graphics. Those last two go through the
 * print-as service that DefaultPrintAsDialog looks up, falling back to the application. The OK
 * listener hides the dialog, acts on the selected option and then disposes it. Enabled states come
 * from validateButton, which every radio button and the end of initializeDialog call.
 */
package com.teamcenter.rac.commands.printas;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.commands.print.PropertyTablePrintDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.services.IPrintAsService;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;


public class PrintDatasetAsDialog extends AbstractAIFDialog {
	/**
	 * Output type codes that PrintAsOperation compares its outputType against to choose between
	 * printer and file.
	 */
	public static final short OUTPUT_TO_PRINTER = 0;
	public static final short OUTPUT_TO_FILE = 1;
	private JRadioButton buttonData;
	private JRadioButton buttonObject;
	private JRadioButton buttonHTML;
	private JRadioButton buttonGraphics;
	private JLabel toolLabel;
	private JComboBox tool;
	/**
	 * The dataset to print; null preselects HTML and leaves the object and data options disabled.
	 */
	protected TCComponentDataset component = null;
	protected AbstractAIFUIApplication app;
	protected Frame parent = null;

	/**
	 * 
	 * @param tccomponentdataset
	 *            the current selected TCComponentDataset
	 * @param application
	 *            the AIF application for this dataset print as dialog
	 */
	public PrintDatasetAsDialog(TCComponentDataset tccomponentdataset,
			AbstractAIFUIApplication application) {
		super(application.getDesktop(), true);
		this.parent = application.getDesktop();
		this.component = tccomponentdataset;
		this.app = application;
		initializeDialog();
	}

	private void initializeDialog() {
		Registry registry = Registry.getRegistry(this);

		setTitle(registry.getString("command.TITLE")
				+ " "
				+ (component == null ? "" : component
						.toString()));
		JPanel aboveButtonsPanel = new JPanel(new VerticalLayout(5, 5, 5, 3, 3));
		this.getContentPane().add(aboveButtonsPanel);

		JLabel icon = new JLabel(registry.getImageIcon("printAs.ICON"),
				JLabel.CENTER);

		// Object properties starts selected for a dataset and HTML otherwise, so one option is
		// always selected.
		buttonObject = new JRadioButton(registry.getString("objectProperties"),
				component != null);
		buttonObject.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				validateButton();
			}
		});
		buttonData = new JRadioButton(registry.getString("data"));
		buttonData.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				validateButton();
			}
		});
		buttonHTML = new JRadioButton(registry.getString("printAppHTML"),
				component == null);
		buttonHTML.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				validateButton();
			}
		});
		buttonGraphics = new JRadioButton(
				registry.getString("printAppGraphics"));
		buttonGraphics.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				validateButton();
			}
		});

		ButtonGroup group = new ButtonGroup();
		group.add(buttonObject);
		group.add(buttonData);
		group.add(buttonHTML);
		group.add(buttonGraphics);
		toolLabel = new JLabel(registry.getString("toolUsed"));
		toolLabel.setEnabled(false);

		// Stays null when there is no dataset or when getTools throws; the exception is printed
		// and an empty combo is built.
		TCComponent[] atools = null;
		try {
			// A null dataset leaves atools null here, so the tool combo stays empty.
			if (component != null)
				atools = component.getDatasetDefinitionComponent()
						.getTools();
		} catch (TCException e) {
			e.printStackTrace();
		}
		if ((atools != null) && (atools.length > 0)) {
			tool = new JComboBox(atools);
			// The first tool becomes the default for a data print.
			tool.setSelectedIndex(0);
		} else
			tool = new JComboBox();
		tool.setEnabled(false);
		JPanel toolPanel = new JPanel(new HorizontalLayout(10, 0, 2, 2, 2));
		toolPanel.add("left", buttonData);
		toolPanel.add("left", new JLabel("      "));
		toolPanel.add("left", toolLabel);
		toolPanel.add("left", tool);

		JPanel optionsPanel = new JPanel(
				new VerticalLayout(2, 35, 20, 10, 10));
		optionsPanel.add("top", buttonObject);
		optionsPanel.add("top", toolPanel);
		optionsPanel.add("top", buttonHTML);
		optionsPanel.add("top", buttonGraphics);

		JButton okButton = new JButton(registry.getString("ok"));
		okButton.setMnemonic(registry.getString("ok.MNEMONIC").charAt(0));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// The dialog is hidden first and disposed after whichever branch runs; the object
				// branch with no dataset simply closes it.
				setVisible(false);
				if (buttonObject.isSelected()) {
					if (component != null) {
						PropertyTablePrintDialog propertytableprintdialog = new PropertyTablePrintDialog(
								parent, component, null, false);
						propertytableprintdialog.setVisible(true);
					}
				} else if (buttonData.isSelected()) {
					// Reached only with a dataset, because validateButton enables data only for a
					// non-null component, which startPrintOperation needs for getSession.
					startPrintOperation();
				} else {
					IPrintAsService service = DefaultPrintAsDialog
							.getPrintAsService();
					// HTML and graphics can be selected only when isPrintSupported held at the
					// last validateButton; formatedText is true for HTML and false for graphics.
					boolean formatedText = buttonHTML.isSelected();
					if (service != null)
						service.print(component, formatedText);
					else
						app.print(formatedText);
				}
				disposeDialog();
			}
		});
		JButton cancelButton = new JButton(registry.getString("cancel"));
		cancelButton.setMnemonic(registry.getString("cancel.MNEMONIC")
				.charAt(0));
		cancelButton
				.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener());
		JPanel buttonsPanel = new JPanel(new ButtonLayout());
		buttonsPanel.add(okButton);
		buttonsPanel.add(cancelButton);

		aboveButtonsPanel.add("top.nobind.left", icon);
		aboveButtonsPanel.add("top.bind", new Separator());
		aboveButtonsPanel.add("bottom.bind.center.top", buttonsPanel);
		aboveButtonsPanel.add("bottom.bind", new Separator());
		aboveButtonsPanel.add("unbound.bind.center.center", optionsPanel);

		// Sets the initial enabled states before pack; the tool combo starts disabled because data
		// is never preselected.
		validateButton();
		pack();
		centerToScreen(1.5, 1.0);
		tool.requestFocusInWindow();
	}

	/**
	 * 
	 * @return TCComponent the selected tool that will be used in the print as
	 *         operation
	 */
	public TCComponent getDataSetTool() {
		// Returns null when the combo is empty; otherwise the item is one of the dataset
		// definition's tools.
		return ((TCComponent) tool.getSelectedItem());
	}

	/**
	 * Define the print as operation which will be used for the queue and start
	 * the print as operation
	 */
	private void startPrintOperation() {
		// The operation gets the dataset and the selected tool; once queued on the dataset's
		// session, it prints the first file of each tool operation reference found for that tool.
		PrintAsOperation printasoperation = new PrintAsOperation(component,
				getDataSetTool(), parent);
		component.getSession().queueOperation(printasoperation);
		disposeDialog();
	}

	/**
	 * Shows the dialog.
	 */
	public void run() {
		this.setVisible(true);
	}

	/**
	 * enable() or disable() print options depending on what types of print are
	 * supported.
	 */
	private void validateButton() {
		// Follows DefaultPrintAsDialog.validateButton, with data and the tool combo in place of
		// structure and the level field.
		buttonObject.setEnabled(component != null);
		buttonData.setEnabled(component != null);
		buttonHTML.setEnabled(isPrintSupported());
		buttonGraphics.setEnabled(isPrintSupported());
		toolLabel.setEnabled(buttonData.isSelected() && component != null);
		tool.setEnabled(buttonData.isSelected() && component != null);
	}

	/**
	 * 
	 * @return boolean, true if printing is supported, false otherwise
	 */
	public boolean isPrintSupported() {
		// Same rule as DefaultPrintAsDialog: the perspective's print-as service if there is one,
		// otherwise the application's own print support.
		if (DefaultPrintAsDialog.getPrintAsService() != null)
			return true;
		return app.isPrintSupported();
	}
}

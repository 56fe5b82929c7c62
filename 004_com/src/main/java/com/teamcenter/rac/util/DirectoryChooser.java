package com.teamcenter.rac.util;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.UIManager;

/**
 * <p>
 * Title: DirectoryChooser
 * </p>
 *
 * <p>
 * Description: Directory chooser is a wrapper on top of JFileChooser. Using
 * JFileChooser with mode that is to choose directory, enables only single file
 * selection.
 * </p>
 */
public class DirectoryChooser {
	/**
	 * Hold the UIManager label values seen before this chooser changed them. UIManager settings
	 * are global to the application, so they are put back once the chooser is built and after
	 * each dialog.
	 */
	private String fileNameLabelText;
	private String acceptAllFileFilterText;
	private JFileChooser fc;

	/**
	 * default constructor.
	 */
	public DirectoryChooser() {
		// Must run before setLabels, which overwrites the same two UIManager keys.
		saveOriginalSetting();
		setLabels();
		// Created after setLabels so the new chooser's UI is built with the directory labels.
		fc = new JFileChooser();
		UIManager.put("FileChooser.fileNameLabelText", fileNameLabelText);
		UIManager.put("FileChooser.acceptAllFileFilterText", acceptAllFileFilterText);
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fc.setMultiSelectionEnabled(false);
	}

	/**
	 * constructor with default directory.
	 *
	 * @param currentDirectory
	 */
	public DirectoryChooser(File currentDirectory) {
		saveOriginalSetting();
		setLabels();
		fc = new JFileChooser(currentDirectory);
		UIManager.put("FileChooser.fileNameLabelText", fileNameLabelText);
		UIManager.put("FileChooser.acceptAllFileFilterText", acceptAllFileFilterText);
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fc.setMultiSelectionEnabled(false);
	}

	/**
	 * constructor with default directory.
	 *
	 * @param currentDirectoryPath
	 */
	public DirectoryChooser(String currentDirectoryPath) {
		saveOriginalSetting();
		setLabels();
		fc = new JFileChooser(currentDirectoryPath);
		UIManager.put("FileChooser.fileNameLabelText", fileNameLabelText);
		UIManager.put("FileChooser.acceptAllFileFilterText", acceptAllFileFilterText);
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fc.setMultiSelectionEnabled(false);
	}

	public void setDialogTitle(String dialogTitle) {
		fc.setDialogTitle(dialogTitle);
	}

	public void setDialogType(int dialogType) {
		fc.setDialogType(dialogType);
	}

	public void setCurrentDirectory(File dir) {
		fc.setCurrentDirectory(dir);
	}

	public void setSelectedFile(File file) {
		fc.setSelectedFile(file);
	}

	public void setApproveButtonText(String approveButtonText) {
		fc.setApproveButtonText(approveButtonText);
	}

	public void setApproveButtonToolTipText(String toolTipText) {
		fc.setApproveButtonToolTipText(toolTipText);
	}

	public void setApproveButtonMnemonic(char aMnemonic) {
		fc.setApproveButtonMnemonic(aMnemonic);
	}

	/**
	 * Returns the chosen directory, or null on cancel or error. A non-null approveButtonText also
	 * switches the chooser to a custom dialog type.
	 */
	public File showDialog(Component parentComp, String approveButtonText) {
		setLabels();
		int choice = fc.showDialog(parentComp, approveButtonText);
		UIManager.put("FileChooser.fileNameLabelText", fileNameLabelText);
		UIManager.put("FileChooser.acceptAllFileFilterText", acceptAllFileFilterText);
		if (!((choice == JFileChooser.CANCEL_OPTION) || (choice == JFileChooser.ERROR_OPTION))) {
			return fc.getSelectedFile();
		}
		return null;
	}

	public File showOpenDialog(Component parentComp) {
		setDialogType(JFileChooser.OPEN_DIALOG);
		// Passing null keeps the open dialog type and its default approve text.
		return showDialog(parentComp, null);
	}

	public File showSaveDialog(Component parentComp) {
		setDialogType(JFileChooser.SAVE_DIALOG);
		return showDialog(parentComp, null);
	}

	private void saveOriginalSetting() {
		fileNameLabelText = (String) UIManager.get("FileChooser.fileNameLabelText");
		acceptAllFileFilterText = (String) UIManager.get("FileChooser.acceptAllFileFilterText");
	}

	private void setLabels() {
		Registry resourceManager = Registry.getRegistry(this);
		UIManager.put("FileChooser.fileNameLabelText", resourceManager.getString("directoryName", "Directory name:"));
		UIManager.put("FileChooser.acceptAllFileFilterText",
				resourceManager.getString("notApplicable", "Not Applicable (N/A)"));
	}
}

/*
 * Lets the user switch the client's locale by editing the osgi.nl entry of a config.ini file and
 * then restarting the workbench. execute finds the file, builds a ChangeLocaleView, preselects the
 * radio button that matches the file's current osgi.nl value and wires up the view's change
 * button. The listener, updateLocaleCode and the restart runnable all read fields that execute
 * fills in (m_file, m_view, m_window, m_localeNames, m_currentLocaleCode), so execute must run
 * before any of them. When the file is missing, only a warning is shown and no view is created.
 */
package com.teamcenter.rac.ui.commands.changelocalization;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

public class ChangeLocale extends AbstractHandler {

	private IWorkbenchWindow m_window = null;
	private String m_currentLocaleCode = null;
	private String m_filePath = null;
	private File m_file = null;
	ChangeLocaleView m_view;
	Locale[] m_localeNames = null;

	@Override
	public Object execute(ExecutionEvent p_event) throws ExecutionException {
		m_window = HandlerUtil.getActiveWorkbenchWindowChecked(p_event);
		m_filePath = getFilePath();
		m_file = new File(m_filePath);

		if (!m_file.exists()) {
			MessageDialog.openWarning(
					m_window.getShell(),
					"Error",
					"Unable to find config.ini at location: "
							+ m_filePath);
		} else {
			m_view = new ChangeLocaleView(m_window);
			m_currentLocaleCode = getCurrentLocaleCode();
			// Button i is matched to Locale.values()[i], so the view must create its locale
			// buttons in the same order as the enum's constants.
			m_localeNames = Locale.values();

			if (m_currentLocaleCode != null) {
				for (int i = 0; i < m_view.getLocaleButtons().length; i++) {
					if (m_localeNames[i].getLocaleCode().equals(
							m_currentLocaleCode)) {
						m_view.getLocaleButtons()[i].setSelection(true);
						break;
					}
				}
			}
			m_view.getChangeLocaleButton().addSelectionListener(
					new SelectionAdapter() {
						@Override
						public void widgetSelected(SelectionEvent p_event) {

							// Only the first selected button counts. Choosing the locale already
							// in the file shows a warning and writes nothing, and if no button is
							// selected nothing happens.
							for (int i = 0; i < m_view.getLocaleButtons().length; i++) {
								if (m_view.getLocaleButtons()[i].getSelection()) {
									String selectedLocCode = m_localeNames[i]
											.getLocaleCode();
									if (selectedLocCode
											.equals(m_currentLocaleCode)) {
										MessageDialog
												.openWarning(
														m_view.getShell(),
														"Warning",
														"Please change the locale selection you are in same locale ");
									} else {
										updateLocaleCode(selectedLocCode);
									}
									break;
								}
							}
						}

					});
		}

		return null;

	}

	private void updateLocaleCode(String p_localeCode) {
		BufferedReader breader = null;
		FileWriter fwriter = null;
		BufferedWriter buffwriter = null;

		try {
			String line;
			// Each line keeps its separator, so the file can be rebuilt by plain concatenation.
			List<String> file = new ArrayList<String>();
			breader = new BufferedReader(new FileReader(
					m_file.getAbsolutePath()));
			String fileContents = "";
			boolean isOsgiCodePrs = false;

			while ((line = breader.readLine()) != null) {
				file.add(line + System.lineSeparator());
			}
			for (int i = 0; i < file.size(); i++) {

				// A line starting with osgi.nl= is where the new code goes. isOsgiCodePrs records
				// that such a line was found, which decides below between rewriting the whole file
				// and appending to it.
				if (file.get(i).startsWith("osgi.nl=")) {
					String strIfNotFound = file.get(i);
					String newLocaleCode = strIfNotFound.replaceAll(
							strIfNotFound,
							"osgi.nl=" + p_localeCode);

					fileContents = fileContents + newLocaleCode + System.lineSeparator();
					isOsgiCodePrs = true;
				} else {
					fileContents += file.get(i);
				}

			}
			// With an existing entry, the rebuilt text overwrites the file. Otherwise the file is
			// opened in append mode and a new osgi.nl line is added after a leading newline, so it
			// does not join the last existing line.
			if (isOsgiCodePrs) {

				fwriter = new FileWriter(m_file.getAbsolutePath());
				fwriter.write(fileContents);
			} else {

				fwriter = new FileWriter(m_file.getAbsolutePath(), true);
				buffwriter = new BufferedWriter(fwriter);
				buffwriter.append("\nosgi.nl=" + p_localeCode);
			}

			// Queued on the UI thread; this is skipped when reading or writing throws an
			// IOException, because the exception jumps past it.
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					m_view.getShell().close();
					m_window.getWorkbench().restart();
				}
			});

		} catch (IOException e) {
			Logger.getLogger(ChangeLocale.class).error(
					"Unable to open file :" + m_filePath);
		} finally {
			// The buffered writer is closed before the FileWriter it wraps, so its appended text
			// is flushed first.
			try {
				if (breader != null) {
					breader.close();
				}
				if (buffwriter != null) {
					buffwriter.close();
				}
				if (fwriter != null) {
					fwriter.close();
				}
			} catch (IOException e) {
				Logger.getLogger(ChangeLocale.class).error(
						e.getLocalizedMessage(), e);
			}
		}
	}

	/**
	 * Returns the trimmed value of the first osgi.nl= line, e.g. osgi.nl=de_DE gives de_DE.
	 * Because each line keeps its separator, an empty value splits to the separator alone and
	 * trims to an empty string. Falls back to en_US when no such line exists or the file cannot be
	 * read.
	 */
	private String getCurrentLocaleCode() {
		BufferedReader breader = null;
		String currentLocale = null;
		try {
			breader = new BufferedReader(new FileReader(
					m_file.getAbsolutePath()));
			String line;
			List<String> LocaleFile = new ArrayList<String>();
			String fileContents = "";
			while ((line = breader.readLine()) != null) {
				LocaleFile.add(line + System.lineSeparator());
			}
			for (int i = 0; i < LocaleFile.size(); i++) {
				if (LocaleFile.get(i).startsWith("osgi.nl=")) {
					fileContents = (LocaleFile.get(i));
					currentLocale = fileContents.split("=")[1].trim();
					break;
				}

			}
		} catch (IOException e) {
			Logger.getLogger(ChangeLocale.class).error(
					"Unable to open file :" + m_filePath);
		} finally {
			try {
				if (breader != null) {
					breader.close();
				}
			} catch (IOException e) {
				Logger.getLogger(ChangeLocale.class).error(
						e.getLocalizedMessage(), e);
			}
		}
		if (currentLocale != null) {
			return currentLocale;
		}
		return "en_US";
	}

	/**
	 * Uses TC_Config_Path when it is set, e.g. D:\cfg gives D:\cfg\config.ini. Otherwise it
	 * resolves configuration\config.ini under the current working directory, e.g.
	 * C:\tc\rac\configuration\config.ini. Paths are joined with backslashes.
	 */
	private String getFilePath() {
		String configPath = System.getenv("TC_Config_Path");
		String configFilePath = "";
		if (configPath == null) {
			String relativePath = new File("").getAbsolutePath();
			configFilePath = relativePath + "\\configuration\\config.ini";
		} else {
			configFilePath = configPath + "\\" +   "config.ini";
		}
		return configFilePath;

	}
}

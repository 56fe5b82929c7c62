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
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Command handler that lets the user pick one Locale, writes it as osgi.nl into config.ini and
 * restarts the workbench.
 */
public class ChangeLocale extends AbstractHandler
{
    private IWorkbenchWindow m_window = null;
    private String m_currentLocaleCode = null;
    private String m_filePath = null;
    private File m_file = null;
    ChangeLocaleView m_view;
    Locale[] m_localeNames = null;

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        m_window = HandlerUtil.getActiveWorkbenchWindowChecked(event);
        m_filePath = getFilePath();
        m_file = new File(m_filePath);
        // When config.ini is missing, only a warning with the path is shown and no dialog opens.
        if (m_file.exists())
        {
            m_view = new ChangeLocaleView(m_window);
            m_currentLocaleCode = getCurrentLocaleCode();
            m_localeNames = Locale.values();
            if (m_currentLocaleCode != null)
            {
                // The buttons and m_localeNames both come from Locale.values() in the same order,
                // so one index names the same locale in both.
                for (int index = 0; index < m_view.getLocaleButtons().length; index++)
                {
                    if ((m_localeNames[index].getLocaleCode()).equals(m_currentLocaleCode))
                    {
                        m_view.getLocaleButtons()[index].setSelection(true);
                        break;
                    }
                }
            }
            m_view.getChangeLocaleButton().addSelectionListener(new SelectionAdapter()
            {
                @Override
                public void widgetSelected(SelectionEvent event)
                {
                    // Radio buttons allow one selection, so the first selected button is the
                    // choice.
                    for (int index = 0; index < m_view.getLocaleButtons().length; index++)
                    {
                        if (m_view.getLocaleButtons()[index].getSelection())
                        {
                            String selectedLocaleCode = m_localeNames[index].getLocaleCode();
                            // Choosing the current locale only warns; the file is left untouched
                            // and there is no restart.
                            if (selectedLocaleCode.equals(m_currentLocaleCode))
                            {
                                MessageDialog.openWarning(m_view.getShell(), "Warning", "Please change the locale selection you are in same locale ");
                            }
                            else
                            {
                                updateLocaleCode(selectedLocaleCode);
                            }
                            break;
                        }
                    }
                }
            });

        }
        else
        {
            MessageDialog.openWarning(m_window.getShell(), "Error", "Unable to find config.ini at location: " + m_filePath);
        }
        return null;
    }

    /**
     *This function is used to update the locale selection
     */
    private void updateLocaleCode(String selectedLocaleCode)
    {
        try
        {
            String fileContent = "";//$NON-NLS-N$
            BufferedReader reader = null;

            reader = new BufferedReader(new FileReader(m_file.getAbsolutePath()));
            List<String> configData = new ArrayList<>();
            String line = "";//$NON-NLS-N$
            String updatedContent = "";//$NON-NLS-N$
            boolean isUpdated = false;
            // Writing all the config file data into a List instance
            while ((line = reader.readLine()) != null)
            {
                // Each line keeps its separator so that unchanged lines can be written back as
                // they are.
                configData.add(line + System.lineSeparator());
            }
            reader.close();
            // Traversing the List Instance to find "osgi.nl" and replacing the
            // selected locale code with "osgi.nl"
            for (int index = 0; index < configData.size(); index++)
            {
                // Only lines that start exactly with "osgi.nl=" match, and every matching line is
                // rewritten.
                if (configData.get(index).startsWith("osgi.nl="))
                {
                    fileContent = configData.get(index).replaceAll(configData.get(index), "osgi.nl=" + selectedLocaleCode);
                    // The replaced text has no line separator, so one is added back here.
                    updatedContent += fileContent + System.lineSeparator();
                    isUpdated = true;
                }
                else
                {
                    updatedContent += configData.get(index);
                }
            }
            // With a matching line the whole file is rewritten; otherwise the entry is appended to
            // the end.
            if (isUpdated)
            {
                // config.ini content after replacing
                FileWriter writer = new FileWriter(m_file.getAbsolutePath());
                writer.write(updatedContent);
                writer.close();
            }
            else
            {
                // If "osgi.nl" doesnt present in the config.ini then it will
                // append the "osgi.nl" with the selected locale code
                // If you are selecting the locale first time
                FileWriter writer = new FileWriter(m_file.getAbsolutePath(), true);
                BufferedWriter bufferedWriter = new BufferedWriter(writer);
                // The leading "\n" puts the entry on its own line even when the file has no
                // trailing newline.
                bufferedWriter.append("\n" + "osgi.nl=" + selectedLocaleCode);
                bufferedWriter.close();
            }
            // Runs on the UI thread after the file is written; the new osgi.nl takes effect at
            // restart.
            Display.getDefault().asyncExec(new Runnable()
            {
                @Override
                public void run()
                {
                    m_view.getShell().close();
                    // After updating the new locale code the application will
                    // restart
                    m_window.getWorkbench().restart();
                }
            });

        }
        catch (IOException e1)
        {
            // On failure a log entry is written and the user is told; the dialog stays open and
            // there is no restart.
            Logger.getLogger(ChangeLocale.class).error("Unable to open file :" + m_filePath);
            MessageDialog.openError(m_view.getShell(), "Error", "Unable to update config.ini at location: " + m_filePath);
        }

    }

    /**
     * This function will return the current locale code from the config.ini
     */
    private String getCurrentLocaleCode()
    {
        BufferedReader reader = null;
        try
        {
            reader = new BufferedReader(new FileReader(m_file.getAbsolutePath()));
            List<String> configData = new ArrayList<>();
            String line = "";//$NON-NLS-N$
            while ((line = reader.readLine()) != null)
            {
                configData.add(line + System.lineSeparator());
            }
            reader.close();
            for (int index = 0; index < configData.size(); index++)
            {
                if (configData.get(index).startsWith("osgi.nl="))
                {
                    // The value after the first "=", trimmed: "osgi.nl=fr_FR" gives "fr_FR".
                    return configData.get(index).split("=")[1].trim();
                }

            }
        }
        catch (IOException e)
        {
            // A read failure also falls through to the en_US default.
            Logger.getLogger(ChangeLocale.class).error("Unable to open file :" + m_filePath);
        }
        // If no "osgi.nl" entry is present then it will return the default code
        // as "en_US" (English)
        return "en_US";
    }

    /**
     * This function will return config.ini path
     */

    private String getFilePath()
    {
        // When TC_Config_Path is set, it names the folder that holds config.ini. Otherwise the
        // file is config.ini of the program's configuration folder.
        String tcConfigPath = System.getenv("TC_Config_Path");
        String filePath = "";
        if (tcConfigPath == null)
        {
            filePath = new File(Platform.getConfigurationLocation().getURL().getPath(), "config.ini").getPath();
        }
        else
        {
            filePath = new File(tcConfigPath, "config.ini").getPath();
        }
        return filePath;
    }

}

/*
 * Shows every known language as a checkable row of a JFace dialog, with the languages chosen
 * earlier already checked. On OK it passes the checked names back to the export dialog, together
 * with the transfer mode the dialog was opened for. The constructor is private, so the static post
 * method is the only way in: it builds the dialog and opens it. The constructor stores the inputs
 * that createDialogArea and okPressed read later. Only okPressed calls the export dialog, so
 * Cancel leaves it unchanged.
 */
package com.teamcenter.rac.commands.exportobjects.languagesselection;

import com.teamcenter.rac.commands.exportobjects.ExportToPLMXMLDialogSWT;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * The SWT form of the languages choice for the PLM XML export dialog: OK gives the export dialog
 * the chosen languages and the transfer mode they were chosen for.
 */
public class LanguagesSelectionDialogSWT extends Dialog
{
    private final ExportToPLMXMLDialogSWT m_exportDialog;
    private final String[] m_allLanguages;
    private final List<String> m_selectedLanguages;
    private final String m_transferMode;
    private Table m_table;

    private LanguagesSelectionDialogSWT(Shell shell, ExportToPLMXMLDialogSWT exportDialog, String[] allLanguages, String[] selectedLanguages,
            String transferMode)
    {
        super(shell);
        m_exportDialog = exportDialog;
        // A null list of languages becomes an empty array, so the loop in createDialogArea builds
        // an empty table instead of failing.
        m_allLanguages = allLanguages == null ? new String[0] : allLanguages;
        // Only contains is called on this list. A selected language that is not in the full list
        // simply gets no row.
        m_selectedLanguages = selectedLanguages == null ? new ArrayList<String>() : Arrays.asList(selectedLanguages);
        m_transferMode = transferMode;
        // RESIZE lets the user enlarge the shell, and the table, which fills the area in both
        // directions, grows with it.
        setShellStyle(getShellStyle() | SWT.RESIZE);
    }

    /**
     * Opens the choice; the export dialog learns the result when the user presses OK.
     */
    public static void post(Shell shell, ExportToPLMXMLDialogSWT exportDialog, String[] allLanguages, String[] selectedLanguages,
            String transferMode)
    {
        new LanguagesSelectionDialogSWT(shell, exportDialog, allLanguages, selectedLanguages, transferMode).open();
    }

    @Override
    protected void configureShell(Shell shell)
    {
        super.configureShell(shell);
        shell.setText(Registry.getRegistry(LanguagesSelectionDialog.class).getString("languagesSelection.TITLE", "Languages"));
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        Composite area = (Composite) super.createDialogArea(parent);
        // CHECK gives every row a check box; its state is the only thing okPressed reads.
        m_table = new Table(area, SWT.CHECK | SWT.BORDER | SWT.V_SCROLL);
        GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
        // Fixes the starting height at 250 pixels whatever the number of rows; longer lists scroll
        // vertically.
        data.heightHint = 250;
        m_table.setLayoutData(data);
        for (String language : m_allLanguages)
        {
            TableItem item = new TableItem(m_table, SWT.NONE);
            item.setText(language);
            // For example, with all languages {en, de, fr} and selected {de}, only the de row
            // starts checked.
            item.setChecked(m_selectedLanguages.contains(language));
        }
        return area;
    }

    @Override
    protected void okPressed()
    {
        List<String> chosen = new ArrayList<String>();
        // Rows are read in table order, which is the order of the full list, not the order of the
        // earlier selection. If nothing is checked, an empty array is passed, not null.
        for (TableItem item : m_table.getItems())
        {
            if (item.getChecked())
            {
                chosen.add(item.getText());
            }
        }
        // The setters run before super.okPressed, which closes the shell and disposes the table,
        // so the items must be read first.
        m_exportDialog.setSelectedLanguages(chosen.toArray(new String[chosen.size()]));
        m_exportDialog.setPreTransfermode(m_transferMode);
        super.okPressed();
    }
}

/*
 * Builds the tabs once in the constructor and hooks a change listener that maps the selected tab
 * index to the same index in the file list, so the tab order and the list order must match. Each
 * tab choice, and the first file at the start, goes through updateViewer to the parent viewer.
 */
package com.teamcenter.rac.common.tcviewer.multiplenamedrefs;

import com.teamcenter.rac.common.tcviewer.INamedReferenceViewer;
import com.teamcenter.rac.explorer.common.TCDataPaneManager;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCException;

import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

/**
 * The named reference files of a dataset as tabs in the header of its data pane, one per file
 * titled with the file's original name; choosing a tab shows that file in the viewer. The first
 * file is shown at once.
 */
public class TabbedNamedReferences implements IMultipleNamedReferencesUIControl
{
    private static final Logger           s_logger = Logger.getLogger(TabbedNamedReferences.class);

    private final INamedReferenceViewer   m_parentPanel;
    private final List<TCComponentTcFile> m_files;
    private final JTabbedPane             m_tabs   = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);

    public TabbedNamedReferences(INamedReferenceViewer parentPanel, List<TCComponentTcFile> files, TCDataPaneManager dataPaneManager,
            String dataPaneTitle)
    {
        m_parentPanel = parentPanel;
        m_files = files;
        for (TCComponentTcFile file : files)
        {
            // Each tab holds an empty panel because the tabs only select a file; the viewer itself
            // is drawn elsewhere.
            m_tabs.addTab(nameOf(file), new JPanel());
        }
        m_tabs.addChangeListener(e -> {
            int index = m_tabs.getSelectedIndex();
            // getSelectedIndex is -1 when no tab is selected, and this check also stops a list
            // shorter than the tabs from throwing.
            if (index >= 0 && index < m_files.size())
            {
                updateViewer(m_files.get(index));
            }
        });
        dataPaneManager.addCustomControlToPane(dataPaneTitle, m_tabs);
        // The first tab is selected when it is added, before the listener exists, so that file is
        // shown here instead.
        if (!files.isEmpty())
        {
            updateViewer(files.get(0));
        }
    }

    private static String nameOf(TCComponentTcFile file)
    {
        try
        {
            String name = file.getStringProperty("original_file_name");
            // A null or empty name, or a failed property fetch, falls back to the file's toString
            // as the tab title.
            if (name != null && !name.isEmpty())
            {
                return name;
            }
        }
        catch (TCException ex)
        {
            s_logger.error(ex.getClass().getName(), ex);
        }
        return file.toString();
    }

    @Override
    public void updateViewer(TCComponentTcFile file)
    {
        // With a null parent the control only lists tabs and shows nothing.
        if (m_parentPanel != null && file != null)
        {
            m_parentPanel.updateViewer(file);
        }
    }

    @Override
    public List<TCComponentTcFile> getFiles()
    {
        return m_files;
    }
}

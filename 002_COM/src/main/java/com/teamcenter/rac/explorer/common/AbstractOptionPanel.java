package com.teamcenter.rac.explorer.common;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.apache.log4j.Logger;

/**
 * A tab of the search options: it builds its widgets, loads the user's preferences into them
 * (again after reload), and saves the changed ones. Its title and icon are the registry entries
 * "<name>.TITLE" and "<name>.ICON".
 */
public abstract class AbstractOptionPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    /** The preference of the number of objects a search loads at once. */
    public static final String SEARCH_LIMIT_PREF = "QRY_search_load_limit";

    protected final TCSession session;

    protected final Registry appReg;

    protected final TCPreferenceService prefService;

    /** Whether the preferences are to be loaded (again) into the widgets. */
    protected boolean bReload = true;

    /** The table of a panel that shows its options in a table. */
    protected JTable table;

    /** The rows of the table as last loaded or saved, to find the changed ones. */
    protected Object[][] original;

    private final String m_panelName;

    /** The displayed name of the panel (registry "<name>.TITLE"). */
    protected final String name;

    protected AbstractOptionPanel(TCSession session, String panelName)
    {
        this.session = session;
        this.appReg = Registry.getRegistry(this);
        this.prefService = session != null ? session.getPreferenceService() : null;
        this.m_panelName = panelName;
        this.name = appReg.getString(panelName + ".TITLE", panelName);
        initializePanel();
        loadPreferences();
    }

    /**
     * Builds the widgets of the panel.
     */
    protected abstract void initializePanel();

    /**
     * Remembers the values just loaded or saved: by default the rows of the panel's table (panels
     * without a table remember nothing).
     */
    protected void saveOriginalValues()
    {
        if (table == null)
        {
            return;
        }
        javax.swing.table.TableModel model = table.getModel();
        original = new Object[model.getRowCount()][model.getColumnCount()];
        for (int row = 0; row < original.length; row++)
        {
            for (int column = 0; column < original[row].length; column++)
            {
                original[row][column] = model.getValueAt(row, column);
            }
        }
    }

    /**
     * Loads the preferences into the widgets when bReload is set.
     */
    public abstract void loadPreferences();

    /**
     * Saves the preferences whose widgets were changed.
     */
    public abstract void savingPreferences();

    /**
     * Loads the preferences into the widgets again.
     */
    public void reload()
    {
        bReload = true;
        loadPreferences();
    }

    public ImageIcon getPanelIcon()
    {
        return appReg.getImageIcon(m_panelName + ".ICON");
    }

    protected JCheckBox createCheckBox(String label, String toolTip)
    {
        JCheckBox checkBox = new JCheckBox(label);
        checkBox.setToolTipText(toolTip);
        return checkBox;
    }

    @Override
    public String toString()
    {
        return name;
    }

    public static JButton createButton(ImageIcon icon, String toolTip)
    {
        JButton button = new JButton(icon);
        button.setToolTipText(toolTip);
        button.setMargin(new Insets(0, 0, 0, 0));
        return button;
    }

    public static JButton createButton(ImageIcon icon, String label, String toolTip)
    {
        JButton button = new JButton(label, icon);
        button.setToolTipText(toolTip);
        return button;
    }

    /**
     * A size of the given fractions of the screen's width and height.
     */
    public static Dimension getSizeRelatedToScreen(double widthFraction, double heightFraction)
    {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        return new Dimension((int) (screen.width * widthFraction), (int) (screen.height * heightFraction));
    }

    /**
     * Whether the user's preference has the given value.
     */
    public static boolean isPreferenceTrue(TCSession session, String preference, String trueValue)
    {
        String value = session.getPreferenceService().getStringValue(preference);
        return value != null && value.equals(trueValue);
    }

    public static void setPreference(TCSession session, String preference, String value)
    {
        try
        {
            session.getPreferenceService().setString(1, preference, value);
        }
        catch (TCException e)
        {
            Logger.getLogger(AbstractOptionPanel.class).error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Moves the selected rows of the table one row up (direction -1) or down (1); the rows stay
     * selected. Nothing moves when a selected row is already at that end.
     */
    public static void processMoveRequest(JTable table, int direction)
    {
        if (table == null || !(table.getModel() instanceof javax.swing.table.DefaultTableModel))
        {
            return;
        }
        javax.swing.table.DefaultTableModel model = (javax.swing.table.DefaultTableModel) table.getModel();
        int[] rows = table.getSelectedRows();
        if (rows.length == 0 || rows[0] + direction < 0 || rows[rows.length - 1] + direction >= model.getRowCount())
        {
            return;
        }
        if (table.isEditing())
        {
            table.getCellEditor().stopCellEditing();
        }
        model.moveRow(rows[0], rows[rows.length - 1], rows[0] + direction);
        table.getSelectionModel().setSelectionInterval(rows[0] + direction, rows[rows.length - 1] + direction);
    }
}

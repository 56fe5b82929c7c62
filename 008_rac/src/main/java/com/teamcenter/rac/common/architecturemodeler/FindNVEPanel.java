package com.teamcenter.rac.common.architecturemodeler;

import com.teamcenter.rac.kernel.TCComponentArchitecture;
import com.teamcenter.rac.kernel.TCComponentArchitectureRevision;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentNamedVariantExpression;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * Finds the named variant expressions of the architecture at the top of a BOM window and shows
 * them in an XO chart ({@link VariantXOChartDataPanel}). The expressions can be filtered by code and
 * description (wildcards * and ?), and the ones selected in the chart can be deleted from the
 * architecture revision.
 * <p>
 * Listeners added with {@link #addTableCreationListener} are told each time a chart table is built,
 * either by this panel (a search or refresh) or by the chart panel itself (a sort or header change,
 * which calls {@link #fireTableCreate}). The chart of the whole architecture is built the first time
 * the panel is shown, so that listeners added right after construction see it.
 */
public class FindNVEPanel extends JPanel
{
    private static final long serialVersionUID = 1L;
    private static final Logger logger = Logger.getLogger(FindNVEPanel.class);

    private final TCSession session;
    private final TCComponentBOMWindow bomWindow;
    private Registry reg;

    private JTextField codeField;
    private JTextField descField;
    private JButton findButton;
    /** Deletes the expressions selected in the chart; the chart enables it while rows are selected. */
    public JButton removeNVEButton;

    private JPanel chartHolder;
    private VariantXOChartDataPanel xoChartTablePanel;
    private final Vector<TableCreationListener> tableCreationListeners = new Vector<TableCreationListener>();
    private boolean loaded = false;

    public FindNVEPanel(TCSession session, TCComponentBOMWindow bomWindow)
    {
        super();
        this.session = session;
        this.bomWindow = bomWindow;
        createPanel();
    }

    private void createPanel()
    {
        reg = Registry.getRegistry(this);
        setLayout(new VerticalLayout(3, 3, 3, 3, 3));

        JPanel criteria = new JPanel(new PropertyLayout());
        codeField = new JTextField("*", 20);
        descField = new JTextField("*", 20);
        criteria.add("1.1.right.center", new JLabel(reg.getString("nveCode", "Code") + ":"));
        criteria.add("1.2.left.center", codeField);
        criteria.add("2.1.right.center", new JLabel(reg.getString("nveDescription", "Description") + ":"));
        criteria.add("2.2.left.center", descField);

        ActionListener find = new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                refreshXOChartTable();
            }
        };
        findButton = new JButton(reg.getString("find", "Find"));
        findButton.addActionListener(find);
        codeField.addActionListener(find);
        descField.addActionListener(find);

        removeNVEButton = new JButton(reg.getString("removeNVE", "Delete"));
        removeNVEButton.setEnabled(false);
        removeNVEButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                removeSelectedNVEs();
            }
        });

        JPanel buttons = new JPanel(new ButtonLayout());
        buttons.add(findButton);
        buttons.add(removeNVEButton);

        chartHolder = new JPanel(new VerticalLayout());

        add("top.bind", criteria);
        add("top.bind", buttons);
        add("unbound.bind", chartHolder);
    }

    @Override
    public void addNotify()
    {
        super.addNotify();
        if (!loaded)
        {
            loaded = true;
            refreshXOChartTable();
        }
    }

    /** The chart of the last search, or null before the first one. */
    public VariantXOChartDataPanel getXOChartTablePanel()
    {
        return xoChartTablePanel;
    }

    /** The architecture at the top of the window, or null when the top line is no architecture. */
    protected TCComponentArchitecture getArchitecture()
    {
        try
        {
            TCComponentBOMLine top = bomWindow == null ? null : bomWindow.getTopBOMLine();
            TCComponentItem item = top == null ? null : top.getItem();
            return item instanceof TCComponentArchitecture ? (TCComponentArchitecture) item : null;
        }
        catch (TCException e)
        {
            logger.error(e.getClass().getName(), e);
            return null;
        }
    }

    /** The expressions of the architecture whose code and description match the two patterns. */
    protected TCComponentNamedVariantExpression[] findNVEs() throws TCException
    {
        TCComponentArchitecture arch = getArchitecture();
        if (arch == null)
        {
            return new TCComponentNamedVariantExpression[0];
        }
        TCComponentNamedVariantExpression[] all = session.getRDVService().getNamedVariantExpressions(arch);
        if (all == null)
        {
            return new TCComponentNamedVariantExpression[0];
        }
        Pattern code = toPattern(codeField.getText());
        Pattern desc = toPattern(descField.getText());
        List<TCComponentNamedVariantExpression> found = new ArrayList<TCComponentNamedVariantExpression>();
        for (TCComponentNamedVariantExpression nve : all)
        {
            if (nve == null)
            {
                continue;
            }
            if (matches(code, nve.getCode()) && matches(desc, nve.getDescription()))
            {
                found.add(nve);
            }
        }
        return found.toArray(new TCComponentNamedVariantExpression[found.size()]);
    }

    private static boolean matches(Pattern p, String value)
    {
        return p == null || p.matcher(value == null ? "" : value).matches();
    }

    /** A case-insensitive pattern for a search text with * and ?; null (match all) for an empty text or "*". */
    static Pattern toPattern(String text)
    {
        String t = text == null ? "" : text.trim();
        if (t.isEmpty() || t.equals("*"))
        {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (char c : t.toCharArray())
        {
            if (c == '*')
            {
                sb.append(".*");
            }
            else if (c == '?')
            {
                sb.append('.');
            }
            else
            {
                sb.append(Pattern.quote(String.valueOf(c)));
            }
        }
        return Pattern.compile(sb.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    }

    /** Runs the search again and rebuilds the chart, then tells the listeners. */
    public void refreshXOChartTable()
    {
        TCComponentNamedVariantExpression[] nves;
        try
        {
            nves = findNVEs();
        }
        catch (TCException e)
        {
            logger.error(e.getClass().getName(), e);
            MessageBox.post(e);
            nves = new TCComponentNamedVariantExpression[0];
        }
        chartHolder.removeAll();
        removeNVEButton.setEnabled(false);
        if (nves.length == 0)
        {
            xoChartTablePanel = null;
            chartHolder.add("top.bind", new JLabel(reg.getString("noNVEsFound", "No Named Variant Expressions found"),
                    JLabel.CENTER));
        }
        else
        {
            xoChartTablePanel = new VariantXOChartDataPanel(nves, session, this);
            chartHolder.add("unbound.bind", xoChartTablePanel);
        }
        chartHolder.revalidate();
        chartHolder.repaint();
        if (xoChartTablePanel != null)
        {
            fireTableCreate();
        }
    }

    /** Asks, then deletes the selected expressions from the architecture revision at the top of the window. */
    protected void removeSelectedNVEs()
    {
        if (xoChartTablePanel == null)
        {
            return;
        }
        TCComponentNamedVariantExpression[] selected = xoChartTablePanel.getSelectedNVEs();
        if (selected == null || selected.length == 0)
        {
            return;
        }
        String title = reg.getString("deleteNVE.TITLE", "Delete Named Variant Expression");
        int answer = JOptionPane.showConfirmDialog(this,
                reg.getString("deleteNVE.CONFIRM", "Delete the selected Named Variant Expressions?") + " (" + selected.length + ")",
                title, JOptionPane.YES_NO_OPTION);
        if (answer != JOptionPane.YES_OPTION)
        {
            return;
        }
        TCComponentArchitectureRevision archRev = null;
        try
        {
            TCComponentItemRevision rev = bomWindow.getTopBOMLine().getItemRevision();
            if (rev instanceof TCComponentArchitectureRevision)
            {
                archRev = (TCComponentArchitectureRevision) rev;
            }
        }
        catch (TCException e)
        {
            logger.error(e.getClass().getName(), e);
        }
        if (archRev == null)
        {
            MessageBox.post(reg.getString("noTopArchitectureItemFound", "No Top Level Architecture Item Found"), title, 1);
            return;
        }
        StringBuilder failures = new StringBuilder();
        for (TCComponentNamedVariantExpression nve : selected)
        {
            try
            {
                archRev.deleteNamedVariantExpression(nve);
            }
            catch (TCException e)
            {
                logger.error(e.getClass().getName(), e);
                failures.append(e.getMessage()).append('\n');
            }
        }
        if (failures.length() > 0)
        {
            MessageBox.post(reg.getString("deleteFailure", "Could not delete Named Variant Expression"), failures.toString(),
                    title, 1);
        }
        refreshXOChartTable();
    }

    public synchronized void addTableCreationListener(TableCreationListener l)
    {
        tableCreationListeners.addElement(l);
    }

    public synchronized void removeTableCreationListener(TableCreationListener l)
    {
        tableCreationListeners.removeElement(l);
    }

    /** Tells the listeners that the chart table was (re)built. */
    public void fireTableCreate()
    {
        TableCreationEvent event = new TableCreationEvent(this);
        @SuppressWarnings("unchecked")
        Vector<TableCreationListener> targets = (Vector<TableCreationListener>) tableCreationListeners.clone();
        for (TableCreationListener target : targets)
        {
            target.createdTable(event);
        }
    }
}

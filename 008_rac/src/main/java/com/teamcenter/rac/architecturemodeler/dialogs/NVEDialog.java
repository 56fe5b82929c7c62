/*
 * Shows a modal dialog with an OK button that lists, in a variant XO chart panel, the named
 * variant expressions found in one BOM line's "bl_all_nves" property. Click handling is attached
 * only when the current application is an architecture modeler application. Moving the mouse
 * records the row under the pointer, a click selects that row, and a double-click maps the row to
 * an expression and opens EditNamedVariantDialog on it in legacy variants mode.
 * refreshXOChartTable re-reads the property, builds a new chart panel and rebuilds the main panel;
 * when the property is empty it shows a message and refreshes the BOM window instead. The motion
 * and click handlers share the rowNum and selectedNVE fields.
 */
package com.teamcenter.rac.architecturemodeler.dialogs;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.architecturemodeler.IArchitectureModelerApplication;
import com.teamcenter.rac.architecturemodeler.variants.EditNamedVariantDialog;
import com.teamcenter.rac.common.architecturemodeler.TableCreationEvent;
import com.teamcenter.rac.common.architecturemodeler.TableCreationListener;
import com.teamcenter.rac.common.architecturemodeler.VariantXOChartDataPanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentNamedVariantExpression;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.AbstractBOMPanelApplication;
import com.teamcenter.rac.pse.variants.VariantsMode;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** defines the dialog box which displays the Named Variant Expressions for a selected BOMline */
public class NVEDialog extends AbstractAIFDialog
{
    /**
     * Set only when the current application implements the architecture modeler interface; while
     * it stays null, addListeners and TableCreating add no click handling.
     */
    private AbstractBOMPanelApplication archApp;

    private TCSession session;

    private TCComponentBOMLine line;

    private JButton okButt;

    private Registry reg;

    /**
     * Holds only those components of the property value that are named variant expressions, in
     * property order; a failed lookup leaves it empty.
     */
    private TCComponentNamedVariantExpression nves[];

    private TCComponentNamedVariantExpression selectedNVE;

    public boolean xoChartRefreshNeeded = false;

    /**
     * The row under the mouse pointer, set by the motion listeners through JTable.rowAtPoint,
     * which gives -1 when the pointer is past the last row; the click handlers read this field
     * rather than the click position.
     */
    private int rowNum = 0;

    private VariantXOChartDataPanel xoChartTablePanel;

    private JPanel buttPanel;

    private JPanel mainPanel;

    /**
     * initialize member variables
     */
    public NVEDialog(final Frame frame, final TCComponentBOMLine bl)
    {
        super(frame, true);

        this.line = bl;
        this.session = line.getSession();

        if (AIFUtility.getCurrentApplication() instanceof IArchitectureModelerApplication)
        {
            archApp = (AbstractBOMPanelApplication) AIFUtility.getCurrentApplication();
        }

        createDialog();
    }

    /**
     * create the GUI for NVE dialog
     */
    private void createDialog()
    {
        reg = Registry.getRegistry(this);

        String title = reg.getString("nve.title", "Named Variant Expressions for");
        try
        {
            // If reading the revision's object string fails, the title keeps the label followed by
            // a trailing space.
            title += " ";
            title += line.getItemRevision().getStringProperty("object_string");
        }
        catch (final TCException e)
        {
        }

        setTitle(title);

        Vector nveVector = new Vector(1, 1);

        try
        {
            // Components that are not named variant expressions are skipped, so the panel receives
            // only expressions even when the property holds other objects.
            final TCComponent[] clauseGrps = line.getTCProperty("bl_all_nves").getReferenceValueArray();

            if (clauseGrps != null && clauseGrps.length > 0)
            {
                for (final TCComponent clauseGrp : clauseGrps)
                {

                    if (clauseGrp instanceof TCComponentNamedVariantExpression)
                    {
                        nveVector.addElement(clauseGrp);
                    }
                }
            }
        }
        catch (final TCException e)
        {

        }
        this.nves = (TCComponentNamedVariantExpression[]) nveVector
                .toArray(new TCComponentNamedVariantExpression[nveVector.size()]);
        this.xoChartTablePanel = new VariantXOChartDataPanel(nves, session);

        // Must follow the panel's creation, because addListeners attaches to the panel's table.
        addListeners();

        buttPanel = new JPanel(new ButtonLayout());
        okButt = new JButton(reg.getString("ok"));
        okButt.addActionListener(new IC_DisposeActionListener(this));
        buttPanel.add("horizonal.center", okButt);

        // VerticalLayout places components by these constraint strings; refreshXOChartTable adds
        // the same pieces in the same order, so the layout comes out the same.
        mainPanel = new JPanel(new VerticalLayout(4, 4, 4, 4, 4));

        mainPanel.add("bottom.bind.center.center", buttPanel);
        mainPanel.add("bottom.bind.center.center", new Separator());
        JScrollPane scrollPane = new JScrollPane(this.xoChartTablePanel);
        mainPanel.add("unbound.bind", scrollPane);
        mainPanel.add("top.bind.center.center",
                new JLabel(reg.getString("nveTreeRootNode", "Available Named Variant Expressions")));

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add("Center", mainPanel);
    }

    /**
     * Attaches the same motion and click handling as addListeners but without the archApp check;
     * TableCreating calls it after stripping the table's mouse listeners.
     */
    private void getMouseListenerToXOChartTablePanel()
    {
        xoChartTablePanel.getxoChartTable().addMouseMotionListener(new MouseMotionListener()
        {

            @Override
            public void mouseDragged(final MouseEvent evt)
            {

            }

            @Override
            public void mouseMoved(final MouseEvent evt)
            {
                // reset the row num
                rowNum = xoChartTablePanel.getxoChartTable().rowAtPoint(evt.getPoint());
            }
        });
        xoChartTablePanel.getxoChartTable().addMouseListener(new MouseAdapter()
        {

            @Override
            public void mouseClicked(final MouseEvent evt)
            {
                // A double-click delivers a count-1 event before the count-2 event, so the row is
                // already selected when the double-click branch runs.
                if ((evt.getClickCount() == 1))
                {
                    if (xoChartTablePanel == null)
                    {
                        return;
                    }

                    selectRowsInXOChartTable();
                }

                if ((evt.getClickCount() == 2))
                {
                    if (xoChartTablePanel == null)
                    {
                        return;
                    }

                    if (line == null)
                    {
                        return;
                    }
                    selectRowsInXOChartTable();

                    if (rowNum != -1)
                    {
                        int orCount = 0;
                        int loc = rowNum;

                        // "OR" rows above the clicked row do not belong to a separate expression
                        for (int row = rowNum; row > 0; row--)
                        {
                            if (((String) xoChartTablePanel.getxoChartTable().getValueAt(row, 1)).equals("OR"))
                            {
                                orCount++;
                            }
                        }

                        // With rows 0 "A", 1 "OR" and 2 "B", and row 2 double-clicked, the loop
                        // tests rows 2 and 1, orCount becomes 1, and expression index 1 is
                        // requested; row 0 is never tested.
                        selectedNVE = xoChartTablePanel.getNVE(loc - orCount);
                    }

                    // When rowNum is -1 the lookup above is skipped, and this check uses whatever
                    // selectedNVE already holds.
                    if (selectedNVE == null)
                    {
                        return;
                    }
                    if (selectedNVE == null)
                    {
                        return;
                    }
                    try
                    {
                        // The editor opens against the BOM window of this dialog's line, in legacy
                        // variants mode, with this dialog as its last argument; any exception from
                        // it is printed and this dialog stays open.
                        VariantsMode mode = VariantsMode.LEGACY;
                        TCComponentBOMWindow window = line.window();

                        new EditNamedVariantDialog(archApp, session, selectedNVE, archApp.getBOMPanel(),
                                window, mode, true, NVEDialog.this).run();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

        });
    }

    /**
     * Called from createDialog and refreshXOChartTable, each time after a chart panel has been
     * built.
     */
    private void addListeners()
    {
        if (archApp == null)
        {
            return;
        }
        if (xoChartTablePanel == null)
        {
            return;
        }
        if (xoChartTablePanel.getxoChartTable() == null)
        {
            return;
        }
        if (xoChartTablePanel.getxoChartTable() == null)
        {
            return;
        }

        // Remove the already added listeners
        MouseListener[] list = xoChartTablePanel.getxoChartTable().getMouseListeners();
        // Every mouse listener on the table is removed before the new one is added, so repeated
        // calls on the same table do not stack click handlers.
        if (list != null && list.length > 0)
        {
            for (MouseListener listener : list)
            {
                xoChartTablePanel.getxoChartTable().removeMouseListener(listener);
            }
        }

        xoChartTablePanel.getxoChartTable().addMouseMotionListener(new MouseMotionListener()
        {

            @Override
            public void mouseDragged(final MouseEvent evt)
            {

            }

            @Override
            public void mouseMoved(final MouseEvent evt)
            {
                // reset the row num
                rowNum = xoChartTablePanel.getxoChartTable().rowAtPoint(evt.getPoint());
            }
        });
        // A single click selects the row under the pointer; a double click also opens the editor
        // for the expression that row belongs to.
        xoChartTablePanel.getxoChartTable().addMouseListener(new MouseAdapter()
        {

            @Override
            public void mouseClicked(final MouseEvent evt)
            {
                if ((evt.getClickCount() == 1))
                {
                    if (xoChartTablePanel == null)
                    {
                        return;
                    }

                    selectRowsInXOChartTable();
                }

                if ((evt.getClickCount() == 2))
                {
                    if (xoChartTablePanel == null)
                    {
                        return;
                    }

                    if (line == null)
                    {
                        return;
                    }
                    selectRowsInXOChartTable();

                    if (rowNum != -1)
                    {
                        // Same row-to-NVE mapping as in getMouseListenerToXOChartTablePanel.
                        int orCount = 0;
                        int loc = rowNum;

                        // "OR" rows above the clicked row do not belong to a separate expression
                        for (int row = rowNum; row > 0; row--)
                        {
                            if (((String) xoChartTablePanel.getxoChartTable().getValueAt(row, 1)).equals("OR"))
                            {
                                orCount++;
                            }
                        }

                        selectedNVE = xoChartTablePanel.getNVE(loc - orCount);
                    }

                    if (selectedNVE == null)
                    {
                        return;
                    }
                    if (selectedNVE == null)
                    {
                        return;
                    }
                    try
                    {
                        VariantsMode mode = VariantsMode.LEGACY;
                        TCComponentBOMWindow window = line.window();

                        new EditNamedVariantDialog(archApp, session, selectedNVE, archApp.getBOMPanel(),
                                window, mode, true, NVEDialog.this).run();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

        });
    }

    /**
     * Narrows the selection to the pointer's row only when that row is not already selected, so
     * clicking inside an existing selection keeps it; the panel then applies the selection through
     * selectRows.
     */
    private void selectRowsInXOChartTable()
    {
        if ((xoChartTablePanel.getxoChartTable().isRowSelected(rowNum)) != true)
        {
            // Selecting only one cell and not having any other cells selected.
            int lastRow = xoChartTablePanel.getxoChartTable().getRowCount() - 1;
            xoChartTablePanel.getxoChartTable().getSelectionModel().removeSelectionInterval(0, lastRow);
            xoChartTablePanel.getxoChartTable().getSelectionModel().addSelectionInterval(rowNum, rowNum);
            this.xoChartTablePanel.selectRows();
        }
    }

    /**
     * Registered on each panel that refreshXOChartTable builds. When the panel fires createdTable,
     * this replaces the table's mouse listeners with the ones from
     * getMouseListenerToXOChartTablePanel, subject to the same null checks as addListeners.
     */
    class TableCreating implements TableCreationListener
    {
        @Override
        public void createdTable(final TableCreationEvent evt)
        {
            if (archApp == null)
            {
                return;
            }
            if (xoChartTablePanel == null)
            {
                return;
            }
            if (xoChartTablePanel.getxoChartTable() == null)
            {
                return;
            }
            if (xoChartTablePanel.getxoChartTable() == null)
            {
                return;
            }

            // Remove the already added listeners
            MouseListener[] list = xoChartTablePanel.getxoChartTable().getMouseListeners();
            if (list != null && list.length > 0)
            {
                for (MouseListener listener : list)
                {
                    xoChartTablePanel.getxoChartTable().removeMouseListener(listener);
                }
            }

            getMouseListenerToXOChartTablePanel();
        }
    }

    /** refreshes the XO Chart panel which shows all the Named Variant Expressions for the bom line */
    public void refreshXOChartTable()
    {
        // The whole panel is emptied because the chart panel is being replaced; the buttons,
        // separator and header label are added back below.
        mainPanel.removeAll();

        Vector nveVector = new Vector(1, 1);
        boolean hasAllClauses = false;
        try
        {
            // Clearing the cached property makes the next read fetch the current expressions
            // instead of the value read when the dialog opened.
            line.clearCache("bl_all_nves");
            final TCComponent[] clauseGrps = line.getTCProperty("bl_all_nves").getReferenceValueArray();

            if (clauseGrps == null || clauseGrps.length <= 0)
            {
                hasAllClauses = false;
            }
            else
            {
                // Set as soon as the property holds any component, even if none is a named variant
                // expression; in that case the chart is shown with an empty array.
                hasAllClauses = true;
                for (final TCComponent clauseGrp : clauseGrps)
                {

                    if (clauseGrp instanceof TCComponentNamedVariantExpression)
                    {
                        nveVector.addElement(clauseGrp);
                    }
                }
                this.nves = (TCComponentNamedVariantExpression[]) nveVector
                        .toArray(new TCComponentNamedVariantExpression[nveVector.size()]);
                this.xoChartTablePanel = new VariantXOChartDataPanel(nves, session);

                // The listeners and the table-creation hook both go on the new panel; the old
                // panel is no longer added to the layout.
                addListeners();
                TableCreating tableListener = new TableCreating();
                xoChartTablePanel.addTableCreationListener(tableListener);
            }
        }
        catch (final TCException e)
        {
            e.printStackTrace();
        }
        mainPanel.add("bottom.bind.center.center", buttPanel);
        mainPanel.add("bottom.bind.center.center", new Separator());
        // A failed property read also leaves this false, so the message branch runs.
        if (hasAllClauses)
        {
            JScrollPane scrollPane = new JScrollPane(this.xoChartTablePanel);
            mainPanel.add("unbound.bind", scrollPane);
        }
        else
        {
            mainPanel.add("unbound.bind", new JLabel(
                    reg.getString("noUVESToDisplay", "No UnNamed Variant Expressions to display"), JLabel.CENTER));
            try
            {
                // The line's BOM window is refreshed only on the empty branch; errors are printed
                // and the message stays in place.
                TCComponentBOMWindow window = line.window();
                window.refresh();
            }
            catch (TCException e)
            {
                e.printStackTrace();
            }
        }

        mainPanel.add("top.bind.center.center",
                new JLabel(reg.getString("nveTreeRootNode", "Available Named Variant Expressions")));
        // revalidate makes the layout run again for the replaced children, and repaint redraws the
        // panel.
        mainPanel.repaint();
        mainPanel.revalidate();
    }

}

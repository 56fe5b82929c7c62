/*
 * Compares the property values of two forms and lists only the properties whose displayed values
 * differ. executeOperation reads the application's targets: with two selections they are compared
 * directly, and with one selected form it is paired with the first child of the same type on the
 * revision that its parent revision was based on. Both components must be forms of the same type;
 * otherwise a warning box is shown and nothing is compared. Differences are gathered into three
 * parallel vectors that the nested dialog turns into rows of a sortable three-column table, and an
 * information box is shown when nothing differs.
 */
package com.teamcenter.rac.commands.formcompare;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.ecmanagement.sorttable.DefaultSortTableModel;
import com.teamcenter.rac.ecmanagement.sorttable.JSortTable;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AbstractDialog;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

public class CompareFormOperation extends AbstractAIFOperation
{
    private static final Logger logger = Logger.getLogger(CompareFormOperation.class);
    private AbstractAIFUIApplication application;
    /**
     * Registry that supplies every title, message and label; the nested dialog's constructor reads
     * it, and createBottomBar later assigns the dialog's own registry to this same field.
     */
    protected Registry r;

    public CompareFormOperation(AbstractAIFUIApplication application)
    {
        this.application = application;
        r = Registry.getRegistry(this);
    }

    @Override
    public void executeOperation() throws Exception
    {
        // Reloaded on each run, because createBottomBar of a results dialog from an earlier run
        // assigns this same field.
        r = Registry.getRegistry(this);
        AIFComponentContext targetContexts[] = application.getTargetContexts();
        // Both stay null when the selection count is neither one nor two, which leads straight to
        // the warning below.
        InterfaceAIFComponent component = null;
        InterfaceAIFComponent component1 = null;
        // With two selections, the first becomes the left value column of the results and the
        // second the right one; their types are checked further down.
        if(targetContexts.length == 2)
        {
            InterfaceAIFComponent firstComponent = targetContexts[0].getComponent();
            InterfaceAIFComponent secondComponent = targetContexts[1].getComponent();
            component = firstComponent;
            component1 = secondComponent;
        } else
        if(targetContexts.length == 1)
        {
            // A single selected form is compared with the form of the same type on the revision it was based on
            InterfaceAIFComponent selectedComponent = targetContexts[0].getComponent();
            component = selectedComponent;
            if(selectedComponent instanceof TCComponentForm)
            {
                InterfaceAIFComponent parentComponent = targetContexts[0].getParentComponent();
                if(parentComponent instanceof TCComponentItemRevision)
                {
                    TCComponentItemRevision revision = (TCComponentItemRevision)parentComponent;
                    if(revision != null)
                    {
                        // When basedOn returns null, nothing is searched and component1 stays
                        // null, so the warning below is shown.
                        TCComponentItemRevision previousRevision = revision.basedOn();
                        if(previousRevision != null)
                        {
                            AIFComponentContext children[] = previousRevision.getChildren();
                            AIFComponentContext contexts[] = children;
                            int count = contexts.length;
                            // Takes only the first child whose type string equals the selected
                            // form's type; if no child matches, component1 stays null.
                            for(int k = 0; k < count; k++)
                            {
                                AIFComponentContext context = contexts[k];
                                InterfaceAIFComponent child = context.getComponent();
                                if(!child.getType().equals(component.getType()))
                                    continue;
                                component1 = child;
                                break;
                            }

                        }
                    }
                }
            }
        }
        // This one check covers every bad selection: a wrong count, a selection that is not a
        // form, or no matching earlier form all show the failedToGetPrevForm warning and stop.
        if(component == null || !(component instanceof TCComponentForm) || component1 == null || !(component1 instanceof TCComponentForm))
        {
            AIFDesktop desktop = application.getDesktop();
            String title = r.getString("compareFormAction.TITLE");
            MessageBox failedBox = new MessageBox(desktop, r.getString("failedToGetPrevForm"), title, MessageBox.WARNING);
            failedBox.setModal(true);
            failedBox.setVisible(true);
            return;
        }
        // Properties are paired by array position below, so both forms must have the same type
        // string.
        if(component.getType().compareTo(component1.getType()) != 0)
        {
            AIFDesktop desktop = application.getDesktop();
            String title = r.getString("compareFormAction.TITLE");
            MessageBox typeMismatchBox = new MessageBox(desktop, r.getString("selectTwoForms"), title, MessageBox.WARNING);
            typeMismatchBox.setModal(true);
            typeMismatchBox.setVisible(true);
            return;
        }
        try
        {
            TCProperty properties[] = ((TCComponentForm)component).getFormTCProperties();
            TCProperty properties1[] = ((TCComponentForm)component1).getFormTCProperties();
            // The loop bound comes from the second form's array, properties[l] and properties1[l]
            // are treated as the same property, and the name column uses the first form's display
            // name.
            int count = properties1.length;
            Vector propertyNames = new Vector();
            Vector values = new Vector();
            Vector values1 = new Vector();
            for(int l = 0; l < count; l++)
            {
                String value = properties[l].getUIFValue();
                String value1 = properties1[l].getUIFValue();
                // Only differing pairs are kept, and each is added at the same index in all three
                // vectors; e.g. if only the third of five properties differs, each vector ends up
                // with one entry.
                if(!Utilities.equals(value, value1))
                {
                    values.add(value);
                    values1.add(value1);
                    propertyNames.add(properties[l].getPropertyDisplayName());
                }
            }

            if(values.size() > 0)
            {
                FormCompareResultsDialog resultsDialog = new FormCompareResultsDialog(application.getDesktop(), (TCSession)application.getSession(), component.toString(), component1.toString(), propertyNames, values, values1);
                resultsDialog.setVisible(true);
            } else
            {
                String message = null;
                // The message follows the two comparison modes; any other selection count has
                // already returned at the first check, so one of the two keys is always chosen.
                if(targetContexts.length == 2)
                    message = r.getString("formsIdentical.MSG");
                else
                if(targetContexts.length == 1)
                    message = r.getString("formIdenticalWithPrev.MSG");
                String title = r.getString("compareFormAction.TITLE");
                MessageBox identicalBox = new MessageBox(application.getDesktop(), message, title, MessageBox.INFORMATION);
                identicalBox.setVisible(true);
                identicalBox.setModal(true);
            }
        }
        catch(TCException tcexception)
        {
            // A TCException while reading or comparing properties is reported with the same
            // selectTwoForms warning used for a type mismatch.
            String title = r.getString("compareFormAction.TITLE");
            AIFDesktop desktop = application.getDesktop();
            MessageBox errorBox = new MessageBox(desktop, r.getString("selectTwoForms"), title, MessageBox.WARNING);
            errorBox.setModal(true);
            errorBox.setVisible(true);
        }
    }

    /**
     * Dialog that shows one row per differing property, with the property name, the left form's
     * value and the right form's value, using the two form names as column headers.
     */
    public class FormCompareResultsDialog extends AbstractDialog
    {
        private String title;
        private String columnHeaders[];
        private JSortTable resultsTable;

        public void run()
        {
            setVisible(true);
        }

        /**
         * Creates the table from columnHeaders, so the constructor must fill the headers before
         * calling this; the table starts with zero rows inside a 700 by 200 scroll pane.
         */
        private void initializeTable()
        {
            JPanel tablePanel = new JPanel(new BorderLayout());
            Dimension dimension = new Dimension(700, 200);
            resultsTable = new JSortTable(columnHeaders, 0);
            JScrollPane scrollPane = new JScrollPane();
            scrollPane.getViewport().setView(resultsTable);
            scrollPane.setPreferredSize(dimension);
            tablePanel.add("Center", scrollPane);
            getContentPane().add("Center", tablePanel);
        }

        private void createBottomBar()
        {
            // Assigns the enclosing operation's registry field before the close label is read; the
            // close button then hides and disposes the dialog.
            r = Registry.getRegistry(this);
            JPanel buttonPanel = new JPanel(new ButtonLayout());
            JButton closeButton = new JButton(r.getString("closeButton.LABEL"));
            closeButton.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent event)
                {
                    setVisible(false);
                    dispose();
                }
            }
);
            buttonPanel.add(closeButton);
            getContentPane().add("South", buttonPanel);
        }

        /**
         * Appends a row and revalidates the layout; it works only after initializeTable has
         * created resultsTable.
         */
        public void addRow(String row[])
            throws Exception
        {
            resultsTable.addRow(row);
            validate();
        }

        /**
         * Builds the dialog in a fixed order: gradient header north, table centre, button bar
         * south, then one row per entry of the three parallel vectors, which must be the same
         * length and hold Strings.
         */
        public FormCompareResultsDialog(AIFDesktop desktop, TCSession session, String leftName, String rightName, Vector propertyNames, Vector leftValues, Vector rightValues)
        {
            super(desktop, "", true);
            // Reads the enclosing operation's registry, which still holds the operation's registry
            // because createBottomBar has not run yet.
            title = r.getString("formCompareResults.LABEL");
            setTitle(title);
            columnHeaders = new String[3];
            columnHeaders[0] = r.getString("propNameLabel");
            columnHeaders[1] = leftName;
            columnHeaders[2] = rightName;
            getContentPane().setLayout(new BorderLayout());
            getContentPane().add("North", UIUtilities.createGradientHeader(title));
            initializeTable();
            createBottomBar();
            try
            {
                // Row i joins propertyNames[i], leftValues[i] and rightValues[i]; e.g. three
                // differing properties give three rows. Once all rows are added, the table is
                // sorted on the property-name column.
                for(int i = 0; i < propertyNames.size(); i++)
                {
                    String row[] = new String[3];
                    row[0] = (String)propertyNames.get(i);
                    row[1] = (String)leftValues.get(i);
                    row[2] = (String)rightValues.get(i);
                    addRow(row);
                }

                ((DefaultSortTableModel)resultsTable.getModel()).sortColumn(0, true);
            }
            catch(Exception exception)
            {
                // A failure while filling or sorting is logged under the exception's class name
                // and the dialog is disposed; pack and centerToScreen below still run.
                logger.error(exception.getClass().getName(), exception);
                dispose();
            }
            pack();
            centerToScreen();
        }
    }

}

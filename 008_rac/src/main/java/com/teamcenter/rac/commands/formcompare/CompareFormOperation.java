/*
 * Compares the property values of two forms of the same type and shows only the values that
 * differ. With two selected objects, the first is taken as the current form and the second as the
 * previous one. With one selected form whose parent is an item revision, the previous form is the
 * first child of the revision it was based on whose type matches. Both objects must be forms of
 * the same type. Properties are then paired by array index, and each differing pair goes into
 * three parallel vectors that FormCompareResultsDialog turns into a sortable table. If no values
 * differ, an "identical" message is shown instead.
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

public class CompareFormOperation extends AbstractAIFOperation {
    /**
     * Used only by the results dialog to log a failure while it builds its rows.
     */
    private static final Logger logger = Logger.getLogger(CompareFormOperation.class);

    private AbstractAIFUIApplication application;
    /**
     * This registry is shared with the inner dialog, which reads it and also reassigns it in
     * createBottomBar.
     */
    protected Registry r;

    /**
     * This constructor creates a CompareFormOperation
     */
    public CompareFormOperation(AbstractAIFUIApplication application) {
        this.application = application;
        r = Registry.getRegistry(this);
    }

    public void executeOperation() throws Exception {
        // The registry is fetched again here, so a value left in r by an earlier dialog is
        // replaced before any lookup.
        r = Registry.getRegistry(this);
        AIFComponentContext[] defaultContext = application.getTargetContexts();
        InterfaceAIFComponent currentForm = null;
        InterfaceAIFComponent previousForm = null;

        // Selection order matters: the first target fills the current column and the second fills
        // the previous column.
        if (defaultContext.length == 2) {
            currentForm = defaultContext[0].getComponent();
            previousForm = defaultContext[1].getComponent();
        } else if (defaultContext.length == 1) {
            currentForm = defaultContext[0].getComponent();
            if (currentForm instanceof TCComponentForm) {
                InterfaceAIFComponent parentItemRev = defaultContext[0].getParentComponent();
                if (parentItemRev instanceof TCComponentItemRevision) {
                    TCComponentItemRevision itemRev = (TCComponentItemRevision) parentItemRev;
                    if (itemRev != null) {
                        // basedOn gives the revision this one was derived from; its children are
                        // searched for a form with the same type string.
                        TCComponentItemRevision oldItemRev = itemRev.basedOn();
                        if (oldItemRev != null) {
                            AIFComponentContext[] formContext = oldItemRev.getChildren();
                            for (AIFComponentContext element : formContext) {
                                InterfaceAIFComponent component = element.getComponent();
                                if (component.getType().equals(currentForm.getType())) {
                                    previousForm = component;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        // This check also covers zero or more than two targets, non-form selections, and a single
        // form for which no earlier revision or matching child was found.
        if ((currentForm == null) || !(currentForm instanceof TCComponentForm)
                || (previousForm == null) || !(previousForm instanceof TCComponentForm)) {
            // fail to get previous form
            String titleLabel = r.getString("compareFormAction.TITLE");
            AIFDesktop desktop = application.getDesktop();
            MessageBox msgBox = new MessageBox(desktop, r.getString("failedToGetPrevForm"), titleLabel,
                    4);
            msgBox.setModal(true);
            msgBox.setVisible(true);
            return;
        }

        // This can only fail in the two-target case, because the single-target search already
        // required matching types.
        if (currentForm.getType().compareTo(previousForm.getType()) != 0) {
            // form types are not identical
            AIFDesktop desktop = application.getDesktop();
            String titleLabel = r.getString("compareFormAction.TITLE");
            MessageBox msgBox = new MessageBox(desktop, r.getString("selectTwoForms"), titleLabel, 4);
            msgBox.setModal(true);
            msgBox.setVisible(true);
            return;
        }

        try {
            TCProperty[] tcPropArr = ((TCComponentForm) currentForm).getFormTCProperties();
            TCProperty[] tcPropArr2 = ((TCComponentForm) previousForm).getFormTCProperties();
            // The loop length comes from the previous form, and property i of one form is paired
            // with property i of the other, relying on equal types giving the same property order.
            int nSize = tcPropArr2.length;

            Vector vcPropName = new Vector();
            Vector vcPropVal1 = new Vector();
            Vector vcPropVal2 = new Vector();

            // populate vectors with property name and values
            for (int i = 0; i < nSize; i++) {
                String value1 = tcPropArr[i].getUIFValue();
                String value2 = tcPropArr2[i].getUIFValue();

                // Equal pairs are skipped, so all three vectors grow together and stay aligned; if
                // only property 3 differs, each vector holds exactly one entry.
                if (Utilities.equals(value1, value2)) {
                    continue;
                }
                vcPropVal1.add(value1);
                vcPropVal2.add(value2);
                vcPropName.add(tcPropArr[i].getPropertyDisplayName());
            }

            if (vcPropVal1.size() > 0) {
                //show compare dialog with table
                FormCompareResultsDialog resultsDialog = new FormCompareResultsDialog(application.getDesktop(),
                        (TCSession) application.getSession(), currentForm.toString(), previousForm.toString(), vcPropName,
                        vcPropVal1, vcPropVal2);
                resultsDialog.setVisible(true);
            } else {
                // forms are identical
                String msg = null;
                // The message depends on whether two forms were chosen or one form was compared
                // with its predecessor.
                if (defaultContext.length == 2) {
                    msg = r.getString("formsIdentical.MSG");
                } else if (defaultContext.length == 1) {
                    msg = r.getString("formIdenticalWithPrev.MSG");
                }
                String titleLabel = r.getString("compareFormAction.TITLE");
                MessageBox msgBox = new MessageBox(application.getDesktop(), msg, titleLabel, 2);
                msgBox.setVisible(true);
                msgBox.setModal(true);
            }

        } catch (TCException tce) {
            String titleLabel = r.getString("compareFormAction.TITLE");
            AIFDesktop desktop = application.getDesktop();
            MessageBox msgBox = new MessageBox(desktop, r.getString("selectTwoForms"), titleLabel, 4);
            msgBox.setModal(true);
            msgBox.setVisible(true);
            return;
        }
    }

    /**
     * Modal dialog that shows one row per differing property, with columns for the property name,
     * the current form's value and the previous form's value.
     */
    public class FormCompareResultsDialog extends AbstractDialog {
        private String title;
        private String columnHeaders[];
        private JSortTable resultsTable;

        public FormCompareResultsDialog(AIFDesktop desk, TCSession session, String currentFormStr, String previousFormstr, Vector vcPropName, Vector vcPropVal1, Vector vcPropVal2) {
            super(desk, "", true);

            // Here r is the enclosing operation's field, so these labels come from whatever
            // registry it holds at this point.
            title = r.getString("formCompareResults.LABEL");
            setTitle(title);
            columnHeaders = new String[3];
            columnHeaders[0] = r.getString("propNameLabel");
            // The headers of the two value columns are the forms' own string forms, so each column
            // is labelled with its form.
            columnHeaders[1] = currentFormStr;
            columnHeaders[2] = previousFormstr;

            getContentPane().setLayout(new BorderLayout());

            getContentPane().add("North", UIUtilities.createGradientHeader(title));

            // Initialize the table
            initializeTable();

            // After this call the outer field r holds the registry fetched for the dialog, and the
            // lookups that follow use it.
            createBottomBar();


            try {
                // Rows are built from the three vectors by shared index, and the table is then
                // sorted on the property-name column.
                for (int i = 0; i < vcPropName.size(); i++) {
                    String[] values = new String[3];
                    values[0] = (String) vcPropName.get(i);
                    values[1] = (String) vcPropVal1.get(i);
                    values[2] = (String) vcPropVal2.get(i);
                    addRow(values);
                }
                DefaultSortTableModel model = (DefaultSortTableModel) resultsTable.getModel();
                model.sortColumn(0, true);
            } catch (Exception e) {
                logger.error(e.getClass().getName(), e);
                dispose();
            }
            pack();
            centerToScreen();
        }

        public void run() {
            setVisible(true);
        }

        private void initializeTable() {
            JPanel jPanel1 = new JPanel(new BorderLayout());
            // Fixes the preferred size of the scroll area to 700 by 200 pixels, whatever the
            // number of rows.
            Dimension tableDim = new Dimension(700, 200);
            // The table starts with the three headers and zero rows; rows are added later through
            // addRow.
            resultsTable = new JSortTable(columnHeaders, 0);
            JScrollPane tableScrollPane = new JScrollPane();
            tableScrollPane.getViewport().setView(resultsTable);
            tableScrollPane.setPreferredSize(tableDim);
            jPanel1.add("Center", tableScrollPane);
            getContentPane().add("Center", jPanel1);
        }

        private void createBottomBar() {
            r = Registry.getRegistry(this);
            JPanel mova = new JPanel(new ButtonLayout());
            JButton closeButton = new JButton(r.getString("closeButton.LABEL"));
            closeButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    // Closing hides and then disposes the dialog, which releases its window
                    // resources.
                    setVisible(false);
                    dispose();
                }
            });
            mova.add(closeButton);
            getContentPane().add("South", mova);
        }

        public void addRow(String[] values) throws Exception {
            resultsTable.addRow(values);
            // Re-lays out the dialog after each row is added.
            validate();
        }
    }
}

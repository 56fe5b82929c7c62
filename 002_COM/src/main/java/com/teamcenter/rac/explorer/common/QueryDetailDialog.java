/*
 * Builds a modal, read-only dialog showing how a saved query is set up as currently filled in on a
 * criteria panel: its icon, description, class and a grid of clauses. The constructor takes the
 * query, entry values and ad hoc clauses from the panel. It then calls describe() on the query and
 * lays out one five-column row per clause: logical operator, attribute, user entry name, math
 * operator and value. addAdhocClauses continues that row numbering for the ad hoc clauses. Labels
 * are collected per column so each column gets one width. Errors are posted in a message box, and
 * the dialog is still packed and shown with whatever was built.
 */
package com.teamcenter.rac.explorer.common;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.findwithproperties.TCAdhocQueryClause;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCQueryClause;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.FontHelper;
import com.teamcenter.rac.util.MLabel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

public class QueryDetailDialog extends AbstractAIFDialog
{
    /**
     * Source of the query, the current entry values and the ad hoc clauses, and the component used
     * to find the parent frame for error message boxes.
     */
    SearchCriteriaPanel criteriaPanel;
    protected TCComponentQuery query;
    TCAdhocQueryClause[] adhocClauses;

    protected Registry appReg; 

    /**
     * All content is built here in a fixed order. Fields are read from the panel first because the
     * title, the clause rows and the icon all depend on them.
     */
    public QueryDetailDialog(Frame frame, SearchCriteriaPanel criteriaPanel)
    {
        super(frame, true);

        this.criteriaPanel = criteriaPanel;

        appReg = Registry.getRegistry(this);

        query = this.criteriaPanel.getQuery();

        adhocClauses = this.criteriaPanel.getAdhocQueryClauses();
        
        // The title ends with the query's string form.
        setTitle(appReg.getString("queryDetail") + " ... " + query);

        JPanel contentPanel = new JPanel(new VerticalLayout(2, 4, 4, 8, 2));
        getContentPane().add(contentPanel);

        JButton closeButton = new JButton(appReg.getString("close"));
        // The mnemonic is the first character of the registry string.
        closeButton.setMnemonic(appReg.getString("close.MNEMONIC").charAt(0));
        closeButton.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener());
        JPanel buttonPanel = new JPanel(new ButtonLayout());
        buttonPanel.add(closeButton);

        // Clause grid. Constraints read "row.column.alignment", with rows and columns counted from
        // 1.
        JPanel propertyPanel = new JPanel(new PropertyLayout(10, 0, 2, 2, 2, 2));
        // One list per column, so setSameSize can give every label in a column the same size.
        List attributeLabels = new ArrayList();
        List userEntryLabels = new ArrayList();
        List operatorLabels = new ArrayList();
        List valueLabels = new ArrayList();

        try
        {
            // If describe returns null, the grid stays empty and ad hoc clauses are not added
            // either, since that call sits inside this check.
            TCQueryClause[] clauses = query.describe();

            if (clauses != null)
            {
                int rowNo = 0;
                for (TCQueryClause clause : clauses)
                {
                    String userEntryName = clause.getUserEntryNameDisplay();
                    String temp = "";

                    // The entry typed on the criteria panel wins. A null or empty entry falls back
                    // to the clause's default value.
                    String value = criteriaPanel.getEntryValue(userEntryName);
                    if (value == null || value.equals(""))
                        value = clause.getDefaultValue();

                    String val1 = "";
                    String val2 = "";
                    String val3 = "";
                    String val4 = "";

                    // Logical operator label
                    JLabel opLabel;
                    // The first row has no earlier clause to join, so a blank placeholder takes
                    // the operator column. Later rows show the logical operator that joins them to
                    // the previous clause.
                    if (rowNo == 0)
                    {
                        opLabel = new JLabel(" ");
                        propertyPanel.add("1.1", opLabel);
                    }
                    else
                    {
                        String operator = clause.getLogicalOperator();
                        opLabel = new JLabel(operator == null ? temp : operator);
                        // The row is rowNo + 1 because layout rows start at 1. For example, the
                        // third clause (rowNo 2) goes to "3.1.left.center".
                        propertyPanel.add((rowNo + 1)+".1.left.center", opLabel);
                    }
                    Font op_font = opLabel.getFont();

                    // Clauses without a user entry name are shown in italics. The same font is
                    // applied to every label in that row.
                    if (userEntryName == null || userEntryName.trim().length() <= 0)
                        op_font = FontHelper.getItalicFont(op_font, Font.PLAIN);

                    // Fixed at true, so every clause label stays enabled.
                    boolean op_isActive = true;
                    opLabel.setFont(op_font);
                    opLabel.setEnabled(op_isActive);

                    // Attribute label
                    String attribute = clause.getAttributeName();
                    JLabel attrLabel = new JLabel(attribute == null ? val1 : attribute);
                    attrLabel.setFont(op_font);
                    attrLabel.setEnabled(op_isActive);
                    attributeLabels.add(attrLabel);
                    propertyPanel.add((rowNo + 1)+".2.left.center", attrLabel);

                    // User entry name label
                    JLabel unLabel = new JLabel(userEntryName == null ? val2 : userEntryName);
                    unLabel.setFont(op_font);
                    unLabel.setEnabled(op_isActive);
                    userEntryLabels.add(unLabel);
                    propertyPanel.add((rowNo + 1)+".3.left.center", unLabel);

                    // Math operator label
                    String math_operator = clause.getMathOperator();
                    JLabel mopLabel = new JLabel(math_operator == null ? val3 : math_operator);
                    mopLabel.setFont(op_font);
                    mopLabel.setEnabled(op_isActive);
                    operatorLabels.add(mopLabel);
                    propertyPanel.add((rowNo + 1)+".4.left.center", mopLabel);

                    // Value field
                    JLabel valLabel = new JLabel(math_operator == null ? val4 : value);
                    valLabel.setFont(op_font);
                    valLabel.setEnabled(op_isActive);
                    valueLabels.add(valLabel);
                    propertyPanel.add((rowNo + 1)+".5.left.center", valLabel);

                    rowNo++; // Increment row number
                }

                // Add adhoc clauses
                if (adhocClauses != null && adhocClauses.length > 0)
                    addAdhocClauses(clauses.length, adhocClauses, propertyPanel, attributeLabels, userEntryLabels, operatorLabels, valueLabels);

                // Adjust label width
                AbstractAIFDialog.setSameSize((JComponent [])attributeLabels.toArray(new JComponent[attributeLabels.size()]), null);
                // Each column list is sized separately, so columns may differ in width but every
                // cell within a column matches. Ad hoc labels are included because they were added
                // to the same lists.
                AbstractAIFDialog.setSameSize((JComponent [])userEntryLabels.toArray(new JComponent[userEntryLabels.size()]), null);
                AbstractAIFDialog.setSameSize((JComponent [])operatorLabels.toArray(new JComponent[operatorLabels.size()]), null);
                AbstractAIFDialog.setSameSize((JComponent [])valueLabels.toArray(new JComponent[valueLabels.size()]), null);
            }

        }
        catch (Exception e)
        {
            // A failure while describing the query is reported, and rows built before the failure
            // remain in the grid.
            MessageBox.post(AbstractAIFDialog.getParentFrame(criteriaPanel), e);
        }

        // The query icon sits at the top left, above a separator and the property panel.
        contentPanel.add("left.nobind.left.top", new JLabel(getQueryIcon(query)));

        contentPanel.add("top.bind", new Separator());

        try
        {
            // Blank entries become a single space so their labels keep a text height instead of
            // collapsing. Only entries 1 and 2 are displayed below.
            String[] strs = query.getProperties(SearchCriteriaPanel.QUERY_PROPS);
            if (strs != null)
            {
                for (int i = 0; i < strs.length; i++)
                    if (strs[i] == null || strs[i].trim().length() <= 0)
                        strs[i] = " ";
                JPanel panel = new JPanel(new PropertyLayout(5, 2, 2, 2, 2, 2));
                JLabel label1 = new JLabel(appReg.getString("description"));
                panel.add("1.1.right.top", label1);
                Font f = label1.getFont();
                f = new Font(f.getName(), Font.BOLD, f.getSize());
                label1.setFont(f);
                // Entry 1 of the query properties is shown as the description.
                panel.add("1.2.left.top", new MLabel(strs[1]));

                JLabel label2 = new JLabel(appReg.getString("queryClass"));
                label2.setFont(f);
                panel.add("2.1.right.top", label2);
                // Entry 2 is shown as the query class.
                panel.add("2.2.left.top", new JLabel(strs[2]));
                contentPanel.add("top.bind", panel);
            }
        }
        catch (Exception e)
        {
            MessageBox.post(AbstractAIFDialog.getParentFrame(criteriaPanel), e);
        }

        TitledBorder titledBorder = new TitledBorder(BorderFactory.createEtchedBorder(), appReg.getString("searchCriteria"));

        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(titledBorder);
        panel.add(new JScrollPane(propertyPanel), BorderLayout.CENTER);
        // The box asks for 45% of the screen width and 26% of its height; the scroll pane handles
        // grids larger than that.
        panel.setPreferredSize(AbstractAIFDialog.getSizeRelatedToScreen(0.45, 0.26));
        contentPanel.add("unbound.bind.center.center", panel);

        contentPanel.add("bottom.bind", buttonPanel);

        // Packing must come after every component is added, so that centring uses the final size.
        pack();

        centerToScreen();
    }
    
    /**
     * Accepts a criteria panel (unwrapped to its query), a query or any other component. A query's
     * flag chooses the local, remote or user-exit icon. If reading the flag throws, including on a
     * null flag, the query's type icon is used instead. Any other object yields null.
     */
    public Icon getQueryIcon(Object obj)
    {
        ImageIcon icon = null; 
        if (obj instanceof SearchCriteriaPanel)
        {
            obj = ((SearchCriteriaPanel) obj).getQuery();
        }
        if (obj instanceof TCComponentQuery)
        {
            TCComponentQuery query = (TCComponentQuery) obj;
            try
            {
                String queryFlag = query.getProperty(TCComponentQuery.PROP_QUERY_FLAG);
                if (queryFlag.equals(TCComponentQuery.QRY_DOMAIN_LOCAL))
                {
                    icon = appReg.getImageIcon("localQuery.ICON");
                }
                else if (queryFlag.equals(TCComponentQuery.QRY_DOMAIN_REMOTE))
                {
                    icon = appReg.getImageIcon("remoteQuery.ICON");
                }
                else
                {
                    icon = appReg.getImageIcon("userExitQuery.ICON");
                }
            }
            catch (Exception e)
            {
                icon = TCTypeRenderer.getIcon(query, false);
            }
        }
        else if (obj instanceof TCComponent)
        {
            icon = TCTypeRenderer.getIcon(obj, false);
        }
        return icon;
    }

    /**
     * rowNo is the number of described clauses, so ad hoc rows follow them. With 3 clauses, the
     * first ad hoc clause (i = 0) lands in row 4. Every ad hoc label is italic. An exception ends
     * the loop with no message, and rows already added stay.
     */
    private void addAdhocClauses(int rowNo, TCAdhocQueryClause[] adhocClauses, JPanel propertyPanel, List attributeLabels, List userEntryLabels, List operatorLabels, List valueLabels)
    {
        try
        {
            for (int i = 0; i < adhocClauses.length; i++)
            {
                String val1 = "";
                String val2 = "";
                String val3 = "";
                String val4 = "";

                // Logical operator label
                String operator = adhocClauses[i].getLogicalOperator();
                // Unlike query clauses, every ad hoc row shows an operator, including the first. A
                // null or empty one is displayed as "AND".
                JLabel opLabel = new JLabel((operator == null || operator.length() <= 0) ? "AND" : operator);
                propertyPanel.add((i + rowNo + 1)+".1.left.center", opLabel);
                Font op_font = opLabel.getFont();
                Font font = FontHelper.getItalicFont(op_font, Font.PLAIN);
                boolean op_isActive = true;
                opLabel.setFont(font);
                opLabel.setEnabled(op_isActive);

                // Attribute label
                String attribute = adhocClauses[i].getClauseName(null, true);
                JLabel attrLabel = new JLabel(attribute == null ? val1 : attribute);
                attrLabel.setFont(font);
                attrLabel.setEnabled(op_isActive);
                attributeLabels.add(attrLabel);
                propertyPanel.add((i + rowNo + 1)+".2.left.center", attrLabel);

                // User entry name label
                String userEntryName = adhocClauses[i].getDisplayName();
                // Without a display name, the class name is shown in the user entry column.
                if (userEntryName == null || userEntryName.length() <= 0)
                    userEntryName = adhocClauses[i].getClassName(true);
                JLabel unLabel = new JLabel(userEntryName == null ? val2 : userEntryName);
                unLabel.setFont(font);
                unLabel.setEnabled(op_isActive);
                userEntryLabels.add(unLabel);
                propertyPanel.add((i + rowNo + 1)+".3.left.center", unLabel);

                // Math operator label
                String math_operator = adhocClauses[i].getMathOperator();
                JLabel mopLabel = new JLabel(math_operator == null ? val3 : math_operator);
                mopLabel.setFont(font);
                mopLabel.setEnabled(op_isActive);
                operatorLabels.add(mopLabel);
                propertyPanel.add((i + rowNo + 1)+".4.left.center", mopLabel);

                // Value field
                String value = adhocClauses[i].getValue();
                JLabel valLabel = new JLabel(value == null ? val4 : value);
                valLabel.setFont(font);
                valLabel.setEnabled(op_isActive);
                valueLabels.add(valLabel);
                propertyPanel.add((i + rowNo + 1)+".5.left.center", valLabel);
            }
        }
        catch (Exception ex)
        {

        }
    }

}

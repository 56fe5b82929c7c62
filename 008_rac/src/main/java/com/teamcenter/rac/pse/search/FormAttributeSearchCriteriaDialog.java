package com.teamcenter.rac.pse.search;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The form attribute criteria of a structure search, edited in a form attribute criteria panel.
 * OK keeps the criteria of the panel and shows their summary in the search criteria panel; Cancel
 * leaves the criteria last confirmed, which populateCurrentState puts back into the panel.
 */
public class FormAttributeSearchCriteriaDialog extends AbstractAIFDialog
{
    private static final long serialVersionUID = 1L;

    /** The dialog type the criteria panel knows the form attributes by. */
    private static final int DIALOG_TYPE = 3;

    private final ISearchCriteriaListener listener;

    private final FormAttributeSearchCriteriaPanel criteriaPanel;

    private PSEFormAttributeSearchCriteria[] confirmedCriteria;

    public FormAttributeSearchCriteriaDialog(Frame frame, TCSession session, PSESearchCriteriaPanel searchCriteriaPanel)
    {
        super(frame, Registry.getRegistry(PSESearchCriteriaPanel.class).getString("Form_Attributes"), true);
        Registry registry = Registry.getRegistry(PSESearchCriteriaPanel.class);
        this.listener = searchCriteriaPanel;
        this.criteriaPanel = new FormAttributeSearchCriteriaPanel(session);
        setDefaultCloseOperation(HIDE_ON_CLOSE);

        JButton okButton = new JButton(registry.getString("ok"));
        JButton cancelButton = new JButton(registry.getString("cancel"));
        okButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                criteriaPanel.stopEditing();
                confirmedCriteria = criteriaPanel.getFormAttributeSearchCriteria();
                listener.setSearchCriteria(getSummary(), DIALOG_TYPE);
                setVisible(false);
            }
        });
        cancelButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                criteriaPanel.stopEditing();
                setVisible(false);
            }
        });
        JPanel buttons = new JPanel(new FlowLayout());
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(criteriaPanel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        centerToScreen(1.1, 1.0);
    }

    /** The confirmed criteria as one line, "" when there are none. */
    private String getSummary()
    {
        StringBuilder summary = new StringBuilder();
        if (confirmedCriteria != null)
        {
            for (PSEFormAttributeSearchCriteria criteria : confirmedCriteria)
            {
                if (summary.length() > 0)
                {
                    summary.append(' ');
                }
                summary.append(criteria).append(';');
            }
        }
        return summary.toString();
    }

    /** Shows the criteria last confirmed in the panel again. */
    public void populateCurrentState()
    {
        criteriaPanel.removeAllClauses();
        if (confirmedCriteria != null)
        {
            for (PSEFormAttributeSearchCriteria criteria : confirmedCriteria)
            {
                criteriaPanel.populateRowDataFromFASCriteria(criteria);
            }
        }
        criteriaPanel.validateButtons(false);
    }

    /** Empties the panel. */
    public void resetDialog()
    {
        criteriaPanel.clear();
    }

    /** Forgets the confirmed criteria. */
    public void clearFormAttributeSearchCriteria()
    {
        confirmedCriteria = null;
    }

    public PSEFormAttributeSearchCriteria[] getPseFormAttributeSearchCriteria()
    {
        return confirmedCriteria;
    }
}

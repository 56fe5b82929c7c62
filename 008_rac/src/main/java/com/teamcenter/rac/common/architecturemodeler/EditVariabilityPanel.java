package com.teamcenter.rac.common.architecturemodeler;

import com.teamcenter.rac.architecturemodeler.IArchitectureModelerApplicationPanel;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentVariantOption;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

/**
 * Edits the variability of the structure line the VariabilityPanel shows: for every option the
 * parent offers (VariabilityPanel.currentData), the parent's values are check boxes and the line's
 * current values are checked. Any change enables Save; Save sets the newly checked values and
 * removes the unchecked ones through the RDV service, on the line, or for the top line on the
 * product revisions its variability is read from.
 */
public class EditVariabilityPanel extends JPanel
{
    private static final long serialVersionUID = 1L;
    private static final Logger logger = Logger.getLogger(EditVariabilityPanel.class);

    private final TCSession session;
    private final IArchitectureModelerApplicationPanel appPanel;
    private final VariabilityPanel variabilityPanel;
    private final Registry reg;

    private JPanel optionsPanel;
    private JButton saveButton;
    /** Check box per option and value, for the data shown. */
    private final Map<TCComponentVariantOption, Map<String, JCheckBox>> valueBoxes =
            new LinkedHashMap<TCComponentVariantOption, Map<String, JCheckBox>>();

    /** bomWindow: the window of the line shown; the line itself is read from the VariabilityPanel. */
    public EditVariabilityPanel(TCSession session, TCComponentBOMWindow bomWindow,
            IArchitectureModelerApplicationPanel appPanel, VariabilityPanel variabilityPanel)
    {
        super(new BorderLayout(5, 5));
        this.session = session;
        this.appPanel = appPanel;
        this.variabilityPanel = variabilityPanel;
        reg = Registry.getRegistry(VariabilityPanel.class);
        createUI();
    }

    /** (Re)builds the empty panel: the option area and the Save button. */
    public void createUI()
    {
        removeAll();
        optionsPanel = new JPanel(new GridBagLayout());
        add(new JScrollPane(optionsPanel), BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        saveButton = new JButton(reg.getString("save", "Save"));
        saveButton.setToolTipText(reg.getString("editVariability.TITLE", "Edit Variability"));
        saveButton.setEnabled(false);
        saveButton.addActionListener(e -> saveClicked(false));
        buttonPanel.add(saveButton);
        add(buttonPanel, BorderLayout.SOUTH);
    }

    public JButton getSaveButton()
    {
        return saveButton;
    }

    /**
     * Shows the options and values of the VariabilityPanel's current data; with no data (several
     * lines selected, or nothing defined on the parent) a notice instead.
     */
    public void updateEditPanel()
    {
        optionsPanel.removeAll();
        valueBoxes.clear();
        VariabilityPanel.OptionValuesData data = variabilityPanel.currentData;
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.insets = new Insets(4, 4, 4, 4);
        if (data == null || data.options == null || data.options.length == 0)
        {
            optionsPanel.add(new JLabel(reg.getString("variabilityNotDefined", "No variability defined")), gc);
        }
        else
        {
            for (TCComponentVariantOption option : data.options)
            {
                String[] allowed = (String[]) data.parentOptValuesTable.get(option);
                Vector<?> current = (Vector<?>) data.compOptValuestable.get(option);
                JPanel valuesPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
                valuesPanel.setBorder(BorderFactory.createTitledBorder(optionName(option)));
                Map<String, JCheckBox> boxes = new LinkedHashMap<String, JCheckBox>();
                if (allowed != null)
                {
                    for (String value : allowed)
                    {
                        JCheckBox box = new JCheckBox(value, current != null && current.contains(value));
                        box.addActionListener(e -> saveButton.setEnabled(true));
                        boxes.put(value, box);
                        valuesPanel.add(box);
                    }
                }
                valueBoxes.put(option, boxes);
                gc.fill = GridBagConstraints.HORIZONTAL;
                gc.weightx = 1.0;
                optionsPanel.add(valuesPanel, gc);
                gc.gridy++;
            }
        }
        gc.weighty = 1.0;
        optionsPanel.add(new JPanel(), gc);
        saveButton.setEnabled(false);
        revalidate();
        repaint();
    }

    /**
     * Writes the edits of the line shown. Every option is saved on its own, so a failure of one is
     * reported and the others are still written. isTriggeredFromPSE: the save was asked for while
     * the structure selection moves away, so no success notice is shown then.
     */
    public void saveClicked(boolean isTriggeredFromPSE)
    {
        VariabilityPanel.OptionValuesData data = variabilityPanel.currentData;
        TCComponentBOMLine line = variabilityPanel.bomLineShowing;
        if (data == null || line == null)
            return;
        boolean updated = false;
        boolean failed = false;
        for (Map.Entry<TCComponentVariantOption, Map<String, JCheckBox>> entry : valueBoxes.entrySet())
        {
            TCComponentVariantOption option = entry.getKey();
            Vector<?> current = (Vector<?>) data.compOptValuestable.get(option);
            List<String> toSet = new ArrayList<String>();
            List<String> toRemove = new ArrayList<String>();
            Vector<String> nowChecked = new Vector<String>();
            for (Map.Entry<String, JCheckBox> box : entry.getValue().entrySet())
            {
                boolean wasSet = current != null && current.contains(box.getKey());
                if (box.getValue().isSelected())
                {
                    nowChecked.add(box.getKey());
                    if (!wasSet)
                        toSet.add(box.getKey());
                }
                else if (wasSet)
                {
                    toRemove.add(box.getKey());
                }
            }
            if (toSet.isEmpty() && toRemove.isEmpty())
                continue;
            try
            {
                writeVariability(option, line, toSet.toArray(new String[0]), toRemove.toArray(new String[0]));
                data.compOptValuestable.put(option, nowChecked);
                updated = true;
            }
            catch (TCException e)
            {
                failed = true;
                logger.error(e.getLocalizedMessage(), e);
                MessageBox.post(reg.getString("failureInEditVariability", "Error in Edit Variability"),
                        e.getDetailsMessage(), reg.getString("editVariability.TITLE", "Edit Variability"), 1);
            }
        }
        saveButton.setEnabled(failed);
        if (updated && !isTriggeredFromPSE)
        {
            MessageBox.post(reg.getString("varSuccessfullyUpdated", "Variability Successfully updated for") + " "
                    + line.toString(), reg.getString("editVariability.TITLE", "Edit Variability"), 2);
        }
    }

    /**
     * The top line's variability lives on the product revisions (VariabilityPanel reads it from
     * the first one), any other line's on the line itself.
     */
    private void writeVariability(TCComponentVariantOption option, TCComponentBOMLine line, String[] toSet,
            String[] toRemove) throws TCException
    {
        boolean onProduct = variabilityPanel.isTopLineSelected && variabilityPanel.productItemRevs != null
                && variabilityPanel.productItemRevs.length > 0;
        if (toSet.length > 0)
        {
            if (onProduct)
                session.getRDVService().setVariabilityForItemRev(option, toSet.length, toSet,
                        variabilityPanel.productItemRevs.length, variabilityPanel.productItemRevs);
            else
                session.getRDVService().setVariabilityForBOMLine(option, toSet.length, toSet, line);
        }
        if (toRemove.length > 0)
        {
            if (onProduct)
                session.getRDVService().removeVariabilityFromItemRev(option, toRemove.length, toRemove,
                        variabilityPanel.productItemRevs[0]);
            else
                session.getRDVService().removeVariabilityFromBOMLine(option, toRemove.length, toRemove, line);
        }
        line.refresh();
        if (appPanel != null && appPanel.getPSEApplicationPanel() != null)
            appPanel.getPSEApplicationPanel().repaint();
    }

    private static String optionName(TCComponentVariantOption option)
    {
        try
        {
            return option.askName();
        }
        catch (Exception e)
        {
            return option.toString();
        }
    }
}

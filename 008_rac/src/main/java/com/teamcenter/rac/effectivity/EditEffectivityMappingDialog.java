/*
 * The constructor wraps an EditMappingPanel, which adds a sub-effectivity panel to the inherited
 * shared effectivity, end item and unit or date range inputs. On OK, saveMapping reads those
 * inputs and checks that a range and a sub-effectivity end item are given, plus a date or a
 * whole-number unit where the type needs one. It then calls the service method for the
 * sub-effectivity type. After a save the edited mapping is re-read, the listener is told and the
 * dialog closes; any exception shows a message and keeps it open.
 */
package com.teamcenter.rac.effectivity;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.tcservices.TcEffectivityService;
import com.teamcenter.rac.pse.common.EndItemSelectComponent;
import com.teamcenter.rac.util.DateButton;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Modal dialog that creates, copies or edits one effectivity mapping of an item revision: the
 * effectivity (shared or not, end item, unit or date range) and the sub-effectivity it maps to.
 * OK saves through the set...EffectivityMapping service that fits the sub-effectivity's type.
 */
public class EditEffectivityMappingDialog extends AbstractAIFDialog
{
    /**
     * Gap in pixels used for the borders and spacing of both panels.
     */
    private static final int MARGIN = 5;
    private final TCComponentItemRevision m_itemRev;
    private final EditMappingPanel m_editPanel;

    /**
     * @param mapping the mapping to edit, or to copy from when create is true; null to create one
     * @param create true to create a new mapping (from mapping's values when given)
     */
    public EditEffectivityMappingDialog(TCComponentItemRevision itemRev, EffectivityMapping mapping, boolean create,
            Frame owner, EffectivityUpdateListener l) throws TCException
    {
        super(owner);
        // The dialog is modal, so making it visible blocks input to the owner until it is closed.
        setModal(true);
        // This must be set before the panel is built, because the panel's constructor reads
        // m_itemRev for its subtitle.
        m_itemRev = itemRev;

        Registry reg = Registry.getRegistry(this);
        setTitle(reg.getString("effmap.title") + " " + itemRev.toString());

        m_editPanel = new EditMappingPanel(mapping, create, l);

        JPanel main = new JPanel(new BorderLayout(0, MARGIN));
        main.add(m_editPanel, BorderLayout.CENTER);
        main.setBorder(new EmptyBorder(MARGIN, MARGIN, MARGIN, MARGIN));

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(main);
    }

    private class EditMappingPanel extends EditEffectivityPanel
    {
        /** The mapping being edited; null when a new one is created. */
        private final EffectivityMapping m_mapping;
        private final SubEffectivityPanel m_subEffPanel;

        private EditMappingPanel(EffectivityMapping mapping, boolean create, EffectivityUpdateListener l) throws TCException
        {
            // The superclass gets the mapping even when creating, so a new mapping can start from
            // the given mapping's values.
            super(EditEffectivityMappingDialog.this, mapping, create, l, false);
            // This is null when creating, so saveMapping passes no mapping component and skips the
            // refresh after saving.
            m_mapping = create ? null : mapping;
            m_subEffPanel = new SubEffectivityPanel();
            // Fills the sub-effectivity inputs for both copying and editing; with no mapping they
            // keep their defaults.
            if (mapping != null)
                m_subEffPanel.populate(mapping.getSubEffectivity());
            addSubPanel(m_subEffPanel);

            setTitle(Registry.getRegistry(this).getString("effmap.description", "Effectivity mapping"));
            setSubTitle(m_itemRev.toString());
        }

        /**
         * The listener hears of the change only after a save succeeds, and only then does the
         * dialog close.
         */
        protected void okAction()
        {
            try
            {
                saveMapping();
                if (m_updateListener != null)
                    m_updateListener.effectivityUpdated();
            }
            catch (Exception err)
            {
                // The dialog stays open so the input can be corrected.
                MessageBox.post(UIUtilities.getParentDialog(this), err.getMessage(), Registry.getRegistry(this).getString("error.TITLE"), 1);
                return;
            }
            EditEffectivityMappingDialog.this.disposeDialog();
        }

        protected void cancelAction()
        {
            EditEffectivityMappingDialog.this.disposeDialog();
        }

        private void saveMapping() throws Exception
        {
            Registry reg = Registry.getRegistry(this);
            EditEffectivityPanel.SharedEffectivityState state = m_sharedEffPanel.getSharedEffectivityState();
            // An existing shared effectivity is passed in both the use and the edit state; only
            // the edit state also sets sharedChanged below.
            boolean useShared = state == EditEffectivityPanel.SharedEffectivityState.USE_EXISTING
                    || state == EditEffectivityPanel.SharedEffectivityState.EDIT_EXISTING;
            TCComponent shEff = useShared ? m_sharedEffPanel.getSharedEffectivity() : null;
            String id = m_sharedEffPanel.getId().trim();
            TCComponent endComp = m_endItemSelector.getComponent();
            TCComponent endRev = m_endItemSelector.getRevision();

            // This stays empty unless unit mode is chosen. An empty unit text is not validated
            // here but is caught by the range check below.
            String unitRange = "";
            if (m_unitDateRangePanel.getEffectivityInputMode() == UnitDateRangePanel.EffectivityInputMode.UNIT)
            {
                unitRange = m_unitDateRangePanel.getUnitText();
                if ((unitRange.length() > 0) && (!Effectivity.isValidEffectivityUnitRange(unitRange, m_session)))
                    throw new TCException(reg.getString("InvalidUnitRange"));
            }
            Date[] dates = m_unitDateRangePanel.getDates();
            int openEnded = m_unitDateRangePanel.getOpenEndedStatusPropertyValue();
            // At least one range is needed: unit mode with empty text and no dates fails, while a
            // unit text or at least one date passes.
            if ((dates.length == 0) && (unitRange.length() == 0))
                throw new TCException(reg.getString("effmap.noRange", "Enter a unit or date range for the effectivity."));

            TCComponent subEndItem = m_subEffPanel.m_endItem.getComponent();
            if (subEndItem == null)
                throw new TCException(reg.getString("effmap.noSubEndItem", "Choose the end item of the sub-effectivity."));
            EffectivityMapping.SubEffectivityType type = m_subEffPanel.getType();
            // Unit and date are read only for types that use them; otherwise the service gets 0 or
            // null.
            int unit = type.hasUnit() ? m_subEffPanel.getUnit() : 0;
            Date date = type.hasStaticDate() ? m_subEffPanel.m_date.getDate() : null;
            if (type.hasStaticDate() && date == null)
                throw new TCException(reg.getString("effmap.noSubEffDate", "Choose the date of the sub-effectivity."));

            // The existing mapping's component when editing, or null when creating.
            TCComponent mappingComp = m_mapping == null ? null : m_mapping.getSubEffectivity().getEffectivityMappingComponent();
            boolean sharedChanged = state == EditEffectivityPanel.SharedEffectivityState.EDIT_EXISTING;
            // Each case calls the service for its type with the same leading arguments; only the
            // trailing values differ. UNIT passes the unit, STATIC_DATE the date,
            // UNIT_AND_STATIC_DATE both, and the two release date types pass no date. Any other
            // type goes to the end-item-only call.
            switch (type)
            {
                case UNIT:
                    TcEffectivityService.setUnitEffectivityMapping(m_session, m_itemRev, mappingComp, shEff, id, sharedChanged,
                            endComp, endRev, unitRange, dates, openEnded, subEndItem, unit);
                    break;
                case STATIC_DATE:
                    TcEffectivityService.setStaticDateEffectivityMapping(m_session, m_itemRev, mappingComp, shEff, id,
                            sharedChanged, endComp, endRev, unitRange, dates, openEnded, subEndItem, date);
                    break;
                case DYNAMIC_RELEASE_DATE:
                    TcEffectivityService.setDynamicReleaseDateEffectivityMapping(m_session, m_itemRev, mappingComp, shEff, id,
                            sharedChanged, endComp, endRev, unitRange, dates, openEnded, subEndItem);
                    break;
                case UNIT_AND_STATIC_DATE:
                    TcEffectivityService.setUnitAndStaticDateEffectivityMapping(m_session, m_itemRev, mappingComp, shEff, id,
                            sharedChanged, endComp, endRev, unitRange, dates, openEnded, subEndItem, unit, date);
                    break;
                case UNIT_AND_DYNAMIC_RELEASE_DATE:
                    TcEffectivityService.setUnitAndDynamicReleaseDateEffectivityMapping(m_session, m_itemRev, mappingComp,
                            shEff, id, sharedChanged, endComp, endRev, unitRange, dates, openEnded, subEndItem, unit);
                    break;
                default:
                    TcEffectivityService.setEndItemOnlyEffectivityMapping(m_session, m_itemRev, mappingComp, shEff, id,
                            sharedChanged, endComp, endRev, unitRange, dates, openEnded, subEndItem);
            }
            // The table reads the mapping again: its own values and those of its effectivity.
            if (mappingComp != null)
            {
                mappingComp.refresh();
                m_mapping.clearCache();
            }
            // This is reached only after the service call returns, so a failed save leaves the
            // recently used list unchanged.
            if (endComp != null)
                m_endItemSelector.addItemToMRUList(endComp);
        }
    }

    /** The sub-effectivity: its end item, an optional unit, and no date, a static date or the release date. */
    private static class SubEffectivityPanel extends JPanel
    {
        /**
         * saveMapping reads this directly, together with m_date.
         */
        private final EndItemSelectComponent m_endItem = new EndItemSelectComponent();
        private final JCheckBox m_unitBox;
        private final JTextField m_unitField = new JTextField(8);
        private final JRadioButton m_noDate;
        private final JRadioButton m_staticDate;
        private final JRadioButton m_releaseDate;
        private final DateButton m_date = new DateButton();

        SubEffectivityPanel()
        {
            // One column of three rows: end item, unit and date.
            super(new GridLayout(0, 1, 0, MARGIN));
            Registry reg = Registry.getRegistry(EditEffectivityMappingDialog.class);
            m_unitBox = new JCheckBox(reg.getString("effmap.unit", "Unit"));
            m_noDate = new JRadioButton(reg.getString("effmap.noDate", "No date"), true);
            m_staticDate = new JRadioButton(reg.getString("effmap.date", "Date"));
            m_releaseDate = new JRadioButton(reg.getString("effmap.releaseDate", "Release Date"));
            // Only one date choice can be on at a time, and No date starts selected.
            ButtonGroup dateGroup = new ButtonGroup();
            dateGroup.add(m_noDate);
            dateGroup.add(m_staticDate);
            dateGroup.add(m_releaseDate);

            JPanel endItemRow = new JPanel(new BorderLayout(MARGIN, 0));
            endItemRow.add(new JLabel(reg.getString("endItmLbl")), BorderLayout.WEST);
            endItemRow.add(m_endItem, BorderLayout.CENTER);
            JPanel unitRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
            unitRow.add(m_unitBox);
            unitRow.add(m_unitField);
            JPanel dateRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
            dateRow.add(m_noDate);
            dateRow.add(m_staticDate);
            dateRow.add(m_date);
            dateRow.add(m_releaseDate);
            add(endItemRow);
            add(unitRow);
            add(dateRow);
            setBorder(new TitledBorder(reg.getString("effmap.subEff")));

            // Listening to the static date button alone is enough: choosing another button in the
            // group deselects it, which also fires an item event.
            ItemListener enabler = new ItemListener()
            {
                public void itemStateChanged(ItemEvent e)
                {
                    m_unitField.setEnabled(m_unitBox.isSelected());
                    m_date.setEnabled(m_staticDate.isSelected());
                }
            };
            m_unitBox.addItemListener(enabler);
            m_staticDate.addItemListener(enabler);
            // Runs once with no event to set the starting state: the box is unchecked and No date
            // is chosen, so both inputs start disabled. The listener never reads its event, so
            // null is accepted.
            enabler.itemStateChanged(null);
        }

        /**
         * Sets only what the stored sub-effectivity has. A type with no date keeps the No date
         * default, and a missing end item leaves the selector empty.
         */
        void populate(EffectivityMapping.SubEffectivity sub) throws TCException
        {
            TCComponent endItem = sub.getEndItem();
            if (endItem != null)
                m_endItem.setEndItem(endItem);
            EffectivityMapping.SubEffectivityType type = sub.getType();
            m_unitBox.setSelected(type.hasUnit());
            if (type.hasUnit())
                m_unitField.setText(String.valueOf(sub.getUnit()));
            if (type.hasStaticDate())
            {
                m_staticDate.setSelected(true);
                m_date.setDate(sub.getDate());
            }
            else if (type.hasReleaseDate())
                m_releaseDate.setSelected(true);
        }

        EffectivityMapping.SubEffectivityType getType()
        {
            // No date needs no flag of its own: it is the case where neither of the other date
            // buttons is on.
            return EffectivityMapping.SubEffectivityType.of(m_unitBox.isSelected(), m_staticDate.isSelected(),
                    m_releaseDate.isSelected());
        }

        int getUnit() throws TCException
        {
            try
            {
                // The text is trimmed before parsing, so " 12 " gives 12; an empty field or "12a"
                // becomes a TCException with a readable message.
                return Integer.parseInt(m_unitField.getText().trim());
            }
            catch (NumberFormatException e)
            {
                throw new TCException(Registry.getRegistry(EditEffectivityMappingDialog.class).getString("effmap.invalidUnit",
                        "The unit of the sub-effectivity must be a whole number."));
            }
        }
    }
}

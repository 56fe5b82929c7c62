/*
 * Builds the type-selection step of the PSSignal creation wizard. It lists the displayable
 * PSSignal subtype names, each with its type icon, in a single-selection list. The chosen name is
 * read back by getSelectedType, and isPerformable enables Next only after a type is picked.
 * initPanel lays out the label, separator and list, then fills the list by calling loadItemTypes.
 */
package com.teamcenter.rac.mechatronics.dialogs;

import com.teamcenter.rac.commands.newitem.ItemTypePanel;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * ItemTypePanel lists existing item types and lets
 * the user select the type of the new item.
 */
@Deprecated
public class PSSignalTypePanel extends ItemTypePanel
{

    public PSSignalTypePanel( Frame parentFrame, TCSession session, NewPSSignalPanel controlWizardPanel)
    {
        super( parentFrame, session, controlWizardPanel);
    }

    public void initPanel()
    {
        setLayout( new VerticalLayout( 5, 2, 2, 2, 2));
        Registry registry = Registry.getRegistry( this );
        infoLabel = new JLabel( registry.getString( "itemTypeInfo.LABEL"),
                registry.getImageIcon( "info.ICON"), SwingConstants.LEFT);
       infoLabel.setForeground( Color.BLUE);
       typeListModel = new DefaultListModel<String>();
       typeListBox = new JList<String>( typeListModel);
       // The list model holds plain type names, so each value is cast to String to look up its
       // icon under the PSSignal class; every row is forced enabled.
       typeListBox.setCellRenderer( new DefaultListCellRenderer()
        {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
            {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                setIcon(TCTypeRenderer.getTypeIcon((String)value, "PSSignal"));
                setEnabled(true);
                return this;
            }
        }
);
        typeListBox.setSelectionMode( ListSelectionModel.SINGLE_SELECTION);
        typeListScrollPane = new JScrollPane( typeListBox);
        // The preferred size of 380 by 50 pixels sets the scroll pane's starting size; the unbound
        // constraint lets it grow with the panel.
        typeListScrollPane.setPreferredSize( new Dimension (380, 50));

        listPanel = new JPanel( new HorizontalLayout( 2, 50, 10, 10, 10));
        listPanel.add( "unbound.bind.left.top", typeListScrollPane);
        add( "top.nobind.left.top", infoLabel);
        add( "top.bind", new Separator());
        add( "unbound.bind.left.top", listPanel);
        // Types are loaded only after the list and its model exist, because loadItemTypes adds to
        // typeListModel directly.
        loadItemTypes();
    }

    public void loadItemTypes() {
        String itemTypes[] = null;
        try
        {
            // If this throws, the error is posted and itemTypes stays null, so the loop below adds
            // nothing and the list is left empty.
            itemTypes = TCUtilities.getDisplayableTypeNames( session, "PSSignal");
        }
        catch(TCException e)
        {
            MessageBox.post(Utilities.getParentFrame(this), e);
        }
        for(int i = 0; itemTypes != null && i < itemTypes.length; i++) {
            // The name EngChange is left out of the list even when the server returns it.
            if (!itemTypes[i].equals("EngChange"))
                typeListModel.addElement(itemTypes[i]);
        }

        // Revalidate and repaint make the list show the newly added rows.
        typeListBox.revalidate();
        typeListBox.repaint();
    }

    /**
     * The list holds the type names themselves (the new item wizard's list holds display infos).
     */
    @Override
    public String getSelectedType()
    {
        return (String) typeListBox.getSelectedValue();
    }

    public boolean isPerformable()
    {
        String selectedType = getSelectedType();
        // Any selection counts as valid. Next is enabled or disabled only while the wizard is on
        // the type step, but the return value is given at every step.
        if(selectedType != null)
        {
            if(controlWizardPanel.step == ((NewPSSignalPanel)controlWizardPanel).getItemTypeStep())
                controlWizardPanel.getNextButton().setEnabled(true);
            return true;
        }
        if(controlWizardPanel.step == ((NewPSSignalPanel)controlWizardPanel).getItemTypeStep())
            controlWizardPanel.getNextButton().setEnabled(false);
        return false;
    }
}

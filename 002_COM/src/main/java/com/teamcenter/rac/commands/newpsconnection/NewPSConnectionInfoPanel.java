/*
 * Item-information step for a new connection, driven by the connection type name the wizard holds
 * in connectionPanel.selectedItemType. getAssignedIds fills an empty ID with a server-generated
 * one, checks it with validateId and then fills the revision. validateId rejects any ID that
 * already belongs to a connection of that type. itemTypeSelected swaps the name input between an
 * LOV displayer and a plain text field, depending on whether object_name has a list of values
 * attached, and then refreshes the tooltips. Each method looks the type component up again from
 * the session instead of caching it.
 */
package com.teamcenter.rac.commands.newpsconnection;

import com.teamcenter.rac.commands.newitem.ItemInfoPanel;
import com.teamcenter.rac.common.lov.view.components.LOVDisplayer;
import com.teamcenter.rac.kernel.TCComponentNameFieldType;
import com.teamcenter.rac.kernel.TCComponentPSConnection;
import com.teamcenter.rac.kernel.TCComponentPSConnectionType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

@Deprecated
public class NewPSConnectionInfoPanel extends ItemInfoPanel
{
    public NewPSConnectionPanel connectionPanel;

    public NewPSConnectionInfoPanel(Frame parentFrame, TCSession tcSession, NewPSConnectionPanel parentPanel)
    {

        super(parentFrame, tcSession, parentPanel);
        connectionPanel = parentPanel;
    }

    /**
     * Assigns the ID, then validates it, then assigns the revision; a failing step stops the later
     * ones.
     */
    @Override
    public void getAssignedIds()
    {
        boolean isValidID = true;
        TCComponentPSConnectionType typeComp;

        try
        {
            typeComp = (TCComponentPSConnectionType) session
                    .getTypeComponent(connectionPanel.selectedItemType);
            // A new ID is generated only when the field is empty, so an ID the user typed is kept.
            // The field is locked when the type says the generated ID may not be modified, and
            // nothing here makes it editable again.
            if( getItemID().length() == 0 )
            {
                String id = typeComp.getNewID();
                boolean isIDEditable = typeComp.isNewIDModifiable(id);
                idTextField.setText(id);
                if( !isIDEditable )
                    idTextField.setEditable(false);
            }
        }
        catch( TCException e )
        {
            MessageBox.post(parentFrame, e);
            return;
        }

        try
        {

            // Validation covers both typed and generated IDs. On failure the field is cleared and
            // focused, and the revision is not filled.
            isValidID = validateId();

            if( !isValidID )
            {
                idTextField.setText("");
                idTextField.requestFocusInWindow();
                return;
            }

            // The revision field gets the type's next revision and is locked when that value is
            // not modifiable; on success, focus moves on to the name field.
            String rev = typeComp.getNewRev(null);
            boolean isRevEditable = typeComp.isNewRevModifiable(null, rev);
            revTextField.setText(rev);
            if( !isRevEditable )
                revTextField.setEditable(false);

            nameTextField.requestFocusInWindow();
        }
        catch( TCException e )
        {
            MessageBox.post(parentFrame, e);
        }
    }

    /**
     * An empty ID counts as valid here. Otherwise the ID is invalid only when find returns an
     * existing connection, for example an ID already used by another connection of this type,
     * which posts the sameAsOldId error and returns false.
     */
    @Override
    public boolean validateId()
    {
        TCComponentPSConnection oldItem = null;

        if( getItemID().length() > 0 )
        {
            try
            {
                TCComponentPSConnectionType typeComp = (TCComponentPSConnectionType) session
                        .getTypeComponent(connectionPanel.selectedItemType);

                if( typeComp != null )
                {
                    oldItem = (TCComponentPSConnection) typeComp.find(getItemID());
                }
            }
            catch( TCException ex )
            {
                oldItem = null;
            }

            if( oldItem != null )
            {
                Registry reg = Registry.getRegistry(this);
                MessageBox.post(parentFrame, reg.getString("sameAsOldId"), reg.getString("error.TITLE"),
                        4);
                return false;
            }
        }

        return true;

    }

    /**
     * Does nothing when no type has been chosen yet.
     */
    @Override
    public void itemTypeSelected()
    {
        if( connectionPanel.selectedItemType == null )
        {
            return;
        }
        try
        {
            TCComponentPSConnectionType psConnectionType = (TCComponentPSConnectionType) session
                    .getTypeComponent(connectionPanel.selectedItemType);
            TCPropertyDescriptor objNameLOV = psConnectionType.getPropertyDescriptor("object_name");
            // An LOV-backed object_name gets a mandatory LOV displayer in place of the text field;
            // without an LOV the plain nameTextField is put back.
            if( objNameLOV.hasLOVAttached() )
            {
                nameLOVUI = new LOVDisplayer(objNameLOV);
                nameLOVUI.setMandatory(true);
                namePanel.removeAll();
                namePanel.add("left.bind.left.center", nameLOVUI);
            }
            else
            {
                namePanel.removeAll();
                namePanel.add("left.bind.left.center", nameTextField);
            }
            // Needed after replacing namePanel's children so the new component is laid out and
            // drawn.
            namePanel.revalidate();
            namePanel.repaint();
        }
        catch( TCException ps_TCException )
        {
            // On a server error the plain text field is used as the fallback.
            namePanel.removeAll();
            namePanel.add("left.bind.left.center", nameTextField);
        }
        try
        {
            // Tooltips for the name, ID and revision fields come from the NameField type, with
            // registry strings as the base text; any exception is only printed, and the tooltips
            // stay as they were.
            Registry reg = Registry.getRegistry(this);
            TCComponentNameFieldType nameFieldType = (TCComponentNameFieldType) session
                    .getTypeComponent("NameField");

            String name = reg.getString("name.TOOLTIP");
            setToolTip(nameFieldType, "object_name", getNameField(), name);

            String id = reg.getString("id.TOOLTIP");
            setToolTip(nameFieldType, "item_id", idTextField, id);

            String rev = reg.getString("rev.TOOLTIP");
            setToolTip(nameFieldType, "item_revision_id", revTextField, rev);
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
        }

    }
}

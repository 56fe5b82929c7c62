/*
 * Base dialog for saving a target under a new name and description. buildSavePanel reads the
 * target's object_name and object_desc into oldName and oldDesc, and prefills the name field and
 * description area with them. Typing in the name field re-enables or disables OK and Apply.
 * saveComponentAs hands both texts to the subclass's saveAs and passes a non-null copy to
 * pasteAndCreate. Any exception is shown in a modal message box.
 */
package com.teamcenter.rac.commands.saveas;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.TCConstants;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;

import java.awt.Frame;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Save-as dialog of an object that is copied under a new name and description: the fields start
 * with the original's, the copy is made by the subclass, then pasted and opened as the user chose.
 */
abstract class NameDescriptionSaveAsDialog extends AbstractSaveAsDialog
{
    NameDescriptionSaveAsDialog(Frame parent, InterfaceAIFComponent target)
    {
        super(parent, target);
    }

    /**
     * @return the copy of the target with the name and description, or null when none was made
     */
    protected abstract TCComponent saveAs(String name, String description) throws TCException;

    @Override
    public void saveComponentAs()
    {
        try
        {
            // A null result from the subclass means no copy was made, so nothing is pasted.
            TCComponent copy = saveAs(nameField.getText(), descArea.getText());
            if (copy != null)
            {
                pasteAndCreate(copy);
            }
        }
        catch (Exception e)
        {
            // The modal box blocks until the user dismisses it.
            MessageBox messageBox = new MessageBox(parent, e);
            messageBox.setModal(true);
            messageBox.setVisible(true);
        }
    }

    @Override
    protected JPanel buildSavePanel()
    {
        try
        {
            // If reading either property fails, a message is posted and building goes on with
            // whatever oldName and oldDesc already hold.
            oldName = target.getProperty("object_name");
            oldDesc = target.getProperty("object_desc");
        }
        catch (Exception e)
        {
            MessageBox.post(parent, e);
        }
        // The name field's length limit comes from the session's default maximum name size.
        nameField = createTextField(oldName, 20, TCConstants.getDefaultMaxNameSize(session), true);
        nameField.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyReleased(KeyEvent event)
            {
                // Validation runs after every key release, so the buttons follow the field's
                // current text.
                validateEntries();
            }
        });
        // The description area uses a FilterDocument built with 240 and the server encoding name,
        // and starts with the original description.
        descArea = new JTextArea(new FilterDocument(240, TCSession.getServerEncodingName(session)), oldDesc, 3, 30);
        descArea.setLineWrap(true);
        descArea.setWrapStyleWord(true);
        JPanel savePanel = new JPanel(new PropertyLayout());
        savePanel.add("1.1.right.top.preferred.preferred", new JLabel(r.getString("name")));
        savePanel.add("1.2.center.center.preferred.preferred", nameField);
        savePanel.add("2.1.right.top.preferred.preferred", new JLabel(r.getString("description")));
        // Only the description row is resizable. The other cells keep their preferred size.
        savePanel.add("2.2.center.center.resizable.resizable", new JScrollPane(descArea));
        savePanel.add("3.1.right.top.preferred.preferred", new JLabel(r.getString("type")));
        savePanel.add("3.2.center.center.preferred.preferred", new JLabel(target.getType()));
        // A first validation sets the buttons for the prefilled name before any key is typed.
        validateEntries();
        return savePanel;
    }

    protected void validateEntries()
    {
        // OK and Apply are enabled or disabled together, by the same name check.
        boolean valid = isValidString(nameField.getText());
        okButton.setEnabled(valid);
        applyButton.setEnabled(valid);
    }
}

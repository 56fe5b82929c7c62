/*
 * Save-as dialog for a form. buildSavePanel shows the original name and description, and key
 * validation enables or disables OK and Apply. saveComponentAs copies the form under the entered
 * name. It then writes the description only if it was changed, and passes the copy to
 * pasteAndCreate. Any exception is shown in a modal message box.
 */
package com.teamcenter.rac.commands.saveas;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.TCConstants;
import com.teamcenter.rac.kernel.TCComponentForm;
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
 * Save-as dialog of a form: the copy gets the name and description entered, and is pasted and
 * opened as the user chose.
 */
public class SaveFormAsDialog extends AbstractSaveAsDialog
{
    public SaveFormAsDialog(Frame parent, InterfaceAIFComponent target)
    {
        // "saveAsForm" is passed as the third argument to the base constructor.
        super(parent, target, "saveAsForm");
    }

    @Override
    public void saveComponentAs()
    {
        try
        {
            // The form's saveAs takes only a name, so the description is applied to the copy
            // afterwards.
            TCComponentForm newForm = ((TCComponentForm) target).saveAs(nameField.getText());
            // A null copy ends the method silently, with no paste and no message.
            if (newForm == null)
            {
                return;
            }
            String description = descArea.getText();
            // An unchanged description is not written. For example, text equal to oldDesc skips
            // the write. If oldDesc is null, equals returns false, so any description text is
            // written.
            if (description != null && !description.equals(oldDesc))
            {
                newForm.setProperty("object_desc", description);
            }
            pasteAndCreate(newForm);
        }
        catch (Exception e)
        {
            // The error box is modal and blocks until dismissed.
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
            // If reading a property fails, a message is posted and the fields start from the
            // current oldName and oldDesc.
            oldName = target.getProperty("object_name");
            oldDesc = target.getProperty("object_desc");
        }
        catch (Exception e)
        {
            MessageBox.post(parent, e);
        }
        nameField = createTextField(oldName, 20, TCConstants.getDefaultMaxNameSize(session), true);
        KeyAdapter validator = new KeyAdapter()
        {
            @Override
            public void keyReleased(KeyEvent event)
            {
                // Runs on each key release so the buttons follow the name as it is typed.
                validateEntries();
            }
        };
        nameField.addKeyListener(validator);
        descArea = new JTextArea(new FilterDocument(240, TCSession.getServerEncodingName(session)), oldDesc, 3, 30);
        descArea.setLineWrap(true);
        descArea.setWrapStyleWord(true);
        JScrollPane descScroller = new JScrollPane(descArea);
        JPanel savePanel = new JPanel(new PropertyLayout());
        savePanel.add("1.1.right.top.preferred.preferred", new JLabel(r.getString("name")));
        savePanel.add("1.2.center.center.preferred.preferred", nameField);
        savePanel.add("2.1.right.top.preferred.preferred", new JLabel(r.getString("description")));
        savePanel.add("2.2.center.center.resizable.resizable", descScroller);
        savePanel.add("3.1.right.top.preferred.preferred", new JLabel(r.getString("type")));
        savePanel.add("3.2.center.center.preferred.preferred", new JLabel(target.getType()));
        // Sets the buttons for the prefilled name before the panel is shown.
        validateEntries();
        return savePanel;
    }

    protected void validateEntries()
    {
        // OK and Apply share one check on the name text only. The description does not affect
        // them.
        boolean valid = isValidString(nameField.getText());
        okButton.setEnabled(valid);
        applyButton.setEnabled(valid);
    }
}

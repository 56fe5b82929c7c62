/*
 * Lets the user view and edit a list of web links, shown as WeblinkObject entries in a
 * single-select Swing list. createContentArea fetches the active session and queues an operation
 * that loads the links from the server. Adding, pasting and renaming a link each call
 * performAction, which queues a save of the whole list into the user preference MyLinksEntries.
 * Each entry is saved as "name:url". Server work runs only when the inherited session field holds
 * a TCSession; otherwise these actions do nothing. The list model is the only copy of the links
 * that the dialog edits.
 */
package com.teamcenter.rac.common.taskpane.dialogs;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.navigationpane.dialogs.AbstractSectionDialog;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.taskpane.MyWeblinksSectionComponent;
import com.teamcenter.rac.common.taskpane.WeblinkObject;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.iTextField;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class MyWebLinksCustomizeDialog extends AbstractSectionDialog
{

    private static final Logger logger = Logger.getLogger(MyWebLinksCustomizeDialog.class);
    private JButton addWeblinkButton = null;
    private Registry registry = null;
    protected JList weblinksList;

    public MyWebLinksCustomizeDialog()
    {
        // The no-argument form takes the current frame from Utilities as the parent.
        this(Utilities.getCurrentFrame());
    }

    public MyWebLinksCustomizeDialog(Frame frame)
    {
        super(frame);
        registry = Registry.getRegistry(this);
    }

    public String getHeaderMessage()
    {
        return registry.getString("MyWebLinksCustomizeDialog.HEADER");
    }

    public String getTitle()
    {
        return registry.getString("MyWebLinksCustomizeDialog.TITLE");
    }

    /**
     * The remove, rename, move and paste buttons and the toolbar are inherited. The order of the
     * add calls fixes the button order on the toolbar.
     */
    protected void addToolBarButtons()
    {
        addWeblinkButton = new JButton(registry.getImageIcon("url.ICON"));
        addWeblinkButton.setMargin(new Insets(0, 0, 0, 0));
        addWeblinkButton.setOpaque(false);
        addWeblinkButton.setToolTipText(registry.getString("addURL.TIP", ""));

        addWeblinkButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionevent)
            {
                // The add button does nothing unless the session is a TCSession. A null result
                // from the new-link dialog adds nothing.
                if (session instanceof TCSession)
                {
                    WeblinkObject weblinkObject = NewWeblinkObjectDialog.post(MyWebLinksCustomizeDialog.this,
                            (TCSession) session);
                    if (weblinkObject != null) addWebLink(weblinkObject);
                }
            }
        });
        pasteButton.setToolTipText(registry.getString("pasteWebLinks.TIP", ""));
        renameButton.setToolTipText(registry.getString("editValue.TIP", ""));
        toolbar.add(addWeblinkButton);
        toolbar.add(removeButton);
        toolbar.add(renameButton);
        toolbar.add(upButton);
        toolbar.add(downButton);
        toolbar.add(pasteButton);
    }

    protected void createContentArea()
    {
        // The session is fetched here, before loadWebLinks. Every later load, save and paste first
        // checks that it is a TCSession.
        session = Activator.getDefault().getSessionService().getActivePerspectiveSession();
        weblinksList = new JList(new DefaultListModel());
        // Mode 0 is single selection, so validateButtons and renameAction deal with one row at
        // most.
        weblinksList.setSelectionMode(0);
        weblinksList.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent listselectionevent)
            {
                // Each selection change recomputes which buttons are enabled.
                validateButtons();
            }
        });
        weblinksList.setCellRenderer(new SectionListCellRenderer());

        JScrollPane jscrollpane = new JScrollPane();
        jscrollpane.setPreferredSize(new Dimension(350, 200));
        jscrollpane.setOpaque(false);
        jscrollpane.getViewport().setOpaque(false);
        jscrollpane.getViewport().add(weblinksList);
        // loadWebLinks only queues the load, so the list may still be empty when the scroll pane
        // is added.
        loadWebLinks();
        contentArea.add("unbound.bind", jscrollpane);
    }

    /**
     * Saves every row in the list model, not only the changed ones. addWebLinks and the rename
     * dialog call it, so each edit is stored straight away.
     */
    public void performAction()
    {
        if (session instanceof TCSession)
        {
            AbstractAIFOperation abstractaifoperation = new AbstractAIFOperation(
                    registry.getString("savingWebLinks.MESSAGE"))
            {
                public void executeOperation()
                {
                    try
                    {
                        saveWebLinks_server((TCSession) MyWebLinksCustomizeDialog.this.session);
                    }
                    catch (Exception exception)
                    {
                        // A failed save is logged and shown to the user, but the list keeps its
                        // edited contents.
                        MyWebLinksCustomizeDialog.logger.error("Problem while saving weblinks for MyLinksEntries", exception);
                        MessageBox.post(MyWebLinksCustomizeDialog.this, exception);
                    }
                }

            };
            session.queueOperation(abstractaifoperation);
        }
    }

    public void moveAction(int i)
    {
        Utilities.move(weblinksList, weblinksList.getSelectedIndices(), i, true);
    }

    public void removeAction()
    {
        Utilities.removeElements(weblinksList, weblinksList.getSelectedValues(), true);
    }

    /**
     * The rename button is enabled only while a row is selected (see validateButtons). The cast
     * assumes every row in the list is a WeblinkObject.
     */
    public void renameAction()
    {
        Object object = weblinksList.getSelectedValue();
        String dialogTitle = registry.getString("renameWebLinks.TITLE");
        String headerMessage = registry.getString("renameWebLinks.HEADER");
        WeblinkRenameDialog whc = new WeblinkRenameDialog(dialogTitle, headerMessage, (WeblinkObject) object);
        whc.setVisible(true);
    }

    public void pasteAction(InterfaceAIFComponent ainterfaceaifcomponent[])
    {
        // A null or empty array is ignored. Otherwise each item is kept only if it is a
        // TCComponent of type "Web Link". For example, pasting two web links and one folder shows
        // one information message and then saves the two links.
        if (ainterfaceaifcomponent != null && ainterfaceaifcomponent.length > 0)
        {
            boolean invalidFound = false;
            final List validWeblinkComponents = new ArrayList(0);
            InterfaceAIFComponent ainterfaceaifcomponent1[] = ainterfaceaifcomponent;
            int i = ainterfaceaifcomponent.length;
            for (int j = 0; j < i; j++)
            {
                InterfaceAIFComponent interfaceaifcomponent = ainterfaceaifcomponent1[j];
                if (interfaceaifcomponent instanceof TCComponent && interfaceaifcomponent.getType().equals("Web Link"))
                {
                    validWeblinkComponents.add((TCComponent) interfaceaifcomponent);
                }
                else
                {
                    invalidFound = true;
                }
            }

            if (invalidFound) MessageBox.post(this, registry.getString("pasteWebLinks.MESSAGE", ""), registry.getString(
                    "invalidComponentsSelected.TITLE", ""), MessageBox.INFORMATION);
            // The information message about rejected items is posted before any save is queued,
            // and even if no item was valid.
            if (validWeblinkComponents.size() > 0 && session instanceof TCSession)
            {
                AbstractAIFOperation abstractaifoperation = new AbstractAIFOperation(
                        registry.getString("savingWebLinks.MESSAGE"))
                {
                    public void executeOperation()
                    {
                        try
                        {
                            pasteWebLinks_server(validWeblinkComponents);
                        }
                        catch (Exception exception)
                        {
                            MessageBox.post(MyWebLinksCustomizeDialog.this, exception);
                        }
                    }

                };
                session.queueOperation(abstractaifoperation);
            }
        }
    }

    protected void loadWebLinks()
    {
        if (session instanceof TCSession)
        {
            AbstractAIFOperation abstractaifoperation = new AbstractAIFOperation(
                    registry.getString("loadingWebLinks.MESSAGE"))
            {
                public void executeOperation()
                {
                    // A null or empty result leaves the list unchanged. validateButtons still
                    // runs, so the buttons match the list after loading.
                    List list = MyWeblinksSectionComponent.loadWebLinks_server((TCSession) MyWebLinksCustomizeDialog.this.session);
                    if (list != null && list.size() > 0)
                    {
                        Utilities.addElements(weblinksList, list.toArray(), false, true);
                    }
                    validateButtons();
                }
            };
            session.queueOperation(abstractaifoperation);
        }
    }

    protected void addWebLink(WeblinkObject weblinkobject)
    {
        // A single link is wrapped in a list so that it goes through the same duplicate check and
        // save as a batch.
        List list = Arrays.asList(new WeblinkObject[]
        { weblinkobject });
        addWebLinks(list);
    }

    protected void addWebLinks(List<WeblinkObject> list)
    {
        if (list != null && list.size() > 0)
        {
            List newLinks = new ArrayList(0);
            for (Iterator iterator = list.iterator(); iterator.hasNext();)
            {
                WeblinkObject weblinkobject = (WeblinkObject) iterator.next();
                // Each candidate is compared only with rows already in the list model, and the
                // model gains no rows until after this loop.
                if (!exists(weblinkobject)) newLinks.add(weblinkobject);
            }

            if (newLinks != null && newLinks.size() > 0)
            {
                Utilities.addElements(weblinksList, newLinks.toArray(), false, true);
                // The list is saved only when at least one link was actually added.
                performAction();
            }
        }
    }

    private void setButtonState(boolean buttonsEnabled)
    {
        renameButton.setEnabled(buttonsEnabled);
        removeButton.setEnabled(buttonsEnabled);
        upButton.setEnabled(buttonsEnabled);
        downButton.setEnabled(buttonsEnabled);
    }

    private void validateButtons()
    {
        if (weblinksList.getSelectedValues().length > 0)
        {
            int selectedIndex = weblinksList.getSelectedIndex();
            setButtonState(true);
            // After every button is enabled, Down is turned off for the last row and Up for the
            // first. For a one-row list both are off. With three rows, selecting index 2 turns off
            // only Down.
            if (selectedIndex == weblinksList.getModel().getSize() - 1) downButton.setEnabled(false);
            if (selectedIndex == 0) upButton.setEnabled(false);
        }
        else
        {
            setButtonState(false);
        }
    }

    private boolean exists(WeblinkObject weblinkobject)
    {
        // A link counts as existing only when both its name and URL equal a listed row's values
        // exactly, with case mattering.
        boolean found = false;
        String linkName = weblinkobject.getName();
        String linkUrl = weblinkobject.getUrl();
        int count = weblinksList.getModel().getSize();

        for (int j = 0; j < count; j++)
        {
            WeblinkObject weblinkobject1 = (WeblinkObject) weblinksList.getModel().getElementAt(j);
            String listedName = weblinkobject1.getName();
            String listedUrl = weblinkobject1.getUrl();
            if (listedName.equals(linkName) && listedUrl.equals(linkUrl))
            {
                found = true;
                break;
            }
        }

        return found;
    }

    protected void saveWebLinks_server(TCSession tcsession) throws TCException
    {
        TCPreferenceService tcpreferenceservice = tcsession.getPreferenceService();
        DefaultListModel defaultlistmodel = (DefaultListModel) weblinksList.getModel();
        int count = defaultlistmodel.getSize();
        // An empty list passes null, not an empty array, to the preference service.
        String entries[] = (String[]) null;
        if (count > 0)
        {
            entries = new String[count];
            for (int j = 0; j < count; j++)
            {
                WeblinkObject weblinkobject = (WeblinkObject) defaultlistmodel.getElementAt(j);
                entries[j] = (new StringBuilder(String.valueOf(weblinkobject.getName()))).append(":").append(
                        weblinkobject.getUrl()).toString();
            }

        }
        // The whole MyLinksEntries value is replaced by the current list contents at user scope.
        tcpreferenceservice.setStringArray(TCPreferenceService.TC_preference_user, "MyLinksEntries", entries);
    }

    protected void pasteWebLinks_server(List<TCComponent> list) throws Exception
    {
        if (list != null && list.size() > 0)
        {
            List weblinks = null;
            weblinks = new ArrayList(list.size());
            String propertyNames[] = {
                    "object_name", "url"
            };
            // Both properties are fetched for all components in one bulk call before the loop
            // reads them one at a time.
            TCComponentType.getPropertiesSet(list, propertyNames);
            TCComponent tccomponent;
            // The loop body assigns tccomponent, and the update clause then builds one
            // WeblinkObject from its name and URL.
            for (Iterator iterator = list.iterator(); iterator.hasNext(); weblinks.add(new WeblinkObject(tccomponent
                    .getProperty("object_name"), tccomponent.getProperty("url"))))
                tccomponent = (TCComponent) iterator.next();

            // This runs inside the queued paste operation. addWebLinks drops duplicates and,
            // through performAction, queues a second operation to save the list.
            addWebLinks(weblinks);
        }
    }

    /**
     * Extends the inherited rename dialog with a URL field, so a link's name and URL can be edited
     * together.
     */
    private class WeblinkRenameDialog extends RenameDialog
    {
        private iTextField newURLTextField;
        private String urlInitialValue;
        private WeblinkObject weblinkObj;

        protected JPanel getRenamePanel()
        {
            JPanel jpanel = super.getRenamePanel();
            // The name field refuses ':', which is the character that joins name and URL in saved
            // entries.
            inputField.getFilterDocument().setUnacceptedChars(":");
            JLabel jlabel = new JLabel(MyWebLinksCustomizeDialog.this.registry.getString("newURL.LABEL"));
            FilterDocument filterdocument = new FilterDocument(-1);
            newURLTextField = new iTextField(filterdocument, "", 32);
            newURLTextField.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent actionevent)
                {
                    // Pressing Enter in the URL field acts like Enter in the name field, which clicks
                    // this dialog's OK.
                    inputField.postActionEvent();
                }
            });
            // The URL label and field go in row 2, below the name field that the superclass panel
            // provides.
            jpanel.add("2.1.left.center.preferred.preferred", jlabel);
            jpanel.add("2.2.left.center.resizable.resizable", newURLTextField);
            return jpanel;
        }

        /**
         * Changes the WeblinkObject that the list holds in place, then saves the whole list and
         * repaints it. urlInitialValue takes the new URL, so that URL no longer counts as an edit.
         */
        @Override
        public void performAction()
        {
            String linkName = getText();
            String linkUrl = newURLTextField.getText();
            weblinkObj.setName(linkName);
            weblinkObj.setUrl(linkUrl);
            urlInitialValue = linkUrl;
            MyWebLinksCustomizeDialog.this.performAction();
            MyWebLinksCustomizeDialog.this.weblinksList.validate();
            MyWebLinksCustomizeDialog.this.weblinksList.repaint();
            validate();
            repaint();
        }

        @Override
        protected boolean isPerformable()
        {
            boolean performable = super.isPerformable();
            if (!performable)
            {
                String linkUrl = newURLTextField.getText();
                if (linkUrl != null && linkUrl.length() > 0 && !linkUrl.equalsIgnoreCase("http://") && !linkUrl.equals(urlInitialValue))
                {
                    performable = true;
                }
            }
            return performable;
        }

        /**
         * newURLTextField is read right after super(...), so it relies on getRenamePanel having
         * created it during the superclass constructor. The field has no initializer, so that
         * value is not reset afterwards.
         */
        public WeblinkRenameDialog(String dialogTitle, String headerMessage, WeblinkObject weblinkobject1)
        {
            super(dialogTitle, headerMessage, weblinkobject1.getName());
            urlInitialValue = null;
            weblinkObj = weblinkobject1;
            newURLTextField.setText(weblinkObj.getUrl());
            // The starting URL is taken back from the field, so isPerformable compares against
            // exactly the text the user first sees.
            urlInitialValue = newURLTextField.getText();
        }
    }
}

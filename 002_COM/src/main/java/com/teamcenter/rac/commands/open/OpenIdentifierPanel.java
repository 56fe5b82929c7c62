/*
 * Builds a Swing panel that shows an identifier's viewer properties in a scrollable property
 * renderer and adds OK, Apply and Cancel buttons depending on whether the identifier may be
 * modified and whether a dialog owns the panel. The constructor stores the identifier and dialog
 * before calling initializePanel. That method reads the properties, builds the buttons, lays out
 * the icon, separators, button row and scroll pane, and then moves focus. OK and Apply write
 * edited values back through the renderer, and OK and Cancel close the owning dialog.
 */
package com.teamcenter.rac.commands.open;

import com.teamcenter.rac.common.propertyrenderer.PropertyPanelRenderer;
import com.teamcenter.rac.kernel.TCComponentIdentifier;
import com.teamcenter.rac.kernel.TCComponentIdentifierType;
import com.teamcenter.rac.kernel.TCCreateInfo;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class OpenIdentifierPanel extends JPanel {

	private PropertyPanelRenderer propPanel;

    private TCComponentIdentifier id; 
    private OpenIdentifierDialog idDialog;
    private JButton okButton;
    private JButton applyButton;
    private JButton cancelButton;

    /**
     * Set to true in initializePanel whenever at least one button is created; the layout step and
     * setFocus both read it.
     */
    private boolean showButtonPanel = false;

	public OpenIdentifierPanel(OpenIdentifierDialog idDialog,
			TCComponentIdentifier id) throws Exception {
	     super (new VerticalLayout(2, 2, 2, 2, 2));

	     this.id = id;
	     this.idDialog = idDialog;

	     initializePanel();

}
	
	/**
	 * Builds a panel with no owning dialog, so no OK or Cancel button is made and only Apply can
	 * appear, and only when the identifier may be modified.
	 */
	public OpenIdentifierPanel( 
			TCComponentIdentifier id) throws Exception {
				
		this(null,id);
	}
	
	protected void initializePanel() throws Exception 
    {
		JPanel buttonPanel = new JPanel (new ButtonLayout());

        // Add a ScrollPane to enable scrolling to the panel content
        JScrollPane scrollPane = new JScrollPane();
        // Scrolls 15 pixels per unit step, both vertically and horizontally.
        scrollPane.getVerticalScrollBar().setUnitIncrement(15);
        scrollPane.getHorizontalScrollBar().setUnitIncrement(15);

		Registry     registry = Registry.getRegistry(this);

        // If reading the viewer properties or building the renderer fails, the error is shown in a
        // modal message box and rethrown, so construction fails and no panel is produced.
        try
        {
			// get viewer properties instead of showing form
			TCCreateInfo viewerProperties = ((TCComponentIdentifierType) id.getTypeComponent()).getViewerProperties();
			// Copy the arrays so the panel does not share them with the viewer properties
			TCProperty properties[] = Arrays.copyOf(viewerProperties.getProperties(id), viewerProperties.getProperties(id).length);

			boolean required[] = Arrays.copyOf(viewerProperties.getRequired(), viewerProperties.getRequired().length);

			boolean enabled[] = Arrays.copyOf(viewerProperties.getEnabled(), viewerProperties.getEnabled().length);

			propPanel = new PropertyPanelRenderer(properties, required, enabled);

		}

        catch (Exception e)
        {
			MessageBox mb;

            // With an owning dialog that has a parent window, the dialog's show flag is cleared
            // and the message box is attached to that window; otherwise the box stands alone.
            if ((idDialog != null) && (idDialog.parent != null))
            {
                idDialog.setShowDialogFlag(false);
                mb = new MessageBox(idDialog.parent, (Throwable) e);
            }
            else
            {
                mb = new MessageBox((Throwable) e);
            }

            mb.setModal(true);
            mb.setVisible(true);

            throw e;
        }

        // Show the property panel inside the scroll pane
        scrollPane.setViewportView(propPanel);

        // This single check gates both OK and Apply, so a read-only identifier shown in a dialog
        // gets only Cancel.
        boolean modifyOk = id.okToModify();

        if ((idDialog != null) && (modifyOk == true))
        {
            showButtonPanel = true;

            okButton = new JButton (registry.getString("ok"));
            okButton.setMnemonic((registry.getString("ok.MNEMONIC")).charAt(0));
            okButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        propPanel.setPropertiesValues();
                    }

                    catch (Exception ex)
                    {
                        MessageBox.post( ex );
                    }

                    // Runs even when saving failed; the error has already been posted, and the
                    // dialog closes anyway.
                    idDialog.disposeDialog();
                }
            });
			buttonPanel.add(okButton);
		}

        if (modifyOk == true)
        {
            showButtonPanel = true;

            applyButton = new JButton (registry.getString("apply"));
            applyButton.setMnemonic((registry.getString("apply.MNEMONIC")).charAt(0));
            applyButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // Saves without closing; on failure the error is posted and the panel stays
                    // open for another try.
                    try
                    {
                        propPanel.setPropertiesValues();
                    }

                    catch (Exception ex)
                    {
                        MessageBox.post( ex );
                    }
                }
            });
            buttonPanel.add(applyButton);
        }

        if (idDialog != null)
        {
			showButtonPanel = true;

            cancelButton = new JButton (registry.getString("cancel"));
            cancelButton.setMnemonic((registry.getString("cancel.MNEMONIC")).charAt(0));
            cancelButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    idDialog.disposeDialog();
                }
            });
            buttonPanel.add(cancelButton);
        }

	    // The icon and a separator form the top band; they are added before the button row and
	    // scroll pane that fill the rest of the layout.
	    add("top.nobind.left.center", new JLabel(registry.getImageIcon("Alias.ICON")));
    	add("top.bind", new Separator());

        // The button row and its separator are added only when at least one button was built.
        if (showButtonPanel == true)
        {
            add("bottom.bind.center.top", buttonPanel);
            add("bottom.bind", new Separator());
        }

        // Add the scroll pane instead of the property panel directly
		add("unbound.bind.left.top", scrollPane);

        setFocus();
    }

    /**
     * Gives focus to the first visible button in the order OK, Apply, Cancel, and does nothing
     * when no button was built.
     */
    public void setFocus()
    {
		if (showButtonPanel)
        {
             if ((okButton != null) && (okButton.isVisible()))
             {
                okButton.requestFocusInWindow();
             }
             else if ((applyButton != null) && (applyButton.isVisible()))
             {
                 applyButton.requestFocusInWindow();
             }
             else if ((cancelButton != null) && (cancelButton.isVisible()))
             {
                cancelButton.requestFocusInWindow();
             }
		}
     }

}

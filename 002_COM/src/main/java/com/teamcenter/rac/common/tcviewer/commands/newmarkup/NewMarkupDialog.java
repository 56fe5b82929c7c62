/*
 * Collects a name, a description and, for image capture, an output file type for a new dataset,
 * then reports the choice to property-change listeners. The int type given at construction (2D
 * markup, image capture or 3D markup) decides the file-type choices and the layout. In image
 * capture, enableOutline adds an OutLine entry and a hidden-line-removal preference button. OK
 * fires the TC_NEW_DATASET_OK event with the dialog type once the name passes a path check, and
 * callers then read the entries through the getters. enableDialogButtons and displayDatasetName
 * update the controls through deferred runnables that share the enableCloseDlg flag.
 */
package com.teamcenter.rac.common.tcviewer.commands.newmarkup;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.eclipse.core.runtime.Assert;

public class NewMarkupDialog extends AbstractAIFDialog
        implements PropertyChangeListener
{
    /**
     * Closing the window disposes the dialog. This listener is registered alongside the anonymous
     * one in initializeDialog, so one close both clicks Cancel and calls disposeDialog.
     */
    class windowListener extends WindowAdapter
    {

        public void windowClosing(WindowEvent event)
        {
            disposeDialog();
        }

        windowListener()
        {
        }
    }

    /**
     * These are the dialog kinds accepted by the constructors. The value is kept in dlgType and
     * sent as the new value of the OK event.
     */
    public static int MARKUP_2D_TYPE = 0;
    public static int IMAGE_CAPTURE_TYPE = 1;
    public static int MARKUP_3D_TYPE = 2;
    private int dlgType;
    private static String fileTypeStrs0[] = {
        "Markup2D"
    };
    /**
     * These are the image-capture choices when outline is enabled. The eleventh entry, OutLine,
     * sits at index 10, which equals CGM_TYPE_INDEX and is the only selection that enables the HLR
     * preference button.
     */
    private static String fileTypeStrs1[] = {
        "BMP 24bit", "BMP 8bit", "BMP BW", "JPEG 24bit", "PNG 24bit", "PNG 8bit", "PNG BW", "TIFF 24bit", "TIFF 8bit", "TIFF BW", 
        "OutLine"
    };
    private static String fileTypeStrs2[] = {
        "Markup3D"
    };
    /**
     * These are the image-capture choices without outline, the same first ten entries as
     * fileTypeStrs1, so an index names the same format in both lists.
     */
    private static String fileTypeStrs3[] = {
        "BMP 24bit", "BMP 8bit", "BMP BW", "JPEG 24bit", "PNG 24bit", "PNG 8bit", "PNG BW", "TIFF 24bit", "TIFF 8bit", "TIFF BW"
    };
    public static int CGM_TYPE_INDEX = 10;
    private JComboBox fileTypeList;
    /**
     * These are the property names listeners match on; firePropertyChangeEvent and
     * fireHLRPropertyChangeEvent write the same strings as literals.
     */
    protected static final String TC_NEW_DATASET_OK = "TC NEWDATASET OK OPERATION";
    protected static final String HLR_PREF_OK = "HIDDEN LINE REMOVAL PREFERENCE OK OPERATION";
    private JTextField markupLayerName;
    private JTextArea datasetDescription;
    private JButton okButton;
    private JButton cancelButton;
    private JButton HLRPrefButton;
    private Registry appReg;
    /**
     * Written by enableDialogButtons and read later by deferred runnables.
     */
    private boolean enableCloseDlg;
    /**
     * Matters only for IMAGE_CAPTURE_TYPE. HLRPrefButton is created only when both hold, so every
     * use of the button is guarded by that same test.
     */
    private boolean enableOutline;

    public NewMarkupDialog(int type)
    {
        this(type, false);
    }

    public NewMarkupDialog(int type, boolean b)
    {
        super(true);
        dlgType = 0;
        enableOutline = false;
        // enableOutline must be set before initializeDialog, which reads it to pick the file-type
        // list and to decide whether to create the HLR button.
        enableOutline = b;
        initializeDialog(type);
        enableDialogButtons(true);
        addWindowListener(new windowListener());
    }

    public NewMarkupDialog(int type, boolean b, Frame frame)
    {
        super(frame, true);
        dlgType = 0;
        enableOutline = false;
        enableOutline = b;
        initializeDialog(type);
        enableDialogButtons(true);
        addWindowListener(new windowListener());
    }

    private void initializeDialog(int type)
    {
        dlgType = type;
        appReg = Registry.getRegistry(this);
        setTitle(appReg.getString("command.TITLE"));
        JPanel contentPane = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
        getContentPane().add(contentPane);
        JPanel propertyPanel = new JPanel(new PropertyLayout());
        JPanel buttonPanel = new JPanel(new ButtonLayout());
        String datasetName = null;
        JLabel datasetNameLabel = new JLabel(appReg.getString("name"));
        // The name starts empty (null becomes empty text), holds at most 128 characters and is
        // painted as required. Each key release re-checks it to toggle OK.
        markupLayerName = createTextField(datasetName, 20, 128, true);
        markupLayerName.addKeyListener(new KeyAdapter() {

            public void keyReleased(KeyEvent evt)
            {
                validateEntries();
            }

        });
        Vector fileTypes = new Vector();
        JLabel fileTypeLabel = new JLabel(appReg.getString("fileType"));
        // The default index is 0 for the one-entry markup lists and 3 (JPEG 24bit) for image
        // capture, so the HLR button starts disabled.
        int selection = 0;
        if(type == MARKUP_2D_TYPE)
        {
            for(int i = 0; i < fileTypeStrs0.length; i++)
                fileTypes.add(fileTypeStrs0[i]);

            fileTypeLabel.setText(appReg.getString("dataSetType"));
        } else
        if(type == IMAGE_CAPTURE_TYPE)
        {
            if(enableOutline)
            {
                for(int i = 0; i < fileTypeStrs1.length; i++)
                    fileTypes.add(fileTypeStrs1[i]);

                HLRPrefButton = new JButton(appReg.getString("HLR_Pref"));
                HLRPrefButton.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent evt)
                    {
                        fireHLRPropertyChangeEvent();
                    }

                });
            } else
            {
                for(int i = 0; i < fileTypeStrs3.length; i++)
                    fileTypes.add(fileTypeStrs3[i]);

            }
            selection = 3;
        } else
        if(type == MARKUP_3D_TYPE)
        {
            for(int i = 0; i < fileTypeStrs2.length; i++)
                fileTypes.add(fileTypeStrs2[i]);

            fileTypeLabel.setText(appReg.getString("dataSetType"));
        }
        // The combo box is built for every type, but only image capture puts it in the layout, so
        // for markup types getDatasetFileTypeIndex stays 0.
        fileTypeList = new JComboBox(fileTypes);
        fileTypeList.setSelectedIndex(selection);
        fileTypeList.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae)
            {
                performFileTypeIndexChange(ae);
            }

        });
        JLabel datasetDescriptionLabel = new JLabel(appReg.getString("description"));
        // The description uses a FilterDocument with 240, built the same way createTextField uses
        // its maxChars.
        FilterDocument ndsdoc = new FilterDocument(240);
        datasetDescription = new JTextArea(ndsdoc, "", 3, 30);
        datasetDescription.setLineWrap(true);
        datasetDescription.setWrapStyleWord(true);
        JScrollPane datasetDescriptionPane = new JScrollPane(datasetDescription);
        okButton = new JButton(appReg.getString("ok"));
        okButton.setMnemonic(appReg.getString("ok.MNEMONIC").charAt(0));
        // OK stays disabled until a name is typed or supplied through displayDatasetName.
        okButton.setEnabled(false);
        okButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt)
            {
                firePropertyChangeEvent();
            }

        });
        cancelButton = new JButton(appReg.getString("cancel"));
        // Each mnemonic is the first character of its registry string, so that string must not be
        // empty.
        cancelButton.setMnemonic(appReg.getString("cancel.MNEMONIC").charAt(0));
        cancelButton.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener());
        // 0 is DO_NOTHING_ON_CLOSE, so the window's close control acts only through the listeners.
        setDefaultCloseOperation(0);
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent we)
            {
                cancelButton.doClick();
            }

        });
        contentPane.add("top.bind", new Separator());
        propertyPanel.add("1.1.right.top.preferred.preferred", datasetNameLabel);
        propertyPanel.add("1.2.center.center.preferred.preferred", markupLayerName);
        // Markup types lay out name and description in two rows, while image capture puts the
        // file-type row between them, giving three rows.
        if(type == MARKUP_3D_TYPE || type == MARKUP_2D_TYPE)
        {
            propertyPanel.add("2.1.right.top.preferred.preferred", datasetDescriptionLabel);
            propertyPanel.add("2.2.center.center.resizable.resizable", datasetDescriptionPane);
        } else
        {
            propertyPanel.add("2.1.right.top.preferred.preferred", fileTypeLabel);
            propertyPanel.add("2.2.center.center.preferred.preferred", fileTypeList);
            propertyPanel.add("3.1.right.top.preferred.preferred", datasetDescriptionLabel);
            propertyPanel.add("3.2.center.center.resizable.resizable", datasetDescriptionPane);
        }
        buttonPanel.add(okButton);
        // The HLR button is added only where it was created above. Its first state follows the
        // default selection (3, not 10), so it starts disabled.
        if(type == IMAGE_CAPTURE_TYPE && enableOutline)
        {
            buttonPanel.add(HLRPrefButton);
            HLRPrefButton.setEnabled(fileTypeList.getSelectedIndex() == CGM_TYPE_INDEX);
        }
        buttonPanel.add(cancelButton);
        contentPane.add("bottom.bind.center.top", buttonPanel);
        contentPane.add("bottom.bind", new Separator());
        contentPane.add("unbound.bind.center.top", propertyPanel);
        pack();
        centerToScreen(1.5D, 1.0D);
        UIUtilities.enableSwingDialogForSWTModality(this);
        markupLayerName.requestFocusInWindow();
        toFront();
    }

    /**
     * Eclipse Assert.isTrue throws when the name is not a valid path string. The catch then shows
     * a warning with the same text, and no event is fired. Because the old value is null,
     * java.beans delivers the event whenever the check passes.
     */
    public void firePropertyChangeEvent()
    {
        try
        {
            Assert.isTrue(FileUtility.isValidPathString(markupLayerName.getText()), (new StringBuilder(String.valueOf(appReg.getString(FileUtility.getInvalidPathMessage())))).append(" - ").append(markupLayerName.getText()).toString());
            firePropertyChange("TC NEWDATASET OK OPERATION", null, Integer.valueOf(dlgType));
        }
        catch(Exception _ex)
        {
            MessageBox.post((new StringBuilder(String.valueOf(appReg.getString(FileUtility.getInvalidPathMessage())))).append(" - ").append(markupLayerName.getText()).toString(), appReg.getString("warning.TITLE"), 4);
        }
    }

    public void fireHLRPropertyChangeEvent()
    {
        // Both values are null, which java.beans still delivers, so listeners can react to the
        // event name alone.
        firePropertyChange("HIDDEN LINE REMOVAL PREFERENCE OK OPERATION", null, null);
    }

    public void enableFileTypeListEdit(boolean editable)
    {
        fileTypeList.setEditable(editable);
    }

    /**
     * The flag is stored so that later runnables can read it, then applied here on a deferred
     * runnable. OK needs both the flag and a non-empty name. For example, true with the name "abc"
     * enables OK, while true with an empty name leaves it disabled.
     */
    public void enableDialogButtons(boolean enableState)
    {
        enableCloseDlg = enableState;
        Utilities.invokeLater(new Runnable() {

            public void run()
            {
                okButton.setEnabled(enableCloseDlg && markupLayerName.getText().length() > 0);
                markupLayerName.setEditable(enableCloseDlg);
                datasetDescription.setEditable(enableCloseDlg);
                cancelButton.setEnabled(enableCloseDlg);
                if(dlgType == IMAGE_CAPTURE_TYPE && enableOutline)
                    HLRPrefButton.setEnabled(enableCloseDlg && fileTypeList.getSelectedIndex() == CGM_TYPE_INDEX);
            }

        });
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
    }

    /**
     * Fills in a proposed name and selects it so that typing replaces it. OK is enabled only if
     * the name is non-empty and enableCloseDlg allows it, and the dialog is then shown, all inside
     * the deferred runnable.
     */
    public void displayDatasetName(final String datasetName)
    {
        Utilities.invokeLater(new Runnable() {

            public void run()
            {
                markupLayerName.setText(datasetName);
                markupLayerName.selectAll();
                if(markupLayerName.getText().length() > 0)
                    okButton.setEnabled(enableCloseDlg);
                setVisible(true);
            }

        });
    }

    public String getDatasetName()
    {
        return markupLayerName.getText();
    }

    public String getDatasetDescription()
    {
        return datasetDescription.getText();
    }

    public int getDatasetFileTypeIndex()
    {
        return fileTypeList.getSelectedIndex();
    }

    /**
     * OK is enabled exactly when the name has at least one character, which is when nameIsEmpty
     * becomes true.
     */
    protected void validateEntries()
    {
        boolean nameIsEmpty = false;
        if(markupLayerName.getText().length() > 0)
            nameIsEmpty = true;
        okButton.setEnabled(nameIsEmpty);
    }

    /**
     * Shows the dialog another way: it re-packs, validates and re-centers with the default
     * centering before making the dialog visible.
     */
    public void run()
    {
        pack();
        validate();
        centerToScreen();
        setVisible(true);
    }

    /**
     * Columns of zero or less fall back to 10, and null text falls back to empty. A required field
     * draws the required marker after its normal painting.
     */
    public JTextField createTextField(String text, int columns, int maxChars, boolean required)
    {
        int c = columns;
        if(c <= 0)
            c = 10;
        String t = text;
        if(t == null)
            t = "";
        FilterDocument doc = new FilterDocument(maxChars);
        JTextField field = null;
        if(required)
            field = new JTextField(doc, t, c) {

                public void paint(Graphics g)
                {
                    super.paint(g);
                    Painter.paintIsRequired(this, g);
                }

            };
        else
            field = new JTextField(doc, t, c);
        return field;
    }

    /**
     * Keeps the HLR button in step with the selection. Only index 10, OutLine, enables it, and
     * only in the outline-enabled image-capture dialog where the button exists.
     */
    private void performFileTypeIndexChange(ActionEvent ae)
    {
        JComboBox cb = (JComboBox)ae.getSource();
        int index = cb.getSelectedIndex();
        if(dlgType == IMAGE_CAPTURE_TYPE && enableOutline)
            HLRPrefButton.setEnabled(index == CGM_TYPE_INDEX);
    }

}

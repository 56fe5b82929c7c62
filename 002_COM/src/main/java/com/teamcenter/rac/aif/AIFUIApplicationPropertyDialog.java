/*
 * Edits an application perspective's label, tooltip and 16, 24 and 32 pixel icon paths in a Swing
 * dialog, writing the results back into the IPerspectiveDef passed in. The constructor fills the
 * fields from that definition and wires three buttons: OK applies and closes on success, Apply
 * applies only, and Cancel closes. updateData compares each field with the stored value and
 * validates changed icon paths through checkImageExists. Label and tooltip are written before the
 * icons are checked, so they stay saved even if an icon is then rejected. On success it may rename
 * matching "sendto" commands on the SWT thread, retitles the legacy desktop application and fires
 * a change notification.
 */
package com.teamcenter.rac.aif;

import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.services.IPortalService;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.Category;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IParameter;
import org.eclipse.core.commands.ParameterType;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;

/**
 * 电脑应用属性对话框 :修改应用名称 应用Icon
 */
public class AIFUIApplicationPropertyDialog extends AbstractAIFDialog {
    private JButton okButton;
    private JButton applyButton;

    /**
     * 名称输入框
     */
    private JTextField titleTextField;
    /**
     * 提示输入框
     */
    private JTextField toolTipTextField;
    /**
     * 小Icon输入框
     */
    private JTextField smallIconTextField;
    /**
     * 选择小Icon按钮
     */
    private JButton browserSmallIconButton;

    /**
     * 中Icon输入框
     */
    private JTextField mediumIconTextField;
    /**
     * 选择中Icon按钮
     */
    private JButton browserMediumIconButton;

    /**
     * 大Icon输入框
     */
    private JTextField largeIconTextField;

    /**
     * 选择大Icon按钮
     */
    private JButton browserLargeIconButton;

    /**
     * The caller's definition object itself; updateData writes changes into it directly rather
     * than into a copy.
     */
    private final IPerspectiveDef m_perspDef;

    public AIFUIApplicationPropertyDialog(Frame frame, IPerspectiveDef perspDef) {
        super(frame, true);
        this.m_perspDef = perspDef;
        final Registry registry = Registry.getRegistry(this);
        setTitle(registry.getString("propertiesDialog.TITLE") + " " + perspDef.getLabel());

        getContentPane().setLayout(new VerticalLayout());
        JPanel p1 = new JPanel(new ButtonLayout(1, 3, 5));
        okButton = new JButton(registry.getString("ok"));
        // charAt(0) takes only the first character of the mnemonic string, which therefore must
        // not be empty.
        okButton.setMnemonic(registry.getString("ok.MNEMONIC", "O").charAt(0));
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // The dialog closes only when updateData returns true. It returns false when a
                // changed icon path cannot be located, which keeps the dialog open for correction.
                if (AIFUIApplicationPropertyDialog.this.updateData()) {
                    AIFUIApplicationPropertyDialog.this.disposeDialog();
                }
            }
        });

        JButton cancelButton = new JButton(registry.getString("cancel"));
        cancelButton.setMnemonic(registry.getString("cancel.MNEMONIC", "C").charAt(0));
        cancelButton.addActionListener(new IC_DisposeActionListener());

        applyButton = new JButton(registry.getString("apply"));
        applyButton.setMnemonic(registry.getString("apply.MNEMONIC", "A").charAt(0));
        applyButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Apply ignores the result; the dialog stays open whether or not the icons
                // validated.
                updateData();
            }
        });

        p1.add(okButton);
        p1.add(cancelButton);
        p1.add(applyButton);

        JPanel appTitlePanel = new JPanel(new PropertyLayout(5, 10, 15, 8, 15, 10));
        titleTextField = new JTextField(46);
        // A null label leaves the field empty, because JTextField treats setText(null) as clearing
        // the text.
        titleTextField.setText(m_perspDef.getLabel());

        toolTipTextField = new JTextField(46);
        toolTipTextField.setText(m_perspDef.getTooltip());

        appTitlePanel.add("1.1.right.top", new JLabel(registry.getString("appPropDlg.TITLE")));
        appTitlePanel.add("1.2", titleTextField);
        appTitlePanel.add("2.1.right.top", new JLabel(registry.getString("appPropDlg.TOOL_TIP")));
        appTitlePanel.add("2.2", toolTipTextField);

        JPanel p3 = (JPanel) createGroupContainer(registry.getString("propertiesDialog.ChangeIcon"));
        smallIconTextField = new JTextField(35);
        // Only the small icon is null-checked, but the medium and large fields reach the same
        // result because setText(null) also leaves them empty. An empty field over a null stored
        // name later counts as unchanged.
        String smallIconFileName = m_perspDef.getIconName16();
        if (smallIconFileName != null) {
            smallIconTextField.setText(smallIconFileName);
        }
        browserSmallIconButton = new JButton(registry.getString("browse"));
        browserSmallIconButton.setMnemonic(registry.getString("browse.MNEMONIC", "B")
                .charAt(0));
        browserSmallIconButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JFileChooser fileChooser = new JFileChooser();
                fileChooser.setDialogTitle(registry.getString("propertiesDialog.ChangeIcon"));
                // The image filter is added beside the chooser's default accept-all filter, so
                // non-image files remain selectable.
                fileChooser.addChoosableFileFilter(new IC_JFileChooserHelper(null));
                int returnVal = fileChooser.showDialog(null, registry.getString("ok"));
                // 0 is JFileChooser.APPROVE_OPTION; cancelling or an error leaves the field as it
                // was.
                if (returnVal == 0) {
                    File file = fileChooser.getSelectedFile();
                    String absolutePath = file.getAbsolutePath();
                    smallIconTextField.setText(absolutePath);
                }
            }

        });

        mediumIconTextField = new JTextField(35);
        mediumIconTextField.setText(m_perspDef.getIconName24());

        browserMediumIconButton = new JButton(registry.getString("browse"));
        browserMediumIconButton.setMnemonic(registry.getString("browse.MNEMONIC", "B").charAt(0));
        browserMediumIconButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JFileChooser fileChooser = new JFileChooser();
                fileChooser.setDialogTitle(registry.getString("propertiesDialog.ChangeIcon"));
                fileChooser.addChoosableFileFilter(new IC_JFileChooserHelper(null));
                int returnVal = fileChooser.showDialog(null, registry.getString("ok"));
                if (returnVal == 0) {
                    File file = fileChooser.getSelectedFile();
                    String absolutePath = file.getAbsolutePath();
                    mediumIconTextField.setText(absolutePath);
                }
            }
        });

        largeIconTextField = new JTextField(35);
        largeIconTextField.setText(m_perspDef.getIconName32());

        browserLargeIconButton = new JButton(registry.getString("browse"));
        browserLargeIconButton.setMnemonic(registry.getString("browse.MNEMONIC", "B").charAt(0));
        browserLargeIconButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JFileChooser fileChooser = new JFileChooser();
                fileChooser.setDialogTitle(registry.getString("propertiesDialog.ChangeIcon"));
                fileChooser.addChoosableFileFilter(new IC_JFileChooserHelper(null));
                int returnVal = fileChooser.showDialog(null, registry.getString("ok"));
                if (returnVal == 0) {
                    File file = fileChooser.getSelectedFile();
                    String absolutePath = file.getAbsolutePath();
                    largeIconTextField.setText(absolutePath);
                }
            }
        });

        // ** Setting up the group 3 grid
        p3.add("1.1.right.top", new JLabel(registry.getString("application.ICON_16PX")));
        p3.add("1.2", smallIconTextField);
        p3.add("1.3", browserSmallIconButton);
        p3.add("2.1.right.top", new JLabel(registry.getString("application.ICON_24PX")));
        p3.add("2.2", mediumIconTextField);
        p3.add("2.3", browserMediumIconButton);
        p3.add("3.1.right.top", new JLabel(registry.getString("application.ICON")));
        p3.add("3.2", largeIconTextField);
        p3.add("3.3", browserLargeIconButton);

        JPanel p4 = new JPanel(new PropertyLayout(5, 5, 10, 10, 15, 12));
        JLabel propertiesLabel = new JLabel(registry.getString("propertiesDialog.LABEL"));
        p4.add("1.1.right.top", propertiesLabel);

        Font font = propertiesLabel.getFont();
        Font boldFont = new Font(font.getFontName(), Font.BOLD, font.getSize() + 1);
        propertiesLabel.setForeground(Color.DARK_GRAY);
        propertiesLabel.setFont(boldFont);

        getContentPane().add("top", p4);
        getContentPane().add("top", new Separator());
        getContentPane().add("top", appTitlePanel);
        getContentPane().add("bottom", p1);
        getContentPane().add("bottom", new Separator());
        getContentPane().add("unbound", p3);

    }

    @Override
    public void setVisible(boolean visible) {
        // The dialog is packed and re-centred on every show, so its size follows the current
        // contents. Focus then goes to OK before the superclass makes the dialog visible.
        if (visible) {
            pack();
            validate();
            centerToScreen(1.25D, 1.0D);
            okButton.requestFocusInWindow();
        }
        super.setVisible(visible);
    }

    private boolean updateData() {
        // 名称输入框
        String titlenew = titleTextField.getText();
        // 提示输入框
        String tooltipnew = toolTipTextField.getText();
        // 小Icon输入框
        String smallIconFileName1 = smallIconTextField.getText();
        // 中Icon输入框
        String mediumIconFileName1 = mediumIconTextField.getText();
        // 大Icon输入框
        String largeIconFileName1 = largeIconTextField.getText();

        // This becomes true as soon as any field differs from the stored value, even if that icon
        // later fails validation. It decides whether fireChangeNotify runs at the end.
        boolean isChangeModel = false;

        final Registry registry = Registry.getRegistry(this);
        if (m_perspDef != null) {
            // 名称
            String title = m_perspDef.getLabel();
            // 提示
            String tooltip = m_perspDef.getTooltip();

            // A null stored label always counts as a change, even when the field is empty.
            // setLabelChanged is what later triggers the renaming of "sendto" commands.
            if ((title == null) || (!title.equals(titlenew))) {
                m_perspDef.setLabel(titlenew);
                m_perspDef.setLabelChanged(true);
                isChangeModel = true;
            }
            // The tooltip follows the same rule as the label but sets no changed flag of its own.
            if ((tooltip == null) || (!tooltip.equals(tooltipnew))) {
                m_perspDef.setTooltip(tooltipnew); // 修改提示(tool Tips)
                isChangeModel = true;
            }

            // message stays null until the first missing icon. That icon adds the header line and
            // every missing path after it appends one more line. For example, a missing small and
            // large icon produce "header\nsmall\nlarge\n".
            StringBuilder message = null;
            String iconNotExistMessage = registry.getString("iconFileNotExist.MESSAGE");
            String iconNotExistTitle = registry.getString("iconFileNotExist.TITLE");

            // These originals are read once, so each comparison is against the value stored before
            // this call, not against one set a few lines below.
            String iconName16 = m_perspDef.getIconName16();
            String iconName24 = m_perspDef.getIconName24();
            String iconName32 = m_perspDef.getIconName32();

            // Change rule: a null stored name with an empty field means no change, a null stored
            // name with text means a change, and otherwise plain equals decides.
            if ((iconName16 == null) ? !smallIconFileName1.isEmpty() : !iconName16.equals(smallIconFileName1)) {
                isChangeModel = true;
                // checkImageExists accepts any path equal to one of the three stored names,
                // including one just stored for the small icon. The same new path entered for
                // several sizes is therefore checked on disk only once.
                if (!checkImageExists(smallIconTextField.getText())) {
                    message = new StringBuilder();
                    message.append(iconNotExistMessage);
                    message.append('\n');
                    message.append(smallIconTextField.getText());
                    message.append('\n');
                } else {
                    // Only icon paths that pass the check are stored. A rejected path leaves the
                    // old name in place, while paths that passed in the same call stay stored even
                    // though the method then returns false.
                    m_perspDef.setIconName16(smallIconFileName1);
                }

            }

            if ((iconName24 == null) ? !mediumIconFileName1.isEmpty() : !iconName24.equals(mediumIconFileName1)) {
                isChangeModel = true;
                if (!checkImageExists(mediumIconTextField.getText())) {
                    if (message == null) {
                        message = new StringBuilder();
                        message.append(iconNotExistMessage);
                        message.append('\n');
                    }
                    message.append(mediumIconTextField.getText());
                    message.append('\n');
                } else {
                    m_perspDef.setIconName24(mediumIconFileName1);
                }
            }

            if ((iconName32 == null) ? !largeIconFileName1.isEmpty() : !iconName32.equals(largeIconFileName1)) {
                isChangeModel = true;
                if (!checkImageExists(largeIconTextField.getText())) {
                    if (message == null) {
                        message = new StringBuilder();
                        message.append(iconNotExistMessage);
                        message.append('\n');
                    }
                    message.append(largeIconTextField.getText());
                    message.append('\n');
                } else {
                    m_perspDef.setIconName32(largeIconFileName1);
                }
            }

            // This early return skips command renaming, retitling and the change notification,
            // although label, tooltip and valid icons have already been written.
            if (message != null) {// 提示相关文件无法定位
                MessageBox.post(message.toString(),
                        iconNotExistTitle,
                        1);
                return false;
            }

        }

        // The label-changed flag is never cleared here, so once it is set, every later successful
        // update runs the command renaming again.
        if ((m_perspDef != null) && (m_perspDef.isLabelChanged())) {
            updateSendToCommandTitle();
        }

        if (m_perspDef != null) {
            IPortalService dti = (IPortalService) OSGIUtil.getService(AifrcpPlugin
                    .getDefault(), IPortalService.class.getName());
            // The legacy application is retitled with the field text on every successful update,
            // whether or not the label actually changed.
            AbstractAIFApplication currentApp = dti.getDesktopManager().askApplication(m_perspDef.getLegacyAppId());
            if (currentApp != null) {
                currentApp.setTitle(titlenew);
            }
            
            // Listeners are notified only when at least one field differed, including an icon that
            // was later rejected on a previous apply.
            if (isChangeModel) {
                m_perspDef.fireChangeNotify();
            }
            
        }

        return true;
    }

    private void updateSendToCommandTitle() {
        // syncExec runs the renaming on the SWT UI thread and blocks the calling Swing thread
        // until it finishes.
        Display.getDefault().syncExec(new Runnable() {
            @Override
            public void run() {
                try {
                    ICommandService commandService = PlatformUI
                            .getWorkbench()
                            .getService(ICommandService.class);
                    if (commandService == null) {
                        return;
                    }
                    Command[] commands = commandService.getDefinedCommands();
                    List<String> sendToCmdIds = new ArrayList<String>();
                    for (Command cmd : commands) {
                        // indexOf > 0 requires "sendto" to appear after the first character, so an
                        // id that begins with "sendto" is not collected.
                        if ((cmd != null) && (cmd.getId().indexOf("sendto") > 0)) {
                            sendToCmdIds.add(cmd.getId());
                        }
                    }

                    String pdId = m_perspDef.getId();

                    boolean isDefined = false;
                    for (int index = 0; index < sendToCmdIds.size(); index++) {
                        String sendToCmdId = sendToCmdIds.get(index);
                        // The last seven characters are cut off. For example, "my.app.sendto"
                        // becomes "my.app". An id that got here contains "sendto" after index 0,
                        // so it is at least seven characters long and the substring cannot fail.
                        String shortCmdId = sendToCmdId.substring(0, sendToCmdId.length() - 7);

                        // Matching is plain containment of the shortened command id in the
                        // perspective id. The first command that matches, in defined-command
                        // order, is renamed and the loop stops.
                        int idx = pdId.indexOf(shortCmdId);
                        if (idx < 0) {
                            continue;
                        }
                        Command cmd = commandService.getCommand(sendToCmdId);

                        String description = cmd.getDescription();
                        Category category = cmd.getCategory();
                        IParameter[] parameters = cmd.getParameters();
                        ParameterType returnTypes = cmd.getReturnType();
                        String helpContextId = commandService.getHelpContextId(cmd);
                        // Redefining the command keeps its description, category, parameters,
                        // return type and help context, and replaces only its name with the new
                        // label.
                        cmd.define(m_perspDef.getLabel(), description, category, parameters,
                                returnTypes,
                                helpContextId);

                        isDefined = true;
                        break;
                    }

                    // This fallback runs only when no id matched. It picks the first "sendto"
                    // command whose handler's toString contains the perspective id.
                    if (!isDefined) {
                        for (int index = 0; index < sendToCmdIds.size(); index++) {
                            Command cmd = commandService.getCommand(sendToCmdIds
                                    .get(index));
                            IHandler handler = cmd.getHandler();
                            if (handler != null) {
                                String handlerStr = handler.toString();
                                if (handlerStr.indexOf(pdId) >= 0) {
                                    String description = cmd.getDescription();
                                    Category category = cmd.getCategory();
                                    IParameter[] parameters = cmd.getParameters();
                                    ParameterType returnTypes = cmd.getReturnType();
                                    String helpContextId = commandService.getHelpContextId(cmd);
                                    cmd.define(m_perspDef.getLabel(), description, category,
                                            parameters, returnTypes, helpContextId);
                                    isDefined = true;
                                    break;
                                }
                            }
                        }
                    }
                } catch (NotDefinedException e) {}
            }
        });
    }

    private boolean checkImageExists(String iconFileName) {
        // A path equal to any stored icon name is accepted without touching the file system.
        if (m_perspDef != null) {
            if (iconFileName.equals(m_perspDef.getIconName16())) {
                return true;
            }
            if (iconFileName.equals(m_perspDef.getIconName24())) {
                return true;
            }
            if (iconFileName.equals(m_perspDef.getIconName32())) {
                return true;
            }
        }

        // Next the string is tried as a local file path.
        File file = new File(iconFileName);
        if (file.exists()) {
            return true;
        }
        URL imageUrl;
        try {
            // Last, the string must parse as a URL that FileLocator.resolve handles without
            // throwing; the resolved URL is not used further. A parse failure or an I/O failure is
            // logged and yields false.
            imageUrl = new URL(iconFileName);
            imageUrl = FileLocator.resolve(imageUrl);
            return true;
        } catch (MalformedURLException e) {
            Logger.getLogger(AIFUIApplicationPropertyDialog.class).error(
                    e.getLocalizedMessage(),
                    e);
        } catch (IOException e) {
            Logger.getLogger(AIFUIApplicationPropertyDialog.class).error(
                    e.getLocalizedMessage(),
                    e);
        }
        return false;
    }

    private Container createGroupContainer(String title) {
        JPanel container = new JPanel(new PropertyLayout(5, 8, 5, 10, 8, 10));
        // With a null title the panel gets no border at all.
        if (title != null) {
            container.setBorder(BorderFactory.createTitledBorder(title));
        }
        return container;
    }

    private static class IC_JFileChooserHelper extends FileFilter {
        /*
         * File filter for the icon browser, accepting directories and files with a supported image extension.
         */

        String description;

        final String[] extensions = new String[] {"bmp", "gif", "png", "jpg", "jpeg"};

        private IC_JFileChooserHelper(String description) {
            if (description == null) {
                // With a null description, the text is built from the extension list as "All Icon
                // Files (*.bmp;*.gif;*.png;*.jpg;*.jpeg)".
                description = ("All Icon Files (*." + extensions[0]);
                for (int i = 1; i < extensions.length; i++) {
                    description += ";*." + extensions[i];
                }
                description += ")";
            }
            this.description = description;
        }

        /*
         * Returns the filter description listing the supported image extensions
         */
        @Override
        public String getDescription() {
            return this.description;
        }

        @Override
        public boolean accept(File pathname) {
            if (pathname.isDirectory()) {
                return true;
            } else {
                // The path is lowercased first, so upper-case extensions such as ".PNG" also
                // match.
                String path = pathname.getAbsolutePath().toLowerCase();
                for (String ext : this.extensions) {
                    // A dot must come right before the extension, so "icon.png" is accepted but
                    // "iconpng" is not.
                    if ((path.endsWith(ext)) && (path.charAt(path.length() - ext.length() - 1) == '.')) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}

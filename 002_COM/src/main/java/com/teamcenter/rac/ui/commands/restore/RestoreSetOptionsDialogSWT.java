/*
 * Presents the restore options as grouped toggle buttons, collects the user's choices into
 * name/value pairs and queues a RestoreOperation with the selected published objects. The four
 * options live in parallel arrays indexed by position, and the options enum gives each index a
 * name. The constructor fixes defaults and read-only flags, then localizes labels and groups them
 * before the dialog area is built. The dialog listens to its own operation and keeps its buttons
 * disabled while the restore runs. When the operation ends, it either closes and shows progress or
 * a report, or stays open on error.
 */
package com.teamcenter.rac.ui.commands.restore;

import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentPublishedObject;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.internal.rac.multisite._2017_11.ArchiveRestore;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class RestoreSetOptionsDialogSWT extends Dialog implements InterfaceAIFOperationListener {
    private TCSession session = null;
    private Registry registry = null;
    private RestoreOperation restoreOperation = null;
    private String optionName = "Restore Options";
    /**
     * Parallel arrays: entry i of every opt* array describes the same option, and the options enum
     * ordinals must follow this order (INCLUDE_BOM is index 2). The display, description and group
     * entries start as registry keys and are replaced by localized text in localizeOptionSet.
     */
    private String[] optRealNames = {"useBackground", "dryRun", "includeBOM", "genReport"};
    private String[] optDisplayNames = {"restoreOptionsDisplay1", "restoreOptionsDisplay2", "restoreOptionsDisplay3", "restoreOptionsDisplay4"};
    private String[] optDescriptions = {"restoreOptionsDesc1", "restoreOptionsDesc2", "restoreOptionsDesc3", "restoreOptionsDesc4"};
    private String[] optGroups = {"restoreOptionsGroup1", "restoreOptionsGroup2", "restoreOptionsGroup3", "restoreOptionsGroup4"};
    /**
     * Current values as "True"/"False" strings, sent unchanged as the option values and
     * overwritten by the button listeners. The constructor changes includeBOM to "True" when every
     * component is an item type.
     */
    private String[] optValues = {"True", "False", "False", "False"};
    private boolean[] optReadOnly = new boolean[4];
    /**
     * Group labels in first-seen option order, plus the option indices under each label; both are
     * built by initOptionGroup.
     */
    private Vector<String> groupOrderVector = new Vector();
    private HashMap<String, Vector<Integer>> groupHash = new HashMap();
    private TCComponentPublishedObject[] components;
    public static String PROP_PO_OBJECT_TYPE = "po_object_type";
    /**
     * Set when any selected object's po_object_type resolves to a type component whose class is
     * not exactly TCComponentItemType.
     */
    private boolean nonItemClass = false;

    public RestoreSetOptionsDialogSWT(Shell parent, InterfaceAIFComponent[] comps) {
        super(parent);
        setShellStyle(getShellStyle() | 16);
        this.registry = Registry.getRegistry(this);
        // The session comes from the first component, so at least one component is expected, and
        // every component must be a TCComponentPublishedObject or the cast throws.
        this.session = (TCSession)comps[0].getSession();
        this.components = new TCComponentPublishedObject[comps.length];

        for(int index = 0; index < comps.length; ++index) {
            this.components[index] = (TCComponentPublishedObject)comps[index];
        }

        for(int index = 0; index < comps.length; ++index) {
            try {
                String objectType = this.components[index].getProperty(PROP_PO_OBJECT_TYPE);
                // getClass() is compared exactly, so a subclass of TCComponentItemType also counts
                // as non-item; the loop stops at the first such object.
                if (this.session.getTypeService().getTypeComponent(objectType).getClass() != TCComponentItemType.class) {
                    this.nonItemClass = true;
                    break;
                }
            } catch (TCException e) {
                // A failed property or type lookup is only logged, and that object is then treated
                // as an item.
                Logger.getLogger(RestoreSetOptionsDialogSWT.class).error(e.getLocalizedMessage(), e);
            }
        }

        // Mixed or non-item selections lock includeBOM at its "False" default, while an all-item
        // selection turns it on and leaves it editable.
        if (this.nonItemClass) {
            this.optReadOnly[options.INCLUDE_BOM.ordinal()] = true;
        } else {
            this.optValues[options.INCLUDE_BOM.ordinal()] = "True";
        }

        // Localization must come before grouping because groups are keyed by the localized group
        // text.
        this.localizeOptionSet();
        this.initOptionGroup();
    }

    /**
     * Options whose group keys localize to the same text share one group. For example, if groups 1
     * and 2 both resolved to "General", groupOrderVector would start with "General" and groupHash
     * would map it to [0, 1].
     */
    private void initOptionGroup() {
        for(int i = 0; i < this.optRealNames.length; ++i) {
            String groupName = this.optGroups[i];
            if (!this.groupOrderVector.contains(groupName)) {
                this.groupOrderVector.addElement(groupName);
            }

            if (!this.groupHash.containsKey(groupName)) {
                Vector<Integer> vector = new Vector();
                this.groupHash.put(groupName, vector);
            }

            ((Vector)this.groupHash.get(groupName)).add(new Integer(i));
        }

    }

    protected Control createDialogArea(Composite parent) {
        this.getShell().setText(this.optionName);
        // The dialog area sits inside a scrolled composite with its minimum size set to the
        // content's preferred size, so scroll bars appear once the fixed 300x300 initial size is
        // too small.
        ScrolledComposite scrolledComposite = new ScrolledComposite(parent, 2816);
        scrolledComposite.setLayoutData(new GridData(1808));
        Composite dlg = (Composite)super.createDialogArea(scrolledComposite);
        this.createAreaForConfig(dlg);
        scrolledComposite.setContent(dlg);
        scrolledComposite.setExpandHorizontal(true);
        scrolledComposite.setExpandVertical(true);
        scrolledComposite.setMinSize(dlg.computeSize(-1, -1));
        return dlg;
    }

    protected Group createGroup(Composite composite, String title) {
        Group com = new Group(composite, 0);
        GridData gd = new GridData(4, 16777216, true, false, 1, 1);
        gd.minimumWidth = -1;
        com.setLayoutData(gd);
        RowLayout layout = new RowLayout(512);
        // Margins and spacing are given in dialog units so they scale with the dialog font.
        layout.marginWidth = this.convertHorizontalDLUsToPixels(7);
        layout.marginHeight = this.convertHorizontalDLUsToPixels(4);
        layout.spacing = this.convertVerticalDLUsToPixels(4);
        com.setLayout(layout);
        com.setText(title);
        return com;
    }

    protected void createAreaForConfig(Composite composite) {
        for(int index = 0; index < this.groupOrderVector.size(); ++index) {
            String name = this.groupOrderVector.get(index);
            Group group = this.createGroup(composite, name);
            Vector<Integer> options = (Vector)this.groupHash.get(name);

            for(int i = 0; i < options.size(); ++i) {
                int b = options.get(i);
                // Each option becomes a button labelled with its localized name, with the
                // description as tooltip and the selection taken from the value string;
                // parseBoolean ignores case and treats anything else as false. Read-only options
                // still show their value, disabled.
                Button button = new Button(group, 32);
                button.setText(this.optDisplayNames[b]);
                button.setToolTipText(this.optDescriptions[b]);
                button.setSelection(Boolean.parseBoolean(this.optValues[b]));
                if (this.optReadOnly[b]) {
                    button.setEnabled(false);
                }

                // The option index is stored as widget data so the listener knows which optValues
                // entry to update.
                button.setData(options.get(i));
                button.addSelectionListener(new SelectionAdapter() {
                    public void widgetSelected(SelectionEvent e) {
                        Button b = (Button)e.widget;
                        Integer i = (Integer)b.getData();
                        RestoreSetOptionsDialogSWT.this.optValues[i] = b.getSelection() ? "True" : "False";
                    }
                });
            }
        }

    }

    protected Point getInitialSize() {
        return new Point(300, 300);
    }

    protected void okPressed() {
        // The dialog is not closed here; both buttons stay disabled until endOperation runs, and
        // close() refuses while button 1 is disabled.
        this.getButton(0).setEnabled(false);
        this.getButton(1).setEnabled(false);
        this.doRestore();
    }

    protected void doRestore() {
        try {
            // One name/value pair per option, in array order. With untouched defaults for an
            // all-item selection this yields useBackground=True, dryRun=False, includeBOM=True,
            // genReport=False.
            ArchiveRestore.NamesAndValues[] nvList = new ArchiveRestore.NamesAndValues[this.optRealNames.length];

            for(int i = 0; i < nvList.length; ++i) {
                nvList[i] = new ArchiveRestore.NamesAndValues();
            }

            for(int i = 0; i < this.optRealNames.length; ++i) {
                nvList[i].nameStr = this.optRealNames[i];
                nvList[i].valueStr = this.optValues[i];
            }

            this.restoreOperation = new RestoreOperation(this.components, nvList);
            // The listener is added before queueing so startOperation and endOperation reach this
            // dialog; the session runs the operation and doRestore returns at once.
            this.restoreOperation.addOperationListener(this);
            this.session.queueOperation(this.restoreOperation);
        } catch (Exception e) {
            // If building or queueing fails, the buttons are re-enabled so the user can retry or
            // cancel.
            this.getButton(0).setEnabled(true);
            this.getButton(1).setEnabled(true);
            MessageDialog.openError(this.getShell(), null, e.getMessage());
        }

    }

    private void localizeOptionSet() {
        for(int i = 0; i < this.optRealNames.length; ++i) {
            this.optDisplayNames[i] = this.registry.getString(this.optDisplayNames[i]);
            this.optDescriptions[i] = this.registry.getString(this.optDescriptions[i]);
            this.optGroups[i] = this.registry.getString(this.optGroups[i]);
        }

    }

    public void startOperation(String message) {
        // Mirrors the operation's status message in the session status bar.
        this.session.setStatus(message);
    }

    public void endOperation() {
        this.session.setReadyStatus();
        // The listener is removed first, and the UI work is posted with asyncExec because this
        // callback may arrive off the UI thread.
        this.restoreOperation.removeOperationListener(this);
        Display.getDefault().asyncExec(new Runnable() {
            public void run() {
                Button b = RestoreSetOptionsDialogSWT.this.getButton(0);
                b.setEnabled(true);
                RestoreSetOptionsDialogSWT.this.getButton(1).setEnabled(true);
                // On success the options dialog closes, which close() now allows because button 1
                // was just re-enabled, and progress or a report is shown. On failure the dialog
                // stays open with button 0 disabled again, so only button 1 remains usable.
                if (!RestoreSetOptionsDialogSWT.this.restoreOperation.getErrorFlagOnRestoreOperation()) {
                    Shell shell = RestoreSetOptionsDialogSWT.this.getShell();
                    shell.close();
                    // A non-empty progress record UID means progress is tracked. An existing
                    // progress dialog is found among the current shell's child shells by its title
                    // and read from the shell's data, then reused with the new UID and a bumped
                    // counter; otherwise a new one opens.
                    if (RestoreSetOptionsDialogSWT.this.restoreOperation.getProgRecUid() != null && !RestoreSetOptionsDialogSWT.this.restoreOperation.getProgRecUid().isEmpty()) {
                        RestoreProgressDialogSWT instance = null;
                        Shell openedShell = PlatformHelper.getCurrentShell();
                        Shell[] shells = openedShell.getShells();
                        int shellCount = shells.length;

                        for(int shellIndex = 0; shellIndex < shellCount; ++shellIndex) {
                            Shell sh = shells[shellIndex];
                            if ("Restore Operation Progress".equals(sh.getText())) {
                                instance = (RestoreProgressDialogSWT)sh.getData();
                                break;
                            }
                        }

                        if (instance == null) {
                            instance = new RestoreProgressDialogSWT(PlatformHelper.getCurrentShell(), RestoreSetOptionsDialogSWT.this.restoreOperation.getProgRecUid(), RestoreSetOptionsDialogSWT.this.session);
                            instance.open();
                        } else {
                            instance.setProgRecUid(RestoreSetOptionsDialogSWT.this.restoreOperation.getProgRecUid());
                            instance.incrementItemCounter();
                        }

                        instance.setReportFileName(RestoreSetOptionsDialogSWT.this.restoreOperation.getReportFileName());
                        instance.updateTable();
                    } else if (RestoreSetOptionsDialogSWT.this.restoreOperation.getReportFile() != null) {
                        final Shell reportShell = new Shell(Display.getDefault(), 66800);
                        reportShell.setLayout(new GridLayout(1, true));
                        final Browser browser = new Browser(reportShell, 0);
                        browser.setText(RestoreOperation.getStringFromFile(RestoreSetOptionsDialogSWT.this.restoreOperation.getReportFile(), "UTF-8"));
                        browser.setSize(700, 400);
                        browser.setLayoutData(new GridData(4, 4, true, true));
                        Composite butComp = new Composite(reportShell, 0);
                        butComp.setLayout(new GridLayout(2, true));
                        butComp.setLayoutData(new GridData(4, 4, true, true, 1, 1));
                        Button printBut = new Button(butComp, 8);
                        printBut.setText(RestoreSetOptionsDialogSWT.this.registry.getString("Print"));
                        printBut.setLayoutData(new GridData(131072, 16777216, true, true, 1, 1));
                        printBut.addListener(13, new Listener() {
                            public void handleEvent(Event event) {
                                // Print runs the browser's own print through script.
                                browser.execute("window.print()");
                            }
                        });
                        Button closeBut = new Button(butComp, 8);
                        closeBut.setText(RestoreSetOptionsDialogSWT.this.registry.getString("Close"));
                        closeBut.addListener(13, new Listener() {
                            public void handleEvent(Event event) {
                                reportShell.close();
                            }
                        });
                        reportShell.pack();
                        reportShell.open();
                    }
                } else {
                    b.setEnabled(false);
                }

            }
        });
    }

    public boolean close() {
        // Vetoes every close, including from the window frame, while button 1 is disabled, that is
        // from OK until the operation ends.
        return this.getButton(1).isEnabled() ? super.close() : false;
    }

    /**
     * Names the option indices; the ordinals must match the order of the parallel option arrays.
     */
    enum options {
        USE_BACKGROUND,
        DRYRUN,
        INCLUDE_BOM,
        GENERATE_REPORT;

        private options() {
        }
    }
}

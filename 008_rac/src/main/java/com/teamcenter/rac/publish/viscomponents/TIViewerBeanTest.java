/*
 * Wraps the viewer bean so that each overridden API call first passes through preProcess, which
 * counts the call by name and, when thread testing is on, checks the calling thread, before
 * delegating to the base bean. Four debug options (file loading, listeners, threads, coverage)
 * live in DebugValue objects that every instance shares and that are persisted in one cookie. Each
 * viewer mirrors those options through its own DebugToggleButton, and the button's selected state
 * is what gates each test. initialize must run with a session before thread checks can work and
 * before the shared CallsDialog exists; that dialog picks which API names are logged on every
 * call. Register and unregister wrappers adjust per-kind counters, and shutdown reports uncalled
 * APIs and unbalanced counters, then tears down the test listener, the buttons and the dialog.
 */
package com.teamcenter.rac.publish.viscomponents;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Cookie;
import com.ugs.plmvis.components.FileLoadEvent;
import com.ugs.plmvis.components.FileLoadListener;
import com.ugs.plmvis.components.InvalidFileFormatException;
import com.ugs.plmvis.components.InvalidFilenameException;
import com.ugs.plmvis.components.LaunchGeometryAssetEvent;
import com.ugs.plmvis.components.LaunchGeometryAssetListener;
import com.ugs.plmvis.components.ShapeSelectedEvent;
import com.ugs.plmvis.components.ShapeSelectionListener;
import com.ugs.plmvis.components.TIViewerBean;
import com.ugs.plmvis.components.ViewerFocusEvent;
import com.ugs.plmvis.components.ViewerFocusListener;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileNotFoundException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Wraps the TIViewerBean API to log calls, check the calling threads, report API coverage and
 * track listener registrations.
 */

public class TIViewerBeanTest extends TIViewerBean {

    /**
     * Names of the wrapped APIs as recorded by preProcess; stays null until initialize calls
     * buildMethodList, and coverageDump iterates it.
     */
    String[] allMethods;
    /**
     * Set by initialize; while null, checkThread only reports that the bean is not initialized.
     */
    TCSession session;
    /**
     * Messages already logged by dumpOnce for this instance; created on first use and matched by
     * exact text.
     */
    Vector dumpedOnce;
    /**
     * Keys are the names passed to preProcess, which are not always the Java method names: refresh
     * is counted as "repaint" and IsOperationPermissible as "isOperationPermissible".
     */
    Hashtable methodCalls; // values are Integers indicating how many times each method is called.
    boolean dumpedNoInitErr;
    /**
     * Created by addNotify when listener testing is on and none exists yet; closed and set to null
     * by shutdown.
     */
    BeanTestListener beanListener;

    /**
     * Positions here index listenerRegistrationCnt, so the order of the two must stay aligned;
     * listenerAdded and listenerRemoved accept only these names.
     */
    private static String[] listenerNames = { "load", "focus", "launch", "select" };
    /**
     * Net registrations per listener kind, counted only while listener testing is selected. For
     * example, registering two shape selection listeners and removing one leaves "select" at 1,
     * which listenersDump reports at shutdown.
     */
    private int[] listenerRegistrationCnt = new int[4];

    /**
     * Null until the first isSheetModified call, so a Boolean is used to tell "not yet seen" apart
     * from false.
     */
    private Boolean previousSheetModified;
    /**
     * Created by addDebugButtons; while it is null, setFocusLabel does nothing.
     */
    private JLabel focusLabel;
    /**
     * Spinner text advanced by rollTimerLabel; while it is null, rolling does nothing.
     */
    private JLabel timerLabel;
    /**
     * Each viewer has its own buttons, and the tests read the button rather than the shared value,
     * so a test can be on in one viewer and off in another.
     */
    private DebugToggleButton testListenersButton;
    private DebugToggleButton testThreadsButton;
    private DebugToggleButton testCoverageButton;
    private DebugToggleButton testFileLoadingButton;

    // Shared by all viewers.
    private static DebugValue testListenersStatic;
    /**
     * All four are created together, so checking testListenersStatic alone tells whether any
     * exist.
     */
    private static DebugValue testThreadsStatic;
    private static DebugValue testCoverageStatic;
    private static DebugValue testFileLoadingStatic;

    /**
     * One cookie holds both the four option flags and the per-API logging choices of CallsDialog,
     * each keyed by its name.
     */
    private static final String COOKIE_NAME = "TIViewerBeanTest";
    /**
     * These names serve as the button labels and as the cookie keys that DebugValue reads and
     * writes.
     */
    private static final String FILE_LOADING = "fileLoading";
    private static final String LISTENERS = "listeners";
    private static final String THREADS = "threads";
    private static final String COVERAGE = "coverage";

    /**
     * Static, so one dialog and its logging choices serve every viewer; it is created by the first
     * initialize call and stays null before that.
     */
    private static CallsDialog callsDialog;
    private static Logger logger = Logger.getLogger(TIViewerBeanTest.class);

    /**
     * Creates the debug toggle buttons; the shared debug values are created on first use.
     */
    public TIViewerBeanTest() {

        // Every viewer gets the same DebugValue objects; the values start from the cookie on first
        // construction.
        if (testListenersStatic == null) {
            testFileLoadingStatic = new DebugValue(FILE_LOADING);
            testListenersStatic = new DebugValue(LISTENERS);
            testThreadsStatic = new DebugValue(THREADS);
            testCoverageStatic = new DebugValue(COVERAGE);
        }
        // Each button takes its initial state from the shared value and registers with it, so
        // later shared changes reach this viewer until close unregisters it.
        testFileLoadingButton = new DebugToggleButton(FILE_LOADING, testFileLoadingStatic);
        testListenersButton = new DebugToggleButton(LISTENERS, testListenersStatic);
        testThreadsButton = new DebugToggleButton(THREADS, testThreadsStatic);
        testCoverageButton = new DebugToggleButton(COVERAGE, testCoverageStatic);
    }

    public boolean bindToObject(long objectId, String objType)
    {
        // Like the other wrappers, this records the call before delegating; postProcess adds
        // nothing, so it does not matter if the base method throws before reaching it.
        preProcess("bindToObject");
        boolean aResult = super.bindToObject(objectId, objType);
        postProcess("bindToObject");
        return aResult;
    }

    public void closeFile() {
        preProcess("closeFile");
        super.closeFile();
        // The file-load message is written only after the base call returns, so it marks
        // completion rather than the request.
        dumpFileLoadMsg("closeFile called");
        postProcess("closeFile");
    }

    public void closePage(int index) {
        preProcess("closePage");
        super.closePage(index);
        postProcess("closePage");
    }

    public void commitAllShapes() {
        preProcess("commitAllShapes");
        super.commitAllShapes();
        postProcess("commitAllShapes");
    }

    public void commitNewData(long id)
    {
        preProcess("commitNewData");
        super.commitNewData(id);
        postProcess("commitNewData");
    }

    public void commitOriginalData(long id) {
        preProcess("commitOriginalData");
        super.commitOriginalData(id);
        postProcess("commitOriginalData");
    }

    public void createPlaceholderAsset(int assetType) {
        preProcess("createPlaceholderAsset");
        super.createPlaceholderAsset(assetType);
        postProcess("createPlaceholderAsset");
    }

    public void displayNewData(long id) {
        preProcess("displayNewData");
        super.displayNewData(id);
        postProcess("displayNewData");
    }

    public void displayOriginalData(long id) {
        preProcess("displayOriginalData");
        super.displayOriginalData(id);
        postProcess("displayOriginalData");
    }

    public String[] getAliases(long id) {
        preProcess("getAliases");
        String[] results = super.getAliases(id);
        postProcess("getAliases");
        return results;
    }

    public long[] getAllShapes() {
        preProcess("getAllShapes");
        long[] results = super.getAllShapes();
        postProcess("getAllShapes");
        return results;
    }

    public String getClosureRule(long arg0) {
        preProcess("getClosureRule");
        String results = super.getClosureRule(arg0);
        postProcess("getClosureRule");
        return results;
    }

    public String getPageProperty(String id) {
        preProcess("getPageProperty");
        String results = super.getPageProperty(id);
        postProcess("getPageProperty");
        return results;
    }

    public long[] getSelectedShapes() {
        preProcess("getSelectedShapes");
        long[] results = super.getSelectedShapes();
        postProcess("getSelectedShapes");
        return results;
    }

    public int getShapeType(long id) {
        preProcess("getShapeType");
        int results = super.getShapeType(id);
        postProcess("getShapeType");
        return results;
    }

    public String getTCEComponentID(long id) {
        preProcess("getTCEComponentID");
        String results = super.getTCEComponentID(id);
        postProcess("getTCEComponentID");
        return results;
    }

    public void invokeOperation(int op) {
        preProcess("invokeOperation");
        super.invokeOperation(op);
        postProcess("invokeOperation");
    }

    public boolean isOperationEnabled(int op) {
        preProcess("isOperationEnabled");
        boolean results = super.isOperationEnabled(op);
        postProcess("isOperationEnabled");
        // dumpOnce matches the exact text, so only the first false result is logged per instance
        // and later ones are silent.
        if (!results)
            dumpAnnounceOnce("isOperationEnabled finally returned false");
        return results;
    }

    public boolean IsOperationPermissible(long id, int op) {
        // Recorded in lower case to match the entry in allMethods, so coverage and the calls
        // dialog see it.
        preProcess("isOperationPermissible");
        boolean results = super.IsOperationPermissible(id, op);
        postProcess("isOperationPermissible");
        if (!results)
            dumpAnnounceOnce("isOperationPermissible finalled returned false");
        return results;
    }

    public boolean isOperationPressed(int op) {
        preProcess("isOperationPressed");
        boolean results = super.isOperationPressed(op);
        postProcess("isOperationPressed");
        // The reverse of the two checks above: only a true result is announced, and only once per
        // instance.
        if (results)
            dumpAnnounceOnce("isOperationPressed finally returned true");
        return results;
    }

    public boolean isShapeReady(long id) {
        preProcess("isShapeReady");
        boolean results = super.isShapeReady(id);
        postProcess("isShapeReady");
        return results;
    }

    public boolean isSheetModified() {
        preProcess("isSheetModified");
        boolean results = super.isSheetModified();
        // The first call stores a baseline and logs it; because the stored value then equals the
        // result, the change check below cannot also fire on that call.
        if (previousSheetModified == null) {
            previousSheetModified = new Boolean(results);
            dumpFileLoadMsg("isSheetModified initially " + results);
        }
        // Only transitions are logged. For example, results false, false, true give "initially
        // false" and then "changed to true".
        if (previousSheetModified.booleanValue() != results) {
            previousSheetModified = new Boolean(results);
            dumpFileLoadMsg("isSheetModified changed to " + results);
        }
        postProcess("isSheetModified");
        // Advanced on every call, so the spinner moves as often as this method is polled.
        rollTimerLabel();

        return results;
    }

    public void loadAliasFile(String sheetName, boolean interactive, String extraFilter) {
        preProcess("loadAliasFile");
        super.loadAliasFile(sheetName, interactive, extraFilter);
        dumpFileLoadMsg("loadAliasFile(" + sheetName + ") called");
        postProcess("loadAliasFile");
    }

    public void loadAliasFileFromTicket(String which, boolean interactive)
    {
        preProcess("loadAliasFileFromTicket");
        super.loadAliasFileFromTicket(which, interactive);
        dumpFileLoadMsg("loadAliasFileFromTicket(" + which + ") called");
        postProcess("loadAliasFileFromTicket");
    }

    public void loadSheet(String sheetName) throws Exception {
        // While listener testing is on, the test listener's shape selection registration
        // is dropped for the duration of the load.
        if (testListenersButton.isSelected()) {
            // Removing through the wrapper decrements the "select" count and registering after the
            // load increments it again, so the count dips by one during the load and returns after
            // it. The BeanTestListener constructor registers for shape selection, so that
            // registration exists before the first load.
            if (beanListener != null)
                unregisterShapeSelectionListener(beanListener);
            // The placeholders apply only to this log text; super.loadSheet still receives the
            // original value.
            String toShow = sheetName;
            if (toShow == null)
                toShow = "<null string>";
            if (toShow.length() == 0)
                toShow = "<empty string>";
            dumpWithID("testListeners: calling loadSheet(" + toShow + ")");
        }

        preProcess("loadSheet");
        // Uses the raw name, so a null name appears here as "null" rather than as the placeholder.
        dumpFileLoadMsg("loadSheet(" + sheetName + ") about to be called");
        // If super.loadSheet throws, postProcess is skipped and the exception propagates, but the
        // re-registration below still runs.
        try {
            super.loadSheet(sheetName);
            dumpFileLoadMsg("loadSheet(" + sheetName + ") called");
            postProcess("loadSheet");
        }
        finally {
            // Re-register the shape selection listener dropped above.
            if (testListenersButton.isSelected() && beanListener != null)
                registerShapeSelectionListener(beanListener);
        }
    }

    public void loadStencil(String fileName) {
        preProcess("loadStencil");
        super.loadStencil(fileName);
        postProcess("loadStencil");
    }

    // Only records the call; the base notification is not invoked.
    public void notifyLaunchGeometryAssetListener(int asset) {
        // The test listener check runs before preProcess, so its log line precedes any per-call
        // API line.
        if (testListenersButton.isSelected())
            dumpWithID("testListeners: calling notifyLaunchGeometryAssetListener");

        preProcess("notifyLaunchGeometryAssetListener");
        postProcess("notifyLaunchGeometryAssetListener");
    }

    // Only records the call; the base notification is not invoked.
    public void notifyShapeSelectionListener(boolean aSelect) {
        if (testListenersButton.isSelected())
            dumpWithID("testListeners: calling notifyShapeSelectionListener");

        preProcess("notifyShapeSelectionListener");

        postProcess("notifyShapeSelectionListener");
    }

    public void performDataBinding(long id, boolean isOriginal) {
        preProcess("performDataBinding");
        super.performDataBinding(id, isOriginal);
        postProcess("performDataBinding");
    }

    public void print() {
        preProcess("print");
        super.print();
        postProcess("print");
    }

    public void queryStencils(int stencilType, Vector vectorName, Vector vectorPath) {
        preProcess("queryStencils");
        super.queryStencils(stencilType, vectorName, vectorPath);
        postProcess("queryStencils");
    }

    public void RedrawAsset(long id) {
        preProcess("RedrawAsset");
        super.RedrawAsset(id);
        postProcess("RedrawAsset");
    }

    public void registerLaunchGeometryAssetListener(LaunchGeometryAssetListener launchListener) {
        // The counter changes before the base registration runs, so it reflects the request even
        // if the base call throws.
        listenerAdded("launch", launchListener);
        preProcess("registerLaunchGeometryAssetListener");
        super.registerLaunchGeometryAssetListener(launchListener);
        postProcess("registerLaunchGeometryAssetListener");
    }

    public void registerShapeSelectionListener(ShapeSelectionListener listener) {
        listenerAdded("select", listener);
        preProcess("registerShapeSelectionListener");
        super.registerShapeSelectionListener(listener);
        postProcess("registerShapeSelectionListener");
    }

    public void releaseShape(long p0) {
        preProcess("releaseShape");
        super.releaseShape(p0);
        postProcess("releaseShape");
    }

    public void saveSheet(String sheetName) {
        preProcess("saveSheet");
        super.saveSheet(sheetName);
        dumpFileLoadMsg("saveSheet(" + sheetName + ") called");
        postProcess("saveSheet");
    }

    public void setFile(String sheetName) throws FileNotFoundException, InvalidFileFormatException, InvalidFilenameException {
        preProcess("setFile");
        super.setFile(sheetName);
        dumpFileLoadMsg("setFile(" + sheetName + ") called");
        postProcess("setFile");
    }

    public void setOpenFileDirectory(final String fileName) {
        preProcess("setOpenFileDirectory");
        super.setOpenFileDirectory(fileName);
        dumpFileLoadMsg("setOpenFileDirectory(" + fileName + ") called");
        postProcess("setOpenFileDirectory");
    }

    public void setPageProperty(String p0, String p1) {
        preProcess("setPageProperty");
        super.setPageProperty(p0, p1);
        postProcess("setPageProperty");
    }

    public boolean setTCEComponentID(long p0, String p1) {
        preProcess("setTCEComponentID");
        boolean aResult = super.setTCEComponentID(p0, p1);
        postProcess("setTCEComponentID");
        return aResult;
    }

    public void unloadAll() {
        preProcess("unloadAll");
        super.unloadAll();
        postProcess("unloadAll");
    }

    public void unregisterLaunchGeometryAssetListener(LaunchGeometryAssetListener launchListener) {
        // Decrements the "launch" counter; a removal without a matching registration drives it
        // negative, which listenersDump reports as a warning.
        listenerRemoved("launch", launchListener);
        preProcess("unregisterLaunchGeometryAssetListener");
        super.unregisterLaunchGeometryAssetListener(launchListener);
        postProcess("unregisterLaunchGeometryAssetListener");
    }

    public void unregisterShapeSelectionListener(ShapeSelectionListener listener) {
        listenerRemoved("select", listener);
        preProcess("unregisterShapeSelectionListener");
        super.unregisterShapeSelectionListener(listener);
        postProcess("unregisterShapeSelectionListener");
    }

    public void shutdown() {
        // Recording shutdown first means it is never listed as uncalled, and preProcess has
        // created methodCalls by the time coverageDump reads it.
        preProcess("shutdown");

        // Runs before the test listener is closed, so the remove and unregister calls that close
        // makes are not what satisfies coverage; it also relies on allMethods from initialize.
        if (testCoverageButton.isSelected())
            coverageDump();
        // close unregisters the test listener's four registrations through the wrappers, so its
        // own entries cancel out before listenersDump checks the counters.
        if (beanListener != null)
            beanListener.close();
        if (testListenersButton.isSelected())
            listenersDump();

        // Clearing it lets addNotify build a fresh test listener if the component is shown again.
        beanListener = null;
        // Each button leaves its shared DebugValue, so later shared changes no longer touch this
        // viewer's buttons.
        testFileLoadingButton.close();
        testListenersButton.close();
        testThreadsButton.close();
        testCoverageButton.close();
        // Writes every API's current logging choice to the cookie; because the dialog is shared,
        // any viewer's shutdown saves it.
        callsDialog.close();

        super.shutdown();

        postProcess("shutdown");
    }

    public void addFileLoadListener(FileLoadListener listener) {

        listenerAdded("load", listener);

        preProcess("addFileLoadListener");
        super.addFileLoadListener(listener);
        // The short class name identifies which component registered, and the same form is used on
        // removal so the two lines can be paired.
        dumpFileLoadMsg("addFileLoadListener called with listener " + getShortClassName(listener));
        postProcess("addFileLoadListener");
    }

    public void addViewerFocusListener(ViewerFocusListener listener) {
        listenerAdded("focus", listener);

        preProcess("addViewerFocusListener");
        super.addViewerFocusListener(listener);

        postProcess("addViewerFocusListener");
    }

    public void printNoDialog() {
        preProcess("printNoDialog");
        super.printNoDialog();
        postProcess("printNoDialog");
    }

    public void printPreview() {
        preProcess("printPreview");
        super.printPreview();
        postProcess("printPreview");
    }

    public void removeFileLoadListener(FileLoadListener listener) {
        listenerRemoved("load", listener);

        preProcess("removeFileLoadListener");
        super.removeFileLoadListener(listener);
        dumpFileLoadMsg("removeFileLoadListener called with listener " + getShortClassName(listener));
        postProcess("removeFileLoadListener");
    }

    public void removeViewerFocusListener(ViewerFocusListener listener) {
        listenerRemoved("focus", listener);

        preProcess("removeViewerFocusListener");
        super.removeViewerFocusListener(listener);
        postProcess("removeViewerFocusListener");
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    // Add-ons that are not direct API wrappers
    //
    ////////////////////////////////////////////////////////////////////////////

    public void addNotify() {
        // The test listener is created only after the base bean is added; its constructor
        // registers through the wrappers, so each of the four counters rises by one.
        super.addNotify();

        // Create the test listener once, if listener testing is on.
        if (testListenersButton.isSelected() && beanListener == null)
            beanListener = new BeanTestListener();
    }

    public void paint(Graphics g) {
        preProcess("paint");
        super.paint(g);
        postProcess("paint");
    }

    // Recorded under the name "repaint".
    public void refresh() {
        // Calls the base repaint rather than any base refresh.
        preProcess("repaint");
        super.repaint();
        postProcess("repaint");
    }

    public void validate() {
        preProcess("validate");
        super.validate();
        postProcess("validate");
    }

    public void invalidate() {
        preProcess("invalidate");
        super.invalidate();
        postProcess("invalidate");
    }

    ////////////////////////////////////////////////////////////////////////////
    // TIViewerBeanTest methods.
    //
    ////////////////////////////////////////////////////////////////////////////
    public void initialize(TCSession session) {
        // Once the session is set, checkThread compares callers with its operation thread.
        this.session = session;

        // Each instance builds its own list, but the shared dialog shows the list of whichever
        // instance initialized first.
        buildMethodList();

        // The calls dialog is shared by all instances, so create it only once.
        if (callsDialog == null) {
            // Parented on the active desktop frame; the preferred size fits a single column of API
            // names.
            callsDialog = new CallsDialog(AIFUtility.getActiveDesktop(), allMethods);
            callsDialog.setPreferredSize(new Dimension(225, 500));
            callsDialog.pack();
        }
    }

    public void addDebugButtons(JToolBar toolbar) {
        // The four option toggles come first, then the API button, then the focus indicator.
        toolbar.add(testFileLoadingButton);
        toolbar.add(testListenersButton);
        toolbar.add(testThreadsButton);
        toolbar.add(testCoverageButton);
        JButton callsBut = new JButton("API...");
        callsBut.setToolTipText("Dump calls to individual APIs on all instances");
        callsBut.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The button can be pressed before initialize has created the dialog, so that case
                // is logged instead of shown.
                if (callsDialog == null)
                    dumpError("TIViewerBeanTest is not initialized");
                else
                    callsDialog.setVisible(true);
            }
        });
        toolbar.add(callsBut);

        focusLabel = new JLabel();
        // The label starts empty, so this call sets "n" at once.
        setFocusLabel(false);
        toolbar.add(focusLabel);
    }

    // Updates the focus indicator when it is empty or the focus state changed.
    private void setFocusLabel(boolean inFocus) {
        if (focusLabel == null)
            return;
        // An empty label is always set; otherwise text changes only when the current "F" state
        // disagrees. For example, text "n" with inFocus true gives false != true, so the label
        // becomes "F".
        if (focusLabel.getText().length() == 0 || focusLabel.getText().equals("F") != inFocus) {
            if (inFocus) {
                focusLabel.setText("F");
                focusLabel.setToolTipText("This viewer is in focus");
            }
            else {
                focusLabel.setText("n");
                focusLabel.setToolTipText("This viewer is not in focus");
            }
        }
    }

    // Called by isSheetModified to signal that we are doing something.
    private void rollTimerLabel() {
        if (timerLabel == null)
            return;
        // Cycles | then / then - then \ and back to |; null, empty or backslash text restarts at
        // |, and any other text is left unchanged.
        String cur = timerLabel.getText();
        if (cur == null || cur.length() == 0 || cur.equals("\\")) {
            timerLabel.setText("|");
        }
        else if (cur.equals("|")) {
            timerLabel.setText("/");
        }
        else if (cur.equals("/")) {
            timerLabel.setText("-");
        }
        else if (cur.equals("-")) {
            timerLabel.setText("\\");
        }
    }

    public void dumpErrorOnce(String error) {
        // Deduplicated through dumpOnce, so the same error text appears once per instance.
        dumpOnce("ERROR in TIViewerBeanTest: " + error);
    }

    public void dumpError(String error) {
        dumpWithID("ERROR in TIViewerBeanTest: " + error);
    }

    public void dumpWarning(String warning) {
        dumpWithID("WARNING in TIViewerBeanTest: " + warning);
    }

    public void dumpAnnounceOnce(String stuff) {
        dumpOnce("ANNOUNCEMENT! " + stuff);
    }

    // Logs each distinct message only once per instance.
    public void dumpOnce(String stuff) {

        // Messages that differ only in a method name count as distinct, so each API can report its
        // own thread error once.
        if (dumpedOnce == null)
            dumpedOnce = new Vector();
        if (dumpedOnce.contains(stuff))
            return;
        dumpedOnce.add(stuff);
        dumpWithID(stuff);
    }

    public void dumpWithID(String stuff) {
        // The hash code tells apart the log lines of different viewer instances.
        logger.info(stuff + " in TIViewerBean " + hashCode());
    }

    // Low-level debug routines that log a component's children or parents.
    public void dumpContainerChildren(Component me, String indent) {
        // Depth first, each level indented two spaces more than its parent; components that are
        // not containers log a single line.
        logger.info(indent + getShortClassName(me));
        if (me instanceof Container) {
            Container cme = (Container) me;
            int numChildren = cme.getComponentCount();
            for (int loop = 0; loop < numChildren; loop++)
                dumpContainerChildren(cme.getComponent(loop), indent + "  ");
        }
    }

    /**
     * Recursing before logging prints the top ancestor first and this component last, each with
     * the caller's indent plus two spaces.
     */
    public void dumpContainerParents(Component me, String indent) {
        if (me == null)
            return;
        dumpContainerParents(me.getParent(), indent);
        indent = indent + "  ";
        logger.info(indent + getShortClassName(me));
    }

    ////////////////////////////////////////////////////////////////////////////
    // Private methods
    //
    ////////////////////////////////////////////////////////////////////////////

    private void preProcess(String methodName) {
        // The count is kept whatever the buttons say, so coverage data exists even if coverage
        // testing is turned on only just before shutdown.
        methodCalled(methodName);
        if (testThreadsButton.isSelected())
            checkThread(methodName);
    }

    private void postProcess(String methodName) {
        // nothing at this time.
    }

    private void checkThread(String methodName) {
        // Without a session neither thread can be checked, and the error is logged only once per
        // instance.
        if (session == null) {
            dumpErrorOnce("TIViewerBeanTest is not initialized");
            return;
        }
        // Both checks can fire for one call; each method-specific message is logged once per
        // instance.
        if (session.isOperationThread(Thread.currentThread()))
            dumpErrorOnce(methodName + " called in operations thread");

        if (SwingUtilities.isEventDispatchThread())
            dumpErrorOnce(methodName + " called from AWT event thread");
    }

    // Stores in a hash the number of times it is called, AND spews messages if the user wants to
    // see this.
    private void methodCalled(String name) {
        // Counts start at 1 on the first call and rise by one each time; for example, three
        // getAllShapes calls leave 3 under "getAllShapes".
        if (methodCalls == null)
            methodCalls = new Hashtable();
        Integer val = (Integer) methodCalls.get(name);
        Integer newVal;
        if (val == null)
            newVal = new Integer(1);
        else
            newVal = new Integer(val.intValue() + 1);
        methodCalls.put(name, newVal);

        // Per-call logging needs the shared dialog and a selected entry, so nothing is logged
        // before initialize.
        boolean showThisMethod = callsDialog != null && callsDialog.shouldSpew(name);
        if (showThisMethod)
            dumpWithID("API:calling " + name + " in thread " + Thread.currentThread().getName());
    }

    // Names of the wrapped APIs, used for the coverage check and the calls dialog.
    private void buildMethodList() {
        // Entries must match the strings given to preProcess exactly, or coverage reports them as
        // never called and the dialog cannot enable their logging; this order is also the dialog's
        // row order.
        allMethods = new String[] { "addFileLoadListener", "addViewerFocusListener", "bindToObject", "closeFile", "closePage", "commitAllShapes",
                "commitNewData", "commitOriginalData", "createPlaceholderAsset", "displayNewData", "displayOriginalData", "getAliases", "getAllShapes",
                "getClosureRule", "getPageProperty", "getSelectedShapes", "getShapeType", "getTCEComponentID", "invalidate", "invokeOperation",
                "isOperationEnabled", "isOperationPermissible", "isOperationPressed", "isShapeReady", "isSheetModified", "loadAliasFile",
                "loadAliasFileFromTicket", "loadSheet", "loadStencil", "notifyLaunchGeometryAssetListener", "notifyShapeSelectionListener", "paint",
                "performDataBinding", "print", "printNoDialog", "printPreview", "queryStencils", "RedrawAsset", "repaint",
                "registerLaunchGeometryAssetListener", "registerShapeSelectionListener", "releaseShape", "removeFileLoadListener",
                "removeViewerFocusListener", "saveSheet", "setFile", "setOpenFileDirectory", "setPageProperty", "setTCEComponentID", "shutdown",
                "unloadAll", "unregisterLaunchGeometryAssetListener", "unregisterShapeSelectionListener", "validate" };
    }

    // Before we shutdown with coverage turned on, spew out any methods that weren't called.
    private void coverageDump() {
        // Reports only names with no entry at all in methodCalls; the call counts themselves are
        // not logged.
        for (int loop = 0; loop < allMethods.length; loop++) {
            if (!methodCalls.containsKey(allMethods[loop]))
                dumpWarning(allMethods[loop] + " never called.");
        }
    }

    private String getShortClassName(Object obj) {
        // A null object yields an empty name so that the log lines still build.
        if (obj == null)
            return "";
        // For example,
        // "com.teamcenter.rac.publish.viscomponents.TIViewerBeanTest$BeanTestListener" becomes
        // "TIViewerBeanTest$BeanTestListener" and then "BeanTestListener"; an anonymous class such
        // as "TIViewerBeanTest$1" becomes "1".
        String name = obj.getClass().getName();
        int lastDot = name.lastIndexOf(".");
        if (lastDot > 0)
            name = name.substring(lastDot + 1); // don't want the dot.
        // Strip the enclosing class name of nested classes.

        int lastDollar = name.lastIndexOf("$");
        if (lastDollar > 0)
            name = name.substring(lastDollar + 1);
        return name;
    }

    ////////////////////////////////////////////////////////////////////////////
    // Code to spew out info about file loading.
    //
    ////////////////////////////////////////////////////////////////////////////
    // Logs only while the file loading button is on.
    private void dumpFileLoadMsg(String msg) {
        // Reads this viewer's button, so the shared setting alone does not decide whether the
        // message is logged.
        if (testFileLoadingButton.isSelected()) {
            dumpWithID("File Load: " + msg + " in thread " + Thread.currentThread().getName());
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // Dumping and Registering listeners
    //
    ////////////////////////////////////////////////////////////////////////////

    private int getListenerNameIndex(String listenerName) {
        // A linear search over the four names; an unknown name returns -1, which callers skip, so
        // no counter changes.
        for (int loop = 0; loop < listenerNames.length; loop++)
            if (listenerNames[loop].equals(listenerName))
                return loop;
        dumpErrorOnce("Illegal listener name " + listenerName);
        return -1;
    }

    private void listenerAdded(String listenerName, Object listener) {
        if (testListenersButton.isSelected()) {
            // The listener's hash code is logged so each add can be matched with its later
            // removal.
            dumpWithID("testListeners: adding " + listenerName + " listener " + getShortClassName(listener) + " " + listener.hashCode());
            int index = getListenerNameIndex(listenerName);
            if (index >= 0)
                listenerRegistrationCnt[index]++;
        }
    }

    private void listenerRemoved(String listenerName, Object listener) {
        if (testListenersButton.isSelected()) {
            dumpWithID("testListeners: removing " + listenerName + " listener " + getShortClassName(listener) + " " + listener.hashCode());
            int index = getListenerNameIndex(listenerName);
            if (index >= 0)
                listenerRegistrationCnt[index]--;
        }
    }

    private void listenersDump() {
        // A positive count means more adds than removes and is reported as an error, for example
        // "2 select listeners still registered"; a negative count means more removes and is
        // reported as a warning; zero is silent.
        for (int loop2 = 0; loop2 < listenerNames.length; loop2++) {
            if (listenerRegistrationCnt[loop2] > 0)
                dumpError("testListeners: " + listenerRegistrationCnt[loop2] + " " + listenerNames[loop2] + " listeners still registered at shutdown");
            if (listenerRegistrationCnt[loop2] < 0)
                dumpWarning("testListeners: " + listenerRegistrationCnt[loop2] + " " + listenerNames[loop2] + " listeners registered at shutdown");
        }
    }

    /**
     * Listens to all four event kinds of this viewer and counts how often each one fires, so close
     * can report kinds that never arrived.
     */
    private class BeanTestListener implements FileLoadListener, ViewerFocusListener, LaunchGeometryAssetListener, ShapeSelectionListener {

        private int loadCnt;
        private int focusCnt;
        private int launchCnt;
        private int selectCnt;

        /**
         * Registers through this viewer's wrappers, so the registrations are logged and counted
         * like any other.
         */
        public BeanTestListener() {
            dumpWithID("testListeners: initializing");
            addFileLoadListener(this);
            addViewerFocusListener(this);
            registerLaunchGeometryAssetListener(this);
            registerShapeSelectionListener(this);
        }

        public void close() {
            dumpWithID("testListeners: closing");
            removeFileLoadListener(this);
            removeViewerFocusListener(this);
            unregisterLaunchGeometryAssetListener(this);
            unregisterShapeSelectionListener(this);
            // A zero count means that event kind never arrived for this viewer while the listener
            // was registered.
            if (loadCnt == 0)
                dumpWithID("testListeners: fileLoaded never called");
            if (focusCnt == 0)
                dumpWithID("testListeners: viewerFocus never called");
            if (launchCnt == 0)
                dumpWithID("testListeners: launchGeometryAsset never called");
            if (selectCnt == 0)
                dumpWithID("testListeners: shapeSelected never called");
        }

        public void fileLoaded(FileLoadEvent evt) {
            // Events whose source is another object are ignored, so the counts cover this viewer
            // only.
            if (evt.getSource() != TIViewerBeanTest.this)
                return;
            dumpWithID("testListeners: called fileLoaded, file is " + evt.getFile());
            loadCnt++;
        }

        public void viewerFocus(ViewerFocusEvent evt) {
            // The focus indicator is updated for every focus event, so it turns to "n" when
            // another viewer gains focus.
            setFocusLabel(evt.getViewerBaseBean() == TIViewerBeanTest.this);
            if (evt.getViewerBaseBean() == TIViewerBeanTest.this) {
                dumpWithID("testListeners: called viewerFocus");
                focusCnt++;
            }
            else
                dumpWithID("testListeners: viewerFocus called for some other listener " + evt.getViewerBaseBean().hashCode());
        }

        public void launchGeometryAsset(LaunchGeometryAssetEvent evt) {
            if (evt.getSource() != TIViewerBeanTest.this)
                return;
            dumpWithID("testListeners: called launchGeometryAsset");
            launchCnt++;
        }

        public void shapeSelected(ShapeSelectedEvent evt) {
            if (evt.getSource() != TIViewerBeanTest.this)
                return;
            dumpWithID("testListeners: called shapeSelected");
            selectCnt++;
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // Dialog for choosing which API calls get logged; the choices are kept in a cookie.
    //
    ////////////////////////////////////////////////////////////////////////////
    private class CallsDialog extends JDialog {

        /**
         * Rows follow the order of the names passed in, so a row index maps straight to an API
         * name.
         */
        private JList apis;
        /**
         * Maps each API name to whether per-call logging is on; shouldSpew reads it for every
         * wrapped call.
         */
        private Hashtable logMethodCalls; // values are Booleans.

        public CallsDialog(Frame frame, String[] apiNames) {
            super(frame);
            apis = new JList(apiNames);
            // Only events that are no longer adjusting update the map, for every index from the
            // first to the last in the event's range.
            apis.addListSelectionListener(new ListSelectionListener() {
                // The listener is attached before logMethodCalls is assigned, but no selection
                // event fires until setSelectedIndices below, after the map exists.
                public void valueChanged(ListSelectionEvent ev) {
                    if (!ev.getValueIsAdjusting()) {
                        // The range can include rows whose state did not change, so each row's
                        // current state is read again. For example, moving from row 2 to row 5
                        // gives range 2..5, and rows 3 and 4 are written as false.
                        for (int loop = ev.getFirstIndex(); loop <= ev.getLastIndex(); loop++) {
                            boolean selected = apis.isSelectedIndex(loop);
                            Object element = apis.getModel().getElementAt(loop);
                            logMethodCalls.put(element, new Boolean(selected));
                        }
                    }
                }
            });

            // Each API's initial logging choice comes from the shared cookie under its own name.
            Cookie ourCookie = Cookie.getCookie(COOKIE_NAME, true);
            logMethodCalls = new Hashtable();
            Vector selectedAPIs = new Vector();
            for (int loop = 0; loop < apiNames.length; loop++) {
                boolean val = ourCookie.getBooleanTrue(apiNames[loop]);
                logMethodCalls.put(apiNames[loop], new Boolean(val));
                if (val)
                    selectedAPIs.add(new Integer(loop));
            }
            // setSelectedIndices fires the listener above, which writes back the same values just
            // loaded.
            if (!selectedAPIs.isEmpty()) {
                int[] selectedAPIsInt = new int[selectedAPIs.size()];
                for (int loop = 0; loop < selectedAPIs.size(); loop++)
                    selectedAPIsInt[loop] = ((Integer) selectedAPIs.get(loop)).intValue();
                apis.setSelectedIndices(selectedAPIsInt);
            }

            JScrollPane scrollPane = new JScrollPane(apis);
            getContentPane().add(scrollPane);
        }

        public void close() {
            // Saves a y or n for every key from the current map, then closes the cookie; a failure
            // is printed and not propagated.
            Cookie ourCookie = Cookie.getCookie(COOKIE_NAME, true);
            Enumeration continues = logMethodCalls.keys();
            while (continues.hasMoreElements()) {
                String nextKey = (String) continues.nextElement(); // stored as y/n
                ourCookie.setString(nextKey, shouldSpew(nextKey) ? "y" : "n");
            }
            try {
                ourCookie.close();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        public boolean shouldSpew(String apiName) {
            // Names that are not in the map, such as anything before the dialog exists, are not
            // logged.
            Boolean val = (Boolean) logMethodCalls.get(apiName);
            if (val != null)
                return val.booleanValue();
            return false;
        }

    }

    ////////////////////////////////////////////////////////////////////////////
    // Toggle button with a popup menu to switch its option in this viewer or in all viewers.
    //
    ////////////////////////////////////////////////////////////////////////////
    class DebugToggleButton extends JToggleButton {
        /**
         * The popup offers a per-viewer toggle and two shared actions; menuListener handles all
         * three by their text.
         */
        JPopupMenu popup;
        DebugValue dbgValue;
        JCheckBoxMenuItem staticMenuItem;
        JCheckBoxMenuItem localMenuItem;
        ActionListener menuListener;

        public DebugToggleButton(String name, DebugValue aDbgValue) {
            super(name);
            dbgValue = aDbgValue;
            // Starts in step with the shared value, and registers so that later shared changes are
            // pushed here.
            setSelected(dbgValue.getValue());
            setToolTipText(name);
            dbgValue.addValueChangeListener(this);
            addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    boolean modifierKeyDown = (ev.getModifiers() & ActionEvent.SHIFT_MASK) != 0
                            || (ev.getModifiers() & ActionEvent.CTRL_MASK) != 0;
                    // The click has already toggled the button before this runs. With Shift or
                    // Ctrl held, setValue pushes the new shared value to every registered button,
                    // this one included; for example, if the button and the shared value were both
                    // off, a Shift-click turns the shared value and all buttons on.
                    if (modifierKeyDown)
                        // Shift or Ctrl toggles the value shared by all viewers
                        dbgValue.setValue(!dbgValue.getValue());
                    else {
                        // no modifier keeps the menu item in step with this viewer's button
                        localMenuItem.removeActionListener(menuListener);
                        // Only the check mark is flipped here to match the button's new state; the
                        // menu listener is detached meanwhile.
                        localMenuItem.setSelected(!localMenuItem.isSelected());
                        localMenuItem.addActionListener(menuListener);
                    }
                }
            });
            menuListener = new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    // Commands are compared by label text, so the menu item labels must match
                    // these strings exactly.
                    if (ev.getActionCommand().equals("Show in this viewer"))
                        setSelected(!isSelected());
                    // The two shared commands set the value outright rather than toggling it, and
                    // the change is also written to the cookie.
                    if (ev.getActionCommand().equals("Show in all viewers"))
                        dbgValue.setValue(true);
                    if (ev.getActionCommand().equals("Stop in all viewers"))
                        dbgValue.setValue(false);
                }
            };
            popup = new JPopupMenu();
            localMenuItem = new JCheckBoxMenuItem("Show in this viewer");
            localMenuItem.setSelected(isSelected());
            localMenuItem.addActionListener(menuListener);
            popup.add(localMenuItem);
            JMenuItem menuItem = new JMenuItem("Show in all viewers");
            menuItem.addActionListener(menuListener);
            popup.add(menuItem);
            menuItem = new JMenuItem("Stop in all viewers");
            menuItem.addActionListener(menuListener);
            popup.add(menuItem);

            addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent evt) {
                    maybeShowPopup(evt);
                }

                public void mouseReleased(MouseEvent evt) {
                    maybeShowPopup(evt);
                }

                private void maybeShowPopup(MouseEvent evt) {
                    // Checked on both press and release because, in Swing, the popup trigger
                    // arrives on different mouse events on different platforms.
                    if (evt.isPopupTrigger())
                        popup.show(evt.getComponent(), evt.getX(), evt.getY());
                }
            });

        }

        // Called by DebugValue when the value shared by all viewers changes.
        public void setStaticValue(boolean val) {
            // Overrides any per-viewer choice so that this viewer matches the new shared value.
            localMenuItem.setSelected(val);
            setSelected(val);
        }

        public void close() {
            dbgValue.removeValueChangeListener(this);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    class DebugValue {
        /**
         * Holds one debug option shared by all viewers and keeps the cookie in step whenever the
         * option is changed.
         */
        private String actionName;
        private boolean value;
        Vector valueChangeListeners = new Vector();

        public DebugValue(String actionName) {
            this.actionName = actionName;
            Cookie testBeanCookie = Cookie.getCookie(COOKIE_NAME, true);
            // Read once at construction; later changes come only through setValue.
            value = testBeanCookie.getBooleanTrue(actionName);
        }

        public boolean getValue() {
            return value;
        }

        public void setValue(boolean v) {
            // Every registered button is updated before the cookie is written, and each change
            // opens, writes and closes the cookie.
            value = v;

            if (valueChangeListeners != null)
                for (int loop = 0; loop < valueChangeListeners.size(); loop++) {
                    DebugToggleButton cur = (DebugToggleButton) valueChangeListeners.get(loop);
                    cur.setStaticValue(value);
                }
            Cookie testBeanCookie = Cookie.getCookie(COOKIE_NAME, true);
            testBeanCookie.setString(actionName, value ? "y" : "n");

            try {
                testBeanCookie.close();
            }
            catch (Exception exc) {
                exc.printStackTrace();
            }
        }

        public void addValueChangeListener(DebugToggleButton listener) {
            if (valueChangeListeners == null)
                valueChangeListeners = new Vector();
            // Duplicates are skipped, so a button is notified once per change.
            if (!valueChangeListeners.contains(listener))
                valueChangeListeners.add(listener);
        }

        public void removeValueChangeListener(DebugToggleButton listener) {
            if (valueChangeListeners != null)
                valueChangeListeners.remove(listener);
        }

    }

}

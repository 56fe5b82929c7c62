package com.teamcenter.rac.kernel.testing;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCComponentUnitOfMeasure;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.testing.advanced.model.AbstractRACAdvancedTestCase;
import com.teamcenter.rac.testing.advanced.operations.TestOpAddChildToParent;
import com.teamcenter.rac.testing.advanced.utils.TestingHelper;
import com.teamcenter.rac.testing.model.TestingCriteria;
import com.teamcenter.rac.testing.views.AbstractTestCaseParamWizardPage;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.SWTUIUtilities;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Composite;
import org.junit.Test;

public class PopulateForTesting extends AbstractRACAdvancedTestCase {

    /**
     * Keys, labels and tooltips for the wizard page. The keys are the same ones testCreateNodes
     * reads back from the TestingCriteria.
     */
    protected static final String SETTING_PREFIX = "Prefix";
    protected static final String SETTING_PREFIX_DEFAULT = "Xyzzy";
    protected static final String SETTING_PREFIX_TEXT = "Prefix";
    protected static final String SETTING_PREFIX_TOOLTIP_TEXT = "This is the prefix prepended to the data names";
    protected static final String SETTING_DEPTH = "Depth of the Tree";
    protected static final int SETTING_DEPTH_DEFAULT = 2;
    protected static final String SETTING_DEPTH_TEXT = "# of levels in the tree";
    protected static final String SETTING_DEPTH_TOOLTIP_TEXT = "# of levels in the tree";
    protected static final String SETTING_WIDTH = "Width of the Tree";
    protected static final int SETTING_WIDTH_DEFAULT = 3;
    protected static final String SETTING_WIDTH_TEXT = "# of children for a node";
    protected static final String SETTING_WIDTH_TOOLTIP_TEXT = "# of children per node";

    /**
     * Built on the first createChildren call and reused after that, so its revision rule comes
     * from that first call only.
     */
    TCComponentBOMWindow m_window = null;
    /**
     * Overwritten in testCreateNodes before any tree is built.
     */
    private String m_BOMWindowRevRule = "revRule not set";
    private String m_prefix = "prefix not set";

    /**
     * Creates numChildren new Items, each holding a Text dataset under IMAN_requirement, then adds
     * them as BOM lines under topItem. The rule name must exist on every call, because
     * retrieveRevisionRule fails the test otherwise.
     */
    public TCComponentItem[] createChildren(TCComponentItem topItem,
            int numChildren, String inRevRule) throws TCException {

        TCComponentBOMWindowType bomWinTC = (TCComponentBOMWindowType) getTCSession()
                .getTypeComponent("BOMWindow");
        Assert.assertNotNull("Was Returned a null TCComponentBOMWindowType",
                bomWinTC);
        TCComponentRevisionRule revRule = retrieveRevisionRule(inRevRule);
        // Later calls keep the first window and only move its top line, so inRevRule no longer
        // changes the window's rule.
        if (m_window == null)
            m_window = bomWinTC.create(revRule);
        TCComponentItemType itemType = (TCComponentItemType) getTCSession()
                .getTypeComponent("Item");

        TCComponentItem[] childItems = new TCComponentItem[numChildren];
        String relationType = "IMAN_requirement";

        // Ids and revision ids come from the type's generators, so only names repeat. Every child
        // is named prefix + "child" and every dataset prefix + " dataset".
        for (int i = 0; i < numChildren; i++) {
            // create the child items
            TCComponentItem childItem = createItem(itemType.getNewID(),
                    itemType.getNewRev(null), m_prefix + "child",
                    "child description", "Item", null, true);
            childItems[i] = childItem;

            // create a dataset and attach it to the Item
            TCComponentDataset childDataSet = createDataset(m_prefix
                    + " dataset", "dataset description", "Text");
            childItem.setRelated(relationType,
                    new TCComponent[] { (TCComponent) childDataSet });

        }

        // All items are created first. The shared window is then pointed at this call's parent.
        m_window.setWindowTopLine(topItem, null, null, null);
        TCComponentBOMLine topBomLine = m_window.getTopBOMLine();
        for (int i = 0; i < numChildren; i++) {
            topBomLine.add(childItems[i], null, null, false);
        }
        m_window.save();

        // Counts every line under the top. A parent that already had children would therefore fail
        // here, and with numChildren 0 no lines are expected.
        if (topBomLine.getChildrenCount() != numChildren)
            Assert.fail("BOMLine count doesn't match expected output!");

        return childItems;

    }

    @Override
    public String getBriefDescription() {
        StringBuffer buff = new StringBuffer();
        buff.append("Populate for Testing");

        return buff.toString();
    }

    @Override
    public String getFullDescription() {
        StringBuffer buff = new StringBuffer();
        buff.append("Populate database, the user can set the depth and the width\n");
        buff.append("of the structure.\n");

        return buff.toString();
    }

    @Override
    public String getHostPluginPerspectiveID() {
        return super.getDefaultHostPerspectiveID();
    }

    @Override
    public List<IWizardPage> getWizardPages(TestingCriteria criteria) {

        List<IWizardPage> pages = new ArrayList<IWizardPage>();

        pages.add(new IC_WizardPage("Page 1", criteria));

        return pages;
    }

    private class IC_WizardPage extends AbstractTestCaseParamWizardPage {

        public IC_WizardPage(String pageName, TestingCriteria criteria) {
            super(pageName, criteria);
        }

        @Override
        public void createControl(Composite parent) {

            Composite comp = new Composite(parent, 0);
            comp.setLayout(SWTUIUtilities.defaultGridLayout(2));

            setControl(comp);

            // add the Depth of Structure option
            contributeIntegerProperty(comp, SETTING_DEPTH,
                    SETTING_DEPTH_TEXT, SETTING_DEPTH_TOOLTIP_TEXT,
                    SETTING_DEPTH_DEFAULT);

            contributeIntegerProperty(comp, SETTING_WIDTH,
                    SETTING_WIDTH_TEXT, SETTING_WIDTH_TOOLTIP_TEXT,
                    SETTING_WIDTH_DEFAULT);

            contributeStringProperty(comp, SETTING_PREFIX,
                    SETTING_PREFIX_TEXT, SETTING_PREFIX_TOOLTIP_TEXT,
                    SETTING_PREFIX_DEFAULT);

            contributeResetButton(comp);

        }

        @Override
        protected void setDefaultValues() {

            // Same defaults the controls show, under the same keys testCreateNodes reads.
            m_testingCriteria.put(SETTING_DEPTH, SETTING_DEPTH_DEFAULT);
            m_testingCriteria.put(SETTING_WIDTH, SETTING_WIDTH_DEFAULT);
            m_testingCriteria.put(SETTING_PREFIX, SETTING_PREFIX_DEFAULT);
        }

        @Override
        public String getDescription() {
            return PopulateForTesting.this.getBriefDescription();
        }

    }

    @Test
    public void testCreateNodes() throws TCException {

        TestingCriteria criteria = getTestingCriteria();

        m_prefix = criteria.get(SETTING_PREFIX);
        // The rule must exist under exactly this name. The match is case-sensitive, and the test
        // fails if the rule is absent.
        m_BOMWindowRevRule = ("Any Status; Working");
        // Makes one item named prefix + " Top Item" + "1", e.g. "Xyzzy Top Item1" with the default
        // prefix.
        TCComponentItem topItem = createItem(1, 1,
                m_prefix + " Top Item", null);
        int iDepth = criteria.getInt(SETTING_DEPTH);
        try {
            // A depth or width of zero or less leaves only the top item.
            if (iDepth > 0) {
                int iWidth = criteria.getInt(SETTING_WIDTH);
                if (iWidth > 0) {
                    createBOMTree(topItem, iWidth, iDepth);
                }
            }
        } finally {
            if (m_window != null) {
                m_window.close();
                m_window = null;
            }
        }
    }

    /**
     * This will assert that the properties on the object passed in are equal to
     * the expected properties.
     * 
     * @param component
     *            The object that needs its properties to compared
     * @param propertyNames
     *            cannot be null
     * @param expectedPropertyValues
     *            cannot be null
     * @throws TCException
     *             If an error occurs retrieving the information
     */
    protected void assertPropertyValues(TCComponent component,
            String[] propertyNames, String[] expectedPropertyValues)
            throws TCException {
        // Names must be non-null and both arrays the same length. Values are read in one
        // getProperties call and compared by index.
        Assert.assertNotNull(getTestName() + ": object is null", component);
        Assert.assertNotNull(getTestName() + ": propertyNames cannot by null",
                propertyNames);
        Assert.assertNotNull(
                getTestName() + ": expectedValues cannot be null",
                expectedPropertyValues);

        int propertyNameLength = propertyNames.length;
        Assert.assertEquals(
                getTestName()
                        + ": propertyNames and expectedValues have different lengths",
                propertyNameLength, expectedPropertyValues.length);

        for (int i = 0; i < propertyNameLength; i++) {
            Assert.assertNotNull(getTestName() + ": propertyName is null",
                    propertyNames[i]);
        }
        String[] realPropValues = component.getProperties(propertyNames);
        for (int j = 0; j < propertyNameLength; j++) {
            Assert.assertEquals(
                    getTestName()
                            + ": expected property value and real property value don't match",
                    realPropValues[j], expectedPropertyValues[j]);

        }
    }

    /**
     * This will create a dataset in the system.
     * 
     * @param name
     *            This is used as the dataset name (object_name).
     * @param desc
     *            This is used as the dataset description (object_desc).
     * @param type
     *            This is used as the dataset type (object_type).
     * @return The TCComponentDataset that was created
     * @throws TCException
     *             If there is a problem loading the object
     */
    protected TCComponentDataset createDataset(String name, String desc,
            String type) throws TCException {
        TCComponentDataset dataset = null;
        TCComponentDatasetType datasetType = (TCComponentDatasetType) getTCSession()
                .getTypeComponent("Dataset");
        Assert.assertNotNull(getTestName() + ": Get Dataset Type failed",
                datasetType);
        dataset = datasetType.create(name, desc, type);
        Assert.assertNotNull(getTestName() + ": Dataset creation failed",
                dataset);
        // Checks that name, description and type read back exactly as given.
        String[] propertyNames = { "object_name", "object_desc", "object_type" };
        String[] expectedPropertyValues = { name, desc, type };

        assertPropertyValues(dataset, propertyNames, expectedPropertyValues);

        return dataset;
    }

    /**
     * This will create an Item object of the type specified and then assert
     * that the values that were passed in are set into this object.
     * 
     * @param itemId
     *            This value will be the item id of the Item created
     * @param itemRev
     *            This value will be the revision id of the item revision
     *            created
     * @param itemName
     *            This will be the name of the item created
     * @param itemDesc
     *            This will be the description of the item created
     * @param itemType
     *            This will be type type of the item created
     * @param uom
     *            This will be the uom of the item created
     * @param isEditable
     *            Not used
     * @return The item that was created will be returned
     * @throws TCException
     *             If there is a problem retrieving the item properties
     */
    protected TCComponentItem createItem(String itemId, String itemRev,
            String itemName, String itemDesc, String itemType,
            TCComponentUnitOfMeasure uom, boolean isEditable)
            throws TCException {
        // itemRev and uom are not checked and may be null. itemDesc must not be null.
        Assert.assertNotNull(getTestName() + ": Item id passed was null",
                itemId);
        Assert.assertNotNull(getTestName() + ": Item name passed was null",
                itemName);
        Assert.assertNotNull(getTestName() + ": Item desc passed was null",
                itemDesc);
        Assert.assertNotNull(getTestName() + ": Item type passed was null",
                itemType);

        TCComponentItem item = null;

        TCComponentItemType itemtype = (TCComponentItemType) getTCSession()
                .getTypeComponent(itemType);
        // Argument order here is id, revision, type, name, description, unit of measure.
        item = itemtype.create(itemId, itemRev, itemType, itemName, itemDesc,
                uom);
        Assert.assertNotNull(getTestName()
                + ": Get Item creation returned a null Item component", item);

        String[] propertyNames = { "item_id", "object_name", "object_desc",
                "object_type" };
        String[] expectedPropertyValues = { itemId, itemName, itemDesc,
                itemType };

        assertPropertyValues(item, propertyNames, expectedPropertyValues);

        TCComponentItemRevision rev = (TCComponentItemRevision) item
                .getRelatedComponent("revision_list");

        // must be an Item Revision type
        Assert.assertNotNull(
                getTestName()
                        + ": Get Item creation returned a null Item Revision component",
                rev);
        // The revision must read back itemRev together with the item's name and description.
        String[] propertyNames2 = { "item_revision_id", "object_name",
                "object_desc" };
        String[] expectedPropertyValues2 = { itemRev, itemName, itemDesc };
        assertPropertyValues(rev, propertyNames2, expectedPropertyValues2);

        return item;
    }

    /**
     * Strip any package information from the test class and return the 'just
     * the test name' for example if this getClass().getName() returns
     * "com.teamcenter.client.common.automation.tests.infrastructure.data.Validate"
     * the suite name would be returned as just "Validate".
     * 
     * @return Returns the name of the test name without the package
     */
    protected String getSuiteName() {
        String suiteName = null;
        String fullSuiteName = getClass().getName();
        // strip any package information from the test class
        int i = fullSuiteName.lastIndexOf(".");
        if (i == -1) { // did not have package information
            suiteName = fullSuiteName;
        }
        else {
            suiteName = fullSuiteName.substring(i + 1);
        }
        return suiteName;
    }

    /**
     * Replaces the part of the test instance name starting at "(" with "-"
     * followed by the suite name.
     * 
     * @return Returns the shortened test name, or the full instance name if it
     *         contains no "("
     */
    protected String getTestName() {
        // For "testCreateNodes(a.b.PopulateForTesting)" this gives
        // "testCreateNodes-PopulateForTesting".
        String fullTestName = toString();
        String suiteName = null;

        // remove the method name
        int i = fullTestName.indexOf("(");
        if (i == -1) {
            return fullTestName;
        }
        suiteName = fullTestName.substring(0, i) + "-";
        suiteName += getSuiteName();
        return suiteName;
    }

    /**
     * Retrieve a revision rule from the currently logged in session with the
     * specified name
     * 
     * @param ruleName
     *            Revision rule name to be retrieved from the logged in session
     * @return Returns the TCComponentRevisionRule if found
     * @throws TCException
     *             If a problem occurs collecting the information
     */
    protected TCComponentRevisionRule retrieveRevisionRule(String ruleName)
            throws TCException {
        TCComponentRevisionRule revRule = null;
        TCComponentRevisionRule[] revRules = null;

        // Get all the rules
        revRules = TCComponentRevisionRule.listAllRules(getTCSession());
        Assert.assertNotNull("Got back null list of revision rules!", revRules);
        int ruleCount = revRules.length;

        for (int i = 0; i < ruleCount; i++) {
            // find the rule requested or if not present revRule will equal null
            if (ruleName.compareTo(revRules[i].getProperty("object_name")) == 0) {
                revRule = revRules[i];
            }
        }

        // Assert.fail throws, so this method never returns null.
        if (revRule == null) { // if not null, the rule was located and
                               // returned.
            Assert.fail("Unable to locate the following revision rule: "
                    + ruleName);
        }
        return revRule;
    }

    /**
     * Creates a tree of BOMLines with declared number of levels and children
     * per level.
     * 
     * @param topItem
     *            starting point for creating the tree
     * @param iChildCount
     *            number of children for each node
     * @param iDepth
     *            number of levels to be traversed.
     * 
     * @throws TCException
     */
    private void createBOMTree(TCComponentItem topItem, int iChildCount,
            int iDepth) throws TCException {
        // create the children

        TCComponentItem[] children = createChildren(topItem, iChildCount,
                m_BOMWindowRevRule);
        // The depth counts down once per level before the check below.
        iDepth -= 1;
        // Recursion continues only while more than one level remains. Width 3 and depth 3 give 3
        // children under the top, then 3 under each of them: 12 new items, each with one dataset.
        // Depth 1 or 2 gives only the first 3.
        if (iDepth > 1) {
            for (TCComponentItem itemChild : children) {
                // Each call reuses m_window and moves its top line to this child.
                createBOMTree(itemChild, iChildCount, iDepth);
            }
        }

    }

    /**
     * Creates a number of Items and adds them to the test objects folder.
     * Errors are reported in a message box.
     * 
     * @param count
     *            Number of items to create.
     * @param firstNumericID
     *            The system will append this starting number to each name to
     *            make each one distinct.
     * @param objectNamePrefix
     *            This will be the prefix of the object_name of each item created.
     * @param objectType
     *            Not used; the items are always of type Item.
     * @return The first created item
     */
    private TCComponentItem createItem(int count, int firstNumericID,
            String objectNamePrefix, String objectType) {

        // The list must hold at least one item by the end. items.get(0) throws
        // IndexOutOfBoundsException when count is 0.
        List<TCComponentItem> items = new ArrayList<TCComponentItem>(count);
        try {
            TCComponentItemType itemType = (TCComponentItemType) getTCSession()
                    .getTypeComponent("Item");
            StringBuilder sb = new StringBuilder(objectNamePrefix);
            for (int k = 0; k < count; k++) {
                // The builder keeps the prefix, and each pass replaces everything after it with
                // the number. Prefix "P", firstNumericID 1 and count 3 give "P1", "P2", "P3".
                sb.replace(objectNamePrefix.length(), sb.length(),
                        String.valueOf(firstNumericID + k));
                String objectName = sb.toString();

                // objectType is ignored: the type is always "Item" and the description "".
                items.add(itemType.create(itemType.getNewID(),
                        itemType.getNewRev(null), "Item", objectName, "",
                        null));
            }

            // Find or create a folder to contain test Objects.
            TCComponentFolder myTestObjectsFolder = new TestingHelper(
                    getTCSession()).assureTestObjectFolder(this);
            setCurrentTestStep(" Add items to TestObjects folder ...");

            // Add test objects to test folder
            for (int k = 0; k < items.size(); k++) {
                // add objects to current test Objects folder
                TestOpAddChildToParent addObjectToFolder = new TestOpAddChildToParent(
                        myTestObjectsFolder, items.get(k),
                        "contents");
                // Waits for each add to finish, then fails the test if the operation reported
                // errors.
                getTCSession().queueOperationAndWait(addObjectToFolder);
                addObjectToFolder.assertOperationErrors();
            }

        } catch (TCException e) {
            // Errors are shown and then fail the test.
            MessageBox.post(e);
            Assert.fail(getTestName() + ": " + e.getMessage());
        }
        // return the first part item
        return items.get(0);
    }

}

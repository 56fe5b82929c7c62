/*
 * JUnit tests that check how a component reads, validates and writes its named properties, using
 * the Teamcenter kernel classes against a live session. Nearly every test calls
 * setCurrentTestMethod with its own name, then builds a new folder, or a Text dataset in
 * testSetIntProperty, through the inherited createFolder or createDataset helpers. No test shares
 * objects with another, so the tests can run in any order. The read tests depend on a new folder's
 * object_desc already holding "testFolder". The write tests change a value, then read it back
 * through a separate call or an inherited assert helper.
 */
package com.teamcenter.rac.kernel.testing;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentFolderType;
import com.teamcenter.rac.kernel.TCProperty;

import java.util.Map;

import org.junit.Assert;
import org.junit.Test;

/**
 * Every test builds its own components from the session, so the class keeps no fields and the
 * tests share no state.
 */
public class TCComponentTest extends AbstractKernelTest
{
    /**
    * Constructs a <code>TCComponentTest</code> object.
    */
    public TCComponentTest()
    {
        // Hands the fully qualified class name of TCComponent to the base test constructor, which
        // receives it as its only argument.
        super(TCComponent.class.getName());
    }

    /**
    * Tests the getAllTCProperties() method.
    *
    * @exception   Exception Will be thrown if the test fails.
    */
    @Test
    public void testGetAllTCProperties() throws Exception
    {
        // Records the name of the running test before any server call, so this call comes first in
        // each test method.
        setCurrentTestMethod("testGetAllTCProperties");

        String folderName = "testFolder";
        // Both name arguments are the same string, so a later check that object_desc equals
        // folderName passes whichever argument sets the description.
        TCComponentFolder folder = createFolder(folderName, folderName,
                                                "Folder", true);

        // The result is checked for null before the loop, because the for-each loop would throw a
        // NullPointerException on a null array.
        TCProperty props[] = folder.getAllTCProperties();
        Assert.assertNotNull("We did not get the TCProperty array", props);

        boolean foundProp = false;
        // Linear scan that stops at the first match. One descriptor named object_desc anywhere in
        // the array is enough to pass, whatever else the array holds.
        for (TCProperty prop : props)
        {
            // Compares the descriptor's internal property name, not a display label, so the test
            // depends on the exact spelling object_desc.
            if (prop.getPropertyDescriptor().getName().equals("object_desc"))
            {
                foundProp = true;
                break;
            }
        }

        Assert.assertTrue("We did not get the TCProperty we wanted", foundProp);
    }

    /**
    * Tests the getIntProperty() method.
    *
    * @exception   Exception Will be thrown if the test fails.
    */
    @Test
    public void testGetIntProperty() throws Exception
    {
        setCurrentTestMethod("testGetIntProperty");

        String folderName = "testFolder";
        TCComponentFolder folder = createFolder(folderName, folderName,
                                                "Folder", true);

        // The only failing result is exactly -33. For example, a pid of 0 or 12 passes, so the
        // test shows that a value came back, not that it is correct.
        int invalidReturnValue = -33;
        int intValue = folder.getIntProperty("pid");
        Assert.assertTrue("We did not get the int value",
                          intValue != invalidReturnValue);
    }

    /**
    * Tests the getLogicalProperty() method.
    *
    * @exception   Exception Will be thrown if the test fails.
    */
    @Test
    public void testGetLogicalProperty() throws Exception
    {
        setCurrentTestMethod("testGetLogicalProperty");

        String folderName = "testFolder";
        TCComponentFolder folder = createFolder(folderName, folderName,
                                                "Folder", true);

        // Passes only if the newly created folder reports is_modifiable as true for the logged-in
        // session user.
        boolean logicalValue = folder.getLogicalProperty("is_modifiable");
        Assert.assertTrue("We did not get the logical value", logicalValue);
    }

    /**
    * Tests the getLogicalTCProperty() method.
    *
    * @exception   Exception Will be thrown if the test fails.
    */
    @Test
    public void testGetLogicalTCProperty() throws Exception
    {
        setCurrentTestMethod("testGetLogicalTCProperty");

        String folderName = "testFolder";
        TCComponentFolder folder = createFolder(folderName, folderName,
                                                "Folder", true);

        // The null check comes before the descriptor call, so an unknown name fails the assertion
        // instead of raising a NullPointerException.
        TCProperty logicalProp = folder.getTCProperty("is_modifiable");
        Assert.assertNotNull(logicalProp);

        final String retVal = logicalProp.getPropertyDescriptor().getName();
        final String expectedVal = "is_modifiable";
        Assert.assertEquals("We got a different TCProperty than we asked for",
                            retVal, expectedVal);
    }

    /**
    * Tests the getProperty() method.
    *
    * @exception   Exception Will be thrown if the test fails.
    */
    @Test
    public void testGetProperty() throws Exception
    {
        setCurrentTestMethod("testGetProperty");

        String folderName = "testFolder";
        TCComponentFolder folder = createFolder(folderName, folderName,
                                                "Folder", true);

        // Relies on folder creation having set object_desc to "testFolder". getProperty returns
        // the value as a String, whatever the property's type.
        String retVal = folder.getProperty("object_desc");
        Assert.assertEquals(retVal, folderName);
    }

    /**
    * Tests the getPropertyNames() method.
    *
    * @exception   Exception Will be thrown if the test fails.
    */
    @Test
    public void testGetPropertyNames() throws Exception
    {
        setCurrentTestMethod("testGetPropertyNames");

        String folderName = "testFolder";
        TCComponentFolder folder = createFolder(folderName, folderName,
                                                "Folder", true);

        // Unlike getAllTCProperties, this returns bare names, so the loop below compares the
        // strings directly with no descriptor lookup.
        String propNames[] = folder.getPropertyNames();
        Assert.assertNotNull("We did not get the property names", propNames);

        boolean foundPropName = false;
        for (String propName : propNames)
        {
            if (propName.equals("object_desc"))
            {
                foundPropName = true;
                break;
            }
        }

        Assert.assertTrue("We did not get the valid name we wanted",
                          foundPropName);
    }

    /**
    * Tests the getPropertyType() method.
    *
    * @exception   Exception Will be thrown if the test fails.
    */
    @Test
    public void testGetPropertyType() throws Exception
    {
        setCurrentTestMethod("testGetPropertyType");

        String folderName = "testFolder";
        TCComponentFolder folder = createFolder(folderName, folderName,
                                                "Folder", true);

        // getTCProperty returns null for an unknown name, as
        // testGetTCPropertyWithInvalidPropertyName expects. The chained getPropertyType call would
        // then throw a NullPointerException instead of failing the assertion.
        long propType = folder.getTCProperty("object_name").getPropertyType();
        // The expected type code is compared exactly as a long, so any other code for object_name
        // fails the test.
        final long folderNamePropType = 8;
        Assert.assertEquals("Property Type doesn't match expected prop type",
                            propType, folderNamePropType);
    }

    /**
    * Tests the getProperty() method with an invalid property name.
    *
    * @exception   Exception Will be thrown if the test fails.
    */
    @Test
    public void testGetPropertyWithInvalidPropertyName() throws Exception
    {
        setCurrentTestMethod("testGetPropertyWithInvalidPropertyName");

        String folderName = "testFolder";
        TCComponentFolder folder = createFolder(folderName, folderName,
                                                "Folder", true);

        String invalidPropName = "invalidPropertyName";
        // For an unknown name, getProperty is expected to return an empty string rather than null
        // or an exception. If it returned null, the equals call below would throw a
        // NullPointerException.
        String propName = folder.getProperty(invalidPropName);
        Assert.assertTrue("We expect the Property to be an empty String",
                          propName.equals(""));
    }

    /**
    * Tests the getReferenceProperty() method.
    *
    * @exception   Exception Will be thrown if the test fails.
    */
    @Test
    public void testGetReferenceProperty() throws Exception
    {
        setCurrentTestMethod("testGetReferenceProperty");

        String folderName = "testFolder";
        TCComponentFolder folder = createFolder(folderName, folderName,
                                                "Folder", true);

        // Only checks that owning_user points at some component; it does not check which user that
        // is.
        TCComponent ref = folder.getReferenceProperty("owning_user");
        Assert.assertNotNull("We did not get the reference value", ref);
    }

    /**
    * Tests the getStringProperty() method.
    *
    * @exception   Exception Will be thrown if the test fails.
    */
    @Test
    public void testGetStringProperty() throws Exception
    {
        setCurrentTestMethod("testGetStringProperty");

        String folderName = "testFolder";
        TCComponentFolder folder = createFolder(folderName, folderName,
                                                "Folder", true);

        String retVal = folder.getStringProperty("object_desc");
        Assert.assertEquals("We did not get the desired string value", retVal,
                            folderName);
    }

    /**
    * Tests the getTCProperties() method.
    *
    * @exception   Exception Will be thrown if the test fails.
    */
    @Test
    public void testGetTCProperties() throws Exception
    {
        setCurrentTestMethod("testGetTCProperties");

        String folderName = "testFolder";
        TCComponentFolder folder = createFolder(folderName, folderName,
                                                "Folder", true);

        // The result lines up by position with the requested names, so props[0] is the property
        // for the first and only requested name.
        TCProperty props[] = folder.getTCProperties(new String[] { "object_desc" });
        final String retVal = props[0].getPropertyDescriptor().getName();
        final String expectedVal = "object_desc";
        Assert.assertEquals("We got a different TCProperty than we asked for",
                            expectedVal, retVal);
    }

    /**
    * Tests the getTCProperties() method with invalid property names.
    *
    * @exception   Exception Will be thrown if the test fails.
    */
    @Test
    public void testGetTCPropertiesWithInvalidPropertyNames() throws Exception
    {
        setCurrentTestMethod("testGetTCPropertiesWithInvalidPropertyNames");

        String folderName = "testFolder";
        TCComponentFolder folder = createFolder(folderName, folderName,
                                                "Folder", true);

        String invalidName = "invalidPropertyName";
        // An unknown name is expected to keep its slot and yield null there, rather than shorten
        // the array. getValidPropertyNames, by contrast, drops unknown names.
        TCProperty props[] = folder.getTCProperties(new String[] { invalidName });
        Assert.assertNull("We expected a null reference", props[0]);
    }

    /**
    * Tests the getTCProperty() method.
    *
    * @exception   Exception Will be thrown if the test fails.
    */
    @Test
    public void testGetTCProperty() throws Exception
    {
        setCurrentTestMethod("testGetTCProperty");

        String folderName = "testFolder";
        TCComponentFolder folder = createFolder(folderName, folderName,
                                                "Folder", true);

        TCProperty prop = folder.getTCProperty("object_desc");
        final String retVal = prop.getPropertyDescriptor().getName();
        final String expectedVal = "object_desc";
        Assert.assertEquals("We got a different TCProperty than we asked for",
                            expectedVal, retVal);
    }

    /**
    * Tests the getTCProperty() method with an invalid property name.
    *
    * @exception   Exception Will be thrown if the test fails.
    */
    @Test
    public void testGetTCPropertyWithInvalidPropertyName() throws Exception
    {
        setCurrentTestMethod("testGetTCPropertyWithInvalidPropertyName");

        String folderName = "testFolder";
        TCComponentFolder folder = createFolder(folderName, folderName,
                                                "Folder", true);

        // An unknown name yields null here, while getProperty returns an empty string for the same
        // name.
        TCProperty prop = folder.getTCProperty("invalidPropertyName");
        Assert.assertNull("We expected a null but got a reference", prop);
    }

    /**
    * Tests the getValidPropertyNames() method.
    *
    * @exception   Exception Will be thrown if the test fails.
    */
    @Test
    public void testGetValidPropertyNames() throws Exception
    {
        setCurrentTestMethod("testGetValidPropertyNames");

        String folderName = "testFolder";
        TCComponentFolder folder = createFolder(folderName, folderName,
                                                "Folder", true);

        String testProp1 = "object_desc";
        String testProp2 = "invalidPropertyName";

        // Filters the input instead of keeping its positions. {"object_desc",
        // "invalidPropertyName"} must come back as a one-element array holding only "object_desc".
        String validNames[] = folder.getValidPropertyNames(new String[] {
                        testProp1, testProp2 });
        // The length is checked before validNames[0] is read, so an empty result fails with a
        // message instead of an ArrayIndexOutOfBoundsException.
        Assert.assertTrue("We got more names back than expected",
                          validNames.length == 1);
        Assert.assertTrue("We did not get the valid name we wanted",
                          validNames[0].equals(testProp1));
    }

    /**
    * Tests the isPropertyArray() method.
    *
    * @exception   Exception Will be thrown if the test fails.
    */
    @Test
    public void testIsPropertyArray() throws Exception
    {
        setCurrentTestMethod("testIsPropertyArray");

        String folderName = "testFolder";
        TCComponentFolder folder = createFolder(folderName, folderName,
                                                "Folder", true);

        // contents serves as the array-valued property and object_name as the scalar one. Each
        // lookup must return non-null, or the descriptor calls below throw.
        String arrayPropName = "contents";
        TCProperty arrayProp = folder.getTCProperty(arrayPropName);
        String nonArrayPropName = "object_name";
        TCProperty nonArrayProp = folder.getTCProperty(nonArrayPropName);

        Assert.assertTrue("Returned false when isArray should have returned true",
                          arrayProp.getPropertyDescriptor().isArray());
        Assert.assertTrue("Returned true when isArray should have returned false",
                          !nonArrayProp.getPropertyDescriptor().isArray());
    }

    /**
    * Tests the isPropertyDisplayable() method.
    *
    * @exception   Exception Will be thrown if the test fails.
    */
    @Test
    public void testIsPropertyDisplayable() throws Exception
    {
        setCurrentTestMethod("testIsPropertyDisplayable");

        String folderName = "testFolder";
        TCComponentFolder folder = createFolder(folderName, folderName,
                                                "Folder", true);

        String displayablePropName = "object_name";
        TCProperty displayableProp = folder.getTCProperty(displayablePropName);
        // sort_order is the folder property expected to report isDisplayable as false. object_name
        // must report true.
        String nonDisplayablePropName = "sort_order";
        TCProperty nonDisplayableProp = folder.getTCProperty(nonDisplayablePropName);

        Assert.assertTrue("Returned false when property should be displayable",
                          displayableProp.getPropertyDescriptor().isDisplayable());
        Assert.assertTrue("Returned true when property should not be displayable",
                          !nonDisplayableProp.getPropertyDescriptor().isDisplayable());
    }

    /**
    * Tests the isPropertyModifiable() method.
    *
    * @exception   Exception Will be thrown if the test fails.
    */
    @Test
    public void testIsPropertyModifiable() throws Exception
    {
        setCurrentTestMethod("testIsPropertyModifiable");

        String folderName = "testFolder";
        TCComponentFolder folder = createFolder(folderName, folderName,
                                                "Folder", true);

        String modifiablePropName = "object_desc";
        TCProperty modifiableProp = folder.getTCProperty(modifiablePropName);
        // pid is expected to be read-only. Modifiability is read from the TCProperty itself, while
        // the two tests above read flags from its descriptor.
        String nonModifiablePropName = "pid";
        TCProperty nonModifiableProp = folder.getTCProperty(nonModifiablePropName);

        Assert.assertTrue("Returned false when property should be modifiable",
                          modifiableProp.isModifiable());
        Assert.assertTrue("Returned true when property should not be modifiable",
                          !nonModifiableProp.isModifiable());
    }

    /**
    * Tests the isValidPropertyName() method.
    *
    * @exception   Exception Will be thrown if the test fails.
    */
    @Test
    public void testIsValidPropertyName() throws Exception
    {
        setCurrentTestMethod("testIsValidPropertyName");

        String folderName = "testFolder";
        TCComponentFolder folder = createFolder(folderName, folderName,
                                                "Folder", true);

        String validPropName = "object_desc";
        // Both lookups run before either assertion, so both names are queried on the server even
        // if the first assertion then fails.
        boolean isValid = folder.isValidPropertyName(validPropName);
        String invalidPropName = "invalidPropertyName";
        boolean isInvalid = folder.isValidPropertyName(invalidPropName);

        Assert.assertTrue("Returned false when property name is valid", isValid);
        Assert.assertTrue("Returned true when property name should not be valid",
                          !isInvalid);
    }

    /**
    * Tests that removeAndDestroy() on a set of folders reports no errors.
    *
    * @exception   Exception Will be thrown if the test fails.
    */
    @Test
    public void testRemoveAndDestroyWithErrors() throws Exception
    {
        setCurrentTestMethod("testRemoveAndDestroyWithErrors");

        // The cast throws a ClassCastException if the session's type component for "Folder" is not
        // a TCComponentFolderType.
        final TCComponentFolderType folderType = 
            (TCComponentFolderType)getTCSession().getTypeComponent("Folder");
        // The array length and the loop bound are both the literal 20. They must change together,
        // or the loop overruns the array or leaves null slots that are then passed to
        // removeAndDestroy.
        final TCComponentFolder[] folders = new TCComponentFolder[20];
        for (int i = 0; i < 20; i++)
        {
            // Passes false as the last creation argument, where the other tests pass true. All
            // twenty folders share the same name and description.
            folders[i] = createFolder("testFolder", "testFolder", "Folder", false);
        }
        String paramName = "query_result";

        // The first argument is null and the second is the literal "query_result". The raw Map
        // return is inspected only for emptiness, never for its contents.
        Map errorMap = folderType.removeAndDestroy(null, paramName, folders);
        // A null map and an empty map both count as success. Any entry at all fails the test,
        // whatever its key or value.
        if (errorMap != null && errorMap.isEmpty() == false)
        {
            Assert.fail("delete failed with an error.");
        }
    }

    /**
    * Tests the setIntProperty() method.
    *
    * @exception   Exception Will be thrown if the test fails.
    */
    @Test
    public void testSetIntProperty() throws Exception
    {
        setCurrentTestMethod("testSetIntProperty");

        String datasetName = "testDatasset";
        // Creates a dataset of type Text, not a folder, because revision_limit is the integer
        // property being written.
        TCComponentDataset dataset = createDataset(datasetName, "testDataset",
                                                   "Text", true);

        String intPropName = "revision_limit";
        int setVal = 17;
        // The value is written with setIntProperty and read back through
        // getTCProperty(...).getIntValue(), so the write and the read go through different
        // accessors.
        dataset.setIntProperty(intPropName, setVal);

        final int retVal = dataset.getTCProperty(intPropName).getIntValue();
        // Repeats 17 separately from setVal, so changing one literal without the other makes the
        // test fail.
        final int expectedVal = 17;
        Assert.assertEquals("The value was not set properly", retVal,
                            expectedVal);
    }

    /**
    * Tests the setProperties() method.
    *
    * @exception   Exception Will be thrown if the test fails.
    */
    @Test
    public void testSetProperties() throws Exception
    {
        setCurrentTestMethod("testSetProperties");

        String folderName = "testFolder";
        TCComponentFolder folder = createFolder(folderName, folderName,
                                                "Folder", true);

        final String scalarIntPropName = "object_name";
        final String scalarStringPropName = "object_desc";
        // propNames and propValues are parallel arrays matched by index: object_name gets
        // "testFolder3" and object_desc gets "testFolder4". Both arrays must keep the same length
        // and order.
        String[] propNames = new String[] { scalarIntPropName, scalarStringPropName };

        String[] propValues = new String[] { folderName + "3",
                        folderName + "4" };
        // Both values are written in a single setProperties call. The helper below then checks
        // each name against the value at the same index.
        folder.setProperties(propNames, propValues);

        // Verify property values are set correctly
        assertPropertyValues(folder, propNames, propValues);
    }

    /**
    * Tests the setProperty() method.
    *
    * @exception   Exception Will be thrown if the test fails.
    */
    @Test
    public void testSetProperty() throws Exception
    {
        setCurrentTestMethod("testSetProperty");

        String folderName = "testFolder";
        TCComponentFolder folder = createFolder(folderName, folderName,
                                                "Folder", true);

        final String folderPropName = "object_name";
        String newFolderName = folderName + "1";
        // Renames the folder to "testFolder1" through object_name. The description set at creation
        // is left unchanged.
        folder.setProperty(folderPropName, newFolderName);

        // Verify folder property is set correctly
        assertPropertyValue(folder, folderPropName, newFolderName);
    }

    /**
    * Tests setProperty() with a bad property name.
    *
    * @exception   Exception Will be thrown if the test fails.
    */
    @Test
    public void testSetPropertyWithBadPropertyName() throws Exception
    {
        setCurrentTestMethod("testSetPropertyWithBadPropertyName");

        String folderName = "testFolder";
        TCComponentFolder folder = createFolder(folderName, folderName,
                                                "Folder", true);

        // Assert.fail throws an AssertionError, which is an Error and not an Exception. The empty
        // catch therefore never swallows it, and the test fails only if setProperty returns
        // normally.
        try
        {
            String badPropertyName = "invalidPropName";
            folder.setProperty(badPropertyName, folderName);
            Assert.fail("Calling setProperty with a bogus property name didn't generate a Exception!");
        }
        catch (Exception ex)
        {
        }
    }

    /**
    * Tests the setReferenceProperties().
    *
    * @exception   Exception Will be thrown if the test fails.
    */
    @Test
    public void testSetReferenceProperties() throws Exception
    {
        setCurrentTestMethod("testSetReferenceProperties");

        String parentFolderName = "testFolder";
        TCComponentFolder parentFolder = createFolder(parentFolderName,
                                                      parentFolderName,
                                                      "Folder", true);

        TCComponentFolder refFolders[] = new TCComponentFolder[2];
        String folderName = "testFolder1";
        // The two child folders get distinct names, testFolder1 and testFolder2, so the relation
        // check can tell them apart.
        refFolders[0] = createFolder(folderName, folderName, "Folder", true);

        folderName = "testFolder2";
        refFolders[1] = createFolder(folderName, folderName, "Folder", true);

        final String folderContentsPropName = "contents";
        TCProperty folderProperty = parentFolder.getTCProperty(folderContentsPropName);
        // Replaces the whole contents array of the parent with exactly the two new folders, in
        // array order. The value is set through the TCProperty object, not through a component
        // setter.
        folderProperty.setReferenceValueArray(refFolders);

        // Verify folder property is set correctly
        assertComponentsAreRelated(parentFolder, folderContentsPropName,
                                   refFolders);
    }

    /**
    * Tests the setStringProperty() method.
    *
    * @exception   Exception Will be thrown if the test fails.
    */
    @Test
    public void testSetStringProperty() throws Exception
    {
        setCurrentTestMethod("testSetStringProperty");

        String folderName = "testFolder";
        TCComponentFolder folder = createFolder(folderName, folderName,
                                                "Folder", true);

        final String descriptionPropName = "object_desc";
        String newDescription = folderName + "2";
        folder.setStringProperty(descriptionPropName, newDescription);

        // Verify folder property is set correctly
        assertPropertyValue(folder, descriptionPropName, newDescription);
    }

    /**
    * Tests the setTCProperties() method.
    *
    * @exception   Exception Will be thrown if the test fails.
    */
    @Test
    public void testSetTCProperties() throws Exception
    {
        setCurrentTestMethod("testSetTCProperties");

        String folderName = "testFolder";
        TCComponentFolder folder = createFolder(folderName, folderName,
                                                "Folder", true);

        TCProperty props[] = new TCProperty[1];
        final String folderDescriptionPropName = "object_desc";
        props[0] = folder.getTCProperty(folderDescriptionPropName);
        // Changes the value only on the fetched TCProperty object. The setTCProperties call below
        // is what applies it to the folder.
        props[0].setStringValue(folderName + "2");

        // Takes an array, so several changed properties could be applied in one call. Here it
        // holds the single object_desc property.
        folder.setTCProperties(props);

        // Reads the value back with a new getTCProperty call and expects "testFolder2", the
        // creation description plus the suffix 2.
        Assert.assertEquals("We did not set the property correctly",
                            folder.getTCProperty(folderDescriptionPropName).getStringValue(),
                            folderName + "2");
    }

    /**
    * Tests the setTCProperty() method.
    *
    * @exception   Exception Will be thrown if the test fails.
    */
    @Test
    public void testSetTCProperty() throws Exception
    {
        setCurrentTestMethod("testSetTCProperty");

        String folderName = "testFolder";
        TCComponentFolder folder = createFolder(folderName, folderName,
                                                "Folder", true);

        final String folderDescriptionPropName = "object_desc";
        TCProperty prop = folder.getTCProperty(folderDescriptionPropName);
        // Same pattern as testSetTCProperties, but the changed property goes through the
        // single-property setter instead of an array.
        prop.setStringValue(folderName + "2");

        // The folder must accept the edited TCProperty object itself. The assertion below fetches
        // the property again to check the stored value.
        folder.setTCProperty(prop);

        Assert.assertEquals("We did not set the property correctly",
                            folder.getTCProperty(folderDescriptionPropName).getStringValue(),
                            folderName + "2");
    }
}

package com.teamcenter.rac.kernel.testing;

import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCTypeService;

import org.junit.Assert;
import org.junit.Test;

public class TCTypeServiceTest extends AbstractKernelTest
{
    /**
     * This is set in doLocalSetUp(). Every test dereferences it without a null check.
     */
    private TCTypeService m_typeService;

    /**
    * Constructs a <code>TCTypeServiceTest</code> object.
    */
    public TCTypeServiceTest()
    {
        // The fully qualified name of TCTypeService is passed, not the name of this test class.
        super(TCTypeService.class.getName());
    }

    /**
    * Tests the getTypeComponent method with an invalid type name.
    *
    * @exception   Exception Will be thrown if the test does not pass.
    */
    @Test
    public void testGetNonExistingTypeComponent() throws Exception
    {
        setCurrentTestMethod("testGetNonExistingTypeComponent");

        String typeName = "NonExistingTypeComponent";
        // An unknown type name is expected to yield null. If an exception were thrown, the test
        // would end as an error rather than an assertion failure.
        TCComponentType typeComponent = m_typeService.getTypeComponent(typeName);

        Assert.assertNull("Didn't get an exception thrown when attempting to get a nonexistant type component",
                          typeComponent);
    }

    /**
    * Tests the getTypeComponent.
    *
    * @exception   Exception Will be thrown if the test does not pass.
    */
    @Test
    public void testGetTypeComponent() throws Exception
    {
        setCurrentTestMethod("testGetTypeComponent");

        String itemTypeName = "Item";
        TCComponentType typeComponent = m_typeService.getTypeComponent(itemTypeName);
        Assert.assertNotNull("Error getting item type component",
                             typeComponent);

        final String expectedVal = itemTypeName;
        final String retVal = typeComponent.getTypeName();
        Assert.assertTrue("Type Name from component type object doesn't match our expectation",
                          retVal.equals(expectedVal));
    }

    /**
    * Tests the getTypes().
    *
    * @exception   Exception Will be thrown if the test does not pass.
    */
    @Test
    public void testGetTypesByClass() throws Exception
    {
        setCurrentTestMethod("testGetTypesByClass");

        String itemClassName = "Item";
        // The test passes if any returned type is named "Item". The loop scans the whole array,
        // and a null result would throw a NullPointerException.
        TCComponentType namedTypes[] = m_typeService.getTypes(itemClassName);

        boolean foundItem = false;
        for (TCComponentType type : namedTypes)
        {
            if (type.getTypeName().equals("Item"))
            {
                foundItem = true;
            }
        }
        Assert.assertTrue("Item type not found", foundItem);
    }

    /**
    * Tests the getTypes() with nonexistant class name.
    *
    * @exception   Exception Will be thrown if the test does not pass.
    */
    @Test
    public void testGetTypesFromNonExistingClass() throws Exception
    {
        setCurrentTestMethod("testGetTypesFromNonExistingClass");

        String fakeClassName = "NonExistingClass";
        TCComponentType namedTypes[] = m_typeService.getTypes(fakeClassName);
        // For an unknown class name, either null or an empty array counts as a pass.
        Assert.assertTrue("No Exception was thrown while attempting to get types from a bad class name!",
                          namedTypes == null || namedTypes.length == 0);
    }

    /**
    * Tests the getTypeNames() method.
    *
    * @exception   Exception Will be thrown if the test does not pass.
    */
    @Test
    public void testGetTypesNames() throws Exception
    {
        setCurrentTestMethod("testGetTypesNames");

        String[] typeNames = m_typeService.getTypeNames();

        boolean foundItemType = false;
        for (String typeName : typeNames)
        {
            if (typeName.equals("Item"))
            {
                foundItemType = true;
            }
        }
        Assert.assertTrue("Item type not found", foundItemType);
    }

    /**
    * Local setup.
    */
    @Override
    protected void doLocalSetUp()
    {
        // The field is assigned before super.doLocalSetUp() runs.
        m_typeService = getTCSession().getTypeService();
        super.doLocalSetUp();
    }
}

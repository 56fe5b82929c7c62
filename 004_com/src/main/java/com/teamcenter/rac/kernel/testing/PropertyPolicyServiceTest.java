/*
 * Exercises the kernel's property policy service with two tests. The first logs every type and
 * property of the default policy. The second excludes BOMLine properties one registration update
 * at a time, then checks that disposing the registration restores the original property count.
 * Both look the service up through OSGIUtil and cast it to the implementation class, because only
 * that class exposes the default policy. The remaining overrides give the test framework its
 * descriptions and host perspective, and no wizard pages.
 */
package com.teamcenter.rac.kernel.testing;

import com.teamcenter.rac.kernel.KernelPlugin;
import com.teamcenter.rac.kernel.TCComponentBOMLineType;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.kernel.services.IPropertyPolicyService;
import com.teamcenter.rac.kernel.services.impl.PropertyPolicyService;
import com.teamcenter.rac.testing.advanced.model.AbstractRACAdvancedTestCase;
import com.teamcenter.rac.testing.model.TestingCriteria;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.soa.common.ObjectPropertyPolicy;
import com.teamcenter.soa.common.PolicyProperty;
import com.teamcenter.soa.common.PolicyType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.wizard.IWizardPage;
import org.junit.Assert;
import org.junit.Test;

public class PropertyPolicyServiceTest extends AbstractRACAdvancedTestCase
{

    @Test
    public void testDumpDefaultPolicy() throws Exception
    {
        setCurrentTestMethod("testDumpDefaultPolicy");
        
        PropertyPolicyService ppService = this.getPropertyPolicyService();
        // The policy is only read here; the service is not changed, so the log shows the policy as
        // it stands when the test runs.
        ObjectPropertyPolicy defaultPolicy = ppService.getDefaultPropertyPolicy();
        
        StringBuilder builder = new StringBuilder();
        for(PolicyType type : defaultPolicy.getTypes())
        {
            // Builds one line per type, then one tab-indented line per property with its modifier
            // names, and logs it all as a single message at the end.
            builder.append("Type Name: ").append(type.getName()).append('\n');
            for(PolicyProperty prop : type.getProperties())
            {
                builder.append("\tProperty Name: ").append(prop.getName());
                builder.append(" - ").append(prop.getModifierNames()).append('\n');
            }
        }
        
        TcLogger.getLogger(PropertyPolicyServiceTest.class).info(builder.toString());
    }
    
    @Test
    public void testModifyPolicy() throws Exception
    {
        setCurrentTestMethod("testModifyPolicy");
        
        PropertyPolicyService ppService = this.getPropertyPolicyService();
        ObjectPropertyPolicy defaultPolicy = ppService.getDefaultPropertyPolicy();
        // The BOMLine type component is used only for its property descriptors, which supply the
        // names to exclude.
        TCComponentBOMLineType bomLineType = (TCComponentBOMLineType)OSGIUtil.getService(
                KernelPlugin.getDefault(), TCTypeService.class).getTypeComponent("BOMLine");
        
        // The count is taken before any update, and the same defaultPolicy object is read again
        // later. The assertions therefore rely on the service changing this object in place rather
        // than returning a new policy.
        int origSize = defaultPolicy.getType("BOMLine").getProperties().size();
        
        // Create an IPolicyRegistration. We will modify this registration over and over again.
        Map<String, Set<String>> propsToExclude = new HashMap<String, Set<String>>();
        Set<String> listOfPropToRemove = new HashSet<String>();
        IPropertyPolicyService.IPropertyPolicyRegistration policyReg = null;
        for(TCPropertyDescriptor prop : bomLineType.getPropertyDescriptors())
        {
            // The set and map are cleared and refilled on each pass, so each update call carries
            // exactly one excluded BOMLine property name.
            listOfPropToRemove.clear();
            propsToExclude.clear();
            listOfPropToRemove.add(prop.getName());
            propsToExclude.put("BOMLine", listOfPropToRemove);
            
            // The first call passes a null registration. Each later call passes back the
            // registration returned by the previous one, so every update lands on that one
            // registration.
            policyReg = ppService.updatePropertyPolicy(policyReg, null, propsToExclude, null);
        }
        
        int newSize = defaultPolicy.getType("BOMLine").getProperties().size();
        // Only checks that the count changed, not by how many properties.
        Assert.assertTrue(origSize != newSize);
        
        // Now, perform an "add".
        listOfPropToRemove.clear();
        propsToExclude.clear();
        for(TCPropertyDescriptor prop : bomLineType.getPropertyDescriptors())
        {
            listOfPropToRemove.add(prop.getName());
        }
        
        // Disposing the registration is expected to undo all exclusions made through it, which the
        // following assertion checks against origSize.
        policyReg.dispose();
        int sizeAfter = defaultPolicy.getType("BOMLine").getProperties().size();
        Assert.assertEquals(origSize, sizeAfter);
        
    }
    
    @Override
    public String getBriefDescription()
    {
        return "IPropertyPolicyService test.";
    }

    @Override
    public String getFullDescription()
    {
        StringBuilder builder = new StringBuilder();
        
        builder.append("\n        testDumpDefaultPolicy Test");
        builder.append("\n        testModifyPolicy Test");
        builder.append("\n");
        builder.append("\n");      
        return builder.toString();
    }

    @Override
    public String getHostPluginPerspectiveID()
    {        
        return super.getDefaultHostPerspectiveID();
    }

    @Override
    public List<IWizardPage> getWizardPages(TestingCriteria criteria)
    {
        return null;
    }
    
    /**
     * The cast throws ClassCastException if the registered IPropertyPolicyService is some other
     * implementation.
     */
    private PropertyPolicyService getPropertyPolicyService()
    {
        return (PropertyPolicyService)OSGIUtil.getService(KernelPlugin.getDefault(), IPropertyPolicyService.class);
    }

}

/*
 * Unit tests for TCExceptionUtil.decorateTCExceptionBasedOnErrorCode in append and override modes.
 * Each test builds a plain TCException from a message, decorates it with a given error code and
 * text, and compares the result's toString with an expected exception. Error code 0 is expected to
 * cause decoration, 120 to leave the message as it is, and a null input to come back as null. The
 * describing overrides supply the test case's metadata.
 */
package com.teamcenter.rac.kernel.testing;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCExceptionUtil;
import com.teamcenter.rac.testing.advanced.model.AbstractRACAdvancedTestCase;
import com.teamcenter.rac.testing.model.TestingCriteria;

import java.util.List;

import org.eclipse.jface.wizard.IWizardPage;
import org.junit.Assert;
import org.junit.Test;

public class TCExceptionUtilTest extends AbstractRACAdvancedTestCase {


    /**
     * Base message for every test; the append case expects it joined to APPENDED_TEXT by one
     * space.
     */
    private static final String EXCEPTION_TEXT = "Text Exception.";
    private static final String APPENDED_TEXT = "APPENEDED";
    private static final String OVERRIDEN_TEXT = "Overrriden Exception Text.";

    @Override
    public String getBriefDescription() {
        return "Test TCExceptionUtil functionality";
    }

    @Override
    public String getFullDescription() {
        return "Test TCExceptionUtil functionality in append and override mode";
    }

    @Override
    public String getHostPluginPerspectiveID() {
        return super.getDefaultHostPerspectiveID();
    }

    @Override
    public List<IWizardPage> getWizardPages(TestingCriteria tc) {
        // No wizard pages are provided for this test case.
        return null;
    }

    @Test
    public void testTcExceptionUtilAppendModeMatchingErrorCode_ExceptionMessageAppended() {

        TCException existingException =  new TCException(EXCEPTION_TEXT);
        // Expected result is built by hand with the same space-joined text, so only the toString
        // output is compared, not object identity.
        TCException ceTCException = new TCException(EXCEPTION_TEXT + " " + APPENDED_TEXT);
        // Error code 0 is expected to match an exception built only from a message, so the
        // decoration is applied.
        TCException newTCException = TCExceptionUtil.decorateTCExceptionBasedOnErrorCode(existingException, TCExceptionUtil.DecorateOptions.APPEND, 0, APPENDED_TEXT);
        Assert.assertEquals("Message should be appended to decorated Exception", ceTCException.toString(),  newTCException.toString());
    }

    @Test
    public void testTcExceptionUtilOverrideModeMatchingErrorCode_ExceptionMessageOverriden() {

        TCException existingException =  new TCException(EXCEPTION_TEXT);
        TCException ceTCException = new TCException(OVERRIDEN_TEXT);
        TCException newTCException = TCExceptionUtil.decorateTCExceptionBasedOnErrorCode(existingException, TCExceptionUtil.DecorateOptions.OVERRRIDE, 0, OVERRIDEN_TEXT);
        Assert.assertEquals("Message should be overriden in decorated Exception", ceTCException.toString(),  newTCException.toString());
    }

    @Test
    public void testTCExceptionUtilAppendModeDifferentErrorCode_ExceptionMessageNotAppended() {

        TCException existingException =  new TCException(EXCEPTION_TEXT);
        // Error code 120 is expected not to match, so the returned exception should print exactly
        // like the original.
        TCException newTCException = TCExceptionUtil.decorateTCExceptionBasedOnErrorCode(existingException, TCExceptionUtil.DecorateOptions.APPEND, 120, APPENDED_TEXT);
        Assert.assertEquals("Message should not be appended to decorated Exception", existingException.toString(),  newTCException.toString());
    }

    @Test
    public void testTCExceptionUtilOverrideModeDifferentErrorCode_ExceptionMessageNotAppended() {

        TCException existingException =  new TCException(EXCEPTION_TEXT);
        // Even in override mode, a non-matching code should leave the original text in place
        // rather than using APPENDED_TEXT.
        TCException newTCException = TCExceptionUtil.decorateTCExceptionBasedOnErrorCode(existingException, TCExceptionUtil.DecorateOptions.OVERRRIDE, 120, APPENDED_TEXT);
        Assert.assertEquals("Message should not be overriden to decorated Exception", existingException.toString(),  newTCException.toString());
    }

    @Test
    public void testTCExceptionUtilOverrideModeNullException_NullReturnedWithoutError() {

        TCException existingException =  null;

        // Expected value is null, so this checks that a null input is returned as null rather than
        // causing an exception.
        Assert.assertEquals("Message should not be overriden to decorated Exception", existingException,
                            TCExceptionUtil.decorateTCExceptionBasedOnErrorCode(existingException, TCExceptionUtil.DecorateOptions.OVERRRIDE, 120, APPENDED_TEXT));
    }
}

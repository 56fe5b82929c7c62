/*
 * Wraps calls on the BOS window stub: creating a setup window under an optional revision rule,
 * closing a window by its UID and setting a window's source line. The stub fills string holders
 * with the UID and type of the object it returns, and getTCComponent turns that pair into a client
 * component. Each method passes any exception to TCComponent.handleException and throws its
 * result.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTBOSWindow;
import com.teamcenter.soaictstubs.StringHolder;

/**
 * This class contains Java Wrapper stub APIs for operating on BOS Windows.
 */
public class TCComponentBOSWindowType extends TCComponentBOMWindowType 
{
	public TCComponentBOSWindow createBOSWindow(TCComponentRevisionRule ruleConfiguration) throws TCException 
	{
        try 
		{
            StringHolder bosw = new StringHolder();
            StringHolder type = new StringHolder();
			// A null rule is sent to the stub as a null tag instead of being dereferenced.
			String ruleTag = (ruleConfiguration == null) ? null : ruleConfiguration.getUid();
            ((ICCTBOSWindow)(getStub())).createSetupWindow(ruleTag, bosw, type);
            return (TCComponentBOSWindow) (super.getTCComponent(bosw, type));
        } 
        catch (Exception e) 
		{
            throw TCComponent.handleException(e);
        }
    }

	void closeBOSWindow(TCComponentBOSWindow boswindow) throws TCException 
	{
		try 
		{
            ((ICCTBOSWindow)(getStub())).close(boswindow.getUid());
            return;
        } 
        catch (Exception e) 
		{
            throw TCComponent.handleException(e);
        }
    }
	
    /*
     * Sets the given line as the source line of the BOS window and returns the resulting line.
     */
	TCComponentBOMLine setSourceLine(TCComponentBOSWindow boswindow, TCComponentBOMLine outlineComp) throws TCException {
		try {
			StringHolder line = new StringHolder();
			StringHolder type = new StringHolder();
			// A null outline line is likewise sent as a null tag.
			String compTag = (outlineComp == null) ? null : outlineComp.getUid();
			((ICCTBOSWindow) (getStub())).setSourceLine(boswindow.getUid(), compTag, line, type);
			// A failed cast to TCComponentBOMLine is caught below and goes through handleException
			// too.
			Object retObj = this.getTCComponent(line, type);
			return (TCComponentBOMLine) retObj;
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

}

package com.teamcenter.rac.commands.senddatato;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAIType;
import com.teamcenter.rac.kernel.TCComponentAppInterface;

/**
 * The send-to dialog as its operations see it: for the chosen row, the application interface
 * type, the application interface object and the impacted item.
 */
public interface ISendDataToDialog
{
    public TCComponentAIType getAIType(int selectIdx);

    public TCComponentAppInterface getAIInstance(int selectIdx);

    public TCComponent getIC(int selectIdx);
}

package com.teamcenter.rac.interop;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCInteropService;

import java.util.List;

/**
 * A launch selection that adds its own options to the command line of the outside tool, after
 * the options the launch puts in.
 */
public interface InterfaceInteropOptionAdder
{
    /**
     * @param service the interop service of the session
     * @param targets the options of the launch (the "-opts" list), to which options may be added
     * @param options the passthrough arguments of the launch, to which arguments may be added
     */
    void addOptions(TCInteropService service, List targets, List options) throws TCException;
}

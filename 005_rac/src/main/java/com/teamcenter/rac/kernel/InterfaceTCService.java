/*
 * Combines the AIF service contract with session-suspension notifications for Teamcenter services.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.InterfaceAIFService;
import com.teamcenter.rac.aif.kernel.InterfaceAIFSessionSuspensionListener;

public interface InterfaceTCService extends InterfaceAIFService, InterfaceAIFSessionSuspensionListener
{
}

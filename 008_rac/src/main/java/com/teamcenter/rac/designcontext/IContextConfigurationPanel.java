/*
 * An empty interface that only extends the component event listener.
 */
package com.teamcenter.rac.designcontext;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;

public interface IContextConfigurationPanel extends InterfaceAIFComponentEventListener
{
}

package com.teamcenter.rac.aif.kernel;

/**
 * This class allows the manipulation and the use of factories used to instantiate objects. Any number of factories can
 * be added and removed to an instance of this class. These factories are used to construct any object which implements
 * the <code>InterfaceAIFComponent</code> interface.
 * 
 * 
 * <p>
 * <span style="text-align: center; padding-left: 10px;"><img src="doc-files/AIFComponentFactoryManager.png" width="319"
 * height="271"></span>
 * </p>
 * 
 * @see com.teamcenter.rac.aif.kernel.AbstractAIFComponentFactoryManager
 * @see com.teamcenter.rac.aif.kernel.InterfaceAIFComponentFactory
 */
public class AIFComponentFactoryManager extends AbstractAIFComponentFactoryManager
{
}

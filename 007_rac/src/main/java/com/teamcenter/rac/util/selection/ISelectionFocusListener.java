package com.teamcenter.rac.util.selection;

/**
 * Normally, when a Swing component is focused for interaction with the user,
 * it naturally sets up listeners for focus listening.  In leveraging the Swing focus
 * mechanism, Teamcenter has extended Swing panels for much of its AIF business functionality.
 * Swing components that do not directly extend one of these business panels do not 
 * take advantage of the Teamcenter infrastructure.
 * <p>
 * To enable those desired Swing components to participate in the process, they can
 * declare themselves to be an ISelectionFocusListener.  By so doing, they will
 * receive calls upon focus losing or gaining (i. e., as a result of clicking on
 * the component or one of its subcomponents).  They will also be asked whether
 * they have focus, which is why the process is independent of the native Swing focus
 * mechanism.  Any given Swing component is responsible for implementing the
 * mechanics of those methods so they can respond appropriately.
 * 
 */
public interface ISelectionFocusListener
{
    /**
     * Perform the necessary action indicating selection adapters should reflect the fact
     * that the Teamcenter infrastructure should stop retrieving selection from the parent.
     */
    public void selectionFocusLost();

    /**
     * Perform the necessary action indicating that the Teamcenter infrastructure should start
     * retrieving selection from the parent component that was just focused.
     * 
     * Furthermore, perform necessary action indicating that selection adapters should reflect 
     * the fact that tracking is intended.
     */ 
    public void selectionFocusGained();

    /**
     * Indicate whether the selection focus is associated with the component implementing this interface.  This
     * is separate and distinct from the Swing focus!
     * @return whether the selection focus is associated with the component implementing this interface
     */
    public boolean hasSelectionFocus();
}

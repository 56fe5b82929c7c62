package com.teamcenter.rac.common.create;

import java.util.List;

/**
 * A page or panel of a create wizard that gives create instance inputs: the values the user
 * entered, by create definition.
 */
public interface ICreateInputProvider
{
    /**
     * @return the inputs made from the values now entered
     */
    List<ICreateInstanceInput> getCreateInputs();

    /**
     * @return the inputs kept when the page was left last (the values entered then)
     */
    List<ICreateInstanceInput> getStoredCreateInputs();

    /**
     * Keeps the inputs (to be given back by {@link #getStoredCreateInputs()} and shown again
     * when the page is entered).
     */
    void setStoredCreateInputs(List<ICreateInstanceInput> inputs);
}

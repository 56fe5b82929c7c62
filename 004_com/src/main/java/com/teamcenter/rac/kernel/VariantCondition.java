/*
 * Wraps a clause-list component held by the server and edits it through the variant service stub
 * taken from the session. The create factories ask the stub to build the list, either empty for a
 * BOM window or from an existing condition; they receive its uid and type through holder objects
 * and resolve them to a component through the component manager. Every later method sends that
 * component's uid to the stub and reads results back from holders. Any exception, including
 * runtime ones from null arguments, is wrapped in TCException. toCondition turns the list back
 * into a condition component, and destroy deletes the list on the server.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCTVariantService;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;

public class VariantCondition
{
    /**
     * The clause-list component. Its uid identifies the list in every stub call, and its session
     * supplies the stub.
     */
    private TCComponent comp;

    /**
     * Private, so instances come only from the create factories.
     */
    private VariantCondition(TCComponent comp, TCComponentBOMWindow bomWindow)
    {
        this.comp = comp;
    }

    /**
     * Fetches the stub from the session on each call rather than caching it.
     */
    private static ICCTVariantService getStub(TCSession session)
    {
        return session.getVariantService().getStub();
    }

    public static VariantCondition create(TCComponentBOMWindow bomWindow) throws TCException
    {
        try
        {
            // The stub writes its outputs into these holders, and their value fields are read only
            // after the call returns.
            StringHolder p_uid = new StringHolder();
            StringHolder p_type = new StringHolder();

            getStub(bomWindow.getSession()).createClauseList(bomWindow.getUid(), p_uid, p_type);

            TCComponent comp = bomWindow.getComponentManager().getTCComponent(p_uid.value, p_type.value);
            return new VariantCondition(comp, bomWindow);
        }
        catch (Exception e)
        {
            throw new TCException(e);
        }
    }

    /**
     * Builds the clause list from an existing condition, in the context of the window's uid.
     */
    public static VariantCondition create(TCComponent condition, TCComponentBOMWindow bomWindow) throws TCException
    {
        try
        {
            StringHolder p_uid = new StringHolder();
            StringHolder p_type = new StringHolder();

            getStub(bomWindow.getSession()).conditionToClauseList(bomWindow.getUid(), condition.getUid(), p_uid, p_type);

            TCComponent comp = bomWindow.getComponentManager().getTCComponent(p_uid.value, p_type.value);
            return new VariantCondition(comp, bomWindow);
        }
        catch (Exception e)
        {
            throw new TCException(e);
        }
    }

    /**
     * Builds the list using the uid of the item revision variant data component rather than the
     * window's uid. Here the window only supplies the session and the component manager.
     */
    public static VariantCondition create(TCComponent condition, TCComponentBOMWindow bomWindow,
            ItemRevVariantData itemRevVariantData) throws TCException
    {
        try
        {
            StringHolder p_uid = new StringHolder();
            StringHolder p_type = new StringHolder();

            getStub(bomWindow.getSession()).editConditionToClauseList(itemRevVariantData.component().getUid(),
                    condition.getUid(), p_uid, p_type);

            TCComponent comp = bomWindow.getComponentManager().getTCComponent(p_uid.value, p_type.value);
            return new VariantCondition(comp, bomWindow);
        }
        catch (Exception e)
        {
            throw new TCException(e);
        }
    }

    public void setVariantDataContext(ItemRevVariantData itemRevVariantData) throws TCException
    {
        try
        {
            // A null argument sends a null uid to the stub.
            String itemRevVariantDataUid = itemRevVariantData == null ? null : itemRevVariantData.component().getUid();
            getStub(comp.getSession()).setClauseListVebContext(comp.getUid(), itemRevVariantDataUid);
        }
        catch (Exception e)
        {
            throw new TCException(e);
        }
    }

    public TCComponent toCondition() throws TCException
    {
        try
        {
            StringHolder p_uid = new StringHolder();
            StringHolder p_type = new StringHolder();

            getStub(comp.getSession()).clauseListToCondition(comp.getUid(), p_uid, p_type);

            return comp.getComponentManager().getTCComponent(p_uid.value, p_type.value);
        }
        catch (Exception e)
        {
            throw new TCException(e);
        }
    }

    public void destroy() throws TCException
    {
        try
        {
            getStub(comp.getSession()).deleteClauseList(comp.getUid());
        }
        catch (Exception e)
        {
            throw new TCException(e);
        }
    }

    /**
     * Reads the clause count from the server on each call, since nothing is cached locally.
     */
    public int size() throws TCException
    {
        try
        {
            IntHolder p_size = new IntHolder();

            getStub(comp.getSession()).clauseListSize(comp.getUid(), p_size);

            return p_size.value;
        }
        catch (Exception e)
        {
            throw new TCException(e);
        }
    }

    public String[] asText() throws TCException
    {
        try
        {
            stringSeqValue_uHolder p_text = new stringSeqValue_uHolder();

            getStub(comp.getSession()).clauseListText(comp.getUid(), p_text);

            // seqValue unwraps the holder's sequence into a plain String array.
            return p_text.value.seqValue();
        }
        catch (Exception e)
        {
            throw new TCException(e);
        }
    }

    /**
     * The option returned by the server is resolved through the component manager and cast to
     * VariantOption. A component of another class fails the cast, and the failure surfaces as
     * TCException.
     */
    public VariantClause details(int index) throws TCException
    {
        try
        {
            IntHolder p_join = new IntHolder();
            StringHolder p_optionUid = new StringHolder();
            StringHolder p_optionType = new StringHolder();
            IntHolder p_op = new IntHolder();
            StringHolder p_value = new StringHolder();
            getStub(comp.getSession()).askClauseDetails(comp.getUid(), index, p_join, p_optionUid, p_optionType, p_op,
                    p_value);
            VariantOption option = (VariantOption) comp.getComponentManager().getTCComponent(p_optionUid.value,
                    p_optionType.value);
            return new VariantClause(p_join.value, option, p_op.value, p_value.value);
        }
        catch (Exception e)
        {
            throw new TCException(e);
        }
    }

    /**
     * The clause's option uid is read here, so a null clause or a clause with a null option fails
     * with TCException.
     */
    public void appendClause(VariantClause clause) throws TCException
    {
        try
        {
            getStub(comp.getSession()).appendClause(comp.getUid(), clause.getJoin(), clause.getOption().getUid(),
                    clause.getOperator(), clause.getValue());
        }
        catch (Exception e)
        {
            throw new TCException(e);
        }
    }

    public void insertClause(int index, VariantClause clause) throws TCException
    {
        try
        {
            getStub(comp.getSession()).insertClause(comp.getUid(), index, clause.getJoin(), clause.getOption().getUid(),
                    clause.getOperator(), clause.getValue());
        }
        catch (Exception e)
        {
            throw new TCException(e);
        }
    }

    public void replaceClause(int index, VariantClause clause) throws TCException
    {
        try
        {
            getStub(comp.getSession()).replaceClause(comp.getUid(), index, clause.getJoin(), clause.getOption().getUid(),
                    clause.getOperator(), clause.getValue());
        }
        catch (Exception e)
        {
            throw new TCException(e);
        }
    }

    /**
     * Each index-array method sends the array together with its length. A null array fails on
     * length inside the try and is rethrown as TCException.
     */
    public void deleteClauses(int[] indexes) throws TCException
    {
        try
        {
            getStub(comp.getSession()).deleteClause(comp.getUid(), indexes.length, indexes);
        }
        catch (Exception e)
        {
            throw new TCException(e);
        }
    }

    public void moveClausesUp(int[] indexes) throws TCException
    {
        try
        {
            getStub(comp.getSession()).moveClauseUp(comp.getUid(), indexes.length, indexes);
        }
        catch (Exception e)
        {
            throw new TCException(e);
        }
    }

    public void moveClausesDown(int[] indexes) throws TCException
    {
        try
        {
            getStub(comp.getSession()).moveClauseDown(comp.getUid(), indexes.length, indexes);
        }
        catch (Exception e)
        {
            throw new TCException(e);
        }
    }

    public void toggleClauseBrackets(int[] indexes) throws TCException
    {
        try
        {
            getStub(comp.getSession()).toggleClauseBrackets(comp.getUid(), indexes.length, indexes);
        }
        catch (Exception e)
        {
            throw new TCException(e);
        }
    }

    /**
     * Returns the flag that the server writes into the holder for these indexes.
     */
    public boolean bracketsCanBeAdded(int[] indexes) throws TCException
    {
        try
        {
            BooleanHolder p_allowed = new BooleanHolder();

            getStub(comp.getSession()).bracketsCanBeAdded(comp.getUid(), indexes.length, indexes, p_allowed);

            return p_allowed.value;
        }
        catch (Exception e)
        {
            throw new TCException(e);
        }
    }

    public boolean bracketsCanBeRemoved(int[] indexes) throws TCException
    {
        try
        {
            BooleanHolder p_allowed = new BooleanHolder();

            getStub(comp.getSession()).bracketsCanBeRemoved(comp.getUid(), indexes.length, indexes, p_allowed);

            return p_allowed.value;
        }
        catch (Exception e)
        {
            throw new TCException(e);
        }
    }
}

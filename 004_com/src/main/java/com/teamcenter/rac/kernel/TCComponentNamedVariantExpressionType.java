/*
 * Creates named variant expressions and reads or writes their code, description, two variable
 * operands, operation code and literal list, through the ICCTNamedVariantExpression stub. Each
 * call names the expression by its UID. Getters pass holder objects that the server fills, then
 * turn the returned UID and type pairs back into components with getTCComponent or
 * getTCComponents. None of these methods fires a component event, unlike the other types in this
 * package that are shown. Each failure is rethrown as the exception from
 * TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTNamedVariantExpression;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidValueSeq_tHolder;

public class TCComponentNamedVariantExpressionType extends TCComponentType
{

    /**
     * Narrows the inherited stub to the expression interface, so the methods below call it without
     * a cast. A stub of another kind raises ClassCastException here.
     */
    @Override
    protected ICCTNamedVariantExpression getStub()
    {
        return (ICCTNamedVariantExpression)super.getStub();
    }

    /**
     * label, condition, the UIDs of both variables, operation and description go to the server in
     * one call. variable1 and variable2 must be non-null because their UIDs are read.
     */
    public TCComponentNamedVariantExpression create(String label, String condition, TCComponent variable1,
            TCComponent variable2, int operation, String description, int numLiterals)
        throws TCException
    {
        try
        {
            StringHolder uidHolder = new StringHolder();
            StringHolder typeHolder = new StringHolder();
            getStub().create(label, condition, variable1.getUid(), variable2.getUid(), operation, description, uidHolder, typeHolder);
            // The cast assumes the server returned a named variant expression. Any other type ends
            // in ClassCastException, which the catch converts through handleException.
            return (TCComponentNamedVariantExpression) getTCComponent(uidHolder, typeHolder);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    public String getCode(TCComponentNamedVariantExpression expr)
        throws TCException
    {
        try
        {
            StringHolder codeHolder = new StringHolder();
            getStub().getCode(expr.getUid(), codeHolder);
            return codeHolder.value;
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Sends the new condition string as the expression's code. No change event is fired after it.
     */
    public void setCode(TCComponentNamedVariantExpression expr, String condition)
        throws TCException
    {
        try
        {
            getStub().setCode(expr.getUid(), condition);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    public String getDescription(TCComponentNamedVariantExpression expr)
        throws TCException
    {
        try
        {
            StringHolder descHolder = new StringHolder();
            getStub().getDescription(expr.getUid(), descHolder);
            return descHolder.value;
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    public void setDescription(TCComponentNamedVariantExpression expr, String desc)
        throws TCException
    {
        try
        {
            getStub().setDescription(expr.getUid(), desc);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * The first operand comes back as a UID and type pair and may be any component type, hence the
     * plain TCComponent result.
     */
    public TCComponent getVariableOne(TCComponentNamedVariantExpression expr)
        throws TCException
    {
        try
        {
            StringHolder uidHolder = new StringHolder();
            StringHolder typeHolder = new StringHolder();
            getStub().getVariableOne(expr.getUid(), uidHolder, typeHolder);
            return getTCComponent(uidHolder, typeHolder);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * var1 must be non-null. Its UID is read inside the try, so a null reaches the caller as the
     * exception from handleException.
     */
    public void setVariableOne(TCComponentNamedVariantExpression expr, TCComponent var1)
        throws TCException
    {
        try
        {
            getStub().setVariableOne(expr.getUid(), var1.getUid());
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Works like getVariableOne, but for the second operand.
     */
    public TCComponent getVariableTwo(TCComponentNamedVariantExpression expr)
        throws TCException
    {
        try
        {
            StringHolder uidHolder = new StringHolder();
            StringHolder typeHolder = new StringHolder();
            getStub().getVariableTwo(expr.getUid(), uidHolder, typeHolder);
            return getTCComponent(uidHolder, typeHolder);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    public void setVariableTwo(TCComponentNamedVariantExpression expr, TCComponent var2)
        throws TCException
    {
        try
        {
            getStub().setVariableTwo(expr.getUid(), var2.getUid());
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * The op code is a bare int from the server and is not interpreted here.
     */
    public int getOpCode(TCComponentNamedVariantExpression expr)
        throws TCException
    {
        try
        {
            IntHolder opHolder = new IntHolder();
            getStub().getOpCode(expr.getUid(), opHolder);
            return opHolder.value;
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    public void setOpCode(TCComponentNamedVariantExpression expr, int opCode)
        throws TCException
    {
        try
        {
            getStub().setOpCode(expr.getUid(), opCode);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * The server fills a count and two sequences, one of UIDs and one of types. getTCComponents
     * turns both sequences into the returned components, and the count itself is not read.
     */
    public TCComponent[] getLiterals(TCComponentNamedVariantExpression expr)
        throws TCException
    {
        try
        {
            IntHolder numHolder = new IntHolder();
            uidValueSeq_tHolder uidsHolder = new uidValueSeq_tHolder();
            uidValueSeq_tHolder typesHolder = new uidValueSeq_tHolder();
            getStub().getLiterals(expr.getUid(), numHolder, uidsHolder, typesHolder);
            return getTCComponents(uidsHolder, typesHolder);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * numLiterals is sent as given, next to the UIDs from componentToUids, and is not checked
     * against literals.length here.
     */
    public void setLiterals(TCComponentNamedVariantExpression expr, int numLiterals, TCComponent[] literals)
        throws TCException
    {
        try
        {
            getStub().setLiterals(expr.getUid(), numLiterals, componentToUids(literals));
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }
}

/*
 * Named variant expression component whose every getter and setter asks the typed type component
 * to read or write the value for this instance. getTypeComponent is overridden to return the typed
 * TCComponentNamedVariantExpressionType, so no caller has to cast it. save checks the code first
 * and refuses to save when it contains operator characters, wildcards or blanks, or when the whole
 * code is one of the keywords NOT, AND or OR.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.Registry;

public class TCComponentNamedVariantExpression extends TCComponent {

    /**
     * Covariant override: the cast succeeds only when the component was built with a
     * TCComponentNamedVariantExpressionType, and a ClassCastException is thrown otherwise.
     */
    @Override
    public TCComponentNamedVariantExpressionType getTypeComponent() {
        return (TCComponentNamedVariantExpressionType) super.getTypeComponent();
    }

    /**
     * Nothing is cached here, so each call asks the type component again.
     */
    public String getCode() throws TCException
    {
        TCComponentNamedVariantExpressionType namedVariantExpressionType = getTypeComponent();
        return namedVariantExpressionType.getCode(this);
    }

    public void setCode(String string) throws TCException
    {
        TCComponentNamedVariantExpressionType namedVariantExpressionType = getTypeComponent();
        namedVariantExpressionType.setCode(this, string);
    }

    public String getDescription() throws TCException
    {
        TCComponentNamedVariantExpressionType namedVariantExpressionType = getTypeComponent();
        return namedVariantExpressionType.getDescription(this);
    }

    public void setDescription(String string) throws TCException
    {
        TCComponentNamedVariantExpressionType namedVariantExpressionType = getTypeComponent();
        namedVariantExpressionType.setDescription(this, string);
    }

    /**
     * The two variable operands are components passed through the type component; the meaning of
     * each slot is decided there.
     */
    public TCComponent getVariableOne() throws TCException
    {
        TCComponentNamedVariantExpressionType namedVariantExpressionType = getTypeComponent();
        return namedVariantExpressionType.getVariableOne(this);
    }

    public void setVariableOne(TCComponent tccomponent) throws TCException
    {
        TCComponentNamedVariantExpressionType namedVariantExpressionType = getTypeComponent();
        namedVariantExpressionType.setVariableOne(this, tccomponent);
    }

    public TCComponent getVariableTwo() throws TCException
    {
        TCComponentNamedVariantExpressionType namedVariantExpressionType = getTypeComponent();
        return namedVariantExpressionType.getVariableTwo(this);
    }

    public void setVariableTwo(TCComponent tccomponent) throws TCException
    {
        TCComponentNamedVariantExpressionType namedVariantExpressionType = getTypeComponent();
        namedVariantExpressionType.setVariableTwo(this, tccomponent);
    }

    /**
     * The operator is an int code whose values are defined by the type component.
     */
    public int getOpCode() throws TCException
    {
        TCComponentNamedVariantExpressionType namedVariantExpressionType = getTypeComponent();
        return namedVariantExpressionType.getOpCode(this);
    }

    public void setOpCode(int i) throws TCException
    {
        TCComponentNamedVariantExpressionType namedVariantExpressionType = getTypeComponent();
        namedVariantExpressionType.setOpCode(this, i);
    }

    public TCComponent[] getLiterals() throws TCException
    {
        TCComponentNamedVariantExpressionType namedVariantExpressionType = getTypeComponent();
        return namedVariantExpressionType.getLiterals(this);
    }

    /**
     * pos and the array are passed through unchanged; the type component decides how pos places
     * the literals.
     */
    public void setLiterals(int pos, TCComponent aoms[]) throws TCException
    {
        TCComponentNamedVariantExpressionType namedVariantExpressionType = getTypeComponent();
        namedVariantExpressionType.setLiterals(this, pos, aoms);
    }
    
    @Override
    public void save() throws TCException {
    	// The code is read through the type component at save time, so a value set earlier with
    	// setCode is what gets checked.
    	String code = this.getTypeComponent().getCode(this);
    	//reject codes containing operators, wildcards or blanks
    	if(code != null && (code.contains("&") || code.contains("|") || code.contains("(") || code.contains(")") || code.contains("*")
    			|| code.contains("%") || code.equalsIgnoreCase("NOT") || code.equalsIgnoreCase("AND") ||
    			 code.equalsIgnoreCase("OR") || code.contains(" "))) {
    		// The error text joins four registry strings with " \n " so that each reason shows on
    		// its own line.
    		String errorStr = Registry.getRegistry(this).getString("uniqueNVENameError")+" \n " 
    		+Registry.getRegistry(this).getString("blanksOrSpacesInName")+" \n " 
    		+Registry.getRegistry(this).getString("operatorsInName") +" \n " 
    		+Registry.getRegistry(this).getString("specialCharInName");
    		throw new TCException(errorStr);
    	}
    	// The normal save runs only once the code has passed every check.
    	super.save();
    }
}

/*
 * Checked exception that carries a message text and also keeps that text in a private field.
 */
package com.teamcenter.rac.psebase.productview;

public class ProductViewException extends Exception
{
    private String text;

    public ProductViewException(String text)
    {
        super(text);
        this.text = text;
    }
}

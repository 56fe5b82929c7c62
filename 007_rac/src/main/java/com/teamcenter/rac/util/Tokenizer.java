package com.teamcenter.rac.util;

/** This is a useful class to tokenize strings
 *  like in perl (or whatever). it can be a 
 *  bit slow, but is still quite useful and handy
 */
public class Tokenizer 
{
    private StringBuilder data;
    private char delimiter;
    private int index;
    private boolean returnDelimiter;
    
    /** This is the constructor to a Tokenizer class.
     *  
     * @param value - this is the String that we are going to tokenize. It populates index positions so you can 
     *                  traverse string. This should not be null. If it is then we will bomb out. This class
     *                  is not that good with error checking
     * @param delim - the character to delimit your data with.
     * @param return_delim - only set to TRUE if you want to get the delimeter back in your tokens.
     */
    public Tokenizer(String value,char delim,boolean return_delim)
    {
        // The text is copied here; a null value fails at this point.
        data=new StringBuilder(value);
        delimiter=delim;
        index = 0;
        returnDelimiter = return_delim;
    }
    
    /** the way you use this class basically you just call
     * this method until it returns null. After that its all
     * over.
     *  
     * @return the next token and then update the index position. If you are past the end,
     *  then return a null.
     */
    public String nextToken()
    {
        StringBuilder temp=new StringBuilder();
        int anIndex = index; 
        // Consecutive delimiters yield empty tokens.
        while (anIndex < data.length() && data.charAt(anIndex) != delimiter)
        {
            temp.append(data.charAt(anIndex));
            anIndex++;
        }          
        // Only true on the call after the last token, when index was left one past the end.
        if(anIndex > data.length())
        {
            return null;
        }
        // Steps over the delimiter. With "a,b" and ',', "a" leaves index 2; "b" ends at 3, the
        // length, and leaves index 4, so the next call returns null. An empty string gives one
        // empty token, and a trailing delimiter gives a final empty token.
        index=anIndex+1;
        // The delimiter is appended only when one ended the token, never for the last token.
        if ( anIndex < data.length() && returnDelimiter)
        {
            temp.append(delimiter);
        }
        return(temp.toString());
    }
}

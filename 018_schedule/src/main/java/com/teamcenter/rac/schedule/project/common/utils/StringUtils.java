package com.teamcenter.rac.schedule.project.common.utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Static string helpers. Most methods accept a null string and return null, -1, the input or an
 * empty result instead of throwing.
 */
public class StringUtils
{

	/**
	 * Reveres the order of a string based on whatever is in the string.  If the string has null characters in it, 
	 * they will be processed as well, depending on how the native encoding system handles them.  On the Windows 
	 * environment, they have been seen to disappear during the reversing process.
	 * 
	 * @param  - s - the String to be reversed
	 * @return - the reverse of the original string or null
	 */
	public static String reverseString(String s) {
		if(s != null){
			char[] chars = new char[s.length()];
			
			// Reverses UTF-16 char units one by one. A character made of a surrogate pair comes
			// out with its two halves in swapped order.
			for(int x = 0; x < chars.length; x++){
				chars[x] = s.charAt(chars.length-x-1);
			}
			
			return new String(chars);
		}
		
		return null;
	} //end reverseString(String)
	
	/**
	 * Removes all whitespace from the string.  This is a convenience method for removeSpaces(String, true).
	 * @param s
	 * @return
	 */
	public static String removeSpaces(String s){
		return removeSpaces(s, true);
	} //end removeSpaces(String)

	/**
	 * Removes whitespace inside a string.  For example:
	 * 
	 * ' 1234 45 5  d7 ' becomes '1234455d7'.
	 * 
	 * This is useful when you have an encoded string that needs to be denormalized so it can be optimially 
	 * searched for on a database.  If retainContaminatedSpaces is false, a single space is kept wherever 
	 * whitespace lies between two digits.
	 * 
	 * @param s
	 * @param retainContaminatedSpaces - when false, keep one space between digits that were separated by 
	 * whitespace.
	 * @return
	 */
	public static String removeSpaces(String s, boolean retainContaminatedSpaces){
		if(s != null){
			//trim leading and trailing whitespace
			s = s.trim();
			StringBuffer buffer = new StringBuffer();
			char[] chars = s.toCharArray();
			
			int charLength = chars.length;
			boolean aDigitWasAdded = false;
			
			//go through the char array and add digits and non-digits...
			for(int x = 0; x < charLength; x++){
				char theChar = chars[x];
				// Every non-whitespace char is kept. aDigitWasAdded tracks only the last char
				// kept, and whitespace does not reset it. With retainContaminatedSpaces false, "
				// 12  34 " becomes "12 34": a run of spaces between digits shrinks to one space.
				// "4 a 5" becomes "4a5".
				if(!Character.isWhitespace(theChar)){
					buffer.append(theChar);
					
					//check to see if a digit has been dealt with...
					aDigitWasAdded = Character.isDigit(theChar);
				}
				else if(!retainContaminatedSpaces && 
						aDigitWasAdded && x + 1 < charLength && Character.isDigit(chars[x+1])){
					//IF the previous character added was a digit, and the current character is a space, and the
					//next character is a digit, then append a space...  this preserves whitespace
					//between digits such as "45 5"
					buffer.append(' ');
				}
			} //end for
			
			return buffer.toString();
		} //end if(s)
		
		return null;
	} //end removeSpaces(String, boolean)
	
	/**
	 * Find the first occurance of the appropriate index's of the specified string.
	 * If the original string is null or both Strings are null, this method will return a -1.  
	 * If one string is null, the other's index will be return and vice versa.
	 * 
	 * @param origString
	 * @param compare
	 * @param compare2
	 * @return
	 */
	public static int findFirstIndexOf(String origString, String compare, String compare2){
		int index = -1;
		// An empty compare string matches at 0, since indexOf("") is 0. So findFirstIndexOf("abc",
		// "", "c") returns 0.
		if((origString == null) || (compare == null && compare2 == null)){
			return -1;
		}
		else if(compare == null){
			index = origString.indexOf(compare2);
		}
		else if(compare2 == null){
			index = origString.indexOf(compare);
		}
		else {
			index = findFirstValidIndex(origString.indexOf(compare), 
					origString.indexOf(compare2));
		}
		
		return index;
	} //end findFirstIndexOf(String, String, String)
	
	/**
	 * Chooses the index which is not a -1 and falls between 0 and Intger.MAX_VALUE, and that index is closer to 0.
	 * If both indexes are a -1, then -1 is returned.  If neither indexes are a -1 then the smallest index is method 
	 * is returned. 
	 * 
	 * @param i1
	 * @param i2
	 * @return
	 */
	public static int findFirstValidIndex(int i1, int i2){
		int index = -1;
		// Any negative index counts as not found. (5,2) gives 2, (-1,7) gives 7, (3,-1) gives 3
		// and (-1,-1) gives -1.
		if(i1 < 0){
			index = Math.max(-1, i2);
		}
		else if(i2 > -1){
			index = Math.min(i1, i2);
		}
		else {
			index = Math.max(-1, i1);
		}
		
		return index;
	} //end findFirstValidIndex(int, int)
	
	/**
	 * Find the first occurance of a number in the string
	 * 
	 * @param s - the string to be interrogated
	 * @return - the index of the occurance or -1 if none.
	 */
	public static int indexOfNumber(String s){
		int returnValue = -1;
		
		if(s != null){
			char[] chars = s.toCharArray();
			
			boolean numberFound = false;
			int stringLength = chars.length;
			int currentPosition = 0;
			
			while(currentPosition < stringLength && !numberFound){
				// isNumber also accepts '.', '-' and ','. So indexOfNumber("ab-1") is 2, not 3.
				if(isNumber(chars[currentPosition])){
					numberFound = true;
					returnValue = currentPosition;
				}
				currentPosition++;
			} //end while
		} //end if(s)
		
		return returnValue;
	} //end indexOfNumber(String)
	
	/**
	 * Find the first non number in the string
	 * 
	 * @param s - the string to be interrogated
	 * @return - the index of the occurance or -1 if none.
	 */
	public static int indexOfNonNumber(String s){
		int returnValue = -1;
		
		if(s != null){
			char[] chars = s.toCharArray();
			
			boolean numberFound = false;
			int stringLength = chars.length;
			int currentPosition = 0;
			
			while(currentPosition < stringLength && !numberFound){
				// For the same reason, indexOfNonNumber("1,5x") is 3. An empty string returns -1,
				// the same as a string made only of number chars.
				if(!isNumber(chars[currentPosition])){
					numberFound = true;
					returnValue = currentPosition;
				}
				
				currentPosition++;
			} //end while
		} //end if(s)
		
		return returnValue;
	} //end indexOfNonNumber(String)
	
	/**
	 * Find the first occurance of a letter in the string
	 * 
	 * @param s - the string to be interrogated
	 * @return - the index of the occurance or -1 if none.
	 */
	public static int indexOfLetter(String s){
		int returnValue = -1;
		
		if(s != null){
			char[] chars = s.toCharArray();
			
			boolean numberFound = false;
			int stringLength = chars.length;
			int currentPosition = 0;
			
			while(currentPosition < stringLength && !numberFound){
				// Character.isLetter covers all Unicode letters, including accented and non-Latin
				// ones. Digits and '_' are not letters.
				if(Character.isLetter(chars[currentPosition])){
					numberFound = true;
					returnValue = currentPosition;
				}
				currentPosition++;
			} //end while
		} //end if(s)
		
		return returnValue;
	} //end indexOfLetter(String)
	
	/**
	 * Find the first non letter in the string
	 * 
	 * @param s - the string to be interrogated
	 * @return - the index of the occurance or -1 if none.
	 */
	public static int indexOfNonLetter(String s){
		int returnValue = -1;
		
		if(s != null){
			char[] chars = s.toCharArray();
			
			boolean numberFound = false;
			int stringLength = chars.length;
			int currentPosition = 0;
			
			while(currentPosition < stringLength && !numberFound){
				if(!Character.isLetter(chars[currentPosition])){
					numberFound = true;
					returnValue = currentPosition;
				}
				currentPosition++;
			} //end while
		} //end if(s)
		
		return returnValue;
	} //end indexOfNonLetter(String)
	
	/**
	 * Removes one String from another.
	 * @param source - the String containing the source string to be removed
	 * @param toRemove - the String to be removed
	 * @return - the source or string or the cropped version of itself with all of the toRemove instances removed from it.
	 */
	public static String removeString(String source, String toRemove){
		// an empty toRemove would never shrink the source
		if((source != null) && (toRemove != null) && toRemove.length() > 0){
			int indexOfStartString = -1;
			int removeLength = toRemove.length();
			
			// Each pass searches again from the start, so a removal that joins two pieces into a
			// new match removes that too. removeString("aabb", "ab") gives "".
			while((indexOfStartString = source.indexOf(toRemove)) != -1){
				source = source.substring(0, indexOfStartString) + source.substring(indexOfStartString + removeLength);
			}
			
			if(source.indexOf(toRemove) != -1){
				removeString(source, toRemove);
			}
		}
		
		return source;
	} //end removeString(String, String)
	
	/**
	 * Finds the first occurance of a space in the string and return's it's index.
	 * @param s - the string to be interrogated
	 * @return the index of the white space
	 */
	public static int indexOfWhiteSpace(String s){
		int returnValue = -1;
		
		if(s != null){
			char[] chars = s.toCharArray();
			
			int arrayLength = chars.length;
			int currentIndex = 0;
			boolean foundWhiteSpace = false;
			
			while((currentIndex < arrayLength) && !foundWhiteSpace){
				if(Character.isWhitespace(chars[currentIndex])){
					returnValue = currentIndex;
					foundWhiteSpace = true;
				}
				
				currentIndex++;
			}
		}
		
		return returnValue;
	} //end indexOfWhiteSpace(String)
	
	/**
	 * Checks to see if String is fit to be used in a variable comparison statement.
	 * @param s
	 * @return
	 */
	public static boolean exists(String s){
		// A whitespace-only string counts as not existing: exists("  ") is false.
		if(s != null && s.trim().length() > 0){
			return true;
		}
		
		return false;
	} //end exists(String)
	
	/**
	 * Delimiters determine where the String will be broken up
	 * @param key
	 * @param delimiter
	 * @param includeDelimiter
	 * @return
	 */
	public static ArrayList split(String key, String delimiter, boolean includeDelimiter){
		ArrayList returnValue = new ArrayList();
		
		// A null or empty key or delimiter gives an empty list, never null.
		if((key != null) && (delimiter != null) && key.length() > 0 && delimiter.length() > 0){
			int keyIndex = 0;
			int currentIndex = 0;
			
			int delimiterLength = delimiter.length();
			
			//while there are still delimiters left
			while((currentIndex = key.indexOf(delimiter, keyIndex)) != -1){
				// Adjacent delimiters add no empty strings. split("a,,b", ",") gives [a, b], and
				// with includeDelimiter it gives [a, ",", ",", b].
				if(currentIndex > keyIndex){
					returnValue.add(key.substring(keyIndex, currentIndex));
				}
				
				if(includeDelimiter){
					returnValue.add(delimiter);
				}
				
				keyIndex = currentIndex + delimiterLength;
			}
			
			if(keyIndex < key.length()){
				returnValue.add(key.substring(keyIndex));
			}
		}
		
		return returnValue;
	} //end split(String, String, boolean)
	
	/**
	 * Convenience method for calling split(String, String, boolean) which leaves out the delimiter.
	 * @param key
	 * @param delimiter
	 * @return
	 */
	public static ArrayList split(String key, String delimiter) {
		return split(key, delimiter, false);
	}
	
	/**
	 * Substrings the key or source string and replaces every string that matches replace with target.
	 * 
	 * This method is best used to replace a String with another object's toString representation in it.
	 * 
	 * For Example: You have a text file, with the following data:
	 * 
	 * " <date> <value> "
	 * 
	 * By using this method, you can replace "<date>" with another object's toString representation and 
	 * "<value>" with another object's toString representation.
	 * 
	 * If either the string or replace is null or empty then method will return the original string.
	 *  
	 * @param str - 
	 * @param replace - 
	 * @param target - if this string is null or empty then the method will simply remove all instances replace String from the original string.
	 * @return
	 */
	public static String replaceString(String str, String replace, String target){
		if((str != null) && (replace != null) && 
				(str.length() != 0) && (replace.length() != 0)){
			StringBuffer buffer = new StringBuffer();
			int replaceLength = replace.length();
			int strLength = str.length();
			int keyIndex = 0;
			int currentIndex = -1;
			
			// The search resumes after each replacement, so inserted text is never scanned again.
			// replaceString("aaa", "aa", "a") gives "aa".
			while(keyIndex < strLength && (currentIndex = str.indexOf(replace, keyIndex)) != -1){
				buffer.append(str.substring(keyIndex, currentIndex));
				
				if(target != null){
					buffer.append(target);
				}
				
				keyIndex = currentIndex + replaceLength;
			}
			
			if(keyIndex < strLength){
				buffer.append(str.substring(keyIndex));
			}
			
			return buffer.toString();
		} //end if(str, replace)
		else {
			return str;
		}
	} //end replaceString(String, String, String)
	
	/**
	 * Replaces every occurance of a char with a string.
	 * 
	 * @param str - the string in which the char is replaced
	 * @param replaceChar - the char to be replaced
	 * @param replaceString - the string to put in place of the char
	 * @return - the new concatenated string with the placed of the replacedChar in "str" with "replaceString"
	 *           OR the "str" if the "replaceString" is not "validated"
	 */
	public static final String replaceCharWithString(String str, char replaceChar, String replaceString){
		if((str != null) && (replaceString != null)){
			//if the replace string contains the char itself, the replacing would never end,
			//so the string is returned unchanged
			if(replaceString.indexOf(replaceChar) > -1){
				return str;
			}
			
			// Each pass searches from the start of the new string. replaceCharWithString("a.b.c",
			// '.', "::") gives "a::b::c".
			int replaceCharIndex = str.indexOf(replaceChar);
			
			while(replaceCharIndex > -1){
				str = str.substring(0, replaceCharIndex) + replaceString + str.substring(replaceCharIndex + 1);
				replaceCharIndex = str.indexOf(replaceChar);
			}
		} //end if(str != null)
		
		return str;
	} //end replaceCharWithString(String, char, String)
	
	/**
	 * Gets the next token from a StringTokenizer, treating a quoted phrase as a single token.
	 * 
	 * For instance: 'testing testing 123 testing'.  In this example the phrase "testing testing 
	 * 123 testing" should be treated like a single token...  At the same time, if there is no such
	 * case, the basic algorithm should function properly.  When it encounters such quotes, it 
	 * reconnects the token, joining the pieces with the delimiter.
	 * 
	 * @param tokenizer - the StringTokeizer that is being used for the parsing
	 * @param quote - the quote character to be used
	 * @param delimiter - the delimiter character specified
	 * @return - a token value (either the unraveled token or just a token)
	 */
	public static String nextStringToken(StringTokenizer tokenizer, String quote, String delimiter){
		String token = null;
		
		//if the tokenizer is not null
		if(tokenizer != null){
			// nextToken throws NoSuchElementException when no tokens remain, so callers check
			// hasMoreTokens first. A null quote throws on startsWith.
			token = tokenizer.nextToken();
			
			// A token that both starts and ends with the quote, including a lone quote char, is
			// returned as it is. Otherwise tokens are joined until one ends with the quote, or all
			// the rest are used up. The quotes stay in the result. Empty tokens are skipped by
			// StringTokenizer, so a run of delimiters inside quotes comes back as a single
			// delimiter.
			if(token.startsWith(quote) && !token.endsWith(quote)){
				if(tokenizer.hasMoreTokens()){
					//IF the first char of the token is a quote and the last char isn't a quote then 
					//loop through tokens until it becomes quote terminated
					String nextToken = tokenizer.nextToken();
					
					while(!nextToken.endsWith(quote) && tokenizer.hasMoreTokens()){
						nextToken = nextToken + delimiter + tokenizer.nextToken();
					}
					
					token = token + delimiter + nextToken;
				} 
			}
		} //end if(tokenizer)
		
		return token;
	} //end nextStringToken(StringTokenizer)
	
	/**
	 * As indicated in the name of the this method, it transforms the String into a set of Characters.
	 * @param source - the String to be processed 
	 * @return a Set: the character set is empty or filled with the different kinds of chars in the string.
	 */
	public static Set<Character> toSet(String source){
		// Duplicate chars collapse and the order is not kept: "hello" yields 4 elements.
		Set<Character> set = new HashSet<>();
		
		if(source != null){
			char[] chars = source.toCharArray();
			for(int i = 0; i < chars.length; i++){
				set.add(chars[i]);
			}
		}
		
		return set;
	} //end toSet(String)
	
	private static boolean isNumber(char c){
		// '-' and ',' count anywhere in a string, so "--," consists only of number chars.
		if((Character.isDigit(c)) || (c == '.') || (c == '-') || (c == ',')){
			return true;
		}
		
		return false;
	} //end isNumber(char)
}

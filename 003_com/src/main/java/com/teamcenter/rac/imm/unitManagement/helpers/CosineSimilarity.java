package com.teamcenter.rac.imm.unitManagement.helpers;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

/**
 * Scores two strings by how often each character occurs, ignoring order, so anagrams such as "abc"
 * and "cab" score 1.
 */
public class CosineSimilarity {
	private static HashMap<String, Vector<Integer>> char_Map = new HashMap<String, Vector<Integer>>();  
	
    //calculate the cosine similarity of two strings. Returns a double value
    public static double getSimilarity(String str1, String str2) {
        char[] str1_in_char = str1.toCharArray();
        char[] str2_in_char = str2.toCharArray();
        Vector<Integer> str1_vec = new Vector<>();
        Vector<Integer> str2_vec = new Vector<>();

        // collect all possible chars in both strings
        HashSet<String> collection = new HashSet<>();
        for (int i = 0; i < str1_in_char.length; i++) {
        	collection.add(str1_in_char[i] + "");
        }
        for (int i = 0; i < str2_in_char.length; i++) {
        	collection.add(str2_in_char[i] + "");
        }

        // build a Vector for both strings on the base of their chars counts
        Iterator<String> iter = collection.iterator();
        // Both vectors are filled in the same pass, so a given index holds the same character's
        // count in each. The set's iteration order therefore does not matter.
        while (iter.hasNext()) {
            String term = iter.next();
            str1_vec.add(countOccurrences(str1, term.charAt(0)));
            str2_vec.add(countOccurrences(str2, term.charAt(0)));
        }
        
        int r1 = 0;
        int r2 = 0;
        int r3 = 0;
        for (int idx = 0; idx < str1_vec.size(); idx++) {
        	r1 += (str1_vec.get(idx) * str2_vec.get(idx));
        	r2 += (str1_vec.get(idx) * str1_vec.get(idx));
        	r3 += (str2_vec.get(idx) * str2_vec.get(idx));
        }
        // an empty string has no similarity to anything
        if((r2 == 0) || (r3 == 0))
        	return 0;
        // Counts are never negative, so the result lies between 0 and 1. For "abca" and "bdbea":
        // r1=4, r2=6, r3=7, which gives 4/sqrt(42), about 0.617.
        double sim = r1 / (Math.sqrt(r2) * Math.sqrt(r3));
        System.out.println(sim);
        return sim;
    }
    
    // count occurrences of a character in a string
    public static int countOccurrences(String str, char aChar){
        
       int count = 0;
       // Compares UTF-16 char units, so each half of a surrogate pair is counted separately.
       for(int i=0; i<str.length(); i++){
    	   if(str.charAt(i) == aChar){
    		   count++;
    	   }
       }
       return count;
    }
    
	public static void main(String[] args) {
		getSimilarity("abca", "bdbea");
		
		System.out.println("\u00B5");
		
		Locale currentLocale = Locale.getDefault();
        Charset defaultCharset = Charset.defaultCharset();
		
		System.out.println("\u00B5");
	}
    
}

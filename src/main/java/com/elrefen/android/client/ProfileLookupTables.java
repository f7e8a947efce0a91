/*
 * Holds two four-entry int tables that static initializers fill with identical values. Index 1 is
 * never assigned and keeps Java's default of 0.
 */
package com.elrefen.android.client;

public final class ProfileLookupTables {
    
    public static final int[] primaryMap = new int[4];
    
    static {
        
        primaryMap[0] = 1;
        primaryMap[2] = 5;
        primaryMap[3] = 4;
        
    }
    
    public static final int[] secondaryMap = new int[4];
    
    static {
        
        secondaryMap[0] = 1;
        secondaryMap[2] = 5;
        secondaryMap[3] = 4;
        
    }
    

    
}

package com.jalmeno.coza.activities.account.sync;

/**
 * Stores the Authority to recognize the right SyncAdapter
 */
public class MyContract {

    /**
     * Authrity required to initialize the contentprovider
     */
    public static final String AUTHORITY = "com.jalmeno.coza.data";
     
}

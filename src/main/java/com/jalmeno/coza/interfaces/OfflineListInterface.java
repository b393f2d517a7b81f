package com.jalmeno.coza.interfaces;

/**
 * Callback that reports a list item click by its position and string identifier.
 */
public interface OfflineListInterface
{
    void onListItemClick(int position, String identifier);
}

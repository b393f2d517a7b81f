package com.jalmeno.coza.interfaces;

/**
 * Callback that passes an implementer the integer ID of a chosen navigation item.
 */
public interface NavigationInterface
{
    void onNavigationInteraction(int itemId);
}

package com.jalmeno.coza.interfaces;

/**
 * Argument-free callback that tells an implementer something happened, passing no data.
 */
public interface SqliteInterface
{
    void onSqliteInteraction();
}

/*
 * Callback that passes an implementer the path string of a saved image file.
 */
package com.jalmeno.coza.interfaces;

public interface FileInterface
{
    void onImageFileSaved(String filePath);
}

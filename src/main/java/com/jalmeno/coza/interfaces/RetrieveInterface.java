package com.jalmeno.coza.interfaces;

import org.json.JSONArray;

/**
 * Callback that hands an implementer a JSONArray of retrieved images.
 */
public interface RetrieveInterface
{
    void onImagesRetrieval(JSONArray imagesArray);
}

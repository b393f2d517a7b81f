/*
 * Callback type through which an implementer receives a ConnectModel.
 */
package com.jalmeno.coza.interfaces;

import com.jalmeno.coza.models.ConnectModel;

public interface ConnectInterface
{
    void onConnect(ConnectModel connect);
}

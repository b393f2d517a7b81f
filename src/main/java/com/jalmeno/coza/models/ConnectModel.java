package com.jalmeno.coza.models;

/**
 * What ConnectInterface hands to its listener. Nothing reads a member of it yet.
 */
public class ConnectModel
{
}

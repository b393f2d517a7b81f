package com.jalmeno.coza.models;

/**
 * One drawer row: its icon's drawable id and its title.
 */
public class NavigationModel
{
    private int row_icon;
    private String row_title;

    public NavigationModel(int row_icon, String row_title)
    {
        this.row_icon = row_icon;
        this.row_title = row_title;
    }

    public int getRow_icon()
    {
        return row_icon;
    }

    public String getRow_title()
    {
        return row_title;
    }
}

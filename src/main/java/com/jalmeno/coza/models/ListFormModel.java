/*
 * Holds one row of a form list: its number, report text, creation time as text, and an uploaded
 * flag stored as an int.
 */
package com.jalmeno.coza.models;

public class ListFormModel
{
    private String form_NR;
    private String report;
    private String created_at;
    /**
     * No range is enforced on this value; the no-argument constructor leaves it at 0 and the
     * String fields null.
     */
    private int uploaded;

    public ListFormModel()
    {
    }

    public ListFormModel(String form_NR, String report, String created_at, int uploaded)
    {
        this.form_NR = form_NR;
        this.report = report;
        this.created_at = created_at;
        this.uploaded = uploaded;
    }

    public String getForm_NR()
    {
        return form_NR;
    }

    public void setForm_NR(String form_NR)
    {
        this.form_NR = form_NR;
    }

    public String getReport()
    {
        return report;
    }

    public void setReport(String report)
    {
        this.report = report;
    }

    public String getCreated_at()
    {
        return created_at;
    }

    public void setCreated_at(String created_at)
    {
        this.created_at = created_at;
    }

    public int getUploaded()
    {
        return uploaded;
    }

    public void setUploaded(int uploaded)
    {
        this.uploaded = uploaded;
    }
}

/*
 * Holds one form record as nineteen string fields and exposes each through a plain getter and
 * setter pair. Nothing here validates, trims or parses any value, so a field holds exactly what
 * the full constructor or its setter was last given, null included. Because every field is a
 * String, the type system gives no help in keeping values in the right slots, and the object
 * carries no logic that ties one field to another.
 */
package com.jalmeno.coza.models;

public class FormDatabaseModel
{
    /**
     * report_type and type_report are separate fields that are stored and returned independently,
     * so setting one never changes the other.
     */
    private String report_nr;
    private String report_type;
    /**
     * The cons_ group has a cons_vname field with no ond_ counterpart; otherwise the two prefixes
     * carry the same five suffixes, each set and read on its own.
     */
    private String cons_vname;
    private String cons_name;
    private String cons_adres;
    private String cons_email;
    private String cons_phone;
    private String cons_distrikt;
    private String type_report;
    private String description;
    private String ond_name;
    private String ond_adres;
    private String ond_email;
    private String ond_phone;
    private String ond_distrikt;
    /**
     * Kept as plain text with no enforced format, so any ordering or parsing is up to the code
     * that reads it.
     */
    private String date_time;
    /**
     * The three image fields are set independently; any of them stays null if it is never given a
     * value.
     */
    private String image_1;
    private String image_2;
    private String image_3;

    /**
     * Leaves every field null until its setter is called, for code that fills the object step by
     * step.
     */
    public FormDatabaseModel()
    {

    }

    /**
     * Every parameter is a String and each is assigned purely by position, so passing two of them
     * out of order, such as report_type and type_report, compiles without complaint and stores the
     * values swapped.
     */
    public FormDatabaseModel(String report_nr, String report_type, String cons_vname, String cons_name,
                             String cons_adres, String cons_email, String cons_phone, String cons_distrikt,
                             String type_report, String description, String ond_name, String ond_adres,
                             String ond_email, String ond_phone, String ond_distrikt, String date_time,
                             String image_1, String image_2, String image_3)
    {
        this.report_nr = report_nr;
        this.report_type = report_type;
        this.cons_vname = cons_vname;
        this.cons_name = cons_name;
        this.cons_adres = cons_adres;
        this.cons_email = cons_email;
        this.cons_phone = cons_phone;
        this.cons_distrikt = cons_distrikt;
        this.type_report = type_report;
        this.description = description;
        this.ond_name = ond_name;
        this.ond_adres = ond_adres;
        this.ond_email = ond_email;
        this.ond_phone = ond_phone;
        this.ond_distrikt = ond_distrikt;
        this.date_time = date_time;
        this.image_1 = image_1;
        this.image_2 = image_2;
        this.image_3 = image_3;
    }

    /**
     * The accessors keep the underscore names of the fields, for example getReport_nr for
     * report_nr, so any code that looks these methods up by name must use them exactly as written.
     */
    public String getReport_nr()
    {
        return report_nr;
    }

    public void setReport_nr(String report_nr)
    {
        this.report_nr = report_nr;
    }

    public String getReport_type()
    {
        return report_type;
    }

    public void setReport_type(String report_type)
    {
        this.report_type = report_type;
    }

    public String getCons_vname()
    {
        return cons_vname;
    }

    public void setCons_vname(String cons_vname)
    {
        this.cons_vname = cons_vname;
    }

    public String getCons_name()
    {
        return cons_name;
    }

    public void setCons_name(String cons_name)
    {
        this.cons_name = cons_name;
    }

    public String getCons_adres()
    {
        return cons_adres;
    }

    public void setCons_adres(String cons_adres)
    {
        this.cons_adres = cons_adres;
    }

    public String getCons_email()
    {
        return cons_email;
    }

    public void setCons_email(String cons_email)
    {
        this.cons_email = cons_email;
    }

    public String getCons_phone()
    {
        return cons_phone;
    }

    public void setCons_phone(String cons_phone)
    {
        this.cons_phone = cons_phone;
    }

    public String getCons_distrikt()
    {
        return cons_distrikt;
    }

    public void setCons_distrikt(String cons_distrikt)
    {
        this.cons_distrikt = cons_distrikt;
    }

    public String getType_report()
    {
        return type_report;
    }

    public void setType_report(String type_report)
    {
        this.type_report = type_report;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getOnd_name()
    {
        return ond_name;
    }

    public void setOnd_name(String ond_name)
    {
        this.ond_name = ond_name;
    }

    public String getOnd_adres()
    {
        return ond_adres;
    }

    public void setOnd_adres(String ond_adres)
    {
        this.ond_adres = ond_adres;
    }

    public String getOnd_email()
    {
        return ond_email;
    }

    public void setOnd_email(String ond_email)
    {
        this.ond_email = ond_email;
    }

    public String getOnd_phone()
    {
        return ond_phone;
    }

    public void setOnd_phone(String ond_phone)
    {
        this.ond_phone = ond_phone;
    }

    public String getOnd_distrikt()
    {
        return ond_distrikt;
    }

    public void setOnd_distrikt(String ond_distrikt)
    {
        this.ond_distrikt = ond_distrikt;
    }

    public String getDate_time()
    {
        return date_time;
    }

    public void setDate_time(String date_time)
    {
        this.date_time = date_time;
    }

    public String getImage_1()
    {
        return image_1;
    }

    public void setImage_1(String image_1)
    {
        this.image_1 = image_1;
    }

    public String getImage_2()
    {
        return image_2;
    }

    public void setImage_2(String image_2)
    {
        this.image_2 = image_2;
    }

    public String getImage_3()
    {
        return image_3;
    }

    public void setImage_3(String image_3)
    {
        this.image_3 = image_3;
    }
}

/*
 * Mutable data holder made of six text fields and two int fields, each reached only through its
 * own getter and setter. Nothing is checked or converted, so a getter returns exactly what its
 * setter last stored. Until a setter runs, the text fields read as null and the int fields as 0.
 */
package com.example.edctelecom.user;

public class PostItem {



    private String title;
    private String under_title;
    private String description;
    private String urlstring;
    /**
     * The two int fields start at 0 rather than null, so an unset value cannot be told apart from
     * a stored 0.
     */
    private int oclock;
    private int privateanu;
    private String urlimage;
    /**
     * Stored as given; this field and urlstring are set and read separately, and neither value is
     * derived from the other.
     */
    private String texturlstring;

    public String getTexturlstring() {
        return texturlstring;
    }

    public void setTexturlstring(String texturlstring) {
        this.texturlstring = texturlstring;
    }

    public String getUrlimage() {
        return urlimage;
    }

    public void setUrlimage(String urlimage) {
        this.urlimage = urlimage;
    }

    public int getPrivateanu() {
        return privateanu;
    }

    public void setPrivateanu(int privateanu) {
        this.privateanu = privateanu;
    }

    public int getOclock() {
        return oclock;
    }

    public void setOclock(int oclock) {
        this.oclock = oclock;
    }

    public String getUrlstring() {
        return urlstring;
    }

    public void setUrlstring(String urlstring) {
        this.urlstring = urlstring;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUnder_title() {
        return under_title;
    }

    public void setUnder_title(String under_title) {
        this.under_title = under_title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}

/*
 * Data holder for one ticket row shown by PostRecyclerTicketAdapter. The adapter copies the text
 * fields straight into TextViews and prints coreply with Integer.toString. It uses
 * colorstateticket to pick the state text colour and passes imageprofile to ResultImageProfile to
 * choose the row image. An instance with no setters called serves as the loading placeholder row.
 */
package com.example.edctelecom.user;

public class PostItemTickets {
    private String description;
    private String time;
    private String byname;
    private String idticket;

    private String stateticket;
    /**
     * onBind calls equals on this value, so it must be non-null for any row bound as a normal
     * ticket. "red", "orange" and "blue" pick those colours, and any other string shows green.
     */
    private String colorstateticket;
    private int coreply;
    /**
     * Not used as an image resource directly; it is passed to ResultImageProfile, and that
     * object's getResurse result is what the row and the detail screen display.
     */
    private int imageprofile;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getByname() {
        return byname;
    }

    public void setByname(String byname) {
        this.byname = byname;
    }

    public String getIdticket() {
        return idticket;
    }

    public void setIdticket(String idticket) {
        this.idticket = idticket;
    }

    public String getStateticket() {
        return stateticket;
    }

    public void setStateticket(String stateticket) {
        this.stateticket = stateticket;
    }

    public String getColorstateticket() {
        return colorstateticket;
    }

    public void setColorstateticket(String colorstateticket) {
        this.colorstateticket = colorstateticket;
    }

    public int getCoreply() {
        return coreply;
    }

    public void setCoreply(int coreply) {
        this.coreply = coreply;
    }

    public int getImageprofile() {
        return imageprofile;
    }

    public void setImageprofile(int imageprofile) {
        this.imageprofile = imageprofile;
    }
}

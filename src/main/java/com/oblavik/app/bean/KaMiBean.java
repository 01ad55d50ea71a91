/*
 * Public-field record of one card entry with id, value, mode, password, card and time strings;
 * only mode has a getter.
 */
package com.oblavik.app.bean;

public class KaMiBean {

    public String id;
    public String parvalue;
    public String mode;
    public String pwd;
    public String card;
    public String time;

    public String getMode() {
        return mode;
    }
}

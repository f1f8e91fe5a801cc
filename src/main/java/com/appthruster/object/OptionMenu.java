package com.appthruster.object;

/**
 * One row of the drawer menu: its title and icon.
 */
public class OptionMenu {

    public String title;
    public int resource;
}

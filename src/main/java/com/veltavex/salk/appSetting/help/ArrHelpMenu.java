package com.veltavex.salk.appSetting.help;

/**
 * One row of the settings menu list: a title row (listItemLayout 4) or an icon and text (0).
 */
public class ArrHelpMenu {

    public int listItemLayout;
    public String menuStr;
    public int menuIcon;
}

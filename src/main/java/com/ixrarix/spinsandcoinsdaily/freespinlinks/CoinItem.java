/*
 * Plain record holding one coin reward row's title, campaign, date, time and status strings.
 */
package com.ixrarix.spinsandcoinsdaily.freespinlinks;

public class CoinItem {
    public String title;
    public String campaign;
    public String date;
    public String time;
    public String status;
}

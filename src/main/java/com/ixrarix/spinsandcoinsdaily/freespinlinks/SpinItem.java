/*
 * Plain record for one spin reward row, filled field by field from the JSON in
 * SpinActivity.loadSpins.
 */
package com.ixrarix.spinsandcoinsdaily.freespinlinks;

public class SpinItem {
    public String title;
    public String campaign;
    public String date;
    public String time;
    public String status;
}

package com.veltavex.salk.appHealthFitness.waterMng;

/**
 * One row of the water timeline: a weekly head row (listLayoutType 1) or a day row (2).
 */
public class ArrTimeline {

    public boolean isHead;
    public int listLayoutType;
    public String title, values, units;
    public int headID, headColor;
    public long dbTimeID;
}

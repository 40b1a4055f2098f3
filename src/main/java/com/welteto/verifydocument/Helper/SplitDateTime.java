/*
 * Splits a timestamp of the form date T time Z into a date string and a reformatted time. The
 * constructor turns T and Z into spaces, splits the result on whitespace, and rewrites the time
 * part with the "hh:mm a" am/pm pattern.
 */
package com.welteto.verifydocument.Helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

public class SplitDateTime {
    private String  datetime,date,time ;

    public SplitDateTime(String datetime) {
        this.datetime = datetime.replace("Z", " ");
        this.datetime = this.datetime.replace("T", " ");
        StringTokenizer token = new StringTokenizer(this.datetime);
        // Needs at least two tokens; input with no separate time part makes nextToken throw
        // NoSuchElementException.
        date = token.nextToken();
        time = token.nextToken();
        SimpleDateFormat   _24HourSDF = new SimpleDateFormat("hh:mm:ss");
        SimpleDateFormat      _12HourSDF = new SimpleDateFormat("hh:mm a");

        Date _24HourDt = null;

        try {
            _24HourDt = _24HourSDF.parse(time);
            time=    _12HourSDF.format(_24HourDt);
        } catch (ParseException e) {
            // If parsing fails, the exception is only printed and time keeps the raw token.
            e.printStackTrace();
        }
    }
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {

        return time;
    }

    public void setTime(String time) {

        this.time = time;
    }



}

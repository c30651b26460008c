/*
 * Turns one comma-separated placement record into six long settings and two strings: number fields
 * 0 to 5, a network name at 6 and a unit id at 7. Spaces are removed from every field before use.
 * A record with fewer than eight fields, or with any of the six numbers failing to parse, leaves
 * every number at 0 and both strings empty.
 */
package com.belvalix.wallpaper.red.backgroundwallpaper;

public class PlacementRecord {
    long beans;
    long clickLimit;
    long showLimit;
    long momentum;
    long step;
    long frequency;
    String network;
    String unitId;

    /**
     * Tells whether str parses as a signed decimal long. "-5" passes, while "", "1.5" and a value
     * past Long.MAX_VALUE fail, because each of them throws NumberFormatException.
     */
    public boolean isNumeric(String str) {
        try {
            Long.parseLong(str);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    public PlacementRecord(String record) {
        // String.split drops trailing empty fields, so "1,3,5,0,1,100,net," yields seven fields
        // and is rejected.
        String[] fields = record.split(",");
        // Eight or more fields are accepted, and anything past the eighth is ignored.
        if (fields.length > 7) {
            // The six number fields must all parse; otherwise the record is rejected.
            if (isNumeric(fields[0].replace(" ", "")) && isNumeric(fields[1].replace(" ", "")) && isNumeric(fields[2].replace
                    (" ", "")) && isNumeric(fields[3].replace(" ", "")) && isNumeric(fields[4].replace(" ", ""))
                    && isNumeric(fields[5].replace(" ", ""))) {
                beans = Long.parseLong(fields[0].replace(" ", ""));
                clickLimit = Long.parseLong(fields[1].replace(" ", ""));
                showLimit = Long.parseLong(fields[2].replace(" ", ""));
                momentum = Long.parseLong(fields[3].replace(" ", ""));
                step = Long.parseLong(fields[4].replace(" ", ""));
                // A parsed step below 1 is raised to 1, but a rejected record still gets step
                // 0.
                if (step < 1) step = 1;
                frequency = Long.parseLong(fields[5].replace(" ", ""));
                // Spaces are stripped and the network name lower-cased, so " Foo Bar" becomes
                // "foobar".
                network = fields[6].replace(" ", "").toLowerCase();
                // The unit id keeps its case, unlike the network name.
                unitId = fields[7].replace(" ", "");
            } else {
                beans=0L;
                clickLimit=0L;
                showLimit=0L;
                momentum=0L;
                step=0L;
                frequency=0L;
                network="";
                unitId="";
            }
        } else {
            beans=0L;
            clickLimit=0L;
            showLimit=0L;
            momentum=0L;
            step=0L;
            frequency=0L;
            network="";
            unitId="";
        }
    }
}

package com.belvalix.wallpaper.red.backgroundwallpaper;

/**
 * Parses one comma-separated record of at least eight fields; any record that fails the checks
 * leaves every number at 0 and both strings empty.
 */
public class hansaraj {
    long beans;
    long maari;
    long guestbook;
    long iraqi;
    long capturing;
    long servers;
    String skeletal;
    String louise;

    public boolean isNumeric(String str) {
        try {
            Long.parseLong(str);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    public hansaraj(String record) {
        String[] fields = record.split(",");
        if (fields.length > 7) {
            // The six number fields must all parse; otherwise the record is rejected.
            if (isNumeric(fields[0].replace(" ", "")) && isNumeric(fields[1].replace(" ", "")) && isNumeric(fields[2].replace
                    (" ", "")) && isNumeric(fields[3].replace(" ", "")) && isNumeric(fields[4].replace(" ", ""))
                    && isNumeric(fields[5].replace(" ", ""))) {
                beans = Long.parseLong(fields[0].replace(" ", ""));
                maari = Long.parseLong(fields[1].replace(" ", ""));
                guestbook = Long.parseLong(fields[2].replace(" ", ""));
                iraqi = Long.parseLong(fields[3].replace(" ", ""));
                capturing = Long.parseLong(fields[4].replace(" ", ""));
                // A parsed repeat below 1 is raised to 1, but a rejected record still gets repeat
                // 0.
                if (capturing < 1) capturing = 1;
                servers = Long.parseLong(fields[5].replace(" ", ""));
                // Spaces are stripped and the category lower-cased, so " Foo Bar" becomes
                // "foobar".
                skeletal = fields[6].replace(" ", "").toLowerCase();
                louise = fields[7].replace(" ", "");
            } else {
                beans=0L;
                maari=0L;
                guestbook=0L;
                iraqi=0L;
                capturing=0L;
                servers=0L;
                skeletal="";
                louise="";
            }
        } else {
            beans=0L;
            maari=0L;
            guestbook=0L;
            iraqi=0L;
            capturing=0L;
            servers=0L;
            skeletal="";
            louise="";
        }
    }
}

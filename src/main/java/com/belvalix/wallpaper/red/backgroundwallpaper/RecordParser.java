package com.belvalix.wallpaper.red.backgroundwallpaper;

/**
 * Parses one comma-separated record of at least eight fields; any record that fails the checks
 * leaves every number at 0 and both strings empty.
 */
public class RecordParser {
    long ownerId;
    long score;
    long count;
    long startTime;
    long repeat;
    long limit;
    String category;
    String label;

    public boolean isNumeric(String str) {
        try {
            Long.parseLong(str);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    public RecordParser(String record) {
        String[] fields = record.split(",");
        if (fields.length > 7) {
            // Fields 3 and 4 are only checked for being non-blank, and field 5 is not checked at
            // all, so a non-numeric value there throws NumberFormatException from the constructor.
            if (isNumeric(fields[0].replace(" ", "")) && isNumeric(fields[1].replace(" ", "")) && isNumeric(fields[2].replace
                    (" ", "")) && !fields[3].replace(" ", "").equals("") && !fields[4].replace(" ", "").equals("")) {
                ownerId = Long.parseLong(fields[0].replace(" ", ""));
                score = Long.parseLong(fields[1].replace(" ", ""));
                count = Long.parseLong(fields[2].replace(" ", ""));
                startTime = Long.parseLong(fields[3].replace(" ", ""));
                repeat = Long.parseLong(fields[4].replace(" ", ""));
                // A parsed repeat below 1 is raised to 1, but a rejected record still gets repeat
                // 0.
                if (repeat < 1) repeat = 1;
                limit = Long.parseLong(fields[5].replace(" ", ""));
                // Spaces are stripped and the category lower-cased, so " Foo Bar" becomes
                // "foobar".
                category = fields[6].replace(" ", "").toLowerCase();
                label = fields[7].replace(" ", "");
            } else {
                ownerId=0L;
                score=0L;
                count=0L;
                startTime=0L;
                repeat=0L;
                limit=0L;
                category="";
                label="";
            }
        } else {
            ownerId=0L;
            score=0L;
            count=0L;
            startTime=0L;
            repeat=0L;
            limit=0L;
            category="";
            label="";
        }
    }
}

package us.renbenix.advconfigdata.crontab;

import java.util.BitSet;
import java.util.Calendar;

/**
 * Parses a five-field crontab ("minute hour day-of-month month day-of-week"). Each field takes *,
 * a number, a range a-b, a list a,b and a step x/n; day-of-week runs 0-7 with 0 and 7 for Sunday.
 */
public class CrontabParser {

    public Crontab parse(String expression) {
        String[] fields = expression.trim().split("\\s+");
        if (fields.length != 5) {
            throw new IllegalArgumentException("crontab needs 5 fields: " + expression);
        }
        BitSet weekDays = parseField(fields[4], 0, 7);
        if (weekDays.get(7)) {
            weekDays.set(0);
        }
        return new Crontab(parseField(fields[0], 0, 59), parseField(fields[1], 0, 23),
                parseField(fields[2], 1, 31), parseField(fields[3], 1, 12), weekDays);
    }

    private static BitSet parseField(String field, int min, int max) {
        BitSet bits = new BitSet(max + 1);
        for (String part : field.split(",")) {
            int step = 1;
            int slash = part.indexOf('/');
            if (slash >= 0) {
                step = Integer.parseInt(part.substring(slash + 1));
                part = part.substring(0, slash);
            }
            int from;
            int to;
            if ("*".equals(part)) {
                from = min;
                to = max;
            } else if (part.indexOf('-') > 0) {
                from = Integer.parseInt(part.substring(0, part.indexOf('-')));
                to = Integer.parseInt(part.substring(part.indexOf('-') + 1));
            } else {
                from = Integer.parseInt(part);
                to = slash >= 0 ? max : from;
            }
            if (from < min || to > max || from > to || step < 1) {
                throw new IllegalArgumentException("bad crontab field: " + field);
            }
            for (int i = from; i <= to; i += step) {
                bits.set(i);
            }
        }
        return bits;
    }

    public static class Crontab {
        private final BitSet minutes;
        private final BitSet hours;
        private final BitSet days;
        private final BitSet months;
        private final BitSet weekDays;

        Crontab(BitSet minutes, BitSet hours, BitSet days, BitSet months, BitSet weekDays) {
            this.minutes = minutes;
            this.hours = hours;
            this.days = days;
            this.months = months;
            this.weekDays = weekDays;
        }

        /** Whether the calendar's minute falls in this schedule. */
        public boolean equalsCalendar(Calendar calendar) {
            return minutes.get(calendar.get(Calendar.MINUTE))
                    && hours.get(calendar.get(Calendar.HOUR_OF_DAY))
                    && days.get(calendar.get(Calendar.DAY_OF_MONTH))
                    && months.get(calendar.get(Calendar.MONTH) + 1)
                    && weekDays.get(calendar.get(Calendar.DAY_OF_WEEK) - 1);
        }
    }
}

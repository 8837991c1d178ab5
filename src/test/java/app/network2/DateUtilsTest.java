package app.network2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The date rules that the schedule's month arrows and the birthday picker rest on.
 */
public class DateUtilsTest {

    @Test
    public void monthArrowsCrossTheYear() {
        assertEquals("2020年01月", DateUtils.addMonth("2019年12月", "yyyy年MM月"));
        assertEquals("2019年12月", DateUtils.subtractMonth("2020年01月", "yyyy年MM月"));
    }

    @Test
    public void birthdayRoundTripsAndBadTextIsRejected() {
        assertEquals("2008-08-08", DateUtils.formatMillis(DateUtils.parseTime("2008-08-08", false), false));
        // DatePickerPopup refuses a range whose start is 0 or less.
        assertTrue(DateUtils.parseTime("08/08/2008", false) <= 0);
    }
}

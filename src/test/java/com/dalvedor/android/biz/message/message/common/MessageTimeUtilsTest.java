package com.dalvedor.android.biz.message.message.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** AP-42: the reminder times: today "HH:mm", yesterday "昨天 HH:mm", this year "MM-dd HH:mm", else the full date. */
public class MessageTimeUtilsTest {
    private static String at(int daysAgo, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 5);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(c.getTime());
    }

    @Test
    public void formatsByHowLongAgo() {
        MessageTimeUtils utils = MessageTimeUtils.instance;
        assertEquals("09:05", utils.timeFormat(at(0, 9)));
        assertEquals("昨天 23:05", utils.timeFormat(at(1, 23)));
        assertEquals("2019-03-04 10:20", utils.timeFormat("2019-03-04 10:20:00"));
        assertEquals("", utils.timeFormat(""));
        Calendar c = Calendar.getInstance();
        if (c.get(Calendar.DAY_OF_YEAR) > 3) { // two days ago still in this year
            String twoDaysAgo = at(2, 8);
            assertEquals(twoDaysAgo.substring(5, 16), utils.timeFormat(twoDaysAgo));
        }
    }
}

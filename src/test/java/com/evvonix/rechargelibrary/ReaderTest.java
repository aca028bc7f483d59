/*
 * Robolectric tests of PowerUtil.PowerOn reading a card through the QuinticReader singleton, whose
 * queued answers are replayed for successive commands. The power listener, the write listener and
 * a main-looper Handler all append to one events buffer, so each test checks the exact order and
 * content of everything PowerOn reported. Answers must be queued before PowerOn is called; a
 * command left without an answer makes it power off and report through the handler.
 */
package com.evvonix.rechargelibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.evvonix.rechargelibrary.util.HandlerValue;
import com.evvonix.rechargelibrary.util.LNT_Card;
import com.evvonix.rechargelibrary.util.PowerUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.paycloud.quinticble.QuinticReader;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
    /** supply unit 03-12, serial (byte 4 = 7F), type 0D, surplus 100, file 0015 fields (little-endian counts 12345 and 500) */
    static final String CARD_DATA = "030C" + "010203047F060708" + "0D" + "64" + "01000000" + "0200" + "0300"
            + "39300000" + "F4010000" + "00000000" + "1027";
    /**
     * Collects every callback in arrival order; tests clear it between calls so each assertion
     * covers only one PowerOn run.
     */
    private final StringBuilder events = new StringBuilder();
    private Activity activity;
    private Handler handler;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        // Handler.Callback must return a boolean; comparing the append result with null always
        // yields true, so the message counts as handled.
        handler = new Handler(Looper.getMainLooper(), msg -> events.append("what=").append(msg.what).append(";") != null);
        PowerUtil.powerListener = (state, obj) -> events.append("power=").append(state).append(";");
        PowerUtil.wListener = (msg, data, actionType, allBuy, hzNumber) -> events.append(msg).append("|")
                .append(com.evvonix.rechargelibrary.util.Function.Bytes2HexString(data)).append("|")
                .append(actionType).append("|").append(allBuy).append("|").append(hzNumber).append(";");
    }

    @Test
    public void readsTheCardWritesTheTabAndFramesTheAnswer() {
        QuinticReader.getInstance().queue(Sdk.hex(CARD_DATA));
        QuinticReader.getInstance().queue(Sdk.hex("9000"));
        PowerUtil.PowerOn(activity, handler, HandlerValue.MSG_WHAT1, true);
        // With MSG_WHAT1 and true, the listener gets the balance text and the supply unit, action
        // type 1 and zeros for the amounts.
        assertEquals("power=false;￥1.00\n03-12\n|AA55900058" + "59EE|1|0|0;", events.toString());
        // PowerOn leaves type empty and copies the serial from the card data into LNT_Card.
        assertEquals("", PowerUtil.type);
        assertArrayEquals(Sdk.hex("010203047F060708"), LNT_Card.File0010_CardInsert_CardSerialNumber_InCard);

        events.setLength(0);
        QuinticReader.getInstance().queue(Sdk.hex(CARD_DATA));
        QuinticReader.getInstance().queue(Sdk.hex("9000"));
        // With what 4 and false, the text gains the 100.00 surplus line and the listener gets
        // action type 5 with 100.00 as its amount.
        PowerUtil.PowerOn(activity, handler, 4, false);
        assertEquals("power=false;￥100.00\n￥1.00\n|AA55900058" + "59EE|5|100.00|0;", events.toString());

        events.setLength(0);
        QuinticReader.getInstance().queue(Sdk.hex(CARD_DATA.replace("000000001027", "008000001027")));
        QuinticReader.getInstance().queue(Sdk.hex("9000"));
        PowerUtil.PowerOn(activity, handler, 4, false);
        // The expected 21474936.48 is more than Integer.MAX_VALUE hundredths, so the changed field
        // must not be read as a negative int.
        assertEquals("power=false;￥21474936.48\n￥1.00\n|AA55900058" + "59EE|5|21474936.48|0;", events.toString());
    }

    @Test
    public void anUnansweredCommandPowersOffAndSends103() {
        // Nothing is queued, so the first command goes unanswered: the power listener fires twice,
        // the handler gets 103 and a toast reports power-off.
        PowerUtil.PowerOn(activity, handler, 6, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("power=false;power=false;what=103;", events.toString());
        assertEquals("断电完成", ShadowToast.getTextOfLatestToast());
    }
}

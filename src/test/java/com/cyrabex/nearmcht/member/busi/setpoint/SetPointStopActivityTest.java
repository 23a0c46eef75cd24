/*
 * Tests SetPointStopActivity against MemberStandIn. setUp starts the backend session and opens the
 * screen with id 801, a 2027-03-31 expiry and the current time. One test picks a day ten days
 * ahead and a note, confirms, and checks what the backend stored. The other confirms without an
 * end day and checks that nothing is sent.
 */
package com.cyrabex.nearmcht.member.busi.setpoint;

import static com.cyrabex.nearmcht.member.MemberStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.cyrabex.nearmcht.member.MemberStandIn;
import com.cyrabex.nearmcht.member.R;
import com.cyrabex.nearmcht.member.busi.setpoint.activity.SetPointStopActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Stopping a points-card activity on a day chosen in the date picker, with a note to members. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SetPointStopActivityTest {

    private MemberStandIn session;
    private SetPointStopActivity screen;

    @Before
    public void setUp() throws Exception {
        session = MemberStandIn.start();
        // The expiry is passed as epoch milliseconds, parsed at midnight in the default time zone.
        long expire = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2027-03-31").getTime();
        screen = Robolectric.buildActivity(SetPointStopActivity.class,
                SetPointStopActivity.getCallingIntent(session.app, "801", expire, System.currentTimeMillis())).setup().get();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void stopsTheActivityOnTheChosenDay() throws Exception {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 10);
        // Clicking the end field opens a DatePickerDialog; the chosen day is applied only through
        // its positive button.
        screen.findViewById(R.id.member_stop_end_time).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-looper work from the picker, so the end day is set before confirming.
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) screen.findViewById(R.id.member_stop_statement)).setText("Thanks for collecting");
        // The hint is formatted with 21, the length of the 21-character note.
        assertEquals(session.app.getString(R.string.member_card_stop_edit_num_hint, "21"),
                ((TextView) screen.findViewById(R.id.member_stop_words_num)).getText().toString());

        screen.findViewById(R.id.member_stop_confirm).performClick();

        // Confirming sends the stop to the backend; the screen finishes with RESULT_OK once that
        // succeeds.
        assertTrue(await(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The first point card in the backend's list now has the chosen day in yyyy-MM-dd as
        // expire_time, the note, and state 1.
        JsonObject card = session.list("point_cards").get(0).getAsJsonObject();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()), card.get("expire_time").getAsString());
        assertEquals("Thanks for collecting", card.get("statement").getAsString());
        assertEquals(1, card.get("state").getAsInt());
    }

    @Test
    public void confirmingWithoutAnEndAsksForIt() {
        ((TextView) screen.findViewById(R.id.member_stop_statement)).setText("Thanks for collecting");

        screen.findViewById(R.id.member_stop_confirm).performClick();

        // Without an end day the screen only shows this toast: it stays open, and the backend's
        // statement is still empty.
        assertEquals(session.app.getString(R.string.member_card_stop_input_end_time_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals("", session.list("point_cards").get(0).getAsJsonObject().get("statement").getAsString());
    }
}

/*
 * Checks two screens opened by a signed-in merchant. The contact screen's online button starts
 * CustomerServiceActivity, which passes the merchant's identity to the Sobot chat library and
 * finishes. The invoice screen loads the shop's invoice title and tax number and shows a QR image.
 * setUp both starts the session and signs in, so every test begins logged in.
 */
package com.cyrabex.nearmcht.person.ui;

import static com.cyrabex.nearmcht.person.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.nearmcht.person.R;
import com.cyrabex.nearmcht.person.StandInSession;
import com.cyrabex.nearmcht.person.ui.activity.ContactUsActivity;
import com.cyrabex.nearmcht.person.ui.activity.me.CustomerServiceActivity;
import com.cyrabex.nearmcht.person.ui.activity.me.InvoiceQrcodeActivity;
import com.sobot.chat.SobotApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Contact us (hotline and the online service chat) and the invoice QR code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactUsAndInvoiceTest {

    private StandInSession session;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.start().login();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void contactUsShowsTheHotlineAndOpensTheServiceChatForTheMerchant() {
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        // Runs posted startup work before the hotline text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(contact.getString(R.string.person_contact_hotline),
                ((TextView) contact.findViewById(R.id.tv_contact_hotline)).getText().toString());

        contact.findViewById(R.id.btn_contact_online).performClick();
        // Under Robolectric the click only records the started intent, so the test builds the chat
        // activity from that intent itself.
        Intent chat = shadowOf(contact).getNextStartedActivity();
        assertEquals(CustomerServiceActivity.class.getName(), chat.getComponent().getClassName());
        CustomerServiceActivity service = Robolectric.buildActivity(CustomerServiceActivity.class, chat).setup().get();

        // The chat user id is the cached user id followed directly by the operator id, with
        // nothing between them.
        String uid = UserCache.getInstance(session.app).getUserId() + UserCache.getInstance(session.app).getOpId();
        assertEquals(uid, SobotApi.getCurrentChat().getUid());
        assertEquals(StandInSession.MERCHANT, SobotApi.getCurrentChat().getTel());
        // The shop's address is passed to the chat in the customField1 entry.
        assertEquals("北方省北城市市场街1号", SobotApi.getCurrentChat().getCustomerFields().get("customField1"));
        // CustomerServiceActivity has already finished after handing off to the chat, so none of
        // its own screen remains.
        assertTrue(service.isFinishing());
    }

    @Test
    public void invoiceQrcodeShowsTheMerchantsInvoiceInformation() throws Exception {
        InvoiceQrcodeActivity invoice = Robolectric.buildActivity(InvoiceQrcodeActivity.class).setup().get();
        // The invoice data arrives asynchronously, so the title is awaited before the other fields
        // are read.
        assertTrue(await(() -> "街角小店".equals(
                ((TextView) invoice.findViewById(R.id.tv_invoice_title)).getText().toString())));
        assertEquals("91110000000000000X", ((TextView) invoice.findViewById(R.id.tv_invoice_tax_no)).getText().toString());
        // A non-null drawable shows that a QR image was produced.
        assertTrue(((ImageView) invoice.findViewById(R.id.iv_invoice_qrcode)).getDrawable() != null);
    }
}

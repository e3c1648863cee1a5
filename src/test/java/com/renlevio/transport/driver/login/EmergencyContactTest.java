/*
 * Checks that the emergency-contact screen fills its name and number fields from a contact picked
 * in the phone book. open() registers PhoneBook under the contacts authority, so the screen's
 * ContactsContract queries reach it, then builds the screen from an intent naming its class. One
 * test grants READ_CONTACTS and feeds a picked contact URI back as the picker's result; the other
 * checks the permission refusal and that a cancelled pick leaves the fields empty.
 */
package com.renlevio.transport.driver.login;

import com.renlevio.transport.driver.PlatformStandIn;
import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.TextView;

import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.security.ATEmergencyContact;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking an emergency contact from the phone book (the screen is opened by its manifest entry).
 */
@RunWith(RobolectricTestRunner.class)
public class EmergencyContactTest {

    @BeforeClass
    public static void platform() {
        Screens.server();
    }

    /** The device's phone book with one contact, 王五, whose number is stored with dashes and spaces. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Phone-number queries are recognised by the phone content URI as a prefix; any other
            // URI is answered as a lookup of a single contact.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.DATA1});
                // args[0] is taken as the contact id from the selection; only id "7" has numbers,
                // an empty one first and then "137-0000 0009", so the expected "13700000009" is
                // the second row with its dashes and spaces removed.
                if ("7".equals(args[0])) {
                    phones.addRow(new Object[]{7, ""});
                    phones.addRow(new Object[]{7, "137-0000 0009"});
                }
                return phones;
            }
            // The contact's _ID is the last path segment of the queried URI, so a pick of
            // .../contacts/7 gives id "7", which in turn selects the two phone rows above.
            MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            contact.addRow(new Object[]{uri.getLastPathSegment(), "王五"});
            return contact;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static ATEmergencyContact open() {
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        // Creating the provider with this ProviderInfo registers it for
        // ContactsContract.AUTHORITY; it has to happen before the screen is built and starts
        // querying.
        Robolectric.buildContentProvider(PhoneBook.class).create(info);
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), ATEmergencyContact.class.getName());
        return Robolectric.buildActivity(ATEmergencyContact.class, intent).setup().visible().get();
    }

    @Test
    public void pickedContactFillsNameAndNumber() {
        // Granting the permission before the tap makes the screen start the picker instead of
        // showing the permission toast.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ATEmergencyContact screen = open();
        PlatformStandIn.tap(screen.findViewById(R.id.selectContact));

        // The picker itself never runs; its reply is injected below with receiveResult, against
        // the intent the screen started.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        // Trace: the screen receives Contacts.CONTENT_URI/7, PhoneBook names it 王五 with id 7, and
        // the phone query for 7 yields the dashed number.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(contact));

        assertEquals("王五", screen.<TextView>findViewById(R.id.inputName).getText().toString());
        assertEquals("13700000009", screen.<TextView>findViewById(R.id.inputMobile).getText().toString());
    }

    @Test
    public void noPermissionOrNoPickChangesNothing() {
        ATEmergencyContact screen = open();
        // No permission has been granted yet in this test, so the tap shows a toast and no
        // activity is started.
        PlatformStandIn.tap(screen.findViewById(R.id.selectContact1));
        assertEquals("请授予读取通讯录权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivityForResult());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        PlatformStandIn.tap(screen.findViewById(R.id.selectContact1));
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // A cancelled pick with no data must leave the name field as it was, still empty.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertEquals("", screen.<TextView>findViewById(R.id.inputName).getText().toString());
    }
}

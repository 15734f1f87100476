/*
 * Drives the complaint form under Robolectric. Before each form is built, the address of a
 * MockWebServer is stored as the complaint URL, so submits reach the mock. The helpers type, pick
 * spinner rows and click, then idle the main looper so that posted listeners settle before
 * assertions. Because a send finishes off the test thread, send tests poll with Wait.until, then
 * inspect the recorded request, the dialogs and the next started activity.
 */
package com.quarevel.consul.ConsulCustomerApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarevel.consul.ConsulCustomerApp.utils.AccountUtils;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final MockWebServer server = new MockWebServer();
    private ActivityController<MainActivity> controller;
    private MainActivity form;

    @Before
    public void openTheFormBehindTheKeyCheck() throws IOException {
        // The form opens once the key check has stored the complaint URL; here it is the mock's
        server.start();
        // getUrl gives an absolute address on the mock's host and port. The later request-line
        // check depends on this exact path, /complaintRegistration.
        AccountUtils.setBASEURL(server.getUrl("/complaintRegistration").toString());
        // setup() runs create, start and resume, so the form's views and listeners exist before
        // any test touches them.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        form = controller.get();
    }

    @After
    public void stop() throws IOException {
        server.shutdown();
    }

    /**
     * The result is cast to whatever the caller expects; an id of the wrong view type fails with
     * ClassCastException at the call.
     */
    private <T extends View> T view(int id) {
        return form.findViewById(id);
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private void choose(int id, int position) {
        ((Spinner) view(id)).setSelection(position);
        // Spinner selection callbacks are posted, not run inline, so idling lets dependent lists
        // refill before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void submit() {
        // Idling runs the click's posted work; a network send may still be running after this
        // returns.
        view(R.id.submit_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Null means no error was set, either because the field passed or because checking stopped
     * before reaching it.
     */
    private String error(int id) {
        CharSequence error = ((EditText) view(id)).getError();
        return error == null ? null : error.toString();
    }

    private int placeholderColour(int id) {
        // Child 0 of a spinner is the view showing its selected row. The checks flag a list by
        // colouring this text.
        return ((TextView) ((Spinner) view(id)).getChildAt(0)).getCurrentTextColor();
    }

    /**
     * Every value here passes its check: a six-digit pincode, a full email, a ten-digit number,
     * state row 25, location row 1 and category row 1. Product, model and alternate number stay
     * unset.
     */
    private void fillTheForm() {
        type(R.id.cname, "Asha Rao");
        type(R.id.caddress, "12 Lake Road");
        type(R.id.pincode, "600001");
        type(R.id.email, "asha.rao@example.com");
        choose(R.id.states_spinner, 25);
        type(R.id.contact_person, "Ravi");
        type(R.id.contact_person_num, "9876543210");
        choose(R.id.consul_location_spinner, 1);
        type(R.id.product_serial_num, "SN-1001");
        choose(R.id.category_spinner, 1);
        type(R.id.nature_of_problem, "No output on battery");
    }

    /**
     * The caller gives the slot and the request code it expects. An 8 by 8 bitmap is returned
     * under the "data" extra, the way a camera thumbnail comes back.
     */
    private Bitmap takePhoto(int slot, int requestCode) {
        view(slot).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(requestCode, camera.requestCode);
        Bitmap thumbnail = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // receiveResult hands the result back to the form's onActivityResult with the same request
        // code.
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        return thumbnail;
    }

    @Test
    public void theFormRefillsTheFieldsAndStateSavedByTheLastSubmit() {
        type(R.id.cname, "Asha Rao");
        type(R.id.caddress, "12 Lake Road");
        type(R.id.pincode, "560001");
        type(R.id.email, "asha.rao@example.com");
        choose(R.id.states_spinner, 13);
        type(R.id.contact_person, "Ravi");
        type(R.id.contact_person_num, "9876543210");
        type(R.id.alternate_num, "9123456780");
        // This submit stops at the first missing field, the pincode, but the typed values and the
        // state are saved first. The rebuilt form reads back that saved copy.
        submit();

        // The new activity shares the application's preferences; idling lets its posted restore
        // work finish.
        form = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Asha Rao", ((EditText) view(R.id.cname)).getText().toString());
        assertEquals("12 Lake Road", ((EditText) view(R.id.caddress)).getText().toString());
        assertEquals("560001", ((EditText) view(R.id.pincode)).getText().toString());
        assertEquals("asha.rao@example.com", ((EditText) view(R.id.email)).getText().toString());
        assertEquals("Ravi", ((EditText) view(R.id.contact_person)).getText().toString());
        assertEquals("9876543210", ((EditText) view(R.id.contact_person_num)).getText().toString());
        assertEquals("9123456780", ((EditText) view(R.id.alternate_num)).getText().toString());
        // Row 13 is Karnataka.
        assertEquals("Karnataka", ((Spinner) view(R.id.states_spinner)).getSelectedItem().toString());
        // The location list is refilled for the restored state; row 0 is the placeholder and row 1
        // is the first real entry.
        assertEquals("Bengaluru", ((Spinner) view(R.id.consul_location_spinner)).getItemAtPosition(1).toString());
    }

    @Test
    public void aStateFillsItsLocationsAndAProductItsModelsAndBatteryField() {
        choose(R.id.states_spinner, 25);
        // Row 25 gives Chennai as its first location, the pairing the send test later sees posted.
        assertEquals("Chennai", ((Spinner) view(R.id.consul_location_spinner)).getItemAtPosition(1).toString());
        choose(R.id.name_of_product_spinner, 3);
        assertEquals("5 KVA Servo Stabilizer", ((Spinner) view(R.id.model_spinner)).getItemAtPosition(1).toString());
        // Product row 3 takes no battery count, so the field is set to NA and disabled.
        assertEquals("NA", ((EditText) view(R.id.batery_quantity)).getText().toString());
        assertFalse(view(R.id.batery_quantity).isEnabled());
    }

    @Test
    public void eachProductHasItsModelsAndOnlyProductsWithBatteriesTakeACount() {
        // These arrays follow the product spinner's order from row 1 to row 8; row 0 is the
        // placeholder.
        int[] models = {R.array.singlephase_array, R.array.threephase_array, R.array.stebilizer_array,
                R.array.isolation_transformer_array, R.array.solar_array, R.array.inverter_array,
                R.array.active_hormonicfilter_array, R.array.Static_Transfer_switch_array};
        // Only products 1, 2, 5 and 6 take a battery count.
        boolean[] battery = {true, true, false, false, true, true, false, false};
        Spinner model = view(R.id.model_spinner);
        EditText batteries = view(R.id.batery_quantity);
        for (int product = 1; product <= 8; product++) {
            choose(R.id.name_of_product_spinner, product);
            String[] expected = form.getResources().getStringArray(models[product - 1]);
            assertEquals(expected.length, model.getCount());
            assertEquals(expected[1], model.getItemAtPosition(1).toString());
            assertEquals("product " + product, battery[product - 1], batteries.isEnabled());
            // A battery product resets the field to a single space and enables it; any other
            // product sets NA. For example, product 3 gives NA and a disabled field.
            assertEquals(battery[product - 1] ? " " : "NA", batteries.getText().toString());
        }
    }

    @Test
    public void eachPhotoSlotShowsItsThumbnailAndItsClearButtonEmptiesIt() {
        int[] slots = {R.id.camera1_id, R.id.camera2_id, R.id.camera3_id};
        int[] clears = {R.id.clear1_id, R.id.clear2_id, R.id.clear3_id};
        for (int i = 0; i < 3; i++) {
            // Slots 1, 2 and 3 start the camera with request codes 1, 2 and 3.
            Bitmap thumbnail = takePhoto(slots[i], i + 1);
            // assertSame proves the ImageView shows the exact bitmap that came back.
            assertSame(thumbnail, ((BitmapDrawable) ((ImageView) view(slots[i])).getDrawable()).getBitmap());
            view(clears[i]).performClick();
            assertNull(((ImageView) view(slots[i])).getDrawable());
        }
    }

    @Test
    public void slotOneWaitsForBothPermissions() {
        // Slot one stays off until permission is settled, while slot two is usable from the start.
        assertFalse(view(R.id.camera1_id).isEnabled());
        assertTrue(view(R.id.camera2_id).isEnabled());
        ShadowActivity.PermissionsRequest request = shadowOf(form).getLastRequestedPermission();
        // Both permissions are asked for in one request, with request code 0.
        assertEquals(0, request.requestCode);
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertArrayEquals(permissions, request.requestedPermissions);
        // A single denial in the result keeps slot one disabled.
        form.onRequestPermissionsResult(0, permissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertFalse(view(R.id.camera1_id).isEnabled());
        form.onRequestPermissionsResult(0, permissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(view(R.id.camera1_id).isEnabled());

        // With CAMERA granted before creation, the new form enables slot one at once and makes no
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        form = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(view(R.id.camera1_id).isEnabled());
        assertNull(shadowOf(form).getLastRequestedPermission());
    }

    @Test
    public void anIncompleteFormIsRefusedOnItsFirstMissingFieldAfterTheFieldsAreSaved() {
        type(R.id.cname, "Asha Rao");
        submit();
        // Address is the first empty field after the name. Checking stops there, so the pincode
        // gets no error.
        assertEquals("Required field!", error(R.id.caddress));
        assertNull(error(R.id.pincode));
        // The name is already in "myprefs" under "custname", which shows that saving happens
        // before any check.
        assertEquals("Asha Rao", form.getSharedPreferences("myprefs", Context.MODE_PRIVATE).getString("custname", null));
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void theChecksRunInFormOrderAndEachRuleHoldsAtItsEdge() {
        type(R.id.cname, "Asha Rao");
        type(R.id.caddress, "12 Lake Road");
        // Five digits fail the pincode check; the six-digit value below passes.
        type(R.id.pincode, "60000");
        submit();
        assertEquals("Required field!", error(R.id.pincode));
        assertNull(error(R.id.email));
        type(R.id.pincode, "600001");
        // An address with no dot after the @ part fails; adding .com passes.
        type(R.id.email, "asha.rao@example");
        submit();
        assertEquals("Required field!", error(R.id.email));
        type(R.id.email, "asha.rao@example.com");
        submit();
        // Spinners show a failed check through red placeholder text rather than setError.
        assertEquals(Color.RED, placeholderColour(R.id.states_spinner));
        choose(R.id.states_spinner, 25);
        submit();
        assertEquals("Required field!", error(R.id.contact_person));
        type(R.id.contact_person, "Ravi");
        // Nine digits fail; ten pass.
        type(R.id.contact_person_num, "987654321");
        submit();
        assertEquals("Required field!", error(R.id.contact_person_num));
        type(R.id.contact_person_num, "9876543210");
        submit();
        assertEquals(Color.RED, placeholderColour(R.id.consul_location_spinner));
        choose(R.id.consul_location_spinner, 1);
        submit();
        assertEquals("Required field!", error(R.id.product_serial_num));
        type(R.id.product_serial_num, "SN-1001");
        submit();
        assertEquals(Color.RED, placeholderColour(R.id.category_spinner));
        choose(R.id.category_spinner, 1);
        submit();
        assertEquals("Required field!", error(R.id.nature_of_problem));
        // Nine refusals in a row, and none of them sent a request.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void aCompleteFormIsPostedAsJsonAndTheConfirmationOpensWithTheAnswer() throws Exception {
        // The mock answer carries COMPLAINTID, ENGINEERNAME and MOBILENO; these are what the
        // confirmation must receive.
        server.enqueue(new MockResponse().setBody(
                "{\"COMPLAINTID\":\"CMP00042\",\"ENGINEERNAME\":\"Suresh Kumar\",\"MOBILENO\":\"9000000101\",\"msg\":\"registered\"}"));
        fillTheForm();
        takePhoto(R.id.camera1_id, 1);
        submit();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // While the post is in flight, the progress dialog carries this title.
        assertEquals("Registering Your Complaint.", shadowOf(progress).getTitle().toString());

        // The form finishes only after the answer arrives, so the test polls instead of idling
        // once.
        Wait.until(form::isFinishing);
        RecordedRequest request = server.takeRequest();
        assertEquals("POST /complaintRegistration HTTP/1.1", request.getRequestLine());
        assertEquals("application/json", request.getHeader("Content-Type"));
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        // The body has exactly 21 keys; adding or dropping a posted field changes this count.
        assertEquals(21, body.length());
        assertEquals("Asha Rao", body.getString("CACLICUSTOMERNAME"));
        assertEquals("Tamil Nadu", body.getString("CACLISTATE"));
        assertEquals("Chennai", body.getString("CACLINEARESTLOCATIONS"));
        // With product left at row 0, name and model are posted as empty strings, but the capacity
        // unit is posted as the text Select.
        assertEquals("", body.getString("CACLIPRODUCTNAME"));
        assertEquals("", body.getString("CACLIPRODUCTMODEL"));
        assertEquals("Select", body.getString("CACLIPRODUCTCAPACITYUNIT"));
        // The first two bytes, FF D8, are the JPEG start-of-image marker, so the thumbnail was
        // compressed as JPEG before Base64 encoding.
        byte[] photo = Base64.decode(body.getString("CACLIPRODUCTSNAPSHOT1"), Base64.DEFAULT);
        assertEquals(0xFF, photo[0] & 0xFF);
        assertEquals(0xD8, photo[1] & 0xFF);
        // An empty photo slot is posted as an empty string.
        assertEquals("", body.getString("CACLIPRODUCTSNAPSHOT2"));

        // The extras crmid, name and number carry the three answer fields to the confirmation.
        Intent confirmation = shadowOf(form).getNextStartedActivity();
        assertEquals(Submitted_Activity.class.getName(), confirmation.getComponent().getClassName());
        assertEquals("CMP00042", confirmation.getStringExtra("crmid"));
        assertEquals("Suresh Kumar", confirmation.getStringExtra("name"));
        assertEquals("9000000101", confirmation.getStringExtra("number"));
        assertFalse(progress.isShowing());
        assertTrue(form.isFinishing());
    }

    @Test
    public void aSendThatGetsNoAnswerKeepsTheFormOpenAndShowsTheError() throws Exception {
        // A 500 response makes the send fail after a request has reached the server.
        server.enqueue(new MockResponse().setResponseCode(500));
        fillTheForm();
        submit();
        // The test waits until the progress dialog is no longer the latest one, that is, until the
        // alert has replaced it.
        Wait.until(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertEquals(1, server.getRequestCount());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error:", shadowOf(alert).getTitle().toString());
        assertTrue(alert.isShowing());
        // The newest screen started is still the camera permission request made on opening
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(form).getNextStartedActivity().getAction());
        assertFalse(form.isFinishing());
    }

    @Test
    public void sendingWithoutAConnectionShowsTheErrorAndPostsNothing() {
        fillTheForm();
        // The connection is removed after filling, so only the send-time check is exercised; the
        // request count of zero shows nothing was posted.
        shadowOf(form.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        submit();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error:", shadowOf(alert).getTitle().toString());
        assertEquals(0, server.getRequestCount());
        assertFalse(form.isFinishing());
    }

    @Test
    public void connectivityChangesAreToastedWhileTheFormIsShown() {
        // With EXTRA_NO_CONNECTIVITY set to true, the broadcast reads as a lost connection; the
        // plain action below reads as connected.
        Intent lost = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true);
        form.sendBroadcast(lost);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Internet Connection Lost", ShadowToast.getTextOfLatestToast());
        form.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Internet Connected", ShadowToast.getTextOfLatestToast());

        int toasts = ShadowToast.shownToastCount();
        // After a pause, the same broadcast adds no toast, so the receiver only reacts while the
        // form is resumed.
        controller.pause();
        form.sendBroadcast(lost);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void tappingAListsLabelOpensThatList() {
        int[] lists = {R.id.states_spinner, R.id.consul_location_spinner, R.id.name_of_product_spinner,
                R.id.model_spinner, R.id.capacity_spinner, R.id.category_spinner};
        for (int id : lists) {
            Spinner list = view(id);
            ViewGroup parent = (ViewGroup) list.getParent();
            // Each list's label is the sibling directly before it in the same parent, and clicking
            // the label opens that list's popup.
            parent.getChildAt(parent.indexOfChild(list) - 1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(list.isPopupShowing());
        }
    }
}

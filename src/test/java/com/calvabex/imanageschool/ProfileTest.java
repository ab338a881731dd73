/*
 * Robolectric tests of the profile screen, opened from the dashboard tile, that read what the app
 * shows and what reached api.received(...), a list of field maps with one entry per request of
 * that name. Its fields start locked, and tapping the title unlocks them. The tests then pick a
 * blood group from a dialog, a date from a DatePickerDialog or a photo through the media picker
 * activity, submit, and go back to check that the dashboard follows. Tests that need a server call
 * to fail remove the first student from api.data() while holding api's lock.
 */
package com.calvabex.imanageschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvabex.imanageschool.Dialoges.BloodGroupDialog;
import com.calvabex.imanageschool.Fragments.ProfileFragment;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.Map;

import net.alhazmy13.mediapicker.Image.ImageActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTest {

    /** Opens the profile from the dashboard and waits for the blood groups. */
    private void openProfile() {
        tap(R.id.profile_cardView);
        assertTrue(shown() instanceof ProfileFragment);
        // Returns only once the latest dialog has closed. Callers may then read the blood-group
        // rows and the prefilled fields.
        waitUntil("the blood groups", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    @Test
    public void editedProfileIsSentAndTheDashboardFollows() {
        openProfile();
        assertEquals("My Profile", toolbarTitle());
        assertEquals(student.getEmail(), text(R.id.email));
        EditText arabic = find(R.id.arebicName);
        assertFalse(arabic.isEnabled());
        assertFalse(find(R.id.bloodGroupid).isEnabled());
        // Tapping the title is what enables the fields, so every test that edits or submits does
        // this first.
        tap(R.id.title);
        assertTrue(arabic.isEnabled());

        arabic.setText("سارة أحمد");
        tap(R.id.bloodGroupid);
        // Stays null if no BloodGroupDialog was added, and assertNotNull then fails.
        BloodGroupDialog dialog = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof BloodGroupDialog) dialog = (BloodGroupDialog) f;
        assertNotNull(dialog);
        RecyclerView list = dialog.getView().findViewById(R.id.recyclerView);
        assertEquals(api.data().getAsJsonArray("bloodGroups").size(), rows(list).size());
        // Takes the third row (index 2). The dialog must dismiss itself, the field must show that
        // group's Name, and the request must carry its Id.
        tap(rows(list).get(2));
        assertFalse(dialog.isAdded());
        JsonObject group = api.data().getAsJsonArray("bloodGroups").get(2).getAsJsonObject();
        assertEquals(group.get("Name").getAsString(), text(R.id.bloodGroupid));

        tap(R.id.submit_button);
        waitUntil("the profile update", () -> !api.received("UpdateStudentProfile").isEmpty());
        Map<String, String> sent = api.received("UpdateStudentProfile").get(0);
        // The date is never edited here, so the prefilled 2010-03-07 is sent as yyyy-MM-dd
        // followed by T00:00:00Z.
        assertEquals("2010-03-07T00:00:00Z", sent.get("DateOfBirth"));
        assertEquals("سارة أحمد", sent.get("StudentArabicName"));
        assertEquals(group.get("Id").getAsString(), sent.get("BloodGroupid"));
        assertEquals(String.valueOf(student.getUserRespectiveId()), sent.get("RespectiveId"));

        activity.onBackPressed();
        // find may give null until the dashboard is back, so the check comes before reading the
        // text.
        waitUntil("the dashboard's Arabic name", () -> find(R.id.urdu_name) != null && "سارة أحمد".equals(text(R.id.urdu_name)));
        assertEquals("My Dashboard", toolbarTitle());
    }

    /** Picks a 1200x900 picture through the picker stand-in, as a person would. */
    private void pickPhoto() throws Exception {
        tap(R.id.edit_profile);
        Intent picker = nextStarted();
        assertEquals(ImageActivity.class.getName(), picker.getComponent().getClassName());
        File png = new File(Environment.getExternalStorageDirectory(), "me.png");
        // Writes a blank 1200x900 PNG to external storage so the picker has one picture to list.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(1200, 900, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        ImageActivity pick = Robolectric.buildActivity(ImageActivity.class, picker).setup().get();
        ListView pictures = (ListView) shadowOf(pick).getContentView();
        // The returned rows are discarded. Only the call's effect on the list is needed before
        // item 0 is clicked.
        rows(pictures);
        shadowOf(pictures).performItemClick(0);
        // Hands the picker's result code and intent back to the main activity as if the picker had
        // finished. idle() then lets the app handle it.
        shadowOf(activity).receiveResult(picker, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        idle();
    }

    @Test
    public void pickedPhotoShowsAndIsSentOnSubmit() throws Exception {
        openProfile();
        pickPhoto();
        ImageView photo = find(R.id.image_profile);
        // The picture was 1200 pixels wide and shows at 600, so the app halves it. Nothing is
        // uploaded before submit.
        assertEquals(600, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        assertTrue(api.received("UpdateStudentImage").isEmpty());

        tap(R.id.title);
        tap(R.id.submit_button);
        waitUntil("the image upload", () -> !api.received("UpdateStudentImage").isEmpty());
        byte[] img = Base64.decode(api.received("UpdateStudentImage").get(0).get("img"), Base64.DEFAULT);
        // The Base64 img field decodes to a bitmap of that same 600-pixel width.
        assertEquals(600, BitmapFactory.decodeByteArray(img, 0, img.length).getWidth());
        activity.onBackPressed();
        waitUntil("the dashboard photo", () -> find(R.id.urdu_name) != null
                && ((BitmapDrawable) ((ImageView) find(R.id.image_profile)).getDrawable()).getBitmap().getWidth() == 600);
    }

    @Test
    public void failedPhotoUploadSaysSoAndTheDashboardKeepsItsPhoto() throws Exception {
        openProfile();
        pickPhoto();
        tap(R.id.title);
        find(R.id.submit_button).performClick();
        // The profile is saved; the student is gone by the time the photo arrives.
        for (int i = 0; i < 1000 && api.received("UpdateStudentProfile").isEmpty(); i++) Thread.sleep(20);
        synchronized (api) {
            api.data().getAsJsonArray("students").remove(0);
        }
        waitUntil("the failure toast", () -> "Please try again".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one upload attempt: the failure is not retried.
        assertEquals(1, api.received("UpdateStudentImage").size());
        activity.onBackPressed();
        idle();
        // The dashboard keeps the gray placeholder drawable, not the picked photo.
        assertEquals(R.drawable.person_gray_photo, shadowOf(((ImageView) find(R.id.image_profile)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void failedUpdateSaysSoAndTheDashboardKeepsTheOldName() {
        openProfile();
        tap(R.id.title);
        ((EditText) find(R.id.arebicName)).setText("سارة أحمد");
        // The student is removed before submit, so the profile update itself fails.
        synchronized (api) {
            api.data().getAsJsonArray("students").remove(0);
        }
        tap(R.id.submit_button);
        waitUntil("the failure toast", () -> "Please try again".equals(ShadowToast.getTextOfLatestToast()));
        activity.onBackPressed();
        idle();
        assertEquals(student.getStudentArabicName(), text(R.id.urdu_name));
    }

    @Test
    public void aBloodGroupPickerOpenWhenTheActivityIsMadeAgainCloses() {
        openProfile();
        tap(R.id.title);
        tap(R.id.bloodGroupid);
        recreate();
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            assertFalse(f instanceof BloodGroupDialog);
        assertEquals("My Profile", toolbarTitle());
    }

    @Test
    public void submitNeedsDateOfBirthAndBloodGroup() {
        openProfile();
        tap(R.id.title);
        ((TextView) find(R.id.dateOfBirth)).setText("");
        tap(R.id.submit_button);
        assertEquals("Please Select your date of birth", ShadowToast.getTextOfLatestToast());
        ((TextView) find(R.id.dateOfBirth)).setText("2010-03-07");
        ((TextView) find(R.id.bloodGroupid)).setText("");
        tap(R.id.submit_button);
        assertEquals("Please Select your blood group", ShadowToast.getTextOfLatestToast());
        // Ten idle rounds give any request time to go out. None may, because both checks stop the
        // submit.
        for (int i = 0; i < 10; i++) idle();
        assertTrue(api.received("UpdateStudentProfile").isEmpty());
    }

    @Test
    public void datePickerWritesZeroPaddedDates() {
        openProfile();
        tap(R.id.title);
        // Months are zero-based, so {2010, 2, 7} shows as 2010-03-07 and {2009, 11, 5} as
        // 2009-12-05. The month is one higher, and the day and month are padded to two digits.
        int[][] picks = {{2010, 2, 7}, {2009, 11, 5}, {2011, 9, 21}};
        String[] shown = {"2010-03-07", "2009-12-05", "2011-10-21"};
        for (int i = 0; i < picks.length; i++) {
            tap(R.id.dateOfBirth);
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(picks[i][0], picks[i][1], picks[i][2]);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(shown[i], text(R.id.dateOfBirth));
        }
        // Sent as the prefilled date is, and kept so that the next profile sends it the same way.
        tap(R.id.submit_button);
        waitUntil("the profile update", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("2011-10-21T00:00:00Z", api.received("UpdateStudentProfile").get(0).get("DateOfBirth"));
        activity.onBackPressed();
        idle();
        openProfile();
        // Reopened, the profile shows the saved date as "21 10 2011" (day, month, year). The
        // second submit must still send the same 2011-10-21T00:00:00Z.
        assertEquals("21 10 2011", text(R.id.dateOfBirth));
        tap(R.id.submit_button);
        waitUntil("the second update", () -> api.received("UpdateStudentProfile").size() == 2);
        assertEquals("2011-10-21T00:00:00Z", api.received("UpdateStudentProfile").get(1).get("DateOfBirth"));
    }
}

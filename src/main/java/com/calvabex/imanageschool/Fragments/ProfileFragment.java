/*
 * Shows a student's profile from the fragment arguments and lets the user unlock the form, edit
 * fields, pick a date of birth, a blood group and a new photo, then saves them with Volley POST
 * requests to the school's base API URL. On creation the form is filled from the model, and a GET
 * request loads the blood-group list; its response turns the shown group name into the numeric id
 * that the save sends. Saving runs in a fixed order: the profile request first, then the image
 * request, but only if a new photo was picked. Each successful step writes into the model and
 * passes it to the optional listener. The date of birth is kept twice: as the text the user sees
 * and as dobFormate, the server-format string sent as DateOfBirth. One progress dialog field is
 * shared by all requests, and whichever request ends a chain dismisses it and clears the field.
 */
package com.calvabex.imanageschool.Fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.calvabex.imanageschool.Common.MySingleton;
import com.calvabex.imanageschool.Common.PersistUser;
import com.calvabex.imanageschool.Common.Utill;
import com.calvabex.imanageschool.Dialoges.BloodGroupDialog;
import com.calvabex.imanageschool.Model.BloodGroupModel;
import com.calvabex.imanageschool.Model.UserModel;
import com.calvabex.imanageschool.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.alhazmy13.mediapicker.Image.ImagePicker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps view references, the loaded blood groups and the pending edits (date, image, blood-group
 * id) as fields, because the Volley callbacks and getParams read them after onCreateView has
 * returned.
 */
public class ProfileFragment extends Fragment {
    /**
     * Replaced in onCreateView by the object read from the arguments; every successful save writes
     * into it and hands it to the listener.
     */
    private UserModel userModel;
    private EditText Email;
    private EditText MobileNumber;
    private EditText arebicName;
    private EditText IqamaNumber;
    private TextView DateOfBirth;
    private EditText PassportNumber;
    private TextView BloodGroupid;
    private EditText FatherName;
    private EditText MotherName;
    private EditText FatherMobile;
    private EditText MotherMobile;
    private EditText FatherEmail;
    private EditText MotherEmail;
    private TextView student_id;
    private TextView grade_class;
    private TextView name;

    private ImageView edit_profile;
    private Button submitButton;
    private ImageView image_profile;
    private TextView editProfile;
    private LinearLayout layout;

    /**
     * A field, so names added in one getBloodName call remain for later calls.
     */
    private HashSet<String> removedupilcation =new HashSet<>();
    /**
     * Filled by the blood-group response with id and name pairs and passed whole to the selection
     * dialog.
     */
    private ArrayList<BloodGroupModel> bloodGroupslist;
    /**
     * Numeric blood group sent on save; it stays 0 until a loaded entry matches the shown name or
     * the user picks one in the dialog.
     */
    private int bloodGroupId=0;
    /**
     * Names in the same order as bloodGroupslist; its size tells the click handler whether the
     * list has loaded.
     */
    private ArrayList<String> list =new ArrayList<>();

    /**
     * Assigned near the end of onCreateView, so it is set before any tap can reach the date
     * field's click handler, which passes it to the dialog.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener;

    /**
     * One progress dialog shared by the blood-group load and the save chain. A request creates one
     * only when the field is null, and each finishing path dismisses it and sets the field back to
     * null.
     */
    private SweetAlertDialog pDialog=null;
    /**
     * Base64 text of a newly picked photo; an empty string means there is no new photo, and the
     * save then skips the image request.
     */
    private String image = "";
    /**
     * Date of birth in the server form yyyy-MM-dd'T'HH:mm:ss'Z', for example 2010-03-05T00:00:00Z;
     * it stays empty if neither the stored date nor a picker choice has parsed.
     */
    private String dobFormate="";
    /**
     * Optional callback told of each successful save; it is null when the empty constructor made
     * the fragment.
     */
    private onListener listner;

    /**
     * The system uses the empty constructor when it recreates the fragment; the saved arguments
     * come back with it, but the listener does not.
     */
    public ProfileFragment() {
    }

    public ProfileFragment(UserModel userModel,onListener listener) {
        this.userModel=userModel;
        this.listner=listener;
        // The model also goes into the arguments so that onCreateView, which reads it from there,
        // finds it again after a recreation.
        setArguments(Utill.arguments(userModel, null));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // requireArguments throws when there are no arguments, so a fragment made without
        // arguments fails here.
        userModel = (UserModel) requireArguments().getSerializable("user_info");
        View root = inflater.inflate(R.layout.fragment_profile, container, false);
        Email=root.findViewById(R.id.email);
        MobileNumber=root.findViewById(R.id.MobileNumber);
        IqamaNumber=root.findViewById(R.id.iqamaNumber);
        DateOfBirth=root.findViewById(R.id.dateOfBirth);
        FatherMobile=root.findViewById(R.id.fatherMobile);
        MotherMobile=root.findViewById(R.id.motherMobile);
        FatherName=root.findViewById(R.id.fatherName);
        MotherName=root.findViewById(R.id.motherName);
        FatherEmail=root.findViewById(R.id.fatherEmail);
        MotherEmail=root.findViewById(R.id.motherEmail);
        PassportNumber=root.findViewById(R.id.passportNumber);
        BloodGroupid=root.findViewById(R.id.bloodGroupid);
        submitButton=root.findViewById(R.id.submit_button);
        editProfile=root.findViewById(R.id.title);
        layout=root.findViewById(R.id.layout);

        image_profile=root.findViewById(R.id.image_profile);
        edit_profile=root.findViewById(R.id.edit_profile);
        arebicName=root.findViewById(R.id.arebicName);
        student_id=root.findViewById(R.id.student_id);
        name=root.findViewById(R.id.name);
        grade_class=root.findViewById(R.id.grade_class);

        // The form starts read-only; only a tap on the title unlocks it.
        ClickAbles(false);
        // setData runs before BloodGroupApi so the blood-group text is already on screen when the
        // list arrives; the response compares that text with each name to recover bloodGroupId.
        if(userModel!=null)
        setData();
        BloodGroupApi();

        // Tapping the title is the only way to unlock the form; nothing in this class locks it
        // again after a save.
        editProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAbles(true);
            }
        });

        BloodGroupid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only after the blood-group list has loaded with at least one
                // entry.
                if(list.size()>0)
                    BloodGroupDialog(bloodGroupslist);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date and the blood group must be shown before sending; every other field may
                // be sent empty.
                if(DateOfBirth.getText().toString().equals(""))
                    Toast.makeText(getActivity(), "Please Select your date of birth", Toast.LENGTH_SHORT).show();
                else if(BloodGroupid.getText().toString().isEmpty())
                    Toast.makeText(getActivity(), "Please Select your blood group", Toast.LENGTH_SHORT).show();

                else
                UploadPofile();
            }
        });

        edit_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the picker for one PNG image from the camera or gallery, scaled to 600 by
                // 600; onActivityResult below handles a result carrying IMAGE_PICKER_REQUEST_CODE.
                new ImagePicker.Builder(getActivity())
                        .mode(ImagePicker.Mode.CAMERA_AND_GALLERY)
                        .compressLevel(ImagePicker.ComperesLevel.MEDIUM)
                        .directory(ImagePicker.Directory.DEFAULT)
                        .extension(ImagePicker.Extension.PNG)
                        .scale(600, 600)
                        .allowMultipleImages(false)
                        .enableDebuggingMode(true)
                        .build();
            }
        });

        DateOfBirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on today's date, not on the date already shown in the field.
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dialog = new DatePickerDialog(
                        getActivity(),
                        android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                        mDateSetListener,
                        year,month,day);
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        });

        // Turns the picked date into two forms: the yyyy-MM-dd text shown in the field and
        // dobFormate for the server.
        mDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                String date="";
                // DatePicker months start at 0, so 1 is added; choosing March gives 2 before this
                // line and 3 after it.
                month = month + 1;
                Log.d("calnder", "onDateSet: yyyy-mm-dd: " + year + "-" + month + "-" + day);
                // A one-digit month or day gets a leading zero so the text fits yyyy-MM-dd; year
                // 2010, month 3, day 5 gives 2010-03-05.
                if(String.valueOf(month).length()==1){
                    String mon="0"+month;
                    if(String.valueOf(day).length()==1){
                        // The char '0' is appended as text because the expression to its left is
                        // already a String.
                        date = year + "-" + mon + "-" + '0'+day;
                    }else
                        date = year + "-" + mon + "-" + day;
                }
                else{
                        // In this branch only the day can need padding; year 2010, month 12, day 7
                        // gives 2010-12-07.
                        if(String.valueOf(day).length()==1){
                            String d="0"+day;
                            if(String.valueOf(month).length()==1){
                                date = year + "-"+ '0'+month + "-" + d;
                            }else
                                date = year + "-" + month + "-" + d;
                        }else
                            date = year + "-" + month + "-" + day;
                 }

                if(!date.equals("")){
                    SimpleDateFormat writeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                    SimpleDateFormat readFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date date1 = null;
                    try {
                        // Parsing back to a Date lets writeFormat produce the server form;
                        // 2010-03-05 becomes 2010-03-05T00:00:00Z, with midnight taken in the
                        // device's default time zone and Z written as a literal.
                        date1 = readFormat.parse(date);
                        dobFormate = writeFormat.format(date1);
                        // The field changes only after both conversions succeed, so the shown date
                        // and dobFormate change together.
                        DateOfBirth.setText(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

            }
        };

        return root;
    }

    /**
     * Copies each model value into its view and derives dobFormate from the stored date;
     * getResources needs the fragment to be attached, which is the case during onCreateView.
     */
    private void setData() {
        Email.setText(userModel.getEmail());
        name.setText(userModel.getFullName());
        MobileNumber.setText(userModel.getMobileNumber());
        IqamaNumber.setText(userModel.getIqamaNumber());
          // The stored date is shown as it is, in the dd MM yyyy form parsed below, which differs
          // from the yyyy-MM-dd text the picker writes.
          DateOfBirth.setText(userModel.getDateOfBirth());
        FatherMobile.setText(userModel.getFatherMobile());
        MotherMobile.setText(userModel.getMotherMobile());
        FatherName.setText(userModel.getFatherName());
        MotherName.setText(userModel.getMotherName());
        FatherEmail.setText(userModel.getFatherEmail());
        MotherEmail.setText(userModel.getMotherEmail());
        PassportNumber.setText(userModel.getPassportNumber());
        BloodGroupid.setText(userModel.getBloodGroup());
        arebicName.setText(userModel.getStudentArabicName());
        // The grade and student-id lines get a localized label prefix; the student id shown is the
        // model's user name.
        grade_class.setText(getResources().getString(R.string.grade)+": "+userModel.getGrade());
        student_id.setText(getResources().getString(R.string.student_id)+": "+userModel.getUserName());

        // A stored date of 05 03 2010 is read with dd MM yyyy and becomes 2010-03-05T00:00:00Z;
        // text that does not fit the pattern is only logged, and dobFormate keeps its previous
        // value.
        if(userModel.getDateOfBirth()!=null && !userModel.getDateOfBirth().equals("")){
            SimpleDateFormat writeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            SimpleDateFormat readFormat = new SimpleDateFormat("dd MM yyyy");
            Date date = null;
            try {
                date = readFormat.parse(userModel.getDateOfBirth());
                dobFormate = writeFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        // The stored image is Base64 text; when present it is decoded to bytes and then to a
        // bitmap, and otherwise the gray placeholder is shown.
        if (userModel.getProfileImage() != null && !userModel.getProfileImage().equals("")) {
            byte[] decodedByte = Base64.decode(userModel.getProfileImage(), Base64.DEFAULT);
                Bitmap bitImage = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
                image_profile.setImageBitmap(bitImage);
            } else
                image_profile.setImageResource(R.drawable.person_gray_photo);

    }

    /**
     * Sends the form as POST parameters. On success it writes the values into the model, tells the
     * listener, and then either continues with the image upload or closes the progress dialog.
     */
    private void UploadPofile() {

        // If the blood-group load still shows its dialog, that dialog is reused, and whichever
        // callback finishes first dismisses it.
        if (pDialog == null) {
            pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#7EB539"));
            pDialog.setTitleText("Please wait");
            pDialog.setCancelable(false);
            pDialog.show();
        }
        // The endpoint is the base URL from PersistUser with the method name appended directly, so
        // any separator must already be part of the base.
        String BASE_URL = PersistUser.getSchoolinfo(getActivity()).getBaseApiUrl();

        // Volley delivers the response and error callbacks on the main thread, so they can touch
        // the views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BASE_URL+"UpdateStudentProfile", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    // Success means the reply parses as JSON and has a Body value; a reply lacking
                    // either goes to the catch branch before any model field changes.
                    JSONObject jsonObject=new JSONObject(response);
                    String  body=jsonObject.getString("Body");
                    userModel.setEmail(Email.getText().toString());
                    userModel.setMobileNumber(MobileNumber.getText().toString());
                    userModel.setMotherName(MotherName.getText().toString());
                    userModel.setMotherMobile(MotherMobile.getText().toString());
                    userModel.setMotherEmail(MotherEmail.getText().toString());
                    userModel.setFatherName(FatherName.getText().toString());
                    userModel.setFatherMobile(FatherMobile.getText().toString());
                    userModel.setFatherEmail(FatherEmail.getText().toString());
                    userModel.setIqamaNumber(IqamaNumber.getText().toString());
                    // The local model is updated from the form only after the server confirms. The
                    // listener receives the same instance.
                    // The date is kept in the stored "dd MM yyyy" form that setData reads, not as
                    // the picker shows it.
                    try {
                        // A dobFormate of 2010-03-05T00:00:00Z is stored as 05 03 2010; an empty
                        // dobFormate fails to parse and leaves the model's old date.
                        userModel.setDateOfBirth(new SimpleDateFormat("dd MM yyyy").format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").parse(dobFormate)));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    userModel.setPassportNumber(PassportNumber.getText().toString());
                    // The blood group is stored by name, as setData shows it; the numeric id is
                    // only sent to the server.
                    userModel.setBloodGroup(BloodGroupid.getText().toString());
                    userModel.setStudentArabicName(arebicName.getText().toString());
                    // A screen that the system made again has no listener; the dashboard reads the
                    // same model when it shows again.
                    if (listner != null)
                        listner.updateProfile(userModel);
                    // The progress dialog stays open while the image request runs, and UploadImage
                    // dismisses it.
                    if(!image.equals(""))
                                UploadImage(image);
                    else {
                        if (pDialog != null) {
                            pDialog.dismissWithAnimation();
                            pDialog = null;
                        }
                    }

                } catch (JSONException e) {
                    // On a bad reply the model keeps its old values and the listener is not
                    // called.
                    e.printStackTrace();
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "Please try again", Toast.LENGTH_SHORT).show();

                    if (pDialog != null) {
                        pDialog.dismissWithAnimation();
                        pDialog = null;
                    }
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure left after the retries closes the dialog and shows one
                // generic message; the model stays unchanged.
                if (pDialog != null) {
                    pDialog.dismissWithAnimation();
                    pDialog = null;
                }
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Please try again", Toast.LENGTH_SHORT).show();
                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                }

            }
        }) {
            // getParams runs when Volley builds the request body, so the values are read from the
            // views at send time.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("RespectiveId", String.valueOf(userModel.getUserRespectiveId()));
                params.put("Email", Email.getText().toString());
                params.put("MobileNumber", MobileNumber.getText().toString());
                params.put("IqamaNumber", IqamaNumber.getText().toString());
                // The server-format date is sent, not the text shown in the field.
                params.put("DateOfBirth", dobFormate);
                params.put("FatherMobile", FatherMobile.getText().toString());
                params.put("MotherMobile", MotherMobile.getText().toString());
                params.put("FatherName", FatherName.getText().toString());
                params.put("MotherName", MotherName.getText().toString());
                params.put("FatherEmail", FatherEmail.getText().toString());
                params.put("MotherEmail", MotherEmail.getText().toString());
                params.put("PassportNumber", PassportNumber.getText().toString());
                params.put("StudentArabicName", arebicName.getText().toString());
                // The id comes from the loaded list or from the dialog; it is 0 if neither has set
                // it.
                params.put("BloodGroupid", String.valueOf(bloodGroupId));

                return params;
            }


        };
        // Initial timeout of 25000 ms, grown by Volley's default backoff multiplier on each of its
        // default number of retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);

    }


    /**
     * Enables or disables all editable fields together; a disabled date or blood-group view also
     * ignores taps, so their pickers cannot open while the form is locked.
     */
    private void ClickAbles( boolean isClickAble) {
        Email.setEnabled(isClickAble);
        MobileNumber.setEnabled(isClickAble);
        IqamaNumber.setEnabled(isClickAble);
        DateOfBirth.setEnabled(isClickAble);
        FatherMobile.setEnabled(isClickAble);
        MotherMobile.setEnabled(isClickAble);
        FatherName.setEnabled(isClickAble);
        MotherName.setEnabled(isClickAble);
        FatherEmail.setEnabled(isClickAble);
        MotherEmail.setEnabled(isClickAble);
        PassportNumber.setEnabled(isClickAble);
        BloodGroupid.setEnabled(isClickAble);
        arebicName.setEnabled(isClickAble);

        // On unlock, focus moves to the Arabic name field with the cursor after its text.
        if(isClickAble ){
            arebicName.requestFocus();
            arebicName.setSelection(arebicName.getText().length());

        }

    }
    /**
     * Loads the blood groups with a GET request and rebuilds bloodGroupslist and list from the
     * Body array; each element must have Id and Name.
     */
    private void BloodGroupApi() {
        if (pDialog == null) {
            pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#7EB539"));
            pDialog.setTitleText("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        String BASE_URL = PersistUser.getSchoolinfo(getActivity()).getBaseApiUrl();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, BASE_URL+"BloodGroup", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    JSONArray jsonArray=jsonObject.getJSONArray("Body");
                    // Both lists are replaced rather than appended to, so loading again does not
                    // duplicate entries.
                    bloodGroupslist =new ArrayList<>();
                    list =new ArrayList<String>();

                    for (int i=0;i<jsonArray.length();i++){
                        BloodGroupModel model=new BloodGroupModel();
                        JSONObject objPosition=jsonArray.getJSONObject(i);
                        model.setId(objPosition.getInt("Id"));
                        model.setName(objPosition.getString("Name"));
                        bloodGroupslist.add(model);
                        list.add(objPosition.getString("Name"));

                        // Each name is compared, exactly and case-sensitively, with the shown
                        // blood-group text; with the text O+ and an entry Id 7, Name O+,
                        // bloodGroupId becomes 7.
                        if(!BloodGroupid.getText().toString().equals("")){
                            if(BloodGroupid.getText().toString().equals(model.getName()))
                                bloodGroupId=model.getId();
                        }


                    }


                } catch (JSONException e) {
                    // If parsing stops partway, the entries read so far stay in both lists, so the
                    // dialog can open with part of the list.
                    e.printStackTrace();

                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "Please try again", Toast.LENGTH_SHORT).show();

                }

                // Placed after the try block so the dialog closes on both the success path and the
                // parse-failure path.
                if (pDialog != null) {
                    pDialog.dismissWithAnimation();
                    pDialog = null;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (pDialog != null) {
                    pDialog.dismissWithAnimation();
                    pDialog = null;
                }
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Please try again", Toast.LENGTH_SHORT).show();
                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                return params;
            }


        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);

    }

    /**
     * Collects the names and drops duplicates through the shared set, so the result also holds
     * names from earlier calls, in the set's order rather than the list's.
     */
    private ArrayList<String> getBloodName(ArrayList<BloodGroupModel> bloodGroupslist) {
        ArrayList<String> getBloodNamesList = new ArrayList<>();
        for (int i = 0; i < bloodGroupslist.size(); i++) {
            getBloodNamesList.add(bloodGroupslist.get(i).getName());
        }

        removedupilcation.addAll(getBloodNamesList);
        getBloodNamesList.clear();
        getBloodNamesList.addAll(removedupilcation);
        return getBloodNamesList;
    }

    /**
     * Opens the selection dialog on the loaded groups; the chosen item sets both the id sent on
     * save and the name shown.
     */
    private void BloodGroupDialog(ArrayList<BloodGroupModel> bloodGroupslist) {
        BloodGroupDialog bloodGroupDialog=new BloodGroupDialog(bloodGroupslist, new BloodGroupDialog.onClickListener() {
            @Override
            public void onItemClick(BloodGroupModel item) {
                bloodGroupId=item.getId();
                BloodGroupid.setText(item.getName());
            }
        });

        bloodGroupDialog.show(getActivity().getSupportFragmentManager(), null);
    }


    /**
     * Handles the picker result by showing the picked file and keeping its JPEG Base64 text in
     * image for the next save.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == ImagePicker.IMAGE_PICKER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Only the first path is used, matching the single-image mode set on the picker.
            List<String> mPaths = data.getStringArrayListExtra(ImagePicker.EXTRA_IMAGE_PATH);
            Bitmap bitmap = BitmapFactory.decodeFile(mPaths.get(0));
            Uri uri = Uri.parse(mPaths.get(0));
                File file = new File(mPaths.get(0));
            // When the file exists it is decoded again from its absolute path and shown; otherwise
            // a message is shown.
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                image_profile.setImageBitmap(bitmap);

            } else {
                Log.d("AAABL", "No file");
                Toast.makeText(getActivity(), "File not found", Toast.LENGTH_SHORT).show();
                }
            // image is set only for a decoded bitmap, so a failed decode leaves an earlier choice
            // in place.
            if (bitmap != null)
                image = encodeImage(bitmap);
        }
    }

    /**
     * Encodes as lossless PNG, then as Base64 with Base64.DEFAULT, which inserts line breaks.
     */
    public static String convert(Bitmap bitmap)
    {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
    }
    /**
     * Like convert but with JPEG at quality 100; this is the form kept in image and sent to the
     * server.
     */
    private String encodeImage(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Posts the Base64 image with the student's RespectiveId; only the profile save's success path
     * calls it, and that path leaves the progress dialog open for this request to close.
     */
    private void UploadImage(String image) {

        String BASE_URL = PersistUser.getSchoolinfo(getActivity()).getBaseApiUrl();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, BASE_URL+"UpdateStudentImage", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject jsonObject=new JSONObject(response);
                    String  body=jsonObject.getString("Body");
                    // A successful image save puts the Base64 text into the model so setData can
                    // decode it later, and the listener is called a second time for the same save.
                    if(userModel!=null){
                    userModel.setProfileImage(image);
                    if (listner != null)
                     listner.updateProfile(userModel);}


                } catch (JSONException e) {
                    e.printStackTrace();
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "Please try again", Toast.LENGTH_SHORT).show();

                }

                if (pDialog != null) {
                    pDialog.dismissWithAnimation();
                    pDialog = null;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (pDialog != null) {
                    pDialog.dismissWithAnimation();
                    pDialog = null;
                }
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Please try again", Toast.LENGTH_SHORT).show();
                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // image here is the method parameter, which holds the same value as the field when
                // the save called it.
                params.put("img", image);
                params.put("RespectiveId", String.valueOf(userModel.getUserRespectiveId()));
                return params;
            }


        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);

    }


    /**
     * Applied in onStart so the toolbar title is set again each time the fragment starts, such as
     * when the user returns to it.
     */
    @Override
    public void onStart() {
        super.onStart();
        Utill.setToolbar(getResources().getString(R.string.my_profile), View.VISIBLE,View.GONE);

    }

    /**
     * Implemented by the host to receive the model after a successful profile save or image save.
     */
    public interface onListener{
        void updateProfile(UserModel model);
    }

}

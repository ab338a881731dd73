/*
 * Shows a student's marks for one subject within one report card. When the view is created it
 * posts one request that fills sublist with subjects and viewCardlist with report cards, and the
 * two header layouts open picker dialogs over those lists. A subject pick is stored in
 * subModelClone and a report card pick in reportCardModel. Whichever pick completes the pair calls
 * getRestulCardAPi, which fetches that pair's result rows into the RecyclerView. The spinner and
 * the no-records label show loading, empty and failed states, and every request takes the student
 * id from the UserModel held in the fragment arguments.
 */
package com.calvabex.imanageschool.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.github.ybq.android.spinkit.SpinKitView;
import com.calvabex.imanageschool.Adapters.MarksDetailAdapter;
import com.calvabex.imanageschool.Common.MySingleton;
import com.calvabex.imanageschool.Common.Utill;
import com.calvabex.imanageschool.Dialoges.ReportCardDialog;
import com.calvabex.imanageschool.Dialoges.SelectSubjectDialog;
import com.calvabex.imanageschool.Model.BadgetModel;
import com.calvabex.imanageschool.Model.ReportCardModel;
import com.calvabex.imanageschool.Model.ResultCardModel;
import com.calvabex.imanageschool.Model.ResultDetailModel;
import com.calvabex.imanageschool.Model.SubjectModel;
import com.calvabex.imanageschool.Model.UserModel;
import com.calvabex.imanageschool.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarksDetailFragment extends Fragment {

    private RelativeLayout selectSubjectLayout,reportCardLayout;
    private RecyclerView recyclerView;
    private SpinKitView spin_kit;
    private TextView noRecodeFoun;
    /**
     * Subjects from the last ViewCardAPi reply, cleared and refilled on each reply; the subject
     * picker opens only while this list is non-empty.
     */
    private ArrayList<SubjectModel> sublist = new ArrayList<>();
    /**
     * Report cards from the last ViewCardAPi reply, cleared and refilled the same way; the report
     * card picker opens only while this list is non-empty.
     */
    private ArrayList<ReportCardModel> viewCardlist = new ArrayList<>();
    /**
     * Rows for the current subject and report card pair. getRestulCardAPi replaces it with a new
     * list on every call, so the list's identity marks which request is current.
     */
    private ArrayList<ResultDetailModel> detailList;
    private TextView reportCard_text,subject_name;
    /**
     * Last picked subject, null until the first pick; kept so that a later report card pick can
     * refetch with it.
     */
    private SubjectModel subModelClone = null;
    /**
     * Last picked report card, null until the first pick; kept so that a later subject pick can
     * refetch with it.
     */
    private ReportCardModel reportCardModel = null;
    UserModel userInfoModel;

    public MarksDetailFragment() {
    }

    /**
     * The model also goes into the arguments Bundle. Android recreates fragments through the
     * no-argument constructor and restores only their arguments, so onCreateView reads the model
     * back from there instead of trusting this field.
     */
    public MarksDetailFragment(UserModel userInfoModel)
    {
        this.userInfoModel = userInfoModel;

        setArguments(Utill.arguments(userInfoModel, null));
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws IllegalStateException when no arguments Bundle was set; the
        // model is expected under the key "user_info".
        userInfoModel = (UserModel) requireArguments().getSerializable("user_info");
        View view =  inflater.inflate(R.layout.fragment_marks_detail, container, false);
        selectSubjectLayout = view.findViewById(R.id.select_subject_layout);
        reportCardLayout = view.findViewById(R.id.report_card_Layout);
        recyclerView = view.findViewById(R.id.recyclerView);
        spin_kit = view.findViewById(R.id.spin_kit);
        noRecodeFoun = view.findViewById(R.id.no_recode_foun);
        reportCard_text = view.findViewById(R.id.reportCard_text);
        subject_name = view.findViewById(R.id.subject_name);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Runs on each view creation. Until its reply fills the lists, both pickers ignore clicks
        // because their size checks fail.
        ViewCardAPi();

        selectSubjectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before the subject list arrives, or after a reply with no subjects, does
                // nothing.
                if(sublist.size()>0) {
                    SelectSubjectDialog selectSubjectDialog = new SelectSubjectDialog(sublist, new SelectSubjectDialog.onClickListener() {
                        @Override
                        public void onItemClick(SubjectModel subModel) {
                            // Stored before the null check, so a null pick also clears the
                            // remembered subject.
                            subModelClone = subModel;
                            if(subModel!=null)
                            {
                                subject_name.setText(subModel.getName());
                                // No request is made until a report card is also chosen. For
                                // example, picking a subject first only updates the label; picking
                                // a report card afterwards fires the request with both.
                                if(reportCardModel!=null)
                                {
                                    getRestulCardAPi(subModel,reportCardModel);
                                }
                            }

                        }
                    });
                    // The dialog needs the host activity's FragmentManager; when the fragment is
                    // not attached, getActivity is null and the click is dropped.
                    if (getActivity() != null) {
                        selectSubjectDialog.show(getActivity().getSupportFragmentManager(), null);
                    }
                }
            }
        });

        reportCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(viewCardlist.size()>0) {
                    ReportCardDialog reportCardDialog = new ReportCardDialog(viewCardlist, new ReportCardDialog.onClickListener() {
                        @Override
                        public void onItemClick(ReportCardModel model) {
                            reportCardModel = model;
                            if(reportCardModel!=null)
                            {
                                reportCard_text.setText(reportCardModel.getName());
                                // Mirrors the subject path: the request fires only once both
                                // selections exist, reusing the subject picked earlier.
                                if(subModelClone!=null)
                                {
                                    getRestulCardAPi(subModelClone,reportCardModel);
                                }
                            }
                        }
                    });
                    if (getActivity() != null) {
                        reportCardDialog.show(getActivity().getSupportFragmentManager(), null);
                    }
                }
            }
        });

        return view;
    }

    /**
     * One POST loads both subjects and report cards for the student. The id travels in the query
     * string, and getParams adds nothing beyond Volley's default. The spinner stays visible until
     * a reply or an error arrives.
     */
    private void ViewCardAPi() {
        spin_kit.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Utill.baseUrl + "ResultInfo1?studentId=" + userInfoModel.getUserRespectiveId(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            spin_kit.setVisibility(View.GONE);
                            // Both lists are cleared first so that a repeat call replaces entries
                            // rather than appending. If parsing then fails, the lists keep only
                            // what was parsed before the exception.
                            if (sublist.size() > 0) {
                                sublist.clear();
                            }
                            if (viewCardlist.size() > 0) {
                                viewCardlist.clear();
                            }
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject jsonBodyobject = jsonObject.getJSONObject("Body");
                            // A missing Body, Subjects or StudentResultViewModels key throws
                            // JSONException, which the catch below turns into a toast.
                            JSONArray subjectArray = jsonBodyobject.getJSONArray("Subjects");

                            for (int i = 0; i < subjectArray.length(); i++) {
                                SubjectModel subModel = new SubjectModel();
                                JSONObject jsonObject1 = subjectArray.getJSONObject(i);
                                subModel.setId(jsonObject1.getInt("Id"));
                                subModel.setName(jsonObject1.getString("Name"));
                                sublist.add(subModel);
                            }

                            JSONArray viewCardArray = jsonBodyobject.getJSONArray("StudentResultViewModels");
                            ArrayList<ReportCardModel> reportCardModels = new ArrayList<>();

                            for (int i = 0; i < viewCardArray.length(); i++) {
                                ReportCardModel viewCardModel = new ReportCardModel();
                                JSONObject jsonObject2 = viewCardArray.getJSONObject(i);
                                // Each report card combines ClassId from the outer object with Id,
                                // the two flags and Name from its nested GenericReportCard;
                                // getRestulCardAPi later needs both ClassId and Id.
                                viewCardModel.setClassId(jsonObject2.getInt("ClassId"));

                                JSONObject jsonObject3 = jsonObject2.getJSONObject("GenericReportCard");
                                viewCardModel.setId(jsonObject3.getInt("Id"));
                                viewCardModel.setIsExamBased(jsonObject3.getString("IsExamBased"));
                                viewCardModel.setIsMarksBased(jsonObject3.getString("IsMarksBased"));
                                viewCardModel.setName(jsonObject3.getString("Name"));
                                viewCardlist.add(viewCardModel);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            spin_kit.setVisibility(View.GONE);
                            if (getActivity() != null) Toast.makeText(getActivity(), "Please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, including a timeout after the retry, hides the spinner and
                // shows the same toast, whatever its error type.
                spin_kit.setVisibility(View.GONE);
                if (getActivity() != null) Toast.makeText(getActivity(), "Please try again", Toast.LENGTH_SHORT).show();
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
                return super.getParams();
            }
        };
        // The first attempt waits 25000 ms. Volley's defaults allow one retry with backoff
        // multiplier 1, which doubles the timeout to 50000 ms, so an error may take about 75
        // seconds to appear.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        MySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);

    }

    /**
     * Fetches result rows for one pair, sending the subject Id, the report card's ClassId, the
     * student id and the report card Id in the query string.
     */
    private void getRestulCardAPi(SubjectModel subModel,ReportCardModel reprotCard) {
        spin_kit.setVisibility(View.VISIBLE);
        // A new list is made on each call, so a new selection never shows rows from the previous
        // one. A reply whose list is no longer detailList answers an earlier selection and is
        // dropped.
        detailList =  new ArrayList<>();
        final ArrayList<ResultDetailModel> list = detailList;
        // Removing the adapter hides the previous pair's rows at once, while the new request is in
        // flight.
        recyclerView.setAdapter(null);
        String apiString = "SubjectResultDetails?subjectId=" + subModel.getId() + "&classId=" + reprotCard.getClassId() + "&studentId=" + userInfoModel.getUserRespectiveId() + "&genericReportCardId=" + reprotCard.getId();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Utill.baseUrl + apiString,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (list != detailList) return;
                        try {
                            // A success resets the visibility that an earlier failure may have
                            // left behind, namely an invisible list and a visible label.
                            recyclerView.setVisibility(View.VISIBLE);
                            spin_kit.setVisibility(View.GONE);
                            noRecodeFoun.setVisibility(View.GONE);
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject jsonBodyobject = jsonObject.getJSONObject("Body");
                            // Each entry has its own ResultDetail rows, and all entries append
                            // into the same detailList, so the screen shows one flat list. For
                            // example, entries with 3 and 2 rows give 5 rows.
                            JSONArray jsonArray = jsonBodyobject.getJSONArray("StudentSubjectResultViewModels");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                ResultCardModel resultCardModel = new ResultCardModel();
                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                resultCardModel.setExamType(jsonObject2.getInt("ExamTypeId"));
                                resultCardModel.setObtainMarks(jsonObject2.getInt("MarksObtained"));
                                resultCardModel.setPercentage((float) jsonObject2.getDouble("Percentage"));
                                resultCardModel.setReportCardID(jsonObject2.getString("ReportCardId"));
                                resultCardModel.setTermWorkName(jsonObject2.getString("TermWorkName"));
                                resultCardModel.setReportCrad(jsonObject2.getString("ReportCardName"));
                                resultCardModel.setTotalMarks(jsonObject2.getInt("Marks"));
                                JSONArray jsonArray1 = jsonObject2.getJSONArray("ResultDetail");

                                for (int iz = 0; iz < jsonArray1.length(); iz++) {
                                    ResultDetailModel resultDetailModel = new ResultDetailModel();
                                    JSONObject jsonObject3 = jsonArray1.getJSONObject(iz);
                                    resultDetailModel.setMarksObtained(jsonObject3.getInt("MarksObtained"));
                                    resultDetailModel.setName(jsonObject3.getString("Name"));
                                    resultDetailModel.setTime(jsonObject3.getString("Time"));
                                    resultDetailModel.setTotalMarks(jsonObject3.getInt("TotalMarks"));
                                    detailList.add(resultDetailModel);
                                }

                                // The label shows only while no entry so far has produced any rows.
                                if(detailList.size()>0) {
                                    noRecodeFoun.setVisibility(View.GONE);
                                    // A new adapter over the same detailList is set after every
                                    // entry that leaves the list non-empty, so the last adapter
                                    // covers all rows. For example, entries with 0, 2 and 3 rows
                                    // show the label first, then 2 rows, then 5.
                                    MarksDetailAdapter marksDetailAdapter = new MarksDetailAdapter(getActivity(), detailList);
                                    recyclerView.setAdapter(marksDetailAdapter);
                                    resultCardModel.setResultDetailist(detailList);
                                }
                                else
                                {
                                    // An empty StudentSubjectResultViewModels array runs no
                                    // iteration, so in that case the label stays hidden as set
                                    // above and the list is simply empty.
                                    noRecodeFoun.setVisibility(View.VISIBLE);
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            spin_kit.setVisibility(View.GONE);
                            // A parse failure shows the label and hides the list, even if earlier
                            // entries had already added rows.
                            noRecodeFoun.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.INVISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (list != detailList) return;
                spin_kit.setVisibility(View.GONE);
                // Network failures end in the same state as a parse failure: spinner and list
                // hidden, label shown.
                noRecodeFoun.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.INVISIBLE);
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
                return super.getParams();
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        MySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }


    /**
     * Posts a form to the Read endpoint and parses five counts from the reply's Body into a local
     * BadgetModel. A parse failure is only logged, and errors are not surfaced.
     */
    private void removeBadgesAPi(String Id)
    {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Utill.baseUrl + "Read",
                response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject jsonObject1 = jsonObject.getJSONObject("Body");
                        BadgetModel badgetModel = new BadgetModel();
                        badgetModel.setResultCount(jsonObject1.getInt("ResultCount"));
                        badgetModel.setResultCount(jsonObject1.getInt("WeeklyPlanCount"));
                        badgetModel.setResultCount(jsonObject1.getInt("StudyExamGuideCount"));
                        badgetModel.setResultCount(jsonObject1.getInt("LessonPlanCount"));
                        badgetModel.setResultCount(jsonObject1.getInt("ComingEventsCount"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            if (error instanceof NetworkError) {
            } else if (error instanceof ServerError) {
            } else if (error instanceof AuthFailureError) {
            } else if (error instanceof ParseError) {
            } else if (error instanceof NoConnectionError) {
            } else if (error instanceof TimeoutError) {
            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Unlike the other two requests, this one carries its data as form parameters in
                // the POST body rather than in the URL.
                Map<String, String> params = new HashMap<>();
                params.put("Type", "1");
                params.put("Id", Id);
                params.put("RespectiveId", String.valueOf(userInfoModel.getUserRespectiveId()));
                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        MySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

}

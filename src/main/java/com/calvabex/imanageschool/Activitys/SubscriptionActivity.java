/*
 * Shows a grid of Google Play in-app products and starts the purchase flow when one is tapped.
 * onCreate binds the views and reads the user from the intent, wires the buttons, then builds the
 * BillingClient and connects it. Once connected, the purchase history is queried, and only when
 * that history is empty are the product details fetched and handed to SubscriptionAdapter. Tapping
 * a product launches the billing flow, and its outcome comes back to the purchases listener set on
 * the client. A separate Volley request can fetch subscription plans from the school API using the
 * user's auth token.
 */
package com.calvabex.imanageschool.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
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
import com.calvabex.imanageschool.Adapters.SubscriptionAdapter;
import com.calvabex.imanageschool.Common.MySingleton;
import com.calvabex.imanageschool.Common.PersistUser;
import com.calvabex.imanageschool.Model.SubscriptionModel;
import com.calvabex.imanageschool.Model.UserModel;
import com.calvabex.imanageschool.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionActivity extends AppCompatActivity {
    private Button next_btn;
    /**
     * Plan passed on to BillingActivity by the next button; while it is null the button does
     * nothing.
     */
    private SubscriptionModel subscriptionModel=null;
    SkuDetails mskuDetails=null;
    /**
     * User read from the "user_info" extra in InitView; its auth token feeds the plan request, and
     * it is forwarded to BillingActivity.
     */
    private UserModel userInfoModel;
    private ImageView back_ic;
    private RecyclerView recyclerView;
    private RelativeLayout monthLayout,sixMonthsLayout,yearLayout;
    /**
     * Created in paymentMethod before any connection or query; every billing call in this class
     * goes through it.
     */
    private BillingClient mBillingClient;
    /**
     * Cleared when the billing service disconnects; executeServiceRequest reads it.
     */
    private boolean mIsServiceConnected;
    /**
     * Product details gathered from the SKU query. Each successful query appends with addAll
     * rather than replacing, and this same list instance is given to the adapter.
     */
    private  ArrayList<SkuDetails> pekagesList=new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        // Views must be bound before onClickListener attaches handlers to them, and InitView also
        // loads the userInfoModel those handlers send on.
        InitView();
        onClickListener();
        // Billing setup comes last, so the recycler view already has its layout manager when
        // product details arrive.
        paymentMethod();



    }


    private void paymentMethod() {

        // Pending purchases are enabled on the builder. The listener receives the outcome of each
        // launched billing flow: OK with a non-null list shows one toast, USER_CANCELED shows
        // another, and any other code is ignored.
        mBillingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener((result, list) -> {

                    if (result.getResponseCode()==BillingClient.BillingResponseCode.OK&&list!=null){

                        Toast.makeText(this, "fksdfmksdmfkmd", Toast.LENGTH_SHORT).show();

                    }else if (result.getResponseCode()==BillingClient.BillingResponseCode.USER_CANCELED){

                        Toast.makeText(this, "USER_CANCELED", Toast.LENGTH_SHORT).show();


                    }
                })
                .build();
        // Connecting needs the client built above, so this call must follow build().
        PurchaseMethod();

    }

    private void PurchaseMethod() {
        // The connection is asynchronous; the queries below run only from the setup callback, and
        // only when setup returned OK.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {

                if (result.getResponseCode()== BillingClient.BillingResponseCode.OK){

                    // The in-app purchase history decides what to show: a non-empty history only
                    // shows a toast, and the product grid is filled only when the history is
                    // empty.
                    mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, (result1, list) -> {

                        if (result1.getResponseCode()==BillingClient.BillingResponseCode.OK&&list!=null){


                            if (list.size()>0){

                                Toast.makeText(SubscriptionActivity.this, "add", Toast.LENGTH_SHORT).show();
                            }else{
                                List<String> skulist = new ArrayList<>();
                               // Exactly one SKU id is queried, so the grid shows at most the
                               // details returned for it.
                               skulist.add("android.test.purchased");

                                SkuDetailsParams params = SkuDetailsParams.newBuilder()
                                        .setSkusList(skulist)
                                        .setType(BillingClient.SkuType.INAPP)
                                        .build();
                                mBillingClient.querySkuDetailsAsync(params,(result2, list1) -> {

                                    // Details are added only when the list is non-null and
                                    // non-empty; the response code in result2 is not checked here.
                                    if (list1!=null&&list1.size()>0){
                                        pekagesList.addAll(list1);
                                        callPekageAdapter(pekagesList);
                                    }


                                });
                            }



                        }

                    });


                }


            }

            @Override
            public void onBillingServiceDisconnected() {
                // Marks the client as not connected, so executeServiceRequest skips its runnable.
                mIsServiceConnected = false;
            }
        });

    }

    private void onClickListener() {
        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The intent forwards both the plan and the user as extras under the keys
                // "subModel" and "userInfo".
                if (subscriptionModel!=null)
                {
                    Intent intent =new Intent(SubscriptionActivity.this,BillingActivity.class);
                    intent.putExtra("subModel",subscriptionModel);
                    intent.putExtra("userInfo",userInfoModel);
                    startActivity(intent);
                }

            }
        });

        back_ic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


    }

    private void InitView() {
        // Returns null when the launching intent has no "user_info" extra.
        userInfoModel=(UserModel) getIntent().getSerializableExtra("user_info");
        recyclerView=(RecyclerView) findViewById(R.id.recyclerView);
        next_btn=(Button) findViewById(R.id.next_btn);
        back_ic=(ImageView) findViewById(R.id.back_ic);
        // Two columns per row for the product grid.
        GridLayoutManager manager=new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(manager);


    }

    private void subscriptionPlan() {

        // "Subscription" is appended directly to the base API URL, with no separator added.
        String url=PersistUser.getSchoolinfo(this).getBaseApiUrl();
        StringRequest request=new StringRequest(Request.Method.POST, url+"Subscription", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject rootobject=new JSONObject(response);
                    // The response must be a JSON object with a "Body" array. A missing "Body",
                    // "Id", "Name", "Duration" or "Price" key throws JSONException, which is
                    // caught below and only logged, so the screen stays as it is.
                    JSONArray array=rootobject.getJSONArray("Body");
                    ArrayList<SubscriptionModel> subList=new ArrayList<>();
                    for (int x=0;x<array.length();x++)
                    {
                        SubscriptionModel subscriptionModel=new SubscriptionModel();
                        JSONObject object=array.getJSONObject(x);
                        String id=object.getString("Id");
                        subscriptionModel.setId(id);
                        String name=object.getString("Name");
                        subscriptionModel.setProgram(name);
                        subscriptionModel.setDuration(object.getString("Duration"));
                        String price=object.getString("Price");
                        subscriptionModel.setPrice(price);
                        subList.add(subscriptionModel);

                    }

                    // An empty plan list closes the screen through onBackPressed.
                    if (subList.size()<=0)
                    {
                        onBackPressed();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                }


            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String,String> map=new HashMap<>();
                // The token is sent as the POST form field "authToken"; userInfoModel must be
                // non-null by the time Volley builds the body.
                map.put("authToken",userInfoModel.getAuthenticationToken());
                return  map;
            }
        };

        // The socket timeout is raised to 25000 ms, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the shared request queue from MySingleton; the response arrives in the
        // listeners above.
        MySingleton.getInstance(SubscriptionActivity.this).addToRequestQueue(request);

    }

    private void callPekageAdapter(ArrayList<SkuDetails> pekagesList) {

        // The adapter gets the live pekagesList, so its rows are whatever has been gathered there.
        SubscriptionAdapter subscriptionAdapter=new SubscriptionAdapter(this, pekagesList, new SubscriptionAdapter.onClickListener() {
            @Override
            public void pekagesitemClicked(SkuDetails subscriptionModel) {
               if (subscriptionModel!=null){
                   BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                           .setSkuDetails(subscriptionModel)
                           .build();
                  // launchBillingFlow returns at once with a code saying whether the flow could
                  // start; the purchase outcome itself reaches the listener set in paymentMethod.
                  int response = mBillingClient.launchBillingFlow(SubscriptionActivity.this, billingFlowParams).getResponseCode();


                   // Every code other than OK shows the same already-owned toast.
                   if (response!=BillingClient.BillingResponseCode.OK){
                       Toast.makeText(SubscriptionActivity.this, "Item is already owned.", Toast.LENGTH_SHORT).show();

                   }
               }
            }
        });
        recyclerView.setAdapter(subscriptionAdapter);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    public void querySubscriptions() {

            Runnable queryToExecute = () -> {
                Purchase.PurchasesResult subscriptionPurchases =
                        mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);

                if (mBillingClient != null
                        && subscriptionPurchases.getResponseCode() != BillingClient.BillingResponseCode.OK) {

                }
            };
    }

    private void executeServiceRequest(Runnable runnable) {
        // Runs the given work synchronously on the caller's thread only when mIsServiceConnected
        // is true; otherwise the work is dropped.
        if (mIsServiceConnected) {
            runnable.run();
        }
    }
}

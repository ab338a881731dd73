/*
 * Collects billing details for a subscription plan passed in by the launching intent, and hands
 * payment off to PayTabActivity. onCreate reads the "subModel" and "userInfo" extras, wires the
 * form views, and keeps the order button label in step with the country picked. The button starts
 * the payment screen with request code 1000, and onActivityResult reads its result only for that
 * code. subscriptionPlan posts the plan and client fields to the school's API through the shared
 * request queue.
 */
package com.calvabex.imanageschool.Activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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
import com.paytabs.paytabs_sdk.payment.ui.activities.PayTabActivity;
import com.calvabex.imanageschool.Common.MySingleton;
import com.calvabex.imanageschool.Common.PersistUser;
import com.calvabex.imanageschool.Common.Utill;
import com.calvabex.imanageschool.Model.SubscriptionModel;
import com.calvabex.imanageschool.Model.UserModel;
import com.calvabex.imanageschool.R;
import com.ybs.countrypicker.CountryPicker;
import com.ybs.countrypicker.CountryPickerListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingActivity extends AppCompatActivity {

    Button button;
    private ImageView back_ic;
    private EditText address, city, state, Zip, Mobile, email;
    private TextView country;

    /**
     * Both models are filled from the launching intent in onCreate and are dereferenced afterwards
     * by the listeners and subscriptionPlan without a null check.
     */
    private SubscriptionModel subscriptionModel=null;
    private UserModel userModel=null;
    /**
     * Holds the country code passed by the picker listener; it stays empty until a country is
     * chosen.
     */
    private String currencyCode="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing);
        Utill.setupUI(findViewById(R.id.layout), this);
        button = (Button) findViewById(R.id.button);
        back_ic = findViewById(R.id.back_ic);
        address = findViewById(R.id.address);
        city = findViewById(R.id.city);
        state = findViewById(R.id.state);
        country = findViewById(R.id.country);
        Zip = findViewById(R.id.Zip);
        Mobile = findViewById(R.id.Mobile);
        email = findViewById(R.id.email);
        // The intent must carry "subModel" as a SubscriptionModel, because the label below calls
        // getPrice on it right away.
        subscriptionModel= (SubscriptionModel) getIntent().getSerializableExtra("subModel");
        userModel= (UserModel) getIntent().getSerializableExtra("userInfo");

        // The label is the place_order string, a space, UA, a space, then the price; for a price
        // of 50 it ends in "UA 50". The picker later swaps UA for the chosen code.
        button.setText(getResources().getString(R.string.place_order) +" "+"UA" +" "+subscriptionModel.getPrice());
        back_ic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new picker is built on each click, and its listener is set before show so the
                // selection callback is in place when the dialog appears.
                final CountryPicker picker = CountryPicker.newInstance("Select Country");  // dialog title
                picker.setListener(new CountryPickerListener() {
                    @Override
                    public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID) {
                        country.setText(name);

                        // Rebuilds the label from the same parts as onCreate, with the picked
                        // country code in place of UA.
                        button.setText(getResources().getString(R.string.place_order) +" "+code  +" "+subscriptionModel.getPrice());
                        picker.dismiss();
                        currencyCode=code;
                    }
                });
                picker.show(getSupportFragmentManager(), "COUNTRY_PICKER");
            }
        });


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent in = new Intent(getApplicationContext(), PayTabActivity.class);
                in.putExtra("pt_merchant_email", Utill.payTabMarchentEmail);
                in.putExtra("pt_secret_key", Utill.payTabSecretKey);
                in.putExtra("language", "en");
                in.putExtra("pt_transaction_title", "Test Paytabs android library");
                in.putExtra("pt_amount", 5.0);
                in.putExtra("pt_currency_code", "SAR");
                in.putExtra("pt_customer_phone_number", "009733"); //Put Your Customer Phone Number.
                in.putExtra("pt_customer_email", "customer-email@example.com");  //Put Your Customer Email
                in.putExtra("pt_order_id", "123456");//Put Your Order ID.
                in.putExtra("pt_product_name", "Product 1, Product 2");//Put Your Product Name.

                in.putExtra("pt_address_billing", "Flat 1,Building 123, Road 2345");//Put Your Billing Address.
                in.putExtra("pt_city_billing", "Manama");//Put Your Billing City.
                in.putExtra("pt_state_billing", "Manama");//Put Your Billing State.
                in.putExtra("pt_country_billing", "BHR");//Put Your Billing Country.
                in.putExtra("pt_postal_code_billing", "00973");//Put Your Billing Postal Code.

                in.putExtra("pt_address_shipping", "Flat 1,Building 123, Road 2345");//Put Your Shipping Address.
                in.putExtra("pt_city_shipping", "Manama");//Put Your Shipping City.
                in.putExtra("pt_state_shipping", "Manama");//Put Your Shipping State.
                in.putExtra("pt_country_shipping", "BHR");//Put Your Shipping Country.
                in.putExtra("pt_postal_code_shipping", "00973");//Put Your Shipping Postal Code.


                in.putExtra("pay_button_color", "#2474bc");

                // Both flags are false, so the payment is requested with neither tokenization nor
                // pre-authorization.
                in.putExtra("pt_is_tokenization", false);

                in.putExtra("pt_is_preauth",false);
                // Request code 1000 is the value onActivityResult matches to recognise this
                // launch.
                startActivityForResult(in, 1000);

            }
        });
    }
    private void subscriptionPlan()
    {
        // The endpoint name is appended straight onto the stored base URL, so that URL must
        // already end with its own separator.
        String BaseUrl=PersistUser.getSchoolinfo(this).getBaseApiUrl();
        StringRequest postRequest = new StringRequest(Request.Method.POST, BaseUrl + "SubscriptionDetail",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        try {
                            // The response must be a JSON object with a string Body field; any
                            // other shape throws JSONException, which is caught and printed rather
                            // than passed on.
                            JSONObject obj=new JSONObject(response);
                            String message= obj.getString("Body");
                        }catch (JSONException ex){
                            ex.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        if (error instanceof NetworkError) {
                        } else if (error instanceof ServerError) {
                        } else if (error instanceof AuthFailureError) {

                        } else if (error instanceof ParseError) {
                        } else if (error instanceof NoConnectionError) {
                        } else if (error instanceof TimeoutError) {
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("PlanId",subscriptionModel.getId());
                // Concatenating with an empty string turns the id into a String whatever its type,
                // since the map holds only strings.
                params.put("ClientId",""+userModel.getUserRespectiveId());
                params.put("Name",subscriptionModel.getProgram());
                params.put("Duration",subscriptionModel.getDuration());
                params.put("Price",subscriptionModel.getPrice());

                return params;
            }

        };
        // Each attempt waits 25 seconds before timing out, with Volley's default retry count and
        // backoff multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request runs on the shared queue from MySingleton, and its listeners are called back
        // later, not before this method returns.
        MySingleton.getInstance(this).addToRequestQueue(postRequest);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result and request codes are checked, so only a completed result from the
        // launch with code 1000 is handled; canceled or other results fall through untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            Log.e("Tag", data.getStringExtra("pt_response_code"));
            Log.e("Tag", data.getStringExtra("pt_transaction_id"));
            // The customer email is logged only when a non-empty pt_token extra came back.
            if (data.hasExtra("pt_token") && !data.getStringExtra("pt_token").isEmpty()) {
                // token and password are not written to the log
                Log.e("Tag", data.getStringExtra("pt_customer_email"));
            }
        }
    }
}

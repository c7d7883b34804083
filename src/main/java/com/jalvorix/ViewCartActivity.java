/*
 * Shows the logged-in user's cart with totals, promo code, donation and shipping address, then
 * places the order through Razorpay online payment or cash on delivery. onCreate ends by calling
 * shippingChargesAPI. Its response sets the delivery and COD values and then calls
 * viewAddToCartAPI. The cart response fills viewCartBeanArrayList, runs totalPrice and, if no
 * address is saved, calls getProfileAPI. All server replies arrive in onWebServiceResponse, keyed
 * by the tag string passed with each request. Prices are worked out in a chain that writes shared
 * float fields: totalPrice, then noDeliveryChargesFinalPrice or yesDeliveryChargesFinalPrice, then
 * finalPrice. Checkout reads the payable amount from finalPriceForGateway, and each successful
 * payment ends in successOrdersAPI.
 */
package com.jalvorix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.jalvorix.adapter.ViewCartAdapter;
import com.jalvorix.beans.UserBean;
import com.jalvorix.beans.ViewCartBean;
import com.jalvorix.utils.ExpandableHeightListView;
import com.jalvorix.utils.Utilities;
import com.jalvorix.webservices.GetWebServiceAsync;
import com.jalvorix.webservices.IWebServiceCallback;
import com.jalvorix.webservices.PostWebServiceAsync;
import com.google.gson.Gson;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IWebServiceCallback, so every request started here answers through
 * onWebServiceResponse. Implements PaymentResultListener, so the Razorpay Checkout opened in
 * onlinePayment reports back through onPaymentSuccess and onPaymentError.
 */
public class ViewCartActivity extends AppCompatActivity implements IWebServiceCallback, PaymentResultListener {

    ImageView backButton;

    TextView title;

    ExpandableHeightListView listview;

    Button checkouts;


    TextView itemTotal, charges, grandTotal;

    //Promo Code
    RelativeLayout relativePromoText;
    TextView savingAmount, blinkText, promoTV, promo;

    SharedPreferences sharedPreferences;
    UserBean loggedInUser;

    ViewCartAdapter viewCartAdapter;

    LinearLayout linearLayout, linearDonate, linear1;


    ScrollView scrollView;
    TextView textEmpty;

    /**
     * priceFloat is the cart total at current prices. savingFloat first holds the total at old
     * prices and then the difference between the two. globalFinalPrice is the price after coupon
     * and delivery. finalPriceForGateway is that price plus the donation, rounded to whole rupees.
     */
    float priceFloat, savingFloat, globalFinalPrice, finalPriceForGateway;

    /**
     * Payment choice in the choosePayment dialog: 0 means nothing picked yet, 1 means online, 2
     * means cash on delivery. It is reset to 0 each time the dialog opens.
     */
    int tick = 0;

    CheckBox check1, check2, check3, check4;

    String editStr = "", addressIdA;
    /**
     * Donation in rupees, added to the total in finalPrice. It starts at 10, so totals include 10
     * until a donation box is unchecked or a different one is chosen.
     */
    int donateInt = 10;

    LinearLayout editShippingAddress;
    TextView nameTV, phoneNoTV, addressTV;
    /**
     * Shipping address values loaded from SharedPreferences in onResume and after PROFILE_API.
     * Checkout requires all of them except altNumberA to be non-empty.
     */
    String nameA, emailA, phoneA, addressA, landmarkA, townCityA, pincodeA, stateA, countryA, altNumberA;


    /**
     * Tags passed with each request and matched by the switch in onWebServiceResponse, so every
     * tag must be unique.
     */
    private final String PROFILE_API = "PROFILE_API";
    private final String VIEW_CART_API = "VIEW_CART_API";
    private final String SUCCESS_ORDERS_API = "SUCCESS_ORDERS_API";
    private final String SHIPPING_CHARGES_API = "SHIPPING_CHARGES_API";
    private final String COUPON_APPLY_API = "COUPON_APPLY_API";


   /**
    * codStatusStr "1" makes checkout offer a choice between online and COD. Any other value goes
    * straight to online payment. codChargeStr is the extra COD fee, and both come from the
    * shipping charges reply.
    */
   String codChargeStr, codStatusStr = "0";

    ArrayList<ViewCartBean> viewCartBeanArrayList = new ArrayList<>();

    /**
     * Delivery charge as text. "0" or "" means delivery is always free. The value is parsed as a
     * float in yesDeliveryChargesFinalPrice.
     */
    String chargesStr = "0";

    TextView priceLargeNewView;

    /**
     * finalPriceWithDonation is the unrounded payable amount, reported with online orders.
     * codTotalAmount is the rounded total plus the COD fee.
     */
    float finalPriceWithDonation, codTotalAmount;

    /**
     * Wraps text in a font tag for Html.fromHtml. For example, ("(Pay ₹40 Extra)", "#ff0000")
     * renders that part in red.
     */
    private String getColoredSpanned(String text, String color) {
        String input = "<font color=" + color + ">" + text + "</font>";
        return input;
    }
    //For Coupon Apply
    String couponCodeCoupon = "", amountCoupon = "0", typeCoupon = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_cart);

        getSupportActionBar().hide();

        backButton = findViewById(R.id.backButton);

        title = findViewById(R.id.title);

        listview = findViewById(R.id.listview);

        editShippingAddress = findViewById(R.id.editShippingAddress);


        checkouts = findViewById(R.id.checkout);


        itemTotal = findViewById(R.id.itemTotal);
        charges = findViewById(R.id.charges);
        grandTotal = findViewById(R.id.grandTotal);

        relativePromoText = findViewById(R.id.relativePromoText);

        savingAmount = findViewById(R.id.savingAmount);
        blinkText = findViewById(R.id.blinkText);

        promoTV = findViewById(R.id.promoTV);
        promo = findViewById(R.id.promo);

        linearLayout = findViewById(R.id.linearLayout);

        textEmpty = findViewById(R.id.textEmpty);

        check1 = findViewById(R.id.check1);
        check2 = findViewById(R.id.check2);
        check3 = findViewById(R.id.check3);
        check4 = findViewById(R.id.check4);

        linearDonate = findViewById(R.id.linearDonate);

        priceLargeNewView = findViewById(R.id.priceLargeNewView);

        //Shipping Address
        nameTV = findViewById(R.id.nameTV);
        phoneNoTV = findViewById(R.id.phoneNoTV);
        addressTV = findViewById(R.id.addressTV);

        linear1 = findViewById(R.id.linear1);

        scrollView = findViewById(R.id.scrollView);


        // The four donation boxes behave like radio buttons that can also all be off. Checking one
        // unchecks the others and sets its amount (10, 25, 50 or 100). Unchecking it sets the
        // donation to 0. Each click only re-runs finalPrice, which adds the new donation to the
        // stored globalFinalPrice without redoing the coupon or delivery math.
        check1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(check1.isChecked()){
                    check1.setChecked(true);
                    check2.setChecked(false);
                    check3.setChecked(false);
                    check4.setChecked(false);
                    donateInt = 10;
                    finalPrice();
                }else{
                    check1.setChecked(false);
                    donateInt = 0;
                    finalPrice();
                }
            }
        });
        check2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(check2.isChecked()){
                    check1.setChecked(false);
                    check2.setChecked(true);
                    check3.setChecked(false);
                    check4.setChecked(false);
                    donateInt = 25;
                    finalPrice();
                }else{
                    check2.setChecked(false);
                    donateInt = 0;
                    finalPrice();
                }
            }
        });
        check3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(check3.isChecked()){
                    check1.setChecked(false);
                    check2.setChecked(false);
                    check3.setChecked(true);
                    check4.setChecked(false);
                    donateInt = 50;
                    finalPrice();
                }else{
                    check3.setChecked(false);
                    donateInt = 0;
                    finalPrice();
                }
            }
        });
        check4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(check4.isChecked()){
                    check1.setChecked(false);
                    check2.setChecked(false);
                    check3.setChecked(false);
                    check4.setChecked(true);
                    donateInt = 100;
                    finalPrice();
                }else{
                    check4.setChecked(false);
                    donateInt = 0;
                    finalPrice();
                }
            }
        });


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Restores the logged-in user saved as JSON. Every API call below reads
        // loggedInUser.getId(), so this must run before shippingChargesAPI.
        sharedPreferences = getSharedPreferences(Utilities.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        //Logged In
        Gson gson = new Gson();
        String jsonSignIn = sharedPreferences.getString("loggedInUser", null);
        if (jsonSignIn != null) {
            loggedInUser = gson.fromJson(jsonSignIn, UserBean.class);
        }

        // Sends the user to ProfileActivity to edit the address. onResume reloads the address
        // fields from SharedPreferences on return.
        editShippingAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ViewCartActivity.this, ProfileActivity.class);
                startActivity(intent);
            }
        });


        // The address fields are filled by onResume, which always runs after onCreate and before
        // the user can tap. altNumberA is not part of this check.
        checkouts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                System.out.println("nameA: " +nameA+" emailA: " +emailA+ " phoneA: "+phoneA+ " addressA: "+addressA+ " landmarkA: "+landmarkA+" townCityA: " +townCityA+" pincodeA: " +pincodeA +
                       " stateA: "+stateA+ " countryA: "+countryA);
                if(nameA.equalsIgnoreCase("") || emailA.equalsIgnoreCase("") || phoneA.equalsIgnoreCase("") ||  addressA.equalsIgnoreCase("") || landmarkA.equalsIgnoreCase("") ||
                        townCityA.equalsIgnoreCase("") || pincodeA.equalsIgnoreCase("") || stateA.equalsIgnoreCase("") || countryA.equalsIgnoreCase("")){
                    Toast.makeText(ViewCartActivity.this, "Dear Pet Lover! Please add Shipping Address.", Toast.LENGTH_SHORT).show();

                }else {
                    // addressIdA can hold the literal text "null", because PROFILE_API saves
                    // addressid without turning "null" into empty. Both cases send the user to the
                    // profile screen.
                    if (addressIdA.equalsIgnoreCase("") || addressIdA.equalsIgnoreCase("null")) {
                        Toast.makeText(ViewCartActivity.this, "Dear Pet Lover! Please add Shipping Address.", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(ViewCartActivity.this, ProfileActivity.class);
                        startActivity(intent);

                    } else {
                        // The COD option is offered only when the server's cod_status is "1".
                        // Otherwise the payment sheet opens directly.
                        if(codStatusStr.equalsIgnoreCase("1")) {
                            choosePayment();
                        }else{
                            onlinePayment();
                        }
                    }
                }

            }
        });

        //Promo Code
        relativePromoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(ViewCartActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_apply_promo_code);

                TextView yes = dialog.findViewById(R.id.yes);
                TextView no = dialog.findViewById(R.id.no);

                EditText editField = dialog.findViewById(R.id.editField);

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        editStr = editField.getText().toString().trim();

                        // isEmpty is checked first. Because trim already ran, input made only of
                        // spaces also counts as empty.
                        if (editStr.isEmpty() || editStr == null) {
                            Toast.makeText(ViewCartActivity.this, "Please enter valid Promo Code", Toast.LENGTH_SHORT).show();

                        } else {

                            dialog.dismiss();

                            // The discount is shown only after COUPON_APPLY_API replies with
                            // success. That reply stores the coupon and re-runs totalPrice.
                            couponApplyAPI(editStr);
                        }

                    }
                });

                dialog.show();

            }
        });


        // Starts the loading chain: shipping charges first, then the cart, then the profile if
        // needed. The charge values must be known before totalPrice runs.
        shippingChargesAPI();

    }

    //Razorpay
    @Override
    public void onPaymentSuccess(String razorpayPaymentId) {
        System.out.println("successCase:: "+razorpayPaymentId);

        Toast.makeText(this, "Payment is successful : " + razorpayPaymentId, Toast.LENGTH_SHORT).show();
        successOrdersAPI(razorpayPaymentId, "success", finalPriceWithDonation);
    }

    @Override
    public void onPaymentError(int i, String razorpayPaymentId) {
        System.out.println("failedCase:: "+razorpayPaymentId);
        Toast.makeText(this, "Payment Failed due to error : " + razorpayPaymentId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Dialog for choosing online payment or COD. Picking a row sets tick and updates the button
     * label with the amount. Submitting either opens Razorpay or asks to confirm a COD order.
     */
    public void choosePayment(){

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_choose_payment);

        LinearLayout linear1 = dialog.findViewById(R.id.linear1);
        LinearLayout linear2 = dialog.findViewById(R.id.linear2);

        final ImageView image1 = dialog.findViewById(R.id.image1);
        final ImageView image2 = dialog.findViewById(R.id.image2);

        Button submit = dialog.findViewById(R.id.submit);

        TextView codText = dialog.findViewById(R.id.codText);
        // Shows the COD fee in red, for example "Cash on Delivery (Pay ₹40 Extra)".
        codText.setText(Html.fromHtml("Cash on Delivery "+getColoredSpanned("(Pay " + "\u20B9" + codChargeStr+ " Extra)", "#ff0000")));

        tick = 0;

        linear1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tick = 1;
                image1.setBackgroundResource(R.drawable.green_tick);
                image2.setBackgroundResource(R.drawable.grey_tick);

                //Pay Button Text
                submit.setText("Pay " + "\u20B9"+Math.round(finalPriceWithDonation));
            }
        });

        linear2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tick = 2;
                image1.setBackgroundResource(R.drawable.grey_tick);
                image2.setBackgroundResource(R.drawable.green_tick);

                // COD total adds the fee to the rounded payable amount. For example, 690 + 40 =
                // 730, which the button shows as "PAY ₹730 (COD)".
                codTotalAmount = finalPriceForGateway+Float.parseFloat(codChargeStr);
                //Pay Button Text
                submit.setText("PAY " + "\u20B9"+Math.round(codTotalAmount)+ " (COD)");
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if (tick == 0) {
                        Toast.makeText(ViewCartActivity.this, "Please choose payment option", Toast.LENGTH_SHORT).show();
                    } else if (tick == 1) {
                        onlinePayment();

                    } else {

                        new AlertDialog.Builder(ViewCartActivity.this)
                                .setTitle("Cash On Delivery")
                                .setMessage("Are you sure you want to place this order?")

                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                        // Builds a local payment id for COD orders. nextInt(1001)
                                        // gives 0 to 1000, and %04d pads it, so 7 becomes "0007".
                                        // With the user id and the current time in milliseconds,
                                        // this gives ids like "COD_0007_<uid>_<millis>".
                                        Random random = new Random();
                                        String idOrder = String.format("%04d", random.nextInt(1001));

                                        Long tsLong = System.currentTimeMillis();


                                        String paymentId = "COD_" + idOrder+"_"+loggedInUser.getId()+"_"+tsLong;
                                        // COD orders are submitted right after confirmation, with
                                        // codTotalAmount as the paid amount.
                                        successOrdersAPI(paymentId, "success (COD) (Old APP)", codTotalAmount);
                                    }})
                                .setNegativeButton(android.R.string.no, null).setIcon(R.drawable.cod_icon).show();



                    }
            }
        });


            dialog.show();

    }

    /**
     * Opens the Razorpay checkout. The amount is finalPriceForGateway times 100, rounded, because
     * Razorpay takes the smallest currency unit. For example, ₹690 becomes 69000. The result
     * arrives later in onPaymentSuccess or onPaymentError.
     */
    public void onlinePayment(){
        // amount in the smallest currency unit
        int amount = Math.round(finalPriceForGateway*100);

        final Activity activity = this;

        Checkout checkout = new Checkout();

        // Key id comes from Utilities.RAZOR_KEY. The logo resource is shown on the payment sheet.
        checkout.setKeyID(Utilities.RAZOR_KEY);

        checkout.setImage(R.drawable.appicon2);              // Sets the logo which appears on the Checkout
        final JSONObject object = new JSONObject();
        try {
            object.put("name", nameA);



                String product_id_acc = "";
                String product_name_acc = "";
                String product_size_acc = "";
                String product_qty_acc = "";
                String product_price_acc = "";
                String description = "";
                try {
                    // Builds comma-separated lists of the cart items with a trailing comma, then
                    // cuts off the last character. For two items with ids 5 and 9, "5,9," becomes
                    // "5,9". With an empty cart the cut fails, the exception is caught, and the
                    // description stays "".
                    for (int v = 0; v < viewCartBeanArrayList.size(); v++) {
                        product_id_acc = product_id_acc + viewCartBeanArrayList.get(v).getProduct_id() + ",";
                        product_name_acc = product_name_acc + viewCartBeanArrayList.get(v).getProductName() + ",";
                        product_size_acc = product_size_acc + viewCartBeanArrayList.get(v).getSize() + ",";
                        product_qty_acc = product_qty_acc + viewCartBeanArrayList.get(v).getQty() + ",";
                        product_price_acc = product_price_acc + viewCartBeanArrayList.get(v).getPrice() + ",";
                    }
                    String product_idS = product_id_acc.substring(0, product_id_acc.length() - 1);
                    String product_nameS = product_name_acc.substring(0, product_name_acc.length() - 1);
                    String product_sizeS = product_size_acc.substring(0, product_size_acc.length() - 1);
                    String product_qtyS = product_qty_acc.substring(0, product_qty_acc.length() - 1);
                    String product_priceS = product_price_acc.substring(0, product_price_acc.length() - 1);

                    description = "Pro IDs: " + product_idS + ". Qty: " + product_qtyS + ". Price: " + product_priceS;
                } catch (Exception e) {
                    e.printStackTrace();
                }


            // Re-reads name and email from SharedPreferences before building the description and
            // the email prefill. The "name" key above was already set from the earlier field
            // value.
            nameA = sharedPreferences.getString("nameA", "");
            emailA = sharedPreferences.getString("emailA", "");

            // Packs user id, name, coupon code, donation and the item summary into Razorpay's
            // description text.
            object.put("description", "Android (Old APP), Uid: " + loggedInUser.getId() + ", User: " + nameA + ", Coupon: " + couponCodeCoupon+", Donate: "+donateInt+", Order: " + description);
            object.put("theme.color", "#fee65f");

            object.put("currency", "INR");
            // Amount in the smallest currency unit, computed at the top of this method, with
            // currency INR.
            object.put("amount", amount);
            object.put("prefill.contact", phoneA);
            object.put("prefill.email", emailA);

            checkout.open(activity, object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Reloads the user and the full address from SharedPreferences every time the screen
        // returns to the front. This picks up changes made while another screen, such as
        // ProfileActivity, was shown, and refreshes the three address labels.
        sharedPreferences = getSharedPreferences(Utilities.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        //Logged In
        Gson gson = new Gson();
        String jsonSignIn = sharedPreferences.getString("loggedInUser", null);
        if (jsonSignIn != null) {
            loggedInUser = gson.fromJson(jsonSignIn, UserBean.class);
        }


        nameA = sharedPreferences.getString("nameA", "");
        emailA = sharedPreferences.getString("emailA", "");
        phoneA = sharedPreferences.getString("phoneA", "");
        addressA = sharedPreferences.getString("addressA", "");
        landmarkA = sharedPreferences.getString("landmarkA", "");
        townCityA = sharedPreferences.getString("townCityA", "");
        pincodeA = sharedPreferences.getString("pincodeA", "");
        stateA = sharedPreferences.getString("stateA", "");
        countryA = sharedPreferences.getString("countryA", "");
        addressIdA = sharedPreferences.getString("addressIdA", "");
        altNumberA = sharedPreferences.getString("altNumberA", "");

        nameTV.setText("NAME: "+nameA);
        phoneNoTV.setText("PHONE: "+phoneA);
        addressTV.setText("ADDRESS: "+addressA);

    }

    //Shipping Charges API
    private void shippingChargesAPI() {
        if (Utilities.isNetworkAvailable(ViewCartActivity.this)) {
            String url = Utilities.BASE_URL + "shipping_charges.php";
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("user_id", loggedInUser.getId()));

            // GET request tagged SHIPPING_CHARGES_API. Its handler stores the charges and then
            // calls viewAddToCartAPI.
            new GetWebServiceAsync(ViewCartActivity.this, SHIPPING_CHARGES_API, this).execute(url);
        } else {
            Toast.makeText(ViewCartActivity.this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    //Coupon Apply API
    private void couponApplyAPI(String couponCode) {
        if (Utilities.isNetworkAvailable(ViewCartActivity.this)) {
            String url = Utilities.BASE_URL + "coupon_apply.php";
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("user_id", loggedInUser.getId()));
            nameValuePairs.add(new BasicNameValuePair("coupon_code", couponCode));

            // POSTs the user id and the typed code. A successful reply stores the coupon fields
            // and recalculates the totals.
            new PostWebServiceAsync(ViewCartActivity.this, nameValuePairs, COUPON_APPLY_API, this).execute(url);
        } else {
            Toast.makeText(ViewCartActivity.this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    //View Add To Cart API
    private void viewAddToCartAPI() {
        if (Utilities.isNetworkAvailable(ViewCartActivity.this)) {
            String url = Utilities.BASE_URL + "view_add_to_cart.php";
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("user_id", loggedInUser.getId()));
            // POSTs the user id. The VIEW_CART_API handler rebuilds the cart list and all totals
            // from the reply.
            new PostWebServiceAsync(ViewCartActivity.this, nameValuePairs, VIEW_CART_API, this).execute(url);
        } else {
            Toast.makeText(ViewCartActivity.this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
        }
    }
    //Success Orders API
    private void successOrdersAPI(String paymentId, String paymentStatus, float finalPrice) {

        //Order SUBMIT
        String product_id_acc = "";
        String product_name_acc = "";
        String product_size_acc = "";
        String product_qty_acc = "";
        String product_price_acc = "";
        for (int v = 0; v < viewCartBeanArrayList.size(); v++) {
            product_id_acc = product_id_acc + viewCartBeanArrayList.get(v).getProduct_id() + ",";
            product_name_acc = product_name_acc + viewCartBeanArrayList.get(v).getProductName() + ",";
            product_size_acc = product_size_acc + viewCartBeanArrayList.get(v).getSize() + ",";
            product_qty_acc = product_qty_acc + viewCartBeanArrayList.get(v).getQty() + ",";
            product_price_acc = product_price_acc + viewCartBeanArrayList.get(v).getPrice() + ",";
        }
        // The substring calls drop the trailing comma from each accumulated list, so the server
        // receives, for example, "5,9" rather than "5,9,".
        String product_ids = product_id_acc.substring(0, product_id_acc.length() - 1);
        String product_names = product_name_acc.substring(0, product_name_acc.length() - 1);
        String product_sizes = product_size_acc.substring(0, product_size_acc.length() - 1);
        String product_qtys = product_qty_acc.substring(0, product_qty_acc.length() - 1);
        String product_prices = product_price_acc.substring(0, product_price_acc.length() - 1);


        if (Utilities.isNetworkAvailable(ViewCartActivity.this)) {
            String url = Utilities.BASE_URL + "order_submit.php";
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("user_id", loggedInUser.getId()));
            nameValuePairs.add(new BasicNameValuePair("payment_id", paymentId));
            nameValuePairs.add(new BasicNameValuePair("product_id", product_ids));
            nameValuePairs.add(new BasicNameValuePair("proname", product_names));
            nameValuePairs.add(new BasicNameValuePair("prosize", product_sizes));
            nameValuePairs.add(new BasicNameValuePair("proqty", product_qtys));
            nameValuePairs.add(new BasicNameValuePair("product_price", product_prices));
            nameValuePairs.add(new BasicNameValuePair("paid_amount", "" + Math.round(finalPrice)));

            // Both branches send the same text. The coupon_code field carries the code and the
            // donation together, such as "Code: , Donate: 10" when no coupon was applied.
            if (couponCodeCoupon.equalsIgnoreCase("")) {
                nameValuePairs.add(new BasicNameValuePair("coupon_code", "Code: " + couponCodeCoupon+", Donate: "+donateInt));
            } else {
                nameValuePairs.add(new BasicNameValuePair("coupon_code", "Code: " + couponCodeCoupon+", Donate: "+donateInt));
            }
            nameValuePairs.add(new BasicNameValuePair("payment_status", paymentStatus));
            // Sends the address id loaded from SharedPreferences. Checkout already rejected empty
            // or "null" values before payment started.
            nameValuePairs.add(new BasicNameValuePair("addressid", addressIdA));

            new PostWebServiceAsync(ViewCartActivity.this, nameValuePairs, SUCCESS_ORDERS_API, this).execute(url);
        } else {
            Toast.makeText(ViewCartActivity.this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onWebServiceResponse(String webServiceResult, String apiName) {

        // Routes each reply by its tag. A null result means no response and shows a connection
        // toast. Parsing errors are caught and only printed, so the screen keeps its previous
        // state.
        switch (apiName) {

            case VIEW_CART_API:
                if (webServiceResult == null) {
                    Toast.makeText(ViewCartActivity.this, "Could not connect to server", Toast.LENGTH_SHORT).show();

                } else {
                    try {
                        // Clears the list before parsing so a reload does not duplicate items. On
                        // a failed parse the list may end up empty or partly filled.
                        viewCartBeanArrayList.clear();

                        JSONObject jObj = new JSONObject(webServiceResult);
                        String status = jObj.getString("status");
                        if (status.equalsIgnoreCase("success")) {
                            JSONArray jsonArray = jObj.getJSONArray("contents");
                            for (int kk = 0; kk < jsonArray.length(); kk++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(kk);
                                ViewCartBean bean = new ViewCartBean();
                                bean.setId(jsonObject.getString("id"));
                                bean.setProduct_id(jsonObject.getString("product_id"));
                                bean.setQty(jsonObject.getString("qty"));
                                bean.setPrice(jsonObject.getString("price"));
                                bean.setTotalPrice(jsonObject.getString("totalprice"));
                                bean.setProductName(jsonObject.getString("productname"));
                                bean.setImage(jsonObject.getString("image"));
                                bean.setSize(jsonObject.getString("prosize"));
                                bean.setQtyTotal(jsonObject.getString("tqty"));
                                bean.setOldPrice(jsonObject.getString("old_price"));

                                viewCartBeanArrayList.add(bean);
                            }
                            // Totals are computed from the fresh list and the current coupon
                            // fields before the adapter is built. A coupon applied earlier
                            // therefore survives a cart reload.
                            totalPrice(typeCoupon, couponCodeCoupon, amountCoupon);

                            // The adapter gets this activity, the list it shares with this screen,
                            // and the coupon values. Changes it makes to viewCartBeanArrayList are
                            // seen by totalPrice and finalPrice.
                            viewCartAdapter = new ViewCartAdapter(ViewCartActivity.this, viewCartBeanArrayList, this, typeCoupon, couponCodeCoupon, amountCoupon);
                            listview.setAdapter(viewCartAdapter);
                            listview.setExpanded(true);

                            // Fetches the profile only when no address is saved locally. addressA
                            // is already set, because onResume ran before this reply.
                            if(addressA.equalsIgnoreCase("")){
                                getProfileAPI();
                            }
                        } else {
                            String message = jObj.getString("message");
                            Toast.makeText(ViewCartActivity.this, message, Toast.LENGTH_SHORT).show();

                            //For Cart Badge
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("badgeCount", "0");
                            editor.commit();

                            textEmpty.setVisibility(View.VISIBLE);
                            listview.setVisibility(View.GONE);
                            linearLayout.setVisibility(View.GONE);
                            linearDonate.setVisibility(View.GONE);
                            editShippingAddress.setVisibility(View.GONE);
                            linear1.setVisibility(View.GONE);
                            scrollView.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
                break;

            case SUCCESS_ORDERS_API:
                if (webServiceResult == null) {
                    Toast.makeText(ViewCartActivity.this, "Could not connect to server", Toast.LENGTH_SHORT).show();

                } else {
                    try {

                        JSONObject jObj = new JSONObject(webServiceResult);
                        String status = jObj.getString("status");
                        // On success, moves to CongoPaymentActivity. Any other status shows a
                        // retry toast and closes this screen.
                        if (status.equalsIgnoreCase("success")) {
                            Toast.makeText(ViewCartActivity.this, "Order Placed Successfully", Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent(ViewCartActivity.this, CongoPaymentActivity.class);
                            startActivity(intent);

                        } else {
                            Toast.makeText(ViewCartActivity.this, "Please Try Again!", Toast.LENGTH_SHORT).show();
                            finish();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
                break;

            case PROFILE_API:
                if (webServiceResult == null) {
                    Toast.makeText(ViewCartActivity.this, "Could not connect to server", Toast.LENGTH_SHORT).show();

                } else {
                    try {

                        JSONObject jObj = new JSONObject(webServiceResult);
                        String status = jObj.getString("status");
                        if (status.equalsIgnoreCase("success")) {

                            // Uses only the first profile entry. The keys read below must all be
                            // present, or getString throws and the catch skips the save.
                            JSONArray jsonArray = jObj.getJSONArray("contents");

                            JSONObject jObject = jsonArray.getJSONObject(0);

                            String id = jObject.getString("id");
                            String name = jObject.getString("name");
                            String email = jObject.getString("email");
                            String number = jObject.getString("number");
                            String address = jObject.getString("address");
                            String landmark = jObject.getString("landmark");
                            String stateCountry = jObject.getString("state_county");
                            String state = jObject.getString("state");
                            String pincode = jObject.getString("zip");
                            String townCity = jObject.getString("town_city");

                            String addressId = jObject.getString("addressid");

                            String altNumber = jObject.getString("alt_number");


                            //SharedPreferences
                            SharedPreferences.Editor editor = sharedPreferences.edit();

                            // The server can send the literal text "null" for empty fields. These
                            // are stored as "" so the empty-field check at checkout catches them.
                            // addressId is not converted.
                            if(name.equalsIgnoreCase("null")){
                                name = "";
                            }
                            if(email.equalsIgnoreCase("null")){
                                email = "";
                            }if(number.equalsIgnoreCase("null")){
                                number = "";
                            }if(address.equalsIgnoreCase("null")){
                                address = "";
                            }if(landmark.equalsIgnoreCase("null")){
                                landmark = "";
                            }if(townCity.equalsIgnoreCase("null")){
                                townCity = "";
                            }if(pincode.equalsIgnoreCase("null")){
                                pincode = "";
                            }if(state.equalsIgnoreCase("null")){
                                state = "";
                            }
                            if(altNumber.equalsIgnoreCase("null")){
                                altNumber = "";
                            }

                            editor.putString("nameA", name);
                            editor.putString("emailA", email);
                            editor.putString("phoneA", number);
                            editor.putString("addressA", address);
                            editor.putString("landmarkA", landmark);
                            editor.putString("townCityA", townCity);
                            editor.putString("pincodeA", pincode);
                            editor.putString("stateA", state);
                            // Country is always saved as INDIA, whatever the reply contains.
                            // state_county is read but not used.
                            editor.putString("countryA", "INDIA");
                            editor.putString("addressIdA", addressId);
                            editor.putString("altNumberA", altNumber);

                            editor.commit();

                            // Copies the saved values back into the fields and labels so that
                            // checkout sees the new address without waiting for onResume.
                            nameA = sharedPreferences.getString("nameA", "");
                            emailA = sharedPreferences.getString("emailA", "");
                            phoneA = sharedPreferences.getString("phoneA", "");
                            addressA = sharedPreferences.getString("addressA", "");
                            landmarkA = sharedPreferences.getString("landmarkA", "");
                            townCityA = sharedPreferences.getString("townCityA", "");
                            pincodeA = sharedPreferences.getString("pincodeA", "");
                            stateA = sharedPreferences.getString("stateA", "");
                            countryA = sharedPreferences.getString("countryA", "");

                            addressIdA = sharedPreferences.getString("addressIdA", "");

                            altNumberA = sharedPreferences.getString("altNumberA", "");


                            nameTV.setText("NAME: "+nameA);
                            phoneNoTV.setText("PHONE: "+phoneA);
                            addressTV.setText("ADDRESS: "+addressA);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
                break;

            case SHIPPING_CHARGES_API:
                if (webServiceResult == null) {
                    Toast.makeText(ViewCartActivity.this, "Could not connect to server", Toast.LENGTH_SHORT).show();

                } else {
                    try {

                        JSONObject jObj = new JSONObject(webServiceResult);
                        String status = jObj.getString("status");
                        if (status.equalsIgnoreCase("success")) {
                            // Resets the charge and then overwrites it from the first contents
                            // entry. Missing keys throw before viewAddToCartAPI is called, and the
                            // cart is then not loaded.
                            chargesStr = "0";

                            JSONArray jsonArray = jObj.getJSONArray("contents");
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            chargesStr = jsonObject.getString("charge");

                            codStatusStr = jsonObject.getString("cod_status");
                            codChargeStr = jsonObject.getString("cod_charge");

                            // Loads the cart only after the charges are known, because totalPrice
                            // needs chargesStr.
                            viewAddToCartAPI();
                        } else {
                            Toast.makeText(ViewCartActivity.this, "Please Try Again!", Toast.LENGTH_SHORT).show();
                            finish();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
                break;

                case COUPON_APPLY_API:
                if (webServiceResult == null) {
                    Toast.makeText(ViewCartActivity.this, "Could not connect to server", Toast.LENGTH_SHORT).show();

                } else {
                    try {

                        JSONObject jObj = new JSONObject(webServiceResult);
                        String status = jObj.getString("status");
                        if (status.equalsIgnoreCase("success")) {
                            JSONArray jsonArray = jObj.getJSONArray("contents");
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            // Stores the coupon in fields so that later totalPrice calls,
                            // including those after a cart reload, apply it again.
                            couponCodeCoupon = jsonObject.getString("coupon_code");
                            amountCoupon = jsonObject.getString("amount");
                            typeCoupon = jsonObject.getString("type");

                            totalPrice(typeCoupon, couponCodeCoupon, amountCoupon);


                            Toast.makeText(ViewCartActivity.this, "Disscount coupon applied successfully.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ViewCartActivity.this, "Please enter Valid Promo/Coupon Code.", Toast.LENGTH_SHORT).show();

                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
                break;
        }


    }

    private void getProfileAPI() {
        if (Utilities.isNetworkAvailable(ViewCartActivity.this)) {
            String url = Utilities.BASE_URL + "dashboard.php";
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("user_id", loggedInUser.getId()));
            new PostWebServiceAsync(ViewCartActivity.this, nameValuePairs, PROFILE_API, this).execute(url);
        } else {
            Toast.makeText(ViewCartActivity.this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Refreshes the list after the shared cart list changes, and resets the promo row to ₹0. When
     * the last item is gone, the cart sections are hidden behind the empty message as in
     * VIEW_CART_API.
     */
    public void adapterNotify() {

        viewCartAdapter.notifyDataSetChanged();

        //For Coupon Null
        promoTV.setText("Promo Code");
        promo.setText("\u20B9"+0);
        promo.setTextColor(getResources().getColor(R.color.colorBlack));

        if (viewCartBeanArrayList.size() == 0) {
            textEmpty.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
            linearDonate.setVisibility(View.GONE);
            editShippingAddress.setVisibility(View.GONE);
            linear1.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
        }
    }


    /**
     * Recomputes the totals from the cart list. Example: items (qty 2, price 150, old price 200)
     * and (qty 1, price 400, old price 500) give priceFloat 700 and an old-price total of 900.
     * Item total shows ₹900 and the saving shows ₹200. Delivery is free when the charge is "0" or
     * "", or when priceFloat is at least 1000. The coupon is then applied and the matching
     * delivery method sets globalFinalPrice.
     */
    public void totalPrice(String typeCoupon, String couponCodeCoupon, String amountCoupon) {
        priceFloat = 0;
        savingFloat = 0;
        for (int k = 0; k < viewCartBeanArrayList.size(); k++) {

            // qty, price and old_price are parsed as floats. Non-numeric text throws
            // NumberFormatException.
            float p1 = Float.parseFloat(viewCartBeanArrayList.get(k).getQty());
            float p2 = Float.parseFloat(viewCartBeanArrayList.get(k).getPrice());
            float itemPrice = p1 * p2;

            priceFloat = priceFloat + (itemPrice);


            float p3 = Float.parseFloat(viewCartBeanArrayList.get(k).getQty());
            float p4 = Float.parseFloat(viewCartBeanArrayList.get(k).getOldPrice());
            float old_price = p3 * p4;
            savingFloat = savingFloat + (old_price);


        }

        // The item total line shows the old-price total, and the saving line shows old total minus
        // current total.
        itemTotal.setText("\u20B9" + Math.round(savingFloat));

        savingFloat = savingFloat - priceFloat;

        savingAmount.setText("- " + "\u20B9" + Math.round(savingFloat));

        //***********Delivery Charges*************
        if (chargesStr.equalsIgnoreCase("0") || chargesStr.equalsIgnoreCase("") || priceFloat >= 1000) {

            // Flat coupon: subtracts the amount in rupees. For example, 1200 − 100 = 1100.
            if (typeCoupon.equalsIgnoreCase("0")) {//Case 1
                noDeliveryChargesFinalPrice(priceFloat - Float.parseFloat(amountCoupon));

                promoTV.setText("Promo Code ("+couponCodeCoupon+")");
                promo.setText("- "+"\u20B9"+amountCoupon);
                promo.setTextColor(getResources().getColor(R.color.colorGreen));

            } else if (typeCoupon.equalsIgnoreCase("1")) {//Case 2
                // Percentage coupon: the price is multiplied by (100 − amount) and then divided by
                // 100. For example, 10% on 700 gives 90 × 700 / 100 = 630, and the promo line
                // shows "- ₹70 (10%)".
                float leftValue = (100 - Float.parseFloat(amountCoupon)) * priceFloat;
                float calculatedPrice = leftValue / 100;

                noDeliveryChargesFinalPrice(calculatedPrice);

                promoTV.setText("Promo Code ("+couponCodeCoupon+")");
                promo.setText("- "+"\u20B9"+Math.round(priceFloat-calculatedPrice)+" ("+amountCoupon+"%)");
                promo.setTextColor(getResources().getColor(R.color.colorGreen));

            }else{
                noDeliveryChargesFinalPrice(priceFloat);
            }

        } else {

            // Amount still needed for free delivery. For example, 1000 − 700 = 300, shown as
            // "₹300.0" because the float is printed unrounded.
            float differencePriceFloat = 1000 - priceFloat;

            blinkText.setText("Add items worth "+"\u20B9"+(differencePriceFloat)+" more for FREE delivery");

            charges.setTextColor(getResources().getColor(R.color.colorBlack));
            blinkText.setTextColor(getResources().getColor(R.color.colorRed));
            charges.setText("\u20B9"+chargesStr);

            //CheckCoupon
            if(typeCoupon.equalsIgnoreCase("0")){//Case 1
                yesDeliveryChargesFinalPrice(priceFloat-Float.parseFloat(amountCoupon));


                promoTV.setText("Promo Code ("+couponCodeCoupon+")");
                promo.setText("- "+"\u20B9"+amountCoupon);
                promo.setTextColor(getResources().getColor(R.color.colorGreen));

            }else if(typeCoupon.equalsIgnoreCase("1")){//Case 2
                // Same percentage math as the free-delivery branch. The delivery charge is added
                // afterwards in yesDeliveryChargesFinalPrice.
                float leftValue = (100-Float.parseFloat(amountCoupon))*priceFloat;
                float calculatedPrice = leftValue/100;

                yesDeliveryChargesFinalPrice(calculatedPrice);

                promoTV.setText("Promo Code ("+couponCodeCoupon+")");
                promo.setText("- "+"\u20B9"+Math.round(priceFloat-calculatedPrice)+" ("+amountCoupon+"%)");
                promo.setTextColor(getResources().getColor(R.color.colorGreen));

            }else {
                yesDeliveryChargesFinalPrice(priceFloat);
            }

        }
    }

    //Delivery Charges No
    public void noDeliveryChargesFinalPrice(float calculatedPrice) {
        charges.setTextColor(getResources().getColor(R.color.colorGreen));
        blinkText.setTextColor(getResources().getColor(R.color.colorGreen));
        blinkText.setText("Congratulation! You are eligible for FREE delivery");
        charges.setText("FREE");
        globalFinalPrice = calculatedPrice;
        finalPrice();

    }

    //Delivery Charges yes
    public void yesDeliveryChargesFinalPrice(float calculatedPrice) {
        // Adds the delivery charge to the price after coupon. For example, 630 + 50 = 680.
        globalFinalPrice = calculatedPrice + Float.parseFloat(chargesStr);
        finalPrice();

    }

    /**
     * Last step of every price change. It also stores the cart size as the badge count. It adds
     * the donation to globalFinalPrice: for example, 680 + 10 = 690. That result is shown and
     * stored as finalPriceWithDonation, and its rounded value goes to finalPriceForGateway for
     * payment.
     */
    public void finalPrice() {

        System.out.println("sizeHere:: "+viewCartBeanArrayList.size());
        //For Cart Badge
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("badgeCount", viewCartBeanArrayList.size()+"");
        editor.commit();

        finalPriceWithDonation = globalFinalPrice + donateInt;
        grandTotal.setText("\u20B9" + Math.round(finalPriceWithDonation));
        // Math.round returns a whole number. Both the online amount (times 100) and the COD total
        // start from this rounded value.
        finalPriceForGateway = Math.round(finalPriceWithDonation);
        priceLargeNewView.setText("Total " + "\u20B9" + Math.round(finalPriceForGateway));

    }


}

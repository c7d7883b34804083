// Stand-in for Razorpay's checkout: the Razorpay library and its payment service can't be had
// here. open() never takes a payment: it answers unpaid by posting, on the main thread,
// onPaymentError(NO_PAYMENT_SERVICE = 2, NO_PAYMENT_SERVICE_REASON) to the activity when it is a
// PaymentResultListener. Nothing here ever calls onPaymentSuccess.
package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Checkout {

    static final int NO_PAYMENT_SERVICE = 2;
    static final String NO_PAYMENT_SERVICE_REASON =
            "No payment service here (billing stand-in): payment not taken";

    /**
     * Key and image are ignored here; the real Checkout keeps them for open.
     */
    public void setKeyID(String keyId) {
    }

    public void setImage(int drawableId) {
    }

    public void open(Activity activity, JSONObject options) {
        if (!(activity instanceof PaymentResultListener)) {
            return;
        }
        final PaymentResultListener listener = (PaymentResultListener) activity;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPaymentError(NO_PAYMENT_SERVICE, NO_PAYMENT_SERVICE_REASON);
            }
        });
    }
}

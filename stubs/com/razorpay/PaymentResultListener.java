// Stand-in for Razorpay's payment result callback: the Razorpay checkout library and its payment
// service can't be had here. With the billing stand-in only onPaymentError is ever called.
package com.razorpay;

public interface PaymentResultListener {

    void onPaymentSuccess(String paymentId);

    void onPaymentError(int code, String reason);
}

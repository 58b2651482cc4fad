/*
 * Stand-in for the Amazon Appstore In-App Purchasing SDK (not served by Maven Central). There is
 * no Appstore here: a local user is signed in, every requested SKU is listed with a price, no
 * receipt is owned, and a purchase ends FAILED, so the user stays unpaid. Responses reach the
 * registered listener on the main thread. Only the members the app calls.
 */
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class PurchasingService {
    private static PurchasingListener listener;

    private PurchasingService() {
    }

    public static void registerListener(Context context, PurchasingListener purchasingListener) {
        listener = purchasingListener;
    }

    public static void getUserData() {
        post(() -> listener.onUserDataResponse(new UserDataResponse(
                UserDataResponse.RequestStatus.SUCCESSFUL, new UserData("local-user", "US"))));
    }

    public static void getProductData(Set<String> skus) {
        Map<String, Product> products = new LinkedHashMap<>();
        for (String sku : skus) {
            products.put(sku, new Product(sku, "$1.99"));
        }
        post(() -> listener.onProductDataResponse(new ProductDataResponse(
                ProductDataResponse.RequestStatus.SUCCESSFUL, products)));
    }

    public static void purchase(String sku) {
        post(() -> listener.onPurchaseResponse(
                new PurchaseResponse(PurchaseResponse.RequestStatus.FAILED, null)));
    }

    public static void getPurchaseUpdates(boolean reset) {
        post(() -> listener.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(
                PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL, Collections.<Receipt>emptyList(), false)));
    }

    public static void notifyFulfillment(String receiptId, FulfillmentResult result) {
    }

    private static void post(Runnable response) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(response);
        }
    }
}

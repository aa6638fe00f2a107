/*
 * Process-wide mutable state: the subscription SKU, its fetched details and the latest queried
 * purchases.
 */
package huh.halk.stronger.utils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

public class Consts {
    public static String skuText = "filon_wertik_krus";
    public static SkuDetails skuDetails;
    public static List<Purchase> checkList;
}

// Stand-in for the Xiaomi TV pay SDK's paid-order record (never produced: nothing is paid).
package com.xiaomi.mitv.osspay.sdk.data;

public class PayOrder {
}

package com.priritro.sdk.config;

/**
 * @ClassName: RequestCode
 * @Description: startActivityForResult 请求码
 */
public class RequestCode {

    /**
     * Request codes passed to startActivityForResult; each must differ from the others so
     * onActivityResult can tell the replies apart.
     */
    public static final int requestPayment = 1000;
    public static final int requestPlayer = 1001;
}

/*
 * Top-level reply wrapper holding the SetPriceRes groups under result.
 */
package com.priritro.payment.pojo;

import java.util.List;

public class SetPriceResVo {
    private List<SetPriceRes> result;

    public List<SetPriceRes> getResult() {
        return result;
    }
}

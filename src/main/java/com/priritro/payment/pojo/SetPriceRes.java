/*
 * One price group: a lead apk plus lists and result, each a list of SetPriceApk entries, matching
 * the apk-with-lists shape documented for getSetPriceGroups.
 */
package com.priritro.payment.pojo;

import java.util.List;

public class SetPriceRes {
    private SetPriceApk apk;
    private List<SetPriceApk> lists;
    private List<SetPriceApk> result;

    public SetPriceApk getApk() {
        return apk;
    }

    public List<SetPriceApk> getLists() {
        return lists;
    }

    public List<SetPriceApk> getResult() {
        return result;
    }
}

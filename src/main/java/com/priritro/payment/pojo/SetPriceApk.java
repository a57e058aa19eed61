/*
 * Read-only price entry of string fields plus a nested Setprice that carries entity_picture. If a
 * name-based mapper such as Gson fills it, the snake_case field names, prcture spelling included,
 * must match the reply keys exactly.
 */
package com.priritro.payment.pojo;

public class SetPriceApk {
    private String id;
    private String coin;
    private String deadline;
    private String auto_grade;
    private String setprice_apk_name;
    private String setprice_apk_big_prcture;
    private String setprice_apk_small_prcture;
    private Setprice setprice;

    public String getId() {
        return id;
    }

    public String getCoin() {
        return coin;
    }

    public String getDeadline() {
        return deadline;
    }

    public String getAuto_grade() {
        return auto_grade;
    }

    public String getSetprice_apk_name() {
        return setprice_apk_name;
    }

    public String getSetprice_apk_big_prcture() {
        return setprice_apk_big_prcture;
    }

    public String getSetprice_apk_small_prcture() {
        return setprice_apk_small_prcture;
    }

    public Setprice getSetprice() {
        return setprice;
    }

    /**
     * Static nested class, so an instance can exist without an outer SetPriceApk.
     */
    public static class Setprice {
        private String entity_picture;

        public String getEntity_picture() {
            return entity_picture;
        }
    }
}

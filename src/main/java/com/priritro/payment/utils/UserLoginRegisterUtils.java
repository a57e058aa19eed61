/*
 * Checks phone, password and verification-code input, showing a short Toast for the first check
 * that fails and returning false. Each method calls the previous one first, so isRegister checks
 * phone, then password, then code, and at most one Toast appears per call. Calls must come from a
 * thread that can show Toasts, normally the UI thread.
 */
package com.priritro.payment.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class UserLoginRegisterUtils {

    public static boolean isMobileNo(String phone, Context mContext) {
        boolean mark = false;
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(mContext, "手机号不能为空", Toast.LENGTH_SHORT).show();
        } else {
            //首先手机的格式是否是正确的
            if (phone.matches("[1][3-9]\\d{9}") && phone.length() == 11) {
                mark = true;
            } else {
                mark = false;
                Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            }
        }
        return mark;
    }

    public static boolean isLogin(String phone, String password, Context mContext) {
        boolean mark = false;

        if (isMobileNo(phone, mContext)) {
            if (TextUtils.isEmpty(password)) {
                Toast.makeText(mContext, "密码不能为空", Toast.LENGTH_SHORT).show();
            } else {
                // Only a minimum applies: "12345" fails and "123456" passes, and any longer
                // password is accepted.
                if (password.length() < 6) {
                    Toast.makeText(mContext, "密码不能小于6位数", Toast.LENGTH_SHORT).show();
                } else {
                    mark = true;
                }
            }
        }
        return mark;
    }

    public static boolean isRegister(String phone, String verify, String password, Context mContext) {
        boolean mark = false;
        if (isLogin(phone, password, mContext)) {
            if (TextUtils.isEmpty(verify)) {
                Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_SHORT).show();
            } else {
                // The code must be exactly 6 characters; the characters are not required to be
                // digits.
                if (verify.length() != 6) {
                    Toast.makeText(mContext, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
                } else {
                    mark = true;
                }
            }
        }
        return mark;
    }


}

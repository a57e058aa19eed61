// Stand-in for the LT (China Unicom) TV SDK's constants: no user is ever signed in.
package com.lt.sdk;

public class IConstant {
    public static String USERID = "";
}

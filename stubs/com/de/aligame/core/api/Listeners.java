// Stand-in for the aligame (YunOS) TV SDK's listener interfaces.
package com.de.aligame.core.api;

public class Listeners {

    public interface IInitListener {
        void onInitFinish();

        void onInitError(String errorMsg);
    }

    public interface IPayListener {
        void onSuccess(String title, int amount);

        void onError(String title, int amount, String errMsg);

        void onCancel(String title, int amount);

        void onError(String title, String errMsg);
    }
}

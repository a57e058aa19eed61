package sytavik.tv.priritro.com.letvsdk;

public final class R {
    private R() {
    }

    public final static class string {
        public final static int app_name = 2131689549;

        private string() {
        }
    }
}

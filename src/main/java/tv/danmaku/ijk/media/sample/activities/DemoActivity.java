/*
 * Builds a small launch screen at runtime and hands a stream URL to the player. A text field
 * prefilled with a default URL and a Start button are stacked in a vertical layout inside the
 * layout's body frame. Pressing Start opens PlayerActivity with the trimmed URL, or only logs an
 * error when the field is empty.
 */
package tv.danmaku.ijk.media.sample.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.priritro.ijkplay.R;

public class DemoActivity extends Activity {
    private final String TAG = DemoActivity.class.getSimpleName();

    private LinearLayout mLinearLayout;	
    private Button mStartButton;
    private EditText mUrlEditText;

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app);

        FrameLayout framelayout = findViewById(R.id.body);
        // The views are created in code instead of the layout file; the text field fills the width
        // and the button sits below it.
        mLinearLayout = new LinearLayout(this);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mUrlEditText = new EditText(this);	
        mUrlEditText.setText("http://192.168.0.54/1.m3u8");
        mLinearLayout.addView(mUrlEditText, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);        
        mStartButton = new Button(this);
        mStartButton.setText("Start");
        mLinearLayout.addView(mStartButton, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        framelayout.addView(mLinearLayout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mStartButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onStartPlay();
            }
        });       
    }

    @SuppressLint("NewApi")
    private void onStartPlay() {	
        // Trimming first means input of only spaces counts as empty and never starts the player.
        String url = mUrlEditText.getText().toString().trim();
        if (url.isEmpty()) {
            Log.e(TAG, "url is emtpy");		
        } else {
            Intent intent = new Intent(this, PlayerActivity.class);
            // The extra key must match the one PlayerActivity reads with getStringExtra, or the
            // player sees an empty path and shows its error alert.
            intent.putExtra("playerURL", url);
            startActivity(intent);
        }
    }
}

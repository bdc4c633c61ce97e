/*
 * Shows a full-screen privacy page built in code from config values: a logo near the top, a start
 * button near the bottom and an HTML declaration text below it. Config.init runs before any Config
 * read. Pressing start returns the result code that SplashActivity checks before it records
 * consent. Leaving by any other means gives the default result, on which the splash finishes.
 */
package ad.activity;

import ad.Config;
import ad.Util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

public class PrivacyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature has to be requested before setContentView, which runs last in this
        // method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Config.init(this);

        JSONObject privacy = Config.getJSONObject("privacy");

        RelativeLayout.LayoutParams fw = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        RelativeLayout layout = new RelativeLayout(this);
        layout.setId(1);
        layout.setLayoutParams(fw);
        // Color.parseColor throws IllegalArgumentException when the configured string is not a
        // color it can parse.
        layout.setBackgroundColor(Color.parseColor(Config.getString("background-color")));
        ImageView logo = new ImageView(this);
        logo.setId(2);
        logo.setMinimumWidth(Util.dpiToPixels(this, 150));
        logo.setMinimumHeight(Util.dpiToPixels(this, 150));
        logo.setScaleType(ImageView.ScaleType.FIT_XY);
        // The logo file name comes from the privacy section and is mapped to an SDK asset path.
        // The view is at least 150 by 150 dp, and FIT_XY stretches the image to fill it.
        Util.setImageViewDrawableFromAsset(this, logo, Config.getSdkFilePath(privacy.optString("logo")));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = Util.dpiToPixels(this, 100);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.addView(logo, lp);

        Button start = new Button(this);
        start.setId(3);
        start.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        start.setTypeface(null, Typeface.BOLD);
        start.setText(Config.lang("privacy_start"));
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result value is SplashActivity.REQUEST_FROM_PRIVACY, 1, which
                // onActivityResult there compares against the result code.
                setResult(SplashActivity.REQUEST_FROM_PRIVACY);
                finish();
            }
        });

        // The button has a fixed size of 319 by 58 dp and is centred 64 dp above the bottom edge.
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(Util.dpiToPixels(this, 319), Util.dpiToPixels(this, 58));
        lp2.bottomMargin = Util.dpiToPixels(this, 64);
        lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.addView(start, lp2);

        TextView tv = new TextView(this);
        tv.setId(4);
        tv.setTextColor(Color.parseColor("#CCCCCC"));
        // The declaration is HTML, and LinkMovementMethod makes links in it tappable. Its 38 dp
        // bottom margin puts it nearer the bottom edge than the button's 64 dp.
        tv.setText(Html.fromHtml(Config.lang("privacy_declare")));
        tv.setClickable(true);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp3.bottomMargin = Util.dpiToPixels(this, 38);
        lp3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.addView(tv, lp3);


        setContentView(layout);


    }
}

/*
 * Shows a full-screen goodbye screen with the logo and text set in Config's "exit" section, then
 * closes itself after one second. Config.init must run before the lookups that follow.
 */
package ad.activity;

import ad.Config;
import ad.Util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

public class ExitActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Needed before getJSONObject, getString and lang read the configuration.
        Config.init(this);

        JSONObject config = Config.getJSONObject("exit");

        RelativeLayout layout = new RelativeLayout(this);
        // The ids let RelativeLayout rules refer to sibling views; the text below refers to the
        // logo's id.
        layout.setId(1);
        layout.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Color.parseColor throws IllegalArgumentException if the configured string is not a color
        // it can parse.
        layout.setBackgroundColor(Color.parseColor(Config.getString("background-color")));

        ImageView logoIV = new ImageView(this);
        logoIV.setId(2);
        logoIV.setMinimumWidth(Util.dpiToPixels(this ,150));
        logoIV.setMinimumHeight(Util.dpiToPixels(this, 150));
        logoIV.setScaleType(ImageView.ScaleType.FIT_XY);
        // The logo path comes from the "exit" object and is resolved through getSdkFilePath.
        Util.setImageViewDrawableFromAsset(this, logoIV, Config.getSdkFilePath(config.optString("logo")));

        RelativeLayout.LayoutParams marginLP = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The logo sits 100 dp from the top, and the text goes 16 dp below it, both centred
        // horizontally.
        marginLP.topMargin = Util.dpiToPixels(this, 100);
        marginLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.addView(logoIV, marginLP);

        TextView byeTV = new TextView(this);
        byeTV.setId(3);
        byeTV.setTextColor(Color.parseColor("#CCCCCC"));
        byeTV.setText(Config.lang("exit_bye"));
        byeTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        RelativeLayout.LayoutParams selfLP = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        selfLP.topMargin = Util.dpiToPixels(this, 16);
        selfLP.addRule(RelativeLayout.BELOW, logoIV.getId());
        selfLP.addRule(RelativeLayout.CENTER_HORIZONTAL);

        layout.addView(byeTV, selfLP);

        setContentView(layout);

        // Closes the screen 1000 ms after creation, with no user input.
        Util.setTimeout(1000, new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }
}

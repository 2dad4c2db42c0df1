/*
 * Shows one help slide's HTML in a web view and reports entering and leaving the screen through
 * ApiMethods, with the seconds spent. Intent extras supply the slide, the tracking names, the
 * machine, the project and the fabric. nextScreenName records where the user goes next. It is
 * cleared on resume, set by the web view when media opens, and set to the calling fragment when
 * the close button or back is used. onPause reports it with the time since onResume.
 */
package com.tellaza.sewingassistant;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellaza.sewingassistant.helpers.GlobalMethods;
import com.tellaza.sewingassistant.model.MachineObject;
import com.tellaza.sewingassistant.model.SettingsManager;
import com.tellaza.sewingassistant.web.ApiMethods;

public class HelpActivity extends AppCompatActivity
{
    @BindView(R.id.webView) WebView webView;
    @BindView(R.id.imageButton) ImageButton imageButton;

    private long startTime;
    private SettingsManager settingsManager;

    private String currentFragment = "";
    private String helpSlideName = "";
    private String nextScreenName = "";
    private String machineId = "";
    private String projectId = "";
    private String fabric = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ButterKnife.bind(this);

        // The helpSlide extra is required; without it this is null and reading its step throws.
        MachineObject helpSlide = (MachineObject)getIntent().getSerializableExtra("helpSlide");

        currentFragment = getIntent().getStringExtra("currentFragment");
        helpSlideName = getIntent().getStringExtra("helpSlideName");
        machineId = getIntent().getStringExtra("machineId");
        projectId = getIntent().getStringExtra("projectId");
        fabric = getIntent().getStringExtra("fabric");

        settingsManager = new SettingsManager(getApplicationContext());

        // Touching outside the window finishes the activity without setting nextScreenName.
        setFinishOnTouchOutside(true);

        imageButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                nextScreenName = currentFragment;

                finish();
            }
        });

        // A slide with no step loads an empty page rather than passing null to setupWebView.
        String detailText = "";
        if (helpSlide.step != null) {
            detailText = helpSlide.step;
        }

        GlobalMethods.setupWebView(this, webView, detailText, machineId, new OnWebViewLoadedListener()
        {
            @Override
            public void webViewLoaded(WebView webView)
            {

            }

            @Override
            public void onMediaUrlLoaded(String screenName)
            {
                nextScreenName = screenName;
            }

            @Override
            public String getSelectedProjectId()
            {
                return projectId;
            }

            @Override
            public String getSelectedFabric()
            {
                return fabric;
            }
        }, helpSlideName);
    }

    @Override
    public void onBackPressed()
    {
        nextScreenName = currentFragment;

        super.onBackPressed();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Cleared on each resume so a destination from an earlier visit is not reported again.
        nextScreenName = "";

        // Start of the visit; onPause reports the seconds since this time.
        startTime = GlobalMethods.getCurrentTime();

        ApiMethods.enteredView(this, helpSlideName, machineId, projectId, fabric, settingsManager.getSelectedRegion());
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // nextScreenName stays empty here unless the button, back press or a media link set it
        // during this visit.
        ApiMethods.exitedView(getApplicationContext(), nextScreenName, helpSlideName, GlobalMethods.getTimeDifferenceInSeconds(startTime), machineId, projectId, fabric, settingsManager.getSelectedRegion());
    }

}

package com.tellaza.sewingassistant;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class LightBoxActivity extends AppCompatActivity {

    public static String URL_EXTRA = "URL_EXTRA";
    private String link = "";

    @BindView(R.id.imageView)
    ImageView imageView;

    @BindView(R.id.imageButton)
    ImageButton imageButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_light_box);

        ButterKnife.bind(this);

        // URL_EXTRA must be present, or replace throws a NullPointerException. With a null type,
        // getIdentifier needs the remaining name to include its type, as in type/name, and returns
        // 0 when nothing matches.
        link = getIntent().getStringExtra(URL_EXTRA).replace("img://", "");
        imageView.setImageResource(getResources().getIdentifier(link, null, getPackageName()));

        setFinishOnTouchOutside(true);

        imageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

package com.belvalix.wallpaper.red.backgroundwallpaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;

import java.util.List;
import java.util.Objects;

/**
 * Screen that picks one of three prompts per launch (rating, external link or in-app list) from a
 * persisted launch counter, with all texts and links read from the "doingpray" preferences.
 */
public class merged extends AppCompatActivity{

    Activity workforce;

    SharedPreferences softcover;
    /**
     * At most one of these is true after onCreate; the Yes button acts on whichever is set.
     */
    boolean hereby,relaxation,trojans;

    String dayanidhi,sabbath,phase;
    /**
     * imports is the persisted launch count after this launch's increment; plea counts onResume
     * calls for this instance only.
     */
    long imports,plea;
    String navigator,vaijayi,relax,renewal,yoosuf;
    long katie;

    /**
     * Set once the rating prompt has been launched, so the cancel button then just closes the
     * screen.
     */
    boolean veni=false;

    /**
     * Writes relax to "teachers" on the way out, matching what onCreate stores at start.
     */
    @Override
    protected void onDestroy() {

        SharedPreferences editor_2 = getSharedPreferences("doingpray", Context.MODE_PRIVATE);
        editor_2.edit().putString("teachers",relax).apply();



        super.onDestroy();

    }
    /**
     * Opens applink+nameOfFile in the app whose package equals the "wlan" preference if one
     * resolves it, else opens appTwoState+nameOfFile with any handler. Empty preferences still
     * build a URI from nameOfFile alone.
     */
    public void spanning(Context context,String nameOfFile)
    {
        SharedPreferences softcover = getSharedPreferences("doingpray", Context.MODE_PRIVATE);
        String applink= softcover.getString("jazz", "");
        String appTwoState= softcover.getString("decoder", "");
        String appTwoLink= softcover.getString("wlan", "");
        boolean installed ;
        Uri uri = Uri.parse((applink + nameOfFile));
        Intent TempIntent = new Intent(Intent.ACTION_VIEW,uri);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> appsList = pm.queryIntentActivities(TempIntent,0);

        installed = false;
        for(ResolveInfo resolveInfo : appsList)
        {

            // Only the first matching resolver is launched; the break stops the search.
            if(resolveInfo.activityInfo.applicationInfo.packageName.equals(appTwoLink))
            {
                ActivityInfo activity = resolveInfo.activityInfo;
                ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                TempIntent = new Intent(Intent.ACTION_VIEW,uri);
                TempIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TempIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                TempIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                TempIntent.setComponent(name);

                context.startActivity(TempIntent);
                installed=true;
                break;

            }

        }

        if(installed == false)
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appTwoState+nameOfFile));
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {



        super.onCreate(savedInstanceState);

        workforce=this;

        plea=0;
        softcover = getSharedPreferences("doingpray", Context.MODE_PRIVATE);

        navigator = softcover.getString("nasa", "");
        vaijayi = softcover.getString("crashing", "");

        dayanidhi = softcover.getString("nishant", "");
        relax = softcover.getString("middletown", "");
        renewal = softcover.getString("quarterly", "");
        sabbath = softcover.getString("adinath","");

        yoosuf = softcover.getString("subscriber","");

        // The counter starts at 0 when absent, so the first launch stores and uses 1.
        imports = softcover.getLong("set_or_save_count",0);
        katie = softcover.getLong("dolby",0);

        phase = softcover.getString("inputs","");


        imports += 1;
        softcover.edit().putLong("set_or_save_count",imports).apply();


        // Seeds "teachers" with relax so onResume can tell whether another screen changed it while
        // this one was hidden.
        SharedPreferences editor_2 = getSharedPreferences("doingpray", Context.MODE_PRIVATE);
        editor_2.edit().putString("teachers",relax).apply();


        setContentView(R.layout.illusion);

        Button btnCancel = findViewById(R.id.hubs);

        final RatingBar ratSet= (RatingBar) findViewById(R.id.violent);

        ratSet.setVisibility(View.GONE);


        TextView titleTxt =(TextView) findViewById(R.id.launching) ;
        titleTxt.setText(softcover.getString("babies",""));

        TextView descText =(TextView) findViewById(R.id.experts) ;
        descText.setText(softcover.getString("tuner",""));

        hereby=false;
        relaxation=false;
        trojans=false;




        // With both conditions met the three prompts rotate: count 1 gives rating, 2 gives link, 3
        // gives list, 4 gives rating again. Otherwise only link (odd count) and list (even count)
        // alternate.
        if(AdManager.getShowCount(this,renewal)==0&&katie==0)
        {
            if(imports%3==1)
                hereby=true;


            if(imports%3==2)
                trojans=true;

            if(imports%3==0)
                relaxation=true;
        }
        else
        {
            if(imports%2==1)
                trojans=true;
            else
                relaxation=true;
        }



        // Overrides the rotation: the rating prompt is forced and cannot be cancelled until
        // "dolby" is nonzero.
        if(AdManager.adsEnabled==false&&katie==0) {
            hereby = true;
            relaxation = false;
            trojans = false;

            btnCancel.setVisibility(View.GONE);

        }

        if(hereby==true) {
            ratSet.setVisibility(View.VISIBLE);
            // From the fourth launch on, the rating prompt hides the cancel button.
            if(imports>3)
                btnCancel.setVisibility(View.GONE);

        }








        // The flags are exclusive, so only one of these texts is applied.
        TextView myMessage1Text = (TextView) findViewById(R.id.nationwide);
        if (trojans)
            myMessage1Text.setText(softcover.getString("gamefaqs", ""));
        if (relaxation)
            myMessage1Text.setText(softcover.getString("torrent",""));
        if (hereby)
            myMessage1Text.setText(softcover.getString("siddheshwar",""));


        Gson gson = new Gson();
        String json = softcover.getString("materials", "");
        // Assumes "materials" holds valid JSON; an empty or missing value makes config null and the
        // next line throws.
        AdConfig config = gson.fromJson(json, AdConfig.class);
        AdManager.preloadAd(workforce,navigator,config.netbsd21, yoosuf,config.netbsd22,vaijayi,config.netbsd23, false);







        final Button cancelbx = (Button) findViewById(R.id.ronak);
        cancelbx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                workforce.finish();
            }
        });


        Button btnYesNo=(Button)findViewById(R.id.jeff);





        btnCancel.setText(softcover.getString("blossom",""));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (veni==true)
                    workforce.finish();
                else
                {
                    SharedPreferences softcover = getSharedPreferences("doingpray", Context.MODE_PRIVATE);
                    Gson gson = new Gson();
                    String json = softcover.getString("materials", "");
                    AdConfig config = gson.fromJson(json, AdConfig.class);
                    // If this call returns true the screen stays open.
                    boolean idontknow = AdManager.requestAd(workforce, navigator, config.netbsd21, yoosuf, config.netbsd22, vaijayi, config.netbsd23);
                    if (idontknow == false)


                        workforce.finish();

                }


            }

        });

        btnYesNo.setText(softcover.getString("jive",""));

        btnYesNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (trojans==true) {

                    SharedPreferences editor = getSharedPreferences("doingpray", Context.MODE_PRIVATE);
                    // Marks "teachers" with phase so the next onResume finishes this screen.
                    editor.edit().putString("teachers",phase).apply();

                    String configValue = softcover.getString("hare","");

                    consumers(configValue);


                }
                if(relaxation==true)
                    workforce.startActivity(new Intent(workforce, renewable.class));

                if(hereby==true)
                {

                    SharedPreferences editor_here = getSharedPreferences("doingpray", Context.MODE_PRIVATE);
                    editor_here.edit().putString("teachers",phase).apply();


                    SharedPreferences editor_here_2 = getSharedPreferences("doingpray", Context.MODE_PRIVATE);
                    // Incrementing "dolby" leaves it nonzero, which moves later launches to the
                    // two-way rotation and stops forcing the rating prompt.
                    editor_here_2.edit().putLong("dolby",katie+1).apply();


                    final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                    // The Play in-app review flow is used on Lollipop and later; older devices go
                    // straight to the store link.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    {
                        closeout(appPackageName);
                    }
                    else
                        spanning(workforce,appPackageName);

                    // Turns the screen into a single BACK button; veni makes that button finish
                    // directly.
                    btnCancel.setVisibility(View.VISIBLE);
                    btnCancel.setText("BACK");
                    btnCancel.setBackgroundResource(R.drawable.embryonic);

                    ratSet.setVisibility(View.GONE);
                    myMessage1Text.setVisibility(View.GONE);
                    btnYesNo.setVisibility(View.GONE);

                    veni = true;


                }


            }
        });






    }



    @Override
    protected void onResume() {

        super.onResume();


        // The first onResume follows onCreate and is skipped; only returns to this screen are
        // checked.
        plea+=1;
        if(plea > 1) {

            boolean process = false;
            SharedPreferences softcover = getSharedPreferences("doingpray", Context.MODE_PRIVATE);
            String typeOfAppIntended = softcover.getString("teachers","");
            // "teachers" equal to nishant, adinath or inputs means another of these screens ran,
            // so this one closes; any other value re-runs preloadAd and stays.
            if (typeOfAppIntended.equals(dayanidhi) || typeOfAppIntended.equals(sabbath)) {
                process = false;
            } else if (typeOfAppIntended.equals(phase)) {
                process = false;
            } else {
                process = true;
            }
            if (process==true) {
                Gson gson = new Gson();
                String json = softcover.getString("materials", "");
                AdConfig config = gson.fromJson(json, AdConfig.class);
                AdManager.preloadAd(workforce,navigator,config.netbsd21, yoosuf,config.netbsd22,vaijayi,config.netbsd23, false);
            }

            if (process==false)
                finish();
        }


    }





    /**
     * Requests the Play review flow and, if the request fails, shows the error and falls back to
     * the store deep link once.
     */
    private void closeout(String pkgNameStr)
    {



        ReviewManager manager = ReviewManagerFactory.create(workforce);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();

                Task<Void> flow = manager.launchReviewFlow(workforce, reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                });
            } else {
                // There was some problem, continue regardless of the result.
                Toast.makeText(workforce, Objects.requireNonNull(task.getException()).getMessage(), Toast.LENGTH_SHORT).show();
                //deep link
                spanning(workforce,pkgNameStr);
            }
        });


    }



    /**
     * Opens a URL built from a prefix and the given value: the "intimate" prefix for all-digit
     * values, "sagun" otherwise. An empty value counts as digits only.
     */
    private void consumers(String imgTitleStr)
    {
        SharedPreferences softcover = getSharedPreferences("doingpray", Context.MODE_PRIVATE);
        String id_name=imgTitleStr;

        String imgpathStr ;
        if(TextUtils.isDigitsOnly(id_name))
            imgpathStr = softcover.getString("intimate","")+id_name;
        else
            imgpathStr = softcover.getString("sagun","")+id_name;

        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(imgpathStr));
        startActivity(browserIntent);
    }





}

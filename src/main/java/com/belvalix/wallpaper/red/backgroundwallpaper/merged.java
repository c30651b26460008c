/*
 * An activity that shows one prompt per launch: a rating request, an external link, or the list
 * screen renewable. Which prompt appears depends on a persisted launch counter, the AdManager show
 * count and whether the user has rated. Every text, URL prefix and marker comes from the
 * "doingpray" preferences, and the same preferences hold the Gson JSON used for
 * AdManager.preloadAd and requestAd. The "teachers" preference is shared with renewable as a
 * hand-off marker. onCreate and onDestroy write afterActionMarker to it, the yes button and
 * renewable write their own markers, and onResume reads it to decide whether to close this screen
 * or reload the ad.
 */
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

public class merged extends AppCompatActivity{

    /**
     * Holds this activity so the anonymous click listeners and the AdManager calls can reach it.
     */
    Activity activity;

    SharedPreferences prefs;
    /**
     * After onCreate exactly one of these is true. Each branch of the selection sets one flag, and
     * the adsEnabled override clears the other two. The yes button acts on whichever flag is set.
     */
    boolean showRating,showList,showLink;

    /**
     * Marker strings read from preferences in onCreate and compared against "teachers" in
     * onResume.
     */
    String listMarker,adMarker,promptMarker;
    /**
     * launchCount is the persisted launch count after this launch's increment; resumeCount
     * counts onResume calls for this instance only.
     */
    long launchCount,resumeCount;
    /**
     * The three placement keys are paired with netbsd21, netbsd22 and netbsd23 in every AdManager
     * call. totalKey selects the count that AdManager.getShowCount returns.
     */
    String placementKey1,placementKey3,afterActionMarker,totalKey,placementKey2;
    /**
     * The "dolby" value as read in onCreate. The yes button stores this value plus one, but it
     * does not update this field.
     */
    long ratedCount;

    /**
     * Set once the rating flow has started, so that the cancel button, relabelled BACK, finishes
     * the screen instead of requesting an ad.
     */
    boolean ratingLaunched=false;

    /**
     * Writes afterActionMarker to "teachers" on the way out, matching what onCreate stores at
     * start.
     */
    @Override
    protected void onDestroy() {

        getSharedPreferences("doingpray", Context.MODE_PRIVATE).edit().putString("teachers",afterActionMarker).apply();



        super.onDestroy();

    }
    /**
     * Opens appLink+id in the app whose package equals the "wlan" preference if one
     * resolves it, else opens fallbackLink+id with any handler. Empty preferences still
     * build a URI from id alone.
     */
    public void openAppLink(Context context,String id)
    {
        SharedPreferences prefs = getSharedPreferences("doingpray", Context.MODE_PRIVATE);
        String appLink= prefs.getString("jazz", "");
        String fallbackLink= prefs.getString("decoder", "");
        String appPackage= prefs.getString("wlan", "");
        boolean installed ;
        Uri uri = Uri.parse((appLink + id));
        Intent appIntent = new Intent(Intent.ACTION_VIEW,uri);
        PackageManager pm = context.getPackageManager();
        // Lists every activity that can view the URI. The loop below takes the first one whose
        // package matches appPackage.
        List<ResolveInfo> appsList = pm.queryIntentActivities(appIntent,0);

        installed = false;
        for(ResolveInfo resolveInfo : appsList)
        {

            if(resolveInfo.activityInfo.applicationInfo.packageName.equals(appPackage))
            {
                ActivityInfo activity = resolveInfo.activityInfo;
                ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                // Rebuilds the intent with an explicit component and new-task flags, so the link
                // opens inside that app's task rather than through a chooser.
                appIntent = new Intent(Intent.ACTION_VIEW,uri);
                appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                appIntent.setComponent(name);

                context.startActivity(appIntent);
                installed=true;
                break;

            }

        }

        // Reached when no resolver matched, including when appsList is empty.
        if(installed == false)
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackLink+id));
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {



        super.onCreate(savedInstanceState);

        activity=this;

        resumeCount=0;
        prefs = getSharedPreferences("doingpray", Context.MODE_PRIVATE);

        placementKey1 = prefs.getString("nasa", "");
        placementKey3 = prefs.getString("crashing", "");

        listMarker = prefs.getString("nishant", "");
        afterActionMarker = prefs.getString("middletown", "");
        totalKey = prefs.getString("quarterly", "");
        adMarker = prefs.getString("adinath","");

        placementKey2 = prefs.getString("subscriber","");

        // The counter is read, incremented and stored before the mode is chosen, so the first
        // launch sees 1.
        launchCount = prefs.getLong("set_or_save_count",0);
        ratedCount = prefs.getLong("dolby",0);

        promptMarker = prefs.getString("inputs","");


        launchCount += 1;
        prefs.edit().putLong("set_or_save_count",launchCount).apply();


        // Seeds "teachers" with afterActionMarker so onResume can tell whether another screen
        // changed it while this one was hidden.
        getSharedPreferences("doingpray", Context.MODE_PRIVATE).edit().putString("teachers",afterActionMarker).apply();


        setContentView(R.layout.illusion);

        Button btnCancel = findViewById(R.id.hubs);

        final RatingBar ratingBar= findViewById(R.id.violent);

        ratingBar.setVisibility(View.GONE);


        TextView titleTxt =findViewById(R.id.launching) ;
        titleTxt.setText(prefs.getString("babies",""));

        TextView descText =findViewById(R.id.experts) ;
        descText.setText(prefs.getString("tuner",""));

        showRating=false;
        showList=false;
        showLink=false;




        // Before any show or rating, the mode cycles by launchCount % 3: launch 1 shows the
        // rating, 2 the link, 3 the list, and 4 the rating again. After that, odd launches show
        // the link and even launches show the list; for example, launch 5 shows the link.
        if(AdManager.getShowCount(this,totalKey)==0&&ratedCount==0)
        {
            if(launchCount%3==1)
                showRating=true;


            if(launchCount%3==2)
                showLink=true;

            if(launchCount%3==0)
                showList=true;
        }
        else
        {
            if(launchCount%2==1)
                showLink=true;
            else
                showList=true;
        }



        // With ads disabled and no rating recorded, the rating prompt is forced on every launch
        // and the cancel button is hidden.
        if(AdManager.adsEnabled==false&&ratedCount==0) {
            showRating = true;
            showList = false;
            showLink = false;

            btnCancel.setVisibility(View.GONE);

        }

        if(showRating==true) {
            ratingBar.setVisibility(View.VISIBLE);
            // For example, launch 4 (4 % 3 == 1) shows the rating without a cancel button, while
            // launch 1 still has one.
            if(launchCount>3)
                btnCancel.setVisibility(View.GONE);

        }








        TextView messageText = findViewById(R.id.nationwide);
        // Only one flag is true, so exactly one of these setText calls runs.
        if (showLink)
            messageText.setText(prefs.getString("gamefaqs", ""));
        if (showList)
            messageText.setText(prefs.getString("torrent",""));
        if (showRating)
            messageText.setText(prefs.getString("siddheshwar",""));


        Gson gson = new Gson();
        String json = prefs.getString("materials", "");
        // Assumes "materials" holds valid JSON; an empty or missing value makes config null and the
        // next line throws.
        AdConfig config = gson.fromJson(json, AdConfig.class);
        // Preloads all three placements now so that the cancel button can request an ad that is
        // already loaded. The final false is passed through unchanged to AdManager.
        AdManager.preloadAd(activity,placementKey1,config.netbsd21, placementKey2,config.netbsd22,placementKey3,config.netbsd23, false);







        final Button closeButton = findViewById(R.id.ronak);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });


        Button yesButton=findViewById(R.id.jeff);





        btnCancel.setText(prefs.getString("blossom",""));
        // Before the rating has started, a cancel tap tries to show an ad. If requestAd returns
        // false the screen finishes; if it returns true the screen stays open.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ratingLaunched==true)
                    activity.finish();
                else
                {
                    SharedPreferences prefs = getSharedPreferences("doingpray", Context.MODE_PRIVATE);
                    Gson gson = new Gson();
                    String json = prefs.getString("materials", "");
                    AdConfig config = gson.fromJson(json, AdConfig.class);
                    // Parses "materials" again at click time, so this call uses the JSON stored at
                    // that moment rather than the value read in onCreate.
                    boolean adRequested = AdManager.requestAd(activity, placementKey1, config.netbsd21, placementKey2, config.netbsd22, placementKey3, config.netbsd23);
                    if (adRequested == false)


                        activity.finish();

                }


            }

        });

        yesButton.setText(prefs.getString("jive",""));

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (showLink==true) {

                    // Marks "teachers" with promptMarker so the next onResume finishes this screen.
                    getSharedPreferences("doingpray", Context.MODE_PRIVATE).edit().putString("teachers",promptMarker).apply();

                    String configValue = prefs.getString("hare","");

                    // The "hare" value is used as the id; openLink decides which URL prefix goes
                    // in front of it.
                    openLink(configValue);


                }
                if(showList==true)
                    activity.startActivity(new Intent(activity, renewable.class));

                if(showRating==true)
                {

                    getSharedPreferences("doingpray", Context.MODE_PRIVATE).edit().putString("teachers",promptMarker).apply();


                    // Storing a nonzero count sends later launches to the else branch of the mode
                    // selection, and it also disables the ads-off override. As a result, the
                    // rating is never offered again.
                    getSharedPreferences("doingpray", Context.MODE_PRIVATE).edit().putLong("dolby",ratedCount+1).apply();


                    final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                    // On Lollipop and later the in-app review flow is used; older versions open
                    // the store deep link directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    {
                        requestReview(appPackageName);
                    }
                    else
                        openAppLink(activity,appPackageName);

                    // Turns the screen into a single BACK button; ratingLaunched makes that button
                    // finish directly.
                    btnCancel.setVisibility(View.VISIBLE);
                    btnCancel.setText("BACK");
                    btnCancel.setBackgroundResource(R.drawable.embryonic);

                    ratingBar.setVisibility(View.GONE);
                    messageText.setVisibility(View.GONE);
                    yesButton.setVisibility(View.GONE);

                    ratingLaunched = true;


                }


            }
        });






    }



    @Override
    protected void onResume() {

        super.onResume();


        // The first onResume follows onCreate directly and is skipped, so the check below runs
        // only when returning from another screen or app.
        resumeCount+=1;
        if(resumeCount > 1) {

            boolean reload = false;
            SharedPreferences prefs = getSharedPreferences("doingpray", Context.MODE_PRIVATE);
            String lastMarker = prefs.getString("teachers","");
            // "teachers" equal to nishant, adinath or inputs means another of these screens ran,
            // so this one closes; any other value re-runs preloadAd and stays.
            if (lastMarker.equals(listMarker) || lastMarker.equals(adMarker)) {
                reload = false;
            } else if (lastMarker.equals(promptMarker)) {
                reload = false;
            } else {
                reload = true;
            }
            // Reload happens when no other screen intervened; in every other case the screen
            // finishes.
            if (reload==true) {
                Gson gson = new Gson();
                String json = prefs.getString("materials", "");
                AdConfig config = gson.fromJson(json, AdConfig.class);
                AdManager.preloadAd(activity,placementKey1,config.netbsd21, placementKey2,config.netbsd22,placementKey3,config.netbsd23, false);
            }

            if (reload==false)
                finish();
        }


    }





    /**
     * Requests the Play review flow and, if the request fails, shows the error and falls back to
     * the store deep link once.
     */
    private void requestReview(String packageName)
    {



        // A new ReviewManager is created for each call. Both tasks complete asynchronously, so
        // this method returns before the review flow or the fallback runs.
        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();

                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                });
            } else {
                // There was some problem, continue regardless of the result.
                Toast.makeText(activity, Objects.requireNonNull(task.getException()).getMessage(), Toast.LENGTH_SHORT).show();
                //deep link
                openAppLink(activity,packageName);
            }
        });


    }



    /**
     * Builds the URL from one of two preference prefixes, depending on whether id is all digits.
     * For example, "12345" gets the "intimate" prefix, while a package-style id such as "a.b" gets
     * "sagun".
     */
    private void openLink(String id)
    {
        SharedPreferences prefs = getSharedPreferences("doingpray", Context.MODE_PRIVATE);
        String url ;
        if(TextUtils.isDigitsOnly(id))
            url = prefs.getString("intimate","")+id;
        else
            url = prefs.getString("sagun","")+id;

        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(url));
        // Starts the link with whatever handler resolves it; no package is targeted, unlike in
        // openAppLink.
        startActivity(browserIntent);
    }





}

package com.belvalix.wallpaper.red.backgroundwallpaper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

/**
 * List of eight entries; tapping an image opens the link for its key in a chosen app or a fallback
 * handler.
 */
public class renewable extends AppCompatActivity {




     SharedPreferences softcover;
        String planners,witnessed,dayanidhi ;

         String diplomacy,examiner;

        /**
         * Resets "teachers" to the "nishant" value, which makes the launching screen finish on
         * resume.
         */
        @Override
        protected void onDestroy() {
            SharedPreferences editor_2 = getSharedPreferences("doingpray", Context.MODE_PRIVATE);
            editor_2.edit().putString("teachers",dayanidhi).apply();

            super.onDestroy();
        }

        /**
         * Opens witnessed+nameOfFile in the app whose package is planners if it resolves the URI,
         * otherwise examiner+nameOfFile in any handler.
         */
        public void videotape(Context context,String nameOfFile)
        {
            boolean installed = false;
            Uri uri = Uri.parse((witnessed+nameOfFile));
            Intent TempIntent = new Intent(Intent.ACTION_VIEW,uri);
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> appsList = pm.queryIntentActivities(TempIntent,0);



            for(ResolveInfo resolveInfo : appsList)
            {
                if(resolveInfo.activityInfo.applicationInfo.packageName.equals(planners))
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

            if(installed == false){
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(examiner+nameOfFile));
                context.startActivity(intent);}
        }


        @Override
        protected void onPause() {

            super.onPause();
        }

        @Override
        protected void onResume() {

            super.onResume();
        }



        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.gupta);
            
            Button btnCancel = findViewById(R.id.limbs);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exits(v);
                }
            });

            softcover = getSharedPreferences("doingpray", Context.MODE_PRIVATE);

            // Every preference read below falls back to this empty string.
            diplomacy="";
            planners=softcover.getString("wlan","");
            witnessed=softcover.getString("jazz", diplomacy);
            dayanidhi = softcover.getString("nishant", diplomacy);
            examiner=softcover.getString("decoder", diplomacy);

            // Written in onCreate as well as onDestroy, so the launching screen sees the value as
            // soon as it resumes.
            SharedPreferences editor_2 = getSharedPreferences("doingpray", Context.MODE_PRIVATE);
            editor_2.edit().putString("teachers",dayanidhi).apply();

            TextView phase1= (TextView) findViewById(R.id.upagupta);
            phase1.setText(softcover.getString("waahid", diplomacy));
            TextView desc1= (TextView) findViewById(R.id.notebooks);
            desc1.setText(softcover.getString("racist", diplomacy));
            TextView stat1= (TextView) findViewById(R.id.exceptions);
            // All eight entries share the "unemployed" text; only the first uses its own status
            // view for it.
            stat1.setText(softcover.getString("unemployed", diplomacy));
            ImageView piccha1= (ImageView) findViewById(R.id.immense);
            piccha1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The key is read on each tap, so changes to the preferences after onCreate
                    // are picked up.
                    videotape(renewable.this,softcover.getString("nacional", diplomacy));
                }
            });

            TextView phase2= (TextView) findViewById(R.id.wondered);
            phase2.setText(softcover.getString("theatrical", diplomacy));
            TextView desc2= (TextView) findViewById(R.id.sweaters);
            desc2.setText(softcover.getString("unemployed", diplomacy));
            ImageView piccha2= (ImageView) findViewById(R.id.preteen);
            piccha2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videotape(renewable.this,softcover.getString("silica", diplomacy));
                }
            });

            TextView phase3= (TextView) findViewById(R.id.dragonfly);
            phase3.setText(softcover.getString("seating", diplomacy));
            TextView desc3= (TextView) findViewById(R.id.bahamas);
            desc3.setText(softcover.getString("unemployed", diplomacy));
            ImageView piccha3= (ImageView) findViewById(R.id.updating);
            piccha3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videotape(renewable.this,softcover.getString("scarf", diplomacy));
                }
            });

            TextView phase4= (TextView) findViewById(R.id.sixth);
            phase4.setText(softcover.getString("prabhu", diplomacy));
            TextView desc4= (TextView) findViewById(R.id.elaborate);
            desc4.setText(softcover.getString("unemployed", diplomacy));
            ImageView piccha4= (ImageView) findViewById(R.id.jenkins);
            piccha4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videotape(renewable.this,softcover.getString("dune", diplomacy));
                }
            });

            TextView phase5= (TextView) findViewById(R.id.geforce);
            phase5.setText(softcover.getString("mission", diplomacy));
            TextView desc5= (TextView) findViewById(R.id.dante);
            desc5.setText(softcover.getString("unemployed", diplomacy));
            ImageView piccha5= (ImageView) findViewById(R.id.wiki);
            piccha5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videotape(renewable.this,softcover.getString("lighted", diplomacy));
                }
            });

            TextView phase6= (TextView) findViewById(R.id.totaling);
            phase6.setText(softcover.getString("ivoire", diplomacy));
            TextView desc6= (TextView) findViewById(R.id.indexed);
            desc6.setText(softcover.getString("unemployed", diplomacy));
            ImageView piccha6= (ImageView) findViewById(R.id.democracy);
            piccha6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videotape(renewable.this,softcover.getString("kamran", diplomacy));
                }
            });

            TextView phase7= (TextView) findViewById(R.id.condoms);
            phase7.setText(softcover.getString("easton", diplomacy));
            TextView desc7= (TextView) findViewById(R.id.movable);
            desc7.setText(softcover.getString("unemployed", diplomacy));
            ImageView piccha7= (ImageView) findViewById(R.id.punt);
            piccha7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videotape(renewable.this,softcover.getString("timor", diplomacy));
                }
            });

            TextView phase8= (TextView) findViewById(R.id.vague);
            phase8.setText(softcover.getString("chronology", diplomacy));
            TextView desc8= (TextView) findViewById(R.id.locking);
            desc8.setText(softcover.getString("unemployed", diplomacy));
            ImageView piccha8= (ImageView) findViewById(R.id.vicinity);
            piccha8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videotape(renewable.this,softcover.getString("calculate", diplomacy));
                }
            });

            RelativeLayout rlt = (RelativeLayout) findViewById(R.id.mainLL);
            // Fixed black background set in code.
            rlt.setBackgroundColor(Color.rgb(0, 0, 0));





        }


        public void exits(View view){
            finish();
        }
}

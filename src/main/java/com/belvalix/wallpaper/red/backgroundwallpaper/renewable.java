/*
 * A list screen of eight entries, each with a title, a text and an image whose click opens an app
 * or store link. All strings come from the "doingpray" preferences. The link prefixes, target
 * package and marker are read once in onCreate into fields that openAppLink then uses, so onCreate
 * must run before any click. The screen writes listMarker to "teachers" both on creation and on
 * destruction, which is how merged, on resuming, recognises that this list ran and closes itself.
 */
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

public class renewable extends AppCompatActivity {




     /**
      * Loaded in onCreate. openAppLink reads appPackage, appLink and fallbackLink, so changes to
      * those preferences after onCreate are not seen until the screen is recreated.
      */
     SharedPreferences prefs;
        String appPackage,appLink,listMarker ;

         /**
          * Set to "" in onCreate and used as the default for every preference read.
          */
         String emptyString,fallbackLink;

        @Override
        protected void onDestroy() {
            // Rewrites listMarker on the way out, so "teachers" ends with this screen's marker
            // even if another screen wrote to it while this one was open.
            getSharedPreferences("doingpray", Context.MODE_PRIVATE).edit().putString("teachers",listMarker).apply();

            super.onDestroy();
        }

        /**
         * Opens appLink+id in the app whose package is appPackage if it resolves the URI,
         * otherwise fallbackLink+id in any handler.
         */
        public void openAppLink(Context context,String id)
        {
            boolean installed = false;
            // The id is appended to the prefix without a separator; with an empty appLink the URI
            // is the id alone.
            Uri uri = Uri.parse((appLink+id));
            Intent appIntent = new Intent(Intent.ACTION_VIEW,uri);
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> appsList = pm.queryIntentActivities(appIntent,0);



            for(ResolveInfo resolveInfo : appsList)
            {
                // Matches the first resolver whose package equals the "wlan" value, opening it
                // explicitly in its own task with the same flags merged uses.
                if(resolveInfo.activityInfo.applicationInfo.packageName.equals(appPackage))
                {
                    ActivityInfo activity = resolveInfo.activityInfo;
                    ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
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

            // Used when no resolver belongs to appPackage, including when nothing resolves the URI
            // at all.
            if(installed == false){
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackLink+id));
                context.startActivity(intent);}
        }


        /**
         * No work is done on pause or resume; the marker is handled only in onCreate and
         * onDestroy.
         */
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
            
            // Cancel goes through exits, which finishes the screen and so triggers the marker
            // write in onDestroy.
            Button btnCancel = findViewById(R.id.limbs);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exits(v);
                }
            });

            prefs = getSharedPreferences("doingpray", Context.MODE_PRIVATE);

            emptyString="";
            appPackage=prefs.getString("wlan","");
            appLink=prefs.getString("jazz", emptyString);
            listMarker = prefs.getString("nishant", emptyString);
            fallbackLink=prefs.getString("decoder", emptyString);

            // Marks "teachers" at start, so the marker is in place even before this screen is
            // destroyed.
            getSharedPreferences("doingpray", Context.MODE_PRIVATE).edit().putString("teachers",listMarker).apply();

            // Entry 1 of 8. Its title and text come from their own keys, and its status line shows
            // the "unemployed" value that entries 2 to 8 use as their text.
            TextView title1= findViewById(R.id.upagupta);
            title1.setText(prefs.getString("waahid", emptyString));
            TextView text1= findViewById(R.id.notebooks);
            text1.setText(prefs.getString("racist", emptyString));
            TextView status1= findViewById(R.id.exceptions);
            status1.setText(prefs.getString("unemployed", emptyString));
            ImageView image1= findViewById(R.id.immense);
            // The id key is read at click time, while the prefix and package come from the fields
            // fixed in onCreate.
            image1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAppLink(renewable.this,prefs.getString("nacional", emptyString));
                }
            });

            // Entry 2 follows the same pattern: its own title key, the shared "unemployed" text,
            // and its own link id key.
            TextView title2= findViewById(R.id.wondered);
            title2.setText(prefs.getString("theatrical", emptyString));
            TextView text2= findViewById(R.id.sweaters);
            text2.setText(prefs.getString("unemployed", emptyString));
            ImageView image2= findViewById(R.id.preteen);
            image2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAppLink(renewable.this,prefs.getString("silica", emptyString));
                }
            });

            // Entry 3 follows the same pattern as entry 2.
            TextView title3= findViewById(R.id.dragonfly);
            title3.setText(prefs.getString("seating", emptyString));
            TextView text3= findViewById(R.id.bahamas);
            text3.setText(prefs.getString("unemployed", emptyString));
            ImageView image3= findViewById(R.id.updating);
            image3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAppLink(renewable.this,prefs.getString("scarf", emptyString));
                }
            });

            // Entry 4 follows the same pattern as entry 2.
            TextView title4= findViewById(R.id.sixth);
            title4.setText(prefs.getString("prabhu", emptyString));
            TextView text4= findViewById(R.id.elaborate);
            text4.setText(prefs.getString("unemployed", emptyString));
            ImageView image4= findViewById(R.id.jenkins);
            image4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAppLink(renewable.this,prefs.getString("dune", emptyString));
                }
            });

            // Entry 5 follows the same pattern as entry 2.
            TextView title5= findViewById(R.id.geforce);
            title5.setText(prefs.getString("mission", emptyString));
            TextView text5= findViewById(R.id.dante);
            text5.setText(prefs.getString("unemployed", emptyString));
            ImageView image5= findViewById(R.id.wiki);
            image5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAppLink(renewable.this,prefs.getString("lighted", emptyString));
                }
            });

            // Entry 6 follows the same pattern as entry 2.
            TextView title6= findViewById(R.id.totaling);
            title6.setText(prefs.getString("ivoire", emptyString));
            TextView text6= findViewById(R.id.indexed);
            text6.setText(prefs.getString("unemployed", emptyString));
            ImageView image6= findViewById(R.id.democracy);
            image6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAppLink(renewable.this,prefs.getString("kamran", emptyString));
                }
            });

            // Entry 7 follows the same pattern as entry 2.
            TextView title7= findViewById(R.id.condoms);
            title7.setText(prefs.getString("easton", emptyString));
            TextView text7= findViewById(R.id.movable);
            text7.setText(prefs.getString("unemployed", emptyString));
            ImageView image7= findViewById(R.id.punt);
            image7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAppLink(renewable.this,prefs.getString("timor", emptyString));
                }
            });

            // Entry 8 is the last entry and follows the same pattern as entry 2.
            TextView title8= findViewById(R.id.vague);
            title8.setText(prefs.getString("chronology", emptyString));
            TextView text8= findViewById(R.id.locking);
            text8.setText(prefs.getString("unemployed", emptyString));
            ImageView image8= findViewById(R.id.vicinity);
            image8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAppLink(renewable.this,prefs.getString("calculate", emptyString));
                }
            });

            RelativeLayout layout = findViewById(R.id.mainLL);
            // Sets the root layout's background to black in code, overriding any background the
            // layout itself sets.
            layout.setBackgroundColor(Color.BLACK);





        }


        /**
         * Finishing the screen leads to onDestroy, which writes listMarker back to "teachers" for
         * merged to read.
         */
        public void exits(View view){
            finish();
        }
}

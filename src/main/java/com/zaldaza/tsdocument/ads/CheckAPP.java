package com.zaldaza.tsdocument.ads;

import static android.content.Context.MODE_PRIVATE;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaldaza.tsdocument.R;

/**
 * Flags are kept in a private SharedPreferences file named by the app_name string. Setters use
 * apply(), so the disk write happens later, but reads in the same process see the new value at
 * once.
 */
public class CheckAPP {
    public static boolean isPremium(Context context){
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.app_name),MODE_PRIVATE);
        return preferences.getBoolean("premium",false);
    }
    public static void setPremium(Context context,boolean premium){
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.app_name),MODE_PRIVATE);
        preferences.edit().putBoolean("premium",premium).apply();
    }
    public static String getIDBilling(Context context){
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.app_name),MODE_PRIVATE);
        // Empty string when no id has been stored.
        return preferences.getString("IDBilling","");
    }
    public static void setIDBilling(Context context,String id){
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.app_name),MODE_PRIVATE);
        preferences.edit().putString("IDBilling",id).apply();
    }

    /**
     * True while an interstitial is on screen; AdsTask sets and clears it.
     */
    public static boolean isInterstitialShow(Context context){
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.app_name),MODE_PRIVATE);
        return  preferences.getBoolean("IsInterstitialShow",false);
    }


    public static void setInterstitialShow(Context context,boolean isShow){
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.app_name),MODE_PRIVATE);
        preferences.edit().putBoolean("IsInterstitialShow",isShow).apply();
    }

    /**
     * Held in memory only, so it starts again at 0 with each new process.
     */
    public static int Count_Open_File = 0;

    public static boolean checkIsRateClick(Context context){
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.app_name),MODE_PRIVATE);
        return preferences.getBoolean("IS_RATE_CLICK",false);
    }

    /**
     * One-way: nothing here sets the flag back to false.
     */
    public static void setIsRateClick(Context context){
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.app_name),MODE_PRIVATE);
        preferences.edit().putBoolean("IS_RATE_CLICK",true).apply();
    }
}

/*
 * Checks connectivity through the system ConnectivityManager and starts or stops NetStateService.
 * An instance keeps the NetworkInfo fetched by detect, which getNetWorkType reads, so detect must
 * run first; the static isNetworkAvailable instead scans all networks for a CONNECTED state and
 * returns false on any error.
 */
package com.ym.ecpark.commons.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ym.ecpark.obd.service.NetStateService;

public class NetworkUtil
{
	private Context context;
	/**
	 * Set by detect; null before the first call or when no network is active.
	 */
	private NetworkInfo networkinfo;
	private ConnectivityManager manager;

	public NetworkUtil(Context context)
	{
		this.context = context;
	}

	/**
	 * True only when an active network exists and reports itself available.
	 */
	public boolean detect()
	{
		manager = (ConnectivityManager) context.getApplicationContext().getSystemService(
			Context.CONNECTIVITY_SERVICE);
		networkinfo = manager.getActiveNetworkInfo();
		boolean isNew = false;
		if (manager == null)
		{
			return isNew;
		}
		else if (networkinfo == null || !networkinfo.isAvailable())
		{ // 注意：一定要做非空判断，如果没有正在活跃的网络，则info为null
			return isNew;
		}

		isNew = true;
		return isNew;
	}

	/**
	 * Turns the network seen by the last detect into a user-facing message for Wi-Fi, mobile or
	 * anything else.
	 */
	public String getNetWorkType()
	{
		if (networkinfo.getType() == ConnectivityManager.TYPE_WIFI)
			return "你使用的是WIFI";

		else if (networkinfo.getType() == ConnectivityManager.TYPE_MOBILE)
			return "你使用的是MOBILE";

		else
			return "未知的网络状况";
	}

    public static boolean isNetworkAvailable(Context inContext)
    {
        boolean result = false;
        try
        {
	        ConnectivityManager connectivity = (ConnectivityManager) inContext.getApplicationContext().getSystemService(
	            Context.CONNECTIVITY_SERVICE);
	        if (connectivity == null)
	        {
	        	return result;
	        }
	        else
	        {
	            NetworkInfo[] info = connectivity.getAllNetworkInfo();
	            if (info != null)
	            {
	                for (int i = 0; i < info.length; i++)
	                {
	                    // Any one connected network is enough; the active network is not singled
	                    // out.
	                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
	                    {
	                        return true;
	                    }
	                }
	                return result;
	            }
	        }
		}
        catch (Exception e)
        {
		}
        catch (Throwable e)
        {
		}
        return result;
     }

    public static void startNetStateService(Context context){
    	System.out.println("service starting..");
    	// Starting an already running service delivers a new start command to it rather than
    	// creating a second instance.
    	Intent service = new Intent(context, NetStateService.class);
    	context.startService(service);
    }

    public static void closeNetStateService(Context context){
    	Intent service = new Intent(context, NetStateService.class);
    	context.stopService(service);
    }
}

/*
 * Checks and requests runtime permissions. Most checks use the application context from
 * MyApplication.getInstance(), not a caller's context. hasLocationPermission needs both coarse and
 * fine location. permissionLocation either reports at once through the listener, when both are
 * already granted, or asks the activity to request the missing ones. getAllPermission lists which
 * of eleven permissions are still missing.
 */
package com.ixsarex.cootalk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.ixsarex.cootalk.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
	
	/**
	 * The request code that permissionLocation always passes to requestPermissions, whatever
	 * reqcode the caller gives.
	 */
	public static final int REQ_LOCATION = 1;
	
	public static boolean isPermissionGranted(Context context, String permissionName){
		// Asks PackageManager about the package of the given context, so the result depends on
		// which context is passed in.
		return context.getPackageManager().checkPermission(permissionName, context.getPackageName())
				== PackageManager.PERMISSION_GRANTED;
	}
	
	public static boolean hasLocationPermission(){
        if(ContextCompat.checkSelfPermission(MyApplication.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(MyApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            return true;
        return false;
	}
	
	/**
	 * 获取地址信息权限
	 * @param act
	 */
	public static void permissionLocation(Activity act, PermissionListener pl, int reqcode){
        // Collects only the missing location permissions, coarse first, then fine.
        List<String> pers = new ArrayList<String>();
        if(ContextCompat.checkSelfPermission(MyApplication.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            pers.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        if(ContextCompat.checkSelfPermission(MyApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            pers.add(Manifest.permission.ACCESS_FINE_LOCATION);
        // An empty list means both permissions are already granted. The listener then receives the
        // caller's reqcode together with REQ_LOCATION.
        if(pers.isEmpty()){
            if(pl != null)
                pl.getPermissionResult(reqcode, REQ_LOCATION);
        }else{
            // The listener is not called in this branch. The grant result comes back through the
            // activity's permission-result callback, with request code REQ_LOCATION.
            ActivityCompat.requestPermissions(act, pers.toArray(new String[pers.size()]), REQ_LOCATION);
        }
    }
	
	
	/**
	 * 获取所有没有的权限
	 * @return
	 */
	public static List<String> getAllPermission(){
		// Entries follow the order of the checks below, and the list is empty when all eleven
		// permissions are granted.
		List<String> list = new ArrayList<String>();
		if (ContextCompat.checkSelfPermission(MyApplication.getInstance(),
                Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED)
			list.add(Manifest.permission.WRITE_CONTACTS);
        if (ContextCompat.checkSelfPermission(MyApplication.getInstance(),
                Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED)
        	list.add(Manifest.permission.GET_ACCOUNTS);
        if (ContextCompat.checkSelfPermission(MyApplication.getInstance(),
                Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
        	list.add(Manifest.permission.READ_CONTACTS);
        if (ContextCompat.checkSelfPermission(MyApplication.getInstance(),
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
        	list.add(Manifest.permission.READ_PHONE_STATE);
        if (ContextCompat.checkSelfPermission(MyApplication.getInstance(),
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
        	list.add(Manifest.permission.CALL_PHONE);
        if (ContextCompat.checkSelfPermission(MyApplication.getInstance(),
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
        	list.add(Manifest.permission.CAMERA);
        if (ContextCompat.checkSelfPermission(MyApplication.getInstance(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        	list.add(Manifest.permission.ACCESS_FINE_LOCATION);
        if (ContextCompat.checkSelfPermission(MyApplication.getInstance(),
        		Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        	list.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (ContextCompat.checkSelfPermission(MyApplication.getInstance(),
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (ContextCompat.checkSelfPermission(MyApplication.getInstance(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (ContextCompat.checkSelfPermission(MyApplication.getInstance(),
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
            list.add(Manifest.permission.RECORD_AUDIO);
		return list;
	}
	
	public interface PermissionListener{
		/**
		 * Receives the caller's own request code first, then the permission request code,
		 * REQ_LOCATION.
		 */
		public void getPermissionResult(int reqcode, int perreq);
	}
}

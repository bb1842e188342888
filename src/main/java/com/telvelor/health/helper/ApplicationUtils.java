/*
 * Static helpers that format Unix-second timestamps, take image file names from URLs, decode
 * downsampled bitmaps, and delete or measure folders recursively.
 */
package com.telvelor.health.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ApplicationUtils {
	
	/**
	 * Multiplies the seconds by 1000 and formats in the default time zone as month 月 day 日, two
	 * spaces, HH:mm; "0" in UTC gives "01月01日  00:00"; non-numeric input throws
	 * NumberFormatException.
	 */
	public static String getDate(String timeStamp){
		 
		long time=Long.parseLong(timeStamp)*1000;		  
		Date date=new Date(time);		
		SimpleDateFormat month = new SimpleDateFormat("MM");
		SimpleDateFormat day = new SimpleDateFormat("dd");
		 SimpleDateFormat hour = new SimpleDateFormat("HH:mm");
		  String strDate = month.format(date) + "月" + day.format(date) +"日" + "  "
	                + hour.format(date);
		  	  
		  return  strDate; 	
	}
	
	/**
	 * Current time as "MM-dd HH:mm", e.g. "03-07 14:05".
	 */
	public static String getRefreshTime(){
		
		Date date=new Date(System.currentTimeMillis());
		SimpleDateFormat month = new SimpleDateFormat("MM");
		SimpleDateFormat day = new SimpleDateFormat("dd");
		SimpleDateFormat hour = new SimpleDateFormat("HH:mm");
		String strDate = month.format(date) + "-" + day.format(date) +" "
                + hour.format(date); 
				
		return strDate;
		
	}
	 
	/**
	 * Parses with the Date(String) constructor and returns whole seconds; any parse failure
	 * returns "0000000".
	 */
	public static String getTimeStamp(String dateStr){
		
		String temp="0000000";
		try{
		  Date date=new Date(dateStr);
		  temp =String.valueOf(date.getTime()/1000);
		}catch(Exception e){
			
		}
		return temp;
	}
	
	
	public static String imageName(String imgUrl){
		
		imgUrl=imgUrl.trim();
		String[] imageArr=imgUrl.split("/");
		return imageArr[imageArr.length-1];	
		
		
	}
	
	
	public static Bitmap getSmallBitmapDependHeight(String filePath,float maxHeight){
		   
	     Bitmap bitmap = null;   
	     try{   
	      BitmapFactory.Options opt = new BitmapFactory.Options();   
	      // The first pass only fills in the dimensions, without allocating pixels.
	      opt.inJustDecodeBounds = true;   
	      BitmapFactory.decodeFile(filePath,opt);   
	      
	      opt.inJustDecodeBounds = false;    
	      // Sample size is the truncated height ratio, at least 1: 4000 px tall with maxHeight
	      // 1000 gives 4; maxHeight 0 means no downsampling. An OutOfMemoryError is logged and
	      // null returned.
	      int ratio=maxHeight==0?1:(int)(opt.outHeight/maxHeight);     
	      opt.inSampleSize = ratio<=0?1:ratio;     
	      bitmap = BitmapFactory.decodeFile(filePath,opt);      
	     }catch(OutOfMemoryError err){   
	      Log.e("TechWeb","Failed to decode, Error OOM "+err);   
	     }   
	     return bitmap;   
	}  
	
	
	public static Bitmap getSmallBitmapDependWidth(String filePath,float maxWidth){
		   
	     Bitmap bitmap = null;   
	     try{   
	      BitmapFactory.Options opt = new BitmapFactory.Options();   
	      opt.inJustDecodeBounds = true;   
	      BitmapFactory.decodeFile(filePath,opt);   
	      
	      opt.inJustDecodeBounds = false;    
	      // Same as the height variant but by width: 3000 px wide with maxWidth 800 gives 3.
	      int ratio=maxWidth==0?1:(int)(opt.outWidth/maxWidth);     
	      opt.inSampleSize = ratio<=0?1:ratio;     
	      bitmap = BitmapFactory.decodeFile(filePath,opt);      
	     }catch(OutOfMemoryError err){   
	      Log.e("TechWeb","Failed to decode, Error OOM "+err);   
	     }   
	     return bitmap;   
	}  
	
	
	
    /**
     * Empties the folder, then deletes it; exceptions are printed, not thrown.
     */
    public  static void delFolder(String folderPath) {   
        try {   
            delAllFile(folderPath);
            java.io.File myFilePath = new java.io.File(folderPath);   
            myFilePath.delete();   
        }   
        catch (Exception e) {   
            e.printStackTrace();    
        }   
    }   


    /**
     * Returns false when the path is missing or not a directory, and true only if it held a
     * subdirectory. Each subfolder is emptied, then passed to delFolder, which empties it again
     * and deletes it.
     */
    private static boolean delAllFile(String path) {   
        boolean flag = false;   
        File file = new File(path);   
        if (!file.exists()) {   
          return flag;   
        }   
        if (!file.isDirectory()) {   
          return flag;   
        }   
        String[] tempList = file.list();
        
        File temp = null;   
        for (int i = 0; i < tempList.length; i++) {   
           if (path.endsWith(File.separator)) {   
              temp = new File(path + tempList[i]);   
           }   
           else {   
               temp = new File(path + File.separator + tempList[i]);   
           }   
           if (temp.isFile()) {   
              temp.delete();   
           }   
           if (temp.isDirectory()) {   
              delAllFile(path+"/"+ tempList[i]);//先删除文件夹里面的文件   
              delFolder(path+"/"+ tempList[i]);//再删除空文件夹
              flag = true;   
           }   
          }   
        return flag;   
      }
    
    
    /**
     * Adds file lengths recursively; a folder with no entries, or one listFiles cannot read,
     * counts as 0.
     */
    public static long getFileSize(File dir) throws Exception{
		
	
       long size = 0;
	
       File flist[] = dir.listFiles();
	
       if(flist == null || flist.length==0){
		
    	   return 0;
	
       }
	
       for (int i = 0; i < flist.length; i++) {
		
    	   if (flist[i].isDirectory()) {
		      size = size + getFileSize(flist[i]);
	      } 
		  else {
		      size = size + flist[i].length();
	      }
      }
	
      return size;
      
    } 


    
	
	
}

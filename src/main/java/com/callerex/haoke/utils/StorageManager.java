/*
 * Stores a Student as JSON in a file named stu under a storage directory, loads it back with Gson,
 * deletes stored files by type, and saves bitmaps as JPEG files. Saving and loading act only for
 * Consts.SAVE_TYPE_STUDENT; for other types they write nothing or return null. The overloads
 * without a path use Consts.PATH_STORAGE, and they pass errors to ExceptionUtil.handle or drop
 * them instead of throwing.
 */
package com.callerex.haoke.utils;

import android.graphics.Bitmap;

import com.example.haoke.entity.Student;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Random;

public class StorageManager {
	
	private static final String CONFIG_NAME = "storage_manager_pref";

	/**
	 * 保存学生信息
	 * @param Info 学生信息
	 * @param type 存储类别
	 */
	public static void saveStu(Student Info, int type) {
		// Errors from the path overload are handled here, so callers get no sign that the save
		// failed.
		try {
			saveStu(Info,Consts.PATH_STORAGE,type);
		} catch (Exception e) {
			ExceptionUtil.handle(e);
		}
	}
	public static void saveStu(String stu,int type) {
		try {
			// Same as above, but for JSON text the caller has already built, which is written as
			// is.
			saveStu(stu,Consts.PATH_STORAGE,type);
		} catch (Exception e) {
			ExceptionUtil.handle(e);
		}
	}
	/**
	 * 保存学生信息
	 * @param Info 学生信息
	 * @param path 路径
	 * @param type 存储类别
	 * @throws Exception
	 */
	public static void saveStu(Student Info,String path, int type) throws Exception{
		// Null input writes nothing. Otherwise the directory is created if it is missing, and
		// path/stu is then overwritten with UTF-8 JSON.
		if(Info==null) return;
        File file = new File(path);
        if (!file.exists()) {
                file.mkdirs();
        }
        switch(type){
        case Consts.SAVE_TYPE_STUDENT:
        {
        	Gson gson=new Gson();
        	String json=gson.toJson(Info);
        	// FileOutputStream truncates an existing stu file, so each save replaces the previous
        	// student.
        	FileOutputStream fos=new FileOutputStream(path+"/stu");
        	OutputStreamWriter osw=new OutputStreamWriter(fos,"utf-8");
        	try {
        		osw.write(json);
        	} finally {
        		// Closing the writer flushes its buffered text and closes fos, so the JSON reaches
        		// the file even if write throws partway.
        		osw.close();
        	}
        }
        break;
        default:
        	break;
        }
	} 
	/**
	 * Writes the string unchanged to path/stu, so it must be JSON that loadStu can parse into a
	 * Student.
	 */
	public static void saveStu(String Info,String path, int type) throws Exception{
		if(Info==null) return;
        File file = new File(path);
        if (!file.exists()) {
                file.mkdirs();
        }
        switch(type){
        case Consts.SAVE_TYPE_STUDENT:
        {
        	FileOutputStream fos=new FileOutputStream(path+"/stu");
        	OutputStreamWriter osw=new OutputStreamWriter(fos,"utf-8");
        	LogUtil.i(Info);
        	try {
        		osw.write(Info);
        	} finally {
        		osw.close();
        	}
        }
        break;
        default:
        	break;
        }
	} 
	/**
	 * 删除loadPath路径指向的文件
	 * @param loadPath 路径
	 * @param type 文件类型
	 * @return 是否删除成功
	 * @throws Exception
	 */
    public static boolean deleteUser(String loadPath, int type) throws Exception {
        // Returns false when nothing exists at loadPath; otherwise returns File.delete's result,
        // which is false for a non-empty directory.
        File file = new File(loadPath);
            if (!file.exists()) {
                    return false;
            }
            return file.delete();
    }

    /**
     * 删除指定类型的文件
     * @param type 文件类型
     * @return 是否删除成功
     * @throws Exception
     */
    public static boolean delete(int type) throws Exception {
        File file = null;
        // A student maps to stu and a test paper to test under Consts.PATH_STORAGE; any other
        // type, or a missing file, gives false.
        switch (type) {
        case Consts.SAVE_TYPE_STUDENT:
                file = new File(Consts.PATH_STORAGE + "/stu");
                if(file.exists())
                	return file.delete();
                break;
         case Consts.SAVE_TYPE_TESTPAPER:
                file = new File(Consts.PATH_STORAGE + "/test");
                if(file.exists())
                	return file.delete();
                break;
        }
        return false;
    }
    
    /**
     * 加载指定路径下的指定类型文件
     * @param loadPath 路径
     * @param type 文件类型
     * @return Student类型的数据
     * @throws Exception
     */

		public static Student loadStu(String loadPath,int type) throws Exception {
	        Student result = null;
	        File file = new File(loadPath);
	        // Returns null when the directory is missing, the type is not a student, or the stu
	        // file is absent or unreadable; a Gson parse error propagates to the caller.
	        if (file.exists()) {
                String jsonString="";
	            switch (type) {
                case Consts.SAVE_TYPE_STUDENT:
                        jsonString = readFile(loadPath+"/stu");
                        if(jsonString!=null){
                        	Gson gson=new Gson();
                        	result=gson.fromJson(jsonString, Student.class);
                        }
                        break;
                default:break;
	            }
	        }
	        return result;
	        
		}
			public static Student loadStu(int type) {
				try {
					// Any exception, including one from a malformed JSON file, is discarded and
					// reported as null, exactly like having no saved student.
					return loadStu(Consts.PATH_STORAGE , type);
				} catch (Exception e) {}
				return null;
			}
	 
	public static String readFile(String Path){
			 // Line breaks are dropped when lines are joined, so a file containing "a\nb" reads
			 // back as "ab".
			 StringBuilder result=new StringBuilder();
			 File f=new File(Path);
			 // Returns null both for a missing file and for a read error, so callers cannot tell
			 // them apart.
			 if(!f.exists()) return null;
			 try(FileInputStream fis=new FileInputStream(Path)){
				 InputStreamReader isr=new InputStreamReader(fis, "utf-8");
				 BufferedReader br=new BufferedReader(isr);
				 
				 String temp=null;
				 while((temp=br.readLine())!=null){
					 result.append(temp);
				 }
				 isr.close();
			 }catch(Exception e){ 
				 ExceptionUtil.handle(e);
				 return null;}
			 return result.toString();
		}	
	/**
	 * 保存bitmap
	 * @param bitmap 要保存的图片
	 * @param pathFile 图片名，为null时自动生成
	 * @return 图片路径
	 */
	public static String saveBitmap(Bitmap bitmap,String pathFile){
		// With no name given, a random long names a .jpg under Consts.PATH_IMAGE, and a new name
		// is drawn until no file of that name exists. The directory is created only on this
		// branch, so the parent of a supplied path must already exist.
		if(pathFile==null){
			File file=new File(Consts.PATH_IMAGE);
			if (!file.exists()) {
				file.mkdirs();
			}
			pathFile=Consts.PATH_IMAGE+"/"+String.valueOf((new Random()).nextLong())+".jpg";
			while(new File(pathFile).exists()) pathFile=Consts.PATH_IMAGE+"/"+String.valueOf((new Random()).nextLong())+".jpg";
		}
		try {
			FileOutputStream fos = new FileOutputStream(pathFile);
			// Uses JPEG at quality 100; if writing fails, the error is handled and the path is
			// still returned, so the file may be missing or incomplete.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
		} catch (Exception e) {
			ExceptionUtil.handle(e);
		}
		return pathFile;
	}
}

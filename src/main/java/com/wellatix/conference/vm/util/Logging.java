/*
 * Writes log lines to Android's Log, adding the current thread id to each tag, and can append text
 * to a log file on external storage. The short overloads fill in DEFAULT_TAG. The error-level
 * overloads put the exception's string form into the message, while the debug and warning
 * overloads pass the throwable to Log, which prints its stack trace. Both writeLog overloads end
 * up in the synchronized text writer, so lines from different threads of this process do not
 * interleave.
 */
package com.wellatix.conference.vm.util;

import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Date;

/**
 * 控制输出日志的类
 */
public class Logging {

    /**
     * Base tag; every call below appends the thread id, giving tags like "Wellatix(1)".
     */
    private final static String DEFAULT_TAG = "Wellatix";

    private static final boolean debug = false;

    /**
     * Builds the file path from the external storage root and the VmrLog folder. The file name is
     * the current time formatted by DateUtils with format code 4, followed by ".txt".
     */
    public static String FilePath(){
        String mSavePath = Environment.getExternalStorageDirectory()    // 获取SD卡根目录
                .getAbsolutePath() + File.separator
                + "VmrLog";

        return mSavePath + File.separator
                + DateUtils.toString(new Date(), 4) + ".txt";
    }

    /**
     * Prints the stack trace into a memory buffer, turns it into a String with the platform
     * charset, and hands it to the text writer.
     */
    public static void writeLog(Class clazz,Throwable error){

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        error.printStackTrace(new PrintStream(stream));
        writeLog(clazz,new String(stream.toByteArray()));

    }

    public static void e(String errorinfo) {
        e(DEFAULT_TAG, errorinfo);
    }

    public static void e(String errorinfo, Exception ex) {
        e(DEFAULT_TAG, errorinfo, ex);
    }

    public static void e(String tag, String errorinfo) {
        Log.e(tag + "(" +Thread.currentThread().getId()+")", errorinfo);
    }

    /**
     * The exception is joined to the message as text, so only its toString appears, not its stack
     * trace.
     */
    public static void e(String tag, String errorinfo, Exception ex) {
        Log.e(tag+ "(" +Thread.currentThread().getId()+")", errorinfo + "error: " + ex);
    }

    public static void d(String debuginfo) {
        d(DEFAULT_TAG, debuginfo);
    }

    public static void d(String debuginfo, Exception ex) {
        d(DEFAULT_TAG, debuginfo, ex);
    }

    public static void d(String tag, String debuginfo) {
        Log.d(tag+ "(" +Thread.currentThread().getId()+")", debuginfo);
    }

    public static void d(String tag, String debuginfo, Exception ex) {
        Log.d(tag+ "(" +Thread.currentThread().getId()+")", debuginfo, ex);
    }

    public static void i(String tag, String info) {
        Log.i(tag+ "(" +Thread.currentThread().getId()+")", info);
    }

    public static void w(String warninfo) {
        w(DEFAULT_TAG, warninfo);
    }

    public static void w(String warninfo, Exception ex) {
        w(DEFAULT_TAG, warninfo, ex);
    }

    public static void w(String tag, String warninfo, Exception ex) {
        Log.w(tag+ "(" +Thread.currentThread().getId()+")", warninfo, ex);
    }

    public static void w(String tag, String info) {
        Log.w(tag+ "(" +Thread.currentThread().getId()+")", info);
    }

    /**
     * Appends "<time> <class>: <text>" to the day's file under VmrLog/; I/O errors are dropped.
     */
    public static synchronized void writeLog(Class clazz,String text){
        File file = new File(FilePath());
        // Creates the VmrLog folder first; without it, FileWriter fails to open the file and the
        // entry is lost through the catch below.
        file.getParentFile().mkdirs();
        // Opens the file in append mode, and try-with-resources closes it after each single line
        // is written.
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(DateUtils.toString(new Date(), 0) + " " + clazz.getName() + ": " + text + "\n");
        } catch (IOException e) {
            // The IOException goes to the debug log under DEFAULT_TAG, and the caller is never
            // told about the failure.
            d("writeLog", e);
        }
    }
}

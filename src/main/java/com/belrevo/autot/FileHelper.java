/*
 * Keeps small string values in app-private files, one file per key name. read returns the whole
 * file decoded in the platform default charset; save replaces the file's content with the string's
 * default-charset bytes and returns whether the write succeeded.
 */
package com.belrevo.autot;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileHelper {
    private Context context;

    public FileHelper(Context context){
        this.context=context;
    }

    /**
     * 读取内容，读取失败时返回 "0"
     */
    public  String read(String filename) {
        try {
            FileInputStream inStream = this.context.openFileInput(filename);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length = -1;
            // Reads 1024-byte chunks until the end of the stream, so a file of any length comes
            // back whole.
            while((length = inStream.read(buffer)) != -1)   {
                stream.write(buffer,0,length);
            }
            stream.close();
            inStream.close();
            return stream.toString();
        } catch (IOException e) {
            return "0";
        }
    }
    public  boolean save(String fname,String tems) {

        try {
            // MODE_PRIVATE overwrites an existing file instead of appending to it.
            FileOutputStream outStream = this.context.openFileOutput(fname, Context.MODE_PRIVATE);
            outStream.write(tems.getBytes());
            outStream.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

/*
 * Stores cell data as byte blocks in one file named "SpeedAlert" in the app's external files
 * directory. exportCell appends a block and returns its starting offset, and importCell reads a
 * block back given that offset and its length, so callers must keep both. Failures show as null or
 * -1 rather than exceptions.
 */
package com.pelvovel.speedalert.dataLayer;

import android.content.Context;
import android.os.Environment;

import com.pelvovel.speedalert.utils.Closeables;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileStore
{
    private static final String fileName = "SpeedAlert";

    /* Checks if external storage is available for at least read */
    private static boolean isExternalStorageAvailable()
    {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
        {
            return true;
        }
        return false;
    }

    /* Checks if external storage is available for read and write */
    private static boolean isExternalStorageWriteable()
    {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state))
        {
            return true;
        }
        else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
        {
            return false;
        }
        return false;
    }

    /**
     * Returns exactly length bytes starting at byte offset index, or null when storage is not
     * mounted, the file is missing or unreadable, the file ends before length bytes, or an
     * IOException occurs; a length of 0 gives an empty array.
     */
    public static byte[] importCell(int index, int length, Context ctx)
    {
        byte[] content = null;
        if (!isExternalStorageAvailable())
        {
            return content;
        }
        File f = ctx.getExternalFilesDir(null);
        String strFile = f.getAbsolutePath();
        File cellToBeLoaded = new File(strFile, fileName);
        boolean exists = cellToBeLoaded.exists();
        boolean canread = cellToBeLoaded.canRead();
        if (exists && canread)
        {
            try
            {
                RandomAccessFile raf = new RandomAccessFile(cellToBeLoaded, "r");
                try
                {
                    raf.seek(index);
                    content = new byte[length];

                    // A single read may return fewer bytes than asked, so the loop keeps reading
                    // into a temporary buffer and copying it in after the bytes already read until
                    // length is reached.
                    int totalread = raf.read(content);
                    while (totalread < length)
                    {
                        byte[] buf = new byte[length - totalread];
                        int currentread = raf.read(buf);
                        // end of file reached before the whole cell was read
                        if (currentread < 0)
                        {
                            raf.close();
                            return null;
                        }
                        for (int i = 0; i < currentread; i++)
                        {
                            content[totalread + i] = buf[i];
                        }
                        totalread += currentread;
                    }
                    return content;
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    // Runs on every path out of the inner try, including the early returns.
                    Closeables.closeQuietly(raf);
                }
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

    // appends a byte array to the file, creating the file if it does not already exist
    public static int exportCell(byte[] b, Context ctx)
    {
        int index = -1;
        if (!isExternalStorageWriteable())
        {
            return index;
        }
        File f = ctx.getExternalFilesDir(null);
        String strFile = f.getAbsolutePath();
        File cellToBeLoaded = new File(strFile, fileName);
        boolean exists = cellToBeLoaded.exists();
        if (!exists)
        {
            try
            {
                cellToBeLoaded.createNewFile();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        // Checked again because a failed createNewFile is only printed, not returned.
        exists = cellToBeLoaded.exists();
        boolean canwrite = cellToBeLoaded.canWrite();
        if (exists && canwrite)
        {

            try
            {
                RandomAccessFile raf = new RandomAccessFile(cellToBeLoaded, "rw");
                try
                {
                    long fileLength = raf.length();
                    raf.seek(fileLength);

                    raf.write(b);
                    // The offset is taken from the length before writing and stored only after
                    // write succeeds, so a failed write still returns -1.
                    index = (int) fileLength;
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    Closeables.closeQuietly(raf);
                }
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }

        }

        return index;
    }
}

/*
 * Gives the app installation a lasting random identifier. The first call looks for an INSTALLATION
 * file in the app's private files directory and writes a fresh UUID there if it is absent. It then
 * reads the file back and caches the text in a static field, so later calls skip the disk.
 */
package com.jirbo.adcolony;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

class InstallationId
{
    /**
     * Cached for the life of the process; null until the first successful read.
     */
    private static String installationId = null;

    /**
     * Synchronized so two threads on first use cannot both create the file with different UUIDs.
     * Any failure is rethrown as SdkException carrying the cause's text.
     */
    public synchronized static String getInstallationId(Context context)
    {
        if (installationId == null)
        {
            File installation = new File(context.getFilesDir(), "INSTALLATION");
            try
            {
                if (!installation.exists())
                    writeNewId(installation);
                // The file is read back even right after writing, so the cache always holds
                // exactly what is on disk.
                installationId = readIdFile(installation);
            }
            catch (Exception e)
            {
                throw new SdkException(e.toString());
            }
        }
        return installationId;
    }

    private static String readIdFile(File installation) throws IOException
    {
        RandomAccessFile file = new RandomAccessFile(installation, "r");
        byte[] bytes = new byte[(int) file.length()];
        file.readFully(bytes);
        file.close();
        return new String(bytes);
    }

    private static void writeNewId(File installation) throws IOException
    {
        FileOutputStream out = new FileOutputStream(installation);
        boolean written = false;
        try
        {
            String id = UUID.randomUUID().toString();
            out.write(id.getBytes());
            out.close();
            written = true;
        }
        finally
        {
            // If writing failed, the partial file is deleted so the next call writes a new id
            // instead of reading a truncated one.
            if (!written)
            {
                try
                {
                    out.close();
                }
                catch (IOException ignored)
                {
                }
                installation.delete();
            }
        }
    }
}

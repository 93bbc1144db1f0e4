/*
 * Extracts a zip archive into a directory and stores each extracted file encrypted. UnZip asks
 * SecurityHandler whether the archive is encrypted. If it is, the whole file is decrypted into
 * memory and unzipped from that buffer; otherwise it is unzipped straight from the file. Entries
 * whose path resolves outside the target directory are skipped, and the zip stream is closed even
 * when extraction throws.
 */
package com.dalvirel.handlers;

import android.content.Context;

import com.dalvirel.api.tools.CLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipHandler {

	
	public static void UnZip(Context context, File unZipFile, File directory ) throws Exception
	{

        BufferedInputStream inputStream = new BufferedInputStream( new FileInputStream( unZipFile)) ;

        ZipInputStream zis;

        // Encrypted archives are decrypted into memory before being unzipped
        if ( SecurityHandler.isStreamEncrypted( inputStream)){

            //We know this is encrypted, let's decrypt it
            inputStream.close();
            // The encryption check reads from the stream, so the file is reopened to decrypt it
            // from its first byte.
            BufferedInputStream decryptStream = new BufferedInputStream( new FileInputStream(unZipFile));
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            SecurityHandler.decrypt( decryptStream, outputStream);

            // The whole decrypted archive is held in memory as a byte array.
            zis = new ZipInputStream( new ByteArrayInputStream( outputStream.toByteArray()));
        } else {

            inputStream.close();
            // The file is reopened for the same reason: the check above may have consumed leading
            // bytes.
            BufferedInputStream nonEncryptedInputStream = new BufferedInputStream( new FileInputStream( unZipFile));

            zis = new ZipInputStream(nonEncryptedInputStream);
        }

        // Entries resolving outside the target directory are skipped
        String canonicalDirectory = directory.getCanonicalPath() + File.separator;

        ZipEntry ze;
        try {
		while ((ze = zis.getNextEntry()) != null) {
			if (ze.isDirectory()) {
				File f = new File(directory, ze.getName()); 
				// Canonicalising resolves entries like "../x" before the prefix test. The trailing
				// separator stops a sibling such as /data/appx from passing the test for
				// /data/app.
				if (!f.getCanonicalPath().startsWith(canonicalDirectory)) {
					continue;
				}
				if (!f.exists()) {
					f.mkdirs();
				}
			} else {
				File file = new File(directory, ze.getName()); 
				if (!file.getCanonicalPath().startsWith(canonicalDirectory)) {
					continue;
				}
				// Parent folders are created here because an archive need not contain directory
				// entries for them.
				File dir = new File(file.getParent());
				CLog.e("Unzipping "+file.getAbsolutePath());
				dir.mkdirs();

                // Unzipped files are stored encrypted
                FileOutputStream fos = new FileOutputStream( file);
                try {
                    // ZipInputStream reports end-of-stream at the end of the current entry, so
                    // only this entry's bytes reach the file.
                    SecurityHandler.encrypt( zis, fos);
                } finally {
                    fos.close();
                }

			}

		}
        } finally {
		zis.close();
        }

	}
	
	public static interface UnzipListener {
		/**
		 * Called when unzipping has finished; unzipped is false when it failed
		 */
		public void finishedUnzip(boolean unzipped);
	}
	
	
}

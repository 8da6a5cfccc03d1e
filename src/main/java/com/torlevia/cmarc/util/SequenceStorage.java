/*
 * Stores the list of SequenceInfo records in the app-private file seqinfo.dat as Gson JSON
 * encrypted with AesUtil's CBC routine. It reads the list back by joining the file's lines,
 * decrypting and parsing. saveSequences and loadSequences must use the matching AesUtil pair and
 * context for the data to round-trip, and sequencesExist only checks that the file is present.
 */
package com.torlevia.cmarc.util;

import android.content.Context;

import com.google.gson.Gson;

import com.torlevia.cmarc.model.SequenceInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class SequenceStorage {

	/**
	 * Returns the parsed list on success and null on any failure, never the empty list created
	 * first. A read, decrypt or parse failure only sets the result to null. A failure while
	 * opening the file, such as a missing file, or while closing it also calls
	 * AccountPrefs.saveUserFile(false, context, null).
	 */
	public static ArrayList<SequenceInfo> loadSequences(Context context) {

		ArrayList<SequenceInfo> sequences = new ArrayList<>();
		try {
			FileInputStream fis = context.openFileInput("seqinfo.dat");
			InputStreamReader isr = new InputStreamReader(fis);
			BufferedReader bufferedReader = new BufferedReader(isr);
			StringBuilder sb = new StringBuilder();
			String line;
			try {
				while ((line = bufferedReader.readLine()) != null) {
					sb.append(line);
				}

				String decryptedLine = AesUtil.decryptCbc(sb.toString(), context);

				Type sequenceInfoType = new SequenceInfoListType().getType();
				Gson gson = new Gson();

				return gson.fromJson(decryptedLine, sequenceInfoType);
			} catch (Exception e) {
				sequences = null;
			} finally {
				fis.close();
				isr.close();
				bufferedReader.close();
			}
		} catch (Exception ex) {
			AccountPrefs.saveUserFile(false, context, null);
			sequences = null;

		}

		return sequences;
	}

	public static void saveSequences(Context context, ArrayList<SequenceInfo> sequences) {
		try {
			String encryptedSeqInfo = AesUtil.encryptCbc(new Gson().toJson(sequences), context);
			FileOutputStream fos = context.openFileOutput("seqinfo.dat", Context.MODE_PRIVATE);
			try {
				// Replaces any earlier file contents. Errors are only printed, so callers are not
				// told that the save failed.
				fos.write(encryptedSeqInfo.getBytes());
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean sequencesExist(Context context) {
		File file = context.getFileStreamPath("seqinfo.dat");
		return file.exists();
	}
}

/*
 * Stores a list of SequenceInfo as Gson JSON, encrypted with AesUtil.encryptCbc, in the
 * app-private file "seqinfo.dat", and reads it back by the reverse steps. hasSequences only checks
 * that the file exists, so a file that is present but unreadable still reports true while
 * loadSequences returns null.
 */
package app.util;

import android.content.Context;

import com.torlevia.cmarc.model.SequenceInfo;

import com.google.gson.Gson;
import com.torlevia.cmarc.util.AccountPrefs;
import com.torlevia.cmarc.util.AesUtil;

import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class SequenceStore {

    public static boolean hasSequences(Context context) {
        String fileName = "seqinfo.dat";
        File sequenceFile = context.getFileStreamPath(fileName);
        return sequenceFile.exists();
    }

    public static ArrayList<SequenceInfo> loadSequences(Context context) {
        ArrayList<SequenceInfo> infoList;
        try {
            FileInputStream input = context.openFileInput("seqinfo.dat");
            InputStreamReader inputStreamReader = new InputStreamReader(input);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder stringBuilder = new StringBuilder();
            try {
                String receiveString;
                // Lines are joined without separators, so the text passed to decryptCbc has any
                // line breaks removed.
                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }
                String jsonString = AesUtil.decryptCbc(stringBuilder.toString(), context);
                Gson gson = new Gson();
                infoList = gson.fromJson(jsonString,
                        new TypeToken<ArrayList<SequenceInfo>>(){}.getType());
            } catch (Exception e) {
                // A failed decryption or parse gives null without touching account preferences.
                // Only failures outside this block, such as a missing file, call
                // saveUserFile(false, ...).
                infoList = null;
            } finally {
                input.close();
                inputStreamReader.close();
                bufferedReader.close();
            }
        } catch (Exception e) {
            AccountPrefs.saveUserFile(false, context, null);
            return null;
        }
        return infoList;
    }

    public static void saveSequences(Context context, ArrayList<SequenceInfo> seqInfo) {
        FileOutputStream output;
        try {
            Gson gson = new Gson();
            String jsonString = gson.toJson(seqInfo);
            jsonString = AesUtil.encryptCbc(jsonString, context);
            // MODE_PRIVATE replaces any existing file. Failures are only printed, so callers
            // cannot tell that a save failed.
            output = context.openFileOutput("seqinfo.dat", Context.MODE_PRIVATE);
            output.write(jsonString.getBytes());
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

package app.camera;

import android.content.Context;

import com.valdaza.cameramodule.rules.RuleResolver;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Holds the camera arguments ("key=value" strings for ICSCameraView.setCameraParamater) chosen for
 * this device from the device-rule documents in assets: compatibility_1g.json for the sticker
 * screens, compatibility_2g.json for the label screen. Loaded once at start-up; until a load has
 * succeeded both getters return null and the detect screens close.
 */
public class SettingsLoader {
    public static final String CONFIG_1G = "compatibility_1g.json";
    public static final String CONFIG_2G = "compatibility_2g.json";

    public interface LoadCallback {
        void onSettingsReady();
    }

    private static SettingsLoader instance;

    private boolean loaded;
    private String[] compatibility1G;
    private String[] compatibility2G;

    public static synchronized SettingsLoader getInstance() {
        if (instance == null) {
            instance = new SettingsLoader();
        }
        return instance;
    }

    /**
     * Reads and resolves both documents unless they are loaded already and reload is false. The
     * callback runs in every case, also when a document cannot be read (isLoaded then stays false).
     */
    public synchronized void load(Context context, boolean reload, LoadCallback callback) {
        if (!loaded || reload) {
            try {
                String[] first = new RuleResolver().resolve(readAsset(context, CONFIG_1G));
                String[] second = new RuleResolver().resolve(readAsset(context, CONFIG_2G));
                compatibility1G = first;
                compatibility2G = second;
                loaded = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (callback != null) {
            callback.onSettingsReady();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public String[] getCompatibility1G() {
        return compatibility1G;
    }

    public String[] getCompatibility2G() {
        return compatibility2G;
    }

    private static String readAsset(Context context, String name) throws Exception {
        InputStream in = context.getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }
}

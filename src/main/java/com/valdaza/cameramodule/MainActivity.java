/*
 * Collects scan options from a form and launches ICSCameraActivity for a result. A click on the
 * start button calls onSettingsReady at once if SettingsLoader has loaded; otherwise it passes
 * itself to load as the LoadCallback. onSettingsReady parses the timer, builds the target bit mask
 * and sends all options as extras. A returned result with code 200 is turned into JSON by Gson and
 * shown in a toast.
 */
package com.valdaza.cameramodule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import app.camera.SettingsLoader;
import com.valdaza.cameramodule.rules.ScanResult;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, SettingsLoader.LoadCallback {

    public EditText timerInput;
    public RadioButton stickerRadio;
    public RadioButton flashOnRadio;
    public CheckBox barcodeCheck;
    public CheckBox packageCheck;
    public CheckBox qrCodeCheck;
    public CheckBox stickerCheck;
    public CheckBox wideStickerCheck;
    public CheckBox qrStickerCheck;

    public Button startButton;

    /**
     * Tag sent with startActivityForResult and checked again in onActivityResult to match the
     * reply.
     */
    public int requestCode = 1;

    @Override
    public void onSettingsReady() {

        Intent intent = new Intent(this, ICSCameraActivity.class);
        // An empty field means no timeout (-1); non-numeric or out-of-range text is rejected.
        int timer;
        try {
            // For example, "30" gives 30, while "3s" shows the toast and returns without
            // launching.
            timer = this.timerInput.getText().toString().isEmpty() ? -1 : Integer.parseInt(this.timerInput.getText().toString());
        } catch (NumberFormatException e) {
            Toast.makeText(this, "Invalid timer value", Toast.LENGTH_SHORT).show();
            return;
        }
        boolean startFlash = this.flashOnRadio.isChecked();
        // Any state other than the sticker radio being checked yields PACKAGE.
        ICSCameraActivity.DetectMode mode = this.stickerRadio.isChecked() ? ICSCameraActivity.DetectMode.STICKER : ICSCameraActivity.DetectMode.PACKAGE;

        // bit flags of the detection targets
        int detectTarget = 0;
        // Example: sticker and barcode checked gives 1 | 0x20 = 0x21 (33); bit 8 for package is
        // set last, but OR order does not change the result.
        if (this.stickerCheck.isChecked()) detectTarget |= 1;
        if (this.wideStickerCheck.isChecked()) detectTarget |= 2;
        if (this.qrStickerCheck.isChecked()) detectTarget |= 4;
        if (this.qrCodeCheck.isChecked()) detectTarget |= 0x10;
        if (this.barcodeCheck.isChecked()) detectTarget |= 0x20;
        if (this.packageCheck.isChecked()) detectTarget |= 8;

        intent.putExtra("scanTime", timer);
        intent.putExtra("detectTarget", detectTarget);
        // The enum travels as a Serializable extra.
        intent.putExtra("detectMode", mode);
        intent.putExtra("startFlash", startFlash);
        this.startActivityForResult(intent, this.requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 200 is handled here; RESULT_OK (-1) and cancellations show nothing.
        if (requestCode == this.requestCode && resultCode == 200) {

            ScanResult result = data.getParcelableExtra("detectData");
            Gson gson = new Gson();
            // Gson serializes the result's fields into the JSON string shown in the toast.
            String str = gson.toJson(result);

            Toast.makeText(this, str, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {

        // Only the start button gets this listener in onCreate, so this id check is the sole
        // branch.
        if (v.getId() == ViewIds.startICS) {

            // Loads configuration first when it is not ready; onSettingsReady then launches the scanner.
            if (SettingsLoader.getInstance().isLoaded()) {

                this.onSettingsReady();
            }
            else SettingsLoader.getInstance().load(this, true, this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(LayoutResources.activity_main);

        this.startButton = findViewById(ViewIds.startICS);
        this.timerInput = findViewById(ViewIds.et_timer);
        this.stickerRadio = findViewById(ViewIds.detectSticker);
        this.flashOnRadio = findViewById(ViewIds.flashOn);
        this.barcodeCheck = this.findViewById(ViewIds.targetBarcode);
        this.packageCheck = this.findViewById(ViewIds.targetPackage);
        this.qrCodeCheck = this.findViewById(ViewIds.targetQRCode);
        this.stickerCheck = this.findViewById(ViewIds.targetSticker);
        this.wideStickerCheck = this.findViewById(ViewIds.targetWideSticker);
        this.qrStickerCheck = this.findViewById(ViewIds.targetQRSticker);

        this.startButton.setOnClickListener(this);
    }
}

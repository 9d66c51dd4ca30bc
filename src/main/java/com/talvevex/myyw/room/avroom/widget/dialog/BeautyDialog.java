/*
 * Bottom-sheet dialog for tuning four beauty levels held in FUConfigure, using one seek bar shared
 * by four tabs. onCreate reads the saved FUConfigure from DemoCache, copies its levels into fields
 * and selects the face tab. Choosing a tab moves the seek bar to that tab's stored level. Dragging
 * the bar writes the new level to the field, the injected kit and the config. The config is
 * written back to DemoCache on dismiss, and the static applyConfigure pushes a saved or default
 * configuration to a kit without showing any UI.
 */
package com.talvevex.myyw.room.avroom.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.faceunity.nama.a_2;
import com.talvevex.myyw.R;
import com.talvevex.myyw.ui.widget.MainTab;
import com.pelridor.xchat_core.DemoCache;
import com.pelridor.xchat_core.room.bean.FUConfigure;

/**
 * @Description 美颜
 */
public class BeautyDialog extends Dialog implements View.OnClickListener {

    /**
     * Slider edits are recorded here and saved on dismiss. When nothing was stored it is replaced
     * by a new empty instance, so later edits still have somewhere to go.
     */
    private FUConfigure config;

    private MainTab eyesTab;
    private MainTab buffingTab;
    private MainTab skinTab;
    private MainTab faceTab;
    private TextView beautyValueText;
    private AppCompatSeekBar seekBar;

    //当前选中的tab
    private int selectedTabId = -1;

    //美肤 默认0.0
    private float skinLevel = 0.0f;
    //磨皮 默认0.0
    private float blurLevel = 0.0f;
    //瘦脸 默认0.0
    private float cheekThinLevel = 0.0f;
    //大眼 默认0.0
    private float eyeEnlargeLevel = 0.0f;
    //默认4.0，未使用
    private float unusedLevel = 4.0f;

    /**
     * Receives each user slider change at once through its c, b, h and g methods. It may be null,
     * in which case only the fields and config are updated.
     */
    private final com.faceunity.nama.b.c beautyKit;
    private Context context;

    public BeautyDialog(Context context, com.faceunity.nama.b.c beautyKit) {
        super(context, R.style.GiftBottomSheetDialog);
        this.context = context;
        this.beautyKit = beautyKit;
    }

    /**
     * Can be called without showing the dialog. With no configuration it builds one with all four
     * levels at 0.5 and saves it through DemoCache. Then, if a kit is given, it passes the four
     * levels in the order c, b, h, g to the object returned by the kit's d method. A null kit
     * still lets the default be saved.
     */
    public static void applyConfigure(FUConfigure configure, a_2 faceUnityKit) {
        if (configure == null) {
            configure = new FUConfigure();
            //默认美肤0.5
            configure.setBeautyColorLevel(0.5f);
            //默认磨皮0.5
            configure.setBeautyBlurLevel(0.5f);
            //瘦脸0.5
            configure.setBeautyCheekThin(0.5f);
            //大眼0.5
            configure.setBeautyEnlargeEye(0.5f);
            DemoCache.saveFUConfigure(configure);
        }
        if (faceUnityKit != null && configure != null) {
            final com.faceunity.nama.b.c beautyKit = faceUnityKit.d();
            beautyKit.c(configure.getBeautyColorLevel());
            beautyKit.b(configure.getBeautyBlurLevel());
            beautyKit.h(configure.getBeautyCheekThin());
            beautyKit.g(configure.getBeautyEnlargeEye());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_room_faceu);
        Window window = getWindow();
        if (null != window) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }

        setCanceledOnTouchOutside(true);

        // May be null when nothing was saved; that case is handled only after loadLevels, so the
        // level fields keep their 0.0 defaults.
        config = DemoCache.readFUConfigure();

        initViews();

        // Must come after initViews, because it clicks faceTab and needs the tabs, seek bar and
        // label already bound.
        loadLevels();

        // Saving in a dismiss listener covers every way the dialog closes, including a touch
        // outside.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (config != null) {
                    DemoCache.saveFUConfigure(config);
                }
            }
        });
        // Created after loadLevels, so the bar starts at 0 when nothing was stored, while later
        // edits still land in an object that is saved on dismiss.
        if (config == null) {
            config = new FUConfigure();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void initViews() {

        beautyValueText = findViewById(R.id.beauty_bar_value_tv);

        seekBar = findViewById(R.id.beauty_seek_bar);


        faceTab = findViewById(R.id.tv_beauty_face);
        skinTab = findViewById(R.id.tv_beauty_skin);
        buffingTab = findViewById(R.id.tv_beauty_buffing);
        eyesTab = findViewById(R.id.tv_beauty_eyes);

        // All four tabs share onClick, which tells them apart by view id.
        faceTab.setOnClickListener(this::onClick);
        skinTab.setOnClickListener(this::onClick);
        buffingTab.setOnClickListener(this::onClick);
        eyesTab.setOnClickListener(this::onClick);

        initSeekBar();
    }

    private void initSeekBar() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                beautyValueText.setText(progress + "%");
                // setProgress calls from onClick arrive here with fromUser false, so switching
                // tabs shows a stored value without writing it back to the kit or config.
                if (!fromUser) {
                    return;
                }
                if (selectedTabId == -1) {
                    return;
                }
                // Progress maps to a fraction: progress 35 becomes level 0.35.
                setBeautyLevel(selectedTabId, progress * 1.0f / 100);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }


    private void loadLevels() {

        if (config != null) {
            skinLevel = config.getBeautyColorLevel();
            blurLevel = config.getBeautyBlurLevel();
            cheekThinLevel = config.getBeautyCheekThin();
            eyeEnlargeLevel = config.getBeautyEnlargeEye();
        }

        // Simulates a tap so the face tab starts selected and the bar shows cheekThinLevel; that
        // progress change is not from the user, so nothing is re-applied.
        faceTab.callOnClick();

    }


    @Override
    public void onClick(View v) {
        // Remembered so later bar changes go to this tab's level; an id matching no branch leaves
        // beautyLevel at 0.
        selectedTabId = v.getId();
        float beautyLevel = 0.0f;
        if (selectedTabId == R.id.tv_beauty_skin) {
            skinTab.setChecked(true);
            faceTab.setChecked(false);
            eyesTab.setChecked(false);
            buffingTab.setChecked(false);
            beautyLevel = skinLevel;

        } else if (selectedTabId == R.id.tv_beauty_buffing) {
            skinTab.setChecked(false);
            faceTab.setChecked(false);
            eyesTab.setChecked(false);
            buffingTab.setChecked(true);

            beautyLevel = blurLevel;
        } else if (selectedTabId == R.id.tv_beauty_face) {
            skinTab.setChecked(false);
            faceTab.setChecked(true);
            eyesTab.setChecked(false);
            buffingTab.setChecked(false);

            beautyLevel = cheekThinLevel;
        } else if (selectedTabId == R.id.tv_beauty_eyes) {
            skinTab.setChecked(false);
            faceTab.setChecked(false);
            eyesTab.setChecked(true);
            buffingTab.setChecked(false);

            beautyLevel = eyeEnlargeLevel;
        }

        // Stored levels are fractions, so 0.5 becomes progress 50 and the label "50%"; the int
        // cast drops any remainder.
        int progress = (int)(beautyLevel*100);
        beautyValueText.setText(progress + "%");
        seekBar.setProgress(progress);
    }

    private void setBeautyLevel(int selectedId, float beauty) {
        // Values of 1000 or more are replaced by 0; smaller values pass unchanged.
        float beautyLevel = beauty >= 1000 ? 0.0f : beauty;
        // Each case updates the cached field first, so reselecting the tab shows the new value,
        // then the kit, then config. An unknown id changes nothing.
        switch (selectedId) {

            case R.id.tv_beauty_skin:
                skinLevel = beautyLevel;
                if (beautyKit != null) {
                    beautyKit.c(beautyLevel);
                }
                if (config != null) {
                    config.setBeautyColorLevel(skinLevel);
                }
                break;
            case R.id.tv_beauty_buffing:
                blurLevel = beautyLevel;
                if (beautyKit != null) {
                    beautyKit.b(beautyLevel);
                }
                if (config != null) {
                    config.setBeautyBlurLevel(blurLevel);
                }
                break;
            case R.id.tv_beauty_face:
                cheekThinLevel = beautyLevel;
                if (beautyKit != null) {
                    beautyKit.h(beautyLevel);
                }
                if (config != null) {
                    config.setBeautyCheekThin(cheekThinLevel);
                }
                break;
            case R.id.tv_beauty_eyes:
                eyeEnlargeLevel = beautyLevel;
                if (beautyKit != null) {
                    beautyKit.g(beautyLevel);
                }
                if (config != null) {
                    config.setBeautyEnlargeEye(eyeEnlargeLevel);
                }
                break;

        }
    }
}

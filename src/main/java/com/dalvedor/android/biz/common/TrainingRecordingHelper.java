package com.dalvedor.android.biz.common;

import android.os.Build;
import android.os.Environment;

import com.dalvedor.android.biz.common.utils.RomUtils;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.File;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u0004\u0018\u00010\u0004\u00a8\u0006\u0005", d2 = {"Lcom/dalvedor/android/biz/common/TrainingRecordingHelper;",
        "", "()V", "getRecordDirectory", "Ljava/io/File;", "module-base_release"}, xi = 48)
public final class TrainingRecordingHelper {
    public static final TrainingRecordingHelper INSTANCE = new TrainingRecordingHelper();

    private TrainingRecordingHelper() {
    }

    // Default sound recorder directory for the device's ROM, or null when the ROM is not recognised.
    public final File getRecordDirectory() {
        File rootDirPath = Environment.getExternalStorageDirectory();
        if (RomUtils.isHuawei()) {
            String androidVersion = Build.VERSION.RELEASE;
            Intrinsics.checkNotNullExpressionValue(androidVersion, "androidVersion");
            if (StringsKt.startsWith(androidVersion, "7", false) || StringsKt.startsWith(androidVersion, "6", false) || StringsKt.startsWith(androidVersion, "5", false)) {
                return new File(rootDirPath, "Recordings");
            }
            return new File(rootDirPath, "Sounds");
        } else if (RomUtils.isMiui()) {
            return new File(rootDirPath, "MIUI/sound_recorder");
        } else {
            if (RomUtils.isMeizu()) {
                return new File(rootDirPath, "Recorder");
            }
            if (RomUtils.isOppo()) {
                String manufacturer = Build.MANUFACTURER;
                Intrinsics.checkNotNullExpressionValue(manufacturer, "MANUFACTURER");
                String mfName = manufacturer.toLowerCase();
                Intrinsics.checkNotNullExpressionValue(mfName, "(this as java.lang.String).toLowerCase()");
                if (Intrinsics.areEqual(mfName, "realme")) {
                    return new File(rootDirPath, "Music/Recordings/Standard Recordings");
                }
                return new File(rootDirPath, "Recordings");
            } else if (RomUtils.isVivo()) {
                return new File(rootDirPath, "Record");
            } else {
                if (RomUtils.isOnePlus()) {
                    return new File(rootDirPath, "Music/Recordings/Call Recordings");
                }
                return null;
            }
        }
    }
}

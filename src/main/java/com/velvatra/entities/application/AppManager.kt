/*
 * Wraps PackageManager queries and system intents to list, measure, back up, share, install,
 * uninstall and open apps on the device. getApplicationsInDevice builds AppInfo values holding an
 * app's flags, label, APK path, package name, first install time, APK length and icon, and AppInfo
 * can be passed through a Parcel. The backup and share helpers copy the APK at AppInfo.sourceDir
 * through copyFile into a file named after AppInfo.name. The object keeps no state, so its methods
 * can be called in any order; the remaining helpers each build an intent for the system, some with
 * a fallback intent.
 */
package com.velvatra.entities.application

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Parcel
import android.os.Parcelable
import android.provider.Settings
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.core.content.FileProvider
import com.velvatra.entities.R
import com.velvatra.entities.activity.BetterActivityResult
import com.velvatra.entities.file.fileSize
import com.velvatra.entities.file.share
import com.velvatra.entities.file.FileUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

object AppManager {

    /**
     * Selects which apps getApplicationsInDevice returns, by testing the FLAG_SYSTEM bit of each
     * app's flags.
     */
    enum class Type {
        ALL,
        USER_INSTASLLED,
        SYSTEM
    }


    @JvmStatic
    @Throws(PackageManager.NameNotFoundException::class)
    fun getApplicationsInDevice(context: Context, type: Type?): List<AppInfo> {
        val mainIntent = Intent(Intent.ACTION_MAIN, null)
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        val launcherActivities = context.packageManager.queryIntentActivities(mainIntent, 0)
        val launcherApps = mutableListOf<ApplicationInfo>()
        val installedApps = context.packageManager.getInstalledApplications(PackageManager.GET_META_DATA)

        for(i in launcherActivities)
            // One entry is added per launcher activity, so an app with several launcher activities
            // appears several times here until the duplicate pass.
            launcherApps.add(context.packageManager.getApplicationInfo(i.activityInfo.packageName,0)) 


        val mergeArr = mutableListOf<ApplicationInfo>()
        mergeArr += launcherApps
        mergeArr += installedApps

        val set: MutableSet<String?> = mutableSetOf() // package names already taken, to drop duplicates
        val mergeArrNoDups: MutableList<ApplicationInfo> = mutableListOf()

        // Set.add returns false for a name already present, so only the first entry for each
        // package is kept. Launcher apps were merged first, so they keep their place at the front.
        for (item in mergeArr) {
            if (set.add(item.packageName)) {
                mergeArrNoDups.add(item)
            }
        }
        Log.d("TAG", "getApplicationsInDevice: ${mergeArrNoDups.size}")

        return when (type) {
            Type.USER_INSTASLLED -> {
                mergeArrNoDups.filter {
                    // (flags and FLAG_SYSTEM) == 0: the system bit is not set.
                    it.flags and ApplicationInfo.FLAG_SYSTEM == 0
                }.map {
                    AppInfo(
                        it.flags,
                        it.loadLabel(context.packageManager).toString(),
                        it.sourceDir,
                        it.packageName,
                        context.packageManager.getPackageInfo(it.packageName, 0).firstInstallTime,
                        File(it.sourceDir).length(),
                        it.loadIcon(context.packageManager)
                    )
                }
            }
            Type.SYSTEM -> {
                mergeArrNoDups.filter {
                    // Keeps only apps whose masked flags equal 1.
                    it.flags and ApplicationInfo.FLAG_SYSTEM == 1
                }.map {
                    AppInfo(
                        it.flags,
                        it.loadLabel(context.packageManager).toString(),
                        it.sourceDir,
                        it.packageName,
                        context.packageManager.getPackageInfo(it.packageName, 0).firstInstallTime,
                        File(it.sourceDir).length(),
                        it.loadIcon(context.packageManager)
                    )
                }
            }
            Type.ALL -> {
                mergeArrNoDups.map {
                    AppInfo(
                        it.flags,
                        it.loadLabel(context.packageManager).toString(),
                        it.sourceDir,
                        it.packageName.orEmpty(),
                        context.packageManager.getPackageInfo(it.packageName, 0).firstInstallTime,
                        File(it.sourceDir).length(),
                        it.loadIcon(context.packageManager)
                    )
                }
            }
            else -> {
                mergeArrNoDups.map {
                    AppInfo(
                        it.flags,
                        it.loadLabel(context.packageManager).toString(),
                        it.sourceDir,
                        it.packageName.orEmpty(),
                        context.packageManager.getPackageInfo(it.packageName, 0).firstInstallTime,
                        File(it.sourceDir).length(),
                        it.loadIcon(context.packageManager)
                    )
                }
            }
        }
    }

    @JvmStatic
    fun getTotalSizeAppplications(context: Context): Long {
        // Adds the fileSize result for every installed app's publicSourceDir. A device with no
        // installed apps gives 0.
        var total = 0L
        context.packageManager.getInstalledApplications(PackageManager.GET_META_DATA)
            .forEach {
                total += fileSize(File(it.publicSourceDir))
            }

        return total
    }

    @JvmStatic
    fun uninstallApp(context: Activity, packageName: String, requestCode: Int) {
        val intent = Intent(Intent.ACTION_UNINSTALL_PACKAGE)
        intent.data = Uri.parse("package:$packageName")
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true)
        context.startActivityForResult(intent, requestCode)
    }

    @JvmStatic
    fun installApp(context: Context, filePath: String) {
        val promptInstall = Intent(Intent.ACTION_VIEW)
        promptInstall.setDataAndType(
            uriFromFile(
                context,
                File(filePath)
            ), "application/vnd.android.package-archive"
        )
        // NEW_TASK lets a non-Activity context start the installer, and the read grant lets the
        // installer open the content URI that uriFromFile returns on API 24 and later.
        promptInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        promptInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            context.startActivity(promptInstall)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }


    /**
     * Copies sourceDir into tempFile, creating missing parent directories and the file first, and
     * returns true once every byte is written. An existing tempFile is truncated by
     * FileOutputStream, so its old content is replaced. An IOException gives false.
     */
    fun copyFile(sourceDir: String?, tempFile: File): Boolean {
        val fileInput = File(sourceDir)
        return try {

            if (!tempFile.parentFile.exists()) {
                tempFile.parentFile.mkdirs()
            }
            if (!tempFile.exists()) {
                if (!tempFile.createNewFile()) {
                    return false
                }
            }

            val ins = FileInputStream(fileInput)
            val out = FileOutputStream(tempFile)
            val buf = ByteArray(2048)
            var len: Int = 0
            // read returns -1 at end of stream, which ends the loop; each pass writes only the len
            // bytes actually read, so a last chunk of, say, 700 bytes doesn't write 1348 stale
            // bytes from the 2048-byte buffer.
            while (ins.read(buf).also { len = it } > 0) {
                out.write(buf, 0, len)
            }
            ins.close()
            out.close()
            true
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }

    @JvmStatic
    fun backUpApplitaion(activity: Activity, app: AppInfo, callback: (isSuccess: Boolean, String) -> Unit) {
        val backUpapkPath = File(
            Environment.getExternalStorageDirectory().path,
            activity.getString(R.string.app_name) + File.separator + "BackupApk" + File.separator + app.name + ".apk"
        )
        val isSucces = copyFile(app.sourceDir, backUpapkPath)
        FileUtils.scanFile(activity,backUpapkPath.path){

        }
        callback(isSucces, backUpapkPath.path)
    }


    @JvmStatic
    fun existFileBackUp(activity: Activity, app: AppInfo): Boolean {
        return File(
            Environment.getExternalStorageDirectory().path,
            activity.getString(R.string.app_name) + File.separator + "BackupApk" + File.separator + app.name + ".apk"
        ).exists()
    }


    /**
     * Parcelable snapshot of one app. The parcel layout is one Int, three Strings, two values,
     * then one Bitmap, and writeToParcel, the Parcel constructor and readFromParcel must all keep
     * that order.
     */
    class AppInfo(
        var flag: Int = ApplicationInfo.FLAG_SYSTEM,
        var name: String?,
        var sourceDir: String?,
        var packageName: String?,
        var dateTime: Long?,
        var size: Long?,
        var drawable: Drawable?
    ) : Parcelable {
        /**
         * Leaves every field null and flag at FLAG_SYSTEM.
         */
        constructor() : this(
            name = null,
            sourceDir = null,
            packageName = null,
            dateTime = null,
            size = null,
            drawable = null
        )

        protected constructor(source: Parcel) : this(
            flag = source.readInt(),
            name = source.readString(),
            sourceDir = source.readString(),
            packageName = source.readString(),
            dateTime = source.readValue(Long::class.javaPrimitiveType!!.getClassLoader()) as Long?,
            size = source.readValue(Long::class.javaPrimitiveType!!.getClassLoader()) as Long?,
            drawable = null,
        ) {
            // The icon is parcelled as the bitmap of its BitmapDrawable
            val bitmap = source.readParcelable<Bitmap>(javaClass.classLoader)
            drawable = BitmapDrawable(bitmap)
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(flag)
            dest.writeString(name)
            dest.writeString(sourceDir)
            dest.writeString(packageName)
            // writeValue records a type tag before the value, so a null dateTime or size comes
            // back as null.
            dest.writeValue(dateTime)
            dest.writeValue(size)
            // Any other Drawable, such as an adaptive icon, is drawn onto a bitmap of its size; a
            // null icon is written as null.
            val bitmap = (drawable as? BitmapDrawable)?.bitmap ?: drawable?.let {
                // coerceAtLeast(1) guards drawables that report a negative intrinsic size, such as
                // a plain color, because createBitmap throws for a width or height of zero or
                // below.
                val drawn = Bitmap.createBitmap(
                    it.intrinsicWidth.coerceAtLeast(1), it.intrinsicHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(drawn)
                it.setBounds(0, 0, canvas.width, canvas.height)
                it.draw(canvas)
                drawn
            }
            dest.writeParcelable(bitmap, flags)
        }

        /**
         * Fills an existing instance from a parcel in the same field order as writeToParcel.
         */
        fun readFromParcel(source: Parcel) {
            flag = source.readInt()
            name = source.readString()
            sourceDir = source.readString()
            packageName = source.readString()
            dateTime = source.readValue(Long::class.javaPrimitiveType!!.getClassLoader()) as Long?
            size = source.readValue(Long::class.javaPrimitiveType!!.getClassLoader()) as Long?
            drawable = BitmapDrawable(source.readParcelable<Bitmap>(Drawable::class.java.classLoader))
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<AppInfo> {
                override fun createFromParcel(source: Parcel): AppInfo {
                    return AppInfo(source)
                }

                override fun newArray(size: Int): Array<AppInfo?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    @JvmStatic
    fun shareApplication(activity: Activity, app: AppInfo) {
        val backUpapkPath = File(
            activity.cacheDir.path + File.separator + "apkShared" + File.separator + app.name + ".apk"
        )
        if (!backUpapkPath.exists()) {
            copyFile(app.sourceDir, backUpapkPath)
        }
        share(backUpapkPath, activity)

    }

    @JvmStatic
    fun uninstallApp(
        activityLauncher: BetterActivityResult<Intent, ActivityResult>,
        packageName: String,
        unInstallSuccess: (Unit) -> Unit
    ) {
        val intent = Intent(Intent.ACTION_UNINSTALL_PACKAGE)
        intent.data = Uri.parse("package:$packageName")
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true)
        activityLauncher.launch(intent) { activityResult ->
            if (activityResult.resultCode == Activity.RESULT_OK) {
                unInstallSuccess(Unit)
            }
        }
    }

    private fun uriFromFile(context: Context, file: File): Uri {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(
                context,
                context.applicationContext.packageName + ".provider",
                file
            )
        } else {
            Uri.fromFile(file)
        }
    }

    @JvmStatic
    fun openApp(context: Context, packageName: String) {
        try {
            var intent: Intent? = context.packageManager
                .getLaunchIntentForPackage(packageName)
            if (intent == null) {
                intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("market://details?id=$packageName")
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun openAppInStore(context: Context, packageName: String) {
        try {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$packageName")
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }
    }

    @JvmStatic
    fun openAppInformation(activity: Activity, packageName: String) {
        try {
            val intent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            )
            intent.data = Uri.parse("package:$packageName")
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(
                Intent(
                    Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS
                )
            )
        }
    }

}

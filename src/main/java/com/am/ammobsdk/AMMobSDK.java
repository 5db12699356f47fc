package com.am.ammobsdk;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * AM SDK initialization.
 *
 * <p>
 * Loads the SDK classes and caches the methods that are invoked by reflection.
 *
 */
public class AMMobSDK {
    /**
     * The Constant SDK_FILE.
     */
    public static final String SDK_FILE = "d.jar";

    /**
     * The instance
     */
    private static AMMobSDK instance                = null;

    /**
     * The dex class loader
     */
    private static DexClassLoader dexClassLoader	= null;

    /**
     * The create method
     */
    private static Method createMethod              = null;

    /**
     * The start method
     */
    private static Method startMethod               = null;

    /**
     * The remaining lifecycle, interstitial and banner methods
     */
    private static Method resumeMethod				                = null;
    private static Method pauseMethod				                = null;
    private static Method stopMethod				                = null;
    private static Method destroyMethod                             = null;
    private static Method onBackPressedMethod                       = null;
    private static Method totalInterruptMethod                      = null;
    private static Method showInterstitialMethod                    = null;
    private static Method amMStartMethod                            = null;

    /**
     * Instantiates the internals of this class
     *
     * @param activity	the activity this is running in
     */
    private AMMobSDK(Activity activity) {
        dexClassLoader = getDexClassLoader(activity);
        init(dexClassLoader);
    }

    /**
     * To be called from within the ad item to start
     *
     */
    public static void amMBannerStart(Object ammBanner) {
        try {
            amMStartMethod.invoke(ammBanner);
        }
        catch ( Exception e ) {
            AMLogging.err(e.getMessage());
        }
    }

    /**
     * Retrieves the a DexClassLoader
     *
     * @param context	the context this is running in
     * @return the DexClassLoader
     */
    public static DexClassLoader getDexClassLoader(Context context) {

        if(dexClassLoader == null) {
            try {
                // The SDK file in internal storage
                File file = getSDKFile(context);

                // Directory for the optimized dex output
                File extracted = context.getDir("o", Context.MODE_PRIVATE);

                // Create DexClassLoader
                dexClassLoader = new DexClassLoader(file.getAbsolutePath(), extracted.getAbsolutePath(), null, context.getClassLoader());
            }
            catch (Exception e){
                AMLogging.err(e.getMessage());
            }
        }

        return dexClassLoader;
    }

    /**
     * Retrieves the sdk file
     *
     * @param context	the context this is running in
     * @return          the sdk file
     */
    public static File getSDKFile(Context context) {
        // Directory for jar-files
        File jarDir		= context.getDir("d", Context.MODE_PRIVATE);

        // The actual file containing the code
        File sdkFile	= new File(jarDir, SDK_FILE);

        return sdkFile;
    }

    /**
     * Retrieves the SDK version, as defined in AMGeneral.
     *
     * @param context   The context to use to initialize the class loader
     * @return      The version as a {@link String}
     */
    public static String getSDKVersion(Context context){
        DexClassLoader dexClazzLoader			= getDexClassLoader(context);

        String version = "";

        try {
            Class<?> amgeneral          	= dexClazzLoader.loadClass("com.am.ammob.si.helper.AMGeneral");
            Field sdkVersion          	    = amgeneral.getField("SDK_VERSION");

            version = (String) sdkVersion.get(null);

        }
        catch (Exception e){
            AMLogging.err(e.getMessage());

            try {
                Class<?> amgeneral          = Class.forName("com.am.ammob.helper.AMGeneral");
                Field sdkVersion            = amgeneral.getField("SDK_VERSION");

                version = (String) sdkVersion.get(null);
            }
            catch (Exception e2){
                AMLogging.err(e2.getMessage());
            }
        }

        AMLogging.trace("AMMOB Version: " + version);

        return version;
    }

    /**
     * Initialize the variables in this class
     *
     * @param ammobClass            the AMMob class to use for retrieving the methods
     * @param amMBannerClass        the AMMBanner class to use to retrieve the methods
     */
    private void initMethods ( Class<?> ammobClass, Class<?> amMBannerClass )
    {
        try
        {
            // AMMob
            createMethod                    =   ammobClass.getMethod("create",          Activity.class, ViewGroup.class, int.class, int.class);
            startMethod                     =   ammobClass.getMethod("start",           Activity.class);

            resumeMethod                    =   ammobClass.getMethod("resume",          Activity.class);
            pauseMethod                     =   ammobClass.getMethod("pause",           Activity.class);
            stopMethod                      =   ammobClass.getMethod("stop",            Activity.class);
            destroyMethod                   =   ammobClass.getMethod("destroy",         Activity.class);
            onBackPressedMethod             =   ammobClass.getMethod("onBackPressed",   Activity.class);
            totalInterruptMethod            =   ammobClass.getMethod("totalInterrupt",  Context.class);

            showInterstitialMethod          =   ammobClass.getMethod("showInterstitial" );

            // AMMBanner
            amMStartMethod                  =   amMBannerClass.getMethod("start");
        }
        catch (Exception e) {
            AMLogging.err(e.getMessage());
        }
    }

    /**
     * To be called from within the activity to back press
     *
     * @param activity   The activity to which this event is related.
     */
    public static void onBackPressed ( Activity activity )
    {
        try
        {
            onBackPressedMethod.invoke(null, activity);
        }
        catch (Exception e)
        {
            AMLogging.err(e.getMessage());
        }
    }

    /**
     * Initializes the sdk and invokes its create method
     *
     * @param activity  	            The activity to which this event is related.
     * @param viewGroup 	            The view group passed on to the SDK.
     * @param formWidth 	            First int argument passed on to the SDK
     * @param columnsCount 	            Second int argument passed on to the SDK
     * @return                          The result of the SDK's create method, or null if it is unavailable
     */
    public static Object onCreate(Activity activity, ViewGroup viewGroup, int formWidth, int columnsCount) {
        if(instance == null){
            instance = new AMMobSDK(activity);
        }

        Object result = null;

        if(createMethod != null){
            try {
                result = createMethod.invoke(null, activity, viewGroup, formWidth, columnsCount);
            }
            catch (Exception e){
                AMLogging.err(e);
                throw new RuntimeException(e);
            }
        }

        return result;
    }

    /**
     * To be called from within the activity to destroy
     *
     * @param activity  The activity to which this event is related.
     */
    public static void onDestroy ( Activity activity )
    {
        try
        {
            destroyMethod.invoke(null, activity);
        }
        catch (Exception e)
        {
            AMLogging.err(e.getMessage());
        }
    }

    /**
     * To be called from within the activity to pause
     *
     * @param activity  The activity to which this event is related.
     */
    public static void onPause ( Activity activity )
    {
        try
        {
            pauseMethod.invoke(null, activity);
        }
        catch (Exception e)
        {
            AMLogging.err(e.getMessage());
        }
    }

    /**
     * To be called from within the activity to resume
     *
     * @param activity  The activity to which this event is related.
     */
    public static void onResume ( Activity activity )
    {
        try
        {
            resumeMethod.invoke(null, activity);
        }
        catch (Exception e)
        {
            AMLogging.err(e.getMessage());
        }
    }

    /**
     * To be called from within the activity to start
     *
     * @param activity  The activity to which this event is related.
     */
    public static void onStart( Activity activity )
    {
        try
        {
            startMethod.invoke(null, activity);
        }
        catch (Exception e)
        {
            AMLogging.err(e.getMessage());
        }
    }

    /**
     * To be called from within the activity to stop
     *
     * @param activity  The activity to which this event is related.
     */
    public static void onStop ( Activity activity )
    {
        try
        {
            stopMethod.invoke(null, activity);
        }
        catch (Exception e)
        {
            AMLogging.err(e.getMessage());
        }
    }

    /**
     * To be called from within the activity to show the interstitial
     */
    public static void showInterstitial()
    {
        try
        {
            showInterstitialMethod.invoke(null);
        }
        catch (Exception e)
        {
            AMLogging.err(e.getMessage());
        }
    }

    /**
     * To be called to invoke the SDK's totalInterrupt
     *
     * @param context               The context this is running in.
     */
    public static  void totalInterrupt ( Context context )
    {
        try
        {
            totalInterruptMethod.invoke(null, context);
        }
        catch (Exception e)
        {
            AMLogging.err(e.getMessage());
        }
    }

    /**
     * Loads all necessary classes that are loaded by reflection
     *
     * @param classLoader   The class loader to use for loading the classes.
     */
    public void init(DexClassLoader classLoader) {
        Class<?> ammobClass         = null;
        Class<?> amMBannerClass     = null;

        try {
            ammobClass              = classLoader.loadClass("com.am.ammob.si.AMMob");
            amMBannerClass          = classLoader.loadClass("com.am.ammob.si.ads.banner.AMMBanner");

            AMLogging.debug("Init external classes");
        } catch (Exception ex) {
            AMLogging.err(ex.getMessage());

            try {
                ammobClass          = Class.forName("com.am.ammob.AMMob");
                amMBannerClass      = Class.forName("com.am.ammob.ads.banner.AMMBanner");

                AMLogging.debug("Init internal classes");
            } catch (Exception ex2) {
                AMLogging.err(ex2.getMessage());
            }
        }

        initMethods(ammobClass, amMBannerClass);
    }
}

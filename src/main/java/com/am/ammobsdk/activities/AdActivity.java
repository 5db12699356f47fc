/*
 * Runs a full-screen ad activity whose behaviour lives in another class. onCreate finds that class
 * in the SDK jar opened by AMMobSDK or among the bundled classes, constructs it with this
 * activity, caches its lifecycle methods and invokes its onCreate. Later callbacks forward to that
 * object by reflection and log failures. Back presses are not overridden, so the platform's
 * default handling applies. Any setup failure finishes the activity.
 */
package com.am.ammobsdk.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.am.ammobsdk.AMLogging;
import com.am.ammobsdk.AMMobSDK;

import java.lang.reflect.Method;

/**
 * {@link AdActivity} that is actually a wrapper.
 *
 */
public class AdActivity extends Activity{

    /**
     * The instance and the methods
     */
    private Method onResume                         = null;
    private Method onDestroy                        = null;
    private Method onPause				            = null;
    private Method onStart				            = null;
    private Method onStop                           = null;
    /**
     * Target of every forwarded call; it is still null if onCreate could not build it.
     */
    private Object instance                         = null;

    /**
     * onCreate
     *
     * @param savedInstanceState		the saved instance state
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Requested before the loaded onCreate runs, because window features cannot be requested
        // once content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Class<?> clazz	= null;

        try //External SDK file
        {

            // Throws when the loader is null or the class is absent from the jar, and either case
            // moves on to the bundled class.
            clazz		= AMMobSDK.getDexClassLoader(this).loadClass("com.am.ammob.si.activities.AdActivity");
        }
        catch(Exception e )
        {
            try //Bundled classes
            {
                AMLogging.err(e.getMessage());

                clazz		= Class.forName("com.am.ammob.activities.AdActivity");
            }
            catch(Exception e1){
                AMLogging.err(e1);
                finish();
                return;
            }
        }

        try
        {
            // Needs a public constructor with a single Activity parameter; this wrapper is passed
            // in.
            instance		= clazz.getConstructor(Activity.class).newInstance(this);

            // Declared methods can be non-public, so each one is made accessible before use.
            Method onCreate             = clazz.getDeclaredMethod("onCreate", Bundle.class);
            onResume                    = clazz.getDeclaredMethod("onResume");
            onStart			            = clazz.getDeclaredMethod("onStart");
            onStop                      = clazz.getDeclaredMethod("onStop");
            onPause			            = clazz.getDeclaredMethod("onPause");
            onDestroy                   = clazz.getDeclaredMethod("onDestroy");

            onCreate.setAccessible(true);
            onResume.setAccessible(true);
            onStart.setAccessible(true);
            onStop.setAccessible(true);
            onPause.setAccessible(true);
            onDestroy.setAccessible(true);

            onCreate.invoke(instance, savedInstanceState);

            // Skips the finish() below, which is reached only when a step in this block throws.
            return;
        }
        catch (Exception e)
        {
            AMLogging.err(e);
        }

        finish();
    }

    @Override
    protected void onDestroy()
    {
        try
        {
            // A null method or instance after a failed setup throws here; it is logged and
            // super.onDestroy still runs.
            onDestroy.invoke(instance);
        }
        catch (Exception e1)
        {
            AMLogging.err(e1);
        }

        super.onDestroy();
    }

    /**
     * onPause
     */
    @Override
    protected void onPause(){
        try
        {
            onPause.invoke(instance);
        }
        catch (Exception e)
        {
            AMLogging.err(e);
        }
        super.onPause();
    }

    /**
     * onResume
     */
    @Override
    protected void onResume(){
        // super runs first on the way up, whereas onPause, onStop and onDestroy forward before
        // calling super.
        super.onResume();
        try
        {
            onResume.invoke(instance);
        }
        catch (Exception e)
        {
            AMLogging.err(e);
        }
    }

    /**
     * onStart
     */
    @Override
    protected void onStart(){
        super.onStart();
        try
        {
            onStart.invoke(instance);
        }
        catch (Exception e)
        {
            AMLogging.err(e);
        }
    }

    /**
     * onStop
     */
    @Override
    protected void onStop(){
        try
        {
            onStop.invoke(instance);
        }
        catch (Exception e)
        {
            AMLogging.err(e);
        }

        super.onStop();
    }
}

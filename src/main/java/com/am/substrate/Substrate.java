/*
 * Builds an ad container inside an activity and keeps it at a fixed aspect ratio. The constructor
 * reads horizontal and vertical placement and an optional target view name through GHelper under
 * the com.am.ammob keys. It then wraps either the named view or a new full-display RelativeLayout
 * in an InnerViewGroup, whose inner child becomes the ad container. InnerViewGroup sizes that
 * child from its container's layout parameters, walking up the parents or falling back to the
 * display size, and places it with RelativeLayout rules taken from the outer hPosition and
 * vPosition fields. Later size changes of the wrapper resize the child from its parent.
 */
package com.am.substrate;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class Substrate {
    
    /**
     * Vertical placement of the ad container; getI gives the integer the constructor compares with
     * the vPosition metadata, while layout goes by the constant itself.
     */
    static public enum VPosition {
        TOP(-1),
        CENTER(0),
        BOTTOM(1);
        
        private int i;
        
        private VPosition(int i) {
            this.i = i;
        }
        
        public int getI() {
            return i;
        }
    }
    
    /**
     * The getI values are what the hPosition metadata integer is matched against.
     */
    static public enum HPosition {
        LEFT(-1),
        CENTER(0),
        RIGHT(1);
        
        private int i;
        
        private HPosition(int i) {
            this.i = i;
        }
        
        public int getI() {
            return i;
        }
    }
  
    /**
     * Set in the constructor before any InnerViewGroup is built, because InnerViewGroup.setSize
     * reads these outer fields to pick its alignment rules.
     */
    private HPosition hPosition;
    private VPosition vPosition;
    
    private ViewGroup adViewGroup;
    private ViewGroup screenViewGroup;
    
    private final Activity activity;
    
    public Substrate(Activity activity) {
        this.activity = activity;
        
        int width;
        int height;

        // The display size in pixels becomes the screen group's explicit size; InnerViewGroup
        // reads these parameters while it is built, since addContentView below replaces them with
        // FILL_PARENT only afterwards.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(displaymetrics);
        width = displaymetrics.widthPixels;
        height = displaymetrics.heightPixels;
        
        screenViewGroup = new RelativeLayout(activity);
        screenViewGroup.setLayoutParams(new ViewGroup.LayoutParams(width, height));

        HPosition hPosition;
        VPosition vPosition;
        
        // Missing metadata yields CENTER through the default 0, and any value other than -1 or 1
        // also falls to CENTER.
        switch (GHelper.getIntMetaData(activity, "com.am.ammob.hPosition", HPosition.CENTER.getI())) {
            case -1: {
                hPosition = HPosition.LEFT;
                break;
            }
            case 1: {
                hPosition = HPosition.RIGHT;
                break;
            }
            default: {
                hPosition = HPosition.CENTER;
                break;
            }
        }
        // The default here is BOTTOM (1); any value other than -1 and 0, for example 5, also maps
        // to BOTTOM.
        switch (GHelper.getIntMetaData(activity, "com.am.ammob.vPosition", VPosition.BOTTOM.getI())) {
            case -1: {
                vPosition = VPosition.TOP;
                break;
            }
            case 0: {
                vPosition = VPosition.CENTER;
                break;
            }
            default: {
                vPosition = VPosition.BOTTOM;
            }
        }
        
        // Both fields must hold their values before getViewGroup below runs.
        this.hPosition = hPosition;
        this.vPosition = vPosition;

        String adPlace = GHelper.getStringMetaData(activity, "com.am.ammob.adPlace");
        
        SLogging.debug("AdPlace: " + adPlace);
        SLogging.debug("HPosition: " + this.hPosition);
        SLogging.debug("VPosition: " + this.vPosition);
        
        // Null, from an empty or missing name or no matching view, puts the ad container inside
        // the screen group instead.
        ViewGroup preparedViewGroup = getPreparedViewGroup(activity, adPlace);
        
        if (preparedViewGroup == null) {
            // With 320:50 on a 1080x1920 display the screen group reports 1080x1920, equal to the
            // display, so widMin is set: the width is min(1080, 1920) = 1080 and the height
            // 1080*50/320 = 168 after integer division.
            adViewGroup = getViewGroup(screenViewGroup, 320, 50);
        } else {
            adViewGroup = getViewGroup(preparedViewGroup, 320, 50);
        }
        
        // The screen group is added in both branches; when a named view holds the ad, it stays
        // empty.
        activity.addContentView(screenViewGroup, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    }
    
    public ViewGroup getAdViewGroup() {
        return adViewGroup;
    }

    public HPosition getHPosition() {
        return hPosition;
    }

    public ViewGroup getScreenViewGroup() {
        return screenViewGroup;
    }

    public VPosition getVPosition() {
        return vPosition;
    }
    
    /**
     * Attaches a new InnerViewGroup to forSubstrate and returns its inner child sized at
     * ratioNum:ratioDenom; ratioNum must be nonzero, and ratioDenom too whenever the height gets
     * clamped, or the integer division throws.
     */
    public ViewGroup getViewGroup(ViewGroup forSubstrate, int ratioNum, int ratioDenom) {
        return new InnerViewGroup(activity, forSubstrate, ratioNum, ratioDenom).getViewGroup();
    }
    
    /**
     * Same as above, but widMin comes from the caller instead of being inferred, and missing sizes
     * fall back to the current display metrics.
     */
    public ViewGroup getViewGroup(ViewGroup forSubstrate, int ratioNum, int ratioDenom, boolean widMin) {
        return new InnerViewGroup(activity, forSubstrate, ratioNum, ratioDenom, widMin).getViewGroup();
    }
    
    /**
     * Resources.getIdentifier returns 0 for an unknown name, so 0 means no such id; findViewById
     * can still return null when the current content has no view with that id.
     */
    private ViewGroup getPreparedViewGroup(Activity activity, int id) {
        if (id == 0) {
            return null;
        }
        
        return (ViewGroup) activity.findViewById(id);
    }
    
    /**
     * The adPlace text is looked up as an id resource name in the app's own package.
     */
    private ViewGroup getPreparedViewGroup(Activity activity, String adPlace) {
        ViewGroup viewGroup = null;
        String packageName = activity.getPackageName();
        Resources resources = activity.getResources();
        if ((adPlace != null) && (adPlace.length() > 0)) {
            int layoutId = resources.getIdentifier(adPlace, "id", packageName);
            
            viewGroup = getPreparedViewGroup(activity, layoutId);
        }
        
        return viewGroup;
    }
    
    /**
     * A RelativeLayout that fills the target container and holds viewGroup, the ad container, at
     * the computed size, resizing it when its own size changes.
     */
    private class InnerViewGroup extends RelativeLayout {
        
        /**
         * Ratio terms, width over height, for example 320 and 50.
         */
        private int widthProportion = 0;
        private int heightProportion = 0;
        
        /**
         * Last computed size of viewGroup in pixels.
         */
        private int width = 0;
        private int height = 0;
        
        /**
         * widMin sizes from the container's shorter side without clamping to its height;
         * firstSizeChange lets onSizeChanged skip the one call that follows the initial sizing.
         */
        private boolean widMin = false;
        private boolean firstSizeChange = false;
        
        private ViewGroup viewGroup;
        
        public InnerViewGroup(Context context) {
            super(context);
        }
        
        public InnerViewGroup(Context context, ViewGroup forSubstrate, int ratioNum, int ratioDenom) {
            this(context);
            
            this.widthProportion = ratioNum;
            this.heightProportion = ratioDenom;
            
            viewGroup = new RelativeLayout(context);
            
            int width;
            int height;

            DisplayMetrics displaymetrics = new DisplayMetrics();
            Display display = activity.getWindowManager().getDefaultDisplay();
            display.getMetrics(displaymetrics);
            width = displaymetrics.widthPixels;
            height = displaymetrics.heightPixels;
            
            int[] forWH = getViewGroupSize(forSubstrate, width, height);
            
            // True when the container resolved to exactly the display size, which includes a
            // container with no layout parameters at all.
            this.widMin = (forWH[0] == width) && (forWH[1] == height);
            
            // setSize has to run before addView: viewGroup has no parameters yet, so setSize
            // creates RelativeLayout parameters with the alignment rules, whereas addView first
            // would give it default parameters and the rule branch would never run.
            setSize(forWH[0], forWH[1]);
            this.addView(viewGroup);
            
            // The wrapper fills forSubstrate, so its onSizeChanged follows the container's size.
            forSubstrate.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        }
        
        public InnerViewGroup(Context context, ViewGroup forSubstrate, int ratioNum, int ratioDenom, boolean widMin) {
            this(context);
            
            this.widthProportion = ratioNum;
            this.heightProportion = ratioDenom;
            
            this.widMin = widMin;
            
            viewGroup = new RelativeLayout(context);
            
            setSize(forSubstrate);
            this.addView(viewGroup);
            
            forSubstrate.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        }
        
        private int[] getViewGroupSize(ViewGroup forViewGroup) {
            int width;
            int height;

            DisplayMetrics displaymetrics = new DisplayMetrics();
            Display display = activity.getWindowManager().getDefaultDisplay();
            display.getMetrics(displaymetrics);
            width = displaymetrics.widthPixels;
            height = displaymetrics.heightPixels;

            return getViewGroupSize(forViewGroup, width, height);
        }
        
        /**
         * Only an explicit MATCH_PARENT starts a walk up the parents; WRAP_CONTENT, other negative
         * values and a walk that finds nothing fall back to the defaults, and without layout
         * parameters the defaults are returned unchanged.
         */
        private int[] getViewGroupSize(ViewGroup forViewGroup, int defaultW, int defaultH) {
            int width = defaultW;
            int height = defaultH;
            
            ViewGroup.LayoutParams params = forViewGroup.getLayoutParams();
            if (params != null) {
                width = params.width;
                height = params.height;
                
                if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
                    ViewGroup p = (ViewGroup) forViewGroup.getParent();
                    // Continues while the width is still negative, so a MATCH_PARENT parent under
                    // a 720-pixel parent yields 720; a parent that is not a ViewGroup makes the
                    // cast throw, which is logged and ends the walk.
                    while ((p != null) && ((params == null) || (width < 0))) {
                        params = p.getLayoutParams();
                        if (params != null) {
                            width = params.width;
                        }
                        try {
                            p = (ViewGroup)p.getParent();
                        } catch (Exception e) {
                            SLogging.err(e.getMessage());
                            break;
                        }
                    }
                }
                if (width < 0) {
                    width = defaultW;
                }
                
                if (height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    ViewGroup p = (ViewGroup)forViewGroup.getParent();
                    // params carries over from the width walk, so a null left there keeps this
                    // loop going until some parent has parameters.
                    while ((p != null) && ((params == null) || (height < 0))) {
                        params = p.getLayoutParams();
                        if (params != null) {
                            height = params.height;
                        }
                        try {
                            p = (ViewGroup)p.getParent();
                        } catch (Exception e) {
                            SLogging.err(e.getMessage());
                            break;
                        }
                    }
                }
                if (height < 0) {
                    height = defaultH;
                }
            }

            return new int[] {width, height};
        }
        
        /**
         * Measures again from the parent this wrapper was added to, the forSubstrate container.
         */
        private void setSize() {
            setSize((ViewGroup)this.getParent());
        }
        
        /**
         * In widMin mode the width is the shorter side and the height follows the ratio, even past
         * the container; otherwise the width fills the container and an overflowing height is
         * clamped, with the width recomputed. At 320:50 in a 720x100 container: 720*50/320 = 112
         * exceeds 100, so the height becomes 100 and the width 100*320/50 = 640.
         */
        private void setSize(int width, int height) {
            if (widMin) {
                this.width = (width <= height) ? width : height;
                this.height = this.width * heightProportion / widthProportion;
            } else {
                this.width = width;
                this.height = width * heightProportion / widthProportion;

                if (this.height > height) {
                    this.height = height;
                    this.width = this.height * widthProportion / heightProportion;
                }
            }

            SLogging.debug("Source ViewGroup width: " + width);
            SLogging.debug("Source ViewGroup height: " + height);
            SLogging.debug("width: " + this.width);
            SLogging.debug("height: " + this.height);

            // Null only on the first call from a constructor; later calls keep the existing rules
            // and change only the size.
            LayoutParams layoutParams = (LayoutParams) viewGroup.getLayoutParams();
            
            if (layoutParams != null) {
                layoutParams.width = this.width;
                layoutParams.height = this.height;
                viewGroup.requestLayout();
            } else {
                layoutParams = new LayoutParams(this.width, this.height);

                if (hPosition == HPosition.LEFT) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                } else if (hPosition == HPosition.RIGHT) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                } else {
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                }

                if (vPosition == VPosition.TOP) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                } else if (vPosition == VPosition.CENTER) {
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                } else {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                }

                // A zero size leaves the flag clear, so the first onSizeChanged recomputes instead
                // of being skipped.
                if ((this.width != 0) || (this.height != 0)) {
                    firstSizeChange = true;
                }

                viewGroup.setLayoutParams(layoutParams);
            }
        }
        
        private void setSize(ViewGroup forViewGroup) {
            int[] forWH = getViewGroupSize(forViewGroup);

            setSize(forWH[0], forWH[1]);
        }
        
        public ViewGroup getViewGroup() {
            return viewGroup;
        }

        /**
         * The first change after a nonzero initial size is skipped because that size was just
         * computed; every later change, such as a rotation, recomputes from the parent, since the
         * update branch of setSize never sets the flag again.
         */
        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            
            if (!firstSizeChange) {
                SLogging.debug("old width = " + oldw);
                SLogging.debug("old height = " + oldh);
                SLogging.debug("new width = " + w);
                SLogging.debug("new height = " + h);

                setSize();
            } else {
                firstSizeChange = false;
            }
        }
    }
}

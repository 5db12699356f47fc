package com.am.ammob.ads;

import java.util.Locale;

/**
 * The enums of the ad code. TextType's ordinals are the codes of the rules JSON.
 */
public class Enums {

    public enum CrossMode {
        HIDE, SQUARE, CLOSE, SKIP;

        /**
         * The cross image's asset name, without ".png".
         */
        public String getFileName() {
            return name().toLowerCase(Locale.US);
        }
    }

    public enum CrossPosition {
        LEFT_TOP_CORNER, RIGHT_TOP_CORNER, RIGHT_BOTTOM_CORNER, LEFT_BOTTOM_CORNER
    }

    public enum TextType {
        URL, DATA, DATA_URL
    }

    public enum ClickType {
        NATIVE, BZF
    }

    public enum AMState {
        NONE, LOAD_DATA, LOAD_DATA_URL, LOAD_URL, LOADED, CLICKING
    }
}
